/*
 * Static lookups of per-table RDBMS metadata from DWMetadataContainer. One returns the
 * version-control setting for a table name. The other returns the primary key column names for a
 * DWDataTable.
 */
package com.drarenor.app.data;

import com.drarenor.app.metadata.DWMetadataContainer;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DWDataSetUtils {
    private static Log log = LogFactory.getLog(DWDataSetUtils.class);

    public static String getVersionControl(String tableName){
        DWRdbmsMetadata metadata = DWMetadataContainer.get(tableName, DWRdbmsMetadata.class);
        // Requires metadata registered under this name. A null lookup would end in a
        // NullPointerException here.
        return  metadata.getVersionControl();
    }

    public static Collection<String> getPrimaryKey(DWDataTable dataTable){
        DWRdbmsMetadata metadata = DWMetadataContainer.get(dataTable.getName(), DWRdbmsMetadata.class);
        return metadata.getPrimaryKeys();
    }
}
