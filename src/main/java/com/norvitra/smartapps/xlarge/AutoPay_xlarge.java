/*
 * Builds a two-tab Auto-Pay screen and a side menu of navigation entries. Each tab hosts its own
 * activity, one for credit card and one for e-check. onCreate reads the intent extras and copies
 * the account keys into the static TabActvtsMngr fields and into a map handed to
 * NavigationListener. It then chooses, from the static Data.Account flags, which tabs show and
 * which is selected, and lays the screen out for the current orientation. checkOptions hides menu
 * entries whose feature is switched off or whose account status rules them out. The options button
 * expands and collapses the menu in portrait through the show flag, and onConfigurationChanged
 * reruns the orientation layout.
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

public class AutoPay_xlarge extends TabActvtsMngr {

	/**
	 * ECheckProfile is forwarded to the e-check tab as its "echeckprofile" extra.
	 */
	String CCProfile, ECheckProfile , eBillData;

	AlertBoxes alBoxes;
	int width, height,pos;
	public static ArrayList<String[]> ebillTypes;
	public static ArrayList<String[]> edilnqTypes;
	/**
	 * Copied from the default shared preferences keys "prefLocations" and "ProfileName" in
	 * onCreate; setLocations is also pushed into the TabActvtsMngr static field.
	 */
	public String setLocations,setProfile;
	/**
	 * Device id read from the system settings key "android_id" in onCreate.
	 */
	String hrdwrId;
	/**
	 * Account keys (AccountList, AccountNo, mbrsep, position, hrdwrId) shared with
	 * NavigationListener and assigned to the superclass field of the same name.
	 */
	HashMap<String, Object> intntValues;

	/**
	 * True while the portrait menu is collapsed, so the next options-button tap expands it; the
	 * expand branch sets it false and the collapse branch sets it back to true.
	 */
	boolean show;
	/**
	 * True in portrait; visibleOptionTextImage reads it to keep the third image column hidden when
	 * Data.Account.archosRes is set.
	 */
	boolean potrait;

	Button  optionsbutton,
			accbutton,  billbutton,  paybutton,
			payhisbutton, usagebutton, outagebutton,
			alertsbutton;

	
	/**
	 * Display density used to turn dp values into pixels, e.g. 222 dp at density 1.5 gives a 333
	 * px margin.
	 */
	float scale;
	RelativeLayout.LayoutParams parms2;
	/**
	 * Scroll view behind the menu; shown in landscape, INVISIBLE after the portrait layout, and
	 * toggled by the options button.
	 */
	ScrollView backbackground;
	/**
	 * Menu rows, each a navigation entry whose visibility checkOptions sets from the feature
	 * flags.
	 */
	RelativeLayout estimatBill,meterRead,accountProfile,
			eNotifications,autoPay,levelizedbilling,oneTimePay,accountLedger,arrangements,paymentArrangements;
	/**
	 * Account number, account list and mbrsep come from the launching intent's extras and stay
	 * null when there are none.
	 */
	String accno;
	String accL;
	String mbrsep;

	String viewL = null;
	String account=null;
	String amount=null;
	String mtrReadDtls=null;
	String accountInfo;



	/**
	 * Default shared preferences; also assigned to the superclass field of the same name.
	 */
	SharedPreferences app_Preferences;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The superclass runs first so getTabHost and the inherited static fields are ready before
		// this screen uses them.
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, since every view comes from
		// R.layout.autopay.
		setContentView(R.layout.autopay);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		try	{
			// This is set on the thread running onCreate. An uncaught exception on that thread is
			// logged and then passed to the default handler.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					Log.e("Alerts...", "Errror", ex);
					// With no default handler installed, the exception is only logged here.
					if (defaultHandler != null) {
						defaultHandler.uncaughtException(thread, ex);
					}
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		// Marks this screen, numbered 14, as the current one in the shared static Data.Account,
		// not reached from the account list.
		Data.Account.fromAcctList=false;
		Data.Account.currentActivity=14;

		// get AccountList and accountNo from previous activities
		Bundle extras = getIntent().getExtras();
		// Without extras every string stays null and pos stays 0, so checkOptions reads the first
		// row of Data.Account.accountname.
		if (extras != null) {
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			mbrsep = extras.getString("mbrsep");
			
			accno = extras.getString("AccountNo");
			// pos is the row index into Data.Account.accountname used by every account check in
			// checkOptions.
			pos = extras.getInt("position");
			account = extras.getString("Account");
			amount = extras.getString("Amount");
		}

		new UtilMethods();
		// The same map later gets the device id and is then handed to both NavigationListener and
		// the superclass, so all of them see one set of account keys.
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		alBoxes=new AlertBoxes();

		Data.Account.currentActivity=14;
		Data.Account.fromAcctList=false;


		Data.Account.currentActivity=14;

		// Display.getWidth and getHeight give the current pixel size; comparing them decides
		// landscape or portrait here and again further down in onCreate.
		Display getOrient = this.getWindowManager().getDefaultDisplay();
		width = getOrient.getWidth();
		height = getOrient.getHeight();
		// Copies the account context into TabActvtsMngr's static fields so the superclass and the
		// other screens built on it share it.
		TabActvtsMngr.accL	= accL;
		TabActvtsMngr.accno	= accno;
		TabActvtsMngr.mbrsep	= mbrsep;
		TabActvtsMngr.pos		= pos;

		// An alpha of 230 out of 255 leaves the menu background slightly see-through;
		// getBackground must return a drawable or this line throws.
		backbackground=(ScrollView)findViewById (R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		backbackground.getBackground().setAlpha(230);

		TextView labelname=(TextView)findViewById(R.id.accountname);
		labelname.setText("Auto-Pay");

		// shift the header to the right for the Archos resolution
		scale = getResources().getDisplayMetrics().density;
		{
			// At density 2.0 the header label's left margin becomes 222 * 2 = 444 px.
			if(Data.Account.archosRes){
				RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) labelname.getLayoutParams();
				params.leftMargin=((int)(222 * scale));
				labelname.setLayoutParams(params);
			}
		}

		TextView acct = (TextView) findViewById(R.id.accountno);
		// The header shows mbrsep, not the account number.
		acct.setText(mbrsep);

		getResources();
		TabHost tabHost = getTabHost();

		// Tab for Credit Card
		Intent int1 = new Intent().setClass(this, AutoPay_CreditCard_xlarge.class);
		int1.putExtra("Account", account);
		int1.putExtra("Amount", amount);
		int1.putExtra("position", pos);
		int1.putExtra("mbrsep", mbrsep);
		int1.putExtra("AccountList", accL);
		// autoPayData is read only when extras exist; otherwise the credit card tab gets null for
		// it.
		int1.putExtra("autoPayData", extras != null ? extras.getString("autoPayData") : null);
		String	strng="Credit Card";
		// The same text serves as the tab's id and as the label inflated by createTabView.
		View tabview = createTabView(tabHost.getContext(), strng);
		TabHost.TabSpec spec = tabHost.newTabSpec(strng).setIndicator(tabview).setContent(int1);
		tabHost.addTab(spec);

		// Tab for E-Check
		Intent intent6 = new Intent().setClass(this, AutoPay_Echeck_xlarge.class);
		intent6.putExtra("Account", account);
		intent6.putExtra("Amount", amount);
		intent6.putExtra("mbrsep", mbrsep);
		intent6.putExtra("position", pos);
		intent6.putExtra("AccountList", accL);
		// The e-check tab gets the profile extra in place of autoPayData; the other extras match
		// the credit card tab.
		intent6.putExtra("echeckprofile", ECheckProfile);
		strng="E-Check";
		tabview = createTabView(tabHost.getContext(), strng);
		spec = tabHost.newTabSpec(strng).setIndicator(tabview).setContent(intent6);
		tabHost.addTab(spec);

		// Tab widths are fixed at 400 px and not scaled by density; the child views exist only
		// after both addTab calls.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = 400;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = 400;

		// The first test wins. If AppSettings[0][7] contains "0", AutoPayFlag is 3 or e-check is
		// disabled, only the credit card tab shows. Otherwise, if the credit card is disabled or
		// AutoPayFlag is 2, only e-check shows and is selected as tab 1. With neither, both show
		// and credit card is selected. Example: AutoPayFlag 3 with disblCrdCard true still takes
		// the first branch and shows credit card.
		if(Data.Account.AppSettings[0][7].contains("0")||Data.Account.AutoPayFlag==3||Data.Account.AutoPayECEnabled==0)
		{
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
			tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
		}
		else {
			if(Data.Account.disblCrdCard || Data.Account.AutoPayFlag==2 || Data.Account.AutoPayCCEnabled==0) {
				tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
				tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
				tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884" ));
				tabHost.setCurrentTab(1);
			} else {
				tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
				tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884" ));
				tabHost.setCurrentTab(0);
			}
		}

		// Every change repaints all tabs in the unselected color, hidden ones included, then marks
		// the current tab black.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {			
			@Override
			public void onTabChanged(String tabId) {
				for(int i=0;i < tabHost.getTabWidget().getChildCount();i++){
					tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884")); 
				}

				tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000")); // selected tab color
			}
		});

		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = app_Preferences.getString("prefLocations", null);
		setProfile = app_Preferences.getString("ProfileName", null);

		// With saved locations the detail string is copied into Data.Account and callGetLocation
		// keeps its value; with none saved, callGetLocation is forced to true.
		if(setLocations != null){
			Data.Account.locationDetails = setLocations;
			if (Data.Account.callGetLocation){
				Data.Account.callGetLocation = true;
			}
			else{
				Data.Account.callGetLocation = false;
			}
		}
		else{
			Data.Account.callGetLocation = true;
		}

		hrdwrId = Settings.System.getString(this.getContentResolver(),
				"android_id");

		// Equal width and height count as portrait.
		if (width > height) {  // Landscape
			potrait = false;
			changeOrientationLayoutLandscape();
		}
		else {				   // Portrait
			potrait = true;
			changeOrientationLayoutPortrait();
		}

		// Any exception in this block stops it at that point, so the listeners after the failing
		// call are not set.
		try{
			optionsbutton = (Button) findViewById(R.id.options);
			accbutton = (Button) findViewById(R.id.accbutton);
			billbutton = (Button) findViewById(R.id.billbutton);
			paybutton = (Button) findViewById(R.id.paybutton);
			payhisbutton = (Button) findViewById(R.id.payhisbutton);
			usagebutton = (Button) findViewById(R.id.usagebutton);
			outagebutton = (Button) findViewById(R.id.outagebutton);
			alertsbutton = (Button) findViewById(R.id.alertsbutton);			
			Button home = (Button) findViewById(R.id.home);
			Button signout = (Button) findViewById(R.id.signout);		
			meterRead=(RelativeLayout) findViewById (R.id.MeterReading);
			estimatBill =(RelativeLayout) findViewById (R.id.estimatBill);
			accountProfile=(RelativeLayout) findViewById (R.id.acctPrfl);
			eNotifications=(RelativeLayout) findViewById (R.id.eNotifications);
			autoPay=(RelativeLayout) findViewById (R.id.autoPay);
			levelizedbilling = (RelativeLayout) findViewById (R.id.levelizedBilling);
			oneTimePay = (RelativeLayout) findViewById (R.id.oneTimePay);
			accountLedger = (RelativeLayout) findViewById (R.id.AccountLedger);
			arrangements = (RelativeLayout) findViewById (R.id.arrangements);
			paymentArrangements = (RelativeLayout) findViewById (R.id.paymentArrangements);

			// Highlights the Auto-Pay row as the current screen in the menu.
			autoPay.setBackgroundResource(R.drawable.button);

			// Hardware ID of the device
			String deviceId = Settings.System.getString(this.getContentResolver(), "android_id");
			intntValues.put("hrdwrId", deviceId);
			// Hands the shared map and preferences to the superclass before NavigationListener is
			// built from the same map.
			super.intntValues = intntValues;
			super.app_Preferences = app_Preferences;
			TabActvtsMngr.setLocations = setLocations;
			// One listener instance, carrying intntValues, serves every menu entry plus the home
			// and sign-out buttons.
			NavigationListener NavBarListener = new NavigationListener(
					this, intntValues);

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
			oneTimePay.setOnClickListener(NavBarListener);
			accountLedger.setOnClickListener(NavBarListener);
			arrangements.setOnClickListener(NavBarListener);
			paymentArrangements.setOnClickListener(NavBarListener);
			home.setOnClickListener(NavBarListener);
			signout.setOnClickListener(NavBarListener);
		}
		catch(Exception e)
		{}

		// Landscape keeps the menu always open and disables the options button. Portrait enables
		// the button, clears the labels and images, and sets show so the first tap expands the
		// menu.
		if(width > height){
			autoPay.setBackgroundResource(R.drawable.button);
			backbackground.setVisibility(View.VISIBLE);
			optionsbutton.setEnabled(false);
		}
		else {
			optionsbutton.setEnabled(true);
			clearOptionTextImage();
			show=true;
		}


		// In portrait the seven top-level buttons start hidden until the options button expands
		// them.
		if(width < height) {

			autoPay.setBackgroundResource(R.drawable.button);
			accbutton.setVisibility(Button.GONE);
			billbutton.setVisibility(Button.GONE);
			paybutton.setVisibility(Button.GONE);
			payhisbutton.setVisibility(Button.GONE);
			usagebutton.setVisibility(Button.GONE);
			outagebutton.setVisibility(Button.GONE);
			alertsbutton.setVisibility(Button.GONE);
		} else {
			
			autoPay.setBackgroundResource(R.drawable.button);
		}

		try {
			// Runs after the orientation setup so the feature flags override the visibility just
			// applied.
			checkOptions();
		} catch(Exception e){} 


		optionsbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Expanding makes everything visible first and then calls checkOptions, so
				// disabled entries are hidden again; reversing that order would show them.
				// Collapsing hides the buttons, labels, images and background.
				if(show){

					accbutton.setVisibility(Button.VISIBLE);
					billbutton.setVisibility(Button.VISIBLE);
					paybutton.setVisibility(Button.VISIBLE);
					payhisbutton.setVisibility(Button.VISIBLE);
					usagebutton.setVisibility(Button.VISIBLE);
					outagebutton.setVisibility(Button.VISIBLE);
					alertsbutton.setVisibility(Button.VISIBLE);
					backbackground.setVisibility(View.VISIBLE);
					meterRead.setVisibility(Button.VISIBLE);
					visibleOptionTextImage();
					checkOptions();
					show=false;

				} else {

					optionsGone();
					clearOptionTextImage();
					backbackground.setVisibility(View.GONE);
					show=true;
				}
			}
		});
	}

	/**
	 * Puts the account info to the right of the menu and looks the menu views up again. It shows
	 * every row, lets checkOptions hide the disabled ones, then applies the narrow layout when
	 * archosRes is set.
	 */
	private void changeOrientationLayoutLandscape() {
		 
		
		optionsbutton = (Button)findViewById(R.id.options);
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();
			lp.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);
		 optionsbutton = (Button)findViewById(R.id.options);
		 accbutton = (Button)findViewById(R.id.accbutton);
		 billbutton = (Button)findViewById(R.id.billbutton);
		 paybutton = (Button) findViewById(R.id.paybutton);
		 payhisbutton = (Button) findViewById(R.id.payhisbutton);
		 usagebutton = (Button) findViewById(R.id.usagebutton);
		 outagebutton = (Button) findViewById(R.id.outagebutton);
		 alertsbutton = (Button) findViewById(R.id.alertsbutton);	
		 meterRead=(RelativeLayout) findViewById (R.id.MeterReading);
		 estimatBill =(RelativeLayout) findViewById (R.id.estimatBill);
		 eNotifications=(RelativeLayout) findViewById (R.id.eNotifications);
		 autoPay=(RelativeLayout) findViewById (R.id.autoPay);
		 accountProfile=(RelativeLayout) findViewById (R.id.acctPrfl);
		 levelizedbilling = (RelativeLayout) findViewById (R.id.levelizedBilling);
		 oneTimePay = (RelativeLayout) findViewById (R.id.oneTimePay);
		 accountLedger = (RelativeLayout) findViewById (R.id.AccountLedger);
		 arrangements = (RelativeLayout) findViewById (R.id.arrangements);
		 paymentArrangements = (RelativeLayout) findViewById (R.id.paymentArrangements);
		// Shows all entries first; checkOptions below hides those that are switched off.
		backbackground.setVisibility(View.VISIBLE);
		accbutton.setVisibility(Button.VISIBLE);
		billbutton.setVisibility(Button.VISIBLE);
		paybutton.setVisibility(Button.VISIBLE);
		payhisbutton.setVisibility(Button.VISIBLE);
		usagebutton.setVisibility(Button.VISIBLE);
		outagebutton.setVisibility(Button.VISIBLE);
		alertsbutton.setVisibility(Button.VISIBLE);
		meterRead.setVisibility(Button.VISIBLE);
		visibleOptionTextImage();
		checkOptions();

		// setArchosUi runs after visibleOptionTextImage, so the third-column images it shows in
		// landscape end up hidden.
		if(Data.Account.archosRes){
			setArchosUi();
		}
		optionsbutton.setEnabled(false);
	}

	/**
	 * Detaches the account info from the menu and hides the top-level buttons and the
	 * meter-reading row. It leaves the options button enabled and the menu collapsed, with show
	 * set to true.
	 */
	private void changeOrientationLayoutPortrait() {
		optionsbutton = (Button)findViewById(R.id.options);
		clearOptionTextImage();
		// Runs before the field lookups below, so it works on whatever views the fields held at
		// that moment.
		checkOptions();
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
			RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();
			// Passing 0 as the anchor removes the RIGHT_OF rule set by the landscape layout.
			Params.addRule(RelativeLayout.RIGHT_OF, 0);
			accountInfoLayout.setLayoutParams(Params);
		 optionsbutton = (Button)findViewById(R.id.options);
		 accbutton = (Button)findViewById(R.id.accbutton);
		 billbutton = (Button)findViewById(R.id.billbutton);
		 paybutton = (Button) findViewById(R.id.paybutton);
		 payhisbutton = (Button) findViewById(R.id.payhisbutton);
		 usagebutton = (Button) findViewById(R.id.usagebutton);
		 outagebutton = (Button) findViewById(R.id.outagebutton);
		 alertsbutton = (Button) findViewById(R.id.alertsbutton);	
		 meterRead=(RelativeLayout) findViewById (R.id.MeterReading);
		 estimatBill =(RelativeLayout) findViewById (R.id.estimatBill);
		 eNotifications=(RelativeLayout) findViewById (R.id.eNotifications);
		 autoPay=(RelativeLayout) findViewById (R.id.autoPay);
		 accountProfile=(RelativeLayout) findViewById (R.id.acctPrfl);
		 levelizedbilling = (RelativeLayout) findViewById (R.id.levelizedBilling);
		 oneTimePay = (RelativeLayout) findViewById (R.id.oneTimePay);
		 accountLedger = (RelativeLayout) findViewById (R.id.AccountLedger);
		 arrangements = (RelativeLayout) findViewById (R.id.arrangements);
		 paymentArrangements = (RelativeLayout) findViewById (R.id.paymentArrangements);
		 accbutton.setVisibility(Button.GONE);
		 billbutton.setVisibility(Button.GONE);
		 paybutton.setVisibility(Button.GONE);
		 payhisbutton.setVisibility(Button.GONE);
		 usagebutton.setVisibility(Button.GONE);
		 outagebutton.setVisibility(Button.GONE);
		 alertsbutton.setVisibility(Button.GONE);
		 meterRead.setVisibility(Button.GONE);
		// INVISIBLE keeps the scroll view's space in the layout, unlike the GONE used when the
		// menu is collapsed by the options button.
		backbackground.setVisibility(View.INVISIBLE);
		 optionsbutton.setEnabled(true);

		if(Data.Account.archosRes){
			setArchosUi();
		}
		show=true;
	}

	/**
	 * Each top-level button has three companions: an image with suffix 1, a label with suffix 2
	 * and an image with suffix 3. The first two are always shown here; the third is hidden only
	 * when archosRes is set in portrait.
	 */
	protected void visibleOptionTextImage() {
		// Options
		ImageView	imagea = (ImageView)findViewById(R.id.accbutton1),
				 	imageb = (ImageView)findViewById(R.id.billbutton1),
				 	imagec = (ImageView)findViewById(R.id.paybutton1),
					imaged = (ImageView)findViewById(R.id.payhisbutton1),
				    imagee = (ImageView)findViewById(R.id.usagebutton1),
				    imagef = (ImageView)findViewById(R.id.outagebutton1),
				    imageg = (ImageView)findViewById(R.id.alertsbutton1);
		
		ImageView	imageaaa = (ImageView)findViewById(R.id.accbutton3),
					imagebbb = (ImageView)findViewById(R.id.billbutton3),
					imageccc = (ImageView)findViewById(R.id.paybutton3),
					imageddd = (ImageView)findViewById(R.id.payhisbutton3),
					imageeee = (ImageView)findViewById(R.id.usagebutton3),
					imagefff = (ImageView)findViewById(R.id.outagebutton3),
					imageggg = (ImageView)findViewById(R.id.alertsbutton3);
		
		TextView	imageaa = (TextView)findViewById(R.id.accbutton2),
					imagebb = (TextView)findViewById(R.id.billbutton2),
					imagecc = (TextView)findViewById(R.id.paybutton2),
					imagedd = (TextView)findViewById(R.id.payhisbutton2),
					imageee = (TextView)findViewById(R.id.usagebutton2),
					imageff = (TextView)findViewById(R.id.outagebutton2),
					imagegg = (TextView)findViewById(R.id.alertsbutton2);
		
		 imagea.setVisibility(ImageView.VISIBLE);
		 imageb.setVisibility(ImageView.VISIBLE);
		 imagec.setVisibility(ImageView.VISIBLE);
		 imaged.setVisibility(ImageView.VISIBLE);
		 imagee.setVisibility(ImageView.VISIBLE);
		 imagef.setVisibility(ImageView.VISIBLE);
		 imageg.setVisibility(ImageView.VISIBLE);
		 
		 imageaa.setVisibility(TextView.VISIBLE);
		 imagebb.setVisibility(TextView.VISIBLE);
		 imagecc.setVisibility(TextView.VISIBLE);
		 imagedd.setVisibility(TextView.VISIBLE);
		 imageee.setVisibility(TextView.VISIBLE);
		 imageff.setVisibility(TextView.VISIBLE);
		 imagegg.setVisibility(TextView.VISIBLE);
		 
			if (Data.Account.archosRes && potrait) {

				imageaaa.setVisibility(ImageView.GONE);
				imagebbb.setVisibility(ImageView.GONE);
				imageccc.setVisibility(ImageView.GONE);
				imageddd.setVisibility(ImageView.GONE);
				imageeee.setVisibility(ImageView.GONE);
				imagefff.setVisibility(ImageView.GONE);
				imageggg.setVisibility(ImageView.GONE);
			}
			else
			{
				imageaaa.setVisibility(ImageView.VISIBLE);
				imagebbb.setVisibility(ImageView.VISIBLE);
				imageccc.setVisibility(ImageView.VISIBLE);
				imageddd.setVisibility(ImageView.VISIBLE);
				imageeee.setVisibility(ImageView.VISIBLE);
				imagefff.setVisibility(ImageView.VISIBLE);
				imageggg.setVisibility(ImageView.VISIBLE);
			}
	}

	/**
	 * Hides all three companions of every top-level button and also the meter-reading row.
	 */
	private void clearOptionTextImage() {
		// Options
				ImageView	imagea = (ImageView)findViewById(R.id.accbutton1),
						 	imageb = (ImageView)findViewById(R.id.billbutton1),
						 	imagec = (ImageView)findViewById(R.id.paybutton1),
							imaged = (ImageView)findViewById(R.id.payhisbutton1),
						    imagee = (ImageView)findViewById(R.id.usagebutton1),
						    imagef = (ImageView)findViewById(R.id.outagebutton1),
						    imageg = (ImageView)findViewById(R.id.alertsbutton1);
				
				ImageView	imageaaa = (ImageView)findViewById(R.id.accbutton3),
							imagebbb = (ImageView)findViewById(R.id.billbutton3),
							imageccc = (ImageView)findViewById(R.id.paybutton3),
							imageddd = (ImageView)findViewById(R.id.payhisbutton3),
							imageeee = (ImageView)findViewById(R.id.usagebutton3),
							imagefff = (ImageView)findViewById(R.id.outagebutton3),
							imageggg = (ImageView)findViewById(R.id.alertsbutton3);
				
				TextView	imageaa = (TextView)findViewById(R.id.accbutton2),
							imagebb = (TextView)findViewById(R.id.billbutton2),
							imagecc = (TextView)findViewById(R.id.paybutton2),
							imagedd = (TextView)findViewById(R.id.payhisbutton2),
							imageee = (TextView)findViewById(R.id.usagebutton2),
							imageff = (TextView)findViewById(R.id.outagebutton2),
							imagegg = (TextView)findViewById(R.id.alertsbutton2);
				
				 imagea.setVisibility(ImageView.GONE);
				 imageb.setVisibility(ImageView.GONE);
				 imagec.setVisibility(ImageView.GONE);
				 imaged.setVisibility(ImageView.GONE);
				 imagee.setVisibility(ImageView.GONE);
				 imagef.setVisibility(ImageView.GONE);
				 imageg.setVisibility(ImageView.GONE);
				 
				 imageaa.setVisibility(TextView.GONE);
				 imagebb.setVisibility(TextView.GONE);
				 imagecc.setVisibility(TextView.GONE);
				 imagedd.setVisibility(TextView.GONE);
				 imageee.setVisibility(TextView.GONE);
				 imageff.setVisibility(TextView.GONE);
				 imagegg.setVisibility(TextView.GONE);
				 
				 imageaaa.setVisibility(ImageView.GONE);
				 imagebbb.setVisibility(ImageView.GONE);
				 imageccc.setVisibility(ImageView.GONE);
				 imageddd.setVisibility(ImageView.GONE);
				 imageeee.setVisibility(ImageView.GONE);
				 imagefff.setVisibility(ImageView.GONE);
				 imageggg.setVisibility(ImageView.GONE);
				 // Looks the meter-reading row up locally, so it works even when the meterRead
				 // field has not been assigned yet.
				 RelativeLayout meterRead = (RelativeLayout)findViewById(R.id.MeterReading);
				 meterRead.setVisibility(ImageView.GONE);
	}

	/**
	 * Inflates with a null parent, so the root's layout attributes are not applied until TabHost
	 * attaches the view as the tab indicator.
	 */
	private static View createTabView(final Context context,final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);

		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	/**
	 * Narrows the menu for the archosRes layout. The banner, the options button and every menu
	 * entry become 200 dp wide, and each label gets a 60 dp left margin at 16 sp, e.g. 400 px and
	 * 120 px at density 2. The arrow and third-column images are hidden.
	 */
	public void setArchosUi() {

		// Same density value as the scale field, read again locally.
		float scale = getResources().getDisplayMetrics().density;

		// Banner background
		RelativeLayout bannerlayout = (RelativeLayout) findViewById(R.id.menulayout);
		System.out.println("relLayoutOfMenuBar created..");
		RelativeLayout.LayoutParams params1 = (android.widget.RelativeLayout.LayoutParams) bannerlayout.getLayoutParams();
		params1.width = ((int) (200 * scale));
		bannerlayout.setLayoutParams(params1);
		System.out.println("relLayoutOfMenuBar layout sett..");

		TextView accbutton2 = (TextView) findViewById(R.id.accbutton2);
		TextView billbutton2 = (TextView) findViewById(R.id.billbutton2);
		TextView paybutton2 = (TextView) findViewById(R.id.paybutton2);
		TextView payhisbutton2 = (TextView) findViewById(R.id.payhisbutton2);
		TextView usagebutton2 = (TextView) findViewById(R.id.usagebutton2);
		TextView outagebutton2 = (TextView) findViewById(R.id.outagebutton2);
		TextView alertsbutton2 = (TextView) findViewById(R.id.alertsbutton2);

		TextView view = (TextView) findViewById(R.id.meterText);
		TextView view1 = (TextView) findViewById(R.id.estBilText);
		TextView view2 = (TextView) findViewById(R.id.acctPrfllText);
		TextView view3 = (TextView) findViewById(R.id.eNotificationsText);
		TextView view4 = (TextView) findViewById(R.id.autoPayText);

		// loading menu options
		LayoutParams params = (LayoutParams) optionsbutton.getLayoutParams();
		params.width = ((int) (200 * scale));
		optionsbutton.setLayoutParams(params);

		// The options button text is set to 20 sp, larger than the 16 sp of the entry labels.
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		params = (LayoutParams) accbutton.getLayoutParams();
		params.width = ((int) (200 * scale));

		accbutton.setLayoutParams(params);

		params = (LayoutParams) accbutton2.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		accbutton2.setLayoutParams(params);

		accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) billbutton.getLayoutParams();

		params.width = ((int) (200 * scale));
		billbutton.setLayoutParams(params);

		params = (LayoutParams) billbutton2.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		billbutton2.setLayoutParams(params);
		billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) paybutton.getLayoutParams();
		params.width = ((int) (200 * scale));
		paybutton.setLayoutParams(params);

		params = (LayoutParams) paybutton2.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		paybutton2.setLayoutParams(params);
		paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) payhisbutton.getLayoutParams();
		params.width = ((int) (200 * scale));
		payhisbutton.setLayoutParams(params);

		params = (LayoutParams) payhisbutton2.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		payhisbutton2.setLayoutParams(params);
		payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) usagebutton.getLayoutParams();
		params.width = ((int) (200 * scale));
		usagebutton.setLayoutParams(params);

		params = (LayoutParams) usagebutton2.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		usagebutton2.setLayoutParams(params);
		usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) outagebutton.getLayoutParams();
		params.width = ((int) (200 * scale));
		outagebutton.setLayoutParams(params);

		params = (LayoutParams) outagebutton2.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		outagebutton2.setLayoutParams(params);
		outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) alertsbutton.getLayoutParams();
		params.width = ((int) (200 * scale));
		alertsbutton.setLayoutParams(params);

		params = (LayoutParams) alertsbutton2.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		alertsbutton2.setLayoutParams(params);
		alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) meterRead.getLayoutParams();
		params.width = ((int) (200 * scale));
		meterRead.setLayoutParams(params);
		TextView mtrText = (TextView) findViewById(R.id.meterText);
		params = (LayoutParams) mtrText.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		mtrText.setLayoutParams(params);
		mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) estimatBill.getLayoutParams();
		params.width = ((int) (200 * scale));
		estimatBill.setLayoutParams(params);
		TextView estBilTxt = (TextView) findViewById(R.id.estBilText);

		params = (LayoutParams) estBilTxt.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		estBilTxt.setLayoutParams(params);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) accountProfile.getLayoutParams();
		params.width = ((int) (200 * scale));
		accountProfile.setLayoutParams(params);
		TextView acctPrfllTxt = (TextView) findViewById(R.id.acctPrfllText);

		params = (LayoutParams) acctPrfllTxt.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		acctPrfllTxt.setLayoutParams(params);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) eNotifications.getLayoutParams();
		params.width = ((int) (200 * scale));
		eNotifications.setLayoutParams(params);
		TextView eNotificationsTxt = (TextView) findViewById(R.id.eNotificationsText);

		params = (LayoutParams) eNotificationsTxt.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		eNotificationsTxt.setLayoutParams(params);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) autoPay.getLayoutParams();
		params.width = ((int) (200 * scale));
		autoPay.setLayoutParams(params);
		TextView autoPayTxt = (TextView) findViewById(R.id.autoPayText);

		params = (LayoutParams) autoPayTxt.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		autoPayTxt.setLayoutParams(params);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) oneTimePay.getLayoutParams();
		params.width = ((int) (200 * scale));
		oneTimePay.setLayoutParams(params);
		TextView oneTimePayTxt = (TextView) findViewById(R.id.oneTimePayText);

		params = (LayoutParams) oneTimePayTxt.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		oneTimePayTxt.setLayoutParams(params);
		oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) levelizedbilling.getLayoutParams();
		params.width = ((int) (200 * scale));
		levelizedbilling.setLayoutParams(params);
		TextView levBilngTxt = (TextView) findViewById(R.id.levelizedBillingText);

		params = (LayoutParams) levBilngTxt.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		levBilngTxt.setLayoutParams(params);
		levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) accountLedger.getLayoutParams();
		params.width = ((int) (200 * scale));
		accountLedger.setLayoutParams(params);
		TextView accountLedgerTxt = (TextView) findViewById(R.id.Accountledgertext);

		params = (LayoutParams) accountLedgerTxt.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		accountLedgerTxt.setLayoutParams(params);
		accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) arrangements.getLayoutParams();
		params.width = ((int) (200 * scale));
		arrangements.setLayoutParams(params);
		TextView arrangementsTxt = (TextView) findViewById(R.id.arrangementsText);

		params = (LayoutParams) arrangementsTxt.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		arrangementsTxt.setLayoutParams(params);
		arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (LayoutParams) paymentArrangements.getLayoutParams();
		params.width = ((int) (200 * scale));
		paymentArrangements.setLayoutParams(params);
		TextView paymentArrangementsTxt = (TextView) findViewById(R.id.paymentArrangementsText);

		params = (LayoutParams) paymentArrangementsTxt.getLayoutParams();
		params.leftMargin = ((int) (60 * scale));
		paymentArrangementsTxt.setLayoutParams(params);
		paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		// loading Image View
		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3),
					imagebbb = (ImageView) findViewById(R.id.billbutton3),
					imageccc = (ImageView) findViewById(R.id.paybutton3),
					imageddd = (ImageView) findViewById(R.id.payhisbutton3),
					imageeee = (ImageView) findViewById(R.id.usagebutton3),
					imagefff = (ImageView) findViewById(R.id.outagebutton3),
					imageggg = (ImageView) findViewById(R.id.alertsbutton3),
					mtrImg = (ImageView) findViewById(R.id.mterArrow),
					estImg = (ImageView) findViewById(R.id.estBilArrow),
					acctPrflImg = (ImageView) findViewById(R.id.acctPrflArrow),
					enotImg = (ImageView) findViewById(R.id.eNotificationsArrow),
					autoPayImg = (ImageView) findViewById(R.id.autoPayArrow),
					levBlngImg = (ImageView) findViewById(R.id.levelizedBillingArrow),
					oneTimeImg = (ImageView) findViewById(R.id.oneTimePayArrow),
					view5 = (ImageView) findViewById(R.id.AccountLedgerArrow),
					arrangementsImg = (ImageView) findViewById(R.id.arrangementsArrow),
					paymentArrangementsImg = (ImageView) findViewById(R.id.paymentArrangementsArrow);

		// All these images stay hidden until visibleOptionTextImage shows the third-column ones
		// again.
		imageaaa.setVisibility(ImageView.GONE);
		imagebbb.setVisibility(ImageView.GONE);
		imageccc.setVisibility(ImageView.GONE);
		imageddd.setVisibility(ImageView.GONE);
		imageeee.setVisibility(ImageView.GONE);
		imagefff.setVisibility(ImageView.GONE);
		imageggg.setVisibility(ImageView.GONE);
		mtrImg.setVisibility(ImageView.GONE);
		estImg.setVisibility(ImageView.GONE);
		acctPrflImg.setVisibility(ImageView.GONE);
		enotImg.setVisibility(ImageView.GONE);
		autoPayImg.setVisibility(ImageView.GONE);
		levBlngImg.setVisibility(ImageView.GONE);
		oneTimeImg.setVisibility(ImageView.GONE);
		view5.setVisibility(ImageView.GONE);
		arrangementsImg.setVisibility(ImageView.GONE);
		paymentArrangementsImg.setVisibility(ImageView.GONE);
	}

	// setting the different options disabled or enabled
	protected void checkOptions() {
		// The whole method sits in one try. An exception from a bad row index, a non-numeric parse
		// or a null value ends it, and any entry not yet checked keeps the visibility it had.
		try {
		
		// Only the first matching reason runs. The checks are: AppSettings[0][3] contains "0";
		// service type column 19 is 0 with electric outage off; type 1 or 2 with GW outage off; or
		// a status in column 2 that rules outage out. Each hides the button with both its images
		// and its label.
		if(Data.Account.AppSettings[0][3].contains("0"))
		{
			outagebutton.setVisibility(Button.GONE);
			ImageView	imagef = (ImageView)findViewById(R.id.outagebutton1),
						imagefff = (ImageView)findViewById(R.id.outagebutton3);
			TextView	imageff = (TextView)findViewById(R.id.outagebutton2);
						imagef.setVisibility(ImageView.GONE);
						imagefff.setVisibility(ImageView.GONE);
						imageff.setVisibility(TextView.GONE);
		}
		// electric account with electric outage disabled
		else if(Integer.parseInt(Data.Account.accountname[pos][19])==0
				&&(Data.Account.appSettings.getEleOutageEnable() != 1))
		{
			// Column 19 is parsed as an int; a non-numeric value throws and ends checkOptions.
			outagebutton.setVisibility(Button.GONE);
			ImageView	imagef = (ImageView)findViewById(R.id.outagebutton1),
						imagefff = (ImageView)findViewById(R.id.outagebutton3);
			TextView	imageff = (TextView)findViewById(R.id.outagebutton2);
						imagef.setVisibility(ImageView.GONE);
						imagefff.setVisibility(ImageView.GONE);
						imageff.setVisibility(TextView.GONE);
		}
		
		// disabling GW outage if it is not enabled
		else if(((Integer.parseInt(Data.Account.accountname[pos][19])==2
				||Integer.parseInt(Data.Account.accountname[pos][19])==1))&&(Data.Account.appSettings.getGWOutageEnable() != 1))
		{
			
			outagebutton.setVisibility(Button.GONE);
			ImageView	imagef = (ImageView)findViewById(R.id.outagebutton1),
						imagefff = (ImageView)findViewById(R.id.outagebutton3);
			TextView	imageff = (TextView)findViewById(R.id.outagebutton2);
						imagef.setVisibility(ImageView.GONE);
						imagefff.setVisibility(ImageView.GONE);
						imageff.setVisibility(TextView.GONE);
		}
		else if(Data.Account.accountname[pos][2].contains("INACTIVE") ||
				Data.Account.accountname[pos][2].contains("NEW APPLICANT")
				||Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT"))
		{
			// Status here is matched with contains, so "NEW APPLICANT" hides outage. The Alerts
			// check below compares the trimmed upper-case status with equals and does not test
			// "NEW APPLICANT".
			outagebutton.setVisibility(Button.GONE);
			ImageView	imagef = (ImageView)findViewById(R.id.outagebutton1),
						imagefff = (ImageView)findViewById(R.id.outagebutton3);
			TextView	imageff = (TextView)findViewById(R.id.outagebutton2);
						imagef.setVisibility(ImageView.GONE);
						imagefff.setVisibility(ImageView.GONE);
						imageff.setVisibility(TextView.GONE);
		}
		
		// Disabling "Usage" for electric and GW accounts
		if((Data.Account.AppSettings[0][4].contains("0") )||
				((Data.Account.UsageGraphsEnabled==0 && 
				Integer.parseInt(Data.Account.accountname[pos][19])==0)
				|| ((Integer.parseInt(Data.Account.accountname[pos][19])==2 
				||Integer.parseInt(Data.Account.accountname[pos][19])==1))&&(Data.Account.appSettings.getGWUsageEnable()!=1)))
		{
			// Read as A || (B && C) || ((D || E) && F), since && binds tighter than ||. Example:
			// type 0 with UsageGraphsEnabled 1 and AppSettings[0][4] without "0" keeps Usage,
			// whatever the GW usage flag says.
			usagebutton.setVisibility(Button.GONE);
			ImageView	imagee = (ImageView)findViewById(R.id.usagebutton1),
						imageeee = (ImageView)findViewById(R.id.usagebutton3);
			TextView	imageee = (TextView)findViewById(R.id.usagebutton2);
						imagee.setVisibility(ImageView.GONE);
						imageee.setVisibility(TextView.GONE);
						imageeee.setVisibility(ImageView.GONE);
		}
		
		// Disabling "Alerts"
		if((Integer.parseInt(Data.Account.AppSettings[0][6])== 0) || (Data.Account.AlertsEnabled==0 ) 
				|| (Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE"))
				|| (Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT")))
		{
			// AppSettings[0][6] is parsed as an int here, unlike the contains tests on the other
			// settings, so a non-numeric value throws.
			alertsbutton.setVisibility(Button.GONE);
			ImageView	imageg = (ImageView)findViewById(R.id.alertsbutton1),
						imageggg = (ImageView)findViewById(R.id.alertsbutton3);
			TextView	imagegg = (TextView)findViewById(R.id.alertsbutton2);
						imageg.setVisibility(ImageView.GONE);
						imagegg.setVisibility(TextView.GONE);
						imageggg.setVisibility(ImageView.GONE);
		}
		
		// Disabling "payNow"
		if((Data.Account.PaymentCCEnabled==0 && Data.Account.PaymentECEnabled==0))
		{
			// Pay Now is hidden only when both card and e-check payments are off; either one alone
			// keeps it.
			paybutton.setVisibility(Button.GONE);
			ImageView	imagec = (ImageView)findViewById(R.id.paybutton1),
						imageccc = (ImageView)findViewById(R.id.paybutton3);
			TextView	imagecc = (TextView)findViewById(R.id.paybutton2);
						imagec.setVisibility(ImageView.GONE);
						imagecc.setVisibility(TextView.GONE);
						imageccc.setVisibility(ImageView.GONE);
		}

		// Disabling "payHistory"
		
		if(Data.Account.PaymentHistoryEnabled==0)
		{
			payhisbutton.setVisibility(Button.GONE);
			ImageView	imaged = (ImageView)findViewById(R.id.payhisbutton1),
						imageddd = (ImageView)findViewById(R.id.payhisbutton3);
			TextView	imagedd = (TextView)findViewById(R.id.payhisbutton2);
						imaged.setVisibility(ImageView.GONE);
						imagedd.setVisibility(TextView.GONE);
						imageddd.setVisibility(ImageView.GONE);
		}

		// Disabling "billing History"
		
		if(Data.Account.billingHistory==0)
		{
			billbutton.setVisibility(Button.GONE);
			ImageView	imageb = (ImageView)findViewById(R.id.billbutton1),
						imagebbb = (ImageView)findViewById(R.id.billbutton3);
			TextView	imagebb = (TextView)findViewById(R.id.billbutton2);
						imageb.setVisibility(ImageView.GONE);
						imagebb.setVisibility(TextView.GONE);
						imagebbb.setVisibility(ImageView.GONE);
		}
		
		// hide levelized billing when neither levelized nor budget billing is on
		if (Data.Account.levelBlngParm == 0 && Data.Account.budgetBlngParm ==0 ) {
			// Hidden only when both the levelized and the budget billing parameters are 0.
			levelizedbilling.setVisibility(RelativeLayout.GONE);
		}
		
		if (Data.Account.AccountProfileEnabled == 0) {
			accountProfile.setVisibility(RelativeLayout.GONE);
		}

		// "Meter Reading" only for active accounts ('a' status) when enabled
		if (!(Data.Account.INT_COOPPARM_19 == 0)
				&& (Data.Account.accountname[pos][13].trim().toLowerCase().charAt(0) == 'a') 
				&&	!(Data.Account.MeterReadingEnabled == 0)) {
			// These two checks are the only ones that set an entry VISIBLE, so they can show a row
			// hidden earlier. The status in column 13 is trimmed and its first letter compared; an
			// empty status makes charAt(0) throw and ends the method before the remaining entries
			// are checked.
			meterRead.setVisibility(RelativeLayout.VISIBLE);
		} else {
			meterRead.setVisibility(RelativeLayout.GONE);
		}

		// "Estimate Bill" only for active accounts ('a' status) when enabled

		if (!(Data.Account.INT_COOPPARM_19 == 0) 
				&& (Data.Account.accountname[pos][13].trim().toLowerCase().charAt(0) == 'a') 
				&& !(Data.Account.EstimateBillEnabled == 0)) {
			estimatBill.setVisibility(RelativeLayout.VISIBLE);
		} else {
			estimatBill.setVisibility(RelativeLayout.GONE);
		}
		
		// Disabling "ENotifications"
		if(Data.Account.ENotificationFlag != 1 || (!(Data.Account.SECONDPARM_105.trim().equals("E")
				|| Data.Account.SECONDPARM_108.equals("E")))
				|| !(Data.Account.EBillParm == 1 || Data.Account.EDelinquentParm == 1)
				|| !((Data.Account.SECONDPARM_105.trim().equals("E")) || Data.Account.EDelinquentParm == 1)
				|| !(Data.Account.SECONDPARM_108.trim().equals("E") || Data.Account.EBillParm == 1)
				){
			// Shown only when the flag is 1 and all four pair tests pass. Example: flag 1,
			// parameter 105 "E", 108 not "E", EBillParm 1 and EDelinquentParm 0 pass every test,
			// so the entry stays.
			eNotifications.setVisibility(RelativeLayout.GONE);
		}


		// Disabling "AutoPay"
		
		if((Data.Account.AutoPayFlag==0)||((Data.Account.AutoPayCCEnabled==0 && Data.Account.AutoPayECEnabled==0) )) {
			// Hides this screen's own menu entry when AutoPayFlag is 0 or neither card nor e-check
			// auto-pay is enabled.
			autoPay.setVisibility(RelativeLayout.GONE);
		}
		
		
		// Disabling "onetimePay"
		
		
		if((Data.Account.OneTimePayCCEnabled == 0 && Data.Account.OneTimePayECEnabled == 0))
		{
			// Hidden when both one-time methods are off, or otherwise when the app-settings
			// one-time-pay flag is 0.
			oneTimePay.setVisibility(RelativeLayout.GONE);
		}
		
		else if(Data.Account.appSettings.getOneTimePayFlag() == 0){
			oneTimePay.setVisibility(RelativeLayout.GONE);
		}
		
		//Disabling "Account Ledger"
		
		if(Data.Account.AccountLedgerEnabled == 0 )
		{
			accountLedger.setVisibility(RelativeLayout.GONE);
		}
		
		if(Data.Account.appSettings.getInt_COOPPARM_14() != 1 || Data.Account.appSettings.getViewArrngmnts() != 1)
		{
			// Needs both the parameter 14 getter and the view-arrangements flag to return 1.
			arrangements.setVisibility(RelativeLayout.GONE);
		}

			if (Data.Account.appSettings.getInt_COOPPARM_14() != 1 || Data.Account.appSettings.getPaymntArrngmnts() != 1
					|| Data.Account.appSettings.getParam619() != 1 || !Data.Account.appSettings.getCheckLicense()) {
				// Needs parameter 14, the payment-arrangements flag and parameter 619 all equal to
				// 1, plus getCheckLicense returning true.
				paymentArrangements.setVisibility(RelativeLayout.GONE);
			}

		} catch(Exception e){}
	}


	// To hide the options
	
	protected void optionsGone() {

		// Hides only the buttons and the meter-reading row; clearOptionTextImage hides their
		// labels and images.
		accbutton.setVisibility(Button.GONE);
		billbutton.setVisibility(Button.GONE);
		paybutton.setVisibility(Button.GONE);
		payhisbutton.setVisibility(Button.GONE);
		usagebutton.setVisibility(Button.GONE);
		outagebutton.setVisibility(Button.GONE);
		alertsbutton.setVisibility(Button.GONE);
		meterRead.setVisibility(Button.GONE);
	}

	// disabling back functionality on phone 
	@Override
	public void onBackPressed() {
	}


	// called when the device orientation changes
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			// The superclass handles the change first, then the layout is rebuilt for the new
			// orientation.
			super.onConfigurationChanged(newConfig);

			// Any orientation other than landscape or portrait leaves the layout and the potrait
			// flag as they were.
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
				potrait = false;
				changeOrientationLayoutLandscape();
			}
			else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
				potrait = true;
				changeOrientationLayoutPortrait();
			}

		}

}
