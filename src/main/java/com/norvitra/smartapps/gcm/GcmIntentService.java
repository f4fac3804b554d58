/*
 * Handles each intent passed on by GcmBroadcastReceiver on a worker thread. It first scans the
 * extras for a registration ID, which it stores, or for an error, which schedules a retry
 * broadcast one minute later. It then branches on the message type. A send error only stores text
 * in the static message field, while a deleted-messages notice or a normal message opens
 * NotificationBar, or its xlarge variant, in a new task. Finally it releases the wake lock that
 * the receiver took.
 */
package com.norvitra.smartapps.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.NotificationBar;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.xlarge.NotificationBar_xlarge;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
	/**
	 * The ID is fixed, so each posted notification replaces the previous one instead of stacking.
	 */
	public static int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	/**
	 * Holds the text of the most recent message; it is static, so it outlives this service
	 * instance.
	 */
	public static String message = "";
	String TAG = "GCM";
	static String REGISTRATION_ID = "registration_id";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	// Put the message into a notification and post it.
	private void sendNotification(String msg) {
		// Tapping the notification opens NotificationBar, or NotificationBar_xlarge on extra-large
		// screens, with the text in the "msg" extra, and auto-cancel removes the notification once
		// it is tapped.
		try {
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			PendingIntent contentIntent = null;
			if (!Data.Account.xlargeScreen)
				contentIntent = PendingIntent.getActivity(this, 0, new Intent(
						this, NotificationBar.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("msg", msg), 0);
			else
				contentIntent = PendingIntent.getActivity(this, 0, new Intent(
						this, NotificationBar_xlarge.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("msg", msg), 0);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this)
					.setSmallIcon(R.drawable.icon)
					.setContentTitle(getString(R.string.app_name))
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
					.setContentText(msg);
			mBuilder.setAutoCancel(true);
			mBuilder.setContentIntent(contentIntent);
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		} catch (Exception e) {
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			Bundle extras = intent.getExtras();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			// The getMessageType() intent parameter must be the intent you
			// received
			// in your BroadcastReceiver.
			String messageType = gcm.getMessageType(intent);

			Bundle bundle = intent.getExtras();
			try {
				// Only the first matching key is handled, because a registration ID or an error
				// ends the scan.
				for (String key : bundle.keySet()) {
					if (key.equals("registration_id")) {
						String id = bundle.get(key).toString();
						GCMMethods.storeRegistrationId(
								Data.Account.gcmCntxt, id);
						Data.Account.registrationID = id;
						break;
					} else if (key.equals("error")) {
						// The alarm uses ELAPSED_REALTIME, which counts from boot and does not
						// wake the device, so it fires 60 seconds later or at the next wake after
						// that.
						long backoffTimeMs = 60000;
						try {
							Log.d(TAG, "Scheduling registration retry, backoff = "
									+ backoffTimeMs);
							// The retry is sent as a broadcast with the RETRY action instead of
							// calling register from here.
							Intent retryIntent = new Intent(
									"com.google.android.c2dm.intent.RETRY");

							PendingIntent retryPIntent = PendingIntent
									.getBroadcast(getApplicationContext(), 0,
											retryIntent, 0);

							AlarmManager am = (AlarmManager) getApplicationContext()
									.getSystemService(Context.ALARM_SERVICE);
							am.set(AlarmManager.ELAPSED_REALTIME,
									SystemClock.elapsedRealtime() + backoffTimeMs, retryPIntent);

							backoffTimeMs *= 2;
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Without extras none of the message branches run, but the wake lock is still released
			// below.
			if (extras != null) {
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
						.equals(messageType)) {
					// A send error only updates message, and no screen is opened.
					message = extras
							.getString(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR);
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)) {
					// Builds the text from the server's total_deleted value, so a value of 3 gives
					// "Deleted messages on server: 3", and passes it to the screen in the
					// "message" extra.
					message = "Deleted messages on server: "
							+ extras.getString("total_deleted");
					Log.i("C2DM", "Message received:    " + message);

					Intent notificationIntent = null;

					if (Data.Account.xlargeScreen)
						notificationIntent = new Intent(
								getApplicationContext(),
								NotificationBar_xlarge.class).putExtra(
								"message", message);
					else
						notificationIntent = new Intent(
								getApplicationContext(),
								NotificationBar.class).putExtra("message",
								message);

					// NEW_TASK is needed because the activity is started from a service context,
					// not from an activity.
					notificationIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(notificationIntent);

				} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {
					Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
					Log.i(TAG, "Received: " + extras.toString());

					try {
						// Reads gcmMessage and falls back to payload when that key is absent;
						// unlike the deleted branch, no extra is added to the intent, so the text
						// is kept only in the static message field.
						message = extras.getString("gcmMessage");
						if (message == null) {
							message = extras.getString("payload");
						}
					} catch (Exception e) {
						try {
							message = extras.getString("payload");
						} catch (Exception e1) {
						}
					}
					Log.i("C2DM", "Message received:    " + message);
					Intent notificationIntent = null;
					if (Data.Account.xlargeScreen)
						notificationIntent = new Intent(
								getApplicationContext(),
								NotificationBar_xlarge.class);
					else
						notificationIntent = new Intent(
								getApplicationContext(),
								NotificationBar.class);

					notificationIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(notificationIntent);
				}
			}
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
