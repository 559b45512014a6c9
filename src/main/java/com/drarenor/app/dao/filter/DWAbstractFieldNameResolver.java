/*
 * Base type for resolving a data row's real field name.
 */
package com.drarenor.app.dao.filter;

import com.drarenor.app.data.DWDataRow;

public abstract class DWAbstractFieldNameResolver {
    /**
     * 获取所需要自动插入的字段
     */
    public abstract String getRealName(DWDataRow dataRow);
}
