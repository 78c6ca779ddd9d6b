/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.bstek.dorado.utils.variant.VariantSet;

/** A row of values with its state: 0 none, 1 new, 2 deleted, 3 modified. */
public class Record implements Serializable {
	private final VariantSet values = new VariantSet();
	private int state;
	private Record oldRecord;
	private final Map detailRecords = new HashMap();

	public VariantSet values() {
		return values;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Object getValue(String name) {
		return values.getValue(name);
	}

	/** The first change to an unchanged record keeps a copy of it and marks it modified. */
	public void setValue(String name, Object value) {
		if (state == 0) {
			oldRecord = new Record();
			oldRecord.values.putAll(values);
			state = 3;
		}
		values.setValue(name, value);
	}

	Record getOldRecord() {
		return oldRecord;
	}

	public Map toDO() {
		Map map = new LinkedHashMap();
		for (Iterator iter = values.names().iterator(); iter.hasNext();) {
			String name = (String) iter.next();
			map.put(name, values.getValue(name));
		}
		return map;
	}

	/** This record's own detail records in the detail dataset of that id. */
	public RecordSet getDetailRecords(String detailDatasetId) {
		RecordSet recordSet = (RecordSet) detailRecords.get(detailDatasetId);
		if (recordSet == null) {
			recordSet = new RecordSet();
			detailRecords.put(detailDatasetId, recordSet);
		}
		return recordSet;
	}

	void resetState() {
		state = 0;
		oldRecord = null;
		for (Iterator iter = detailRecords.values().iterator(); iter.hasNext();)
			((RecordSet) iter.next()).resetRecordsState();
	}
}
