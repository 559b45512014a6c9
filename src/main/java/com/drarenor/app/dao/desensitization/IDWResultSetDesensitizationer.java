/*
 * Contract for masking query results, either as a single value or as a whole DWDataTable.
 */
package com.drarenor.app.dao.desensitization;

import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.data.IDWSQLOptions;

public interface IDWResultSetDesensitizationer {
	<T> T desensitizeGeneric(T value, IDWSQLOptions options);
	DWDataTable desentizeDWDataTable(DWDataTable table, IDWSQLOptions options);
}
