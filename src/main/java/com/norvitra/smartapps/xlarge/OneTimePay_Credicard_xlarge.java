/*
 * Tablet credit-card one-time payment screen. After the parent's setup, it picks a layout by
 * Data.Account.archosRes, hides the soft keyboard, and writes 16 into
 * Data.Account.currentActivity. It then installs an error handler for the current thread that logs
 * each uncaught error before passing it on. If hiding the keyboard or writing the number throws,
 * onCreate returns before the handler is installed.
 */
package com.norvitra.smartapps.xlarge;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.comnui.OneTimePayCreditCardUI;

public class OneTimePay_Credicard_xlarge  extends OneTimePayCreditCardUI
{
	boolean errHandling = false;  
	String errMessage = null;
	
	public void onCreate(Bundle savedInstanceState) 
    {    	
		super.onCreate(savedInstanceState);
		// If the parent's onCreate already set a layout, this call replaces it.
		if (Data.Account.archosRes) {
			setContentView (R.layout.onetimepay_creditcard_archos);
		} else {
			setContentView(R.layout.onetimepay_creditcard);
		}
		try
		{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Data.Account.currentActivity = 16;
		}
		catch(Exception e)
		{
			// Returning here skips the handler setup below.
			return;
		}
		try
		{
	    	try
	    	{
	    		// Afterwards, uncaught errors on this thread are logged, then passed to the default handler.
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
	
	
}
