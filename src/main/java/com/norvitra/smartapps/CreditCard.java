/*
 * Runs a credit-card payment screen for one or more accounts, keeping its state in fields of this
 * fragment and in the static Data.Account tables. onCreateView wires the form and starts
 * taskProfiles with mainthread set, which fetches and decrypts the stored card profile. Its
 * onPostExecute then calls getCCProfile to prefill the form and getAmount to collect the chosen
 * accounts. getAmount calls getConvFee, which either reruns taskProfiles in fee mode (mainthread
 * false, selectedacc true, selectedxmlString set) or fills zero amounts itself. The account dialog
 * edits per-account amounts and rebuilds the request XML through gnrtAcctsToPay. The submit button
 * checks each field in turn, confirms through chargealert2, and runs taskDoSomething, which sends
 * the encrypted payment and opens a receipt or confirmation screen.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.DecimalDigitsInputFilter;
import com.norvitra.smartapps.util.PaymentValidator;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fragment holding the whole payment form. Most fields are written by one listener or task and
 * read by another, so the order of the profile fetch, the fee fetch and the submit click decides
 * what each field holds.
 */
@SuppressLint("NewApi")
public class CreditCard extends Fragment{
	/**
	 * These values match the numeric card type codes 1 to 4 that the submit handler stores in
	 * rbutton and type and passes to validate; those places use the literal numbers.
	 */
	public static final int AMERICAN = 4;
	public static final int DISCOVER = 3;
	public static final int MASTER = 2;
	public static final int VISA = 1;
	/**
	 * Shared builder that the submit handler and the dialog's done handler fill with a message
	 * before their chargealert helpers attach an OK button and show it; a new builder is made on
	 * each click.
	 */
	protected static AlertDialog.Builder alertbox=null;
	/**
	 * Indexed by type - 1 when validate rejects a card number. The earlier rbutton == null check
	 * ensures type is 1 to 4 by then.
	 */
	private static final String[] messages = {"Card Type: Invalid credit card type.",
			"Card Type: Invalid credit card type.", "Card Type: Invalid credit card type.",
			"Card Type: Invalid credit card type."};
	private View layout_view;
	double cal;
	Dialog myDialog;
	/**
	 * onCreateView starts the profile request only while this static flag is true.
	 */
	static Boolean isinCreditcard = true;
	public int crrntYear;
	StringBuffer checkedacc;
	/**
	 * xmlslectedCCPay stays null until gnrtAcctsToPay runs; the submit handler builds it and
	 * starts a fee request when it is still null. selectedxmlString is the fee-request XML that
	 * taskProfiles sends in fee mode.
	 */
	String create,xmlslectedCCPay,selectedxmlString=null,errMessage;
	AlertDialog alertDialog;
	Button multiple,backlabel,backlabelConv0,myButton;
	EditText payamount;
	TextView mconfee,mamt,mpayamount;
	protected Message listener;
	TextView accountType,accountText,dollarAmount,amountLabel,dollarConv,convFeeText;
	/**
	 * Values read from the fragment arguments and passed on unchanged to the retry and result
	 * screens.
	 */
	String accno=null,accL=null,viewL=null,account=null,payaccount=null,paystatus=null,payeditammount=null;
	/**
	 * The s-prefixed strings hold the stored profile's card number, name, month, year, zip parts
	 * and type code, which the submit handler compares with the form to decide whether the card
	 * details may stay masked.
	 */
	String nameonString,conf1,payamt,scardno,snameoncard,smon,sscode,syear,sbill1,sbill2,scardtype,scode,cardno,tempNo;
	int pos;
	DecimalFormat formatter;
	CheckBox createProfile; 
	Spinner s,s1,cardtypeSpinner;
	EditText expdate,expdate1,secode,confee,nameoncard,cardnumber,amountText,amt;
	SoapObject Request;
	Intent payConfirmation;
	ListView myListView;
	ArrayAdapter<?> cardsAdapter;
	/**
	 * amount is the balance text with $ and commas removed. amountdup is the edited payment amount
	 * used when only one account is paid; getConvFee and the fee task reset it to amount.
	 */
	String amount =null,amountdup=null,mbrsep = null,bzip1,bzip2,exp1,exp2,shareamt;
	EditText billzip,billzip1;
	/**
	 * single is true when one account is paid. showUPZIP is false when the zip fields are hidden,
	 * which skips zip validation and forces UpdateProfile to 0.
	 */
	boolean check=false,single =false,showUPZIP=true,txtChg;
	SharedPreferences app_Preferences;
	public String setLocations;
	String[] checkedAll=null;
	String amountsFromConv = null;
	String[] payValues= null;
	Button charge;
	/**
	 * listOfPayments maps each account number to its amount EditText in the dialog and is filled
	 * by MyCustomAdapter.getView. listOfPaymentsOrginl maps each account number to its last
	 * formatted amount text.
	 */
	HashMap<String, EditText> listOfPayments;
	HashMap<String,String> listOfPaymentsOrginl;
	HashMap<String,Object> intntValues;
	int noOfaccounts = 0;
	boolean change =true;
	int arrayLength = 0;
	/**
	 * Parallel arrays built by getAmount. Only indexes 0 to arrayLength - 1 are filled, in the
	 * order of the selected accounts, while the arrays are sized to all accounts, so later slots
	 * stay null.
	 */
	String[] accStatus=null,AccnoList = null,AccbalList = null,AccbalAccList = null,AccstatusList=null;
	double AccTotal = 0;
	String[] AccdateList = null;
	boolean errHandling = false;
	String[] yeara;
	String ss=null,ss1=null;
	boolean errFound = false;
	String rbutton =null;
	boolean redirect = false;
	/**
	 * mainthread chooses the profile request in taskProfiles. selectedacc together with a non-null
	 * selectedxmlString chooses the fee request.
	 */
	boolean mainthread = false,selectedacc =false,changeBal=false;
	String[][] Fee = null;
	/**
	 * Read from the profile's AdditionalSettings by getCCProfile, or "0" when absent; both total
	 * checks compare against it.
	 */
	String MaxCreditCardPayment = null;
	int buttonlength;
	public PaymentValidator payValidator;
	/**
	 * a1 and a2 are the month and year spinner positions applied in getAmount and set by
	 * getCCProfile from the stored profile.
	 */
	int a1=0; int a2=0,accountToDis=0;
	/**
	 * The index equals the month number, with a blank entry at 0, so a stored month such as 7 can
	 * be used directly as the spinner position.
	 */
	String[] month ={"","01","02","03","04","05","06","07","08","09","10","11","12"};
	boolean version = false;
    boolean callConvFee = true;
    public  boolean convFeeCalld = false;
    boolean checkAltshwn = false;
    public int yearfrmServ = 0;
    public String[] dubAccBals = null;
	String tempCCNo=null;
	boolean chgFlag = false;
	int temp =0;
	boolean submitClick = false;
	boolean pageLoad=false;
    boolean convErr = false;
    boolean callPayConfirm = false;
    
     @Override
     public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		 try {
				if (Data.Account.osVersion > 3.0) {
					getActivity().getActionBar().hide();
				}
			} catch (Exception e) {
			}
	 }
     
     @Override
     public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	 View view = inflater.inflate(R.layout.page, container, false);
    	 layout_view = view;
    	try{
        	 payValidator =  new PaymentValidator();
     		AutoPay_CreditCard.isinAutoPayCreditcard=false;
     		AutoPay_Echeck.isinAutoPayEcheck = false;
     		try {
     			// Arguments are optional; when absent, account and amount stay null, so getAmount
     			// later falls back to the account at pos.
     			Bundle extras=getArguments();
     			if (extras != null) {
     				account = extras.getString("Account");
     				amount = extras.getString("Amount");
     				mbrsep = extras.getString("mbrsep");
    				pos = extras.getInt("position");
     				accL = extras.getString("AccountList");
     				accno = extras.getString("AccountNo");
     			}
     			 try {
   				  System.out.println("CC-------------accL : " + accL);
     			  System.out.println("CC-------------accno : " + accno);
   			    }catch (Exception e4) {
   				  System.out.println("CC-------------err");
   				  e4.printStackTrace();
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
    			formatter = UtilMethods.getFormatter();
    			Data.Account.currentActivity = 5;
    			try {
    				// Replaces this thread's uncaught-exception handler, so such throwables are
    				// logged and then passed on to the default handler.
    				final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
    					@Override
    					public void uncaughtException(Thread thread, Throwable ex) {
    						Log.e("AutoPay CreditCardUI", "Errror", ex);
    						if (defaultHandler != null) {
    							defaultHandler.uncaughtException(thread, ex);
    						}
    					}
    				});
    			} catch (SecurityException e) {
    				Log.getStackTraceString(e);
    			}

    			// Year list for the expiry spinner: index 0 is blank, index 1 is the current year
    			// and indexes 2 to 11 are the next ten years, so a current year Y gives Y to Y+10.
    			yeara = new String[12];
    			try {
    				Calendar cal = new GregorianCalendar();
    				cal.get(Calendar.MONTH);
    				int year = cal.get(Calendar.YEAR);
    				crrntYear = year;
    				cal.get(Calendar.DAY_OF_MONTH);
    				for (int i = 0; i < 12; i++) {
    					if (i == 0) {
    						yeara[0] = "";
    					} else if (i == 1) {
    						yeara[1] = Integer.toString(year);
    					} else {
    						year += 1;
    						yeara[i] = Integer.toString(year);
    					}
    				}
   			   } catch (Exception e) {
   			    }
    			
    			// mainthread must be true before execute so doInBackground takes the profile
    			// branch rather than the fee branch.
    			mainthread = true;
    			if(CreditCard.isinCreditcard){
    				new taskProfiles().execute((long) 0);
    		    }
    			
    			backlabel = (Button)view.findViewById(R.id.backlabel);
    			backlabelConv0 = (Button)view.findViewById(R.id.backlabelconv);
    			backlabelConv0.setVisibility(View.GONE);
    			amountLabel = (TextView)view.findViewById(R.id.amount);
    			dollarAmount = (TextView)view.findViewById(R.id.dollarAmount);
    			convFeeText = (TextView)view.findViewById(R.id.conveniencefee);
    			dollarConv = (TextView)view.findViewById(R.id.dollarConv);
    			multiple = (Button)view.findViewById(R.id.accountbutton);
    			multiple.setVisibility(View.INVISIBLE);
    			confee = (EditText)view.findViewById(R.id.conveniencefee1);
    			payamount = (EditText)view.findViewById(R.id.paymentamount1);
    			nameoncard = (EditText)view.findViewById(R.id.nameoncredit1);
    			createProfile = (CheckBox) view.findViewById(R.id.createprofile);
    			cardnumber = (EditText) view.findViewById(R.id.cardno1);
    			secode = (EditText) view.findViewById(R.id.security1);
    			billzip = (EditText) view.findViewById(R.id.zipcode1);
    			billzip1 = (EditText) view.findViewById(R.id.zipcode2);
    			s = (Spinner)view.findViewById(R.id.expiredate1);
    			s1 = (Spinner)view.findViewById(R.id.expiredate2);
    			accountText = (TextView)view.findViewById(R.id.account1);
    			accountType = (TextView)view.findViewById(R.id.carddetails);
    			amountText = (EditText)view.findViewById(R.id.edittext1);
    			cardtypeSpinner = (Spinner)view.findViewById(R.id.cardTypeSpinner);

   		    	UtilMethods utilmethods = new UtilMethods();
   		    	String cards[] = null;
   		    
   		    	// Card type labels come from Data.Account.cardTypes. A null list throws on size()
   		    	// and lands in the catch, which installs the default list starting with "Select".
   		    	try{
   		    	 cards = new String[Data.Account.cardTypes.size()];
   				 if (Data.Account.cardTypes != null) {
   					 cards = Data.Account.cardTypes.toArray(cards);
   				} else {	
   					cards = new String[]{"Select","Visa","Master","Discover","American Express"};
   				}
   		    	}catch(Exception e){
   		    		cards = new String[]{"Select","Visa","Master","Discover","American Express"};
   		    	}
   		     	cardsAdapter = utilmethods.creatSpinAdapter(cards, getActivity());
   		       cardtypeSpinner.setAdapter(cardsAdapter);                                                                                  
   		    	 
   			    charge = (Button) view.findViewById(R.id.submit);
   			   
   			    // Snapshot of the card number field before any profile text is set into it.
   			    temp = cardnumber.getText().toString().length();
   	    		tempNo = cardnumber.getText().toString();
   	    		txtChg = false;
    			
  			   // When this app setting's text contains "0", the zip fields, their labels and the
  			   // create-profile checkbox are hidden, and showUPZIP becomes false.
  			   if(Data.Account.AppSettings[0][8].contains("0")){
   				    showUPZIP=false;  
   					createProfile.setVisibility(View.GONE);
   					TextView t1 = (TextView) view.findViewById(R.id.zipcode);
   					TextView t2 = (TextView) view.findViewById(R.id.zipdash);
   					t1.setVisibility(View.GONE);
   					t2.setVisibility(View.GONE);
   					billzip.setVisibility(View.GONE);
   					billzip1.setVisibility(View.GONE);
   				}
   			  	// A value of 1 or more marks the security code as required; the submit handler
   			  	// skips the empty-code check when the value is 0.
   			  	if(Integer.parseInt(Data.Account.AppSettings[0][9])>=1){
   				    ((TextView) view.findViewById(R.id.security)).setText("*Security Code:");
   			  	}
    		
    		multiple.setOnClickListener(new View.OnClickListener() {  
    			// Opens a dialog listing the selected accounts with an editable payment amount for
    			// each, and a running total in mamt.
    			public void onClick(View v) {
    				try {
    				myDialog = new Dialog(getActivity());
    				myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    				myDialog.setContentView(R.layout.popup);
    				myDialog.setCanceledOnTouchOutside(false);
    	    		myDialog.setCancelable(true);
    				Button done = (Button)myDialog.findViewById(R.id.Btn1);
    				Button cancel = (Button)myDialog.findViewById(R.id.Btn2);
    				mamt = (TextView)myDialog.findViewById(R.id.paymentamount1);
    				// The current amount field, without commas, seeds the dialog total and
    				// amountdup; an empty or non-numeric field throws, and the catch leaves the
    				// dialog unshown.
    				String acctosend = amountText.getText().toString().replace(",", "");
    				mamt.setText(formatter.format(Double.parseDouble(acctosend)));
    				amountdup = acctosend;
    				myListView = (ListView)myDialog.findViewById(R.id.accountinfoview);
    				myListView.setAdapter(new MyCustomAdapter());
    				myListView.setCacheColorHint(0);
    				cancel.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						// Cancel discards dialog edits by resetting the edited amounts to a
    						// copy of the original balances.
    						AccbalAccList = AccbalList.clone();
    						myDialog.dismiss();
    					}
    				});
    				done.setOnClickListener(new View.OnClickListener() {
    					// On OS 4.3 and later the row amounts are normalized here, because the
    					// focus-loss listener in MyCustomAdapter is installed only on older
    					// versions.
    					public void onClick(View v) {	
    						if(Data.Account.osVersion >= 4.3){
    				        try {     
    				            double amounts[] = new double[listOfPaymentsOrginl.size()];
    				            Set<String> set = listOfPaymentsOrginl.keySet();
    				            String color[] = set.toArray(new String[0]);
    		    			    // For each account with a dialog row, text without a decimal point
    		    			    // is read as cents and divided by 100, so "1250" becomes 12.50;
    		    			    // text with a point is only reformatted. The result goes into the
    		    			    // field, listOfPaymentsOrginl and AccbalAccList.
    		    			    for (int m = 0; m < AccnoList.length ; m++) {
    				                  if (listOfPayments.containsKey(
    				                                AccnoList[m])) {
    				                        if (!listOfPayments
    				                                      .get(AccnoList[m]).getText().toString().contains(".")) {
    				                              listOfPayments
    				                                        .get(AccnoList[m])
    				                                        .setText(
    				                                                      formatter.format(Double.parseDouble((listOfPayments
    				                                                                    .get(AccnoList[m])
    				                                                                    .getText().toString().replace(",", "")))/100));
    				                              listOfPaymentsOrginl.put(AccnoList[m], listOfPayments.get(AccnoList[m])
    				                                          .getText()
    				                                          .toString());
    				                              AccbalAccList[m] =formatter.format(Double.parseDouble((listOfPayments
    				                                            .get(AccnoList[m])
    				                                            .getText().toString().replace(",", ""))));
    				                                if (single) {
    				                                          amountdup = AccbalAccList[m];
    				                                    }
    				                        } else {
    				                              listOfPayments
    				                                        .get(AccnoList[m])
    				                                        .setText(
    				                                                      formatter.format(Double.parseDouble((listOfPayments
    				                                                                    .get(AccnoList[m])
    				                                                                    .getText().toString().replace(",", "")))));
    				                              listOfPaymentsOrginl.put(AccnoList[m], listOfPayments.get(AccnoList[m])
    				                                          .getText()
    				                                          .toString());
    				                              AccbalAccList[m] =formatter.format(Double.parseDouble((listOfPayments
    				                                            .get(AccnoList[m])
    				                                            .getText().toString().replace(",", ""))));
    				                                if (single) {
    				                                          amountdup = AccbalAccList[m];
    				                                    }
    				                               }
    		    			    			  }
    		    			         }
    		            	} catch (Exception e) {
    		            		e.printStackTrace();
    		            	}
    							}
    						
    						// Recomputes the dialog total from amountdup or AccbalAccList before
    						// validation reads it back from mamt.
    						getChangeBalance();
    						
    						String validateAcc =null;
    						// One account is checked against its status and balance. The checked
    						// row from UtilMethods is used when cilckSingle is false, otherwise
    						// the row at pos; a non-null result is an error message and stops the
    						// handler.
    						if(single){
    							System.out.println("pos : " + pos + " -- membersp : " + Data.Account.accountname[pos][0] + " -- status : " + Data.Account.accountname[pos][13] + " -- aBal : " + Data.Account.accountname[pos][4].replace(",", "") + " -- eBal : " + amountdup); 
    							if(single && !Data.Account.cilckSingle){
    								int checkedIndex = UtilMethods.getCheckedIndex();
    								validateAcc =payValidator.validatePayment(Data.Account.accountname[checkedIndex][0], Data.Account.accountname[checkedIndex][13], Data.Account.accountname[checkedIndex][4].replace(",", ""), amountdup);					
    							}else{
    								validateAcc =payValidator.validatePayment(Data.Account.accountname[pos][0], Data.Account.accountname[pos][13], Data.Account.accountname[pos][4].replace(",", ""), amountdup);
    							}
    							if(validateAcc!=null){
    								showAlert(validateAcc);
    								return;
    							}
    						}else{
    							// Several accounts are validated together from the parallel
    							// arrays, comparing each balance in AccbalList with its edited
    							// amount in AccbalAccList.
    							for (int m = 0; m < AccnoList.length ; m++){
    								System.out.println("membersp : " + AccnoList[m] + " -- status : " + accStatus[m] + " -- aBal : " + AccbalList[m] + " -- eBal : " + AccbalAccList[m]); 
    							}
    							validateAcc =payValidator.validateMulPayments(AccnoList, accStatus, AccbalList, AccbalAccList);
    							if(validateAcc!=null){
    								showAlert(validateAcc);
    								return;
    							}
    						}
    						
    						// The total shown in mamt is compared with the profile maximum. For
    						// example, with a maximum of 500.00 a total of 612.40 raises the first
    						// alert, and a total of 0.00 raises the second.
    						final String acctosend = mamt.getText().toString().replace(",", "");
    						selectedacc = true;
    						StringBuffer buff1 =  new StringBuffer();
    						StringBuffer buff2 =  new StringBuffer();
    						double  greater1 = Double.parseDouble(acctosend);
    						double  greater2 = Double.parseDouble(MaxCreditCardPayment);

    						if(greater1>greater2){
    							alertbox = new AlertDialog.Builder(getActivity());
    							alertbox.setMessage("The maximum credit card payment amount of $"+ MaxCreditCardPayment + " has been exceeded.\nPlease change the individual payment amounts to smaller values.");
    							alertbox.setCancelable(false);
    							mamt.requestFocus();
    							chargealert();
    						}else if(greater1<=0){
    							alertbox = new AlertDialog.Builder(getActivity());
    							alertbox.setMessage("Total Amount should be greater than $0.00.");
    							alertbox.setCancelable(false);
    							mamt.requestFocus();
    							chargealert();
    						}else{
    							// Only a total inside the range rebuilds the request XML and
    							// reruns taskProfiles; mainthread is false by now and selectedacc
    							// is true, so the task fetches the fee for the new amounts.
    							gnrtAcctsToPay(acctosend) ;
    							new taskProfiles().execute((long) 0);
    							myDialog.dismiss();
    						}
    					}
    					
    					// Attaches a do-nothing OK button to the shared builder and shows it; the
    					// message was set just before.
    					private void chargealert() {
    						alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface arg0, int arg1) {
    							
    							}
    						});
    						
    							alertbox.show();
    						}
    					
    				});
    				myDialog.show();
    				} catch (Exception e) {
    					System.out.println("err in credit card");
    					e.printStackTrace();
    				}
    			}
    		});
    		
    		charge.setOnClickListener(new View.OnClickListener() {
    			// Validates the form in a fixed order, showing the first failure only and focusing
    			// its field, then confirms the payment and runs taskDoSomething.
    			public void onClick(View v) {
    				submitClick = true;
    				boolean validateScode = true;
    				alertbox = new AlertDialog.Builder(getActivity());
    				alertbox.setCancelable(false);
    				// These values are kept in fields because taskDoSomething reads them later to
    				// build the payment XML.
    				nameonString = nameoncard.getText().toString().trim();
    				conf1 = confee.getText().toString().replace(",", "");
    				payamt = payamount.getText().toString().replace(",", "");
    				cardno = cardnumber.getText().toString().trim();
    				scode = secode.getText().toString();
    				bzip1 = billzip.getText().toString().trim();
    				bzip2 = billzip1.getText().toString().trim();
    				// exp1 is the month spinner text. A four-digit year entry yields its last two
    				// digits for exp2, and the blank entry at position 0 stays empty.
    				exp1 = ss;
    				chgFlag = false;
    				if(Integer.parseInt(Data.Account.AppSettings[0][9])==0){
    					validateScode = false;
    				}
    				if(ss1.length()>1){
    					exp2 = ss1.substring(2,4);
    				}else{
    					exp2 = ss1;
    				}
    				shareamt = Data.Account.accountname[pos][6];
    				shareamt = shareamt.trim();
    				rbutton = null;
    				checkedacc = new StringBuffer();
    				// Several accounts: the loop counts those with a positive edited amount, and
    				// payaccount and paystatus keep the last such account.
    				if (single) {
    					noOfaccounts = 1;
    					payaccount = Data.Account.accountname[pos][0];
    					paystatus = Data.Account.accountname[pos][2];
    					payeditammount = amountText.getText().toString().replace(",", "");
    				}else {
    					for(int i = 0;i<arrayLength;i++) {
    						if(Double.parseDouble(AccbalAccList[i].replace(",", ""))>0) {
    							noOfaccounts = noOfaccounts + 1;
    							payaccount = AccnoList[i];
    							paystatus =AccstatusList[i];
    							payeditammount= AccbalAccList[i];
    						}
    					}
    				}
    				// In both cases payeditammount ends as the amount field's value, which the fee
    				// disclosure and the TotalAmount element show.
    				payeditammount = amountText.getText().toString().replace(",", "");
    				if(createProfile.isChecked()){
    					create= "true";
    				}else{
    					create="false" ;
    				}
    				/*******   Card Type Check Starts   ********/
    				int type = 0;
    				// The spinner label chooses the type code; a label such as "Select" matches
    				// none, leaving rbutton null and type 0.
    				if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Visa")){
    					rbutton = "1";
    					type = 1;
    				}else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Master")){
    					rbutton = "2";
    					type = 2;
    				}else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Discover")){
    					rbutton = "3";
    					type = 3;

    				}else if(cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("American Express")){
    					rbutton = "4";
    					type = 4;
    				}
    				// Card details unchanged from the stored profile need not be re-entered
    				boolean entercredit = true;
    				try{
    				// Month text "07" parses to 7, so its leading zero is dropped to give "7"
    				// before comparing it with the stored month; a blank month fails to parse and
    				// keeps entercredit true.
    				int expint = Integer.parseInt(exp1);                                                
    								
    				String checkexp1;
    				if(expint<=9){
    					checkexp1 = exp1.substring(1);
    				}else{
    					checkexp1=exp1;
    				}
    				
    				// Only when name, masked number, month, year, both zip parts and type all
    				// equal the stored profile may the masked number be sent and the number check
    				// be skipped.
    				if(nameonString.trim()!=null && !nameonString.equals("") && nameonString.equals(snameoncard) && cardno.trim()!=null && !cardno.equals("") && cardno.equals(scardno) && checkexp1.trim()!=null && !checkexp1.equals("") &&   checkexp1.equals(smon) && exp2.trim()!=null && !exp2.equals("") && exp2.equals(syear)   && bzip1.trim()!=null && !bzip1.equals("") && bzip1.equals(sbill1) && bzip2.trim()!=null && !bzip2.equals("") && bzip2.equals(sbill2) && rbutton.trim()!=null && !rbutton.equals("") && rbutton.equals(scardtype) ){
    					entercredit = false;
    				}
    				
    				}catch(Exception e1){
    				}
    				
    				/*******   Card Type Check Ends   ********/
    				
    				/*******   Charge Amount Check Starts   ********/
    				double greater1=0,greater2=0,greater = 0;
    				

    				// A parse failure leaves the value at 0, so an empty amount field falls into
    				// the "greater than $0.00" alert.
    				try{
    					String amountGreater = amountText.getText().toString().replace(",", "");
    					String amountTotalGreater = payamount.getText().toString().replace(",", "");
    					greater = Double.parseDouble(amountGreater);
    					greater1 = Double.parseDouble(amountTotalGreater);
    					greater2 = Double.parseDouble(MaxCreditCardPayment);
    				}catch(Exception ex){

    				}
    				boolean checkMonth = false;
    				try{

    					// Calendar.MONTH counts from 0, hence month + 1. The card is treated as
    					// expired only when the chosen full year equals the current year and the
    					// chosen month is earlier.
    					Calendar cal = new GregorianCalendar();
    					int month = cal.get(Calendar.MONTH);
    					int year = cal.get(Calendar.YEAR);
    					int expint = Integer.parseInt(exp1);
    					int expint2 = Integer.parseInt(ss1);
    					if(expint<month+1 && expint2==year){
    						checkMonth = true;
    					}
    				}catch(Exception ex){

    				}
    				/*******   Charge Amount Check Ends   ********/
    				if (greater <= 0) {
    					alertbox.setMessage("Amount should be greater than $0.00.");
    					chargealert();
    					amountText.requestFocus();
    				} else if(greater1>greater2){
    					alertbox.setMessage("The maximum credit card payment amount of $"+ MaxCreditCardPayment + " has been exceeded.\nPlease change the individual payment amounts to smaller values.");
    					chargealert();
    					payamount.requestFocus();
    				}
    				else if (nameonString.length() <= 0) {
    					alertbox.setMessage("Name on the Card: Please enter the name as shown on the card.");
    					chargealert();
    					nameoncard.requestFocus();
    				}else if(UtilMethods.validateNameOnCC(nameonString)) {
    					alertbox.setMessage("Name on Card: Invalid credit card name.");
    					chargealert();
    					nameoncard.requestFocus();
    				}
    				else if (cardno.length() <= 0) {
    					alertbox.setMessage("Card Number: Please enter a valid credit card number.");
    					chargealert();
    					cardnumber.requestFocus();
    				}
    				else if (exp1.length() <= 0) {
    					alertbox.setMessage("Expiration Date: Please select the expiration month.");
    					chargealert();
    					s.requestFocus();
    				}
    				else if (exp2.length() <= 0) {
    					alertbox.setMessage("Expiration Date:Please select the expiration year.");
    					chargealert();
    					s1.requestFocus();
    				}else if(checkMonth){
    					alertbox.setMessage("Expiration Date: Invalid expiration date.");
    					chargealert();
    					s1.requestFocus();
    				}
    				else if ((bzip1.length() <= 0) && showUPZIP) {
    					alertbox.setMessage("Billing Zip: The required field is empty.");
    					chargealert();
    					billzip.requestFocus();
    				} else if(((bzip1.length() > 0) && (bzip1.length() < 5) && showUPZIP) ||
    						((bzip2.length() > 0) && (bzip2.length() < 4) && showUPZIP)) { 
    					alertbox.setMessage("Billing Zip: Invalid Zip code format.");
    					chargealert();
    					billzip.requestFocus();
    				}else if(rbutton==null) {
    					alertbox.setMessage("Card Type: Select Card Type.");
    					chargealert();
    				}else  if ((scode.length() <= 0) && validateScode) {
    					alertbox.setMessage("Security Code: The required field is empty.");
    					chargealert();
    					secode.requestFocus();
    				}else if(((rbutton.contains("1") || rbutton.contains("2") || rbutton.contains("3")) && scode.length()>0 && (scode.length()<3 || scode.length()>3))){
    					alertbox.setMessage("Security Code: Security Code must contain 3 digits.");
    					chargealert();
    					secode.requestFocus();
    				}else if(rbutton.contains("4") && scode.length()>0 && scode.length()<4){
    					alertbox.setMessage("Security Code: Security Code must contain 4 digits.");
    					chargealert();
    					secode.requestFocus();
    				} else if(cardno.contains("*") && entercredit){
    					chgFlag = true;
    					alertbox.setMessage("Card Number: Please enter the full Credit Card Number.");
    					chargealert();
    					cardnumber.requestFocus();
    				}else {
    					boolean judge = false;
    					try{
    					// A non-numeric prefix makes validate throw, and judge then stays false.
    					judge = validate(cardno,type);
    					}catch(Exception r){

    					}

    					if(judge == false && entercredit){
    						alertbox.setMessage(messages[type-1]);
    						chargealert();
    					}else {
    						if(bzip2==null){
    							bzip2="0000";
    							billzip1.setText("0000");
    						}
    						// If the dialog never built the payment XML, it is built here from the
    						// amount field and a fee request starts in the background.
    						if( xmlslectedCCPay == null){
    							selectedacc =true;
    							String acctosend = amountText.getText().toString().replace(",", "");
    							selectedacc =true;
    							gnrtAcctsToPay(acctosend) ;
    							new taskProfiles().execute((long) 0);
    						}
    						if(!single){

    							// Any selected account with a zero or negative balance leads to an
    							// extra confirmation before the payment prompt.
    							boolean check = false;
    							for(int i=0;i<arrayLength;i++){
    								String checkpaynowb = "$"+AccbalList[i].replace(",", "");
    								if(Double.parseDouble(checkpaynowb.replace("$", "").replace(",", ""))<=0){
    									check = true;
    									break;
    								}
    							}
    							if(check){
    								alertbox.setMessage("Balance of the selected accounts is zero/negative. Do you wish to make payment?");
    								CheckStatusToContinue();
    								return;
    							}else{
    								chargealert2();
    							}
    						}else {

    							// For one account the balance at pos decides whether the
    							// zero-balance confirmation comes first.
    							String checkpaynowb = "$"+Data.Account.accountname[pos][4].replace(",", "");
    							if(Float.parseFloat(checkpaynowb.replace("$", "").replace(",", ""))<=0){
    								CheckStatusToContinue();
    							} else{
    								chargealert2();
    							}

    						}									

    					}

    				}

    			}

    			private String getSpace(String string, int len) {
    				while (len != 0) {
    					string = string + " ";
    					len--;
    				}
    				return string;
    			}

    			
    			
    			private boolean validate(String _cardNumber , int type){

    				Boolean _Issuer = false;

    				switch (type) {
    				case 1: 
    					//Visa: 13 to 16 digits starting with 4
    					if((_cardNumber.length() >= 13) && 
    							(_cardNumber.length() <= 16)) {

    						_Issuer = (Integer.parseInt(_cardNumber.substring(0, 1)) == 4) ;
    						return _Issuer;
    					}
    					break;

    				case 2: 
    						//Mastercard: 16 digits starting with 51 to 55
	    					if((_cardNumber.length() == 16) &&
	    					((Integer.parseInt(_cardNumber.substring(0, 2))) >= 51 && ((Integer.parseInt(_cardNumber.substring(0, 2))) <= 55))){
	    						_Issuer = true;
	    						return _Issuer;
	    					}
	    					break;

    				case 3: 
    					{
    						//Validate the Discover range (6011 0000 0000 0000 - 6011 9999 9999 9999)  
    						_Issuer = ((_cardNumber.length() == 16) &&
    								(((Integer.parseInt(_cardNumber.substring(0, 4))) == 6011)));
    						return _Issuer;

    					}

    				case 4: 
    					{
    						//American Express: 15 digits starting with 34 or 37
    						_Issuer = ((_cardNumber.length() == 15) && 
    								((Integer.parseInt(_cardNumber.substring(0, 2))) == 34 || 
    									(Integer.parseInt(_cardNumber.substring(0, 2))) == 37));
    						return _Issuer;

    					}
    				}
    				return _Issuer;
    			}



    			private void chargealert() {
    				// Attaches a do-nothing OK button to the shared builder and shows it; callers
    				// set the message first.
    				alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface arg0, int arg1) {

    					}
    				});

    				alertbox.show();
    			}
    		});
    		// The selected spinner texts are kept in ss and ss1 because the submit handler reads
    		// them rather than the spinners.
    		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    			public void onItemSelected(AdapterView<?> arg0, View aView,
    					int position, long id) {
    				ss = arg0.getItemAtPosition(position).toString();
    			}
    			public void onNothingSelected(AdapterView<?> arg0) {
    			}
    		});
    		s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    			public void onItemSelected(AdapterView<?> arg0, View aView,
    					int position, long id) {
    				ss1 = arg0.getItemAtPosition(position).toString();
    			}
    			public void onNothingSelected(AdapterView<?> arg0) {
    			}
    		});
   			
    	}catch(Exception e){
    		System.out.println("exception in main try");
    	 	e.printStackTrace();
    	}
    	
    	// Default payment amount per account; negative balances pay nothing
    	try {
    		// Accounts whose status contains "PPM" take the amount in slot 15, and others take the
    		// slot-4 balance. A minus sign, a blank value or an error gives "0.00", so negative
    		// balances default to paying nothing.
    		listOfPaymentsOrginl = new HashMap<String, String>();
    		for (int i = 0; i < Data.Account.accountname.length; i++) {
    			if (Data.Account.accountname[i][2].contains("PPM")) {
    				if (Data.Account.accountname[i][15] != null && !Data.Account.accountname[i][15].trim().equals("")) {
    					try {
    						if (Data.Account.accountname[i][15].contains("-")) {
    							listOfPaymentsOrginl.put(Data.Account.accountname[i][0], "0.00");
    						} else {
    							listOfPaymentsOrginl.put(Data.Account.accountname[i][0], Data.Account.accountname[i][15]);
    						}
    					} catch (Exception e1) {
    						listOfPaymentsOrginl.put(Data.Account.accountname[i][0], "0.00");
    					}
    				} else {
    					listOfPaymentsOrginl.put(Data.Account.accountname[i][0], "0.00");
    				}
    			} else if (Data.Account.accountname[i][4].contains("-")) {
    				listOfPaymentsOrginl.put(Data.Account.accountname[i][0], "0.00");
    			} else {
    				listOfPaymentsOrginl.put(Data.Account.accountname[i][0], Data.Account.accountname[i][4]);
    			}
    		}
    	} catch (Exception e1) {
    	}
    	
    	}catch(Exception e){
	    	System.out.println("credit card on create");
	    	e.printStackTrace();
   	    }

    	return view;
    }


	
 	public void showAlert(String alert) {
		// The dialog is kept in alertDialog so its OK handler can dismiss it.
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setMessage(alert);
		alertbox.setCancelable(false);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				alertDialog.dismiss();
			}
		});

		alertDialog = alertbox.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

	}
	
     @Override
     public View getView() {
    	 View view = super.getView();
    	 if (view == null) {
    		 view = layout_view;
    	 }
    	 return view;
     }
    
     
 	@Override
 	public void onStart() {
 		super.onStart();
  
 	}

 	private void getAmount() {
		// Turns the flags in Data.Account.arrayBoolean into the compact account arrays, decides
		// between one and several accounts, and asks for the fee. It then fills the expiry
		// spinners and, when payValues is already set, the three amount fields.
		try{
		multiple.setVisibility(View.VISIBLE);
		amountText.setEnabled(false);
		// Argument text such as "$1,234.50" becomes "1234.50"; with no argument the balance at pos
		// is used.
		if (amount != null) {
			if (amount.contains("$")) {
				amount = amount.replace("$", "");
			}
			if (amount.contains(",")) {
				amount = amount.replace(",", "");
			}
		}else {
			amount = Data.Account.accountname[pos][4].replace(",", "");
		}
		accStatus = new String[Data.Account.accountname.length];
		AccnoList = new String[Data.Account.accountname.length];
		AccbalList = new String[Data.Account.accountname.length];
		AccbalAccList = new String[Data.Account.accountname.length];
		AccdateList = new String[Data.Account.accountname.length];
		AccstatusList=new String[Data.Account.accountname.length];

		// Only flagged rows are copied, packed from index 0. For example, flags true, false, true
		// give two entries and leave accountToDis at 2, the last flagged row.
		for (int i = 0; i < Data.Account.accountname.length; i++) {
			if (Data.Account.arrayBoolean[i]) {
				
					accStatus[arrayLength] = Data.Account.accountname[i][13];
					AccnoList[arrayLength] = Data.Account.accountname[i][0];
					AccstatusList[arrayLength] = Data.Account.accountname[i][2];
					AccdateList[arrayLength] = Data.Account.accountname[i][3];
					AccbalList[arrayLength] = Data.Account.accountname[i][4].replace(",", "");
					if(Data.Account.accountname[i][2].contains("PPM")){
						if(Data.Account.accountname[i][15]!=null && !Data.Account.accountname[i][15].trim().equals("")){
							try {
								AccbalAccList[arrayLength] = Data.Account.accountname[i][15].trim().replace(",", "");
							} catch (Exception e) {
								AccbalAccList[arrayLength] = "0.00";
							}
						}else{
							AccbalAccList[arrayLength] = "0.00";
						}
					}else{
						AccbalAccList[arrayLength] = Data.Account.accountname[i][4].replace(",", "");
					}
					// A negative edited amount becomes "0.00" before it is added to AccTotal.
					if(AccbalAccList[arrayLength].contains("-")){
						AccbalAccList[arrayLength] = "0.00";
					}
					AccTotal += Double.parseDouble(AccbalAccList[arrayLength]);
					accountToDis=i;
					arrayLength++;
				}
			}
			dubAccBals = AccnoList;
			confee.setEnabled(false);
			payamount.setEnabled(false);
			// No account argument means one account at pos. Exactly one flagged row means that row
			// alone. More flagged rows switch to several accounts and label the field "Multiple
			// Accounts".
			if (account == null) {
				accountType.setText("Selected Account");
				account = Data.Account.accountname[pos][0];
				single =  true;
				getConvFee(); 
				accountText.setText(account); 
    	}	else if(arrayLength==1){
    			accountType.setText("Selected Account");
    			 single =  true;	
    			 accountText.setVisibility(View.VISIBLE);
    			 getConvFee(); 
    			 account = Data.Account.accountname[accountToDis][0];
    			 accountText.setText(account); 
        } else if(arrayLength>1){
    			accountType.setText("Selected Accounts");
    			 single =  false;	
    			 accountText.setVisibility(View.VISIBLE);
    			 multiple.setVisibility(View.VISIBLE);
    			 amountText.setEnabled(false);
    			 getConvFee();
    			accountText.setText("Multiple Accounts");
    			
    		}
    		else {
    			accountText.setVisibility(View.VISIBLE);
    		}
    	try {	
    		UtilMethods util = new UtilMethods();
    		   ArrayAdapter<?> adapter = util.creatSpinAdapter(month, getActivity());
    		   ArrayAdapter<?> adapter1 = util.creatSpinAdapter(yeara, getActivity());
    	    	s.setAdapter(adapter);
    	    	s1.setAdapter(adapter1); 
    	    	
    	    	// While a fee request started by getConvFee is still running, payValues is still
    	    	// null, the parse throws and these fields are left for getSelectedConvFee to fill
    	    	// when the task ends.
    	    	s.setSelection(a1);
    	    	s1.setSelection(a2);
    	    	
    	    	amountText.setText(formatter.format(Double.parseDouble(payValues[0].replace(",", "").trim())));
    	      	confee.setText(formatter.format(Double.parseDouble(payValues[1].replace(",", "").trim())));
    	    	payamount.setText(formatter.format(Double.parseDouble(payValues[2].replace(",", "").trim())));
    	    	redirect = true;
    	        amountdup = amount;
    	} catch (Exception e) {
    	}
    } catch (Exception e) {
		
	}
  }
	
	/**
	 * Supplies the rows of the account dialog: one row when a single account is paid, otherwise
	 * one per compact array entry. Each row's amount field is recorded in listOfPayments.
	 */
	public class MyCustomAdapter extends BaseAdapter{
 		@Override
 		public int getCount(){
 			if(single) return 1;
 			return arrayLength;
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
 		public View getView(final int position, View convertView, ViewGroup parent) {
 			LayoutInflater inflater = getActivity().getLayoutInflater();
 			final View row = inflater.inflate(R.layout.account_multiple_item, parent, false);
 			TextView textLabel = (TextView)row.findViewById(R.id.textView1);
 			TextView textLabe2 = (TextView)row.findViewById(R.id.textView2);
 			final EditText textLabe3 = (EditText)row.findViewById(R.id.textView3);
 			// Three display modes: one account chosen through the checked rows uses the compact
 			// arrays; one account at pos uses account, amount and, for "PPM" status, slot 15;
 			// several accounts use the arrays at each position.
 			if (single && !Data.Account.cilckSingle) {
 				System.out.println("in if " + AccbalList[position]);
 				textLabel.setText(AccnoList[position]);
 				textLabe2.setText("$"+formatter.format(Double.parseDouble((AccbalList[position].replace(",", "")))));
 				String accBal = "$" + AccbalAccList[position];
 				// A stored amount of ".00" becomes "$.00" after the prefix and is shown as 0.00,
 				// like negative amounts.
 				if(AccbalAccList[position].contains("-") || accBal.contains("$.00")){
 					textLabe3.setText("0.00");
 				}else{
 					try {
 						textLabe3.setText(formatter.format(Double.parseDouble(((AccbalAccList[position].replace(",", ""))))));
 					} catch (Exception e) {
 						textLabe3.setText("0.00");
 					}
 				}
 			}else if (single) {
 				textLabel.setText(account); 
 				textLabe2.setText("$"+formatter.format(Double.parseDouble(amount.replace(",", ""))));
 				double changeAcc = Double.parseDouble((amountdup.replace(",", "")));
 				if(Data.Account.accountname[pos][2].contains("PPM") &&  Data.Account.accountname[pos][15]!=null && !Data.Account.accountname[pos][15].trim().equals("")){
					try {
 						textLabe3.setText(formatter.format(Double.parseDouble(((Data.Account.accountname[pos][15].replace(",", "")))))); 
 					} catch (Exception e) {
						textLabe3.setText("0.00");
					}
 				}else if(Data.Account.accountname[pos][2].contains("PPM")){
 					textLabe3.setText("0.00");
 				}else{
 					textLabe3.setText(formatter.format(changeAcc));
 				}
 			}else {
 				textLabel.setText(AccnoList[position]);
 				textLabe2.setText("$"+formatter.format(Double.parseDouble(AccbalList[position].replace(",", ""))));
 				String accBal = "$" + AccbalAccList[position];
 				if(AccbalAccList[position].contains("-") || accBal.contains("$.00")){
 					textLabe3.setText("0.00");
 				}else{
 					try {
 						textLabe3.setText(formatter.format(Double.parseDouble((AccbalAccList[position].replace(",", "")))));
 					}
 					catch (Exception e) {
 						textLabe3.setText("0.00");
 					}
 				}
 			}
 			textLabe3.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
 			// Before OS 4.3 an amount is normalized when its field loses focus; from 4.3 the touch
 			// and key listeners below do it.
 			if(Data.Account.osVersion<4.3){
 			    textLabe3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
 			    public void onFocusChange(View v, boolean hasFocus) {
 			    	if(!hasFocus){
 			    	String a = textLabe3.getEditableText().toString().replace(",", "");
 			    	if(a.length()>0){
 						// A lone "." becomes 0.00. Other text is normalized and written into
 						// amountdup or AccbalAccList, and an emptied field is reset to 0.00.
 						if(a.equals(".") && a.length()==1){
 							getzeros();
 						}else{
 							a = getdecimal(a);
 							if(single){
 								amountdup = a;
 								getChangeBalance();
 							}else{	
 								AccbalAccList[position] = a;
 							    getChangeBalance();
 							 }
 						}
						}else{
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

				// Entries without a decimal point are taken as cents
				private String getdecimal(String a) {
 					// For example "1250" gives 12.5 through String.valueOf, while "12.5" goes
 					// through the shared formatter. The field's text without commas is returned.
 					if(!a.contains(".")){
 						double ncal=(Double.parseDouble(a))/100;
 						textLabe3.setText(String.valueOf(ncal));
 					}else{
 						textLabe3.setText(formatter.format(Double.parseDouble(a)));	
 					}
 					return textLabe3.getEditableText().toString().replace(",", "");
 				}
 			});
 			
 			}
 			try {
				// Rebuilding a row for the same account replaces the earlier field in the map.
				listOfPayments.put(AccnoList[position], textLabe3);
			} catch (Exception e) {
			}
 			if (Data.Account.osVersion >= 4.3) {
				try {
					// When several accounts are shown, touching any amount normalizes every
					// recorded row the way the done button does, and empty fields show 0.00.
					// Commas are then stripped from the touched field so editing starts from plain
					// digits; returning false keeps the normal touch handling.
					textLabe3.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							try {
								if (!single) {
										for (int m = 0; m < AccnoList.length; m++) {
											if (listOfPayments
													.containsKey(AccnoList[m])) {
												if (!listOfPayments
														.get(AccnoList[m])
														.getText().toString()
														.trim().isEmpty()) {
													if (!listOfPayments
															.get(AccnoList[m])
															.getText()
															.toString()
															.contains(".")) {
														listOfPayments
																.get(AccnoList[m])
																.setText(
																		formatter.format(
																		Double.parseDouble(((listOfPayments
																				.get(AccnoList[m])
																				.getText()
																				.toString()
																				.replace(",", "")))) / 100));
														listOfPaymentsOrginl
																.put(AccnoList[m],
																		listOfPayments
																				.get(AccnoList[m])
																				.getText()
																				.toString());
														AccbalAccList[m] = formatter.format(Double
																.parseDouble(((listOfPayments
																.get(AccnoList[m])
																.getText()
																.toString()
																.replace(",", "")))));
														if (single) {
															amountdup = AccbalAccList[m];
														}
													} else {
														listOfPayments
																.get(AccnoList[m])
																.setText(
																		formatter.format(
																		Double.parseDouble(((listOfPayments
																				.get(AccnoList[m])
																				.getText()
																				.toString()
																				.replace(",", ""))))));
														listOfPaymentsOrginl
																.put(AccnoList[m],
																		listOfPayments
																				.get(AccnoList[m])
																				.getText()
																				.toString());
														AccbalAccList[m] = formatter.format(Double
																.parseDouble(((listOfPayments
																.get(AccnoList[m])
																.getText()
																.toString()
																.replace(",", "")))));
														if (single) {
															amountdup = AccbalAccList[m];
														}
													}
												} else {
													listOfPayments
															.get(AccnoList[m])
															.setText(
																	"0.00");
												}
												getChangeBalance();
												
											}
										}
								}
								EditText text = (EditText) v;
								text.setText(((EditText) v).getText().toString()
										.trim().replace(",", ""));
							} catch (Exception e) {
								e.printStackTrace();
							}
							return false;
						}
					});
					textLabe3.setOnKeyListener(new View.OnKeyListener() {
						
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
						    	try {
						    		// The digit-9 key passes the outer test but is excluded by the
						    		// inner one, so only Enter and the soft-right key normalize
						    		// the row. Returning false lets the key reach the field.
						    		if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_9 || keyCode == KeyEvent.KEYCODE_SOFT_RIGHT){	
						    		if(!(keyCode == KeyEvent.KEYCODE_9))
						    		{
						                String a = textLabe3.getEditableText().toString().replace(",", "");
						                if(a.length()>0){
						           			if(a.equals(".") && a.length()==1){
						           				getzeros();
						           			}
						           			a = getdecimal(a);
						           		    if(single){
						           		    	amountdup = a;
						           		    	getChangeBalance();
						           		    }else{
						           			 AccbalAccList[position] = a;
						           			 getChangeBalance();
						           		    }
						           		   }else {
						           			amountdup = "0.00";
						                    AccbalAccList[position] = "0.00";
						           			getChangeBalance();
						           			textLabe3.setText("0.00");
						           		}
						              } 
						    		}
						    		}catch(Exception nfe){
										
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
								if(!a.contains(".")){
									double ncal=(Double.parseDouble(a))/100;
									textLabe3.setText(String.valueOf(ncal));
								}else{
									textLabe3.setText(formatter.format(Double.parseDouble(a)));	
								}
								return textLabe3.getEditableText().toString().replace(",", "");
							}
					});
				} catch (Exception e) {
				}

			}
 			
			return row;
 		}
 	}
	
	public void getChangeBalance() {
		// Writes the payment total into the dialog's mamt. For one account it is amountdup; for
		// several it is the sum of the first arrayLength edited amounts, for example 12.50 and
		// 30.00 give 42.50. Negative totals and the text ".00" show 0.00, and parse failures leave
		// mamt unchanged.
		try{
			if (single) {
				if (amountdup.contains(".00") && amountdup.length()==3) {
					mamt.setText("0.00");
				}else if (amountdup.contains("-")) {
					mamt.setText("0.00");
				}else{
				   mamt.setText((formatter.format(Double.parseDouble(((amountdup.replace(",", ""))))))); 
			    }
			}else {
				double call1 = 0;
				for (int i = 0; i < arrayLength; i++) {
					double call = Double.parseDouble(AccbalAccList[i].replace(",", ""));
					formatter.format(call);
					call1 +=call;
				}
				String total = Double.toString(call1);
				if (total.contains(".00") && total.length()==3) {
					mamt.setText("0.00");
				}else if (total.contains("-")) {
					mamt.setText("0.00");
				}else{
				mamt.setText(formatter.format(call1)); 
			    }
		    }
     	}catch(Exception e){
     		
     	}
	}
	void gnrtAcctsToPay(String acctosend) {
		// Builds two XML strings from the same accounts: selectedxmlString with account and amount
		// for the fee request, and xmlslectedCCPay with MbrSep, balance, status and PaymentAmt for
		// the payment. With several accounts, only positive amounts are included.
		StringBuffer xmlBuffer = new StringBuffer();
		StringBuffer xmlBuffer1 = new StringBuffer();
		if(single){
			selectedxmlString = "<data><type>CC</type><accounts><accountdetails><account>"+account+"</account><amount>"+formatter.format(Double.parseDouble(acctosend))+"</amount></accountdetails></accounts></data>";
			xmlslectedCCPay = "<Accounts><Account><MbrSep>"+account+"</MbrSep><Balance>"+amount+"</Balance><BudgetBal>"+amount+"</BudgetBal><Status>"
				+Data.Account.accountname[pos][2]+"</Status><PaymentAmt>"+formatter.format(Double.parseDouble(acctosend))+"</PaymentAmt></Account></Accounts>";
		}else{
			xmlBuffer.append("<data><type>CC</type><accounts>");
			xmlBuffer1.append("<Accounts>");
			for(int i = 0; i<arrayLength;i++) {
				Log.e(AccnoList[i],AccbalAccList[i]);
				if(Double.parseDouble(AccbalAccList[i].replace(",", ""))>0) {
					Log.e("***"+AccnoList[i],AccbalAccList[i]);
					xmlBuffer.append("<accountdetails><account>"+AccnoList[i]+"</account>");
					xmlBuffer.append("<amount>"+formatter.format(Double.parseDouble(AccbalAccList[i].replace(",", "")))+"</amount></accountdetails>");
					xmlBuffer1.append("<Account><MbrSep>"+AccnoList[i]+"</MbrSep><Balance>"+AccbalList[i]+"</Balance>");
					xmlBuffer1.append("<BudgetBal>"+AccbalList[i]+"</BudgetBal><Status>"+AccstatusList[i]+"</Status>");
					xmlBuffer1.append("<PaymentAmt>"+formatter.format(Double.parseDouble(AccbalAccList[i].replace(",", "")))+"</PaymentAmt></Account>");
				}
			}
			xmlBuffer.append("</accounts></data>");
			xmlBuffer1.append("</Accounts>");
			selectedxmlString = xmlBuffer.toString();
			xmlslectedCCPay = xmlBuffer1.toString();
		}
		
	}
	void chargealert2() {
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setTitle("Credit Card Payment");
		if(Double.parseDouble(payValues[1].replace(",", ""))<=0){
			alertbox.setMessage("The total amount of this payment is: $" +formatter.format(Double.parseDouble((payamt.replace(",", "")))) + "\nIf this is correct, click OK to proceed with payment processing.");
			alertbox.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {
					new taskDoSomething().execute((long) 0);	
				}
			});

			alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {
						 	
					}
			});

		}else{
			alertbox.setMessage((this.getText(R.string.notification))+ " charges a convenience fee to use this " +
					"service to make the payment submitted. This fee is separate from the " +
					"utility obligation you are paying. The convenience fee is included in " +
					"the \"Total Payment\" line below.\n\n" +
					"Payment Amount: $" + formatter.format(Double.parseDouble((payeditammount.replace(",", ""))))+
					"\n Convenience Fee: $"+ formatter.format(Double.parseDouble((conf1.replace(",", ""))))+
					"\n     Total Payment: $" + formatter.format(Double.parseDouble((payamt.replace(",", "")))));
			alertbox.setPositiveButton("Accept",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {
					new taskDoSomething().execute((long) 0);
					}
			});

			alertbox.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {
						    
					}
			});
		}

		alertbox.show();
	}

	protected void CheckStatusToContinue() {
		// Asks before paying an account with a zero or negative balance; OK goes on to the normal
		// payment prompt.
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		if(single){
			alertbox.setMessage("Balance of the selected account is zero/negative. Do you wish to make payment?");
		}else{
			alertbox.setMessage("Balance of the selected accounts is zero/negative. Do you wish to make payment?");
		}
		alertbox.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				chargealert2();
			}
		});
		alertbox.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		alertbox.show();
	}
	
	/**
	 * Background request with two modes that share this fragment's fields: the stored profile when
	 * mainthread is true, or the convenience fee for selectedxmlString when selectedacc is set.
	 * Results and errors go into fields that onPostExecute reads on the UI thread.
	 */
	private class taskProfiles extends AsyncTask<Long, Integer, Integer>{
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		Intent i;
		ServiceConnection client = null;
		
		public taskProfiles() {
		}
		
		@Override
		protected void onPreExecute() {
			 dialog.setTitle("Payment");
			  dialog.setMessage("Please wait...");
			  dialog.show();
		}
		@Override
		protected Integer doInBackground(Long... arg0) {
			// Profile mode sends the member key and stores the decrypted response in
			// Data.Account.CCProfile, where getCCProfile parses it.
			if (mainthread) {
				try {
				   client = new ServiceConnection(Data.Account.Host, "GetCCProfile",
					  "http://tempuri.org/GetCCProfile"); 
					try{
						client.AddParam("membersep",mbrsep);
					    client.Execute();
					}catch(Exception e){
						errHandling = true;
						errMessage = "Communication failure with Server. Please try later.";
					}
					// Once errHandling is set, the response is ignored and the client's error
					// message replaces errMessage.
					if(!errHandling && !client.getErrorStatus()){
						 Data.Account.CCProfile = CryptingUtil
									.decrypt(client.getResponse());
					}else{
						 errHandling = true;
						 errMessage = client.getErrorMessage();
					}
				    
				}catch (Exception e) {
					errHandling = true;
					errMessage = "Communication failure with Server. Please try later.";
				}

			}else if(selectedacc && selectedxmlString != null){
				try{
					convFeeCalld = true;
					client = new ServiceConnection(Data.Account.Host, "GetConvFee",
						  "http://tempuri.org/GetConvFee");
					try{ 
							client.AddParam("accountsInfo",selectedxmlString);
						    client.Execute();
						}catch(Exception e){
							errHandling = true;
							errMessage = "Communication failure with Server. Please try later.";
						}
					if(!errHandling && !client.getErrorStatus()){
							amountsFromConv = client.getResponse();
							if(amountsFromConv.contains("<edit>")){
								convErr = true;
								UtilMethods util = new UtilMethods();
								try {
									errMessage = util.getTheNodeValue(amountsFromConv,"edit");
								} catch (Exception e) {
									errMessage = "There was a problem running remote transaction to get convenience fee.";
								}
								
							}else{
							DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
							DocumentBuilder db = dbf.newDocumentBuilder();
						    InputSource is = new InputSource();
						    is.setCharacterStream(new StringReader(amountsFromConv));
							Document doc = db.parse(is); 
							doc.getDocumentElement().normalize();
							// payValues gets the first text of totalAmount, ConvFee and PayAmount,
							// in that order, from each data element, so the last one wins. A
							// missing tag throws and ends in the communication-failure message.
							if(amountsFromConv.contains("<data><totalAmount>")){
								int len =0;
								String[] tags = {"totalAmount","ConvFee","PayAmount"};
								NodeList nodeLst1 = doc.getElementsByTagName("data");
								buttonlength  = nodeLst1.getLength();
								payValues = new String[tags.length];
								for (int s = 0; s < nodeLst1.getLength(); s++) {
										Node fstNode1 = nodeLst1.item(s);

										if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
											Element fstElmnt1 = (Element) fstNode1;
											for(int i = 0; i<tags.length; i++){
												
												NodeList lstNmElmntLst = fstElmnt1.getElementsByTagName(tags[i]);
												Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
												NodeList lstNm = lstNmElmnt.getChildNodes();
												len = lstNm.getLength();
												if(len>0){
													payValues[i] = lstNm.item(0).getNodeValue();
												}
											}
										}
								}
							}
							}
					}else{
						errHandling = true;
						errMessage = client.getErrorMessage();
					}
	  	 	  }catch(ClassCastException cc){
					errHandling = true;
					errMessage = "There was a problem running remote transaction to get convenience fee.";
					
			  }catch (Exception e) {
					errHandling = true;
					errMessage = "Communication failure with Server. Please try later.";
				}
				// Resets the edited single amount to the balance after each fee request.
				amountdup = amount;
			}
			return 0;
		}
		
		private void alertmessage() {
			// Yes counts the retry and reopens the payment tab with the same account extras; No
			// returns to the splash screen.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
				alertbox.setCancelable(false);
				alertbox.setMessage("Communication error has occurred. Do you want to Retry?");
				alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						 	try {
							    Data.Account.countretry++;
							    i = new Intent(getActivity(),PaymentTab.class);
								i.putExtra("AccountList", accL);
								i.putExtra("mbrsep", mbrsep);
								i.putExtra("AccountNo", accno);
								i.putExtra("position", pos);
								startActivity(i);
						 	} catch (Exception e) {
							}
					}
				});
				alertbox.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							i = new Intent(getActivity(),Splash.class);
							startActivity(i);
						} catch (Exception e) {
						}
					}
				});
				alertbox.show();
		}
		
		private void alertmessage1() {
			// A fee rejection shows the server's message, and OK hides the submit and account
			// buttons. Other errors reset the retry count and return to the splash screen.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			if (convErr) {
				alertbox.setMessage(errMessage);
			}else{
			   alertbox.setMessage("Communication error has occurred. Please try later!");
			}
			alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						if(convErr){
							convErr = false;
							charge.setVisibility(View.INVISIBLE);
							multiple.setVisibility(View.INVISIBLE);
						}else{
							Data.Account.countretry = 0;
							i = new Intent(getActivity(),Splash.class);
							startActivity(i);
						}
				 } catch (Exception e) {
			      }
				}
			});

			alertbox.show();
		}
		
		private void showConvFeeAlert() {
			// Hides the submit and account buttons and clears errHandling so the next run starts
			// without the old error.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			if(errHandling){
				charge.setVisibility(View.INVISIBLE);
				multiple.setVisibility(View.INVISIBLE);
				alertbox.setMessage("Communication error has occurred, Please try after some time.");
			    errHandling=false;
			}
			alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			alertbox.show();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (client != null && client.getNetworkStatus()) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				AlertBoxes alerts = new AlertBoxes();
				alerts.ntwrkFlrAlert(getActivity());
			}else {
				if(convErr){
					if (dialog.isShowing()){
						  dialog.dismiss();
					}
				 	alertmessage1();
				}
				if(errHandling){
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					showConvFeeAlert();
				}else if(!Data.Account.CCProfile.contains("Communication error has occurred, Please try after some time")){
					try{
						if(errHandling){
							if(dialog.isShowing()){
								dialog.dismiss();
							}
							showConvFeeAlert();
							
						}else if(mainthread == true){
							// The profile must be parsed before getAmount, because getAmount
							// applies a1 and a2 to the spinners and getConvFee may start the fee
							// request. mainthread is cleared so later runs fetch fees.
							getCCProfile();
							getAmount();
							if(errHandling){
								if(dialog.isShowing()){
									dialog.dismiss();
								}
								showConvFeeAlert();
							}
							errFound = false;	 
							mainthread = false;
							
						}else if(selectedacc ){
							getSelectedConvFee();
						}
	
							
							if(dialog.isShowing()){
								  dialog.dismiss();
							}
							
							// Shows the check notice at most once per fragment, using
							// checkAltshwn, when this app setting lacks "0", the account's slot 11
							// contains "01" and cilckSingle is set.
							if (!Data.Account.AppSettings[0][7].contains("0") &&  Data.Account.accountname[pos][11].contains("01") && Data.Account.cilckSingle && !checkAltshwn) {
					    		checkAltshwn = true;
					    		AlertDialog.Builder alertbox = new AlertDialog.Builder(CreditCard.this.getActivity());
								alertbox.setMessage("E-Check: Checks are not allowed for this account.");
								alertbox.setPositiveButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,int arg1) {

									}
								});
								alertbox.show();
							}
					 	} catch (Exception e) {
					   }
						
				} else{
					if(dialog.isShowing()){
						  dialog.dismiss();
					}
					if(Data.Account.countretry == 2){
						alertmessage1();
					}else{
						alertmessage();
					}
				}
								
				// After a fee request, a fee of zero or less hides the amount and fee rows through
				// setUIonConfFee. Otherwise those rows are shown and the card details are placed
				// below backlabel. convFeeCalld is cleared only once payValues exists.
				if(convFeeCalld){
			 		try {		
					   if(payValues != null){	
						if(Double.parseDouble(payValues[1].replace(",", ""))<=0){
							System.out.println(payValues[1]);
							System.out.println("CALLING CONF REE 2");
							setUIonConfFee();
							
						}else{
							convFeeText.setVisibility(View.VISIBLE);
							dollarConv.setVisibility(View.VISIBLE);
							confee.setVisibility(View.VISIBLE);
							amountLabel.setVisibility(View.VISIBLE);
							amountText.setVisibility(View.VISIBLE);
							dollarAmount.setVisibility(View.VISIBLE);
							backlabel.setVisibility(View.VISIBLE);
							backlabelConv0.setVisibility(View.GONE);

						    float density = getActivity().getResources().getDisplayMetrics().density; 
						     
						     RelativeLayout CCDetails = (RelativeLayout)getView().findViewById(R.id.CCDetLayot);
						    RelativeLayout.LayoutParams layotPrms = (RelativeLayout.LayoutParams) CCDetails.getLayoutParams();
						    layotPrms.addRule(RelativeLayout.BELOW, R.id.backlabel);
						    CCDetails.setLayoutParams(layotPrms);
	
						}
						
						convFeeCalld = false;
					   }
			 		} catch (Exception e) {
			 		}
				}
			}
		}
	}
	
	 /**
	  * Sends the payment on a background thread. Flags and messages set in doInBackground decide
	  * in onPostExecute whether a confirmation screen opens or an alert is shown.
	  */
	 private class taskDoSomething extends AsyncTask<Long, Integer, Integer>{
		 boolean flag =false;
		 String res;
		 String res1;
		 boolean flag1 =false;
		 boolean flag2 =false;
		 String err;
		 Intent i;
		Bundle bundle;
		 private ProgressDialog dialog = new ProgressDialog(getActivity());
		 ServiceConnection client = null;
		 
		public taskDoSomething() {
		}
		 
		@Override
		protected void onPreExecute() {
			i = new Intent(getActivity(),PaymentReceipt.class);
			dialog.setTitle("Payment");
			dialog.setMessage("Processing.. Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show(); 	
				
		}

		@Override
		protected Integer doInBackground(Long... arg0) {
		 
			try{
				int update = 0;
			    // The profile is updated only when the zip fields are visible and the checkbox is
			    // ticked.
			    if(showUPZIP && createProfile.isChecked()){
			    	 update = 1;
			    }
			    // The body wraps the account XML from gnrtAcctsToPay, a PaymentDetls block and a
			    // CCDetls block in one data element. Form text passes through xmlText, and the
			    // address elements are sent empty.
			    StringBuilder xmlMakeCCPay = new StringBuilder();
			    xmlMakeCCPay.append("<data>");
			    xmlMakeCCPay.append(xmlslectedCCPay);
			    xmlMakeCCPay.append("<PaymentDetls><ConvFee>"+xmlText(conf1)+"</ConvFee><TotalAmount>"+xmlText(payeditammount)+"</TotalAmount><TotalPaymentAmount>"+xmlText(payamt)+"</TotalPaymentAmount></PaymentDetls>");
			    xmlMakeCCPay.append("<CCDetls><Number>"+xmlText(cardno)+"</Number><Name>"+xmlText(nameonString)+"</Name>");
				xmlMakeCCPay.append("<Type>"+xmlText(rbutton)+"</Type><ExpMonth>"+xmlText(exp1)+"</ExpMonth><ExpYear>"+xmlText(exp2)+"</ExpYear><Zip>"+xmlText(bzip1)+"</Zip>");
				xmlMakeCCPay.append("<ZipExt>"+xmlText(bzip2)+"</ZipExt><Addr1></Addr1><Addr2></Addr2>");
				xmlMakeCCPay.append("<City></City><State></State><CVV>"+xmlText(scode)+"</CVV><UpdateProfile>"+update+"</UpdateProfile></CCDetls>");
				xmlMakeCCPay.append("</data>");
				
				// The whole XML, card details included, is encrypted before it is handed to the
				// service call.
				String xmlMakeCCPayString = CryptingUtil.encrypt(xmlMakeCCPay.toString());
				try{
					client = new ServiceConnection(Data.Account.Host, "MakeCCPayment",
							  "http://tempuri.org/MakeCCPayment");
				}catch(Exception e){
					err = "Communication failure with Server. Please try later.";
					flag2 = true;
					return 0;
				}
				try{
					client.AddParam("inputData",xmlMakeCCPayString);
				    client.Execute();
				}catch(Exception e){
					errHandling = true;
					errMessage = "Communication failure with Server. Please try later.";
				}
				if(!errHandling && !client.getErrorStatus()){
				    	try{
				    	String strRes = client.getResponse();
				    	String[] response = new String[4] ;
						// A Status response is wrapped in a data element so its sibling elements
						// parse as one document. The first text of Status, ApprovalCode and
						// ApprovalMessage is read into response[0] to response[2].
						if(strRes.contains("<data><error>Version Incompatibility</error></data>")){
							version = true;
						}else if(strRes.contains("Status")){
			    		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader("<data>"+strRes+"</data>"));
						Document doc = db.parse(is); 
						doc.getDocumentElement().normalize();
						NodeList nodeLst = doc.getElementsByTagName("data");
						Node fstNode = nodeLst.item(0);
						Element fstElmnt = (Element) fstNode;
						NodeList lstNmElmntLst1 = fstElmnt.getElementsByTagName("Status");
						Element lstNmElmnt1 = (Element) lstNmElmntLst1.item(0);
						NodeList lstNm1 = lstNmElmnt1.getChildNodes();
						int len = lstNm1.getLength();
						if(len>0){
							response[0] = lstNm1.item(0).getNodeValue();
						} 
						NodeList lstNmElmntLst2 = fstElmnt.getElementsByTagName("ApprovalCode");
						Element lstNmElmnt2 = (Element) lstNmElmntLst2.item(0);
						NodeList lstNm2 = lstNmElmnt2.getChildNodes();
						if(lstNm2.getLength()>0){
							response[1] = lstNm2.item(0).getNodeValue();	
						}
						NodeList lstNmElmntLst3 = fstElmnt.getElementsByTagName("ApprovalMessage");
						Element lstNmElmnt3 = (Element) lstNmElmntLst3.item(0);
						NodeList lstNm3 = lstNmElmnt3.getChildNodes();
						if(lstNm3.getLength()>0){
							response[2] = lstNm3.item(0).getNodeValue();
						}
					    }
			            if(response[0]!=null){	
			            	// An approved payment on an extra-large screen opens the receipt
			            	// directly from this background method. Other approvals prepare a
			            	// confirmation intent that onPostExecute starts. A status without
			            	// "Approved" becomes an alert showing the approval message.
			            	if(response[0].contains("Approved") && Data.Account.xlargeScreen){
				            	String CCPayStrng = xmlMakeCCPay.toString().replace("&", "&amp;");
			            		i.putExtra("ApprovalNumber", response[1].toString()); 
								i.putExtra("Message", response[2].toString());
								i.putExtra("Status", response[0].toString());
								i.putExtra("CC", CCPayStrng);
								i.putExtra("AccountList", accL);
								i.putExtra("mbrsep", mbrsep);
								i.putExtra("position",pos);
								i.putExtra("AccountNo", accno);
								startActivity(i);
			            		
				            	}else{
				       	   		if(response[0].contains("Approved")){
				       	   			try {
				       	   				String CCPayStrng = xmlMakeCCPay.toString().replace("&", "&amp;");
										bundle = new Bundle();
										bundle.putString("ApprovalNumber", response[1].toString()); 
										bundle.putString("Message", response[2].toString());
				       	   			    bundle.putString("Status", response[0].toString());
					       	   			bundle.putString("CC", CCPayStrng);
										bundle.putString("AccountList", accL);
										bundle.putString("mbrsep", mbrsep);
										bundle.putInt("position",pos);
										bundle.putString("AccountNo", accno);
				       	   			    payConfirmation = new Intent(getActivity(),PaymentConfirmation.class);
				       	   			    payConfirmation.putExtras(bundle);
				       	   			    callPayConfirm = true;
				       	   			} catch (Exception e) {
				       	   				e.printStackTrace();
									}
				                 }else{
					               res1 = "Status: "+response[2];
				           	       flag = true;
				                   }
			            }
		            }else if(!version){
		            	 res1 = "Status: "+response[2];
				         flag = true;
		            	}
				    	}catch(Exception e){
				    		err ="Communication failure with Server. Please try later.";
							flag2 = true;
				    	}
				}else{
					err = "Communication failure with Server. Please try later.";
					flag2 = true;
				}
			  } catch (Exception ex) {	
					err = "Communication failure with Server. Please try later.";
					flag2 = true;
			  }
				return 0;
		}
		
		private void alertmessage() {
			// One builder takes each flagged message in turn, so when several flags are set the
			// last message set, in the order errHandling, flag, flag1, flag2, is shown.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					getActivity());
			if (errHandling) {
				alertbox.setMessage(errMessage);
				errHandling = false;
			}
			if (flag)
				alertbox.setMessage(res1);
			if (flag1)
				alertbox.setMessage(res);
			if (flag2)
				alertbox.setMessage(err);
			alertbox.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			alertbox.show();

		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (client != null && client.getNetworkStatus()) {
				AlertBoxes alerts = new AlertBoxes();
				alerts.ntwrkFlrAlert(getActivity());
			}else {
				if(callPayConfirm){
					getActivity().startActivity(payConfirmation);
				}
				if (errHandling)
					alertmessage();
				if (flag) {
					alertmessage();
				}
				if (flag1) {
					alertmessage();
				}
				if (flag2) {
					alertmessage();
				}
				if(version){
	   	    	   AlertBoxes alBoxes = new AlertBoxes();
	   	           alBoxes.alertMessage2(getActivity());
	   	        }
			}
		}
	 }
	 
	 void setUIonConfFee() {
	 	// Hides the payment amount and fee rows, shows backlabelConv0 instead of backlabel, and
	 	// anchors the card details below it.
	 	System.out.println("MAKING INVISIBLE");
		convFeeText.setVisibility(View.GONE);
		dollarConv.setVisibility(View.GONE);
		confee.setVisibility(View.GONE);
		amountLabel.setVisibility(View.GONE);
		amountText.setVisibility(View.GONE);
		dollarAmount.setVisibility(View.GONE);
		backlabel.setVisibility(View.GONE);
		backlabelConv0.setVisibility(View.VISIBLE);
	      
		float density = getResources().getDisplayMetrics().density;
		RelativeLayout CCDetails = (RelativeLayout)getView().findViewById(R.id.CCDetLayot);
		
		RelativeLayout.LayoutParams layotPrms = (RelativeLayout.LayoutParams) CCDetails.getLayoutParams();
	    layotPrms.addRule(RelativeLayout.BELOW, R.id.backlabelconv);
	    CCDetails.setLayoutParams(layotPrms);
		 
	  }
	
	
	
	private void getCCProfile() {

		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc;
		String[] nList = new String[6];
		String[] n2List = { "MinPaymentAmount", "MaxPaymentAmount", "Fee"};
		String listItems = "CCProfile";
		String maxpayment = "MaxCreditCardPayment";
		nList[0] = "maskedCCNumber";
		nList[1] = "cardType";
		nList[2] = "expMonth";
		nList[3] = "expYear";
		nList[4] = "nameOnCard";
		nList[5] = "billingAddrZip";
		try {
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(Data.Account.CCProfile));
			doc = db.parse(is);
			doc.getDocumentElement().normalize();
			NodeList nodeLst;
			int len;
		    // The labeled block lets a failure while prefilling break out and still read the
		    // maximum payment below.
		    profile:
			 if(!Data.Account.CCProfile.contains("<ProfileExists>0</ProfileExists>")){
				 
				nodeLst = doc.getElementsByTagName(listItems);
				buttonlength = nodeLst.getLength();
				String[][] CCProfileData = new String[buttonlength][nList.length];
				for (int s = 0; s < nodeLst.getLength(); s++) {
					Node fstNode1 = nodeLst.item(s);
					if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElmnt1 = (Element) fstNode1;
						for (int i = 0; i < nList.length; i++) {
							NodeList lstNmElmntLst1 = fstElmnt1
									.getElementsByTagName(nList[i]);
							Element lstNmElmnt1 = (Element) lstNmElmntLst1
									.item(0);
							NodeList lstNm1 = lstNmElmnt1.getChildNodes();
							try {
								len = lstNm1.getLength();
								if (len > 0) {
									CCProfileData[s][i] = lstNm1.item(0).getNodeValue();
								}
							} catch (Exception e) {

							}

						}

					}

				}
				
				try{
					
					nameoncard = (EditText) getView().findViewById(R.id.nameoncredit1);
					cardnumber = (EditText) getView().findViewById(R.id.cardno1);
					secode = (EditText) getView().findViewById(R.id.security1);
					billzip = (EditText) getView().findViewById(R.id.zipcode1);
					billzip1 = (EditText) getView().findViewById(R.id.zipcode2);
					
					if(showUPZIP){
						createProfile.setText("Update Profile");
					}
					// The number shows ten asterisks before the stored digits, so the submit
					// handler sees the mask and asks for the full number unless every field
					// matches the profile.
					cardnumber.setText("**********"+ CCProfileData[0][0]);
					tempCCNo = "**********"+ CCProfileData[0][0];
					nameoncard.setText(CCProfileData[0][4]);
					// The month is used directly as a spinner position because month[] index
					// equals the month number. a2 starts as the two-digit stored year and is
					// turned into a position below.
					a1 = Integer.parseInt(CCProfileData[0][2]); 
					a2 = Integer.parseInt(CCProfileData[0][3]);
					yearfrmServ = Integer.parseInt(CCProfileData[0][3]);
					int n =12;
					yeara = new String[n];
					try {
						Calendar cal = new GregorianCalendar();
						cal.get(Calendar.MONTH);
						int year = cal.get(Calendar.YEAR);
						crrntYear = year;
						cal.get(Calendar.DAY_OF_MONTH);
						// Start the year list at an expired profile year
						if(yearfrmServ!=0){
							int crrntYY = Integer.parseInt((crrntYear+"").substring(2, 4));
							if (yearfrmServ < crrntYY){
							   n = 12 + crrntYY - yearfrmServ;
							   yeara = new String[n];
							   year = crrntYear - crrntYY + yearfrmServ;
							}
						}
						for (int i = 0; i < n; i++) {
							if (i == 0) {
								yeara[0] = "";
							} else if (i == 1) {
								yeara[1] = Integer.toString(year);
							} else {
								year += 1;
								yeara[i] = Integer.toString(year);
							}
						}
					} catch (Exception e) {
						
					}
					
					
					try{
						boolean fail = true;
						// Each year's last two digits are matched against the stored year; no
						// match in positions 1 to 11 selects the blank position 0.
						for (int i = 1; i <12; i++) {
								if(a2==Integer.parseInt(yeara[i].substring(2,4))){
									fail = false;
									a2=i;
									break;
								}	
						}
						if(fail){
							a2=0;
						}
					}catch(Exception e1){
						
					}
					scardno = "**********"+ CCProfileData[0][0];
					snameoncard = CCProfileData[0][4];
					smon = CCProfileData[0][2];
					syear = CCProfileData[0][3];
					scardtype = CCProfileData[0][1];
					
					
					
					try{
					
			    		// The stored type code selects the spinner label for that type.
			    		if(CCProfileData[0][1].contains("1")){
			    			 for(int i=0;i<cardsAdapter.getCount();i++){
					    			if("Visa".equalsIgnoreCase(cardsAdapter.getItem(i).toString())){
					    				cardtypeSpinner.setSelection(i);
					    			}
							   }
				        }else if(CCProfileData[0][1].contains("2")){
				        	 for(int i=0;i<cardsAdapter.getCount();i++){
				        			if("Master".equalsIgnoreCase(cardsAdapter.getItem(i).toString())){
				    				  cardtypeSpinner.setSelection(i);
				        			}
						       }
				        }else if(CCProfileData[0][1].contains("3")){
				        	 for(int i=0;i<cardsAdapter.getCount();i++){
				        			if("Discover".equalsIgnoreCase(cardsAdapter.getItem(i).toString())){
				    				   cardtypeSpinner.setSelection(i);
				        			}
						       }
				        }else if(CCProfileData[0][1].contains("4")){
				        	for(int i=0;i<cardsAdapter.getCount();i++){
				           			if("American Express".equalsIgnoreCase(cardsAdapter.getItem(i).toString())){
				    		    		cardtypeSpinner.setSelection(i);
					    			}
							}
				        }
					}catch(Exception r){
						
				}try{
				 // A 9-character zip is split into 5 and 4 characters. A 5-character zip gets
				 // "0000" as its extension in both the form and the stored copy; other lengths
				 // leave the fields untouched.
				 if (CCProfileData[0][5].length() == 9) {
						billzip.setText(CCProfileData[0][5]
								.substring(0, 5));
						billzip1.setText(CCProfileData[0][5]
								.substring(5, 9));
						sbill1 = CCProfileData[0][5].substring(0, 5);
						sbill2 = CCProfileData[0][5].substring(5, 9);
				 } else  if (CCProfileData[0][5].length() == 5) {
						billzip.setText(CCProfileData[0][5].substring(0, 5));
						sbill1 = CCProfileData[0][5].substring(0, 5);
						sbill2 = "0000";
						billzip1.setText("0000");
				 	  }
				  }catch(Exception e){
					
					}
				}catch(Exception e){
					break profile;
				}
				
			
			 }
			 
			 // A missing AdditionalSettings or MaxCreditCardPayment element throws, and the limit
			 // then becomes "0".
			 try {
				    
				    NodeList nodeLst1 = doc.getElementsByTagName("AdditionalSettings");
		    	    Node fstNode1 = nodeLst1.item(0);
	    			Element fstElmnt1 = (Element) fstNode1;
	    			NodeList lstNmElmntLst1 = fstElmnt1.getElementsByTagName(maxpayment);
	    			Element lstNmElmnt1 = (Element) lstNmElmntLst1.item(0);
	    			NodeList lstNm1 = lstNmElmnt1.getChildNodes();
	    			MaxCreditCardPayment = lstNm1.item(0).getNodeValue();
					 
			    } catch (Exception f) {
			    	         try{
				    		         MaxCreditCardPayment = "0";
			    	        	}catch(Exception n1){
				
			   		          }
			     }
			 pageLoad = true;
		} catch (Exception e) {
		}

	}
	
	private void getConvFee() {
		// Builds the fee-request XML for the chosen accounts. A fee is fetched only for positive
		// amounts; "PPM" status accounts use slot 15 and need it non-blank. Otherwise payValues
		// becomes three "0.00" values, the fields are filled, and the fee rows are hidden.
		callConvFee = true;
		String xmlString = null;
		StringBuffer xmlBuffer = new StringBuffer();
		if(single && !Data.Account.cilckSingle){
			// This local pos shadows the field: the checked row here, Data.Account.position in the
			// next branch.
			int pos = UtilMethods.getCheckedIndex();
			if(Data.Account.accountname[pos][2].contains("PPM") &&  Data.Account.accountname[pos][15]!=null && !Data.Account.accountname[pos][15].trim().equals("")){
				if(Double.parseDouble(Data.Account.accountname[pos][15].replace(",", ""))>0){
					xmlString = "<data><type>CC</type><accounts><accountdetails><account>"+account+"</account><amount>"+Data.Account.accountname[pos][15].replace(",", "")+"</amount></accountdetails></accounts></data>";
				}else{
					callConvFee = false;
				}	
			}else if(Data.Account.accountname[pos][2].contains("PPM")){
				callConvFee = false;
			}else if(!Data.Account.accountname[pos][2].contains("PPM")){
				if(Double.parseDouble(amount)>0){
					xmlString = "<data><type>CC</type><accounts><accountdetails><account>"+account+"</account><amount>"+amount+"</amount></accountdetails></accounts></data>";
				}else{
					callConvFee = false;
				}
			}			
		}else if (single) {
			int pos = Data.Account.position;
			if(Data.Account.accountname[pos][2].contains("PPM") &&  Data.Account.accountname[pos][15]!=null && !Data.Account.accountname[pos][15].trim().equals("")){
				if(Double.parseDouble(Data.Account.accountname[pos][15].replace(",", ""))>0){
					xmlString = "<data><type>CC</type><accounts><accountdetails><account>"+account+"</account><amount>"+Data.Account.accountname[pos][15].replace(",", "")+"</amount></accountdetails></accounts></data>";
				}else{
					callConvFee = false;
				}
			}else if(Data.Account.accountname[pos][2].contains("PPM")){
				callConvFee = false;
			}else{
				if(Double.parseDouble(amount)>0){
					xmlString = "<data><type>CC</type><accounts><accountdetails><account>"+account+"</account><amount>"+amount+"</amount></accountdetails></accounts></data>";
				}else{
					callConvFee = false;
				}
			}
		}else{
			// With several accounts, each positive amount goes into the XML; if every amount is
			// zero or less, no fee request is made.
			int count = 0;
			xmlBuffer.append("<data><type>CC</type><accounts>");
			for (int i = 0; i < arrayLength; i++) {
				if(Double.parseDouble(AccbalAccList[i].replace(",", ""))>0){
			    xmlBuffer.append("<accountdetails><account>"+AccnoList[i]+"</account>");
				xmlBuffer.append("<amount>"+AccbalAccList[i]+"</amount></accountdetails>");
				}else{
					count++;
				}
			}
			xmlBuffer.append("</accounts></data>");
			if(count==arrayLength){
				callConvFee = false;
			}
			xmlString = xmlBuffer.toString();
		}
		if(callConvFee){
			selectedxmlString = xmlString;
			selectedacc = true;
			mainthread = false;
			new taskProfiles().execute((long) 0);
		}else{	
			mainthread = false;
			selectedxmlString = null;
			selectedacc = false;
			payValues= new String[3];
			payValues[0] = "0.00";payValues[1] = "0.00";payValues[2] = "0.00";
			getSelectedConvFee();
			try {
				if(Double.parseDouble(payValues[1].replace(",", ""))<=0){
					System.out.println(payValues[1]);
					System.out.println("CALLING CONF REE 2");
					setUIonConfFee();
				}
			} catch (Exception ex) {
			}
		}
		amountdup = amount;		
	}
	private static String xmlText(String value) {
		// Escapes the form text through TextUtils.htmlEncode so it can sit inside XML elements;
		// null passes through as null.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	private void getSelectedConvFee() {
		// Copies total, fee and amount from payValues into the three amount fields; a null or
		// unparsable value leaves the fields unchanged.
		try{
    	 	amountText.setText(formatter.format(Double.parseDouble(payValues[0].replace(",", "").trim())));
    	    confee.setText(formatter.format(Double.parseDouble(payValues[1].replace(",", "").trim())));
    		payamount.setText(formatter.format(Double.parseDouble(payValues[2].replace(",", "").trim())));	
		}catch(Exception e){
			
		}
	}
}
