/*
 * Static factories that build DWRdbmsMetadata tables and DWRdbmsField columns. Each one fixes the
 * column type string (STRING, INT, DECIMAL, DATE, DATETIME, BOOLEAN, JSON) and passes its other
 * arguments straight to a DWRdbmsField constructor. String, integer, decimal and JSON columns take
 * a size, and scale is fixed at 0 except for decimals. Overloads differ only in which flags they
 * pass, so an omitted flag gets whatever default the matching constructor sets.
 */
package com.drarenor.app.metadata.rdbms;

public final class DWRdbmsUtils {

    /**
     * 建立Rdbms資料表屬性
     */
    public static DWRdbmsMetadata createMetadata(String name) {
        return new DWRdbmsMetadata(name);
    }

    /**
     * Adds the fields in argument order; with no fields this yields the same empty table as the
     * single-argument version.
     */
    public static DWRdbmsMetadata createMetadata(String name, DWRdbmsField... fields) {
        DWRdbmsMetadata metadata = new DWRdbmsMetadata(name);
        for(DWRdbmsField field : fields) {
            metadata.addField(field);
        }
        return metadata;
    }

    /**
     * Passes no nullable or primary-key flag, leaving both to the five-argument constructor.
     */
    public static DWRdbmsField createStringField(String name, int size, String defaultValue) {
        return new DWRdbmsField(name, "STRING", size, 0, defaultValue);
    }

    public static DWRdbmsField createStringField(String name, int size, boolean isNullable, String defaultValue) {
        return new DWRdbmsField(name, "STRING", size, 0, isNullable, defaultValue);
    }

    public static DWRdbmsField createStringField(String name, int size, boolean isNullable, boolean isPrimaryKey, String defaultValue) {
        return new DWRdbmsField(name, "STRING", size, 0, isNullable, isPrimaryKey, defaultValue);
    }

    /**
     * 範例 defaultValue : "0"
     */
    public static DWRdbmsField createIntegerField(String name, int size, String defaultValue) {
        return new DWRdbmsField(name, "INT", size, 0, defaultValue);
    }

    /**
     * 建立Rdbms資料表Integer欄位屬性
     *
     * @param name         欄位名稱
     * @param size         欄位長度
     * @param primaryKey   是否為主鍵
     * @param nullable     是否允許空值
     * @param defaultValue 預設值
     * @return DWRdbmsField
     */
    public static DWRdbmsField createIntegerField(String name, int size, boolean nullable, boolean primaryKey, String defaultValue) {
        // Delegates with versionControl set to false; the arguments run nullable then primaryKey,
        // the same order as the six-argument overload.
        return createIntegerField(name, size, nullable, primaryKey, false, defaultValue);
    }

    public static DWRdbmsField createIntegerField(String name, int size, boolean nullable, boolean primaryKey, boolean versionControl, String defaultValue) {
        // Of these factories, only this one sets the version-control flag.
        return new DWRdbmsField(name, "INT", size, 0, nullable, primaryKey, versionControl, defaultValue);
    }

    public static DWRdbmsField createDecimalField(String name, int size, boolean nullable, int scale, String defaultValue) {
        // Scale comes after nullable in this signature but goes to the constructor before it, so
        // ("AMT", 18, true, 2, "0") yields a DECIMAL column with size 18, scale 2 and nullable
        // true.
        return new DWRdbmsField(name, "DECIMAL", size, scale, nullable, defaultValue);
    }

    public static DWRdbmsField createDateField(String name, String defaultValue) {
        // Date, datetime and boolean factories pass no size or scale.
        return new DWRdbmsField(name, "DATE", defaultValue);
    }

    public static DWRdbmsField createDateField(String name, boolean isNullable, String defaultValue) {
        return new DWRdbmsField(name, "DATE", isNullable, defaultValue);
    }

    public static DWRdbmsField createDateField(String name, boolean isNullable, boolean isPrimaryKey, String defaultValue) {
        return new DWRdbmsField(name, "DATE", isNullable, isPrimaryKey, defaultValue);
    }

    public static DWRdbmsField createDatetimeField(String name, String defaultValue) {
        return new DWRdbmsField(name, "DATETIME", defaultValue);
    }

    public static DWRdbmsField createDatetimeField(String name, boolean isNullable, String defaultValue) {
        return new DWRdbmsField(name, "DATETIME", isNullable, defaultValue);
    }

    public static DWRdbmsField createDatetimeField(String name, boolean isNullable, boolean isPrimaryKey, String defaultValue) {
        return new DWRdbmsField(name, "DATETIME", isNullable, isPrimaryKey, defaultValue);
    }

    public static DWRdbmsField createBooleanField(String name, String defaultValue) {
        return new DWRdbmsField(name, "BOOLEAN", defaultValue);
    }

    /**
     * 建立Rdbms資料表JSON欄位屬性
     *
     * @param name        欄位名稱
     * @param size        欄位長度
     * @param primaryKey  是否為主鍵
     * @param nullable    是否允許空值
     * @param defaultValue 預設值
     * @return DWRdbmsField
     */
    public static DWRdbmsField createJsonField(String name, int size, boolean nullable, boolean primaryKey, String defaultValue) {
        return new DWRdbmsField(name, "JSON", size, 0, nullable, primaryKey, defaultValue);
    }

    @Deprecated
    public static DWRdbmsOneToManyField createOneToManyField(String detailTableName) {
        // Uses the detail table name as the field name as well, so
        // createOneToManyField("ORDER_LINE") builds the same field as
        // createOneToManyField("ORDER_LINE", "ORDER_LINE").
        return new DWRdbmsOneToManyField(detailTableName, detailTableName);
    }

    @Deprecated
    public static DWRdbmsOneToManyField createOneToManyField(String name, String detailTableName) {
        return new DWRdbmsOneToManyField(name, detailTableName);
    }
}
