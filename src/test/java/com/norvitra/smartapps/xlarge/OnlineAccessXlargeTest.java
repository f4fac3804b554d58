/*
 * Tablet-configured Robolectric tests of the sign-in screens and the account settings dialogs, run
 * against a fresh SoapServer in each test. Screens are walked by taking the Intent each one
 * started with TestApp.nextScreen and launching it with TestApp.start. Dialogs are found with
 * dialogWith before their fields are typed into. Several tests change a password, a user ID or an
 * activation on the server, then sign in again to show the change was kept.
 */
package com.norvitra.smartapps.xlarge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.InactiveUser;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.SoapServer;

/** Tablet path: sign-in cases of Login_xlarge, and password, user ID and device name in MenuSettings_xlarge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class OnlineAccessXlargeTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
		// A static selection that would otherwise keep an earlier test's value.
		Data.Account.position = 0;
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	static void type(Dialog d, int id, String s) {
		((EditText) d.findViewById(id)).setText(s);
	}

	/** The dialog showing now once it holds that view. */
	static Dialog dialogWith(int id) throws InterruptedException {
		// Waiting until the latest dialog both shows and holds the view avoids taking a dialog
		// left over from an earlier step.
		TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	static String click(Dialog d, int id) throws InterruptedException {
		d.findViewById(id).performClick();
		// Returns the text of the alert the click raised, as takeAlert gives it.
		return TestApp.takeAlert();
	}

	static String screen(Intent i) {
		// Compared with getName of the expected class, so a step's target can be checked without
		// launching it.
		return i.getComponent().getClassName();
	}

	/** Signs in; MenuSettings_xlarge opened from the account list's options menu. */
	static Activity settings(String user, String pwd) throws Exception {
		// signIn returns the Intent that sign-in started; the account list is launched from it and
		// its settings item clicked.
		Activity list = TestApp.start(TestApp.signIn(user, pwd));
		Shadows.shadowOf(list).clickMenuItem(R.id.settings);
		return TestApp.start(TestApp.nextScreen(list));
	}

	static void changePassword(String from, String to) throws InterruptedException {
		Dialog d = dialogWith(R.id.crntVal);
		type(d, R.id.crntVal, from);
		type(d, R.id.newPwdVal, to);
		type(d, R.id.cnfrmVal, to);
		d.findViewById(R.id.chPwdSubmit).performClick();
		// Waits for the outcome alert but leaves it open, so the caller can read it with alertText
		// and close it with pressAlert.
		TestApp.idleUntil(() -> TestApp.alertText() != null);
	}

	@Test
	public void forgotPasswordFromTheTabletSignIn() throws Exception {
		Activity login = TestApp.startApp();
		login.findViewById(R.id.loginForgotPwd).performClick();
		Activity f = TestApp.start(TestApp.nextScreen(login));
		((EditText) f.findViewById(R.id.fgtActNoVal)).setText("100234");
		((EditText) f.findViewById(R.id.fgtTelVal)).setText("4567");
		f.findViewById(R.id.NUSubmit).performClick();
		// The reply for these account and phone digits is an alert that starts with a security
		// question.
		assertTrue(TestApp.takeAlert().startsWith("First dog's name"));
	}

	@Test
	public void aUserRegisteredOnlineSignsInOnTheTabletOnceActivated() throws Exception {
		Activity login = TestApp.startApp();
		login.findViewById(R.id.loginNewUser).performClick();
		Activity c = TestApp.start(TestApp.nextScreen(login));
		c.findViewById(R.id.newUsercontinue).performClick();
		Activity nu = TestApp.start(TestApp.nextScreen(c));
		// ids[i] receives vals[i], so both arrays must keep the same order and length.
		int[] ids = { R.id.NUAccnoVal, R.id.NUTelephnVal, R.id.NUUIDVal, R.id.NUemail1Val, R.id.NUcfmemail1Val, R.id.NUSSNVal,
				R.id.NUFirstnameVal, R.id.NULastnameVal, R.id.NUpwdVal, R.id.cfmNUpwdVal };
		String[] vals = { "300777", "5552223333", "luisg", "luis@example.com", "luis@example.com", "1122", "Luis", "Garcia", "Garden#42",
				"Garden#42" };
		for (int i = 0; i < ids.length; i++)
			((EditText) nu.findViewById(ids[i])).setText(vals[i]);
		nu.findViewById(R.id.NUSubmit).performClick();
		assertTrue(TestApp.takeAlert().startsWith("Your user ID luisg has been created."));

		// After the server activates the new user ID, sign-in goes to the account list.
		srv.activate("luisg");
		assertEquals(AccList_xlarge.class.getName(), screen(TestApp.signIn("luisg", "Garden#42")));
	}

	@Test
	public void aUserNotYetActivatedIsShownInactiveUserAndCanHaveTheMailResent() throws Exception {
		Activity in = TestApp.start(TestApp.signIn("kwong", "Autumn#11"));
		assertTrue(in instanceof InactiveUser);
		// Return to Login starts AcctListActvity, which hands a tablet over to its own sign-in
		in.findViewById(R.id.retunLogin).performClick();
		Activity login = TestApp.start(TestApp.nextScreen(TestApp.start(TestApp.nextScreen(in))));
		assertTrue(login instanceof Login_xlarge);
		// Signs in on the Login_xlarge screen reached above; that screen's next screen must be the
		// account list.
		TestApp.signIn(login, "jdoe", "Spring#2025");
		assertEquals(AccList_xlarge.class.getName(), screen(TestApp.nextScreen(login)));

		login = TestApp.startApp();
		login.findViewById(R.id.loginResend).performClick();
		Activity r = TestApp.start(TestApp.nextScreen(login));
		((EditText) r.findViewById(R.id.etresendActvmailAccno)).setText("kwong");
		((EditText) r.findViewById(R.id.etresendActvmailTelephnno)).setText("7788");
		r.findViewById(R.id.NUSubmit).performClick();
		assertTrue(TestApp.takeAlert().startsWith("An activation e-mail has been sent to kim.wong@example.com."));
	}

	@Test
	public void aChangedPasswordIsTheOneTheNextTabletSignInNeeds() throws Exception {
		Activity s = settings("jdoe", "Spring#2025");
		TestApp.pick(s, R.id.setsList, "Change Password");
		changePassword("Spring#2025", "Winter#2026");
		assertTrue(TestApp.alertText().startsWith("Your password has been changed successfully."));
		// Closing the success alert is what moves the settings screen on to the account list.
		TestApp.pressAlert();
		assertEquals(AccList_xlarge.class.getName(), screen(TestApp.nextScreen(s)));

		// A new sign-in with the new password shows the server kept the change.
		assertEquals(AccList_xlarge.class.getName(), screen(TestApp.signIn("jdoe", "Winter#2026")));
	}

	@Test
	public void theServiceCanForceAPasswordChangeAfterTabletSignIn() throws Exception {
		// tlee's sign-in goes straight to MenuSettings_xlarge, where changePassword finds the
		// password dialog.
		Intent i = TestApp.signIn("tlee", "Temp#4821");
		assertEquals(MenuSettings_xlarge.class.getName(), screen(i));
		Activity s = TestApp.start(i);
		changePassword("Temp#4821", "Summer#99");
		TestApp.pressAlert();
		assertEquals(AccList_xlarge.class.getName(), screen(TestApp.nextScreen(s)));

		assertEquals(AccList_xlarge.class.getName(), screen(TestApp.signIn("tlee", "Summer#99")));
		// tlee signs in with a user ID: the settings offer to change it, not to create one
		TestApp.pick(s, R.id.setsList, "Change User ID");
	}

	@Test
	public void aChangedUserIdSignsIn() throws Exception {
		Activity s = settings("jdoe", "Spring#2025");
		TestApp.pick(s, R.id.setsList, "Change User ID");
		Dialog d = dialogWith(R.id.con_user_id_val);
		type(d, R.id.con_user_id_val, "johnd");
		assertTrue(click(d, R.id.newUsercontinue).startsWith("Your user ID has been changed."));

		assertEquals(AccList_xlarge.class.getName(), screen(TestApp.signIn("johnd", "Spring#2025")));
	}

	@Test
	public void theServiceKeepsTheNewTabletName() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.settle();
		// The account screen is settled first, then notifya opens a dialog that asks for a device
		// name.
		info.findViewById(R.id.notifya).performClick();
		Dialog d = dialogWith(R.id.devnametxt);
		type(d, R.id.devnametxt, "My Tablet");
		assertTrue(click(d, R.id.devOk).startsWith("Successfully Registered."));

		Shadows.shadowOf(info).clickMenuItem(R.id.settings);
		Activity s = TestApp.start(TestApp.nextScreen(info));
		TestApp.pick(s, R.id.setsList, "Device Name");
		d = dialogWith(R.id.url);
		type(d, R.id.url, "Den tablet");
		assertTrue(click(d, R.id.set).startsWith("Device settings updated successfully."));
		// The server's stored name for this account and device must be the one set in the
		// settings.
		assertEquals("Den tablet", srv.deviceName("100234-001", "robolectric0001"));
	}

	@Test
	public void theTabletChecksMaintenanceAndThePasswordAndUserIdRules() throws Exception {
		Activity s = settings("jdoe", "Spring#2025");
		// With maintenance on, picking Change Password gives the maintenance alert instead of the
		// dialog.
		srv.setMaintenance(true);
		TestApp.pick(s, R.id.setsList, "Change Password");
		assertTrue(TestApp.takeAlert().startsWith("System Maintenance is being performed. Please try again later."));
		srv.setMaintenance(false);
		TestApp.pick(s, R.id.setsList, "Change Password");
		Dialog d = dialogWith(R.id.crntVal);
		type(d, R.id.crntVal, "Spring#2025");
		type(d, R.id.newPwdVal, "Rock&Roll1");
		type(d, R.id.cnfrmVal, "Rock&Roll1");
		assertTrue(click(d, R.id.chPwdSubmit).startsWith("New Password: The New password cannot contain ampersands (&)."));
		// Changing only the confirmation makes the two differ, and the mismatch is reported.
		type(d, R.id.cnfrmVal, "Rock&Roll2");
		assertTrue(click(d, R.id.chPwdSubmit).startsWith("Confirm New Password:  The new and confirm passwords do not match."));
		// Valid new passwords with a wrong current one fail at the current password check.
		type(d, R.id.crntVal, "Spring#2024");
		type(d, R.id.newPwdVal, "Winter#2026");
		type(d, R.id.cnfrmVal, "Winter#2026");
		assertTrue(click(d, R.id.chPwdSubmit).startsWith("Current Password: Password is incorrect."));
		type(d, R.id.crntVal, "Spring#2025");
		type(d, R.id.newPwdVal, "Winter#2026");
		type(d, R.id.cnfrmVal, "Winter#2026");
		srv.setMaintenance(true);
		// Maintenance is checked again on submit, not only when the dialog opens.
		assertTrue(click(d, R.id.chPwdSubmit).startsWith("System Maintenance is being performed."));
		srv.setMaintenance(false);
		// Button01 is clicked to leave the password dialog before the user ID dialog is opened.
		d.findViewById(R.id.Button01).performClick();

		TestApp.pick(s, R.id.setsList, "Change User ID");
		d = dialogWith(R.id.con_user_id_val);
		type(d, R.id.con_user_id_val, "john doe");
		assertTrue(click(d, R.id.newUsercontinue).startsWith("User ID: Please enter a valid user ID."));
		type(d, R.id.con_user_id_val, "tlee");
		// tlee already exists on the server, so taking that ID is refused.
		assertTrue(click(d, R.id.newUsercontinue).startsWith("User ID already exists."));
	}
}
