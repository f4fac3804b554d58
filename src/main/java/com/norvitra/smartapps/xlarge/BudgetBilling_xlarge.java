/*
 * Budget billing tab for tablets, with all layout and behaviour inherited from BudgetBillingUI.
 * onCreate only hides the keyboard, records screen 15 and adds crash logging.
 */
package com.norvitra.smartapps.xlarge;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.comnui.BudgetBillingUI;

/**
 * Budget billing tab of LevelizedBillingTab_xlarge; the layout and behaviour come from BudgetBillingUI.
 */
public class BudgetBilling_xlarge extends BudgetBillingUI
{
	
	public void onCreate(Bundle savedInstanceState) 
    {    	
		super.onCreate(savedInstanceState);
		try
		{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Screen 15, unlike the AutoPay tabs, which both record 14.
		Data.Account.currentActivity = 15;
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
    				Log.e("Budget BillingUI", "Errror", e);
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
}
