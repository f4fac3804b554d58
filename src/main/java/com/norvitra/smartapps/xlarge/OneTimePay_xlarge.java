/*
 * Builds a two-tab one-time payment screen for large displays, with Credit Card and E-Check tabs
 * that launch OneTimePay_Credicard_xlarge and OneTimePay_Echeck_xlarge. onCreate reads account
 * extras from the launching intent and copies them into TabActvtsMngr static fields and into a map
 * handed to one shared NavigationListener. Flags in Data.Account decide which tab is shown and
 * selected. A side menu of navigation buttons and option rows is laid out by orientation:
 * landscape keeps it beside the account info, while portrait hides it behind an options button
 * that toggles it through the show flag. checkOptions then hides menu entries from Data.Account
 * settings and the account row at pos, and onConfigurationChanged re-runs the orientation layout.
 */
package com.norvitra.smartapps.xlarge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.TabActvtsMngr;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.NavigationListener;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class OneTimePay_xlarge extends TabActvtsMngr {
	String eBillData;
	String accountInfo;
	/**
	 * Read from the "prefLocations" preference in onCreate, then copied to
	 * TabActvtsMngr.setLocations inside the navigation wiring block.
	 */
	public String setLocations;
	/**
	 * Read from the "ProfileName" preference in onCreate; null when that key was never stored.
	 */
	public String setProfile;
	String CCProfile;
	String ECheckProfile;
	String viewL = null;
	String accL;
	String accno;
	String mbrsep;
	RelativeLayout meterRead;
	RelativeLayout estimatBill;
	RelativeLayout eNotifications;
	RelativeLayout autoPay;
	RelativeLayout accountProfile;
	RelativeLayout levelizedbilling;
	RelativeLayout oneTimePay;
	RelativeLayout accountLedger;
	RelativeLayout arrangements;
	RelativeLayout paymentArrangements;
	/**
	 * Row index into Data.Account.accountname, taken from the "position" extra (0 when absent).
	 * checkOptions reads columns 2, 13 and 19 of that row, so it must point at an existing row.
	 */
	int pos;
	String account = null;
	String amount = null;
	String mtrReadDtls;
	String hrdwrId;
	ScrollView backbackground;
	Button optionsbutton;
	Button accbutton;
	Button billbutton;
	Button paybutton;
	Button payhisbutton;
	Button usagebutton;
	Button outagebutton;
	Button alertsbutton;
	LayoutParams parms2;
	/**
	 * True while the portrait layout is applied. It is set before each orientation layout call
	 * because visibleOptionTextImage reads it to decide the third image column.
	 */
	boolean potrait;
	/**
	 * Display width and height in pixels as read in onCreate; they choose the starting layout and
	 * are not refreshed by onConfigurationChanged.
	 */
	int width;
	int height;
	float scale;
	/**
	 * Options toggle state: true means the menu is closed and the next click opens it, false means
	 * the next click closes it.
	 */
	boolean show;
	public static ArrayList<String[]> ebillTypes;
	public static ArrayList<String[]> edilnqTypes;
	SharedPreferences app_Preferences;
	/**
	 * Values passed to NavigationListener and to the superclass: AccountList, AccountNo, mbrsep,
	 * position and, once the views are wired, hrdwrId.
	 */
	HashMap<String, Object> intntValues;
	AlertBoxes alBoxes;
	/**
	 * Handler the UI thread had before onCreate replaced it; onDestroy puts it back.
	 */
	private Thread.UncaughtExceptionHandler previousHandler;
	/**
	 * The handler this activity installed, kept so onDestroy can check by identity that nothing
	 * replaced it in the meantime.
	 */
	private Thread.UncaughtExceptionHandler installedHandler;

	
	/**
	 * Sets up the screen in a fixed order: layout and crash handler first, then intent extras and
	 * shared state, then the tabs and tab selection, then preferences, then the orientation
	 * layout, then menu wiring, and finally the options toggle. Views are looked up only after
	 * setContentView, so that call must stay first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autopay);
		// Keeps the soft keyboard closed when the window first appears, even if a field in a tab
		// takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			// Replaces the UI thread's handler, so uncaught throwables are logged under
			// "Alerts..." and then passed to the default handler. The handler it replaced is put back
			// at destroy. A SecurityException from installing it is caught.
			previousHandler = Thread.currentThread().getUncaughtExceptionHandler();
			// Captured once, so the anonymous handler keeps forwarding to the default handler as
			// it stood at install time, even if the default is changed later.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread t, Throwable e) {

							Log.e("Alerts...", "Errror", e);
							// With no default handler set, the throwable is only logged.
							if (defaultHandler != null)
								defaultHandler.uncaughtException(t, e);
						}
					});
			// Read back after installing, so onDestroy can compare against exactly this instance.
			installedHandler = Thread.currentThread().getUncaughtExceptionHandler();
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}
		
		// Shared Data.Account state that is written here and read by other screens; the value 16
		// is stored as given.
		Data.Account.fromAcctList = false;
		Data.Account.currentActivity = 16;
		
		// When the activity starts without extras, every string field below stays null and pos
		// stays 0.
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			mbrsep = extras.getString("mbrsep");
			accno = extras.getString("AccountNo");
			// Bundle.getInt returns 0 when "position" is missing, which makes row 0 the account
			// that checkOptions tests.
			pos = extras.getInt("position");
			account = extras.getString("Account");
			amount = extras.getString("Amount");
		}
		
		new UtilMethods();
		
		intntValues = new HashMap<String, Object>();
		
		// The map accepts null values, so missing extras are stored as null entries rather than
		// left out.
		intntValues.put("AccountList",accL);
		intntValues.put("AccountNo",accno);
		intntValues.put("mbrsep",mbrsep);
		intntValues.put("position",Integer.valueOf(pos));
		
		alBoxes = new AlertBoxes();
		
		Data.Account.fromAcctList = false;
		Data.Account.currentActivity = 16;
		
		// getWidth and getHeight give the current pixel size, so their comparison reflects the
		// orientation at creation. For example, 1280 x 800 takes the landscape path, while a
		// square display counts as portrait because the test is strictly width > height.
		final Display d = getWindowManager().getDefaultDisplay();

		width = d.getWidth();
		height = d.getHeight();
		
		// Copies the account identity into static superclass fields, so code in TabActvtsMngr sees
		// the same account as this screen.
		TabActvtsMngr.accL = accL;
		TabActvtsMngr.accno = accno;
		TabActvtsMngr.mbrsep = mbrsep;
		TabActvtsMngr.pos = pos;
		
		// Background panel behind the side menu; it is assigned before the orientation layout
		// methods run because they change its visibility.
		backbackground = (ScrollView) findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		
		final int alpha = 230; // between 0 (transparent) and 255 (opaque)
		              
		backbackground.getBackground().setAlpha(alpha);

		final TextView labelname = (TextView) findViewById(R.id.accountname);
		labelname.setText("One-time Payment");
		
		// Screen density used to turn dp values into pixels. For example, at density 1.5 the
		// margin below becomes (int)(222 * 1.5) = 333 px.
		scale = getResources().getDisplayMetrics().density;
		
		if(Data.Account.archosRes)
		{
			
			// The existing params object is changed and then set again so the new left margin
			// takes effect on the title.
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelname.getLayoutParams();
			
			params.leftMargin = (int) (222 * scale);
			labelname.setLayoutParams(params);
			
		}
		
		final TextView acct = (TextView) findViewById(R.id.accountno);
		acct.setText(mbrsep);

		getResources();

		final TabHost tabHost = getTabHost();
		
		Intent int1;
		String tag;
		View tabview;
		
		// The Credit Card tab's content intent; each extra is copied from the fields read above.
		int1 = new Intent().setClass(this,
				OneTimePay_Credicard_xlarge.class);

		int1.putExtra("Account", account);
		int1.putExtra("Amount", amount);
		int1.putExtra("position", pos);
		int1.putExtra("mbrsep", mbrsep);
		int1.putExtra("AccountList", accL);
		// This value, like the others, falls back to null when extras is null.
		int1.putExtra("autoPayData", extras != null ? extras.getString("autoPayData") : null);

		// Initialize a TabSpec for each tab and add it to the TabHost

		tag = "Credit Card";

		// Custom indicator view holding the tab label; the same text is also used as the tab tag.
		tabview = createTabView(tabHost.getContext(), tag);

		TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(tabview)

		.setContent(int1);

		tabHost.addTab(spec);

		// The E-Check tab's content intent, with the same account extras plus the ECheckProfile
		// field.
		Intent intent6 = new Intent().setClass(this,
				OneTimePay_Echeck_xlarge.class);

		intent6.putExtra("Account", account);
		intent6.putExtra("Amount", amount);
		intent6.putExtra("mbrsep", mbrsep);
		intent6.putExtra("position", pos);
		intent6.putExtra("AccountList", accL);
		intent6.putExtra("echeckprofile", ECheckProfile);

		tag = "E-Check";

		tabview = createTabView(tabHost.getContext(), tag);

		spec = tabHost.newTabSpec(tag).setIndicator(tabview)

		.setContent(intent6);

		tabHost.addTab(spec);

		
		// Indices 0 and 1 exist because exactly two tabs were added above; each indicator is fixed
		// at 400 px whatever the density.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = 400;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = 400;
	
		// Picks the visible tabs. The first branch wins, so if both OneTimePayECEnabled and
		// OneTimePayCCEnabled are 0, only the Credit Card tab stays visible. contains("0") matches
		// any value that has a 0 character anywhere. Here tab 0 stays current because it is the
		// first tab added.
		if (Data.Account.AppSettings[0][7].contains("0")||Data.Account.appSettings.getOneTimePayFlag()==3||Data.Account.OneTimePayECEnabled==0) {
			// Black marks the selected tab, the same scheme the change listener below uses.
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);

		}else if(Data.Account.disblCrdCard||Data.Account.appSettings.getOneTimePayFlag()==2||Data.Account.OneTimePayCCEnabled==0){
			// Only the E-Check tab remains, so it is made current and colored as selected.
			tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
			tabHost.setCurrentTab(1);
		}else {tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
		tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
		// Both tabs are shown, and Credit Card starts selected.
		tabHost.setCurrentTab(0);}
	

		// Registered after the initial setCurrentTab, so the colors set above are not overwritten
		// by that first selection. On each later change every indicator, including a hidden one,
		// is reset to the unselected color, and then the current one is painted black.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String arg0) {

				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884")); // unselected
				}

				tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()) // selected
						.setBackgroundColor(Color.parseColor("#000000")); 
			}
		});
		
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = app_Preferences.getString("prefLocations", null);
		setProfile = app_Preferences.getString("ProfileName", null);
		// When stored locations exist they are copied into Data.Account.locationDetails and
		// callGetLocation keeps its current value; when none are stored, callGetLocation is forced
		// to true.
		if (setLocations != null ) {
			Data.Account.locationDetails = setLocations;
			if(Data.Account.callGetLocation)
				Data.Account.callGetLocation = true;
			else
				Data.Account.callGetLocation = false;
		}
		else {
			Data.Account.callGetLocation = true;
		}
		
		hrdwrId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);

		
		// Both layout methods look up the menu views themselves, so they can run before the wiring
		// block below. They need backbackground, which is assigned above.
		if(width > height){
			potrait = false;
			changeOrientationLayoutLandscape();
			
		}else{
			potrait = true;
			changeOrientationLayoutPortrait();
		}
		
		
		// Looks up the menu views, stores hrdwrId in the map and attaches one shared
		// NavigationListener to every navigation button, option row, home and signout. If any step
		// throws, the remaining wiring is skipped and no error is shown.
		try{
			
			optionsbutton = (Button) findViewById(R.id.options);
			accbutton = (Button) findViewById(R.id.accbutton);
			billbutton = (Button) findViewById(R.id.billbutton);
			paybutton = (Button) findViewById(R.id.paybutton);
			payhisbutton = (Button) findViewById(R.id.payhisbutton);
			usagebutton = (Button) findViewById(R.id.usagebutton);
			outagebutton = (Button) findViewById(R.id.outagebutton);
			alertsbutton = (Button) findViewById(R.id.alertsbutton);
			final Button home = (Button) findViewById(R.id.home);
			final Button signout= (Button) findViewById(R.id.signout);
			
			meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
			estimatBill = (RelativeLayout) findViewById(R.id.estimatBill);
			accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
			eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
			autoPay = (RelativeLayout) findViewById(R.id.autoPay);
			levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
			oneTimePay= (RelativeLayout) findViewById(R.id.oneTimePay);
			accountLedger= (RelativeLayout) findViewById(R.id.AccountLedger);
			arrangements= (RelativeLayout) findViewById(R.id.arrangements);
			paymentArrangements= (RelativeLayout) findViewById(R.id.paymentArrangements);
			// Highlights the One-time Payment row as the current screen in the menu.
			oneTimePay.setBackgroundResource(R.drawable.button);
					
			final String deviceId = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
			
			intntValues.put("hrdwrId", deviceId);
			
			// The superclass gets the same map and preference instances, not copies.
			super.intntValues = intntValues;
			
			super.app_Preferences = app_Preferences;
			
			TabActvtsMngr.setLocations = setLocations;
			
			// hrdwrId is already in intntValues by this point, so the listener is built with the
			// complete set of values.
			NavigationListener NavBarListener = new NavigationListener(this,intntValues);
			
			accbutton.setOnClickListener(NavBarListener);
			billbutton.setOnClickListener(NavBarListener);
			paybutton.setOnClickListener(NavBarListener);
			payhisbutton.setOnClickListener(NavBarListener);
			usagebutton.setOnClickListener(NavBarListener);
			outagebutton.setOnClickListener(NavBarListener);
			alertsbutton.setOnClickListener(NavBarListener);

			meterRead.setOnClickListener(NavBarListener);
			estimatBill.setOnClickListener(NavBarListener);
			accountProfile.setOnClickListener(NavBarListener);
			eNotifications.setOnClickListener(NavBarListener);
			
			levelizedbilling.setOnClickListener(NavBarListener);
			accountLedger.setOnClickListener(NavBarListener);
			arrangements.setOnClickListener(NavBarListener);
			paymentArrangements.setOnClickListener(NavBarListener);
			autoPay.setOnClickListener(NavBarListener);
			home.setOnClickListener(NavBarListener);
			signout .setOnClickListener(NavBarListener);
		}
		catch(Exception e){
		}
		
	
		// In landscape the menu stays open and the options button is disabled. In portrait the
		// option labels and images are cleared and show is set to true, so the first click opens
		// the menu.
		if(width> height)
		{
			
			oneTimePay.setBackgroundResource(R.drawable.button);		
			backbackground.setVisibility(View.VISIBLE);
			optionsbutton.setEnabled(false); // to disable button
			
		}
		else
		{	
			optionsbutton.setEnabled(true);
			clearOptionTextImage();
			
			show=true;
			
		}
		
		
		// Portrait hides the seven navigation buttons. For a square display neither this test nor
		// the landscape test at 349 is true, so the hiding done by changeOrientationLayoutPortrait
		// is what applies.
		if(width < height){
			oneTimePay.setBackgroundResource(R.drawable.button);	
			accbutton.setVisibility(View.GONE);
			billbutton.setVisibility(View.GONE);
			paybutton.setVisibility(View.GONE);
			payhisbutton.setVisibility(View.GONE);
			usagebutton.setVisibility(View.GONE);
			outagebutton.setVisibility(View.GONE);
			alertsbutton.setVisibility(View.GONE);
			
		}else{
			oneTimePay.setBackgroundResource(R.drawable.button);	
		}
		
		
	
		try{
			
			// Runs again now that the views are wired, so entries turned off by settings stay
			// hidden in the final layout.
			checkOptions();
			
		}
		catch(Exception ex){}
		
		
		// Toggles the portrait menu. Opening shows every entry and then re-applies checkOptions,
		// while closing hides the entries and the background panel.
		optionsbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (show == true) {
					
					accbutton.setVisibility(View.VISIBLE);
					billbutton.setVisibility(View.VISIBLE);
					paybutton.setVisibility(View.VISIBLE);
					payhisbutton.setVisibility(View.VISIBLE);
					usagebutton.setVisibility(View.VISIBLE);
					outagebutton.setVisibility(View.VISIBLE);
					alertsbutton.setVisibility(View.VISIBLE);
					backbackground.setVisibility(View.VISIBLE);
					meterRead.setVisibility(View.VISIBLE);
					
					visibleOptionTextImage();
					
					// Must follow the VISIBLE calls above; otherwise entries turned off by
					// settings would reappear each time the menu opens.
					checkOptions();
					
					show = false;
				} else {
					optionsGone();
					clearOptionTextImage();
					
					// GONE here releases the panel's space, unlike the INVISIBLE set by
					// changeOrientationLayoutPortrait.
					backbackground.setVisibility(View.GONE);
					show = true;
				}

			}
		});

}

	/**
	 * Landscape layout: anchors the account info to the right of menulayout, shows the menu with
	 * its labels and images, re-applies checkOptions, applies the archosRes sizing when that flag
	 * is set, and disables the options button because the menu cannot be closed.
	 */
	private void changeOrientationLayoutLandscape() {
		optionsbutton = (Button) findViewById(R.id.options);
		
		final RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		final LayoutParams Params = (LayoutParams) accountInfoLayout.getLayoutParams();
		// Adds the RIGHT_OF anchor to the account info's existing params object.
		Params.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);
		
		optionsbutton = (Button) findViewById(R.id.options);
		accbutton = (Button) findViewById(R.id.accbutton);
		billbutton = (Button) findViewById(R.id.billbutton);
		paybutton = (Button) findViewById(R.id.paybutton);
		payhisbutton = (Button) findViewById(R.id.payhisbutton);
		usagebutton = (Button) findViewById(R.id.usagebutton);
		outagebutton = (Button) findViewById(R.id.outagebutton);
		alertsbutton = (Button) findViewById(R.id.alertsbutton);
		
		meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
		estimatBill = (RelativeLayout) findViewById(R.id.estimatBill);
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements= (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements= (RelativeLayout) findViewById(R.id.paymentArrangements);
		
		
		  backbackground.setVisibility(View.VISIBLE); accbutton.setVisibility(View.VISIBLE);
		  billbutton.setVisibility(View.VISIBLE);
		  paybutton.setVisibility(View.VISIBLE);
		  payhisbutton.setVisibility(View.VISIBLE);
		  usagebutton.setVisibility(View.VISIBLE);
		  outagebutton.setVisibility(View.VISIBLE);
		  alertsbutton.setVisibility(View.VISIBLE);
		  meterRead.setVisibility(View.VISIBLE);
		  
		  visibleOptionTextImage();
		  
		  // Called after the VISIBLE calls so disabled entries are hidden again rather than left
		  // showing.
		  checkOptions();
		
		
		if(Data.Account.archosRes){
			setArchosUi();
		}
		
		// Landscape keeps the menu permanently open, so the toggle is turned off.
		optionsbutton.setEnabled(false);

	}

	/**
	 * Portrait layout: clears the option labels and images, removes the RIGHT_OF anchor so the
	 * account info takes the full width, hides the navigation buttons and the meter row, makes the
	 * panel invisible, and re-enables the options toggle with show set to true.
	 */
	private void changeOrientationLayoutPortrait() {
			optionsbutton = (Button) findViewById(R.id.options);
			
			clearOptionTextImage();
			
			// Runs before the fields below are looked up, so it works on whatever views the fields
			// held before this call.
			checkOptions();
			
			final RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
			final LayoutParams Params = (LayoutParams) accountInfoLayout.getLayoutParams();
			// A subject of 0 clears the RIGHT_OF rule that the landscape layout set.
			Params.addRule(RelativeLayout.RIGHT_OF, 0);
			accountInfoLayout.setLayoutParams(Params);
			
			optionsbutton = (Button) findViewById(R.id.options);
			accbutton = (Button) findViewById(R.id.accbutton);
			billbutton = (Button) findViewById(R.id.billbutton);
			paybutton = (Button) findViewById(R.id.paybutton);
			payhisbutton = (Button) findViewById(R.id.payhisbutton);
			usagebutton = (Button) findViewById(R.id.usagebutton);
			outagebutton = (Button) findViewById(R.id.outagebutton);
			alertsbutton = (Button) findViewById(R.id.alertsbutton);
			
			meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
			estimatBill = (RelativeLayout) findViewById(R.id.estimatBill);
			eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
			autoPay = (RelativeLayout) findViewById(R.id.autoPay);
			accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
			levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
			oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
			accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
			arrangements= (RelativeLayout) findViewById(R.id.arrangements);
			paymentArrangements= (RelativeLayout) findViewById(R.id.paymentArrangements);
			
			
			  accbutton.setVisibility(View.GONE);
			  billbutton.setVisibility(View.GONE);
			  paybutton.setVisibility(View.GONE);
			  payhisbutton.setVisibility(View.GONE);
			  usagebutton.setVisibility(View.GONE);
			  outagebutton.setVisibility(View.GONE);
			  alertsbutton.setVisibility(View.GONE);
			  meterRead.setVisibility(View.GONE);
			  
			  // INVISIBLE keeps the panel's layout space, while the toggle's close path uses GONE.
			  backbackground.setVisibility(View.INVISIBLE);
			  
			  
			  optionsbutton.setEnabled(true);
			  
			  if(Data.Account.archosRes){
					setArchosUi();
				}
			  
			  // The menu starts closed in portrait, so the next options click opens it.
			  show = true;
			

	}

	/**
	 * Shows the first image column and the text column for all seven navigation entries. The third
	 * image column is hidden only when archosRes is set and the layout is portrait, matching
	 * setArchosUi, which also hides that column.
	 */
	protected void visibleOptionTextImage() {
		ImageView imagea = (ImageView) findViewById(R.id.accbutton1);
		ImageView imageb = (ImageView) findViewById(R.id.billbutton1);		
		ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
		ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);
		ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
		ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
		ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
		
		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);		
		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
		

		TextView imageaa = (TextView) findViewById(R.id.accbutton2);
		TextView imagebb = (TextView) findViewById(R.id.billbutton2);		
		TextView imagecc = (TextView) findViewById(R.id.paybutton2);
		TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);
		TextView imageee = (TextView) findViewById(R.id.usagebutton2);
		TextView imageff = (TextView) findViewById(R.id.outagebutton2);
		TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
		
		imagea.setVisibility(View.VISIBLE);
		imageb.setVisibility(View.VISIBLE);
		imagec.setVisibility(View.VISIBLE);
		imaged.setVisibility(View.VISIBLE);
		imagee.setVisibility(View.VISIBLE);
		imagef.setVisibility(View.VISIBLE);
		imageg.setVisibility(View.VISIBLE);
		
		imageaa.setVisibility(View.VISIBLE);
		imagebb.setVisibility(View.VISIBLE);
		imagecc.setVisibility(View.VISIBLE);
		imagedd.setVisibility(View.VISIBLE);
		imageee.setVisibility(View.VISIBLE);
		imageff.setVisibility(View.VISIBLE);
		imagegg.setVisibility(View.VISIBLE);
		
		// potrait must already reflect the current orientation; both layout methods set it before
		// they call this method.
		if(Data.Account.archosRes && potrait){
			imageaaa.setVisibility(View.GONE);
			imagebbb.setVisibility(View.GONE);
			imageccc.setVisibility(View.GONE);
			imageddd.setVisibility(View.GONE);
			imageeee.setVisibility(View.GONE);
			imagefff.setVisibility(View.GONE);
			imageggg.setVisibility(View.GONE);
			
		}else{
			imageaaa.setVisibility(View.VISIBLE);
			imagebbb.setVisibility(View.VISIBLE);
			imageccc.setVisibility(View.VISIBLE);
			imageddd.setVisibility(View.VISIBLE);
			imageeee.setVisibility(View.VISIBLE);
			imagefff.setVisibility(View.VISIBLE);
			imageggg.setVisibility(View.VISIBLE);
			
		}
		
	}

	/**
	 * Hides all 21 label and image views of the seven navigation entries, plus the MeterReading
	 * row, which is looked up fresh rather than taken from the field.
	 */
	private void clearOptionTextImage() {
		ImageView imagea = (ImageView) findViewById(R.id.accbutton1);
		ImageView imageb = (ImageView) findViewById(R.id.billbutton1);		
		ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
		ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);
		ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
		ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
		ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);

		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);		
		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);

		
		TextView imageaa = (TextView) findViewById(R.id.accbutton2);
		TextView imagebb = (TextView) findViewById(R.id.billbutton2);		
		TextView imagecc = (TextView) findViewById(R.id.paybutton2);
		TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);
		TextView imageee = (TextView) findViewById(R.id.usagebutton2);
		TextView imageff = (TextView) findViewById(R.id.outagebutton2);
		TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
		
		imagea.setVisibility(View.GONE);
		imageb.setVisibility(View.GONE);
		imagec.setVisibility(View.GONE);
		imaged.setVisibility(View.GONE);
		imagee.setVisibility(View.GONE);
		imagef.setVisibility(View.GONE);
		imageg.setVisibility(View.GONE);
		
		imageaa.setVisibility(View.GONE);
		imagebb.setVisibility(View.GONE);
		imagecc.setVisibility(View.GONE);
		imagedd.setVisibility(View.GONE);
		imageee.setVisibility(View.GONE);
		imageff.setVisibility(View.GONE);
		imagegg.setVisibility(View.GONE);
		
		imageaaa.setVisibility(View.GONE);
		imagebbb.setVisibility(View.GONE);
		imageccc.setVisibility(View.GONE);
		imageddd.setVisibility(View.GONE);
		imageeee.setVisibility(View.GONE);
		imagefff.setVisibility(View.GONE);
		imageggg.setVisibility(View.GONE);
		
		RelativeLayout mRead = (RelativeLayout) findViewById(R.id.MeterReading);
		mRead.setVisibility(View.GONE);
	}

	/**
	 * Builds a tab indicator from tabs_bg with the given text. Because it inflates with a null
	 * root, the XML root's layout_ attributes apply only once the TabWidget adds the view.
	 */
	private static View createTabView(final Context context, final String text) {

		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);

		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);

		return view;
	}
	/**
	 * Resizing for archosRes devices: each menu button and row gets a width of 200 dp, each text
	 * label gets a 60 dp left margin at 16 sp, and the options button gets 20 sp. All arrow and
	 * third-column images are hidden. At density 2.0, for example, widths become 400 px and
	 * margins 120 px.
	 */
	public void setArchosUi(){
		
		// Same density value as the scale field, recomputed locally because this method can run
		// from the layout methods.
		float scale = getResources().getDisplayMetrics().density;
		
		RelativeLayout bannerlayout = (RelativeLayout) findViewById(R.id.menulayout);
		System.out.println("relLayoutOfMenuBar created..");

		LayoutParams params1 = (LayoutParams) bannerlayout.getLayoutParams();
		params1.width = (int) (200*scale);
		bannerlayout.setLayoutParams(params1);
		System.out.println("relLayoutOfMenuBar layout sett..");
		
		TextView accbutton2 = (TextView) findViewById(R.id.accbutton2);
		TextView billbutton2 = (TextView) findViewById(R.id.billbutton2);
		TextView paybutton2 = (TextView) findViewById(R.id.paybutton2);
		TextView payhisbutton2 = (TextView) findViewById(R.id.payhisbutton2);
		TextView usagebutton2 = (TextView) findViewById(R.id.usagebutton2);
		TextView outagebutton2 = (TextView) findViewById(R.id.outagebutton2);
		TextView alertsbutton2 = (TextView) findViewById(R.id.alertsbutton2);
		
		TextView meterText = (TextView) findViewById(R.id.meterText);
		TextView estBilText = (TextView) findViewById(R.id.estBilText);
		TextView acctPrfllText = (TextView) findViewById(R.id.acctPrfllText);
		TextView eNotificationsText = (TextView) findViewById(R.id.eNotificationsText);
		TextView autoPayText = (TextView) findViewById(R.id.autoPayText);
		
	    // Uses the field values, so the layout method that calls this must have assigned
	    // optionsbutton and the other menu fields first.
	    LayoutParams params = (LayoutParams) optionsbutton.getLayoutParams();
		params.width = (int) (200*scale);
		optionsbutton.setLayoutParams(params);
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		LayoutParams params2 = (LayoutParams) accbutton.getLayoutParams();
		params2.width = (int) (200*scale);
		accbutton.setLayoutParams(params2);
		
		LayoutParams params3 = (LayoutParams) accbutton2.getLayoutParams();
		params3.leftMargin = (int) (60*scale);
		accbutton2.setLayoutParams(params3);
		accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);	   
		
		LayoutParams params4 = (LayoutParams) billbutton.getLayoutParams();
		params4.width = (int) (200*scale);
		billbutton.setLayoutParams(params4);
		
		LayoutParams params5 = (LayoutParams) billbutton2.getLayoutParams();
		params5.leftMargin = (int) (60*scale);
		billbutton2.setLayoutParams(params5);
		billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params6 = (LayoutParams) paybutton.getLayoutParams();
		params6.width = (int) (200*scale);
		paybutton.setLayoutParams(params6);
		
		LayoutParams params7 = (LayoutParams) paybutton2.getLayoutParams();
		params7.leftMargin = (int) (60*scale);
		paybutton2.setLayoutParams(params7);
		paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params8 = (LayoutParams) payhisbutton.getLayoutParams();
		params8.width = (int) (200*scale);
		payhisbutton.setLayoutParams(params8);
		
		LayoutParams params9 = (LayoutParams) payhisbutton2.getLayoutParams();
		params9.leftMargin = (int) (60*scale);
		payhisbutton2.setLayoutParams(params9);
		payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params10 = (LayoutParams) usagebutton.getLayoutParams();
		params10.width = (int) (200*scale);
		usagebutton.setLayoutParams(params10);
		
		LayoutParams params11 = (LayoutParams) usagebutton2.getLayoutParams();
		params11.leftMargin = (int) (60*scale);
		usagebutton2.setLayoutParams(params11);
		usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params12 = (LayoutParams) outagebutton.getLayoutParams();
		params12.width = (int) (200*scale);
		outagebutton.setLayoutParams(params12);
		
		LayoutParams params13 = (LayoutParams) outagebutton2.getLayoutParams();
		params13.leftMargin = (int) (60*scale);
		outagebutton2.setLayoutParams(params13);
		outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params14 = (LayoutParams) alertsbutton.getLayoutParams();
		params14.width = (int) (200*scale);
		alertsbutton.setLayoutParams(params14);
		
		LayoutParams params15 = (LayoutParams) alertsbutton2.getLayoutParams();
		params15.leftMargin = (int) (60*scale);
		alertsbutton2.setLayoutParams(params15);
		alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params16 = (LayoutParams) meterRead.getLayoutParams();
		params16.width = (int) (200*scale);
		meterRead.setLayoutParams(params16);
		
		TextView mtrText = (TextView) findViewById(R.id.meterText);
		LayoutParams params17 = (LayoutParams) mtrText.getLayoutParams();
		params17.leftMargin = (int) (60*scale);
		mtrText.setLayoutParams(params17);
		mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params18 = (LayoutParams) estimatBill.getLayoutParams();
		params18.width = (int) (200*scale);
		estimatBill.setLayoutParams(params18);
		
		TextView estBilTxt = (TextView) findViewById(R.id.estBilText);
		LayoutParams params19 = (LayoutParams) estBilTxt.getLayoutParams();
		params19.leftMargin = (int) (60*scale);
		estBilTxt.setLayoutParams(params19);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params20 = (LayoutParams) accountProfile.getLayoutParams();
		params20.width = (int) (200*scale);
		accountProfile.setLayoutParams(params20);
		
		TextView acctPrfllTxt = (TextView) findViewById(R.id.acctPrfllText);
		LayoutParams params21 = (LayoutParams) acctPrfllTxt.getLayoutParams();
		params21.leftMargin = (int) (60*scale);
		acctPrfllTxt.setLayoutParams(params21);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params22 = (LayoutParams) eNotifications.getLayoutParams();
		params22.width = (int) (200*scale);
		eNotifications.setLayoutParams(params22);
		
		TextView eNotificationsTxt = (TextView) findViewById(R.id.eNotificationsText);
		LayoutParams params23 = (LayoutParams) eNotificationsTxt.getLayoutParams();
		params23.leftMargin = (int) (60*scale);
		eNotificationsTxt.setLayoutParams(params23);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params24 = (LayoutParams) autoPay.getLayoutParams();
		params24.width = (int) (200*scale);
		autoPay.setLayoutParams(params24);
		
		TextView autoPayTxt = (TextView) findViewById(R.id.autoPayText);
		LayoutParams params25 = (LayoutParams) autoPayTxt.getLayoutParams();
		params25.leftMargin = (int) (60*scale);
		autoPayTxt.setLayoutParams(params25);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params26 = (LayoutParams) oneTimePay.getLayoutParams();
		params26.width = (int) (200*scale);
		oneTimePay.setLayoutParams(params26);
		
		TextView oneTimePayTxt = (TextView) findViewById(R.id.oneTimePayText);
		LayoutParams params27 = (LayoutParams) oneTimePayTxt.getLayoutParams();
		params27.leftMargin = (int) (60*scale);
		oneTimePayTxt.setLayoutParams(params27);
		oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params28 = (LayoutParams) levelizedbilling.getLayoutParams();
		params28.width = (int) (200*scale);
		levelizedbilling.setLayoutParams(params28);
		
		TextView levBilngTxt = (TextView) findViewById(R.id.levelizedBillingText);
		LayoutParams params29 = (LayoutParams) levBilngTxt.getLayoutParams();
		params29.leftMargin = (int) (60*scale);
		levBilngTxt.setLayoutParams(params29);
		levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params30 = (LayoutParams) accountLedger.getLayoutParams();
		params30.width = (int) (200*scale);
		accountLedger.setLayoutParams(params30);
		
		TextView accountLedgerTxt = (TextView) findViewById(R.id.Accountledgertext);
		LayoutParams params31 = (LayoutParams) accountLedgerTxt.getLayoutParams();
		params31.leftMargin = (int) (60*scale);
		accountLedgerTxt.setLayoutParams(params31);
		accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params32 = (LayoutParams) arrangements.getLayoutParams();
		params32.width = (int) (200*scale);
		arrangements.setLayoutParams(params32);
		
		TextView arrangementsTxt = (TextView) findViewById(R.id.arrangementsText);
		LayoutParams params33 = (LayoutParams) arrangementsTxt.getLayoutParams();
		params33.leftMargin = (int) (60*scale);
		arrangementsTxt.setLayoutParams(params33);
		arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		LayoutParams params34 = (LayoutParams) paymentArrangements.getLayoutParams();
		params34.width = (int) (200*scale);
		paymentArrangements.setLayoutParams(params34);
		
		TextView paymentArrangementsTxt = (TextView) findViewById(R.id.paymentArrangementsText);
		LayoutParams params35 = (LayoutParams) paymentArrangementsTxt.getLayoutParams();
		params35.leftMargin = (int) (60*scale);
		paymentArrangementsTxt.setLayoutParams(params35);
		paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		
		
		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);		
		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
		
		ImageView mtrImg = (ImageView) findViewById(R.id.mterArrow) ;
		ImageView estImg = (ImageView) findViewById(R.id.estBilArrow) ;
		ImageView acctPrflImg = (ImageView) findViewById(R.id.acctPrflArrow) ;
		ImageView enotImg = (ImageView) findViewById(R.id.eNotificationsArrow) ;
		ImageView autoPayImg = (ImageView) findViewById(R.id.autoPayArrow) ;
		ImageView levBlngImg = (ImageView) findViewById(R.id.levelizedBillingArrow) ;
		ImageView oneTimeImg = (ImageView) findViewById(R.id.oneTimePayArrow) ;
		ImageView accountLedgerImg = (ImageView) findViewById(R.id.AccountLedgerArrow) ;
		ImageView arrangmentsImg = (ImageView) findViewById(R.id.arrangementsArrow) ;
		ImageView paymentArrangementsImg = (ImageView) findViewById(R.id.paymentArrangementsArrow) ;
		

		// Hiding these images frees the space that the narrower 200 dp rows no longer have.
		imageaaa.setVisibility(View.GONE);
		imagebbb.setVisibility(View.GONE);
		imageccc.setVisibility(View.GONE);
		imageddd.setVisibility(View.GONE);
		imageeee.setVisibility(View.GONE);
		imagefff.setVisibility(View.GONE);
		imageggg.setVisibility(View.GONE);
		
		mtrImg.setVisibility(View.GONE);
		estImg.setVisibility(View.GONE);
		acctPrflImg.setVisibility(View.GONE);
		enotImg.setVisibility(View.GONE);
		autoPayImg.setVisibility(View.GONE);
		levBlngImg.setVisibility(View.GONE);
		oneTimeImg.setVisibility(View.GONE);
		accountLedgerImg.setVisibility(View.GONE);
		arrangmentsImg.setVisibility(View.GONE);
		paymentArrangementsImg.setVisibility(View.GONE);
		
		
	}
	
	/**
	 * Hides menu entries according to Data.Account settings and the account row at pos. It hides
	 * entries and never shows them, except for the meter and estimate rows, which are set to
	 * either state. Everything runs in one try, so the first exception stops the remaining checks
	 * while earlier hides remain. Such exceptions include a non-numeric column 19 or AppSettings
	 * value, a pos outside accountname, or an empty column 13.
	 */
	protected void checkOptions() {
		
		try {
			
			boolean disableOutageeOpt = false;
			
			// The outage entry is tested in order: the global setting first, then column 19
			// against the matching outage setting, then the account status text. For example,
			// column 19 "2" with getGWOutageEnable() returning 0 hides it.
			if(Data.Account.AppSettings[0][3].contains("0")) {
				disableOutageeOpt = true;
			}else if(Integer.parseInt(Data.Account.accountname[pos][19]) == 0 && Data.Account.appSettings.getEleOutageEnable() != 1 ) {
				disableOutageeOpt = true;
			}else if((Integer.parseInt(Data.Account.accountname[pos][19]) == 2 || Integer.parseInt(Data.Account.accountname[pos][19]) == 1) && Data.Account.appSettings.getGWOutageEnable() != 1) {
				disableOutageeOpt = true;
			}
			else if (Data.Account.accountname[pos][2].contains("INACTIVE")
					|| Data.Account.accountname[pos][2].contains("NEW APPLICANT")
					|| Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT")) {
				disableOutageeOpt = true;
			}
			
			if(disableOutageeOpt) {
				outagebutton.setVisibility(View.GONE);
				ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
				ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
				TextView imageff = (TextView) findViewById(R.id.outagebutton2);
				
				imagef.setVisibility(View.GONE);
				imagefff.setVisibility(View.GONE);
				imageff.setVisibility(View.GONE);
			}
			
			boolean disableUsageOpt = false;
			
			// The first test hides usage when the global setting contains 0, or when
			// UsageGraphsEnabled is 0 for a row whose column 19 is 0. The else-if handles rows 1
			// and 2 through getGWUsageEnable.
			if(Data.Account.AppSettings[0][4].contains("0") ||
					(Data.Account.UsageGraphsEnabled == 0 && Integer.parseInt(Data.Account.accountname[pos][19]) == 0 )) {
				disableUsageOpt = true;
			}else if((Integer.parseInt(Data.Account.accountname[pos][19]) == 2 || Integer.parseInt(Data.Account.accountname[pos][19]) == 1) && Data.Account.appSettings.getGWUsageEnable() != 1) {
				disableUsageOpt = true;
			}
			
			if(disableUsageOpt) {
				usagebutton.setVisibility(View.GONE);
				ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
				TextView imageee = (TextView) findViewById(R.id.usagebutton2);
				ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
				
				imagee.setVisibility(View.GONE);
				imageee.setVisibility(View.GONE);
				imageeee.setVisibility(View.GONE);
			}
			
			// parseInt is used here, not contains, so a non-numeric AppSettings[0][6] throws and
			// ends the remaining checks.
			if(Integer.parseInt(Data.Account.AppSettings[0][6]) == 0 ||
					Data.Account.AlertsEnabled == 0)
			{				
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
				TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
				ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);

				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}
			else if (Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE") 
					|| Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT") || Data.Account.AlertsEnabled == 0) 
				{
					alertsbutton.setVisibility(View.GONE);
					ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
					TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
					ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
					
					imageg.setVisibility(View.GONE);
					imagegg.setVisibility(View.GONE);
					imageggg.setVisibility(View.GONE);
				}
		
			// Payments are hidden only when both the card and the check payment flags are 0.
			if(Data.Account.PaymentCCEnabled == 0 && Data.Account.PaymentECEnabled == 0) {				
				paybutton.setVisibility(View.GONE);
				ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
				TextView imagecc = (TextView) findViewById(R.id.paybutton2);
				ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
				
				imagec.setVisibility(View.GONE);
				imagecc.setVisibility(View.GONE);
				imageccc.setVisibility(View.GONE);
			}
			
			if(Data.Account.PaymentHistoryEnabled == 0) {				
				payhisbutton.setVisibility(View.GONE);
				ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);
				TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);
				ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);

				imaged.setVisibility(View.GONE);
				imagedd.setVisibility(View.GONE);
				imageddd.setVisibility(View.GONE);
			}
				
			if(Data.Account.billingHistory == 0) {
				billbutton.setVisibility(View.GONE);
				ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
				TextView imagebb = (TextView) findViewById(R.id.billbutton2);
				ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
				
				imageb.setVisibility(View.GONE);
				imagebb.setVisibility(View.GONE);
				imagebbb.setVisibility(View.GONE);				
			}
			
			// Levelized billing stays visible if either the level or the budget parameter is
			// non-zero.
			if(Data.Account.levelBlngParm == 0 && Data.Account.budgetBlngParm == 0) {				
				levelizedbilling.setVisibility(View.GONE);
			}		
			if(Data.Account.AccountProfileEnabled == 0){
				accountProfile.setVisibility(View.GONE);				
			}			
			// Column 13 must start with 'a' or 'A' after trimming. An empty value makes charAt(0)
			// throw, which skips every check after this one.
			if(Data.Account.INT_COOPPARM_19 != 0 
					&& Data.Account.accountname[pos][13].trim().toLowerCase().charAt(0) == 'a' &&
					Data.Account.MeterReadingEnabled != 0) {
				meterRead.setVisibility(View.VISIBLE);
			}else {
				meterRead.setVisibility(View.GONE);
			}
			
			if (Data.Account.INT_COOPPARM_19 != 0 && Data.Account.accountname[pos][13].trim().toLowerCase().charAt(0) == 'a' 
					&& Data.Account.EstimateBillEnabled != 0) {
				estimatBill.setVisibility(View.VISIBLE);
			}else {
				estimatBill.setVisibility(View.GONE);
			}
			
			// The branch that passes is empty; only a failed condition changes anything, by hiding
			// eNotifications. For example, with flag 1, 105 set to "E", 108 set to "N", EBillParm
			// 0 and EDelinquentParm 1, the last clause is false and the row is hidden.
			if (Data.Account.ENotificationFlag == 1 && (Data.Account.SECONDPARM_105.trim().equals("E") || Data.Account.SECONDPARM_108.equals("E")) 
					&& (Data.Account.EBillParm == 1 || Data.Account.EDelinquentParm == 1) 
					&& ((Data.Account.SECONDPARM_105.trim().equals("E") || Data.Account.EDelinquentParm == 1) && (Data.Account.SECONDPARM_108.trim().equals("E") || Data.Account.EBillParm == 1))) {
			}else {
				eNotifications.setVisibility(View.GONE);
			}
			
			if (Data.Account.AutoPayFlag == 0 || (Data.Account.AutoPayCCEnabled == 0 && Data.Account.AutoPayECEnabled == 0)) {
				autoPay.setVisibility(View.GONE);
			}
			
			// The row is hidden when both one-time payment types are off or the one-time pay flag
			// is 0; flags 2 and 3 keep it visible and only limit which tab onCreate shows.
			if (Data.Account.OneTimePayCCEnabled == 0 && Data.Account.OneTimePayECEnabled == 0) {
				oneTimePay.setVisibility(View.GONE);
			}else 
			{
				if(Data.Account.appSettings.getOneTimePayFlag() == 0)
				{
					oneTimePay.setVisibility(View.GONE);
				}
				
			}
			
			if (Data.Account.AccountLedgerEnabled == 0) {
				accountLedger.setVisibility(View.GONE);
			}
			// View arrangements needs both getInt_COOPPARM_14() and getViewArrngmnts() to equal 1.
			if (!(Data.Account.appSettings.getInt_COOPPARM_14()== 1 && Data.Account.appSettings.getViewArrngmnts() == 1))
			{
				arrangements.setVisibility(View.GONE);
			}
			// Payment arrangements need all four conditions; any one failing hides the row.
			if (! (Data.Account.appSettings.getInt_COOPPARM_14()== 1 && Data.Account.appSettings.getPaymntArrngmnts() == 1 && 
						Data.Account.appSettings.getParam619() == 1 && Data.Account.appSettings.getCheckLicense()))
			{
				paymentArrangements.setVisibility(View.GONE);
			}
			
			
		} catch (Exception e) {}
		
	}
	
	/**
	 * Hides the seven navigation buttons and the meter row. Their labels and images are cleared
	 * separately by clearOptionTextImage, which the toggle calls right after this method.
	 */
	protected void optionsGone() {
		
		accbutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);
		alertsbutton.setVisibility(View.GONE);
		meterRead.setVisibility(View.GONE);
		
	}
	
	/**
	 * Restores the thread's earlier handler only if the one installed in onCreate is still in
	 * place, so a handler set later by other code is kept.
	 */
	@Override
	public void onDestroy() {
		if (Thread.currentThread().getUncaughtExceptionHandler() == installedHandler) {
			Thread.currentThread().setUncaughtExceptionHandler(previousHandler);
		}
		super.onDestroy();
	}
	
	/**
	 * Empty override, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed()
	{
	}
	
	/**
	 * Called only when the activity handles orientation changes itself instead of being recreated.
	 * Orientations other than landscape and portrait leave the layout unchanged, and width and
	 * height keep their onCreate values.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			potrait = false;
			changeOrientationLayoutLandscape();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			potrait = true;
			changeOrientationLayoutPortrait();
		}
	}
}
