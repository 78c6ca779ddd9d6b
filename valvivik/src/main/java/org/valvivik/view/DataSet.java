/*
 * Contract for a paged record container passed to a DataProvider. The caller sets page index,
 * size, parameters and properties, and the provider adds records and counts. Each record can carry
 * a state, an old copy and named detail datasets.
 */
package org.valvivik.view;

import java.util.Collection;

public interface DataSet {
  public final static int ALL = 0;

  public final static int VISIBLE = 10;

  public final static int CHANGED = 20;

  public final static int UNCHANGE = 30;

  /**
   * ValvivikDataset treats a record or page count of UNKNOWN as making both counts unknown.
   */
  public final static int UNKNOWN = -1;

  public final static int NEW = 100;

  public final static int MODIFIED = 200;

  public final static int DELETED = 300;

  int getPageSize();

  void setPageSize(int pageSize);

  public int getPageIndex();

  void setPageIndex(int index);

  int getPageCount();

  void setPageCount(int pageCount);

  int getRecordCount();

  void setRecordCount(int recordCount);

  Object getParameters();

  void setProperties(Object obj);

  Object getProperties();

  void setParameters(Object obj);

  RecordWrapper addRecord(Object record) throws Exception;

  void addRecords(Collection records) throws Exception;

  void setRecordState(Object record, int state) throws Exception;

  void bindOldRecord(Object record, Object oldRecord) throws Exception;

  Collection getRecords();

  Collection getRecords(int recordState);

  Object getOldRecord(Object record);

  int getRecordState(Object record);

  DataSet getDetailDataSet(Object record, String dataSetId);

  RecordWrapper getRecordWrapper(Object record);
}
