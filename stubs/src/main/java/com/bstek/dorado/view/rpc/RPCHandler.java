/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.view.rpc;

import javax.servlet.http.HttpServletRequest;

public final class RPCHandler {
	private static final String NO_FORWARD_ATTRIBUTE = RPCHandler.class.getName() + ".noForward";

	private RPCHandler() {
	}

	/** Marks the request so that no page is sent after the call. */
	public static void noForward(HttpServletRequest request) {
		request.setAttribute(NO_FORWARD_ATTRIBUTE, Boolean.TRUE);
	}

	public static boolean isNoForward(HttpServletRequest request) {
		return Boolean.TRUE.equals(request.getAttribute(NO_FORWARD_ATTRIBUTE));
	}
}
