/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.view.data;

import java.util.List;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordSet;

public interface ViewDataset extends Dataset {
	String getId();

	MasterDetailLink getMasterLink();

	List getDetailLinks();

	RecordSet recordSet();

	Object toSingleDO(Record record) throws Exception;

	Record getOldRecord(Record record);
}
