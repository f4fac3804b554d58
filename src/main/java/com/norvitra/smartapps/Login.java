/*
 * Login screen fragment. Tapping login checks both fields, puts the user ID and encrypted password
 * into Data.Account, and starts taskDoSomething. That task extends AuthenticateService and sorts
 * the reply into flags read on the UI thread. A good login saves the remember-me choice and starts
 * AcctListActvity with the raw reply. The other links only start their own activities.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.gcm.GCMMethods;
import com.norvitra.smartapps.services.AuthenticateService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.HashMap;

/**
 * Phone sign-in, hosted by AcctListActvity while fromLogin1 is set. AuthenticateNew (through
 * AuthenticateService) checks the member number or user ID and password and fills the account
 * rows; the account list then opens, or ChangePassword when the reply forces a new password.
 */
public class Login extends Fragment {
	/**
	 * Set when the next AcctListActvity start must show ChangePassword instead of the account
	 * list; ChangePassword and the account-list paths clear it.
	 */
	public static boolean chgStats = false;
	View layout_view;
	EditText userIdVal, passwordVal;
	CheckBox remember;
	SharedPreferences app_Preferences;
	String userId;
	AlertBoxes alBoxes = new AlertBoxes();

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adjust-pan moves the window up rather than resizing it, so the keyboard does not squeeze
		// the fields.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			// A missing action bar, or any other failure here, is swallowed so the screen still
			// opens.
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		layout_view = layoutInflater.inflate(R.layout.login, container, false);

		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		try {
			// Wraps the previous default handler so a crash on this thread is logged first and
			// then handled as before.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Login...", "Errror", e);
					if (defaultHandler != null) {
						defaultHandler.uncaughtException(t, e);
					}
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		// Splash leaves 0 here, so the pre-login message shows once per start, not on every
		// return to this screen.
		if (Data.Account.currentActivity == 0) {
			alBoxes.forceUpdtMsg(getActivity());
			showPreLoginAlert();
		}
		Data.Account.currentActivity = 1;

		userIdVal = (EditText) layout_view.findViewById(R.id.loginUserId);
		passwordVal = (EditText) layout_view.findViewById(R.id.loginPassword);
		remember = (CheckBox) layout_view.findViewById(R.id.loginRemember);
		Button login = (Button) layout_view.findViewById(R.id.loginButton);
		TextView forgotPwd = (TextView) layout_view.findViewById(R.id.loginForgotPwd);
		TextView newUser = (TextView) layout_view.findViewById(R.id.loginNewUser);
		TextView resend = (TextView) layout_view.findViewById(R.id.loginResend);
		TextView hostSets = (TextView) layout_view.findViewById(R.id.loginHostSettings);

		// Only the user ID is remembered; the password field always starts empty.
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (app_Preferences.getBoolean("prefRemember", false)) {
			remember.setChecked(true);
			userIdVal.setText(app_Preferences.getString("prefUserId", ""));
		}

		if (Data.Account.hostSetsVisble) {
			hostSets.setVisibility(View.VISIBLE);
		}

		// GCM registration is requested whenever no registration ID is held yet.
		if (Data.Account.registrationID == null)
			GCMMethods.registerInBackground(getActivity());

		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				userId = userIdVal.getText().toString().trim();
				String pwd = passwordVal.getText().toString();
				// The user ID is trimmed but the password is not. The first empty field gets the
				// alert and the focus.
				if (userId.length() <= 0) {
					alBoxes.alertUtil(getActivity(), "Acct No/User ID: The required field is empty.");
					userIdVal.requestFocus();
				} else if (pwd.length() <= 0) {
					alBoxes.alertUtil(getActivity(), "Password: The required field is empty.");
					passwordVal.requestFocus();
				} else {
					// AuthenticateService sends these; fromLogin makes it keep the rows in
					// accountListData.
					Data.Account.Soapmembernumber = userId;
					Data.Account.accNo = userId;
					try {
						Data.Account.password = CryptingUtil.encrypt(pwd);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Data.Account.fromLogin = true;
					// These values go to the AuthenticateService constructor along with the
					// activity.
					HashMap<String, Object> intntValues = new HashMap<String, Object>();
					intntValues.put("navigateAcctInfo", false);
					intntValues.put("screen", "Login");
					new taskDoSomething(getActivity(), intntValues).execute();
				}
			}
		});
		forgotPwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ForgotPassword.class));
			}
		});
		newUser.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ContinuePage.class));
			}
		});
		resend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ResendActivationEmail.class));
			}
		});
		hostSets.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MenuHostSettings.class));
			}
		});

		return layout_view;
	}

	/**
	 * AppSettings[0][16] containing "1" shows the message in [0][17]; with [0][18] "OkCancel" OK
	 * opens the URL in [0][19], otherwise OK only closes it.
	 */
	void showPreLoginAlert() {
		// Any exception here, such as AppSettings not yet filled, is printed and no alert is
		// shown.
		try {
			if (Data.Account.AppSettings[0][16].contains("1")) {
				AlertDialog.Builder preLoginAlert = new AlertDialog.Builder(getActivity());
				preLoginAlert.setTitle(getString(R.string.app_name));
				preLoginAlert.setMessage(Data.Account.AppSettings[0][17]);
				preLoginAlert.setCancelable(false);
				if (Data.Account.AppSettings[0][18].equalsIgnoreCase("OkCancel")) {
					preLoginAlert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Data.Account.AppSettings[0][19])));
						}
					});
					preLoginAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				} else {
					preLoginAlert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}
				preLoginAlert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs AuthenticateNew through AuthenticateService. Its own messages (error, edit, network)
	 * are shown by the service; a refused login, an incompatible version, a user ID not yet
	 * activated and a good login are handled here, so the user stays on this screen unless the
	 * login succeeds.
	 */
	private class taskDoSomething extends AuthenticateService {
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		/**
		 * Set on the worker thread and read in onPostExecute, which acts on only one of them,
		 * checked in the order loggedIn, inactive, version, err.
		 */
		boolean loggedIn = false, inactive = false, forceChg = false, version = false;
		String err = null, res = null;

		public taskDoSomething(Context cntxt, HashMap<String, Object> values) {
			super(cntxt, values);
		}

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Login");
			dialog.setMessage("Please wait...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... args) {
			// Cleared so that only this call's reply and rows are judged below.
			AuthenticateService.strRes = null;
			Data.Account.accountname = null;
			super.doInBackground(args);
			res = AuthenticateService.strRes;
			// A null reply leaves every flag false, so onPostExecute falls through to the
			// service's own handling.
			if (res == null) {
				return 0;
			}
			// For error and edit replies, err stays null. Unless the reply is an inactive-user or
			// version reply, the service shows its own message.
			if (res.contains("<error>") || res.contains("<edit>")) {
				inactive = res.contains("has not been activated");
				version = res.contains("<data><error>Version Incompatibility</error></data>");
			} else if (res.contains("<isAuthenticated>false</isAuthenticated>")) {
				if (res.contains("<![CDATA[Invalid Account Number and/or Password.]]>"))
					err = "Invalid Account Number or/and Password.";
				else
					err = "Authentication Failed";
			} else if (Data.Account.accountname != null) {
				loggedIn = true;
				try {
					// If reading forceChangePwd throws, for example because the node is absent,
					// forceChg stays false and the account list opens as usual.
					forceChg = new UtilMethods().getTheNodeValue(res, "forceChangePwd").trim().equalsIgnoreCase("true");
				} catch (Exception e) {
					forceChg = false;
				}
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (loggedIn) {
				Data.Account.fromLogin1 = false;
				Data.Account.showOutage = true;
				// Carries the force-change result to AcctListActvity, which shows ChangePassword
				// instead of the account list while this flag is true.
				chgStats = forceChg;

				SharedPreferences.Editor editor = app_Preferences.edit();
				// With remember unchecked, prefUserId is stored as null. onCreateView reads it
				// only when prefRemember is true, so the field then starts blank.
				editor.putBoolean("prefRemember", remember.isChecked());
				editor.putString("prefUserId", remember.isChecked() ? userId : null);
				editor.commit();
				// Clears the password so it is not shown if the user comes back to this screen.
				passwordVal.setText("");

				Intent i = new Intent(getActivity(), AcctListActvity.class);
				// The raw AuthenticateNew reply and the typed user ID go to the account list as
				// extras.
				i.putExtra("AccountList", res);
				i.putExtra("AccountNo", userId);
				startActivity(i);
			} else if (inactive) {
				startActivity(new Intent(getActivity(), InactiveUser.class));
			} else if (version) {
				alBoxes.alertMessage2(getActivity());
			} else if (err != null) {
				alBoxes.alertUtil(getActivity(), err);
			} else {
				// Covers null replies and error or edit replies that are neither inactive-user nor
				// version replies.
				super.onPostExecute(result);
			}
		}
	}
}
