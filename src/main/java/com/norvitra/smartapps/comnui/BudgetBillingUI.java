/*
 * Lets the user set or remove a budget (levelized) billing amount and review month for one
 * account. onCreate reads the account values from the intent extras, mirrors them onto
 * CountTimer's static fields and reads saved location preferences. It then binds the widgets and
 * fills them from the levelizedBillData text. Submit checks the amount and month, formats the
 * amount and sends an update with code "01" through LevelizedBillingServices; Remove sends the
 * same request with code "00" and zeroed values. addingBudgetBillData runs again on every resume,
 * so the form is refilled from the same levelizedBillData each time the screen returns.
 */
package com.norvitra.smartapps.comnui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.services.LevelizedBillingServices;
import com.norvitra.smartapps.util.DecimalDigitsInputFilter;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class BudgetBillingUI extends CountTimer{

	String mbrsep =null;
	/**
	 * Index 0 is the "Select" placeholder, so a spinner position equals its month number 1 to 12;
	 * submit sends the position as the review month and addingBudgetBillData selects the stored
	 * ReviewMonth as a position.
	 */
	String[] month = { "Select", "January", "February", "March",
			"April", "May", "June", "July", "August", "September",
			"October", "November", "December" };
	DecimalFormat formatter;
	EditText amountVal;
	
	Button submit;
	Button remove;
	Spinner reviewMonth;
	
	/**
	 * Zero means no review month was parsed, and the spinner is then left on its current
	 * selection.
	 */
	int reviewMonthVal =0;
	/**
	 * A value of 1 marks an existing budget bill: submit then sends editType "E" and Remove stays
	 * visible. Any other value sends "S" and hides Remove.
	 */
	int BudgetBillCode=0;
	/**
	 * Shown in the amount field only when greater than zero.
	 */
	double budBillAmt;
	
	/**
	 * Null until parsed; only an explicit false disables the matching widget, so a missing flag
	 * leaves it editable.
	 */
	Boolean isAmountEditable ;
	Boolean isRiviewMnthEditable;
	/**
	 * Set true by addingBudgetBillData; onResume reloads the form only after that first run.
	 * Because onResume follows onCreate, the data is loaded twice on first launch.
	 */
	Boolean valuesAdded = false;
	String levelizedBillData;
	/**
	 * Sent as BillDate; taken from the data, or today's date as MM/dd/yy when absent, empty or
	 * "00/00/00".
	 */
	private String budgetBillDate;
	Boolean single = true;
	/**
	 * Rebuilt at the start of each submit click and shared by that click's alertShow.
	 */
	AlertDialog.Builder alertbox;
	String amountdup = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The title bar request must come before setContentView, which follows.
		if (Data.Account.osVersion < 3.0) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.budgetbilling);
		
		try{
			try{
				// Replaces the handler of the current thread. Uncaught exceptions on it
				// are logged and then passed on to the default handler.
				final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler (){
				
					@Override
					public void uncaughtException(Thread t, Throwable e) {
						 Log.e("AutoPay CreditCardUI", "Errror", e); 
						 if (defaultHandler != null)
							 defaultHandler.uncaughtException(t, e);
					}
				
				});
				
				}catch(SecurityException e){
					Log.getStackTraceString(e);
				}
			
			Data.Account.currentActivity = 15;
		
			// With no extras, the account fields keep whatever values they already held.
			Bundle extras = getIntent().getExtras();
	      	if(extras!= null)
	      	{
	      		accL = extras.getString("AccountList");
	    		accno = extras.getString("AccountNo");
	    		mbrsep = extras.getString("mbrsep");
	    		pos   = extras.getInt("position");
	    		levelizedBillData = extras.getString("levelizedBillData");
	      	}
	      	
	      				// Mirrors the extras onto CountTimer's static fields; both click handlers
	      				// read AccountList, AccountNo and position back from there.
	      				CountTimer.accL = accL; 
		      			CountTimer.accno = accno;
		      			CountTimer.mbrsep = mbrsep;
		      			CountTimer.pos =pos;
		      			CountTimer.levelizedBillData = levelizedBillData;
		      			
		      			
		      	
	       				
		      			// Holds the same extras under their intent keys.
		      			intntValues = new HashMap< String, Object>();
	       				intntValues.put("AccountList", accL);
	       				intntValues.put("AccountNo", accno);
	       				intntValues.put("mbrsep", mbrsep);
	       				intntValues.put("position", pos);
	       				intntValues.put("levelizedBillData", levelizedBillData);
	       				createPrefObj();
	     	
		} catch (Exception e){	}
		
		formatter = UtilMethods.getFormatter();
		
		// Must come before addingBudgetBillData, which writes to amountVal, reviewMonth, remove
		// and submit.
		initializeUIComponents();
		addingBudgetBillData();
	}

	public void initializeUIComponents() {

		amountVal = (EditText) findViewById(R.id.amountval);
		// The length filter caps typed input at 8 characters, enough for 99999.99.
		amountVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(8) });
		
		reviewMonth = (Spinner) findViewById(R.id.reviewmonthval);
		submit = (Button) findViewById(R.id.submit);
		remove = (Button) findViewById(R.id.remove);
		
		UtilMethods util = new UtilMethods();
		
		ArrayAdapter<String> adapter;
		// Extra-large screens get a different adapter variant for the same month list.
		if(Data.Account.xlargeScreen)
		{
		   adapter = util.creatSpinAdapterXlarge(month, this);
		}
		else
		{
		 adapter = util.creatSpinAdapter(month, this);
		}
		reviewMonth.setAdapter(adapter);
		
		
		
		// Checks run in order: amount present, month chosen, amount not zero, amount not over
		// 99,999.99. Only input that passes all of them is sent; each failure shows a dialog and
		// refocuses the amount field.
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					alertbox = new AlertDialog.Builder(BudgetBillingUI.this);
					String amntval = amountVal.getText().toString().trim();
		       	if (amntval != null && amntval.length() > 0) {
		       		
		       		if (reviewMonth.getSelectedItemPosition() > 0) {
		       		
		       			// A lone "." becomes 0.00, so it parses and is rejected as zero; commas
		       			// are stripped before parsing.
		       			String amntNum = amntval.equals(".") ? "0.00" : amntval;
		       			if(Double.parseDouble(amntNum.replace(",", "")) == 0.0){
		       				alertbox.setMessage("Amount: The amount cannot be zero.");
							amountVal.setText(formatter.format(Double.parseDouble(amntNum.replace(",", ""))));
							alertShow();	
							amountVal.requestFocus();
		       			}
		       			else {
							// Also reformats the field. For example, "12345678" has no point, so
							// it becomes 123456.78 and is rejected, while "1234567" becomes
							// 12345.67 and passes.
							if(isGrtrThn99999(amntval)){
								alertbox.setMessage("Amount: Amount cannot be greater than 99,999.99.");
								setTxtFildSize(amntval);
								alertShow();
								amountVal.setFilters(new InputFilter[] {  new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(8) });
								amountVal.requestFocus();
								
							}
							
							else{
								
								// Reformats the entry so the text sent below matches what the user
								// sees; for example, "500" is shown as 5.00.
								setTxtFildSize(amntval);
								
								amountVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(8) });

								// Reads the reformatted field back rather than the raw entry and
								// strips commas, so the service receives the cents-adjusted value.
								String amountValtoSer = amountVal.getText().toString().replaceAll(",","");
								amountValtoSer = amountValtoSer.trim();

								HashMap< String, Object> inputData = new HashMap<String, Object>();
								inputData.put("MembrSep", mbrsep);
								inputData.put("code", "01");
								inputData.put("BillType", "B");
								inputData.put("Billamount", amountValtoSer);
								inputData.put("BillDate", budgetBillDate);
								// The position doubles as the month number because of the
								// placeholder at index 0.
								inputData.put("BillReviewMonth", String.valueOf (reviewMonth.getSelectedItemPosition()));
								// Location comes from column 9 of the current account's row in
								// Data.Account.accountname.
								inputData.put("location", Data.Account.accountname[Data.Account.position][9]);
								inputData.put("strCOOPPARM150", Data.Account.COOPPARM_150);
								
								 // "E" edits an existing budget bill (code 1); "S" is sent when
								 // none exists.
								 if(BudgetBillCode==1){
										inputData.put("editType", "E");
									 }
								 else{
									 inputData.put("editType", "S");
								 }
								 inputData.put("AccountList", CountTimer.accL);
		                         inputData.put("AccountNo", CountTimer.accno);
		                         inputData.put("position", CountTimer.pos);
								
							    // The service name is static and must be set before the instance
							    // is created and executed.
							    LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
								new LevelizedBillingServices(BudgetBillingUI.this,
										inputData).execute();
							}

						}
		       		} else {
							alertbox.setMessage("Review Month: The required field is empty.");
							alertShow();								
							amountVal.requestFocus();
					}

				}  else {
						alertbox.setMessage("Amount: The required field is empty.");
						alertShow();
						amountVal.requestFocus();
				}
			}
			
			// Entries without a decimal point are taken as cents; others are formatted as typed
			void setTxtFildSize(String amntval){
				if(amntval.trim().length() >0&& !amntval.contains(".")){
					
	
	   				if(amntval.trim().length() ==7){
	   				
	    				// A 7- or 8-digit entry raises the limit to 9 or 10 characters, two more
	    				// than typed, to leave room for the decimal point and any separator the
	    				// formatter inserts.
	    				amountVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(9) });
	    			}
	    			
	    			if(amntval.trim().length() ==8){
					
	    				amountVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(10) });
	    			}
	   				
					try{
					// Digits without a point are read as cents; for example, "1234567" becomes
					// 12345.67. If parsing fails, the text is left unchanged.
					Double amnt =  Double.parseDouble(amntval.replace(",", ""))/100;
					amountVal.setText(formatter.format(amnt));
					
					}catch(Exception e){ }
					
				}
				
				else {
					if(amntval.trim().length() >0)
		    			amountVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(amntval.trim().length()+5) });
					String s = amntval.trim();
					if(s.equals("."))
						s = "0.00";
					try{
					Double amnt =  Double.parseDouble(s.replace(",", ""));
					amountVal.setText(formatter.format(amnt));
					}catch(Exception e){ }
					
				}
	
			}
			// Rewrites the field text just as setTxtFildSize does. It returns true when the
			// value, divided by 100 for entries without a decimal point, exceeds 99999.99.
			// Unparsable entries return false.
			boolean isGrtrThn99999(String amntval){
				boolean result =false;
				if(amntval.trim().length() >0&& !amntval.contains(".")){
					
	
	   				if(amntval.trim().length() ==7){
	   				
	    				amountVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(9) });
	    			}
	    			
	    			if(amntval.trim().length() ==8){
					
	    				amountVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(10) });
	    			}
	   				
					try{
					Double amnt =  Double.parseDouble(amntval.replace(",", ""))/100;
					amountVal.setText(formatter.format(amnt));
					if(amnt > 99999.99)
						result = true;
					
					else
						result = false;
					
					}catch(Exception e){ }
					
				}
				
				else {
					if(amntval.trim().length() >0)
						amountVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(amntval.trim().length()+5) });
					String s = amntval.trim();
					if(s.equals("."))
						s = "0.00";
					result = false;
					try{
					Double amnt =  Double.parseDouble(s.replace(",", ""));
					amountVal.setText(formatter.format(amnt));
					// Entries with a point are compared as typed; for example, "100000.00" returns
					// true.
					result = amnt > 99999.99;
					}catch(Exception e){ }
					
				}
	
				return result;
				
			}
			
			// The OK button's listener is empty, so tapping it only closes the dialog; the message
			// must be set on alertbox before this is called.
			private void alertShow() {
			    
			    alertbox.setNeutralButton("OK",
			    	       new DialogInterface.OnClickListener(){
			       		@Override
			    		public void onClick(DialogInterface dialog, int which) {
			    		}
			    	});
			      alertbox.show();
			      
			      	
			}
		});

		// Clears the budget bill through the same service call as submit, with code, amount and
		// review month zeroed and editType "E". The entered values are ignored.
		remove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				HashMap<String, Object> inputData = new HashMap<String, Object>();
				inputData.put("MembrSep", mbrsep);
				inputData.put("code", "00");
				inputData.put("BillType", "B");
				inputData.put("Billamount", "00");
				inputData.put("BillDate", budgetBillDate);
				inputData.put("BillReviewMonth", "00");
				inputData.put("location", Data.Account.accountname[Data.Account.position][9]);
				inputData.put("strCOOPPARM150", Data.Account.COOPPARM_150);
				inputData.put("editType", "E");
				
				inputData.put("AccountList", CountTimer.accL);
				inputData.put("AccountNo", CountTimer.accno);
				inputData.put("position", CountTimer.pos);
				
				LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
				new LevelizedBillingServices(BudgetBillingUI.this, inputData).execute();
			}
		});
		

		reviewMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				parent.getItemAtPosition(position).toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}

	/**
	 * Each field is parsed in its own try, so a missing or malformed node affects only that value.
	 * The display steps come after all parsing, and an exception in either part is discarded.
	 */
	public void addingBudgetBillData() {

		UtilMethods utils = new UtilMethods();	
		
		valuesAdded = true;
		
		try{
		// With no data, all parsing is skipped and the fields keep their previous values.
		if (levelizedBillData != null & levelizedBillData.length() > 0) {
		
			  try{
				  BudgetBillCode = Integer.parseInt(utils.getTheNodeValue(levelizedBillData, "BudgetBillCode").trim());
			  }catch(Exception e) {}
			
			
			 try{
				 isAmountEditable = Boolean.parseBoolean(utils.getTheNodeValue(levelizedBillData, "isAmountEditable").trim());
			 }catch(Exception e) { }
			
			
			 try{
				 isRiviewMnthEditable = Boolean.parseBoolean(utils.getTheNodeValue(levelizedBillData, "isRiviewMnthEditable").trim());
			 }catch(Exception e) { }
			
			
			 try{
				 // A stored amount containing a comma or at least 9 characters gets a limit equal
				 // to its own length, for example 9 for "12,345.67". Any other amount gets the
				 // usual 8.
				 if(utils.getTheNodeValue(levelizedBillData, "Amount").trim().contains(",") || utils.getTheNodeValue(levelizedBillData, "Amount").trim().length() >= 9) {
					 amountVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(utils.getTheNodeValue(levelizedBillData, "Amount").trim().length()) });
					
		     	    }
				   else{
		     	
		     	    	amountVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(8) });
					
		     	    }
	
					// Commas are removed so a grouped amount such as "12,345.67" parses to
					// 12345.67.
					budBillAmt = Double.parseDouble(utils.getTheNodeValue(levelizedBillData, "Amount").trim().replaceAll(",", ""));
			 }catch (Exception e){ }
				
			
				// A missing or unreadable ReviewMonth is ignored, so the bill date steps below
				// still run.
				try{
					reviewMonthVal = Integer.parseInt(utils.getTheNodeValue(levelizedBillData, "ReviewMonth").trim());
				}catch(Exception e) { }
			
			
			 try{
				 // If reading the node throws, today's date is used; the check below also covers
				 // null, empty and "00/00/00".
				 budgetBillDate = utils.getTheNodeValue(levelizedBillData, "BudgetBillDate");
			 }catch(Exception e){
				
				 Calendar calendar = Calendar.getInstance();
				 SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yy");
				 budgetBillDate = formater.format(calendar.getTime());
				  
				}
			 
			if(budgetBillDate == null || budgetBillDate.equals("00/00/00") || budgetBillDate.isEmpty()){
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yy");
				budgetBillDate = formater.format(calendar.getTime());
				
			}
		  }
		}catch(Exception e){}
		
	  try{
		 if(budBillAmt > 0){
			
			 // Formatting with the shared formatter gives the same display as a value typed and
			 // submitted.
			 amountVal.setText(formatter.format(budBillAmt));
		
		     // Resets the limit to 8 after the text is set, replacing any wider limit chosen
		     // above.
		     amountVal.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2),new InputFilter.LengthFilter(8) });
		
		 }
		
		 // Selecting a position equal to the month number works only because of the placeholder at
		 // index 0.
		 if(reviewMonthVal > 0 )
	       		reviewMonth.setSelection(reviewMonthVal);
      
       // If isAmountEditable was never parsed, the field stays enabled.
       if(Boolean.FALSE.equals(isAmountEditable)){
   	  
   	        amountVal.setEnabled(false);
    	
       }
		
        // The spinner is locked only when a review month exists and the data marks it as not
        // editable.
        if(reviewMonthVal > 0 && Boolean.FALSE.equals(isRiviewMnthEditable)){
      	    
      	    reviewMonth.setEnabled(false);
       
        }
		 
        // Without an existing budget bill, Remove is hidden and Submit is recentred below the
        // month spinner, 220 pixels wide with a 10-pixel top margin, since layout params take
        // pixels.
        if(BudgetBillCode != 1) {
        	
        	remove.setVisibility(View.GONE);
        	
        	 float scale = getResources().getDisplayMetrics().density;
        	 
       	  	 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) submit.getLayoutParams();
       	  	 	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
       	  	 	lp.addRule(RelativeLayout.BELOW, R.id.reviewmonthval);
       	  		lp.width = 220;
       	  		lp.topMargin = 10;
       			  submit.setLayoutParams(lp);
       			 
        }
       
	  }catch(Exception e){
		 
		  
		 
	  }
		
	}
	
	@Override
   	public void onResume() {
   		super.onResume();
       // Reloads from the same levelizedBillData string, so edits made but not sent are replaced
       // when the screen resumes.
       if(valuesAdded)
       	addingBudgetBillData();
   	    }
	
   	/**
   	 * Reads saved locations and profile name from the default shared preferences. When locations
   	 * exist, they are copied into Data.Account.locationDetails and callGetLocation keeps its
   	 * current value; when none are saved, callGetLocation is set true.
   	 */
   	void createPrefObj() {

   		try {
   			app_Preferences = PreferenceManager.getDefaultSharedPreferences(BudgetBillingUI.this);
   			setLocations = app_Preferences.getString("prefLocations", null);
   			setProfile = app_Preferences.getString("ProfileName", null);

   			if(setLocations != null){
   				Data.Account.locationDetails = setLocations;

   				if(Data.Account.callGetLocation)
   				Data.Account.callGetLocation = true;
   				else
   				Data.Account.callGetLocation = false;
   			}
   			else{
   				Data.Account.callGetLocation = true;
   			}

   			intntValues = intntValues;
   			app_Preferences = app_Preferences;
   			// Also publishes the saved locations on CountTimer's static field; a null value is
   			// copied as well.
   			CountTimer.setLocations = setLocations;
   		} catch (Exception e) {

   		}
   	}
   	private String setProfile;
	
}
