/*
 * Callback that takes one data object and returns a result.
 */
package org.valvivik.view;

public interface RPCResolver {
  Object execute(Object data) throws Exception;
}
