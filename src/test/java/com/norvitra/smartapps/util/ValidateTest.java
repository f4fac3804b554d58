/*
 * Checks Validate's user ID and name rules in two modes, chosen by the user name held in
 * Data.Account.accDtls. A null name means a new ID is being created, so all three fields are
 * required. A set name means only the user ID is checked.
 */
package com.norvitra.smartapps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norvitra.smartapps.Data;

import org.junit.After;
import org.junit.Test;

public class ValidateTest {
	private final Validate validate = new Validate();

	/**
	 * Puts the shared user name back to null so the next test starts in create mode.
	 */
	@After
	public void createMode() {
		Data.Account.accDtls.setUserName(null);
	}

	@Test
	public void newUserIdNeedsAllFields() {
		Data.Account.accDtls.setUserName(null);
		assertEquals("User ID: The required field is empty.", validate.validateUserID(""));
		// A space makes the ID invalid.
		assertNotNull(validate.validateUserID("jane doe"));
		assertNull(validate.validateUserID("jane.doe"));
		assertEquals("First Name: The required field is empty.", validate.validateFirstName(""));
		assertEquals("Last Name: The required field is empty.", validate.validateLastName(""));
		assertNotNull(validate.validateFirstName("J4ne"));
		assertNull(validate.validateFirstName("Mary Ann"));
		assertNull(validate.validateLastName("O'Neil-Smith"));
	}

	@Test
	public void changingUserIdSkipsTheHiddenNames() {
		Data.Account.accDtls.setUserName("jane.doe");
		assertNull(validate.validateFirstName(""));
		assertNull(validate.validateLastName(""));
		assertNotNull(validate.validateUserID(""));
	}
}
