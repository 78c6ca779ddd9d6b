/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.common;

import javax.servlet.http.HttpServletRequest;

public class HttpDoradoContext extends DoradoContext {
	private final HttpServletRequest request;

	public HttpDoradoContext(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletRequest getRequest() {
		return request;
	}
}
