package com.drarenor.app.metadata;

/**
 * Where DWMetadataContainer keeps the metadata it has loaded.
 */
public interface DWMetadataRepository {
    int DEFAULT_INIT_CACHE_SIZE = 16;
    int DEFAULT_MAX_CACHE_SIZE = 1000;
    /**
     * Hours after the last access.
     */
    long DEFAULT_EXPIRE_TIME = 24;

    boolean doHas(String key);

    <T extends DWMetadata<?>> T doGet(String key);

    void doAdd(String key, DWMetadata<?> metadata);

    void doRemove(String key);

    /**
     * The QueryRunner bean that metadata is read through.
     */
    default String getQueryRunnerName() {
        return "queryRunner";
    }

    default String buildCacheKey(String name) {
        return name;
    }
}
