/*
 * Collects a credit card profile and, for each account in a list, a one-time payment date and
 * amount, then sends them as an XML string through OneTimePayServices. onCreate stores the intent
 * extras and starts setDataForUI with method GetOneTimePaymentDetails. Its onPostExecute decrypts
 * the response into oneTimePayData and then runs four steps in a fixed order:
 * setTheDatainArrayListsForEasyAccsng, initializeUICompnants, setDataForUiComps and
 * setValsForSpinners. Each step reads fields the earlier ones filled. The submit and delete
 * buttons run CCValidations, which uses genrtInputForUpdtAndDel and getAutoPayListData to build
 * the request into input and intntValues before the service runs. The rows and the date picker
 * share the row field being edited through finalPayDate.
 */
package com.norvitra.smartapps.comnui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.services.OneTimePayServices;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.DecimalDigitsInputFilter;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Screen built on CountTimer, which supplies the fields accL, accno, mbrsep, pos, intntValues,
 * app_Preferences and setLocations used below without being declared here.
 */
public class OneTimePayCreditCardUI extends CountTimer {

	EditText nameOnCCrd, CCNo, securityCode, zip1, zip2, emailVal;
	Spinner cardType, expMonth, expYear;
	Button submit, delete;
	ListView oneTimePayList;
	String expDate = "";
	/**
	 * Request body, rebuilt by genrtInputForUpdtAndDel on each submit or delete;
	 * getAutoPayListData appends one <mbrseps> block per account to it.
	 */
	StringBuffer input;
	/**
	 * A blank entry followed by days 01 to 28, used to build the date adapter handed to the list
	 * adapter.
	 */
	String[] autopaydate = { "", "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };
	AlertBoxes alertUtil;
	/**
	 * These values equal the card type spinner positions of the built-in list (0 is "Select"), and
	 * isValidCCNo switches on the selected position.
	 */
	public static final int VISA = 1;
	public static final int MASTER = 2;
	public static final int DISCOVER = 3;
	public static final int AMERICAN = 4;
	RelativeLayout allButtons, headingsXlarge, headingsForParam36Xlarge;
	TableLayout headings, headingsForParam36;
	/**
	 * Mirror the month and year spinner entries so indexOf can turn a stored value into a spinner
	 * position, e.g. month "03" gives position 3.
	 */
	ArrayList<String> months, years;
	SpinnerAdapter cardsAdptr;
	/**
	 * Set to today in onCreateDialog and used as the date picker's starting date.
	 */
	int day, month, year;

	private UtilMethods utils;

	private String[] yeara;

	private String setProfile;

	/**
	 * Date field of the row the user last touched; dateListener writes the chosen date into it, so
	 * it must be set before the picker is shown.
	 */
	public EditText finalPayDate;

	private static final int SHOW_DATE_PICK = 1;

	/**
	 * One map per <listitem>; index i matches list row i, orignlChecks[i] and checkedBals[i].
	 */
	ArrayList<HashMap<String, String>> oneTimePayListParsedVals;
	ArrayList<String[]> oneTimePayListItmes;
	/**
	 * Card profile values keyed by tag name; a tag that cannot be read is stored as "", so later
	 * get(...).trim() calls on these keys see a string.
	 */
	HashMap<String, String> oneTimePayMap;
	String oneTimePayData;
	/**
	 * Set only after the first load finishes, so the onResume that follows onCreate does not start
	 * a second fetch.
	 */
	boolean onCreateCalled = false;
	/**
	 * True where a row's loaded autochargecd was 1; getAutoPayListData compares it with
	 * checkedBals to find added and removed accounts.
	 */
	public boolean[] orignlChecks;
	boolean[] checkedBals;
	/**
	 * Set by getAutoPayListData when a checked row fails a check, so CCValidations does not send
	 * the update.
	 */
	boolean dontUPdate = false;
	/**
	 * Keeps checkAndShowEdit from showing its alert more than once.
	 */
	boolean singleEditShown = false;

	/**
	 * Sets the layout, reads the extras into the inherited fields and the CountTimer statics,
	 * prepares intntValues, then starts the fetch; the UI is filled later, when the fetch
	 * finishes.
	 */
	@Override
	public void onCreate(Bundle onsavedInstanceState) {
		super.onCreate(onsavedInstanceState);
		// Hide the title bar on older OS versions
		if (Data.Account.osVersion < 3.0)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onetimepay_creditcard);
		try {
			// Crash Captor Code
			try {
				// Uncaught exceptions on this thread are logged and then passed on to the default
				// handler.
				final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					public void uncaughtException(Thread t, Throwable e) {
						Log.e("One Time Pay CreditCardUI", "Errror", e);
						if (defaultHandler != null)
							defaultHandler.uncaughtException(t, e);
					}
				});
			} catch (SecurityException e) {
				Log.getStackTraceString(e);
			}
			// With no extras, the inherited fields keep the values they already had.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				accL = extras.getString("AccountList");
				accno = extras.getString("AccountNo");
				mbrsep = extras.getString("mbrsep");
				pos = extras.getInt("position");
				oneTimePayData = extras.getString("oneTimePayData");
			}
			CountTimer.accL = accL;
			CountTimer.accno = accno;
			CountTimer.mbrsep = mbrsep;
			CountTimer.pos = pos;
			// intntValues is passed to every service call; its "method" entry selects the request,
			// so it must be set before each execute.
			intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			utils = new UtilMethods();
			months = new ArrayList<String>();
			years = new ArrayList<String>();
			alertUtil = new AlertBoxes();
			intntValues.put("transType", "Creditcard");
			intntValues.put("method", "GetOneTimePaymentDetails");
			// Loads saved preferences before the fetch starts.
			createPrefObj();
			// The 0 argument is not read, because doInBackground in setDataForUI calls the
			// parent's no-argument version.
			new setDataForUI(OneTimePayCreditCardUI.this, intntValues).execute(0);
		} catch (Exception ex) {
		}
	}

	/**
	 * Parses oneTimePayData into the profile map and the account list, then records which accounts
	 * start out checked.
	 */
	public void setTheDatainArrayListsForEasyAccsng() {
		try {
			oneTimePayMap = new HashMap<String, String>();
			oneTimePayListItmes = new ArrayList<String[]>();
			oneTimePayListParsedVals = new ArrayList<HashMap<String, String>>();
			String autoPayPrfleDtls[] = { "haveAutoPayCC", "haveAutoPayEC",
					"CreditCardType", "CreditCardNumber", "CreditCardName",
					"CreditCardExpYear", "CreditCardExpMonth", "CreditCardZip",
					"CreditCardCVV2", "EndDateMM", "EndDateDD", "EndDateYY",
					"EMailAddress" };
			// Each tag is read on its own, so one missing tag becomes "" without affecting the
			// others.
			for (String tagName : autoPayPrfleDtls) {
				try {
					oneTimePayMap.put(tagName, utils.getTheNodeValue(
							oneTimePayData, tagName).trim());
				} catch (Exception ex) {
					oneTimePayMap.put(tagName, "");
				}
			}
			try {
				oneTimePayListParsedVals = (ArrayList<HashMap<String, String>>) utils
						.parseListofTagsToArryLst("listitem", "listitems",
								oneTimePayData);
			} catch (Exception eas) {
				// When parsing fails the list is null, so the size call below throws and the outer
				// catch ends the method with orignlChecks unchanged.
				oneTimePayListParsedVals = null;
			}
			oneTimePayListItmes = null;
			orignlChecks = new boolean[oneTimePayListParsedVals.size()];
			for (int i = 0; i < oneTimePayListParsedVals.size(); i++) {

				// An autochargecd of "1" gives true and "0" gives false; a missing or non-numeric
				// code throws and stops the loop.
				if (Integer
						.parseInt(oneTimePayListParsedVals.get(i).get(
								"autochargecd")) == 1) {
					orignlChecks[i] = true;
				} else {
					orignlChecks[i] = false;
				}
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * Binds the form views and wires the two buttons; it must run after the response has arrived,
	 * since it is called from setDataForUI.
	 */
	public void initializeUICompnants() {
		try {
			nameOnCCrd = (EditText) findViewById(R.id.nameoncredit1);
			CCNo = (EditText) findViewById(R.id.cardno1);
			securityCode = (EditText) findViewById(R.id.security1);
			zip1 = (EditText) findViewById(R.id.zipcode1);
			zip2 = (EditText) findViewById(R.id.zipcode2);
			emailVal = (EditText) findViewById(R.id.emailval);
			expMonth = (Spinner) findViewById(R.id.expiredate1);
			expYear = (Spinner) findViewById(R.id.expiredate2);
			cardType = (Spinner) findViewById(R.id.cardTypeSpinner);
			submit = (Button) findViewById(R.id.submit);
			delete = (Button) findViewById(R.id.delete);
			oneTimePayList = (ListView) findViewById(R.id.accountinfoview);

			// On extra-large screens the standard heading row is shown and the alternate heading
			// is hidden.
			if (Data.Account.xlargeScreen) {
				this.headingsXlarge = (RelativeLayout) this
						.findViewById(R.id.headings);
				this.headingsForParam36Xlarge = (RelativeLayout) this
						.findViewById(R.id.headingsForParam36);
				this.headingsXlarge.setVisibility(View.VISIBLE);
				this.headingsForParam36Xlarge.setVisibility(View.GONE);

			}

			submit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Submit runs the full card and row checks; delete, below, checks only the
					// e-mail address.
					CCValidations(true, false);
				}
			});

			delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CCValidations(false, true);
				}
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * Fills the account list and the card fields from the parsed data, and shows delete only when
	 * at least one account has autochargecd 1.
	 */
	public void setDataForUiComps() {
		try {
			ArrayAdapter<String> dateAdptr;
			if (Data.Account.xlargeScreen)
				dateAdptr = utils.creatSpinAdapterXlarge(autopaydate, this);
			else
				dateAdptr = utils.creatSpinAdapterAutoPay(autopaydate, this);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			oneTimePayList.setAdapter(new OneTimePayListAdapter_xlarge(
					oneTimePayListParsedVals, OneTimePayCreditCardUI.this, "CC",
					dateAdptr, inflater));
			utils.setListViewHeightBasedOnChildren(oneTimePayList);
			nameOnCCrd.setText(oneTimePayMap.get("CreditCardName"));
			CCNo.setText(oneTimePayMap.get("CreditCardNumber"));
			securityCode.setText(oneTimePayMap.get("CreditCardCVV2"));
			// A dashed zip such as "12345-6789" is split at the dash into "12345" and "6789". An
			// undashed "123456789" is cut at positions 5 and 9 instead. A 5-character zip fills
			// zip1, but substring(5, 9) throws, so zip2 keeps its text.
			if (oneTimePayMap.get("CreditCardZip").contains("-")) {
				String[] zips = oneTimePayMap.get("CreditCardZip").split("-");
				if (zips.length > 0) {
					zip1.setText(zips[0]);
				}
				if (zips.length > 1) {
					zip2.setText(zips[1]);
				}
			} else {
				try {
					zip1.setText(oneTimePayMap.get("CreditCardZip").trim()
							.substring(0, 5));
					zip2.setText(oneTimePayMap.get("CreditCardZip").trim()
							.substring(5, 9));
				} catch (Exception e) {
				}
			}
			emailVal.setText(oneTimePayMap.get("EMailAddress"));
			delete.setVisibility(View.GONE);
			// delete button is shown only when an account is already set up
			// for one-time payment
			for (HashMap<String, String> map : oneTimePayListParsedVals) {
				if (Integer.parseInt(map.get("autochargecd")) == 1) {
					delete.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns 12 entries: a blank one, then the current year Y, then Y+1 through Y+10; the result
	 * is also kept in yeara.
	 */
	String[] getTheYrsForCC() {
		yeara = new String[12];
		try {
			Calendar cal = new GregorianCalendar();
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);
			int day = cal.get(Calendar.DATE);
			for (int i = 0; i < 12; i++) {
				if (i == 0)
					yeara[i] = "";
				else if (i == 1)
					yeara[i] = Integer.toString(year);
				else {
					year = year + 1;
					yeara[i] = Integer.toString(year);
				}
			}
		} catch (Exception ex) {
		}
		return yeara;
	}

	/**
	 * Builds the month, year and card type spinners and selects the stored expiry and card type in
	 * each.
	 */
	public void setValsForSpinners() {
		String month[] = { "", "01", "02", "03", "04", "05", "06", "07", "08",
				"09", "10", "11", "12" };
		try {
			// months must hold the same entries as the adapter so that indexOf returns the
			// matching spinner position.
			Collections.addAll(months, month);
			SpinnerAdapter montAdptr;
			if (Data.Account.xlargeScreen)
				montAdptr = utils.creatSpinAdapterXlarge(month, this);
			else
				montAdptr = utils.creatSpinAdapter(month, this);
			expMonth.setAdapter(montAdptr);
			expMonth.setSelection(months.indexOf(oneTimePayMap
					.get("CreditCardExpMonth")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			String[] yrs = getTheYrsForCC();
			Collections.addAll(years, yrs);
			SpinnerAdapter yearAdptr;
			if (Data.Account.xlargeScreen)
				yearAdptr = utils.creatSpinAdapterXlarge(yrs, this);
			else
				yearAdptr = utils.creatSpinAdapter(yrs, this);
			expYear.setAdapter(yearAdptr);
			// A two-digit stored year such as "XY" is looked up as "20XY", because the spinner
			// lists four-digit years.
			if (oneTimePayMap.get("CreditCardExpYear") != null
					&& oneTimePayMap.get("CreditCardExpYear").length() == 2)
				expYear.setSelection(years.indexOf("20"
						+ oneTimePayMap.get("CreditCardExpYear")));
			else
				expYear.setSelection(years.indexOf(oneTimePayMap
						.get("CreditCardExpYear")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String[] crdTyps;
		try {
			// size() is called before the null check, so a null cardTypes list throws and the
			// catch supplies the same default list.
			crdTyps = new String[Data.Account.cardTypes.size()];
			if (Data.Account.cardTypes != null) {
				crdTyps = Data.Account.cardTypes.toArray(crdTyps);
			} else {
				crdTyps = new String[] { "Select", "Visa", "Master",
						"Discover", "American Express" };
			}
		} catch (Exception exa) {
			// Fall back to the default card types
			crdTyps = new String[] { "Select", "Visa", "Master",
					"Discover", "American Express" };
		}
		try {
			if (Data.Account.xlargeScreen)
				cardsAdptr = utils.creatSpinAdapterXlarge(crdTyps, this);
			else
				cardsAdptr = utils.creatSpinAdapter(crdTyps, this);
			cardType.setAdapter(cardsAdptr);
			// Runs after setAdapter because setCardType searches cardsAdptr for the label to
			// select.
			setCardType();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * On submit, checks the card fields in a fixed order and stops at the first failure with an
	 * alert and focus on that field. When every check passes, it builds the request and sends the
	 * update unless a row check set dontUPdate. On delete, it checks only the e-mail address and
	 * then asks for confirmation before sending.
	 */
	public void CCValidations(boolean submitClick, boolean deletClick) {
		try {
			boolean goFurther = false;
			if (submitClick) {
				if (nameOnCCrd.getText().toString().length() <= 0) {
					alertUtil
							.alertUtil(
									OneTimePayCreditCardUI.this,
									"Name on Card: Please enter the name as shown on the card.");
					nameOnCCrd.requestFocus();
					goFurther = false;
				} else if (UtilMethods.validateNameOnCC(nameOnCCrd.getText()
						.toString())) {
					// A true result from validateNameOnCC is treated as an invalid name.
					alertUtil.alertUtil(OneTimePayCreditCardUI.this,
							"Name on Card: Invalid credit card name.");
					nameOnCCrd.requestFocus();
					goFurther = false;
				} else if (CCNo.getText().toString().length() <= 0) {
					alertUtil.alertUtil(OneTimePayCreditCardUI.this,
							"Card Number: The required field is empty.");
					CCNo.requestFocus();
					goFurther = false;
				} else if (expMonth.getSelectedItemPosition() <= 0) {
					// Position 0 in both expiry spinners is the blank entry, so any position of 0
					// or less means nothing was chosen.
					alertUtil.alertUtil(OneTimePayCreditCardUI.this,
							"Expiration Date: Please select the expiration month.");
					expMonth.requestFocus();
					goFurther = false;
				} else if (expYear.getSelectedItemPosition() <= 0) {
					alertUtil.alertUtil(OneTimePayCreditCardUI.this,
							"Expiration Date:Please select the expiration year.");
					expYear.requestFocus();
					goFurther = false;
				} else if (!isValidDate(expMonth.getSelectedItem().toString(),
						expYear.getSelectedItem().toString())) {
					// isValidDate rejects a month earlier than the current one in the current
					// year.
					alertUtil.alertUtil(OneTimePayCreditCardUI.this,
							"Expiration Date: Invalid expiration date.");
					expMonth.requestFocus();
					goFurther = false;
				} else if (zip1.getText().toString().length() <= 0) {
					alertUtil.alertUtil(OneTimePayCreditCardUI.this,
							"Billing Zip: The required field is empty.");
					zip1.requestFocus();
					goFurther = false;
				} else if ((zip1.getText().toString() != null && !zip1
						.getText().toString().trim().equals(""))
						|| (zip2.getText().toString() != null && !zip2
								.getText().toString().trim().equals(""))) {
					// Zip must be 5 digits, optionally followed by a 4 digit
					// extension
					if ((zip1.getText().toString() != null && !zip1.getText()
							.equals(""))
							&& ((zip1.getText().toString().length() > 0
									&& zip1.getText().toString().length() != 5
									|| zip1.getText().toString().trim()
											.equals("00000")
									|| (zip1.getText().toString().length() > 0
											&& zip1.getText().toString().trim()
													.charAt(0) == '0'
											&& zip1.getText().toString().trim()
													.charAt(1) == '0' && zip1
											.getText().toString().trim()
											.charAt(2) == '0') || (zip2
									.getText().toString().length() > 0 && (zip1
									.getText().toString()
									+ zip2.getText().toString()).length() != 9)))) {
						// When the zip is accepted, the checks continue with card type, security
						// code, card number and e-mail, in that order.
						alertUtil.alertUtil(OneTimePayCreditCardUI.this,
								"Billing Zip: Invalid zip format.");
						zip1.requestFocus();
						goFurther = false;
					} else if (cardType.getSelectedItemPosition() <= 0) {
						alertUtil.alertUtil(OneTimePayCreditCardUI.this,
								"Card Type: Select Card Type.");
						cardType.requestFocus();
						goFurther = false;
					} else if (!securityCode.getText().toString().trim()
							.equals("")
							&& cardType.getSelectedItemPosition() > 0
							&& cardType.getSelectedItemPosition() < 4
							&& securityCode.getText().toString().trim()
									.length() != 3) {
						// The security code is optional, but when given it must have 3 characters
						// for positions 1 to 3 and 4 characters for position 4; e.g. position 4
						// with "123" fails.
						alertUtil.alertUtil(OneTimePayCreditCardUI.this,
								"Security Code: Security Code must contain 3 digits.");
						securityCode.requestFocus();
						goFurther = false;
					} else if (!securityCode.getText().toString().trim()
							.equals("")
							&& cardType.getSelectedItemPosition() == 4
							&& securityCode.getText().toString().trim()
									.length() != 4) {
						alertUtil.alertUtil(OneTimePayCreditCardUI.this,
								"Security Code: Security Code must contain 4 digits.");
						securityCode.requestFocus();
						goFurther = false;
					} else if (CCNo.getText().toString().contains("*")
							&& isNeedtoReEntrCCNo()) {
						// A masked number (containing '*') is accepted only while no stored
						// profile value has been changed; otherwise the full number must be typed
						// again.
						alertUtil
								.alertUtil(
										OneTimePayCreditCardUI.this,
										"Card Number: Please enter the full Credit Card Number.");
						CCNo.requestFocus();
						goFurther = false;
					} else if (!CCNo.getText().toString().contains("*")
							&& !isValidCCNo(CCNo.getText().toString().trim(),
									cardType.getSelectedItemPosition())) {
						// An unmasked number is checked against the prefix and length rules for
						// the selected card type position.
						alertUtil.alertUtil(OneTimePayCreditCardUI.this,
								"Card Type: Invalid credit card type.");
						CCNo.requestFocus();
						goFurther = false;
					} else if (emailVal.getText().toString().trim().equals("")) {
						alertUtil.alertUtil(OneTimePayCreditCardUI.this,
								"E-Mail ID: The required field is empty.");
						emailVal.requestFocus();
						goFurther = false;
					} else if (!emailVal.getText().toString().trim().equals("")
							&& !utils.isValidEmail(emailVal.getText()
									.toString().trim())) {
						alertUtil.alertUtil(OneTimePayCreditCardUI.this,
								"E-Mail ID: Invalid e-mail address format.");
						emailVal.requestFocus();
						goFurther = false;
					} else {
						goFurther = true;
					}
				} else {
					// Reached when zip1 holds only spaces and zip2 is blank, because zip1's length
					// was already checked above.
					alertUtil.alertUtil(OneTimePayCreditCardUI.this,
							"Zip: The required field is empty.");
					zip1.requestFocus();
					goFurther = false;
				}
				// genrtInputForUpdtAndDel fills dontUPdate through getAutoPayListData, so the flag
				// must be read after that call.
				if (goFurther) {
					if (genrtInputForUpdtAndDel(submitClick, deletClick)) {
						if (!dontUPdate)
							new OneTimePayServices(
									OneTimePayCreditCardUI.this, intntValues)
									.execute();
					}
				}
			} else {
				if (emailVal.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(OneTimePayCreditCardUI.this,
							"E-Mail ID: The required field is empty.");
					emailVal.requestFocus();
					goFurther = false;
				} else if (!emailVal.getText().toString().trim().equals("")
						&& !utils.isValidEmail(emailVal.getText().toString()
								.trim())) {
					alertUtil.alertUtil(OneTimePayCreditCardUI.this,
							"E-Mail ID: Invalid e-mail address format.");
					emailVal.requestFocus();
					goFurther = false;
				} else {
					goFurther = true;
				}
				if (goFurther) {
					// The delete request is sent only from the OK button; Cancel closes the dialog
					// without doing anything.
					if (genrtInputForUpdtAndDel(submitClick, deletClick)) {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								OneTimePayCreditCardUI.this);
						alertbox.setCancelable(false);
						alertbox.setMessage("You are about to delete your One-time Payment by Credit Card Profile. Do you want to do this?");
						alertbox.setNeutralButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										new OneTimePayServices(
												OneTimePayCreditCardUI.this,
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
			}
		} catch (Exception ex) {
			// Any exception in the checks, such as a non-numeric card prefix in isValidCCNo, ends
			// up here as a generic alert.
			Log.e("One Time Pay CreditCardUI", "Errror", ex);
			alertUtil.alertUtil(OneTimePayCreditCardUI.this,
					"Unable to process the request. Please check the entered details.");
		}
	}

	/**
	 * expmonth is 1-based and Calendar.MONTH is 0-based, hence the +1. The result is false only
	 * when the month is earlier than the current month and the year equals the current year. A
	 * non-numeric value, such as the blank entry, fails to parse and returns false. Example, when
	 * the current month index is 4: "03" with the current year gives false, "03" with next year
	 * gives true, and "05" with the current year gives true.
	 */
	public boolean isValidDate(String expmonth, String expyear) {
		boolean result = false;
		try {
			Calendar cal = new GregorianCalendar();
			int crntMonth = cal.get(Calendar.MONTH);
			int crnYear = cal.get(Calendar.YEAR);
			int expint = Integer.parseInt(expmonth);
			int expint2 = Integer.parseInt(expyear);
			if (expint < crntMonth + 1) {
				if (expint2 != crnYear) {
					result = true;
				}
			} else {
				result = true;
			}
		} catch (Exception ex) {

		}
		return result;
	}

	/**
	 * Checks length and leading digits for the type: VISA needs 13 to 16 digits starting with 4,
	 * MASTER 16 digits starting 51 to 55, DISCOVER 16 digits starting 6011, AMERICAN 15 digits
	 * starting 34 or 37. Any other type returns false. Length is tested first, so substring never
	 * runs past the end of a short number.
	 */
	private boolean isValidCCNo(String number, int type) {
		boolean ret = false;
		switch (type) {
		case VISA:
			if (number.length() >= 13 && number.length() <= 16
					&& (Integer.parseInt(number.substring(0, 1)) == 4))
				ret = true;
			break;
		case MASTER:
			if (number.length() == 16
					&& (Integer.parseInt(number.substring(0, 2)) >= 51)
					&& (Integer.parseInt(number.substring(0, 2)) <= 55))
				ret = true;
			break;
		case DISCOVER:
			if (number.length() == 16
					&& (Integer.parseInt(number.substring(0, 4)) == 6011))
				ret = true;
			break;
		case AMERICAN:
			if (number.length() == 15
					&& ((Integer.parseInt(number.substring(0, 2)) == 34) || (Integer
							.parseInt(number.substring(0, 2)) == 37)))
				ret = true;
			break;
		}
		return ret;
	}

	/**
	 * Walks the list rows and appends one <mbrseps> block per checked row, plus one for each row
	 * that was checked at load and is now cleared. It records checkedBals and fills the static
	 * added and removed account lists of OneTimePayServices. On submit, the first checked row that
	 * fails a check shows an alert, sets dontUPdate and stops the loop. Rows are read with
	 * getChildAt(i), so row i of the data must be child view i of the list.
	 */
	public void getAutoPayListData(boolean submitClick) {
		// Both static lists are replaced on every call, so they describe only the current request.
		OneTimePayServices.addedActs = new ArrayList<String>();
		OneTimePayServices.rmvdActs = new ArrayList<String>();
		dontUPdate = false;
		// Rows after a break keep false here, because the array is created fresh before the loop.
		checkedBals = new boolean[oneTimePayList.getAdapter().getCount()];
		for (int i = 0; i < oneTimePayList.getAdapter().getCount(); i++) {
			View oneTimePayItem = oneTimePayList.getChildAt(i);
			EditText maxAmounttoPay = (EditText) oneTimePayItem
					.findViewById(R.id.maxamounttopay);
			final CheckBox check = (CheckBox) oneTimePayItem
					.findViewById(R.id.bcheck);
			EditText onetimedateval = (EditText) oneTimePayItem
					.findViewById(R.id.onetimedateval);
			HashMap<String, String> autoPayItemMap = oneTimePayListParsedVals
					.get(i);
			if (check.isChecked()) {
				checkedBals[i] = true;
				if (submitClick) {
					// Computes today and today plus MaxOneTimePaymentDays with 1-based months, to
					// match the MM/dd/yyyy text parsed below.
					Calendar now = Calendar.getInstance();
					int Eyear = now.get(Calendar.YEAR);
					int Emonth = now.get(Calendar.MONTH) + 1;
					int Eday = now.get(Calendar.DAY_OF_MONTH);
					now.add(Calendar.DAY_OF_MONTH,
							Data.Account.MaxOneTimePaymentDays);
					int afterYear = now.get(Calendar.YEAR);
					int afterMonth = now.get(Calendar.MONTH) + 1;
					int afterDay = now.get(Calendar.DAY_OF_MONTH);
					int yr = 0;
					int monthOfYear = 0;
					int dayOfMonth = 0;
					try {
						String enddate = onetimedateval.getText().toString()
								.trim();
						if (enddate.length() > 0) {
							// "MM/dd/yyyy" splits into month, day and year. If parsing fails, all
							// three stay 0, and the future-date check below then rejects the row.
							String[] accno = enddate.split("/");
							yr = Integer.parseInt(accno[2]);
							monthOfYear = Integer.parseInt(accno[0]);
							dayOfMonth = Integer.parseInt(accno[1]);
						}
					} catch (Exception ex) {
					}
					// A status containing "active ppm" blocks the whole request, not just this
					// row.
					if (autoPayItemMap.get("status").toLowerCase()
							.contains("active ppm")) {
						alertUtil
								.alertUtil(this,
										"One-time payment is not allowed on this account. ");
						dontUPdate = true;
						break;
					} else if (check.isChecked()
							&& onetimedateval.getText().toString().trim()
									.equals("")) {
						alertUtil
								.alertUtil(this,
										"Pay Date: The payment date cannot be empty.");
						dontUPdate = true;
						break;
					} else if (check.isChecked()
							&& yr <= Eyear
							&& ((yr != Eyear || monthOfYear <= Emonth) && ((yr != Eyear
									|| Emonth != monthOfYear || dayOfMonth <= Eday))))
					{
						// Rejects dates on or before today. For today itself, (yr != Eyear ||
						// month <= Emonth) is true and (... || day <= Eday) is true, so it is
						// rejected. Tomorrow in the same month makes the second group false, so it
						// passes.
						alertUtil.alertUtil(this,
								"Pay Date: Please select future payment date.");
						dontUPdate = true;
						break;
					} else if (check.isChecked()
							&& (yr > afterYear
									|| (yr == afterYear && (monthOfYear > afterMonth)) || (yr == afterYear
									&& (afterMonth == monthOfYear) && dayOfMonth > afterDay))) {
						// Rejects dates past the window: a later year, a later month in the last
						// year, or a later day in the last month.
						alertUtil
								.alertUtil(
										this,
										"Pay Date: The payment date cannot be more then "
												+ Data.Account.MaxOneTimePaymentDays
												+ " days from today.");
						dontUPdate = true;
						break;
					} else if (check.isChecked()
							&& maxAmounttoPay.getText().toString().trim()
									.equals("")) {
						alertUtil
								.alertUtil(this,
										"Amt to Pay: The payment amount cannot be empty.");
						dontUPdate = true;
						break;
					} else if (check.isChecked()
							&& maxAmounttoPay.getText().toString().trim()
									.equals("0.00")) {
						alertUtil
								.alertUtil(this,
										"Amt to Pay: The payment amount cannot be equal to zero.");
						dontUPdate = true;
						break;
					} else if (check.isChecked()
							&& Double.parseDouble(maxAmounttoPay.getText()
									.toString().replaceAll(",", "").trim()) > 999999999.99d) {
						// Commas are removed before parsing, so "1,000.50" is read as 1000.5.
						alertUtil
								.alertUtil(this,
										"Amt to Pay: The payment amount cannot be greater than 999,999,999.99.");
						dontUPdate = true;
						break;
					}
					// A checked row on submit sends its account, amount without commas, date and
					// checkcode 1; with a blank date, no checkcode is added.
					input.append("<mbrseps><mbrsep>"
							+ (autoPayItemMap.get("mbrsep")) + "</mbrsep>");
					input.append("<otpaymentamt>"
							+ maxAmounttoPay.getText().toString()
									.replace(",", "") + "</otpaymentamt>");
					if (onetimedateval.getText().toString().trim().equals(""))
						input.append("<otpaymentdate></otpaymentdate>");
					else {
						String finalString = "";
						try {
							String start_dt = onetimedateval.getText()
									.toString(); // date in MM/dd/yyyy format
							// The entered date is parsed as MM/dd/yyyy. If parsing fails, date
							// stays null, format throws, and the catch leaves finalString as "".
							DateFormat formatter = new SimpleDateFormat(
									"MM/dd/yyyy");
							Date date = null;
							try {
								date = formatter.parse(start_dt);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// output date is sent as MMddyy
							SimpleDateFormat newFormat = new SimpleDateFormat(
									"MM/dd/yy");
							finalString = newFormat.format(date);
							if (finalString != "")
								finalString = finalString.replaceAll("/", "");
						} catch (Exception ex) {
						}
						input.append("<otpaymentdate>" + finalString
								+ "</otpaymentdate>");
						input.append("<checkcode>1</checkcode>");
					}
					input.append("</mbrseps>");

				} else {
					// On delete, a checked row is sent with an empty amount and date and checkcode
					// 0.
					input.append("<mbrseps><mbrsep>"
							+ (autoPayItemMap.get("mbrsep")) + "</mbrsep>");
					input.append("<otpaymentamt></otpaymentamt>");
					input.append("<otpaymentdate></otpaymentdate>");
					input.append("<checkcode>0</checkcode>");
					input.append("</mbrseps>");
				}
			} else {
				// An unchecked row is sent only if it was checked at load, with checkcode 0 so
				// that its payment is cleared; rows that were never checked are left out.
				if (orignlChecks[i]) {
					input.append("<mbrseps><mbrsep>"
							+ (autoPayItemMap.get("mbrsep")) + "</mbrsep>");
					input.append("<otpaymentamt></otpaymentamt>");
					input.append("<otpaymentdate></otpaymentdate>");
					input.append("<checkcode>0</checkcode>");
					input.append("</mbrseps>");
				}
				checkedBals[i] = false;
			}
			// An account checked at load but not now goes to rmvdActs; one not checked at load but
			// checked now goes to addedActs.
			if (submitClick) {
				if ((orignlChecks[i] != checkedBals[i])
						&& (orignlChecks[i] && !checkedBals[i])) {
					OneTimePayServices.rmvdActs.add(autoPayItemMap.get("mbrsep")
							.toString());
				}
				if ((orignlChecks[i] != checkedBals[i])
						&& (!orignlChecks[i] && checkedBals[i])) {
					OneTimePayServices.addedActs.add(autoPayItemMap.get(
							"mbrsep").toString());
				}
			}
		}
	}

	/**
	 * Builds the date picker for SHOW_DATE_PICK, starting at today. Managed dialogs from
	 * showDialog are created once per id and then reused, so this date is taken when the dialog is
	 * first made.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Calendar cal = Calendar.getInstance();
		this.year = cal.get(Calendar.YEAR);
		this.month = cal.get(Calendar.MONTH);
		this.day = cal.get(Calendar.DATE);
		switch (id) {
		case SHOW_DATE_PICK:
			dialog = new DatePickerDialog(this, this.dateListener, this.year,
					this.month, this.day);
			break;
		}
		return dialog;
	}

	/**
	 * Builds one row per account map. The row holds a checkbox, an account label, a date field
	 * that opens the shared date picker and an amount field that opens a popup editor. payType
	 * "CC" or "EC" decides which autochargecd value starts a row checked.
	 */
	public class OneTimePayListAdapter_xlarge extends BaseAdapter {
		ArrayList<HashMap<String, String>> oneTimePayListItems;
		Context cntxt;
		String payType;
		String[] autopaydate;
		ArrayList oneTimePayDtList;
		ArrayAdapter<?> dateAdapter;
		private static final int SHOW_DATE_PICK = 1;
		LayoutInflater inflater;
		int day, month, year;
		DecimalFormat formatter;
		AlertBoxes alertUtil;
		HashMap<String, String> autoPayValsChng = null;

		boolean endDate = false;

		public OneTimePayListAdapter_xlarge(
				ArrayList<HashMap<String, String>> autoPayListItems,
				Context cntxt, String payType, ArrayAdapter<String> dateAdptr,
				LayoutInflater inflator) {
			this.oneTimePayListItems = autoPayListItems;
			this.cntxt = cntxt;
			this.payType = payType;
			this.autopaydate = new String[] { "", "01", "02", "03", "04",
					"05", "06", "07", "08", "09", "10", "11", "12", "13",
					"14", "15", "16", "17", "18", "19", "20", "21", "22",
					"23", "24", "25", "26", "27", "28" };
			this.oneTimePayDtList = new ArrayList();
			this.dateAdapter = dateAdptr;
			this.inflater = inflator;
			formatter = UtilMethods.getFormatter();
			alertUtil = new AlertBoxes();
		}

		@Override
		public int getCount() {
			// Row count comes straight from the parsed list, so a null list throws here.
			return this.oneTimePayListItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Rows read their map by position directly, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View oneTimePayItem = null;
			try {
				oneTimePayItem = this.inflater.inflate(
						R.layout.onetimepayment_list_item, parent, false);
				CheckBox check = (CheckBox) oneTimePayItem
						.findViewById(R.id.bcheck);
				TextView accountNo = (TextView) oneTimePayItem
						.findViewById(R.id.accountno);

				final EditText onetimedateval = (EditText) oneTimePayItem
						.findViewById(R.id.onetimedateval);
				// The date field cannot take focus by touch, so a tap opens the picker instead of
				// the keyboard. Returning false leaves the touch unconsumed.
				onetimedateval.setFocusableInTouchMode(false);
				onetimedateval.setOnTouchListener(new View.OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						finalPayDate = onetimedateval;
						endDate = true;
						// The inner SHOW_DATE_PICK has the same value, 1, as the outer constant
						// that onCreateDialog switches on.
						OneTimePayCreditCardUI.this.showDialog(SHOW_DATE_PICK);
						return false;
					}
				});

				UtilMethods utlMthd = new UtilMethods();
				HashMap<String, String> autoPayMap = this.oneTimePayListItems
						.get(position);
				accountNo.setText(autoPayMap.get("mbrsep"));
				Collections.addAll(this.oneTimePayDtList, this.autopaydate);
				try {
					// Dashes in the stored date become slashes, e.g. "a-b-c" becomes "a/b/c". A
					// missing key throws, and the field is left as inflated.
					onetimedateval.setText(autoPayMap.get("otpaymentdate")
							.replaceAll("-", "/"));

				} catch (Exception exc) {
				}

				final EditText maxAmounttoPay = (EditText) oneTimePayItem
						.findViewById(R.id.maxamounttopay);
				// The amount cannot be typed into directly; a click opens amtPopup instead.
				maxAmounttoPay.setFocusableInTouchMode(false);
				maxAmounttoPay.setInputType(InputType.TYPE_NULL);
				try {
					// A missing or non-numeric stored amount is shown as "0.00".
					maxAmounttoPay.setText(formatter.format(Double
							.parseDouble(autoPayMap.get("otpaymentamt"))));
				} catch (Exception ey) {
					maxAmounttoPay.setText("0.00");
				}

				// Each row gets its own popup, which holds a reference to that row's amount field.
				final Dialog amtPopup = new Dialog(cntxt);
				amtPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
				amtPopup.setContentView(R.layout.thresholdpopup);
				amtPopup.setCancelable(true);
				Button done = (Button) amtPopup.findViewById(R.id.Btn1);
				Button cancel = (Button) amtPopup.findViewById(R.id.Btn2);

				if (Data.Account.xlargeScreen) {
					Button heading = (Button) amtPopup
							.findViewById(R.id.tresholdHeading);
					heading.setText("Amt to Pay");
				}

				final EditText amtVal = (EditText) amtPopup
						.findViewById(R.id.thresholdedit);
				amtVal.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
						2) });
				final AlertBoxes alertUtil = new AlertBoxes();

				cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						amtPopup.dismiss();
					}
				});

				done.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Commas are removed first. A lone "." sets "0.00" and returns without
							// closing the popup. A number with no decimal point is read as cents,
							// e.g. "1234" becomes 12.34; one with a point is used as is. Empty
							// input leaves the amount unchanged and closes the popup.
							String entrdVal = amtVal.getText().toString()
									.replace(",", "");
							if (entrdVal.length() > 0) {
								if (entrdVal.equals(".") && entrdVal.length() == 1) {
									maxAmounttoPay.setText("0.00");
									return;
								}
								if (!entrdVal.contains(".")) {
									double ncal = Double.parseDouble(entrdVal)
											/ 100.0;
									maxAmounttoPay.setText(formatter
											.format(ncal));
								} else {
									maxAmounttoPay.setText(formatter
											.format(Double
													.parseDouble(entrdVal)));
								}
							}
						} catch (Exception ex) {
						}
						amtPopup.dismiss();
					}

				});

				maxAmounttoPay.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The popup starts with the amount as shown, including commas, which the
						// Done handler strips.
						amtVal.setText(maxAmounttoPay.getText().toString());
						amtPopup.show();

					}
				});

				if (payType.equals("CC")) {

				}
				// A code of 3 or higher disables the row and clears it. For "CC", code 1 starts
				// checked and codes 0 and 2 are cleared and unchecked. For "EC", code 2 starts
				// checked and codes 0 and 1 are cleared. A null code matches no branch, so the
				// checkbox keeps its default.
				if (autoPayMap.get("autochargecd") != null
						&& (Integer.parseInt(autoPayMap.get("autochargecd")) >= 3)) {
					// accounts with autocharge code 3 or higher cannot be
					// selected for one-time payment
					check.setChecked(false);
					check.setEnabled(false);
					onetimedateval.setText("");
					maxAmounttoPay.setText("0.00");
					onetimedateval.setEnabled(false);
					maxAmounttoPay.setEnabled(false);
				} else if (payType.equals("CC")
						&& autoPayMap.get("autochargecd") != null
						&& (Integer.parseInt(autoPayMap.get("autochargecd")) == 1)) {
					check.setChecked(true);
				} else if (payType.equals("CC")
						&& autoPayMap.get("autochargecd") != null
						&& (Integer.parseInt(autoPayMap.get("autochargecd")) == 2 || Integer
								.parseInt(autoPayMap.get("autochargecd")) == 0)) {
					onetimedateval.setText("");
					maxAmounttoPay.setText("0.00");
					check.setChecked(false);
				} else if (payType.equals("EC")
						&& autoPayMap.get("autochargecd") != null
						&& (Integer.parseInt(autoPayMap.get("autochargecd")) == 1 || Integer
								.parseInt(autoPayMap.get("autochargecd")) == 0)) {
					onetimedateval.setText("");
					maxAmounttoPay.setText("0.00");
					check.setChecked(false);
				} else if (payType.equals("EC")
						&& autoPayMap.get("autochargecd") != null
						&& (Integer.parseInt(autoPayMap.get("autochargecd")) == 2)) {
					check.setChecked(true);
				}

				// alternate color for the list of autopay
				if (Data.Account.xlargeScreen) {
					// Rows at positions 1, 3, 5 (the second, fourth, sixth) get the tint.
					if ((position + 1) % 2 == 0) {
						oneTimePayItem.setBackgroundColor(Color
								.parseColor("#1A5884"));
						oneTimePayItem.getBackground().setAlpha(30);
					}
				} else {
					if ((position + 1) % 2 == 0) {
						oneTimePayItem.setBackgroundColor(Color
								.parseColor("#DBE5F1"));
					}
				}
			} catch (Exception ex) {
			}
			return oneTimePayItem;
		}

		public class DDes implements InputFilter {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {

				Double d = null;
				if (source != null && source.equals("")) {
					if (!((String) source).contains(".")) {
						d = Double.parseDouble(source.toString()) / 100.0;
					}
				}
				return String.valueOf(d);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// back navigation is disabled on this screen
	}

	/**
	 * Here monthOfYear and Calendar.MONTH are both 0-based, so they are compared without the +1
	 * used in getAutoPayListData. A date after today and no more than MaxOneTimePaymentDays ahead
	 * is written to finalPayDate as MM/dd/yyyy. Otherwise an alert is shown and the field keeps
	 * its text.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			Calendar cal = new GregorianCalendar();
			int Eyear = cal.get(Calendar.YEAR);
			int Emonth = cal.get(Calendar.MONTH);
			int Eday = cal.get(Calendar.DATE);
			Calendar now = Calendar.getInstance();
			now.add(Calendar.DAY_OF_MONTH,
					Data.Account.MaxOneTimePaymentDays);
			int afterYear = now.get(Calendar.YEAR);
			int afterMonth = now.get(Calendar.MONTH);
			int afterDay = now.get(Calendar.DAY_OF_MONTH);

			// Rejects today and earlier; the next branch then accepts dates up to and including
			// the last day of the window.
			if ((yr <= Eyear
					&& (yr != Eyear || monthOfYear <= Emonth) && ((yr != Eyear
					|| Emonth != monthOfYear || dayOfMonth <= Eday)))) {
				alertUtil.alertUtil(OneTimePayCreditCardUI.this,
						"Pay Date: Please select future payment date.");
				finalPayDate.requestFocus();
			} else if (yr <= afterYear
					&& (yr != afterYear || monthOfYear <= afterMonth)
					&& ((yr != afterYear || afterMonth != monthOfYear || dayOfMonth <= afterDay))) {
				String month;
				String day;
				// Zero-pads the month and day, e.g. month index 2 and day 5 give "03" and "05".
				if ((monthOfYear + 1) <= 9) {
					month = "0" + String.valueOf(monthOfYear + 1);
				} else {
					month = String.valueOf(monthOfYear + 1);
				}
				if ((dayOfMonth) <= 9) {
					day = "0" + String.valueOf(dayOfMonth);
				} else {
					day = String.valueOf(dayOfMonth);
				}
				// Written as MM/dd/yyyy, the format getAutoPayListData splits on "/".
				finalPayDate.setText(month + "/" + day
						+ "/" + String.valueOf(yr));
			} else {
				// Reached when the date is past the window.
				alertUtil
						.alertUtil(
								OneTimePayCreditCardUI.this,
								"Pay Date: The payment date cannot be more then "
										+ Data.Account.MaxOneTimePaymentDays
										+ " days from today.");
				finalPayDate.requestFocus();
			}
		}
	};

	/**
	 * True when any stored profile value is non-blank and differs from the form, so a masked
	 * number cannot be reused with changed details. Stored blanks never count. The zip is compared
	 * without its dash, e.g. "12345-6789" against zip1 + zip2 = "123456789". The type is compared
	 * as "0" followed by getCardType().
	 */
	boolean isNeedtoReEntrCCNo() {
		return (!oneTimePayMap.get("CreditCardName").trim().equals("") && !oneTimePayMap
				.get("CreditCardName").trim()
				.equals(nameOnCCrd.getText().toString()))
				|| (!oneTimePayMap.get("CreditCardNumber").trim().equals("") && !oneTimePayMap
						.get("CreditCardNumber").trim()
						.equals(CCNo.getText().toString()))
				|| (!oneTimePayMap.get("CreditCardExpYear").trim().equals("") && !oneTimePayMap
						.get("CreditCardExpYear").trim()
						.equals(getExpDate("year")))
				|| (!oneTimePayMap.get("CreditCardExpMonth").trim().equals("") && !oneTimePayMap
						.get("CreditCardExpMonth").trim()
						.equals(getExpDate("month")))
				|| (!oneTimePayMap.get("CreditCardZip").trim().equals("") && !oneTimePayMap
						.get("CreditCardZip").replace("-", "").trim()
						.replace("-", "").equals(zip1.getText().toString()+zip2.getText().toString()))
				|| (!oneTimePayMap.get("CreditCardType").trim().equals("") && !oneTimePayMap
						.get("CreditCardType").trim()
						.equals("0" + getCardType()));

	}

	/**
	 * For "year", a four-character entry is cut to its last two characters, e.g. "20XY" gives
	 * "XY"; any other type returns the month text unchanged.
	 */
	String getExpDate(String type) {
		return type.equals("year") ? (expYear.getSelectedItem().toString()
				.length() == 4) ? expYear.getSelectedItem().toString()
				.substring(2, 4) : expYear.getSelectedItem().toString()
				: expMonth.getSelectedItem().toString();
	}

	int getCardType() {
		// Position 0 is the "Select" entry and maps to 0. Otherwise this is the index of the
		// chosen label in Data.Account.cardTypes, or the position in the built-in list when
		// there is no such list.
		return (cardType.getSelectedItemPosition() > 0) ? (Data.Account.cardTypes != null ? Data.Account.cardTypes.indexOf(cardType.getSelectedItem())
				: cardType.getSelectedItemPosition()) : 0;
	}

	/**
	 * When returning to a screen that has finished loading, resets the method to the fetch
	 * request, because a submit leaves it set to the update request, and reloads the data.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (onCreateCalled) {
			intntValues.put("transType", "Creditcard");
			intntValues.put("method", "GetOneTimePaymentDetails");
			oneTimePayListParsedVals = new ArrayList<HashMap<String, String>>();
			new setDataForUI(OneTimePayCreditCardUI.this, intntValues)
					.execute(0);
		}
	}

	/**
	 * Matches the stored type code with contains, tested in the order 1, 2, 3, 4, so "01" selects
	 * the "Visa" label. The label match ignores case. With no match, the spinner keeps its current
	 * selection.
	 */
	void setCardType() {
		try {
			if (oneTimePayMap.get("CreditCardType").contains("1")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Visa".equalsIgnoreCase(cardsAdptr.getItem(i)
							.toString()))
						cardType.setSelection(i);
				}
			} else if (oneTimePayMap.get("CreditCardType").contains("2")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Master".equalsIgnoreCase(cardsAdptr.getItem(i)
							.toString()))
						cardType.setSelection(i);
				}
			} else if (oneTimePayMap.get("CreditCardType").contains("3")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("Discover".equalsIgnoreCase(cardsAdptr.getItem(i)
							.toString()))
						cardType.setSelection(i);
				}
			} else if (oneTimePayMap.get("CreditCardType").contains("4")) {
				for (int i = 0; i < cardsAdptr.getCount(); i++) {
					if ("American Express".equalsIgnoreCase(cardsAdptr.getItem(
							i).toString()))
						cardType.setSelection(i);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds the <data> request. The <mbrno> is mbrsep up to its first dash, e.g. "A-B" gives "A".
	 * Card fields are added only on submit, then the account rows. It stores inputData and method
	 * in intntValues and returns false only when a submit has no checked account.
	 */
	boolean genrtInputForUpdtAndDel(boolean submitClick, boolean deletClick) {
		boolean result = false;
		String[] accno = mbrsep.split("-");
		input = new StringBuffer();
		input.append("<data><mbrno>" + accno[0] + "</mbrno>");
		if (submitClick) {
			input.append("<ccardtype>" + "0" + getCardType() + "</ccardtype>");
			input.append("<ccardnum>" + CCNo.getText().toString()
					+ "</ccardnum>");
			// The holder name is wrapped in CDATA so that markup characters in the name do not
			// break the XML.
			input.append("<ccholdername><![CDATA[" + nameOnCCrd.getText().toString() + "]]></ccholdername>");
			input.append("<ccardexpdte>"
					+ (expYear.getSelectedItem().toString().replace("20", ""))
					+ (expMonth.getSelectedItem().toString()) + "</ccardexpdte>");
			// without a zip extension the zip is padded with 0000
			if (zip2.getText().toString() != null
					&& !zip2.getText().toString().trim().equals(""))
				input.append("<zip>" + zip1.getText().toString()
						+ zip2.getText().toString() + "</zip>");
			else
				input.append("<zip>" + zip1.getText().toString() + "0000"
						+ "</zip>");
			input.append("<cvv2code>" + securityCode.getText().toString()
					+ "</cvv2code>");
			input.append("<emailaddr>" + emailVal.getText().toString()
					+ "</emailaddr>");
		}
		// Must run before "</data>" is appended, because it adds the per-account blocks into
		// input.
		getAutoPayListData(submitClick);
		input.append("</data>");
		// Delete also passes the loaded haveAutoPayCC and haveAutoPayEC flags to the service.
		if (submitClick) {
			intntValues.put("method", "UpdateOneTimePaymentDetails");
		} else if (deletClick) {
			intntValues.put("method", "DeleteOneTimePayment");
			intntValues.put("isAutoPayCC",
					oneTimePayMap.get("haveAutoPayCC"));
			intntValues.put("isAutoPayEC",
					oneTimePayMap.get("haveAutoPayEC"));
		}
		intntValues.put("transType", "Creditcard");
		intntValues.put("inputData", input.toString());
		// A single row uses its own flag; with more rows, the loop ends true once any flag is
		// true, e.g. [false, false, true] becomes true at j = 1. An empty array leaves it false.
		boolean atleastOneChecked = false;
		// atleastOneChecked stays false when no account in the list is
		// selected
		if (checkedBals.length == 1)
			atleastOneChecked = checkedBals[0];
		else {
			for (int j = 0; j < (checkedBals.length) - 1; j++) {

				if (j == 0) {
					if (!checkedBals[j] && !checkedBals[j + 1])
						atleastOneChecked = false;
					else
						atleastOneChecked = true;
				} else
					atleastOneChecked = atleastOneChecked ? atleastOneChecked
							: checkedBals[j + 1];
			}
		}
		// The check applies only to submit; a delete needs no checked account.
		if (!atleastOneChecked && submitClick) {
			alertUtil
					.alertUtil(this,
							"You must select at least one account for One-time Payment.");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Loads the saved locations and profile name. When locations are present they are copied into
	 * Data.Account.locationDetails and callGetLocation keeps its value; when absent,
	 * callGetLocation is set to true. The locations are also stored in the CountTimer static.
	 */
	void createPrefObj()
	{
		try {
			app_Preferences = PreferenceManager
					.getDefaultSharedPreferences(OneTimePayCreditCardUI.this);
			setLocations = app_Preferences.getString("prefLocations", null);
			setProfile = app_Preferences.getString("ProfileName", null);
			if(setLocations!=null)
			{
				Data.Account.locationDetails = setLocations;
				if (Data.Account.callGetLocation)
				Data.Account.callGetLocation = true;
				else
				Data.Account.callGetLocation = false;
			}
			else{
				Data.Account.callGetLocation = true;
			}
			intntValues = (HashMap<String, Object>) intntValues;
			app_Preferences = app_Preferences;
			CountTimer.setLocations = setLocations;
		} catch (Exception ex) {
		}
	}

	/**
	 * For a single account with autochargecd 3, shows one alert naming the account and hides both
	 * buttons.
	 */
	void checkAndShowEdit() {
		try {
			if (oneTimePayListParsedVals.size() == 1) {
				HashMap<String, String> rowData = oneTimePayListParsedVals
						.get(0);
				if ((Integer.parseInt(rowData.get("autochargecd")) == 3)
						&& !singleEditShown) {
					alertUtil
							.alertUtil(this, "Account "
									+ rowData.get("account")
									+ " is paid by draft. AutoPay is not allowed.");
					submit.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					singleEditShown = true;
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Adds a blocking progress dialog to the OneTimePayServices call and, when the response
	 * arrives, decrypts it and fills the screen.
	 */
	public class setDataForUI extends OneTimePayServices {

		ProgressDialog dialog;

		public setDataForUI(
				Context cntxt,
				HashMap<String, Object> inputData) {
			super(cntxt, inputData);
		}

		@Override
		protected void onPreExecute() {
			this.dialog = new ProgressDialog(OneTimePayCreditCardUI.this);
			this.dialog.setTitle("One-time Payment");
			this.dialog.setMessage("Please wait...");
			this.dialog.setCancelable(false);
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();
		}

		/**
		 * The Integer argument is not used; the parent's no-argument doInBackground performs the
		 * request.
		 */
		@Override
		protected String doInBackground(Integer... arg0) {
			return super.doInBackground();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				try {
					this.dialog.dismiss();
				} catch (Exception expp) {
				}
				// The parent's handling runs before decryption. If decryption fails,
				// oneTimePayData keeps its earlier value; a null there makes the contains call
				// throw, and nothing is filled.
				super.onPostExecute(result);
				try{
					oneTimePayData = CryptingUtil.decrypt(result);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				if (oneTimePayData.contains("<edit>")) {
					allButtons = (RelativeLayout) findViewById(R.id.allbuttons);
					allButtons.setVisibility(View.GONE);
				}
				// These steps read fields set by the ones before them, so their order must stay as
				// it is.
				setTheDatainArrayListsForEasyAccsng();
				initializeUICompnants();
				setDataForUiComps();
				setValsForSpinners();
				// Set only after a full load, so later onResume calls refetch.
				onCreateCalled = true;
			} catch (Exception ex) {
			}
		}
	}
}
