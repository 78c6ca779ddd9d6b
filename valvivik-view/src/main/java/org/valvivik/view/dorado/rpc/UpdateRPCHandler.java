/*
 * Handles an update call by turning the view model's Dorado datasets into DataSet objects, passing
 * them to a Spring DataResolver bean, and then writing the results back. invokeResolver builds one
 * DataSet per top-level dataset with createDataSet, which recurses through detail links so that
 * detail records hang off their master record's wrapper; each wrapper keeps its Dorado Record as
 * origin data. After the resolver runs, syncRecordState copies wrapper states back onto those
 * Records. Parameters and properties are then copied back to each top-level dataset before its
 * record states are reset.
 */
package org.valvivik.view.dorado.rpc;

import com.bstek.dorado.data.DOUtils;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordSet;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.data.MasterDetailLink;
import com.bstek.dorado.view.data.ViewDataset;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.valvivik.view.DataResolver;
import org.valvivik.view.DataSet;
import org.valvivik.view.RecordWrapper;
import org.valvivik.view.impl.DataSetImpl;

public class UpdateRPCHandler extends AbstractRPCHandler {

	protected Object invokeResolver(HttpServletRequest request,
			com.bstek.dorado.view.rpc.BaseRPCHandler rpcHandler, String beanName, String methodName,
			Object parameter) throws Exception {

		ViewModel viewModel = rpcHandler.getViewModel();

		Map dsMap = new HashMap();
		Map dsMapDO = viewModel.getDatasets();
		for (Iterator iter = dsMapDO.values().iterator(); iter.hasNext();) {
			ViewDataset vds = (ViewDataset) iter.next();
			MasterDetailLink l = vds.getMasterLink();
			// Datasets whose master is also in the view model are skipped because createDataSet
			// reaches them through their master's detail links; only roots get an entry in dsMap,
			// keyed by dataset id.
			if (l != null && dsMapDO.containsValue(l.getMasterDataset())) {
				continue;
			}
			RecordSet rs = vds.recordSet();
			// A fresh context map per root means parameter and property maps are shared only
			// within one master-detail tree.
			DataSet ds = createDataSet(vds, rs, new HashMap());
			dsMap.put(vds.getId(), ds);
		}
		// The bean must be assignable to DataResolver even when methodName selects a reflective
		// call.
		Object objResolver = getBeanFactory().getBean(beanName, DataResolver.class);

		Object ret = doInvokeResolver(request, objResolver, methodName, dsMap,
				parameter);
		// States are synced before the write-back loop so that the resolver's changes to wrapper
		// states reach the Dorado records.
		syncRecordState(dsMap);

		for (Iterator iter = dsMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry e = (Map.Entry) iter.next();
			Dataset vds = (Dataset) dsMapDO.get(e.getKey());
			DataSet valvivikDs = (DataSet) e.getValue();
			DOUtils.DOToVariantSet((Map) valvivikDs.getParameters(), vds
					.parameters());
			DOUtils.DOToVariantSet((Map) valvivikDs.getProperties(), vds
					.properties());
			vds.resetRecordsState();
		}
		return ret;
	}
	
	protected Object doInvokeResolver(HttpServletRequest request, Object objResolver, 
			String methodName, Map dsMap, Object parameter) throws Exception {
		Object ret = null;
		if ("execute".equals(methodName)) {
			DataResolver dataResolver = (DataResolver) objResolver;
			ret = dataResolver
					.execute(dsMap, parameter);
		} else {
			Class c = objResolver.getClass();
			// Only a public method with parameter types exactly Map and Object is found; the map
			// holds the root DataSets keyed by dataset id.
			Method m = c.getMethod(methodName, new Class[] {
					Map.class, Object.class });
			ret = m.invoke(objResolver, new Object[] {
					dsMap, parameter });
		}
		return ret;
	}

	/**
	 * Maps record state 1, 2, 3 to 100, 300, 200; any other state becomes 30. Kept as the inverse
	 * of valvivikStateToDoradoState, which maps unknown states to 0.
	 */
	protected int doradoStateToValvivikState(int s) {
		switch (s) {
		case 1:
			return DataSet.NEW;
		case 2:
			return DataSet.DELETED;
		case 3:
			return DataSet.MODIFIED;
		}
		return DataSet.UNCHANGE;
	}

	/**
	 * Unknown states, including UNCHANGE, map to 0; syncRecordStateForDataSet applies this to
	 * every wrapper.
	 */
	protected int valvivikStateToDoradoState(int s) {
		switch (s) {
		case DataSet.NEW:
			return 1;
		case DataSet.DELETED:
			return 2;
		case DataSet.MODIFIED:
			return 3;
		}
		return 0;
	}

	private void syncRecordState(Map dataSetMap) {
		for (Iterator iter = dataSetMap.values().iterator(); iter.hasNext();) {
			DataSet ds = (DataSet) iter.next();
			syncRecordStateForDataSet(ds);
		}
	}

	private void syncRecordStateForDataSet(DataSet ds) {
		Collection collect = ds.getRecords();
		for (Iterator iter = collect.iterator(); iter.hasNext();) {
			Object vo = iter.next();
			RecordWrapper wr = ds.getRecordWrapper(vo);
			// Every object in the record collection must have been added through addRecord; an
			// object placed in the list another way has no wrapper and stops the sync.
			if (wr == null)
				throw new IllegalStateException("Wrapper missed. [" + vo + "]");
			Record r = (Record) wr.getOriginData();
			int state = valvivikStateToDoradoState(wr.getState());
			// Only a differing state is written, so records whose state already matches are left
			// untouched.
			if (r.getState() != state)
				r.setState(state);
		}
	}

	protected DataSet createDataSet(ViewDataset dataset, RecordSet recordSet,
			Map ctxMap) throws Exception {

		List<MasterDetailLink> links = dataset.getDetailLinks();

		DataSet dataSet = new DataSetImpl();

		for (com.bstek.dorado.data.RecordWrapper recordWrapper = recordSet
				.getFirstWrapper(); recordWrapper != null; recordWrapper = recordWrapper
				.getNext()) {
			Record record = recordWrapper.getRecord();
			Object vo = dataset.toSingleDO(record);
			Object oldVo = null;
			int recordState = record.getState();
			// modified (3) or deleted (2) records carry their previous values
			if (recordState == 3
					|| recordState == 2) {

				Record oldRecord = (Record) dataset.getOldRecord(record);
				// When getOldRecord returns the record itself, no previous values exist and oldVo
				// stays null.
				if (oldRecord != record)
					oldVo = oldRecord.toDO();
			}

			RecordWrapper wr = dataSet.addRecord(vo);
			wr.setState(doradoStateToValvivikState(recordState));
			wr.setOldRecord(oldVo);
			wr.setOriginData(record);
			if (links != null && links.size() > 0) {
				for (Iterator iter = links.iterator(); iter.hasNext();) {
					MasterDetailLink mdl =  (MasterDetailLink) iter.next();
					ViewDataset detailDataset = mdl.getDetailDataset();
					// Each master record gets its own detail DataSet per link, built from that
					// record's detail records and sharing the same ctxMap.
					DataSet detailDataSet = createDataSet(detailDataset, 
									record.getDetailRecords(detailDataset.getId()),
									ctxMap);
					wr.addDetailDataSet(detailDataset.getId(), detailDataSet);
				}
				
			}
		}
		// The parameter and property maps for a dataset id are built once per ctxMap and cached
		// under the id plus ".parameters" or ".properties". For example, three master records with
		// one detail link give three detail DataSets that hold the same two map instances.
		Map param = (Map) ctxMap.get(dataset.getId() + ".parameters");
		if (param == null) {
			param = new HashMap();
			DOUtils.variantSetToDO(dataset.parameters(), param);
			ctxMap.put(dataset.getId() + ".parameters", param);
		}
		dataSet.setParameters(param);
		param = (Map) ctxMap.get(dataset.getId() + ".properties");
		if (param == null) {
			param = new HashMap();
			DOUtils.variantSetToDO(dataset.properties(), param);
			ctxMap.put(dataset.getId() + ".properties", param);
		}
		dataSet.setProperties(param);
		return dataSet;
	}

}
