/*
 * Runs the tablet locations screen under Robolectric against the SoapServer that
 * TestApp.pointAtStandIn returns, and stops that server after each test so the next test gets its
 * own. Each test signs in and picks the options item R.id.loc. It then checks the map pins and
 * info windows through LocationsTest's helpers, and checks that two clicks on an info window with
 * GPS on start a VIEW intent routing to that office. The menu helpers drive the menu by hand:
 * create it, prepare it, select an item, then TestApp starts whatever intent the activity queued.
 * The second test seeds the stored office list first, so the screen works from that list.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvitra.smartapps.xlarge.MenuInformation_xlarge;
import com.norvitra.smartapps.xlarge.MenuLocations_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import standin.SoapServer;

/** Locations on a tablet, signed in: the options menu's Locations, the markers, info window and route. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class LocationsXTest {
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds a fresh RoboMenu and runs both the create and prepare callbacks, so items that
	 * onPrepareOptionsMenu hides or shows reach their final visibility. Each call gives a new
	 * menu, not one the activity keeps.
	 */
	static RoboMenu menu(Activity a) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** The titles of the options menu's items shown, one a line. */
	static String options(Activity a) {
		// Hidden items are skipped. An empty menu gives "", and every title, the last one
		// included, ends with a newline, which is why the expected list in the first test ends in
		// "\n".
		RoboMenu menu = menu(a);
		String shown = "";
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).isVisible())
				shown += menu.getItem(i).getTitle() + "\n";
		return shown;
	}

	/** Picks the options menu's item; gives the screen it starts. */
	static Activity option(Activity a, int id) throws Exception {
		// The id must be an item of the menu the activity builds. nextScreen takes the intent that
		// the selection started, and TestApp.start launches it.
		a.onOptionsItemSelected(menu(a).findItem(id));
		return TestApp.start(TestApp.nextScreen(a));
	}

	@Test
	public void theMapShowsAMarkerPerOfficeAndRoutesToOne() throws Exception {
		Activity m = option(TestApp.openAccount("jdoe", "Spring#2025", 0), R.id.loc);
		assertTrue(m instanceof MenuLocations_xlarge);
		View screen = m.findViewById(android.R.id.content);
		assertEquals(3, LocationsTest.pins(screen).size());
		View info = LocationsTest.infoWindow(screen, 1);
		assertEquals(LocationsTest.NORTH, TestApp.texts(info));
		LocationsTest.gps(m, true);
		info.performClick();
		info.performClick();
		Intent route = Shadows.shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("http://maps.google.com/maps?&saddr=33.0,-96.7&daddr=33.1972,-96.6398", route.getDataString());
		// The fetched office list is also written to the preference prefLocations, which is the
		// same key the second test seeds directly.
		assertTrue(LocationsTest.prefs().getString("prefLocations", "").contains("<Description>North Branch</Description>"));

		assertEquals("Account\nInformation\nFacebook\nTwitter\nOutage Map\nCo-op News\n", options(m));
		Activity info2 = option(m, R.id.info);
		assertTrue(info2 instanceof MenuInformation_xlarge);
		assertEquals("100234-001", info2.getIntent().getStringExtra("mbrsep"));
	}

	@Test
	public void officesWithBlankCellsShowWhatTheyHave() throws Exception {
		// The seeded list GAPS has blank cells. Its map shows a single pin, while the information
		// screen still lists a row at index 1 with the fields the list does give.
		LocationsTest.prefs().edit().putString("preflocLastUpdate", "2026-12-01").putString("prefLocations", LocationsTest.GAPS).commit();
		Activity m = option(TestApp.openAccount("jdoe", "Spring#2025", 0), R.id.loc);
		View screen = m.findViewById(android.R.id.content);
		assertEquals(1, LocationsTest.pins(screen).size());
		assertEquals("Main Office\n400 Cooperative Way\nPlano, TX\nTelephone:\n972-555-0100\nEmail:\nmainoffice@coop.example\n",
				TestApp.texts(LocationsTest.infoWindow(screen, 0)));
		Activity info = option(m, R.id.info);
		assertEquals(View.INVISIBLE, info.findViewById(R.id.locations1_lay).getVisibility()); // no "No Information exists."
		assertEquals("Drop Box\n5 Elm St\nTX, 75074\nRoute\nTelephone:\n972-555-0123\nCall\nEmail:\ndropbox@coop.example\nEmail\n"
				+ "Services:\nPayments only\nWorking Hours:\n24 hours\n", TestApp.texts(InformationTest.office(info.findViewById(android.R.id.content), 1)));
	}
}
