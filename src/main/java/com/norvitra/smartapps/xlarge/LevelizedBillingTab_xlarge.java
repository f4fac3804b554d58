/*
 * Builds a two-tab billing screen for one account, with one tab running LevelizedBilling_xlarge
 * and the other BudgetBilling_xlarge. onCreate reads the account extras from the launching intent
 * and copies them into TabActvtsMngr statics, a map for NavigationListener, and the extras of each
 * tab intent. It then picks the starting tab from Data.Account's billing parameters and lays out
 * the side menu for the current orientation. Every menu view is wired to one shared
 * NavigationListener, and checkOptions hides the entries that the account or app settings turn
 * off. In portrait the options button toggles the menu using the show flag; in landscape the menu
 * stays open. onConfigurationChanged reruns the two orientation layouts, and each of them calls
 * checkOptions again.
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
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.TabActvtsMngr;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.NavigationListener;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.HashMap;

/**
 * Hosts the two billing tabs and the side menu. It fills the TabActvtsMngr statics (accL, accno,
 * mbrsep, pos, levelizedBillData, setLocations) and the inherited intntValues and app_Preferences,
 * so code reached through the superclass sees this account's context.
 */
public class LevelizedBillingTab_xlarge extends TabActvtsMngr {
	/**
	 * setLocations holds the "prefLocations" preference and setProfile holds the "ProfileName"
	 * preference. Either one is null when its key was never stored.
	 */
	public String setLocations,setProfile;
	/**
	 * accL, accno, mbrsep and levelizedBillData come from the launching intent's extras and are
	 * passed unchanged to both tab intents. mbrsep is also the text shown in the banner's account
	 * field.
	 */
	String mtrReadDtls,eBillData,accountInfo,levelizedBillData,hrdwrId,
	mbrsep, accL, accno;
	AlertBoxes alBoxes;
	/**
	 * width and height are the display size in pixels, read once in onCreate, and width > height
	 * is treated as landscape. pos is the row of Data.Account.accountname that checkOptions reads,
	 * and it stays 0 when the intent has no extras.
	 */
	int height,width,pos;
	SharedPreferences app_Preferences;
	/**
	 * Key-value copy of the account extras plus "hrdwrId". It is built before NavigationListener
	 * is constructed because the listener receives it at construction, and it is also stored in
	 * the superclass.
	 */
	HashMap<String, Object> intntValues;
	/**
	 * show is true while the portrait menu is collapsed, so the next options tap expands it.
	 * potrait records the last chosen orientation, and visibleOptionTextImage reads it together
	 * with archosRes.
	 */
	boolean show,potrait;
	RelativeLayout.LayoutParams parms2;
	/**
	 * Display density. A dp value times scale gives pixels; for example 222 dp at density 1.5 is
	 * 333 px.
	 */
	float scale;
	/**
	 * Scroll view holding the side menu. Portrait hides it with INVISIBLE, which keeps its space,
	 * while the options toggle uses GONE, which frees the space.
	 */
	ScrollView backbackground;
	/**
	 * Clickable menu rows. checkOptions decides which of them stay visible for the current
	 * account, and setArchosUi resizes them.
	 */
	RelativeLayout meterRead, estimatBill, accountProfile, autoPay,
	eNotifications, oneTimePay,levelizedbilling,accountLedger,arrangements,paymentArrangements;
	/**
	 * Vertical navigation buttons. In portrait the options button shows and hides the seven below
	 * it.
	 */
	Button optionsbutton,accbutton,billbutton,paybutton,payhisbutton,usagebutton,outagebutton,alertsbutton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the enotificationstab layout. Every id looked up below must exist in it, because
		// findViewById returns null for a missing id.
		setContentView(R.layout.enotificationstab);
		// Keeps the soft keyboard closed when this screen opens.
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		try {
			// Only exceptions thrown on this thread reach this handler. They are logged and then
			// passed on to the default handler.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
	            @Override
				public void uncaughtException(Thread thread, Throwable ex) {
					// The tag and message are fixed, so the stack trace in ex is what identifies
					// the failure.
					Log.e("Alerts...", "Errror", ex);
					// A default handler may not be installed. Without one the crash stops after
					// logging.
					if (defaultHandler != null) {
						defaultHandler.uncaughtException(thread, ex);
					}
				}
			});
		} catch (SecurityException e1) {
			// If the handler cannot be installed, setup continues and the thread keeps its
			// existing handler.
			Log.getStackTraceString(e1);
		}
		
		
		Data.Account.fromAcctList = false;
		// Screen marker kept in static Data.Account state. It is assigned 15 further down, so 15
		// is the value that holds once onCreate finishes.
		Data.Account.currentActivity = 13;
		Bundle extras = getIntent().getExtras();
		// With no extras, every string field stays null and pos stays 0, so checkOptions reads row
		// 0 of accountname.
		if (extras != null) {
			accL = extras.getString("AccountList"); 
			accno = extras.getString("AccountNo"); 
			mbrsep = extras.getString("mbrsep"); 
			pos = extras.getInt("position");
			levelizedBillData = extras.getString("levelizedBillData");	
				
		}
		// These are class-wide statics, so whichever screen ran onCreate last decides what every
		// other reader of TabActvtsMngr sees.
		TabActvtsMngr.accL=accL;
		TabActvtsMngr.accno=accno;
		TabActvtsMngr.mbrsep=mbrsep;
		TabActvtsMngr.pos=pos;
		TabActvtsMngr.levelizedBillData=levelizedBillData;		
		
		// intent intilizations amd put values
		
				new UtilMethods();
				// pos is boxed to Integer when it goes into this Object map.
				intntValues = new HashMap<String, Object>();
				intntValues.put("AccountList", accL);
				intntValues.put("AccountNo", accno);
				intntValues.put("mbrsep", mbrsep);
				intntValues.put("position", pos);
				intntValues.put("levelizedBillData", levelizedBillData);
				
				
				alBoxes = new AlertBoxes();
				
				Data.Account.fromAcctList = false;
				Data.Account.currentActivity = 15;

				// getWidth and getHeight give the pixel size for the current rotation. For example
				// 1280x800 gives width > height, so the landscape path is taken.
				Display d = getWindowManager().getDefaultDisplay();
				width = d.getWidth();
				height = d.getHeight();

				
				backbackground = (ScrollView) findViewById(R.id.backfillbutton);
				backbackground.setVerticalScrollBarEnabled(false);
				backbackground.setHorizontalScrollBarEnabled(false);
				// An alpha of 230 out of 255 leaves the menu background about 90% opaque.
				backbackground.getBackground().setAlpha(230);

				// Populate the top banner once for all the tabs
				
				TextView labelname = (TextView) findViewById(R.id.accountname);
				labelname.setText("Levelized Billing");
				//Archos
				scale = getResources().getDisplayMetrics().density;
				// With archosRes set, the banner title gets a left margin of 222 dp, which is 444
				// px at density 2.0.
				if(Data.Account.archosRes){
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelname.getLayoutParams();
					params.leftMargin = (int) (222 * scale);
					labelname.setLayoutParams(params);
				}

				TextView acct = (TextView) findViewById(R.id.accountno);
				acct.setText(mbrsep);
				
				getResources();
				// Declared final so the tab-change listener below can read it.
				final TabHost tabHost = getTabHost(); // The activity TabHost
				TabHost.TabSpec spec; // Reusable TabSpec for each tab

				
				// Creating LevelizedBilling_xlarge tab

				
				
				Intent i1 = new Intent().setClass(this, LevelizedBilling_xlarge.class);
				i1.putExtra("AccountList", accL);
				i1.putExtra("mbrsep", mbrsep);
				i1.putExtra("AccountNo", accno);
				i1.putExtra("position", pos);
				i1.putExtra("levelizedBillData", levelizedBillData);
				// The tag string is both the tab id passed to newTabSpec and the label drawn by
				// createTabView.
				String tag = "Levelized Billing";

				View tabview = createTabView(tabHost.getContext(), tag);

				// Uses the inflated custom view as the tab indicator instead of a plain text
				// label.
				spec = tabHost.newTabSpec(tag).setIndicator(tabview).setContent(i1);
				tabHost.addTab(spec);
				

				// Creating BudgetBilling_xlarge tab
				Intent i2 = new Intent().setClass(this, BudgetBilling_xlarge.class);
				i2.putExtra("AccountList", accL);
				i2.putExtra("mbrsep", mbrsep);
				i2.putExtra("AccountNo", accno);
				i2.putExtra("position", pos);
				i2.putExtra("levelizedBillData", levelizedBillData);
				tag = "Budget Billing";

				tabview = createTabView(tabHost.getContext(), tag);

				spec = tabHost.newTabSpec(tag).setIndicator(tabview).setContent(i2);
				tabHost.addTab(spec);
				
				
				
				// Both indicators get a fixed width of 400 raw pixels, not scaled by density.
				// Indexes 0 and 1 depend on the levelized tab being added before the budget tab.
				tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = 400;
				tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = 400;
						

				// Black marks the selected tab and #1A5884 the unselected one, so tab 0 starts
				// black to match setCurrentTab(0).
				tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
				tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884")); 
				
				tabHost.setCurrentTab(0);
				// If levelBlngParm is 0, the levelized tab is hidden and the budget tab becomes
				// selected and black. Otherwise, if budgetBlngParm is 0, the budget tab is hidden.
				// When both are 0 the first branch wins and only budget billing shows; when
				// neither is 0 both tabs stay.
				if(Data.Account.levelBlngParm == 0){
					tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
					tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
					tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
					tabHost.setCurrentTab(1);
				}else if(Data.Account.budgetBlngParm == 0){
					tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
					tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
					tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
					tabHost.setCurrentTab(0);
				}
				
				
				// On every tab switch, all indicators, including hidden ones, are first reset to
				// the unselected colour, and then the current tab is painted black.
				tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
					
					@Override
					public void onTabChanged(String tabId) {
						for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)    
				        {     
				            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884")); 
				         }      
						tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000")); 
					}
				});

				// Reads the app-wide default preferences, the same store that is handed to the
				// superclass further down.
				app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
				setLocations = app_Preferences.getString("prefLocations", null);

				setProfile = app_Preferences.getString("ProfileName", null);

				// When a saved location exists, it is copied into Data.Account.locationDetails and
				// callGetLocation keeps its current value. When none is saved, callGetLocation is
				// forced to true.
				if (setLocations != null) {
					Data.Account.locationDetails = setLocations;
					if (Data.Account.callGetLocation) {
						Data.Account.callGetLocation = true;
					} else {
						Data.Account.callGetLocation = false;
					}

				} else {
					Data.Account.callGetLocation = true;
				}

				hrdwrId = android.provider.Settings.System.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);
				
				// The orientation comes from the pixel size, so a square display counts as
				// portrait. Both layout helpers look up the views they need themselves, because at
				// this point the button fields are still unassigned.
				if(width > height){
		            potrait=false;
		            changeOrientationLayoutLandscape();
		         }else{
		            potrait=true;
		             changeOrientationLayoutPortrait();
		         }
				 // An exception here is caught without action, so any views after the failing line
				 // get no listener while the rest of onCreate continues.
				 try{
						 optionsbutton=(Button) findViewById(R.id.options);
		                 accbutton=(Button)findViewById(R.id.accbutton);
		                 billbutton=(Button)findViewById(R.id.billbutton);
		                 paybutton=(Button)findViewById(R.id.paybutton);
		                 payhisbutton=(Button)findViewById(R.id.payhisbutton);
		                 usagebutton=(Button)findViewById(R.id.usagebutton);
		                 outagebutton=(Button)findViewById(R.id.outagebutton);
		                 alertsbutton=(Button)findViewById(R.id.alertsbutton);
		                 
		                 Button home=(Button)findViewById(R.id.home);
		                 Button signout=(Button)findViewById(R.id.signout);

		                 //Horizontal Navigation Buttons
		                 meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
		                 estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
		                 accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
		                 eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
		                 autoPay=(RelativeLayout)findViewById(R.id.autoPay);

		                 levelizedbilling = (RelativeLayout)findViewById(R.id.levelizedBilling);
		                 oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
		                 // Gives the levelized billing row the button drawable. Both orientation
		                 // branches below set the same drawable again.
		                 levelizedbilling.setBackgroundResource(R.drawable.button);
		                 
		                 accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
		                 arrangements=(RelativeLayout)findViewById(R.id.arrangements);
		                 paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
		                 
		                 
		                 
		                 
		                 // The device id goes into the map before NavigationListener is created,
		                 // because the listener is handed the map in its constructor.
		                 String deviceId = android.provider.Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		                 intntValues.put("hrdwrId", deviceId);
		                 // Shares the map, the preferences and the saved locations with the
		                 // superclass, through an instance field and statics.
		                 super.intntValues=intntValues;
		                 super.app_Preferences = app_Preferences;
		                 TabActvtsMngr.setLocations = setLocations;
		                 // One listener instance serves every button and row below, together with
		                 // this activity and the map.
		                 NavigationListener NavBarListener = new NavigationListener(this, intntValues);
		                 
		                 accbutton.setOnClickListener(NavBarListener);
		                 billbutton.setOnClickListener(NavBarListener);
		                 paybutton.setOnClickListener(NavBarListener);
		                 payhisbutton.setOnClickListener(NavBarListener);
		                 usagebutton.setOnClickListener(NavBarListener);
		                 outagebutton.setOnClickListener(NavBarListener);
		                 alertsbutton.setOnClickListener(NavBarListener);

		                 //Horizontal Navigation Buttons
		                 meterRead.setOnClickListener(NavBarListener);
		                 estimatBill.setOnClickListener(NavBarListener);
		                 accountProfile.setOnClickListener(NavBarListener);
		                 arrangements.setOnClickListener(NavBarListener);
		                 autoPay.setOnClickListener(NavBarListener);
		                 eNotifications.setOnClickListener(NavBarListener);
		                 oneTimePay.setOnClickListener(NavBarListener);
		                 accountLedger.setOnClickListener(NavBarListener);
		                 paymentArrangements.setOnClickListener(NavBarListener);
		                 
		                 home.setOnClickListener(NavBarListener);
		                 signout.setOnClickListener(NavBarListener);

				 }catch(Exception e){}
				
				// Landscape keeps the menu open and disables the options button. Portrait enables
				// the button, hides the option images and labels, and sets show so the first tap
				// expands the menu.
				if(width>height){
					levelizedbilling.setBackgroundResource(R.drawable.button);
					backbackground.setVisibility(View.VISIBLE);
					optionsbutton.setEnabled(false);
		        }else{
		        	optionsbutton.setEnabled(true);
		        	clearOptionTextImage();
		             show=true;  
		        }
				
				// In portrait the seven navigation buttons start hidden. A square display takes
				// the else branch, so its buttons keep whatever visibility the portrait layout
				// gave them.
				if(width<height){
					levelizedbilling.setBackgroundResource(R.drawable.button);
					
					accbutton.setVisibility(View.GONE);
				    billbutton.setVisibility(View.GONE);
				    paybutton.setVisibility(View.GONE);
				    payhisbutton.setVisibility(View.GONE);
				    usagebutton.setVisibility(View.GONE);
				    outagebutton.setVisibility(View.GONE);
				    alertsbutton.setVisibility(View.GONE);
			     }else{
			    	 levelizedbilling.setBackgroundResource(R.drawable.button);
			     }
				try{
					
					  // Re-applies the option rules after the visibility changes above, so entries
					  // the account cannot use do not stay shown.
					  checkOptions();
				 }catch(Exception e){}
				

				// Toggles the portrait menu. When show is true, everything is made visible and
				// checkOptions then hides what is disabled; otherwise the menu collapses. The flag
				// flips on each tap.
				optionsbutton.setOnClickListener(new View.OnClickListener() {
		             @Override
		             public void onClick(View v) {
		                 if(show){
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
		        			 // Must run after the blanket VISIBLE calls above; without it, options
		        			 // disabled for this account would reappear when the menu expands.
		        			 checkOptions();
		        			 show=false;
		        		}else{
		        			  // Collapsing needs all three calls. optionsGone hides the buttons
		        			  // and the meter row, clearOptionTextImage hides their companion
		        			  // images and labels, and the menu container is set GONE.
		        			  optionsGone();
		        			  clearOptionTextImage();
		        			  backbackground.setVisibility(View.GONE);
		        			  show=true;
		        		}
		            } 
				 });
	}
	
     
     /**
      * Landscape layout. It anchors the account info to the right of menulayout, looks the views
      * up again, shows every navigation button and its images, then lets checkOptions hide the
      * disabled ones. The archosRes size overrides are applied last.
      */
     private void changeOrientationLayoutLandscape(){
    	 	 optionsbutton=(Button) findViewById(R.id.options);
    	 	 RelativeLayout accountInfoLayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
    	 	 RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
             Params.addRule(RelativeLayout.RIGHT_OF,R.id.menulayout);
    		 optionsbutton=(Button) findViewById(R.id.options);
    		 accbutton=(Button)findViewById(R.id.accbutton);
    		 billbutton=(Button)findViewById(R.id.billbutton);
    		 paybutton=(Button)findViewById(R.id.paybutton);
    		 payhisbutton=(Button)findViewById(R.id.payhisbutton);
    		 usagebutton=(Button)findViewById(R.id.usagebutton);
    		 outagebutton=(Button)findViewById(R.id.outagebutton);
    		 alertsbutton=(Button)findViewById(R.id.alertsbutton);
             meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
        	 estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
        	 eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
        	 autoPay=(RelativeLayout)findViewById(R.id.autoPay);
        	 accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
        	 arrangements=(RelativeLayout)findViewById(R.id.arrangements);
        	 paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
		 	 levelizedbilling = (RelativeLayout)findViewById(R.id.levelizedBilling);
			 oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
			 accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
        	 // Reads the backbackground field, which onCreate assigns before this method is first
        	 // called. This method therefore cannot run any earlier in onCreate.
        	 backbackground.setVisibility(View.VISIBLE);
		 	 accbutton.setVisibility(View.VISIBLE);
        	 billbutton.setVisibility(View.VISIBLE);
        	 paybutton.setVisibility(View.VISIBLE);
        	 payhisbutton.setVisibility(View.VISIBLE);
        	 usagebutton.setVisibility(View.VISIBLE);
        	 outagebutton.setVisibility(View.VISIBLE);
        	 alertsbutton.setVisibility(View.VISIBLE);
        	 meterRead.setVisibility(View.VISIBLE);
        	 
        	 visibleOptionTextImage();
        	 // Runs after everything was made visible, so its hide rules win.
        	 checkOptions();
			    
			  if(Data.Account.archosRes){
					
					// Applied after visibility is settled, because setArchosUi hides the *3 images
					// and the row arrows that visibleOptionTextImage has just shown.
					setArchosUi();
				}
        	 
        	 // The landscape menu is always open, so the options toggle is switched off.
        	 optionsbutton.setEnabled(false);
	 }
     /**
      * Portrait layout. It removes the side-by-side anchoring, hides the navigation buttons, the
      * meter row and the menu container, and enables the options button so the user can open the
      * menu.
      */
     private void changeOrientationLayoutPortrait(){
    	 
    	 optionsbutton=(Button) findViewById(R.id.options);
    	 clearOptionTextImage();
    	 checkOptions();
    	 RelativeLayout accountInfoLayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
    	 RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
         // An anchor id of 0 removes the RIGHT_OF rule, so the account info no longer sits beside
         // the menu. setLayoutParams is then called to apply the change.
         Params.addRule(RelativeLayout.RIGHT_OF,0);
         accountInfoLayout.setLayoutParams(Params);

		 optionsbutton=(Button) findViewById(R.id.options);
		 accbutton=(Button)findViewById(R.id.accbutton);
		 billbutton=(Button)findViewById(R.id.billbutton);
		 paybutton=(Button)findViewById(R.id.paybutton);
		 payhisbutton=(Button)findViewById(R.id.payhisbutton);
		 usagebutton=(Button)findViewById(R.id.usagebutton);
		 outagebutton=(Button)findViewById(R.id.outagebutton);
		 alertsbutton=(Button)findViewById(R.id.alertsbutton);
		 meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
    	 estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
    	 eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
    	 autoPay=(RelativeLayout)findViewById(R.id.autoPay);
    	 accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
		 levelizedbilling = (RelativeLayout)findViewById(R.id.levelizedBilling);
		 oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
		 accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
		 arrangements=(RelativeLayout)findViewById(R.id.arrangements);
		 paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
		    accbutton.setVisibility(View.GONE);
		    billbutton.setVisibility(View.GONE);
		    paybutton.setVisibility(View.GONE);
		    payhisbutton.setVisibility(View.GONE);
		    usagebutton.setVisibility(View.GONE);
		    outagebutton.setVisibility(View.GONE);
		    alertsbutton.setVisibility(View.GONE);
		    meterRead.setVisibility(View.GONE);
		    // INVISIBLE rather than GONE, so the menu container keeps its space in the layout
		    // while hidden.
		    backbackground.setVisibility(View.INVISIBLE);
     	    optionsbutton.setEnabled(true);	 
     	    
     	   if(Data.Account.archosRes){
					
					setArchosUi();
				}
     	    
     	    // Resets the toggle so the next options tap expands the menu.
     	    show=true;
    }
    /**
     * Shows the *1 images and *2 labels of the seven navigation buttons. The *3 images show too,
     * except when archosRes is set in portrait. The buttons themselves are not touched, so callers
     * follow with checkOptions to hide the views of disabled options again.
     */
    protected void visibleOptionTextImage(){
  	  ImageView imagea=(ImageView)findViewById(R.id.accbutton1);
  	  ImageView imageb=(ImageView)findViewById(R.id.billbutton1);
  	  ImageView imagec=(ImageView)findViewById(R.id.paybutton1);
  	  ImageView imaged=(ImageView)findViewById(R.id.payhisbutton1);
  	  ImageView imagee=(ImageView)findViewById(R.id.usagebutton1);
  	  ImageView imagef=(ImageView)findViewById(R.id.outagebutton1);
  	  ImageView imageg=(ImageView)findViewById(R.id.alertsbutton1);
    	  
        ImageView imageaaa=(ImageView)findViewById(R.id.accbutton3);
		  ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
		  ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
		  ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
		  ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);
		  ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);
		  ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
        
  	  TextView imageaa=(TextView)findViewById(R.id.accbutton2);
  	  TextView imagebb=(TextView)findViewById(R.id.billbutton2);
  	  TextView imagecc=(TextView)findViewById(R.id.paybutton2);
  	  TextView imagedd=(TextView)findViewById(R.id.payhisbutton2);
  	  TextView imageee=(TextView)findViewById(R.id.usagebutton2);
  	  TextView imageff=(TextView)findViewById(R.id.outagebutton2);
  	  TextView imagegg=(TextView)findViewById(R.id.alertsbutton2);
	  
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
	// Example: with archosRes set and potrait true, the *3 images become GONE. With archosRes set
	// in landscape they are shown here, and setArchosUi hides them again afterwards.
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
   * Hides all 21 companion views of the seven navigation buttons (seven *1 images, seven *3 images
   * and seven *2 labels) and the meter reading row. The buttons themselves are left as they are.
   */
  private void clearOptionTextImage(){
	  
	  ImageView imagea=(ImageView)findViewById(R.id.accbutton1);
	  ImageView imageb=(ImageView)findViewById(R.id.billbutton1);
	  ImageView imagec=(ImageView)findViewById(R.id.paybutton1);
	  ImageView imaged=(ImageView)findViewById(R.id.payhisbutton1);
	  ImageView imagee=(ImageView)findViewById(R.id.usagebutton1);
	  ImageView imagef=(ImageView)findViewById(R.id.outagebutton1);
	  ImageView imageg=(ImageView)findViewById(R.id.alertsbutton1);
	  

      ImageView imageaaa=(ImageView)findViewById(R.id.accbutton3);
		  ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
		  ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
		  ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
		  ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);
		  ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);
		  ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
      
	  
	  TextView imageaa=(TextView)findViewById(R.id.accbutton2);
	  TextView imagebb=(TextView)findViewById(R.id.billbutton2);
	  TextView imagecc=(TextView)findViewById(R.id.paybutton2);
	  TextView imagedd=(TextView)findViewById(R.id.payhisbutton2);
	  TextView imageee=(TextView)findViewById(R.id.usagebutton2);
	  TextView imageff=(TextView)findViewById(R.id.outagebutton2);
	  TextView imagegg=(TextView)findViewById(R.id.alertsbutton2);
	  
	  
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
	  
	  // A local meterRead looked up fresh, shadowing the field of the same name. It refers to the
	  // same view id.
	  RelativeLayout meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
      meterRead.setVisibility(View.GONE);
	
}

   /**
    * Inflates the tabs_bg layout with no parent and sets its label. It is static and uses only the
    * given context, and the TabHost attaches the view when the tab spec is added.
    */
   private static View createTabView(final Context context, final String text) {    	
	   View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);    	
	   TextView tv = (TextView) view.findViewById(R.id.tabsText);    
	   tv.setText(text);    
	   return view;
	   }
   
   /**
    * Resizes the side menu for archosRes screens. It sets a 200 dp width on the menu, the options
    * button and every button and row, a 60 dp left margin and 16 sp text on the labels, and 20 sp
    * text on the options button, then hides the *3 images and all row arrows. It reads the view
    * fields, so they must be assigned first, as both layout methods do.
    */
   public void setArchosUi(){
		// Recomputes the density locally, shadowing the field. For example, density 2.0 turns 200
		// dp into 400 px and 60 dp into 120 px.
		float scale = getResources().getDisplayMetrics().density;
		RelativeLayout bannerlayout=(RelativeLayout)findViewById(R.id.menulayout);
		// Printed to standard output, which on the platform ends up in logcat.
		System.out.println("relLayoutOfMenuBar created..");
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bannerlayout.getLayoutParams();
		params1.width = (int) (200 * scale);
		bannerlayout.setLayoutParams(params1);
		System.out.println("relLayoutOfMenuBar layout sett..");
		
		TextView accbutton2 = (TextView)findViewById(R.id.accbutton2);
		TextView billbutton2 = (TextView)findViewById(R.id.billbutton2);
		TextView paybutton2 = (TextView)findViewById(R.id.paybutton2);
		TextView payhisbutton2 = (TextView)findViewById(R.id.payhisbutton2);
		TextView usagebutton2 = (TextView)findViewById(R.id.usagebutton2);
		TextView outagebutton2 = (TextView)findViewById(R.id.outagebutton2);
		TextView alertsbutton2 = (TextView)findViewById(R.id.alertsbutton2);
		
		TextView view = (TextView)findViewById(R.id.meterText);
		TextView view1 = (TextView)findViewById(R.id.estBilText);
		TextView view2 = (TextView)findViewById(R.id.acctPrfllText);
		TextView view3 = (TextView)findViewById(R.id.eNotificationsText);
		TextView view4 = (TextView)findViewById(R.id.autoPayText);
		
		// The int cast truncates; for example 200 * 1.33 = 266.0 gives 266 px.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionsbutton.getLayoutParams();
		params.width = (int) (200 * scale);
		optionsbutton.setLayoutParams(params);
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) accbutton.getLayoutParams();
		params2.width = (int) (200 * scale);
		accbutton.setLayoutParams(params2);
		
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) accbutton2.getLayoutParams();
		params3.leftMargin = (int) (60 * scale);
		accbutton2.setLayoutParams(params3);
		accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) billbutton.getLayoutParams();
		params4.width = (int) (200 * scale);
		billbutton.setLayoutParams(params4);
		
		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) billbutton2.getLayoutParams();
		params5.leftMargin = (int) (60 * scale);
		billbutton2.setLayoutParams(params5);
		billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) paybutton.getLayoutParams();
		params6.width = (int) (200 * scale);
		paybutton.setLayoutParams(params6);
		
		RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) paybutton2.getLayoutParams();
		params7.leftMargin = (int) (60 * scale);
		paybutton2.setLayoutParams(params7);
		paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) payhisbutton.getLayoutParams();
		params8.width = (int) (200 * scale);
		payhisbutton.setLayoutParams(params8);
		
		RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) payhisbutton2.getLayoutParams();
		params9.leftMargin = (int) (60 * scale);
		payhisbutton2.setLayoutParams(params9);
		payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) usagebutton.getLayoutParams();
		params10.width = (int) (200 * scale);
		usagebutton.setLayoutParams(params10);
		
		RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) usagebutton2.getLayoutParams();
		params11.leftMargin = (int) (60 * scale);
		usagebutton2.setLayoutParams(params11);
		usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) outagebutton.getLayoutParams();
		params12.width = (int) (200 * scale);
		outagebutton.setLayoutParams(params12);
		
		RelativeLayout.LayoutParams params13 = (RelativeLayout.LayoutParams) outagebutton2.getLayoutParams();
		params13.leftMargin = (int) (60 * scale);
		outagebutton2.setLayoutParams(params13);
		outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams) alertsbutton.getLayoutParams();
		params14.width = (int) (200 * scale);
		alertsbutton.setLayoutParams(params14);
		
		RelativeLayout.LayoutParams params15 = (RelativeLayout.LayoutParams) alertsbutton2.getLayoutParams();
		params15.leftMargin = (int) (60 * scale);
		alertsbutton2.setLayoutParams(params15);
		alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams) meterRead.getLayoutParams();
		params16.width = (int) (200 * scale);
		meterRead.setLayoutParams(params16);
		
		TextView mtrText = (TextView)findViewById(R.id.meterText);
		RelativeLayout.LayoutParams params17 = (RelativeLayout.LayoutParams) mtrText.getLayoutParams();
		params17.leftMargin = (int) (60 * scale);
		mtrText.setLayoutParams(params17);
		mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params18 = (RelativeLayout.LayoutParams) estimatBill.getLayoutParams();
		params18.width = (int) (200 * scale);
		estimatBill.setLayoutParams(params18);
		
		TextView estBilTxt = (TextView)findViewById(R.id.estBilText);
		RelativeLayout.LayoutParams params19 = (RelativeLayout.LayoutParams) estBilTxt.getLayoutParams();
		params19.leftMargin = (int) (60 * scale);
		estBilTxt.setLayoutParams(params19);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params20 = (RelativeLayout.LayoutParams) accountProfile.getLayoutParams();
		params20.width = (int) (200 * scale);
		accountProfile.setLayoutParams(params20);
		
		TextView acctPrfllTxt = (TextView)findViewById(R.id.acctPrfllText);
		RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams) acctPrfllTxt.getLayoutParams();
		params21.leftMargin = (int) (60 * scale);
		acctPrfllTxt.setLayoutParams(params21);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams) eNotifications.getLayoutParams();
		params22.width = (int) (200 * scale);
		eNotifications.setLayoutParams(params22);
		
		TextView eNotificationsTxt = (TextView)findViewById(R.id.eNotificationsText);
		RelativeLayout.LayoutParams params23 = (RelativeLayout.LayoutParams) eNotificationsTxt.getLayoutParams();
		params23.leftMargin = (int) (60 * scale);
		eNotificationsTxt.setLayoutParams(params23);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params24 = (RelativeLayout.LayoutParams) autoPay.getLayoutParams();
		params24.width = (int) (200 * scale);
		autoPay.setLayoutParams(params24);
		
		TextView autoPayTxt = (TextView)findViewById(R.id.autoPayText);
		RelativeLayout.LayoutParams params25 = (RelativeLayout.LayoutParams) autoPayTxt.getLayoutParams();
		params25.leftMargin = (int) (60 * scale);
		autoPayTxt.setLayoutParams(params25);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params26 = (RelativeLayout.LayoutParams) oneTimePay.getLayoutParams();
		params26.width = (int) (200 * scale);
		oneTimePay.setLayoutParams(params26);
		
		TextView oneTimePayTxt = (TextView)findViewById(R.id.oneTimePayText);
		RelativeLayout.LayoutParams params27 = (RelativeLayout.LayoutParams) oneTimePayTxt.getLayoutParams();
		params27.leftMargin = (int) (60 * scale);
		oneTimePayTxt.setLayoutParams(params27);
		oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params28 = (RelativeLayout.LayoutParams) levelizedbilling.getLayoutParams();
		params28.width = (int) (200 * scale);
		levelizedbilling.setLayoutParams(params28);
		
		TextView levBilngTxt = (TextView)findViewById(R.id.levelizedBillingText);
		RelativeLayout.LayoutParams params29 = (RelativeLayout.LayoutParams) levBilngTxt.getLayoutParams();
		params29.leftMargin = (int) (60 * scale);
		levBilngTxt.setLayoutParams(params29);
		levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params30 = (RelativeLayout.LayoutParams) accountLedger.getLayoutParams();
		params30.width = (int) (200 * scale);
		accountLedger.setLayoutParams(params30);
		
		TextView accountLedgerTxt = (TextView)findViewById(R.id.Accountledgertext);
		RelativeLayout.LayoutParams params31 = (RelativeLayout.LayoutParams) accountLedgerTxt.getLayoutParams();
		params31.leftMargin = (int) (60 * scale);
		accountLedgerTxt.setLayoutParams(params31);
		accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params32 = (RelativeLayout.LayoutParams) arrangements.getLayoutParams();
		params32.width = (int) (200 * scale);
		arrangements.setLayoutParams(params32);
		
		TextView arrangementsTxt = (TextView)findViewById(R.id.arrangementsText);
		RelativeLayout.LayoutParams params33 = (RelativeLayout.LayoutParams) arrangementsTxt.getLayoutParams();
		params33.leftMargin = (int) (60 * scale);
		arrangementsTxt.setLayoutParams(params33);
		arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params34 = (RelativeLayout.LayoutParams) paymentArrangements.getLayoutParams();
		params34.width = (int) (200 * scale);
		paymentArrangements.setLayoutParams(params34);
		
		TextView paymentArrangementsTxt = (TextView)findViewById(R.id.paymentArrangementsText);
		RelativeLayout.LayoutParams params35 = (RelativeLayout.LayoutParams) paymentArrangementsTxt.getLayoutParams();
		params35.leftMargin = (int) (60 * scale);
		paymentArrangementsTxt.setLayoutParams(params35);
		paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		ImageView imageaaa=(ImageView)findViewById(R.id.accbutton3);
		ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
		ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
		ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
		ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);
		ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);
		ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
		
		ImageView mtrImg = (ImageView)findViewById(R.id.mterArrow);
		ImageView estImg = (ImageView)findViewById(R.id.estBilArrow);
		ImageView acctPrflImg = (ImageView)findViewById(R.id.acctPrflArrow);
		ImageView enotImg = (ImageView)findViewById(R.id.eNotificationsArrow);
		ImageView autoPayImg = (ImageView)findViewById(R.id.autoPayArrow);
		ImageView levBlngImg = (ImageView)findViewById(R.id.levelizedBillingArrow);
		ImageView oneTimeImg = (ImageView)findViewById(R.id.oneTimePayArrow);
		ImageView accountLedgerImg = (ImageView)findViewById(R.id.AccountLedgerArrow);
		ImageView arrangmentsImg = (ImageView)findViewById(R.id.arrangementsArrow);
		ImageView paymentArrangementsImg = (ImageView)findViewById(R.id.paymentArrangementsArrow);
		
		 // Arrows and *3 images are hidden here in both orientations, whatever
		 // visibleOptionTextImage set before.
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
    * Runs every menu visibility rule against the account at row pos of Data.Account.accountname.
    * The whole body sits in one try, so the first exception stops all later rules without notice.
    * That covers a non-numeric field in parseInt, a missing row or column, or a null view.
    * Options after that point keep whatever visibility they already had. Most rules only hide;
    * meter reading and estimate bill are the only ones this method also sets back to VISIBLE.
    */
   protected void checkOptions(){
	   try{

          // Outage option. The four conditions are tried in order, and the first one that matches
          // disables it. Column 19 of the account row is parsed as an int, and its values 0, 1 and
          // 2 each select a different settings flag.
          boolean disableOutageeOpt = false;
             
             //Apply disable check if setting is GONE
             if (Data.Account.AppSettings[0][3].contains("0")) {
                 disableOutageeOpt = true;
             //Apply disable check if accounts vendor is rddc and 24HourReportingEnabled is false
             } else if (Integer.parseInt(Data.Account.accountname[pos][19]) == 0
                     && Data.Account.appSettings.getEleOutageEnable() != 1) {
                 disableOutageeOpt = true;
             }
             //Apply disable check if accounts vendor is RDDM or GLOBALSEARCH 
             //and 24HourReportingEnabled is false
             else if ((Integer.parseInt(Data.Account.accountname[pos][19]) == 2
                     || Integer.parseInt(Data.Account.accountname[pos][19]) == 1)
                     && Data.Account.appSettings.getGWOutageEnable() != 1) {
                 disableOutageeOpt = true;
             }
        		//Apply disable check if account status is NEW APPLICANT,INACTIVE or PREVIOUS ACCOUNT	 
        	 else if(Data.Account.accountname[pos][2].contains("INACTIVE")
        			||Data.Account.accountname[pos][2].contains("NEW APPLICANT")
        			||Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT")){
        			 disableOutageeOpt = true;
        		}
        		//Apply disable check if outage button is to be disabled
        		 if(disableOutageeOpt){
        			 
        			 outagebutton.setVisibility(View.GONE);
        			 ImageView imagef=(ImageView)findViewById(R.id.outagebutton1);
        			 ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);
        			 TextView imageff=(TextView)findViewById(R.id.outagebutton2);
        			 imagef.setVisibility(View.GONE);
        			 imagefff.setVisibility(View.GONE);
        			 imageff.setVisibility(View.GONE);
        		 }
        		
        		// Usage option. It is disabled by a "0" substring in the setting, or by usage
        		// graphs being off while column 19 is 0; columns 1 and 2 instead need
        		// getGWUsageEnable to be 1. Example: column 19 = 3 with setting "1" leaves usage
        		// shown.
        		boolean disableUsageOpt = false;
        		//Apply disable check if setting is GONE and usage graphs are not enabled and account vendor is rddc
        		if(Data.Account.AppSettings[0][4].contains("0")
        			||(Data.Account.UsageGraphsEnabled==0 && Integer.parseInt(Data.Account.accountname[pos][19]) == 0)){
        			disableUsageOpt=true;
        		}
        		else if(Integer.parseInt(Data.Account.accountname[pos][19]) == 2
           			||Integer.parseInt(Data.Account.accountname[pos][19]) == 1){
           		if(Data.Account.appSettings.getGWUsageEnable()!=1){
           			disableUsageOpt=true;
           		}
        		}
        		if(disableUsageOpt){
           		 
           		 usagebutton.setVisibility(View.GONE);
           		 ImageView imagee=(ImageView)findViewById(R.id.usagebutton1);
        		 TextView imageee=(TextView)findViewById(R.id.usagebutton2);
        		 ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);
        		 imagee.setVisibility(View.GONE);
        		 imageee.setVisibility(View.GONE);
        		 imageeee.setVisibility(View.GONE);
        		 
        	 }
        	
        	//Apply disable check if setting is GONE and Alerts are not enabled and  account status is INACTIVE or PREVIOUS ACCOUNT	 
        		if((Integer.parseInt(Data.Account.AppSettings[0][6])== 0 || Data.Account.AlertsEnabled==0)
        			||Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE")
        			||Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT")
        			||Data.Account.AlertsEnabled==0){
           		 alertsbutton.setVisibility(View.GONE);
           		 ImageView imageg=(ImageView)findViewById(R.id.alertsbutton1);
        		 TextView imagegg=(TextView)findViewById(R.id.alertsbutton2);
        		 ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
        		 imageg.setVisibility(View.GONE);
        		 imagegg.setVisibility(View.GONE);
        		 imageggg.setVisibility(View.GONE);
        	 }
        	
        	//Apply disable check if both CC and EC payment are not enabled
        	 if(Data.Account.PaymentCCEnabled==0 && Data.Account.PaymentECEnabled==0){
           		 paybutton.setVisibility(View.GONE);
           		 ImageView imagec=(ImageView)findViewById(R.id.paybutton1);
        		 TextView imagecc=(TextView)findViewById(R.id.paybutton2);
        		 ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
        		 imagec.setVisibility(View.GONE);
        		 imagecc.setVisibility(View.GONE);
        		 imageccc.setVisibility(View.GONE);
        	 }
        	
        	//Apply disable check if payment history is not enabled
        	 if(Data.Account.PaymentHistoryEnabled==0){
           		 payhisbutton.setVisibility(View.GONE);
           		 ImageView imaged=(ImageView)findViewById(R.id.payhisbutton1);
        		 TextView imagedd=(TextView)findViewById(R.id.payhisbutton2);
        		 ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
        		 imaged.setVisibility(View.GONE);
        		 imagedd.setVisibility(View.GONE);
        		 imageddd.setVisibility(View.GONE);
        	 }
        	
        	//Apply disable check if billing history is not enabled
        	 if(Data.Account.billingHistory==0){
           		 billbutton.setVisibility(View.GONE);
           		 ImageView imageb=(ImageView)findViewById(R.id.billbutton1);
        		 TextView imagebb=(TextView)findViewById(R.id.billbutton2);
        		 ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
        		 imageb.setVisibility(View.GONE);
        		 imagebb.setVisibility(View.GONE);
        		 imagebbb.setVisibility(View.GONE);
        	 }
        	
        	//Apply disable check if neither levelized nor budget billing is enabled
        	 if(Data.Account.levelBlngParm == 0 && Data.Account.budgetBlngParm == 0){
        		 levelizedbilling.setVisibility(View.GONE);
        	 }
        	 
        	 if(Data.Account.AccountProfileEnabled==0){
        		 accountProfile.setVisibility(View.GONE);
        	 }                         
			 // Meter reading is the only option this method also sets back to VISIBLE. It needs
			 // INT_COOPPARM_19 nonzero, column 13 starting with "a" after trim and lower-casing,
			 // and MeterReadingEnabled nonzero. For example "  A1" passes and "B1" fails.
			 if(Data.Account.INT_COOPPARM_19 != 0
        			&& Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a")
        			&& Data.Account.MeterReadingEnabled != 0){
        		 meterRead.setVisibility(View.VISIBLE);
        	 }else{
        		 
        		 meterRead.setVisibility(View.GONE);
        	 }
			 // Uses the same account and parameter test as meter reading, but with
			 // EstimateBillEnabled as the third condition.
			 if(Data.Account.INT_COOPPARM_19 != 0
					&& Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a")
					&& Data.Account.EstimateBillEnabled != 0){
				 estimatBill.setVisibility(View.VISIBLE);
			 }else{
				 
				 estimatBill.setVisibility(View.GONE);
			 }
			 // Hidden if any clause holds. To stay shown it needs the flag set to 1, and each of
			 // the two E-parameters must pair with its matching Parm set to 1. Example: 105 = "E",
			 // 108 = "", EBillParm = 1, EDelinquentParm = 0 stays shown; swap those two Parm
			 // values and the last clause hides it.
			 if(Data.Account.ENotificationFlag != 1
					|| (!Data.Account.SECONDPARM_105.trim().equals("E") && !Data.Account.SECONDPARM_108.trim().equals("E"))
					|| (Data.Account.EBillParm != 1 && Data.Account.EDelinquentParm != 1)
					|| (!Data.Account.SECONDPARM_105.trim().equals("E") && Data.Account.EDelinquentParm != 1)
					|| (!Data.Account.SECONDPARM_108.trim().equals("E") && Data.Account.EBillParm != 1)){
					eNotifications.setVisibility(View.GONE);
					}
			 
			 
			 
			 // Auto pay is hidden when its flag is 0, or when neither the card nor the check
			 // channel is enabled.
			 if((Data.Account.AutoPayFlag == 0 ) || (Data.Account.AutoPayCCEnabled == 0 && Data.Account.AutoPayECEnabled == 0)){
		    			autoPay.setVisibility(View.GONE);
		    	}
			 
			 // Together the two branches hide one-time pay when both channels are 0 or when
			 // getOneTimePayFlag is 0. The flag getter is only called when at least one channel is
			 // enabled.
			 if (Data.Account.OneTimePayCCEnabled == 0
						&& Data.Account.OneTimePayECEnabled == 0) {

					oneTimePay.setVisibility(View.GONE);
				}
			 else if (Data.Account.appSettings.getOneTimePayFlag() == 0) {

					oneTimePay.setVisibility(View.GONE);
				}
			 
			 if(Data.Account.AccountLedgerEnabled == 0){
				 accountLedger.setVisibility(View.GONE);
			 }
        		 
        		 
			 
			 // Arrangements need both INT_COOPPARM_14 and getViewArrngmnts to equal 1.
			 if(Data.Account.appSettings.getInt_COOPPARM_14() != 1 || Data.Account.appSettings.getViewArrngmnts() != 1){
				 arrangements.setVisibility(View.GONE);
			 }
			 
			 // Payment arrangements need four conditions: INT_COOPPARM_14, getPaymntArrngmnts and
			 // getParam619 all equal to 1, and getCheckLicense true.
			 if (((Data.Account.appSettings.getInt_COOPPARM_14() != 1) ||
						 (Data.Account.appSettings.getPaymntArrngmnts() != 1)) || 
						 (Data.Account.appSettings.getParam619() != 1)||
						 (!Data.Account.appSettings.getCheckLicense())) {
					paymentArrangements.setVisibility(View.GONE);
			 }
		 }catch(Exception e){
		 }
   }
   /**
    * Hides the seven navigation buttons and the meter reading row, leaving every other menu row
    * and all companion images unchanged. The options toggle pairs it with clearOptionTextImage.
    */
   protected void optionsGone(){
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
    * When the platform delivers a configuration change here instead of recreating the activity,
    * the matching orientation layout is reapplied. This uses newConfig.orientation rather than the
    * pixel comparison in onCreate, and any other orientation value leaves the layout unchanged.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
       if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            potrait=false;
            changeOrientationLayoutLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	potrait=true;
            changeOrientationLayoutPortrait();
        }
   }
}
