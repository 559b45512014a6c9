/*
 * Reads two comma-separated mapping settings from the default DAO properties, one for insert and
 * one for update, when an instance is built. Each is parsed into an insertion-ordered map from
 * database field name to mapping key. The field-name arrays and value lists all follow that same
 * order, so the names and values stay aligned by index. Subclasses only decide how a mapping key
 * turns into a value, through the protected getFieldValue(fieldName, mappingKey).
 */
package com.drarenor.app.dao.filter;

import com.drarenor.app.dao.properties.DWDaoProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自动插入字段抽象类
 */
public abstract class DWAbstractManagementFieldResolver implements IDWManagementFieldResolver {
	private Map<String, String> insertMappings = new LinkedHashMap<>();
	private Map<String, String> updateMappings = new LinkedHashMap<>();
	
	/**
	 * The constructor is package-private, so concrete resolvers must sit in this package.
	 */
	DWAbstractManagementFieldResolver() {
		String rawInsertMappings = DWDaoProperties.getDefaultProperties().getMgmtFieldProperties().getMgmtFieldInsertMappings();
		String rawUpdateMappings = DWDaoProperties.getDefaultProperties().getMgmtFieldProperties().getMgmtFieldUpdateMappings();
		initMappings(rawInsertMappings, this.insertMappings);
		initMappings(rawUpdateMappings, this.updateMappings);
	}
	
	/**
	 * Example: "createBy:userId,,createDate" gives createBy→userId and createDate→createDate; the
	 * empty part is skipped. Parts are not trimmed, so spaces around a comma stay in the names. A
	 * null setting leaves the map empty.
	 */
	private void initMappings(String mappingsSetting, Map<String, String> targetMappings) {

		if(mappingsSetting != null) {
			String[] parts = mappingsSetting.split(",");
			for(String part : parts) {
				if(part.trim().length() == 0)
					continue;
				int colonIndex = part.indexOf(":");
				String dbFieldName, mappingKeyForValue;
				if(colonIndex == -1) {
					dbFieldName =part;
					mappingKeyForValue = part;
				} else {				
					dbFieldName = part.substring(0, colonIndex);
					// The split is at the first colon only, so "a:b:c" maps a to "b:c".
					mappingKeyForValue = part.substring(colonIndex + 1);
				}
				
				// For a duplicate field name the later key wins, but the field keeps its first
				// position in the order.
				targetMappings.put(dbFieldName, mappingKeyForValue);
			}
		}
	}
	
	@Override
	public String[] getInsertFields() {
		Set<String> keys = this.insertMappings.keySet();
		// The names come out in setting order, the same order getInsertFieldValues uses.
		return keys.toArray(new String[keys.size()]);
	}
	
	@Override
	public String[] getUpdateFields() {
		Set<String> keys = this.updateMappings.keySet();
		return keys.toArray(new String[keys.size()]);
	}

	@Override
	public Object getFieldValue(String fieldName) {
		// The insert mapping comes first. If the field is in neither map, the subclass gets a null
		// mapping key.
		String mappingKey = this.insertMappings.get(fieldName);
		if(mappingKey == null)
			mappingKey = updateMappings.get(fieldName);
		return this.getFieldValue(fieldName, mappingKey);
	}

	protected abstract Object getFieldValue(String fieldName, String mappingKey);

	@Override
	public List<Object> getInsertFieldValues() {
		List<Object> values = new ArrayList<>();
		
		for(String fieldName : insertMappings.keySet()) {
			values.add(getFieldValue(fieldName));
		}
		
		return values;		
	}

	@Override
	public List<Object> getUpdateFieldValues() {
		List<Object> values = new ArrayList<>();
		// Each value comes from the field's update mapping, even where an insert mapping has it too.
		for(String fieldName : updateMappings.keySet()) {
			values.add(getFieldValue(fieldName, updateMappings.get(fieldName)));
		}
		return values;
	}

	@Override
	public Map<String, String> getInsertMappings() {
		// This is the live map, so changes to it alter the names and values returned afterwards.
		return insertMappings;
	}

	public void setInsertMappings(Map<String, String> insertMappings) {
		this.insertMappings = insertMappings;
	}

	@Override
	public Map<String, String> getUpdateMappings() {
		return updateMappings;
	}

	public void setUpdateMappings(Map<String, String> updateMappings) {
		this.updateMappings = updateMappings;
	}
	
	
}
