/*
 * Shows a configured page in a WebView on a CountTimer screen. onCreate stores the intent extras,
 * sets up the WebView, loads AppSettings[0][24] and wires the stop and arrow icons. The
 * WebViewClient then decides which controls show. The counters i, j and k and the flag
 * backRforthClk are shared by the arrow listeners and onPageFinished, which uses them to decide
 * whether back and forward are visible.
 */
package com.norvitra.smartapps.xlarge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.util.AlertBoxes;

import java.util.HashMap;

/**
 * Tablet port of CustomWebPage: the page named in AppSettings[0][24] in a WebView, with title,
 * back, forward and stop controls.
 */
public class CustomWebPage_xlarge extends CountTimer {

	/** i counts steps back, j steps forward and k finished page loads. */
	int i = 0, j = 0, k = 0;
	/**
	 * Set when an arrow click actually navigated, so the next onPageFinished does not count that
	 * load as a new step. It is cleared at the end of onPageFinished.
	 */
	boolean backRforthClk = false;
	WebView webView;
	ImageView close, back, forth;
	TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customwebpage);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Custom Web Page...", "Errror", e);
					if (defaultHandler != null)
						defaultHandler.uncaughtException(t, e);
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			payH = extras.getString("PaymentHistory");
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			// Read with getInt, so a missing position gives 0.
			pos = extras.getInt("position");
			mtrReadData = extras.getString("metrDtsData");
			acctPrflData = extras.getString("actPrflData");
			eBillData = extras.getString("eBillData");
			levelizedBillData = extras.getString("levelizedBillData");
		}
		// Every received value is copied into intntValues under the same key it arrived with.
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("metrDtsData", mtrReadData);
		intntValues.put("viewmybill", viewL);
		intntValues.put("PaymentHistory", payH);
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

		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		// The same fixed mobile user agent string is sent with every request.
		settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebkit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");

		title = (TextView) findViewById(R.id.title);
		close = (ImageView) findViewById(R.id.close);
		back = (ImageView) findViewById(R.id.back);
		forth = (ImageView) findViewById(R.id.forth);
		// Both arrows start hidden; onPageFinished shows them once there is a step to go back or
		// forward to.
		back.setVisibility(View.INVISIBLE);
		forth.setVisibility(View.INVISIBLE);
		final ProgressBar pgrBr = (ProgressBar) findViewById(R.id.progressBar1);

		try {
			// If the settings table is absent or too short, the exception is ignored and no page
			// is loaded.
			webView.loadUrl(Data.Account.AppSettings[0][24]);
		} catch (Exception ex) {
		}

		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only stops the current load; the screen stays open.
				webView.stopLoading();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// i drops on every click, but j and the flag change only when goBack runs. For
				// example, after two followed links i = 2 and j = 0; back gives i = 1 and j = 1,
				// and the flagged load that follows keeps them, so both arrows show.
				i -= 1;
				if (webView.canGoBack()) {
					webView.goBack();
					j += 1;
					backRforthClk = true;
				}
			}
		});
		forth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Mirror of back: j drops on every click, while i rises and the flag is set only
				// when goForward runs.
				j -= 1;
				if (webView.canGoForward()) {
					webView.goForward();
					i += 1;
					backRforthClk = true;
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A missing or non-numeric setting throws here and leaves the progress bar and
				// stop icon as they were.
				try {
					// Progress bar and stop icon each need their flag (28, 27) and column 30 set to 1.
					boolean ctrls = Integer.parseInt(Data.Account.AppSettings[0][30]) == 1;
					pgrBr.setVisibility(ctrls && Integer.parseInt(Data.Account.AppSettings[0][28]) == 1 ? View.VISIBLE : View.INVISIBLE);
					close.setVisibility(ctrls && Integer.parseInt(Data.Account.AppSettings[0][27]) == 1 ? View.VISIBLE : View.INVISIBLE);
				} catch (Exception e) {
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every link loading inside this WebView.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The progress bar and stop icon are hidden after every finished load, whatever
				// the settings say.
				pgrBr.setVisibility(View.GONE);
				close.setVisibility(View.INVISIBLE);
				try {
					// The first finished load is the start page; later ones not caused by an arrow
					// count as a step that back can undo, and drop the forward history.
					if (k >= 1 && !backRforthClk) {
						i += 1;
						j = 0;
					}
					// The arrows need both flag 25 and column 30 set to 1, the same pattern as the
					// other controls.
					boolean arrows = Integer.parseInt(Data.Account.AppSettings[0][25]) == 1
							&& Integer.parseInt(Data.Account.AppSettings[0][30]) == 1;
					back.setVisibility(i > 0 && arrows ? View.VISIBLE : View.INVISIBLE);
					// k is raised only after the step check, so the first finished load never
					// counts as a step.
					k += 1;
					forth.setVisibility(j > 0 && arrows ? View.VISIBLE : View.INVISIBLE);
					// Only a real page title replaces the heading; null, the text "null" or blanks
					// keep the previous one.
					if (view.getTitle() != null && !view.getTitle().equals("null") && !view.getTitle().trim().equals(""))
						title.setText(view.getTitle());
					backRforthClk = false;
				} catch (Exception exz) {
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// On any certificate error the load is cancelled and an alert is shown naming the
				// configured page address.
				handler.cancel();
				new AlertBoxes().showSSLErrorAlert(Data.Account.AppSettings[0][24], CustomWebPage_xlarge.this);
			}
		});
	}
}
