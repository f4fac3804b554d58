/*
 * Lets the user edit the server host and the HTTPS choice. The text field starts from the
 * "hostText1" preference, or Data.Account.Host when none is saved, and the checkbox starts from
 * the static Data.Account.https rather than the stored preference. Saving rejects blank input,
 * otherwise writes both values and offers a dialog whose OK opens Splash; Cancel closes the
 * screen.
 */
package com.norvitra.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class MenuHostSettings extends Activity{

	TextView hostLable;
	EditText hostVal;
	String hostText1;
	Button sethosButton, cancel; 
	CheckBox https;
	
	SharedPreferences app_Preferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView; with version 2.3 the title bar is
		// removed, with 4.0 it stays.
		if(Data.Account.osVersion <3 )
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.hostsettings);
		
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		hostVal = (EditText) findViewById(R.id.hostVal1);
		sethosButton = (Button) findViewById(R.id.sethosButton1);
		cancel = (Button)findViewById(R.id.hostCancel);
		https = (CheckBox)findViewById(R.id.https);
		
		hostText1 = app_Preferences.getString("hostText1", Data.Account.Host );
		hostVal.setText(hostText1);
		
		https.setChecked(Data.Account.https);
		
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		
		sethosButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				hostText1 = hostVal.getText().toString().trim();
				
				AlertDialog.Builder alertbox = new AlertDialog.Builder(MenuHostSettings.this);
				// The entry is trimmed, so a value made only of spaces is rejected as empty.
				if(hostText1.length() <= 0)
				{	
					alertbox.setMessage("Host Value cannot be empty.");
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() 
					{
						   public void onClick(DialogInterface arg0, int arg1) 
						   {
							   
						   }
					});
				} 
				else
				{
					// commit writes synchronously, so both values are stored before Splash can be
					// started from the dialog.
					SharedPreferences.Editor appedit = app_Preferences.edit();
					appedit.putString("hostText1", hostText1);
					// The static flag is updated at once so code in this process sees the new
					// scheme; the host is only written to preferences.
					Data.Account.https=https.isChecked();
					appedit.putBoolean("https", Data.Account.https);	
					appedit.commit();
					alertbox.setMessage("Host Configured.");
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() 
					{
									    @Override
									    public void onClick(DialogInterface arg0, int arg1) 
									    {
									    	// This activity is not finished, so it stays under
									    	// Splash in the back stack.
									    	Intent i = new Intent(MenuHostSettings.this, Splash.class);
									    	startActivity(i);
									    }
					});
				}
									  // Shown in both branches; the neutral button just dismisses
									  // the dialog in the empty case.
									  alertbox.show();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Closes without writing anything, so edits in the field and checkbox are
				// discarded.
				finish();
			}
		});
	}
}
