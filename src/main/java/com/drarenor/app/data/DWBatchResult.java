/*
 * A serializable result of a batch run. It holds a formatted time string, the counts of failures
 * and warnings, the failed records with their check items, and an untyped datas payload.
 * DWBatchResultCollector fills it, and it can also be rebuilt from JSON.
 */
package com.drarenor.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DWBatchResult implements Serializable {
	private String time;
	private int failCount;
	private int warningCount;
	/**
	 * Starts as an empty list, so getFailedRecords is non-null unless null is passed to the
	 * setter.
	 */
	private List<DWFailedRecord> failedRecords = new ArrayList<DWFailedRecord>();
	private Object datas;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getFailCount() {
		return failCount;
	}
	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}
	public int getWarningCount() {
		return warningCount;
	}
	public void setWarningCount(int warningCount) {
		this.warningCount = warningCount;
	}
	public List<DWFailedRecord> getFailedRecords() {
		return failedRecords;
	}
	public void setFailedRecords(List<DWFailedRecord> failedRecords) {
		this.failedRecords = failedRecords;
	}
	public Object getDatas() {
		return datas;
	}
	public void setDatas(Object datas) {
		this.datas = datas;
	}

}
