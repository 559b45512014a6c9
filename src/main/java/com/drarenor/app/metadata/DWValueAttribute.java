/*
 * An immutable name and value pair used as a field attribute. create takes the value first and the
 * name second, the reverse of the constructor.
 */
package com.drarenor.app.metadata;

/**
 * A named value of a field.
 */
public class DWValueAttribute {
    private final String name;
    private final Object value;

    protected DWValueAttribute(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public static DWValueAttribute create(Object value, String name) {
        return new DWValueAttribute(name, value);
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
