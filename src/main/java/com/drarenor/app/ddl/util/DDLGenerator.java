package com.drarenor.app.ddl.util;

import com.drarenor.app.ddl.ConstDef;
import com.drarenor.app.ddl.enums.DataTypeEnum;
import com.drarenor.app.ddl.enums.IndexEnum;
import com.drarenor.app.ddl.model.Field;
import com.drarenor.app.ddl.model.Table;

import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * 產生 DDL
 */
public final class DDLGenerator {

    DDLGenerator() {
    }

    /**
     * 產生建表語法（可選是否進行刪除表）
     *
     * @param table     資料表
     * @param dropFirst 是否進行刪除表
     * @return List of script
     * @throws Exception column 不可為 null
     */
    public static List<String> createTable(@NotNull Table table, Boolean dropFirst) throws Exception {
        String tableName = table.getTableName();

        List<String> sqlList = new ArrayList<>();

        //需要的話 先刪除
        if (dropFirst) {
            // The DROP goes first in the list so it runs before the CREATE.
            sqlList.add(deleteTable(tableName));
        }

        StringBuilder sql = new StringBuilder(String.format(ConstDef.CREATE_TABLE, escapeIdentifier(tableName)));

        //原始欄位
        StringBuilder fieldsSql = new StringBuilder("(");
        //主鍵
        List<String> primaryKeys = new ArrayList<>();
        for (Field field : table.getFields()) {
            String columnName = field.getColumnName();
            if (field.isPK()) {
                primaryKeys.add(columnName);
            }

            fieldsSql.append(generateFieldSql(field));
        }

        //PK, only when a field is a key
        if (!primaryKeys.isEmpty()) {
            fieldsSql.append(generatePK(primaryKeys, false));
        }

        //刪除尾端 , 並重新組合
        fieldsSql = new StringBuilder(fieldsSql.substring(0, fieldsSql.length() - 1)).append(")");
        sql.append(fieldsSql);

        //table comment
        String comment = table.getComment();
        if (Objects.nonNull(comment)) {
            sql.append(String.format(ConstDef.TABLE_COMMENT, escapeLiteral(comment)));
        }

        //table collate
        String collate = table.getCollate();
        if (Objects.nonNull(collate)) {
            sql.append(String.format(ConstDef.COLLATE, escapeLiteral(collate)));
        }

        sqlList.add(sql.append(";").toString());

        return sqlList;
    }

    /**
     * 刪除資料表
     * @param tableName 資料表名稱
     * @return sql
     */
    public static String deleteTable(@NotNull String tableName) throws Exception {
        return String.format(ConstDef.DROP_TABLE, escapeIdentifier(tableName));
    }

    /**
     * 新增欄位
     *
     * @param tableName 資料表名稱
     * @param fieldList 欄位資訊
     * @param pks       table pk
     * @return sql
     * @throws Exception column 為 null
     */
    public static String addColumn(@NotNull String tableName, @NotNull List<Field> fieldList, List<String> pks) throws Exception {
        StringBuilder sql = new StringBuilder(String.format(ConstDef.ALTER_TABLE, escapeIdentifier(tableName)));

        StringBuilder fields = new StringBuilder();
        Set<String> primaryKeys = new HashSet<>();
        for (Field field : fieldList) {
            fields.append(ConstDef.ADD_COLUMN).append(generateFieldSql(field));

            String columnName = field.getColumnName();
            if (field.isPK()) {
                primaryKeys.add(columnName);
            }
        }

        //若有 pk 則要將 原本的 pk 刪除重新加入
        if (!primaryKeys.isEmpty()) {
            // The statement drops the current primary key and rebuilds it from pks plus the new
            // columns, so the existing keys must be given. A null or empty pks throws
            // RuntimeException.
            if (Objects.isNull(pks) || pks.isEmpty()) {
                throw new RuntimeException(String.format("data table [%s] primary key is null ！", tableName));
            }

            fields.append(ConstDef.DROP_PRIMARY_KEY);
            // The caller's pks list is changed in place, and the new key columns are appended
            // after the existing ones. The new keys come from a HashSet, so their order among
            // themselves does not follow fieldList, and duplicates collapse.
            pks.addAll(primaryKeys);

            String pkSql = generatePK(pks, true);
            fields.append(pkSql, 0, pkSql.length() - 1).append(",");
        }
        // Cuts the comma after the last clause. An empty fieldList leaves nothing to cut, and
        // substring throws StringIndexOutOfBoundsException.
        sql.append(fields.substring(0, fields.length() - 1));

        return sql.append(";").toString();
    }

    /**
     * 修改欄位
     *
     * @param tableName 資料表名稱
     * @param fieldList 欄位資訊
     * @return sql
     * @throws Exception 欄位為 null
     */
    public static String modifyColumn(@NotNull String tableName, @NotNull List<Field> fieldList) throws Exception {
        StringBuilder sql = new StringBuilder(String.format(ConstDef.ALTER_TABLE, escapeIdentifier(tableName)));

        StringBuilder fields = new StringBuilder();
        for (Field field : fieldList) {
            String columnName = field.getColumnName();

            // CHANGE COLUMN takes an old and a new name, and both are the same column name here.
            // Only the definition is replaced, by what generateFieldSql emits, and attributes the
            // Field does not carry are not kept.
            fields.append(String.format(ConstDef.CHANGE_COLUMN, escapeIdentifier(columnName)));
            fields.append(generateFieldSql(field));
        }
        sql.append(fields.substring(0, fields.length() - 1));

        return sql.append(";").toString();
    }

    /**
     * 刪除欄位
     *
     * @param tableName   資料表名稱
     * @param columnNames 欄位
     * @param pks         pk
     * @return sql
     * @throws Exception column 或是 pks 為 null
     */
    public static String deleteColumn(@NotNull String tableName, @NotNull List<String> columnNames, @NotNull List<String> pks) throws Exception {
        StringBuilder sql = new StringBuilder(String.format(ConstDef.ALTER_TABLE, escapeIdentifier(tableName)));

        List<String> deletePK = new ArrayList<>();
        boolean needProcessPK = false;
        for (String column : columnNames) {
            if (pks.contains(column)) {
                deletePK.add(column);
                needProcessPK = true;
            }
        }

        // Within one ALTER the primary key is dropped and re-added from the remaining keys, if
        // any, in their original order, ahead of the DROP COLUMN clauses. Example: pks [a, b, c]
        // with b dropped gives ADD PRIMARY KEY (`a`,`c`).
        if (needProcessPK) {
            //刪除 pk
            sql.append(ConstDef.DROP_PRIMARY_KEY);

            //重新設定 pk
            List<String> newPK = new ArrayList<>();
            for (String pk : pks) {
                if (!deletePK.contains(pk)) {
                    newPK.add(pk);
                }
            }

            if (!newPK.isEmpty()) {
                String pkSql = generatePK(newPK, true);
                sql.append(pkSql);
            }
        }

        //刪除欄位
        StringBuilder fields = new StringBuilder();
        for (String columnName : columnNames) {
            fields.append(String.format(ConstDef.DROP_COLUMN, escapeIdentifier(columnName)));
        }
        sql.append(fields.substring(0, fields.length() - 1));

        return sql.append(";").toString();
    }

    /**
     * 設為主鍵
     *
     * @param tableName   data table name
     * @param columnNames columns
     * @param pks         重新設定 pk
     * @return sql
     * @throws Exception column, pks 為 null
     */
    public static String setColumnIntoPrimaryKey(@NotNull String tableName, @NotNull List<String> columnNames, @NotNull List<String> pks) throws Exception {
        StringBuilder sql = new StringBuilder(String.format(ConstDef.ALTER_TABLE, escapeIdentifier(tableName)));

        //刪除原 pk（若有）
        if (!pks.isEmpty()) {
            sql.append(ConstDef.DROP_PRIMARY_KEY);
        }

        //新增新 pk
        pks.addAll(columnNames);
        // pks is changed in place, and the new columns follow the existing keys. Example: pks [id]
        // and columnNames [code] give the key (`id`,`code`).
        String pkSql = generatePK(pks, true);
        sql.append(pkSql.substring(0, pkSql.length() - 1)).append(";");

        return sql.toString();
    }

    /**
     * create index
     *
     * @param tableName   table
     * @param indexEnum   index enum
     * @param indexName   index name
     * @param columnNames columns
     * @return sql
     * @throws Exception columnNames 為 null
     */
    public static String createIndex(@NotNull String tableName, @NotNull IndexEnum indexEnum, @Nullable String indexName, @NotNull List<String> columnNames) throws Exception {
        StringBuilder sql = new StringBuilder(String.format(ConstDef.ALTER_TABLE, escapeIdentifier(tableName)));

        //產生 index sql
        String indexSql = generateIndex(indexEnum, indexName, columnNames);

        // generateIndex ends its clause with a comma for chaining, and that comma is replaced by
        // the semicolon here.
        sql.append(indexSql, 0, indexSql.length() - 1).append(";");

        return sql.toString();
    }

    /**
     * 刪除索引名稱
     *
     * @param tableName table
     * @param indexName indexName
     * @return sql
     */
    public static String deleteIndex(@NotNull String tableName, @NotNull String indexName) throws Exception {
        StringBuilder sql = new StringBuilder(String.format(ConstDef.ALTER_TABLE, escapeIdentifier(tableName)));

        sql.append(String.format(ConstDef.DROP_INDEX, escapeIdentifier(indexName)));

        return sql.toString();
    }

    /**
     * 刪除索引 index
     *
     * @param tableName   table
     * @param columnNames index name
     * @return sql
     * @throws Exception columnNames 為 null
     */
    public static String deleteIndex(@NotNull String tableName, @NotNull List<String> columnNames) throws Exception {
        // This finds only an index named by getIndexName, which is the name generateIndex uses
        // when none is supplied. An index created with an explicit name must be dropped by that
        // name.
        return deleteIndex(tableName, getIndexName(columnNames));
    }

    /**
     * 產生 欄位資訊
     *
     * @param field 單一欄位
     * @return field sql
     */
    static String generateFieldSql(Field field) {
        StringBuilder sql = new StringBuilder();

        sql.append("`").append(escapeIdentifier(field.getColumnName())).append("` ");           //欄位名稱
        sql.append(generateDataType(field));                                                    //類型
        if (field.nullable()) {                                                                 //nullable
            sql.append(ConstDef.NULLABLE);
        } else {
            sql.append(ConstDef.NOT_NULL);
        }
        if (field.getAutoIncrement()) {
            sql.append(ConstDef.AUTO_INCREMENT);
        }
        sql.append(generateDefaultValue(field));                                                //default
        String comment = field.getComment();                                                    //comment
        if (Objects.nonNull(comment)) {
            sql.append(String.format(ConstDef.COMMENT, escapeLiteral(comment)));
        }

        // Every column clause ends with a comma so clauses can be chained. Callers cut the last
        // one before closing the statement.
        sql.append(",");
        return sql.toString();
    }

    /**
     * 產生 data type
     *
     * @param field field
     * @return data type sql
     */
    static String generateDataType(Field field) {
        //type
        DataTypeEnum dataType = field.getDataType();
        String type = dataType.getType();
        String name = dataType.getName();
        Integer size = field.getSize();
        if (Objects.isNull(size)) {
            size = dataType.getDefaultSize();
        }

        // TIME types take no size, REAL types take size and scale, and all others take size only.
        // A null size or scale falls back to the data type's default. Example: size 10, no scale
        // and default scale 2 gives name(10,2).
        if (ConstDef.ColumnDataType.TIME.equals(type)) {
            return name + " ";
        } else if (ConstDef.ColumnDataType.REAL.equals(type)) {
            Integer scale = field.getScale();
            if (Objects.isNull(scale)) {
                scale = dataType.getDefaultScale();
            }

            return String.format(ConstDef.DATA_TYPE_REAL, name, size, scale);
        } else {
            return String.format(ConstDef.DATA_TYPE, name, size);
        }
    }

    /**
     * 產生預設值
     *
     * @param field field
     * @return default value sql
     */
    static String generateDefaultValue(Field field) {
        //default
        String defaultValue = field.getDefaultValue();
        if (Objects.nonNull(defaultValue)) {
            String expr = ConstDef.DEFAULT_VALUE;
            String value = escapeLiteral(defaultValue);
            // An expression default is written without quotes, so a value such as
            // CURRENT_TIMESTAMP stays a function call instead of becoming a string.
            if (field.getDefaultValueIsExpr()) {
                expr = ConstDef.DEFAULT_VALUE_EXPR;
                value = defaultValue;
            }

            DataTypeEnum dataType = field.getDataType();

            // BIT overrides the expression flag, so the default is always quoted as a bit literal.
            // Example: 101 becomes DEFAULT b'101'.
            if (DataTypeEnum.BIT == dataType) {
                expr = ConstDef.DEFAULT_VALUE_BIT;
                value = escapeLiteral(defaultValue);
            }

            return String.format(expr, value);
        }

        return "";
    }

    /**
     * 產生 pk 語法
     *
     * @param primaryKeys pk
     * @param isAdd       是否為 ADD
     * @return sql
     */
    static String generatePK(@NotNull List<String> primaryKeys, boolean isAdd) {
        String expr = ConstDef.PRIMARY_KEY;
        if (isAdd) {
            expr = ConstDef.ADD_PRIMARY_KEY;
        }
        StringBuilder sql = new StringBuilder(expr);
        for (String pk : primaryKeys) {
            sql.append("`").append(escapeIdentifier(pk)).append("`,");
        }
        // Drops the comma after the last column. The returned clause still ends with a comma, for
        // callers to chain or cut.
        sql = new StringBuilder(sql.substring(0, sql.length() - 1));
        sql.append("),");
        return sql.toString();
    }

    /**
     * 產生 index 語法
     *
     * @param index       index type
     * @param indexName   index name
     * @param columnNames column names
     * @return sql
     */
    static String generateIndex(@NotNull IndexEnum index, @Nullable String indexName, @NotNull List<String> columnNames) {
        String expr = ConstDef.ADD_INDEX;
        if (IndexEnum.UNIQUE_INDEX == index) {
            expr = ConstDef.ADD_UNIQUE_INDEX;
        }

        String idxName = indexName;
        // A null or blank name falls back to the column names joined by "_".
        if (null == idxName || idxName.trim().isEmpty()) {
            idxName = getIndexName(columnNames);
        }

        StringBuilder sql = new StringBuilder(String.format(expr, escapeIdentifier(idxName)));
        for (String name : columnNames) {
            sql.append("`").append(escapeIdentifier(name)).append("`,");
        }

        sql = new StringBuilder(sql.substring(0, sql.length() - 1));
        sql.append("),");

        return sql.toString();
    }

    /**
     * 產生 index name
     *
     * @param columnNames columns
     * @return index name
     */
    static String getIndexName(@NotNull List<String> columnNames) {
        StringBuilder indexName = new StringBuilder();
        for (String column : columnNames) {
            indexName.append(column).append("_");
        }

        // Joins the names with "_" and cuts the final one, so [a, b] gives a_b. An empty list
        // throws StringIndexOutOfBoundsException.
        return indexName.substring(0, indexName.length() - 1);
    }

    private static String escapeIdentifier(String name) {
        // Backticks inside a name are doubled so the name cannot close the `...` quoting early.
        return name == null ? null : name.replace("`", "``");
    }

    private static String escapeLiteral(String text) {
        // A backslash is doubled because MySQL reads it as an escape character inside quoted
        // strings by default. A single quote is doubled so it stays inside the literal.
        return text == null ? null : text.replace("\\", "\\\\").replace("'", "''");
    }
}
