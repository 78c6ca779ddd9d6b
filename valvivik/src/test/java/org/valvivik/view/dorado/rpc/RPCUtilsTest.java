/*
 * Tests RPCUtils.handleRPC and handleUpdate on one mock request whose handler is fetched once as a
 * field, so each test sets up and reads the same handler RPCUtils finds on the request. The
 * resolver bean is named by the request's resolver parameter or by _resolver among the handler's
 * parameters, the method by the handler's method, and the resolver gets the handler's parameters
 * as a map; what it returns appears in the out-parameters. Failures are stored on the handler and
 * the call still counts as executed, except when no resolver name is given at all, which throws.
 */
package org.valvivik.view.dorado.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordWrapper;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.data.MasterDetailLink;
import com.bstek.dorado.view.rpc.BaseRPCHandler;
import com.bstek.dorado.view.rpc.RPCHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.BeanNotOfRequiredTypeException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.valvivik.utils.SpringUtils;
import org.valvivik.view.DataSet;
import org.valvivik.view.dorado.ValvivikDataset;
import org.valvivik.view.impl.AbstractDataResolver;
import org.valvivik.view.impl.AbstractRPCResolver;

public class RPCUtilsTest {

  public static class Resolver extends AbstractRPCResolver {
    /**
     * The default method echoes the text parameter back under echo.
     */
    public Object execute(Object parameter) {
      return Collections.singletonMap("echo", ((Map) parameter).get("text"));
    }

    public Object shout(Object parameter) {
      return Collections.singletonMap("echo", ((String) ((Map) parameter).get("text")).toUpperCase());
    }

    public Object failing(Object parameter) {
      throw new IllegalStateException("resolver failed");
    }
  }

  /** Notes what it sees, refuses the deletion, deletes the modified record and sets parameters. */
  public static class Saver extends AbstractDataResolver {
    /**
     * Kept from the last call so the test can inspect the DataSets afterwards.
     */
    Map dataSets;
    List seen = new ArrayList();

    public Object execute(Map dataSets, Object parameter) throws Exception {
      this.dataSets = dataSets;
      DataSet master = (DataSet) dataSets.get("master");
      for (Iterator iter = master.getRecords().iterator(); iter.hasNext();) {
        Object record = iter.next();
        int state = master.getRecordState(record);
        // Each entry joins the record, its state number and its old record with spaces.
        seen.add(record + " " + state + " " + master.getOldRecord(record));
        // A deleted record goes back to UNCHANGE and a modified one becomes DELETED, others stay,
        // so the test can see states set here written back to the Dorado dataset.
        master.setRecordState(record, state == DataSet.DELETED ? DataSet.UNCHANGE
            : state == DataSet.MODIFIED ? DataSet.DELETED : state);
      }
      ((Map) master.getParameters()).put("p", "out");
      ((Map) master.getProperties()).put("q", "set");
      return Collections.singletonMap("saved", "yes");
    }
  }

  private Saver saver = new Saver();
  private List list = new ArrayList();
  private MockHttpServletRequest request = new MockHttpServletRequest();
  /**
   * Fetched while the test object is built, which binds it to the request; RPCUtils later finds
   * this same handler.
   */
  private BaseRPCHandler handler = RPCHelper.getBaseHandler(request);

  @Before
  public void registerBeans() {
    DoradoContext.setContext(null);
    DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
    factory.registerSingleton("resolver", new Resolver());
    factory.registerSingleton("saver", saver);
    factory.registerSingleton("list", list);
    SpringUtils.registerBeanFactory(factory);
    // Every call sends text set to hi.
    handler.parameters().setValue("text", "hi");
  }

  @Test
  public void resolverNamedByRequestOnDefaultMethodRepliesInOutParameters() throws Exception {
    request.addParameter("resolver", "resolver");
    RPCUtils.handleRPC(request);
    assertEquals("hi", handler.outParameters().getString("echo"));
    assertNull(handler.getError());
    assertTrue(handler.isExecuted());
  }

  @Test
  public void resolverNamedByParameterOnNamedMethod() throws Exception {
    // No resolver request parameter is set here, so the name has to come from _resolver in the
    // handler's parameters.
    handler.parameters().setValue("_resolver", "resolver");
    handler.setMethod("shout");
    RPCUtils.handleRPC(request);
    assertEquals("HI", handler.outParameters().getString("echo"));
  }

  @Test
  public void resolverExceptionIsRecordedUnwrapped() throws Exception {
    request.addParameter("resolver", "resolver");
    handler.setMethod("failing");
    RPCUtils.handleRPC(request);
    assertEquals("resolver failed", handler.getError().getMessage());
    assertTrue(handler.isExecuted());
  }

  @Test
  public void missingResolverIsRecorded() throws Exception {
    request.addParameter("resolver", "missing");
    RPCUtils.handleRPC(request);
    assertTrue(handler.getError() instanceof NoSuchBeanDefinitionException);
    assertTrue(handler.isExecuted());
  }

  /**
   * The list bean exists but is not a resolver, so the call fails with
   * BeanNotOfRequiredTypeException before add is ever invoked, which the empty list confirms.
   */
  @Test
  public void beanThatIsNoResolverIsNotCalled() throws Exception {
    request.addParameter("resolver", "list");
    handler.setMethod("add");
    RPCUtils.handleRPC(request);
    assertTrue(handler.getError() instanceof BeanNotOfRequiredTypeException);
    assertTrue(list.isEmpty());
  }

  /**
   * Neither the request parameter nor _resolver is set, so handleRPC throws instead of recording
   * the error on the handler.
   */
  @Test(expected = IllegalStateException.class)
  public void noResolverNameFails() throws Exception {
    RPCUtils.handleRPC(request);
  }

  /**
   * Inserts a record into the dataset and gives it a name.
   */
  private static Record insert(ValvivikDataset dataset, String name) throws Exception {
    Record record = dataset.insertRecord();
    record.setValue("name", name);
    return record;
  }

  @Test
  public void updateHandsMasterWithNestedDetailsToResolverAndWritesBack() throws Exception {
    ValvivikDataset master = new ValvivikDataset();
    master.setId("master");
    ValvivikDataset detail = new ValvivikDataset();
    detail.setId("detail");
    // The link is built and never stored in the test.
    new MasterDetailLink(master, detail);
    ViewModel viewModel = new ViewModel();
    viewModel.addDataset(master);
    viewModel.addDataset(detail);
    Record kept = insert(master, "kept");
    Record modified = insert(master, "modified");
    Record deleted = insert(master, "deleted");
    // Resetting after the first three inserts makes them the unchanged baseline, so the later
    // edits leave modified and deleted with their earlier values as old records, while added,
    // inserted after the reset, has none.
    master.resetRecordsState();
    modified.setValue("name", "changed");
    deleted.setValue("name", "gone");
    master.deleteRecord(deleted);
    insert(master, "added");
    Record child = insert(detail, "child");
    // The child is placed under kept's detail records, so its DataSet travels nested under the
    // first master record, not as its own entry.
    kept.getDetailRecords("detail").addRecord(child);
    master.parameters().setValue("p", "in");
    handler.setViewModel(viewModel);
    request.addParameter("resolver", "saver");

    RPCUtils.handleUpdate(request);

    assertNull(handler.getError());
    assertEquals("yes", handler.outParameters().getString("saved"));
    // Only master is handed over as a top-level key; the detail arrives inside it.
    assertEquals(Collections.singleton("master"), saver.dataSets.keySet());
    // Order follows the master's records, the deleted one included; kept and added have no old
    // record, while changed and gone carry their values from before the reset.
    assertEquals(Arrays.asList(new String[] { "{name=kept} 30 null", "{name=changed} 200 {name=modified}",
        "{name=gone} 300 {name=deleted}", "{name=added} 100 null" }), saver.seen);
    DataSet masterDataSet = (DataSet) saver.dataSets.get("master");
    // The first of all master records is kept, which holds the child's detail DataSet.
    DataSet details = masterDataSet.getDetailDataSet(masterDataSet.getRecords(DataSet.ALL).iterator().next(), "detail");
    Object detailRecord = details.getRecords().iterator().next();
    // The child keeps state NEW inside its detail DataSet.
    assertEquals("{name=child} " + DataSet.NEW, detailRecord + " " + details.getRecordState(detailRecord));

    List after = new ArrayList();
    for (RecordWrapper wrapper = master.recordSet().getFirstWrapper(); wrapper != null; wrapper = wrapper.getNext())
      after.add(wrapper.getRecord().getValue("name") + " " + wrapper.getRecord().getState());
    // changed is gone because the saver marked it deleted, gone survives because the saver undid
    // its deletion, and every remaining record reports state 0.
    assertEquals(Arrays.asList(new String[] { "kept 0", "gone 0", "added 0" }), after);
    assertEquals(0, child.getState());
    // The parameter and property the saver put into the master DataSet come back onto the Dorado
    // dataset.
    assertEquals("out", master.parameters().getString("p"));
    assertEquals("set", master.properties().getString("q"));
  }
}
