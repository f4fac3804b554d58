/*
 * Tablet screen for turning push alerts for this device on or off for one account. onCreate
 * gathers the account extras, the saved ProfileName and the device's ANDROID_ID, then starts a
 * DeviceTask with no flag so the screen first shows the server's current state. A click on the
 * checkbox picks a flag from the last status reply, asking for a device name first when a new
 * registration has no saved name. Each DeviceTask is followed by a fresh status fetch, and
 * showStatus redraws the box and its text. notificationData is written on the task's background
 * thread and read on the UI thread once onPostExecute runs.
 */
package com.norvitra.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.HashMap;

/**
 * Tablet twin of MyAlert: GetDeviceStatus tells whether this device is registered and enabled
 * for the account's alerts, and the box turns them on or off through RegisterSmartDevice (A
 * register, E enable, D disable).
 */
public class MyAlert_xlarge extends CountTimer {

	/**
	 * notificationData holds the raw GetDeviceStatus reply. It stays null until a fetch succeeds,
	 * so isRegistered and isEnabled both read false until then.
	 */
	String deviceId, setProfile, notificationData;
	CheckBox alertNotify;
	TextView alertStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_alert);

		// Records this screen's number in the shared Data.Account state.
		Data.Account.currentActivity = 9;

		try {
			// The wrapping handler logs the crash and then hands it to the default handler, so the
			// platform's normal crash handling still runs. It is set on the current thread only.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Alerts...", "Errror", e);
					if (defaultHandler != null)
						defaultHandler.uncaughtException(t, e);
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		// Without extras, these fields keep whatever values they already held.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
		}
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = app_Preferences.getString("prefLocations", null);
		// A saved location list is reused. Otherwise only the callGetLocation flag is raised.
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
		} else {
			Data.Account.callGetLocation = true;
		}
		setProfile = app_Preferences.getString("ProfileName", null);
		// The same ANDROID_ID value is sent to both services, as HardwareId and as hardwareid.
		deviceId = android.provider.Settings.System.getString(getContentResolver(),
				android.provider.Settings.System.ANDROID_ID);
		intntValues.put("hrdwrId", deviceId);

		((TextView) findViewById(R.id.accountname)).setText("Alerts");
		((TextView) findViewById(R.id.accountno)).setText(mbrsep);
		alertNotify = (CheckBox) findViewById(R.id.alertNotify);
		alertStatus = (TextView) findViewById(R.id.alertStatus);

		alertNotify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box's state after the click is the wanted state. Unchecking sends D only
				// when the device is registered and enabled; otherwise nothing is sent. Checking a
				// registered but disabled device sends E. Any other check goes to registration.
				if (!alertNotify.isChecked()) {
					if (isRegistered() && isEnabled())
						new DeviceTask("D").execute(0L);
				} else if (isRegistered() && !isEnabled()) {
					new DeviceTask("E").execute(0L);
				} else if (setProfile == null) {
					// The box stays unchecked while the name is asked for. showStatus checks it
					// again only if the later status reply says the device is registered and
					// enabled.
					alertNotify.setChecked(false);
					askDeviceName();
				} else {
					Data.Account.setProfileName = setProfile;
					new DeviceTask("A").execute(0L);
				}
			}
		});

		// A null flag skips RegisterSmartDevice and only fetches the status.
		new DeviceTask(null).execute(0L);
	}

	boolean isRegistered() {
		// This is a plain substring test on the XML reply, so the tag and its value must match
		// exactly, with no spaces.
		return notificationData != null && notificationData.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>");
	}

	boolean isEnabled() {
		return notificationData != null && notificationData.contains("<IsEnabled>1</IsEnabled>");
	}

	void showStatus() {
		// Example: a reply with IsDeviceRegistered Yes and IsEnabled 0 leaves the box unchecked
		// and shows the "disabled" text. A null reply clears the text.
		alertNotify.setChecked(isRegistered() && isEnabled());
		if (notificationData == null)
			alertStatus.setText("");
		else if (!isRegistered())
			alertStatus.setText("This device is not registered for alerts.");
		else if (isEnabled())
			alertStatus.setText("Alerts are enabled on this device.");
		else
			alertStatus.setText("Alerts are disabled on this device.");
	}

	/**
	 * A new registration needs the device name (1 to 20 characters), saved as ProfileName.
	 */
	void askDeviceName() {
		final Dialog devcNamedialog = new Dialog(this);
		devcNamedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		devcNamedialog.setContentView(R.layout.devicename);
		final EditText devNameInpt = (EditText) devcNamedialog.findViewById(R.id.devnametxt);
		Button devOk = (Button) devcNamedialog.findViewById(R.id.devOk);
		Button devCancl = (Button) devcNamedialog.findViewById(R.id.devCancel);

		devOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed first, so an all-space entry counts as empty, and "  Tab  "
				// is saved as "Tab".
				String value = devNameInpt.getText().toString().trim();
				if (value.length() <= 0) {
					showMessage("The Device Name should not be empty.");
				} else if (value.length() > 20) {
					showMessage("The Device Name should not be greater than 20 characters.");
				} else {
					Data.Account.setProfileName = value;
					setProfile = value;
					// Saving ProfileName lets later registrations skip this dialog. commit writes
					// synchronously.
					SharedPreferences.Editor editor = app_Preferences.edit();
					editor.putString("ProfileName", value);
					editor.commit();
					devcNamedialog.dismiss();
					new DeviceTask("A").execute(0L);
				}
			}
		});
		devCancl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				devcNamedialog.dismiss();
			}
		});
		devcNamedialog.show();
	}

	void showMessage(String msg) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setCancelable(false);
		alertbox.setMessage(msg);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		alertbox.show();
	}

	/**
	 * With a FlagOption it first calls RegisterSmartDevice; it always fetches GetDeviceStatus
	 * afterwards, so the box follows the server.
	 */
	class DeviceTask extends AsyncTask<Long, Integer, Integer> {

		/**
		 * message is shown after the task ends. client always holds the latest connection, and
		 * onPostExecute checks its network status.
		 */
		String flagOption, message;
		ServiceConnection client;
		ProgressDialog dialog = new ProgressDialog(MyAlert_xlarge.this);

		DeviceTask(String flagOption) {
			this.flagOption = flagOption;
		}

		@Override
		protected void onPreExecute() {
			if (flagOption != null) {
				dialog.setTitle("Registration");
				dialog.setMessage("On Processing.. Please wait...");
			} else {
				dialog.setTitle("Alerts");
				dialog.setMessage("Please wait...");
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... params) {
			// Dashes are stripped from mbrsep, so "12-34" is sent as "1234". pushNotifyType is
			// sent only when a registration id exists.
			if (flagOption != null) {
				try {
					client = new ServiceConnection(Data.Account.Host, "RegisterSmartDevice", "http://tempuri.org/RegisterSmartDevice");
					client.AddParam("Membersep", mbrsep.replace("-", ""));
					client.AddParam("Manufacture", Build.MANUFACTURER);
					client.AddParam("Modelname", Build.MODEL);
					client.AddParam("Osname", "ANDROID");
					client.AddParam("HardwareId", deviceId);
					client.AddParam("Notifyid", Data.Account.registrationID);
					client.AddParam("Osversion", Build.VERSION.RELEASE);
					client.AddParam("Profilename", Data.Account.setProfileName);
					if (Data.Account.registrationID != null)
						client.AddParam("pushNotifyType", "GCM");
					client.AddParam("FlagOption", flagOption);
					client.AddParam("AppVersion", Data.Account.appVersion);
					client.Execute();
					if (!client.getErrorStatus()) {
						String strRes = client.getResponse();
						// D and E take any reply without an error as success. An A reply is
						// matched on two known texts, then the "edit" node, then the "message"
						// node, and otherwise falls back to "NOT Registered."
						if (flagOption.equals("D"))
							message = "Disabled Successfully.";
						else if (flagOption.equals("E"))
							message = "Enabled Successfully.";
						else if (strRes.contains("Successfully Registered"))
							message = "Successfully Registered.";
						else if (strRes.contains("same device profilename with the membersep already exist"))
							message = "Same device profile name with the membersp already exist.";
						else if (!strRes.contains("<edit>"))
							message = "NOT Registered.";
						else {
							UtilMethods util = new UtilMethods();
							try {
								message = util.getTheNodeValue(strRes, "edit");
							} catch (Exception ex) {
								try {
									message = util.getTheNodeValue(strRes, "message");
								} catch (Exception e) {
									message = "NOT Registered.";
								}
							}
						}
					}
				} catch (Exception e) {
					message = "Communication failure with Server. Please try later.";
				}
				// A network failure on the register call returns before the status fetch, and
				// onPostExecute shows the network alert instead.
				if (client != null && client.getNetworkStatus())
					return 0;
			}
			try {
				client = new ServiceConnection(Data.Account.Host, "GetDeviceStatus", "http://tempuri.org/GetDeviceStatus");
				client.AddParam("membersep", mbrsep.replace("-", ""));
				client.AddParam("hardwareid", deviceId);
				client.Execute();
				if (!client.getErrorStatus())
					notificationData = client.getResponse();
			} catch (Exception e) {
				// On a failed status fetch, a message already set by the register step is kept.
				if (message == null)
					message = "Communication failure with Server. Please try later.";
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog.isShowing())
				dialog.dismiss();
			// If the activity is finishing, no dialog is shown.
			if (isFinishing())
				return;
			if (client != null && client.getNetworkStatus()) {
				new AlertBoxes().ntwrkFlrAlert(MyAlert_xlarge.this);
				return;
			}
			// The status is redrawn before the result message pops up, so the box already matches
			// the server's state.
			showStatus();
			if (message != null)
				showMessage(message);
		}
	}
}
