/*
 * Checks DataSetImpl's record bookkeeping: filtering by state, where ALL, VISIBLE and CHANGED
 * select groups while a single state selects exact matches, and finding a record's old record and
 * detail DataSets through the record itself. Records here are plain strings, so any object can
 * serve as a record.
 */
package org.valvivik.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;
import org.valvivik.view.DataSet;

public class DataSetImplTest {

  @Test
  public void getRecordsFiltersByState() throws Exception {
    DataSet dataSet = new DataSetImpl();
    // Records added in bulk start unchanged, and every filter keeps insertion order.
    dataSet.addRecords(Arrays.asList(new String[] { "new", "modified", "deleted", "unchanged" }));
    dataSet.setRecordState("new", DataSet.NEW);
    dataSet.setRecordState("modified", DataSet.MODIFIED);
    dataSet.setRecordState("deleted", DataSet.DELETED);

    assertEquals(Arrays.asList(new String[] { "new", "modified", "deleted", "unchanged" }),
        dataSet.getRecords(DataSet.ALL));
    // VISIBLE leaves out only the deleted record.
    assertEquals(Arrays.asList(new String[] { "new", "modified", "unchanged" }), dataSet.getRecords(DataSet.VISIBLE));
    // CHANGED takes new, modified and deleted, leaving out only the unchanged record.
    assertEquals(Arrays.asList(new String[] { "new", "modified", "deleted" }), dataSet.getRecords(DataSet.CHANGED));
    assertEquals(Arrays.asList(new String[] { "unchanged" }), dataSet.getRecords(DataSet.UNCHANGE));
    assertEquals(Arrays.asList(new String[] { "deleted" }), dataSet.getRecords(DataSet.DELETED));
  }

  @Test
  public void oldRecordsAndDetailDataSetsAreFoundThroughTheRecord() throws Exception {
    DataSet dataSet = new DataSetImpl();
    DataSet detail = new DataSetImpl();
    // addRecord returns an object for that record on which the detail DataSet is added under a
    // name.
    dataSet.addRecord("record").addDetailDataSet("detail", detail);
    dataSet.bindOldRecord("record", "old");

    assertEquals("old", dataSet.getOldRecord("record"));
    assertSame(detail, dataSet.getDetailDataSet("record", "detail"));
    assertEquals(DataSet.UNCHANGE, dataSet.getRecordState("record"));
    // A record never added gives state -1 and null for its old record and detail DataSet, rather
    // than an exception.
    assertEquals(-1, dataSet.getRecordState("never added"));
    assertNull(dataSet.getOldRecord("never added"));
    assertNull(dataSet.getDetailDataSet("never added", "detail"));
  }
}
