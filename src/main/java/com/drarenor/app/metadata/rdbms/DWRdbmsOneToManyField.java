/*
 * Describes a one-to-many relationship as an RDBMS field of type "ONETOMANY". The constructor
 * stores the detail table in a relationship attribute. The other methods read the join columns and
 * the detail table back through the attribute registered under DWOneToManyAttribute.NAME.
 */
package com.drarenor.app.metadata.rdbms;

import java.util.Map;

@Deprecated
public class DWRdbmsOneToManyField extends DWRdbmsField {

    public DWRdbmsOneToManyField() {
    }

    public DWRdbmsOneToManyField(String name, String detailTableName) {
        super(name, "ONETOMANY", "");
        DWRdbmsRelationshipAttribute attribute = new DWRdbmsRelationshipAttribute(null, detailTableName);
        addAttribute(attribute);
    }

    /**
     * Returns this field so that several master/detail join-column pairs can be chained after
     * construction.
     */
    public DWRdbmsOneToManyField addJoinColumn(String masterFieldName, String detailFieldName) {
        DWOneToManyAttribute attribute = (DWOneToManyAttribute) this.getAttribute(DWOneToManyAttribute.NAME);
        attribute.addJoinColumn(masterFieldName, detailFieldName);
        return this;
    }

    public String getDetailTableName() {
        DWOneToManyAttribute attribute = (DWOneToManyAttribute) this.getAttribute(DWOneToManyAttribute.NAME);
        return attribute.getDetailTableName();
    }

    public Map<String, String> getJoinColumns() {
        DWOneToManyAttribute attribute = (DWOneToManyAttribute) this.getAttribute(DWOneToManyAttribute.NAME);
        return attribute.getJoinColumns();
    }

}
