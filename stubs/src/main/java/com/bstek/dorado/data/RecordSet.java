/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.data;

import java.io.Serializable;

/** Records in a chain of wrappers, in the order they were added. */
public class RecordSet implements Serializable {
	private RecordWrapper first;
	private RecordWrapper last;

	public RecordWrapper getFirstWrapper() {
		return first;
	}

	public void addRecord(Record record) {
		RecordWrapper wrapper = new RecordWrapper(record);
		if (last == null)
			first = wrapper;
		else
			last.next = wrapper;
		last = wrapper;
	}

	/** Drops deleted records; the rest, with their detail records, become unchanged. */
	void resetRecordsState() {
		RecordWrapper previous = null;
		for (RecordWrapper wrapper = first; wrapper != null; wrapper = wrapper.next) {
			if (wrapper.getRecord().getState() == 2) {
				if (previous == null)
					first = wrapper.next;
				else
					previous.next = wrapper.next;
				if (wrapper == last)
					last = previous;
			} else {
				wrapper.getRecord().resetState();
				previous = wrapper;
			}
		}
	}
}
