/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.view.data;

import java.io.Serializable;

import com.bstek.dorado.data.AbstractDataset;

/** Links a detail dataset to its master; both datasets learn of it. */
public class MasterDetailLink implements Serializable {
	private final AbstractDataset masterDataset;
	private final AbstractDataset detailDataset;

	public MasterDetailLink(AbstractDataset masterDataset, AbstractDataset detailDataset) {
		this.masterDataset = masterDataset;
		this.detailDataset = detailDataset;
		masterDataset.getDetailLinks().add(this);
		detailDataset.setMasterLink(this);
	}

	public ViewDataset getMasterDataset() {
		return masterDataset;
	}

	public ViewDataset getDetailDataset() {
		return detailDataset;
	}
}
