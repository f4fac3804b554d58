/*
 * Registers the device for cloud messaging on a background thread and saves the returned ID
 * through GCMMethods and in Data.Account. If registration fails, onPostExecute launches a fresh
 * task to try again.
 */
package com.norvitra.smartapps.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.norvitra.smartapps.Data;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMAsync extends AsyncTask<String, String, String> {
	String msg;
	Context context;
	/**
	 * Static, so all instances in the process share one retry count; with the check in
	 * onPostExecute, a retry is started while it is 0 through 10.
	 */
	static int regCount = 0;
	boolean regFailed = false;

	GCMAsync(Context context) {
		this.context = context;
		regFailed = false;
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			// The shared client is created once and reused by later registrations.
			if (Data.Account.gcm == null) {
				Data.Account.gcm = GoogleCloudMessaging.getInstance(context);
			}
			String regid = Data.Account.gcm.register(Data.Account.SENDER_ID);
			msg = "Device registered, registration ID=" + regid;

			GCMMethods.storeRegistrationId(context, regid);
			Data.Account.registrationID = regid;
		} catch (Exception ex) {
			msg = "Error :" + ex.getMessage();
			regFailed = true;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// Retry a failed registration a limited number of times
		if (regFailed && regCount <= 10) {
			try {
				regCount = regCount + 1;
				(new GCMAsync(context)).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
