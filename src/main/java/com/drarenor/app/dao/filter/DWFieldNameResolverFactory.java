/*
 * When the class loads, it creates one resolver per enum constant by reflection. Each is
 * registered under the constant's placeholder name, such as ${primaryKey}. getResolver then hands
 * out these shared single instances, or null for an unregistered name.
 */
package com.drarenor.app.dao.filter;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DWFieldNameResolverFactory  {

    private static Log log = LogFactory.getLog(DWFieldNameResolverFactory.class);
    /**
     * Written only in the static block, so every caller shares the same resolver objects.
     */
    private static Map<String,DWAbstractFieldNameResolver> map ;

    public enum fieldNameEnum {
        PRIMAEY_KEY("${primaryKey}", "com.drarenor.app.dao.filter.DWPrimaryKeyFieldNameResolver");

        private final String fieldName ;
        private final String className ;
        fieldNameEnum(String fieldName,String className) {
            this.fieldName = fieldName;
            this.className = className;
        }
    }

    static {
        map = new HashMap<>();
        // If loading fails, the error is logged and only the entries put before the failure stay,
        // so later lookups for the rest return null.
        try {
            for (fieldNameEnum entry : fieldNameEnum.values()) {
                // The class needs an accessible no-argument constructor for newInstance to work.
                map.put(entry.fieldName,(DWAbstractFieldNameResolver)Class.forName(entry.className).newInstance());
            }
        } catch (Exception e) {
            log.error("DWFieldNameResolverFactory初始化异常：",e);

        }

    }
    public static DWAbstractFieldNameResolver getResolver(String name) {
        return map.get(name);
    }
}
