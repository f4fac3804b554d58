/*
 * Builds a screen that hosts two tabbed activities, an e-bill view and an e-delinquent view,
 * beside a side navigation menu for one selected account. onCreate reads the account values from
 * the launching intent and copies them three ways: into static fields of TabActvtsMngr, into each
 * tab's intent, and into the intntValues map given to a single NavigationListener. Shared
 * Data.Account flags decide which tab is visible and selected. Comparing the display's width and
 * height picks the landscape or portrait layout. The layout methods re-find the menu views, show
 * or hide them, and then call checkOptions, which hides items the account or app settings turn
 * off; onConfigurationChanged repeats this on rotation.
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

import java.util.ArrayList;
import java.util.HashMap;

public class ENotificationTab_xlarge extends TabActvtsMngr{
	 /**
	  * Top-level menu buttons. The two layout methods and the try block in onCreate each assign
	  * them again with findViewById, so any of them may still be null if the layout lacks the id.
	  */
	 Button accbutton,billbutton,paybutton,payhisbutton,usagebutton,optionsbutton,alertsbutton,outagebutton;
	/**
	 * Account values keyed by the same names as the intent extras, plus "hrdwrId". The map is
	 * handed to NavigationListener and also assigned to the superclass field, so both hold the
	 * same map object.
	 */
	HashMap<String,Object> intntValues;
	/**
	 * Secondary menu rows; checkOptions hides each one whose feature is off.
	 */
	RelativeLayout meterRead,estimatBill,accountProfile,eNotifications,autoPay,levelizedbilling,oneTimePay,accountLedger,arrangements,paymentArrangements;
    RelativeLayout.LayoutParams parms2;
    /**
     * Portrait menu toggle state. When true the menu is closed and the next options click opens
     * it; when false the next click closes it.
     */
    boolean show;
    String accno,accountInfo;
    public String setLocations,setProfile;
    AlertBoxes alBoxes;
    String eBillData,accL,mbrsep;
	int pos;
	/**
	 * Static, so it outlives one instance. It is filled from the extras only while it is null, so
	 * a later instance keeps the first list it loaded.
	 */
	public  static ArrayList<String[]> ebillTypes = null;
    public  static ArrayList<String[]> edilnqTypes = null;
    String mtrReadDtls,hrdwrId;
    ScrollView backbackground;
    /**
     * Display size in pixels, read once in onCreate. It is only used there to choose the first
     * layout and is not refreshed on rotation.
     */
    int width,height;
    /**
     * Display density (dp to px factor), for example 1.5 on a 240 dpi screen.
     */
    float scale;
    /**
     * Set before each layout method runs; visibleOptionTextImage reads it to decide whether the
     * third icon column is hidden.
     */
    boolean potrait;
    SharedPreferences app_Preferences;
    
    /**
     * Setup order matters here. The extras are read before the tab intents and intntValues are
     * built. backbackground is found before either layout method runs, because both of them change
     * its visibility. The layout method runs before the try block that wires the listeners, so it
     * finds its own views.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enotificationstab);
        
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	

        try {
			// Replaces this thread's handler, so an uncaught exception on the UI thread is
			// logged and then passed on through the thread group to the default handler.
			Thread.currentThread().setUncaughtExceptionHandler( chainedHandler( Thread.currentThread().getThreadGroup() ) );
		} catch (SecurityException e1) {
			Log.getStackTraceString(e1);		
		}
        
        // Marks this screen in the shared account state; the same two assignments are made again
        // after the extras are read.
        Data.Account.fromAcctList = false;
        Data.Account.currentActivity = 13;
        
    
   	 // With no extras all five values stay null or 0, and the title, tabs and map then carry those
   	 // defaults.
   	 Bundle	extras = getIntent().getExtras();
        if(extras != null)
        {
        	accL = extras.getString("AccountList");
        	accno = extras.getString("AccountNo");
        	mbrsep = extras.getString("mbrsep");
        	pos=extras.getInt("position");
        	eBillData=extras.getString("eBillData");
        }
       
        // Publishes the account into TabActvtsMngr's static fields so code reading those statics
        // sees the account shown here.
        TabActvtsMngr.accL = accL;
    	TabActvtsMngr.accno = accno;
    	TabActvtsMngr.mbrsep = mbrsep;
    	TabActvtsMngr.pos = pos;
    	TabActvtsMngr.eBillData = eBillData;
      
    	  // Loads the list only on the first instance; after that the static value is reused even
    	  // if a later intent carries a different list.
    	  if(ebillTypes==null){
              ebillTypes = (ArrayList<String[]>) extras.getSerializable("ebillTypes");
       	  }
       	  
       	  if(edilnqTypes==null){
              edilnqTypes = (ArrayList<String[]>) extras.getSerializable("edeliquentTypes");
       	  }
          for(int i=0;i<ebillTypes.size();i++){
        	  String attrs[] = ebillTypes.get(i);
           }
        new UtilMethods();
        // Same five values as the extras, under the same keys; the device id is added later before
        // the map is handed on.
        intntValues = new HashMap<String, Object>();
        intntValues.put("AccountList", accL);
        intntValues.put("AccountNo", accno);
        intntValues.put("mbrsep", mbrsep);
        intntValues.put("position", pos);
        intntValues.put("eBillData", eBillData);
        alBoxes=new AlertBoxes();
        Data.Account.fromAcctList = false;	
        Data.Account.currentActivity = 13;
        // Raw pixel size of the default display, used below: width greater than height means
        // landscape.
        Display d = getWindowManager().getDefaultDisplay();
		width = d.getWidth();
		height = d.getHeight();
        backbackground=(ScrollView)findViewById(R.id.backfillbutton);
        backbackground.setVerticalScrollBarEnabled(false);
        backbackground.setHorizontalScrollBarEnabled(false);
		// Alpha 230 of 255, so the menu background is about 90% opaque.
		backbackground.getBackground().setAlpha(230);
        TextView labelname = (TextView) findViewById(R.id.accountname);
        
    	labelname.setText("E-Notifications");
    	// Get the screen's density scale
        scale = getResources().getDisplayMetrics().density;
        // On archosRes devices the title is moved right by 222 dp, converted to pixels; with scale
        // 1.5 that is 333 px.
        if(Data.Account.archosRes) {
        	RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams)labelname.getLayoutParams();
        	params.leftMargin=(int) (222 * scale);
        	labelname.setLayoutParams(params);
        }
        
    	 TextView acct = (TextView) findViewById(R.id.accountno);
         acct.setText(mbrsep);
         
        app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setLocations = app_Preferences.getString("prefLocations", null);
        setProfile = app_Preferences.getString("ProfileName", null);
         // With saved locations, they are copied to locationDetails and callGetLocation keeps
         // whatever value it already had, since both branches assign its current value back. With
         // none saved, a location lookup is requested by forcing the flag true.
         if(setLocations != null){
        	 Data.Account.locationDetails = setLocations;
        	if(Data.Account.callGetLocation){
            	Data.Account.callGetLocation = true;
            }else{
            	Data.Account.callGetLocation = false;
            }
         }else{
        	 Data.Account.callGetLocation = true;
         }
         
         
        getResources();
        // Each tab runs its own activity from an intent carrying the same five account extras, so
        // the hosted activity reads the account from its own intent.
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
    	// Create an Intent to launch an Activity for the tab (to be reused)
        
        intent = new Intent().setClass(this, Ebill_xlarge.class);
        
        intent.putExtra("AccountList", accL);
        intent.putExtra("mbrsep", mbrsep);
    	intent.putExtra("AccountNo",accno);
    	intent.putExtra("position",pos);
    	intent.putExtra("eBillData",eBillData);
    	String tag = "E-Bill";
        // The tab indicator is a custom inflated view whose text is the tag; the same string is
        // also the tab id.
        View tabview = createTabView(tabHost.getContext(), tag);
    	// Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec(tag).setIndicator(tabview)
                      .setContent(intent);
        tabHost.addTab(spec);
 
       
        
        // Do the same for the other tabs
        
        intent = new Intent().setClass(this, EDelinquent_xlarge.class);
        
        intent.putExtra("AccountList", accL);
        intent.putExtra("mbrsep", mbrsep);
        intent.putExtra("AccountNo",accno);
        intent.putExtra("position",pos);
        intent.putExtra("eBillData",eBillData);
       
    	tag = "E-Delinquent";
        tabview = createTabView(tabHost.getContext(), tag);
    	// Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec(tag).setIndicator(tabview)
                      .setContent(intent);
        
        tabHost.addTab(spec);
                
       // Both indicators are forced to 400 px wide by editing their existing layout params. Index
       // 0 is E-Bill and index 1 is E-Delinquent, in the order the tabs were added.
       tabHost.getTabWidget().getChildAt( 0).getLayoutParams().width=400;
        tabHost.getTabWidget().getChildAt( 1).getLayoutParams().width=400;
        //set Current Tab
    
        
        if(Data.Account.SECONDPARM_105.trim().equals("E") && Data.Account.EBillParm == 1){
        	
          if(Data.Account.SECONDPARM_108.trim().equals("E") && Data.Account.EDelinquentParm == 1){
          
        	  tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
           	 tabHost.getTabWidget().getChildAt( 1).setBackgroundColor(Color.parseColor("#1A5884"));
            tabHost.setCurrentTab( 0 );
           }
          else
          {
        	  tabHost.getTabWidget().getChildAt( 1).setVisibility(View.GONE);
        	  tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
             	 tabHost.getTabWidget().getChildAt( 1).setBackgroundColor(Color.parseColor("#1A5884"));
              tabHost.setCurrentTab( 0 );
          }
       }
        else{
        tabHost.getTabWidget().getChildAt( 0).setVisibility(View.GONE);
        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
       	 tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
        tabHost.setCurrentTab( 1 );
     }
        // After any tab change, every indicator is reset to blue and then the current one is
        // painted black. The listener is attached after the first setCurrentTab, so the starting
        // colours come from the branches above.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId)
            {
           for ( int i=0; i <tabHost.getTabWidget().getChildCount(); i++) {
               tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884"));
             
           }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000"));
        }
        });
        // Reads the ANDROID_ID setting; the same value is read again inside the try block and
        // stored in intntValues as "hrdwrId".
        hrdwrId = android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
       
		// Equal width and height take the portrait branch. For example, 1280x800 gives landscape
		// and 800x1280 gives portrait.
		if(width >height)
		 {
		 	 potrait = false;
		 	 changeOrientationLayoutLandscape();
		 }
		 else
		 {
		 	potrait = true;
			 changeOrientationLayoutPortrait();
		 }
		
		    // Finds every menu view and routes all of their clicks to one NavigationListener. Any
		    // exception here is swallowed, so items after the failing line get no click listener.
		    try{
				  optionsbutton=(Button)findViewById(R.id.options);
				 accbutton=(Button)findViewById(R.id.accbutton);
				 billbutton=(Button)findViewById(R.id.billbutton);
				 paybutton=(Button)findViewById(R.id.paybutton);
				 payhisbutton=(Button)findViewById(R.id.payhisbutton);
				 usagebutton=(Button)findViewById(R.id.usagebutton);
				 outagebutton=(Button)findViewById(R.id.outagebutton);
				 alertsbutton=(Button) findViewById(R.id.alertsbutton);
			
				 Button home = (Button) findViewById(R.id.home);
				 Button signout = (Button) findViewById(R.id.signout);
				 meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
				 estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
				 accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
				 eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
				 autoPay=(RelativeLayout)findViewById(R.id.autoPay);
				 levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);
				 oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
				 accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
				 arrangements=(RelativeLayout)findViewById(R.id.arrangements);
				 paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
				 eNotifications.setBackgroundResource(R.drawable.button);
	
				 	 String deviceId = android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
				 	 intntValues.put("hrdwrId", deviceId);
				 	 // Shares the map and preferences with the superclass, and the saved locations
				 	 // with its static field, so superclass code works on the same values.
				 	 super.intntValues = intntValues;
					super.app_Preferences = app_Preferences;
					TabActvtsMngr.setLocations = setLocations;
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
					 autoPay.setOnClickListener(NavBarListener);
					 levelizedbilling.setOnClickListener(NavBarListener);
					 oneTimePay.setOnClickListener(NavBarListener);
					 accountLedger.setOnClickListener(NavBarListener);
					 arrangements.setOnClickListener(NavBarListener);
					 paymentArrangements.setOnClickListener(NavBarListener);
					 home.setOnClickListener(NavBarListener);
					 signout.setOnClickListener(NavBarListener);
		    }catch(Exception e){
		    	
		    }
		    
			// In landscape the menu stays open and the options button is disabled. In portrait the
			// options button is enabled, the item icons and labels are cleared, and show is set so
			// the first click opens the menu.
			if(width > height){
					eNotifications.setBackgroundResource(R.drawable.button);
					backbackground.setVisibility(View.VISIBLE);	
					optionsbutton.setEnabled(false);
			}else{	
				optionsbutton.setEnabled(true);
				clearOptionTextImage();
				show = true;
			}
	
		 // When width equals height, the block above took the portrait path but this test takes
		 // the else, so the seven buttons keep the GONE state set by
		 // changeOrientationLayoutPortrait.
		 if(width <height) {
			  eNotifications.setBackgroundResource(R.drawable.button);
			 
			  accbutton.setVisibility(View.GONE);
				billbutton.setVisibility(View.GONE);
				paybutton.setVisibility(View.GONE);
				payhisbutton.setVisibility(View.GONE);
				usagebutton.setVisibility(View.GONE);
				outagebutton.setVisibility(View.GONE);
				alertsbutton.setVisibility(View.GONE);
				
			}else {
		      	eNotifications.setBackgroundResource(R.drawable.button);
			
			}
			
			// Runs the feature checks again after the visibility changes above, so disabled items
			// stay hidden.
			try{ 
				checkOptions();
				
			}catch(Exception e){
				
			}
			
	    	 // Portrait menu toggle. Opening first makes the seven buttons, the background, meter
	    	 // reading and their icons and labels visible, and then calls checkOptions to hide
	    	 // disabled items; reversing that order would leave disabled items showing. Closing
	    	 // hides them and flips show back.
	    	 optionsbutton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					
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
			    		optionsGone();
			    		clearOptionTextImage();
			    		backbackground.setVisibility(View.GONE);
			    		show = true;
			    	}
				}
			});
			
	    }   
	/**
	 * Puts the account info to the right of the menu, shows every top-level item with its icons
	 * and labels, and then lets checkOptions hide the disabled ones. Views are looked up again
	 * because onCreate calls this before its own lookups. The caller must set potrait to false
	 * first.
	 */
	private void changeOrientationLayoutLandscape() {
		optionsbutton=(Button)findViewById(R.id.options);
		RelativeLayout  accountInfoLayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
		// The rule is added to the params object the view already holds.
		lp.addRule(RelativeLayout.RIGHT_OF,R.id.menulayout);
		
		optionsbutton=(Button)findViewById(R.id.options);
		accbutton=(Button)findViewById(R.id.accbutton);
		billbutton=(Button)findViewById(R.id.billbutton);
		paybutton=(Button)findViewById(R.id.paybutton);
		payhisbutton=(Button)findViewById(R.id.payhisbutton);
		usagebutton=(Button)findViewById(R.id.usagebutton);
		outagebutton=(Button)findViewById(R.id.outagebutton);
		alertsbutton=(Button) findViewById(R.id.alertsbutton);
		meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
		estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
		eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
		 autoPay=(RelativeLayout)findViewById(R.id.autoPay);
		 accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
		 levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);
		 accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
		 arrangements=(RelativeLayout)findViewById(R.id.arrangements);
		 paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
		 oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay); 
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
		 checkOptions();
	    if(Data.Account.archosRes) {
		 setArchosUi();
	    }
	    optionsbutton.setEnabled(false);
	}

	/**
	 * Clears the menu and detaches the account info from the menu so it is no longer placed to its
	 * right. It then re-finds the views, hides the seven buttons and meter reading, and enables
	 * the options button. The caller must set potrait to true first.
	 */
	private void changeOrientationLayoutPortrait() {
		optionsbutton=(Button)findViewById(R.id.options);
		clearOptionTextImage();
		checkOptions();
		RelativeLayout  accountInfoLayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
		// An anchor id of 0 removes the RIGHT_OF rule rather than pointing it at a view.
		Params.addRule(RelativeLayout.RIGHT_OF,0);
		accountInfoLayout.setLayoutParams(Params);
		
    	optionsbutton=(Button)findViewById(R.id.options);
		accbutton=(Button)findViewById(R.id.accbutton);
		billbutton=(Button)findViewById(R.id.billbutton);
		paybutton=(Button)findViewById(R.id.paybutton);
		payhisbutton=(Button)findViewById(R.id.payhisbutton);
		usagebutton=(Button)findViewById(R.id.usagebutton);
		outagebutton=(Button)findViewById(R.id.outagebutton);
		alertsbutton=(Button) findViewById(R.id.alertsbutton);
		meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
		estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
		eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
		 autoPay=(RelativeLayout)findViewById(R.id.autoPay);
		 accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
		 levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);
		 accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
		 arrangements=(RelativeLayout)findViewById(R.id.arrangements);
		 paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
		 oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay); 
		 accbutton.setVisibility(View.GONE);
		 billbutton.setVisibility(View.GONE);
		 paybutton.setVisibility(View.GONE);
		 payhisbutton.setVisibility(View.GONE);
		 usagebutton.setVisibility(View.GONE);
		 outagebutton.setVisibility(View.GONE);
		 alertsbutton.setVisibility(View.GONE);
		 meterRead.setVisibility(View.GONE);
		 // INVISIBLE hides the menu background but keeps its layout space, unlike GONE.
		 backbackground.setVisibility(View.INVISIBLE);		 
		 optionsbutton.setEnabled(true);
		 if(Data.Account.archosRes) {
			 setArchosUi();
		    }
		 // Resets the toggle so the next options click opens the menu.
		 show=true;
	}
	/**
	 * Shows the first icon and the label for each of the seven top-level items. The third icon
	 * column is hidden only when archosRes is set and potrait is true; in every other case it is
	 * shown. checkOptions must run afterwards to re-hide disabled items.
	 */
	protected void visibleOptionTextImage()
	{
		ImageView imagea = (ImageView)findViewById(R.id.accbutton1);
		ImageView imageb = (ImageView)findViewById(R.id.billbutton1);
		ImageView imagec = (ImageView)findViewById(R.id.paybutton1);
		ImageView imaged = (ImageView)findViewById(R.id.payhisbutton1);
		ImageView imagee = (ImageView)findViewById(R.id.usagebutton1);
		ImageView imagef = (ImageView)findViewById(R.id.outagebutton1);
		ImageView imageg = (ImageView)findViewById(R.id.alertsbutton1);
		
		ImageView imageaaa = (ImageView)findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView)findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView)findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView)findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView)findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView)findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView)findViewById(R.id.alertsbutton3);
		
		TextView imageaa = (TextView)findViewById(R.id.accbutton2);
		TextView imagebb = (TextView)findViewById(R.id.billbutton2);
		TextView imagecc = (TextView)findViewById(R.id.paybutton2);
		TextView imagedd = (TextView)findViewById(R.id.payhisbutton2);
		TextView imageee = (TextView)findViewById(R.id.usagebutton2);
		TextView imageff = (TextView)findViewById(R.id.outagebutton2);
		TextView imagegg = (TextView)findViewById(R.id.alertsbutton2);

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
		if ((Data.Account.archosRes)&&(potrait)) {
			imageaaa.setVisibility(View.GONE);
			imagebbb.setVisibility(View.GONE);
			imageccc.setVisibility(View.GONE);
			imageddd.setVisibility(View.GONE);
			imageeee.setVisibility(View.GONE);
			imagefff.setVisibility(View.GONE);
			imageggg.setVisibility(View.GONE);
		}
		else {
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
	 * Hides all 21 icons and labels of the seven top-level items plus the meter reading row. It
	 * does not touch the buttons themselves or the other secondary rows.
	 */
	private void clearOptionTextImage() {
		ImageView imagea = (ImageView)findViewById(R.id.accbutton1);
		ImageView imageb = (ImageView)findViewById(R.id.billbutton1);
		ImageView imagec = (ImageView)findViewById(R.id.paybutton1);
		ImageView imaged = (ImageView)findViewById(R.id.payhisbutton1);
		ImageView imagee = (ImageView)findViewById(R.id.usagebutton1);
		ImageView imagef = (ImageView)findViewById(R.id.outagebutton1);
		ImageView imageg = (ImageView)findViewById(R.id.alertsbutton1);
		
		ImageView imageaaa = (ImageView)findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView)findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView)findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView)findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView)findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView)findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView)findViewById(R.id.alertsbutton3);
		
		TextView imageaa = (TextView)findViewById(R.id.accbutton2);
		TextView imagebb = (TextView)findViewById(R.id.billbutton2);
		TextView imagecc = (TextView)findViewById(R.id.paybutton2);
		TextView imagedd = (TextView)findViewById(R.id.payhisbutton2);
		TextView imageee = (TextView)findViewById(R.id.usagebutton2);
		TextView imageff = (TextView)findViewById(R.id.outagebutton2);
		TextView imagegg = (TextView)findViewById(R.id.alertsbutton2);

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
		RelativeLayout retView = (RelativeLayout)findViewById(R.id.MeterReading);
		retView.setVisibility(View.GONE);
	}
	/**
	 * Returns a handler that logs the throwable and then hands the same thread and throwable to
	 * next. next must be non-null, because it is called on every uncaught exception.
	 */
	private static Thread.UncaughtExceptionHandler chainedHandler(final Thread.UncaughtExceptionHandler next) {
		return new Thread.UncaughtExceptionHandler() {
			public void uncaughtException( Thread t, Throwable e )
			{
				Log.e( "Alerts...", "Errror", e );
				next.uncaughtException( t, e );
			}
		};
	}
	/**
	 * Inflates the tab indicator without a parent, so the view is not attached, and sets its label
	 * to the given text.
	 */
	private static View createTabView(final Context context, final String text) {
	    View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
	    TextView tv = (TextView) view.findViewById(R.id.tabsText);
	    tv.setText(text);
	    return view;
	}      
	/**
	 * Narrows the menu for archosRes screens. Each item is set to 200 dp wide, each label gets a
	 * 60 dp left margin at 16 sp, and the options button text is set to 20 sp. With scale 2.0 that
	 * is 400 px wide and a 120 px margin. The local scale shadows the field but holds the same
	 * density. Finally the third icon column and all row arrows are hidden.
	 */
	public void setArchosUi() {
		// Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        
        RelativeLayout bannerlayout = (RelativeLayout)findViewById(R.id.menulayout);
        System.out.println("relLayoutOfMenuBar created..");
        RelativeLayout.LayoutParams  params1 = (RelativeLayout.LayoutParams)bannerlayout.getLayoutParams();
        params1.width=(int) (200 * scale);
        bannerlayout.setLayoutParams(params1);
        System.out.println("relLayoutOfMenuBar layout sett..");
        TextView accbutton2 = (TextView) findViewById(R.id.accbutton2);
        TextView billbutton2 = (TextView) findViewById(R.id.billbutton2);
        TextView paybutton2 = (TextView) findViewById(R.id.paybutton2);
        TextView payhisbutton2 = (TextView) findViewById(R.id.payhisbutton2);
        TextView usagebutton2 = (TextView) findViewById(R.id.usagebutton2);
        TextView outagebutton2 = (TextView) findViewById(R.id.outagebutton2);
        TextView alertsbutton2 = (TextView) findViewById(R.id.alertsbutton2);
        
        TextView mtrText=(TextView)findViewById(R.id.meterText);
        TextView estBilTxt=(TextView)findViewById(R.id.estBilText);
        TextView acctPrfllTxt=(TextView)findViewById(R.id.acctPrfllText);
        TextView eNotificationsTxt=(TextView)findViewById(R.id.eNotificationsText);
        TextView autoPayTxt=(TextView)findViewById(R.id.autoPayText);
   	 	      
       
        RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams)optionsbutton.getLayoutParams();
        params.width=(int) (200 * scale);
		optionsbutton.setLayoutParams(params);
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		RelativeLayout.LayoutParams  params2 = (RelativeLayout.LayoutParams)accbutton.getLayoutParams();
        params2.width=(int) (200 * scale);
		accbutton.setLayoutParams(params2);
		RelativeLayout.LayoutParams  params3 = (RelativeLayout.LayoutParams)accbutton2.getLayoutParams();
        params3.leftMargin=(int) (60 * scale);
		accbutton2.setLayoutParams(params3);
		accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams  params4 = (RelativeLayout.LayoutParams)billbutton.getLayoutParams();
        params4.width=(int) (200 * scale);
		billbutton.setLayoutParams(params4);
		RelativeLayout.LayoutParams  params5 = (RelativeLayout.LayoutParams)billbutton2.getLayoutParams();
        params5.leftMargin=(int) (60 * scale);
		billbutton2.setLayoutParams(params5);
		billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		
		RelativeLayout.LayoutParams  params6 = (RelativeLayout.LayoutParams)paybutton.getLayoutParams();
        params6.width=(int) (200 * scale);
		paybutton.setLayoutParams(params6);
		RelativeLayout.LayoutParams  params7 = (RelativeLayout.LayoutParams)paybutton2.getLayoutParams();
        params7.leftMargin=(int) (60 * scale);
		paybutton2.setLayoutParams(params7);
		paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams  params8 = (RelativeLayout.LayoutParams)payhisbutton.getLayoutParams();
        params8.width=(int) (200 * scale);
		payhisbutton.setLayoutParams(params8);
		RelativeLayout.LayoutParams  params9 = (RelativeLayout.LayoutParams)payhisbutton2.getLayoutParams();
        params9.leftMargin=(int) (60 * scale);
		payhisbutton2.setLayoutParams(params9);
		payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams  params10 = (RelativeLayout.LayoutParams)usagebutton.getLayoutParams();
        params10.width=(int) (200 * scale);
		usagebutton.setLayoutParams(params10);
		RelativeLayout.LayoutParams  params11 = (RelativeLayout.LayoutParams)usagebutton2.getLayoutParams();
        params11.leftMargin=(int) (60 * scale);
		usagebutton2.setLayoutParams(params11);
		usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams  params12 = (RelativeLayout.LayoutParams)outagebutton.getLayoutParams();
        params12.width=(int) (200 * scale);
		outagebutton.setLayoutParams(params12);
		RelativeLayout.LayoutParams  params13 = (RelativeLayout.LayoutParams)outagebutton2.getLayoutParams();
        params13.leftMargin=(int) (60 * scale);
		outagebutton2.setLayoutParams(params13);
		outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams  params14 = (RelativeLayout.LayoutParams)alertsbutton.getLayoutParams();
        params14.width=(int) (200 * scale);
		alertsbutton.setLayoutParams(params14);
		RelativeLayout.LayoutParams  params15 = (RelativeLayout.LayoutParams)alertsbutton2.getLayoutParams();
        params15.leftMargin=(int) (60 * scale);
		alertsbutton2.setLayoutParams(params15);
		alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams  params16 = (RelativeLayout.LayoutParams)meterRead.getLayoutParams();
        params16.width=(int) (200 * scale);
		meterRead.setLayoutParams(params16);
		// This looks up the same view as mtrText, so the params read from one and set on the other
		// belong to the same view.
		TextView mtrText1 = (TextView) findViewById(R.id.meterText);
		RelativeLayout.LayoutParams params17 =(RelativeLayout.LayoutParams)mtrText1.getLayoutParams();
		params17.leftMargin=(int) (60 * scale);
		mtrText.setLayoutParams(params17);
		mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		
		RelativeLayout.LayoutParams  params18 = (RelativeLayout.LayoutParams)estimatBill.getLayoutParams();
        params18.width=(int) (200 * scale);
		estimatBill.setLayoutParams(params18);
		TextView estBilTxt1 = (TextView) findViewById(R.id.estBilText);
		RelativeLayout.LayoutParams params19 =(RelativeLayout.LayoutParams)estBilTxt1.getLayoutParams();
		params19.leftMargin=(int) (60 * scale);
		estBilTxt.setLayoutParams(params19);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams  params20 = (RelativeLayout.LayoutParams)accountProfile.getLayoutParams();
        params20.width=(int) (200 * scale);
		accountProfile.setLayoutParams(params20);
		TextView acctPrfllTxt1 = (TextView) findViewById(R.id.acctPrfllText);
		RelativeLayout.LayoutParams params21 =(RelativeLayout.LayoutParams)acctPrfllTxt1.getLayoutParams();
		params21.leftMargin=(int) (60 * scale);
		acctPrfllTxt.setLayoutParams(params21);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams  params22 = (RelativeLayout.LayoutParams)eNotifications.getLayoutParams();
        params22.width=(int) (200 * scale);
		eNotifications.setLayoutParams(params22);
		TextView eNotificationsTxt1 = (TextView) findViewById(R.id.eNotificationsText);
		RelativeLayout.LayoutParams params23 =(RelativeLayout.LayoutParams)eNotificationsTxt1.getLayoutParams();
		params23.leftMargin=(int) (60 * scale);
		eNotificationsTxt.setLayoutParams(params23);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams  params24 = (RelativeLayout.LayoutParams)autoPay.getLayoutParams();
        params24.width=(int) (200 * scale);
		autoPay.setLayoutParams(params24);
		TextView autoPayTxt1 = (TextView) findViewById(R.id.autoPayText);
		RelativeLayout.LayoutParams params25 =(RelativeLayout.LayoutParams)autoPayTxt1.getLayoutParams();
		params25.leftMargin=(int) (60 * scale);
		autoPayTxt.setLayoutParams(params25);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams  params26 = (RelativeLayout.LayoutParams)oneTimePay.getLayoutParams();
	     params26.width=(int) (200 * scale);
			oneTimePay.setLayoutParams(params26);
			TextView oneTimePayTxt = (TextView) findViewById(R.id.oneTimePayText);
			RelativeLayout.LayoutParams params27 =(RelativeLayout.LayoutParams)oneTimePayTxt.getLayoutParams();
			params27.leftMargin=(int) (60 * scale);
			oneTimePayTxt.setLayoutParams(params27);
			oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			RelativeLayout.LayoutParams  params28 = (RelativeLayout.LayoutParams)levelizedbilling.getLayoutParams();
		     params28.width=(int) (200 * scale);
				levelizedbilling.setLayoutParams(params28);
				TextView levBilngTxt = (TextView) findViewById(R.id.levelizedBillingText);
				RelativeLayout.LayoutParams params29 =(RelativeLayout.LayoutParams)levBilngTxt.getLayoutParams();
				params29.leftMargin=(int) (60 * scale);
				levBilngTxt.setLayoutParams(params29);
				levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				
				RelativeLayout.LayoutParams  params30 = (RelativeLayout.LayoutParams)accountLedger.getLayoutParams();
			     params30.width=(int) (200 * scale);
					accountLedger.setLayoutParams(params30);
					TextView accountLedgerTxt = (TextView) findViewById(R.id.Accountledgertext);
					RelativeLayout.LayoutParams params31 =(RelativeLayout.LayoutParams)accountLedgerTxt.getLayoutParams();
					params31.leftMargin=(int) (60 * scale);
					accountLedgerTxt.setLayoutParams(params31);
					accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					
					RelativeLayout.LayoutParams  params32 = (RelativeLayout.LayoutParams)arrangements.getLayoutParams();
				     params32.width=(int) (200 * scale);
						arrangements.setLayoutParams(params32);
						TextView arrangementsTxt = (TextView) findViewById(R.id.arrangementsText);
						RelativeLayout.LayoutParams params33 =(RelativeLayout.LayoutParams)arrangementsTxt.getLayoutParams();
						params33.leftMargin=(int) (60 * scale);
						arrangementsTxt.setLayoutParams(params33);
						arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						
						RelativeLayout.LayoutParams  params34 = (RelativeLayout.LayoutParams)paymentArrangements.getLayoutParams();
					     params34.width=(int) (200 * scale);
							paymentArrangements.setLayoutParams(params34);
							TextView paymentArrangementsTxt = (TextView) findViewById(R.id.paymentArrangementsText);
							RelativeLayout.LayoutParams params35 =(RelativeLayout.LayoutParams)paymentArrangementsTxt.getLayoutParams();
							params35.leftMargin=(int) (60 * scale);
							paymentArrangementsTxt.setLayoutParams(params35);
							paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		ImageView imageaaa = (ImageView)findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView)findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView)findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView)findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView)findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView)findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView)findViewById(R.id.alertsbutton3);

		ImageView  mtrImg = (ImageView)findViewById(R.id.mterArrow);
		ImageView  estImg = (ImageView)findViewById(R.id.estBilArrow);
		ImageView  acctPrflImg = (ImageView)findViewById(R.id.acctPrflArrow);
		ImageView  enotImg = (ImageView)findViewById(R.id.eNotificationsArrow);
		ImageView  autoPayImg = (ImageView)findViewById(R.id.autoPayArrow);
		ImageView  levBlngImg = (ImageView)findViewById(R.id.levelizedBillingArrow);
		ImageView  oneTimeImg = (ImageView)findViewById(R.id.oneTimePayArrow);
		ImageView  accountLedgerImg = (ImageView)findViewById(R.id.AccountLedgerArrow);
		ImageView  arrangmentsImg = (ImageView)findViewById(R.id.arrangementsArrow);
		ImageView  paymentArrangementsImg = (ImageView)findViewById(R.id.paymentArrangementsArrow);
		// Hides the third icon of each top-level item and the arrow of each secondary row; the
		// narrowed menu has no room for them.
		imageaaa.setVisibility(View.GONE);
		imagebbb.setVisibility(View.GONE);
		imageccc.setVisibility(View.GONE);
		imageddd.setVisibility(View.GONE);
		imageeee.setVisibility(View.GONE);
		imagefff.setVisibility(View.GONE);
		imageggg.setVisibility(View.GONE);
		
		estImg.setVisibility(View.GONE);
		acctPrflImg.setVisibility(View.GONE);
		enotImg.setVisibility(View.GONE);
		autoPayImg.setVisibility(View.GONE);
		levBlngImg.setVisibility(View.GONE);
		oneTimeImg.setVisibility(View.GONE);
		accountLedgerImg.setVisibility(View.GONE);
		mtrImg.setVisibility(View.GONE);
		arrangmentsImg.setVisibility(View.GONE);
		paymentArrangementsImg.setVisibility(View.GONE);
	
	}
	/**
	 * Hides navigation items that the account or the app settings turn off. It never shows the
	 * seven buttons, only meter reading and estimate bill. A non-numeric field counts as no
	 * match. Any exception, such as a pos outside accountname, ends the checks and leaves the
	 * remaining items as they were.
	 */
	protected void checkOptions() {
		// Each test below only hides items; it never sets them visible. The exception is the meter
		// reading and estimate bill rows, which are set both ways. All account fields are read
		// from Data.Account.accountname[pos]: index 19 is compared as a number, index 2 as status
		// text, and index 13 by its first letter.
		try{
			boolean disableOutageeOpt = false;
			 // contains matches "0" anywhere in the value, so "10" disables the item too. After
			 // that, a code of 0 in field 19 checks the electric outage flag, and 1 or 2 checks
			 // the GW flag. A non-numeric code gives -1, which matches neither and falls through
			 // to the status test.
			 if(Data.Account.AppSettings[0][3].contains("0"))
			       { 
			    	 disableOutageeOpt = true;
			     }
		 else if ((parseIntOrUnknown( Data.Account.accountname[pos][19]) == 0) && (Data.Account.appSettings.getEleOutageEnable() != 1)) {
			 disableOutageeOpt = true;
		 }
		 else if( ((parseIntOrUnknown( Data.Account.accountname[pos][19]) == 2) || (parseIntOrUnknown( Data.Account.accountname[pos][19]) == 1)) &&  (Data.Account.appSettings.getGWOutageEnable() != 1)) { 
			 disableOutageeOpt = true;
		 }
		 else if( Data.Account.accountname[pos][2].contains("INACTIVE")
					|| Data.Account.accountname[pos][2].contains("NEW APPLICANT")
					|| Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT"))
		 {
				disableOutageeOpt = true;	 
		 }
		 if(disableOutageeOpt)
		 {
		 outagebutton.setVisibility(View.GONE);
		 ImageView imagef = (ImageView)findViewById(R.id.outagebutton1);
		 ImageView imagefff = (ImageView)findViewById(R.id.outagebutton3);
		 TextView imageff = (TextView)findViewById(R.id.outagebutton2);
		 imagef.setVisibility(View.GONE);
		 imagefff.setVisibility(View.GONE);
		 imageff.setVisibility(View.GONE);
		 }
		 boolean disableUsageOpt = false;
		 // Same pattern as the outage test. When field 19 is 0, UsageGraphsEnabled must be 0 to
		 // hide the item; when it is 1 or 2, the GW usage flag must differ from 1.
		 if( (Data.Account.AppSettings[0][4].contains("0")) ) { 
			 disableUsageOpt = true;
		 }
		 else if( (Data.Account.UsageGraphsEnabled == 0) && (parseIntOrUnknown( Data.Account.accountname[pos][19]) == 0 )) {
			 disableUsageOpt = true;
		 }
		 else if( ( (parseIntOrUnknown( Data.Account.accountname[pos][19]) == 2) || (parseIntOrUnknown( Data.Account.accountname[pos][19]) == 1)) &&  (Data.Account.appSettings.getGWUsageEnable() != 1)) { 
			 disableUsageOpt = true;
		 }
					
		if(disableUsageOpt)
		 {
		 usagebutton.setVisibility(View.GONE);
		 ImageView imagee = (ImageView)findViewById(R.id.usagebutton1);
		 TextView imageee = (TextView)findViewById(R.id.usagebutton2);
		 ImageView imageeee = (ImageView)findViewById(R.id.usagebutton3);
		 imagee.setVisibility(View.GONE);
		 imageee.setVisibility(View.GONE);
		 imageeee.setVisibility(View.GONE);
		 }
		 
		 // A non-numeric AppSettings[0][6] parses to -1 and does not hide alerts by itself. The
		 // status test here uses exact, trimmed, upper-cased matching, unlike the contains
		 // matching used for outage, and "NEW APPLICANT" is not in its list.
		 if(( parseIntOrUnknown( Data.Account.AppSettings[0][6]) == 0 )  || ( Data.Account.AlertsEnabled == 0 ))
		 {  	   
		    	alertsbutton.setVisibility(View.GONE);
		    	ImageView imageg = (ImageView)findViewById(R.id.alertsbutton1);
		    	TextView imagegg = (TextView)findViewById(R.id.alertsbutton2);
		    	ImageView imageggg = (ImageView)findViewById(R.id.alertsbutton3);
		    	imageg.setVisibility(View.GONE);
		    	imagegg.setVisibility(View.GONE);		    	
		    	imageggg.setVisibility(View.GONE);		 
		   }
		 
		 else if(Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE") 
					   || Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT") || Data.Account.AlertsEnabled == 0 ) 
		 {   
	    	alertsbutton.setVisibility(View.GONE);
	    	ImageView imageg = (ImageView)findViewById(R.id.alertsbutton1);
	    	TextView imagegg = (TextView)findViewById(R.id.alertsbutton2);
	    	ImageView imageggg = (ImageView)findViewById(R.id.alertsbutton3);
	    	imageg.setVisibility(View.GONE);
	    	imagegg.setVisibility(View.GONE);		    	
	    	imageggg.setVisibility(View.GONE);	
		 }
		 // Pay is hidden only when both card and e-check payment are off; either one keeps it.
		 if((Data.Account.PaymentCCEnabled == 0)&&(Data.Account.PaymentECEnabled == 0))
		 {
			 paybutton.setVisibility(View.GONE);
			 ImageView imagec = (ImageView)findViewById(R.id.paybutton1);
			 TextView imagecc = (TextView)findViewById(R.id.paybutton2);
			 ImageView imageccc = (ImageView)findViewById(R.id.paybutton3);
			 imagec.setVisibility(View.GONE);
			 imagecc.setVisibility(View.GONE);
			 imageccc.setVisibility(View.GONE);
		 }
		 if(Data.Account.PaymentHistoryEnabled == 0)
		 {
			 payhisbutton.setVisibility(View.GONE);
			 ImageView imaged = (ImageView)findViewById(R.id.payhisbutton1);
			 TextView imagedd = (TextView)findViewById(R.id.payhisbutton2);
			 ImageView imageddd = (ImageView)findViewById(R.id.payhisbutton3);
			 imaged.setVisibility(View.GONE);
			 imagedd.setVisibility(View.GONE);
			 imageddd.setVisibility(View.GONE);
			
		 }
		 if((Data.Account.billingHistory == 0))
		 {
			 billbutton.setVisibility(View.GONE);
			 ImageView imageb = (ImageView)findViewById(R.id.billbutton1);
			 TextView imagebb = (TextView)findViewById(R.id.billbutton2);
			 ImageView imagebbb = (ImageView)findViewById(R.id.billbutton3);
			 imageb.setVisibility(View.GONE);
			 imagebb.setVisibility(View.GONE);
			 imagebbb.setVisibility(View.GONE); 
		 }
		 // Levelized billing stays if either level or budget billing is on.
		 if(Data.Account.levelBlngParm == 0 && Data.Account.budgetBlngParm == 0)
		 {
			 levelizedbilling.setVisibility(View.GONE);
		 }
		 if(Data.Account.AccountProfileEnabled == 0) {
			 accountProfile.setVisibility(View.GONE);
		
		 }
		 // Meter reading needs a nonzero INT_COOPPARM_19, field 13 starting with 'a' or 'A' after
		 // trimming, and a nonzero MeterReadingEnabled.
		 if(!(Data.Account.INT_COOPPARM_19 == 0)&&(Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a"))&&(!(Data.Account.MeterReadingEnabled == 0)))
		 {
			 meterRead.setVisibility(View.VISIBLE);
		 }
		 else {
			 meterRead.setVisibility(View.GONE);
		 }
		 if(!(Data.Account.INT_COOPPARM_19 == 0)&&(Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a"))&&(!(Data.Account.EstimateBillEnabled == 0))) {
			 estimatBill.setVisibility(View.VISIBLE);
		 }else {
			 estimatBill.setVisibility(View.GONE);
		 }
		 // The row stays only when ENotificationFlag is 1 and an enabled side covers both halves.
		 // With SECONDPARM_105 "E" and EBillParm 1 only, every clause holds, so it stays. With
		 // SECONDPARM_105 "E" and EDelinquentParm 1 only, the last clause fails, so it is hidden.
		 // SECONDPARM_108 is trimmed only in the last clause.
		 if(!(Data.Account.ENotificationFlag==1)||!(Data.Account.SECONDPARM_105.trim().equals("E")||Data.Account.SECONDPARM_108.equals("E")) || !(Data.Account.EBillParm==1||Data.Account.EDelinquentParm == 1)||
					!(Data.Account.SECONDPARM_105.trim().equals("E")||Data.Account.EDelinquentParm == 1) || !(Data.Account.SECONDPARM_108.trim().equals("E")||Data.Account.EBillParm==1))
			{
					eNotifications.setVisibility(View.GONE);
			}
		 // && binds tighter than ||, so the row is hidden when AutoPayFlag is 0 or when both card
		 // and e-check autopay are 0. For example, flag 1 with card 1 and e-check 0 keeps it.
		 if((Data.Account.AutoPayFlag == 0)||(Data.Account.AutoPayCCEnabled == 0)&&(Data.Account.AutoPayECEnabled == 0))
			{
				autoPay.setVisibility(View.GONE);
			}
		 // Both one-time methods off hides the row. If either one is on, the app setting's
		 // one-time pay flag still has to be nonzero.
		 if((Data.Account.OneTimePayCCEnabled == 0)&&(Data.Account.OneTimePayECEnabled == 0))
			{
				oneTimePay.setVisibility(View.GONE);
			}else if(Data.Account.appSettings.getOneTimePayFlag() == 0){
				oneTimePay.setVisibility(View.GONE);
			}
		 if(Data.Account.AccountLedgerEnabled == 0)
			{
				accountLedger.setVisibility(View.GONE);
			}
		 // Arrangements need both COOPPARM_14 and the view-arrangements setting equal to 1.
		 if(!(Data.Account.appSettings.getInt_COOPPARM_14() == 1) ||!(Data.Account.appSettings.getViewArrngmnts() == 1)) {
				arrangements.setVisibility(View.GONE);
			}
		 // Payment arrangements need all four: COOPPARM_14 equal to 1, the arrangements setting
		 // equal to 1, param 619 equal to 1, and the license check true.
		 if (!(Data.Account.appSettings.getInt_COOPPARM_14() == 1) ||
			 	 !(Data.Account.appSettings.getPaymntArrngmnts() == 1) ||
			 	 	!(Data.Account.appSettings.getParam619() == 1) ||
			 	 		!(Data.Account.appSettings.getCheckLicense())){
			 	paymentArrangements.setVisibility(View.GONE);
			 }
	}catch(Exception e){
		
	}
	}
	/**
	 * Returns -1 for any text Integer.parseInt rejects, including null and "", so callers treat
	 * those as matching no code. A literal "-1" gives the same result.
	 */
	private int parseIntOrUnknown(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	 /**
	  * Closes the portrait menu by hiding the seven buttons and meter reading. The secondary rows
	  * and the icons are left as they are, so the caller clears the icons separately.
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
		
		/**
		 * Chooses the layout from the new orientation rather than from width and height. Any other
		 * orientation value leaves the current layout unchanged, and the width and height fields
		 * keep their values from onCreate.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) 
		{
		     super.onConfigurationChanged(newConfig);
		    
		    if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		    {
		    	potrait = false;
		    	changeOrientationLayoutLandscape();
		    }	    
		    else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		    {
		    potrait = true;
		    changeOrientationLayoutPortrait();
		    }
		}
}
