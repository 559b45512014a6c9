/*
 * Converts a DWDataSet into a map from table name to a list of row maps. For each table it writes
 * the removed rows first and the live rows after. Each row is a DWRowHashMap copy of its source
 * data, with nested row collections dropped. These protected steps can be overridden for each
 * collection or each row.
 */
package com.drarenor.app.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DWDataSetTableListConverter implements DWDataSetConverter {

    @Override
    public Map<String, Object> toMap(DWDataSet dataset) {
        // A HashMap, so the order of tables in the result is not kept.
        Map<String, Object> syncMap = new HashMap<String, Object>();

        for (DWDataTable tb : dataset.getTables()) {
            List<Map<String, Object>> tableRowList = new ArrayList<Map<String, Object>>();
            syncMap.put(tb.getName(), tableRowList);

            synchronizeToSourceMap(tb.getRows(), tableRowList);
        }

        return syncMap;
    }

    protected void synchronizeToSourceMap(DWDataRowCollection rowCollection, List<Map<String, Object>> tableRowList){
        // 先加入已删除的资料,再加入现有资料
        Iterator<DWDataRow> removedRows = rowCollection.getIteratorOfRemovedRows();
        while (removedRows.hasNext()) {
            synchronizeToSourceMap(removedRows.next(), tableRowList);
        }

        for (DWDataRow row : rowCollection) {
            synchronizeToSourceMap(row, tableRowList);
        }
    }

    protected void synchronizeToSourceMap(DWDataRow processRow, List<Map<String, Object>> tableRowList){
        Map<String, Object> rawData = getRawDataMap(processRow.getSourceData());
        tableRowList.add(rawData);
    }

    protected Map<String, Object> getRawDataMap(Map<String, Object> rowSourceData){
        // The copy is typed as DWRowHashMap, so Gson uses whatever adapter is registered for that
        // type when the map is serialized.
        Map<String, Object> rawMap = new DWRowHashMap();
        rawMap.putAll(rowSourceData);

        List<String> removedChildKeyList = new ArrayList<String>();
        for(Entry<String, Object> item : rawMap.entrySet()){
            if(item.getValue() instanceof DWDataRowCollection)
                removedChildKeyList.add(item.getKey());
        }

        // Keys are gathered first and removed afterwards, because removing entries while looping
        // over entrySet can throw ConcurrentModificationException.
        removedChildKeyList.stream().forEach(key ->rawMap.remove(key));

        return rawMap;
    }
}
