/*
 * Keeps metadata in an in-memory Guava cache whose entries expire after a period without access
 * and are evicted beyond a size cap. The four do* methods read and write that cache directly.
 * buildCacheKey turns a metadata name into a key tied to a data source: it resolves the
 * QueryRunner bean from the Spring context, reads the JDBC URL of a fresh connection and prefixes
 * the trimmed URL to the name. The bean name comes from the field when it has text, else from the
 * repository interface's default.
 */
package com.drarenor.app.metadata.repository;

import com.drarenor.app.metadata.DWMetadata;
import com.drarenor.app.metadata.DWMetadataRepository;
import com.drarenor.app.metadata.exceptions.DWMetadataException;
import com.drarenor.app.module.spring.SpringContextUtils;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.dbutils.QueryRunner;
import org.springframework.util.StringUtils;

/**
 * 以內建Guava Cache , 儲存metadata
 */
public class DWMetadataLocalRepository implements DWMetadataRepository {
    /**
     * 指定要使用的的QueryRunner Bean的Name
     */
    private String queryRunnerName;

    /**
     * 儲存metadata的cache
     */
    private LoadingCache<String, DWMetadata<?>> metadataCache;

    public DWMetadataLocalRepository() {
        this(null);
    }

    public DWMetadataLocalRepository(String queryRunnerName) {
        this(queryRunnerName, DEFAULT_MAX_CACHE_SIZE);
    }

    /**
     * The cap never falls below the initial capacity. If DEFAULT_INIT_CACHE_SIZE were 100, a
     * maxCacheSize of 10 would give a cap of 100 and 500 would give 500. Expiry counts hours since
     * the last access.
     */
    public DWMetadataLocalRepository(String queryRunnerName, int maxCacheSize) {
        // init instance
        this.queryRunnerName = queryRunnerName;

        // init metadata cache
        this.metadataCache = CacheBuilder.newBuilder()
                .expireAfterAccess(DEFAULT_EXPIRE_TIME, TimeUnit.HOURS)
                .initialCapacity(DEFAULT_INIT_CACHE_SIZE)
                .maximumSize(maxCacheSize > DEFAULT_INIT_CACHE_SIZE ? maxCacheSize : DEFAULT_INIT_CACHE_SIZE)
                .build(new CacheLoader<String, DWMetadata<?>>() {

                    // This class reads only through getIfPresent and writes through put and
                    // invalidate, and none of these invokes the loader.
                    @Override
                    public DWMetadata<?> load(String key) throws Exception {
                        // 暫無需要從外部讀取的實作
                        return null;
                    }

                });
    }

    @Override
    public boolean doHas(String key) {
        // Reads through the cache, so an expired or evicted entry counts as absent, and a hit
        // renews the entry's access time.
        return ! Objects.isNull(this.doGet(key));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends DWMetadata<?>> T doGet(String key) {
        return (T) this.metadataCache.getIfPresent(key);
    }

    @Override
    public void doAdd(String key, DWMetadata<?> metadata) {
        this.metadataCache.put(key, metadata);
    }

    @Override
    public void doRemove(String key) {
        this.metadataCache.invalidate(key);
    }

    public String buildCacheKey(String name) {
        String queryRunnerName = this.getQueryRunnerName();
        if (! SpringContextUtils.containsBean(queryRunnerName)) {
            throw new DWMetadataException("'QueryRunner' instance not found from spring context.");
        }
        QueryRunner queryRunner = (QueryRunner) SpringContextUtils.getBean(queryRunnerName);
        // The connection is opened only to read its URL and is closed by try-with-resources; an
        // SQLException is rethrown as DWMetadataException.
        try (Connection conn = queryRunner.getDataSource().getConnection()) {
            String url = conn.getMetaData().getURL();
            // 附加上連線資訊
            if (StringUtils.hasText(url)) {
                name = String.join("@", parseUrl(url), name);
            }
        } catch (SQLException e) {
            throw new DWMetadataException("Get datasource url error.", e);
        }
        return name;
    }

    /**
     * Drops the "jdbc:...://" head and the "?" parameters, e.g.
     * jdbc:mariadb://localhost:3306/dw?useSSL=false gives localhost:3306/dw.
     */
    private static String parseUrl(String url) {
        int headEnd = url.indexOf("://");
        String address = headEnd == -1 ? url : url.substring(headEnd + 3);
        int paramsStart = address.indexOf('?');
        return paramsStart == -1 ? address : address.substring(0, paramsStart);
    }

    @Override
    public String getQueryRunnerName() {
        if (StringUtils.hasText(this.queryRunnerName)) {
            return this.queryRunnerName;
        }

        return DWMetadataRepository.super.getQueryRunnerName();
    }

    public void setQueryRunnerName(String queryRunnerName) {
        this.queryRunnerName = queryRunnerName;
    }

}
