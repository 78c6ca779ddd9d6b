/*
 * Callback that takes a parameter map and a data object and returns a result.
 */
package org.valvivik.view;

import java.util.Map;

public interface DataResolver {
  Object execute(Map parameters, Object data) throws Exception;
}
