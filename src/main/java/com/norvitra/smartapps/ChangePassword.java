/*
 * Lets a signed-in user replace their password. onCreateView builds the form and wires its Reset
 * and Submit buttons. Submit checks the fields locally against the decrypted stored password and,
 * when they pass, starts ChgPwdOnBackgrndProcess, which calls chgPwdService off the UI thread. The
 * outcome travels through the srvStats and chgStats fields, which onPostExecute reads to pick the
 * message shown by the shared chgPwdAlert builder. The builder's OK button is set again on every
 * Submit, and it stores the encrypted new password and opens AcctListActvity only when chgStats is
 * true.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;

import java.util.HashMap;

import org.custom.ksoap2.serialization.SoapObject;

/**
    this is the ChangePassword fragment which used for
 change your old password to new Password with fragment
 **/
@SuppressLint("NewApi")
public class ChangePassword extends Fragment {
	/**
	 * Static, so its value outlives this fragment and is shared by every instance. chgPwdService
	 * sets it and the OK handler clears it after a successful change.
	 */
	public static boolean chgStats = false;
	private static String URL_STRING = null;
	String crntPwd, newPwd, cnfmPwd, hint;
	SoapObject Request;
	public View layout_view;
	Button chgReset;
	String payH, viewL, accL, accno, mbrsep, accountInfo,mtrReadData,acctPrflData,eBillData;
	int pos;
	boolean srvStats;
	String userName;
	EditText newPwdVal, crrntPwdVal, cnfmVal, hintVal;
	Button chgSubmit;
	public AlertDialog.Builder chgPwdAlert;
	Bundle bundle;
	private String paswrd;
	private final String NAMESPACE = Data.Account.NAMESPACE;
	HashMap<String, Object> intntValues = null;
	TextView accountNumber;
	public String getSubscription = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Pan mode shifts the window so the focused password field stays visible above the soft
		// keyboard, rather than resizing the layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Hides the action bar only when the stored OS version is above 3.0. Any failure here is
		// swallowed so the form still opens.
		try {

			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}

		} catch (Exception e) {
		}


	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
                             final ViewGroup container, Bundle savedInstanceState) {
		layout_view = layoutInflater.inflate(R.layout.changepwdpopup,
				container, false);

		// Resets the static flags of these four classes each time this form is created.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;


		Bundle extras = getArguments();

		userName = Data.Account.accNo;
		if (extras != null) {
			payH = extras.getString("PaymentHistory");
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
			getSubscription = extras.getString("Alerts");
			mtrReadData=extras.getString("metrDtsData");
			acctPrflData=extras.getString("actPrflData");
			eBillData=extras.getString("eBillData");
		}
		// Replaces any mbrsep argument with the value held in Data.Account.
		mbrsep = Data.Account.membersep;
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("Alerts", getSubscription);
		intntValues.put("metrDtsData", mtrReadData);
		intntValues.put("viewmybill", viewL);
		intntValues.put("PaymentHistory", payH);
		intntValues.put("actPrflData", acctPrflData);
		intntValues.put("eBillData", eBillData);
		// If decryption fails, paswrd stays null, so the later equals check reports the current
		// password as incorrect for any input.
		try {
			paswrd = CryptingUtil.decrypt(Data.Account.password);
		} catch (Exception e) {
		}
		// During onCreateView the fragment has no view yet, so these lookups go through the
		// getView override, which falls back to the freshly inflated layout_view.
		crrntPwdVal = (EditText) getView().findViewById(R.id.crntVal);
		newPwdVal = (EditText) getView().findViewById(R.id.newPwdVal);
		cnfmVal = (EditText) getView().findViewById(R.id.cnfrmVal);
		chgSubmit = (Button) getView().findViewById(R.id.chPwdSubmit);
		chgReset = (Button) getView().findViewById(R.id.chPwdReset);
		hintVal = (EditText) getView().findViewById(R.id.hintVal);
		accountNumber=(TextView)getView().findViewById(R.id.CPaccountno);
		accountNumber.setText(userName);
		crrntPwdVal.requestFocus();

		chgPwdAlert = new AlertDialog.Builder(getActivity());

		// Reset clears all four fields and puts focus back on the first one.
		chgReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				crrntPwdVal.setText("");
				newPwdVal.setText("");

				cnfmVal.setText("");
				hintVal.setText("");
				crrntPwdVal.requestFocus();
			}
		});

		chgSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				crntPwd = crrntPwdVal.getText().toString();
				newPwd = newPwdVal.getText().toString();
				cnfmPwd = cnfmVal.getText().toString();
				hint = hintVal.getText().toString();
				// The OK button is attached again on every Submit because the same builder shows
				// both validation errors and the final result. When chgStats is false, OK only
				// closes the dialog.
				chgPwdAlert.setNegativeButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
                                                 int whichButton) {
								// chgStats is true only after the service reported Success. Only
								// then does OK store the new password, clear both status flags and
								// return to the account list.
								if (chgStats) {
									Data.Account.fromLogin1 = false;
									try {
										Data.Account.password=CryptingUtil.encrypt(newPwd);
									} catch (Exception e) {
										e.printStackTrace();
									}
									Login.chgStats = false;
									chgStats = false;
									//return to account list page after successful changepassword
									Intent i = new Intent(getActivity(),
											AcctListActvity.class);
									i.putExtra("AccountList", accL);
									i.putExtra("AccountNo", accno);
									startActivity(i);
								}
							}
						});
				// Checks run in this order and stop at the first failure. A field of only spaces
				// counts as empty, but the later comparisons use the untrimmed text, so a new
				// password "abc " and a confirmation "abc" do not match.
				if (crntPwd == null || crntPwd.trim().length() <= 0) {
					chgPwdAlert
							.setMessage("Current Password: The required field is empty.");
					chgPwdAlert.show();
					crrntPwdVal.requestFocus();
				} else if (newPwd == null || newPwd.trim().length() <= 0) {
					chgPwdAlert
							.setMessage("New Password: The required field is empty.");
					chgPwdAlert.show();
					newPwdVal.requestFocus();
				} else if (cnfmPwd == null || cnfmPwd.trim().length() <= 0) {
					chgPwdAlert
							.setMessage("Confirm New Password: The required field is empty.");
					chgPwdAlert.show();
					cnfmVal.requestFocus();
				} else if (!newPwd.equals(cnfmPwd)) {
					chgPwdAlert
							.setMessage("Confirm New Password:  The new and confirm passwords do not match.");
					chgPwdAlert.show();
					cnfmVal.requestFocus();
				} else if (!crntPwd.equals(paswrd)) {
					chgPwdAlert
							.setMessage("Current Password: Password is incorrect.");
					chgPwdAlert.show();
					crrntPwdVal.requestFocus();
				} else if (crntPwd.equals(newPwd)) {
					chgPwdAlert
							.setMessage("The current and new passwords cannot be the same");
					chgPwdAlert.show();
					newPwdVal.requestFocus();
				} else {
					// The task never reads its Long argument.
					new ChgPwdOnBackgrndProcess()
							.execute(new Long[] { (long) 0 });
				}
			}
		});
		return layout_view;
	}


	/**
	 * This method returns the view that is to be shown inside the fragment
	 */
	@Override
	public View getView() {
		View view = super.getView();
		// While the base view is still null, returns layout_view. This is what lets onCreateView
		// look up its widgets before it returns.
		if (view == null) {
			return layout_view;
		}
		return view;
	}

	/**
	 * This method call service to change password
	 */
	private boolean chgPwdService() {
		// Sends the SOAP ChangePassword call with the member number, old and new password, and
		// hint. srvStats records whether the call and the reading of its response succeeded, while
		// chgStats records the password outcome.
		ServiceConnection client = null;
		try {
			client = new ServiceConnection(Data.Account.Host,
					"ChangePassword", "http://tempuri.org/" + "ChangePassword");

			client.AddParam("MemberNumber", userName);
			client.AddParam("OldPassword", crntPwd);
			client.AddParam("NewPassword", newPwd);
			client.AddParam("Hint", hint);
			client.Execute();

			srvStats = true;
		} catch (Exception e) {
			srvStats = false;
		}

		// If the call failed before a response existed, reading it throws here and the result
		// stays false.
		try {
			String strRes = client.getResponse().toString();

			// Fail and error are checked before Success. A response matching none of the three
			// leaves chgStats at its previous value.
			if (strRes.contains("<passwordChanged>Fail</passwordChanged>"))
				chgStats = false;
			else if (strRes.contains("<error>"))
				chgStats = false;
			else
			if (strRes.contains("<passwordChanged>Success</passwordChanged>")) {
				chgStats = true;
				try {
					// The new password is also stored here on the worker thread, so the encrypted
					// value changes even before the user presses OK.
					Data.Account.password=CryptingUtil.encrypt(newPwd);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			srvStats = false;
		}

		return srvStats;
	}

	/**
	 * this task changes the password in the background and shows the
	 * chgPwdAlert about the service status
	 */
	private class ChgPwdOnBackgrndProcess extends
			AsyncTask<Long, Integer, Integer> {

		/**
		 * Built with the fragment's activity when the task is constructed, so the task has to be
		 * created while the fragment is attached.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Change Password");
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... params) {

			// Runs off the UI thread. The returned Integer is always null, and results travel only
			// through srvStats and chgStats.
			srvStats = chgPwdService();
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread, so it can dismiss the progress dialog and show the alert. A
			// transport failure takes precedence over the password outcome.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			if (!srvStats) {
				chgPwdAlert.setMessage("Communication failure with Server.");
				chgPwdAlert.show();
			} else if (chgStats) {
				chgPwdAlert.setMessage("Your password has been changed.");
				chgPwdAlert.show();
			} else if (!chgStats) {
				chgPwdAlert.setMessage("Password change failed.");
				chgPwdAlert.show();
			}
		}
	}

	/**
	 * Installs a layout-inflater factory that intercepts the icon menu item view and gives it a
	 * white background. Every other view name returns null, so the inflater creates it normally.
	 */
	protected void setMenuBackground() {

		getActivity().getLayoutInflater().setFactory(new LayoutInflater.Factory() {

			@Override
			public View onCreateView(String name, Context context, AttributeSet attrs) {

				if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {

					try {
						LayoutInflater f = getActivity().getLayoutInflater();
						// A one-element array lets the Runnable, which can only capture final
						// locals, read the view created below.
						final View[] view = new View[1];
						try {
							view[0] = f.createView(name, null, attrs);
						} catch (InflateException e) {
						}
						// The background is applied in a later message on the UI thread, after
						// this factory call has returned the view.
						new Handler().post(new Runnable() {
							public void run() {
								if (view[0] != null) {
									view[0].setBackgroundColor(Color.WHITE);
								}
							}
						});
						return view[0];
					} catch (InflateException e) {
					} catch (ClassNotFoundException e) {
					}
				}
				return null;
			}
		});
	}
}
