/*
 * Holds records in a list and, keyed by each record, a wrapper that carries its state, old record
 * and detail data sets. Each per-record call finds that wrapper by the record itself through
 * equals and hashCode, so records must go through addRecord first. Paging counts, parameters and
 * properties are stored exactly as given.
 */
package org.valvivik.view.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.valvivik.view.DataSet;
import org.valvivik.view.RecordWrapper;

public class DataSetImpl implements DataSet{
	/**
	 * Keeps every added record in add order, duplicates included.
	 */
	private List records = new ArrayList();
	/**
	 * Insertion-ordered, so filtered views follow add order; re-adding an equal record replaces
	 * its wrapper but keeps its first position.
	 */
	private Map wrapperMap = new LinkedHashMap();
	
	private int pageCount;
	private int pageSize;
	/**
	 * Starts at 1 until setPageIndex is called.
	 */
	private int pageIndex=1;
	private int recordCount;
	
	private Object parameters;
	private Object properties;
	
	public RecordWrapper addRecord(Object record) throws Exception {
		// If the constructor throws, neither collection has been changed yet.
		RecordWrapper wrapper = new RecordWrapper(record);
		this.records.add(record);
		this.wrapperMap.put(record, wrapper);
		return wrapper;
	}
	
	public void addRecords(Collection records) throws Exception{
		Iterator iter = records.iterator();
		while(iter.hasNext()){
			addRecord(iter.next());
		}
	}
	
	//binds the old (original) record to the given record
	public void bindOldRecord(Object record, Object oldRecord) throws Exception {
		// The record must have been added first; otherwise the lookup yields null and the next
		// line throws NullPointerException.
		RecordWrapper wrapper = (RecordWrapper)this.wrapperMap.get(record);
		wrapper.setOldRecord(oldRecord);
	}
	
	public Object getOldRecord(Object record){
		RecordWrapper wrapper = (RecordWrapper)this.wrapperMap.get(record);
		// A record never added gives null rather than an exception.
		if(wrapper!=null){
			return wrapper.getOldRecord();
		}else{
			return null;
		}
	}
	
	public int getPageCount() {
		return this.pageCount;
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public Object getParameters() {
		return this.parameters;
	}
	
	public int getRecordCount() {
		return this.recordCount;
	}

	public Collection getRecords() {
		// Returns the internal list itself, so records added through it get no wrapper.
		return this.records;
	}

	public Collection getRecords(int visibility) {
		
		//0: all records
		if(visibility==ALL){
			return getRecords();
		}
			
		//10: all records except those in state 300
		if(visibility==VISIBLE){
			// Built from the wrappers, so a record added twice appears once here but twice under
			// ALL.
			List ls = new ArrayList();
			Collection wrappers = this.wrapperMap.values();
			Iterator iter = wrappers.iterator();
			while(iter.hasNext()){
				RecordWrapper wrapper =(RecordWrapper)iter.next();
				if(wrapper.getState()!=DELETED){
					ls.add(wrapper.getRecord());
				}
			}
			return ls;
		}else{
			List ls = new ArrayList();
			Collection wrappers = this.wrapperMap.values();
			Iterator iter = wrappers.iterator();
			while(iter.hasNext()){
				RecordWrapper wrapper =  (RecordWrapper)iter.next();
				
				//20: changed records, with a state above UNCHANGE; otherwise records in exactly that state
				if(visibility==CHANGED){
					if(wrapper.getState() > UNCHANGE){
						ls.add(wrapper.getRecord());
					}
				}else{
					// Any other value must match exactly, so passing DELETED returns only deleted
					// records.
					if(wrapper.getState()==visibility){
						ls.add(wrapper.getRecord());
					}
				}
			}
			return ls;
		}
		
	}

	public int getRecordState(Object record) {
		RecordWrapper wrapper = (RecordWrapper)this.wrapperMap.get(record);
		if(wrapper!=null){
			return wrapper.getState();
		}else{
			// -1 signals a record that was never added.
			return -1;
		}
	}

	public DataSet getDetailDataSet(Object record, String detailDataSetId) {
		RecordWrapper wrapper = (RecordWrapper)this.wrapperMap.get(record);
		if(wrapper!=null){
			return wrapper.getDetailDataSet(detailDataSetId);
		}else{
			return null;
		}
	}

	public void setPageCount(int pageCount) {
		this.pageCount=pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex=pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize=pageSize;
	}

	public void setParameters(Object parameters) {
		this.parameters =parameters;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount=recordCount;
	}

	public void setRecordState(Object record, int state) {
		// Like bindOldRecord, throws NullPointerException for a record that was never added.
		RecordWrapper wrapper = getRecordWrapper(record);
		wrapper.setState(state);
	}
	
	public RecordWrapper getRecordWrapper(Object record){
		return (RecordWrapper)this.wrapperMap.get(record);
	}
	
	public Object getProperties() {
		return properties;
	}

	public void setProperties(Object properties) {
		this.properties = properties;
	}

}
