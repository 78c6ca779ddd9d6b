/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.view.smartweb.v2.output;

public final class JavaScriptHelper {
	private JavaScriptHelper() {
	}

	/**
	 * The statement that sets the property, read from the control's getter, on the control's client
	 * object named by its id; nothing when the value is null.
	 */
	public static String scirptSetProperty(Object control, String property) throws Exception {
		Object value = control.getClass()
				.getMethod("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1), null)
				.invoke(control, null);
		if (value == null)
			return "";
		Object id = control.getClass().getMethod("getId", null).invoke(control, null);
		return id + "." + property + "=" + quote(value.toString()) + ";\n";
	}

	static String quote(String text) {
		StringBuffer buffer = new StringBuffer("\"");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"' || c == '\\')
				buffer.append('\\').append(c);
			else if (c == '\n')
				buffer.append("\\n");
			else if (c == '\r')
				buffer.append("\\r");
			else
				buffer.append(c);
		}
		return buffer.append('"').toString();
	}
}
