/*
 * Keeps option values by string key and hands them to SQL operations through IDWSQLOptions.get. It
 * also carries insert options and a list of cascading queries, both made once and changed in
 * place.
 */
package com.drarenor.app.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Options of one data set operation, kept by key.
 */
public class DWDataSetOperationOption implements IDWSQLOptions {
    private final Map<String, Object> options = new HashMap<>();
    private final DWDataSetInsertOption insertOption = new DWDataSetInsertOption();
    private final List<DWCascadeQueryInfo> cascadingQueryList = new ArrayList<>();

    @Override
    public Object get(String key, Object defaultValue) {
        // getOrDefault returns null for a key set explicitly to null; the default comes back only
        // when the key was never set.
        return options.getOrDefault(key, defaultValue);
    }

    public void set(String key, Object value) {
        options.put(key, value);
    }

    /**
     * Stored as a Boolean under the string key managementFieldEnabled, which readers must look up
     * by that exact key.
     */
    public void setManagementFieldEnabled(boolean managementFieldEnabled) {
        set("managementFieldEnabled", managementFieldEnabled);
    }

    public void setTenantEnabled(boolean tenantEnabled) {
        set("tenantEnabled", tenantEnabled);
    }

    public DWDataSetInsertOption getInsertOption() {
        return insertOption;
    }

    public List<DWCascadeQueryInfo> getCascadingQueryList() {
        return cascadingQueryList;
    }
}
