/*
 * Dorado dataset that loads data by fetching the Spring bean named by dataProvider and handing it
 * a fresh DataSetImpl that carries the current page, parameters and properties. After the call,
 * parameter and property changes are copied back and the records are loaded with fromDO. The page
 * and record counts are then set, and the page count is derived when the provider leaves it at
 * zero. Updates do nothing.
 */
package org.valvivik.view.dorado;

import com.bstek.dorado.common.log.Log;
import com.bstek.dorado.data.AbstractDataset;
import com.bstek.dorado.data.DOUtils;
import com.bstek.dorado.data.FieldFactory;
import com.bstek.dorado.data.RecordFactory;
import com.bstek.dorado.data.impl.DefaultFieldFactory;
import com.bstek.dorado.data.impl.DefaultRecordFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.valvivik.utils.SpringUtils;
import org.valvivik.view.DataProvider;
import org.valvivik.view.DataSet;
import org.valvivik.view.impl.DataSetImpl;
import org.springframework.beans.factory.BeanFactory;

public class ValvivikDataset extends AbstractDataset {
  private static final long serialVersionUID = -8277360573967188598L;

  /**
   * When method equals this name, the bean is called through the DataProvider interface; any other
   * name is looked up by reflection.
   */
  private static final String DEFAULT_METHOD = "execute";

  private String dataProvider;
  private String method = DEFAULT_METHOD;

  protected BeanFactory getBeanFactory() {
    return SpringUtils.getBeanFactory();
  }

  protected void doLoad(boolean createFields, boolean loadData) throws Exception {
    try {
      if (createFields)
        createFieldsFromObjectClazz();

      if (loadData) {
        // This is checked only when data is loaded; creating fields alone needs no provider.
        if (dataProvider == null)
          throw new IllegalArgumentException("\"dataProvider\" undefined");

        int pageSize = this.getPageSize();

        DataSet dataSet = new DataSetImpl();
        dataSet.setPageIndex(this.getPageIndex());
        dataSet.setPageSize(pageSize);

        Map parameters = new HashMap();
        // The provider works on plain maps; copying them back after the call passes its changes on
        // to the Dorado parameter and property sets.
        DOUtils.variantSetToDO(parameters(), parameters);
        dataSet.setParameters(parameters);

        Map properties = new HashMap();
        DOUtils.variantSetToDO(properties(), properties);
        dataSet.setProperties(properties);

        Object provider = getBeanFactory().getBean(this.dataProvider);
        invokeProvider(provider, dataSet);

        DOUtils.DOToVariantSet(parameters, parameters());
        DOUtils.DOToVariantSet(properties, properties());

        int recordCount = dataSet.getRecordCount();
        int pageCount = dataSet.getPageCount();

        // With no page count from the provider, it is derived from the record count: 25 records at
        // size 10 give (24)/10+1 = 3 pages, 0 records give 1, and size 0 means one page.
        if ((pageCount == 0) && (recordCount >= 0)) {
          if (pageSize > 0)
            pageCount = (recordCount - 1) / pageSize + 1;
          else
            pageCount = 1;
        } else if ((recordCount == DataSet.UNKNOWN) || (pageCount == DataSet.UNKNOWN)) {
          recordCount = pageCount = DataSet.UNKNOWN;
        }

        this.fromDO(dataSet.getRecords());

        this.setPageCount(pageCount);
        this.setPossibleRecordCount(recordCount);
      }
    } catch (InvocationTargetException ex) {
      // Reflective calls wrap the provider's exception; it is rethrown unwrapped, Errors included.
      Throwable cause = ex.getCause();

      Log.error(cause);
      if (cause instanceof Error)
        throw (Error) cause;
      throw (Exception) cause;
    } catch (Exception ex) {
      Log.error(ex);
      throw ex;
    }
  }

  protected void invokeProvider(Object provider, DataSet dataSet) throws Exception {
    // On this path the bean must implement DataProvider, or the cast throws ClassCastException.
    if (DEFAULT_METHOD.equals(method)) {
      ((DataProvider) provider).execute(dataSet);
    } else {
      // getMethod finds only a public method that takes exactly one DataSet; exceptions that
      // method throws arrive wrapped and are unwrapped in doLoad.
      Method methodhandle = provider.getClass().getMethod(method, new Class[] { DataSet.class });
      methodhandle.invoke(provider, dataSet);
    }

  }

  protected void doUpdate() throws Exception {

  }

  protected FieldFactory getFieldFactory() throws Exception {
    return new DefaultFieldFactory();
  }

  protected RecordFactory getRecordFactory() throws Exception {
    return new DefaultRecordFactory();
  }

  public String getDataProvider() {
    return dataProvider;
  }

  public void setDataProvider(String dataProvider) {
    this.dataProvider = dataProvider;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }
}
