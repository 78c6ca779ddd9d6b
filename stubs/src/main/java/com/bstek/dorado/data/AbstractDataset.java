/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.data;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.bstek.dorado.utils.variant.VariantSet;
import com.bstek.dorado.view.data.MasterDetailLink;
import com.bstek.dorado.view.data.ViewDataset;

public abstract class AbstractDataset implements ViewDataset, Serializable {
	private String id;
	private int pageSize;
	private int pageIndex = 1;
	private int pageCount;
	private int possibleRecordCount;
	private String objectClazz;
	private final VariantSet parameters = new VariantSet();
	private final VariantSet properties = new VariantSet();
	private final List fields = new ArrayList();
	private final RecordSet recordSet = new RecordSet();
	private MasterDetailLink masterLink;
	private final List detailLinks = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** Pages count from 1. */
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPossibleRecordCount() {
		return possibleRecordCount;
	}

	public void setPossibleRecordCount(int possibleRecordCount) {
		this.possibleRecordCount = possibleRecordCount;
	}

	/** The name of a JavaBean class whose instances the records stand for; null for Maps. */
	public void setObjectClazz(String objectClazz) {
		this.objectClazz = objectClazz;
	}

	public VariantSet parameters() {
		return parameters;
	}

	public VariantSet properties() {
		return properties;
	}

	public RecordSet recordSet() {
		return recordSet;
	}

	public MasterDetailLink getMasterLink() {
		return masterLink;
	}

	public void setMasterLink(MasterDetailLink masterLink) {
		this.masterLink = masterLink;
	}

	public List getDetailLinks() {
		return detailLinks;
	}

	protected void createFieldsFromObjectClazz() throws Exception {
		if (objectClazz == null)
			return;
		PropertyDescriptor[] properties = DOUtils.properties(Class.forName(objectClazz));
		for (int i = 0; i < properties.length; i++)
			fields.add(getFieldFactory().createField(properties[i].getName()));
	}

	/** Adds a record for each data object of the collection; returns how many were added. */
	protected int fromDO(Object dataObjects) throws Exception {
		int count = 0;
		for (Iterator iter = ((Collection) dataObjects).iterator(); iter.hasNext(); count++) {
			Record record = getRecordFactory().createRecord(fields);
			DOUtils.DOToVariantSet(iter.next(), record.values());
			recordSet.addRecord(record);
		}
		return count;
	}

	public Object toSingleDO(Record record) throws Exception {
		if (objectClazz == null)
			return record.toDO();
		Object dataObject = Class.forName(objectClazz).newInstance();
		DOUtils.variantSetToDO(record.values(), dataObject);
		return dataObject;
	}

	public Record getOldRecord(Record record) {
		return record.getOldRecord() == null ? record : record.getOldRecord();
	}

	public void resetRecordsState() {
		recordSet.resetRecordsState();
	}

	public void load() throws Exception {
		doLoad(true, true);
	}

	public Record insertRecord() throws Exception {
		Record record = getRecordFactory().createRecord(fields);
		record.setState(1);
		recordSet.addRecord(record);
		return record;
	}

	public void deleteRecord(Record record) {
		record.setState(2);
	}

	protected abstract void doLoad(boolean createFields, boolean loadData) throws Exception;

	protected abstract void doUpdate() throws Exception;

	protected abstract FieldFactory getFieldFactory() throws Exception;

	protected abstract RecordFactory getRecordFactory() throws Exception;
}
