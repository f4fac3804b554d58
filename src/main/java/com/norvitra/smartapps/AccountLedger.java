/*
 * Shows an account's ledger entries in a list and lets the user pick a start and end month to
 * reload them for that range. onCreateView copies the fragment arguments into the shared
 * intntValues map, which feeds both the list adapter and the service call. Tapping either month
 * field sets isfromDate and opens a month-and-year picker whose callback writes "M/YYYY" into that
 * field. The show button runs validateNSubmit, which parses both fields and checks them against
 * the current date and the allowed period. On success it adds the request keys to the map and
 * starts AccLedgerServicesWithDt, whose completion rebuilds the adapter.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.norvitra.smartapps.adapters.AcctLedgerListAdapter;
import com.norvitra.smartapps.services.AccLedgerServices;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class AccountLedger extends Fragment {
	Button accbutton, alertsbutton,show;
	Button autoPay, billbutton, eNotifications, estimateBill, levelizedbilling, meterRead,
			optionsbutton, outagebutton, paybutton, payhisbutton, usagebutton;
	Context cntxt;
	public int pos;
	public String accno = null;
	public String viewL = null;
	public String accL = null;
	public String mbrsep = null;
	/**
	 * Shared by the adapters and the service task; validateNSubmit adds method and date keys to it
	 * in place, so adapters built later see them.
	 */
	HashMap<String, Object> intntValues;
	UtilMethods util;
	protected Message listener;
	protected static final Context AccountLedger_2 = null;
	ListView ledgerListView;
	Intent i;
	String strtDate;
	String endDate;
	TextView strtMnth;
	private int year;
	private int month;
	private int day;
	TextView endMnth;
	/**
	 * Captured once when the fragment object is built; every picker opens on this date, not on the
	 * last month chosen.
	 */
	Calendar calendar1 = Calendar.getInstance();
	int mYear = calendar1.get(Calendar.YEAR);
	int mMonth = calendar1.get(Calendar.MONTH);
	int mDay = calendar1.get(Calendar.DAY_OF_MONTH);
	/**
	 * True while the start field is being edited; the pick callback reads it to choose which field
	 * to fill.
	 */
	boolean isfromDate = true;
	Button acctLedgerBill;
	Button acctLedgerPayment;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		//For Removing Action Bar
		try {
		// Any failure here, such as a missing action bar, is swallowed so the fragment still
		// starts.
		if(Data.Account.osVersion > 3.0){
			getActivity().getActionBar().hide();
		}
		} catch(Exception e) { }
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		util = new UtilMethods();
		// Missing arguments leave these fields null or zero, and the map below is still filled
		// with those values.
		Bundle extras = getArguments();
		if (extras != null) {
			accL = extras.getString("AccountList");
			mbrsep = extras.getString("mbrsep");
			accno = extras.getString("AccountNo");
			pos = extras.getInt("position");
			strtDate = extras.getString("strtMnth");
			endDate = extras.getString("endMnth");
		}
		try{
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("viewmybill", viewL);
		}catch(Exception e) { }
		try {
			// This handler logs and then passes the exception to the default handler. It is installed on whichever thread runs onCreateView.
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						public void uncaughtException(Thread t,
								final java.lang.Throwable e) {
							Log.e("Account Ledger...", "Errror", e);
							Thread.UncaughtExceptionHandler dflt = Thread.getDefaultUncaughtExceptionHandler();
							if (dflt != null) {
								dflt.uncaughtException(t, e);
							}
						}
					});
		} catch (SecurityException s) {
			Log.getStackTraceString(s);
		}
		
		View v = inflater.inflate(R.layout.account_ledger, container, false);
		cntxt = getActivity();
		ledgerListView = (ListView)v.findViewById(R.id.accountLedgerList);
		// The first adapter gets the map before any method or date keys have been added.
		AcctLedgerListAdapter acctLedgerAdapter = new AcctLedgerListAdapter(null, cntxt, intntValues);
		ledgerListView.setAdapter(acctLedgerAdapter);
		
		TextView tb = (TextView) v.findViewById(R.id.accountname);
		tb.setText("Account Ledger");
		tb = (TextView) v.findViewById(R.id.accountno);
		tb.setText(mbrsep);
		
		show = (Button) v.findViewById(R.id.button1);
		strtMnth   = (TextView) v.findViewById(R.id.edittext01);
		endMnth   = (TextView) v.findViewById(R.id.edittext02);
		
		try {
		strtMnth.setText(strtDate);
		endMnth.setText(endDate);
		} catch(Exception e) { }
		
		// Each field sets isfromDate before building a fresh dialog, so the shared listener knows
		// which field to write.
		strtMnth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isfromDate = true;
				customDatePicker2().show();

			}

		});
		endMnth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isfromDate = false;
				customDatePicker2().show();

			}

		});
		show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validateNSubmit();
			}
		});
		return v;
	}

	private void validateNSubmit() {
		try {
			Calendar frmCal = Calendar.getInstance(Locale.US);
			// Fields hold "M/YYYY" from the pick callback; dates[0] is the month and dates[1] the
			// year, passed unchanged to Calendar.set with day 1. Text without a slash or with
			// non-digits throws, and the catch at the end only prints the trace, so no alert
			// appears.
			if (!strtMnth.getText().toString().trim().equals(""))
			{
				String[] dates = strtMnth.getText().toString().split("/");
				frmCal.set(Integer.parseInt(dates[1]),
						Integer.parseInt(dates[0]), 1);
			}

			Calendar toCal = Calendar.getInstance(Locale.US);
			if (!endMnth.getText().toString().trim().equals(""))
			{
				String[] dates = endMnth.getText().toString().split("/");
				toCal.set(Integer.parseInt(dates[1]),
						Integer.parseInt(dates[0]), 1);
			}
			
			// Month difference between the two parsed dates; for 1/2023 and 12/2023 it is 11, and
			// the period check below adds one to count both ends, giving 12.
			int calculatedMonths = 0;
			try{
				int noofYears = toCal.get(Calendar.YEAR) - frmCal.get(Calendar.YEAR);
				calculatedMonths = (noofYears * 12) + (toCal.get(Calendar.MONTH) - frmCal.get(Calendar.MONTH));
			}catch(Exception e){ }
			
			Calendar cntCal = Calendar.getInstance(Locale.US);
			int month = cntCal.get(Calendar.MONTH);
			int year = cntCal.get(Calendar.YEAR);
			int day = cntCal.get(Calendar.DAY_OF_MONTH);
			
			// The limit is one month ahead of now. With today 15 March 2024, "3/2024" parses to 1
			// April, which is not after 15 April and passes, while "4/2024" parses to 1 May and is
			// rejected as a future date.
			cntCal.add(Calendar.MONTH, 1);
			
			System.out.println("currnt dt  " + cntCal.toString());
			AlertBoxes alert = new AlertBoxes();
			// Checks run in this order and only the first failure shows an alert and moves focus;
			// no failing case starts the request.
			if (strtMnth.getText().toString().trim().equals("")) {
				alert.alertUtil(getActivity(),"Start Month: The required field is empty.");
				strtMnth.requestFocus();
			}
			else if(frmCal.after(cntCal)){
				alert.alertUtil(getActivity(),"Start Month: Future date is not allowed.");
				strtMnth.requestFocus();
			}
			else if (endMnth.getText().toString().trim().equals("")) {
				alert.alertUtil(getActivity(),"End Month: The required field is empty.");
				endMnth.requestFocus();
			} else if(toCal.after(cntCal)){
				alert.alertUtil(getActivity(),"End Month: Future date is not allowed.");
				endMnth.requestFocus();
			}
			else if(frmCal.after(toCal)){
				alert.alertUtil(getActivity(),"Start Month: Start Month must be less than End Month.");
				strtMnth.requestFocus();
			}
			else if((calculatedMonths + 1) > Data.Account.MaxAccountLedgerPeriod){
				alert.alertUtil(getActivity(),"You can view Account Ledger items for a maximum period of " + Data.Account.MaxAccountLedgerPeriod + " months only.");
				endMnth.requestFocus();
			}
			else {
				// These keys stay in the shared map after the request, and a later submit
				// overwrites them with the new range.
				intntValues.put("method", "GetLedgerDetails");
				intntValues.put("withDate", true);
				intntValues.put("billMonthYear", strtMnth.getText().toString());
				intntValues.put("toMonthYear", endMnth.getText().toString());
				new AccLedgerServicesWithDt(getActivity(), intntValues).execute();
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Ledger service whose only change is to refresh the list after the base completion handling.
	 */
	class AccLedgerServicesWithDt extends AccLedgerServices {

		public AccLedgerServicesWithDt(Context cntxt, HashMap<String, Object> inputData) {
			super(cntxt, inputData);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The adapter is rebuilt after the base class finishes, using the same map, which now
			// carries the method name and the date range. After an error the old rows stay.
			AcctLedgerListAdapter acctLedgerAdapter = new AcctLedgerListAdapter(null, AccountLedger.this.cntxt,
					AccountLedger.this.intntValues);
			if (!editShn)
				ledgerListView.setAdapter(acctLedgerAdapter);
		}
	}
	
	/**
	 * Builds a new dialog on each call, starting at mYear, mMonth, mDay and reporting picks to
	 * mDateSetListener.
	 */
	private DatePickerDialog customDatePicker2() {
		DatePickerDialog dialog = null;
		dialog = new DatePickerDialog(getActivity(), mDateSetListener, mYear,
				mMonth, mDay);

		// Hide the day field so only month and year can be picked
		try {
			// Reflection finds the dialog's mDatePicker field and, inside it, a field named
			// mDayPicker or mDaySpinner, then hides that view. If no field matches or any step
			// throws, the dialog keeps its day column; the callback drops the day either way.
			Field[] datePickerDialogFields = dialog
					.getClass().getDeclaredFields();
			for (Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField
							.get(dialog);
					Field datePickerFields[] = datePickerDialogField.getType()
							.getDeclaredFields();
					for (Field datePickerField : datePickerFields) {
						if ("mDayPicker".equals(datePickerField.getName())
								|| "mDaySpinner".equals(datePickerField
										.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = new Object();
							dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return dialog;
	}

	/**
	 * Its dialog comes from customDatePicker2, so picks go to mDateSetListener rather than to this
	 * class's onDateSet.
	 */
	public class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dialog = customDatePicker2();
			return dialog;
		}

		@Override
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {

		}
	}

	/**
	 * Returns the same month-only picker for any id.
	 */
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null;
		dialog = customDatePicker2();
		return dialog;
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// monthOfYear is zero-based, so March 2024 (monthOfYear 2) is stored as "3/2024";
			// dayOfMonth is not used.
			if(isfromDate){	
			    strtMnth.setText((monthOfYear + 1) + "/" + year);
			} else {
			    endMnth.setText((monthOfYear + 1) + "/" + year);
			}					
		}
	};
}
