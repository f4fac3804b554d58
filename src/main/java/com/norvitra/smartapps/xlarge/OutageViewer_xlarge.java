/*
 * Shows the outage map in a full-screen WebView. onCreate copies the launch extras into fields and
 * intntValues, refreshes the location preference, builds the map URL and loads it. Links open
 * inside the same WebView. An SSL error cancels the load and raises an alert that names the URL.
 */
package com.norvitra.smartapps.xlarge;

import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.util.AlertBoxes;

import java.util.HashMap;

/**
 * Tablet outage map: a WebView of AppSettings[0][14], with the chosen account's location added
 * as the locations parameter.
 */
public class OutageViewer_xlarge extends CountTimer {

	/**
	 * outageUrl is built once in onCreate and is also read by the SSL error callback.
	 */
	String outageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outage_viewer);
		// The keyboard stays hidden on entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Outage Viewer...", "Errror", e);
					if (defaultHandler != null)
						defaultHandler.uncaughtException(t, e);
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// This screen reads more extras than the alert screen, and intntValues carries all of
			// them, including the bill data.
			payH = extras.getString("PaymentHistory");
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			mtrReadData = extras.getString("metrDtsData");
			acctPrflData = extras.getString("actPrflData");
			eBillData = extras.getString("eBillData");
			levelizedBillData = extras.getString("levelizedBillData");
		}
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("metrDtsData", mtrReadData);
		intntValues.put("actPrflData", acctPrflData);
		intntValues.put("eBillData", eBillData);
		intntValues.put("levelizedBillData", levelizedBillData);
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = app_Preferences.getString("prefLocations", null);
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
		} else {
			Data.Account.callGetLocation = true;
		}

		// Column 9 of the chosen account row is added as a parameter. Example: base "map" becomes
		// "map?locations=L1", and "map?a=1" becomes "map?a=1&locations=L1". Any exception leaves
		// outageUrl as it was read.
		outageUrl = Data.Account.AppSettings[0][14];
		// Without a chosen account (the account list) the map opens without a location.
		try {
			if (mbrsep != null) {
				if (outageUrl.contains("?"))
					outageUrl = outageUrl + "&locations=" + Data.Account.accountname[pos][9];
				else
					outageUrl = outageUrl + "?locations=" + Data.Account.accountname[pos][9];
			}
		} catch (Exception e) {
		}

		WebView mWebView = (WebView) findViewById(R.id.webview);
		WebSettings settings = mWebView.getSettings();
		// The wide viewport plus zoom lets the whole map page fit the screen and be scaled.
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops loading over the failing connection. The alert then shows which
				// URL failed.
				handler.cancel();
				new AlertBoxes().showSSLErrorAlert(outageUrl, OutageViewer_xlarge.this);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every link in the same view keeps navigation inside the app. Returning
				// true tells the WebView the load was handled here.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(outageUrl);
	}
}
