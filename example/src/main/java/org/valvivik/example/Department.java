/*
 * A JavaBean for one department, read and written through its id, name and budget properties; Main
 * names this class as the departments dataset's object class, so department records convert to and
 * from it.
 */
package org.valvivik.example;

/**
 * A department: the JavaBean object class of the departments dataset.
 */
public class Department {
	private int id;
	private String name;
	private int budget;

	public Department() {
	}

	public Department(int id, String name, int budget) {
		this.id = id;
		this.name = name;
		this.budget = budget;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBudget() {
		return budget;
	}

	public void setBudget(int budget) {
		this.budget = budget;
	}

	/**
	 * Gives text such as "Department 1 Sales (budget 500)", which StaffResolver's report and
	 * Main's list printout both show.
	 */
	public String toString() {
		return "Department " + id + " " + name + " (budget " + budget + ")";
	}
}
