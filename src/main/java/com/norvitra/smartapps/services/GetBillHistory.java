/*
 * Fetches bill history from the ViewBills service for one member separator and returns the raw
 * reply from doInBackground. On a transport error or an edit tag it sets comErr and errMsg.
 * onPostExecute only calls the superclass, so these fields and the returned string are the only
 * outputs.
 */
package com.norvitra.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.UtilMethods;

public class GetBillHistory extends AsyncTask<String, String, String> {

	ServiceConnection client;
	boolean comErr = false;
	Context cntxt;
	ProgressDialog dialog;
	String errMsg;
	UtilMethods util;

	String mbrsep;

	public GetBillHistory(String mbrsep) {
		this.mbrsep = mbrsep;
		util = new UtilMethods();
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {

		String result = null;
		client = new ServiceConnection(Data.Account.Host,
				"ViewBills", "http://tempuri.org/ViewBills");
		// Dashes are removed, so "123-456" is sent as "123456"; a null mbrsep would throw here,
		// outside the try.
		client.AddParam("mbrsep",mbrsep.replace("-", ""));
		try {
			client.Execute();
		} catch (Exception e) {
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}

		if (!comErr && !client.getErrorStatus()) {
			result = client.getResponse();
			// Only edit tags are checked, and the reply is still returned when errMsg is set.
			if (result.contains("<edit>")) {
				errMsg = util.handleEditMsgs(result);
				comErr = true;
			}
		}
		// Null when the request threw or reported an error status.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);

	}

	
}
