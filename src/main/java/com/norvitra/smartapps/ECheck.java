/*
 * Shows an electronic-check payment form for one or more accounts, loads the saved payer profile
 * and the convenience fee from a SOAP service, and submits the payment. onCreateView starts
 * taskProfiles with mainthread set, and its onPostExecute fills the form through getECheckProfile
 * and then calls getAmount. getAmount builds parallel per-account arrays and, through getConvFee,
 * either fetches the fee in a second taskProfiles run or shows zero fees. The popup edits
 * per-account amounts, which gnrtAcctsToPay turns into request XML. Submit runs ordered field
 * checks and confirmation dialogs, then taskDoSomething encrypts and posts the payment and opens
 * PaymentConfirmation on approval.
 */
package com.norvitra.smartapps;

import static com.norvitra.smartapps.Data.Account.ECheckProfile;
import static com.norvitra.smartapps.Data.Account.accountname;
import static com.norvitra.smartapps.Data.Account.arrayBoolean;
import static com.norvitra.smartapps.Data.Account.cilckSingle;
import static com.norvitra.smartapps.Data.Account.countretry;
import static com.norvitra.smartapps.Data.Account.osVersion;
import static com.norvitra.smartapps.Data.Account.position;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvitra.smartapps.Data.Account;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.DecimalDigitsInputFilter;
import com.norvitra.smartapps.util.PaymentValidator;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ECheck extends Fragment {
	/**
	 * Set by PaymentTab while the payment tabs show and cleared by the other screens; the profile
	 * is fetched only while it is set.
	 */
	public static boolean isinEcheck = true;
	/**
	 * Root view inflated in onCreateView and returned from there; the overriding getView serves
	 * it, so lookups made before the fragment owns its view still find the widgets.
	 */
	private View layout_view;
	SharedPreferences app_Preferences;
	SoapObject Request;
	// Dialog box Creation
	protected static Builder alertbox = null, alertbox1 = null;
	/**
	 * account is the account number shown for a single payment. accL and accno come from the
	 * arguments and are passed on to later screens. payValues holds three strings from the fee
	 * response in the order total amount, convenience fee, amount to charge, and chargealert2 and
	 * getSelectedConvFee read it by index, so it must be set before they run.
	 */
	String account = null, accL = null, payaccount = null, paystatus = null,
			amountsFromConv = null, payValues[] = null, mbrsep = null, conf1;
	/**
	 * These flags choose the request taskProfiles makes: with mainthread set it fetches the saved
	 * profile, otherwise with selectedacc set it fetches the fee. onPostExecute branches on the
	 * same flags, so changing them while a task runs changes how its result is handled.
	 */
	boolean mainthread = false, selectedacc = false;
	String accno, payeditammount = null, amount = null, payamt;
	/**
	 * One row per <data> element of the profile XML, with columns in the order of the tag list in
	 * getECheckProfile (0 first name, 12 bank account, 16 SSN and so on); only row 0 fills the
	 * form.
	 */
	String[][] ECheckProfileData = null;
	TextView accountText, mamt;
	/**
	 * Set by either background task, or by the crash reporter, when a service call fails. The
	 * onPostExecute methods read it to pick an error alert, and the alert helpers that show it
	 * clear it again.
	 */
	boolean errHandling = false;
	boolean showConErr = false;
	String errMessage, countryCode;
	TextView accountType;
	/**
	 * Profile values as loaded by getECheckProfile, kept apart from the widgets so the submit
	 * handler can tell whether anything was edited while the bank account number is still masked;
	 * caccno holds the full stored account number that replaces a masked entry.
	 */
	String caccno, bfname, blname, btel, bdlic, bdlicst, baddr, bcity, bstate,
			bzip, bctry, brno, bacctype, baccno, bdob;
	String suffix, dlicstate, state, checkSSN, shareamt, xmlslectedECPay;
	StringBuffer checkedacc;
	/* Personal Information */
	public StringBuffer SSN;
	String SSN1 = null;
	/**
	 * Trimmed snapshots of the form fields, taken when submit is pressed; taskDoSomething reads
	 * these, not the widgets, when it builds the payment XML.
	 */
	public String Ssn1, Ssn2, Ssn3, dLic, fName, mName, lName,
			Dob, Email, Tel1, Tel2, Tel3, cName, bankRno, bankAccno, Address,
			City, Zip1, Zip2;
	public StringBuffer zipAll;
	/* Multiples section variables */
	int noOfaccounts = 0, pos;
	/**
	 * True when one account is being paid. getAmount sets it, and many later methods switch on it
	 * between the amountdup path and the per-account arrays.
	 */
	boolean single = false;
	public StringBuffer telephone;
	String selectedxmlString = null;
	public String setLocations;
	/**
	 * False when settings column 10 contains "0". The birth date, driver's license and SSN inputs
	 * are then hidden, blanked on submit and skipped by validation.
	 */
	boolean showDDDS = true;
	/**
	 * Set when a profile is loaded and when a masked account number on submit is replaced by the
	 * stored one.
	 */
	boolean reenterAccountNo = false;
	/**
	 * Number of filled slots at the front of the Acc* arrays. Those arrays are sized to all
	 * accounts, so slots at arrayLength and beyond stay null, and the loops that parse amounts
	 * stop here.
	 */
	int arrayLength = 0;
	String rbutton = null;
	AlertDialog alertDialog;

	/* Account Info */
	String[] accStatus = null, AccnoList = null, AccbalList = null,
			AccdateList = null, AccbalAccList = null, AccstatusList = null;
	/**
	 * Sum of the starting pay amounts across the selected accounts, added up in getAmount.
	 */
	double AccTotal = 0;
	String telephone1;
	/**
	 * Fee tiers from the profile XML, one row per ConvFeeTier element, holding minimum, maximum
	 * and fee in that order.
	 */
	String[][] Fee = null;

	/* Max limit check - E-check */
	String MaxECheckPayment = null;

	/* Personal Information */
	public EditText fname, lname, mname, dob, tel1, tel2, tel3, cname,
			address, city, zip1, zip2, email, bankrno, bankaccno;
	public EditText dlic;
	EditText confee, payamount;
	public EditText ssn1, ssn2, ssn3;
	EditText amountText;
	RadioButton checking, savings, create, donotcreate;

	int buttonlength, accountToDis = 0;
	Spinner s, s1, s2, s3;
	Button process, multiple;
	ListView myListView;
	Dialog myDialog;
	/*
	 * Code for Date Picker
	 */

	private Button datebutton;
	private EditText date;

	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Spinner choices for both the driver's license state and the address state. The first entry
	 * is a single space, which the submit checks treat as no choice.
	 */
	String[] stateCodes = { " ", "AA", "AB", "AE", "AK", "AL", "AP", "AR", "AS",
			"AZ", "BC", "CA", "CO", "CT", "DC", "DE", "FL", "GA", "GU", "HI",
			"IA", "ID", "IL", "IN", "KS", "KY", "LA", "MA", "MB", "MD", "ME",
			"MI", "MN", "MO", "MS", "MT", "NB", "NC", "ND", "NE", "NF", "NH",
			"NJ", "NM", "NS", "NT", "NV", "NY", "OH", "OK", "ON", "OR", "PA",
			"PE", "PQ", "PR", "RI", "SC", "SD", "SK", "TN", "TX", "UT", "VA",
			"VI", "VT", "WA", "WI", "WV", "WY", };

	/**
	 * Country names shown in the spinner. countryCodes1 holds the code sent to the service at the
	 * same index, so "Canada" at index 2 is sent as "CN".
	 */
	String[] countryCodes = { " ", "USA", "Canada", "Mexico" };

	String[] countryCodes1 = { " ", "US", "CN", "MX" };

	/**
	 * Name suffix choices; a loaded profile suffix selects the entry with the same text.
	 */
	String[] array_spinner = new String[] { " ", "Jr", "Sr", "I", "II", "III",
			"IV", "V", "VI", "VII", "VIII", "IX" };

	DecimalFormat formatter;

	/**
	 * Reused by the age check on submit and by updateDisplay. Both set the month as a 1-based
	 * number, so the two calendars stay comparable to each other.
	 */
	Calendar calendar1 = Calendar.getInstance();
	Calendar calendar2 = Calendar.getInstance();

	/**
	 * First SSN group from the stored profile. When the field still shows "***" on submit, this
	 * value is used instead; css2 and css3 hold the second and third groups the same way.
	 */
	String css1;

	String css2;

	String css3;

	Timer mTimerSeconds;

	boolean rbutton1;

	/**
	 * Checks popup amounts against balances and statuses; a non-null result is treated as the
	 * message to show.
	 */
	public PaymentValidator payValidator;
	/**
	 * Maps an account number to the amount EditText of its popup row. MyCustomAdapter.getView
	 * fills it, and Done and the row touch handler read every row's text through it.
	 */
	HashMap<String, EditText> listOfPayments;
	HashMap<String, Object> intntValues;
	/**
	 * Maps an account number to the amount text last committed for it. It is filled with starting
	 * amounts at the end of onCreateView and overwritten whenever rows are committed.
	 */
	HashMap<String, String> listOfPaymentsOrginl;
	boolean version = false;
	public boolean invalidDate = false;
	/**
	 * The masked account number as displayed, e.g. "**********6789"; on submit, a masked entry
	 * that differs from it counts as an edit.
	 */
	String tempBnkActNo = null;
	/**
	 * Set when the masked-account check asks for the full account number.
	 */
	boolean chgFlag = false;
	String bankAccnoTmp = null;
	boolean convErr = false;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the screen opens, so the form is not covered before a
		// field is picked.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			// osVersion is compared as a number, and the action bar is hidden on newer systems; a
			// missing action bar only ends up in the empty catch.
			if (osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Phones never set archosRes, so this is the layout ECheck_xlarge picks for them.
		layout_view = inflater.inflate(R.layout.echeck, container, false);
		// Marks this screen as the current one in the shared Account state before any task starts.
		Account.currentActivity = 5;
		payValidator = new PaymentValidator();
		try {
			// Arguments are optional. Without them, account and amount stay null, and getAmount
			// then takes the single-account path on row pos, which defaults to 0.
			Bundle extras = getArguments();
			if (extras != null) {
				account = extras.getString("Account");
				amount = extras.getString("Amount");
				pos = extras.getInt("position");
				mbrsep = extras.getString("mbrsep");
				accL = extras.getString("AccountList");
				accno = extras.getString("AccountNo");
			}
			listOfPayments = new HashMap<String, EditText>();
			listOfPaymentsOrginl = new HashMap<String, String>();
			intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			setLocations = app_Preferences.getString("prefLocations", null);
			// Getting the instance of the Decimal Formatter
			formatter = UtilMethods.getFormatter();
			// Reporting uncaught errors to the server, then to the default handler once the
			// user presses OK
			final UncaughtExceptionHandler defaultHandler = Thread
					.getDefaultUncaughtExceptionHandler();
			// Installs the reporter on the thread running onCreateView, which is the UI thread. A
			// crash is sent to SendStacktrace from a new thread, an alert is then shown there, and
			// pressing OK passes the crash on to the previous default handler.
			Thread.currentThread().setUncaughtExceptionHandler(
					new UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(final Thread thread,
								final Throwable ex) {
							new Thread() {
								@Override
								public void run() {
									// The reporting thread needs its own Looper for the dialog it
									// builds, and loop() keeps that thread processing the dialog's
									// events.
									Looper.prepare();
									try {
										ServiceConnection client = new ServiceConnection(
												Account.Host,
												"SendStacktrace",
												"http://tempuri.org/SendStacktrace");
										// The report holds the account separator, the exception
										// message, the full stack trace, the exception class and
										// its string form, one per line.
										String strStacktrace = "Account: "
												+ mbrsep + "\nAccount Info:\n"
												+ ex.getMessage() + "\n"
												+ Log.getStackTraceString(ex) + "\n"
												+ ex.getClass() + "\n"
												+ ex;
										client.AddParam("strStacktrace",
												strStacktrace);
										client.Execute();
										client.getResponse();
									} catch (Exception e) {
										// A failed report still falls through to the alert, so the
										// user sees the same message either way.
										errHandling = true;
										errMessage = e.getMessage();
									}
									Builder alertbox = new AlertDialog.Builder(
											getActivity());
									alertbox.setCancelable(false);
									alertbox.setMessage("Communication Failure with Server! Please Try Later.");
									alertbox.setNeutralButton(
											"OK",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													if (defaultHandler != null) {
														defaultHandler.uncaughtException(thread, ex);
													}
												}
											});
									alertbox.show();
									Looper.loop();
								}
							}.start();
						}
					});
			// Puts the first taskProfiles run in profile mode; getConvFee and onPostExecute clear
			// the flag later, so that later runs fetch fees.
			mainthread = true;
			// When settings row 0, column 8 holds "0", the backbutton4 layout is hidden. When the
			// same column holds "1", taskDoSomething may request a profile update.
			if (Account.AppSettings[0][8].contains("0")) {
				RelativeLayout update_lay = (RelativeLayout) getView().findViewById(R.id.backbutton4);
				update_lay.setVisibility(View.GONE);
			}
			multiple = (Button) getView().findViewById(R.id.accountbutton);
			// Hidden until getAmount has built the account arrays that the popup reads.
			multiple.setVisibility(View.INVISIBLE);
			confee = (EditText) getView().findViewById(R.id.conveniencefee1);
			payamount = (EditText) getView().findViewById(R.id.paymentamount1);
			process = (Button) getView().findViewById(R.id.submit);

			fname = (EditText) getView().findViewById(R.id.firstname1);
			lname = (EditText) getView().findViewById(R.id.lastname1);
			mname = (EditText) getView().findViewById(R.id.middlename1);
			dob = (EditText) getView().findViewById(R.id.dob1);
			tel1 = (EditText) getView().findViewById(R.id.telephone1);
			tel2 = (EditText) getView().findViewById(R.id.telephone2);
			tel3 = (EditText) getView().findViewById(R.id.telephone3);
			cname = (EditText) getView().findViewById(R.id.comapanyname1);
			dlic = (EditText) getView().findViewById(R.id.driverlic1);
			ssn1 = (EditText) getView().findViewById(R.id.ssn1);
			ssn2 = (EditText) getView().findViewById(R.id.ssn2);
			ssn3 = (EditText) getView().findViewById(R.id.ssn3);
			address = (EditText) getView().findViewById(R.id.address1);
			city = (EditText) getView().findViewById(R.id.city1);
			zip1 = (EditText) getView().findViewById(R.id.zip1);
			zip2 = (EditText) getView().findViewById(R.id.zip2);
			email = (EditText) getView().findViewById(R.id.email1);
			bankrno = (EditText) getView().findViewById(R.id.bankrno1);
			bankaccno = (EditText) getView().findViewById(R.id.bankaccno1);

			checking = (RadioButton) getView().findViewById(R.id.checking);
			savings = (RadioButton) getView().findViewById(R.id.savings);
			create = (RadioButton) getView().findViewById(R.id.create);
			donotcreate = (RadioButton) getView().findViewById(R.id.donotcreate);
			accountType = (TextView) getView().findViewById(R.id.persondetails);

			try {
				// Each watcher is given its own field and the next phone field; a failure here
				// only loses that behaviour.
				tel1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(tel1,
						tel2));
				tel2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(tel2,
						tel3));
			} catch (Exception e) {
			}

			// The profile fetch runs only while the payment tabs are showing. getAmount and the
			// first fee lookup are reached only from that fetch's onPostExecute.
			if (isinEcheck) {
				new taskProfiles().execute(0l);
			}

			new InputFilter() {
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {
					for (int i = start; i < end; i++) {
						if (!Character.isLetterOrDigit(source.charAt(i))) {
							return "";
						}
					}
					return null;
				}
			};

			/*
			 * Label to display the amount
			 */
			accountText = (TextView) getView().findViewById(R.id.account1);

			amountText = (EditText) getView().findViewById(R.id.edittext1);

			// When settings column 10 holds "0", the birth date, license and SSN inputs and their
			// labels are removed from the layout. The submit handler blanks their values to match.
			if (Account.AppSettings[0][10].contains("0")) {
				showDDDS = false;
				dob = (EditText) getView().findViewById(R.id.dob1);
				dlic = (EditText) getView().findViewById(R.id.driverlic1);
				ssn1 = (EditText) getView().findViewById(R.id.ssn1);
				ssn2 = (EditText) getView().findViewById(R.id.ssn2);
				ssn3 = (EditText) getView().findViewById(R.id.ssn3);
				s1 = (Spinner) getView().findViewById(R.id.driverlicstate1);
				datebutton = (Button) getView().findViewById(R.id.datepicker);
				TextView t1 = (TextView) getView().findViewById(R.id.dob);
				TextView t2 = (TextView) getView().findViewById(R.id.driverlic);
				TextView t3 = (TextView) getView().findViewById(R.id.driverlicstate);
				TextView t4 = (TextView) getView().findViewById(R.id.ssn);
				TextView t5 = (TextView) getView().findViewById(R.id.ssndash);
				TextView t6 = (TextView) getView().findViewById(R.id.ssndash1);

				t1.setVisibility(View.GONE);
				t2.setVisibility(View.GONE);
				t3.setVisibility(View.GONE);
				t4.setVisibility(View.GONE);
				t5.setVisibility(View.GONE);
				t6.setVisibility(View.GONE);

				datebutton.setVisibility(View.GONE);
				dob.setVisibility(View.GONE);
				dlic.setVisibility(View.GONE);
				ssn1.setVisibility(View.GONE);
				ssn2.setVisibility(View.GONE);
				ssn3.setVisibility(View.GONE);
				s1.setVisibility(View.GONE);
			}

			/*
			 * Initialize date with current date
			 */
			final Calendar c = Calendar.getInstance();
			// mYear, mMonth (0-based) and mDay are also where mDateSetListener stores each pick,
			// so the picker reopens at the last choice.
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			// date and dob point at the same field, so a picked date lands in the birth date input
			// that the submit handler reads.
			date = (EditText) getView().findViewById(R.id.dob1);
			datebutton = (Button) getView().findViewById(R.id.datepicker);

			datebutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The date picker begins at the last chosen date.
					new DatePickerDialog(getActivity(), mDateSetListener, mYear,
							mMonth, mDay).show();
				}
			});
			s = (Spinner) getView().findViewById(R.id.suffix1);
			s1 = (Spinner) getView().findViewById(R.id.driverlicstate1);
			s2 = (Spinner) getView().findViewById(R.id.state1);
			s3 = (Spinner) getView().findViewById(R.id.countrycode1);

			UtilMethods util = new UtilMethods();
			ArrayAdapter<?> adapter = util.creatSpinAdapter(array_spinner,
					getActivity());
			// The two state spinners get separate adapters over the same stateCodes array.
			ArrayAdapter<?> adapter1 = util.creatSpinAdapter(stateCodes,
					getActivity());
			ArrayAdapter<?> adapter2 = util.creatSpinAdapter(stateCodes,
					getActivity());
			ArrayAdapter<?> adapter3 = util.creatSpinAdapter(countryCodes,
					getActivity());
			s.setAdapter(adapter);
			s1.setAdapter(adapter1);
			s2.setAdapter(adapter2);
			s3.setAdapter(adapter3);
			// Each listener copies the chosen text into a field that is read on submit. The first
			// callback reports the blank first entry until the user or the profile picks something
			// else.
			s.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					suffix = parent.getItemAtPosition(pos).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			s1.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					dlicstate = parent.getItemAtPosition(pos).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			s2.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					state = parent.getItemAtPosition(pos).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			s3.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					countryCode = parent.getItemAtPosition(pos).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// Opens the popup that lists the selected accounts with editable pay amounts. Done
			// validates and commits the amounts; Cancel restores the original balances.
			multiple.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						myDialog = new Dialog(getActivity());
						myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						myDialog.setContentView(R.layout.popup);
						myDialog.setCanceledOnTouchOutside(false);

						Button popHeading = (Button) myDialog
								.findViewById(R.id.payPopupHeading);

						if (single) {
							popHeading.setText("Selected Account");
						} else {
							popHeading.setText("Selected Accounts");
						}

						myDialog.setCancelable(true);
						final Button done = (Button) myDialog
								.findViewById(R.id.Btn1);
						final Button cancel = (Button) myDialog
								.findViewById(R.id.Btn2);
						mamt = (TextView) myDialog
								.findViewById(R.id.paymentamount1);
						// The popup total starts from the amount field with commas removed. An
						// empty or non-numeric field throws here, and the catch leaves the popup
						// unshown.
						String acctosend = amountText.getText().toString()
								.replace(",", "");
						mamt.setText(formatter.format(Double
								.parseDouble(acctosend)));

						// amountdup is the working single-account amount that the rows and
						// getChangeBalance use while the popup is open.
						amountdup = acctosend;
						myListView = (ListView) myDialog
								.findViewById(R.id.accountinfoview);
						// The adapter builds one row per account and registers each row's EditText
						// in listOfPayments.
						myListView.setAdapter(new MyCustomAdapter());
						myListView.setCacheColorHint(0);

						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancel resets the edited amounts to a copy of the original balances.
								// After this both arrays hold the same values.
								AccbalAccList = AccbalList.clone();
								myDialog.dismiss();
							}
						});
						done.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// On osVersion 4.3 and above, rows commit on Done. Text lacking
								// "." is read as cents, so "1234" becomes 12.34, while text with
								// "." is formatted as entered. The result is stored in the row, in
								// listOfPaymentsOrginl and in AccbalAccList at the same index.
								if (osVersion >= 4.3) {
									try {
										double[] payments = new double[listOfPaymentsOrginl
												.size()];
										Set<String> mbrsepsSet = listOfPaymentsOrginl
												.keySet();
										String[] mbrseps = mbrsepsSet
												.toArray(new String[0]);
										// Index m lines up AccnoList with AccbalAccList, so a
										// row's committed amount lands on its own account.
										for (int m = 0; m < AccnoList.length; m++) {
											if (listOfPayments
													.containsKey(AccnoList[m])) {
												String currentText = listOfPayments
														.get(AccnoList[m])
														.getText().toString();
												if (!currentText
														.contains(".")) {
													listOfPayments
															.get(AccnoList[m])
															.setText(
																	formatter
																			.format(Double
																					.parseDouble(listOfPayments
																							.get(AccnoList[m])
																							.getText()
																							.toString()
																							.replace(
																									",",
																									""))
																					/ 100));
													listOfPaymentsOrginl
															.put(AccnoList[m],
																	listOfPayments
																			.get(AccnoList[m])
																			.getText()
																			.toString());
													AccbalAccList[m] = formatter
															.format(Double
																	.parseDouble(listOfPayments
																			.get(AccnoList[m])
																			.getText()
																			.toString()
																			.replace(
																					",",
																					"")));
													// With one account, the committed row amount also
													// becomes amountdup, which the validation below
													// reads.
													if (single) {
														amountdup = AccbalAccList[m];
													}
												} else {
													listOfPayments
															.get(AccnoList[m])
															.setText(
																	formatter
																			.format(Double
																					.parseDouble(listOfPayments
																							.get(AccnoList[m])
																							.getText()
																							.toString()
																							.replace(
																									",",
																									""))));
													listOfPaymentsOrginl
															.put(AccnoList[m],
																	listOfPayments
																			.get(AccnoList[m])
																			.getText()
																			.toString());
													AccbalAccList[m] = formatter
															.format(Double
																	.parseDouble(listOfPayments
																			.get(AccnoList[m])
																			.getText()
																			.toString()
																			.replace(
																					",",
																					"")));
													if (single) {
														amountdup = AccbalAccList[m];
													}
												}
											}
										}
									} catch (Exception e) {

									}
								}

								// Single mode validates amountdup against one row of
								// Account.accountname: the row from UtilMethods.getCheckedIndex
								// when cilckSingle is false, otherwise row pos. Columns 0, 13 and
								// 4 are passed, with commas removed from column 4.
								if (single) {
									System.out.println("membersp : "
											+ AccnoList[pos] + " -- status : "
											+ accStatus[pos] + " -- aBal : "
											+ AccbalList[pos] + " -- eBal : "
											+ amountdup);

									String validateAcc = null;

									if (single && !cilckSingle) {
										int checkedIndex = UtilMethods
												.getCheckedIndex();
										validateAcc = payValidator
												.validatePayment(
														accountname[checkedIndex][0],
														accountname[checkedIndex][13],
														accountname[checkedIndex][4]
																.replace(",", ""),
														amountdup);
									} else {
										validateAcc = payValidator
												.validatePayment(
														accountname[pos][0],
														accountname[pos][13],
														accountname[pos][4]
																.replace(",", ""),
														amountdup);
									}

									// Done stops here and the popup stays open for corrections.
									if (validateAcc != null) {
										showAlert(validateAcc);
										return;
									}

								} else {
									/* code for payment options (Multiple ====) */
									for (int k = 0; k < AccnoList.length; k++) {
										System.out.println("membersp : "
												+ AccnoList[k]
												+ " -- status : "
												+ accStatus[k] + " -- aBal : "
												+ AccbalList[k] + " -- eBal : "
												+ AccbalAccList[k]);
									}

									// Multiple mode hands the four parallel arrays to the
									// validator, which returns a problem as text, or null when
									// there is none.
									String validateAccs = payValidator
											.validateMulPayments(AccnoList,
													accStatus, AccbalList,
													AccbalAccList);

									if (validateAccs != null) {
										showAlert(validateAccs);
										return;
									}
								}

								// Recomputes the popup total before reading it, so the limit
								// checks see the committed amounts.
								getChangeBalance();

								String acctosend = mamt.getText().toString()
										.replace(",", "");

								selectedacc = true;
								// Only a total above 0 and no higher than MaxECheckPayment
								// proceeds. With a limit of 500, a total of 500.00 is accepted,
								// while 500.01 and 0.00 each raise an alert.
								double greater1 = Double.parseDouble(acctosend);
								double greater2 = Double
										.parseDouble(MaxECheckPayment);
								if (greater1 > greater2) {
									alertbox = new AlertDialog.Builder(
											getActivity());
									alertbox.setMessage("The maximum E-Check payment amount of $"
											+ MaxECheckPayment
											+ " has been exceeded.\n"
											+ "Please change the individual payment amounts to smaller values.");
									chargealert();
									mamt.requestFocus();
								} else if (greater1 <= 0) {
									alertbox = new AlertDialog.Builder(
											getActivity());
									alertbox.setMessage("Total Amount should be greater than $0.00.");
									chargealert();
									mamt.requestFocus();
								} else {
									// Builds both XML strings from the committed amounts, then
									// reruns taskProfiles. mainthread is already false by now, so
									// the task asks for the fee on selectedxmlString, and its
									// onPostExecute refreshes the fee fields.
									gnrtAcctsToPay(acctosend);
									new taskProfiles().execute(0l);
									myDialog.dismiss();
								}

								fname.requestFocus();

							}

							// Shows the shared static builder with an OK button that only closes
							// it; callers set the message first.
							private void chargealert() {
								alertbox.setNeutralButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface arg0,
													int arg1) {

											}
										});
								alertbox.show();
							}
						});
						myDialog.show();
					} catch (Exception e) {
					}
				}
			});

			// Submit reads every field into the string snapshots and runs the checks in a fixed
			// order, stopping at the first failure with a single alert. It then asks for
			// confirmation before taskDoSomething sends the payment.
			process.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// A fresh builder is made on each click; chargealert and the later
						// branches show this shared builder after setting its message.
						alertbox = new AlertDialog.Builder(getActivity());
						alertbox.setCancelable(false);
						fName = fname.getText().toString().trim();
						conf1 = confee.getText().toString().replace(",", "");
						payamt = payamount.getText().toString()
								.replace(",", "");
						lName = lname.getText().toString().trim();
						mName = mname.getText().toString().trim();
						Dob = dob.getText().toString().trim();
						Email = email.getText().toString().trim();

						Tel1 = tel1.getText().toString().trim();
						Tel2 = tel2.getText().toString().trim();
						Tel3 = tel3.getText().toString().trim();
						cName = cname.getText().toString().trim();
						dLic = dlic.getText().toString().trim();

						Ssn1 = ssn1.getText().toString().trim();
						Ssn2 = ssn2.getText().toString().trim();
						Ssn3 = ssn3.getText().toString().trim();

						Address = address.getText().toString().trim();
						City = city.getText().toString().trim();
						Zip1 = zip1.getText().toString().trim();
						Zip2 = zip2.getText().toString().trim();

						bankRno = bankrno.getText().toString().trim();
						bankAccno = bankaccno.getText().toString().trim();
						// The text as typed is kept for the masked-account edit check, even after
						// bankAccno is swapped for the stored number.
						bankAccnoTmp = bankAccno;
						chgFlag = false;

						// A masked entry means the stored account was kept, so caccno, the full
						// number from the profile, is sent instead.
						if (bankAccno.contains("*")) {
							bankAccno = caccno;
							reenterAccountNo = true;
						} else {
							reenterAccountNo = false;
						}

						// Hidden personal-id fields are blanked so that nothing from a loaded
						// profile is sent. The SSN set here is rebuilt below and then emptied
						// again by the showDDDS check.
						if (Account.AppSettings[0][10].contains("0")) {
							Dob = "";
							dLic = "";
							dlicstate = "";
							SSN = new StringBuffer();
							SSN.append("");
						}

						/* Code to get the Country Code */
						for (int i = 0; i < countryCodes.length; i++) {
							if (countryCodes[i].equals(countryCode)) {
								countryCode = countryCodes1[i];
								break;
							}
						}

						/* code for the Telephone change */

						telephone = new StringBuffer();
						telephone.append(Tel1);
						telephone.append(Tel2);
						telephone.append(Tel3);

						telephone1 = telephone.toString();

						/* code for the SSN change */
						SSN = new StringBuffer();
						if (Ssn1.equals("***")) {
							SSN.append(css1);
						} else {
							SSN.append(Ssn1);
							Ssn1 = Ssn1;
						}
						if (Ssn2.equals("**")) {
							SSN.append(css2);
						} else {
							SSN.append(Ssn2);
							Ssn2 = Ssn2;
						}
						SSN.append(Ssn3);
						if (!showDDDS) {
							SSN = new StringBuffer();
						}

						SSN1 = SSN.toString();

						// Asks for the full SSN again when masks and typed digits are mixed. With
						// stored last group 6789, "***", "**", "6789" passes. "***", "**", "1111"
						// fails because the last group changed under a mask, and "1*3" in the
						// first group fails because the mask was partly edited.
						boolean checkShowSSN = false;

						if (showDDDS
								&& (Ssn1.contains("*") || Ssn2.contains("*") || !Ssn3
										.equals(css3))) {

							if (!Ssn3.equals(css3)
									&& (Ssn1.contains("*") || Ssn2
											.contains("*"))) {
								checkShowSSN = true;
							} else if (!Ssn3.equals(css3)
									&& (Ssn1.contains("*"))) {
								checkShowSSN = true;
							} else if (!Ssn3.equals(css3)
									&& (Ssn2.contains("*"))) {
								checkShowSSN = true;
							} else if (Ssn1.equals("***") && Ssn2.equals("**")) {

							} else if (Ssn3.equals(css3)) {
								checkShowSSN = true;
							}
						}

						// The zip is the first part, then a dash when the first part is non-empty,
						// then the extension. "12345" and "6789" give "12345-6789", and "12345"
						// with "" gives "12345-". The change check strips the dash before
						// comparing with bzip.
						zipAll = new StringBuffer();
						zipAll.append(Zip1);
						if (Zip1.length() > 0) {
							zipAll.append("-");
						}
						zipAll.append(Zip2);

						shareamt = accountname[pos][6];
						shareamt = shareamt.trim();
						rbutton = null;
						checkedacc = new StringBuffer();

						// Single mode pays the row pos account. Multiple mode counts the accounts
						// with a positive amount and leaves payaccount and paystatus at the last
						// such account. payeditammount is then reset from the amount field in both
						// modes, and that is the figure the confirmation shows.
						if (single) {
							noOfaccounts = 1;
							payaccount = accountname[pos][0];
							paystatus = accountname[pos][2];
							payeditammount = amountText.getText().toString()
									.replace(",", "");
						} else {
							for (int i = 0; i < arrayLength; i++) {
								if (Double.parseDouble(AccbalAccList[i]
										.replace(",", "")) > 0) {
									/* To Selected Multiple accounts */
									noOfaccounts += 1;
									payaccount = AccnoList[i];
									paystatus = AccstatusList[i];
									payeditammount = AccbalAccList[i];
								}
							}
						}
						payeditammount = amountText.getText().toString()
								.replace(",", "");

						/* Code to Radio button Click */
						if (checking.isChecked()) {
							rbutton = "C";
						} else if (savings.isChecked()) {
							rbutton = "S";
						}

						/* Code to Radio button Click */
						if (create.isChecked()) {
							rbutton1 = true;
						} else if (donotcreate.isChecked()) {
							rbutton1 = false;
						}

						// Works out the age in whole years from a Dob of the form MM/dd/yyyy. The
						// year difference drops by one while this year's birthday is still ahead,
						// judged by month and then by day. A future date gives 0, which fails the
						// 16-year check, and a date rejected by UtilMethods.dateValidator sets
						// invalidDate instead.
						long diffYears = 0;
						if (Dob != null && (Dob.trim().length()) > 0) {
							if (UtilMethods.dateValidator(Dob)) {
								invalidDate = false;
								/* Code to get current date time via device data */
								Calendar cal = new GregorianCalendar();
								int month = cal.get(Calendar.MONTH);
								int year = cal.get(Calendar.YEAR);
								int day = cal.get(Calendar.DAY_OF_MONTH);
								String[] cal1 = Dob.split("/");
								int cmon = Integer.parseInt(cal1[0]);
								int cday = Integer.parseInt(cal1[1]);
								int cyear = Integer.parseInt(cal1[2]);
								/* Code to Calculate Years for DOB */
								calendar1.set(cyear, cmon, cday);
								calendar2.set(year, month + 1, day);
								if (calendar1.after(calendar2)) {
									diffYears = 0;
								} else {
									int year1 = calendar2.get(Calendar.YEAR);
									int year2 = calendar1.get(Calendar.YEAR);
									long age = year1 - year2;
									int month1 = calendar2.get(Calendar.MONTH);
									int month2 = calendar1.get(Calendar.MONTH);
									if (month2 > month1) {
										age--;
									} else if (month1 == month2) {
										int day1 = calendar2
												.get(Calendar.DAY_OF_MONTH);
										int day2 = calendar1
												.get(Calendar.DAY_OF_MONTH);

										if (day2 > day1) {
											age--;
										}
									}
									diffYears = age;
								}
							} else {
								invalidDate = true;
							}
						}

						/* Email Address regular expression */
						String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
						Pattern pattern = Pattern.compile(expression,
								Pattern.CASE_INSENSITIVE);
						Matcher matcher = pattern.matcher(Email);
						boolean bo = matcher.matches();

						/* Check the Payment amount */
						String amountGreater = amountText.getText().toString()
								.replace(",", "");
						String amountTotalGreater = payamount.getText()
								.toString().replace(",", "");

						// Empty or non-numeric amount fields throw here, and the catch at the end
						// of onClick shows the generic transaction error.
						double greater = Double.parseDouble(amountGreater);
						double greater1 = Double
								.parseDouble(amountTotalGreater);
						double greater2 = Double
								.parseDouble(MaxECheckPayment);

						boolean valsChngd = false;
						UtilMethods util = new UtilMethods();

						// Checks run in this order, and only the first failing one shows an alert
						// and moves focus. valsChngd records that one fired, so the confirmation
						// step is skipped.
						if (greater <= 0) {
							alertbox.setMessage("Amount should be greater than $0.00.");
							valsChngd = true;
							chargealert();
							amountText.requestFocus();
						} else if (greater1 > greater2) {
							alertbox.setMessage("The maximum e-check payment amount of $99,999.99 has been exceeded.\n"
									+ "Please change the individual payment amounts to smaller values.");
							valsChngd = true;
							chargealert();
							amountText.requestFocus();
						} else if (fName.trim().length() <= 0 || fName == null) {
							alertbox.setMessage("First Name: The required field is empty.");
							valsChngd = true;
							chargealert();
							fname.requestFocus();
						} else if (lName.trim().length() <= 0 || lName == null) {
							alertbox.setMessage("Last Name: The required field is empty.");
							valsChngd = true;
							chargealert();
							lname.requestFocus();
						} else if (!(Dob.trim().length() > 0 && Dob != null)
								&& showDDDS) {
							alertbox.setMessage("Date of Birth: The required field is empty.");
							valsChngd = true;
							chargealert();
							dob.requestFocus();
						} else if (invalidDate && showDDDS) {
							alertbox.setMessage("Date of Birth: Invalid date format.");
							valsChngd = true;
							chargealert();
							dob.requestFocus();
						} else if (diffYears < 16 && showDDDS) {
							alertbox.setMessage("DOB: The customer must be at least 16 years of age.");
							valsChngd = true;
							chargealert();
							dob.requestFocus();
						}

						else if (telephone1.toString().trim().length() <= 0) {
							alertbox.setMessage("Telephone: The required field is empty.");
							valsChngd = true;
							chargealert();
							tel1.requestFocus();
						} else if (telephone1.replace("-", "").length() > 0
								&& !util.validateNo(Tel1, Tel2, Tel3)) {
							alertbox.setMessage("Telephone: Invalid Telephone Number.");
							valsChngd = true;
							chargealert();
							tel1.requestFocus();
						} else if (Email.trim().length() > 0 && !bo) {
							alertbox.setMessage("E-Mail: Invalid E-mail format.");
							valsChngd = true;
							chargealert();
							email.requestFocus();
						}

						else if (dLic.length() <= 0 && showDDDS) {
							alertbox.setMessage("Driver's License Number: The required field is empty.");
							valsChngd = true;
							chargealert();
							dlic.requestFocus();
						} else if (dlicstate == " " && showDDDS) {
							alertbox.setMessage("Driver's License State: The required field is empty.");
							valsChngd = true;
							chargealert();
						}
						// SSN Number validation
						else if ((SSN1.length() > 0 && SSN1.length() < 9)
								&& showDDDS) {
							alertbox.setMessage("SSN: Invalid SSN format -a nine digit number is required.");
							valsChngd = true;
							chargealert();
							ssn1.requestFocus();
						} else if (checkShowSSN && showDDDS) {
							alertbox.setMessage("SSN: Re-enter complete SSN.");
							valsChngd = true;
							chargealert();
							ssn1.requestFocus();
						}
						// Address validation
						else if (Address.length() <= 0) {
							alertbox.setMessage("Address: The required field is empty.");
							valsChngd = true;
							chargealert();
							address.requestFocus();
						} else if (City.length() <= 0) {
							alertbox.setMessage("City: The required field is empty.");
							valsChngd = true;
							chargealert();
							city.requestFocus();
						} else if (state == " ") {
							alertbox.setMessage("State: The required field is empty.");
							valsChngd = true;
							chargealert();
						}
						// Zip code validation
						else if (Zip1.length() <= 0) {
							alertbox.setMessage("Zip: The required field is empty.");
							valsChngd = true;
							chargealert();
							zip1.requestFocus();
						} else if ((Zip1.length() > 0 && Zip1.length() < 5)
								|| (Zip2.length() > 0 && Zip2.length() < 4)) {
							alertbox.setMessage("Zip: Invalid Zip format.");
							valsChngd = true;
							chargealert();
							zip1.requestFocus();
						} else if (zipAll.length() <= 0) {
							alertbox.setMessage("Zip: The required field is empty.");
							valsChngd = true;
							chargealert();
							zip1.requestFocus();
						} else if (countryCode == " ") {
							alertbox.setMessage("Country Code: The required field is empty.");
							valsChngd = true;
							chargealert();
						}

						// Routing Number
						else if (bankRno.length() <= 0) {
							alertbox.setMessage("Routing Number: The required field is empty.");
							valsChngd = true;
							chargealert();
							bankrno.requestFocus();
						}

						// Bank Account number Field
						else if (bankAccno.length() <= 0) {
							alertbox.setMessage("Account Number: The required field is empty.");
							valsChngd = true;
							chargealert();
							bankaccno.requestFocus();
						}

						else if (bankaccno.getText().toString().contains("*")) {
							// A masked account number is only accepted while the profile data is unchanged
							if (!Account.AppSettings[0][10].contains("0")) {

								// Each test skips empty stored values, so a profile missing a
								// field never forces re-entry. Any other difference sets chgFlag
								// and asks for the full number, for example a changed city or a
								// masked entry unlike tempBnkActNo.
								if (((bfname.trim() != null
										&& !bfname.trim().equals("") && !bfname
											.equals(fName))
										|| (blname.trim() != null
												&& !blname.trim().equals("") && !blname
													.equals(lName))
										|| (bdob.trim() != null
												&& !bdob.trim().equals("") && !bdob
													.equals(Dob))
										|| (btel.trim() != null
												&& !btel.trim().equals("") && !btel
													.equals(telephone1))
										|| (bdlic.trim() != null
												&& !bdlic.trim().equals("") && !bdlic
													.equals(dLic))
										|| (bdlicst.trim() != null
												&& !bdlicst.trim().equals("") && !bdlicst
													.equals(dlicstate))
										|| (baddr.trim() != null
												&& !baddr.trim().equals("") && !baddr
													.equals(Address))
										|| (bcity.trim() != null
												&& !bcity.trim().equals("") && !bcity
													.equals(City))
										|| (bstate.trim() != null
												&& !bstate.trim().equals("") && !bstate
													.equals(state))
										|| (bzip.trim() != null
												&& !bzip.trim().equals("") && !bzip
													.equals(zipAll.toString()
															.replace("-", "")))
										|| (bctry.trim() != null
												&& !bctry.trim().equals("") && !bctry
													.equals(countryCode))
										|| (brno.trim() != null
												&& !brno.trim().equals("") && !brno
													.equals(bankRno))
										|| (bacctype.trim() != null
												&& !bacctype.trim().equals("") && !bacctype
													.equals(rbutton))
										|| (bankAccnoTmp.trim() != null
												&& !bankAccnoTmp.trim().equals(
														"") && !bankAccnoTmp
													.equals(tempBnkActNo)))) {
									chgFlag = true;
									alertbox.setMessage("Account Number: Please enter full Account Number.");
									chargealert();
									valsChngd = true;
									bankaccno.requestFocus();
								}
							} else {
								// The same test without the birth date and license values, which
								// are hidden and blanked in this mode.
								if (((bfname.trim() != null
										&& !bfname.trim().equals("") && !bfname
											.equals(fName))
										|| (blname.trim() != null
												&& !blname.trim().equals("") && !blname
													.equals(lName))
										|| (btel.trim() != null
												&& !btel.trim().equals("") && !btel
													.equals(telephone1))
										|| (baddr.trim() != null
												&& !baddr.trim().equals("") && !baddr
													.equals(Address))
										|| (bcity.trim() != null
												&& !bcity.trim().equals("") && !bcity
													.equals(City))
										|| (bstate.trim() != null
												&& !bstate.trim().equals("") && !bstate
													.equals(state))
										|| (bzip.trim() != null
												&& !bzip.trim().equals("") && !bzip
													.equals(zipAll.toString()
															.replace("-", "")))
										|| (bctry.trim() != null
												&& !bctry.trim().equals("") && !bctry
													.equals(countryCode))
										|| (brno.trim() != null
												&& !brno.trim().equals("") && !brno
													.equals(bankRno))
										|| (bacctype.trim() != null
												&& !bacctype.trim().equals("") && !bacctype
													.equals(rbutton))
										|| (bankAccnoTmp.trim() != null
												&& !bankAccnoTmp.trim().equals(
														"") && !bankAccnoTmp
													.equals(tempBnkActNo)))) {
									chgFlag = true;
									alertbox.setMessage("Account Number: Please enter full Account Number.");
									chargealert();
									valsChngd = true;
									bankaccno.requestFocus();
								}
							}
						}

						// Reached only after every check passes. An unset account type raises an
						// alert. When no popup edit has built the payment XML yet, it is built now
						// from the amount field and the fee is fetched again.
						if (!valsChngd) {
							if (rbutton == null) {
								alertbox.setMessage("Account Type: Select Account Type.");
								chargealert();
								return;
							} else {
								if (xmlslectedECPay == null) {
									String acctosend = "";
									acctosend = amountText.getText()
											.toString().replace(",", "");
									selectedacc = true;
									gnrtAcctsToPay(acctosend);
									new taskProfiles().execute(0l);
								}
							}

							// Single mode reads the account balance in column 4 of row pos. A zero
							// or negative balance first asks whether to pay anyway; otherwise it
							// goes straight to the confirmation.
							if (single) {
								Float payNowAmount = 0f;
								String checkpaynowb = "$"
										+ accountname[pos][4].replace(",", "");
								payNowAmount = Float.parseFloat(checkpaynowb
										.replace("$", "").replace(",", ""));
								if (payNowAmount <= 0.0f) {
									CheckStatusToContinue();
								} else {
									chargealert2();
								}

							} else {
								// Multiple mode asks first if any selected account's balance is
								// zero or negative; for example, balances of 40.00 and -5.00
								// trigger the question.
								boolean check = false;
								for (int i = 0; i < arrayLength; i++) {
									Float payNowAmount = 0f;
									String checkpaynowb = "$"
											+ AccbalList[i].replace(",", "");
									payNowAmount = Float
											.parseFloat(checkpaynowb.replace(
													"$", "").replace(",", ""));
									if (payNowAmount <= 0.0f) {
										check = true;
										break;
									}
								}
								if (check) {
									alertbox.setMessage("Balance of the selected accounts is zero/negative. Do you wish to make payment?");
									CheckStatusToContinue();
								} else {
									chargealert2();
								}
							}
						}
					} catch (Exception e) {
						// Any exception in the steps above, such as a failed number parse, ends
						// with this one generic alert.
						showAlert("Error executing transaction. Please try again later.");
					}
				}

				// The zero-balance question: OK goes on to the same fee confirmation as
				// chargealert2, and Cancel drops the payment.
				protected void CheckStatusToContinue() {
					Builder alertbox = new AlertDialog.Builder(getActivity());
					alertbox.setCancelable(false);
					if (single) {
						alertbox.setMessage("Balance of the selected account is zero/negative. Do you wish to make payment?");
					} else {
						alertbox.setMessage("Balance of the selected accounts is zero/negative. Do you wish to make payment?");
					}
					alertbox.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									chargealert2();
								}

								// When payValues[1], the fee, is zero or below, only the total is
								// shown with OK and Cancel. Otherwise the amount, fee and total
								// are shown with Accept and Decline, and the positive button
								// starts taskDoSomething.
								private void chargealert2() {
									Builder alertbox = new AlertDialog.Builder(
											getActivity());
									alertbox.setTitle("ECheck Payment");

									if (Double.parseDouble(payValues[1].replace(",",
											"")) <= 0.0) {
										alertbox.setMessage("The total amount of this payment is: $"+ (formatter
														.format(Double.parseDouble(payamt
																.replace(",", ""))) + "\nIf this is correct, "
																		+ "click OK to proceed with payment processing."));
										alertbox.setPositiveButton(
												"OK",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														new taskDoSomething()
																.execute(0l);

													}
												});
										alertbox.setNegativeButton(
												"Cancel",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
													}
												});
									} else {
										alertbox.setMessage(getText(R.string.notification)
														+ " charges a convenience fee to use this service to make "
														+ "the payment submitted. This fee is separate from the utility obligation you are paying."
														+ " The convenience fee is included in the \"Total Payment\" line below.\n\n"
														+ "Payment Amount: $"
														+ formatter.format(Double.parseDouble(payeditammount.replace( ",", "")))
														+ "\n Convenience Fee: $"+ formatter.format(Double.parseDouble(conf1.replace(",","")))
														+ "\n     Total Payment: $"+ formatter.format(Double.parseDouble(payamt.replace(",", ""))));
										alertbox.setPositiveButton(
												"Accept",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														new taskDoSomething()
																.execute(0l);

													}
												});
										alertbox.setNegativeButton(
												"Decline",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
													}
												});
									}
									alertbox.show();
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

				// Appends acclen spaces, e.g. ("12", 3) gives "12   "; it counts down to zero, so
				// it expects a count of zero or more.
				private String getSpace(String b, int acclen) {
					while (acclen != 0) {
						b = b + " ";
						acclen--;
					}
					return b;
				}

				// OK Alert Dialog
				private void chargealert() {
					// The message must already be set on the shared builder before this is called.
					alertbox.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {

								}
							});
					alertbox.show();
				}

				// Yes / No Alert Dialog
				private void chargealert1() {
					// Yes builds a second dialog listing the payment amount, fee and total with
					// Accept and Decline, and Accept starts taskDoSomething; No just closes.
					alertbox.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									alertbox1 = new AlertDialog.Builder(
											getActivity());
									alertbox1.setTitle("Payment Confirmation");
									alertbox1.setMessage("Payment Amount: $"
											+ payeditammount
											+ "\nConvenience Fee: $" + conf1
											+ "\n Total Payment: $" + payamt);
									chargealert2();
								}

								private void chargealert2() {
									alertbox1.setPositiveButton(
											"Accept",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													new taskDoSomething()
															.execute(0l);

												}
											});
									alertbox1.setNegativeButton(
											"Decline",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											});
									alertbox1.show();
								}
							});
					alertbox.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
					alertbox.show();
				}
			});
		} catch (Exception e) {
		}
		// Touching the background closes the keyboard; returning false lets the scroll view still
		// handle the touch.
		ScrollView svBackground = (ScrollView) getView().findViewById(R.id.sv_background);
		svBackground.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(svBackground.getWindowToken(), 0);

				return false;
			}
		});

		// Sets the starting pay amount per account number. Rows with column 17 equal to 1 and a
		// non-empty column 15 use column 15, all other rows use column 4, and any value containing
		// "-" becomes "0.00", so -12.50 starts at 0.00. A non-numeric column 17 throws and ends
		// the loop, keeping only the rows before it.
		try {
			listOfPaymentsOrginl = new HashMap<String, String>();
			for (int i = 0; i < accountname.length; i++) {
				if (accountname[i][17] != null
						&& Integer.parseInt(accountname[i][17]) == 1) {
					if (accountname[i][15] != null
							&& !accountname[i][15].trim().equals("")) {
						try {
							if (accountname[i][15].contains("-")) {
								listOfPaymentsOrginl.put(accountname[i][0],
										"0.00");
							} else {
								listOfPaymentsOrginl.put(accountname[i][0],
										accountname[i][15]);
							}
						} catch (Exception e) {
							if (accountname[i][4].contains("-")) {
								listOfPaymentsOrginl.put(accountname[i][0],
										"0.00");
							} else {
								listOfPaymentsOrginl.put(accountname[i][0],
										accountname[i][4]);
							}
						}
					} else {
						if (accountname[i][4].contains("-")) {
							listOfPaymentsOrginl.put(accountname[i][0], "0.00");
						} else {
							listOfPaymentsOrginl.put(accountname[i][0],
									accountname[i][4]);
						}
					}
				} else {
					if (accountname[i][4].contains("-")) {
						listOfPaymentsOrginl.put(accountname[i][0], "0.00");
					} else {
						listOfPaymentsOrginl.put(accountname[i][0],
								accountname[i][4]);
					}
				}
			}
		} catch (Exception e) {
		}
		return layout_view;
	}

	/**
	 * Falls back to the inflated layout while the fragment's view is not yet attached, as it is
	 * throughout onCreateView.
	 */
	@Override
	public View getView() {
		View view = super.getView();
		if (view == null)
			view = layout_view;
		return view;
	}

	/**
	 * The dialog is kept in alertDialog so its OK handler can dismiss it; a second call replaces
	 * that reference.
	 */
	public void showAlert(String alert) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setMessage(alert);
		alertbox.setCancelable(false);
		alertbox.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						alertDialog.dismiss();
					}
				});
		alertDialog = alertbox.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	private void getAmount() {

		// Runs once the profile has loaded. It shows the popup button, locks the amount field,
		// fills the Acc* arrays from the accounts flagged in arrayBoolean, then picks the mode and
		// calls getConvFee. An exception stops it silently, leaving the later steps undone.
		multiple.setVisibility(View.VISIBLE);
		amountText.setEnabled(false);
		try {

			// The argument amount may carry "$" and commas, so "$1,250.00" becomes "1250.00".
			// Without an argument, the balance in column 4 of row pos is used.
			if (amount != null) {
				if (amount.contains("$")) {
					amount = amount.replace("$", "");
				}
				if (amount.contains(",")) {
					amount = amount.replace(",", "");
				}
			} else {
				amount = accountname[pos][4].replace(",", "");
			}

			accStatus = new String[accountname.length];
			AccnoList = new String[accountname.length];
			AccbalList = new String[accountname.length];
			AccbalAccList = new String[accountname.length];
			AccdateList = new String[accountname.length];
			AccstatusList = new String[accountname.length];

			// Selected accounts are packed to the front: with flags false, true, true, accounts 1
			// and 2 land at indexes 0 and 1, and arrayLength ends at 2.
			for (int i = 0; i < accountname.length; i++) {
				if (arrayBoolean[i]) {
					accStatus[arrayLength] = accountname[i][13];
					AccnoList[arrayLength] = accountname[i][0];
					AccstatusList[arrayLength] = accountname[i][2];
					AccdateList[arrayLength] = accountname[i][3];
					AccbalList[arrayLength] = accountname[i][4].replace(",", "");
					AccbalAccList[arrayLength] = accountname[i][4].replace(",",
							"");
					// PPM accounts pay column 15, or 0.00 when it is empty; other accounts pay
					// their balance. A negative result is clamped to 0.00 before it is added to
					// AccTotal.
					if (accountname[i][2].contains("PPM")) {
						if (accountname[i][15] == null
								|| accountname[i][15].trim().equals("")) {
							AccbalAccList[arrayLength] = "0.00";
						} else {
							try {
								AccbalAccList[arrayLength] = accountname[i][15]
										.trim().replace(",", "");
							} catch (Exception e) {
								AccbalAccList[arrayLength] = "0.00";
							}
						}
					} else {
						AccbalAccList[arrayLength] = accountname[i][4].replace(
								",", "");
					}

					if (AccbalAccList[arrayLength].contains("-")) {
						AccbalAccList[arrayLength] = "0.00";
					}
					AccTotal = AccTotal
							+ Double.parseDouble(AccbalAccList[arrayLength]);
					// Remembers the last selected row, which is used when exactly one account is
					// selected.
					accountToDis = i;
					arrayLength++;
				}
			}

			// The fee and total come only from the fee response, and the birth date only from the
			// picker.
			confee.setEnabled(false);
			payamount.setEnabled(false);
			dob.setEnabled(false);

			// No account argument means a single payment on row pos. Exactly one flagged account
			// means a single payment on that account, and more than one means multiple mode. With
			// none flagged and an account argument present, the fee is never requested.
			if (account == null) {
				accountType.setText("Selected Account");
				account = accountname[pos][0];
				single = true;
				getConvFee();
				accountText.setText(account);
			} else if (arrayLength == 1) {
				accountType.setText("Selected Account");
				accountText.setVisibility(View.VISIBLE);
				single = true;
				getConvFee();
				account = accountname[accountToDis][0];
				accountText.setText(account);
			} else if (arrayLength > 1) {
				accountType.setText("Selected Accounts");
				single = false;
				accountText.setVisibility(View.VISIBLE);
				multiple.setVisibility(View.VISIBLE);
				amountText.setEnabled(false);
				getConvFee();
				accountText.setText("Multiple Accounts");
			} else {
				accountText.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Working amount in single mode. getConvFee and each fee fetch set it from amount, and popup
	 * edits overwrite it.
	 */
	String amountdup = null;
	boolean callConvFee = true;

	private void getConvFee() {

		// Builds the fee-request XML for the current selection, then fetches the fee, or sets all
		// three payValues to 0.00 and shows them when nothing positive is to be paid. A request
		// looks like
		// <data><type>EC</type><accounts><accountdetails><account>1001</account><amount>25.00</amount></accountdetails></accounts></data>,
		// with one accountdetails per paid account.
		callConvFee = true;

		String xmlString = null;
		StringBuffer xmlBuffer = new StringBuffer();
		// Single with cilckSingle false uses the row from UtilMethods.getCheckedIndex, and single
		// otherwise uses Account.position. In both, a PPM account quotes its column 15 while other
		// accounts quote amount, and a non-positive value skips the request.
		if (single & (!cilckSingle)) {
			int checkedIndex = UtilMethods.getCheckedIndex();
			if (accountname[checkedIndex][2].contains("PPM")) {
				if (accountname[checkedIndex][15] != null
						&& !accountname[checkedIndex][15].trim().equals("")) {
					if (Double.parseDouble(accountname[checkedIndex][15]
							.replace(",", "")) > 0) {
						xmlString = "<data><type>EC</type><accounts>"
								+ "<accountdetails><account>"
								+ account
								+ "</account><amount>"
								+ accountname[checkedIndex][15].replace(",", "")
								+ "</amount></accountdetails>"
								+ "</accounts></data>";
					} else {
						callConvFee = false;
					}
				} else {
					callConvFee = false;
				}
			} else {
				if (!accountname[checkedIndex][2].contains("PPM")) {
					if (Double.parseDouble(amount) > 0) {
						xmlString = "<data><type>EC</type><accounts>"
								+ "<accountdetails><account>" + account
								+ "</account><amount>" + amount
								+ "</amount></accountdetails>"
								+ "</accounts></data>";
					} else {
						callConvFee = false;
					}
				}
			}
		} else if (!single) {
			// Multiple mode lists only positive amounts. When all of them are zero or less, count
			// equals arrayLength and the request is skipped.
			int count = 0;
			xmlBuffer.append("<data><type>EC</type><accounts>");
			for (int i = 0; i < arrayLength; i++) {
				if (Double.parseDouble(AccbalAccList[i].replace(",", "")) > 0) {
					xmlBuffer.append("<accountdetails><account>" + AccnoList[i]
							+ "</account><amount>" + AccbalAccList[i]
							+ "</amount></accountdetails>");
				} else {
					count++;
				}
			}
			xmlBuffer.append("</accounts></data>");
			if (count == arrayLength) {
				callConvFee = false;
			}
			xmlString = xmlBuffer.toString();
		} else if (single) {
			if (accountname[position][2].contains("PPM")) {
				if (accountname[position][15] != null
						&& !accountname[position][15].trim().equals("")) {
					if (Double.parseDouble(accountname[position][15].replace(
							",", "")) > 0) {
						xmlString = "<data><type>EC</type><accounts>"
								+ "<accountdetails><account>"
								+ account
								+ "</account><amount>"
								+ accountname[position][15].replace(",", "")
								+ "</amount></accountdetails>"
								+ "</accounts></data>";
					} else {
						callConvFee = false;
					}
				} else {
					callConvFee = false;
				}
			} else {
				if (Double.parseDouble(amount) > 0) {
					xmlString = "<data><type>EC</type><accounts>"
							+ "<accountdetails><account>" + account
							+ "</account><amount>" + amount
							+ "</amount></accountdetails>"
							+ "</accounts></data>";
				} else {
					callConvFee = false;
				}
			}
		}

		// A request runs with mainthread cleared and selectedacc set, so taskProfiles takes its
		// fee branch; with no request, zero fees are shown directly.
		if (callConvFee) {
			selectedxmlString = xmlString;
			selectedacc = true;
			mainthread = false;
			new taskProfiles().execute(0l);
		} else {
			mainthread = false;
			selectedxmlString = null;
			selectedacc = false;
			payValues = new String[3];
			payValues[0] = "0.00";
			payValues[1] = "0.00";
			payValues[2] = "0.00";
			getSelectedConvFee();
		}
		// amountdup is reset from amount whichever branch ran.
		amountdup = amount;
	}

	private void getECheckProfile() {
		// Parses Account.ECheckProfile. MaxECheckPayment comes from the first AdditionalSettings
		// element, and any missing piece gives "0". Unless the XML says
		// <ProfileExists>0</ProfileExists>, each <data> element becomes a row of
		// ECheckProfileData, and row 0 fills the form and the b* copies. Fee tiers are read last,
		// and a parse failure returns before anything is filled.
		String[] aa = null;
		String feesList = null;
		Document doc = null;
		boolean profileExists = false;
		try {

			String[] a = { "Name", "lastName", "middleName", "Suffix", "Phone",
					"Email", "Address1", "City", "State", "Zip", "CountryCode",
					"TransitNumber", "BankAcctNumber", "BirthDate",
					"AccountType", "DriverLicenceState", "ProfileSSN",
					"DriverLicenceNumber", "companyName" };
			String listItems = "data";
			aa = new String[] { "MinPaymentAmount", "MaxPaymentAmount", "Fee" };
			feesList = "ConvFeeTier";

			String maxpayment = "MaxECheckPayment";

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(ECheckProfile));
			doc = db.parse(is);
			doc.getDocumentElement().normalize();
			try {
				NodeList nodeLst = doc.getElementsByTagName("AdditionalSettings");
				Node fstNode = nodeLst.item(0);
				Element fstElmnt = (Element) fstNode;
				NodeList lstNmElmntLst1 = fstElmnt
						.getElementsByTagName(maxpayment);
				Element lstNmElmnt1 = (Element) lstNmElmntLst1.item(0);
				NodeList lstNm1 = lstNmElmnt1.getChildNodes();
				MaxECheckPayment = (lstNm1.item(0).getNodeValue());
			} catch (Exception e) {
				MaxECheckPayment = "0";
			}
			if (!ECheckProfile.contains("<ProfileExists>0</ProfileExists>")) {
				profileExists = true;
				reenterAccountNo = true;
				NodeList nodeLst = doc.getElementsByTagName(listItems);
				buttonlength = nodeLst.getLength();
				ECheckProfileData = new String[buttonlength][a.length];
				for (int s = 0; s < nodeLst.getLength(); s++) {
					Node fstNode = nodeLst.item(s);
					if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElmnt = (Element) fstNode;
						int len;
						// A tag with no text gives an empty string. A missing tag throws and is
						// skipped, leaving that cell null.
						for (int i = 0; i < a.length; i++) {
							try {
								NodeList lstNmElmntLst = fstElmnt
										.getElementsByTagName(a[i]);
								Element lstNmElmnt = (Element) lstNmElmntLst
										.item(0);
								NodeList lstNm = lstNmElmnt.getChildNodes();
								len = lstNm.getLength();
								if (len > 0) {
									ECheckProfileData[s][i] = (lstNm.item(0)
											.getNodeValue());
								} else {
									ECheckProfileData[s][i] = "";
								}
							} catch (Exception e) {
							}
						}
					}
				}
			}
		} catch (Exception e) {
			return;
		}

		// Fill the form with the stored profile
		if (profileExists) {
			try {
				// The widgets are looked up again by the same ids before they are filled.
				fname = (EditText) getView().findViewById(R.id.firstname1);
				lname = (EditText) getView().findViewById(R.id.lastname1);
				mname = (EditText) getView().findViewById(R.id.middlename1);
				dob = (EditText) getView().findViewById(R.id.dob1);
				tel1 = (EditText) getView().findViewById(R.id.telephone1);
				tel2 = (EditText) getView().findViewById(R.id.telephone2);
				tel3 = (EditText) getView().findViewById(R.id.telephone3);
				cname = (EditText) getView().findViewById(R.id.comapanyname1);

				dlic = (EditText) getView().findViewById(R.id.driverlic1);
				ssn1 = (EditText) getView().findViewById(R.id.ssn1);
				ssn2 = (EditText) getView().findViewById(R.id.ssn2);
				ssn3 = (EditText) getView().findViewById(R.id.ssn3);

				address = (EditText) getView().findViewById(R.id.address1);
				city = (EditText) getView().findViewById(R.id.city1);
				zip1 = (EditText) getView().findViewById(R.id.zip1);
				zip2 = (EditText) getView().findViewById(R.id.zip2);
				email = (EditText) getView().findViewById(R.id.email1);
				bankrno = (EditText) getView().findViewById(R.id.bankrno1);
				bankaccno = (EditText) getView().findViewById(R.id.bankaccno1);

				checking = (RadioButton) getView().findViewById(R.id.checking);
				savings = (RadioButton) getView().findViewById(R.id.savings);
				create = (RadioButton) getView().findViewById(R.id.create);
				donotcreate = (RadioButton) getView().findViewById(R.id.donotcreate);

				dob.setEnabled(false);

				try {
					create.setText("Update an E-check Profile for my account(s) using the information on this screen.");
					donotcreate
							.setText("Do not Update an E-check profile, do not retain the information on this screen after this payment is processed.");

					// Each loaded value is shown and also copied into its b* field for the submit
					// change check; the middle name, suffix, e-mail and company are only shown.
					fname.setText(ECheckProfileData[0][0].trim());
					bfname = ECheckProfileData[0][0].trim();

					lname.setText(ECheckProfileData[0][1].trim());
					blname = ECheckProfileData[0][1].trim();

					mname.setText(ECheckProfileData[0][2].trim());

					dlic.setText(ECheckProfileData[0][17].trim());
					bdlic = ECheckProfileData[0][17].trim();
					cname.setText(ECheckProfileData[0][18].trim());

					// Suffix, state and license state select the spinner entry with the same text,
					// while the country matches its code in countryCodes1 and selects the name at
					// that index. A value with no match leaves the spinner where it was.
					String suf = ECheckProfileData[0][3].trim();
					if (suf.length() > 0) {
						for (int i = 0; i < array_spinner.length; i++) {
							if (array_spinner[i].equals(suf)
									&& array_spinner[i].length() == suf.length()) {
								s.setSelection(i);
								break;
							}

						}
					}

					email.setText(ECheckProfileData[0][5].trim());
					address.setText(ECheckProfileData[0][6].trim());
					baddr = ECheckProfileData[0][6].trim();

					city.setText(ECheckProfileData[0][7].trim());
					bcity = ECheckProfileData[0][7].trim();

					String state = ECheckProfileData[0][8].trim();
					bstate = ECheckProfileData[0][8].trim();

					if (state.length() > 0) {
						for (int i = 0; i < stateCodes.length; i++) {
							if (stateCodes[i].equals(state)) {
								s2.setSelection(i);
								break;
							}
						}
					}

					String state1 = ECheckProfileData[0][15].trim();
					bdlicst = ECheckProfileData[0][15].trim();
					if (state1.length() > 0) {
						for (int i = 0; i < stateCodes.length; i++) {
							if (stateCodes[i].equals(state1)) {
								s1.setSelection(i);
								break;
							}
						}
					}

					// A profile zip such as "12345-6789" is split into its two fields and stored
					// as "123456789" for the change check. A zip without "-" fills the first
					// field and leaves the extension empty.
					if (ECheckProfileData[0][9].contains("-")) {
						// A value ending in "-" splits into only one part, so zip[1] throws, and
						// the catch below skips the rest of the fill.
						String[] zip = ECheckProfileData[0][9].split("-");
						zip1.setText(zip[0]);
						zip2.setText(zip[1]);
						bzip = zip[0] + zip[1];
					} else {
						zip1.setText(ECheckProfileData[0][9].trim());
						zip2.setText("");
						bzip = ECheckProfileData[0][9].trim();
					}

					String code = ECheckProfileData[0][10].trim();
					bctry = ECheckProfileData[0][10].trim();
					if (code.length() > 0) {
						for (int i = 0; i < countryCodes1.length; i++) {
							if (countryCodes1[i].equals(code)) {
								s3.setSelection(i);
								break;
							}
						}
					}

					bankrno.setText(ECheckProfileData[0][11].trim());
					brno = ECheckProfileData[0][11].trim();

					// The account number is shown masked. More than 4 characters shows ten stars
					// plus the last 4, so "123456789" shows "**********6789". A stored value that
					// is already starred with fewer than 4 plain characters keeps only those, so
					// "*****12" shows "**********12". Values of 4 characters or fewer are appended
					// whole.
					if (ECheckProfileData[0][12] != null) {
						baccno = ECheckProfileData[0][12].trim();

						if (ECheckProfileData[0][12].length() > 4) {
							caccno = ECheckProfileData[0][12].trim();
							int get = ECheckProfileData[0][12].trim().length();
							int showLen = 4;
							String tempAcc = ECheckProfileData[0][12].trim();
							tempAcc = tempAcc.replace("*", "");
							if (tempAcc.length() < 4) {
								showLen = tempAcc.length();
							}
							String bankaccno1 = ECheckProfileData[0][12].trim()
									.substring((get - showLen), get);
							bankaccno.setText("**********" + bankaccno1);
							tempBnkActNo = "**********" + bankaccno1;
						} else {
							bankaccno.setText("**********"
									+ ECheckProfileData[0][12].trim());
							tempBnkActNo = "**********"
									+ ECheckProfileData[0][12].trim();
						}
					}
					// caccno ends as the full trimmed stored number, or null when there is none;
					// it replaces a masked entry on submit.
					caccno = ECheckProfileData[0][12] == null ? null
							: ECheckProfileData[0][12].trim();

					// An all-zero birth date from the service means none, so the field is shown
					// empty.
					if (ECheckProfileData[0][13].trim().equals("00/00/0000")) {
						dob.setText("");
						bdob = "";
					} else {
						dob.setText(ECheckProfileData[0][13].trim());
						bdob = ECheckProfileData[0][13].trim();
					}

					// A phone with dashes and at least 9 characters is split into the three
					// fields, with an area code of 000 shown empty. btel holds the parts joined,
					// so "555-123-4567" gives "5551234567". Other non-empty values are stored raw,
					// and an empty phone stores "000".
					if (ECheckProfileData[0][4].contains("-")
							&& ECheckProfileData[0][4].length() >= 9) {
						String[] phone = ECheckProfileData[0][4].split("-");
						if (phone[0].equals("000")) {
							tel1.setText("");
						} else {
							tel1.setText(phone[0]);
						}
						tel2.setText(phone[1]);
						tel3.setText(phone[2]);
						btel = phone[0] + phone[1] + phone[2];
					} else if (ECheckProfileData[0][4] != null
							&& !ECheckProfileData[0][4].trim().equals("")) {
						btel = ECheckProfileData[0][4];
					} else {
						btel = "000";
					}

					// An SSN with dashes shows its first two groups masked as "***" and "**" and
					// its last group in plain text, keeping all three in css1 to css3. Fewer than
					// three groups clears the fields.
					String s = ECheckProfileData[0][16];
					if (ECheckProfileData[0][16].contains("-")) {
						String[] ssn;
						try {
							ssn = ECheckProfileData[0][16].split("-");
							ssn1.setText("***");
							ssn2.setText("**");
							ssn3.setText(ssn[2]);
							css1 = ssn[0];
							css2 = ssn[1];
							css3 = ssn[2];
							checkSSN = css1 + css2 + css3;
						} catch (ArrayIndexOutOfBoundsException aiob) {
							ssn1.setText("");
							ssn2.setText("");
							ssn3.setText("");
							checkSSN = "";
						}
					} else {
						ssn1.setText("");
						ssn2.setText("");
						ssn3.setText("");
						checkSSN = "";
					}

					// Any type containing "S" checks savings; everything else, including an empty
					// value, checks checking.
					if (ECheckProfileData[0][14].contains("S")) {
						savings.setChecked(true);
					} else {
						checking.setChecked(true);
					}

					bacctype = ECheckProfileData[0][14].trim();
				} catch (Exception e) {
				}
			} catch (Exception e) {
			}
		}

		// Fee tiers are read even when no profile exists, and a tier missing a tag leaves that
		// cell null.
		try {
			NodeList nodeLst = doc.getElementsByTagName(feesList);
			buttonlength = nodeLst.getLength();
			Fee = new String[buttonlength][aa.length];
			for (int s1 = 0; s1 < nodeLst.getLength(); s1++) {
				Node fstNode = nodeLst.item(s1);
				if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
					Element fstElmnt = (Element) fstNode;
					int len;
					for (int i = 0; i < aa.length; i++) {
						try {
							NodeList lstNmElmntLst = fstElmnt
									.getElementsByTagName(aa[i]);
							Element lstNmElmnt = (Element) lstNmElmntLst
									.item(0);
							NodeList lstNm = lstNmElmnt.getChildNodes();
							len = lstNm.getLength();
							if (len > 0) {
								Fee[s1][i] = (lstNm.item(0).getNodeValue());
							}

						} catch (Exception e) {

						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	// updating date in dateText Field
	private void updateDisplay() {
		// Pads month and day to two digits, so month index 2 and day 5 give "03/05/" followed by
		// the year. This is the form the validator and the age check split on "/".
		StringBuilder month = new StringBuilder();
		StringBuilder day = new StringBuilder();

		if ((mMonth + 1) <= 9) {
			month.append("0");
			month.append((mMonth + 1));
		} else {
			month.append((mMonth + 1));
		}

		if (mDay <= 9) {
			day.append("0");
			day.append(mDay);
		} else {
			day.append(mDay);
		}

		date.setText(new StringBuilder().append(month).append("/")
				.append(day).append("/").append(mYear));

		// calendar1 gets the 1-based month, the same convention the age check uses.
		calendar1.set(mYear, mMonth + 1, mDay);

	}

	// the callback received when the user picks a date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the pick so the next picker opens at it, then rewrites the field.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	// Getting the Change balance of the selected accounts
	public void getChangeBalance() {
		// Refreshes the popup total mamt. Single mode shows amountdup, while multiple mode sums
		// AccbalAccList over the first arrayLength slots, so "10.00" and "5.50" sum to 15.5 before
		// formatting. Negative values and a bare ".00" show 0.00, and a parse failure leaves the
		// old text.
		try {
			if (single) {
				if (amountdup.contains(".00") && amountdup.length() == 3) {
					mamt.setText("0.00");
				} else if (amountdup.contains("-")) {
					mamt.setText("0.00");
				} else {
					mamt.setText(formatter.format(Double.parseDouble(amountdup
							.replace(",", ""))));
				}
			} else {
				double call1 = 0;
				for (int i = 0; i < arrayLength; i++) {
					double call = Double.parseDouble(AccbalAccList[i].replace(
							",", ""));
					String a = formatter.format(call);
					call1 = call1 + call;
				}
				String a = Double.toString(call1);
				if (a.contains(".00") && a.length() == 3) {
					mamt.setText("0.00");
				} else if (a.contains("-")) {
					mamt.setText("0.00");
				} else {
					mamt.setText(formatter.format(call1));
				}
			}
		} catch (Exception e) {
		}
	}

	private void chargealert2() {
		// Final confirmation on the submit path. payValues must be set by a fee fetch or by
		// getConvFee; otherwise the parse here throws into the submit handler's catch. A fee of
		// zero or less shows only the total, otherwise the amount, fee and total are shown, and
		// either positive button starts taskDoSomething.
		Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setTitle("ECheck Payment");
		alertbox.setCancelable(false);
		if (Double.parseDouble(payValues[1].replace(",", "")) <= 0.0) {
			alertbox.setMessage("The total amount of this payment is: $"
					+ (formatter.format(Double.parseDouble(payamt.replace(",",
							""))) + "\nIf this is correct, "
							+ "click OK to proceed with payment processing."));
			alertbox.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							new taskDoSomething().execute(0l);

						}
					});
			alertbox.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
		} else {
			alertbox.setMessage(getText(R.string.notification)
					+ " charges a convenience fee to use this service to make "
					+ "the payment submitted. This fee is separate from the utility obligation you are paying."
					+ " The convenience fee is included in the \"Total Payment\" line below.\n\n"
					+ "Payment Amount: $"
					+ formatter.format(Double.parseDouble(payeditammount.replace(
							",", ""))) + "\n Convenience Fee: $"
					+ formatter.format(Double.parseDouble(conf1.replace(",", "")))
					+ "\n     Total Payment: $"
					+ formatter.format(Double.parseDouble(payamt.replace(",", ""))));
			alertbox.setPositiveButton("Accept",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							new taskDoSomething().execute(0l);

						}
					});
			alertbox.setNegativeButton("Decline",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
		}
		alertbox.show();
	}

	/* Creating multiples accounts to pass to service */
	void gnrtAcctsToPay(String acctosend) {
		// selectedxmlString is the fee request, and xmlslectedECPay is the account list placed
		// into the payment XML. Single mode sends account with amount as both balance and budget
		// balance and the status from column 2 of row pos. Multiple mode includes only accounts
		// with a positive amount, each with its balance, status and formatted payment.
		StringBuffer xmlBuffer = new StringBuffer();
		StringBuffer xmlBuffer1 = new StringBuffer();
		if (single) {
			selectedxmlString = "<data><type>EC</type><accounts>"
					+ "<accountdetails><account>"
					+ account
					+ "</account><amount>"
					+ formatter.format(Double.parseDouble(acctosend))
					+ "</amount></accountdetails>" + "</accounts></data>";
			xmlslectedECPay = "<Accounts><Account><MbrSep>"
					+ account
					+ "</MbrSep><Balance>"
					+ amount
					+ "</Balance><BudgetBal>"
					+ amount
					+ "</BudgetBal><Status>"
					+ accountname[pos][2]
					+ "</Status><PaymentAmt>"
					+ formatter.format(Double.parseDouble(acctosend))
					+ "</PaymentAmt></Account></Accounts>";
		} else {
			xmlBuffer.append("<data><type>EC</type><accounts>");
			xmlBuffer1.append("<Accounts>");
			for (int i = 0; i < arrayLength; i++) {
				if (Double.parseDouble(AccbalAccList[i].replace(",", "")) > 0) {
					xmlBuffer.append("<accountdetails><account>" + AccnoList[i]
							+ "</account><amount>"
							+ formatter.format(Double.parseDouble(AccbalAccList[i].replace(",", "")))
							+ "</amount></accountdetails>");
					xmlBuffer1.append("<Account><MbrSep>"
							+ AccnoList[i]
							+ "</MbrSep><Balance>"
							+ AccbalList[i]
							+ "</Balance><BudgetBal>"
							+ AccbalList[i]
							+ "</BudgetBal><Status>"
							+ AccstatusList[i]
							+ "</Status><PaymentAmt>"
							+ formatter.format(Double.parseDouble(AccbalAccList[i]
									.replace(",", "")))
							+ "</PaymentAmt></Account>");
				}
			}
			xmlBuffer.append("</accounts></data>");
			xmlBuffer1.append("</Accounts>");
			selectedxmlString = xmlBuffer.toString();
			xmlslectedECPay = xmlBuffer1.toString();
		}
	}

	/**
	 * Rows of the account popup: one in single mode, arrayLength otherwise. Each getView inflates
	 * a fresh row and registers its amount field in listOfPayments under the account number, so
	 * the newest row for an account is the one that Done and the touch handler read.
	 */
	class MyCustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return single ? 1 : arrayLength;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View row = inflater.inflate(R.layout.account_multiple_item, parent,
					false);
			TextView textLabel = (TextView) row.findViewById(R.id.textView1);

			TextView textLabe2 = (TextView) row.findViewById(R.id.textView2);

			final EditText textLabe3 = (EditText) row
					.findViewById(R.id.textView3);

			// Uses the same three modes as getConvFee. Single with cilckSingle false shows array
			// slot position. Single otherwise shows account with amount, plus column 15 for a PPM
			// row pos or amountdup otherwise. Multiple mode shows slot position.
			if (single & (!cilckSingle)) {
				System.out.println("in if " + AccbalList[position]);
				textLabel.setText(AccnoList[position]);

				textLabe2
						.setText("$"
								+ formatter.format(Double
										.parseDouble(AccbalList[position].replace(
												",", ""))));

				String accBal = "$" + AccbalAccList[position];

				// An amount that starts with ".00" or contains "-" shows 0.00; the "$" is
				// prepended only for this test.
				if (AccbalAccList[position].contains("-")
						|| (accBal.contains("$.00"))) {
					textLabe3.setText("0.00");
				} else {
					try {
						textLabe3
								.setText(formatter.format(Double
										.parseDouble(AccbalAccList[position]
												.replace(",", ""))));
					} catch (Exception e) {
						textLabe3.setText("0.00");
					}
				}
			} else if (single) {
				textLabel.setText(account);

				textLabe2.setText("$"
						+ formatter.format(Double.parseDouble(amount.replace(
								",", ""))));

				double changeAcc = Double.parseDouble(amountdup.replace(",", ""));

				if (accountname[pos][2].contains("PPM")) {
					if (accountname[pos][15] == null
							|| accountname[pos][15].trim().equals("")) {
						textLabe3.setText("0.00");
					} else {
						try {
							textLabe3
									.setText(formatter.format(Double
											.parseDouble(accountname[pos][15]
													.replace(",", ""))));
						} catch (Exception e) {
							textLabe3.setText("0.00");
						}
					}
				} else {
					textLabe3.setText(formatter.format(changeAcc));
				}
			} else {
				textLabel.setText(AccnoList[position]);

				textLabe2
						.setText("$"
								+ formatter.format(Double
										.parseDouble(AccbalList[position].replace(
												",", ""))));

				String accBal = "$" + AccbalAccList[position];

				if (AccbalAccList[position].contains("-")
						|| (accBal.contains("$.00"))) {
					textLabe3.setText("0.00");
				} else {
					try {
						textLabe3
								.setText(formatter.format(Double
										.parseDouble(AccbalAccList[position]
												.replace(",", ""))));
					} catch (Exception e) {
						textLabe3.setText("0.00");
					}
				}
			}

			textLabe3.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
					2) });

			// Below 4.3, each row commits when it loses focus. "." alone becomes 0.00, text
			// without "." is read as cents so "1234" becomes 12.34, and text with "." is
			// formatted. The value goes to amountdup in single mode or to this row's slot, and an
			// empty field sets both to 0.00 before the total is refreshed.
			if (osVersion < 4.3) {

				textLabe3
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if (hasFocus == false) {
									String a = textLabe3.getEditableText()
											.toString().replace(",", "");
									if (a.length() > 0) {
										if (a.equals(".") && a.length() == 1) {
											getzeros();
										} else {
											a = getdecimal(a);
											if (single) {
												amountdup = a;
												getChangeBalance();
											} else {
												AccbalAccList[position] = a;
												getChangeBalance();
											}
										}
									} else {
										amountdup = "0.00";
										AccbalAccList[position] = "0.00";
										getChangeBalance();
										textLabe3.setText("0.00");
									}
								}
							}

							private void getzeros() {
								amountdup = "0.00";
								AccbalAccList[position] = "0.00";
								getChangeBalance();
								textLabe3.setText("0.00");
							}

							private String getdecimal(String a) {
								if (!a.contains(".")) {
									double ncal = Double.parseDouble(a) / 100;
									textLabe3.setText(String.valueOf(ncal));
								} else {
									textLabe3
											.setText(formatter
													.format(Double
															.parseDouble(a)));
								}
								return textLabe3.getEditableText().toString()
										.replace(",", "");
							}
						});

				// Tracks the row while typing by the same cents rule, so "250" is stored as "2.5";
				// the field text itself is left alone.
				textLabe3.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
						try {
							String a = s.toString().replace(",", "");
							if (a.length() > 0 && !a.contains(".")) {
								double ncal = Double.parseDouble(a) / 100;
								if (single) {
									amountdup = String.valueOf(ncal);
								} else {
									AccbalAccList[position] = String
											.valueOf(ncal);
								}
							} else {
								if (a.length() > 0) {
									if (single) {
										amountdup = String.valueOf(a);
									} else {
										AccbalAccList[position] = a;
									}
								} else {
									amountdup = "0.00";
									AccbalAccList[position] = "0.00";
								}
							}
						} catch (Exception e) {
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
			}
			try {
				// If the account arrays are not built yet, the lookup throws and this row is left
				// out of the map.
				listOfPayments.put(AccnoList[position], textLabe3);
			} catch (Exception e) {

			}

			// On 4.3 and above, touching a row commits every row in multiple mode by the cents
			// rule, with an empty row set to 0.00, and refreshes the total. It then shows the
			// touched field without commas for editing, and returning false lets the touch still
			// reach the field.
			if (osVersion >= 4.3) {
				try {
					textLabe3.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							try {
								if (!single) {
									for (int m = 0; m < AccnoList.length; m++) {
										if (listOfPayments
												.containsKey(AccnoList[m])) {
											if (!listOfPayments.get(AccnoList[m]).getText().toString().isEmpty()) {
												String currentText = listOfPayments
														.get(AccnoList[m])
														.getText().toString();
												if (!currentText.contains(".")) {
													listOfPayments
															.get(AccnoList[m])
															.setText(
																	formatter
																			.format(Double
																					.parseDouble(listOfPayments
																							.get(AccnoList[m])
																							.getText()
																							.toString()
																							.replace(
																									",",
																									""))
																					/ 100));
													listOfPaymentsOrginl
															.put(AccnoList[m],
																	listOfPayments
																			.get(AccnoList[m])
																			.getText()
																			.toString());
													AccbalAccList[m] = formatter
															.format(Double
																	.parseDouble(listOfPayments
																			.get(AccnoList[m])
																			.getText()
																			.toString()
																			.replace(
																					",",
																					"")));
													if (single) {
														amountdup = AccbalAccList[m];
													}
												} else {
													listOfPayments
															.get(AccnoList[m])
															.setText(
																	formatter
																			.format(Double
																					.parseDouble(listOfPayments
																							.get(AccnoList[m])
																							.getText()
																							.toString()
																							.replace(
																									",",
																									""))));
													listOfPaymentsOrginl
															.put(AccnoList[m],
																	listOfPayments
																			.get(AccnoList[m])
																			.getText()
																			.toString());
													AccbalAccList[m] = formatter
															.format(Double
																	.parseDouble(listOfPayments
																			.get(AccnoList[m])
																			.getText()
																			.toString()
																			.replace(
																					",",
																					"")));
													if (single) {
														amountdup = AccbalAccList[m];
													}
												}
											} else {
												listOfPayments.get(AccnoList[m]).setText("0.00");
											}

											getChangeBalance();
										}
									}
								}
								EditText text = (EditText) v;
								text.setText(((EditText) v).getText().toString()
										.trim().replace(",", ""));
							} catch (Exception e) {
							}
							return false;
						}
					});
					textLabe3.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							try {
								// Enter and the soft-right key commit this row by the same rules.
								// KEYCODE_9 passes the outer test but not the inner one, so typing
								// 9 is left to the field. Returning false lets every key reach the
								// field.
								if (keyCode == KeyEvent.KEYCODE_ENTER
										|| keyCode == KeyEvent.KEYCODE_9
										|| keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {

									if (keyCode != KeyEvent.KEYCODE_9) {
										String a = textLabe3.getEditableText()
												.toString().replace(",", "");
										if (a.length() > 0) {
											if (a.equals(".")
													&& a.length() == 1) {
												getzeros();
											}
											a = getdecimal(a);
											if (single) {
												amountdup = a;
												getChangeBalance();
											} else {
												AccbalAccList[position] = a;
												getChangeBalance();
											}
										} else {
											amountdup = "0.00";
											AccbalAccList[position] = "0.00";
											getChangeBalance();
											textLabe3.setText("0.00");
										}
									}
								}
							} catch (Exception e) {
							}
							return false;
						}

						private void getzeros() {
							amountdup = "0.00";
							AccbalAccList[position] = "0.00";
							getChangeBalance();
							textLabe3.setText("0.00");
						}

						private String getdecimal(String a) {
							if (!a.contains(".")) {
								double ncal = Double.parseDouble(a) / 100;
								textLabe3.setText(String.valueOf(ncal));
							} else {
								textLabe3
										.setText(formatter.format(Double
												.parseDouble(a)));
							}
							return textLabe3.getEditableText().toString()
									.replace(",", "");
						}
					});
				} catch (Exception e) {

				}
			}
			return row;
		}
	}

	/**
	 * Runs one service call off the UI thread: the saved profile when mainthread is set, otherwise
	 * the fee when selectedacc is set and selectedxmlString is non-null. Results and errors travel
	 * through fields, and onPostExecute decides what to show. The progress dialog is built from
	 * getActivity() when the task is created, so the task must be created while the fragment is
	 * attached.
	 */
	private class taskProfiles extends AsyncTask<Long, Integer, Integer> {
		/* spinner display code */
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		ServiceConnection client = null;

		public taskProfiles() {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		protected void onPreExecute() {
			dialog.setTitle("Payment");
			dialog.setMessage("Please wait...");
			dialog.show();

		}

		@Override
		protected Integer doInBackground(Long... params) {
			// The profile reply is decrypted and stored in Account.ECheckProfile for
			// getECheckProfile; a reply carrying the version-incompatibility marker also sets
			// version.
			if (mainthread) {
				try {

					client = new ServiceConnection(Account.Host,
							"GetECheckProfile",
							"http://tempuri.org/GetECheckProfile");

					try {
						client.AddParam("membersep", mbrsep);
						client.Execute();
					} catch (Exception e) {
						errHandling = true;
						errMessage = e.getMessage();
					}
					if (!errHandling && !client.getErrorStatus()) {
						Account.ECheckProfile = CryptingUtil
								.decrypt(client.getResponse());
						if (CryptingUtil.decrypt(client.getResponse())
								.contains("<data><error>Version Incompatibility</error></data>")) {
							version = true;
						}
					} else {
						errHandling = true;
						errMessage = client.getErrorMessage();
					}
				} catch (Exception e) {

				}
			} else if (selectedacc) {
				if (selectedxmlString != null) {
					try {
						client = new ServiceConnection(Account.Host,
								"GetConvFee", "http://tempuri.org/GetConvFee");

						/* Client code for Select multiple accounts */

						try {
							client.AddParam("accountsInfo", selectedxmlString);
							client.Execute();
						} catch (Exception e) {
							errHandling = true;
							errMessage = e.getMessage();
						}
						if (!errHandling && !client.getErrorStatus()) {

							amountsFromConv = client.getResponse();
							if (!amountsFromConv.contains("<edit>")) {
								DocumentBuilderFactory dbf = DocumentBuilderFactory
										.newInstance();
								DocumentBuilder db = dbf.newDocumentBuilder();
								InputSource is = new InputSource();
								is.setCharacterStream(new StringReader(
										amountsFromConv));
								Document doc = db.parse(is);
								doc.getDocumentElement().normalize();
								if (amountsFromConv
										.contains("<data><totalAmount>")) {
									String[] a = { "totalAmount", "ConvFee",
											"PayAmount" };
									NodeList nodeLst = doc
											.getElementsByTagName("data");
									buttonlength = nodeLst.getLength();
									payValues = new String[a.length];

									for (int s = 0; s < nodeLst.getLength(); s++) {
										Node fstNode = nodeLst.item(s);
										if (fstNode.getNodeType() == Node.ELEMENT_NODE) {

											Element fstElmnt = (Element) fstNode;

											int len;
											for (int i = 0; i < a.length; i++) {
												NodeList lstNmElmntLst = fstElmnt
														.getElementsByTagName(a[i]);
												Element lstNmElmnt = (Element) lstNmElmntLst
														.item(0);

												NodeList lstNm = lstNmElmnt
														.getChildNodes();

												len = lstNm.getLength();

												if (len > 0) {
													payValues[i] = (lstNm.item(0)
															.getNodeValue());
												}
											}
										}
									}
								} else {
									errHandling = true;
									errMessage = client.getErrorMessage();
								}
							} else {
								convErr = true;
								UtilMethods util = new UtilMethods();
								try {
									errMessage = util.getTheNodeValue(
											amountsFromConv, "edit");
								} catch (Exception e) {
									errMessage = "There was a problem running remote transaction to get convenience fee.";
								}
							}

						} else {
							errHandling = true;
							errMessage = client.getErrorMessage();

						}
					} catch (ClassCastException cce) {
						errHandling = true;
						errMessage = "There was a problem running remote transaction to get convenience fee.";
					} catch (Exception e) {
						errHandling = true;
						errMessage = e.getMessage();
					}
					// amountdup returns to amount after each fee fetch.
					amountdup = amount;
				}
			}
			return 0;
		}

		/**
		 * Retry prompt: Yes increments countretry and reloads PaymentTab, and No returns to
		 * AccountInfo.
		 */
		private void alertmessage() {
			Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			alertbox.setMessage("Communication error has occurred. Do you want to Retry?");

			alertbox.setCancelable(false);
			alertbox.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							try {
								countretry++;
								showInMain(new PaymentTab());
							} catch (Exception e) {
							}
						}
					});
			alertbox.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							try {
								showInMain(new AccountInfo());
							} catch (Exception e) {
							}
						}
					});
			alertbox.show();
		}

		/**
		 * With convErr set, the server's message is shown and OK hides the submit and popup
		 * buttons, ending payment from this screen. Otherwise OK resets countretry to 1 and
		 * returns to AccountInfo.
		 */
		private void alertmessage1() {

			Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			if (convErr) {
				alertbox.setMessage(errMessage);
			} else {
				alertbox.setMessage("Communication error has occurred. Please try later!");
			}

			alertbox.setCancelable(false);

			alertbox.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							try {
								if (convErr) {
									convErr = false;
									process.setVisibility(View.INVISIBLE);
									multiple.setVisibility(View.INVISIBLE);
								} else {
									countretry = 1;
									showInMain(new AccountInfo());
								}
							} catch (Exception e) {
							}
						}
					});
			alertbox.show();
		}

		/**
		 * Both branches hide the submit and popup buttons; errHandling only picks the message and
		 * is cleared here.
		 */
		private void showConvFeeAlert() {
			Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			if (errHandling == true) {
				process.setVisibility(View.INVISIBLE);
				multiple.setVisibility(View.INVISIBLE);
				alertbox.setMessage("Communication error has occurred, Please try after some time.");
				errHandling = false;
			} else {
				process.setVisibility(View.INVISIBLE);
				multiple.setVisibility(View.INVISIBLE);
				alertbox.setMessage("Error executing transaction. Please try again later.");
				errHandling = false;
			}
			alertbox.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			alertbox.show();
		}

		protected void onPostExecute(Integer result) {
			// When client.getNetworkStatus() is true, the AlertBoxes network alert replaces all
			// other handling. Otherwise a fee message or the version alert comes first. A set
			// errHandling then shows the error alert, a profile without the communication-error
			// text goes on to loading or fee display, and one with that text offers a retry until
			// countretry reaches 2.
			if (client != null && client.getNetworkStatus()) {

				if (dialog != null) {
					dialog.dismiss();
				}

				AlertBoxes alerts = new AlertBoxes();
				alerts.ntwrkFlrAlert(getActivity());

			} else {
				if (convErr) {
					if (dialog != null) {
						dialog.dismiss();
					}
					alertmessage1();
				} else if (version) {
					AlertBoxes alBoxes = new AlertBoxes();
					alBoxes.alertMessage2(getActivity());
				}
				if (errHandling) {
					if (dialog != null) {
						dialog.dismiss();
					}
					showConvFeeAlert();
				} else if (!ECheckProfile
						.contains("Communication error has occurred, Please try after some time")) {
					if (errHandling) {
						if (dialog != null) {
							dialog.dismiss();
						}
						showConvFeeAlert();
					} else if (mainthread) {
						// Profile mode parses and fills the form, then getAmount builds the arrays
						// and may start a fee fetch. mainthread is cleared afterwards so that
						// later runs stay in fee mode.
						getECheckProfile();
						if (dialog != null) {
							dialog.dismiss();
						}
						getAmount();
						if (errHandling) {
							if (dialog != null) {
								dialog.dismiss();
							}
							showConvFeeAlert();
						}
						mainthread = false;
					} else if (selectedacc) {
						// Fee mode shows payValues in the amount, fee and total fields.
						getSelectedConvFee();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					if (showConErr) {
						showConvFeeAlert();
					}
				} else {
					if (dialog != null) {
						dialog.dismiss();
					}
					// A countretry of 2 ends the retries with the final alert; any other value
					// offers the retry prompt again.
					if (countretry == 2) {
						alertmessage1();
					} else {
						/* alert message to confirm the retry option */
						alertmessage();
					}
				}
			}
		}
	}

	/* Encodes a value as XML element text */
	private static String xmlText(Object value) {
		// TextUtils.htmlEncode escapes <, >, &, ' and ", so "A&B" is sent as "A&amp;B"; a null
		// value is sent as the literal text null.
		return value == null ? "null" : TextUtils.htmlEncode(value.toString());
	}

	/* Submits the E-Check payment */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		/**
		 * Sends one payment. The progress dialog is built at construction from getActivity(), the
		 * target intent in onPreExecute, and the result is reported through the flags below.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		ServiceConnection client = null;
		Intent i;
		String err, res, res1;
		/**
		 * flag marks a declined payment with text in res1, flag1 a message in res, and flag2 a
		 * communication or parse failure with text in err. callPayConfirm opens
		 * PaymentConfirmation after the task finishes.
		 */
		boolean flag = false, flag1 = false, flag2 = false, callPayConfirm = false;

		public taskDoSomething() {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		protected void onPreExecute() {
			i = new Intent(getActivity(), PaymentConfirmation.class);
			dialog.setTitle("Payment");
			dialog.setMessage("Processing.. Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... params) {
			try {
				int update = 0;
				// A profile update is requested only when settings column 8 holds "1" and the
				// create option is checked; that widget is read on the background thread.
				if (Account.AppSettings[0][8].contains("1")
						&& create.isChecked()) {
					update = 1;
				}
				StringBuilder xmlMakeECPay = new StringBuilder();
				try {
					// An empty area code is sent as "000".
					if (Tel1 == null || Tel1.trim().equals("")) {
						Tel1 = "000";
						telephone = new StringBuffer();
						telephone.append(Tel1);
						telephone.append("-");
						telephone.append(Tel2);
						telephone.append("-");
						telephone.append(Tel2);
					}
				} catch (Exception e) {
					Tel1 = "000";
					telephone = new StringBuffer();
					telephone.append(Tel1);
					telephone.append("-");
					telephone.append(Tel2);
					telephone.append("-");
					telephone.append(Tel2);
				}
				// The payment XML wraps the account list from gnrtAcctsToPay, inserted as XML,
				// together with PaymentDetls and ECDetls, whose values are escaped by xmlText. The
				// phone is sent as Tel1-Tel2-Tel3, and the whole text is encrypted before sending.
				xmlMakeECPay.append("<data>");
				xmlMakeECPay.append(xmlslectedECPay);
				xmlMakeECPay.append("<PaymentDetls><ConvFee>" + xmlText(conf1)
						+ "</ConvFee><TotalAmount>" + xmlText(payeditammount)
						+ "</TotalAmount><TotalPaymentAmount>" + xmlText(payamt)
						+ "</TotalPaymentAmount></PaymentDetls>");
				xmlMakeECPay.append("<ECDetls><FirstName>" + xmlText(fName)
						+ "</FirstName><LastName>" + xmlText(lName)
						+ "</LastName><MiddleName>" + xmlText(mName)
						+ "</MiddleName><Suffix>" + xmlText(suffix)
						+ "</Suffix><CompanyName>" + xmlText(cName)
						+ "</CompanyName><PhoneNumber>" + xmlText(Tel1) + "-"
						+ xmlText(Tel2) + "-" + xmlText(Tel3)
						+ "</PhoneNumber><Email>" + xmlText(Email)
						+ "</Email><BirthDate>" + xmlText(Dob)
						+ "</BirthDate><Address1>" + xmlText(Address)
						+ "</Address1><address2></address2><City>" + xmlText(City)
						+ "</City><State>" + xmlText(state) + "</State><ZipCode>"
						+ xmlText(Zip1) + "</ZipCode><ZipCodeExt>" + xmlText(Zip2)
						+ "</ZipCodeExt><CountryCode>" + xmlText(countryCode)
						+ "</CountryCode><LicIDNum>" + xmlText(dLic)
						+ "</LicIDNum><LicState>" + xmlText(dlicstate)
						+ "</LicState><SSN>" + xmlText(SSN.toString())
						+ "</SSN><AcctType>" + xmlText(rbutton)
						+ "</AcctType><RoutingNum>" + xmlText(bankRno)
						+ "</RoutingNum><BankAcctNum>" + xmlText(bankAccno)
						+ "</BankAcctNum><Updateprofile>" + update
						+ "</Updateprofile></ECDetls>");
				xmlMakeECPay.append("</data>");
				String xmlMakeECPayString = CryptingUtil.encrypt(xmlMakeECPay
						.toString());
				client = new ServiceConnection(Account.Host, "MakeECPayment",
						"http://tempuri.org/MakeECPayment");
				try {
					client.AddParam("inputData", xmlMakeECPayString);
					client.Execute();
				} catch (Exception e) {
					errHandling = true;
					errMessage = e.getMessage();
				}
				if (!errHandling && !client.getErrorStatus()) {
					String strRes = client.getResponse();
					String[] response = new String[4];
					if (strRes
							.contains("<data><error>Version Incompatibility</error></data>")) {
						version = true;
					} else if (strRes.contains("Status")) {
						DocumentBuilderFactory dbf = DocumentBuilderFactory
								.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						InputSource is = new InputSource();
						// The reply is wrapped in <data> so that several top-level elements parse
						// as one document. The first Status, ApprovalCode and ApprovalMessage
						// texts fill response[0..2], and a missing element throws into the catch
						// that sets flag2.
						is.setCharacterStream(new StringReader("<data>"
								+ strRes + "</data>"));
						Document doc = db.parse(is);
						doc.getDocumentElement().normalize();
						NodeList nodeLst = doc.getElementsByTagName("data");
						Node fstNode = nodeLst.item(0);
						Element fstElmnt = (Element) fstNode;

						NodeList lstNmElmntLst1 = fstElmnt
								.getElementsByTagName("Status");
						Element lstNmElmnt1 = (Element) lstNmElmntLst1.item(0);
						NodeList lstNm1 = lstNmElmnt1.getChildNodes();
						int len = lstNm1.getLength();
						if (len > 0) {
							response[0] = lstNm1.item(0).getNodeValue();
						}

						NodeList lstNmElmntLst2 = fstElmnt
								.getElementsByTagName("ApprovalCode");
						Element lstNmElmnt2 = (Element) lstNmElmntLst2.item(0);
						NodeList lstNm2 = lstNmElmnt2.getChildNodes();
						if (lstNm2.getLength() > 0) {
							response[1] = lstNm2.item(0).getNodeValue();
						}

						NodeList lstNmElmntLst3 = fstElmnt
								.getElementsByTagName("ApprovalMessage");
						Element lstNmElmnt3 = (Element) lstNmElmntLst3.item(0);
						NodeList lstNm3 = lstNmElmnt3.getChildNodes();
						if (lstNm3.getLength() > 0) {
							response[2] = lstNm3.item(0).getNodeValue();
						}
					}
					if (response[0] != null) {
						// An approved status passes the approval code, message, status, the
						// unencrypted request XML and this screen's arguments on to
						// PaymentConfirmation. Any other status becomes "Status: " followed by the
						// message.
						if (response[0].contains("Approved")) {
							String ECPayStrng = xmlMakeECPay.toString();
							Bundle bundle = new Bundle();
							bundle.putString("ApprovalNumber",
									response[1].toString());
							bundle.putString("Message", response[2].toString());
							bundle.putString("Status", response[0].toString());
							bundle.putString("EC", ECPayStrng);
							bundle.putString("AccountList", accL);
							bundle.putString("mbrsep", mbrsep);
							bundle.putInt("position", pos);
							bundle.putString("AccountNo", accno);
							i.putExtras(bundle);
							// Started from onPostExecute, on the UI thread, as CreditCard does.
							callPayConfirm = true;
						} else {
							res1 = "Status: " + response[2];
							flag = true;
						}
					} else if (!version) {
						res1 = "Status: " + response[2];
						flag = true;
					}
				} else {
					err = "Communication failure with Server. Please try later.";
					flag2 = true;
				}
			} catch (Exception e) {
				err = e.getMessage();
				flag2 = true;
			}
			return 0;
		}

		private void alertmessage() {
			// Builds one alert whose text comes from the last set flag in the order errHandling,
			// flag, flag1, flag2; errHandling is cleared on the first call.
			Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			if (errHandling) {
				alertbox.setMessage(errMessage);
				errHandling = false;
			}
			if (flag) {
				alertbox.setMessage(res1);
			}
			if (flag1) {
				alertbox.setMessage(res);
			}
			if (flag2) {
				alertbox.setMessage(err);
			}
			alertbox.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			alertbox.show();
		}

		protected void onPostExecute(Integer result) {
			// Runs on the UI thread. The confirmation screen is started here, and each set error
			// flag opens its own alert through alertmessage.
			if (dialog != null) {
				dialog.dismiss();
			}
			if (client != null && client.getNetworkStatus()) {
				AlertBoxes alerts = new AlertBoxes();
				alerts.ntwrkFlrAlert(getActivity());
			} else {
				if (callPayConfirm) {
					getActivity().startActivity(i);
				}
				if (version) {
					AlertBoxes alBoxes = new AlertBoxes();
					alBoxes.alertMessage2(getActivity());
				}
				if (errHandling) {
					alertmessage();
				}
				if (flag) {
					alertmessage();
				}
				if (flag1) {
					alertmessage();
				}
				if (flag2) {
					alertmessage();
				}
			}
		}
	}

	/* Replaces the screen in MainActivity with f, given this tab's arguments */
	void showInMain(Fragment f) {
		// The target gets this screen's arguments, so it sees the same account list, separator and
		// position; it is stored in MainActivity.fragment before arrangeMenu2 runs.
		f.setArguments(getArguments());
		MainActivity.fragment = f;
		MainActivity.arrangeMenu2();
	}

	/* Selected Convenience Fee */
	void getSelectedConvFee() {
		// Lays out the amount row for the fee. A fee of zero or less hides the amount and fee
		// boxes, shrinks editBtnLay to 40dp and places the total right of accLay. A positive fee
		// shows them, uses 95dp and places the total right of conveLay. Both set a 30dp left
		// margin and then format payValues into the three fields, and any failure, such as a null
		// payValues, stops the update where it happened.
		try {
			DisplayMetrics metrics = getResources()
					.getDisplayMetrics();
			RelativeLayout amountLay, conveLay, payAmountLay;
			amountLay = (RelativeLayout) getView().findViewById(R.id.amountLay);
			conveLay = (RelativeLayout) getView().findViewById(R.id.conveLay);
			payAmountLay = (RelativeLayout) getView().findViewById(R.id.payAmountLay);

			if (Double.parseDouble(payValues[1].replace(",", "")) <= 0.0) {
				amountLay.setVisibility(View.GONE);
				conveLay.setVisibility(View.GONE);

				RelativeLayout editBtnLay = (RelativeLayout) getView().findViewById(R.id.editBtnLay);
				RelativeLayout.LayoutParams editBtnLay_params = (RelativeLayout.LayoutParams) editBtnLay
						.getLayoutParams();
				// applyDimension converts dp to pixels for this screen's density, so 40dp is 80
				// pixels at density 2.0.
				editBtnLay_params.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
				editBtnLay.setLayoutParams(editBtnLay_params);

				RelativeLayout.LayoutParams payAmountLay_params = (RelativeLayout.LayoutParams) payAmountLay
						.getLayoutParams();
				payAmountLay_params.leftMargin = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
								metrics);
				payAmountLay_params.addRule(RelativeLayout.RIGHT_OF,
						R.id.accLay);
				payAmountLay.setLayoutParams(payAmountLay_params);
			} else {
				amountLay.setVisibility(View.VISIBLE);
				conveLay.setVisibility(View.VISIBLE);

				RelativeLayout editBtnLay = (RelativeLayout) getView().findViewById(R.id.editBtnLay);
				RelativeLayout.LayoutParams editBtnLay_params = (RelativeLayout.LayoutParams) editBtnLay
				.getLayoutParams();
				editBtnLay_params.height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 95, metrics);
				editBtnLay.setLayoutParams(editBtnLay_params);
				
				RelativeLayout.LayoutParams payAmountLay_params = (RelativeLayout.LayoutParams) payAmountLay
						.getLayoutParams();
				payAmountLay_params.leftMargin = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
								metrics);
				payAmountLay_params.addRule(RelativeLayout.RIGHT_OF,
						R.id.conveLay);
				payAmountLay.setLayoutParams(payAmountLay_params);
			}

			amountText.setText(formatter.format(Double.parseDouble(payValues[0]
					.replace(",", "").trim())));
			confee.setText(formatter.format(Double.parseDouble(payValues[1]
					.replace(",", "").trim())));

			payamount.setText(formatter.format(Double.parseDouble(payValues[2]
					.replace(",", "").trim())));

		} catch (Exception e) {

		}
	}
}
