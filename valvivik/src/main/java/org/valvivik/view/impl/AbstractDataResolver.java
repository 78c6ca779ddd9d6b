/*
 * Base resolver whose execute ignores its map and parameter and returns null.
 */
package org.valvivik.view.impl;

import java.util.Map;

import org.valvivik.view.DataResolver;

public abstract class AbstractDataResolver implements DataResolver{

	public Object execute(Map recordSetMap, Object parameter) throws Exception {
		return null;
	}
	
}
