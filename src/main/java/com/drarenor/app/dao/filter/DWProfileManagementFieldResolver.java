/*
 * Supplies values for management fields. A mapping key starting with "$" yields the current time,
 * date or timestamp; any other key is read from the profile of the daoRequestContextProvider
 * Spring bean.
 */
package com.drarenor.app.dao.filter;

import com.obnenia.component.dao.api.DaoRequestContextProvider;
import com.drarenor.app.data.generator.DWSQLDateValueGenerator;
import com.drarenor.app.data.generator.DWSQLTimeValueGenerator;
import com.drarenor.app.data.generator.DWSQLTimestampValueGenerator;
import com.drarenor.app.module.spring.SpringContextUtils;

import java.util.Map;

/**
 * 从daoRequestContextProvider的profile中取管理字段的值，
 * 以$开头的映射取时间类型的值
 */
public class DWProfileManagementFieldResolver extends DWAbstractManagementFieldResolver {

    @Override
    protected Object getFieldValue(String fieldName, String mappingKey) {
        // A null mapping key means the field is in neither the insert nor the update mapping.
        if(mappingKey == null)
            return null;

        // Every "$" key takes the time path and never reaches the profile; an unknown one, such as
        // "$now", gives null.
        if(mappingKey.startsWith("$"))
            return getTimeTypeValue(mappingKey);

        // The bean is looked up on each call, so it reflects the current request context.
        DaoRequestContextProvider requestContextProvider = (DaoRequestContextProvider)SpringContextUtils.getBean("daoRequestContextProvider");
        Map<String, Object> profile = requestContextProvider.getProfile();
        if(profile == null)
            return null;
        return profile.get(mappingKey);
    }

    private Object getTimeTypeValue(String mappingKey) {
        Object result = null;
        String lowerCaseMappingKey = mappingKey.toLowerCase();
        // Lowercasing makes the match case-insensitive; "$DateTime" and "$timestamp" give the same
        // timestamp.
        switch (lowerCaseMappingKey) {
            case "$time":
                result = DWSQLTimeValueGenerator.generate();
                break;
            case "$date":
                result = DWSQLDateValueGenerator.generate();
                break;
            case "$datetime":
            case "$timestamp":
                result = DWSQLTimestampValueGenerator.generate();
                break;
            default:
                break;
        }
        return result;
    }
}
