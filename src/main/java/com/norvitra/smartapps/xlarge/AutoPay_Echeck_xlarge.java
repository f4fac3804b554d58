/*
 * E-check AutoPay tab for tablets, with all layout and behaviour inherited from AutoPayECheckUI.
 * onCreate only hides the keyboard, records screen 14 and adds crash logging.
 */
package com.norvitra.smartapps.xlarge;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.comnui.AutoPayECheckUI;

/**
 * E-check tab of AutoPay_xlarge; the layout and behaviour come from AutoPayECheckUI.
 */
public class AutoPay_Echeck_xlarge extends AutoPayECheckUI
{
	
	public void onCreate(Bundle savedInstanceState) 
    {    	
		super.onCreate(savedInstanceState);
		try
		{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The credit-card tab records the same screen number, 14.
		Data.Account.currentActivity = 14;
		}
		catch(Exception e)
		{
			// If the window setup throws, onCreate returns and the crash logging below is not
			// installed.
			return;
		}
		try
		{
    		// Logs a crash on this thread under this tab's tag, then passes it to the previous
    		// default handler if there is one.
    		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    		Thread.currentThread().setUncaughtExceptionHandler(
	 		new java.lang.Thread.UncaughtExceptionHandler() 
	 		{
    			public void uncaughtException(Thread t, Throwable e) 
    			{
    				Log.e("AutoPay ECheckUI", "Errror", e);
    				if (defaultHandler != null)
    					defaultHandler.uncaughtException(t, e);
    			}
    		});
		} 
		catch (SecurityException e)
		{
			Log.getStackTraceString(e);
		}
    }    
}
