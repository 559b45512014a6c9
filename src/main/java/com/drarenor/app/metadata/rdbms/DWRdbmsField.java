/*
 * Describes one column as metadata. Each constructor with arguments passes them on down the chain
 * to the full one, which alone sets every field. Omitted arguments become size and scale 0,
 * nullable true, primaryKey false and versionControl false.
 */
package com.drarenor.app.metadata.rdbms;

import com.drarenor.app.metadata.DWField;

/**
 * A column of a table: its value type, size and scale, and whether it may be null, is a key or
 * holds the row's version.
 */
public class DWRdbmsField extends DWField {
    private String valueType;
    private int size;
    private int scale;
    /**
     * True here so the no-argument constructor, which sets nothing, gives a nullable column; the
     * other constructors overwrite it.
     */
    private boolean nullable = true;
    private boolean primaryKey;
    private boolean versionControl;
    private String defaultValue;

    /**
     * The class has no setters, so a field made here keeps a null name, size and scale 0 and
     * nullable true.
     */
    public DWRdbmsField() {
    }

    public DWRdbmsField(String name, String valueType, String defaultValue) {
        this(name, valueType, true, defaultValue);
    }

    public DWRdbmsField(String name, String valueType, boolean nullable, String defaultValue) {
        this(name, valueType, nullable, false, defaultValue);
    }

    public DWRdbmsField(String name, String valueType, boolean nullable, boolean primaryKey, String defaultValue) {
        this(name, valueType, 0, 0, nullable, primaryKey, defaultValue);
    }

    public DWRdbmsField(String name, String valueType, int size, int scale, String defaultValue) {
        this(name, valueType, size, scale, true, defaultValue);
    }

    public DWRdbmsField(String name, String valueType, int size, int scale, boolean nullable, String defaultValue) {
        this(name, valueType, size, scale, nullable, false, defaultValue);
    }

    public DWRdbmsField(String name, String valueType, int size, int scale, boolean nullable, boolean primaryKey, String defaultValue) {
        this(name, valueType, size, scale, nullable, primaryKey, false, defaultValue);
    }

    /**
     * Example: new DWRdbmsField("ID", "int", false, true, null) arrives here with size 0, scale 0,
     * not nullable, a key and no version control.
     */
    public DWRdbmsField(String name, String valueType, int size, int scale, boolean nullable, boolean primaryKey, boolean versionControl, String defaultValue) {
        super(name);
        this.valueType = valueType;
        this.size = size;
        this.scale = scale;
        this.nullable = nullable;
        this.primaryKey = primaryKey;
        this.versionControl = versionControl;
        this.defaultValue = defaultValue;
    }

    public String getValueType() {
        return valueType;
    }

    public int getSize() {
        return size;
    }

    public int getScale() {
        return scale;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public boolean isVersionControl() {
        return versionControl;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
