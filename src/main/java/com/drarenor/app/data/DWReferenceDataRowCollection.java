package com.drarenor.app.data;

/**
 * A row collection that refers to rows of another table.
 */
public class DWReferenceDataRowCollection extends DWDataRowCollection {
}
