/*
 * Phone tests of payment arrangements. propose calls PaymentArrangementService with the values a
 * quick link would pass and sets the static MainActivity.payArrangements flag; the service then
 * starts MainActivity again, showing the create screen. openCreate and create chain sign-in,
 * proposal and submission. setUp forces the phone layout through Data.Account.xlargeScreen, and
 * tearDown clears the flag, because static fields outlive a single test.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvitra.smartapps.services.PaymentArrangementService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

import standin.SoapServer;

/**
 * Phone: a payment arrangement made and e-mailed, then listed with its history. The menu entry
 * stays hidden behind CheckLicense, so CreateArrangements is opened as its quick link does.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangementsTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		Data.Account.xlargeScreen = false;
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		// propose sets this static flag, so it is cleared here.
		MainActivity.payArrangements = false;
		srv.stop();
	}

	static String text(MainActivity m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	static boolean shows(MainActivity m, int id) {
		// findViewById gives null when the view is not in the current layout, so both checks are
		// needed while idleUntil polls.
		return m.findViewById(id) != null && m.findViewById(id).isShown();
	}

	/** What quick link 24 runs (the licence hides it, as it hides the menu entry): the proposal, then MainActivity anew. */
	static void propose(MainActivity main) {
		// Checks that the menu lacks the entry, which is why the service is called directly.
		assertTrue(!Arrays.asList(main.getMenusList()).contains("Payment Arrangement"));
		HashMap<String, Object> v = new HashMap<String, Object>();
		// These come from MainActivity's static fields and Data.Account, that is, the account
		// opened by sign-in.
		v.put("AccountList", MainActivity.accL);
		v.put("AccountNo", MainActivity.accno);
		v.put("position", MainActivity.pos);
		v.put("mbrsep", Data.Account.membersep);
		MainActivity.payArrangements = true;
		// Once the service has the details, it starts the create screen, which openCreate takes as
		// the next Intent.
		new PaymentArrangementService(main, v, "GetPaymentArrangementDetails").execute();
	}

	static MainActivity openCreate() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		propose(main);
		return (MainActivity) TestApp.start(TestApp.nextScreen(main));
	}

	static MainActivity create() throws Exception {
		MainActivity m = openCreate();
		// Submitting shows the confirmation inside the same activity; the send button appearing
		// marks that it is ready.
		m.findViewById(R.id.okay).performClick();
		TestApp.idleUntil(() -> shows(m, R.id.sendEmail));
		return m;
	}

	@Test
	public void createsAndMailsAnArrangement() throws Exception {
		MainActivity m = openCreate();
		String amt = text(m, R.id.arrangemntAmountVal);
		// Before submission, the arrangement amount equals the instalment total, with a 5.00 fee
		// and three instalments.
		assertEquals(amt, text(m, R.id.totInstllmntAmtVal));
		assertEquals("5.00", text(m, R.id.arrgmntFeeVal));
		assertEquals("3", text(m, R.id.noOfInstallmntsVal));
		ListView l = (ListView) m.findViewById(R.id.createArrangementsList);
		assertEquals(3, l.getAdapter().getCount());
		// the terms are shown, not typed in: the request carries none of them
		View row = l.getAdapter().getView(0, null, l);
		for (View v : new View[] { m.findViewById(R.id.noOfInstallmntsVal), row.findViewById(R.id.instllmntDueDt), row.findViewById(R.id.amountDueText) })
			assertFalse(v.onCheckIsTextEditor());
		m.findViewById(R.id.okay).performClick();
		TestApp.idleUntil(() -> shows(m, R.id.sendEmail));
		assertTrue(text(m, R.id.confNumberVal).matches("ARR-\\d+"));
		assertEquals(amt, text(m, R.id.arrngmntAmountVal));
		ListView inst = (ListView) m.findViewById(R.id.paymentArrangementsList);
		assertEquals(3, inst.getAdapter().getCount());
		// Each instalment row shows a date in the form dd/dd/dddd, then an amount with two
		// decimals.
		assertTrue(TestApp.texts(inst.getAdapter().getView(0, null, inst)).matches("\\d\\d/\\d\\d/\\d{4}\n\\d+\\.\\d\\d\n"));
		// The first address is filled in from the account. The second is typed in, and the alert
		// names both in that order.
		assertEquals("john.doe@example.com", text(m, R.id.email1Val));
		((EditText) m.findViewById(R.id.email2Val)).setText("jane@example.com");
		m.findViewById(R.id.sendEmail).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertTrue(TestApp.alertText(), TestApp.alertText().startsWith("The arrangement details have been e-mailed to john.doe@example.com, jane@example.com."));
	}

	@Test
	public void listsTheNewArrangementAndItsHistory() throws Exception {
		MainActivity m = create();
		// substring(4) drops the ARR- prefix, so ARR-1042 gives 1042, the form the list shows.
		String nbr = text(m, R.id.confNumberVal).substring(4);
		m.findViewById(R.id.okay).performClick();
		TestApp.menu(m, "Arrangements");
		TestApp.idleUntil(() -> shows(m, R.id.arrangementsList));
		ListView l = (ListView) m.findViewById(R.id.arrangementsList);
		assertEquals(1, l.getAdapter().getCount());
		View row = l.getAdapter().getView(0, null, l);
		assertTrue(TestApp.texts(row).startsWith("Number:\n" + nbr + "\n"));
		assertTrue(TestApp.texts(row).contains("Status:\nOPEN\n"));
		// Tapping the number opens the details for that arrangement, with three history entries.
		row.findViewById(R.id.numberVal).performClick();
		TestApp.idleUntil(() -> shows(m, R.id.arrangementsDetailsList));
		assertEquals(nbr, text(m, R.id.detailsVal));
		ListView h = (ListView) m.findViewById(R.id.arrangementsDetailsList);
		assertEquals(3, h.getAdapter().getCount());
		assertTrue(TestApp.texts(h.getAdapter().getView(0, null, h)).contains("Type:\nInstallment\n"));
	}

	@Test
	public void refusesMissingOrBadEmail() throws Exception {
		MainActivity m = create();
		((EditText) m.findViewById(R.id.email1Val)).setText("");
		m.findViewById(R.id.sendEmail).performClick();
		// Alerts are compared whole: the message, then the OK button. The first address is checked
		// for empty, then for format; the second is checked for format once the first is valid.
		assertEquals("E-mail Address1: The required field is empty.\nOK\n", TestApp.alertText());
		TestApp.pressAlert();
		((EditText) m.findViewById(R.id.email1Val)).setText("john.doe@example");
		m.findViewById(R.id.sendEmail).performClick();
		assertEquals("E-mail Address1: Invalid e-mail address format.\nOK\n", TestApp.alertText());
		TestApp.pressAlert();
		((EditText) m.findViewById(R.id.email1Val)).setText("john.doe@example.com");
		((EditText) m.findViewById(R.id.email2Val)).setText("jane@");
		m.findViewById(R.id.sendEmail).performClick();
		assertEquals("E-mail Address2: Invalid e-mail address format.\nOK\n", TestApp.alertText());
	}

	@Test
	public void refusesASecondOpenArrangement() throws Exception {
		// This member's account already has an open arrangement, so the proposal ends in an alert,
		// not a new screen.
		MainActivity main = (MainActivity) TestApp.openAccount("200518", "Water#77", 0);
		propose(main);
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertEquals("This account already has an open payment arrangement.\nOK\n", TestApp.alertText());
	}
}
