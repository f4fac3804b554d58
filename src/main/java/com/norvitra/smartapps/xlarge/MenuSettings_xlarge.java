/*
 * Runs the large-screen settings screen: a list whose rows open a change-password dialog, a
 * create-or-change user ID dialog, a device name dialog or the host settings screen. onCreate
 * reads the account extras and copies them into CountTimer static fields and an intent map, then
 * builds all three dialogs and wires their buttons. The password and user ID rows first run
 * BPPMintnceProcess, which asks the ISBPPMaintenance service whether maintenance is on, and only
 * then opens the matching dialog. Each service call runs in an AsyncTask whose doInBackground sets
 * activity fields such as srvStats, chgStats, newUserStatus and errHandling, which onPostExecute
 * and the shared alert builders then read on the UI thread.
 */
package com.norvitra.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.Splash;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.services.AuthenticateService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.util.Validate;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.custom.ksoap2.serialization.SoapObject;

/**
 * Extends CountTimer, whose static account fields and whose intntValues and app_Preferences fields
 * are filled by onCreate so the superclass can use the same values.
 */
public class MenuSettings_xlarge extends CountTimer{ 

	SharedPreferences app_Preferences ;
	
	private final String NAMESPACE = Data.Account.NAMESPACE;
	public AlertDialog.Builder alert;
	TextView listItem;
	Dialog devSetsDialog;
	Dialog uidDialog;
	Dialog chgPwdDialog;
	TextView device;
	private TextView acct;
	EditText url;
	ListView setsListV;
	Button set;
	Button chgSubmit;
	Button chgReset;
	Button cancel;
	Button closeBtn;
	Button chgPwdBtn;
	Button signout;
	Intent i; 
	
	/**
	 * info, loc, reg and host select the branch taskDoSomething takes, checked in that order; the
	 * device name Set button sets reg.
	 */
	boolean info = false;
	boolean loc = false;
	Intent info_intent;
	Intent chgPwdInt;
	boolean flag = false;
	boolean reg = false;
	SoapObject Request;
	/**
	 * Set when a taskDoSomething service call throws, with errMessage holding the exception text;
	 * BPPMintnceProcess skips reading its response while it is true, and alertmessage clears it.
	 */
	boolean errHandling = false;
	String errMessage;
	String setProfile;
	public String setLocations;
	
	/**
	 * Account values taken from the launching intent's extras; they stay null, or 0 for pos, when
	 * the intent has no extras.
	 */
	String accno = null;
	String accL = null ;
    String mbrsep = null;
    String viewL = null;
    String payH = null;
    
    String mtrReadData;
   	String acctPrflData;
   	String eBillData;
  
     int pos;
     String accountInfo;
     
     
     boolean host = false;
     Button sethosButton;
     String setURL;
     private Button close;
     
     /**
      * Account values keyed by their extra names; handed to CountTimer and to AuthenticateService
      * after a user ID is created.
      */
     HashMap<String , Object> intntValues;
     String userName;
     String hostText1;
     EditText hostVal;
     String hostVisible;
     Timer mTimerSeconds;

     
     private EditText userIdVal;
     private Button submit;
     private Button reset;
     private String userID = null;
     private TextView userIdTitle;
     private TableRow first_name_lay;
     private TableRow mid_name_lay;
     private TableRow last_name_lay;
     private EditText firstNameVal;
     private EditText midNameVal;
     private EditText lastNameVal;
     private String firstName = null;
     private String midName = null;
     private String lastName = null;
    
     /**
      * Chooses which dialog BPPMintnceProcess opens: the user ID dialog when true, the
      * change-password dialog when false.
      */
     boolean user_id = false;
	
     public String getSubscription=null;
     
     /**
      * Maintenance text from the ISBPPMaintenance response, shown instead of opening a dialog.
      */
     public String bppMsg = null;
     
     TextView hostLable;

     
     @Override
     public void onCreate(Bundle savedInstanceState) { 
         super.onCreate(savedInstanceState); 
         setContentView(R.layout.set);  
         getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
         app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
                         
        // Locations cached by an earlier GetLocations call; with no cache, callGetLocation is
        // forced to true so they are fetched again, and with a cache the flag keeps its current
        // value.
        setLocations  = app_Preferences.getString("prefLocations", null);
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
		

		// Each value read here is also copied into CountTimer below, so a missing extra sets the
		// matching CountTimer field to null, or pos to 0.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			payH = extras.getString("PaymentHistory");
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
			getSubscription = extras.getString("Alerts");
			mtrReadData = extras.getString("metrDtsData");
			acctPrflData = extras.getString("actPrflData");
			eBillData = extras.getString("eBillData");
			
			// levelizedBillData goes straight into the CountTimer static field, and the map below
			// reads it from there.
			CountTimer.levelizedBillData = extras.getString("levelizedBillData");
		
		}
		
		CountTimer.payH = payH;
		CountTimer.viewL = viewL;
		CountTimer.accL = accL;
		CountTimer.accno = accno;
		CountTimer.mbrsep = mbrsep;
		CountTimer.pos = pos;
		CountTimer.getSubscription = getSubscription;
		CountTimer.mtrReadData = mtrReadData;
		CountTimer.acctPrflData = acctPrflData;
		CountTimer.eBillData = eBillData;
		
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList",accL);
		intntValues.put("AccountNo",accno);
		intntValues.put("mbrsep",mbrsep);
		intntValues.put("position",pos);
		intntValues.put("Alerts", getSubscription);
		intntValues.put("metrDtsData", mtrReadData);
		intntValues.put("viewmybill", viewL);
		intntValues.put("PaymentHistory", payH);
		intntValues.put("levelizedBillData",CountTimer.levelizedBillData);
		
		// Prebuilt navigation intents: info_intent opens account info, and chgPwdInt returns to
		// the account list after a successful password or user ID change.
		info_intent = new Intent(this,AccountInfo_xlarge.class);
		info_intent.putExtra("AccountList", accL);
		info_intent.putExtra("AccountNo", accno);
		info_intent.putExtra("mbrsep", mbrsep);
		info_intent.putExtra("position", pos);
		info_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		chgPwdInt = new Intent(this,AccList_xlarge.class);
		chgPwdInt.putExtra("AccountList", accL);
		chgPwdInt.putExtra("AccountNo", accno);
		chgPwdInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		/*
         *height and width of screen 
         */		
		WindowManager w = getWindowManager(); 
		Display d = w.getDefaultDisplay(); 
		
		
		@SuppressWarnings("deprecation")
		int width = d.getWidth();
		@SuppressWarnings("deprecation")
		int height = d.getHeight();
	
		setsListV = (ListView)findViewById(R.id.setsList);
		listItem = (TextView)findViewById(R.id.setsListItem);
		
		// Row contents depend on account flags read in the adapter's constructor, so they are
		// fixed once the adapter is set here.
		setsListV.setAdapter(new MyCustomAdapter());
		setsListV.setTextFilterEnabled(true);
		// Device name dialog; the text view shows the hardware id, and the edit field is filled
		// from the saved profile name further down.
		devSetsDialog = new Dialog(MenuSettings_xlarge.this);
		devSetsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		devSetsDialog.setContentView(R.layout.setspopupwndow);
		devSetsDialog.setCancelable(true);
		url = (EditText)devSetsDialog.findViewById(R.id.url) ;
		device = (TextView)devSetsDialog.findViewById(R.id.textView3) ;
		set = (Button)devSetsDialog.findViewById(R.id.set);
		closeBtn = (Button)devSetsDialog.findViewById(R.id.setPopClose);
	
		device.setText(Data.Account.hardware);		
		
		/*
		 *userId dialog code  
		 */
		initUserIdDialog();
		
		i = new Intent(this,AccList_xlarge.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("AccountNo", accno);
		i.putExtra("AccountList", accL);
		userName = Data.Account.membernumber;
		
		//chg pwd Dialog
		chgPwdDialog = new Dialog(MenuSettings_xlarge.this);
		chgPwdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chgPwdDialog.setContentView(R.layout.changepwdpopup);
		chgPwdDialog.setCancelable(true);
		crrntPwdVal = (EditText)chgPwdDialog.findViewById(R.id.crntVal);
		newPwdVal = (EditText)chgPwdDialog.findViewById(R.id.newPwdVal);
		cnfmVal = (EditText)chgPwdDialog.findViewById(R.id.cnfrmVal);
		chgSubmit = (Button)chgPwdDialog.findViewById(R.id.chPwdSubmit);
		chgReset = (Button)chgPwdDialog.findViewById(R.id.chPwdReset);
		
		hintVal = (EditText)chgPwdDialog.findViewById(R.id.hintVal);
		cancel = (Button)chgPwdDialog.findViewById(R.id.Button01);
		
		// One non-cancelable builder is shared by every password message; each show() builds a
		// fresh dialog from its current message and button.
		alert = new AlertDialog.Builder(this);
		alert.setCancelable(false);	
		
		// The account number label shows the member number, which is also sent as MemberNumber to
		// the ChangePassword service.
		accountNumber = (TextView)chgPwdDialog.findViewById(R.id.CPaccountno);
		
		chgReset.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				crrntPwdVal.setText("");
				newPwdVal.setText("");
				cnfmVal.setText("");
				hintVal.setText("");
				crrntPwdVal.requestFocus();				
			}
		});		
		cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				chgPwdDialog.dismiss();
				crrntPwdVal.setText("");
				newPwdVal.setText("");
				cnfmVal.setText("");
				hintVal.setText("");
				
			}
		});		
		accountNumber.setText(userName);
		
		crrntPwdVal.requestFocus();	
		// The stored password is decrypted once and compared with the typed current password; if
		// decryption throws, paswrd stays null and every attempt is reported as an incorrect
		// current password.
		try {
			paswrd = CryptingUtil.decrypt(Data.Account.password);
		} catch (Exception e) {
		}
		
		
		chgSubmit.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{				
				// Raw field text is kept; emptiness is judged after trim, but the comparisons
				// below use the untrimmed values, so a leading space makes passwords differ.
				crntPwd = crrntPwdVal.getText().toString();
				newPwd = newPwdVal.getText().toString();
				cnfmPwd = cnfmVal.getText().toString();
				
				hint = hintVal.getText().toString();
								
				// Registered again on each submit; OK only dismisses the dialog and returns to the
				// account list when chgStats is true, which happens after the service reports
				// success.
				alert.setNegativeButton("OK", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int whichButton) {
						if(chgStats){
							if(chgPwdDialog.isShowing()){
								chgPwdDialog.dismiss();
							}
							crrntPwdVal.setText("");
							newPwdVal.setText("");
							cnfmVal.setText("");
							hintVal.setText("");
							startActivity(chgPwdInt);
						}
					}
				});
				
				// When UtilMethods.checkBppStats returns true, a maintenance alert is shown and
				// none of the fields is checked.
				UtilMethods util = new UtilMethods(); 
				if(util.checkBppStats())
				{	        		
					AlertBoxes alertboxs = new AlertBoxes();		        		
	        		alertboxs.bppMntnsAlert(MenuSettings_xlarge.this);
	        		
				}else{
					
					// Checks run in a fixed order: empty current, empty new, empty confirm,
					// mismatch, ampersand, wrong current, same as current; only the first failure
					// is shown, and the service is called only if all pass.
					if(crntPwd != null && crntPwd.trim().length() > 0){
						
						if(newPwd != null && newPwd.trim().length() > 0){
							
							if(cnfmPwd != null && cnfmPwd.trim().length() > 0){
							
							if (!(newPwd.equals(cnfmPwd))){
								alert.setMessage("Confirm New Password:  The new and confirm passwords do not match.");
								alert.show();
								cnfmVal.requestFocus();
							}else if(newPwd.contains("&")){
								alert.setMessage("New Password: The New password cannot contain ampersands (&).");
								alert.show();
								newPwdVal.requestFocus();
							}else if (!crntPwd.equals(paswrd)){
								alert.setMessage("Current Password: Password is incorrect.");
								alert.show();
								crrntPwdVal.setText("");
								newPwdVal.setText("");
								cnfmVal.setText("");
								crrntPwdVal.requestFocus();
							}else if (crntPwd.equals(newPwd)){
								alert.setMessage("The current and new passwords cannot be the same");
								alert.show();
								crrntPwdVal.setText("");
								newPwdVal.setText("");
								cnfmVal.setText("");
								newPwdVal.requestFocus();
							}else{
								new OnBackgrndProcess().execute(new Long[] {0L});		
							}
							
							}else{
								alert.setMessage("Confirm New Password: The required field is empty.");
								alert.show();
								cnfmVal.requestFocus();
							}
						}else{
							alert.setMessage("New Password: The required field is empty.");
							alert.show();
							newPwdVal.requestFocus();
						}
					}else{
						alert.setMessage("Current Password: The required field is empty.");
						alert.show();
						crrntPwdVal.requestFocus();
					}
				}
			}
		});
		
		setsListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		     public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			 {
		    	// The clicked row's text, not its index, picks the action, because the adapter
		    	// shows different rows in different orders; e.g. with rows [change password,
		    	// host], index 1 is mapped to case 3. Text that matches none of the strings leaves
		    	// the adapter index unchanged.
		    	TextView select_item = (TextView) v.findViewById(R.id.setsListItem);
		    	String select_item_txt = select_item.getText().toString();
		    	
		    	if(select_item_txt.equals(getString(R.string.change_pwd))){
		    		position = 0;
		    	}else if(select_item_txt.equals(getString(R.string.createUserId)) || select_item_txt.equals(getString(R.string.changeUserId))){
		    		position = 1;
		    	}else if(select_item_txt.equals(getString(R.string.device_name))){
		    		position = 2;
		    	}else if(select_item_txt.equals(getString(R.string.host))){
		    		position = 3;
		    	}
		    	 
		    	
		    	switch (position)
				{		    		
				// chgStats is reset so an OK tap on a validation alert cannot leave the dialog
				// before a new successful change.
				case 0 :
						chgStats = false;
						user_id = false;
					    new BPPMintnceProcess().execute(new Long[]{});
	         		break;	
	         		
	         		
				// user_id tells BPPMintnceProcess to open the user ID dialog; that task clears it
				// again after showing the dialog.
				case 1 :
							user_id = true;
							new BPPMintnceProcess().execute(new Long[]{});
	         	break;
	         	
				
				case 2 :					
					devSetsDialog.show();					
				break;
				
					case 3 :        			
	         			Intent i2 = new Intent(MenuSettings_xlarge.this,MenuHostSettings_xlarge.class);
	         			startActivity(i2);
					break;   
				}			
			}
		});		
	
		// Profile name saved after a successful device registration is shown as the starting
		// value.
		setProfile = app_Preferences.getString("ProfileName", null);
		
		if(setProfile != null){
			url.setText(setProfile);
		}
		
		set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					 				
				setProfile = url.getText().toString();			
				// Length limits: an empty name is rejected and so is one over 20 characters; e.g.
				// 21 characters fails and exactly 20 is accepted.
				if(setProfile.length() <= 0)
				{
					AlertDialog.Builder alertbox = new AlertDialog.Builder(MenuSettings_xlarge.this);
					alertbox.setCancelable(false);
						
					alertbox.setMessage("The Device Name should not be empty.");
					
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {						
						}
					});						
					alertbox.show();						 
				}else if(setProfile.length() > 20)
				{
					AlertDialog.Builder alertbox = new AlertDialog.Builder(MenuSettings_xlarge.this);
					
					alertbox.setMessage("The Device Name should not be greater than 20 charecters.");
	
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {						
						}
					});
					
					alertbox.show();						 
				}
				else
				{
					
					// The name goes through Data.Account.setProfileName to taskDoSomething, which
					// sends it as Profilename and saves it to preferences only when the reply is a
					// plain non-empty text.
					Data.Account.setProfileName = setProfile;
					reg = true;
					new taskDoSomething().execute(new Long[] {0L});
				}
			}
		});
		
		closeBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			
				devSetsDialog.dismiss();
			}
		});
		

		
    // Hands the same map and preferences to the CountTimer superclass fields of the same names.
    super.intntValues = intntValues;
	super.app_Preferences = app_Preferences;
	CountTimer.setLocations = setLocations;
	
	
	// After a login whose password the service forces to change, the change dialog opens at once.
	if(Data.Account.forceChangePwd){
		// The flag is cleared before the task starts so the dialog is not forced open again on a
		// later onCreate; user_id is still false here, so the password dialog is the one opened.
		Data.Account.forceChangePwd = false;
		new BPPMintnceProcess().execute(new Long[]{});
	}
	}
	
	
	
	EditText crrntPwdVal;
	EditText newPwdVal;
	EditText cnfmVal;
	EditText hintVal;
	/**
	 * Decrypted stored password, used as the reference for the current password check.
	 */
	private String paswrd;
	String crntPwd;
	String newPwd;
	String cnfmPwd;
	String hint;
	/**
	 * Written on the background thread by chgPwdService and read in
	 * OnBackgrndProcess.onPostExecute: srvStats means the call and the reading of its response
	 * completed, and chgStats means the service reported success.
	 */
	boolean srvStats;
	boolean chgStats;
	TextView accountNumber;

		
	 /**
	  * Without a call to super, the back key never finishes this activity.
	  */
	 @Override
	   public void onBackPressed() {
	       //do nothing.
	   }	
	 
	
	 /**
	  * Runs on the OnBackgrndProcess worker thread. srvStats is true when Execute returns without
	  * throwing; if building the client throws, client stays null, getResponse throws, and
	  * srvStats ends false. The response is then matched as text: a Fail tag or an error tag sets
	  * chgStats false, a Success tag sets it true, and any other reply leaves chgStats as it was.
	  */
	 private boolean chgPwdService() {
			
			ServiceConnection client = null;
				try{
		
					client = new ServiceConnection(Data.Account.Host, "ChangePassword", "http://tempuri.org/ChangePassword");
					client.AddParam("MemberNumber", userName);
					client.AddParam("OldPassword", crntPwd);
					client.AddParam("NewPassword", newPwd);
					client.AddParam("Hint", hint);
					client.Execute();
					srvStats = true;
					
				}catch (Exception e) {
					srvStats = false;
				}
				
				try {
					
					String strRes = client.getResponse().toString();
					if(strRes.contains("<passwordChanged>Fail</passwordChanged>")){
						chgStats = false;
					}else if(strRes.contains("<error>")){	
						chgStats = false;
						
					}else if(strRes.contains("<passwordChanged>Success</passwordChanged>")){
						
						chgStats = true;
						// On success the new password is stored encrypted and becomes the
						// reference for the next current password check; if encryption throws,
						// both stay unchanged.
						try {
							Data.Account.password = CryptingUtil.encrypt(newPwd);
							paswrd = newPwd;
						} catch (Exception e) {							
						}
						
					}
				} catch (Exception e) {
					srvStats = false;
				}							
				return srvStats;
			}

	 	
		/*
		 * initializing the user id dialog and its alert box.
		 * if the user already has an id, the dialog changes it;
		 * otherwise it creates one and asks for the name fields too.
		 */
		private void initUserIdDialog(){
			
			uidDialog = new Dialog(MenuSettings_xlarge.this);
			uidDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			uidDialog.setContentView(R.layout.create_change_uid_dialog);
			uidDialog.setCanceledOnTouchOutside(false);
			uidDialog.setCancelable(true);
			// Validate methods return an error message for bad input and null for valid input,
			// which the submit listener relies on.
			validator = new Validate();
			userIdTitle = (TextView)uidDialog.findViewById(R.id.crtNewUser);
			acct = (TextView)uidDialog.findViewById(R.id.accountno);
			acct.setText(Data.Account.membernumber);
			userIdVal = (EditText)uidDialog.findViewById(R.id.con_user_id_val);
			firstNameVal = (EditText)uidDialog.findViewById(R.id.con_first_name_val);
			midNameVal = (EditText)uidDialog.findViewById(R.id.con_mid_name_val);
			lastNameVal = (EditText)uidDialog.findViewById(R.id.con_last_name_val);
			submit = (Button)uidDialog.findViewById(R.id.newUsercontinue);
			reset = (Button)uidDialog.findViewById(R.id.newUserback);
			close = (Button)uidDialog.findViewById(R.id.newUserClose);
			submit.setOnClickListener(submitListener);
			reset.setOnClickListener(resetListener);
			close.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					makeFieldsEmpty();
					uidDialog.dismiss();
				}
			});
			
			// With an existing user name the dialog becomes a change dialog and the name rows are
			// hidden, matching the submit listener, which skips name checks in that case.
			if(Data.Account.accDtls.getUserName() != null){
				userIdTitle.setText(R.string.changeUserId);
				first_name_lay = (TableRow)uidDialog.findViewById(R.id.con_first_name_lay);
				mid_name_lay = (TableRow)uidDialog.findViewById(R.id.con_mid_name_lay);
				last_name_lay = (TableRow)uidDialog.findViewById(R.id.con_last_name_lay);
				first_name_lay.setVisibility(View.GONE);
				mid_name_lay.setVisibility(View.GONE);
				last_name_lay.setVisibility(View.GONE);
			}
			
			uid_alert = new AlertDialog.Builder(this);
			uid_alert.setCancelable(false);
			
			// Acts only after a successful create or change: it closes the dialog and either
			// returns to the account list or runs AuthenticateService with navigateAcctInfo set,
			// depending on Data.Account.fromAcctList. After a failure, OK just closes the alert
			// and leaves the dialog open.
			uid_alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					if(newUserStatus){
					if(uidDialog != null && uidDialog.isShowing()){
						uidDialog.dismiss();	
					}
					
					if(Data.Account.fromAcctList){
						startActivity(chgPwdInt);
					}else{
						intntValues.put("navigateAcctInfo",true);
						new AuthenticateService(MenuSettings_xlarge.this,intntValues).execute(new Integer[0]);
					}
					}
				}
			});
		}
			
		private void makeFieldsEmpty(){
			userIdVal.setText("");
			firstNameVal.setText("");
			midNameVal.setText("");
			lastNameVal.setText("");
		}
		
		private Matcher matcher;
		private Pattern pattern;
		private AlertDialog.Builder uid_alert;
		private Validate validator;
				
		
		/*
		 * checking weather all user inputs are entered or not
		 * depending on that calls validate if all details are entered
		 * if not alerting to enter that filed.
		 * if error returned  from validate methods alerting the error messages	 
		 */
		private View.OnClickListener submitListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Trimmed values are written back to the fields so the user sees exactly what will
				// be sent.
				userID = userIdVal.getText().toString().trim();
				firstName = firstNameVal.getText().toString().trim();
				midName = midNameVal.getText().toString().trim();
				lastName = lastNameVal.getText().toString().trim();

				//middle name is not mandatory, we are setting to empty if not entered
				if(midName == null || midName.trim().length() <= 0){
					midName = "";
				}
				userIdVal.setText(userID);
				firstNameVal.setText(firstName);
				midNameVal.setText(midName);
				lastNameVal.setText(lastName);

				// validateUserID runs twice, once to test and once to fetch the message; names are
				// checked only when no user name exists yet, and the middle name is never checked.
				if(validator.validateUserID(userID) != null){
					uid_alert.setMessage(validator.validateUserID(userID));
					uid_alert.show();
					userIdVal.requestFocus();
				}else if(Data.Account.accDtls.getUserName() == null && validator.validateFirstName(firstName) != null){
					uid_alert.setMessage(validator.validateFirstName(firstName));
					uid_alert.show();
					firstNameVal.requestFocus();
				}else if(Data.Account.accDtls.getUserName() == null && validator.validateLastName(lastName) != null){
					uid_alert.setMessage(validator.validateLastName(lastName));
					uid_alert.show();
					lastNameVal.requestFocus();
				}else{
					// The keyboard is hidden before the progress dialog appears.
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(userIdVal.getWindowToken(), 0);
					new NewUserTask().execute(new Long[0]);
				}
			}
		};
		
		private View.OnClickListener resetListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				makeFieldsEmpty();
			}
		};
		
		/**
		 * Set by NewUserTask on the worker thread and read by the uid_alert OK handler.
		 */
		private boolean newUserStatus = false; 
		/*
		 * new user creatin will happening here
		 */
		class NewUserTask extends AsyncTask<Long, Integer, Integer>{
			private String resMsg;
			private boolean srvStats = false;
			private ProgressDialog dialog = new ProgressDialog(MenuSettings_xlarge.this);
			
			@Override
			protected void onPreExecute() {
				if(Data.Account.accDtls.getUserName() == null){
					dialog.setTitle(getString(R.string.createUserId));
				}else{
					dialog.setTitle(getString(R.string.changeUserId));
				}
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMessage("Please wait...");
				dialog.show();
			}
	
			/**
			 * Calls CreateChangeUserID; a new user gets the trimmed name fields, while an existing
			 * user sends three empty name values. A reply with an edit tag is an error message and
			 * keeps newUserStatus false; a reply with a result tag stores the new id as both
			 * Soapmembernumber and the account user name, so later code sees a change rather than
			 * a create.
			 */
			@Override
			protected Integer doInBackground(Long... params) {
				ServiceConnection client = null;
				try {
					System.out.println("--Data.Account.membernumber : "+Data.Account.membernumber);
					System.out.println("--Data.Account.accDtls.getUserName() : "+Data.Account.accDtls.getUserName());
					client = new ServiceConnection(Data.Account.Host, "CreateChangeUserID", "http://tempuri.org/CreateChangeUserID");
					client.AddParam("memberNumber", Data.Account.membernumber);
					client.AddParam("userID", userID);
					if(Data.Account.accDtls.getUserName() == null){
						//if not existing yet, pass the name values and register
						client.AddParam("firstName", firstName);
						client.AddParam("lastName", lastName);
						client.AddParam("middleName", midName);	
					}else{
						//if already existing, leave the name params empty and edit
						client.AddParam("firstName", "");
						client.AddParam("lastName", "");
						client.AddParam("middleName", "");
					}
					
					client.Execute();
					srvStats = true;
					
				} catch (Exception e) {
					srvStats = false;
				}
				// When Execute threw, client may be null and getResponse throws, which lands here
				// and keeps srvStats false.
				try {
					UtilMethods utilitymethod = new UtilMethods();
					String strRes = client.getResponse().toString();
					if(strRes.contains("<edit>")){
						resMsg = utilitymethod.getTheNodeValue(strRes, "edit");
						newUserStatus = false;
					}else if(strRes.contains("<result>")){
						
						Data.Account.Soapmembernumber = userID;
						Data.Account.accDtls.setUserName(userID);
						resMsg = utilitymethod.getTheNodeValue(strRes, "result");
						newUserStatus = true;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					srvStats = false;
				}
				return null;
			}
	
			@Override
			protected void onPostExecute(Integer integer) {
				if (this.dialog.isShowing()){
					this.dialog.dismiss();	      
				}
				// The server message is shown only when the call completed; otherwise a fixed
				// communication-failure text is used.
				if(!srvStats){
					uid_alert.setMessage("Communication failure with Server.");
					uid_alert.show();
				}else{
					uid_alert.setMessage(resMsg);
					uid_alert.show();
				}
			}
		}
		
		/**
		 * Gate run before opening the password or user ID dialog: an edit tag in the
		 * ISBPPMaintenance reply means maintenance is on, and its text is shown instead of the
		 * dialog.
		 */
		private class BPPMintnceProcess extends AsyncTask<Long, Integer, Integer>{
			private ProgressDialog dialog = new ProgressDialog(MenuSettings_xlarge.this);
			boolean bppCommfalur = false;
			boolean bppStats = false;
			@Override
			protected void onPreExecute() {
				
				if(user_id){
					dialog.setMessage("Please Wait...");
				}else{
					dialog.setMessage("Loading...");
				}
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();
			}

			@Override
			protected Integer doInBackground(Long... params) {
				UtilMethods util = new UtilMethods();
				ServiceConnection client = new ServiceConnection(Data.Account.Host , "ISBPPMaintenance" , "http://tempuri.org/ISBPPMaintenance");
				try {
					client.Execute();
					// A response is read only when no earlier taskDoSomething error is pending and
					// the client reports no error; a client error status counts as a communication
					// failure.
					if (!errHandling && !client.getErrorStatus())
					{
						
						String strRes = client.getResponse();
						if(strRes.contains("<edit>")){
							bppStats = true;
							bppMsg = util.getTheNodeValue(strRes, "edit");
						}
						else
						{
							bppStats = false;
						}
					}
					else if(client.getErrorStatus()){
						bppCommfalur = true;
					}
					
				} catch (Exception e) {
						bppCommfalur = true;
				}	
				return null;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				if (dialog != null && dialog.isShowing())
				{		
					dialog.dismiss();
					// The field is cleared after dismissal, so each task instance handles its
					// dialog once.
					dialog = null;
				}
					
				
				// Precedence: communication failure first, then the maintenance message, then the
				// dialog chosen by user_id.
				if(bppCommfalur){
					AlertDialog.Builder alert = new AlertDialog.Builder(MenuSettings_xlarge.this);
					alert.setMessage("Communication failure with Server.");
					alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							bppCommfalur = true;
						}
					});
					alert.show();
				}else if(bppStats){
					AlertBoxes alerts = new AlertBoxes();
					alerts.alertUtil(MenuSettings_xlarge.this, bppMsg);
				}else if(!bppStats){
					
					// user_id is cleared here, after the user ID dialog has opened, and before a password request.
					if(user_id){
						uidDialog.show();
						user_id = false;
					}else{
						chgPwdDialog.show();						
					}
					
				}
			}
		}
	
		/**
		 * Builds the settings rows from three conditions: fromAcctList, hostSetsVisble and whether
		 * the user ID feature is enabled (non-zero). Change password is always first; device name
		 * appears only when not coming from the account list, and host is always last when shown.
		 * Example: fromAcctList true, host hidden, user ID enabled falls to the third branch,
		 * giving [change password, create or change user ID] with count 2.
		 */
		class MyCustomAdapter extends BaseAdapter{ 
			
			String[] list_items;
			int[] list_items_drawables;
			int count;
			String uid_txt;
			
			public MyCustomAdapter(){
				
				if(Data.Account.accDtls.getUserName() == null){
					System.out.println("-Data.Account.accDtls.getUserName() is null ");
				}else{
					System.out.println("-Data.Account.accDtls.getUserName() : "+Data.Account.accDtls.getUserName());
				}
				
				// uid_txt is set only when the feature is enabled, and every branch that uses it
				// requires that.
				if(Data.Account.appSettings.getUserIdEnabled() != 0){
					if(Data.Account.accDtls.getUserName() == null){
						uid_txt = getString(R.string.createUserId);
					}else{
						uid_txt = getString(R.string.changeUserId);
					}
				}
				
				
				if(Data.Account.fromAcctList && Data.Account.hostSetsVisble && Data.Account.appSettings.getUserIdEnabled() != 0){
					list_items = new String[]{getString(R.string.change_pwd),uid_txt, getString(R.string.host)};
					list_items_drawables = new int[]{R.drawable.changepassword, R.drawable.change_userid,R.drawable.hosticon};
					count = 3;					
				}else if(Data.Account.fromAcctList && !Data.Account.hostSetsVisble && Data.Account.appSettings.getUserIdEnabled() == 0){
					list_items = new String[]{getString(R.string.change_pwd) };
					list_items_drawables = new int[]{R.drawable.changepassword};
					count = 1;					
				}else if(Data.Account.fromAcctList && (Data.Account.hostSetsVisble || Data.Account.appSettings.getUserIdEnabled() != 0)){
					
					if(Data.Account.hostSetsVisble){
						list_items = new String[]{getString(R.string.change_pwd),getString(R.string.host)};
						list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.hosticon};						
					}else{						
						list_items = new String[]{getString(R.string.change_pwd),uid_txt};
						list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.change_userid};
					}
					
					count = 2;
				}else if(!Data.Account.fromAcctList && Data.Account.hostSetsVisble && Data.Account.appSettings.getUserIdEnabled() != 0){ 
					list_items = new String[]{getString(R.string.change_pwd),uid_txt, getString(R.string.device_name), getString(R.string.host)};
					list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.change_userid,R.drawable.deviceicon,R.drawable.hosticon};
					count = 4;
					
				}else if(!Data.Account.fromAcctList && !Data.Account.hostSetsVisble && Data.Account.appSettings.getUserIdEnabled() == 0){
					list_items = new String[]{getString(R.string.change_pwd),getString(R.string.device_name)};
					list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.deviceicon};
					count = 2;  
				}else{
					if(Data.Account.hostSetsVisble){
						list_items = new String[]{getString(R.string.change_pwd), getString(R.string.device_name), getString(R.string.host)};
						list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.deviceicon,R.drawable.hosticon};
					}else{
						list_items = new String[]{getString(R.string.change_pwd), uid_txt, getString(R.string.device_name)};
						list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.change_userid,R.drawable.deviceicon};
					}
					count = 3;
				}
			}			
			
			/**
			 * count always equals the length of both arrays built in the constructor, so getView
			 * never indexes past them.
			 */
			@Override
			public int getCount() {
				return count;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			} 
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on each call; convertView is not reused.
				View view = getLayoutInflater().inflate(R.layout.settingslist, parent, false);
				TextView setngName = (TextView)view.findViewById(R.id.setsListItem);
				setImg = (ImageView)view.findViewById(R.id.setsImg);
				setngName.setText(list_items[position]);
				setImg.setImageResource(list_items_drawables[position]);
				return view;
			}		
		}
		
		ImageView setImg; 
	
		/**
		 * Wraps chgPwdService; the result alert uses the shared builder whose OK handler, set at
		 * submit, acts on chgStats.
		 */
		private class OnBackgrndProcess extends AsyncTask<Long, Integer, Integer>{
			
			private ProgressDialog dialog = new ProgressDialog(MenuSettings_xlarge.this);
			@Override
			protected void onPreExecute() {
				dialog.setTitle("Change Password");
				dialog.setMessage("Please wait...");
				dialog.show();
			}

			@Override
			protected Integer doInBackground(Long... params) {
				srvStats = chgPwdService();
				return null;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (dialog.isShowing()){
					dialog.dismiss();	      
				}
				// Order matters: a communication failure is reported first, and only a completed
				// call shows success or failure; both clear the fields.
				if(!srvStats){
					alert.setMessage("Communication failure with Server.");
					alert.show();
					
				}else if(chgStats){
					
					alert.setMessage("Your password has been changed successfully.");
					crrntPwdVal.setText("");
					newPwdVal.setText("");
					cnfmVal.setText("");
					hintVal.setText("");
					alert.show();
					
				}else if(!chgStats){
						
					alert.setMessage("Password change failed.");
					crrntPwdVal.setText("");
					newPwdVal.setText("");
					cnfmVal.setText("");
					hintVal.setText("");
					alert.show();	  					
				}						
			}
		}
		
		/**
		 * Multi-purpose background task: GetLocations when loc or info is set, device registration
		 * when reg is set, or saving the host text when host is set. Results go to flag, flag1,
		 * msg and err, which alertmessage turns into one alert.
		 */
		private class taskDoSomething extends AsyncTask<Long, Integer, Integer>{

			Intent i;
			String msg;

			String sUserName;
			String sPassword;
			
			boolean flag =  false;
			boolean flag1 = false;
			boolean flag2 = false;
			boolean flag3 = false;
			
			String err = null;
		    private ProgressDialog dialog = new ProgressDialog(MenuSettings_xlarge.this);

			
			public taskDoSomething() {			
			}
				
			@Override
			protected void onPreExecute() {
			
				// loc and info also build the intent that opens the locations or information
				// screen once locations arrive.
				if(loc){
					dialog.setTitle("Locations");
					dialog.setMessage("Please wait...");
					i = new Intent(MenuSettings_xlarge.this,MenuLocations_xlarge.class);
				}else if(info){
					dialog.setTitle("Information");
					dialog.setMessage("Please wait...");
					i = new Intent(MenuSettings_xlarge.this,MenuInformation_xlarge.class);
				}else if(reg){
					dialog.setMessage("Please wait...");
				}else if(host){
					dialog.setMessage("Please wait...");
				}
				dialog.show();
				
			}

			@Override
			protected Integer doInBackground(Long... params) {
				ServiceConnection client = null;				
				if(!loc && !info){
				if(reg){					
					try{
	
						String osVersion = Build.VERSION.RELEASE;
						String board = Build.BOARD;
						String bootloader = Build.BOOTLOADER;
						String brand = Build.BRAND;
						String cpu_abi = Build.CPU_ABI;
						String cpu_abi2 = Build.CPU_ABI2;
						String device1 = Build.DEVICE;
						String display = Build.DISPLAY;
						String fingerPrint = Build.FINGERPRINT;
						String hardware = Build.HARDWARE;
						String host = Build.HOST;
						String iD = Build.ID;
						String manufacturer = Build.MANUFACTURER;
						String model = Build.MODEL;
						String product = Build.PRODUCT;
						String productName = Build.PRODUCT;
						String tags = Build.TAGS;
						String type = Build.TYPE;
						String user = Build.USER;
						
						String serialnumber = null; 

						// Reads the serial number through the hidden SystemProperties class by
						// reflection; any failure leaves it null, and the value is not sent.
						try {
						    Class<?> c = Class.forName("android.os.SystemProperties");
						    Method get = c.getMethod("get", String.class);
						    serialnumber = (String) get.invoke(c, "ro.serialno");
						} catch (Exception ignored) {
						}
						
						// Hyphens are removed from the member separator before sending, e.g.
						// "123-45" becomes "12345".
						String acc = Data.Account.membersep.replace("-", "");
						try{
							client = new ServiceConnection(Data.Account.Host , "RegisterSmartDevice", "http://tempuri.org/RegisterSmartDevice"); 
							client.AddParam("Membersep", acc);							
							client.AddParam("Manufacture",manufacturer);
							client.AddParam("Modelname", model);
							client.AddParam("Osname", "ANDROID");
							client.AddParam("HardwareId", Data.Account.hardware);
							client.AddParam("Notifyid", Data.Account.registrationID);
							client.AddParam("Osversion", osVersion);
							client.AddParam("Profilename", Data.Account.setProfileName);
							client.AddParam("FlagOption", "U");
							client.AddParam("AppVersion", Data.Account.appVersion);
							try{
							// The push type is added only when a registration id is present.
							if(Data.Account.registrationID != null){
							client.AddParam("pushNotifyType", "GCM");
							}
							}catch(Exception e){
							}
							client.Execute();
							
						}catch(Exception e){
						// A call failure is recorded in errHandling and errMessage, which stops
						// the response from being read below.
						try{
							errHandling = true;
							errMessage =  e.getMessage();
								}catch (Exception e1) {
									err = e1.getMessage();	
									flag1 = true;
								}
							}
											
						try{
						if (!errHandling)	
						{
							
							String strRes = client.getResponse().toString();
							// Two known reply texts become fixed messages; an edit reply uses its
							// edit node, falling back to a message node; any other non-empty reply
							// counts as success, is shown as is, and its profile name is saved. An
							// empty reply sets no flag, so no alert is shown.
							if (strRes.contains("same device profilename with the membersep already exist")){
								msg = "Same device profile name with the membersp already exist.";
								flag = true;
							}else if (strRes.contains("The Deviceid does not exist")){
								msg = "The Device Id does not exist.";
								flag = true;
							}else{
								if (strRes.contains("<edit>")){
									
									UtilMethods util = new UtilMethods();
									try{
									msg = util.getTheNodeValue(strRes, "edit");
									}catch(Exception e){
										try{
										 msg = util.getTheNodeValue(strRes, "message");
										}catch(Exception e2){}
									}
									 
									 flag = true;									
								}else if(strRes.length() > 0){
									msg = strRes;
									flag = true;
									SharedPreferences.Editor editor = app_Preferences.edit();
									editor.putString("ProfileName",Data.Account.setProfileName);
									editor.commit();
								}
								
							}
							
						}
						}catch(Exception e){
							err = e.getMessage();	
							flag1 = true;
						}									
									
					}catch (Exception e) {
						err = e.getMessage();	
						flag1 = true;
					}
											
				}else if(host){
										
					try{
						SharedPreferences.Editor editor = app_Preferences.edit();
						editor.putString("hostText1",hostText1);
						editor.commit();
					}catch (Exception e) {}
					
					
				}								
			}else{
				try
				{
					client = new ServiceConnection(Data.Account.Host , "GetLocations", "http://tempuri.org/GetLocations");
					client.Execute();
					
				}catch(Exception e){
							try{
								errHandling = true;
								errMessage =  e.getMessage();
									}catch (Exception e1) {
										
									}									
								}
				try 
				{
					if (!errHandling)	
					{
					
						String location = client.getResponse().toString();
								
						// Only a non-empty location reply is cached, in memory and in preferences,
						// and opens the screen prepared in onPreExecute.
						if(location.length() > 0){	
							Data.Account.callGetLocation = false;
							setLocations = location;
							Data.Account.locationDetails = setLocations;
							SharedPreferences.Editor editor = app_Preferences.edit();
							editor.putString("prefLocations",setLocations);
							editor.commit();		
							i.putExtra("PaymentHistory",payH);
							i.putExtra("viewmybill",viewL);
							i.putExtra("mbrsep",mbrsep);
							i.putExtra("position",pos);
							i.putExtra("AccountList", accL);
							i.putExtra("AccountNo", accno);
							startActivity(i);
							}
							
						}
			}catch(Exception e){
						
					
				}
			  }
				// loc, info and reg are cleared so the next run starts with no mode set; host is
				// not cleared here.
				loc = false;
				info = false;
				reg = false;
				return 0;
			}
			
			/**
			 * Message precedence: errMessage is set first and then replaced by err when flag1 is
			 * set, by msg when flag is set, or by the host text; errHandling is cleared here so
			 * later service tasks read responses again.
			 */
			private void alertmessage(){
				
				AlertDialog.Builder alertbox = new AlertDialog.Builder(MenuSettings_xlarge.this);
				alertbox.setCancelable(false);
					if (errHandling){
						alertbox.setMessage(errMessage);
						errHandling = false;
						}  
					if (flag1){
						alertbox.setMessage(err);
					}else if (flag){
						alertbox.setMessage(msg);
					}else if(host){
						alertbox.setMessage("Host Configured.");
					}
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// After a host change, OK restarts the app at the splash screen.
							if(host){
								Intent i = new Intent(MenuSettings_xlarge.this,Splash.class);
								startActivity(i);
							}
						}
					});						
					alertbox.show();	
				}
			@Override
			protected void onPostExecute(Integer result) {
				
				if (dialog.isShowing())
				{		
					dialog.dismiss();		
				}
				// The errHandling check and the flag chain are separate, so one run can show an
				// alert from each.
				if (errHandling){
					alertmessage();
				}
				
				if(flag1){
					alertmessage();
				}else if (flag){
					alertmessage();
				}else if(host){
					alertmessage();
				}
			}
		}
}
