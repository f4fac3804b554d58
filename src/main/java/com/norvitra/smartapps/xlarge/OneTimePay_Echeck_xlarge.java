/*
 * Tablet e-check one-time payment screen. After the parent's setup, it chooses a layout by
 * Data.Account.archosRes and records 16 as the current screen. It reads four account extras into
 * inherited fields, builds a map of them, and loads "prefLocations" from preferences. It then
 * hides the keyboard and installs an error handler that logs before passing errors on. Everything
 * after the screen number runs inside one try whose catch is empty, so a failure silently skips
 * the remaining steps.
 */
package com.norvitra.smartapps.xlarge;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.comnui.OneTimePayEcheckUI;

import java.util.HashMap;

public class OneTimePay_Echeck_xlarge extends OneTimePayEcheckUI
{
	boolean errHandling = false; 
	String errMessage = null;
	
	public void onCreate(Bundle savedInstanceState) 
    {    	
		super.onCreate(savedInstanceState);
		if (Data.Account.archosRes) {
			setContentView (R.layout.onetimepay_echeck_archos);
		} else {
			setContentView(R.layout.onetimepay_echeck);
		}
		// This is outside the try, so a failure here propagates. 16 is the same value the
		// credit-card screen writes, so this value alone does not tell the two screens apart.
		Data.Account.currentActivity = 16;
		try
		{
			// With no extras, pos, mbrsep, accL and accno, which are inherited, keep whatever they
			// held before.
			Bundle extras = getIntent().getExtras();
	        if (extras != null) {
	        	pos=extras.getInt("position"); 
	        	mbrsep=extras.getString("mbrsep");
	        	accL=extras.getString("AccountList");
	        	accno=extras.getString("AccountNo");
	        }
	        
			// Only these four keys go into the map, fewer than the menu screens put.
			intntValues = new HashMap<String,Object>();
			intntValues.put("AccountList",accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position",pos);
			
			app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// setLocations is only read here; unlike the menu screens,
			// Data.Account.locationDetails and callGetLocation are not updated.
			setLocations=app_Preferences.getString("prefLocations", null);
			
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try
			{
		    	try
		    	{
		    		// Errors are logged, under the same tag as the credit-card screen, then passed to the default handler.
		    		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		    		Thread.currentThread().setUncaughtExceptionHandler(
			 		new java.lang.Thread.UncaughtExceptionHandler() 
			 		{
		    			public void uncaughtException(Thread t, Throwable e) 
		    			{
		    				Log.e("AutoPay CreditCardUI", "Errror", e);
		    				if (defaultHandler != null) {
		    					defaultHandler.uncaughtException(t, e);
		    				}
		    			}
		    		});
		    	}
		    	catch (SecurityException e)
		    	{
		    		Log.getStackTraceString(e);
		    	}
			} 
			catch (Exception e)
			{
		   	    
			}
		} 
		catch (Exception e)
		{
	   	    
		}
    }
}
