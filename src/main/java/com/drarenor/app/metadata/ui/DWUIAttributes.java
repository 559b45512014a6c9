/*
 * Holds the string keys under which a DWUIField stores and looks up its attributes: table name,
 * length, nullability, format, enum and resource.
 */
package com.drarenor.app.metadata.ui;

/**
 * Names of the attributes of a DWUIField.
 */
public final class DWUIAttributes {
    public static final String UI_TABLE_NAME = "tableName";
    public static final String UI_LENGTH = "length";
    public static final String UI_NULLABLE = "nullable";
    public static final String UI_FORMAT = "format";
    public static final String UI_ENUM = "enum";
    public static final String UI_RESOURCE = "resource";

    DWUIAttributes() {}
}
