package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvitra.smartapps.xlarge.Login_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SoapServer;

/** The start: Splash reads the settings from the saved host and moves on to the sign-in, or stays and says why. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	Splash splash() {
		// Starts Splash alone, without following it to the next screen.
		return TestApp.start(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class));
	}

	@Test
	public void reachesTheSignIn() throws Exception {
		Activity next = TestApp.startApp();
		// Which screen follows depends on the qualifier the test runs with.
		if (RuntimeEnvironment.getQualifiers().contains("xlarge")) {
			assertTrue(next instanceof Login_xlarge);
		} else {
			assertTrue(next instanceof AcctListActvity);
			assertTrue(((AcctListActvity) next).getSupportFragmentManager().getFragments().get(0) instanceof Login);
		}
		// Row 0 of AppSettings is filled from the service during start-up.
		assertEquals("Example Electric Co-op", Data.Account.AppSettings[0][11]);

		// a blank past-due setting turns the past-due notice off and the start goes on
		server.setAppSetting("PastDueEnabled", "");
		// A second start reads the changed setting again.
		assertFalse(TestApp.startApp() instanceof Splash);
		assertEquals(0, Data.Account.appSettings.getPastDueEnbld());
	}

	@Test
	public void unreachableServiceShowsRetry() throws Exception {
		server.stop();
		Splash s = splash();
		TestApp.idleUntil(() -> s.retry.getVisibility() == View.VISIBLE);
		assertEquals("Communication failure with server!", ((TextView) s.findViewById(R.id.maintenance)).getText().toString());
		assertEquals(View.VISIBLE, s.retry.getVisibility());
		// Splash stays up and starts no screen.
		assertNull(TestApp.nextScreen(s));
	}

	@Test
	public void maintenanceStays() throws Exception {
		// The setting is changed before Splash starts, since Splash reads it on start.
		server.setAppSetting("underMaintaince", "1");
		Splash s = splash();
		TestApp.idleUntil(() -> s.findViewById(R.id.maintenance).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, s.findViewById(R.id.maintenance).getVisibility());
		assertNull(TestApp.nextScreen(s));
	}
}
