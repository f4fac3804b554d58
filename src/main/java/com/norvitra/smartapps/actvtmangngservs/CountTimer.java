/*
 * Base activity for the tablet screens. It keeps the shared account values in static fields, so a
 * value set by one screen is visible to the next. It runs one app-wide idle countdown held in
 * Data.Account.counter. Menu building and item handling are delegated to an ActvtManagngServImpl,
 * with this activity passed as the ActivityManagngService, so this class's addIntentExtras decides
 * the extras of every screen started from the menu. The other interface methods are empty stubs
 * because the impl does that work.
 */
package com.norvitra.smartapps.actvtmangngservs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.util.MenuBgrdColor;

import java.util.HashMap;

/**
 * Base class of the tablet screens: the shared account state, the idle timer and the options
 * menu, which is handled by <code>ActvtManagngServImpl</code>.
 */
public class CountTimer extends FragmentActivity implements ActivityManagngService {
	/**
	 * Created in onCreate; every menu callback relies on it.
	 */
	ActivityManagngService actvtMngr;
	Context cntxt;
	/**
	 * The static fields below are shared by all instances and copied into Intents by
	 * addIntentExtras.
	 */
	public static String mbrsep;
	public static String accno;
	public static int pos;
	public static String payH;
	public static String mtrReadData;
	public static String viewL;
	public static String accL;
	public static String getSubscription;
	public static String acctPrflData;
	public static String eBillData;
	public static String levelizedBillData;
	/**
	 * Handed to OnProgrsBakgrndProcess through intntValues when Locations or Information is
	 * selected.
	 */
	public static String setLocations;
	public static String accLedgerData;
	public static String actLdgrStrtDt;
	public static String actLdgrEndDt;
	/**
	 * Refreshed on each menu selection before it is passed on.
	 */
	public HashMap<String, Object> intntValues = new HashMap<String, Object>();
	/**
	 * Not assigned in this class; it is put into intntValues as it stands.
	 */
	public SharedPreferences app_Preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only one idle counter may run: the one of the previous screen is cancelled first.
		if (Data.Account.usertimeout)
			Data.Account.counter.cancel();

		cntxt = this;
		// 600000 ms is ten minutes, ticking every 1000 ms. Setting usertimeout makes the next
		// screen's onCreate cancel this counter.
		Data.Account.counter = new MyCount(600000, 1000, cntxt);
		Data.Account.counter.start();
		Data.Account.usertimeout = true;
		actvtMngr = new ActvtManagngServImpl();
	}

	/**
	 * Every touch or key press restarts the 10-minute idle window.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Data.Account.counter must already exist, which onCreate ensures. The old counter is
		// cancelled before being replaced so its ticks stop.
		Data.Account.counter.cancel();
		Data.Account.counter = new MyCount(600000, 1000, cntxt);
		Data.Account.counter.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Versions below 3.0 get the classic menu with its background set; later versions get
		// menu_large.
		if (Data.Account.osVersion < 3.0) {
			inflater.inflate(R.menu.menu, menu);
			MenuBgrdColor mnBgr = new MenuBgrdColor();
			mnBgr.setMenuBackground(this);
		} else
			inflater.inflate(R.menu.menu_large, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs before each display of the menu, so visibility reflects the current screen and
		// settings.
		actvtMngr.prepareMenuOptions(menu, cntxt, actvtMngr);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Put before the call because the Locations and Information path reads these two keys.
		intntValues.put("setLocations", setLocations);
		intntValues.put("app_Preferences", app_Preferences);
		// this is passed as actvtMngr so the impl uses this class's addIntentExtras.
		actvtMngr.configureMenuItemEvents(item, CountTimer.this, intntValues, this);
		return true;
	}

	/**
	 * Empty because ActvtManagngServImpl implements the menu logic. This class implements the
	 * interface only to supply the extras.
	 */
	@Override
	public void setVisibileOrInvisble(MenuItem menuItem, Context cntxt) {
	}

	@Override
	public boolean isAccountMenuItemVisble(Context cntxt) {
		return false;
	}

	@Override
	public void prepareMenuOptions(Menu menu, Context cntxt, ActivityManagngService actvtMngr) {
	}

	@Override
	public Intent configureMenuItemEvents(MenuItem item, Context cntxt,
			HashMap<String, Object> intntValues, ActivityManagngService actvtMngr) {
		return null;
	}

	/**
	 * Copies the shared account state into the Intent under the keys the screens read.
	 */
	@Override
	public Intent addIntentExtras(Intent i) {
		i.putExtra("mbrsep", mbrsep);
		// Stored as an int extra; the other keys carry strings.
		i.putExtra("position", pos);
		i.putExtra("AccountList", accL);
		i.putExtra("AccountNo", accno);
		i.putExtra("PaymentHistory", payH);
		i.putExtra("viewmybill", viewL);
		i.putExtra("Alerts", getSubscription);
		i.putExtra("metrDtsData", mtrReadData);
		i.putExtra("actPrflData", acctPrflData);
		i.putExtra("eBillData", eBillData);
		i.putExtra("levelizedBillData", levelizedBillData);
		i.putExtra("acctLedgerData", accLedgerData);
		i.putExtra("strtMnth", actLdgrStrtDt);
		i.putExtra("endMnth", actLdgrEndDt);
		return i;
	}
}
