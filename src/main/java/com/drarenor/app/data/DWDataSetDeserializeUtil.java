/*
 * Turns a map of table names to JSON row data into a DWDataSet. create walks the entries.
 * buildDataTable turns each value into a list of row maps and reuses or creates the table.
 * buildDataRow imports each map as a new row, after lifting out the "child" nesting that
 * DWRowHashMapSerializer writes and dropping $condition.
 */
package com.drarenor.app.data;

import com.drarenor.app.dao.serializer.DWRowHashMapSerializer;
import com.drarenor.app.data.exceptions.DWDataException;
import com.drarenor.app.json.gson.DWGsonProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 主要用于处理{@link DWDataSet}反序列化时,用于填充资料.<br>
 *
 */
public class DWDataSetDeserializeUtil {
	/**
	 * 将sourceMap中的每个项目建立为{@link DWDataTable}.<br>
	 * 值为List时代表多笔资料,值为Map时代表单笔资料,值为null时建立没有资料的{@link DWDataTable}.<br>
	 * 注意,当前该方法并没有做循环引用的预防,需要处理掉循环引用的资料后,再将资料传入.
	 * 
	 * @param sourceMap JSON值
	 * @return 资料集
	 */
	public static DWDataSet create(Map<String, Object> sourceMap) {
		DWDataSet dataset = new DWDataSet();
		for (Entry<String, Object> item : sourceMap.entrySet()) {
			buildDataTable(dataset, item);
		}
		return dataset;
	}

	@SuppressWarnings("unchecked")
	private static DWDataTable buildDataTable(DWDataSet dataset, Entry<String, Object> sourceMapItem) {
		DWDataTable dataTable = null;
		List<Map<String, Object>> orgRows = null;
		Object value = sourceMapItem.getValue();
		// A null value gives a table with no rows, a Map gives one row, and a List gives one row
		// per element. For example, {"a": {id:1}} yields table a with one row.
		if (value == null) {
			orgRows = new ArrayList<Map<String, Object>>();
		} else if (value instanceof List) {
			orgRows = (List<Map<String, Object>>) value;
		} else if (value instanceof Map) {
			orgRows = new ArrayList<Map<String, Object>>();
			orgRows.add((Map<String, Object>) value);
		} else {
			// Any other value, such as a string or a number, throws and stops the whole build.
			throw new DWDataException("13028", "Can not convert source map to DWDataTable!!!");
		}
		String tableName = sourceMapItem.getKey();
		dataTable = dataset.getTable(tableName, false);
		// A null result means there is no table with that name yet, so one is created. Rows for an
		// existing table are added to it.
		if (dataTable == null) {
			dataTable = dataset.newTable(tableName);
		}

		// Looked up once per table. The "child" entries are flattened only when that serializer is
		// registered.
		boolean hasDWRowHashMapSerializer = DWGsonProvider.hasAdapterInstance(DWRowHashMapSerializer.class);
		buildDataRow(dataTable, orgRows, hasDWRowHashMapSerializer);
		return dataTable;
	}

	private static void buildDataRow(DWDataTable dataTable, List<Map<String, Object>> orgRows,
			boolean hasDWRowHashMapSerializer) {
		for (Map<String, Object> orgRow : orgRows) {
			DWDataRow dataRow = dataTable.newRow();
			if (hasDWRowHashMapSerializer && orgRow.containsKey("child")
					&& orgRow.get("child") instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, Object> childMap = (Map<String, Object>) orgRow
						.get("child");
				// Removing child before putAll lifts its entries to row level, so {id:1,
				// child:{lines:[...]}} becomes {id:1, lines:[...]}. The input map is changed in
				// place.
				orgRow.remove("child");
				orgRow.putAll(childMap);
			}

			// remove $condition
			if (orgRow.containsKey("$condition")) {
				orgRow.remove("$condition");
			}

			dataRow.importOrgData(orgRow);
		}
	}
}
