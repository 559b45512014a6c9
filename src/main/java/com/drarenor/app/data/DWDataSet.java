package com.drarenor.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of data tables, in the order they were created.
 */
public class DWDataSet {
    private final List<DWDataTable> tables = new ArrayList<>();

    public DWDataTable newTable(String name) {
        DWDataTable table = new DWDataTable(name);
        tables.add(table);
        return table;
    }

    /**
     * Returns the first table of this name; a missing one is created when createIfMissing is
     * true, else null comes back.
     */
    public DWDataTable getTable(String name, boolean createIfMissing) {
        for (DWDataTable table : tables) {
            if (table.getName().equals(name))
                return table;
        }
        return createIfMissing ? newTable(name) : null;
    }

    public List<DWDataTable> getTables() {
        return tables;
    }
}
