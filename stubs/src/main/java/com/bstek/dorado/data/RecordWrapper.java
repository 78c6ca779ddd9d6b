/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.data;

import java.io.Serializable;

public class RecordWrapper implements Serializable {
	private final Record record;
	RecordWrapper next;

	RecordWrapper(Record record) {
		this.record = record;
	}

	public Record getRecord() {
		return record;
	}

	public RecordWrapper getNext() {
		return next;
	}
}
