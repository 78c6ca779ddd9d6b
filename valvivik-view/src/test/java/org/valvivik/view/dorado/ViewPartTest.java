/*
 * Tests three view-part behaviours: the record count is taken from the loaded rows, equal maps
 * still get separate per-record wrappers, and an update whose resolver adds a record without a
 * wrapper fails. Before each test the Dorado context is set to null and a fresh bean factory
 * holding a provider and a saver is registered, so the dataset and RPC code find those beans by
 * name there.
 */
package org.valvivik.view.dorado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.rpc.BaseRPCHandler;
import com.bstek.dorado.view.rpc.RPCHelper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.valvivik.utils.SpringUtils;
import org.valvivik.view.DataSet;
import org.valvivik.view.dorado.rpc.RPCUtils;
import org.valvivik.view.impl.AbstractDataProvider;
import org.valvivik.view.impl.AbstractDataResolver;
import org.valvivik.view.impl.DataSetImpl;

/** What the view part adds to the three classes it supersedes. */
public class ViewPartTest {

	/**
	 * Adds two empty maps and never sets a record count, so the first test can expect the count of
	 * two to come from the rows alone.
	 */
	public static class Provider extends AbstractDataProvider {
		public void execute(DataSet dataSet) throws Exception {
			dataSet.addRecord(new HashMap());
			dataSet.addRecord(new HashMap());
		}
	}

	/** Slips a record into the DataSet without a wrapper. */
	public static class Saver extends AbstractDataResolver {
		/**
		 * Adds straight into getRecords() instead of calling addRecord, so the new map gets no
		 * wrapper; the key master must match the id set on the dataset in the last test.
		 */
		public Object execute(Map dataSets, Object parameter) {
			((DataSet) dataSets.get("master")).getRecords().add(new HashMap());
			return null;
		}
	}

	@Before
	public void registerBeans() {
		// Setting the context to null keeps bean lookups off any web context a previous test left
		// behind, so the factory registered below is the one used.
		DoradoContext.setContext(null);
		DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
		factory.registerSingleton("provider", new Provider());
		factory.registerSingleton("saver", new Saver());
		SpringUtils.registerBeanFactory(factory);
	}

	@Test
	public void recordCountComesFromTheLoadedRowsWhenTheProviderSetsNone() throws Exception {
		ValvivikDataset dataset = new ValvivikDataset();
		dataset.setDataProvider("provider");
		dataset.load();
		assertEquals(2, dataset.getPossibleRecordCount());
	}

	/**
	 * Two empty HashMaps are equal and hash alike, yet each must keep its own wrapper and state:
	 * marking the first NEW leaves the second at UNCHANGE, and a map never added reports -1.
	 */
	@Test
	public void equalButDistinctRecordsKeepSeparateWrappers() throws Exception {
		DataSet dataSet = new DataSetImpl();
		Map first = new HashMap();
		Map second = new HashMap();
		dataSet.addRecord(first);
		dataSet.addRecord(second);
		dataSet.setRecordState(first, DataSet.NEW);

		assertNotSame(dataSet.getRecordWrapper(first), dataSet.getRecordWrapper(second));
		assertEquals(DataSet.UNCHANGE, dataSet.getRecordState(second));
		assertEquals(-1, dataSet.getRecordState(new HashMap()));
	}

	@Test
	public void recordWithoutWrapperEndsTheUpdateWithAClearError() throws Exception {
		ValvivikDataset master = new ValvivikDataset();
		master.setId("master");
		// The view model holds only the master dataset, which has no records until the saver adds
		// one.
		ViewModel viewModel = new ViewModel();
		viewModel.addDataset(master);
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The resolver request parameter names the saver bean registered before the test.
		request.addParameter("resolver", "saver");
		BaseRPCHandler handler = RPCHelper.getBaseHandler(request);
		handler.setViewModel(viewModel);

		RPCUtils.handleUpdate(request);

		// The failure is recorded on the handler rather than thrown, and the call still counts as
		// executed.
		assertTrue(handler.getError() instanceof IllegalStateException);
		assertTrue(handler.getError().getMessage().startsWith("Wrapper missed"));
		assertTrue(handler.isExecuted());
	}
}
