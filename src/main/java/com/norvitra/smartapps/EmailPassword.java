/*
 * Asks the server to e-mail the password for the member number and telephone passed in. Send runs
 * the request on a background task, which records srvStats (whether a known reply came back),
 * fgtStats (the text to show) and sent (whether the reply was Success). When the task finishes,
 * its onPostExecute chooses the message and shows the one alert built in onCreate. That alert's OK
 * handler reads sent, so it only moves on to the account list after a Success reply.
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
import android.widget.TextView;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.UtilMethods;

/**
 * Password help for the member number ForgotPassword's PasswordHint reply returned (extras actNo
 * and telNo): asks PasswordHint again with EmailFlag "1" so the password is e-mailed. After it is
 * sent, OK returns to the login screen.
 */
public class EmailPassword extends Activity
{
	Button send, back;
	String actNo, telNo, fgtStats;
	boolean srvStats = false, sent = false;
	AlertDialog.Builder alert;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, so the title bar is removed
		// before the layout is set.
		if(Data.Account.osVersion < 3.0)
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.email_password);

		// Clears the same four payment-screen flags that Login clears when its view is built.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;

		actNo = getIntent().getStringExtra("actNo");
		telNo = getIntent().getStringExtra("telNo");

		TextView actNoVal = (TextView) findViewById(R.id.emailPwdActNo);
		actNoVal.setText("Acct No/User ID: " + actNo);
		send = (Button) findViewById(R.id.NUSubmit);
		back = (Button) findViewById(R.id.nuBack);
		alert = new AlertDialog.Builder(this);
		alert.setCancelable(false);
		// OK always closes the alert. When the last reply was Success, it also sets fromLogin1 and
		// starts AcctListActvity, which then hosts Login; otherwise the user stays here to retry.
		alert.setNegativeButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int arg1)
			{
				if(sent)
				{
					Data.Account.fromLogin1 = true;
					Intent i = new Intent(EmailPassword.this, AcctListActvity.class);
					startActivity(i);
				}
			}
		});

		send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The 0 argument is ignored by doInBackground.
				new OnBackgrndProcess().execute(0l);
			}
		});

		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
	}

	// Sends PasswordHint with EmailFlag "1"; fgtStats keeps "Your password has been sent." for a Success
	// reply, the edit text for an edit reply.
	private boolean emailPwdService()
	{
		try
		{
			ServiceConnection client = new ServiceConnection(Data.Account.Host,"PasswordHint","http://tempuri.org/PasswordHint");
			client.AddParam("MemberNumber", actNo);
			client.AddParam("TelePhone", telNo);
			client.AddParam("EmailFlag", "1");
			client.Execute();

			// Replies are matched by substring. A reply with neither marker returns false, just as
			// an exception does, and the user sees the communication-failure text.
			String strRes = client.getResponse().toString();
			if(strRes.contains("<data><Success>"))
			{
				fgtStats = "Your password has been sent.";
				sent = true;
			}
			else if(strRes.contains("<data><edit>"))
			{
				fgtStats = new UtilMethods().getTheNodeValue(strRes, "edit");
			}
			else
				return false;
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
	}

	private class OnBackgrndProcess extends AsyncTask<Long,Integer,Integer>
	{
		private ProgressDialog dialog = new ProgressDialog(EmailPassword.this);

		protected void onPreExecute()
		{
			dialog.setTitle("Forgot Password");
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... arg0)
		{
			// srvStats is written on the worker thread; onPostExecute reads it on the UI thread
			// after doInBackground returns.
			srvStats = emailPwdService();
			return null;
		}

		protected void onPostExecute(Integer result)
		{
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}

			if(!srvStats)
				alert.setMessage("Communication failure with Server.");
			else
				alert.setMessage(fgtStats);
			alert.show();
		}
	}
}
