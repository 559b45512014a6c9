/*
 * Checks only query infos. It gathers the select objects, the order-by entries and the main
 * condition, then walks them recursively. Each string found goes through
 * DWFieldRegexUtils.isSQLInjection, and the first match throws a RuntimeException that aborts the
 * query. The check runs only when the flag or the per-call option allows it.
 */
package com.drarenor.app.dao.filter;

import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWQueryExists;
import com.drarenor.app.dao.DWQueryField;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryOrderby;
import com.drarenor.app.dao.DWSqlInfo;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.IDWSQLOptions;
import com.drarenor.app.sql.DWFieldRegexUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class DWSQLInjectionCheckFilter implements IDWSQLFilter {

	public static String OPTION_CHECK_SQL_INJECTION_ENABLED = "checkSqlInjectionEnabled";
	/**
	 * The default, used when options are null or lack the key.
	 */
	private boolean isCheckSqlInjection;

	public void setCheckSqlInjection(boolean checkSqlInjection) {
		isCheckSqlInjection = checkSqlInjection;
	}

	@Override
	public void doFilter(DWSqlInfo sqlInfo, IDWSQLOptions options) {
		// do nothing
	}

	@Override
	public void doFilter(DWQueryInfo queryInfo, IDWSQLOptions options) {
		if (!isEnabled(options)) {
			return;
		}

		List<Object> checkObjects = packageCheckObject(queryInfo);
		SqlInjectionVerification verification = new SqlInjectionVerification(checkObjects);
		verification.checkSqlInjection();
	}

	@Override
	public void doFilter(DWDataRow dataRow, IDWSQLOptions options) {
		// do nothing
	}

	/**
	 * Parts that are null are skipped; the main condition goes in as one object and its items are
	 * walked later.
	 */
	public List<Object> packageCheckObject(DWQueryInfo queryInfo) {
		List<Object> checkObjects = new ArrayList<>();
		// SELECT属性
		List<Object> fields = queryInfo.getSelectObjects();
		if (Objects.nonNull(fields)) {
			checkObjects.addAll(fields);
		}
		// 排序条件
		List<DWQueryOrderby> orderByList = queryInfo.getOrderfields();
		if (Objects.nonNull(orderByList)) {
			checkObjects.addAll(orderByList);
		}
		// 主条件表达式
		DWQueryCondition condition = queryInfo.getCondition();
		if (Objects.nonNull(condition)) {
			checkObjects.add(condition);
		}
		return checkObjects;
	}

	private boolean isEnabled(IDWSQLOptions options) {
		if (options == null) {
			return isCheckSqlInjection;
		}
		// The option overrides the flag either way; for example, flag false and option true still
		// runs the check.
		return (Boolean) options.get(OPTION_CHECK_SQL_INJECTION_ENABLED, isCheckSqlInjection);
	}

	public static class SqlInjectionVerification {
		private List<Object> checkObj;

		public SqlInjectionVerification(List<Object> checkObj) {
			this.checkObj = checkObj;
		}

		// 检测列表
		private <T> void checkList(List<T> list) {
			if (Objects.nonNull(list)) {
				for (Object t : list) {
					checkSqlInjection(t);
				}
			}
		}

		public void checkSqlInjection() {
			checkList(checkObj);
		}

		/**
		 * Any type not listed here, such as a number or a DWQueryExists, is passed over without a
		 * check.
		 */
		public void checkSqlInjection(Object obj) {
			if (obj instanceof String) {
				checkSqlInjection((String) obj);
			} else if (obj instanceof DWQueryInfo) {
				checkSqlInjection((DWQueryInfo) obj);
			} else if (obj instanceof DWQueryOrderby) {
				checkSqlInjection((DWQueryOrderby) obj);
			} else if (obj instanceof DWQueryCondition) {
				checkSqlInjection((DWQueryCondition) obj);
			} else if (obj instanceof DWQueryField) {
				checkSqlInjection((DWQueryField) obj);
			} else if (obj instanceof DWQueryExists) {
				// pass
			}
		}
	
		private void checkSqlInjection(String str) {
			// Null and empty strings pass without a check.
			if (StringUtils.isEmpty(str)) {
				return;
			}
			if (DWFieldRegexUtils.isSQLInjection(str)) {
				throw new RuntimeException(String.format("SQL Injection:[%s]", str));
			}
		}

		/**
		 * A nested query is checked through its select objects only.
		 */
		private void checkSqlInjection(DWQueryInfo queryInfo) {
			checkList(queryInfo.getSelectObjects());
		}

		private void checkSqlInjection(DWQueryOrderby dwQueryOrderby) {
			// The name and direction are joined by a space, for example "id desc", and a null part
			// prints as "null".
			String orderByStr = dwQueryOrderby.getName() + " " + dwQueryOrderby.getOrderby();
			checkSqlInjection(orderByStr);
		}

		private void checkSqlInjection(DWQueryCondition queryCondition) {
			// Recursing into the items lets nested conditions be walked to any depth.
			checkList(queryCondition.getItems());
		}

		private void checkSqlInjection(DWQueryField queryField) {
			// Only the field's name is checked.
			checkSqlInjection(queryField.getName());
		}
	}

}
