/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.data.impl;

import com.bstek.dorado.data.FieldFactory;

public class DefaultFieldFactory implements FieldFactory {
	public String createField(String name) {
		return name;
	}
}
