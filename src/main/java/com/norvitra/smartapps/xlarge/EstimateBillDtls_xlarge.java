/*
 * Shows one account's estimated bill on a large-screen layout and carries a side menu of account
 * options around it. onCreate reads the intent extras, fills the detail fields by pulling named
 * nodes out of the estimateBill string, and derives the current-period amount as net minus
 * arrears. The width/height test and onConfigurationChanged pick the landscape or portrait layout;
 * landscape keeps the menu open, and portrait folds it behind the options button, which toggles
 * the shared show flag. checkOptions hides each option whose settings in the static Data.Account
 * state disable it. Navigation goes through NavigationListener and OnProgrsBakgrndProcess, both
 * handed the intntValues map.
 */
package com.norvitra.smartapps.xlarge;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.MenuBgrdColor;
import com.norvitra.smartapps.util.NavigationListener;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.HashMap;

public class EstimateBillDtls_xlarge extends CountTimer {
	/**
	 * Values copied from the intent extras in onCreate; each stays null when the activity starts
	 * without extras.
	 */
	String accL, accno, mbrsep, accountInfo, hrdwrId, estimateBillDtls,
			srvcAddrs, acctPrflData;
	/**
	 * Row index into Data.Account.accountname, used by checkOptions to read this account's type
	 * (column 19), status (column 2) and column 13.
	 */
	int pos;
	/**
	 * Menu buttons, bound in onCreate and bound again by both orientation layout methods, because
	 * those methods run before onCreate reaches its own lookups.
	 */
	Button optionsbutton, accbutton, billbutton, paybutton,
			payhisbutton, usagebutton, outagebutton,
			alertsbutton, estimatAgain;
	Button returnBtn;
	RelativeLayout meterRead,estimateBill;
	/**
	 * Display size in pixels at creation time; only the comparison width > height is used, to pick
	 * the initial layout.
	 */
	int width, height;
	String mtrReadData;

	DecimalFormat formatter;
	AlertBoxes alBoxes;
	float scale;
	RelativeLayout.LayoutParams parms2;
	RelativeLayout accountProfile;
	RelativeLayout eNotifications;
	RelativeLayout autoPay;
	RelativeLayout levelizedbilling;
	RelativeLayout oneTimePay;

	RelativeLayout accountLedger;
	RelativeLayout arrangements;
	RelativeLayout paymentArrangements;
	/**
	 * Default shared preferences; "prefLocations" decides whether a stored location is copied into
	 * Data.Account.
	 */
	SharedPreferences app_Preferences;
	public String setLocations;
	public String setProfile;
	/**
	 * True in portrait; visibleOptionTextImage reads it to decide whether the third image set is
	 * shown.
	 */
	boolean potrait;
	/**
	 * Options-button toggle state: true means the next tap opens the menu, false means it closes
	 * it. Portrait setup resets it to true.
	 */
	boolean show;
	/**
	 * Values passed to NavigationListener and OnProgrsBakgrndProcess for the next screen;
	 * "position" holds the int pos, not the original string extra.
	 */
	HashMap<String, Object> intntValues;

	/**
	 * Scroll container behind the menu, shown in landscape and hidden or shown in portrait by the
	 * options toggle. It must be bound before either orientation layout method runs, since both
	 * change its visibility.
	 */
	ScrollView backbackground;
	/**
	 * Builds the screen in a set order: bind the content and background, read the extras, apply
	 * the orientation layout, attach navigation listeners, apply the option rules, then fill the
	 * bill fields and attach the two action buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come first, since every findViewById below looks inside this layout.
		setContentView(R.layout.estimate_billdetails);

		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Replaces the handler for the current thread, so an uncaught throwable here is logged
		// under "Alerts..." and then passed on to the default handler. A SecurityException
		// leaves the previous handler in place.
		try {
			final Thread.UncaughtExceptionHandler defaultHandler = Thread
					.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread thread,
								Throwable e) {
							Log.e("Alerts...", "Errror", e);
							if (defaultHandler != null) {
								defaultHandler.uncaughtException(thread, e);
							}
						}
					});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		// Resets the shared static flag on each creation of this screen; other code that reads
		// Data.Account.fromAcctList sees false from here on.
		Data.Account.fromAcctList = false;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			// The "position" extra must be present and hold a decimal integer, because
			// Integer.parseInt throws on null or on text that is not a number.
			pos = Integer.parseInt(extras.getString("position"));
			accountInfo = extras.getString("AccountInfo");
			mtrReadData = extras.getString("metrDtsData");
			estimateBillDtls = extras.getString("estimateBill");
			srvcAddrs = extras.getString("srvcAddrs");
			acctPrflData = extras.getString("actPrflData");
		}

		// Shared number formatter, used only for the derived estimated-bill amount; the other
		// amounts are shown as they arrive.
		formatter = UtilMethods.getFormatter();

		// Built before any view exists so that the navigation listener and both action buttons
		// share one set of values.
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("AccountInfo", accountInfo);
		
		// The background's alpha is set to 230 out of 255, so roughly ninety percent opaque.
		backbackground = (ScrollView)findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		backbackground.getBackground()
				.setAlpha(230);

		TextView labelname = (TextView) findViewById(R.id.accountname);
		labelname.setText("Estimated Bill Description");

		 // Screen density multiplier used to turn dp values into pixels; for example, on a density
		 // of 1.5 the 222 below becomes 333 pixels. It is also read later by both orientation
		 // methods.
		 scale = getResources().getDisplayMetrics().density;
		// With the archosRes flag set, the title label gets a fixed left margin of 222 dp.
		if (Data.Account.archosRes) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelname
					.getLayoutParams();
			params.leftMargin = (int) (222 * scale);
			labelname.setLayoutParams(params);
		}

		TextView acct = (TextView) findViewById(R.id.accountno);

		acct.setText(mbrsep);

		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = app_Preferences.getString("prefLocations", null);
		setProfile = app_Preferences.getString("ProfileName", null);
		// A stored location is copied into Data.Account.locationDetails and callGetLocation keeps
		// its current value. With no stored location, callGetLocation is forced to true.
		if (setLocations != null) { 
			Data.Account.locationDetails = setLocations;
			if (Data.Account.callGetLocation) {
				Data.Account.callGetLocation = true;
			} else {
				Data.Account.callGetLocation = false;
			}
		} else {
			Data.Account.callGetLocation = true;
		}

		// Reads the device's ANDROID_ID secure setting into hrdwrId.
		hrdwrId = Settings.System.getString(getContentResolver(),
				Settings.System.ANDROID_ID);

		// Display.getWidth and getHeight give the current size in pixels, so the comparison below
		// reflects the orientation the screen opens in.
		Display d = getWindowManager().getDefaultDisplay();

		width = d.getWidth();
		height = d.getHeight();
		// Wider than tall counts as landscape. A square display (width equal to height) falls into
		// the portrait branch.
		if (width > height) {
			potrait = false;
			changeOrientationLayoutLandscape();
		} else {
			potrait = true;
			changeOrientationLayoutPortrait();
		}

		// All menu views are looked up here and share one NavigationListener, which receives the
		// map, including hrdwrId, at construction. An exception thrown in this block is caught and
		// ignored, so any listener after the failing line stays unattached.
		try{
		optionsbutton = (Button) findViewById(R.id.options);
		accbutton = (Button) findViewById(R.id.accbutton);
		billbutton = (Button) findViewById(R.id.billbutton);
		paybutton = (Button) findViewById(R.id.paybutton);
		payhisbutton = (Button) findViewById(R.id.payhisbutton);
		usagebutton = (Button) findViewById(R.id.usagebutton);
		outagebutton = (Button) findViewById(R.id.outagebutton);
		alertsbutton = (Button) findViewById(R.id.alertsbutton);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
		Button home = (Button) findViewById(R.id.home);
		Button signout = (Button) findViewById(R.id.signout);
		meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
		estimateBill = (RelativeLayout) findViewById(R.id.estimatBill);
		// Marks the estimate-bill option, the current screen, with the button drawable.
		estimateBill.setBackgroundResource(R.drawable.button);
		
		String deviceId = Settings.System.getString(getContentResolver(),
				Settings.System.ANDROID_ID);

		// Added after the other keys so the map holds the device id before the listener is built
		// with it.
		intntValues.put("hrdwrId", deviceId);
		NavigationListener NavBarListener = new NavigationListener(this,
				intntValues);

		accbutton.setOnClickListener(NavBarListener);
		billbutton.setOnClickListener(NavBarListener);
		paybutton.setOnClickListener(NavBarListener);
		payhisbutton.setOnClickListener(NavBarListener);
		usagebutton.setOnClickListener(NavBarListener);
		outagebutton.setOnClickListener(NavBarListener);
		alertsbutton.setOnClickListener(NavBarListener);
		
		meterRead.setOnClickListener(NavBarListener);
		accountProfile.setOnClickListener(NavBarListener);
		eNotifications.setOnClickListener(NavBarListener);
		autoPay.setOnClickListener(NavBarListener);
		levelizedbilling.setOnClickListener(NavBarListener);
		oneTimePay.setOnClickListener(NavBarListener);
		accountLedger.setOnClickListener(NavBarListener);
		arrangements.setOnClickListener(NavBarListener);
		paymentArrangements.setOnClickListener(NavBarListener);
		home.setOnClickListener(NavBarListener);
		signout.setOnClickListener(NavBarListener);

		}catch(Exception e){
			
		}

		// In landscape the menu is always open, so the options button is disabled. In portrait it
		// is enabled, the option labels and images are cleared, and show is set to true so the
		// first tap opens the menu.
		if (width > height) {
			estimateBill.setBackgroundResource(R.drawable.button);
			backbackground.setVisibility(View.VISIBLE);
			optionsbutton.setEnabled(false);

		} else {
			optionsbutton.setEnabled(true);
			clearOptionTextImage();
			show = true;
		}

		// Portrait hides the seven main buttons and meter reading. On a square display neither
		// branch above shows the menu, so it stays as the portrait layout left it.
		if (width < height) {
			estimateBill.setBackgroundResource(R.drawable.button);
			accbutton.setVisibility(View.GONE);
			billbutton.setVisibility(View.GONE);
			paybutton.setVisibility(View.GONE);
			payhisbutton.setVisibility(View.GONE);
			usagebutton.setVisibility(View.GONE);
			outagebutton.setVisibility(View.GONE);
			alertsbutton.setVisibility(View.GONE);
			meterRead.setVisibility(View.GONE);
		} else {
			estimateBill.setBackgroundResource(R.drawable.button);
		}

		// Applied after the orientation layout, so options disabled by settings end up hidden no
		// matter which views the layout made visible.
		try {
			checkOptions();
		} catch (Exception e) {
			
		}

		// Toggles the menu in portrait; in landscape the button is disabled, so no taps arrive
		// here.
		optionsbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Opening makes every menu view visible and then calls checkOptions. That order
				// matters: calling checkOptions first would let the visibility calls bring back
				// options that settings disable.
				if (show) {

					accbutton.setVisibility(View.VISIBLE);
					billbutton.setVisibility(View.VISIBLE);
					paybutton.setVisibility(View.VISIBLE);
					payhisbutton.setVisibility(View.VISIBLE);
					usagebutton.setVisibility(View.VISIBLE);
					outagebutton.setVisibility(View.VISIBLE);
					alertsbutton.setVisibility(View.VISIBLE);
					backbackground.setVisibility(View.VISIBLE);
					meterRead.setVisibility(View.VISIBLE);
					visibleOptionTextImage();
					checkOptions();

					show = false;

				} else {

					// Closing hides the main buttons and meter reading, all three label and image
					// sets, and the background, then arms the next tap to open.
					optionsGone();
					clearOptionTextImage();
					backbackground.setVisibility(View.GONE);
					show = true;
				}

			}
		});

		try {

			
			TextView acctNo = (TextView) findViewById(R.id.estmtdActVal);
			TextView meter = (TextView) findViewById(R.id.meterVal);
			TextView rdngDate = (TextView) findViewById(R.id.rdngDateVal);
			TextView SrvAddrs = (TextView) findViewById(R.id.srvcAddrsVal);
			TextView noOfDays = (TextView) findViewById(R.id.noOfDaysVal);
			TextView crntRdng = (TextView) findViewById(R.id.crntRdngVal);
			TextView prvsRdng = (TextView) findViewById(R.id.prvsRdngVal);
			TextView multiplier = (TextView) findViewById(R.id.multiplierVal);
			TextView usge = (TextView) findViewById(R.id.usageVal);
			TextView estBilAmt = (TextView) findViewById(R.id.estBilAmtVal);
			TextView priorBal = (TextView) findViewById(R.id.priorBalVal);
			TextView totalAmtDue = (TextView) findViewById(R.id.totalAmtVal);

			estimatAgain = (Button) findViewById(R.id.estimateAgn);
			returnBtn = (Button) findViewById(R.id.returnBtn);

			UtilMethods utils = new UtilMethods();

			acctNo.setText(mbrsep);
			// Each field is the node value found in estimateBillDtls under the given name, via
			// UtilMethods.getTheNodeValue.
			meter.setText(utils.getTheNodeValue(estimateBillDtls, "meter"));
			rdngDate.setText(utils.getTheNodeValue(estimateBillDtls, "readDate"));
			noOfDays.setText(utils.getTheNodeValue(estimateBillDtls, "numberDaysofsvc"));
			crntRdng.setText(utils.getTheNodeValue(estimateBillDtls, "meterRead"));
			prvsRdng.setText(utils.getTheNodeValue(estimateBillDtls, "prevmeterRead"));
			multiplier.setText(utils.getTheNodeValue(estimateBillDtls, "mult"));
			// The kWh, arrears and net values are trimmed; arrears and net are shown with a "$"
			// prefix exactly as received, with no reformatting.
			usge.setText(utils.getTheNodeValue(estimateBillDtls, "kwh").toString().trim());
			priorBal.setText("$"+utils.getTheNodeValue(estimateBillDtls, "arrears").toString().trim());
			totalAmtDue.setText("$"+utils.getTheNodeValue(estimateBillDtls, "net").toString().trim());
			
			/////*Estimated Bill for the current month = Net - Arrears *//////
			try{
				// Any "-" in net or arrears is moved to the front, so a trailing-minus value such
				// as "80.00-" becomes "-80.00", which Double.parseDouble accepts. Commas are
				// stripped before parsing, so "1,234.50" parses as 1234.5.
				String net =  utils.getTheNodeValue(estimateBillDtls, "net").toString().trim();
				String arears =  utils.getTheNodeValue(estimateBillDtls, "arrears").toString().trim();
				
				if(net.contains("-")){
					net = net.replace("-", "");
					net = "-"+net;
				}
				if(arears.contains("-")){
					arears = arears.replace("-", "");
					arears = "-"+arears;
				}
				
				// Estimated bill = net − arrears. For example, net "50.00" and arrears "80.00-"
				// give 50 − (−80) = 130, shown as "$" plus the formatted 130. An empty or
				// non-numeric value makes parseDouble throw, which the catch below absorbs,
				// leaving the estimated-bill field unset.
				String estBil = String.valueOf(Double.parseDouble(net.replace(",", ""))-Double.parseDouble(arears.replace(",", "")));
					// A negative result is shown with a trailing minus. For example, net "50.00"
					// and arrears "80.00" give −30.0, so the sign is stripped and "$" plus the
					// formatted 30 plus "-" is shown.
					if(estBil.contains("-")){
						estBil=estBil.replace("-", "");
						estBilAmt.setText("$"+formatter.format(Double.parseDouble(estBil))+"-");
						
					}else{
						estBilAmt.setText("$"+ formatter.format(Double.parseDouble(estBil)));
					}
				
				
			}catch (Exception e) {
				// Only the estimated-bill calculation is skipped on failure; the service address
				// below is still set.
				e.printStackTrace();
			}
			// The service address comes straight from the "srvcAddrs" extra, not from the bill
			// data.
			SrvAddrs.setText(srvcAddrs);
		} catch (Exception e) {
		}
		// Both action buttons are bound inside the try above, so their listeners are attached only
		// after a successful lookup.
		estimatAgain.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The static OnProgrsBakgrndProcess.button selects the action the task carries
				// out, so it has to be set before the task is built and executed.
				OnProgrsBakgrndProcess.button = "estimatebill";
				new OnProgrsBakgrndProcess(EstimateBillDtls_xlarge.this, intntValues).execute();

			}
		});
		returnBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				OnProgrsBakgrndProcess.button = "AccountInfo";
				// Same pattern as above, with the "AccountInfo" action and a long argument of 0
				// passed to execute.
				new OnProgrsBakgrndProcess(EstimateBillDtls_xlarge.this, intntValues).execute(0l);

			}
		});

	}

	/**
	 * Called when the activity handles configuration changes itself instead of being recreated.
	 * Orientations other than landscape and portrait leave the layout as it is.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			potrait = false;

			changeOrientationLayoutLandscape();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			potrait = true;

			changeOrientationLayoutPortrait();

		}
	}

	/**
	 * Landscape layout: the menu stays open beside the account information, and the options button
	 * is disabled.
	 */
	private void changeOrientationLayoutLandscape() {

		// Views are looked up here because onCreate calls this method before its own lookups; on
		// later rotations the lookups return the same views.
		optionsbutton = (Button) findViewById(R.id.options);
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout
				.getLayoutParams();
		// The RIGHT_OF rule anchors the account information panel to the right edge of the menu
		// column.
		Params.leftMargin = 3;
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
		estimateBill = (RelativeLayout) findViewById(R.id.estimatBill);
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);

		// Relies on backbackground having been bound in onCreate before this method is first
		// called.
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
		// Makes the option labels and images visible, then lets checkOptions hide the disabled
		// ones again, in the same order the options toggle uses.
		checkOptions();
		if (Data.Account.archosRes) {

			setArchosUi();

		}

		// The menu is always open in landscape, so the toggle is turned off.
		optionsbutton.setEnabled(false);

		 TextView acctSttrs = (TextView) findViewById(R.id.srvcAddrs);
		 parms2 = (RelativeLayout.LayoutParams) acctSttrs
						.getLayoutParams();
				// Service-address label margin of 500 dp; for example, at a density of 2.0 that is
				// 1000 pixels. Portrait uses 400 dp.
				parms2.leftMargin = (int) (500 * scale);
				acctSttrs.setLayoutParams(parms2);

	}

	/**
	 * Portrait layout: the account information panel takes the full width, and the menu folds
	 * behind the options button.
	 */
	private void changeOrientationLayoutPortrait() {

		optionsbutton = (Button) findViewById(R.id.options);
		// Clears the labels and images before checkOptions; checkOptions only hides views, so any
		// visibility it sets here is final until the toggle opens the menu.
		clearOptionTextImage();
		checkOptions();
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout
				.getLayoutParams();
		Params.leftMargin = 3;
		// Passing 0 as the anchor removes the RIGHT_OF rule, so the panel no longer sits beside
		// the menu.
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
		estimateBill = (RelativeLayout) findViewById(R.id.estimatBill);
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);

		accbutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);
		alertsbutton.setVisibility(View.GONE);
		meterRead.setVisibility(View.GONE);
		
		// INVISIBLE keeps the background's space in the layout, whereas closing the menu with the
		// toggle uses GONE.
		backbackground.setVisibility(View.INVISIBLE);

		optionsbutton.setEnabled(true);
		 if (Data.Account.archosRes) {

				setArchosUi();

			}
		// The next tap on the options button opens the menu.
		show = true;
		
		 TextView acctSttrs = (TextView) findViewById(R.id.srvcAddrs);
		 parms2 = (RelativeLayout.LayoutParams) acctSttrs
						.getLayoutParams();
				// Portrait gives the service-address label a 400 dp margin instead of the 500 dp
				// used in landscape.
				parms2.leftMargin = (int) (400 * scale);
				acctSttrs.setLayoutParams(parms2);

	}

	/**
	 * Shows the two image sets and the text set for the seven main options. The third image set
	 * (ids ending in 3) is hidden only when the archosRes flag is set and the screen is in
	 * portrait.
	 */
	protected void visibleOptionTextImage() {

		ImageView imagea = (ImageView) findViewById(R.id.accbutton1);

		ImageView imageb = (ImageView) findViewById(R.id.billbutton1);

		ImageView imagec = (ImageView) findViewById(R.id.paybutton1);

		ImageView imagee = (ImageView) findViewById(R.id.payhisbutton1);

		ImageView imagef = (ImageView) findViewById(R.id.usagebutton1);

		ImageView imageg = (ImageView) findViewById(R.id.outagebutton1);

		ImageView imageh = (ImageView) findViewById(R.id.alertsbutton1);
		
		
		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);

		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);

		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);

		ImageView imageeee = (ImageView) findViewById(R.id.payhisbutton3);

		ImageView imagefff = (ImageView) findViewById(R.id.usagebutton3);

		ImageView imageggg = (ImageView) findViewById(R.id.outagebutton3);

		ImageView imagehhh = (ImageView) findViewById(R.id.alertsbutton3);

		TextView imageaa = (TextView) findViewById(R.id.accbutton2);

		TextView imagebb = (TextView) findViewById(R.id.billbutton2);

		TextView imagecc = (TextView) findViewById(R.id.paybutton2);

		TextView imageee = (TextView) findViewById(R.id.payhisbutton2);

		TextView imageff = (TextView) findViewById(R.id.usagebutton2);

		TextView imagegg = (TextView) findViewById(R.id.outagebutton2);

		TextView imagehh = (TextView) findViewById(R.id.alertsbutton2);

		imagea.setVisibility(View.VISIBLE);

		imageb.setVisibility(View.VISIBLE);

		imagec.setVisibility(View.VISIBLE);
		
		imagee.setVisibility(View.VISIBLE);

		imagef.setVisibility(View.VISIBLE);

		imageg.setVisibility(View.VISIBLE);

		imageh.setVisibility(View.VISIBLE);

		imageaa.setVisibility(View.VISIBLE);

		imagebb.setVisibility(View.VISIBLE);

		imagecc.setVisibility(View.VISIBLE);

		imageee.setVisibility(View.VISIBLE);

		imageff.setVisibility(View.VISIBLE);

		imagegg.setVisibility(View.VISIBLE);

		imagehh.setVisibility(View.VISIBLE);

		
		// This reads potrait as set by the most recent orientation method.
		if (Data.Account.archosRes && potrait) {
			imageaaa.setVisibility(View.GONE);
			imagebbb.setVisibility(View.GONE);
			imageccc.setVisibility(View.GONE);
			imageeee.setVisibility(View.GONE);
			imagefff.setVisibility(View.GONE);
			imageggg.setVisibility(View.GONE);
			imagehhh.setVisibility(View.GONE);
		} else {
			imageaaa.setVisibility(View.VISIBLE);
			imagebbb.setVisibility(View.VISIBLE);
			imageccc.setVisibility(View.VISIBLE);
			imageeee.setVisibility(View.VISIBLE);
			imagefff.setVisibility(View.VISIBLE);
			imageggg.setVisibility(View.VISIBLE);
			imagehhh.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Hides the image and text sets for all seven main options, plus the meter-reading row.
	 */
	private void clearOptionTextImage() {

		ImageView imagea = (ImageView) findViewById(R.id.accbutton1);

		ImageView imageb = (ImageView) findViewById(R.id.billbutton1);

		ImageView imagec = (ImageView) findViewById(R.id.paybutton1);

		ImageView imagee = (ImageView) findViewById(R.id.payhisbutton1);

		ImageView imagef = (ImageView) findViewById(R.id.usagebutton1);

		ImageView imageg = (ImageView) findViewById(R.id.outagebutton1);

		ImageView imageh = (ImageView) findViewById(R.id.alertsbutton1);
		
		
		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);

		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);

		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);

		ImageView imageeee = (ImageView) findViewById(R.id.payhisbutton3);

		ImageView imagefff = (ImageView) findViewById(R.id.usagebutton3);

		ImageView imageggg = (ImageView) findViewById(R.id.outagebutton3);

		ImageView imagehhh = (ImageView) findViewById(R.id.alertsbutton3);

		TextView imageaa = (TextView) findViewById(R.id.accbutton2);

		TextView imagebb = (TextView) findViewById(R.id.billbutton2);

		TextView imagecc = (TextView) findViewById(R.id.paybutton2);

		TextView imageee = (TextView) findViewById(R.id.payhisbutton2);

		TextView imageff = (TextView) findViewById(R.id.usagebutton2);

		TextView imagegg = (TextView) findViewById(R.id.outagebutton2);

		TextView imagehh = (TextView) findViewById(R.id.alertsbutton2);

		imagea.setVisibility(View.GONE);

		imageb.setVisibility(View.GONE);

		imagec.setVisibility(View.GONE);

		imagee.setVisibility(View.GONE);

		imagef.setVisibility(View.GONE);

		imageg.setVisibility(View.GONE);

		imageh.setVisibility(View.GONE);

		imageaa.setVisibility(View.GONE);

		imagebb.setVisibility(View.GONE);

		imagecc.setVisibility(View.GONE);

		imageee.setVisibility(View.GONE);

		imageff.setVisibility(View.GONE);

		imagegg.setVisibility(View.GONE);

		imagehh.setVisibility(View.GONE);

		imageaaa.setVisibility(View.GONE);

		imagebbb.setVisibility(View.GONE);

		imageccc.setVisibility(View.GONE);

		imageeee.setVisibility(View.GONE);

		imagefff.setVisibility(View.GONE);

		imageggg.setVisibility(View.GONE);

		imagehhh.setVisibility(View.GONE);

		// Looked up again rather than using the meterRead field, because onCreate calls this
		// before that field is bound.
		RelativeLayout rageruse=(RelativeLayout)findViewById(R.id.MeterReading);
		rageruse.setVisibility(View.GONE);

	}
	/**
	 * Resizes the menu for the archosRes layout: the menu column and each item become 200 dp wide,
	 * item labels are indented 60 dp at 16 sp, the options button uses 20 sp, and every arrow
	 * image is hidden.
	 */
	public void setArchosUi() {

		// This local scale shadows the field and is read fresh from the display metrics. For
		// example, at a density of 2.0, a width of 200 dp becomes 400 pixels and a 60 dp margin
		// becomes 120 pixels.
		float scale = getResources().getDisplayMetrics().density;
		RelativeLayout relLaoutOfMenuBar = (RelativeLayout) findViewById(R.id.menulayout);
		System.out.println("relLayoutOfMenuBar created..");
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) relLaoutOfMenuBar
				.getLayoutParams();
		params1.width = (int) (200 * scale);
		relLaoutOfMenuBar.setLayoutParams(params1);
		System.out.println("relLayoutOfMenuBar layout sett..");

		TextView accbutton2 = (TextView) findViewById(R.id.accbutton2);
		TextView billbutton2 = (TextView) findViewById(R.id.billbutton2);
		TextView paybutton2 = (TextView) findViewById(R.id.paybutton2);
		TextView payhisbutton2 = (TextView) findViewById(R.id.payhisbutton2);
		TextView usagebutton2 = (TextView) findViewById(R.id.usagebutton2);
		TextView outagebutton2 = (TextView) findViewById(R.id.outagebutton2);
		TextView alertsbutton2 = (TextView) findViewById(R.id.alertsbutton2);
		TextView view = (TextView) findViewById(R.id.meterText);
		TextView  view1 = (TextView) findViewById(R.id.estBilText);
		TextView  view2 = (TextView) findViewById(R.id.acctPrfllText);
		TextView  view3 = (TextView) findViewById(R.id.eNotificationsText);
		TextView  view4 = (TextView) findViewById(R.id.autoPayText);
		

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionsbutton
				.getLayoutParams();
		// Uses the optionsbutton field, so this method must run after that field is bound; both
		// orientation methods bind it before calling here.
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
		
		
		
		RelativeLayout.LayoutParams params18 = (RelativeLayout.LayoutParams) estimateBill
				.getLayoutParams();
		params18.width = (int) (200 * scale);
		estimateBill.setLayoutParams(params18);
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

		ImageView imageeee = (ImageView) findViewById(R.id.payhisbutton3);

		ImageView imagefff = (ImageView) findViewById(R.id.usagebutton3);

		ImageView imageggg = (ImageView) findViewById(R.id.outagebutton3);

		ImageView imagehhh = (ImageView) findViewById(R.id.alertsbutton3);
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

		// The arrows are hidden here, but visibleOptionTextImage can show the third image set
		// again in landscape.
		imageaaa.setVisibility(View.GONE);

		imagebbb.setVisibility(View.GONE);

		imageccc.setVisibility(View.GONE);

		imageeee.setVisibility(View.GONE);

		imagefff.setVisibility(View.GONE);

		imageggg.setVisibility(View.GONE);

		imagehhh.setVisibility(View.GONE);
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

	/**
	 * Hides each menu option that the Data.Account settings disable for the account at row pos. It
	 * only ever hides options, apart from meter reading and estimate bill, which it also makes
	 * visible. Everything runs in one try block, so an exception (for example, a non-numeric
	 * column or an out-of-range pos) skips every check after it, leaving those options as they
	 * were.
	 */
	protected void checkOptions() {
		try {

			// GETVISIBLE set means the option gets hidden
			boolean GETVISIBLE = false;
			// Outage is hidden when: settings column 3 contains a "0" anywhere ("10" also
			// matches); the account type in column 19 is 0 and electric outage is not enabled; the
			// type is 1 or 2 and the other outage switch is not enabled; or the status in column 2
			// contains INACTIVE, NEW APPLICANT or PREVIOUS ACCOUNT.
			if (Data.Account.AppSettings[0][3].contains("0"))
				GETVISIBLE = true;
			else if (Integer.parseInt(Data.Account.accountname[pos][19]) == 0
					&& Data.Account.appSettings.getEleOutageEnable() != 1) {
				GETVISIBLE = true;
			} else if ((Integer.parseInt(Data.Account.accountname[pos][19]) == 2
					|| Integer.parseInt(Data.Account.accountname[pos][19]) == 1)
					&& Data.Account.appSettings.getGWOutageEnable() != 1) {
				GETVISIBLE = true;
			} else if (Data.Account.accountname[pos][2].contains("INACTIVE")
					|| Data.Account.accountname[pos][2].contains("NEW APPLICANT")
					|| Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT"))
				GETVISIBLE = true;

			// Hides the button together with its two images and its label, so the menu leaves no
			// empty row.
			if (GETVISIBLE) {

				outagebutton.setVisibility(View.GONE);
				ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
				ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
				TextView imageff = (TextView) findViewById(R.id.outagebutton2);

				imagef.setVisibility(View.GONE);
				imagefff.setVisibility(View.GONE);
				imageff.setVisibility(View.GONE);
			}

			// Reset so the outage result does not carry over into the usage check.
			GETVISIBLE = false;

			// Usage is hidden when settings column 4 contains a "0", when usage graphs are off for
			// a type-0 account, or when a type-1 or type-2 account does not have the usage switch
			// enabled. Other type values keep it visible.
			if (Data.Account.AppSettings[0][4].contains("0"))
				GETVISIBLE = true;
			else if (Data.Account.UsageGraphsEnabled == 0
					&& Integer.parseInt(Data.Account.accountname[pos][19]) == 0) {
				GETVISIBLE = true;
			} else if (Integer.parseInt(Data.Account.accountname[pos][19]) == 2
					|| Integer.parseInt(Data.Account.accountname[pos][19]) == 1) {
				// An empty branch means the option stays visible; only the else hides it.
				if (Data.Account.appSettings.getGWUsageEnable() == 1) {

				} else {
					GETVISIBLE = true;
				}

			}

			if (GETVISIBLE) {

				usagebutton.setVisibility(View.GONE);
				ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
				TextView imageee = (TextView) findViewById(R.id.usagebutton2);
				ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);

				imagee.setVisibility(View.GONE);
				imageee.setVisibility(View.GONE);
				imageeee.setVisibility(View.GONE);

			}

			// Alerts are hidden when settings column 6 parses to 0 or alerts are off. Otherwise
			// the status must equal INACTIVE or PREVIOUS ACCOUNT exactly, after trimming and
			// upper-casing, to hide them. Unlike the outage check, NEW APPLICANT does not hide
			// alerts.
			if (Integer.parseInt(Data.Account.AppSettings[0][6]) == 0 || Data.Account.AlertsEnabled == 0) {

				alertsbutton.setVisibility(View.GONE);

				ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);

				TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);

				ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);

				imageg.setVisibility(View.GONE);

				imagegg.setVisibility(View.GONE);

				imageggg.setVisibility(View.GONE);
			} else {

				 // The AlertsEnabled test here can never be true, because the outer condition
				 // already covers AlertsEnabled == 0.
				 if (Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE") || 
						 Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT")||
						 Data.Account.AlertsEnabled == 0) {

					alertsbutton.setVisibility(View.GONE);

					ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);

					TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);

					ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);

					imageg.setVisibility(View.GONE);

					imagegg.setVisibility(View.GONE);

					imageggg.setVisibility(View.GONE);

				}

			}

			
			// Pay is hidden only when both the card and the electronic-check flags are 0; either
			// one alone keeps it visible.
			if (Data.Account.PaymentCCEnabled == 0 && Data.Account.PaymentECEnabled == 0) {

				paybutton.setVisibility(View.GONE);

				ImageView imagec = (ImageView) findViewById(R.id.paybutton1);

				TextView imagecc = (TextView) findViewById(R.id.paybutton2);

				ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);

				imagec.setVisibility(View.GONE);

				imagecc.setVisibility(View.GONE);

				imageccc.setVisibility(View.GONE);

			}

			if (Data.Account.PaymentHistoryEnabled == 0) {

				payhisbutton.setVisibility(View.GONE);

				ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);

				TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);

				ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);

				imaged.setVisibility(View.GONE);

				imagedd.setVisibility(View.GONE);

				imageddd.setVisibility(View.GONE);

			}

				// Billing history is hidden when its flag is 0.
				if (Data.Account.billingHistory == 0) {
				billbutton.setVisibility(View.GONE);

				ImageView imageb = (ImageView) findViewById(R.id.billbutton1);

				TextView imagebb = (TextView) findViewById(R.id.billbutton2);

				ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);

				imageb.setVisibility(View.GONE);

				imagebb.setVisibility(View.GONE);

				imagebbb.setVisibility(View.GONE);

			}
			
			// Levelized billing stays visible if either the level or the budget billing parameter
			// is non-zero.
			if(Data.Account.levelBlngParm == 0 && Data.Account.budgetBlngParm == 0){
				levelizedbilling.setVisibility(View.GONE);
			}
			if(Data.Account.AccountProfileEnabled == 0){
				accountProfile.setVisibility(View.GONE);
			}
			// Meter reading and the estimate bill option both need three things: INT_COOPPARM_19
			// non-zero, column 13 starting with 'a' in either case after trimming, and their own
			// enabled flag. An empty column 13 does not qualify.
			if(Data.Account.INT_COOPPARM_19 !=0 && Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a") && Data.Account.MeterReadingEnabled != 0){
				meterRead.setVisibility(View.VISIBLE);
			}else{
				meterRead.setVisibility(View.GONE);
			}
			if(Data.Account.INT_COOPPARM_19 !=0 && Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a") && Data.Account.EstimateBillEnabled != 0){
				estimateBill.setVisibility(View.VISIBLE);
			}else{
				estimateBill.setVisibility(View.GONE);
			}
			// E-notifications stay visible only if the flag is 1 and every grouped test passes.
			// For example, with flag 1, SECONDPARM_105 "E", SECONDPARM_108 "N", EBillParm 0 and
			// EDelinquentParm 1, the last group fails (108 is not "E" and EBillParm is 0), so the
			// option is hidden.
			if (Data.Account.ENotificationFlag == 1 && 
					 (Data.Account.SECONDPARM_105.trim().equals("E") || Data.Account.SECONDPARM_108.trim().equals("E")) &&
					 (Data.Account.EBillParm == 1 || Data.Account.EDelinquentParm == 1) && 
					 (Data.Account.SECONDPARM_105.trim().equals("E") || Data.Account.EDelinquentParm == 1) &&
					 (Data.Account.SECONDPARM_108.trim().equals("E") || Data.Account.EBillParm == 1)
					 ){
			}else{
				eNotifications.setVisibility(View.GONE);
			}
			// Auto-pay needs its flag to be non-zero and at least one of its card or
			// electronic-check flags to be enabled.
			if (Data.Account.AutoPayFlag == 0 || (Data.Account.AutoPayCCEnabled == 0 && Data.Account.AutoPayECEnabled == 0)) {
				autoPay.setVisibility(View.GONE);
			}
			
			// One-time pay is hidden when both payment methods are off; even with a method on, it
			// is hidden when the flag from appSettings is 0.
			if (Data.Account.OneTimePayCCEnabled == 0 && Data.Account.OneTimePayECEnabled  == 0) {				
				oneTimePay.setVisibility(View.GONE);
			} else if (Data.Account.appSettings.getOneTimePayFlag() == 0) {			
				oneTimePay.setVisibility(View.GONE);
			}
			if (Data.Account.AccountLedgerEnabled == 0){
				accountLedger.setVisibility(View.GONE);
			}
			
			// Arrangements are shown only when both COOPPARM_14 and the view-arrangements setting
			// equal 1.
			if (Data.Account.appSettings.getInt_COOPPARM_14()==1 && Data.Account.appSettings.getViewArrngmnts() == 1) {
			}else{
				arrangements.setVisibility(View.GONE);
			}
			

			// Payment arrangements need four things together: COOPPARM_14 equal to 1, the
			// payment-arrangements setting equal to 1, Param619 equal to 1, and getCheckLicense
			// returning true.
			if (Data.Account.appSettings.getInt_COOPPARM_14() == 1 && Data.Account.appSettings.getPaymntArrngmnts() == 1  ) {
				if(Data.Account.appSettings.getParam619() == 1 && Data.Account.appSettings.getCheckLicense()){
				}else{
					paymentArrangements.setVisibility(View.GONE);
				}
				
			}else{
				paymentArrangements.setVisibility(View.GONE);
			}
			

		} catch (Exception e) {

		}

	}

	/**
	 * Hides the seven main buttons and meter reading only; estimate bill, account profile and the
	 * other option rows keep their current visibility.
	 */
	protected void optionsGone() {
		alertsbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		accbutton.setVisibility(View.GONE);
		meterRead.setVisibility(View.GONE);

	}
	/**
	 * The back key does nothing on this screen; the user leaves through the return button or the
	 * navigation options.
	 */
	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Below version 3.0, the menu resource is inflated and MenuBgrdColor restyles the menu
		// background; later versions use the large menu resource instead.
		if (Data.Account.osVersion < 3.0) {
			inflater.inflate(R.menu.menu, menu);
			MenuBgrdColor mnBgr = new MenuBgrdColor();

			mnBgr.setMenuBackground(this);
		} else {
			inflater.inflate(R.menu.menu_large, menu);
		}
		return true;

	}	

	/**
	 * Hides the items at positions 0 through 8 each time the menu is about to show. The inflated
	 * menu must therefore have at least nine items, because getItem throws for a missing index.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {

		menu.getItem(6).setVisible(false);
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

}
