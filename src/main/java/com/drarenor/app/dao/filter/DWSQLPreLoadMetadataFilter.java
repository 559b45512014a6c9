/*
 * Before a query runs, asks DWMetadataContainer for the relational metadata of the query's table.
 * For a dataset operation it does the same for each cascading reference. A failure is logged as a
 * warning and never stops the query; the SQL and data-row overloads do nothing.
 */
package com.drarenor.app.dao.filter;

import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWSqlInfo;
import com.drarenor.app.data.DWCascadeQueryInfo;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.data.IDWSQLOptions;
import com.drarenor.app.metadata.DWMetadataContainer;
import com.drarenor.app.metadata.rdbms.DWRdbmsMetadata;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DWSQLPreLoadMetadataFilter implements IDWSQLFilter {
    private static Log log = LogFactory.getLog(DWSQLPreLoadMetadataFilter.class);
    @Override
    public void doFilter(DWSqlInfo sqlInfo, IDWSQLOptions options) {

    }

    @Override
    public void doFilter(DWQueryInfo queryInfo, IDWSQLOptions options) {

        // A null or empty table name returns at once, so cascading references are skipped as well.
        if (queryInfo.getTableName() == null || queryInfo.getTableName().isEmpty())
            return;

        tryLoadMetadata(queryInfo.getTableName());

        if(options instanceof DWDataSetOperationOption) {
            List<DWCascadeQueryInfo> cascadeQueryInfoList = ((DWDataSetOperationOption) options).getCascadingQueryList();
            // Each reference is loaded on its own, so one failure does not stop the others.
            cascadeQueryInfoList.stream().forEach(c -> {tryLoadMetadata(c.getReference());});
        }

    }

    @Override
    public void doFilter(DWDataRow dataRow, IDWSQLOptions options) {

    }

    /**
     * Called only so the container loads the metadata; the returned value is discarded.
     */
    private void tryLoadMetadata(String name) {
        try {
            DWMetadataContainer.get(name, DWRdbmsMetadata.class);
        }
        catch (Exception e){
            log.warn(String.format("DWSQLPreLoadMetadataFilter try load metadata(name=%s) failed!", name), e);
        }
    }
}
