/*
 * Robolectric tests of the phone outage flow. They cover reporting an outage from an open account,
 * the read-only form shown once an outage is recorded, the call-back number checks, and the outage
 * map URL before and after sign-in. The static helpers here find views by ID on any Activity, and
 * OutageXTest reuses them on the tablet screens. The server keeps a reported outage between steps.
 * That is why a second visit to the report screen and a fresh sign-in both see it.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.SoapServer;

/** Reporting an outage and the outage map on the phone. */
@RunWith(RobolectricTestRunner.class)
public class OutageTest {
	/**
	 * The base URL of the map. For a signed-in account the screens add a locations query to it,
	 * and the tests compare against MAP followed by that query.
	 */
	static final String MAP = "https://outage.example/map";
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
		// A static flag on MenuLocations is cleared before each test, so a value set by an earlier
		// test does not carry over.
		MenuLocations.inMenuLocations = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Waits until the phone host shows a screen of that class and its background calls are done. */
	static <T extends Fragment> T await(FragmentActivity a, Class<T> cls) throws InterruptedException {
		// TestApp.await gives the fragment of that class once it is shown. The settle then lets
		// its background calls finish before callers read its views.
		T f = TestApp.await(a, cls);
		TestApp.settle();
		return f;
	}

	static String text(Activity a, int id) {
		// Reads the current text of an EditText. The cast fails with ClassCastException if the ID
		// names another kind of view.
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/** The URL that the outage-map dialog opened by the View Outage Map link loads. */
	static String mapDialogUrl(Activity a) {
		a.findViewById(R.id.outagMap).performClick();
		// The WebView is read through its Robolectric shadow, which records the last URL passed to
		// it.
		return Shadows.shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** Fills in and sends the report on the screen showing; gives the reply shown and presses its OK. */
	static String report(Activity a) throws InterruptedException {
		// The contact phone is typed in three parts of three, three and four digits.
		TestApp.type(a, R.id.cntctphoneVal1, "972");
		TestApp.type(a, R.id.cntctphoneVal2, "555");
		TestApp.type(a, R.id.cntctphoneVal3, "0142");
		TestApp.type(a, R.id.commentsVal, "Tree on the line behind the old barn; furnace out since noon"); // sent in halves of 45 characters, split on a space
		// Ticking the call-back box makes the contact phone required, and the three parts typed
		// above meet that rule.
		a.findViewById(R.id.rqstCalBakChkBx).performClick();
		a.findViewById(R.id.report).performClick();
		// The report is sent in the background, so the test waits for the reply alert. Its text is
		// kept before pressing OK closes it.
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		String s = TestApp.alertText();
		TestApp.pressAlert();
		return s;
	}

	/** The form of a recorded outage: the alert, the data shown read-only, no report button. */
	static void showsTheRecordedOutage(Activity a) throws InterruptedException {
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertTrue(TestApp.alertText().contains("Outage has been reported for this account."));
		// The form is refilled from the record. The phone parts "972", "555" and "0142" are joined
		// here with a dash before the last part, giving "972555-0142", and are followed by the
		// comments.
		assertEquals("972555-0142Tree on the line behind the old barn; furnace out since noon", text(a, R.id.cntctphoneVal1) + text(a, R.id.cntctphoneVal2) + "-"
				+ text(a, R.id.cntctphoneVal3) + text(a, R.id.commentsVal));
		assertTrue(((CheckBox) a.findViewById(R.id.rqstCalBakChkBx)).isChecked());
		// Recorded data cannot be edited: the comments field is disabled and the report button is
		// hidden, while the map link stays shown.
		assertTrue(!a.findViewById(R.id.commentsVal).isEnabled() && !a.findViewById(R.id.report).isShown());
		assertTrue(a.findViewById(R.id.outagMap).isShown());
	}

	/** Signing in again, the account list tells of the outage and opens its map. */
	static void theNextSignInShowsTheOutageMap() throws Exception {
		TestApp.start(TestApp.signIn("jdoe", "Spring#2025"));
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		// The alert shown after sign-in lists the affected account. Pressing its OK opens a dialog
		// whose WebView loads the map for that account.
		assertTrue(TestApp.alertText().startsWith("Outage has been reported for these account(s):\n100234-001.\nPlease click OK"));
		TestApp.pressAlert();
		TestApp.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.webview) != null);
		WebView w = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview);
		assertEquals(MAP + "?locations=L17", Shadows.shadowOf(w).getLastLoadedUrl());
	}

	/** The call-back number rules; nothing is sent while one fails. */
	static void badCallBackNumbersAreRefused(Activity a) throws InterruptedException {
		// The box is expected to start unticked, so one click ticks it and adds the asterisk to
		// the label.
		a.findViewById(R.id.rqstCalBakChkBx).performClick();
		assertEquals("*Contact Phone:", ((android.widget.TextView) a.findViewById(R.id.cntctphone)).getText().toString());
		a.findViewById(R.id.report).performClick();
		assertTrue(TestApp.takeAlert().contains("Contact Phone: The Required field cannot be empty."));
		// Two numbers are refused in turn: one with a two-digit middle part, and one of all zeros.
		String[][] bad = { { "972", "55", "0142" }, { "000", "000", "0000" } };
		for (String[] n : bad) {
			TestApp.type(a, R.id.cntctphoneVal1, n[0]);
			TestApp.type(a, R.id.cntctphoneVal2, n[1]);
			TestApp.type(a, R.id.cntctphoneVal3, n[2]);
			a.findViewById(R.id.report).performClick();
			assertTrue(TestApp.takeAlert().contains("Contact Phone: Invalid Contact Phone Number."));
		}
		// After the refusals all three phone parts are empty.
		assertEquals("", text(a, R.id.cntctphoneVal1) + text(a, R.id.cntctphoneVal2) + text(a, R.id.cntctphoneVal3));
		TestApp.settle();
		// The report button is still shown, so no outage was recorded.
		assertTrue(a.findViewById(R.id.report).isShown());
	}

	@Test
	public void aReportedOutageShowsOnTheAccountAndInsteadOfANewReport() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Report an Outage");
		await(main, ReportOutage.class);
		assertTrue(report(main).contains("Reported Successfully."));
		// After a successful report the outdis view appears on the account info screen, and its
		// map link loads the account's map.
		TestApp.idleUntil(() -> main.findViewById(R.id.outdis) != null && main.findViewById(R.id.outdis).isShown());
		await(main, AccountInfo.class);
		assertEquals(MAP + "?locations=L17", mapDialogUrl(main));

		// Asking to report again now shows the recorded outage instead of a blank form. A fresh
		// sign-in is checked after that.
		TestApp.menu(main, "Report an Outage");
		await(main, ReportOutage.class);
		showsTheRecordedOutage(main);
		theNextSignInShowsTheOutageMap();
	}

	@Test
	public void aBadCallBackNumberIsRefused() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Report an Outage");
		await(main, ReportOutage.class);
		badCallBackNumbersAreRefused(main);
	}

	@Test
	public void theOutageMapShowsTheAccountsLocationOnceSignedIn() throws Exception {
		FragmentActivity list = (FragmentActivity) TestApp.startApp();
		// Before anyone signs in, the right-hand menu opens the map at its base URL only.
		TestApp.rightMenu(list, "Outage Map");
		View v = await(list, OutageViewer.class).getView();
		assertEquals(MAP, Shadows.shadowOf((WebView) v.findViewById(R.id.webview)).getLastLoadedUrl());

		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		// With an account open, the same menu item adds that account's location to the URL.
		TestApp.rightMenu(main, "Outage Map");
		v = await(main, OutageViewer.class).getView();
		assertEquals(MAP + "?locations=L17", Shadows.shadowOf((WebView) v.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
