package com.drarenor.app.data;

import java.util.Arrays;
import java.util.List;

/**
 * Joins the parts of a record key into one key; a single part gives itself.
 */
public final class DWRecordKeys {
    private static final String SEPARATOR = ";";

    DWRecordKeys() {}

    public static String generateKey(String... keys) {
        return generateKey(Arrays.asList(keys));
    }

    public static String generateKey(List<String> keys) {
        return String.join(SEPARATOR, keys);
    }

    public static String[] convertKeys(List<String> keys) {
        return keys.toArray(new String[0]);
    }
}
