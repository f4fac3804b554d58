/*
 * Shows a one-time credit card payment form for a list of accounts and sends the filled form as an
 * update or a delete request. The inner setDataForUI task loads the current profile. When it
 * finishes, it decrypts the reply, parses it into oneTimePayMap and oneTimePayListParsedVals,
 * wires up the views and fills the fields and spinners. From then on, onResume reloads the data.
 * Submit and delete both go through CCValidations, which checks the form and builds an XML request
 * in the shared input buffer through genrtInputForUpdtAndDel and getAutoPayListData. It then
 * stores that request in the shared intntValues map and hands the map to OneTimePayServices.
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
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class OneTimePay_CreditCard extends Fragment {

	/**
	 * One-time payment by credit card screen.
	 */
	public static Boolean isinOneTimePayCreditcard=true;
	ListView oneTimePayList;
	private UtilMethods utils;
	EditText CCNo,nameOnCCrd,emailVal,zip1,zip2,securityCode;
	Spinner cardType,expMonth,expYear;
	Button submit,delete;
	SpinnerAdapter cardsAdptr;
	int month;
	int year;
	int day;
	/**
	 * Request body for the update or delete call. genrtInputForUpdtAndDel replaces it with a fresh
	 * buffer on each attempt before getAutoPayListData appends one mbrseps block per account row,
	 * so it must be created before any row is written.
	 */
	StringBuffer input;
	private String[] yeara;
	String expDate="";
	/**
	 * Copies of the spinner contents, so that a stored value can be turned back into a spinner
	 * position with indexOf.
	 */
	ArrayList<String> months,years;
	/**
	 * Day choices for the per-row pay-date spinner: an empty first entry followed by "01" to "28".
	 * They are handed to OneTimePayListAdapter in setDataForUiComps.
	 */
	String[] autopaydate={"","01","02","03","04","05","06","07",
			"08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28"};
	AlertBoxes alertUtil;
	private static final int SHOW_DATE_PICK=1;
	/**
	 * isValidCCNo receives the card spinner position as its type, so spinner positions 1 to 4 must
	 * line up with these codes.
	 */
	public static final int VISA=1,MASTER=2,DISCOVER=3,AMERICAN=4;
	/**
	 * getAutoPayListData sets dontUPdate when a row fails a check, and CCValidations then skips
	 * sending. onCreateCalled turns on reloading in onResume after the first load. singleEditShown
	 * stops checkAndShowEdit from alerting twice. endDate gates the date listener's check.
	 */
	boolean endDate=false,onCreateCalled=false,dontUPdate=false,singleEditShown=false;
	String accno,accL,viewL,account,payaccount,paystatus,payeditammount,amount,amountdup,oneTimePayData,mbrsep;
	private String setProfile;
	int pos;
	/**
	 * One flag per list row, filled by getAutoPayListData with each row's checkbox state and read
	 * by genrtInputForUpdtAndDel to require at least one selected account.
	 */
	boolean[] checkedBals;
	/**
	 * Profile fields keyed by tag name. Each of the thirteen tags is always present, with an empty
	 * string when the reply lacks it, so later trim and equals calls on these keys do not meet
	 * null.
	 */
	HashMap<String, String> oneTimePayMap;
	ArrayList<String[]> oneTimePayListItmes;
	ArrayList<HashMap<String, String>> oneTimePayListParsedVals;
	/**
	 * Shared request map used by the loader, the update and the delete. Each caller changes the
	 * method and transType keys, and writes also set inputData, before a call is made.
	 */
	HashMap<String, Object> intntValues;
	RelativeLayout allButtons;
	ProgressDialog dialog;

	public View layout_view;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Pan mode keeps the focused field visible when the keyboard opens instead of resizing the
		// layout.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try{
			// The action bar is hidden only when the recorded OS version is above 3.0. Any
			// exception here is swallowed so the screen still opens.
			if(Data.Account.osVersion>3.0)
				getActivity().getActionBar().hide();
		}catch(Exception e){
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)  {

    	  /** Inflating the layout matching the running OS version */
		if((Data.Account.osVersion==2.3) ||(Data.Account.osVersion<3.0))
        {
    	  // Any version below 3.0, including 2.3, takes the _23 layout. Version 3.0 and above take
    	  // the standard one.
    	  layout_view = layoutInflater.inflate(R.layout.onetimepay_creditcard_23, container, false);
        }
        else
        {
        	layout_view = layoutInflater.inflate(R.layout.onetimepay_creditcard, container, false);
        }
        // Clears the other payment screens' static flags so that only this screen is marked as
        // active.
        ECheck.isinEcheck=false;
		CreditCard.isinCreditcard=false;

		try
		{
			// If reading the arguments throws, the bare layout is returned and no load is started.
			Bundle extras=getArguments();
			if(extras != null)
			{
				/** Getting the Account list and number from the fragment arguments */
				accL=extras.getString("AccountList");
				accno=extras.getString("AccountNo");
				mbrsep=extras.getString("mbrsep");
				pos = extras.getInt("position");
				oneTimePayData=extras.getString("oneTimePayData");
			}
			Data.Account.currentActivity=14;
			// Stores the fragment manager in the adapter's static field before any list is built.
			OneTimePayListAdapter.fragmgr=getFragmentManager();
		}
		catch(Exception e)
		{
			return layout_view;
		}
		try
		{
			try
			{
				// Replaces the current thread's uncaught-exception handler with one that logs and
				// then passes the exception on to the default handler.
				Thread.currentThread().setUncaughtExceptionHandler(loggingHandler(Thread.getDefaultUncaughtExceptionHandler()));
			}
			catch (SecurityException e)
			{
			Log.getStackTraceString(e);
			}
			// Seeds the request map with the account arguments. These keys stay in place for every
			// later call made with the same map.
			intntValues=new HashMap<String, Object>();
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo",accno );
			intntValues.put("mbrsep",mbrsep);
			intntValues.put("position", pos);
			utils = new UtilMethods();
			months=new ArrayList<String>(); 
			years=new ArrayList<String>();
		    alertUtil=new AlertBoxes();
			intntValues.put("transType", "Creditcard");
			intntValues.put("method", "GetOneTimePaymentDetails");
			createPrefObj();
			// The load starts only while the static flag is true. setDataForUI shows a progress
			// dialog and fills the screen when the reply arrives.
			if(isinOneTimePayCreditcard)
            {
				/********** calling Server call class *************/
				new setDataForUI(getActivity(), intntValues).execute(0);
            }
		}
		catch(Exception e)
        {
        }
		return layout_view;

    }
    @Override
    public View getView() {	/****************Fragment overriding method. creating view instant.**********************/
        // Falls back to the inflated layout when the fragment's own view is still null, so the
        // findViewById calls made from the loading callback still reach the widgets.
        View v = super.getView();
        if (v == null) {
            v = layout_view;
        }
        return v;
    }
    
    /**
     * Must run before setDataForUiComps and setValsForSpinners, which read the map and the list
     * built here.
     */
    public void setTheDatainArrayListsForEasyAccsng()
	{
		/******** Parsing the one-time pay data into maps and lists for easy access ***********/
    	try
    	{
    	oneTimePayMap=new HashMap<String, String>();
    	oneTimePayListItmes=new ArrayList<String[]>();
    	oneTimePayListParsedVals=new ArrayList<HashMap<String, String>>();
    	String[] autoPayPrfleDtls={
    	    	"haveAutoPayCC","haveAutoPayEC",/////////////autoPayPresntInEcheckMode
    	    	"CreditCardType",//////////////////Credit card type
    	    	"CreditCardNumber",///////////////Credit card number
    	    	"CreditCardName",//////////////name on the credit card
    	    	"CreditCardExpYear",///////////credit card expiry year
    	    	"CreditCardExpMonth",//////////credit card expiry month  01,02,03....,11,12
    	    	"CreditCardZip",///////////////zip on the credit card   45234   01234
    	    	"CreditCardCVV2",//////////////creditcard security code/cvv2
    	    	"EndDateMM",///////////////end-date month
    	    	"EndDateDD",///////////////end-date date
    	    	"EndDateYY",///////////////end-date year
    	    	"EMailAddress"};//////////////email address
    	    	
    	for(String tagName : autoPayPrfleDtls)
    	{	
    	try
    	{
    		// getTheNodeValue pulls one tag's text from the reply. A failed lookup or trim stores
    		// "" for that key instead.
    		oneTimePayMap.put(tagName, utils.getTheNodeValue(oneTimePayData, tagName).trim());
    	}
    	
    	catch(Exception e)
    	 {
    		oneTimePayMap.put(tagName, "");
    	 }
    	
    	
    	}
    	try//////////autoPayAccountInfo
    	{
 		// Each listitem element becomes one map of its child tags. On failure the list becomes
 		// null, the size call below then throws into the outer catch, and orignlChecks keeps its
 		// previous array.
 		oneTimePayListParsedVals = utils.parseListofTagsToArryLst("listitem", "listitems",oneTimePayData); 	
 		 	  		
    	}
    	catch(Exception e)
    	 {
    		oneTimePayListParsedVals=null;
    	 }
    	
    	
    	oneTimePayListItmes=null;
    	// Records each row's autochargecd as its starting check state; for example, codes 1, 0, 1
    	// give true, false, true. getAutoPayListData compares against these flags to find added
    	// and removed accounts. A non-numeric code throws and stops the loop at that row.
    	OneTimePayListAdapter.orignlChecks=new boolean[oneTimePayListParsedVals.size()];
		for(int i=0;i<oneTimePayListParsedVals.size();i++)
		{
			if(Integer.parseInt(oneTimePayListParsedVals.get(i).get("autochargecd"))==1)
			{
				OneTimePayListAdapter.orignlChecks[i]=true;
			}
			else
			{
				OneTimePayListAdapter.orignlChecks[i]=false;
			}
		}
    
    	}
    	catch(Exception e)
        {
        }
        	 
    	
	}
    
    
    /**
     * Called from the loading callback each time data arrives, so the views are looked up and the
     * listeners attached again on every reload. It needs the layout from onCreateView.
     */
    public void initializeUICompnants()
    {
    	/** Initialising the UI Components **/
    	nameOnCCrd=(EditText)getView().findViewById(R.id.nameoncredit1);
        CCNo=(EditText)getView().findViewById(R.id.cardno1);
    	securityCode=(EditText)getView().findViewById(R.id.security1);
    	zip1=(EditText)getView().findViewById(R.id.zipcode1);
    	zip2=(EditText)getView().findViewById(R.id.zipcode2);
    	emailVal=(EditText)getView().findViewById(R.id.emailval);
    	expMonth=(Spinner)getView().findViewById(R.id.expiredate1);
    	expYear=(Spinner)getView().findViewById(R.id.expiredate2);
    	cardType=(Spinner)getView().findViewById(R.id.cardTypeSpinner);
    	submit=(Button)getView().findViewById(R.id.submit);
    	delete=(Button)getView().findViewById(R.id.delete);
    	oneTimePayList=(ListView)getView().findViewById(R.id.accountinfoview);
    	// Submit runs the full form check.
    	submit.setOnClickListener(new View.OnClickListener() {///////////////////////submitting CCAccoutn details
    		@Override
    		public void onClick(View v) {//////Calling to CC validations.
    			CCValidations(true,false);
    		}
    	});
    	// Delete checks only the e-mail and then asks for confirmation.
    	delete.setOnClickListener(new View.OnClickListener() {///////////////////////deleting the one-time payment
    		@Override
    		public void onClick(View v) {//////Calling to CC validations.
    			CCValidations(false,true);
    		}
    	});

    }
    /**
     * Reads oneTimePayMap and oneTimePayListParsedVals and the views, so it must follow
     * setTheDatainArrayListsForEasyAccsng and initializeUICompnants.
     */
    public void setDataForUiComps() 
    {
	    	/*** Setting the data got from server to UI Components. **/
	    	
    	ArrayAdapter<String> dateAdptr;
    	if(Data.Account.xlargeScreen)
    	   dateAdptr=utils.creatSpinAdapterXlarge(autopaydate,getActivity());
    	else
    	   dateAdptr=utils.creatSpinAdapterAutoPay(autopaydate,getActivity());
    	LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
    	oneTimePayList.setAdapter(new OneTimePayListAdapter(oneTimePayListParsedVals,getActivity(),"CC",dateAdptr,inflater));
    	UtilMethods.setListViewHeightBasedOnChildren(oneTimePayList);
		nameOnCCrd.setText(oneTimePayMap.get("CreditCardName"));
		CCNo.setText(oneTimePayMap.get("CreditCardNumber"));
		securityCode.setText(oneTimePayMap.get("CreditCardCVV2"));
		
		// A stored zip in dashed form is split into its two parts; for example, "45234-0123" fills
		// "45234" and "0123".
		if(oneTimePayMap.get("CreditCardZip").contains("-"))
		{
		String[] zips=oneTimePayMap.get("CreditCardZip").split("-");
		if(zips.length>0)
		zip1.setText(zips[0]);
		if(zips.length>1)
		zip2.setText(zips[1]);
		}
		else
		{
			try
			{
				// An undashed zip is cut at fixed offsets, so "452340123" gives "45234" and
				// "0123". For a five-digit zip, zip1 is filled, the second substring throws, and
				// zip2 is left as it was.
				zip1.setText(oneTimePayMap.get("CreditCardZip").trim().substring(0,5));
				zip2.setText(oneTimePayMap.get("CreditCardZip").trim().substring(5,9));
			}
			catch(Exception excep)
			{
			}
		}
		emailVal.setText(oneTimePayMap.get("EMailAddress"));
		// Delete stays hidden unless at least one row has autochargecd 1.
		delete.setVisibility(View.GONE);
		
		for(HashMap<String, String> map:oneTimePayListParsedVals)
		{
			if(Integer.parseInt(map.get("autochargecd"))==1)
				delete.setVisibility(View.VISIBLE);
		}
		
		
    }
	 String[] getTheYrsForCC()
	  {
		  /******** Builds the expiry years: an empty entry, then the current
			 year and the following ten years.********/

			 yeara  = new String[12];
			 try
			 {
			 Calendar cal = new GregorianCalendar();
			 int month = cal.get(Calendar.MONTH);
				/** Getting the current year value */											
			 int year = cal.get(Calendar.YEAR);
			 int date = cal.get(Calendar.DAY_OF_MONTH);
			 
				/**Assigning the yeara values*/
				for(int j=0;j<12;j++)
				{
					if(j==0)
					{
						yeara[j]="";
					}
					else if(j==1)
					{
						yeara[j]=Integer.toString(year);
					}
					else
					{
						// The pre-increment advances year before it is converted, so index 2 gets
						// Y+1 and index 11 gets Y+10.
						yeara[j]=Integer.toString(++year);
					}
				}
			 }
			 catch(Exception e)
			 {
			 }
			 return yeara;
		}
	/**
	 * Must run after the map is filled. Each spinner first gets its adapter and then the position
	 * of the stored value.
	 */
	public void setValsForSpinners()
    {
    	/*** Setting the values for Expmonth and expyear in SPinners. ********/
    	SpinnerAdapter montAdptr,yearAdptr;
		String[] month = {"","01","02","03","04","05","06","07","08","09","10","11","12"};
		try
		{
			
			// months is created once in onCreateView and never cleared, so each reload appends
			// another copy. indexOf returns the first match, so positions still come out right.
			Collections.addAll(months, month);
			if(Data.Account.xlargeScreen)
			   montAdptr=utils.creatSpinAdapterXlarge(month,getActivity());
			else
			   montAdptr=utils.creatSpinAdapter(month,getActivity());
	    	expMonth.setAdapter(montAdptr);//////////setting months to the expiremonth adapter
	    	// The stored month must match an entry exactly, such as "07"; a value such as "7" is
	    	// not found.
	    	expMonth.setSelection(months.indexOf(oneTimePayMap.get("CreditCardExpMonth")));
		}
		catch(Exception expMnthExc)
        {
			expMnthExc.printStackTrace();
        }
		try
		{ 
		String yearAry[]=getTheYrsForCC();
		Collections.addAll(years, yearAry);
		if(Data.Account.xlargeScreen)
		   yearAdptr=utils.creatSpinAdapterXlarge(yearAry,getActivity());
		else
		   yearAdptr=utils.creatSpinAdapter(yearAry,getActivity());
    	expYear.setAdapter(yearAdptr);////////////setting the years To expireyearadapter
    	// A two-digit stored year gets a "20" prefix to match the four-digit entries; for example,
    	// "31" looks up "2031".
    	if(oneTimePayMap.get("CreditCardExpYear")!=null && oneTimePayMap.get("CreditCardExpYear").length()==2)
    	{
    		expYear.setSelection(years.indexOf("20"+oneTimePayMap.get("CreditCardExpYear")));
    	}
    	else
    	{
    		expYear.setSelection(years.indexOf(oneTimePayMap.get("CreditCardExpYear")));
    	}
		}
		catch(Exception expYrExc)
        {
			expYrExc.printStackTrace();
        }
		try
		{
		String[] cards;
		// Card labels come from Data.Account.cardTypes when present. Otherwise a fixed list is
		// used, whose positions 1 to 4 match VISA, MASTER, DISCOVER and AMERICAN.
		if(Data.Account.cardTypes!=null)
		{
		cards=new String[Data.Account.cardTypes.size()];
		cards= Data.Account.cardTypes.toArray(cards);	
		}
		else
		{
		   cards=new String[]{"Select","Visa","Master","Discover","American Express"};
		}
		if(Data.Account.xlargeScreen)
		  cardsAdptr=utils.creatSpinAdapterXlarge(cards,getActivity());
		else
		  cardsAdptr=utils.creatSpinAdapter(cards,getActivity());
    	cardType.setAdapter(cardsAdptr);//////////////setting the cardTypes to the spinner
    	// setCardType reads cardsAdptr, so it runs only after the adapter is set.
    	setCardType();
		}catch(Exception e){
			e.printStackTrace();
		}
    }
	/**
	 * The submit listener passes (true,false) and the delete listener passes (false,true); the
	 * delete branch runs whenever submitClick is false. The checks run top to bottom and stop at
	 * the first failure, which shows an alert and focuses the field. The request is sent only when
	 * every check passes.
	 */
	public void CCValidations(boolean submitClick,boolean deletClick)
	{
	   
		/********** Validation for the Credit Card Details ********/
		try
		{
			if(submitClick)
			{
							   		if(nameOnCCrd.getText().toString().length()<=0)
									{
										alertUtil.alertUtil(getActivity(), "Name on Card: Please enter the name as shown on the card.");
										nameOnCCrd.requestFocus();
									}
									else if(UtilMethods.validateNameOnCC(nameOnCCrd.getText().toString()))
									{
										// A true result from validateNameOnCC is treated as a
										// rejected name.
										alertUtil.alertUtil(getActivity(), "Name on Card: Invalid credit card name.");
										nameOnCCrd.requestFocus();
									}
									else if(CCNo.getText().toString().length()<=0)
									{
										alertUtil.alertUtil(getActivity(), "Card Number: The required field is empty.");
										CCNo.requestFocus();
									}
									else if(expMonth.getSelectedItemPosition()<=0)
									{
										alertUtil.alertUtil(getActivity(), "Expiration Date: Please select the expiration month.");
										expMonth.requestFocus();
									}
									else if(expYear.getSelectedItemPosition()<=0)
									{
										alertUtil.alertUtil(getActivity(), "Expiration Date:Please select the expiration year.");
										expYear.requestFocus();
									}
									else if(!isValidDate(expMonth.getSelectedItem().toString(), expYear.getSelectedItem().toString()))
									{
										// A false result from isValidDate rejects the chosen month
										// and year.
										alertUtil.alertUtil(getActivity(), "Expiration Date: Invalid expiration date.");
										expMonth.requestFocus();
									}
									else if(zip1.getText().toString().length()<=0)
									{
										alertUtil.alertUtil(getActivity(), "Billing Zip: The required field is empty.");
										zip1.requestFocus();
									}
									else if(((zip1.getText().toString()==null) || (zip1.getText().toString().trim().equals(""))) && ((zip2.getText().toString()==null) || (zip2.getText().toString().trim().equals(""))))
									{
										alertUtil.alertUtil(getActivity(), "Zip: The required field is empty.");
										zip1.requestFocus();
									}
									else if((zip1.getText().toString()!=null) && (!zip1.getText().equals("")) && (((zip1.getText().toString().length())>0 && (zip1.getText().toString().length()!=5)) || (zip1.getText().toString().trim().equals("00000")) || ((zip1.getText().toString().length())>0 && (zip1.getText().toString().trim().charAt(0)=='0')
											&& (zip1.getText().toString().trim().charAt(1)=='0') && (zip1.getText().toString().trim().charAt(2)=='0')) || (zip2.getText().toString().length()>0 && ((zip1.getText().toString()+zip2.getText().toString()).length()!=9))))
									{
										// Reached when zip1 is not five characters long, is
										// "00000" or starts with "000". It is also reached when
										// zip2 is filled but the two parts do not total nine
										// characters, such as "45234" with "12".
										alertUtil.alertUtil(getActivity(), "Billing Zip: Invalid zip format.");
										zip1.requestFocus();
									}

									else if(cardType.getSelectedItemPosition()<=0)
									{
										alertUtil.alertUtil(getActivity(), "Card Type: Select Card Type.");
										cardType.requestFocus();
									}

									else if( (!(securityCode.getText().toString().trim()).equals("")) && (cardType.getSelectedItemPosition()>0 && cardType.getSelectedItemPosition()<4) && (securityCode.getText().toString().trim().length()!=3))
									{
										// Card positions 1 to 3 need a three-digit code and
										// position 4 needs four digits. An empty code skips both
										// checks.
										alertUtil.alertUtil(getActivity(), "Security Code: Security Code must contain 3 digits.");
										securityCode.requestFocus();
									}
									else if( !(securityCode.getText().toString().trim()).equals("") && (cardType.getSelectedItemPosition()==4) && (securityCode.getText().toString().trim().length()!=4))
									{
										alertUtil.alertUtil(getActivity(), "Security Code: Security Code must contain 4 digits.");
										securityCode.requestFocus();
									}
									else if( ((CCNo.getText().toString()).contains("*")) && (isNeedtoReEntrCCNo()))
									{	 
										// A masked number, meaning one that contains "*", is
										// accepted as it stands only while every stored card field
										// still matches the form. Any change forces the full
										// number to be entered.
										alertUtil.alertUtil(getActivity(), "Card Number: Please enter the full Credit Card Number.");
										CCNo.requestFocus();
									}
									else if(!((CCNo.getText().toString()).contains("*")) && !isValidCCNo((CCNo.getText().toString().trim()), cardType.getSelectedItemPosition()))
									{
										// Unmasked numbers must fit the prefix and length rules of
										// the selected type. A non-digit prefix throws and ends in
										// the general alert from the catch below.
										alertUtil.alertUtil(getActivity(), "Card Type: Invalid credit card type.");
										CCNo.requestFocus();
									}

									else if((emailVal.getText().toString().trim()).equals(""))
									{
										alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty.");
										emailVal.requestFocus();
									}
									else if(!(emailVal.getText().toString().trim()).equals("") && !utils.isValidEmail((emailVal.getText().toString().trim())))
									{
										alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format.");
										emailVal.requestFocus();
									}

									
									else
									{
										// The row checks in getAutoPayListData run inside
										// genrtInputForUpdtAndDel and set dontUPdate instead of
										// returning false, so both results have to be tested here.
										if(genrtInputForUpdtAndDel(submitClick,deletClick) && !dontUPdate)
										{
										
									    	new OneTimePayServices(getActivity(), intntValues).execute();
										}
									}
			    }
			     else
			    {
			    	// The delete path validates only the e-mail; the card fields are not checked.
			    	if(((emailVal.getText().toString().trim()).equals("")))
			    	{
			    		alertUtil.alertUtil(getActivity(), "E-Mail ID: The required field is empty.");
			    		emailVal.requestFocus();
			    	}else if(!(emailVal.getText().toString().trim()).equals("") && !utils.isValidEmail((emailVal.getText().toString().trim())))
					{
						alertUtil.alertUtil(getActivity(), "E-Mail ID: Invalid e-mail address format.");
						emailVal.requestFocus();
					}
			    	else if(genrtInputForUpdtAndDel(submitClick,deletClick))
			    	{
			    		// For delete, genrtInputForUpdtAndDel returns true, so the confirmation is
			    		// shown once the e-mail passes. The request is sent only on OK.
			    		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
						alertbox.setCancelable(false);
		        		alertbox.setMessage("You are about to delete your One-time Payment by Credit Card Profile. Do you want to do this?");
		        	    alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

		        	        public void onClick(DialogInterface arg0, int arg1) {
		        	        	new OneTimePayServices(getActivity(), intntValues).execute();
		        	        }
		        	    });
		        	    alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

		        	        public void onClick(DialogInterface arg0, int arg1) {


		        	        }
		        	    });

		        	    alertbox.show();
			    	}
			    }
			
		}
		catch(Exception e)
		{
			// Any runtime failure in the checks or in building the request, such as a failed
			// number parse, lands here and shows a generic alert.
			Log.e("One Time Pay CreditCard", "Errror", e);
			alertUtil.alertUtil(getActivity(), "Unable to process the request. Please check the entered values.");
		}
						

			
	}
	public boolean isValidDate(String expmonth,String expyear)
	{
		/******** Used to check the expiry date of the Credit card is valid or not ****************/
		boolean expiredDate=false;
        try
        {
        	// The month and year come from the spinner text, such as "07" and "2031".
        	// Calendar.MONTH counts from zero, hence the +1 before comparing. A parse failure, for
        	// example a blank entry, leaves the result false.
        	Calendar cal = new GregorianCalendar();
        	int crntMonth1 = cal.get(Calendar.MONTH);
        	/** Getting the current year value */
        	int crnYear1= cal.get(Calendar.YEAR);
        	int expMonthVal=Integer.parseInt(expmonth);
        	int expYearVal=Integer.parseInt(expyear);
			if(expMonthVal<(crntMonth1+1))
			{	expiredDate=false;		
					
				 if(expYearVal==crnYear1)
					{
						expiredDate=false;
					}
					else
					{
						expiredDate=true;
					}
			}
			else
				expiredDate=true;

		}
		catch(Exception e)
		{
		}
	
		return expiredDate;
	}
	/**
	 * Only the prefix and the length are checked. For example, a 16-digit number starting 6011
	 * passes as DISCOVER, and a 15-digit number starting 37 passes as AMERICAN. Any other type
	 * value, including 0, returns false.
	 */
	private boolean isValidCCNo(String number, int type) 
	{    
		/*** Used to check the credit card number is valid or invalid. *******/
		boolean response = false;       
		switch (type)
		{    
		
		case VISA:     
			if ((number.length() >= 13 && number.length() <= 16) && 
					(Integer.parseInt(number.substring(0, 1)) == 4)) 
				response = true;           
			break;        
		case MASTER:       
			if (number.length() == 16 &&
					(Integer.parseInt(number.substring(0, 2)) >= 51 &&
							Integer.parseInt(number.substring(0, 2)) <= 55)) 
				response = true;           
			break;        
		case DISCOVER:       
			if (number.length() == 16 && 
					(Integer.parseInt(number.substring(0, 4)) == 6011)) 
				response = true;			    		
			break;			    		
		case AMERICAN: 
			if (number.length() == 15 && (Integer.parseInt(number.substring(0, 2)) == 34 || (Integer.parseInt(number.substring(0, 2)) == 37)))
				response = true;
			break;
		}        
		return response;    
	}    

	
	
	/**
	 * Walks the list rows in order, pairing row i's widgets with entry i of
	 * oneTimePayListParsedVals, and appends one mbrseps block per reported account to input. On
	 * submit, each checked row is validated; a failed check alerts, sets dontUPdate and returns at
	 * once, leaving later rows unprocessed.
	 */
	public void getAutoPayListData(boolean submitClick)
	{
		// Reset before each pass so that only this attempt's changes reach OneTimePayServices.
		OneTimePayServices.addedActs=new ArrayList<String>();
		OneTimePayServices.rmvdActs= new ArrayList<String>();
		dontUPdate=false;
		checkedBals = new boolean[oneTimePayList.getAdapter().getCount()];
		for(int i=0;i<oneTimePayList.getAdapter().getCount();i++)
		{
			EditText maxAmmounttoPay;
			CheckBox check;
			// Rows are fetched by child index, so child view i must be the view for data row i.
			View oneTimePayItem=oneTimePayList.getChildAt(i);
			maxAmmounttoPay=(EditText)oneTimePayItem.findViewById(R.id.maxamounttopay);
			check=(CheckBox)oneTimePayItem.findViewById(R.id.bcheck);
			EditText onetimedateval=(EditText)oneTimePayItem.findViewById(R.id.onetimedateval);
			
			HashMap<String, String> autoPayItemMap=oneTimePayListParsedVals.get(i);
			if(check.isChecked())
				{
					checkedBals[i]=true;
					if(submitClick)
					{
						Calendar now = Calendar.getInstance();
						int year = now.get(Calendar.YEAR);
						int month = now.get(Calendar.MONTH)+1;
						// date is one less than today's day, which lets the past-date test below
						// pass today. year2, month2 and date2 hold the last allowed day after
						// MaxOneTimePaymentDays is added.
						int date = now.get(Calendar.DAY_OF_MONTH)-1;
						now.add(Calendar.DATE, Data.Account.MaxOneTimePaymentDays);
						int year2 = now.get(now.YEAR);
						int month2= now.get(now.MONTH)+1;
						int date2= now.get(now.DATE);
						int yr=0;
	                    int monthOfYear=0;
	                    int dayOfMonth=0;
	                    try
	                    {
	                    	// The pay date text is MM/dd/yyyy. A blank or malformed value leaves
	                    	// any unparsed part at 0.
	                    	String enddate=onetimedateval.getText().toString().trim();
	                    	if(enddate.length()>0)
	                    	{
		                    	String[] accno = enddate.split("/");
		                    	yr=Integer.parseInt(accno[2]);
		                    	monthOfYear=Integer.parseInt(accno[0]);
		                    	dayOfMonth=Integer.parseInt(accno[1]);
	                    	}
	                    }
	                    catch(Exception e)
	                    {
	                    }
						// A status containing "active ppm", in any letter case, stops the whole
						// request.
						if(autoPayItemMap.get("status").toLowerCase().contains("active ppm"))
						{
							String msg = "One-time payment is not allowed on this account. ";
							alertUtil.alertUtil(getActivity(), msg);
							dontUPdate=true;
							return;	
						}
						
						else if(check.isChecked() && (onetimedateval.getText().toString().trim()).equals(""))
						{
							alertUtil.alertUtil(getActivity(), "Pay Date: The payment date cannot be empty.");
							dontUPdate=true;
							return;
						}
						
						else if(check.isChecked() && ( (yr<=year) && (yr!=year || monthOfYear<=month) && (yr!=year || month!=monthOfYear || dayOfMonth<=date) ) ) 
						{
							// Rejects any date up to yesterday. With today as day 15 of month 3,
							// date is 14, so day 14 of that month fails and day 15 passes; earlier
							// months and years fail as well.
							alertUtil.alertUtil(getActivity(), "Pay Date: The payment date cannot be in the past.");
							dontUPdate=true;
							return;
						}

						else if(check.isChecked() && ( (yr>year2) || (yr==year2 && monthOfYear>month2) || (yr==year2 && month2==monthOfYear && dayOfMonth>date2) ) )
						{
							// Rejects dates after the last allowed day. For example, with a limit
							// of 30 days, a date 31 days ahead fails.
							alertUtil.alertUtil(getActivity(), "Pay Date: The payment date cannot be more then "+Data.Account.MaxOneTimePaymentDays+" days from today.");
							dontUPdate=true;
							return;
						}
						
						else if(check.isChecked() && (maxAmmounttoPay.getText().toString().trim()).equals(""))
						{
							alertUtil.alertUtil(getActivity(), "Amt to Pay: The payment amount cannot be empty. ");
							dontUPdate=true;
							return;
						}
						else if(check.isChecked() && (maxAmmounttoPay.getText().toString().trim()).equals("0.00"))
						{
							// Only the exact text "0.00" counts as zero here; an entry such as "0"
							// passes this check.
							alertUtil.alertUtil(getActivity(), "Amt to Pay: The payment amount cannot be equal to zero.");
							dontUPdate=true;
							return;
						}
						
						else if(check.isChecked() && (Double.parseDouble((maxAmmounttoPay.getText().toString()).replaceAll(",", "").trim())) > 999999999.99)
						{
							// Commas are stripped before parsing, so "1,000.50" reads as 1000.5.
							// Non-numeric text throws up to the catch in CCValidations.
							alertUtil.alertUtil(getActivity(), "Amt to Pay: The payment amount cannot be greater than 999,999,999.99. ");
							dontUPdate=true;
							return;
						}

						else
						{
						input.append("<mbrseps><mbrsep>"+autoPayItemMap.get("mbrsep")+"</mbrsep>");
						input.append("<otpaymentamt>"+maxAmmounttoPay.getText().toString().replace(",", "")+"</otpaymentamt>");
						if(onetimedateval.getText().toString().trim().equals(""))
							{
								input.append("<otpaymentdate></otpaymentdate>");
							}
							else
							{
								String finalString="";
								try
								{
									// Converts MM/dd/yyyy to MMddyy; for example, "03/15/2031"
									// becomes "031531". An unparseable date leaves date1 null, the
									// format call throws, and an empty date is sent.
									String start_dt = onetimedateval.getText().toString();
									DateFormat formatter;
									Date date1 = null;
									formatter = new SimpleDateFormat("MM/dd/yyyy");
									try {
										date1 = formatter.parse(start_dt);
									} catch (ParseException e) {
										e.printStackTrace();
									}
									SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yy");
									finalString  = newFormat.format(date1);
									if(finalString != ""){
										finalString = finalString.replaceAll("/", "");
									}
								}catch(Exception e){
								}

								input.append("<otpaymentdate>"+finalString+"</otpaymentdate>");
								// Checked rows on submit carry checkcode 1, while rows sent on
								// delete or after being unchecked carry 0.
								input.append("<checkcode>1</checkcode>");
							}
						input.append("</mbrseps>");
						}
					}
					else
					{
						// On delete, each checked row is sent with an empty amount and an empty
						// date.
						input.append("<mbrseps><mbrsep>"+autoPayItemMap.get("mbrsep")+"</mbrsep>");
						input.append("<otpaymentamt></otpaymentamt>");
						input.append("<otpaymentdate></otpaymentdate>");
						input.append("<checkcode>0</checkcode>");
						input.append("</mbrseps>");
					}
					
					}
					else
					{
					    // An unchecked row is sent only if it started checked, and then with empty
					    // values. Rows that were unchecked from the start are left out.
					    if(OneTimePayListAdapter.orignlChecks[i])
					    {
					    	input.append("<mbrseps><mbrsep>"+autoPayItemMap.get("mbrsep")+"</mbrsep>");
					    	input.append("<otpaymentamt></otpaymentamt>");
					    	input.append("<otpaymentdate></otpaymentdate>");
							input.append("<checkcode>0</checkcode>");
							input.append("</mbrseps>");

					    }
					    checkedBals[i]=false;
					}
					if(submitClick)
					{
						// Compares each row's final state with its starting state. A change from
						// true to false adds the member id to rmvdActs, a change from false to
						// true adds it to addedActs, and unchanged rows add nothing.
						if(OneTimePayListAdapter.orignlChecks[i]!=(checkedBals[i]) && 
								OneTimePayListAdapter.orignlChecks[i] && (checkedBals[i]==false))
						{
							OneTimePayServices.rmvdActs.add(autoPayItemMap.get("mbrsep").toString());
						}
						if(OneTimePayListAdapter.orignlChecks[i]!=(checkedBals[i]) &&
								(OneTimePayListAdapter.orignlChecks[i]==false) && checkedBals[i])
						{
							OneTimePayServices.addedActs.add(autoPayItemMap.get("mbrsep").toString());
						}
					}
			
			
		}
		
	
	}

   
	boolean isNeedtoReEntrCCNo()
	{
		
		// True when any non-empty stored card field differs from the form. For example, a stored
		// zip "45234-0123" is compared without its dash to zip1 plus zip2, and a stored type "02"
		// to "0" plus getCardType(). An empty stored field never counts as changed.
		if((!oneTimePayMap.get("CreditCardName").trim().equals("") && !oneTimePayMap.get("CreditCardName").trim().equals(nameOnCCrd.getText().toString())) || /******** Form fields are updated ************/ 

					(!oneTimePayMap.get("CreditCardNumber").trim().equals("") && !oneTimePayMap.get("CreditCardNumber").trim().equals(CCNo.getText().toString())) || 

					(!oneTimePayMap.get("CreditCardExpYear").trim().equals("") && !oneTimePayMap.get("CreditCardExpYear").trim().equals(getExpDate("year"))) ||

					(!oneTimePayMap.get("CreditCardExpMonth").trim().equals("") && !oneTimePayMap.get("CreditCardExpMonth").trim().equals(getExpDate("month"))) ||

					(!oneTimePayMap.get("CreditCardZip").trim().equals("") && !oneTimePayMap.get("CreditCardZip").replace("-", "").trim().replace("-", "").equals(zip1.getText().toString()+zip2.getText().toString())) ||

					(!oneTimePayMap.get("CreditCardType").trim().equals("") && !oneTimePayMap.get("CreditCardType").trim().equals("0"+(String.valueOf(getCardType()))) ))
		{

			return true;

		}

		else
		return false;
	}
	
	String getExpDate(String type)
	{


		// Returns the two-digit year, so "2031" gives "31", to match the stored CreditCardExpYear.
		// Any type string other than "year" returns the month text.
		if(type.equals("year"))
		{
			 if(expYear.getSelectedItem().toString().length()==4)
		        return expYear.getSelectedItem().toString().substring(2, 4);
			 else
				return expYear.getSelectedItem().toString();
		}

		else

		return expMonth.getSelectedItem().toString();

	}

	int getCardType()
	{

		// With server card types, the code is the label's index in that list; otherwise it is the
		// spinner position. Position 0, the blank choice, returns 0.
		if(cardType.getSelectedItemPosition()>0)

		return Data.Account.cardTypes!=null ? Data.Account.cardTypes.indexOf((cardType.getSelectedItem())) : cardType.getSelectedItemPosition();

		else return 0;

	}

	@Override
	public void onResume()
	{
		/******** Resume state for the Activity ************/
		
		super.onResume();
		// Skipped until the first load completes. After that, every resume dismisses a leftover
		// dialog and, while the static flag is set, reloads. The method key is reset because a
		// previous submit or delete may have changed it.
		if(onCreateCalled)
		{
			try
			{
			if(dialog != null)
			{

		   	 	if(dialog.isShowing())

	            {
		   		 
	                dialog.dismiss();
	              
	            }
			}
			}
			catch(Exception e)
			{
			}
			if(isinOneTimePayCreditcard)
            {
				
				intntValues.put("transType", "Creditcard");
				intntValues.put("method", "GetOneTimePaymentDetails");
				oneTimePayListParsedVals=new ArrayList<HashMap<String, String>>();
				/********** calling Server call class *************/
				new setDataForUI(getActivity(), intntValues).execute(0);
            }
		}
	}
	void setCardType()
	{

		try
		{
		// Matches on digits contained in the stored code, so "01" selects Visa. The codes are
		// tested in order 1 to 4, so a code containing several of these digits picks the first
		// one. Labels are compared without regard to case.
		if(oneTimePayMap.get("CreditCardType").contains("1"))///////visa
		{
			for(int i=0;i<cardsAdptr.getCount();i++)
			{
				if("Visa".equalsIgnoreCase(cardsAdptr.getItem(i).toString()))
				{
					cardType.setSelection(i);
				}
			}
		}
		else if(oneTimePayMap.get("CreditCardType").contains("2"))
		{
			for(int i=0;i<cardsAdptr.getCount();i++)
			{
				if("Master".equalsIgnoreCase(cardsAdptr.getItem(i).toString()))
				{
					cardType.setSelection(i);
				}
			}
				
		}
		else if(oneTimePayMap.get("CreditCardType").contains("3"))
		{
			for(int i=0;i<cardsAdptr.getCount();i++)
			{
				if("Discover".equalsIgnoreCase(cardsAdptr.getItem(i).toString()))
				{
					cardType.setSelection(i);
				}
			}
		}
		else if(oneTimePayMap.get("CreditCardType").contains("4"))
		{
			for(int i=0;i<cardsAdptr.getCount();i++)
			{
				if("American Express".equalsIgnoreCase(cardsAdptr.getItem(i).toString()))
				{
					cardType.setSelection(i);
				}
			}
				
		}
		}
		catch(Exception e)
		{
		}

	}

/**
 * Builds the whole request in this order: the member number taken from mbrsep before the first
 * dash, the card fields on submit, then the account rows from getAutoPayListData. It then sets
 * method, transType and inputData in intntValues. It returns false only on submit when no row is
 * checked.
 */
boolean genrtInputForUpdtAndDel(boolean submitClick,boolean deletClick)
{
	String accno[]=mbrsep.split("-");
	input=new StringBuffer();
	input.append("<data><mbrno>"+accno[0]+"</mbrno>");
	if(submitClick)
	{
		input.append("<ccardtype>"+"0"+(String.valueOf(getCardType()))+ "</ccardtype>");
		input.append("<ccardnum>"+CCNo.getText().toString()+"</ccardnum>");
		input.append("<ccholdername><![CDATA["+nameOnCCrd.getText().toString()+"]]></ccholdername>");
		// The expiry is written as year then month, so "2031" and "09" give "3109".
		input.append("<ccardexpdte>"+expYear.getSelectedItem().toString().replace("20", "")+expMonth.getSelectedItem().toString()+ "</ccardexpdte>");
		if((zip2.getText().toString()==null) || (zip2.getText().toString().equals("")))
		{
		// A missing zip extension is padded with "0000", so "45234" becomes "452340000".
		input.append("<zip>"+zip1.getText().toString()+"0000"+ "</zip>");
		}
		else
		{
			input.append("<zip>"+zip1.getText().toString()+zip2.getText().toString()+"</zip>");	
		}
		input.append("<cvv2code>"+securityCode.getText().toString()+ "</cvv2code>");
		input.append("<emailaddr>"+emailVal.getText().toString()+"</emailaddr>");
		}
	getAutoPayListData(submitClick);
	input.append("</data>");
	if(submitClick)
	{
		intntValues.put("method", "UpdateOneTimePaymentDetails");
	}
	else
	if(deletClick)
		{	
			intntValues.put("method", "DeleteOneTimePayment");
			intntValues.put("isAutoPayCC", oneTimePayMap.get("haveAutoPayCC"));
			intntValues.put("isAutoPayEC", oneTimePayMap.get("haveAutoPayEC"));
		}
		intntValues.put("transType", "Creditcard");
		intntValues.put("inputData",input.toString());
		// The result is the OR of all the flags. The first step combines entries 0 and 1, and each
		// later step adds the next entry; for example, false, false, true gives true. An empty
		// array gives false.
		boolean atleastOneChecked=false;
		if(checkedBals.length==1)
		{
			atleastOneChecked=checkedBals[0];
		}
		else
		for(int i=0;i<checkedBals.length-1;i++)
		{
			if(i==0)
			{if((checkedBals[i]) || (checkedBals[i+1]))
				atleastOneChecked=true;
			else 
				atleastOneChecked=false;
			}
			else
			{
				if((atleastOneChecked) || (checkedBals[i+1]))
					atleastOneChecked=true;
				else
					atleastOneChecked=false;
			}
		}
		if(!atleastOneChecked && submitClick)
		{
			alertUtil.alertUtil(getActivity(), "You must select at least one account for One-time Payment.");
			return false;
		}
		else
			return true;
}

   /**
    * Logs the error with the screen's tag, then passes it on to the previous default handler when
    * there is one, so the platform's usual crash handling still follows. With no default handler,
    * it only logs.
    */
   private static Thread.UncaughtExceptionHandler loggingHandler(final Thread.UncaughtExceptionHandler defaultHandler) {
	   return new Thread.UncaughtExceptionHandler() {
		   @Override
		   public void uncaughtException(Thread t, Throwable e) {
			   Log.e("One Time Pay CreditCard", "Errror", e);
			   if(defaultHandler != null)
				   defaultHandler.uncaughtException(t, e);
		   }
	   };
   }

   void createPrefObj(){
   }

   void checkAndShowEdit()
   {
	   /** Hides the buttons when the only account is paid by draft **/
	   try
	   {
		   // Applies only when there is exactly one account row and its status parses to 3.
		   // singleEditShown makes the alert and the hiding happen once per fragment, and a
		   // non-numeric status throws and is ignored.
		   if(oneTimePayListParsedVals.size()==1)
		   {
			   HashMap<String, String> rowData=oneTimePayListParsedVals.get(0);
			   if(Integer.parseInt(rowData.get("status"))==3 && !singleEditShown)
			   {
				   alertUtil.alertUtil(getActivity(), "Account "+rowData.get("account")+" is paid by draft. One-time Pay is not allowed.");
				   submit.setVisibility(View.GONE);
				   delete.setVisibility(View.GONE);
				   singleEditShown=true;
			   }
		   }
	   }
	   catch(Exception e)
	   {
	   }
   }


    /**
     * Loader task built on OneTimePayServices. It uses the parent's request and reply handling and
     * adds the progress dialog and the screen setup around them.
     */
    class setDataForUI extends OneTimePayServices{

		public setDataForUI(Context cntxt, HashMap<String, Object> inputData) {
			super(cntxt, inputData);
		}


		@Override
		protected void onPreExecute() {
			// The dialog is kept in the fragment's field so that onResume can dismiss it if it is
			// still showing.
			dialog = new ProgressDialog(OneTimePay_CreditCard.this.getActivity());
			dialog.setTitle("One-time Payment");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false); 
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			return super.doInBackground();
		}
		@Override
		protected void onPostExecute(String result) {
			try{
				// The parent's post-processing runs first and the reply is decrypted afterwards. A
				// failed decrypt keeps the previous oneTimePayData.
				super.onPostExecute(result);
						try
						{
						oneTimePayData=CryptingUtil.decrypt(result);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					if(oneTimePayData.contains("<edit>"))
					{
						allButtons=(RelativeLayout)OneTimePay_CreditCard.this.getView().findViewById(R.id.allbuttons);
						allButtons.setVisibility(View.GONE);
					}
					// The order matters: parse, look up the views, fill the fields, then the
					// spinners, since each step reads what the step before it set.
					setTheDatainArrayListsForEasyAccsng();
					initializeUICompnants();
					setDataForUiComps();
					/** Setting the values for spinners in Credit Card page.*/
					
					setValsForSpinners();
					
					onCreateCalled=true;// the data is reloaded in onresume from now on
					if(dialog != null)
					{

			   	 	if(dialog.isShowing())

		            {
			   		 
		                dialog.dismiss();
		              
		            }
					}
			
			}catch(Exception e){
			}
		}
	}
    
	/**
	 * id is fixed at 1, so the switch always builds a DatePickerDialog with dateListener as its
	 * callback. The dialog opens on today's date, which is also saved in the fragment's year,
	 * month and day fields.
	 */
	public class DatePickerFragment extends DialogFragment implements
	DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			int id=1;

			switch (id) {
			case SHOW_DATE_PICK:
				DatePickerDialog _date = new DatePickerDialog(getActivity(),
							dateListener, year, month, day);
				return _date;
			}
			return null;
		}

		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
		}
	}
			/**
			 * Acts only when endDate is set and clears the flag afterwards. Picker months count
			 * from zero, the same as Calendar.MONTH, so they are compared directly. Because the
			 * day test uses dayOfMonth<=Eday, today itself is treated as past here.
			 */
			private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			/******** checking the ending date picked from date picker ************/
			
			Calendar cal = new GregorianCalendar();
	        int Eyear = cal.get(Calendar.YEAR);
	        int Emonth = cal.get(Calendar.MONTH);
	        int Eday = cal.get(Calendar.DATE);
	        if(endDate)
	        {
	        	if( (yr<=Eyear) && (yr!=Eyear || monthOfYear<=Emonth) && (yr!=Eyear || Emonth!=monthOfYear || dayOfMonth<=Eday) )
	        	{
	        		alertUtil.alertUtil(getActivity(), "Ending Date: The ending date cannot be in the past.");
	        	}
	        	else
	        	{
					// Builds a zero-padded MM/dd string; for example, month index 2 and day 5 give
					// "03/05".
					int month1 = monthOfYear + 1;
					String formatedMonth = ""; 
					if(month1 <=9){
						formatedMonth += "0" + String.valueOf(month1);
					}else{
						formatedMonth += String.valueOf(month1);
					}
					if(dayOfMonth<=9)
						formatedMonth += "/0" + String.valueOf(dayOfMonth);
					else
						formatedMonth += "/" + String.valueOf(dayOfMonth);
	        	}
	        	endDate=false;
	        }
		}
	};

}
