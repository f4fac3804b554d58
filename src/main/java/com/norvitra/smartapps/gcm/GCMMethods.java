/*
 * Helpers for GCM registration. One keeps the application context in Data.Account.gcmCntxt and
 * starts GCMAsync; the other saves a registration id in the default SharedPreferences under
 * GcmIntentService.REGISTRATION_ID.
 */
package com.norvitra.smartapps.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norvitra.smartapps.Data;

public class GCMMethods {

	/**
	 * Starts the GCM registration in the background; the receivers store later ids through
	 * Data.Account.gcmCntxt.
	 */
	public static void registerInBackground(Context context) {
		// The application context is kept rather than the caller, so it stays usable after the
		// caller finishes.
		Data.Account.gcmCntxt = context.getApplicationContext();
		new GCMAsync(context).execute();
	}

	public static void storeRegistrationId(Context context, String regId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(GcmIntentService.REGISTRATION_ID, regId);
		editor.commit();
	}
}
