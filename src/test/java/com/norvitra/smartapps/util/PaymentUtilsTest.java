/*
 * Drives PaymentUtils.paymentMethod with one account row at a time and compares the alert it ends
 * in. Each call replaces Data.Account.accountname with that row. The server's maintenance flag and
 * the static payment switches are changed in turn to reach each refusal. The switches are restored
 * in a finally, so later tests see their earlier values.
 */
package com.norvitra.smartapps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SoapServer;

/** The checks a payment from the account list's quick link passes before the payment screen (PaymentUtils). */
@RunWith(RobolectricTestRunner.class)
public class PaymentUtilsTest {
	SoapServer srv;
	Activity screen;

	@Before
	public void setUp() throws Exception {
		Data.Account.xlargeScreen = false;
		srv = TestApp.pointAtStandIn();
		screen = TestApp.startApp();
		MainActivity.pos = 0;
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** One account row as AuthenticateService fills it. */
	static String[] account(String status, String balance, String checkcode, String secondary, String ppmLabel) {
		// Slots not set stay null; the status goes into both slot 2 and slot 13, and slot 15 holds
		// a fixed "25.00".
		String[] a = new String[20];
		a[0] = "100234-001";
		a[2] = status;
		a[4] = balance;
		a[11] = checkcode;
		a[12] = secondary;
		a[13] = status;
		a[15] = "25.00";
		a[16] = ppmLabel;
		return a;
	}

	/** Starts a payment of that account and gives the message the checks end in. */
	String pay(String[] account) throws Exception {
		Data.Account.accountname = new String[][] { account };
		// Index 0 selects the only row just installed.
		new PaymentUtils().paymentMethod(screen, 0, Data.Account.accountname);
		return TestApp.takeAlert();
	}

	@Test
	public void checksBeforeThePaymentScreen() throws Exception {
		String notice = "Payment Notice\nPayments are processed by a third party.\nDo you wish to continue?\n";
		String[] ok = account("ACTIVE", "241.02", "00", "false", null);
		assertTrue(pay(ok).startsWith(notice));
		assertEquals("Balance of the selected account is zero/negative. Do you wish to make payment?\nCancel\nOK\n",
				pay(account("ACTIVE", "0.00", "00", "false", null)));
		// For a PPM status the sign reads the other way: a negative balance with a prepay label
		// goes on to the notice, while the positive one below counts as a credit.
		assertTrue(pay(account("ACTIVE PPM", "-29.79", "00", "false", "Suggested prepay amount")).startsWith(notice));
		assertTrue(pay(account("ACTIVE PPM", "29.79", "00", "false", "")).startsWith(
				"You currently have a credit balance on the account selected. Do you wish to still make a payment?"));
		// "TRUE" in the secondary slot is refused, with the account number in front of the
		// message.
		assertEquals("100234-001: Transaction not allowed on secondary account.\nOK\n", pay(account("ACTIVE", "241.02", "00", "TRUE", null)));

		srv.setMaintenance(true);
		assertEquals("System Maintenance is being performed. Please try again later.\nOK\n", pay(ok));
		srv.setMaintenance(false);

		// s is the same array as Data.Account.AppSettings, so writing s[0][7] changes the live
		// setting; its old value is kept for the finally.
		String[][] s = Data.Account.AppSettings;
		String echeck = s[0][7];
		boolean noCards = Data.Account.disblCrdCard;
		int cc = Data.Account.PaymentCCEnabled;
		try {
			String notNow = "Payments are currently not accepted. Please try again later.\nOK\n";
			String[] noChecks = account("ACTIVE", "241.02", "01", "false", null);
			Data.Account.PaymentCCEnabled = 0;
			// With check code "01" and PaymentCCEnabled at 0 the payment is refused as not
			// accepted now; with cards disabled instead, the message speaks of this account.
			assertEquals(notNow, pay(noChecks));
			Data.Account.PaymentCCEnabled = cc;
			Data.Account.disblCrdCard = true;
			assertEquals("Payment cannot be accepted from this account.\nOK\n", pay(noChecks));
			s[0][7] = "0";
			assertEquals(notNow, pay(ok));
		} finally {
			s[0][7] = echeck;
			Data.Account.disblCrdCard = noCards;
			Data.Account.PaymentCCEnabled = cc;
		}
	}
}
