/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.data.impl;

import java.util.Iterator;
import java.util.List;

import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordFactory;

public class DefaultRecordFactory implements RecordFactory {
	public Record createRecord(List fields) {
		Record record = new Record();
		for (Iterator iter = fields.iterator(); iter.hasNext();)
			record.values().setValue((String) iter.next(), null);
		return record;
	}
}
