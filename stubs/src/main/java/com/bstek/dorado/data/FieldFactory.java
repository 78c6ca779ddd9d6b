/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.data;

/** Makes a dataset's field; a field of this stand-in is its name. */
public interface FieldFactory {
	String createField(String name) throws Exception;
}
