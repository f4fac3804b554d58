/*
 * Shows the receipt after a credit card or e-check payment and serves as a hub to the other
 * account screens on large displays. onCreate reads the payment result from the intent extras and
 * parses the card or e-check XML into accListDetails, payDetails and accHolder. It fills the
 * receipt fields, lays out the side menu for the current orientation and wires its buttons. The
 * account, bill, history, usage, outage, alerts and home buttons each set one destination flag and
 * run taskDoSomething, which re-authenticates in the background, rebuilds Data.Account.accountname
 * from the reply, then opens the chosen screen or hands off to OnProgrsBakgrndProcess.
 * checkOptions hides entries based on the shared Data.Account settings and the account row at pos,
 * and both orientation methods rerun it whenever the layout switches.
 */
package com.norvitra.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.Splash;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.services.ReloadAccInfoService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.MenuBgrdColor;
import com.norvitra.smartapps.util.NavigationListener;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PaymentReceipt_xlarge extends CountTimer {

	Intent i;
	SoapObject Request;
	/**
	 * pos is the row of Data.Account.accountname for the selected account; checkOptions reads it
	 * and it is passed on to later screens. buttonlength is overwritten by each XML section
	 * parsed, so it ends as the count from the last one read.
	 */
	int pos, buttonlength;
	public String setLocations;
	/**
	 * CCpay and ECpay carry the payment reply XML from the intent. onCreate tests CCpay first, so
	 * if both are present the credit card branch wins. apprno may pack several values separated by
	 * '~'.
	 */
	String status, ECpay, CCpay, message, apprno, accno = null, viewL = null,
			accL = null, mbrsep = null, ECheckProfile, CCProfile;
	Button paybutton, billbutton,
			payhisbutton, usagebutton, alertsbutton, accbutton, outagebutton,
			optionsbutton;

	RelativeLayout meterRead, estimatBill, accountProfile, eNotifications,
			autoPay, levelizedbilling, accountLedger, arrangements,
			oneTimePay, paymentArrangements;
	private ImageView imgView;
	/**
	 * show is true while the menu buttons are hidden, so the next options click reveals them.
	 */
	boolean check = false, show = false;
	/**
	 * accHolder holds the payer fields in holderTags order for the branch taken: Number and Name
	 * for cards, or FirstName, LastName, CompanyName and BankAcctNum for e-checks.
	 */
	String[] listAll = null, accHolder = null;
	ListView myListView;
	ProgressDialog dialog;
	String account = null, amount = null;
	/**
	 * One flag per destination. A click sets one and starts taskDoSomething. onPreExecute and
	 * onPostExecute read the flags, and onPostExecute clears them after a run whose client reports
	 * no network failure.
	 */
	boolean info = false, loc = false, bill = false, tSuccess = false,
			acc = false, payhis = false, usage = false, outage = false,
			alt = false, exit = false;
	/**
	 * Set by doInBackground when the service call throws; alertmessage shows errMessage and clears
	 * errHandling.
	 */
	String errMessage;
	boolean errHandling = false;

	protected Message listener;
	private final String NAMESPACE = Data.Account.NAMESPACE;
	int width, height;
	SharedPreferences app_Preferences;
	ScrollView backbackground;
	RadioButton radioButton;
	Dialog myDialog;
	AlertBoxes alBoxes;
	/**
	 * One row per Account element in the payment XML, with columns MbrSep and then PaymentAmt. A
	 * missing value leaves null in its cell.
	 */
	String[][] accListDetails = null;
	/**
	 * ConvFee, TotalAmount and TotalPaymentAmount from PaymentDetls, in that order. If there are
	 * several PaymentDetls elements, the last one's values win.
	 */
	String[] payDetails = null;
	/**
	 * Set when the authentication reply reports a version mismatch; onPostExecute checks it before
	 * calling alBoxes.alertMessage2.
	 */
	boolean version = false;
	DecimalFormat formatter;
	/**
	 * Carries the account identity (AccountList, AccountNo, mbrsep, position) and, later, screen
	 * and device entries to ReloadAccInfoService, NavigationListener and OnProgrsBakgrndProcess.
	 */
	HashMap<String, Object> intntValues;
	Timer mTimerSeconds;
	/**
	 * True in portrait. onCreate sets it from the display size and onConfigurationChanged from the
	 * new orientation.
	 */
	public boolean potrait = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation);
		// Keeps the soft keyboard hidden when the receipt opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Data.Account.currentActivity = 5;
		// Without extras, accL, apprno, CCpay, ECpay and the other strings stay null and pos stays
		// zero.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			accL = extras.getString("AccountList");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			accno = extras.getString("AccountNo");
			apprno = extras.getString("ApprovalNumber");
			message = extras.getString("Message");
			status = extras.getString("Status");
			ECpay = extras.getString("EC");
			CCpay = extras.getString("CC");
		}
		
		// Seeds the map with the account identity. position is stored as an Integer so the return
		// handler can unbox it directly.
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		
		alBoxes = new AlertBoxes();

		formatter = UtilMethods.getFormatter();
		intntValues.put("navigateAcctInfo", true);
		// The account info reload starts asynchronously with navigateAcctInfo true. Near the end
		// of onCreate the same map gets navigateAcctInfo false.
		new ReloadAccInfoService(this, intntValues).execute();

		// Display.getWidth and getHeight give the current screen size in pixels, and width greater
		// than height counts as landscape throughout onCreate.
		Display d = getWindowManager().getDefaultDisplay();
		width = d.getWidth();

		// height method will return height of the screen
		height = d.getHeight();

		backbackground = (ScrollView) findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		// Alpha 230 of 255 makes the menu backdrop about 90 percent opaque.
		backbackground.getBackground().setAlpha(230);

		// The orientation helpers look up every menu view themselves, so they can run here before
		// the try block below assigns the same fields. Example: a 1280 by 800 screen gives width >
		// height, so the landscape path runs.
		if (width > height) {
			potrait = false;
			backbackground.setVisibility(View.VISIBLE);
			changeOrientationLayoutLandscape();
		} else {
			potrait = true;
			changeOrientationLayoutPortrait();
			backbackground.setVisibility(View.GONE);
		}

		// This replaces the handler for the current UI thread. Any uncaught throwable there is
		// logged and then passed on to the default handler.
		try {
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			// Setting exception handler when exception occurred
			Thread
					.currentThread()
					.setUncaughtExceptionHandler(
							new Thread.UncaughtExceptionHandler() {
								public void uncaughtException(Thread t,
										Throwable e) {
									Log.e("pAMENT rECPT...", "Errror", e);
									if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
								}
							});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		TextView accname = (TextView) findViewById(R.id.accountname);

		// On archosRes devices the account name is pushed right by 222 dp. At density 1.5 that is
		// 333 pixels.
		if (Data.Account.archosRes) {
			android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) accname
					.getLayoutParams();
			final float scale = getResources().getDisplayMetrics().density;
			params.leftMargin = (int) (222 * scale);
			accname.setLayoutParams(params);
		}

		TextView date = (TextView) findViewById(R.id.paydate1);
		// Shows today's date in the device locale's default date style, taken from the clock when
		// the screen opens.
		String currentDateTimeString = DateFormat.getDateInstance().format(
				new Date());
		date.setText(currentDateTimeString);

		TextView acct = (TextView) findViewById(R.id.accountno);
		acct.setText(mbrsep);

		Button multiple = (Button) findViewById(R.id.multiple);

		TextView bankacc = (TextView) findViewById(R.id.baccno);
		TextView bankacc1 = (TextView) findViewById(R.id.baccno1);

		TextView bankname1 = (TextView) findViewById(R.id.baccname1);
		TextView bankname = (TextView) findViewById(R.id.baccname);

		TextView confText = (TextView) findViewById(R.id.confee);
		TextView conf = (TextView) findViewById(R.id.confee1);

		TextView trackcode = (TextView) findViewById(R.id.track);
		TextView trackcode1 = (TextView) findViewById(R.id.track1);

		TextView confno = (TextView) findViewById(R.id.confno1);

		// When the approval value holds '~' fields, the first is the confirmation number and the
		// third is the tracking code. split with limit -1 keeps empty fields, so 'A~~C' still puts
		// C at index 2. Without '~', the whole value becomes the confirmation number.
		if (apprno.contains("~")) {
			String[] apprno1 = apprno.split("~", -1);
			confno.setText(apprno1[0]);
			trackcode1.setText(apprno1[2]);
		} else {
			confno.setText(apprno);
		}

		TextView totcharge = (TextView) findViewById(R.id.chargeamt1);

		// Cleared first so the total stays blank if parsing fails before it is set.
		totcharge.setText("");

		TextView cardnumb = (TextView) findViewById(R.id.cardno1);
		TextView cardnumb1 = (TextView) findViewById(R.id.cardno);

		TextView cardnamea = (TextView) findViewById(R.id.cardname1);
		TextView cardnamea1 = (TextView) findViewById(R.id.cardname);

		// Credit card branch: hides the bank rows and the tracking code, then parses CCpay.
		if (CCpay != null) {
			accname.setText("Credit Card Payment");
			bankacc.setVisibility(View.GONE);
			bankname.setVisibility(View.GONE);
			bankacc1.setVisibility(View.GONE);
			bankname1.setVisibility(View.GONE);
			trackcode.setVisibility(View.GONE);
			trackcode1.setVisibility(View.GONE);

			// dims sizes accListDetails as one row per Account element by accountTags.length
			// columns. Array.newInstance with an int array builds a rectangular String[rows][2].
			int[] dims = new int[2];
			String[] accountTags = { "MbrSep", "PaymentAmt" };
			String[] paymentTags = { "ConvFee", "TotalAmount",
					"TotalPaymentAmount" };
			String[] holderTags = { "Number", "Name" };
			// The XML string is read through a StringReader and normalized before the three
			// sections are pulled out.
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource source = new InputSource();
				source.setCharacterStream(new StringReader(CCpay));
				Document doc = db.parse(source);
				doc.getDocumentElement().normalize();

				// Each section is parsed in its own try, so a malformed Account section still lets
				// PaymentDetls and CCDetls be read. An Account missing one of the tags throws and
				// stops that section at that point, leaving later cells null.
				try {
					NodeList nodeLst = doc.getElementsByTagName("Account");
					buttonlength = nodeLst.getLength();
					dims[0] = buttonlength;
					dims[1] = accountTags.length;
					accListDetails = (String[][]) Array.newInstance(
							String.class, dims);
					for (int s = 0; s < nodeLst.getLength(); s++) {
						Node fstNode = nodeLst.item(s);
						if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) fstNode;

							// Only the first matching descendant of each tag is read, and only its
							// first child node's value. An empty element leaves the cell null.
							for (int i = 0; i < accountTags.length; i++) {
								NodeList lstNmElmntLst = fstElmnt
										.getElementsByTagName(accountTags[i]);
								Element lstNmElmnt = (Element) lstNmElmntLst
										.item(0);
								NodeList lstNm = lstNmElmnt.getChildNodes();
								int len = lstNm.getLength();
								if (len > 0)
									accListDetails[s][i] = lstNm.item(0)
											.getNodeValue();
							}
						}
					}
				} catch (Exception e) {
				}
				try {
					NodeList nodeLst = doc.getElementsByTagName("PaymentDetls");
					buttonlength = nodeLst.getLength();
					payDetails = new String[paymentTags.length];
					for (int s = 0; s < nodeLst.getLength(); s++) {
						Node fstNode = nodeLst.item(s);
						if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) fstNode;

							for (int i = 0; i < paymentTags.length; i++) {
								NodeList lstNmElmntLst = fstElmnt
										.getElementsByTagName(paymentTags[i]);
								Element lstNmElmnt = (Element) lstNmElmntLst
										.item(0);
								NodeList lstNm = lstNmElmnt.getChildNodes();
								int len = lstNm.getLength();
								if (len > 0)
									payDetails[i] = lstNm.item(0)
											.getNodeValue();
							}
						}
					}
				} catch (Exception e) {
				}
				try {
					NodeList nodeLst = doc.getElementsByTagName("CCDetls");
					buttonlength = nodeLst.getLength();
					accHolder = new String[holderTags.length];
					for (int s = 0; s < nodeLst.getLength(); s++) {
						Node fstNode = nodeLst.item(s);
						if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) fstNode;

							for (int i = 0; i < holderTags.length; i++) {
								NodeList lstNmElmntLst = fstElmnt
										.getElementsByTagName(holderTags[i]);
								Element lstNmElmnt = (Element) lstNmElmntLst
										.item(0);
								NodeList lstNm = lstNmElmnt.getChildNodes();
								int len = lstNm.getLength();
								if (len > 0)
									accHolder[i] = lstNm.item(0)
											.getNodeValue();
							}
						}
					}
				} catch (Exception e) {
				}
				// The fee is shown as received, while the total is computed from text with commas
				// removed so Double.parseDouble accepts it. Example: ConvFee '2.50' and
				// TotalAmount '1,000.00' give 2.5 + 1000.0 = 1002.5, then the shared formatter
				// formats it.
				conf.setText("$" + payDetails[0]);

				double cal = Double.parseDouble(payDetails[0].replace(",", ""));
				double cal1 = Double.parseDouble(payDetails[1].replace(",", ""));
				cal1 = cal1 + cal;
				totcharge.setText("$" + formatter.format(cal1));

				// The name is shown as received. A card number without '*' is cut to its last four
				// characters and shown after ten asterisks, so '9876543210' gives slength 6 and
				// '**********3210'. A number that already contains '*' is shown unchanged.
				cardnamea.setText(accHolder[1]);
				String cardNo = accHolder[0];
				if (!cardNo.contains("*")) {
					int clength = cardNo.length();
					int slength = clength - 4;
					cardNo = cardNo.substring(slength, clength);
					cardnumb.setText("**********" + cardNo);
				} else
					cardnumb.setText(accHolder[0]);

				// A fee of zero or less hides both the fee label and its value; otherwise both are
				// shown with the fee text.
				if (Double.parseDouble(payDetails[0]) <= 0.0) {
					confText.setVisibility(View.GONE);
					conf.setVisibility(View.GONE);
				} else {
					confText.setVisibility(View.VISIBLE);
					conf.setVisibility(View.VISIBLE);
					conf.setText("$" + payDetails[0]);

				}

			} catch (Exception e) {
			}
		} else if (ECpay != null) {
			// E-check branch: hides the card rows, keeps the bank rows, and reads ECDetls instead
			// of CCDetls.
			accname.setText("E-Check Payment");

			cardnumb1.setVisibility(View.GONE);
			cardnamea1.setVisibility(View.GONE);
			
			cardnumb.setVisibility(View.GONE);
			cardnamea.setVisibility(View.GONE);

			int[] dims = new int[2];
			String[] accountTags = { "MbrSep", "PaymentAmt" };
			String[] paymentTags = { "ConvFee", "TotalAmount",
					"TotalPaymentAmount" };
			// Payer fields for e-checks; index 2 (CompanyName) decides below whether a person's
			// name or the company is shown.
			String[] holderTags = { "FirstName", "LastName", "CompanyName",
					"BankAcctNum" };

			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource source = new InputSource();
				source.setCharacterStream(new StringReader(ECpay));
				Document doc = db.parse(source);
				doc.getDocumentElement().normalize();

				try {
					NodeList nodeLst = doc.getElementsByTagName("Account");
					buttonlength = nodeLst.getLength();
					dims[0] = buttonlength;
					dims[1] = accountTags.length;
					accListDetails = (String[][]) Array.newInstance(
							String.class, dims);
					for (int s = 0; s < nodeLst.getLength(); s++) {
						Node fstNode = nodeLst.item(s);
						if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) fstNode;

							for (int i = 0; i < accountTags.length; i++) {
								NodeList lstNmElmntLst = fstElmnt
										.getElementsByTagName(accountTags[i]);
								Element lstNmElmnt = (Element) lstNmElmntLst
										.item(0);
								NodeList lstNm = lstNmElmnt.getChildNodes();
								if (lstNm.getLength() > 0)
									accListDetails[s][i] = lstNm.item(0)
											.getNodeValue();
							}
						}
					}
				} catch (Exception e) {
				}
				try {
					NodeList nodeLst = doc.getElementsByTagName("PaymentDetls");
					buttonlength = nodeLst.getLength();
					payDetails = new String[paymentTags.length];

					for (int s = 0; s < nodeLst.getLength(); s++) {
						Node fstNode = nodeLst.item(s);
						if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) fstNode;

							for (int i = 0; i < paymentTags.length; i++) {
								NodeList lstNmElmntLst = fstElmnt
										.getElementsByTagName(paymentTags[i]);
								Element lstNmElmnt = (Element) lstNmElmntLst
										.item(0);
								NodeList lstNm = lstNmElmnt.getChildNodes();
								if (lstNm.getLength() > 0)
									payDetails[i] = lstNm.item(0)
											.getNodeValue();
							}
						}
					}
				} catch (Exception e) {
				}

				try {
					NodeList nodeLst = doc.getElementsByTagName("ECDetls");
					buttonlength = nodeLst.getLength();
					accHolder = new String[holderTags.length];
					for (int s = 0; s < nodeLst.getLength(); s++) {
						Node fstNode = nodeLst.item(s);
						if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) fstNode;

							for (int i = 0; i < holderTags.length; i++) {
								NodeList lstNmElmntLst = fstElmnt
										.getElementsByTagName(holderTags[i]);
								Element lstNmElmnt = (Element) lstNmElmntLst
										.item(0);
								NodeList lstNm = lstNmElmnt.getChildNodes();
								if (lstNm.getLength() > 0)
									accHolder[i] = lstNm.item(0)
											.getNodeValue();
							}
						}
					}
				} catch (Exception e) {
				}
				// Same total as the card branch: the fee plus TotalAmount, with commas removed
				// before parsing.
				conf.setText("$" + payDetails[0]);

				double cal = Double.parseDouble(payDetails[0].replace(",", ""));
				double cal1 = Double.parseDouble(payDetails[1].replace(",", "")) + cal;
				totcharge.setText("$" + formatter.format(cal1));

				// With no CompanyName, the payer is shown as first and last name joined by a
				// space. A missing first or last name appears as the text null through string
				// concatenation.
				if (accHolder[2] == null)
					bankname1.setText(accHolder[0] + " " + accHolder[1]);
				else
					bankname1.setText(accHolder[2]);

				// Masked like the card number, but values of four characters or fewer are shown
				// whole after the asterisks, since clength - 4 would give a negative substring
				// start. Example: '12345678' keeps '5678'.
				String cardNumb = accHolder[3];
				if (!cardNumb.contains("*")) {
					int clength = cardNumb.length();
					int slength = clength - 4;
					if (clength <= 4)
						bankacc1.setText("**********" + cardNumb);
					else {
						cardNumb = cardNumb.substring(slength, clength);
						bankacc1.setText("**********" + cardNumb);
					}
				} else {
					bankacc1.setText(cardNumb);
				}

				if (Double.parseDouble(payDetails[0]) <= 0.0) {
					confText.setVisibility(View.GONE);
					conf.setVisibility(View.GONE);
				} else {
					confText.setVisibility(View.VISIBLE);
					conf.setVisibility(View.VISIBLE);
					conf.setText("$" + payDetails[0]);

				}

			} catch (Exception e) {
			}
		}

		TextView text1 = (TextView) findViewById(R.id.accno);
		TextView text2 = (TextView) findViewById(R.id.accpayamt);

		// A single account shows its number and formatted PaymentAmt, and the multiple button is
		// hidden. Otherwise the account number is hidden, TotalAmount is shown, and the multiple
		// button lists every account. Example: two Account elements give length 2, so the total
		// path runs.
		if (accListDetails.length == 1) {
			text1.setText(accListDetails[0][0]);
			text2.setText("$"
					+ formatter.format(Double
							.parseDouble(accListDetails[0][1].replace(",", ""))));
			multiple.setVisibility(View.GONE);
		} else {
			text1.setVisibility(View.GONE);
			text2.setText("$"
					+ formatter.format(Double.parseDouble(payDetails[1].replace(",",""))));
		}

		// A saved prefLocations value is copied to Data.Account.locationDetails. When none is
		// saved, callGetLocation is set to true.
		app_Preferences = PreferenceManager
				.getDefaultSharedPreferences(PaymentReceipt_xlarge.this);
		setLocations = app_Preferences.getString("prefLocations", null);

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

		try { 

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
			
			// In landscape the options toggle is disabled because the menu is already shown. In
			// portrait it is enabled, the labels and icons start cleared, and show is true so the
			// first click reveals the menu.
			if (width > height) {
				paybutton.setBackgroundResource(R.drawable.button);
				optionsbutton.setEnabled(false);
			} else {
				optionsbutton.setEnabled(true);
				clearOptionTextImage();
				show = true;
			}
			
			// In portrait the menu buttons and the meter row start hidden; the options click shows
			// them again.
			if (width < height) {
				paybutton.setBackgroundResource(R.drawable.button);
				accbutton.setVisibility(View.GONE);
				billbutton.setVisibility(View.GONE);
				paybutton.setVisibility(View.GONE);
				payhisbutton.setVisibility(View.GONE);
				usagebutton.setVisibility(View.GONE);
				outagebutton.setVisibility(View.GONE);
				alertsbutton.setVisibility(View.GONE);
				meterRead.setVisibility(View.GONE);
			} else {
				paybutton.setBackgroundResource(R.drawable.button);
			}
	
			/**
			 * Checking for Optional features
			 */
			try {
				// Runs after the visibility settings above so the entries it hides stay hidden.
				checkOptions();
			} catch (Exception e) {
			}
	
			// Toggles the menu in portrait. Revealing forces every button visible and then calls
			// checkOptions again, so disabled entries are hidden again. Hiding also drops the
			// backdrop.
			optionsbutton.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
	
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
	
						optionsGone();
	
						clearOptionTextImage();
						backbackground.setVisibility(View.GONE);
						show = true;
					}
	
				}
	
			});

			// Each of these buttons sets its own destination flag and starts a new
			// taskDoSomething. The flag selects the title and target in onPreExecute and the
			// routing in onPostExecute.
			billbutton.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
	
					bill = true;
	
					new taskDoSomething().execute(0L);
	
				}
	
			});
	
			accbutton.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
	
					acc = true;
	
					new taskDoSomething().execute(0L);
	
				}
	
			});
	
			payhisbutton.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
	
					payhis = true;
	
					new taskDoSomething().execute(0L);
	
				}
	
			});
	
			usagebutton.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
	
					usage = true;
	
					new taskDoSomething().execute(0L);
	
				}
	
			});
	
			// Outage goes through the same task. If starting its screen throws in onPostExecute,
			// flag2 is set and the communication failure message is shown.
			outagebutton.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
	
					outage = true;
					new taskDoSomething().execute(0L);
	
				}
	
			});
	
			alertsbutton.setOnClickListener(new OnClickListener() {
	
				public void onClick(View view) {
	
					alt = true;
					new taskDoSomething().execute(0L);
	
				}
	
			});

			// The device identifier is read through Settings.System with the ANDROID_ID key and
			// stored as hrdwrId in the map that NavigationListener receives next.
			String deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			intntValues.put("hrdwrId", deviceId);
			
			// One NavigationListener instance serves all ten menu rows; it receives this activity
			// and the shared map.
			NavigationListener naviListener = new NavigationListener(this, intntValues);
			meterRead.setOnClickListener(naviListener);
			estimatBill.setOnClickListener(naviListener);
			accountProfile.setOnClickListener(naviListener);
			eNotifications.setOnClickListener(naviListener);
			autoPay.setOnClickListener(naviListener);
			levelizedbilling.setOnClickListener(naviListener);
			oneTimePay.setOnClickListener(naviListener);
			accountLedger.setOnClickListener(naviListener);
			arrangements.setOnClickListener(naviListener);
			paymentArrangements.setOnClickListener(naviListener);
	
			ImageView view = (ImageView) findViewById(R.id.image);
	
			Button home = (Button) findViewById(R.id.home);
			Button returnpage = (Button) findViewById(R.id.submit);
			Button signout = (Button) findViewById(R.id.signout);
			// Opens a popup that lists every account in accListDetails through MyCustomAdapter;
			// the dialog's Btn1 dismisses it.
			multiple.setOnClickListener(new OnClickListener() {
	
				public void onClick(View v) {
					myDialog = new Dialog(PaymentReceipt_xlarge.this);
					myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					myDialog.setContentView(R.layout.paypopup);
					myListView = (ListView) myDialog
							.findViewById(R.id.accountinfoview);
					myListView.setAdapter(new MyCustomAdapter());
					myListView.setCacheColorHint(Color.TRANSPARENT);
	
					Button button = (Button) myDialog.findViewById(R.id.Btn1);
					button.setOnClickListener(new OnClickListener() {
	
						public void onClick(View v) {
							myDialog.dismiss();
	
						}
	
					});
					myDialog.show();
				}
	
			});

			// Marks the map with this screen's name and sets navigateAcctInfo to false, after the
			// earlier reload request set it to true.
			intntValues.put("screen","PaymentRecpt");
			intntValues.put("navigateAcctInfo",false);
			// Return goes straight to AccountInfo_xlarge without re-authenticating and rebuilds
			// its extras from the map. toString needs AccountList, mbrsep and AccountNo to be
			// non-null.
			returnpage.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					Intent i = new Intent(PaymentReceipt_xlarge.this,AccountInfo_xlarge.class);						
					i.putExtra("AccountList", intntValues.get("AccountList").toString());
					i.putExtra("mbrsep", intntValues.get("mbrsep").toString());
					i.putExtra("AccountNo", intntValues.get("AccountNo").toString());
					i.putExtra("position", ((Integer) intntValues.get("position")).intValue());
					PaymentReceipt_xlarge.this.startActivity(i);
				}
			});
	
			// Sign out only starts Splash; this activity is not finished here.
			signout.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					Intent i = new Intent(PaymentReceipt_xlarge.this,
							Splash.class);
					PaymentReceipt_xlarge.this.startActivity(i);
				}
			});
	
			// Home sets exit, so the task lands on AccList_xlarge with only AccountList and
			// AccountNo.
			home.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					exit = true;
					new taskDoSomething().execute(0L);	
				}
			});

		} catch (Exception e) {
			// Any failure while wiring the menu is printed and shown as a short toast. Listeners
			// attached before the failure stay in place.
			e.printStackTrace();
			Toast.makeText(PaymentReceipt_xlarge.this, e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		try {
			// The meter row ends hidden whenever the menu starts collapsed or the screen is in
			// portrait, which overrides what checkOptions set.
			if (show || potrait) {
				meterRead.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	}

	private Context getActivity() {
		return null;
	}

	/**
	 * Resizes the side menu for archosRes devices. The banner, the options button, each menu
	 * button and each row become 200 dp wide, and their labels get a 60 dp left margin and 16 sp
	 * text. At density 2.0, 200 dp is 400 pixels and 60 dp is 120 pixels. All arrow images are
	 * then hidden, though visibleOptionTextImage may show the button arrows again later.
	 */
	public void setArchosUi() {

		final float scale1 = getResources().getDisplayMetrics().density;

			RelativeLayout bannerlayout = (RelativeLayout) findViewById(R.id.menulayout);
			System.out.println("relLayoutOfMenuBar created..");
			android.widget.RelativeLayout.LayoutParams params1 = (android.widget.RelativeLayout.LayoutParams) bannerlayout
					.getLayoutParams();
			params1.width = (int) (200 * scale1);
			bannerlayout.setLayoutParams(params1);
			System.out.println("relLayoutOfMenuBar layout sett..");
		
		TextView accbutton2 = (TextView) findViewById(R.id.accbutton2);
		TextView billbutton2 = (TextView) findViewById(R.id.billbutton2);
		TextView paybutton2 = (TextView) findViewById(R.id.paybutton2);
		TextView payhisbutton2 = (TextView) findViewById(R.id.payhisbutton2);
		TextView usagebutton2 = (TextView) findViewById(R.id.usagebutton2);
		TextView outagebutton2 = (TextView) findViewById(R.id.outagebutton2);
		TextView alertsbutton2 = (TextView) findViewById(R.id.alertsbutton2);
		TextView view =  (TextView) findViewById(R.id.meterText);
		TextView view1 =  (TextView) findViewById(R.id.estBilText);
		TextView view2 =  (TextView) findViewById(R.id.acctPrfllText);
		TextView view3 =  (TextView) findViewById(R.id.eNotificationsText);
		TextView view4 =  (TextView) findViewById(R.id.autoPayText);

		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) optionsbutton
				.getLayoutParams();
		params.width = (int) (200 * scale1);
		optionsbutton.setLayoutParams(params);
		// The options button text is 20 sp, larger than the 16 sp used for the labels.
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		android.widget.RelativeLayout.LayoutParams params2 = (android.widget.RelativeLayout.LayoutParams) accbutton
				.getLayoutParams();
		params2.width = (int) (200 * scale1);
		accbutton.setLayoutParams(params2);

		android.widget.RelativeLayout.LayoutParams params3 = (android.widget.RelativeLayout.LayoutParams) accbutton2
				.getLayoutParams();
		params3.leftMargin = (int) (60 * scale1);
		accbutton2.setLayoutParams(params3);
		accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params4 = (android.widget.RelativeLayout.LayoutParams) billbutton
				.getLayoutParams();
		params4.width = (int) (200 * scale1);
		billbutton.setLayoutParams(params4);

		android.widget.RelativeLayout.LayoutParams params5 = (android.widget.RelativeLayout.LayoutParams) billbutton2
				.getLayoutParams();
		params5.leftMargin = (int) (60 * scale1);
		billbutton2.setLayoutParams(params5);
		billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params6 = (android.widget.RelativeLayout.LayoutParams) paybutton
				.getLayoutParams();
		params6.width = (int) (200 * scale1);
		paybutton.setLayoutParams(params6);

		android.widget.RelativeLayout.LayoutParams params7 = (android.widget.RelativeLayout.LayoutParams) paybutton2
				.getLayoutParams();
		params7.leftMargin = (int) (60 * scale1);
		paybutton2.setLayoutParams(params7);
		paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params8 = (android.widget.RelativeLayout.LayoutParams) payhisbutton
				.getLayoutParams();
		params8.width = (int) (200 * scale1);
		payhisbutton.setLayoutParams(params8);

		android.widget.RelativeLayout.LayoutParams params9 = (android.widget.RelativeLayout.LayoutParams) payhisbutton2
				.getLayoutParams();
		params9.leftMargin = (int) (60 * scale1);
		payhisbutton2.setLayoutParams(params9);
		payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params10 = (android.widget.RelativeLayout.LayoutParams) usagebutton
				.getLayoutParams();
		params10.width = (int) (200 * scale1);
		usagebutton.setLayoutParams(params10);

		android.widget.RelativeLayout.LayoutParams params11 = (android.widget.RelativeLayout.LayoutParams) usagebutton2
				.getLayoutParams();
		params11.leftMargin = (int) (60 * scale1);
		usagebutton2.setLayoutParams(params11);
		usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params12 = (android.widget.RelativeLayout.LayoutParams) outagebutton
				.getLayoutParams();
		params12.width = (int) (200 * scale1);
		outagebutton.setLayoutParams(params12);

		android.widget.RelativeLayout.LayoutParams params13 = (android.widget.RelativeLayout.LayoutParams) outagebutton2
				.getLayoutParams();
		params13.leftMargin = (int) (60 * scale1);
		outagebutton2.setLayoutParams(params13);
		outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params14 = (android.widget.RelativeLayout.LayoutParams) alertsbutton
				.getLayoutParams();
		params14.width = (int) (200 * scale1);
		alertsbutton.setLayoutParams(params14);

		android.widget.RelativeLayout.LayoutParams params15 = (android.widget.RelativeLayout.LayoutParams) alertsbutton2
				.getLayoutParams();
		params15.leftMargin = (int) (60 * scale1);
		alertsbutton2.setLayoutParams(params15);
		alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params16 = (android.widget.RelativeLayout.LayoutParams) meterRead
				.getLayoutParams();
		params16.width = (int) (200 * scale1);
		meterRead.setLayoutParams(params16);

		
		TextView mtrTxt = (TextView) findViewById(R.id.meterText);
		android.widget.RelativeLayout.LayoutParams params17 = (android.widget.RelativeLayout.LayoutParams) mtrTxt
				.getLayoutParams();
		params17.leftMargin = (int) (60 * scale1);
		mtrTxt.setLayoutParams(params17);
		mtrTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params18 = (android.widget.RelativeLayout.LayoutParams) estimatBill
				.getLayoutParams();
		params18.width = (int) (200 * scale1);
		estimatBill.setLayoutParams(params18);
		
		TextView estBilTxt = (TextView) findViewById(R.id.estBilText);
		android.widget.RelativeLayout.LayoutParams params19 = (android.widget.RelativeLayout.LayoutParams) estBilTxt
				.getLayoutParams();
		params19.leftMargin = (int) (60 * scale1);
		estBilTxt.setLayoutParams(params19);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		

		android.widget.RelativeLayout.LayoutParams params20 = (android.widget.RelativeLayout.LayoutParams) accountProfile
				.getLayoutParams();
		params20.width = (int) (200 * scale1);
		accountProfile.setLayoutParams(params20);
		
		TextView acctPrfllTxt = (TextView) findViewById(R.id.acctPrfllText);
		android.widget.RelativeLayout.LayoutParams params21 = (android.widget.RelativeLayout.LayoutParams) acctPrfllTxt
				.getLayoutParams();
		params21.leftMargin = (int) (60 * scale1);
		acctPrfllTxt.setLayoutParams(params21);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params22 = (android.widget.RelativeLayout.LayoutParams) eNotifications
				.getLayoutParams();
		params22.width = (int) (200 * scale1);
		eNotifications.setLayoutParams(params22);
		
		TextView eNotificationsTxt = (TextView) findViewById(R.id.eNotificationsText);
		android.widget.RelativeLayout.LayoutParams params23 = (android.widget.RelativeLayout.LayoutParams) eNotificationsTxt
				.getLayoutParams();
		params23.leftMargin = (int) (60 * scale1);
		eNotificationsTxt.setLayoutParams(params23);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params24 = (android.widget.RelativeLayout.LayoutParams) autoPay
				.getLayoutParams();
		params24.width = (int) (200 * scale1);
		autoPay.setLayoutParams(params24);
		
		TextView autoPayTxt = (TextView) findViewById(R.id.autoPayText);
		android.widget.RelativeLayout.LayoutParams params25 = (android.widget.RelativeLayout.LayoutParams) autoPayTxt
				.getLayoutParams();
		params25.leftMargin = (int) (60 * scale1);
		autoPayTxt.setLayoutParams(params25);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params26 = (android.widget.RelativeLayout.LayoutParams) oneTimePay
				.getLayoutParams();
		params26.width = (int) (200 * scale1);
		oneTimePay.setLayoutParams(params26);
		
		TextView oneTimePayTxt = (TextView) findViewById(R.id.oneTimePayText);
		android.widget.RelativeLayout.LayoutParams params27 = (android.widget.RelativeLayout.LayoutParams) oneTimePayTxt
				.getLayoutParams();
		params27.leftMargin = (int) (60 * scale1);
		oneTimePayTxt.setLayoutParams(params27);
		oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params28 = (android.widget.RelativeLayout.LayoutParams) levelizedbilling
				.getLayoutParams();
		params28.width = (int) (200 * scale1);
		levelizedbilling.setLayoutParams(params28);
		
		TextView levBilngTxt = (TextView) findViewById(R.id.levelizedBillingText);
		android.widget.RelativeLayout.LayoutParams params29 = (android.widget.RelativeLayout.LayoutParams) levBilngTxt
				.getLayoutParams();
		params29.leftMargin = (int) (60 * scale1);
		levBilngTxt.setLayoutParams(params29);
		levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params30 = (android.widget.RelativeLayout.LayoutParams) accountLedger
				.getLayoutParams();
		params30.width = (int) (200 * scale1);
		accountLedger.setLayoutParams(params30);
		
		TextView accountLedgerTxt = (TextView) findViewById(R.id.Accountledgertext);
		android.widget.RelativeLayout.LayoutParams params31 = (android.widget.RelativeLayout.LayoutParams) accountLedgerTxt
				.getLayoutParams();
		params31.leftMargin = (int) (60 * scale1);
		accountLedgerTxt.setLayoutParams(params31);
		accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params32 = (android.widget.RelativeLayout.LayoutParams) arrangements
				.getLayoutParams();
		params32.width = (int) (200 * scale1);
		arrangements.setLayoutParams(params32);
		
		TextView arrangementsTxt = (TextView) findViewById(R.id.arrangementsText);
		android.widget.RelativeLayout.LayoutParams params33 = (android.widget.RelativeLayout.LayoutParams) arrangementsTxt
				.getLayoutParams();
		params33.leftMargin = (int) (60 * scale1);
		arrangementsTxt.setLayoutParams(params33);
		arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		android.widget.RelativeLayout.LayoutParams params34 = (android.widget.RelativeLayout.LayoutParams) paymentArrangements
				.getLayoutParams();
		params34.width = (int) (200 * scale1);
		paymentArrangements.setLayoutParams(params34);
		
		TextView paymentArrangementsTxt = (TextView) findViewById(R.id.paymentArrangementsText);
		android.widget.RelativeLayout.LayoutParams params35 = (android.widget.RelativeLayout.LayoutParams) paymentArrangementsTxt
				.getLayoutParams();
		params35.leftMargin = (int) (60 * scale1);
		paymentArrangementsTxt.setLayoutParams(params35);
		paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
		
		ImageView mtrImg =  (ImageView) findViewById(R.id.mterArrow);
		ImageView estImg =  (ImageView) findViewById(R.id.estBilArrow);
		ImageView acctPrflImg =  (ImageView) findViewById(R.id.acctPrflArrow);
		ImageView enotImg =  (ImageView) findViewById(R.id.eNotificationsArrow);
		ImageView autoPayImg =  (ImageView) findViewById(R.id.autoPayArrow);
		ImageView levBlngImg =  (ImageView) findViewById(R.id.levelizedBillingArrow);
		ImageView oneTimeImg =  (ImageView) findViewById(R.id.oneTimePayArrow);
		ImageView accountLedgerImg =  (ImageView) findViewById(R.id.AccountLedgerArrow);
		ImageView arrangmentsImg =  (ImageView) findViewById(R.id.arrangementsArrow);
		ImageView paymentArrangementsImg =  (ImageView) findViewById(R.id.paymentArrangementsArrow);
		

		// Arrows are hidden for both the seven buttons and the ten rows.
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

	/**
	 * Hides items 0 to 8, so no menu entry is visible on this screen. The inflated menu must hold
	 * at least nine items, or getItem throws.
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

	/**
	 * Background navigation. onPreExecute picks a dialog title and a target Intent from the set
	 * flag. doInBackground re-authenticates and rebuilds Data.Account.accountname from the reply.
	 * onPostExecute opens the target, hands off to OnProgrsBakgrndProcess, or shows an alert. The
	 * two steps check the flags in different orders (acc first in one, bill first in the other),
	 * which matters only if more than one flag is set.
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		/**
		 * flag, flag1, flag2 and billerr pick the text in alertmessage; flagLogin routes to
		 * alertMessageOut instead.
		 */
		boolean flag = false, flag1 = false, flag2 = false, flagLogin = false,
				billerr = false;
		String err, strRes;
		Intent i;
		/**
		 * Becomes true once any listitem tag yields text. Without it, onPostExecute treats the run
		 * as a login failure.
		 */
		boolean continueProcess = false;
		ServiceConnection client = null;

		/**
		 * The constructor replaces the activity's shared dialog field, so the newest task owns it.
		 * The dialog cannot be cancelled by touch or the back key.
		 */
		public taskDoSomething() {
			dialog = new ProgressDialog(PaymentReceipt_xlarge.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		@Override
		protected void onPreExecute() {

			// Only the first set flag in this order takes effect: acc, bill, payhis, usage,
			// outage, exit, alt, loc, info. With none set, i stays null and only the wait message
			// shows.
			if (acc) {
				dialog.setTitle("Account Info");
				i = new Intent(PaymentReceipt_xlarge.this, AccountInfo_xlarge.class);
			} else if (bill) {
				dialog.setTitle("Bills");
				i = new Intent(PaymentReceipt_xlarge.this, ViewMyBill_xlarge.class);
			} else if (payhis) {
				dialog.setTitle("Payment History");
				i = new Intent(PaymentReceipt_xlarge.this, PaymentHistory_xlarge.class);
			} else if (usage) {
				dialog.setTitle("Usage Graphs");
				i = new Intent(PaymentReceipt_xlarge.this, UsageGraphs_xlarge.class);
			} else if (outage) {
				dialog.setTitle("Outage");
				i = new Intent(PaymentReceipt_xlarge.this, ReportOutage_xlarge.class);
			}
			else if (exit) {
				dialog.setTitle("Accounts");
				i = new Intent(PaymentReceipt_xlarge.this, AccList_xlarge.class);
			} else if (alt) {
				dialog.setTitle("Alerts");
				i = new Intent(PaymentReceipt_xlarge.this, MyAlert_xlarge.class);
			} else if (loc) {
				dialog.setTitle("Locations");
				i = new Intent(PaymentReceipt_xlarge.this,
						MenuLocations_xlarge.class);
			} else if (info) {
				dialog.setTitle("Information");
				i = new Intent(PaymentReceipt_xlarge.this,
						MenuInformation_xlarge.class);
			}
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		protected Integer doInBackground(Long... params) {

			try {
	
				// Clears authSrvxExctd before calling AuthenticateNew with the member number, the
				// decrypted stored password, the registration id and the OS release.
				Data.Account.authSrvxExctd = false;
				client = new ServiceConnection(Data.Account.Host, "AuthenticateNew",
						"http://tempuri.org/AuthenticateNew");

				// A failure while building or sending the request sets errHandling, which skips
				// all parsing below.
				try {
					client.AddParam("MemberNumber", Data.Account.Soapmembernumber);
					client.AddParam("Password", CryptingUtil.decrypt(Data.Account.password));
					client.AddParam("notifyid", Data.Account.registrationID);
					client.AddParam("osversion", Build.VERSION.RELEASE);
					client.Execute();
				} catch (Exception e) {
					errHandling = true;
					errMessage = e.getMessage();
				}

				// Replies are matched as plain text before any XML parsing. Each failure match
				// sets flagLogin and returns early. The version check is the exception: it sets
				// version and returns.
				if (!errHandling&&!client.getErrorStatus()) {

					strRes = client.getResponse();
	
					if (strRes.contains("<data><error>Version Incompatibility</error></data>")) {
	
						version = true;
	
						return 0;
					}
	
					if (strRes
							.contains("<data><edit><message>Communication Failure with server!</message></edit></data>")) {
						err = "Communication Failure with server!";
						flagLogin = true;
						return 0;
					}
	
					if (strRes.contains("<error>SOAP Header is blank</error>")) {
	
						err = "SOAP Header is blank";
						flagLogin = true;
						return 0;
					}
					// Within the isAuthenticated false case, specific server messages choose err,
					// and whichever matches, the method returns with flagLogin set.
					if (strRes.contains("<isAuthenticated>false</isAuthenticated>")) {
						if (strRes.contains("Server encountered an internal error")) {
							err = "Server encountered an internal error!";
							flagLogin = true;
							return 0;
						} else if (strRes.contains("Communication Failure with server")) {
							err = "Communication Failure with server!";
							flagLogin = true;
							return 0;
						} else if (strRes
								.contains("<![CDATA[Invalid Account Number and/or Password.]]>")) {
							err = "Invalid Account Number or/and Password.";
							flagLogin = true;
							return 0;
						} else if (strRes
								.contains("No connection could be made because")) {
							err = "There is an exception in running transaction on remote server! We are sorry for the inconvenience";
							flagLogin = true;
							return 0;
						} else if (strRes
								.contains("<isAuthenticated>false</isAuthenticated>"))
	
							err = "Authentication Failed";
						else {
							err = strRes;
							flagLogin = true;
							return 0;
						}
	
						flagLogin = true;
						return 0;
					}

					int localDims[] = new int[2];
					int globalDims[] = new int[2];
	
					// Column order of each Data.Account.accountname row. checkOptions reads
					// columns 2, 13 and 19, and the cleanup below adjusts 3, 4 and 19.
					String[] tags = { "mbrsep", "name", "Acctstatus", "duedate",
							"balance", "svcaddr", "shareamt", "meter", "Outage",
							"location", "AMRID", "checkcode", "SecondaryAccount",
							"ACCTSTATUS1", "EmailAddr", "PPMAmtPaid",
							"PPMPaymentLabel", "SEDCPPM", "pastdue", "ServType"};
	
					String rootTag = "data";
					String member = "mbrnbr";
					String listItems = "listitem";
	
					try 
					{
						// The raw reply is saved to Data.Account.accountsData before parsing, so
						// it is kept even if parsing fails.
						Data.Account.accountsData=strRes;
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						InputSource source = new InputSource();
						source.setCharacterStream(new StringReader(strRes));
	
						Document doc = db.parse(source);
						doc.getDocumentElement().normalize();
	
						// The text of the first mbrnbr in the first data element becomes
						// Data.Account.membernumber. If it is missing, the code throws into the
						// outer catch, which sets flagLogin.
						NodeList nodeLst = doc.getElementsByTagName(rootTag);
						Node fstNode = nodeLst.item(0);
						Element fstElmnt = (Element) fstNode;
						NodeList lstNmElmntLst1 = fstElmnt.getElementsByTagName(member);
						Element lstNmElmnt1 = (Element) lstNmElmntLst1.item(0);
						NodeList lstNm1 = lstNmElmnt1.getChildNodes();
						Data.Account.membernumber = lstNm1.item(0)
								.getNodeValue();
	
						// Each listitem is one account row. Data.Account.accountname is replaced
						// by a new array, so rows from an earlier login are dropped.
						NodeList nodeLst1 = doc.getElementsByTagName(listItems);
						buttonlength = nodeLst1.getLength();
						localDims[0] = buttonlength;
						localDims[1] = tags.length;
						String[][] accountname = (String[][]) Array.newInstance(
								String.class, localDims);
	
						globalDims[0] = buttonlength;
						globalDims[1] = tags.length;
						Data.Account.accountname = (String[][]) Array.newInstance(
								String.class, globalDims);
	
						for (int s = 0; s < nodeLst1.getLength(); s++) {
							Node fstNode1 = nodeLst1.item(s);
							if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
								Element fstElmnt1 = (Element) fstNode1;
	
								for (int i = 0; i < tags.length; i++) {
									// A missing tag throws here and its cell becomes an empty
									// string, so one absent field does not stop the row.
									try { 
										NodeList lstNmElmntLst = fstElmnt1
												.getElementsByTagName(tags[i]);
										Element lstNmElmnt = (Element) lstNmElmntLst
												.item(0);
										NodeList lstNm = lstNmElmnt.getChildNodes();
										int len = lstNm.getLength();
										if (len > 0) {
											accountname[s][i] = lstNm.item(0)
													.getNodeValue();
											Data.Account.accountname[s][i] = accountname[s][i];
	
											continueProcess = true;
										}
	
									} catch (Exception e) {
										Data.Account.accountname[s][i] = "";
									}
	
								}
	
							}
	
							// Defaults: an empty due date becomes '-------' and a balance of '.00'
							// becomes '0.00'. A null balance throws on trim, and the catch also
							// sets '0.00'.
							try {
	
								if (Data.Account.accountname[s][3] == null
										|| Data.Account.accountname[s][3].trim()
												.equals(""))
									Data.Account.accountname[s][3] = "-------";
	
								if (Data.Account.accountname[s][4].trim().equals(
										".00"))
									Data.Account.accountname[s][4] = "0.00";
								else if (Data.Account.accountname[s][4] == null)
									Data.Account.accountname[s][4] = "0.00";
	
							} catch (NullPointerException e) {
								Data.Account.accountname[s][4] = "0.00";
							}
	
							// For statuses containing PPM with a non-zero balance, the sign is
							// flipped: '12.50' becomes '-12.50' and '-3.00' becomes '3.00'. Commas
							// are removed only for parsing, and '.00' or '0.00' are left as they
							// are.
							try {
	
								if (Data.Account.accountname[s][2]
										.contains("PPM")
										&& Data.Account.accountname[s][4] != null
										&& !Data.Account.accountname[s][4].trim()
												.equals(".00")
										&& !Data.Account.accountname[s][4].trim()
												.equals("0.00")
										&& Double
												.parseDouble(Data.Account.accountname[s][4]
														.trim().replace(",", "")
														.replace("-", "")) != 0.0) {
	
									if (Double
											.parseDouble(Data.Account.accountname[s][4]
													.replace(",", "")) < 0.0) {
										Data.Account.accountname[s][4] = Data.Account.accountname[s][4]
												.replace("-", "");
									} else {
										Data.Account.accountname[s][4] = "-"
												+ Data.Account.accountname[s][4];
									}
								}
							} catch (NullPointerException e) {
	
							}
							
							
							// ServType must be 0, 1 or 2. Anything else, including a missing or
							// non-numeric value, is stored as '00', which checkOptions parses as
							// 0.
							try {
								int servType = Integer.parseInt(Data.Account.accountname[s][19]);

								if (servType < 0 || servType > 2)
									Data.Account.accountname[s][19] = "00";
							} catch (Exception e) {
								Data.Account.accountname[s][19] = "00";
								System.out.println("error while getting servise type");
								e.printStackTrace();
							}
							
						}
					} catch (Exception e) {
						flagLogin = true;
						return 0;
					}
				
					
					// get the user name
					try {
						// The UserName value is trimmed and stored, and a blank or unreadable
						// value becomes null. Only a failure to store null sets flagLogin.
						UtilMethods util = new UtilMethods();
						String uname = util.getTheNodeValue(strRes, "UserName").trim();
						if (uname.isEmpty()) {
							Data.Account.accDtls.setUserName(null);  
						} else {
							Data.Account.accDtls.setUserName(uname);
						}
					} catch (Exception e) {
						try {
							Data.Account.accDtls.setUserName(null);
						} catch (Exception e2) {
							flagLogin = true;
						}
					}
					
				}

			} catch (Exception e) {
				// Any other exception in the call is recorded in errHandling and errMessage.
				errHandling =true;
				errMessage = e.getMessage();
			}

			return 0;
		}

		/**
		 * Builds one non-cancellable box whose message is set by each raised flag in turn, so the
		 * last one wins in the order errHandling, flag, billerr, flag1, flag2. Only errHandling is
		 * cleared here.
		 */
		private void alertmessage() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					PaymentReceipt_xlarge.this);
			alertbox.setCancelable(false);

			if (errHandling) {
				alertbox.setMessage(errMessage);
				errHandling = false;
			}
			
			if (flag) 
				alertbox.setMessage("No Billing Inquiry Information available for this account.");

			if (billerr)
				alertbox.setMessage("This feature is currently unavailable due to system maintenance. Please try again later.");

			if (flag1)
				alertbox.setMessage("No records exist for the account.");

			if (flag2)
				alertbox.setMessage("Communication Failure with server!");

			alertbox.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			alertbox.show();
		}

		/**
		 * Shown for login failures; its OK button starts Splash.
		 */
		private void alertMessageOut() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					PaymentReceipt_xlarge.this);
			alertbox.setCancelable(false);
			alertbox.setMessage("Communication Failure with server! Please try later.");
			alertbox.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Intent ii = new Intent(PaymentReceipt_xlarge.this,
									Splash.class);
							PaymentReceipt_xlarge.this.startActivity(ii);
						}
					});
			alertbox.show();
		}

		/**
		 * When the client reports a network failure, the dialog is dismissed and
		 * AlertBoxes.ntwrkFlrAlert is shown with no routing. The destination flags are reset only
		 * in the other branch.
		 */
		protected void onPostExecute(Integer result) {
			if (client!=null && client.getNetworkStatus()) {
				if (dialog != null) {
					dialog.dismiss();
				}
				AlertBoxes as = new AlertBoxes();
				as.ntwrkFlrAlert(PaymentReceipt_xlarge.this);
			} else {

				// The new reply replaces accL, so the next screen gets fresh account data. A run
				// that parsed no account fields becomes a login failure. Example: usage has no
				// branch of its own and falls to the final else, which starts UsageGraphs_xlarge
				// with the four extras.
				if (!flagLogin) {
					accL = strRes;
					if (continueProcess) {
	
						// Bills and payment history go through OnProgrsBakgrndProcess, using its
						// static button field, which must be set before execute.
						if (bill) {
							OnProgrsBakgrndProcess.button = "bills";
							new OnProgrsBakgrndProcess(PaymentReceipt_xlarge.this,intntValues).execute(new Long[] { 0L });
						} else if (alt) {
	
							i.putExtra("AccountList", accL);
							i.putExtra("mbrsep",mbrsep);
							i.putExtra("AccountNo", accno);
							i.putExtra("position", pos);
	
							PaymentReceipt_xlarge.this.startActivity(i);
						} else if (outage) {
							try {
								
								i.putExtra("AccountList", accL);
								i.putExtra("mbrsep",mbrsep);
								i.putExtra("AccountNo", accno);
								i.putExtra("position", pos);
	
								PaymentReceipt_xlarge.this.startActivity(i);
							} catch (Exception e) {
								flag2 = true;
							}
						}
	
						else if (loc || info) {
	
							// Locations and information pass the saved locations and preferences
							// through the map. If both flags were set, info's button value
							// overwrites loc's.
							intntValues.put("setLocations",	setLocations);
							intntValues.put("app_Preferences", app_Preferences);
	
							if (loc) {
								OnProgrsBakgrndProcess.button = "loc";
							}
	
							if (info) {
								OnProgrsBakgrndProcess.button = "info";
							}
	
							new OnProgrsBakgrndProcess(PaymentReceipt_xlarge.this,
									intntValues).execute(new Long[] { 0L });
						} else if (acc) {
							try {
								
									i.putExtra("AccountList", accL);
									i.putExtra("mbrsep",mbrsep);
									i.putExtra("AccountNo", accno);
									i.putExtra("position", pos);
		
									PaymentReceipt_xlarge.this.startActivity(i);
							} catch (Exception e) {
							}

						} else if (payhis) {
							OnProgrsBakgrndProcess.button = "payHistory";
							new OnProgrsBakgrndProcess(PaymentReceipt_xlarge.this,intntValues).execute(new Long[] { 0L });
						} else if (exit) {
							i.putExtra("AccountList", accL);
							i.putExtra("AccountNo", accno);
							PaymentReceipt_xlarge.this.startActivity(i);
	
						} else {
							i.putExtra("AccountList", accL);
							i.putExtra("mbrsep",mbrsep);
							i.putExtra("AccountNo", accno);
							i.putExtra("position", pos);
	
							PaymentReceipt_xlarge.this.startActivity(i);
						}
					} else
						flagLogin = true;
				}
	
				// All destination flags are cleared so the next click starts from a single flag.
				bill = false;
				acc = false;
				payhis = false;
				usage = false;
				outage = false;
				alt = false;
				exit = false;
				loc = false;
				info = false;
				
				if (dialog != null)
					dialog.dismiss();

				// A login failure shows only the sign-out alert. Otherwise each raised flag calls
				// alertmessage, so two raised flags give two boxes.
				if (flagLogin) {
					flagLogin = false;
					alertMessageOut();
				} else {
					if (errHandling) {
						alertmessage();
					}
					if (flag) {
						alertmessage();
					}
					if (flag1) {
						alertmessage();
					}
					if (billerr) {
						alertmessage();
					}
					if (flag2) {
						alertmessage();
					}

					if (version) {
						alBoxes.alertMessage2(PaymentReceipt_xlarge.this);

					}
				}

			}
		}
	}

	/**
	 * Called only when the activity handles configuration changes itself; it reapplies the
	 * matching menu layout. Orientation values other than landscape and portrait change nothing.
	 */
	@Override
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
	 * Shows the seven button icons and labels. The arrow images stay hidden only on archosRes
	 * devices in portrait, matching setArchosUi.
	 */
	protected void visibleOptionTextImage() {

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

		if ((Data.Account.archosRes) && potrait) {
			imageaaa.setVisibility(View.GONE);
			imagebbb.setVisibility(View.GONE);
			imageccc.setVisibility(View.GONE);
			imageddd.setVisibility(View.GONE);
			imageeee.setVisibility(View.GONE);
			imagefff.setVisibility(View.GONE);
			imageggg.setVisibility(View.GONE);
		} else {
			imageaaa.setVisibility(View.VISIBLE);
			imagebbb.setVisibility(View.VISIBLE);
			imageccc.setVisibility(View.VISIBLE);
			imageddd.setVisibility(View.VISIBLE);
			imageeee.setVisibility(View.VISIBLE);
			imagefff.setVisibility(View.VISIBLE);
			imageggg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the icons, labels and arrows of all seven buttons, leaving the buttons themselves as
	 * they are.
	 */
	private void clearOptionTextImage() {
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

	/**
	 * Hides the seven buttons and the meter row, but not the other menu rows or the backdrop.
	 */
	protected void optionsGone() {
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
	 * Places the account info panel to the right of the menu, re-reads every menu view, shows them
	 * all, then lets checkOptions hide the disabled ones. The options toggle is disabled because
	 * the menu stays open in landscape.
	 */
	private void changeOrientationLayoutLandscape() {
		optionsbutton = (Button) findViewById(R.id.options);
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		LayoutParams layoutParams = (LayoutParams) accountInfoLayout
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);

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
		
		// archosRes sizing runs before visibleOptionTextImage, so that call decides the final
		// arrow visibility of the buttons.
		if(Data.Account.archosRes) 
			setArchosUi();
		
		meterRead.setVisibility(View.VISIBLE);

		visibleOptionTextImage();

		checkOptions();
		optionsbutton.setEnabled(false);
	}
	
	/**
	 * Clears the RIGHT_OF rule with anchor 0 so the account panel is no longer placed beside the
	 * menu. It then hides the menu, enables the options toggle and sets show so the first click
	 * reveals the menu.
	 */
	private void changeOrientationLayoutPortrait() {
		optionsbutton = (Button) findViewById(R.id.options);
		clearOptionTextImage();
		checkOptions();

		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		LayoutParams Params = (LayoutParams) accountInfoLayout
				.getLayoutParams();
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

		// The backdrop becomes INVISIBLE here; when called from onCreate, the caller then sets it
		// to GONE.
		backbackground.setVisibility(View.INVISIBLE);
		optionsbutton.setEnabled(true);
		
		if(Data.Account.archosRes) 
			setArchosUi();

		show = true;
	}

	/**
	 * Hides the menu entries that the settings or the selected account rule out. Each group of
	 * checks runs inside its own try, so an exception stops only the rest of its group. That
	 * includes a missing settings row, a null status or a non-numeric ServType, and the rows not
	 * yet checked stay as they were. The account row is Data.Account.accountname[pos]. Its
	 * columns follow the tags list in taskDoSomething: 2 is Acctstatus, 13 is ACCTSTATUS1 and 19
	 * is ServType.
	 */
	protected void checkOptions() {
		try {

			// Outage is hidden by the first rule that matches: AppSettings[0][3] contains '0';
			// ServType 0 with getEleOutageEnable not 1; ServType 1 or 2 with getGWOutageEnable not
			// 1; or an INACTIVE, NEW APPLICANT or PREVIOUS ACCOUNT status. Example: ServType '00'
			// parses to 0 and is checked against getEleOutageEnable.
			boolean disableOutageeOpt = false;
			if (Data.Account.AppSettings[0][3].contains("0")) 
				disableOutageeOpt = true;
			else if (Integer.parseInt(Data.Account.accountname[pos][19]) == 0 &&
					Data.Account.appSettings.getEleOutageEnable() != 1)
				disableOutageeOpt = true;
			else if ((Integer.parseInt(Data.Account.accountname[pos][19]) == 2 ||
					Integer.parseInt(Data.Account.accountname[pos][19]) == 1) &&
					Data.Account.appSettings.getGWOutageEnable() != 1)
				disableOutageeOpt = true;			
			else if (Data.Account.accountname[pos][2]
				.contains("INACTIVE")
				|| Data.Account.accountname[pos][2]
						.contains("NEW APPLICANT")
				|| Data.Account.accountname[pos][2]
						.contains("PREVIOUS ACCOUNT"))
				disableOutageeOpt = true;
			
				if (disableOutageeOpt) {
					outagebutton.setVisibility(View.GONE);
	
					// hide the matching icons and label as well
					ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
					ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
					TextView imageff = (TextView) findViewById(R.id.outagebutton2);
					
					imagef.setVisibility(View.GONE);
					imagefff.setVisibility(View.GONE);
					imageff.setVisibility(View.GONE);
				}
		} catch (Exception e) {
		}
		try {
	
				boolean disableUsageOpt = false;
				// Usage is hidden when AppSettings[0][4] contains '0', when UsageGraphsEnabled is
				// 0 for ServType 0, or for ServType 1 or 2 when getGWUsageEnable is not 1.
				if (Data.Account.AppSettings[0][4].contains("0") ||
						(Data.Account.UsageGraphsEnabled == 0 &&
						Integer.parseInt(Data.Account.accountname[pos][19]) == 0))
					disableUsageOpt = true;
				else if ((Integer.parseInt(Data.Account.accountname[pos][19]) == 2 ||
						Integer.parseInt(Data.Account.accountname[pos][19]) == 1) &&
						Data.Account.appSettings.getGWUsageEnable() != 1)
					disableUsageOpt = true;
	
				if (disableUsageOpt) {
					usagebutton.setVisibility(View.GONE);
					
					ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
					TextView imageee = (TextView) findViewById(R.id.usagebutton2);
					ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
					
					imagee.setVisibility(View.GONE);
					imageee.setVisibility(View.GONE);
					imageeee.setVisibility(View.GONE);
	
				}
		} catch (Exception e) {
		}
		try {
	
				// AppSettings[0][6] must parse as an integer, or the exception ends this group
				// here. The second test compares the status exactly after trimming and
				// upper-casing. So "inactive " matches, but a longer status that merely contains
				// INACTIVE does not, unlike the outage test.
				if ((Integer.parseInt(Data.Account.AppSettings[0][6]) == 0) ||
						(Data.Account.AlertsEnabled == 0)) {
					alertsbutton.setVisibility(View.GONE);
					
					ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
					TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
					ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
					
					imageg.setVisibility(View.GONE);
					imagegg.setVisibility(View.GONE);
					imageggg.setVisibility(View.GONE);
	
				} else if (Data.Account.accountname[pos][2].trim()
						.toUpperCase().equals("INACTIVE")
						|| Data.Account.accountname[pos][2].trim()
								.toUpperCase().equals("PREVIOUS ACCOUNT")
						|| Data.Account.AlertsEnabled == 0) {
					alertsbutton.setVisibility(View.GONE);
					
					ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
					TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
					ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
					
					imageg.setVisibility(View.GONE);
					imagegg.setVisibility(View.GONE);
					imageggg.setVisibility(View.GONE);
					
				}
		} catch (Exception e) {
		}
		try {
	
				// Pay is hidden only when both card and e-check payments are off; history and
				// bills each follow their own switch.
				if (Data.Account.PaymentCCEnabled == 0
						&& Data.Account.PaymentECEnabled == 0) {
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
	
				if (Data.Account.billingHistory == 0) {
					billbutton.setVisibility(View.GONE);

					ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
					TextView imagebb = (TextView) findViewById(R.id.billbutton2);
					ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
					
					imageb.setVisibility(View.GONE);
					imagebb.setVisibility(View.GONE);
					imagebbb.setVisibility(View.GONE);
				}

				// Levelized billing is hidden only when both levelBlngParm and budgetBlngParm are
				// 0.
				if (Data.Account.levelBlngParm == 0 && Data.Account.budgetBlngParm == 0) 
					levelizedbilling.setVisibility(View.GONE);
				
				if (Data.Account.AccountProfileEnabled == 0)
					accountProfile.setVisibility(View.GONE);
				
				
				// The meter reading and estimate rows need INT_COOPPARM_19 non-zero and an
				// ACCTSTATUS1 starting with 'a' or 'A', so an empty ACCTSTATUS1 hides both. These
				// two rows are set both ways, unlike the rest.
				if (Data.Account.INT_COOPPARM_19 != 0 &&
						Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a") &&
						Data.Account.MeterReadingEnabled != 0)
					meterRead.setVisibility(View.VISIBLE);
				else
					meterRead.setVisibility(View.GONE);
				
				if (Data.Account.INT_COOPPARM_19 != 0 &&
						Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a") &&
						Data.Account.EstimateBillEnabled != 0)
					estimatBill.setVisibility(View.VISIBLE);
				else
					estimatBill.setVisibility(View.GONE);
				// eNotifications stays visible only if ENotificationFlag is 1 and each of the four
				// pair clauses has at least one side true. Example: SECONDPARM_105 'E',
				// SECONDPARM_108 not 'E', EBillParm 1 and EDelinquentParm 0 pass every clause and
				// keep the row.
				if(Data.Account.ENotificationFlag != 1 || (!Data.Account.SECONDPARM_105.trim().equals("E") && !Data.Account.SECONDPARM_108.equals("E")) ||(Data.Account.EBillParm != 1 && Data.Account.EDelinquentParm != 1) || (!Data.Account.SECONDPARM_105.trim().equals("E") && Data.Account.EDelinquentParm != 1) ||  (!Data.Account.SECONDPARM_108.trim().equals("E") && Data.Account.EBillParm != 1))
					eNotifications.setVisibility(View.GONE);
				// Auto pay needs AutoPayFlag non-zero and at least one of its card or e-check
				// switches.
				if(Data.Account.AutoPayFlag == 0 || (Data.Account.AutoPayCCEnabled == 0 && Data.Account.AutoPayECEnabled == 0))
					autoPay.setVisibility(View.GONE);
				// One-time pay needs at least one of its payment switches and a non-zero
				// getOneTimePayFlag.
				if(Data.Account.OneTimePayCCEnabled == 0 && Data.Account.OneTimePayECEnabled == 0)
					oneTimePay.setVisibility(View.GONE);
				else if (Data.Account.appSettings.getOneTimePayFlag() == 0)
					oneTimePay.setVisibility(View.GONE);

				if(Data.Account.AccountLedgerEnabled== 0)
					accountLedger.setVisibility(View.GONE);
				
				// Both arrangement rows need getInt_COOPPARM_14 equal to 1. The payment one also
				// needs getPaymntArrngmnts, getParam619 and getCheckLicense.
				if (Data.Account.appSettings.getInt_COOPPARM_14() != 1 || Data.Account.appSettings.getViewArrngmnts() != 1)
					arrangements.setVisibility(View.GONE);
				
				if (Data.Account.appSettings.getInt_COOPPARM_14() != 1 ||
						Data.Account.appSettings.getPaymntArrngmnts() != 1 ||
						Data.Account.appSettings.getParam619() != 1 ||
						!Data.Account.appSettings.getCheckLicense())
					paymentArrangements.setVisibility(View.GONE);
					
		} catch (Exception e) {
		}
	}

	/**
	 * Overridden without calling super, so the back key does nothing on this screen and the menu
	 * buttons are the way out.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Feeds the multiple-accounts popup with one row per accListDetails entry, showing the account
	 * and its PaymentAmt. Each call inflates a new row instead of reusing convertView, and the
	 * amount is shown raw after '$' rather than through formatter.
	 */
	public class MyCustomAdapter extends BaseAdapter {

		public int getCount() {
			return accListDetails.length;
		}

		public String getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.payacclist, parent,
					false);

			final TextView text1 = (TextView) row.findViewById(R.id.accountno);
			final TextView text2 = (TextView) row.findViewById(R.id.payamount);

			text1.setText(accListDetails[position][0]);
			text2.setText("$" + accListDetails[position][1]);

			return row;
		}

	}

	/**
	 * Gives the seven menu buttons their per-button background drawables.
	 */
	protected void getImageChange() {
		accbutton.setBackgroundResource(R.drawable.aa);
		billbutton.setBackgroundResource(R.drawable.ab);
		paybutton.setBackgroundResource(R.drawable.ac);
		payhisbutton.setBackgroundResource(R.drawable.ad);
		usagebutton.setBackgroundResource(R.drawable.ae);
		outagebutton.setBackgroundResource(R.drawable.af);
		alertsbutton.setBackgroundResource(R.drawable.ag);
	}

    
	public void onStop() 
	 { 
	   super.onStop();  
	   // Nulls the shared dialog so a task that finishes after the stop skips its dismiss calls.
	   dialog=null; 

	 }

	/**
	 * Below OS version 3.0 the plain menu is inflated and MenuBgrdColor styles its background;
	 * otherwise the large menu is used.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();

		if(Data.Account.osVersion<3.0){
			inflater.inflate(R.menu.menu, menu);
			MenuBgrdColor mnBgr = new MenuBgrdColor();
			mnBgr.setMenuBackground(this);
		}
		else
			inflater.inflate(R.menu.menu_large, menu);
		
		return true;
	}
}
