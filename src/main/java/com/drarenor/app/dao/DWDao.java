/*
 * Runs updates and queries through the QueryRunner given at construction. A query's rows come back
 * as one map per row, then pass through the desensitizationers named in the shared default DAO
 * properties.
 */
package com.drarenor.app.dao;

import com.drarenor.app.dao.desensitization.IDWResultSetDesensitizationer;
import com.drarenor.app.dao.properties.DWDaoProperties;
import com.drarenor.app.data.IDWSQLOptions;

import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.MapListHandler;
import org.springframework.util.StringUtils;

/**
 * Runs SQL with its parameters through a QueryRunner.
 */
public class DWDao {
    private final QueryRunner queryRunner;

    public DWDao(QueryRunner queryRunner) {
        this.queryRunner = queryRunner;
    }

    public int update(IDWSQLOptions option, String sql, Object... params) throws Exception {
        return queryRunner.update(sql, params);
    }

    /**
     * The result passes through every desensitizationer whose class is named, comma-separated, in
     * the default result set desensitize properties.
     */
    public List<Map<String, Object>> select(IDWSQLOptions option, String sql, Object... params) throws Exception {
        List<Map<String, Object>> result = queryRunner.query(sql, new MapListHandler(), params);
        // Read on every call, so a change to the shared default properties applies to the next
        // select.
        String classNames = DWDaoProperties.getDefaultProperties().getResultSetDesensitizeProperties().getResultSetDesensitizationerClassNames();
        if (StringUtils.hasText(classNames)) {
            for (String className : classNames.split(",")) {
                // A fresh instance per name on every call, made through its no-argument
                // constructor; a class that is not a desensitizationer fails the cast.
                IDWResultSetDesensitizationer desensitizationer = (IDWResultSetDesensitizationer) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
                // Chained: with "A, B" the rows go through A, and B gets A's output.
                result = desensitizationer.desensitizeGeneric(result, option);
            }
        }
        return result;
    }
}
