/*
 * Tablet variant of the levelized billing screen. It runs the parent's setup, hides the soft
 * keyboard, writes a screen number into the shared Data.Account state, and then installs an error
 * handler for the current thread that logs each uncaught error before passing it on. If hiding the
 * keyboard or setting the number throws, onCreate returns early and no handler is installed.
 */
package com.norvitra.smartapps.xlarge;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.comnui.LevelizedBillingUI;

public class LevelizedBilling_xlarge extends LevelizedBillingUI 
{
	
	boolean errHandling = false;  
	String errMessage = null;
	
	public void onCreate(Bundle savedInstanceState) 
    {    	
		super.onCreate(savedInstanceState);
		try
		{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Data.Account.currentActivity is a static value, so 15 stays set until another screen
		// overwrites it; the one-time-pay screens write 16.
		Data.Account.currentActivity = 15;
		}
		catch(Exception e)
		{
			// Returning here skips the error-handler setup below.
			return;
		}
		try
		{
	    	try
	    	{
	    		// Afterwards, uncaught errors on this thread are logged and then passed to the default handler.
	    		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	    		Thread.currentThread().setUncaughtExceptionHandler(
		 		new java.lang.Thread.UncaughtExceptionHandler() 
		 		{
	    			public void uncaughtException(Thread t, Throwable e) 
	    			{
	    				Log.e("Levelized BillUI", "Errror", e);
	    				if (defaultHandler != null)
	    				{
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
}
