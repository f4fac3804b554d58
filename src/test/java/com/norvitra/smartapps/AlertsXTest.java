/*
 * Tablet versions of the alert tests. The account screen and the Alerts screen are separate
 * activities here, driven by the phone helpers from AlertsTest; the server and setProfileName are
 * handled per test as on the phone.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norvitra.smartapps.xlarge.MyAlert_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** Alerts on the tablet: the account screen's push-notification switch and the Alerts screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class AlertsXTest {
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
		Data.Account.setProfileName = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void thePushSwitchRegistersAndTheAlertsScreenTurnsAlertsOffAndOn() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		// Lets pending work finish before the switch is read.
		TestApp.settle();
		assertFalse(AlertsTest.box(info, R.id.notifya).isChecked());
		assertTrue(AlertsTest.register(info, R.id.notifya, "My tablet").contains("Successfully Registered."));
		assertTrue(AlertsTest.box(info, R.id.notifya).isChecked());
		Activity alerts = OutageXTest.open(info, R.id.customize);
		assertTrue(alerts instanceof MyAlert_xlarge);
		AlertsTest.alertsTurnOffAndOn(alerts);
		// Alerts are left disabled, so the restarted account screen must show the switch off.
		assertTrue(AlertsTest.toggle(alerts, R.id.alertNotify).contains("Disabled Successfully."));

		// A copy of the current Intent starts the account screen again, and it must pick up the
		// disabled state.
		info = TestApp.start(new Intent(info.getIntent()));
		TestApp.settle();
		assertFalse(AlertsTest.box(info, R.id.notifya).isChecked());
		assertTrue(AlertsTest.toggle(info, R.id.notifya).contains("Enabled Successfully."));
		// The bar's alerts button opens Alerts, which must show the state just set on the account
		// screen.
		assertEquals("Alerts are enabled on this device.", MeterReadTest.shown(OutageXTest.open(info, R.id.alertsbutton), R.id.alertStatus));
	}

	@Test
	public void aDeviceNeedsAValidName() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.settle();
		AlertsTest.deviceNameRules(info, R.id.notifya);
	}
}
