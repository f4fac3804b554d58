/*
 * Shows one meter reading (account number, read date and reading value) that arrives as intent
 * extras, next to a side menu of account screens on a large-screen layout. onCreate copies the
 * extras into fields and into the intntValues map, picks a landscape or portrait arrangement by
 * comparing the display's width and height, binds the views, and hands one shared
 * NavigationListener to every menu entry. In landscape the menu stays open. In portrait the
 * options button toggles it, with the show flag recording the next action. checkOptions then hides
 * entries that the static Data.Account settings and the current account row disallow.
 */
package com.norvitra.smartapps.xlarge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.MenuBgrdColor;
import com.norvitra.smartapps.util.NavigationListener;

import java.util.HashMap;

/**
 * Reads and writes static fields on Data.Account, so values such as currentActivity and
 * callGetLocation set here are seen by other screens, and menu visibility depends on whatever
 * those fields hold when checkOptions runs.
 */
public class MeterReadConf_xlarge extends Activity {

	/**
	 * Side-menu buttons plus the return button. The orientation methods look them up again, so
	 * they always point at the views of the current content view.
	 */
	Button optionsbutton,accbutton,billbutton,paybutton,payhisbutton,usagebutton,outagebutton,alertsbutton, returnbtn; 
	ScrollView backbackground;
	/**
	 * Menu entries built as RelativeLayouts. Most are clickable through NavigationListener, and
	 * checkOptions decides which stay visible.
	 */
	RelativeLayout arrangements, accountProfile,autoPay, levelizedbilling, oneTimePay,accountLedger, meterRead, estimatBill,
	paymentArrangements, eNotifications;
	/**
	 * Display size in pixels captured once in onCreate. The width > height test picks the
	 * landscape layout. Equal sides fall to the portrait branch.
	 */
	int width,height; 
	TextView acctNoVal, metrNo, readDate, mtrReading, srvAddr;
	/**
	 * Values copied from the launching intent's extras. They stay null when the intent carries no
	 * extras.
	 */
	String mtrReadConfDtls, mtrRdDate, hrdwrId, mtrNo, mtrReadingVal, mtrSrvAddr, 
	accno,accL,mbrsep,accountInfo;
	/**
	 * True when the next tap on the options button should open the portrait menu, false when it
	 * should close it.
	 */
	boolean show;
	/**
	 * Current orientation as last applied. visibleOptionTextImage reads it, so it must be set
	 * before that method runs.
	 */
	boolean potrait;
	/**
	 * Display density, used to turn dp sizes into pixels. For example, 222 dp at density 1.5 gives
	 * 333 px.
	 */
	float scale;
	/**
	 * Row index into Data.Account.accountname for the shown account. Bundle.getInt returns 0 when
	 * the "position" extra is absent.
	 */
	int pos;
	
	AlertBoxes alBoxes;
	/**
	 * Raw values from the default SharedPreferences. They are null when the keys were never saved.
	 */
	public String setProfile, setLocations;
	 /**
	  * Extras forwarded to NavigationListener so that the screens it opens receive the same
	  * account context. "hrdwrId" is added during view binding.
	  */
	 HashMap< String, Object > intntValues;
	SharedPreferences app_Preferences;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meterread_conf);
	
		// Keeps the soft keyboard closed when this screen appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		try
		{
			// The handler is set on the UI thread, so it outlives this screen. Uncaught errors on
			// that thread are logged, under the tag "Alerts...", and then passed to the default
			// handler. A SecurityException while setting it is caught.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler(){
				@Override
				public void uncaughtException(Thread driverThread, Throwable e) {
					Log.e("Alerts...", "Errror", e);
					if (defaultHandler != null)
						defaultHandler.uncaughtException(driverThread, e);
				}		
			});	
		}
		catch(SecurityException e)
		{
			// Only builds the stack trace string. Nothing is logged, so a refused handler change
			// passes silently.
			Log.getStackTraceString(e);
		}
		
		// Both statics are set again after the extras are read, with the same values.
		Data.Account.fromAcctList = false;
		
		Data.Account.currentActivity = 10;
		Bundle extras = getIntent().getExtras();
		// Without extras every account field stays null and pos stays 0, and those nulls are what
		// gets put into intntValues below.
		if(extras !=null)
		{
			 accL = extras.getString("AccountList");
			 accno= extras.getString("AccountNo");
			 mbrsep = extras.getString("mbrsep");
			 pos = extras.getInt("position");
			 accountInfo = extras.getString("AccountInfo");
			 mtrReadConfDtls = extras.getString("mtrConfDtls");
			 mtrRdDate = extras.getString("readDt");
			 mtrNo=extras.getString("mtrNo");
			 mtrReadingVal = extras.getString("mtrReading");
		}
		// Built before the view binding below, which adds "hrdwrId" and then passes the map to
		// NavigationListener.
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("AccountInfo", accountInfo);
		alBoxes = new AlertBoxes();
		Data.Account.fromAcctList = false;
		Data.Account.currentActivity = 10;
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		// Sizes come from the default display in pixels. They are sampled once here, and later
		// rotations go through onConfigurationChanged instead.
		width = d.getWidth();
		height = d.getHeight();
		// Must be bound before the orientation methods run, because both of them change this
		// view's visibility.
		backbackground =(ScrollView) findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false); 
		backbackground.setHorizontalScrollBarEnabled(false);
		// Alpha runs from 0 to 255, so 230 leaves the background about 90% opaque.
		backbackground.getBackground().setAlpha(230);
		TextView labelname =(TextView) findViewById(R.id.accountname);
		labelname.setText("Meter Reading");
		
		scale = getResources().getDisplayMetrics().density;
		
		// With the archosRes flag set, the title is pushed right by 222 dp. At density 2.0 that is
		// a 444 px left margin, with the cast to int truncating.
		if(Data.Account.archosRes){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelname.getLayoutParams();
			params.leftMargin = (int) (222*scale);
			labelname.setLayoutParams(params);
		}

		TextView acct = (TextView)findViewById(R.id.accountno);	
		acct.setText(mbrsep);		
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		 setLocations= app_Preferences.getString("prefLocations", null);
		 setProfile = app_Preferences.getString("ProfileName", null);
		 // A saved location string is copied into Data.Account.locationDetails and callGetLocation
		 // keeps whatever value it had. With nothing saved, callGetLocation is set to true.
		 if (setLocations!=null){ 
				Data.Account.locationDetails = setLocations;
				if (Data.Account.callGetLocation)
					Data.Account.callGetLocation = true;
				else
					Data.Account.callGetLocation = false;
			}
			else
				Data.Account.callGetLocation = true;
		 
		 
		// Reads the value stored under the ANDROID_ID key. The same lookup is repeated below for
		// the navigation map.
		hrdwrId = Settings.System.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);	
					
		// Runs the layout method once at startup so that the menu and account panel match the
		// starting orientation before the click handlers are attached.
		if(width > height)
		{	
			potrait = false;		
			changeOrientationLayoutLandscape();					
		}
		else
		{
			potrait = true;
			changeOrientationLayoutPortrait();			
		}
						
		// Any lookup or listener failure in this block is swallowed, leaving the listeners after
		// the failing line unset.
		try
		{
			optionsbutton = (Button)findViewById(R.id.options);
			accbutton = (Button)findViewById(R.id.accbutton);
			billbutton = (Button)findViewById(R.id.billbutton);
			paybutton = (Button)findViewById(R.id.paybutton);
			payhisbutton = (Button)findViewById(R.id.payhisbutton);
			usagebutton = (Button)findViewById(R.id.usagebutton);
			outagebutton = (Button)findViewById(R.id.outagebutton);	
			alertsbutton = (Button)findViewById(R.id.alertsbutton);	
			accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
			eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);		
			autoPay = (RelativeLayout) findViewById(R.id.autoPay);
			levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
			oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
			accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
			arrangements = (RelativeLayout) findViewById(R.id.arrangements);
			paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
			Button home = (Button)findViewById(R.id.home);
			Button signout = (Button)findViewById(R.id.signout);
			meterRead = (RelativeLayout)findViewById(R.id.MeterReading);
			estimatBill = (RelativeLayout)findViewById(R.id.estimatBill);
			meterRead.setBackgroundResource(R.drawable.button);
			
			String deviceId = Settings.System.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
			// Exposed to NavigationListener under "hrdwrId".
			intntValues.put("hrdwrId", deviceId);
			
			
			// One listener instance serves every entry, so it must tell entries apart by the
			// clicked view. The meter-reading entry gets no listener because it is this screen's
			// own entry.
			NavigationListener NavBarListener= new NavigationListener(MeterReadConf_xlarge.this,intntValues);
			accbutton.setOnClickListener(NavBarListener);
			billbutton.setOnClickListener(NavBarListener);
			paybutton.setOnClickListener(NavBarListener);
			payhisbutton.setOnClickListener(NavBarListener);
			usagebutton.setOnClickListener(NavBarListener);
			outagebutton.setOnClickListener(NavBarListener);	
			alertsbutton.setOnClickListener(NavBarListener);	
			estimatBill.setOnClickListener(NavBarListener);		
			accountProfile.setOnClickListener(NavBarListener);
			eNotifications.setOnClickListener(NavBarListener);
			autoPay.setOnClickListener(NavBarListener);
			levelizedbilling.setOnClickListener(NavBarListener);
			oneTimePay.setOnClickListener(NavBarListener);
			accountLedger.setOnClickListener(NavBarListener);
			arrangements.setOnClickListener(NavBarListener);
			paymentArrangements.setOnClickListener(NavBarListener);
			home.setOnClickListener(NavBarListener);
			signout.setOnClickListener(NavBarListener);
		}
		catch(Exception e) {
			
		}
		// Landscape keeps the menu panel shown and disables the options button. Otherwise the
		// label and arrow views are cleared and the next options tap will open the menu.
		if(width > height)
		{			
			meterRead.setBackgroundResource(R.drawable.button);
			backbackground.setVisibility(View.VISIBLE);
			optionsbutton.setEnabled(false);		
		}
		else
		{	
			optionsbutton.setEnabled(true);
			clearOptionTextImage();
			show = true;			
		}	
		// A strict portrait test. For a square display the first test took the portrait branch but
		// this one does not, so only the background resource is set here.
		if(width < height)
		{							
			meterRead.setBackgroundResource(R.drawable.button);
			accbutton.setVisibility(View.GONE);
			billbutton.setVisibility(View.GONE);
			paybutton.setVisibility(View.GONE);
			payhisbutton.setVisibility(View.GONE);
			usagebutton.setVisibility(View.GONE);
			outagebutton.setVisibility(View.GONE);	
			alertsbutton.setVisibility(View.GONE);	
			meterRead.setVisibility(View.GONE);			
		}
		else
			meterRead.setBackgroundResource(R.drawable.button);
		


		acctNoVal = (TextView)findViewById(R.id.acctNoVal);
		readDate = (TextView)findViewById(R.id.mtrReadDtVal);
		mtrReading = (TextView)findViewById(R.id.mtrRdngVal);
		returnbtn = (Button)findViewById(R.id.returnBtn);
		// Opens the account screen with the account extras but not AccountInfo or hrdwrId. This
		// screen is not finished, so it stays on the back stack.
		returnbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MeterReadConf_xlarge.this, AccountInfo_xlarge.class);
				i.putExtra("mbrsep", mbrsep);
				i.putExtra("position", pos);
				i.putExtra("AccountList", accL);
				i.putExtra("AccountNo", accno);
				startActivity(i);	
			}
		});
				// The reading is converted last so that a parse failure cannot stop the account
				// number and date from being shown.
				try {
			acctNoVal.setText(mbrsep);
			readDate.setText(mtrRdDate);
			// Parsing to long and back drops leading zeros, so "004521" shows as "4521". A null,
			// empty or non-digit value throws, and the field keeps its layout text.
			mtrReading.setText(""+Long.parseLong(mtrReadingVal));
		} catch(Exception e) {
			
		}	
		
		try {
			// checkOptions catches its own exceptions, so this outer guard adds nothing to its
			// behaviour.
			checkOptions();
		} catch(Exception e) {
			
		}

		// Toggles the portrait menu using the show flag.
		optionsbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening first makes all seven buttons and their labels visible and then calls
				// checkOptions, which re-hides the disallowed ones. Reversing that order would
				// show entries that the settings forbid.
				if(show)
				{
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
					checkOptions();
					show = false;
					
				}
				else
				{
					// Closing hides the buttons with optionsGone and their icons and labels with
					// clearOptionTextImage, then hides the whole panel.
					optionsGone();
					clearOptionTextImage();
					backbackground.setVisibility(View.GONE);				
					show = true;
				}		
			}
		});		
	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
	    super.onConfigurationChanged(newConfig); 
	
	   	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {   		
	   		
    		potrait = false;
    		changeOrientationLayoutLandscape();
	    	    
	    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
	   		
	    	potrait = true; 	
	    	changeOrientationLayoutPortrait();
	        	
	    } 
	   
	}
	
	@Override
	public void onBackPressed() {
		
	}
		
	/**
	 * Places the account panel to the right of the menu with a 3 px margin and shows every menu
	 * entry. checkOptions then hides the disallowed ones. The options button is disabled because
	 * the menu stays open in landscape.
	 */
	private void changeOrientationLayoutLandscape()
	{		
		optionsbutton = (Button)findViewById(R.id.options);
		RelativeLayout  accountInfoLayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();
		Params.leftMargin=3;
		// Anchoring to the menu keeps the two panels side by side. Portrait clears this rule
		// again.
		Params.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);	
		accountInfoLayout.setLayoutParams(Params);
	
		optionsbutton = (Button)findViewById(R.id.options);
		accbutton = (Button)findViewById(R.id.accbutton);
		billbutton = (Button)findViewById(R.id.billbutton);
		paybutton = (Button)findViewById(R.id.paybutton);
		payhisbutton = (Button)findViewById(R.id.payhisbutton);
		usagebutton = (Button)findViewById(R.id.usagebutton);
		outagebutton = (Button)findViewById(R.id.outagebutton);	
		alertsbutton = (Button)findViewById(R.id.alertsbutton);	
		meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
		estimatBill = (RelativeLayout)findViewById(R.id.estimatBill);
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);		
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		backbackground.setVisibility(View.VISIBLE);	
		accbutton.setVisibility(View.VISIBLE);
		billbutton.setVisibility(View.VISIBLE);
		paybutton.setVisibility(View.VISIBLE);
		payhisbutton.setVisibility(View.VISIBLE);
		usagebutton.setVisibility(View.VISIBLE);
		outagebutton.setVisibility(View.VISIBLE);	
		alertsbutton.setVisibility(View.VISIBLE);
		meterRead.setVisibility(View.VISIBLE);
		// potrait is already false here, so visibleOptionTextImage shows the suffix-3 images as
		// well.
		visibleOptionTextImage();
		checkOptions();
		// setArchosUi uses the fields bound above, so it must run after those lookups.
		if (Data.Account.archosRes)
		{
			setArchosUi();			
		}
		optionsbutton.setEnabled(false);
	}
	
	/**
	 * Collapses the menu for portrait. The account panel loses its right-of-menu anchor, all
	 * entries are hidden, and the options button becomes the way to open them.
	 */
	private void changeOrientationLayoutPortrait()
	{
		optionsbutton = (Button)findViewById(R.id.options);	
		
		clearOptionTextImage();
		// checkOptions runs before the entries are hidden below. Its VISIBLE result for meterRead
		// is therefore overridden by the GONE a few lines later.
		checkOptions();
		RelativeLayout  accountInfoLayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();		
		Params.leftMargin=3;
		// An anchor id of 0 removes the RIGHT_OF rule, so the panel is no longer placed beside the
		// menu.
		Params.addRule( RelativeLayout.RIGHT_OF, 0);				
		accountInfoLayout.setLayoutParams(Params);
		
		optionsbutton = (Button)findViewById(R.id.options);
		accbutton = (Button)findViewById(R.id.accbutton);
		billbutton = (Button)findViewById(R.id.billbutton);
		paybutton = (Button)findViewById(R.id.paybutton);
		payhisbutton = (Button)findViewById(R.id.payhisbutton);
		usagebutton = (Button)findViewById(R.id.usagebutton);
		outagebutton = (Button)findViewById(R.id.outagebutton);	
		alertsbutton = (Button)findViewById(R.id.alertsbutton);	
		meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
		estimatBill = (RelativeLayout)findViewById(R.id.estimatBill);
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);		
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		accbutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);	
		alertsbutton.setVisibility(View.GONE);
		meterRead.setVisibility(View.GONE);
		
		// INVISIBLE keeps the panel's space in the layout, while the options toggle uses GONE,
		// which frees it.
		backbackground.setVisibility(View.INVISIBLE);		
	
		optionsbutton.setEnabled(true);
		
		if (Data.Account.archosRes)
		{
			setArchosUi();			
		}
		// Resets the toggle so that the first options tap after rotation opens the menu.
		show=true;
	}

	/**
	 * Each of the seven menu entries has three companion views: an image with suffix 1, a text
	 * with suffix 2 and an image with suffix 3. The first two are always shown here. The suffix-3
	 * images are hidden only when the archosRes flag is set and the screen is portrait, matching
	 * setArchosUi, which hides them as well.
	 */
	protected void visibleOptionTextImage()
	{
		ImageView imagea= (ImageView)findViewById(R.id.accbutton1);
		ImageView imageb= (ImageView)findViewById(R.id.billbutton1);
		ImageView imagec= (ImageView)findViewById(R.id.paybutton1);
		ImageView imaged= (ImageView)findViewById(R.id.payhisbutton1);
		ImageView imagee= (ImageView)findViewById(R.id.usagebutton1);
		ImageView imagef= (ImageView)findViewById(R.id.outagebutton1);
		ImageView imageg= (ImageView)findViewById(R.id.alertsbutton1);
		ImageView imageaaa= (ImageView)findViewById(R.id.accbutton3);
		ImageView imagebbb= (ImageView)findViewById(R.id.billbutton3);
		ImageView imageccc= (ImageView)findViewById(R.id.paybutton3);
		ImageView imageddd= (ImageView)findViewById(R.id.payhisbutton3);
		ImageView imageeee= (ImageView)findViewById(R.id.usagebutton3);
		ImageView imagefff= (ImageView)findViewById(R.id.outagebutton3);
		ImageView imageggg= (ImageView)findViewById(R.id.alertsbutton3);
		TextView imageaa= (TextView)findViewById(R.id.accbutton2);
		TextView imagebb= (TextView)findViewById(R.id.billbutton2);
		TextView imagecc= (TextView)findViewById(R.id.paybutton2);
		TextView imagedd= (TextView)findViewById(R.id.payhisbutton2);
		TextView imageee= (TextView)findViewById(R.id.usagebutton2);
		TextView imageff= (TextView)findViewById(R.id.outagebutton2);
		TextView imagegg= (TextView)findViewById(R.id.alertsbutton2);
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
		
		if(Data.Account.archosRes && potrait){
			imageaaa.setVisibility(View.GONE);
			imagebbb.setVisibility(View.GONE);
			imageccc.setVisibility(View.GONE);
			imageddd.setVisibility(View.GONE);
			imageeee.setVisibility(View.GONE);
			imagefff.setVisibility(View.GONE);
			imageggg.setVisibility(View.GONE);
		} else {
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
	 * Hides all three companion views of each of the seven entries, plus the meter-reading entry,
	 * which it looks up locally rather than through the field.
	 */
	private void clearOptionTextImage()
	{
		ImageView imagea= (ImageView)findViewById(R.id.accbutton1);
		ImageView imageb= (ImageView)findViewById(R.id.billbutton1);
		ImageView imagec= (ImageView)findViewById(R.id.paybutton1);
		ImageView imaged= (ImageView)findViewById(R.id.payhisbutton1);
		ImageView imagee= (ImageView)findViewById(R.id.usagebutton1);
		ImageView imagef= (ImageView)findViewById(R.id.outagebutton1);
		ImageView imageg= (ImageView)findViewById(R.id.alertsbutton1);
		ImageView imageaaa= (ImageView)findViewById(R.id.accbutton3);
		ImageView imagebbb= (ImageView)findViewById(R.id.billbutton3);
		ImageView imageccc= (ImageView)findViewById(R.id.paybutton3);
		ImageView imageddd= (ImageView)findViewById(R.id.payhisbutton3);
		ImageView imageeee= (ImageView)findViewById(R.id.usagebutton3);
		ImageView imagefff= (ImageView)findViewById(R.id.outagebutton3);
		ImageView imageggg= (ImageView)findViewById(R.id.alertsbutton3);
		TextView imageaa= (TextView)findViewById(R.id.accbutton2);
		TextView imagebb= (TextView)findViewById(R.id.billbutton2);
		TextView imagecc= (TextView)findViewById(R.id.paybutton2);
		TextView imagedd= (TextView)findViewById(R.id.payhisbutton2);
		TextView imageee= (TextView)findViewById(R.id.usagebutton2);
		TextView imageff= (TextView)findViewById(R.id.outagebutton2);
		TextView imagegg= (TextView)findViewById(R.id.alertsbutton2);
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
		RelativeLayout meterRead = (RelativeLayout)findViewById(R.id.MeterReading);
		meterRead.setVisibility(View.GONE);
	}
	
	/**
	 * Widens the menu column and every entry to 200 dp and indents each entry's text by 60 dp. The
	 * options text is set to 20 sp and entry texts to 16 sp, and all arrow images are hidden. At
	 * density 2.0 that gives 400 px widths and 120 px indents. It depends on the entry fields
	 * already being bound.
	 */
	public void setArchosUi(){
		float scale = this.getResources().getDisplayMetrics().density;
			RelativeLayout bannerlayout = (RelativeLayout)findViewById(R.id.menulayout);
			System.out.println("relLayoutOfMenuBar created..");
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)bannerlayout.getLayoutParams();
			params1.width = (int) (200*scale);	
			bannerlayout.setLayoutParams(params1);			
			System.out.println("relLayoutOfMenuBar layout sett..");

			TextView accbutton2 = (TextView)findViewById(R.id.accbutton2);
			TextView billbutton2 = (TextView)findViewById(R.id.billbutton2);
			TextView paybutton2 = (TextView)findViewById(R.id.paybutton2);
			TextView payhisbutton2= (TextView)findViewById(R.id.payhisbutton2);
			TextView usagebutton2 = (TextView)findViewById(R.id.usagebutton2);
			TextView outagebutton2= (TextView)findViewById(R.id.outagebutton2);
			TextView alertsbutton2= (TextView)findViewById(R.id.alertsbutton2);
			TextView view= (TextView)findViewById(R.id.meterText);
			TextView view1= (TextView)findViewById(R.id.estBilText);
			TextView view2= (TextView)findViewById(R.id.acctPrfllText);
			TextView view3= (TextView)findViewById(R.id.eNotificationsText);
			TextView view4= (TextView)findViewById(R.id.autoPayText);
		
			// The options button is resized through the field, so that field must have been looked
			// up first.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionsbutton.getLayoutParams();
			params.width = (int) (200*scale);	
			optionsbutton.setLayoutParams(params);
			optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) accbutton.getLayoutParams();
			params2.width = (int) (200*scale);	
			accbutton.setLayoutParams(params2);	
			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) accbutton2.getLayoutParams();
			params3.leftMargin = (int) (60*scale);
			accbutton2.setLayoutParams(params3);
			accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) billbutton.getLayoutParams();
			params4.width = (int) (200*scale);	
			billbutton.setLayoutParams(params4);	
			RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) billbutton2.getLayoutParams();
			params5.leftMargin = (int) (60*scale);
			billbutton2.setLayoutParams(params5);
			billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) paybutton.getLayoutParams();
			params6.width = (int) (200*scale);	
			paybutton.setLayoutParams(params6);	
			RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) paybutton2.getLayoutParams();
			params7.leftMargin = (int) (60*scale);
			paybutton2.setLayoutParams(params7);
			paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) payhisbutton.getLayoutParams();
			params8.width = (int) (200*scale);	
			payhisbutton.setLayoutParams(params8);	
			RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) payhisbutton2.getLayoutParams();
			params9.leftMargin = (int) (60*scale);
			payhisbutton2.setLayoutParams(params9);
			payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) usagebutton.getLayoutParams();
			params10.width = (int) (200*scale);	
			usagebutton.setLayoutParams(params10);	
			RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) usagebutton2.getLayoutParams();
			params11.leftMargin = (int) (60*scale);
			usagebutton2.setLayoutParams(params11);
			usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) outagebutton.getLayoutParams();
			params12.width = (int) (200*scale);	
			outagebutton.setLayoutParams(params12);	
			RelativeLayout.LayoutParams params13 = (RelativeLayout.LayoutParams) outagebutton2.getLayoutParams();
			params13.leftMargin = (int) (60*scale);
			outagebutton2.setLayoutParams(params13);
			outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams) alertsbutton.getLayoutParams();
			params14.width = (int) (200*scale);	
			alertsbutton.setLayoutParams(params14);	
			RelativeLayout.LayoutParams params15 = (RelativeLayout.LayoutParams) alertsbutton2.getLayoutParams();
			params15.leftMargin = (int) (60*scale);
			alertsbutton2.setLayoutParams(params15);
			alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			 RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams) meterRead.getLayoutParams();
			 params16.width = (int) (200*scale);	
			 meterRead.setLayoutParams(params16);
			 TextView mtrText = (TextView)findViewById(R.id.meterText);
			 RelativeLayout.LayoutParams params17 = (RelativeLayout.LayoutParams) mtrText.getLayoutParams();
			 params17.leftMargin = (int) (60*scale);
			 mtrText.setLayoutParams(params17);
			 mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			 
			 RelativeLayout.LayoutParams params18 = (RelativeLayout.LayoutParams) estimatBill.getLayoutParams();
			 params18.width = (int) (200*scale);	
			 estimatBill.setLayoutParams(params18);
			 TextView estBilTxt = (TextView)findViewById(R.id.estBilText);
			 RelativeLayout.LayoutParams params19 = (RelativeLayout.LayoutParams) estBilTxt.getLayoutParams();
			 params19.leftMargin = (int) (60*scale);
			 estBilTxt.setLayoutParams(params19);
			 estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			 
			 RelativeLayout.LayoutParams params20 = (RelativeLayout.LayoutParams) accountProfile.getLayoutParams();
			 params20.width = (int) (200*scale);	
			 accountProfile.setLayoutParams(params20);
			 TextView acctPrfllTxt = (TextView)findViewById(R.id.acctPrfllText);
			 RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams) acctPrfllTxt.getLayoutParams();
			 params21.leftMargin = (int) (60*scale);
			 acctPrfllTxt.setLayoutParams(params21);
			 acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			 
			 RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams) eNotifications.getLayoutParams();
			 params22.width = (int) (200*scale);	
			 eNotifications.setLayoutParams(params22);
			 TextView eNotificationsTxt = (TextView)findViewById(R.id.eNotificationsText);
			 RelativeLayout.LayoutParams params23 = (RelativeLayout.LayoutParams) eNotificationsTxt.getLayoutParams();
			 params23.leftMargin = (int) (60*scale);
			 eNotificationsTxt.setLayoutParams(params23);
			 eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			 
			 RelativeLayout.LayoutParams params24 = (RelativeLayout.LayoutParams) autoPay.getLayoutParams();
			 params24.width = (int) (200*scale);	
			 autoPay.setLayoutParams(params24);
			 TextView autoPayTxt = (TextView)findViewById(R.id.autoPayText);
			 RelativeLayout.LayoutParams params25 = (RelativeLayout.LayoutParams) autoPayTxt.getLayoutParams();
			 params25.leftMargin = (int) (60*scale);
			 autoPayTxt.setLayoutParams(params25);
			 autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			 RelativeLayout.LayoutParams params26 = (RelativeLayout.LayoutParams) oneTimePay.getLayoutParams();
			 params26.width = (int) (200*scale);	
			 oneTimePay.setLayoutParams(params26);
			 TextView oneTimePayTxt = (TextView)findViewById(R.id.oneTimePayText);
			 RelativeLayout.LayoutParams params27 = (RelativeLayout.LayoutParams) oneTimePayTxt.getLayoutParams();
			 params27.leftMargin = (int) (60*scale);
			 oneTimePayTxt.setLayoutParams(params27);
			 oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			 
			 RelativeLayout.LayoutParams params28 = (RelativeLayout.LayoutParams) levelizedbilling.getLayoutParams();
			 params28.width = (int) (200*scale);	
			 levelizedbilling.setLayoutParams(params28);
			 TextView levBilngTxt = (TextView)findViewById(R.id.levelizedBillingText);
			 RelativeLayout.LayoutParams params29 = (RelativeLayout.LayoutParams) levBilngTxt.getLayoutParams();
			 params29.leftMargin = (int) (60*scale);
			 levBilngTxt.setLayoutParams(params29);
			 levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			 
			 RelativeLayout.LayoutParams params30 = (RelativeLayout.LayoutParams) accountLedger.getLayoutParams();
			 params30.width = (int) (200*scale);	
			 accountLedger.setLayoutParams(params30);
			 TextView accountLedgerTxt = (TextView)findViewById(R.id.Accountledgertext);
			 RelativeLayout.LayoutParams params31 = (RelativeLayout.LayoutParams) accountLedgerTxt.getLayoutParams();
			 params31.leftMargin = (int) (60*scale);
			 accountLedgerTxt.setLayoutParams(params31);
			 accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			 
			 RelativeLayout.LayoutParams params32 = (RelativeLayout.LayoutParams) arrangements.getLayoutParams();
			 params32.width = (int) (200*scale);	
			 arrangements.setLayoutParams(params32);
			 TextView arrangementsTxt = (TextView)findViewById(R.id.arrangementsText);
			 RelativeLayout.LayoutParams params33 = (RelativeLayout.LayoutParams) arrangementsTxt.getLayoutParams();
			 params33.leftMargin = (int) (60*scale);
			 arrangementsTxt.setLayoutParams(params33);
			 arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			 
			 RelativeLayout.LayoutParams params34 = (RelativeLayout.LayoutParams) paymentArrangements.getLayoutParams();
			 params34.width = (int) (200*scale);	
			 paymentArrangements.setLayoutParams(params34);
			 TextView paymentArrangementsTxt = (TextView)findViewById(R.id.paymentArrangementsText);
			 RelativeLayout.LayoutParams params35 = (RelativeLayout.LayoutParams) paymentArrangementsTxt.getLayoutParams();
			 params35.leftMargin = (int) (60*scale);
			 paymentArrangementsTxt.setLayoutParams(params35);
			 paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			 
			 // The suffix-3 images and arrows are hidden here, and visibleOptionTextImage keeps
			 // them hidden in portrait when the archosRes flag is set.
			 ImageView imageaaa= (ImageView)findViewById(R.id.accbutton3);
			 ImageView imagebbb= (ImageView)findViewById(R.id.billbutton3);
			 ImageView imageccc= (ImageView)findViewById(R.id.paybutton3);
			 ImageView imageddd= (ImageView)findViewById(R.id.payhisbutton3);
			 ImageView imageeee= (ImageView)findViewById(R.id.usagebutton3);
			 ImageView imagefff= (ImageView)findViewById(R.id.outagebutton3);
			 ImageView imageggg= (ImageView)findViewById(R.id.alertsbutton3);
			 ImageView mtrImg = (ImageView)findViewById(R.id.mterArrow);
			 ImageView estImg = (ImageView)findViewById(R.id.estBilArrow);
			 ImageView acctPrflImg = (ImageView)findViewById(R.id.acctPrflArrow);
			 ImageView enotImg = (ImageView)findViewById(R.id.eNotificationsArrow);
			 ImageView autoPayImg = (ImageView)findViewById(R.id.autoPayArrow);
			 ImageView levBlngImg = (ImageView)findViewById(R.id.levelizedBillingArrow);
			 ImageView oneTimeImg = (ImageView)findViewById(R.id.oneTimePayArrow);
			 ImageView accountLedgerImg = (ImageView)findViewById(R.id.AccountLedgerArrow);
			 ImageView arrangmentsImg = (ImageView)findViewById(R.id.arrangementsArrow);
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
	}
	
	/**
	 * Hides menu entries that the global settings or the current account row disallow. Apart from
	 * meter reading and estimated bill, every check only hides, so an entry such as accountProfile
	 * that is hidden once stays hidden. The whole body shares one try block. A null value, a
	 * non-numeric field or an out-of-range pos therefore stops the remaining checks, and later
	 * entries keep their current visibility.
	 */
	protected void checkOptions() {
	
		try {
			boolean disableOutageeOpt = false;

			// contains("0") matches a '0' anywhere, so "10" also counts. Column 19 of the account
			// row selects which outage setting applies: 0 uses the electric outage getter, and 1
			// or 2 use the GW outage getter.
			if(Data.Account.AppSettings[0][3].contains("0")) { 
				disableOutageeOpt = true;
			} else if((Integer.parseInt(Data.Account.accountname[pos][19]) == 0
					&& Data.Account.appSettings.getEleOutageEnable() != 1)) {
				disableOutageeOpt = true;
			} else if((Integer.parseInt(Data.Account.accountname[pos][19]) == 2  
					|| Integer.parseInt(Data.Account.accountname[pos][19]) == 1)  
					&& Data.Account.appSettings.getGWOutageEnable() != 1) {
				disableOutageeOpt = true;
			} else if((Data.Account.accountname[pos][2].contains("INACTIVE")) 
					|| (Data.Account.accountname[pos][2].contains("NEW APPLICANT")) 
					|| (Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT"))) {
				disableOutageeOpt = true;
			}

			// The button's three companion views are hidden with it, so no label or icon is left
			// behind.
			if(disableOutageeOpt) {
				outagebutton.setVisibility(View.GONE);
				ImageView imagef= (ImageView)findViewById(R.id.outagebutton1);
				ImageView imagefff= (ImageView)findViewById(R.id.outagebutton3);
				TextView imageff= (TextView)findViewById(R.id.outagebutton2);
				imagef.setVisibility(View.GONE);
				imagefff.setVisibility(View.GONE);
				imageff.setVisibility(View.GONE);
			}

			boolean disableUsageOpt = false;
			// Usage is hidden when AppSettings[0][4] has a '0', or when usage graphs are off and
			// column 19 is 0. For example, with column 19 = "2" and getGWUsageEnable() = 0, the
			// second branch hides it.
			if(Data.Account.AppSettings[0][4].contains("0") || 
					(Data.Account.UsageGraphsEnabled == 0 && Integer.parseInt(Data.Account.accountname[pos][19]) == 0)) {
				disableUsageOpt = true;
			} else if((Integer.parseInt(Data.Account.accountname[pos][19]) == 2
					|| Integer.parseInt(Data.Account.accountname[pos][19]) == 1) 
					&& Data.Account.appSettings.getGWUsageEnable() != 1) {
				disableUsageOpt = true;
			}

			if(disableUsageOpt) {
				usagebutton.setVisibility(View.GONE);
				ImageView imagee= (ImageView)findViewById(R.id.usagebutton1);
				TextView imageee= (TextView)findViewById(R.id.usagebutton2);
				ImageView imageeee= (ImageView)findViewById(R.id.usagebutton3);
				imagee.setVisibility(View.GONE);
				imageee.setVisibility(View.GONE);
				imageeee.setVisibility(View.GONE);
			}

			// The alerts setting is parsed as an int here, unlike the substring test used for
			// outage and usage. A non-numeric value throws and ends all remaining checks.
			if((Integer.parseInt(Data.Account.AppSettings[0][6]) == 0)
					|| (Data.Account.AlertsEnabled == 0)) {
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg= (ImageView)findViewById(R.id.alertsbutton1);
				TextView imagegg= (TextView)findViewById(R.id.alertsbutton2);	
				ImageView imageggg= (ImageView)findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			} else if((Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE") ||
					(Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT")) ||
					(Data.Account.AlertsEnabled == 0))){	
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg= (ImageView)findViewById(R.id.alertsbutton1);
				TextView imagegg= (TextView)findViewById(R.id.alertsbutton2);	
				ImageView imageggg= (ImageView)findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}

			// Payment stays visible if either card or check payment is enabled. Only both flags at
			// 0 hide it.
			if(Data.Account.PaymentCCEnabled == 0 && Data.Account.PaymentECEnabled == 0) {
				paybutton.setVisibility(View.GONE);
				ImageView imagec= (ImageView)findViewById(R.id.paybutton1);
				TextView imagecc= (TextView)findViewById(R.id.paybutton2);	
				ImageView imageccc= (ImageView)findViewById(R.id.paybutton3);
				imagec.setVisibility(View.GONE);
				imagecc.setVisibility(View.GONE);	
				imageccc.setVisibility(View.GONE);
			}

			if(Data.Account.PaymentHistoryEnabled == 0) {
				payhisbutton.setVisibility(View.GONE);
				ImageView imaged= (ImageView)findViewById(R.id.payhisbutton1);
				TextView imagedd= (TextView)findViewById(R.id.payhisbutton2);		
				ImageView imageddd= (ImageView)findViewById(R.id.payhisbutton3);
				imaged.setVisibility(View.GONE);
				imagedd.setVisibility(View.GONE);		  
				imageddd.setVisibility(View.GONE);
			}

			if(Data.Account.billingHistory == 0) {
				billbutton.setVisibility(View.GONE);
				ImageView imageb= (ImageView)findViewById(R.id.billbutton1);
				TextView imagebb= (TextView)findViewById(R.id.billbutton2);	
				ImageView imagebbb= (ImageView)findViewById(R.id.billbutton3);
				imageb.setVisibility(View.GONE);
				imagebb.setVisibility(View.GONE);		
				imagebbb.setVisibility(View.GONE);	
			}

			// Hidden only when both the level and the budget billing parameters are 0.
			if(Data.Account.levelBlngParm==0 && Data.Account.budgetBlngParm==0) {
				levelizedbilling.setVisibility(View.GONE);
			}

			if(Data.Account.AccountProfileEnabled == 0)
				accountProfile.setVisibility(View.GONE);

			// Meter reading and estimated bill need the first character of account column 13,
			// trimmed and lowercased, to be 'a', so "A..." and " a..." both qualify. An empty
			// value there does not qualify.
			if((Data.Account.INT_COOPPARM_19 != 0) && (Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a")) 
					&& (Data.Account.MeterReadingEnabled != 0)) {
				meterRead.setVisibility(View.VISIBLE);
			} else {
				meterRead.setVisibility(View.GONE);
			}

			// The same row test as meter reading, gated by its own enable flag. The result is
			// applied both ways, so the entry reappears when the conditions hold.
			if((Data.Account.INT_COOPPARM_19 != 0) && (Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a")) 
					&& (Data.Account.EstimateBillEnabled != 0)) {
				estimatBill.setVisibility(View.VISIBLE);
			} else {
				estimatBill.setVisibility(View.GONE);
			}

			// Shown only when ENotificationFlag is 1 and a parameter pair fits. Example: with 105
			// = "E", 108 = "X", EBillParm = 1 and EDelinquentParm = 1, every term is false and the
			// entry stays. Changing EBillParm to 0 makes the last term true and hides it. The trim
			// lets " E " count as "E". A null parameter throws.
			if ((Data.Account.ENotificationFlag != 1) || 
					(!(Data.Account.SECONDPARM_105.trim().equals("E")) && !(Data.Account.SECONDPARM_108.trim().equals("E"))) 
					|| (Data.Account.EBillParm != 1 && Data.Account.EDelinquentParm != 1) 
					|| (!(Data.Account.SECONDPARM_105.trim().equals("E")) && Data.Account.EDelinquentParm != 1) 
					|| (!(Data.Account.SECONDPARM_108.trim().equals("E")) && Data.Account.EBillParm != 1)) {
				eNotifications.setVisibility(View.GONE);
			}

			// Needs the AutoPay flag on and at least one of the card or check options enabled.
			if(Data.Account.AutoPayFlag == 0 || (Data.Account.AutoPayCCEnabled == 0 && Data.Account.AutoPayECEnabled == 0) ) {
				autoPay.setVisibility(View.GONE);
			}

			// Hidden when both one-time pay methods are off, or, when at least one is on, when the
			// app-settings one-time flag is 0.
			if(Data.Account.OneTimePayCCEnabled == 0 && Data.Account.OneTimePayECEnabled == 0) {
				oneTimePay.setVisibility(View.GONE);
			} else if(Data.Account.appSettings.getOneTimePayFlag() == 0) {
				oneTimePay.setVisibility(View.GONE);
			}

			if(Data.Account.AccountLedgerEnabled == 0) {
				accountLedger.setVisibility(View.GONE);
			}

			// View-only arrangements need both getters to return exactly 1.
			if(Data.Account.appSettings.getInt_COOPPARM_14() != 1 || Data.Account.appSettings.getViewArrngmnts() != 1) {
				arrangements.setVisibility(View.GONE);
			}

			// Making arrangements needs all three parameter getters to return 1 and
			// getCheckLicense() to be true.
			if(Data.Account.appSettings.getInt_COOPPARM_14() != 1 || Data.Account.appSettings.getPaymntArrngmnts() != 1 || 
					Data.Account.appSettings.getParam619() != 1 || !Data.Account.appSettings.getCheckLicense()) {
				paymentArrangements.setVisibility(View.GONE);
			}
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * Hides only the seven buttons and the meter-reading entry, not their companion views. The
	 * options toggle pairs it with clearOptionTextImage.
	 */
	protected void optionsGone()
	{
		accbutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);	
		alertsbutton.setVisibility(View.GONE);
		meterRead.setVisibility(View.GONE);
	}
	
	/**********************************************************     ACTION BAR     *********************************************************************/
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		// The numeric version decides which menu resource is inflated. Only the resource for
		// versions below 3.0 also gets the custom background from MenuBgrdColor.
		if(Data.Account.osVersion <3.0)
		{
			inflater.inflate(R.menu.menu, menu);
			MenuBgrdColor mnBgr = new MenuBgrdColor();
			mnBgr.setMenuBackground(this);
		}
		else
			inflater.inflate(R.menu.menu_large, menu);
		return true;
	}
	
	/**
	 * Hides the first nine items, indexes 0 to 8, every time the menu is prepared. Whichever menu
	 * resource was inflated must hold at least nine items, or getItem fails for the missing index.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem item7=menu.getItem(6);
		item7.setVisible(false);

		MenuItem item6=menu.getItem(5);
		item6.setVisible(false);

		MenuItem item4=menu.getItem(3);
		item4.setVisible(false);

		MenuItem item5=menu.getItem(4);
		item5.setVisible(false);

		MenuItem item3=menu.getItem(2);
		item3.setVisible(false);

		MenuItem item2=menu.getItem(1);
		item2.setVisible(false);

		MenuItem item1=menu.getItem(0);
		item1.setVisible(false);

		MenuItem item8=menu.getItem(7);
		item8.setVisible(false);


		MenuItem item9=menu.getItem(8);
		item9.setVisible(false);

		// Returning true still lets the menu be displayed, even though the items hidden above are
		// not shown.
		return true;
	}

}
