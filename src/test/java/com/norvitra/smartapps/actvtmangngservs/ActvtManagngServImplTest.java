/*
 * Tests how ActvtManagngServImpl prepares the tablet options menu from the static Data.Account
 * settings, and how it starts a screen from an item. Each check inflates menu_large into a fresh
 * Menu, lets prepareMenuOptions show or hide items for the given screen, and reads the visibility
 * back. setUp installs an empty settings row and tearDown clears it, so other tests do not see
 * these values.
 */
package com.norvitra.smartapps.actvtmangngservs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.xlarge.AccList_xlarge;
import com.norvitra.smartapps.xlarge.MenuFacebook_xlarge;
import com.norvitra.smartapps.xlarge.MenuSettings_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActvtManagngServImplTest {
	private final ActvtManagngServImpl impl = new ActvtManagngServImpl();
	private Activity screen;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		// One settings row of 45 slots, all null until a test fills the ones it needs.
		Data.Account.AppSettings = new String[1][45];
		Data.Account.currentActivity = 3;
	}

	@After
	public void tearDown() {
		Data.Account.AppSettings = null;
		Data.Account.currentActivity = 0;
	}

	private Menu prepared(Object onScreen) {
		// A PopupMenu supplies a Menu outside any action bar, so the inflated items can be
		// prepared and inspected directly.
		Menu menu = new PopupMenu(screen, new View(screen)).getMenu();
		screen.getMenuInflater().inflate(R.menu.menu_large, menu);
		impl.prepareMenuOptions(menu, (android.content.Context) onScreen, impl);
		return menu;
	}

	private boolean shown(Menu menu, int id) {
		return menu.findItem(id).isVisible();
	}

	@Test
	public void settingsDecideTheOptionalItems() {
		// With slot 29 at "0" and every other slot null, only the four fixed items stay visible.
		Data.Account.AppSettings[0][29] = "0";
		Menu menu = prepared(screen);
		assertFalse(shown(menu, R.id.facebook));
		assertFalse(shown(menu, R.id.twitter));
		assertFalse(shown(menu, R.id.outageViewr));
		assertFalse(shown(menu, R.id.url));
		assertTrue(shown(menu, R.id.account));
		assertTrue(shown(menu, R.id.loc));
		assertTrue(shown(menu, R.id.info));
		assertTrue(shown(menu, R.id.settings));

		Data.Account.AppSettings[0][0] = "https://facebook.example/coop";
		Data.Account.AppSettings[0][1] = "https://twitter.example/coop";
		// Slots 0, 1 and 14 get URLs, slots 13 and 29 get "1", and slot 31 becomes the custom
		// item's title, as the assert below shows.
		Data.Account.AppSettings[0][13] = "1";
		Data.Account.AppSettings[0][14] = "https://outages.example/map";
		Data.Account.AppSettings[0][29] = "1";
		Data.Account.AppSettings[0][31] = "PowerHub Plus";
		menu = prepared(screen);
		assertTrue(shown(menu, R.id.facebook));
		assertTrue(shown(menu, R.id.twitter));
		assertTrue(shown(menu, R.id.outageViewr));
		assertTrue(shown(menu, R.id.url));
		assertEquals("PowerHub Plus", menu.findItem(R.id.url).getTitle().toString());

		Data.Account.AppSettings[0][13] = "0";
		// A value other than "1", here "x", hides the custom item too.
		Data.Account.AppSettings[0][29] = "x";
		menu = prepared(screen);
		assertFalse(shown(menu, R.id.outageViewr));
		assertFalse(shown(menu, R.id.url));
	}

	@Test
	public void theCurrentScreensOwnItemIsHidden() {
		Data.Account.AppSettings[0][0] = "https://facebook.example/coop";
		// Each screen hides the item that would reopen it; slot 0 is filled so the first item
		// would otherwise be shown.
		assertFalse(shown(prepared(new MenuFacebook_xlarge()), R.id.facebook));
		assertFalse(shown(prepared(new MenuSettings_xlarge()), R.id.settings));
		// The AccList_xlarge check runs with currentActivity at 2; the two checks above use the 3
		// from setUp.
		Data.Account.currentActivity = 2;
		assertFalse(shown(prepared(new AccList_xlarge()), R.id.account));
	}

	@Test
	public void anItemStartsItsScreenWithTheSharedExtras() {
		// These static CountTimer fields are what the started Intent carries as its AccountList,
		// mbrsep and position extras.
		CountTimer.accL = "1001 Main St";
		CountTimer.mbrsep = "100-1";
		CountTimer.pos = 2;
		Menu menu = prepared(screen);
		impl.configureMenuItemEvents(menu.findItem(R.id.settings), screen, null, new CountTimer());
		// Robolectric records the Intent instead of launching it, so its target class and extras
		// can be read here.
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(MenuSettings_xlarge.class.getName(), started.getComponent().getClassName());
		assertEquals("1001 Main St", started.getStringExtra("AccountList"));
		assertEquals("100-1", started.getStringExtra("mbrsep"));
		assertEquals(2, started.getIntExtra("position", -1));
	}
}
