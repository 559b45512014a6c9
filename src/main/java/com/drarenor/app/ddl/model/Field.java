/*
 * A mutable bean describing one column for a DDL job. Every property starts at the Java default,
 * so a new Field is not a key, not nullable and not auto-increment, with null size, scale, comment
 * and default value until set. The columns of a Table are held as these objects.
 */
package com.drarenor.app.ddl.model;

import com.drarenor.app.ddl.enums.DataTypeEnum;

/**
 * A column to create or change. A null size or scale means the data type's default.
 */
public class Field {
    private String columnName;
    private DataTypeEnum dataType;
    /**
     * Boxed so an unset size stays null rather than 0; a caller must check for null before
     * unboxing it into an int.
     */
    private Integer size;
    private Integer scale;
    private boolean pk;
    private boolean nullable;
    private boolean autoIncrement;
    private String comment;
    private String defaultValue;
    /**
     * Read together with defaultValue; it starts false, so the default value counts as a literal
     * unless this is set to true.
     */
    private boolean defaultValueIsExpr;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public DataTypeEnum getDataType() {
        return dataType;
    }

    public void setDataType(DataTypeEnum dataType) {
        this.dataType = dataType;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    public boolean isPK() {
        return pk;
    }

    public void setPK(boolean pk) {
        this.pk = pk;
    }

    public boolean nullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean getAutoIncrement() {
        return autoIncrement;
    }

    public void setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * True when the default value is an expression, such as CURRENT_TIMESTAMP, not a literal.
     */
    public boolean getDefaultValueIsExpr() {
        return defaultValueIsExpr;
    }

    public void setDefaultValueIsExpr(boolean defaultValueIsExpr) {
        this.defaultValueIsExpr = defaultValueIsExpr;
    }
}
