/*
 * Repeats the office information checks on a tablet signed in to the first account, where
 * Information is a separate screen opened from the account screen's options. Rows are read from
 * the window's content view with InformationTest's helpers. Besides call and route, a maps app
 * package is installed so the route Intent is pinned to it. The test also checks the locked
 * account number and the refusal order of the mail form.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.norvitra.smartapps.xlarge.MenuInformation_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.SoapServer;

/** Office information on a tablet, signed in: numbers and hours, call, route and an e-mail through SendEmail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class InformationXTest {
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static Activity information() throws Exception {
		// The account screen's info option is opened, and the screen it leads to must be the
		// tablet Information screen.
		Activity a = LocationsXTest.option(TestApp.openAccount("jdoe", "Spring#2025", 0), R.id.info);
		assertTrue(a instanceof MenuInformation_xlarge);
		return a;
	}

	@Test
	public void theOfficesCanBeCalledRoutedToAndMailed() throws Exception {
		Activity a = information();
		// android.R.id.content is the activity's content root, so the phone's list lookup by id
		// works here as well.
		View kiosk = InformationTest.office(a.findViewById(android.R.id.content), 3);
		assertEquals("Payment Kiosk\n2100 Market St\nAllen, TX, 75013\nRoute\nTelephone:\n972-555-0199\nCall\nEmail:\nkiosk@coop.example\nEmail\n"
				+ "Services:\nPayments only\nWorking Hours:\nEvery day 6:00 AM - 10:00 PM\n", TestApp.texts(kiosk));
		kiosk.findViewById(R.id.textView13).performClick();
		Intent call = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:972-555-0199", call.getDataString());
		LocationsTest.gps(a, true);
		// Registering the package with the shadow package manager makes it count as installed;
		// with it present, the route Intent names that package.
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		Shadows.shadowOf(a.getPackageManager()).installPackage(maps);
		kiosk.findViewById(R.id.routeTxt).performClick();
		Intent route = Shadows.shadowOf(a).getNextStartedActivity();
		// saddr is the fix set by gps and daddr the kiosk's coordinates.
		assertEquals("http://maps.google.com/maps?&saddr=33.0,-96.7&daddr=33.1032,-96.6706", route.getDataString());
		assertEquals("com.google.android.apps.maps", route.getPackage());

		Dialog form = InformationTest.mailForm(kiosk, "john.doe@example.com", "John Doe", "Receipt", "The kiosk kept my card.");
		EditText acct = (EditText) form.findViewById(R.id.accountno1);
		assertEquals("100234-001", acct.getText().toString());
		assertFalse(acct.isEnabled());
		assertEquals("E-mail\nYour e-mail has been sent to Payment Kiosk.\nOK\n", InformationTest.send(form));
		assertEquals(Arrays.asList("kiosk@coop.example: Receipt (from John Doe <john.doe@example.com>, account 100234-001): The kiosk kept my card."),
				server.mails());
	}

	@Test
	public void theMailIsRefusedWithoutAddressSubjectNameOrMessage() throws Exception {
		// Row 1 is the first office, since row 0 is the payment notice.
		View main = InformationTest.office(information().findViewById(android.R.id.content), 1);
		Dialog form = InformationTest.mailForm(main, "", "", "", "");
		assertEquals("Please enter E-mail.\nOK\n", InformationTest.send(form));
		((EditText) form.findViewById(R.id.email1)).setText("john.doe@");
		assertEquals("Invaild E-mail Address.\nOK\n", InformationTest.send(form));
		((EditText) form.findViewById(R.id.email1)).setText("john.doe@example.com");
		assertEquals("Please enter Subject.\nOK\n", InformationTest.send(form));
		((EditText) form.findViewById(R.id.subject1)).setText("Bill");
		assertEquals("E-mail\nYour e-mail could not be sent: please enter your name.\nOK\n", InformationTest.send(form));
		// The form is reopened with every field but the message filled, so the message rule alone
		// answers.
		form = InformationTest.mailForm(main, "john.doe@example.com", "John Doe", "Bill", "");
		assertEquals("E-mail\nYour e-mail could not be sent: please enter a message.\nOK\n", InformationTest.send(form));
		assertTrue(server.mails().isEmpty());
	}
}
