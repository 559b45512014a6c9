/*
 * Finds the table behind a data row and returns the name of its single INT primary key, read from
 * the table metadata, for use as the field to fill automatically.
 */
package com.drarenor.app.dao.filter;

import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.metadata.DWMetadataContainer;
import com.drarenor.app.metadata.rdbms.DWRdbmsField;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 获取表的主键类，结果按表名缓存；
 * 非单一主键或主键不是数值类型时缓存空字符串
 */
public class DWPrimaryKeyFieldNameResolver extends DWAbstractFieldNameResolver {

    private static Log log = LogFactory.getLog(DWPrimaryKeyFieldNameResolver.class);
    /**
     * The cache belongs to the instance, but the factory keeps only one instance, so all rows
     * share it.
     */
    private Map<String,String> map = new ConcurrentHashMap<>();

    /**
     * 获取主键字段
     */
    @Override
    public String getRealName(DWDataRow dataRow) {

        String tableName = dataRow.getDataTable().getName();
        String primaryKey = map.get(tableName);
        if(primaryKey == null) {

            primaryKey = getPrimaryKey(tableName);
            // Two threads may both compute the key. Only the first stored value is kept and
            // logged, while each caller returns its own result.
            if(map.putIfAbsent(tableName,primaryKey) == null) {
                log.info("初始化插入表的主键："+tableName+"--->"+primaryKey);
            }
        }

        return primaryKey;
    }

    private String getPrimaryKey(String tableName) {

        DWRdbmsMetadata metadata = DWMetadataContainer.get(tableName, DWRdbmsMetadata.class);
        // Null entries are dropped before counting, so [id, null] counts as one key.
        List<String> list = metadata.getPrimaryKeys().stream().filter(Objects::nonNull).collect(Collectors.toList());

        String primaryKey = "";
        // Zero keys or two or more keys leave the empty string.
        if(list.size() == 1) {
            primaryKey = list.get(0);
            DWRdbmsField field = metadata.getField(primaryKey);
            String valueType = field.getValueType();
            // Only a value type equal to "INT", ignoring case, passes; "BIGINT", for example,
            // gives the empty string.
            if(!"INT".equalsIgnoreCase(valueType)) {
                log.info(tableName+"表的主键【"+primaryKey+"】不是数值类型，不予自动插入。");
                primaryKey = "";
            }
        }
        return primaryKey;
    }
}
