/*
 * Shows, and changes, whether this device gets alerts for one member separator. Each DeviceTask
 * runs behind a progress dialog that cannot be dismissed. With a flag it first sends a
 * registration request, then it fetches the device status into notificationData. isRegistered,
 * isEnabled and showStatus read that status to set the check box and the status line. The check
 * box listener picks the request from the state the box has just been switched to, and asks for a
 * device name first when none is saved.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

/**
 * The account's alerts on this device: GetDeviceStatus tells whether the device is registered
 * and enabled, and the box turns them on or off through RegisterSmartDevice (A register, E
 * enable, D disable), as AccountInfo's notification box does.
 */
public class MyAlert extends Fragment {

	/**
	 * notificationData holds the raw status response text; it stays null until a status fetch
	 * succeeds.
	 */
	String mbrsep, deviceId, setProfile, notificationData;
	SharedPreferences app_Preferences;
	CheckBox alertNotify;
	TextView alertStatus;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.my_alert, container, false);

		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;

		Data.Account.currentActivity = Data.Account.SCREEN_MY_ALERTS;

		try {
			// Logs crashes on this thread, then passes them to the handler that was the default
			// when the view was built.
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

		// Opened from the left menu there are no arguments; the open account is then used.
		Bundle extras = getArguments();
		if (extras != null)
			mbrsep = extras.getString("mbrsep");
		// Also covers arguments that have no "mbrsep" entry.
		if (mbrsep == null)
			mbrsep = Data.Account.membersep;

		app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		setProfile = app_Preferences.getString("ProfileName", null);
		// The Android ID identifies this device to the server as HardwareId and hardwareid.
		deviceId = android.provider.Settings.System.getString(getActivity().getContentResolver(),
				android.provider.Settings.System.ANDROID_ID);

		((TextView) view.findViewById(R.id.accountname)).setText("Alerts");
		((TextView) view.findViewById(R.id.accountno)).setText(mbrsep);
		alertNotify = (CheckBox) view.findViewById(R.id.alertNotify);
		alertStatus = (TextView) view.findViewById(R.id.alertStatus);

		alertNotify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click has already toggled the box, so its new state is the request.
				// Unchecking disables only a device that is registered and enabled; in any other
				// state nothing is sent and the box just stays unchecked.
				if (!alertNotify.isChecked()) {
					if (isRegistered() && isEnabled())
						new DeviceTask("D").execute(0L);
				} else if (isRegistered() && !isEnabled()) {
					// Checking a registered but disabled device re-enables it.
					new DeviceTask("E").execute(0L);
				} else if (setProfile == null) {
					// Reached when the device is not registered and no name is saved, since
					// showStatus keeps the box checked only when the device is registered and
					// enabled. The box stays unchecked until a successful registration and the
					// next status fetch check it.
					alertNotify.setChecked(false);
					askDeviceName();
				} else {
					// doInBackground sends Data.Account.setProfileName as Profilename, so the
					// saved name is copied there before the task starts.
					Data.Account.setProfileName = setProfile;
					new DeviceTask("A").execute(0L);
				}
			}
		});

		// This first run fetches status only, and its dialog blocks the box until notificationData
		// is known.
		new DeviceTask(null).execute(0L);
		return view;
	}

	boolean isRegistered() {
		// A plain substring test on the response text; a null response reads as not registered,
		// and the same holds for isEnabled.
		return notificationData != null && notificationData.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>");
	}

	boolean isEnabled() {
		return notificationData != null && notificationData.contains("<IsEnabled>1</IsEnabled>");
	}

	void showStatus() {
		// Checked only when both hold, so a registered but disabled device shows unchecked.
		alertNotify.setChecked(isRegistered() && isEnabled());
		// Empty status while no response has been received.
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
		final Dialog devcNamedialog = new Dialog(getActivity());
		devcNamedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		devcNamedialog.setContentView(R.layout.devicename);
		final EditText devNameInpt = (EditText) devcNamedialog.findViewById(R.id.devnametxt);
		Button devOk = (Button) devcNamedialog.findViewById(R.id.devOk);
		Button devCancl = (Button) devcNamedialog.findViewById(R.id.devCancel);

		devOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is trimmed first, so a name of only spaces counts as empty; 1 to 20
				// characters pass. After an error message the dialog stays open for another try.
				String value = devNameInpt.getText().toString().trim();
				if (value.length() <= 0) {
					showMessage("The Device Name should not be empty.");
				} else if (value.length() > 20) {
					showMessage("The Device Name should not be greater than 20 characters.");
				} else {
					Data.Account.setProfileName = value;
					setProfile = value;
					SharedPreferences.Editor editor = app_Preferences.edit();
					editor.putString("ProfileName", value);
					// Saved so that later visits to this screen skip the dialog; setProfile above
					// does the same for this visit.
					editor.commit();
					devcNamedialog.dismiss();
					new DeviceTask("A").execute(0L);
				}
			}
		});
		devCancl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling leaves the box unchecked and sends nothing.
				devcNamedialog.dismiss();
			}
		});
		devcNamedialog.show();
	}

	void showMessage(String msg) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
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

		String flagOption, message;
		ServiceConnection client;
		/**
		 * Created along with the task, so the task must be built while the fragment is attached to
		 * an activity.
		 */
		ProgressDialog dialog = new ProgressDialog(getActivity());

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
			// A null flagOption means a status-only fetch.
			if (flagOption != null) {
				try {
					client = new ServiceConnection(Data.Account.Host, "RegisterSmartDevice", "http://tempuri.org/RegisterSmartDevice");
					// Dashes are stripped, so "12-34" is sent as "1234".
					client.AddParam("Membersep", mbrsep.replace("-", ""));
					client.AddParam("Manufacture", Build.MANUFACTURER);
					client.AddParam("Modelname", Build.MODEL);
					client.AddParam("Osname", "ANDROID");
					client.AddParam("HardwareId", deviceId);
					client.AddParam("Notifyid", Data.Account.registrationID);
					client.AddParam("Osversion", Build.VERSION.RELEASE);
					client.AddParam("Profilename", Data.Account.setProfileName);
					// The push type is sent only when a registration ID exists.
					if (Data.Account.registrationID != null)
						client.AddParam("pushNotifyType", "GCM");
					client.AddParam("FlagOption", flagOption);
					client.AddParam("AppVersion", Data.Account.appVersion);
					client.Execute();
					// If the call reports an error, message stays null and only the status is
					// shown afterwards.
					if (!client.getErrorStatus()) {
						String strRes = client.getResponse();
						// For D and E any response without an error counts as success. For A the
						// response text picks the message in this order. An unrecognised reply
						// with an edit node shows that node's text, else its message node's text,
						// else "NOT Registered."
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
					// A failure while building or sending the request also ends here.
					message = "Communication failure with Server. Please try later.";
				}
				// When getNetworkStatus is true, which onPostExecute answers with the network
				// failure alert, the status fetch is skipped.
				if (client != null && client.getNetworkStatus())
					return 0;
			}
			try {
				// client now refers to the status call, so onPostExecute checks that call's
				// network state.
				client = new ServiceConnection(Data.Account.Host, "GetDeviceStatus", "http://tempuri.org/GetDeviceStatus");
				client.AddParam("membersep", mbrsep.replace("-", ""));
				client.AddParam("hardwareid", deviceId);
				client.Execute();
				// On an error the previous notificationData is kept, so the box keeps its last
				// known state.
				if (!client.getErrorStatus())
					notificationData = client.getResponse();
			} catch (Exception e) {
				// A message from the registration step is not overwritten.
				if (message == null)
					message = "Communication failure with Server. Please try later.";
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Dismissed before the isAdded check, so the dialog is removed even when the fragment
			// has left its activity.
			if (dialog.isShowing())
				dialog.dismiss();
			// Once detached, the views and getActivity can no longer be used, so the result is
			// dropped.
			if (!isAdded())
				return;
			// A network failure shows only the network alert; neither the status nor the message
			// is updated.
			if (client != null && client.getNetworkStatus()) {
				new AlertBoxes().ntwrkFlrAlert(getActivity());
				return;
			}
			showStatus();
			if (message != null)
				showMessage(message);
		}
	}
}
