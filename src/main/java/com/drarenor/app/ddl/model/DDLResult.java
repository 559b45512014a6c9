package com.drarenor.app.ddl.model;

import java.util.List;

/**
 * The SQL of a DDL job and, per statement, whether it ran; empty when the SQL was not run.
 */
public class DDLResult {
    private final List<Boolean> executeResult;
    private final List<String> sqlList;

    public DDLResult(List<Boolean> executeResult, List<String> sqlList) {
        this.executeResult = executeResult;
        this.sqlList = sqlList;
    }

    public List<Boolean> getExecuteResult() {
        return executeResult;
    }

    public List<String> getSqlList() {
        return sqlList;
    }
}
