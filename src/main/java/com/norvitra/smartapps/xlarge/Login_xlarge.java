/*
 * Signs a user in on the tablet layout. onCreate restores a remembered user ID, starts push
 * registration when no registration ID exists, shows the update and pre-login messages once per
 * start, and wires the login button and the three links. A valid login click starts a LoginTask,
 * which sends AuthenticateNew off the UI thread and sorts the reply into flags and an error text.
 * Its onPostExecute then takes one outcome in a fixed order: network failure, version mismatch,
 * inactive user, error alert, or success. Success fills the shared Data.Account and MainActivity
 * fields, saves the remember choice and opens the next screen.
 */
package com.norvitra.smartapps.xlarge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.smartapps.ContinuePage;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.ForgotPassword;
import com.norvitra.smartapps.InactiveUser;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.ResendActivationEmail;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.gcm.GCMMethods;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.MenuBgrdColor;
import com.norvitra.smartapps.util.UtilMethods;

/**
 * Tablet sign-in: checks the member number or user ID and password with AuthenticateNew, keeps
 * them in Data.Account for the later AuthenticateService calls and opens AccList_xlarge (the
 * settings' change-password dialog when the reply forces a new password; InactiveUser for a user
 * ID not yet activated).
 */
public class Login_xlarge extends Activity {

	EditText userIdVal, passwordVal;
	CheckBox remember;
	SharedPreferences app_Preferences;
	AlertBoxes alBoxes = new AlertBoxes();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_xlarge);
		// Keeps the soft keyboard closed when the screen opens, even though the user ID field can
		// take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Marks in the shared account state that the tablet screens are in use.
		Data.Account.xlargeScreen = true;
		try {
			// The previous default handler is captured before the per-thread handler replaces
			// dispatch, so a crash is logged and then still reaches the normal handling instead of
			// being swallowed.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Login...", "Errror", e);
					if (defaultHandler != null)
						defaultHandler.uncaughtException(t, e);
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		userIdVal = (EditText) findViewById(R.id.loginUserId);
		passwordVal = (EditText) findViewById(R.id.loginPassword);
		remember = (CheckBox) findViewById(R.id.loginRemember);
		Button login = (Button) findViewById(R.id.loginButton);
		TextView forgotPwd = (TextView) findViewById(R.id.loginForgotPwd);
		TextView newUser = (TextView) findViewById(R.id.loginNewUser);
		TextView resend = (TextView) findViewById(R.id.loginResend);

		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Only the user ID is remembered; the password field always starts empty.
		if (app_Preferences.getBoolean("prefRemember", false)) {
			remember.setChecked(true);
			userIdVal.setText(app_Preferences.getString("prefUserId", ""));
		}

		// With no registration ID yet, the login can still run: notifyid is then sent as null and
		// pushNotifyType is left out.
		if (Data.Account.registrationID == null)
			GCMMethods.registerInBackground(this);

		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The user ID is trimmed but the password is not, so leading or trailing spaces
				// count as part of the password.
				String userId = userIdVal.getText().toString().trim();
				String pwd = passwordVal.getText().toString();
				if (userId.length() <= 0) {
					alBoxes.alertUtil(Login_xlarge.this, "Acct No/User ID: The required field is empty.");
					userIdVal.requestFocus();
				} else if (pwd.length() <= 0) {
					alBoxes.alertUtil(Login_xlarge.this, "Password: The required field is empty.");
					passwordVal.requestFocus();
				} else {
					// A new task is created for each click because an AsyncTask instance can run
					// only once; the 0L argument is not read.
					new LoginTask(userId, pwd).execute(0L);
				}
			}
		});
		forgotPwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Login_xlarge.this, ForgotPassword.class));
			}
		});
		newUser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Login_xlarge.this, ContinuePage.class));
			}
		});
		resend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Login_xlarge.this, ResendActivationEmail.class));
			}
		});

		// Splash leaves 0 here, so the update and pre-login messages show once per start.
		if (Data.Account.currentActivity == 0) {
			alBoxes.forceUpdtMsg(this);
			showPreLoginAlert();
		}
		// Any value other than 0 stops the two messages from showing again when this screen is
		// created later.
		Data.Account.currentActivity = 1;
	}

	/**
	 * AppSettings[0][16] containing "1" shows the message in [0][17]; [0][18] "OkCancel" lets OK
	 * open the URL in [0][19], "OK" only dismisses.
	 */
	void showPreLoginAlert() {
		try {
			// The whole check sits in a try, so missing AppSettings rows or entries simply show no
			// dialog; the test is a substring match on entry 16.
			if (Data.Account.AppSettings[0][16].contains("1")) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setTitle(getString(R.string.app_name));
				alertbox.setMessage(Data.Account.AppSettings[0][17]);
				alertbox.setCancelable(false);
				if (Data.Account.AppSettings[0][18].equalsIgnoreCase("OkCancel")) {
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Data.Account.AppSettings[0][19])));
						}
					});
					alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				} else {
					alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}
				alertbox.show();
			}
		} catch (Exception e) {
		}
	}

	/** Same menu as Splash: only the host settings item, and only when hostSetsVisble. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Before Android 3.0 the older menu resource is used and its background is recoloured.
		if (Data.Account.osVersion < 3.0) {
			inflater.inflate(R.menu.menu, menu);
			MenuBgrdColor mnBgr = new MenuBgrdColor();
			mnBgr.setMenuBackground(this);
		} else
			inflater.inflate(R.menu.menu_large, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only the item at position 6 of the inflated menu can be shown, so reordering the menu
		// resources changes which item appears.
		for (int i = 0; i < menu.size(); i++)
			menu.getItem(i).setVisible(i == 6 && Data.Account.hostSetsVisble);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.settings)
			startActivity(new Intent(this, MenuHostSettings_xlarge.class));
		return true;
	}

	/** Sends AuthenticateNew with the typed credentials; only a true isAuthenticated goes on. */
	private class LoginTask extends AsyncTask<Long, Integer, Integer> {
		/**
		 * err stays null on success; every failure path sets it, which onPostExecute uses to tell
		 * the two apart.
		 */
		String userId, pwd, encPwd, strRes, err;
		/**
		 * These flags are written in doInBackground and read only in onPostExecute on the UI
		 * thread.
		 */
		boolean version = false, inactive = false, forceChg = false;
		ServiceConnection client = null;
		ProgressDialog dialog = new ProgressDialog(Login_xlarge.this);

		LoginTask(String userId, String pwd) {
			this.userId = userId;
			this.pwd = pwd;
		}

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Login");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... params) {
			try {
				// If building or executing the request throws, err is set and the task returns
				// early; client is still null only when the constructor itself failed.
				client = new ServiceConnection(Data.Account.Host, "AuthenticateNew", "http://tempuri.org/AuthenticateNew");
				client.AddParam("MemberNumber", userId);
				client.AddParam("Password", pwd);
				client.AddParam("notifyid", Data.Account.registrationID);
				client.AddParam("osversion", Build.VERSION.RELEASE);
				if (Data.Account.registrationID != null)
					client.AddParam("pushNotifyType", "GCM");
				client.Execute();
			} catch (Exception e) {
				err = "Communication failure with Server. Please try later.";
				return 0;
			}
			if (client.getErrorStatus()) {
				err = "Communication failure with Server. Please try later.";
				return 0;
			}
			strRes = client.getResponse();
			UtilMethods util = new UtilMethods();
			// Checks run by substring in this order, so a version error wins over everything, and
			// a reply with isAuthenticated true is never read as an error.
			if (strRes.contains("<data><error>Version Incompatibility</error></data>")) {
				version = true;
			} else if (strRes.contains("<isAuthenticated>true</isAuthenticated>")) {
				try {
					// If encryption or reading the reply's nodes throws, err is set and the login
					// fails even though the service accepted it.
					encPwd = CryptingUtil.encrypt(pwd);
					forceChg = strRes.contains("<forceChangePwd>true</forceChangePwd>");
					Data.Account.membernumber = util.getTheNodeValue(strRes, "mbrnbr");
					// As AuthenticateService: a blank or missing user name is kept as null.
					String uName = strRes.contains("<UserName>") ? util.getTheNodeValue(strRes, "UserName") : "";
					Data.Account.accDtls.setUserName(uName.isEmpty() ? null : uName);
				} catch (Exception e) {
					err = "Communication failure with Server. Please try later.";
				}
			} else if (strRes.contains("Invalid Account Number and/or Password.")) {
				// This branch shows a fixed message in place of the server's text.
				err = "Invalid Account Number or/and Password.";
			} else if (strRes.contains("<error>")) {
				try {
					err = util.getTheNodeValue(strRes, "error");
				} catch (Exception e) {
					err = "Authentication Failed";
				}
			} else if (strRes.contains("<edit>")) {
				try {
					err = util.getTheNodeValue(strRes, "edit");
				} catch (Exception e) {
					err = "Authentication Failed";
				}
			} else {
				err = "Authentication Failed";
			}
			// Example: an error node whose text says the user ID has not been activated sets err
			// and inactive, so onPostExecute opens InactiveUser instead of showing the alert.
			inactive = err != null && strRes.contains("has not been activated");
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog.isShowing())
				dialog.dismiss();
			// The network check comes first, so a connection failure shows the network alert even
			// if an error text was also set.
			if (client != null && client.getNetworkStatus()) {
				alBoxes.ntwrkFlrAlert(Login_xlarge.this);
			} else if (version) {
				alBoxes.alertMessage2(Login_xlarge.this);
			} else if (inactive) {
				startActivity(new Intent(Login_xlarge.this, InactiveUser.class));
			} else if (err != null) {
				alBoxes.alertUtil(Login_xlarge.this, err);
			} else {
				// Success stores the user ID under several shared names read by later screens; the
				// password is kept only in its encrypted form.
				Data.Account.Soapmembernumber = userId;
				Data.Account.accNo = userId;
				Data.Account.password = encPwd;
				Data.Account.fromLogin = true;
				Data.Account.fromLogin1 = false;
				Data.Account.showOutage = true;
				Data.Account.accL = strRes;
				MainActivity.accL = strRes;
				MainActivity.accno = userId;

				SharedPreferences.Editor editor = app_Preferences.edit();
				editor.putBoolean("prefRemember", remember.isChecked());
				// An unchecked box writes null, which clears the previously remembered ID.
				editor.putString("prefUserId", remember.isChecked() ? userId : null);
				editor.commit();
				// Clears the typed password so it is gone when the user comes back to this screen.
				passwordVal.setText("");

				// A password the service forces to change opens the change dialog of the settings first.
				Data.Account.forceChangePwd = forceChg;
				Intent i = new Intent(Login_xlarge.this, forceChg ? MenuSettings_xlarge.class : AccList_xlarge.class);
				i.putExtra("AccountList", strRes);
				i.putExtra("AccountNo", userId);
				startActivity(i);
			}
		}
	}
}
