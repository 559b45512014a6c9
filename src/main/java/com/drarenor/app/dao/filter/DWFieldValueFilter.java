/*
 * Acts only on data rows; the SQL and query overloads do nothing. A row first gets every
 * per-operation generator from its insert option, which overwrites any existing value. After that,
 * rows in state "C" get the fixed generator settings, but only if this filter has settings and the
 * option allows it. Those settings name placeholder fields that are resolved to a real column and
 * are filled only while that column is still null.
 */
package com.drarenor.app.dao.filter;

import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWSqlInfo;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSetInsertOption;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.data.IDWSQLOptions;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DWFieldValueFilter implements IDWSQLFilter {
	private static Log log = LogFactory.getLog(DWFieldValueFilter.class);
	public static String OPTION_FIXED_FIELD_VALUE_GENERATE_ENABLED = "fixedFieldValueGeneratorEnabled";
	/**
	 * Null settings turn the fixed stage off entirely (see isEnabled).
	 */
	private List<DWDataSetInsertOption.DWFieldValueGeneratorSetting> fixedFieldValueGeneratorSettings; 

	public void setFixedFieldValueGeneratorSettings(List<DWDataSetInsertOption.DWFieldValueGeneratorSetting> fixedFieldValueGeneratorSettings) {
		this.fixedFieldValueGeneratorSettings = fixedFieldValueGeneratorSettings;
	}

	@Override
	public void doFilter(DWSqlInfo sqlInfo, IDWSQLOptions options) {
		//do nothing
	}

	@Override
	public void doFilter(DWQueryInfo queryInfo, IDWSQLOptions options) {
		//do nothing
	}

	@Override
	public void doFilter(DWDataRow dataRow, IDWSQLOptions options) {
		// Only DWDataSetOperationOption carries per-operation generators; other options skip this
		// stage.
		if(options instanceof  DWDataSetOperationOption) {
			DWDataSetOperationOption dwDataSetOperationOption = (DWDataSetOperationOption) options;
			DWDataSetInsertOption insertOption = dwDataSetOperationOption.getInsertOption();
			List<DWDataSetInsertOption.DWFieldValueGeneratorSetting> fieldValueGeneratorSettings = insertOption.getFieldValueGeneratorSettings();
			for (DWDataSetInsertOption.DWFieldValueGeneratorSetting setting : fieldValueGeneratorSettings) {
				String fieldName = setting.getFieldName();
				Object fieldValue = setting.getGenerator().generate(dataRow);
				dataRow.set(fieldName, fieldValue);
			}
		}
		// The state is compared to "C" ignoring case.
		if(isEnabled(options) && "C".equalsIgnoreCase(dataRow.getState())) {
			
			for(DWDataSetInsertOption.DWFieldValueGeneratorSetting setting: fixedFieldValueGeneratorSettings) {
				// The setting's field name is a placeholder such as ${primaryKey}. An empty
				// resolved name, for example a table with no single INT key, skips the setting.
				String fieldName = getRealName(setting, dataRow);
				if(StringUtils.isEmpty(fieldName))
					continue;
				// A value already present is kept and is never regenerated.
				if(dataRow.get(fieldName) != null)
					continue;
				
				Object fieldValue = setting.getGenerator().generate(dataRow);
				dataRow.set(fieldName, fieldValue);
			}
		}
	}

	private boolean isEnabled(IDWSQLOptions options) {
		boolean fixedEnable = (this.fixedFieldValueGeneratorSettings != null);
        if(options == null) 
        	return fixedEnable; 
        // With settings present, options that lack the key default to true, so the stage runs;
        // only an explicit false stops it. Without settings the result is false in every case.
        return (Boolean) options.get(OPTION_FIXED_FIELD_VALUE_GENERATE_ENABLED, true) && fixedEnable;
	}

	private String getRealName(DWDataSetInsertOption.DWFieldValueGeneratorSetting setting, DWDataRow dataRow) {
		// An unregistered placeholder is logged and yields null, and the caller skips that
		// setting.
		DWAbstractFieldNameResolver fieldNameResolver = DWFieldNameResolverFactory.getResolver(setting.getFieldName());
		if(fieldNameResolver == null) {
			log.error("获取字段名称解析器异常，fieldName:" + setting.getFieldName());
			return null;
		}
		return fieldNameResolver.getRealName(dataRow);
	}
}
