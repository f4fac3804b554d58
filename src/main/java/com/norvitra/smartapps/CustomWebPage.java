/*
 * Shows one configured web page in an embedded WebView inside a fragment, with optional back,
 * forward and stop controls and a title label. onCreateView inflates the layout and configures the
 * WebView. onViewCreated reads the fragment arguments, finds the controls, loads the URL stored at
 * Data.Account.AppSettings[0][24] and installs a WebViewClient. The counters i, j and k are shared
 * between the arrow click listeners and onPageFinished, which use them to decide when back and
 * forward are shown. Several AppSettings flags must equal 1 for each control to appear, and an SSL
 * error cancels the load and shows an alert.
 */
package com.norvitra.smartapps;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvitra.smartapps.util.AlertBoxes;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;

public class CustomWebPage extends Fragment
{

	/**
	 * i counts the steps the user can go back, j the steps forward, and k the pages finished since
	 * the view was created. The arrow listeners and onPageFinished update them together, and
	 * onViewCreated resets all three.
	 */
	public int i=0,j=0,k=0;
	
	private WebView webView;
	
	ImageView close,back,forth;
	
	public String mtrReadData,eBillData;
	
	 String accno=null,accL=null,mbrsep=null;
	 
	 int pos=0;
	 
	 TextView title;
	 
	 /**
	  * Static, so every instance shares it. It is set when an SSL error alert is shown and cleared
	  * in onCreate.
	  */
	 public static boolean alertshown = false;
	 
	 /**
	  * Set by an arrow click that actually navigated, so the next onPageFinished does not count
	  * that load as a new page. onPageFinished clears it afterwards.
	  */
	 public boolean backRforthClk;
	 
	 public String acctPrflData;
	  
	 /**
	  * Argument values gathered under the same keys the fragment arguments use; filled in
	  * onViewCreated.
	  */
	 HashMap<String, Object> intntValues;
	  
	 /**
	  * One-element array holding the start URL read from AppSettings.
	  */
	 String[] originalWebSite;
	 
	 String accountInfo = null,viewL = null,payH = null;
	 
	public String setLocations = null;
	
	SharedPreferences app_Preferences = null;
	
	public String getSubscription=null;
	
	Timer mTimerSeconds;
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
	    super.onSaveInstanceState(outState);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, so the WebView keeps its
        // size. Resetting the static alertshown here marks no SSL alert as shown for every
        // instance.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        alertshown = false;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.customwebpage, container, false);
		webView = (WebView) rootView.findViewById(R.id.webView);
	
		webView.getSettings().setJavaScriptEnabled(true);
	
		// Each setting is applied in order inside one try block. If one throws, the remaining
		// settings are skipped and the trace is printed, but the view is still returned.
		try
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
			webView.getSettings().setUseWideViewPort(true);
			
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			
			webView.getSettings().setBuiltInZoomControls(true);
			
			webView.getSettings().setSupportZoom(true);
			
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			
			webView.getSettings().setAllowFileAccess(true);	
			
			webView.getSettings().setDomStorageEnabled(true);
			
			webView.getSettings().setJavaScriptEnabled(true);
			
			webView.getSettings().setAppCacheEnabled(true);
			
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) 
	{
		super.onViewCreated(rootView, savedInstanceState);
			
		// Clears the static in-screen flags of the four payment screens, since this page is now
		// the one in front.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		
		try
		{
			// Replaces the handler of the current thread, so any later uncaught throwable on it is
			// logged and then passed to the default handler.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				 
	            public void uncaughtException(Thread t, Throwable e) {
	                  Log.e("Account Profile...", "Errror", e);
	                  if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
	              }
	            });
		}
		catch(SecurityException e)
		{
			Log.getStackTraceString(e);
		}
		
		Bundle extras= getArguments();
		
		// Without arguments every field keeps its null default and pos stays 0. Those values still
		// go into intntValues below.
		if(extras!=null)
		{
			payH = extras.getString("PaymentHistory");
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			accountInfo =extras.getString("AccountInfo");
			getSubscription=extras.getString("Alerts");
			mtrReadData=extras.getString("metrDtsData");
			acctPrflData = extras.getString("actPrflData");
			eBillData=extras.getString("eBillData");
		}
		
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList",accL);
		intntValues.put("AccountNo",accno);
		intntValues.put("mbrsep",mbrsep);
		intntValues.put("position",pos);
		intntValues.put("Alerts",getSubscription);
		intntValues.put("metrDtsData",mtrReadData);
		intntValues.put("viewmybill",viewL);
		intntValues.put("PaymentHistory",payH);
		intntValues.put("actPrflData",acctPrflData);
		intntValues.put("eBillData",eBillData);
		
		
		i=0;j=0;k=0;
		
		originalWebSite = new String[1];
		
		// Data.Account.AppSettings must already hold at least 31 columns in row 0, because this
		// line and the listeners below index columns 24 to 30. A null table or a short row throws
		// here, outside any try.
		originalWebSite[0] = Data.Account.AppSettings[0][24];
		
		backRforthClk = false;
		
		RelativeLayout label = (RelativeLayout) getView().findViewById(R.id.label);
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Pages receive this fixed mobile browser identification instead of the WebView default.
		final String userAgent = "Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebkit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17";
		
		webView.getSettings().setUserAgentString(userAgent);
		
		title = (TextView) getView().findViewById(R.id.title);
		close = (ImageView) getView().findViewById(R.id.close);
		back = (ImageView) getView().findViewById(R.id.back);
		forth = (ImageView) getView().findViewById(R.id.forth);
		
		   
		// Both arrows start hidden; onPageFinished shows them once history exists.
		back.setVisibility(View.INVISIBLE);
		forth.setVisibility(View.INVISIBLE);
		
   		final ProgressBar pgrBr = (ProgressBar) getView().findViewById(R.id.progressBar1); //Fetching the progress bar component
   		
		try
		{
			// Loads the same URL stored in originalWebSite; any exception from the load call is
			// swallowed.
			webView.loadUrl(Data.Account.AppSettings[0][24]);
		}
		catch(Exception ex)
		{
		}
		
		close.setOnClickListener(new View.OnClickListener() 
		{
            public void onClick(View v) 
            {	

            	// Only halts the current load. The button itself is made visible only in
            	// onPageStarted.
            	webView.stopLoading();
            	
            }
        });
		
		back.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {	
            	// i is lowered on every tap, while j and the click flag change only when history
            	// allows going back.
            	i-=1;	
            	
                if (webView.canGoBack()) 
                {
                	webView.goBack();
                	
                	j+=1;
                	
                	backRforthClk = true;
                }
            }

        });
		
		forth.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {	
            	
            	j-=1;	

                if (webView.canGoForward()) 
                {
                	webView.goForward();
                	
                	i+=1;
                	
                	backRforthClk = true;
                }
            }
        });
		
		webView.setWebViewClient(new WebViewClient() 
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				
				// Each flag is parsed from AppSettings text and must equal 1, together with column
				// 30. A non-numeric value throws NumberFormatException, which is not caught in
				// this method.
				if(Integer.parseInt(Data.Account.AppSettings[0][28])==1 && Integer.parseInt(Data.Account.AppSettings[0][30])==1)
					pgrBr.setVisibility(View.VISIBLE);
				else pgrBr.setVisibility(View.INVISIBLE);
				
				if(Integer.parseInt(Data.Account.AppSettings[0][27])==1 && Integer.parseInt(Data.Account.AppSettings[0][30])==1)
					close.setVisibility(View.VISIBLE);
				else close.setVisibility(View.INVISIBLE);
			}
			
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) 
		    {
		    	// Returning false lets the WebView load every link itself, so all navigation stays
		    	// in this view and passes through onPageFinished.
		    	return false;
		    }
			
		    @Override
		    public void onPageFinished(WebView view, String url)
		    {
		    	super.onPageFinished(view, url);
		    	
		    	pgrBr.setVisibility(1);
		    	
		    	// The progress bar ends hidden and takes no layout space.
		    	pgrBr.setVisibility(pgrBr.GONE);
		    	
		    	close.setVisibility(View.INVISIBLE);
		    	             
		    	//**For assigning current webpage name as right corner label**//
		    	
		    	try
		    	{
		    		// The first finished load (k is 0) is the start page and adds nothing; later
		    		// loads count as a step back unless an arrow caused them, and drop the forward
		    		// history (j=0). Example: the start page gives i=0, k=1; a link gives i=1 and
		    		// shows back; pressing back gives i=0, j=1 and shows forward.
		    		if(k>=1 && backRforthClk==false)
		    		{
		    			i+=1;
		    			j=0;
		    		}
		    		
		    		// Back and forward both use column 25 and column 30 as their switches, and
		    		// both must equal 1 for an arrow to appear.
		    		if(i>0 && Integer.parseInt(Data.Account.AppSettings[0][25])==1 && Integer.parseInt(Data.Account.AppSettings[0][30])==1)
			    	{
			    		back.setVisibility(View.VISIBLE);
			    	}
			    	else
			    	{
			    		back.setVisibility(View.INVISIBLE);
			    	}
		    		
		    		// k is incremented after the back check, so the first finished load leaves i
		    		// at 0 and the back arrow hidden.
		    		k+=1;
			    	
		    		if(j>0 && Integer.parseInt(Data.Account.AppSettings[0][25])==1 && Integer.parseInt(Data.Account.AppSettings[0][30])==1)
			    	{
			    		forth.setVisibility(View.VISIBLE);
			    	}
			    	else
			    	{
			    		forth.setVisibility(View.INVISIBLE);
			    	}
		    		
		    		// Keeps the previous label when the page title is null, the text "null", or
		    		// blank.
		    		if(view.getTitle() != null && !view.getTitle().toString().equals("null") && !view.getTitle().toString().trim().equals(""))
		    		title.setText(view.getTitle());	
		    		
		    		backRforthClk = false;
		    		
		    	}
		    	catch(Exception exz)
		    	{
		    	}
		    	
		    }
		    	
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error)
			{
				// Cancels the load so the page with the certificate error is not shown, then
				// raises an alert naming the start URL.
				handler.cancel();
				
				AlertBoxes sslError = new AlertBoxes();
				
				sslError.showSSLErrorAlert(Data.Account.AppSettings[0][24],getActivity());
				
				alertshown = true;
				
			}
		});
	
	}
	
	String getHostt(String url)
	{
		

        try 
        {
            URL uri = new URL(url);
            
            String domain = uri.getHost();
            
            domain = domain.replace("www.", "");
            
            domain = domain.replace(".com", "");
            
            domain = domain.replace(".org", "");
            
            domain = domain.replace(".net", "");
            
            return domain;
            
        } 
        catch (MalformedURLException e) 
        {
        }
        
        return url;
		
	}
		
}
