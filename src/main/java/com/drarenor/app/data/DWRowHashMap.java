package com.drarenor.app.data;

import java.util.LinkedHashMap;

/**
 * The data of one row: a HashMap that keeps its columns in order.
 */
public class DWRowHashMap extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
