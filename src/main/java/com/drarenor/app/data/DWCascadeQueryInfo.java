package com.drarenor.app.data;

/**
 * A cascading query, naming the table it references.
 */
public class DWCascadeQueryInfo {
    private final String reference;

    public DWCascadeQueryInfo(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }
}
