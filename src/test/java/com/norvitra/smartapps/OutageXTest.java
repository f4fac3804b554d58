/*
 * Runs the outage checks of OutageTest on the xlarge configuration. There the account info, report
 * and map screens are separate activities started by Intents, not fragments in one host. The tests
 * reuse OutageTest's report, form, sign-in and map helpers on those activities. As a result, both
 * classes check the same messages and map URL.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.OutageViewer_xlarge;
import com.norvitra.smartapps.xlarge.ReportOutage_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** Reporting an outage and the outage map on the tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class OutageXTest {
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Clicks a button of the screen and opens the screen it starts, once its background calls are done. */
	static Activity open(Activity a, int button) throws Exception {
		a.findViewById(button).performClick();
		Activity next = TestApp.start(TestApp.nextScreen(a));
		TestApp.settle();
		return next;
	}

	@Test
	public void aReportedOutageShowsOnTheAccountAndInsteadOfANewReport() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		Activity rep = open(info, R.id.outagebutton);
		// On the tablet the outage button starts ReportOutage_xlarge as its own activity.
		assertTrue(rep instanceof ReportOutage_xlarge);
		assertTrue(OutageTest.report(rep).contains("Reported Successfully."));
		// After the report, the report screen asks to start AccountInfo_xlarge. Starting that
		// Intent is how the outage notice is seen.
		Intent back = TestApp.nextScreen(rep);
		assertEquals(AccountInfo_xlarge.class.getName(), back.getComponent().getClassName());
		info = TestApp.start(back);
		TestApp.settle();
		assertTrue(info.findViewById(R.id.outdis).isShown());
		assertEquals(OutageTest.MAP + "?locations=L17", OutageTest.mapDialogUrl(info));

		// Pressing the outage button again gives the recorded, read-only form instead of a new
		// report.
		OutageTest.showsTheRecordedOutage(open(info, R.id.outagebutton));
		OutageTest.theNextSignInShowsTheOutageMap();
	}

	@Test
	public void aBadCallBackNumberIsRefused() throws Exception {
		OutageTest.badCallBackNumbersAreRefused(open(TestApp.openAccount("jdoe", "Spring#2025", 0), R.id.outagebutton));
	}

	@Test
	public void theOptionsMenuOutageMapShowsTheAccountsLocation() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		// The options menu item is clicked through the activity's shadow. It starts
		// OutageViewer_xlarge, whose WebView loads the map with the account's location.
		Shadows.shadowOf(info).clickMenuItem(R.id.outageViewr);
		Intent i = TestApp.nextScreen(info);
		assertEquals(OutageViewer_xlarge.class.getName(), i.getComponent().getClassName());
		WebView w = (WebView) TestApp.start(i).findViewById(R.id.webview);
		assertEquals(OutageTest.MAP + "?locations=L17", Shadows.shadowOf(w).getLastLoadedUrl());
	}
}
