/*
 * Holds fields of type T keyed by their names, so getFields iterates them in the order they were
 * first added.
 */
package com.drarenor.app.metadata;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A name and its fields, in the order they were added.
 */
public class DWMetadata<T extends DWField> {
    private final String name;
    private final Map<String, T> fields = new LinkedHashMap<>();

    public DWMetadata(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A field whose name is already present replaces the old one but keeps its original position.
     */
    public void addField(T field) {
        fields.put(field.getName(), field);
    }

    public T getField(String name) {
        return fields.get(name);
    }

    public Collection<T> getFields() {
        return fields.values();
    }
}
