/*
 * Lets the user enter a meter reading and a read date to ask for an estimated bill, and shows the
 * account's meter details beside the entry boxes. onCreate reads the intent extras and copies them
 * into CountTimer's static fields. It parses the meter-details XML into mtrDtsMap, lays out the
 * menu for the current orientation, fills the labels, and builds one single-digit box per meter
 * dial. The submit handler checks the date and the digits, then hands a map of values to
 * EstimateBillService. The date picker limits how far back the date may go, and onDateSet checks
 * the gap again before updateDate writes it. checkOptions hides menu entries according to
 * Data.Account flags, and the two orientation methods show or collapse the menu around it.
 */
package com.norvitra.smartapps.xlarge;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.widget.Button;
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
import com.norvitra.smartapps.services.EstimateBillService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.NavigationListener;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Screen activity built on CountTimer; it keeps its own copies of several fields that CountTimer
 * also declares (intntValues, app_Preferences, setLocations) and pushes them into the superclass
 * at the end of onCreate.
 */
@SuppressLint("NewApi")
public class EstimateBill_xlarge extends CountTimer {

	AlertBoxes alBoxes;
 
	Button datePick;
	/**
	 * Account list, account number and member separator as received in the intent extras; all
	 * three are also written to CountTimer's static fields and sent with each estimate request.
	 */
	String accL;
	String accno;
	String mbrsep;
	String accountInfo;

	Button alertsbutton;
	StringBuffer mtrReadVal;
	Button billbutton;
	RelativeLayout.LayoutParams parms2;
	RelativeLayout accountProfile;
	RelativeLayout eNotifications;
	RelativeLayout meterRead;
	Button optionsbutton;
	Button accbutton;
	Button paybutton;

	Button submit;
	/**
	 * Row index into Data.Account.accountname, used for labels and by checkOptions; it is 0 when
	 * the extra is absent, because Bundle.getInt falls back to 0.
	 */
	int pos;	
	/**
	 * Raw meter-details XML from the "metrDtsData" extra; it is parsed only once, into mtrDtsMap.
	 */
	String mtrReadData;
 
	String mtrReadDtls;
	/**
	 * Tag name to node text for every tag in the list built in onCreate; a failed lookup leaves an
	 * empty string rather than no entry.
	 */
	HashMap<String, String> mtrDtsMap;
	TextView SrvAddrs;

	TextView lastReadng;
    RelativeLayout paymentArrangements;
	/**
	 * Initial date for the picker dialog and the input to updateDate; onDateSet overwrites them
	 * even when the chosen date is then rejected.
	 */
	private int day;
	private int month;
	private int year;
	private ImageView imgView;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int SHOW_DATE_PICK = 1;

	TextView mtrStats;
	EditText mtrDate;

	/**
	 * One EditText per dial, index 0 being the leftmost digit; the submit handler joins their
	 * texts in index order.
	 */
	EditText[] mtrBoxes;   
	/**
	 * Dial count taken from meterreadingdials; it stays 0 if onCreate fails before setting it, so
	 * submit then reads no boxes.
	 */
	int n;
 
	/**
	 * Navigation values (account fields, position, XML and hrdwrId) handed to NavigationListener
	 * and copied to the superclass.
	 */
	HashMap<String, Object> intntValues;
	RelativeLayout metrReadDetlslayout;

	ScrollView backbackground;

	int width;
	int height;
	/**
	 * True while laid out for portrait; visibleOptionTextImage uses it to decide whether the
	 * suffix-3 images stay hidden on archosRes screens.
	 */
	boolean potrait;
	/**
	 * Display density that turns dp into pixels, e.g. 40 dp at density 1.5 gives 60 px.
	 */
	float scale;
	public String setProfile;
	TextView acctStats;

	TextView meterNo;
 
	/**
	 * Options-button toggle: true means the menu is collapsed and the next tap expands it.
	 */
	boolean show;

	TextView acctNo;
	String acctPrflData;
	Button payhisbutton;
	
	RelativeLayout autoPay;
	RelativeLayout levelizedbilling;
	RelativeLayout metrboxnbtnLayout;    
	String deviceId;
	String hrdwrId;
	
	public String setLocations;
	RelativeLayout estimateBill;
	RelativeLayout oneTimePay;

	RelativeLayout accountLedger;

	TextView lastReadingTxt;

	/**
	 * Static flag that onCreate resets to false twice; nothing else in this class reads it.
	 */
	static boolean submitStateChng = false;
	Button outagebutton;
	Button usagebutton;

	RelativeLayout arrangements;
	
	/**
	 * Farthest number of days back a read date may lie; 30 unless noofdays parses as an integer.
	 */
	int mtrAvlDays = 30;
	String notificationData=null;

	SharedPreferences app_Preferences;

	/**
	 * Builds the whole screen inside one try block, so any uncaught failure skips the remaining
	 * setup and shows the meter-details alert. The order matters: mtrDtsMap must exist before the
	 * status and dial count are parsed, backbackground and scale must be set before the
	 * orientation methods run, and every box must exist before the text watchers are attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estimate_bill);		

		// The keyboard stays hidden when the window first gets focus; it appears only once a box
		// is touched.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Uncaught exceptions on this thread are logged and then passed on to the default handler.
		// A SecurityException from installing the handler is ignored.
		try {
			final Thread.UncaughtExceptionHandler defaultHandler = Thread
					.getDefaultUncaughtExceptionHandler();
			Thread
					.currentThread()
					.setUncaughtExceptionHandler(
							new java.lang.Thread.UncaughtExceptionHandler() {

								public void uncaughtException(Thread thread,
										Throwable ex) {
									Log.e("Alerts...", "Errror", ex);
									if (defaultHandler != null)
										defaultHandler.uncaughtException(thread, ex);
								}
							});

		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}
		submitStateChng = false;
		Data.Account.fromAcctList = false;
		Data.Account.currentActivity = 11;
		// With no extras the account fields stay null and pos stays 0.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
			mtrReadData = extras.getString("metrDtsData");
			acctPrflData = extras.getString("actPrflData");

		}
		
		// Each chained assignment writes the value into CountTimer's static field and back into
		// this instance, so the two always agree; with no extras the statics are set to null.
		accL = CountTimer.accL = accL;
		accno = CountTimer.accno = accno;
		mbrsep = CountTimer.mbrsep = mbrsep;
		pos = CountTimer.pos=pos;
		mtrReadData = CountTimer.mtrReadData = mtrReadData;
		
		// Tags read from the meter reading XML into mtrDtsMap
		String metrDetails[] = { "meterreadingmbrsep", "meterreadingstatus",
				"meterreadingdials", "meterreadinghireading",
				"meterreadingloreading", "meterreadingmeter",
				"meterreadingsvcaddr", "readdate", "readtype", "demandacct",
				"buffer", "displaystatus", "noofdays", "meterread","readTypeStatus" };

		// Every tag gets an entry, so later get calls never return a missing key for these names,
		// though the text may be empty.
		mtrDtsMap = new HashMap<String, String>();
		UtilMethods util = new UtilMethods();
		
		for (int i = 0; i < metrDetails.length; i++) {
			try {
				mtrDtsMap.put(metrDetails[i], util.getTheNodeValue(
						mtrReadData, metrDetails[i]));
			} catch (Exception e) {
				mtrDtsMap.put(metrDetails[i], "");
			}
		}
	
		// hrdwrId is added further down, before the map reaches NavigationListener.
		intntValues = new HashMap<String, Object>();
		
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("AccountInfo", accountInfo);
		intntValues.put("metrDtsData", mtrReadData);
		alBoxes = new AlertBoxes();

		// Raw display size decides the layout: width greater than height means landscape. A square
		// display takes the portrait path here.
		Display d = getWindowManager().getDefaultDisplay();
		width = d.getWidth();
		height = d.getHeight();

		
		backbackground = (ScrollView) findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		// Alpha 230 of 255 leaves the scroll background about 90% opaque.
		backbackground.getBackground().setAlpha(230);

		TextView labelname = (TextView) findViewById(R.id.accountname);
		labelname.setText("Estimate a Bill");
		
		scale = getResources().getDisplayMetrics().density;
		submitStateChng = false;
		// archosRes screens push the title 222 dp to the right, e.g. 333 px at density 1.5.
		if (Data.Account.archosRes) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelname
					.getLayoutParams();
			params.leftMargin = (int) (222 * scale);
			labelname.setLayoutParams(params);
		}
		
		TextView acct = (TextView) findViewById(R.id.accountno);
		acct.setText(mbrsep);
		
		// A stored prefLocations value is copied to Data.Account.locationDetails and leaves
		// callGetLocation as it was; without one, callGetLocation is set to true.
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    setLocations=app_Preferences.getString("prefLocations", null);
	    setProfile=app_Preferences.getString("ProfileName", null);
	    
	    if(setLocations!=null){
	    	Data.Account.locationDetails = setLocations;
			if(Data.Account.callGetLocation)
				Data.Account.callGetLocation = true;
			else
				Data.Account.callGetLocation = false;
	    }else{
	    	Data.Account.callGetLocation = true;
	    }
	    
		hrdwrId = Settings.System.getString(getContentResolver(),
				Settings.System.ANDROID_ID);
		
		// The orientation methods also look up the menu views themselves, so they can run before
		// the lookups in the try block that follows.
		if (width > height) {
			potrait = false;
			changeOrientationLayoutLandscape();
		} else {
			potrait = true;
			changeOrientationLayoutPortrait();
		}

		// An exception in these lookups is swallowed, and every listener after the failing line is
		// left unset.
		try {

			optionsbutton = (Button) findViewById(R.id.options);
			accbutton = (Button) findViewById(R.id.accbutton);
			billbutton = (Button) findViewById(R.id.billbutton);
			paybutton = (Button) findViewById(R.id.paybutton);
			payhisbutton = (Button) findViewById(R.id.payhisbutton);
			usagebutton = (Button) findViewById(R.id.usagebutton);
			outagebutton = (Button) findViewById(R.id.outagebutton);
			alertsbutton = (Button) findViewById(R.id.alertsbutton);
			accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
			eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
			autoPay = (RelativeLayout) findViewById(R.id.autoPay);
			levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
			oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
			accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
			arrangements = (RelativeLayout) findViewById(R.id.arrangements);
			paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
			Button home = (Button) findViewById(R.id.home);
			Button signout = (Button) findViewById(R.id.signout);
			meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
			estimateBill = (RelativeLayout) findViewById(R.id.estimatBill);
			estimateBill
					.setBackgroundResource(R.drawable.button);
			metrReadDetlslayout = (RelativeLayout) findViewById(R.id.mtrDtsLayout);
			metrboxnbtnLayout = (RelativeLayout) findViewById(R.id.meterboxesLyout);
			// This local shadows the deviceId field, which stays null; the value travels only
			// through the map under the key hrdwrId.
			String deviceId = Settings.System.getString(getContentResolver(),
					Settings.System.ANDROID_ID);

			intntValues.put("hrdwrId", deviceId);

			// One listener instance handles every navigation entry and receives intntValues,
			// including the hrdwrId just added.
			NavigationListener NavBarListener = new NavigationListener(this,
					intntValues);
			accbutton.setOnClickListener(NavBarListener);
			billbutton.setOnClickListener(NavBarListener);
			paybutton.setOnClickListener(NavBarListener);
			payhisbutton.setOnClickListener(NavBarListener);
			usagebutton.setOnClickListener(NavBarListener);
			outagebutton.setOnClickListener(NavBarListener);
			alertsbutton.setOnClickListener(NavBarListener);
			meterRead.setOnClickListener(NavBarListener);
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

		} catch (Exception e1) {
		}
		
		// Landscape keeps the menu background visible and disables the options toggle. Portrait
		// enables the toggle, clears the entry labels and sets show so that the first tap expands
		// the menu. A square display falls into the portrait branch here.
		if (width > height) {
			estimateBill
			.setBackgroundResource(R.drawable.button);
			backbackground.setVisibility(View.VISIBLE);
			optionsbutton.setEnabled(false);

		} else {

			optionsbutton.setEnabled(true);
			clearOptionTextImage();

			show = true;
			
		}
		
		// Portrait collapses the seven menu buttons and the meter-reading entry. A square display
		// takes the else branch here, so these stay as the earlier layout call left them.
		if (width < height) {

			estimateBill
			.setBackgroundResource(R.drawable.button);
			accbutton.setVisibility(View.GONE);
			billbutton.setVisibility(View.GONE);
			paybutton.setVisibility(View.GONE);
			payhisbutton.setVisibility(View.GONE);
			usagebutton.setVisibility(View.GONE);
			outagebutton.setVisibility(View.GONE);
			alertsbutton.setVisibility(View.GONE);
			meterRead.setVisibility(View.GONE);

		} else {

			estimateBill
			.setBackgroundResource(R.drawable.button);

		}
		// Runs after all menu fields are assigned, so disabled features are hidden from the start.
		try{
			checkOptions();
			}catch(Exception ex){}
		optionsbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Everything is made visible first and checkOptions runs afterwards; reversing the
				// order would bring back entries whose features are turned off.
				if (show) {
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
				} else {
					// Collapsing hides the buttons, their suffix-1/2/3 views and the background,
					// so the next tap expands again.
					optionsGone();
					clearOptionTextImage();
					backbackground.setVisibility(View.GONE);
					show = true;
				}

			}
		});

		acctNo = (TextView) findViewById(R.id.ActNoVal);
		SrvAddrs = (TextView) findViewById(R.id.SrvAddrVal);
		acctStats = (TextView) findViewById(R.id.acctStatusVal);
		meterNo = (TextView) findViewById(R.id.meterVal);
		lastReadng = (TextView) findViewById(R.id.lastReadingVal);
		mtrStats = (TextView) findViewById(R.id.mtrReadStats);
		
		mtrDate = (EditText) findViewById(R.id.dateVal);
		datePick = (Button) findViewById(R.id.datePicker);
		submit = (Button) findViewById(R.id.submit);
		
		// Joins the digit boxes into one reading, validates the date and digits, and starts the
		// estimate only when every check passes; any unexpected exception is logged and shown as a
		// general failure alert.
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				try {

					// mtrReadVal keeps only the digits typed, while tempMtrVal puts a space for
					// each blank box. With boxes "", "5", "", "7", mtrReadVal is "57" and
					// tempMtrVal is " 5 7".
					StringBuffer mtrReadVal = new StringBuffer();
					StringBuffer tempMtrVal = new StringBuffer();
					for (int i = 0; i < n; i++) {
						mtrReadVal.append(mtrBoxes[i].getText().toString());

						// The var Temp Mtrval used for validation purpose.

						if (mtrBoxes[i].getText().toString() != null
								&& !mtrBoxes[i].getText().toString().trim()
										.equals("")) {
							tempMtrVal
									.append(mtrBoxes[i].getText().toString());
						} else {
							tempMtrVal.append(" ");				
						}
					}

					// An empty or non-numeric join, or one with more than 19 digits, fails to
					// parse and leaves 0. So all-blank boxes and "0000" alike trigger the
					// must-enter alert below.
					long mtrInptVal = 0;
					
					try{
						mtrInptVal = Long.parseLong(mtrReadVal.toString());
					}catch (Exception e) {
					}
					
					// Checks run in a fixed order: read date first, then a non-empty nonzero
					// reading, then no blank box after the first filled one. Each failure shows one alert
					// and stops. The service starts only when all three pass.
					if (mtrDate.getText().toString() != null
							&& !mtrDate.getText().toString().trim().equals("")) {
					
						if (mtrReadVal.toString().trim() == null
								|| mtrReadVal.toString().trim().equals("")||mtrInptVal==0) {
					
							AlertBoxes al = new AlertBoxes();
							al.alertUtil(EstimateBill_xlarge.this,
									"Meter Reading: You must enter a meter reading for the account to be estimated.");
							mtrBoxes[0].requestFocus();

						} else {

							// Leading blanks are dropped, and any remaining space means a blank
							// box after the first filled one. " 5 7" becomes "5 7", which is
							// rejected. "  57" becomes "57", which passes. "57 " keeps its
							// trailing space and is rejected.
							if (tempMtrVal.toString().replaceFirst("^ +", "").contains(" ")) {

								AlertBoxes al = new AlertBoxes();
								al.alertUtil(EstimateBill_xlarge.this,
										"Meter Reading: Invalid meter reading format for account.");
								mtrBoxes[0].requestFocus();

							} else {
							
								// The reading goes as the joined string with its leading zeros
								// intact (boxes "0","1","2","3" send "0123"), and the date goes as
								// the text of the field in MM/dd/yy form.
								HashMap<String, Object> estimateInpt = new HashMap<String, Object>();
								estimateInpt.put("mbrsep",
										EstimateBill_xlarge.this.mbrsep);
								estimateInpt.put("AccountList",
										EstimateBill_xlarge.this.accL);
								estimateInpt.put("AccountNo",
										EstimateBill_xlarge.this.accno);
								estimateInpt.put("mtrRdngDt",
										mtrDate.getText().toString());
								estimateInpt.put("mtrRdng",
										mtrReadVal.toString());
								estimateInpt.put("position",
										EstimateBill_xlarge.this.pos);
								estimateInpt.put("readType",
										mtrDtsMap.get("readtype"));
								estimateInpt.put("srvcAddrs",
										mtrDtsMap.get("meterreadingsvcaddr"));

								estimateInpt.put("demandacct",
										mtrDtsMap.get("demandacct"));
								estimateInpt.put("meterReadStatus",
										mtrDtsMap.get("meterreadingstatus"));
								new EstimateBillService(
										EstimateBill_xlarge.this,
										estimateInpt).execute();

							}
						}

					} else {
						// The date field is prefilled with today during onCreate, so this branch
						// is reached only when that prefill did not happen.
						AlertBoxes al = new AlertBoxes();
						al.alertUtil(EstimateBill_xlarge.this,
								"Read Date: The date should nt be empty.");
					}

				} catch (Exception e) {
					Log.e("EstimateBill", "Estimate could not be started", e);
					AlertBoxes al = new AlertBoxes();
					al.alertUtil(EstimateBill_xlarge.this,
							"Estimate a Bill: The bill could not be estimated. Please try again.");

				}			
			
			
			}
		});
		
		lastReadingTxt = (TextView) findViewById(R.id.lastReading);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.acctDtlsLayout);		

		// Status 6 or 7 keeps the reading details visible; any other number hides them and turns
		// the status text red. A non-numeric status throws here, which ends onCreate at the outer
		// catch, before the digit boxes are built.
		if (Integer.parseInt(mtrDtsMap.get("meterreadingstatus")) == 7 ||
				Integer.parseInt(mtrDtsMap.get("meterreadingstatus")) == 6){
				
		}else{
			metrReadDetlslayout.setVisibility(View.INVISIBLE);
		    mtrStats.setTextColor(Color.parseColor("#C00000"));
			lastReadingTxt.setVisibility(View.INVISIBLE);
			lastReadng.setVisibility(View.INVISIBLE);		
		}

		// A failure inside this block silently leaves the remaining labels and today's date unset,
		// but setup continues with the boxes.
		try {
	
			// Parsed first, so mtrAvlDays keeps its default of 30 when noofdays is unreadable; the
			// labels below are still set.
			try {
				// mtrAvlDays feeds both the picker's minimum date and the gap check in
				// dateListener.
				mtrAvlDays = Integer.parseInt(mtrDtsMap.get("noofdays"));
			} catch (NumberFormatException e) {
				Log.e("EstimateBill", "Unreadable noofdays", e);
			}

			// Columns 1 and 2 of the account row supply the account number and status text.
			acctNo.setText(Data.Account.accountname[pos][1]);
			
			SrvAddrs.setText(mtrDtsMap.get("meterreadingsvcaddr").trim());

			acctStats.setText(Data.Account.accountname[pos][2].trim());

			meterNo.setText(mtrDtsMap.get("meterreadingmeter").trim());

			// The display date is rebuilt from character pairs 2–4, 4–6 and 0–2 of readdate.
			// "240315" becomes "03/15/24". A value shorter than six characters throws and leaves
			// the remaining labels unset.
			String readDate = mtrDtsMap.get("readdate").toString();
	
			StringBuffer readDt = new StringBuffer();
			try{
			// Parsing through long drops leading zeros, so "00450" shows as "450". A non-numeric
			// reading leaves the number out but the date is still appended, e.g. "450   03/15/24"
			// or "   03/15/24".
			if(Long.parseLong(mtrDtsMap.get("meterread").trim())==0){
				readDt.append("0") ;
			}else{
				readDt.append(Long.parseLong(mtrDtsMap.get("meterread").trim()));	
			}
			}catch (Exception e) {
			}
			readDt.append("   ");
			readDt.append(readDate.substring(2, 4) + "/");
			readDt.append(readDate.substring(4, 6) + "/");
			readDt.append(readDate.substring(0, 2));

			// Today's date in MM/dd/yy is the default read date.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
			mtrDate.setText(sdf.format(new Date()));
			lastReadng.setText(readDt.toString());

			// Status 6 shows readTypeStatus; every other status shows displaystatus.
			if (Integer.parseInt(mtrDtsMap.get("meterreadingstatus")) == 6) {

				mtrStats.setText(mtrDtsMap.get("readTypeStatus"));
			} else {
				mtrStats.setText(mtrDtsMap.get("displaystatus"));
			}

		} catch (Exception e) {

		}
		// The field is disabled so that only the picker changes it; updateDate enables it around
		// its own setText.
		mtrDate.setEnabled(false);
		LinearLayout metrBxsLayout = (LinearLayout) findViewById(R.id.mtrRdBxs);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scale = getResources().getDisplayMetrics().density;
		// A non-numeric or missing dial count throws, ends setup at the outer catch with no boxes
		// built, and leaves n at 0. A negative count fails at the array allocation in the same
		// way.
		n = Integer.parseInt(mtrDtsMap.get("meterreadingdials"));

		mtrBoxes = new EditText[n];

		// The LengthFilter caps each box at one character. One filter array and one LayoutParams
		// object are shared by all boxes, which works because every box gets identical values.
		int maxLength = 1;
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(maxLength);

		
		// Today's date seeds the picker the first time the dialog is built.
		final Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
	
		
		datePick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first call builds the dialog through onCreateDialog; later calls reuse the
				// dialog the activity keeps for this id.
				showDialog(SHOW_DATE_PICK);

			}
		});
	
		// Each box's view id is its index, 0 to n−1. Size is 45×40 dp with a 2 dp left margin,
		// e.g. 90×80 px with a 4 px gap at density 2.
		for (int i = 0; i < n; i++) {
			EditText meterRead = new EditText(EstimateBill_xlarge.this);
			mtrBoxes[i] = meterRead;
			mtrBoxes[i].setId(i);
			mtrBoxes[i].setGravity(Gravity.CENTER);
			mtrBoxes[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.check_start));
			mtrBoxes[i].setTextColor(Color.parseColor("#1A5884"));
			mtrBoxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			params.height = (int) (40 * scale);
			params.width = (int) (45 * scale);
			params.leftMargin = (int) (2 * scale);
			mtrBoxes[i].setPadding((int) (2 * scale),
					(int) (2 * scale), (int) (2 * scale),
					(int) (2 * scale));
			// The number input type brings up a digit keyboard for each box.
			mtrBoxes[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			mtrBoxes[i].setFilters(fArray);
			mtrBoxes[i].setLayoutParams(params);

			metrBxsLayout.addView(mtrBoxes[i]);
		}

		// Watchers are attached in a second loop because the watcher for box i moves focus to box
		// i+1, which must already exist.
		for (int i = 0; i < n; i++) {
			mtrBoxes[i].addTextChangedListener(new MetrBoxTextWatcher(
					mtrBoxes, i));
		}
		
		// CountTimer's own fields of these names are separate from this class's, so they are set
		// explicitly once the values are final.
		super.intntValues = intntValues;
		super.app_Preferences = app_Preferences;
		super.setLocations = setLocations;
		
		}catch (Exception ex) {
			Log.e("EstimateBill", "Meter details could not be set up", ex);
			AlertBoxes al = new AlertBoxes();
			al.alertUtil(EstimateBill_xlarge.this,
					"Meter Reading: The meter details for this account could not be loaded.");
		}
	}

	/**
	 * Moves focus one box to the right as soon as a box holds a character, so digits can be typed
	 * in one run. With four boxes, typing into boxes 0–2 advances focus, while the last box keeps
	 * it. Deleting a digit leaves focus where it is.
	 */
	private class MetrBoxTextWatcher implements TextWatcher {
		EditText mtrBox[];
		int i;

		MetrBoxTextWatcher(EditText[] metrBox, int i) {
			mtrBox = metrBox;
			this.i = i;
		}

		@Override
		public void afterTextChanged(Editable s) {

			// The length check skips empty text after a deletion, and the index check stops at the
			// last box.
			if (mtrBox[i].getText().length() > 0 && i < mtrBox.length - 1) {
				mtrBox[i + 1].requestFocus();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * Runs when the activity handles the rotation itself instead of being recreated, and applies
	 * the matching layout. Any orientation other than landscape or portrait changes nothing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			potrait = false;
			changeOrientationLayoutLandscape();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			potrait = true;
			changeOrientationLayoutPortrait();

		}

	}

	

	/**
	 * Builds the date picker seeded with year, month and day. Because the activity keeps the
	 * dialog for this id, the limits and seed come from the first time it opens.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case SHOW_DATE_PICK:
		final	DatePickerDialog datePicker = new DatePickerDialog(this, dateListener, year, month,
					day);
			    
			   // On versions above 3.0 the picker itself stops at today and at mtrAvlDays back,
			   // e.g. 30 days before now; older versions get no limits, leaving only the gap check
			   // in dateListener.
			   if(Data.Account.osVersion>3.0){
				datePicker.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());				
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DAY_OF_YEAR, (mtrAvlDays* -1)); 
				datePicker.getDatePicker().setMinDate(cal.getTimeInMillis());
			   }
			return datePicker;

		}
		// Any other id has no dialog.
		return null;
	}

	/**
	 * Accepts a picked date only if it lies no more than mtrAvlDays before now, then writes it
	 * through updateDate. A future date gives a negative gap and passes this check; only the
	 * picker's maximum keeps it out.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			// Both calendars carry the current time of day, so the difference is close to a whole
			// number of days.
			Calendar crntCal =new GregorianCalendar();
			Calendar selctddate =new GregorianCalendar();
			selctddate.set(yr, monthOfYear, dayOfMonth);
			
			// The selected calendar is built a moment after crntCal, so an exact N-day gap comes
			// out a few milliseconds short; rounding gives N. With mtrAvlDays 30, a date 30 days
			// back passes, while 31 days back gives 31 and shows the alert.
			long days=Math.round((crntCal.getTimeInMillis()-selctddate.getTimeInMillis())/(1000.0 * 60 * 60 * 24));
		
			year = yr;
			month = monthOfYear;
			day = dayOfMonth;
		
			if(days>mtrAvlDays){
				  AlertBoxes al = new AlertBoxes();
				  al.alertUtil(EstimateBill_xlarge.this, "Date should not be less than "+ mtrAvlDays +" days to current Date");
			}else{
			updateDate();
			}
		}
	};

	/**
	 * Places the account info to the right of the menu, shows all menu entries with their views,
	 * then lets checkOptions hide disabled ones. It relies on backbackground and scale already
	 * being set, which onCreate does before calling it.
	 */
	private void changeOrientationLayoutLandscape() {
		optionsbutton = (Button) findViewById(R.id.options);
		
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);

		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout
				.getLayoutParams();
		// The margin of 3 is raw pixels, not scaled by density.
		Params.leftMargin = 3;
		Params.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);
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
		estimateBill = (RelativeLayout) findViewById(R.id.estimatBill);
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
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

		visibleOptionTextImage();
		// Called after the entries are made visible so that disabled ones are hidden again.
		checkOptions();
		if (Data.Account.archosRes) {

			// setArchosUi reads the button fields, which are fetched just above.
			setArchosUi();
		}

		optionsbutton.setEnabled(false);
		TextView acctSttrs = (TextView) findViewById(R.id.acctStatus);
		parms2 = (RelativeLayout.LayoutParams) acctSttrs.getLayoutParams();
		// At density 1.5, 500 dp places the status label 750 px from the left.
		parms2.leftMargin = (int) (500 * scale);
		acctSttrs.setLayoutParams(parms2);

	}

	/**
	 * Lays the account info out at full width and collapses the menu behind the options toggle.
	 */
	private void changeOrientationLayoutPortrait() {
		optionsbutton = (Button) findViewById(R.id.options);
		clearOptionTextImage();
		checkOptions();
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);

		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout
				.getLayoutParams();
		Params.leftMargin = 3;
		// An anchor of 0 clears the RIGHT_OF rule set by the landscape layout.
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
		estimateBill = (RelativeLayout) findViewById(R.id.estimatBill);
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		
		accbutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);
		alertsbutton.setVisibility(View.GONE);
		meterRead.setVisibility(View.GONE);
		// INVISIBLE keeps the background's space in the layout while hiding it; the options toggle
		// switches it with GONE instead.
		backbackground.setVisibility(View.INVISIBLE);

		optionsbutton.setEnabled(true);
		if (Data.Account.archosRes) {

			setArchosUi();
		}
		// The menu starts collapsed, so the first tap on the options button expands it.
		show = true;
		TextView acctSttrs = (TextView) findViewById(R.id.acctStatus);
		parms2 = (RelativeLayout.LayoutParams) acctSttrs.getLayoutParams();
		// Portrait uses 400 dp here against landscape's 500 dp.
		parms2.leftMargin = (int) (400 * scale);
		acctSttrs.setLayoutParams(parms2);
	}

	/**
	 * Shows the suffix-1 and suffix-2 views of the seven menu entries. The suffix-3 views are
	 * shown too, except on archosRes screens in portrait.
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

		if (Data.Account.archosRes && potrait) {
			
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
	 * Hides all 21 suffix-1, suffix-2 and suffix-3 views of the seven menu entries, and also the
	 * meter-reading entry.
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

		RelativeLayout meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
		meterRead.setVisibility(View.GONE);

	}

	/**
	 * Widens the menu and each entry to 200 dp (e.g. 400 px at density 2), sets each entry's text
	 * 60 dp from the left at 16 sp and the options button text at 20 sp, and hides the suffix-3
	 * images and ten arrow images. It reads the button and layout fields, so callers must assign
	 * them first.
	 */
	public void setArchosUi() {
		float scale = getResources().getDisplayMetrics().density;
		RelativeLayout bannerlayout = (RelativeLayout) findViewById(R.id.menulayout);
		System.out.println("relLayoutOfMenuBar created..");
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bannerlayout
				.getLayoutParams();
		params1.width = (int) (200 * scale);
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
		view = (TextView) findViewById(R.id.estBilText);
		view = (TextView) findViewById(R.id.acctPrfllText);
		view = (TextView) findViewById(R.id.eNotificationsText);
		view = (TextView) findViewById(R.id.autoPayText);

		RelativeLayout.LayoutParams params;

		params = (RelativeLayout.LayoutParams) optionsbutton.getLayoutParams();
		params.width = (int) (200 * scale);
		optionsbutton.setLayoutParams(params);
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		params = (RelativeLayout.LayoutParams) accbutton.getLayoutParams();
		params.width = (int) (200 * scale);
		accbutton.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) accbutton2.getLayoutParams();
		params.leftMargin = (int) (60 * scale);
		accbutton2.setLayoutParams(params);
		accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (RelativeLayout.LayoutParams) billbutton.getLayoutParams();
		params.width = (int) (200 * scale);
		billbutton.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) billbutton2.getLayoutParams();
		params.leftMargin = (int) (60 * scale);
		billbutton2.setLayoutParams(params);
		billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (RelativeLayout.LayoutParams) paybutton.getLayoutParams();
		params.width = (int) (200 * scale);
		paybutton.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) paybutton2.getLayoutParams();
		params.leftMargin = (int) (60 * scale);
		paybutton2.setLayoutParams(params);
		paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (RelativeLayout.LayoutParams) payhisbutton.getLayoutParams();
		params.width = (int) (200 * scale);
		payhisbutton.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) payhisbutton2.getLayoutParams();
		params.leftMargin = (int) (60 * scale);
		payhisbutton2.setLayoutParams(params);
		payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (RelativeLayout.LayoutParams) usagebutton.getLayoutParams();
		params.width = (int) (200 * scale);
		usagebutton.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) usagebutton2.getLayoutParams();
		params.leftMargin = (int) (60 * scale);
		usagebutton2.setLayoutParams(params);
		usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (RelativeLayout.LayoutParams) outagebutton.getLayoutParams();
		params.width = (int) (200 * scale);
		outagebutton.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) outagebutton2.getLayoutParams();
		params.leftMargin = (int) (60 * scale);
		outagebutton2.setLayoutParams(params);
		outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (RelativeLayout.LayoutParams) alertsbutton.getLayoutParams();
		params.width = (int) (200 * scale);
		alertsbutton.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) alertsbutton2.getLayoutParams();
		params.leftMargin = (int) (60 * scale);
		alertsbutton2.setLayoutParams(params);
		alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (RelativeLayout.LayoutParams) meterRead.getLayoutParams();
		params.width = (int) (200 * scale);
		meterRead.setLayoutParams(params);
		
		TextView mtrText=(TextView)findViewById(R.id.meterText);
		RelativeLayout.LayoutParams params3451 = (RelativeLayout.LayoutParams) mtrText
				.getLayoutParams();
		params3451.leftMargin = (int) (60 * scale);
		mtrText.setLayoutParams(params3451);
		mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		
		params = (RelativeLayout.LayoutParams) estimateBill.getLayoutParams();
		params.width = (int) (200 * scale);
		estimateBill.setLayoutParams(params);
		
		TextView estBilTxt = (TextView)findViewById(R.id.estBilText);
		RelativeLayout.LayoutParams params3452 = (RelativeLayout.LayoutParams) estBilTxt
				.getLayoutParams();
		params3452.leftMargin = (int) (60 * scale);
		estBilTxt.setLayoutParams(params3452);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		
		params = (RelativeLayout.LayoutParams) accountProfile.getLayoutParams();
		params.width = (int) (200 * scale);
		accountProfile.setLayoutParams(params);
		
		TextView acctPrfllTxt = (TextView)findViewById(R.id.acctPrfllText);
		RelativeLayout.LayoutParams params3453 = (RelativeLayout.LayoutParams) acctPrfllTxt
				.getLayoutParams();
		params3453.leftMargin = (int) (60 * scale);
		acctPrfllTxt.setLayoutParams(params3453);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		
		params = (RelativeLayout.LayoutParams) eNotifications.getLayoutParams();
		params.width = (int) (200 * scale);
		eNotifications.setLayoutParams(params);
		TextView eNotificationsTxt = (TextView)findViewById(R.id.eNotificationsText);
		RelativeLayout.LayoutParams params3454 = (RelativeLayout.LayoutParams) eNotificationsTxt
				.getLayoutParams();
		params3454.leftMargin = (int) (60 * scale);
		eNotificationsTxt.setLayoutParams(params3454);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		
		params = (RelativeLayout.LayoutParams) autoPay.getLayoutParams();
		params.width = (int) (200 * scale);
		autoPay.setLayoutParams(params);
		TextView autoPayTxt = (TextView)findViewById(R.id.autoPayText);
		RelativeLayout.LayoutParams params3455 = (RelativeLayout.LayoutParams) autoPayTxt
				.getLayoutParams();
		params3455.leftMargin = (int) (60 * scale);
		autoPayTxt.setLayoutParams(params3455);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		
		params = (RelativeLayout.LayoutParams) oneTimePay.getLayoutParams();
		params.width = (int) (200 * scale);
		oneTimePay.setLayoutParams(params);
		TextView oneTimePayTxt = (TextView)findViewById(R.id.oneTimePayText);
		RelativeLayout.LayoutParams params3456 = (RelativeLayout.LayoutParams) oneTimePayTxt
				.getLayoutParams();
		params3456.leftMargin = (int) (60 * scale);
		oneTimePayTxt.setLayoutParams(params3456);
		oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		

		
		params = (RelativeLayout.LayoutParams) levelizedbilling.getLayoutParams();
		params.width = (int) (200 * scale);
		levelizedbilling.setLayoutParams(params);
		TextView levBilngTxt = (TextView)findViewById(R.id.levelizedBillingText);
		RelativeLayout.LayoutParams params3457 = (RelativeLayout.LayoutParams) levBilngTxt
				.getLayoutParams();
		params3457.leftMargin = (int) (60 * scale);
		levBilngTxt.setLayoutParams(params3457);
		levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (RelativeLayout.LayoutParams) accountLedger.getLayoutParams();
		params.width = (int) (200 * scale);
		accountLedger.setLayoutParams(params);
		TextView accountLedgerTxt = (TextView)findViewById(R.id.Accountledgertext);
		RelativeLayout.LayoutParams params3458 = (RelativeLayout.LayoutParams) accountLedgerTxt
				.getLayoutParams();
		params3458.leftMargin = (int) (60 * scale);
		accountLedgerTxt.setLayoutParams(params3458);
		accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (RelativeLayout.LayoutParams) arrangements.getLayoutParams();
		params.width = (int) (200 * scale);
		arrangements.setLayoutParams(params);
		TextView arrangementsTxt = (TextView)findViewById(R.id.arrangementsText);
		RelativeLayout.LayoutParams params3459 = (RelativeLayout.LayoutParams) arrangementsTxt
				.getLayoutParams();
		params3459.leftMargin = (int) (60 * scale);
		arrangementsTxt.setLayoutParams(params3459);
		arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		params = (RelativeLayout.LayoutParams) paymentArrangements.getLayoutParams();
		params.width = (int) (200 * scale);
		paymentArrangements.setLayoutParams(params);
		TextView paymentArrangementsTxt = (TextView)findViewById(R.id.paymentArrangementsText);
		RelativeLayout.LayoutParams params3460 = (RelativeLayout.LayoutParams) paymentArrangementsTxt
				.getLayoutParams();
		params3460.leftMargin = (int) (60 * scale);
		paymentArrangementsTxt.setLayoutParams(params3460);
		paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);

		ImageView mtrImg = (ImageView) findViewById(R.id.mterArrow);
		ImageView estImg = (ImageView) findViewById(R.id.estBilArrow);
		ImageView acctPrflImg = (ImageView) findViewById(R.id.acctPrflArrow);
		ImageView enotImg = (ImageView) findViewById(R.id.eNotificationsArrow);
		ImageView autoPayImg = (ImageView) findViewById(R.id.autoPayArrow);
		ImageView levBlngImg = (ImageView) findViewById(R.id.levelizedBillingArrow);
		ImageView oneTimeImg = (ImageView) findViewById(R.id.oneTimePayArrow);
		ImageView accountLedgerImg = (ImageView) findViewById(R.id.AccountLedgerArrow);
		ImageView arrangmentsImg = (ImageView) findViewById(R.id.arrangementsArrow);
		ImageView paymentArrangementsImg = (ImageView) findViewById(R.id.paymentArrangementsArrow);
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
	 * Hides each menu entry whose feature is switched off in Data.Account or that does not suit
	 * the account in row pos. Only the meter-reading and estimate entries are set back to visible
	 * here; the rest are only ever hidden. The first exception, such as a non-numeric field 19, a
	 * null string or pos out of range, stops the remaining checks silently and leaves the hides
	 * already made.
	 */
	protected void checkOptions() {
		try{
			// Outage
			boolean disableOutageeOpt = false;
			// The first matching rule wins. A "0" anywhere in AppSettings[0][3] turns outage off,
			// so "10" counts as well. Otherwise field 19 of 0 needs getEleOutageEnable to be 1,
			// and 1 or 2 needs getGWOutageEnable to be 1. Any status containing INACTIVE, NEW
			// APPLICANT or PREVIOUS ACCOUNT also turns it off.
			if (Data.Account.AppSettings[0][3].contains("0"))
				disableOutageeOpt = true;
			else if (0 == Integer
					.parseInt(Data.Account.accountname[pos][19])
					&& 1 != Data.Account.appSettings.getEleOutageEnable())
				disableOutageeOpt = true;
			else if ((2 == Integer
					.parseInt(Data.Account.accountname[pos][19])
					|| 1 == Integer
							.parseInt(Data.Account.accountname[pos][19]))
					&& 1 != Data.Account.appSettings.getGWOutageEnable()) {
				System.out.println("####### Report an Outage disabled");
				disableOutageeOpt = true;
			}
			else if (Data.Account.accountname[pos][2].contains("INACTIVE")
					|| Data.Account.accountname[pos][2]
							.contains("NEW APPLICANT")
					|| Data.Account.accountname[pos][2]
							.contains("PREVIOUS ACCOUNT")) {
				disableOutageeOpt = true;
			}
			
			// The button and its suffix-1/2/3 views are hidden together so no label or image is
			// left behind.
			if(disableOutageeOpt){
				outagebutton.setVisibility(View.GONE);
				ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
				ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
				TextView imageff = (TextView) findViewById(R.id.outagebutton2);
				imagef.setVisibility(View.GONE);
				imagefff.setVisibility(View.GONE);
				imageff.setVisibility(View.GONE);
			}
			// Usage
			boolean disableUsageOpt	= false;
			// Same pattern for usage: a "0" in AppSettings[0][4], or field 19 of 0 with
			// UsageGraphsEnabled at 0, or field 19 of 1 or 2 without getGWUsageEnable at 1.
			if (Data.Account.AppSettings[0][4].contains("0"))
				disableUsageOpt = true;
			else if (0 == Data.Account.UsageGraphsEnabled
					&& 0 == Integer
							.parseInt(Data.Account.accountname[pos][19]))
				disableUsageOpt = true;
			else if ((2 == Integer
					.parseInt(Data.Account.accountname[pos][19])
					|| 1 == Integer
							.parseInt(Data.Account.accountname[pos][19]))
					&& 1 != Data.Account.appSettings.getGWUsageEnable())
				disableUsageOpt = true;
			if(disableUsageOpt){
				usagebutton.setVisibility(View.GONE);
				ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
				TextView imageee = (TextView) findViewById(R.id.usagebutton2);
				ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
				imagee.setVisibility(View.GONE);
				imageee.setVisibility(View.GONE);
				imageeee.setVisibility(View.GONE);
			}
			// Alerts
			if (Integer.parseInt(Data.Account.AppSettings[0][6]) == 0
					|| 0 == Data.Account.AlertsEnabled
					|| Data.Account.accountname[pos][2].trim().toUpperCase()
							.equals("INACTIVE")
					|| Data.Account.accountname[pos][2].trim().toUpperCase()
							.equals("PREVIOUS ACCOUNT")) {
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
				TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
				ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}
			
			// Pay is hidden only when both CC and EC payment are off.
			if (Data.Account.PaymentCCEnabled == 0
					&& Data.Account.PaymentECEnabled == 0) {
				paybutton.setVisibility(View.GONE);
				ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
				TextView imagecc = (TextView) findViewById(R.id.paybutton2);
				ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
				imagec.setVisibility(View.GONE);
				imagecc.setVisibility(View.GONE);
				imageccc.setVisibility(View.GONE);
			}
			
			if (Data.Account.PaymentHistoryEnabled == 0) {
				payhisbutton.setVisibility(View.GONE);
				ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);
				TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);
				ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
				imaged.setVisibility(View.GONE);
				imagedd.setVisibility(View.GONE);
				imageddd.setVisibility(View.GONE);
			}
			
			if (Data.Account.billingHistory == 0) {
				billbutton.setVisibility(View.GONE);
				ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
				TextView imagebb = (TextView) findViewById(R.id.billbutton2);
				ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
				imageb.setVisibility(View.GONE);
				imagebb.setVisibility(View.GONE);
				imagebbb.setVisibility(View.GONE);
			}
			// Hidden only when both billing parameters are 0.
			if (Data.Account.levelBlngParm == 0 && Data.Account.budgetBlngParm == 0) {
				levelizedbilling.setVisibility(View.GONE);
			}
			if (Data.Account.AccountProfileEnabled == 0) {
				accountProfile.setVisibility(View.GONE);
			}
			// Shown only when three things hold: INT_COOPPARM_19 is nonzero, field 13 of the
			// account row starts with 'a' or 'A', and the feature flag is nonzero. A blank field
			// 13 counts as not starting with 'a'.
			if (Data.Account.INT_COOPPARM_19 != 0 &&
					Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a") &&
					Data.Account.MeterReadingEnabled != 0) {
				meterRead.setVisibility(View.VISIBLE);
			} else {
				meterRead.setVisibility(View.GONE);
			}
			// Same test as the meter-reading entry, but gated by EstimateBillEnabled; it can hide
			// this screen's own highlighted entry.
			if (Data.Account.INT_COOPPARM_19 != 0 &&
					Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a") &&
					Data.Account.EstimateBillEnabled != 0) {
				estimateBill.setVisibility(View.VISIBLE);
			} else {
				estimateBill.setVisibility(View.GONE);
			}
			
			// && binds tighter than ||, so there are five separate hide conditions. With the flag
			// at 1, SECONDPARM_105 "E", SECONDPARM_108 not "E", EBillParm 1 and EDelinquentParm 0,
			// none holds and the entry stays. Swap to EBillParm 0 and EDelinquentParm 1 and the
			// last condition hides it.
			if (Data.Account.ENotificationFlag != 1
					|| !Data.Account.SECONDPARM_105.trim().equals("E") && !Data.Account.SECONDPARM_108.trim().equals("E")
					|| Data.Account.EBillParm != 1 && Data.Account.EDelinquentParm != 1
					|| !Data.Account.SECONDPARM_105.trim().equals("E") && Data.Account.EDelinquentParm != 1
					|| !Data.Account.SECONDPARM_108.trim().equals("E") && Data.Account.EBillParm != 1) {
				eNotifications.setVisibility(View.GONE);
			}
			
			
			// AutoPay needs its flag and at least one of the CC or EC options.
			if (Data.Account.AutoPayFlag == 0) {
				autoPay.setVisibility(View.GONE);
			}else{		
				if(Data.Account.AutoPayCCEnabled==0 && Data.Account.AutoPayECEnabled ==0){
					autoPay.setVisibility(View.GONE);
				}
				
				
			}
			// One-time pay needs CC or EC enabled and getOneTimePayFlag nonzero.
			if (Data.Account.OneTimePayCCEnabled == 0 && Data.Account.OneTimePayECEnabled == 0) {
				oneTimePay.setVisibility(View.GONE);
			}else if(Data.Account.appSettings.getOneTimePayFlag()==0){
				
				oneTimePay.setVisibility(View.GONE);
				
			}
			
			if (Data.Account.AccountLedgerEnabled == 0) {
				accountLedger.setVisibility(View.GONE);
			}
			
			// Arrangements stay only when both settings are exactly 1.
			if (Data.Account.appSettings.getInt_COOPPARM_14() == 1
					&& Data.Account.appSettings.getViewArrngmnts() == 1) {
			
			} else {
				arrangements.setVisibility(View.GONE);
			}
			// Payment arrangements need all three settings at 1 and getCheckLicense true.
			if (Data.Account.appSettings.getInt_COOPPARM_14() == 1
					&& Data.Account.appSettings.getPaymntArrngmnts() == 1
					&& Data.Account.appSettings.getParam619() == 1 && Data.Account.appSettings.getCheckLicense()) {
				
			} else {
				paymentArrangements.setVisibility(View.GONE);
			}
			
			

		} catch (Exception e) {
		}
	}
	/**
	 * Hides only the seven buttons and the meter-reading entry; their suffix views are left for
	 * clearOptionTextImage.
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
	 * Writes the date held in year, month and day into the read-date field in MM/dd/yy form,
	 * enabling the field only around the setText.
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
	 * With no body, the framework's default back handling never runs, so the back key does nothing
	 * here; leaving the screen goes through the menu entries.
	 */
	@Override
	public void onBackPressed() {
	}
	
}
