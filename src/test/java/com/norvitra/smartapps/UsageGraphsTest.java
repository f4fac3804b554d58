/*
 * Robolectric tests that sign in through TestApp, open the phone usage screen from MainActivity's
 * menu and compare the drawn bars or the empty-state texts with the server's data. setUp gets a
 * fresh SoapServer from TestApp.pointAtStandIn and tearDown stops it. The static Data.Account
 * screen flags are cleared because they keep their values from one test to the next in the same
 * JVM.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SoapServer;

/** Usage graphs from the bills, phone path (MainActivity's Usage Graphs → UsageGraphs). */
@RunWith(RobolectricTestRunner.class)
public class UsageGraphsTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
		Data.Account.xlargeScreen = false;
		Data.Account.archosRes = false;
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** The kWh of the bars drawn, newest month first. */
	static String bars(Activity a) throws Exception {
		// The bars appear only after a wait, so this polls until the container exists and holds at
		// least one child; reading any earlier would give an empty string.
		TestApp.idleUntil(() -> a.findViewById(R.id.usageBars) != null && ((LinearLayout) a.findViewById(R.id.usageBars)).getChildCount() > 0);
		// Removes each two-digit/four-digit month label line with its newline, so only the kWh
		// lines are left.
		return TestApp.texts(a.findViewById(R.id.usageBars)).replaceAll("\\d\\d/\\d{4}\\n", "");
	}

	@Test
	public void monthlyUsageDrawnFromBills() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Usage Graphs");
		assertEquals("840 kWh\n760 kWh\n812 kWh\n905 kWh\n", bars(main));
	}

	@Test
	public void noAmiMeterAndNoBills() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 2);
		TestApp.menu(main, "Usage Graphs");
		// takeAlert gives the dialog's message followed by its button labels, one per line.
		assertEquals("No AMI meter on this account.\nOK\n", TestApp.takeAlert());

		MainActivity other = (MainActivity) TestApp.openAccount("rpatel", "Summer#36", 1);
		TestApp.menu(other, "Usage Graphs");
		TestApp.settle();
		assertEquals("Usage Graphs\n600145-002\nNo usage history is available for this account.\n",
				TestApp.texts(other.findViewById(R.id.activity_main_content_fragment)));
	}
}
