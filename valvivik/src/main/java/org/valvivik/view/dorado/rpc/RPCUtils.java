/*
 * Static entry point for the Spring, Struts and WebWork actions. When the class loads, it creates
 * two RPCHandler instances from configured class names, with BaseRPCHandler and UpdateRPCHandler
 * as the defaults, and sends handleRPC and handleUpdate to them.
 */
package org.valvivik.view.dorado.rpc;

import javax.servlet.http.HttpServletRequest;

import org.valvivik.Configure;

public final class RPCUtils {

	private static RPCHandler baseRPCHandler;
	private static RPCHandler updateRPCHandler;

	static {
		try {
			String baseRPCHandlerClass = Configure
					.getString("view.dorado.rpc.baseRPCHandler",
							"org.valvivik.view.dorado.rpc.BaseRPCHandler"); //$NON-NLS-1$
			// A configured class needs an accessible no-argument constructor and must implement
			// RPCHandler. A failure here stops class initialization, so every later use of
			// RPCUtils fails.
			Class clazz = Class.forName(baseRPCHandlerClass);
			baseRPCHandler = (RPCHandler) clazz.newInstance();
			clazz = Class.forName(Configure
					.getString("view.dorado.rpc.updateRPCHandler",
							"org.valvivik.view.dorado.rpc.UpdateRPCHandler")); //$NON-NLS-1$
			updateRPCHandler = (RPCHandler) clazz.newInstance();

		} catch (IllegalAccessException ex) {
			throw new ExceptionInInitializerError(ex);
		} catch (InstantiationException ex) {
			throw new ExceptionInInitializerError(ex);
		} catch (ClassNotFoundException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	private RPCUtils() {
	}

	public static void handleRPC(HttpServletRequest request) throws Exception {
		baseRPCHandler.handleRPC(request);
	}

	public static void handleUpdate(HttpServletRequest request)
			throws Exception {
		updateRPCHandler.handleRPC(request);
	}

}
