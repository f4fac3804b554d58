/*
 * Robolectric tests of the phone payment history list, read from the server for the open account.
 * rows waits for the list to load in the background and flattens each row into text with its
 * leading date removed, so the expected strings do not depend on the day the test runs.
 * PaymentHistoryXTest reuses that helper on the tablet screen, and one test here reuses
 * PaymentTest's Pay Now helpers to make a payment first.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** Payment history, phone path (MainActivity's Payment History → OnProgrsBakgrndProcess → PaymentHistory). */
@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
		// Both statics are set to false so that values left by tablet tests do not send these
		// screens down another path.
		Data.Account.xlargeScreen = false;
		Data.Account.archosRes = false;
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** The rows of the payment list: amount and authorization code, newest first. */
	static String rows(Activity a) throws Exception {
		// The wait needs both a list view and at least one row, because the history arrives after
		// the screen appears.
		TestApp.idleUntil(() -> a.findViewById(R.id.mybillView) != null && ((ListView) a.findViewById(R.id.mybillView)).getCount() > 0);
		ListView list = (ListView) a.findViewById(R.id.mybillView);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			b.append(TestApp.texts(list.getAdapter().getView(i, null, list)).replaceFirst("^\\d\\d/\\d\\d/\\d{4}\\n", ""));
		return b.toString();
	}

	@Test
	public void paymentsListed() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Payment History");
		// The two earlier payments are listed, newest first.
		assertEquals("$121.93\nEC220981\n$132.95\nCC104417\n", rows(main));
	}

	/** A card payment made with Pay Now (as PaymentTest makes it) heads the history. */
	@Test
	@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
	public void paymentJustMadeListed() throws Exception {
		// The Pay Now helpers need the same RealTabHost shadows that PaymentTest configures, which
		// the Config above this test supplies.
		MainActivity main = PaymentTest.payNow(R.id.paynowa);
		View cc = main.findViewById(R.id.tab1);
		TestApp.type(cc, R.id.security1, "123");
		PaymentTest.accept(cc.findViewById(R.id.submit), "Total Payment: $243.97");
		// The receipt Intent is fetched but not started, and the history is opened from the same
		// main screen.
		TestApp.nextScreen(main);
		TestApp.menu(main, "Payment History");
		// The card payment just made, $241.02 with confirmation CC100001, heads the list above the
		// two earlier rows.
		assertEquals("$241.02\nCC100001\n$121.93\nEC220981\n$132.95\nCC104417\n", rows(main));
	}

	@Test
	public void noRecordsForAnAccountWithoutPayments() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("rpatel", "Summer#36", 0);
		TestApp.menu(main, "Payment History");
		// An account with no payments gives an alert instead of a list.
		assertEquals("No records exist for the account.\nOK\n", TestApp.takeAlert());
	}
}
