package com.drarenor.app.dao;

/**
 * A field of a condition and the value it is compared with.
 */
public class DWQueryField extends DWQueryElement {
    private String name;
    private Object value;

    public String getName() {
        return name;
    }
}
