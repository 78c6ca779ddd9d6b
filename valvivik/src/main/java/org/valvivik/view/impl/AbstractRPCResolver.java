/*
 * Base RPC resolver whose execute ignores its parameter, returning null.
 */
package org.valvivik.view.impl;

import org.valvivik.view.RPCResolver;

public abstract class AbstractRPCResolver implements RPCResolver{
	public Object execute(Object parameter) throws Exception{
		return null;
	}
}
