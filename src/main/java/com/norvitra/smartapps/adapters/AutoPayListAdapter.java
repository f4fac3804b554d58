/*
 * Builds one row per account map in autoPayListItems, showing the account number, an auto-pay date
 * spinner and an enable checkbox. Depending on settings, a row also gets a due-date checkbox and a
 * max-amount field edited through a popup. The layout is chosen from Data.Account.INT_COOPPARM_36,
 * the dueDtFlag passed in and the static isOs23 flag. Map keys depend on payType: "CC" reads
 * "AutoPayDate" and "AutoPayMaxAmt", any other type reads "autoPayDate" and "payAmt", and
 * "statusFlag" decides which controls are checked or enabled. getView never writes edits back into
 * the maps; they live only in the row's views.
 */
package com.norvitra.smartapps.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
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

public class AutoPayListAdapter extends BaseAdapter {

	ArrayList<HashMap<String, String>> autoPayListItems;
	public static ArrayList<HashMap<String, String>> autoPayListValsAftrChng;
	HashMap<String, String> autoPayValsChng = null;
	Context cntxt;
	/**
	 * Spinner values in order: index 0 is an empty entry, then "01" through "28", so a stored
	 * date's position here is the selection to apply; for example, "05" gives index 5.
	 */
	String[] autopaydate;
	String payType;
	/**
	 * Static, so one setting covers every adapter instance; when true, the layouts ending in "_23"
	 * are inflated.
	 */
	public static boolean isOs23 = false;
	ArrayList autoPayDtList;
	ArrayAdapter<?> dateAdapter;
	public static boolean[] orignlChecks;
	LayoutInflater inflater;
	DecimalFormat formatter;
	boolean dueDtFlag;

	public AutoPayListAdapter(ArrayList<HashMap<String, String>> autoPayListItems, Context cntxt, String payType,
			ArrayAdapter<String> dateAdptr, LayoutInflater inflator, boolean dueDtFlag) {

		this.autoPayListItems = autoPayListItems;
		this.cntxt = cntxt;
		this.payType = payType;
		autoPayListValsAftrChng = new ArrayList<HashMap<String, String>>();
		autopaydate = new String[] { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
				"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
		autoPayDtList = new ArrayList();
		dateAdapter = dateAdptr;
		inflater = inflator;
		formatter = UtilMethods.getFormatter();
		this.dueDtFlag = dueDtFlag;

	}

	@Override
	public int getCount() {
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

		// A new view is inflated on every call and the recycled view argument is ignored, so each
		// call also builds fresh listeners and a fresh popup dialog.
		View autoPayItem = null;
		// Any exception below ends binding early and returns the view built so far, which is null
		// if inflation itself failed.
		try {
			if (Data.Account.INT_COOPPARM_36 == 1) {
				if (dueDtFlag) {
					if (isOs23)
						autoPayItem = inflater.inflate(R.layout.autopay_listitem_parm36_23, parent, false);
					else
						autoPayItem = inflater.inflate(R.layout.autopay_listitem_36_dd, parent, false);
				} else {
					if (isOs23)
						autoPayItem = inflater.inflate(R.layout.autopay_list_item_36_23, parent, false);
					else
						autoPayItem = inflater.inflate(R.layout.autopay_listitem_36, parent, false);
				}
			} else {
				if (dueDtFlag) {
					if (isOs23) {
						autoPayItem = inflater.inflate(R.layout.autopay_item_dd_23, parent, false);
					} else {
						autoPayItem = inflater.inflate(R.layout.single_list_item_dd, parent, false);
					}
				} else {
					if (isOs23)
						autoPayItem = inflater.inflate(R.layout.single_list_item_23, parent, false);
					else
						autoPayItem = inflater.inflate(R.layout.single_list_item, parent, false);
				}
			}

			final CheckBox check = (CheckBox) autoPayItem.findViewById(R.id.bcheck);
			TextView accountNo = (TextView) autoPayItem.findViewById(R.id.accountno);
			final Spinner autoPayDate = (Spinner) autoPayItem.findViewById(R.id.autopaydate);
			CheckBox dueDtChk = null;
			new UtilMethods();
			autoPayDate.setAdapter(dateAdapter);
			final HashMap<String, String> autoPayMap = autoPayListItems.get(position);
			accountNo.setText(autoPayMap.get("account"));
			System.out.println(accountNo.getTextSize());
			if (dueDtFlag) {
				try {
					dueDtChk = (CheckBox) autoPayItem.findViewById(R.id.Datecheck);
					// A DueDateFlag of 1 ticks the box and disables the date spinner; any other
					// value, including a missing one read as 0, leaves the spinner enabled.
					int duedtflag = parseFlag(autoPayMap.get("DueDateFlag"));
					if (duedtflag == 1) {
						dueDtChk.setChecked(true);
						autoPayDate.setEnabled(false);
					} else {
						dueDtChk.setChecked(false);
						autoPayDate.setEnabled(true);
					}
					dueDtChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Ticking resets the spinner to index 0, the empty entry, and disables
							// it; unticking only re-enables it and keeps the current selection.
							if (isChecked) {
								autoPayDate.setSelection(0);
								autoPayDate.setEnabled(false);
							} else {
								autoPayDate.setEnabled(true);
							}
						}
					});
				} catch (Exception e) {

				}
			}
			// indexOf returns the first match, which is the value's position in autopaydate, so
			// the selection stays between 0 and 28 for a listed value.
			Collections.addAll(autoPayDtList, autopaydate);
			if (payType.equals("CC")) {
				autoPayDate.setSelection(autoPayDtList.indexOf(autoPayMap.get("AutoPayDate")));
			} else {
				autoPayDate.setSelection(autoPayDtList.indexOf(autoPayMap.get("autoPayDate")));
			}

			// A statusFlag of 3 or more makes the row read-only: unchecked, with every control
			// disabled. Below 3, the box depends on pay type: for "CC", 1 checks it and 0 or 2
			// unchecks it; for "EC", 2 checks it and 0 or 1 unchecks it. Other combinations,
			// including a missing flag, leave the layout's default. A non-numeric flag throws and
			// ends binding through the outer catch.
			if (autoPayMap.get("statusFlag") != null && Integer.parseInt(autoPayMap.get("statusFlag")) >= 3) {
				check.setChecked(false);
				check.setEnabled(false);
				autoPayDate.setEnabled(false);
				if (dueDtFlag) {
					dueDtChk.setEnabled(false);
				}
			} else {
				if (payType.equals("CC") && autoPayMap.get("statusFlag") != null
						&& Integer.parseInt(autoPayMap.get("statusFlag")) == 1) {
					check.setChecked(true);
				} else if (payType.equals("CC") && autoPayMap.get("statusFlag") != null
						&& (Integer.parseInt(autoPayMap.get("statusFlag")) == 2 || Integer.parseInt(autoPayMap
								.get("statusFlag")) == 0)) {
					check.setChecked(false);
				} else if (payType.equals("EC") && autoPayMap.get("statusFlag") != null
						&& (Integer.parseInt(autoPayMap.get("statusFlag")) == 1 || Integer.parseInt(autoPayMap
								.get("statusFlag")) == 0)) {
					check.setChecked(false);
				} else if (payType.equals("EC") && autoPayMap.get("statusFlag") != null
						&& (Integer.parseInt(autoPayMap.get("statusFlag")) == 2)) {
					check.setChecked(true);
				}
			}

			if (Data.Account.xlargeScreen) {
				// (position + 1) % 2 is 0 for odd positions, so positions 1, 3, 5 and so on are
				// tinted. Other rows keep the layout background, which is enough because views are
				// never reused.
				int ccolor = (position + 1) % 2;
				if (ccolor == 0) {
					autoPayItem.setBackgroundColor(Color.parseColor("#1A5884"));
					// On extra-large screens the tint is made mostly transparent by setting the
					// background alpha to 30 out of 255.
					autoPayItem.getBackground().setAlpha(30);
				}

			} else {

				int ccolor = (position + 1) % 2;
				if (ccolor == 0) {
					autoPayItem.setBackgroundColor(Color.parseColor("#DBE5F1"));
				}

			}

			// The max-amount field and its popup are bound only when INT_COOPPARM_36 is not 1; the
			// "36" layouts are filled without them.
			if (Data.Account.INT_COOPPARM_36 != 1) {
				final EditText maxAmounttoPay = (EditText) autoPayItem.findViewById(R.id.maxamounttopay);
				// The field cannot be typed into; its value changes only through the popup opened
				// by a click.
				maxAmounttoPay.setFocusableInTouchMode(false);
				maxAmounttoPay.setInputType(InputType.TYPE_NULL);

				// A missing or unparsable amount leaves the field empty; the popup stays usable.
				try {
					if (payType.equals("CC")) {
						maxAmounttoPay.setText(formatter
								.format(Double.parseDouble(autoPayMap.get("AutoPayMaxAmt"))));
					} else {
						maxAmounttoPay.setText(formatter
								.format(Double.parseDouble(autoPayMap.get("payAmt"))));
					}
				} catch (RuntimeException e) {
					maxAmounttoPay.setText("");
				}
				if (autoPayMap.get("statusFlag") != null && Integer.parseInt(autoPayMap.get("statusFlag")) >= 3) {
					maxAmounttoPay.setEnabled(false);
				}

				// Each row gets its own dialog, whose done and cancel buttons and amount box act
				// on this row's field only.
				final Dialog amtPopup = new Dialog(cntxt);
				amtPopup.requestWindowFeature(1);
				amtPopup.setContentView(R.layout.thresholdpopup);
				amtPopup.setCancelable(true);
				final Button done = (Button) amtPopup.findViewById(R.id.Btn1);
				final Button cancel = (Button) amtPopup.findViewById(R.id.Btn2);
				if (Data.Account.xlargeScreen) {
					Button heading = (Button) amtPopup.findViewById(R.id.tresholdHeading);
					heading.setText("Max Amt to Pay");
				}
				final EditText amtVal = (EditText) amtPopup.findViewById(R.id.thresholdedit);
				amtVal.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
				new AlertBoxes();
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						amtPopup.dismiss();
					}
				});
				done.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Commas are stripped so text prefilled from the formatted field still
						// parses; for example "1,234.56" becomes 1234.56.
						String entrdVal = amtVal.getText().toString().replace(",", "");
						double ncal;
						if (entrdVal.length() > 0) {
							// A lone "." writes 0.00 and closes the popup; empty input just closes
							// it.
							if (entrdVal.equals(".") && entrdVal.length() == 1) {
								maxAmounttoPay.setText("0.00");
								amtPopup.dismiss();
								return;
							} else {
								// An amount without a decimal point is taken as cents
								if (!entrdVal.contains(".")) {
									// For example, "1234" becomes 12.34 and "5" becomes 0.05,
									// while input with a point, such as "12.5", is used as typed.
									ncal = Double.parseDouble(entrdVal) / 100;
									maxAmounttoPay.setText(formatter.format(ncal));
								} else {
									maxAmounttoPay.setText(formatter.format(Double.parseDouble(entrdVal)));
								}
							}
						}
						amtPopup.dismiss();
					}
				});
				maxAmounttoPay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (autoPayMap.get("statusFlag") != null
								&& Integer.parseInt(autoPayMap.get("statusFlag")) >= 3) {
							// The popup opens prefilled with the field's current text, so pressing
							// done unchanged re-parses that same value.
							amtVal.setText(maxAmounttoPay.getText().toString());
							amtPopup.show();
						} else {
							amtVal.setText(maxAmounttoPay.getText().toString());
							amtPopup.show();
						}
					}
				});
			}
		} catch (Exception e) {

		}

		return autoPayItem;
	}

	// A missing or non-numeric flag is read as 0, i.e. not set.
	private static int parseFlag(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public class DDes implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Double d = null;
			if (source != null && source.equals("")) {
				if (!((String) source).contains("."))
					d = Double.parseDouble(source.toString()) / 100;
			}
			return String.valueOf(d);
		}
	}

}
