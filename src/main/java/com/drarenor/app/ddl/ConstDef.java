/*
 * String.format templates (%s placeholders) and fixed fragments for building backtick-quoted table
 * DDL, plus category names for column types. Most fragments end in a space, comma or open
 * parenthesis, so they are meant to be concatenated with other pieces rather than run alone; only
 * DROP_TABLE and DROP_INDEX end with a semicolon.
 */
package com.drarenor.app.ddl;

/**
 * sql 定义
 */
public final class ConstDef {

    /**
     * Package-private, so code outside this package cannot create instances; the class only
     * carries constants.
     */
    ConstDef(){}

    //====== Y/N ======
    public static final String YES = "Y";
    public static final String NO  = "N";

    //====== Name ======
    /** 最大字串长度 */
    public static final int NAME_MAX_LENGTH = 64;

    //====== Common Sql ======
    /** DDL SQL */
    public static final String CREATE_TABLE = "CREATE TABLE `%s` ";
    public static final String ALTER_TABLE = "ALTER TABLE `%s` ";
    /**
     * A complete statement; IF EXISTS keeps it from failing when the table is absent.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS `%s`;";

    /** 共用属性 */
    public static final String TABLE_COMMENT = "COMMENT='%s' ";
    public static final String COLLATE = "COLLATE='%s' ";
    public static final String AUTO_INCREMENT = "AUTO_INCREMENT ";
    public static final String NULLABLE = "NULL ";
    public static final String NOT_NULL = "NOT NULL ";
    /**
     * Three default forms: a quoted literal, a bit literal written as b'...', and an unquoted
     * expression inserted verbatim, so that value must already be valid SQL.
     */
    public static final String DEFAULT_VALUE = "DEFAULT '%s' ";
    public static final String DEFAULT_VALUE_BIT = "DEFAULT b'%s' ";
    public static final String DEFAULT_VALUE_EXPR = "DEFAULT %s ";
    public static final String COMMENT = "COMMENT '%s' ";

    /** PK 相关 */
    public static final String PRIMARY_KEY = "PRIMARY KEY (";

    /** 字段 */
    public static final String DATA_TYPE = "%s(%s) ";   //{typeName}({size})
    /**
     * Two-argument variant for size and scale, e.g. format(DATA_TYPE_REAL, "DECIMAL", 16, 4) gives
     * "DECIMAL(16,4) ".
     */
    public static final String DATA_TYPE_REAL = "%s(%s,%s) ";
    public static final String ADD_COLUMN = "ADD COLUMN ";

    /** PK&INDEX 相关 */
    public static final String DROP_PRIMARY_KEY = "DROP PRIMARY KEY,";
    /**
     * Fragments ending in "(" need a column list and a closing parenthesis appended; those ending
     * in "," expect another clause to follow.
     */
    public static final String ADD_PRIMARY_KEY = "ADD PRIMARY KEY (";
    public static final String ADD_UNIQUE_INDEX = "ADD UNIQUE INDEX `%s` (";
    public static final String ADD_INDEX = "ADD INDEX `%s` (";
    public static final String DROP_INDEX = "DROP INDEX `%s`;";

    /** 字段 */
    public static final String CHANGE_COLUMN = "CHANGE COLUMN `%s` ";   //{old column name}
    public static final String DROP_COLUMN = "DROP COLUMN `%s`,";

    // ====== sql data type ======
    public final class ColumnDataType {
        /**
         * Category names that group concrete column types; each DataTypeEnum constant stores one
         * of them.
         */
        public final static String INTEGER = "INTEGER";
        public final static String REAL = "REAL";
        public final static String TEXT = "TEXT";
        public final static String BINARY = "BINARY";
        public final static String TIME = "TIME";
        public final static String GEOMETRIC = "GEOMETRIC";
        public final static String OTHER = "OTHER";

        ColumnDataType() {}
    }
}
