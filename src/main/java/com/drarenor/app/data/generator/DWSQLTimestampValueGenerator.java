package com.drarenor.app.data.generator;

/**
 * Gives the current time as a java.sql.Timestamp.
 */
public final class DWSQLTimestampValueGenerator {

    DWSQLTimestampValueGenerator() {}

    public static java.sql.Timestamp generate() {
        return new java.sql.Timestamp(System.currentTimeMillis());
    }
}
