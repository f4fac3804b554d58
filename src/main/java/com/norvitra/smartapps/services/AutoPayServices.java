/*
 * Runs one auto-pay web service call off the UI thread and turns the reply into a message shown in
 * a dialog. The caller's map supplies the method name, member key, pay type and, for update and
 * delete calls, the payload. doInBackground builds the request, decodes the reply and sets errMsg
 * and comErr, and onPostExecute reads them on the UI thread. comErr works as a show-a-message
 * flag, so it becomes true on success replies too. The static strRes and account lists are shared
 * across instances, and the lists are read when an update reply is turned into text.
 */
package com.norvitra.smartapps.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.norvitra.smartapps.AccountInfo;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoPayServices extends AsyncTask<Integer, Integer, String> {

	Context cntxt;
	public ProgressDialog dialog;
	String accL, accno;
	/**
	 * errMsg starts as a generic failure text and ends up holding whatever onPostExecute shows,
	 * success text included; succesMsg holds the raw result node value.
	 */
	String succesMsg, errMsg = "Communication failure with Server.";
	/**
	 * Static and public, so the latest reply of any instance can be read outside the task;
	 * doInBackground resets it to null at the start of each run.
	 */
	public static String strRes;
	/**
	 * True whenever onPostExecute must show errMsg: for failures, and also for result, error and
	 * matched edit replies.
	 */
	boolean comErr;
	int pos, buttonlength;
	String mbrsep, demandAct, mtrReading, mtrReadingDt, readType;
	/**
	 * Static lists of account labels read when an UpdateAutoPayByType reply arrives; null or empty
	 * lists count as no change.
	 */
	public static ArrayList<String> rmvdActs, addedActs;
	/**
	 * Keys read here are method, mbrsep, payType, inputData, position and AccountList.
	 */
	HashMap<String, Object> inputData;
	UtilMethods util;
	ServiceConnection client;

	/**
	 * The dialog made here is replaced in onPreExecute, so only that later instance is shown or
	 * dismissed.
	 */
	public AutoPayServices(Context cntxt, HashMap<String, Object> inputData) {
		this.inputData = inputData;
		comErr = false;
		this.cntxt = cntxt;
		dialog = new ProgressDialog(this.cntxt);
		this.inputData = inputData;
		this.util = new UtilMethods();
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(cntxt);
		dialog.setTitle("Auto Pay");
		dialog.setMessage("Please wait...");
		// The data fetch runs without a visible dialog, and every other method shows the progress
		// dialog.
		if (inputData.get("method").equals("GetAutoPayDataByType"))
			;
		else
			dialog.show();
	}

	@Override
	protected String doInBackground(Integer... params) {
		strRes = null;
		try {
			// The action string is the method name appended to the tempuri namespace, so the map's
			// method must name a service operation.
			client = new ServiceConnection(Data.Account.Host,
					inputData.get("method").toString(),
					"http://tempuri.org/" + inputData.get("method").toString());

			if (inputData.get("method").equals("GetAutoPayDataByType")) {
				// The member number is the part of mbrsep before the first hyphen, e.g. "1234-01"
				// gives "1234"; the fetch sends it without encryption.
				String[] AcctNo = inputData.get("mbrsep").toString().split("-");
				client.AddParam("MemberNumber", AcctNo[0]);
				client.AddParam("AutoPayType", inputData.get("payType")
						.toString());
				client.AddParam("prePayFlag", "1");

				client.Execute();
			} else {
				// Update and delete calls send the caller's payload encrypted under the inputData
				// parameter instead of a member number.
				String inputStr = CryptingUtil.encrypt(inputData.get(
						"inputData").toString());
				client.AddParam("inputData", inputStr);
				client.AddParam("AutoPayType", inputData.get("payType")
						.toString());
				client.AddParam("prePayFlag", "1");
				client.Execute();
			}

		} catch (Exception e) {
			// Fall back to fetching the current auto-pay data when that was the request
			if (!inputData.get("method").equals("GetAutoPayDataByType")) {
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
			} else try {
				// The retry rebuilds the client with the fetch operation fixed and sends the same
				// three parameters a second time.
				client = new ServiceConnection(Data.Account.Host,
						"GetAutoPayDataByType",
						"http://tempuri.org/GetAutoPayDataByType");

				String[] AcctNo = inputData.get("mbrsep").toString().split("-");
				client.AddParam("MemberNumber", AcctNo[0]);
				client.AddParam("AutoPayType", inputData.get("payType")
						.toString());
				client.AddParam("prePayFlag", "1");
				client.Execute();
			} catch (Exception e1) {
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
			}
		}
		// comErr is still false here unless the request could not be sent. The client's error status then
		// decides whether the response is read.
		if (!comErr)
			if (!client.getErrorStatus()) {
				// Only the fetch reply is decrypted; if decryption throws, strRes keeps the raw
				// reply and parsing goes on with it.
				strRes = client.getResponse();
				if (inputData.get("method").equals("GetAutoPayDataByType")) {
					try {
						strRes = CryptingUtil.decrypt(strRes);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Tags are checked in the order result, error, edit, so a reply holding several is
				// handled by the first match; a reply with none leaves comErr false and no alert
				// is shown.
				if (strRes.contains("<result>")) {
					succesMsg = "";
					try {
						// If the node can't be read, succesMsg stays empty and any account lines
						// added below start with a newline.
						succesMsg = util.getTheNodeValue(strRes, "result");
					} catch (Exception e) {
					}
					// Only updates append account lines to the result; delete and other methods
					// show the result text as it is.
					if (inputData.get("method").equals("UpdateAutoPayByType"))
						genrtEditMsgForUpdtAndDel();
					else if (inputData.get("method").equals(
							"DeleteAutoPayByType"))
						errMsg = succesMsg;
					else
						errMsg = succesMsg;
					// Set on success too, so onPostExecute shows the message and, because the
					// reply has a result tag, offers the way back to account info.
					comErr = true;
				} else if (strRes.contains("<error>")) {
					try {
						errMsg = util.getTheNodeValue(strRes, "error");
						comErr = true;
					} catch (Exception e) {
						comErr = true;
						errMsg = "Communication failure with Server. Please try later.";
					}
				} else if (strRes.contains("<edit>")) {
					handleEditMsgs();

				}
			} else {
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
			}
		// The fetch reply is encrypted again before it is returned and left in the static strRes,
		// so both carry ciphertext for the caller.
		if (inputData.get("method").equals("GetAutoPayDataByType") && strRes != null) {
			try {
				strRes = CryptingUtil.encrypt(strRes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strRes;

	} // end of doInBackground.

	@Override
	protected void onPostExecute(String result) {

		// The dialog is showing only for non-fetch methods, hence the check before dismissing.
		if (this.dialog != null && this.dialog.isShowing()) {

			this.dialog.dismiss();
		}
		if (comErr) {
			AlertBoxes al = new AlertBoxes();
			// A result reply from an update or delete leads back to the account info screen once
			// the user confirms; every other message gets a plain alert.
			if (strRes != null && strRes.contains("<result>")
					&& !inputData.get("method").equals("GetAutoPayDataByType")) {

				// Large screens open AccountInfo_xlarge through an Intent handed to the OK/Cancel
				// alert; other screens swap the main content fragment when OK is tapped.
				if (Data.Account.xlargeScreen) {
					Intent i = new Intent(cntxt, AccountInfo_xlarge.class);
					i.putExtra("mbrsep", inputData.get("mbrsep").toString());
					// position must be numeric text or parseInt throws here on the UI thread.
					i.putExtra("position",
							Integer.parseInt(inputData.get("position")
									.toString()));
					i.putExtra("AccountList", inputData.get("AccountList")
							.toString());
					try {
						i.putExtra("AccountNo",
								inputData.get("mbrsep").toString().split("-")[0]);
					} catch (Exception e) {
					}
					al.alertUtilOKCancel(cntxt, errMsg, i, null, false);
				} else {
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							cntxt);
					alertbox.setMessage(errMsg);
					alertbox.setCancelable(false);
					alertbox.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Casts cntxt to FragmentActivity; the transaction and new
									// fragment are kept in MainActivity's static fields.
									FragmentManager fm = ((FragmentActivity) (cntxt))
											.getSupportFragmentManager();
									MainActivity.ft = fm.beginTransaction();
									MainActivity.fragment = new AccountInfo();
									Bundle bundle = new Bundle();
									bundle.putString("mbrsep", inputData.get(
											"mbrsep").toString());
									bundle.putInt("position", Integer
											.parseInt(inputData.get("position")
													.toString()));
									bundle.putString("AccountList", inputData
											.get("AccountList").toString());
									try {
										bundle.putString(
												"AccountNo",
												inputData.get("mbrsep")
														.toString().split("-")[0]);
									} catch (Exception e) {
									}
									MainActivity.fragment.setArguments(bundle);
									MainActivity.ft.replace(
											R.id.activity_main_content_fragment,
											MainActivity.fragment);
									MainActivity.ft.commit();
								}
							});
					alertbox.show();
				}

			} else
				al.alertUtil(cntxt, errMsg);
		}
	}

	/**
	 * Picks the text by which lists have entries: both changed, then exactly one added, several
	 * added, exactly one removed, several removed, and otherwise the bare result. Example:
	 * addedActs empty and rmvdActs holding "1001" gives the result text, a newline and "Your
	 * account 1001 has been removed from Auto-Pay."
	 */
	void genrtEditMsgForUpdtAndDel() {
		if (rmvdActs != null && rmvdActs.size() > 0 && addedActs != null
				&& addedActs.size() > 0)
			genEditWhnAddedAndRemvd();
		else if (addedActs != null && addedActs.size() == 1)
			errMsg = succesMsg + "\n" + "Your account "
					+ addedActs.get(0).toString() + " has been added to Auto-Pay.";
		else if (addedActs != null && addedActs.size() > 1)
			genEdtWhnAdded2OrMore();
		else if (rmvdActs != null && rmvdActs.size() == 1)
			errMsg = succesMsg + "\n" + "Your account "
					+ rmvdActs.get(0).toString()
					+ " has been removed from Auto-Pay.";
		else if (rmvdActs != null && rmvdActs.size() > 1)
			genEdtWhnRmvd2OrMore();
		else
			errMsg = succesMsg;

	}

	/**
	 * Joins each list with commas and no spaces, e.g. added "1001","1002" and removed "2001" give
	 * "Your accounts 1001,1002 have been added to Auto-Pay." then "Your account 2001 has been
	 * removed from Auto-Pay." The removed line is appended to errMsg, so the added line has to be
	 * built first.
	 */
	void genEditWhnAddedAndRemvd() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < addedActs.size(); i++) {
			if (i == 0)
				sb.append(addedActs.get(i).toString());
			else
				sb.append("," + addedActs.get(i).toString());
		}
		StringBuffer sb1 = new StringBuffer();
		for (int i = 0; i < rmvdActs.size(); i++) {
			if (i == 0)
				sb1.append(rmvdActs.get(i).toString());
			else
				sb1.append("," + rmvdActs.get(i).toString());
		}
		if (addedActs.size() == 1)
			errMsg = succesMsg + "\n" + "Your account " + sb.toString()
					+ " has been added to Auto-Pay.";
		else if (addedActs.size() > 1)
			errMsg = succesMsg + "\n" + "Your accounts " + sb.toString()
					+ " have been added to Auto-Pay.";
		if (rmvdActs.size() == 1)
			errMsg = errMsg + "\n" + "Your account " + sb1.toString()
					+ " has been removed from Auto-Pay.";
		else if (rmvdActs.size() > 1)
			errMsg = errMsg + "\n" + "Your accounts " + sb1.toString()
					+ " have been removed from Auto-Pay.";
	}

	/**
	 * Called only with two or more added accounts and no removed ones; builds the plural line from
	 * the comma-joined list.
	 */
	void genEdtWhnAdded2OrMore() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < addedActs.size(); i++) {
			if (i == 0)
				sb.append(addedActs.get(i).toString());
			else
				sb.append("," + addedActs.get(i).toString());
		}
		errMsg = succesMsg + "\n" + "Your accounts " + sb.toString()
				+ " have been added to Auto-Pay.";
	}

	void genEdtWhnRmvd2OrMore() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < rmvdActs.size(); i++) {
			if (i == 0)
				sb.append(rmvdActs.get(i).toString());
			else
				sb.append("," + rmvdActs.get(i).toString());
		}
		errMsg = succesMsg + "\n" + "Your accounts " + sb.toString()
				+ " have been removed from Auto-Pay.";
	}

	/**
	 * Tries the node names edit, message, fullMessage and data in that order, keeping the first
	 * that reads without throwing. As a last step it strips the data tags and reads message from
	 * what is left; if the reply has no "data" text at all, errMsg and comErr stay as they were
	 * and no alert follows.
	 */
	void handleEditMsgs() {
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
						try {
							if (strRes.contains("data")) {
								errMsg = strRes.replace("<data>", "");
								errMsg = errMsg.replace("</data>", "");
								errMsg = util.getTheNodeValue(errMsg,
										"message");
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
}
