package com.drarenor.app.data;

import java.util.List;

/**
 * A record identified by its key parts and their combined key.
 */
public class DWRecord {
    private String key;
    private List<String> keys;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
