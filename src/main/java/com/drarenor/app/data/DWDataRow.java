package com.drarenor.app.data;

import java.util.Map;

/**
 * One row of a data table. Its state is kept in its data under "$state": "C" for a new row and
 * "D" for a deleted one, which its table keeps among the removed rows.
 */
public class DWDataRow {
    private static final String STATE = "$state";
    private static final String STATE_DELETED = "D";

    private final DWDataTable dataTable;
    private final Map<String, Object> sourceData = new DWRowHashMap();

    DWDataRow(DWDataTable dataTable) {
        this.dataTable = dataTable;
        sourceData.put(STATE, "C");
    }

    public DWDataTable getDataTable() {
        return dataTable;
    }

    public Object get(String name) {
        return sourceData.get(name);
    }

    public void set(String name, Object value) {
        sourceData.put(name, value);
    }

    public Map<String, Object> getSourceData() {
        return sourceData;
    }

    public String getState() {
        return (String) sourceData.get(STATE);
    }

    public boolean isDeleted() {
        return STATE_DELETED.equals(getState());
    }

    public void delete() {
        set(STATE, STATE_DELETED);
        dataTable.getRows().remove(this);
    }

    /**
     * Puts a removed row back among the rows at the given index, in the given state.
     */
    public void recovery(String state, int index) {
        set(STATE, state);
        dataTable.getRows().recover(this, index);
    }

    /**
     * Puts every entry into the row; a "$state" of "D" deletes it.
     */
    public void importOrgData(Map<String, Object> orgData) {
        sourceData.putAll(orgData);
        if (isDeleted())
            delete();
    }
}
