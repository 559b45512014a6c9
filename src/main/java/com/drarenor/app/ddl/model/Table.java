/*
 * A mutable bean for one table of a DDL job, whose columns are Field objects; every property stays
 * null until its setter is called.
 */
package com.drarenor.app.ddl.model;

import java.util.List;

/**
 * A table to create: its name, comment, collation and columns.
 */
public class Table {
    private String tableName;
    private String comment;
    private String collate;
    /**
     * Stored and returned as the same list, so changes the caller makes to it show here; null
     * until setFields is called.
     */
    private List<Field> fields;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCollate() {
        return collate;
    }

    public void setCollate(String collate) {
        this.collate = collate;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }
}
