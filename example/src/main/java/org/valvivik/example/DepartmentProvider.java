/*
 * Serves one page of a static in-memory department list to a DataSet, using its page index and
 * page size, and reports the full list size as the record count; StaffResolver changes the same
 * list in place.
 */
package org.valvivik.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.valvivik.view.DataSet;
import org.valvivik.view.impl.AbstractDataProvider;

/**
 * Loads one page of the departments, on the default method.
 */
public class DepartmentProvider extends AbstractDataProvider {
	static final List departments = new ArrayList(Arrays.asList(new Department[] {
			new Department(1, "Sales", 500), new Department(2, "Research", 800),
			new Department(3, "Support", 300) }));

	public void execute(DataSet dataSet) throws Exception {
		// Pages count from 1: with page size 2 and three departments, page 1 gives from 0 to 2
		// (Sales, Research), page 2 gives from 2 to min(4, 3) = 3 (Support).
		int from = (dataSet.getPageIndex() - 1) * dataSet.getPageSize();
		int to = Math.min(from + dataSet.getPageSize(), departments.size());
		dataSet.addRecords(departments.subList(from, to));
		dataSet.setRecordCount(departments.size());
	}
}
