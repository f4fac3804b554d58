/*
 * Collects the profile details for a new user ID, checks them field by field when Submit is
 * pressed, and sends them to the account web service on a background task once every check passes.
 * The submit handler copies the field text into string fields, and createNewUserService reads
 * those fields off the UI thread to build the request. The reply's message and the success flag
 * are kept in fields that onPostExecute and the alert's OK button read afterwards. Reset clears
 * all fourteen input boxes, and Back opens ContinuePage.
 */
package com.norvitra.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.custom.ksoap2.serialization.SoapObject;

/**
 * @Description: It enables the user to Create a New UserID.
 * Inorder to create a new UserID, it collects certain profile details. 
 *
 */
public class NewUser extends Activity{
	private static String URL_STRING = null;
	EditText actNo;
	EditText telePhnno, userId, email1, cnfmEmail1, email2, cnfmEmail2, ssn,middleName;
	EditText firstName, lastName, pwd, cnfmPwd, pwdHint;
	Button reset, submit,back;
	String actNmbr = null, telenoval = null, userID = null, email1Val = null;
	String email2Val = null, ssnVal = null, firstnameval = null, lastnameval = null;
	String pwdVal = null, hint = null, NUSresult = null;
	String emailExp = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
	/**
	 * srvStats holds the outcome of the last service call; emailValid gates every check after the
	 * first email block and is set back to false at the start of each Submit.
	 */
	boolean srvStats = false, emailValid = false;
	Pattern pattern = null;
	Matcher matcher = null;
	AlertDialog.Builder alert;
	private final String NAMESPACE = Data.Account.NAMESPACE;
	SoapObject Request = null;
	/**
	 * Set to true only when the reply carries a Success tag, and the OK button reads it to move
	 * on; nothing here sets it back to false.
	 */
	boolean success = false;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so the title bar is removed here,
		// and only when the stored OS version is below 3.0.
		if(Data.Account.osVersion<3.0)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newuser);
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		
		actNo = (EditText)findViewById(R.id.NUAccnoVal);
		telePhnno = (EditText)findViewById(R.id.NUTelephnVal);
		userId = (EditText)findViewById(R.id.NUUIDVal);
		email1 = (EditText)findViewById(R.id.NUemail1Val);
		cnfmEmail1 = (EditText)findViewById(R.id.NUcfmemail1Val);
		email2 = (EditText)findViewById(R.id.NUemail2Val);
		cnfmEmail2 = (EditText)findViewById(R.id.cfmNUemail2Val);
		ssn = (EditText)findViewById(R.id.NUSSNVal);
		firstName = (EditText)findViewById(R.id.NUFirstnameVal);
		middleName=(EditText)findViewById(R.id.NUMiddlenameVal);
		lastName = (EditText)findViewById(R.id.NULastnameVal);
		pwd = (EditText)findViewById(R.id.NUpwdVal);
		cnfmPwd = (EditText)findViewById(R.id.cfmNUpwdVal);
		pwdHint = (EditText)findViewById(R.id.NUHintVal);
		alert = new AlertDialog.Builder(this);

		// One builder serves every message on this screen, and each message must be closed with
		// its OK button.
		alert.setCancelable(false);
		submit = (Button)findViewById(R.id.NUSubmit);
		
		back=(Button)findViewById(R.id.nuBack);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			Intent i=new Intent(NewUser.this,ContinuePage.class);
			startActivity(i);
				
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The OK button is registered again on each Submit. It does nothing while success
				// is false; after a successful creation it sets fromLogin1 and opens the account
				// list.
				alert.setNegativeButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								if (success){
									Data.Account.fromLogin1 = true;
									Intent i = new Intent(NewUser.this, AcctListActvity.class);
									startActivity(i);
								}
							}
						});
				emailValid = false;
				actNmbr = actNo.getText().toString();
				telenoval = telePhnno.getText().toString().trim();
				userID = userId.getText().toString();
				email1Val = email1.getText().toString().trim();
				email2Val = email2.getText().toString().trim();
				ssnVal = ssn.getText().toString().trim();
				firstnameval = firstName.getText().toString();
				lastnameval = lastName.getText().toString();
				pwdVal = pwd.getText().toString();
				hint = pwdHint.getText().toString();
				// The checks form one chain: the first failing check shows its message and moves
				// focus to that box, and no later check runs on that press.
				pattern = Pattern.compile(emailExp, Pattern.CASE_INSENSITIVE);
				if (actNmbr==null || actNmbr.trim().length() <= 0){
					alert.setMessage("Acct No: The required field is empty.");
					alert.show();
					actNo.requestFocus();
				}
				else if (telenoval==null || telenoval.trim().length() <= 0) {
					alert.setMessage("Telephone No: The required field is empty.");
					alert.show();
					telePhnno.requestFocus();
				} else if(telenoval.trim().length() < 4){
					alert.setMessage("Telephone No: The required field should have 4 digits.");
					alert.show();
					telePhnno.requestFocus();
				}
				else if (userID==null || userID.trim().length() <= 0) { 
					alert.setMessage("User ID: The required field is empty.");
					alert.show();
					userId.requestFocus();
				}
				else if(email1Val==null || email1Val.trim().length() <= 0) {
					alert.setMessage("E-Mail 1:  The required field is empty.");
					alert.show();
					email1.requestFocus();
				}
				else if (email1Val.trim().length() > 0) {
					matcher = pattern.matcher(email1Val);
					if (!matcher.matches()) { 
						alert.setMessage("E-Mail 1:  Please enter valid email address.");
						alert.show(); 
						email1.requestFocus();
					}
					else if (cnfmEmail1.getText().toString()==null || cnfmEmail1.getText().toString().trim().length() <= 0){
						alert.setMessage("Confirm E-Mail 1:  The required field is empty.");
						alert.show();
						cnfmEmail1.requestFocus();
					}
					else if (cnfmEmail1.getText().toString().trim().length() > 0) {
						matcher = pattern.matcher(cnfmEmail1.getText().toString());
						if (!matcher.matches()) { 
							alert.setMessage("Confirm E-Mail 1:  Please enter valid email address."); 
							alert.show();
							cnfmEmail1.requestFocus();
						}
						else if (email1Val == null || email1Val.trim().length() <= 0 || cnfmEmail1.getText().toString() == null || cnfmEmail1.getText().toString().length() <= 0); // Do Nothing
						else if (!email1Val.equals(cnfmEmail1.getText().toString())) {
							alert.setMessage("E-Mail 1:  E-Mail 1 and Confirm E-Mail 1 should be the same.");
							alert.show();
							cnfmEmail1.requestFocus();
						}
						else {
							emailValid = true;
						}}}
				
				// E-Mail 2 is optional, but any non-blank text there needs a valid pattern match
				// and an identical confirmation. Until it has them, emailValid stays false and the
				// later checks are skipped.
				if (emailValid) {
					try{
					if (email2.getText().toString().trim().length() > 0) {
						emailValid = false;
						
						matcher = pattern.matcher(email2.getText().toString());
							if (((!matcher.matches()))) { 
								alert.setMessage("E-Mail 2:  Please enter valid email address."); 
								alert.show();
								email2.requestFocus();
							} 
							else if  (cnfmEmail2.getText().toString()==null || cnfmEmail2.getText().toString().trim().length() <= 0){
								alert.setMessage("Confirm E-Mail 2:  The required field is empty.");
								alert.show();
								cnfmEmail2.requestFocus();
							}
							else if (!(email2.getText().toString().equals(cnfmEmail2.getText().toString()))) {
								alert.setMessage("E-Mail 2:  E-Mail 2 and Confirm E-Mail 2 should be the same.");
								alert.show();
								cnfmEmail2.requestFocus();
							} else {
								emailValid = true;

							}
					}}catch(NullPointerException e){
						// Do nothing
					}
					// Remaining required fields are checked in screen order: SSN, first name, last
					// name, password, and its confirmation.
					if (emailValid){
						if (ssnVal==null || ssnVal.trim().length() <= 0) {
							alert.setMessage("Social Security Number:  The required field is empty.");
							alert.show();
							ssn.requestFocus();
						}
						else if (ssnVal.trim().length() < 4) {
							alert.setMessage("Social Security Number:  The required field should have 4 digits.");
							alert.show();
							ssn.requestFocus();
						}
						else if (firstnameval==null || firstnameval.trim().length() <= 0) {	
							alert.setMessage("First Name:  The required field is empty.");
							alert.show();
							firstName.requestFocus();
						}
						else if (lastnameval==null || lastnameval.trim().length() <= 0) {
							alert.setMessage("Last Name:  The required field is empty.");
							alert.show();
							lastName.requestFocus();
						}
						else if (pwdVal==null || pwdVal.trim().length() <= 0) {
							alert.setMessage("Password:  The required field is empty.");
							alert.show();
							pwd.requestFocus();
						}
						else if (cnfmPwd.getText().toString()==null || cnfmPwd.getText().toString().trim().length() <= 0) {
							alert.setMessage("Confirm Password:  The required field is empty.");
							alert.show();
							cnfmPwd.requestFocus();
						}
						else if (!pwdVal.equals(cnfmPwd.getText().toString())) {
							alert.setMessage("Confirm Password:  The new and confirmed passwords do not match.");
							alert.show();
							cnfmPwd.requestFocus();
						}
						else {
							// pwdVal already holds the password text for the request, so clearing
							// both password boxes right after starting the task does not change
							// what is sent.
							new OnBackgrndProcess().execute(Long.valueOf(0));
							pwd.setText(null);
							cnfmPwd.setText(null);
						}
					}
				}
				
			}
		});

		reset = (Button)findViewById(R.id.NUReset);

		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actNo.setText(null);	
				telePhnno.setText(null);
				userId.setText(null);
				email1.setText(null);
				cnfmEmail1.setText(null);
				email2.setText(null);
				cnfmEmail2.setText(null);
				ssn.setText(null);
				firstName.setText(null);
				middleName.setText(null);
				lastName.setText(null);
				pwd.setText(null);
				cnfmPwd.setText(null);
				pwdHint.setText(null);
				emailValid = false;
				actNo.requestFocus();
			}
		});
	}
	
	/**
	 * Description: It sends the collected data to the server and, based on the response, stores the result message for the user.
	 * @return status of boolean type.
	 */
	private boolean createNewUserService()
	{
		// Runs on the background thread. It builds a createUserIdFromLink request from the values
		// copied during Submit, reading the middle name straight from its box, and executes it. If
		// any step throws, srvStats becomes false.
		ServiceConnection client = null;
		try {
			client = new  ServiceConnection(Data.Account.Host, "createUserIdFromLink", "http://tempuri.org/createUserIdFromLink");
			client.AddParam("MemberNumber", actNmbr);
			client.AddParam("TelePhone", telenoval);
			client.AddParam("SSN", ssnVal);
			client.AddParam("UserId", userID);
			client.AddParam("firstName", firstnameval);
			client.AddParam("middleName", middleName.getText().toString().trim());
			client.AddParam("lastName", lastnameval);
			client.AddParam("password", pwdVal);
			client.AddParam("passwordHint", hint);
			client.AddParam("email1", email1Val);
			client.AddParam("email2", email2Val);
			client.Execute();
			srvStats = true;
		} catch (Exception e) {
			
			srvStats = false;
		}

		try{
		// Any exception while reading or parsing the reply also sets srvStats to false.
		String strRes = client.getResponse().toString();
		UtilMethods utilitymethod = new UtilMethods();
		
		// The tags are tested in this order, so an "edit" message wins over "Success". If no tag
		// matches, srvStats is set to false and a failure is reported.
		if(strRes.contains("<data><edit>")){
			NUSresult = utilitymethod.getTheNodeValue(strRes, "edit"); 
		}
		else if(strRes.contains("<data><Success>")){
			NUSresult = utilitymethod.getTheNodeValue(strRes, "Success"); 
			success = true;
		}
		else if(strRes.contains("<edit>")){
			NUSresult = utilitymethod.getTheNodeValue(strRes, "edit"); 
		}
		else if(strRes.contains("<Success>")){
			NUSresult = utilitymethod.getTheNodeValue(strRes, "Success");
			
			success = true;
		}
		else {
			srvStats = false;
		}}catch(Exception e ){
			srvStats = false;
		}
		// Returns true only when Execute completed and the reply held an edit or Success tag. An
		// edit reply leaves success unchanged, so its message is shown and the OK button stays on
		// this screen.
		return srvStats;

	}

	/**
	 * Shows a progress dialog, runs the service call off the UI thread, then puts either a fixed
	 * failure message or the server's message into the shared alert.
	 */
	private class OnBackgrndProcess extends AsyncTask<Long, Integer, Integer> {
		private ProgressDialog dialog = new ProgressDialog(NewUser.this);

		protected void onPreExecute() {
			dialog.setTitle("Create New User");
			dialog.setMessage("Please wait...");
			dialog.show();
		};

		protected Integer doInBackground(Long... inputs) {
			// Stores the same value the method already wrote to srvStats; onPostExecute reads it
			// on the UI thread after this returns.
			srvStats = createNewUserService();
			return null;
		}

		protected void onPostExecute(Integer result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (!srvStats) {
				alert.setMessage("Communication failure with Server.");
				alert.show();
			} else {
				// On success, NUSresult holds the text of whichever edit or Success node matched.
				alert.setMessage(NUSresult);
				alert.show();
			}
		}
	}
}
