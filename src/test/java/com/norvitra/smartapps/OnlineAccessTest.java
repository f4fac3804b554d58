/*
 * Robolectric tests that drive the phone screens for account access against a SOAP server created
 * before each test and stopped after it. They cover recovering a forgotten password, registering
 * and activating a user, resending the activation mail, changing the password and user ID, and
 * naming the device. Each test starts from the login screen or a signed-in account list through
 * the static helpers, clicks views, then reads the alert text or the next started Intent. It then
 * checks what the server recorded, such as its mails or a stored device name. Stopping the server
 * partway through a test is how the communication-failure messages are reached.
 */
package com.norvitra.smartapps;

import static com.norvitra.smartapps.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.SoapServer;

/** Phone path: forgotten password, registration and activation, password, user ID and device name. */
@RunWith(RobolectricTestRunner.class)
public class OnlineAccessTest {
	/**
	 * Replaced before each test. Tests read its recorded mails and device names to check what the
	 * app sent, and call stop on it early to make later requests fail.
	 */
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
		// Shared static state is reset before every test, so a value left by an earlier test in
		// the same run does not carry over.
		Data.Account.position = 0;
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** Clicks the view and gives the texts of the AlertDialog that follows, closing it. */
	static String click(Activity a, int id) throws InterruptedException {
		a.findViewById(id).performClick();
		return TestApp.takeAlert();
	}

	/** Signs in; the account list with Settings picked from its menu. */
	static Activity settings(String user, String pwd) throws Exception {
		// The Intent from signIn is started as the account list. Settings is picked from its menu,
		// and the wait for setsList makes sure the settings list is on screen before the helper
		// returns it.
		Activity a = TestApp.start(TestApp.signIn(user, pwd));
		TestApp.pick(a, R.id.menu_listview, "Settings");
		TestApp.idleUntil(() -> a.findViewById(R.id.setsList) != null);
		return a;
	}

	/** A sign-in the app refuses: the message it shows. */
	static String refused(String user, String pwd) throws Exception {
		TestApp.signIn(TestApp.startApp(), user, pwd);
		return TestApp.takeAlert();
	}

	/**
	 * Starts the login screen, clicks the given link on it and starts the activity that click
	 * asked for. It returns that new screen and is used for the forgotten-password and new-user
	 * links.
	 */
	static Activity link(int id) throws Exception {
		Activity login = TestApp.startApp();
		login.findViewById(id).performClick();
		return TestApp.start(TestApp.nextScreen(login));
	}

	@Test
	public void forgotPasswordShowsTheHintMailsThePasswordOrRefusesAnUnknownMember() throws Exception {
		Activity f = link(R.id.loginForgotPwd);
		type(f, R.id.fgtActNoVal, "jdoe");
		type(f, R.id.fgtTelVal, "4567");
		// A known user ID with its phone digits gives an alert that starts with the password hint,
		// not a mail.
		assertTrue(click(f, R.id.NUSubmit).startsWith("First dog's name"));

		// An account number with its phone digits leads to a further screen instead of an alert.
		// Submitting there mails the password, which the server's mail log then holds.
		type(f, R.id.fgtActNoVal, "200518");
		type(f, R.id.fgtTelVal, "3322");
		f.findViewById(R.id.NUSubmit).performClick();
		Activity e = TestApp.start(TestApp.nextScreen(f));
		assertTrue(click(e, R.id.NUSubmit).startsWith("Your password has been sent."));
		assertTrue(srv.mails().contains("mary.smith@example.com: Your password"));

		// The first screen is still usable, so it is typed into again. An unknown account number
		// gives the not-recognized message.
		type(f, R.id.fgtActNoVal, "999999");
		assertTrue(click(f, R.id.NUSubmit).startsWith("The account number or telephone number that you entered is not recognized."));
		// With the server stopped, the same submit reports a communication failure instead.
		srv.stop();
		assertTrue(click(f, R.id.NUSubmit).startsWith("Communication failure with Server."));
	}

	@Test
	public void aRegisteredUserSignsInOnceActivated() throws Exception {
		// The new-user link opens an intro screen whose continue button starts the registration
		// form.
		Activity c = link(R.id.loginNewUser);
		c.findViewById(R.id.newUsercontinue).performClick();
		Activity nu = TestApp.start(TestApp.nextScreen(c));
		type(nu, R.id.NUAccnoVal, "300777");
		type(nu, R.id.NUTelephnVal, "3333");
		type(nu, R.id.NUUIDVal, "lgarcia");
		type(nu, R.id.NUemail1Val, "luis@example.com");
		type(nu, R.id.NUcfmemail1Val, "luis@example.com");
		type(nu, R.id.NUSSNVal, "1122");
		type(nu, R.id.NUFirstnameVal, "Luis");
		type(nu, R.id.NULastnameVal, "Garcia");
		type(nu, R.id.NUpwdVal, "Garden#42");
		type(nu, R.id.cfmNUpwdVal, "Garden#42");
		// Creation is confirmed by an alert whose OK starts the account list, and an activation
		// mail is recorded for the new user ID.
		nu.findViewById(R.id.NUSubmit).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertTrue(TestApp.alertText().startsWith("Your user ID lgarcia has been created. An activation e-mail has been sent"));
		TestApp.pressAlert();
		assertEquals(AcctListActvity.class.getName(), TestApp.nextScreen(nu).getComponent().getClassName());
		assertTrue(srv.mails().contains("luis@example.com: Activation of your online account lgarcia"));

		// The test marks the user active on the server before signing in. The list is polled until
		// the account number appears, because accounts load after the screen starts.
		srv.activate("lgarcia");
		Activity list = TestApp.start(TestApp.signIn("lgarcia", "Garden#42"));
		TestApp.idleUntil(() -> TestApp.texts(list.getWindow().getDecorView()).contains("300777-001"));
		assertTrue(TestApp.texts(list.getWindow().getDecorView()).contains("LUIS GARCIA"));
	}

	@Test
	public void aUserNotYetActivatedIsShownInactiveUserAndCanHaveTheMailResent() throws Exception {
		// A user not yet activated lands on InactiveUser instead of the account list.
		Activity in = TestApp.start(TestApp.signIn("kwong", "Autumn#11"));
		assertTrue(in instanceof InactiveUser);
		in.findViewById(R.id.retunLogin).performClick();
		// Going back from that screen gives a login screen that offers the resend link.
		Activity login = TestApp.start(TestApp.nextScreen(in));
		assertNotNull(login.findViewById(R.id.loginResend));

		login.findViewById(R.id.loginResend).performClick();
		Activity r = TestApp.start(TestApp.nextScreen(login));
		type(r, R.id.etresendActvmailAccno, "400912");
		type(r, R.id.etresendActvmailTelephnno, "7788");
		r.findViewById(R.id.NUSubmit).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertTrue(TestApp.alertText().startsWith("An activation e-mail has been sent to kim.wong@example.com."));
		assertTrue(srv.mails().contains("kim.wong@example.com: Activation of your online account kwong"));
		TestApp.pressAlert();
		assertEquals(AcctListActvity.class.getName(), TestApp.nextScreen(r).getComponent().getClassName());

		// a later request that fails leads nowhere
		srv.stop();
		r.findViewById(R.id.NUSubmit).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertTrue(TestApp.alertText().startsWith("Communication failure with Server."));
		TestApp.pressAlert();
		TestApp.settle();
		// The OK of the failure alert starts no further screen, unlike the successful resend
		// above, which led to the account list.
		assertNull(Shadows.shadowOf(r).getNextStartedActivity());
	}

	/** Changes the password from the Settings shown on that screen; the message shown stays open. */
	static void changePassword(Activity a, String from, String to) throws InterruptedException {
		TestApp.pick(a, R.id.setsList, "Change Password");
		// The form replaces the settings list within the same activity, so its fields are found on
		// the same activity.
		TestApp.idleUntil(() -> a.findViewById(R.id.crntVal) != null);
		type(a, R.id.crntVal, from);
		type(a, R.id.newPwdVal, to);
		type(a, R.id.cnfrmVal, to);
		a.findViewById(R.id.chPwdSubmit).performClick();
		// Returns while the reply alert is still open, so callers can check its text and choose
		// when to press it.
		TestApp.idleUntil(() -> TestApp.alertText() != null);
	}

	@Test
	public void aChangedPasswordIsTheOneTheNextSignInNeeds() throws Exception {
		Activity a = settings("jdoe", "Spring#2025");
		changePassword(a, "Spring#2025", "Winter#2026");
		assertTrue(TestApp.alertText().startsWith("Your password has been changed."));
		TestApp.pressAlert();
		assertEquals(AcctListActvity.class.getName(), TestApp.nextScreen(a).getComponent().getClassName());

		// After the change, the new password signs in and the old one is refused with the
		// invalid-credentials message.
		assertNotNull(TestApp.signIn("jdoe", "Winter#2026"));
		assertTrue(refused("jdoe", "Spring#2025").startsWith("Invalid Account Number or/and Password."));
	}

	@Test
	public void theServiceCanForceAPasswordChangeAfterSignIn() throws Exception {
		// For this user the sign-in opens the change-password form directly, which the crntVal
		// field shows, instead of the account list.
		Activity a = TestApp.start(TestApp.signIn("tlee", "Temp#4821"));
		assertNotNull(a.findViewById(R.id.crntVal));
		type(a, R.id.crntVal, "Temp#4821");
		type(a, R.id.newPwdVal, "Summer#99");
		type(a, R.id.cnfrmVal, "Summer#99");
		a.findViewById(R.id.chPwdSubmit).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		TestApp.pressAlert();
		// After the form's alert, the account list starts and its account rows load in the
		// background.
		Activity list = TestApp.start(TestApp.nextScreen(a));
		TestApp.idleUntil(() -> TestApp.texts(list.getWindow().getDecorView()).contains("500321-001"));

		Activity again = TestApp.start(TestApp.signIn("tlee", "Summer#99"));
		// Once changed, signing in with the new password no longer opens the form.
		assertNull(again.findViewById(R.id.crntVal));
	}

	@Test
	public void aCreatedUserIdSignsIn() throws Exception {
		// Signed in by account number, a user ID is created. That ID then signs in with the same
		// password.
		Activity a = settings("200518", "Water#77");
		TestApp.pick(a, R.id.setsList, "Create User ID");
		TestApp.idleUntil(() -> a.findViewById(R.id.con_user_id_val) != null);
		type(a, R.id.con_user_id_val, "msmith");
		type(a, R.id.con_first_name_val, "Mary");
		type(a, R.id.con_last_name_val, "Smith");
		a.findViewById(R.id.newUsercontinue).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertTrue(TestApp.alertText().startsWith("Your user ID has been created."));
		TestApp.pressAlert();
		assertEquals(AcctListActvity.class.getName(), TestApp.nextScreen(a).getComponent().getClassName());

		Activity list = TestApp.start(TestApp.signIn("msmith", "Water#77"));
		TestApp.idleUntil(() -> TestApp.texts(list.getWindow().getDecorView()).contains("200518-001"));
	}

	@Test
	public void aChangedUserIdSignsInAndCanChangeThePassword() throws Exception {
		Activity a = settings("jdoe", "Spring#2025");
		TestApp.pick(a, R.id.setsList, "Change User ID");
		TestApp.idleUntil(() -> a.findViewById(R.id.con_user_id_val) != null);
		type(a, R.id.con_user_id_val, "johnd");
		a.findViewById(R.id.newUsercontinue).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertTrue(TestApp.alertText().startsWith("Your user ID has been changed."));
		TestApp.pressAlert();
		// The OK after the change starts a new account list, where Settings is picked again before
		// the password is changed.
		Activity b = TestApp.start(TestApp.nextScreen(a));
		TestApp.pick(b, R.id.menu_listview, "Settings");
		TestApp.idleUntil(() -> b.findViewById(R.id.setsList) != null);
		changePassword(b, "Spring#2025", "Winter#2026");
		assertTrue(TestApp.alertText().startsWith("Your password has been changed."));

		// The new user ID together with the new password reaches the account list.
		assertTrue(TestApp.start(TestApp.signIn("johnd", "Winter#2026")) instanceof AcctListActvity);
	}

	@Test
	public void theServiceKeepsTheNewDeviceName() throws Exception {
		// Opens the first account, index 0, of the signed-in user. The settle lets its background
		// calls finish before the device button is clicked.
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.settle();
		// The notifya view opens a dialog for registering the device under a name, and its OK
		// sends the registration.
		main.findViewById(R.id.notifya).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.devnametxt)).setText("My Phone");
		d.findViewById(R.id.devOk).performClick();
		assertTrue(TestApp.takeAlert().startsWith("Successfully Registered."));

		TestApp.menu(main, "Settings");
		TestApp.idleUntil(() -> main.findViewById(R.id.setsList) != null);
		TestApp.pick(main, R.id.setsList, "Device Name");
		TestApp.idleUntil(() -> main.findViewById(R.id.url) != null);
		type(main, R.id.url, "Kitchen tablet");
		assertTrue(click(main, R.id.set).startsWith("Device settings updated successfully."));
		// The server keeps the name keyed by account number and device ID, so the value read back
		// is the one the Set button sent.
		assertEquals("Kitchen tablet", srv.deviceName("100234-001", "robolectric0001"));

		// leaving the screen before the reply comes
		type(main, R.id.url, "Hall tablet");
		main.findViewById(R.id.set).performClick();
		TestApp.menu(main, "Settings");
		TestApp.settle();
		// No alert shows because the Settings list replaced the form, yet the server holds the new
		// name, so the request was sent before leaving.
		assertNull(TestApp.alertText());
		assertEquals("Hall tablet", srv.deviceName("100234-001", "robolectric0001"));
	}
}
