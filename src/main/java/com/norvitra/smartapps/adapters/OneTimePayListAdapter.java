/*
 * Builds one list row per one-time-payment map with a checkbox, the "mbrsep" account number, a
 * payment date field and an amount field, then sets or clears the row from the map's
 * "autochargecd" and the adapter's payType. Tapping a date field records it in finalPayDate and
 * opens a date picker. The shared dateListener writes back only a date after today and within
 * Data.Account.MaxOneTimePaymentDays, and otherwise shows an alert. Tapping the amount field opens
 * a per-row popup whose Done button formats the entry into that field without writing it to the
 * map. Because finalPayDate and endDate are shared by all rows, the picker result goes to the
 * field tapped last.
 */
package com.norvitra.smartapps.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.DecimalDigitsInputFilter;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class OneTimePayListAdapter extends BaseAdapter {

	public static FragmentManager fragmgr;
	String payType;
	public static ArrayList<HashMap<String, String>> autoPayListValsAftrChng;
	public static boolean[] orignlChecks;
	Context cntxt;
	ArrayList<HashMap<String, String>> oneTimePayListItems;
	HashMap<String, String> autoPayValsChng = null;
	String[] autopaydate;
	ArrayList oneTimePayDtList;
	ArrayAdapter<?> dateAdapter;
	/**
	 * Used by dateListener to report a rejected date.
	 */
	AlertBoxes alertUtil;
	LayoutInflater inflater;
	DecimalFormat formatter;

	public OneTimePayListAdapter(
			ArrayList<HashMap<String, String>> oneTimePayListItems,
			Context cntxt, String payType, ArrayAdapter<String> dateAdptr,
			LayoutInflater inflator) {
		this.oneTimePayListItems = oneTimePayListItems;
		this.cntxt = cntxt;
		this.payType = payType;
		this.autoPayListValsAftrChng = new ArrayList<HashMap<String, String>>();
		this.autopaydate = new String[] { "", "01", "02", "03", "04", "05",
				"06", "07", "08", "09", "10", "11", "12", "13", "14", "15",
				"16", "17", "18", "19", "20", "21", "22", "23", "24", "25",
				"26", "27", "28" };
		this.oneTimePayDtList = new ArrayList();
		this.dateAdapter = dateAdptr;
		this.inflater = inflator;
		this.formatter = UtilMethods.getFormatter();
		alertUtil = new AlertBoxes();
	}

	@Override
	public int getCount() {
		// For Setting the Count Of Elements

		return oneTimePayListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View oneTimePayItem = null;
		try {
			oneTimePayItem = inflater.inflate(
					R.layout.onetimepayment_list_item, parent, false);
			final CheckBox check = (CheckBox) oneTimePayItem
					.findViewById(R.id.bcheck);
			TextView accountNo = (TextView) oneTimePayItem
					.findViewById(R.id.accountno);
			final EditText onetimedateval = (EditText) oneTimePayItem
					.findViewById(R.id.onetimedateval);
			
			// Touch focus is off so the keyboard never edits the date; the click below opens the
			// picker starting at today.
			onetimedateval.setFocusableInTouchMode(false);
			onetimedateval.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Recording the tapped field and arming endDate tells the single shared
					// dateListener where to write the chosen date.
					finalPayDate = onetimedateval;
					endDate = true;
					Calendar cal = Calendar.getInstance();
					new DatePickerDialog(cntxt, dateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
				}
			});
			new UtilMethods();
			final HashMap<String, String> autoPayMap = oneTimePayListItems
					.get(position);
			accountNo.setText(autoPayMap.get("mbrsep"));

			Collections.addAll(oneTimePayDtList, autopaydate);
			try {
				// Stored dates use '-' separators and are shown with '/'; a missing
				// "otpaymentdate" throws on replaceAll and leaves the field empty.
				onetimedateval.setText((autoPayMap.get("otpaymentdate").replaceAll("-", "/")));
			} catch (Exception e) {		}
								
			try {

				final EditText maxAmounttoPay = (EditText) oneTimePayItem
						.findViewById(R.id.maxamounttopay);
				maxAmounttoPay.setFocusableInTouchMode(false);
				maxAmounttoPay.setInputType(InputType.TYPE_NULL);
				try {
					// A missing or non-numeric "otpaymentamt" is shown as 0.00.
					maxAmounttoPay.setText(formatter.format(Double
							.parseDouble(autoPayMap.get("otpaymentamt"))));
				} catch (Exception e) {
					maxAmounttoPay.setText("0.00");
				}

				final Dialog amtPopup = new Dialog(cntxt);
				amtPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
				amtPopup.setContentView(R.layout.thresholdpopup);
				amtPopup.setCancelable(true);
				Button done = (Button) amtPopup.findViewById(R.id.Btn1);
				Button cancel = (Button) amtPopup.findViewById(R.id.Btn2);

				// The popup heading is relabelled only on extra-large screens.
				if (Data.Account.xlargeScreen) {
					Button heading = ((Button) amtPopup
							.findViewById(R.id.tresholdHeading));
					heading.setText("Amt to Pay");
				}

				final EditText amtVal = (EditText) amtPopup
						.findViewById(R.id.thresholdedit);
				amtVal.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
						2) });
				new AlertBoxes();
				cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						amtPopup.dismiss();
					}// end of onClick
				});// end of OnClickListener

				done.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						try {

							// Commas are stripped so formatted text such as "1,250.00" parses as
							// 1250.0.
							String entrdVal = amtVal.getText()
									.toString().replace(",", "");
							
							if(entrdVal.length() > 0){
								// Check to decimal point only
								if(entrdVal.equals(".") && entrdVal.length() == 1){
									maxAmounttoPay.setText("0.00");
									amtPopup.dismiss();
									return;
								}
								else{
									// A value without a decimal point is taken as cents.
									if (!entrdVal.contains(".")) {
										// For example, typing 875 shows 8.75, while 875.0 goes
										// through the branch below unchanged.
										double ncal = Double.parseDouble(entrdVal) / 100.00;
										maxAmounttoPay.setText(formatter.format(ncal));
									} else {
										maxAmounttoPay.setText(formatter.format(
												Double
												.parseDouble(entrdVal)));
									}
								}
							}
						} catch (Exception e) {
						}

						// Done always closes the popup, including on empty input or a parse
						// failure, which the catch swallows and which leaves the field as it was.
						amtPopup.dismiss();
					}// end of onClick
				});// end of OnClickListener

				maxAmounttoPay
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The popup starts with the field's current amount.
								amtVal.setText(maxAmounttoPay
										.getText().toString());
								amtPopup.show();

							} // end of onClick
						}); // end of OnClickListener

				// Codes of 3 or more lock the row: unchecked, both fields cleared and disabled. A
				// non-numeric code throws to the inner catch, so the row comes back without its
				// alternating shading.
				if (autoPayMap.get("autochargecd") != null && Integer.parseInt(autoPayMap.get("autochargecd")) >= 3) {

					check.setChecked(false);
					check.setEnabled(false);
					onetimedateval.setEnabled(false);
					maxAmounttoPay.setEnabled(false);
					onetimedateval.setText("");
					maxAmounttoPay.setText("0.00");

				} else {
					
					
					// For "CC", code 1 checks the row and 0 or 2 clear it; for "EC", code 2 checks
					// it and 0 or 1 clear it. For example, "EC" with code 1 empties the date,
					// shows 0.00 and unticks. Any other payType, a null code or a negative code
					// leaves the row as loaded.
					if(payType.equals("CC") && autoPayMap.get("autochargecd") != null && Integer.parseInt(autoPayMap.get("autochargecd")) == 1){
						check.setChecked(true);
					}else if ((payType.equals("CC") && autoPayMap.get("autochargecd") != null && (Integer.parseInt(autoPayMap.get("autochargecd")) == 2 || (Integer.parseInt(autoPayMap.get("autochargecd")) == 0)))){
						onetimedateval.setText("");
						maxAmounttoPay.setText("0.00");
						check.setChecked(false);
					}else if(payType.equals("EC") && autoPayMap.get("autochargecd") != null && (Integer.parseInt(autoPayMap.get("autochargecd")) == 1 || (Integer.parseInt(autoPayMap.get("autochargecd")) == 0))){
						onetimedateval.setText("");
						maxAmounttoPay.setText("0.00");
						check.setChecked(false);
					}else if(payType.equals("EC") && autoPayMap.get("autochargecd") != null && Integer.parseInt(autoPayMap.get("autochargecd")) == 2){	
						check.setChecked(true);
					}
					
				}
				if (Data.Account.xlargeScreen) {
					// (position + 1) % 2 is 0 for odd positions, so every second row is tinted, at
					// alpha 30 on extra-large screens.
					int ccolor = (position + 1) % 2;
					if (ccolor == 0) {
						oneTimePayItem.setBackgroundColor(Color
								.parseColor("#1A5884"));
						oneTimePayItem.getBackground().setAlpha(30);
					}
				} else {
					int ccolor = (position + 1) % 2;
					if (ccolor == 0)
						oneTimePayItem.setBackgroundColor(Color
								.parseColor("#DBE5F1"));
				}


			} catch (Exception e) {
			}
		} catch (Exception e) {

		}

		return oneTimePayItem;
	}

	/**
	 * onCreateDialog stores today in the adapter's year, month and day fields and returns a picker
	 * wired to the shared dateListener; this class's own onDateSet does nothing with the chosen
	 * date.
	 */
	public class DatePickerFragment extends DialogFragment implements
	DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
			// Create a new instance of DatePickerDialog and return it
			int id = 1;
			DatePickerDialog dialog = null;
			// id is fixed at 1, so this case always builds the dialog.
			switch (id) {
			case 1:
				dialog = new DatePickerDialog(getActivity(), dateListener, year,
						month, day);
				break;
			}

			return dialog;
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			Calendar.getInstance();
		}
	}

	/**
	 * Written only by DatePickerFragment.onCreateDialog; month is zero-based as Calendar returns
	 * it.
	 */
	int year;
	int month;
	int day;

	private static final int SHOW_DATE_PICK = 1;

	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {

			// Today's year, zero-based month and day; the chosen date must be strictly later than
			// this.
			Calendar cal = new GregorianCalendar();
			int Eyear = cal.get(Calendar.YEAR);
			int Emonth = cal.get(Calendar.MONTH);
			int Eday = cal.get(Calendar.DAY_OF_MONTH);

			String month;
			String day;
			
			Calendar now = Calendar.getInstance();
			// The upper bound is today plus MaxOneTimePaymentDays, rolled across month and year
			// ends by Calendar.add. A date equal to the bound is accepted: with a limit of 30, a
			// pick 30 days ahead passes and one 31 days ahead raises the alert.
			now.add(Calendar.DAY_OF_MONTH,
					Data.Account.MaxOneTimePaymentDays);
			int afterYear = now.get(Calendar.YEAR);
			int afterMonth = now.get(Calendar.MONTH);
			int afterDay = now.get(Calendar.DAY_OF_MONTH);
			
			
			// A pick while endDate is false is ignored.
			if (endDate) {
				// Compares year, then month, then day, so picking today itself fails and shows the
				// future-date alert.
				if ((yr > Eyear || (yr == Eyear && monthOfYear > Emonth) || (yr == Eyear
						&& Emonth == monthOfYear && dayOfMonth > Eday))) {
					
					if (!(yr > afterYear || (yr == afterYear && monthOfYear > afterMonth) || (yr == afterYear
							&& afterMonth == monthOfYear && dayOfMonth > afterDay))) {
					
					// monthOfYear is zero-based, so 1 is added and single digits are zero-padded:
					// month index 2 and day 7 give "03/07/" followed by the year.
					if ((monthOfYear + 1) <= 9) {
						month = "0" + String.valueOf((monthOfYear + 1));
					} else {
						month = String.valueOf((monthOfYear + 1));
					}
					if ((dayOfMonth) <= 9) {
						day = "0" + String.valueOf((dayOfMonth));
					} else {
						day = String.valueOf((dayOfMonth));
					}
					finalPayDate.setText(month + "/" + day + "/" + yr);
					
					} else {
						// On rejection the field keeps its old text and gets focus back.
						alertUtil.alertUtil(cntxt, "Pay Date: The payment date cannot be more then " + Data.Account.MaxOneTimePaymentDays + " days from today.");
						finalPayDate.requestFocus();
						
					}

				} else {
					alertUtil
							.alertUtil(cntxt, "Pay Date: Please select future payment date.");
					finalPayDate.requestFocus();
				}
				// Cleared after every handled pick, accepted or rejected, so each new pick needs a
				// fresh tap on a date field.
				endDate = false;
			}
		}
	};
	/**
	 * The date field of the row tapped last; public, and shared by all rows.
	 */
	public EditText finalPayDate;
	boolean endDate = false;
	public class DDes implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			Double d = null;
			if (source != null && source.equals("")) // for backspace
			{
				if (!((String) source).contains(".")) {
					d = Double.parseDouble(source.toString()) / 100;
				}
			}

			return String.valueOf(d);

		}
	}
}
