/*
 * The two index kinds, unique and plain, each holding its name.
 */
package com.drarenor.app.ddl.enums;

public enum IndexEnum {
    UNIQUE_INDEX("UNIQUE_INDEX"),
    INDEX("INDEX"),
    ;

    private String name;

    private IndexEnum(String name) {
        this.name = name;
    }

}
