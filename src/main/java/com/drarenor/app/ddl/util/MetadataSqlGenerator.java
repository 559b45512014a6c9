/*
 * Builds SQL text, without running it, that keeps a catalog of tables and their fields in the
 * dw_rdbms_tables and dw_rdbms_fields tables. Each public method turns a table name, Field models
 * or column names into INSERT, UPDATE, DELETE or SELECT strings for the caller to execute. The two
 * SELECT builders read back the key columns in SEQ order and the value MAX(SEQ)+1 for a table.
 * Every text value goes through escapeLiteral before it is placed inside single quotes, while
 * sequence numbers, sizes, scales and the ConstDef YES/NO flags are inserted as they are.
 */
package com.drarenor.app.ddl.util;

import com.drarenor.app.ddl.ConstDef;
import com.drarenor.app.ddl.model.Field;
import com.drarenor.app.ddl.model.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MetadataSqlGenerator {

    //table metadata
    static final String INSERT_TABLE = "INSERT INTO `dw_rdbms_tables` (`table_name`, `table_display_name`, `table_description`, `delete_constraint`, `hint_field`) VALUES ('%s', '%s', '%s', 'N', NULL);";
    /**
     * Holds only the column list; insertFields appends one INSERT_FIELD_VALUE tuple per field
     * after the trailing space and then drops the last tuple's comma.
     */
    static final String INSERT_FIELD = "INSERT INTO `dw_rdbms_fields` (`TABLE_NAME`, `SEQ`, `FIELD_NAME`, `IS_KEY`, `FIELD_TYPE`, `STATUS_CODE`, `FIELD_DISPLAY_NAME`, `SCALE`, `DEFAULT_VALUE`, `NULLABLE`, `IS_VERSION`, `SIZE`, `IS_AUTO_INCREMENT`) VALUES ";
    /**
     * SEQ is the only unquoted slot, so it must be a number. STATUS_CODE and IS_VERSION are always
     * written as 'N', FIELD_DISPLAY_NAME receives the column name again, and scale and size are
     * quoted, so an unknown one is stored as an empty string.
     */
    static final String INSERT_FIELD_VALUE = "('%s', %s, '%s', '%s', '%s', 'N', '%s', '%s', '%s', '%s', 'N', '%s', '%s'),";
    static final String DELETE_TABLE = "DELETE FROM `dw_rdbms_tables` WHERE `table_name` = '%s';";
    static final String DELETE_FIELDS_BY_TABLE = "DELETE FROM `dw_rdbms_fields` WHERE `TABLE_NAME` = '%s';";

    //field metadata
    static final String UPDATE_FIELD = "UPDATE `dw_rdbms_fields` SET `IS_KEY`='%s', `FIELD_TYPE`='%s', `SCALE`='%s', `DEFAULT_VALUE`='%s', `NULLABLE`='%s', `SIZE`='%s', `IS_AUTO_INCREMENT`='%s' WHERE `TABLE_NAME`='%s' AND `FIELD_NAME`='%s';";
    static final String UPDATE_FIELD_IS_PK = "UPDATE `dw_rdbms_fields` SET `IS_KEY`='Y' WHERE `TABLE_NAME`='%s' AND `FIELD_NAME`='%s';";
    static final String DELETE_FIELD = "DELETE FROM `dw_rdbms_fields` WHERE `TABLE_NAME` = '%s' AND `FIELD_NAME` = '%s';";
    /**
     * The result column is aliased pk and sorted by SEQ, so keys come back in the order the fields
     * were numbered.
     */
    static final String SELECT_PRIMARY_KEY = "SELECT `FIELD_NAME` pk FROM `dw_rdbms_fields` WHERE `TABLE_NAME` = '%s' AND `IS_KEY` = 'Y' ORDER BY `SEQ`;";
    /**
     * MAX over no rows is NULL, and NULL + 1 stays NULL, so a table with no field rows yields NULL
     * rather than 1.
     */
    static final String SELECT_NEXT_SEQ = "SELECT (MAX(`SEQ`) + 1) seq FROM `dw_rdbms_fields` WHERE `TABLE_NAME` = '%s'";

    MetadataSqlGenerator() {
    }

    /**
     * 產生刪除 table metadata
     *
     * @param tableName table name
     * @return sql list
     */
    public static List<String> deleteTable(String tableName) {
        List<String> sqlList = new ArrayList<>();
        // Field rows are removed first, then the table row, and both statements match on the same
        // escaped name.
        sqlList.add(String.format(DELETE_FIELDS_BY_TABLE, escapeLiteral(tableName)));
        sqlList.add(String.format(DELETE_TABLE, escapeLiteral(tableName)));
        return sqlList;
    }

    /**
     * 產生新增 table metadata
     *
     * @param table table
     * @return sql
     */
    public static List<String> createTable(Table table) {
        List<String> sqlList = new ArrayList<>();

        String tableName = table.getTableName();
        String comment = table.getComment();
        // The table name fills both table_name and table_display_name. A missing comment becomes
        // an empty description rather than the word null that String.format would print.
        sqlList.add(String.format(INSERT_TABLE, escapeLiteral(tableName), escapeLiteral(tableName), escapeLiteral(Objects.isNull(comment) ? "" : comment)));

        //field
        sqlList.add(insertFields(tableName, table.getFields(), 1));

        // Returns two statements: the table row, then one multi-row field insert numbered from 1.
        return sqlList;
    }

    /**
     * 產生新增 table field metadata
     *
     * @param tableName table name
     * @param fields    fields
     * @return sql
     */
    public static String insertFields(String tableName, List<Field> fields, int beginSeq) {
        StringBuilder sql = new StringBuilder();
        sql.append(INSERT_FIELD);
        for (Field field : fields) {
            // Sequence numbers rise by one per field in list order, e.g. beginSeq 1 with three
            // fields gives SEQ 1, 2, 3.
            sql.append(insertFieldValue(tableName, field, beginSeq++));
        }

        // Drops the comma that ends the last tuple. With an empty list it removes the space after
        // VALUES instead, so at least one field is needed to form a value list.
        return sql.deleteCharAt(sql.length() - 1) + ";";
    }

    /**
     * 產生更新 table field metadata
     *
     * @param tableName table name
     * @param fields    fields
     * @return sql list
     */
    public static List<String> updateFields(String tableName, List<Field> fields) {
        List<String> sqlList = new ArrayList<>();

        //每個欄位都下一次 update
        for (Field field : fields) {
            // One statement per field, each matched by table and field name. SEQ and the display
            // name are left as stored.
            sqlList.add(updateField(tableName, field));
        }

        return sqlList;
    }

    /**
     * 產生設為 pk field metadata
     *
     * @param tableName   table name
     * @param columnNames columns
     * @return sql list
     */
    public static List<String> setColumnIsPrimaryKey(String tableName, List<String> columnNames) {
        List<String> sqlList = new ArrayList<>();

        for (String columnName : columnNames) {
            // Only sets IS_KEY to Y for the named columns. Key flags already set on other fields
            // are not cleared.
            sqlList.add(String.format(UPDATE_FIELD_IS_PK, escapeLiteral(tableName), escapeLiteral(columnName)));
        }

        return sqlList;
    }

    /**
     * delete table field metadata
     *
     * @param tableName table
     * @param columns   columns
     * @return sql list
     */
    public static List<String> deleteFields(String tableName, List<String> columns) {
        List<String> sqlList = new ArrayList<>();
        for (String columnName : columns) {
            sqlList.add(String.format(DELETE_FIELD, escapeLiteral(tableName), escapeLiteral(columnName)));
        }

        return sqlList;
    }

    /**
     * get primary key fields ordered by seq
     *
     * @param tableName table
     * @return sql
     */
    public static String getPrimaryKey(String tableName) {
        return String.format(SELECT_PRIMARY_KEY, escapeLiteral(tableName));
    }

    public static String getNextSeq(String tableName) {
        return String.format(SELECT_NEXT_SEQ, escapeLiteral(tableName));
    }

    /**
     * 產生單一欄位 insert value
     *
     * @param tableName table
     * @param field     field
     * @param seq       seq
     * @return sql
     */
    static String insertFieldValue(String tableName, Field field, int seq) {
        String columnName = field.getColumnName();
        String isPK = field.isPK() ? ConstDef.YES : ConstDef.NO;
        String dataType = field.getDataType().getName();
        String scale = "";
        // Scale falls back from the field to the data type's default and then to an empty string,
        // e.g. a null field scale with a type default of 2 stores '2'. Size follows the same chain
        // below.
        if (Objects.nonNull(field.getScale())) {
            scale = field.getScale().toString();
        } else if (Objects.nonNull(field.getDataType().getDefaultScale())) {
            scale = field.getDataType().getDefaultScale().toString();
        }

        // A null default and an empty default are stored alike, as ''.
        String defaultValue = Objects.isNull(field.getDefaultValue()) ? "" : field.getDefaultValue();
        String nullable = field.nullable() ? ConstDef.YES : ConstDef.NO;
        String size = "";
        if (Objects.nonNull(field.getSize())) {
            size = field.getSize().toString();
        } else if (Objects.nonNull(field.getDataType().getDefaultSize())) {
            size = field.getDataType().getDefaultSize().toString();
        }
        String autoIncrement = field.getAutoIncrement() ? ConstDef.YES : ConstDef.NO;

        // Arguments follow the placeholder order of INSERT_FIELD_VALUE. columnName appears twice,
        // once as FIELD_NAME and once as FIELD_DISPLAY_NAME.
        return String.format(INSERT_FIELD_VALUE, escapeLiteral(tableName), seq, escapeLiteral(columnName), isPK, escapeLiteral(dataType), escapeLiteral(columnName), scale, escapeLiteral(defaultValue), nullable, size, autoIncrement);
    }

    /**
     * 產生單一更新 field sql
     *
     * @param tableName table name
     * @param field     field
     * @return sql
     */
    static String updateField(String tableName, Field field) {
        // Uses the same scale, size, default and flag fallbacks as insertFieldValue, so inserted
        // and updated rows describe a field the same way.
        String columnName = field.getColumnName();
        String isPK = field.isPK() ? ConstDef.YES : ConstDef.NO;
        String dataType = field.getDataType().getName();
        String scale = "";
        if (Objects.nonNull(field.getScale())) {
            scale = field.getScale().toString();
        } else if (Objects.nonNull(field.getDataType().getDefaultScale())) {
            scale = field.getDataType().getDefaultScale().toString();
        }

        String defaultValue = Objects.isNull(field.getDefaultValue()) ? "" : field.getDefaultValue();
        String nullable = field.nullable() ? ConstDef.YES : ConstDef.NO;
        String size = "";
        if (Objects.nonNull(field.getSize())) {
            size = field.getSize().toString();
        } else if (Objects.nonNull(field.getDataType().getDefaultSize())) {
            size = field.getDataType().getDefaultSize().toString();
        }
        String autoIncrement = field.getAutoIncrement() ? ConstDef.YES : ConstDef.NO;

        // The SET values come first and the WHERE pair last, matching the placeholder order of
        // UPDATE_FIELD.
        return String.format(UPDATE_FIELD, isPK, escapeLiteral(dataType), scale, escapeLiteral(defaultValue), nullable, size, autoIncrement, escapeLiteral(tableName), escapeLiteral(columnName));
    }

    private static String escapeLiteral(String text) {
        // Doubles backslashes and single quotes so the text stays inside a quoted SQL literal. A
        // null passes through, and String.format then writes it as the word null.
        return text == null ? null : text.replace("\\", "\\\\").replace("'", "''");
    }
}
