/*
 * Callback that fills a supplied DataSet with records, paging counts and properties.
 */
package org.valvivik.view;

public interface DataProvider {
  void execute(DataSet dataSet) throws Exception;
}
