package com.drarenor.app.data;

/**
 * Options handed to a SQL operation and its filters.
 */
public interface IDWSQLOptions {
    Object get(String key, Object defaultValue);
}
