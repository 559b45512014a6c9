package com.drarenor.app.data;

import java.util.List;
import java.util.Map;

/**
 * A named table of rows; deleted rows stay in its row collection as removed rows.
 */
public class DWDataTable {
    private final String name;
    private final DWDataRowCollection rows = new DWDataRowCollection();

    DWDataTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DWDataRowCollection getRows() {
        return rows;
    }

    /**
     * Appends a new row in state "C".
     */
    public DWDataRow newRow() {
        DWDataRow row = new DWDataRow(this);
        rows.add(row);
        return row;
    }

    /**
     * Appends one new row for each map and imports the map into it.
     */
    public DWDataRow[] newRows(List<Map<String, Object>> rowOrgDatas) {
        DWDataRow[] newRows = new DWDataRow[rowOrgDatas.size()];
        for (int i = 0; i < newRows.length; i++) {
            newRows[i] = newRow();
            newRows[i].importOrgData(rowOrgDatas.get(i));
        }
        return newRows;
    }
}
