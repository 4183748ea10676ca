/*
 * Pairs a first name and a last name as first and second.
 */
package app.entity;

public class NamePair {

	public NamePair(String firstName, String lastName) {
		this.first = firstName;
		this.second = lastName;
	}

	public String first;
	public String second;
}
