package com.drarenor.app.data;

import java.util.Map;

/**
 * Turns a data set into a map.
 */
public interface DWDataSetConverter {
    Map<String, Object> toMap(DWDataSet dataset);
}
