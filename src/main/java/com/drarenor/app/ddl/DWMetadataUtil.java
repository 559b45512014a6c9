/*
 * Runs schema changes as an ordered list of SQL strings. Each public operation first takes DDL
 * from DDLGenerator and then, for table and column changes, adds statements from
 * MetadataSqlGenerator for the same table. Some operations first query the database for the
 * current primary keys or the next sequence number, because the generators need them. The list
 * then goes to executeSql, which runs each statement on its own through DWDao. The result is a
 * DDLResult pairing the per-statement outcomes with the SQL. There is no transaction, so a failed
 * statement does not stop or undo the others.
 */
package com.drarenor.app.ddl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.ddl.enums.IndexEnum;
import com.drarenor.app.ddl.model.DDLResult;
import com.drarenor.app.ddl.model.Field;
import com.drarenor.app.ddl.model.Table;
import com.drarenor.app.ddl.util.DDLGenerator;
import com.drarenor.app.ddl.util.MetadataSqlGenerator;

import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DWMetadataUtil {

    /**
     * Package-private constructor; all members are static.
     */
    DWMetadataUtil() {}

    private static Log log = LogFactory.getLog(DWMetadataUtil.class);

    /**
     * Returns the generated SQL even when execution is skipped, so callers can inspect or replay
     * it.
     */
    public static DDLResult createTable(@NotNull DWDao dao, @NotNull Table table, @Nullable Boolean dropFirst, @Nullable Boolean executeSql) throws Exception {
        //生成 SQL
        List<String> sqlList = new ArrayList<>();

        // 建表前的设置
        if (Objects.isNull(dropFirst)) {
            // A null dropFirst means drop, so an existing table of the same name is replaced by
            // default.
            dropFirst = true;
        }

        //0.初始化
        sqlList.addAll(DDLGenerator.createTable(table, dropFirst));

        //1.删除资料列表
        if (dropFirst) {
            // Added before MetadataSqlGenerator.createTable's statements, so the old entries for
            // this name are deleted before the new ones are inserted.
            sqlList.addAll(MetadataSqlGenerator.deleteTable(table.getTableName()));
        }

        //2.建立资料
        sqlList.addAll(MetadataSqlGenerator.createTable(table));

        //执行
        List<Boolean> executeResult = executeSql(dao, sqlList, executeSql);

        //返回
        return new DDLResult(executeResult, sqlList);
    }

    /**
     * The DROP statement comes first, then the metadata deletions; each runs even if the one
     * before it failed.
     */
    public static DDLResult deleteTable(@NotNull DWDao dao, @NotNull String tableName, @Nullable Boolean executeSql) throws Exception {
        //生成 SQL
        List<String> sqlList = new ArrayList<>();

        //0.初始化
        sqlList.add(DDLGenerator.deleteTable(tableName));

        //1.删除资料列表
        sqlList.addAll(MetadataSqlGenerator.deleteTable(tableName));

        //执行
        List<Boolean> executeResult = executeSql(dao, sqlList, executeSql);

        //返回
        return new DDLResult(executeResult, sqlList);
    }

    /**
     * The primary keys and the next sequence number are read from the database even when
     * executeSql is false, so this needs a working connection either way.
     */
    public static DDLResult addColumn(@NotNull DWDao dao, @NotNull String tableName, @NotNull List<Field> fieldList, @Nullable Boolean executeSql) throws Exception {
        //取得PK资料
        List<String> pks = getPrimaryKeys(dao, tableName);

        //生成 SQL
        List<String> sqlList = new ArrayList<>();

        //0.初始化
        sqlList.add(DDLGenerator.addColumn(tableName, fieldList, pks));

        //1.更新栏位资料
        //取得起始的校序栏号
        int beginSeq = getNextSeq(dao, tableName);
        // beginSeq is -1 when getNextSeq finds no usable value, and it is passed on unchanged.
        sqlList.add(MetadataSqlGenerator.insertFields(tableName, fieldList, beginSeq));

        //执行
        List<Boolean> executeResult = executeSql(dao, sqlList, executeSql);

        //返回
        return new DDLResult(executeResult, sqlList);
    }

    /**
     * Unlike addColumn and deleteColumn, no database reads happen here; only the field list drives
     * the SQL.
     */
    public static DDLResult modifyColumn(@NotNull DWDao dao, @NotNull String tableName, @NotNull List<Field> fieldList, @Nullable Boolean executeSql) throws Exception {
        //生成 SQL
        List<String> sqlList = new ArrayList<>();

        //0.初始化
        sqlList.add(DDLGenerator.modifyColumn(tableName, fieldList));

        //1.更新栏位资料
        sqlList.addAll(MetadataSqlGenerator.updateFields(tableName, fieldList));

        //执行
        List<Boolean> executeResult = executeSql(dao, sqlList, executeSql);

        //返回
        return new DDLResult(executeResult, sqlList);
    }

    /**
     * The current primary keys are read first because DDLGenerator.deleteColumn takes them along
     * with the columns to drop.
     */
    public static DDLResult deleteColumn(@NotNull DWDao dao, @NotNull String tableName, @NotNull List<String> columnNames, @Nullable Boolean executeSql) throws Exception {
        //取得PK资料
        List<String> pks = getPrimaryKeys(dao, tableName);

        //生成 SQL
        List<String> sqlList = new ArrayList<>();

        //0.初始化
        sqlList.add(DDLGenerator.deleteColumn(tableName, columnNames, pks));

        //1.更新栏位资料
        sqlList.addAll(MetadataSqlGenerator.deleteFields(tableName, columnNames));

        //执行
        List<Boolean> executeResult = executeSql(dao, sqlList, executeSql);

        //返回
        return new DDLResult(executeResult, sqlList);
    }

    /**
     * The existing primary keys are passed with the new columns, so the generator can rebuild the
     * key from both lists.
     */
    public static DDLResult setColumnIntoPrimaryKey(@NotNull DWDao dao, @NotNull String tableName, @NotNull List<String> columnNames, @Nullable Boolean executeSql) throws Exception {
        //取得PK资料
        List<String> pks = getPrimaryKeys(dao, tableName);

        //生成 SQL
        List<String> sqlList = new ArrayList<>();

        //0.初始化
        sqlList.add(DDLGenerator.setColumnIntoPrimaryKey(tableName, columnNames, pks));

        //1.更新栏位资料
        sqlList.addAll(MetadataSqlGenerator.setColumnIsPrimaryKey(tableName, columnNames));

        //执行
        List<Boolean> executeResult = executeSql(dao, sqlList, executeSql);

        //返回
        return new DDLResult(executeResult, sqlList);
    }

    /**
     * Only DDL is produced; no MetadataSqlGenerator statements are added for indexes. indexName
     * may be null and is passed through as given.
     */
    public static DDLResult createIndex(@NotNull DWDao dao, @NotNull String tableName, @NotNull IndexEnum indexEnum, @Nullable String indexName, @NotNull List<String> columnNames, @Nullable Boolean executeSql) throws Exception {
        //生成 SQL
        List<String> sqlList = new ArrayList<>();

        //0.初始化
        sqlList.add(DDLGenerator.createIndex(tableName, indexEnum, indexName, columnNames));

        //执行
        List<Boolean> executeResult = executeSql(dao, sqlList, executeSql);

        //返回
        return new DDLResult(executeResult, sqlList);
    }

    /**
     * Overload that identifies the index by its columns; the other overload uses the index name.
     */
    public static DDLResult deleteIndex(@NotNull DWDao dao, @NotNull String tableName, @NotNull List<String> columnNames, @Nullable Boolean executeSql) throws Exception {
        //生成 SQL
        List<String> sqlList = new ArrayList<>();

        //0.初始化
        sqlList.add(DDLGenerator.deleteIndex(tableName, columnNames));

        //执行
        List<Boolean> executeResult = executeSql(dao, sqlList, executeSql);

        //返回
        return new DDLResult(executeResult, sqlList);
    }

    public static DDLResult deleteIndex(@NotNull DWDao dao, @NotNull String tableName, @NotNull String indexName, @Nullable Boolean executeSql) throws Exception {
        //生成 SQL
        List<String> sqlList = new ArrayList<>();

        //0.初始化
        sqlList.add(DDLGenerator.deleteIndex(tableName, indexName));

        //执行
        List<Boolean> executeResult = executeSql(dao, sqlList, executeSql);

        //返回
        return new DDLResult(executeResult, sqlList);
    }

    // ====== 执行 ======
    static List<Boolean> executeSql(DWDao dao, List<String> sqlList, Boolean executeSql) throws Exception {
        //异动型态列表
        List<Boolean> resultList = new ArrayList<>();

        //是否直接执行
        if (Objects.isNull(executeSql)) {
            // A null flag means execute, so callers must pass false explicitly to get SQL only.
            executeSql = true;
        }

        // When false, nothing runs and an empty list is returned, so DDLResult then holds SQL with
        // no outcomes.
        if (executeSql) {
            DWDataSetOperationOption option = new DWDataSetOperationOption();
            // Turns off the option's management-field and tenant settings for these raw
            // statements; getPrimaryKeys and getNextSeq turn off only the tenant setting.
            option.setManagementFieldEnabled(false);
            option.setTenantEnabled(false);
            //逐一处理
            for (String sql : sqlList) {
                // Each statement has its own try, so a failure is logged and recorded as false and
                // the loop continues; entry i of the result always matches sqlList entry i.
                try {
                    dao.update(option, sql);
                    resultList.add(true);  //可执行
                } catch (Exception e) {
                    log.error("execute sql[" + sql + "] error", e);
                    resultList.add(false); //不可执行
                }
            }
        }

        return resultList;
    }

    // ====== 工具方法 ======
    static List<String> getPrimaryKeys(DWDao dao, String tableName) throws Exception {
        String sql = MetadataSqlGenerator.getPrimaryKey(tableName);
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);

        List<String> pks = new ArrayList<>();

        // Takes the "pk" column of every row and skips nulls; no rows gives an empty list.
        List<Map<String, Object>> result = dao.select(option, sql);
        for (Map<String, Object> map : result) {
            Object pk = map.get("pk");
            if (Objects.nonNull(pk)) {
                pks.add(Objects.toString(pk));
            }
        }

        return pks;
    }

    static int getNextSeq(DWDao dao, String tableName) throws Exception {
        String sql = MetadataSqlGenerator.getNextSeq(tableName);
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);

        List<Map<String, Object>> result = dao.select(option, sql);
        // Only the first row is read.
        Map<String, Object> map = result.get(0);
        if (Objects.nonNull(map)) {
            Object seq = map.get("seq");
            if (Objects.nonNull(seq)) {
                // The value is parsed from its string form, e.g. a numeric 7 becomes "7" and then
                // 7; a value such as "7.0" throws NumberFormatException.
                return Integer.parseInt(Objects.toString(seq));
            }
        }

        // Returned when the first row or its "seq" value is null.
        return -1;
    }
}
