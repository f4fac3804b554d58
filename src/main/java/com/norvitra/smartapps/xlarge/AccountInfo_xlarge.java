package com.norvitra.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.adapters.PPMBalListAdapter;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.NavigationListener;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.PaymentValidator;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

/**
 * Shares state with CountTimer through its static fields and through the inherited intntValues and
 * app_Preferences, all of which onCreate assigns.
 */
public class AccountInfo_xlarge extends CountTimer 
{

	public Button closePop;
	/**
	 * The side-menu buttons plus the two customize buttons; customize and customizea are shown one
	 * at a time, customize while push notifications are on for this device and customizea while
	 * they are off.
	 */
	Button customize,customizea,billbutton,paybutton,payhisbutton,usagebutton,outagebutton,alertsbutton,accbutton,optionsbutton;
	/**
	 * Menu rows that act as buttons; every one is wired to the shared NavigationListener in
	 * onCreate, and checkOptions decides which of them stay visible.
	 */
	public RelativeLayout meterRead,estimatBill,accountProfile,eNotifications,autoPay,levelizedbilling,oneTimePay,accountLedger,arrangements,paymentArrangements;
	TextView servicetext, activetext, duetext, baltext, duetext1, outdis,totalbal;
	Timer mTimerSeconds;
	/**
	 * Mode flags read by taskDoSomething: mainthread asks for the device status, reg asks for
	 * registration, and regDisable or regEnable turn that registration call into a disable or
	 * enable. The background step clears reg, regDisable, regEnable, loc and info after every run,
	 * while onPostExecute clears mainthread.
	 */
	boolean reg = false,regDisable = false,regEnable = false,info = false,loc = false,mainthread = false,version;
	ProgressDialog dialog;
	/**
	 * show is true while the portrait menu is collapsed, so the next Options click expands it.
	 * errHandling is set when a service call throws, and devicErr with devicErrMsg carries a
	 * server message into the registration result dialog.
	 */
	boolean exit = false,show = false,errHandling = false,devicErr = false;
	String errMessage;
	SoapObject Request;
	/**
	 * accountInfo holds the device status text, first from the intent and later from
	 * GetDeviceStatus; value holds the device name typed in the name dialog.
	 */
	String accno = null,mbrsep = null,accL = null,accountInfo,value,devicErrMsg = null;
	/**
	 * Copies of the saved preferences prefLocations and ProfileName; a null setProfile makes
	 * checking the notification box ask for a device name first.
	 */
	public String setLocations,setProfile;
	/**
	 * Per-row copies of accountname columns 13, 0, 4 and 3, built by getAccountInfoData and read
	 * by MyCustomAdapter at the same row index.
	 */
	String[] accStatus = null, AccnoList = null, AccbalList = null, AccdateList = null;
	/**
	 * Parallel arrays of account number, label (column 16) and amount (column 15) for PPM rows,
	 * handed to PPMBalListAdapter; each click that opens the PPM dialog rebuilds them.
	 */
	String[] ppmActList,ppmLblList,ppmAmtList;
	Intent i;
	/**
	 * Checked state of each list row, kept in step with Data.Account.arrayBoolean; if any entry is
	 * true, paynowb is shown.
	 */
	ArrayList<Boolean> flag;
	DecimalFormat formatter;
	/**
	 * cal holds each row's balance from column 4 with commas removed; cal1 is the running total
	 * shown in totalbal, raised and lowered as rows are checked.
	 */
	Double[] cal;
	double cal1;
	/**
	 * Balance text of the current account with its dollar sign, such as "$1,234.56"; the paynowa
	 * handler strips the sign and commas before comparing it with zero.
	 */
	String checkpaynowa;
	/**
	 * paynowa pays the account shown on this screen; paynowb pays every checked account in the
	 * list.
	 */
	Button paynowa,paynowb;
	/**
	 * The push-notification checkbox; its click handler starts register, enable or disable runs of
	 * taskDoSomething.
	 */
	CheckBox tbut;
	SharedPreferences app_Preferences;
	ListView myListView;
	String deviceId;
	Button ppmInfo;
	/**
	 * Values handed to NavigationListener, OnProgrsBakgrndProcess and AlertBoxes; onCreate adds
	 * hrdwrId, and the pay handlers add Amount right before calling AlertBoxes.
	 */
	HashMap<String, Object> intntValues;
	WebView mWebView;
	Dialog outageDilog;
	Button outageMap;
	String outageUrl;
	/**
	 * Row index of this account in Data.Account.accountname; every column lookup for the header,
	 * menu rules and paynowa uses it.
	 */
	int pos;
	String acctPrflData;
	ScrollView backbackground;
	/**
	 * Both pay-button tasks share srvRespns, comerr, bppMaintence and bppPgrs; each task resets
	 * them in onPreExecute, so the last task to start owns them.
	 */
	public String srvRespns = null;
	
	public boolean comerr = false;
	public boolean bppMaintence = false;
	public ProgressDialog bppPgrs = null;
	
	public AlertBoxes alerts1 = null;

	int buttonlength;
	private PaymentValidator payValidator;
    int width;
    int height;
    /**
     * True in portrait; visibleOptionTextImage and the last step of onCreate read it to decide
     * which arrow images and rows stay hidden.
     */
    public boolean potrait=false;
	/**
	 * outagPgrs is the loading dialog of the outage map page and handler posts its timeout;
	 * onPageFinished clears both.
	 */
	public ProgressDialog outagPgrs=null;
    public Handler handler =null;
    AlertDialog alertDialog;

    /**
     * Set while the e-check warning in the paynowb flow waits for an answer; the direct payment
     * path runs only when it is false.
     */
    boolean checkAlert=false;
    /**
     * Latest device status XML, checked for the registered and enabled tags when the notification
     * box is clicked.
     */
    String notificationData = null;

    /**
     * ppmLength counts PPM rows that have a positive amount; pastDueTotal is the sum of column 18
     * over every non-PPM row.
     */
    int ppmLength=0;
    double pastDueTotal=0;
    AlertBoxes alBoxes;
    
	/**
	 * Builds the whole screen. The order matters: the extras must be read before the orientation
	 * layout, because checkOptions uses pos; and the views must be found before the listeners are
	 * set and before the account data is filled in, either directly or through taskDoSomething.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountinfobuttons);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Data.Account.fromAcctList = false;
		Data.Account.currentActivity = 3;
		// With no extras, accL, accno, mbrsep, accountInfo and acctPrflData stay null and pos
		// stays 0, so the screen shows row 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			accountInfo= extras.getString("AccountInfo");
			acctPrflData = extras.getString("actPrflData");
		}
		// Copies the extras into CountTimer's static fields, so code reading those statics sees
		// the account opened here.
		CountTimer.payH = payH;
		CountTimer.viewL = viewL;
		CountTimer.accL = accL;
		CountTimer.accno = accno;
		CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;
		
		// Width and height are in pixels; a landscape layout is used only when width is greater
		// than height, so a square display counts as portrait.
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		width = d.getWidth();
		height = d.getHeight();

		backbackground =(ScrollView) findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		// 230 out of 255 leaves the menu background about 90 percent opaque.
		backbackground.getBackground().setAlpha(230);

		// Must run after backbackground is found, because both layout methods change its
		// visibility.
		if(width>height)
		{
			potrait = false;
			changeOrientationLayoutLandscape();
		}
		else 
		{
			potrait = true;
			changeOrientationLayoutPortrait();
		}
		
		// The same values as the extras, kept in a map so that other screens can be started for
		// this account and position.
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("AccountInfo", accountInfo);
		
		alBoxes = new AlertBoxes();

		Data.Account.cilckSingle = false; 
		formatter = UtilMethods.getFormatter();
		
		payValidator = new PaymentValidator();

		devicErrMsg=null;
		devicErr=false;
		try
        {
     		// This only affects the thread running onCreate. An uncaught exception on it is
     		// logged, then passed on to the default handler.
     		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
     		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() 
     		{
     			@Override
     			public void uncaughtException(Thread thread, Throwable e) 
     			{     				
     				Log.e("Alerts...", "Errror", e);
     				if (defaultHandler != null)
     					defaultHandler.uncaughtException(thread, e);
     			}
     		});
     	} //end of try
 		catch(SecurityException se)
 		{
 			Log.getStackTraceString(se);

 		}
		
		try
		{
			// Overwrites a file in the app's files directory, named from a string resource plus
			// "_temp.txt", with the encrypted registration id; with no id the file is left empty,
			// and any failure is ignored.
			String strFilePath =  getFilesDir()+"/"+getString(R.string.notification)+"_temp.txt";
			File file = new File(strFilePath);
			Writer out = new OutputStreamWriter(new FileOutputStream(file));
			if(Data.Account.registrationID!=null)
				out.write(CryptingUtil.encrypt(Data.Account.registrationID));
			else
				out.write(""); 
			out.close();
		}catch (Exception e) {
		}
		Data.Account.membersep = mbrsep;

		TextView labelname = (TextView) findViewById(R.id.accountname);
		labelname.setText("Account Info");

		if (Data.Account.archosRes)
		{
			// Gets the layout params that will allow you to resize the layout
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelname.getLayoutParams(); 

			float scale = getResources().getDisplayMetrics().density; 

			// 222 dp converted to pixels; with a density of 1.5 the left margin becomes 333 px.
			params.leftMargin = (int) (222 * scale);

			labelname.setLayoutParams(params); //causes layout update
		}

		TextView acct = (TextView) findViewById(R.id.accountno);
		acct.setText(mbrsep);

		// Preferences holding the locations and the profile name
		app_Preferences =  PreferenceManager.getDefaultSharedPreferences(this);
		
		setLocations = app_Preferences.getString("prefLocations", null);
		setProfile = app_Preferences.getString("ProfileName", null);
		// When saved locations exist, both branches leave callGetLocation with the value it
		// already has; only when none are saved is it forced to true.
		if(setLocations != null)
		{
			Data.Account.locationDetails = setLocations;
			
			if(Data.Account.callGetLocation)
			{
				Data.Account.callGetLocation = true;
			}
			else
			{
				Data.Account.callGetLocation = false;
			}
		}
		else 
		{
			Data.Account.callGetLocation = true;
		}

		// Fetching hardware device id
		deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		// This try covers the rest of the setup up to the pay buttons. An exception anywhere
		// inside, for example a missing column in accountname, skips every later view setting and
		// listener without a message.
		try
		{
			optionsbutton = (Button) findViewById(R.id.options);
			accbutton = (Button) findViewById(R.id.accbutton);
			billbutton = (Button) findViewById(R.id.billbutton);
			paybutton = (Button) findViewById(R.id.paybutton);
			payhisbutton = (Button) findViewById(R.id.payhisbutton);
			usagebutton = (Button) findViewById(R.id.usagebutton);
			outagebutton = (Button) findViewById(R.id.outagebutton);
			alertsbutton = (Button) findViewById(R.id.alertsbutton);
			meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
			estimatBill=(RelativeLayout) findViewById(R.id.estimatBill);
			accountProfile=(RelativeLayout) findViewById(R.id.acctPrfl);
			eNotifications=(RelativeLayout) findViewById(R.id.eNotifications);
			autoPay=(RelativeLayout) findViewById(R.id.autoPay);
			levelizedbilling=(RelativeLayout) findViewById(R.id.levelizedBilling);
			oneTimePay=(RelativeLayout) findViewById(R.id.oneTimePay);
			accountLedger=(RelativeLayout) findViewById(R.id.AccountLedger);
			arrangements=(RelativeLayout) findViewById(R.id.arrangements);
			paymentArrangements=(RelativeLayout) findViewById(R.id.paymentArrangements);
			
			accbutton.setBackgroundResource(R.drawable.button);

			outageMap =(Button) findViewById(R.id.outagMap);
			outageMap =(Button) findViewById(R.id.outagMap);
			SpannableString content = new SpannableString("View Outage Map");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			outageMap.setText(content);
			try
			{
				// The map link needs settings column 13 to contain "1" and column 14 (the map URL)
				// to be present; if AppSettings itself is missing, the NullPointerException also
				// hides it. It is hidden again further down, and getOutageList decides whether it
				// is shown.
				if(Data.Account.AppSettings[0][13] == null || !Data.Account.AppSettings[0][13].contains("1") 
						|| Data.Account.AppSettings[0][14] == null)
				{
					outageMap.setVisibility(View.GONE);
				}
			}
			catch(NullPointerException e)
			{
				outageMap.setVisibility(View.GONE);
			}

			// Each click builds a new dialog and WebView, so no page state is kept between
			// openings.
			outageMap.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					outageDilog  = new Dialog(AccountInfo_xlarge.this);
					outageDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					outageDilog.setContentView(R.layout.outage_popup);
					mWebView = (WebView) outageDilog.findViewById(R.id.webview);
					mWebView.getSettings().setJavaScriptEnabled(true);
					outageDilog.setCancelable(false);

					closePop = (Button) outageDilog.findViewById(R.id.close);
					
					closePop.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							outageDilog.dismiss();
							outagPgrs = null;
						}
					}); //end of anonymous class for onClickListener

					try
					{
						StringBuffer url = new StringBuffer();
						
						// Picks the separator by checking whether the base URL already has a
						// query: a base ending in map?x=1 becomes map?x=1&locations=L, while a
						// base ending in map becomes map?locations=L, where L is column 9 of the
						// account row.
						outageUrl = Data.Account.AppSettings[0][14];
						if(outageUrl.toLowerCase().contains("?"))
							url.append(Data.Account.AppSettings[0][14]+"&locations=");
						else
							url.append(Data.Account.AppSettings[0][14]+"?locations=");
						url.append(Data.Account.accountname[pos][9]);
						outageUrl = url.toString();
						System.out.println("---Outage Map URL: "+outageUrl);
						mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
						mWebView.getSettings().setUseWideViewPort(true);
						mWebView.getSettings().setBuiltInZoomControls(true);
						mWebView.getSettings().setSupportZoom(true);

						mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
						mWebView.getSettings().setAllowFileAccess(true);
						mWebView.getSettings().setDomStorageEnabled(true);
						mWebView.getSettings().setJavaScriptEnabled(true);
						mWebView.getSettings().setAppCacheEnabled(true);

						mWebView.loadUrl(outageUrl);

						mWebView.setWebViewClient(new WebViewClient() 
						{
							int i =0;

							@Override
							public void onPageStarted(WebView view, String url,
									Bitmap favicon) 
							{
								// A new progress dialog is created on every page start, including
								// redirects and link clicks, after the earlier one is dismissed.
								if (outagPgrs != null)
									outagPgrs.dismiss();
								outagPgrs = new ProgressDialog(AccountInfo_xlarge.this);
								outagPgrs.setMessage("Loading...");
								outagPgrs.show();
								//handler to trigger after specified time to dismiss progress dialog
								handler = new Handler();
								// After 20 seconds the dialog is dismissed even if the page never
								// finishes; the runnable reads the field at that time, so it may
								// close a newer dialog from a later page start.
								handler.postDelayed(new Runnable()
								{
									@Override
									public void run() 
									{
										if (outagPgrs != null)
										{
											outagPgrs.dismiss();
										}
									}
								}, 20000);
								super.onPageStarted(view, url, favicon);
							}

							@Override
							public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
							{
								// Cancelling refuses the page with the certificate error; the
								// alert then shows the URL within the outage dialog. The parameter
								// named handler hides the Handler field in this method.
								handler.cancel();
								
								if (outagPgrs != null)
								{
									outagPgrs.dismiss();
								}
								
								AlertBoxes alBoxes = new AlertBoxes();
								alBoxes.showSSLErrorAlert(outageUrl, AccountInfo_xlarge.this, outageDilog);
							}

							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) 
							{
								// Loads every link inside the same WebView, so navigation stays in
								// the dialog and each new page starts a new loading dialog.
								view.loadUrl(url);
								return true;
							}

							@Override
							public void onPageFinished(WebView view, String url) 
							{

								// Clearing outagPgrs makes the pending 20-second runnable find
								// null and do nothing.
								if (outagPgrs != null)
							     {
								  outagPgrs.dismiss();
								  outagPgrs = null;
							     }
							      handler = null;
							      super.onPageFinished(view, url);
							}
						});
						mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					outageDilog.show();
				} //end of onclick
			}); //end of anonymous class for onClickListener
			

		// In landscape the menu is always shown, so Options is disabled. In portrait it starts
		// collapsed: the icons and meter row are hidden and show is true, so the first Options
		// click expands the menu.
		if(width > height){
			accbutton.setBackgroundResource(R.drawable.button);
			optionsbutton.setEnabled(false);
		}
		else
		{
			optionsbutton.setEnabled(true);
			meterRead.setVisibility(View.GONE);
			clearOptionTextImage();
			show=true;

		}
		// Portrait hides every menu button, including the estimate row, until Options is clicked.
		if(width < height){
			accbutton.setBackgroundResource(R.drawable.button);
				accbutton.setVisibility(View.GONE);
				billbutton.setVisibility(View.GONE);
				paybutton.setVisibility(View.GONE);
				payhisbutton.setVisibility(View.GONE);
				usagebutton.setVisibility(View.GONE);
				outagebutton.setVisibility(View.GONE);
				alertsbutton.setVisibility(View.GONE);
				meterRead.setVisibility(View.GONE);				
				estimatBill.setVisibility(View.GONE);

		} else 
			accbutton.setBackgroundResource(R.drawable.button);
		
			try 
			{
				// Reapplies the setting rules after the visibility changes above; errors are
				// ignored and leave the remaining entries as they are.
				checkOptions();
			} catch (Exception e) {
				
			}

			optionsbutton.setOnClickListener(new View.OnClickListener() {
		// OnClick of Options Button.

		@Override
		public void onClick(View v) {
			// Expanding makes every entry visible first, so checkOptions must run afterwards to
			// hide the entries the settings do not allow.
			if (show) {
			accbutton.setVisibility(View.VISIBLE);
			billbutton.setVisibility(View.VISIBLE);
			paybutton.setVisibility(View.VISIBLE);
			payhisbutton.setVisibility(View.VISIBLE);
			usagebutton.setVisibility(View.VISIBLE);
			outagebutton.setVisibility(View.VISIBLE);
			alertsbutton.setVisibility(View.VISIBLE);
				meterRead.setVisibility(View.VISIBLE);
				backbackground.setVisibility(View.VISIBLE);
			visibleOptionTextImage();
			checkOptions();
			show = false;
			} else {
				// Collapsing hides the menu and its icons and removes the background panel from
				// the layout.
				optionsGone();
				clearOptionTextImage();
				backbackground.setVisibility(View.GONE);
				show = true;
			}

		}

	});

		// hrdwrId is added before the map goes to the base class and to NavigationListener, so
		// both receive it.
		intntValues.put("hrdwrId", deviceId);
		super.intntValues = intntValues;
		super.app_Preferences = app_Preferences;

		CountTimer.setLocations = setLocations;
		// One listener handles every navigation entry, and further down also home and sign-out.
		NavigationListener NavBarListener = new NavigationListener(this,
					intntValues);

		billbutton.setOnClickListener(NavBarListener);
		paybutton.setOnClickListener(NavBarListener);
		payhisbutton.setOnClickListener(NavBarListener);
		usagebutton.setOnClickListener(NavBarListener);
		outagebutton.setOnClickListener(NavBarListener);
		alertsbutton.setOnClickListener(NavBarListener);
		meterRead.setOnClickListener(NavBarListener);
		estimatBill.setOnClickListener(NavBarListener);
		accountProfile.setOnClickListener(NavBarListener);
		eNotifications.setOnClickListener(NavBarListener);
		autoPay.setOnClickListener(NavBarListener);
		levelizedbilling.setOnClickListener(NavBarListener);
		oneTimePay.setOnClickListener(NavBarListener);
		accountLedger.setOnClickListener(NavBarListener);
		arrangements.setOnClickListener(NavBarListener);
		paymentArrangements.setOnClickListener(NavBarListener);

		Button home = (Button) findViewById(R.id.home);
		Button signout = (Button) findViewById(R.id.signout);
		customize = (Button) findViewById(R.id.customize);
		customizea = (Button) findViewById(R.id.customizea);
		myListView = (ListView) findViewById(R.id.accountinfoview);
		tbut = (CheckBox) findViewById(R.id.notifya);
		tbut.setChecked(false);
		// Starting state for an unchecked box; getRegDevice later swaps the two buttons if the
		// device is already registered and enabled.
		customize.setVisibility(View.INVISIBLE);
		customizea.setVisibility(View.VISIBLE);
		outdis = (TextView) findViewById(R.id.outdis);
		outdis.setVisibility(View.GONE);
		// Always hidden at this point; getOutageList shows the link again when column 8 of the
		// account says true.
		outageMap.setVisibility(View.GONE);
		
		TextView noti = (TextView) findViewById(R.id.notify);
		Button question = (Button) findViewById(R.id.question);
		ppmInfo = (Button) findViewById(R.id.ppmInfo);
		
		// The notification controls are hidden for inactive or previous accounts, when settings
		// column 6 contains "0", or when alerts are off; the details button then grows to 170 dp
		// to fill the space.
		if (Data.Account.accountname[pos][2].contains("INACTIVE") ||
    			Data.Account.AppSettings[0][6].contains("0") ||
    			Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT") || Data.Account.AlertsEnabled == 0  )
		{
			customize.setVisibility(View.GONE);
			customizea.setVisibility(View.GONE);
			tbut.setVisibility(View.GONE);
			noti.setVisibility(View.GONE);
			question.setVisibility(View.GONE);
			Button acctDetls =(Button) findViewById(R.id.backlabel);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) acctDetls.getLayoutParams();
			float scale = getResources().getDisplayMetrics().density;
			params.height =(int) (170 * scale);
			acctDetls.setLayoutParams(params);
		}
		
		paynowa = (Button) findViewById(R.id.paynowa);
		paynowb = (Button) findViewById(R.id.paynowb);
		servicetext = (TextView) findViewById(R.id.servicea);
		servicetext.setText(Data.Account.accountname[pos][5]);
		activetext = (TextView) findViewById(R.id.statusa);
		activetext.setText(Data.Account.accountname[pos][2]);
		duetext = (TextView) findViewById(R.id.duedatea);
		duetext1 = (TextView) findViewById(R.id.duedate);
		// The due date is set only when column 3 has a value; otherwise the layout text stays.
		if (Data.Account.accountname[pos][3] != null)
		{
			duetext.setText(Data.Account.accountname[pos][3]);
		}
		baltext = (TextView) findViewById(R.id.balancea);
		// The balance is shown and stored with a leading dollar sign; code that reads checkpaynowa
		// strips the sign and commas before parsing.
		baltext.setText("$"+ Data.Account.accountname[pos][4]);
		checkpaynowa = baltext.getText().toString();

		totalbal=(TextView) findViewById(R.id.totalbal);

		// Errors in the past-due block are printed, and the setup then continues with the
		// notification logic.
		try{
		TextView pastDueLbl = (TextView) findViewById(R.id.pastDue);
		TextView pastDueVal = (TextView) findViewById(R.id.pastDueBal);
		pastDueVal.setText("$"+ Data.Account.accountname[pos][18]);

		RelativeLayout totalPDLayot=(RelativeLayout) findViewById(R.id.pastDueLayot);
		TextView pastDueTot = (TextView) findViewById(R.id.toatlPstDueBal);
		Button singlPDInfo=(Button) findViewById(R.id.pstDueSnglInfo);
		TextView dueDateLbl=(TextView) findViewById(R.id.normalDueDt);
		TextView pastDueDueDateLbl=(TextView) findViewById(R.id.pastDueDueDt);
		TextView pastDueDateLbl=(TextView) findViewById(R.id.pastDuePastDue);

		try 
		{
			// Sums column 18 over non-PPM rows, skipping values that contain "-" and removing
			// commas: "1,200.50", "30.00" and "-5.00" give 1230.5. A non-numeric value ends the
			// loop, so only the rows before it count.
			for(int i=0;i<Data.Account.accountname.length;i++)
			{  
				if(!Data.Account.accountname[i][2].contains("PPM"))
				{
					if(!Data.Account.accountname[i][18].contains("-"))
					{
						pastDueTotal=pastDueTotal+Double.parseDouble(Data.Account.accountname[i][18].replace(",", ""));
					}
				}
			}
			pastDueTot.setText("$"+formatter.format(pastDueTotal));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// The single-account past-due line is hidden when the feature is off, when no account has
		// past due, when this row is negative or ".00", or when the account is PPM.
		if(Data.Account.appSettings.getPastDueEnbld() == 0 || pastDueTotal <= 0 
				|| Data.Account.accountname[pos][18].contains("-") || Data.Account.accountname[pos][18].trim().equals(".00")
				|| Data.Account.accountname[pos][2].contains("PPM"))
		{
			pastDueVal.setVisibility(View.GONE);
			pastDueLbl.setVisibility(View.GONE);
			singlPDInfo.setVisibility(View.GONE);
		}
		if(Data.Account.appSettings.getPastDueEnbld() == 0 || pastDueTotal <= 0 )
		{
			totalPDLayot.setVisibility(View.GONE);
		}
		// With past due on, the two past-due date labels replace the normal due-date label;
		// otherwise the normal label stays.
		if(Data.Account.appSettings.getPastDueEnbld() == 0 || pastDueTotal <= 0 )
		{ 
			pastDueDueDateLbl.setVisibility(View.GONE);
			pastDueDateLbl.setVisibility(View.GONE);
		}
		else
		{
			dueDateLbl.setVisibility(View.GONE);
			pastDueDueDateLbl.setVisibility(View.VISIBLE);
			pastDueDateLbl.setVisibility(View.VISIBLE);
		}

		singlPDInfo.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				showPastDueMsg();

			}
		});
		}
		catch(Exception e){
			e.printStackTrace();
		}

		//Notification Enabling and Disabling
		if (Data.Account.accountname[pos][2].contains("INACTIVE") || Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT")) {
			getOutageList();
			getRegDevice();
			getAccountInfoData();

			if (pastDueTotal > 0
					&& Data.Account.appSettings.getPastDueEnbld() == 1 )
			{
				// The past-due message is shown on opening only when some account has past due and
				// the feature is on.
				showPastDueMsg();
			}
		} 
		else 
		{
			mainthread = true;
			new taskDoSomething().execute(0L);
		}

		// isChecked() already holds the new state when this runs. Unchecking disables a
		// registered, enabled device. Checking enables a registered, disabled device, or otherwise
		// registers this device. If notificationData is still null, checking registers this device.
		tbut.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				try 
				{
					if (!tbut.isChecked()) 
					{
						customize.setVisibility(View.INVISIBLE);
						customizea.setVisibility(View.VISIBLE);
						if (notificationData != null && notificationData.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>")&& notificationData.contains("<IsEnabled>1</IsEnabled>") ) 
						{
							reg = true;
							regDisable = true;
							// With reg and regDisable set, the task sends FlagOption "D".
							new taskDoSomething().execute(0L);
						}
					} 
					else 
					{
						if (notificationData != null && notificationData.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>")&& notificationData.contains("<IsEnabled>0</IsEnabled>") ) 
						{
							// With regEnable set, the task sends FlagOption "E"; the customize
							// button is shown before the reply arrives.
							reg = true;
							regEnable = true;
							new taskDoSomething().execute(0L);
							customize.setVisibility(View.VISIBLE);
							customizea.setVisibility(View.INVISIBLE);

						} 
						else
						{

							// With no saved device name, the box is unchecked and a name dialog
							// opens; the box becomes checked only when registration succeeds.
							if(setProfile == null)
							{
							  try 
							    {
							
								tbut.setChecked(false);
								final Dialog devcNamedialog=new Dialog(AccountInfo_xlarge.this);
								devcNamedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								devcNamedialog.setContentView(R.layout.devicename);
								final EditText devNameInpt = (EditText) devcNamedialog.findViewById(R.id.devnametxt);
								Button devOk = (Button) devcNamedialog.findViewById(R.id.devOk);
								Button devCancl = (Button) devcNamedialog.findViewById(R.id.devCancel);
								devcNamedialog.show();
								// One builder is reused for both validation messages; its OK does
								// nothing, so the name dialog stays open for another try.
								final AlertDialog.Builder alert = new AlertDialog.Builder(AccountInfo_xlarge.this);
								alert.setCancelable(false);
								alert.setPositiveButton("OK",new DialogInterface.OnClickListener()
									{
	                   					public void onClick(DialogInterface dialog, int whichButton)
	                   					{
								
	                   					}
								   });
								devOk.setOnClickListener(new View.OnClickListener() 
				  				{
				  					@Override
				  					public void onClick(View v) 
				  					{
				  						value = devNameInpt.getText().toString().trim();
				  						
				  					// The trimmed name must have 1 to 20 characters: "  Tab  "
				  					// becomes "Tab" and is accepted, while a 21-character name is
				  					// rejected.
				  					if (value.length() <= 0)
				  					{
											tbut.setChecked(false);
											customize.setVisibility(View.INVISIBLE);
											customizea.setVisibility(View.VISIBLE);
											alert.setMessage("The Device Name should not be empty.");
											alert.show();
				  						}
				  						else if (value.length() > 20) {
				  						
											tbut.setChecked(false);
											customize.setVisibility(View.INVISIBLE);
											customizea.setVisibility(View.VISIBLE);
											alert.setMessage("The Device Name should not be greater than 20 characters.");
											alert.show();
										} else {
										
											// The name is saved under ProfileName with a
											// synchronous commit before the registration task
											// starts; the task reads it from
											// Data.Account.setProfileName.
											Data.Account.setProfileName=value;
											SharedPreferences.Editor edit =app_Preferences.edit();
											edit.putString("ProfileName", Data.Account.setProfileName);
											edit.commit();
											reg = true;
											new taskDoSomething().execute(0L);
											devcNamedialog.dismiss();

										}
				  					}
				  				});
								devCancl.setOnClickListener(new View.OnClickListener() 
				  				{
				  					@Override
				  					public void onClick(View v) 
				  					{
				  						devcNamedialog.dismiss();
				  					}
				  				});
								
							} catch (Exception e) {
							}
							}
							else
							{
								// A saved name is reused and registration starts without asking.
								Data.Account.setProfileName=setProfile;
								reg = true;
								new taskDoSomething().execute(0L);
							}
						}
					}
				} catch (Exception e) {

				}
			}
		});

		customize.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
			// The static button value is set before the task starts, so the task opens the alerts
			// flow.
			OnProgrsBakgrndProcess.button = "alerts";
			new OnProgrsBakgrndProcess(AccountInfo_xlarge.this,intntValues).execute(0L);
		}
	});

		signout.setOnClickListener(NavBarListener);
		home.setOnClickListener(NavBarListener);

		// Shows a fixed help text about push notifications; OK only closes it.
		question.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{

				AlertDialog.Builder alertbox = new AlertDialog.Builder(AccountInfo_xlarge.this);
				alertbox.setCancelable(false);
				alertbox.setTitle("Push Notifications");
				alertbox.setMessage("By enabling push notifications you can receive alerts on your smart device.  Alerts can be configured by going to Alerts screen or by clicking customize button once you enable push notifications on the device. Unlike text messages, push notifications allows you to receive your alerts over EDGE, 3G, 4G and Wi-Fi.");
				alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0, int arg1) 
					{
					}
				});
				alertbox.show();
			}
		});
	
	paynowa.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// The status (column 13) and balance (column 4) of this account are checked first; a
			// returned message means the account cannot be paid, and only that message is shown.
			String validateAcc = payValidator.validatePayment(Data.Account.accountname[pos][13],Data.Account.accountname[pos][4]);
			if(validateAcc!=null)
			{
				showAlert(validateAcc);
			} 
			else 
			{
				
				// Both pay buttons write to these fields, so a click on one replaces the dialog
				// and alerts object of the other.
				bppPgrs = new ProgressDialog(AccountInfo_xlarge.this);
				alerts1 = new AlertBoxes();
				
				new AsyncTask<Long, Integer, Integer>()
				{
					ServiceConnection client = null;
					@Override
					protected void onPreExecute() 
					{
						bppMaintence = false;
						comerr = false;
						srvRespns = null;
						bppPgrs.setTitle("Payment");
						bppPgrs.setMessage("Please wait...");
						bppPgrs.show();
					}

					@Override
					protected Integer doInBackground(Long... params) 
					{
						try
						{
							// Asks the maintenance service with no parameters; a reply containing
							// an edit element means payments are paused, and the element's text is
							// shown to the user.
							client = new ServiceConnection(Data.Account.Host,"ISBPPMaintenance","http://tempuri.org/ISBPPMaintenance");
							
							try 
							{
								client.Execute();
							} 
							catch (Exception e) 
							{
								// Only an exception thrown by Execute counts as a communication
								// failure; an error status skips the reply, leaving both flags
								// false, so the payment rules below still run.
								comerr=true;
							}
							
							if (!comerr && !client.getErrorStatus())             
			                 {
			                     //Getting response from server
								srvRespns = client.getResponse();
								
								// A null reply throws here, and the outer catch leaves
								// bppMaintence false.
								if(srvRespns.contains("<edit>"))
								{
									bppMaintence = true;
								}
								else
								{
									bppMaintence = false;
								}
			                 } //end of if
						}
						catch(Exception e){}
						
					return null;
					} //end of doInBackground

					@Override
					protected void onPostExecute(Integer result)
					{
						if(bppPgrs!=null && bppPgrs.isShowing())
						{
							bppPgrs.dismiss();
							bppPgrs = null;
						}
						
						// Outcomes are checked in order: communication failure, maintenance
						// message, then the account and setting rules.
						if(comerr)
						{
							alerts1.alertUtil(AccountInfo_xlarge.this,"Communication failure with Server. Please try later.");
						}
						else if(bppMaintence)
						{
							UtilMethods util = new UtilMethods();
							String bppMsg=null;
							
							try
							{
								bppMsg = util.getTheNodeValue(srvRespns, "edit");
							}catch(Exception e){}
							
							if(bppMsg!=null)
							{
								alerts1.alertUtil(AccountInfo_xlarge.this,bppMsg);
							}
							else
							{
								alerts1.alertUtil(AccountInfo_xlarge.this,"System Maintenance is being performed.");
							}
						}
						else 
						{
							//Secondary Account
							if(Data.Account.accountname[pos][12].toLowerCase().contains("true"))
			        		{
			        			AlertBoxes alert = new AlertBoxes();
			        			alert.alertUtil(AccountInfo_xlarge.this,
			        					Data.Account.accountname[pos][0]+": Transaction not allowed on secondary account.");
			        		}
			        		//To check for the disable of Cred/ACH cards
			        		else if(((Data.Account.AppSettings[0][7].contains("0") || Data.Account.accountname[pos][11].contains("01")) && Data.Account.disblCrdCard) )
			        		{
			  	    		AlertBoxes alert = new AlertBoxes();
			  	    		if(Data.Account.AppSettings[0][7].contains("0"))
			  	    			alert.alertUtil(AccountInfo_xlarge.this,"Payments are currently not accepted. Please try again later.");
			  	    		else if(Data.Account.accountname[pos][11].contains("01"))
			  	    			alert.alertUtil(AccountInfo_xlarge.this,"Payment cannot be accepted from this account.");
			        		}	        		
			        		else if(Data.Account.PaymentCCEnabled == 0 && Data.Account.PaymentECEnabled == 0 
			  	    				|| (Data.Account.disblCrdCard && Data.Account.PaymentECEnabled == 0) ||
			  	    				((Data.Account.AppSettings[0][7].contains("0") || Data.Account.accountname[pos][11].contains("01")) 
			  	    				&& Data.Account.PaymentCCEnabled == 0))
			        		{
			                AlertBoxes alert = new AlertBoxes();
			  	    		 alert.alertUtil(AccountInfo_xlarge.this,"Payments are currently not accepted. Please try again later.");
			        		}
			                else 
			        		{
			                   // Amount is the column 4 balance without commas. The next tests
			                   // pick the dialog: a PPM account with a label in column 16, or with
			                   // a negative or zero balance, gets chargealert1. A PPM account with
			                   // no label and a positive balance gets MinPayPPMAlert. A non-PPM
			                   // balance of $0.00 or less gets CheckStatusToContinue, and any
			                   // other balance gets chargealert2.
			                   Data.Account.cilckSingle = true; 
			        		   OnProgrsBakgrndProcess.button="Payment";
			        		   intntValues.put("Amount", Data.Account.accountname[pos][4].replace(",", ""));	
			        		  
			        		   if(Data.Account.accountname[pos][2].contains("PPM") && (
			        				   Data.Account.accountname[pos][16] != null
			        				   && !Data.Account.accountname[pos][16].trim().equals("") 
			        				   || Data.Account.accountname[pos][4].contains("-") ||
			        				   Double.parseDouble(Data.Account.accountname[pos][4].replace(",", "")) <= 0))  
			        		   {
				   				    OnProgrsBakgrndProcess.single = true;
									alBoxes.chargealert1(AccountInfo_xlarge.this, intntValues);
									
				   			   }	
							else if (Data.Account.accountname[pos][2].contains("PPM")
									&& (Data.Account.accountname[pos][16] == null || Data.Account.accountname[pos][16].trim().equals(""))
									&& !Data.Account.accountname[pos][4].contains("-")
									&& Double.parseDouble(Data.Account.accountname[pos][4].replace(",", "")) > 0)
							{
								OnProgrsBakgrndProcess.single = true;
								alBoxes.MinPayPPMAlert(AccountInfo_xlarge.this, intntValues);
							}	
				   			else if(Double.parseDouble(checkpaynowa.replace("$", "").replace(",", ""))<=0)
				   			{
				   				OnProgrsBakgrndProcess.single=true;
				   				alBoxes.CheckStatusToContinue(AccountInfo_xlarge.this,intntValues);
				   			}
				   			else
				   			{
				   				OnProgrsBakgrndProcess.single=true;
				   				alBoxes.chargealert2(AccountInfo_xlarge.this,intntValues); 
				   			}
			        		 
			        		}
			        	} // BPP Maintenance Else End			        		
					} //end of onPostExecute

				}.execute(new Long[0]);
			}
		}
	});

	paynowb.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// Unlike paynowa, nothing is checked before the maintenance request; the rules apply
			// to all checked rows after the reply.
			bppPgrs = new ProgressDialog(AccountInfo_xlarge.this);
			alerts1 = new AlertBoxes();
			
			new AsyncTask<Long, Integer, Integer>()
			{
				ServiceConnection client = null;
				@Override
				protected void onPreExecute() 
				{
					bppMaintence = false;
					comerr = false;
					srvRespns = null;
					bppPgrs.setTitle("Payment");
					bppPgrs.setMessage("Please wait...");
					bppPgrs.show();
				}

				@Override
				protected Integer doInBackground(Long... params) 
				{
					try
					{
						client = new ServiceConnection(Data.Account.Host,"ISBPPMaintenance","http://tempuri.org/ISBPPMaintenance");
						
						try 
						{
							client.Execute();
						} 
						catch (Exception e) 
						{
							comerr=true;
						}
						
						// A null reply throws here, and the outer catch leaves bppMaintence false.
						if (!comerr && !client.getErrorStatus())             
		                 {
							// Getting response from server
							srvRespns = client.getResponse();

							if(srvRespns.contains("<edit>"))
							{
								bppMaintence = true;
							}
							else
							{
								bppMaintence = false;
							}
		                 } //end of if
					}
					catch(Exception e){}
					
					return null;
				} //end of doInBackground

				@Override
				protected void onPostExecute(Integer result)
				{
					if(bppPgrs!=null && bppPgrs.isShowing())
					{
						bppPgrs.dismiss();
						bppPgrs = null;
					}
					
					if(comerr)
					{
						alerts1.alertUtil(AccountInfo_xlarge.this,"Communication failure with Server. Please try later.");
					}
					else if(bppMaintence)
					{
						UtilMethods util = new UtilMethods();
						String bppMsg=null;
						
						try
						{
							bppMsg = util.getTheNodeValue(srvRespns, "edit");
						}catch(Exception e){}
						
						if(bppMsg!=null)
						{
							alerts1.alertUtil(AccountInfo_xlarge.this,bppMsg);
						}
						else
						{
							alerts1.alertUtil(AccountInfo_xlarge.this,"System Maintenance is being performed.");
						}
					}
					else
					{  					
						// Lists checked secondary accounts numbered from 1, one per line, for
						// example "1. 1001" and "2. 1002"; count is raised but not read again.
						boolean secActContns = false,secActSelctd = false;
						StringBuffer secActMmbrSep = new StringBuffer();
						int count=0;

						//To check if one of the accounts contains Secondary account
						for(int i=0;i<Data.Account.accountname.length;i++)
						{
							if(Data.Account.accountname[i][12].toLowerCase().contains("true"))
							{
								secActContns = true;
								break;
							}
						}
						// The rules run in this order: this account is secondary, a checked
						// account is secondary, payments are off in settings, this account is
						// barred, no payment method is usable, and only then the e-check warning.
						if(secActContns)
						{
							//To check if one of the checked account contains secondary account
							for(int i=0,n=0;i<Data.Account.arrayBoolean.length;i++)
							{
								if(Data.Account.arrayBoolean[i] && Data.Account.accountname[i][12].toLowerCase().contains("true"))
								{
									count++;
									secActSelctd = true;
									secActMmbrSep.append(++n+". "+Data.Account.accountname[i][0].trim()+"\n");
								}
							}
						}
						
						//Secondary Account
						if(Data.Account.accountname[pos][12].toLowerCase().contains("true")) 
						{
							AlertBoxes alert = new AlertBoxes();
							alert.alertUtil(AccountInfo_xlarge.this,
									Data.Account.accountname[pos][0]+": Transaction not allowed on secondary account.");
						}
						else if(secActSelctd)
						{
							AlertBoxes alert = new AlertBoxes();
							alert.alertUtil(AccountInfo_xlarge.this,
									"Transaction not allowed on secondary account(s) :\n"+
									secActMmbrSep.toString()+"Please click OK and uncheck " +
									"the above listed account(s).");
						}
						//To check for the disable of Cred/ACH cards
						else if(Data.Account.AppSettings[0][7].contains("0") && Data.Account.disblCrdCard)
						{
					    AlertBoxes alert = new AlertBoxes();
					    alert.alertUtil(AccountInfo_xlarge.this,"Payments are currently not accepted. Please try again later.");
						}
						else if(Data.Account.accountname[pos][11].contains("01") && Data.Account.disblCrdCard)
						{
								AlertBoxes alert = new AlertBoxes();
								
								alert.alertUtil(AccountInfo_xlarge.this,
										"Payments are currently not accepted from this account.");
						}
						else if (Data.Account.PaymentCCEnabled == 0 && Data.Account.PaymentECEnabled == 0 || (Data.Account.disblCrdCard && Data.Account.PaymentECEnabled == 0) 
								|| ((Data.Account.AppSettings[0][7].contains("0") 
								|| Data.Account.accountname[pos][11].contains("01")) && Data.Account.PaymentCCEnabled == 0)) 
						{
							AlertBoxes alert = new AlertBoxes();
							alert.alertUtil(AccountInfo_xlarge.this,"Payments are currently not accepted. Please try again later.");
						} 
						
						else {
							//Alert for accounts where checks are not allowed
							boolean checkContns = false,checkSelctd = false;
							
							// When settings column 7 has no "0", checked accounts with column 11
							// containing "01" are listed. If any are found, checkAlert stays true
							// and the payment waits on the dialog; if none, checkAlert becomes
							// false and the payment goes ahead below.
							if(!Data.Account.AppSettings[0][7].contains("0"))
							{
								checkAlert=true;
								StringBuffer checkMmbrSep = new StringBuffer();
								
								for(int i=0;i<Data.Account.accountname.length;i++)
								{
									if(Data.Account.accountname[i][11].contains("01"))
									{
										checkContns = true;
									    break;
									}
								}
								if(checkContns)
								{
									for(int i=0,n=0;i<Data.Account.arrayBoolean.length;i++)
									{
										if(Data.Account.arrayBoolean[i] && Data.Account.accountname[i][11].contains("01"))
										{
											checkSelctd = true;
											checkMmbrSep.append(++n+". "+Data.Account.accountname[i][0].trim()+"\n");
										}
									}
									if(checkSelctd)
									{		    		 
										// With cards disabled, the warning only asks the user to
										// uncheck the listed accounts; otherwise OK carries on
										// with a card payment.
										if(Data.Account.disblCrdCard)
										{
											AlertDialog.Builder alertbox = new AlertDialog.Builder(AccountInfo_xlarge.this);
											alertbox.setCancelable(false);
											alertbox.setMessage("E-check: "+
													"Checks are not allowed for account(s) :\n"+ checkMmbrSep.toString()+
													"Please click OK and uncheck the above listed account(s).");
											alertbox.setPositiveButton("OK",new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface arg0, int arg1) 
													{
								
													}
												});
											alertbox.show();
										}
										else
										{
											AlertDialog.Builder alertbox = new AlertDialog.Builder(AccountInfo_xlarge.this);
											alertbox.setCancelable(false);
											alertbox.setMessage("E-Check:"+
													"Checks are not allowed for account(s):\n"+ checkMmbrSep.toString()+
													"Please click Cancel and uncheck the above listed account(s) " +
												    "or click OK to proceed with Credit Card payment.");
											
											alertbox.setPositiveButton("OK",
														new DialogInterface.OnClickListener()
														{
															public void onClick(DialogInterface arg0, int arg1) 
															{
																OnProgrsBakgrndProcess.button = "Payment";

																// check becomes true when any checked account has a
																// balance of zero or less; the parse throws on a
																// non-numeric balance.
																boolean check = false;

																for(int i=0;i<Data.Account.accountname.length;i++)
																{
																	if(Data.Account.arrayBoolean[i])
																	{
																		String checkpaynowbu = "$"+Data.Account.accountname[i][4].replace(",", "");

																		if(Double.parseDouble(checkpaynowbu.replace("$", "").
																				replace(",", ""))<=0)
																		{
																			check = true;
																			break;
																		}
																	}
																}

																// Amount comes from this account when only one
																// exists, from the one checked row, or from the
																// totalbal text. The total text keeps its dollar
																// sign, since only commas are removed: "$1,250.00"
																// becomes "$1250.00".
																if(Data.Account.accountname.length == 1)
																	intntValues.put("Amount", Data.Account.accountname[pos][4].replace(",", ""));
																else if(UtilMethods.isSinglCheck())
																{
																	intntValues.put("Amount", 
																			Data.Account.accountname[UtilMethods.getCheckedIndex()][4].replace(",", ""));        		   
																}
																else
																{
																	intntValues.put("Amount", totalbal.getText().toString().replace(",", ""));
																}

																if(check)
																{
																	OnProgrsBakgrndProcess.single = false;
								                        			alBoxes.PPMMinPayAlert(AccountInfo_xlarge.this, intntValues);

								                        		}
																else
																{
																	OnProgrsBakgrndProcess.single = false;
																	alBoxes.PPMMinPayAlert(AccountInfo_xlarge.this, intntValues);
																}
																
															}
														});
												  		
												  		// Cancel only marks the warning as pending; no
												  		// payment starts.
												  		alertbox.setNeutralButton("Cancel",new DialogInterface.OnClickListener() 
												  		{
															public void onClick(DialogInterface arg0, int arg1) 
															{
																checkAlert=true;
															
															}
														});
														alertbox.show();
													}
											}
										else
										{
											checkAlert=false;
									}
									}
									else
									{
										checkAlert=false;
								}
								}

						// Reached directly when no e-check warning was needed; the same Amount
						// rules apply, except that a single account is read from row 0.
						if(!checkAlert)
						{
							OnProgrsBakgrndProcess.button="Payment";

							boolean check = false;

							for(int i=0;i<Data.Account.accountname.length;i++)
							{
								if(Data.Account.arrayBoolean[i])
								{
									String checkpaynowb = "$"+Data.Account.accountname[i][4].replace(",", "");

									if(Float.parseFloat(checkpaynowb.replace("$", "").replace(",", ""))<=0)
									{
										check = true;
										break;
									}
								}
							}
							System.out.println(UtilMethods.isSinglCheck()+"    "+UtilMethods.getCheckedIndex()+"   "+
									Data.Account.arrayBoolean.toString());
							for(boolean f : Data.Account.arrayBoolean)
							{
								System.out.println(f);
							}
							System.out.println(Data.Account.arrayBoolean.length+"  "+Data.Account.accountname.length+"  "+Data.Account.accountListData.length);
							if(Data.Account.accountname.length == 1)
								intntValues.put("Amount", Data.Account.accountname[0][4].replace(",", ""));
							else if(UtilMethods.isSinglCheck())
							{
								intntValues.put("Amount", 
										Data.Account.accountname[UtilMethods.getCheckedIndex()][4].replace(",", ""));        		   
							}
							else
							{
								System.out.println("came to  total bal");
								intntValues.put("Amount", totalbal.getText().toString().replace(",", ""));
							}

							if(check)
							{
								OnProgrsBakgrndProcess.single = false;
								alBoxes.PPMMinPayAlert(AccountInfo_xlarge.this, intntValues);

							}
							else
							{
								OnProgrsBakgrndProcess.single = false;
								alBoxes.PPMMinPayAlert(AccountInfo_xlarge.this, intntValues);
							}
						}
					}
					}
					System.out.println(UtilMethods.isSinglCheck()+"    "+UtilMethods.getCheckedIndex()+"   "+
							Data.Account.arrayBoolean.toString());
					for(boolean f : Data.Account.arrayBoolean)
					{
						System.out.println(f);
					}
					System.out.println(Data.Account.arrayBoolean.length+"  "+Data.Account.accountname.length+"  "+Data.Account.accountListData.length);
				} //end of onPostExecute
			}.execute(new Long[0]);
		}
	});
	} catch (Exception e) {

		}

		// This runs after the big try, so the past-due info button is set up even if the setup
		// above stopped early.
		Button pastDueInfo = (Button) findViewById(R.id.pastDueInfo);
		try {

			if (pastDueTotal <= 0
					|| Data.Account.appSettings.getPastDueEnbld() == 0) {
				pastDueInfo.setVisibility(View.GONE);
			}

			pastDueInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showPastDueMsg();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The final say on the meter row: collapsed or portrait screens hide it even if
		// checkOptions made it visible.
		try {
			if (show || potrait)
				meterRead.setVisibility(View.GONE);

		} catch (Exception e) {
		}

	} // end of oncreate

	/**
	 * Only the OK button closes the dialog, since it cannot be cancelled; OK dismisses it through
	 * the alertDialog field, which each call replaces.
	 */
	public void showAlert(String alert)
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(AccountInfo_xlarge.this);
		alertbox.setMessage(alert);
		alertbox.setCancelable(false);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface arg0, int arg1) 
			{
				alertDialog.dismiss();
			}
		});
		alertDialog = alertbox.create();
		alertDialog.setCanceledOnTouchOutside(false);
		
		alertDialog.show();
	}
	
	/**
	 * Called from both orientation layouts when archosRes is set. It widens the menu and every
	 * entry to 200 dp, indents each label 60 dp at 16 sp with the Options text at 20 sp, and hides
	 * the arrow images.
	 */
	public void setArchosUi()
	{
		// Converts dp to pixels: with a density of 2.0, 200 dp becomes 400 px and 60 dp becomes
		// 120 px.
		float scale = getResources().getDisplayMetrics().density;
		
	     RelativeLayout bannerlayout=(RelativeLayout) findViewById(R.id.menulayout);
		 System.out.println("relLayoutOfMenuBar created..");
       
		 RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bannerlayout.getLayoutParams();
		 params1.width = (int) (200*scale);
       
		 bannerlayout.setLayoutParams(params1); //causes layout update
		 System.out.println("relLayoutOfMenuBar layout sett..");
		
		TextView accbutton2=(TextView) findViewById(R.id.accbutton2);
		TextView billbutton2=(TextView) findViewById(R.id.billbutton2);
		TextView paybutton2=(TextView) findViewById(R.id.paybutton2);
		TextView payhisbutton2=(TextView) findViewById(R.id.payhisbutton2);
		TextView usagebutton2=(TextView) findViewById(R.id.usagebutton2);
		TextView outagebutton2=(TextView) findViewById(R.id.outagebutton2);
		TextView alertsbutton2=(TextView) findViewById(R.id.alertsbutton2);

				//options button
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionsbutton.getLayoutParams();
				params.width = (int)(200 * scale);
				optionsbutton.setLayoutParams(params);
				optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				
				//account button start
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) accbutton.getLayoutParams();
				params2.width = (int)(200 * scale);
				accbutton.setLayoutParams(params2);
				
				RelativeLayout.LayoutParams params3 = 
						(RelativeLayout.LayoutParams) accbutton2.getLayoutParams(); 
				params3.leftMargin =(int) (60 * scale);
				accbutton2.setLayoutParams(params3);
				accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//account button end
				
				//bill button start
				RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) billbutton.getLayoutParams();
				params4.width = (int)(200 * scale);
				billbutton.setLayoutParams(params4);
				
				RelativeLayout.LayoutParams params5 = 
						(RelativeLayout.LayoutParams) billbutton2.getLayoutParams(); 
				params5.leftMargin =(int) (60 * scale);
				billbutton2.setLayoutParams(params5);
				billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//bill button end
				
				//pay button start
				RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) paybutton.getLayoutParams();
				params6.width = (int)(200 * scale);
				paybutton.setLayoutParams(params6);
				
				RelativeLayout.LayoutParams params7 = 
						(RelativeLayout.LayoutParams) paybutton2.getLayoutParams(); 
				params7.leftMargin =(int) (60 * scale);
				paybutton2.setLayoutParams(params7);
				paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//pay button end
				
				//paymenthistory button start
				RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) payhisbutton.getLayoutParams();
				params8.width = (int)(200 * scale);
				payhisbutton.setLayoutParams(params8);
				
				RelativeLayout.LayoutParams params9 = 
						(RelativeLayout.LayoutParams) payhisbutton2.getLayoutParams(); 
				params9.leftMargin =(int) (60 * scale);
				payhisbutton2.setLayoutParams(params9);
				payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//paymenthistory button end
				
				//usage button start
				RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) usagebutton.getLayoutParams();
				params10.width = (int)(200 * scale);
				usagebutton.setLayoutParams(params10);
				
				RelativeLayout.LayoutParams params11 = 
						(RelativeLayout.LayoutParams) usagebutton2.getLayoutParams(); 
				params11.leftMargin =(int) (60 * scale);
				usagebutton2.setLayoutParams(params11);
				usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//usage button end
				
				//outage button start
				RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) outagebutton.getLayoutParams();
				params12.width = (int)(200 * scale);
				outagebutton.setLayoutParams(params12);
				
				RelativeLayout.LayoutParams params13 = 
						(RelativeLayout.LayoutParams) outagebutton2.getLayoutParams(); 
				params13.leftMargin =(int) (60 * scale);
				outagebutton2.setLayoutParams(params13);
				outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//outage button end
				
				//alert button start
				RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams) alertsbutton.getLayoutParams();
				params14.width = (int)(200 * scale);
				alertsbutton.setLayoutParams(params14);
				
				RelativeLayout.LayoutParams params15 = 
						(RelativeLayout.LayoutParams) alertsbutton2.getLayoutParams(); 
				params15.leftMargin =(int) (60 * scale);
				alertsbutton2.setLayoutParams(params15);
				alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//alert button ends
				
				//meter button start
				RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams) meterRead.getLayoutParams();
				params16.width = (int)(200 * scale);
				meterRead.setLayoutParams(params16);
				
				TextView mtrText=(TextView) findViewById(R.id.meterText);
				RelativeLayout.LayoutParams params17 = 
						(RelativeLayout.LayoutParams) mtrText.getLayoutParams(); 
				params17.leftMargin =(int) (60 * scale);
				mtrText.setLayoutParams(params17);
				mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//meter button end
				
				//estBill button start
				RelativeLayout.LayoutParams params18 = (RelativeLayout.LayoutParams) estimatBill.getLayoutParams();
				params18.width = (int)(200 * scale);
				estimatBill.setLayoutParams(params18);
				
				TextView estBilTxt=(TextView) findViewById(R.id.estBilText);
				RelativeLayout.LayoutParams params19 = 
						(RelativeLayout.LayoutParams) estBilTxt.getLayoutParams(); 
				params19.leftMargin =(int) (60 * scale);
				estBilTxt.setLayoutParams(params19);
				estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//estBill button end
				
				//accountProfile button start
				RelativeLayout.LayoutParams params20 = (RelativeLayout.LayoutParams) accountProfile.getLayoutParams();
				params20.width = (int)(200 * scale);
				accountProfile.setLayoutParams(params20);
				
				TextView acctPrfllTxt=(TextView) findViewById(R.id.acctPrfllText);
				RelativeLayout.LayoutParams params21 = 
						(RelativeLayout.LayoutParams) acctPrfllTxt.getLayoutParams(); 
				params21.leftMargin =(int) (60 * scale);
				acctPrfllTxt.setLayoutParams(params21);
				acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//accountProfile button end
				
				//eNotifications button start
				RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams) eNotifications.getLayoutParams();
				params22.width = (int)(200 * scale);
				eNotifications.setLayoutParams(params22);
				
				TextView eNotificationsTxt = (TextView) findViewById(R.id.eNotificationsText);
				RelativeLayout.LayoutParams params23 = 
						(RelativeLayout.LayoutParams) eNotificationsTxt.getLayoutParams(); 
				params23.leftMargin =(int) (60 * scale);
				eNotificationsTxt.setLayoutParams(params23);
				eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//eNotifications button end
				
				//autoPay button start
				RelativeLayout.LayoutParams params24 = (RelativeLayout.LayoutParams) autoPay.getLayoutParams();
				params24.width = (int)(200 * scale);
				autoPay.setLayoutParams(params24);
				
				TextView autoPayTxt = (TextView) findViewById(R.id.autoPayText);
				RelativeLayout.LayoutParams params25 = 
						(RelativeLayout.LayoutParams) autoPayTxt.getLayoutParams(); 
				params25.leftMargin =(int) (60 * scale);
				autoPayTxt.setLayoutParams(params25);
				autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//autoPay button end
				
				//oneTimePay button start
				RelativeLayout.LayoutParams params26 = (RelativeLayout.LayoutParams) oneTimePay.getLayoutParams();
				params26.width = (int)(200 * scale);
				oneTimePay.setLayoutParams(params26);
				
				TextView oneTimePayTxt = (TextView) findViewById(R.id.oneTimePayText);
				RelativeLayout.LayoutParams params27 = 
						(RelativeLayout.LayoutParams) oneTimePayTxt.getLayoutParams(); 
				params27.leftMargin =(int) (60 * scale);
				oneTimePayTxt.setLayoutParams(params27);
				oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//oneTimePay button end
				
				//levelized billing button start
				RelativeLayout.LayoutParams params28 = (RelativeLayout.LayoutParams) levelizedbilling.getLayoutParams();
				params28.width = (int)(200 * scale);
				levelizedbilling.setLayoutParams(params28);
				
				TextView levBilngTxt = (TextView) findViewById(R.id.levelizedBillingText);
				RelativeLayout.LayoutParams params29 = 
						(RelativeLayout.LayoutParams) levBilngTxt.getLayoutParams(); 
				params29.leftMargin =(int) (60 * scale);
				levBilngTxt.setLayoutParams(params29);
				levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//levelized billing button end
				
				//account ledger button start
				RelativeLayout.LayoutParams params30 = (RelativeLayout.LayoutParams) accountLedger.getLayoutParams();
				params30.width = (int)(200 * scale);
				accountLedger.setLayoutParams(params30);
				
				TextView accountLedgerTxt = (TextView) findViewById(R.id.Accountledgertext);
				RelativeLayout.LayoutParams params31 = 
						(RelativeLayout.LayoutParams) accountLedgerTxt.getLayoutParams(); 
				params31.leftMargin =(int) (60 * scale);
				accountLedgerTxt.setLayoutParams(params31);
				accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				//account ledger button end
				
				//Arrangements layout
				RelativeLayout.LayoutParams params32 = (RelativeLayout.LayoutParams) arrangements.getLayoutParams();
				params32.width = (int)(200 * scale);
				arrangements.setLayoutParams(params32);
				
				TextView arrangementsTxt = (TextView) findViewById(R.id.arrangementsText);
				RelativeLayout.LayoutParams params33 = 
						(RelativeLayout.LayoutParams) arrangementsTxt.getLayoutParams(); 
				params33.leftMargin =(int) (60 * scale);
				params33.leftMargin =(int) (60 * scale);
				arrangementsTxt.setLayoutParams(params33);
				arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				
				//Payment arrangements layout
				RelativeLayout.LayoutParams params34 = (RelativeLayout.LayoutParams) paymentArrangements.getLayoutParams();
				params34.width = (int)(200 * scale);
				paymentArrangements.setLayoutParams(params34);
				
				TextView paymentArrangementsTxt = (TextView) findViewById(R.id.paymentArrangementsText);
				RelativeLayout.LayoutParams params35 = 
						(RelativeLayout.LayoutParams) paymentArrangementsTxt.getLayoutParams(); 
				params35.leftMargin =(int) (60 * scale);
				paymentArrangementsTxt.setLayoutParams(params35);
				paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

				ImageView imageaaa=(ImageView) findViewById(R.id.accbutton3);
				ImageView imagebbb=(ImageView) findViewById(R.id.billbutton3);
				ImageView imageccc=(ImageView) findViewById(R.id.paybutton3);
				ImageView imageddd=(ImageView) findViewById(R.id.payhisbutton3);
				ImageView imageeee=(ImageView) findViewById(R.id.usagebutton3);
				ImageView imagefff=(ImageView) findViewById(R.id.outagebutton3);
				ImageView imageggg=(ImageView) findViewById(R.id.alertsbutton3);
				
				ImageView mtrImg=(ImageView) findViewById(R.id.mterArrow);
				ImageView estImg=(ImageView) findViewById(R.id.estBilArrow);
				ImageView acctPrflImg=(ImageView) findViewById(R.id.acctPrflArrow);
				ImageView enotImg=(ImageView) findViewById(R.id.eNotificationsArrow);
				ImageView autoPayImg=(ImageView) findViewById(R.id.autoPayArrow);
				ImageView levBlngImg=(ImageView) findViewById(R.id.levelizedBillingArrow);
				ImageView oneTimeImg=(ImageView) findViewById(R.id.oneTimePayArrow);
				ImageView accountLedgerImg=(ImageView) findViewById(R.id.AccountLedgerArrow);
				ImageView arrangementsImg=(ImageView) findViewById(R.id.arrangementsArrow);
				ImageView paymentArrangementsImg=(ImageView) findViewById(R.id.paymentArrangementsArrow);
				
								
				// Hides the arrows, but visibleOptionTextImage shows them again except in
				// portrait, so the later call decides.
				imageaaa.setVisibility(View.GONE);
				imagebbb.setVisibility(View.GONE);
				imageccc.setVisibility(View.GONE);
				imageddd.setVisibility(View.GONE);
				imageeee.setVisibility(View.GONE);
				imagefff.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
				mtrImg.setVisibility(View.GONE);
				estImg.setVisibility(View.GONE);
				acctPrflImg.setVisibility(View.GONE);
				enotImg.setVisibility(View.GONE);
				autoPayImg.setVisibility(View.GONE);
				levBlngImg.setVisibility(View.GONE);
				oneTimeImg.setVisibility(View.GONE);
				accountLedgerImg.setVisibility(View.GONE);
				arrangementsImg.setVisibility(View.GONE);
				paymentArrangementsImg.setVisibility(View.GONE);
	}
	
	/**
	 * Puts the account panel to the right of the menu and shows the menu in full.
	 */
	private void changeOrientationLayoutLandscape()
	{
		// The views are looked up here because, when this runs from onCreate, onCreate has not
		// assigned the button fields yet.
		optionsbutton = (Button) findViewById(R.id.options);
		RelativeLayout  accountInfoLayout;
		accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);

		RelativeLayout.LayoutParams Params = (android.widget.RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
		Params.addRule(RelativeLayout.RIGHT_OF,R.id.menulayout);
		
		optionsbutton = (Button) findViewById(R.id.options);
		accbutton = (Button) findViewById(R.id.accbutton);
		billbutton = (Button) findViewById(R.id.billbutton);
		paybutton = (Button) findViewById(R.id.paybutton);
		payhisbutton = (Button) findViewById(R.id.payhisbutton);
		usagebutton = (Button) findViewById(R.id.usagebutton);
		outagebutton = (Button) findViewById(R.id.outagebutton);
		alertsbutton = (Button) findViewById(R.id.alertsbutton);
		meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
		estimatBill=(RelativeLayout) findViewById(R.id.estimatBill);
		eNotifications=(RelativeLayout) findViewById(R.id.eNotifications);
		autoPay=(RelativeLayout) findViewById(R.id.autoPay);
		accountProfile=(RelativeLayout) findViewById(R.id.acctPrfl);
		levelizedbilling=(RelativeLayout) findViewById(R.id.levelizedBilling);
		oneTimePay=(RelativeLayout) findViewById(R.id.oneTimePay);
		accountLedger=(RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements=(RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements=(RelativeLayout) findViewById(R.id.paymentArrangements);
		
		  backbackground.setVisibility(View.VISIBLE);
		  accbutton.setVisibility(View.VISIBLE);
		  billbutton.setVisibility(View.VISIBLE);
		  paybutton.setVisibility(View.VISIBLE);
		  payhisbutton.setVisibility(View.VISIBLE);
		  usagebutton.setVisibility(View.VISIBLE);
		  outagebutton.setVisibility(View.VISIBLE);
		  alertsbutton.setVisibility(View.VISIBLE);
		  meterRead.setVisibility(View.VISIBLE);
		  
		  // All entries are made visible first; checkOptions then hides the ones the settings do
		  // not allow, so this order must be kept.
		  visibleOptionTextImage();
		  checkOptions();
		  if(Data.Account.archosRes)
		  setArchosUi();
		  // In landscape the menu is always open, so Options has nothing to toggle.
		  optionsbutton.setEnabled(false);
	}
	
	/**
	 * Hides the menu so the account panel takes the full width, and enables Options to open the
	 * menu later.
	 */
	private void changeOrientationLayoutPortrait()
	{
		optionsbutton = (Button) findViewById(R.id.options);
		clearOptionTextImage();
		checkOptions();
		RelativeLayout  accountInfoLayout;
			accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);

			RelativeLayout.LayoutParams Params = (android.widget.RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
			// A RIGHT_OF anchor of 0 removes the rule set by the landscape layout.
			Params.addRule(RelativeLayout.RIGHT_OF,0);
			
			accountInfoLayout.setLayoutParams(Params);
		
		optionsbutton = (Button) findViewById(R.id.options);
		accbutton = (Button) findViewById(R.id.accbutton);
		billbutton = (Button) findViewById(R.id.billbutton);
		paybutton = (Button) findViewById(R.id.paybutton);
		payhisbutton = (Button) findViewById(R.id.payhisbutton);
		usagebutton = (Button) findViewById(R.id.usagebutton);
		outagebutton = (Button) findViewById(R.id.outagebutton);
		alertsbutton = (Button) findViewById(R.id.alertsbutton);
		meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
		estimatBill=(RelativeLayout) findViewById(R.id.estimatBill);
		eNotifications=(RelativeLayout) findViewById(R.id.eNotifications);
		autoPay=(RelativeLayout) findViewById(R.id.autoPay);
		accountProfile=(RelativeLayout) findViewById(R.id.acctPrfl);
		levelizedbilling=(RelativeLayout) findViewById(R.id.levelizedBilling);
		oneTimePay=(RelativeLayout) findViewById(R.id.oneTimePay);
		accountLedger=(RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements=(RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements=(RelativeLayout) findViewById(R.id.paymentArrangements);
		
		  
		  accbutton.setVisibility(View.GONE);
		  billbutton.setVisibility(View.GONE);
		  paybutton.setVisibility(View.GONE);
		  payhisbutton.setVisibility(View.GONE);
		  usagebutton.setVisibility(View.GONE);
		  outagebutton.setVisibility(View.GONE);
		  alertsbutton.setVisibility(View.GONE);
		  meterRead.setVisibility(View.GONE);
		  // INVISIBLE keeps the panel's space in portrait, while collapsing through Options uses
		  // GONE.
		  backbackground.setVisibility(View.INVISIBLE);
		  optionsbutton.setEnabled(true);
		  if(Data.Account.archosRes)
		  setArchosUi();
		  // Makes the next Options click expand the menu.
		  show=true;
	}
		
	/**
	 * Shows the icon and label of each of the seven main entries and the meter row. The right-hand
	 * arrows are hidden only for archosRes in portrait. Callers run checkOptions afterwards,
	 * because this makes the meter row visible without looking at the settings.
	 */
	protected void visibleOptionTextImage()
	{
		ImageView imagea=(ImageView) findViewById(R.id.accbutton1);
		ImageView imageb=(ImageView) findViewById(R.id.billbutton1);
		ImageView imagec=(ImageView) findViewById(R.id.paybutton1);
		ImageView imaged=(ImageView) findViewById(R.id.payhisbutton1);
		ImageView imagee=(ImageView) findViewById(R.id.usagebutton1);
		ImageView imagef=(ImageView) findViewById(R.id.outagebutton1);
		ImageView imageg=(ImageView) findViewById(R.id.alertsbutton1);
		ImageView imageaaa=(ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb=(ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc=(ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd=(ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee=(ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff=(ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg=(ImageView) findViewById(R.id.alertsbutton3);
		
		
		TextView imageaa=(TextView) findViewById(R.id.accbutton2);
		TextView imagebb=(TextView) findViewById(R.id.billbutton2);
		TextView imagecc=(TextView) findViewById(R.id.paybutton2);
		TextView imagedd=(TextView) findViewById(R.id.payhisbutton2);
		TextView imageee=(TextView) findViewById(R.id.usagebutton2);
		TextView imageff=(TextView) findViewById(R.id.outagebutton2);
		TextView imagegg=(TextView) findViewById(R.id.alertsbutton2);
		imagea.setVisibility(View.VISIBLE);
		imageb.setVisibility(View.VISIBLE);
		imagec.setVisibility(View.VISIBLE);
		imaged.setVisibility(View.VISIBLE);
		imagee.setVisibility(View.VISIBLE);
		imagef.setVisibility(View.VISIBLE);
		imageg.setVisibility(View.VISIBLE);

		imageaa.setVisibility(View.VISIBLE);
		imagebb.setVisibility(View.VISIBLE);
		imagecc.setVisibility(View.VISIBLE);
		imagedd.setVisibility(View.VISIBLE);
		imageee.setVisibility(View.VISIBLE);
		imageff.setVisibility(View.VISIBLE);
		imagegg.setVisibility(View.VISIBLE);
		
		if(Data.Account.archosRes && potrait)
		{
			imageaaa.setVisibility(View.GONE);
			imagebbb.setVisibility(View.GONE);
			imageccc.setVisibility(View.GONE);
			imageddd.setVisibility(View.GONE);
			imageeee.setVisibility(View.GONE);
			imagefff.setVisibility(View.GONE);
			imageggg.setVisibility(View.GONE);
		}
		else
		{
			imageaaa.setVisibility(View.VISIBLE);
			imagebbb.setVisibility(View.VISIBLE);
			imageccc.setVisibility(View.VISIBLE);
			imageddd.setVisibility(View.VISIBLE);
			imageeee.setVisibility(View.VISIBLE);
			imagefff.setVisibility(View.VISIBLE);
			imageggg.setVisibility(View.VISIBLE);
		}
		RelativeLayout mtrRead =(RelativeLayout) findViewById(R.id.MeterReading);
		mtrRead.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides the icons, labels and arrows of the seven main entries and the meter row; the buttons
	 * themselves stay as they are.
	 */
	private void clearOptionTextImage()
	{
		ImageView imagea=(ImageView) findViewById(R.id.accbutton1);
		ImageView imageb=(ImageView) findViewById(R.id.billbutton1);
		ImageView imagec=(ImageView) findViewById(R.id.paybutton1);
		ImageView imaged=(ImageView) findViewById(R.id.payhisbutton1);
		ImageView imagee=(ImageView) findViewById(R.id.usagebutton1);
		ImageView imagef=(ImageView) findViewById(R.id.outagebutton1);
		ImageView imageg=(ImageView) findViewById(R.id.alertsbutton1);
		ImageView minrImage=(ImageView) findViewById(R.id.mtrImage);
		ImageView imageaaa=(ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb=(ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc=(ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd=(ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee=(ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff=(ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg=(ImageView) findViewById(R.id.alertsbutton3);
		ImageView mtrImage=(ImageView) findViewById(R.id.mterArrow);
		TextView imageaa=(TextView) findViewById(R.id.accbutton2);
		TextView imagebb=(TextView) findViewById(R.id.billbutton2);
		TextView imagecc=(TextView) findViewById(R.id.paybutton2);
		TextView imagedd=(TextView) findViewById(R.id.payhisbutton2);
		TextView imageee=(TextView) findViewById(R.id.usagebutton2);
		TextView imageff=(TextView) findViewById(R.id.outagebutton2);
		TextView imagegg=(TextView) findViewById(R.id.alertsbutton2);
		TextView mtrText=(TextView) findViewById(R.id.meterText);
		
		
		imagea.setVisibility(View.GONE);
		imageb.setVisibility(View.GONE);
		imagec.setVisibility(View.GONE);
		imaged.setVisibility(View.GONE);
		imagee.setVisibility(View.GONE);
		imagef.setVisibility(View.GONE);
		imageg.setVisibility(View.GONE);
		imageaa.setVisibility(View.GONE);
		imagebb.setVisibility(View.GONE);
		imagecc.setVisibility(View.GONE);
		imagedd.setVisibility(View.GONE);
		imageee.setVisibility(View.GONE);
		imageff.setVisibility(View.GONE);
		imagegg.setVisibility(View.GONE);
		imageaaa.setVisibility(View.GONE);
		imagebbb.setVisibility(View.GONE);
		imageccc.setVisibility(View.GONE);
		imageddd.setVisibility(View.GONE);
		imageeee.setVisibility(View.GONE);
		imagefff.setVisibility(View.GONE);
		imageggg.setVisibility(View.GONE);
		
		RelativeLayout mtrRead =(RelativeLayout) findViewById(R.id.MeterReading);
		mtrRead.setVisibility(View.GONE);
	}
	/**
	 * Hides the seven main buttons and the meter row; the other rows, such as estimate and ledger,
	 * keep their visibility.
	 */
	protected void optionsGone()
	{
		accbutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);
		alertsbutton.setVisibility(View.GONE);
		meterRead.setVisibility(View.GONE);

	}
	
	/**
	 * Hides menu entries the settings or the current account do not allow. One try covers every
	 * rule: if one throws (e.g. a non-numeric column 19), all later rules
	 * are skipped and those entries keep their visibility.
	 */
	protected void checkOptions()
	{
		
		try
		{
			// The first matching rule hides outage: settings column 3 contains "0"; column 19 is 0
			// and getEleOutageEnable is not 1; column 19 is 1 or 2 and getGWOutageEnable is not 1;
			// or the status is inactive, new applicant or previous. For example, column 19 equal
			// to "2" with getGWOutageEnable at 0 hides it.
			boolean disableOutageeOpt = false;
			//Outage Option Start
			if(Data.Account.AppSettings[0][3].contains("0"))
			{
				disableOutageeOpt = true;
			}
			else if(Integer.parseInt(Data.Account.accountname[pos][19])==0 && 
					Data.Account.appSettings.getEleOutageEnable() != 1)
			{
				disableOutageeOpt = true;
			}
			else if((Integer.parseInt(Data.Account.accountname[pos][19])==2 || 
					Integer.parseInt(Data.Account.accountname[pos][19])==1) && 
					Data.Account.appSettings.getGWOutageEnable() != 1)
			{
				disableOutageeOpt = true;
			}
			else if(Data.Account.accountname[pos][2].contains("INACTIVE") || 
					Data.Account.accountname[pos][2].contains("NEW APPLICANT") || 
					Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT"))
			{
				disableOutageeOpt = true;
			}
			
			if(disableOutageeOpt)
			{
				outagebutton.setVisibility(View.GONE);
				ImageView imagef=(ImageView) findViewById(R.id.outagebutton1);
				ImageView imagefff=(ImageView) findViewById(R.id.outagebutton3);
				TextView imageff=(TextView) findViewById(R.id.outagebutton2);
				imagef.setVisibility(View.GONE);
				imagefff.setVisibility(View.GONE);
				imageff.setVisibility(View.GONE);
			}
			//Outage Option End

			//Usage Option Start
			boolean disableUsageOpt = false;
			// Usage is hidden when settings column 4 contains "0", when UsageGraphsEnabled is 0
			// and column 19 is 0, or when column 19 is 1 or 2 and getGWUsageEnable is not 1.
			if(Data.Account.AppSettings[0][4].contains("0") || 
					(Data.Account.UsageGraphsEnabled == 0 && Integer.parseInt(Data.Account.accountname[pos][19])==0))
			{
				disableUsageOpt = true;
			}
			else if((Integer.parseInt(Data.Account.accountname[pos][19])==2 || 
					Integer.parseInt(Data.Account.accountname[pos][19])==1) && 
					Data.Account.appSettings.getGWUsageEnable() != 1)
			{
				disableUsageOpt = true;
			}

			if(disableUsageOpt)
			{
				usagebutton.setVisibility(View.GONE);
				ImageView imagee=(ImageView) findViewById(R.id.usagebutton1);
				TextView imageee=(TextView) findViewById(R.id.usagebutton2);
				ImageView imageeee=(ImageView) findViewById(R.id.usagebutton3);
				imagee.setVisibility(View.GONE);
				imageee.setVisibility(View.GONE);
				imageeee.setVisibility(View.GONE);
			}
			//Usage Option End
			
			if(Integer.parseInt(Data.Account.AppSettings[0][6])==0 || Data.Account.AlertsEnabled == 0)
			{	
				// Alerts are hidden when settings column 6 parses to 0 or alerts are off; a
				// non-numeric column 6 throws and skips every rule below.
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg=(ImageView) findViewById(R.id.alertsbutton1);
				TextView imagegg=(TextView) findViewById(R.id.alertsbutton2);
				ImageView imageggg=(ImageView) findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
				
			}
			else 
			{
			// Here the status must match exactly after trimming and upper-casing, so " inactive "
			// matches, but a status that only contains INACTIVE does not.
			if(Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE") || 
					Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT") || 
					Data.Account.AlertsEnabled == 0 )
			{
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg=(ImageView) findViewById(R.id.alertsbutton1);
				TextView imagegg=(TextView) findViewById(R.id.alertsbutton2);
				ImageView imageggg=(ImageView) findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}
				
			}
			// Pay is hidden only when both card and check payments are off.
			if(Data.Account.PaymentCCEnabled == 0 && Data.Account.PaymentECEnabled == 0)
			{
				paybutton.setVisibility(View.GONE);
				ImageView imagec=(ImageView) findViewById(R.id.paybutton1);
				TextView imagecc=(TextView) findViewById(R.id.paybutton2);
				ImageView imageccc=(ImageView) findViewById(R.id.paybutton3);
				imagec.setVisibility(View.GONE);
				imagecc.setVisibility(View.GONE);
				imageccc.setVisibility(View.GONE);
			}
			// Payment history and billing history are each hidden by their own flag alone.
			if(Data.Account.PaymentHistoryEnabled == 0)
			{
				payhisbutton.setVisibility(View.GONE);
				ImageView imaged=(ImageView) findViewById(R.id.payhisbutton1);
				TextView imagedd=(TextView) findViewById(R.id.payhisbutton2);
				ImageView imageddd=(ImageView) findViewById(R.id.payhisbutton3);
				imaged.setVisibility(View.GONE);
				imagedd.setVisibility(View.GONE);
				imageddd.setVisibility(View.GONE);
			}

			if(Data.Account.billingHistory == 0)
			{
				billbutton.setVisibility(View.GONE);
				ImageView imageb=(ImageView) findViewById(R.id.billbutton1);
				TextView imagebb=(TextView) findViewById(R.id.billbutton2);
				ImageView imagebbb=(ImageView) findViewById(R.id.billbutton3);
				imageb.setVisibility(View.GONE);
				imagebb.setVisibility(View.GONE);
				imagebbb.setVisibility(View.GONE);
			}
			
			// Levelized billing stays when either the level or the budget setting is non-zero.
			if(Data.Account.levelBlngParm == 0 && Data.Account.budgetBlngParm == 0)
			{
				levelizedbilling.setVisibility(View.GONE);
			}
			// Apart from the meter and estimate rows, every rule here only hides; entries that are
			// allowed keep the visibility set by the caller.
			if(Data.Account.AccountProfileEnabled==0)
			{
				accountProfile.setVisibility(View.GONE);
			}
			// Meter reading needs INT_COOPPARM_19 non-zero, column 13 starting with "a" in either
			// case, and the feature flag. An empty column 13 hides the entry.
			if (Data.Account.INT_COOPPARM_19 != 0 && Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a") && Data.Account.MeterReadingEnabled !=0)
			{
				meterRead.setVisibility(View.VISIBLE);
			}
			else
			{
				meterRead.setVisibility(View.GONE);  
			}
			// Same test as the meter row, but with the estimate flag.
			if (Data.Account.INT_COOPPARM_19 != 0 && Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a") && Data.Account.EstimateBillEnabled !=0)
			{
				estimatBill.setVisibility(View.VISIBLE);
			}
			else
			{
				estimatBill.setVisibility(View.GONE); 
			}
			// The entry stays only when the flag is 1 and each of parameters 105 and 108 is "E" or
			// has its own setting at 1. With 105 "E", 108 "N", EBillParm 1 and EDelinquentParm 0
			// it stays; with EBillParm 0 and EDelinquentParm 1 instead, the last test hides it.
			if(Data.Account.ENotificationFlag != 1
					|| (!Data.Account.SECONDPARM_105.trim().equals("E") && !Data.Account.SECONDPARM_108.trim().equals("E"))
					|| (Data.Account.EBillParm != 1 && Data.Account.EDelinquentParm != 1)
					|| (!Data.Account.SECONDPARM_105.trim().equals("E") && Data.Account.EDelinquentParm != 1)
					|| (!Data.Account.SECONDPARM_108.trim().equals("E") && Data.Account.EBillParm != 1))
			{
				eNotifications.setVisibility(View.GONE); 
			}
			
			// Auto pay is hidden when its flag is 0 or when both of its card and check options are
			// off.
			if(Data.Account.AutoPayFlag ==0||
					(Data.Account.AutoPayCCEnabled ==0 && Data.Account.AutoPayECEnabled==0))
			{
				autoPay.setVisibility(View.GONE);
			}
			
			// One-time pay needs at least one method and a non-zero getOneTimePayFlag.
			if(Data.Account.OneTimePayCCEnabled == 0 && Data.Account.OneTimePayECEnabled == 0)
			{
				oneTimePay.setVisibility(View.GONE);
			}else if(Data.Account.appSettings.getOneTimePayFlag()==0){
				oneTimePay.setVisibility(View.GONE);
			}
			if(Data.Account.AccountLedgerEnabled == 0)
			{
				accountLedger.setVisibility(View.GONE);
			}
			// Arrangements need getInt_COOPPARM_14 and getViewArrngmnts both at 1; payment
			// arrangements also need getParam619 at 1 and getCheckLicense true.
			if(Data.Account.appSettings.getInt_COOPPARM_14()!=1||Data.Account.appSettings.getViewArrngmnts()!=1)
				arrangements.setVisibility(View.GONE);
			if(Data.Account.appSettings.getInt_COOPPARM_14()!=1||Data.Account.appSettings.getPaymntArrngmnts()!=1||Data.Account.appSettings.getParam619()!=1||!Data.Account.appSettings.getCheckLicense())
				paymentArrangements.setVisibility(View.GONE);
			
		} catch (Exception e) 
		{
			
		}
	}
	
/**
 * Builds the per-row arrays, the PPM lists, the initial checked state and total, and the list
 * adapter, then wires the two PPM info buttons. It must run after the views are found in onCreate
 * and before the list scrolls, because MyCustomAdapter reads these arrays by row index.
 */
private void getAccountInfoData() 
{
	try
	{
		// A balance shown as "$.00" makes paynowa visible.
		if (checkpaynowa.contains("$.00")){
			paynowa.setVisibility(View.VISIBLE);
		}

	try
	{
		// A secondary account greys out and disables both pay buttons, whatever the other rows
		// hold.
		if(Data.Account.accountname[pos][12].toLowerCase().contains("true")) 
		{
			paynowa.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2));
			paynowa.setTextColor(Color.parseColor("#C4C2C3"));
			paynowa.setEnabled(false);
			
			paynowb.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2));
			paynowb.setTextColor(Color.parseColor("#C4C2C3"));
			paynowb.setEnabled(false);
		}
	}
	catch(Exception e)
	{
	}

	// Every array is sized to the account count, and arrayBoolean is replaced, so checks from an
	// earlier run are dropped.
	accStatus = new String[Data.Account.accountname.length];
	AccnoList = new String[Data.Account.accountname.length];
	AccbalList = new String[Data.Account.accountname.length];
	AccdateList = new String[Data.Account.accountname.length];
	cal = new Double[Data.Account.accountname.length];
	Data.Account.arrayBoolean = new boolean[Data.Account.accountname.length];

	flag = new ArrayList<Boolean>(Data.Account.accountname.length);

	// The first pass only counts PPM rows (column 17 is 1, columns 15 and 16 are not empty, and
	// column 15 is above 0) to size the three PPM arrays; the fill loop below uses the same test,
	// so j never passes ppmLength.
	ppmLength=0;
	for (int i = 0; i < Data.Account.accountname.length; i++)
	{
		if(Data.Account.accountname[i][17] != null && Integer.parseInt(Data.Account.accountname[i][17]) == 1
				&& Data.Account.accountname[i][15] != null && !Data.Account.accountname[i][15].trim().equals("") 
				&& Data.Account.accountname[i][16] != null && !Data.Account.accountname[i][16].trim().equals("")
				&& Double.parseDouble(Data.Account.accountname[i][15].replace(",", ""))>0)
		{
			try
			{
				
				ppmLength++;
			}
			catch(Exception e)
			{
			}
		}		
	}
	ppmActList=new String[ppmLength];
	ppmLblList=new String[ppmLength];
	ppmAmtList=new String[ppmLength];
	int j=0;
	for(int i=0;i<Data.Account.accountname.length;i++)
	{
		accStatus[i] = Data.Account.accountname[i][13];
		AccnoList[i] = Data.Account.accountname[i][0];
		AccdateList[i] = Data.Account.accountname[i][3];
		AccbalList[i] = Data.Account.accountname[i][4];
		// A non-numeric balance throws here, and the outer catch skips the rest of the loop, the
		// total and the adapter.
		cal[i] = Double.parseDouble(AccbalList[i].replace(",", ""));
		boolean payable = payValidator.validatePayment(accStatus[i],AccbalList[i]) == null;
		// The total starts from the current cal1, which is not reset here. Only rows that pass
		// validatePayment count. Rows with column 17 = 1
		// and a column 15 add that value. Other rows add their balance only when it is not
		// negative. Balances "100.00" and "-20.00" plus a PPM row with "35.00" give 135.
		if(payable && Data.Account.accountname[i][17] != null 
				&& Integer.parseInt(Data.Account.accountname[i][17]) == 1  
				&& Data.Account.accountname[i][15] != null
				&& !Data.Account.accountname[i][15].trim().equals(""))
		{
			try
			{
				cal1 = cal1 + Double.parseDouble(Data.Account.accountname[i][15].replace(",", ""));					
			}
			catch(Exception e)
			{					
			}
		}
		else if(payable && cal[i] >= 0)
			cal1  = cal1 + cal[i];
		if(Data.Account.accountname[i][17] != null && Integer.parseInt(Data.Account.accountname[i][17]) == 1
				&& Data.Account.accountname[i][15] != null && !Data.Account.accountname[i][15].trim().equals("")
				&& Data.Account.accountname[i][16] != null && !Data.Account.accountname[i][16].trim().equals("")
				&& Double.parseDouble(Data.Account.accountname[i][15].replace(",", ""))>0)
		{
				try 
				{
					ppmActList[j]=Data.Account.accountname[i][0];
					ppmLblList[j]=Data.Account.accountname[i][16].trim();
					ppmAmtList[j]=Data.Account.accountname[i][15].trim();
					j++;
				} catch (Exception e) {
					
				}
		}
		
		// A row starts checked exactly when validatePayment accepts it, and flag and arrayBoolean
		// get the same value.
		String msg=payValidator.validatePayment(accStatus[i],AccbalList[i]);
			if(msg!=null){
				flag.add(false);
				Data.Account.arrayBoolean[i] = false;
			}	
			else {
				flag.add(true);
				Data.Account.arrayBoolean[i] = true;
			}

		}//end of for loop

		// Works out whether any row is payable: [false, false, true] gives true, a single row
		// gives its own value, and an empty list gives false.
		boolean flags = false;

		if( flag.size() == 1)
		{
			flags = flag.get(0);
		}
		else
		{

			for (int k = 0; k < flag.size()-1; k++)
			{

				if(k == 0)
				{
					if(flag.get(k) || flag.get(k+1))
					{
						flags = true;
					}
					else 
					{
						flags = false;
					}
				}
				else
				{
					if(flags || flag.get(k+1))
					{
						flags = true;
					}
					else 
					{
						flags = false;
					}
				}
			}
		}
		if(flags == false)
		{
			paynowb.setVisibility(View.INVISIBLE);
		}
		else
		{
			paynowb.setVisibility(View.VISIBLE);
		}

		// The total is written here and again by every getView call of the adapter.
		totalbal.setText("$" + formatter.format(cal1));
		
		myListView.setAdapter(new MyCustomAdapter());
		myListView.setCacheColorHint(Color.TRANSPARENT);
	}
	catch (Exception e) 
	{

		}
	
	// This part runs even when the try above failed, using whatever the PPM arrays hold at that
	// point.
	Button ppmInfoSingle = (Button) findViewById(R.id.ppmInfoSingle);
	final Dialog ppmInfoDialog = new Dialog(this);
	ppmInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	ppmInfoDialog.setContentView(R.layout.ppm_pmt_info);
	final ListView ppmList = (ListView) ppmInfoDialog.findViewById(R.id.accountinfoview);
	Button close = (Button) ppmInfoDialog.findViewById(R.id.Btn1);
	
	// The button for all PPM amounts is hidden when no row qualifies; here every row counts, not
	// just checked ones.
	if(ppmActList.length==0)
	{
		ppmInfo.setVisibility(View.GONE);
	}
	ppmInfoSingle.setVisibility(View.GONE);
	try
	{
		// The single-row PPM button uses the same test as the counting loop but only for this
		// account; a parse error hides it.
		if (Data.Account.accountname[pos][17] != null
				&& Integer.parseInt(Data.Account.accountname[pos][17]) == 1
				&& Data.Account.accountname[pos][15] != null
				&& !Data.Account.accountname[pos][15].trim().equals("")
				&& Data.Account.accountname[pos][16] != null
				&& !Data.Account.accountname[pos][16].trim().equals("")
				&& Double.parseDouble(Data.Account.accountname[pos][15].replace(",", ""))>0)
		{
			ppmInfoSingle.setVisibility(View.VISIBLE);
		}	
		else 
		{
			ppmInfoSingle.setVisibility(View.GONE);
		}
	} catch (Exception e) {
		ppmInfoSingle.setVisibility(View.GONE);
	}
	
	ppmInfoSingle.setOnClickListener(new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			// Replaces the shared PPM arrays with this account's one entry; both buttons share the
			// dialog and rebuild the arrays before showing it.
			ppmActList=new String[]{Data.Account.accountname[pos][0]};
			ppmLblList=new String[]{Data.Account.accountname[pos][16].trim()};
			ppmAmtList=new String[]{Data.Account.accountname[pos][15].trim()};
			ppmList.setAdapter(new PPMBalListAdapter(AccountInfo_xlarge.this,ppmActList,ppmLblList,ppmAmtList));
			ppmInfoDialog.show();
		}
	});
	
	close.setOnClickListener(new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			ppmInfoDialog.dismiss();
		}
	});
	// Shows only the PPM rows that are currently checked; the same two-pass count and fill as
	// above, filtered by arrayBoolean.
	ppmInfo.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			ppmLength = 0;
			for (int i = 0; i < Data.Account.accountname.length; i++) {

				if (Data.Account.accountname[i][17] != null
						&& Integer.parseInt(Data.Account.accountname[i][17]) == 1
						&& Data.Account.accountname[i][15] != null
						&& !Data.Account.accountname[i][15].trim().equals("")
						&& Data.Account.accountname[i][16] != null
						&& !Data.Account.accountname[i][16].trim().equals("")
						&& Double.parseDouble(Data.Account.accountname[i][15]
										.replace(",", "")) > 0) {
					try {
						if (Data.Account.arrayBoolean[i]) {
							ppmLength = ppmLength + 1;
						}
					} catch (Exception e) {
					}
				}
			}
			ppmActList = new String[ppmLength];
			ppmLblList = new String[ppmLength];
			ppmAmtList = new String[ppmLength];

			int j = 0;
			for (int i = 0; i < Data.Account.accountname.length; i++) {
				if (Data.Account.accountname[i][17] != null
						&& Integer.parseInt(Data.Account.accountname[i][17]) == 1
						&& Data.Account.accountname[i][15] != null
						&& !Data.Account.accountname[i][15].trim().equals("")
						&& Data.Account.accountname[i][16] != null
						&& !Data.Account.accountname[i][16].trim().equals("")
						&& Double.parseDouble(Data.Account.accountname[i][15]
										.replace(",", "")) > 0) {
					try {
						if (Data.Account.arrayBoolean[i]) {
							ppmActList[j] = Data.Account.accountname[i][0];
							ppmLblList[j] = Data.Account.accountname[i][16].trim();
							ppmAmtList[j] = Data.Account.accountname[i][15].trim();
							j++;
						}
					} catch (Exception e) {
					}
				}
			}
			ppmList.setAdapter(new PPMBalListAdapter(AccountInfo_xlarge.this,
					ppmActList, ppmLblList, ppmAmtList));
			ppmInfoDialog.show();
		}
	});

	}
	
	/**
	 * The back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() 
	{

	}
	
	/**
	 * Checks the box and swaps in the customize button only when the stored status says the device
	 * is registered and enabled, and alerts are allowed by settings column 6 and AlertsEnabled. A
	 * null accountInfo throws and is ignored, so the box stays unchecked.
	 */
	private void getRegDevice() 
	{
		try
		{
			// An empty status keeps notificationData unchanged, so a later check of the box
			// registers the device.
			if (accountInfo.length() > 0) 
			{
				notificationData= accountInfo;
				if (accountInfo.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>")&& 
						accountInfo.contains("<IsEnabled>1</IsEnabled>") && 
						Integer.parseInt(Data.Account.AppSettings[0][6])!=0 && Data.Account.AlertsEnabled != 0) 
				{
					tbut.setChecked(true);
					customize.setVisibility(View.VISIBLE);
					customizea.setVisibility(View.INVISIBLE);
				}
			}
		}
		catch(Exception e){}
	}

	/**
	 * Shows the outage notice and, under the same settings test as onCreate, the map link when
	 * column 8 of the account contains "true" in any case; otherwise both are hidden.
	 */
	private void getOutageList() 
	{

		try 
		{
			
			if (Data.Account.accountname[pos][8].toLowerCase().contains("true")) 
			{
				outdis.setVisibility(View.VISIBLE);
				try
				{
					if(Data.Account.AppSettings[0][13] != null && Data.Account.AppSettings[0][13].contains("1") && Data.Account.AppSettings[0][14] != null)
					{
						outageMap.setVisibility(View.VISIBLE);
					}
				}
				catch(NullPointerException e)
				{
					outageMap.setVisibility(View.GONE);
				}
			}
			else 
			{
				outdis.setVisibility(View.GONE);
				outageMap.setVisibility(View.GONE);
			}

	
		}
		
		 catch (Exception e) {

			}
	
	}
	
	/**
	 * Drops the reference to the task dialog and sets the shared orientation flag.
	 */
	@Override
	public void onStop() 
	{

		super.onStop();
		dialog = null;
		Data.Account.orientation=true;
	}

	/**
	 * Reapplies the orientation layout on rotation; a configuration with neither orientation
	 * leaves the layout unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			potrait = false;
			changeOrientationLayoutLandscape();

		}
		else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
			potrait = true;
			changeOrientationLayoutPortrait();
		}
	}
	/**
	 * Handles both the device status request (mainthread) and registration changes (reg); the
	 * reg-prefixed fields and sameDevice record the reply for the result dialog. Each instance is
	 * used once.
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer>
	{
				boolean regflag=false,regflagenable=false,regflagdisable=false;
				boolean regflag1=false,sameDevice=false,notDevice=false;
				ServiceConnection client = null;
				/**
				 * Built on the calling thread, so the dialog is created on the UI thread; it
				 * cannot be cancelled, and it blocks the screen until onPostExecute dismisses it.
				 */
				public taskDoSomething() 
				{
					dialog = new ProgressDialog(AccountInfo_xlarge.this);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
				}

				@Override
				protected void onPreExecute() 
				{

					errHandling = false;

					// mainthread wins over reg for the title, and also in the background step.
					if (mainthread)
					{
						dialog.setTitle("Account Info");
					}
					else if (reg)
					{
						dialog.setTitle("Registration");
					}

					if(reg)
					{
						dialog.setMessage("On Processing.. Please wait...");
						dialog.show();
					}
					else
					{
						dialog.setMessage("Please wait...");
						dialog.show();
					}
				}

				@Override
				protected Integer doInBackground(Long... params) 
				{

					// If both mainthread and reg are set, only the status request runs, and reg is
					// cleared at the end without registering.
					if (mainthread)
					{
						try
						{
							client = new ServiceConnection(Data.Account.Host,
									"GetDeviceStatus","http://tempuri.org/GetDeviceStatus");
							
							try
							{
								// Dashes are removed from the member key: "123-456" becomes
								// "123456".
								client.AddParam("membersep",mbrsep.replace("-", ""));
								client.AddParam("hardwareid",deviceId);
								client.Execute();
								client.getResponse();
							}
							catch(Exception e)
							{
								errHandling = true;
								errMessage = e.getMessage();
							}//end of catch
							if (!errHandling && !client.getErrorStatus())
							{
								String response = client.getResponse();
								accountInfo = response.toString();
							}
						} //end of try
						catch (Exception e) {

	 					}
					} //end of if
					else if (reg)
					{
						// Sends the OS release, maker and model with the registration.
						String ANDROID = android.os.Build.VERSION.RELEASE;
						String MANUFACTURER = android.os.Build.MANUFACTURER.toString();
						String MODEL = android.os.Build.MODEL.toString();
						try
						{
							
							client = new ServiceConnection(Data.Account.Host,
									"RegisterSmartDevice","http://tempuri.org/RegisterSmartDevice");
							
							try
							{
								
								client.AddParam("Membersep",mbrsep.replace("-", ""));
								client.AddParam("Manufacture",MANUFACTURER);
								client.AddParam("Modelname",MODEL);
								client.AddParam("Osname","ANDROID");
								client.AddParam("HardwareId",deviceId);
								client.AddParam("Notifyid",Data.Account.registrationID);
								client.AddParam("Osversion",ANDROID);
								client.AddParam("Profilename",Data.Account.setProfileName);
								
								try
								{
									// The push type is sent only when a registration id exists.
									if(Data.Account.registrationID != null)
									{
										client.AddParam("pushNotifyType","GCM");
									}
								}
								catch(Exception e){}
								// FlagOption is "D" to disable, "E" to enable, and "A" for a new
								// registration.
								if(regDisable)
								{
									client.AddParam("FlagOption","D");
									regflagdisable = true;
								}
								
								else if(regEnable)
								{
									client.AddParam("FlagOption","E");
									regflagenable = true;
								}
								else
								{
									client.AddParam("FlagOption","A");
								}
								client.AddParam("AppVersion", Data.Account.appVersion);
								client.Execute();
								client.getResponse();
							} //end of try
							catch(Exception e)
							{
								errHandling = true;
								errMessage = e.getMessage();
							}
							// A failed call clears the enable and disable results, so no success
							// message appears.
							if (errHandling || client.getErrorStatus())
							{
								regflagenable = false;
								regflagdisable = false;
							}
							if (!errHandling && !client.getErrorStatus())
							{
								String response = client.getResponse();
								String strRes = response.toString();
								// An empty reply sets no result flag. In enable or disable mode
								// any non-empty reply counts as success. Otherwise the reply text
								// decides between success, same-device name, a plain failure, or a
								// server message from its edit element, falling back to the
								// message element.
								if (strRes.length() > 0) {
									value=null;
									if (regEnable) 
									{
										regflagenable = true;
									} 
									else if (regDisable) 
									{
										regflagdisable = true;
									} 
									else if (strRes.contains("Successfully Registered")) 
									{
										regflag = true;
									}
									else if(strRes.contains("same device profilename with the membersep already exist"))
									{
										sameDevice=true;
									}
									else
									{
										if (!strRes.contains("<edit>")) 
										{
											 regflag1 = true;
										}
										else
										{
											UtilMethods util = new UtilMethods();
											try 
											{
												devicErrMsg = util.getTheNodeValue(strRes, "edit");
												devicErr=true;
												
											} catch (Exception e)
											{
												try {
													devicErrMsg = util.getTheNodeValue(strRes, "message");
													devicErr=true;
													
												} catch (Exception e2) {
													
												}
												
											}
											
										}
										
									}
								}
							}
						} //end of try
						catch (Exception e)
						{
							regflag1 = true;  
						}
						//Refresh the notify status
						try{
						// Always asks for the device status again so the box logic sees the new
						// registration state. errHandling is not cleared before this call, so if
						// the registration threw, this reply is not stored either.
						client = new ServiceConnection(Data.Account.Host,
								"GetDeviceStatus","http://tempuri.org/GetDeviceStatus");
						
						try
						{
							client.AddParam("membersep",mbrsep.replace("-", ""));
							client.AddParam("hardwareid",deviceId);
							client.Execute();
						}
						catch(Exception e)
						{
							errHandling = true;
							errMessage = e.getMessage();
						}//end of catch
						if (!errHandling && !client.getErrorStatus())
						{
							String response = client.getResponse();
							accountInfo = response.toString();
							notificationData = accountInfo;
						}//end of if
						}catch(Exception e){}
					}
					// These flags are cleared in the background thread, before onPostExecute runs.
					exit = false;
					reg = false;
					regDisable = false;
					regEnable = false;
					loc = false;
					info = false;

					return 0;
				}

				/**
				 * Each true flag overwrites the message of the earlier ones, so the last one in
				 * this order wins; for example, regflag1 with devicErr shows devicErrMsg. Most
				 * flags are cleared after use so the message is not repeated.
				 */
				private void alertmessage()
				{
					AlertDialog.Builder alertbox = new AlertDialog.Builder(AccountInfo_xlarge.this);
					alertbox.setCancelable(false);
					
					if (regflag)
					{
						alertbox.setMessage("Successfully Registered.");
					}
					if(sameDevice)
					{
						alertbox.setMessage("Same device profile name"+" with" +" the membersep already exist.");
						sameDevice=false;
					}
					if (notDevice)
					{
						alertbox.setMessage("The device does not exist mbrsep.");
						notDevice=false;
					}
					if (regflagenable)
					{
						alertbox.setMessage("Enabled Successfully.");
						regflagenable=false;
					}
					if (regflagdisable)
					{
						alertbox.setMessage("Disabled Successfully.");
						regflagdisable=false;
					}
					if (regflag1)
					{
						alertbox.setMessage("NOT Registered.");
					}
					if (devicErr)
					{
						alertbox.setMessage(devicErrMsg);
						devicErr=false;
					}
				
					alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
					alertbox.show();
				}

				@Override
				protected void onPostExecute(Integer result)
				{
					// On the first load the screen is filled from the fetched status, and clearing
					// mainthread lets later clicks of the box reach the registration path.
					if (mainthread) 
					{
						try 
						{
							getOutageList();
							getRegDevice();
							getAccountInfoData();
							mainthread = false;
							if (pastDueTotal > 0
									&& Data.Account.appSettings.getPastDueEnbld() == 1 )
							{
								showPastDueMsg();
							}

						}//  end of try
						catch (Exception e) 
						{
							}
					}// main if ends here
					if (dialog != null) 
					{
						dialog.dismiss();
					}
					// A network failure shows only the network alert and none of the registration
					// results.
					if (client != null && client.getNetworkStatus())
					{
						AlertBoxes alerts = new AlertBoxes();
						alerts.ntwrkFlrAlert(AccountInfo_xlarge.this);
					}
					else
					{
							// A new registration checks the box and shows customize; enable and
							// disable results only show their message, since the box already holds
							// the new state.
							if (regflag) {
								tbut.setChecked(true);
								customize.setVisibility(View.VISIBLE);
								customizea.setVisibility(View.INVISIBLE);
								alertmessage();
								
							}
							if(regflagenable)
							{
								alertmessage();
							}
							if(regflagdisable)
							{
								alertmessage();
							}
							// A duplicate device name or a failed registration unchecks the box
							// and shows customizea again.
							if(sameDevice)
							{
								tbut.setChecked(false);
								customize.setVisibility(View.INVISIBLE);
								customizea.setVisibility(View.VISIBLE);
								alertmessage();
							}
							if(notDevice)
							{
								alertmessage();
							}
							if(regflag1 || devicErr)
							{
								tbut.setChecked(false);
								customize.setVisibility(View.INVISIBLE);
								customizea.setVisibility(View.VISIBLE);
								alertmessage();
							}
					}
				}
		}
	
	/**
	 * Lists every account with its number, balance and due date and a checkbox for including it in
	 * the paynowb total; it reads the arrays built by getAccountInfoData at the same position.
	 */
	class MyCustomAdapter extends BaseAdapter 
	{
		public int getCount() 
		{
			return Data.Account.accountname.length;
		}

		/**
		 * Items are not used as objects; rows are built straight from the arrays.
		 */
		public String getItem(int position) 
		{
			return null;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * row is not reused, so every call inflates a new view and sets the checkbox again from
		 * flag.
		 */
		public View getView(final int position, View row, ViewGroup parent) 
		{
			View view = null;

			LayoutInflater inflater=getLayoutInflater();
				
			// The past-due layout is used when the feature is on and some account has past due;
			// otherwise archosRes picks between the two plain layouts.
			if(Data.Account.appSettings.getPastDueEnbld() != 0 && !(pastDueTotal<=0))
				view=inflater.inflate(R.layout.accntinfo_item_pastdue, parent, false);
			else if (Data.Account.archosRes) {
				view=inflater.inflate(R.layout.archos_single_item, parent, false);
			} else {
				view=inflater.inflate(R.layout.single_item, parent, false);
			}

			TextView textLabel = (TextView) view.findViewById(R.id.textView1);
			TextView textLabe2 = (TextView) view.findViewById(R.id.textView2);
			TextView textLabe3 = (TextView) view.findViewById(R.id.textView3);
			final CheckBox chkbox = (CheckBox) view.findViewById(R.id.bcheck);
			
			textLabel.setText(AccnoList[position]);
			textLabe2.setText("$"+AccbalList[position]);
			textLabe3.setText(AccdateList[position]);
			try
			{
				TextView pastDueVal=(TextView) view.findViewById(
						R.id.pastDueVal);
				// A row's past-due value is shown under the same rule as the header: feature on,
				// not negative, above zero, and not PPM.
				if((Data.Account.appSettings.getPastDueEnbld() != 0) && !Data.Account.accountname[position][18].contains("-") && !(Double.parseDouble(Data.Account.accountname[position][18].replace(",", ""))<=0) &&
						!Data.Account.accountname[position][2].contains("PPM"))
					pastDueVal.setText("$"+Data.Account.accountname[position][18]);
				else
					pastDueVal.setVisibility(View.GONE);
			}
			catch(Exception e) 
			{
				e.printStackTrace();
			}
			// Rows at odd positions get a light tint: position 1 gives (1 + 1) % 2 = 0 and is
			// tinted, while position 0 is not.
			int ccolor = (position + 1)%2;
			if (ccolor == 0)
			{
				view.setBackgroundColor(Color.parseColor("#1A5884"));
				view.getBackground().setAlpha(30);
			}
	
			textLabel.setText(AccnoList[position]);
			textLabe2.setText("$"+AccbalList[position]);
			textLabe3.setText(AccdateList[position]);

			String a,b;
			
			// Shows $0.00 when the formatted total contains "-.00", or is exactly ".00"; otherwise
			// it shows the formatted total.
			a=formatter.format(cal1);
			b= "-.00";
			
				if(formatter.format(cal1).contains(b)||(formatter.format(cal1).contains(".00")&&a.length() == 3))
				{
					totalbal.setText("$"+0+".00");
				}
				else
				{
					totalbal.setText("$" + formatter.format(cal1));
				}

			// Rows that validatePayment rejects stay unchecked and disabled and get no click
			// listener.
			String msg=payValidator.validatePayment(accStatus[position],AccbalList[position]);
			if(msg!=null){
				chkbox.setChecked(false);
				chkbox.setEnabled(false);
				System.out.println(AccnoList[position]+"  is skipped");
			} else {
				chkbox.setOnClickListener( new View.OnClickListener() {
					public void onClick(View v) 
					{
						// isChecked already holds the new state, so checking adds the row's amount
						// and unchecking removes it, and both keep flag and arrayBoolean in step.
						if (((CheckBox) v).isChecked()) 
						{
							// Now the state is Checked after you click
							// calculation of amount due is checked
							calcTotAmtDue(position);
							
							String a,b;
							
							a=formatter.format(cal1);
							b= "-.00";
							
								if(formatter.format(cal1).contains(b)||(formatter.format(cal1).contains(".00")&&a.length() == 3))
								{
									totalbal.setText("$"+0+".00");
								}
								else
								{
									totalbal.setText("$" + formatter.format(cal1));
								}
							
							flag.set(position, true);
							Data.Account.arrayBoolean[position] = true;
							
						} 
						else 
						{
							// calculation of amount due is unchecked
							calcToAmtDueonUnChk(position);
							
							String a,b;
							
							a=formatter.format(cal1);
							b= "-.00";
							
								if(formatter.format(cal1).contains(b)||(formatter.format(cal1).contains(".00")&&a.length() == 3))
								{
									totalbal.setText("$"+0+".00");
								}
								else
								{
									totalbal.setText("$" + formatter.format(cal1));
								}
							
							flag.set(position, false);
							Data.Account.arrayBoolean[position] = false;
							
						}

						String checkpaynowb = totalbal.getText().toString()
								.replace(",", "");
						if (checkpaynowb.contains("$0.00")
								|| checkpaynowb.contains("-")){
							paynowb.setVisibility(View.VISIBLE);
						} else {
							paynowb.setVisibility(View.VISIBLE);
						}
						
						// Same any-row-checked test as in getAccountInfoData; with no row checked,
						// paynowb is hidden.
						boolean flags = false;

						if( flag.size() == 1)
						{
							flags = flag.get(0);
						}
						else
						{

							for (int j = 0; j < flag.size()-1; j++) 
							{

								if(j == 0)
								{
									if(flag.get(j) || flag.get(j+1))
									{
										flags = true;
									}
									else 
									{
										flags = false;
									}
								}
								else
								{
									if(flags || flag.get(j+1))
									{
										flags = true;
									}
									else 
									{
										flags = false;
									}
								}
							}
						}
						if(flags == false)
						{
							paynowb.setVisibility(View.INVISIBLE);
						}
						else
						{
							paynowb.setVisibility(View.VISIBLE);
						}
						 
						// Recounts the checked PPM rows to show or hide the PPM info button; the
						// arrays are left empty here and filled when that button is clicked.
						ppmLength = 0;
						for (int i = 0; i < Data.Account.accountname.length; i++) 
						{
							if(Data.Account.accountname[i][17] != null
									&& Integer.parseInt(Data.Account.accountname[i][17]) == 1
									&& Data.Account.accountname[i][15] != null 
									&& !Data.Account.accountname[i][15].trim().equals("") 
									&& Data.Account.accountname[i][16] != null
									&& !Data.Account.accountname[i][16].trim().equals("")
									&& Double.parseDouble(Data.Account.accountname[i][15].replace(",", ""))>0)
							{
								try
								{
									if(Data.Account.arrayBoolean[i])
									{
										ppmLength++;
									}
								}
								catch(Exception e)
								{
								}
							}
						}
						ppmActList=new String[ppmLength];
						ppmLblList=new String[ppmLength];
						ppmAmtList=new String[ppmLength];
						if(ppmLength==0)
						{
							ppmInfo.setVisibility(View.INVISIBLE);
						}
						else if(ppmLength>0)
						{
							ppmInfo.setVisibility(View.VISIBLE);
						}
					}
				});//end of anonymous class for onClickListener

				// Restores the saved checked state, since each getView call builds a new checkbox.
				boolean status = flag.get(position);
				if (status) 
				{
					chkbox.setChecked(true);
				} 
				else 
				{
					chkbox.setChecked(false);
				}
			}
			return view;
		}
	}

	/**
	 * Creates a new AlertBoxes in the shared alerts1 field and shows the past-due message through
	 * it.
	 */
	void showPastDueMsg(){
		alerts1 = new AlertBoxes();	
		alerts1.showPastDueMesage(AccountInfo_xlarge.this);
	}

	// Adds the amount due of the checked account to the total
	void calcTotAmtDue(int position)
	{
		// A PPM row adds its column 15 amount, not its balance, and a PPM row with no amount adds
		// nothing. A non-PPM row adds its balance only when it is not negative: checking rows of
		// 100.00 and 35.00 from a total of 0 gives 135.
		if(Data.Account.accountname[position][2].contains("PPM") && Data.Account.accountname[position][15] != null
				&& !Data.Account.accountname[position][15].trim().equals(""))
		{
			try
			{
				cal1 = cal1 + Double.parseDouble(Data.Account.accountname[position][15].replace(",", ""));
			}
			catch(Exception e)
			{
			}
		}
		else if(!Data.Account.accountname[position][2].contains("PPM") && cal[position] >= 0)
		{
			cal1 = cal1 + cal[position];
		}
	}

	// Removes the amount due of the unchecked account from the total
	void calcToAmtDueonUnChk(int position)
	{
		// The exact reverse of calcTotAmtDue under the same tests, so checking and then unchecking
		// a row leaves cal1 as it was: 135 minus a row of 100.00 gives 35.
		if(Data.Account.accountname[position][2].contains("PPM") && Data.Account.accountname[position][15] != null
				&& !Data.Account.accountname[position][15].trim().equals(""))
		{
			try
			{
				cal1 = cal1 - Double.parseDouble(Data.Account.accountname[position][15].replace(",", ""));
			}
			catch(Exception e)
			{
			}
		}
		else if(!Data.Account.accountname[position][2].contains("PPM") && cal[position] >= 0)
		{
			cal1 = cal1 - cal[position];
		}
	}
		
}
