/*
 * Loads a member's credit card auto-pay profile from a service, shows it for editing, and sends
 * back an update or delete request. onCreateView reads the fragment arguments into intntValues and
 * starts setDataForUI. When that task finishes, it decrypts the response and runs a fixed chain:
 * it parses the data into maps and lists, binds the views, fills them, then fills the spinners.
 * Submit and Delete go through CCValidations, then genrtInputForUpdtAndDel and getAutoPayListData,
 * which build an XML request in the shared input buffer. After the user confirms, AutoPayServices
 * is started with intntValues, whose "method" entry selects fetch, update or delete. State is
 * shared across classes through static fields: the original check arrays on the two list adapters,
 * AutoPayServices.addedActs and rmvdActs, and flags such as isinAutoPayCreditcard.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.norvitra.smartapps.Data.Account;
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

/**
 * Fragment for the credit card auto-pay screen, holding the card profile form, a list of active
 * auto-pay accounts and a list of prepay (PPM) accounts.
 */
@SuppressLint("NewApi")
public class AutoPay_CreditCard extends Fragment {
	/**
	 * Card type codes that match the card type spinner positions tested in isValidCCNo; position 0
	 * is the placeholder entry and matches none of them.
	 */
	public static final int VISA = 1;
	public static final int MASTER = 2;
	public static final int DISCOVER = 3;
	public static final int AMERICAN = 4;
	/**
	 * Request parameters passed to every AutoPayServices call; the "method" key switches between
	 * GetAutoPayDataByType, UpdateAutoPayByType and DeleteAutoPayByType, and "inputData" carries
	 * the built XML.
	 */
	HashMap<String, Object> intntValues;
	EditText nameOnCCrd, CCNo,  zip1, zip2, emailVal, endngDate;
	Spinner expiredate1, expiredate2, cardType;
	Button submit, delete, endingDtPckr;
	private UtilMethods utils;
	private String[] yeara;
	ArrayList<String> months, years;
	AlertBoxes alertUtil;
	/**
	 * Only case used by DatePickerFragment's switch, so that switch always creates the date
	 * picker.
	 */
	private static final int SHOW_DATE_PICK = 1;
	int year, month, day;
	int pos;
	/**
	 * Set by the ending date button and cleared after each pick, so dateListener only changes the
	 * field for picks started from that button.
	 */
	boolean endDate = false;
	/**
	 * Values for each row's pay date spinner: an empty entry at index 0 meaning "no date", then
	 * days 01 to 28; code treats a selected position <= 0 as no date chosen.
	 */
	String[] autopaydate = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
	String autoPayData;
	/**
	 * autoPayListParsedVals holds every parsed row; when prepay is enabled it is split into
	 * PPMAtoPayListVals (status containing "PPM") and activeAutoPayList, otherwise
	 * activeAutoPayList is the same list object.
	 */
	ArrayList<HashMap<String, String>> autoPayListParsedVals, PPMAtoPayListVals, activeAutoPayList;
	ArrayList<String[]> autoPayListItmes;
	HashMap<String, String> autoPayMap;
	TableLayout headings, headingsPPM, headings_DD, headingsForParam36, headingsForParam36_DD;
	RelativeLayout headingsXlarge, allButtons, headingsForParam36Xlarge, ppmListLayout, accLayout;
	/**
	 * Static, so the values outlive this instance and are seen by every instance; onCreateView and
	 * onResume only fetch data while isinAutoPayCreditcard is true.
	 */
	static Boolean CCPrePayFlag = false, isinAutoPayCreditcard = true; 
	/**
	 * onCreateCalled turns true after the first successful load so onResume knows to refetch;
	 * dontUPdate is set by getAutoPayListData when a row fails a check; singleEditShown keeps the
	 * draft-paid alert to one showing.
	 */
	boolean onCreateCalled = false, dontUPdate = false, singleEditShown = false;
	boolean CCDueFlag = false, oneTimeFlg = false;
	SpinnerAdapter cardsAdptr;
	/**
	 * Current checkbox states of the active rows and of the prepay rows, index-aligned with the
	 * two lists and compared against the adapters' orignlChecks.
	 */
	boolean checkedBals[], checkedBals2[];
	Double minThrsAmount, minPrePayAmount, PpmAvgBal;
	EditText securityCode;
	TextView payDatLbl;
	public View layout_view;
	ListView autoPayList, autoPayPPMLst;
	/**
	 * accno, accL and mbrsep come from the fragment arguments; mbrsep is split on "-" when the
	 * request is built.
	 */
	String accno = null, accL = null, viewL = null, account = null, payaccount = null, paystatus = null, payeditammount = null, amount = null, amountdup = null;
	private String setProfile;
	String mbrsep;
	/**
	 * XML request body, rebuilt by genrtInputForUpdtAndDel and appended to by getAutoPayListData.
	 */
	StringBuffer input;
	/**
	 * Progress dialog shown by setDataForUI; kept in a field so onResume can dismiss one left
	 * showing.
	 */
	ProgressDialog dialog;

	// sets the selected ending date, which must lie after today
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		// Handles both pickers: the one opened by the ending date button and the one created by
		// DatePickerFragment.
		@Override
		public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
			final Calendar c = new GregorianCalendar();
			int Eyear = c.get(Calendar.YEAR);
			int Emonth = c.get(Calendar.MONTH);
			int Eday = c.get(Calendar.DAY_OF_MONTH);
			if (endDate) {
				// Rejects any date up to and including today: earlier year, same year with earlier
				// or same month, or same year and month with an earlier or same day; only a date
				// after today passes.
				if (yr <= Eyear && (yr != Eyear || monthOfYear <= Emonth) && (yr != Eyear || Emonth != monthOfYear || dayOfMonth <= Eday)) {
					alertUtil.alertUtil(getActivity(), "Ending Date: The ending date cannot be in the past.");
					endngDate.requestFocus();
				} else {
					String month;
					// monthOfYear is zero-based, so it is shifted by one and padded; monthOfYear 8
					// and dayOfMonth 7 give "09" and "07", written as MM/DD/YYYY.
					if (monthOfYear + 1 <= 9)
						month = "0" + String.valueOf(monthOfYear + 1);
					else
						month = String.valueOf(monthOfYear + 1);
					String day;
					if (dayOfMonth <= 9)
						day = "0" + String.valueOf(dayOfMonth);
					else
						day = String.valueOf(dayOfMonth);
					endngDate.setText(month + "/" + day + "/" + yr);
				}
				// Cleared even when the date is rejected, so each accepted pick needs a new button
				// press.
				endDate = false;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window instead of resizing it when the soft keyboard opens over the form
		// fields.
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Failures while hiding the action bar are ignored so the screen still opens.
		try {
			//Hide Action Bar
			if (Account.osVersion > 3.0)
				this.getActivity().getActionBar().hide();

		} catch (Exception e) {
		}
	}

	/**
	 * This method is called when this fragment is displayed to user at the first time or applications is launched<br>
	 * This method created view objects from XML file, declare, intialize objects and<br>
	 * call other required methods for getting data from server and showing on UI<br>
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout_view = null;

		// Version 3.0 and below get the separate _23 layout; initializeUICompnants later looks for
		// a marker in it to set AutoPayListAdapter.isOs23.
		if (Account.osVersion <= 3.0)
			layout_view = inflater.inflate(R.layout.autopay_creditcard_23, container, false);
		else
			layout_view = inflater.inflate(R.layout.autopay_creditcard, container, false);
		// Resets the screen flags of the other payment screens and the adapter's old-layout flag
		// before this screen fills in its own.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPayListAdapter.isOs23 = false;
		try {
			//Retrive Data From Before Fragment
			Bundle extras = getArguments();
			// Without arguments the account fields stay null; mbrsep must be set before
			// genrtInputForUpdtAndDel runs, which splits it.
			if (extras != null) {
				accL = extras.getString("AccountList");
				accno = extras.getString("AccountNo");
				mbrsep = extras.getString("mbrsep");
				pos = extras.getInt("position");
				autoPayData = extras.getString("autoPayData");
			}

			Account.currentActivity = 14;
		} catch (Exception e) {
			// If reading the arguments fails, the bare layout is returned and no data fetch is
			// started.
			return layout_view;
		}
		try {
			try {
				// This handler replaces the one for the current thread, so uncaught exceptions
				// there are logged under this tag and then passed on to the default handler.
				final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

					@Override
					public void uncaughtException(Thread t, Throwable e) {
						Log.e("AutoPay CreditCard", "Errror", e);
						// The wrapper only adds the log entry; the earlier default handler still
						// decides what happens to the thread.
						if (defaultHandler != null)
							defaultHandler.uncaughtException(t, e);

					}

				});
			} catch (SecurityException e) {
				Log.getStackTraceString(e);
			}

			//Set Values to Map
			intntValues = new HashMap<String, Object>();
			// These arguments travel with every service call made from this screen.
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);

			// create all instances
			utils = new UtilMethods();
			months = new ArrayList<String>();
			years = new ArrayList<String>();
			alertUtil = new AlertBoxes();

			//Config autoPay method type values if it is credit card
			intntValues.put("payType", "CC");
			// Starts in fetch mode; genrtInputForUpdtAndDel switches this key to update or delete,
			// and onResume sets it back to fetch.
			intntValues.put("method", "GetAutoPayDataByType");

			// createPrefObj has an empty body, so this call has no effect.
			createPrefObj();
			// The fetch runs as a background task; its onPostExecute builds and fills the whole
			// UI, so the form stays empty until it finishes.
			if (isinAutoPayCreditcard)
				new setDataForUI(getActivity(), intntValues).execute(0);

		} catch (Exception e) {
		}

		return layout_view;

	}
	/**
	 * Returns the fragment's root view, falling back to the inflated layout when none is attached yet<br>
	 * */
	@Override
	public View getView() {
		// Before the fragment's view is attached, super.getView() is null; falling back to the
		// inflated layout lets the findViewById calls in the setup methods still find their views.
		View view = super.getView();
		if (view == null) {
			view = layout_view;

		}
		return view;
	}
	/**
	 * This method get data from String that contains both account list and profile details and put it to Data stractures<br>
	 * , by list of Credit card clients, client's data elements and Prepay.<br>
	 * */
	public void setTheDatainArrayListsForEasyAccsng() {
		try {
			// New collections on every parse, so a refetch from onResume does not add rows to the
			// previous results.
			autoPayMap = new HashMap<String, String>();
			autoPayListItmes = new ArrayList<String[]>();
			autoPayListParsedVals = new ArrayList<HashMap<String, String>>();
			PPMAtoPayListVals = new ArrayList<HashMap<String, String>>();
			activeAutoPayList = new ArrayList<HashMap<String, String>>();

			//Parse account list and profile details
			String autoPayPrfleDtls[] = { "CCDueDateFlag", "CCPrePayFlag", "MinAutoPayAmt", "DiscThreshold", "AutoPayCCMessage", "AutoPayECMessage", "SErrorCode", "HPErrorCode", "CheckVal",
					"CreditCardType", "CreditCardNumber", "CreditCardName", "CreditCardExpYear", "CreditCardExpMonth", "CreditCardZip", "CreditCardCVV2", "EndDateMM", "EndDateDD", "EndDateYY",
					"EMailAddress", "ReceiptEMail" };
			// Each profile tag is read from the response; any tag whose lookup throws is stored as
			// "", so the later equals and trim calls on these keys get a string.
			for (String tagName : autoPayPrfleDtls) {
				try {
					autoPayMap.put(tagName, utils.getTheNodeValue(autoPayData, tagName).trim());
				} catch (Exception e) {
					autoPayMap.put(tagName, "");
				}
			}

			//Parse min, prepay values
			try {
				// parseBoolean returns true only for "true" in any case; "", "1" or "yes" all
				// leave the flag false.
				CCDueFlag = Boolean.parseBoolean(autoPayMap.get("CCDueDateFlag"));
				CCPrePayFlag = Boolean.parseBoolean(autoPayMap.get("CCPrePayFlag"));
			} catch (Exception e) {
			}
			try {
				// If parsing fails, minThrsAmount keeps its earlier value, which is null on the
				// first load; a null here makes the threshold compare in getAutoPayListData throw.
				minThrsAmount = Double.parseDouble(autoPayMap.get("DiscThreshold"));
			} catch (Exception e) {
			}
			try {
				minPrePayAmount = Double.parseDouble(autoPayMap.get("MinAutoPayAmt"));
			} catch (Exception e) {
			}

			try {
				// get all list items
				autoPayListParsedVals = utils.parseListofTagsToArryLst("listItem", "listItems", autoPayData);
			} catch (Exception e) {
				// With null lists, the loops below throw and are caught by their own handlers,
				// leaving the flags at their defaults.
				autoPayListItmes = null;
				autoPayListParsedVals = null;
			}

			//get account list
			oneTimeFlg = false;
			try {
				// oneTimeFlg becomes true if any row has OneTimeFlag "true"; the loop stops at the
				// first such row, and the flag is sent in the request header.
				for (int i = 0; i < autoPayListParsedVals.size(); i++) {
					oneTimeFlg = Boolean.parseBoolean(autoPayListParsedVals.get(i).get("OneTimeFlag"));
					if (oneTimeFlg) {
						break;
					}

				}
			} catch (Exception e) {
			}
			try {
				//if credit have prepay amount then put accounts to Active PrePayment list
				if (CCPrePayFlag) {
					for (int i = 0; i < autoPayListParsedVals.size(); i++) {
						HashMap<String, String> dataMap2 = autoPayListParsedVals.get(i);
						// Rows whose status contains "PPM" go to the prepay list only when
						// CCPrePayFlag is on; otherwise every row stays in the active list.
						if (dataMap2.get("status").trim().contains("PPM")) {
							try {
								PPMAtoPayListVals.add(dataMap2);
							} catch (Exception e) {
							}
						} else
							activeAutoPayList.add(dataMap2);
					}
				} else {
					activeAutoPayList = autoPayListParsedVals;
				}
			} catch (Exception e) {
			}
			try {

				//store original status falgs
				if (activeAutoPayList.size() > 0) {
					// Static array index-aligned with activeAutoPayList; statusFlag 1 marks an
					// account that is already enrolled, so later diffs against the checkboxes find
					// added and removed accounts. It is only rebuilt when the list has rows.
					AutoPayListAdapter.orignlChecks = new boolean[activeAutoPayList.size()];
					for (int i = 0; i < activeAutoPayList.size(); i++) {
						if (Integer.parseInt(activeAutoPayList.get(i).get("statusFlag")) == 1)
							AutoPayListAdapter.orignlChecks[i] = true;
						else
							AutoPayListAdapter.orignlChecks[i] = false;
					}
				}
			} catch (Exception e) {
			}
			try {

				if (PPMAtoPayListVals.size() > 0) {
					AutoPayPPMListAdptr.orignlChecks = new boolean[PPMAtoPayListVals.size()];
					for (int i = 0; i < PPMAtoPayListVals.size(); i++) {
						// A prepay row counts as originally enrolled when its PrepayAmt is above
						// zero; "25.00" gives true, "0.00" gives false, and a value that does not
						// parse stops filling the array here.
						if (Double.parseDouble(PPMAtoPayListVals.get(i).get("PrepayAmt")) > 0)
							AutoPayPPMListAdptr.orignlChecks[i] = true;
						else
							AutoPayPPMListAdptr.orignlChecks[i] = false;

					}
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
	}
	/**
	 * This method initialize all current Frag's UI compnents and set some properties for some components<br>
	 * This method called after setTheDatainArrayListsForEasyAccsng method<br>
	 * */
	public void initializeUICompnants() {

		//get credit card profile textFields
		nameOnCCrd = (EditText) getView().findViewById(R.id.nameoncredit1);
		CCNo = (EditText) getView().findViewById(R.id.cardno1);
		securityCode = (EditText) getView().findViewById(R.id.security1);
		zip1 = (EditText) getView().findViewById(R.id.zipcode1);
		zip2 = (EditText) getView().findViewById(R.id.zipcode2);
		endngDate = (EditText) getView().findViewById(R.id.endingdateval);
		emailVal = (EditText) getView().findViewById(R.id.emailval);
		// The ending date is read-only and changes only through the date picker and dateListener.
		endngDate.setEnabled(false);

		//get credit card profile Spinners
		expiredate1 = (Spinner) getView().findViewById(R.id.expiredate1);
		expiredate2 = (Spinner) getView().findViewById(R.id.expiredate2);
		cardType = (Spinner) getView().findViewById(R.id.cardTypeSpinner);

		//Get Buttons
		submit = (Button) getView().findViewById(R.id.submit);
		delete = (Button) getView().findViewById(R.id.delete);
		endingDtPckr = (Button) getView().findViewById(R.id.endingdatePicker);

		//if current screen is 2.3 screen
		if (Account.osVersion <= 2.3) {
			try {

				//check and set isOs23 flag
				TextView idFor23 = (TextView) getView().findViewById(R.id.idFor23);
				if (idFor23.getText().equals("23")) {
					AutoPayListAdapter.isOs23 = true;
				} else
					AutoPayListAdapter.isOs23 = false;
			} catch (Exception e) {
				AutoPayListAdapter.isOs23 = false;
			}
		}
		ppmListLayout = (RelativeLayout) getView().findViewById(R.id.ppmListLayout);
		accLayout = (RelativeLayout) getView().findViewById(R.id.accLayout);

		//initialize Active accounts List and PrePay list
		autoPayList = (ListView) getView().findViewById(R.id.accountinfoview);
		autoPayPPMLst = (ListView) getView().findViewById(R.id.ppmList);
		headingsPPM = (TableLayout) getView().findViewById(R.id.headingsPPM);
		// Only one set of headings exists for each screen size, so the fields for the other size
		// stay null and are read only in the matching branch.
		if (Account.xlargeScreen) {
			headingsXlarge = (RelativeLayout) getView().findViewById(R.id.headings);
			headingsForParam36Xlarge = (RelativeLayout) getView().findViewById(R.id.headingsForParam36);
		} else {
			headings = (TableLayout) getView().findViewById(R.id.headings);
			headings_DD = (TableLayout) getView().findViewById(R.id.headingsDD);
			headingsForParam36 = (TableLayout) getView().findViewById(R.id.headingsForParam36);
			headingsForParam36_DD = (TableLayout) getView().findViewById(R.id.headingsForParam36DD);

		}
		//Set headings in Active accounts list
		if (Account.INT_COOPPARM_36 == 1) {
			if (Account.xlargeScreen) {
				headingsXlarge.setVisibility(View.GONE);
				headingsForParam36Xlarge.setVisibility(View.VISIBLE);
			} else {
				if (CCDueFlag) {
					headings_DD.setVisibility(View.GONE);
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.VISIBLE);
				} else {
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.VISIBLE);
					headings_DD.setVisibility(View.GONE);
					headings.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				}

			}
			if (CCDueFlag) {
				// The list is anchored below the heading now visible, so rows are not drawn under
				// a hidden one.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36DD);
				autoPayList.setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36);
				autoPayList.setLayoutParams(params);
			}
		} else {
			if (Account.xlargeScreen) {
				headingsXlarge.setVisibility(View.VISIBLE);
				headingsForParam36Xlarge.setVisibility(View.GONE);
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
			if (CCDueFlag) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headingsDD);
				autoPayList.setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headings);
				autoPayList.setLayoutParams(params);
			}

		}

		endingDtPckr.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Marks the pick as coming from this button so dateListener writes it into the
				// ending date field.
				endDate = true;
				Calendar cal = Calendar.getInstance();
				new DatePickerDialog(getActivity(), dateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Submit and Delete share one validation routine; the flag pair picks the full
				// profile check plus update, or the e-mail check plus delete.
				CCValidations(true, false);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CCValidations(false, true);
			}
		});

	}
	/**
	 * This method set data to all UI compnents<br>
	 * This method called after initializeUICompnants method<br>
	 * */
	public void setDataForUiComps() {
		try {
			ArrayAdapter<String> autoPayDatesAdptr;
			// Large screens and the 2.3 layout use the larger spinner item layout for the pay date
			// spinners in each row.
			if (Account.xlargeScreen || AutoPayListAdapter.isOs23)
				autoPayDatesAdptr = utils.creatSpinAdapterXlarge(autopaydate, getActivity());
			else
				autoPayDatesAdptr = utils.creatSpinAdapterAutoPay(autopaydate, getActivity());
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// set adapter for list views
			if (activeAutoPayList.size() > 0)
				autoPayList.setAdapter(new AutoPayListAdapter(activeAutoPayList, getActivity(), "CC", autoPayDatesAdptr, inflater, Boolean.parseBoolean(autoPayMap.get("CCDueDateFlag"))));
			else {
				// With no active rows, the 2.3 layout hides each heading and the list one by one,
				// while other layouts hide the whole container.
				if (AutoPayListAdapter.isOs23) {

					headings_DD.setVisibility(View.GONE);
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
					autoPayList.setVisibility(View.GONE);

				} else
					accLayout.setVisibility(View.GONE);

			}
			if (PPMAtoPayListVals.size() > 0) {
				autoPayPPMLst.setAdapter(new AutoPayPPMListAdptr(PPMAtoPayListVals, getActivity(), "CC", inflater));
			} else {
				if (AutoPayListAdapter.isOs23) {
					headingsPPM.setVisibility(View.GONE);
					autoPayPPMLst.setVisibility(View.GONE);

				} else
					ppmListLayout.setVisibility(View.GONE);

			}
			// Sizes both lists to their rows; getAutoPayListData later reads each row through
			// getChildAt.
			utils.setListViewHeightBasedOnChildren(autoPayList);
			utils.setListViewHeightBasedOnChildren(autoPayPPMLst);

			//set values to credit card profile UI components

			nameOnCCrd.setText(autoPayMap.get("CreditCardName"));
			CCNo.setText(autoPayMap.get("CreditCardNumber"));
			securityCode.setText(autoPayMap.get("CreditCardCVV2"));
			// A stored zip with a dash is split on it, so "12345-6789" fills "12345" and "6789".
			if ((autoPayMap.get("CreditCardZip")).contains("-")) {
				String[] zips = autoPayMap.get("CreditCardZip").split("-");
				if (zips.length > 0)
					zip1.setText(zips[0]);
				if (zips.length > 1)
					zip2.setText(zips[1]);
			} else {
				try {
					// Without a dash the value is cut at position 5: "123456789" gives "12345" and
					// "6789", while a five-character value sets zip1 and then throws on the second
					// substring, leaving zip2 unchanged.
					zip1.setText(autoPayMap.get("CreditCardZip").trim().substring(0, 5));
					zip2.setText(autoPayMap.get("CreditCardZip").trim().substring(5, 9));
				} catch (Exception e) {
				}
			}
			emailVal.setText(autoPayMap.get("EMailAddress"));
			try {
				// The ending date is shown only when month, day and year are all non-empty, as
				// MM/DD/YY text from the stored parts.
				if (autoPayMap.get("EndDateMM") != null && !autoPayMap.get("EndDateMM").trim().equals("") && autoPayMap.get("EndDateDD") != null && !autoPayMap.get("EndDateDD").trim().equals("")
						&& autoPayMap.get("EndDateYY") != null && !autoPayMap.get("EndDateYY").trim().equals(""))
					endngDate.setText(autoPayMap.get("EndDateMM") + "/" + autoPayMap.get("EndDateDD") + "/" + autoPayMap.get("EndDateYY"));
			} catch (Exception e) {
				endngDate.setText("");
			}

			// Delete stays hidden unless some active row has statusFlag 1 or 2, or some prepay row
			// has a PrepayAmt above zero.
			delete.setVisibility(View.GONE);

			///Check and Show delete button is visible or not in active and PPM list
			if (activeAutoPayList.size() > 0) {

				for (HashMap<String, String> map : activeAutoPayList) {

					if (Integer.parseInt(map.get("statusFlag")) == 1 || Integer.parseInt(map.get("statusFlag")) == 2)
						delete.setVisibility(View.VISIBLE);

				}
			}
			if (PPMAtoPayListVals.size() > 0) {

				for (int i = 0; i < PPMAtoPayListVals.size(); i++) {

					if (Double.parseDouble(PPMAtoPayListVals.get(i).get("PrepayAmt")) > 0)
						delete.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
		}

	}
	/**
	 * This is CreditCard Payment's DatePicker<br>
	 */
	public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		/**
		 * This method returns a date picker dialog starting at the current date,<br>
		 * whose selection is handled by dateListener
		 * */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			// Writes the fragment's year, month and day fields, not local variables.
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			Dialog dlg = null;
			// SHOW_DATE_PICK is a constant, so the single case always runs and the returned dialog
			// is never null.
			switch (SHOW_DATE_PICK) {
			case SHOW_DATE_PICK:
				dlg = new DatePickerDialog(getActivity(), dateListener, year, month, day);
				break;
			}
			return dlg;
		}

		/**
		 * Not used; the picker reports its date to dateListener
		 * */
		public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
			final Calendar c = Calendar.getInstance();

		}
	}
	/**
	 * This method builds the expiry year list: an empty entry followed by the current year and the next ten years<br>
	 * */
	String[] getTheYrsForCC() {
		// Twelve slots: index 0 is "", index 1 is the current year, and indexes 2 to 11 are the
		// ten years after it.
		yeara = new String[12];
		try {
			//sets "" on first position
			final Calendar c = new GregorianCalendar();
			int month = c.get(Calendar.MONTH);
			int year = c.get(Calendar.YEAR);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// The pre-increment in the last branch raises year before each write, so index 2 holds
			// the current year plus one and index 11 the current year plus ten.
			for (int i = 0; i < 12; i++) {
				if (i == 0) {
					yeara[i] = "";
				} else if (i == 1) {
					yeara[i] = Integer.toString(year);
				} else {
					yeara[i] = Integer.toString(++year);
				}

			}
		} catch (Exception e) {

		}

		return yeara;
	}
	/**
	 * This method fills the expiry month, expiry year and card type Spinners<br>
	 * and selects the values stored in the credit card profile<br>
	 * This method called after initializeUICompnants and setDataForUiComps methods <br>
	 * */
	public void setValsForSpinners() {
		// ExpMonth
		String[] month = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
		try {
			// months grows on every reload, but indexOf returns the first match, so the stored
			// month still maps to its spinner position such as "03" to 3.
			Collections.addAll(months, month);
			SpinnerAdapter CCExpMontAdptr;
			if (Account.xlargeScreen)
				CCExpMontAdptr = utils.creatSpinAdapterXlarge(month, getActivity());
			else
				CCExpMontAdptr = utils.creatSpinAdapter(month, getActivity());
			expiredate1.setAdapter(CCExpMontAdptr);
			expiredate1.setSelection(months.indexOf(autoPayMap.get("CreditCardExpMonth")));
		} catch (Exception expMnthExc) {
			expMnthExc.printStackTrace();
		}
		// / ExpYear
		try {
			String[] yearAry = getTheYrsForCC();
			Collections.addAll(years, yearAry);
			SpinnerAdapter CCExpYearAdptr;
			if (Account.xlargeScreen)
				CCExpYearAdptr = utils.creatSpinAdapterXlarge(yearAry, getActivity());
			else
				CCExpYearAdptr = utils.creatSpinAdapter(yearAry, getActivity());
			expiredate2.setAdapter(CCExpYearAdptr);
			// A stored two-digit year is prefixed with "20" so it matches the four-digit spinner
			// entries.
			if (autoPayMap.get("CreditCardExpYear") != null && autoPayMap.get("CreditCardExpYear").length() == 2)
				expiredate2.setSelection(years.indexOf("20" + autoPayMap.get("CreditCardExpYear")));
			else
				expiredate2.setSelection(years.indexOf(autoPayMap.get("CreditCardExpYear")));
		} catch (Exception expYrExc) {
			expYrExc.printStackTrace();
		}
		// CardType
		String[] cards;
		try {
			// If reading Account.cardTypes fails, the fixed list of a "Select" placeholder and
			// four card names is used instead.
			cards = new String[Account.cardTypes.size()];
			if (Account.cardTypes != null)
				cards = Account.cardTypes.toArray(cards);
			else
				cards = new String[] { "Select", "Visa", "Master", "Discover", "American Express" };
		} catch (Exception e1) {
			try {
				cards = new String[] { "Select", "Visa", "Master", "Discover", "American Express" };
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		try {
			if (Account.xlargeScreen)
				cardsAdptr = utils.creatSpinAdapterXlarge(cards, getActivity());
			else
				cardsAdptr = utils.creatSpinAdapter(cards, getActivity());
			cardType.setAdapter(cardsAdptr);
			// Runs after the adapter is set, because setCardType searches cardsAdptr for the
			// stored type's name.
			setCardType();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * This method call when user click on Delete or Submit to validate user input data and<br>
	 * This method called after intializeUIComponents method <br>
	 * */
	public void CCValidations(boolean submitClick, boolean deletClick) {

		// Each branch tests one rule in order; the first failure shows an alert, focuses its field
		// and skips every later check and the request.
		try {
			if (submitClick) {
				if (nameOnCCrd.getText().toString().length() <= 0) {
					alertUtil.alertUtil(getActivity(), "Name on Card: Please enter the name as shown on the card.");
					nameOnCCrd.requestFocus();
				} else if (UtilMethods.validateNameOnCC(nameOnCCrd.getText().toString())) {
					alertUtil.alertUtil(getActivity(), "Name on Card: Invalid credit card name.");
					nameOnCCrd.requestFocus();
				} else if (CCNo.getText().toString().length() <= 0) {
					alertUtil.alertUtil(getActivity(), "Card Number: The required field is empty.");
					CCNo.requestFocus();
				} else if (expiredate1.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(getActivity(), "Expiration Date: Please select the expiration month.");
					expiredate1.requestFocus();
				} else if (expiredate2.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(getActivity(), "Expiration Date:Please select the expiration year.");
					expiredate2.requestFocus();
				}

				else if (!isValidDate(expiredate1.getSelectedItem().toString(), expiredate2.getSelectedItem().toString())) {
					alertUtil.alertUtil(getActivity(), "Expiration Date: Invalid expiration date.");
					expiredate1.requestFocus();
				} else if (zip1.getText().toString().length() <= 0) {
					alertUtil.alertUtil(getActivity(), "Billing Zip: The required field is empty.");
					zip1.requestFocus();
				} else if (zip1.getText().toString() != null && !zip1.getText().toString().trim().equals("") || zip2.getText().toString() != null && !zip2.getText().toString().trim().equals("")) {
					// Zip rules: zip1 must have exactly 5 characters, must not be "00000" or start
					// with "000", and if zip2 is given both parts together must have 9 characters,
					// so "12345" with "678" (8 characters) is rejected.
					if (zip1.getText().toString() != null
							&& !zip1.getText().equals("")
							&& ((zip1.getText().toString().length() > 0 && zip1.getText().toString().length() != 5) || zip1.getText().toString().trim().equals("00000")
									|| (zip1.getText().toString().length() > 0 && zip1.getText().toString().trim().charAt(0) == '0' && zip1.getText().toString().trim().charAt(1) == '0'
											&& zip1.getText().toString().trim().charAt(2) == '0') || (zip2.getText().toString().length() > 0 && (zip1.getText().toString() + zip2.getText()
									.toString()).length() != 9))) {
						alertUtil.alertUtil(getActivity(), "Billing Zip: Invalid zip format.");
						zip1.requestFocus();
					} else if (cardType.getSelectedItemPosition() <= 0) {
						alertUtil.alertUtil(getActivity(), "Card Type: Select Card Type.");
						cardType.requestFocus();
					} else if (!(securityCode.getText().toString().trim().equals("")) && cardType.getSelectedItemPosition() > 0 && cardType.getSelectedItemPosition() < 4
							&& !(securityCode.getText().toString().trim().length() == 3)) {
						alertUtil.alertUtil(getActivity(), "Security Code: Security Code must contain 3 digits.");
						securityCode.requestFocus();
					} else if (!(securityCode.getText().toString().trim().equals("")) && cardType.getSelectedItemPosition() == 4 && !(securityCode.getText().toString().trim().length() == 4)) {
						alertUtil.alertUtil(getActivity(), "Security Code: Security Code must contain 4 digits.");
						securityCode.requestFocus();
					} else if (CCNo.getText().toString().contains("*") && isNeedtoReEntrCCNo()) {
						alertUtil.alertUtil(getActivity(), "Card Number: Please enter the full Credit Card Number.");
						CCNo.requestFocus();
					} else if (!CCNo.getText().toString().contains("*") && !isValidCCNo(CCNo.getText().toString().trim(), cardType.getSelectedItemPosition())) {
						alertUtil.alertUtil(getActivity(), "Card Type: Invalid credit card type.");
						CCNo.requestFocus();
					} else if (emailVal.getText().toString().trim().equals("")) {
						alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty.");
						emailVal.requestFocus();
					} else if (!(emailVal.getText().toString().trim().equals("")) && !utils.isValidEmail(emailVal.getText().toString().trim())) {
						alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format.");
						emailVal.requestFocus();
					} else {

						// Building the request also runs the row checks; the confirmation, showing
						// the server's AutoPayCCMessage, appears only when an account is selected,
						// no row check failed and the method was set to update.
						if (genrtInputForUpdtAndDel(submitClick, deletClick) && !dontUPdate && !intntValues.get("method").equals("DeleteAutoPayByType")) {
							AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
							alertbox.setCancelable(false);

							// set the message to display
							alertbox.setMessage(autoPayMap.get("AutoPayCCMessage"));

							// add a neutral button to the alert box and assign a click listener
							alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

								// click listener on the alert box
								public void onClick(DialogInterface arg0, int arg1) {
									new AutoPayServices(getActivity(), intntValues).execute();
								}
							});
							alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface arg0, int arg1) {
								}
							});
							// show it
							alertbox.show();

						}
					}
				} else {
					alertUtil.alertUtil(getActivity(), "Zip: The required field is empty.");
					zip1.requestFocus();
				}

			} else {
				// Delete checks only the e-mail field before building the request; the card fields
				// are still sent as they stand.
				if (emailVal.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty.");
					emailVal.requestFocus();

				} else if (!(emailVal.getText().toString().trim().equals("")) && !utils.isValidEmail(emailVal.getText().toString().trim())) {
					alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format.");
					emailVal.requestFocus();

				} else if (genrtInputForUpdtAndDel(submitClick, deletClick)) {
					AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
					alertbox.setCancelable(false);
					alertbox.setMessage("You are about to delete your Auto-Pay by Credit Card Profile. Do you want to do this?");
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

						// click listener on the alert box
						public void onClick(DialogInterface arg0, int arg1) {
							new AutoPayServices(getActivity(), intntValues).execute();
						}

					});
					alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					// show it
					alertbox.show();
				}
			}
		} catch (NumberFormatException e) {
			// Number parsing in the card or amount checks lands here with a generic message; any
			// other exception is ignored, leaving the screen as it was.
			alertUtil.alertUtil(getActivity(), "Please enter a valid number.");
		} catch (Exception e) {

		}
	}
	/**
	 * Call this method with credit card expiry month and year<br>
	 * <b>&nbsp &nbsp &nbsp &nbsp Returns:</b> true or false<br>
	 * */
	public boolean isValidDate(String expmonth, String expyear) {
		// Returns false when either value fails to parse, so the placeholder "" cannot pass.
		boolean flag = false;
		try {
			final Calendar c = new GregorianCalendar();
			int crntMonth = c.get(Calendar.MONTH);
			int crnYear = c.get(Calendar.YEAR);
			// The spinner values are two-digit months such as "07" and four-digit years, which
			// parse to 7 and the year.
			int expint = Integer.parseInt(expmonth);
			int expint2 = Integer.parseInt(expyear);

			// Calendar.MONTH is zero-based, so the pre-increment makes it 1 to 12; with the
			// current month 6, expiry month 4 of this year fails, while month 4 of a later year or
			// month 6 or 7 of this year passes.
			if (expint < ++crntMonth) {
				if (expint2 == crnYear) {
					flag = false;
				}

				else
					flag = true;
			} else {
				flag = true;
			}
		} catch (Exception e) {

		}
		return flag;
	}
	/**
	 * Call this method with credit card number and to validate<br>
	 * <b>&nbsp &nbsp &nbsp &nbsp Returns:</b> true or false<br>
	 * */
	private boolean isValidCCNo(String number, int type) {

		boolean ret = false;
		// type is the card type spinner position; position 0 and any position above 4 fall to the
		// default and return false.
		switch (type) {

		case VISA:
			// Type 1: 13 to 16 digits starting with 4, so a 16-digit number starting "4" passes
			// and a 12-digit one fails.
			if (number.length() >= 13 && number.length() <= 16 && Integer.parseInt(number.substring(0, 1)) == 4)
				ret = true;
			else
				ret = false;
			break;

		case MASTER:
			// Type 2: exactly 16 digits whose first two digits are 51 to 55.
			if (number.length() == 16 && Integer.parseInt(number.substring(0, 2)) >= 51 && Integer.parseInt(number.substring(0, 2)) <= 55)
				ret = true;
			else
				ret = false;
			break;

		case DISCOVER:
			// Type 3: exactly 16 digits starting with 6011.
			if (number.length() == 16 && Integer.parseInt(number.substring(0, 4)) == 6011)
				ret = true;
			else
				ret = false;
			break;

		case AMERICAN:
			// Type 4: exactly 15 digits starting with 34 or 37.
			if (number.length() == 15 && ((Integer.parseInt(number.substring(0, 2)) == 34 || Integer.parseInt(number.substring(0, 2)) == 37)))
				ret = true;
			else
				ret = false;
			break;

		default:
			break;

		}
		return ret;
	}
	/**
	 * This method appends the Active autoPay and Prepay rows to the request input and fills checkedBals and checkedBals2 <br>
	 * or Show a Alert for user about his invalid data  <br>
	 * or Add Accounts that selected from<Active autoPay> to autopaytoadd and <br>
	 * or add Accounts that not selected from <Active autoPay> to autopaytoremove <br>
	 * This method called from genrtInputForUpdtAndDel <br>
	 * */
	public void getAutoPayListData(boolean submitClick) {
		// New static lists per build, so AutoPayServices sees only the changes from this submit.
		AutoPayServices.addedActs = new ArrayList<String>();
		AutoPayServices.rmvdActs = new ArrayList<String>();
		// Reset here so an earlier failed check does not block this attempt; set again below when
		// a row fails.
		dontUPdate = false;
		try {
			// If the adapter cannot be read, the arrays keep their earlier values and the loops
			// below may index them out of range.
			if (activeAutoPayList.size() > 0)
				checkedBals = new boolean[autoPayList.getAdapter().getCount()];
			else
				checkedBals = new boolean[0];
			if (PPMAtoPayListVals.size() > 0)
				checkedBals2 = new boolean[autoPayPPMLst.getAdapter().getCount()];
			else
				checkedBals2 = new boolean[0];
		} catch (Exception e) {

		}
		if (activeAutoPayList.size() > 0) {
			for (int i = 0; i < autoPayList.getAdapter().getCount(); i++) {
				EditText maxAmounttoPay = null;
				CheckBox dueDtcheck = null;

				// Rows are read from the list's child views by position, so row i's view must
				// exist for its data map at index i.
				View autoPayItem = autoPayList.getChildAt(i);
				// With INT_COOPPARM_36 set to 1 the row has no editable amount, and the request
				// uses the row's AutoPayMaxAmt instead.
				if (Account.INT_COOPPARM_36 != 1)
					maxAmounttoPay = (EditText) autoPayItem.findViewById(R.id.maxamounttopay);
				CheckBox check = (CheckBox) autoPayItem.findViewById(R.id.bcheck);
				Spinner autoPayDate = (Spinner) autoPayItem.findViewById(R.id.autopaydate);
				if (CCDueFlag)

					dueDtcheck = (CheckBox) autoPayItem.findViewById(R.id.Datecheck);
				HashMap<String, String> autoPayItemMap = activeAutoPayList.get(i);
				// Only rows with statusFlag below 3 are written to the request; rows with flag 3
				// are skipped here but still counted in checkedBals.
				if (autoPayItemMap.get("statusFlag") != null && Integer.parseInt(autoPayItemMap.get("statusFlag")) < 3) {
					// append the account details to the request

					input.append("<Account><MbrSep>" + autoPayItemMap.get("account") + "</MbrSep>");
					// Spinner position 0 is the empty entry, sent as an empty AutoPayDate element.
					if (autoPayDate.getSelectedItemPosition() <= 0) {
						input.append("<AutoPayDate></AutoPayDate>");
					} else {
						input.append("<AutoPayDate>" + autoPayDate.getSelectedItem().toString() + "</AutoPayDate>");
					}
					if (Account.INT_COOPPARM_36 != 1) {
						// Thousands separators are removed, so "1,250.00" is sent as "1250.00".
						input.append("<AmountToPay>" + maxAmounttoPay.getText().toString().replaceAll(",", "") + "</AmountToPay>");
					} else {
						input.append("<AmountToPay>" + autoPayItemMap.get("AutoPayMaxAmt") + "</AmountToPay>");
					}
					input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
					input.append("<StatusFlag>" + autoPayItemMap.get("statusFlag") + "</StatusFlag>");
					if (check.isChecked())
						input.append("<isChecked>1</isChecked>");
					else
						input.append("<isChecked>0</isChecked>");
					// DueDateFlag is 1 only when the due date option is on and the row's due date
					// checkbox is ticked; otherwise 0.
					if (CCDueFlag) {

						if (dueDtcheck != null) {
							if (dueDtcheck.isChecked())
								input.append("<DueDateFlag>1</DueDateFlag>");
							else
								input.append("<DueDateFlag>0</DueDateFlag>");
						} else
							input.append("<DueDateFlag>0</DueDateFlag>");
					}

					else
						input.append("<DueDateFlag>0</DueDateFlag>");
					input.append("</Account>");
				}

				// generate the boolean array
				if (check.isChecked()) {
					checkedBals[i] = true;
				} else {
					checkedBals[i] = false;
				}
				// Update-only checks: a status 1 row whose status contains "ppm" blocks the
				// update, and a checked row without a pay date blocks it unless the due date
				// option is on and its due date box is ticked.
				if (submitClick) {
					if (Integer.parseInt(autoPayItemMap.get("statusFlag")) == 1 && autoPayItemMap.get("status") != null && autoPayItemMap.get("status").toLowerCase().contains("ppm")) {
						alertUtil.alertUtil(getActivity(), "AutoPay not allowed on this account. ");
						dontUPdate = true;
						break;
					}

					else if (check.isChecked() && autoPayDate.getSelectedItemPosition() <= 0 && !CCDueFlag) {

						alertUtil.alertUtil(getActivity(), "You must select a pay date. ");
						dontUPdate = true;
						break;
					} else if (check.isChecked() && autoPayDate.getSelectedItemPosition() <= 0 && CCDueFlag)

					{
						if (dueDtcheck != null) {
							if (!dueDtcheck.isChecked()) {

								alertUtil.alertUtil(getActivity(), "You must select a pay date. ");
								dontUPdate = true;
								break;
							}
						}

					}

					// Comparing original and current state: true to false adds the account to
					// rmvdActs, false to true adds it to addedActs, and unchanged rows are in
					// neither list.
					if (AutoPayListAdapter.orignlChecks[i] != checkedBals[i]) {
						if (AutoPayListAdapter.orignlChecks[i] && !checkedBals[i]) {
							AutoPayServices.rmvdActs.add(autoPayItemMap.get("account").toString());
						}

					}
					if (AutoPayListAdapter.orignlChecks[i] != checkedBals[i]) {

						if (!AutoPayListAdapter.orignlChecks[i] && checkedBals[i]) {
							AutoPayServices.addedActs.add(autoPayItemMap.get("account").toString());
						}

					}

				}

			}

		}
		// Prepay rows are checked in order; the first failure alerts, sets dontUPdate and returns
		// at once, so the later rows are never read and the caller skips the update.
		if (PPMAtoPayListVals.size() > 0) {

			for (int i = 0; i < autoPayPPMLst.getAdapter().getCount(); i++) {
				View autoPayItem = autoPayPPMLst.getChildAt(i);
				CheckBox check = (CheckBox) autoPayItem.findViewById(R.id.bcheck);
				TextView view = (TextView) autoPayItem.findViewById(R.id.accountno);
				EditText threshold = (EditText) autoPayItem.findViewById(R.id.onetimedateval);
				EditText PrepayAmt = (EditText) autoPayItem.findViewById(R.id.maxamounttopay);
				DecimalFormat formatter = UtilMethods.getFormatter();

				HashMap<String, String> autoPayItemMap = PPMAtoPayListVals.get(i);

				// The rules apply only to checked rows: threshold present, above the disconnect
				// threshold and at most 9,999,999.99, then an amount present, not "0.00", at least
				// the minimum auto-pay amount, at least the row's PpmAvgBal and at most
				// 9,999,999.99.
				if (check.isChecked() && threshold.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(), "Prepay Threshold: The value cannot be empty.");
					dontUPdate = true;
					return;
				} else if (check.isChecked() && Double.parseDouble(threshold.getText().toString().replaceAll(",", "").trim()) <= minThrsAmount) {
					alertUtil.alertUtil(getActivity(), "Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ " + formatter.format(minThrsAmount) + ").");
					dontUPdate = true;
					return;
				} else if (check.isChecked() && Double.parseDouble(threshold.getText().toString().replaceAll(",", "").trim()) > 9999999.99) {
					alertUtil.alertUtil(getActivity(), "Prepay Threshold: The value cannot be greater than 9,999,999.99.");
					dontUPdate = true;
					return;
				} else if (check.isChecked() && PrepayAmt.getText().toString().trim().equals("")) {

					alertUtil.alertUtil(getActivity(), "Prepay Amount: The value cannot be empty.");
					dontUPdate = true;
					return;
				} else if (check.isChecked() && PrepayAmt.getText().toString().trim().equals("0.00")) {

					alertUtil.alertUtil(getActivity(), "Prepay Amount: The Prepay amount cannot be zero.");
					dontUPdate = true;
					return;
				} else if (check.isChecked() && Double.parseDouble(PrepayAmt.getText().toString().replaceAll(",", "").trim()) < minPrePayAmount) {

					alertUtil.alertUtil(getActivity(),
							"Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ " + formatter.format(minPrePayAmount) + ").");

					dontUPdate = true;
					return;

				} else if (check.isChecked() && Double.parseDouble(PrepayAmt.getText().toString().replaceAll(",", "").trim()) < Double.parseDouble(autoPayItemMap.get("PpmAvgBal"))) {

					alertUtil.alertUtil(getActivity(), "Prepay Amount: The Prepay amount should be a minimum of $ " + formatter.format(Double.parseDouble(autoPayItemMap.get("PpmAvgBal"))) + ".");

					dontUPdate = true;
					return;
				} else if (check.isChecked() && Double.parseDouble(PrepayAmt.getText().toString().replaceAll(",", "").trim()) > 9999999.99) {
					alertUtil.alertUtil(getActivity(), "Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");

					dontUPdate = true;
					return;
				} else {

					// Checked prepay rows are sent with their amount and threshold and isChecked
					// 1.
					if (check.isChecked()) {
						input.append("<Account><MbrSep>" + autoPayItemMap.get("account") + "</MbrSep>");
						input.append("<AutoPayDate></AutoPayDate>");
						input.append("<AmountToPay>" + PrepayAmt.getText().toString().replaceAll(",", "") + "</AmountToPay>");
						input.append("<StatusFlag>" + autoPayItemMap.get("statusFlag") + "</StatusFlag>");
						input.append("<isChecked>1</isChecked>");
						input.append("<PrepayThresholdAmt>" + threshold.getText().toString().replaceAll(",", "") + "</PrepayThresholdAmt>");
						input.append("<DueDateFlag>0</DueDateFlag>");

						input.append("</Account>");
					} else { // unchecked now but originally checked: send the account as unchecked
						// Unchecked rows are sent only if they were originally enrolled, with
						// isChecked 0 and an empty threshold; rows that were and remain unchecked
						// are omitted.
						if (AutoPayPPMListAdptr.orignlChecks[i]) {
							input.append("<Account><MbrSep>" + autoPayItemMap.get("account") + "</MbrSep>");
							input.append("<AutoPayDate></AutoPayDate>");
							input.append("<AmountToPay>" + PrepayAmt.getText().toString().replaceAll(",", "") + "</AmountToPay>");
							input.append("<StatusFlag>" + autoPayItemMap.get("statusFlag") + "</StatusFlag>");
							input.append("<isChecked>0</isChecked>");
							input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
							input.append("<DueDateFlag>0</DueDateFlag>");

							input.append("</Account>");
						}
					}

				}
				if (check.isChecked()) {
					checkedBals2[i] = true;
				} else {
					checkedBals2[i] = false;
				}

				// Same original-versus-current diff as the active rows, adding prepay accounts to
				// rmvdActs or addedActs.
				if (submitClick) {
					if (AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i]) {
						if (AutoPayPPMListAdptr.orignlChecks[i] && !checkedBals2[i]) {

							AutoPayServices.rmvdActs.add(autoPayItemMap.get("account").toString());
						}

					}
					if (AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i]) {

						if (!AutoPayPPMListAdptr.orignlChecks[i] && checkedBals2[i]) {
							AutoPayServices.addedActs.add(autoPayItemMap.get("account").toString());
						}

					}

				}

			}

		}

	}

	// check the data is edited or not
	/**
	 * Call this method to cheked that user modified data or not<br>
	 * and return thta informatio to caller method<br>
	 * <b>&nbsp &nbsp &nbsp &nbsp Returns:</b> true or false<br>
	 * This method called from CCValidations method<br>
	 * */
	boolean isNeedtoReEntrCCNo() {
		// True when any stored field is non-empty and differs from the form; an empty stored field
		// never counts as changed.
		boolean neednToReEntr = false;
		if (!autoPayMap.get("CreditCardName").trim().equals("") && !autoPayMap.get("CreditCardName").trim().equals(nameOnCCrd.getText().toString())
				|| !autoPayMap.get("CreditCardNumber").trim().equals("") && !autoPayMap.get("CreditCardNumber").trim().equals(CCNo.getText().toString())
				|| !autoPayMap.get("CreditCardExpYear").trim().equals("") && !autoPayMap.get("CreditCardExpYear").trim().equals(getExpDate("year"))
				|| !autoPayMap.get("CreditCardExpMonth").trim().equals("") && !autoPayMap.get("CreditCardExpMonth").trim().equals(getExpDate("month"))

				|| !autoPayMap.get("CreditCardZip").trim().equals("")
				&& !autoPayMap.get("CreditCardZip").replace("-", "").trim().replace("-", "").equals(zip1.getText().toString() + zip2.getText().toString())
				|| !autoPayMap.get("CreditCardType").trim().equals("") && !autoPayMap.get("CreditCardType").trim().equals("0" + String.valueOf(getCardType())))
			neednToReEntr = true;
		return neednToReEntr;
	}
	/**
	 * Call this method with year or month String to get Expiry month and year<br>
	 * <b>&nbsp &nbsp &nbsp &nbsp Returns:</b> the selected month, or the selected year in two digits<br>
	 * This method called from isNeedtoReEntrCCNo method<br>
	 * */
	String getExpDate(String type) {
		// A four-digit year is cut to its last two digits to match the stored two-digit form; the
		// month is returned as shown, such as "07".
		if (type.equals("year")) {
			if (expiredate2.getSelectedItem().toString().length() == 4)
				return expiredate2.getSelectedItem().toString().substring(2, 4);
			else
				return expiredate2.getSelectedItem().toString();
		} else
			return expiredate1.getSelectedItem().toString();
	}
	/**
	 * This method returns a value that refers to crdit card type<br>
	 * <b>&nbsp &nbsp &nbsp &nbsp Returns:</b>creadit card type value<br>
	 */
	int getCardType() {

		// Returns the selected item's index in Account.cardTypes, or 0 when the "Select" entry at
		// position 0 is chosen.
		return ((cardType.getSelectedItemPosition() > 0) ? Account.cardTypes.indexOf(cardType.getSelectedItem()) : 0);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Skips the first resume, which follows onCreateView's own fetch; later resumes refetch so
		// the screen shows the server's current data.
		if (onCreateCalled) {

			// cancel dialog if showing when user comes back
			try {
				// A dialog from an earlier load still on screen is dismissed before the new one
				// appears.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {

			}
			if (isinAutoPayCreditcard) {
				intntValues.put("method", "GetAutoPayDataByType");
				intntValues.put("payType", "CC");
				// Emptied so checkAndShowEdit does not read rows from the earlier load if this
				// fetch fails before parsing.
				autoPayListParsedVals = new ArrayList<HashMap<String, String>>();
				new setDataForUI(getActivity(), intntValues).execute(0);
			}
		}

	}

	/**
	 * Selects the card type Spinner entry matching the stored credit card type<br>
	 * */
	void setCardType() {
		try {
			// Tested in order 1 to 4 with contains, so a value containing several of these digits
			// takes the first that matches; the type name is found in the adapter
			// case-insensitively.
			if (autoPayMap.get("CreditCardType").contains("1")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Visa".equalsIgnoreCase(cardsAdptr.getItem(i).toString()))
						cardType.setSelection(i);
				}
			} else if (autoPayMap.get("CreditCardType").contains("2")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Master".equalsIgnoreCase(cardsAdptr.getItem(i).toString()))
						cardType.setSelection(i);
				}
			} else if (autoPayMap.get("CreditCardType").contains("3")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Discover".equalsIgnoreCase(cardsAdptr.getItem(i).toString()))
						cardType.setSelection(i);
				}
			} else if (autoPayMap.get("CreditCardType").contains("4")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("American Express".equalsIgnoreCase(cardsAdptr.getItem(i).toString()))
						cardType.setSelection(i);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the request input from the credit card profile and the account lists<br>
	 * and sets the service method for update or delete<br>
	 * <b>&nbsp &nbsp &nbsp &nbsp Returns:</b> false when submitting without any selected account, otherwise true<br>
	 * */
	boolean genrtInputForUpdtAndDel(boolean submitClick, boolean deletClick) {
		// Only the part before the first "-" of mbrsep is sent as the member number.
		String[] accno = mbrsep.split("-");
		input = new StringBuffer();
		input.append("<data><CCDetls><MemberNumber>" + accno[0] + "</MemberNumber>");
		// Values are inserted as typed; only the name is wrapped in CDATA.
		input.append("<CreditCardNumber>" + CCNo.getText().toString() + "</CreditCardNumber>");
		input.append("<CreditCardType>" + String.valueOf(getCardType()) + "</CreditCardType>");
		input.append("<CreditCardName><![CDATA[" + nameOnCCrd.getText().toString() + "]]></CreditCardName>");
		// Expiration date is the year spinner text with every "20" removed, followed by the
		// two-digit month.
		input.append("<CreditCardExpDate>" + expiredate2.getSelectedItem().toString().replace("20", "") + expiredate1.getSelectedItem().toString() + "</CreditCardExpDate>");
		input.append("<CreditCardZip>" + zip1.getText().toString() + zip2.getText().toString() + "</CreditCardZip>");
		input.append("<CreditCardCVV2>" + securityCode.getText().toString() + "</CreditCardCVV2>");
		// An ending date in MM/DD/YYYY form is sent as MMDDYY, so "09/07/" plus a four-digit year
		// becomes "0907" plus its last two digits; a two-digit year is sent as is.
		if (endngDate.getText().toString().contains("/")) {
			try {
				// ending date is sent as MMDDYY
				String[] dates = endngDate.getText().toString().split("/");
				if (dates[2].length() == 2)
					input.append("<EndDate>" + dates[0] + dates[1] + dates[2] + "</EndDate>");
				else if (dates[2].length() == 4)
					input.append("<EndDate>" + dates[0] + dates[1] + dates[2].substring(2, 4) + "</EndDate>");
			} catch (Exception e) {
			}
		} else
			input.append("<EndDate>" + endngDate.getText().toString().replace("/", "") + "</EndDate>");
		input.append("<EmailAddress>" + emailVal.getText().toString() + "</EmailAddress>");
		// The INT_COOPPARM_36 setting travels with the request, matching how amounts are filled
		// per row.
		input.append("<Parm36>" + Account.INT_COOPPARM_36 + "</Parm36>");
		if (oneTimeFlg)
			input.append("<OneTimeFlag>1</OneTimeFlag></CCDetls>");
		else
			input.append("<OneTimeFlag>0</OneTimeFlag></CCDetls>");
		input.append("<Accounts>");
		// Must run after the header and before the closing tags, because it appends the Account
		// elements directly into input.
		getAutoPayListData(submitClick);
		input.append("</Accounts></data>");
		// Sets the service method used when the user confirms; the delete path leaves any other
		// method value as it was.
		if (submitClick)
			intntValues.put("method", "UpdateAutoPayByType");
		else if (deletClick)
			intntValues.put("method", "DeleteAutoPayByType");
		intntValues.put("payType", "CC");
		intntValues.put("inputData", input.toString());

		// Checks whether any active or prepay box is ticked, including rows with statusFlag 3 that
		// were left out of the request.
		boolean atleastOneChecked1 = false, atleastOneChecked2 = false;
		for (boolean value : checkedBals) {
			if (value)
				atleastOneChecked1 = true;
		}
		for (boolean value : checkedBals2) {
			if (value)
				atleastOneChecked2 = true;
		}
		// The "select an account" alert is skipped when dontUPdate is set, since that row check
		// already showed its own alert.
		if (!atleastOneChecked1 && !atleastOneChecked2 && submitClick && !dontUPdate) {
			alertUtil.alertUtil(getActivity(), "You must select at least one account for Auto-Pay.");
			return false;
		}
		// Returns true on delete or when any box is ticked; callers check dontUPdate separately
		// before updating.
		return true;
	}

	/**
	 * Fetch task for this screen; it reuses AutoPayServices' background call and replaces the
	 * result handling with the UI setup chain.
	 */
	class setDataForUI extends AutoPayServices {

		public setDataForUI(Context cntxt, HashMap<String, Object> inputData) {
			super(cntxt, inputData);
		}

		/**
		 * This metod called first before calling doInBackground and start progress dialog <br>
		 * */
		protected void onPreExecute() {
			// Shown before the request starts and not cancelable, so the form cannot be used until
			// the data arrives.
			dialog = new ProgressDialog(getActivity());
			dialog.setTitle("Auto Pay");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		};

		/**
		 * This method runs on background thread and returns the service response <br>
		 * */
		@Override
		protected String doInBackground(Integer... params) {

			// Delegates to AutoPayServices, which uses the intntValues passed to the constructor.
			return super.doInBackground();
		}

		/**
		 * This method decrypts the server response, hides the buttons when editing is not allowed<br>
		 * and fills the UI with the parsed data <br>
		 * This method called after doInBackground <br>
		 * */
		@Override
		protected void onPostExecute(String result) {
			try {

				// The parent's result handling runs before this fragment decrypts and parses the
				// response.
				super.onPostExecute(result);
				try {
					// If decryption fails, autoPayData keeps its previous value, such as the one
					// passed in the arguments.
					autoPayData = CryptingUtil.decrypt(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (autoPayData.contains("<edit>")) {
					allButtons = (RelativeLayout) getView().findViewById(R.id.allbuttons);
					allButtons.setVisibility(View.GONE);
				}
				// The order matters: parsing sets CCDueFlag and the lists used to pick headings,
				// binding creates the views the fill step writes to, and setCardType needs the map
				// and the adapter.
				setTheDatainArrayListsForEasyAccsng();
				initializeUICompnants();
				setDataForUiComps();
				setValsForSpinners();

				// From now on onResume refetches the data.
				onCreateCalled = true;
				// cancel dialog if it is showing
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// Runs after the buttons are bound, since it may hide them.
				checkAndShowEdit();
			} catch (Exception e) {
				// On a failure partway through the chain the dialog is closed and the screen keeps
				// whatever was already filled.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		}
	}

	/**
	 * Currently does nothing<br>
	 * This method called from onCreateView<br>
	 * */
	void createPrefObj() {

	}
	/**
	 * When the response has exactly one row and its statusFlag is 3, tells the user that account
	 * is paid by draft and hides Submit and Delete; singleEditShown keeps the alert to one showing
	 * for this fragment instance, even across refetches.
	 */
	void checkAndShowEdit() {
		try {
			if (autoPayListParsedVals.size() == 1) {
				HashMap<String, String> rowData = autoPayListParsedVals.get(0);
				if (Integer.parseInt(rowData.get("statusFlag")) == 3 && !singleEditShown) {

					alertUtil.alertUtil(getActivity(), "Account " + rowData.get("account") + " is paid by draft. AutoPay is not allowed.");
					submit.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					singleEditShown = true;

				}
			}
		} catch (Exception e) {

		}
	}

}
