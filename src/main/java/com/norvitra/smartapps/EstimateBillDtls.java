/*
 * Shows an estimated bill for one account and offers two actions: estimate again, or return to the
 * account screen. onStart reads the fragment arguments. It fills the labels with values pulled
 * from the estimateBill markup string by tag name, and works out the estimated amount as net minus
 * arrears. It shares state through statics on other classes: it clears the pay-screen flags,
 * updates Data.Account, and writes MainActivity's transaction and fragment fields. Estimate again
 * starts OnProgrsBakgrndProcess tagged "estimatebill" using MainActivity's account fields. Return
 * replaces the content area with AccountInfo, built from this fragment's own arguments.
 */
package com.norvitra.smartapps;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * All views and values are set up in onStart rather than onCreateView, because getView() only
 * returns the inflated layout after onCreateView has run.
 */
public class EstimateBillDtls extends Fragment 
{
	Button returnBtn, estimatAgain, accountProfile,alertsbutton,

	meterRead,paybutton,payhisbutton,usagebutton,billbutton,accbutton,
	levelizedbilling,outagebutton,eNotifications,estimatBill,autoPay,optionsbutton;
	/**
	 * Filled from same-named fragment arguments in onStart; estimateBillDtls is the markup that
	 * every bill label is parsed from.
	 */
	String accL, accno,mbrsep,accountInfo, mtrReadData,estimateBillDtls,srvcAddrs;
	/**
	 * Parsed from a string argument, so a missing or non-numeric "position" makes Integer.parseInt
	 * throw out of onStart.
	 */
	int pos;
	HashMap<String,Object> intntValues;
	public String setLocations,setProfile;
	SharedPreferences app_Preferences;
	String deviceId;
	DecimalFormat formatter;
	/**
	 * Static, so once the estimate-again button sets it, it stays true across fragment instances;
	 * nothing in this class resets it.
	 */
	public static boolean estiamateAgain = false;
	String notificationData = null;
   
	/** Called when the fragment is first created. */
   	@Override 
   	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			
		//Hiding the Action bar for Android 3.0 and above
		try
		{
			// Any exception, such as getActionBar() returning null, is swallowed so creation still
			// completes.
			if(Data.Account.osVersion > 3.0)
				getActivity().getActionBar().hide();
		}
		catch (Exception e) {
			
		}
		
    }


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	// Passes false so the fragment manager, not the inflater, attaches the view to the
    	// container.
    	return inflater.inflate(R.layout.estimate_billdetails, container, false);
    }
    
    
    @Override
    public void onStart() 
    {
    	super.onStart();

    	// Settting Flag. Inorder to check the user is in ECheck/CreditCard Pay Validation screens...or not
  		ECheck.isinEcheck = false;
  		CreditCard.isinCreditcard = false;
  		AutoPay_CreditCard.isinAutoPayCreditcard = false;
  		AutoPay_Echeck.isinAutoPayEcheck = false;
    	
    	//get the Intent values
   		Bundle extras = getArguments();
   		// Without arguments the fields keep their earlier values (null on a first start), and
   		// those are what go into intntValues below.
   		if (extras != null)
   		{
   		 	accL = extras.getString("AccountList");
   		 	accno = extras.getString("AccountNo");
   		 	mbrsep = extras.getString("mbrsep");
   		 	pos = Integer.parseInt(extras.getString("position"));
   		 	accountInfo = extras.getString("AccountInfo");
   		 	mtrReadData = extras.getString("metrDtsData");
   		 	estimateBillDtls = extras.getString("estimateBill");
   		 	srvcAddrs = extras.getString("srvcAddrs");
   		}
   		
   		formatter = UtilMethods.getFormatter();
   		
   		// Rebuilt on each start from the argument fields; the estimate-again handler builds its
   		// own separate map instead.
   		intntValues = new HashMap<String,Object>();
   	 	intntValues.put("AccountList", accL);
   	 	intntValues.put("AccountNo", accno);
   	 	intntValues.put("mbrsep", mbrsep);
   	 	intntValues.put("position", pos);
   	 	intntValues.put("AccountInfo", accountInfo);
   	 	intntValues.put("metrDtsData", mtrReadData);
   		
   	 	Data.Account.fromAcctList = false;
		   
		   TextView labelname = (TextView) getView().findViewById(R.id.accountname);
		   
		   // If tempTxt is missing, getText() throws and the long label is used; if it reads
		   // "normal", the short label is used; otherwise the layout's text stays.
		   try {
		   		
		   		TextView tempText = (TextView) getView().findViewById(R.id.tempTxt);
				
				if( tempText.getText().equals("normal")){
				
					labelname.setText("Est Bill Description");
				}
			} catch (Exception e1) {
				labelname.setText("Estimated Bill Description");
			}
		   TextView acct = (TextView) getView().findViewById(R.id.accountno);

		   acct.setText(mbrsep);

   		
    	try 
		{
			// Replaces the handler for the current thread; later uncaught exceptions on it are
			// logged and then passed on to the default handler.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(
									   new Thread.UncaughtExceptionHandler() 
					{
					    public void uncaughtException(Thread thread, Throwable ex) 
					    {
					      Log.e("Alerts...", "Errror", ex);
					      if (defaultHandler != null)
					    	  defaultHandler.uncaughtException(thread, ex);
					    }
					  });
		}
		catch (SecurityException e1) 
		{
			Log.getStackTraceString(e1);
		}
		
		//getting locations and profile name from shared prefernces...
   		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
   		setLocations = app_Preferences.getString("prefLocations", null);
   		setProfile = app_Preferences.getString("ProfileName", null);
   		
   		
   		// Saved locations are copied into Data.Account.locationDetails; without them
   		// callGetLocation is forced true so the locations are fetched.
   		if(setLocations!=null)
   		{
	   		Data.Account.locationDetails = setLocations;
	   		
	   		if(Data.Account.callGetLocation)
	   			Data.Account.callGetLocation = true;
	   		else
	   			Data.Account.callGetLocation = false;
   		}
   		else
   		{
   			Data.Account.callGetLocation = true;
   		}
   		
   	 	//Access the Device ID
   	 	deviceId = Settings.System.getString(getActivity().getContentResolver(), "android_id");
    	
    	// Exceptions in this block are swallowed, so labels after the failing line keep their
    	// layout text.
    	try 
    	{
    			TextView acctNo = (TextView) getView().findViewById(R.id.estmtdActVal);
    			TextView meter = (TextView) getView().findViewById(R.id.meterVal);
    			TextView rdngDate = (TextView) getView().findViewById(R.id.rdngDateVal);
    			TextView SrvAddrs = (TextView) getView().findViewById(R.id.srvcAddrsVal);
    			TextView noOfDays = (TextView) getView().findViewById(R.id.noOfDaysVal);
    			TextView crntRdng = (TextView) getView().findViewById(R.id.crntRdngVal);
    			TextView prvsRdng = (TextView) getView().findViewById(R.id.prvsRdngVal);
    			TextView multiplier = (TextView) getView().findViewById(R.id.multiplierVal);
    			TextView usge = (TextView) getView().findViewById(R.id.usageVal);
    			TextView estBilAmt = (TextView) getView().findViewById(R.id.estBilAmtVal);
    			TextView priorBal = (TextView) getView().findViewById(R.id.priorBalVal);
    			TextView totalAmtDue = (TextView) getView().findViewById(R.id.totalAmtVal);
    			estimatAgain = (Button) getView().findViewById(R.id.estimateAgn);
    			returnBtn = (Button) getView().findViewById(R.id.returnBtn);
    			
    			UtilMethods utils = new UtilMethods();
    			
    			acctNo.setText(mbrsep);
    			meter.setText(utils.getTheNodeValue(estimateBillDtls, "meter"));
    			rdngDate.setText(utils.getTheNodeValue(estimateBillDtls, "readDate"));
    			noOfDays.setText(utils.getTheNodeValue(estimateBillDtls, "numberDaysofsvc"));
    			crntRdng.setText(utils.getTheNodeValue(estimateBillDtls, "meterRead"));
    			prvsRdng.setText(utils.getTheNodeValue(estimateBillDtls, "prevmeterRead"));
    			multiplier.setText(utils.getTheNodeValue(estimateBillDtls, "mult"));
    			// Usage, prior balance and total are shown as returned, only trimmed; only the
    			// estimated amount is reformatted.
    			usge.setText(utils.getTheNodeValue(estimateBillDtls, "kwh").toString().trim());
    			priorBal.setText("$"+utils.getTheNodeValue(estimateBillDtls, "arrears").toString().trim());
    			totalAmtDue.setText("$"+utils.getTheNodeValue(estimateBillDtls, "net").toString().trim());
    			try 
    		    {
	    			// Both values are re-read here so a parse failure in this inner try leaves
	    			// only the estimated amount blank.
	    			String net = utils.getTheNodeValue(estimateBillDtls, "net").toString().trim();
					String arears = utils.getTheNodeValue(estimateBillDtls, "arrears").toString().trim();
					
					// Moves a minus sign to the front so parseDouble accepts it, e.g. "12.50-"
					// becomes "-12.50".
					if(net.contains("-") ){
						net = net.replace("-", "");
						net = "-" + net;
					}
					if(arears.contains("-")){
						arears = arears.replace("-", "");
						arears = "-" + arears;
						}
					// Commas are stripped before parsing. Example: net "1,234.50" and arrears
					// "100.00-" become 1234.5 - (-100.0), giving "1334.5".
					String estBil = Double.valueOf(Double.parseDouble(net.replace(",", "")) - Double.parseDouble(arears.replace(",", ""))).toString();
					
					// A negative result is shown with a trailing minus. Example: net 50 and
					// arrears 80 give "-30.0", which is shown as "$" plus the formatted 30.0 plus
					// "-".
					if(estBil.contains("-")  ){
						estBil = estBil.replace("-", "");
						estBilAmt.setText("$"+formatter.format(Double.parseDouble(estBil)) + "-");
					}
					else{
						estBilAmt.setText("$"+formatter.format(Double.parseDouble(estBil)));
					}

	    			}catch(Exception e) {e.printStackTrace();}
    			
    			SrvAddrs.setText(srvcAddrs);
    	} catch(Exception e){}
    	
    	// The listeners are attached outside the try, so they need estimatAgain and returnBtn to
    	// have been found above.
    	estimatAgain.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view) 
					{
						estiamateAgain = true;
						//button used for background process
						OnProgrsBakgrndProcess.button = "estimatebill";
						
						// Takes the account from MainActivity's static fields and
						// Data.Account.membersep, not from this fragment's arguments, and shadows
						// the intntValues field.
						HashMap<String,Object> intntValues = new HashMap<String,Object>();
				   	 	intntValues.put("AccountList", MainActivity.accL);
				   	 	intntValues.put("AccountNo", MainActivity.accno);
				   	 	intntValues.put("position", MainActivity.pos);
				   	 	intntValues.put("mbrsep", Data.Account.membersep);
					
						// The button tag set just above tells OnProgrsBakgrndProcess which request
						// to run, so it has to be set before execute().
						new OnProgrsBakgrndProcess(getActivity(),intntValues).execute();
					}
				});
    	
    	returnBtn.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View arg0) 
					{	
						// Stores the transaction and fragment in MainActivity's static fields, so
						// they point at this AccountInfo replacement afterwards.
						FragmentManager fm = getActivity().getSupportFragmentManager();
					    MainActivity.ft = fm.beginTransaction();
					    MainActivity.fragment =  new AccountInfo();
					    
					    Bundle bundle = new Bundle();
					    bundle.putString("AccountList", accL);
					    bundle.putString("mbrsep", mbrsep);
					    // Position goes out as an int, while this fragment reads its own
					    // "position" argument as a string.
					    bundle.putInt("position", pos);
					    MainActivity.fragment.setArguments(bundle);
			            MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
			            MainActivity.ft.commit();
					}
		});
    }
    
    
    
}
