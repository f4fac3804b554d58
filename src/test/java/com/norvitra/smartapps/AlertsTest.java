/*
 * Phone tests of alert registration for a device, each against a fresh SOAP server. The helpers
 * drive check boxes: register clicks a box, fills in the device-name dialog it opens and confirms,
 * toggle only clicks, and both return the alert that follows. alertsTurnOffAndOn and
 * deviceNameRules are step sequences that AlertsXTest also runs on tablet activities. setUp clears
 * the static Data.Account.setProfileName, so a name set by an earlier test cannot carry over.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SoapServer;

/** Alerts on the phone: the account screen's push-notification switch and the Alerts screen, against the service's device registry. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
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

	static CheckBox box(Activity a, int id) {
		return (CheckBox) a.findViewById(id);
	}

	/** Ticks the box, which asks for the device name, and answers with that name; gives the alert that follows, if any. */
	static String register(Activity a, int box, String name) throws InterruptedException {
		box(a, box).performClick();
		// The latest dialog is the device-name prompt the click opened. The name has to be in
		// devnametxt before devOk is pressed.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.devnametxt)).setText(name);
		d.findViewById(R.id.devOk).performClick();
		// Callers match this text with contains, because it holds more than the message line.
		return TestApp.takeAlert();
	}

	/** Clicks the box; gives the alert that follows. */
	static String toggle(Activity a, int box) throws InterruptedException {
		box(a, box).performClick();
		return TestApp.takeAlert();
	}

	/** On the Alerts screen: turned off (D) and on again (E), the status read back from the service each time. */
	static void alertsTurnOffAndOn(Activity alerts) throws InterruptedException {
		// This starting status requires the device to be registered already.
		assertEquals("Alerts are enabled on this device.", MeterReadTest.shown(alerts, R.id.alertStatus));
		assertTrue(toggle(alerts, R.id.alertNotify).contains("Disabled Successfully."));
		assertEquals("Alerts are disabled on this device.", MeterReadTest.shown(alerts, R.id.alertStatus));
		// A successful disable leaves the box unticked.
		assertFalse(box(alerts, R.id.alertNotify).isChecked());
		assertTrue(toggle(alerts, R.id.alertNotify).contains("Enabled Successfully."));
		assertEquals("Alerts are enabled on this device.", MeterReadTest.shown(alerts, R.id.alertStatus));
	}

	/** The device name must be 1 to 20 characters; the box stays off meanwhile. */
	static void deviceNameRules(Activity a, int box) throws InterruptedException {
		// A lone space is refused as empty. The second name has 23 characters, over the limit of
		// 20.
		assertTrue(register(a, box, " ").contains("The Device Name should not be empty."));
		assertTrue(register(a, box, "My phone in the kitchen").contains("The Device Name should not be greater than 20 characters."));
		assertFalse(box(a, box).isChecked());
	}

	@Test
	public void thePushSwitchRegistersAndTheAlertsScreenTurnsAlertsOffAndOn() throws Exception {
		// On the phone, screens are fragments inside MainActivity, so await waits until the
		// AccountInfo fragment is shown.
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		OutageTest.await(main, AccountInfo.class);
		assertFalse(box(main, R.id.notifya).isChecked());
		assertTrue(register(main, R.id.notifya, "My phone").contains("Successfully Registered."));
		assertTrue(box(main, R.id.notifya).isChecked());
		// customize opens the Alerts fragment; getActivity gives MainActivity itself.
		main.findViewById(R.id.customize).performClick();
		alertsTurnOffAndOn(OutageTest.await(main, MyAlert.class).getActivity());

		// Back on the account screen, the switch shows the state set on the Alerts screen. Turning
		// it off there is then seen on Alerts.
		TestApp.menu(main, "Account Information");
		OutageTest.await(main, AccountInfo.class);
		assertTrue(box(main, R.id.notifya).isChecked());
		assertTrue(toggle(main, R.id.notifya).contains("Disabled Successfully."));
		TestApp.menu(main, "Alerts");
		assertEquals("Alerts are disabled on this device.", MeterReadTest.shown(OutageTest.await(main, MyAlert.class).getActivity(),
				R.id.alertStatus));
	}

	@Test
	public void aDeviceNeedsAValidNameNotUsedByAnotherDevice() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Alerts");
		OutageTest.await(main, MyAlert.class);
		deviceNameRules(main, R.id.alertNotify);
		assertTrue(register(main, R.id.alertNotify, "My phone").contains("Successfully Registered."));

		// A second device: a new ANDROID_ID and no saved ProfileName make the app see an
		// unregistered device.
		Settings.System.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric0002");
		PreferenceManager.getDefaultSharedPreferences(main).edit().remove("ProfileName").commit();
		// The current fragment is kept so the wait below ends only once the menu has replaced it
		// with a new Alerts fragment.
		MyAlert was = (MyAlert) main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
		TestApp.menu(main, "Alerts");
		TestApp.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) != was);
		TestApp.settle();
		assertEquals("This device is not registered for alerts.", MeterReadTest.shown(main, R.id.alertStatus));
		// The name is valid but already taken on this account by the first device, so registration
		// is refused and the status stays unregistered.
		assertTrue(register(main, R.id.alertNotify, "My phone").contains("Same device profile name with the membersp already exist."));
		assertEquals("This device is not registered for alerts.", MeterReadTest.shown(main, R.id.alertStatus));
	}
}
