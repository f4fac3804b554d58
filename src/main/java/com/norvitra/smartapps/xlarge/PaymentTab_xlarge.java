/*
 * Shows a payment screen with two tabs, credit card and e-check, beside a side menu of account
 * options. onCreate reads the intent extras and copies them into TabActvtsMngr's static fields and
 * into intntValues, which NavigationListener receives. It then adds one tab per payment activity
 * and picks which tabs show from flags in Data.Account. It also lays out the menu by comparing the
 * display's width and height. onConfigurationChanged re-runs the landscape or portrait layout, and
 * both layouts call checkOptions to hide menu entries that the account or app settings turn off.
 * The show field records whether the next options-button tap opens the portrait menu (true) or
 * closes it.
 */
package com.norvitra.smartapps.xlarge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.TabActvtsMngr;
import com.norvitra.smartapps.util.NavigationListener;

import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

/**
 * Extends TabActvtsMngr; onCreate fills that class's static accL, accno, mbrsep, pos and
 * setLocations fields and its inherited intntValues and app_Preferences fields.
 */
public class PaymentTab_xlarge extends TabActvtsMngr
{	
	/**
	 * Filled from the intent extras in onCreate; each stays null when the extras or that key is
	 * absent.
	 */
	String accno=null,viewL=null,accL=null,mbrsep=null;
	boolean check=false;
	String [] listAll=null;
	/**
	 * account and amount are forwarded unchanged to both tab activities; CCProfile and
	 * ECheckProfile are passed as the ccprofile and echeckprofile extras.
	 */
	String account=null,amount=null,CCProfile,ECheckProfile;
	Intent i;
	boolean info=false,loc=false,bill=false,tSuccess=false,acc=false,payhis=false,
	usage=false,outage=false,alt=false,exit=false;
	TabHost tabHost;
	boolean errHandling=false;
	String errMessage;
	private Gallery gallery;
	private ImageView imgView;
	ScrollView backbackground;
	/**
	 * pos is the row index into Data.Account.accountname that checkOptions reads; width and height
	 * are the display size sampled once in onCreate to choose the first layout.
	 */
	int pos,width,height;
	Button optionsbutton,accbutton,billbutton,paybutton,payhisbutton,usagebutton,
	outagebutton,alertsbutton;
	RelativeLayout meterRead,estimatBill,accountProfile,eNotifications;
	RelativeLayout autoPay,levelizedbilling,oneTimePay,accountLedger,arrangements,
	paymentArrangements;
	SharedPreferences app_Preferences; 
	
	protected Message listener;
	
	/**
	 * show is true while the portrait menu is collapsed, so the next options tap expands it; it is
	 * set back to true after every portrait layout.
	 */
	boolean version=false,show=false;
	private Integer[] Imgid={	
			R.drawable.c,R.drawable.aa,
			R.drawable.ab,R.drawable.ad,
			R.drawable.ae,
			R.drawable.af,R.drawable.ag};
			
			/**
			 * The same map is handed to NavigationListener and to the superclass; it carries
			 * AccountList, AccountNo, mbrsep, position and hrdwrId.
			 */
			HashMap<String,Object> intntValues;
			 /**
			  * Copy of the "prefLocations" preference read in onCreate; null when that preference
			  * was never stored.
			  */
			 public String setLocations;
			 
				Timer mTimerSeconds;
				private final String NAMESPACE = Data.Account.NAMESPACE;
				/**
				 * True while the portrait layout is active; visibleOptionTextImage and the final
				 * meterRead check in onCreate read it.
				 */
				public boolean potrait=false;
			 
			private Integer[] Imgido={	
			R.drawable.c,R.drawable.aa,
			R.drawable.ab,R.drawable.ad,
			R.drawable.ae};
			
		private Integer[] Imgidu={	
			R.drawable.c,R.drawable.aa,
			R.drawable.ab,R.drawable.ad,
						R.drawable.af,
			R.drawable.ag
		};
		private Integer[] Imgiduo={	
				R.drawable.c,R.drawable.aa,
				R.drawable.ab,R.drawable.ad,
			};
			
			SoapObject Request;
			RadioButton radioButton;
			int buttonlength;
			
 @Override
public void onCreate(Bundle savedInstanceState)
										 
 {	
	 super.onCreate(savedInstanceState);
	   
	 // Must run before any findViewById below, or every lookup returns null.
	 setContentView(R.layout.paymenttab);
	    
	    // Keeps the soft keyboard from opening when the screen first appears.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	    // Report uncaught failures with a toast shown from a looper thread, then pass them on to
	    // the default handler
	    final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	    Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			    @Override
				public void uncaughtException(Thread thread, Throwable ex) {
					// Toast.makeText needs a thread with a Looper, so a fresh thread prepares one
					// and loops to display the message.
					new Thread(){
				     @Override
				     public void run() {
				         Looper.prepare();
				                      
				         Toast.makeText(PaymentTab_xlarge.this,"Communication Failure", Toast.LENGTH_LONG).show();
				         Looper.loop();
				     } 
				    }.start();
				    // The saved default handler still runs right after the toast thread starts, so
				    // the failure continues to its normal handling; it is skipped only when no
				    // default handler was set.
				    if (defaultHandler != null) defaultHandler.uncaughtException(thread, ex);
			

	} });


	Data.Account.currentActivity=5;
	
	// Without extras, every String field stays null and pos stays 0; getInt also yields 0 when
	// "position" alone is missing.
	Bundle extras = getIntent().getExtras();
	if (extras != null)
	{  
		viewL = extras.getString("viewmybill");
		accL =extras.getString("AccountList");
		mbrsep=extras.getString("mbrsep");
		accno=extras.getString("AccountNo");
		pos=extras.getInt("position");
		account=extras.getString("Account");
		amount = extras.getString("Amount");
	}
	
	// These are static, so whichever instance ran onCreate last decides the values any other
	// reader of TabActvtsMngr sees.
	TabActvtsMngr.accL=accL;
	TabActvtsMngr.accno=accno;
	TabActvtsMngr.mbrsep=mbrsep;
	TabActvtsMngr.pos=pos;
	
	intntValues=new HashMap<String,Object>();
	intntValues.put("AccountList", accL);
	intntValues.put("AccountNo",accno);
	intntValues.put("mbrsep",mbrsep);
	intntValues.put("position",pos);
	
	// The first layout is chosen from these raw pixel sizes; for example, 1280 by 800 gives width
	// > height and the landscape layout.
	Display d = getWindowManager().getDefaultDisplay();
    width = d.getWidth();
    height  = d.getHeight();

    backbackground=(ScrollView)findViewById(R.id.backfillbutton);
    backbackground.setVerticalScrollBarEnabled(false);
    backbackground.setHorizontalScrollBarEnabled(false);
    // 230 out of 255 leaves the menu background about 90% opaque.
    backbackground.getBackground().setAlpha(230);
    
    TextView labelname=(TextView)findViewById(R.id.accountname);
	labelname.setText("Payment");
	
	// Moves the title right by 222 dp converted to pixels; at density 1.5 that is (int)(222 * 1.5)
	// = 333 px.
	if(Data.Account.archosRes)
    {   
		
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)labelname.getLayoutParams();
        final float scale = getResources().getDisplayMetrics().density;
        params.leftMargin = (int)(222 * scale);
        labelname.setLayoutParams(params);
    }
		
	TextView acct=(TextView)findViewById(R.id.accountno);
	acct.setText(mbrsep);


	
	// When a stored locations string exists, it becomes Data.Account.locationDetails; when none
	// exists, callGetLocation is forced to true.
	app_Preferences=PreferenceManager.getDefaultSharedPreferences(this);
	setLocations=app_Preferences.getString("prefLocations",null);
	if(setLocations!=null)
	{
		Data.Account.locationDetails=setLocations;
	if(Data.Account.callGetLocation)
	{
		Data.Account.callGetLocation=true;
	}
	else
	{
		Data.Account.callGetLocation=false;
	}
	}
	else
	{
		Data.Account.callGetLocation=true;
	}

	// Any exception from here to the end of the menu wiring shows its message in a short toast and
	// skips the remaining setup steps.
	try
	{

	getResources();
	
    tabHost = getTabHost();  

    /*********************************************Credit Card Tab*******************************************/
    Intent int1 = new Intent().setClass(this, CreditCard_xlarge.class);
    int1.putExtra("Account",account);
	int1.putExtra("Amount",amount);
	int1.putExtra("position",pos);
	int1.putExtra("mbrsep",mbrsep);
	int1.putExtra("AccountList",accL);	
	int1.putExtra("ccprofile",CCProfile);
	int1.putExtra("AccountNo",accno);
	// The same string serves as the tab's tag and as the text of its indicator view.
	String ir  = "Credit Card";
	 View tabview =createTabView(tabHost.getContext(), ir);
	 
	 TabHost.TabSpec spec = tabHost.newTabSpec(ir).setIndicator(tabview).setContent(int1);
    tabHost.addTab(spec);
    /*********************************************E-Check Tab*******************************************/
	 Intent intent7 = new Intent().setClass(this, ECheck_xlarge.class);
	    intent7.putExtra("Account",account);
	    intent7.putExtra("Amount",amount);
	    intent7.putExtra("mbrsep",mbrsep);
	    intent7.putExtra("position",pos);
	    intent7.putExtra("AccountList",accL);
	    intent7.putExtra("echeckprofile",ECheckProfile);
	    intent7.putExtra("AccountNo",accno);
	    ir  = "E-Check";
	    	    
	    tabview =createTabView(tabHost.getContext(), ir);
	    spec = tabHost.newTabSpec(ir).setIndicator(tabview).setContent(intent7);
	    tabHost.addTab(spec);       


		// Child 0 is the credit card indicator and child 1 the e-check one, matching the order in
		// which the tabs were added; both get a fixed width of 400 px.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().width = 400;
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = 400;
	    
	    // Branches are tested in order and the first match wins. If both payment types are
	    // disabled, the first branch still runs, so the credit card tab stays. contains matches a
	    // "0" anywhere in the setting string, so "10" also matches.
	    if(Data.Account.AppSettings[0][7].contains("0")||Data.Account.accountname[pos][11].contains("01")||Data.Account.PaymentECEnabled==0 )
	    {
	    	tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));   
    	tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
	    }else if(Data.Account.disblCrdCard || Data.Account.PaymentCCEnabled==0){
	    tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE); 
		tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));   
	    tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
		tabHost.setCurrentTab(1);
	    }else{
	    tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));   
	    tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
	    tabHost.setCurrentTab(0);
	    }
	    
	    // Repaints every indicator in the unselected colour and then the current one in #000000,
	    // the same scheme the initial setup above uses for the selected tab.
	    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
		    @Override
			public void onTabChanged(String tabId) {
		    	for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {        
		    		tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#1A5884"));        
		    	}        
		    	tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#000000")); 	
		    }});

	    // A square display (width == height) takes the portrait branch.
	    if(width>height)
	    {
	     potrait=false;
	     backbackground.setVisibility(View.VISIBLE);
	     changeOrientationLayoutLandscape();	     
	    }
	    else
	    {
	     potrait=true;
	     backbackground.setVisibility(View.GONE); 
	     changeOrientationLayoutPortrait(); 
	    }
	                          
	  imgView = (ImageView) findViewById(R.id.ImageView01);
	  
	  // An exception in this inner block is swallowed, so the lookups after the failing one and
	  // checkOptions are skipped.
	  try{
	  optionsbutton=(Button)findViewById(R.id.options);
	  
	  accbutton=(Button)findViewById(R.id.accbutton);
		billbutton=(Button)findViewById(R.id.billbutton);
		paybutton=(Button)findViewById(R.id.paybutton);
		payhisbutton=(Button)findViewById(R.id.payhisbutton);
		usagebutton=(Button)findViewById(R.id.usagebutton);
		outagebutton=(Button)findViewById(R.id.outagebutton);
		alertsbutton=(Button)findViewById(R.id.alertsbutton);
		meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
		estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
		accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
		eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
		autoPay=(RelativeLayout)findViewById(R.id.autoPay);
		levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);
		oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
		accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
		arrangements=(RelativeLayout)findViewById(R.id.arrangements);
		paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
	  // In landscape the menu stays open, so the options toggle is disabled; in portrait the
	  // toggle is enabled and starts collapsed (show = true).
	  if(width>height)
	  {

		  paybutton.setBackgroundResource(R.drawable.button);
			optionsbutton.setEnabled(false);
	  }
	  else
	  {
		optionsbutton.setEnabled(true);
		clearOptionTextImage();
	    show=true;
	  }
	  // For a square display, the first test takes its else branch and this test also takes its
	  // else branch, so only the background is set, and the buttons stay as
	  // changeOrientationLayoutPortrait left them, hidden.
	  if(width<height)
	  {
		  paybutton.setBackgroundResource(R.drawable.button);
		  accbutton.setVisibility(Button.GONE);
			billbutton.setVisibility(Button.GONE);
			paybutton.setVisibility(Button.GONE);
			payhisbutton.setVisibility(Button.GONE);
			usagebutton.setVisibility(Button.GONE);
			outagebutton.setVisibility(Button.GONE);
			alertsbutton.setVisibility(Button.GONE);
			meterRead.setVisibility(RelativeLayout.GONE);
	  }
	  else
	  {
		  paybutton.setBackgroundResource(R.drawable.button);
	  }
	  
	  // Runs after every visibility change above, because checkOptions only hides entries and
	  // anything it hid earlier would otherwise stay visible.
	  checkOptions();
	  }catch(Exception e){}
	  
	  // Expanding shows all entries first and then runs checkOptions to hide the disabled ones;
	  // with the steps reversed, disabled entries would reappear. Collapsing hides the buttons,
	  // their icons and labels, and the background.
	  optionsbutton.setOnClickListener(
			    new View.OnClickListener() {
		@Override
			    	public void onClick(View v) {
			    	     if (show) {
		    	    	 accbutton.setVisibility(Button.VISIBLE);  

		    	    	 billbutton.setVisibility(Button.VISIBLE);
		    	    	 paybutton.setVisibility(Button.VISIBLE);
		    	    	 payhisbutton.setVisibility(Button.VISIBLE);
		    	    	 usagebutton.setVisibility(Button.VISIBLE);
		    	    	 outagebutton.setVisibility(Button.VISIBLE);
		    	    	 alertsbutton.setVisibility(Button.VISIBLE);
		    	    	 meterRead.setVisibility(RelativeLayout.VISIBLE);
		    	    	 backbackground.setVisibility(ScrollView.VISIBLE);
		    		     visibleOptionTextImage();
		    		     checkOptions();
		    	    	 
		    	    	 
			    	     show = false;
			    	    } else {
			    	    	optionsGone();
			    	    	clearOptionTextImage();
			    	     backbackground.setVisibility(ScrollView.GONE);
			    	     show = true;
			    	    }
			    	   }
			    });
	  
	  // ANDROID_ID is read from Settings.System and stored under "hrdwrId" so that
	  // NavigationListener receives it with the other values.
	  String deviceId = Settings.System.getString(getContentResolver(),
		        Settings.System.ANDROID_ID);
	  intntValues.put("hrdwrId",deviceId);
	

	 	 
	  // The superclass gets the same map and preferences objects, not copies of them.
	  super.intntValues=intntValues;
	    super.app_Preferences=app_Preferences;
	  	TabActvtsMngr.setLocations=setLocations;
	    	 
	  // A single listener serves every menu entry plus home and sign-out; it tells them apart by
	  // the clicked view.
	  NavigationListener NavBarListener=new NavigationListener(this, intntValues);
	  
     billbutton.setOnClickListener(NavBarListener);
     accbutton.setOnClickListener(NavBarListener);
     payhisbutton.setOnClickListener(NavBarListener);
     usagebutton.setOnClickListener(NavBarListener);
     outagebutton.setOnClickListener(NavBarListener);
     alertsbutton.setOnClickListener(NavBarListener);
     meterRead.setOnClickListener(NavBarListener);
     estimatBill.setOnClickListener(NavBarListener);
  	 accountProfile.setOnClickListener(NavBarListener);
  	 eNotifications.setOnClickListener(NavBarListener);
  	 autoPay.setOnClickListener(NavBarListener);
  	 levelizedbilling.setOnClickListener(NavBarListener);
  	 oneTimePay.setOnClickListener(NavBarListener);
  	 accountLedger.setOnClickListener(NavBarListener);
  	arrangements.setOnClickListener(NavBarListener);
  	paymentArrangements.setOnClickListener(NavBarListener);
  	 
  	 ImageView arcosImg=(ImageView)findViewById(R.id.image);
  		
     Button home=(Button)findViewById(R.id.home);
  	 	Button signout=(Button)findViewById(R.id.signout);
  		
	  	signout.setOnClickListener(NavBarListener);
	  	home.setOnClickListener(NavBarListener);  
	  	}

	  	 catch(Exception e)
			{
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
	  	// checkOptions can make meterRead visible, so this pass hides it again whenever the menu
	  	// is collapsed or the layout is portrait.
	  	try
		{
			if(show||potrait)
		  	meterRead.setVisibility(RelativeLayout.GONE);
		}
		catch(Exception e)
		{
		
		}
}
 
 /**
  * Inflates the tab indicator with no parent; the tab host attaches it when the spec is added.
  */
 private static View createTabView(final Context context, final String text) {
	    View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
	    TextView tv = (TextView) view.findViewById(R.id.tabsText);
	    tv.setText(text);
	    return view;
	}
 
 
 /**
  * Resizes the menu and each entry to 200 dp wide, moves each label 60 dp to the right at 16 sp,
  * and hides the arrow images. At density 2.0, 200 dp becomes 400 px. Both orientation layouts
  * call it when Data.Account.archosRes is set.
  */
 public void setArchosUi()
 { final float scale = getResources().getDisplayMetrics().density;	
 
 RelativeLayout bannerlayout=(RelativeLayout)findViewById(R.id.menulayout);
 System.out.println("relLayoutOfMenuBar created..");
 RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)bannerlayout.getLayoutParams();
 params1.width=(int)(200*scale);
 bannerlayout.setLayoutParams(params1);
 System.out.println("relLayoutOfMenuBar layout sett..");

 TextView accbutton2=(TextView)findViewById(R.id.accbutton2);
 TextView billbutton2=(TextView)findViewById(R.id.billbutton2);
 TextView paybutton2=(TextView)findViewById(R.id.paybutton2);
 TextView payhisbutton2=(TextView)findViewById(R.id.payhisbutton2);
 TextView usagebutton2=(TextView)findViewById(R.id.usagebutton2);
 TextView outagebutton2=(TextView)findViewById(R.id.outagebutton2);
 TextView alertsbutton2=(TextView)findViewById(R.id.alertsbutton2);
 
 TextView mtrText=(TextView)findViewById(R.id.meterText);
 TextView estBilTxt=(TextView)findViewById(R.id.estBilText);
 TextView acctPrfllTxt=(TextView)findViewById(R.id.acctPrfllText);
 TextView eNotificationsTxt=(TextView)findViewById(R.id.eNotificationsText);
 TextView autoPayTxt=(TextView)findViewById(R.id.autoPayText);
 
 //Layout Parameters


 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)optionsbutton.getLayoutParams();
 params.width=(int)(200*scale);
 optionsbutton.setLayoutParams(params);
 optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
 
 
 RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams)accbutton.getLayoutParams();
 params5.width=(int)(200*scale);
 accbutton.setLayoutParams(params5);
 
 RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams)accbutton2.getLayoutParams();
 params6.leftMargin=(int)(60*scale);
 accbutton2.setLayoutParams(params6);
 accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
 
 RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams)billbutton.getLayoutParams();
 params7.width=(int)(200*scale);
 billbutton.setLayoutParams(params7);
 
 RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams)billbutton2.getLayoutParams();
 params8.leftMargin=(int)(60*scale);
 billbutton2.setLayoutParams(params8);
 billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
 
 RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams)paybutton.getLayoutParams();
 params9.width=(int)(200*scale);
 paybutton.setLayoutParams(params9);
 
 RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams)paybutton2.getLayoutParams();
 params10.leftMargin=(int)(60*scale);
 paybutton2.setLayoutParams(params10);
 paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
 
 RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams)payhisbutton.getLayoutParams();
 params11.width=(int)(200*scale);
 payhisbutton.setLayoutParams(params11);
 
 RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams)payhisbutton2.getLayoutParams();
 params12.leftMargin=(int)(60*scale);
 payhisbutton2.setLayoutParams(params12);
 payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 RelativeLayout.LayoutParams params13 = (RelativeLayout.LayoutParams)usagebutton.getLayoutParams();
 params13.width=(int)(200*scale);
 usagebutton.setLayoutParams(params13);
 
 RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams)usagebutton2.getLayoutParams();
 params14.leftMargin=(int)(60*scale);
 usagebutton2.setLayoutParams(params14);
 usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 RelativeLayout.LayoutParams params15 = (RelativeLayout.LayoutParams)outagebutton.getLayoutParams();
 params15.width=(int)(200*scale);
 outagebutton.setLayoutParams(params15);
 
 RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams)outagebutton2.getLayoutParams();
 params16.leftMargin=(int)(60*scale);
 outagebutton2.setLayoutParams(params16);
 outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
 
 RelativeLayout.LayoutParams params17 = (RelativeLayout.LayoutParams)alertsbutton.getLayoutParams();
 params17.width=(int)(200*scale);
 alertsbutton.setLayoutParams(params17);
 
 RelativeLayout.LayoutParams params18 = (RelativeLayout.LayoutParams)alertsbutton2.getLayoutParams();
 params18.leftMargin=(int)(60*scale);
 alertsbutton2.setLayoutParams(params18);
 alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 // The RelativeLayout entries follow the same pattern as the buttons: a 200 dp width on the entry
 // and a 60 dp margin plus 16 sp on its label.
 RelativeLayout.LayoutParams params19 = (RelativeLayout.LayoutParams)meterRead.getLayoutParams();
 params19.width=(int)(200*scale);
 meterRead.setLayoutParams(params19);
 
 TextView mtrText1=(TextView)findViewById(R.id.meterText);
 RelativeLayout.LayoutParams params20 = (RelativeLayout.LayoutParams)mtrText1.getLayoutParams();  
 params20.leftMargin=(int)(60*scale);
 mtrText1.setLayoutParams(params20);
 mtrText1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
 
 RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams)estimatBill.getLayoutParams();
 params21.width=(int)(200*scale);
 estimatBill.setLayoutParams(params21);
 
 TextView estBilTxt1=(TextView)findViewById(R.id.estBilText);
 RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams)estBilTxt1.getLayoutParams();  
 params22.leftMargin=(int)(60*scale);
 estBilTxt1.setLayoutParams(params22);
 estBilTxt1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 RelativeLayout.LayoutParams params23 = (RelativeLayout.LayoutParams)accountProfile.getLayoutParams();
 params23.width=(int)(200*scale);
 accountProfile.setLayoutParams(params23);
 
 TextView acctPrfllTxt1=(TextView)findViewById(R.id.acctPrfllText);
 RelativeLayout.LayoutParams params24 = (RelativeLayout.LayoutParams)acctPrfllTxt1.getLayoutParams();  
 params24.leftMargin=(int)(60*scale);
 acctPrfllTxt1.setLayoutParams(params24);
 acctPrfllTxt1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 RelativeLayout.LayoutParams params25 = (RelativeLayout.LayoutParams)eNotifications.getLayoutParams();
 params25.width=(int)(200*scale);
 eNotifications.setLayoutParams(params25);
 
 TextView eNotificationsTxt1=(TextView)findViewById(R.id.eNotificationsText);
 RelativeLayout.LayoutParams params26 = (RelativeLayout.LayoutParams)eNotificationsTxt1.getLayoutParams();  
 params26.leftMargin=(int)(60*scale);
 eNotificationsTxt1.setLayoutParams(params26);
 eNotificationsTxt1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 RelativeLayout.LayoutParams params27 = (RelativeLayout.LayoutParams)autoPay.getLayoutParams();
 params27.width=(int)(200*scale);
 autoPay.setLayoutParams(params27);
 
 TextView autoPayTxt1=(TextView)findViewById(R.id.autoPayText);
 RelativeLayout.LayoutParams params28 = (RelativeLayout.LayoutParams)autoPayTxt1.getLayoutParams();  
 params28.leftMargin=(int)(60*scale);
 autoPayTxt1.setLayoutParams(params28);
 autoPayTxt1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 RelativeLayout.LayoutParams params29 = (RelativeLayout.LayoutParams)oneTimePay.getLayoutParams();
 params29.width=(int)(200*scale);
 oneTimePay.setLayoutParams(params29);
 
 TextView oneTimePayTxt1=(TextView)findViewById(R.id.oneTimePayText);
 RelativeLayout.LayoutParams params30 = (RelativeLayout.LayoutParams)oneTimePayTxt1.getLayoutParams();  
 params30.leftMargin=(int)(60*scale);
 oneTimePayTxt1.setLayoutParams(params30);
 oneTimePayTxt1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 RelativeLayout.LayoutParams params31 = (RelativeLayout.LayoutParams)levelizedbilling.getLayoutParams();
 params31.width=(int)(200*scale);
 levelizedbilling.setLayoutParams(params31);
 
 TextView levBilngTxt1=(TextView)findViewById(R.id.levelizedBillingText);
 RelativeLayout.LayoutParams params32 = (RelativeLayout.LayoutParams)levBilngTxt1.getLayoutParams();  
 params32.leftMargin=(int)(60*scale);
 levBilngTxt1.setLayoutParams(params32);
 levBilngTxt1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 RelativeLayout.LayoutParams params33 = (RelativeLayout.LayoutParams)accountLedger.getLayoutParams();
 params33.width=(int)(200*scale);
 accountLedger.setLayoutParams(params33);
 
 TextView accountLedgerTxt1=(TextView)findViewById(R.id.Accountledgertext);
 RelativeLayout.LayoutParams params34 = (RelativeLayout.LayoutParams)accountLedgerTxt1.getLayoutParams();  
 params34.leftMargin=(int)(60*scale);
 accountLedgerTxt1.setLayoutParams(params34);
 accountLedgerTxt1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 RelativeLayout.LayoutParams params35 = (RelativeLayout.LayoutParams)arrangements.getLayoutParams();
 params35.width=(int)(200*scale);
 arrangements.setLayoutParams(params35);
 
 TextView arrangementsTxt=(TextView)findViewById(R.id.arrangementsText);
 RelativeLayout.LayoutParams params36 = (RelativeLayout.LayoutParams)arrangementsTxt.getLayoutParams();  
 params36.leftMargin=(int)(60*scale);
 arrangementsTxt.setLayoutParams(params36);
 arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 RelativeLayout.LayoutParams params37 = (RelativeLayout.LayoutParams)paymentArrangements.getLayoutParams();
 params37.width=(int)(200*scale);
 paymentArrangements.setLayoutParams(params37);
 
 TextView paymentArrangementsTxt=(TextView)findViewById(R.id.paymentArrangementsText);
 RelativeLayout.LayoutParams params38 = (RelativeLayout.LayoutParams)paymentArrangementsTxt.getLayoutParams();  
 params38.leftMargin=(int)(60*scale);
 paymentArrangementsTxt.setLayoutParams(params38);
 paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

 
 // These hides run after visibleOptionTextImage in the landscape layout, so the arrows stay hidden
 // when this method is used.
 ImageView imageaaa=(ImageView)findViewById(R.id.accbutton3);
    
    ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
    ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
    ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
    ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);
    ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);
    ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
    
    ImageView mtrImg=(ImageView)findViewById(R.id.mterArrow);
    ImageView estImg=(ImageView)findViewById(R.id.estBilArrow);
    ImageView acctPrflImg=(ImageView)findViewById(R.id.acctPrflArrow);
    ImageView enotImg=(ImageView)findViewById(R.id.eNotificationsArrow);
    ImageView autoPayImg=(ImageView)findViewById(R.id.autoPayArrow);
    ImageView levBlngImg=(ImageView)findViewById(R.id.levelizedBillingArrow);
    ImageView oneTimeImg=(ImageView)findViewById(R.id.oneTimePayArrow);

    ImageView accountLedgerImg=(ImageView)findViewById(R.id.AccountLedgerArrow);
    ImageView arrangmentsImg=(ImageView)findViewById(R.id.arrangementsArrow);
    ImageView paymentArrangementsImg=(ImageView)findViewById(R.id.paymentArrangementsArrow);
    imageaaa.setVisibility(ImageView.GONE);
    imagebbb.setVisibility(ImageView.GONE);
    imageccc.setVisibility(ImageView.GONE);
    imageddd.setVisibility(ImageView.GONE);
    imageeee.setVisibility(ImageView.GONE);
    imagefff.setVisibility(ImageView.GONE);
    imageggg.setVisibility(ImageView.GONE);
    mtrImg.setVisibility(ImageView.GONE);
    estImg.setVisibility(ImageView.GONE);
    acctPrflImg.setVisibility(ImageView.GONE);
    enotImg.setVisibility(ImageView.GONE);
    autoPayImg.setVisibility(ImageView.GONE);
    levBlngImg.setVisibility(ImageView.GONE);
    oneTimeImg.setVisibility(ImageView.GONE);
    accountLedgerImg.setVisibility(ImageView.GONE);
    arrangmentsImg.setVisibility(ImageView.GONE);
    paymentArrangementsImg.setVisibility(ImageView.GONE);
}
 
 /**
  * Lays out the always-open landscape menu. It places the account info to the right of the menu,
  * shows all seven buttons, meterRead, and their icons and labels, then applies the archosRes
  * sizing, and runs checkOptions last so that disabled entries end up hidden.
  */
 private void changeOrientationLayoutLandscape()
 {
  optionsbutton=(Button)findViewById(R.id.options);

  RelativeLayout accountInfoLayout =(RelativeLayout)findViewById(R.id.accountinfolayout);
  RelativeLayout.LayoutParams Params= (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();
  // The rule is added to the existing params object of the account info view.
  Params.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);
  
  optionsbutton=(Button)findViewById(R.id.options);
  
  accbutton=(Button)findViewById(R.id.accbutton);
  billbutton=(Button)findViewById(R.id.billbutton);
  paybutton=(Button)findViewById(R.id.paybutton);
  payhisbutton=(Button)findViewById(R.id.payhisbutton);
  usagebutton=(Button)findViewById(R.id.usagebutton);
  outagebutton=(Button)findViewById(R.id.outagebutton);
  alertsbutton=(Button)findViewById(R.id.alertsbutton);
  
  meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
  eNotifications=(RelativeLayout)findViewById(R.id.eNotifications); 
  autoPay=(RelativeLayout)findViewById(R.id.autoPay);
  
  estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
  accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
  eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
  levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);
  oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
  accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
      arrangements=(RelativeLayout)findViewById(R.id.arrangements);
  paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
  paybutton.setBackgroundResource(R.drawable.button);
  
  accbutton.setVisibility(Button.VISIBLE);
  billbutton.setVisibility(Button.VISIBLE);
  paybutton.setVisibility(Button.VISIBLE);
  payhisbutton.setVisibility(Button.VISIBLE);
  usagebutton.setVisibility(Button.VISIBLE);
  outagebutton.setVisibility(Button.VISIBLE);
  alertsbutton.setVisibility(Button.VISIBLE);
  
  meterRead.setVisibility(RelativeLayout.VISIBLE);
  visibleOptionTextImage();
  if(Data.Account.archosRes)
      setArchosUi();
  checkOptions();
  backbackground.setVisibility(ScrollView.VISIBLE);
  // Disabled because the landscape menu cannot be collapsed.
  optionsbutton.setEnabled(false);
  
 }
 
 /**
  * Lays out the collapsed portrait menu: the account info spans the full width and every menu
  * button, meterRead and the background are hidden.
  */
 private void changeOrientationLayoutPortrait() {
   optionsbutton=(Button)findViewById(R.id.options);
    clearOptionTextImage();
    checkOptions();
   
   RelativeLayout accountInfoLayout =(RelativeLayout)findViewById(R.id.accountinfolayout);
   RelativeLayout.LayoutParams  Params= (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();
   // A RIGHT_OF anchor of 0 removes the rule that the landscape layout added, so the account info
   // no longer sits beside the menu.
   Params.addRule(RelativeLayout.RIGHT_OF, 0);
   accountInfoLayout.setLayoutParams(Params);
   
   optionsbutton=(Button)findViewById(R.id.options);
   
   accbutton=(Button)findViewById(R.id.accbutton);
   billbutton=(Button)findViewById(R.id.billbutton);
   paybutton=(Button)findViewById(R.id.paybutton);
   payhisbutton=(Button)findViewById(R.id.payhisbutton);
   usagebutton=(Button)findViewById(R.id.usagebutton);
   outagebutton=(Button)findViewById(R.id.outagebutton);
   alertsbutton=(Button)findViewById(R.id.alertsbutton);
   
   meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
   eNotifications=(RelativeLayout)findViewById(R.id.eNotifications); 
   autoPay=(RelativeLayout)findViewById(R.id.autoPay);
   
   estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
   accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
   eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
   levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);
   oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
   accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
      arrangements=(RelativeLayout)findViewById(R.id.arrangements);
   paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
   
   paybutton.setBackgroundResource(R.drawable.button);
   
     if(Data.Account.archosRes)
      setArchosUi();
  
   optionsbutton.setEnabled(true);
   clearOptionTextImage();
   
  
   accbutton.setVisibility(Button.GONE);
   billbutton.setVisibility(Button.GONE);
   paybutton.setVisibility(Button.GONE);
   payhisbutton.setVisibility(Button.GONE);
   usagebutton.setVisibility(Button.GONE);
   outagebutton.setVisibility(Button.GONE);
   alertsbutton.setVisibility(Button.GONE);
   
   meterRead.setVisibility(RelativeLayout.GONE);
   backbackground.setVisibility(ScrollView.GONE);
   // Resets the toggle so that the first tap after rotating to portrait expands the menu.
   show=true;
  }

  /**
   * Android calls this only for configuration changes the activity declares it handles itself;
   * orientations other than landscape or portrait leave the layout as it is.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
   super.onConfigurationChanged(newConfig);
   if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
   {
    potrait=false;
    changeOrientationLayoutLandscape();
   } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
    potrait=true;
    changeOrientationLayoutPortrait();
   }
  }

  /**
   * Shows the icon (suffix 1) and label (suffix 2) of each of the seven buttons. The suffix 3
   * images are hidden when archosRes is set in portrait and shown otherwise. The buttons' own
   * visibility is left unchanged.
   */
  protected void visibleOptionTextImage() {
    ImageView imagea=(ImageView)findViewById(R.id.accbutton1);
      ImageView imageb=(ImageView)findViewById(R.id.billbutton1);
      ImageView imagec=(ImageView)findViewById(R.id.paybutton1);
      ImageView imaged=(ImageView)findViewById(R.id.payhisbutton1);
      ImageView imagee=(ImageView)findViewById(R.id.usagebutton1);
      ImageView imagef=(ImageView)findViewById(R.id.outagebutton1);
      ImageView imageg=(ImageView)findViewById(R.id.alertsbutton1);

    ImageView imageaaa=(ImageView)findViewById(R.id.accbutton3);
    ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
    ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
    ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
    ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);
    ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);
    ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
    
    TextView  imageaa=(TextView)findViewById(R.id.accbutton2);
      TextView imagebb=(TextView)findViewById(R.id.billbutton2);
      TextView imagecc=(TextView)findViewById(R.id.paybutton2);
      TextView imagedd=(TextView)findViewById(R.id.payhisbutton2);
      TextView imageee=(TextView)findViewById(R.id.usagebutton2);
      TextView imageff=(TextView)findViewById(R.id.outagebutton2);
      TextView imagegg=(TextView)findViewById(R.id.alertsbutton2);
      imagea.setVisibility(ImageView.VISIBLE);
      imageb.setVisibility(ImageView.VISIBLE);
      imagec.setVisibility(ImageView.VISIBLE);
      imaged.setVisibility(ImageView.VISIBLE);
      imagee.setVisibility(ImageView.VISIBLE);
      imagef.setVisibility(ImageView.VISIBLE);
      imageg.setVisibility(ImageView.VISIBLE);
       imageaa.setVisibility(TextView.VISIBLE);
       imagebb.setVisibility(TextView.VISIBLE);
       imagecc.setVisibility(TextView.VISIBLE);
       imagedd.setVisibility(TextView.VISIBLE);
       imageee.setVisibility(TextView.VISIBLE);
       imageff.setVisibility(TextView.VISIBLE);
       imagegg.setVisibility(TextView.VISIBLE);
       
       if(Data.Account.archosRes&&potrait)
       { 
         imageaaa.setVisibility(ImageView.GONE);
         imagebbb.setVisibility(ImageView.GONE);
         imageccc.setVisibility(ImageView.GONE);
         imageddd.setVisibility(ImageView.GONE);
         imageeee.setVisibility(ImageView.GONE);
         imagefff.setVisibility(ImageView.GONE);
         imageggg.setVisibility(ImageView.GONE);
       }
       else
       {
        imageaaa.setVisibility(ImageView.VISIBLE);
        imagebbb.setVisibility(ImageView.VISIBLE);
        imageccc.setVisibility(ImageView.VISIBLE);
        imageddd.setVisibility(ImageView.VISIBLE);
        imageeee.setVisibility(ImageView.VISIBLE);
        imagefff.setVisibility(ImageView.VISIBLE);
        imageggg.setVisibility(ImageView.VISIBLE);


       }
       

   
      
    }
  
 /**
  * Hides the icons, labels and suffix 3 images of all seven buttons, without touching the buttons
  * themselves.
  */
 private void clearOptionTextImage() {
      ImageView imagea=(ImageView)findViewById(R.id.accbutton1);
      ImageView imageb=(ImageView)findViewById(R.id.billbutton1);
      ImageView imagec=(ImageView)findViewById(R.id.paybutton1);
      ImageView imaged=(ImageView)findViewById(R.id.payhisbutton1);
      ImageView imagee=(ImageView)findViewById(R.id.usagebutton1);
      ImageView imagef=(ImageView)findViewById(R.id.outagebutton1);
      ImageView imageg=(ImageView)findViewById(R.id.alertsbutton1);

      ImageView imageaaa=(ImageView)findViewById(R.id.accbutton3);
    ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
    ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
    ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
    ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);
    ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);
    ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
      
      TextView  imageaa=(TextView)findViewById(R.id.accbutton2);
      TextView imagebb=(TextView)findViewById(R.id.billbutton2);
      TextView imagecc=(TextView)findViewById(R.id.paybutton2);
      TextView imagedd=(TextView)findViewById(R.id.payhisbutton2);
      TextView imageee=(TextView)findViewById(R.id.usagebutton2);
      TextView imageff=(TextView)findViewById(R.id.outagebutton2);
      TextView imagegg=(TextView)findViewById(R.id.alertsbutton2);
      imagea.setVisibility(ImageView.GONE);
      imageb.setVisibility(ImageView.GONE);
      imagec.setVisibility(ImageView.GONE);
      imaged.setVisibility(ImageView.GONE);
      imagee.setVisibility(ImageView.GONE);
      imagef.setVisibility(ImageView.GONE);
      imageg.setVisibility(ImageView.GONE);
       imageaa.setVisibility(TextView.GONE);
       imagebb.setVisibility(TextView.GONE);
       imagecc.setVisibility(TextView.GONE);
       imagedd.setVisibility(TextView.GONE);
       imageee.setVisibility(TextView.GONE);
       imageff.setVisibility(TextView.GONE);
       imagegg.setVisibility(TextView.GONE);
       imageaaa.setVisibility(ImageView.GONE);
       imagebbb.setVisibility(ImageView.GONE);
       imageccc.setVisibility(ImageView.GONE);
       imageddd.setVisibility(ImageView.GONE);
       imageeee.setVisibility(ImageView.GONE);
       imagefff.setVisibility(ImageView.GONE);
       imageggg.setVisibility(ImageView.GONE);
      
      
    }
 
 /**
  * Hides the seven buttons and meterRead but not their icons or labels, so the toggle pairs it
  * with clearOptionTextImage.
  */
 protected void optionsGone() {
  accbutton.setVisibility(Button.GONE);
  billbutton.setVisibility(Button.GONE);
  paybutton.setVisibility(Button.GONE);
  payhisbutton.setVisibility(Button.GONE);
  usagebutton.setVisibility(Button.GONE);
  outagebutton.setVisibility(Button.GONE);
  alertsbutton.setVisibility(Button.GONE);
  
  meterRead.setVisibility(RelativeLayout.GONE);
 }
 
 /**
  * Only hides entries, except meterRead and estimatBill, which it sets either way. It must
  * therefore run after any code that makes the menu visible, or disabled entries come back. Any
  * exception is swallowed and skips the rest of its group of checks, leaving those entries as they
  * were. Examples are a non-numeric accountname[pos][19] or an AppSettings[0][6] that isn't an
  * integer.
  */
 protected void checkOptions() {
  try
  {
   // Conditions are tried in order and any match hides outage. Column 19 of the account row is
   // parsed as an integer: 0 checks getEleOutageEnable, while 1 or 2 checks getGWOutageEnable. For
   // example, "2" with getGWOutageEnable() == 0 hides it.
   boolean disableOutageeOpt=false;
  
   if(Data.Account.AppSettings[0][3].contains("0"))
   {
       disableOutageeOpt=true;
   }
   else if(Integer.parseInt(Data.Account.accountname[pos][19])==0 && Data.Account.appSettings.getEleOutageEnable()!=1)
   {
       disableOutageeOpt=true;
   }
   else if(((Integer.parseInt(Data.Account.accountname[pos][19])==2)||(Integer.parseInt(Data.Account.accountname[pos][19])==1)) && Data.Account.appSettings.getGWOutageEnable()!=1)
   {
       disableOutageeOpt=true;
   }
   else if(Data.Account.accountname[pos][2].contains("INACTIVE")||Data.Account.accountname[pos][2].contains("NEW APPLICANT")||Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT"))
   {
    disableOutageeOpt=true;
   }
   
   if(disableOutageeOpt)
   {
    outagebutton.setVisibility(Button.GONE);
    ImageView imagef=(ImageView)findViewById(R.id.outagebutton1);
    ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);
    TextView imageff=(TextView)findViewById(R.id.outagebutton2);
    imagef.setVisibility(ImageView.GONE);
    imagefff.setVisibility(ImageView.GONE);
    imageff.setVisibility(TextView.GONE);
   }
   
  }catch(Exception e){}
  try
  {
  boolean disableUsageOpt=false;
   // The negation equals UsageGraphsEnabled == 0 and column 19 == 0. With UsageGraphsEnabled = 0
   // and column 19 = "1", this test fails, and the next branch hides usage only when
   // getGWUsageEnable() != 1.
   if(Data.Account.AppSettings[0][4].contains("0")||!(Data.Account.UsageGraphsEnabled!=0||Integer.parseInt(Data.Account.accountname[pos][19])!=0))
   {
       disableUsageOpt=true;
   }
   else if((Integer.parseInt(Data.Account.accountname[pos][19])==2)||(Integer.parseInt(Data.Account.accountname[pos][19])==1))
   {
       if(Data.Account.appSettings.getGWUsageEnable()!=1)
       disableUsageOpt=true;
   }
   
   if(disableUsageOpt)
   {
    usagebutton.setVisibility(Button.GONE);
    ImageView imagee=(ImageView)findViewById(R.id.usagebutton1);
    TextView imageee=(TextView)findViewById(R.id.usagebutton2);
    ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);
    imagee.setVisibility(ImageView.GONE);
    imageee.setVisibility(TextView.GONE);
    imageeee.setVisibility(ImageView.GONE);

   }
   
  }catch(Exception e){}
  try
  {
   // Alerts are hidden when AppSettings[0][6] parses to 0 or AlertsEnabled is 0. The empty branch
   // keeps them for any other status. The last branch hides them for an exact "INACTIVE" or
   // "PREVIOUS ACCOUNT" after trim and upper-casing, so " inactive " is hidden.
   if((Integer.parseInt(Data.Account.AppSettings[0][6])==0)||Data.Account.AlertsEnabled==0)
   {
    alertsbutton.setVisibility(Button.GONE);
    ImageView imageg=(ImageView)findViewById(R.id.alertsbutton1);
    TextView imagegg=(TextView)findViewById(R.id.alertsbutton2);
    ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
    imageg.setVisibility(ImageView.GONE);
    imagegg.setVisibility(TextView.GONE);
    imageggg.setVisibility(ImageView.GONE);

   }
   else if(!((Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE")||Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT"))||Data.Account.AlertsEnabled==0))
    {}
   else
   {
    alertsbutton.setVisibility(Button.GONE);
    ImageView imageg=(ImageView)findViewById(R.id.alertsbutton1);
    TextView imagegg=(TextView)findViewById(R.id.alertsbutton2);
    ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
    imageg.setVisibility(ImageView.GONE);
    imagegg.setVisibility(TextView.GONE);
    imageggg.setVisibility(ImageView.GONE);

   }
   
  }catch(Exception e){}
  try
  {
   // Pay stays visible while at least one of the two payment types is enabled. Every check from
   // here to the end shares one try, so an exception skips all of the later checks.
   if(Data.Account.PaymentCCEnabled==0 && Data.Account.PaymentECEnabled==0)
   {
    paybutton.setVisibility(Button.GONE);
    ImageView imagec=(ImageView)findViewById(R.id.paybutton1);
    TextView imagecc=(TextView)findViewById(R.id.paybutton2);
    ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
    imagec.setVisibility(ImageView.GONE);
    imagecc.setVisibility(TextView.GONE);
    imageccc.setVisibility(ImageView.GONE);

   }
   
   if(Data.Account.PaymentHistoryEnabled==0)
   {
     payhisbutton.setVisibility(Button.GONE);
     ImageView imaged=(ImageView)findViewById(R.id.payhisbutton1);
      TextView imagedd=(TextView)findViewById(R.id.payhisbutton2);
     ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
     imaged.setVisibility(ImageView.GONE);
     imagedd.setVisibility(TextView.GONE);
     imageddd.setVisibility(ImageView.GONE);
   }
      
   if(Data.Account.billingHistory==0)
   {
     billbutton.setVisibility(Button.GONE);
     ImageView imageb=(ImageView)findViewById(R.id.billbutton1);
     TextView imagebb=(TextView)findViewById(R.id.billbutton2);
     ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
     imageb.setVisibility(ImageView.GONE);
     imagebb.setVisibility(TextView.GONE);
     imagebbb.setVisibility(ImageView.GONE);
   }
      
      

   // Levelized billing is hidden only when both billing parameters are 0.
   if((Data.Account.levelBlngParm==0)&&(Data.Account.budgetBlngParm==0))
    levelizedbilling.setVisibility(RelativeLayout.GONE);
   if(Data.Account.AccountProfileEnabled==0)
    accountProfile.setVisibility(RelativeLayout.GONE);
   // Column 13 is trimmed and lower-cased before the prefix test, so " A1" counts as starting with
   // "a". meterRead and estimatBill are the only entries this method can also make visible.
   if((Data.Account.INT_COOPPARM_19==0)||(!(Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a")))||(Data.Account.MeterReadingEnabled==0))
    meterRead.setVisibility(RelativeLayout.GONE);
   else
    meterRead.setVisibility(RelativeLayout.VISIBLE);
   if((Data.Account.INT_COOPPARM_19==0)||(!(Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a")))||(Data.Account.EstimateBillEnabled==0))
    estimatBill.setVisibility(RelativeLayout.GONE);
   else
    estimatBill.setVisibility(RelativeLayout.VISIBLE);
   // The entry is kept only when ENotificationFlag is 1 and, in each pair, the 105 setting is "E"
   // or EDelinquentParm is 1, and the 108 setting is "E" or EBillParm is 1. For example, 105 =
   // "E", 108 = "N", EBillParm = 0 and EDelinquentParm = 1 fail the second pair, so the entry is
   // hidden.
   if((Data.Account.ENotificationFlag==1)&&((Data.Account.SECONDPARM_105.trim().equals("E"))||(Data.Account.SECONDPARM_108.equals("E")))&&((Data.Account.EBillParm==1)||(Data.Account.EDelinquentParm==1))&&(((Data.Account.SECONDPARM_105.trim().equals("E"))||(Data.Account.EDelinquentParm==1))&&((Data.Account.SECONDPARM_108.trim().equals("E"))||(Data.Account.EBillParm==1)))){}
   else
    eNotifications.setVisibility(RelativeLayout.GONE);

   // AutoPay is hidden when its flag is 0 or when neither of its payment types is enabled.
   if((Data.Account.AutoPayFlag==0) || (Data.Account.AutoPayCCEnabled==0 && Data.Account.AutoPayECEnabled==0))
    autoPay.setVisibility(RelativeLayout.GONE);
   
   // One-time pay needs at least one enabled payment type and getOneTimePayFlag() equal to 1.
   if ((Data.Account.OneTimePayCCEnabled == 0)&&(Data.Account.OneTimePayECEnabled == 0))
    oneTimePay.setVisibility(RelativeLayout.GONE);
   else if(Data.Account.appSettings.getOneTimePayFlag()!=1){
       oneTimePay.setVisibility(RelativeLayout.GONE);
   }

      if (Data.Account.AccountLedgerEnabled == 0)
       accountLedger.setVisibility(RelativeLayout.GONE);
      
      // Arrangements need both settings equal to 1; payment arrangements below also need
      // getParam619() == 1 and getCheckLicense() to be true.
      if (!(Data.Account.appSettings.getInt_COOPPARM_14()==1 && Data.Account.appSettings.getViewArrngmnts()==1))
        arrangements.setVisibility(RelativeLayout.GONE);
      
if (!(Data.Account.appSettings.getInt_COOPPARM_14()==1 && Data.Account.appSettings.getPaymntArrngmnts()==1 && Data.Account.appSettings.getParam619()==1  && Data.Account.appSettings.getCheckLicense() ))
         paymentArrangements.setVisibility(RelativeLayout.GONE);

  }catch(Exception e){}
 }

 /**
  * Sets each of the seven buttons' background to its own drawable, aa through ag, with paybutton
  * using ac.
  */
 protected void getImageChange() {
  accbutton.setBackgroundResource(R.drawable.aa);
  billbutton.setBackgroundResource(R.drawable.ab);
  paybutton.setBackgroundResource(R.drawable.ac);
  payhisbutton.setBackgroundResource(R.drawable.ad);
  usagebutton.setBackgroundResource(R.drawable.ae);
  outagebutton.setBackgroundResource(R.drawable.af);
  alertsbutton.setBackgroundResource(R.drawable.ag);
 }

 /**
  * The empty body skips the default behaviour of finishing the activity, so the back key has no
  * effect on this screen.
  */
 @Override
 public void onBackPressed(){}

}
