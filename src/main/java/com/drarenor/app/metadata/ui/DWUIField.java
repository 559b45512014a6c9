/*
 * UI field metadata. The full constructor names the field and attaches six value attributes: table
 * name, length, nullability, format, enum range and resource, each under its DWUIAttributes key.
 */
package com.drarenor.app.metadata.ui;

import com.drarenor.app.metadata.DWField;
import com.drarenor.app.metadata.DWValueAttribute;

public class DWUIField extends DWField {

    public DWUIField() {
    }

    public DWUIField(String programNo, String fieldName, String tableName, int length, boolean nullable, String format, String enumRange, String resource) {
        super(fieldName);
        addAttribute(DWValueAttribute.create(tableName, DWUIAttributes.UI_TABLE_NAME));
        addAttribute(DWValueAttribute.create(length, DWUIAttributes.UI_LENGTH));
        addAttribute(DWValueAttribute.create(nullable, DWUIAttributes.UI_NULLABLE));
        addAttribute(DWValueAttribute.create(format, DWUIAttributes.UI_FORMAT));
        addAttribute(DWValueAttribute.create(enumRange, DWUIAttributes.UI_ENUM));
        addAttribute(DWValueAttribute.create(resource, DWUIAttributes.UI_RESOURCE));
    }

}
