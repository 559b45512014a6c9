/*
 * Lists the supported column types. Each constant holds its SQL name, a category taken from
 * ConstDef.ColumnDataType, and a default size and scale, either of which may be null. toString
 * renders these four values as JSON-like text instead of the constant name.
 */
package com.drarenor.app.ddl.enums;

import com.drarenor.app.ddl.ConstDef;

public enum DataTypeEnum {

    // integer
    BIT("BIT", ConstDef.ColumnDataType.INTEGER, 1, null),
    TINYINT("TINYINT", ConstDef.ColumnDataType.INTEGER, 4, null),
    SMALLINT("SMALLINT", ConstDef.ColumnDataType.INTEGER, 4, null),
    MEDIUMINT("MEDIUMINT", ConstDef.ColumnDataType.INTEGER, 4, null),
    INT("INT", ConstDef.ColumnDataType.INTEGER, 8, null),
    BIGINT("BIGINT", ConstDef.ColumnDataType.INTEGER, 20, null),

    // real
    FLOAT("FLOAT", ConstDef.ColumnDataType.REAL, 16, 4),
    /**
     * Only the three real types have a scale; with size 16 and scale 4 they would fill
     * ConstDef.DATA_TYPE_REAL as "DOUBLE(16,4) ".
     */
    DOUBLE("DOUBLE", ConstDef.ColumnDataType.REAL, 16, 4),
    DECIMAL("DECIMAL", ConstDef.ColumnDataType.REAL, 16, 4),

    // text
    VARCHAR("VARCHAR", ConstDef.ColumnDataType.TEXT, 20, null),
    CHAR("CHAR", ConstDef.ColumnDataType.TEXT, 20, null),
    TINYTEXT("TINYTEXT", ConstDef.ColumnDataType.TEXT, 256, null),
    TEXT("TEXT", ConstDef.ColumnDataType.TEXT, 512, null),
    MEDIUMTEXT("MEDIUMTEXT", ConstDef.ColumnDataType.TEXT, 1024, null),
    LONGTEXT("LONGTEXT", ConstDef.ColumnDataType.TEXT, 4096, null),
    JSON("JSON", ConstDef.ColumnDataType.TEXT, 2048, null),
    UUID("UUID", ConstDef.ColumnDataType.TEXT, 50, null),

    // time
    DATE("DATE", ConstDef.ColumnDataType.TIME, null, null),
    /**
     * Time types have neither a default size nor a scale.
     */
    TIME("TIME", ConstDef.ColumnDataType.TIME, null, null),
    YEAR("YEAR", ConstDef.ColumnDataType.TIME, null, null),
    DATETIME("DATETIME", ConstDef.ColumnDataType.TIME, null, null),
    TIMESTAMP("TIMESTAMP", ConstDef.ColumnDataType.TIME, null, null),

    // binary
    BINARY("BINARY", ConstDef.ColumnDataType.BINARY, 50, null),
    VARBINARY("VARBINARY", ConstDef.ColumnDataType.BINARY, 50, null),
    TINYBLOB("TINYBLOB", ConstDef.ColumnDataType.BINARY, 50, null),
    BLOB("BLOB", ConstDef.ColumnDataType.BINARY, 50, null),
    MEDIUMBLOB("MEDIUMBLOB", ConstDef.ColumnDataType.BINARY, 50, null),
    LONGBLOB("LONGBLOB", ConstDef.ColumnDataType.BINARY, 50, null);

    private String name;
    private String type;
    private Integer defaultSize;
    /**
     * Null for every constant except FLOAT, DOUBLE and DECIMAL.
     */
    private Integer defaultScale;

    private DataTypeEnum(String name, String type, Integer defaultSize, Integer defaultScale) {
        this.name = name;
        this.type = type;
        this.defaultSize = defaultSize;
        this.defaultScale = defaultScale;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Null for the time types, so callers must check before unboxing.
     */
    public Integer getDefaultSize() {
        return defaultSize;
    }

    public Integer getDefaultScale() {
        return defaultScale;
    }

    /**
     * Translate this data type to string
     * @return the string format of this data type
     */
    @Override
    public String toString() {
        // For DATE this gives {"name" : "DATE", "type" : "TIME", "defaultSize" : null,
        // "defaultScale" : null}; a null Integer is appended as the text null. The string values
        // are not escaped, which the constant names here never need.
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"name\" : \"").append(name).append("\"");
        sb.append(", \"type\" : \"").append(type).append("\"");
        sb.append(", \"defaultSize\" : ").append(defaultSize);
        sb.append(", \"defaultScale\" : ").append(defaultScale);
        sb.append("}");

        return sb.toString();
    }
}
