/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.data;

import com.bstek.dorado.utils.variant.VariantSet;

public interface Dataset {
	VariantSet parameters();

	VariantSet properties();

	void resetRecordsState();
}
