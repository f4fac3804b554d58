/*
 * Shows a bill history screen. onCreate parses the bill list XML from the launching intent into
 * BillData, MyCustomAdapter shows each row as billing date, due date and balance, and tapping a
 * row passes the member key and billing date to PDFService. A side menu of navigation buttons and
 * option panels is laid out by orientation and then trimmed by checkOptions from the flags in
 * Data.Account. Account values are copied into CountTimer's static fields and into a map given to
 * NavigationListener. The inner AsyncTask downloads a bill as Base64, writes it to external
 * storage as a PDF, opens it and reports outcomes in dialogs.
 */
package com.norvitra.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.services.PDFService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.NavigationListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.SoapObject;
import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Activity built on CountTimer. onCreate pushes account values into CountTimer's static fields and
 * into the superclass's intntValues and app_Preferences, so code reached through CountTimer uses
 * the same account, position and preferences as this screen.
 */
public class ViewMyBill_xlarge extends CountTimer {

	SoapObject Request;
	SharedPreferences app_Preferences;
	RelativeLayout eNotifications,arrangements,meterRead,estimatBill,accountProfile,autoPay,
	levelizedbilling,oneTimePay,accountLedger,paymentArrangements;
	/**
	 * viewL holds the bill list XML from the intent extra and is parsed once in onCreate.
	 * billingDate is set by a list tap from column 0 of the tapped row and is read again when a
	 * PDF is requested in the background.
	 */
	String viewL = null,accL = null, mbrsep = null,billingDate;
	/**
	 * Request flags. taskDoSomething.onPreExecute picks its dialog title and target from the first
	 * of these that is true, and doInBackground does network work only for getbill. errHandling
	 * carries a service exception from the background thread to the dialogs, together with
	 * errMessage.
	 */
	boolean  acc = false, show = false, pay = false, payhis = false, usage = false, outage = false,alt = false, exit = false,
			loc = false,info = false, getbill = false, check = false,errHandling = false;
	/**
	 * One row per listItem element in viewL and one column per tag name in onCreate's
	 * elementNames. Missing values are stored as the text EMPTY. The array stays null when parsing
	 * fails before allocation, and getCount treats that as an empty list.
	 */
	String[][] BillData = null;Intent i;
	Button accbutton,billbutton,paybutton,payhisbutton,usagebutton,outagebutton,alertsbutton,optionsbutton;
	protected Message listener;
	ProgressDialog dialog;
	ListView myListView;
	/**
	 * width and height are the display size read in onCreate and compared to choose a layout. pos
	 * is the account index from the intent and selects the row of Data.Account.accountname used by
	 * checkOptions and AddImgAdp. buttonlength is the number of listItem elements found.
	 */
	int width,height,pos,buttonlength;
	RadioButton radioButton;
	private ImageView imgView;
	AlertBoxes alBoxes;
	String errMessage;
	/**
	 * pdfReader is set in doInBackground when some activity can view a PDF, and version when the
	 * service reports an incompatible client. onPostExecute reads both to choose which dialogs to
	 * show.
	 */
	boolean pdfReader = false,version = false;
	/**
	 * True while the portrait layout is applied. visibleOptionTextImage reads it to decide whether
	 * the arrow images stay hidden when archosRes is set.
	 */
	public boolean potrait = false;
	public String setLocations;
	ScrollView backbackground;
	Timer mTimerSeconds;
	
	/**
	 * Gallery image sets for AddImgAdp: the full set of seven, and shorter sets used when the
	 * account status contains INACTIVE, when column 10 of the account row contains the long zero
	 * string, or both. Each getCount branch returns the length of the same array its getView
	 * branch indexes, so positions stay in range.
	 */
	private Integer[] Imgid = { R.drawable.b, R.drawable.aa, R.drawable.ac,
			R.drawable.ad, R.drawable.ae, R.drawable.af, R.drawable.ag};

	private Integer[] Imgido = { R.drawable.b, R.drawable.aa,
			R.drawable.ac, R.drawable.ad, R.drawable.ae};
	
	private Integer[] Imgidu = { R.drawable.b, R.drawable.aa, R.drawable.ac,
					R.drawable.ad, R.drawable.af, R.drawable.ag};
	
	private Integer[] Imgiduo = { R.drawable.b, R.drawable.aa,
							R.drawable.ac, R.drawable.ad};
	/**
	 * Reassigned by MyCustomAdapter.getView for every row it builds, so they only point at the
	 * most recently inflated row.
	 */
	TextView text1, text2, text3, text4, text5, text6;

	public Intent intent;
	/**
	 * Shared map of intent values for NavigationListener and the superclass. hrdwrId is added
	 * later in onCreate, before the map is handed over.
	 */
	HashMap<String, Object> intntValues;
	String accno = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the screen in a fixed order. It reads the extras and shares them with CountTimer,
		// measures the display and applies the orientation layout, and wires the menu. It then
		// parses the bill XML into BillData and attaches the list adapter. The layout helpers look
		// up their own views, so they can run before the fields further down are assigned, but
		// backbackground must already be set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewmybill);
		
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Stores this screen's fixed identifier in the shared Data.Account state.
		Data.Account.currentActivity = 4;

		// Without extras every string field stays null and pos stays 0. checkOptions and AddImgAdp
		// then read account row 0, and the XML parse below fails on the null string.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			mbrsep = extras.getString("mbrsep");
			accno = extras.getString("AccountNo");
			pos = extras.getInt("position");
		}
		// Copies the extras into CountTimer's static fields so code that reads them there sees
		// this screen's account and position.
		CountTimer.payH= payH;
		CountTimer.viewL= viewL;
		CountTimer.accL= accL;
		CountTimer.accno= accno;
		CountTimer.mbrsep= mbrsep;
		CountTimer.pos= pos;
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", mbrsep);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("viewmybill", viewL);
		alBoxes = new AlertBoxes();
		// Orientation is decided by comparing the raw display width and height, not by reading the
		// configuration. For example 800 by 1280 counts as portrait and 1280 by 800 as landscape.
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		width = d.getWidth();
		height = d.getHeight();
		
		
		// backbackground has to be assigned before either orientation helper runs, because both
		// change its visibility.
		backbackground = (ScrollView)findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		// An alpha of 230 out of 255 leaves the menu background about 90 percent opaque.
		backbackground.getBackground().setAlpha(230);
		
		
		// A square display, with width equal to height, takes the portrait branch here. The later
		// check uses width < height, so on a square display the menu buttons are not hidden there.
		if (width > height) {
			potrait = false;
			backbackground.setVisibility(View.VISIBLE);
			changeOrientationLayoutLandscape();
		} else {
			potrait = true;
			backbackground.setVisibility(View.GONE);
			changeOrientationLayoutPortrait();
		}
			
		// Replaces the uncaught-exception handler of the current thread only. The exception
		// message is shown as a long toast from a new thread, and control then passes to the
		// previous default handler when one exists.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler(
				new Thread.UncaughtExceptionHandler() {
					
					@Override
					public void uncaughtException(Thread thread, final Throwable ex) {
				        new Thread() {
				            public void run() {
				                // A toast needs a Looper on the thread that shows it. This thread
				                // prepares one and then loops, which keeps the thread alive to
				                // display the message.
				                Looper.prepare();
				                Toast.makeText(ViewMyBill_xlarge.this, ex.getMessage(), Toast.LENGTH_LONG).show();
				                Looper.loop();
				            }
				        }.start();
				        if (defaultHandler != null)
				        	defaultHandler.uncaughtException(thread, ex);
					}
				});	
		
		
		imgView = (ImageView) findViewById(R.id.ImageView01);
		app_Preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// A saved prefLocations value is copied into Data.Account, and callGetLocation then keeps
		// the value it already had. Only when nothing is saved is callGetLocation forced to true.
		setLocations = app_Preferences.getString("prefLocations", null);
		if(setLocations !=null)
		{
			Data.Account.locationDetails = setLocations;
			if(Data.Account.callGetLocation)
			Data.Account.callGetLocation = true;
			else
			Data.Account.callGetLocation = false;
		}
		else
			Data.Account.callGetLocation = true;
		

		optionsbutton = (Button) findViewById(R.id.options);
		accbutton = (Button) findViewById(R.id.accbutton);
		billbutton = (Button) findViewById(R.id.billbutton);
		paybutton = (Button) findViewById(R.id.paybutton);
		payhisbutton = (Button) findViewById(R.id.payhisbutton);
		usagebutton = (Button) findViewById(R.id.usagebutton);
		outagebutton = (Button) findViewById(R.id.outagebutton);
		alertsbutton = (Button) findViewById(R.id.alertsbutton);
		meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
		estimatBill = (RelativeLayout) findViewById(R.id.estimatBill);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);

		// In landscape the menu is always shown, so the options toggle is disabled. In portrait
		// the menu starts hidden and show is set true, so the next tap on options reveals it.
		if(width > height){
			billbutton.setBackgroundResource(R.drawable.button);
			optionsbutton.setEnabled(false);
			
		}else{
			optionsbutton.setEnabled(true);
			clearOptionTextImage();
			show= true;
		}
		// Portrait hides the seven nav buttons and the meterRead and estimatBill panels. The other
		// option panels keep whatever visibility the layout and checkOptions give them.
		if (width < height) {
			
			billbutton.setBackgroundResource(R.drawable.button);
			accbutton.setVisibility(View.GONE);
			billbutton.setVisibility(View.GONE);
			paybutton.setVisibility(View.GONE);
			payhisbutton.setVisibility(View.GONE);
			usagebutton.setVisibility(View.GONE);
			outagebutton.setVisibility(View.GONE);
			alertsbutton.setVisibility(View.GONE);
			meterRead.setVisibility(View.GONE);
			estimatBill.setVisibility(View.GONE);			
		} else {
			billbutton.setBackgroundResource(R.drawable.button);
		}
		
		
		// Hides options that the account or app settings do not allow. checkOptions catches its
		// own exceptions, so this outer catch only guards the call itself.
		try {
			checkOptions();	
		} catch (Exception ignore) {
		}
		// Toggle for the portrait menu. Revealing makes the nav buttons, meterRead and estimatBill
		// visible and then runs checkOptions, which mostly only hides, so the order must stay
		// visible first, trim second. Collapsing uses optionsGone, which hides the nav buttons and
		// meterRead but not estimatBill.
		optionsbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				 if (show) {

						accbutton.setVisibility(View.VISIBLE);
						billbutton.setVisibility(View.VISIBLE);

						paybutton.setVisibility(View.VISIBLE);
						payhisbutton.setVisibility(View.VISIBLE);
						usagebutton.setVisibility(View.VISIBLE);
						outagebutton.setVisibility(View.VISIBLE);
						alertsbutton.setVisibility(View.VISIBLE);
						
						meterRead.setVisibility(View.VISIBLE);
						estimatBill.setVisibility(View.VISIBLE);
						backbackground.setVisibility(View.VISIBLE);
						visibleOptionTextImage();
						checkOptions();
						show = false;
					}else {
						optionsGone();
						clearOptionTextImage();
						backbackground.setVisibility(View.GONE);
						show = true;
					}	
			}
		});

		

		// The ANDROID_ID string is put under hrdwrId before the map reaches the superclass and
		// NavigationListener. One listener instance is attached to every menu entry, and later
		// also to home and signout.
		String deviceId = Settings.System.getString(
				getContentResolver(), Settings.System.ANDROID_ID);
		intntValues.put("hrdwrId",deviceId);
		super.intntValues = intntValues;
		super.app_Preferences = app_Preferences;
		CountTimer.setLocations = setLocations;
		NavigationListener NavBarListener = new NavigationListener(this,intntValues);
		accbutton.setOnClickListener(NavBarListener);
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
		oneTimePay.setOnClickListener(NavBarListener);
		levelizedbilling.setOnClickListener(NavBarListener);
		accountLedger.setOnClickListener(NavBarListener);
		arrangements.setOnClickListener(NavBarListener);
		paymentArrangements.setOnClickListener(NavBarListener);

		
		
		TextView labelname = (TextView) findViewById(R.id.accountname);
		labelname.setText("Bill History");

		// The left margin is 222 density-independent pixels converted to pixels. At density 1.5
		// that is 333 pixels, at 2.0 it is 444.
		if (Data.Account.archosRes) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelname
					.getLayoutParams();
			float scale = getResources().getDisplayMetrics().density;
			params.leftMargin = (int) (222 * scale);
			labelname.setLayoutParams(params);
		}
		TextView acct = (TextView) findViewById(R.id.accountno);
		acct.setText(mbrsep);

		Button home = (Button) findViewById(R.id.home);
		Button signout = (Button) findViewById(R.id.signout);
		

		int i = 0, s = 0;
		Document doc;
		Element fstElmnt1;
		// The order of these names fixes BillData's column indexes. The list uses 0 for
		// BillingDate, 1 for DueDate and 5 for Balance, and the row tap uses 0.
		String[] elementNames = { "BillingDate", "DueDate",
				"MeterReadDate", "TotalKWH", "BillType", "Balance", "BillMoYr" };
		int dims[] = new int[2];
		// Every listItem element becomes a row. For each tag name, the first descendant in
		// document order is found and the value of its first child node is stored, or EMPTY when
		// the tag is missing or has no children. For example, a listItem with Balance 42.10 and an
		// empty DueDate gives row[1] = EMPTY and row[5] = 42.10. A null viewL or malformed XML
		// throws, and the toast shows the exception message.
		try {
			String lname = "listItem";
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(viewL));

			doc = db.parse(is);
			doc.getDocumentElement().normalize();
			NodeList nodeLst1 = doc.getElementsByTagName(lname);
			buttonlength = nodeLst1.getLength();
			dims[0] = buttonlength;
			dims[1] = elementNames.length;
			// BillData is allocated before the loop, so the row count always equals the number of
			// listItem elements. If an exception stops the loop partway, later entries stay null.
			BillData = new String[dims[0]][dims[1]];
			for (s = 0; s < nodeLst1.getLength(); s++) {

				Node fstNode1 = nodeLst1.item(s);

				if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {

					fstElmnt1 = (Element) fstNode1;
					for (i = 0; i < elementNames.length; i++) {
						NodeList lstNmElmntLst = fstElmnt1
								.getElementsByTagName(elementNames[i]);
						NodeList lstNm = lstNmElmntLst.getLength() > 0 ? lstNmElmntLst.item(0).getChildNodes() : null;
						if (lstNm != null && lstNm.getLength() > 0) {
							BillData[s][i] = lstNm.item(0)
									.getNodeValue();
						} else {
							BillData[s][i] = "EMPTY";
						}
					}
				}
			}
		} catch (Exception e1) {
			
			Toast.makeText(ViewMyBill_xlarge.this, e1.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
		
		// setCacheColorHint(0) makes the list's scroll cache transparent, so the background shows
		// through while scrolling.
		myListView = (ListView) findViewById(R.id.mybillView);
		myListView.setAdapter(new MyCustomAdapter());
		myListView.setCacheColorHint(0);

		signout.setOnClickListener(NavBarListener);
		home.setOnClickListener(NavBarListener);
		// A tap sends the member key and the row's billing date to PDFService. EMPTY is removed
		// from the date first, so a missing date is sent as an empty string. getbill is also
		// raised, which is the flag that makes taskDoSomething fetch a PDF.
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				billingDate = BillData[position][0].replace("EMPTY", "");
				getbill = true;
				HashMap<String, Object> inputData = new HashMap<String, Object>();
				inputData.put("mbrsep", mbrsep);
				inputData.put("BillingDate", billingDate);
				new PDFService(ViewMyBill_xlarge.this, inputData).execute();

			}
		});
		
		
		// checkOptions may have made meterRead visible. In portrait, or while the menu is
		// collapsed, it is hidden again.
		try {

			if (show || potrait) {
				meterRead.setVisibility(View.GONE);
			}
		} catch (Exception ignore) {
		}

	}
	
	
	//===================== Resizing the menu for Archos devices =======================
	public void setArchosUi() {
		
		// Widens the menu bar and every entry to 200 dp and moves each label 60 dp inward at 16
		// sp. At density 1.5 that gives 300-pixel entries with a 90-pixel label margin. The arrow
		// images are hidden here, and visibleOptionTextImage keeps them hidden in portrait under
		// the same flag.
		float scale = getResources().getDisplayMetrics().density;

		RelativeLayout bannerlayout = (RelativeLayout) findViewById(R.id.menulayout);
		System.out.println("relLayoutOfMenuBar created..");
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bannerlayout
				.getLayoutParams();
		params1.width = (int) (200 * scale);
		bannerlayout.setLayoutParams(params1);
		System.out.println("relLayoutOfMenuBar layout sett..");
		
		TextView accbutton2 = (TextView) findViewById(R.id.accbutton2);
		TextView billbutton2 = (TextView) findViewById(R.id.billbutton2);
		TextView paybutton2 = (TextView) findViewById(R.id.paybutton2);
		TextView payhisbutton2 = (TextView) findViewById(R.id.payhisbutton2);
		TextView usagebutton2 = (TextView) findViewById(R.id.usagebutton2);
		TextView outagebutton2 = (TextView) findViewById(R.id.outagebutton2);
		TextView alertsbutton2 = (TextView) findViewById(R.id.alertsbutton2);
		TextView view = (TextView) findViewById(R.id.meterText);
		TextView view1 = (TextView) findViewById(R.id.estBilText);
		TextView view2 = (TextView) findViewById(R.id.acctPrfllText);
		TextView view3 = (TextView) findViewById(R.id.eNotificationsText);
		TextView view4 = (TextView) findViewById(R.id.autoPayText);

	
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionsbutton
				.getLayoutParams();
		params.width = (int) (200 * scale);
		optionsbutton.setLayoutParams(params);
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) accbutton
				.getLayoutParams();
		params2.width = (int) (200 * scale);
		accbutton.setLayoutParams(params2);
		
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) accbutton2
				.getLayoutParams();
		params3.leftMargin = (int) (60 * scale);
		accbutton2.setLayoutParams(params3);
		accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) billbutton
				.getLayoutParams();
		params4.width = (int) (200 * scale);
		billbutton.setLayoutParams(params4);
		
		
		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) billbutton2
				.getLayoutParams();
		params5.leftMargin = (int) (60 * scale);
		billbutton2.setLayoutParams(params5);
		billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	
		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) paybutton
				.getLayoutParams();
		params6.width = (int) (200 * scale);
		paybutton.setLayoutParams(params6);
		
		RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) paybutton2
				.getLayoutParams();
		params7.leftMargin = (int) (60 * scale);
		paybutton2.setLayoutParams(params7);
		paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) payhisbutton
				.getLayoutParams();
		params8.width = (int) (200 * scale);
		payhisbutton.setLayoutParams(params8);
		
		
		RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) payhisbutton2
				.getLayoutParams();
		params9.leftMargin = (int) (60 * scale);
		payhisbutton2.setLayoutParams(params9);
		payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) usagebutton
				.getLayoutParams();
		params10.width = (int) (200 * scale);
		usagebutton.setLayoutParams(params10);
		
		RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) usagebutton2
				.getLayoutParams();
		params11.leftMargin = (int) (60 * scale);
		usagebutton2.setLayoutParams(params11);
		usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) outagebutton
				.getLayoutParams();
		params12.width = (int) (200 * scale);
		outagebutton.setLayoutParams(params12);
		
		RelativeLayout.LayoutParams params13 = (RelativeLayout.LayoutParams) outagebutton2
				.getLayoutParams();
		params13.leftMargin = (int) (60 * scale);
		outagebutton2.setLayoutParams(params13);
		outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams) alertsbutton
				.getLayoutParams();
		params14.width = (int) (200 * scale);
		alertsbutton.setLayoutParams(params14);
		
		RelativeLayout.LayoutParams params15 = (RelativeLayout.LayoutParams) alertsbutton2
				.getLayoutParams();
		params15.leftMargin = (int) (60 * scale);
		alertsbutton2.setLayoutParams(params15);
		alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams) meterRead
				.getLayoutParams();
		params16.width = (int) (200 * scale);
		meterRead.setLayoutParams(params16);
		
		TextView mtrText = (TextView) findViewById(R.id.meterText);
		RelativeLayout.LayoutParams params17 = (RelativeLayout.LayoutParams) mtrText
				.getLayoutParams();
		params17.leftMargin = (int) (60 * scale);
		mtrText.setLayoutParams(params17);
		mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params18 = (RelativeLayout.LayoutParams) estimatBill
				.getLayoutParams();
		params18.width = (int) (200 * scale);
		estimatBill.setLayoutParams(params18);
		
		TextView estBilTxt = (TextView) findViewById(R.id.estBilText);
		RelativeLayout.LayoutParams params19 = (RelativeLayout.LayoutParams) estBilTxt
				.getLayoutParams();
		params19.leftMargin = (int) (60 * scale);
		estBilTxt.setLayoutParams(params19);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params20 = (RelativeLayout.LayoutParams) accountProfile
				.getLayoutParams();
		params20.width = (int) (200 * scale);
		accountProfile.setLayoutParams(params20);
		
		TextView acctPrfllTxt = (TextView) findViewById(R.id.acctPrfllText);
		RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams) acctPrfllTxt
				.getLayoutParams();
		params21.leftMargin = (int) (60 * scale);
		acctPrfllTxt.setLayoutParams(params21);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams) eNotifications
				.getLayoutParams();
		params22.width = (int) (200 * scale);
		eNotifications.setLayoutParams(params22);
		
		TextView eNotificationsTxt = (TextView) findViewById(R.id.eNotificationsText);
		RelativeLayout.LayoutParams params23 = (RelativeLayout.LayoutParams) eNotificationsTxt
				.getLayoutParams();
		params23.leftMargin = (int) (60 * scale);
		eNotificationsTxt.setLayoutParams(params23);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params24 = (RelativeLayout.LayoutParams) autoPay
				.getLayoutParams();
		params24.width = (int) (200 * scale);
		autoPay.setLayoutParams(params24);
		
		TextView autoPayTxt = (TextView) findViewById(R.id.autoPayText);
		RelativeLayout.LayoutParams params25 = (RelativeLayout.LayoutParams) autoPayTxt
				.getLayoutParams();
		params25.leftMargin = (int) (60 * scale);
		autoPayTxt.setLayoutParams(params25);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params26 = (RelativeLayout.LayoutParams) oneTimePay
				.getLayoutParams();
		params26.width = (int) (200 * scale);
		oneTimePay.setLayoutParams(params26);
		
		TextView oneTimePayTxt = (TextView) findViewById(R.id.oneTimePayText);
		RelativeLayout.LayoutParams params27 = (RelativeLayout.LayoutParams) oneTimePayTxt
				.getLayoutParams();
		params27.leftMargin = (int) (60 * scale);
		oneTimePayTxt.setLayoutParams(params27);
		oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params28 = (RelativeLayout.LayoutParams) levelizedbilling
				.getLayoutParams();
		params28.width = (int) (200 * scale);
		levelizedbilling.setLayoutParams(params28);
		
		TextView levBilngTxt = (TextView) findViewById(R.id.levelizedBillingText);
		RelativeLayout.LayoutParams params29 = (RelativeLayout.LayoutParams) levBilngTxt
				.getLayoutParams();
		params29.leftMargin = (int) (60 * scale);
		levBilngTxt.setLayoutParams(params29);
		levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params30 = (RelativeLayout.LayoutParams) accountLedger
				.getLayoutParams();
		params30.width = (int) (200 * scale);
		accountLedger.setLayoutParams(params30);
		
		TextView accountLedgerTxt = (TextView) findViewById(R.id.Accountledgertext);
		RelativeLayout.LayoutParams params31 = (RelativeLayout.LayoutParams) accountLedgerTxt
				.getLayoutParams();
		params31.leftMargin = (int) (60 * scale);
		accountLedgerTxt.setLayoutParams(params31);
		accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params32 = (RelativeLayout.LayoutParams) arrangements
				.getLayoutParams();
		params32.width = (int) (200 * scale);
		arrangements.setLayoutParams(params32);
		
		TextView arrangementsTxt = (TextView) findViewById(R.id.arrangementsText);
		RelativeLayout.LayoutParams params33 = (RelativeLayout.LayoutParams) arrangementsTxt
				.getLayoutParams();
		params33.leftMargin = (int) (60 * scale);
		arrangementsTxt.setLayoutParams(params33);
		arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params34 = (RelativeLayout.LayoutParams) paymentArrangements
				.getLayoutParams();
		params34.width = (int) (200 * scale);
		paymentArrangements.setLayoutParams(params34);
		
		TextView paymentArrangementsTxt = (TextView) findViewById(R.id.paymentArrangementsText);
		RelativeLayout.LayoutParams params35 = (RelativeLayout.LayoutParams) paymentArrangementsTxt
				.getLayoutParams();
		params35.leftMargin = (int) (60 * scale);
		paymentArrangementsTxt.setLayoutParams(params35);
		paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
		
		ImageView mtrImg = (ImageView) findViewById(R.id.mterArrow);
		ImageView estImg = (ImageView) findViewById(R.id.estBilArrow);
		ImageView acctPrflImg = (ImageView) findViewById(R.id.acctPrflArrow);
		ImageView enotImg = (ImageView) findViewById(R.id.eNotificationsArrow);
		ImageView autoPayImg = (ImageView) findViewById(R.id.autoPayArrow);
		ImageView levBlngImg = (ImageView) findViewById(R.id.levelizedBillingArrow);
		ImageView oneTimeImg = (ImageView) findViewById(R.id.oneTimePayArrow);
		ImageView accountLedgerImg = (ImageView) findViewById(R.id.AccountLedgerArrow);
		ImageView arrangmentsImg = (ImageView) findViewById(R.id.arrangementsArrow);
		ImageView paymentArrangementsImg = (ImageView) findViewById(R.id.paymentArrangementsArrow);
		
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
		arrangmentsImg.setVisibility(View.GONE);
		paymentArrangementsImg.setVisibility(View.GONE);
		
	}
    //======================================= Applying the landscape layout of the screen =============================//
	private void changeOrientationLayoutLandscape() {

		// Landscape layout. It places the account info block to the right of the menu, shows the
		// nav buttons with their icons and labels, and then lets checkOptions hide entries that
		// are not allowed. The options toggle is disabled because the menu stays open.
		optionsbutton = (Button) findViewById(R.id.options);
		optionsbutton = (Button) findViewById(R.id.options);
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout
				.getLayoutParams();
		Params.leftMargin = 3;
		// RIGHT_OF ties this block to menulayout. The portrait helper removes the rule by setting
		// the anchor to 0.
		Params.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);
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
		estimatBill = (RelativeLayout) findViewById(R.id.estimatBill);
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);

		backbackground.setVisibility(View.VISIBLE);
		accbutton.setVisibility(View.VISIBLE);
		billbutton.setVisibility(View.VISIBLE);
		paybutton.setVisibility(View.VISIBLE);
		payhisbutton.setVisibility(View.VISIBLE);
		usagebutton.setVisibility(View.VISIBLE);
		outagebutton.setVisibility(View.VISIBLE);
		alertsbutton.setVisibility(View.VISIBLE);
		
		meterRead.setVisibility(View.VISIBLE);
		visibleOptionTextImage();
		// Must run after the entries are made visible, because checkOptions hides most entries but
		// never reshows them.
		checkOptions();
		if (Data.Account.archosRes) {
			setArchosUi();
		}
		optionsbutton.setEnabled(false);
		

	}

	// ================================Method for applying Images Orientation As in
	// Potrait Mode==========================//
	private void changeOrientationLayoutPortrait() {

		// Portrait layout. It hides icons and labels, runs checkOptions, releases the account info
		// block from the menu, and then hides the nav buttons and meterRead. backbackground is
		// made INVISIBLE here, which keeps its space, while onCreate uses GONE. show is set true
		// so the next options tap opens the menu.
		optionsbutton = (Button) findViewById(R.id.options);
		
		clearOptionTextImage();
		checkOptions();
		
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout
				.getLayoutParams();
		Params.leftMargin = 3;
		// An anchor of 0 removes the RIGHT_OF rule that the landscape layout set.
		Params.addRule(RelativeLayout.RIGHT_OF, 0);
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
		estimatBill = (RelativeLayout) findViewById(R.id.estimatBill);
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);

		accbutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);
		alertsbutton.setVisibility(View.GONE);
		meterRead.setVisibility(View.GONE);
		
		backbackground.setVisibility(View.INVISIBLE);
		optionsbutton.setEnabled(true);
		if (Data.Account.archosRes) {
			setArchosUi();
		}
		show= true;
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Called only when the activity handles configuration changes itself. Here the orientation
		// in the new configuration picks the layout, not the width and height comparison used in
		// onCreate. Any other orientation value leaves the layout unchanged.
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// do landscape stuff
			potrait = false;
			changeOrientationLayoutLandscape();

	 }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// do portrait stuff
			 potrait = true;
			changeOrientationLayoutPortrait();
		}
	}
	//=======================================Setting Visibility of Images=============================
	protected void visibleOptionTextImage() {
		
		// Shows the icon (ids ending in 1) and the label (ids ending in 2) of each of the seven
		// nav buttons. The arrows (ids ending in 3) are shown too, unless archosRes is set in
		// portrait. Entries that checkOptions would hide are shown as well, so callers run
		// checkOptions afterwards.
		ImageView imagea = (ImageView) findViewById(R.id.accbutton1);
		ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
		ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
		ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);
		ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
		ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
		ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);

		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);

		TextView imageaa = (TextView) findViewById(R.id.accbutton2);
		TextView imagebb = (TextView) findViewById(R.id.billbutton2);
		TextView imagecc = (TextView) findViewById(R.id.paybutton2);
		TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);
		TextView imageee = (TextView) findViewById(R.id.usagebutton2);
		TextView imageff = (TextView) findViewById(R.id.outagebutton2);
		TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);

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
		
		if (Data.Account.archosRes && potrait) {
			imageaaa.setVisibility(View.GONE);
			imagebbb.setVisibility(View.GONE);
			imageccc.setVisibility(View.GONE);
			imageddd.setVisibility(View.GONE);
			imageeee.setVisibility(View.GONE);
			imagefff.setVisibility(View.GONE);
			imageggg.setVisibility(View.GONE);
		}else{
			imageaaa.setVisibility(View.VISIBLE);
			imagebbb.setVisibility(View.VISIBLE);
			imageccc.setVisibility(View.VISIBLE);
			imageddd.setVisibility(View.VISIBLE);
			imageeee.setVisibility(View.VISIBLE);
			imagefff.setVisibility(View.VISIBLE);
			imageggg.setVisibility(View.VISIBLE);
			}

	}

	private void clearOptionTextImage() {
		// Hides the icons, labels and arrows of all seven nav buttons. The buttons themselves and
		// the option panels are not touched.
		ImageView imagea = (ImageView) findViewById(R.id.accbutton1);
		ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
		ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
		ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);
		ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
		ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
		ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);

		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);

		TextView imageaa = (TextView) findViewById(R.id.accbutton2);
		TextView imagebb = (TextView) findViewById(R.id.billbutton2);
		TextView imagecc = (TextView) findViewById(R.id.paybutton2);
		TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);
		TextView imageee = (TextView) findViewById(R.id.usagebutton2);
		TextView imageff = (TextView) findViewById(R.id.outagebutton2);
		TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);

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

	}

	//======================================= Visibility of Option Buttons =============================
	
	protected void optionsGone() {
		// Hides the seven nav buttons and meterRead, but not estimatBill, the other panels or the
		// icons. The options toggle pairs it with clearOptionTextImage.
		accbutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);
		alertsbutton.setVisibility(View.GONE);
		
		meterRead.setVisibility(View.GONE);
	}

	protected void checkOptions() {
		// Hides each menu entry that the app settings or the selected account row do not allow.
		// meterRead and estimatBill are set visible or hidden outright, and the other entries are
		// only ever hidden. Everything runs in one try, so an exception, such as a null
		// AppSettings or a pos beyond accountname, stops the remaining rules and leaves those
		// entries as they were.
		try {
			
			boolean disableOutageeOpt = false;
			// Outage is hidden when any of these holds. AppSettings[0][3] contains the character 0
			// anywhere, so 10 matches as well. Column 19 is 0 and getEleOutageEnable is not 1.
			// Column 19 is 1 or 2 and getGWOutageEnable is not 1. Or the status contains INACTIVE,
			// NEW APPLICANT or PREVIOUS ACCOUNT. A non-numeric column 19 parses to -1 and matches
			// neither numeric rule.
			if(Data.Account.AppSettings[0][3].contains("0")){
				disableOutageeOpt = true;
			}
			else if(parseIntOrUnknown(Data.Account.accountname[pos][19]) == 0 && Data.Account.appSettings.getEleOutageEnable() != 1){
				disableOutageeOpt = true;
			}
			else if((parseIntOrUnknown(Data.Account.accountname[pos][19]) == 2 || parseIntOrUnknown(Data.Account.accountname[pos][19]) == 1) && Data.Account.appSettings.getGWOutageEnable() != 1){
				disableOutageeOpt = true;
			}
			else if ((Data.Account.accountname[pos][2].contains("INACTIVE"))
					       || (Data.Account.accountname[pos][2].contains("NEW APPLICANT"))
					       || (Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT")) ) {
				disableOutageeOpt = true;
			}
			if(disableOutageeOpt){
				outagebutton.setVisibility(View.GONE);
				ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
				ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
				TextView imageff = (TextView) findViewById(R.id.outagebutton2);
				imagef.setVisibility(View.GONE);
				imagefff.setVisibility(View.GONE);
				imageff.setVisibility(View.GONE);
			}


			boolean disableUsageOpt = false;
			// Usage is hidden when AppSettings[0][4] contains 0, when UsageGraphsEnabled is 0
			// while column 19 is 0, or when column 19 is 1 or 2 and getGWUsageEnable is not 1.
			// Unlike outage, the account status does not affect usage.
			if(Data.Account.AppSettings[0][4].contains("0")){		
				disableUsageOpt = true;
			}
			else if(Data.Account.UsageGraphsEnabled == 0 && parseIntOrUnknown(Data.Account.accountname[pos][19]) == 0){		
				disableUsageOpt = true;
			}
			else if((parseIntOrUnknown(Data.Account.accountname[pos][19]) == 2 || parseIntOrUnknown(Data.Account.accountname[pos][19]) == 1) && Data.Account.appSettings.getGWUsageEnable() != 1){
				disableUsageOpt = true;
			}
			if(disableUsageOpt){
				usagebutton.setVisibility(View.GONE);
				ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
				TextView imageee = (TextView) findViewById(R.id.usagebutton2);
				ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
				imagee.setVisibility(View.GONE);
				imageee.setVisibility(View.GONE);
				imageeee.setVisibility(View.GONE);	
			}

			

			
			// AppSettings[0][6] must parse to exactly 0 to hide alerts here, and a non-numeric
			// value gives -1 and falls through. The status test uses exact equality after trimming
			// and uppercasing. A status of INACTIVE-X therefore hides outage, which uses contains,
			// but not alerts.
			if(parseIntOrUnknown(Data.Account.AppSettings[0][6]) == 0){
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
				TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
				ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}
			else if(Data.Account.AlertsEnabled == 0){
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
				TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
				ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}
			else if(Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE") 
					|| Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT") 
					|| Data.Account.AlertsEnabled == 0){
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
				TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
				ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}
			
			// Pay stays visible if either PaymentCCEnabled or PaymentECEnabled is nonzero, and is
			// hidden only when both are 0.
			if(Data.Account.PaymentCCEnabled == 0 && Data.Account.PaymentECEnabled == 0){
				paybutton.setVisibility(View.GONE);
				ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
				TextView imagecc = (TextView) findViewById(R.id.paybutton2);
				ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
				imagec.setVisibility(View.GONE);
				imagecc.setVisibility(View.GONE);
				imageccc.setVisibility(View.GONE);
			}
			if(Data.Account.PaymentHistoryEnabled == 0 ){
				payhisbutton.setVisibility(View.GONE);
				ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);
				TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);
				ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
				imaged.setVisibility(View.GONE);
				imagedd.setVisibility(View.GONE);
				imageddd.setVisibility(View.GONE);
			}
			if(Data.Account.billingHistory == 0 ){
				billbutton.setVisibility(View.GONE);
				ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
				TextView imagebb = (TextView) findViewById(R.id.billbutton2);
				ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
				imageb.setVisibility(View.GONE);
				imagebb.setVisibility(View.GONE);
				imagebbb.setVisibility(View.GONE);
			}
			
			if((Data.Account.levelBlngParm==0)&& (Data.Account.budgetBlngParm==0)){
				levelizedbilling.setVisibility(View.GONE);
			}
			if(Data.Account.AccountProfileEnabled== 0 ){
				accountProfile.setVisibility(View.GONE);
			}
			// Meter reading needs all three of: INT_COOPPARM_19 nonzero, column 13 of the account
			// row starting with a or A after trimming, and MeterReadingEnabled nonzero. Estimate
			// bill uses the same first two tests with EstimateBillEnabled. Both rules can also
			// make a panel visible, which can undo a hide done earlier in onCreate.
			if(!(Data.Account.INT_COOPPARM_19 != 0
					&& Data.Account.accountname[pos][13].trim()
							.toLowerCase().startsWith("a")&& Data.Account.MeterReadingEnabled != 0)){
				meterRead.setVisibility(View.GONE);
			}
				else
					meterRead.setVisibility(View.VISIBLE);
				
			if(!(Data.Account.INT_COOPPARM_19 != 0
					&& Data.Account.accountname[pos][13].trim()
							.toLowerCase().startsWith("a")&& Data.Account.EstimateBillEnabled != 0)){
				estimatBill.setVisibility(View.GONE);
			}
				else
						estimatBill.setVisibility(View.VISIBLE);
			// Hidden unless ENotificationFlag is 1 and the other parameters pair up. Example: flag
			// 1, SECONDPARM_105 E, SECONDPARM_108 N, EBillParm 1, EDelinquentParm 0 leaves every
			// clause false, the last one because EBillParm is 1, so the panel stays. Changing
			// EBillParm to 0 makes the last clause true and hides it.
			if(Data.Account.ENotificationFlag != 1 || 
						(!Data.Account.SECONDPARM_105.trim().equals("E") && !Data.Account.SECONDPARM_108.equals("E")) || 
							(Data.Account.EBillParm != 1 && Data.Account.EDelinquentParm != 1) ||
							(!Data.Account.SECONDPARM_105.trim().equals("E") && Data.Account.EDelinquentParm != 1) ||
								(!Data.Account.SECONDPARM_108.trim().equals("E") && Data.Account.EBillParm != 1)){
				eNotifications.setVisibility(View.GONE);
			}
			
			
			if((Data.Account.AutoPayFlag== 0 )||
					(Data.Account.AutoPayCCEnabled==0 && Data.Account.AutoPayECEnabled == 0)){
				autoPay.setVisibility(View.GONE);
			}
			// One-time pay is hidden when both of its enable flags are 0. Otherwise it is still
			// hidden when getOneTimePayFlag returns 0.
			if((Data.Account.OneTimePayCCEnabled==0 && Data.Account.OneTimePayECEnabled == 0)){
					oneTimePay.setVisibility(View.GONE);
				}
			else if (Data.Account.appSettings.getOneTimePayFlag() == 0)
				oneTimePay.setVisibility(View.GONE);
			if((Data.Account.AccountLedgerEnabled== 0) ){
				accountLedger.setVisibility(View.GONE);
			}
			
			// Arrangements need getInt_COOPPARM_14 and getViewArrngmnts both equal to 1. Payment
			// arrangements need getInt_COOPPARM_14, getPaymntArrngmnts and getParam619 at 1, plus
			// getCheckLicense true.
			if(!((Data.Account.appSettings.getInt_COOPPARM_14() == 1) && 
					(Data.Account.appSettings.getViewArrngmnts() == 1))){
				arrangements.setVisibility(View.GONE);
			}
			if(! ((Data.Account.appSettings.getInt_COOPPARM_14() == 1) && 
					(Data.Account.appSettings.getPaymntArrngmnts() == 1) &&
					(Data.Account.appSettings.getParam619() == 1) && 
					(Data.Account.appSettings.getCheckLicense()))){
				paymentArrangements.setVisibility(View.GONE);
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * Returns the parsed integer, or -1 for anything Integer.parseInt rejects, including null and
	 * padded text. " 1" gives -1 because parseInt does not trim. Callers compare against 0, 1 and
	 * 2, so -1 matches none of them.
	 */
	private int parseIntOrUnknown(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	protected void getImageChange() {
		// Gives each of the seven nav buttons its own fixed background drawable.
		accbutton.setBackgroundResource(R.drawable.aa);
		billbutton.setBackgroundResource(R.drawable.ab);
		paybutton.setBackgroundResource(R.drawable.ac);
		payhisbutton.setBackgroundResource(R.drawable.ad);
		usagebutton.setBackgroundResource(R.drawable.ae);
		outagebutton.setBackgroundResource(R.drawable.af);
		alertsbutton.setBackgroundResource(R.drawable.ag);
	}

	/**
	 * List adapter over BillData. getItem returns null, so row values are read by position
	 * straight from BillData.
	 */
	class MyCustomAdapter extends BaseAdapter {
		public int getCount() {
			// BillData stays null when the bill list could not be parsed
			return BillData == null ? 0 : BillData.length;
		}

		public String getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call without reusing row, and uses the alternate layout when
		 * archosRes is set. EMPTY markers are stripped before display, so a missing balance shows
		 * as a bare $ sign. Any failure while filling the row, such as an entry left null when
		 * parsing stopped partway, is swallowed, and the row keeps its layout defaults.
		 */
		public View getView(final int position, View row, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View view;
			if(Data.Account.archosRes){
				view = inflater.inflate(R.layout.archos_viewbill_item, parent, false);
				}
				else{				
					view = inflater.inflate(R.layout.viewbill_list_item, parent, false);
				}

			text1 = (TextView) view.findViewById(R.id.billdate);
			text2 = (TextView) view.findViewById(R.id.duedate);
			text6 = (TextView) view.findViewById(R.id.balance);
			try {
				text1.setText(BillData[position][0].replace("EMPTY", "")
						.trim());
				text2.setText(BillData[position][1].replace("EMPTY", "")
						.trim());
				text6.setText("$"
						+ BillData[position][5].replace("EMPTY", "").trim());
			} catch (Exception ignore) {

			}

			return view;
		}
	}

	

	/**
	 * Background job that downloads and opens the selected bill when getbill is set; otherwise it
	 * only shows and dismisses a progress dialog. Results pass from doInBackground to
	 * onPostExecute through its own flags and through the activity's pdfReader, version,
	 * errHandling and intent fields.
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {

		Intent i;
		/**
		 * Outcome flags. billflag means the service said there is no PDF or the written file is
		 * missing. billflag1 means a retrieval error, with the text in billerr. flag2 means the
		 * service-down response. sdcard means writing or opening failed. noAdobe means a viewer
		 * exists but not the preferred package.
		 */
		boolean flag = false, flag2 = false, billflag = false, billflag1 = false, noAdobe = false, sdcard = false,downloadSoftware=false;
		ServiceConnection client=null;
		String billerr;

		public taskDoSomething() {
			// Stores the new dialog in the activity's dialog field and makes it non-cancellable.
			// onStop can then null that field, and onPostExecute skips the dismiss.
			dialog = new ProgressDialog(ViewMyBill_xlarge.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

		}

		@Override
		protected void onPreExecute() {

			// The first true flag wins. getbill sets only the title and creates no intent. Every
			// branch ends with the same Please wait message, which is set again after the chain.
			if (acc) {
				dialog.setTitle("Account Info");
				i = new Intent(ViewMyBill_xlarge.this, AccountInfo_xlarge.class);
			} else if (pay) {
				dialog.setTitle("Payment");
				i = new Intent(ViewMyBill_xlarge.this, PaymentTab_xlarge.class);
			} else if (getbill) {
				dialog.setTitle("PDF Bill");

				
			} else if (payhis) {
				dialog.setTitle("Payment History");
				i = new Intent(ViewMyBill_xlarge.this,
						PaymentHistory_xlarge.class);
			} else if (usage) {
				dialog.setTitle("Usage Graphs");
				i = new Intent(ViewMyBill_xlarge.this, UsageGraphs_xlarge.class);
			} else if (outage) {
				dialog.setTitle("Outage");
				i = new Intent(ViewMyBill_xlarge.this, ReportOutage_xlarge.class);
			} else if (exit) {
				dialog.setTitle("Accounts");
				i = new Intent(ViewMyBill_xlarge.this, AccList_xlarge.class);
			} else if (loc) {
				dialog.setTitle("Locations");
				dialog.setMessage("Please wait...");
				i = new Intent(ViewMyBill_xlarge.this, MenuLocations_xlarge.class);
			} else if (info) {
				dialog.setTitle("Information");
				dialog.setMessage("Please wait...");
				i = new Intent(ViewMyBill_xlarge.this,
						MenuInformation_xlarge.class);
			} else if (alt) {
				dialog.setTitle("Alerts");
				i = new Intent(ViewMyBill_xlarge.this, MyAlert_xlarge.class);
			}
			dialog.setMessage("Please wait...");
			dialog.show();

		}

		@Override
		protected Integer doInBackground(Long... params) {

			String strRes;

			// Calls the GetPdfInByteFormat operation with mbrsep and billingDate. An exception
			// sets errHandling and errMessage for the dialogs and skips handling the response.
			if (getbill) {
								
				client = new ServiceConnection(Data.Account.Host,"GetPdfInByteFormat","http://tempuri.org/GetPdfInByteFormat");
				try{
				client.AddParam("mbrsep", mbrsep);
				client.AddParam("BillingDate", billingDate);
				client.Execute();
				}
				catch (Exception e1) {
					
					errHandling = true;
					errMessage = e1.getMessage();
				}
				// Known error texts are checked in this order before any decoding: version
				// mismatch, no PDF, retrieval error, service down. Any other response is treated
				// as Base64 PDF content, with CR and LF characters removed first.
				if(!errHandling && !client.getErrorStatus()){
				strRes = client.getResponse();
				if (strRes.contains("<data><error>Version Incompatibility</error></data>")) {
					version = true;
				} else if(strRes.contains("No PDF File")) {
					billflag = true;
				} else if (strRes.contains("An error occured while retrieving the PDF Bill. Please Contact your System Administrator for assistance.")) {
					
					billerr = "Could not get the bill. Please try again later.";
					billflag1 = true;
				} else if(strRes.contains("SEDC_CS_PDF_Helper_Service is down. Please start the service to view pdf bills.")) {
					flag2 = true;
				} else {
					byte[] imageAsBytes = Base64.decode(strRes.replaceAll("\n", "").replaceAll("\r", ""));
					try {
						// The file goes in the external storage root. Its name is the member key,
						// the billing date with slashes turned into dashes so it stays a single
						// path segment, and the app name. For example, mbrsep 123 with date a/b
						// gives 123_a-b_ plus the app name plus .pdf.
						String strFilePath = Environment
								.getExternalStorageDirectory()
								+ "/"
								+ mbrsep
								+ "_"
								+ billingDate.replace("/", "-")
								+ "_"
								+ getString(R.string.app_name)
								+ ".pdf";

						// Any exception from here on, whether writing the file or starting the
						// viewer, lands in the catch below and is reported as missing external
						// storage.
						FileOutputStream fOut = new FileOutputStream(strFilePath);
						fOut.write(imageAsBytes);
						fOut.close();
						File file = new File(strFilePath);

						if (file.exists()) {
							Uri path = Uri.fromFile(file);
							intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(path, "application/pdf");
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							PackageManager pm = getPackageManager();
							
							// pdfReader records whether any activity can view the file. If one
							// can, the installed packages are scanned for one fixed viewer
							// package. When it is found, the intent is pinned to that package and
							// started from here; otherwise noAdobe makes onPostExecute ask the
							// user.
							if (pm.queryIntentActivities(intent,
									PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
								pdfReader = true;
							} else {
								pdfReader = false;
							}
							if (pdfReader) {
								List<ApplicationInfo> packages = pm
										.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
								boolean flag = false;
								for (ApplicationInfo packageInfo : packages) {
									if (packageInfo.packageName
											.equals("com.adobe.reader")) {
										intent.setPackage("com.adobe.reader");
										flag = true;
										break;
									}
								}
								if (flag) {
									startActivity(intent);
								}
								if (!flag) {
									 noAdobe = true;
								}
							}
						} else
							billflag = true;

					} catch (Exception e) {
						 sdcard = true;
					}
				}
			}
			}
			// Clears the request flags whatever happened, so the next run starts with none set.
			// errHandling and check are not cleared here, and alertmessage resets errHandling.
			pay = acc = payhis = usage = outage = alt = exit = loc = info = getbill = false;
			return 0;

		}

		void noAdobeMsg() {
			// The button labelled OK opens the app store page for the preferred viewer. Cancel
			// opens the saved PDF with the intent built in doInBackground, letting the system
			// choose the viewer.
			AlertDialog.Builder alert = new AlertDialog.Builder(
					ViewMyBill_xlarge.this);
			alert.setCancelable(false);
			alert.setMessage("We suggest to view the PDF bill using Adobe Reader. Click OK to download Adobe Reader or click Cancel to view the PDF bill with existing PDF Viewer.");
			alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
					startActivity(i);
				}
			});
			alert.setNeutralButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

							startActivity(intent);

						}
					});
			alert.show();
		}

		private void alertmessage() {

			// setMessage replaces any earlier text, so when several flags are set the last
			// matching branch wins. errMessage is shown only if no later flag applies. errHandling
			// is cleared here so the next run starts without it.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					ViewMyBill_xlarge.this);
			alertbox.setCancelable(false);
			if (errHandling) {
				alertbox.setMessage(errMessage);
				errHandling = false;
			}
			if (flag)
				alertbox.setMessage("No records exist for the account.");
			else if (billflag) {
				alertbox.setMessage("PDF Bill is not available for the selected record.");
			} else if(billflag1) {
				alertbox.setMessage(billerr);
			} else if(flag2){
				alertbox.setMessage("Unable to get the PDF bill. Please try later.");
			}
			 else if(sdcard){
				alertbox.setMessage("External Storage not detected");
			}
			alertbox.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			alertbox.show();

		}
		private void alertmessagepdf() {

			// The message is set only when no PDF viewer was found. OK opens the app store page
			// and Cancel only closes the dialog.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					ViewMyBill_xlarge.this);
			alertbox.setCancelable(false);
			if (!pdfReader) {
				alertbox.setMessage("Could not open PDF.\nNo PDF Viewer detected in the device. Click OK to download the Adobe Reader from Android Market.");
			}
			alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
					startActivity(i);
				}
			});
			
			alertbox.setNeutralButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			alertbox.show();

		}
		
		private void alertMessage2() {
			
			// With version set, OK opens an app store search for Data.Account.pkgName. With
			// downloadSoftware set, it opens the viewer's store page. With neither, the dialog has
			// no message and OK does nothing.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					ViewMyBill_xlarge.this);
			alertbox.setCancelable(false);
			if (version)
				alertbox.setMessage("The version is not compatible. Please click OK to get the latest version.");
			else if (downloadSoftware)
				alertbox.setMessage("PDF viewer is required to download PDF. Please click OK to download.");
			
			alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					if (version) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse("https://market.android.com/search?id="
										+ Data.Account.pkgName));
						startActivity(i);
					}else if(downloadSoftware){
						
							Intent i = new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://market.android.com/details?id=com.adobe.reader&feature=search_result"));
							startActivity(i);
						}
				}
			});
			alertbox.setNeutralButton("CANCEL",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			alertbox.show();
		}
		@Override
		protected void onPostExecute(Integer result) {
			// A network failure reported by the client replaces every other dialog. Otherwise
			// version and errHandling each open their own dialog, and the else-if chain adds at
			// most one more, so one run can show up to three. When no flag is set and no viewer
			// was found, the viewer dialog appears.
			if (dialog != null) {
				dialog.dismiss();
			}
			
			if(client != null && client.getNetworkStatus()){
				AlertBoxes alerts = new AlertBoxes();
				alerts.ntwrkFlrAlert(ViewMyBill_xlarge.this);
			}
			else{
				if(version)
					alertMessage2();
				if(errHandling)
					alertmessage();
				if (flag) {
					alertmessage();
				}else if (flag2) {
					alertmessage();
				} else if (billflag) {
					alertmessage();
				} else if (billflag1) {
					alertmessage();
				} else if (sdcard) {
					alertmessage();
				} else if (downloadSoftware) {
					alertMessage2();
				} else if (!pdfReader){
					alertmessagepdf();
				} else if (noAdobe) {
					noAdobeMsg();
				} 
				
			}

		}

	}

	
	/**
	 * Left empty, so the back key does nothing on this screen. The user leaves through home,
	 * signout or the menu entries.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	


	/**
	 * TimerTask that starts the frame animation set as the background of R.id.image. It runs on
	 * the timer's thread, and the background must be an AnimationDrawable or the cast throws.
	 */
	class MyAnimationRoutine extends TimerTask {

		public void run() {
			ImageView img = (ImageView) findViewById(R.id.image);
			AnimationDrawable frameAnimation = (AnimationDrawable) img
					.getBackground();
			frameAnimation.start();

		}

	}

	

	/**
	 * Counterpart TimerTask that stops the same animation, with the same cast requirement.
	 */
	class MyAnimationRoutine2 extends TimerTask {

		public void run() {
			ImageView img = (ImageView) findViewById(R.id.image);
			AnimationDrawable frameAnimation = (AnimationDrawable) img
					.getBackground();
			frameAnimation.stop();
			
			

		}

	}
	
	
	@Override
	public void onStop() {
		
		// Drops the reference to the progress dialog, so a task that finishes after the stop skips
		// dismiss through its null check.
		super.onStop();
		dialog=null;
	}
	
	/**
	 * Gallery adapter of 70 by 70 pixel images stretched with FIT_XY. The image set depends on the
	 * selected account's row in Data.Account.accountname, picked by pos.
	 */
	public class AddImgAdp extends BaseAdapter {
		int GalItemBg;
		private Context cont;

		public AddImgAdp(Context c) {
			cont = c;
			// Reads the first attribute of the GalleryTheme styleable as a resource id, 0 when
			// absent, and then recycles the TypedArray as the platform requires.
			TypedArray typArray = obtainStyledAttributes(R.styleable.GalleryTheme);
			GalItemBg = typArray.getResourceId(0, 0);
			
			typArray.recycle();
		}
		@Override
		public int getCount() {

			
			// The branch order must match getView. Both conditions give 4 images, INACTIVE alone
			// gives 5, the zero string alone gives 6, and neither gives 7.
			if ((Data.Account.accountname[pos][2].contains("INACTIVE"))&&(Data.Account.accountname[pos][10].contains("0000000000000000000000"))) {
				return Imgiduo.length;
			}
			else if (Data.Account.accountname[pos][2].contains("INACTIVE")) {
				return Imgido.length;
			}else if (Data.Account.accountname[pos][10].contains("0000000000000000000000")) {
				return Imgidu.length;
			} 
			else  
				return Imgid.length;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Creates a new ImageView on every call without reusing convertView, then fills it
			// from the array that matches getCount's branch.
			ImageView imgView = new ImageView(cont);
			if ((Data.Account.accountname[pos][2].contains("INACTIVE"))&&(Data.Account.accountname[pos][10].contains("0000000000000000000000"))) {
				imgView.setImageResource(Imgiduo[position]);
				imgView.setLayoutParams(new Gallery.LayoutParams(70, 70));
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else if (Data.Account.accountname[pos][2].contains("INACTIVE")) {
				imgView.setImageResource(Imgido[position]);
				imgView.setLayoutParams(new Gallery.LayoutParams(70, 70));
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			}else if (Data.Account.accountname[pos][10].contains("0000000000000000000000")) {
				imgView.setImageResource(Imgidu[position]);
				imgView.setLayoutParams(new Gallery.LayoutParams(70, 70));
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else {
				imgView.setImageResource(Imgid[position]);
				imgView.setLayoutParams(new Gallery.LayoutParams(70, 70));
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			return imgView;
		}
	}

}
