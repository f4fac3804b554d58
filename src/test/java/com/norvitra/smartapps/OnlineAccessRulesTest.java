/*
 * Checks what the phone's sign-in links and settings jobs refuse: forgot password, new-user
 * registration, resend activation, change password, create user ID and device name. Each test
 * opens its screen through OnlineAccessTest.link or settings, and click returns the alert a button
 * raises. So a test fills fields step by step and expects the next message each time. Where a
 * request reaches the SoapServer, the test waits with idleUntil, dismisses the alert and checks
 * that no further screen started. For registration and resend it also checks the server recorded
 * no mail.
 */
package com.norvitra.smartapps;

import static com.norvitra.smartapps.OnlineAccessTest.click;
import static com.norvitra.smartapps.TestApp.type;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.SoapServer;

/** Phone path: the checks and refusals the password, registration, user ID and device name jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class OnlineAccessRulesTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
		// Data.Account.position is static and survives between tests, so every test starts from
		// the first account.
		Data.Account.position = 0;
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	@Test
	public void forgotPasswordNeedsBothFieldsAndAnActivatedUser() throws Exception {
		Activity f = OnlineAccessTest.link(R.id.loginForgotPwd);
		// An empty form is refused on its first field, and a two-digit telephone is refused for
		// length. With four digits the form checks pass, and the service answers that the user is
		// not activated.
		assertTrue(click(f, R.id.NUSubmit).startsWith("Acct No/User ID: The required field is empty."));
		type(f, R.id.fgtActNoVal, "kwong");
		type(f, R.id.fgtTelVal, "78");
		assertTrue(click(f, R.id.NUSubmit).startsWith("Telephone No: The required field should have 4 digits."));
		type(f, R.id.fgtTelVal, "7788");
		assertTrue(click(f, R.id.NUSubmit).startsWith("Your user ID has not been activated."));
	}

	@Test
	public void registrationRefusesMissingOrMismatchedFieldsAndUnknownDetails() throws Exception {
		Activity c = OnlineAccessTest.link(R.id.loginNewUser);
		// Continue on the first screen queues the registration form, which is launched by hand
		// from that intent.
		c.findViewById(R.id.newUsercontinue).performClick();
		Activity nu = TestApp.start(TestApp.nextScreen(c));
		type(nu, R.id.NUAccnoVal, "300777");
		type(nu, R.id.NUTelephnVal, "3333");
		type(nu, R.id.NUUIDVal, "lgarcia");
		type(nu, R.id.NUemail1Val, "luis@example.com");
		type(nu, R.id.NUcfmemail1Val, "luis@example.org");
		// Fields are filled only up to the next failing check. The email mismatch comes first,
		// then the short SSN, then the password mismatch, so each correction exposes the next
		// message.
		assertTrue(click(nu, R.id.NUSubmit).startsWith("E-Mail 1:  E-Mail 1 and Confirm E-Mail 1 should be the same."));
		type(nu, R.id.NUcfmemail1Val, "luis@example.com");
		type(nu, R.id.NUSSNVal, "22");
		assertTrue(click(nu, R.id.NUSubmit).startsWith("Social Security Number:  The required field should have 4 digits."));
		type(nu, R.id.NUSSNVal, "1122");
		type(nu, R.id.NUFirstnameVal, "Luis");
		type(nu, R.id.NULastnameVal, "Garcia");
		type(nu, R.id.NUpwdVal, "Garden#42");
		type(nu, R.id.cfmNUpwdVal, "Garden#24");
		assertTrue(click(nu, R.id.NUSubmit).startsWith("Confirm Password:  The new and confirmed passwords do not match."));

		// Once the fields agree, only a telephone that doesn't match the account is left. The
		// request then reaches the service, and its answer is awaited and dismissed; no next
		// screen or mail follows.
		type(nu, R.id.NUTelephnVal, "9999");
		type(nu, R.id.cfmNUpwdVal, "Garden#42");
		nu.findViewById(R.id.NUSubmit).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertTrue(TestApp.alertText().startsWith("The telephone number or SSN that you entered does not match our records."));
		TestApp.pressAlert();
		assertNull(Shadows.shadowOf(nu).getNextStartedActivity());
		assertTrue(srv.mails().isEmpty());
	}

	@Test
	public void resendNeedsTheAccountAndOnlyMailsAUserNotYetActivated() throws Exception {
		Activity r = OnlineAccessTest.link(R.id.loginResend);
		// An empty account is refused on the form. With account and telephone filled, the service
		// says the user is already activated and sends no mail.
		assertTrue(click(r, R.id.NUSubmit).startsWith("Acct No: The required field is empty."));
		type(r, R.id.etresendActvmailAccno, "100234");
		type(r, R.id.etresendActvmailTelephnno, "4567");
		r.findViewById(R.id.NUSubmit).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertTrue(TestApp.alertText().startsWith("Your user ID has already been activated."));
		TestApp.pressAlert();
		assertNull(Shadows.shadowOf(r).getNextStartedActivity());
		assertTrue(srv.mails().isEmpty());
	}

	@Test
	public void changePasswordChecksMaintenanceTheFieldsAndTheServiceAnswer() throws Exception {
		Activity a = OnlineAccessTest.settings("jdoe", "Spring#2025");
		// With maintenance on, picking Change Password gives the maintenance alert and the form
		// never opens, so crntVal is absent. Once maintenance is off, the form appears after the
		// service replies.
		srv.setMaintenance(true);
		TestApp.pick(a, R.id.setsList, "Change Password");
		assertTrue(TestApp.takeAlert().startsWith("System Maintenance is being performed."));
		assertNull(a.findViewById(R.id.crntVal));

		srv.setMaintenance(false);
		TestApp.pick(a, R.id.setsList, "Change Password");
		TestApp.idleUntil(() -> a.findViewById(R.id.crntVal) != null);
		// The password checks come in order: a wrong current password, a confirm that doesn't
		// match, a new password equal to the current one, then a short one the service refuses.
		type(a, R.id.crntVal, "Spring#2024");
		type(a, R.id.newPwdVal, "Winter#2026");
		type(a, R.id.cnfrmVal, "Winter#2026");
		assertTrue(click(a, R.id.chPwdSubmit).startsWith("Current Password: Password is incorrect."));
		type(a, R.id.crntVal, "Spring#2025");
		type(a, R.id.cnfrmVal, "Winter#2027");
		assertTrue(click(a, R.id.chPwdSubmit).startsWith("Confirm New Password:  The new and confirm passwords do not match."));
		type(a, R.id.newPwdVal, "Spring#2025");
		type(a, R.id.cnfrmVal, "Spring#2025");
		assertTrue(click(a, R.id.chPwdSubmit).startsWith("The current and new passwords cannot be the same"));
		type(a, R.id.newPwdVal, "abc");
		type(a, R.id.cnfrmVal, "abc");
		assertTrue(click(a, R.id.chPwdSubmit).startsWith("Password change failed."));

		// The first password still signs in, so none of the refused attempts changed it.
		assertNotNull(TestApp.signIn("jdoe", "Spring#2025"));
	}

	@Test
	public void aUserIdNeedsNamesAValidFormAndNoOtherOwner() throws Exception {
		Activity a = OnlineAccessTest.settings("200518", "Water#77");
		TestApp.pick(a, R.id.setsList, "Create User ID");
		TestApp.idleUntil(() -> a.findViewById(R.id.con_user_id_val) != null);
		// A space makes the ID invalid. A valid ID still needs both names, an ID another user
		// holds is refused, and an all-digit ID needs a letter.
		type(a, R.id.con_user_id_val, "mary smith");
		assertTrue(click(a, R.id.newUsercontinue).startsWith("User ID: Please enter a valid user ID."));
		type(a, R.id.con_user_id_val, "kwong");
		assertTrue(click(a, R.id.newUsercontinue).startsWith("First Name: The required field is empty."));
		type(a, R.id.con_first_name_val, "Mary");
		type(a, R.id.con_last_name_val, "Smith");
		assertTrue(click(a, R.id.newUsercontinue).startsWith("User ID already exists."));
		type(a, R.id.con_user_id_val, "200519");
		assertTrue(click(a, R.id.newUsercontinue).startsWith("User ID: the user ID must contain a letter."));
	}

	@Test
	public void aDeviceNameNeedsOneToTwentyCharactersAndARegisteredDevice() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		// settle lets the signed-in main screen finish before Settings is opened from its menu.
		// Each idleUntil then waits for the next screen's view to exist.
		TestApp.settle();
		TestApp.menu(main, "Settings");
		TestApp.idleUntil(() -> main.findViewById(R.id.setsList) != null);
		TestApp.pick(main, R.id.setsList, "Device Name");
		TestApp.idleUntil(() -> main.findViewById(R.id.url) != null);
		// The name is checked empty, then at 21 characters, just over the limit of 20. A valid
		// name is then refused by the service because this device is not registered, and the
		// server holds no name for the account and device afterwards.
		type(main, R.id.url, "");
		assertTrue(click(main, R.id.set).startsWith("The Device Name should not be empty."));
		type(main, R.id.url, "The tablet in the den");
		assertTrue(click(main, R.id.set).startsWith("The Device Name should not be greater than 20 charecters."));
		type(main, R.id.url, "Den tablet");
		assertTrue(click(main, R.id.set).startsWith("The Device Id does not exist."));
		assertNull(srv.deviceName("100234-001", "robolectric0001"));
	}
}
