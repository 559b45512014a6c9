package com.drarenor.app.metadata.rdbms;

/**
 * A one-to-many relationship between a master table and a detail table.
 */
public class DWRdbmsRelationshipAttribute extends DWOneToManyAttribute {
    private final String masterTableName;

    public DWRdbmsRelationshipAttribute(String masterTableName, String detailTableName) {
        super(detailTableName);
        this.masterTableName = masterTableName;
    }

    public String getMasterTableName() {
        return masterTableName;
    }
}
