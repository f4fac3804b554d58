/*
 * Loads the outage viewer page from Data.Account.AppSettings[0][14] into a WebView with scripts,
 * zoom and DOM storage on. onCreateView sets up the view and builds outageUrl. When hosted by
 * MainActivity, it adds the open account's location as a locations query parameter. onStart then
 * loads outageUrl, installs a crash logger on the UI thread and clears four static flags kept by
 * other screens. An SSL error cancels the load and shows an alert naming outageUrl.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvitra.smartapps.util.AlertBoxes;

/**
 * Shows the outage viewer page at Data.Account.AppSettings[0][14] in a WebView. Inside
 * MainActivity an account is open, so its location (column 9) is added as AccountInfo's outage
 * map does.
 */
public class OutageViewer extends Fragment
{
	WebView mWebView;
	/**
	 * Built in onCreateView, which runs before onStart loads it and before the SSL alert reads it.
	 */
	String outageUrl;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try
		{
			if (Data.Account.osVersion > 3.0)
				getActivity().getActionBar().hide();
		}
		catch(Exception e){}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = layoutInflater.inflate(R.layout.outage_viewer, container, false);
		mWebView = (WebView) rootView.findViewById(R.id.webview);
		mWebView.setWebViewClient(new HelloWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		try{
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			mWebView.getSettings().setDomStorageEnabled(true);
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		outageUrl = Data.Account.AppSettings[0][14];
		try
		{
			// Only inside MainActivity, with account rows loaded; anywhere else the base address
			// is loaded unchanged.
			if (getActivity() instanceof MainActivity && Data.Account.accountname != null) {
				StringBuffer url = new StringBuffer();
				// The separator depends on whether the base address already has a query. "map"
				// becomes "map?locations=L" and "map?x=1" becomes "map?x=1&locations=L", where L
				// is column 9 of the account at Data.Account.position.
				if (outageUrl.toLowerCase().contains("?"))
					url.append(outageUrl + "&locations=");
				else
					url.append(outageUrl + "?locations=");
				url.append(Data.Account.accountname[Data.Account.position][9]);
				outageUrl = url.toString();
			}
		}catch(Exception e)
		{
			// On any failure, such as a missing row, outageUrl stays the bare base address.
			e.printStackTrace();
		}
		return rootView;
	}

	public void onStart()
	{
		// Loaded on every start, so coming back to the fragment reloads the map.
		mWebView.loadUrl(outageUrl);
		super.onStart();
		try
		{
			// Captured before installing, so each crash is logged and then handed to the earlier
			// default handler.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
			{
				@Override
				public void uncaughtException(Thread thread, Throwable e)
				{
					Log.e("Outage Map...", "Errror", e);
					if (defaultHandler != null) defaultHandler.uncaughtException(thread, e);
				}
			});
		}
		catch(SecurityException e)
		{
			Log.getStackTraceString(e);
		}
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
	}

	private class HelloWebViewClient extends WebViewClient
	{
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			handler.cancel();
			// The alert names outageUrl, including any locations parameter, not the address that
			// failed.
			new AlertBoxes().showSSLErrorAlert(outageUrl, OutageViewer.this.getActivity());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Returning true after loading here keeps every followed link inside this WebView.
			view.loadUrl(url);
			return true;
		}
	}
}
