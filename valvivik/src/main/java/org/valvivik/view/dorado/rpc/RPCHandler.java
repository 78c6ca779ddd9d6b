/*
 * Contract for running an RPC request, with the bean and method taken from the request or passed
 * in.
 */
package org.valvivik.view.dorado.rpc;

import javax.servlet.http.HttpServletRequest;

public interface RPCHandler {
	public void handleRPC(HttpServletRequest request) throws Exception;

	public void handleRPC(HttpServletRequest request, String resolverName,
			String methodName) throws Exception;
}
