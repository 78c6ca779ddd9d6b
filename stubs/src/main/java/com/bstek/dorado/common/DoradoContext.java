/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.common;

import java.util.HashMap;
import java.util.Map;

public class DoradoContext {
	private static final ThreadLocal current = new ThreadLocal();

	// One table for every scope: this stand-in keeps no request, session or application of its own.
	private final Map attributes = new HashMap();

	public static DoradoContext getContext() {
		if (current.get() == null)
			current.set(new DoradoContext());
		return (DoradoContext) current.get();
	}

	public static void setContext(DoradoContext context) {
		current.set(context);
	}

	public void setAttribute(int scope, String key, Object value) {
		attributes.put(key, value);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}
}
