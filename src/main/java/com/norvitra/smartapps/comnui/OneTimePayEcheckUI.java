/*
 * Screen where a member keeps a one-time e-check payment profile and picks which accounts to pay
 * once, each with a pay date and amount. onCreate reads the account extras, fills intntValues with
 * a GetOneTimePaymentDetails request and runs setUI. Its onPostExecute decrypts the reply into
 * oneTimePayData, then binds the views, parses the profile tags into oneTimePayMap and the account
 * rows into oneTimePayListParsedVals, and fills the fields, list and spinners in that order.
 * Submit and Delete both pass through ECValidations, which has genrtInputForUpdtAndDel build an
 * XML body in input, with getAutoPayListData adding one element per account row, before
 * OneTimePayServices runs the Update or Delete method. State shared across these steps includes
 * the masked SSN and account number kept in ssnVal and bnkActNo, the endDate and dobDate flags
 * that tell the one date picker which field to fill, and dontUPdate, which a failed row check sets
 * to stop the submit.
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
import android.widget.RadioButton;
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
 * accL, accno, mbrsep, pos, intntValues, app_Preferences and setLocations are used here without
 * being declared, so they come from CountTimer; onCreate and createPrefObj also copy values into
 * CountTimer's static fields of the same names.
 */
public class OneTimePayEcheckUI extends CountTimer {
	UtilMethods utils;
	/**
	 * The telephone is split over three fields (area code, prefix, line), the SSN over three (3, 2
	 * and 4 characters) and the zip over a five-digit part and an extension; setTelePhnNO, setSSN
	 * and setZipVal split stored values, and genrtInputForUpdtAndDel joins them again.
	 */
	EditText firstName,lastName,middleName,dateOfBirth,telPhn1,telPhn2,telPhn3,compName,email,
	         DrivLicenc,SSN1,SSN2,SSN3,adress,address2,city,zip1,zip2,bankAccNo,bankRoutingNo;
	Spinner suffix,countryCode,state,drivLicState;
	AlertBoxes alertUtil;
	TextView drivLicLbl,drivStateLbl,dobLbl,ssnLbl,ssnHiphn1,ssnHiphn2;
	/**
	 * Index 0 is a blank entry, so spinner position 0 means nothing is chosen; ECValidations
	 * rejects a state or license state at position <= 0. setSpinnerVals finds the stored code with
	 * indexOf, which returns the first matching index.
	 */
	String[] stateCodes = {" ","AA","AB","AE","AK","AL","AP","AR","AS","AZ","BC","CA","CO","CT","DC","DE",
			               "FL","GA","GU","HI","IA","ID","IL","IN","KS","KY","LA","MA","MB","MD","ME","MI",
	                       "MN","MO","MS","MT","NB","NC","ND","NE","NF","NH","MD","ME","MI","MN","MO","MS",
	                       "MT","NB","NC","ND","NE","NF","NH","NJ","NM","NS","NT","NV","NY","OH","OK","ON",
	                       "OR","PA","PE","PQ","PR","RI","SC","SD","SK","TN","TX","UT","VA","VI","VT","WA",
	                       "WI","WV","WY"};
	/**
	 * Shown in the country spinner; shortCountryCodes holds the stored code at the same index, so
	 * position 1 shows "USA" for a stored "US". isNeedBankNoReEntr compares the stored code with
	 * shortCountryCodes[position].
	 */
	String[] countryCodes  = { " ", "USA", "Canada", "Mexico" };
	String[] shortCountryCodes  = { " ", "US", "CN", "MX" };
	/**
	 * Suffix spinner entries; the blank first entry lets a profile have no suffix.
	 */
	String[] array_spinner = {" " ,"Jr", "Sr" , "I" ,"II" , "III", "IV","V" , "VI" ,"VII" ,"VIII" ,"IX" };
	/**
	 * Day-of-month choices 01 to 28 after a blank first entry; setDataForUIComps turns them into
	 * the date adapter handed to the list adapter.
	 */
	String[] autopaydate = {"", "01", "02", "03", "04", "05", "06","07","08",
			                 "09", "10", "11", "12", "13", "14","15","16","17","18","19","20",
			                 "21", "22", "23", "24", "25", "26","27","28"}; 
	ArrayList countyCodeList,suffixList,drivLicStatesList;
	ListView oneTimePayList;
	/**
	 * Set to today in onCreateDialog and used as the date picker's starting date.
	 */
	int month,year,day;
	
	/**This HashMap stores the profile values keyed by their tag names.*/
	HashMap<String,String> oneTimePayMap;
	ArrayList<String[]> oneTimePayListItmes;
	/**
	 * One map per listitem element of the reply, with keys such as mbrsep, autochargecd, checkcd,
	 * status, otpaymentdate and otpaymentamt. Its order is the row order of the list, so index i
	 * in getAutoPayListData ties a row view to its map.
	 */
	ArrayList<HashMap<String,String>>  oneTimePayListParsedVals;
	
	/**
	 * XML request body; genrtInputForUpdtAndDel starts a fresh buffer on each call so requests
	 * never pile up.
	 */
	StringBuffer input;
	TableLayout headings,headingsForParam36;
	RelativeLayout headingsXlarge,headingsForParam36Xlarge;
	/**
	 * orignlChecks[i] is true when row i had autochargecd 2 at load; getAutoPayListData compares
	 * it with checkedBals to find added and removed accounts.
	 */
	public boolean[] orignlChecks;
	/**
	 * Checkbox state of each row as read at the last submit or delete.
	 */
	boolean[] checkedBals;
	public String oneTimePayData;
	/**
	 * Last four digits of the stored account number when INT_COOPPARM_26 is 1, otherwise the full
	 * number; compared with the starless field text to tell whether the masked account was edited.
	 */
	String bnkActNo;
	/**
	 * onCreateCalledECh becomes true after the first load, so onResume reloads and text watchers
	 * are not added twice; endDate and dobDate pick which field onDateSet fills; dontUPdate is set
	 * by a failed row check in getAutoPayListData and read by ECValidations.
	 */
	boolean onCreateCalledECh = false,endDate=false,dobDate=false,dontUPdate=false;
	/**
	 * Pay-date field of the row last touched; onDateSet writes the chosen date into it.
	 */
	public EditText finalPayDate;
	RadioButton checking,savings;
	/**
	 * Reused by isValidAge for the birth date and for today; each call sets year, month and day
	 * again.
	 */
	Calendar calendar1 = Calendar.getInstance();
	Calendar calendar2 = Calendar.getInstance();
	/**
	 * bankRtngNo is the routing number as shown after load, kept to detect edits; ssnVal is the
	 * dashed SSN kept while the field is masked, so the full value can still be sent; actType is
	 * "C" or "S" from the radio buttons and is set before isNeedBankNoReEntr compares it.
	 */
	String bankRtngNo="",ssnVal="",actType="";
	/**
	 * Makes checkAndShowEdit show its alert and hide the buttons only once.
	 */
	boolean singleEditShown =false;
	RelativeLayout allButtons;
	
	Button param24Bgrnd,delete,process,datePicker;
	private String setProfile;
	/**
	 * Dialog id shared by showDialog and onCreateDialog for both the birth date and the pay dates.
	 */
	private static final int SHOW_DATE_PICK = 1;
	
	@Override
	public void onCreate(Bundle onsavedInstanceState) {
		super.onCreate(onsavedInstanceState);
		// The title bar is removed only when the stored OS version is below 3.0.
		if (Data.Account.osVersion < 3.0) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
        setContentView(R.layout.onetimepay_echeck);	
        
        try {
			
        	// Replaces the handler of the UI thread, so an uncaught exception there is logged and
        	// then passed on to the default handler.
        	Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

				public void uncaughtException(Thread thread, Throwable ex) {
					Log.e("AutoPay CreditCardUI", "Errror", ex);
					Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					if(defaultHandler != null)
						defaultHandler.uncaughtException(thread, ex);
					
				}
			});
        	
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
			
		}
		
        // Without extras the account fields keep their earlier values, which are then copied to
        // CountTimer as they are.
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
        	accL = extras.getString("AccountList");
	        accno = extras.getString("AccountNo");
	        mbrsep = extras.getString("mbrsep");
	        pos = extras.getInt("position");
	        oneTimePayData = extras.getString("oneTimePayData");
	     
        }
        // Copies the account identifiers into CountTimer's static fields so the timer side sees
        // the same account.
        CountTimer.accL = accL;
 		CountTimer.accno = accno;
 		CountTimer.mbrsep = mbrsep;
 		CountTimer.pos = pos;
 		
        // Request parameters for the service task; transType and method are added below and are
        // overwritten later for update and delete.
        intntValues = new HashMap<String,Object>();
        intntValues.put("AccountList", accL);
        intntValues.put("AccountNo", accno);
        intntValues.put("mbrsep", mbrsep);
        intntValues.put("position", pos);
        intntValues.put("payType", "EC");
        
        
        oneTimePayMap = new HashMap<String,String>();
        oneTimePayListItmes = new ArrayList<String[]>();
        oneTimePayListParsedVals = new ArrayList<HashMap<String,String>>();
        
        utils = new UtilMethods();
        alertUtil = new AlertBoxes();
        
        intntValues.put("transType", "Echeck");
        intntValues.put("method", "GetOneTimePaymentDetails");
        
       input = new StringBuffer();
        
        // Loads the saved location preferences before the first request is sent.
        createPrefObj();//timer object
        
        //This is the initial One time pay data request.
        new setUI(this,intntValues).execute();
	}
	
	/**
	 * Binds every view of the layout and sets the click and touch listeners; setUI.onPostExecute
	 * calls it on each load, so after a reload the listeners are set again on the same views.
	 */
	public void initalizeUIComponants()
	{
		firstName       = (EditText)findViewById(R.id.firstname1);   //first name.
		lastName        = (EditText)findViewById(R.id.lastname1);    //last name.
		middleName      = (EditText)findViewById(R.id.middlename1);  //middle name.
		dateOfBirth     = (EditText)findViewById(R.id.dob1);         //date of birth.
		telPhn1         = (EditText)findViewById(R.id.telephone1);   //telephone.
		telPhn2         = (EditText)findViewById(R.id.telephone2);
		telPhn3         = (EditText)findViewById(R.id.telephone3);
		compName        = (EditText)findViewById(R.id.comapanyname1);//company name.
		email           = (EditText)findViewById(R.id.email1);       //email address.
		DrivLicenc      = (EditText)findViewById(R.id.driverlic1);   //driver license number.
		SSN1            = (EditText)findViewById(R.id.ssn1);         //SSN.
		SSN2            = (EditText)findViewById(R.id.ssn2);
		SSN3            = (EditText)findViewById(R.id.ssn3);
		adress          = (EditText)findViewById(R.id.address1);     //address1.
		city            = (EditText)findViewById(R.id.city1);        //city.
		zip1            = (EditText)findViewById(R.id.zip1);         //zip.
		zip2            = (EditText)findViewById(R.id.zip2);         //zip.
		bankAccNo       = (EditText)findViewById(R.id.bankaccno1);   //bank account number.
		bankRoutingNo   = (EditText)findViewById(R.id.bankrno1);     //bank routing number.
		address2 = (EditText)findViewById(R.id.address2Val);		 //address2
		delete = (Button)findViewById(R.id.delete);
		
		suffix          = (Spinner)findViewById(R.id.suffix1);       //suffixes.
		drivLicState    = (Spinner)findViewById(R.id.driverlicstate1);//driver license state.
		countryCode     = (Spinner)findViewById(R.id.countrycode1);  //country codes.
		state           = (Spinner)findViewById(R.id.state1);        //user's state.
		
		datePicker     = (Button)findViewById(R.id.datepicker);      //Popup For Date of Birth	
		checking = (RadioButton)findViewById(R.id.checking);
		savings = (RadioButton)findViewById(R.id.savings);
		
		// Each watcher gets the field it watches and the next field; the onCreateCalledECh guard
		// keeps a reload from adding a second watcher to the same field.
		try {
			if(!onCreateCalledECh) {
			telPhn1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(telPhn1,telPhn2));
			telPhn2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(telPhn2,telPhn3));
			}
		} catch (Exception e) {}
		
		oneTimePayList = (ListView)findViewById(R.id.accountinfoview);//To display the one time pay list.
		//separate heading layout for extralarge layout
        //Row accounts heading's layout for non extralarge screens.
       
        if(Data.Account.xlargeScreen)
        {  
        	headingsXlarge = (RelativeLayout)findViewById(R.id.headings);
        	headingsForParam36Xlarge = (RelativeLayout)findViewById(R.id.headingsForParam36);
        }	
        else {headings = (TableLayout)findViewById(R.id.headings);
        headingsForParam36 = (TableLayout)findViewById(R.id.headingsForParam36);}
        
		drivLicLbl      = (TextView)findViewById(R.id.driverlic);  //driver license label.
		drivStateLbl    = (TextView)findViewById(R.id.driverlicstate);//for device setting 24.
		dobLbl          = (TextView)findViewById(R.id.dob);          //for device setting 24.
		ssnLbl          = (TextView)findViewById(R.id.ssn);          //for device setting 24.
		ssnHiphn1       = (TextView)findViewById(R.id.ssndash);      //for device setting 24.
		ssnHiphn2       = (TextView)findViewById(R.id.ssndash1);     //for device setting 24.
		//Date of birth is only set through the date picker.
		dateOfBirth.setEnabled(false);
		
		//Applying for X-large screen
		if(Data.Account.xlargeScreen)
		{
			// Repeats the lookups above for extra-large screens, then shows the normal heading and
			// hides the one for parameter 36.
			headingsXlarge = (RelativeLayout)findViewById(R.id.headings);
			headingsForParam36Xlarge = (RelativeLayout)findViewById(R.id.headingsForParam36);
			headingsXlarge.setVisibility(View.VISIBLE);
			headingsForParam36Xlarge.setVisibility(View.GONE);
		}
		
		if(!Data.Account.xlargeScreen)
		{
			// This button is looked up only on screens that are not extra-large and stays null
			// otherwise.
			param24Bgrnd = (Button)findViewById(R.id.backbuttonfor24Prmtr);
			param24Bgrnd.setVisibility(View.GONE);
		}	
		
		process        = (Button)findViewById(R.id.submit);         //submits all the data.
		// Submit runs every profile and row check; see ECValidations.
		process.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ECValidations(true,false);				
			}
		});
		
		// Setting dobDate and clearing endDate makes onDateSet write into dateOfBirth rather than
		// a row date. Returning false leaves the touch event unconsumed.
		datePicker.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				dobDate = true;
				endDate = false;
				showDialog(SHOW_DATE_PICK);
				return false;
			}
		});

		// Delete checks only the e-mail and then asks for confirmation before the service runs.
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ECValidations(false,true);//for delete
			}
		});
	
	}

	/**
	 * Splits the stored telephone over the three fields; values of 7 characters or fewer are
	 * ignored. Example: "555-123-4567" (12 characters) gives 555, 123, 4567, and "5551234567" (10)
	 * gives the same. An area code of "000" leaves the first field empty.
	 */
	public void setTelePhnNO()
	{
		String telPhn        = oneTimePayMap.get("telephone");
		if(telPhn!=null&&!telPhn.trim().equals("")&&telPhn.length()>7)
		{
			try{
			if(telPhn.trim().length() == 12)
	   	     {
	   			 if(!telPhn.substring(0, 3).equals("000"))
	   			telPhn1.setText(telPhn.substring(0, 3));
	   			telPhn2.setText(telPhn.substring(4, 7));
	   			telPhn3.setText(telPhn.substring(8, 12));

	   		  }
	   	   else if(telPhn.trim().length() == 10)
	   	     {
	   			 if(!telPhn.substring(0, 3).equals("000"))
	   				telPhn1.setText(telPhn.substring(0, 3));
	   			telPhn2.setText(telPhn.substring(3, 6));
	   			telPhn3.setText(telPhn.substring(6, 10));

	   		  }
	   	    else{
	   	    	//Formatting prefilled contact nos
	   	          String str[] = null;

	   			  if (telPhn.contains("-"))
	   				str = telPhn.split("-");
	   			  else if (telPhn.contains(" "))
	   				 str = telPhn.split(" ");
	   			  			   			  	   			 		   			  
				   if (str.length > 2) {
				   if(str[0].trim().equals("000")) 
				    telPhn1.setText("");
				   else
					telPhn1.setText(str[0]);  
					telPhn2.setText(str[1]);
					telPhn3.setText(str[2]);

				} else if(str.length > 1){
					telPhn2.setText(str[0]);
					telPhn3.setText(str[1]);
				}

			    }
	   	  }
			catch(Exception e)
			{
				
			}
		}
	}
	 
	/**
	 * Fills zip1 and zip2 from the stored zip; values shorter than 5 characters are ignored.
	 */
	public void setZipVal()
	{
		try{
		String zip        = oneTimePayMap.get("zip");

		if(zip!=null&&!zip.trim().equals("")&&zip.length()>=5)
			{
			//Removing spaces and dashes from the zip.
				zip = zip.replace(" ","");
				zip = zip.replace("-", "");
		   // Spaces and dashes are already removed, so "12345-6789" arrives here as "123456789"
		   // and takes the 6-to-9 branch, giving 12345 and 6789; exactly 5 characters, or any
		   // other length, all go into zip1.
		   if(zip.trim().length() == 10)
  	     {
				zip1.setText(zip.substring(0, 5));
				zip2.setText(zip.substring(6, 10));

		   }
		   else if((zip.trim().length() <= 9)&&(zip.trim().length()>5))
		   {
			    zip1.setText(zip.substring(0, 5));
			    zip2.setText(zip.substring(5, zip.trim().length()));
		   }
		   //Otherwise the whole zip value goes to zip1
		   else
		   {
			    zip1.setText(zip);
		   }
		  }
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Fills the three SSN fields and keeps the dashed form in ssnVal; for a 9-digit or dashed
	 * value the first two fields are then masked, so "123456789" shows "***", "**", "6789" with
	 * ssnVal "123-45-6789".
	 */
	public void setSSN()
	{
		try{
		String ssn        = oneTimePayMap.get("ProfileSSN");

			// A stored value made only of zeros clears all three fields instead of filling them.
			if(ssn != null && !ssn.replace(" ","").trim().equals("") && ssn.replace(" ","").replace("-","").trim().matches("0+"))
			{
				SSN1.setText("");
				SSN2.setText("");
				SSN3.setText("");
			}
		 else if(ssn!=null&&!ssn.replace(" ","").trim().equals("")&&ssn.length()==9)
		   {
			 SSN1.setText(ssn.substring(0,3));
			 SSN2.setText(ssn.substring(3,5));
			 SSN3.setText(ssn.substring(5,9));
			 
			 ssnVal = ssn.substring(0,3);
			 ssnVal = ssnVal + "-" + ssn.substring(3,5);
			 ssnVal = ssnVal + "-" + ssn.substring(5,9);

             //masking the first five ssn digits as stars.
			 SSN1.setText("***");
		   	 SSN2.setText("**");
		   	}
		 else if(ssn!=null&&!ssn.trim().equals("")&&ssn.length()>=10)
		  {
			 // A stored value of 10 or more characters is taken as dash separated; exactly three
			 // parts are needed, otherwise the exception is caught and the remaining steps are
			 // skipped.
			 String[] ssns = ssn.split("-");
			 SSN1.setText(ssns[0]);
			 SSN2.setText(ssns[1]);
			 SSN3.setText(ssns[2]);
			 
			 ssnVal = ssns[0];
			 ssnVal = ssnVal + "-" + ssns[1];
			 ssnVal = ssnVal + "-" + ssns[2];

             //masking the first five ssn digits as stars.
			 SSN1.setText("***");
		   	 SSN2.setText("**");

		  }
		   else
		   {
			   // For an empty or short value ssnVal keeps the raw stored text, which
			   // shouldReEntrSSN then ignores because it is not longer than 10 characters.
			   ssnVal = oneTimePayMap.get("ProfileSSN");
		   }
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Sets the spinner adapters and selects the stored values. The lists are built from the same
	 * arrays as the adapters so that indexOf gives the matching position; the country list uses
	 * the short codes, so a stored "CN" selects "Canada".
	 */
	public void setSpinnerVals()
	{
		
		try{
		countyCodeList = new ArrayList();
		suffixList = new ArrayList();
		drivLicStatesList = new ArrayList();
		SpinnerAdapter countrisAdptr,sffxAdptr,statesAdptr;
		
		Collections.addAll(drivLicStatesList,stateCodes);
		Collections.addAll(countyCodeList,shortCountryCodes);
		Collections.addAll(suffixList,array_spinner);
		
		if(Data.Account.xlargeScreen)
        	countrisAdptr = utils.creatSpinAdapterXlarge(countryCodes, OneTimePayEcheckUI.this);
        else
        countrisAdptr = utils.creatSpinAdapter(countryCodes, OneTimePayEcheckUI.this);
		countryCode.setAdapter(countrisAdptr);
		
		if(Data.Account.xlargeScreen)
          sffxAdptr = utils.creatSpinAdapterXlarge(array_spinner, OneTimePayEcheckUI.this);
        else
          sffxAdptr = utils.creatSpinAdapter(array_spinner, OneTimePayEcheckUI.this);
		suffix.setAdapter(sffxAdptr);
		
		if(Data.Account.xlargeScreen)
	        statesAdptr = utils.creatSpinAdapterXlarge(stateCodes, OneTimePayEcheckUI.this);
	    else
	        statesAdptr = utils.creatSpinAdapter(stateCodes, OneTimePayEcheckUI.this);
		drivLicState.setAdapter(statesAdptr);
		// The driver-license state and the address state share one adapter over stateCodes.
		state.setAdapter(statesAdptr);
		
		
		// Every key read here was put into oneTimePayMap by setTheDatainArrayListsForEasyAccsng
		// with a non-null value, so trim() has a value to work on.
		drivLicState.setSelection(drivLicStatesList.indexOf(oneTimePayMap.get("DriverLicenceState").trim()));
		suffix.setSelection(suffixList.indexOf(oneTimePayMap.get("suffix").trim()));
		countryCode.setSelection(countyCodeList.indexOf(oneTimePayMap.get("countryCode").trim()));
		state.setSelection(drivLicStatesList.indexOf(oneTimePayMap.get("state").trim()));
		}
		catch(Exception e)
		{}
		
	}

	/**
	 * Parses oneTimePayData into oneTimePayMap and oneTimePayListParsedVals and sets orignlChecks;
	 * it must run after the reply is decrypted and before setDataForUIComps and setSpinnerVals.
	 */
	public void setTheDatainArrayListsForEasyAccsng()
	{
		try{
		
		String[] autoPayPrfleDtls = {"haveAutoPayCC","haveAutoPayEC","firstName","lastName","middleName","suffix",
         		                    "companyName","telephone","emailAddress","address1","address2","city",
         		                    "state","zip","countryCode","bankRouting","bankAcctNumber","bankAcctNumber",
         		                    "DriverLicenceNumber","DriverLicenceState","BirthDate","ProfileSSN","AccountType"};
		  
         for(String tagName:autoPayPrfleDtls)
         {
        	// A tag that fails to parse, including a null value failing at trim(), is stored as
        	// "", so every tag in the array gets a non-null entry that later code can trim and
        	// compare.
        	try{
        		oneTimePayMap.put(tagName, utils.getTheNodeValue(oneTimePayData,tagName).trim());
        	  }
        	catch(Exception e)
        	{
        		oneTimePayMap.put(tagName,"");
        	}
         }
		//Getting values of the one time pay accounts.
		 try{
			// If parsing fails the list becomes null, and sizing orignlChecks then throws into the
			// outer catch, leaving orignlChecks as it was.
			oneTimePayListParsedVals = utils.parseListofTagsToArryLst("listitem", "listitems", oneTimePayData);								
		 }
		 catch(Exception e)
		 {
			 oneTimePayListParsedVals = null;
		 }
		
		orignlChecks = new boolean[oneTimePayListParsedVals.size()];
		
		//here setting the original checks values from the autochargecd values,
		//autochargecd 1 for CC payment type and 2 for EC payment type
		
		for(int i = 0;i< oneTimePayListParsedVals.size();i++)
		{
				   // A row counts as originally selected only when autochargecd is 2; a value that
				   // is not a number ends the loop through the outer catch.
				   if(Integer.parseInt(oneTimePayListParsedVals.get(i).get("autochargecd")) == 2)
					  orignlChecks[i] = true;
				   else
					  orignlChecks[i] = false;
		}
			
		}
		catch(Exception e){}
	}
	
	/**
	 * Copies oneTimePayMap into the fields, sets the list adapter and shows Delete when a row is
	 * already selected; any exception skips the rest of the method.
	 */
	void setDataForUIComps()
	{
		try{
			
		firstName.setText(oneTimePayMap.get("firstName"));
		lastName.setText(oneTimePayMap.get("lastName"));
		middleName.setText(oneTimePayMap.get("middleName"));
			

	    try{
			// "00/00/0000" is treated as no birth date and leaves the field empty.
			if(oneTimePayMap.get("BirthDate")!=null && !oneTimePayMap.get("BirthDate").trim().equals("00/00/0000") )
				dateOfBirth.setText(oneTimePayMap.get("BirthDate"));
		}
		catch(Exception e){}
		
		
		try{
			setTelePhnNO();
			setZipVal();
			setSSN();
			compName.setText(oneTimePayMap.get("companyName"));
			email.setText(oneTimePayMap.get("emailAddress"));
			DrivLicenc.setText(oneTimePayMap.get("DriverLicenceNumber"));
		}
		catch(Exception e)
		{}
	
		adress.setText(oneTimePayMap.get("address1"));
		address2.setText(oneTimePayMap.get("address2"));
		city.setText(oneTimePayMap.get("city"));
		
		// When INT_COOPPARM_26 is 1 only the last four digits are shown: "123456789012" keeps
		// bnkActNo "9012" and shows "**********9012"; isNeedBankNoReEntr and
		// genrtInputForUpdtAndDel depend on that masking.
		if(Data.Account.INT_COOPPARM_26 == 1)
		{
		 if(oneTimePayMap.get("bankAcctNumber")!=null&&!oneTimePayMap.get("bankAcctNumber").trim().equals(""))
		 {
		 bnkActNo = oneTimePayMap.get("bankAcctNumber").trim().substring((oneTimePayMap.get("bankAcctNumber").trim().length()-4), oneTimePayMap.get("bankAcctNumber").trim().length()); 
		 bankAccNo.setText("**********"+bnkActNo);
		 }
		 else
		 {
			 bankAccNo.setText("");
			 bnkActNo="";
		 }
		}
		else if(oneTimePayMap.get("bankAcctNumber")!=null&&!oneTimePayMap.get("bankAcctNumber").trim().equals(""))
		{
			bankAccNo.setText(oneTimePayMap.get("bankAcctNumber"));
			bnkActNo=oneTimePayMap.get("bankAcctNumber").trim();
		}	
			  
		try{
			// A 10-character stored routing value drops its first character, so "0123456789" shows
			// "123456789"; bankRtngNo keeps the shown value for later comparison.
			if(oneTimePayMap.get("bankRouting")!=null&&!oneTimePayMap.get("bankRouting").trim().equals("")&&oneTimePayMap.get("bankRouting").trim().length()==10)
			{     
				    bankRtngNo = oneTimePayMap.get("bankRouting").trim().substring(1,10);
		    }
			else{
				bankRtngNo = oneTimePayMap.get("bankRouting").trim();
			}
		}
		catch(Exception e)
		{
		}
		bankRoutingNo.setText(bankRtngNo);
		
		// Any AccountType containing "S" checks savings; every other value, including "", checks
		// checking.
		if(oneTimePayMap.get("AccountType").contains("S"))
			savings.setChecked(true);
		else
			checking.setChecked(true);
		 
		 if(Data.Account.INT_COOPPARM_26 == 1)
		 {
		 }
			
		ArrayAdapter<String> dateAdptr;
		if(Data.Account.xlargeScreen)
	         dateAdptr = utils.creatSpinAdapterXlarge(autopaydate, OneTimePayEcheckUI.this);
	     else
	    	 dateAdptr = utils.creatSpinAdapterAutoPay(autopaydate, OneTimePayEcheckUI.this);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

		// A new adapter is made on each load, and its rows are built from oneTimePayListParsedVals
		// in list order.
		oneTimePayList.setAdapter(new OneTimePayListAdapter_xlarge(oneTimePayListParsedVals,OneTimePayEcheckUI.this,"EC",dateAdptr,inflater));
		
		// Called after setAdapter so that it works on the new rows.
		utils.setListViewHeightBasedOnChildren(oneTimePayList);//setting the list height.
		//here handling the delete button visibility based on autochargecd values.
		        delete.setVisibility(View.GONE);
				for(HashMap<String,String> map: oneTimePayListParsedVals)
					if(Integer.parseInt(map.get("autochargecd"))== 2)
					{
						delete.setVisibility(View.VISIBLE);
						break;
					}

			}	
		catch(Exception e)
		{
		}
	}
	
	//On Click of the Submit and Delete buttons this method is called.
	void ECValidations(boolean submitClick,boolean deletClick)
	{
		try{
			
		// actType is set first because isNeedBankNoReEntr compares it with the stored AccountType.
		if(checking.isChecked())
		actType = "C";
		else
		actType = "S";
			
		if(submitClick)
		{
		if (firstName.getText().toString().trim().equals("")) 
		{
			alertUtil.alertUtil(OneTimePayEcheckUI.this, "First Name: The required field is empty.");
			firstName.requestFocus();
		} 
		else if (lastName.getText().toString().trim().equals("")) {
			alertUtil.alertUtil(OneTimePayEcheckUI.this, "Last Name: The required field is empty.");
			lastName.requestFocus();
		} 
		else if ((Integer.parseInt(Data.Account.AppSettings[0][10]) != 0) && (dateOfBirth.getText().toString().trim().equals("")))
		{
			alertUtil.alertUtil(OneTimePayEcheckUI.this,"Date of Birth: The required field is empty.");
			dateOfBirth.requestFocus();
		}
		else if ((Integer.parseInt(Data.Account.AppSettings[0][10]) != 0) && !isValidAge())
		{
			alertUtil.alertUtil(OneTimePayEcheckUI.this,"Date of Birth: The customer must be at least 16 years of age.");
			dateOfBirth.requestFocus();
		}
		else if (telPhn1.getText().toString().trim().length()+telPhn2.getText().toString().trim().length()+telPhn3.getText().toString().trim().length() <= 0) 
		{
			alertUtil.alertUtil(OneTimePayEcheckUI.this,"Telephone: The required field is empty.");
			telPhn1.requestFocus();
		} 
		else if (!utils.validateNo(telPhn1.getText().toString(),telPhn2.getText().toString(),telPhn3.getText().toString())) 
		{
			alertUtil.alertUtil(OneTimePayEcheckUI.this, "Telephone: Invalid Telephone Number.");
			telPhn1.requestFocus();
		} 
		else if (email.getText().toString().trim().equals("")) 
		{
			alertUtil.alertUtil(OneTimePayEcheckUI.this,"E-Mail ID: The required field is empty.");
			email.requestFocus();
		} 
		else if (!utils.isValidEmail(email.getText().toString().trim())) 
		{
			alertUtil.alertUtil(OneTimePayEcheckUI.this,"E-Mail ID: Invalid e-mail address format.");
			email.requestFocus();
		} 
		else if ((Integer.parseInt(Data.Account.AppSettings[0][10]) != 0) && (DrivLicenc.getText().toString().trim().equals(""))) 
		{
			alertUtil.alertUtil(OneTimePayEcheckUI.this,"Driver's License: The required field is empty.");
			DrivLicenc.requestFocus();
		} 
		else if ((Integer.parseInt(Data.Account.AppSettings[0][10]) != 0) && (drivLicState.getSelectedItemPosition() <= 0)) 
			{
				alertUtil.alertUtil(OneTimePayEcheckUI.this,"Driver's License State: The required field is empty.");
				drivLicState.requestFocus();
			} 
		else if((SSN1.getText().toString()+SSN2.getText().toString()+SSN3.getText().toString()).length()>0 &&(SSN1.getText().toString()+SSN2.getText().toString()+SSN3.getText().toString()).trim().length() != 9)
			{
			     alertUtil.alertUtil(OneTimePayEcheckUI.this,"SSN: Invalid SSN format, a nine digit number is required.");
			     SSN1.requestFocus();
			}	     
			//masked ssn has been partly changed
			else  if(shouldReEntrSSN())
			{
			     alertUtil.alertUtil(OneTimePayEcheckUI.this,"SSN: Re-enter complete SSN.");
			     SSN1.requestFocus();
			}	   
		else if (adress.getText().toString().trim().equals("")) 
		{
				alertUtil.alertUtil(OneTimePayEcheckUI.this,"Address: The required field is empty.");
				adress.requestFocus();
		} 
		else if (city.getText().toString().trim().equals("")) 
		{
			alertUtil.alertUtil(OneTimePayEcheckUI.this,"City: The required field is empty.");
			city.requestFocus();
		} 
		else if (state.getSelectedItemPosition() <= 0) 
		    {
			   alertUtil.alertUtil(OneTimePayEcheckUI.this,"State: The required field is empty.");
			   state.requestFocus();
		    } 
		else if((zip1.getText().toString()==null || zip1.getText().toString().trim().equals("")) && (zip2.getText().toString()==null || zip2.getText().toString().trim().equals("")))
		                		{
	 		                                      alertUtil.alertUtil(OneTimePayEcheckUI.this,"Zip: The required field is empty.");
	 		                                      zip1.requestFocus();
		                		}
		else if ((zip1.getText().toString()!=null && !zip1.getText().equals("") && ((((zip1.getText().toString().length()>0) && (zip1.getText().toString().length() != 5)) || zip1.getText().toString().trim().equals("00000")) || (zip1.getText().toString().length()>0 && zip1.getText().toString().trim().charAt(0)=='0' &&zip1.getText().toString().trim().charAt(1)=='0'&& zip1.getText().toString().trim().charAt(2)== '0')) || ((zip2.getText().toString().length()>0)&&(((zip1.getText().toString()+zip2.getText().toString()).length() != 9))))) 
		    {
			alertUtil.alertUtil(OneTimePayEcheckUI.this,"Zip: Invalid zip format.");
			zip1.requestFocus();
		    } 
		
		    else if (countryCode.getSelectedItemPosition() <= 0) 
		    {
		    	alertUtil.alertUtil(OneTimePayEcheckUI.this,"Country Code: The required field is empty.");
		    	countryCode.requestFocus();
		    }
		    else if (bankRoutingNo.getText().toString().trim().equals("")) 
		    {
			    alertUtil.alertUtil(OneTimePayEcheckUI.this,"Routing Number: The required field is empty.");
			    bankRoutingNo.requestFocus();
		    } 
		    else if (bankRoutingNo.getText().toString().trim().length() < 9) 
		    {
			    alertUtil.alertUtil(OneTimePayEcheckUI.this,"Routing Number: You must enter a 9 digit numeric value.");
			    bankRoutingNo.requestFocus();
		    }  
			else if (bankAccNo.getText().toString().trim().equals("")) 
			{
				alertUtil.alertUtil(OneTimePayEcheckUI.this,"Account Number: The required field is empty.");
				bankAccNo.requestFocus();
			} 
			else  if(bankAccNo.getText().toString().trim().contains("*")&& isNeedBankNoReEntr())
			{
			     alertUtil.alertUtil(OneTimePayEcheckUI.this,"Account Number: Please enter full Account Number.");
			     bankAccNo.requestFocus();
			}	 
			
			else if(genrtInputForUpdtAndDel(submitClick,deletClick))
	  		{
			 if(dontUPdate)
				return;
			 else
			 new OneTimePayServices(OneTimePayEcheckUI.this,intntValues).execute();
	  		}
		}
		else
		{
		 if (email.getText().toString().trim().equals("")) 
			{
				alertUtil.alertUtil(OneTimePayEcheckUI.this,"E-Mail ID: The required field is empty.");
				email.requestFocus();
		    }
		 else if (!utils.isValidEmail(email.getText().toString().trim())) 
				{
					alertUtil.alertUtil(OneTimePayEcheckUI.this,"E-Mail ID: Invalid e-mail address format.");
					email.requestFocus();
				}
		 else
		 { 
			// For delete, genrtInputForUpdtAndDel returns true even if no row is checked, because
			// its at-least-one check applies only to submit.
			if(genrtInputForUpdtAndDel(submitClick,deletClick))
			{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		    	alertbox.setCancelable(false);
		        alertbox.setMessage("You are about to delete your One-time Payment by E-check Profile. Do you want to do this?");

		    	
		        alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface arg0, int arg1) {
							// The delete request is sent only after OK; intntValues already
							// carries the DeleteOneTimePayment method and the input data.
							new OneTimePayServices(OneTimePayEcheckUI.this,intntValues).execute();
		    		    }
		    	 });
		        
		    	
		    	    alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface arg0, int arg1) {
					//Nothing to do on cancel
	    		    }
	    	     });

		    	alertbox.show();
			
			}
		 }
		}
		}
		catch(Exception e){
		}
	}
	
	//Methods to validate the date of birth.	
	 public boolean isValidAge(){
		 	
		    // Returns true when the person in dateOfBirth, parsed as MM/dd/yyyy, is 16 or older;
		    // an empty field throws, which is why ECValidations checks for empty first.
		    Calendar cal = new GregorianCalendar();
		
		    int month = cal.get(Calendar.MONTH);                
		    int year = cal.get(Calendar.YEAR);                  
		    int day = cal.get(Calendar.DATE);
		   
		    
		    String[] cal1=dateOfBirth.getText().toString().split("/");
		    
		    int cmon = Integer.parseInt(cal1[0]);
		    int cday = Integer.parseInt(cal1[1]);
		    int cyear = Integer.parseInt(cal1[2]);
		    // Both dates go in with month numbers one above Calendar's zero-based months, so their
		    // months compare on the same basis. Example: born 06/15/2008, today 06/14/2024: 16
		    // years, same month, day 15 > 14, so age 15 and false.
		    calendar1.set(cyear, cmon, cday);
	        calendar2.set(year, (month+1), day);
	       
	        long diffYears;
	        if(calendar1.after(calendar2)){
	            diffYears = 0;
	        }else{

	            //Calculate the difference in years
	            int year1 = calendar2.get(Calendar.YEAR);
	            int year2 = calendar1.get(Calendar.YEAR);
	            diffYears = year1 - year2;
	            
	            //Calculates the age in years      
	            int month1 = calendar2.get(Calendar.MONTH);
	            int month2 = calendar1.get(Calendar.MONTH);
	            if(month2 > month1) {
	                diffYears = diffYears-1;
	            }else if(month1==month2){
		            int day1 = calendar2.get(Calendar.DATE);
		            int day2 = calendar1.get(Calendar.DATE);
		            if(day2 > day1) {
		            	diffYears = diffYears-1;
		            }
	            }
	          
	        }
	    
		     if(diffYears>=16)
		    	 return true;
		     else
		    	 return false;
	    }
	 
	 //Returns true when the masked SSN was partly changed and the complete SSN has to be entered.
	 boolean shouldReEntrSSN()
	 {
		 // Returns true when a masked SSN was only partly changed. With ssnVal "123-45-6789":
		 // "***","**","6789" gives false; "***","**","1111" gives true; "123","**","6789" gives
		 // true; all three typed with last part "6789" gives false, and so does a changed last
		 // part with no stars.
		 boolean isNeedPopUp = false; 
		 String ssn1,ssn2,ssn3,ssn;
		 //entered in edittext
		 ssn1 = SSN1.getText().toString();
		 ssn2 = SSN2.getText().toString();
		 ssn3 = SSN3.getText().toString();
		 
		ssn = ssnVal;
		// ssnVal holds the dashed form "123-45-6789" kept by setSSN for a stored SSN in either
		// the 9-digit or the dashed form. Only a value longer than 10 characters is checked.
		if(ssn!=null&&!ssn.trim().equals("")&&ssn.length()>10)
		{
			//stored SSN is dash separated
			String[] SSNs = ssn.split("-");
			String oldSsn3 = SSNs[2];
			
			if(ssn1.contains("*")||ssn2.contains("*")||!ssn3.equals(oldSsn3))
			{
	  if((!ssn3.equals(oldSsn3))&&(ssn1.contains("*")||ssn2.contains("*")))
		  isNeedPopUp = true;
	  else if((!ssn3.equals(oldSsn3))&&ssn1.contains("*"))
			  isNeedPopUp =true;
	  else if((!ssn3.equals(oldSsn3))&&ssn2.contains("*"))
		  isNeedPopUp =true;
	   
	  else if((!ssn1.contains("*") &&ssn2.contains("*"))||(ssn1.contains("*") &&!ssn2.contains("*")))
		  isNeedPopUp =true;
	  else if((ssn1.contains("*") && !ssn1.equals("***"))||(ssn2.contains("*") && !ssn2.equals("**")))
		  isNeedPopUp =true;
	  
	   else if((ssn1.contains("*") && !ssn2.contains("*")))
	  		  isNeedPopUp =true;
			}
		}
	  return isNeedPopUp;
	 }
	 
	 
	 /****Method for getting the data from the UI and modify, delete purposes.*****/
	
	public void getAutoPayListData(boolean submitClick)
	{
           // The static lists are replaced on every call, so they describe only the latest submit.
           OneTimePayServices.addedActs = new ArrayList();
           OneTimePayServices.rmvdActs  = new ArrayList();
        
		dontUPdate = false;
		
		checkedBals = new boolean[oneTimePayList.getAdapter().getCount()];
		  
		for(int i = 0;i<oneTimePayList.getAdapter().getCount();i++)
		{		  
		   	// getChildAt counts the child views the ListView has attached, so row i is found only
		   	// when there is a child view for every row.
		   	View oneTimePayItem =	oneTimePayList.getChildAt(i);
		   	EditText maxAmounttoPay = (EditText)oneTimePayItem.findViewById(R.id.maxamounttopay);
		   	CheckBox check = (CheckBox)oneTimePayItem.findViewById(R.id.bcheck);
		   	EditText onetimedateval = (EditText)oneTimePayItem.findViewById(R.id.onetimedateval);
			HashMap<String,String> autoPayItemMap = oneTimePayListParsedVals.get(i);
			
			  if(check.isChecked())
			  {
				//Only the selected accounts are added to the input data
				  checkedBals[i] =  true;
    			if(submitClick)
    			{
    				Calendar now = Calendar.getInstance();
    		        int Eyear = now.get(Calendar.YEAR);
    		        int Emonth = now.get(Calendar.MONTH)+1;
    		        int Eday = now.get(Calendar.DATE);
    				  
    			    // Upper date limit is today plus MaxOneTimePaymentDays. Example: today
    			    // 03/10/2024 and 30 days gives 04/09/2024; a date of 03/10/2024 fails as not
    			    // in the future and 04/10/2024 fails as too far.
    			    now.add(Calendar.DATE, Data.Account.MaxOneTimePaymentDays);
    			    int afterYear = now.get(Calendar.YEAR);
    				int afterMonth = now.get(Calendar.MONTH)+1;
    				int afterDay = now.get(Calendar.DATE);
    				
    				int yr=0,monthOfYear=0,dayOfMonth=0;
    				try{
    				String enddate = onetimedateval.getText().toString().trim();
    				if(enddate.length()>0)
				    {
    					// The row date is read as MM/dd/yyyy with months counted from 1, matching
    					// Emonth above; a parse failure leaves 0 values, which the future-date
    					// check then rejects.
    					String[] accno = enddate.split("/");
      	              	yr = Integer.parseInt(accno[2]);
      	              	monthOfYear = Integer.parseInt(accno[0]);
      	              	dayOfMonth = Integer.parseInt(accno[1]);
				    }
    				//mm/dd/yyyy
    				 }
    			    catch(Exception e)
    			    {
    			    	
    			    }
    				
    				//Accounts with an active PPM status do not allow one-time payment.
    			if(autoPayItemMap.get("status").toLowerCase().contains("active ppm"))
    			{
    				alertUtil.alertUtil(OneTimePayEcheckUI.this,"One-time payment is not allowed on this account. ");
				    dontUPdate = true;
				    return;
    			}
    			else if(Integer.parseInt(autoPayItemMap.get("checkcd"))== 1)
    			{
    				alertUtil.alertUtil(OneTimePayEcheckUI.this,"You cannot make E-Check payment for account "+autoPayItemMap.get("mbrsep")+".");
				    dontUPdate = true;
				    return;
    			}
    			else if(check.isChecked()&&onetimedateval.getText().toString().trim().equals(""))
    			{
    				alertUtil.alertUtil(OneTimePayEcheckUI.this,"Pay Date: The payment date cannot be empty.");
				    dontUPdate = true;
				    return;
    			}
    			else if(check.isChecked()&&(yr<=Eyear)&&!(yr == Eyear && monthOfYear>Emonth)&&!(yr == Eyear && Emonth == monthOfYear && dayOfMonth>Eday))
    			{
    					alertUtil.alertUtil(OneTimePayEcheckUI.this,"Pay Date: Please select future payment date.");
    					dontUPdate = true;
    					return;
    			}
    			else if(check.isChecked()&&(yr> afterYear || (yr == afterYear && monthOfYear > afterMonth)
    				|| (yr == afterYear && afterMonth == monthOfYear && dayOfMonth > afterDay)))
    			{
    				alertUtil.alertUtil(OneTimePayEcheckUI.this,"Pay Date: The payment date cannot be more then "+Data.Account.MaxOneTimePaymentDays+" days from today.");
  					dontUPdate = true;
  					return;
    			}
    			else if(check.isChecked()&&maxAmounttoPay.getText().toString().trim().equals(""))
    			{
    				alertUtil.alertUtil(OneTimePayEcheckUI.this,"Amt to Pay: The payment amount cannot be empty. ");
				    dontUPdate = true;
				    return;
    			}
    			else if(check.isChecked()&&maxAmounttoPay.getText().toString().trim().equals("0.00"))
    			{
    				alertUtil.alertUtil(OneTimePayEcheckUI.this,"Amt to Pay: The payment amount cannot be equal to zero.");
				    dontUPdate = true;
				    return;
    			}
    			else if(check.isChecked()&&(Double.parseDouble(maxAmounttoPay.getText().toString().replaceAll(",", "").trim()) > 999999999.99))
    			{
    				alertUtil.alertUtil(OneTimePayEcheckUI.this,"Amt to Pay: The payment amount cannot be greater than 999,999,999.99. ");
				    dontUPdate = true;
				    return;
    			}
    			
				   	// Element order is mbrsep, otpaymentamt with commas removed ("1,250.00"
				   	// becomes "1250.00"), otpaymentdate and checkcode 1.
				   	input.append("<mbrseps><mbrsep>"+autoPayItemMap.get("mbrsep")+"</mbrsep>");
				    input.append("<otpaymentamt>"+maxAmounttoPay.getText().toString().replace(",","")+"</otpaymentamt>");
				    if(onetimedateval.getText().toString().trim().equals(""))
				    {  		
				    	input.append("<otpaymentdate></otpaymentdate>");
				    }	
				    else
				    {
				    
				//payment date is sent as MMddyy
				     String finalString = "";
				     
					try{      
				     String start_dt = onetimedateval.getText().toString();   
				     DateFormat formatter ; 
					 Date date = null;
					 // The date goes out as MMddyy: "04/05/2024" becomes "04/05/24" and then
					 // "040524"; a parse failure leaves the date empty.
					 formatter = new SimpleDateFormat("MM/dd/yyyy");   
						try {date = formatter.parse(start_dt);}
					 catch (ParseException e) {e.printStackTrace();}
				     
				     SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yy");
					 finalString = newFormat.format(date);
					   //MM/dd/yy to remove slashes
					if(finalString!="")
					  finalString = finalString.replaceAll("/", "");
					}
					catch(Exception e)
					{
					}   
				    
				    	input.append("<otpaymentdate>"+finalString+"</otpaymentdate>");
				    	
		    			input.append("<checkcode>1</checkcode>");
				    }
					input.append("</mbrseps>");
    				}
    			else
    			{
    				try{
    				// A checked row on delete is sent with empty amount and date and checkcode 0.
    				input.append("<mbrseps><mbrsep>"+autoPayItemMap.get("mbrsep")+"</mbrsep>");
			    	input.append("<otpaymentamt></otpaymentamt>");
			    	input.append("<otpaymentdate></otpaymentdate>");
			    	input.append("<checkcode>0</checkcode>");
					input.append("</mbrseps>");
					}
					catch(Exception e)
					{}
    			}
			   }
			  //If an originally selected account is unselected,
			  //it is sent with checkcode 0
			     else	 
			     {
			    	 // An unchecked row is sent with checkcode 0 only when it was selected at
			    	 // load; a row unselected before and after is left out.
			    	 if(orignlChecks[i])
			    	 {
			    	input.append("<mbrseps><mbrsep>"+autoPayItemMap.get("mbrsep")+"</mbrsep>");
					input.append("<otpaymentamt></otpaymentamt>");
					input.append("<otpaymentdate></otpaymentdate>");
					input.append("<checkcode>0</checkcode>");
					input.append("</mbrseps>");
			    	 } //to set the corresponding boolean element of the array to false.
					 checkedBals[i] = false;
			     }
			     //Tracking the accounts added to or removed from one-time payment.
			if(submitClick)
			{
				// Selected at load but unchecked now goes to rmvdActs; unselected at load but
				// checked now goes to addedActs.
				if(orignlChecks[i]!=checkedBals[i])
				{
					if((orignlChecks[i]==true) && checkedBals[i] == false)
					OneTimePayServices.rmvdActs.add(autoPayItemMap.get("mbrsep").toString());
				}
				
				if(orignlChecks[i]!=checkedBals[i])
				{
					if((orignlChecks[i]==false) && (checkedBals[i] == true))
					OneTimePayServices.addedActs.add(autoPayItemMap.get("mbrsep").toString());
				}
			}
			
		}
		
	}

		@Override
		public void onResume()
		{
			super.onResume();
			 // On return to the screen after the first load, the details are requested again and
			 // the whole UI is rebuilt from the new reply.
			 if(onCreateCalledECh)
			   {
				 intntValues.put("transType", "Echeck");
			     intntValues.put("method", "GetOneTimePaymentDetails");
			     oneTimePayListParsedVals = new ArrayList();
			     new setUI(this,intntValues).execute(0);
			     
			    }
		}
		
		//Date picker dialog used for the date of birth and the pay date.
		@Override
		protected Dialog onCreateDialog(int id) {
			final Calendar cal = Calendar.getInstance();
		    year = cal.get(Calendar.YEAR);
		    month = cal.get(Calendar.MONTH);
		    day = cal.get(Calendar.DAY_OF_MONTH);    
		    Dialog dialog = null;
		    
		    switch (id) {
		    case SHOW_DATE_PICK:
		        dialog = new DatePickerDialog(this, dateListener,year,month,day);
		    }
		    return dialog;    
		}
		
		
		//Handles the date chosen in the date picker.
		private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		// Here Emonth and afterMonth are zero-based, matching the picker's monthOfYear, while
		// getAutoPayListData compares one-based months read from the text.
		public void onDateSet(DatePicker view, int yr,int monthOfYear, int dayOfMonth) 
		{	
			Calendar cal = new GregorianCalendar();
            int Eyear = cal.get(Calendar.YEAR);
            int Emonth = cal.get(Calendar.MONTH);
            int Eday = cal.get(Calendar.DATE);
            
            Calendar now = Calendar.getInstance();
		    now.add(Calendar.DATE, Data.Account.MaxOneTimePaymentDays);
		    int afterYear = now.get(Calendar.YEAR);
			int afterMonth = now.get(Calendar.MONTH);
			int afterDay = now.get(Calendar.DATE);
			
            //This is for respective selected pay date.
			if(endDate)
			{
				// Same future-date and upper-limit checks as on submit; a valid date is written as
				// MM/dd/yyyy with zero padding, so month index 4 and day 5 of 2024 give
				// "05/05/2024".
				if(yr<=Eyear && !(yr == Eyear && monthOfYear>Emonth) && !(yr == Eyear && Emonth == monthOfYear && dayOfMonth>Eday))
				{
					alertUtil.alertUtil(OneTimePayEcheckUI.this, "Pay Date: Please select future payment date.");
					finalPayDate.requestFocus();
				}
				else if(!(yr> afterYear || (yr == afterYear && monthOfYear > afterMonth)
					|| (yr == afterYear && afterMonth == monthOfYear && dayOfMonth > afterDay)))
				{	
				
					String month,day;

					if((monthOfYear+1)<=9)
					{
						month = "0"+String.valueOf(monthOfYear+1);
					}
					else
					{
						month =String.valueOf(monthOfYear+1);
					}
					 if(dayOfMonth<=9)
					 {
						day = "0"+String.valueOf(dayOfMonth);
					 }
					 else
					 {
						day = String.valueOf(dayOfMonth);
					 }
					finalPayDate.setText(month+"/"+day+"/"+yr);
			        // Keeps the row date from taking keyboard focus so it changes only through the
			        // picker.
			        finalPayDate.setFocusableInTouchMode(false);    
				}
				else
				{
				alertUtil.alertUtil(OneTimePayEcheckUI.this,"Pay Date: The payment date cannot be more then "+Data.Account.MaxOneTimePaymentDays+" days from today.");
				finalPayDate.requestFocus();
			   }
		
			// endDate is cleared whether or not the date was accepted, so the next pick goes to
			// the birth date only if dobDate is set.
			endDate=false;
	   }
			
			else if(dobDate)
			{
			// The field is enabled only while its text is set and then disabled again; birth dates
			// are not range-checked here, only by isValidAge on submit.
			dateOfBirth.setEnabled(true);
			
			String month,day;

			if((monthOfYear+1)<=9)
			{
				month = "0"+String.valueOf(monthOfYear+1);
			}
			else
			{
				month =String.valueOf(monthOfYear+1);
			}
			 if(dayOfMonth<=9)
			 {
				day = "0"+String.valueOf(dayOfMonth);
			 }
			 else
			 {
				day = String.valueOf(dayOfMonth);
			 }
			dateOfBirth.setText(month+"/"+day+"/"+yr);
			dateOfBirth.setEnabled(false);
			dobDate = false;
	      }
		}
		};
		
		/**
		 * Returns true when any non-empty stored profile value differs from what is on screen,
		 * comparing with dashes or slashes removed, e.g. stored zip "12345-6789" equals fields
		 * 12345 and 6789. When AppSettings[0][10] contains no "0", birth date and license values
		 * are compared too.
		 */
		boolean isNeedBankNoReEntr()
		{
			boolean isFlag = false;
			
			if(!Data.Account.AppSettings[0][10].contains("0"))
			{
			 if  ((!oneTimePayMap.get("firstName").trim().equals("") && !oneTimePayMap.get("firstName").trim().equals(firstName.getText().toString()))||
					(!oneTimePayMap.get("lastName").trim().equals("") && !oneTimePayMap.get("lastName").trim().equals(lastName.getText().toString()))||
					(!oneTimePayMap.get("BirthDate").trim().equals("")&& !oneTimePayMap.get("BirthDate").replace("/","").trim().equals(dateOfBirth.getText().toString().replace("/","")))||
					(!oneTimePayMap.get("DriverLicenceNumber").trim().equals("")&&!oneTimePayMap.get("DriverLicenceNumber").trim().equals(DrivLicenc.getText().toString())) ||
					(!oneTimePayMap.get("DriverLicenceState").trim().equals("")&& !oneTimePayMap.get("DriverLicenceState").trim().replace("-","").equals(drivLicState.getSelectedItem().toString())) ||
					(!oneTimePayMap.get("address1").trim().equals("")&&!oneTimePayMap.get("address1").trim().equals(adress.getText().toString()))||
					(!oneTimePayMap.get("city").trim().equals("")&&!oneTimePayMap.get("city").trim().equals(city.getText().toString()))||
				
					(!oneTimePayMap.get("state").trim().equals("")&&!oneTimePayMap.get("state").trim().equals(state.getSelectedItem().toString()))||
					(!oneTimePayMap.get("zip").trim().equals("")&&!oneTimePayMap.get("zip").replace("-","").trim().equals(zip1.getText().toString()+zip2.getText().toString() ))||
					(!oneTimePayMap.get("countryCode").trim().equals("")&&( countryCode.getSelectedItemPosition() >= 0 )&&!oneTimePayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()]))||
					(!oneTimePayMap.get("bankRouting").trim().equals("")&& !bankRtngNo.equals(bankRoutingNo.getText().toString())) ||
				    (!oneTimePayMap.get("bankAcctNumber").trim().equals("")&& ((bankAccNo.getText().toString().contains("*")&&!bnkActNo.equals(bankAccNo.getText().toString().replace("*", "")))||(!bankAccNo.getText().toString().contains("*")&&!oneTimePayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*", ""))))) ||
				    (!oneTimePayMap.get("telephone").trim().equals("")&&!oneTimePayMap.get("telephone").replace("-","").trim().equals(telPhn1.getText().toString()+telPhn2.getText().toString()+telPhn3.getText().toString()))||
				    (!oneTimePayMap.get("AccountType").trim().equals("") && !oneTimePayMap.get("AccountType").replace("-","").trim().equals(actType)))
			
					isFlag = true;
			 
			}
			else
			{
				if  ((!oneTimePayMap.get("firstName").trim().equals("") && !oneTimePayMap.get("firstName").trim().equals(firstName.getText().toString()))||
						(!oneTimePayMap.get("lastName").trim().equals("") && !oneTimePayMap.get("lastName").trim().equals(lastName.getText().toString()))||
						(!oneTimePayMap.get("address1").trim().equals("")&&!oneTimePayMap.get("address1").trim().equals(adress.getText().toString()))||
						(!oneTimePayMap.get("city").trim().equals("")&&!oneTimePayMap.get("city").trim().equals(city.getText().toString()))||
						(!oneTimePayMap.get("state").trim().equals("")&&!oneTimePayMap.get("state").trim().equals(state.getSelectedItem().toString()))||
						(!oneTimePayMap.get("zip").trim().equals("")&&!oneTimePayMap.get("zip").replace("-","").trim().equals(zip1.getText().toString()+zip2.getText().toString() ))||
						(!oneTimePayMap.get("countryCode").trim().equals("")&&( countryCode.getSelectedItemPosition() >= 0 )&&!oneTimePayMap.get("countryCode").trim().equals(shortCountryCodes[countryCode.getSelectedItemPosition()]))||
						(!oneTimePayMap.get("bankRouting").trim().equals("")&& !bankRtngNo.equals(bankRoutingNo.getText().toString())) ||
					    (!oneTimePayMap.get("bankAcctNumber").trim().equals("")&& ((bankAccNo.getText().toString().contains("*")&&!bnkActNo.equals(bankAccNo.getText().toString().replace("*", "")))||(!bankAccNo.getText().toString().contains("*")&&!oneTimePayMap.get("bankAcctNumber").trim().equals(bankAccNo.getText().toString().replace("*", ""))))) ||
					    (!oneTimePayMap.get("telephone").trim().equals("")&&!oneTimePayMap.get("telephone").replace("-","").trim().equals(telPhn1.getText().toString()+telPhn2.getText().toString()+telPhn3.getText().toString()))||
					    (!oneTimePayMap.get("AccountType").trim().equals("") && !oneTimePayMap.get("AccountType").replace("-","").trim().equals(actType)))
				
						isFlag =  true;
			}
			
			return isFlag;
		}
		
		/**
		 * Builds the whole request in input and sets method, transType and inputData in
		 * intntValues; returns false only on submit with no row checked. On submit the profile
		 * elements come first, then the rows from getAutoPayListData.
		 */
		boolean genrtInputForUpdtAndDel(boolean submitClick,boolean deletClick){
			boolean IsNotNull = false;
	  	   // mbrno is the part of mbrsep before the first dash, so "12345-001" sends "12345".
	  	   String[]  accno=mbrsep.split("-");
	  	   String newDateString ="";
	  	   
		 	input = new StringBuffer();
			input.append("<data>");
			
	    input.append("<mbrno>"+accno[0]+"</mbrno>");
	    if(submitClick)
	    {
	    	input.append("<fname><![CDATA["+firstName.getText().toString()+"]]></fname>");
	    	input.append("<lname><![CDATA["+lastName.getText().toString()+"]]></lname>");
	    	input.append("<mname><![CDATA["+middleName.getText().toString()+"]]></mname>");
	    	input.append("<suffix>"+suffix.getSelectedItem().toString()+"</suffix>");
	    	
	    	input.append("<companyname><![CDATA["+compName.getText().toString()+"]]></companyname>");
	        // An empty area code is sent as "000", matching setTelePhnNO, which leaves "000" out
	        // of the field.
	        if(telPhn1.getText().toString().equals(""))  
	          input.append("<profilephone>000-"+telPhn2.getText().toString()+"-"+telPhn3.getText().toString()+"</profilephone>");
	    	else  
	        input.append("<profilephone>"+telPhn1.getText().toString()+"-"+telPhn2.getText().toString()+"-"+telPhn3.getText().toString()+"</profilephone>");
	    
	    	input.append("<profileemail>"+email.getText().toString()+"</profileemail>");
	    	input.append("<profileaddr1><![CDATA["+adress.getText().toString()+"]]></profileaddr1>");
	    	input.append("<profileaddr2><![CDATA["+address2.getText().toString()+"]]></profileaddr2>");//address2
	    	input.append("<profilecity><![CDATA["+city.getText().toString()+"]]></profilecity>");
	    	input.append("<profilestate>"+state.getSelectedItem().toString()+"</profilestate>");
	    	
	    	// An empty extension is padded with "0000", so "12345" is sent as "123450000".
	    	if(zip2.getText().toString()==null||zip2.getText().toString().equals(""))	
	    	input.append("<profilezip>"+zip1.getText().toString()+"0000</profilezip>");	
	        else input.append("<profilezip>"+zip1.getText().toString()+zip2.getText().toString()+ "</profilezip>");
	        
	     	
	        if(countryCode.getSelectedItem().toString().equals(""))
	     		input.append("<countrycode> </countrycode>");
	         else if(countryCode.getSelectedItem().toString().equals("USA"))
	     		input.append("<countrycode>US</countrycode>");
	     	// Each country name is mapped to the same short code held in shortCountryCodes: USA to
	     	// US, Canada to CN, Mexico to MX.
	     	if(countryCode.getSelectedItem().toString().equals("Canada"))
	     		input.append("<countrycode>CN</countrycode>");
	     	if(countryCode.getSelectedItem().toString().equals("Mexico"))
	     		input.append("<countrycode>MX</countrycode>");
	     	
	     	input.append("<banktransit>"+bankRoutingNo.getText().toString()+"</banktransit>");
	     	// A masked field sends the full stored number kept in oneTimePayMap rather than the
	     	// stars.
	     	if(bankAccNo.getText().toString().contains("*")) 
	     		input.append("<bankacctnbr>"+oneTimePayMap.get("bankAcctNumber").toString()+"</bankacctnbr>");
	     	else   	
	     	input.append("<bankacctnbr>"+bankAccNo.getText().toString()+"</bankacctnbr>");
	     	
	     	
	     	input.append("<idnumber><![CDATA["+DrivLicenc.getText().toString()+"]]></idnumber>");
	     	// When AppSettings[0][10] is 0 the license state spinner is hidden, so the stored
	     	// state is sent unchanged.
	     	if(Integer.parseInt(Data.Account.AppSettings[0][10]) == 0)
	    	   input.append("<idstate>"+oneTimePayMap.get("DriverLicenceState")+"</idstate>");	
	        else
	           input.append("<idstate>"+drivLicState.getSelectedItem().toString()+"</idstate>");   
	     	
	      /*Date string required in below format.
	        <birthdate>yyyyMMdd</birthdate>*/
	        
	     	try{
	     	// Converted from MM/dd/yyyy to yyyyMMdd, so "06/15/1990" becomes "19900615"; an empty
	     	// or unparsable birth date sends an empty element.
	     	String oldDateString = dateOfBirth.getText().toString();
	  		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		    Date d = sdf.parse(oldDateString);
		    sdf.applyPattern("yyyy/MM/dd");
		    newDateString = sdf.format(d);        
		    //yyyy/mm/dd to remove slashes               
		    newDateString = newDateString.replaceAll("/", "");
	     	}
	     	catch(Exception e)
	     	{
	   	    	      }
	     	input.append("<birthdate>"+newDateString+"</birthdate>");
	     	
	     	if(deletClick)
	        {
	     		input.append("<profilessn></profilessn>");
	        }  	
	        else
	        {
	        	
	     	  // A masked SSN sends the dashed ssnVal from setSSN; a retyped one sends the three
	     	  // fields joined, and an empty first field sends an empty element.
	     	  if(SSN1.getText().toString().contains("*")||SSN2.getText().toString().contains("*"))	
	     	  {
	     		input.append("<profilessn>"+ssnVal+"</profilessn>");// ssnVal variable value is set in setSSN in case of no update.
	     	  }
	     	  else if(!SSN1.getText().toString().equals(""))
	     	  input.append("<profilessn>"+SSN1.getText().toString()+SSN2.getText().toString()+SSN3.getText().toString()+"</profilessn>");
	     	  else
	     		 input.append("<profilessn></profilessn>");
	           
	        }	
				
		if(checking.isChecked())
		input.append("<accttype>C</accttype>");
		else
		input.append("<accttype>S</accttype>");
	       }
    
	    getAutoPayListData(submitClick);//appends the one time pay accounts to the input data.
	   
	     input.append("</data>");
	     
	     if(submitClick)
	     {intntValues.put("method", "UpdateOneTimePaymentDetails");
	     
	      }
	     else if(deletClick)
	     {
	    	intntValues.put("method", "DeleteOneTimePayment");
	    	intntValues.put("isAutoPayCC",oneTimePayMap.get("haveAutoPayCC"));
	    	intntValues.put("isAutoPayEC",oneTimePayMap.get("haveAutoPayEC"));
	      }	
	     intntValues.put("transType", "Echeck");
		 intntValues.put("inputData", input.toString());
		 
		 
		 //this is to check whether any account 
		//is checked or not 
		boolean atleastOneChecked = false;
		 // With one row the result is that row's state; with two or more the loop ends true when
		 // any row is checked, so [false,false,true] is true at i = 1; with no rows the loop does
		 // not run and the result stays false.
		 if(checkedBals.length == 1)
		 {
		  atleastOneChecked = checkedBals[0];
		 }
		 else
		  for(int i=0;i< checkedBals.length-1 ;i++)
		  {
			 if(i==0) 
			  if(checkedBals[i] || checkedBals[i+1])
				atleastOneChecked = true;
			  else 
			  	atleastOneChecked = false;
			  else
				 if(atleastOneChecked || checkedBals[i+1])
				    atleastOneChecked = true;
				 else
					atleastOneChecked = false;
		  }
		 
		if(!atleastOneChecked &&submitClick)
	    {
			alertUtil.alertUtil(OneTimePayEcheckUI.this,"You must select at least one account for One-time Payment.");
		    IsNotNull = false;
		  }
		  else
		   IsNotNull = true;
	     
		 return IsNotNull;
	}
	
	/*Loads the saved location preferences and shares them with the timer.*/
		void createPrefObj()
		{
			
			// Reads the saved locations and profile name; with saved locations they become
			// Data.Account.locationDetails and callGetLocation keeps its value, while without them
			// callGetLocation is set to true.
			try{
			app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
			setLocations = app_Preferences.getString("prefLocations", null);
			setProfile = app_Preferences.getString("ProfileName", null);

			if(setLocations != null){
				                      Data.Account.locationDetails = setLocations;
									  if(!Data.Account.callGetLocation)
									  {
										  Data.Account.callGetLocation = false;
									   }	  
									  else
									  {
										 Data.Account.callGetLocation = true;
									  }	  
									 }
			else{
				  //no saved locations yet
				  Data.Account.callGetLocation = true;
				}

			intntValues = intntValues;
			app_Preferences = app_Preferences;
			// Shares the saved locations with the timer through CountTimer's static field.
			CountTimer.setLocations = setLocations;
				
			}
		catch(Exception e){}
		}
		
		/**
		 * When AppSettings[0][10] is 0 the license, birth date and SSN fields and labels are
		 * hidden, matching ECValidations, which then does not require them.
		 */
		void setFieldsOnParam24(){
			//Par24
			if(Integer.parseInt(Data.Account.AppSettings[0][10]) == 0){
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
		
		//When the only account is paid by draft, the buttons are hidden.
		void checkAndShowEdit()
		{
			try{
			if(oneTimePayListParsedVals.size() == 1)
			{
				HashMap<String,String> rowData = oneTimePayListParsedVals.get(0);
				if(Integer.parseInt(rowData.get("autochargecd"))== 3 && !singleEditShown)
				{
					alertUtil.alertUtil(OneTimePayEcheckUI.this,"Account "+rowData.get("account")+" is paid by draft. AutoPay is not allowed.");
					process.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					singleEditShown = true;
				}
			}
			}
			catch(Exception e){}
		}
		
		/**
		 * Builds one row per account: checkbox, pay date opened through the activity's date
		 * picker, and an amount entered through a popup. Rows read fields of the outer activity,
		 * finalPayDate and endDate, to hand the chosen date back.
		 */
		public class OneTimePayListAdapter_xlarge extends BaseAdapter
		{
		 int day,month,year;
	  	ArrayList<HashMap<String,String>> oneTimePayListItems;
	    HashMap<String,String> autoPayValsChng = null;
	    ArrayList oneTimePayDtList;
		String[] autopaydate;
		Context cntxt;
		ArrayAdapter<?> dateAdapter;
		String payType;
		LayoutInflater inflater;
		private static final int SHOW_DATE_PICK = 1;
		DecimalFormat formatter;
		AlertBoxes alertUtil;

	    public OneTimePayListAdapter_xlarge(ArrayList<HashMap<String,String>> autoPayListItems,Context cntxt,String payType,ArrayAdapter<String> dateAdptr,LayoutInflater inflator)
	    {
	      this.oneTimePayListItems = autoPayListItems;
	      this.cntxt = cntxt;
	      this.payType = payType;
	    	 autopaydate = new String[] { "", "01", "02", "03", "04", "05", "06","07","08",
	                 "09", "10", "11", "12", "13","14","15","16","17","18","19","20",
	                 "21", "22", "23", "24", "25", "26","27","28"};    
	         oneTimePayDtList = new ArrayList();
	         this.dateAdapter = dateAdptr;
	         this.inflater = inflator;
	         formatter = UtilMethods.getFormatter();
	         alertUtil = new AlertBoxes();
	    }
	    	
		public int getCount() {
		return oneTimePayListItems.size();
		}

		public Object getItem(int arg0) {
		return null;
		}

		public long getItemId(int position) {
		return position;
		}

		public View getView(int position, View view, ViewGroup parent) 
	    {
		  View oneTimePayItem =  null;
		  
		   try{
			   
		  // A new row view is inflated on every call and the recycled view is not used, so each
		  // row keeps its own listeners.
		  oneTimePayItem = inflater.inflate(R.layout.onetimepayment_list_item, parent,false);
		  final CheckBox check = (CheckBox)oneTimePayItem.findViewById(R.id.bcheck);
		  final EditText maxAmounttoPay = (EditText)oneTimePayItem.findViewById(R.id.maxamounttopay);
		  final EditText onetimedateval = (EditText)oneTimePayItem.findViewById(R.id.onetimedateval);
		  onetimedateval.setFocusableInTouchMode(false);
		  onetimedateval.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Records this row's date field as the target and sets endDate so onDateSet
				// applies the pay-date checks.
				finalPayDate = onetimedateval;
				endDate = true;
				showDialog(SHOW_DATE_PICK);
				return false;
			}
		   });	
 
	     TextView accountNo = (TextView)oneTimePayItem.findViewById(R.id.accountno);
	     new UtilMethods();
	     
	     HashMap<String,String> autoPayMap = oneTimePayListItems.get(position);
	     accountNo.setText(autoPayMap.get("mbrsep"));
	    Collections.addAll(oneTimePayDtList,autopaydate);
	    try{
	    // The reply's date uses dashes; they become slashes to match the MM/dd/yyyy form read on
	    // submit.
	    onetimedateval.setText(autoPayMap.get("otpaymentdate").replaceAll("-", "/"));
		}
		catch(Exception e){}
		
		try{	
	    //Amount the customer is willing to pay.
	      maxAmounttoPay.setFocusableInTouchMode(false);
		  // The amount field takes no typed input; clicking it opens the popup, which writes the
		  // formatted value back.
		  maxAmounttoPay.setInputType(InputType.TYPE_NULL);
	      try{
	           maxAmounttoPay.setText(formatter.format(Double.parseDouble(autoPayMap.get("otpaymentamt")))); 
           }
		  catch(Exception e)
		   {  
       	      maxAmounttoPay.setText("0.00");
		     }
		
        //The amount is entered through a popup dialog.	
		final Dialog amtPopup = new Dialog(cntxt);
		amtPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		amtPopup.setContentView(R.layout.thresholdpopup);
		amtPopup.setCancelable(true);
		final Button done = (Button)amtPopup.findViewById(R.id.Btn1);//Done
        final Button cancel = (Button)amtPopup.findViewById(R.id.Btn2);//Cancel
        
		if(Data.Account.xlargeScreen){
			Button heading = (Button)amtPopup.findViewById(R.id.tresholdHeading);
             heading.setText("Amt to Pay");			
		}
        final EditText amtVal = (EditText)amtPopup.findViewById(R.id.thresholdedit);
        amtVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
        
        new AlertBoxes();
        cancel.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  			amtPopup.dismiss();
  	
  		    }
  	     });
  	
        
        done.setOnClickListener(new View.OnClickListener() {
  			
  			public void onClick(View v) {
  			if(amtVal!=null)
  			{
  			try{	
  			  String entrdVal = amtVal.getText().toString().replace(",", "");
  			  if(entrdVal.length()>0)
  			  {
   			    	//This logic checks whether there is only "." then zero is set to the field.
   			    	if(entrdVal.equals(".") && entrdVal.length() == 1)
   			    {
   					maxAmounttoPay.setText("0.00");
   					return;
   			    }
   			    else if(!entrdVal.contains("."))
   		    	{
   			       //if Edittext value is like 100 then final value should be 1.00
   			       //so dividing by 100.
   			       double ncal = Double.parseDouble(entrdVal )/100;
   			       maxAmounttoPay.setText(formatter.format(ncal));
   		    	}
  		    	else
  		    	{
  	    	     maxAmounttoPay.setText(formatter.format(Double.parseDouble(entrdVal)));
  		    	}	
  			  }
  			}
  			catch(Exception e)
  			{
  				
  			}  
  		}
  	    amtPopup.dismiss();
  		}
			 });
			
        maxAmounttoPay.setOnClickListener(new View.OnClickListener() 
		 {

			public void onClick(View v) 
			{    
				amtVal.setText(maxAmounttoPay.getText().toString());
			    amtPopup.show();
			}
		 });
              
		if(payType.equals("CC"))
		{
			  
			}
		else
 		   {
 			 
 		}
	                	 //Make all the fields of account uneditable
		if(autoPayMap.get("autochargecd")!=null&&Integer.parseInt(autoPayMap.get("autochargecd")) >= 3)
		{
		  check.setChecked(false);
 		  check.setEnabled(false);
 		  onetimedateval.setText("");
 		  maxAmounttoPay.setText("0.00");
 		  onetimedateval.setEnabled(false);
 		  maxAmounttoPay.setEnabled(false);
 		  
 		}    
 		else if(payType.equals("CC")&&autoPayMap.get("autochargecd")!=null&&Integer.parseInt(autoPayMap.get("autochargecd"))==1)
 		  {
 			  check.setChecked(true);
 			  
 		  }
 		else if(payType.equals("CC")&&autoPayMap.get("autochargecd")!=null&&(Integer.parseInt(autoPayMap.get("autochargecd"))==2||Integer.parseInt(autoPayMap.get("autochargecd"))==0))
 		   {
 			onetimedateval.setText("");
 			maxAmounttoPay.setText("0.00");
 			
 			check.setChecked(false);
 		   }
 		else if(payType.equals("EC")&&autoPayMap.get("autochargecd")!=null&&(Integer.parseInt(autoPayMap.get("autochargecd"))==1||Integer.parseInt(autoPayMap.get("autochargecd"))==0))
  			  {
 			onetimedateval.setText("");
 			maxAmounttoPay.setText("0.00");
 			 check.setChecked(false);
  			}
 		else if(payType.equals("EC")&&autoPayMap.get("autochargecd")!=null&&Integer.parseInt(autoPayMap.get("autochargecd"))==2)
	   		  {
	   			  check.setChecked(true);
	   			  
	   		  }
		
		// Every second row (positions 1, 3, ...) gets a tinted background, with a different color
		// on extra-large screens.
		if(Data.Account.xlargeScreen)
	    {if(((position+1)%2==0))
	    	{
	    		oneTimePayItem.setBackgroundColor(Color.parseColor("#1A5884"));
	    	    oneTimePayItem.getBackground().setAlpha(30);
            }
        }
		else
		{
		if((position+1)%2==0)
	    	oneTimePayItem.setBackgroundColor(Color.parseColor("#DBE5F1"));
		}
	}
	catch(Exception e)
	{
	}
	}	
	catch(Exception e)
	{
	}
		
	return oneTimePayItem;
	}
	
	public class DDes implements InputFilter 
	{

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) 
		{
			Double d = null;
			if((source!=null && source.equals("")&&!String.valueOf(source).contains(".")))
			  d = Double.parseDouble(source.toString())/100;		
			    
		   return String.valueOf(d);
		}
    }
	
	}
		
		
		/**********Async task to get the one time pay data from the service and set the UI.******/
		class setUI extends OneTimePayServices
		{
			ProgressDialog dialog;
			
			public setUI(Context cntxt, HashMap<String,Object> inputData) {
				super(cntxt, inputData);
			}
			
			protected void onPreExecute()
			{
				super.onPreExecute();
				
				     dialog = new ProgressDialog(OneTimePayEcheckUI.this);
				     dialog.setTitle("One-time Payment");
                     dialog.setMessage("Please wait...");                
                     dialog.setCancelable(false);
                     dialog.setCanceledOnTouchOutside(false);
                     dialog.show();
  
			}
			
			@Override
			protected String doInBackground(Integer... params) {
				String data = null;			    
				data = super.doInBackground(params);
				return data;
			}
			
			@Override 
			protected void onPostExecute(String result)
			{
			
				try{
				super.onPostExecute(result);
				//decrypting the data here
				try {
					// The reply is decrypted before parsing; if decryption throws, oneTimePayData
					// keeps its earlier value, which on the first load is the intent extra.
					oneTimePayData = CryptingUtil.decrypt(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//if the response contains the <edit> tag, the bottom buttons are hidden.
			    if(oneTimePayData.contains("<edit>"))
				{
					 allButtons = (RelativeLayout)findViewById(R.id.allbuttons);
					 allButtons.setVisibility(View.GONE);
				}
            
				// Order matters: the views must be bound before the parsed data fills them, and
				// setSpinnerVals needs oneTimePayMap. Any exception here dismisses the dialog and
				// leaves onCreateCalledECh unchanged.
				initalizeUIComponants();
            	setTheDatainArrayListsForEasyAccsng();
            	setDataForUIComps();
            	setSpinnerVals();
            	setFieldsOnParam24();
            	//lets onResume reload the data.
            	onCreateCalledECh = true;  
            	
                if(dialog!=null&&dialog.isShowing())
	            dialog.dismiss();
			 }
			catch (Exception e) 
			{
				if(dialog!=null&&dialog.isShowing())
					dialog.dismiss();
			}	
    }
		  
	}	
}
