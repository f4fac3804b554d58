/*
 * Works in AsyncTask steps. onPreExecute shows a non-cancellable dialog. doInBackground calls
 * GetArrangements for the member's mbrsep, turns each listItem into an ArrangementItem, and stores
 * the list in the ArrangementsPojo singleton. onPostExecute chooses between an alert and the
 * arrangements screen. doInBackground returns null on every path; strRes and comErr carry its
 * outcome to the UI thread. The input map must hold mbrsep, position, AccountList and AccountNo.
 */
package com.norvitra.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.norvitra.smartapps.Arrangements;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.pojo.ArrangementItem;
import com.norvitra.smartapps.pojo.ArrangementsPojo;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.Arrangements_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Background task that loads the member's arrangements into the shared ArrangementsPojo, and
 * then shows the arrangements screen.
 */
public class ArrangementsServices extends AsyncTask<String, String, String> {
	Context cntxt;
	ProgressDialog dialog;
	ServiceConnection client;
	/**
	 * Stays null when the call fails before a reply is read.
	 */
	public String strRes;
	private HashMap<String, Object> inputData;
	/**
	 * Set when an alert is shown instead of the screen.
	 */
	public boolean editShn = false;
	/**
	 * Replaced by the "Please try later" text when an exception occurs.
	 */
	String errMsg = "Communication failure with Server.";
	boolean comErr = false;

	public ArrangementsServices(Context cntxt, HashMap<String, Object> inputData) {
		this.cntxt = cntxt;
		this.dialog = new ProgressDialog(this.cntxt);
		this.inputData = inputData;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.setTitle("Arrangements");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			client = new ServiceConnection(Data.Account.Host, "GetArrangements",
					"http://tempuri.org/GetArrangements");
			// A missing mbrsep throws here; the exception is caught below and reported as a
			// communication error.
			client.AddParam("MemberSep", inputData.get("mbrsep").toString());
			client.Execute();
			// Returns before strRes is set, so onPostExecute takes the comErr branch.
			if (client.getErrorStatus()) {
				comErr = true;
				return null;
			}
			strRes = client.getResponse();
			// These replies are not parsed; onPostExecute recognises them from strRes.
			if (strRes.contains("<error>") || strRes.contains("<edit>"))
				return null;

			UtilMethods util = new UtilMethods();
			ArrayList<ArrangementItem> items = new ArrayList<ArrangementItem>();
			for (HashMap<String, String> row : util.parseListofTagsToArryLst("listItem", "listItems", strRes)) {
				ArrangementItem item = new ArrangementItem();
				try {
					// A missing or non-numeric arrangeNbr becomes 0.
					item.setArrangeNbr(Integer.parseInt(row.get("arrangeNbr")));
				} catch (Exception e) {
					item.setArrangeNbr(0);
				}
				// Missing fields become "" through text().
				item.setContinueDate(text(row, "continueDate"));
				item.setIdleCode(text(row, "idleCode"));
				item.setOriginalAmt(text(row, "originalAmt"));
				item.setPayAmt(text(row, "payAmt"));
				item.setArrangeBalance(text(row, "arrangeBalance"));
				item.setInstallment(text(row, "installment"));
				item.setDueDate(text(row, "dueDate"));
				item.setApplType(text(row, "applType"));
				items.add(item);
			}
			// Stored only after every row is built, so a failure midway leaves the singleton's
			// previous list in place.
			ArrangementsPojo.getArrangementsPojo(cntxt).setArrangementItems(items);
		} catch (Exception e) {
			e.printStackTrace();
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}
		return null;
	}

	private String text(HashMap<String, String> row, String key) {
		return row.get(key) != null ? row.get(key) : "";
	}

	@Override
	protected void onPostExecute(String result) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		try {
			AlertBoxes alert = new AlertBoxes();
			// Checked before comErr, so an error or edit reply shows its message rather than the
			// generic one.
			if (strRes != null && (strRes.contains("<error>") || strRes.contains("<edit>"))) {
				alert.alertUtil(cntxt, new UtilMethods().handleEditMsgs(strRes));
				editShn = true;
			} else if (comErr) {
				alert.alertUtil(cntxt, errMsg);
				editShn = true;
			} else if (Data.Account.xlargeScreen) {
				Intent i = new Intent(cntxt, Arrangements_xlarge.class);
				i.putExtra("mbrsep", inputData.get("mbrsep").toString());
				// position must be an integer string; otherwise the exception is caught below and
				// nothing is shown.
				i.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
				i.putExtra("AccountList", inputData.get("AccountList").toString());
				i.putExtra("AccountNo", inputData.get("AccountNo").toString());
				cntxt.startActivity(i);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("mbrsep", inputData.get("mbrsep").toString());
				bundle.putInt("position", Integer.parseInt(inputData.get("position").toString()));
				bundle.putString("AccountList", inputData.get("AccountList").toString());
				bundle.putString("AccountNo", inputData.get("AccountNo").toString());
				// From a quick link MainActivity is started anew and its launch() shows the
				// arrangements; from the menu the fragment replaces the current one.
				if (MainActivity.arrangementsFlag) {
					Intent intent = new Intent(cntxt, MainActivity.class);
					intent.putExtras(bundle);
					cntxt.startActivity(intent);
				} else {
					// The static fragment is set before arrangeMenu is called.
					MainActivity.fragment = new Arrangements();
					MainActivity.fragment.setArguments(bundle);
					MainActivity.arrangeMenu();
				}
			}
		} catch (Exception e) {
			// A missing input key or a bad position ends here. The dialog is already gone and
			// nothing else is shown.
			e.printStackTrace();
		}
	}
}
