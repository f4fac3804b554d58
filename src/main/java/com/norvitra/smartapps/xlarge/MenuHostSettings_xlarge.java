/*
 * Lets the user edit the server host and an HTTPS flag and save both to the default shared
 * preferences. The form is filled from the saved "hostText1" value, or Data.Account.Host when none
 * is saved, and from the in-memory Data.Account.https flag. The set button checks the entry, saves
 * it, and shows a dialog whose OK button starts the Splash screen. Cancel simply finishes.
 */
package com.norvitra.smartapps.xlarge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.Splash;

public class MenuHostSettings_xlarge extends Activity {
	EditText hostVal; 
	Button sethosButton,cancel;
	String hostText1; 
	TextView hostLable;
	CheckBox https;
	SharedPreferences app_Preferences; 
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.hostsettings);
        
         app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
         hostVal=(EditText)findViewById(R.id.hostVal1);
         sethosButton=(Button)findViewById(R.id.sethosButton1);
         cancel=(Button)findViewById(R.id.hostCancel);
         https = (CheckBox)findViewById(R.id.https);
         // Only the host is read from preferences; the checkbox shows Data.Account.https, not the
         // stored "https" preference.
         hostText1 = app_Preferences.getString("hostText1", Data.Account.Host);
        
         hostVal.setText(hostText1);
         https.setChecked(Data.Account.https);
         
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        sethosButton.setOnClickListener(new View.OnClickListener() {
           
			public void onClick(View v) {    	  
					
				hostText1 = hostVal.getText().toString().trim();
	        	AlertDialog.Builder alertbox = new AlertDialog.Builder(MenuHostSettings_xlarge.this);
	        	// The dialog can't be dismissed by back or an outside tap, only by its OK button.
	        	alertbox.setCancelable(false);
	        	
	        	// The entry is trimmed, so one made only of spaces is rejected as empty; a malformed
	        	// host is saved as typed.
	        	if(hostText1.length() <= 0)
	        	{
	        		alertbox.setMessage("Host Value cannot be empty.");
	        		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() 
	    		    	{
	    		    		// OK only closes the dialog, leaving the user on the form to try
	    		    		// again.
	    		    		public void onClick(DialogInterface arg0, int arg1) 
							{
								
	    		    		}
	    		     	});
	        	}
	        	else
	        	{	
	        		// Data.Account.Host is not changed here; only the preference and
	        		// Data.Account.https are updated.
	        		SharedPreferences.Editor editor = app_Preferences.edit();
		        	editor.putString("hostText1", hostText1);
		        	Data.Account.https = https.isChecked();
		        	editor.putBoolean("https", Data.Account.https);
		        	// commit writes synchronously, so both values are stored before the dialog's
		        	// OK button can start Splash.
		        	editor.commit();
		        	
		        	alertbox.setMessage("Host Configured.");
		        	alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() 
		        	{
		        		public void onClick(DialogInterface arg0, int arg1) 
						{
		        			// finish() is not called, so this settings screen stays on the back
		        			// stack under Splash.
		        			Intent i = new Intent(MenuHostSettings_xlarge.this,Splash.class); 
		            		startActivity(i);
	        				
		        		}
		        	});
	        	}
	        	alertbox.show();
			}
        });
        
        cancel.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}
        	
        });
    } 
}
