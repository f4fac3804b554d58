/*
 * Exercises the phone's E-Notifications tabs inside MainActivity: tab 0 is the E-Bill form and tab
 * 1 the E-Delinquent form, each with a delivery spinner and four e-mail fields. fill writes the
 * fields in FIELDS order. shown turns the spinner choice and fields into one bar-joined string, so
 * one comparison covers the whole form. saved submits, accepts the server's answer and waits for
 * the tab host to go away. Tests reopen the tabs after saving to check that values round-trip
 * through the server, and run a table of bad inputs through both tabs.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** Phone: E-Bill and E-Delinquent notices saved and shown again (ENotificationTab); bad e-mails refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class ENotificationsTest {
	// One order shared by fill, shown and each row of the refusal table: E-Mail 1, its
	// confirmation, E-Mail 2, its confirmation.
	static final int[] FIELDS = { R.id.email1val, R.id.cnfrmemailval, R.id.email2val, R.id.cnfrmemail2val };
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		// This static flag outlives a test, so the phone layout is forced here in case an earlier
		// test in the same JVM left it set.
		Data.Account.xlargeScreen = false;
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	static void fill(View form, String... emails) {
		// emails needs at least four entries. Extra ones, such as the expected message ending each
		// refusal row, are ignored.
		for (int i = 0; i < FIELDS.length; i++)
			((EditText) form.findViewById(FIELDS[i])).setText(emails[i]);
	}

	static String shown(View form) {
		// For an untouched E-Bill form, this gives the spinner text, then the two first-address
		// fields, then two empty fields, which leave the string ending in "||".
		String s = ((Spinner) form.findViewById(R.id.suffix1)).getSelectedItem().toString();
		for (int f : FIELDS)
			s += "|" + ((TextView) form.findViewById(f)).getText();
		return s;
	}

	static void saved(MainActivity m, View form, String answer) throws Exception {
		form.findViewById(R.id.submit).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertEquals(answer + "\nOK\n", TestApp.alertText());
		TestApp.pressAlert();
		// Once the answer is accepted the tab host leaves the main screen; waiting for that keeps
		// the next tabs call from finding the old form.
		TestApp.idleUntil(() -> m.findViewById(android.R.id.tabhost) == null);
	}

	@Test
	public void eBillSavedAndShownAgain() throws Exception {
		MainActivity m = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		View f = TestApp.tabs(m, "E-Notifications", 0);
		assertEquals("E-Bill and paper bill|john.doe@example.com|john.doe@example.com||", shown(f));
		((Spinner) f.findViewById(R.id.suffix1)).setSelection(2);
		fill(f, "jd@example.com", "jd@example.com", "jane@example.com", "jane@example.com");
		saved(m, f, "Your E-Bill preferences have been updated.");
		assertEquals("E-Bill only|jd@example.com|jd@example.com|jane@example.com|jane@example.com", shown(TestApp.tabs(m, "E-Notifications", 0)));
	}

	@Test
	public void eDelinquentSavedAndShownAgain() throws Exception {
		MainActivity m = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		View f = TestApp.tabs(m, "E-Notifications", 1);
		assertEquals("E-mail delinquency notice|john.doe@example.com|john.doe@example.com||", shown(f));
		((Spinner) f.findViewById(R.id.suffix1)).setSelection(2);
		fill(f, "jd@example.com", "jd@example.com", "", "");
		saved(m, f, "Your E-Delinquent notice preferences have been updated.");
		assertEquals("E-mail and paper notice|jd@example.com|jd@example.com||", shown(TestApp.tabs(m, "E-Notifications", 1)));
		// After an E-Delinquent save, the E-Bill tab must show the new first address as well.
		assertTrue(shown(TestApp.tabs(m, "E-Notifications", 0)).startsWith("E-Bill and paper bill|jd@example.com|"));
	}

	@Test
	public void mismatchedOrInvalidEmailsRefused() throws Exception {
		MainActivity m = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		String[][] cases = { { "", "a@b.com", "", "", "E-Mail 1: The required field is empty." },
				{ "a@b", "a@b", "", "", "E-Mail 1: Invalid e-mail address format." },
				{ "a@b.com", "b@b.com", "", "", "Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same." },
				{ "a@b.com", "a@b.com", "c@d", "c@d", "E-Mail 2: Invalid e-mail address format." },
				{ "a@b.com", "a@b.com", "c@d.com", "", "Confirm E-Mail 2: The required field is empty." },
				{ "a@b.com", "a@b.com", "c@d.com", "e@d.com", "Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same." } };
		// Each row breaks one rule, in field order: empty, bad format and mismatch for E-Mail 1,
		// then bad format, empty confirmation and mismatch for E-Mail 2. An all-blank E-Mail 2
		// pair is accepted, as the E-Delinquent save shows.
		for (int tab = 0; tab < 2; tab++) {
			View f = TestApp.tabs(m, "E-Notifications", tab);
			for (String[] c : cases) {
				// The same form view is refilled each round, since a refusal leaves the form open.
				// The alert is read with no idling because refusals follow the click directly.
				fill(f, c);
				f.findViewById(R.id.submit).performClick();
				assertEquals(c[4] + "\nOK\n", TestApp.alertText());
				TestApp.pressAlert();
			}
		}
	}
}
