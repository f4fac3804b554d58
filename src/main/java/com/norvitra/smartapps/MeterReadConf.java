/*
 * Shows a meter reading confirmation screen with the account, read date and reading value from the
 * fragment arguments, plus a button that returns to the account information screen. onCreateView
 * only inflates the layout. onStart does the rest each time the fragment starts, because by then
 * getView() returns the inflated view. It also resets shared state in Data.Account and the payment
 * screens' static flags.
 */
package com.norvitra.smartapps;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norvitra.smartapps.util.AlertBoxes;

import java.util.HashMap;

public class MeterReadConf extends Fragment {
	String mbrsep,accno,accL,mtrNo,mtrReadingVal,mtrRdDate,mtrReadConfDtls,accountInfo,mtrSrvAddr,hrdwrId;
	AlertBoxes alBoxes;
	HashMap<String, Object> intntValues;
	int pos;
	float scale;
	int width,height;
	TextView acctNoVal,srvAddr,metrNo,readDate,mtrReading;
	Button returnbtn;
	SharedPreferences app_Preferences;
	Button accountProfile,meterRead,autoPay,levelizedbilling,estimateBill;
	Button eNotifications,payhisbutton,optionsbutton,usagebutton,billbutton,paybutton,outagebutton,accbutton,alertsbutton,backbackground;
	public String setLocations,setProfile ;
	boolean show,potrait;
  public  MeterReadConf(){}

     @Override
     public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			// The action bar is hidden only above 3.0; any exception from this, such as a null
			// action bar, is ignored.
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		
		}
     }
    
     @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
			   Bundle savedInstanceState) {
	  return inflater.inflate(R.layout.meterread_conf, container, false);
	  
	 }
    @Override
    public void onStart() {
    	super.onStart();
    	
    	
    	try
    	{
    		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    		// The handler is installed on the thread running onStart, and it is replaced each time
    		// the fragment starts again.
    		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
    		    @Override
    		    public void uncaughtException(Thread thread, Throwable e)
    		    {
    		        Log.e("Alerts...", "Errror",e);
    		        if (defaultHandler != null) {
    		            defaultHandler.uncaughtException(thread, e);
    		        }
    		    }
    		});
    	}
    	catch(SecurityException e)
    	{
    		Log.getStackTraceString(e);
    	}
    	
    	Data.Account.fromAcctList=false;
		Data.Account.currentActivity = 10;
		
		Bundle extras;
		extras = getArguments();
		// With no arguments, every value stays null and pos stays 0, so the fields below are set
		// from nulls.
		if(extras!=null){
			
        	accL=extras.getString("AccountList");
			accno=extras.getString("AccountNo");
			mbrsep=extras.getString("mbrsep");
			pos=extras.getInt("position");
			accountInfo=extras.getString("AccountInfo"); 
			mtrReadConfDtls=extras.getString("mtrConfDtls");
			mtrRdDate=extras.getString("readDt");
			mtrNo=extras.getString("mtrNo");
			mtrReadingVal=extras.getString("mtrReading");
        }
        intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo",accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position",pos);
		intntValues.put("AccountInfo", accountInfo);
		alBoxes = new AlertBoxes();
		Data.Account.fromAcctList=false;
		Data.Account.currentActivity = 10;
		// Clears the payment screens' in-screen flags so none of them counts as active while this
		// screen is shown.
		ECheck.isinEcheck=false;
		CreditCard.isinCreditcard=false;
		AutoPay_CreditCard.isinAutoPayCreditcard=false;
		AutoPay_Echeck.isinAutoPayEcheck=false;
        
		((TextView)getView().findViewById(R.id.accountname)).setText("Meter Reading");

 	    float density = getResources().getDisplayMetrics().density;
	  	
	 	     TextView acct = ((TextView)getView().findViewById(R.id.accountno));
	 	     acct.setText(mbrsep);
	 	     
	 	     // The device identifier is read from system settings and stored with the other values
	 	     // under hrdwrId.
	 	     String deviceId = Settings.System.getString(getActivity().getContentResolver(),Settings.System.ANDROID_ID); 
			 intntValues.put("hrdwrId", deviceId);
			 
			
			 acctNoVal=(TextView)getView().findViewById(R.id.acctNoVal);
			 readDate=(TextView)getView().findViewById(R.id.mtrReadDtVal);
			 mtrReading=(TextView)getView().findViewById(R.id.mtrRdngVal);
			 returnbtn=(Button)getView().findViewById(R.id.returnBtn);
             // Going back rebuilds AccountInfo from the stored list, member value and position
             // only; the account number is not passed on.
             returnbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						FragmentManager fm;
						fm = getActivity().getSupportFragmentManager();
						MainActivity.ft = fm.beginTransaction();
						MainActivity.fragment = new AccountInfo();
						Bundle bundle = new Bundle();
						bundle.putString("AccountList",accL);
						bundle.putString("mbrsep",mbrsep);
						bundle.putInt("position",pos);
						MainActivity.fragment.setArguments(bundle);
						MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
						MainActivity.ft.commit();
					}
				});
             
             
             // The two plain fields are set before the parse, so they keep their text if it fails.
             // A null or non-numeric reading throws NumberFormatException, which is swallowed,
             // leaving the reading field as the layout had it.
             try{
            	 
            	 // The account number field shows the member value from the arguments, not accno.
            	 acctNoVal.setText(mbrsep);
            	
            	 readDate.setText(mtrRdDate);
            	 // Parsing to a long drops leading zeros, so "000245" is displayed as "245".
            	 mtrReading.setText(Long.parseLong(mtrReadingVal)+"");
              }
              catch(Exception err){}
			 
   
        }

    
}
