/*
 * Tablet screen that shows a web page in a WebView; the URL is the first entry of the first row of
 * Data.Account.AppSettings. onCreate reads account values from the launching Intent's extras and
 * copies them into CountTimer's static fields. It also puts them into a map that is handed, with
 * the preferences, to the parent's own fields. It installs a toast-showing error handler, updates
 * the location flags from saved preferences, and keeps every link inside the WebView. Any page
 * load that hits an SSL error is cancelled and an alert is shown. The back button does nothing
 * here.
 */
package com.norvitra.smartapps.xlarge;

import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.MenuBgrdColor;

import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

public class MenuFacebook_xlarge  extends CountTimer {
	private final String NAMESPACE = Data.Account.NAMESPACE;
	boolean info = false;
	boolean loc = false;
	boolean errHandling = false;
	public String setLocations;
	String accountInfo;
	int pos;
	String accno = null;
	String accL = null;
	String mbrsep = null;
	String viewL = null;
	String payH = null;
	public String getSubscription = null;
	String mtrReadData,acctPrflData,eBillData;
	SharedPreferences app_Preferences;	
	SoapObject  Request;	 
	String errMessage;
	HashMap<String,Object> intntValues;
	Timer mTimerSeconds;
	boolean flag;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.facebook);
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
        	// levelizedBillData has no field in this class, so this writes the one inherited from
        	// CountTimer.
        	levelizedBillData = extras.getString("levelizedBillData");
        }        
        // These are static fields reached through the class name, so every CountTimer subclass
        // shares them and the last screen created overwrites them.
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
        
		// The keys match the extras' names, and pos is stored boxed as an Integer. PaymentHistory,
		// viewmybill and AccountInfo are not put in the map.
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
		 	
		// Each uncaught error on this thread starts a new thread that prepares its own Looper to
		// show the Toast. Looper.loop() then blocks that thread, because nothing quits the loop.
		// The error is then passed on to the default handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {

				new Thread() {
					public void run() {
						Looper.prepare();
						Toast.makeText(MenuFacebook_xlarge.this,
								"Communication Failure", Toast.LENGTH_LONG)
								.show();
						Looper.loop();
					}
				}.start();
				if (defaultHandler != null)
					defaultHandler.uncaughtException(thread, ex);
			}
		});
					
		WindowManager w = getWindowManager(); 
		Display d = w.getDefaultDisplay(); 
		int width = d.getWidth(); 
		int height = d.getHeight();
		

		// If "prefLocations" was saved, it becomes Data.Account.locationDetails and
		// callGetLocation keeps its current value, because both branches of the inner if/else
		// assign the value it already has. If nothing was saved, callGetLocation is forced to
		// true.
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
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
	       
		WebView mWebView;
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Every request from this view sends this fixed user agent string instead of the WebView's
		// default one.
		mWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebkit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		// AppSettings must have a non-null first row with at least one entry, or this line throws.
		mWebView.loadUrl(Data.Account.AppSettings[0][0]);
		mWebView.setWebViewClient(new HelloWebViewClient());
		
		// This class declares its own intntValues and app_Preferences, which hide the parent's
		// fields of the same name; writing through super gives the parent the same objects.
		super.intntValues = intntValues;
		super.app_Preferences = app_Preferences;
		CountTimer.setLocations = setLocations;
    }
    
    /**
     * For osVersion below 3.0, the standard menu is inflated and its background is recoloured
     * through MenuBgrdColor; otherwise the large menu is used. Returning true lets the menu be
     * shown.
     */
    public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		if(Data.Account.osVersion < 3.0){
			inflater.inflate(R.menu.menu, menu);
			MenuBgrdColor mnBgr=new MenuBgrdColor();
			mnBgr.setMenuBackground(this);
		}else{		
			inflater.inflate(R.menu.menu_large, menu);
		}
		return true;
    }
    
    /**
     * Leaving this empty means the back key neither finishes the activity nor goes back in the
     * WebView's history.
     */
    public void onBackPressed() {
		
    }
    
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
        {
                // Cancelling stops the page load. The alert is given the configured start URL, not
                // the URL of the page that failed.
                handler.cancel();
		     	new AlertBoxes().showSSLErrorAlert(Data.Account.AppSettings[0][0], MenuFacebook_xlarge.this);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
            // Each link is loaded into this same view and true is returned, so the WebView handles
            // every navigation itself and no link is passed to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
