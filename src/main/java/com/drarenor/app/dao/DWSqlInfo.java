/*
 * With no parameters the array is empty rather than null; an array passed in is kept and handed
 * out as is.
 */
package com.drarenor.app.dao;

/**
 * An SQL text and its parameters.
 */
public class DWSqlInfo {
    private final String sql;
    private final Object[] params;

    public DWSqlInfo(String sql, Object... params) {
        this.sql = sql;
        this.params = params;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getParams() {
        return params;
    }
}
