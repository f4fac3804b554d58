/*
 * Shows and submits a one-time e-check payment form: profile, bank details and a list of accounts,
 * each with its own amount and date. onCreateView packs the fragment arguments into intntValues
 * and starts setUI, whose onPostExecute decrypts the reply, binds the views, parses its tags into
 * oneTimePayMap and per-row maps, then fills the fields, spinners and row list. Submit and delete
 * both run ECValidations, which checks fields in a fixed order and then has
 * genrtInputForUpdtAndDel and getAutoPayListData build an XML payload in input. That payload and a
 * method name go into intntValues before a new OneTimePayServices task sends them.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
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

import com.norvitra.smartapps.adapters.OneTimePayListAdapter;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.services.OneTimePayServices;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Keeps every form widget and every value loaded from the server in instance fields, so the
 * loading steps, the validation and the payload builders all share one state. The widget fields
 * stay null until initalizeUIComponants runs inside setUI.onPostExecute, so no method that touches
 * a widget can run before the first fetch completes.
 */
public class OneTimePay_Echeck extends Fragment {

	/**
	 * onCreateView and onResume start a setUI fetch only while this is true. Because it is static,
	 * its value is shared by every instance of the fragment.
	 */
	public static Boolean isinOneTimePayEcheck = true;
	/**
	 * Starts as the "autoPayData" argument and is replaced by the decrypted reply in
	 * setUI.onPostExecute. Every tag lookup in setTheDatainArrayListsForEasyAccsng reads from it.
	 */
	public String oneTimePayData;
	EditText firstName;
	EditText middleName;
	EditText lastName;
	EditText dateOfBirth;
	EditText telPhn1;
	EditText telPhn2;
	EditText telPhn3;
	EditText compName;
	EditText email;
	EditText address2;
	EditText DrivLicenc;
	EditText SSN1;
	EditText SSN2;
	EditText SSN3;
	EditText adress;
	EditText city;
	EditText zip1;
	EditText zip2;
	EditText bankAccNo;
	EditText bankRoutingNo;
	Spinner suffix;
	Spinner state;
	Spinner drivLicState;
	Spinner countryCode;
	RadioButton checking;
	RadioButton savings;
	Button datePicker;
	Button delete;
	Button param24Bgrnd;
	/**
	 * Held in fields so that initalizeUIComponants can remove the previous watchers before adding
	 * new ones. Each refetch calls it again, and without the removal the same field would gain one
	 * more watcher per load.
	 */
	private TextWatcher phnWatcher1;
	private TextWatcher phnWatcher2;

	/**
	 * The blank entry at index 0 means "nothing chosen". ECValidations treats a selected position
	 * of 0 or less as an empty field. The same array feeds both state spinners and, copied into
	 * drivLicStatesList, the indexOf lookups that restore saved selections.
	 */
	String[] stateCodes = { " ", "AA", "AB", "AE", "AK", "AL", "AP", "AR", "AS",
			"AZ", "BC", "CA", "CO", "CT", "DC", "DE", "FL", "GA", "GU", "HI",
			"IA", "ID", "IL", "IN", "KS", "KY", "LA", "MA", "MB", "MD", "ME",
			"MI", "MN", "MO", "MS", "MT", "NB", "NC", "ND", "NE", "NF", "NH",
			"NJ", "NM", "NS", "NT", "NV", "NY", "OH", "OK", "ON", "OR", "PA",
			"PE", "PQ", "PR", "RI", "SC", "SD", "SK", "TN", "TX", "UT", "VA",
			"VI", "VT", "WA", "WI", "WV", "WY" };

	/**
	 * Display names for the country spinner. Each index matches the same index in
	 * shortCountryCodes, so the two arrays must keep the same order and length.
	 */
	String[] countryCodes = { " ", "USA", "Canada", "Mexico" };
	
	/**
	 * Codes as they are stored and compared. setSpinnerVals finds a stored "US" at index 1 and so
	 * selects "USA". isNeedBankNoReEntr maps the selected position back through this array.
	 */
	String[] shortCountryCodes = { " ", "US", "CN", "MX" };

	/**
	 * Suffix choices, with a blank first entry for "none".
	 */
	String[] array_spinner = { " ", "Jr", "Sr", "I", "II", "III", "IV", "V","VI", "VII", "VIII", "IX" };

	/**
	 * Day strings with a blank first entry, used to build the date adapter handed to
	 * OneTimePayListAdapter.
	 */
	String[] autopaydate = { "", "01", "02", "03", "04", "05", "06", "07","08", "09", "10", "11", "12", "13", "14", "15", "16", "17","18", "19", "20", "21", "22", "23", "24", "25", "26", "27","28" };

	int pos;
	int year;
	int month;
	int day;
	String mbrsep;
	/**
	 * Holds only the last four digits when INT_COOPPARM_26 is 1 and the field shows a mask.
	 * Otherwise it holds the full trimmed number. isNeedBankNoReEntr compares the edited field
	 * against it.
	 */
	String bnkActNo;
	/**
	 * The routing number exactly as setDataForUIComps put it in the field, so a later comparison
	 * can tell whether the user changed it.
	 */
	String bankRtngNo = "";
	/**
	 * The dashed SSN kept by setSSN while the first two SSN fields show asterisks.
	 * genrtInputForUpdtAndDel sends it in place of the masked text.
	 */
	String ssnVal = "";
	/**
	 * Set to "C" or "S" at the start of ECValidations from the radio buttons, before
	 * isNeedBankNoReEntr compares it with the stored AccountType.
	 */
	String actType = "";

	/**
	 * Equal to the constant in DatePickerFragment's switch, so that switch always takes the case
	 * that builds a picker.
	 */
	private static final int SHOW_DATE_PICK = 1;
	/**
	 * Collects the XML request. genrtInputForUpdtAndDel replaces it with a new buffer on each use,
	 * and getAutoPayListData appends the per-account blocks to that same buffer.
	 */
	StringBuffer input;
	AlertBoxes alertUtil;
	UtilMethods utils;
	TextView ssnHiphn1;
	TextView ssnHiphn2;
	TextView ssnLbl;
	TextView dobLbl;
	TextView drivLicLbl;
	TextView drivStateLbl;

	public View layout_view;

	ArrayList countyCodeList;
	ArrayList suffixList;
	ArrayList drivLicStatesList;
	Button process;
	/**
	 * Maps each profile tag name to its trimmed value. Each listed tag gets an entry, "" when the
	 * lookup fails, so the later trim() calls on these keys never meet null.
	 */
	HashMap<String, String> oneTimePayMap;
	ArrayList<String[]> oneTimePayListItmes;
	/**
	 * One map per "listitem" of the reply. Its index matches the list row position and the index
	 * into OneTimePayListAdapter.orignlChecks.
	 */
	ArrayList<HashMap<String, String>> oneTimePayListParsedVals;
	ProgressDialog dialog;
	TableLayout headings;
	TableLayout headingsForParam36;
	RelativeLayout headingsXlarge;
	RelativeLayout headingsForParam36Xlarge;
	ListView oneTimePayList;
	/**
	 * Parameters for each OneTimePayServices task. "method" names the server call and "inputData"
	 * carries the XML built in input.
	 */
	HashMap<String, Object> intntValues;
	RelativeLayout allButtons;
	/**
	 * Set to true only at the end of a successful setUI.onPostExecute. onResume therefore
	 * refetches only after the first load, and the resume that follows creation does not start a
	 * second fetch.
	 */
	boolean onCreateCalledECh = false;
	/**
	 * Tell dateListener which target a picked date belongs to. The date button sets dobDate, and
	 * the listener resets each flag after handling it.
	 */
	boolean endDate = false;
	boolean dobDate = false;
	/**
	 * Set by getAutoPayListData when a row fails its checks. ECValidations then skips the update
	 * call even though the payload was built.
	 */
	boolean dontUPdate = false;
	/**
	 * Reused by isValidAge. set() changes only year, month and day, so the time of day from
	 * creation stays in both calendars.
	 */
	Calendar calendar1 = Calendar.getInstance();
	Calendar calendar2 = Calendar.getInstance();
	/**
	 * One flag per list row, true where the row was checked on submit. Rebuilt by
	 * getAutoPayListData and read by genrtInputForUpdtAndDel to require at least one selected
	 * account.
	 */
	boolean[] checkedBals; 
	/**
	 * Limits the alert in checkAndShowEdit to one showing per fragment instance.
	 */
	boolean singleEditShown = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Panning instead of resizing keeps the focused field visible above the soft keyboard
		// without re-laying out the long form.
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The action bar is hidden only when osVersion is above 3. Any exception, such as a null
		// action bar, is ignored.
		try {
			if (Data.Account.osVersion > 3) {
				getActivity().getActionBar().hide();
			}

		} catch (Exception e) {
		}

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		layout_view = null;
		// A value of 2.3 already satisfies "< 3", so the "_23" layout is used for every version
		// below 3 and the other layout from 3 on.
		if (Data.Account.osVersion == 2.3 || Data.Account.osVersion < 3) {

			layout_view = layoutInflater.inflate(R.layout.onetimepay_echeck_23, container, false);

		} else {
			layout_view = layoutInflater.inflate(R.layout.onetimepay_echeck, container, false);
		}
		// Clears the flags of the sibling payment screens, so only this screen's flag remains
		// true.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		try {
			// Replaces the handler of the current thread. It logs the exception and then passes it
			// to the default handler when one is set. A SecurityException while installing it is
			// only turned into a string.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

				@Override
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("One Time Pay ECheck", "Errror", e);
					Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					if (defaultHandler != null) {
						defaultHandler.uncaughtException(t, e);
					}
				}

			});
		} catch (SecurityException e) {

			Log.getStackTraceString(e);

		}

		Bundle extras = this.getArguments();
		// Without arguments, the account fields stay null and are still put into intntValues as
		// null values.
		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			oneTimePayData = extras.getString("autoPayData");
		}
		// Stored statically so the list adapter can reach this fragment manager from its rows.
		OneTimePayListAdapter.fragmgr =getFragmentManager();

		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("payType", "EC");
		oneTimePayMap = new HashMap<String, String>();
		oneTimePayListItmes = new ArrayList<String[]>();
		oneTimePayListParsedVals = new ArrayList<HashMap<String, String>>();
		utils = new UtilMethods();
		alertUtil = new AlertBoxes();
		intntValues.put("transType", "Echeck");
		intntValues.put("method", "GetOneTimePaymentDetails");
		input = new StringBuffer();
		createPrefObj();
		// When the flag is false no fetch starts, the widget fields stay unbound, and the layout
		// is returned without data.
		if(isinOneTimePayEcheck)
		{
		 new setUI(getActivity(),intntValues).execute();
		}
		
		return layout_view;
	}

	@Override
	public View getView() {
		 View view = super.getView();
	        if(view == null){
	        view = layout_view;
	        }
	        return view;
	}

	@Override
	public void onStart() {
		super.onStart();		
	}
	
	/**
	 * Binds every widget from the current view and wires its listeners. It must run before
	 * setDataForUIComps, setSpinnerVals and setFieldsOnParam24, which all dereference these
	 * fields. setUI.onPostExecute calls it on every fetch.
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
		address2 = (EditText) getView().findViewById(R.id.address2Val);
		delete = (Button) getView().findViewById(R.id.delete);
		suffix = (Spinner) getView().findViewById(R.id.suffix1);
		drivLicState = (Spinner) getView().findViewById(R.id.driverlicstate1);
		countryCode = (Spinner) getView().findViewById(R.id.countrycode1);
		state = (Spinner) getView().findViewById(R.id.state1);
		datePicker = (Button) getView().findViewById(R.id.datepicker);
		checking = (RadioButton) getView().findViewById(R.id.checking);
		savings = (RadioButton) getView().findViewById(R.id.savings);
		try{
		if (phnWatcher1 != null) telPhn1.removeTextChangedListener(phnWatcher1);
		if (phnWatcher2 != null) telPhn2.removeTextChangedListener(phnWatcher2);
		// Each watcher is built with its field and the field after it: the first phone field with
		// the second, the second with the third.
		phnWatcher1 = new UtilMethods.phoneNumberTextWatcher(telPhn1, telPhn2);
		phnWatcher2 = new UtilMethods.phoneNumberTextWatcher(telPhn2,telPhn3);
		telPhn1.addTextChangedListener(phnWatcher1);
		telPhn2.addTextChangedListener(phnWatcher2);		
		}
	   catch(Exception e){}
		oneTimePayList = (ListView) getView().findViewById(R.id.accountinfoview);
		// The headings view has the same id in both layouts, but it is a RelativeLayout only in
		// the xlarge layout. Casting to the other type would throw ClassCastException.
		if(Data.Account.xlargeScreen)
		{
			headingsXlarge = (RelativeLayout) getView().findViewById(R.id.headings);
			headingsForParam36Xlarge = (RelativeLayout) getView().findViewById(R.id.headingsForParam36);
		}else{
			headings = (TableLayout) getView().findViewById(R.id.headings);
		}
		
		drivLicLbl = (TextView) getView().findViewById(R.id.driverlic);
		drivStateLbl = (TextView) getView().findViewById(R.id.driverlicstate);
		dobLbl = (TextView) getView().findViewById(R.id.dob);
		ssnLbl = (TextView) getView().findViewById(R.id.ssn);
		ssnHiphn1 = (TextView) getView().findViewById(R.id.ssndash);
		ssnHiphn2 = (TextView) getView().findViewById(R.id.ssndash1);
		// Kept disabled so a date of birth can only come from the picker. dateListener enables it
		// just long enough to write the text.
		dateOfBirth.setEnabled(false);
		// The extra background button is looked up only on non-xlarge layouts. setFieldsOnParam24
		// touches it only in its non-xlarge branch.
		if(!Data.Account.xlargeScreen){
		///for param 24 only
		param24Bgrnd = (Button) getView().findViewById(R.id.backbuttonfor24Prmtr);
		param24Bgrnd.setVisibility(View.GONE);
		}
		process = (Button) getView().findViewById(R.id.submit);
		process.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Submit and delete share ECValidations. The two flags choose the full check with
				// an update, or the e-mail check with a confirmed delete.
				ECValidations(true, false);
				
			}
		});
		
		datePicker.setOnClickListener(new View.OnClickListener() {

		public void onClick(View arg0) {			
			// Marks the pick as a date of birth for dateListener. The picker opens on today's
			// date.
			dobDate = true;
			Calendar cal = Calendar.getInstance();
			new DatePickerDialog(getActivity(), dateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
			
		}
		
	});
		
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ECValidations(false, true);
			}
		});

		
	}
	
	/**
	 * Splits the stored telephone into the three phone fields. A 12-character value such as
	 * "555-123-4567" is cut at fixed positions 0-3, 4-7 and 8-12, and a 10-character "5551234567"
	 * at 0-3, 3-6 and 6-10. An area code of "000" leaves the first field empty, which matches the
	 * "000-" that genrtInputForUpdtAndDel sends when that field is blank.
	 */
	public void setTelePhnNO(){
		String[] telePhn = null; 
		String telPhn = oneTimePayMap.get("telephone");
		// Values of seven characters or fewer are ignored and the fields keep their current text.
		if (telPhn != null && !telPhn.trim().equals("") && telPhn.length() > 7) {
		try{
			if (telPhn.trim().length() == 12) {
				    if(!telPhn.substring(0, 3).equals("000")){
					telPhn1.setText(telPhn.substring(0, 3));
				    }
					telPhn2.setText(telPhn.substring(4, 7));
					telPhn3.setText(telPhn.substring(8, 12));
				}
				else if (telPhn.trim().length() == 10) {
					if(!telPhn.substring(0, 3).equals("000")){
						telPhn1.setText(telPhn.substring(0, 3));
					    }
						telPhn2.setText(telPhn.substring(3, 6));
						telPhn3.setText(telPhn.substring(6, 10));
					}
				else if (telPhn != null && !telPhn.trim().equals("")) {
				if (telPhn.contains("-")) {
					telePhn = telPhn.split("-");
				} else if (telPhn.contains(" ")) {
					telePhn = telPhn.split(" ");
				} 
				if (telePhn.length > 2) {
					if(telePhn[0].trim().equals("000"))
                    {
						telPhn1.setText("");
                    }
					else{
					telPhn1.setText(telePhn[0]);
					}
					telPhn2.setText(telePhn[1]);
					telPhn3.setText(telePhn[2]);
				}else if(telePhn.length > 1){
					telPhn2.setText(telePhn[0]);
					telPhn3.setText(telePhn[1]);
				}
			 
			}
		}catch(Exception e){}
		}
	}
	
	/**
	 * Fills the two zip fields from the stored zip after removing spaces and dashes. "12345-6789"
	 * becomes "123456789", a length of 9, and splits into "12345" and "6789". A value of exactly 5
	 * goes whole into zip1. The length-5 minimum is tested before stripping.
	 */
	public void setZipVal(){
		try{
		String zip = oneTimePayMap.get("zip");
		if (zip != null && !zip.trim().equals("") && zip.length() >= 5) {
			zip=zip.replace(" ","");
			zip=zip.replace("-","");
			if (zip.trim().length() == 10) {
				zip1.setText(zip.substring(0, 5));
				zip2.setText(zip.substring(6, 10));
			} else if (zip.trim().length() <= 9 && zip.trim().length() > 5) {
				    zip1.setText(zip.substring(0, 5));
				    zip2.setText(zip.substring(5, zip.trim().length()));
			    
	
			} else {
				
				zip1.setText(zip);
			}
			
		
		}
	    }catch (Exception e){}

	}
	
	/**
	 * Fills the SSN fields from the stored ProfileSSN and keeps the dashed value in ssnVal. A
	 * 9-digit value "987654321" gives ssnVal "987-65-4321". The fields then show "***", "**" and
	 * "4321". Any other value, including null or empty, is copied unchanged into ssnVal.
	 */
	public void setSSN(){
		
		try{
		String ssn = oneTimePayMap.get("ProfileSSN");
		
		// A stored SSN made only of zeros clears all three fields and leaves ssnVal as it was.
		if (ssn != null && !ssn.replace(" ", "").trim().equals("") && ssn.replace("-", "").replace("0", "").trim().equals("")) {
			SSN1.setText("");
			SSN2.setText("");
			SSN3.setText("");
		}
		else if (ssn != null && !ssn.replace(" ", "").trim().equals("") && ssn.length() == 9) {
				SSN1.setText(ssn.substring(0, 3));
				SSN2.setText(ssn.substring(3, 5));
				SSN3.setText(ssn.substring(5, 9));
				ssnVal = ssn.substring(0, 3);
				ssnVal +="-";
				ssnVal += ssn.substring(3, 5);
				ssnVal +="-";
				ssnVal += ssn.substring(5,9); 
				// Masking happens after ssnVal is built, so ssnVal keeps the real digits while the
				// fields show asterisks. The last four stay visible for shouldReEntrSSN to
				// compare.
				SSN1.setText("***");
				SSN2.setText("**");	
		} 
		else if (ssn != null && !ssn.trim().equals("") && ssn.length() >= 10) {
			// A value of 10 or more characters is taken as dashed. A value that splits into fewer
			// than three parts throws, and the catch stops the method.
			String[] ssns = ssn.split("-");
			SSN1.setText(ssns[0]);
			SSN2.setText(ssns[1]);
			SSN3.setText(ssns[2]);
			ssnVal = ssns[0];
			ssnVal +="-";
			ssnVal += ssns[1];
			ssnVal +="-";
			ssnVal += ssns[2]; 
			SSN1.setText("***");
			SSN2.setText("**");
			
		}else{
			ssnVal = oneTimePayMap.get("ProfileSSN");
		}
		}catch(Exception e){}
	}
	
	
	
/**
 * Builds the spinner adapters for the screen size and restores each saved selection. The lookup
 * lists mirror the arrays so indexOf gives the adapter position. indexOf returns -1 for a value
 * not in the list. A null value makes trim() throw, and the catch then skips every selection after
 * it.
 */
public void setSpinnerVals(){
		
		try{
		countyCodeList = new ArrayList();
		suffixList = new ArrayList();
		drivLicStatesList = new ArrayList();
		
		java.util.Collections.addAll(drivLicStatesList, stateCodes);
		// The lookup uses the short codes while the spinner shows the long names. The shared index
		// order is what turns a stored "MX" into the "Mexico" row at index 3.
		java.util.Collections.addAll(countyCodeList, shortCountryCodes);
		java.util.Collections.addAll(suffixList, array_spinner);
		
		SpinnerAdapter countrisAdptr;
		if(Data.Account.xlargeScreen){
		 countrisAdptr = utils.creatSpinAdapterXlarge(countryCodes, getActivity());
		}else{
		 countrisAdptr = utils.creatSpinAdapter(countryCodes, getActivity());
		}
		countryCode.setAdapter(countrisAdptr);
		
		SpinnerAdapter sffxAdptr;
		if(Data.Account.xlargeScreen){
			 sffxAdptr =utils.creatSpinAdapterXlarge(array_spinner, getActivity()); 
			}else{
			 sffxAdptr =utils.creatSpinAdapter(array_spinner, getActivity());
			}
		suffix.setAdapter(sffxAdptr);
		
		SpinnerAdapter statesAdptr;
		if(Data.Account.xlargeScreen){
		 statesAdptr= utils.creatSpinAdapterXlarge(stateCodes, getActivity());
		}else{
		 statesAdptr= utils.creatSpinAdapter(stateCodes, getActivity());
		}
		// One adapter serves both the license-state and the address-state spinners, since both
		// offer the same list.
		drivLicState.setAdapter(statesAdptr);
		state.setAdapter(statesAdptr);
		
		drivLicState.setSelection(drivLicStatesList.indexOf(oneTimePayMap.get("DriverLicenceState").trim()));
		suffix.setSelection(suffixList.indexOf(oneTimePayMap.get("suffix").trim()));
		countryCode.setSelection(countyCodeList.indexOf(oneTimePayMap.get("countryCode").trim()));
		state.setSelection(drivLicStatesList.indexOf(oneTimePayMap.get("state").trim()));
		}catch(Exception e){}
}
	
	
	/**
	 * Loads oneTimePayMap from the reply's profile tags, then parses the list rows. A failed tag
	 * lookup stores "" for that key, so later trim() calls on it are safe. Marks in
	 * OneTimePayListAdapter.orignlChecks each row whose autochargecd is 2. getAutoPayListData
	 * later compares those marks with the user's choices.
	 */
	public void setTheDatainArrayListsForEasyAccsng(){
  
     try{
		
		String[] autoPayPrfleDtls = { "haveAutoPayCC", "haveAutoPayEC","firstName", "lastName", "middleName", "suffix", "companyName",
             "telephone","emailAddress", "address1", "address2", "city","state", "zip", "countryCode", "bankRouting", "bankAcctNumber","bankAcctNumber","DriverLicenceNumber","DriverLicenceState", "BirthDate", "ProfileSSN","AccountType"};
		
		
		for (String tagName : autoPayPrfleDtls) {
				try {
					oneTimePayMap.put(tagName,
							utils.getTheNodeValue(oneTimePayData, tagName).trim());
	      		} catch (Exception e) {				
					oneTimePayMap.put(tagName, "");
				}
			}
		try {
		oneTimePayListParsedVals = utils.parseListofTagsToArryLst("listitem",
				"listitems", oneTimePayData);
		} catch (Exception e) {
				// A failed parse leaves the list null. size() below then throws, and the outer
				// catch ends the method before orignlChecks is replaced.
				oneTimePayListParsedVals = null;
				}	
		
	    OneTimePayListAdapter.orignlChecks= new boolean[oneTimePayListParsedVals.size()];
		
		for(int i=0;i<oneTimePayListParsedVals.size();i++){
			 // A row whose autochargecd is not a number throws here and ends the loop, leaving the
			 // rest of the array false.
			 if(Integer.parseInt(oneTimePayListParsedVals.get(i).get("autochargecd"))==2){
				 OneTimePayListAdapter.orignlChecks[i] = true;
			 }else{
				 OneTimePayListAdapter.orignlChecks[i] = false;
			 }
		}
		
		}catch(Exception e){}

	}
	
	/**
	 * Copies the parsed profile into the widgets. Nested try blocks let a failure in the phone,
	 * zip or SSN step pass without skipping the address fields. It also attaches the account list
	 * adapter and decides whether delete is shown.
	 */
	void setDataForUIComps(){
		
		try {
			firstName.setText(oneTimePayMap.get("firstName"));
			lastName.setText(oneTimePayMap.get("lastName"));
			middleName.setText(oneTimePayMap.get("middleName"));
			
			try{
			// A placeholder date of "00/00/0000" leaves the date-of-birth field empty.
			if (oneTimePayMap.get("BirthDate") != null && !oneTimePayMap.get("BirthDate").trim().equals("00/00/0000")) {
				dateOfBirth.setText(oneTimePayMap.get("BirthDate"));
			}
			}catch(Exception e){}
		try{
			setTelePhnNO();
			setZipVal();
			setSSN();
			compName.setText(oneTimePayMap.get("companyName"));
			email.setText(oneTimePayMap.get("emailAddress"));
			DrivLicenc.setText(oneTimePayMap.get("DriverLicenceNumber"));
		}catch(Exception e){}
		    adress.setText(oneTimePayMap.get("address1"));
			address2.setText(oneTimePayMap.get("address2"));
			city.setText(oneTimePayMap.get("city"));
			
			
			// With INT_COOPPARM_26 at 1, only the last four digits are shown, behind ten
			// asterisks. "000123456789" becomes "**********6789" with bnkActNo "6789". A stored
			// number shorter than four characters makes substring throw, and the outer catch skips
			// the rest of this method.
			if(Data.Account.INT_COOPPARM_26 == 1)
			{
				if(oneTimePayMap.get("bankAcctNumber") != null && !oneTimePayMap.get("bankAcctNumber").trim().equals(""))
				{
					bnkActNo = oneTimePayMap.get("bankAcctNumber").trim().substring(oneTimePayMap.get("bankAcctNumber").trim().length() - 4,oneTimePayMap.get("bankAcctNumber").trim().length());
					bankAccNo.setText("**********" + bnkActNo);
				}else{
					bankAccNo.setText("");
					bnkActNo = "";
				}
			
			}else{
				if(oneTimePayMap.get("bankAcctNumber") != null && !oneTimePayMap.get("bankAcctNumber").trim().equals(""))
				{
					bankAccNo.setText(oneTimePayMap.get("bankAcctNumber"));
					bnkActNo = oneTimePayMap.get("bankAcctNumber").trim();
				}
				
			}
			
			try {
			// A 10-character routing value loses its first character, so "0123456789" is shown as
			// "123456789". Any other length is shown as stored.
			if(oneTimePayMap.get("bankRouting") != null && !oneTimePayMap.get("bankRouting").trim().equals("") && oneTimePayMap.get("bankRouting").trim().length() == 10){
                  bankRtngNo = oneTimePayMap.get("bankRouting").trim().substring(1, 10);
			   }else{
				 bankRtngNo =oneTimePayMap.get("bankRouting").trim();
				}
			}catch(Exception e){}
			
			bankRoutingNo.setText(bankRtngNo);
			
			
			// AccountType is never null here because of the "" fallback. Any value containing "S"
			// selects savings, and everything else selects checking.
			if (oneTimePayMap.get("AccountType").contains("S")) {
				savings.setChecked(true);
			} else {
				checking.setChecked(true);
			}	
			
			if(Data.Account.INT_COOPPARM_26 == 1)
			{
		
			}
			ArrayAdapter<String> dateAdptr =null;
			if(Data.Account.xlargeScreen){
			 dateAdptr = utils.creatSpinAdapterXlarge(autopaydate,getActivity());
			}else{
			 dateAdptr = utils.creatSpinAdapterAutoPay(autopaydate,getActivity());
			}
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The date adapter and inflater are handed to OneTimePayListAdapter, which builds one
			// row per parsed map.
			oneTimePayList.setAdapter(new OneTimePayListAdapter(oneTimePayListParsedVals,getActivity(),"EC",dateAdptr,inflater));			
			utils.setListViewHeightBasedOnChildren(oneTimePayList);
			// Delete starts hidden and is shown when at least one row has autochargecd 2, the same
			// rows marked as originally selected in orignlChecks.
			delete.setVisibility(View.GONE);
			
			for (HashMap<String, String> map :oneTimePayListParsedVals) {
			  if(Integer.parseInt(map.get("autochargecd"))==2){
				  delete.setVisibility(View.VISIBLE);
			  }
			}
			
		} catch (Exception e) {	}
	}
	/**
	 * When AppSettings[0][10] parses to 0, hides the date-of-birth, driver's license and SSN
	 * widgets with their labels. On xlarge screens it sets backbutton1 to 250 dp, 500 px at a
	 * density of 2.0. Elsewhere it hides that button, shows param24Bgrnd and places
	 * layoutFr24Prmtr below it. ECValidations skips the same fields under the same setting.
	 */
	void setFieldsOnParam24(){
		
		// This call has no catch of its own. An exception here reaches setUI.onPostExecute's
		// catch, and onCreateCalledECh is then not set.
		if (Integer.parseInt(Data.Account.AppSettings[0][10]) == 0) {	
			if(Data.Account.xlargeScreen){
			Button background = (Button) getView().findViewById(R.id.backbutton1);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)background.getLayoutParams();
	        // Convert the dps to pixels, based on density scale
	        float scale = getActivity().getResources().getDisplayMetrics().density;
	        params.height = (int) (250 * scale);
	        background.setLayoutParams(params);
			}else{
			Button background = (Button) getView().findViewById(R.id.backbutton1);
			background.setVisibility(View.GONE);
			
			///for param 24 only
			param24Bgrnd.setVisibility(View.VISIBLE);
			RelativeLayout Lyt24Prmtr = (RelativeLayout) getView().findViewById(R.id.layoutFr24Prmtr);
			RelativeLayout.LayoutParams layotPrms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT); 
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
	 * Validates the form and starts the request. On submit, the checks run in a fixed order, and
	 * the first failure shows its message, focuses its field and ends the method. On delete, only
	 * the e-mail is checked before a confirmation dialog. Every exception, such as a parse
	 * failure, is caught here silently.
	 */
	void ECValidations(boolean submitClick, boolean deletClick) {
		
		try {
			// actType is set before any check so that isNeedBankNoReEntr, called near the end,
			// compares the current radio choice.
			if (checking.isChecked()) {
				actType = "C";
             } else {
				actType = "S";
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
			    } else if ((Integer.parseInt(Data.Account.AppSettings[0][10]) != 0) && dateOfBirth.getText().toString().trim().equals("")) {
						alertUtil.alertUtil(getActivity(),"Date of Birth: The required field is empty.");
						dateOfBirth.requestFocus();
				} else if ((Integer.parseInt(Data.Account.AppSettings[0][10]) != 0) && !isValidAge()) {
						alertUtil.alertUtil(getActivity(),"Date of Birth: The customer must be at least 16 years of age.");
						dateOfBirth.requestFocus();
				} else if ((telPhn1.getText().toString() + telPhn2.getText().toString() + telPhn3.getText().toString()).toString().trim().length() <= 0) {					
					alertUtil.alertUtil(getActivity(),"Telephone: The required field is empty.");
					telPhn1.requestFocus();
				} else if (!utils.validateNo(telPhn1.getText().toString(),telPhn2.getText().toString(), telPhn3.getText().toString())) {							
					alertUtil.alertUtil(getActivity(),"Telephone: Invalid Telephone Number.");
					telPhn1.requestFocus();
				} else if (email.getText().toString().trim().equals("")) {							
					alertUtil.alertUtil(getActivity(),"E-Mail ID: The required field is empty.");
					email.requestFocus();
				} else if (!utils.isValidEmail(email.getText().toString().trim())) {
					alertUtil.alertUtil(getActivity(),"E-Mail ID: Invalid e-mail address format.");
					email.requestFocus(); 
				} else if ((Integer.parseInt(Data.Account.AppSettings[0][10]) != 0) && DrivLicenc.getText().toString().trim().equals("")) {
						alertUtil.alertUtil(getActivity(),"Driver's License: The required field is empty.");
						DrivLicenc.requestFocus();
				}else if ((Integer.parseInt(Data.Account.AppSettings[0][10]) != 0)  && drivLicState.getSelectedItemPosition() <= 0) {							
					alertUtil.alertUtil(getActivity(),"Driver's License State: The required field is empty.");
					drivLicState.requestFocus();
				} else if ((SSN1.getText().toString() + SSN2.getText().toString() + SSN3.getText().toString()).length() > 0
						&& (SSN1.getText().toString() + SSN2.getText().toString() + SSN3.getText().toString()).trim().length() != 9) {
					alertUtil.alertUtil(getActivity(),"SSN: Invalid SSN format, a nine digit number is required.");
					SSN1.requestFocus();
				} else if (shouldReEntrSSN()) {
					alertUtil.alertUtil(getActivity(),"SSN: Re-enter complete SSN.");
					SSN1.requestFocus();
				} else if (adress.getText().toString().trim().equals("")) {					
					alertUtil.alertUtil(getActivity(),"Address: The required field is empty.");
					adress.requestFocus();
				} else if (city.getText().toString().trim().equals("")) {
					alertUtil.alertUtil(getActivity(),"City: The required field is empty.");
					city.requestFocus();
				} else if (state.getSelectedItemPosition() <= 0) {							
					alertUtil.alertUtil(getActivity(),"State: The required field is empty.");
					state.requestFocus();
				} else if ((zip1.getText().toString() != null && !zip1.getText().toString().trim().equals(""))
						|| (zip2.getText().toString() != null && !zip2.getText()
								.toString().trim().equals(""))) {
					// The zip is rejected when zip1 is not 5 characters, when it is "00000" or
					// starts with "000", or when zip2 is filled and the two together are not 9
					// characters. For example, "12345" with "678" gives 8 characters and fails.
					if (zip1.getText().toString() != null
							&& !zip1.getText().equals("")
							&& ((zip1.getText().toString().length() > 0 && zip1
									.getText().toString().length() != 5)
									|| zip1.getText().toString().trim()
											.equals("00000")
									|| (zip1.getText().toString().length() > 0 && zip1
											.getText().toString().trim()
											.charAt(0) == '0'
											&& zip1.getText().toString().trim()
													.charAt(1) == '0' && zip1
											.getText().toString().trim()
											.charAt(2) == '0') || (zip2
									.getText().toString().length() > 0 && (zip1
									.getText().toString() + zip2.getText()
									.toString()).length() != 9))) {
						alertUtil.alertUtil(getActivity(),
								"Zip: Invalid zip format.");
						zip1.requestFocus();
					} else if (countryCode.getSelectedItemPosition() <= 0) {
						alertUtil.alertUtil(getActivity(),
								"Country Code: The required field is empty.");
						countryCode.requestFocus();
					} else if (bankRoutingNo.getText().toString().trim()
							.equals("")) {
						alertUtil
								.alertUtil(getActivity(),"Routing Number: The required field is empty.");
						bankRoutingNo.requestFocus();
					} else if (bankRoutingNo.getText().toString().trim()
							.length() < 9) {
						alertUtil
								.alertUtil(getActivity(),"Routing Number: You must enter a 9 digit numeric value.");
						bankRoutingNo.requestFocus();
					} else if (bankAccNo.getText().toString().trim().equals("")) {
						alertUtil
								.alertUtil(getActivity(),"Account Number: The required field is empty.");
						bankAccNo.requestFocus();
					} else if (bankAccNo.getText().toString().trim()
							.contains("*") && isNeedBankNoReEntr()) {
						alertUtil.alertUtil(getActivity(),"Account Number: Please enter full Account Number.");
						bankAccNo.requestFocus();

					} else {	
						
						// genrtInputForUpdtAndDel must run first: it builds the payload and,
						// through getAutoPayListData, sets dontUPdate. When it returns false, the
						// && stops before dontUPdate is read.
						if(genrtInputForUpdtAndDel(submitClick, deletClick) && !dontUPdate){
						
						new OneTimePayServices(getActivity(),intntValues).execute();
                        
						}
					}
				} else {
					alertUtil.alertUtil(getActivity(),
							"Zip: The required field is empty.");
					zip1.requestFocus();
				}

			} else {


				if (email.getText().toString().trim().equals("")) {							
					alertUtil.alertUtil(getActivity(),"E-Mail ID: The required field is empty.");
					email.requestFocus();
				} else if (!utils.isValidEmail(email.getText().toString().trim())) {
					alertUtil.alertUtil(getActivity(),"E-Mail ID: Invalid e-mail address format.");
					email.requestFocus(); 
				}else{
				
					// With submitClick false, the payload holds only mbrno and the account blocks,
					// and the method becomes DeleteOneTimePayment.
					if(genrtInputForUpdtAndDel(submitClick, deletClick)){	
					 
					 AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
					 alertbox.setCancelable(false);
					 alertbox.setMessage("You are about to delete your One-time Payment by E-check Profile. Do you want to do this?");
					 // The service starts only from OK. It reuses intntValues, which already holds
					 // the delete payload. Cancel closes the dialog without any request.
					 alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface arg0, int arg1) {
							
							new OneTimePayServices(getActivity(),intntValues).execute();					
							
						}
					 });					
					 alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface arg0, int arg1){
										
						}		
					});
					 alertbox.show();
							
				}
						
					
				}
				
			}

		} catch (Exception e) {
			
		}

	}
	

	/**
	 * Reads the MM/dd/yyyy text of dateOfBirth and returns whether the completed years reach 16.
	 * calendar1 gets the 1-based month and calendar2 today's 0-based month plus one, so both sit
	 * one month later and keep their order. Born 05/20/2000 and checked on 06/10/2016, the years
	 * differ by 16 with no decrement, which is valid. Born 07/01/2000, the later month brings it
	 * to 15, which is invalid.
	 */
	public boolean isValidAge() {

		Calendar cal = new GregorianCalendar();
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		long diffYears = 0;
		
		// A blank or malformed date throws here. The exception leaves the method, and
		// ECValidations catches it without showing any alert.
		String[] cal1 = dateOfBirth.getText().toString().split("/");
		int cmon = Integer.parseInt(cal1[0]);
		int cday = Integer.parseInt(cal1[1]);
		int cyear = Integer.parseInt(cal1[2]);

		 calendar1.set(cyear, (cmon), cday);
		 calendar2.set(year, month+1, day);

	
		// A birth date after today leaves diffYears at 0, so the result is false.
		if (calendar1.after(calendar2)) {
        } else {
        
        	int diffyear = calendar2.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR);
            if (calendar1.get(Calendar.MONTH) > calendar2.get(Calendar.MONTH) || 
                (calendar2.get(Calendar.MONTH) == calendar1.get(Calendar.MONTH) && calendar1.get(Calendar.DATE) > calendar2.get(Calendar.DATE))) {
                diffyear--;
            }
            diffYears = diffyear ;        
        }

		return diffYears >= 16;
	}
	
	/**
	 * Applies only when ssnVal is longer than 10 characters, i.e. the dashed form such as
	 * "123-45-6789" that setSSN keeps for a stored SSN in either the 9-digit or the dashed form.
	 * An untouched mask ("***", "**", unchanged last four) and a fully retyped SSN with no '*'
	 * both pass.
	 */
	boolean shouldReEntrSSN() {
		boolean shouldReEntr = false;
		String oldSsn1;
		String oldSsn2;
		String oldSsn3;
		String Ssn1 = SSN1.getText().toString();
		String Ssn2 = SSN2.getText().toString();
		String Ssn3 = SSN3.getText().toString();
		String ssn = ssnVal;
		// ssnVal is over 10 characters only for a dashed SSN loaded by setSSN. With no stored SSN
		// it is empty or short, and any new entry passes.
		if (ssn != null && !ssn.trim().equals("") && ssn.length() > 10) {
			String[] SSNs = ssn.split("-");
			oldSsn1 = SSNs[0];
			oldSsn2 = SSNs[1];
			oldSsn3 = SSNs[2];

			// a masked SSN that was only partly edited has to be entered again in full
			if (Ssn1.contains("*") || Ssn2.contains("*") || !Ssn3.equals(oldSsn3)) {
				// For example, fields "***", "**", "1234" against a stored last four of "4321"
				// return true: the last four changed while the mask stayed.
				if (!Ssn3.equals(oldSsn3) && (Ssn1.contains("*") || Ssn2.contains("*"))) {
						shouldReEntr = true;
				} else if (!Ssn3.equals(oldSsn3) && Ssn1.contains("*")) {
					shouldReEntr = true;
				} else if (!Ssn3.equals(oldSsn3) && Ssn2.contains("*")) {
					shouldReEntr = true;
				} else if ((!Ssn1.contains("*") && Ssn2.contains("*"))	|| (Ssn1.contains("*") && !Ssn2.contains("*")) || (Ssn1.contains("*") && !Ssn1.equals("***")) || ((Ssn2.contains("*") && !Ssn2.equals("**")))) {
						shouldReEntr = true;
				} else if ((Ssn1.contains("*") && !Ssn2.contains("*"))) {
					shouldReEntr = true;
				} else {
					shouldReEntr = false;
				}
			}
		} else {
			shouldReEntr = false;
		}

		return shouldReEntr;

	}
	
	/**
	 * Appends one <mbrseps> block per account row to input and records which rows are checked in
	 * checkedBals. It resets the static added and removed lists of OneTimePayServices. On submit,
	 * each checked row is validated first. A failure shows an alert, sets dontUPdate and returns
	 * at once, which leaves input partial, later rows unread and their checkedBals entries false.
	 */
	public void getAutoPayListData(boolean submitClick) {
	    OneTimePayServices.addedActs = new ArrayList<String>();
	    OneTimePayServices.rmvdActs = new ArrayList<String>();
        dontUPdate = false;      
        checkedBals = new boolean[oneTimePayList.getAdapter().getCount()];
        View oneTimePayItem;
        EditText maxAmounttoPay;
        CheckBox check;
        EditText onetimedateval;
        HashMap<String, String> autoPayItemMap;
        
		for (int i = 0; i < oneTimePayList.getAdapter().getCount(); i++) {
						
	        // Views and data are paired by position. getChildAt(i) returns the i-th row view the
	        // list currently holds, and oneTimePayListParsedVals.get(i) gives that row's data.
	        oneTimePayItem =  oneTimePayList.getChildAt(i);  
			maxAmounttoPay = (EditText) oneTimePayItem.findViewById(R.id.maxamounttopay);
		    check = (CheckBox) oneTimePayItem.findViewById(R.id.bcheck);
		    onetimedateval = (EditText) oneTimePayItem.findViewById(R.id.onetimedateval);
			autoPayItemMap = oneTimePayListParsedVals.get(i);
			
			
				if (check.isChecked()) {
								
				  if (submitClick) {
				
					checkedBals[i] = true;
	                
	                int Eyear = 0;
	    			int Emonth= 0;
	    			int Eday = 0;
					
					Calendar now = Calendar.getInstance();
					Eyear = now.get(Calendar.YEAR);
	    			//Calendar objects are zero-indexed
					Emonth = now.get(Calendar.MONTH) + 1;
	    	        // One day is subtracted so that the past-date test rejects only earlier days.
	    	        // On 06/10/2016, Eday is 9: a date of 06/10 passes (10 <= 9 is false), and
	    	        // 06/09 is rejected.
	    	        Eday = now.get(Calendar.DAY_OF_MONTH)-1;
	    	        int afterYear;
	    	        int afterMonth;
	    	        int afterDay;
	    	        // The latest allowed day is today plus MaxOneTimePaymentDays. With 30 on
	    	        // 06/10, that is 07/10, so 07/10 passes and 07/11 is rejected.
	    	        now.add(Calendar.DATE, Data.Account.MaxOneTimePaymentDays);
	    	        afterYear = now.get(Calendar.YEAR);
	    	        afterMonth = now.get(Calendar.MONTH) + 1;
	    	        afterDay = now.get(Calendar.DAY_OF_MONTH);
					int yr = 0;
					int monthOfYear = 0;
					int dayOfMonth = 0;
				    // A blank or malformed date leaves the year, month and day at 0. Such a date
				    // then fails the past-date test, unless the empty-date check below has already
				    // stopped on it.
				    try {
	    				String enddate = onetimedateval.getText().toString().trim();
	    				if(enddate.length() > 0){
	    				String[] accno = enddate.split("/");  						    				
	    				yr = Integer.parseInt(accno[2]);
	    				monthOfYear = Integer.parseInt(accno[0]);
	    				dayOfMonth = Integer.parseInt(accno[1]);
	    				}
	    			} catch (Exception e) {
	    			}
					
	    	        // Status and checkcd are tested before the date and amount, so these
	    	        // account-level refusals are reported first.
	    	        if(autoPayItemMap.get("status").toLowerCase().contains("active ppm"))
					   {
						   alertUtil.alertUtil(getActivity(), "One-time payment is not allowed on this account. "); 
						   dontUPdate = true;
							return;
					   }
					   
					   if(Integer.parseInt(autoPayItemMap.get("checkcd"))==1)
					   {
						alertUtil.alertUtil(getActivity(), "You cannot make E-Check payment for account "+autoPayItemMap.get("mbrsep")+ "."); 
						dontUPdate = true;
						return;
					   }
					   
					   if (check.isChecked() && onetimedateval.getText().toString().trim().equals("")) {
                           
					   alertUtil.alertUtil(getActivity(),"Pay Date: The payment date cannot be empty.");
					   dontUPdate = true;
					   return ;
					   
					   }else if (check.isChecked() && (yr <= Eyear) &&  (yr != Eyear || monthOfYear <= Emonth ) && (yr != Eyear || Emonth != monthOfYear || dayOfMonth <= Eday) ) {

					   alertUtil.alertUtil(getActivity(),"Pay Date: The payment date cannot be in the past.");
					   dontUPdate = true;
					   return ;
					   					   
					   }else if ((check.isChecked() && (yr > afterYear)) || (yr == afterYear && monthOfYear > afterMonth ) || (yr == afterYear && afterMonth == monthOfYear && dayOfMonth > afterDay)) {

					   alertUtil.alertUtil(getActivity(),"Pay Date: The payment date cannot be more then " + Data.Account.MaxOneTimePaymentDays + " days from today.");
					   dontUPdate = true;
					   return ;
					   				   
					   }else if ((check.isChecked() && maxAmounttoPay.getText().toString().trim().equals(""))) {
						   
						 alertUtil.alertUtil(getActivity(),"Amt to Pay: The payment amount cannot be empty. ");
						 dontUPdate = true;
						 return ;
						 
					 
				       } else if (check.isChecked() && maxAmounttoPay.getText().toString().trim().equals("0.00")) {					   
						 alertUtil.alertUtil(getActivity(),"Amt to Pay: The payment amount cannot be equal to zero.");
						 dontUPdate = true;
						 return ;
												 
					   }else if (check.isChecked() && Double.parseDouble(maxAmounttoPay.getText().toString().replaceAll(",", "").trim()) > 999999999.99) {				 
						  alertUtil.alertUtil(getActivity(),"Amt to Pay: The payment amount cannot be greater than 999,999,999.99. ");
						  dontUPdate = true;
						  return ;
						  
						}

					input.append("<mbrseps><mbrsep>"+ autoPayItemMap.get("mbrsep") + "</mbrsep>");		
					// The amount is sent with commas removed and XML-escaped.
					input.append("<otpaymentamt>"+ escapeXml(maxAmounttoPay.getText().toString().replace(",", ""))+ "</otpaymentamt>");
					if(onetimedateval.getText().toString().trim().equals("")){
						input.append("<otpaymentdate></otpaymentdate>");
					}
					else{
						String finalString="";
						try{
						String start_dt = onetimedateval.getText().toString();
						// The date is rewritten as MMddyy, so "06/15/2016" becomes "061516". If
						// parsing fails, date stays null, format throws, and an empty date element
						// is sent.
						DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");						
						Date date = null;
						 try {
							   //Calling parse() method for start date  
						  		date = formatter.parse(start_dt);
			              }catch (ParseException e) {
							e.printStackTrace();
						 }
						SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yy");
						//Getting new String date in desired format   
	                    finalString = newFormat.format(date);								
		 		        if (finalString != ""){
						finalString = finalString.replaceAll("/", "");
						}
						}catch(Exception e){}
						input.append("<otpaymentdate>"+ finalString+ "</otpaymentdate>");	
						input.append("<checkcode>1</checkcode>");
	                    
					}
                 
					input.append("</mbrseps>");
				    
				 } else {

					// On delete, each checked row is sent with an empty amount and date and
					// checkcode 0.
					input.append("<mbrseps><mbrsep>"+ autoPayItemMap.get("mbrsep") + "</mbrsep>");		
					input.append("<otpaymentamt></otpaymentamt>");
					input.append("<otpaymentdate></otpaymentdate>");
					input.append("<checkcode>0</checkcode>");
					input.append("</mbrseps>");
				}					
				

			} else {
				
				// An unchecked row is sent, with checkcode 0, only if it was originally selected.
				// Rows never selected are left out of the payload.
				if(OneTimePayListAdapter.orignlChecks[i]){

					input.append("<mbrseps><mbrsep>"+ autoPayItemMap.get("mbrsep") + "</mbrsep>");		
					input.append("<otpaymentamt></otpaymentamt>");
					input.append("<otpaymentdate></otpaymentdate>");
					input.append("<checkcode>0</checkcode>");
					input.append("</mbrseps>");
				}
				checkedBals[i] = false;
			}
			
			
			if (submitClick) {

				// Only on submit, a row that was originally selected and is now unchecked goes to
				// rmvdActs, and a row that was not selected and is now checked goes to addedActs.
				if (OneTimePayListAdapter.orignlChecks[i] != checkedBals[i] && OneTimePayListAdapter.orignlChecks[i] && !checkedBals[i]) {
					OneTimePayServices.rmvdActs.add(autoPayItemMap.get("mbrsep").toString());
				}
				if (OneTimePayListAdapter.orignlChecks[i] != checkedBals[i] && !OneTimePayListAdapter.orignlChecks[i] && checkedBals[i]) {
					OneTimePayServices.addedActs.add(autoPayItemMap.get("mbrsep").toString());
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // Refetches the details on every resume after the first completed load, replacing the row
	    // list. Any progress dialog still showing from an earlier task is dismissed first.
	    if (onCreateCalledECh) {
	    	try {
				  if(dialog != null && dialog.isShowing())
					  dialog.dismiss();
			  } catch (Exception e) {}
	    	if(isinOneTimePayEcheck){
	    		intntValues.put("transType", "Echeck");
			    intntValues.put("method", "GetOneTimePaymentDetails");
			    oneTimePayListParsedVals = new ArrayList<HashMap<String, String>>();
				new setUI(getActivity(),intntValues).execute(0);
	    	}
		}
	}	
	 
	
	String accno = null;
	String accL = null;
	String viewL = null;
	String account = null;
	String payaccount = null;
	String paystatus = null;
	String payeditammount = null;
	String amount = null;
	String amountdup = null;	
	
	/******************************************************************************************************************************************************
	 * AsyncTask - Background Services 
	 ******************************************************************************************************************************************************/
	
   class setUI extends OneTimePayServices
    {
       /**
        * setUI runs the OneTimePayServices request with the given inputs. Around it, it shows a
        * progress dialog and builds the screen from the reply.
        */
       public setUI(Context cntxt,HashMap<String, Object> inputData) {
    		super(cntxt,inputData);
    	}
    	/**
    	 * The dialog cannot be cancelled, so the form cannot be used until the reply is handled.
    	 * It is kept in the field so onPostExecute and onResume can dismiss it.
    	 */
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		dialog = new ProgressDialog(getActivity());
    		dialog.setTitle("One-time Payment");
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

    		
    		/**
    		 * The order is fixed: decrypt, bind the views, parse the tags into the maps, fill the
    		 * widgets, restore the spinners, then apply the setting-driven hiding. If decryption
    		 * fails, oneTimePayData keeps its previous value, either the argument or an earlier
    		 * reply.
    		 */
    		protected void onPostExecute(String result){
    			try{
    			super.onPostExecute(result);
    			try {
    	        	oneTimePayData = CryptingUtil.decrypt(result);
    	        } catch (Exception e) {
    	        	e.printStackTrace();
    	        }
    	        if(oneTimePayData.contains("<edit>"))
    	        {
    	        	allButtons = (RelativeLayout) getView().findViewById(R.id.allbuttons);
    	        	allButtons.setVisibility(View.GONE);
    	        }
    	        
    	        initalizeUIComponants();  
    	        
    	        try{
    	        if(dialog.isShowing())
    	           dialog.dismiss();
    	        }catch(Exception e){}
    	        
    		    // Parsing must come before setDataForUIComps and setSpinnerVals, both of which
    		    // read oneTimePayMap and the parsed rows.
    		    setTheDatainArrayListsForEasyAccsng();
    		    
    	        setDataForUIComps();
    	        setSpinnerVals();
    	        setFieldsOnParam24();
    	        onCreateCalledECh = true;
    	    
    		    }catch(Exception e){}	   
    		}
    }
   
	
/**
 * A dialog fragment that builds a DatePickerDialog for today's date and wires it to dateListener.
 * It writes the outer fragment's year, month and day fields as it does so.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    
	
	    // Use the current date as the default date in the picker
	    Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
	    month = cal.get(Calendar.MONTH);
	    day = cal.get(Calendar.DAY_OF_MONTH);
	    
	    // Create a new instance of DatePickerDialog and return it
	    
	    Dialog dialog;
	  
	    // The switch value is the constant 1, which equals SHOW_DATE_PICK, so the picker case is
	    // the one taken.
	    switch (1) {
	    
	    case SHOW_DATE_PICK:
	            dialog = new DatePickerDialog(getActivity(), dateListener, year,month,day);
	            break;
	       
	    default:
	            dialog = null;
	            break;
	    }
	    return dialog;
	}

	
	/**
	 * The dialog above reports to dateListener, not to this method.
	 */
	public void onDateSet(DatePicker view, int yr, int monthOfYear,int dayOfMonth) {
		
		Calendar cal = Calendar.getInstance();
	}
	
	
	
}
	
private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

	

	// Handles a date picked in a DatePickerDialog. The endDate and dobDate flags decide the
	// target. For a birth date, month and day are padded to two digits: month index 2, day 5 and
	// year 1990 give "03/05/1990". The field is enabled only around setText.
	public void onDateSet(DatePicker view, int yr, int monthOfYear,
			int dayOfMonth) {
		Calendar cal = new GregorianCalendar();
		int Eyear = 0;
		int Emonth = 0;
		int Eday = 0;
		Eyear = cal.get(Calendar.YEAR);
		Emonth = cal.get(Calendar.MONTH);
		Eday = cal.get(Calendar.DAY_OF_MONTH);

		if(endDate){	
			
			// The picker's month and Calendar.MONTH are both 0-based, so they compare without an
			// offset. A date that is not after today shows the ending-date alert.
			if (!((yr > Eyear) || (yr == Eyear && monthOfYear > Emonth ) || (yr == Eyear && Emonth == monthOfYear && dayOfMonth > Eday))) { 
				alertUtil.alertUtil(getActivity(),"Ending Date: The ending date cannot be in the past.");
				
			}else{
				String month = "";
				String day = "";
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
	
			}
			// The flag is cleared in both outcomes, so the next pick is not taken as an ending
			// date.
			endDate = false;
			
		}else if(dobDate){

			dateOfBirth.setEnabled(true);
			String month = "";
			String day = "";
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

			dateOfBirth.setText(month + "/" + day + "/" + yr);
			dateOfBirth.setEnabled(false);
			dobDate = false;
		}
	}
};
 void createPrefObj(){
	 
 }

 /**
  * "&" must be replaced first; otherwise the "&" in the entities added afterwards would be escaped
  * again. For example, "a&b<c" becomes "a&amp;b&lt;c".
  */
 private static String escapeXml(String value) {
	 if (value == null) {
		 return null;
	 }
	 // Quotes are escaped as well, so the result is also valid inside XML attribute values.
	 return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			 .replace("\"", "&quot;").replace("'", "&apos;");
 }

 /**
  * Makes text safe inside a CDATA section by splitting any "]]>". "a]]>b" becomes
  * "a]]]]><![CDATA[>b": the section closes after "]]" and a new one starts before ">", so a parser
  * reads back "a]]>b". A null value returns null, which concatenation writes as "null".
  */
 private static String cdata(String value) {
	 if (value == null) {
		 return null;
	 }
	 return value.replace("]]>", "]]]]><![CDATA[>");
 }
 
 /**
  * Returns true when any stored, non-empty profile value differs from what the form now holds, so
  * a masked account number must be retyped. The branch is chosen by whether the text of
  * AppSettings[0][10] contains the character 0. Only the first branch also compares date of birth,
  * license number and license state. Values are normalized first: dashes are removed from the
  * stored phone, zip and account type, and the stored country code is compared with
  * shortCountryCodes at the selected position.
  */
 boolean isNeedBankNoReEntr(){
	  boolean atleastOne = false;
	  if(!Data.Account.AppSettings[0][10].contains("0") &&
		  ( (!oneTimePayMap.get("firstName").trim().equals("") && !oneTimePayMap.get("firstName").trim().equals(firstName.getText().toString())) 
				  || (!oneTimePayMap.get("lastName").trim().equals("") && !oneTimePayMap.get("lastName").trim().equals(lastName.getText().toString()))
				  || (!oneTimePayMap.get("BirthDate").trim().equals("") && !oneTimePayMap.get("BirthDate").replace("/","").trim().equals(dateOfBirth.getText().toString().replace("/","")))
				  || (!oneTimePayMap.get("DriverLicenceNumber").trim().equals("") && !oneTimePayMap.get("DriverLicenceNumber").trim().equals(DrivLicenc.getText().toString()))
			      || (!oneTimePayMap.get("DriverLicenceState").trim().equals("") && !oneTimePayMap.get("DriverLicenceState").trim().replace("-","").equals(drivLicState.getSelectedItem().toString()))
			  	  || (!oneTimePayMap.get("address1").trim().equals("") && !oneTimePayMap.get("address1").trim().equals(adress.getText().toString()))
			  	  || (!oneTimePayMap.get("city").trim().equals("") && !oneTimePayMap.get("city").trim().equals(city.getText().toString()))
			  	  || (!oneTimePayMap.get("state").trim().equals("") && !oneTimePayMap.get("state").trim().equals(state.getSelectedItem().toString()))
			  	  || (!oneTimePayMap.get("zip").trim().equals("") && !oneTimePayMap.get("zip").replace("-","").trim().equals(zip1.getText().toString() + zip2.getText().toString()))
			  	  || (!oneTimePayMap.get("countryCode").trim().equals("") && (countryCode.getSelectedItemPosition() >= 0) && !oneTimePayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()]))
			  	  || (!oneTimePayMap.get("bankRouting").trim().equals("") && !bankRtngNo.equals(bankRoutingNo.getText().toString())) 
				  || (!oneTimePayMap.get("bankAcctNumber").trim().equals("") && ((bankAccNo.getText().toString().contains("*") && !bnkActNo.equals(bankAccNo.getText().toString().replace("*","")))
				  || (!bankAccNo.getText().toString().contains("*") && !oneTimePayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*","")))))
				  || (!oneTimePayMap.get("telephone").trim().equals("") && !oneTimePayMap.get("telephone").replace("-", "").trim().equals(telPhn1.getText().toString()+ telPhn2.getText().toString()+ telPhn3.getText().toString()))
				  || (!oneTimePayMap.get("AccountType").trim().equals("") && !oneTimePayMap.get("AccountType").replace("-", "").trim().equals(actType)))){
		   atleastOne = true;
	 }else if (Data.Account.AppSettings[0][10].contains("0") &&
			   ((!oneTimePayMap.get("firstName").trim().equals("") && !oneTimePayMap.get("firstName").trim().equals(firstName.getText().toString())) 
			    || (!oneTimePayMap.get("lastName").trim().equals("") && !oneTimePayMap.get("lastName").trim().equals(lastName.getText().toString()))
				|| (!oneTimePayMap.get("address1").trim().equals("") && !oneTimePayMap.get("address1").trim().equals(adress.getText().toString()))
				|| (!oneTimePayMap.get("city").trim().equals("") && !oneTimePayMap.get("city").trim().equals(city.getText().toString()))
				|| (!oneTimePayMap.get("state").trim().equals("") && !oneTimePayMap.get("state").trim().equals(state.getSelectedItem().toString()))
				|| (!oneTimePayMap.get("zip").trim().equals("") && !oneTimePayMap.get("zip").replace("-","").trim().equals(zip1.getText().toString() + zip2.getText().toString()))
				|| (!oneTimePayMap.get("countryCode").trim().equals("") && (countryCode.getSelectedItemPosition() >= 0) && !oneTimePayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()]))
				|| (!oneTimePayMap.get("bankRouting").trim().equals("") && !bankRtngNo.equals(bankRoutingNo.getText().toString()))
				|| (!oneTimePayMap.get("bankAcctNumber").trim().equals("") && ((bankAccNo.getText().toString().contains("*") && !bnkActNo.equals(bankAccNo.getText().toString().replace("*","")))
				|| (!bankAccNo.getText().toString().contains("*") && !oneTimePayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*","")))))
				|| (!oneTimePayMap.get("telephone").trim().equals("") && !oneTimePayMap.get("telephone").replace("-", "").trim().equals(telPhn1.getText().toString()+ telPhn2.getText().toString()+ telPhn3.getText().toString()))
				|| (!oneTimePayMap.get("AccountType").trim().equals("") && !oneTimePayMap.get("AccountType").replace("-", "").trim().equals(actType)))){
		   atleastOne = true;
	 }else{
		   atleastOne = false;
	 }
	  return atleastOne;
 }

 /**
  * Starts a new <data> payload whose mbrno is the part of mbrsep before the first "-", so "1234-5"
  * gives "1234". On submit, it adds the profile: free text goes in CDATA through cdata, and coded
  * values go through escapeXml. It then appends the account blocks, stores the method name and
  * payload in intntValues, and returns false only when submit finds no account checked.
  */
 boolean genrtInputForUpdtAndDel(boolean submitClick, boolean deletClick){
	 boolean falg = true;
	 String[] accno = mbrsep.split("-");
	 input = new StringBuffer();
	 input.append("<data>");
	 input.append("<mbrno>"+accno[0]+"</mbrno>");
	 if(submitClick){
	 input.append("<fname><![CDATA["+cdata(firstName.getText().toString())+"]]></fname>");
	 input.append("<lname><![CDATA["+cdata(lastName.getText().toString())+"]]></lname>");
	 input.append("<mname><![CDATA["+cdata(middleName.getText().toString())+"]]></mname>");
	 input.append("<suffix>"+escapeXml(suffix.getSelectedItem().toString())+"</suffix>");
	 input.append("<companyname><![CDATA["+cdata(compName.getText().toString())+"]]></companyname>");
	 // An empty area code is sent as "000", which setTelePhnNO later turns back into an empty
	 // first field.
	 if((telPhn1.getText().toString()).equals("")){
		 input.append("<profilephone>000-"+escapeXml(telPhn2.getText().toString())+"-"+escapeXml(telPhn3.getText().toString())+"</profilephone>");
	 }else{
		 input.append("<profilephone>"+escapeXml(telPhn1.getText().toString())+"-"+escapeXml(telPhn2.getText().toString())+"-"+escapeXml(telPhn3.getText().toString())+"</profilephone>");
	 }	 
	 input.append("<profileemail>"+escapeXml(email.getText().toString())+"</profileemail>");
	 input.append("<profileaddr1><![CDATA["+cdata(adress.getText().toString())+"]]></profileaddr1>");
	 input.append("<profileaddr2><![CDATA["+cdata(address2.getText().toString())+"]]></profileaddr2>");
	 input.append("<profilecity><![CDATA["+cdata(city.getText().toString())+"]]></profilecity>");
	 input.append("<profilestate>"+escapeXml(state.getSelectedItem().toString())+"</profilestate>");
	 if(zip2.getText().toString() != null && !zip2.getText().toString().equals("")){
	  input.append("<profilezip>"+escapeXml(zip1.getText().toString() + zip2.getText().toString())+"</profilezip>");
	 }else{
	  // Without an extension, zip1 is padded with four zeros, so "12345" is sent as "123450000".
	  input.append("<profilezip>" + escapeXml(zip1.getText().toString())+"0000" + "</profilezip>");
	 }
	 // The spinner's first entry is " ", not "", so a blank choice writes no countrycode element.
	 // Submit validation already requires a country before this runs.
	 if((countryCode.getSelectedItem().toString()).equals("")){
		 input.append("<countrycode> </countrycode>");
	 }else if((countryCode.getSelectedItem().toString()).equals("USA")){
		 input.append("<countrycode>US</countrycode>");
	 }
	 if((countryCode.getSelectedItem().toString()).equals("Canada")){
		 input.append("<countrycode>CN</countrycode>");
	 }
	 if((countryCode.getSelectedItem().toString()).equals("Mexico")){
		 input.append("<countrycode>MX</countrycode>");
	 }
	 input.append("<banktransit>"+escapeXml(bankRoutingNo.getText().toString())+"</banktransit>");
	 // While the field shows the mask, the full stored account number is sent instead of the
	 // asterisks.
	 if(bankAccNo.getText().toString().contains("*")){
		 input.append("<bankacctnbr>"+escapeXml(oneTimePayMap.get("bankAcctNumber").toString())+"</bankacctnbr>");
	 }else{
		 input.append("<bankacctnbr>"+escapeXml(bankAccNo.getText().toString())+"</bankacctnbr>");
	 }
	 input.append("<idnumber><![CDATA["+cdata(DrivLicenc.getText().toString())+"]]></idnumber>");
	 // When AppSettings[0][10] is 0, the license-state spinner is hidden, so the stored state is
	 // sent unchanged.
	 if(Integer.parseInt(Data.Account.AppSettings[0][10]) == 0){
	   input.append("<idstate>"+ escapeXml(oneTimePayMap.get("DriverLicenceState")) + "</idstate>"); 
	 }else{
	   input.append("<idstate>"+escapeXml(drivLicState.getSelectedItem().toString())+"</idstate>");
	 }
	
	 String newDateString = "";
	 try {
			String oldDateString = dateOfBirth.getText().toString();
			SimpleDateFormat sdf;
		     // The date of birth is converted from MM/dd/yyyy to yyyyMMdd, so "03/05/1990" becomes
		     // "19900305". Empty or malformed text sends an empty element.
		     sdf = new SimpleDateFormat("MM/dd/yyyy");
		     Date d = sdf.parse(oldDateString);
		     sdf.applyPattern("yyyy/MM/dd");
		     newDateString = sdf.format(d);
		     newDateString = newDateString.replaceAll("/", "");
		}catch(Exception e){}
	 
	 input.append("<birthdate>"+newDateString+"</birthdate>");
     // On delete, the SSN is sent empty. On submit, a mask in either of the first two fields sends
     // the dashed ssnVal, typed fields are sent joined without dashes, and an empty first field
     // sends nothing.
     if(deletClick){
    	input.append("<profilessn></profilessn>");
	 } else if (SSN1.getText().toString().contains("*") || SSN2.getText().toString().contains("*")) {
			input.append("<profilessn>" + escapeXml(ssnVal) + "</profilessn>");
		} else if(!SSN1.getText().toString().equals("")){
	    input.append("<profilessn>"+escapeXml(SSN1.getText().toString()+SSN2.getText().toString()+SSN3.getText().toString())+"</profilessn>");
	 }else{
		input.append("<profilessn></profilessn>");
	 }
		if (checking.isChecked()) {
			input.append("<accttype>C</accttype>");
		} else {
			input.append("<accttype>S</accttype>");
		}
	}
	 
	 // Called after the profile elements and before the closing tag, because it appends the
	 // account blocks into the same buffer and fills checkedBals for the check below.
	 getAutoPayListData(submitClick);
	 
    input.append("</data>");
    
    if(submitClick){
    	intntValues.put("method","UpdateOneTimePaymentDetails");
    }else if(deletClick){ 
    	intntValues.put("method","DeleteOneTimePayment"); 	
    	// Only a delete also passes the stored haveAutoPayCC and haveAutoPayEC values along with
    	// its method name.
    	intntValues.put("isAutoPayCC",oneTimePayMap.get("haveAutoPayCC"));
    	intntValues.put("isAutoPayEC",oneTimePayMap.get("haveAutoPayEC")); 
	}
	intntValues.put("payType", "Echeck"); 
	intntValues.put("inputData", input.toString());  
    
  
	boolean atleastOneChecked= false;
	// The flag ends true when any entry in checkedBals is true. With one row it is that row's
	// flag, and with no rows the loop does not run and it stays false.
	if(checkedBals.length == 1){
		atleastOneChecked = checkedBals[0];
	}else{
		for(int i=0;i<checkedBals.length - 1;i++){
			if(i==0){
				if(checkedBals[i] || checkedBals[i+1]){
					atleastOneChecked = true;
				}else{
					atleastOneChecked = false;
				}
			}else{
				if(atleastOneChecked || checkedBals[i+1]){
					atleastOneChecked = true;
				}else{
					atleastOneChecked = false;
				}
			}
			
		}
	}
     if(!atleastOneChecked && submitClick){
    	 alertUtil.alertUtil(getActivity(), "You must select at least one account for One-time Payment."); 
		 falg = false;
     }
	 
	 return falg;
}
 
 /**
  * When the list holds exactly one row with autochargecd 3, shows its account in an alert and
  * hides both submit and delete. singleEditShown limits this to one showing, and any exception is
  * ignored.
  */
 void checkAndShowEdit() {
	 try{
	 if (oneTimePayListParsedVals.size() == 1) {
		
			HashMap<String, String> rowData = oneTimePayListParsedVals.get(0);
	
			if (Integer.parseInt(rowData.get("autochargecd")) == 3 && !singleEditShown) {
				alertUtil.alertUtil(getActivity(), "Account " + rowData.get("account") + " is paid by draft. AutoPay is not allowed.");
				process.setVisibility(View.GONE);
				delete.setVisibility(View.GONE);
				singleEditShown = true;
			}
		}
	 } catch(Exception e){}
 }	
 
}
