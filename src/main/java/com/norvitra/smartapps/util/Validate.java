package com.norvitra.smartapps.util;

import com.norvitra.smartapps.Data;

/**
 * Checks of the create/change user ID form. Each method returns null when the value is valid,
 * else the message to show.
 */
public class Validate {

	public String validateUserID(String userID) {
		if (userID == null || userID.trim().length() <= 0)
			return "User ID: The required field is empty.";
		if (!userID.matches("[\\w.@-]+"))
			return "User ID: Please enter a valid user ID.";
		return null;
	}

	public String validateFirstName(String firstName) {
		return validateName(firstName, "First Name");
	}

	public String validateLastName(String lastName) {
		return validateName(lastName, "Last Name");
	}

	/**
	 * When changing an existing user ID the name fields are hidden, so they are not checked.
	 */
	private String validateName(String name, String label) {
		if (Data.Account.accDtls.getUserName() != null)
			return null;
		if (name == null || name.trim().length() <= 0)
			return label + ": The required field is empty.";
		if (!name.trim().matches("[A-Za-z .'-]+"))
			return label + ": Please enter a valid name.";
		return null;
	}
}
