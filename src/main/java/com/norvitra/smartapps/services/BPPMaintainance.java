/*
 * Checks the server for billing maintenance before opening the auto-pay or one-time payment
 * screen. doInBackground calls ISBPPMaintenance and records a maintenance notice or a failure.
 * onPostExecute then either alerts, refuses because the chosen payment type is disabled or
 * flagged, or opens the screen with the account details from the caller's map.
 * MainActivity.isOneTimePay selects which payment type the title, every check and the destination
 * use.
 */
package com.norvitra.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.norvitra.smartapps.AutoPay;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.OneTimePay;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.AutoPay_xlarge;
import com.norvitra.smartapps.xlarge.OneTimePay_xlarge;

import java.util.HashMap;

public class BPPMaintainance extends AsyncTask<Integer, Integer, Integer> {
	Context context;
	String errMsg = "";
	/**
	 * Caller's map; mbrsep, position and AccountList are read when the screen opens, and position
	 * must parse as an integer.
	 */
	HashMap<String, Object> intntValues;
	ProgressDialog dialog;
	ServiceConnection client;
	UtilMethods utils;
	String strRes;

	/**
	 * bppMaintence is only set true together with comErr, so the navigation branches run only when
	 * comErr is false.
	 */
	boolean comErr, bppMaintence;

	public BPPMaintainance(Context context,
			HashMap<String, Object> intntValues) {
		comErr = false;
		bppMaintence = false;
		this.context = context;
		dialog = new ProgressDialog(context);
		this.intntValues = intntValues;
		utils = new UtilMethods();
	}

	@Override
	public void onPreExecute() {
		if (MainActivity.isOneTimePay)
			dialog.setTitle("One-time Payment");
		else
			dialog.setTitle("Auto Pay");
		dialog.setMessage("Please wait...");
		dialog.show();
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		client = new ServiceConnection(Data.Account.Host,
				"ISBPPMaintenance", "http://tempuri.org/ISBPPMaintenance");

		try {
			client.Execute();
		} catch (Exception e) {
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}
		// If the client reports an error status, comErr is set, so onPostExecute shows the
		// communication failure instead of opening the screen.
		if (!comErr)
			if (!client.getErrorStatus()) {
				String srvRespns = client.getResponse();
				// Any reply containing an edit tag counts as maintenance, and its edit node
				// becomes the alert text.
				if (srvRespns.contains("<edit>"))
					try {
						bppMaintence = true;
						comErr = true;
						strRes = srvRespns;
						errMsg = utils.getTheNodeValue(strRes, "edit");
					} catch (Exception e) {
						errMsg = "Communication failure with Server. Please try later.";
						comErr = true;
					}
				else
					bppMaintence = false;
			} else {
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
			}
		return null;
	}

	@Override
	public void onPostExecute(Integer result) {
		dialog.dismiss();
		// Failures and maintenance notices share one plain alert.
		if (comErr) {
			AlertBoxes alert = new AlertBoxes();
			alert.alertUtil(context, errMsg);
		} else if (!bppMaintence) {
			// Auto-pay is refused when any listed pairing holds among the credit-card switch, the
			// AppSettings[0][7] entry, the AutoPay CC/EC enabled values and AutoPayFlag 2 or 3;
			// the next branch repeats the same tests with the one-time values. When disblCrdCard
			// is true, AppSettings[0][7] goes through parseInt, so a non-numeric value throws
			// here.
			if (!MainActivity.isOneTimePay
					&& ((Data.Account.disblCrdCard && Integer
							.parseInt(Data.Account.AppSettings[0][7]) == 0)
							|| (Data.Account.disblCrdCard && Data.Account.AutoPayFlag == 3)
							|| (Data.Account.AppSettings[0][7].contains("0") && Data.Account.AutoPayFlag == 2)
							|| (Data.Account.AutoPayCCEnabled == 0 && Data.Account.AutoPayFlag == 3)
							|| (Data.Account.AutoPayECEnabled == 0 && Data.Account.AutoPayFlag == 2)
							|| (Data.Account.AutoPayECEnabled == 0 && Data.Account.disblCrdCard) || (Data.Account.AutoPayCCEnabled == 0 && Data.Account.AppSettings[0][7]
								.contains("0")))) {
				AlertBoxes alertUtil = new AlertBoxes();
				alertUtil
						.alertUtil(context,
								"Auto-Pay is currently disabled. Please try again later.");
			} else if (MainActivity.isOneTimePay
					&& ((Data.Account.disblCrdCard && Integer
							.parseInt(Data.Account.AppSettings[0][7]) == 0)
							|| (Data.Account.disblCrdCard && Data.Account.appSettings
									.getOneTimePayFlag() == 3)
							|| (Data.Account.AppSettings[0][7].contains("0") && Data.Account.appSettings
									.getOneTimePayFlag() == 2)
							|| (Data.Account.OneTimePayCCEnabled == 0 && Data.Account.appSettings
									.getOneTimePayFlag() == 3)
							|| (Data.Account.OneTimePayECEnabled == 0 && Data.Account.appSettings
									.getOneTimePayFlag() == 2)
							|| (Data.Account.OneTimePayECEnabled == 0 && Data.Account.disblCrdCard) || (Data.Account.OneTimePayCCEnabled == 0 && Data.Account.AppSettings[0][7]
								.contains("0")))) {
				AlertBoxes alertUtil = new AlertBoxes();
				alertUtil
						.alertUtil(context,
								"One-time Payment is currently disabled. Please try again later.");

			} else if (!MainActivity.isOneTimePay
					&& Data.Account.AutoPayFlag == -1) {
				// A flag of -1 shows the message stored on Data.Account instead of opening the
				// screen.
				AlertBoxes alertUtil = new AlertBoxes();
				alertUtil.alertUtil(context, Data.Account.AutopayFlagMsg);
			} else if (MainActivity.isOneTimePay
					&& Data.Account.appSettings.getOneTimePayFlag() == -1) {
				AlertBoxes alertUtil = new AlertBoxes();
				alertUtil.alertUtil(context,
						Data.Account.appSettings.getOneTimeFlagMessage());
			} else if (!bppMaintence) {
				// Large screens start the xlarge activity for the chosen payment type; other
				// screens load the payment fragment into MainActivity.
				if (Data.Account.xlargeScreen) {
					Intent i = null;
					if (MainActivity.isOneTimePay)
						i = new Intent(context, OneTimePay_xlarge.class);
					else
						i = new Intent(context, AutoPay_xlarge.class);
					i.putExtra("mbrsep", intntValues.get("mbrsep").toString());
					i.putExtra("position",
							Integer.parseInt(intntValues.get("position")
									.toString()));
					i.putExtra("AccountList", intntValues.get("AccountList")
							.toString());
					try {
						// AccountNo is the part of mbrsep before the first hyphen; if reading it
						// throws, the extra is left out.
						i.putExtra("AccountNo",
								intntValues.get("mbrsep").toString().split("-")[0]);
					} catch (Exception e) {
					}
					context.startActivity(i);
				}
				else {
					if (MainActivity.isOneTimePay)
						MainActivity.fragment = new OneTimePay();
					else
						MainActivity.fragment = new AutoPay();
					Bundle bundle = new Bundle();
					bundle.putString("mbrsep", intntValues.get("mbrsep")
							.toString());
					bundle.putInt("position",
							Integer.parseInt(intntValues.get("position")
									.toString()));
					bundle.putString("AccountList", intntValues.get(
							"AccountList").toString());
					try {
						bundle.putString("AccountNo",
								intntValues.get("mbrsep").toString().split("-")[0]);
					} catch (Exception e) {
					}
					// When neither MainActivity.autoPay nor oneTimePay is set, the fragment gets
					// the bundle and arrangeMenu shows it; otherwise MainActivity is started with
					// the bundle as extras.
					if (!MainActivity.autoPay && !MainActivity.oneTimePay) {
						MainActivity.fragment.setArguments(bundle);
						MainActivity.arrangeMenu();
					} else {
						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			}
		}
	}

}
