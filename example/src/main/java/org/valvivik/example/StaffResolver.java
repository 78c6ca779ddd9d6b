/*
 * Walks each department record of the departments dataset, applies any change to
 * DepartmentProvider's static list by matching ids, and then applies each changed employee of that
 * department to EmployeeProvider's list. It returns a map whose seen entry reports each change,
 * and Main prints that report.
 */
package org.valvivik.example;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valvivik.view.DataSet;
import org.valvivik.view.impl.AbstractDataResolver;

/**
 * Applies the new, modified and deleted departments, and their employees, to the in-memory data;
 * replies with what it saw.
 */
public class StaffResolver extends AbstractDataResolver {
	public Object execute(Map dataSets, Object parameter) throws Exception {
		StringBuffer seen = new StringBuffer();
		DataSet departments = (DataSet) dataSets.get("departments");
		for (Iterator iter = departments.getRecords().iterator(); iter.hasNext();) {
			Department department = (Department) iter.next();
			int state = departments.getRecordState(department);
			// Unchanged departments skip the list edit, but their employees are still checked
			// below.
			if (state != DataSet.UNCHANGE) {
				seen.append(stateName(state) + " " + department);
				if (departments.getOldRecord(department) != null)
					seen.append(", was " + departments.getOldRecord(department));
				seen.append('\n');
				// Linear search by id; for a new department no id matches, index ends at the list
				// size, and apply does not use it.
				int index = 0;
				while (index < DepartmentProvider.departments.size()
						&& ((Department) DepartmentProvider.departments.get(index)).getId() != department.getId())
					index++;
				apply(DepartmentProvider.departments, index, department, state);
			}
			DataSet employees = departments.getDetailDataSet(department, "employees");
			for (Iterator details = employees.getRecords(DataSet.CHANGED).iterator(); details.hasNext();) {
				Map employee = (Map) details.next();
				// Modified employee maps no longer equal the stored one, so indexOf looks for the
				// old copy; for a new employee it is -1 and unused.
				Object old = employees.getOldRecord(employee);
				state = employees.getRecordState(employee);
				seen.append("  " + stateName(state) + " employee " + employee + " of " + department.getName() + "\n");
				apply(EmployeeProvider.employees, EmployeeProvider.employees.indexOf(old != null ? old : employee),
						employee, state);
			}
		}
		Map reply = new HashMap();
		reply.put("seen", seen.toString());
		return reply;
	}

	/**
	 * Only NEW, MODIFIED and DELETED change the list; any other state does nothing.
	 */
	private static void apply(List list, int index, Object record, int state) {
		if (state == DataSet.NEW)
			list.add(record);
		else if (state == DataSet.MODIFIED)
			list.set(index, record);
		else if (state == DataSet.DELETED)
			list.remove(index);
	}

	/**
	 * Gives the labels in the report, as in "MODIFIED Department 1 Sales East (budget 500), was
	 * …".
	 */
	static String stateName(int state) {
		switch (state) {
		case DataSet.NEW:
			return "NEW";
		case DataSet.MODIFIED:
			return "MODIFIED";
		case DataSet.DELETED:
			return "DELETED";
		default:
			return "UNCHANGED";
		}
	}
}
