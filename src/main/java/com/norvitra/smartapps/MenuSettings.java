/*
 * Shows a settings menu whose rows depend on global account flags; each tap opens another screen
 * in the main content container or in a separate activity. onCreateView reads account values from
 * the fragment arguments, fills the list through the inner MyCustomAdapter and sets a click
 * handler that identifies the tapped row by its text. The change password and user id rows first
 * run BPPMintnceProcess, which calls the ISBPPMaintenance service. That task either shows a server
 * message or swaps in the requested fragment. The user_id field is shared between the click
 * handler and the task, and it decides which fragment the task opens.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

public class MenuSettings extends Fragment{

	Intent i;
	ImageView setImg;
	TextView listItem;
	ListView setsListV;
	Bundle extras;
	HashMap<String, Object> intntValues;
	public EditText crrntPwdVal,newPwdVal,cnfmVal,hintVal;
	EditText url;
	Button chgPwdBtn,signout,set,chgReset,chgSubmit;
	TextView device,accountNumber;
	String acctPrflData,eBillData,accountInfo,mtrReadData,userName,setProfile,setURL,errMessage;
	public String setLocations;
	SoapObject Request;
	private String paswrd;
	String hint;
	boolean info=false,loc=false,flag=false,srvStats,reg=false,errHandling=false;
	Timer mTimerSeconds;
	int pos;
	boolean host=false,chgStats=false;
	SharedPreferences app_Preferences;
	private final String NAMESPACE = Data.Account.NAMESPACE;
	String accno=null,accL=null,mbrsep=null;
	String viewL=null,payH=null;
	public AlertDialog.Builder alert;
	String crntPwd,newPwd,cnfmPwd;
	public View layout_view;
	/**
	 * Read by BPPMintnceProcess when it starts and when it finishes: true opens UserIdFragment and
	 * also changes the progress text, false opens ChangePassword.
	 */
	boolean user_id=false;
	/**
	 * bppMsg holds the text of the edit node from the last service response, shown instead of
	 * navigating.
	 */
	public String getSubscription = null,bppMsg=null;
	
	public MenuSettings() {}
	
@Override
@SuppressLint("NewApi")
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Pan mode moves the window so the focused field stays visible when the soft keyboard opens.
	getActivity().getWindow().setSoftInputMode(
		      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	try {
		// The action bar is hidden only when Data.Account.osVersion is above 3.0; any exception,
		// such as getActionBar() returning null, is ignored and the bar stays as it is.
		if(Data.Account.osVersion>3.0) {
			getActivity().getActionBar().hide();
		}
	}
	catch(Exception e) {}
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
	extras = getArguments();
		layout_view = inflater.inflate(R.layout.set, container, false);
	
	try
	{
		// Replaces the current thread's uncaught exception handler, so later uncaught exceptions
		// on this thread are logged under "Alerts..." and then passed to the default handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
		    @Override
		    public void uncaughtException(Thread thread, Throwable e)
		    {
		        Log.e("Alerts...", "Errror",e);
		        if(defaultHandler != null)
		            defaultHandler.uncaughtException(thread, e);
		    }
		});
	}
	catch(SecurityException e)
	{
		Log.getStackTraceString(e);
	}
			
	// Clears the static in-screen flags of the payment screens, so none of them still counts as
	// active once the settings menu is shown.
	ECheck.isinEcheck=false;
	CreditCard.isinCreditcard=false;
	AutoPay_CreditCard.isinAutoPayCreditcard=false;
	AutoPay_Echeck.isinAutoPayEcheck=false;
	
	if(extras!=null){
		payH=extras.getString("PaymentHistory");
		viewL=extras.getString("viewmybill");
		accL = extras.getString("AccountList");
		accno = extras.getString("AccountNo");
		mbrsep = extras.getString("mbrsep");
		pos = extras.getInt("position");
		accountInfo=extras.getString("AccountInfo"); 
		getSubscription = extras.getString("Alerts");
		mtrReadData = extras.getString("metrDtsData");
		acctPrflData = extras.getString("actPrflData");
		eBillData = extras.getString("eBillData");
	}
	
	// The global member value always replaces the one from the arguments, so everything built
	// below carries Data.Account.membersep.
	mbrsep=Data.Account.membersep;
	try{
		System.out.println("MenuSettings-------------accL :"+accL+"$$$$$$$$");
		System.out.println("MenuSettings-------------accno :"+accno+"$$$$$$$$$$");
	}
	catch(Exception e){
		System.out.println("MenuSettings-------------err");
		e.printStackTrace();
		
	}
	intntValues = new HashMap<String, Object>();
	intntValues.put("AccountList", accL);
	intntValues.put("AccountNo",accno);
	intntValues.put("mbrsep", mbrsep);
	intntValues.put("position",pos);
	intntValues.put("Alerts", getSubscription);
	intntValues.put("metrDtsData", mtrReadData);
	intntValues.put("viewmybill", viewL);
	intntValues.put("PaymentHistory", payH);
	intntValues.put("actPrflData", acctPrflData);
	intntValues.put("eBillData", eBillData);
	
	Intent chgPwdInt = new Intent(getActivity(),AcctListActvity.class);
	chgPwdInt.putExtra("AccountList", accL);
	chgPwdInt.putExtra("AccountNo",accno);
	chgPwdInt.putExtra("mbrsep", mbrsep);
	chgPwdInt.putExtra("position",pos);
	chgPwdInt.putExtra("Alerts", getSubscription);
	chgPwdInt.putExtra("metrDtsData", mtrReadData);
	chgPwdInt.putExtra("viewmybill", viewL);
	chgPwdInt.putExtra("PaymentHistory", payH);
	chgPwdInt.putExtra("actPrflData", acctPrflData);
	chgPwdInt.putExtra("eBillData", eBillData);
	chgPwdInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	
	// The stored locations setting defaults to null when the preference has never been written.
	app_Preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
	setLocations=app_Preferences.getString("prefLocations", null);

	
	// Here super.getView() is still null because onCreateView has not returned yet, so these
	// lookups resolve through the overridden getView against layout_view.
	setsListV=(ListView)getView().findViewById(R.id.setsList);

	listItem = (TextView)getView().findViewById(R.id.setsListItem);

	setsListV.setAdapter(new MyCustomAdapter());
	setsListV.setTextFilterEnabled(true);

	i=new Intent(getActivity(), AccList.class);
	userName=Data.Account.membernumber;
	
	setsListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			TextView select_item=(TextView)v.findViewById(R.id.setsListItem);
			String select_item_txt=select_item.getText().toString();

			// The adapter's row order changes with the account flags, so the raw index is remapped
			// from the row text. With rows [change_pwd, host], tapping host gives index 1, and the
			// text maps it to 3. If no text matches, the raw index is used as it is.
			if(select_item_txt.equals(getString(R.string.change_pwd)))
				position=0;
			else if(select_item_txt.equals(getString(R.string.createUserId)) || select_item_txt.equals(getString(R.string.changeUserId)))
				position=1;
			else if(select_item_txt.equals(getString(R.string.device_name)))
				position=2;
			else if(select_item_txt.equals(getString(R.string.host)))
				position=3;

			switch (position) {
				case 0:
					chgStats = false;
					user_id = false;
					// Clearing user_id here makes the task open ChangePassword even if an earlier
					// user id request left the flag set.
					new BPPMintnceProcess().execute();
					break;
				case 1:
					// Tells BPPMintnceProcess to open the user id screen. The flag is cleared after
					// that navigation happens, or when change password is chosen.
					user_id = true;
					new BPPMintnceProcess().execute();
					break;
				case 2:
					// Swaps DeviceSettings into the main content container through the shared
					// MainActivity.ft and MainActivity.fragment, passing the account arguments and
					// the global position.
					FragmentManager fm = getActivity().getSupportFragmentManager();
					MainActivity.ft = fm.beginTransaction();
					MainActivity.fragment = new DeviceSettings();
					Bundle bundle = new Bundle();
					bundle.putString("mbrsep",Data.Account.membersep);
					bundle.putString("AccountList",extras.getString("AccountList"));
					bundle.putString("AccountNo",extras.getString("AccountNo"));
					bundle.putInt("position",Data.Account.position);
					MainActivity.fragment.setArguments(bundle);
					MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
					MainActivity.ft.commit();
					break;

				case 3:
					// This local intent shadows the field i; the host settings open as a separate
					// activity rather than a fragment.
					Intent i=new Intent(getActivity(), MenuHostSettings.class);
					startActivity(i);
					break;
				default:
					break;
			}	

		}});

	return layout_view;
}

// Falls back to the inflated layout while the fragment's view is not yet attached.
@Override
public View getView() {
	View view = super.getView();
	if(view == null) {
		view = layout_view;
	}
	return view;
}

/**
 * Runs one ISBPPMaintenance call off the UI thread while a non-cancellable progress dialog blocks
 * input. The result travels through the fields bppCommfalur, bppStats and bppMsg, not through the
 * return value.
 */
private class BPPMintnceProcess extends AsyncTask<Long, Integer, Integer>
{
	/**
	 * The dialog is created when the task object is built on the UI thread, so the fragment must
	 * be attached at that moment for getActivity() to give a context.
	 */
	private ProgressDialog dialog = new ProgressDialog(getActivity());
	boolean bppCommfalur = false,bppStats = false;
	
	@Override
	protected void onPreExecute() 
	{
		if(user_id) {
			dialog.setMessage("Please Wait...");
		}
		else {
			dialog.setMessage("Loading...");
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

	}
	@Override
	protected Integer doInBackground(Long... params)
	{

		// doInBackground always returns null; onPostExecute reads only the fields it sets.
		UtilMethods util = new UtilMethods();
		ServiceConnection client = new ServiceConnection(Data.Account.Host,"ISBPPMaintenance","http://tempuri.org/ISBPPMaintenance");
	    try 
		{
			client.Execute();
			// If the client reports an error without throwing, it is treated as a communication
			// failure.
			if(!errHandling && !client.getErrorStatus())
			{
				String strRes = client.getResponse();
				// A response containing an edit tag means the server sent a message to show.
				// bppMsg takes that node's value, and navigation is skipped.
				if(strRes.contains("<edit>")) {
					bppStats = true;
					bppMsg = util.getTheNodeValue(strRes, "edit");
				}
				else {
					bppStats = false;
				}
			}
			else if(client.getErrorStatus()) {
				bppCommfalur = true;
			}
		} 
		catch (Exception e) {
			bppCommfalur = true;
		}

		return null;
	}
	@Override
	protected void onPostExecute(Integer result)
	{
		// The dialog is dismissed before the activity check, so it does not stay on screen if the
		// fragment has been detached meanwhile.
		if ((dialog != null) && dialog.isShowing())
		{
			dialog.dismiss();
			dialog = null;
		}
		// When the fragment is no longer attached, nothing is shown and no navigation happens.
		if(getActivity() == null) {
			return;
		}
		// The three outcomes are checked in priority order: communication failure first, then the
		// server message, then navigation.
		if(bppCommfalur) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("Communication failure with Server.");
			alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					bppCommfalur = true;
				}
			} );
			alert.show();
		}
		else if(bppStats) {
			AlertBoxes alerts = new AlertBoxes();
			alerts.alertUtil(getActivity(),bppMsg);
		}
		else if(!bppStats) {
			FragmentManager fm;
			fm = getActivity().getSupportFragmentManager();
			MainActivity.ft = fm.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putString("mbrsep",Data.Account.membersep);
			bundle.putString("AccountList",extras.getString("AccountList"));
			bundle.putString("AccountNo",extras.getString("AccountNo"));
			bundle.putInt("position",Data.Account.position);
			if(user_id) {
				// FromMain is added only when the menu was not reached from the account list.
				if(!Data.Account.fromAcctList)
					bundle.putBoolean("FromMain",true);
				MainActivity.fragment = new UserIdFragment();
				MainActivity.fragment.setArguments(bundle);
				MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
				MainActivity.ft.commit();
				Login.chgStats = true;
				user_id=false;
			}
			else {
				MainActivity.fragment = new ChangePassword();
				MainActivity.fragment.setArguments(bundle);
				MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
				MainActivity.ft.commit();
				Login.chgStats = true;
			}
		}
	}
}
/**
 * Picks the rows from three conditions: Data.Account.fromAcctList, hostSetsVisble, and whether
 * user ids are enabled. list_items and list_items_drawables are parallel arrays indexed by row
 * position, and count always equals their length. The device name row appears only when
 * fromAcctList is false.
 */
class MyCustomAdapter extends BaseAdapter {

	int [] list_items_drawables;
	String[] list_items;
	int count;
	String uid_txt;
	public MyCustomAdapter() {
		
		if(Data.Account.accDtls.getUserName()==null)
		{
			System.out.println("-Data.Account.accDtls.getUserName() is null ");
		}
		else
		{
			System.out.println("-Data.Account.accDtls.getUserName() : "+Data.Account.accDtls.getUserName());
		}
		// uid_txt stays null when user ids are disabled; every branch below that places it in the
		// list is reached only when they are enabled.
		if(Data.Account.appSettings.getUserIdEnabled()!=0)
		{
			if(Data.Account.accDtls.getUserName()==null)
			{
				uid_txt = getString(R.string.createUserId);
			}
			else 
			{
				uid_txt = getString(R.string.changeUserId);
			}
		}
		
		// For example, fromAcctList true with host visible and user ids off skips the first two
		// branches and lands in the third, giving [change_pwd, host] with count 2.
		if(Data.Account.fromAcctList==true 
				&& Data.Account.hostSetsVisble==true
				&& Data.Account.appSettings.getUserIdEnabled()!=0)
		{
			
			list_items = new String[]{getString(R.string.change_pwd),uid_txt,getString(R.string.host)};
			list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.change_userid,R.drawable.hosticon};
			count = 3;
		}
		else if(Data.Account.fromAcctList==true
				&& Data.Account.hostSetsVisble==false 
				&& Data.Account.appSettings.getUserIdEnabled()==0)
		{
			list_items = new String[]{getString(R.string.change_pwd)};	
			list_items_drawables = new int[]{R.drawable.changepassword};
			count = 1;
		}
		else if(Data.Account.fromAcctList==true
				&& (Data.Account.hostSetsVisble==true 
						||Data.Account.appSettings.getUserIdEnabled()!=0))
		{
			if(Data.Account.hostSetsVisble==true)
			{
				list_items = new String[]{getString(R.string.change_pwd),getString(R.string.host)}; 
				list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.hosticon};
			}
			else 
			{
				list_items = new String[]{getString(R.string.change_pwd),uid_txt};
				list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.change_userid};
			}
			count = 2;
		}
		else if(Data.Account.fromAcctList==false 
				&& Data.Account.hostSetsVisble==true
				&& Data.Account.appSettings.getUserIdEnabled()!=0)
		{
			list_items = new String[]{getString(R.string.change_pwd),uid_txt,getString(R.string.device_name),getString(R.string.host)};
			list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.change_userid,R.drawable.deviceicon,R.drawable.hosticon};
			count = 4;
		}
		else if(Data.Account.fromAcctList==false
				&& Data.Account.hostSetsVisble==false 
				&& Data.Account.appSettings.getUserIdEnabled()==0)
		{
			list_items = new String[]{getString(R.string.change_pwd),getString(R.string.device_name)};
			list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.deviceicon};
			count = 2;
		}
		else
		{
			if(Data.Account.hostSetsVisble==true)
			{
				list_items = new String[]{getString(R.string.change_pwd),getString(R.string.device_name),getString(R.string.host)};
				list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.deviceicon,R.drawable.hosticon};
			}
			else 
			{
				list_items = new String[]{getString(R.string.change_pwd),uid_txt,getString(R.string.device_name)};
				list_items_drawables = new int[]{R.drawable.changepassword,R.drawable.change_userid,R.drawable.deviceicon};
			}
			count = 3;
		}
		
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * The click handler reads the row text from the view instead, so no item object is needed.
	 */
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
		// Each call inflates a fresh row. Its text must equal the strings compared in the click
		// handler for the row to map to the right action.
		View row = getActivity().getLayoutInflater().inflate(R.layout.settingslist, parent, false);
		TextView setngName = (TextView)row.findViewById(R.id.setsListItem);
		setImg = (ImageView)row.findViewById(R.id.setsImg);

		setngName.setText(list_items[position]);
		setImg.setImageResource(list_items_drawables[position]);
       return row;
	}
}

}
