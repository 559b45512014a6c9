/*
 * Holds the insert and update management field mappings as plain strings; one instance sits inside
 * the shared default DAO properties, and nothing here parses them.
 */
package com.drarenor.app.dao.properties;

public class DWDaoMgmtFieldProperties {

    /**
     * Mappings such as "create_by:userId,create_date:$datetime"; null until set.
     */
    private String mgmtFieldInsertMappings;
    /**
     * Same form as the insert mappings but used on update; null until set.
     */
    private String mgmtFieldUpdateMappings;

    public String getMgmtFieldInsertMappings() {
        return mgmtFieldInsertMappings;
    }

    public void setMgmtFieldInsertMappings(String mgmtFieldInsertMappings) {
        this.mgmtFieldInsertMappings = mgmtFieldInsertMappings;
    }

    public String getMgmtFieldUpdateMappings() {
        return mgmtFieldUpdateMappings;
    }

    public void setMgmtFieldUpdateMappings(String mgmtFieldUpdateMappings) {
        this.mgmtFieldUpdateMappings = mgmtFieldUpdateMappings;
    }
}
