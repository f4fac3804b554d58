/*
 * Gives tab-hosting screens the same base behaviour as the map base. onCreate and each user
 * interaction restart the shared 10-minute inactivity timer in Data.Account.counter. Menu
 * preparation and item picks go to an ActvtManagngServImpl. addIntentExtras copies the static
 * account fields, here including levelizedBillData, onto outgoing intents. onCreate also installs
 * a handler on its own thread that logs any uncaught exception and then passes it on to the
 * default handler.
 */
package com.norvitra.smartapps.actvtmangngservs;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.util.MenuBgrdColor;

import java.util.HashMap;

/**
 * Base class for implementing controller behavior in TabActivity. Implements
 * <code>ActivityManagngService</code>
 */
public class TabActvtsMngr extends TabActivity implements ActivityManagngService {
	/**
	 * actvtMngr prepares and handles the menu; actvtMngrTabsObj is passed to it so that its
	 * addIntentExtras supplies the extras for the next screen.
	 */
	ActivityManagngService actvtMngr, actvtMngrTabsObj;
	Context cntxt;
	/**
	 * Static fields are shared by every instance, so values stored through one instance are read
	 * by the separate instance passed to the service.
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
	public static String setLocations;
	public HashMap<String, Object> intntValues = new HashMap<String, Object>();
	public SharedPreferences app_Preferences;
	Intent i;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stops the timer left by the previous screen before a new one replaces it in the shared
		// field; the flag becomes true only once a counter exists.
		if (Data.Account.usertimeout)
			Data.Account.counter.cancel();

		cntxt = this;
		// The countdown lasts 600000 ms, which is 10 minutes, with a 1000 ms tick interval.
		Data.Account.counter = new MyCount(600000, 1000, cntxt);
		Data.Account.counter.start();
		Data.Account.usertimeout = true;
		actvtMngr = new ActvtManagngServImpl();
		actvtMngrTabsObj = new TabActvtsMngr();

		// Global Exception Handler
		try {
			// The handler is set only on the thread running onCreate. Uncaught exceptions there
			// are logged and then passed to the default handler.
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {

						public void uncaughtException(Thread t, Throwable e) {

							// Logs the throwable, then hands it to the default handler.
							Log.e("AutoPay CreditCardUI", "Errror", e);
							Thread.UncaughtExceptionHandler dflt = Thread
									.getDefaultUncaughtExceptionHandler();
							// If no default handler is installed, the exception is only logged.
							if (dflt != null)
								dflt.uncaughtException(t, e);
						}
					});
		} catch (SecurityException e) {
			// Catching SecurityException lets onCreate finish even when the thread refuses the
			// handler.
			Log.getStackTraceString(e);
		}

	}

	/**
	 * Any interaction cancels the running countdown and starts a fresh 10-minute one; this needs
	 * the counter created in onCreate.
	 */
	public void onUserInteraction() {

		super.onUserInteraction();
		Data.Account.counter.cancel();
		Data.Account.counter = new MyCount(600000, 1000, cntxt);
		Data.Account.counter.start();

	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		// Devices below 3.0 get the plain menu with a recoloured background; others get the larger
		// menu layout.
		if (Data.Account.osVersion < 3.0) {
			inflater.inflate(R.menu.menu, menu);
			// Set menu background color
			MenuBgrdColor mnBgr = new MenuBgrdColor();
			mnBgr.setMenuBackground(this);
		} else
			inflater.inflate(R.menu.menu_large, menu);

		return true;
	}

	/**
	 * With no call to super, the back key has no effect on this activity.
	 */
	@Override
	public void onBackPressed() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norvitra.smartapps.actvtmangngservs.ActivityManagngService#
	 * setVisibileOrInvisble(android.view.MenuItem, android.content.Context)
	 */
	@Override
	public void setVisibileOrInvisble(MenuItem menuItem, Context cntxt) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norvitra.smartapps.actvtmangngservs.ActivityManagngService#
	 * isAccountMenuItemVisble(android.content.Context)
	 */
	@Override
	public boolean isAccountMenuItemVisble(Context cntxt) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norvitra.smartapps.actvtmangngservs.ActivityManagngService#
	 * prepareMenuOptions(android.view.Menu, android.content.Context,
	 * com.norvitra.smartapps.actvtmangngservs.ActivityManagngService)
	 */
	@Override
	public void prepareMenuOptions(Menu menu, Context cntxt,
			ActivityManagngService actvtMngr) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The service receives itself as the manager argument; this class's own prepareMenuOptions
		// is empty.
		actvtMngr.prepareMenuOptions(menu, cntxt, actvtMngr);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norvitra.smartapps.actvtmangngservs.ActivityManagngService#
	 * configureMenuItemEvents(android.view.MenuItem, android.content.Context,
	 * java.util.HashMap,
	 * com.norvitra.smartapps.actvtmangngservs.ActivityManagngService)
	 */
	@Override
	public Intent configureMenuItemEvents(MenuItem item, Context cntxt,
			HashMap<String, Object> intntValues, ActivityManagngService actvtMngr) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// intntValues persists between picks, so these keys are replaced on every selection. The
		// returned intent is discarded, and true consumes every item.
		intntValues.put("setLocations", setLocations);
		intntValues.put("app_Preferences", app_Preferences);
		actvtMngr.configureMenuItemEvents(item, TabActvtsMngr.this,
				intntValues, actvtMngrTabsObj);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.norvitra.smartapps.actvtmangngservs.ActivityManagngService#addIntentExtras
	 * (android.content.Intent)
	 */
	@Override
	public Intent addIntentExtras(Intent i) {
		// Copies the shared static values as extras onto the caller's intent and returns that
		// intent for chaining.
		i.putExtra("mbrsep", mbrsep);
		i.putExtra("position", pos);
		i.putExtra("AccountList", accL);
		i.putExtra("AccountNo", accno);
		i.putExtra("PaymentHistory", payH);
		i.putExtra("viewmybill", viewL);
		i.putExtra("Alerts", getSubscription);
		i.putExtra("metrDtsData", mtrReadData);
		i.putExtra("actPrflData", acctPrflData);
		i.putExtra("eBillData", eBillData);
		// This is the one extra the map-based base does not add.
		i.putExtra("levelizedBillData", levelizedBillData);
		return i;
	}
}
