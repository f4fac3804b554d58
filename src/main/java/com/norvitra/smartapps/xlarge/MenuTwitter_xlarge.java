/*
 * Tablet screen that shows a web page in a WebView; the URL is the second entry of the first row
 * of Data.Account.AppSettings. It first updates the location flags from saved preferences and
 * installs a toast-showing error handler. It then reads account values from the Intent's extras
 * into CountTimer's static fields and into a map that is handed, with the preferences, to the
 * parent's fields. Every link loads inside the WebView. A page load that hits an SSL error is
 * cancelled and an alert is shown, and the back button does nothing.
 */
package com.norvitra.smartapps.xlarge;

import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.util.AlertBoxes;

import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

public class MenuTwitter_xlarge  extends CountTimer {
	
	boolean info = false;
	boolean loc = false;
	public String setLocations;
	String accountInfo;
	private final String NAMESPACE = Data.Account.NAMESPACE;
	boolean errHandling = false;
	
	String errMessage;
	SoapObject  Request;
	HashMap<String,Object> intntValues;
	public String mtrReadData,acctPrflData,eBillData;
	SharedPreferences app_Preferences;
	Timer mTimerSeconds;
	String accno = null;
	String accL = null;
	String mbrsep = null;
	String viewL = null;
	String payH = null;
	int pos;
	public String getSubscription = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.twitter);
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// If "prefLocations" was saved, it becomes Data.Account.locationDetails and
		// callGetLocation keeps its current value, because both inner branches assign the value it
		// already has. Otherwise callGetLocation is forced to true.
		setLocations=app_Preferences.getString("prefLocations", null);
		
		if(setLocations!=null)
		{
			Data.Account.locationDetails=setLocations;
			if(Data.Account.callGetLocation)
				Data.Account.callGetLocation=true;
			else
				Data.Account.callGetLocation=false;
		}
		else
			Data.Account.callGetLocation=true;
		
		// On an uncaught error, a new thread prepares a Looper to show the Toast. The error is then
		// passed on to the default handler, which ends the process.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {

				new Thread() {
					public void run() {
						Looper.prepare();
						Toast.makeText(MenuTwitter_xlarge.this,
								"Communication Failure", Toast.LENGTH_LONG)
								.show();
						// Nothing quits this loop, so the toast thread stays blocked here after
						// the toast is shown.
						Looper.loop();
					}
				}.start();
				if (defaultHandler != null)
					defaultHandler.uncaughtException(thread, ex);
			}
		});
		
		// With no extras, the strings stay null and pos stays 0, and those values are still copied
		// into CountTimer and the map below.
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	payH=extras.getString("PaymentHistory");
        	viewL=extras.getString("viewmybill");
        	accL=extras.getString("AccountList");
        	accno=extras.getString("AccountNo");
        	mbrsep=extras.getString("mbrsep");	
            pos=extras.getInt("position");
        	accountInfo=extras.getString("AccountInfo");
        	getSubscription = extras.getString("Alerts");
        	mtrReadData = extras.getString("metrDtsData");
        	acctPrflData = extras.getString("actPrflData");
        	eBillData = extras.getString("eBillData");
        	// No levelizedBillData field is declared here, so this writes the one inherited from
        	// CountTimer.
        	levelizedBillData = extras.getString("levelizedBillData");
        }        
        // These static fields are shared by every CountTimer subclass, so whichever screen is
        // created last decides their values.
        CountTimer.payH = payH;
        CountTimer.viewL = viewL;
        CountTimer.accL = accL;
        CountTimer.accno = accno;
        CountTimer.mbrsep = mbrsep;
        CountTimer.pos = pos;
        CountTimer.getSubscription = getSubscription;
        CountTimer.mtrReadData = mtrReadData;
        CountTimer.acctPrflData = acctPrflData;
        CountTimer.eBillData = eBillData;
        
		// The keys match the extras' names, and pos is boxed as an Integer. PaymentHistory,
		// viewmybill and AccountInfo are left out.
		intntValues = new HashMap<String,Object>();
		intntValues.put("AccountList",accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position",pos);
		intntValues.put("Alerts",getSubscription);
		intntValues.put("metrDtsData",mtrReadData);
		intntValues.put("actPrflData",acctPrflData);
		intntValues.put("eBillData",eBillData);
		intntValues.put("levelizedBillData",levelizedBillData);
			
		WindowManager w = getWindowManager(); 
		Display d = w.getDefaultDisplay(); 
		int width = d.getWidth(); 
		int height = d.getHeight();
				
		WebView mWebView;
        				
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Requests from this view send this fixed user agent string instead of the WebView's
		// default one.
		mWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebkit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		// AppSettings must have a first row with at least two entries, or this line throws.
		mWebView.loadUrl(Data.Account.AppSettings[0][1]);
		mWebView.setWebViewClient(new HelloWebViewClient());
		
		// This class's intntValues and app_Preferences hide the parent's fields of the same name;
		// assigning through super hands the parent the same objects.
		super.intntValues = intntValues;
		super.app_Preferences = app_Preferences;
		CountTimer.setLocations = setLocations;
    }    
   
    /**
     * The empty body keeps the back key from finishing the activity or going back in the page
     * history.
     */
    public void onBackPressed() {
		
    }
    
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
        {
            // Cancelling stops the load. The alert names the configured URL, not the page that
            // failed.
            handler.cancel();
            	new AlertBoxes().showSSLErrorAlert(Data.Account.AppSettings[0][1], MenuTwitter_xlarge.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
            // Loading each link here and returning true keeps all navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }
        
    }
}
