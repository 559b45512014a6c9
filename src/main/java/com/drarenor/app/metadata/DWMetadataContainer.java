/*
 * Loads a table's metadata on first request and caches it in a static repository that can be
 * replaced. get builds the cache key, loads on a miss and casts what is stored to the requested
 * type. load reads the table's rows of dw_rdbms_fields, in SEQ order, through a QueryRunner bean
 * taken from the Spring context, and turns each row into a field.
 */
package com.drarenor.app.metadata;

import com.drarenor.app.ddl.ConstDef;
import com.drarenor.app.metadata.exceptions.DWMetadataException;
import com.drarenor.app.metadata.rdbms.DWRdbmsField;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;
import com.drarenor.app.metadata.repository.DWMetadataLocalRepository;
import com.drarenor.app.module.spring.SpringContextUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.MapListHandler;

/**
 * Gives the metadata of a table: from its repository, or else read from dw_rdbms_fields and kept
 * there.
 */
public final class DWMetadataContainer {
    private static final String SELECT_FIELDS = "SELECT `FIELD_NAME`, `FIELD_TYPE`, `SIZE`, `SCALE`, `NULLABLE`, `IS_KEY`, `IS_VERSION`, `DEFAULT_VALUE` FROM `dw_rdbms_fields` WHERE `TABLE_NAME` = ? ORDER BY `SEQ`";

    /**
     * A repository set through setRepository starts with its own contents; metadata already loaded
     * into the previous one is not carried over.
     */
    private static DWMetadataRepository repository = new DWMetadataLocalRepository();

    DWMetadataContainer() {}

    public static void setRepository(DWMetadataRepository repository) {
        DWMetadataContainer.repository = repository;
    }

    public static <T extends DWMetadata<?>> T get(String name, Class<T> type) {
        String key = repository.buildCacheKey(name);
        if (!repository.doHas(key)) {
            repository.doAdd(key, load(name));
        }
        // type.cast throws ClassCastException when the stored metadata is not of the requested
        // type; what load stores is DWRdbmsMetadata.
        return type.cast(repository.doGet(key));
    }

    private static DWRdbmsMetadata load(String name) {
        QueryRunner queryRunner = (QueryRunner) SpringContextUtils.getBean(repository.getQueryRunnerName());
        List<Map<String, Object>> rows;
        try {
            rows = queryRunner.query(SELECT_FIELDS, new MapListHandler(), name);
        } catch (SQLException e) {
            throw new DWMetadataException("Read metadata of table " + name + " error.", e);
        }
        // No rows is an error, not empty metadata, so nothing is cached for the table and the next
        // get queries again.
        if (rows.isEmpty()) {
            throw new DWMetadataException("No metadata of table " + name + ".");
        }

        DWRdbmsMetadata metadata = new DWRdbmsMetadata(name);
        for (Map<String, Object> row : rows) {
            metadata.addField(new DWRdbmsField((String) row.get("FIELD_NAME"), (String) row.get("FIELD_TYPE"),
                    toInt(row.get("SIZE")), toInt(row.get("SCALE")), isYes(row.get("NULLABLE")),
                    isYes(row.get("IS_KEY")), isYes(row.get("IS_VERSION")), (String) row.get("DEFAULT_VALUE")));
        }
        return metadata;
    }

    private static int toInt(Object value) {
        String text = Objects.toString(value, "");
        // Null or an empty text gives 0; otherwise the text must be a plain integer, so "10" gives
        // 10 while "10.0" throws NumberFormatException.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    private static boolean isYes(Object value) {
        // Exact equality with ConstDef.YES, so null or any other value gives false.
        return ConstDef.YES.equals(value);
    }
}
