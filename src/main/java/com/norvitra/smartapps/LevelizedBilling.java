/*
 * Shows either a sign-up or a remove control for levelized billing, and sends the chosen change to
 * LevelizedBillingServices. onStart reads the account details from the fragment arguments, binds
 * the views, and then calls addingLevelizedBillData. That method reads BudgetBillCode and
 * BudgetBillDate from levelizedBillData through UtilMethods and picks which control is visible.
 * Both buttons go through updateLevlizedBilling, which uses isSubmitClicked to tell the two
 * actions apart. onResume repeats the visibility step once it has run at least once.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norvitra.smartapps.services.LevelizedBillingServices;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class LevelizedBilling extends Fragment {
	
	Button submit;
	
	Button remove;
	
	
	 TextView signuptext;
	 TextView removetext;
	 
	  
	String accno=null, viewL=null, accL=null;
	boolean check=false;
	String[] listAll = null;
	String account= null,amount= null;
	boolean info=false,loc=false,bill=false,tSuccess=false,acc=false,payhis=false,usage=false,outage=false,alt=false,exit=false,errHandling=false,version=false;
	  String errMessage;
	  String ECheckProfile, CCProfile;
	  int buttonlength;
	 
	  int pos ;
	  int budBillCode = 0;
	  String mbrsep=null ;
	  private String setProfile;
	  
	  HashMap<String,Object> intntValues;
		  
	  Boolean valuesAdded = false;
		  
	  Boolean isSubmitClicked = false;
		  
		  int BudgetBillCode = 0;
		  
		  private String budgetBillDate;
		  String levelizedBillData;
		  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN makes the window pan instead of resize when the soft keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		 try {
	            // If getActionBar returns null, the exception is caught and the fragment carries
	            // on.
	            if (Data.Account.osVersion > 3.0) {
	            	getActivity().getActionBar().hide();
	            }
	        } catch (Exception e) {
	            
	        }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View rootView =  inflater.inflate(R.layout.levelizedbilling,container,false);
		 return rootView;
	}
	@Override
	public void onStart()
	{
		super.onStart();
		// Sets the static flags of the payment screens to false every time this fragment starts.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
    	AutoPay_Echeck.isinAutoPayEcheck = false;
    	
	    	try
	    	{

	    		try {
	    		    // Logs any throwable that escapes on this thread, then passes it to the
	    		    // default handler so normal crash handling still happens. If no default
	    		    // handler is set, the throwable is only logged.
	    		    Thread.currentThread().setUncaughtExceptionHandler (
	    		    new Thread.UncaughtExceptionHandler() {
	    		         @Override
	    	            public void uncaughtException(Thread thread, Throwable e) {
	    		          Log.e("Alerts...", "Errror", e);
	    		          Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	    		          if (defaultHandler != null) {
	    		              defaultHandler.uncaughtException(thread, e);
	    		          }
	    		         }
	    		    });
	    		} catch (SecurityException e) {
	    		    Log.getStackTraceString(e);
	    		 }
	    		
	    		Data.Account.currentActivity = 15;
	    		Bundle extras = getArguments() ;
	    		// Without arguments the string fields stay null and pos stays 0, and those values
	    		// go into the update request.
	    		if(extras !=null)
				{
	    			accL= extras.getString("AccountList");
	    			accno = extras.getString("AccountNo");
	    			mbrsep = extras.getString("mbrsep");
	    			pos = extras.getInt("position");
	    			levelizedBillData = extras.getString("levelizedBillData");
	    		}
	    		intntValues = new HashMap<String, Object>();
	    		intntValues.put("AccountList", accL);
	        	intntValues.put("AccountNo",accno);
	        	intntValues.put("mbrsep",mbrsep);
	        	intntValues.put("position", pos);
	        	intntValues.put("levelizedBillData", levelizedBillData);
	        	createPrefObj();
	    	}catch (Exception e) {
			}
	    	// This call sits outside the try, so the views are bound even if reading the arguments
	    	// throws. It must run before addingLevelizedBillData, which sets the visibility of
	    	// these views.
	    	initializeUIComponents();

	    	//show sign-up or remove controls from the levelized billing data
	    	addingLevelizedBillData();
	    	
	}
	void createPrefObj() {
		
	}
	
	/**
	 * getView() is non-null only after onCreateView, which is why onStart calls this. The two
	 * listeners differ only in the isSubmitClicked value they set before the shared update call.
	 */
	public void initializeUIComponents()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		submit= (Button) getView().findViewById(R.id.submit);
		remove= (Button) getView().findViewById(R.id.remove);
		
		signuptext= (TextView) getView().findViewById(R.id.signuptext);
		removetext= (TextView) getView().findViewById(R.id.removetext);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isSubmitClicked = true;
				
				updateLevlizedBilling();
				
				
			}
		});
		remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isSubmitClicked = false;
				
				updateLevlizedBilling();
				
				
			}
		});
		
			
	}
	
	/**
	 * Sign-up sends code "02" with edit type "S", and removal sends "00" with "E". "02" parses to
	 * the BudgetBillCode value 2 that addingLevelizedBillData treats as enrolled. BillDate is
	 * whatever addingLevelizedBillData last stored, so it is null if that method found no data.
	 */
	public void updateLevlizedBilling(){
		
		
		HashMap<String, Object> inputData = new HashMap<String, Object>();
		
	    inputData.put("MembrSep",mbrsep);
	    
	    if(isSubmitClicked){
	    	inputData.put("code","02");
	    	inputData.put("editType", "S");
	    }else {
	    	
	    	 inputData.put("code","00");
	    	 inputData.put("editType", "E");
	    	
	    }
	    
	    inputData.put("BillType", "L");
	    inputData.put("Billamount", "00");
	    inputData.put("BillDate",budgetBillDate);
	    
	    
	    inputData.put("BillReviewMonth", "00");
	    // The location comes from column 9 of the row at Data.Account.position, not from the pos
	    // argument.
	    inputData.put("location",Data.Account.accountname[Data.Account.position][9]);
		inputData.put("strCOOPPARM150",Data.Account.COOPPARM_150);
		inputData.put("AccountList",accL);
		inputData.put("AccountNo",accno);
		inputData.put("position", pos);
		
		// The static serviceName is set before the task is built and executed.
		LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
		 new LevelizedBillingServices(getActivity(), inputData)
		.execute();
	}
	
	public void addingLevelizedBillData(){

		try{
			
			UtilMethods utils= new UtilMethods();
			
			// Setting this before parsing lets onResume repeat this method even if parsing fails.
			valuesAdded = true;

			if ((levelizedBillData != null)&&(levelizedBillData.length()>0)) {
				try{
	        		// The value is trimmed before parsing, so " 2 " gives 2. If the node is
	        		// missing or not numeric, the exception is ignored and the field keeps its
	        		// earlier value, which is 0 the first time.
	        		BudgetBillCode = Integer.parseInt(utils.getTheNodeValue(levelizedBillData,"BudgetBillCode").trim());
	        	}catch (Exception e){
	        	}
				
				try{
					
					budgetBillDate = utils.getTheNodeValue(levelizedBillData,"BudgetBillDate");
					
				}catch (Exception e){
					
					// Falls back to today's date, written as a two-digit month, day and year
					// separated by slashes.
					Calendar c = Calendar.getInstance(); 
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
					budgetBillDate = df.format(c.getTime());
				}
				
				// A null, empty or all-zero date is also replaced with today. When
				// levelizedBillData itself is null or empty, this whole block is skipped.
				if(budgetBillDate == null||budgetBillDate.equals("00/00/00") || budgetBillDate
						.isEmpty()){
					Calendar c = Calendar.getInstance(); 
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
					budgetBillDate = df.format(c.getTime());
				}
				
				System.out.println("--22222------"+budgetBillDate+"---------");
	        }
			
			
			// A code of 2 shows only the remove controls. Any other value, including 0 when no
			// data came in, shows only the sign-up controls.
			if(BudgetBillCode == 2){
				
				submit.setVisibility(View.GONE);
				signuptext.setVisibility(View.GONE);
				
				remove.setVisibility(View.VISIBLE);
				removetext.setVisibility(View.VISIBLE);
				
				
			}else {
				
				remove.setVisibility(View.GONE);
				removetext.setVisibility(View.GONE);
				
				submit.setVisibility(View.VISIBLE);
				signuptext.setVisibility(View.VISIBLE);
				
			}
			
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// onStart has already run by the first resume, so on first display this runs twice.
		if(valuesAdded){
			
			addingLevelizedBillData();
		}
	}
}
