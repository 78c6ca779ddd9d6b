/*
 * Base provider whose execute accepts a data set and does nothing.
 */
package org.valvivik.view.impl;

import org.valvivik.view.DataProvider;
import org.valvivik.view.DataSet;

public abstract class AbstractDataProvider implements DataProvider{
	public void execute(DataSet recordSet) throws Exception{
		
	}
	
}
