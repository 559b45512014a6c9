/*
 * Wraps a string-to-string map that holds the tenant datasource settings; toString prints only
 * that map.
 */
package com.drarenor.app.dao.datasource.model;

import java.util.Map;

public class DataSourceTenant {
    private Map<String, String> datasourceTenant;

    public Map<String, String> getDatasourceTenant() {
        return datasourceTenant;
    }

    public void setDatasourceTenant(Map<String, String> datasourceTenant) {
        this.datasourceTenant = datasourceTenant;
    }

    @Override
    public String toString() {
        return new StringBuilder()
            .append(String.format("datasourceTenant: %s\n", this.datasourceTenant))
            .toString();
    }
}
