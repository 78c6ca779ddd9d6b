/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.data;

import java.util.List;

/** Makes an empty record holding the given fields. */
public interface RecordFactory {
	Record createRecord(List fields) throws Exception;
}
