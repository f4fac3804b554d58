/*
 * Requests a bill estimate from the EstimateABill service on a background thread, using meter
 * reading values from inputData, and then shows the estimate screen. onPreExecute shows a progress
 * dialog. doInBackground calls the service and turns error or edit tags in the reply into errMsg
 * with comErr set. onPostExecute dismisses the dialog and either alerts errMsg or passes the raw
 * reply in strRes, together with the account values, to EstimateBillDtls_xlarge as an activity or
 * to EstimateBillDtls as a fragment. Results travel only through fields; the Integer return value
 * is always null.
 */
package com.norvitra.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.EstimateBillDtls;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.EstimateBillDtls_xlarge;

import java.util.HashMap;

public class EstimateBillService extends AsyncTask<Integer, Integer, Integer>{
	String accno,mbrsep,readType,mtrReading,mtrReadingDt ,demandAct,accL;
	int pos,buttonlength;
	
	String errMsg = "Communication failure with Server.";
	
	ProgressDialog dialog;

	/**
	 * Static, so it is shared by every instance; it holds the last raw reply, which onPostExecute
	 * forwards as estimateBill.
	 */
	public static String strRes;
	
	ServiceConnection client;
	/**
	 * Keys read are mbrsep, mtrRdngDt, demandacct, mtrRdng, readType and meterReadStatus for the
	 * call, plus position, AccountList, srvcAddrs and AccountNo for navigation.
	 */
	HashMap<String, Object> inputData;
	boolean comErr;
	
	Context cntxt;
	
	

	public EstimateBillService(Context cntxt, HashMap<String, Object> inputData) {
		this.inputData = inputData;
		this.comErr = false;
		this.cntxt = cntxt;
		this.dialog = new ProgressDialog(this.cntxt);
		this.inputData = inputData;
	}

	
	/*
	 * 
	 * OnPreExecute method will respond before calling
	 * doInbackGround()
	 */
	
	@Override
	protected void onPreExecute() {

		dialog.setTitle("Estimate a Bill");
		dialog.setMessage("Please wait...");
		dialog.show();
	}

	/*
	 * 
	 * doInBackground() will call the service through
	 * ServiceConnection passing the arguments need and retrieve the
	 * response in string format
	 */
	
	@Override
	protected Integer doInBackground(Integer... params) {
	try{
		new StringBuffer();
		client = new ServiceConnection(Data.Account.Host,
				"EstimateABill", "http://tempuri.org/EstimateABill");

		// A missing key makes toString throw; the catch below reports that as a communication
		// failure.
		client.AddParam("MemberSep", inputData.get("mbrsep")
				.toString());
		client.AddParam("meterReadingDate",
				inputData.get("mtrRdngDt").toString());

		client.AddParam("demandAcct", inputData.get("demandacct")
				.toString());
		client.AddParam("meterReading", inputData.get("mtrRdng")
				.toString());
		// String.valueOf sends the text "null" for a missing readType or meterReadStatus rather
		// than throwing.
		client.AddParam("readType",
				String.valueOf(inputData.get("readType")));
		client.AddParam("meterReadStatus",
				String.valueOf(inputData.get("meterReadStatus")));
		client.Execute();
	} catch (Exception e) {
		comErr = true;
		errMsg = "Communication failure with Server. Please try later.";
	}

	// comErr is checked first, so getErrorStatus is not reached when an exception stopped the
	// request part way.
	if (!comErr && !client.getErrorStatus()) {
		strRes = client.getResponse();
		
		// Handling error and edit tags from response
		
		UtilMethods util = new UtilMethods();
		// An error tag wins over edit; otherwise the same fallback chain of edit, message,
		// fullMessage and data is tried, each only after the previous lookup throws.
		if (strRes.contains("<error>")) {
			try {
				errMsg = util.getTheNodeValue(strRes, "error");
				comErr = true;
			} catch (Exception e) {
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
			}

		} else if (strRes.contains("<edit>")) {
			try {
				errMsg = util.getTheNodeValue(strRes, "edit");
				comErr = true;
			} catch (Exception e) {
				try {
					errMsg = util.getTheNodeValue(strRes, "message");
					comErr = true;
				} catch (Exception e1) {
					try {
						errMsg = util.getTheNodeValue(strRes, "fullMessage");
						comErr = true;
					} catch (Exception e2) {
						try {
							errMsg = util.getTheNodeValue(strRes, "data");
							comErr = true;
						} catch (Exception e3) {

							// Last fallback: it strips the data wrapper tags so that a nested
							// message tag can be read.
							try {
								if (strRes.contains("data")) {
									errMsg = strRes.replace("<data>", "").replace(
											"</data>", "");
									errMsg = util.getTheNodeValue(errMsg, "message");
									comErr = true;
								}
							} catch (Exception e4) {
								comErr = true;
								errMsg = "Communication failure with Server. Please try later.";
							}

						}
					}
				}
			}

		}
	} else {
		comErr = true;
		errMsg = "Communication failure with Server. Please try later.";
	}

	// Always null; onPostExecute decides what to do from comErr, errMsg and strRes instead.
	return null;
}

	
	
	/*
	 * 
	 * After completing background task onPostExecute method will call. Here it will call to
	 * respective Activities and setting arguments.
	 */
@Override
	protected void onPostExecute(Integer result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (comErr) {
			AlertBoxes al = new AlertBoxes();
			al.alertUtil(cntxt, errMsg);

		} else {
			
			// Large screens start a separate activity; others replace the main content fragment
			// and need cntxt to be a FragmentActivity for the cast.
			if (Data.Account.xlargeScreen) {
				
				Intent i = new Intent(cntxt,
						EstimateBillDtls_xlarge.class);
				i.putExtra("estimateBill", strRes);
				i.putExtra("mbrsep", inputData.get("mbrsep").toString());
				// position is passed as text here, unlike the int used by the e-notification
				// screens.
				i.putExtra("position", inputData.get("position").toString());
				i.putExtra("AccountList", inputData.get("AccountList").toString());
				i.putExtra("srvcAddrs", inputData.get("srvcAddrs").toString());
				i.putExtra("AccountNo", inputData.get("AccountNo").toString());
				cntxt.startActivity(i);

			} else {

				FragmentManager fm = ((FragmentActivity) cntxt)
						.getSupportFragmentManager();
				MainActivity.ft = fm.beginTransaction();
				MainActivity.fragment = new EstimateBillDtls();
				Bundle bundle = new Bundle();

				bundle.putString("estimateBill", strRes);
				bundle.putString("mbrsep", inputData.get("mbrsep").toString());
				bundle.putString("position", inputData.get("position").toString());
				bundle.putString("AccountList", inputData.get("AccountList")
						.toString());
				bundle.putString("srvcAddrs", inputData.get("srvcAddrs").toString());
				bundle.putString("AccountNo", inputData.get("AccountNo")
						.toString());
				MainActivity.fragment.setArguments(bundle);
				MainActivity.ft.replace(R.id.activity_main_content_fragment,
						MainActivity.fragment);
				MainActivity.ft.commit();

			}
		}

	}

}
