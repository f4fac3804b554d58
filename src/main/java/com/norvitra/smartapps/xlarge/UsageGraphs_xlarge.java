/*
 * Shows the account's monthly usage on a tablet as one horizontal bar per bill month, with at most
 * Data.Account.MaxMonthlyGraphPeriod months. onCreate copies the intent extras into shared fields,
 * then starts a GetBillHistory task for mbrsep and shows a progress dialog while it runs. The
 * task's reply goes to showUsage, which either raises an alert or parses the list items. For each
 * month it draws a row whose bar width is that month's kWh relative to the largest month shown.
 */
package com.norvitra.smartapps.xlarge;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.services.GetBillHistory;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tablet twin of UsageGraphs: the account's monthly usage as one bar per bill month (BillMoYr,
 * TotalKWH of ViewBills), at most MaxMonthlyGraphPeriod months.
 */
public class UsageGraphs_xlarge extends CountTimer {

	/**
	 * Receives one inflated usage_graph_row per month; it starts empty and rows are only ever
	 * appended.
	 */
	LinearLayout usageBars;
	TextView usageNoData;
	/**
	 * Kept on the activity as well as inside the task, so that onDestroy can dismiss a dialog that
	 * is still showing when the screen closes before the reply arrives.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usage_graphs);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Data.Account.currentActivity = 7;
		try {
			// Wraps the current thread's handler so the error is logged first and is then passed
			// to the previous default handler, which keeps the normal crash handling.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Usage Graphs...", "Errror", e);
					if (defaultHandler != null)
						defaultHandler.uncaughtException(t, e);
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}
		// Without extras the fields keep whatever values they already held, and the task below
		// runs with that mbrsep.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
		}
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = app_Preferences.getString("prefLocations", null);
		// A cached locations string from preferences is reused; when there is none, the shared
		// flag asks for the locations to be fetched.
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
		} else {
			Data.Account.callGetLocation = true;
		}

		((TextView) findViewById(R.id.accountname)).setText("Usage Graphs");
		((TextView) findViewById(R.id.accountno)).setText(mbrsep);
		usageBars = (LinearLayout) findViewById(R.id.usageBars);
		usageNoData = (TextView) findViewById(R.id.usageNoData);

		// onPreExecute shows the dialog before the request and onPostExecute hands the reply to
		// showUsage, so the bars are only built once the reply is in.
		new GetBillHistory(mbrsep) {
			ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(UsageGraphs_xlarge.this);
				progressDialog = dialog;
				dialog.setTitle("Usage Graphs");
				dialog.setMessage("Please wait...");
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (dialog.isShowing())
					dialog.dismiss();
				// Skips rendering when the activity is already closing, so no alert is raised on a
				// screen that is going away.
				if (!isFinishing())
					showUsage(result);
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * The checks run in order: a null reply, then an edit message, then an ErrorMessage node. Only
	 * a reply that matches none of them is parsed as bills.
	 */
	void showUsage(String result) {
		UtilMethods util = new UtilMethods();
		AlertBoxes alertBoxes = new AlertBoxes();
		if (result == null) {
			alertBoxes.alertUtil(this, "Communication failure with Server. Please try later.");
		} else if (result.contains("<edit>")) {
			alertBoxes.alertUtil(this, util.handleEditMsgs(result));
		} else if (result.contains("<ErrorMessage>")) {
			try {
				alertBoxes.alertUtil(this, util.getTheNodeValue(result, "ErrorMessage"));
			} catch (Exception e) {
				alertBoxes.alertUtil(this, "Communication failure with Server");
			}
		} else {
			ArrayList<HashMap<String, String>> bills = null;
			try {
				// Replies containing "No Data" or "MBRSEP NOT FOUND" are never parsed, so bills
				// stays null and the empty-data label is shown.
				if (!result.contains("No Data") && !result.contains("MBRSEP NOT FOUND"))
					bills = util.parseListofTagsToArryLst("listItem", "listItems", result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bills == null || bills.isEmpty()) {
				usageNoData.setVisibility(View.VISIBLE);
				return;
			}
			// Months are taken in the reply's order. For example, 30 bills with a limit of 12 give
			// the first 12 rows.
			int months = Math.min(bills.size(), Data.Account.MaxMonthlyGraphPeriod);
			double[] kwh = new double[months];
			double max = 0;
			for (int i = 0; i < months; i++) {
				try {
					// Strips thousands separators, so "1,234 " becomes 1234.0. A missing tag
					// throws NullPointerException and an unparsable value throws
					// NumberFormatException; both are caught and count as 0.
					kwh[i] = Double.parseDouble(bills.get(i).get("TotalKWH").replace(",", "").trim());
				} catch (Exception e) {
					kwh[i] = 0;
				}
				max = Math.max(max, kwh[i]);
			}
			LayoutInflater inflater = getLayoutInflater();
			for (int i = 0; i < months; i++) {
				View row = inflater.inflate(R.layout.usage_graph_row, usageBars, false);
				((TextView) row.findViewById(R.id.usageMonth)).setText(bills.get(i).get("BillMoYr"));
				((TextView) row.findViewById(R.id.usageKwh)).setText((bills.get(i).get("TotalKWH") != null ? bills.get(i).get("TotalKWH").trim() : "0") + " kWh");
				View bar = row.findViewById(R.id.usageBar);
				((LinearLayout.LayoutParams) bar.getLayoutParams()).weight = max > 0 ? (float) (kwh[i] / max) : 0;
				usageBars.addView(row);
			}
		}
	}
}
