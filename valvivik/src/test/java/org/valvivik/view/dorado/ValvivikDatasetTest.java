/*
 * Tests how ValvivikDataset loads through the bean named provider: the method chosen by setMethod
 * is called with a DataSet carrying the page index and size, the maps it adds come back as Dorado
 * records, and the page count is derived from the record count and page size. The Provider keeps
 * the DataSet it saw and reports whatever record and page counts the test puts on its fields
 * before calling load.
 */
package org.valvivik.view.dorado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.RecordWrapper;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.valvivik.utils.SpringUtils;
import org.valvivik.view.DataSet;
import org.valvivik.view.impl.AbstractDataProvider;

public class ValvivikDatasetTest {

  /** Gives one record and the figures it is told to give. */
  public static class Provider extends AbstractDataProvider {
    int recordCount;
    int pageCount;
    DataSet seen;

    /**
     * The single record is a one-entry map whose key shows up as a field of the Dorado record.
     */
    public void execute(DataSet dataSet) throws Exception {
      seen = dataSet;
      dataSet.addRecord(Collections.singletonMap("name", "Ann"));
      dataSet.setRecordCount(recordCount);
      dataSet.setPageCount(pageCount);
    }

    /**
     * Reads question, writes answer into properties, then overwrites question, so the test can see
     * both maps carried back to the dataset after load.
     */
    public void named(DataSet dataSet) throws Exception {
      Map parameters = (Map) dataSet.getParameters();
      ((Map) dataSet.getProperties()).put("answer", parameters.get("question") + "!");
      parameters.put("question", "answered");
      execute(dataSet);
    }

    public void failing(DataSet dataSet) throws Exception {
      throw new IllegalStateException("provider failed");
    }
  }

  /**
   * One provider per test instance, registered as a singleton, so field values set in a test reach
   * the call made during load.
   */
  private Provider provider = new Provider();

  @Before
  public void registerProvider() {
    DoradoContext.setContext(null);
    DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
    factory.registerSingleton("provider", provider);
    SpringUtils.registerBeanFactory(factory);
  }

  /**
   * Page index is fixed at 2 so a test can check that it reaches the provider unchanged.
   */
  private ValvivikDataset load(String method, int pageSize) throws Exception {
    ValvivikDataset dataset = new ValvivikDataset();
    dataset.setDataProvider("provider");
    dataset.setMethod(method);
    dataset.setPageSize(pageSize);
    dataset.setPageIndex(2);
    dataset.load();
    return dataset;
  }

  @Test
  public void defaultMethodLoadsRecordsAndDerivesThePageCount() throws Exception {
    provider.recordCount = 25;
    ValvivikDataset dataset = load("execute", 10);

    assertEquals(2, provider.seen.getPageIndex());
    assertEquals(10, provider.seen.getPageSize());
    RecordWrapper wrapper = dataset.recordSet().getFirstWrapper();
    assertEquals("Ann", wrapper.getRecord().getValue("name"));
    assertNull(wrapper.getNext());
    // 25 records at 10 per page give 3 pages, the division rounded up.
    assertEquals(3, dataset.getPageCount());
    assertEquals(25, dataset.getPossibleRecordCount());
  }

  @Test
  public void namedMethodSeesParametersAndItsChangesComeBack() throws Exception {
    ValvivikDataset dataset = new ValvivikDataset();
    dataset.setDataProvider("provider");
    dataset.setMethod("named");
    dataset.parameters().setValue("question", "why");
    dataset.load();

    assertEquals("answered", dataset.parameters().getString("question"));
    assertEquals("why!", dataset.properties().getString("answer"));
    assertEquals("Ann", dataset.recordSet().getFirstWrapper().getRecord().getValue("name"));
  }

  @Test
  public void pageCountRules() throws Exception {
    provider.recordCount = 25;
    // A page size of 0 gives one page whatever the record count.
    assertEquals(1, load("execute", 0).getPageCount());
    provider.recordCount = 0;
    // A record count of 0 still gives one page, not zero.
    assertEquals(1, load("execute", 10).getPageCount());
    provider.pageCount = 4;
    // With the provider now setting page count 4, that value wins over the derived one.
    assertEquals(4, load("execute", 10).getPageCount());
    provider.recordCount = -1;
    // A record count of -1 gives -1 for both the page count and the possible record count, even
    // though the provider still sets page count 4.
    ValvivikDataset unknown = load("execute", 10);
    assertEquals(-1, unknown.getPageCount());
    assertEquals(-1, unknown.getPossibleRecordCount());
  }

  @Test(expected = IllegalArgumentException.class)
  public void noDataProviderFails() throws Exception {
    // Without setDataProvider, load fails with IllegalArgumentException.
    new ValvivikDataset().load();
  }

  /**
   * The provider's own exception comes out to the caller, not wrapped in a reflection exception.
   */
  @Test
  public void providerExceptionReachesTheCallerUnwrapped() throws Exception {
    try {
      load("failing", 10);
      fail();
    } catch (IllegalStateException ex) {
      assertEquals("provider failed", ex.getMessage());
    }
  }
}
