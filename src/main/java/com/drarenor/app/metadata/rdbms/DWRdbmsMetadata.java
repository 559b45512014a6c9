package com.drarenor.app.metadata.rdbms;

import com.drarenor.app.metadata.DWField;
import com.drarenor.app.metadata.DWMetadata;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * The metadata of a table.
 */
public class DWRdbmsMetadata extends DWMetadata<DWRdbmsField> {

    public DWRdbmsMetadata(String name) {
        super(name);
    }

    /**
     * The key fields' names, in field order.
     */
    public Collection<String> getPrimaryKeys() {
        return getFields().stream().filter(DWRdbmsField::isPrimaryKey).map(DWField::getName).collect(Collectors.toList());
    }

    /**
     * The name of the field that holds the row's version, or null.
     */
    public String getVersionControl() {
        return getFields().stream().filter(DWRdbmsField::isVersionControl).map(DWField::getName).findFirst().orElse(null);
    }
}
