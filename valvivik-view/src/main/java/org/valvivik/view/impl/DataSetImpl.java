/*
 * Holds a page of records with per-record state, old values and detail DataSets. Records are kept
 * in insertion order in a list, and each gets a RecordWrapper stored in a map keyed by
 * ObjectUtils.identityToString, so lookups go by object identity rather than equals. Callers add
 * records through addRecord and later reach a record's wrapper through the record object itself.
 * The paging fields and the parameters and properties objects are plain holders.
 */
package org.valvivik.view.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.valvivik.view.DataSet;
import org.valvivik.view.RecordWrapper;

public class DataSetImpl implements DataSet {

	private List records;
	
	/**
	 * A LinkedHashMap, so the filtered getRecords variants return records in insertion order.
	 */
	private Map wrapperMap;

	private int pageCount;

	private int pageSize;

	private int pageIndex;

	private int recordCount;
	
	private Object parameters;
	
	private Object properties;
	
	
	public DataSetImpl() {
		records = new ArrayList();
		wrapperMap = new LinkedHashMap();
		// The page index starts at 1; the other counts start at 0.
		pageIndex = 1;
	}

	public RecordWrapper addRecord(Object record) throws Exception {
		RecordWrapper wrapper = new RecordWrapper(record);
		records.add(record);
		// identityToString combines the class name and the identity hash, so two equal but
		// distinct objects get separate wrappers. Adding the same instance twice lists it twice
		// but keeps only the newer wrapper.
		wrapperMap.put(ObjectUtils.identityToString(record), wrapper);
		return wrapper;
	}
	
	public void addRecords(Collection records) throws Exception {
		for (Iterator iter = records.iterator(); iter.hasNext();) {
			addRecord(iter.next());
		}
	}

	public void bindOldRecord(Object record, Object oldRecord) throws Exception {
		RecordWrapper wrapper = getRecordWrapper(record);
		wrapper.setOldRecord(oldRecord);
	}

	/**
	 * Returns null for a record that was never added.
	 */
	public Object getOldRecord(Object record) {
		RecordWrapper wrapper = getRecordWrapper(record);
		if (wrapper != null)
			return wrapper.getOldRecord();
		return null;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public Object getParameters() {
		return parameters;
	}

	public int getRecordCount() {
		return recordCount;
	}

	/**
	 * Returns the live list, so objects added to it directly get no wrapper.
	 */
	public Collection getRecords() {
		return records;
	}
	
	public Collection getRecords(int state) {
		// 0: all records; 10: all records except those in state 300
		if (state == ALL)
			return getRecords();
		else if (state == VISIBLE) {
			List ls = new ArrayList();
			Collection wrappers = wrapperMap.values();
			for (Iterator iter = wrappers.iterator(); iter.hasNext();) {
				RecordWrapper wr = (RecordWrapper) iter.next();
				if (wr.getState() != DELETED)
					ls.add(wr.getRecord());
			}
			return ls;
		}
		
		// 20: changed records, with a state above UNCHANGE; otherwise records in exactly the given state
		List ls = new ArrayList();
		Collection wrappers = wrapperMap.values();
		for (Iterator iter = wrappers.iterator(); iter.hasNext();) {
			RecordWrapper wr = (RecordWrapper) iter.next();
			if (state == CHANGED) {
				if (wr.getState() > UNCHANGE)
					ls.add(wr.getRecord());
			} else {
				if (wr.getState() == state)
					ls.add(wr.getRecord());
			}
		}
		return ls;
	}
	
	public int getRecordState(Object record) {
		RecordWrapper wrapper = getRecordWrapper(record);
		if (wrapper != null)
			return wrapper.getState();
		// -1 marks a record that was never added.
		return -1;
	}
	
	
	public DataSet getDetailDataSet(Object record, String detailDataSetId) {
		RecordWrapper wrapper = getRecordWrapper(record);
		if (wrapper != null)
			return wrapper.getDetailDataSet(detailDataSetId);
		return null;
	}
	

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setParameters(Object parameters) {
		this.parameters = parameters;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
	
	/**
	 * The record must have been added through addRecord, as with bindOldRecord, because the
	 * wrapper is used without a null check.
	 */
	public void setRecordState(Object record, int state) {
		RecordWrapper wrapper = getRecordWrapper(record);
		wrapper.setState(state);
	}
	
	public RecordWrapper getRecordWrapper(Object record) {
		return (RecordWrapper) wrapperMap.get(ObjectUtils.identityToString(record));
	}

	public Object getProperties() {
		return properties;
	}

	public void setProperties(Object properties) {
		this.properties = properties;
	}

	
	
} // end of class DataSetImpl
