/*
 * Lets a user recover a password by giving an account number or user ID, a telephone number, and
 * whether to send it by email. The submit handler checks the fields, stores them in the activity's
 * fields, and starts an AsyncTask. The task calls fgtPwdService on a background thread, which
 * sends a PasswordHint request and turns the reply into a message, or into the "pwd help" marker.
 * srvStats and fgtStats are written on the background thread and read in onPostExecute.
 * onPostExecute shows a failure alert, opens EmailPassword with the account and telephone, or
 * shows the message.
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
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.UtilMethods;

import org.custom.ksoap2.serialization.SoapObject;

public class ForgotPassword extends Activity 
{
	//Webservice variables declaration
	
	private static String URL_STRING = null;
	/**
	 * Holds no request in the shown code; the call in fgtPwdService goes through ServiceConnection
	 * instead.
	 */
	SoapObject Request;
	Button submit,reset,back;
	/**
	 * chkStats is "1" or "0" for the email checkbox; fgtStats holds either the message to show or
	 * the "pwd help" marker.
	 */
	String chkStats,fgtStats,actNo,telNo;
	/**
	 * True only when the call succeeded and the reply matched a known pattern; onPostExecute reads
	 * it to pick what to show.
	 */
	boolean srvStats = false;
	Intent i;
	EditText actNoVal,telNoVal;
	private final String NAMESPACE = Data.Account.NAMESPACE;
	/**
	 * One builder is reused for every alert; each setMessage replaces the previous text before
	 * show().
	 */
	AlertDialog.Builder alert;
	CheckBox email;
	
	
	/** Called when the activity is first created. */
    @Override  
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        //Below OS version 3.0, hide the window title
        if(Data.Account.osVersion < 3.0)
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.forgotpassword);
        
        // Settting Flag. Inorder to check the user is in ECheck/CreditCard Pay Validation screens...or not
    	ECheck.isinEcheck = false;
    	CreditCard.isinCreditcard = false;
    	AutoPay_CreditCard.isinAutoPayCreditcard = false;
    	AutoPay_Echeck.isinAutoPayEcheck = false;
        
        actNoVal = (EditText) findViewById(R.id.fgtActNoVal);
        telNoVal = (EditText) findViewById(R.id.fgtTelVal);
        submit = (Button) findViewById(R.id.NUSubmit);
        reset = (Button) findViewById(R.id.NUReset);
        email = (CheckBox) findViewById(R.id.mailcheckBox);
        back = (Button) findViewById(R.id.nuBack);
        alert = new AlertDialog.Builder(this);
        // Not cancelable, so only the OK button closes these alerts.
        alert.setCancelable(false);
        
        reset.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				actNoVal.setText("");
				telNoVal.setText("");
				email.setChecked(false);
				actNoVal.requestFocus();
			}
		});
        
        submit.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View view) 
			{
				// The account number is tested trimmed but sent untrimmed; the telephone number is
				// trimmed before both.
				actNo = actNoVal.getText().toString();
				telNo = telNoVal.getText().toString().trim();
				
				if(email.isChecked())
					chkStats = "1";
				else
					chkStats = "0";
				
			 	// OK is registered with an empty handler, so pressing it only dismisses the alert.
			 	alert.setNegativeButton("OK", new DialogInterface.OnClickListener() 
                {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) 
                    {
                    }
                });
				 	
				 	// The checks run in order: account first, then an empty telephone, then
				 	// length. For example, "123" gets the 4-digit message, while "12a4" passes
				 	// because only length is checked.
				 	if(actNo!=null && actNo.trim().length()>0){
				 		if(telNo!=null && telNo.trim().length()>0){
				 			if(telNo.trim().length()<4){
				 				alert.setMessage("Telephone No: The required field should have 4 digits."); 
				                alert.show();
				 				telNoVal.requestFocus();
				 			}
				 			else{
								
				 				// The 0L argument is not read; the task reads the activity fields
				 				// instead.
				 				new OnBackgrndProcess().execute(0l);
				 			}
				 		}
				 		else{
				 			alert.setMessage("Telephone No: The required field is empty."); 
			                alert.show();
			                 telNoVal.requestFocus();
				 		}
				 		
				 	}
				 	else{
				 		alert.setMessage("Acct No/User ID: The required field is empty."); 
		                alert.show();
		                 actNoVal.requestFocus();
				 	}
			}
		});
        
        back.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View arg0) 
			{
				// Sets the flag before opening AcctListActvity; this activity is not finished, so
				// it stays on the back stack.
				Data.Account.fromLogin1 = true;
				Intent i = new Intent(ForgotPassword.this,AcctListActvity.class);
				startActivity(i);
			}
		});
    }
    
    //Service class for Forgotpassword service calling
 	private boolean fgtPwdService() 
 	{
 		ServiceConnection client;
 		// Starting from null means that if the constructor throws, getResponse() below throws
 		// NullPointerException and the not-recognized message is set.
 		client=null;

 		try
 		{
 		 	client=new ServiceConnection(Data.Account.Host,"PasswordHint","http://tempuri.org/PasswordHint");
 		 	client.AddParam("MemberNumber",actNo);
 		 	client.AddParam("TelePhone", telNo);
 		 	client.AddParam("EmailFlag", chkStats);
 		 	client.Execute();
 		 	
 		 	// True once Execute returns without throwing; a reply with none of the tags below sets
 		 	// it back to false.
 		 	srvStats=true;
 		}
 		catch(Exception e)
 		{
 			srvStats=false;
 		}
 		
 		try
 		{
	 		String strRes = client.getResponse().toString();
	 		
	 		if(strRes.contains("<data><edit>The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.</edit></data>"))
	 			fgtStats = "The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.";
	 		else if(strRes.contains("<data><edit>Your user ID has not been activated.</edit></data>"))
	 			fgtStats = "Your user ID has not been activated.";
	 		else if(strRes.contains("No Password Hint exists for this account."))
		 			fgtStats = "No Password Hint exists for this account.";
	 		else if(strRes.contains("<data><MemberNumber>"))
	 		{
	 			// Marker that onPostExecute turns into opening EmailPassword; actNo is replaced by
	 			// the returned member number with spaces removed.
	 			fgtStats = "pwd help";
	 			
	 			try
	 			{
		 			UtilMethods methods = new UtilMethods();
		 			actNo = methods.getTheNodeValue(strRes, "MemberNumber");
		 			actNo = actNo.replace(" ", "");
	 			}
	 			catch(Exception e)
			 	{
			 		;
			 	}
	 		}
	 		else if(strRes.contains("<data><Success>"))
	 			fgtStats = "Your password has been sent.";
	 		else if(strRes.contains("<data><PasswordHint>"))
	 		{
	 			// If extraction throws, fgtStats keeps its earlier value (null on the first call)
	 			// while srvStats stays true.
	 			try
	 			{
		 			UtilMethods methods = new UtilMethods();
		 			fgtStats = methods.getTheNodeValue(strRes, "PasswordHint");
	 			}
	 			catch(Exception e)
			 	{
			 		;
			 	}
	 		}
	 		else if(strRes.contains("<data><edit>"))
	 		{
	 			try
	 			{
		 			UtilMethods methods = new UtilMethods();
		 			fgtStats = methods.getTheNodeValue(strRes, "edit");
	 			}
	 			catch(Exception e)
			 	{
			 		;
			 	}
	 		}
	 		else
	 			srvStats=false;
 		}
		catch(NullPointerException e)
		{
			// Here fgtStats gets text, but the false srvStats means onPostExecute shows the
			// communication-failure alert, not this message.
			srvStats=false;
			fgtStats = "The account number or telephone number that you entered is not recognized. Please verify that you have entered correct information in these fields.";
		}
 		catch(Exception e)
 		{
 			srvStats=false;
 		}
 		
 		return srvStats;
 	}

	// Temp Class for calling Service
 	
 	private class OnBackgrndProcess extends AsyncTask<Long,Integer,Integer>
	  {
		  /**
		   * Built when the task is constructed, which happens in the submit click on the UI
		   * thread.
		   */
		  private ProgressDialog dialog = new ProgressDialog(ForgotPassword.this);

	      protected void onPreExecute() 
	      {
	    	  dialog.setTitle("Forgot Password");
	    	  dialog.setMessage("Please wait...");
	    	  dialog.show();
	      }
	      
			@Override
			protected Integer doInBackground(Long... arg0) 
			{
				// Returns null; the results travel only through srvStats and fgtStats, which
				// onPostExecute reads after this finishes.
				srvStats = fgtPwdService();
				
				return null;
			}
			
			 protected void onPostExecute(Integer result) 
			 {
				 if (dialog.isShowing()) 
			     {
			    	 dialog.dismiss();
			     }
				 
				 // The checks run in order: failure first, then the "pwd help" marker, then any
				 // other text is shown as the server's message.
				 if(!srvStats)
					 {
				            alert.setMessage("Communication failure with Server."); 
				            alert.show();
					 }
				 else if("pwd help".equals(fgtStats))
				 {
				 	Intent i = new Intent(ForgotPassword.this,EmailPassword.class);
				 	// Passes the member number returned by the service (spaces removed) and the
				 	// trimmed telephone number.
				 	i.putExtra("actNo", actNo);
				 	i.putExtra("telNo", telNo);
				 	startActivity(i);
				 }
				 else
				 {
					alert.setMessage(fgtStats); 
					alert.show();
				 }
			 }
	  }
}
