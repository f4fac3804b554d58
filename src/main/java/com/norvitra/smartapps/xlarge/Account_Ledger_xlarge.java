/*
 * Shows an account's ledger on a large screen. The user picks a start and end month,
 * validateNSubmit checks the range and sends a dated ledger request, and when that request
 * completes the list is rebuilt. onCreate reads the account from the intent extras and copies it
 * onto CountTimer's static fields and intntValues. It then lays out the navigation menu by
 * comparing display width and height: in landscape the menu stays open beside the account info,
 * and in portrait it collapses behind the options button, which toggles it. After every layout
 * change checkOptions runs last and hides entries that Data.Account settings or the selected
 * account row at pos switch off.
 */
package com.norvitra.smartapps.xlarge;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.adapters.AcctLedgerListAdapter;
import com.norvitra.smartapps.services.AccLedgerServices;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.NavigationListener;
import com.norvitra.smartapps.util.UtilMethods;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Deprecation warnings are suppressed for calls used below, such as Display.getWidth,
 * Activity.showDialog and PreferenceManager.
 */
@SuppressWarnings("deprecation")
public class Account_Ledger_xlarge extends CountTimer {

	/**
	 * Toggles the menu in portrait. In landscape it is disabled, because the menu is always shown
	 * there.
	 */
	Button optionsbutton;
	/**
	 * Menu buttons that onCreate hooks to the shared NavigationListener; checkOptions hides the
	 * ones whose feature is switched off.
	 */
	Button accbutton;
	Button billbutton;
	Button paybutton;
	Button payhisbutton;
	Button usagebutton;
	Button outagebutton;
	Button alertsbutton;
	Button acctLedgerBill;
	Button acctLedgerPayment;
	/**
	 * Menu rows for further account features. They get the same NavigationListener, and
	 * checkOptions hides each row whose settings turn it off.
	 */
	public RelativeLayout meterRead,estimatBill,accountProfile,eNotifications,arrangements,paymentArrangements,autoPay,levelizedbilling,oneTimePay,accountLedger;
	Button submit;
	/**
	 * Set to this activity in onCreate and used as the list adapter's context, including when the
	 * inner service class rebuilds the list.
	 */
	Context cntxt;
	/**
	 * Hold months as text in the form month/year with a 1-based month, such as 3/2024. The date
	 * picker listener writes them and validateNSubmit parses them.
	 */
	TextView strtMnth,endMnth;
	ListView ledgerListView;
	/**
	 * Months passed in the intent extras under strtMnth and endMnth; onCreate copies them to
	 * CountTimer and shows them in the two fields.
	 */
	String strtDate,endDate;
	/**
	 * show is true while the portrait menu is collapsed, so the next options click opens it.
	 * potrait tells visibleOptionTextImage whether to hide the arrow images.
	 */
	boolean show,potrait;
	/**
	 * Background of the menu area, made slightly transparent in onCreate; portrait hides it, while
	 * landscape and an open portrait menu show it.
	 */
	ScrollView backbackground;

	/**
	 * Display size in pixels, read once in onCreate. Only the first orientation decision uses
	 * these values; later rotations go through onConfigurationChanged.
	 */
	int width,height;
	/**
	 * Captured when the activity object is built, giving the date the picker first opens on; these
	 * fields are not refreshed later.
	 */
	Calendar calendar1 = Calendar.getInstance();
	int mYear = calendar1.get(Calendar.YEAR);
	int mMonth=calendar1.get(Calendar.MONTH);
	int mDay=calendar1.get(Calendar.DAY_OF_MONTH);
	UtilMethods util = new UtilMethods();
	/**
	 * Chooses which field onDateSet fills: true for the start month, false for the end month. Both
	 * fields open dialog id 0, so this flag is the only thing that tells them apart.
	 */
	boolean frmMnthClick = false;
	/**
	 * The order of steps matters. Extras are read before anything uses pos or mbrsep,
	 * backbackground is found before the orientation methods touch it, and checkOptions runs again
	 * after every menu field has been looked up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*Get the Values passed to this Activity*/
		setContentView(R.layout.account_ledger);
		
		Bundle exttemp = getIntent().getExtras();
		Bundle ext1 = getIntent().getExtras();
		// Without extras the account fields keep whatever values they already hold, and the rest
		// of onCreate still runs with them.
		if(ext1 != null)
		{
			accL = ext1.getString("AccountList");
			accno = ext1.getString("AccountNo");
			mbrsep = ext1.getString("mbrsep");
			try{
				// The position may arrive as a String or as an int. If the string is missing or
				// not a number, parseInt throws and the int form is read instead; Bundle.getInt
				// gives 0 when the key is absent.
				pos = Integer.parseInt(ext1.getString("position"));
			}
			catch(Exception e){
				pos = ext1.getInt("position");
			}
			strtDate = ext1.getString("strtMnth");
			endDate = ext1.getString("endMnth");
		}
		/*Sets the Values to be passed onto next tabs,currentActivity in Data Class*/
		Data.Account.fromAcctList = false;
		Data.Account.currentActivity = 17;
		// These statics carry the account and the ledger months, while intntValues carries the
		// same account data to NavigationListener and the list adapter.
		com.norvitra.smartapps.actvtmangngservs.CountTimer.accL = accL;
		com.norvitra.smartapps.actvtmangngservs.CountTimer.accno = accno;
		com.norvitra.smartapps.actvtmangngservs.CountTimer.mbrsep = mbrsep;
		com.norvitra.smartapps.actvtmangngservs.CountTimer.pos = pos;
		com.norvitra.smartapps.actvtmangngservs.CountTimer.actLdgrStrtDt = strtDate;
		com.norvitra.smartapps.actvtmangngservs.CountTimer.actLdgrEndDt = endDate;
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);		

		try{
			// This replaces the UI thread's handler, so an uncaught throwable there is logged
			// and then passed on to the platform's default handler.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
				public void uncaughtException(Thread t,
						Throwable e) {
					Log.e("Account Ledger...", "Errror",e);
					Thread.UncaughtExceptionHandler dflt = Thread.getDefaultUncaughtExceptionHandler();
					if (dflt != null)
						dflt.uncaughtException(t, e);
				}});
		}catch (SecurityException e) {
			Log.getStackTraceString(e);
		}
		
		// Reading the preference
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		/*Get Locations*/
		setLocations = app_Preferences.getString("prefLocations", null);
		// When a location string is saved, it is copied into Data.Account and callGetLocation
		// keeps its present value. With nothing saved, callGetLocation becomes true.
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
			if(Data.Account.callGetLocation)
				Data.Account.callGetLocation = true;
			else
				Data.Account.callGetLocation = false;
		} else {
			Data.Account.callGetLocation = true;
		}

		Display d = (getWindowManager().getDefaultDisplay());
		// Width greater than height is treated as landscape. A square display takes the portrait
		// branch here, and the portrait layout method has already hidden its menu buttons by the
		// time the width-less check skips them.
		width = d.getWidth();
		height = d.getHeight();

		backbackground = (ScrollView) findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		// Alpha runs from 0 to 255, so 230 leaves the menu background about 90 percent opaque.
		backbackground.getBackground().setAlpha(230);

		if(width > height)
		{
			potrait = false;
			// The orientation methods look up the menu views themselves, so they do not depend on
			// the lookups that follow.
			changeOrientationLayoutLandscape();
		}
		else
		{
			potrait = true;
			changeOrientationLayoutPortrait();
		}

		TextView labelname = (TextView) findViewById(R.id.accountname);
		labelname.setText("Account Ledger");
		TextView acct = (TextView)findViewById(R.id.accountno);
		acct.setText(mbrsep);
		// Density converts dp to pixels: with density 1.5 the 222 margin below becomes 333 pixels.
		final float scale = this.getResources().getDisplayMetrics().density;

		// With archosRes the title is moved right to clear the wider menu; setArchosUi applies the
		// rest of that layout.
		if (Data.Account.archosRes) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelname.getLayoutParams();
			params.leftMargin = (int) (222 * scale);
			labelname.setLayoutParams(params);
		}
		
		// These lookups match those in the orientation methods, so the fields keep pointing at the
		// same views. Any exception here is ignored and the fields keep their earlier values.
		try{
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
			accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
			arrangements = (RelativeLayout) findViewById(R.id.arrangements);
			paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
			eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
			autoPay = (RelativeLayout) findViewById(R.id.autoPay);
			levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
			oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
			accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
			accountLedger.setBackgroundResource(R.drawable.button);
		} catch(Exception e){

		}
		

		// Landscape keeps the menu open, so the options toggle is disabled. Portrait starts
		// collapsed with show true, so the first options click opens the menu.
		if(width > height)
		{
			accountLedger.setBackgroundResource(R.drawable.button);
			optionsbutton.setEnabled(false);
		}
		else
		{
			optionsbutton.setEnabled(true);
			meterRead.setVisibility(View.GONE);
			clearOptionTextImage();
			show = true;
		}

		if(width < height)
		{
			// Changing the Orientation of the screen - if the screen width is less than the height.
			// in such case remove all the buttons present in the "Landscape" orientation.

			// removing the options Buttons.			
			accbutton.setVisibility(View.GONE);
			billbutton.setVisibility(View.GONE);
			paybutton.setVisibility(View.GONE);
			payhisbutton.setVisibility(View.GONE);
			usagebutton.setVisibility(View.GONE);
			outagebutton.setVisibility(View.GONE);
			alertsbutton.setVisibility(View.GONE);
			meterRead.setVisibility(View.GONE);
			estimatBill.setVisibility(View.GONE);
		}
		else	
		{
			accountLedger.setBackgroundResource(R.drawable.button);
		}

		try{
			// Runs again now that every menu field is set, since the orientation method's earlier
			// call may have met null fields; exceptions are ignored.
			checkOptions();
		} catch(Exception e) {

		}
		
		optionsbutton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opening the menu shows every button and its icons, then checkOptions hides the
				// disabled ones again. Skipping that call would show entries whose features are
				// off.
				if(show)
				{
					// the options are hidden, so display all the option buttons.

					accbutton.setVisibility(View.VISIBLE);
					billbutton.setVisibility(View.VISIBLE);
					paybutton.setVisibility(View.VISIBLE);
					payhisbutton.setVisibility(View.VISIBLE);
					usagebutton.setVisibility(View.VISIBLE);
					outagebutton.setVisibility(View.VISIBLE);
					alertsbutton.setVisibility(View.VISIBLE);
					meterRead.setVisibility(View.VISIBLE);
					backbackground.setVisibility(View.VISIBLE);
					visibleOptionTextImage();
					checkOptions();
					show = false;
				}
				else
				{
					// Closing hides the buttons, their image and text views and the background
					// with GONE, so they take no layout space.
					optionsGone();
					clearOptionTextImage();
					backbackground.setVisibility(View.GONE);
					show = true;
				}
			}});

		// One listener serves every menu entry plus home and sign-out. It receives this activity
		// and the intntValues map.
		NavigationListener NavBarListener = new NavigationListener(this,intntValues);
		billbutton.setOnClickListener(NavBarListener);
		paybutton.setOnClickListener(NavBarListener);
		payhisbutton.setOnClickListener(NavBarListener);
		usagebutton.setOnClickListener(NavBarListener);
		outagebutton.setOnClickListener(NavBarListener);
		alertsbutton.setOnClickListener(NavBarListener);
		meterRead.setOnClickListener(NavBarListener);
		estimatBill.setOnClickListener(NavBarListener);
		accountProfile.setOnClickListener(NavBarListener);
		arrangements.setOnClickListener(NavBarListener);
		paymentArrangements.setOnClickListener(NavBarListener);
		eNotifications.setOnClickListener(NavBarListener);
		autoPay.setOnClickListener(NavBarListener);
		levelizedbilling.setOnClickListener(NavBarListener);
		oneTimePay.setOnClickListener(NavBarListener);
		accountLedger.setOnClickListener(NavBarListener);
		accbutton.setOnClickListener(NavBarListener);
		Button home = (Button) findViewById(R.id.home);
		Button signout = (Button) findViewById(R.id.signout);
		signout.setOnClickListener(NavBarListener);
		home.setOnClickListener(NavBarListener);
		cntxt = this;
		this.cntxt = this;
		
		ledgerListView = (ListView)findViewById(R.id.accountLdgrList);
		// The list starts from an adapter built with a null first argument; a dated request later
		// replaces it in AccLedgerServicesWithDt.onPostExecute.
		ledgerListView.setAdapter(new AcctLedgerListAdapter(null,cntxt,intntValues));
		
		submit = (Button) findViewById(R.id.button1);
		strtMnth = (TextView)findViewById(R.id.edittext01);
		endMnth = (TextView)findViewById(R.id.edittext02);
		// Shows the months passed in the extras; a null value leaves a field blank.
		try{
			strtMnth.setText(com.norvitra.smartapps.actvtmangngservs.CountTimer.actLdgrStrtDt);
			endMnth.setText(com.norvitra.smartapps.actvtmangngservs.CountTimer.actLdgrEndDt);
		} catch(Exception e){

		}

		// Touch rather than click opens the picker, and returning true consumes the event. The
		// dialog is managed by the activity, so onCreateDialog runs only the first time id 0 is
		// shown; later opens reuse that dialog with the last picked date.
		strtMnth.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Log.e("clickedc......","kksjdfjldj");
				frmMnthClick = true;
				Account_Ledger_xlarge.this.showDialog(0);
				return true;
			}
		});

		// Same as the start field, but it clears frmMnthClick so the picked date goes to the end
		// month.
		endMnth.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Log.e("clickedc......","kksjdfjldj");
				frmMnthClick = false;
				Account_Ledger_xlarge.this.showDialog(0);
				return true;
			}
		});
		
		// Submit only validates and sends; the list itself changes when the request completes.
		submit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				validateNSubmit();
			}});
	}

	/**
	 * Checks run in a fixed order, and the first failure shows one alert and focuses its field;
	 * the request is sent only when all checks pass. Text without a slash, or with a non-number
	 * part, throws, and the outer catch only prints the stack trace, so no alert appears.
	 */
	private void validateNSubmit()
	{
		try{
			Calendar frmCal=Calendar.getInstance(Locale.US);
			Calendar toCal=Calendar.getInstance(Locale.US);
			String[] dates;
			// When a field is empty its calendar keeps the current date and time; the empty-field
			// checks below report it before that value matters.
			if(!strtMnth.getText().toString().trim().equals("")){
				dates = strtMnth.getText().toString().split("/");
				// Both ends are shifted the same way by the 0-based month index, so their
				// difference is unaffected. Day is 1, and the time of day stays the current one.
				frmCal.set(Integer.parseInt(dates[1]), Integer.parseInt(dates[0]), 1);
			}
			if(!endMnth.getText().toString().trim().equals("")){
				dates = endMnth.getText().toString().split("/");
				toCal.set(Integer.parseInt(dates[1]), Integer.parseInt(dates[0]), 1);
			}

			// months counts the steps between the two months. Start 1/2023 and end 12/2023 give
			// February 2023 and January 2024, so years is 1 and months is 12 + (0 - 1) = 11; the
			// range then covers 11 + 1 = 12 months.
			int months = 0;
			try{
				int years = toCal.get(Calendar.YEAR) - frmCal.get(Calendar.YEAR);	//years diff
				months = (years*12) + (toCal.get(Calendar.MONTH) - frmCal.get(Calendar.MONTH));
			}
			catch(Exception e){
			}

			// cntCal keeps today's time of day while the parsed dates fall on the first of a
			// month, so the after checks compare full instants.
			Calendar cntCal = Calendar.getInstance(Locale.US);
			int month = cntCal.get(Calendar.MONTH);
			int year = cntCal.get(Calendar.YEAR);
			int day = cntCal.get(Calendar.DAY_OF_MONTH);
			// December moves to January of the next year and 31 January to the last day of
			// February. If today is 15 March 2024, cntCal is 15 April 2024. "3/2024"
			// parses to 1 April and is allowed; "4/2024" parses to 1 May and is rejected as a
			// future date.
			cntCal.add(Calendar.MONTH, 1);		// Adding 1 month to existing month

			AlertBoxes alert = new AlertBoxes();
			if(strtMnth.getText().toString().trim().equals(""))
			{
				alert.alertUtil(this,"Start Month: The required field is empty.");
				strtMnth.requestFocus();
			}
			else if(frmCal.after(cntCal))	
			{
				alert.alertUtil(this,"Start Month: Future date is not allowed.");
				strtMnth.requestFocus();
			}
			else if(endMnth.getText().toString().trim().equals(""))
			{
				alert.alertUtil(this,"End Month: The required field is empty.");
				endMnth.requestFocus();
			}
			else if(toCal.after(cntCal))
			{
				alert.alertUtil(this,"End Month: Future date is not allowed.");
				endMnth.requestFocus();
			}
			else if(frmCal.after(toCal))
			{
				alert.alertUtil(this,"Start Month: Start Month must be less than End Month.");
				strtMnth.requestFocus();
			}
			else if((months+1) > Data.Account.MaxAccountLedgerPeriod)
			{
				// The limit counts both end months, hence months + 1. With a limit of 12, 1/2023
				// to 12/2023 passes and 1/2023 to 1/2024, which is 13 months, fails.
				alert.alertUtil(this,"You can view Account Ledger items for a maximum period of "+ Data.Account.MaxAccountLedgerPeriod +" months only.");
				endMnth.requestFocus();
			}
			else
			{
				// These keys stay in intntValues after the call. The same map is handed to the
				// adapter rebuilt when the request finishes and was given to the menu's
				// NavigationListener.
				intntValues.put("method", "GetLedgerDetails");
				intntValues.put("withDate", true);
				intntValues.put("billMonthYear", strtMnth.getText().toString());
				intntValues.put("toMonthYear", endMnth.getText().toString());
				// The request runs through execute; onPostExecute of the inner subclass refreshes
				// the list.
				new AccLedgerServicesWithDt(this, intntValues).execute();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Every dialog id gets the month picker; the touch listeners only ask for id 0.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return customDatePicker(); 
	}

	/**
	 * Builds the picker on mYear, mMonth and mDay and hides its day column through reflection, so
	 * only month and year can be chosen. If the expected fields are absent or reflection fails,
	 * the exception is ignored and the day column stays; onDateSet drops the day anyway.
	 */
	private DatePickerDialog customDatePicker(){
		DatePickerDialog dpd = new DatePickerDialog(this, mDateSetListener, mYear,mMonth, mDay);
		//to hide the day field of the date picker
		try {
			// getClass gives the runtime class, and getDeclaredFields lists only the fields
			// declared on that exact class, not inherited ones.
			java.lang.reflect.Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
			for (java.lang.reflect.Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
					// The search for mDayPicker or mDaySpinner uses the declared type of
					// mDatePicker, so fields of a DatePicker subclass are not seen.
					java.lang.reflect.Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields(); 
					for (java.lang.reflect.Field datePickerField : datePickerFields) {
						if ("mDayPicker".equals(datePickerField.getName()) || "mDaySpinner".equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = new Object();
							dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}
				} 
			}
		} catch (Exception ex) {
		}
		return dpd; 
	}

	//Date_Picker listener
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is 0-based, so picking March 2024 (index 2) writes 3/2024; the day is not
		// kept.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			if(frmMnthClick)	strtMnth.setText((monthOfYear + 1) + "/" +year);
			else				endMnth.setText((monthOfYear + 1) + "/" +year);
		}
	};

	/**
	 * Hides the image views with ids ending in 1 and 3 and the text views ending in 2 for the
	 * seven menu buttons, plus the meter-reading row. The buttons themselves are hidden by
	 * optionsGone or the orientation methods.
	 */
	private void clearOptionTextImage()
	{
		ImageView imagea =  (ImageView) findViewById(R.id.accbutton1);
		ImageView imageb =  (ImageView) findViewById(R.id.billbutton1);
		ImageView imagec =  (ImageView) findViewById(R.id.paybutton1);
		ImageView imaged =  (ImageView) findViewById(R.id.payhisbutton1);
		ImageView imagee =  (ImageView) findViewById(R.id.usagebutton1);
		ImageView imagef =  (ImageView) findViewById(R.id.outagebutton1);
		ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
		ImageView view = (ImageView) findViewById(R.id.mtrImage);

		ImageView imageaaa =  (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb =  (ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc =  (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd =  (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee =  (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff =  (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
		ImageView view1 = (ImageView) findViewById(R.id.mterArrow);


		TextView imageaa =  (TextView) findViewById(R.id.accbutton2);
		TextView imagebb =  (TextView) findViewById(R.id.billbutton2);
		TextView imagecc =  (TextView) findViewById(R.id.paybutton2);
		TextView imagedd =  (TextView) findViewById(R.id.payhisbutton2);
		TextView imageee =  (TextView) findViewById(R.id.usagebutton2);
		TextView imageff =  (TextView) findViewById(R.id.outagebutton2);
		TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
		TextView view2 = (TextView) findViewById(R.id.meterText);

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

		RelativeLayout mtrRead =  (RelativeLayout) findViewById(R.id.MeterReading);
		mtrRead.setVisibility(View.GONE);
	}

	/**
	 * Collapses the menu for portrait. The info block loses its RIGHT_OF rule, the seven buttons
	 * and the meter row are hidden, and show is set so the next options click opens the menu. On
	 * the first call from onCreate the button fields are still null when checkOptions runs here,
	 * so that call may end in its own catch; onCreate calls it again later.
	 */
	private void changeOrientationLayoutPortrait() 
	{
		optionsbutton = (Button) findViewById(R.id.options);
		clearOptionTextImage();	//portrait

		checkOptions();

		RelativeLayout  tempRel = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) tempRel.getLayoutParams();
		// An anchor of 0 removes the RIGHT_OF rule, so the info block is no longer placed to the
		// right of the menu.
		Params.addRule(RelativeLayout.RIGHT_OF, 0);
		tempRel.setLayoutParams(Params);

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
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		accbutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);
		alertsbutton.setVisibility(View.GONE);
		meterRead.setVisibility(View.GONE);
		
		// INVISIBLE keeps the background's space in the layout, unlike the GONE used when the
		// options toggle closes the menu.
		backbackground.setVisibility(View.INVISIBLE);
		optionsbutton.setEnabled(true);
		if(Data.Account.archosRes)
		{
			setArchosUi();
		}
		show = true;
	}

	/**
	 * Resizes the menu when Data.Account.archosRes is set. The menu, the options button and each
	 * row become 200 dp wide, labels get a 60 dp left margin and 16 sp text, and the options text
	 * is 20 sp. With density 2.0, 200 dp is 400 pixels and 60 dp is 120. Both orientation methods
	 * call it after their row fields are looked up, which it needs.
	 */
	public void setArchosUi() {

		final float scale = this.getResources().getDisplayMetrics().density;

		RelativeLayout bannerlayout = (RelativeLayout) findViewById(R.id.menulayout);
		System.out.println("relLayoutOfMenuBar created..");
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bannerlayout.getLayoutParams();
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

		TextView mtrText = (TextView) findViewById(R.id.meterText);

		RelativeLayout.LayoutParams params17 = (RelativeLayout.LayoutParams) mtrText.getLayoutParams();
		params17.leftMargin = (int) (60 * scale);
		mtrText.setLayoutParams(params17);
		mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params18 = (RelativeLayout.LayoutParams) estimatBill.getLayoutParams();
		params18.width = (int) (200 * scale);
		estimatBill.setLayoutParams(params18);	

		TextView estBilTxt = (TextView) findViewById(R.id.estBilText);

		RelativeLayout.LayoutParams params19 = (RelativeLayout.LayoutParams) estBilTxt.getLayoutParams();
		params19.leftMargin = (int) (60 * scale);
		estBilTxt.setLayoutParams(params19);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params20 = (RelativeLayout.LayoutParams) accountProfile.getLayoutParams();
		params20.width = (int) (200 * scale);
		accountProfile.setLayoutParams(params20);	

		TextView acctPrfllTxt = (TextView) findViewById(R.id.acctPrfllText);

		RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams) acctPrfllTxt.getLayoutParams();
		params21.leftMargin = (int) (60 * scale);
		acctPrfllTxt.setLayoutParams(params21);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);



		RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams) eNotifications.getLayoutParams();
		params22.width = (int) (200 * scale);
		eNotifications.setLayoutParams(params22);	

		TextView eNotificationsTxt = (TextView) findViewById(R.id.eNotificationsText);

		RelativeLayout.LayoutParams params23 = (RelativeLayout.LayoutParams) eNotificationsTxt.getLayoutParams();
		params23.leftMargin = (int) (60 * scale);
		eNotificationsTxt.setLayoutParams(params23);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);	


		RelativeLayout.LayoutParams params24 = (RelativeLayout.LayoutParams) autoPay.getLayoutParams();
		params24.width = (int) (200 * scale);
		autoPay.setLayoutParams(params24);	

		TextView autoPayTxt = (TextView) findViewById(R.id.autoPayText);

		RelativeLayout.LayoutParams params25 = (RelativeLayout.LayoutParams) autoPayTxt.getLayoutParams();
		params25.leftMargin = (int) (60 * scale);
		autoPayTxt.setLayoutParams(params25);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);	

		RelativeLayout.LayoutParams params26 = (RelativeLayout.LayoutParams) oneTimePay.getLayoutParams();
		params26.width = (int) (200 * scale);
		oneTimePay.setLayoutParams(params26);

		TextView oneTimePayTxt = (TextView) findViewById(R.id.oneTimePayText);

		RelativeLayout.LayoutParams params27 = (RelativeLayout.LayoutParams) oneTimePayTxt.getLayoutParams();
		params27.leftMargin = (int) (60 * scale);
		oneTimePayTxt.setLayoutParams(params27);
		oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params28 = (RelativeLayout.LayoutParams) levelizedbilling.getLayoutParams();
		params28.width = (int) (200 * scale);
		levelizedbilling.setLayoutParams(params28);	

		TextView levBilngTxt = (TextView) findViewById(R.id.levelizedBillingText);

		RelativeLayout.LayoutParams params29 = (RelativeLayout.LayoutParams) levBilngTxt.getLayoutParams();
		params29.leftMargin = (int) (60 * scale);
		levBilngTxt.setLayoutParams(params29);
		levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);	

		RelativeLayout.LayoutParams params30 = (RelativeLayout.LayoutParams) accountLedger.getLayoutParams();
		params30.width = (int) (200 * scale);
		accountLedger.setLayoutParams(params30);	

		TextView accountLedgerTxt = (TextView) findViewById(R.id.Accountledgertext);

		RelativeLayout.LayoutParams params31 = (RelativeLayout.LayoutParams) accountLedgerTxt.getLayoutParams();
		params31.leftMargin = (int) (60 * scale);
		accountLedgerTxt.setLayoutParams(params31);
		accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);	

		RelativeLayout.LayoutParams params32 = (RelativeLayout.LayoutParams) arrangements.getLayoutParams();
		params32.width = (int) (200 * scale);
		arrangements.setLayoutParams(params32);	

		TextView arrangementsTxt = (TextView) findViewById(R.id.arrangementsText);

		RelativeLayout.LayoutParams params33 = (RelativeLayout.LayoutParams) arrangementsTxt.getLayoutParams();
		params33.leftMargin = (int) (60 * scale);
		arrangementsTxt.setLayoutParams(params33);
		arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params34 = (RelativeLayout.LayoutParams) paymentArrangements.getLayoutParams();
		params34.width = (int) (200 * scale);
		paymentArrangements.setLayoutParams(params34);	

		TextView paymentArrangementsTxt = (TextView) findViewById(R.id.paymentArrangementsText);

		RelativeLayout.LayoutParams params35 = (RelativeLayout.LayoutParams) paymentArrangementsTxt.getLayoutParams();
		params35.leftMargin = (int) (60 * scale);
		paymentArrangementsTxt.setLayoutParams(params35);
		paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


		ImageView imageaaa =  (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb =  (ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc =  (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd =  (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee =  (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff =  (ImageView) findViewById(R.id.outagebutton3);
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

		// The seven button arrows stay hidden only until visibleOptionTextImage runs again, which
		// shows them unless archosRes and portrait are both set.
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
	 * Opens the menu for landscape. The info block is placed right of menulayout, every button,
	 * its image and text views and the meter row are shown, checkOptions then hides disabled
	 * entries, and the options toggle is disabled. Showing first and filtering second matters,
	 * since the reverse order would bring disabled entries back. show is left unchanged.
	 */
	private void changeOrientationLayoutLandscape() {
		optionsbutton = (Button) findViewById(R.id.options);

		RelativeLayout  tempRel = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) tempRel.getLayoutParams();
		Params.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);
		tempRel.setLayoutParams(Params);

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
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);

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
		if(Data.Account.archosRes)
		{
			setArchosUi();
		}
		optionsbutton.setEnabled(false);
	}

	/**
	 * Hides each menu entry whose feature is off in Data.Account settings or for the selected row
	 * Data.Account.accountname[pos]. It only hides, except for the meter-reading and estimate
	 * rows, which it may also show, so callers show entries first. Everything sits in one try
	 * block, so the first exception, such as a non-number in a parsed column or a null view field,
	 * ends the method and the remaining entries keep their visibility.
	 */
	protected void checkOptions() {
		try{
			// Outage depends on column 19 of the account row. A value of 0 needs
			// getEleOutageEnable() to be 1, and a value of 1 or 2 needs getGWOutageEnable() to be
			// 1. A row that passes, or any other value, still hides outage when column 2 contains
			// INACTIVE, NEW APPLICANT or PREVIOUS ACCOUNT. Example: 2 with GW outage 0 reaches the
			// final else and hides.
			boolean disableOutageeOpt=false;
			// contains matches a 0 anywhere in the text, so values such as 10 also disable the
			// entry.
			if(Data.Account.AppSettings[0][3].contains("0"))
				disableOutageeOpt=true;
			else if(Integer.parseInt(Data.Account.accountname[pos][19]) == 0 && !(Data.Account.appSettings.getEleOutageEnable() == 1))
				disableOutageeOpt=true;
			else if(!(Integer.parseInt(Data.Account.accountname[pos][19]) == 2 || Integer.parseInt(Data.Account.accountname[pos][19]) == 1) || (Data.Account.appSettings.getGWOutageEnable() == 1)){
				if(Data.Account.accountname[pos][2].contains("INACTIVE")
						|| Data.Account.accountname[pos][2].contains("NEW APPLICANT")
						|| Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT"))
					disableOutageeOpt=true;
			}
			else
				disableOutageeOpt=true;

			if(disableOutageeOpt){
				outagebutton.setVisibility(View.GONE);
				ImageView imagef =  (ImageView) findViewById(R.id.outagebutton1);
				ImageView imagefff =  (ImageView) findViewById(R.id.outagebutton3);
				TextView imageff =  (TextView) findViewById(R.id.outagebutton2);
				imagef.setVisibility(View.GONE);
				imagefff.setVisibility(View.GONE);
				imageff.setVisibility(View.GONE);
			}

			// Usage is hidden by a 0 in AppSettings[0][4]. With column 19 at 0 it hides when
			// UsageGraphsEnabled is 0, and with column 19 at 1 or 2 it hides unless
			// getGWUsageEnable() is 1. Column 19 at 0 with UsageGraphsEnabled 1 keeps it.
			boolean disableUsageOpt = false;
			if(Data.Account.AppSettings[0][4].contains("0"))
				disableUsageOpt=true;
			else if(!(Data.Account.UsageGraphsEnabled == 0 && Integer.parseInt(Data.Account.accountname[pos][19]) == 0)){
				if(Integer.parseInt(Data.Account.accountname[pos][19]) == 2 || Integer.parseInt(Data.Account.accountname[pos][19]) == 1){
					if (!(Data.Account.appSettings.getGWUsageEnable() == 1))
						disableUsageOpt = true;
				}
			}
			else
				disableUsageOpt = true;

			if(disableUsageOpt){
				usagebutton.setVisibility(View.GONE);
				ImageView imagee =  (ImageView) findViewById(R.id.usagebutton1);
				TextView imageee =  (TextView) findViewById(R.id.usagebutton2);
				ImageView imageeee =  (ImageView) findViewById(R.id.usagebutton3);
				imagee.setVisibility(View.GONE);
				imageee.setVisibility(View.GONE);
				imageeee.setVisibility(View.GONE);
			}			

			// AppSettings[0][6] is parsed as a number, unlike the contains checks above. The
			// alerts entry also hides when the status, trimmed and upper-cased, equals INACTIVE or
			// PREVIOUS ACCOUNT exactly, whereas outage matches with contains.
			if(Integer.parseInt(Data.Account.AppSettings[0][6]) == 0 || Data.Account.AlertsEnabled == 0)
			{
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
				TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
				ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}
			else
			{
				if(Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE") || Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT") || Data.Account.AlertsEnabled == 0)
				{
					alertsbutton.setVisibility(View.GONE);
					ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
					TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
					ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
					imageg.setVisibility(View.GONE);
					imagegg.setVisibility(View.GONE);
					imageggg.setVisibility(View.GONE);
				}
			}

			// Payment stays when either PaymentCCEnabled or PaymentECEnabled is non-zero; only
			// both at 0 hides it.
			if((Data.Account.PaymentCCEnabled == 0) && (Data.Account.PaymentECEnabled == 0))
			{
				paybutton.setVisibility(View.GONE);
				ImageView imagec =  (ImageView) findViewById(R.id.paybutton1);
				TextView imagecc =  (TextView) findViewById(R.id.paybutton2);
				ImageView imageccc =  (ImageView) findViewById(R.id.paybutton3);
				imagec.setVisibility(View.GONE);
				imagecc.setVisibility(View.GONE);
				imageccc.setVisibility(View.GONE);
			}

			if(Data.Account.PaymentHistoryEnabled == 0)
			{
				payhisbutton.setVisibility(View.GONE);
				ImageView imaged =  (ImageView) findViewById(R.id.payhisbutton1);
				TextView imagedd =  (TextView) findViewById(R.id.payhisbutton2);
				ImageView imageddd =  (ImageView) findViewById(R.id.payhisbutton3);
				imaged.setVisibility(View.GONE);
				imagedd.setVisibility(View.GONE);
				imageddd.setVisibility(View.GONE);
			}

			if(Data.Account.billingHistory == 0)
			{
				billbutton.setVisibility(View.GONE);
				ImageView imageb =  (ImageView) findViewById(R.id.billbutton1);
				TextView imagebb =  (TextView) findViewById(R.id.billbutton2);
				ImageView imagebbb =  (ImageView) findViewById(R.id.billbutton3);
				imageb.setVisibility(View.GONE);
				imagebb.setVisibility(View.GONE);
				imagebbb.setVisibility(View.GONE);
			}

			// Hiding the Levelized Billing Button when neither levelized nor budget billing is enabled
			if((Data.Account.levelBlngParm == 0) && (Data.Account.budgetBlngParm == 0))
			{
				levelizedbilling.setVisibility(View.GONE);
			}

			// If Account Profile is not available - then we need to hide the button
			if(Data.Account.AccountProfileEnabled == 0)
			{
				accountProfile.setVisibility(View.GONE);
			}

			// Arrangements needs both getInt_COOPPARM_14() and getViewArrngmnts() equal to 1.
			// Payment arrangements additionally needs getPaymntArrngmnts() and getParam619() at 1
			// and getCheckLicense() true.
			if((Data.Account.appSettings.getInt_COOPPARM_14() != 1) || (Data.Account.appSettings.getViewArrngmnts() != 1))
			{
				arrangements.setVisibility(View.GONE);
			}

			if((Data.Account.appSettings.getInt_COOPPARM_14() != 1) || (Data.Account.appSettings.getPaymntArrngmnts() != 1) 
					|| (Data.Account.appSettings.getParam619()!= 1)|| !Data.Account.appSettings.getCheckLicense())
			{
				paymentArrangements.setVisibility(View.GONE);
			}
			
			// The first else binds to the inner if and the second to the outer one. The first
			// letter of column 13 must be 'a' or 'A'. An empty value hides the entry.
			if((Data.Account.INT_COOPPARM_19 != 0))
				if(Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a") && Data.Account.MeterReadingEnabled != 0)
					meterRead.setVisibility(View.VISIBLE);
				else meterRead.setVisibility(View.GONE);	

			else			
				meterRead.setVisibility(View.GONE);	

			// Uses the same conditions as the meter-reading row, with EstimateBillEnabled in place
			// of MeterReadingEnabled.
			if((Data.Account.INT_COOPPARM_19 != 0))
				if((Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a")) && Data.Account.EstimateBillEnabled != 0)
					estimatBill.setVisibility(View.VISIBLE);
				else estimatBill.setVisibility(View.GONE);

			else			
				estimatBill.setVisibility(View.GONE);

			// Visible only when ENotificationFlag is 1 and none of the other four clauses holds.
			// With SECONDPARM_105 E, SECONDPARM_108 blank, EBillParm 1 and EDelinquentParm 0,
			// every clause is false and the entry stays. With EBillParm 0 and EDelinquentParm 1
			// instead, the last clause holds and hides it.
			if(Data.Account.ENotificationFlag != 1 || (!Data.Account.SECONDPARM_105.trim().equals("E") 
					&& !Data.Account.SECONDPARM_108.trim().equals("E")) 
					|| (Data.Account.EBillParm != 1 && Data.Account.EDelinquentParm != 1) 
					|| (!Data.Account.SECONDPARM_105.trim().equals("E") && Data.Account.EDelinquentParm != 1) 
					|| (!Data.Account.SECONDPARM_108.trim().equals("E") && Data.Account.EBillParm != 1)) {
				eNotifications.setVisibility(View.GONE);
			}

			// Auto pay needs AutoPayFlag non-zero and at least one of AutoPayCCEnabled or
			// AutoPayECEnabled.
			if(Data.Account.AutoPayFlag == 0 || (Data.Account.AutoPayCCEnabled == 0 && Data.Account.AutoPayECEnabled == 0))
				autoPay.setVisibility(View.GONE);

			// The else branch runs whenever either one-time option is on; the entry then still
			// hides if getOneTimePayFlag() returns 0.
			if((Data.Account.OneTimePayCCEnabled == 0) && (Data.Account.OneTimePayECEnabled == 0))
				oneTimePay.setVisibility(View.GONE);

			else if((Data.Account.OneTimePayCCEnabled != 0) || (Data.Account.OneTimePayECEnabled != 0)){
				if(Data.Account.appSettings.getOneTimePayFlag() == 0)
					oneTimePay.setVisibility(View.GONE);
			}

			// This screen's own menu entry is hidden like the others when AccountLedgerEnabled is
			// 0.
			if(Data.Account.AccountLedgerEnabled == 0)
				accountLedger.setVisibility(View.GONE);

		} 
		catch(Exception e){

		}
	}

	/**
	 * Shows the image and text views of the seven menu buttons and the meter-reading row, the
	 * reverse of clearOptionTextImage. The views with ids ending in 3 stay hidden when archosRes
	 * and portrait are both set, matching setArchosUi, so potrait must be current before this
	 * runs; onCreate and onConfigurationChanged both set it first. Callers run checkOptions
	 * afterwards to hide disabled entries again.
	 */
	protected void visibleOptionTextImage() {

		ImageView imagea =  (ImageView) findViewById(R.id.accbutton1);
		ImageView imageb =  (ImageView) findViewById(R.id.billbutton1);
		ImageView imagec =  (ImageView) findViewById(R.id.paybutton1);
		ImageView imaged =  (ImageView) findViewById(R.id.payhisbutton1);
		ImageView imagee =  (ImageView) findViewById(R.id.usagebutton1);
		ImageView imagef =  (ImageView) findViewById(R.id.outagebutton1);
		ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);

		ImageView imageaaa =  (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb =  (ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc =  (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd =  (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee =  (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff =  (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);

		TextView imageaa =  (TextView) findViewById(R.id.accbutton2);
		TextView imagebb =  (TextView) findViewById(R.id.billbutton2);
		TextView imagecc =  (TextView) findViewById(R.id.paybutton2);
		TextView imagedd =  (TextView) findViewById(R.id.payhisbutton2);
		TextView imageee =  (TextView) findViewById(R.id.usagebutton2);
		TextView imageff =  (TextView) findViewById(R.id.outagebutton2);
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

		// The meter row is shown unconditionally here; the checkOptions call that follows decides
		// its final state.
		RelativeLayout mtrRead =  (RelativeLayout) findViewById(R.id.MeterReading);
		mtrRead.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the seven menu buttons and the meter-reading row but not their image and text views;
	 * the options toggle clears those separately through clearOptionTextImage.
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
	 * Reapplies the layout for the new orientation in place, so fields such as the entered months
	 * and show carry over. Orientations other than landscape and portrait change nothing.
	 */
	@Override 
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig); 
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			potrait = false;
			changeOrientationLayoutLandscape();
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			potrait = true;
			changeOrientationLayoutPortrait();
		}
	}
	
	/**
	 * This refreshes the list after a dated ledger request. super.onPostExecute runs first so the
	 * service's own result handling is done before the adapter is rebuilt from cntxt and
	 * intntValues. After an error the old rows stay.
	 */
	class AccLedgerServicesWithDt extends AccLedgerServices {

		/**
		 * Passes on the same intntValues map that validateNSubmit filled with the dated request
		 * keys.
		 */
		public AccLedgerServicesWithDt(Context cntxt, HashMap<String, Object> inputData) {
			super(cntxt, inputData);
		}
		
		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			if(!editShn)
				ledgerListView.setAdapter(new AcctLedgerListAdapter(null,cntxt,intntValues));
		}
		
	}
}
