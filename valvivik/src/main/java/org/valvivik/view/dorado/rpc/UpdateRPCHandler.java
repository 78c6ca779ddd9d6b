/*
 * Handles dataset updates. Each top-level dorado dataset of the view model becomes a DataSetImpl
 * tree, with detail datasets nested under each master record's wrapper. The named DataResolver
 * bean gets these trees keyed by dataset id, together with the parameter object. Afterwards the
 * wrapper states are written back to the dorado records, each top-level dataset's parameter and
 * property maps are copied back, and record states are reset.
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

/**
 * @ClassName: UpdateRPCHandler.java
 * @Description: 数据集更新处理
 *
 * @see org.valvivik.view.dorado.rpc.AbstractRPCHandler
 *
 */
public class UpdateRPCHandler extends AbstractRPCHandler {

	/*
	 * (non-Javadoc) @see
	 * org.valvivik.view.dorado.rpc.AbstractRPCHandler#invokeResolver(javax.servlet
	 * .http.HttpServletRequest,
	 * com.bstek.dorado.view.rpc.BaseRPCHandler, java.lang.String,
	 * java.lang.String, java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	protected Object invokeResolver(HttpServletRequest request,
			com.bstek.dorado.view.rpc.BaseRPCHandler rpcHandler, String resolverName, String methodName,
			Object parameterObject) throws Exception {
		ViewModel viewModel = rpcHandler.getViewModel();

		// wrap every top-level dorado view dataset (detail datasets are
		// nested under their master) in a valvivik DataSet for the resolver.
		Map dataSetMap = new HashMap();
		Map datasetMap = viewModel.getDatasets();
		Iterator iter = datasetMap.values().iterator();
		while (iter.hasNext()) {
			ViewDataset dataset = (ViewDataset) iter.next();
			MasterDetailLink masterLink = dataset.getMasterLink();
			// A dataset is skipped only when its master is also among the view model's datasets; a
			// detail whose master is absent is treated as top-level. For example, with orders and
			// its detail items, only "orders" is added.
			if (masterLink != null
					&& datasetMap.containsValue(masterLink.getMasterDataset())) {
				continue;
			}
			// Each top-level dataset gets its own new context map, so the parameter and property
			// maps cached by createDataSet are shared only within one tree.
			DataSet dataSet = createDataSet(dataset, dataset.recordSet(),
					new HashMap());
			dataSetMap.put(dataset.getId(), dataSet);
		}

		// The bean must be a DataResolver, or Spring throws and AbstractRPCHandler records the
		// error.
		Object resolver = getBeanFactory().getBean(resolverName, DataResolver.class);
		Object result = doInvokeResolver(request, resolver, methodName,
				dataSetMap, parameterObject);

		// This runs after the resolver, so state changes it made on record wrappers, such as
		// marking one DELETED, reach the dorado records.
		syncRecordState(dataSetMap);

		iter = dataSetMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// The dorado dataset is found by the key that dataSetMap was filled with. Only
			// top-level datasets have their parameters and properties copied back here.
			Dataset dataset = (Dataset) datasetMap.get(entry.getKey());
			DataSet dataSet = (DataSet) entry.getValue();
			DOUtils.DOToVariantSet(dataSet.getParameters(), dataset
					.parameters());
			DOUtils.DOToVariantSet(dataSet.getProperties(), dataset
					.properties());
			dataset.resetRecordsState();
		}

		return result;
	}

	protected Object doInvokeResolver(HttpServletRequest request,
			Object resolver, String methodName, Map dataSetMap,
			Object parameterObject) throws Exception {
		Object result = null;
		// "execute" is called through the DataResolver interface. Any other name needs a public
		// method whose parameters are declared exactly (Map, Object).
		if (DEFUALT_METHOD.equals(methodName)) {
			result = ((DataResolver) resolver).execute(dataSetMap,
					parameterObject);
		} else {
			Class clazz = resolver.getClass();
			Method method = clazz.getMethod(methodName, new Class[] { Map.class, Object.class });
			result = method.invoke(resolver, new Object[] { dataSetMap,
					parameterObject });
		}
		return result;
	}

	// dorado record state -> valvivik record wrapper state
	protected int doradoStateToValvivikState(int state) {
		// Dorado states other than 1, 2 and 3 all become UNCHANGE.
		switch (state) {
		case 1:
			return DataSet.NEW;
		case 2:
			return DataSet.DELETED;
		case 3:
			return DataSet.MODIFIED;
		default:
			return DataSet.UNCHANGE;
		}
	}

	// valvivik record wrapper state -> dorado record state
	protected int valvivikStateToDoradoState(int state) {
		// Any wrapper state not matched here becomes 0, which doradoStateToValvivikState maps back
		// to UNCHANGE.
		switch (state) {
		case DataSet.NEW:
			return 1;
		case DataSet.MODIFIED:
			return 3;
		case DataSet.DELETED:
			return 2;
		default:
			return 0;
		}
	}

	private void syncRecordState(Map dataSetMap) {
		// Only the top-level DataSets in the map are visited.
		Iterator iter = dataSetMap.values().iterator();
		while (iter.hasNext()) {
			DataSet ds = (DataSet) iter.next();
			syncRecordStateForDataSet(ds);
		}
	}

	@SuppressWarnings("unchecked")
	private void syncRecordStateForDataSet(DataSet ds) {
		// Detail DataSets attached to wrappers are not walked here, so only top-level records get
		// their state written back.
		Collection collect = ds.getRecords();
		Iterator iter = collect.iterator();
		while (iter.hasNext()) {
			Object vo = iter.next();
			RecordWrapper wrapper = ds.getRecordWrapper(vo);
			Record record = (Record) wrapper.getOriginData();
			int state = valvivikStateToDoradoState(wrapper.getState());
			// The state is written only when it differs.
			if (record.getState() != state) {
				record.setState(state);
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected DataSet createDataSet(ViewDataset dataset, RecordSet recordSet,
			Map context) throws Exception {
		List detailLinks = dataset.getDetailLinks();
		DataSet ds = new DataSetImpl();
		for (com.bstek.dorado.data.RecordWrapper recordWrapper = recordSet
				.getFirstWrapper(); recordWrapper != null; recordWrapper = recordWrapper
				.getNext()) {
			Record record = recordWrapper.getRecord();
			Object vo = dataset.toSingleDO(record);
			Object oldVo = null;
			// Only modified (3) and deleted (2) records can get an old value, and only when dorado
			// returns an old record distinct from the current one; otherwise oldVo stays null.
			int state = record.getState();
			if ((state == 3)
					|| (state == 2)) {
				Record oldRecord = (Record) dataset.getOldRecord(record);
				if (oldRecord != record) {
					oldVo = oldRecord.toDO();
				}
			}
			RecordWrapper wrapper = ds.addRecord(vo);
			wrapper.setState(doradoStateToValvivikState(state));
			wrapper.setOldRecord(oldVo);
			// Keeping the dorado Record lets syncRecordStateForDataSet write the wrapper's state
			// back to it.
			wrapper.setOriginData(record);

			if ((detailLinks != null) && (detailLinks.size() > 0)) {
				Iterator iter = detailLinks.iterator();
				while (iter.hasNext()) {
					MasterDetailLink mdl = (MasterDetailLink) iter.next();
					ViewDataset detailDataset = mdl.getDetailDataset();
					// This recurses for each link on each record and uses only that record's
					// detail records, so a master with 3 records and 1 link yields 3 detail
					// DataSets, all sharing the same context.
					DataSet detailDataSet = createDataSet(detailDataset, record
							.getDetailRecords(detailDataset.getId()), context);
					wrapper.addDetailDataSet(detailDataset.getId(),
							detailDataSet);
				}
			}
		}
		// Maps are cached in context under "<id>.parameters" and "<id>.properties", so every
		// DataSet built for one dataset id in a tree shares the same map objects; the 3 detail
		// DataSets above share one parameters map.
		Map parameters = (Map) context.get(dataset.getId() + ".parameters");
		if (parameters == null) {
			parameters = new HashMap();
			DOUtils.variantSetToDO(dataset.parameters(), parameters);
			context.put(dataset.getId() + ".parameters", parameters);
		}
		ds.setParameters(parameters);
		Map properties = (Map) context.get(dataset.getId() + ".properties");
		if (properties == null) {
			properties = new HashMap();
			DOUtils.variantSetToDO(dataset.properties(), properties);
			context.put(dataset.getId() + ".properties", properties);
		}

		ds.setProperties(properties);
		return ds;
	}

}
