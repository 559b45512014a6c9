package com.drarenor.app.data.generator;

/**
 * Gives the current time as a java.sql.Date.
 */
public final class DWSQLDateValueGenerator {

    DWSQLDateValueGenerator() {}

    public static java.sql.Date generate() {
        return new java.sql.Date(System.currentTimeMillis());
    }
}
