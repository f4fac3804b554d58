/*
 * Shows a meter-reading form for one account and sends the entered reading to the
 * UpdateMeterReading service. Arguments arrive in a Bundle; putDataIntoMap copies fixed tags from
 * the meter-details text into the static mtrDtsMap, and arrangeCompsNsetData fills the labels from
 * it and builds one single-digit box per dial. The date picker limits the read date to a window
 * ending today. SubmitListener checks the date, the e-mail, gaps between digits and the low/high
 * range, with an override checkbox for out-of-range readings. OnSubmitBgrndProcess then posts the
 * reading and, on success, replaces the content fragment with MeterReadConf.
 */
package com.norvitra.smartapps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeterRead extends Fragment {

	String hrdwrId;
	/**
	 * One box per dial, left to right; their texts joined in order form the reading that is sent.
	 */
	EditText[] mtrBoxes;
	TextView meterNo, lastReadng, mtrStats, editMsg, lastReadingTxt,acctNo,SrvAddrs,acctStats;
	SharedPreferences app_Preferences;
	Button submit, autoPay, meterRead,datePick;
	CheckBox override;
	/**
	 * Row index into Data.Account.accountname; columns 1, 2, 5 and 14 of that row give the account
	 * number, status, service address and prefilled e-mail shown or sent here.
	 */
	int pos;
	/**
	 * Rebuilt on every submit click, then read again by OnSubmitBgrndProcess and passed on to the
	 * confirmation screen.
	 */
	StringBuffer mtrReadVal;
	EditText mtrDate, emailId;
	String deviceId, accountInfo, accno, accL, mbrsep;
	public String setLocations, setProfile;
	RelativeLayout metrboxnbtnLayout, metrReadDetlslayout;
	String notificationData = null;
	private static final int SHOW_DATE_PICK = 1;
	/**
	 * Start date for the picker, with month zero-based as in Calendar; set to today in
	 * arrangeCompsNsetData and overwritten by onDateSet.
	 */
	private int year, month, day;
	/**
	 * Static, so all instances share it; each putDataIntoMap call replaces the whole map.
	 */
	static HashMap<String, String> mtrDtsMap;
	/**
	 * n is the dial count taken from meterreadingdials; mtrAvlDays keeps 30 unless noofdays
	 * parses.
	 */
	int n, mtrAvlDays = 30;
	AlertBoxes alBoxes;
	public String mtrReadData;
	HashMap<String, Object> intntValues;
	RelativeLayout belowLayout, mtrBxsNBtn;
	float scale;
	/**
	 * Becomes true once the out-of-range message has been shown and the submit button moved, so a
	 * repeat click does not move the button a second time.
	 */
	boolean submitStateChng = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN makes the window pan, not resize, when the keyboard opens, so the focused box
		// stays visible.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The action bar is hidden only above version 3.0, and any failure to hide it is ignored.
		if (Data.Account.osVersion > 3.0) {
			try {
				getActivity().getActionBar().hide();
			} catch (Exception e) {
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.meterread, container, false);
		try {
			/** Arguments from Previous Activity */
			Bundle extras = getArguments();
			if (extras != null) {
				accL = extras.getString("AccountList");
				accno = extras.getString("AccountNo");
				mbrsep = extras.getString("mbrsep");
				pos = extras.getInt("position");
				accountInfo = extras.getString("AccountInfo");
                mtrReadData=extras.getString("metrDtsData");
			}
			ECheck.isinEcheck = false;
			CreditCard.isinCreditcard = false;
			AutoPay_CreditCard.isinAutoPayCreditcard = false;
			AutoPay_Echeck.isinAutoPayEcheck = false;
			// Collects the account arguments, plus the member sep and hardware id added below,
			// into the map form that OnProgrsBakgrndProcess takes.
			intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			intntValues.put("AccountInfo", accountInfo);
			submitStateChng = false;
			Data.Account.fromAcctList = false;
			Data.Account.currentActivity = 10;
			alBoxes = new AlertBoxes();
			TextView acct = (TextView) view.findViewById(R.id.accountname);
			acct.setText("Meter Reading");
			acct = (TextView) view.findViewById(R.id.accountno);
			acct.setText(mbrsep);
			try {
				// Uncaught exceptions on this thread are logged, then passed to the default handler.
				final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.currentThread().setUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler() {
					public void uncaughtException(Thread t, Throwable e) {
						Log.e("Alerts...", "Errror", e);
						if (defaultHandler != null)
							defaultHandler.uncaughtException(t, e);
					}

				});
			} catch (SecurityException e) {
				Log.getStackTraceString(e);
			}
			acctNo = (TextView) view.findViewById(R.id.ActNoVal);
			SrvAddrs = (TextView) view.findViewById(R.id.SrvAddrVal);
			acctStats = (TextView) view.findViewById(R.id.acctStatusVal);
			meterNo = (TextView) view.findViewById(R.id.meterVal);
			lastReadng = (TextView) view.findViewById(R.id.lastReadingVal);
			mtrStats = (TextView) view.findViewById(R.id.mtrReadStats);
			editMsg = (TextView) view.findViewById(R.id.editMsg);
			mtrDate = (EditText) view.findViewById(R.id.dateVal);
			datePick = (Button) view.findViewById(R.id.datePicker);
			override = (CheckBox) view.findViewById(R.id.override);
			emailId = (EditText) view.findViewById(R.id.emailVal);
			submit = (Button) view.findViewById(R.id.submit);
			lastReadingTxt = (TextView) view.findViewById(R.id.lastReading);
			metrReadDetlslayout = (RelativeLayout) view.findViewById(R.id.mtrDtsLayout);
			metrboxnbtnLayout = (RelativeLayout) view.findViewById(R.id.meterboxesLyout);
			intntValues.put("MemberSep", Data.Account.membersep);
			String deviceId = Settings.System.getString(getActivity()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			intntValues.put("hardwareId", deviceId);
            // Must run before arrangeCompsNsetData, which reads every value from mtrDtsMap.
            putDataIntoMap(mtrReadData);
            arrangeCompsNsetData(view);
		} catch (Exception e) {
			System.out.println("meter reading in oncreate");
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Uses getView(), so it works only after onCreateView has returned the view.
	 */
	void arrangeCompsNsetData() {
		arrangeCompsNsetData(getView());
	}

	void arrangeCompsNsetData(View view) {
		// Any status other than 7 hides the boxes and submit layout and the last reading, and
		// colours the status text; an empty status throws out of this method.
		if (Integer.parseInt(mtrDtsMap.get("meterreadingstatus")) != 7) {
			metrboxnbtnLayout.setVisibility(Button.GONE);
			mtrStats.setTextColor(Color.parseColor("#C00000"));
			lastReadingTxt.setVisibility(TextView.INVISIBLE);
			lastReadng.setVisibility(TextView.INVISIBLE);
		}
		// The e-mail field is prefilled only when column 14 is non-blank.
		if(Data.Account.accountname[pos][14] != null && !Data.Account.accountname[pos][14].trim().equals("")){
			emailId.setText(Data.Account.accountname[pos][14]);
		}
		/** Display Meter boxes to enter meter reading values */
		mtrBxsNBtn = (RelativeLayout) view.findViewById(R.id.mtrBxsNBtn);
		// Same id as metrboxnbtnLayout; the submit button is moved into it when a reading is out
		// of range.
		belowLayout = (RelativeLayout) view.findViewById(R.id.meterboxesLyout);
		SubmitListener submitListener = new SubmitListener();
		submit.setOnClickListener(submitListener);
		try {
			// noofdays is how many days back a read date may be picked; if it fails to parse, the
			// earlier value (30 at first) stays.
			try {
				mtrAvlDays = Integer.parseInt(mtrDtsMap.get("noofdays"));
			} catch (NumberFormatException e) {}
			acctNo.setText(Data.Account.accountname[pos][1]);
			SrvAddrs.setText(mtrDtsMap.get("meterreadingsvcaddr").trim());
			acctStats.setText(Data.Account.accountname[pos][2].trim());
			meterNo.setText(mtrDtsMap.get("meterreadingmeter").trim());
			// readdate needs at least six characters; a shorter value throws at the substring
			// calls, and the outer catch then skips everything below, including building the
			// boxes.
			String readDate = mtrDtsMap.get("readdate").toString();
			/*
			 * Last meter reading value followed by the read date as MM/dd/yy.
			 */
			StringBuffer readDt = new StringBuffer();
			// Parsing drops leading zeros, so 00123 shows as 123; a value that does not parse
			// leaves only the date on the label.
			try{
				if(Long.parseLong(mtrDtsMap.get("meterread").trim()) == 0)
					readDt.append("0");
				else
					readDt.append(Long.parseLong(mtrDtsMap.get("meterread").trim()));
			} catch (Exception e) {}
			readDt.append("   ");
			// The first two characters are taken as the year, so YYMMDD is rearranged into
			// MM/DD/YY.
			readDt.append(readDate.substring(2, 4));
			readDt.append("/");
			readDt.append(readDate.substring(4, 6));
			readDt.append("/");
			readDt.append(readDate.substring(0, 2));
			lastReadng.setText(readDt.toString());
			mtrStats.setText(mtrDtsMap.get("displaystatus"));
			editMsg.setVisibility(TextView.GONE);
			override.setVisibility(CheckBox.GONE);
			// Left disabled so the date can change only through the picker; it starts as today.
			mtrDate.setEnabled(false);
			LinearLayout metrBxsLayout = (LinearLayout) view.findViewById(R.id.mtrRdBxs);
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
			mtrDate.setText(sdf.format(new Date()));

			/** Display Meter boxes to enter meter reading values */
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// dp sizes are converted to pixels; with density 2.0 each box is 70 by 60 px with a 4
			// px left margin.
			float scale = getActivity().getResources().getDisplayMetrics().density;
			n = Integer.parseInt(mtrDtsMap.get("meterreadingdials"));
			mtrBoxes = new EditText[n];
			// With one character per box, every box holds one digit.
			int maxLength = 1;
			InputFilter[] fArray = new InputFilter[1];
			fArray[0] = new InputFilter.LengthFilter(maxLength);
			final Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
			datePick.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The DatePickerFragment object serves only as the date listener; its
					// onCreateDialog is not called on this path, so the picker opens at the stored
					// year, month and day.
					new DatePickerDialog(getActivity(), new DatePickerFragment(), year, month, day).show();
				}
			});
			// All boxes share one params object, since the values are the same, and get ids 0 to
			// n-1.
			for (int i = 0; i < n; i++) {
				mtrBoxes[i] = new EditText(getActivity());
				mtrBoxes[i].setId(i);
				mtrBoxes[i].setTextSize(2, 10);
				mtrBoxes[i].setGravity(Gravity.CENTER);
				mtrBoxes[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.check_start));
				params.height = (int) (30 * scale);
				params.width = (int) (35 * scale);
				params.leftMargin = (int) (2 * scale);
				mtrBoxes[i].setPadding((int) (1 * scale), (int) (1 * scale),(int) (1 * scale), (int) (1 * scale));
				mtrBoxes[i].setInputType(InputType.TYPE_CLASS_NUMBER);
				mtrBoxes[i].setFilters(fArray);
				mtrBoxes[i].setTextColor(Color.parseColor("#1A5884"));
				mtrBoxes[i].setLayoutParams(params);
				metrBxsLayout.addView(mtrBoxes[i]);
			}
			for (int i = 0; i < n; i++) {
				// Each watcher gets the whole array and its own index so it can move focus to the
				// next box.
				mtrBoxes[i].addTextChangedListener(new MetrBoxTextWatcher(mtrBoxes, i));
			}
		} catch (Exception e) {
		}
	}

    /**
     * Every key in the list ends up in the new map, with an empty string when getTheNodeValue
     * throws for it, so later lookups do not return null.
     */
    void putDataIntoMap(String mtrReadData){
        String[] metrDetails = { "meterreadingmbrsep", "meterreadingstatus",
                "meterreadingdials", "meterreadinghireading",
                "meterreadingloreading", "meterreadingmeter",
                "meterreadingsvcaddr", "readdate", "readtype",
                "demandacct", "buffer", "displaystatus", "noofdays",
                "meterread"};
        mtrDtsMap = new HashMap<String, String>();
		UtilMethods util = new UtilMethods();
        for (int i = 0; i < metrDetails.length; i++) {
            try {
                mtrDtsMap.put(metrDetails[i], util.getTheNodeValue(mtrReadData, metrDetails[i]));
            } catch (Exception e) {
                mtrDtsMap.put(metrDetails[i], "");
            }
        }
    }

	/**
	 * An inner class, so year, month, day and mtrAvlDays in onDateSet are the enclosing fragment's
	 * fields.
	 */
	public class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Opens at today whenever this fragment is shown as a dialog.
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		public void onDateSet(DatePicker view, int yr,
				int monthOfYear, int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			c.set(year, month, day);
			Calendar crntCal = new GregorianCalendar();
			Calendar selctddate = new GregorianCalendar();
			// The chosen date starts as a copy of now, so both calendars share the time of day;
			// the difference is in whole days, and rounding absorbs a daylight-saving hour.
			selctddate.setTimeInMillis(crntCal.getTimeInMillis());
			selctddate.set(yr, monthOfYear, dayOfMonth);
			// Whole days between now and the chosen date, rounded, e.g. with noofdays 30, a date
			// 31 days back is rejected and one 30 days back is accepted.
			long days = Math.round((crntCal.getTimeInMillis() - selctddate
					.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
			// The fields are set before the checks, so a rejected date still becomes the picker's
			// start date next time.
			year = yr;
			month = monthOfYear;
			day = dayOfMonth;
			if (days > mtrAvlDays) {
				/**
				 * selected date is further back than the allowed number of days
				 */
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(MeterRead.this.getActivity(),"Read Date: Date should not be less than " + mtrAvlDays+ " days from current date.");
				return;
			} else if (selctddate.after(crntCal)) {
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(MeterRead.this.getActivity(),"Read Date: Date should not be greater than current date.");
				return;
			} else {
				updateDate();
			}

		}
	}

	void updateDate() {
		String yr = String.valueOf(year);
		if (yr.length() == 4)
			yr = yr.substring(2, yr.length());
		// The field is enabled just for the update, then disabled again to keep typing out.
		mtrDate.setEnabled(true);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
		mtrDate.setText(sdf.format(new Date(year, month, day)));
		mtrDate.setEnabled(false);
	}

	/** Method to show the <edit>, <message>, <fullMessage> or <data> message of a response */
	void handleEditMsgs(String strRes) {
		// The first tag that parses wins, tried in the order edit, message, fullMessage, data; the
		// last step strips the data tags and reads message inside, and when the text has no data
		// at all errMsg stays empty.
		String errMsg = "";
		UtilMethods util = new UtilMethods();
		try {
			errMsg = util.getTheNodeValue(strRes, "edit");
		} catch (Exception e) {
			try {
				errMsg = util.getTheNodeValue(strRes, "message");
			} catch (Exception e1) {
				try {
					errMsg = util.getTheNodeValue(strRes, "fullMessage");
				} catch (Exception e2) {
					try {
						errMsg = util.getTheNodeValue(strRes, "data");
					} catch (Exception e3) {
						try {
							if (strRes.contains("data")) {
								errMsg = strRes.replace("<data>", "").replace(
										"</data>", "");
								errMsg = util.getTheNodeValue(errMsg, "message");
							}
						} catch (Exception e4) {
							errMsg = "Communication failure with Server. Please try later.";
						}
					}
				}
			}
		}
		AlertBoxes alert = new AlertBoxes();
		alert.alertUtil(getActivity(), errMsg);
	}

	/** OnProgrsBakgrndProcess used for fetching meter details */
	class GetMetrReadDtls extends OnProgrsBakgrndProcess {

		ProgressDialog dialog;

		public GetMetrReadDtls(Context contxt,
				HashMap<String, Object> values) {
			super(contxt, values);
		}

		/**
		 * The dialog is created before the background work and dismissed in onPostExecute.
		 */
		protected void onPreExecute() {
			dialog = new ProgressDialog(MeterRead.this.getActivity());
			dialog.setTitle("Meter Reading");
			dialog.show();
		}

		protected String doInBackground(Long... params) {
			return super.doInBackground(params);
		}

		/**
		 * A result without an edit tag is parsed again into mtrDtsMap and the form is rebuilt
		 * through the getView overload; a result with an edit tag changes nothing here.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (!result.contains("<edit>")) {
                putDataIntoMap(result);
                arrangeCompsNsetData();
			}
		}
	}

	/** onclick listener of submit button. */
	private class SubmitListener implements View.OnClickListener {
		/**
		 * Parsed again from mtrDtsMap on every click.
		 */
		long highVal, lowVal;

		@Override
		public void onClick(View v) {
			Pattern pattern = null;
			// Accepts word characters, dots and hyphens before the @, then one or more labels each
			// ending in a dot, then 2 to 10 letters, ignoring case; it is applied only when the
			// field is not blank.
			pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(emailId.getText().toString());
			boolean b = matcher.matches();
			mtrReadVal = new StringBuffer();
			StringBuffer tempMtrVal = new StringBuffer();
			// mtrReadVal joins only the digits, while tempMtrVal puts a space for each blank box
			// so gaps can be found.
			for (int i = 0; i < n; i++) {
				mtrReadVal.append(mtrBoxes[i].getText().toString());
				if(mtrBoxes[i].getText().toString() != null && !mtrBoxes[i].getText().toString().trim().equals(""))
					tempMtrVal.append(mtrBoxes[i].getText().toString());
				else
					tempMtrVal.append(" ");
			}
			// Stays 0 when the joined digits do not parse.
			long mtrInptVal = 0;
			try{mtrInptVal = Long.parseLong(mtrReadVal.toString());
			}catch(Exception e){
			}
			highVal = Long.parseLong(mtrDtsMap.get("meterreadinghireading"));
			lowVal = Long.parseLong(mtrDtsMap.get("meterreadingloreading"));
			// Checks run in this order and the first failure alerts and returns: date, e-mail,
			// empty reading, gaps, then range.
			if(mtrDate.getText().toString() == null || mtrDate.getText().toString().trim().equals("")){
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(getActivity(),"Read Date: The date should nt be empty.");
				return;
			}
			else if(emailId.getText().toString() != null && !emailId.getText().toString().trim().equals("") && !b){
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(getActivity(),"E-mail Address: Invalid e-mail address format.");
				emailId.requestFocus();
				return;
			}
			else if(mtrReadVal.toString().trim() == null || mtrReadVal.toString().trim().equals("")){
				AlertBoxes alert = new AlertBoxes();
				alert.alertUtil(getActivity(),"Meter Reading: A meter reading must be entered.");
				mtrBoxes[0].requestFocus();
				return;
			}
			else if (tempMtrVal.toString().replaceFirst("^ +", "").contains(" ")) {
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(getActivity(),"Meter Reading: Invalid meter reading format for account.");
				mtrBoxes[0].requestFocus();
				return;
			}
			/**
			 * Validation for comparing HighValue With LowValue
			 */
			else if (lowVal < highVal) {
				/**
				 * Reading must lie between the low and high values unless overridden
				 */
				if ((mtrInptVal > lowVal && mtrInptVal < highVal)|| override.isChecked()) {
					new OnSubmitBgrndProcess().execute();
					return;
				} else {
					// Only the first out-of-range click shows the message and checkbox; later
					// clicks do nothing until Override is checked.
					if(!submitStateChng){
						editMsg.setVisibility(TextView.VISIBLE);
						editMsg.setText("The reading you entered for Account "+ mbrsep+ " is not within the range for the meter's normal usage pattern. Please verify that the reading is correct, and then click the Override checkbox for the Account before proceeding.");
						override.setVisibility(CheckBox.VISIBLE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) submit
								.getLayoutParams();
						// The button is placed under the message and beside the checkbox, then
						// moved from the box row into belowLayout.
						params.addRule(RelativeLayout.BELOW, R.id.editMsg);
						params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.override);
						params.addRule(RelativeLayout.RIGHT_OF, R.id.override);
						params.leftMargin = 20;
						submit.setLayoutParams(params);
						mtrBxsNBtn.removeView(submit);
						belowLayout.addView(submit);
						mtrBoxes[0].requestFocus();
						submitStateChng = true;
					}
				}
			} else if (lowVal > highVal) {
				/**
				 * Range wraps around: readings between the high and low values need an override
				 */
				if (!(mtrInptVal < lowVal && mtrInptVal > highVal)|| override.isChecked()) {
					new OnSubmitBgrndProcess().execute();
					return;
				} else {
					if(!submitStateChng){
						editMsg.setVisibility(TextView.VISIBLE);
						editMsg.setText("The reading you entered for Account "+mbrsep+" is not within the range for the meter's normal usage pattern. Please verify that the reading is correct, and then click the Override checkbox for the Account before proceeding.");
						override.setVisibility(CheckBox.VISIBLE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) submit
								.getLayoutParams();
						params.addRule(RelativeLayout.BELOW, R.id.editMsg);
						params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.override);
						params.addRule(RelativeLayout.RIGHT_OF, R.id.override);
						params.leftMargin = 20;
						submit.setLayoutParams(params);
						mtrBxsNBtn.removeView(submit);
						belowLayout.addView(submit);
						mtrBoxes[0].requestFocus();
						submitStateChng = true;
					}
				}
			} else {
				new OnSubmitBgrndProcess().execute();
			}
		}

		private void resetSubmit() {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) submit
					.getLayoutParams();
			params.addRule(RelativeLayout.RIGHT_OF, R.id.mtrRdBxs);
			params.leftMargin = 20;
			submit.setLayoutParams(params);
			editMsg.setVisibility(TextView.GONE);
			override.setVisibility(CheckBox.INVISIBLE);
		}
	}

	/**
	 * OnSubmitBgrndProcess used for submitting the page. It should send the
	 * meter reading and shud get response with confimation details.
	 */
	private class OnSubmitBgrndProcess extends AsyncTask<Long, Integer, Integer> {
		ProgressDialog dialog;
		String strRes, errMsgFrmServer;
		String commFlrMsg = "Communication failure with Server.";
		/**
		 * errHandling marks an exception while building or sending the request, comerr a client
		 * error status, and errMsgfrmSrv a response carrying an edit tag.
		 */
		boolean errHandling = false, comerr = false, errMsgfrmSrv = false;

		protected void onPreExecute() {
			dialog = new ProgressDialog(getActivity());
			dialog.setTitle("Meter Reading");
			dialog.setMessage("Processing...");
			dialog.show();
		}

		protected Integer doInBackground(Long... params) {
			ServiceConnection client = new ServiceConnection(Data.Account.Host,"UpdateMeterReading", "http://tempuri.org/UpdateMeterReading");
			UtilMethods util = new UtilMethods();
			try {
				// Slashes are removed, so MM/dd/yy is sent as six digits MMddyy.
				client.AddParam("meterReadingDate", mtrDate.getText().toString().replace("/", ""));
				client.AddParam("memberSep", mbrsep);
				client.AddParam("meterReading", mtrReadVal.toString());
				client.AddParam("serviceAddr",Data.Account.accountname[pos][5]);
				client.AddParam("meterNumber", mtrDtsMap.get("meterreadingmeter").trim());
				client.AddParam("toEmail", emailId.getText().toString());
				client.Execute();
			} catch (Exception e) {
				errHandling = true;
				// The exception's message replaces the default communication-failure text shown to
				// the user.
				commFlrMsg = e.getMessage();
			}
			// getErrorStatus is not called when an exception has already been recorded.
			if (!(errHandling || client.getErrorStatus())) {
				strRes = client.getResponse();
				// Only a response with an edit tag is treated as a server error; any other
				// response counts as success and goes to the confirmation screen.
				if (strRes.contains("<edit>")) {
					errMsgfrmSrv = true;
					try {
						errMsgFrmServer = util.getTheNodeValue(strRes, "edit");
					} catch (Exception e) {
						if (strRes.contains("<message>")){ errMsgfrmSrv = true;
							try{
								errMsgFrmServer = util.getTheNodeValue(strRes, "message");}
							catch(Exception e1){
								errMsgFrmServer = "Communication failure with Server";
							}
						}
					}
				}
			} else {
				comerr = true;
			}
			return null;
		}

		protected void onPostExecute(Integer result) {
			dialog.dismiss();
			// A server message takes priority over a communication failure; only with neither flag
			// set does the screen move on.
			if (errMsgfrmSrv) {
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(getActivity(), errMsgFrmServer);
			} else if ((errHandling || comerr)) {
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(getActivity(), commFlrMsg);
			} else {
				// The confirmation fragment gets the raw response together with the meter number,
				// date and reading that were sent, and replaces this one in the main content
				// container.
				FragmentManager fm = getActivity().getSupportFragmentManager();
				MainActivity.ft = fm.beginTransaction();
				MainActivity.fragment = new MeterReadConf();
				Bundle bundle = new Bundle();
				bundle.putString("mbrsep", mbrsep);
				bundle.putInt("position", pos);
				bundle.putString("AccountList", accL);
				bundle.putString("AccountNo", accno);
				bundle.putString("mtrConfDtls", strRes);// Conform Meter Reading details
				bundle.putString("mtrNo", mtrDtsMap.get("meterreadingmeter").trim());
				bundle.putString("readDt", mtrDate.getText().toString());
				bundle.putString("mtrReading", mtrReadVal.toString());
				MainActivity.fragment.setArguments(bundle);
				MainActivity.ft.replace(R.id.activity_main_content_fragment,MainActivity.fragment);
				MainActivity.ft.commit();
			}
		}
	}

	/**
	 * TextWatcher which moves to next text box when the previous one is in
	 * complete
	 */
	private class MetrBoxTextWatcher implements TextWatcher {
		EditText[] mtrBox;
		int i;

		MetrBoxTextWatcher(EditText[] metrBox, int i) {
			this.mtrBox = metrBox;
			this.i = i;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Once box i has a digit, focus moves to box i+1; the last box keeps focus.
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
}
