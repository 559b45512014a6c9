package com.drarenor.app.dao;

import java.util.List;

/**
 * A query on one table, read from JSON: its select items, order-by fields and condition.
 */
public class DWQueryInfo {
    private String tableName;
    private List<Object> selectObjects;
    private List<DWQueryOrderby> orderfields;
    private DWQueryCondition condition;

    public String getTableName() {
        return tableName;
    }

    public List<Object> getSelectObjects() {
        return selectObjects;
    }

    public List<DWQueryOrderby> getOrderfields() {
        return orderfields;
    }

    public DWQueryCondition getCondition() {
        return condition;
    }
}
