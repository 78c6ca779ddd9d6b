/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.common.log;

public final class Log {
	private Log() {
	}

	public static void error(Throwable t) {
		System.err.println("ERROR " + t);
	}
}
