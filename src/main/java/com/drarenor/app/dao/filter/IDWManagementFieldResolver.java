package com.drarenor.app.dao.filter;

import java.util.List;
import java.util.Map;

/**
 * Gives the management fields filled on insert and update, and their values.
 */
public interface IDWManagementFieldResolver {
    String[] getInsertFields();

    String[] getUpdateFields();

    Object getFieldValue(String fieldName);

    List<Object> getInsertFieldValues();

    List<Object> getUpdateFieldValues();

    Map<String, String> getInsertMappings();

    Map<String, String> getUpdateMappings();
}
