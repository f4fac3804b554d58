/*
 * Shows the details of one account, picked by the position in the launching intent's extras, from
 * the shared Account.accountname table, and lets the user pay, view outage and prepaid-meter (PPM)
 * info, and switch push notifications for the device. onViewCreated fills the labels, works out
 * the past-due total, wires every button and starts taskDoSomething with mainthread set. That task
 * fetches the device status and, in onPostExecute, runs getOutageList, getRegDevice and
 * getAccountInfoData to build the selectable account list and running total. The notification
 * checkbox runs the same task again in registration mode, picked by the reg, regEnable and
 * regDisable fields. Both pay buttons first run a maintenance check in an AsyncTask, then pass
 * intntValues to AlertBoxes dialogs. Selection state is kept in step between the flag list, the
 * static Account.arrayBoolean and the cal1 total.
 */
package com.norvitra.smartapps;

import static com.norvitra.smartapps.Data.Account.*;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvitra.smartapps.Data.Account;
import com.norvitra.smartapps.adapters.PPMBalListAdapter;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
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
 * Most fields are package-private and shared between the click listeners, the anonymous AsyncTasks
 * and taskDoSomething, so a value set in one callback is what the next callback reads.
 */
public class AccountInfo extends Fragment {
	private View layout_view;
	DecimalFormat formatter;
	/**
	 * accStatus, AccbalList, AccdateList and AccnoList are parallel arrays indexed like
	 * Account.accountname, filled by getAccountInfoData and read by MyCustomAdapter rows.
	 */
	String[] accStatus = null;
	Button paynowa;
	Button paynowb;
	HashMap<String, Object> intntValues;
	boolean version;
	TextView servicetext;
 
	String[] AccbalList = null;
	String[] AccdateList = null;
	String[] AccnoList = null;
	/**
	 * Running total of the selected accounts' amounts; only calcTotAmtDue and calcToAmtDueonUnChk
	 * change it after getAccountInfoData resets it to 0.
	 */
	double cal1;
	Intent i;
	SoapObject Request;
	SharedPreferences app_Preferences;
	/**
	 * Device-status response text; the checkbox listener looks for registered/enabled markers in
	 * it to decide between enable, disable and a new registration.
	 */
	String notificationData = null;
	Dialog outageDilog;
	Button outageMap;
	String outageUrl;
	private PaymentValidator payValidator;
	/**
	 * reg, regDisable, regEnable and mainthread choose what taskDoSomething does; doInBackground
	 * clears the first three and onPostExecute clears mainthread.
	 */
	boolean show = false;
	boolean exit = false;
	boolean reg = false;
	boolean regDisable = false;
	boolean regEnable = false;
	boolean info = false;
	boolean loc = false;
	boolean mainthread = false;
	TextView totalbal;
	TextView baltext;
	TextView activetext;
	TextView duetext;
	TextView duetext1;
	CheckBox tbut;
	public String setLocations, setProfile;
	String deviceId;
	String value;
	String accountInfo;
	String checkpaynowa;
	boolean checkAlert = false;
	Button levelizedbilling;
	Button estimateBill;
	Button meterRead;
	Button eNotifications;
	Button customize;
	Button autoPay;

	public Handler handler;
	/**
	 * outagPgrs belongs to the outage WebView dialog; bppPgrs is the pay buttons' progress dialog,
	 * and each is set to null once dismissed.
	 */
	public ProgressDialog outagPgrs = null, bppPgrs = null;
	TextView outdis;
	ListView myListView;
	/**
	 * Raw response of the maintenance check, kept so onPostExecute can pull the message out of its
	 * edit node.
	 */
	public String srvRespns = null;
	WebView mWebView;
	public AlertBoxes alerts1 = null;
	public Button closePop;
	/**
	 * errHandling and errMessage are set by taskDoSomething when a service call throws;
	 * alertmessage shows errMessage.
	 */
	boolean errHandling = false;
	String errMessage;
	/**
	 * Values copied from the activity's intent extras; mbrsep is also shown as the account label
	 * and sent, without dashes, to the device services.
	 */
	String accno = null, accL = null, mbrsep = null;
	/**
	 * PPM info lists for PPMBalListAdapter; several handlers replace these arrays, so their
	 * contents depend on which handler ran last.
	 */
	String[] ppmActList, ppmLblList, ppmAmtList;
	int ppmLength = 0;
	/**
	 * Parsed balances per account, read by the total calculators; only zero or positive values
	 * count toward cal1.
	 */
	Double[] cal;
	/**
	 * Per-row selection for the list; each change is mirrored into Account.arrayBoolean at the
	 * same index, which the pay and PPM handlers read.
	 */
	ArrayList<Boolean> flag;
	AlertDialog alertDialog;
	/**
	 * Index of this account in Account.accountname; defaults to 0 when the intent has no extras.
	 */
	int pos;
	AlertBoxes alBoxes;
	Timer mTimerSeconds;
	Button ppmInfo;
	int buttonlength;
	Button customizea;
	boolean devicErr = false;
	/**
	 * bppMaintence and comerr are the outcome of the latest maintenance check, reset in each pay
	 * task's onPreExecute.
	 */
	public boolean bppMaintence = false;
	public boolean comerr = false;
	String devicErrMsg = null;
	/**
	 * Sum of past-due amounts over the non-PPM accounts, set in onViewCreated and later used to
	 * show or hide past-due views.
	 */
	double pastDueTotal = 0;
	AlertBoxes alertUtil = new AlertBoxes();
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Pan mode keeps the focused field visible by shifting the window instead of resizing it
		// when the soft keyboard opens.
		super.onCreate(savedInstanceState);

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// The action bar is hidden only when Account.osVersion is above 3.0; any exception from
		// this step is ignored, so the screen still loads.
		try {
			/**
			 * Action Bar hide
			 * */
			if(Account.osVersion > 3.0)
				getActivity().getActionBar().hide();
		}catch (Exception ee) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = layoutInflater.inflate(R.layout.accountinfobuttons,
				container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {

		// All setup runs here rather than in onCreateView because it needs the inflated view and
		// the host activity.
		super.onViewCreated(view, savedInstanceState);
		
		// Clears the static isin flags on the payment screen classes before this screen sets up
		// its own state.
		ECheck.isinEcheck= false;
		CreditCard.isinCreditcard=false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		payValidator = new PaymentValidator();
		
		// setting up the Error Handler
		try {
		// Uncaught exceptions on the UI thread go to this handler, which logs them and then passes
		// them on to the default handler. The thread's own handler takes precedence over the default one.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
			
			@Override
			public void uncaughtException(Thread t, Throwable e) {
			    Log.e("Alerts...","Errror",e);
			    if (defaultHandler != null)
			    	defaultHandler.uncaughtException(t, e);
			    }

			 
		});
		}catch(SecurityException e) {
			Log.getStackTraceString(e);
		}
		
		// These static Account fields are shared app-wide state that other screens read.
		Account.fromAcctList = false;
		Account.currentActivity = 3;
		// Values come from the host activity's intent, not fragment arguments; when extras are
		// absent accL, accno, mbrsep and accountInfo stay null and pos stays 0.
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
		}
		Account.cilckSingle = false;
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		// The same map is handed to AlertBoxes and OnProgrsBakgrndProcess; "hrdwrId" and "Amount"
		// are added to it later, so it must exist before any pay click.
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("AccountInfo", accountInfo);
		alBoxes = new AlertBoxes();
		devicErrMsg = null;
		devicErr = false;
		formatter =UtilMethods.getFormatter();
		try
		{
			// The file lives in the app's private files directory and is rewritten on every view
			// creation; it holds the encrypted registration id, or nothing when that id is null.
			// Write failures are only printed.
			String strFilePath = getActivity().getFilesDir() + "/" +  getString(R.string.notification) + "_temp.txt";
			
			File file = new File(strFilePath);
			Writer out = new OutputStreamWriter(new FileOutputStream(file));

			
			if(Account.registrationID!=null)
				out.write(CryptingUtil.encrypt(Account.registrationID));
			else
				out.write("");
			out.close();
			
		}catch(Exception oe){
			oe.printStackTrace();
		}
		
		// The displayed account label is the member separator from the extras, not a value read
		// from the account table.
		Account.membersep = mbrsep;
		TextView labelname = (TextView) view.findViewById(R.id.accountname);
	
		labelname.setText("Account Info");
		TextView acct = (TextView) view.findViewById(R.id.accountno);
		acct.setText(mbrsep);

		// prefLocations and ProfileName are read once here; the profile name is saved under the
		// same key after the device-name dialog succeeds.
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		setLocations = app_Preferences.getString("prefLocations", null);
		setProfile = app_Preferences.getString("ProfileName", null);
		// With saved locations, Account.callGetLocation keeps whatever value it already had; only
		// when none are saved is it forced to true.
		if (setLocations != null) {
			Account.locationDetails = setLocations;
			if (Account.callGetLocation)
				Account.callGetLocation = true;
			else
				Account.callGetLocation = false;
		} else {
			Account.callGetLocation = true;
		}
		// This id is sent as the hardware id to both device services.
		deviceId = android.provider.Settings.System.getString(getActivity()
				.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
		intntValues.put("hrdwrId", deviceId);
		// An exception anywhere in this block skips the rest of it, including wiring both pay
		// buttons; it is only printed.
		try {
			outageMap = (Button) view.findViewById(R.id.outagMap);
			// The underline span covers the whole text, from index 0 to its length.
			SpannableString content = new SpannableString("View Outage Map");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0); 
			outageMap.setText(content);
			try
			{
			// The map link is hidden unless setting [0][13] contains "1" and setting [0][14]
			// exists; a NullPointerException from missing settings also hides it.
			if(Account.AppSettings[0][13] == null || !Account.AppSettings[0][13].contains("1") || Account.AppSettings[0][14] == null)
			{
				outageMap.setVisibility(View.GONE);
			}
			}catch(NullPointerException e)
			{
				outageMap.setVisibility(View.GONE);
				e.printStackTrace();
			}
			// Each click builds a new dialog with a JavaScript-enabled WebView; the close button
			// dismisses it and drops the progress dialog reference.
			outageMap.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					outageDilog = new Dialog(getActivity());
					outageDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					outageDilog.setContentView(R.layout.outage_popup);
					mWebView = (WebView) outageDilog.findViewById(R.id.webview);
					mWebView.getSettings().setJavaScriptEnabled(true);
					outageDilog.setCancelable(false);
					closePop = (Button) outageDilog.findViewById(R.id.closePop);
					closePop.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							outageDilog.dismiss();
							outagPgrs = null;
						}
					});
					try
					{
						// The separator depends on whether the base already has a query, so a base
						// "…/map" becomes "…/map?locations=V" and "…/map?x=1" becomes
						// "…/map?x=1&locations=V", where V is column 9 of this account.
						StringBuffer url = new StringBuffer();
						outageUrl = Account.AppSettings[0][14];
						if (outageUrl.toLowerCase().contains("?")) {
							url.append(Account.AppSettings[0][14] + "&locations=");
						} else {
							url.append(Account.AppSettings[0][14] + "?locations=");
						}
	
						url.append(Account.accountname[pos][9]);
						outageUrl = url.toString();
						System.out.println("---Outage Map URL: " + outageUrl);
						// These settings allow zoom, wide viewport, DOM storage, app cache and
						// file access for the loaded page.
						mWebView.getSettings().setPluginState(PluginState.ON);
						mWebView.getSettings().setUseWideViewPort(true);
						mWebView.getSettings().setBuiltInZoomControls(true);
						mWebView.getSettings().setSupportZoom(true);
						mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
						mWebView.getSettings().setAllowFileAccess(true);
						mWebView.getSettings().setDomStorageEnabled(true);
						mWebView.getSettings().setJavaScriptEnabled(true);
						mWebView.getSettings().setAppCacheEnabled(true);
						mWebView.loadUrl(outageUrl);
						mWebView.setWebViewClient(new WebViewClient() {
							int i = 0; 

							@Override
							public void onPageStarted(WebView view, String url,
									Bitmap favicon) {
								// Any earlier progress dialog is dismissed first, so repeated page
								// starts, such as redirects, show only one; the delayed runnable
								// closes it after 20,000 ms, 20 seconds, if the page never
								// finishes.
								if (outagPgrs != null)
									outagPgrs.dismiss();
								outagPgrs = new ProgressDialog(getActivity());
								outagPgrs.setMessage("Loading...");
								outagPgrs.show();
								handler = new Handler();
								handler.postDelayed(new Runnable() {
									public void run() {
										if (outagPgrs != null)
											outagPgrs.dismiss();
									}
								}, 20000);
								super.onPageStarted(view, url, favicon);
							}

							@Override
							public void onReceivedSslError(WebView view,
									SslErrorHandler handler, SslError error) {
								// Cancelling the handler stops the load on a certificate error;
								// the user is then told through AlertBoxes with the URL and the
								// outage dialog.
								handler.cancel();
								if (outagPgrs != null)
									outagPgrs.dismiss();
								
								AlertBoxes alert = new AlertBoxes();
								alert.showSSLErrorAlert(outageUrl,
										getActivity(), outageDilog);
							}

							@Override
							public boolean shouldOverrideUrlLoading(WebView view,
									String url) {
								// Returning true after loading the URL keeps every link inside
								// this WebView instead of handing it to another app.
								view.loadUrl(url);
								return true;
							}

							@Override
							public void onPageFinished(WebView view, String url) {
								// Setting outagPgrs to null means the 20-second runnable posted in
								// onPageStarted finds nothing to dismiss when it runs later.
								if (outagPgrs != null) {
									outagPgrs.dismiss();
									outagPgrs = null;
								}

								handler = null;
								super.onPageFinished(view, url);
							}
						});

						mWebView.setScrollBarStyle(
								View.SCROLLBARS_OUTSIDE_OVERLAY);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					
					// The dialog is shown even if building the URL threw, in which case the
					// WebView stays empty.
					outageDilog.show();
				}
			});
			
			intntValues.put("hrdwrId", deviceId);
			customize = (Button) view.findViewById(R.id.customize);
			customizea = (Button) view.findViewById(R.id.customizea);
			myListView = (ListView) view.findViewById(R.id.accountinfoview);

			tbut = (CheckBox) view.findViewById(R.id.notifya);
			tbut.setChecked(false);
			// Start state is unchecked with the customize button hidden; getRegDevice may turn
			// both on once the device status arrives.
			customize.setVisibility(View.INVISIBLE);
			customizea.setVisibility(View.VISIBLE);
			outdis = (TextView) view.findViewById(R.id.outdis);
			outdis.setVisibility(View.GONE);
			// The map link is hidden here again; getOutageList, run after the first task finishes,
			// decides whether it shows.
			outageMap.setVisibility(View.GONE);
			TextView noti = (TextView) view.findViewById(R.id.notify);
			Button question = (Button) view.findViewById(R.id.question);

			ppmInfo = (Button) view.findViewById(R.id.ppmInfo);
			
			// The notification controls are removed when the status contains INACTIVE or PREVIOUS
			// ACCOUNT, when setting [0][6] contains "0", or when Account.AlertsEnabled is 0.
			if (Account.accountname[pos][2].contains("INACTIVE") || Account.AppSettings[0][6].contains("0") || Account.accountname[pos][2].contains("PREVIOUS ACCOUNT") || Account.AlertsEnabled == 0) {
				customize.setVisibility(View.GONE);
				customizea.setVisibility(View.GONE);
				tbut.setVisibility(View.GONE);
				noti.setVisibility(View.GONE);
				question.setVisibility(View.GONE);

			}

			paynowa = (Button) view.findViewById(R.id.paynowa);
			paynowb = (Button) view.findViewById(R.id.paynowb);

			servicetext = (TextView) view.findViewById(R.id.servicea);
			// Columns 5, 2 and 3 of this account fill the service, status and due date labels; the
			// due date is left as laid out when column 3 is null.
			servicetext.setText(Account.accountname[pos][5]);

			activetext = (TextView) view.findViewById(R.id.statusa);
			activetext.setText(Account.accountname[pos][2]);

			duetext = (TextView) view.findViewById(R.id.duedatea);
			duetext1 = (TextView) view.findViewById(R.id.duedate);
			if (Account.accountname[pos][3] != null) {
				duetext.setText(Account.accountname[pos][3]);
			}

			baltext = (TextView) view.findViewById(R.id.balancea);
			
			TextView pastDueLbl = (TextView)view.findViewById(R.id.pastDue);
			TextView pastDueVal = (TextView)view.findViewById(R.id.pastDueBal);
			Button singlPDInfo = (Button)view.findViewById(R.id.pstDueSnglInfo);
			// Column 18 is shown as the past-due amount and column 4 as the balance, each only
			// prefixed with "$" and not reformatted.
			pastDueVal.setText("$"+Account.accountname[pos][18]);
			baltext.setText("$"+ Account.accountname[pos][4]);

			// checkpaynowa keeps the "$"-prefixed balance text; getAccountInfoData and the single
			// pay handler parse it again later.
			checkpaynowa = baltext.getText().toString();
			totalbal = (TextView) view.findViewById(R.id.totalbal);
			
			RelativeLayout totalPDLayot = (RelativeLayout)view.findViewById(R.id.pastDueLayot);
			TextView pastDueTot = (TextView)view.findViewById(R.id.toatlPstDueBal);
			try {
				// The past-due total sums column 18 of every non-PPM account, skipping values that
				// contain "-". For example, "1,200.00" and "-5.00" give 1200.0. The result is
				// recomputed into the pastDueTotal field. A parse failure leaves the total as it
				// stood at that point.
				pastDueTotal = 0;
				for(int i = 0; i< Account.accountname.length; i++){
					if(!Account.accountname[i][2].contains("PPM") && !(Account.accountname[i][18].contains("-")))
						pastDueTotal += Double.parseDouble(Account.accountname[i][18].replace(",", ""));
				}
				
				pastDueTot.setText("$"+ formatter.format(pastDueTotal));
				
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			// The single-account past-due row hides when the feature is off, the total is not
			// positive, or this account's value is negative, exactly ".00" or belongs to a PPM
			// account.
			if(Account.appSettings.getPastDueEnbld() == 0 || pastDueTotal <= 0 || Account.accountname[pos][18].contains("-") || Account.accountname[pos][18].trim().equals(".00") || Account.accountname[pos][2].contains("PPM")){
				pastDueVal.setVisibility(View.GONE);
				pastDueLbl.setVisibility(View.GONE);
				singlPDInfo.setVisibility(View.GONE);
			}
			// The total past-due layout depends only on the feature switch and the computed total,
			// not on this account's own value.
			if(Account.appSettings.getPastDueEnbld() == 0 || pastDueTotal <= 0)
				totalPDLayot.setVisibility(View.GONE);
			
			// Both info buttons open the same past-due message through showPastDueMsg.
			singlPDInfo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPastDueMsg();
				}
			});
			
			// mainthread must be true before the task starts, so its first run fetches the device
			// status and then fills the screen instead of registering.
			mainthread = true;
			
			/**
			 *  Calling Async Task
			 * */
			new taskDoSomething()
				.execute(0L);
			
			
			// isChecked already holds the new state inside the click handler. Unchecking disables
			// a device that is registered and enabled; checking enables one that is registered but
			// disabled, and otherwise starts a new registration.
			tbut.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// When the stored status does not show a registered, enabled device,
						// unchecking only switches the buttons and calls no service.
						if (!tbut.isChecked()) {

							customize.setVisibility(View.INVISIBLE);
							customizea.setVisibility(View.VISIBLE);
							if (notificationData != null && notificationData.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>") && notificationData.contains("<IsEnabled>1</IsEnabled>")) {
								reg = true;
								regDisable = true;
								
								new taskDoSomething()
		 						.execute(0L);

							}
						} else {
							if (notificationData != null && notificationData.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>") && notificationData.contains("<IsEnabled>0</IsEnabled>")) {
								reg = true;
								regEnable = true;
								new taskDoSomething()
		 						.execute(0L);

								customize.setVisibility(View.VISIBLE);
								customizea.setVisibility(View.INVISIBLE);
							} else {
								
								// A new registration needs a profile name; with no saved name the
								// user is asked for one in a dialog.
								if (setProfile == null) {
									try {
										// The box is unchecked while the name dialog is open; it
										// only turns checked when the registration task reports
										// success.
										tbut.setChecked(false);
										final Dialog devcNamedialog = new Dialog(
												getActivity());
										devcNamedialog
												.requestWindowFeature(Window.FEATURE_NO_TITLE);
										devcNamedialog
												.setContentView(R.layout.devicename);
										final EditText devNameInpt = (EditText) devcNamedialog
												.findViewById(R.id.devnametxt);

										Button devOk = (Button) devcNamedialog
												.findViewById(R.id.devOk);
										Button devCancl = (Button) devcNamedialog
												.findViewById(R.id.devCancel);

										devcNamedialog.show();

										InputMethodService imm = new InputMethodService();
										devNameInpt
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
													
													}
												});

										// One builder is reused for both validation messages; its
										// OK button only closes the dialog.
										final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

										alert.setCancelable(false);

										alert.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
													}
												});

										devOk.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View v) {
														// The trimmed name must be 1 to 20 characters: "
														// Home  " becomes "Home" with length 4 and is
														// accepted, while an empty or 21-character name
														// keeps the box unchecked and shows a message.
														value = devNameInpt.getText().toString().trim();
														if (value.length() <= 0) {
															tbut.setChecked(false);
															customize.setVisibility(View.INVISIBLE);
															customizea.setVisibility(View.VISIBLE);
															alert.setMessage("The Device Name should not be empty.");
															alert.show();
														} else if (value.length() > 20) {
															tbut.setChecked(false);
															customize.setVisibility(View.INVISIBLE);
															customizea.setVisibility(View.VISIBLE);
															alert.setMessage("The Device Name should not be greater than 20 characters.");
															alert.show();
														} else {
															// The name is committed to preferences synchronously
															// before the registration task starts, and the task
															// reads it from Account.setProfileName.
															Account.setProfileName = value;
															SharedPreferences.Editor editor = app_Preferences.edit();
															editor.putString("ProfileName", Account.setProfileName);
															editor.commit();
															reg = true;
															new taskDoSomething()
									 						.execute(0L);
															devcNamedialog.dismiss();
														}

													}
												});

										devCancl.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												devcNamedialog.dismiss();

											}
										});

									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									// A saved profile name is reused and registration starts at
									// once, without the name dialog.
									Account.setProfileName = setProfile;
									reg = true;
									new taskDoSomething()
			 						.execute(0L);
								}

							}
						}
					}
					catch (Exception ee) 
					{
						ee.printStackTrace();
					}

				}
			});

			// The static OnProgrsBakgrndProcess.button is set before the task is created, so the
			// task sees "alerts" as its mode.
			customize.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					OnProgrsBakgrndProcess.button = "alerts";
					new OnProgrsBakgrndProcess(getActivity(), intntValues)
							.execute(0L);


				}
			});

			// Shows static help text about push notifications; the OK button only closes it.
			question.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
					alertbox.setTitle("Push Notifications");
					alertbox.setMessage("By enabling push notifications you can receive alerts on your smart device.  Alerts can be configured by going to Alerts screen or by " +
							"clicking customize button once you enable push notifications on the device. Unlike text messages, push notifications allows you to receive your alerts over " +
							"EDGE, 3G, 4G and Wi-Fi.");
					alertbox.setCancelable(false);
					alertbox.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {

								}
							});
					alertbox.show();
				}
			});

			/**
			 * Payment Now for Single Account
			 */
			paynowa.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v) {

					// validatePayment gets status column 13 and balance column 4; any non-null
					// result is the message to show, and no payment step runs.
					String validateAcc = payValidator.validatePayment(accountname[pos][13], accountname[pos][4]);
					if (validateAcc != null) {
						showAlert(validateAcc);
					} else {

						// The progress dialog and alerts1 are fields, so the task's callbacks
						// reach them through this fragment.
						bppPgrs = new ProgressDialog(getActivity());
						alerts1 = new AlertBoxes();

						new AsyncTask<Long, Integer, Integer>() {
							ServiceConnection client = null;

							@Override
							protected void onPreExecute() {
								// Resetting the outcome fields first keeps an earlier check's
								// result from leaking into this one.
								bppMaintence = false;
								comerr = false;
								srvRespns = null;
								bppPgrs.setTitle("Payment");
								bppPgrs.setMessage("Please wait...");
								bppPgrs.show();
							}

							@Override
							protected Integer doInBackground(Long... params) {

								try {

									// The maintenance check is a parameterless call on the shared
									// Host.
									client = new ServiceConnection(Host,
											"ISBPPMaintenance",
											"http://tempuri.org/ISBPPMaintenance");

									try {
										// Only a thrown exception sets comerr; when getErrorStatus
										// is true without one, neither comerr nor bppMaintence is
										// set and onPostExecute goes on to the payment checks.
										client.Execute();
									} catch (Exception e) {
										e.printStackTrace();
										comerr = true;
									}
									if (!comerr && !client.getErrorStatus()) {
										srvRespns = client.getResponse();

										// An edit element in the response means maintenance; its
										// text is extracted and shown in onPostExecute.
										if (srvRespns.contains("<edit>")) {
											bppMaintence = true;
										} else {
											bppMaintence = false;
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
								return null;
							}

							@Override
							protected void onPostExecute(Integer result) {

								// The progress dialog is closed before any message, so the alert
								// is not hidden behind it.
								if (bppPgrs != null && bppPgrs.isShowing()) {
									bppPgrs.dismiss();
									bppPgrs = null;
								}

								// Order of checks: communication failure, maintenance, secondary
								// account (column 12 contains "true"), payment switches, and only
								// then the choice of payment dialog.
								if (comerr) {
									alerts1.alertUtil(getActivity(),
											"Communication failure with Server. Please try later.");
								} else if (bppMaintence) {

									UtilMethods util = new UtilMethods();

									String bppMsg = null;

									try {

										bppMsg = util.getTheNodeValue(
												srvRespns, "edit");
									} catch (Exception e) {
										e.printStackTrace();
									}

									if (bppMsg != null) {
										alerts1.alertUtil(getActivity(),
												bppMsg);
									} else {
										alerts1.alertUtil(getActivity(),
												"System Maintenance is being performed.");
									}

								} else if (Account.accountname[pos][12].toLowerCase()
										.contains("true")) {
									AlertBoxes alert = new AlertBoxes();
									alert.alertUtil(getActivity(),
											accountname[pos][0]
													+ ": Transaction not allowed on secondary account.");
								} else {
									/**
									 *  Card Related
									 * */
									if ((Account.AppSettings[0][7].contains("0") || Account.accountname[pos][11].contains("01")) && Account.disblCrdCard) {
										AlertBoxes alert = new AlertBoxes();
										if (Account.AppSettings[0][7].contains("0")) {
											alert.alertUtil(getActivity(),
													"Payments are currently not accepted. Please try again later.");
										} else if (Account.accountname[pos][11].contains("01")) {
											alert.alertUtil(getActivity(),
													"Payment cannot be accepted from this account.");
										}
									} else {
										// Refused when neither card nor check payments are
										// enabled, when cards are off and checks disabled, or when
										// checks are blocked by the setting or column 11 and card
										// payments are disabled.
										if ((Account.PaymentCCEnabled == 0 && Account.PaymentECEnabled == 0) || (Account.disblCrdCard && Account.PaymentECEnabled == 0) || ((Account.AppSettings[0][7].contains("0") || Account.accountname[pos][11].contains("01")) && Account.PaymentCCEnabled == 0)) {
											AlertBoxes alert = new AlertBoxes();
											alert.alertUtil(getActivity(),
													"Payments are currently not accepted. Please try again later.");
										} else {
											/**
											 * Single Account
											 */
											try {
												// Amount is the balance with commas removed, so
												// "1,234.56" is stored as "1234.56".
												Account.cilckSingle = true;
												OnProgrsBakgrndProcess.button = "Payment";
												intntValues
														.put("Amount",
																accountname[pos][4]
																		.replace(
																				",",
																				""));
												// A PPM account goes to chargealert1 when column 16
												// has a label or the balance is negative or zero,
												// and to MinPayPPMAlert when column 16 is blank and
												// the balance is positive.
												if (accountname[pos][2]
														.contains("PPM")
														&& ((accountname[pos][16] != null && !accountname[pos][16]
																.trim().equals("")) || (accountname[pos][4].contains("-") || Double
																.parseDouble(accountname[pos][4]
																		.replace(
																				",",
																				"")) <= 0))) {
													OnProgrsBakgrndProcess.single = true;

													// Each branch stores a fresh transaction in the
													// shared MainActivity.ft before handing the map to
													// AlertBoxes.
													FragmentManager fm = getActivity().getSupportFragmentManager();
													MainActivity.ft = fm
															.beginTransaction();
													alBoxes.chargealert1(
															getActivity(),
															intntValues);
												} else if (accountname[pos][2]
														.contains("PPM")
														&& ((accountname[pos][16] == null || accountname[pos][16]
																.trim().equals("")) && !accountname[pos][4]
																.contains("-")
																&& Double
																		.parseDouble(accountname[pos][4]
																				.replace(
																						",",
																						"")) > 0)) {
													OnProgrsBakgrndProcess.single = true;

													FragmentManager fm = getActivity().getSupportFragmentManager();
													MainActivity.ft = fm
															.beginTransaction();
													alBoxes.MinPayPPMAlert(getActivity(), intntValues);
												} else if (Double
														.parseDouble(checkpaynowa
																.replace("$",
																		"")
																.replace(",",
																		"")) <= 0) {
													OnProgrsBakgrndProcess.single = true;

													FragmentManager fm = getActivity().getSupportFragmentManager();
													MainActivity.ft = fm
															.beginTransaction();
													alBoxes.CheckStatusToContinue(
															getActivity(),
															intntValues);

												} else {
													OnProgrsBakgrndProcess.single = true;

													FragmentManager fm = getActivity().getSupportFragmentManager();
													MainActivity.ft = fm
															.beginTransaction();

													alBoxes.chargealert2(
															getActivity(),
															intntValues);
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
								return;

							}

						}.execute();

					}
				}
			});

			/**
			 * Payment Now for Multi Accounts
			 */
			paynowb.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v) {
					// Same maintenance check as the single pay button, sharing the same fields,
					// followed by checks over all selected accounts.
					bppPgrs = new ProgressDialog(getActivity());
					alerts1 = new AlertBoxes();

					new AsyncTask<Long, Integer, Integer>() {
						ServiceConnection client = null;

						@Override
						protected void onPreExecute() {
							bppMaintence = false;
							comerr = false;
							srvRespns = null;
							bppPgrs.setTitle("Payment");
							bppPgrs.setMessage("Please wait...");
							bppPgrs.show();
						}

						@Override
						protected Integer doInBackground(Long... params) {

							try {

								client = new ServiceConnection(Host,
										"ISBPPMaintenance",
										"http://tempuri.org/ISBPPMaintenance");

								try {
									client.Execute();
								} catch (Exception e) {
									e.printStackTrace();
									comerr = true;
								}
								if (!comerr && !client.getErrorStatus()) {
									srvRespns = client.getResponse();

									if (srvRespns.contains("<edit>")) {
										bppMaintence = true;
									} else {
										bppMaintence = false;
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							return null;
						}

						@Override
						protected void onPostExecute(Integer result) {

							if (bppPgrs != null && bppPgrs.isShowing()) {
								bppPgrs.dismiss();
								bppPgrs = null;
							}

							if (comerr) {
								alerts1.alertUtil(
										getActivity(),
										"Communication failure with Server. Please try later.");

							} else if (bppMaintence) {
								UtilMethods util = new UtilMethods();
								String ecMessage = null;

								try {
									ecMessage = util.getTheNodeValue(
											srvRespns, "edit");
								} catch (Exception e) {
									e.printStackTrace();
								}

								if (ecMessage != null) {
									alerts1.alertUtil(getActivity(), ecMessage);
								} else {
									alerts1.alertUtil(getActivity(),
											"System Maintenance is being performed.");
								}

							} else {
								// The list of selected secondary accounts is built only if at
								// least one account in the table is secondary.
								boolean secActContns = false;
								boolean secActSelctd = false;

								StringBuffer secActMmbrSep = new StringBuffer();
								int n = 0, count = 0;
								for (int i = 0; i < Account.accountname.length; i++) {
									if (Account.accountname[i][12].toLowerCase()
											.contains("true")) {
										secActContns = true;
										break;
									}
								}

								if (secActContns) {
									n = 0;
									count = 0;
									// Account.arrayBoolean holds the current row selections, sized
									// by getAccountInfoData to the table length; chosen secondary
									// accounts are numbered, for example "1. A\n2. B\n".
									for (int i = 0; i < Account.arrayBoolean.length; i++) {
										if (Account.arrayBoolean[i] == true) {
											if (Account.accountname[i][12].toLowerCase()
													.contains("true")) {

												count++;
												secActSelctd = true;

												secActMmbrSep.append(++n + ". " + Account.accountname[i][0].trim() // Membersep
														+ "\n");
											}
										}
									}
								}

								/**
								 *  Check for Seconday Accounts
								 * */
								if (Account.accountname[pos][12].toLowerCase()
										.contains("true")) {

									AlertBoxes alert = new AlertBoxes();
									alert.alertUtil(
											getActivity(),
											accountname[pos][0]
													+ ": Transaction not allowed on secondary account.");

								} else if (secActSelctd) {
									AlertBoxes alert = new AlertBoxes();
									alert.alertUtil(
											getActivity(),
											"Transaction not allowed on secondary account(s) :\n"
													+ secActMmbrSep.toString()
													+ "Please click OK and uncheck the above listed account(s).");

								} else {
									/**
									 * Card Related
									 */
									if (Account.AppSettings[0][7].contains("0") && Account.disblCrdCard) {
										AlertBoxes alert = new AlertBoxes();
										alert.alertUtil(
												getActivity(),
												"Payments are currently not accepted. Please try again later.");
									} else {
										if (Account.accountname[pos][11]
												.contains("01")
												&& Account.disblCrdCard) {
											AlertBoxes alert = new AlertBoxes();
											alert.alertUtil(
													getActivity(),
													"Payments are currently not accepted from this account.");

										} else {
											// Same combined switch rule as the single pay button,
											// applied to the current account's column 11.
											if ((Account.PaymentCCEnabled == 0 && Account.PaymentECEnabled == 0) || (Account.disblCrdCard && Account.PaymentECEnabled == 0) || ((Account.AppSettings[0][7].contains("0") || Account.accountname[pos][11].contains("01")) && Account.PaymentCCEnabled == 0)) {
												AlertBoxes alert = new AlertBoxes();
												alert.alertUtil(
														getActivity(),
														"Payments are currently not accepted. Please try again later.");
											} else {
												/**
												 * E-Check Alert in Multi Payment
												 */
												boolean checkContns = false, checkSelctd = false;
												// checkAlert is set true first and cleared only when
												// no account, or no selected account, has "01" in
												// column 11; while true, the direct multi-account
												// path below does not run.
												if (!Account.AppSettings[0][7]
														.contains("0")) {

													checkAlert = true;
													StringBuffer checkMmbrSep = new StringBuffer();
													for (int i = 0; i < accountname.length; i++) {
														if (accountname[i][11]
																.contains("01")) {
															checkContns = true;
															break;
														}
													}
													if (checkContns) {

														n = 0;
														count = 0;
														for (int i = 0; i < Account.arrayBoolean.length; i++) {
															if (Account.arrayBoolean[i] == true) {
																if (Account.accountname[i][11]
																		.contains("01")) {

																	count++;
																	checkSelctd = true;

																	checkMmbrSep.append(++n
																			+ ". "
																			+ Account.accountname[i][0]
																					.trim() // Membersep
																			+ "\n");
																}
															}
														}
														// With cards disabled, the check warning only
														// informs and leaves checkAlert true; otherwise OK
														// carries on to the card payment flow and Cancel
														// keeps checkAlert true.
														if (checkSelctd) {
															/**
															 * E-Check Not allowed alert while proceeding 
															 * to payment
															 */
															if(Account.disblCrdCard){
																AlertDialog.Builder alertbox1 = new AlertDialog.Builder(
																		getActivity());
																alertbox1
																		.setMessage("E-check: Checks are not allowed for account(s) :\n"
																				+ checkMmbrSep
																						.toString()
																				+ "Please click OK and uncheck the above listed account(s).");

																alertbox1
																		.setPositiveButton(
																				"OK",
																				new DialogInterface.OnClickListener() {
																					public void onClick(
																							DialogInterface arg0,
																							int arg1) {
																					}
																				});

																alertbox1.show();

															}else{
																final AlertDialog.Builder alertbox= new AlertDialog.Builder(
														                getActivity());
																alertbox
																		.setMessage("E-Check:Checks are not allowed for account(s):\n"
																				+ checkMmbrSep
																						.toString()
																				+ "Please click Cancel and uncheck the above listed account(s) or click OK to proceed with Credit Card payment.");

																alertbox
																		.setPositiveButton(
																				"OK",
																				new DialogInterface.OnClickListener() {
																					public void onClick(
																							DialogInterface arg0,
																							int arg1) {
																						// The OK handler repeats the multi-account setup: it
																						// sets the mode, picks the amount and opens
																						// PPMMinPayAlert.
																						OnProgrsBakgrndProcess.button = "Payment";
																						boolean check = false;
																						for (int i = 0; i < accountname.length; i++) {
																							if (Account.arrayBoolean[i] == true) {
																								if (Double
																										.parseDouble(("$" + accountname[i][4]
																											.replace(
																												",",
																												"")).replace("$","").replace(",", "")) <= 0) {
																									check = true;
																									break;
																								}
																							}
																						}

																						// Amount is the only account's balance, the one
																						// checked account's balance when
																						// UtilMethods.isSinglCheck is true, or else the
																						// total label with commas removed, so "$1,250.00"
																						// becomes "$1250.00".
																						if (accountname.length == 1)
																							intntValues
																									.put("Amount",
																											accountname[0][4]
																													.replace(
																															",",
																															""));
																						else if (UtilMethods.isSinglCheck())
																							intntValues
																									.put("Amount",
																											accountname[UtilMethods
																													.getCheckedIndex()][4]
																													.replace(
																															",",
																															""));
																						else
																							intntValues
																									.put("Amount",
																											totalbal.getText()
																													.toString()
																													.replace(
																															",",
																															""));
																						if (check) {
																							OnProgrsBakgrndProcess.single = false;
																							FragmentManager fm = getActivity().getSupportFragmentManager();
																							MainActivity.ft = fm
																									.beginTransaction();
																							alertUtil
																									.PPMMinPayAlert(
																											getActivity(),
																											intntValues);
																						} else {
																							OnProgrsBakgrndProcess.single = false;
																							FragmentManager fm = getActivity().getSupportFragmentManager();
																							MainActivity.ft = fm
																									.beginTransaction();
																							alertUtil
																									.PPMMinPayAlert(
																											getActivity(),
																											intntValues);
																						}

																					}
																				});
																alertbox
																		.setNeutralButton(
																				"Cancel",
																				new DialogInterface.OnClickListener() {
																					public void onClick(
																							DialogInterface dialog,
																							int which) {
																						checkAlert = true;
																					}
																				});

																alertbox.show();
															
															}
														} else {
															checkAlert = false;
														}
													} else {
														checkAlert = false;
													}
												}
												/**
												 * Multi Account
												 */
												if (!checkAlert) {
													
													OnProgrsBakgrndProcess.button = "Payment";
													
													boolean check = false;

													// check turns true when any selected account's
													// balance, commas removed, parses to zero or less.
													for (int i = 0; i < Account.accountname.length; i++) {
														if (Account.arrayBoolean[i] == true) {
															String checkpaynowb = "$"+ accountname[i][4].replace(",", "");
															if (Double.parseDouble(checkpaynowb.replace("$", "").replace(",", "")) <= 0) {
																check = true;
																break;
															}
														}
													}

													// Same amount choice as in the check warning's OK
													// handler.
													if (Account.accountname.length == 1)
														intntValues.put(
																"Amount",
																accountname[0][4]
																		.replace(
																				",",
																				""));
													else if (UtilMethods.isSinglCheck())
														intntValues
																.put("Amount",
																		accountname[UtilMethods
																				.getCheckedIndex()][4]
																				.replace(
																						",",
																						""));
													else
														intntValues
																.put("Amount",
																		totalbal.getText()
																				.toString()
																				.replace(
																						",",
																						""));
													if (check) {
														OnProgrsBakgrndProcess.single = false;
														FragmentManager fm = getActivity().getSupportFragmentManager();
														MainActivity.ft = fm.beginTransaction();
														alertUtil.PPMMinPayAlert(
																getActivity(),
																intntValues);
													} else {
														OnProgrsBakgrndProcess.single = false;
														FragmentManager fm = getActivity().getSupportFragmentManager();
														MainActivity.ft = fm.beginTransaction();
														alertUtil.PPMMinPayAlert(
																getActivity(),
																intntValues);
													}
												}
											}
										}
									}
								}
							}
						}

					}.execute();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Set up outside the large try block, so this button is wired even if earlier setup
		// failed; it hides when the total is not positive or the feature is off.
		Button pastDueInfo = (Button)view.findViewById(R.id.pastDueInfo);
		
		if(pastDueTotal <= 0 || Account.appSettings.getPastDueEnbld() == 0)
			pastDueInfo.setVisibility(View.GONE);
		
		pastDueInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPastDueMsg();
			}
		});
		
	}

	/**
	 * The dialog is kept in the alertDialog field because the OK handler dismisses it through that
	 * field; a later call replaces the reference.
	 */
	public void showAlert(String alert) {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());

		alertbox.setMessage(alert);
		alertbox.setCancelable(false);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				alertDialog.dismiss();
			}
		});

		alertDialog = alertbox.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	@Override
	public View getView() {
		// Falls back to layout_view when the fragment has no view yet.
		View view = super.getView();
		if (view == null) {
			view = layout_view;
		}
		return view;
	}

	// Account Number, Balance and Due date List Creation
	private void getAccountInfoData() {
		try {
			// A "$.00" balance on the current account makes the single pay button visible.
			if (checkpaynowa.contains("$.00")) {
				paynowa.setVisibility(View.VISIBLE);
			}

			try {
				// A secondary account (column 12 contains "true") greys out and disables both pay
				// buttons.
				if (Account.accountname[pos][12].toLowerCase().contains("true")) {
					paynowa.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button2));
					paynowa.setTextColor(Color.parseColor("#C4C2C3"));
					paynowa.setEnabled(false);

					paynowb.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button2));
					paynowb.setTextColor(Color.parseColor("#C4C2C3"));
					paynowb.setEnabled(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Arrays are sized to the account count, and Account.arrayBoolean is replaced, so
			// earlier selections are lost.
			accStatus = new String[Account.accountname.length];
			AccnoList = new String[Account.accountname.length];
			AccbalList = new String[Account.accountname.length];
			AccdateList = new String[Account.accountname.length];
			cal = new Double[Account.accountname.length];
			cal1 = 0;
			Account.arrayBoolean = new boolean[Account.accountname.length];
			flag = new ArrayList<Boolean>(Account.accountname.length);

			ppmLength =0;
			// First pass counts PPM entries: column 17 equal to 1, columns 15 and 16 not blank,
			// and column 15 above 0. A non-integer column 17 throws and ends the whole try block.
			for (int i = 0; i < Account.accountname.length; i++) {
				if (Account.accountname[i][17] != null && Integer.parseInt(Account.accountname[i][17]) == 1) {
					if (Account.accountname[i][15] != null && !Account.accountname[i][15].trim().equals("")
							&& Account.accountname[i][16] != null && !Account.accountname[i][16].trim().equals("")
							&& Double.parseDouble(Account.accountname[i][15].replace(",","")) > 0) {	
						try {
								ppmLength++;
						} catch (Exception pe) {
							pe.printStackTrace();
						}
					}
				}	
			}
			ppmActList = new String[ppmLength];
			ppmLblList = new String[ppmLength];
			ppmAmtList = new String[ppmLength];
			int j = 0;
			// The second pass uses the same test, so j never passes ppmLength.
			for (int i = 0; i < Account.accountname.length; i++) {
				
				accStatus[i] = Account.accountname[i][13]; // Status
				AccnoList[i] = Account.accountname[i][0]; // Membersep
				AccdateList[i] = Account.accountname[i][3]; // Due Date
				AccbalList[i] = Account.accountname[i][4]; // Balance
				// Balances are parsed with commas removed, so "1,234.56" becomes 1234.56; a parse
				// failure stops the whole try block.
				cal[i] = Double.parseDouble(AccbalList[i].replace(",", ""));
				// Every account that passes validatePayment starts out selected and is added to
				// cal1.
				if (payValidator.validatePayment(accStatus[i],AccbalList[i]) == null)
					calcTotAmtDue(i);
				
				if (Account.accountname[i][17] != null && Integer.parseInt(Account.accountname[i][17]) == 1) {
					if (Account.accountname[i][15] != null && !Account.accountname[i][15].trim().equals("")
							&& Account.accountname[i][16] != null && !Account.accountname[i][16].trim().equals("")
							&& Double.parseDouble(Account.accountname[i][15].replace(",","")) > 0) {	
						try {
								ppmActList[j] = Account.accountname[i][0]; 
								ppmLblList[j] = Account.accountname[i][16].trim();
								ppmAmtList[j] = Account.accountname[i][15].trim();
								j++;
						} catch (Exception pe) {
							pe.printStackTrace();
						}
					}
				}
				if (payValidator.validatePayment(accStatus[i],AccbalList[i]) != null) {
					flag.add(false);
					Account.arrayBoolean[i] = false;
				} else {
					flag.add(true);
					Account.arrayBoolean[i] = true;
				}	
				
			}

			// flags ends up true when at least one entry is true: [false, false, true] gives false
			// at i=0 and true at i=1. A one-entry list uses that entry and an empty one stays
			// false.
			boolean flags = false;
			if (flag.size() == 1)
				flags = flag.get(0);
			else {
				for (int i = 0; i < flag.size() - 1; i++) {
					if (i == 0) {
						if (flag.get(i) == false && flag.get(i + 1) == false)
							flags = false;
						else
							flags = true;
					} else {
						if (flags == false && flag.get(i + 1) == false)
							flags = false;
						else
							flags = true;
					}
				}
			}
			// The multi-account pay button hides when no account is selectable.
			if (flags == false) {
				paynowb.setVisibility(View.INVISIBLE);
			} else {
				paynowb.setVisibility(View.VISIBLE);
			}

			totalbal.setText("$" + formatter.format(cal1));
			
			MyCustomAdapter listViewAdapter = new MyCustomAdapter();
    		myListView.setAdapter(listViewAdapter);
    		myListView.setCacheColorHint(0);
		

		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		// One PPM dialog is built per call and shared by both PPM buttons; each button sets a new
		// adapter before showing it.
		Button ppmInfoSingle = (Button)getView().findViewById(R.id.ppmInfoSingle);
		final Dialog ppmInfoDialog = new Dialog(getActivity());
		ppmInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ppmInfoDialog.setContentView(R.layout.ppm_pmt_info);
		final ListView ppmList = (ListView)ppmInfoDialog.findViewById(R.id.accountinfoview);
		Button close = (Button)ppmInfoDialog.findViewById(R.id.Btn1);
		
		// The multi-account PPM button is removed when no account met the PPM test.
		if(ppmActList.length == 0)
			ppmInfo.setVisibility(View.GONE);
		
		ppmInfoSingle.setVisibility(View.GONE);
		try {
			// The single PPM button shows only when the current account meets the same PPM test; a
			// parse error hides it.
			if (accountname[pos][17] != null && Integer.parseInt(accountname[pos][17]) == 1) {
				if (accountname[pos][15] != null && !accountname[pos][15].trim().equals("")
						&& accountname[pos][16] != null && !accountname[pos][16].trim().equals("")
						&& Double.parseDouble(accountname[pos][15].replace(",","")) > 0) {
					ppmInfoSingle.setVisibility(View.VISIBLE);
				} else {
					ppmInfoSingle.setVisibility(View.GONE);
				}
			} else {
				ppmInfoSingle.setVisibility(View.GONE);
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			ppmInfoSingle.setVisibility(View.GONE);
		}
		ppmInfoSingle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Replaces the shared PPM arrays with one entry for the current account before
				// showing the dialog.
				ppmActList = new String[1];
				ppmLblList = new String[1];
				ppmAmtList = new String[1];
				
				ppmActList[0] = Account.accountname[pos][0]; 
				ppmLblList[0] = Account.accountname[pos][16].trim();
				ppmAmtList[0] = Account.accountname[pos][15].trim();
				
				ppmList.setAdapter(new PPMBalListAdapter(getActivity(),ppmActList,ppmLblList,ppmAmtList));
				
				ppmInfoDialog.show();
			}
		});
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ppmInfoDialog.dismiss();
				
			}
		});
		ppmInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rebuilds the PPM lists from only the accounts currently selected in
				// Account.arrayBoolean, so unchecked rows are left out.
				ppmLength =0;
				for (int i = 0; i < Account.accountname.length; i++) {
					if (Account.accountname[i][17] != null && Integer.parseInt(Account.accountname[i][17]) == 1) {
						if (Account.accountname[i][15] != null && !Account.accountname[i][15].trim().equals("")
								&& Account.accountname[i][16] != null && !Account.accountname[i][16].trim().equals("")
								&& Double.parseDouble(Account.accountname[i][15].replace(",","")) > 0) {	
							try {
									if(Account.arrayBoolean[i])
										ppmLength++;
							} catch (Exception pe) {
								pe.printStackTrace();
							}
						}
					}	
				}
				
				ppmActList = new String[ppmLength];
				ppmLblList = new String[ppmLength];
				ppmAmtList = new String[ppmLength];
				
				int j = 0;
				for (int i = 0; i < Account.accountname.length; i++) {
					if (Account.accountname[i][17] != null && Integer.parseInt(Account.accountname[i][17]) == 1) {
						if (Account.accountname[i][15] != null && !Account.accountname[i][15].trim().equals("")
								&& Account.accountname[i][16] != null && !Account.accountname[i][16].trim().equals("")
								&& Double.parseDouble(Account.accountname[i][15].replace(",","")) > 0) {	
							try {
								if(Account.arrayBoolean[i]){
									ppmActList[j] = Account.accountname[i][0]; 
									ppmLblList[j] = Account.accountname[i][16].trim();
									ppmAmtList[j] = Account.accountname[i][15].trim();
									j++;
								}
							} catch (Exception pe) {
								pe.printStackTrace();
							}
						}
					}	
				}
				
				ppmList.setAdapter(new PPMBalListAdapter(getActivity(),ppmActList,ppmLblList,ppmAmtList));
				ppmInfoDialog.show();
			}
		});
		
	}
	
		
	 /**
	  * Binds one row per account from the parallel arrays; getItem returns null, so rows are
	  * reached only by position.
	  */
	 class MyCustomAdapter extends BaseAdapter    {

			@Override
			public int getCount() {
				return Account.accountname.length;
			}

			@Override
			public String getItem(int position) {

				return null;
			}

			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				
				LayoutInflater inflater=getActivity().getLayoutInflater();
				// Each call inflates a new row instead of reusing convertView, so every checkbox
				// state must be restored from flag.
				View row=inflater.inflate(R.layout.single_item, parent, false);
				TextView textLabel=(TextView)row.findViewById(R.id.textView1);
				TextView textLabe2=(TextView)row.findViewById(R.id.textView2);
				TextView textLabe3=(TextView)row.findViewById(R.id.textView3);
				TextView pastDueLbl = (TextView)row.findViewById(R.id.pastDueLbl);
				TextView pastDueVal = (TextView)row.findViewById(R.id.pastDueVal);
				
				CheckBox chkbox=(CheckBox)row.findViewById(R.id.bcheck);
				textLabel.setText(AccnoList[position]);
				textLabe2.setText("$"+AccbalList[position]);
				textLabe3.setText(AccdateList[position]);
				
				try{
					// The row's past-due value shows only when the feature is on, column 18 is not
					// negative, parses above 0 and the account is not PPM; any parse error hides
					// it.
					if(!(Account.appSettings.getPastDueEnbld() == 0 || Account.accountname[position][18].contains("-") ||
							Double.parseDouble(Account.accountname[position][18].replace(",","")) <= 0 ||
							Account.accountname[position][2].contains("PPM"))){
						pastDueVal.setText("$" + Account.accountname[position][18]);
							
					}else{
						pastDueLbl.setVisibility(View.GONE);
						pastDueVal.setVisibility(View.GONE);
					}
				}catch(Exception e){
					pastDueLbl.setVisibility(View.GONE);
					pastDueVal.setVisibility(View.GONE);
					e.printStackTrace();
				}
				// position + 1 is even for odd positions, so rows 1, 3, 5 get the tint.
				int ccolor = ((position+1) % 2);
				if(ccolor == 0){
					row.setBackgroundColor(Color.parseColor("#DBE5F1"));

				}
				
				String formattedTotal;
				// The total label is rewritten on every row bind. It reads "$0.00" when the
				// formatted total contains "-.00" or is exactly three characters containing ".00".
				formattedTotal = formatter.format(cal1);
				
				if ((formatter.format(cal1).contains("-.00") || (formatter.format(cal1).contains(".00") && formattedTotal.length() == 3))) {
					totalbal.setText("$0.00");
				} else {
					totalbal.setText("$" + formatter.format(cal1));
				}

				// Accounts failing validation get a disabled, unchecked box and no listener, so
				// they never join the total.
				if (payValidator.validatePayment(accStatus[position],AccbalList[position]) != null) {
					chkbox.setChecked(false);
					chkbox.setEnabled(false);
				} else {
					chkbox.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Checking adds the account's amount to cal1 and unchecking subtracts
							// it under the same conditions, so one check and one uncheck leave the
							// total unchanged.
							if (((CheckBox) v).isChecked()) {
								calcTotAmtDue(position);
								
								String formattedTotal;
								formattedTotal = formatter.format(cal1);
								
								if ((formatter.format(cal1).contains("-.00") || (formatter.format(cal1).contains(".00") && formattedTotal.length() == 3))) {
									totalbal.setText("$0.00");
								} else {
									totalbal.setText("$" + formatter.format(cal1));
								}
								
								flag.set(position, true);
								Account.arrayBoolean[position] = true;
							} else {
								calcToAmtDueonUnChk(position);
								
								String formattedTotal;
								formattedTotal = formatter.format(cal1);
								
								if ((formatter.format(cal1).contains("-.00") || (formatter.format(cal1).contains(".00") && formattedTotal.length() == 3))) {
									totalbal.setText("$0.00");
								} else {
									totalbal.setText("$" + formatter.format(cal1));
								}
								
								flag.set(position, false);
								Account.arrayBoolean[position] = false;
							}
							String checkpaynowb = totalbal.getText().toString()
									.replace(",", "");
							if (checkpaynowb.contains("$0.00")
									|| checkpaynowb.contains("-")) {
								paynowb.setVisibility(View.VISIBLE);
							} else {
								paynowb.setVisibility(View.VISIBLE);
							}
							// Same visibility rule as in getAccountInfoData: the multi-account pay
							// button shows only while some row is selected.
							boolean flags = false;
							if (flag.size() == 1)
								flags = flag.get(0);
							else {
								for (int i = 0; i < flag.size() - 1; i++) {
									if (i == 0) {
										if (flag.get(i) == false && flag.get(i + 1) == false)
											flags = false;
										else
											flags = true;
									} else {
										if (flags == false && flag.get(i + 1) == false)
											flags = false;
										else
											flags = true;
									}
								}
							}
							if (flags == false) {
								paynowb.setVisibility(View.INVISIBLE);
							} else {
								paynowb.setVisibility(View.VISIBLE);
							}
							
							// Counts the selected PPM accounts to show or hide the PPM button; the
							// arrays are left empty here and filled when that button is clicked.
							ppmLength =0;
							for (int i = 0; i < Account.accountname.length; i++) {
								if (Account.accountname[i][17] != null && Integer.parseInt(Account.accountname[i][17]) == 1) {
									if (Account.accountname[i][15] != null && !Account.accountname[i][15].trim().equals("")
											&& Account.accountname[i][16] != null && !Account.accountname[i][16].trim().equals("")
											&& Double.parseDouble(Account.accountname[i][15].replace(",","")) > 0) {	
										try {
											if(Account.arrayBoolean[i])
												ppmLength++;
										} catch (Exception pe) {
											
										}
									}
								}	
							}
							
							ppmActList = new String[ppmLength];
							ppmLblList = new String[ppmLength];
							ppmAmtList = new String[ppmLength];
							
							if(ppmLength == 0)
								ppmInfo.setVisibility(View.INVISIBLE);
							else if(ppmLength > 0)
								ppmInfo.setVisibility(View.VISIBLE);
							
							
						}
					});
					// setChecked does not fire the OnClickListener, so restoring the box from flag
					// does not change the total.
					if (flag.get(position) == true) {
						chkbox.setChecked(true);
					} else {
						chkbox.setChecked(false);
					}
				}
				
				return row;
			}
		}

	
	// Get the Device registration status
	private void getRegDevice() {
	
		try {

			if (accountInfo != null && accountInfo.length() > 0) {

				notificationData = accountInfo;

				// The checkbox turns on only for a registered, enabled device when setting [0][6]
				// parses to non-zero, alerts are enabled, and the trimmed upper-case status is
				// neither INACTIVE nor PREVIOUS ACCOUNT.
				if (accountInfo.contains("<IsDeviceRegistered>Yes</IsDeviceRegistered>") && accountInfo.contains("<IsEnabled>1</IsEnabled>")){ 
				if (Integer.parseInt(Account.AppSettings[0][6]) != 0 && Account.AlertsEnabled != 0 && !accountname[pos][2].trim().toUpperCase().equals("INACTIVE")
						&& !accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT")) {

					tbut.setChecked(true);
					customize.setVisibility(View.VISIBLE);
					customizea.setVisibility(View.INVISIBLE);
					
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Shows the outage notice and, when enabled, the outage map link
	private void getOutageList() {

		try {
			if (accountname[pos][8].trim().toLowerCase().contains("true")) {

				outdis.setVisibility(View.VISIBLE);
				
				try 
				  {
				   if(Account.AppSettings[0][13] != null && Account.AppSettings[0][13].contains("1") && Account.AppSettings[0][14] != null)
				   {
					   outageMap.setVisibility(View.VISIBLE);
				   }
				  }catch(NullPointerException e)
				  {
				 	  outageMap.setVisibility(View.GONE);
				   } 
				
			} else {
				outdis.setVisibility(View.GONE);
				outageMap.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * 	Async Task
	 * */
	
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		boolean regflag = false;
		boolean regflagenable = false;
		boolean regflagdisable = false;
		boolean sameDevice = false;
		boolean notDevice = false;
		boolean regflag1 = false;
		ServiceConnection client = null;
		
		/**
		 * Created together with the task, so the task must be built while the fragment is attached
		 * to an activity.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());

		@Override
		protected void onPreExecute() {

			// errHandling is reset before each run so an earlier error does not show again.
			errHandling = false;
			if(mainthread)
				dialog.setTitle("Account Info");
			else if(reg)
				dialog.setTitle("Registration");
			if(reg){
				dialog.setMessage("On Processing.. Please wait...");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false); 
				dialog.show();
			}else{
				dialog.setMessage("Please wait...");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Long... params) {

			if(mainthread) {
				try {
					client = new ServiceConnection(Data.Account.Host, "GetDeviceStatus", "http://tempuri.org/GetDeviceStatus");
					
					try
					{
					   // Dashes are removed from the member separator, so "12-34" is sent as
					   // "1234".
					   client.AddParam("membersep",mbrsep.replace("-", ""));
					   client.AddParam("hardwareid",deviceId);
					   client.Execute();
					   String result = client.getResponse();
					}catch(Exception e)
					{
						errHandling = true;
						errMessage = e.getMessage();
					}
					// The response is stored in accountInfo, which getRegDevice reads in
					// onPostExecute.
					if(!errHandling && !client.getErrorStatus())
					{
						String response = client.getResponse();
						accountInfo = response.toString();
					}
				}catch(Exception e){}
			}
			
			else if(reg){
				final String ANDROID = Build.VERSION.RELEASE;
			    final String MANUFACTURER =Build.MANUFACTURER;
			    final String MODEL = Build.MODEL;
			    
			    try{
					
					client = new ServiceConnection(Data.Account.Host, "RegisterSmartDevice", "http://tempuri.org/RegisterSmartDevice");
					try
					{
						client.AddParam("Membersep", mbrsep.replace("-", ""));
						client.AddParam("Manufacture",MANUFACTURER);
						client.AddParam("Modelname",MODEL);
						client.AddParam("Osname","ANDROID");
						client.AddParam("HardwareId",deviceId);
						client.AddParam("Notifyid",Account.registrationID);
						client.AddParam("Osversion",ANDROID);
						client.AddParam("Profilename",Account.setProfileName);
						try
						{
							if(Account.registrationID != null)
							{
								client.AddParam("pushNotifyType","GCM");
							}
						}catch(Exception ex)
						{
							
						}
						// FlagOption is "D" for regDisable, "E" for regEnable and "A" for a new
						// registration.
						if(regDisable){
						client.AddParam("FlagOption","D");
						regflagdisable = true;
						}else if(regEnable){
							
						client.AddParam("FlagOption","E");
						regflagenable=true;
						}else{
							
						client.AddParam("FlagOption","A");
						}
						client.AddParam("AppVersion",appVersion);
						client.Execute();
						String result = client.getResponse();
					}catch(Exception e)
					{
						errHandling = true;
						errMessage ="Communication failure with Server. Please try later.";
					}
					// On a failed call the enable and disable flags are cleared, so no success
					// message appears.
					if(errHandling || client.getErrorStatus())
					{
						regflagenable = false;
						regflagdisable = false;
					}
					if(!errHandling && !client.getErrorStatus())
					{
						String response = client.getResponse();
						String strRes = response.toString();
						if(strRes.length()>0)
						{
							value=null;
							if(regEnable){
								regflagenable=true;
							}else if(regDisable){
								regflagdisable = true;
							
							}else{
								// A new registration is classified by response text: the success
								// text, the duplicate-profile text, no edit element (not
								// registered), or an edit element whose text, or else the message
								// node, becomes devicErrMsg.
								if(strRes.contains("Successfully Registered"))
									regflag = true;
								else if(strRes.contains("same device profilename with the membersep already exist"))
									sameDevice = true;
								else if(!strRes.contains("<edit>"))
								{
								  regflag1 = true;
								 }
								else
								{
								  try
								  {
								   UtilMethods util = new UtilMethods();
								   devicErrMsg = util.getTheNodeValue(strRes, "edit");
								   devicErr = true;
								   
								  }catch(Exception ex)
								   {
								   try
								    {
								    UtilMethods util = new UtilMethods();
								     devicErrMsg = util.getTheNodeValue(strRes, "message");
								     devicErr = true;
								    }catch(Exception e){}
								   }
								  }
							}
						}
					}
				  }catch(Exception ex)
				  {
					  regflag1 = true;
				  }
				  
				  // The status is fetched again so notificationData matches the new state for the
				  // next checkbox click; an error here sets errHandling as well.
				  try {
						client = new ServiceConnection(Data.Account.Host, "GetDeviceStatus", "http://tempuri.org/GetDeviceStatus");
						
						try
						{
						   client.AddParam("membersep",mbrsep.replace("-", ""));
						   client.AddParam("hardwareid",deviceId);
						   client.Execute();
						   
						}catch(Exception e)
						{
							errHandling = true;
							errMessage = e.getMessage();
						}
						if(!errHandling && !client.getErrorStatus())
						{
							String response = client.getResponse();
							accountInfo = response.toString();
							notificationData = accountInfo;
						}
					}catch(Exception e){}
			}
			
			// These mode flags are cleared on the background thread before onPostExecute runs;
			// mainthread is cleared only in onPostExecute.
			exit = false;
			reg = false;
			regDisable = false;
			regEnable = false;
			loc = false;
			info = false;

			return (Integer) 0;
		}

		/**
		 * Each true flag replaces the message set before it, so the last flag in this order wins;
		 * several flags are reset after being used.
		 */
		private void alertmessage() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			if (regflag) {
				alertbox.setMessage("Successfully Registered.");
			}
			if (sameDevice) {
				alertbox.setMessage("Same device profile name with the membersp already exist.");
				sameDevice = false;
			}
			if (notDevice) {
				alertbox.setMessage("The device does not exist mbrsep.");
				notDevice = false;
			}
			if (regflagenable) {
				alertbox.setMessage("Enabled Successfully.");
				regflagenable = false;
			}
			if (regflagdisable) {
				alertbox.setMessage("Disabled Successfully.");
				regflagdisable = false;
			}

			if (regflag1) {
				alertbox.setMessage("NOT Registered.");
			}
			if (errHandling) {
				alertbox.setMessage(errMessage);
			}
			
			if (devicErr) {
				alertbox.setMessage(devicErrMsg);
				devicErr = false;
			}
			
			alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			alertbox.show();
		}

		@Override
		protected void onPostExecute(Integer result) {

			// Only the first run fills the screen, and it shows the past-due message when the
			// total is positive and the feature setting is 1.
			if(mainthread)
			{
				getOutageList();
				getRegDevice();
				getAccountInfoData();
				mainthread = false;
				
				if(pastDueTotal > 0 && Account.appSettings.getPastDueEnbld() == 1)
					showPastDueMsg();	
			}

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// When the client reports a network status, only the network failure alert shows and
			// no outcome messages.
			if (client != null && client.getNetworkStatus()) {

				AlertBoxes alerts = new AlertBoxes();
				alerts.ntwrkFlrAlert(getActivity());

			} else {

				// A successful registration checks the box and reveals the customize button.
				if (regflag) {
					tbut.setChecked(true);
					customize.setVisibility(View.VISIBLE);
					customizea.setVisibility(View.INVISIBLE);
					alertmessage();

				}
				if (regflagenable) {
					alertmessage();
				}
				if (regflagdisable) {
					alertmessage();
				}

				if (sameDevice) {
					tbut.setChecked(false);
					customize.setVisibility(View.INVISIBLE);
					customizea.setVisibility(View.VISIBLE);
					alertmessage();
				}

				if (notDevice) {
					alertmessage();
				}

				// A failed registration or a service error message puts the controls back to the
				// unregistered state.
				if (regflag1 || devicErr) {
					tbut.setChecked(false);
					customize.setVisibility(View.INVISIBLE);
					customizea.setVisibility(View.VISIBLE);
					alertmessage();
				}

				if (errHandling) {
					alertmessage();
				}

			}
		}
	}

	/**
	 * A new AlertBoxes is stored in alerts1 each time, replacing the one the pay handlers may have
	 * set.
	 */
	void showPastDueMsg(){
		alerts1 = new AlertBoxes();
		alerts1.showPastDueMesage(getActivity());
	}

	/**
	 * cal1 is a running total that only this method and calcToAmtDueonUnChk change, and
	 * getAccountInfoData resets it before rebuilding it. A PPM account adds its column 15 amount. Any other account adds its parsed
	 * balance only when that balance is zero or more. For example, balances 120.50 and -30.00 give
	 * a total of 120.50.
	 */
	void calcTotAmtDue(int position){
		// A column 15 value that cannot be parsed is ignored, so the total stays as it was.
		if(accountname[position][2].contains("PPM") && accountname[position][15] != null
				&& !accountname[position][15].trim().equals("")){
			try{
				cal1 += Double.parseDouble(accountname[position][15].replace(",", ""));
			}
			catch(Exception e){}
		}else if(!accountname[position][2].contains("PPM") && cal[position] >= 0){
			cal1 += cal[position];
		} 
	}
	
	/**
	 * Mirror of calcTotAmtDue under the same conditions, so unchecking undoes a check: 120.50 plus
	 * a 30.00 PPM amount, then minus 30.00, gives 120.50 again.
	 */
	void calcToAmtDueonUnChk(int position){
		if(accountname[position][2].contains("PPM") && accountname[position][15] != null
				&& !accountname[position][15].trim().equals("")){
			try{
				cal1 -= Double.parseDouble(accountname[position][15].replace(",", ""));
			}
			catch(Exception e){}
		} else if(!accountname[position][2].contains("PPM") && cal[position] >= 0 ){
			cal1 -= cal[position];
		} 
	}

}
