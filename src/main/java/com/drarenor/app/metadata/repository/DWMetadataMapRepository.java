/*
 * Stores metadata in a plain HashMap keyed by string, with each do* method mapping to a single map
 * call. Entries never expire and the map has no synchronization.
 */
package com.drarenor.app.metadata.repository;

import com.drarenor.app.metadata.DWMetadata;
import com.drarenor.app.metadata.DWMetadataRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * 以Map結構儲存metadata.
 */
public class DWMetadataMapRepository implements DWMetadataRepository {
    private final Map<String, DWMetadata<?>> metadatas = new HashMap<>();

    @Override
    public boolean doHas(String key) {
        // Tests the key, not the value, so a key added with null metadata still counts as present.
        return this.metadatas.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends DWMetadata<?>> T doGet(String key) {
        return (T) this.metadatas.get(key);
    }

    @Override
    public void doAdd(String key, DWMetadata<?> metadata) {
        this.metadatas.put(key, metadata);
    }

    @Override
    public void doRemove(String key) {
        this.metadatas.remove(key);
    }

}
