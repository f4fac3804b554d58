/*
 * Shows a meter-reading entry screen for one account and sends the entered reading to the server.
 * onCreate copies the intent extras into fields and into CountTimer's static fields, and parses
 * the meter details into mtrDtsMap. It then wires the navigation menu through NavigationListener,
 * fills the detail texts and builds one single-digit box per meter dial. SubmitListener checks the
 * date, the e-mail, the digits and the low/high range in that order, and only then starts
 * OnSubmitBgrndProcess. That task posts the reading and opens MeterReadConf_xlarge on success, or
 * shows an alert. The landscape layout keeps the side menu open, while portrait collapses it
 * behind the options button, and checkOptions hides entries that are disabled for the account.
 */
package com.norvitra.smartapps.xlarge;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.NavigationListener;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity for the large-screen meter-reading form; it relies on CountTimer both as superclass and
 * as holder of shared static account state.
 */
@SuppressLint("NewApi")
public class MeterRead_xlarge extends CountTimer {
	/**
	 * Account context from the intent extras; onCreate mirrors each value into CountTimer's static
	 * field of the same name.
	 */
	String accL,accno;
	Button optionsbutton, accbutton, billbutton, paybutton,payhisbutton, usagebutton, outagebutton,
	alertsbutton;
	RelativeLayout accountProfile,eNotifications,autoPay,accountLedger,oneTimePay,levelizedbilling;
	RelativeLayout arrangements,paymentArrangements;
	RelativeLayout estimatBill,meterRead;
	ScrollView backbackground;
	RelativeLayout metrboxnbtnLayout,metrReadDetlslayout;
	TextView editMsg;
	TextView lastReadingTxt;
	CheckBox override;	
	
	/* Meter boxes*/
	TextView meterNo,lastReadng,SrvAddrs,acctNo,acctStats,mtrStats;
	/**
	 * One EditText per meter dial, n of them; each holds one digit, and SubmitListener joins them
	 * left to right into the reading.
	 */
	EditText[] mtrBoxes;
	EditText mtrDate;
	EditText emailId;
	/**
	 * Dial count parsed from meterreadingdials; it sizes mtrBoxes and bounds every loop over the
	 * boxes.
	 */
	int n;
	Button submit;
	Button datePick;
	
	/**
	 * show is true while the portrait menu is collapsed, so the next options click expands it;
	 * potrait records the current orientation and is read by visibleOptionTextImage.
	 */
	boolean show,potrait;
	/**
	 * mtrAvlDays is how many days back the reading date may go; it stays 30 unless noofdays parses
	 * as an int.
	 */
	int height,width,mtrAvlDays=30;
	/**
	 * Display density, used to turn dp values into pixels, e.g. 40 dp at density 1.5 is 60 px.
	 */
	float scale;
	RelativeLayout.LayoutParams parms2;

	AlertBoxes alBoxes;
	String mtrReadData;
	String deviceId,hrdwrId;
	String notificationData =null;
	int pos;
	String accountInfo;

	/*Settings SharedPreference*/
	public String setLocations, setProfile;
	SharedPreferences app_Preferences;
	/**
	 * Extras handed to NavigationListener and to CountTimer so that the next screen receives the
	 * same account context.
	 */
	HashMap<String, Object> intntValues;
	/**
	 * Meter detail values keyed by node name; a key whose lookup threw holds "" instead.
	 */
	HashMap<String, String> mtrDtsMap;
	/**
	 * Digits of all boxes joined in order; SubmitListener rebuilds it on each click, and the
	 * background task sends it.
	 */
	StringBuffer mtrReadVal;
	String mtrReadDtls;

	String mbrsep;
	/**
	 * Dialog id that the picker button passes to showDialog and that onCreateDialog matches.
	 */
	private static final int SHOW_DATE_PICK = 1;
	/**
	 * Picker date fields; month is zero-based as in Calendar.MONTH, and dateListener overwrites
	 * all three.
	 */
	private int year;
	private int month;
	private int day;
	private ImageView imgView;


	/**
	 * Builds the screen in a fixed order: intent data, meter details, orientation layout, menu
	 * wiring, detail texts, then the dial boxes and their watchers. Exceptions in the wiring and
	 * text steps are swallowed, so the screen still opens with fields left blank.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meterread);
		// Keeps the soft keyboard closed when the screen opens, so the first dial box does not pop
		// it up.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try{
			// Uncaught exceptions on the UI thread are logged, then passed to the default handler.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					Log.e("Alerts...", "Errror", ex);
					if (defaultHandler != null) {
						defaultHandler.uncaughtException(thread, ex);
					}
				}
			});
		}catch(SecurityException e){
			Log.getStackTraceString(e);
		}
		// Clears the static override flag left by an earlier instance, so that the first
		// out-of-range reading here shows the warning and moves the submit button again.
		submitStateChng=false;
		Data.Account.fromAcctList = false;
		Data.Account.currentActivity = 10;

		// Without extras the fields stay null or 0, but they are still copied into CountTimer
		// below.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos= extras.getInt("position");
			accountInfo= extras.getString("AccountInfo");
			mtrReadData = extras.getString("metrDtsData");
		}   
		// Each chained assignment stores the value in CountTimer's static field and back into this
		// field, so the superclass works on the same account.
		accL=CountTimer.accL=accL;
		accno=CountTimer.accno=accno;
		mbrsep=CountTimer.mbrsep=mbrsep;
		pos=CountTimer.pos=pos;
		mtrReadData=CountTimer.mtrReadData=mtrReadData;
		// Node names read from mtrReadData; each name becomes one mtrDtsMap key.
		String[] metrDetails = {"meterreadingmbrsep","meterreadingstatus","meterreadingdials","meterreadinghireading",
				"meterreadingloreading","meterreadingmeter","meterreadingsvcaddr","readdate","readtype","demandacct","buffer","displaystatus","noofdays","meterread"};

		mtrDtsMap = new HashMap<String, String>();
		int i;
		UtilMethods util = new UtilMethods();
		// A lookup that throws stores "" for that key, so get() on these keys never returns null;
		// parsing "" later still throws.
		for(i=0;i<metrDetails.length;i++){
			try{
				mtrDtsMap.put(metrDetails[i], util.getTheNodeValue(mtrReadData, metrDetails[i]));
			}catch(Exception e){
				mtrDtsMap.put(metrDetails[i], "");
			}
		}
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("AccountInfo", accountInfo);		
		intntValues.put("metrDtsData", mtrReadData);
		alBoxes = new AlertBoxes();
		Data.Account.fromAcctList = false;
		Data.Account.currentActivity = 10;
		// Width and height of the default display decide the starting layout: width > height is
		// landscape.
		Display d = getWindowManager().getDefaultDisplay();
		width = d.getWidth();
		height = d.getHeight();
		backbackground=(ScrollView)findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		// An alpha of 230 out of 255 makes the menu background slightly see-through.
		backbackground.getBackground().setAlpha(230);
		TextView labelname=(TextView)findViewById(R.id.accountname);
		labelname.setText("Meter Reading");
		scale=getResources().getDisplayMetrics().density;
		submitStateChng=false;
		// With Data.Account.archosRes set, the title moves right by 222 dp, e.g. 333 px at density
		// 1.5.
		if(Data.Account.archosRes==true)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)labelname.getLayoutParams();
			params.leftMargin = (int)(222 * scale);
			labelname.setLayoutParams(params);
		}
		TextView acct=(TextView)findViewById(R.id.accountno);
		acct.setText(mbrsep);
		app_Preferences = PreferenceManager
		.getDefaultSharedPreferences(this);

		setLocations = app_Preferences.getString("prefLocations", null);
		setProfile = app_Preferences.getString("ProfileName", null);
		// With a saved location, callGetLocation keeps its current value (both branches assign
		// what it already was); only a missing location forces it to true.
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;

			if (Data.Account.callGetLocation) {
				Data.Account.callGetLocation = true;
			} else {
				Data.Account.callGetLocation = false;
			}

		}
		else{
			Data.Account.callGetLocation = true;
		}
		// ANDROID_ID read for hrdwrId; the try below reads it again and puts it into intntValues
		// as "hrdwrId".
		hrdwrId =Settings.System.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The layout is applied before the try looks up the buttons; both layout methods look the
		// buttons up themselves, so they do not depend on it.
		if(width > height){
			potrait=false;
			changeOrientationLayoutLandscape();
		}else{
			potrait=true;		
			changeOrientationLayoutPortrait();
		}


		try{
			optionsbutton =(Button)findViewById(R.id.options);
			accbutton = (Button)findViewById(R.id.accbutton);
			billbutton = (Button)findViewById(R.id.billbutton);
			paybutton = (Button)findViewById(R.id.paybutton);
			payhisbutton = (Button)findViewById(R.id.payhisbutton);
			usagebutton = (Button)findViewById(R.id.usagebutton);
			outagebutton = (Button)findViewById(R.id.outagebutton);
			alertsbutton = (Button)findViewById(R.id.alertsbutton);
			accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
			eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
			autoPay=(RelativeLayout)findViewById(R.id.autoPay);
			levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);
			oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
			accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
			arrangements=(RelativeLayout)findViewById(R.id.arrangements);
			paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
			Button home = (Button)findViewById(R.id.home);
			Button signout = (Button)findViewById(R.id.signout);
			meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
			estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
			meterRead.setBackgroundResource(R.drawable.button);
			metrReadDetlslayout = (RelativeLayout)findViewById(R.id.mtrDtsLayout);
			metrboxnbtnLayout = (RelativeLayout)findViewById(R.id.meterboxesLyout);
			String deviceId =Settings.System.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			intntValues.put("hrdwrId", deviceId);

			// Hands the shared map and the preferences to CountTimer, which reads them through its
			// own fields.
			super.intntValues = intntValues;
			super.app_Preferences = app_Preferences;
			CountTimer.setLocations = setLocations;
			// A single NavigationListener handles every menu entry plus home and sign-out, and it
			// carries intntValues so that the next screen gets the account context.
			NavigationListener NavBarListener = new NavigationListener(this,intntValues);
			accbutton.setOnClickListener(NavBarListener);
			billbutton.setOnClickListener(NavBarListener);
			paybutton.setOnClickListener(NavBarListener);
			payhisbutton.setOnClickListener(NavBarListener);
			usagebutton.setOnClickListener(NavBarListener);
			outagebutton.setOnClickListener(NavBarListener);		
			alertsbutton.setOnClickListener(NavBarListener);
			estimatBill.setOnClickListener(NavBarListener);
			accountProfile.setOnClickListener(NavBarListener);
			arrangements.setOnClickListener(NavBarListener);
			paymentArrangements.setOnClickListener(NavBarListener);
			eNotifications.setOnClickListener(NavBarListener);
			autoPay.setOnClickListener(NavBarListener);
			levelizedbilling.setOnClickListener(NavBarListener);
			oneTimePay.setOnClickListener(NavBarListener);
			accountLedger.setOnClickListener(NavBarListener);
			home.setOnClickListener(NavBarListener);
			signout.setOnClickListener(NavBarListener);

		}catch(Exception e){}
		// Landscape keeps the menu visible with options disabled; portrait starts collapsed with
		// show=true, so the first click expands it.
		if(width > height){
			meterRead.setBackgroundResource(R.drawable.button);
			backbackground.setVisibility(View.VISIBLE);
			optionsbutton.setEnabled(false);
		}else{
			optionsbutton.setEnabled(true);
			clearOptionTextImage();
			show=true;
		}

		// When width equals height, the check above takes the portrait path and this one the
		// landscape path, so options is enabled while the buttons stay visible.
		if(width < height){
			meterRead.setBackgroundResource(R.drawable.button);
			accbutton.setVisibility(View.GONE);
			billbutton.setVisibility(View.GONE);
			paybutton.setVisibility(View.GONE);
			payhisbutton.setVisibility(View.GONE);
			usagebutton.setVisibility(View.GONE);
			outagebutton.setVisibility(View.GONE);		
			alertsbutton.setVisibility(View.GONE);
			meterRead.setVisibility(View.GONE);

		}else{			
			meterRead.setBackgroundResource(R.drawable.button);
		}
		/*Enabling/Disabling the Alerts,Payment,Outage and Usage options*/
		try{
			checkOptions();
		}catch(Exception e){

		}
		optionsbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expanding makes every entry visible and then runs checkOptions; that order lets
				// checkOptions hide the disabled entries again.
				if(show==true){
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
					show=false;
				}else{
					optionsGone();
					clearOptionTextImage();
					backbackground.setVisibility(View.GONE);
					show=true;
				}
			}
		});

		acctNo = (TextView)findViewById(R.id.ActNoVal);
		SrvAddrs = (TextView)findViewById(R.id.SrvAddrVal);
		acctStats = (TextView)findViewById(R.id.acctStatusVal);
		meterNo = (TextView)findViewById(R.id.meterVal);
		lastReadng = (TextView)findViewById(R.id.lastReadingVal);
		mtrStats =  (TextView)findViewById(R.id.mtrReadStats);
		editMsg = (TextView)findViewById(R.id.editMsg);
		mtrDate = (EditText)findViewById(R.id.dateVal);
		datePick = (Button) findViewById(R.id.datePicker);
		override = (CheckBox)findViewById(R.id.override);
		submit = (Button)findViewById(R.id.submit);
		emailId = (EditText)findViewById(R.id.email);
		lastReadingTxt = (TextView)findViewById(R.id.lastReading);		
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.acctDtlsLayout);


		SubmitListener submitListener = new SubmitListener();
		submit.setOnClickListener(submitListener);  
		try{
			// noofdays is parsed first. If it is not a number, mtrAvlDays stays 30 and the
			// account, address, meter and last-reading texts are still filled.
			try{
				mtrAvlDays = Integer.parseInt(mtrDtsMap.get("noofdays"));
			}catch(NumberFormatException e){
			}
			// Columns 1 and 2 of the account row give the account number and status text; the
			// other texts come from mtrDtsMap.
			acctNo.setText(Data.Account.accountname[pos][1]);
			SrvAddrs.setText(mtrDtsMap.get("meterreadingsvcaddr").trim());
			acctStats.setText(Data.Account.accountname[pos][2].trim());
			meterNo.setText(mtrDtsMap.get("meterreadingmeter").trim());
			// The last-reading text is the reading, three spaces, then the read date reordered as
			// characters 2-3/4-5/0-1; e.g. meterread "00420" and readdate "abcdef" give "420
			// cd/ef/ab".
			String readDate = mtrDtsMap.get("readdate").toString();
			StringBuffer readDt = new StringBuffer();
			// Parsing drops leading zeros; a non-numeric reading is skipped but the date part is
			// still appended. A readdate shorter than six characters throws here, and the outer
			// catch skips the rest.
			try{
				if(Long.parseLong(mtrDtsMap.get("meterread").trim()) == 0){
					readDt.append("0");  
				}
				else{
					readDt.append(Long.parseLong(mtrDtsMap.get("meterread").trim()));
				}		
			}catch(Exception e){

			}
			readDt.append("   ");
			readDt.append(readDate.substring(2, 4));
			readDt.append("/");
			readDt.append(readDate.substring(4, 6));
			readDt.append("/");
			readDt.append(readDate.substring(0, 2));
			// The reading date starts as today in MM/dd/yy form and later changes only through the
			// picker.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
			mtrDate.setText(sdf.format(new Date()));

			// Any status other than 7 hides the reading details and the last reading and turns the
			// status text red; a non-numeric status throws and skips the rest of the block.
			if(Integer.parseInt(mtrDtsMap.get("meterreadingstatus"))!= 7){
				metrReadDetlslayout.setVisibility(View.INVISIBLE);
				mtrStats.setTextColor(Color.parseColor("#C00000"));
				lastReadingTxt.setVisibility(View.INVISIBLE);
				lastReadng.setVisibility(View.INVISIBLE);
			}    
			// Column 14 prefills the e-mail box only when it is non-blank.
			if(Data.Account.accountname[pos][14] != null && !Data.Account.accountname[pos][14].trim().equals("")){
				emailId.setText(Data.Account.accountname[pos][14]);
			}
			lastReadng.setText(readDt.toString());
			mtrStats.setText(mtrDtsMap.get("displaystatus")); 
		}catch(Exception e){

		}
		// The warning and override stay hidden until an out-of-range reading is submitted; the
		// date box is disabled so that only the picker can change it.
		editMsg.setVisibility(View.GONE);
		override.setVisibility(View.GONE);
		mtrDate.setEnabled(false);
		LinearLayout metrBxsLayout = (LinearLayout)findViewById(R.id.mtrRdBxs);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);


		scale=getResources().getDisplayMetrics().density;
		// The dial count must parse as an int, and this parse sits outside any try; 0 builds no
		// boxes, so any submit reports a missing reading.
		n = Integer.parseInt(mtrDtsMap.get("meterreadingdials"));
		mtrBoxes = new EditText[n];
		// The boxes share one LengthFilter(1) array and one LayoutParams object, which limits each
		// box to a single digit.
		int maxLength = 1;
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(maxLength);
		// The picker starts on today's date.
		final Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		datePick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(SHOW_DATE_PICK);
			}
		});

		// Each box gets its index as view id and is sized 45 by 40 dp with 2 dp margin and
		// padding; at density 2 that is 90 by 80 px.
		for(i=0;i<n;i++){			
			EditText meterRead = new EditText(this);;
			mtrBoxes[i]= meterRead ;
			mtrBoxes[i].setId(i);
			mtrBoxes[i].setGravity(Gravity.CENTER);
			mtrBoxes[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.check_start));
			mtrBoxes[i].setTextColor(Color.parseColor("#1A5884"));
			mtrBoxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

			params.height = (int) ( 40 * scale);
			params.width = (int) ( 45 * scale);			
			params.leftMargin = (int) ( 2 * scale);
			mtrBoxes[i].setPadding((int)( 2 * scale),(int)( 2 * scale), (int)( 2 * scale),(int)( 2 * scale));
			mtrBoxes[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			mtrBoxes[i].setFilters(fArray);
			mtrBoxes[i].setLayoutParams(params);
			metrBxsLayout.addView(mtrBoxes[i]);						
		}								

		// Watchers are attached only after every box exists, because each watcher moves focus into
		// the next box.
		for(i=0;i<n;i++){			
			mtrBoxes[i].addTextChangedListener(new MetrBoxTextWatcher(mtrBoxes,i));
		}
	}

	/**
	 * Reapplies the orientation layout without rebuilding the views, so typed digits, the e-mail
	 * and the override state are kept. Other orientation values change nothing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			potrait = false;		
			changeOrientationLayoutLandscape();    	
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			potrait = true;    	
			changeOrientationLayoutPortrait();
		}
	}



	/**
	 * For SHOW_DATE_PICK, builds a picker opened at year/month/day; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog=null;
		switch (id) {
		case SHOW_DATE_PICK: {
			dialog = new DatePickerDialog(this,
					dateListener,
					year, 
					month,
					day
			);
			// When osVersion is above 3.0, the picker stops at today and starts mtrAvlDays
			// earlier; with 30, the range runs from 30 days ago through today. Otherwise only
			// dateListener enforces the limit.
			if(Data.Account.osVersion>3.0){
			dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_YEAR, ((mtrAvlDays)* (-1)));
			dialog.getDatePicker().setMinDate(cal.getTimeInMillis());
			}
			break;
		}
		default:
			dialog = null;
			break;
		}
		return dialog;

	}

	/**
	 * Puts the account panel right of the menu, shows every menu button, then lets checkOptions
	 * hide the disabled ones. It needs backbackground and scale set first, as onCreate does. The
	 * status label moves to 500 dp.
	 */
	private void changeOrientationLayoutLandscape() {

		optionsbutton =(Button)findViewById(R.id.options);
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
		Params.leftMargin = 3;
		Params.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);
		accountInfoLayout.setLayoutParams(Params);

		optionsbutton =(Button)findViewById(R.id.options);
		accbutton = (Button)findViewById(R.id.accbutton);
		billbutton = (Button)findViewById(R.id.billbutton);
		paybutton = (Button)findViewById(R.id.paybutton);
		payhisbutton = (Button)findViewById(R.id.payhisbutton);
		usagebutton = (Button)findViewById(R.id.usagebutton);
		outagebutton = (Button)findViewById(R.id.outagebutton);
		alertsbutton = (Button)findViewById(R.id.alertsbutton);    	
		meterRead=(RelativeLayout)findViewById(R.id.MeterReading);    	    
		estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
		eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
		autoPay=(RelativeLayout)findViewById(R.id.autoPay);    	
		accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);    	
		arrangements=(RelativeLayout)findViewById(R.id.arrangements);
		paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
		levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);	
		accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
		oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
		backbackground.setVisibility(View.VISIBLE);

		accbutton.setVisibility(View.VISIBLE);
		billbutton.setVisibility(View.VISIBLE);
		paybutton.setVisibility(View.VISIBLE);
		payhisbutton.setVisibility(View.VISIBLE);
		usagebutton.setVisibility(View.VISIBLE);
		outagebutton.setVisibility(View.VISIBLE);		
		alertsbutton.setVisibility(View.VISIBLE);
		if(Data.Account.archosRes){setArchosUi();}
		meterRead.setVisibility(View.VISIBLE);
		visibleOptionTextImage();
		checkOptions();

		optionsbutton.setEnabled(false);
		TextView acctSttrs=(TextView)findViewById(R.id.acctStatus);
		parms2 = (RelativeLayout.LayoutParams)acctSttrs.getLayoutParams();
		parms2.leftMargin = (int)(500*scale);
		acctSttrs.setLayoutParams(parms2);

	}

	/**
	 * Drops the RIGHT_OF rule by passing anchor 0, hides the menu buttons and sets show so that
	 * the options button expands the menu next. The status label moves to 400 dp.
	 */
	private void changeOrientationLayoutPortrait() {

		optionsbutton =(Button)findViewById(R.id.options);
		clearOptionTextImage();
		checkOptions();
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
		Params.leftMargin = 3;
		Params.addRule(RelativeLayout.RIGHT_OF, 0);
		accountInfoLayout.setLayoutParams(Params);

		optionsbutton =(Button)findViewById(R.id.options);
		accbutton = (Button)findViewById(R.id.accbutton);
		billbutton = (Button)findViewById(R.id.billbutton);
		paybutton = (Button)findViewById(R.id.paybutton);
		payhisbutton = (Button)findViewById(R.id.payhisbutton);
		usagebutton = (Button)findViewById(R.id.usagebutton);
		outagebutton = (Button)findViewById(R.id.outagebutton);
		alertsbutton = (Button)findViewById(R.id.alertsbutton);    	
		// meterRead is hidden below even if checkOptions above made it visible, because this hide
		// runs last.
		meterRead=(RelativeLayout)findViewById(R.id.MeterReading);    	    
		estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
		eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
		autoPay=(RelativeLayout)findViewById(R.id.autoPay);    	
		accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);    	
		levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);
		accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
		arrangements=(RelativeLayout)findViewById(R.id.arrangements);
		paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
		oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
		accbutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);		
		alertsbutton.setVisibility(View.GONE);
		meterRead.setVisibility(View.GONE);
		backbackground.setVisibility(View.INVISIBLE);

		optionsbutton.setEnabled(true);
		if(Data.Account.archosRes){setArchosUi();}
		show=true;		
		TextView acctSttrs=(TextView)findViewById(R.id.acctStatus);
		parms2 = (RelativeLayout.LayoutParams)acctSttrs.getLayoutParams();
		parms2.leftMargin = (int)(400*scale);
		acctSttrs.setLayoutParams(parms2);
	}   

	/**
	 * Shows the icon (…1) and label (…2) views of the seven menu buttons; the …3 views are hidden
	 * only when archosRes is set and the screen is portrait.
	 */
	protected void visibleOptionTextImage() {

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
		
		if(Data.Account.archosRes==true && potrait==true){
				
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
	 * Hides all three view sets of the seven buttons and the MeterReading entry; it is used while
	 * the portrait menu is collapsed.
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

		RelativeLayout meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
		meterRead.setVisibility(View.GONE);
	}

	/**
	 * Widens the menu, the buttons and the entries to 200 dp, moves their labels to a 60 dp left
	 * margin at 16 sp, sets options to 20 sp, and hides the …3 and arrow images. At density 1.5,
	 * 200 dp is 300 px.
	 */
	public void setArchosUi(){
		float scale=getResources().getDisplayMetrics().density;
		RelativeLayout bannerlayout=(RelativeLayout)findViewById(R.id.menulayout);
		System.out.println("relLayoutOfMenuBar created..");
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)bannerlayout.getLayoutParams();
		params1.width = (int)(200 * scale);
		bannerlayout.setLayoutParams(params1);

		System.out.println("relLayoutOfMenuBar layout sett..");
		TextView accbutton2 = (TextView)findViewById(R.id.accbutton2);
		TextView billbutton2 = (TextView)findViewById(R.id.billbutton2);
		TextView paybutton2 = (TextView)findViewById(R.id.paybutton2);
		TextView payhisbutton2 = (TextView)findViewById(R.id.payhisbutton2);
		TextView usagebutton2 = (TextView)findViewById(R.id.usagebutton2);
		TextView outagebutton2 = (TextView)findViewById(R.id.outagebutton2);
		TextView alertsbutton2 = (TextView)findViewById(R.id.alertsbutton2);
		TextView view=(TextView)findViewById(R.id.meterText);
		TextView view1=(TextView)findViewById(R.id.estBilText);
		TextView view2=(TextView)findViewById(R.id.acctPrfllText);
		TextView view3=(TextView)findViewById(R.id.eNotificationsText);
		TextView view4=(TextView)findViewById(R.id.autoPayText);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)optionsbutton.getLayoutParams();
		params.width = (int)(200 * scale);
		optionsbutton.setLayoutParams(params);
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)accbutton.getLayoutParams();
		params2.width = (int)(200 * scale);
		accbutton.setLayoutParams(params2);

		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)accbutton2.getLayoutParams();
		params3.leftMargin = (int)(60 * scale);
		accbutton2.setLayoutParams(params3);
		accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)billbutton.getLayoutParams();
		params4.width = (int)(200 * scale);
		billbutton.setLayoutParams(params4);

		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams)billbutton2.getLayoutParams();
		params5.leftMargin = (int)(60 * scale);
		billbutton2.setLayoutParams(params5);
		billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams)paybutton.getLayoutParams();
		params6.width = (int)(200 * scale);
		paybutton.setLayoutParams(params6);

		RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams)paybutton2.getLayoutParams();
		params7.leftMargin = (int)(60 * scale);
		paybutton2.setLayoutParams(params7);
		paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams)payhisbutton.getLayoutParams();
		params8.width = (int)(200 * scale);
		payhisbutton.setLayoutParams(params8);

		RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams)payhisbutton2.getLayoutParams();
		params9.leftMargin = (int)(60 * scale);
		payhisbutton2.setLayoutParams(params9);
		payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams)usagebutton.getLayoutParams();
		params10.width = (int)(200 * scale);
		usagebutton.setLayoutParams(params10);

		RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams)usagebutton2.getLayoutParams();
		params11.leftMargin = (int)(60 * scale);
		usagebutton2.setLayoutParams(params11);
		usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams)outagebutton.getLayoutParams();
		params12.width = (int)(200 * scale);
		outagebutton.setLayoutParams(params12);

		RelativeLayout.LayoutParams params13 = (RelativeLayout.LayoutParams)outagebutton2.getLayoutParams();
		params13.leftMargin = (int)(60 * scale);
		outagebutton2.setLayoutParams(params13);
		outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams)alertsbutton.getLayoutParams();
		params14.width = (int)(200 * scale);
		alertsbutton.setLayoutParams(params14);

		RelativeLayout.LayoutParams params15 = (RelativeLayout.LayoutParams)alertsbutton2.getLayoutParams();
		params15.leftMargin = (int)(60 * scale);
		alertsbutton2.setLayoutParams(params15);
		alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams)meterRead.getLayoutParams();
		params16.width = (int)(200 * scale);
		meterRead.setLayoutParams(params16);

		TextView mtrText=(TextView)findViewById(R.id.meterText);

		RelativeLayout.LayoutParams params17 = (RelativeLayout.LayoutParams)mtrText.getLayoutParams();
		params17.leftMargin = (int)(60 * scale);
		mtrText.setLayoutParams(params17);
		mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params18 = (RelativeLayout.LayoutParams)estimatBill.getLayoutParams();
		params18.width = (int)(200 * scale);
		estimatBill.setLayoutParams(params18);

		TextView estBilTxt=(TextView)findViewById(R.id.estBilText);
		RelativeLayout.LayoutParams params19 = (RelativeLayout.LayoutParams)estBilTxt.getLayoutParams();
		params19.leftMargin = (int)(60 * scale);
		estBilTxt.setLayoutParams(params19);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params20 = (RelativeLayout.LayoutParams)accountProfile.getLayoutParams();
		params20.width = (int)(200 * scale);
		accountProfile.setLayoutParams(params20);

		TextView acctPrfllTxt=(TextView)findViewById(R.id.acctPrfllText);
		RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams)acctPrfllTxt.getLayoutParams();
		params21.leftMargin = (int)(60 * scale);
		acctPrfllTxt.setLayoutParams(params21);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams)eNotifications.getLayoutParams();
		params22.width = (int)(200 * scale);
		eNotifications.setLayoutParams(params22);

		TextView eNotificationsTxt=(TextView)findViewById(R.id.eNotificationsText);
		RelativeLayout.LayoutParams params23 = (RelativeLayout.LayoutParams)eNotificationsTxt.getLayoutParams();
		params23.leftMargin = (int)(60 * scale);
		eNotificationsTxt.setLayoutParams(params23);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params24 = (RelativeLayout.LayoutParams)autoPay.getLayoutParams();
		params24.width = (int)(200 * scale);
		autoPay.setLayoutParams(params24);

		TextView autoPayTxt=(TextView)findViewById(R.id.autoPayText);
		RelativeLayout.LayoutParams params25 = (RelativeLayout.LayoutParams)autoPayTxt.getLayoutParams();
		params25.leftMargin = (int)(60 * scale);
		autoPayTxt.setLayoutParams(params25);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params26 = (RelativeLayout.LayoutParams)oneTimePay.getLayoutParams();
		params26.width = (int)(200 * scale);
		oneTimePay.setLayoutParams(params26);

		TextView oneTimePayTxt=(TextView)findViewById(R.id.oneTimePayText);
		RelativeLayout.LayoutParams params27 = (RelativeLayout.LayoutParams)oneTimePayTxt.getLayoutParams();
		params27.leftMargin = (int)(60 * scale);
		oneTimePayTxt.setLayoutParams(params27);
		oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params28 = (RelativeLayout.LayoutParams)levelizedbilling.getLayoutParams();
		params28.width = (int)(200 * scale);
		levelizedbilling.setLayoutParams(params28);

		TextView levBilngTxt=(TextView)findViewById(R.id.levelizedBillingText);
		RelativeLayout.LayoutParams params29 = (RelativeLayout.LayoutParams)levBilngTxt.getLayoutParams();
		params29.leftMargin = (int)(60 * scale);
		levBilngTxt.setLayoutParams(params29);
		levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params30 = (RelativeLayout.LayoutParams)accountLedger.getLayoutParams();
		params30.width = (int)(200 * scale);
		accountLedger.setLayoutParams(params30);

		TextView accountLedgerTxt=(TextView)findViewById(R.id.Accountledgertext);
		RelativeLayout.LayoutParams params31 = (RelativeLayout.LayoutParams)accountLedgerTxt.getLayoutParams();
		params31.leftMargin = (int)(60 * scale);
		accountLedgerTxt.setLayoutParams(params31);
		accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params32 = (RelativeLayout.LayoutParams)arrangements.getLayoutParams();
		params32.width = (int)(200 * scale);
		arrangements.setLayoutParams(params32);

		TextView arrangementsTxt=(TextView)findViewById(R.id.arrangementsText);
		RelativeLayout.LayoutParams params33 = (RelativeLayout.LayoutParams)arrangementsTxt.getLayoutParams();
		params33.leftMargin = (int)(60 * scale);
		arrangementsTxt.setLayoutParams(params33);
		arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params34 = (RelativeLayout.LayoutParams)paymentArrangements.getLayoutParams();
		params34.width = (int)(200 * scale);
		paymentArrangements.setLayoutParams(params34);

		TextView paymentArrangementsTxt=(TextView)findViewById(R.id.paymentArrangementsText);
		RelativeLayout.LayoutParams params35 = (RelativeLayout.LayoutParams)paymentArrangementsTxt.getLayoutParams();
		params35.leftMargin = (int)(60 * scale);
		paymentArrangementsTxt.setLayoutParams(params35);
		paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		ImageView imageaaa=(ImageView)findViewById(R.id.accbutton3);
		ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
		ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
		ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
		ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);
		ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);			
		ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
		ImageView mtrImg=(ImageView)findViewById(R.id.mterArrow);
		ImageView estImg=(ImageView)findViewById(R.id.estBilArrow);
		ImageView acctPrflImg=(ImageView)findViewById(R.id.acctPrflArrow);
		ImageView enotImg=(ImageView)findViewById(R.id.eNotificationsArrow);
		ImageView autoPayImg=(ImageView)findViewById(R.id.autoPayArrow);
		ImageView levBlngImg=(ImageView)findViewById(R.id.levelizedBillingArrow);
		ImageView oneTimeImg=(ImageView)findViewById(R.id.oneTimePayArrow);
		ImageView accountLedgerImg=(ImageView)findViewById(R.id.AccountLedgerArrow);
		ImageView arrangmentsImg=(ImageView)findViewById(R.id.arrangementsArrow);
		ImageView paymentArrangementsImg=(ImageView)findViewById(R.id.paymentArrangementsArrow);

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
	 * Hides each menu entry whose feature is off or does not fit the account. Any exception, such
	 * as a non-numeric column 19, stops the remaining checks and leaves those entries as they
	 * were.
	 */
	protected void checkOptions(){
		try{
			boolean invalid=false;

			// Outage is hidden when AppSettings[0][3] contains "0", or column 19 is 0 without
			// getEleOutageEnable()==1, or column 19 is 1 or 2 without getGWOutageEnable()==1, or
			// the status contains one of three words.
			if(Data.Account.AppSettings[0][3].contains("0")||(Integer.parseInt(Data.Account.accountname[pos][19])==0 && Data.Account.appSettings.getEleOutageEnable()!=1))
			{
				invalid=true;
			}else if((Integer.parseInt(Data.Account.accountname[pos][19])==2||Integer.parseInt(Data.Account.accountname[pos][19])==1)&& Data.Account.appSettings.getGWOutageEnable()!=1){
				invalid=true;
			}
			else if(Data.Account.accountname[pos][2].contains("INACTIVE") || Data.Account.accountname[pos][2].contains("NEW APPLICANT") || Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT")){
				invalid=true;
			}

			if(invalid){
				outagebutton.setVisibility(View.GONE);
				ImageView imagef=(ImageView)findViewById(R.id.outagebutton1);	
				ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);	
				TextView imageff=(TextView)findViewById(R.id.outagebutton2);
				imagef.setVisibility(View.GONE);
				imagefff.setVisibility(View.GONE);
				imageff.setVisibility(View.GONE);

			}

			// Usage needs AppSettings[0][4] without a "0" and either UsageGraphsEnabled nonzero or
			// column 19 nonzero; column 19 of 1 or 2 also needs getGWUsageEnable()==1. E.g.
			// UsageGraphsEnabled 0 with column 19 "0" hides it.
			invalid=false;
			if(!Data.Account.AppSettings[0][4].contains("0") && (Data.Account.UsageGraphsEnabled !=0 ||
					Integer.parseInt(Data.Account.accountname[pos][19])!=0)){
				if(Integer.parseInt(Data.Account.accountname[pos][19])==2||Integer.parseInt(Data.Account.accountname[pos][19])==1){
					if(Data.Account.appSettings.getGWUsageEnable()!=1){
						invalid=true;
					}
				}
			}else
				invalid=true;

			if(invalid){
				usagebutton.setVisibility(View.GONE);
				ImageView imagee=(ImageView)findViewById(R.id.usagebutton1);
				TextView imageee=(TextView)findViewById(R.id.usagebutton2);
				ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);

				imagee.setVisibility(View.GONE);
				imageee.setVisibility(View.GONE);
				imageeee.setVisibility(View.GONE);
			}

			if(Integer.parseInt(Data.Account.AppSettings[0][6])==0 || Data.Account.AlertsEnabled==0){
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg=(ImageView)findViewById(R.id.alertsbutton1);
				TextView imagegg=(TextView)findViewById(R.id.alertsbutton2);
				ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}
			else  if(Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE")
					|| Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT") || Data.Account.AlertsEnabled==0) {
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg=(ImageView)findViewById(R.id.alertsbutton1);
				TextView imagegg=(TextView)findViewById(R.id.alertsbutton2);
				ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}

			// Pay is hidden only when both the card and the check payment flags are 0.
			if((Data.Account.PaymentCCEnabled==0) && (Data.Account.PaymentECEnabled==0)){
				paybutton.setVisibility(View.GONE);
				ImageView imagec=(ImageView)findViewById(R.id.paybutton1);
				TextView imagecc=(TextView)findViewById(R.id.paybutton2);
				ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
				imagec.setVisibility(View.GONE);
				imagecc.setVisibility(View.GONE);
				imageccc.setVisibility(View.GONE);
			}
			if(Data.Account.PaymentHistoryEnabled==0){
				payhisbutton.setVisibility(View.GONE);
				ImageView imaged=(ImageView)findViewById(R.id.payhisbutton1);
				TextView imagedd=(TextView)findViewById(R.id.payhisbutton2);
				ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
				imaged.setVisibility(View.GONE);
				imagedd.setVisibility(View.GONE);
				imageddd.setVisibility(View.GONE);
			}
			if(Data.Account.billingHistory==0){
				billbutton.setVisibility(View.GONE);
				ImageView imageb=(ImageView)findViewById(R.id.billbutton1);
				TextView imagebb=(TextView)findViewById(R.id.billbutton2);
				ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
				imageb.setVisibility(View.GONE);
				imagebb.setVisibility(View.GONE);
				imagebbb.setVisibility(View.GONE);
			}
			if(Data.Account.levelBlngParm==0 && Data.Account.budgetBlngParm==0)
			{
				levelizedbilling.setVisibility(View.GONE);
			}
			if(Data.Account.AccountProfileEnabled==0)
			{
				accountProfile.setVisibility(View.GONE);
			}
			// The meter-reading and estimate entries need INT_COOPPARM_19 nonzero, column 13
			// starting with "a" in either case, and their own flag. Unlike the other checks, these
			// two also set VISIBLE, so they can reappear.
			if(Data.Account.INT_COOPPARM_19!=0 && (Data.Account.accountname[pos][13].trim().toLowerCase()).startsWith("a") && Data.Account.MeterReadingEnabled!=0){
				meterRead.setVisibility(View.VISIBLE);
			}else{
				meterRead.setVisibility(View.GONE);
			}
			if(Data.Account.INT_COOPPARM_19!=0 && (Data.Account.accountname[pos][13].trim().toLowerCase()).startsWith("a") && Data.Account.EstimateBillEnabled!=0){
				estimatBill.setVisibility(View.VISIBLE);
			}else{
				estimatBill.setVisibility(View.GONE);
			}
			// eNotifications shows only when ENotificationFlag is 1 and the combined test holds.
			// E.g. 105 "E", 108 not "E", EBillParm 1 shows it; the same with EBillParm 0 and
			// EDelinquentParm 1 hides it, because 108 needs "E" or EBillParm 1.
			if(Data.Account.ENotificationFlag!=1 ||
					!((((Data.Account.SECONDPARM_105.trim()).equals("E"))||(Data.Account.SECONDPARM_108.trim()).equals("E"))&&((Data.Account.EBillParm==1)||(Data.Account.EDelinquentParm==1))
							&& (((Data.Account.SECONDPARM_105.trim()).equals("E"))||(Data.Account.EDelinquentParm==1))
							&& (((Data.Account.SECONDPARM_108.trim()).equals("E"))||(Data.Account.EBillParm==1)))){
				eNotifications.setVisibility(View.GONE);
			}
			if(Data.Account.AutoPayFlag==0||(Data.Account.AutoPayCCEnabled==0 && Data.Account.AutoPayECEnabled==0)){
				autoPay.setVisibility(View.GONE);
			}
			
			// One-time pay hides when both its card and check flags are 0, or else when
			// getOneTimePayFlag() is 0.
			if((Data.Account.OneTimePayCCEnabled==0 && Data.Account.OneTimePayECEnabled==0)){
				oneTimePay.setVisibility(View.GONE);
			}else if(Data.Account.appSettings.getOneTimePayFlag()==0){
				oneTimePay.setVisibility(View.GONE);
			}
			if(Data.Account.AccountLedgerEnabled==0){
				accountLedger.setVisibility(View.GONE);
			}
			if(Data.Account.appSettings.getInt_COOPPARM_14()!=1 || Data.Account.appSettings.getViewArrngmnts()!=1){
				arrangements.setVisibility(View.GONE);
			}
			// Payment arrangements need COOPPARM_14, getPaymntArrngmnts and getParam619 all equal
			// to 1, plus getCheckLicense() true.
			if(Data.Account.appSettings.getInt_COOPPARM_14()!=1 || Data.Account.appSettings.getPaymntArrngmnts()!=1 || Data.Account.appSettings.getParam619()!=1 || !Data.Account.appSettings.getCheckLicense()){
				paymentArrangements.setVisibility(View.GONE);
			}

		}catch(Exception e){

		}
	}


	/**
	 * Hides only the seven buttons and the MeterReading entry; the caller clears their icon and
	 * label views separately.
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
	 * Shows a progress dialog, calls the service off the UI thread, then reports the outcome on
	 * the UI thread. Results pass through the fields, not the return value.
	 */
	private class OnSubmitBgrndProcess extends AsyncTask<Long,Integer,Integer>
	{
		ProgressDialog dialog;
		String strRes,errMsgFrmServer;
		/**
		 * Default alert text for a failed call; it is replaced by the exception message when
		 * building or running the call throws.
		 */
		String commFlrMsg = "Communication failure with Server.";
		boolean errHandling = false,comerr = false;
		boolean errMsgfrmSrv=false;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(MeterRead_xlarge.this);
			dialog.setTitle("Meter Reading");
			dialog.setMessage("Processing...");
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... params) {

			ServiceConnection client;
			// Calls the UpdateMeterReading operation on Data.Account.Host through
			// ServiceConnection.
			client = new ServiceConnection(Data.Account.Host,"UpdateMeterReading",
					"http://tempuri.org/UpdateMeterReading");
			UtilMethods util = new UtilMethods();

			try {
				// The date is sent without slashes, so "ab/cd/ef" becomes "abcdef"; the reading
				// and e-mail come from the current view texts.
				client.AddParam("meterReadingDate", mtrDate.getText().toString().replace("/", ""));
				client.AddParam("memberSep", mbrsep);
				client.AddParam("meterReading", mtrReadVal.toString());
				// The service address comes from column 5 of the account row, not from
				// meterreadingsvcaddr.
				client.AddParam("serviceAddr",Data.Account.accountname[pos][5]);
				client.AddParam("meterNumber",mtrDtsMap.get("meterreadingmeter").trim());
				client.AddParam("toEmail", emailId.getText().toString());
				client.Execute();
			} catch (Exception e1) {
				errHandling = true;
				commFlrMsg = e1.getMessage();
			}
			if (errHandling == false && client.getErrorStatus() == false) {
				strRes = client.getResponse();	
				if (strRes.contains("<edit>")) {
					errMsgfrmSrv = true;
					try {
						errMsgFrmServer = util.getTheNodeValue(strRes, "edit");
					} catch (Exception e) {
						if (strRes.contains("<message>")) {
							errMsgfrmSrv = true;
							try {
								errMsgFrmServer = util.getTheNodeValue(strRes, "message");
							} 
							catch (Exception e1) {
								errMsgFrmServer = "Communication failure with Server";
							}
						}
					}
				}


			} else {
				// A transport error reported by getErrorStatus sets comerr, and the default
				// commFlrMsg is shown.
				comerr = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			dialog.dismiss();
			if (errMsgfrmSrv) {
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(MeterRead_xlarge.this, errMsgFrmServer);
			}else if (errHandling == false && comerr == false) {
				// The confirmation screen gets the raw response plus the meter number, date and
				// reading that were sent.
				Intent i = new Intent(MeterRead_xlarge.this, MeterReadConf_xlarge.class);
				i.putExtra("mbrsep", mbrsep);
				i.putExtra("position", pos);
				i.putExtra("AccountList", accL);
				i.putExtra("AccountNo", accno);
				i.putExtra("mtrConfDtls", strRes);
				i.putExtra("mtrNo", mtrDtsMap.get("meterreadingmeter").trim());
				i.putExtra("readDt", mtrDate.getText().toString());
				i.putExtra("mtrReading", mtrReadVal.toString());
				startActivity(i);
			} else {
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(MeterRead_xlarge.this, commFlrMsg);
			}
		}
	}
	/**
	 * Static flag set once the out-of-range warning has moved the submit button, so that later
	 * clicks do not move it again; onCreate clears it.
	 */
	static boolean submitStateChng=false;
	/**
	 * Validates the form on each click and starts OnSubmitBgrndProcess only when every rule
	 * passes.
	 */
	private class SubmitListener implements OnClickListener{

		/**
		 * Result of the latest e-mail pattern match.
		 */
		boolean b = false ;
		@Override
		public void onClick(View v) {
			Pattern pattern;
			Matcher matcher;			
			// The local part allows word characters, dots and hyphens, then come one or more
			// dot-terminated labels and 2-10 letters, case-insensitive. An empty e-mail is never
			// matched against it below.
			String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";	
			pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(emailId.getText().toString());
			b =matcher.matches();

			// Both buffers are rebuilt on each click: mtrReadVal holds only the typed digits,
			// while tempMtrVal keeps a space for each empty box to find gaps.
			mtrReadVal = new StringBuffer();
			StringBuffer tempMtrVal = new StringBuffer();
			long mtrInptVal = 0;
			for(int i=0;i<n;i++){
				mtrReadVal.append(mtrBoxes[i].getText().toString());
				if(mtrBoxes[i].getText().toString()!= null && !mtrBoxes[i].getText().toString().trim().equals("")){
					tempMtrVal.append(mtrBoxes[i].getText().toString());
				}else{
					tempMtrVal.append(" ");
				}
			}
			// When parsing fails, for example for an empty string or more than 19 digits,
			// mtrInptVal stays 0 for the range check.
			try {
				mtrInptVal = Long.parseLong(mtrReadVal.toString());
			} catch (Exception e) {
			}
			// The high and low limits are parsed on every click; a non-numeric value throws before
			// any message is shown.
			long highVal = Long.parseLong(mtrDtsMap.get("meterreadinghireading"));
			long lowVal = Long.parseLong(mtrDtsMap.get("meterreadingloreading"));

			// Validation order: date present, then e-mail format, then a reading entered, then no
			// empty box, then range. Only the first failing rule is reported.
			if (mtrDate.getText().toString() != null && !mtrDate.getText().toString().trim().equals("")) {
				if (emailId.getText().toString() != null && !emailId.getText().toString().trim().equals("") && b == false) {
					AlertBoxes al = new AlertBoxes();
					al.alertUtil(MeterRead_xlarge.this, "E-mail Address: Invalid e-mail address format.");
					emailId.requestFocus();
				} else if (mtrReadVal.toString().trim() != null && !mtrReadVal.toString().trim().equals("") ) {
					// Empty boxes become spaces in tempMtrVal, and leading ones are dropped. A gap
					// between filled boxes or an empty last box is rejected: "1","","3" gives "1 3"
					// and "1","2","" gives "12 ". "","1","2" gives "12" and is accepted as 12.
					if (tempMtrVal.toString().replaceFirst("^ +", "").contains(" ")) {
						AlertBoxes al = new AlertBoxes();
						al.alertUtil(MeterRead_xlarge.this, "Meter Reading: Invalid meter reading format for account.");
						mtrBoxes[0].requestFocus();
					}
					else if (((lowVal < highVal && (mtrInptVal <= lowVal || mtrInptVal >= highVal)) || (lowVal > highVal && mtrInptVal < lowVal && mtrInptVal > highVal)) && !override.isChecked()) {
						// The first out-of-range click shows the warning and moves submit under
						// it; later out-of-range clicks with override unticked do nothing visible.
						if(!submitStateChng){
							editMsg.setVisibility(View.VISIBLE);
							editMsg.setText("The reading you entered for Account "+mbrsep+
							" is not within the range for the meter's normal usage pattern. Please verify that the reading is correct, and then"+
							" click the Override checkbox for the Account before proceeding.");
							override.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) submit.getLayoutParams();
							params.addRule(RelativeLayout.BELOW, R.id.editMsg);
							params.addRule(RelativeLayout.ALIGN_BASELINE, R.id.override);
							params.leftMargin = (int) (270 * scale);
							submit.setLayoutParams(params);
							// The button is removed from its old parent before addView, because
							// Android throws when a view that already has a parent is added.
							metrboxnbtnLayout.removeView(submit);
							metrReadDetlslayout.addView(submit);	
							submitStateChng=true;
							mtrBoxes[0].requestFocus();
						}	
					} else {
						// Reached only with a date, a valid or empty e-mail, gap-free digits and
						// an in-range or overridden reading.
						new OnSubmitBgrndProcess().execute();
					}
				} else {					
					AlertBoxes al = new AlertBoxes();
					al
					.alertUtil(
							MeterRead_xlarge.this,
					"Meter Reading: A meter reading must be entered."
					);
					mtrBoxes[0].requestFocus();
				}
			} else {			

				AlertBoxes al = new AlertBoxes();
				al
				.alertUtil(
						MeterRead_xlarge.this,
				"Meter Reading Date: The date should nt be empty."
				);				
			}		

		}
		/**
		 * Moves submit back beside the boxes with a 20 px margin, hides the warning and makes
		 * override invisible; submitStateChng is left unchanged.
		 */
		private void resetSubmit() {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) submit.getLayoutParams();
			params.addRule(RelativeLayout.RIGHT_OF, R.id.mtrRdBxs);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.leftMargin = 20;
			submit.setLayoutParams(params);
			metrReadDetlslayout.removeView(submit);
			metrboxnbtnLayout.addView(submit);
			editMsg.setVisibility(View.GONE);
			override.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Moves focus to the next box once box i holds a character, so digits can be typed in one run;
	 * the last box keeps focus, and deleting a digit leaves focus where it is.
	 */
	private class MetrBoxTextWatcher implements TextWatcher{
		int i;
		EditText[] mtrBox;
		MetrBoxTextWatcher(EditText[] metrBox,int i){
			mtrBox = metrBox;
			this.i = i;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(mtrBox[i].getText().length()>0&&i<mtrBox.length-1){				
				mtrBox[i + 1].requestFocus();

			} 
		}
	} 

	/**
	 * Rejects dates more than mtrAvlDays back; future dates give negative days and pass here.
	 * year, month and day are overwritten before the check, so a rejected choice still replaces
	 * them.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = 
		new DatePickerDialog.OnDateSetListener() {	
		@Override
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			Calendar crntCal = new GregorianCalendar();   
   
			Calendar selctddate = new GregorianCalendar();
			selctddate.set(yr, monthOfYear, dayOfMonth);
			// Uses whole days from the chosen date to now, rounded to the nearest day. The
			// chosen calendar keeps the current time of day, so the difference is close to a whole
			// day count. With mtrAvlDays 30, a date 30 days back is accepted and 31 days back is
			// rejected.
			long days = Math.round(( crntCal.getTimeInMillis() - selctddate.getTimeInMillis() ) /
			(1000.0 * 60 * 60 * 24));

			year = yr;
			month = monthOfYear;
			day = dayOfMonth;
			if(days>mtrAvlDays){
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(MeterRead_xlarge.this,
						"Date should not be less than "+mtrAvlDays+" days to current Date");
			}else{
				updateDate();
			}
		}
	};

	/**
	 * Writes year, month and day into mtrDate in MM/dd/yy form, enabling the disabled field only
	 * while setting the text.
	 */
	void updateDate() {
		String yr = String.valueOf(year);
		if (yr.length() == 4)
			yr = yr.substring(2, 4);
		mtrDate.setEnabled(true);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
		mtrDate.setText(sdf.format(new Date(year, month, day)));
		mtrDate.setEnabled(false);
		
	}

	/**
	 * Empty override, so the back key does nothing here; leaving the screen goes through the menu,
	 * home or sign-out.
	 */
	@Override
	public void onBackPressed() {
	}
}
