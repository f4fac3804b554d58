/*
 * Builds one list row per account map, showing the account number, a prepay threshold and a prepay
 * amount, with a checkbox ticked when the prepay amount is above zero. Neither amount field takes
 * typing; tapping one opens that row's popup, and its Done button formats the entry into the
 * tapped field and stores it in the same row map, so edits land in the list passed to the
 * constructor. The instance flag prePayAmtEntrd, set by whichever field was tapped last, tells
 * Done which field and map key to update. Rows that are not active PPM accounts are shown zeroed
 * and disabled.
 */
package com.norvitra.smartapps.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.DecimalDigitsInputFilter;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AutoPayPPMListAdptr extends BaseAdapter {

	String payType;
	public static ArrayList<HashMap<String, String>> autoPayListValsAftrChng;
	public static boolean[] orignlChecks;
	Context cntxt;
	ArrayList<HashMap<String, String>> autoPayListItems;
	HashMap<String, String> autoPayValsChng = null;
	String[] autopaydate;
	ArrayList autoPayDtList;
	public static boolean isOs23 = false;
	LayoutInflater inflater;
	DecimalFormat formatter;
	/**
	 * Shared by every row's popup: a tap on the prepay amount field sets it true, a tap on the
	 * threshold field sets it false, and Done reads it to pick the target field and map key.
	 */
	boolean prePayAmtEntrd = false;

	public AutoPayPPMListAdptr(
			ArrayList<HashMap<String, String>> autoPayListItems, Context cntxt,
			String payType, LayoutInflater inflator) {
		this.autoPayListItems = autoPayListItems;
		this.cntxt = cntxt;
		this.payType = payType;

		autoPayListValsAftrChng = new ArrayList<HashMap<String, String>>();
		autopaydate = new String[] { "", "01", "02", "03", "04", "05", "06",
				"07", "08", "09", "10", "11", "12", "13", "14", "15", "16",
				"17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
				"27", "28" };
		autoPayDtList = new ArrayList();
		inflater = inflator;
		formatter = UtilMethods.getFormatter();

	}

	@Override
	public int getCount() {
		// For Setting the Count Of Elements

		return autoPayListItems.size();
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
		// A new row is inflated on every call and the passed-in view is not reused, so each row's
		// listeners and popup are bound to its own position and map.
		View autoPayItem = null;
		try {
			Log.e("PPMList Adapter", " Before UI initialization");
			autoPayItem = inflater.inflate(
					R.layout.onetimepayment_list_item, parent,
					false);

			final CheckBox check = (CheckBox) autoPayItem
					.findViewById(R.id.bcheck);
			TextView accountNo = (TextView) autoPayItem
					.findViewById(R.id.accountno);
			final EditText threshold = (EditText) autoPayItem
					.findViewById(R.id.onetimedateval);
			final EditText maxAmounttoPay = (EditText) autoPayItem
					.findViewById(R.id.maxamounttopay);

			Log.e("PPMList Adapter", " Done UI initialization");
			new UtilMethods();
			final HashMap<String, String> autoPayMap = autoPayListItems
					.get(position);
			try {
				accountNo.setText(autoPayMap.get("account"));
				// A missing or non-numeric "PrepayThresholdAmt" throws here and is only logged,
				// leaving the field empty.
				threshold.setText(formatter.format(Double.parseDouble(autoPayMap.get("PrepayThresholdAmt")
				)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			(threshold).setFocusableInTouchMode(false);
			try {
				maxAmounttoPay.setText(formatter.format(
						Double.parseDouble(autoPayMap.get("PrepayAmt")))); 
			} catch (Exception e) {
				e.printStackTrace();
			} // end of catch

			System.out.println(accountNo.getTextSize());

			Collections.addAll(autoPayDtList, autopaydate);
			// This parse is outside the inner try blocks, so a missing or non-numeric "PrepayAmt"
			// jumps to the outer catch and the row is returned without popup wiring or the status
			// check.
			if (Double.parseDouble(autoPayMap.get("PrepayAmt")) > 0)
				check.setChecked(true);
			else
				check.setChecked(false);

			if (Data.Account.xlargeScreen) {
				// (position + 1) % 2 is 0 for odd positions, so rows 1, 3, 5 and so on get the
				// tint; on extra-large screens it is drawn at alpha 30 of 255.
				int ccolor = (position + 1) % 2;
				if (ccolor == 0) {
					autoPayItem.setBackgroundColor(Color.parseColor("#1A5884"));
					autoPayItem.getBackground().setAlpha(30);
				}
			} else {
				int ccolor = (position + 1) % 2;
				if (ccolor == 0)
					autoPayItem.setBackgroundColor(Color.parseColor("#DBE5F1"));
			}

			try {
				// Both amount fields have touch focus turned off, and this one also has no input
				// type, so neither opens the keyboard; their click listeners open the popup
				// instead.
				maxAmounttoPay.setFocusableInTouchMode(false);
				maxAmounttoPay.setInputType(InputType.TYPE_NULL);
				// Cancel only dismisses, leaving both the field and the map unchanged.
				final Dialog amtPopup = new Dialog(cntxt);
				amtPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
				amtPopup.setContentView(R.layout.thresholdpopup);
				amtPopup.setCancelable(true);
				Button done = (Button) amtPopup.findViewById(R.id.Btn1);
				Button cancel = (Button) amtPopup.findViewById(R.id.Btn2);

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

						// Commas are stripped so text with grouping, such as "1,250.00", parses as
						// 1250.0.
						String entrdVal = amtVal.getText()
								.toString().replace(",", "");
						
						if(entrdVal.length() > 0){
							// A lone "." sets the target field to 0.00 and closes the popup.
							if(entrdVal.equals(".") && entrdVal.length() == 1){
								if(prePayAmtEntrd){
									maxAmounttoPay.setText("0.00");
								}
								else{
									threshold.setText("0.00");
								}
								autoPayMap.put(prePayAmtEntrd ? "PrepayAmt" : "PrepayThresholdAmt", "0.00");
								amtPopup.dismiss();
								return;
							}
							else{
								// A value without a decimal point is taken as cents.
								if (!entrdVal.contains(".")) {
									// For example, typing 1250 gives 12.5, while 1250.0 in the
									// branch below is kept as 1250.0.
									double ncal = Double.parseDouble(entrdVal) / 100.00;
									if(prePayAmtEntrd)
										maxAmounttoPay.setText(formatter.format(ncal));
									else
										threshold.setText(formatter.format(ncal));
								} else {
									if(prePayAmtEntrd)
										maxAmounttoPay.setText(formatter.format(
												Double
												.parseDouble(entrdVal)));
									else
										threshold.setText(formatter.format(
												Double
												.parseDouble(entrdVal)));
								}
								// The map gets String.valueOf of the double rather than the
								// formatted text, using the same cents rule, so 1250 typed without
								// a point is saved as "12.5".
								autoPayMap.put(prePayAmtEntrd ? "PrepayAmt" : "PrepayThresholdAmt",
										String.valueOf(!entrdVal.contains(".") ? Double.parseDouble(entrdVal) / 100.00
												: Double.parseDouble(entrdVal)));
							}
						}
						
						amtPopup.dismiss();
					}// end of onClick
				});// end of OnClickListener

				maxAmounttoPay
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
			
								// Marks the prepay amount as the popup target and seeds the popup
								// with the field's current text; the heading is relabelled only on
								// extra-large screens.
								prePayAmtEntrd = true;

								if (Data.Account.xlargeScreen) {
									Button tresholdHeading = (Button) amtPopup
											.findViewById(R.id.tresholdHeading);
									tresholdHeading.setText("Prepay Amount");
								}
								amtVal.setText(maxAmounttoPay
										.getText().toString());
								amtPopup.show();
							} // end of onClick
						}); // end of OnClickListener
				
				threshold
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
	
						// Same as above, but Done will then write to the threshold field and
						// "PrepayThresholdAmt".
						prePayAmtEntrd = false;

						if (Data.Account.xlargeScreen) {
							Button tresholdHeading = (Button) amtPopup
									.findViewById(R.id.tresholdHeading);
							tresholdHeading.setText("Prepay Threshold");
						}
						amtVal.setText(threshold
								.getText().toString());
						amtPopup.show();
					} // end of onClick
				}); // end of OnClickListener


			} catch (Exception e) {
			}

			// Only active PPM accounts can be edited
			if (!autoPayMap.get("status").trim()
					.equalsIgnoreCase("ACTIVE PPM")
					|| !autoPayMap.get("Sedcppm").trim()
							.contains("1")) {
				// A row stays editable only when its trimmed status equals "ACTIVE PPM" ignoring
				// case and "Sedcppm" contains "1". Any other row shows 0.00 with all three
				// controls disabled, which also stops the clicks that open the popup, while the
				// map keeps its stored amounts.
				threshold.setText("0.00");
				maxAmounttoPay.setText("0.00");
				check.setChecked(false);
				threshold.setEnabled(false);
				maxAmounttoPay.setEnabled(false);
				check.setEnabled(false);
			}
		
		} catch (Exception e) {
			// Any other failure is logged and the row, possibly only partly filled, is still
			// returned; it is null only if inflation itself failed.
			e.printStackTrace();
		}
		return autoPayItem;

	}

	public class DDes implements InputFilter {
		public DDes() {

		}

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
