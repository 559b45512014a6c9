/*
 * Gives one shared settings object through getDefaultProperties. Its management field and
 * desensitize settings objects are made once and never replaced, so callers change settings on the
 * objects returned.
 */
package com.drarenor.app.dao.properties;

/**
 * The DAO's settings; one default instance is shared.
 */
public class DWDaoProperties {
    /**
     * Created when the class loads, so every caller sees this same instance.
     */
    private static final DWDaoProperties defaultProperties = new DWDaoProperties();

    private final DWDaoMgmtFieldProperties mgmtFieldProperties = new DWDaoMgmtFieldProperties();
    private final DWDaoResultSetDesensitizeProperties resultSetDesensitizeProperties = new DWDaoResultSetDesensitizeProperties();

    public static DWDaoProperties getDefaultProperties() {
        return defaultProperties;
    }

    public DWDaoMgmtFieldProperties getMgmtFieldProperties() {
        return mgmtFieldProperties;
    }

    public DWDaoResultSetDesensitizeProperties getResultSetDesensitizeProperties() {
        return resultSetDesensitizeProperties;
    }
}
