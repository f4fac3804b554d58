/*
 * Receives cloud messaging broadcasts, saves any registration ID they carry, and hands the intent
 * to GcmIntentService under a wake lock.
 */
package com.norvitra.smartapps.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.norvitra.smartapps.Data;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());

		Bundle bundle = intent.getExtras();
		// If the intent has no extras, keySet throws and the catch skips ahead to starting the
		// service, so the intent is still passed on.
		try {
			for (String key : bundle.keySet()) {
				if (key.equals("registration_id")) {
					String id = bundle.get(key).toString();
					// The ID is stored with the context kept in Data.Account.gcmCntxt, not with
					// the receiver's own context.
					GCMMethods.storeRegistrationId(
							Data.Account.gcmCntxt, id);
					Data.Account.registrationID = id;
					System.out.println(id);
					break;
				}
			}
		} catch (Exception e) {

		}
		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, (intent.setComponent(comp)));
		setResultCode(Activity.RESULT_OK);
	}
}
