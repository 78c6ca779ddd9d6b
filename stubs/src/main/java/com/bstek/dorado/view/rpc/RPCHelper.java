/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.view.rpc;

import javax.servlet.http.HttpServletRequest;

public final class RPCHelper {
	private static final String HANDLER_ATTRIBUTE = BaseRPCHandler.class.getName();

	private RPCHelper() {
	}

	/** The handler bound to the request, made on the first call. */
	public static BaseRPCHandler getBaseHandler(HttpServletRequest request) {
		BaseRPCHandler handler = (BaseRPCHandler) request.getAttribute(HANDLER_ATTRIBUTE);
		if (handler == null) {
			handler = new BaseRPCHandler();
			request.setAttribute(HANDLER_ATTRIBUTE, handler);
		}
		return handler;
	}
}
