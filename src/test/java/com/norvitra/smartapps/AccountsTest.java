package com.norvitra.smartapps;

import static com.norvitra.smartapps.TestApp.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.SoapServer;

/** Phone: sign in, the account list and its quick links, the account summary and menus, sign out, idle timeout, host settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
		Data.Account.xlargeScreen = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A value of the account's listitem in the AuthenticateNew reply the screen got. */
	static String tag(String reply, String mbrsep, String tag) {
		// Non-greedy matching takes the first occurrence of the tag after that account's mbrsep,
		// so it reads that account's own value as long as the tag appears within its listitem.
		Matcher m = Pattern.compile("<mbrsep>" + mbrsep + "</mbrsep>.*?<" + tag + ">([^<]*)</" + tag + ">").matcher(reply);
		assertTrue(m.find());
		return m.group(1);
	}

	/** Row i of an account list, bound as the list binds it. */
	@SuppressWarnings("unchecked")
	static View row(RecyclerView rv, int i) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
		// Creating and binding the holder directly gives a filled row even for positions the
		// RecyclerView has not laid out.
		RecyclerView.ViewHolder vh = ad.createViewHolder(rv, ad.getItemViewType(i));
		ad.bindViewHolder(vh, i);
		return vh.itemView;
	}

	static RecyclerView list(Activity a) throws InterruptedException {
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.myListView);
		TestApp.idleUntil(() -> rv.getAdapter() != null);
		return rv;
	}

	/** Signs in as jdoe and picks row i of the account list: its MainActivity. */
	static MainActivity open(int i) throws Exception {
		Activity list = TestApp.start(TestApp.signIn("jdoe", "Spring#2025"));
		((SwipeLayout) row(list(list), i).findViewById(R.id.swipe)).getSurfaceView().performClick();
		return (MainActivity) TestApp.start(Shadows.shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void signInWithUserIdReachesTheAccountList() throws Exception {
		Activity login = TestApp.startApp();
		((CheckBox) login.findViewById(R.id.loginRemember)).setChecked(true);
		signIn(login, "jdoe", "Spring#2025");
		Intent next = TestApp.nextScreen(login);
		assertEquals(AcctListActvity.class.getName(), next.getComponent().getClassName());
		assertEquals("jdoe", PreferenceManager.getDefaultSharedPreferences(login).getString("prefUserId", null));
		AcctListActvity list = (AcctListActvity) TestApp.start(next);
		assertTrue(list.getSupportFragmentManager().getFragments().get(0) instanceof AccList);
		list(list);
		assertEquals("100234", ((android.widget.TextView) list.findViewById(R.id.accountno)).getText().toString());
	}

	@Test
	public void signInRefusalsStayOnTheSignIn() throws Exception {
		Activity login = TestApp.startApp();
		signIn(login, "", "Spring#2025");
		// Only the first line of each alert is compared, so the button text below it is ignored.
		assertEquals("Acct No/User ID: The required field is empty.", TestApp.takeAlert().split("\n")[0]);
		signIn(login, "jdoe", "");
		assertEquals("Password: The required field is empty.", TestApp.takeAlert().split("\n")[0]);
		signIn(login, "jdoe", "spring#2025");
		// A wrong-case password is refused with the same message as an unknown account number.
		assertEquals("Invalid Account Number or/and Password.", TestApp.takeAlert().split("\n")[0]);
		signIn(login, "999999", "Spring#2025");
		assertEquals("Invalid Account Number or/and Password.", TestApp.takeAlert().split("\n")[0]);
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
		// The refusals leave the sign-in flag set, and no next screen has been started.
		assertTrue(Data.Account.fromLogin1);
	}

	@Test
	public void accountListShowsEveryAccountWithItsBalanceAndPicksOne() throws Exception {
		Activity login = TestApp.startApp();
		signIn(login, "jdoe", "Spring#2025");
		AcctListActvity list = (AcctListActvity) TestApp.start(TestApp.nextScreen(login));
		String reply = list.getIntent().getStringExtra("AccountList");
		RecyclerView rv = list(list);
		// the inactive account with nothing owed is left out until "Show all" is checked
		String[] shown = { "100234-001", "100234-002", "100234-003" };
		assertEquals(shown.length, rv.getAdapter().getItemCount());
		for (int i = 0; i < shown.length; i++) {
			String t = TestApp.texts(row(rv, i));
			assertTrue(t, t.contains(shown[i] + "\n"));
			assertTrue(t, t.contains(tag(reply, shown[i], "Acctstatus") + "\n"));
			// The sign is stripped, so a balance of -12.00 in the reply is expected as $12.00 on
			// the row.
			assertTrue(t, t.contains("$" + tag(reply, shown[i], "balance").replace("-", "") + "\n"));
		}
		CheckBox all = (CheckBox) list.findViewById(R.id.showAll);
		all.performClick();
		// Show all adds the inactive account at the end, making four rows; the second click
		// restores the filter before a row is picked.
		assertEquals(4, rv.getAdapter().getItemCount());
		assertTrue(TestApp.texts(row(rv, 3)).contains("100234-004\nJOHN DOE\nINACTIVE\n"));
		all.performClick();

		((SwipeLayout) row(rv, 2).findViewById(R.id.swipe)).getSurfaceView().performClick();
		Intent next = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("100234-003", next.getStringExtra("mbrsep"));
		// The position passed is the row index in the filtered list, here 2 for the third account.
		assertEquals(2, next.getIntExtra("position", -1));
	}

	@Test
	public void quickLinksFollowTheSettingsAndOpenTheirScreen() throws Exception {
		// Five links are configured, but turning billing history off removes Bill History from
		// them, leaving four.
		server.setAppSetting("QuickLinks", "Payments,Meter Reading,Bill History,Payment History,Account Information");
		server.setAppSetting("billingHistory", "0");
		Activity login = TestApp.startApp();
		signIn(login, "jdoe", "Spring#2025");
		AcctListActvity list = (AcctListActvity) TestApp.start(TestApp.nextScreen(login));
		View r = row(list(list), 0);
		// four links left: two icons, the rest under More
		assertEquals("Payments", r.findViewById(R.id.quickLink1).getContentDescription());
		assertEquals("Meter Reading", r.findViewById(R.id.quickLink2).getContentDescription());
		assertEquals(View.GONE, r.findViewById(R.id.quickLink3).getVisibility());
		r.findViewById(R.id.moreOptLink).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		ListView ml = (ListView) more.findViewById(R.id.list);
		// The More list holds the two links without an icon plus a Close entry.
		assertEquals(3, ml.getAdapter().getCount());
		assertEquals("Payment History", ml.getAdapter().getItem(0));
		assertEquals("Account Information", ml.getAdapter().getItem(1));
		assertEquals("Close", ml.getAdapter().getItem(2));
		more.dismiss();

		r.findViewById(R.id.quickLink2).performClick();
		Intent next = TestApp.nextScreen(list);
		assertEquals("100234-001", next.getStringExtra("mbrsep"));
		MainActivity main = (MainActivity) TestApp.start(next);
		assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof MeterRead);
	}

	@Test
	public void accountSummaryShowsTheAccountAndTheMenusItsSettingsEnable() throws Exception {
		MainActivity main = open(0);
		String reply = main.getIntent().getStringExtra("AccountList");
		assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof AccountInfo);
		String t = TestApp.texts(main.findViewById(R.id.activity_main_content_fragment));
		for (String tg : new String[] { "svcaddr", "Acctstatus", "duedate" })
			assertTrue(t, t.contains(tag(reply, "100234-001", tg) + "\n"));
		// The balance is compared with its sign, unlike on the account list rows.
		assertTrue(t, t.contains("Balance:\n$" + tag(reply, "100234-001", "balance") + "\n"));
		assertArrayEquals(new String[] { "Accounts List", "Account Information", "Account Profile", "Account Ledger",
				"E-Notifications", "Bill History", "Payment", "Auto-Pay", "One-time Payment", "Payment History",
				"Arrangements", "Usage Graphs", "Report an Outage", "Alerts", "Meter Reading", "Estimate a Bill",
				"Levelized Billing", "Settings" }, main.getMenusList());
		assertArrayEquals(new String[] { "Locations", "Information", "Facebook", "Twitter", "Outage Map", "Co-op News" },
				main.getRightMenuList());
		// on the default phone the accounts to pay show their rows, and the second Pay Now is on the screen
		ListView pay = (ListView) main.findViewById(R.id.accountinfoview);
		// Waits for more than one row, so both Pay Now buttons have been laid out before their
		// position is measured.
		TestApp.idleUntil(() -> pay.getChildCount() > 1);
		int[] at = new int[2];
		main.findViewById(R.id.paynowb).getLocationInWindow(at);
		// The button's bottom edge must lie within the window, meaning it is visible without
		// scrolling.
		assertTrue(at[1] + main.findViewById(R.id.paynowb).getHeight() <= main.getWindow().getDecorView().getHeight());

		TestApp.menu(main, "Accounts List");
		assertEquals(AcctListActvity.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuLeavesOutWhatTheSettingsAndTheAccountDisable() throws Exception {
		// Setting these to 0 removes the matching menus, and the water account also loses Usage
		// Graphs and Report an Outage.
		for (String s : new String[] { "AccountProfileEnabled", "billingHistory", "PaymentHistoryEnabled", "GWUsageEnabled", "GWOutageEnabled" })
			server.setAppSetting(s, "0");
		// the water account
		MainActivity main = open(2);
		assertArrayEquals(new String[] { "Accounts List", "Account Information", "Account Ledger", "E-Notifications",
				"Payment", "Auto-Pay", "One-time Payment", "Arrangements", "Alerts", "Meter Reading", "Estimate a Bill",
				"Levelized Billing", "Settings" }, main.getMenusList());
	}

	@Test
	public void aBlankCustomPageSettingLeavesItsEntryOutAndTheOthersOpen() throws Exception {
		// A blank value hides the custom page entry. The test then checks that the start screen
		// still moves on to Login and that Settings still opens.
		server.setAppSetting("customwebenabled", "");
		AcctListActvity start = (AcctListActvity) TestApp.startApp();
		Fragment shown = start.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
		assertFalse(TestApp.rightMenu(start, "Login").contains("Co-op News"));
		TestApp.idleUntil(() -> start.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) != shown);
		assertTrue(start.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment) instanceof Login);

		MainActivity main = open(0);
		TestApp.menu(main, "Settings");
		assertTrue(TestApp.await(main, MenuSettings.class) instanceof MenuSettings);
	}

	@Test
	public void signOutRemovesThePdfsAndStartsAgain() throws Exception {
		MainActivity main = open(0);
		// A file is made in the pdf folder under the files directory, so its removal on sign out
		// can be checked.
		File pdf = new File(main.getFilesDir(), "pdf");
		pdf.mkdirs();
		assertTrue(new File(pdf, "bill.pdf").createNewFile());
		main.findViewById(R.id.signoutBtn).performClick();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Splash.class.getName(), next.getComponent().getClassName());
		assertFalse(pdf.exists());
		// Starting the splash leads to a fresh account list that shows the Login fragment.
		AcctListActvity again = (AcctListActvity) TestApp.start(TestApp.nextScreen(TestApp.start(next)));
		assertTrue(again.getSupportFragmentManager().getFragments().get(0) instanceof Login);
	}

	@Test
	public void idleTimeoutReturnsToSplashAndTouchesPutItOff() throws Exception {
		MainActivity main = open(0);
		Shadows.shadowOf(main).clearNextStartedActivities();
		// Nine idle minutes pass without a timeout. The interaction restarts the timer, and after
		// nine more minutes nothing has started; two minutes later, eleven minutes after the
		// touch, the splash is started. The timeout therefore lies between nine and eleven minutes
		// after the last interaction.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		main.onUserInteraction();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals(Splash.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hostSettingsRefuseAnEmptyHostAndTheSavedOneIsUsedNext() throws Exception {
		String host = "127.0.0.1:" + server.port();
		// An unreachable port is set first so the test can show that the saved host replaces it.
		TestApp.pointAt("127.0.0.1:1");
		MenuHostSettings h = TestApp.start(MenuHostSettings.class, new Intent(RuntimeEnvironment.getApplication(), MenuHostSettings.class));
		EditText val = (EditText) h.findViewById(R.id.hostVal1);
		assertEquals("127.0.0.1:1", val.getText().toString());
		val.setText("");
		h.findViewById(R.id.sethosButton1).performClick();
		assertEquals("Host Value cannot be empty.", TestApp.takeAlert().split("\n")[0]);
		// The empty host is refused and the stored preference keeps the earlier value.
		assertEquals("127.0.0.1:1", PreferenceManager.getDefaultSharedPreferences(h).getString("hostText1", null));

		val.setText(host);
		((CheckBox) h.findViewById(R.id.https)).setChecked(false);
		h.findViewById(R.id.sethosButton1).performClick();
		assertEquals("Host Configured.", TestApp.alertText().split("\n")[0]);
		TestApp.pressAlert();
		Activity splash = TestApp.start(TestApp.nextScreen(h));
		// The splash only reaches the account list when the newly saved host answers, and
		// Data.Account.Host then holds that host.
		assertEquals(AcctListActvity.class.getName(), TestApp.nextScreen(splash).getComponent().getClassName());
		assertEquals(host, Data.Account.Host);
	}
}
