package com.drarenor.app.metadata;

import java.util.HashMap;
import java.util.Map;

/**
 * A named field of a metadata, with attributes kept by their name.
 */
public class DWField {
    private String name;
    private final Map<String, DWValueAttribute> attributes = new HashMap<>();

    public DWField() {
    }

    public DWField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addAttribute(DWValueAttribute attribute) {
        attributes.put(attribute.getName(), attribute);
    }

    public DWValueAttribute getAttribute(String name) {
        return attributes.get(name);
    }
}
