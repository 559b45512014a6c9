/*
 * Keeps live rows and removed rows in two lists; size and iteration see only live rows, and rows
 * move between the lists through the package-private methods.
 */
package com.drarenor.app.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of a table, and apart from them the rows that were removed.
 */
public class DWDataRowCollection implements Iterable<DWDataRow> {
    private final List<DWDataRow> rows = new ArrayList<>();
    private final List<DWDataRow> removedRows = new ArrayList<>();

    public int size() {
        return rows.size();
    }

    @Override
    public Iterator<DWDataRow> iterator() {
        return rows.iterator();
    }

    public Iterator<DWDataRow> getIteratorOfRemovedRows() {
        return removedRows.iterator();
    }

    void add(DWDataRow row) {
        rows.add(row);
    }

    /**
     * Only a row found among the live rows is moved, so removing a row twice lists it once as
     * removed.
     */
    void remove(DWDataRow row) {
        if (rows.remove(row))
            removedRows.add(row);
    }

    void recover(DWDataRow row, int index) {
        removedRows.remove(row);
        rows.add(index, row);
    }
}
