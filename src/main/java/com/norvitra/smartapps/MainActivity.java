/*
 * Hosts the account screens in one fragment container next to a sliding menu, which shows either
 * the account feature list or a shorter list of locations, information and linked pages. Static
 * flags set before the activity starts choose the first screen in launch. After that, each menu
 * tap either swaps the content fragment through the shared static transaction and arrangeMenu, or
 * starts a background service task with the current account values. Menu entries and payment
 * checks come from the static Data.Account settings and the selected account row. A ten-minute
 * idle countdown, restarted on every user interaction, opens the splash screen when it runs out.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.services.AccLedgerServices;
import com.norvitra.smartapps.services.AccountProfileServices;
import com.norvitra.smartapps.services.ArrangementsServices;
import com.norvitra.smartapps.services.BPPMaintainance;
import com.norvitra.smartapps.services.ENotificationsServices;
import com.norvitra.smartapps.services.LevelizedBillingServices;
import com.norvitra.smartapps.services.PaymentArrangementService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.PaymentValidator;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Most fields are static, so their values outlive any one instance and are shared with every piece
 * of code that reads or writes them through the class name.
 */
public class MainActivity extends FragmentActivity
{
	/**
	 * Set only when One-time Payment is chosen and cleared on every menu tap, so it describes the
	 * latest selection.
	 */
	public static Boolean isOneTimePay = false;
	/**
	 * Cleared on every menu tap along with the other per-screen flags.
	 */
	static boolean isUsageGraphsloaded = false;

	/**
	 * Read by changeDeviceMode and onConfigurationChanged; while true, rotation is locked to
	 * portrait and the content area is not resized.
	 */
	static Boolean isSlideMenuShowing = false;
	/**
	 * True while the usage graphs screen is the chosen content; it is the only case where
	 * changeDeviceMode allows sensor rotation and portrait resizing restores the banner.
	 */
	static Boolean inUsageGraphs = false;

	/**
	 * Entries shown by whichever adapter is set on the menu list; both adapters read this field on
	 * every call, so it must be replaced before a new adapter is attached.
	 */
	private String[] lvMenuItems;
	/**
	 * Content fragment that arrangeMenu and arrangeMenu2 place into the content frame; menu
	 * branches assign it just before calling arrangeMenu.
	 */
	public static Fragment fragment = null;

	/**
	 * Text of the last tapped menu entry, matched against fixed labels in onMenuItemClick.
	 */
	public static String selectedItem = "Account Information";

	/**
	 * Start-screen flags read by launch; the first true one in launch's order picks the fragment
	 * and is reset to false.
	 */
	public static boolean payment = false;
	public static boolean outage = false;
	public static boolean usage = false;
	public static boolean bills = false;
  public static boolean autoPay = false;
  public static boolean oneTimePay = false;
  public static boolean eNotificationsFlag = false;
  public static boolean levelizedBillFlag = false;
  public static boolean arrangementsFlag = false;
  public static boolean payHistFlag = false;
  public static boolean alertsFlag = false;
  public static boolean payArrangements = false;
  public static boolean accProfileFlag = false;
  public static boolean accLedgerFlag = false;
  public static boolean estmtBillFlag = false;
  public static boolean meterReadFlag = false;
  public static boolean createChangeUserId = false;
  
	/**
	 * Account values copied into every service request map; pos also indexes the row of
	 * Data.Account.accountname used by the menu and payment checks.
	 */
	public static String accL,accno,mbrsep;
	public static int pos;
	public static String viewBills;
  
  /**
   * Current idle timer; onUserInteraction replaces it with a fresh one each time.
   */
  public static MyCount counter;

   /**
    * True while the left (account) menu is in use, false for the right list; arrangeMenu uses it
    * to pick which menu to slide closed.
    */
   public static boolean layot1 = true;
  private ListView lvMenu;

  
  /**
   * Root layout that performs the menu sliding; it is static so the static arrangeMenu can reach
   * it.
   */
  static MainLayout mLayout;

	/**
	 * Display size taken once in onCreate.
	 */
	public static int width;
	public static int height;
	
	Button signout;

	/**
	 * ft is the open transaction that arrangeMenu commits; a committed transaction cannot be
	 * committed again, so a new one is begun before each use.
	 */
	static FragmentManager fm;
	public static FragmentTransaction ft;
	
	Bundle bundle;
	
	TextView acctNO;
	ImageView btMenu;	
	ImageView btMenu1;
 
	RelativeLayout bannerLayout;
	HashMap<String,String> optionsMap;
	
	/**
	 * Set once this class has started a timer, so the next onCreate cancels that timer before
	 * starting its own.
	 */
	public static boolean usertimeout = false;
	
	public PaymentValidator payValidator;
  /**
   * bppMaintence, comerr and srvRespns are written on paymentMethod's background thread and read
   * in its onPostExecute.
   */
  boolean bppMaintence;
  ProgressDialog bppPgrs;
	public AlertDialog alertDialog;
  String srvRespns;
  AlertBoxes alerts1;
  boolean comerr;
  
  public String setLocations;
  SharedPreferences app_Preferences;
  /**
   * Request map handed to the payment dialogs; paymentMethod rebuilds it before they use it.
   */
  HashMap<String, Object> intntValues;
  /**
   * Content height saved before landscape hides the banners, used to restore the layout in
   * portrait; zero means nothing was saved.
   */
  int mainHight = 0;
  /**
   * These three views are static so that onConfigurationChanged can hide, show and resize them.
   */
  static RelativeLayout topBannner;
  static RelativeLayout listitems;
  static FrameLayout activity_MainLay; 
 
  
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		/* Timer functionality */

		if(usertimeout)
		{
			counter.cancel();
		}
		if(AcctListActvity.usertimeout)
			AcctListActvity.counter.cancel();
		// 600000 ms is ten minutes, ticking each second; onTick does nothing, so only onFinish
		// matters.
		counter=new MyCount(600000, 1000);
		counter.start();

		usertimeout=true;
		
	  // Because this sets the flag true, creation always builds the left menu list with the
	  // MenuList adapter below.
	  layot1 = true;
		
		payValidator = new PaymentValidator();
	
		// Inflated with no parent and cast, so the root of activity_main must be a MainLayout.
		mLayout = (MainLayout)getLayoutInflater().inflate(R.layout.activity_main, null);
		setContentView(mLayout);
		
    WindowManager w = getWindowManager();
    Display d = w.getDefaultDisplay();
    width = d.getWidth();
    height = d.getHeight();
  
    // Creation starts locked to portrait; changeDeviceMode unlocks rotation only for usage graphs.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  
		if(layot1){
			lvMenuItems = getMenusList();
		}else{
			lvMenuItems = getRightMenuList();
		}
		
		lvMenu = (ListView) findViewById(R.id.menu_listview);

		if(layot1){
			lvMenu.setAdapter(new MenuList());
		}else{
			lvMenu.setAdapter(new RightMenuList());
		}
		lvMenu.setOnItemClickListener(
		
			new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					onMenuItemClick(parent, view, position, id);
				}
			}
		);
		
		signout = (Button)findViewById(R.id.signoutBtn);
		
		bannerLayout = (RelativeLayout)findViewById(R.id.bannerLayout); 
		acctNO = (TextView)findViewById(R.id.acctNO);
		acctNO.setText(Data.Account.membersep);
		
		
		// Built from the static account fields that were set before this activity started.
		intntValues = new HashMap<String,Object>();
		
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("position", pos);
		intntValues.put("mbrsep", mbrsep);
	  	
    bppPgrs=new ProgressDialog(this);
    
    alerts1 = new AlertBoxes();
		
    btMenu = (ImageView)findViewById(R.id.button_menu);

		// Left menu button: brings back the banner and sign-out button, rebuilds the account list,
		// aligns it to the parent's left edge, slides the menu and then updates the orientation
		// rule.
		btMenu.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				   layot1 = true;
				
				bannerLayout.setVisibility(View.VISIBLE);
				
				signout.setVisibility(View.VISIBLE);
				
				lvMenuItems = getMenusList();
				lvMenu.setAdapter(new MenuList());		
   				
		    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvMenu.getLayoutParams();
		    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		    lvMenu.setLayoutParams(lp);
				toggleMenu(v);
        changeDeviceMode();
				
				return false;
			}
		});

		 btMenu1 = (ImageView)findViewById(R.id.button_menu1);
       
		 // Right menu button: hides the banner and sign-out button and shows the right-hand list
		 // aligned to the parent's right edge.
		 btMenu1.setOnTouchListener(new View.OnTouchListener() 
		{
									
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				layot1 = false;
				bannerLayout.setVisibility(View.GONE);
				signout.setVisibility(View.INVISIBLE);
				// The list is chosen before the adapter is set, so the list's item count matches it.
				lvMenuItems = getRightMenuList();
				lvMenu.setAdapter(new RightMenuList());
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvMenu.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lvMenu.setLayoutParams(lp);
				toggleMenu1(v);
        changeDeviceMode();
				return false;
			}
		});

		topBannner = (RelativeLayout)findViewById(R.id.topBanner);
		
		listitems = (RelativeLayout)findViewById(R.id.listitems);
		 
		
		 activity_MainLay = (FrameLayout)findViewById(R.id.activity_main_content_fragment);
		 // A view normally reports a height of zero before its first layout pass; in that case
		 // onConfigurationChanged falls back to the display height minus the banner height.
		 mainHight = activity_MainLay.getHeight();		
				
		// Sign-out removes the cached PDF files and then opens the splash screen.
		signout.setOnClickListener(new View.OnClickListener() 
		{					
			@Override
			public void onClick(View v) 
			{
       deletePDF_Files();
				
				Intent i1 = new Intent(MainActivity.this,Splash.class);
				startActivity(i1);

			}
		});

   bundle = getIntent().getExtras();
    
   // ft must exist before launch, which adds the start fragment to it and commits it.
   fm = getSupportFragmentManager();
   ft = fm.beginTransaction();

   launch();
   
   // Locations cached in preferences are copied into Data.Account, and callGetLocation keeps its
   // current value; with no cached value, callGetLocation is set so Locations and Information
   // fetch the data from the server.
   app_Preferences= PreferenceManager.getDefaultSharedPreferences(this);
   setLocations=app_Preferences.getString("prefLocations", null);
   
   if(setLocations!=null){
   
    Data.Account.locationDetails = setLocations;
    
    if(Data.Account.callGetLocation)
    {
      Data.Account.callGetLocation=true;
    }
    else
    {
      Data.Account.callGetLocation=false;
    }
  } else{
    Data.Account.callGetLocation=true;
  }
   
   
	}

	/**
	 * Checks the start flags in a fixed priority order; only the first true flag is used and
	 * cleared. For example, if usage and bills are both true, UsageGraphs is shown and bills stays
	 * true for a later launch.
	 */
	private void launch() {

		if(payment)
		{
			fragment = new PaymentTab();
			payment = false;
		}
		else if(outage)
		{
			fragment = new ReportOutage();
			outage = false;
		}
		else if(usage)
		{
			// Marks the usage graphs screen so changeDeviceMode and onConfigurationChanged treat
			// it as rotatable.
			inUsageGraphs = true;
			fragment = new UsageGraphs();
			usage = false;
		}
		else if(bills)
		{
			fragment = new ViewMyBill();
			bills = false;
		}
		else if(autoPay)
		{
			fragment = new AutoPay();
			autoPay = false;
		}
		else if(oneTimePay)
		{
			fragment = new OneTimePay();
			oneTimePay = false;
		}
		else if(eNotificationsFlag)
		{
			fragment = new ENotificationTab();
			eNotificationsFlag = false;
		}
		else if(levelizedBillFlag)
		{
			fragment = new LevelizedBillingTab();
			levelizedBillFlag = false;
		}
		else if(arrangementsFlag)
		{
			fragment = new Arrangements();
			arrangementsFlag = false;
		}
		else if(payArrangements)
		{
			fragment = new CreateArrangements();
			payArrangements = false;
		}
    else if(alertsFlag)
    {
      fragment = new MyAlert();
      alertsFlag = false;
    }
    else if(accProfileFlag)
    {
      fragment = new AccountProfile();
      accProfileFlag = false;
    }
    else if(accLedgerFlag)
    {
      fragment = new AccountLedger();
      accLedgerFlag = false;
    }
    else if(estmtBillFlag)
    {
      fragment = new EstimateBill();
      estmtBillFlag = false;
    }
    else if(meterReadFlag)
    {
      fragment = new MeterRead();
      meterReadFlag = false;
    }
    else if(payHistFlag)
    {
      fragment = new PaymentHistory();
      payHistFlag = false;
    }
    else if(createChangeUserId)
    {
      fragment = new UserIdFragment();
      createChangeUserId = false;
    }
		else{
			// With no flag set, the account information screen is the default start.
			fragment = new AccountInfo();	
		}
		// Every start fragment receives the activity's intent extras as its arguments.
		fragment.setArguments(this.getIntent().getExtras());
		// The first fragment is added here; later screens use replace through arrangeMenu.
		ft.add(R.id.activity_main_content_fragment,fragment);
		ft.commit();
	
	}


  /**
   * Deletes each entry in the app's private pdf folder and then the folder itself; File.delete
   * fails on a non-empty subfolder, so such entries and the folder would remain.
   */
  public void deletePDF_Files() 
  {
    File dir = new File(getFilesDir(), "pdf");
    if (dir != null && dir.exists()
        && dir.isDirectory()) {
      String[] children = dir.list();
      
      for (int i = 0; i < children.length; i++) 
      {
        File file = new File(dir, children[i]);
        if (file != null && file.exists()) 
        {
          file.delete();
        }
      }
      dir.delete();
    }
  }  
  public void toggleMenu(View v){

	mLayout.toggleMenu();
  }
public void toggleMenu1(View v){
	
	mLayout.toggleMenu1();
	}
	
  /**
   * Every entry either sets fragment and calls arrangeMenu at once, or starts a background task
   * with the account request map; task branches leave fragment unchanged here.
   */
  private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) 
  { 
    // position indexes the same array the current adapter displays, so lvMenuItems must not change
    // between showing the list and the tap.
    selectedItem = lvMenuItems[position];
    
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
    // Per-screen flags are cleared first so that only the branch chosen below sets them again.
    inUsageGraphs = false;
   isOneTimePay = false;
   isUsageGraphsloaded = false;
   OneTimePay_CreditCard.isinOneTimePayCreditcard = false;
   OneTimePay_Echeck.isinOneTimePayEcheck = false;
   
   // This local manager shadows the static one, but the new transaction is stored in the static
   // ft, which arrangeMenu then commits.
   FragmentManager fm = getSupportFragmentManager();
    ft = fm.beginTransaction();
     
    if(selectedItem.compareTo("Account Information")==0)
    {
      fragment = new AccountInfo();	
      fragment.setArguments(this.getIntent().getExtras());
      arrangeMenu();
    }
    
    else if(selectedItem.compareTo("Account Profile")==0)
    {
      Log.e(getClass().getName(), "came to account profile..");
      HashMap<String, Object> intntValues = new HashMap<String, Object>();
       
      intntValues.put("AccountList", accL);
      intntValues.put("AccountNo", accno);
      intntValues.put("position", pos);
      intntValues.put("mbrsep", Data.Account.membersep);
      // The method key tells the profile service which call to make.
      intntValues.put("method", "GetAccountProfile");
      new AccountProfileServices(this,intntValues, null).execute();
    }
    
    else if(selectedItem.compareTo("Bill History")==0)
    {
    	 // OnProgrsBakgrndProcess.button is static and selects the request the task performs, so
    	 // each branch sets it just before execute.
    	 OnProgrsBakgrndProcess.button = "bills";
       System.out.println("pos  "+pos +" mbrsep "+Data.Account.membersep);
    	  HashMap<String,Object> intntValues = new HashMap<String,Object>();
    	  
    		intntValues.put("AccountList", accL);
    		intntValues.put("AccountNo", accno);
    		intntValues.put("position", pos);
    		intntValues.put("mbrsep", Data.Account.membersep);
    		new OnProgrsBakgrndProcess(MainActivity.this, intntValues).execute();
    }
    
    else if(selectedItem.compareTo("Payment History")==0) 
    {
      OnProgrsBakgrndProcess.button = "payhistory";
      HashMap<String,Object> intntValues = new HashMap<String,Object>();
      
      intntValues.put("AccountList", accL);
      intntValues.put("AccountNo", accno);
      intntValues.put("position", pos);
      intntValues.put("mbrsep", Data.Account.membersep);
      new OnProgrsBakgrndProcess(MainActivity.this, intntValues).execute();
      
    }
    else if(selectedItem.compareTo("Arrangements")==0) 
    {
      HashMap<String,Object> intntValues = new HashMap<String,Object>();
      
      intntValues.put("AccountList", accL);
      intntValues.put("AccountNo", accno);
      intntValues.put("position", pos);
      intntValues.put("mbrsep", Data.Account.membersep);
      new ArrangementsServices(MainActivity.this, intntValues).execute();
    }
    else if(selectedItem.compareTo("Payment Arrangement")==0)
     {
       HashMap<String,Object> intntValues = new HashMap<String,Object>();
       
       intntValues.put("AccountList", accL); 
       intntValues.put("AccountNo", accno); 
       intntValues.put("position", pos); 
       intntValues.put("mbrsep", Data.Account.membersep);
       
       new PaymentArrangementService(this, intntValues, "GetPaymentArrangementDetails").execute();
     }
    
    else if(selectedItem.compareTo("Report an Outage")==0)
    {
    	fragment = new ReportOutage();	
    	arrangeMenu();
    }
    else if(selectedItem.compareTo("Usage Graphs")==0)
    {
    	AlertBoxes alertBoxes = new AlertBoxes();

  		// Checks run in order. A new-applicant account whose column 10 contains the zero string is
  		// refused. Next, if column 7 holds a value (not blank and not "empty") or column 10 lacks
  		// the zero string, the graphs open, unless column 10 still contains the zero string, in
  		// which case the AMI message is shown. Any other account gets the missing-meter message.
  		// Example: an active account with a non-blank column 7 and the zero string in column 10
  		// gets the AMI message.
  		if (Data.Account.accountname[Data.Account.position][2].toLowerCase().contains("new applicant")
  				&& Data.Account.accountname[Data.Account.position][10].contains("0000000000000000000000")) {
  			String messageString = "Meter Usage graph is not allowed on New Applicant accounts.";
  			alertBoxes.alertUtil(this, messageString);
  		}
  		else if ((Data.Account.accountname[Data.Account.position][7] != null
  				&& !Data.Account.accountname[Data.Account.position][7].trim().equals("") && !Data.Account.accountname[Data.Account.position][7].trim().toLowerCase().equals("empty"))
  				|| (!Data.Account.accountname[Data.Account.position][10].contains("0000000000000000000000"))){
  			if (Data.Account.accountname[Data.Account.position][10].contains("0000000000000000000000")) {
  				// The server-supplied AMI message is preferred; the fixed text is used only when
  				// it is null.
  				if (Data.Account.UsageAMIVerfEditMsg!=null) {
  					String messageString = Data.Account.UsageAMIVerfEditMsg;
  					alertBoxes.alertUtil(this, messageString);
  				} else {
  					String messageString = "There is no AMI meter associated with this account.";
  					alertBoxes.alertUtil(this, messageString);
  				}
  			} else {
  				inUsageGraphs = true;
  				fragment = new UsageGraphs();
  				arrangeMenu();
  			}
  		}
  		else {
  			String messageString = "Meter number doesn't exists.";
  			alertBoxes.alertUtil(this, messageString);
  		}

    }
    else if(selectedItem.compareTo("Alerts")==0)
    {
      fragment = new MyAlert();   
      arrangeMenu();
    }
    else if(selectedItem.compareTo("Meter Reading")==0)
    {
      
      OnProgrsBakgrndProcess.button = "mtrread";
      HashMap<String,Object> intntValues = new HashMap<String,Object>();
      
      intntValues.put("AccountList", accL);
      intntValues.put("AccountNo", accno);
      intntValues.put("position", pos);
      intntValues.put("mbrsep", Data.Account.membersep);
      new OnProgrsBakgrndProcess(MainActivity.this, intntValues).execute();
    }
    else if(selectedItem.compareTo("Estimate a Bill")==0)
    {
      OnProgrsBakgrndProcess.button = "estimatebill";
      HashMap<String,Object> intntValues = new HashMap<String,Object>();
      
      intntValues.put("AccountList", accL);
      intntValues.put("AccountNo", accno);
      intntValues.put("position", pos);
      intntValues.put("mbrsep", Data.Account.membersep);
      new OnProgrsBakgrndProcess(MainActivity.this, intntValues).execute();
    }
    else if(selectedItem.compareTo("E-Notifications")==0)
    {
      
      // Column 17 is parsed as an integer; 1 blocks E-Notifications, and a non-numeric value
      // throws NumberFormatException out of this handler.
      if(Integer.parseInt(Data.Account.accountname[Data.Account.position][17])==1)
      {
        AlertBoxes al = new AlertBoxes();
        al.alertUtil(MainActivity.this,"E-Bill/E-Delinquent is not available on this account.");
      }
      else
      {
        HashMap<String, Object> intntValues = new HashMap<String, Object>();
        // serviceName is static and picks the call the task makes, so it is set before execute.
        ENotificationsServices.serviceName = "GetEbilldetails";
        intntValues.put("AccountList", accL); 
        intntValues.put("AccountNo", accno); 
        intntValues.put("position", pos); 
        intntValues.put("mbrsep", Data.Account.membersep);
        new ENotificationsServices(this, intntValues).execute();
      }
    }
    
    else if(selectedItem.compareTo("Accounts List")==0)
    {
      Login.chgStats = false;
      Intent i = new Intent(MainActivity.this,AcctListActvity.class);
      startActivity(i);
    }
    
    else if(selectedItem.compareTo("Locations")==0)
    {
       if(!Data.Account.callGetLocation){ // locations already loaded
         fragment = new MenuLocations();
         arrangeMenu();
       }else{
       // Otherwise the locations are fetched in the background, with the preferences object passed
       // along with the account values.
       OnProgrsBakgrndProcess.button = "loc";
       
       HashMap<String,Object> intntValues = new HashMap<String,Object>();
       
       
       intntValues.put("AccountList", accL);
       intntValues.put("AccountNo", accno);
       intntValues.put("position", pos);
       intntValues.put("mbrsep", Data.Account.membersep);
       intntValues.put("app_Preferences", app_Preferences);
       new OnProgrsBakgrndProcess(MainActivity.this, intntValues).execute();
       }
      
    }
    else if(selectedItem.compareTo("Information")==0)
    {
    	   // Information uses the same loaded-locations flag as Locations, so one fetch serves
    	   // both.
    	   if(!Data.Account.callGetLocation){ // locations already loaded
    	    	  fragment = new MenuInformation();
    	    	  arrangeMenu();
    	   }else{
           OnProgrsBakgrndProcess.button = "info";
           HashMap<String,Object> intntValues = new HashMap<String,Object>();
           
           
           intntValues.put("AccountList", accL);
           intntValues.put("AccountNo", accno);
           intntValues.put("position", pos);
           intntValues.put("mbrsep", Data.Account.membersep);
           intntValues.put("app_Preferences", app_Preferences);
           new OnProgrsBakgrndProcess(MainActivity.this, intntValues).execute();
    	    	  
    	  }
    }
    else if(selectedItem.compareTo("Facebook")==0)
    {
    	fragment = new MenuFacebook();
    	arrangeMenu();
    	
    }
    else if(selectedItem.compareTo("Twitter")==0)
    {
    	fragment = new MenuTwitter();
    	arrangeMenu();
    }
    
    else if(selectedItem.compareTo("Outage Map")==0)
    {
    	fragment = new OutageViewer();
    	arrangeMenu();
    }
    else if(Data.Account.AppSettings[0][31] != null
        && !Data.Account.AppSettings[0][31].isEmpty()
        &&  selectedItem.compareTo(Data.Account.AppSettings[0][31])==0
        && Integer.parseInt(Data.Account.AppSettings[0][29])==1)
    {
      fragment = new CustomWebPage();
      arrangeMenu();
    }
    
    else if(selectedItem.compareTo("Payment")==0)
    {
      // validatePayment receives account columns 13 and 4; a non-null result is a message to show.
      // The return below also skips the MenuLocations reset at the end of this method.
      String validateAcc = payValidator.validatePayment(Data.Account.accountname[pos][13], Data.Account.accountname[pos][4]);        
      if(validateAcc != null)
      {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

        alertbox.setMessage(validateAcc);
        alertbox.setCancelable(false);
        // The button dismisses through the alertDialog field, which is assigned below before show,
        // so it is set by the time the button can be pressed.
        alertbox.setNeutralButton("OK",  new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
          alertDialog.dismiss();
        }
        });

        alertDialog = alertbox.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        return;
      }
      else
      {
        // The remaining payment checks need a server call, so paymentMethod runs them
        // asynchronously.
        paymentMethod();
      }
    }
    
    
    else if(selectedItem.compareTo("Auto-Pay")==0)
    {
      // Auto-Pay and One-time Payment start the same task; only isOneTimePay, set in the next
      // branch, tells them apart.
      HashMap<String,Object> intntValues = new HashMap<String,Object>();
      
      intntValues.put("AccountList", accL);
      intntValues.put("AccountNo", accno);
      intntValues.put("position", pos);
      intntValues.put("mbrsep", Data.Account.membersep);
      new BPPMaintainance(MainActivity.this, intntValues).execute();
    }
    
    
    else if(selectedItem.compareTo("One-time Payment")==0)
    {
      isOneTimePay = true;
      HashMap<String,Object> intntValues = new HashMap<String,Object>();
      
      intntValues.put("AccountList", accL);
      intntValues.put("AccountNo", accno);
      intntValues.put("position", pos);
      intntValues.put("mbrsep", Data.Account.membersep);
      new BPPMaintainance(MainActivity.this, intntValues).execute();
    }
    else if(selectedItem.compareTo("Levelized Billing")==0)
    {
      HashMap<String,Object> intntValues = new HashMap<String,Object>();
      
      intntValues.put("AccountList", accL);
      intntValues.put("AccountNo", accno);
      intntValues.put("position", pos);
      intntValues.put("mbrsep", Data.Account.membersep);
      // serviceName is static and picks the levelized billing call, so it is set before execute.
      LevelizedBillingServices.serviceName = "GetLevelizedBillingDetails";
      new LevelizedBillingServices(this, intntValues).execute();
    }
    
    // This begins a new if chain. Account Ledger and Settings match none of the labels above, so
    // they are handled here after that chain finds nothing.
    if(selectedItem.compareTo("Account Ledger")==0)
    {
    	HashMap<String,Object> intntValues = new HashMap<String,Object>();
      
      intntValues.put("AccountList", accL); 
      intntValues.put("AccountNo", accno); 
      intntValues.put("position", pos); 
      intntValues.put("mbrsep", Data.Account.membersep);
      
      // Requests twelve months ending with the current one. Calendar.MONTH is zero-based, hence
      // the +1; for month 3 of year Y, subtracting 11 months gives from 4/(Y-1) to 3/Y.
      Calendar cal = Calendar.getInstance();
      final int toYear = cal.get(Calendar.YEAR);
      final int toMnth = cal.get(Calendar.MONTH) + 1;
      cal.add(Calendar.MONTH, -11);
    
    	final int frmYear = cal.get(Calendar.YEAR);
    	final int frmMnth = cal.get(Calendar.MONTH) + 1;
    	System.out.println(frmMnth+"/"+frmYear);
      intntValues.put("method", "GetLedgerDetails");
      intntValues.put("withDate", false);
      intntValues.put("billMonthYear", frmMnth+"/"+frmYear);
      intntValues.put("toMonthYear", toMnth+"/"+toYear);
       new AccLedgerServices(this, intntValues).execute();
    }
    
    else if(selectedItem.compareTo("Settings")==0)
    {
      fragment = new MenuSettings();
      // Settings gets its own bundle of account values instead of the intent extras.
      Bundle bundle = new Bundle();
      bundle.putString("AccountList", accL);
      bundle.putString("AccountNo", accno);
      bundle.putInt("position", pos);
      bundle.putString("mbrsep", Data.Account.membersep);
      fragment.setArguments(bundle);
      arrangeMenu();
    }
  
    // Leaving any screen other than Locations clears this flag, so getRightMenuList offers
    // Locations again.
    if(selectedItem.compareTo("Locations")!=0){
      
      MenuLocations.inMenuLocations = false;
    }
    
  }

  @Override
  public void onBackPressed() {
    // Back only closes the left menu when it is open; super is not called, so back never leaves
    // this activity.
    if(mLayout.isMenuShown()){
      mLayout.toggleMenu();
    }



  }

  /**
   * Commits the ft that the caller has already begun, then slides closed whichever menu layot1
   * says is in use. The menu is toggled even when fragment is null.
   */
  public static void arrangeMenu(){
    if(fragment!=null){
      ft.replace(R.id.activity_main_content_fragment,fragment);
      ft.commit();
    }    
    if(layot1){
      mLayout.toggleMenu();
    }
    else{
      mLayout.toggleMenu1();
    }

  }
  
	/**
	 * Checks the server for maintenance on a background thread; onPostExecute then chooses an
	 * error message or one of the payment dialogs.
	 */
	void paymentMethod() 
  {

    new AsyncTask<Long, Integer, Integer>() {

      @Override
      protected void onPreExecute() {
        // Results from an earlier run are reset so they cannot affect this one.
        bppMaintence = false;
        comerr = false;
        srvRespns = null;
        bppPgrs = new ProgressDialog(MainActivity.this);
        bppPgrs.setTitle("Payment");
        bppPgrs.setMessage("Please wait...");
        bppPgrs.show();
        alerts1 = new AlertBoxes();
      }

      @Override
      protected Integer doInBackground(Long... params) {
        try
        {
          ServiceConnection client = new ServiceConnection(
              Data.Account.Host, "ISBPPMaintenance",
              "http://tempuri.org/ISBPPMaintenance");
          try
          {
            // Only an exception from Execute sets comerr. An error status without an exception
            // leaves both comerr and bppMaintence false, so onPostExecute goes on to the account
            // checks.
            client.Execute();
          }
          catch(Exception e)
          {
            comerr = true;
          }
          if (!comerr)
          {
            if(!client.getErrorStatus())
            {
              srvRespns = client.getResponse();
              // Any response containing an edit element is treated as maintenance in progress.
              if(srvRespns.contains("<edit>")){
                bppMaintence = true;
              }
              else{
                bppMaintence = false;
              }
            }
          }
        }
        catch (Exception e)
        {  
          /**Exception ignored for calling doInBackground thread**/ 
        }
        return null;
      }

      @Override
      protected void onPostExecute(Integer result) {
        // The request map is rebuilt only when the progress dialog was still showing; otherwise
        // the map from earlier is reused.
        if (bppPgrs != null && bppPgrs.isShowing()) 
        {
          bppPgrs.dismiss();

          bppPgrs = null;

          intntValues = new HashMap<String,Object>();

          intntValues.put("AccountList", accL);
          intntValues.put("AccountNo", accno);
          intntValues.put("position", pos);
          intntValues.put("mbrsep", Data.Account.membersep);
        }
        // Order of outcomes: communication failure, maintenance, secondary account (column 12
        // contains "true"), and then whether payments are accepted.
        if(comerr)
        {
          alerts1.alertUtil(MainActivity.this, "Communication failure with Server. Please try later.");
        }
        else if(bppMaintence)
        {
          UtilMethods util = new UtilMethods();
          String bppMsg = null;
          try
          {
            // Extracting the edit text may fail; bppMsg then stays null and the generic
            // maintenance text is shown.
            bppMsg = util.getTheNodeValue(srvRespns, "edit");
          }
          catch(Exception e)
          {}
          if(bppMsg != null){
            alerts1.alertUtil(MainActivity.this, bppMsg);
          }
          else
            alerts1.alertUtil(MainActivity.this, "System Maintenance is being performed.");
        }

        else if(Data.Account.accountname[pos][12].toLowerCase().contains("true"))
        {
          AlertBoxes alert = new AlertBoxes();
          alert.alertUtil(MainActivity.this, Data.Account.accountname[pos][0] + ": Transaction not allowed on secondary account.");
        }
        else if((!Data.Account.AppSettings[0][7].contains("0") && !Data.Account.accountname[pos][11].contains("01")) || !Data.Account.disblCrdCard)
        {
          // Refuses when no payment method is usable. Example: CC enabled 1, EC enabled 0, credit
          // cards disabled, settings column 7 "1", column 11 "02": the outer test passes through
          // its first part, and the second test here matches, so payments are not accepted.
          if((Data.Account.PaymentCCEnabled == 0 && Data.Account.PaymentECEnabled == 0)
              || (Data.Account.disblCrdCard && Data.Account.PaymentECEnabled == 0)
              || ((Data.Account.AppSettings[0][7].contains("0") || Data.Account.accountname[pos][11].contains("01"))
                  && Data.Account.PaymentCCEnabled == 0))
          {
            AlertBoxes alert = new AlertBoxes();
            alert.alertUtil(MainActivity.this, "Payments are currently not accepted. Please try again later.");
          }
          else
          {
            try
            {
              AlertBoxes alBoxes = new AlertBoxes();
              Data.Account.cilckSingle = true;
              OnProgrsBakgrndProcess.button = "Payment";
              OnProgrsBakgrndProcess.single = true;
              // Column 4 is the amount due; commas are removed before parsing, so "1,250.00"
              // becomes 1250.00.
              intntValues.put("Amount", Data.Account.accountname[pos][4]);
              String checkpaynowb = Data.Account.accountname[pos][4].replace(",", "");
              // A PPM account with a non-blank column 16, a negative amount or an amount of zero
              // or less gets chargealert1. A PPM account with blank column 16 and a positive
              // amount gets MinPayPPMAlert. A non-PPM account with zero or less goes to
              // CheckStatusToContinue, and any other account, such as 1250.00 due, gets
              // chargealert2. A parse failure is caught below.
              if(Data.Account.accountname[pos][2].contains("PPM") && (Data.Account.accountname[pos][16] != null && !Data.Account.accountname[pos][16].trim().equals("") || Data.Account.accountname[pos][4].contains("-") || Double.parseDouble(Data.Account.accountname[pos][4].replace(",", ""))<= 0.00))
              {
                OnProgrsBakgrndProcess.single = true;
                alBoxes.chargealert1(MainActivity.this, intntValues);

              }

              else if(Data.Account.accountname[pos][2].contains("PPM") && (Data.Account.accountname[pos][16] == null || Data.Account.accountname[pos][16].trim().equals("")) && !Data.Account.accountname[pos][4].contains("-") && (Double.parseDouble(Data.Account.accountname[pos][4].replace(",", "")) > 0.00))
              {
                OnProgrsBakgrndProcess.single = true;
                alBoxes.MinPayPPMAlert(MainActivity.this, intntValues);

              }

              else if(Double.parseDouble(checkpaynowb) <= 0.00)
              {
                alBoxes.CheckStatusToContinue(MainActivity.this, intntValues);

              }
              else
              {
                OnProgrsBakgrndProcess.single = true;
                alBoxes.chargealert2(MainActivity.this, intntValues);
              }

            }
            catch(Exception e)
            {
              e.printStackTrace();
            }
          }
        }
        else
        {
          // Reached only when credit cards are disabled and column 7 contains "0" or column 11
          // contains "01", so one of the two messages below is always shown.
          AlertBoxes alert = new AlertBoxes();
          if(Data.Account.AppSettings[0][7].contains("0"))
          {
            alert.alertUtil(MainActivity.this, "Payments are currently not accepted. Please try again later.");
          }
          else if(Data.Account.accountname[pos][11].contains("01"))
          {
            alert.alertUtil(MainActivity.this, "Payment cannot be accepted from this account.");
          }
        }

      }

    }.execute();

  }
  
  /**
   * Builds the left menu in a fixed order from feature settings and account row pos. Any exception
   * stops building and keeps the entries added so far, so Settings appears only if every earlier
   * check ran.
   */
  String[] getMenusList() {
    
    ArrayList<String> menusList = new ArrayList<String>();
    
    try
    {
      
      menusList.add("Accounts List");
      
      menusList.add("Account Information");
      
      if(Data.Account.AccountProfileEnabled==1)
      {
        menusList.add("Account Profile");
      }
      if(Data.Account.AccountLedgerEnabled==1)
      {
        menusList.add("Account Ledger");
      }
      
        // Requires the notification flag and that each mode is covered. Example: 105 "E", 108
        // blank, EBillParm 1, EDelinquentParm 0: both parts of the first group hold, 105 covers
        // the second group's first test and EBillParm its second, so the entry is added.
        if(Data.Account.ENotificationFlag==1 &&
           ((Data.Account.SECONDPARM_105.trim().equals("E")||Data.Account.SECONDPARM_108.trim().equals("E")) &&
           (Data.Account.EBillParm==1||Data.Account.EDelinquentParm==1)) &&
           ((Data.Account.SECONDPARM_105.trim().equals("E")|| Data.Account.EDelinquentParm==1) &&
           (Data.Account.SECONDPARM_108.trim().equals("E") || Data.Account.EBillParm==1)))
        {
          
           menusList.add("E-Notifications");
        }
       if(Data.Account.billingHistory==1)
       {
      menusList.add("Bill History");
       }
      // Payment appears when either payment method is enabled.
      if(Data.Account.PaymentCCEnabled!=0 ||Data.Account.PaymentECEnabled!=0)
      	menusList.add("Payment");
      if(Data.Account.AutoPayFlag!=0 && (Data.Account.AutoPayCCEnabled!=0 ||Data.Account.AutoPayECEnabled!=0) 
          && (Data.Account.AutoPayCCEnabled!=0 ||Data.Account.AutoPayECEnabled!=0))
      {
        menusList.add("Auto-Pay");
      }
      
      if((Data.Account.OneTimePayCCEnabled != 0 || Data.Account.OneTimePayECEnabled != 0) && Data.Account.appSettings.getOneTimePayFlag()!=0)
      {
        menusList.add("One-time Payment");
      }
      
      // Payment Arrangement needs all four settings; the first and second are read through the
      // appSettings getters.
      if(Data.Account.appSettings.getInt_COOPPARM_14() ==1 &&  Data.Account.appSettings.getPaymntArrngmnts()==1 && Data.Account.appSettings.getParam619() == 1 && Data.Account.appSettings.getCheckLicense())
      {
    	  menusList.add("Payment Arrangement");
      }
      System.out.println("Account.appSettings.getInt_COOPPARM_14() : "+Data.Account.appSettings.getInt_COOPPARM_14());
      System.out.println("Account.appSettings.getViewArrngmnts() : "+Data.Account.appSettings.getViewArrngmnts());
      
      if(Data.Account.PaymentHistoryEnabled==1)
      	menusList.add("Payment History");
      if(Data.Account.appSettings.getInt_COOPPARM_14()==1 && Data.Account.appSettings.getViewArrngmnts() == 1)
      {
      	menusList.add("Arrangements");
      }
      	
      // Skipped when settings column 4 contains "0", or when usage graphs are disabled and column
      // 19 is 0. Also skipped when column 19 is 1 or 2 and the GW usage setting is not 1. If
      // column 19 is not numeric, the parse throws and every later entry, Settings included, is
      // left out.
      if ((Data.Account.AppSettings[0][4].contains("0")) ||
      		(Data.Account.UsageGraphsEnabled==0 && Integer.parseInt(Data.Account.accountname[pos][19])==0))
      {
      	
      }
      else if((Integer.parseInt(Data.Account.accountname[pos][19])==2 || 
      		Integer.parseInt(Data.Account.accountname[pos][19])==1) &&
      		(Data.Account.appSettings.getGWUsageEnable()!=1))
      {
      	
      }
      else{
      	menusList.add("Usage Graphs");
      }
      
      // Outage reporting is hidden when disabled in settings column 3, when the service type in
      // column 19 has its outage setting off, or when the account status contains INACTIVE, NEW
      // APPLICANT or PREVIOUS ACCOUNT.
      if ((Data.Account.AppSettings[0][3].contains("0")) ||
      		(Integer.parseInt(Data.Account.accountname[pos][19])==0 && Data.Account.appSettings.getEleOutageEnable()!=1) ||
      		((Integer.parseInt(Data.Account.accountname[pos][19])==2 || 
      				Integer.parseInt(Data.Account.accountname[pos][19])==1) &&
      				(Data.Account.appSettings.getGWOutageEnable()!=1)) || 
      				(Data.Account.accountname[pos][2].contains("INACTIVE")) ||
      				(Data.Account.accountname[pos][2].contains("NEW APPLICANT")) ||
      				(Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT")))
      {
  		
      }
      else{
      	menusList.add("Report an Outage");
      }
      
      // Alerts are hidden when settings column 6 parses to 0, when the trimmed status is exactly
      // INACTIVE or PREVIOUS ACCOUNT, or when alerts are disabled.
      if(Integer.parseInt(Data.Account.AppSettings[0][6])==0 || (Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE")) ||
          (Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT")) ||Data.Account.AlertsEnabled==0)
      {
		
      }
      else{
       menusList.add("Alerts");
      }
      
      // An empty trimmed column 13 leaves these two entries out.
      if(!(Data.Account.INT_COOPPARM_19==0) && (Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a")) && (Data.Account.MeterReadingEnabled==1))
      {
      menusList.add("Meter Reading");
      }
      if(!(Data.Account.INT_COOPPARM_19==0) && (Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a")) && (Data.Account.EstimateBillEnabled==1))
      {
      menusList.add("Estimate a Bill");
      }
      // Levelized Billing appears when either the levelized or the budget billing setting is
      // non-zero.
      if((Data.Account.levelBlngParm != 0) || (Data.Account.budgetBlngParm != 0))
        menusList.add("Levelized Billing");
      
      menusList.add("Settings");
     }
    catch(Exception e)
    {
      
    }
    // The result is also stored in lvMenuItems, so a caller that sets a new adapter right after
    // sees the same array.
    lvMenuItems = menusList.toArray(new String[menusList.size()]);
    
    return lvMenuItems;
    
  }

  /**
   * Each optional entry is checked in its own try, so a failure in one setting drops only that
   * entry. A failure in the first block returns just what was added before it.
   */
  String[] getRightMenuList() {
    ArrayList<String> menusList = new ArrayList<String>();
    try
    {
    	// Locations is left out while the locations screen is already shown.
    	if(!MenuLocations.inMenuLocations) {
    		menusList.add("Locations");
    	}
    	menusList.add("Information");
    }
    catch(Exception e)
    {
      
      return lvMenuItems = menusList.toArray(new String[menusList.size()]);
    }
    try
    {
      if(Data.Account.AppSettings[0][0]!=null)
      {
        menusList.add("Facebook"); 
      }
    }
    catch(Exception e)
    {
      
    }
    try
    {
      if(Data.Account.AppSettings[0][1]!=null)
      {
        menusList.add("Twitter");
      }
    }
    catch(Exception e)
    {
      
    }
    try
    {
      // Outage Map needs a "1" in settings column 13 and a non-blank value in column 14.
      if(Data.Account.AppSettings[0][13].contains("1") && !Data.Account.AppSettings[0][14].trim().isEmpty())
      {
        menusList.add("Outage Map"); 
      }
    }
    catch(Exception e)
    {
      
    }
    try
    {
      // The custom page entry uses the label from settings column 31, which onMenuItemClick
      // matches back to CustomWebPage.
      if(Integer.parseInt(Data.Account.AppSettings[0][29])==1)
      {
        menusList.add(Data.Account.AppSettings[0][31]);
      }
    }
    catch(Exception e)
    {
      
    }	
    return lvMenuItems = menusList.toArray(new String[menusList.size()]);
  }

  /**
   * Inner countdown bound to the activity that created it; onTick does nothing, and only onFinish
   * acts.
   */
  class MyCount extends CountDownTimer
  {
    Context cntxt = null;
    public MyCount(long millisInFuture, long countDownInterval) 
    {
      super(millisInFuture, countDownInterval);
      cntxt = MainActivity.this;
    }
    @Override
    public void onFinish() 
    {
      // When time runs out, the splash screen is started from the owning activity, and the static
      // counter is then cancelled.
      Intent i = new Intent(MainActivity.this,Splash.class);
      cntxt.startActivity(i);
      counter.cancel();

    }
    @Override
    public void onTick(long millisUntilFinished) 
    {

    }
  }

  /**
   * Reads lvMenuItems on every call, so its count and titles follow whatever array the field holds
   * at that moment.
   */
  class MenuList extends BaseAdapter{

    public int getCount() {
      return lvMenuItems.length;
    }

    public Object getItem(int position) {
      return null;
    }

    public long getItemId(int position) {
      return position;
    } 

    /**
     * Inflates a new slidemenu_item row for each position and sets its title from the current
     * array.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

      View row = getLayoutInflater().inflate(R.layout.slidemenu_item, parent, false);
      TextView title = (TextView) row.findViewById(R.id.menuTitle);
      title.setText(lvMenuItems[position]);

      return row;

    }

  }

  /**
   * Same behaviour as MenuList over the same field; it is a separate type for the right-hand list.
   */
  class RightMenuList extends BaseAdapter{

    public int getCount() {
      return lvMenuItems.length;
    }

    public Object getItem(int position) {
      return null;
    }


    public long getItemId(int position) {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

      View row = getLayoutInflater().inflate(R.layout.slidemenu_item, parent, false);
      TextView title = (TextView) row.findViewById(R.id.menuTitle);
      title.setText(lvMenuItems[position]);

      return row;

    }


  }
  /**
   * When the slide menu is not showing, landscape saves the content height, hides the list and
   * banner, and sizes the content to the display minus 60 px. Portrait is handled only on the
   * usage graphs screen: the banner returns and the saved height is restored.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
  	if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
  	{
  		if(!isSlideMenuShowing){
  			mainHight = activity_MainLay.getHeight();
  			listitems.setVisibility(View.GONE);
  			topBannner.setVisibility(View.GONE);
  			WindowManager w = getWindowManager();
  	    Display d = w.getDefaultDisplay();
  	    int width = d.getWidth();
  	    int hight = d.getHeight();
  	    activity_MainLay.setLayoutParams(new LinearLayout.LayoutParams(width,hight - 60));
  		}
  	}
  	else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
  		
  		if(!isSlideMenuShowing){if(inUsageGraphs){
  			listitems.setVisibility(View.GONE);
  			topBannner.setVisibility(View.VISIBLE);
  			WindowManager w = getWindowManager();
  			Display d = w.getDefaultDisplay();
  			int width1 = d.getWidth();
  			int hight = d.getHeight();

  			topBannner.setLayoutParams(new LinearLayout.LayoutParams(width1, LinearLayout.LayoutParams.WRAP_CONTENT));
  			// getHeight reports the last measured height, not the value just set in the layout
  			// params.
  			int banerhight = topBannner.getHeight();
  			
  				// With no saved height, the content fills the display height minus the banner
  				// height.
  				if(mainHight == 0)
  				{
  					activity_MainLay.setLayoutParams(new LinearLayout.LayoutParams(width1,hight - banerhight));
  				}
  				else
  					activity_MainLay.setLayoutParams(new LinearLayout.LayoutParams(width1,mainHight));
  		}}

  	}
  		
  				super.onConfigurationChanged(newConfig);
  	}
  	
  	
  	@Override
  	public boolean onTouchEvent(MotionEvent event) 
  	{
  		return super.onTouchEvent(event);
  	}
  	
  	/**
  	 * Replaces the content with its own new transaction and leaves the menus as they are, so it
  	 * does not depend on an open ft.
  	 */
  	public static void arrangeMenu2(){
  	    if(fragment!=null){
  	        FragmentTransaction ft = fm.beginTransaction();
  	      ft.replace(R.id.activity_main_content_fragment,fragment);
  	      ft.commit();
  	    }    
  	    
  	  }       
  	
  	/**
  	 * Every touch or key event restarts the ten-minute timer, so the timeout counts only idle
  	 * time.
  	 */
  	@Override
  	public void onUserInteraction()
  	{
  		super.onUserInteraction();
  		
  		counter.cancel();
  		counter=new MyCount(600000, 1000);
  		counter.start();

  	}	
  	/**
  	 * Allows sensor rotation only on the usage graphs screen with the menu closed, and forces
  	 * portrait while the menu is showing; in other cases the current setting is kept.
  	 */
  	public void changeDeviceMode() {
  		if(!isSlideMenuShowing){
	  		if(inUsageGraphs){
	  			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	  		}
  		}else{
  			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  		}
		}

}
