/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.view;

import java.util.LinkedHashMap;
import java.util.Map;

import com.bstek.dorado.view.data.ViewDataset;

public class ViewModel {
	private final Map datasets = new LinkedHashMap();

	/** Dataset id to dataset, in the order they were added. */
	public Map getDatasets() {
		return datasets;
	}

	public void addDataset(ViewDataset dataset) {
		datasets.put(dataset.getId(), dataset);
	}
}
