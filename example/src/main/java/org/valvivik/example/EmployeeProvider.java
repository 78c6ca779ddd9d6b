package org.valvivik.example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valvivik.view.DataSet;

/**
 * Loads the employees, as Maps, through the named method findBySalary: the DataSet's parameter
 * minSalary filters them, and the parameter found tells how many it found.
 */
public class EmployeeProvider {
	/**
	 * StaffResolver changes this same list in place.
	 */
	static final List employees = new ArrayList();
	static {
		employees.add(employee("Ann", 1, 4200));
		employees.add(employee("Bob", 1, 2800));
		employees.add(employee("Cid", 2, 5100));
	}

	static Map employee(String name, int departmentId, int salary) {
		Map employee = new HashMap();
		employee.put("name", name);
		employee.put("departmentId", new Integer(departmentId));
		employee.put("salary", new Integer(salary));
		return employee;
	}

	public void findBySalary(DataSet dataSet) throws Exception {
		Map parameters = (Map) dataSet.getParameters();
		// A DataSet without minSalary throws NullPointerException here.
		int minSalary = ((Number) parameters.get("minSalary")).intValue();
		for (Iterator iter = employees.iterator(); iter.hasNext();) {
			Map employee = (Map) iter.next();
			// The bound is inclusive. With 3000, Ann (4200) and Cid (5100) pass and Bob (2800)
			// does not.
			if (((Number) employee.get("salary")).intValue() >= minSalary)
				dataSet.addRecord(employee);
		}
		// found goes into the DataSet's own parameters Map, so the caller can read it back from
		// the dataset's parameters.
		parameters.put("found", new Integer(dataSet.getRecords().size()));
	}
}
