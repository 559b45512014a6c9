/*
 * A DWRecord that carries a list of DWCheckItem and is identified by a key list and one key
 * string. The varargs constructors derive that key with DWRecordKeys.generateKey; the single-key
 * constructors store the key as given. Constructors that take a list replace null with an empty
 * list.
 */
package com.drarenor.app.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DWFailedRecord extends DWRecord {
	private List<DWCheckItem> checkItems;

	public DWFailedRecord(String ... keys) {
		setKeys(Arrays.asList(keys));
		setKey(DWRecordKeys.generateKey(keys));
		checkItems = new ArrayList<DWCheckItem>();
	}

	/**
	 * A call with exactly one String picks this constructor over the varargs one, so the key is
	 * stored as given rather than generated.
	 */
	public DWFailedRecord(String key) {
		setKey(key);
		setKeys(new ArrayList<String>());
		getKeys().add(key);
		checkItems = new ArrayList<DWCheckItem>();
	}

	public DWFailedRecord(List<DWCheckItem> checkItems, String... keys) {
		setKeys(Arrays.asList(keys));
		setKey(DWRecordKeys.generateKey(keys));
		this.checkItems = checkItems;
		if (checkItems == null){
			this.checkItems = new ArrayList<DWCheckItem>();
		}
	}

	public DWFailedRecord(String key, List<DWCheckItem> checkItems) {
		setKey(key);
		setKeys(new ArrayList<String>());
		getKeys().add(key);
		this.checkItems = checkItems;
		if (this.checkItems == null){
			this.checkItems = new ArrayList<DWCheckItem>();
		}
	}

	/**
	 * This overloads equals by parameter type and does not override Object.equals. It regenerates
	 * the key from the stored key list and compares it with the key generated from targetKeys.
	 */
	public boolean equals(String ... targetKeys){
		String recordKey = DWRecordKeys.generateKey(getKeys());
		String targetKey = DWRecordKeys.generateKey(targetKeys);
		return recordKey.equals(targetKey);
	}

	public List<DWCheckItem> getCheckItems(){
		return checkItems;
	}

	public void setCheckItems(List<DWCheckItem> checkItems){
		this.checkItems = checkItems;
	}
}
