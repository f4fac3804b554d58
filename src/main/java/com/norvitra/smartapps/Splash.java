/*
 * Startup activity that resets the shared state kept on Data.Account, records app and device
 * details, reads saved preferences and then runs a background task that fetches GetAppSettings
 * from the configured host. The task parses the XML reply into the Data.Account.AppSettings table
 * and into many single Data.Account and appSettings fields, and decides whether locations must be
 * fetched again. onCreate must load the host, the location stamp and the cached locations before
 * it starts the task, because doInBackground reads them. When the maintenance value contains "0",
 * the task opens the next screen itself; otherwise onPostExecute shows a failure or maintenance
 * message, and a retry button starts this activity again.
 */
package com.norvitra.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.MenuBgrdColor;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.Login_xlarge;
import com.norvitra.smartapps.xlarge.MenuHostSettings_xlarge;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fields here are shared between onCreate, the inner task and the menu callbacks; several of them
 * are written by one and read by another.
 */
public class Splash extends Activity
{
	SharedPreferences app_Preferences;
	int height;
	int width;
	TextView layout;
	/**
	 * Text of the testing TextView in the flash layout; each place compares it case-insensitively
	 * with "xlarge" to choose between the tablet screens and the phone screens.
	 */
	String layoutVal;
	TextView maint;
	public String setProfile;
	boolean info = false;
	/**
	 * Gates the settings fetch: onCreate sets it to true just before the task starts, onPreExecute
	 * and doInBackground read it, and doInBackground sets it back to false at the end.
	 */
	boolean loc = false;
	/**
	 * Saved "preflocLastUpdate" stamp, compared in the task with column 2 ("locLastUpdate") of the
	 * first settings row to decide whether cached locations are still current.
	 */
	public String setLOC;
	/**
	 * Location details cached under "prefLocations"; they are reused only when the stored stamp
	 * matches the server stamp.
	 */
	public String setLocations;
	SoapObject Request;
	String value = null;
	/**
	 * Number of <data> elements in the reply, used as the row count of Data.Account.AppSettings.
	 */
	int buttonlength;
	boolean flag;
	/**
	 * Hidden in onCreate and made visible by onPostExecute only after a communication failure.
	 */
	public Button retry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installs a handler on the current thread that prints a marker and then passes the
		// throwable to the previous process default handler, if there is one, so normal crash
		// handling still runs.
		try {
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable ex) {
					System.out.println("exception in init stage");
					if (defaultHandler != null) {
						defaultHandler.uncaughtException(thread, ex);
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}

		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.flash);
		// Cleared so the settings of an earlier launch are not mistaken for the current ones; the
		// task builds the table again from the new reply.
		Data.Account.AppSettings = null;

		maint = (TextView) findViewById(R.id.maintenance);
		// These shared flags are reset on every launch, including the relaunch from the retry
		// button, so the force-update and account-switch state starts fresh.
		Data.Account.switchToAccounts = false;
		Data.Account.currentActivity=0;
		Data.Account.forceUpdate=0;
		Data.Account.showForcMsg = false;
		Data.Account.forceMsg = null;
		Data.Account.forceBtns = null;
		Data.Account.authSrvxExctd=false;
		Data.Account.showAllChk = false;

		layout = (TextView) findViewById(R.id.testingText);
		layoutVal = layout.getText().toString();

		try {
			// Stores the version name and the package name for later screens; if the lookup
			// throws, the exception is swallowed and the earlier values remain.
			PackageInfo manager = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			Data.Account.appVersion = manager.versionName;
			Data.Account.pkgName = manager.packageName;
		} catch (Exception e) {
		}

		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		// Raw display size in pixels, used only for logging and for the archosRes size windows
		// below.
		width = d.getWidth();
		height = d.getHeight();



		try {

			retry = (Button) findViewById(R.id.restart);
			retry.setVisibility(View.GONE);
		} catch (Exception e) {

			e.printStackTrace();
		}
		System.err.println("Model  . .... .. " +Build.MODEL +"W   "+width+"H   "+height); 


		Data.Account.disblCrdCard=false;
		System.out.println("ANDROID VERSION IS ...  "+android.os.Build.VERSION.RELEASE);

		// Takes at most the first three characters of the release string after removing any "v" or "V".
		// For example, "4.4.2" becomes "4.4" and then 4.4, "4.0.3" becomes 4.0 and "15" 15.0. The options
		// menu compares this value against 3.0.
		String release = android.os.Build.VERSION.RELEASE.replace("v", "").replace("V", "");
		Data.Account.osVersion = Double.parseDouble(release.substring(0,Math.min(3, release.length())));

		System.out.println("STORED VERSION IS ... "+Data.Account.osVersion);

		try {
			System.err.println("wiedth   " + width + "  hedfljf    "
					+ height);
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Phone layouts are locked to portrait; the xlarge layout may rotate.
		if(!layoutVal.equalsIgnoreCase("xlarge"))


		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Sets archosRes to true only on the xlarge layout when the screen falls inside one of two
		// size windows, and tests the same windows with width and height swapped for landscape.
		// For example, 768x1024 matches the first portrait window (700<768<800, 940<1024<1200),
		// and 1024x768 matches the same window in the landscape branch. No branch here sets it
		// back to false.
		if (width < height) {

			if (width > 700 && width < 800 && height > 940
					&& height < 1200
					&& layoutVal.equalsIgnoreCase("xlarge")) {
				Data.Account.archosRes = true;
			} else if (width <= 1550 && width >= 1430
					&& height <= 2048 && height > 1940
					&& layoutVal.equalsIgnoreCase("xlarge")) {

				Data.Account.archosRes = true;
			}

		} else {

			if (height > 700 && height < 800 && width > 940
					&& width < 1200
					&& layoutVal.equalsIgnoreCase("xlarge")) {
				Data.Account.archosRes = true;
			} else if (width <= 2048 && width > 1940
					&& height <= 1550 && height >= 1430
					&& layoutVal.equalsIgnoreCase("xlarge")) {
				Data.Account.archosRes = true;
			}
		}

		// The device's ANDROID_ID value is kept as Data.Account.hardware for later service calls.
		String deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 





		Data.Account.hardware = deviceId;

		app_Preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Both values are read here on the main thread so that the background task can compare
		// them with the server stamp.
		setLOC = app_Preferences.getString("preflocLastUpdate", null);
		setLocations=app_Preferences.getString("prefLocations", null);

		setProfile= app_Preferences.getString("ProfileName", null);

		Data.Account.setProfileName=setProfile;

		// If nothing was saved, https and Host keep their current Data.Account values; Host must
		// be set before the task runs because the service connection is built from it.
		Data.Account.https=app_Preferences.getBoolean("https",Data.Account.https);
		Data.Account.Host=app_Preferences.getString("hostText1",Data.Account.Host);

		// Clears the "isSameCatgry" preference on each launch; commit writes synchronously before
		// the task starts.
		SharedPreferences.Editor editor = app_Preferences.edit();  // will be used to Edit the file
		editor.putBoolean("isSameCatgry", false);
		editor.commit();

		// Must be set before execute, because onPreExecute runs right away and reads it.
		loc = true;
		new taskDoSomething().execute( new Long[] { 0L } );

		// Fresh holder that the task fills with the parsed settings through its setters.
		Data.Account.appSettings = new AppSettingsPOJO();

		// Retry launches a new Splash, which repeats the whole startup, including the resets and
		// the settings fetch.
		retry.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				try
				{

					Intent i;


					i = new Intent(Splash.this,Splash.class);
					startActivity(i);   
				}
				catch(Exception e)
				{
					
				}  
			}
		});

	}

	/**
	 * Empty override, so the back key does nothing while the splash screen is showing.
	 */
	@Override
	public void onBackPressed() {
		
		
	}
	/**
	 * Background fetch. flag marks a reply with no "data" content (shown as maintenance), and
	 * flag1 marks a service error or any exception during the fetch or the parse (shown as a
	 * communication failure).
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		/**
		 * Built with the activity as its context when the task is created; the constructor makes
		 * it non-cancelable so the user cannot dismiss it while the fetch runs.
		 */
		private ProgressDialog dialog = new ProgressDialog(Splash.this);
		Intent i;
		boolean flag = false,flag1 = false;;
		String err = null;

		public taskDoSomething(){
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		/**
		 * The "Loading..." text is set only when loc is true, but the dialog is shown in every
		 * case and onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			if (loc)
			{
				dialog.setMessage("Loading...");
			}

			dialog.show();




		}

		protected Integer doInBackground(final Long... args)
		{
			if (loc) 
			{

				try
				{
					// SOAP call to the GetAppSettings operation on Data.Account.Host; the response
					// is read as one XML string.
					ServiceConnection client =  new ServiceConnection(Data.Account.Host,"GetAppSettings","http://tempuri.org/GetAppSettings");
					client.Execute();
					String response = client.getResponse();
					System.out.println("splash response : "+response);
					// Parsing happens only when the connection reports no error; otherwise flag1
					// is set and the user later sees the communication-failure message.
					if(!client.getErrorStatus())
					{

						// Tag names read from each <data> element, in this order. The position of
						// a name is its column in AppSettings, so index 2 ("locLastUpdate") and
						// index 5 ("underMaintaince") are read by position below and in
						// onPostExecute; reordering the array changes what those reads see.
						String[] a = new String[]  { "facebook", "twitter", "locLastUpdate", "outageRequired", "userGraphs", "underMaintaince", "alerts", "echeck" ,"param403","param431","param24","CoopName","PaymentNotice","outageViewerEnabled","outageViewerURL","Param498",
								"preloginenabled","preloginmsg","preloginbutton","preloginurl","postloginenabled","postloginmsg","postloginbutton","postloginurl","customweburl","customwebnavigation","t",
								"custompagecloseenabled","custompageloadenabled","customwebenabled","custompagenavbar","custommenuname","COOPPARM_15",
								"COOPPARM_156","COOPPARM_150","THIRDPARM_128","MaxOneTimePaymentDays", "OneTimePayCCEnable", "OneTimePayECEnabled", "IntervalUsageDataEnabled", "WeatherDataEnabled",
								"DailyCostEnabled", "UsageAMIVerfEditMsg","MaxDailyGraphPeriod","MaxMonthlyGraphPeriod"};


						String listItems = "data";
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						DocumentBuilder db = null;

						db = dbf.newDocumentBuilder();
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(response));

						// A response that is not well-formed XML throws here, and the outer catch
						// turns that into flag1.
						Document doc = db.parse(is);
						doc.getDocumentElement().normalize();

						// Plain substring test on the raw text; a reply that has no "data"
						// anywhere sets flag and skips all parsing.
						if(response.contains("data"))
						{



							NodeList nodeLst1 = doc.getElementsByTagName(listItems);
							buttonlength = nodeLst1.getLength();
							// One row for each <data> element and one column for each tag name;
							// cells that are not filled stay null.
							Data.Account.AppSettings = new String[buttonlength][a.length];
							for (int s = 0; s < nodeLst1.getLength(); s++) 
							{
								Node fstNode1 = nodeLst1.item(s);
								if (fstNode1.getNodeType() == Node.ELEMENT_NODE) 
								{


									Element fstElmnt1 = (Element) fstNode1;

									// For each name, the first matching descendant's first child
									// value is stored only if it is non-blank. A missing tag makes
									// item(0) null, and the exception from getChildNodes is caught
									// by the surrounding catch, so that cell stays null and the
									// loop goes on with the next name.
									for (int i=0;i<a.length;i++) {
										try {

											NodeList lstNmElmntLst = fstElmnt1.getElementsByTagName(a[i]);
											Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
											NodeList lstNm = lstNmElmnt.getChildNodes();
											if(lstNm.getLength()>0){
												try{
													// getNodeValue returns null for non-text children,
													// and calling toString on it throws; the catch then
													// stores null explicitly.
													if ((lstNm.item(0).getNodeValue().toString() != null) 
															&& (lstNm.item(0).getNodeValue().toString().trim().length() > 0)) {

														Data.Account.AppSettings[s][i] = (new String(lstNm.item(0).getNodeValue()));
													}
												}catch(NullPointerException e){
													Data.Account.AppSettings[s][i] = null;
												}
											}} catch (Exception e) {

										}
									}
								}
							}

							// Builds the card list: "Select" first, then each brand whose
							// INT_COOPPARM_1..4 value is 1. If all four tags are missing, all four
							// brands are added; if all four are present and 0, only "Select"
							// remains and disblCrdCard becomes true. For example, 1, 0 and two
							// missing tags give [Select, Visa]. A value that is not a number
							// throws, and the catch appends all four brands after whatever was
							// added so far.
							UtilMethods util = new UtilMethods();
							try{

								Data.Account.cardTypes = new ArrayList<String>();
								Data.Account.cardTypes.add("Select");
								
								if(util.getTheNodeValue(response, "INT_COOPPARM_1") != null  && Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_1")) == 1)
									Data.Account.cardTypes.add("Visa");
								if(util.getTheNodeValue(response, "INT_COOPPARM_2") != null && Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_2")) == 1)
									Data.Account.cardTypes.add("Master");
								if(util.getTheNodeValue(response, "INT_COOPPARM_3") != null && Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_3")) == 1)
									Data.Account.cardTypes.add("Discover");
								if(util.getTheNodeValue(response, "INT_COOPPARM_4") != null && Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_4")) == 1)
									Data.Account.cardTypes.add("American Express");
								
								if(util.getTheNodeValue(response, "INT_COOPPARM_1") == null && util.getTheNodeValue(response, "INT_COOPPARM_2") == null
										&& util.getTheNodeValue(response, "INT_COOPPARM_3") == null && util.getTheNodeValue(response, "INT_COOPPARM_4") == null){
									Data.Account.cardTypes.add("Visa");
									Data.Account.cardTypes.add("Master");
									Data.Account.cardTypes.add("Discover");
									Data.Account.cardTypes.add("American Express");
								}
								if(util.getTheNodeValue(response, "INT_COOPPARM_1") != null  && util.getTheNodeValue(response, "INT_COOPPARM_2") != null
										&& util.getTheNodeValue(response, "INT_COOPPARM_3") != null  && util.getTheNodeValue(response, "INT_COOPPARM_4") != null &&
										Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_1")) == 0 && Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_2")) == 0
										&& Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_3")) == 0 && Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_4")) == 0){

									Data.Account.disblCrdCard=true;
								}

							}catch(Exception e){
								Data.Account.cardTypes.add("Visa");
								Data.Account.cardTypes.add("Master");
								Data.Account.cardTypes.add("Discover");
								Data.Account.cardTypes.add("American Express");
							}
							try{
								// The forced-update message is enabled only when both
								// androidmessage and androidbutton are present; otherwise, or on
								// an exception, the flag is false.
								if(util.getTheNodeValue(response, "androidmessage") != null && util.getTheNodeValue(response, "androidbutton")!=null){
									Data.Account.showForcMsg = true;
									Data.Account.forceBtns  = util.getTheNodeValue(response, "androidbutton");
									Data.Account.forceMsg = util.getTheNodeValue(response, "androidmessage");
								}
								else
									Data.Account.showForcMsg = false;

							}catch(Exception e){
								Data.Account.showForcMsg = false;
								Data.Account.forceMsg = null;
								Data.Account.forceBtns = null;
							}
							try{
								// Updated only when the tag is present and numeric; otherwise
								// outgCalBakFlg keeps its earlier value.
								if(util.getTheNodeValue(response, "OutageCallBackFlag") != null){
									Data.Account.outgCalBakFlg = Integer.parseInt(util.getTheNodeValue(response, "OutageCallBackFlag"));
								}
							}catch(Exception e){
								
							}
							

							try
							{
								// From here on, each number is parsed inside its own try.
								// Integer.parseInt throws on a missing (null) or non-numeric
								// value, so the catch sets the default.
								Data.Account.INT_COOPPARM_19 = Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_19"));
								
							}
							catch(Exception e)
							{
								Data.Account.INT_COOPPARM_19 =0;
							}


							try
							{
								// These two are reset together. For example, if INT_COOPPARM_35
								// parses to 2 but THIRDPARM_86 is missing, both end up 0.
								Data.Account.INT_COOPPARM_35 = Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_35"));
								Data.Account.THIRDPARM_86 = Integer.parseInt(util.getTheNodeValue(response, "THIRDPARM_86"));
							}
							catch(Exception e)
							{
								Data.Account.INT_COOPPARM_35 =0;
								Data.Account.THIRDPARM_86 = 0;

							}
							try
							{
								// String values are stored as returned, null included; the "NOT"
								// fallback applies only when the lookup itself throws.
								Data.Account.SECONDPARM_105 = util.getTheNodeValue(response, "SECONDPARM_105");
								Data.Account.SECONDPARM_108 = util.getTheNodeValue(response, "SECONDPARM_108");
							}
							catch(Exception e)
							{
								Data.Account.SECONDPARM_105 = "NOT";
								Data.Account.SECONDPARM_108 ="NOT";
							}
							try
							{
								Data.Account.INT_COOPPARM_36 = Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_36"));
								Data.Account.INT_COOPPARM_26 = Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_26"));
							}
							catch(Exception e)
							{
								Data.Account.INT_COOPPARM_36 = 0;
								Data.Account.INT_COOPPARM_26 = 0;

							}
							try{
								Data.Account.AutoPayFlag=Integer.parseInt(util.getTheNodeValue(response,"AutoPayFlag"));
								Data.Account.ENotificationFlag=Integer.parseInt(util.getTheNodeValue(response,"ENotificationFlag"));
							}catch (Exception e) {
								Data.Account.AutoPayFlag=0;
								Data.Account.ENotificationFlag=0;
							}
							try{
								// The message is read only when AutoPayFlag is -1; the catch
								// replaces it with a fixed failure text.
								if(Data.Account.AutoPayFlag==-1){
									Data.Account.AutopayFlagMsg=util.getTheNodeValue(response, "AutoPayFlagMessage");
								}
							}catch (Exception e) {
								Data.Account.AutopayFlagMsg="Communication failure with Server.";
							}
							try{
								Data.Account.COOPPARM_15=util.getTheNodeValue(response, "COOPPARM_15");
								Data.Account.COOPPARM_156=util.getTheNodeValue(response, "COOPPARM_156");
								Data.Account.COOPPARM_150=util.getTheNodeValue(response,"COOPPARM_150");
							}catch (Exception e) {
								
								Data.Account.COOPPARM_15=null;
								Data.Account.COOPPARM_156=null;
								Data.Account.COOPPARM_150=null;
							}
							try{
								// On failure THIRDPARM_128 keeps its earlier value, because the
								// catch is empty.
								Data.Account.THIRDPARM_128=Integer.parseInt(util.getTheNodeValue(response, "THIRDPARM_128"));
							}catch (Exception e) {
								
							}

							try
							{
								Data.Account.levelBlngParm = Integer.parseInt(util.getTheNodeValue(response, "LevelizedBillingEnabled"));
								Data.Account.budgetBlngParm = Integer.parseInt(util.getTheNodeValue(response, "BudgetBillingEnabled"));
							}
							catch(Exception e)
							{
								Data.Account.levelBlngParm = 0;
								Data.Account.budgetBlngParm = 0;
							}
							try{
								Data.Account.EBillParm = Integer.parseInt(util.getTheNodeValue(response,"EBillEnabled"));
								Data.Account.EDelinquentParm=Integer.parseInt(util.getTheNodeValue(response,"EDelinquentEnabled"));
							}catch (Exception e) {
								Data.Account.EBillParm = 0;
								Data.Account.EDelinquentParm=0;
							}
							try{
								Data.Account.AccountProfileEnabled=Integer.parseInt(util.getTheNodeValue(response,"AccountProfileEnabled"));
								Data.Account.PaymentHistoryEnabled=Integer.parseInt(util.getTheNodeValue(response,"PaymentHistoryEnabled"));
								Data.Account.billingHistory=Integer.parseInt(util.getTheNodeValue(response,"billingHistory"));
							}catch (Exception e) {
								Data.Account.AccountProfileEnabled=0;
								Data.Account.PaymentHistoryEnabled=0;
								Data.Account.billingHistory=0;
							}
							try{
								Data.Account.PaymentCCEnabled=Integer.parseInt(util.getTheNodeValue(response,"PaymentCCEnabled"));
								Data.Account.PaymentECEnabled=Integer.parseInt(util.getTheNodeValue(response,"PaymentECEnabled"));
							}catch (Exception e) {
								Data.Account.PaymentCCEnabled=0;
								Data.Account.PaymentECEnabled=0;
							}
							try{
								Data.Account.AutoPayCCEnabled=Integer.parseInt(util.getTheNodeValue(response,"AutoPayCCEnabled"));
								Data.Account.AutoPayECEnabled=Integer.parseInt(util.getTheNodeValue(response,"AutoPayECEnabled"));
							}catch (Exception e) {
								Data.Account.AutoPayCCEnabled=0;
								Data.Account.AutoPayECEnabled=0;
							}
							try{
								Data.Account.AlertsEnabled=Integer.parseInt(util.getTheNodeValue(response,"AlertsEnabled"));
								Data.Account.UsageGraphsEnabled=Integer.parseInt(util.getTheNodeValue(response,"UsageGraphsEnabled"));
							}catch (Exception e) {
								Data.Account.AlertsEnabled=0;
								Data.Account.UsageGraphsEnabled=0;
							}
							try{
								Data.Account.MeterReadingEnabled=Integer.parseInt(util.getTheNodeValue(response,"MeterReadingEnabled"));
								Data.Account.EstimateBillEnabled=Integer.parseInt(util.getTheNodeValue(response,"EstimateBillEnabled"));
							}catch (Exception e) {
								Data.Account.MeterReadingEnabled=0;
								Data.Account.EstimateBillEnabled=0;
							}
							try{
								Data.Account.OneTimePayCCEnabled=Integer.parseInt(util.getTheNodeValue(response,"OneTimePayCCEnabled"));
								Data.Account.OneTimePayECEnabled=Integer.parseInt(util.getTheNodeValue(response,"OneTimePayECEnabled"));
							}catch (Exception e) {
								Data.Account.OneTimePayCCEnabled=0;
								Data.Account.OneTimePayECEnabled=0;
							}
							try{
								Data.Account.appSettings.setOneTimePayFlag(Integer.parseInt(util.getTheNodeValue(response,"OneTimePayFlag")));
							}catch (Exception e) {
								// Unlike the other flags, OneTimePayFlag defaults to 1 when it is
								// missing or invalid, and its message is read only when the flag
								// is -1.
								Data.Account.appSettings.setOneTimePayFlag(1);
							}
							try{
								if(Data.Account.appSettings.getOneTimePayFlag()==-1){
									Data.Account.appSettings.setOneTimeFlagMessage(util.getTheNodeValue(response, "OneTimeFlagMessage"));
								}
							}catch (Exception e) {
								Data.Account.appSettings.setOneTimeFlagMessage("Communication failure with Server.");
							}
							try{
								// Fallbacks are 90 for MaxOneTimePaymentDays and 60 for both graph
								// periods below.
								Data.Account.MaxOneTimePaymentDays=Integer.parseInt(util.getTheNodeValue(response,"MaxOneTimePaymentDays"));
							}catch (Exception e) {
								Data.Account.MaxOneTimePaymentDays=90;
							}

							
							try{
								Data.Account.IntervalUsageDataEnabled=Integer.parseInt(util.getTheNodeValue(response,"IntervalUsageDataEnabled"));
							}catch (Exception e) {
								Data.Account.IntervalUsageDataEnabled=0;
							}
							try{
								Data.Account.WeatherDataEnabled=Integer.parseInt(util.getTheNodeValue(response,"WeatherDataEnabled"));
							}catch (Exception e) {
								Data.Account.WeatherDataEnabled=0;
							}
							try{
								// Kept as a string; "0" is used only when the lookup throws.
								Data.Account.DailyCostEnabled=util.getTheNodeValue(response,"DailyCostEnabled");
							}catch (Exception e) {
								Data.Account.DailyCostEnabled="0";
							}
							try{
								Data.Account.UsageAMIVerfEditMsg=util.getTheNodeValue(response,"UsageAMIVerfEditMsg");
							}catch (Exception e) {
								Data.Account.UsageAMIVerfEditMsg=null; 
							}
							try{
								Data.Account.MaxDailyGraphPeriod=Integer.parseInt(util.getTheNodeValue(response,"MaxDailyGraphPeriod"));
							}catch (Exception e) {
								Data.Account.MaxDailyGraphPeriod=60;
							}
							try{
								Data.Account.MaxMonthlyGraphPeriod=Integer.parseInt(util.getTheNodeValue(response,"MaxMonthlyGraphPeriod"));
							}catch (Exception e) {
								Data.Account.MaxMonthlyGraphPeriod=60;
							}
							try{
								// If MaxAccountLedgerPeriod fails, the catch resets only
								// AccountLedgerEnabled (even if that one parsed), and
								// MaxAccountLedgerPeriod keeps its earlier value.
								Data.Account.AccountLedgerEnabled=Integer.parseInt(util.getTheNodeValue(response,"AccountLedgerEnabled"));
								Data.Account.MaxAccountLedgerPeriod=Integer.parseInt(util.getTheNodeValue(response,"MaxAccountLedgerPeriod"));
							}catch (Exception e) {
								Data.Account.AccountLedgerEnabled=0;
							}
							
							try{
								Data.Account.appSettings.setPastDueEnbld(Integer.parseInt(util.getTheNodeValue(response,"PastDueEnabled")));
								// On failure only the enabled flag is reset to 0; the message
								// keeps whatever was set before.
								Data.Account.appSettings.setPastDueMsg(util.getTheNodeValue(response,"PastDueMessage"));
							}catch(Exception e){
								Data.Account.appSettings.setPastDueEnbld(0);
							}
							try
							{
								Data.Account.appSettings.setGWOutageEnabled(Integer.parseInt(util.getTheNodeValue(response, "GWOutageEnabled")));
							}
							catch(Exception e)
							{
								Data.Account.appSettings.setGWOutageEnabled(0);
								e.printStackTrace();

							}
							try
							{
								Data.Account.appSettings.setGWUsageEnabled(Integer.parseInt(util.getTheNodeValue(response, "GWUsageEnabled")));
							}
							catch(Exception e)
							{
								Data.Account.appSettings.setGWUsageEnabled(0);
								e.printStackTrace();

							}
							try
							{
								Data.Account.appSettings.setEleOutageEnabled(Integer.parseInt(util.getTheNodeValue(response, "EleOutageEnabled")));
							}
							catch(Exception e)
							{
								Data.Account.appSettings.setEleOutageEnabled(0);
								e.printStackTrace();

							}
							try
							{
								Data.Account.appSettings.setShowMonthlyUsage(Integer.parseInt(util.getTheNodeValue(response, "ShowMonthlyUsage")));
							}
							catch(Exception e)
							{
								Data.Account.appSettings.setShowMonthlyUsage(0);

							}
							try
							{
								Data.Account.appSettings.setUserIdEnabled(Integer.parseInt(util.getTheNodeValue(response, "UserIdEnabled")));
							}
							catch(Exception e)
							{
								Data.Account.appSettings.setUserIdEnabled(0);

							}
							try
							{
								Data.Account.appSettings.setViewArrngmnts(Integer.parseInt(util.getTheNodeValue(response, "ViewArrangements")));

							}
							catch(Exception e)
							{
								Data.Account.appSettings.setViewArrngmnts(0);

							}
							

							try
							{
								Data.Account.appSettings.setPaymntArrngmnts(Integer.parseInt(util.getTheNodeValue(response, "PaymentArrangements")));

							}
							catch(Exception e)
							{
								Data.Account.appSettings.setPaymntArrngmnts(0);

							}
							

							try
							{
								Data.Account.appSettings.setInt_COOPPARM_14(Integer.parseInt(util.getTheNodeValue(response, "INT_COOPPARM_14")));

							}
							catch(Exception e)
							{
								Data.Account.appSettings.setInt_COOPPARM_14(0);

							}
							try
							{
								Data.Account.appSettings.setParam614(Integer.parseInt(util.getTheNodeValue(response, "Param614")));
				
							}
							catch(Exception e)
							{
								Data.Account.appSettings.setParam614(0);
				
							}
							try
							{
								Data.Account.appSettings.setParam619(Integer.parseInt(util.getTheNodeValue(response, "Param619")));
				
						
							}
							catch(Exception e)
							{
								Data.Account.appSettings.setParam619(0);
				
							}
							try
							{
								// Boolean.parseBoolean does not throw; null or any text other than
								// "true" (in any case) gives false.
								Data.Account.appSettings.setCheckLicense(Boolean.parseBoolean(util.getTheNodeValue(response, "CheckLicense")));

							}
							catch(Exception e)
							{
								Data.Account.appSettings.setCheckLicense(false);
							}
							try
							{
								// Defaults to 1, so the login menu stays enabled when the tag is
								// missing or invalid.
								Data.Account.appSettings.setLoginMenuEnabled(Integer.parseInt(util.getTheNodeValue(response, "LoginMenuEnabled")));

							}
							catch(Exception e)
							{
								Data.Account.appSettings.setLoginMenuEnabled(1);
							}
							try
							{
								// Splits on commas and trims each entry, so " A, B ,C" becomes [A,
								// B, C]; an empty string stores null, and a missing tag throws on
								// isEmpty and also stores null.
								String quickLinksStr = util.getTheNodeValue(response, "QuickLinks");
								System.out.println("-----quickLinksStr--"+quickLinksStr);
								if(!quickLinksStr.isEmpty())
								{
									String [] quickLinks = quickLinksStr.split(",");
									ArrayList<String> list = new ArrayList<String>();
									for (int i = 0; i < quickLinks.length; i++) {
										list.add(quickLinks[i].trim());
									}
									Data.Account.appSettings.setQuickLinksList(list);
								}
								else
								{
									Data.Account.appSettings.setQuickLinksList(null);
								}
							}
							catch(Exception e)
							{
								Data.Account.appSettings.setQuickLinksList(null);
								System.out.println("exception while reading QuickLinks");
							}
							System.out.println("INT_COOPPARM_14 "+Data.Account.appSettings.getInt_COOPPARM_14());
							System.out.println("PaymentArrangements "+Data.Account.appSettings.getPaymntArrngmnts());
							System.out.println("ViewArrangements "+Data.Account.appSettings.getViewArrngmnts());
							System.out.println("Param614 "+Data.Account.appSettings.getParam614());
							System.out.println("Param619 "+Data.Account.appSettings.getParam619());
							System.out.println("CheckLicense "+Data.Account.appSettings.getCheckLicense());








							// Decide whether the locations have to be fetched again

							if(setLOC!=null)
							{
								// Same stamp as the server: cached locations are reused if
								// present, otherwise they are fetched. For example, stored "X",
								// server "X" and saved prefLocations give callGetLocation false.
								if(setLOC.equals(Data.Account.AppSettings[0][2]))

								{
									if(setLocations!=null)
									{
										Data.Account.locationDetails=setLocations;
										Data.Account.callGetLocation = false;
									}
									else
									{
										Data.Account.callGetLocation = true;
									}

								}
								else
								{
									// The stamp has changed: the new value is saved at once and a
									// location fetch is requested.
									setLOC = Data.Account.AppSettings[0][2];



									{
										SharedPreferences.Editor editor = app_Preferences.edit();  // will be used to Edit the file
										editor.putString("preflocLastUpdate", setLOC);
										editor.commit();
										Data.Account.callGetLocation = true;
									}

								}
							}
							else 
							{
								// No stamp stored yet (first run): the server stamp is saved and
								// locations are always fetched.
								setLOC = Data.Account.AppSettings[0][2];
								{
									SharedPreferences.Editor editor = app_Preferences.edit();  // will be used to Edit the file
									editor.putString("preflocLastUpdate", setLOC);
									editor.commit();
									Data.Account.callGetLocation = true;
								}
							}





							// The maintenance column containing "0" moves on from the task itself:
							// phones go to AcctListActvity with fromLogin1 set, and xlarge layouts
							// go to Login_xlarge with xlargeScreen set. Any other value leaves the
							// user here for onPostExecute to handle.
							if(Data.Account.AppSettings[0][5].contains("0"))

							{
								if (!layoutVal.equalsIgnoreCase("xlarge"))
								{
									Data.Account.fromLogin1 = true;
									i = new Intent(Splash.this, AcctListActvity.class);
									startActivity(i);
								}
								else
								{
									Data.Account.xlargeScreen = true;
									i = new Intent(Splash.this, Login_xlarge.class);
									startActivity(i);
								}

							}
							

						}
						else
						{
							flag = true;

						}
					}
					else
					{
						flag1 = true;

					}

				}				
				catch(Exception e)
				{
					flag1 = true;
				}
				// Runs after every fetch attempt, success or failure: it deletes each entry
				// directly inside filesDir/pdf and then the folder itself. Subfolders are not
				// entered, and File.delete does not remove a folder that still has content.
				File dir = new File(getFilesDir(), "pdf");
				if(dir.exists() && dir.isDirectory()) {
					String[] children = dir.list();
					for (int i = 0; i < children.length; i++) 
					{
						File file = new File(dir, children[i]);
						if(file.exists())
							file.delete();
					}
					dir.delete();
				}
			}
			// Reset here so that a later run of the task does nothing unless loc is set again.
			loc = false;

			return 0;
		}

		/**
		 * Picks the text from flag first and then flag1; the two are set on separate paths, so at
		 * most one applies. The OK button only closes the box.
		 */
		private void alertmessage() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(Splash.this);
			alertbox.setCancelable(false);
			if(flag){
				alertbox.setMessage("Application is Under Maintenance.");
			}else if(flag1){
				alertbox.setMessage("Communication failure with Server. Please try later.");
			}
			alertbox.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface arg0,final int arg1) {
				}
			});
			alertbox.show();
		}

		/**
		 * The dialog is dismissed first. A failure shows the error text, the retry button and an
		 * alert; maintenance shows the layout's own maintenance text and an alert; a maintenance
		 * value containing "1" shows the text without an alert.
		 */
		protected void onPostExecute(final Integer result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			if(flag1){
				maint.setText("Communication failure with server!");
				maint.setVisibility(View.VISIBLE);
				retry.setVisibility(View.VISIBLE);
				alertmessage();
			}
			else if(flag){
				maint.setVisibility(View.VISIBLE);
				alertmessage();
			}
			else if(Data.Account.AppSettings[0][5].contains("1")){
				maint.setVisibility(View.VISIBLE);
			}
		}
	}



	///////******************************  OPTIONSMENU   *****************************////////

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {



		// The result depends only on osVersion: below 3.0 both branches inflate R.menu.menu with
		// the custom background, and 3.0 or later inflates menu_large. For example, 4.4 gives
		// menu_large on phones and tablets alike.
		MenuInflater inflater = getMenuInflater();
		if(!layoutVal.equalsIgnoreCase("xlarge") && Data.Account.osVersion < 3.0)
		{
		
			inflater.inflate(R.menu.menu, menu);	
			MenuBgrdColor mnBgr = new MenuBgrdColor();
			mnBgr.setMenuBackground(this); 
		
		}
		else{
			if(Data.Account.osVersion < 3.0){
				inflater.inflate(R.menu.menu, menu);	
				MenuBgrdColor mnBgr = new MenuBgrdColor();
				mnBgr.setMenuBackground(this); 
			}
			else
				inflater.inflate(R.menu.menu_large, menu);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{

		// Addresses items by position, so both menu resources need at least nine items in the same
		// order. Item 6 shows only when hostSetsVisble is true; items 0 to 5, 7 and 8 are always
		// hidden.
		if(Data.Account.hostSetsVisble)
		{
			menu.getItem(6).setVisible(true);
		}	
		else
		{
			menu.getItem(6).setVisible(false);
		}	
		menu.getItem(5).setVisible(false);
		menu.getItem(3).setVisible(false);
		menu.getItem(4).setVisible(false);
		menu.getItem(2).setVisible(false);
		menu.getItem(1).setVisible(false);
		menu.getItem(0).setVisible(false);
		menu.getItem(7).setVisible(false);
		menu.getItem(8).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = null;
		
		// Only the settings item is handled, opening the host settings screen (the xlarge variant
		// on tablets); any other id does nothing but still returns true.
		switch (item.getItemId()) 
		{

		
		
		case R.id.settings:
			if(!layoutVal.equalsIgnoreCase("xlarge"))
			{
				i = new Intent(this,MenuHostSettings.class);
			}
			else
			{
				i = new Intent(this,MenuHostSettings_xlarge.class);  
			}
			startActivity(i);
			break;
		

		
		}



		return true;
	}
	
	/**
	 * A nonzero rotation is returned as it is. At rotation 0 the configuration orientation is
	 * used, and if that is 0 (undefined) the display size decides: equal sides give 3, narrower
	 * than tall gives 1, otherwise 2. For example, rotation 0, undefined orientation and 800x1280
	 * give 1.
	 */
	private int getscrOrientation()
	{
	    Display getOrient = getWindowManager().getDefaultDisplay();
	    int orientation = getOrient.getRotation();
	    if (orientation == 0) 
	    {
	    	Configuration config = getResources().getConfiguration();
	        orientation = config.orientation;
	        if (orientation == 0)
	        {
	            // if height and width of screen are equal then
	            // it is square orientation
	            if (getOrient.getWidth() == getOrient.getHeight()) 
	            {
	                orientation = 3;
	            } 
	            else 
	            { 
	            	
	                if (getOrient.getWidth() < getOrient.getHeight()) 
	                {
	                    orientation = 1;
	                } 
	                else 
	                {
	                    orientation = 2;
	                }
	            }
	        }
	    }
	    System.out.println("Orientation 2  "+orientation);
	    return orientation;
	}
}
