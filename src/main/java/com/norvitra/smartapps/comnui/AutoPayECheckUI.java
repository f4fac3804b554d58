/*
 * Shows and edits a customer's automatic e-check payment profile. An AutoPayServices task loads
 * the profile and its account rows, the form is filled from them, and on submit or delete the form
 * is checked, turned into an XML request and sent back through AutoPayServices. Loading finishes
 * in setUI.onPostExecute in a fixed order: parse the decrypted XML into autoPayMap and the row
 * lists, bind the views, fill the fields, set the spinners, then hide the optional ID fields. The
 * row lists, the static orignlChecks arrays on the two list adapters and the static added and
 * removed account lists on AutoPayServices are shared state that later steps read by row index.
 * Sending goes through validation, then genrtInputForUpdtAndDel (which calls getAutoPayListData),
 * then a confirmation dialog, then the service call; every resume after the first load reloads the
 * profile.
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
import android.widget.RadioButton;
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

public class AutoPayECheckUI extends CountTimer{
	/**
	 * Form inputs of the profile. The telephone, SSN and zip values are each split across several
	 * boxes, which the set* methods fill and genrtInputForUpdtAndDel joins back together.
	 */
	EditText firstName,lastName,middleName,
	compName,email,DrivLicenc,SSN1,SSN2,SSN3,adress,city,
	zip2,bankAccNo,bankRoutingNo,dateOfBirth,endngDate,address2,telPhn1,telPhn2,telPhn3, zip1;
	Button datePicker,process,endDatePickr,param24Bgrnd,delete;
	ListView autoPayList,autoPayPPMLst;
	Spinner  countryCode,suffix,drivLicState,state;
	TextView dobLbl,drivLicLbl,drivStateLbl,ssnLbl,ssnHiphn1,ssnHiphn2;
	RelativeLayout allButtons;
	RelativeLayout headings_DD, headingsXlarge , headingsForParam36_DD, headingsForParam36Xlarge;
	RelativeLayout accLayout, ppmListLayout;
	TableLayout headings,headingsForParam36;
	RadioButton checking,savings;
	/**
	 * The profile response XML. onCreate sets it from the "autoPayData" intent extra, and each
	 * finished setUI replaces it with the decrypted service result.
	 */
	public String autoPayData;
	AlertBoxes alertUtil;
	ArrayList<String[]> autoPayListItmes;
	/**
	 * Profile values keyed by response tag name, filled by setTheDatainArrayListsForEasyAccsng.
	 * Every tag in its list gets an entry, "" when it cannot be read, so lookups of those keys
	 * return a string.
	 */
	HashMap<String , String> autoPayMap;
	/**
	 * autoPayListParsedVals holds every parsed account row; activeAutoPayList and
	 * PPMAtoPayListVals split those rows when ECPrePayFlag is on. Indexes in these lists line up
	 * with the list view rows and with the adapters' orignlChecks arrays.
	 */
	ArrayList<HashMap<String, String>>autoPayListParsedVals,activeAutoPayList,PPMAtoPayListVals ;
	/**
	 * Checkbox states read from the two lists by getAutoPayListData, index-aligned with
	 * activeAutoPayList and PPMAtoPayListVals. On submit, genrtInputForUpdtAndDel requires at
	 * least one true value across both arrays.
	 */
	boolean[] checkedBals,checkedBals2;
	UtilMethods utils;
	/**
	 * Request body under construction. genrtInputForUpdtAndDel replaces it with a fresh buffer,
	 * and getAutoPayListData appends the account elements into that same buffer.
	 */
	StringBuffer input;
	private String setProfile;
	/**
	 * onCreateCalledECh turns on after the first load, so onResume reloads only on later resumes.
	 * endDate and dobDate tell the shared date picker which field to fill. dontUPdate is set when
	 * a row check fails and stops the request from being sent.
	 */
	boolean onCreateCalledECh = false,endDate=false,dobDate=false,dontUPdate=false;
	/**
	 * Scratch calendars that isValidAge reuses on each call.
	 */
	Calendar calendar1=Calendar.getInstance(),calendar2=Calendar.getInstance();
	/**
	 * bankRtngNo and bnkActNo keep the routing number and the visible account tail as loaded, for
	 * change detection in isNeedBankNoReEntr. ssnVal keeps the full dashed SSN to send while the
	 * SSN boxes are masked. actType is "C" or "S" and is set at the start of ECValidations.
	 */
	String bankRtngNo="", bnkActNo , ssnVal="",actType="";
	/**
	 * Limits parsed from DiscThreshold and MinAutoPayAmt; left unset when those tags are not
	 * numbers.
	 */
	Double minThrsAmount,minPrePayAmount;
	/**
	 * Static, so its value outlives a single instance of this screen until the next load parses it
	 * again.
	 */
	static Boolean ECPrePayFlag=false;
	/**
	 * singleEditShown lets checkAndShowEdit alert at most once per instance. ECDueDateFlag picks
	 * the heading layouts and enables the per-row due-date checks. oneTimeFlag is true when any
	 * parsed row's OneTimeFlag is "true" and is sent as the OneTimeFlag element.
	 */
	boolean singleEditShown=false,ECDueDateFlag=false,oneTimeFlag = false;
	
	@Override
	public void onCreate(Bundle onsavedInstanceState) {
		super.onCreate(onsavedInstanceState);
		
		// When Data.Account.osVersion is below 3.0 the title bar is removed; the window feature
		// has to be requested before setContentView, so this order is required.
		if(Data.Account.osVersion < 3.0){ requestWindowFeature(Window.FEATURE_NO_TITLE);	}
		
		setContentView(R.layout.autopay_echeck);
		
		try{
			// Wraps the current thread's uncaught-exception handling: errors are logged, then
			// passed to the previous default handler if there is one, so the usual crash handling
			// still runs.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("AutoPay CreditCardUI","Errror",e);
					if(defaultHandler != null) defaultHandler.uncaughtException(t, e);
				}
			});
		}catch(SecurityException e){
			Log.getStackTraceString(e);
		}
		// Account context arrives as extras; without extras these fields keep whatever values they
		// already hold.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			autoPayData = extras.getString("autoPayData");
			
		}
		// Copied into CountTimer's static fields and into intntValues, the parameter map that
		// every service call from this screen sends.
		CountTimer.accL =accL ; CountTimer.accno = accno;CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("payType", "EC");
		autoPayMap = new HashMap<String, String>();
		autoPayListItmes = new ArrayList<String[]>();
		autoPayListParsedVals = new ArrayList<HashMap<String,String>>();
		utils = new UtilMethods();
		alertUtil = new AlertBoxes();
		
		intntValues.put("payType", "EC");
		// The first request fetches the profile; genrtInputForUpdtAndDel later switches "method"
		// to the update or delete call.
		intntValues.put("method", "GetAutoPayDataByType");
		
		input = new StringBuffer();
		// Preferences are read before the load task starts.
		createPrefObj();
		// Loading is asynchronous, and the views are bound and filled only in setUI.onPostExecute,
		// so no view field can be used before that.
		new setUI(this,intntValues).execute();
		
	}
	/**
	 * Binds all views and chooses which column heading is shown. It reads ECDueDateFlag, so it has
	 * to run after setTheDatainArrayListsForEasyAccsng.
	 */
	public void initalizeUIComponants(){

		// Each view field is looked up once per load; every later method reads these references
		// instead of searching the layout again.
		firstName = (EditText) findViewById(R.id.firstname1);
		lastName = (EditText) findViewById(R.id.lastname1);
		middleName = (EditText) findViewById(R.id.middlename1);
		dateOfBirth = (EditText) findViewById(R.id.dob1);
		telPhn1 = (EditText) findViewById(R.id.telephone1);
		telPhn2 = (EditText) findViewById(R.id.telephone2);
		telPhn3 = (EditText) findViewById(R.id.telephone3);
		compName = (EditText) findViewById(R.id.comapanyname1);
		email = (EditText) findViewById(R.id.email1);
		DrivLicenc = (EditText) findViewById(R.id.driverlic1);
		SSN1 = (EditText) findViewById(R.id.ssn1);
		SSN2 = (EditText) findViewById(R.id.ssn2); 
		SSN3 = (EditText) findViewById(R.id.ssn3);
		adress = (EditText) findViewById(R.id.address1);
		city = (EditText) findViewById(R.id.city1);
		zip1 = (EditText) findViewById(R.id.zip1); 
		zip2 = (EditText) findViewById(R.id.zip2);
		bankAccNo = (EditText) findViewById(R.id.bankaccno1);
		bankRoutingNo = (EditText) findViewById(R.id.bankrno1); 
		endngDate = (EditText) findViewById(R.id.endingdateval); 
		address2 = (EditText) findViewById(R.id.address2Val);
		delete = (Button) findViewById(R.id.delete);
		
		suffix=(Spinner) findViewById(R.id.suffix1);
		drivLicState =(Spinner) findViewById(R.id.driverlicstate1);
		countryCode = (Spinner) findViewById(R.id.countrycode1);
		state = (Spinner) findViewById(R.id.state1);
		
		datePicker = (Button) findViewById(R.id.datepicker);
		endDatePickr = (Button) findViewById(R.id.endingdatePicker);
		checking = (RadioButton) findViewById(R.id.checking);
		savings = (RadioButton) findViewById(R.id.savings);
		//phone number text watchers
		try{
			// Each watcher receives the box it watches and the next phone box in order: first to
			// second, then second to third.
			telPhn1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(telPhn1,telPhn2));
			telPhn2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(telPhn2,telPhn3));
		}catch(Exception e){}
		ppmListLayout = (RelativeLayout) findViewById(R.id.ppmListLayout);
		accLayout = (RelativeLayout) findViewById(R.id.rellayout);
		autoPayList = (ListView) findViewById(R.id.accountinfoview);
		autoPayPPMLst = (ListView) findViewById(R.id.ppmList);
		
		
		// The heading views have a different type on each screen size, so only the set for the
		// current size is looked up.
		if(Data.Account.xlargeScreen){
			headingsXlarge = (RelativeLayout) findViewById(R.id.headings);
			headingsForParam36Xlarge = (RelativeLayout) findViewById(R.id.headingsForParam36);
			headingsForParam36_DD = (RelativeLayout) findViewById(R.id.headingsForParam36_DD);
			headings_DD = (RelativeLayout) findViewById(R.id.headings_DD) ;
		}else{
			headings= (TableLayout) findViewById(R.id.headings);
			headingsForParam36 = (TableLayout) findViewById(R.id.headingsForParam36);
		}
		
		drivLicLbl = (TextView) findViewById(R.id.driverlic);
		drivStateLbl= (TextView) findViewById(R.id.driverlicstate);
		dobLbl = (TextView) findViewById(R.id.dob);
		ssnLbl = (TextView) findViewById(R.id.ssn);
		ssnHiphn1 = (TextView) findViewById(R.id.ssndash);
		ssnHiphn2 = (TextView) findViewById(R.id.ssndash1);
		
		// Both date boxes are disabled so that their text changes only through the date picker
		// listener.
		dateOfBirth.setEnabled(false); endngDate.setEnabled(false);
		
		// One of four heading layouts is chosen from INT_COOPPARM_36 and ECDueDateFlag, and the
		// account list is then placed below that heading with a BELOW rule. For example,
		// INT_COOPPARM_36 at 0 with ECDueDateFlag false shows "headings" and anchors the list to
		// it.
		if(Data.Account.INT_COOPPARM_36==1){
			
			if(Data.Account.xlargeScreen){
				
				if(ECDueDateFlag){
					headings_DD.setVisibility(View.GONE) ;
					headingsXlarge.setVisibility(View.GONE) ;
					headingsForParam36Xlarge.setVisibility(View.GONE); 
					headingsForParam36_DD.setVisibility(View.VISIBLE) ;
				}else{
					
					headingsXlarge.setVisibility(View.GONE);
					headingsForParam36Xlarge.setVisibility(View.VISIBLE);
					headings_DD.setVisibility(View.GONE) ;
					headingsForParam36_DD.setVisibility(View.GONE) ;
				}
			}else{
				
				if(ECDueDateFlag){
					headings_DD.setVisibility(View.GONE) ;
					headingsXlarge.setVisibility(View.GONE) ;
					headingsForParam36Xlarge.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.VISIBLE) ;
				}else{
					
					headingsXlarge.setVisibility(View.GONE);
					headingsForParam36Xlarge.setVisibility(View.VISIBLE);
					headings_DD.setVisibility(View.GONE) ;
					headingsForParam36_DD.setVisibility(View.GONE) ;
				}
			}
			if(ECDueDateFlag){
				RelativeLayout.LayoutParams  params  = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36_DD);
				autoPayList.setLayoutParams(params);
			}else{
				RelativeLayout.LayoutParams  params  = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headingsForParam36);
				autoPayList.setLayoutParams(params);
			}
		}else{
			
			if(Data.Account.xlargeScreen){
				
				if(ECDueDateFlag){
					headings_DD.setVisibility(View.VISIBLE) ;
					headingsXlarge.setVisibility(View.GONE) ;
					headingsForParam36Xlarge.setVisibility(View.GONE);	
					headingsForParam36_DD.setVisibility(View.GONE);
				}else{
					
					headings_DD.setVisibility(View.GONE) ;
					headingsXlarge.setVisibility(View.VISIBLE);
					headingsForParam36Xlarge.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);			
				}
			}else{
				if(ECDueDateFlag){
					headings_DD.setVisibility(View.VISIBLE) ;
					headings.setVisibility(View.GONE);
					headingsForParam36.setVisibility(View.GONE);	
					headingsForParam36_DD.setVisibility(View.GONE);
				}else{
					headings_DD.setVisibility(View.GONE) ;
					headings.setVisibility(View.VISIBLE);
					headingsForParam36.setVisibility(View.GONE);
					headingsForParam36_DD.setVisibility(View.GONE);
				}
			}
			if(ECDueDateFlag){
				RelativeLayout.LayoutParams  params  = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headings_DD);
				autoPayList.setLayoutParams(params);
			}else{
				RelativeLayout.LayoutParams  params  = (RelativeLayout.LayoutParams) autoPayList.getLayoutParams();
				params.addRule(RelativeLayout.BELOW, R.id.headings);
				autoPayList.setLayoutParams(params);
			}
		}
		// On screens that are not xlarge this button is looked up and hidden.
		if(!Data.Account.xlargeScreen){
			param24Bgrnd = (Button) findViewById(R.id.backbuttonfor24Prmtr);
			param24Bgrnd.setVisibility(View.GONE);
		}

		process =(Button) findViewById(R.id.submit);
		// Submit runs the full validation; delete, below, runs ECValidations(false,true), which
		// checks only the e-mail before confirming.
		process.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				ECValidations(true,false);		
			}
		});
		// Both date buttons open the same SHOW_DATE_PICK dialog; the flags set here tell
		// dateListener whether to fill the ending date or the birth date.
		endDatePickr.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				endDate =true;
				dobDate =false;
				showDialog(SHOW_DATE_PICK);
				
			}
		});
		datePicker.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				dobDate =true;
				endDate =false;
				showDialog(SHOW_DATE_PICK);		
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ECValidations(false,true);	
			}
		});
	}
	/* Setting The records to UI in E-check*/
	public void setTelePhnNO(){
		// Splits the stored telephone into area code, exchange and line boxes, and ignores values
		// of 7 characters or fewer. A 12-character value such as "555-123-4567" is cut at fixed
		// offsets 0–3, 4–7 and 8–12, which skips the separators. A 10-digit value such as
		// "5551234567" is cut 3/3/4.
		String telPhn = autoPayMap.get("telephone");
		if(telPhn == null || telPhn.trim().equals("") || telPhn.length()<=7){
			return ;
		}
		try{
			if(telPhn.trim().length()==12){
				if(!telPhn.substring(0, 3).equals("000")){
					telPhn1.setText(telPhn.substring(0, 3));	//a "000" area code is shown as blank
				}
				telPhn2.setText(telPhn.substring(4,7));
				telPhn3.setText(telPhn.substring(8,12));			
			}
			else if(telPhn.trim().length() == 10){
				if(!telPhn.substring(0,3).equals("000")){
					telPhn1.setText(telPhn.substring(0, 3));
				}
				telPhn2.setText(telPhn.substring(3, 6));
				telPhn3.setText(telPhn.substring(6,10));
			}else {
				// Other lengths are split on "-", or else on a space. Three parts fill all boxes;
				// two parts, as in "123-4567", fill only the exchange and line boxes. Any
				// exception is swallowed and leaves the boxes as they were.
				String[] telPhns = null;
				if(telPhn.contains("-")){
					telPhns = telPhn.split("-");
				}else if(telPhn.contains(" ")){
					telPhns = telPhn.split(" ");
				}
				if(telPhns.length>2){
					if(telPhns[0].trim().equals("000")){
						telPhn1.setText("");
					}else{
						telPhn1.setText(telPhns[0]);
					}
					telPhn2.setText(telPhns[1]);
					telPhn3.setText(telPhns[2]);
				}else if(telPhns.length>1){
					telPhn2.setText(telPhns[0]);
					telPhn3.setText(telPhns[1]);
				}
			}
		}catch(Exception e){}
	}
	public void setZipVal(){
		try{
			// Zip values shorter than 5 characters are ignored. Spaces and dashes are removed
			// first, so "12345-6789" becomes "123456789" and takes the 6-to-9 branch: "12345" goes
			// in zip1 and "6789" in zip2. A bare five-digit zip fills zip1 only.
			String zip = autoPayMap.get("zip");
			if(zip == null || zip.trim().equals("")||zip.length()<5){
				return;
			}
			zip = zip.replace(" ", "").replace("-","");
	
			if(zip.trim().length() == 10){
				zip1.setText(zip.substring(0, 5));
				zip2.setText(zip.substring(6, 10));				
			}else if(zip.trim().length()<=9 && zip.trim().length()>5){
				zip1.setText(zip.substring(0, 5));
				zip2.setText(zip.substring(5,zip.trim().length()));
			}else{
				zip1.setText(zip);
			}
		} catch (Exception e) {
		}
	}
	public void setSSN(){
		try{
		// The stored SSN is shown with its first five digits masked, while ssnVal keeps the full
		// dashed value for genrtInputForUpdtAndDel to send as long as the boxes stay masked.
		String ssn = autoPayMap.get("ProfileSSN");

		if(ssn != null && !ssn.replace(" ", "").trim().equals("") &&ssn.replace("-", "").replace("0", "").trim().equals("")){//to show all empty values in fields
			SSN1.setText("");
			SSN2.setText("");
			SSN3.setText("");
		}
		else if(ssn!= null && !ssn.replace(" ", "").trim().equals("") && ssn.length()==9){
			SSN1.setText(ssn.substring(0, 3));
			SSN2.setText(ssn.substring(3, 5));
			SSN3.setText(ssn.substring(5,9));
			
			ssnVal = ssn.substring(0, 3);
			ssnVal = ssnVal+ "-"+ssn.substring(3, 5);
			ssnVal = ssnVal+"-"+ssn.substring(5,9);
			
			SSN1.setText("***");
			SSN2.setText("**");
		}else if(ssn != null && !ssn.trim().equals("")&&ssn.length()>=10){
			String ssns[] = ssn.split("-");
			SSN1.setText(ssns[0]);
			SSN2.setText(ssns[1]);
			SSN3.setText(ssns[2]);
			
			ssnVal = ssns[0];
			ssnVal = ssnVal + "-"+ssns[1];
			ssnVal = ssnVal + "-"+ssns[2];
			
			SSN1.setText("***");
			SSN2.setText("**");
		}else{
			// Any other value, null or short ones included, is kept unchanged in ssnVal, and the
			// boxes are not touched.
			ssnVal =  autoPayMap.get("ProfileSSN");
			
		}
		} catch (Exception e) {
		}
	}
	public void setSpinnerVals(){
		try{
			// The lists are built from the same arrays that feed the adapters, so indexOf on a
			// list gives the matching spinner position. The country spinner shows countryCodes
			// while the profile stores short codes, so the lookup uses countyCodeList, built from
			// shortCountryCodes in the same order; for example, stored "CN" is index 2, which
			// shows "Canada".
			countyCodeList = new ArrayList();
			suffixList = new ArrayList();
			drivLicStatesList = new ArrayList();
			Collections.addAll(drivLicStatesList, stateCodes); 
			Collections.addAll(countyCodeList, shortCountryCodes);
			Collections.addAll(suffixList, array_spinner);		
		
			SpinnerAdapter countrisAdptr;
			if(Data.Account.xlargeScreen){
				countrisAdptr = utils.creatSpinAdapterXlarge(countryCodes,this);
				
			}else{
				countrisAdptr = utils.creatSpinAdapter(countryCodes,this);}
			countryCode.setAdapter(countrisAdptr);
			
			SpinnerAdapter sffxAdptr ;
			if(Data.Account.xlargeScreen){
				sffxAdptr = utils.creatSpinAdapterXlarge(array_spinner,this);
				
			}else{
				sffxAdptr = utils.creatSpinAdapter(array_spinner,this);
				}
			suffix.setAdapter(sffxAdptr);
			SpinnerAdapter statesAdptr ;
			if(Data.Account.xlargeScreen){
				statesAdptr = utils.creatSpinAdapterXlarge(stateCodes,this);
			}
			else{	
			statesAdptr = utils.creatSpinAdapter(stateCodes,this);
			}
			
			// The driver's license state spinner and the address state spinner share one adapter
			// over stateCodes, so drivLicStatesList gives positions for both.
			drivLicState.setAdapter(statesAdptr);
			state.setAdapter(statesAdptr);
			
			// Stored values are trimmed before lookup so that padding in the response does not
			// block a match.
			drivLicState.setSelection(drivLicStatesList.indexOf(autoPayMap.get("DriverLicenceState").trim()));
			suffix.setSelection(suffixList.indexOf(autoPayMap.get("suffix").trim()));
			countryCode.setSelection(countyCodeList.indexOf(autoPayMap.get("countryCode").trim()));
			state.setSelection(drivLicStatesList.indexOf(autoPayMap.get("state").trim())) ;
			
		} catch (Exception e) {
		}
		
	}
	/* Taking the records for to dispaly Accounts list in E-check*/
	public void setTheDatainArrayListsForEasyAccsng(){
		// Fresh lists on each load, so a reload does not keep rows from an earlier response.
		PPMAtoPayListVals = new ArrayList<HashMap<String,String>>();
		activeAutoPayList = new ArrayList<HashMap<String,String>>();
		
		try{
			// Every tag named here is read from the profile XML into autoPayMap. A tag that cannot
			// be read is stored as "", so later trim and equals calls on these keys always have a
			// string to work on.
			String[] autoPayPrfleDtls = {"ECDueDateFlag","ECPrePayFlag","MinAutoPayAmt","DiscThreshold","AutoPayECMessage","CoopParamMD24","SErrorCode","HPErrorCode","mbrSep","firstName","lastName","middleName",
										"suffix","companyName","telephone","emailAddress","address1","address2","city","state","zip","countryCode",
										"bankRouting","bankAcctNumber","DriverLicenceNumber","DriverLicenceState","BirthDate","ProfileSSN","AccountType",
										"endDateMM","endDateDD","endDateYY","receiptEmail"};
			
			for(String tagName :autoPayPrfleDtls){
				try{
					autoPayMap.put(tagName,utils.getTheNodeValue(autoPayData, tagName).trim());
				}catch(Exception e){
					autoPayMap.put(tagName,"");	
				}}
			try{
				// Boolean.parseBoolean returns false for anything except "true" in any case, so an
				// empty tag turns the flag off.
				ECDueDateFlag = Boolean.parseBoolean(autoPayMap.get("ECDueDateFlag"));
				ECPrePayFlag = Boolean.parseBoolean(autoPayMap.get("ECPrePayFlag"));	
			}catch(Exception e){}
			try{
				// Each amount is parsed in its own try, so a bad DiscThreshold does not stop
				// MinAutoPayAmt from being read.
				minThrsAmount = Double.parseDouble(autoPayMap.get("DiscThreshold"));
			}catch(Exception e){}
			try{
				minPrePayAmount = Double.parseDouble(autoPayMap.get("MinAutoPayAmt"));
			}catch(Exception e){}
			
			try{
				// Each listItem inside listItems becomes one map of its child tags, one map per
				// account row.
				autoPayListParsedVals = utils.parseListofTagsToArryLst("listItem","listItems",autoPayData);
			}catch(Exception e){autoPayListItmes = null;autoPayListParsedVals = null;}	
			
			// oneTimeFlag ends true if any row's OneTimeFlag is "true"; the loop stops at the
			// first such row.
			oneTimeFlag = false;
			for(int i=0; i<autoPayListParsedVals.size(); i++){
				oneTimeFlag = Boolean.parseBoolean(autoPayListParsedVals.get(i).get("OneTimeFlag"));
				if(oneTimeFlag){
					break;
				}
			}
		}catch(Exception e){}
		try{
		// With ECPrePayFlag on, rows whose status contains "PPM" go to the prepay list and the
		// rest to the active list. With it off, every row is active and activeAutoPayList refers
		// to the same list object as autoPayListParsedVals.
		if(ECPrePayFlag){
			for(int i=0;i<autoPayListParsedVals.size();i++){
				HashMap<String,String> dataMap2 = autoPayListParsedVals.get(i);
				if(dataMap2.get("status").trim().contains("PPM")){
					try{
						PPMAtoPayListVals.add(dataMap2);
					}catch(Exception e){}
				}else{
					activeAutoPayList.add(dataMap2);
				}
			}
		}else{
			activeAutoPayList = autoPayListParsedVals;
		}
		}catch(Exception e){}
		
		try{
		// Records each active row's starting checked state, true only for statusFlag 2.
		// getAutoPayListData compares the current checkboxes against it to build the added and
		// removed account lists. The array is a static on AutoPayListAdapter, so that class shares
		// it.
		if(activeAutoPayList.size()>0){
			AutoPayListAdapter.orignlChecks = new boolean[activeAutoPayList.size()];
			for(int i=0; i<activeAutoPayList.size();i++){
				if(Integer.parseInt(activeAutoPayList.get(i).get("statusFlag"))==2){
					AutoPayListAdapter.orignlChecks[i] = true;
				}else{
					AutoPayListAdapter.orignlChecks[i] = false;
				}
			}
		}
		}catch(Exception e){}
		try{
			// A prepay row counts as enrolled at load when its PrepayAmt is above zero: "25.00"
			// gives true and "0.00" gives false.
			if(PPMAtoPayListVals.size()>0){
				AutoPayPPMListAdptr.orignlChecks = new boolean[PPMAtoPayListVals.size()];
				for(int i=0;i<PPMAtoPayListVals.size();i++){
					if(Double.parseDouble(PPMAtoPayListVals.get(i).get("PrepayAmt"))>0.00){
						AutoPayPPMListAdptr.orignlChecks[i] = true;
					}else{
						AutoPayPPMListAdptr.orignlChecks[i] = false;
					}
				}
			}
		}catch(Exception e){}
	}
	/*Setting the data to UI Component in E-Check*/
	void setDataForUIComps(){
		try{
			firstName.setText(autoPayMap.get("firstName"));
			lastName.setText(autoPayMap.get("lastName"));
			middleName.setText(autoPayMap.get("middleName"));
		try{
			// A birth date of "00/00/0000" is treated as absent and leaves the box blank.
			if(autoPayMap.get("BirthDate") != null && !autoPayMap.get("BirthDate").trim().equals("00/00/0000")){
				dateOfBirth.setText(autoPayMap.get("BirthDate"));
			}
		}catch(Exception e){e.printStackTrace();}
		
		// Telephone, zip and SSN each have their own splitting rules, in setTelePhnNO, setZipVal
		// and setSSN.
		try{setTelePhnNO(); setZipVal(); setSSN(); }catch(Exception e){e.printStackTrace();}
		
		try{
			compName.setText(autoPayMap.get("companyName"));
			email.setText(autoPayMap.get("emailAddress"));
			DrivLicenc.setText(autoPayMap.get("DriverLicenceNumber"));
		}catch(Exception e){e.printStackTrace();}
		try{		
			// The ending date is shown as its three parts joined with "/" only when all three are
			// present; otherwise the box stays blank.
			if(autoPayMap.get("endDateMM") != null && !autoPayMap.get("endDateMM").trim().equals("") &&
			   autoPayMap.get("endDateDD") != null && !autoPayMap.get("endDateDD").trim().equals("") &&
			   autoPayMap.get("endDateYY") != null && !autoPayMap.get("endDateYY").trim().equals("") ){
				
				endngDate.setText(autoPayMap.get("endDateMM")+"/"+(autoPayMap.get("endDateDD"))+"/"+autoPayMap.get("endDateYY"));
			}
		}catch(Exception e){endngDate.setText("");}
		try{
			adress.setText(autoPayMap.get("address1"));
			address2.setText(autoPayMap.get("address2"));
			city.setText(autoPayMap.get("city"));
		}catch(Exception e){e.printStackTrace();}
		try{ 
			// With INT_COOPPARM_26 at 1 the account number is masked. Stars are removed only to
			// count the real characters, showLen is capped at 4, and that many characters are
			// taken from the end of the stored value. "123456789" shows "**********6789" with
			// bnkActNo "6789"; a stored "****89" has two real characters, so bnkActNo is "89".
			if(Data.Account.INT_COOPPARM_26 == 1){
				if(autoPayMap.get("bankAcctNumber") != null && !autoPayMap.get("bankAcctNumber").trim().equals("")){
					String tempAcc = autoPayMap.get("bankAcctNumber").trim();
					tempAcc = tempAcc.replace("*","");
					int showLen = 4;
					if(tempAcc.length() < 4)
						showLen = tempAcc.length();
					
					bnkActNo = autoPayMap.get("bankAcctNumber")
							.trim()
							.substring( autoPayMap.get("bankAcctNumber").trim().length()-showLen, 
									    autoPayMap.get("bankAcctNumber").trim().length());
					bankAccNo.setText("**********"+bnkActNo);
				}else{
					bankAccNo.setText("");
					bnkActNo = ""; 
				}
			}else{
				// Unmasked mode shows the stored number as it is and keeps the whole trimmed value
				// in bnkActNo; with no stored number, both are left unchanged.
				if(autoPayMap.get("bankAcctNumber") != null && !autoPayMap.get("bankAcctNumber").trim().equals("")){
					bankAccNo.setText(autoPayMap.get("bankAcctNumber"));
					bnkActNo = autoPayMap.get("bankAcctNumber").trim();
				}
			}
		}catch(Exception e){e.printStackTrace();}
		
		try{
		if(autoPayMap.get("bankRouting") != null &&
		    !autoPayMap.get("bankRouting").trim().equals("") &&
		     autoPayMap.get("bankRouting").trim().length() == 10){
				bankRtngNo = autoPayMap.get("bankRouting").trim().substring(1,10);//keeps the last 9 digits of the routing number
		}else{
			// Any other length is used trimmed as it is; bankRtngNo is the value that
			// isNeedBankNoReEntr later compares with the routing box.
			bankRtngNo = autoPayMap.get("bankRouting").trim();	
		}
		}catch(Exception e){e.printStackTrace();}
		try{
			bankRoutingNo.setText(bankRtngNo);
			// Any AccountType containing "S" selects savings; anything else, including "", selects
			// checking.
			if(autoPayMap.get("AccountType").contains("S")){
				savings.setChecked(true);
			}else{
				checking.setChecked(true);
			}
		}catch(Exception e){e.printStackTrace();}
		ArrayAdapter<String> dateAdptr;
		if(Data.Account.INT_COOPPARM_26 == 1){		
		}

		// The pay-day choices come from autopaydate, whose first entry "" means no day is chosen.
		if(Data.Account.xlargeScreen) {
			dateAdptr = utils.creatSpinAdapterXlarge(autopaydate, this);
		}else{ dateAdptr = utils.creatSpinAdapterAutoPay(autopaydate, this);
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	
		// A list section with no rows is hidden instead of getting an adapter.
		if(activeAutoPayList.size()>0){
			autoPayList.setAdapter(new AutoPayListAdapter(activeAutoPayList,this,"EC",dateAdptr,inflater,Boolean.parseBoolean(autoPayMap.get("ECDueDateFlag"))));
		}else{
			accLayout.setVisibility(View.GONE);
		}
		if(PPMAtoPayListVals.size()>0){
			autoPayPPMLst.setAdapter(new AutoPayPPMListAdptr(PPMAtoPayListVals,this,"EC",inflater));
		}else{
			ppmListLayout.setVisibility(View.GONE);
		}

		UtilMethods.setListViewHeightBasedOnChildren(autoPayList);
		UtilMethods.setListViewHeightBasedOnChildren(autoPayPPMLst);
		
		// Delete starts hidden and is shown when any active row has statusFlag 1 or 2, or any
		// prepay row has a PrepayAmt above zero.
		delete.setVisibility(View.GONE);
		if(activeAutoPayList.size()>0){
			for(HashMap<String,String> map : activeAutoPayList){
				if((Integer.parseInt(map.get("statusFlag"))==1)||
				   (Integer.parseInt(map.get("statusFlag"))==2)){
					delete.setVisibility(View.VISIBLE);
				}
			}
		}
		if(PPMAtoPayListVals.size() >0){
			for(int i=0;i<PPMAtoPayListVals.size();i++){
				if(Double.parseDouble(PPMAtoPayListVals.get(i).get("PrepayAmt"))>0.00){
					delete.setVisibility(View.VISIBLE);
				}
			}
		}
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * When AppSettings[0][10] parses to 0, this hides the driver's license, SSN and birth-date
	 * inputs, their labels and the date button. ECValidations skips their required checks under
	 * the same test, and genrtInputForUpdtAndDel then sends the stored license state.
	 */
	void setFieldsOnParam24(){
		if(Integer.parseInt(Data.Account.AppSettings[0][10])==0){
			drivLicLbl.setVisibility(View.GONE) ;
			drivStateLbl.setVisibility(View.GONE) ;
			dobLbl.setVisibility(View.GONE) ;
			ssnLbl.setVisibility(View.GONE) ;
			ssnHiphn1.setVisibility(View.GONE) ;
			ssnHiphn2.setVisibility(View.GONE) ;
			
			DrivLicenc.setVisibility(View.GONE) ;
			SSN1.setVisibility(View.GONE) ;
			SSN2.setVisibility(View.GONE) ;
			SSN3.setVisibility(View.GONE) ;
			drivLicState.setVisibility(View.GONE) ;
			dateOfBirth.setVisibility(View.GONE) ;
			datePicker.setVisibility(View.GONE);
		}
	}
	/*This method will help to do the Validation in E-check*/
	void ECValidations(boolean submitClick,boolean deletClick){
		
		// Checks run in a fixed order and stop at the first failure, which shows an alert and
		// focuses that field; nothing is sent until every check passes. An exception, for example
		// from a non-numeric AppSettings value, ends the method without a message.
		try{
		// actType is set before any check because isNeedBankNoReEntr compares the stored
		// AccountType with it.
		if(checking.isChecked()){
			actType="C";
		}else{
			actType="S";
		}
		if(submitClick){
			if(firstName.getText().toString().trim().equals("")){
				alertUtil.alertUtil(this,"First Name: The required field is empty.");
				firstName.requestFocus();
			}
			else if(lastName.getText().toString().trim().equals("")){
				alertUtil.alertUtil(this,"Last Name: The required field is empty.");
				lastName.requestFocus();
			}
			else if(Integer.parseInt(Data.Account.AppSettings[0][10])!=0 &&dateOfBirth.getText().toString().trim().equals("")){
				alertUtil.alertUtil(this,"Date of Birth: The required field is empty.");
				dateOfBirth.requestFocus();
			}
			else if(Integer.parseInt(Data.Account.AppSettings[0][10])!=0 &&!isValidAge()){
				alertUtil.alertUtil(this,"Date of Birth: The customer must be at least 16 years of age.");
				dateOfBirth.requestFocus();
			}
			else if((telPhn1.getText().toString()+telPhn2.getText().toString()+telPhn3.getText().toString()).toString().trim().length()<=0){
				alertUtil.alertUtil(this,"Telephone: The required field is empty.");
				telPhn1.requestFocus();
			}
			else if(!utils.validateNo(telPhn1.getText().toString() ,telPhn2.getText().toString()  ,telPhn3.getText().toString()  )){
				alertUtil.alertUtil(this,"Telephone: Invalid Telephone Number.");
				telPhn1.requestFocus();
			}
			
			else if(email.getText().toString().trim().equals("")){
				alertUtil.alertUtil(this,"E-Mail ID: The required field is empty.");
				email.requestFocus();
			}
			else if(utils.isValidEmail(email.getText().toString().trim())==false)
			{
				alertUtil.alertUtil(this, "E-Mail ID: Invalid e-mail address format." );
					email.requestFocus();
			}
			else if(Integer.parseInt(Data.Account.AppSettings[0][10])!=0 &&DrivLicenc.getText().toString().trim().equals("")){
				alertUtil.alertUtil(this,"Driver's License: The required field is empty.");
				DrivLicenc.requestFocus();
			}
			else if(Integer.parseInt(Data.Account.AppSettings[0][10])!=0 &&drivLicState.getSelectedItemPosition()<=0){
				alertUtil.alertUtil(this,"Driver's License State: The required field is empty.");
				drivLicState.requestFocus();
			}
			else if((SSN1.getText().toString()+SSN2.getText().toString()+SSN3.getText().toString()).length()>0 && (SSN1.getText().toString()+SSN2.getText().toString()+SSN3.getText().toString()).trim().length()!=9){
				alertUtil.alertUtil(this,"SSN: Invalid SSN format, a nine digit number is required.");
				SSN1.requestFocus();
			}
			else if(shouldReEntrSSN()){
				alertUtil.alertUtil(this,"SSN: Re-enter complete SSN.");
				SSN1.requestFocus();
			}
			else if(adress.getText().toString().trim().equals("")){
				alertUtil.alertUtil(this,"Address: The required field is empty.");
				adress.requestFocus();
			}
			else if(city.getText().toString().trim().equals("")){
				alertUtil.alertUtil(this,"City: The required field is empty.");
				city.requestFocus();
			}
			else if(state.getSelectedItemPosition()<=0){
				alertUtil.alertUtil(this,"State: The required field is empty.");
				state.requestFocus();
			}
			else if(!((zip1.getText().toString() == null) || (zip1.getText().toString().trim().equals("")))
					||
					!((zip2.getText().toString() == null) || (zip2.getText().toString().trim().equals(""))))
			{
				// With text in zip1, the zip is rejected when zip1 is not 5 characters long, is
				// "00000", starts with "000", or zip2 has text and the two boxes together are not
				// 9 characters. The length test comes first, so the charAt calls only ever see a
				// five-character value. For example, "12345" + "678" totals 8 and is rejected.
				if((!(zip1.getText().toString() == null) ||(!(zip1.getText().toString() ==null
								||zip1.getText().toString().trim().equals("")))&&zip1.getText().toString().length()>0)&&
								((zip1.getText().toString().length()>0 && zip1.getText().toString().length()!=5) 
								 		|| (zip1.getText().toString().trim().equals("00000"))
										|| (zip1.getText().toString().length()>0 && zip1.getText().toString().trim().charAt(0)=='0'
												&&zip1.getText().toString().trim().charAt(1)=='0'
												&&zip1.getText().toString().trim().charAt(2)=='0')
										|| (zip2.getText().toString().length()>0 &&(zip1.getText().toString()+zip2.getText().toString()).length()!=9))){
				  		alertUtil.alertUtil(this,"Zip: Invalid zip format.");
						zip1.requestFocus();
				}
				else if(countryCode.getSelectedItemPosition()<=0){
					alertUtil.alertUtil(this,"Country Code: The required field is empty.");
					countryCode.requestFocus();
				}
				else if(bankRoutingNo.getText().toString().trim().equals("")){
					alertUtil.alertUtil(this,"Routing Number: The required field is empty.");
					bankRoutingNo.requestFocus();
				}
				else if(bankRoutingNo.getText().toString().trim().length()<9){
					alertUtil.alertUtil(this,"Routing Number: You must enter a 9 digit numeric value.");
					bankRoutingNo.requestFocus();
				}
				else if(bankAccNo.getText().toString().trim().equals("")){
					alertUtil.alertUtil(this,"Account Number: The required field is empty.");
					bankAccNo.requestFocus();
				}
				else if(bankAccNo.getText().toString().trim().contains("*") && isNeedBankNoReEntr()){
					alertUtil.alertUtil(this,"Account Number: Please enter full Account Number.");
					bankAccNo.requestFocus();
				}
				else{
					// genrtInputForUpdtAndDel runs first because it builds the request and may set
					// dontUPdate from the row checks. A false return or a set dontUPdate means an
					// alert has already been shown, and nothing is sent.
					if(genrtInputForUpdtAndDel(submitClick,deletClick) && !dontUPdate){
						if(!(intntValues.get("method").equals("DeleteAutoPayByType")))
						{
							AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
							alertbox.setCancelable(false);
							// The confirmation shows AutoPayECMessage from the profile. OK runs
							// AutoPayServices with intntValues, which now holds the update method
							// and the request body; Cancel only closes the dialog.
							alertbox.setMessage(autoPayMap.get("AutoPayECMessage"));
							alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									new AutoPayServices(AutoPayECheckUI.this,intntValues).execute();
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
			}else{
				alertUtil.alertUtil(this,"Zip: The required field is empty.");
				zip1.requestFocus();
			}

		}else{
			// Delete requires only a valid e-mail; the request is still built from the current
			// form, with an empty ProfileSSN.
			if(email.getText().toString().trim().equals("")){
				alertUtil.alertUtil(this,"E-Mail ID: The required field is empty.");
				email.requestFocus();
			}
			else if(utils.isValidEmail(email.getText().toString().trim())==false)
			{
				alertUtil.alertUtil(this, "E-Mail ID: Invalid e-mail address format." );
					email.requestFocus();
			}
			else if(genrtInputForUpdtAndDel(submitClick, deletClick)){
				AlertDialog.Builder	alertbox = new AlertDialog.Builder(this);
				alertbox.setCancelable(false);
				alertbox.setMessage("You are about to delete your Auto-Pay by E-check Profile. Do you want to do this?");
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						new AutoPayServices(AutoPayECheckUI.this,intntValues).execute();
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
		}catch(Exception e){}
	}
	/*Checks that the entered date of birth gives an age of at least 16 years */
	public boolean isValidAge () {
		
		// Age is the difference in years, minus one when this year's birthday has not yet come.
		// For example, a birth in month 5 with today in month 3, sixteen years later, gives 16 − 1
		// = 15 and fails. A birth date after today gives 0. The box text has to be MM/DD/YYYY;
		// other text throws, and the caller's catch ends validation.
		Calendar cal = new GregorianCalendar();
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DATE);
		
		boolean validate =false; 
		long diffYears =0;
		String [] cal1 = dateOfBirth.getText().toString().split("/");
		int cmon = Integer.parseInt(cal1[0]);
		int cday = Integer.parseInt(cal1[1]);
		int cyear = Integer.parseInt(cal1[2]);

		// Both calendars are given a one-based month number (the parsed MM, and Calendar's
		// zero-based month plus one), so they are shifted alike and the comparison between them
		// holds.
		calendar1.set(cyear, cmon, cday);
		calendar2.set (year, month+1, day);
		
		if (calendar1.after (calendar2)){
			diffYears = 0;
		}
		else {
			int year1 = calendar2.get(Calendar.YEAR);
			int year2 = calendar1.get(Calendar.YEAR);
			diffYears = year1 - year2;
			int month1 = calendar2.get(Calendar.MONTH);
			int month2 = calendar1.get(Calendar.MONTH);
			if (month2 > month1) {
				diffYears--;
			}
			else if (month1 == month2) {
				int day1 = calendar2.get(Calendar.DAY_OF_MONTH);
				int day2 = calendar1.get(Calendar.DAY_OF_MONTH);
				if (day2 > day1) {
					diffYears--;
				}
			}
		}
		if(diffYears>=16){
			validate = true;
		}
		
		
		return validate; 
	}
	/**
	 * Returns true when the SSN boxes mix masked and typed parts. With no stored SSN nothing can
	 * be masked, so the result is false. Only a stored value longer than 10 characters, the dashed
	 * form such as "123-45-6789", is checked; a nine-digit stored value always gives false.
	 */
	boolean shouldReEntrSSN(){
		boolean shouldReEntr = false;
		String Ssn1 = SSN1.getText().toString();
		String Ssn2 = SSN2.getText().toString();
		String Ssn3 = SSN3.getText().toString();
		
		String ssn = autoPayMap.get("ProfileSSN");
		if(ssn == null || ssn.trim().equals("")){
			return false;
		}else if(ssn.length()>10){
			
			String[] SSNs = ssn.split("-");
			String s = SSNs[0];//unused
			String s1 = SSNs[1];//unused
			String oldSsn3 = SSNs[2];
			
			// With a stored "123-45-6789": boxes "***", "**", "6780" change the last part while
			// masks remain, so the result is true. "***", "45", "6789" mask only one part, so
			// true. "123", "45", "6780" have no mask and count as a newly typed SSN, so false. An
			// edited mask such as "**1" in the first box also gives true.
			if(Ssn1.contains("*")||Ssn2.contains("*")||!Ssn3.equals(oldSsn3)){
				if(!Ssn3.equals(oldSsn3)&&(Ssn1.contains("*")||Ssn2.contains("*"))){
					shouldReEntr= true;
				}
				else if(!Ssn3.equals(oldSsn3)&&(Ssn1.contains("*"))){
					shouldReEntr= true;
				}
				else if(!Ssn3.equals(oldSsn3)&&(Ssn2.contains("*"))){
					shouldReEntr= true;
				}
				else if((!Ssn1.contains("*")&&Ssn2.contains("*"))||
						(Ssn1.contains("*")&&!Ssn2.contains("*"))||
						(Ssn1.contains("*")&&!Ssn1.equals("***"))||
						(Ssn2.contains("*")&&!Ssn2.equals("**"))){
					shouldReEntr= true;
				}
				else if(Ssn1.contains("*")&&!Ssn2.contains("*")){
					shouldReEntr= true;
				}
			}
		
		}
		return shouldReEntr;
	}
	/*Appends the account list entries of the E-Check screen to the request input */
	public void getAutoPayListData(boolean submitClick){
		// Appends one Account element per row to input and, on submit, checks each row. A failing
		// check alerts, sets dontUPdate and stops that list's loop, which leaves input partial but
		// unsent. AutoPayServices' static added and removed account lists are rebuilt from scratch
		// on every call.
		try{
		AutoPayServices.addedActs = new ArrayList<String>();
		AutoPayServices.rmvdActs = new ArrayList<String>();
		dontUPdate = false;
		try{
			if(activeAutoPayList.size()>0){
				// The arrays are sized from the adapter count, and an empty section gets a
				// zero-length array, so the at-least-one check still runs over both.
				checkedBals = new boolean[autoPayList.getAdapter().getCount()];
				
			}else{ checkedBals = new boolean[0]; }
			if(PPMAtoPayListVals.size()>0){
				checkedBals2 = new boolean[autoPayPPMLst.getAdapter().getCount()];
			}else{ checkedBals2 = new boolean[0]; }
		}catch(Exception e){}
		
		if(activeAutoPayList.size()>0){
			for(int i=0; i<autoPayList.getAdapter().getCount();i++){
				// Row values are read from the list's child views by position i, in the same order
				// as activeAutoPayList.
				View autoPayItem = autoPayList.getChildAt(i);
				EditText maxAmounttoPay=null;
				if (Data.Account.INT_COOPPARM_36!=1){
					maxAmounttoPay = (EditText)autoPayItem.findViewById(R.id.maxamounttopay);
				}
				CheckBox check = (CheckBox) autoPayItem.findViewById(R.id.bcheck) ;
				Spinner autoPayDate =(Spinner) autoPayItem.findViewById(R.id.autopaydate);	
				CheckBox dueDtcheck = null;
				if(ECDueDateFlag){
					dueDtcheck=(CheckBox)autoPayItem.findViewById(R.id.Datecheck);
				}
			
				HashMap<String,String> autoPayItemMap = activeAutoPayList.get(i);
				// Only rows with statusFlag below 3 go into the request; their checkbox state is
				// still recorded below.
				if(autoPayItemMap.get("statusFlag") != null && Integer.parseInt(autoPayItemMap.get("statusFlag"))<3){
					input.append("<Account><MbrSep>"+autoPayItemMap.get("account")+"</MbrSep>");
					// Position 0 is the "" entry of autopaydate and is sent as an empty
					// AutoPayDate.
					if(autoPayDate.getSelectedItemPosition()<=0){
						input.append("<AutoPayDate></AutoPayDate>");	
					}else{
						input.append("<AutoPayDate>"+autoPayDate.getSelectedItem().toString()+"</AutoPayDate>");	
					}
					// With INT_COOPPARM_36 at 1 the rows have no amount box, so the stored payAmt
					// is sent instead.
					if (Data.Account.INT_COOPPARM_36!=1)
					{	
						input.append("<AmountToPay>"+maxAmounttoPay.getText().toString()+"</AmountToPay>");
					}else{
						input.append("<AmountToPay>"+autoPayItemMap.get("payAmt")+"</AmountToPay>");
					}
					
					input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
					input.append("<StatusFlag>"+autoPayItemMap.get("statusFlag")+"</StatusFlag>");
					if(check.isChecked()){
						input.append("<isChecked>1</isChecked>");
						checkedBals[i] = true;	
					}else{
						input.append("<isChecked>0</isChecked>");
						checkedBals[i] = false;
					}
					// DueDateFlag is 1 only when the due-date option is on and this row's due-date
					// box is checked.
					if(ECDueDateFlag && dueDtcheck != null && dueDtcheck.isChecked() ){
						input.append("<DueDateFlag>1</DueDateFlag>");					
					}else{
						input.append("<DueDateFlag>0</DueDateFlag>");
					}
					input.append("</Account>");
				}
				if(check.isChecked()){
					checkedBals[i] = true;
				}else{
					checkedBals[i] = false;
				}
				try{
				// Row checks run only on submit, in this order: statusFlag 2 with a status
				// containing "ppm" in any case; checked with no pay day and no due-date option;
				// checked with no pay day and the due-date box unchecked; checked with CheckCode
				// 1.
				if(submitClick){
					if(Integer.parseInt(autoPayItemMap.get("statusFlag"))==2 && String.valueOf(autoPayItemMap.get("status")).toLowerCase().contains("ppm")){
						alertUtil.alertUtil(this,"AutoPay not allowed on this account. ");
						dontUPdate = true;
						break;
					}
					else if(check.isChecked() &&autoPayDate.getSelectedItemPosition()<=0 && !ECDueDateFlag){
						alertUtil.alertUtil(this,"You must select a pay date. ");
						dontUPdate = true;
						break;
					}
					else if(check.isChecked() &&autoPayDate.getSelectedItemPosition()<=0 && ECDueDateFlag 
								&& ( dueDtcheck != null && !dueDtcheck.isChecked())){
						alertUtil.alertUtil(this,"You must select a pay date. ");
						dontUPdate = true;
						break;
					}
					else if(check.isChecked() && Integer.parseInt(autoPayItemMap.get("CheckCode"))==1){
						alertUtil.alertUtil(this,"You cannot make E-Check payment for account "+autoPayItemMap.get("account")+".");
						dontUPdate = true;
						break;
					}	if(AutoPayListAdapter.orignlChecks[i] != checkedBals[i]){
							if(AutoPayListAdapter.orignlChecks[i] && !(checkedBals[i])){
								AutoPayServices.rmvdActs.add(autoPayItemMap.get("account").toString());
							}
						}
						if(AutoPayListAdapter.orignlChecks[i] != checkedBals[i]){
							if(!(AutoPayListAdapter.orignlChecks[i]) && checkedBals[i]){
							AutoPayServices.addedActs.add(autoPayItemMap.get("account").toString());
							}
						}

				}	}catch(Exception e){}
			}
		}
		if(PPMAtoPayListVals.size()>0){
			for(int i=0; i<autoPayPPMLst.getAdapter().getCount(); i++){
				View autoPayItem = autoPayPPMLst.getChildAt(i);
				CheckBox check  = (CheckBox) autoPayItem.findViewById(R.id.bcheck) ;
				TextView view = (TextView) autoPayItem.findViewById(R.id.accountno);
				EditText threshold = (EditText) autoPayItem.findViewById(R.id.onetimedateval) ;
				EditText PrepayAmt = (EditText)autoPayItem.findViewById(R.id.maxamounttopay);
				DecimalFormat formatter = UtilMethods.getFormatter();
				HashMap<String,String> autoPayItemMap = PPMAtoPayListVals.get(i);
				// Prepay rows are checked on every call, delete included, but only when their box
				// is checked. Commas are removed before parsing, so "1,250.00" reads as 1250.0.
				// The threshold has to be strictly above minThrsAmount, so a minimum of 50 rejects
				// "50.00"; both amounts are capped at 9999999.99.
				if(check.isChecked() && threshold.getText().toString().trim().equals("")){
					
					alertUtil.alertUtil(this,"Prepay Threshold: The value cannot be empty.");
					dontUPdate = true;
					break;
				}
				else if(check.isChecked() &&Double.parseDouble(threshold.getText().toString().replaceAll(",", "").trim())<=minThrsAmount){
					alertUtil.alertUtil(this,"Prepay Threshold: The value should be greater than the Disconnect Threshold Amount($ "+formatter.format(minThrsAmount)+").");
					dontUPdate = true; 
					break;
				}
				else if(check.isChecked() &&Double.parseDouble(threshold.getText().toString().replaceAll(",", "").trim())>9999999.99){
					alertUtil.alertUtil(this,"Prepay Threshold: The value cannot be greater than 9,999,999.99.");
					dontUPdate = true;
					break;
				}
				else if(check.isChecked() && PrepayAmt.getText().toString().trim().equals("")){
					alertUtil.alertUtil(this,"Prepay Amount: The value cannot be empty.");
					dontUPdate = true;
					break;
					}
				else if(check.isChecked() &&PrepayAmt.getText().toString().trim().equals("0.00")){
					alertUtil.alertUtil(this,"Prepay Amount: The Prepay amount cannot be zero.");
					dontUPdate = true;
					break;
				}
				else if(check.isChecked() &&Double.parseDouble(PrepayAmt.getText().toString().replaceAll(",", "").trim())<minPrePayAmount){
					alertUtil.alertUtil(this,"Prepay Amount: The value should be greater than or equal to the Minimum Auto-pay Amount($ "+formatter.format(minPrePayAmount)+").");
					dontUPdate = true;
					break;
				}else if(check.isChecked() &&Double.parseDouble(PrepayAmt.getText().toString().replaceAll(",", "").trim())
						<Double.parseDouble(autoPayItemMap.get("PpmAvgBal"))){
					alertUtil.alertUtil(this,"Prepay Amount: The Prepay amount should be a minimum of $ "+formatter.format(Double.parseDouble(autoPayItemMap.get("PpmAvgBal")))+".");
					dontUPdate = true;
					break;
				}
				else if(check.isChecked() &&Double.parseDouble(PrepayAmt.getText().toString().replaceAll(",", "").trim())>9999999.99){
					alertUtil.alertUtil(this,"Prepay Amount: The Prepay amount cannot be greater than 9,999,999.99.");
					dontUPdate = true;
					break;
				}
				// A checked row is sent with its amount and threshold, commas removed.
				if(check.isChecked()){
					input.append("<Account><MbrSep>"+autoPayItemMap.get("account")+"</MbrSep>");
					input.append("<AutoPayDate></AutoPayDate>");
					input.append("<AmountToPay>"+PrepayAmt.getText().toString().replaceAll(",", "")+"</AmountToPay>");
					input.append("<StatusFlag>"+autoPayItemMap.get("statusFlag")+"</StatusFlag>");
					input.append("<isChecked>1</isChecked>");
					input.append("<PrepayThresholdAmt>"+threshold.getText().toString().replaceAll(",", "")+"</PrepayThresholdAmt>");
					input.append("<DueDateFlag>0</DueDateFlag>");
					input.append("</Account>");
				}
				else if(AutoPayPPMListAdptr.orignlChecks[i]){
					input.append("<Account><MbrSep>"+autoPayItemMap.get("account")+"</MbrSep>");
					input.append("<AutoPayDate></AutoPayDate>");
					input.append("<AmountToPay>"+PrepayAmt.getText().toString().replaceAll(",", "")+"</AmountToPay>");
					input.append("<StatusFlag>"+autoPayItemMap.get("statusFlag")+"</StatusFlag>");
					input.append("<isChecked>0</isChecked>");
					input.append("<PrepayThresholdAmt></PrepayThresholdAmt>");
					input.append("<DueDateFlag>0</DueDateFlag>");
					input.append("</Account>");
				}
				if(check.isChecked()){
					checkedBals2[i] = true;
				}else{
					checkedBals2[i] = false;
				}
				// Added and removed prepay accounts are tracked only on submit, by the same rule
				// as the active rows.
				if(submitClick){
					if(AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i]){
						if(AutoPayPPMListAdptr.orignlChecks[i] && !(checkedBals2[i])){
							AutoPayServices.rmvdActs.add(autoPayItemMap.get("account").toString());
						}
					}
					if(AutoPayPPMListAdptr.orignlChecks[i] != checkedBals2[i]){
						if(!(AutoPayPPMListAdptr.orignlChecks[i]) && checkedBals2[i]){
						AutoPayServices.addedActs.add(autoPayItemMap.get("account").toString());
						}
					}
				}
			}
		}
	}catch(Exception e){}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// onResume also runs right after onCreate. The flag, set only after the first load
		// finishes, prevents a second fetch then and makes every later resume reload the profile.
		if(onCreateCalledECh){
			intntValues.put("method", "GetAutoPayDataByType");
			intntValues.put("payType", "EC");
			autoPayListParsedVals = new ArrayList();
			// method and payType are reset first because a submit or delete leaves "method" set to
			// the update or delete call.
			new setUI(this,intntValues).execute(0);
		}
		
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
		 
        // The picker opens at today's date, and the year, month and day fields are overwritten
        // here. Activity.showDialog creates a dialog once per id and reuses it afterwards. Ids
        // other than SHOW_DATE_PICK return null.
        final Calendar cal = Calendar.getInstance();
        year  = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day   = cal.get(Calendar.DAY_OF_MONTH);
        Dialog dialog=null;
        
         switch (id) {
        case SHOW_DATE_PICK:
        	dialog = new DatePickerDialog(this, dateListener, year, month, day);
    		break;
        }
        return dialog;
    }
	/*Checks whether the stored profile was changed, so that the full bank account number has to be re-entered*/
	boolean isNeedBankNoReEntr(){
		// Each term is true when a stored profile value is non-empty and differs from what is on
		// screen; an empty stored value never counts as a change. Birth date, license number and
		// license state are compared only in this branch.
		if(!Data.Account.AppSettings[0][10].contains("0")){//param 24 is on
			// Stored values are normalised before comparing: slashes are dropped from the birth
			// date, and dashes from zip, telephone, license state and AccountType. So a stored
			// "555-123-4567" matches the boxes "555", "123", "4567". The country code is compared
			// with shortCountryCodes at the spinner position, the routing number with bankRtngNo,
			// and a masked account's visible tail with bnkActNo.
			return ((!autoPayMap.get("firstName").trim().equals("") && !autoPayMap.get("firstName").trim().equals(firstName.getText().toString()))||
					(!autoPayMap.get("lastName").trim().equals("") && !autoPayMap.get("lastName").trim().equals(lastName.getText().toString()))||
					(!autoPayMap.get("BirthDate").trim().equals("") && !autoPayMap.get("BirthDate").replace("/", "").trim().equals(dateOfBirth.getText().toString().replace("/", "")))||
					(!autoPayMap.get("DriverLicenceNumber").trim().equals("") && !autoPayMap.get("DriverLicenceNumber").trim().equals(DrivLicenc.getText().toString()))||
					(!autoPayMap.get("DriverLicenceState").trim().equals("") && !autoPayMap.get("DriverLicenceState").trim().replace("-", "").equals(drivLicState.getSelectedItem().toString()))||
					(!autoPayMap.get("address1").trim().equals("") && !autoPayMap.get("address1").trim().equals(adress.getText().toString()))||
					(!autoPayMap.get("city").trim().equals("") && !autoPayMap.get("city").trim().equals(city.getText().toString()))||
					(!autoPayMap.get("state").trim().equals("") && !autoPayMap.get("state").trim().equals(state.getSelectedItem().toString()))||
					(!autoPayMap.get("zip").trim().equals("") && !autoPayMap.get("zip").replace("-", "").trim().equals((zip1.getText().toString()+zip2.getText().toString())))||
				    (!autoPayMap.get("countryCode").trim().equals("") && countryCode.getSelectedItemPosition()>=0 && !autoPayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()]))||
					(!autoPayMap.get("bankRouting").trim().equals("") && !bankRtngNo.equals(bankRoutingNo.getText().toString()))||
					(!autoPayMap.get("bankAcctNumber").trim().equals("") &&((bankAccNo.getText().toString().contains("*") && !bnkActNo.equals(bankAccNo.getText().toString().replace("*", "")))||
																		   (!bankAccNo.getText().toString().contains("*") && !autoPayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*","")))))||
					(!autoPayMap.get("telephone").trim().equals("") && !autoPayMap.get("telephone").replace("-", "").trim().equals((telPhn1.getText().toString()+telPhn2.getText().toString()+telPhn3.getText().toString())))||
					(!(autoPayMap.get("AccountType").trim().equals("")) && !autoPayMap.get("AccountType").replace("-", "").trim().equals(actType)))
					?true:false;
		}else{
			return ((!autoPayMap.get("firstName").trim().equals("") && !autoPayMap.get("firstName").trim().equals(firstName.getText().toString()))||
					(!autoPayMap.get("lastName").trim().equals("") && !autoPayMap.get("lastName").trim().equals(lastName.getText().toString()))||
					((!autoPayMap.get("address1").trim().equals("") && !autoPayMap.get("address1").trim().equals(adress.getText().toString()))||
					(!autoPayMap.get("city").trim().equals("") && !autoPayMap.get("city").trim().equals(city.getText().toString()))||
					(!autoPayMap.get("state").trim().equals("") && !autoPayMap.get("state").trim().equals(state.getSelectedItem().toString()))||
					(!autoPayMap.get("zip").trim().equals("") && !autoPayMap.get("zip").replace("-", "").trim().equals((zip1.getText().toString()+zip2.getText().toString())))||
				    (!autoPayMap.get("countryCode").trim().equals("") && countryCode.getSelectedItemPosition()>=0 && !autoPayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()]))||
					(!autoPayMap.get("bankRouting").trim().equals("") && !bankRtngNo.equals(bankRoutingNo.getText().toString()))||
					(!autoPayMap.get("bankAcctNumber").trim().equals("") &&((bankAccNo.getText().toString().contains("*") && !bnkActNo.equals(bankAccNo.getText().toString().replace("*", "")))||
																		   (!bankAccNo.getText().toString().contains("*") && !autoPayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*","")))))||
					(!autoPayMap.get("telephone").trim().equals("") && !autoPayMap.get("telephone").replace("-", "").trim().equals((telPhn1.getText().toString()+telPhn2.getText().toString()+telPhn3.getText().toString())))||
					(!(autoPayMap.get("AccountType").trim().equals("")) && !autoPayMap.get("AccountType").replace("-", "").trim().equals(actType))))
					?true:false;
			
		}
	}
	/*This will generate the input for to Submit and Delete Records in E-Check*/
	boolean genrtInputForUpdtAndDel(boolean submitClick,boolean deletClick){
		// MemberNumber is the part of mbrsep before the first "-": "1234-001" gives "1234".
		// Without a "-", the whole value is used.
		String[] accno = mbrsep.split("-");
		// input is replaced before getAutoPayListData runs, because that method appends the
		// Account elements into this same buffer, between the Accounts tags.
		input = new StringBuffer();
		input.append("<data>");
		input.append("<Accounts>");
		getAutoPayListData(submitClick);
		input.append("</Accounts>");
		input.append("<ECDetls>");
		input.append("<MemberNumber>"+accno[0]+"</MemberNumber>");
		// Free-text fields are wrapped in CDATA so that their characters are not read as markup;
		// e-mail, suffix, state and zip are written directly.
		input.append("<FirstName><![CDATA["+firstName.getText().toString()+"]]></FirstName>");
		input.append("<LastName><![CDATA["+lastName.getText().toString()+"]]></LastName>");
		input.append("<MiddleName><![CDATA["+middleName.getText().toString()+"]]></MiddleName>");
		input.append("<Suffix>"+suffix.getSelectedItem().toString()+"</Suffix>");
		input.append("<CompanyName><![CDATA["+compName.getText().toString()+"]]></CompanyName>");
		// With no area code, the telephone is sent as two parts, for example "123-4567".
		if(telPhn1.getText().toString().equals("")){
			 input.append("<TelePhone>"+telPhn2.getText().toString()+"-"+telPhn3.getText().toString()+"</TelePhone>");
		}else{
		input.append("<TelePhone>"+telPhn1.getText().toString()+"-"+telPhn2.getText().toString()+"-"+telPhn3.getText().toString()+"</TelePhone>");
		}
		input.append("<Email>"+email.getText().toString()+"</Email>");
		input.append("<Addr1><![CDATA["+adress.getText().toString()+"]]></Addr1>");
		input.append("<Addr2><![CDATA["+address2.getText().toString()+"]]></Addr2>");
		input.append("<City><![CDATA["+city.getText().toString()+"]]></City>");
		input.append("<State>"+state.getSelectedItem().toString()+"</State>");
		input.append("<zip>"+zip1.getText().toString()+zip2.getText().toString()+"</zip>");
		// Country names from the spinner are turned into codes: "USA" to US, "Canada" to CN,
		// "Mexico" to MX, and "" to a single space.
		if(countryCode.getSelectedItem().toString().equals("")){
			input.append("<CountryCode> </CountryCode>");
		}else if(countryCode.getSelectedItem().toString().equals("USA")){
			input.append("<CountryCode>US</CountryCode>");
		}
		if(countryCode.getSelectedItem().toString().equals("Canada")){
			input.append("<CountryCode>CN</CountryCode>");
		}
		if(countryCode.getSelectedItem().toString().equals("Mexico")){
			input.append("<CountryCode>MX</CountryCode>");
		}
		input.append("<BankRouting>"+bankRoutingNo.getText().toString()+"</BankRouting>");
		// A masked account box sends the full stored number from the profile instead of the
		// visible text.
		if(bankAccNo.getText().toString().contains("*")){
			input.append("<BankAcctNbr>"+autoPayMap.get("bankAcctNumber").toString()+"</BankAcctNbr>");
		}else{
		input.append("<BankAcctNbr>"+bankAccNo.getText().toString()+"</BankAcctNbr>");
		}
		input.append("<IDNumber><![CDATA["+DrivLicenc.getText().toString()+"]]></IDNumber>");
		// When AppSettings[0][10] is 0 the license state spinner is hidden, so the stored state is
		// sent.
		if(Integer.parseInt(Data.Account.AppSettings[0][10])==0){
			
			input.append("<IDState>"+autoPayMap.get("DriverLicenceState")+"</IDState>");
		}else{
			input.append("<IDState>"+drivLicState.getSelectedItem().toString()+"</IDState>");
		}
		input.append("<BirthDate>"+dateOfBirth.getText().toString()+"</BirthDate>");
		if(deletClick)
		{
			 input.append("<ProfileSSN></ProfileSSN>");			
		}
		else if(SSN1.getText().toString().contains("*") || SSN2.getText().toString().contains("*"))//masked SSN, send the stored value
		{
			input.append("<ProfileSSN>"+ssnVal+"</ProfileSSN>");
			
		}else{	
			// A typed SSN is sent as its three parts joined by dashes, for example "123-45-6789";
			// an empty first box sends an empty value.
			if(!SSN1.getText().toString().equals("")){
				input.append("<ProfileSSN>"+SSN1.getText().toString()+"-"+SSN2.getText().toString()+"-"+SSN3.getText().toString()+"</ProfileSSN>");
			}else{
				 input.append("<ProfileSSN></ProfileSSN>");
			}
		}
		if(checking.isChecked()){
			input.append("<AccountType>C</AccountType>");
		}else{
			input.append("<AccountType>S</AccountType>");
		}
		// The ending date is sent as six digits without slashes: MM, DD and a two-digit year, with
		// a four-digit year keeping only its last two digits. Text without "/" is sent with
		// slashes removed, which for an empty box gives an empty element.
		if(endngDate.getText().toString().contains("/")){
			try{ 
				String[] dates = endngDate.getText().toString().split("/");
				if(dates[2].length()==2){
					input.append("<EndDate>"+dates[0]+dates[1]+dates[2]+"</EndDate>");
				}else if(dates[2].length()==4){
					input.append("<EndDate>"+dates[0]+dates[1]+dates[2].substring(2, 4)+"</EndDate>");
				}	
			}catch(Exception e){}
		}else{
			input.append("<EndDate>"+endngDate.getText().toString().replace("/", "")+"</EndDate>");
		}
		
		input.append("<Parm36>"+Data.Account.INT_COOPPARM_36+"</Parm36>");		
		
		if(oneTimeFlag){
			input.append("<OneTimeFlag>1</OneTimeFlag>");	
		}else{
			input.append("<OneTimeFlag>0</OneTimeFlag>");	
		}
		
		input.append("</ECDetls>");
		input.append("</data>");
		
		
		// The service method is chosen here, which is why ECValidations can afterwards tell update
		// from delete by reading intntValues.
		if(submitClick){
			intntValues.put("method", "UpdateAutoPayByType");
		}
		else if(deletClick){
		intntValues.put("method", "DeleteAutoPayByType");
		}
		intntValues.put("payType", "EC");
		intntValues.put("inputData", input.toString());
		
		boolean atleastOneChecked1 = false;
		boolean atleastOneChecked2 = false;
		
		for(boolean value: checkedBals){
			if(value){
				atleastOneChecked1 = true;
			}
		}
		for(boolean value: checkedBals2){
			if(value){
				atleastOneChecked2 = true;
			}
		}
		// On submit, at least one box across both lists has to be checked, unless a row check
		// already failed and showed its own alert; delete needs none. This is the only case that
		// returns false.
		if((atleastOneChecked1 == false && atleastOneChecked2 == false ) && submitClick && !dontUPdate){
			alertUtil.alertUtil(this,"You must select at least one account for Auto-Pay.");
			return false;
		}
		return true;
	}
	/*Created a Instance for the Preference*/
	void createPrefObj(){
		try{	
			
			// Reads the saved locations and profile name from the default shared preferences.
			// Saved locations are copied into Data.Account.locationDetails, and callGetLocation
			// keeps its value; with none saved, callGetLocation is set to true.
			app_Preferences = PreferenceManager.getDefaultSharedPreferences(AutoPayECheckUI.this);
			setLocations= app_Preferences.getString("prefLocations", null);
			setProfile=app_Preferences.getString("ProfileName", null);
			
			if(setLocations != null){
				Data.Account.locationDetails = setLocations;
				if(Data.Account.callGetLocation){
					Data.Account.callGetLocation = true;	
				}else{
					Data.Account.callGetLocation = false;
				}	
			}else{
				Data.Account.callGetLocation = true;
			}
			intntValues= intntValues;
			app_Preferences = app_Preferences;
			// The saved locations are also copied into CountTimer's static field.
			CountTimer.setLocations=setLocations;
		}catch(Exception e){}
	}
	
	void checkAndShowEdit(){
		try{
		// Runs after each load. When the response has exactly one row and its statusFlag is 3, the
		// alert is shown and submit and delete are hidden; singleEditShown keeps this from
		// repeating on later reloads of the same screen.
		if(autoPayListParsedVals.size()==1){
			HashMap<String,String> rowData = autoPayListParsedVals.get(0);
			if(Integer.parseInt(rowData.get("statusFlag"))==3){
				if(!singleEditShown){
					alertUtil.alertUtil(this,"Account "+rowData.get("account")+" is paid by draft. AutoPay is not allowed.");
					process.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					singleEditShown = true;
				}
			}
		}
		}catch(Exception e){}
	}
	
	/**
	 * Loading task that extends AutoPayServices, adding a blocking progress dialog and the screen
	 * setup once the call returns.
	 */
	class setUI extends AutoPayServices{
		public setUI(Context cntxt,HashMap<String, Object> inputData) {
			super(cntxt, inputData);
			
		}

		ProgressDialog dialog;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog = new ProgressDialog(AutoPayECheckUI.this);
			dialog.setTitle("Auto Pay");
			dialog.setMessage(("Please wait..."));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected String doInBackground(Integer... params) {
			
			// The request itself is made by the parent class's doInBackground; this override only
			// passes its result on.
			String data = super.doInBackground(params);
			return data;
		}
		@Override
		protected void onPostExecute(String result) {
			try{
				super.onPostExecute(result);
				try{
					// The service result is decrypted into autoPayData; if decryption fails, the
					// earlier autoPayData is kept and parsed again.
					autoPayData = CryptingUtil.decrypt(result);
				}catch(Exception e){e.printStackTrace();}
				if(autoPayData.contains("<edit>"))//hides the top buttons on screen
				{
					allButtons = (RelativeLayout) findViewById(R.id.allbuttons);
					allButtons.setVisibility(View.GONE);
				}
				// The order matters. Parsing sets ECDueDateFlag and the row lists before
				// initalizeUIComponants picks the headings, views are bound before
				// setDataForUIComps fills them, and setFieldsOnParam24 hides fields only after
				// they are bound.
				setTheDatainArrayListsForEasyAccsng();
				initalizeUIComponants();
				setDataForUIComps();
				setSpinnerVals();
				setFieldsOnParam24();
				// Set only after a full load, so onResume starts reloading from this point on.
				onCreateCalledECh = true;
				try{
					// The progress dialog is dismissed before checkAndShowEdit, which may show an
					// alert.
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
				}catch(Exception e){}
				checkAndShowEdit();
			}catch(Exception e){
				// Any error during setup is printed and the progress dialog is still dismissed,
				// which can leave the screen only partly filled.
				e.printStackTrace();
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		}
	}


	/**
	 * Position 0 of each choice list is a blank entry that the validations treat as nothing
	 * chosen; stateCodes feeds both state spinners.
	 */
	String[] stateCodes ={" ", "AA", "AB", "AE", "AK", "AL", "AP", "AR", "AS", "AZ", "BC", "CA", "CO", "CT", "DC", 
			"DE", "FL", "GA", "GU", "HI", "IA", "ID", "IL", "IN", "KS", "KY", "LA", "MA", "MB", "MD", "ME", "MI", "MN",
			"MO","MS", "MT","NB","NC", "ND", "NE", "NF", "NH", "NJ", "NM", "NS", "NT", "NV", "NY", "OH", "OK", "ON", "OR", 
			"PA", "PE",  "PQ", "PR", "RI","SC", "SD", "SK","TN", "TX", "UT","VA","VI", "VT", "WA", "WI", "WV","WY"};
	
	/**
	 * countryCodes and shortCountryCodes are parallel by index, so a spinner position also indexes
	 * the short code: position 1 shows "USA" and matches "US".
	 */
	String[] countryCodes = new String[]{" ","USA","Canada","Mexico"};
	
	String[] shortCountryCodes = new String[]{" ","US","CN","MX"};
	
    /**
     * One dialog id serves both date boxes.
     */
    private static final int SHOW_DATE_PICK = 1;
    
    String[] array_spinner ={" ","Jr", "Sr", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};
    
    /**
     * Pay days run from 01 to 28 after the blank first entry.
     */
    String[] autopaydate = { "","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28" };
    
    ArrayList countyCodeList,suffixList,drivLicStatesList;
    int year;
    int month;
    int day;
    /**
     * Receives the picked date with a zero-based month. For the ending date, only a day after
     * today is accepted; today or earlier shows an alert. Month and day are zero-padded, so
     * monthOfYear 2 and dayOfMonth 5 give "03/05/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yr, int monthOfYear,int dayOfMonth) {
       	 
        	/*This will check for the end date in AutoPay*/
        	Calendar cal = new GregorianCalendar();
    		int Eyear = cal.get(Calendar.YEAR);
    		int Emonth = cal.get(Calendar.MONTH);
    		int Eday = cal.get(Calendar.DATE);
            if(endDate){
            	
            	if( (yr > Eyear) || 
            		(yr == Eyear && monthOfYear > Emonth) || 
            		(yr == Eyear && Emonth == monthOfYear && dayOfMonth > Eday)){
            		String month = "" ;
            		if(monthOfYear+1 <= 9) 
            			  month = "0"+String.valueOf((monthOfYear+1)) ; 
            			  else month =  String.valueOf(monthOfYear+1)  ; 
            		
            		  String day = "" ;
            		  if(dayOfMonth <= 9) 
            			  day = "0"+String.valueOf(dayOfMonth) ;
            		  else day =  String.valueOf(dayOfMonth)  ; 
            		  
            	
            	endngDate.setText( month + "/" + day + "/" + yr);
            	}else
            	{
            		alertUtil.alertUtil(AutoPayECheckUI.this,"Ending Date: The ending date cannot be in the past.");
            		endngDate.requestFocus();
            	}
                 // The flag is cleared after every pick, so the next pick needs a button press to
                 // choose its field.
                 endDate =false;
            }else if(dobDate){
            	// The birth-date box is enabled only while its text is set, then disabled again so
            	// it stays picker-only. Any date is accepted here; isValidAge checks the age rule
            	// later.
            	dateOfBirth.setEnabled(true);
            	String month = "" ;
      		  if(monthOfYear+1 <= 9) 
      			  month = "0"+String.valueOf((monthOfYear+1)) ; 
      			  else month =  String.valueOf(monthOfYear+1)  ; 
      		
      		  String day = "" ;
      		  if(dayOfMonth <= 9) 
      			  day = "0"+String.valueOf(dayOfMonth) ;
      		  else day =  String.valueOf(dayOfMonth)  ; 
            	
            	dateOfBirth.setText( month+ "/" + day + "/" + yr);
            	dateOfBirth.setEnabled(false);
                dobDate = false;
            }
         }
    };
	
}
