/*
 * Holds one configurable string of result-set desensitizationer class names. It starts as null
 * until the setter is called, and the getter returns whatever was last set.
 */
package com.drarenor.app.dao.properties;

public class DWDaoResultSetDesensitizeProperties {

    private String resultSetDesensitizationerClassNames = null;

    public String getResultSetDesensitizationerClassNames(){
        return this.resultSetDesensitizationerClassNames;
    }

    public void setResultSetDesensitizationerClassNames(String resultSetDesensitizationerClassNames){
        this.resultSetDesensitizationerClassNames = resultSetDesensitizationerClassNames;
    }
}
