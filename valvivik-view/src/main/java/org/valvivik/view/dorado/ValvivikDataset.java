/*
 * Loads a Dorado dataset by looking up a Spring bean named by dataProvider and handing it a
 * DataSetImpl filled with the page index, page size, parameters and properties. The provider fills
 * that DataSet. Afterwards, parameter and property changes are copied back into the dataset's
 * variant sets, page and record counts are settled, and the records are loaded through fromDO. The
 * method field chooses between the DataProvider interface and a reflective call, and failures are
 * logged before being rethrown.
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

	private static final String DEFAULT_METHOD = "execute";

	/**
	 * Spring bean name of the provider; it must be set before data is loaded, or doLoad throws
	 * IllegalArgumentException.
	 */
	private String dataProvider;

	/**
	 * When this equals "execute" the bean is cast to DataProvider; any other value names a public
	 * method taking one DataSet.
	 */
	private String method = DEFAULT_METHOD;

	/**
	 * Overridable hook for the bean lookup; the default reads the factory held by SpringUtils.
	 */
	protected BeanFactory getBeanFactory() {
		return SpringUtils.getBeanFactory();
	}

	@SuppressWarnings("unchecked")
	protected void doLoad(boolean createFields, boolean loadData) throws Exception {
		try {
			if (createFields) {
				createFieldsFromObjectClazz();
			}
			if (loadData) {
				if (dataProvider == null)
					throw new IllegalArgumentException(
							"\"dataProvider\" undefined");

				int pageSize = getPageSize();

				DataSet ds = new DataSetImpl();
				ds.setPageIndex(getPageIndex());
				ds.setPageSize(pageSize);
				Map param = new HashMap();
				// Parameters and properties go out as plain maps, and the same map instances are
				// read back after the call, so values the provider puts into them reach the
				// dataset.
				DOUtils.variantSetToDO(parameters(), param);
				ds.setParameters(param);
				Map props = new HashMap();
				DOUtils.variantSetToDO(properties(), props);
				ds.setProperties(props);

				Object provider = getBeanFactory().getBean(dataProvider);
				invokeProvider(provider, ds);
				
				DOUtils.DOToVariantSet(param, parameters());
				DOUtils.DOToVariantSet(props, properties());
				int recordCount = ds.getRecordCount();
				int pageCount = ds.getPageCount();
				
				// A provider that reports no page count but a known record count gets one
				// computed: 25 records with page size 10 give (24 / 10) + 1 = 3 pages, and 0
				// records give (-1 / 10) + 1 = 1 page because integer division truncates toward
				// zero. Otherwise, if either count is UNKNOWN, both are set to UNKNOWN.
				if (pageCount == 0 && recordCount >= 0) {
					if (pageSize > 0) {
						pageCount = (recordCount - 1) / pageSize + 1;
					} else {
						pageCount = 1;
					}
				} else if (recordCount == DataSet.UNKNOWN || pageCount == DataSet.UNKNOWN) {
					pageCount = DataSet.UNKNOWN;
					recordCount = DataSet.UNKNOWN;
				}
				
				int affectedCount = fromDO(ds.getRecords());
				// When the provider left the record count at 0 but records were loaded, the count
				// returned by fromDO stands in.
				if (affectedCount > 0 && recordCount == 0) {
					recordCount = affectedCount;
				}
								
				setPageCount(pageCount);
				setPossibleRecordCount(recordCount);
			}
		} catch (InvocationTargetException ex) {
			// Reflective calls wrap the provider's exception; the cause is logged and rethrown so
			// callers see the real error, Errors included.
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

	protected void invokeProvider(Object providerObject, DataSet ds)
			throws Exception {
		if (DEFAULT_METHOD.equals(method)) {
			// invoke interface
			DataProvider dataProvider = (DataProvider) providerObject;
			dataProvider.execute(ds);
		} else {
			// invoke method
			Class c = providerObject.getClass();
			// getMethod finds only public methods whose single parameter type is exactly DataSet.
			// A missing method raises NoSuchMethodException, and exceptions thrown inside the
			// method arrive wrapped in InvocationTargetException.
			Method m = c.getMethod(method, new Class[] { DataSet.class });
			m.invoke(providerObject, new Object[] { ds });
		}
	}

	protected void doUpdate() throws Exception {

	}

	// -----------------------------------------------------------

	protected FieldFactory getFieldFactory() throws Exception {

		return new DefaultFieldFactory();
	}

	protected RecordFactory getRecordFactory() throws Exception {
		return new DefaultRecordFactory();
	}

	// -----------------------------------------------------------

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
