/*
 * Drives auto-pay enrolment, read-back and removal through the phone screens, by card on the first
 * tab and by e-check on the second, against the SOAP server each test starts. The static helpers
 * (tab, row, popup, ok, submit, awaitAlert, select, pick, fillBankProfile, checkCardFormMessages)
 * are public so the tablet tests reuse them on their own screens. Each scenario clicks widgets,
 * reads the alert text the app shows, presses OK and reopens Auto-Pay from the menu to check what
 * the server saved. Checks that run before any request read the alert at once; answers from the
 * server are waited for with awaitAlert.
 */
package com.norvitra.smartapps;

import static com.norvitra.smartapps.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.SoapServer;

/** Auto-pay on the phone path: MainActivity's menu, then the AutoPay tabs; and the form helpers the payment tests share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class AutoPayTest {
	// Server for the current test, started in setUp and stopped in tearDown; settings and
	// maintenance changes made on it last until then.
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		// Set before each test, not left to a default, so MainActivity lays out the phone screens
		// that these helpers search.
		Data.Account.xlargeScreen = false;
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		// Runs after each test, whether it passed or failed, so a failing assertion does not leave
		// the server running.
		srv.stop();
	}

	/** The loaded screen of a tab (R.id.tab1 or tab2): waits until its account rows show. */
	public static View tab(MainActivity main, int id) throws Exception {
		// One-element array, because the lambda can only read effectively final locals but must
		// hand the found view back out.
		View[] t = new View[1];
		// True only once the tab exists, holds its account list and that list has at least one
		// laid-out row, so a tab that is still loading is never returned with an empty list.
		TestApp.idleUntil(() -> (t[0] = main.findViewById(id)) != null && t[0].findViewById(R.id.accountinfoview) != null
				&& ((ListView) t[0].findViewById(R.id.accountinfoview)).getChildCount() > 0);
		return t[0];
	}

	// getChildAt counts laid-out child views, not adapter positions, so i indexes the rows on
	// screen and gives null past the last one.
	public static View row(View scr, int list, int i) {
		return ((ListView) scr.findViewById(list)).getChildAt(i);
	}

	/** Types a value into the amount popup that a list field opens. */
	public static void popup(View field, String v) {
		// No idling between the click and getLatestDialog, so this relies on the click opening the
		// popup straight away.
		field.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.thresholdedit)).setText(v);
		d.findViewById(R.id.Btn1).performClick();
	}

	/** Presses OK on the alert showing and lets its action run. */
	public static void ok() {
		TestApp.pressAlert();
		// Runs what pressing OK posted to the main looper, so the next step sees its effect.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Submits the form and gives the message the app answers with (the first alert), closing it. */
	public static String submit(View form) throws Exception {
		// The alert is read right after the click, with no waiting, so this suits local form
		// checks; the server's later answer needs awaitAlert. The text ends in "\nOK\n", as the
		// tests' expected strings show.
		form.findViewById(R.id.submit).performClick();
		String m = TestApp.alertText();
		ok();
		return m;
	}

	public static String awaitAlert(String part) throws Exception {
		// An alert that is already showing with other text does not end the wait; the condition
		// holds only once the showing alert contains part.
		TestApp.idleUntil(() -> TestApp.alertText() != null && TestApp.alertText().contains(part));
		return TestApp.alertText();
	}

	public static void select(View a, int id, String v) {
		// Compares v by equals with each item; with no match the selection stays as it was, and if
		// several items match the last one is selected.
		Spinner sp = (Spinner) a.findViewById(id);
		for (int i = 0; i < sp.getCount(); i++)
			if (v.equals(sp.getItemAtPosition(i)))
				sp.setSelection(i);
	}

	/** Taps a date field or button (the tablet screens listen to touches) and picks the date in the picker it opens. */
	public static void pick(View field, int y, int m, int d) {
		// Down and up share one timestamp and a point (1,1) inside the view, so the pair reads as
		// a tap, not a long press.
		long t = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		// Lets the touch handler run and show the picker before getLatestDialog reads it.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month is zero-based as in Calendar, so (1970, 0, 31) is shown later as "01/31/1970".
		dp.updateDate(y, m, d);
		dp.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	public static View echeckTab(MainActivity main) throws Exception {
		// The first tab is waited for first, so the tab widget is clicked only once the screen has
		// loaded.
		tab(main, R.id.tab1);
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		return tab(main, R.id.tab2);
	}

	/** Opens the ending-date picker of an e-check form and cancels it. */
	public static void cancelEndingDate(View ec) {
		ec.findViewById(R.id.endingdatePicker).performClick();
		// Lets the picker show before it is cancelled; the idle after cancel runs the cancel
		// handling.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().cancel();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills an empty e-check profile form (auto-pay or one-time). */
	public static void fillBankProfile(View ec) {
		// Fills every profile field with values that pass the form checks: a nine-digit SSN from
		// three parts, a ten-digit phone, a nine-digit routing number and the full twelve-digit
		// account number.
		type(ec, R.id.firstname1, "JOHN");
		type(ec, R.id.lastname1, "DOE");
		pick(ec.findViewById(R.id.datepicker), 1970, 0, 31);
		type(ec, R.id.telephone1, "555");
		type(ec, R.id.telephone2, "123");
		type(ec, R.id.telephone3, "4567");
		type(ec, R.id.email1, "john.doe@example.com");
		type(ec, R.id.driverlic1, "D1234567");
		select(ec, R.id.driverlicstate1, "TX");
		type(ec, R.id.ssn1, "123");
		type(ec, R.id.ssn2, "45");
		type(ec, R.id.ssn3, "6789");
		type(ec, R.id.address1, "12 Main St");
		type(ec, R.id.city1, "Plano");
		select(ec, R.id.state1, "TX");
		type(ec, R.id.zip1, "75074");
		select(ec, R.id.countrycode1, "USA");
		type(ec, R.id.bankrno1, "111000025");
		type(ec, R.id.bankaccno1, "000123456789");
	}

	@Test
	public void cardAutoPayEnrolShowAndRemove() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Auto-Pay");
		View cc = tab(main, R.id.tab1);
		((Spinner) row(cc, R.id.accountinfoview, 0).findViewById(R.id.autopaydate)).setSelection(10);
		View ppm = row(cc, R.id.ppmList, 0);
		// Ticks the prepay row and sets a threshold of 20.00 and an amount of 100.00, which pass
		// the checks seen in checkCardFormMessages: threshold above 10.00, amount at least 5.00.
		ppm.findViewById(R.id.bcheck).performClick();
		popup(ppm.findViewById(R.id.onetimedateval), "20.00");
		popup(ppm.findViewById(R.id.maxamounttopay), "100.00");
		// The first alert is a confirmation; its OK sends the request, and the outcome arrives
		// later as a second alert.
		cc.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.alertText().contains("charge your card"));
		ok();
		String msg = awaitAlert("updated");
		assertTrue(msg, msg.contains("Your account 100234-002 has been added to Auto-Pay."));
		ok();

		// Reopening from the menu reloads the tab, so the values checked below come from the
		// server, not from the old widgets.
		TestApp.menu(main, "Auto-Pay");
		cc = tab(main, R.id.tab1);
		assertEquals("10", ((Spinner) row(cc, R.id.accountinfoview, 0).findViewById(R.id.autopaydate)).getSelectedItem());
		ppm = row(cc, R.id.ppmList, 0);
		assertTrue(((CheckBox) ppm.findViewById(R.id.bcheck)).isChecked());
		assertEquals("100.00", ((EditText) ppm.findViewById(R.id.maxamounttopay)).getText().toString());

		cc.findViewById(R.id.delete).performClick();
		assertTrue(TestApp.alertText().contains("delete your Auto-Pay by Credit Card"));
		ok();
		awaitAlert("removed");
		ok();
		TestApp.menu(main, "Auto-Pay");
		cc = tab(main, R.id.tab1);
		// After removal the row is unticked and the delete button is hidden.
		assertTrue(!((CheckBox) row(cc, R.id.accountinfoview, 0).findViewById(R.id.bcheck)).isChecked());
		assertEquals(View.GONE, cc.findViewById(R.id.delete).getVisibility());
	}

	@Test
	public void echeckAutoPayEnrolShowAndRemove() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Auto-Pay");
		View ec = echeckTab(main);
		// Opens the ending-date picker and cancels it before the profile is filled.
		cancelEndingDate(ec);
		fillBankProfile(ec);
		// 6780 differs from the 6789 that fillBankProfile typed and that ends the bank account
		// number, so the reload check below shows the SSN came back from the server.
		type(ec, R.id.ssn3, "6780");
		assertEquals("01/31/1970", ((EditText) ec.findViewById(R.id.dob1)).getText().toString());
		View r = row(ec, R.id.accountinfoview, 0);
		r.findViewById(R.id.bcheck).performClick();
		((Spinner) r.findViewById(R.id.autopaydate)).setSelection(15);
		ec.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.alertText(), TestApp.alertText().contains("draft your bank account"));
		ok();
		String msg = awaitAlert("updated");
		assertTrue(msg, msg.contains("Your account 100234-001 has been added to Auto-Pay."));
		ok();

		TestApp.menu(main, "Auto-Pay");
		ec = echeckTab(main);
		r = row(ec, R.id.accountinfoview, 0);
		assertTrue(((CheckBox) r.findViewById(R.id.bcheck)).isChecked());
		assertEquals("15", ((Spinner) r.findViewById(R.id.autopaydate)).getSelectedItem());
		// The saved account number comes back masked: the twelve digits 000123456789 show as ten
		// asterisks and the last four, 6789.
		assertEquals("**********6789", ((EditText) ec.findViewById(R.id.bankaccno1)).getText().toString());
		assertEquals("6780", ((EditText) ec.findViewById(R.id.ssn3)).getText().toString());
		assertEquals("01/31/1970", ((EditText) ec.findViewById(R.id.dob1)).getText().toString());
		// With the account number still masked, changing the country makes submit ask for the full
		// number.
		select(ec, R.id.countrycode1, "Canada");
		assertEquals("Account Number: Please enter full Account Number.\nOK\n", submit(ec));

		ec.findViewById(R.id.delete).performClick();
		assertTrue(TestApp.alertText().contains("delete your Auto-Pay by E-check"));
		ok();
		awaitAlert("removed");
		ok();
		TestApp.menu(main, "Auto-Pay");
		ec = echeckTab(main);
		assertTrue(!((CheckBox) row(ec, R.id.accountinfoview, 0).findViewById(R.id.bcheck)).isChecked());
		// After removal the bank account number field comes back empty.
		assertEquals("", ((EditText) ec.findViewById(R.id.bankaccno1)).getText().toString());
	}

	/** The card auto-pay form's messages, from a profile on file and the first account enrolled (phone and tablet alike). */
	public static void checkCardFormMessages(View cc) throws Exception {
		type(cc, R.id.nameoncredit1, "JANE DOE");
		assertEquals("Card Number: Please enter the full Credit Card Number.\nOK\n", submit(cc));
		type(cc, R.id.cardno1, "5500000000000004");
		assertEquals("Card Type: Invalid credit card type.\nOK\n", submit(cc));
		type(cc, R.id.cardno1, "4111111111111111");
		type(cc, R.id.zipcode2, "12");
		assertEquals("Billing Zip: Invalid zip format.\nOK\n", submit(cc));
		// An empty billing zip passes, while "12" is refused as a format error.
		type(cc, R.id.zipcode2, "");
		View r = row(cc, R.id.accountinfoview, 0);
		((Spinner) r.findViewById(R.id.autopaydate)).setSelection(0);
		assertEquals("You must select a pay date. \nOK\n", submit(cc));
		// This click unticks the enrolled row 0, leaving no account chosen.
		r.findViewById(R.id.bcheck).performClick();
		assertEquals("You must select at least one account for Auto-Pay.\nOK\n", submit(cc));
		View ppm = row(cc, R.id.ppmList, 0);
		ppm.findViewById(R.id.bcheck).performClick();
		popup(ppm.findViewById(R.id.onetimedateval), "10.00");
		// 10.00 equals the disconnect threshold and is refused, since the threshold must be
		// greater.
		assertEquals("Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ 10.00).\nOK\n", submit(cc));
		popup(ppm.findViewById(R.id.onetimedateval), "20.00");
		popup(ppm.findViewById(R.id.maxamounttopay), "4.99");
		// 4.99 is one cent below the 5.00 minimum; 5.00 itself would pass the "greater than or
		// equal" rule.
		assertEquals("Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ 5.00).\nOK\n", submit(cc));
		Calendar c = Calendar.getInstance();
		// Today's date is refused as past; the picker's own handling shows the alert, so it is
		// read directly and not through submit.
		pick(cc.findViewById(R.id.endingdatePicker), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		assertEquals("Ending Date: The ending date cannot be in the past.\nOK\n", TestApp.alertText());
		ok();
		// The second account's box cannot be ticked on this form.
		assertTrue(!((CheckBox) row(cc, R.id.accountinfoview, 1).findViewById(R.id.bcheck)).isEnabled());
	}

	@Test
	public void cardFormMessages() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Auto-Pay");
		View cc = tab(main, R.id.tab1);
		checkCardFormMessages(cc);
		// the service's own refusal: a card number that fails the check digit
		popup(row(cc, R.id.ppmList, 0).findViewById(R.id.maxamounttopay), "80.00");
		// Changes only the last digit of the card accepted before; this passes the form checks, so
		// the confirmation shows and the refusal comes from the service.
		type(cc, R.id.cardno1, "4111111111111112");
		assertTrue(submit(cc).contains("charge your card"));
		assertEquals("Card Number: the card number is not valid.\nOK\n", awaitAlert("Card Number"));
		ok();
		TestApp.menu(main, "Auto-Pay");
		View old = cc;
		// Waits until tab1 is a new view, so the row read below comes from the reloaded screen and
		// not from the one still showing.
		TestApp.idleUntil(() -> main.findViewById(R.id.tab1) != old);
		// The refused request leaves the earlier enrolment in place.
		assertTrue(((CheckBox) row(tab(main, R.id.tab1), R.id.accountinfoview, 0).findViewById(R.id.bcheck)).isChecked());
	}

	@Test
	public void echeckFormMessages() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("200518", "Water#77", 1);
		TestApp.menu(main, "Auto-Pay");
		View ec = echeckTab(main);
		// On an empty form the first check to fail is the first name.
		assertEquals("First Name: The required field is empty.\nOK\n", submit(ec));
		fillBankProfile(ec);
		Calendar c = Calendar.getInstance();
		// Fifteen years before today is refused; sixteen years to the day, set next, passes.
		pick(ec.findViewById(R.id.datepicker), c.get(Calendar.YEAR) - 15, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		assertEquals("Date of Birth: The customer must be at least 16 years of age.\nOK\n", submit(ec));
		pick(ec.findViewById(R.id.datepicker), c.get(Calendar.YEAR) - 16, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		type(ec, R.id.ssn3, "678");
		assertEquals("SSN: Invalid SSN format, a nine digit number is required.\nOK\n", submit(ec));
		type(ec, R.id.ssn3, "6789");
		type(ec, R.id.bankrno1, "11100002");
		assertEquals("Routing Number: You must enter a 9 digit numeric value.\nOK\n", submit(ec));
		type(ec, R.id.bankrno1, "111000025");
		assertEquals("You must select at least one account for Auto-Pay.\nOK\n", submit(ec));
		// Row 1 with pay-date position 3 passes the form checks, and the refusal names that
		// account.
		View r = row(ec, R.id.accountinfoview, 1);
		r.findViewById(R.id.bcheck).performClick();
		((Spinner) r.findViewById(R.id.autopaydate)).setSelection(3);
		assertEquals("You cannot make E-Check payment for account 200518-002.\nOK\n", submit(ec));
	}

	/** Opens Auto-Pay from a fresh start with one app setting changed at the service. */
	MainActivity openWith(String setting, String value) throws Exception {
		srv.setAppSetting(setting, value);
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Auto-Pay");
		// Waits for whichever comes first, an alert or the first tab, so the same helper serves
		// both the blocked and the open cases.
		TestApp.idleUntil(() -> TestApp.alertText() != null || main.findViewById(R.id.tab1) != null);
		return main;
	}

	@Test
	public void settingsAndMaintenanceGateAutoPay() throws Exception {
		srv.setMaintenance(true);
		MainActivity main = openWith("AutoPayFlag", "1");
		assertEquals("System Maintenance is being performed. Please try again later.\nOK\n", TestApp.alertText());
		ok();
		// After the maintenance alert no auto-pay tab is built.
		assertEquals(null, main.findViewById(R.id.tab1));
		srv.setMaintenance(false);

		openWith("AutoPayFlag", "-1");
		assertEquals("Auto-Pay enrollment is paused during the billing run.\nOK\n", TestApp.alertText());
		ok();

		// This setting stays on the server for the rest of the test, so it still applies to the
		// later openWith calls.
		srv.setAppSetting("AutoPayCCEnabled", "0");
		openWith("AutoPayFlag", "3");
		assertEquals("Auto-Pay is currently disabled. Please try again later.\nOK\n", TestApp.alertText());
		ok();

		// With card auto-pay still off and flag 2, the card tab is hidden and tab1 holds the bank
		// profile form.
		main = openWith("AutoPayFlag", "2");
		assertEquals(View.GONE, ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).getVisibility());
		assertTrue(tab(main, R.id.tab1).findViewById(R.id.firstname1) != null);
	}
}
