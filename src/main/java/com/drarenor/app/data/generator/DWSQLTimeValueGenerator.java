package com.drarenor.app.data.generator;

/**
 * Gives the current time as a java.sql.Time.
 */
public final class DWSQLTimeValueGenerator {

    DWSQLTimeValueGenerator() {}

    public static java.sql.Time generate() {
        return new java.sql.Time(System.currentTimeMillis());
    }
}
