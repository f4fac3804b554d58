/*
 * Robolectric tests of the phone account profile. shown waits for the profile to fill in, and
 * editAndSave changes several fields and submits them, returning the reply alert. shownAgain
 * checks that the saved values come back after the profile reopens, and refusals triggers the
 * checks the screen makes before it sends anything. These helpers are shared with the tablet test,
 * and the second test also checks the maintenance reply.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SoapServer;

/** The account profile shown, edited and saved, phone path (MainActivity's Account Profile → AccountProfileServices → AccountProfile). */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
		Data.Account.xlargeScreen = false;
		Data.Account.archosRes = false;
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/**
	 * Every field used here is an EditText, so the cast holds for these ids only.
	 */
	static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	static String text(Activity a, int id) {
		return field(a, id).getText().toString();
	}

	/** Waits until the profile shows. */
	static void shown(Activity a) throws Exception {
		// Waits until the name field exists and has text, since the profile arrives from the
		// server after the screen opens.
		TestApp.idleUntil(() -> a.findViewById(R.id.nameVal) != null && text(a, R.id.nameVal).length() > 0);
	}

	/** Edits a billing-address line, the spouse, e-mail 2 and the fax, then submits; gives the reply's alert after pressing its OK. */
	static String editAndSave(Activity a) throws Exception {
		shown(a);
		assertEquals("JOHN DOE", text(a, R.id.nameVal));
		assertEquals("12 Main St", text(a, R.id.bilngAdrsVal1));
		assertEquals("john.doe@example.com", text(a, R.id.emailVal));
		assertEquals("987", text(a, R.id.cellular2));
		// The edit buttons are pressed first, before the fields behind them are changed.
		a.findViewById(R.id.BillingAdrsEdit).performClick();
		field(a, R.id.bilngAdrsVal3).setText("PO Box 17");
		a.findViewById(R.id.spouceEdit).performClick();
		field(a, R.id.spouceVal).setText("Janet Doe");
		field(a, R.id.email2Val).setText("jd@example.org");
		// E-mail 2 and its confirmation must match, or the submit stops with the mismatch alert
		// seen in refusals.
		field(a, R.id.cnfmEmail2Val).setText("jd@example.org");
		field(a, R.id.fax1).setText("555");
		field(a, R.id.fax2).setText("200");
		field(a, R.id.fax3).setText("3000");
		a.findViewById(R.id.EPSubmit).performClick();
		// The reply arrives asynchronously, so the alert text is only read once it exists.
		// Pressing OK afterwards lets the screen move on.
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		String msg = TestApp.alertText();
		TestApp.pressAlert();
		return msg;
	}

	/** The saved values, as the profile shows them again. */
	static void shownAgain(Activity a) throws Exception {
		shown(a);
		assertEquals("PO Box 17", text(a, R.id.bilngAdrsVal3));
		assertEquals("Janet Doe", text(a, R.id.spouceVal));
		assertEquals("jd@example.org", text(a, R.id.cnfmEmail2Val));
		assertEquals("3000", text(a, R.id.fax3));
		// The first address line was never edited, so it must survive the save unchanged.
		assertEquals("12 Main St", text(a, R.id.bilngAdrsVal1));
	}

	@Test
	public void profileEditedSavedAndShownAgain() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Account Profile");
		assertEquals("Account profile updated successfully.\nOK\n", editAndSave(main));
		// After the success alert is dismissed the profile leaves the screen, which the missing
		// name field shows; the menu is then used to reopen it.
		assertTrue(TestApp.idleUntil(() -> main.findViewById(R.id.nameVal) == null));
		TestApp.menu(main, "Account Profile");
		shownAgain(main);
	}

	/** What the screen checks before sending: e-mail format and confirmation, telephone numbers. */
	static void refusals(Activity a) throws Exception {
		shown(a);
		// Each step fixes the previous fault and adds one new fault, so each alert shows the next
		// check in order.
		field(a, R.id.cnfmEmail1Val).setText("john.doe@example.net");
		a.findViewById(R.id.EPSubmit).performClick();
		assertEquals("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.\nOK\n", TestApp.takeAlert());
		field(a, R.id.emailVal).setText("john.doe@");
		a.findViewById(R.id.EPSubmit).performClick();
		assertEquals("E-Mail 1: Invalid e-mail address format.\nOK\n", TestApp.takeAlert());
		field(a, R.id.emailVal).setText("john.doe@example.net");
		field(a, R.id.email2Val).setText("x@example.org");
		a.findViewById(R.id.EPSubmit).performClick();
		assertEquals("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.\nOK\n", TestApp.takeAlert());
		// E-mail 2 is cleared so the mismatch no longer applies and the pager check is reached.
		field(a, R.id.email2Val).setText("");
		field(a, R.id.pager1).setText("55");
		a.findViewById(R.id.EPSubmit).performClick();
		assertEquals("Pager: Invalid Pager Number.\nOK\n", TestApp.takeAlert());
	}

	/** Bad e-mails and numbers refused by the screen; the maintenance message instead of the profile. */
	@Test
	public void badEntriesRefused() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Account Profile");
		refusals(main);
		// With maintenance switched on, reopening the profile gives the maintenance alert instead
		// of the form.
		srv.setMaintenance(true);
		TestApp.menu(main, "Account Profile");
		assertEquals("System Maintenance is being performed. Please try again later.\nOK\n", TestApp.takeAlert());
	}
}
