/*
 * Pairs one record with its change state, which starts at DataSet.UNCHANGE, an optional old record
 * and origin data. It also holds named detail datasets in a map that is created on the first add.
 */
package org.valvivik.view;

import java.util.HashMap;
import java.util.Map;

public class RecordWrapper {
  private Object record;
  private int state = DataSet.UNCHANGE;
  private Object oldRecord;

  private Object originData;
  /**
   * Stays null until addDetailDataSet runs, so getDetailDataSetMap can return null, while the
   * lookup and remove methods treat null as empty.
   */
  private Map detailDataSet;

  public RecordWrapper(Object record) {
    this.record = record;
  }

  public Object getOldRecord() {
    return oldRecord;
  }

  public void setOldRecord(Object oldRecord) {
    this.oldRecord = oldRecord;
  }

  public Object getRecord() {
    return record;
  }

  public void setRecord(Object record) {
    this.record = record;
  }

  public int getState() {
    return state;
  }

  public Object getOriginData() {
    return originData;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setOriginData(Object originData) {
    this.originData = originData;
  }

  public void addDetailDataSet(String detailDataSetId, DataSet dataSet) {
    if (this.detailDataSet == null)
      this.detailDataSet = new HashMap();

    // Adding under an id that is already present replaces the earlier dataset.
    this.detailDataSet.put(detailDataSetId, dataSet);
  }

  public void removeDetailDataSet(String detailDataSetId) {
    if (this.detailDataSet != null)
      this.detailDataSet.remove(detailDataSetId);
  }

  public DataSet getDetailDataSet(String detailDataSetId) {
    if (this.detailDataSet != null)
      return (DataSet) this.detailDataSet.get(detailDataSetId);
    else
      return null;
  }

  public Map getDetailDataSetMap() {
    return detailDataSet;
  }
}
