package com.drarenor.app.data.generator;

import com.drarenor.app.data.DWDataRow;

/**
 * Generates a field value for a row.
 */
public interface IDWFieldValueGenerator {
    Object generate(DWDataRow dataRow);
}
