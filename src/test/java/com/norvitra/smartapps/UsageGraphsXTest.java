/*
 * Runs the bill-based usage check on a tablet configuration. The usage button on the account
 * screen starts the next activity, which must be UsageGraphs_xlarge and must draw the same four
 * bars as the phone path, read with UsageGraphsTest.bars.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norvitra.smartapps.xlarge.UsageGraphs_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** Usage graphs from the bills, tablet path (the bar's Usage Graphs → NavigationListener → UsageGraphs_xlarge). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class UsageGraphsXTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	@Test
	public void monthlyUsageDrawnFromBills() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		info.findViewById(R.id.usagebutton).performClick();
		// nextScreen gives the Intent the click started, and start launches it as an activity.
		Activity usage = TestApp.start(TestApp.nextScreen(info));
		assertEquals(UsageGraphs_xlarge.class, usage.getClass());
		assertEquals("840 kWh\n760 kWh\n812 kWh\n905 kWh\n", UsageGraphsTest.bars(usage));
	}
}
