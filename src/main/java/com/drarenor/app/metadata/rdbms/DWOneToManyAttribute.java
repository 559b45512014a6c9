package com.drarenor.app.metadata.rdbms;

import com.drarenor.app.metadata.DWValueAttribute;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ties a field to a detail table; its value is the detail table's name, and its join columns map
 * master fields to detail fields.
 */
public class DWOneToManyAttribute extends DWValueAttribute {
    public static final String NAME = "oneToMany";

    private final Map<String, String> joinColumns = new LinkedHashMap<>();

    public DWOneToManyAttribute(String detailTableName) {
        super(NAME, detailTableName);
    }

    public void addJoinColumn(String masterFieldName, String detailFieldName) {
        joinColumns.put(masterFieldName, detailFieldName);
    }

    public String getDetailTableName() {
        return (String) getValue();
    }

    public Map<String, String> getJoinColumns() {
        return joinColumns;
    }
}
