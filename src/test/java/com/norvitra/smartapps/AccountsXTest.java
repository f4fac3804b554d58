/*
 * Robolectric tests run with the xlarge qualifier so the app uses its tablet screens, each against
 * a SOAP server started fresh in setUp and stopped in tearDown. The static helpers build on one
 * another: accounts signs in and starts the account list, open clicks one row of that list and
 * starts the summary it asked for, and optionsMenu builds an activity's menu the way the framework
 * does before showing it. Each test drives views by clicking, then checks the next Intent and its
 * extras, the text shown, and view visibility.
 */
package com.norvitra.smartapps;

import static com.norvitra.smartapps.AccountsTest.list;
import static com.norvitra.smartapps.AccountsTest.row;
import static com.norvitra.smartapps.TestApp.signIn;
import static com.norvitra.smartapps.AccountsTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.norvitra.smartapps.xlarge.AccList_xlarge;
import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.Login_xlarge;
import com.norvitra.smartapps.xlarge.MenuHostSettings_xlarge;
import com.norvitra.smartapps.xlarge.MenuSettings_xlarge;
import com.norvitra.smartapps.xlarge.MeterRead_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.time.Duration;

import standin.SoapServer;

/** Tablet: sign in, the account list and its quick links, the account summary with its button bar and options menu, sign out, idle timeout, host settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class AccountsXTest {
	/**
	 * Set per test by setUp; some tests change its app settings before signing in, so the screens
	 * started afterwards see the changed values.
	 */
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		// Points the app at a newly started server for this test; the returned handle is kept for
		// app settings and for stopping it.
		server = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		// JUnit runs this even after a failed test, so each test's server is stopped before the
		// next setUp starts another.
		server.stop();
	}

	/**
	 * Signs in as member 100234 from the launch screen and starts the screen that sign-in leads
	 * to; the cast fails at once if that screen is not the tablet account list.
	 */
	static AccList_xlarge accounts() throws Exception {
		Activity login = TestApp.startApp();
		signIn(login, "100234", "Spring#2025");
		return (AccList_xlarge) TestApp.start(TestApp.nextScreen(login));
	}

	/** The account summary of account-list row i. */
	static AccountInfo_xlarge open(int i) throws Exception {
		// Row i is found in the list's RecyclerView. Clicking the SwipeLayout's surface view, not
		// the row itself, opens the account, so the started Intent is taken from the list's shadow
		// and launched.
		AccList_xlarge list = accounts();
		((SwipeLayout) row(list(list), i).findViewById(R.id.swipe)).getSurfaceView().performClick();
		return (AccountInfo_xlarge) TestApp.start(Shadows.shadowOf(list).getNextStartedActivity());
	}

	/**
	 * Keeps the framework's order: onCreateOptionsMenu fills the menu, then onPrepareOptionsMenu
	 * sets item visibility, so isVisible checks see the prepared state.
	 */
	static RoboMenu optionsMenu(Activity a) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void signInWithMemberNumberReachesTheAccountList() throws Exception {
		Activity login = TestApp.startApp();
		((CheckBox) login.findViewById(R.id.loginRemember)).setChecked(true);
		signIn(login, "100234", "Spring#2025");
		Intent next = TestApp.nextScreen(login);
		assertEquals(AccList_xlarge.class.getName(), next.getComponent().getClassName());
		// The member number is saved under prefUserId only because the remember box was ticked
		// before signing in.
		assertEquals("100234", PreferenceManager.getDefaultSharedPreferences(login).getString("prefUserId", null));
		AccList_xlarge list = (AccList_xlarge) TestApp.start(next);
		list(list);
		assertEquals("100234", ((TextView) list.findViewById(R.id.accountno)).getText().toString());
	}

	@Test
	public void signInRefusalsStayOnTheSignIn() throws Exception {
		Login_xlarge login = (Login_xlarge) TestApp.startApp();
		signIn(login, "", "Spring#2025");
		// Only the first line of each alert is compared, which leaves out the button text below
		// it. An empty id is reported before the password is looked at.
		assertEquals("Acct No/User ID: The required field is empty.", TestApp.takeAlert().split("\n")[0]);
		signIn(login, "100234", "");
		assertEquals("Password: The required field is empty.", TestApp.takeAlert().split("\n")[0]);
		// A wrong password and an unknown user id give the same message.
		signIn(login, "100234", "Spring#2024");
		assertEquals("Invalid Account Number or/and Password.", TestApp.takeAlert().split("\n")[0]);
		signIn(login, "jdoe2", "Spring#2025");
		assertEquals("Invalid Account Number or/and Password.", TestApp.takeAlert().split("\n")[0]);
		// After all four refusals, no other screen has been started.
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void accountListShowsEveryAccountWithItsBalanceAndPicksOne() throws Exception {
		AccList_xlarge list = accounts();
		// This is the raw service reply the list was started with. Expected names, statuses and
		// balances are pulled from it with tag, so the checks follow the server's data.
		String reply = list.getIntent().getStringExtra("AccountList");
		RecyclerView rv = list(list);
		// Only three accounts show by default; ticking showAll below raises the count to four.
		String[] shown = { "100234-001", "100234-002", "100234-003" };
		assertEquals(shown.length, rv.getAdapter().getItemCount());
		for (int i = 0; i < shown.length; i++) {
			String t = TestApp.texts(row(rv, i));
			// The row's text joins its views with newlines, in this order: number, name, status.
			assertTrue(t, t.contains(shown[i] + "\n" + tag(reply, shown[i], "name") + "\n" + tag(reply, shown[i], "Acctstatus") + "\n"));
			// The balance is shown with a dollar sign and without any minus sign, so a reply
			// balance of -12.50 is expected as $12.50.
			assertTrue(t, t.contains("$" + tag(reply, shown[i], "balance").replace("-", "") + "\n"));
		}
		((CheckBox) list.findViewById(R.id.showAll)).performClick();
		assertEquals(4, rv.getAdapter().getItemCount());

		((SwipeLayout) row(rv, 1).findViewById(R.id.swipe)).getSurfaceView().performClick();
		Intent next = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(AccountInfo_xlarge.class.getName(), next.getComponent().getClassName());
		assertEquals("100234-002", next.getStringExtra("mbrsep"));
		assertEquals(1, next.getIntExtra("position", -1));
	}

	@Test
	public void quickLinksShowUpToSixIconsWithoutMoreAndOpenTheirScreen() throws Exception {
		// Five links are configured, so one slot is left over: the sixth icon and the more-options
		// link must both stay GONE.
		server.setAppSetting("QuickLinks", "Payments,Meter Reading,Bill History,Payment History,Account Information");
		AccList_xlarge list = accounts();
		View r = row(list(list), 0);
		int[] icons = { R.id.quickLink1, R.id.quickLink2, R.id.quickLink3, R.id.quickLink4, R.id.quickLink5 };
		String[] names = { "Payments", "Meter Reading", "Bill History", "Payment History", "Account Information" };
		for (int i = 0; i < icons.length; i++)
			assertEquals(names[i], r.findViewById(icons[i]).getContentDescription());
		assertEquals(View.GONE, r.findViewById(R.id.quickLink6).getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.moreOptLink).getVisibility());

		// The second icon is Meter Reading. Its Intent carries the first row's mbrsep and meter
		// data that already contains meter E10234.
		r.findViewById(R.id.quickLink2).performClick();
		Intent next = TestApp.nextScreen(list);
		assertEquals(MeterRead_xlarge.class.getName(), next.getComponent().getClassName());
		assertEquals("100234-001", next.getStringExtra("mbrsep"));
		assertTrue(next.getStringExtra("metrDtsData").contains("<meterreadingmeter>E10234</meterreadingmeter>"));
	}

	@Test
	public void accountSummaryShowsTheAccountWithItsButtonBarAndOptionsMenu() throws Exception {
		AccountInfo_xlarge info = open(0);
		// Expected values again come from the reply that was passed on to the summary.
		String reply = info.getIntent().getStringExtra("AccountList");
		String t = TestApp.texts(info.getWindow().getDecorView());
		for (String tg : new String[] { "svcaddr", "Acctstatus", "duedate" })
			assertTrue(t, t.contains(tag(reply, "100234-001", tg) + "\n"));
		// Unlike the list row, the summary shows the balance exactly as it is in the reply, under
		// a Balance: label.
		assertTrue(t, t.contains("Balance:\n$" + tag(reply, "100234-001", "balance") + "\n"));

		// The options button opens the button bar. All fifteen entries checked must be visible
		// when no setting has been changed.
		info.findViewById(R.id.options).performClick();
		for (int id : new int[] { R.id.billbutton, R.id.paybutton, R.id.payhisbutton, R.id.usagebutton, R.id.outagebutton,
				R.id.alertsbutton, R.id.MeterReading, R.id.estimatBill, R.id.acctPrfl, R.id.eNotifications, R.id.autoPay,
				R.id.levelizedBilling, R.id.oneTimePay, R.id.AccountLedger, R.id.arrangements })
			assertEquals(View.VISIBLE, info.findViewById(id).getVisibility());
		// the licence check stays false at the stand-in
		assertEquals(View.GONE, info.findViewById(R.id.paymentArrangements).getVisibility());

		// The account item is hidden here, and the settings screen in turn hides its settings
		// item, so each menu links only to the other screen.
		RoboMenu menu = optionsMenu(info);
		assertFalse(menu.findItem(R.id.account).isVisible());
		assertEquals("Co-op News", menu.findItem(R.id.url).getTitle());
		// onOptionsItemSelected is called directly with the prepared item, as the framework does
		// on a tap.
		info.onOptionsItemSelected(menu.findItem(R.id.settings));
		Intent next = Shadows.shadowOf(info).getNextStartedActivity();
		assertEquals(MenuSettings_xlarge.class.getName(), next.getComponent().getClassName());
		assertEquals("100234-001", next.getStringExtra("mbrsep"));
		Activity settings = TestApp.start(next);
		menu = optionsMenu(settings);
		assertFalse(menu.findItem(R.id.settings).isVisible());
		settings.onOptionsItemSelected(menu.findItem(R.id.account));
		next = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(AccountInfo_xlarge.class.getName(), next.getComponent().getClassName());

		// Home goes back to the list and carries back the exact reply string the summary received.
		info.findViewById(R.id.home).performClick();
		next = TestApp.nextScreen(info);
		assertEquals(AccList_xlarge.class.getName(), next.getComponent().getClassName());
		assertEquals(reply, next.getStringExtra("AccountList"));
	}

	@Test
	public void buttonBarLeavesOutWhatTheSettingsDisable() throws Exception {
		// The five settings are switched off before sign-in, so the screens started afterwards see
		// them.
		for (String s : new String[] { "AccountProfileEnabled", "billingHistory", "PaymentHistoryEnabled", "GWUsageEnabled", "GWOutageEnabled" })
			server.setAppSetting(s, "0");
		// the water account
		AccountInfo_xlarge info = open(2);
		info.findViewById(R.id.options).performClick();
		for (int id : new int[] { R.id.acctPrfl, R.id.billbutton, R.id.payhisbutton, R.id.usagebutton, R.id.outagebutton })
			assertEquals(View.GONE, info.findViewById(id).getVisibility());
		// Entries that are not tied to a disabled setting stay visible.
		for (int id : new int[] { R.id.paybutton, R.id.alertsbutton, R.id.MeterReading, R.id.AccountLedger })
			assertEquals(View.VISIBLE, info.findViewById(id).getVisibility());
	}

	@Test
	public void signOutFromTheAccountListRemovesThePdfsAndStartsAgain() throws Exception {
		AccList_xlarge list = accounts();
		list(list);
		// A bill file is placed under files/pdf; signing out must delete the directory itself, not
		// just the files in it.
		File pdf = new File(list.getFilesDir(), "pdf");
		pdf.mkdirs();
		assertTrue(new File(pdf, "bill.pdf").createNewFile());
		list.findViewById(R.id.signout).performClick();
		Intent next = TestApp.nextScreen(list);
		// Sign-out goes through Splash, which then leads to the tablet sign-in screen.
		assertEquals(Splash.class.getName(), next.getComponent().getClassName());
		assertFalse(pdf.exists());
		assertEquals(Login_xlarge.class.getName(), TestApp.nextScreen(TestApp.start(next)).getComponent().getClassName());
	}

	@Test
	public void idleTimeoutReturnsToSplashAndTouchesPutItOff() throws Exception {
		AccountInfo_xlarge info = open(0);
		// Clears the screens started so far, so only one started by the timeout can be seen below.
		Shadows.shadowOf(info).clearNextStartedActivities();
		// Nine idle minutes, a touch, then nine more: the touch restarts the countdown, so 18
		// minutes in all starts nothing. Two more minutes, 11 since the touch, pass the limit and
		// start Splash.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		info.onUserInteraction();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		assertNull(Shadows.shadowOf(info).getNextStartedActivity());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals(Splash.class.getName(), Shadows.shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hostSettingsRefuseAnEmptyHostAndTheSavedOneIsUsedNext() throws Exception {
		// This is the server's real address, saved later. First the app is pointed at port 1, so
		// hostText1 holds an old value.
		String host = "127.0.0.1:" + server.port();
		TestApp.pointAt("127.0.0.1:1");
		MenuHostSettings_xlarge h = TestApp.start(MenuHostSettings_xlarge.class,
				new Intent(RuntimeEnvironment.getApplication(), MenuHostSettings_xlarge.class));
		EditText val = (EditText) h.findViewById(R.id.hostVal1);
		val.setText("");
		h.findViewById(R.id.sethosButton1).performClick();
		assertEquals("Host Value cannot be empty.", TestApp.takeAlert().split("\n")[0]);
		// The empty host was refused, so hostText1 still holds the old value.
		assertEquals("127.0.0.1:1", PreferenceManager.getDefaultSharedPreferences(h).getString("hostText1", null));

		val.setText(host);
		((CheckBox) h.findViewById(R.id.https)).setChecked(false);
		h.findViewById(R.id.sethosButton1).performClick();
		// The alert is only read here and then pressed; the next screen is looked up only after
		// that.
		assertEquals("Host Configured.", TestApp.alertText().split("\n")[0]);
		TestApp.pressAlert();
		// Reaching sign-in through Splash, with Data.Account.Host equal to the saved value, shows
		// the new host was loaded.
		Activity splash = TestApp.start(TestApp.nextScreen(h));
		assertEquals(Login_xlarge.class.getName(), TestApp.nextScreen(splash).getComponent().getClassName());
		assertEquals(host, Data.Account.Host);
	}
}
