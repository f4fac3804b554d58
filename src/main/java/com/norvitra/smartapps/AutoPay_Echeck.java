/*
 * Shows and edits an auto-pay by e-check profile inside a Fragment, loading it from a service and
 * sending back an update or delete request. onCreateView packs the arguments into intntValues and
 * starts setUI, an AutoPayServices task whose onPostExecute decrypts the reply into autoPayData.
 * It then parses it into autoPayMap and the account lists, binds the views, fills them, sets the
 * spinners and hides the identity fields when AppSettings[0][10] is 0. The submit and delete
 * buttons call ECValidations, which checks the form, builds an XML request through
 * genrtInputForUpdtAndDel and getAutoPayListData and, once the user confirms, runs
 * AutoPayServices. State passes between these steps through instance fields and static fields of
 * the list adapters and AutoPayServices.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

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
 * Fragment that keeps every form widget and all parsed profile state in fields; the widgets are
 * only bound once setUI has finished, so every click handler and validation here assumes
 * initalizeUIComponants has already run.
 */
@SuppressLint("NewApi")
public class AutoPay_Echeck extends Fragment {

	/**
	 * Form inputs; the telephone, SSN and zip values are split across several boxes (telPhn1-3,
	 * SSN1-3, zip1-2), which are filled separately and joined again when the request is built.
	 */
	EditText firstName, lastName, middleName, dateOfBirth, telPhn1, telPhn2,
			telPhn3, compName, email, DrivLicenc, SSN1, SSN2, SSN3, address2,
			adress, city, zip1, zip2, bankAccNo, bankRoutingNo,endngDate;

	Button process, delete,endDatePickr;
	/**
	 * Id matched by the switch in DatePickerFragment.onCreateDialog.
	 */
	private static final int SHOW_DATE_PICK = 1;
	Spinner suffix, drivLicState, countryCode, state;
	Button datePicker,param24Bgrnd;
	RadioButton checking, savings;
	/**
	 * List position passed in the arguments and forwarded unchanged to AutoPayServices through
	 * intntValues.
	 */
	int pos;
	/**
	 * Spinner position equals array index, and index 0 is a blank entry, so a position of 0 or
	 * less means nothing was chosen and the validations treat it as empty. countryCodes and
	 * shortCountryCodes are parallel: position 1 shows "USA" and maps to "US", which is how a
	 * stored short code is turned into a spinner position and back.
	 */
	String stateCodes[] = { " ", "AA", "AB", "AE", "AK", "AL", "AP", "AR",
			"AS", "AZ", "BC", "CA", "CO", "CT", "DC", "DE", "FL", "GA", "GU",
			"HI", "IA", "ID", "IL", "IN", "KS", "KY", "LA", "MA", "MB", "MD",
			"ME", "MI", "MN", "MO", "MS", "MT", "NB", "NC", "ND", "NE", "NF",
			"NH", "NJ", "NM", "NS", "NT", "NV", "NY", "OH", "OK", "ON", "OR",
			"PA", "PE", "PQ", "PR", "RI", "SC", "SD", "SK", "TN", "TX", "UT",
			"VA", "VI", "VT", "WA", "WI", "WV", "WY" },
			countryCodes[] = { " ", "USA", "Canada", "Mexico" },
			shortCountryCodes[] = { " ", "US", "CN", "MX" },
			array_spinner[] = { " ", "Jr", "Sr", "I", "II", "III", "IV", "V",
			"VI", "VII", "VIII", "IX" };

	/**
	 * Progress dialog opened by setUI.onPreExecute and dismissed when loading ends or when the
	 * fragment resumes.
	 */
	ProgressDialog dialog;
	ArrayList countyCodeList;
	ArrayList suffixList,drivLicStatesList;
	/**
	 * XML request body; genrtInputForUpdtAndDel replaces it with a new buffer, and
	 * getAutoPayListData appends the per-account elements to that same buffer.
	 */
	StringBuffer input;
	/**
	 * Raw profile text: first taken from the arguments, then replaced by the decrypted service
	 * reply in setUI.onPostExecute.
	 */
	public String autoPayData;
	/**
	 * Current checkbox state of each active row and each prepay row, compared with the adapters'
	 * orignlChecks to find which accounts were added or removed.
	 */
	boolean[] checkedBals, checkedBals2;
	HashMap<String, String> autoPayMap;
	ArrayList<String[]> autoPayListItmes;
	/**
	 * Parameter map handed to AutoPayServices; the "method" key switches between fetching,
	 * updating and deleting, and "inputData" carries the XML request.
	 */
	HashMap<String, Object> intntValues;
	UtilMethods utils;
	AlertBoxes alertUtil;
	TableLayout headings, headings_DD, headingsForParam36,
			headingsForParam36_DD, headingsPPM;
	/**
	 * Static flag parsed from the profile; when true, rows whose status contains "PPM" are shown
	 * in a separate prepay list.
	 */
	static Boolean ECPrePayFlag = false;
	RelativeLayout headingsXlarge, headingsForParam36Xlarge;
	RelativeLayout allButtons, ppmListLayout, accLayout;
	TextView ssnLbl, ssnHiphn1, ssnHiphn2, drivLicLbl, dobLbl, drivStateLbl;

	private String setProfile;
	/**
	 * Choices for the day-of-month spinner in each active row: a blank at position 0, meaning no
	 * date chosen, then 01 to 28.
	 */
	String autopaydate[] = { "", "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
	/**
	 * onCreateCalledECh turns on reloading in onResume after the first load; endDate and dobDate
	 * tell the shared dateListener which field to fill; dontUPdate is raised by a failed per-row
	 * check and stops the request from being sent.
	 */
	boolean onCreateCalledECh = false,endDate=false,dobDate=false, dontUPdate = false;
	ListView autoPayList, autoPayPPMLst;
	public View layout_view;
	/**
	 * Static gate: the profile is only fetched, at creation or on resume, while this is true.
	 */
	static Boolean isinAutoPayEcheck = true;
	/**
	 * Reused by isValidAge; Calendar.set changes only year, month and day, so the other fields
	 * keep the values from when the fragment was created.
	 */
	Calendar calendar1 = Calendar.getInstance();
	Calendar calendar2 = Calendar.getInstance();
	/**
	 * Limits for prepay rows, parsed from DiscThreshold and MinAutoPayAmt; they stay null when the
	 * stored text does not parse as a number.
	 */
	Double minThrsAmount, minPrePayAmount;
	/**
	 * bankRtngNo is the routing number as shown (a 10-character stored value cut to 9); ssnVal
	 * keeps the full SSN while the first two boxes show asterisks; actType is "C" or "S" from the
	 * radio buttons.
	 */
	String bankRtngNo = "", ssnVal = "",actType="";
	String mbrsep;
	/**
	 * Visible tail of the bank account number when masked, or the full number when not; used to
	 * tell whether the user changed a masked value.
	 */
	String bnkActNo;
	/**
	 * Ensures the paid-by-draft alert in checkAndShowEdit appears only once for this fragment
	 * instance.
	 */
	boolean singleEditShown = false;
	int day,month,year;
	String accno = null, accL = null, viewL = null, account = null,
			payaccount = null, paystatus = null, payeditammount = null,
			amount = null, amountdup = null;
	/**
	 * ECDueDateFlag selects the header row with the due-date column and adds a DueDateFlag per
	 * account; oneTimeFlag becomes true if any listed account has OneTimeFlag set, and is sent
	 * back in the request.
	 */
	boolean ECDueDateFlag = false, oneTimeFlag = false;

	/** AutoPay parsed Values arrylsts */

	ArrayList<HashMap<String, String>> autoPayListParsedVals, activeAutoPayList,
			PPMAtoPayListVals;

	/**
	 * Pans the window rather than resizing it when the keyboard opens, and hides the action bar
	 * when osVersion is above 3.0; any failure while hiding the action bar is ignored.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Picks the older-device layout when osVersion is below 3.0 (2.3 included) and the standard
	 * one otherwise, then collects the arguments and starts the first load. The returned view is
	 * not bound to fields yet; that happens in setUI.onPostExecute.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_view = null;
		if (Data.Account.osVersion == 2.3 || Data.Account.osVersion < 3.0) {
			layout_view = inflater.inflate(R.layout.autopay_echeck_23,
					container, false);
		} else {
			layout_view = inflater.inflate(R.layout.autopay_echeck, container,
					false);
		}
		super.onStart();

		// Clears the static "current screen" flags of the other payment screens and the adapter's
		// 2.3 flag, which initalizeUIComponants may set again from the layout.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPayListAdapter.isOs23 = false;
		try {
			// The handler set on the current thread logs an uncaught throwable and passes it on to the
			// default handler.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread
					.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread t, Throwable e) {

							Log.e("AutoPay CreditCardUI", "Errror", e);
							if (defaultHandler != null)
								defaultHandler.uncaughtException(t, e);
						}
					});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		// With no arguments, the account fields keep their defaults and intntValues carries nulls
		// for them.
		Bundle extras = getArguments();
		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			autoPayData = extras.getString("autoPayData");
		}

		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("payType", "EC");
		autoPayMap = new HashMap<String, String>();
		autoPayListItmes = new ArrayList<String[]>();
		autoPayListParsedVals = new ArrayList<HashMap<String, String>>();
		utils = new UtilMethods();
		alertUtil = new AlertBoxes();
		intntValues.put("payType", "EC");
		// The first task fetches the profile; genrtInputForUpdtAndDel later switches this key to
		// UpdateAutoPayByType or DeleteAutoPayByType.
		intntValues.put("method", "GetAutoPayDataByType");
		input = new StringBuffer();
		createPrefObj();
		// The views are filled in setUI.onPostExecute, after the data arrives, not here.
		if (isinAutoPayEcheck)
			new setUI(getActivity(), intntValues).execute();

		return layout_view;
	}

	/**
	 * Falls back to the inflated layout while the fragment's own view is still null, so
	 * findViewById calls made from setUI work even before onCreateView has returned the view to
	 * the framework.
	 */
	@Override
	public View getView() {
		View view = super.getView();
		if (view == null) {
			view = layout_view;
		}
		return view;
	}

	/**
	 * Binds every widget, chooses which header row is visible and attaches the click handlers. It
	 * reads ECDueDateFlag, so it must run after setTheDatainArrayListsForEasyAccsng, and it must
	 * run before any method that touches the widget fields.
	 */
	public void initalizeUIComponants() {
		firstName = (EditText) getView().findViewById(R.id.firstname1);
		lastName = (EditText) getView().findViewById(R.id.lastname1);
		middleName = (EditText) getView().findViewById(R.id.middlename1);
		dateOfBirth = (EditText) getView().findViewById(R.id.dob1);
		telPhn1 = (EditText) getView().findViewById(R.id.telephone1);
		telPhn2 = (EditText) getView().findViewById(R.id.telephone2);
		telPhn3 = (EditText) getView().findViewById(R.id.telephone3);
		compName = (EditText) getView().findViewById(R.id.comapanyname1);
		email = (EditText) getView().findViewById(R.id.email1);
		DrivLicenc = (EditText) getView().findViewById(R.id.driverlic1);
		SSN1 = (EditText) getView().findViewById(R.id.ssn1);
		SSN2 = (EditText) getView().findViewById(R.id.ssn2);
		SSN3 = (EditText) getView().findViewById(R.id.ssn3);
		adress = (EditText) getView().findViewById(R.id.address1);
		city = (EditText) getView().findViewById(R.id.city1);
		zip1 = (EditText) getView().findViewById(R.id.zip1);
		zip2 = (EditText) getView().findViewById(R.id.zip2);
		bankAccNo = (EditText) getView().findViewById(R.id.bankaccno1);
		bankRoutingNo = (EditText) getView().findViewById(R.id.bankrno1);
		endngDate = (EditText) getView().findViewById(R.id.endingdateval);
		address2 = (EditText) getView().findViewById(R.id.address2Val);
		delete = (Button) getView().findViewById(R.id.delete);
		suffix = (Spinner) getView().findViewById(R.id.suffix1);
		drivLicState = (Spinner) getView().findViewById(R.id.driverlicstate1);
		countryCode = (Spinner) getView().findViewById(R.id.countrycode1);
		state = (Spinner) getView().findViewById(R.id.state1);
		datePicker = (Button) getView().findViewById(R.id.datepicker);
		endDatePickr = (Button) getView().findViewById(R.id.endingdatePicker);
		checking = (RadioButton) getView().findViewById(R.id.checking);
		savings = (RadioButton) getView().findViewById(R.id.savings);
		try {
			// Each watcher is given the box it watches and the next box, linking the three
			// telephone parts in order; a failure to attach is ignored.
			telPhn1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(
					telPhn1, telPhn2));
			telPhn2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(
					telPhn2, telPhn3));
		} catch (Exception e) {
		}
		ppmListLayout = (RelativeLayout) getView()
				.findViewById(R.id.ppmListLayout);
		accLayout = (RelativeLayout) getView().findViewById(R.id.accLayout);
		autoPayList = (ListView) getView().findViewById(R.id.accountinfoview);
		autoPayPPMLst = (ListView) getView().findViewById(R.id.ppmList);
		headingsPPM = (TableLayout) getView().findViewById(R.id.headingsPPM);

		// On extra-large layouts the same header ids belong to RelativeLayouts instead of
		// TableLayouts, so each set is cast and toggled separately and the other set's fields stay
		// null.
		if (Data.Account.xlargeScreen) {
			headingsXlarge = (RelativeLayout) getView().findViewById(
					R.id.headings);
			headingsForParam36Xlarge = (RelativeLayout) getView().findViewById(
					R.id.headingsForParam36);
		} else {
			headings = (TableLayout) getView().findViewById(R.id.headings);
			headings_DD = (TableLayout) getView().findViewById(R.id.headingsDD);
			headingsForParam36 = (TableLayout) getView().findViewById(
					R.id.headingsForParam36);
			headingsForParam36_DD = (TableLayout) getView().findViewById(
					R.id.headingsForParam36DD);
		}

		drivLicLbl = (TextView) getView().findViewById(R.id.driverlic);
		drivStateLbl = (TextView) getView().findViewById(R.id.driverlicstate);
		dobLbl = (TextView) getView().findViewById(R.id.dob);
		ssnLbl = (TextView) getView().findViewById(R.id.ssn);
		ssnHiphn1 = (TextView) getView().findViewById(R.id.ssndash);
		ssnHiphn2 = (TextView) getView().findViewById(R.id.ssndash1);
		// Both date boxes are disabled so that only the pickers can change them; dateListener
		// enables the birth date box briefly to write into it.
		dateOfBirth.setEnabled(false);
		endngDate.setEnabled(false);
		// On 2.3 and older, a hidden TextView whose text is "23" marks the older layout; isOs23
		// then changes the row spinner adapter and how empty lists are hidden in
		// setDataForUIComps.
		if (Data.Account.osVersion <= 2.3) {
			try {
				TextView idFor23 = (TextView) getView().findViewById(
						R.id.idFor23);
				if (idFor23.getText().equals("23"))
					AutoPayListAdapter.isOs23 = true;
				else
					AutoPayListAdapter.isOs23 = false;
			} catch (Exception e) {
				AutoPayListAdapter.isOs23 = false;
			}

		}

		// Four header variants exist: parameter 36 on or off, times the due-date flag. The list is
		// placed below whichever one is shown; for example, parameter 36 = 0 with ECDueDateFlag
		// true shows headingsDD and anchors the list below headingsDD.
		if (Data.Account.INT_COOPPARM_36 == 1) {
			if (Data.Account.xlargeScreen) {
				headingsXlarge.setVisibility(View.GONE);
				headingsForParam36Xlarge.setVisibility(View.VISIBLE);

			} else {

				if (ECDueDateFlag) {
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

			if (ECDueDateFlag) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList
						.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36DD);
				autoPayList.setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList
						.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36);
				autoPayList.setLayoutParams(params); // causes layout
			}
		} else {
			if (Data.Account.xlargeScreen) {
				headingsXlarge.setVisibility(View.VISIBLE);
				headingsForParam36Xlarge.setVisibility(View.GONE);

			} else {
				if (ECDueDateFlag) {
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

			if (ECDueDateFlag) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList
						.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headingsDD);
				autoPayList.setLayoutParams(params); // causes layout
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPayList
						.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headings);
				autoPayList.setLayoutParams(params); // causes layout
			}
		}

		/**
		 * Param24
		 */


		if (!Data.Account.xlargeScreen){
			// This button exists only in the non-extra-large layouts; it stays hidden unless
			// setFieldsOnParam24 shows it.
			param24Bgrnd = (Button) getView().findViewById(R.id.backbuttonfor24Prmtr);
		param24Bgrnd.setVisibility(View.GONE);
		}

		process = (Button) getView().findViewById(R.id.submit);
		// Submit runs the full validation in update mode.
		process.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ECValidations(true, false);
			}
		});



		// Sets endDate so that the shared listener writes the ending date; the picker opens at
		// today.
		endDatePickr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				endDate=true;
				dobDate=false;
				Calendar cal = Calendar.getInstance();
				new DatePickerDialog(getActivity(), dateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();

			}
		});

		// Sets dobDate so that the shared listener writes the birth date; the picker also opens at
		// today, and the age limit is only checked on submit.
		datePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dobDate=true;
				endDate=false;
				Calendar cal = Calendar.getInstance();
				new DatePickerDialog(getActivity(), dateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		// Delete runs ECValidations in delete mode, which checks only the e-mail before asking for
		// confirmation.
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ECValidations(false, true);
			}
		});

	}

	/**
	 * Splits the stored telephone across three boxes by length. Values of 7 characters or fewer
	 * are ignored. A 12-character "555-123-4567" is cut by position (skipping the dashes) into
	 * 555, 123, 4567; a 10-character "5551234567" gives the same three parts. Any other length is
	 * split on dashes or spaces. An area code of "000" is left blank.
	 */
	public void setTelePhnNO() {
		String[] telPhns = null;
		String telPhn = autoPayMap.get("telephone");
		if (telPhn != null && !(telPhn.trim().equals(""))
				&& !(telPhn.length() <= 7)) {
			try {
				if (telPhn.trim().length() == 12) {
					if (!(telPhn.substring(0, 3).equals("000")))
						telPhn1.setText(telPhn.substring(0, 3));
					telPhn2.setText(telPhn.substring(4, 7));
					telPhn3.setText(telPhn.substring(8, 12));
				} else if (telPhn.trim().length() == 10) {
					if (!(telPhn.substring(0, 3).equals("000")))
						telPhn1.setText(telPhn.substring(0, 3));
					telPhn2.setText(telPhn.substring(3, 6));
					telPhn3.setText(telPhn.substring(6, 10));
				} else {
					// With neither a dash nor a space, telPhns stays null, the length test throws,
					// and the catch leaves the boxes as they are.
					if (telPhn.contains("-"))
						telPhns = telPhn.split("-");
					else if (telPhn.contains(" "))
						telPhns = telPhn.split(" ");

					// Three parts fill all three boxes; two parts are taken as exchange and line
					// number, leaving the area code box empty.
					if (telPhns.length > 2) {
						if ((telPhns[0].trim().equals("000")))
							telPhn1.setText("");
						else
							telPhn1.setText(telPhns[0]);
						telPhn2.setText(telPhns[1]);
						telPhn3.setText(telPhns[2]);
					} else if (telPhns.length > 1) {

						telPhn2.setText(telPhns[0]);
						telPhn3.setText(telPhns[1]);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Removes spaces and dashes first, then splits by length: "12345-6789" becomes "123456789", 9
	 * characters, giving 12345 and 6789. A 5-character value fills only zip1, and values under 5
	 * characters leave both boxes untouched.
	 */
	public void setZipVal() {
		try {
			String zip = autoPayMap.get("zip");
			if (zip != null && !(zip.trim().equals("")) && zip.length() >= 5) {
				zip = zip.replace(" ", "").replace("-", "");
				if (zip.trim().length() == 10) {
					zip1.setText(zip.substring(0, 5));
					zip2.setText(zip.substring(6, 10));
				} else if (zip.trim().length() <= 9 && zip.trim().length() > 5) {
					zip1.setText(zip.substring(0, 5));
					zip2.setText(zip.substring(5, zip.trim().length()));
				} else
					zip1.setText(zip);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fills the three SSN boxes and then masks the first two. A value made only of zeros and
	 * dashes clears the boxes. A 9-character value "123456789" is split 3/2/4 and kept in ssnVal
	 * as "123-45-6789"; a value of 10 or more characters is split on dashes. In both cases the
	 * boxes end up as "***", "**" and the last four digits. Other values go into ssnVal unchanged.
	 */
	public void setSSN() {
		try {
			String ssn = autoPayMap.get("ProfileSSN"), ssns[];
			if (ssn != null && !ssn.replace(" ", "").trim().equals("")
					&& ssn.replace("-", "").replace("0", "").trim().equals("")) {
				SSN1.setText("");
				SSN2.setText("");
				SSN3.setText("");
			} else if (ssn != null && !(ssn.replace(" ", "").trim().equals(""))
					&& ssn.length() == 9) {
				SSN1.setText(ssn.substring(0, 3));
				SSN2.setText(ssn.substring(3, 5));
				SSN3.setText(ssn.substring(5, 9));
				ssnVal = ssn.substring(0, 3);
				ssnVal += "-" + ssn.substring(3, 5);
				ssnVal += "-" + ssn.substring(5, 9);
				SSN1.setText("***");
				SSN2.setText("**");
			} else if (ssn != null && !(ssn.trim().equals(""))
					&& ssn.length() >= 10) {
				ssns = ssn.split("-");
				SSN1.setText(ssns[0]);
				SSN2.setText(ssns[1]);
				SSN3.setText(ssns[2]);
				ssnVal = ssns[0];
				ssnVal += "-" + ssns[1];
				ssnVal += "-" + ssns[2];
				SSN1.setText("***");
				SSN2.setText("**");
			} else {
				ssnVal = autoPayMap.get("ProfileSSN");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds adapters from the display arrays and selects each stored value by its index in the
	 * matching list. The country spinner shows full names, but the stored short code is looked up
	 * in shortCountryCodes, whose order matches, so "US" selects "USA". Both state spinners share
	 * one adapter. If a lookup throws, the catch skips the remaining selections.
	 */
	public void setSpinnerVals() {
		try {
			countyCodeList = new ArrayList();
			suffixList = new ArrayList();
			drivLicStatesList = new ArrayList();

			Collections.addAll(drivLicStatesList, stateCodes);
			Collections.addAll(countyCodeList, shortCountryCodes);
			Collections.addAll(suffixList, array_spinner);

			SpinnerAdapter countrisAdptr;
			if (Data.Account.xlargeScreen) {
				countrisAdptr = utils.creatSpinAdapterXlarge(countryCodes,
						getActivity());

			} else
				countrisAdptr = utils.creatSpinAdapter(countryCodes,
						getActivity());

			countryCode.setAdapter(countrisAdptr);
			SpinnerAdapter sffxAdptr;
			if (Data.Account.xlargeScreen) {
				sffxAdptr = utils.creatSpinAdapterXlarge(array_spinner,
						getActivity());

			} else
				sffxAdptr = utils.creatSpinAdapter(array_spinner, getActivity());

			suffix.setAdapter(sffxAdptr);
			SpinnerAdapter statesAdptr;

			if (Data.Account.xlargeScreen) {
				statesAdptr = utils.creatSpinAdapterXlarge(stateCodes,
						getActivity());

			} else
				statesAdptr = utils.creatSpinAdapter(stateCodes, getActivity());

			drivLicState.setAdapter(statesAdptr);
			state.setAdapter(statesAdptr);
			drivLicState.setSelection(drivLicStatesList.indexOf(autoPayMap
					.get("DriverLicenceState").trim()));
			suffix.setSelection(suffixList.indexOf(autoPayMap.get("suffix")
					.trim()));
			countryCode.setSelection(countyCodeList.indexOf(autoPayMap.get(
					"countryCode").trim()));
			state.setSelection(drivLicStatesList.indexOf(autoPayMap.get("state")
					.trim()));
		} catch (Exception e) {
		}
	}

	/**
	 * Pulls each profile tag out of autoPayData into autoPayMap, parses the flags and limits,
	 * parses the account rows, splits them into active and prepay lists, and records each row's
	 * original checked state in the adapters' static orignlChecks arrays. Those arrays are the
	 * baseline that getAutoPayListData compares against, so this must run before the lists are
	 * shown.
	 */
	public void setTheDatainArrayListsForEasyAccsng() {

		PPMAtoPayListVals = new ArrayList<HashMap<String, String>>();
		activeAutoPayList = new ArrayList<HashMap<String, String>>();
		try {
			String autoPayPrfleDtls[] = { "ECDueDateFlag", "ECPrePayFlag",
					"MinAutoPayAmt", "DiscThreshold", "AutoPayECMessage",
					"CoopParamMD24", "SErrorCode", "HPErrorCode", "mbrSep",
					"firstName", "lastName", "middleName", "suffix",
					"companyName", "telephone", "emailAddress", "address1",
					"address2", "city", "state", "zip", "countryCode",
					"bankRouting", "bankAcctNumber", "DriverLicenceNumber",
					"DriverLicenceState", "BirthDate", "ProfileSSN",
					"AccountType", "endDateMM", "endDateDD", "endDateYY", "receiptEmail" };

			for (String tagName : autoPayPrfleDtls) {
				try {
					autoPayMap.put(tagName, utils.getTheNodeValue(autoPayData,
							tagName).trim());
				} catch (Exception e) {
					autoPayMap.put(tagName, "");
				}
			}

			try {
				ECDueDateFlag = Boolean
						.parseBoolean(autoPayMap.get("ECDueDateFlag"));

				ECPrePayFlag = Boolean.parseBoolean(autoPayMap
						.get("ECPrePayFlag"));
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

			// If parsing fails, both lists become null and the loop below throws; the outer catch
			// then leaves oneTimeFlag false.
			try {
				autoPayListParsedVals = utils.parseListofTagsToArryLst(
						"listItem", "listItems", autoPayData);
			} catch (Exception e) {
				autoPayListItmes = null;
				autoPayListParsedVals = null;
			}

			oneTimeFlag = false;

			// Stops at the first row whose OneTimeFlag parses as true, so oneTimeFlag is true when
			// any row has it.
			for (int i = 0; i < autoPayListParsedVals.size(); i++) {

				oneTimeFlag = Boolean.parseBoolean(autoPayListParsedVals.get(
						i).get("OneTimeFlag"));
				if (oneTimeFlag)
					break;

			}

		} catch (Exception e) {
		}

		try {

			// Rows whose status contains "PPM" go to the prepay list and all others to the active
			// list. Without the prepay flag, the active list is the parsed list object itself and
			// the prepay list stays empty.
			if (ECPrePayFlag) {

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
			} else
				activeAutoPayList = autoPayListParsedVals;
		} catch (Exception e) {
		}

		// An active row counts as originally enrolled when its statusFlag is 2; for example, flags
		// [2, 1, 3] give [true, false, false].
		try {
			if (activeAutoPayList.size() > 0) {
				AutoPayListAdapter.orignlChecks = new boolean[activeAutoPayList
						.size()];
				for (int i = 0; i < activeAutoPayList.size(); i++) {
					if (Integer.parseInt(activeAutoPayList.get(i).get(
							"statusFlag")) == 2)
						AutoPayListAdapter.orignlChecks[i] = true;
					else
						AutoPayListAdapter.orignlChecks[i] = false;
				}
			}
		} catch (Exception e) {
		}

		// A prepay row counts as originally enrolled when its PrepayAmt is above zero: "25.00"
		// gives true and "0" gives false.
		try {
			if (PPMAtoPayListVals.size() > 0) {
				AutoPayPPMListAdptr.orignlChecks = new boolean[PPMAtoPayListVals
						.size()];
				for (int i = 0; i < PPMAtoPayListVals.size(); i++) {
					if (Double.parseDouble(PPMAtoPayListVals.get(i).get(
							"PrepayAmt")) > 0)
						AutoPayPPMListAdptr.orignlChecks[i] = true;
					else
						AutoPayPPMListAdptr.orignlChecks[i] = false;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Copies autoPayMap into the form, masks the bank account number when parameter 26 is on,
	 * attaches both list adapters, hides empty sections and shows the delete button only when
	 * something is enrolled. Any exception ends the filling early, but the focus request at the
	 * end still runs.
	 */
	@SuppressWarnings("static-access")
	void setDataForUIComps() {
		try {
			firstName.setText(autoPayMap.get("firstName"));

			lastName.setText(autoPayMap.get("lastName"));
			middleName.setText(autoPayMap.get("middleName"));
			try {
				// "00/00/0000" marks an unset birth date and leaves the box blank.
				if (autoPayMap.get("BirthDate") != null
						&& !(autoPayMap.get("BirthDate").trim()
								.equals("00/00/0000")))
					dateOfBirth.setText(autoPayMap.get("BirthDate"));
			} catch (Exception e) {
			}
			setTelePhnNO();
			setZipVal();
			setSSN();

			compName.setText(autoPayMap.get("companyName"));
			email.setText(autoPayMap.get("emailAddress"));
			DrivLicenc.setText(autoPayMap.get("DriverLicenceNumber"));
			try {
				// The ending date is shown as MM/DD/YY only when all three stored parts are
				// non-empty.
				if (autoPayMap.get("endDateMM") != null
						&& !(autoPayMap.get("endDateMM").trim().equals(""))
						&& autoPayMap.get("endDateDD") != null
						&& !(autoPayMap.get("endDateDD").trim().equals(""))
						&& autoPayMap.get("endDateYY") != null
						&& !(autoPayMap.get("endDateYY").trim().equals("")))
					endngDate.setText(autoPayMap.get("endDateMM") + "/"
							+ autoPayMap.get("endDateDD") + "/"
							+ autoPayMap.get("endDateYY"));

			} catch (Exception e) {
				endngDate.setText("");
			}

			adress.setText(autoPayMap.get("address1"));
			address2.setText(autoPayMap.get("address2"));
			city.setText(autoPayMap.get("city"));

			// Shows ten asterisks followed by the last four characters of the stored value, or
			// fewer when the stored value has fewer than four characters once its asterisks are
			// removed. For example "123456789" gives bnkActNo "6789" and shows "**********6789"; a
			// stored "**12" gives "12".
			if (Data.Account.INT_COOPPARM_26 == 1) {
				if (autoPayMap.get("bankAcctNumber") != null
						&& !(autoPayMap.get("bankAcctNumber").trim().equals(""))) {
					String tempAcc = autoPayMap.get("bankAcctNumber").trim()
							.replace("*", "");
					int showLen = 4;
					if (tempAcc.length() < 4)
						showLen = tempAcc.length();

					bnkActNo = autoPayMap
							.get("bankAcctNumber")
							.trim()
							.substring(
									autoPayMap.get("bankAcctNumber").trim()
											.length() - showLen,
									autoPayMap.get("bankAcctNumber").trim()
											.length());

					bankAccNo.setText("**********" + bnkActNo);
				} else {
					bankAccNo.setText("");
					bnkActNo = "";
				}
			} else {
				if (autoPayMap.get("bankAcctNumber") != null
						&& !(autoPayMap.get("bankAcctNumber").trim().equals(""))) {
					bankAccNo.setText(autoPayMap.get("bankAcctNumber"));
					bnkActNo = autoPayMap.get("bankAcctNumber").trim();
				}
			}

			// root bank

			try {
				// A 10-character routing value drops its first character, so "0123456789" becomes
				// "123456789"; other lengths are kept. The result is also the baseline
				// isNeedBankNoReEntr compares against.
				if (autoPayMap.get("bankRouting") != null
						&& !(autoPayMap.get("bankRouting").trim().equals(""))
						&& autoPayMap.get("bankRouting").trim().length() == 10)
					bankRtngNo = autoPayMap.get("bankRouting").trim()
							.substring(1, 10);
				else
					bankRtngNo = autoPayMap.get("bankRouting").trim();

			} catch (Exception e) {
			}

			bankRoutingNo.setText(bankRtngNo);

			// Any AccountType containing "S" selects savings; anything else, including empty,
			// selects checking.
			if (autoPayMap.get("AccountType").contains("S"))
				savings.setChecked(true);
			else
				checking.setChecked(true);

			if (Data.Account.INT_COOPPARM_26 == 1) {

			}
			ArrayAdapter<String> dateAdptr;
			// The row date spinner uses the extra-large adapter also on 2.3 layouts.
			if (Data.Account.xlargeScreen || AutoPayListAdapter.isOs23)
				dateAdptr = utils.creatSpinAdapterXlarge(autopaydate,
						getActivity());
			else
				dateAdptr = utils.creatSpinAdapterAutoPay(autopaydate,
						getActivity());
			final LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// An empty active list hides its section: on 2.3 layouts the headers and list are
			// hidden one by one, elsewhere the whole accLayout.
			if (activeAutoPayList.size() > 0) {
				autoPayList.setAdapter(new AutoPayListAdapter(activeAutoPayList,
						getActivity(),"EC", dateAdptr, inflater,
						Boolean.parseBoolean(autoPayMap.get("ECDueDateFlag"))));
			} else {
				if (AutoPayListAdapter.isOs23) {
					headings_DD.setVisibility(View.GONE);
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
					autoPayList.setVisibility(View.GONE);

				} else {
					accLayout.setVisibility(View.GONE);
				}

			}

			if (PPMAtoPayListVals.size() > 0)
				autoPayPPMLst.setAdapter(new AutoPayPPMListAdptr(
						PPMAtoPayListVals, getActivity(),"EC", inflater));
			else {
				if (AutoPayListAdapter.isOs23) {
					headingsPPM.setVisibility(View.GONE);
					autoPayPPMLst.setVisibility(View.GONE);
				} else
					ppmListLayout.setVisibility(View.GONE);
			}
			// Heights are set from the rows so that both lists, placed inside the form, show every
			// row at once.
			utils.setListViewHeightBasedOnChildren(autoPayList);
			utils.setListViewHeightBasedOnChildren(autoPayPPMLst);

			// Delete starts hidden and is shown if any active row has statusFlag 1 or 2, or any
			// prepay row has a PrepayAmt above zero.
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
		}

		firstName.requestFocus();

	}

	/**
	 * When AppSettings[0][10] is 0, hides the birth date, driver's license and SSN widgets. On
	 * extra-large screens the back button is made 250 dp tall, for example 500 px at density 2.0;
	 * elsewhere it is hidden, the alternate back button is shown and the form layout is placed
	 * below it.
	 */
	void setFieldsOnParam24() {
		if (Integer.parseInt(Data.Account.AppSettings[0][10]) == 0) {
			if (Data.Account.xlargeScreen) {
				Button backbutton = (Button) getView().findViewById(
						R.id.backbutton1);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backbutton.getLayoutParams();
				final float scale = getActivity().getResources().getDisplayMetrics().density;
		        params.height = (int) (250 * scale);  
		        backbutton.setLayoutParams(params);

			} else {
				Button backbutton=(Button) getView().findViewById(
						R.id.backbutton1);
				backbutton.setVisibility(View.GONE);
				param24Bgrnd.setVisibility(View.VISIBLE);
				RelativeLayout Lyt24Prmtr = (RelativeLayout) getView()
						.findViewById(R.id.layoutFr24Prmtr);
				RelativeLayout.LayoutParams layotPrms = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layotPrms.addRule(RelativeLayout.BELOW, R.id.backbuttonfor24Prmtr);
				Lyt24Prmtr.setLayoutParams(layotPrms);
				
			}
			drivLicLbl.setVisibility(View.GONE);
			drivStateLbl.setVisibility(View.GONE);
			dobLbl.setVisibility(View.GONE);
			ssnLbl.setVisibility(View.GONE);
			ssnHiphn1.setVisibility(View.GONE);
			ssnHiphn2.setVisibility(View.GONE);
			DrivLicenc.setVisibility(View.GONE);
			SSN1.setVisibility(View.GONE);
			SSN2.setVisibility(View.GONE);
			SSN3.setVisibility(View.GONE);
			drivLicState.setVisibility(View.GONE);
			dateOfBirth.setVisibility(View.GONE);
			datePicker.setVisibility(View.GONE);
		}
	}

	/**
	 * The submit path checks fields in a fixed order, stops at the first failure, shows an alert
	 * and focuses that field; only when all pass does it build the request and ask for
	 * confirmation. The delete path checks only the e-mail. actType is set first because
	 * isNeedBankNoReEntr compares it with the stored account type. Any exception is swallowed.
	 */
	void ECValidations(boolean submitClick, boolean deletClick) {
		try {
			
			if (checking.isChecked()) {
				actType="C";
			} else {
				actType="S";
			}
		if (submitClick) {
			if (firstName.getText().toString().trim().equals("")) {
				alertUtil.alertUtil(getActivity(),
						"First Name: The required field is empty.");
				firstName.requestFocus();
			} else if (lastName.getText().toString().trim().equals("")) {
				alertUtil.alertUtil(getActivity(),
						"Last Name: The required field is empty.");
				lastName.requestFocus();
			} else if (Integer.parseInt(Data.Account.AppSettings[0][10]) != 0
					&& dateOfBirth.getText().toString().trim().equals("")) {
				alertUtil.alertUtil(getActivity(),
						"Date of Birth: The required field is empty.");
				dateOfBirth.requestFocus();
			} else if (Integer.parseInt(Data.Account.AppSettings[0][10]) != 0
					&& !isValidAge()) {
				alertUtil
						.alertUtil(getActivity(),
								"Date of Birth: The customer must be at least 16 years of age.");
				dateOfBirth.requestFocus();
			} else if ((telPhn1.getText().toString() + telPhn2.getText()
					.toString() + telPhn3.getText().toString()).toString()
					.trim().length() <= 0) {
				alertUtil.alertUtil(getActivity(),
						"Telephone: The required field is empty.");
				telPhn1.requestFocus();
			}

			else if (!utils.validateNo(telPhn1.getText().toString(), telPhn2
					.getText().toString(), telPhn3.getText().toString())) {
				alertUtil.alertUtil(getActivity(),
						"Telephone: Invalid Telephone Number.");
				telPhn1.requestFocus();
			}

			else if (email.getText().toString().trim().equals("")) {
				alertUtil.alertUtil(getActivity(),
						"E-Mail ID: The required field is empty.");
				email.requestFocus();
			} else if (!utils.isValidEmail(email.getText().toString().trim())) {
				alertUtil.alertUtil(getActivity(),
						"E-Mail ID: Invalid e-mail address format.");
				email.requestFocus();
			}

			else if (Integer.parseInt(Data.Account.AppSettings[0][10]) != 0
					&& DrivLicenc.getText().toString().trim().equals("")) {
				alertUtil.alertUtil(getActivity(),
						"Driver's License: The required field is empty.");
				DrivLicenc.requestFocus();

			}

			else if (Integer.parseInt(Data.Account.AppSettings[0][10]) != 0
					&& drivLicState.getSelectedItemPosition() <= 0) {
				alertUtil
						.alertUtil(getActivity(),
								"Driver's License State: The required field is empty.");
				drivLicState.requestFocus();
			}

			else if ((SSN1.getText().toString() + SSN2.getText().toString() + SSN3
					.getText().toString()).length() > 0
					&& (SSN1.getText().toString() + SSN2.getText().toString() + SSN3
							.getText().toString()).trim().length() != 9) {
				alertUtil
						.alertUtil(getActivity(),
								"SSN: Invalid SSN format, a nine digit number is required.");
				SSN1.requestFocus();
			} else if (shouldReEntrSSN()) {
				alertUtil.alertUtil(getActivity(),
						"SSN: Re-enter complete SSN.");
				SSN1.requestFocus();
			}

			else if (adress.getText().toString().trim().equals("")) {
				alertUtil.alertUtil(getActivity(),
						"Address: The required field is empty.");
				adress.requestFocus();
			} else if (city.getText().toString().trim().equals("")) {
				alertUtil.alertUtil(getActivity(),
						"City: The required field is empty.");
				city.requestFocus();
			} else if (state.getSelectedItemPosition() <= 0) {
				alertUtil.alertUtil(getActivity(),
						"State: The required field is empty.");
				state.requestFocus();
			}

			else if (((zip1.getText().toString() != null
					&& !(zip1.getText().toString().trim().equals("")) || zip2
					.getText().toString() != null
					&& !(zip2.getText().toString().trim().equals(""))))) {
				if (zip1.getText().toString() != null
						&& !zip1.getText().equals("")
						&& (zip1.getText().toString().length() > 0
								&& zip1.getText().toString().length() != 5
								|| zip1.getText().toString().trim()
										.equals("00000")
								|| zip1.getText().toString().length() > 0
								&& zip1.getText().toString().trim().charAt(0) == '0'
								&& zip1.getText().toString().trim().charAt(1) == '0'
								&& zip1.getText().toString().trim().charAt(2) == '0'
								|| zip2.getText().toString().length() > 0
								&& (zip1.getText().toString() + zip2.getText()
										.toString()).length() != 9)) {
					alertUtil.alertUtil(getActivity(),
							"Zip: Invalid zip format.");
					zip1.requestFocus();
				} else if (countryCode.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(getActivity(),
							"Country Code: The required field is empty.");
					countryCode.requestFocus();
				} else if (bankRoutingNo.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(),
							"Routing Number: The required field is empty.");
					bankRoutingNo.requestFocus();
				} else if (bankRoutingNo.getText().toString().trim().length() < 9) {
					alertUtil.alertUtil(getActivity(),
							"Routing Number: You must enter a "
									+ "9 digit numeric value.");
					bankRoutingNo.requestFocus();
				} else if (bankAccNo.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(),
							"Account Number: The required field is empty.");
					bankAccNo.requestFocus();
				} else if (bankAccNo.getText().toString().trim().contains("*")
						&& isNeedBankNoReEntr()) {
					alertUtil.alertUtil(getActivity(),
							"Account Number: Please enter full Account Number.");
					bankAccNo.requestFocus();
				} else {
					// genrtInputForUpdtAndDel returns false when no account is selected.
					// dontUPdate, raised by a failed row check, and the method key keep the
					// request from being sent; otherwise the server's AutoPayECMessage is shown,
					// OK runs the update and Cancel does nothing.
					if (genrtInputForUpdtAndDel(submitClick, deletClick)){
						if ((!dontUPdate)
								&& (!intntValues.get("method").equals(
										"DeleteAutoPayByType"))) {

							AlertDialog.Builder alertbox = new AlertDialog.Builder(
									getActivity());
							alertbox.setCancelable(false);
							alertbox.setMessage(autoPayMap
									.get("AutoPayECMessage"));
							alertbox.setNeutralButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface arg0, int arg1) {
											new AutoPayServices(getActivity(),
													intntValues).execute();
										}
									});
							alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									
								}
							});
							alertbox.show();

						}
					}
				}
			} else {
				alertUtil.alertUtil(getActivity(),
						"Zip: The required field is empty.");
				zip1.requestFocus();
			}
		} else if (email.getText().toString().trim().equals("")) {
			alertUtil.alertUtil(getActivity(),
					"E-Mail ID: The required field is empty.");
			email.requestFocus();
		} else if (!utils.isValidEmail(email.getText().toString().trim())) {
			alertUtil.alertUtil(getActivity(),
					"E-Mail ID: Invalid e-mail address format.");
			email.requestFocus();
		} else if (genrtInputForUpdtAndDel(submitClick, deletClick)) {

			/**
			 * Delete autoPayProfile
			 */
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					getActivity());
			alertbox.setCancelable(false);
			alertbox.setMessage("You are about to delete your Auto-Pay by E-check Profile."
					+ " Do you want to do this?");
			alertbox.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface arg0, int arg1) {
							new AutoPayServices(
									getActivity(),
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
		} catch (Exception e) {
		}

	}

	/**
	 * Parses the birth date as MM/DD/YYYY and compares it with today. The birth month goes in
	 * unchanged as a 1-based number while today's month is shifted by +1, so both dates are moved
	 * forward by one month alike. A future date fails. The age is the year difference, less one if
	 * the birthday is still ahead: with a birthday one day after today's day and month, 16 years
	 * back, that gives 16 - 1 = 15, so false.
	 */
	public boolean isValidAge() {

		long diffYears = 0;

		final Calendar cal = new GregorianCalendar();
		final int month = cal.get(Calendar.MONTH);
		final int year = cal.get(Calendar.YEAR);
		final int day = cal.get(Calendar.DAY_OF_MONTH);

		String cal1[] = dateOfBirth.getText().toString().split("/");
		int cmon = Integer.parseInt(cal1[0]);
		int cday = Integer.parseInt(cal1[1]);
		int cyear = Integer.parseInt(cal1[2]);

		calendar1.set(cyear, cmon, cday);
		calendar2.set(year, month + 1, day);



		if (calendar1.after(calendar2)) {
			return false;
		}
		int diffYear = calendar2.get(Calendar.YEAR)
				- calendar1.get(Calendar.YEAR);
		int diffMonth = calendar2.get(Calendar.MONTH)
				- calendar1.get(Calendar.MONTH);
		int diffDay = calendar2.get(Calendar.DAY_OF_MONTH)
				- calendar1.get(Calendar.DAY_OF_MONTH);

		// If the birthday has not occurred yet this year, subtract 1 from the
		// difference calculated so far.
		if (diffMonth < 0 || diffMonth == 0 && diffDay < 0) {
			diffYears = diffYear - 1;
		} else {
			diffYears = diffYear;
		}



		return diffYears >= 16;
	}

	/**
	 * Compares the SSN boxes with the stored dashed value, which is only split when it is longer
	 * than 10 characters, as "123-45-6789" (11) is. Otherwise it returns false.
	 */
	boolean shouldReEntrSSN() {
		boolean shouldReEntr = false;

		String Ssn1 = SSN1.getText().toString(), Ssn2 = SSN2.getText()
				.toString(), Ssn3 = SSN3.getText().toString();
		String SSN[], ssn = autoPayMap.get("ProfileSSN");
		if (ssn != null && !ssn.trim().equals("") && !(ssn.length() <= 10)) {
			SSN = ssn.split("-");
			String oldSsn1 = SSN[0], oldSsn2 = SSN[1], oldSsn3 = SSN[2];

			// A fully retyped SSN (no asterisks) is accepted even when the last part changed; a
			// changed last part next to a mask still in place means the SSN must be typed in full.
			if (!(Ssn1.contains("*") || Ssn2.contains("*"))
					&& !Ssn3.equals(oldSsn3))
				shouldReEntr = false;

			else if (!Ssn3.equals(oldSsn3)
					&& (Ssn1.contains("*") || Ssn2.contains("*")))
				shouldReEntr = true;
			else if (!Ssn3.equals(oldSsn3) && Ssn1.contains("*"))
				shouldReEntr = true;
			else if (!Ssn3.equals(oldSsn3) && Ssn2.contains("*"))
				shouldReEntr = true;

			else if (!Ssn1.contains("*") && Ssn2.contains("*")
					|| (Ssn1.contains("*") && !Ssn2.contains("*"))
					|| (Ssn1.contains("*") && !Ssn1.equals("***"))
					|| (Ssn2.contains("*") && !Ssn2.equals("**"))) {
				shouldReEntr = true;
			} else if (Ssn1.contains("*") && !Ssn2.contains("*")) {
				shouldReEntr = true;
			}
		}
		return shouldReEntr;
	}

	/**
	 * Adds one Account element per row to input, records the checkbox states, and on submit runs
	 * per-row checks and fills the added and removed account lists in AutoPayServices. Each row's
	 * widgets are read through getChildAt(i), so child index i must match adapter position i. A
	 * failed check sets dontUPdate and stops the loop.
	 */
	public void getAutoPayListData(boolean submitClick) {
		try {
			// Both change lists are recreated on every call, so they describe only the latest
			// submit.
			AutoPayServices.addedActs = new ArrayList<String>();
			AutoPayServices.rmvdActs = new ArrayList<String>();
			dontUPdate = false;
			try {
				// Checking and creation of checkedBals,checkedBals2 based on
				// the list size
				if (activeAutoPayList.size() > 0)
					checkedBals = new boolean[autoPayList.getAdapter()
							.getCount()];
				else
					checkedBals = new boolean[0];

				if (PPMAtoPayListVals.size() > 0)
					checkedBals2 = new boolean[autoPayPPMLst.getAdapter()
							.getCount()];
				else
					checkedBals2 = new boolean[0];
			} catch (Exception e) {

			}

			// Active List
			if (activeAutoPayList.size() > 0) {
				for (int i = 0; i < autoPayList.getAdapter().getCount(); i++) {
					View autoPayItem = autoPayList.getChildAt(i);

					EditText maxamounttopay = null;
					CheckBox bcheck, Datecheck = null;

					if (Data.Account.INT_COOPPARM_36 != 1) {
						maxamounttopay = (EditText) autoPayItem
								.findViewById(R.id.maxamounttopay);

					}

					bcheck = (CheckBox) autoPayItem.findViewById(R.id.bcheck);
					Spinner autoPayDate = (Spinner) autoPayItem
							.findViewById(R.id.autopaydate);

					if (ECDueDateFlag) {
						Datecheck = (CheckBox) autoPayItem
								.findViewById(R.id.Datecheck);
					}

					HashMap<String, String> autoPayItemMap = activeAutoPayList
							.get(i);

					// Only rows whose statusFlag is below 3 are written to the request; rows with
					// 3 are still checked and recorded below.
					if (autoPayItemMap.get("statusFlag") != null
							&& Integer.parseInt(autoPayItemMap
									.get("statusFlag")) < 3)
					{
						input.append("<Account><MbrSep>"
								+ autoPayItemMap.get("account") + "</MbrSep>");
						if (autoPayDate.getSelectedItemPosition() <= 0)
							input.append("<AutoPayDate></AutoPayDate>");
						else
							input.append("<AutoPayDate>"
									+ autoPayDate.getSelectedItem().toString()
									+ "</AutoPayDate>");

						// Without parameter 36 the amount comes from the row's box; with it, that
						// box is not looked up and the stored payAmt is sent instead.
						if (Data.Account.INT_COOPPARM_36 != 1) {
							input.append("<AmountToPay>"
									+ maxamounttopay.getText().toString()
									+ "</AmountToPay>");
						} else {

							input.append("<AmountToPay>"
									+ autoPayItemMap.get("payAmt")
									+ "</AmountToPay>");
						}

						input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
						input.append("<StatusFlag>"
								+ autoPayItemMap.get("statusFlag")
								+ "</StatusFlag>");
						if (bcheck.isChecked())
							input.append("<isChecked>1</isChecked>");
						else
							input.append("<isChecked>0</isChecked>");
						// DueDateFlag is 1 only when the due-date option is on and the row's date
						// checkbox is checked.
						if (ECDueDateFlag) {
							if (Datecheck != null && Datecheck.isChecked()) {
								input.append("<DueDateFlag>1</DueDateFlag>");
							} else {
								input.append("<DueDateFlag>0</DueDateFlag>");
							}
						} else
							input.append("<DueDateFlag>0</DueDateFlag>");
						input.append("</Account>");
					}

					if (bcheck.isChecked())
						checkedBals[i] = true;
					else
						checkedBals[i] = false;
					try {
						// On submit the first failing row breaks the loop, leaving later rows out
						// of input and checkedBals. A checked row needs a pay date unless its
						// due-date box is checked, and rows with CheckCode 1 cannot be enrolled.
						if (submitClick) {
							if (Integer.parseInt(autoPayItemMap
									.get("statusFlag")) == 2
									&& String.valueOf(autoPayItemMap.get("status"))
											.toLowerCase().contains("ppm")) {

								alertUtil.alertUtil(getActivity(),
										"AutoPay not allowed on this account. ");
								dontUPdate = true;
								break;
							} else if ((bcheck.isChecked())
									&& (autoPayDate.getSelectedItemPosition() <= 0)
									&& !ECDueDateFlag) {
								alertUtil.alertUtil(getActivity(),
										"You must select a pay date. ");
								dontUPdate = true;
								break;
							} else if (bcheck.isChecked()
									&& autoPayDate.getSelectedItemPosition() <= 0
									&& ECDueDateFlag && Datecheck != null
									&& !Datecheck.isChecked()) {
								alertUtil.alertUtil(getActivity(),
										"You must select a pay date. ");
								dontUPdate = true;
								break;
							}
							else if (bcheck.isChecked()
									&& (Integer
											.parseInt(autoPayItemMap
													.get("CheckCode")) == 1)) {
								alertUtil
										.alertUtil(
												getActivity(),
												"You cannot make E-Check payment for account "
														+ autoPayItemMap
																.get("account")
														+ ".");
								dontUPdate = true;
								break;
							} else {
								// A change from the original state puts the account in rmvdActs
								// (true to false) or addedActs (false to true). Originals [true,
								// false] with current [false, true] remove the first account and
								// add the second.
								if ((AutoPayListAdapter.orignlChecks[i] != checkedBals[i])
										&& AutoPayListAdapter.orignlChecks[i] == true
										&& checkedBals[i] == false) {
									AutoPayServices.rmvdActs
											.add(autoPayItemMap.get("account")
													.toString());
								}

								if ((AutoPayListAdapter.orignlChecks[i] != checkedBals[i])
										&& AutoPayListAdapter.orignlChecks[i] == false
										&& checkedBals[i] == true) {
									AutoPayServices.addedActs
											.add(autoPayItemMap.get("account")
													.toString());

								}

							}

						}

					} catch (Exception e) {
					}

				}
			}
			/** PPM List **/

			if (PPMAtoPayListVals.size() > 0) {
				// Prepay row checks return from the whole method, so input is left without the
				// closing part of the account list; genrtInputForUpdtAndDel still finishes it, and
				// dontUPdate keeps it from being sent.
				for (int i = 0; i < autoPayPPMLst.getAdapter().getCount(); i++) {

					View autoPayItem = autoPayPPMLst.getChildAt(i);

					CheckBox bcheck;
					TextView accno;
					EditText onetimedate, maxamounttopay;

					bcheck = (CheckBox) autoPayItem.findViewById(R.id.bcheck);
					accno = (TextView) autoPayItem.findViewById(R.id.accountno);
					onetimedate = (EditText) autoPayItem
							.findViewById(R.id.onetimedateval);
					maxamounttopay = (EditText) autoPayItem
							.findViewById(R.id.maxamounttopay);

					DecimalFormat formatter = UtilMethods.getFormatter();

					HashMap<String, String> autoPayItemMap = PPMAtoPayListVals
							.get(i);

					// Commas are stripped before parsing, so "1,250.00" reads as 1250.0. The
					// threshold must be above minThrsAmount and at most 9999999.99; the amount
					// must be non-empty, not "0.00", at least minPrePayAmount, at least the row's
					// PpmAvgBal, and at most 9999999.99.
					if (bcheck.isChecked()
							&& onetimedate.getText().toString().trim()
									.equals("")) {
						alertUtil.alertUtil(getActivity(),
								"Prepay Threshold: The value cannot be empty.");
						dontUPdate = true;
						return;
					} else if ((bcheck.isChecked())
							&& (Double.parseDouble(onetimedate.getText()
									.toString().replaceAll(",", "").trim()) <= minThrsAmount)) {
						alertUtil
								.alertUtil(getActivity(),
										"Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ "
												+ formatter
														.format(minThrsAmount)
												+ ").");
						dontUPdate = true;
						return;
					} else if ((bcheck.isChecked())
							&& (Double.parseDouble(onetimedate.getText()
									.toString().replaceAll(",", "").trim()) > 9999999.99)) {
						alertUtil
								.alertUtil(getActivity(),
										"Prepay Threshold: The value cannot be greater than 9,999,999.99.");
						dontUPdate = true;
						return;
					} else if (bcheck.isChecked()
							&& maxamounttopay.getText().toString().trim()
									.equals("")) {
						alertUtil.alertUtil(getActivity(),
								"Prepay Amount: The value cannot be empty.");
						dontUPdate = true;
						return;
					} else if (bcheck.isChecked()
							&& maxamounttopay.getText().toString().trim()
									.equals("0.00")) {
						alertUtil
								.alertUtil(getActivity(),
										"Prepay Amount: The Prepay amount cannot be zero.");
						dontUPdate = true;
						return;
					} else if ((bcheck.isChecked())
							&& (Double.parseDouble(maxamounttopay.getText()
									.toString().replaceAll(",", "").trim()) < minPrePayAmount)) {
						alertUtil
								.alertUtil(getActivity(),
										"Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ "
												+ formatter
														.format(minPrePayAmount)
												+ ").");
						dontUPdate = true;
						return;
					} else if ((bcheck.isChecked())
							&& (Double.parseDouble(maxamounttopay.getText()
									.toString().replaceAll(",", "").trim()) < Double
									.parseDouble(autoPayItemMap
											.get("PpmAvgBal")))) {
						alertUtil
								.alertUtil(getActivity(),
										"Prepay Amount: The Prepay amount should be a minimum of $ "
												+ formatter.format(Double
														.parseDouble(autoPayItemMap
																.get("PpmAvgBal")))
												+ ".");
						dontUPdate = true;
						return;
					} else if (bcheck.isChecked()
							&& Double.parseDouble(maxamounttopay.getText()
									.toString().replaceAll(",", "").trim()) > 9999999.99) {
						alertUtil
								.alertUtil(getActivity(),
										"Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");
						dontUPdate = true;
						return;
					}

					// Checked rows are sent with their amount and threshold. Unchecked rows are
					// sent only if they were originally enrolled, with isChecked 0 and an empty
					// threshold.
					if (bcheck.isChecked()) {

						input.append("<Account><MbrSep>"
								+ autoPayItemMap.get("account") + "</MbrSep>");

						input.append("<AutoPayDate></AutoPayDate>");
						input.append("<AmountToPay>"
								+ maxamounttopay.getText().toString()
										.replaceAll(",", "") + "</AmountToPay>");
						input.append("<StatusFlag>"
								+ autoPayItemMap.get("statusFlag")
								+ "</StatusFlag>");
						input.append("<isChecked>1</isChecked>");
						input.append("<PrepayThresholdAmt>"
								+ onetimedate.getText().toString()
										.replaceAll(",", "")
								+ "</PrepayThresholdAmt>");
						input.append("<DueDateFlag>0</DueDateFlag>");

						input.append("</Account>");
					} else {
						if (AutoPayPPMListAdptr.orignlChecks[i]) {
							input.append("<Account><MbrSep>"
									+ autoPayItemMap.get("account")
									+ "</MbrSep>");

							input.append("<AutoPayDate></AutoPayDate>");
							input.append("<AmountToPay>"
									+ maxamounttopay.getText().toString()
											.replaceAll(",", "")
									+ "</AmountToPay>");
							input.append("<StatusFlag>"
									+ autoPayItemMap.get("statusFlag")
									+ "</StatusFlag>");

							input.append("<isChecked>0</isChecked>");
							input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
							input.append("<DueDateFlag>0</DueDateFlag>");

							input.append("</Account>");

						}
					}
					if (bcheck.isChecked())
						checkedBals2[i] = true;
					else
						checkedBals2[i] = false;

					 if (submitClick){
						if ((AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i])
								&& AutoPayPPMListAdptr.orignlChecks[i] == true
								&& checkedBals2[i] == false) {
							AutoPayServices.rmvdActs.add(autoPayItemMap.get(
									"account").toString());
						}

						if ((AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i])
								&& AutoPayPPMListAdptr.orignlChecks[i] == false
								&& checkedBals2[i] == true) {
							AutoPayServices.addedActs.add(autoPayItemMap.get(
									"account").toString());
						}
					
					 
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * After the first load has finished, each resume closes any leftover progress dialog and
	 * fetches the profile again with the fetch method restored, since a previous submit or delete
	 * changed that key. Before the first load, onCreateCalledECh is false and nothing happens
	 * here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (onCreateCalledECh) {
			try {
				if (dialog != null)
					if (dialog.isShowing())
						dialog.dismiss();
			} catch (Exception e) {

			}

			if (isinAutoPayEcheck) {
				intntValues.put("method", "GetAutoPayDataByType");
				intntValues.put("payType", "EC");
				autoPayListParsedVals = new ArrayList<HashMap<String, String>>();
				new setUI(getActivity(), intntValues)
						.execute(new Integer[] { 0 });
			}
		}
	}

	/**
	 * Whether the masked bank account number must be re-entered because the
	 * profile details were changed.
	 **/
	boolean isNeedBankNoReEntr() {
		// Each clause is true only when the stored value is non-empty and differs from the form,
		// so empty stored fields never force re-entry. Stored zip and telephone have dashes
		// removed before comparing with the joined boxes. The routing number is compared with its
		// displayed form. A masked account number is compared by its visible digits with bnkActNo;
		// an unmasked one with the stored value. The branch depends on whether the setting text
		// contains the character 0; only the first compares birth date and license fields.
		if (!Data.Account.AppSettings[0][10].contains("0")) {
			if (!autoPayMap.get("firstName").trim().equals("")
					&& !autoPayMap.get("firstName").trim()
							.equals(firstName.getText().toString())
					|| !autoPayMap.get("lastName").trim().equals("")
					&& !autoPayMap.get("lastName").trim()
							.equals(lastName.getText().toString())
					|| !autoPayMap.get("BirthDate").trim().equals("")
					&& !autoPayMap.get("BirthDate").replace("/", "").trim()
							.equals(dateOfBirth.getText().toString().replace("/", ""))					
					|| !autoPayMap.get("DriverLicenceNumber").trim().equals("")
					&& !autoPayMap.get("DriverLicenceNumber").trim()
							.equals(DrivLicenc.getText().toString())
					|| !autoPayMap.get("DriverLicenceState").trim().equals("")
					&& !autoPayMap.get("DriverLicenceState").trim()
					.replace("-", "").equals(drivLicState.getSelectedItem().toString())

					|| !autoPayMap.get("address1").trim().equals("")
					&& !autoPayMap.get("address1").trim()
							.equals(adress.getText().toString())
					|| !autoPayMap.get("city").trim().equals("")
					&& !autoPayMap.get("city").trim()
							.equals(city.getText().toString())
					|| !autoPayMap.get("state").trim().equals("")
					&& !autoPayMap.get("state").trim()
							.equals(state.getSelectedItem().toString())
					|| !autoPayMap.get("zip").trim().equals("")
					&& !autoPayMap.get("zip").replace("-", "").trim()
							.equals(zip1.getText().toString() + zip2.getText().toString())
					|| !autoPayMap.get("countryCode").trim().equals("")
					&& countryCode.getSelectedItemPosition() >= 0
					&& !autoPayMap.get("countryCode").trim()
							.equals(shortCountryCodes[countryCode.getSelectedItemPosition()])
					|| !autoPayMap.get("bankRouting").trim().equals("")
					&& !bankRtngNo.equals(bankRoutingNo.getText().toString())
					|| !autoPayMap.get("bankAcctNumber").trim().equals("")
					&& ((bankAccNo.getText().toString().contains("*") && !bnkActNo
							.equals(bankAccNo.getText().toString()
									.replace("*", "")))
							|| (!bankAccNo.getText().toString()
									.contains("*") && !autoPayMap.get(
									"bankAcctNumber").trim()
									.equals(bankAccNo.getText().toString()
											.replace("*", ""))))
					
					|| !autoPayMap.get("telephone").trim().equals("")
					&& !autoPayMap.get("telephone").replace("-", "").trim().equals(telPhn1.getText().toString()+telPhn2.getText().toString()+telPhn3.getText().toString())
					|| !autoPayMap.get("AccountType").trim().equals("")
					&& !(autoPayMap.get("AccountType").replace("-", "").trim().equals(actType))
							
					)
				return true;
		} else {
			if (Data.Account.AppSettings[0][10].contains("0")) {
				if (!autoPayMap.get("firstName").trim().equals("")
						&& !autoPayMap.get("firstName").trim()
								.equals(firstName.getText().toString())
						|| !autoPayMap.get("lastName").trim().equals("")
						&& !autoPayMap.get("lastName").trim()
								.equals(lastName.getText().toString())
						|| !autoPayMap.get("address1").trim().equals("")
						&& !autoPayMap.get("address1").trim()
								.equals(adress.getText().toString())
						|| !autoPayMap.get("city").trim().equals("")
						&& !autoPayMap.get("city").trim()
								.equals(city.getText().toString())
						|| !autoPayMap.get("state").trim().equals("")
						&& !autoPayMap.get("state").trim()
								.equals(state.getSelectedItem().toString())
						|| !autoPayMap.get("zip").trim().equals("")
						&& !autoPayMap.get("zip").replace("-", "").trim()
						.equals(zip1.getText().toString() + zip2.getText().toString())
						|| !autoPayMap.get("countryCode").trim().equals("")
						&& countryCode.getSelectedItemPosition() >= 0
						&& !autoPayMap.get("countryCode").trim()
								.equals(shortCountryCodes[countryCode.getSelectedItemPosition()])
						|| !autoPayMap.get("bankRouting").trim().equals("")
						&& !bankRtngNo.equals(bankRoutingNo.getText().toString())
						|| !autoPayMap.get("bankAcctNumber").trim().equals("")
						&& ((bankAccNo.getText().toString().contains("*") && !bnkActNo
								.equals(bankAccNo.getText().toString()
										.replace("*", "")))
								|| (!bankAccNo.getText().toString()
										.contains("*") && !autoPayMap.get(
										"bankAcctNumber").trim()
										.equals(bankAccNo.getText().toString()
												.replace("*", ""))))
						
						|| !autoPayMap.get("telephone").trim().equals("")
						&& !autoPayMap.get("telephone").replace("-", "").trim().equals(telPhn1.getText().toString()+telPhn2.getText().toString()+telPhn3.getText().toString())
						|| !autoPayMap.get("AccountType").trim().equals("")
						&& !(autoPayMap.get("AccountType").replace("-", "").trim().equals(actType))
			)
					return true;
				}
			}
		return false;
	}

	/**
	 * Builds the request as data > Accounts > ECDetls. The buffer is reset first and
	 * getAutoPayListData is called between the Accounts tags, because it appends the per-account
	 * elements to the same buffer. The member number is the part of mbrsep before the first dash,
	 * so "1234-5" sends 1234. Free-text fields are wrapped in CDATA.
	 */
	boolean genrtInputForUpdtAndDel(boolean submitClick, boolean deletClick) {
		String accno[] = mbrsep.split("-");

		input = new StringBuffer();
		input.append("<data>");
		input.append("<Accounts>");
		
		getAutoPayListData(submitClick);
		
		input.append("</Accounts>");
		input.append("<ECDetls>");
		input.append("<MemberNumber>" + accno[0] + "</MemberNumber>");
		input.append("<FirstName><![CDATA[" + firstName.getText().toString()
				+ "]]></FirstName>");
		input.append("<LastName><![CDATA[" + lastName.getText().toString()
				+ "]]></LastName>");
		input.append("<MiddleName><![CDATA[" + middleName.getText().toString()
				+ "]]></MiddleName>");
		input.append("<Suffix>" + suffix.getSelectedItem().toString()
				+ "</Suffix>");
		input.append("<CompanyName><![CDATA[" + compName.getText().toString()
				+ "]]></CompanyName>");
		// With no area code the telephone is sent as two parts, for example "123-4567".
		if (telPhn1.getText().toString().equals("")) {
			input.append("<TelePhone>" + telPhn2.getText().toString() + "-"
					+ telPhn3.getText().toString() + "</TelePhone>");
		} else {
			input.append("<TelePhone>" + telPhn1.getText().toString() + "-"
					+ telPhn2.getText().toString() + "-"
					+ telPhn3.getText().toString() + "</TelePhone>");
		}

		input.append("<Email>" + email.getText().toString() + "</Email>");
		input.append("<Addr1><![CDATA[" + adress.getText().toString()
				+ "]]></Addr1>");
		input.append("<Addr2><![CDATA[" + address2.getText().toString()
				+ "]]></Addr2>");
		input.append("<City><![CDATA[" + city.getText().toString()
				+ "]]></City>");
		input.append("<State>" + state.getSelectedItem().toString() + "</State>");
		input.append("<zip>" + zip1.getText().toString()
				+ zip2.getText().toString() + "</zip>");

		if (countryCode.getSelectedItem().toString().equals(""))
			input.append("<CountryCode> </CountryCode>");
		else if (countryCode.getSelectedItem().toString().equals("USA"))
			input.append("<CountryCode>US</CountryCode>");
		// The full country names map to their short codes: "Canada" is sent as CN and "Mexico" as
		// MX.
		if (countryCode.getSelectedItem().toString().equals("Canada"))

			input.append("<CountryCode>CN</CountryCode>");
		if (countryCode.getSelectedItem().toString().equals("Mexico"))
			input.append("<CountryCode>MX</CountryCode>");

		input.append("<BankRouting>" + bankRoutingNo.getText().toString()
				+ "</BankRouting>");

		// While the number is still masked, the full stored account number is sent instead of the
		// asterisks.
		if (bankAccNo.getText().toString().contains("*"))
			input.append("<BankAcctNbr>"
					+ autoPayMap.get("bankAcctNumber").toString()
					+ "</BankAcctNbr>");
		else
			input.append("<BankAcctNbr>" + bankAccNo.getText().toString()
					+ "</BankAcctNbr>");

		input.append("<IDNumber><![CDATA[" + DrivLicenc.getText().toString()
				+ "]]></IDNumber>");

		// When the license fields are hidden (setting 0), the stored license state is sent back
		// unchanged.
		if (Integer.parseInt( Data.Account.AppSettings[0][10])==0) {
			input.append("<IDState>"
					+ autoPayMap.get("DriverLicenceState")
					+ "</IDState>");
		} else {
			input.append("<IDState>" + drivLicState.getSelectedItem().toString()
					+ "</IDState>");
		}

		input.append("<BirthDate>" + dateOfBirth.getText().toString()
				+ "</BirthDate>");

		// Delete sends an empty SSN; a masked SSN sends the ssnVal kept by setSSN; otherwise the
		// three boxes are joined with dashes.
		if (deletClick) {
			input.append("<ProfileSSN></ProfileSSN>");

		} else {

			if (SSN1.getText().toString().contains("*")
					|| SSN2.getText().toString().contains("*")) {
				input.append("<ProfileSSN>" + ssnVal + "</ProfileSSN>");
			} else if (!SSN1.getText().toString().equals("")) {
				input.append("<ProfileSSN>" + SSN1.getText().toString() + "-"
						+ SSN2.getText().toString() + "-"
						+ SSN3.getText().toString() + "</ProfileSSN>");
			} else {
				input.append("<ProfileSSN></ProfileSSN>");
			}

		}

		if (checking.isChecked())
			input.append("<AccountType>C</AccountType>");

		else
			input.append("<AccountType>S</AccountType>");
		// An ending date of MM/DD/YYYY is sent as MMDDYY by keeping the last two year digits; a
		// two-digit year is kept as is. Without a slash the text is sent as typed.
		if(endngDate.getText().toString().contains("/")){
		try {
			String date[] = endngDate.getText().toString().split("/");
			if (date[2].length() == 2)
				input.append("<EndDate>" + date[0] + date[1] + date[2]
						+ "</EndDate>");
			else if (date[2].length() == 4)
				input.append("<EndDate>" + date[0] + date[1]
						+ date[2].substring(2, 4) + "</EndDate>");

		} catch (Exception e) {
		}
		}else{
			input.append("<EndDate>" + endngDate.getText().toString().replace("/", "") + "</EndDate>");
		}

		input.append("<Parm36>" + Data.Account.INT_COOPPARM_36 + "</Parm36>");

		if (oneTimeFlag)
			input.append("<OneTimeFlag>1</OneTimeFlag>");
		else
			input.append("<OneTimeFlag>0</OneTimeFlag>");

		input.append("</ECDetls>");
		input.append("</data>");

		// Only the method key is set here; the caller decides whether and when AutoPayServices
		// runs.
		if (submitClick)
			intntValues.put("method", "UpdateAutoPayByType");
		else if (deletClick)
			intntValues.put("method", "DeleteAutoPayByType");

		intntValues.put("payType", "EC");
		intntValues.put("inputData", input.toString());
		// On submit at least one active or prepay row must be checked. When a row check already
		// raised dontUPdate, that alert stands and this returns true, leaving the caller to stop
		// on dontUPdate. Delete always returns true.
		boolean atleastOneChecked1 = false;
		boolean atleastOneChecked2 = false;
		for (boolean value : checkedBals) {
			if (value == true) {
				atleastOneChecked1 = true;
				break;
			}
		}
		for (boolean value : checkedBals2) {
			if (value == true) {
				atleastOneChecked2 = true;
				break;
			}
		}

		if ((atleastOneChecked1 == false) && (atleastOneChecked2 == false)
				&& submitClick) {
			if (!dontUPdate) {
				alertUtil
						.alertUtil(getActivity(),
								"You must select at least one account for Auto-Pay.");
				 
				return false;
			}
		
		}

		return true;
	}

	/**
	 * Dialog fragment whose onCreateDialog builds a picker at today's date wired to the shared
	 * dateListener; id is fixed at 1, which equals SHOW_DATE_PICK. It writes today's date into the
	 * outer day, month and year fields.
	 */
	public class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar cal = Calendar.getInstance();
			 year = cal.get(Calendar.YEAR);
			 month = cal.get(Calendar.MONTH);
			 day = cal.get(Calendar.DAY_OF_MONTH);

			int id = 1;
			switch (id) {
			case SHOW_DATE_PICK:
				return new DatePickerDialog(getActivity(), dateListener, year,
						month, day);

			}
			return null;
		}

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			final Calendar c = Calendar.getInstance();
			
		}

	}

	/**
	 * Shared by both pickers; the flag set by the pressed button chooses which box gets the date,
	 * and that flag is cleared after use. Months arrive 0-based, so they are shifted by one and
	 * zero-padded: monthOfYear 2 and day 5 give "03/05/" plus the year. An ending date must be
	 * strictly after today; today itself is rejected.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {

			Calendar cal=new GregorianCalendar();
			int Eyear = cal.get(Calendar.YEAR);
			int Emonth = cal.get(Calendar.MONTH);
			int Eday = cal.get(Calendar.DAY_OF_MONTH);

			/* DatePickerDialog for ending date limitation start */
			if(endDate){ 
				String month,day;
				if (yr > Eyear|| (yr == Eyear && monthOfYear > Emonth) || (yr == Eyear && Emonth == monthOfYear && dayOfMonth > Eday)) {
					if(monthOfYear+1 <=9) month = "0"+String.valueOf(monthOfYear + 1); else month = String.valueOf(monthOfYear + 1);
					if(dayOfMonth<=9) day = "0"+String.valueOf(dayOfMonth); else day = String.valueOf(dayOfMonth);

					endngDate.setText(month + "/" + day + "/" + yr);
				} else {
					alertUtil.alertUtil(getActivity(),"Ending Date: The ending date cannot be in the past.");
					endngDate.requestFocus();
				}
				endDate=false;
			}else if(dobDate){
				// The birth date box is enabled only long enough to write the picked date, then
				// disabled again.
				dateOfBirth.setEnabled(true);
				String month,day;
				if(monthOfYear+1 <=9) month = "0"+String.valueOf(monthOfYear + 1); else month = String.valueOf(monthOfYear + 1);
				if(dayOfMonth<=9) day = "0"+String.valueOf(dayOfMonth); else day = String.valueOf(dayOfMonth);
				dateOfBirth.setText(month + "/" + day + "/" + yr);
				dateOfBirth.setEnabled(false);
				dobDate=false;
			}
			/* DatePickerDialog for ending date limitation end */

		}
	};

	/**
	 * Loading task: shows a blocking progress dialog, lets AutoPayServices fetch the profile,
	 * decrypts it and then fills the screen.
	 */
	class setUI extends AutoPayServices {

		public setUI(Context cntxt, HashMap<String, Object> inputData) {
			super(cntxt, inputData);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setTitle("Auto Pay");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			String data = super.doInBackground(params);

			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// If decryption throws, autoPayData keeps its previous value (the arguments or the
				// last load).
				super.onPostExecute(result);
				try {

					autoPayData = CryptingUtil.decrypt(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(autoPayData.contains("<edit>")){
					allButtons = (RelativeLayout) getView().findViewById(R.id.allbuttons);
					allButtons.setVisibility(View.GONE);
				}
				// Parsing comes first because it sets ECDueDateFlag and the row lists that the
				// header choice and list adapters need. The spinners are set after the fields are
				// filled, and the parameter-24 hiding runs last, once every widget is bound.
				setTheDatainArrayListsForEasyAccsng();

				initalizeUIComponants();
				setDataForUIComps();
				setSpinnerVals();
				setFieldsOnParam24();
				// From here on onResume reloads the profile each time the fragment returns.
				onCreateCalledECh = true;
				try {
					if (dialog.isShowing())
						dialog.dismiss();
				} catch (Exception e) {
				}
				checkAndShowEdit();

			} catch (Exception e) {
				Log.e("AutoPay_Echeck", "Error", e);
				try {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				} catch (Exception ex) {
				}
			}

		}

	}// End Class setUI

	void createPrefObj() {
	}

	/**
	 * When the profile has exactly one account and its statusFlag is 3, tells the user once that
	 * the account is paid by draft and hides both submit and delete.
	 */
	void checkAndShowEdit() {
		try {
			if (autoPayListParsedVals.size() == 1) {
				HashMap<String, String> rowData = autoPayListParsedVals.get(0);
				if (Integer.parseInt(rowData.get("statusFlag")) == 3
						&& !singleEditShown) {
					alertUtil
							.alertUtil(
									getActivity(),
									"Account "
											+ rowData.get("account")
											+ " is paid by draft. "
											+ "AutoPay is not allowed.");
					process.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					singleEditShown = true;
				}
			}
		} catch (Exception e) {

		}
	}

}// End Outer class AutoPay_Echeck...
