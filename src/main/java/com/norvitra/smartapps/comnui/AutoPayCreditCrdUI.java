/*
 * Loads the member's saved credit-card auto-pay profile, shows it for editing, validates the edits
 * and sends them back as an update or delete request. `onCreate` copies the intent extras into
 * `intntValues` and starts `setDataForUI`, a background fetch. When the fetch finishes, it
 * decrypts the reply and builds the screen in a fixed order: parse, find views, fill lists and
 * fields, then fill spinners. Submit and Delete both go through `CCValidations`. That calls
 * `genrtInputForUpdtAndDel`, which writes the card details as XML and calls `getAutoPayListData`
 * to append one entry per account row. After the user confirms, `AutoPayServices` runs with the
 * method name and XML stored in `intntValues`.
 */
package com.norvitra.smartapps.comnui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.adapters.AutoPayListAdapter;
import com.norvitra.smartapps.adapters.AutoPayPPMListAdptr;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.services.AutoPayServices;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class AutoPayCreditCrdUI extends CountTimer {

	/**
	 * Adapter of the card-type spinner, kept in a field so `setCardType` can search its labels for
	 * the stored type.
	 */
	SpinnerAdapter cardsAdptr;
	Button submit, delete;
	TableLayout headings, headingsForParam36, headingsPPM;
	RelativeLayout accLayout, allButtons, headingsXlarge,
			headingsForParam36Xlarge, ppmListLayout;
	View headings_DD, headingsForParam36_DD;
	/**
	 * These values equal spinner positions and are the cases `isValidCCNo` handles. They match
	 * only when the card list reads Select, Visa, Master, Discover, American Express in that
	 * order.
	 */
	public final static int VISA = 1;
	public final static int MASTER = 2;
	public final static int DISCOVER = 3;
	public final static int AMERICAN = 4;
	/**
	 * Static, so the value is shared by every instance of this screen and is overwritten each time
	 * a profile is parsed.
	 */
	static Boolean CCPrePayFlag = false;
	/**
	 * Checkbox state of each account row, read from the screen during submit or delete and
	 * compared with the adapters' `orignlChecks` to find added and removed accounts.
	 */
	boolean checkedBals[], checkedBals2[];
	/**
	 * Read from DiscThreshold and MinAutoPayAmt. If parsing fails they keep their earlier value,
	 * which is null before the first successful parse.
	 */
	Double minThrsAmount, minPrePayAmount;

	EditText nameOnCCrd, CCNo, securityCode, zip1, zip2, endngDate, emailVal;

	Button endingDtPckr;

	private static final int SHOW_DATE_PICK = 1;
	int year;
	int month;
	int day;
	/**
	 * XML request body, created fresh by `genrtInputForUpdtAndDel` and extended by
	 * `getAutoPayListData` while it walks the rows.
	 */
	StringBuffer input;
	ArrayList<String> months, years;
	private UtilMethods utils;
	public String autoPayData;
	AlertBoxes alertUtil;
	Spinner expMonth, expYear, cardType;
	ListView autoPayList, autoPayPPMLst;
	private String setProfile;
	private String yeara[];

	ArrayList<HashMap<String, String>> autoPayListParsedVals,
			activeAutoPayList, PPMAtoPayListVals;
	ArrayList<String[]> autoPayListItmes;
	HashMap<String, String> autoPayMap;
	/**
	 * Choices for each row's pay-day spinner. Index 0 is blank and means no day was chosen; days
	 * stop at 28.
	 */
	String[] autopaydate = { "", "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
	/**
	 * `onCreateCalled` lets `onResume` reload after the first load finishes. `dontUPdate` is set
	 * when a row fails validation. `singleEditShown` keeps the draft-account alert from showing
	 * twice.
	 */
	boolean onCreateCalled = false, dontUPdate = false, singleEditShown = false;
	/**
	 * `CCDueFlag` comes from CCDueDateFlag and selects the due-date headers and the per-row
	 * due-date checkbox. `oneTimeFlg` is true when any fetched row has OneTimeFlag set.
	 */
	boolean CCDueFlag = false, oneTimeFlg = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title bar is removed only when the stored OS version is below 3.0.
		if (Data.Account.osVersion < 3.0) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.autopay_creditcard);

		// Any exception during setup is swallowed, so a failure here leaves the screen with only
		// its layout.
		try {
			try {
				// Uncaught exceptions on this thread are logged, then passed to the default
				// handler. A SecurityException when installing the handler is ignored.
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {
							@Override
							public void uncaughtException(Thread thread,
									Throwable e) {
								Log.e("AutoPay CreditCardUI", "Errror", e);
								Thread.UncaughtExceptionHandler dflt = Thread
										.getDefaultUncaughtExceptionHandler();
								if (dflt != null) {
									dflt.uncaughtException(thread, e);
								}
							}
						});
			} catch (SecurityException e) {
				Log.getStackTraceString(e);
			}

			// Extras are optional; without them the account fields keep the values they already
			// had.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				accL = extras.getString("AccountList");
				accno = extras.getString("AccountNo");
				mbrsep = extras.getString("mbrsep");
				pos = extras.getInt("position");
				autoPayData = extras.getString("autoPayData");
			}

			// Copies the account into the base class's static fields so it is held at class level
			// as well as in this instance.
			CountTimer.accL = accL;
			CountTimer.accno = accno;
			CountTimer.mbrsep = mbrsep;
			CountTimer.pos = pos;
			// This map carries both the request parameters and the account identity to
			// `AutoPayServices`. Its "method" key is later switched to update or delete.
			intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			utils = new UtilMethods();
			months = new ArrayList<String>();
			years = new ArrayList<String>();
			alertUtil = new AlertBoxes();
			intntValues.put("payType", "CC");
			intntValues.put("method", "GetAutoPayDataByType");
			createPrefObj();
			// Loading runs in the background. The UI is only built in
			// `setDataForUI.onPostExecute`, so no view field is set when `onCreate` returns.
			new setDataForUI(this, intntValues)
					.execute(new Integer[] { 0 });
		} catch (Exception e) {

		}
	}

	/**
	 * Turns the decrypted profile XML in `autoPayData` into `autoPayMap` and the account lists.
	 * Each step has its own try block, so a failed step leaves its defaults and the later steps
	 * still run.
	 */
	public void setTheDatainArrayListsForEasyAccsng() {
		try {

			autoPayMap = new HashMap<String, String>();
			autoPayListItmes = new ArrayList<String[]>();
			autoPayListParsedVals = new ArrayList<HashMap<String, String>>();
			PPMAtoPayListVals = new ArrayList<>();
			activeAutoPayList = new ArrayList<>();

			String[] autoPayPPrfleDtls = { "CCDueDateFlag", "CCPrePayFlag",
					"MinAutoPayAmt", "DiscThreshold", "AutoPayCCMessage",
					"AutoPayECMessage", "SErrorCode", "HPErrorCode",
					"CheckVal", "CreditCardType", "CreditCardNumber",
					"CreditCardName", "CreditCardExpYear",
					"CreditCardExpMonth", "CreditCardZip", "CreditCardCVV2",
					"EndDateMM", "EndDateDD", "EndDateYY", "EMailAddress",
					"ReceiptEMail" };
			// If a tag's lookup throws, the tag is stored as an empty string. Later code can then
			// trim or compare these keys without meeting null for a listed tag.
			for (String tagName : autoPayPPrfleDtls) {
				try {
					autoPayMap.put(tagName, utils.getTheNodeValue(autoPayData,
							tagName).trim());
				} catch (Exception e) {
					autoPayMap.put(tagName, "");
				}
			}
			try {
				// `parseBoolean` is true only for "true" in any case, so an empty or missing flag
				// reads as false.
				CCDueFlag = Boolean.parseBoolean(autoPayMap.get("CCDueDateFlag"));
				CCPrePayFlag = Boolean.parseBoolean(autoPayMap
						.get("CCPrePayFlag"));
			} catch (Exception e) {
			}

			try {
				minThrsAmount = Double.parseDouble(autoPayMap
						.get("DiscThreshold"));
			} catch (Exception e) {
			}

			try {
				minPrePayAmount = Double.parseDouble(autoPayMap
						.get("MinAutoPayAmt"));
			} catch (Exception e) {
			}

			// If list parsing fails, the list is set to null. Later steps that read it then fall
			// into their own catch blocks.
			try {
				autoPayListParsedVals = utils.parseListofTagsToArryLst(
						"listItem", "listItems", autoPayData);
			} catch (Exception e) {

				autoPayListItmes = null;
				autoPayListParsedVals = null;
			}
			oneTimeFlg = false;
			// The loop stops at the first row whose OneTimeFlag is true. For example, flags false,
			// true, false leave `oneTimeFlg` true at index 1.
			try {
				for (int i = 0; i < autoPayListParsedVals.size(); i++) {
					oneTimeFlg = Boolean.parseBoolean(autoPayListParsedVals.get(i)
							.get("OneTimeFlag"));
					if (oneTimeFlg)
						break;
				}
			} catch (Exception e) {
			}

			// Put the PPM Accounts into PPMAtoPayListVals
			try {
				// With prepay enabled, rows whose trimmed status contains "PPM" (case-sensitive)
				// go to the prepay list and all others to the active list. Without it, the active
				// list is the very same list object as the parsed rows.
				if (CCPrePayFlag) {
					for (int i = 0; i < autoPayListParsedVals.size(); i++) {
						HashMap<String, String> dataMap2 = autoPayListParsedVals
								.get(i);
						if (dataMap2.get("status").trim().contains("PPM")) {
							try {
								PPMAtoPayListVals.add(dataMap2);
							} catch (Exception e) {
							}
						} else {
							activeAutoPayList.add(dataMap2);
						}
					}
				} else {
					activeAutoPayList = autoPayListParsedVals;
				}
			} catch (Exception e) {
			}
			try {
				// Records which active rows already had auto-pay (statusFlag 1), indexed the same
				// as `activeAutoPayList`. The array is static on the adapter and is replaced only
				// when there is at least one row.
				if (activeAutoPayList.size() > 0) {
					AutoPayListAdapter.orignlChecks = new boolean[activeAutoPayList
							.size()];
					for (int i = 0; i < activeAutoPayList.size(); i++) {
						if (Integer.parseInt(activeAutoPayList.get(i).get(
								"statusFlag")) == 1) {
							AutoPayListAdapter.orignlChecks[i] = true;
						} else {
							AutoPayListAdapter.orignlChecks[i] = false;
						}
					}
				}
			} catch (Exception e) {
			}
			try {
				// A prepay row counts as already enrolled when its PrepayAmt is above zero. For
				// example, "0.00" gives false and "25.00" gives true.
				if (PPMAtoPayListVals.size() > 0) {
					AutoPayPPMListAdptr.orignlChecks = new boolean[PPMAtoPayListVals
							.size()];
					for (int i = 0; i < PPMAtoPayListVals.size(); i++) {
						if (Double.parseDouble(PPMAtoPayListVals.get(i).get(
								"PrepayAmt")) > 0) {
							AutoPayPPMListAdptr.orignlChecks[i] = true;
						} else {
							AutoPayPPMListAdptr.orignlChecks[i] = false;
						}
					}
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Finds the form views and chooses which column header to show. It must run after
	 * `setTheDatainArrayListsForEasyAccsng`, because it reads `CCDueFlag`.
	 */
	public void initializeUICompnants() {
		nameOnCCrd = (EditText) findViewById(R.id.nameoncredit1);
		CCNo = (EditText) findViewById(R.id.cardno1);
		securityCode = (EditText) findViewById(R.id.security1);
		zip1 = (EditText) findViewById(R.id.zipcode1);
		zip2 = (EditText) findViewById(R.id.zipcode2);
		endngDate = (EditText) findViewById(R.id.endingdateval);
		emailVal = (EditText) findViewById(R.id.emailval);
		endngDate.setEnabled(false);
		expMonth = (Spinner) findViewById(R.id.expiredate1);
		expYear = (Spinner) findViewById(R.id.expiredate2);
		cardType = (Spinner) findViewById(R.id.cardTypeSpinner);
		submit = (Button) findViewById(R.id.submit);
		delete = (Button) findViewById(R.id.delete);
		endingDtPckr = (Button) findViewById(R.id.endingdatePicker);
		ppmListLayout = (RelativeLayout) findViewById(R.id.ppmListLayout);
		accLayout = (RelativeLayout) findViewById(R.id.rellayout);
		autoPayList = (ListView) findViewById(R.id.accountinfoview);
		autoPayPPMLst = (ListView) findViewById(R.id.ppmList);
		// Extra-large layouts use RelativeLayout headers. Other layouts use TableLayout headers,
		// and their due-date headers have different view ids.
		if (Data.Account.xlargeScreen) {
			headingsXlarge = (RelativeLayout) findViewById(R.id.headings);
			headingsForParam36Xlarge = (RelativeLayout) findViewById(R.id.headingsForParam36);
			headingsForParam36_DD = (RelativeLayout) findViewById(R.id.headingsForParam36_DD);
			headings_DD = (RelativeLayout) findViewById(R.id.headings_DD);
			// To check if the co-op is parameter 36 enabled or not
			if (Data.Account.INT_COOPPARM_36 == 1) {
				if (CCDueFlag) {
					headings_DD.setVisibility(View.GONE);
					headingsXlarge.setVisibility(View.GONE);
					headingsForParam36Xlarge.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.VISIBLE);
				} else {
					headingsXlarge.setVisibility(View.GONE);
					headingsForParam36Xlarge.setVisibility(View.VISIBLE);
					headings_DD.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				}
			} else {
				if (CCDueFlag) {
					headings_DD.setVisibility(View.VISIBLE);
					headingsXlarge.setVisibility(View.GONE);
					headingsForParam36Xlarge.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				} else {
					headings_DD.setVisibility(View.GONE);
					headingsXlarge.setVisibility(View.VISIBLE);
					headingsForParam36Xlarge.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				}
			}
		} else {
			headings = (TableLayout) findViewById(R.id.headings);
			headingsForParam36 = (TableLayout) findViewById(R.id.headingsForParam36);
			headingsForParam36_DD = findViewById(R.id.headingsForParam36DD);
			headings_DD = findViewById(R.id.headingsDD);
			// To check if the co-op is parameter 36 enabled or not
			if (Data.Account.INT_COOPPARM_36 == 1) {
				if (CCDueFlag) {
					headings_DD.setVisibility(View.GONE);
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.VISIBLE);
				} else {
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.VISIBLE);
					headings_DD.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				}
			} else {
				if (CCDueFlag) {
					headings_DD.setVisibility(View.VISIBLE);
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				} else {
					headings_DD.setVisibility(View.GONE);
					headings.setVisibility(View.VISIBLE);
					headingsForParam36.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				}
			}
		}
		// Anchors the account list below the same header chosen above, so the list lines up with
		// the visible columns.
		if (Data.Account.INT_COOPPARM_36 == 1) {
			if (CCDueFlag) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList
						.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36_DD);
				autoPayList.setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList
						.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36);
				autoPayList.setLayoutParams(params);
			}
		} else {
			if (CCDueFlag) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList
						.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headings_DD);
				autoPayList.setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList
						.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headings);
				autoPayList.setLayoutParams(params);
			}
		}

		// Opens the managed dialog created in `onCreateDialog` for id `SHOW_DATE_PICK`.
		endingDtPckr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(SHOW_DATE_PICK);
			}
		});

		// Submit runs the full card and account validation. Delete checks only the e-mail before
		// asking for confirmation.
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CCValidations(true, false);
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CCValidations(false, true);
			}
		});
	}

	/**
	 * Binds the parsed data to the views: the two account lists, the card fields, the ending date
	 * and whether Delete is shown.
	 */
	public void setDataForUiComps() {
		try {
			ArrayAdapter<String> dateAdptr = null;
			if (Data.Account.xlargeScreen) {
				// One pay-day adapter is shared by every active row.
				dateAdptr = utils.creatSpinAdapterXlarge(autopaydate,
						AutoPayCreditCrdUI.this);
			} else {
				dateAdptr = utils.creatSpinAdapterAutoPay(autopaydate,
						AutoPayCreditCrdUI.this);
			}
			LayoutInflater inflater = (LayoutInflater) AutoPayCreditCrdUI.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With no active rows the whole account section is hidden; likewise the prepay section
			// when there are no prepay rows.
			if (activeAutoPayList.size() > 0) {
				autoPayList.setAdapter(new AutoPayListAdapter(activeAutoPayList,
						AutoPayCreditCrdUI.this, "CC", dateAdptr, inflater,
						Boolean.parseBoolean(autoPayMap.get("CCDueDateFlag"))));
			} else {
				accLayout.setVisibility(View.GONE);
			}

			if (PPMAtoPayListVals.size() > 0) {
				autoPayPPMLst.setAdapter(new AutoPayPPMListAdptr(
						PPMAtoPayListVals, AutoPayCreditCrdUI.this, "CC",
						inflater));
			} else {
				ppmListLayout.setVisibility(View.GONE);
			}

			utils.setListViewHeightBasedOnChildren(autoPayList);
			utils.setListViewHeightBasedOnChildren(autoPayPPMLst);

			nameOnCCrd.setText(autoPayMap.get("CreditCardName"));
			CCNo.setText(autoPayMap.get("CreditCardNumber"));
			securityCode.setText(autoPayMap.get("CreditCardCVV2"));
			// A zip with a dash is split on it, so "12345-6789" fills "12345" and "6789". Without
			// a dash, characters 0–4 and 5–8 are used. A five-character zip makes the second
			// substring throw, which leaves zip1 filled and zip2 unchanged.
			if (autoPayMap.get("CreditCardZip").contains("-")) {
				String[] zips = autoPayMap.get("CreditCardZip").split("-");
				if (zips.length > 0) {
					zip1.setText(zips[0]);
				}
				if (zips.length > 1) {
					zip2.setText(zips[1]);
				}
			} else {
				try {
					zip1.setText(autoPayMap.get("CreditCardZip").trim()
							.substring(0, 5));
					zip2.setText(autoPayMap.get("CreditCardZip").trim()
							.substring(5, 9));
				} catch (Exception e) {
				}
			}
			emailVal.setText(autoPayMap.get("EMailAddress"));
			// The ending date is shown only when month, day and year are all non-blank. The parts
			// are joined with "/" exactly as received.
			try {
				if (autoPayMap.get("EndDateMM") != null
						&& !autoPayMap.get("EndDateMM").trim().equals("")
						&& autoPayMap.get("EndDateDD") != null
						&& !autoPayMap.get("EndDateDD").trim().equals("")
						&& autoPayMap.get("EndDateYY") != null
						&& !autoPayMap.get("EndDateYY").trim().equals("")) {
					endngDate.setText(autoPayMap.get("EndDateMM") + "/"
							+ autoPayMap.get("EndDateDD") + "/"
							+ autoPayMap.get("EndDateYY"));
				}
			} catch (Exception e) {
				endngDate.setText("");
			}
			// Delete is hidden unless some active row has statusFlag 1 or 2, or some prepay row
			// has a PrepayAmt above zero.
			delete.setVisibility(View.GONE);
			if (activeAutoPayList.size() > 0) {
				for (HashMap<String, String> map : activeAutoPayList) {
					if (Integer.parseInt(map.get("statusFlag")) == 1
							|| Integer.parseInt(map.get("statusFlag")) == 2) {
						delete.setVisibility(View.VISIBLE);
					}
				}
			}
			if (PPMAtoPayListVals.size() > 0) {
				for (int i = 0; i < PPMAtoPayListVals.size(); i++) {
					if (Double.parseDouble(PPMAtoPayListVals.get(i).get(
							"PrepayAmt")) > 0) {
						delete.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds 12 expiry-year choices: index 0 is blank, index 1 is the current year Y, and indexes
	 * 2–11 are Y+1 through Y+10.
	 */
	String[] getTheYrsForCC() {
		yeara = new String[12];
		try {
			Calendar cal = new GregorianCalendar();
			int crntMonth = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			for (int i = 0; i < 12; i++) {
				if (i == 0) {
					yeara[i] = "";
				} else if (i == 1) {
					yeara[i] = Integer.toString(year);
				} else {
					year = year + 1;
					yeara[i] = Integer.toString(year);
				}

			}
		} catch (Exception e) {

		}
		return yeara;
	}

	/**
	 * Fills the expiry month, expiry year and card type spinners, then selects the stored values.
	 * Each spinner has its own try block, so one failure does not stop the others.
	 */
	public void setValsForSpinners() {
		String[] month = { "", "01", "02", "03", "04", "05", "06", "07", "08",
				"09", "10", "11", "12" };
		try {

			Collections.addAll(months, month);
			SpinnerAdapter montAdptr = null;
			if (Data.Account.xlargeScreen) {
				montAdptr = utils.creatSpinAdapterXlarge(month,
						AutoPayCreditCrdUI.this);
			} else {
				montAdptr = utils.creatSpinAdapter(month,
						AutoPayCreditCrdUI.this);
			}
			expMonth.setAdapter(montAdptr);
			// The stored month selects its index in the list, so "07" selects position 7.
			expMonth.setSelection(months.indexOf(autoPayMap
					.get("CreditCardExpMonth")));
		} catch (Exception expMnthExc) {
			expMnthExc.printStackTrace();
		}

		try {
			String[] yearAry = getTheYrsForCC();
			Collections.addAll(years, yearAry);
			SpinnerAdapter yearAdptr = null;
			if (Data.Account.xlargeScreen) {
				yearAdptr = utils.creatSpinAdapterXlarge(yearAry,
						AutoPayCreditCrdUI.this);
			} else {
				yearAdptr = utils.creatSpinAdapter(yearAry,
						AutoPayCreditCrdUI.this);
			}
			expYear.setAdapter(yearAdptr);
			// A two-digit stored year such as "NN" is turned into "20NN" so it matches the
			// four-digit entries.
			if (autoPayMap.get("CreditCardExpYear") != null
					&& autoPayMap.get("CreditCardExpYear").length() == 2) {
				expYear.setSelection(years.indexOf("20"
						+ autoPayMap.get("CreditCardExpYear")));
			} else {
				expYear.setSelection(years.indexOf(autoPayMap
						.get("CreditCardExpYear")));
			}
		} catch (Exception expYrExc) {

			expYrExc.printStackTrace();
		}

		try {
			String[] cards;
			try {
				// Card labels come from `Data.Account.cardTypes`. If reading them throws, a fixed
				// five-label list is used instead.
				cards = new String[Data.Account.cardTypes.size()];
				if (Data.Account.cardTypes != null) {
					cards = Data.Account.cardTypes.toArray(cards);
				} else {
					cards = new String[] { "Select", "Visa", "Master",
							"Discover", "American Express" };
				}
			} catch (Exception e) {
				cards = new String[] { "Select", "Visa", "Master", "Discover",
						"American Express" };
			}
			if (Data.Account.xlargeScreen) {
				cardsAdptr = utils.creatSpinAdapterXlarge(cards,
						AutoPayCreditCrdUI.this);
			} else {
				cardsAdptr = utils.creatSpinAdapter(cards,
						AutoPayCreditCrdUI.this);
			}
			cardType.setAdapter(cardsAdptr);
			// Must run after the adapter is set, because `setCardType` searches `cardsAdptr`.
			setCardType();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in order, and the first failure shows its alert, focuses the field and stops.
	 * Delete only requires a valid e-mail before asking for confirmation. A number that cannot be
	 * read ends validation with an alert. Any other exception thrown here ends validation with no
	 * message.
	 */
	public void CCValidations(boolean submitClick, boolean deletClick) {
		try {
			if (submitClick) {
				// An empty name is rejected first, before the name-format check.
				if (nameOnCCrd.getText().toString().length() <= 0) {
					alertUtil
							.alertUtil(
									AutoPayCreditCrdUI.this,
									"Name on Card: Please enter the name as shown on the card.");
					nameOnCCrd.requestFocus();

				} else if (UtilMethods.validateNameOnCC(nameOnCCrd.getText()
						.toString())) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"Name on Card: Invalid credit card name.");
					nameOnCCrd.requestFocus();

				} else if (CCNo.getText().toString().length() <= 0) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"Card Number: The required field is empty.");
					CCNo.requestFocus();

				} else if (expMonth.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"Expiration Date: Please select the expiration month.");
					expMonth.requestFocus();

				} else if (expYear.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"Expiration Date:Please select the expiration year.");
					expYear.requestFocus();

				} else if (!isValidDate(
						expMonth.getSelectedItem().toString(),
						expYear.getSelectedItem().toString())) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"Expiration Date: Invalid expiration date.");
					expMonth.requestFocus();

				} else if (zip1.getText().toString().length() <= 0) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"Billing Zip: The required field is empty.");
					zip1.requestFocus();

				} else if ((zip1.getText().toString() != null && !zip1.getText()
						.toString().trim().equals(""))
						|| (zip2.getText().toString() != null && !zip2
								.getText().toString().trim().equals(""))) {
					// The zip is rejected when zip1 is not exactly 5 characters, equals "00000" or
					// starts with "000", or when zip2 is filled and the two parts together are not
					// 9 characters. For example, "1234" fails, and "12345" with "678" gives 8
					// characters and fails.
					if ((zip1.getText().toString() != null && !zip1
							.getText().equals(""))
							&& ((zip1.getText().toString().length() > 0
									&& zip1.getText().toString().length() != 5
									|| zip1.getText().toString().trim()
											.equals("00000")
									|| (zip1.getText().toString().length() > 0 && zip1
											.getText().toString().trim()
											.charAt(0) == '0'
											&& zip1.getText().toString()
													.trim().charAt(1) == '0' && zip1
											.getText().toString().trim()
											.charAt(2) == '0')
									|| (zip2.getText().toString().length() > 0 && (zip1
											.getText().toString() + zip2
											.getText().toString()).length() != 9)))) {
						alertUtil.alertUtil(AutoPayCreditCrdUI.this,
								"Billing Zip: Invalid zip format.");
						zip1.requestFocus();

					} else if (cardType.getSelectedItemPosition() <= 0) {
						alertUtil
								.alertUtil(AutoPayCreditCrdUI.this,
										"Card Type: Select Card Type.");
						cardType.requestFocus();

					} else if (!securityCode.getText().toString().trim().equals("")
							&& cardType.getSelectedItemPosition() > 0
							&& cardType.getSelectedItemPosition() < 4
							&& securityCode.getText().toString().trim().length() != 3) {
						alertUtil
								.alertUtil(AutoPayCreditCrdUI.this,
										"Security Code: Security Code must contain 3 digits.");
						securityCode.requestFocus();
					} else if (!securityCode.getText().toString().trim().equals("")
							&& cardType.getSelectedItemPosition() == 4
							&& securityCode.getText().toString().trim().length() != 4) {
						alertUtil
								.alertUtil(AutoPayCreditCrdUI.this,
										"Security Code: Security Code must contain 4 digits.");
						securityCode.requestFocus();
					} else if (CCNo.getText().toString().contains("*")
							&& isNeedtoReEntrCCNo()) {
						alertUtil
								.alertUtil(AutoPayCreditCrdUI.this,
										"Card Number: Please enter the full Credit Card Number.");
						CCNo.requestFocus();

					} else if (!CCNo.getText().toString().contains("*")
							&& !(isValidCCNo(CCNo.getText().toString().trim(),
									cardType.getSelectedItemPosition()))) {
						alertUtil.alertUtil(AutoPayCreditCrdUI.this,
								"Card Type: Invalid credit card type.");
						CCNo.requestFocus();

					} else if (emailVal.getText().toString().trim().equals("")) {
						alertUtil.alertUtil(AutoPayCreditCrdUI.this,
								"E-Mail ID: The required field is empty.");
						emailVal.requestFocus();

					} else if (!emailVal.getText().toString().trim().equals("")
							&& !utils.isValidEmail(emailVal.getText().toString()
									.trim())) {
						alertUtil.alertUtil(AutoPayCreditCrdUI.this,
								"E-Mail ID: Invalid e-mail address format.");
						emailVal.requestFocus();

					} else if (genrtInputForUpdtAndDel(submitClick, deletClick)
							&& !dontUPdate
							&& !intntValues.get("method").equals(
									"DeleteAutoPayByType")) {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								AutoPayCreditCrdUI.this);
						alertbox.setCancelable(false);
						alertbox.setMessage(autoPayMap.get("AutoPayCCMessage"));
						alertbox.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// At this point `intntValues` holds UpdateAutoPayByType
										// and the XML under "inputData".
										new AutoPayServices(AutoPayCreditCrdUI.this,
												intntValues).execute();
									}
								});

						alertbox.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {

									}
								});
						alertbox.show();
					}
				} else {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"Zip: The required field is empty.");
					zip1.requestFocus();
				}

			} else {
				// Delete requires only a valid e-mail and a true result from request building
				// before showing a fixed confirmation text.
				if (emailVal.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"E-Mail ID: The required field is empty.");
					emailVal.requestFocus();

				} else if (!emailVal.getText().toString().trim().equals("")
						&& !utils.isValidEmail(emailVal.getText().toString()
								.trim())) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"E-Mail ID: Invalid e-mail address format.");
					emailVal.requestFocus();

				} else if (genrtInputForUpdtAndDel(submitClick, deletClick)) {
					AlertDialog.Builder alertbox = new AlertDialog.Builder(
							AutoPayCreditCrdUI.this);
					alertbox.setCancelable(false);
					alertbox.setMessage("You are about to delete your Auto-Pay by Credit Card Profile. Do you want to do this?");
					alertbox.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									new AutoPayServices(AutoPayCreditCrdUI.this,
											intntValues).execute();
								}
							});

					alertbox.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							});
					alertbox.show();
				}
			}
		} catch (NumberFormatException e) {
			alertUtil.alertUtil(AutoPayCreditCrdUI.this,
					"Please enter a valid number.");
		} catch (Exception e) {

		}

	}

	/**
	 * Parses both strings as integers. A month earlier than the current month (Calendar.MONTH + 1)
	 * is accepted only when the year differs from the current year; any other month is accepted.
	 * For example, in March a month of "02" in the current year fails. Input that does not parse
	 * returns false.
	 */
	public boolean isValidDate(String expmonth, String expyear) {
		boolean valid = false;
		try {
			Calendar cal = new GregorianCalendar();
			int crntMonth = cal.get(Calendar.MONTH);
			int crnYear = cal.get(Calendar.YEAR);
			int expint = Integer.parseInt(expmonth);
			int expint2 = Integer.parseInt(expyear);
			if (expint < crntMonth + 1) {
				if (expint2 != crnYear) {
					valid = true;
				}
			} else {
				valid = true;
			}
		} catch (Exception e) {
		}
		return valid;
	}

	/**
	 * Checks length and prefix by card type. Visa needs 13–16 digits starting with 4; Master needs
	 * 16 digits starting 51–55; Discover needs 16 digits starting 6011; American Express needs 15
	 * digits starting 34 or 37. Any other type returns false. Example: "4111…" with 16 digits and
	 * type 1 passes.
	 */
	private boolean isValidCCNo(String number, int type) {
		boolean valid = true;
		boolean ret = false;

		switch (type) {
		case VISA:
			if ((number.length() >= 13 && number.length() <= 16)
					&& (Integer.parseInt(number.substring(0, 1)) == 4)) {
				return valid;
			}
			break;
		case MASTER:
			if ((number.length() == 16)
					&& ((Integer.parseInt(number.substring(0, 2)) >= 51 && Integer
							.parseInt(number.substring(0, 2)) <= 55))) {
				return valid;
			}
			break;
		case DISCOVER:
			if ((number.length() == 16)
					&& (Integer.parseInt(number.substring(0, 4)) == 6011)) {
				return valid;
			}
			break;
		case AMERICAN:
			if ((number.length() == 15)
					&& ((Integer.parseInt(number.substring(0, 2)) == 34) || (Integer
							.parseInt(number.substring(0, 2)) == 37))) {
				return valid;
			}
			break;
		}
		return ret;
	}

	/**
	 * Walks the on-screen rows of both lists, appends an <Account> element per qualifying row to
	 * `input`, and records checkbox states. On submit it also validates each row and fills the
	 * static added and removed account lists.
	 */
	public void getAutoPayListData(boolean submitClick) {

		// These static lists are reset on every call, so they hold only the result of the latest
		// submit.
		AutoPayServices.addedActs = new ArrayList<String>();
		AutoPayServices.rmvdActs = new ArrayList<String>();
		dontUPdate = false;
		try {
			// The array sizes come from the adapters' row counts, so the row index `i` lines up
			// with the list data and `orignlChecks`.
			if (activeAutoPayList.size() > 0) {
				checkedBals = new boolean[autoPayList.getAdapter().getCount()];
			} else {
				checkedBals = new boolean[0];
			}
			if (PPMAtoPayListVals.size() > 0) {
				checkedBals2 = new boolean[autoPayPPMLst.getAdapter()
						.getCount()];
			} else {
				checkedBals2 = new boolean[0];
			}
		} catch (Exception e) {
		}
		if (activeAutoPayList.size() > 0) {
			for (int i = 0; i < autoPayList.getAdapter().getCount(); i++) {
				// Each row's widgets are read from the child view at the same index as its data.
				View autoPayItem = autoPayList.getChildAt(i);
				EditText maxAmounttoPay = null;
				// The maximum-amount field is read only when parameter 36 is not 1. Otherwise the
				// amount sent is the row's stored AutoPayMaxAmt.
				if (Data.Account.INT_COOPPARM_36 != 1) {
					maxAmounttoPay = (EditText) autoPayItem
							.findViewById(R.id.maxamounttopay);
				}

				CheckBox dueDtcheck = null, check = (CheckBox) autoPayItem
						.findViewById(R.id.bcheck);
				Spinner autoPayDate = (Spinner) autoPayItem
						.findViewById(R.id.autopaydate);
				if (CCDueFlag) {
					dueDtcheck = (CheckBox) autoPayItem
							.findViewById(R.id.Datecheck);
				}
				HashMap<String, String> autoPayItemMap = (activeAutoPayList)
						.get(i);

				// Only rows with statusFlag below 3 are written to the request. A row with flag 3
				// is left out, but its checkbox state is still recorded.
				if (autoPayItemMap.get("statusFlag") != null
						&& Integer.parseInt(autoPayItemMap.get("statusFlag")) < 3) {
					input.append("<Account><MbrSep>"
							+ autoPayItemMap.get("account") + "</MbrSep>");
					if (autoPayDate.getSelectedItemPosition() <= 0) {
						input.append("<AutoPayDate></AutoPayDate>");
					} else {
						input.append("<AutoPayDate>"
								+ autoPayDate.getSelectedItem().toString()
								+ "</AutoPayDate>");
					}

					if (Data.Account.INT_COOPPARM_36 != 1) {
						// Commas are removed before sending, so "1,250.00" becomes "1250.00".
						input.append("<AmountToPay>"
								+ maxAmounttoPay.getText().toString()
										.replaceAll(",", "") + "</AmountToPay>");
					} else {
						input.append("<AmountToPay>"
								+ autoPayItemMap.get("AutoPayMaxAmt")
								+ "</AmountToPay>");
					}
					input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
					input.append("<StatusFlag>"
							+ autoPayItemMap.get("statusFlag") + "</StatusFlag>");

					if (check.isChecked()) {
						input.append("<isChecked>1</isChecked>");
					} else {
						input.append("<isChecked>0</isChecked>");
					}
					if (CCDueFlag && dueDtcheck != null
							&& dueDtcheck.isChecked()) {
						input.append("<DueDateFlag>1</DueDateFlag>");
					} else {
						input.append("<DueDateFlag>0</DueDateFlag>");
					}
					input.append("</Account>");
				}
				if (check.isChecked()) {
					checkedBals[i] = true;
				} else {
					checkedBals[i] = false;
				}

				// The first failing row shows an alert, sets `dontUPdate` and ends the loop. Later
				// rows are then neither written nor compared.
				if (submitClick) {
					if (Integer.parseInt(autoPayItemMap.get("statusFlag")) == 1
							&& autoPayItemMap.get("status").toLowerCase()
									.contains("ppm")) {
						alertUtil.alertUtil(AutoPayCreditCrdUI.this,
								"AutoPay not allowed on this account. ");
						dontUPdate = true;
						break;
					} else if ((check.isChecked()
							&& autoPayDate.getSelectedItemPosition() <= 0 && !CCDueFlag)) {
						alertUtil.alertUtil(AutoPayCreditCrdUI.this,
								"You must select a pay date. ");
						dontUPdate = true;
						break;
					} else if (check.isChecked()
							&& autoPayDate.getSelectedItemPosition() <= 0
							&& CCDueFlag && dueDtcheck != null
							&& dueDtcheck.isChecked() == false) {
						alertUtil.alertUtil(AutoPayCreditCrdUI.this,
								"You must select a pay date. ");
						dontUPdate = true;
						break;
					}

					// If a row was originally checked and is now unchecked, its account goes to
					// `rmvdActs`; if it was unchecked and is now checked, it goes to `addedActs`.
					// Rows whose state did not change are in neither list.
					if (AutoPayListAdapter.orignlChecks[i] != checkedBals[i]
							&& AutoPayListAdapter.orignlChecks[i]
							&& !checkedBals[i]) {
						AutoPayServices.rmvdActs
								.add(autoPayItemMap.get("account").toString());
					}
					if (AutoPayListAdapter.orignlChecks[i] != checkedBals[i]
							&& !AutoPayListAdapter.orignlChecks[i]
							&& checkedBals[i]) {
						AutoPayServices.addedActs.add(autoPayItemMap.get(
								"account").toString());
					}
				}
			}
		}
		// Prepay rows are validated on both submit and delete. A failure returns at once with
		// `dontUPdate` set, leaving `input` only partly built.
		if (PPMAtoPayListVals.size() > 0) {
			for (int i = 0; i < autoPayPPMLst.getAdapter().getCount(); i++) {
				View autoPayItem = autoPayPPMLst.getChildAt(i);
				CheckBox check = (CheckBox) autoPayItem
						.findViewById(R.id.bcheck);
				TextView view = (TextView) autoPayItem
						.findViewById(R.id.accountno);
				EditText threshold = (EditText) autoPayItem
						.findViewById(R.id.onetimedateval);
				EditText PrepayAmt = (EditText) autoPayItem
						.findViewById(R.id.maxamounttopay);
				DecimalFormat formatter = UtilMethods.getFormatter();

				HashMap<String, String> autoPayItemMap = (PPMAtoPayListVals)
						.get(i);
				if (check.isChecked()
						&& threshold.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"Prepay Threshold: The value cannot be empty.");
					dontUPdate = true;
					return;
				} else if (check.isChecked()
						&& Double.parseDouble(threshold.getText().toString()
								.replaceAll(",", "").trim()) <= minThrsAmount) {
					alertUtil
							.alertUtil(
									AutoPayCreditCrdUI.this,
									"Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ "
											+ formatter
													.format(minThrsAmount)
											+ ").");
					dontUPdate = true;
					return;
				} else if (check.isChecked()
						&& Double.parseDouble(threshold.getText().toString()
								.replaceAll(",", "").trim()) > 9999999.99) {
					alertUtil
							.alertUtil(AutoPayCreditCrdUI.this,
									"Prepay Threshold: The value cannot be greater than 9,999,999.99.");
					dontUPdate = true;
					return;
				} else if (check.isChecked()
						&& PrepayAmt.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"Prepay Amount: The value cannot be empty.");
					dontUPdate = true;
					return;
				} else if (check.isChecked()
						&& PrepayAmt.getText().toString().trim()
								.equals("0.00")) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"Prepay Amount: The Prepay amount cannot be zero.");
					dontUPdate = true;
					return;
				} else if (check.isChecked()
						&& Double.parseDouble(PrepayAmt.getText().toString()
								.replaceAll(",", "").trim()) < minPrePayAmount) {
					alertUtil
							.alertUtil(
									AutoPayCreditCrdUI.this,
									"Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ "
											+ formatter
													.format(minPrePayAmount)
											+ ").");
					dontUPdate = true;
					return;
				} else if (check.isChecked()
						&& Double.parseDouble(PrepayAmt.getText().toString()
								.replaceAll(",", "").trim()) < Double
								.parseDouble(autoPayItemMap.get("PpmAvgBal"))) {
					alertUtil
							.alertUtil(
									AutoPayCreditCrdUI.this,
									"Prepay Amount: The Prepay amount should be a minimum of $ "
											+ formatter.format(Double
													.parseDouble(autoPayItemMap
															.get("PpmAvgBal")))
											+ ".");
					dontUPdate = true;
					return;
				} else if (check.isChecked()
						&& Double.parseDouble(PrepayAmt.getText().toString()
								.replaceAll(",", "").trim()) > 9999999.99) {
					alertUtil
							.alertUtil(AutoPayCreditCrdUI.this,
									"Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");
					dontUPdate = true;
					return;
				} else if (check.isChecked()) {
					input.append("<Account><MbrSep>"
							+ autoPayItemMap.get("account") + "</MbrSep>");
					input.append("<AutoPayDate></AutoPayDate>");
					input.append("<AmountToPay>"
							+ PrepayAmt.getText().toString()
									.replaceAll(",", "") + "</AmountToPay>");
					input.append("<StatusFlag>"
							+ autoPayItemMap.get("statusFlag")
							+ "</StatusFlag>");
					input.append("<isChecked>1</isChecked>");
					input.append("<PrepayThresholdAmt>"
							+ threshold.getText().toString().replaceAll(",", "")
							+ "</PrepayThresholdAmt>");

					input.append("<DueDateFlag>0</DueDateFlag>");
					input.append("</Account>");
				} else if (AutoPayPPMListAdptr.orignlChecks[i]) {
					input.append("<Account><MbrSep>"
							+ autoPayItemMap.get("account") + "</MbrSep>");
					input.append("<AutoPayDate></AutoPayDate>");
					input.append("<AmountToPay>"
							+ PrepayAmt.getText().toString()
									.replaceAll(",", "") + "</AmountToPay>");
					input.append("<StatusFlag>"
							+ autoPayItemMap.get("statusFlag")
							+ "</StatusFlag>");
					input.append("<isChecked>0</isChecked>");
					input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");

					input.append("<DueDateFlag>0</DueDateFlag>");
					input.append("</Account>");
				}
				if (check.isChecked()) {
					checkedBals2[i] = true;
				} else {
					checkedBals2[i] = false;
				}

				if (submitClick) {
					if (AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i]
							&& AutoPayPPMListAdptr.orignlChecks[i]
							&& !checkedBals2[i]) {
						AutoPayServices.rmvdActs
								.add(autoPayItemMap.get("account").toString());
					}
					if (AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i]
							&& !AutoPayPPMListAdptr.orignlChecks[i]
							&& checkedBals2[i]) {
						AutoPayServices.addedActs.add(autoPayItemMap.get(
								"account").toString());
					}
				}
			}
		}
	}

	/**
	 * Every date picker opens on today's date. The current date is stored in the year, month and
	 * day fields each time the dialog is created.
	 */
	protected Dialog onCreateDialog(int id) {
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);

		Dialog dialog = null;

		switch (id) {
		case SHOW_DATE_PICK:

			dialog = new DatePickerDialog(AutoPayCreditCrdUI.this, dateListener,
					year, month, day);
			break;
		}
		return dialog;
	}

	/**
	 * Accepts only dates strictly after today, by comparing year, then month, then day. Today or
	 * any earlier date shows an alert and leaves the field unchanged.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker datePicker, int yr, int monthOfYear,
				int dayOfMonth) {
			Calendar cal = new GregorianCalendar();
			int Eyear = cal.get(Calendar.YEAR);
			int Emonth = cal.get(Calendar.MONTH);
			int Eday = cal.get(Calendar.DAY_OF_MONTH);
			if (yr > Eyear
					|| (yr == Eyear && monthOfYear > Emonth)
					|| (yr == Eyear && Emonth == monthOfYear && dayOfMonth > Eday)) {
				// The field is enabled only around `setText`, so users can set it solely through
				// the picker.
				endngDate.setEnabled(true);
				String month = "";
				String day = "";
				// The zero-based month is shifted and padded. For example, monthOfYear 2 with day
				// 5 gives "03/05/" followed by the year.
				if ((monthOfYear + 1) <= 9) {
					month = "0" + String.valueOf(monthOfYear + 1);
				} else {
					month = String.valueOf(monthOfYear + 1);
				}

				if (dayOfMonth <= 9) {
					day = "0" + String.valueOf(dayOfMonth);
				} else {
					day = String.valueOf(dayOfMonth);
				}
				endngDate.setText(month + "/" + day + "/" + yr);
				endngDate.setEnabled(false);
			} else {
				alertUtil
						.alertUtil(AutoPayCreditCrdUI.this,
								"Ending Date: The ending date cannot be in the past.");
				endngDate.requestFocus();
			}
		}
	};

	/**
	 * Empty override: the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * True when any stored card field is non-blank and differs from the form. Zips are compared
	 * with dashes removed, so a stored "12345-6789" matches "12345" plus "6789". The stored card
	 * type is compared with "0" plus the position, so "02" matches index 2.
	 */
	boolean isNeedtoReEntrCCNo() {
		return (!autoPayMap.get("CreditCardName").trim().equals("") && !autoPayMap
				.get("CreditCardName").trim()
				.equals(nameOnCCrd.getText().toString()))
				|| (!autoPayMap.get("CreditCardNumber").trim().equals("") && !autoPayMap
						.get("CreditCardNumber").trim()
						.equals(CCNo.getText().toString()))
				|| (!autoPayMap.get("CreditCardExpYear").trim().equals("") && !autoPayMap
						.get("CreditCardExpYear").trim().equals(getExpDate("year")))
				|| (!autoPayMap.get("CreditCardExpMonth").trim().equals("") && !autoPayMap
						.get("CreditCardExpMonth").trim().equals(getExpDate("month")))
				|| (!autoPayMap.get("CreditCardZip").trim().equals("") && !autoPayMap
						.get("CreditCardZip").replace("-", "").trim()
						.replace("-", "").equals(zip1.getText().toString() +zip2.getText().toString()))
				|| (!autoPayMap.get("CreditCardType").trim().equals("") && !autoPayMap
						.get("CreditCardType").trim().equals("0" + String.valueOf(getCardType())));
	}

	/**
	 * For "year" a four-digit choice is cut to its last two digits, so "20NN" becomes "NN". Any
	 * other argument returns the selected month text.
	 */
	String getExpDate(String type) {
		return type.equals("year") ? (expYear.getSelectedItem().toString()
				.length() == 4 ? expYear.getSelectedItem().toString()
				.substring(2, 4) : expYear.getSelectedItem().toString())
				: expMonth.getSelectedItem().toString();
	}

	/**
	 * Returns the selected label's index in `Data.Account.cardTypes`, or 0 while the placeholder
	 * is selected.
	 */
	int getCardType() {
		return cardType.getSelectedItemPosition() > 0 ? Data.Account.cardTypes
				.indexOf(cardType.getSelectedItem()) : 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is set only when a load completes, so the resume right after creation does not
		// start a second fetch. Later resumes reload and rebuild the screen.
		if (onCreateCalled) {

			intntValues.put("method", "GetAutoPayDataByType");
			intntValues.put("payType", "CC");
			autoPayListParsedVals = new ArrayList<HashMap<String, String>>();
			new setDataForUI(this, intntValues)
					.execute(new Integer[] { 0 });
		}
	}

	/**
	 * The first digit found in the stored type, tested in the order 1, 2, 3, 4, picks the label to
	 * look for. The last matching label in the adapter is selected.
	 */
	void setCardType() {
		try {
			if (autoPayMap.get("CreditCardType").contains("1")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Visa".equalsIgnoreCase(cardsAdptr.getItem(i)
							.toString())) {
						cardType.setSelection(i);
					}
				}

			} else if (autoPayMap.get("CreditCardType").contains("2")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Master".equalsIgnoreCase(cardsAdptr.getItem(i)
							.toString())) {
						cardType.setSelection(i);
					}
				}
			} else if (autoPayMap.get("CreditCardType").contains("3")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Discover".equalsIgnoreCase(cardsAdptr.getItem(i)
							.toString())) {
						cardType.setSelection(i);
					}
				}
			} else if (autoPayMap.get("CreditCardType").contains("4")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("American Express".equalsIgnoreCase(cardsAdptr
							.getItem(i).toString())) {
						cardType.setSelection(i);
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Builds the whole update or delete request in `input`, stores it with the method name in
	 * `intntValues`, and returns false only when submit finds no checked account.
	 */
	boolean genrtInputForUpdtAndDel(boolean submitClick, boolean deletClick) {
		// The member number is the part of `mbrsep` before its first "-".
		String accno[] = mbrsep.split("-");
		input = new StringBuffer();
		input.append("<data><CCDetls><MemberNumber>" + accno[0]
				+ "</MemberNumber>");
		input.append("<CreditCardNumber>" + CCNo.getText().toString()
				+ "</CreditCardNumber>");
		input.append("<CreditCardType>" + String.valueOf(getCardType())
				+ "</CreditCardType>");
		// CDATA lets names that contain characters such as & or < pass through the XML unchanged.
		input.append("<CreditCardName><![CDATA["
				+ nameOnCCrd.getText().toString() + "]]></CreditCardName>");
		// The expiry is written as the year with "20" removed followed by the month, so "20NN" and
		// "MM" give "NNMM".
		input.append("<CreditCardExpDate>"
				+ expYear.getSelectedItem().toString().replace("20", "")
				+ expMonth.getSelectedItem().toString() + "</CreditCardExpDate>");
		input.append("<CreditCardZip>" + zip1.getText().toString()
				+ zip2.getText().toString() + "</CreditCardZip>");
		input.append("<CreditCardCVV2>" + securityCode.getText().toString()
				+ "</CreditCardCVV2>");
		// An ending date "MM/DD/YYYY" is sent as MMDDYY, and a two-digit year is kept as is. With
		// no "/" the text is sent as it stands, so an empty field gives an empty EndDate.
		if (endngDate.getText().toString().contains("/")) {
			try {
				String[] dates = endngDate.getText().toString().split("/");
				if (dates[2].length() == 2) {
					input.append("<EndDate>" + dates[0] + dates[1] + dates[2]
							+ "</EndDate>");
				} else if (dates[2].length() == 4) {
					input.append("<EndDate>" + dates[0] + dates[1]
							+ dates[2].substring(2, 4) + "</EndDate>");
				}
			} catch (Exception ex) {
			}
		} else {
			input.append("<EndDate>"
					+ endngDate.getText().toString().replace("/", "")
					+ "</EndDate>");
		}
		input.append("<EmailAddress>" + emailVal.getText().toString()
				+ "</EmailAddress>");
		input.append("<Parm36>" + Data.Account.INT_COOPPARM_36 + "</Parm36>");
		if (oneTimeFlg) {
			input.append("<OneTimeFlag>1</OneTimeFlag></CCDetls>");
		} else {
			input.append("<OneTimeFlag>0</OneTimeFlag></CCDetls>");
		}

		input.append("<Accounts>");
		// Account entries go between the Accounts tags. This call also sets `dontUPdate` and the
		// checkbox arrays that the code below reads.
		getAutoPayListData(submitClick);
		input.append("</Accounts>");

		input.append("</data>");

		if (submitClick) {
			intntValues.put("method", "UpdateAutoPayByType");
		} else if (deletClick) {
			intntValues.put("method", "DeleteAutoPayByType");
		}
		intntValues.put("payType", "CC");
		intntValues.put("inputData", input.toString());
		boolean atleastOneChecked1 = false;
		boolean atleastOneChecked2 = false;
		// Submit needs at least one checked row in either list.
		for (boolean value : checkedBals) {
			if (value) {
				atleastOneChecked1 = true;
				break;
			}
		}
		for (boolean value : checkedBals2) {
			if (value) {
				atleastOneChecked2 = true;
				break;
			}
		}
		// The delete path is never blocked here, and the alert is skipped when a row check has
		// already shown its own message.
		boolean valid = true;
		if (!(atleastOneChecked1 || atleastOneChecked2) && submitClick
				&& !dontUPdate) {
			alertUtil.alertUtil(AutoPayCreditCrdUI.this,
					"You must select at least one account for Auto-Pay.");
			valid = false;
		}
		return valid;
	}

	/**
	 * Reads the saved location and profile names from default shared preferences. When locations
	 * are stored, they are copied into `Data.Account.locationDetails` and `callGetLocation` is
	 * left as it was. With none stored, `callGetLocation` is set to true.
	 */
	void createPrefObj() {
		try {
			app_Preferences = PreferenceManager
					.getDefaultSharedPreferences(AutoPayCreditCrdUI.this);
			setLocations = app_Preferences.getString("prefLocations", null);
			setProfile = app_Preferences.getString("ProfileName", null);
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
			intntValues = intntValues;
			app_Preferences = app_Preferences;
			CountTimer.setLocations = setLocations;
		} catch (Exception e) {
		}
	}

	/**
	 * Background fetch that reuses `AutoPayServices` for the request and adds a progress dialog
	 * that cannot be cancelled while the profile loads.
	 */
	public class setDataForUI extends AutoPayServices {
		ProgressDialog dialog;

		public setDataForUI(Context cntxt, HashMap<String, Object> inputData) {
			super(cntxt, inputData);
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(AutoPayCreditCrdUI.this);
			dialog.setTitle("Auto Pay");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			// The incoming parameters are ignored; the parent runs the request described by the
			// map given to the constructor.
			return super.doInBackground(new Integer[] {});
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// If decryption fails, `autoPayData` keeps its earlier value (the intent extra or
				// the last load), and the screen is built from that.
				super.onPostExecute(result);
				try {
					autoPayData = CryptingUtil.decrypt(result);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (autoPayData.contains("<edit>")) {
					allButtons = (RelativeLayout) findViewById(R.id.allbuttons);
					allButtons.setVisibility(View.GONE);
				}
				// The order is required: parsing sets the flags and lists that view setup, list
				// binding and spinner selection all read.
				setTheDatainArrayListsForEasyAccsng();
				initializeUICompnants();
				setDataForUiComps();
				setValsForSpinners();
				onCreateCalled = true;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Runs after the dialog is dismissed, so the draft alert is not hidden behind the
				// progress dialog.
				checkAndShowEdit();
			} catch (Exception e) {
				e.printStackTrace();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}

	/**
	 * When the profile has exactly one account and it has statusFlag 3, shows a one-time alert and
	 * hides Submit and Delete. `singleEditShown` keeps a later reload from repeating the alert.
	 */
	void checkAndShowEdit() {
		try {
			if (autoPayListParsedVals.size() == 1) {
				HashMap<String, String> rowData = autoPayListParsedVals.get(0);
				if (Integer.parseInt(rowData.get("statusFlag")) == 3
						&& !singleEditShown) {
					alertUtil.alertUtil(AutoPayCreditCrdUI.this,
							"Account " + rowData.get("account")
									+ " is paid by draft. AutoPay is not allowed.");
					submit.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					singleEditShown = true;
				}
			}
		} catch (Exception e) {
		}
	}
}
