/*
 * Checks the phone's Locations map and its office cache. Each office becomes a titled pin on the
 * map, and clicking a pin shows its info window, whose texts are compared. Clicking that window
 * wants a second click and the GPS before it starts a route on the maps site. Offices come from
 * the server, or from the prefLocations preference until the server's locLastUpdate setting
 * changes. The tests seed that preference to show cached, blank-celled and empty lists on both the
 * Locations and Information screens. signedIn, gps and the office helpers are shared with the
 * information tests.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.SoapServer;

/** Locations on the phone: the offices' markers, their info windows and routes, and the prefLocations cache. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
	/**
	 * Expected info window text for the North Branch pin; unlike the Information row, it has no
	 * Route, Call or Email action lines.
	 */
	static final String NORTH = "North Branch\n18 Lakeview Rd\nMcKinney, TX, 75069\nTelephone:\n972-555-0180\nEmail:\nnorth@coop.example\n"
			+ "Services:\nPayments, Meter questions\nWorking Hours:\nMon-Thu 9:00 AM - 4:00 PM\n";
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
		Data.Account.xlargeScreen = false; // a phone, whatever ran before in this JVM
		// This static flag also survives between tests in one JVM, so it is reset like the screen
		// flag.
		MenuLocations.inMenuLocations = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Signs in and opens the first account; waits, as a user does, until its information has loaded. */
	static MainActivity signedIn() throws Exception {
		MainActivity m = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		// The account list fills in later; waiting for its adapter means later menu taps find the
		// account loaded.
		TestApp.idleUntil(() -> m.findViewById(R.id.accountinfoview) != null && ((ListView) m.findViewById(R.id.accountinfoview)).getAdapter() != null);
		return m;
	}

	static MapView map(View v) {
		// Depth-first search that returns the first MapView in the tree, or null when there is
		// none.
		if (v instanceof MapView)
			return (MapView) v;
		// The loop ends at once for a view that is not a ViewGroup. A child whose subtree holds
		// the map is searched again to return it.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (map(((ViewGroup) v).getChildAt(i)) != null)
				return map(((ViewGroup) v).getChildAt(i));
		return null;
	}

	/** The markers' pins: the map's children with a title. */
	static List<View> pins(View screen) {
		List<View> l = new ArrayList<>();
		MapView m = map(screen);
		// Only children with a content description count as pins; the map's other children are
		// skipped.
		for (int i = 0; i < m.getChildCount(); i++)
			if (m.getChildAt(i).getContentDescription() != null)
				l.add(m.getChildAt(i));
		return l;
	}

	/** Clicks the pin and gives the info window it shows. */
	static View infoWindow(View screen, int pin) {
		pins(screen).get(pin).performClick();
		MapView m = map(screen);
		// The info window is taken to be the map's last child, added on top of the pins by the
		// click.
		return m.getChildAt(m.getChildCount() - 1);
	}

	/** Turns the GPS on or off; on, the device stands in Plano. */
	static void gps(Context c, boolean on) {
		LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(33.0);
		here.setLongitude(-96.7);
		// Off also clears the last known fix, so no position from an earlier call remains.
		Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, on ? here : null);
	}

	static SharedPreferences prefs() {
		// The app's default preferences, where prefLocations and preflocLastUpdate are kept.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void signedOutTheMapShowsAMarkerPerOfficeAndRoutesToOne() throws Exception {
		Activity a = TestApp.startApp();
		TestApp.rightMenu(a, "Locations");
		View screen = TestApp.await((FragmentActivity) a, MenuLocations.class).getView();
		// Three offices from the server give three pins.
		assertEquals(3, pins(screen).size());
		View info = infoWindow(screen, 1);
		assertEquals(NORTH, TestApp.texts(info));
		gps(a, true);
		// The first click only arms the route; the second starts it.
		info.performClick();
		info.performClick();
		Intent route = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("http://maps.google.com/maps?&saddr=33.0,-96.7&daddr=33.1972,-96.6398", route.getDataString());
		// Loading from the server also stores the offices' XML in prefLocations.
		assertTrue(prefs().getString("prefLocations", "").contains("<Description>North Branch</Description>"));
	}

	@Test
	public void signedInTheMapShowsTheOffices() throws Exception {
		MainActivity m = signedIn();
		TestApp.rightMenu(m, "Locations");
		View screen = TestApp.await(m, MenuLocations.class).getView();
		assertEquals(3, pins(screen).size());
		assertTrue(TestApp.texts(infoWindow(screen, 0)).startsWith("Main Office\n400 Cooperative Way, Suite 100\nPlano, TX, 75074\n"));
		assertFalse(TestApp.rightMenu(m, null).contains("Locations"));
	}

	@Test
	public void theCachedOfficesServeUntilLocLastUpdateChanges() throws Exception {
		// One office in the XML shape the cache holds, so a cache hit shows it in place of the
		// server's three.
		String old = "<data><listItems><listItem><Description>Old Office</Description><Addr1>1 Old Rd</Addr1><Addr2/><City>Plano</City>"
				+ "<State>TX</State><Zip>75074</Zip><EmailID>old@coop.example</EmailID><Telephone>972-555-0111</Telephone><Services/>"
				+ "<WorkingHrs/><Latitude>33.0</Latitude><Longitude>-96.7</Longitude></listItem></listItems></data>";
		// With a stamp and a list stored, the first start uses the cache, as the single office row
		// below shows.
		prefs().edit().putString("preflocLastUpdate", "2026-12-01").putString("prefLocations", old).commit();
		Activity a = TestApp.startApp();
		TestApp.rightMenu(a, "Information");
		ListView offices = (ListView) TestApp.await((FragmentActivity) a, MenuInformation.class).getView().findViewById(R.id.locations);
		// Two rows: the payment notice and the one cached office.
		assertEquals(2, offices.getAdapter().getCount());
		assertTrue(TestApp.texts(offices.getAdapter().getView(1, null, offices)).startsWith("Old Office\n"));

		// Changing the server's stamp makes the next start fetch the offices again and overwrite
		// both preferences.
		server.setAppSetting("locLastUpdate", "2027-01-15");
		a = TestApp.startApp();
		TestApp.rightMenu(a, "Locations");
		assertEquals(3, pins(TestApp.await((FragmentActivity) a, MenuLocations.class).getView()).size());
		assertEquals("2027-01-15", prefs().getString("preflocLastUpdate", null));
		assertTrue(prefs().getString("prefLocations", "").contains("Main Office"));
	}

	@Test
	public void theRouteWantsASecondClickAndTheGps() throws Exception {
		Activity a = TestApp.startApp();
		TestApp.rightMenu(a, "Locations");
		View info = infoWindow(TestApp.await((FragmentActivity) a, MenuLocations.class).getView(), 0);
		gps(a, false);
		info.performClick();
		// The first click with the GPS off gives only a toast, no alert.
		assertEquals("Click once more to view the Route Map", ShadowToast.getTextOfLatestToast());
		assertNull(TestApp.alertText());
		info.performClick();
		assertEquals("To view the Route Map GPS must be enabled. Please click OK to go to Settings.\nCancel\nOK\n", TestApp.alertText());
		TestApp.pressAlert();
		// Idling lets the OK handler start the location settings screen.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(a).getNextStartedActivity().getAction());
		gps(a, true);
		info.performClick();
		// After the settings trip, the clicks count from the start again: one click starts
		// nothing, and the next opens the route to the first pin's office.
		assertNull(Shadows.shadowOf(a).getNextStartedActivity());
		info.performClick();
		assertTrue(Shadows.shadowOf(a).getNextStartedActivity().getDataString().endsWith("&daddr=33.0198,-96.6989"));
	}

	/** Two offices with blank cells: one has no coordinates and no city, the other no Addr2 tag and no zip. */
	static final String GAPS = "<data><listItems><listItem><Description>Drop Box</Description><Addr1>5 Elm St</Addr1><Addr2/><City/>"
			+ "<State>TX</State><Zip>75074</Zip><EmailID>dropbox@coop.example</EmailID><Telephone>972-555-0123</Telephone>"
			+ "<Services>Payments only</Services><WorkingHrs>24 hours</WorkingHrs><Latitude/><Longitude/></listItem>"
			+ "<listItem><Description>Main Office</Description><Addr1>400 Cooperative Way</Addr1><City>Plano</City><State>TX</State>"
			+ "<Zip/><EmailID>mainoffice@coop.example</EmailID><Telephone>972-555-0100</Telephone><Services/><WorkingHrs/>"
			+ "<Latitude>33.0198</Latitude><Longitude>-96.6989</Longitude></listItem></listItems></data>";

	@Test
	public void officesWithBlankCellsShowWhatTheyHaveOnBothScreens() throws Exception {
		prefs().edit().putString("preflocLastUpdate", "2026-12-01").putString("prefLocations", GAPS).commit();
		Activity a = TestApp.startApp();
		TestApp.rightMenu(a, "Locations");
		View screen = TestApp.await((FragmentActivity) a, MenuLocations.class).getView();
		// The office without coordinates gets no pin, so only Main Office remains, as pin 0.
		assertEquals(1, pins(screen).size());
		// Blank cells drop their parts: no Addr2 line, no zip after the state, and no services or
		// hours labels when those cells are empty.
		assertEquals("Main Office\n400 Cooperative Way\nPlano, TX\nTelephone:\n972-555-0100\nEmail:\nmainoffice@coop.example\n", TestApp.texts(infoWindow(screen, 0)));
		TestApp.rightMenu(a, "Information");
		View info = TestApp.await((FragmentActivity) a, MenuInformation.class).getView();
		// Idling lets any alert the list might raise for the office without coordinates appear;
		// none is expected.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNull(TestApp.alertText());
		// The Drop Box row keeps its Route action without coordinates, and the empty city leaves
		// its address line with only state and zip.
		assertEquals("Drop Box\n5 Elm St\nTX, 75074\nRoute\nTelephone:\n972-555-0123\nCall\nEmail:\ndropbox@coop.example\nEmail\n"
				+ "Services:\nPayments only\nWorking Hours:\n24 hours\n", TestApp.texts(InformationTest.office(info, 1)));
	}

	@Test
	public void noOfficesAreReportedOnBothScreens() throws Exception {
		// An empty listItems element in the cache means no offices at all.
		prefs().edit().putString("preflocLastUpdate", "2026-12-01").putString("prefLocations", "<data><listItems></listItems></data>").commit();
		Activity a = TestApp.startApp();
		TestApp.rightMenu(a, "Locations");
		TestApp.await((FragmentActivity) a, MenuLocations.class);
		// Each screen reports the empty list with an alert of its own.
		assertEquals("No Locations exists.\nOK\n", TestApp.takeAlert());
		TestApp.rightMenu(a, "Information");
		TestApp.await((FragmentActivity) a, MenuInformation.class);
		assertEquals("No Information exists.\nOK\n", TestApp.takeAlert());
	}
}
