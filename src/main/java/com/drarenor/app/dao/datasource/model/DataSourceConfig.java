/*
 * Holds the datasource settings keyed by name, plus a default driver class name.
 */
package com.drarenor.app.dao.datasource.model;

import java.util.Map;

public class DataSourceConfig {
    /**
     * Keeps this fixed driver class name until setDefaultClassName replaces it.
     */
    private String defaultClassName = "org.mariadb.jdbc.Driver";

    private Map<String, DWDataSource> datasourceConfig;
    public String getDefaultClassName() {
        return defaultClassName;
    }
    public void setDefaultClassName(String defaultClassName) {
        this.defaultClassName = defaultClassName;
    }
    public Map<String, DWDataSource> getDatasourceConfig() {
        return datasourceConfig;
    }
    public void setDatasourceConfig(Map<String, DWDataSource> datasourceConfig) {
        this.datasourceConfig = datasourceConfig;
    }

    @Override
    public String toString() {
        // Prints only the datasource map and leaves out defaultClassName.
        return new StringBuilder()
            .append(String.format("datasourceConfig: %s\n", this.datasourceConfig))
            .toString();
    }
}
