/*
 * Builds one DWDataTable from raw row maps grouped by target row state, plus deletion rows given
 * as oids. Callers queue data with addRowOrgDatas and setDeletedOids, then call create. create
 * makes the table in a dataset, imports each state group and moves the new rows to that state,
 * then adds the deletion rows. When made through DWDataSetBuilder.addTable, it keeps that builder
 * as its owner, so createDataSet builds every sibling table.
 */
package com.drarenor.app.data;

import com.drarenor.app.data.exceptions.DWDataException;
import com.drarenor.app.metadata.DWMetadataContainer;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DWDataTableBuilder {
    private String name;
    private DWDataSetBuilder owner;
    private List<Object> deletedOids;

    /**
     * A marker state: rows queued under it keep whatever state newRows gives them.
     */
    private static final String ROW_STATE_DEFAULT = "$defaultImportState";

    private Map<String, List<Map<String, Object>>> rowOrgDatas;

    /**
     * No owner is set here, so createDataSet on such a builder throws NullPointerException; use
     * create instead.
     */
    public DWDataTableBuilder() {
    }

    DWDataTableBuilder(DWDataSetBuilder owner) {
        this.owner = owner;
    }

    public DWDataTableBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public DWDataSetBuilder getOwner() {
        return owner;
    }

    public DWDataTableBuilder addRowOrgDatas(List<Map<String, Object>> rowOrgDatas) {
        addRowOrgDatas(rowOrgDatas, ROW_STATE_DEFAULT);
        return this;
    }

    public DWDataTableBuilder addRowOrgDatas(List<Map<String, Object>> rowOrgDatas, String state) {
        // A null state is stored under the empty string. That is not the default marker, so these
        // rows still go through the state adjustment.
        if (state == null)
            state = "";

        if (this.rowOrgDatas == null)
            this.rowOrgDatas = new HashMap<String, List<Map<String, Object>>>();

        List<Map<String, Object>> stateRowOrgDatas = this.rowOrgDatas.get(state);
        if (stateRowOrgDatas == null) {
            stateRowOrgDatas = new ArrayList<Map<String, Object>>();
            this.rowOrgDatas.put(state, stateRowOrgDatas);
        }
        // Rows added more than once under the same state are appended, not merged.
        stateRowOrgDatas.addAll(rowOrgDatas);
        return this;
    }

    public DWDataTableBuilder setDeletedOids(List<Object> oids) {
        this.deletedOids = oids;
        return this;
    }

    public DWDataTable create() {
        return create(new DWDataSet());
    }

    public DWDataTable create(DWDataSet dataset) {
        DWDataTable dt = dataset.newTable(name);
        buildDataTable(dt);
        return dt;
    }

    public DWDataSet createDataSet() {
        return owner.create();
    }

    private void buildDataTable(DWDataTable dt) {
        // Normal rows are imported before the deletion rows, so the deletion rows come after them
        // in the table.
        buildDataTableRows(dt);
        buildDataTableDeletionRows(dt);
    }

    private void buildDataTableRows(DWDataTable dt) {
        if (rowOrgDatas == null)
            return;

        // A HashMap, so state groups are imported in no fixed order.
        for (Entry<String, List<Map<String, Object>>> item : rowOrgDatas.entrySet()) {

            // Read before newRows, so it is the index of the first row in this group. With 5
            // existing rows, the third new row gets index 7.
            int totalRows = dt.getRows().size();
            String state = item.getKey();
            DWDataRow[] rows = dt.newRows(item.getValue());
            // Default-state rows are imported but not adjusted.
            if (ROW_STATE_DEFAULT.equalsIgnoreCase(state))
                continue;

            // 将新建资料调整为指定的状态
            int relatedIndex = -1;
            for (DWDataRow row : rows) {
                relatedIndex++;
                if (!state.equalsIgnoreCase(row.getState())) {
                    // Target "D" deletes the row. A deleted row moving to another state is
                    // recovered at its own index. Otherwise $state is set directly.
                    if ("D".equals(state) && !row.isDeleted()) {
                        row.delete();
                    } else if (!"D".equals(state) && row.isDeleted()){
                        int assignedIndex = totalRows + relatedIndex;
                        row.recovery(state, assignedIndex);
                    }else {
                        row.set("$state", state);
                    }
                }
            }
        }
    }

    private void buildDataTableDeletionRows(DWDataTable dt) {
        if (deletedOids == null)
            return;

        // Metadata must be registered under the table name even when every oid is a Map.
        DWRdbmsMetadata metadata = DWMetadataContainer.get(name, DWRdbmsMetadata.class);
        Collection<String> pks = metadata.getPrimaryKeys();
        String primaryKey = null;
        // Only a single-column key lets a bare String or Number oid be used. With a composite key,
        // primaryKey stays null.
        if (pks.size() == 1)
            primaryKey = pks.iterator().next();

        for (Object oid : deletedOids) {
            DWDataRow row = dt.newRow();
            if (oid instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> oidMap = (Map<String, Object>) oid;
                // A Map oid supplies all key columns at once, for example {id:1, seq:2}.
                row.importOrgData(oidMap);
            } else if ((oid instanceof String) || (oid instanceof Number)) {
                if (primaryKey == null)
                    throw new DWDataException("13026", "the oid is primitive type, but there are more than one pk!");

                row.set(primaryKey, oid);
            } else {
                throw new DWDataException("13027", "the oid is not map, not support yet!");
            }
            if (!row.isDeleted())
                row.delete();
        }
    }
}
