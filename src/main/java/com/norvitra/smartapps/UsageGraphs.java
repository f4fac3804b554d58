/*
 * Fetches the account's bill history in the background and draws one row per bill month, each with
 * a bar weighted by its kWh share of the largest month. onCreateView resolves mbrsep, marks the
 * screen, and starts GetBillHistory behind a progress dialog. onPostExecute dismisses the dialog
 * and, while the fragment is still added, hands the reply to showUsage. showUsage chooses between
 * a communication alert, an edit message, an error message, the no-data label or the bars. The
 * progressDialog field lets onDestroyView close a dialog whose reply has not yet arrived.
 */
package com.norvitra.smartapps;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvitra.smartapps.services.GetBillHistory;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The account's monthly usage as one bar per bill month (BillMoYr, TotalKWH of ViewBills), at
 * most MaxMonthlyGraphPeriod months. Rotation is allowed while this screen shows.
 */
public class UsageGraphs extends Fragment {

	/**
	 * Taken from the arguments, or from Data.Account.membersep when absent.
	 */
	String mbrsep;
	LinearLayout usageBars;
	TextView usageNoData;
	/**
	 * The same dialog the task creates, kept here so onDestroyView can dismiss it.
	 */
	ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.usage_graphs, container, false);

		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;

		Data.Account.currentActivity = Data.Account.SCREEN_USAGE_GRAPHS;

		try {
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

		// Opened from the left menu there are no arguments; the open account is then used.
		Bundle extras = getArguments();
		if (extras != null)
			mbrsep = extras.getString("mbrsep");
		if (mbrsep == null)
			mbrsep = Data.Account.membersep;

		// The static flag is set whatever activity hosts this fragment; changeDeviceMode runs only
		// when the host is MainActivity.
		MainActivity.inUsageGraphs = true;
		if (getActivity() instanceof MainActivity)
			((MainActivity) getActivity()).changeDeviceMode();

		((TextView) view.findViewById(R.id.accountname)).setText("Usage Graphs");
		((TextView) view.findViewById(R.id.accountno)).setText(mbrsep);
		usageBars = (LinearLayout) view.findViewById(R.id.usageBars);
		usageNoData = (TextView) view.findViewById(R.id.usageNoData);

		new GetBillHistory(mbrsep) {
			ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(getActivity());
				progressDialog = dialog;
				dialog.setTitle("Usage Graphs");
				dialog.setMessage("Please wait...");
				// Not cancellable, so the user waits for the reply.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (dialog.isShowing())
					dialog.dismiss();
				// The reply can arrive after the fragment is detached. showUsage needs
				// getActivity() and the views, so it is skipped then.
				if (isAdded())
					showUsage(result);
			}
		}.execute();

		return view;
	}

	@Override
	public void onDestroyView() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroyView();
	}

	void showUsage(String result) {
		UtilMethods util = new UtilMethods();
		AlertBoxes alertBoxes = new AlertBoxes();
		if (result == null) {
			alertBoxes.alertUtil(getActivity(), "Communication failure with Server. Please try later.");
		} else if (result.contains("<edit>")) {
			alertBoxes.alertUtil(getActivity(), util.handleEditMsgs(result));
		} else if (result.contains("<ErrorMessage>")) {
			try {
				alertBoxes.alertUtil(getActivity(), util.getTheNodeValue(result, "ErrorMessage"));
			} catch (Exception e) {
				alertBoxes.alertUtil(getActivity(), "Communication failure with Server");
			}
		} else {
			ArrayList<HashMap<String, String>> bills = null;
			try {
				// "No Data" and "MBRSEP NOT FOUND" replies skip parsing. A parse exception also
				// leaves bills null, and both cases show usageNoData.
				if (!result.contains("No Data") && !result.contains("MBRSEP NOT FOUND"))
					bills = util.parseListofTagsToArryLst("listItem", "listItems", result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bills == null || bills.isEmpty()) {
				usageNoData.setVisibility(View.VISIBLE);
				return;
			}
			// For example, 24 bills with MaxMonthlyGraphPeriod 12 gives the first 12 in reply
			// order.
			int months = Math.min(bills.size(), Data.Account.MaxMonthlyGraphPeriod);
			double[] kwh = new double[months];
			double max = 0;
			for (int i = 0; i < months; i++) {
				try {
					// Commas are stripped, so "1,250" becomes 1250.0. A missing or unparsable
					// TotalKWH throws and counts as 0.
					kwh[i] = Double.parseDouble(bills.get(i).get("TotalKWH").replace(",", "").trim());
				} catch (Exception e) {
					kwh[i] = 0;
				}
				max = Math.max(max, kwh[i]);
			}
			LayoutInflater inflater = getActivity().getLayoutInflater();
			for (int i = 0; i < months; i++) {
				// Inflating against usageBars without attaching gives the row LinearLayout params,
				// which the weight cast below relies on; the row is added explicitly afterwards.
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
