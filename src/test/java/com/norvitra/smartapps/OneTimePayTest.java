/*
 * Drives the phone one-time payment screens, the card tab and the e-check tab, against the
 * SoapServer from TestApp.pointAtStandIn. It uses AutoPayTest's helpers for tabs, rows, pickers,
 * popups and alerts. Each scenario schedules a payment, then reopens the menu to see the saved
 * date and amount come back. It then changes them, deletes the payment and checks the row is
 * cleared. payDate, fillCard and checkPayRowMessages are public static so that OneTimePayXTest can
 * run the same steps on the tablet.
 */
package com.norvitra.smartapps;

import static com.norvitra.smartapps.AutoPayTest.*;
import static com.norvitra.smartapps.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.SoapServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class OneTimePayTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		// Data.Account.xlargeScreen is a static field that outlives a test, so it is reset before
		// each test in this phone class.
		Data.Account.xlargeScreen = false;
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** Picks a pay date this many days from today in a row's date field; gives it as the field shows it. */
	public static String payDate(View row, int days) {
		// The date is today's Calendar plus the given days, so month and year roll over as needed;
		// for example, 10 days from the 25th lands early next month. The month goes to pick as
		// Calendar's 0-based value. The returned MM/dd/yyyy string is what the tests compare
		// against the field's text.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		pick(row.findViewById(R.id.onetimedateval), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat("MM/dd/yyyy").format(c.getTime());
	}

	public static void fillCard(View cc) {
		select(cc, R.id.cardTypeSpinner, "Visa");
		type(cc, R.id.nameoncredit1, "JOHN DOE");
		type(cc, R.id.cardno1, "4111111111111111");
		select(cc, R.id.expiredate1, "03");
		// An expiry of month 03 two years past the current year keeps the card unexpired whatever
		// the run date.
		select(cc, R.id.expiredate2, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2));
		type(cc, R.id.zipcode1, "75074");
		type(cc, R.id.emailval, "john.doe@example.com");
	}

	@Test
	public void cardOneTimePayScheduleChangeAndDelete() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "One-time Payment");
		View cc = tab(main, R.id.tab1);
		fillCard(cc);
		View r = row(cc, R.id.accountinfoview, 0);
		r.findViewById(R.id.bcheck).performClick();
		// 100 days is past the 90-day limit, so picking it raises the alert at once, with no
		// submit. ok() dismisses the alert, and the later pick is the one kept.
		payDate(r, 100);
		assertEquals("Pay Date: The payment date cannot be more then 90 days from today.\nOK\n", TestApp.alertText());
		ok();
		String day = payDate(r, 10);
		popup(r.findViewById(R.id.maxamounttopay), "50.00");
		cc.findViewById(R.id.submit).performClick();
		// msg is the text of the alert containing "scheduled". It is passed as the assertion
		// message so that a failure shows it.
		String msg = awaitAlert("scheduled");
		assertTrue(msg, msg.contains("100234-001"));
		ok();

		// Reopening from the menu rebuilds the tab, so the checked box, date and amount shown are
		// what the service stored.
		TestApp.menu(main, "One-time Payment");
		cc = tab(main, R.id.tab1);
		r = row(cc, R.id.accountinfoview, 0);
		assertTrue(((CheckBox) r.findViewById(R.id.bcheck)).isChecked());
		assertEquals(day, ((EditText) r.findViewById(R.id.onetimedateval)).getText().toString());
		assertEquals("50.00", ((EditText) r.findViewById(R.id.maxamounttopay)).getText().toString());
		day = payDate(r, 20);
		popup(r.findViewById(R.id.maxamounttopay), "75.00");
		cc.findViewById(R.id.submit).performClick();
		awaitAlert("scheduled");
		ok();

		TestApp.menu(main, "One-time Payment");
		cc = tab(main, R.id.tab1);
		r = row(cc, R.id.accountinfoview, 0);
		assertEquals(day, ((EditText) r.findViewById(R.id.onetimedateval)).getText().toString());
		assertEquals("75.00", ((EditText) r.findViewById(R.id.maxamounttopay)).getText().toString());
		// Delete asks for confirmation first. The first ok() confirms it, and the cancellation
		// then arrives as a second alert.
		cc.findViewById(R.id.delete).performClick();
		assertTrue(TestApp.alertText().contains("delete your One-time Payment by Credit Card"));
		ok();
		awaitAlert("cancelled");
		ok();
		TestApp.menu(main, "One-time Payment");
		r = row(tab(main, R.id.tab1), R.id.accountinfoview, 0);
		assertTrue(!((CheckBox) r.findViewById(R.id.bcheck)).isChecked());
	}

	@Test
	public void echeckOneTimePayScheduleChangeAndDelete() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "One-time Payment");
		View ec = echeckTab(main);
		fillBankProfile(ec);
		// ssn3 is filled on scheduling, and the later check shows it comes back when the tab is
		// reopened.
		type(ec, R.id.ssn3, "6780");
		View r = row(ec, R.id.accountinfoview, 0);
		r.findViewById(R.id.bcheck).performClick();
		String day = payDate(r, 5);
		popup(r.findViewById(R.id.maxamounttopay), "40.00");
		ec.findViewById(R.id.submit).performClick();
		assertTrue(awaitAlert("scheduled").contains("100234-001"));
		ok();

		TestApp.menu(main, "One-time Payment");
		ec = echeckTab(main);
		r = row(ec, R.id.accountinfoview, 0);
		assertTrue(((CheckBox) r.findViewById(R.id.bcheck)).isChecked());
		assertEquals(day, ((EditText) r.findViewById(R.id.onetimedateval)).getText().toString());
		assertEquals("40.00", ((EditText) r.findViewById(R.id.maxamounttopay)).getText().toString());
		assertEquals("6780", ((EditText) ec.findViewById(R.id.ssn3)).getText().toString());
		// With Canada chosen, the account number loaded on reopening is refused as not full.
		// Choosing USA again lets the changed amount go through.
		select(ec, R.id.countrycode1, "Canada");
		assertEquals("Account Number: Please enter full Account Number.\nOK\n", submit(ec));
		select(ec, R.id.countrycode1, "USA");
		popup(r.findViewById(R.id.maxamounttopay), "45.50");
		ec.findViewById(R.id.submit).performClick();
		awaitAlert("scheduled");
		ok();

		TestApp.menu(main, "One-time Payment");
		ec = echeckTab(main);
		assertEquals("45.50", ((EditText) row(ec, R.id.accountinfoview, 0).findViewById(R.id.maxamounttopay)).getText().toString());
		ec.findViewById(R.id.delete).performClick();
		assertTrue(TestApp.alertText().contains("delete your One-time Payment by E-check"));
		ok();
		awaitAlert("cancelled");
		ok();
		TestApp.menu(main, "One-time Payment");
		r = row(echeckTab(main), R.id.accountinfoview, 0);
		assertTrue(!((CheckBox) r.findViewById(R.id.bcheck)).isChecked());
	}

	/** A card one-time payment form's row messages, with no payment scheduled (phone and tablet alike). */
	public static void checkPayRowMessages(View cc) throws Exception {
		// Each submit returns the alert text. The steps go from no account selected, to row 1,
		// which refuses one-time payment, to row 0 with no date, then a date of today, then a
		// future date with no amount. Row 1 is unchecked before row 0 is checked, so only one row
		// is selected.
		fillCard(cc);
		assertEquals("You must select at least one account for One-time Payment.\nOK\n", submit(cc));
		View ppm = row(cc, R.id.accountinfoview, 1), r = row(cc, R.id.accountinfoview, 0);
		ppm.findViewById(R.id.bcheck).performClick();
		assertEquals("One-time payment is not allowed on this account. \nOK\n", submit(cc));
		ppm.findViewById(R.id.bcheck).performClick();
		r.findViewById(R.id.bcheck).performClick();
		assertEquals("Pay Date: The payment date cannot be empty.\nOK\n", submit(cc));
		// A date of today is refused by the picker itself, like the 100-day case, so the alert is
		// read without a submit.
		payDate(r, 0);
		assertEquals("Pay Date: Please select future payment date.\nOK\n", TestApp.alertText());
		ok();
		payDate(r, 3);
		assertEquals("Amt to Pay: The payment amount cannot be equal to zero.\nOK\n", submit(cc));
	}

	@Test
	public void payRowMessages() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "One-time Payment");
		checkPayRowMessages(tab(main, R.id.tab1));
	}

	@Test
	public void echeckRefusedForAccountAndPausedByService() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("200518", "Water#77", 0);
		TestApp.menu(main, "One-time Payment");
		View ec = echeckTab(main);
		fillBankProfile(ec);
		// This user's second account, at row index 1, is refused for e-check only at submit, after
		// date and amount are set.
		View r = row(ec, R.id.accountinfoview, 1);
		r.findViewById(R.id.bcheck).performClick();
		payDate(r, 3);
		popup(r.findViewById(R.id.maxamounttopay), "20.00");
		assertEquals("You cannot make E-Check payment for account 200518-002.\nOK\n", submit(ec));

		// setAppSetting changes the service's OneTimePayFlag, and a new sign-in picks it up. With
		// -1, opening the menu gives the paused alert; with 2, tab1 contains R.id.bankrno1.
		srv.setAppSetting("OneTimePayFlag", "-1");
		main = (MainActivity) TestApp.openAccount("200518", "Water#77", 0);
		TestApp.menu(main, "One-time Payment");
		assertEquals("One-time payments are paused during the billing run.\nOK\n", awaitAlert("paused"));

		srv.setAppSetting("OneTimePayFlag", "2");
		main = (MainActivity) TestApp.openAccount("200518", "Water#77", 0);
		TestApp.menu(main, "One-time Payment");
		assertNotNull(tab(main, R.id.tab1).findViewById(R.id.bankrno1));
	}
}
