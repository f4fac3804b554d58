/*
 * Covers the phone's Information screen: a list whose row 0 is the payment notice and whose later
 * rows are offices, each with call, route and e-mail actions. office builds a row straight from
 * the list's adapter. mailForm opens an office's e-mail dialog and fills the fields it is given,
 * and send presses Send and returns the alert that answers. Signed out, the account number is
 * typed by hand; signed in, it arrives filled and locked. The server's mails list shows what was
 * actually sent, and it stays empty when the form refuses.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.SoapServer;

/** Office information on the phone: the offices' numbers and hours, call, route and an e-mail sent through SendEmail. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
		Data.Account.xlargeScreen = false; // a phone, whatever ran before in this JVM
		// This static flag also survives between tests in one JVM, so it is reset like the screen
		// flag.
		MenuLocations.inMenuLocations = false;
		Data.Account.membernumber = null; // as on a fresh start: nobody has signed in yet
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The row of office n (the payment notice is row 0) on the Information screen. */
	static View office(View screen, int n) {
		// Passing no recycled view makes the adapter build the row afresh, so it can be read
		// whether or not the list has laid it out.
		ListView lv = (ListView) screen.findViewById(R.id.locations);
		return lv.getAdapter().getView(n, null, lv);
	}

	/** Opens the office's e-mail form and fills it in (null leaves a field as it is). */
	static Dialog mailForm(View office, String from, String name, String subject, String message) {
		office.findViewById(R.id.textView14).performClick();
		// The e-mail form is the latest dialog shown after the click.
		Dialog d = ShadowDialog.getLatestDialog();
		String[] v = { from, name, subject, message };
		int[] ids = { R.id.email1, R.id.firstname1, R.id.subject1, R.id.message1 };
		for (int i = 0; i < ids.length; i++)
			if (v[i] != null)
				((EditText) d.findViewById(ids[i])).setText(v[i]);
		return d;
	}

	/** Presses Send and gives the message that answers it. */
	static String send(Dialog form) throws InterruptedException {
		form.findViewById(R.id.Btn1).performClick();
		// Refusals made by the form itself carry no "E-mail" title line, unlike answers given
		// after a send attempt.
		return TestApp.takeAlert();
	}

	@Test
	public void signedOutTheOfficesCanBeCalledRoutedToAndMailed() throws Exception {
		Activity a = TestApp.startApp();
		TestApp.rightMenu(a, "Information");
		View screen = TestApp.await((FragmentActivity) a, MenuInformation.class).getView();
		View north = office(screen, 2);
		// texts joins every text in the row, one per line, including the Route, Call and Email
		// action labels.
		assertEquals("North Branch\n18 Lakeview Rd\nMcKinney, TX, 75069\nRoute\nTelephone:\n972-555-0180\nCall\nEmail:\nnorth@coop.example\nEmail\n"
				+ "Services:\nPayments, Meter questions\nWorking Hours:\nMon-Thu 9:00 AM - 4:00 PM\n", TestApp.texts(north));
		north.findViewById(R.id.textView13).performClick();
		// Call starts ACTION_CALL on a tel: URI of the office number, with no dialer step in
		// between.
		Intent call = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:972-555-0180", call.getDataString());
		// Route needs the GPS on; saddr in the link is the fix gps sets and daddr the office's
		// coordinates.
		LocationsTest.gps(a, true);
		north.findViewById(R.id.routeTxt).performClick();
		assertEquals("http://maps.google.com/maps?&saddr=33.0,-96.7&daddr=33.1972,-96.6398", Shadows.shadowOf(a).getNextStartedActivity().getDataString());

		Dialog form = mailForm(north, "mary@example.com", "Mary", "Opening hours", "Are you open on Saturdays?");
		assertEquals("north@coop.example", ((TextView) form.findViewById(R.id.to1)).getText().toString());
		((EditText) form.findViewById(R.id.accountno1)).setText("100234-003");
		assertEquals("E-mail\nYour e-mail has been sent to North Branch.\nOK\n", send(form));
		// The server's record shows that the sender's name, address, account and message all
		// travelled with the mail.
		assertEquals(Arrays.asList("north@coop.example: Opening hours (from Mary <mary@example.com>, account 100234-003): Are you open on Saturdays?"),
				server.mails());
	}

	@Test
	public void signedInTheMailCarriesTheAccount() throws Exception {
		MainActivity m = LocationsTest.signedIn();
		TestApp.rightMenu(m, "Information");
		View screen = TestApp.await(m, MenuInformation.class).getView();
		Dialog form = mailForm(office(screen, 1), "john.doe@example.com", "John Doe", "Bill", "Please call me.");
		EditText acct = (EditText) form.findViewById(R.id.accountno1);
		assertEquals("100234-001", acct.getText().toString());
		// Signed in, the account field is filled from the open account and locked against edits.
		assertFalse(acct.isEnabled());
		assertEquals("E-mail\nYour e-mail has been sent to Main Office.\nOK\n", send(form));
		assertEquals(Arrays.asList("mainoffice@coop.example: Bill (from John Doe <john.doe@example.com>, account 100234-001): Please call me."),
				server.mails());
	}

	@Test
	public void theMailIsRefusedWithoutAddressSubjectNameOrMessage() throws Exception {
		Activity a = TestApp.startApp();
		TestApp.rightMenu(a, "Information");
		Dialog form = mailForm(office(TestApp.await((FragmentActivity) a, MenuInformation.class).getView(), 3), "", "", "", "");
		// The form checks run in order: e-mail present, e-mail format, subject. Missing name and
		// message come back with the E-mail title, as answers to a send attempt.
		assertEquals("Please enter E-mail.\nOK\n", send(form));
		((EditText) form.findViewById(R.id.email1)).setText("mary@example");
		assertEquals("Invaild E-mail Address.\nOK\n", send(form));
		((EditText) form.findViewById(R.id.email1)).setText("mary@example.com");
		assertEquals("Please enter Subject.\nOK\n", send(form));
		((EditText) form.findViewById(R.id.subject1)).setText("Kiosk");
		assertEquals("E-mail\nYour e-mail could not be sent: please enter your name.\nOK\n", send(form));
		// The form is reopened with a name so that the missing message alone is reported.
		form = mailForm(office(TestApp.await((FragmentActivity) a, MenuInformation.class).getView(), 3), "mary@example.com", "Mary", "Kiosk", "");
		assertEquals("E-mail\nYour e-mail could not be sent: please enter a message.\nOK\n", send(form));
		((EditText) form.findViewById(R.id.message1)).setText("Out of order");
		// The counter shows the characters still allowed: 488 remain after the 12-character
		// message, so the limit is 500.
		assertEquals("left: 488", ((TextView) form.findViewById(R.id.count)).getText().toString());
		// None of the refused attempts reached the server's mail list.
		assertTrue(server.mails().isEmpty());
	}
}
