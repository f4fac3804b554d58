/*
 * Lets the user give this device a profile name and registers the device, with that name, with a
 * remote SOAP service. onCreateView builds the screen, clears the static payment-screen flags and
 * wraps the thread's uncaught-exception handler with a logger. It shows the hardware id and fills
 * the name field from the "ProfileName" default preference. The Set button checks the name's
 * length, puts it in Data.Account.setProfileName and starts taskDoSomething. That task shows a
 * progress dialog, calls RegisterSmartDevice on a background thread, turns the response into a
 * message and shows it in an alert once it finishes.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.UtilMethods;

import java.lang.reflect.Method;

import org.custom.ksoap2.serialization.SoapObject;

public class DeviceSettings extends Fragment{
	
	Button set, closeBtn;
	TextView device;
	EditText url; 
	private View layout_view;
	SharedPreferences app_Preferences;
	String setProfile;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
       
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    	try {
			if (Data.Account.osVersion > 3.0 ) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		layout_view = inflater.inflate(R.layout.setspopupwndow_m, container, false);

		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard= false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
	    try {
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			    @Override
			    public void uncaughtException(Thread paramThread, Throwable e) {
			         Log.e("Alerts...", "Errror", e);
			         if (defaultHandler != null) defaultHandler.uncaughtException(paramThread, e);
			    }
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}
		
	  
	    // getView() is already called here, before onCreateView returns. At this point
	    // super.getView() is still null, so the override below falls back to layout_view.
	    url = (EditText) getView().findViewById(R.id.url);
	    device = (TextView) getView().findViewById(R.id.textView3);
	    set = (Button) getView().findViewById(R.id.set);
	    closeBtn = (Button) getView().findViewById(R.id.setPopClose);
	    
	    device.setText(Data.Account.hardware);
		
	    app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// The saved name is written only after the service accepts a registration, so the field
		// shows the last name the service took.
		setProfile = app_Preferences.getString("ProfileName",null);

		if(setProfile!=null){
			url.setText(setProfile);
		}
		set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			
				setProfile = url.getText().toString();
				
				
				// The length counts untrimmed characters, so a name of only spaces passes both
				// checks.
				if(setProfile .length() <= 0){
					AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
					alertbox.setCancelable(false);
					alertbox.setMessage("The Device Name should not be empty.");
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
					
					alertbox.show();
				}else if (setProfile.length() > 20) {
						
					AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
					alertbox.setMessage("The Device Name should not be greater than 20 charecters.");
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() 
					{
							
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
								
					alertbox.show();
				}else{
					// doInBackground reads this static field as the "Profilename" parameter, so it
					// must be set before execute().
					Data.Account.setProfileName = setProfile;
					new taskDoSomething().execute(0L);
				}
			}
		});
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		closeBtn.setVisibility(View.INVISIBLE);
		
		return layout_view;
	}
	/**
	 * Returns the inflated layout while the fragment's own view is not yet set, so findViewById
	 * works inside onCreateView.
	 */
	@Override
	public View getView() {
		View view = super.getView();
		if (view == null) {
		    view = layout_view;
		}
		return view;
	}
	
	/**
	 * flag means a response produced a message to show. flag1 means an exception escaped the outer
	 * try, with err holding its message. errHandling means building or running the call failed,
	 * with errMessage holding the reason.
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		
		SoapObject Request;
		Intent i ;
		boolean flag= false;
		String msg,sUserName,sPassword;
		/**
		 * Built when the task is constructed, so the task must be created while getActivity() is
		 * non-null.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		boolean flag1 = false,flag2 = false, flag3 = false;
		String err = null;
		boolean errHandling = false;
		String errMessage = "";
	    
	    @Override
	    protected void onPreExecute() {
	    	 // Display the progress dialog
	    	dialog.setMessage("Please wait...");
	    	dialog.show();
	    	
	    }

	    @Override
	    protected Integer doInBackground(Long... arg0) {
	    	 //Building device info
			String ANDROID = android.os.Build.VERSION.RELEASE;
			String board = android.os.Build.BOARD;
			String bootloader = android.os.Build.BOOTLOADER;
			String brand = android.os.Build.BRAND;
			String CPU_ABI = android.os.Build.CPU_ABI;
			String CPU_ABI2 = android.os.Build.CPU_ABI2;
			
			String DEVICE = android.os.Build.DEVICE;
			String DISPLAY = android.os.Build.DISPLAY;
			
			String FINGERPRINT = android.os.Build.FINGERPRINT;
			String HARDWARE = android.os.Build.HARDWARE;
			String HOST = android.os.Build.HOST;
			String ID = android.os.Build.ID;
			String MANUFACTURER = android.os.Build.MANUFACTURER;
			String MODEL = android.os.Build.MODEL;
	       	String PRODUCT = Build.PRODUCT;
			String PRODUCT2 = android.os.Build.PRODUCT;
			
			String TAGS = android.os.Build.TAGS;
			String TYPE = android.os.Build.TYPE;
			String USER = android.os.Build.USER;
			String serialNo;
				
			// Reads "ro.serialno" by reflection on the hidden SystemProperties class; any failure
			// is swallowed.
			try{
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class);
				serialNo = (String) get.invoke(c, "ro.serialno");
			}catch(Exception ignored){
					
			}
			
			try {	
				// Hyphens are stripped before sending, e.g. "12-345" becomes "12345". A null
				// membersep throws here and is reported through flag1.
				String mbrsep = Data.Account.membersep.replace("-", "");
				ServiceConnection mWSC = null;
				try {
					mWSC = new ServiceConnection(Data.Account.Host, "RegisterSmartDevice","http://tempuri.org/RegisterSmartDevice");
					mWSC.AddParam("Membersep", mbrsep);
					
					mWSC.AddParam("Manufacture", MANUFACTURER);
					mWSC.AddParam("Modelname", MODEL);
					mWSC.AddParam("Osname", "ANDROID");
					mWSC.AddParam("HardwareId", Data.Account.hardware);
					
					mWSC.AddParam("Notifyid", Data.Account.registrationID);
				    mWSC.AddParam("Osversion", ANDROID);
					mWSC.AddParam("Profilename", Data.Account.setProfileName);
					mWSC.AddParam("FlagOption", "U");
					mWSC.AddParam("AppVersion", Data.Account.appVersion);
					try{
					// The push type "GCM" is sent only when a registration id exists.
					if (Data.Account.registrationID!=null){
						mWSC.AddParam("pushNotifyType", "GCM");
					}
					}catch (Exception e) {}
					mWSC.Execute();
				} catch (Exception e) {
					errHandling = true;
					errMessage = e.getMessage();
				}
				// This guard also keeps mWSC from being read while null when its constructor
				// threw.
				if(!errHandling){
					String strRes=  mWSC.getResponse().toString();
					// The substring checks run in order and the first match wins. Each match sets
					// flag, so an alert will follow.
					if(strRes.contains("same device profilename with the membersep already exist")){
						msg="Same device profile name with the membersep already exist.";
						flag = true;		
					}
					else if (strRes.contains("The Deviceid does not exist")) {
						msg="The Device Id does not exist.";
						flag = true;	
										
					}else if(strRes.contains("<edit>")){
						UtilMethods utils = new UtilMethods();
						try {
							msg = utils.getTheNodeValue(strRes, "edit");
						} catch (Exception e) {
						try {
							msg=utils.getTheNodeValue(strRes, "message");
												
						} catch (Exception e2) {
					
						}
						}
						flag = true;	
					}else{
						// A non-empty response that matches none of the error texts counts as
						// success, and the name is saved. An empty response sets no flag, so no
						// alert appears.
						if(strRes.length() > 0){
						msg=strRes;
						flag = true;
						SharedPreferences.Editor editor = app_Preferences.edit();
						editor.putString("ProfileName", Data.Account.setProfileName);
						editor.commit();
					}
				}
				
				}
					
			} catch (Exception e2) {
				err = e2.getMessage();
				flag1 = true;
			}
	
	      return 0;
	    }
	    /**
	     * setMessage is called in order, so a later message replaces an earlier one: errMessage
	     * first, then err if flag1 is set, else msg if flag is set. errHandling is reset here so
	     * the check in onPostExecute cannot fire twice.
	     */
	    private void alertmessage(){
			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			
			if(errHandling){
				alertbox.setMessage(errMessage);
				errHandling = false;
			}
			if(flag1){
				alertbox.setMessage(err);
			}else if(flag){
				
			alertbox.setMessage(msg);
			}
			
			alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			alertbox.show();
		}

	    @Override
	    protected void onPostExecute(final Integer result) {
	    	// Dismiss the progress dialog
	    	if (dialog.isShowing()) {
	    		dialog.dismiss();
	    	}
	    	// An alert needs an attached activity, so nothing is shown once the fragment is
	    	// detached.
	    	if(getActivity() == null) {
	    		return;
	    	}
	    	
	    	// At most one alert appears. When errHandling is set, the response block is skipped,
	    	// so flag and flag1 both stay false.
	    	if(errHandling){
				alertmessage();
	    	}
	        if(flag1){
	    		alertmessage();
	    	}else if (flag){
	    		alertmessage();
	        }

	    }

	 }
}
