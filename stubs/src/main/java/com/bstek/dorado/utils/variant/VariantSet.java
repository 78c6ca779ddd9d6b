/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.utils.variant;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Named values in insertion order. */
public class VariantSet implements Serializable {
	private final Map values = new LinkedHashMap();

	public Collection names() {
		return values.keySet();
	}

	public Object getValue(String name) {
		return values.get(name);
	}

	public void setValue(String name, Object value) {
		values.put(name, value);
	}

	public void putAll(VariantSet other) {
		values.putAll(other.values);
	}

	public String getString(String name) {
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}
}
