/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.view.smartweb.v2.output;

import java.io.Writer;

import javax.servlet.ServletRequest;

/** Writes a command's end section: the statement that sets its action. */
public class RPCCommandOutputter {
	public void doOutputEndSection(Writer out, Object object, ServletRequest context) throws Exception {
		out.write(JavaScriptHelper.scirptSetProperty(object, "action"));
	}
}
