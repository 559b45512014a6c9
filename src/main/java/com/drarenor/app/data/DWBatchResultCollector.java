/*
 * Collects failure and warning messages for a batch run, grouped by a record key, and builds a
 * DWBatchResult from them. Each add call first makes sure a DWFailedRecord exists for the key in
 * records. It then appends a DWCheckItem to that key's list in checkItemGroup and raises the fail
 * or warning count on batchResult. Calls with several keys join them through
 * DWRecordKeys.generateKey, so the items land under the same key as the record. getBatchResult
 * copies the counts and the time and attaches each record's grouped items.
 */
package com.drarenor.app.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 但需要收集失败纪录和警告纪录,可以使用该类
 */
public class DWBatchResultCollector {
	/**
	 * Only its counts and time are used. Failed records are assembled separately in
	 * getBatchResult.
	 */
	DWBatchResult batchResult = new DWBatchResult();
	List<DWFailedRecord> records = new ArrayList<DWFailedRecord>();
	/**
	 * Maps each record key to every check item added under it, both base and warning items.
	 */
	Map<String, List<DWCheckItem>> checkItemGroup = new HashMap<String, List<DWCheckItem>>();
	
	/**
	 * 初始化时间
	 */
	public void markBatchTime() {
		// The result carries a time only if this is called; otherwise getBatchResult copies null.
		batchResult.setTime(formatBatchTime(Calendar.getInstance().getTime()));
	}

	private String formatBatchTime(Date batchTime) {
		// A new formatter is made on each call, and it uses the default time zone with a 24-hour
		// clock.
		SimpleDateFormat batchTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return batchTimeFormat.format(batchTime);
	}

	public void increaseWarningCount() {
		int warningCount = batchResult.getWarningCount();
		warningCount++;
		batchResult.setWarningCount(warningCount);
	}

	public void increaseFailCount() {
		int failCount = batchResult.getFailCount();
		failCount++;
		batchResult.setFailCount(failCount);
	}

	/**
	 * With exactly three strings, Java picks the (key, title, content) overload over this varargs
	 * one, because a method without varargs is preferred.
	 */
	public void addFailedRecord(String title, String content, String... keys){
		createFailRecord(keys);
		createCheckItems(title, content, keys);
	}

	public void addFailedRecord(String key, String title, String content){
		createFailRecord(key);
		createCheckItems(key, title, content);
	}

	/**
	 * Warnings also create a DWFailedRecord, so a key that has only warnings still appears in the
	 * failed records.
	 */
	public void addWarningRecord(String title, String content, String... keys){
		createFailRecord(keys);
		createWarningItems(title, content, keys);
	}

	public void addWarningRecord(String key, String title, String content){
		createFailRecord(key);
		createWarningItems(key, title, content);
	}

	public void createFailRecord(String... keys){
		DWFailedRecord recordInKey = null;
		for(DWFailedRecord record : records){
			// This calls DWFailedRecord.equals(String...), which compares generated keys, not
			// Object.equals.
			if(record.equals(keys)){
				recordInKey = record;
				break;
			}
		}
		if(recordInKey == null){
			// Repeated keys reuse the existing record, so each key gets one record no matter how
			// many items it has.
			recordInKey = new DWFailedRecord(keys);
			records.add(recordInKey);
		}
	}

	public void createFailRecord(String key){
		DWFailedRecord recordInKey = null;
		for(DWFailedRecord record : records){
			if(record.getKey().equals(key)){
				recordInKey = record;
				break;
			}
		}
		if(recordInKey == null){
			recordInKey = new DWFailedRecord(key);
			records.add(recordInKey);
		}
	}

	public void createCheckItems(String title, String content, String... keys){
		// Joins the keys the same way DWFailedRecord does, so the item group and the record share
		// one key.
		String targetKey = DWRecordKeys.generateKey(keys);
		createCheckItems(targetKey, title, content);
	}

	public void createCheckItems(String key, String title, String content){
		List<DWCheckItem> checkItems = null;
		if(checkItemGroup.containsKey(key)){
			checkItems = checkItemGroup.get(key);
		}else{
			checkItems = new ArrayList<DWCheckItem>();
		}
		// Each call adds one item and adds one to the fail count. Three errors on one key give
		// failCount 3 but a single record.
		checkItems.add(new DWCheckItem(title, content, "base"));
		checkItemGroup.put(key, checkItems);
		increaseFailCount();
	}

	public void createWarningItems(String title, String content, String... keys){
		String targetKey = DWRecordKeys.generateKey(keys);
		createWarningItems(targetKey, title, content);
	}

	public void createWarningItems(String key, String title, String content){
		List<DWCheckItem> checkItems = null;
		if(checkItemGroup.containsKey(key)){
			checkItems = checkItemGroup.get(key);
		}else{
			checkItems = new ArrayList<DWCheckItem>();
		}
		// Same as createCheckItems, except the item is tagged "warning" and counted in
		// warningCount instead of failCount.
		checkItems.add(new DWCheckItem(title, content, "warning"));
		checkItemGroup.put(key, checkItems);
		increaseWarningCount();
	}

	public boolean haveFailRecord(String... keys){
		String targetKey = DWRecordKeys.generateKey(keys);
		return haveFailRecord(targetKey);
	}

	public boolean haveFailRecord(String key){
		// Any item under the key counts, including warnings, so a key with only warnings returns
		// true here.
		List<DWCheckItem> checkItems = checkItemGroup.get(key);
		if(checkItems == null){
			return false;
		}
		return (checkItems.size() > 0);
	}

	public boolean haveFailRecord(){
		boolean haveFail = false;
		// True as soon as any key has an item. Warning-only keys also make this true.
		for(List<DWCheckItem> checkItems : checkItemGroup.values()){
			if(!checkItems.isEmpty()){
				haveFail = true;
				break;
			}
		}
		return haveFail;
	}

	public boolean haveNoFailRecord(){
		return !haveFailRecord();
	}

	public DWBatchResult getBatchResult(){
		// Counts and time are copied into a new result. Each record, however, gets the collector's
		// own item list, so later adds to that key show up in it.
		DWBatchResult result = new DWBatchResult();
		result.setFailCount(batchResult.getFailCount());
		result.setWarningCount(batchResult.getWarningCount());
		result.setTime(batchResult.getTime());

		List<DWFailedRecord> resultRecords = new ArrayList<DWFailedRecord>();
		for(DWFailedRecord record : records){
			String key = record.getKey();
			// Rebuilds the key array from the record's stored keys. Items are looked up by the
			// stored key, which matches the key used in checkItemGroup.
			String[] keys = DWRecordKeys.convertKeys(record.getKeys());
			// A record with no items under its key gets an empty list, through the null check in
			// DWFailedRecord.
			resultRecords.add(new DWFailedRecord(checkItemGroup.get(key), keys));
		}
		result.setFailedRecords(resultRecords);
		return result;
	}

	/**
	 * Converts any object whose JSON shape matches DWBatchResult by a round trip through Gson,
	 * with nulls kept. A null input returns null.
	 */
	public static DWBatchResult getBatchResult(Object object) throws Exception {
		DWBatchResult result = null;
		if (object != null) {
			Gson gsonParser = new GsonBuilder().serializeNulls().create();
			String objectJson = gsonParser.toJson(object);
			result = gsonParser.fromJson(objectJson, DWBatchResult.class);
		}
		return result;
	}
}
