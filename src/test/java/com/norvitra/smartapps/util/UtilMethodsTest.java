/*
 * Plain JUnit tests of UtilMethods' XML helpers and input checks. They cover first-element tag
 * reads, the error message chosen from a reply and list parsing under a named parent. They also
 * cover the phone, e-mail, card-name and date rules, pinning edge inputs such as all-zero numbers,
 * a domain without a dot and a leap day.
 */
package com.norvitra.smartapps.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class UtilMethodsTest {
	private final UtilMethods util = new UtilMethods();

	@Test
	public void tagLookupReadsFirstElementAndThrowsWhenMissing() {
		String xml = "<data><listItem><code>1</code></listItem><listItem><code>2</code></listItem>"
				+ "<edit> Invalid date. </edit></data>";
		// Both listItem elements have a code; the first one's value is returned.
		assertEquals("1", util.getTheNodeValue(xml, "code"));
		// Spaces around the text are trimmed.
		assertEquals("Invalid date.", util.getTheNodeValue(xml, "edit"));
		// An absent tag and text that is no XML at all both end in a RuntimeException.
		for (String[] c : new String[][] { { xml, "message" }, { "Server is down", "edit" } }) {
			try {
				util.getTheNodeValue(c[0], c[1]);
				fail("no exception for " + c[1] + " in " + c[0]);
			} catch (RuntimeException expected) {
			}
		}
	}

	@Test
	public void editMessageFallsBackTagByTag() {
		// edit wins when message is also present; each other tag is read when it is the only one.
		assertEquals("Edit first.", util.handleEditMsgs("<data><edit>Edit first.</edit><message>m</message></data>"));
		assertEquals("Server error.", util.handleEditMsgs("<data><error>Server error.</error></data>"));
		assertEquals("Try later.", util.handleEditMsgs("<data><message>Try later.</message></data>"));
		assertEquals("Full text.", util.handleEditMsgs("<data><fullMessage>Full text.</fullMessage></data>"));
		// Input that cannot be parsed gives the fixed communication message instead of an
		// exception.
		assertEquals("Communication failure with Server. Please try later.", util.handleEditMsgs("<edit>unclosed"));
	}

	@Test
	public void listsAreParsedPerItem() throws Exception {
		String xml = "<data><EBill><listitem><code>0</code><description>Paper bill</description></listitem>"
				+ "<listitem><code>2</code><description>E-Bill only</description></listitem></EBill>"
				+ "<EDelinquent><listitem><code>1</code><description>E-mail</description></listitem></EDelinquent></data>";
		// Only the listitem elements inside EBill are read; each becomes an array of its child
		// values in order, code then description.
		ArrayList<String[]> ebill = util.parseListofTagsAndValues("listitem", "EBill", xml);
		assertEquals(2, ebill.size());
		assertArrayEquals(new String[] { "2", "E-Bill only" }, ebill.get(1));
		// This form gives one map per item, keyed by child tag name; the single EDelinquent row
		// shows that items under other parents are left out.
		ArrayList<HashMap<String, String>> rows = util.parseListofTagsToArryLst("listitem", "EDelinquent", xml);
		assertEquals(1, rows.size());
		assertEquals("E-mail", rows.get(0).get("description"));
	}

	@Test
	public void phoneNumberNeeds334DigitsAndNotAllZeros() {
		assertTrue(util.validateNo("555", "123", "4567"));
		assertFalse(util.validateNo("000", "000", "0000"));
		assertFalse(util.validateNo("55", "123", "4567"));
		assertFalse(util.validateNo("555", "12a", "4567"));
		assertFalse(util.validateNo("555", "123", "45678"));
	}

	@Test
	public void emailValidation() {
		assertTrue(util.isValidEmail("jane.doe@example.coop"));
		assertTrue(util.isValidEmail("a_b-c@mail.example.com"));
		assertFalse(util.isValidEmail("jane.doe@example"));
		assertFalse(util.isValidEmail("jane doe@example.com"));
		assertFalse(util.isValidEmail("@example.com"));
		assertFalse(util.isValidEmail(""));
	}

	@Test
	public void nameOnCardIsTrueWhenInvalidAndDatesMustExist() {
		// The result is true for an invalid name: a digit or a blank name gives true, while
		// letters with a dot, an apostrophe and a hyphen give false.
		assertFalse(UtilMethods.validateNameOnCC("John Q. O'Neil-Smith"));
		assertTrue(UtilMethods.validateNameOnCC("J0hn Smith"));
		assertTrue(UtilMethods.validateNameOnCC(" "));
		assertTrue(UtilMethods.dateValidator("02/29/2000"));
		assertFalse(UtilMethods.dateValidator("02/30/2000"));
		// Dates must be month/day/year with slashes, and a day the month lacks is refused.
		assertFalse(UtilMethods.dateValidator("2000-02-01"));
	}
}
