/*
 * Lets the user pick an e-bill delivery type and one or two e-mail addresses, then sends them to
 * the UpdateEbilldetails service. onCreateView reads the argument bundle and turns
 * ENotificationTab.ebillTypes into spinner labels plus a label-to-code map. It then calls
 * addingEBillData to prefill the form from the eBillData text. The submit listener checks the
 * fields in a fixed order and shows one alert for the first failure. Only when every check passes
 * does it build the request map and start ENotificationsServices.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvitra.smartapps.services.ENotificationsServices;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ebill extends Fragment
{
	Button  submit;
	String deviceId,eBillData,notificationData=null,accno,accountInfo,accL,mbrsep;
	public  String setLocations, setProfile;
	SharedPreferences app_Preferences;
	AlertDialog.Builder alertbox;
	HashMap<String, Object> intntValues;
	/**
	 * Maps each spinner label (temp[1]) to its code (temp[0]) so a selected label can be turned
	 * back into a code on submit.
	 */
	HashMap<String, String> ebillTypesMap;
	Spinner spinner;
	int pos;
	float scale;
	/**
	 * Default labels; the loop in onCreateView overwrites them in order with the loaded type
	 * labels.
	 */
	String[] select={"Paper","E-Bill","Paper & E-Bill"};
	Pattern pattern = null;
	EditText Email1,Email2,CnfrmEmail1,CnfrmEmail2;
	Boolean valuesadded = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
		    	    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			// Hides the action bar when Data.Account.osVersion is above 3.0; any failure here is
			// ignored.
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {

		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	 {
		 Bundle extras = getArguments();
			if (extras != null) 
			{
				accL = extras.getString("AccountList");
				accno = extras.getString("AccountNo");
				mbrsep = extras.getString("mbrsep");
				pos = extras.getInt("position");
				eBillData=extras.getString("eBillData");
			}
		 
	         View view = inflater.inflate(R.layout.ebill_m, container, false);
	         
	         try
	         {
	        	 
	        	 // Resets the in-flow flags of the payment screens so none of them counts as
	        	 // active while this form shows.
	        	 ECheck.isinEcheck= false;
	        	 CreditCard.isinCreditcard = false;
	        	 AutoPay_CreditCard.isinAutoPayCreditcard = false;
	        	 AutoPay_Echeck.isinAutoPayEcheck = false;
		        	
	        	 try {
						// Installs a handler on the current thread that only passes errors on to
						// the previous default handler, and only when one exists.
						final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
						Thread.currentThread().setUncaughtExceptionHandler(
								new Thread.UncaughtExceptionHandler() {
									
									@Override
									public void uncaughtException(Thread arg0, Throwable arg1) {
										if (defaultHandler != null) defaultHandler.uncaughtException(arg0, arg1);
									}
								});
					} catch (SecurityException e) {
						Log.getStackTraceString(e);
					}
				intntValues = new HashMap<String, Object>();
				intntValues.put("AccountList", accL);
				intntValues.put("AccountNo", accno);
				intntValues.put("mbrsep", mbrsep);
				intntValues.put("position", pos);
				intntValues.put("eBillData", eBillData);
				
				Data.Account.fromAcctList=false;
				UtilMethods util=new UtilMethods();
				ebillTypesMap=new HashMap<String, String>();
				// Entry i fills label slot i, so spinner position i matches ebillTypes entry i;
				// with two types, slot 2 keeps its default label.
				for(int i=0;i<ENotificationTab.ebillTypes.size();i++)
				{
					String[] temp=ENotificationTab.ebillTypes.get(i);
					ebillTypesMap.put(temp[1], temp[0]);
					select[i]=temp[1];
				}
				
				
				String deviceId = Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
				intntValues.put("hrdwrId", deviceId);
				 
		         // read the saved preferences
		         app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		         setLocations = app_Preferences.getString("prefLocations", null);
		         setProfile = app_Preferences.getString("ProfileName", null);
		         // With saved locations, they are copied into Data.Account.locationDetails and
		         // callGetLocation keeps its current value; without them, callGetLocation is
		         // forced to true.
		         if (setLocations != null) {				
						Data.Account.locationDetails = setLocations;
						if (Data.Account.callGetLocation) {
							Data.Account.callGetLocation = true;
						} else {
							Data.Account.callGetLocation = false;
						}
					} else {
						Data.Account.callGetLocation = true;
					}
		     
		         
		         submit=(Button) view.findViewById(R.id.submit);
		         Email1 = (EditText) view.findViewById(R.id.email1val);
		 		 Email2 = (EditText) view.findViewById(R.id.email2val);
		 		 CnfrmEmail1 = (EditText) view.findViewById(R.id.cnfrmemailval);
		 		 CnfrmEmail2 = (EditText) view.findViewById(R.id.cnfrmemail2val);
		          spinner =(Spinner)view.findViewById(R.id.suffix1);
		          
		      // Creating a spinner adapter
					ArrayAdapter<String> adapter = util.creatSpinAdapter(select, getActivity());
					// The adapter is set before addingEBillData so the selection it takes from
					// code1 lands on an entry that is already loaded.
					spinner.setAdapter(adapter);
					addingEBillData();
					
					spinner.requestFocus();
					
					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						 @Override
						 public void onItemSelected(AdapterView<?> parent,
					                View view, int position, long id) {
					            parent.getItemAtPosition(position).toString();
					        }
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
					        }
					 });
					 
				submit.setOnClickListener(new View.OnClickListener() 
		         {
	
					@Override
					public void onClick(View v) 
					{
						String email1 = Email1.getText().toString().trim();
						String email2 = Email2.getText().toString().trim();
						String cnfrmemail1 = CnfrmEmail1.getText().toString().trim();
						String cnfrmemail2 = CnfrmEmail2.getText().toString().trim();
						alertbox = new AlertDialog.Builder(getActivity());
					   
					    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
					    pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
					    CharSequence inputStr1 = email1;
					    Matcher matcher1 = pattern.matcher(inputStr1);
					    
					    CharSequence inputStr2 = cnfrmemail1;
					    Matcher matcher2 = pattern.matcher(inputStr2);
					    
					    CharSequence inputStr3 = email2;
					    Matcher matcher3 = pattern.matcher(inputStr3);
					    
					    CharSequence inputStr4 = cnfrmemail2;
					    Matcher matcher4 = pattern.matcher(inputStr4);
					    
					    
					    boolean results1 = matcher1.matches();
					    boolean results2 = matcher2.matches();
					    boolean results3 = matcher3.matches();
					    boolean results4 = matcher4.matches();
					    // The checks run top to bottom and stop at the first failure, which sets
					    // the message, shows the alert and focuses that field. E-Mail 1 and its
					    // confirmation are required, must be well formed and must be equal.
					    if(email1 == null || email1.length() <=0){			//Email1 Validation
					    	alertbox.setMessage("E-Mail 1"+": "+"The required field is empty.");
							alertShow();
							Email1.requestFocus();
					    }else if(email1.length()>0 && !results1){		
					    	alertbox.setMessage("E-Mail 1"+": "+"Invalid e-mail address format.");
							alertShow();
							Email1.requestFocus();
					    }else if(cnfrmemail1 == null || cnfrmemail1.length() <=0){	//Confirm Email1 Validation
					    	alertbox.setMessage("Confirm E-Mail 1"+": "+"The required field is empty.");
							alertShow();
							CnfrmEmail1.requestFocus();
					    }else if(cnfrmemail1.length()>0 && !results2){
					    	alertbox.setMessage("Confirm E-Mail 1"+": "+"Invalid e-mail address format.");
							alertShow();
							CnfrmEmail1.requestFocus();
					    }else if(!email1.equals(cnfrmemail1)){
					    	alertbox.setMessage("Confirm E-Mail 1"+": "+"E-Mail 1 and Confirm E-Mail 1 should be same.");
							alertShow();
							CnfrmEmail1.requestFocus();
					    }else if(email2.length()>0 && !results3){		//Email2 Validation
					    	alertbox.setMessage("E-Mail 2"+": "+"Invalid e-mail address format.");
							alertShow();
							Email2.requestFocus();
					    }else if(email2.length()>0 && (cnfrmemail2 == null || cnfrmemail2.length() <=0)){	//Confirm Email2 Validation
					    	alertbox.setMessage("Confirm E-Mail 2"+": "+"The required field is empty.");
							alertShow();
							CnfrmEmail2.requestFocus();
					    }else if(cnfrmemail2.length()>0 && !results4){
					    	alertbox.setMessage("Confirm E-Mail 2"+": "+"Invalid e-mail address format.");
							alertShow();
							CnfrmEmail2.requestFocus();
					    }else if(cnfrmemail2.length()>0 && (email2 == null || email2.length() <=0)){
					    	alertbox.setMessage("E-Mail 2"+": "+"The required field is empty.");
							alertShow();
							Email2.requestFocus();
					    }else if(email2.length()>0 && cnfrmemail2.length()>0 && !email2.equals(cnfrmemail2)){
					    	alertbox.setMessage("Confirm E-Mail 2"+": "+"E-Mail 2 and Confirm E-Mail 2 should be same.");
							alertShow();
							CnfrmEmail2.requestFocus();
					    }else{
				
					    	HashMap<String, Object> inputData=new HashMap<String, Object>();
					    	inputData.put("mbrsep", mbrsep);
					    	inputData.put("notificationtype", "E-BILL");
					    	// Maps the selected label back to its code. With no types loaded, the
					    	// spinner position is sent, as code1 is read back as that position.
					    	inputData.put("billcode", ebillTypesMap.isEmpty() ? String.valueOf(spinner.getSelectedItemPosition()) : ebillTypesMap.get(spinner.getSelectedItem()));
					    	inputData.put("AccountList", accL);
							inputData.put("AccountNo", accno);
							inputData.put("position", pos);
							// The values sent are the raw field text, while the checks above used
							// the trimmed copies.
							inputData.put("email1", Email1.getText().toString());
							inputData.put("email2", Email2.getText().toString());
							
							// serviceName is static and is set before the task is created, so the
							// execute call that follows targets UpdateEbilldetails.
							ENotificationsServices.serviceName="UpdateEbilldetails";
					    	new ENotificationsServices(getActivity(),inputData).execute();
						}
					}
					// The builder is shared and reused, so each alert shows the message set just
					// before this call; OK only dismisses it.
					private void alertShow() {
						alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
						alertbox.show();
					}
				});
		         
	        }
	        catch (Exception e) 
	        {
	        	System.out.println("ebill oncreate");
	        	e.printStackTrace();
	        }

	        return view;
	    }
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
	}
	
	/**
	 * Prefills the form from the eBillData text: code1 picks the spinner entry and email1/email2
	 * fill both each address field and its confirmation. valuesadded is set first, so it is true
	 * even when a later step fails.
	 */
	public void addingEBillData() 
	{
		try
		{
			valuesadded = true;
			UtilMethods utils = new UtilMethods();
			String emial1val = "",emial2val = "";
			
			try
			{
				// Each address is read in its own try, so a failed read is logged and leaves that
				// value as an empty string.
				emial1val = utils.getTheNodeValue(eBillData,"email1").trim();
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
			
			try 
			{
				emial2val = utils.getTheNodeValue(eBillData,"email2").trim();
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
			
			// code1 is used directly as a spinner index: "2" selects the third entry. If it is not
			// a number, the outer catch runs and both e-mail prefills are skipped.
			int spinnerval = Integer.parseInt(utils.getTheNodeValue(eBillData,"code1"));
			spinner.setSelection(spinnerval);
			
			// An empty value clears both the address field and its confirmation, so no stale text
			// remains.
			if(emial1val.length()>0 && emial1val != null){
				Email1.setText(emial1val);
				CnfrmEmail1.setText(emial1val);
			}else{
				Email1.setText("");
				CnfrmEmail1.setText("");
			}
			
			if(emial2val.length()>0 && emial2val != null){
				Email2.setText(emial2val);
				CnfrmEmail2.setText(emial2val);
			}else{
				Email2.setText("");
				CnfrmEmail2.setText("");
			}
			
			spinner.requestFocus();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
