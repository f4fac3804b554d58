/*
 * Shows a web page inside an embedded WebView and keeps all navigation inside it. onCreate sets
 * the keyboard to pan the window and hides the action bar on newer OS versions. onCreateView
 * inflates the layout and configures the WebView with HelloWebViewClient. onStart, which the
 * fragment lifecycle runs after onCreateView, loads the first AppSettings URL, installs a logging
 * uncaught-exception handler, resets the payment-class flags and copies the hosting activity's
 * intent extras into fields. HelloWebViewClient loads every clicked link in the same view and
 * cancels loads that hit SSL errors.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvitra.smartapps.util.AlertBoxes;

import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

public class MenuFacebook extends Fragment
{
	    WebView mWebView;
	    
	    SoapObject Request;
	    HashMap<String, Object> intntValues;
	    Timer mTimerSeconds;
	    private final String NAMESPACE = Data.Account.NAMESPACE;
		boolean info = false , loc = false, errHandling = false;
		public String setLocations;
		String getSubscription = null, accno = null, accL = null, mbrsep = null, viewL = null, payH = null;
		String errMessage, mtrReadData, acctPrflData, eBillData;
		SharedPreferences app_Preferences;
		int pos;
		String accountInfo;
		boolean flag;
		
		@SuppressLint("SetJavaScriptEnabled")
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
				
			// Pan mode slides the content up when the keyboard opens instead of resizing the
			// window.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			try
			{
				// The comparison is strict, so 4.1 hides the bar but 3.0 does not; any exception,
				// such as a missing action bar, is ignored.
				if (Data.Account.osVersion > 3.0)
					getActivity().getActionBar().hide();
			}
			catch(Exception e){}
		}
		
		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
		{
			View rootView = layoutInflater.inflate(R.layout.facebook, container, false);
			mWebView = (WebView) rootView.findViewById(R.id.webview);
			
			// Without this client, link clicks would be handed to the system instead of staying in
			// this view.
			mWebView.setWebViewClient(new HelloWebViewClient ());
			mWebView.getSettings().setJavaScriptEnabled(true);
			try{
				// If any setter here throws, the settings after it are skipped and only the stack
				// trace is printed, but the view is still returned.
				mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
				mWebView.getSettings().setUseWideViewPort(true); 
				mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
				mWebView.getSettings().setBuiltInZoomControls(true);
				mWebView.getSettings().setSupportZoom(true);
				mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		        mWebView.getSettings().setAllowFileAccess(true);
	 			mWebView.getSettings().setDomStorageEnabled(true);
	 			mWebView.getSettings().setJavaScriptEnabled(true);
	 			mWebView.getSettings().setAppCacheEnabled(true);
			
			}catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			return rootView;
			
		}

		public void onStart()
		{
			// This runs on every start, so returning to the fragment reloads the first AppSettings
			// URL.
			mWebView.loadUrl(Data.Account.AppSettings[0][0]);
			
			super.onStart();
			
			try
			{
				// Replaces the handler of the thread running onStart, so uncaught exceptions on
				// that thread are logged and then passed to the default handler.
				final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() 
				{
				 
				    @Override
				    public void uncaughtException(Thread thread, Throwable e)
				    {
				        Log.e("Account Profile...", "Errror", e);
				        if (defaultHandler != null)
				        	defaultHandler.uncaughtException(thread, e);
				    }
				});
			}
			catch(SecurityException e)
			{
				Log.getStackTraceString(e);
			}
			
			// Sets all four static payment flags to false, the same reset MenuHostSettings does in
			// its onCreate.
			ECheck.isinEcheck = false;
			CreditCard.isinCreditcard = false;
			AutoPay_CreditCard.isinAutoPayCreditcard = false;
			AutoPay_Echeck.isinAutoPayEcheck = false;
			
			// Without extras, the string fields keep their earlier values; a missing "position"
			// key makes getInt return 0.
			Bundle extras = getActivity().getIntent().getExtras();
			if(extras != null)
			{
				payH = extras.getString("PaymentHistory");
				viewL = extras.getString("viewmybill");
				accL  = extras.getString("AccountList");
				accno = extras.getString("AccountNo");
				mbrsep = extras.getString("mbrsep");
				pos = extras.getInt("position");
				accountInfo = extras.getString("AccountInfo");
				getSubscription = extras.getString("Alerts");
				mtrReadData = extras.getString("metrDtsData");
				acctPrflData = extras.getString("actPrflData");
				eBillData = extras.getString("eBillData");
			}
		}
		
		@SuppressLint("SetJavaScriptEnabled")
		private class HelloWebViewClient extends WebViewClient 
	    {
	    	 
	    	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
	    	   {
	    		// Cancelling stops the page load rather than proceeding past the certificate
	    		// error; the alert names the configured start URL, not the failing one.
	    		handler.cancel();
	    		AlertBoxes alertbox = new AlertBoxes();
	    		alertbox.showSSLErrorAlert(Data.Account.AppSettings[0][0], MenuFacebook.this.getActivity()); 
	    	  }
	    	 
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {
	            // Returning true tells the WebView the app handled the request, so it is not
	            // opened elsewhere.
	            view.loadUrl(url);
	            return true;
	        }
	        
	    }
}
