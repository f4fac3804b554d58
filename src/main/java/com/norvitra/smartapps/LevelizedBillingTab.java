/*
 * Hosts a two-tab screen that swaps a LevelizedBilling or BudgetBilling fragment into the tab
 * content. onCreateView reads the arguments, inflates the layout and builds the tabs. It then
 * sizes the tabs and may hide one, based on Data.Account.levelBlngParm and budgetBlngParm. onStart
 * registers the tab listener, selects the first tab and places the first child fragment through
 * updateTab. onTabChanged then replaces the child on every switch. Every child receives the same
 * arguments Bundle this fragment got.
 */
package com.norvitra.smartapps;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;

import org.custom.ksoap2.serialization.SoapObject;

public class LevelizedBillingTab extends Fragment implements TabHost.OnTabChangeListener {

	/**
	 * The arguments Bundle, passed unchanged to each child fragment that updateTab creates.
	 */
	Bundle	extras;
	private static final String TAG = "FragmentTabs";
	private TabHost mTabHost;
	int mCurrentTab;
	
	/**
	 * Each tag serves as the tab id, the visible label and the fragment tag, and onTabChanged and
	 * updateTab compare against it.
	 */
	public static final String TAB1="Levelized Billing";
	public static final String TAB2="Budget Billing";
	
	Button meterRead;
	Button estimateBill;
	Button accbutton;
	Button accountProfile;
	Button alertsbutton;
	Button autoPay;
	Button billbutton;
	Button eNotifications;
	Button levelizedbilling;
	Button outagebutton;
	Button paybutton;
	Button payhisbutton;
	Button usagebutton;
	SoapObject Request;
	
	View rootView;
	
	/*****Service Reads****/
	String accno=null, viewL=null, accL=null,mbrsep=null;
	boolean check=false;
	String[] listAll = null;
	String account= null,amount= null;
	boolean info=false,loc=false,bill=false,tSuccess=false,acc=false,payhis=false,usage=false,outage=false,alt=false,exit=false,errHandling=false,version=false;
	  String errMessage;
	  String ECheckProfile, CCProfile;
	  SharedPreferences app_Preferences;
	  int buttonlength;
	public String setLocations;
	 
	  int pos ;
	  
	 HashMap<String,Object> intntValues;

	  String levelizedBillData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 extras = getArguments() ;

         if(extras !=null)
         {

        	 viewL = extras.getString("viewmybill");
        	 accL= extras.getString("AccountList");
        	 mbrsep = extras.getString("mbrsep");
        	 accno = extras.getString("AccountNo");
        
        	 // Reads position as an int. Only if that throws is it parsed from a string value, and
        	 // a failed parse leaves pos at 0.
        	 try
        	 {
        		 pos = extras.getInt("position");
        	 }
        	 catch (Exception e) {
        		 try
        		 {
        		 pos = Integer.parseInt(extras.getString("position"));
        		 }catch (Exception es) {
        		}
     		}
        	 
        	 account = extras.getString("Account");
        	 amount = extras.getString("Amount");
        	 
        	 levelizedBillData = extras.getString("levelizedBillData");
            	 
         }
         intntValues = new HashMap<String, Object>();
    	 intntValues.put("AccountList", accL);
    	 intntValues.put("AccountNo",accno);
    	 intntValues.put("mbrsep",mbrsep);
    	 intntValues.put("position", pos);
    	 intntValues.put("levelizedBillData", levelizedBillData);
    	 
         
		 // The layout must provide a TabHost with the android id tabhost, tab1 and tab2 content
		 // views, and the accountname and accountno text views used in onStart.
		 rootView = inflater.inflate(R.layout.enotificationstab, container, false);
		 mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);

	        // The tabs must be added before getChildAt(0) and getChildAt(1) below can return the
	        // tab views.
	        setupTabs();
	        
	        DisplayMetrics metrics = getResources().getDisplayMetrics();
			int dp = 25;
			// Converts 25 dp to pixels for the current density, so a density of 2.0 gives 50 px.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);

			mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
			mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;
			
			 mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
			 mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
				  
				  // If levelized billing is off, the first tab is hidden. Otherwise, if budget
				  // billing is off, the second is hidden. When both parameters are 0, only the
				  // first test applies.
				  if(Data.Account.levelBlngParm == 0){
					  
					  mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
					  mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
					  mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
					  
				  }else if(Data.Account.budgetBlngParm == 0){
					  mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
					  mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
					  mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
					  
				  }
				  
		 return rootView;
	}
	  private void setupTabs() {
		  mTabHost.setup(); // you must call this before adding your tabs!
		  mTabHost.addTab(newTab(TAB1, 1, R.id.tab1));
		  mTabHost.addTab(newTab(TAB2, 2, R.id.tab2));

	  }
	  /**
	   * The tag serves as both the tab id and its label, and the content is an existing view id in
	   * the layout.
	   */
	  private TabHost.TabSpec newTab(String tag, int labelId, int tabContentId) {
		  TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		  tabSpec.setIndicator(tag);
		  tabSpec.setContent(tabContentId);
		  return tabSpec;
	  }

	  @Override
	  public void onStart()
	  {
	    	super.onStart();
	    	ECheck.isinEcheck = false;
	    	CreditCard.isinCreditcard = false;
	    	
	    	AutoPay_CreditCard.isinAutoPayCreditcard = false;
	    	AutoPay_Echeck.isinAutoPayEcheck = false;
	    	
	    	intntValues = new HashMap<String, Object>();
	    	intntValues.put("AccountList", accL);
	    	intntValues.put("AccountNo",accno);
	    	intntValues.put("mbrsep",mbrsep);
	    	intntValues.put("position", pos);
	        
	        // Registers this fragment for tab switches. The initial child fragment is placed by
	        // the explicit updateTab call below.
	        mTabHost.setOnTabChangedListener(this);
	        mTabHost.setCurrentTab(0);
	        mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
			
			  ((TextView)getView().findViewById(R.id.accountname)).setText("Levelized Billing");
			  TextView acct = ((TextView) getView().findViewById(R.id.accountno));
			  acct.setText(Data.Account.membersep);
			  
			  // When the levelized tab is hidden, the Budget Billing fragment still goes into the
			  // tab1 container.
			  if(Data.Account.levelBlngParm == 0 ){
				  
				  updateTab("Budget Billing", R.id.tab1);
				  
			  }else if(Data.Account.budgetBlngParm == 0){
				  
				  updateTab("Levelized Billing", R.id.tab1);
				  
			  }else{
				  
				  updateTab("Levelized Billing", R.id.tab1);
				  
			  }
	        // Keeps mCurrentTab in line with the setCurrentTab(0) call above.
	        mCurrentTab = 0;
	  }

	  @Override
	  public void onTabChanged(String tabId) {
	    Log.d(TAG, "onTabChanged(): tabId=" + tabId);
	    // Each switch builds a new child fragment, so the previous child's state is not kept.
	    if(TAB1.equals(tabId)) {
	    	
	      updateTab(tabId, R.id.tab1);
	      mCurrentTab = 0;
	      mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
	      mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));

	    } else if(TAB2.equals(tabId)) {
	      updateTab(tabId, R.id.tab2);
	      mCurrentTab = 1;
	      mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
	      mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));


	    }
	  }
	  void updateTab(String tabId, int placeholder) {

		// Uses the fragment manager this fragment belongs to, and replaces whatever fragment is in
		// the placeholder container. The selected tab is painted black and the other blue. Any
		// exception from the transaction is caught, and the title colours are still reset below.
		FragmentManager fm = getFragmentManager();
		try{
	    	if(tabId.equals("Levelized Billing")) {
	    		
	    		
	    		mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
	    		mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
	    		Fragment f = new LevelizedBilling();
	    		f.setArguments(extras);
	    		 fm.beginTransaction().replace(placeholder, f,
	    				  tabId).commit(); 
	    	
	    	}else {
				
	    		mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
	    		mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
	    		 Fragment f =new BudgetBilling();
	    		 f.setArguments(extras);
	    		 fm.beginTransaction().replace(placeholder, f,
	    				  tabId).commit(); 
	    		
	    		
			}
		}catch(Exception e){}
		// After every switch, both tab titles get the same light text colour.
		TextView tv = (TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title); //for Tab 1
        tv.setTextColor(Color.parseColor("#E1E4E2"));
        
        tv = (TextView)mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title); //for Tab 2
        tv.setTextColor(Color.parseColor("#E1E4E2"));
       
	  }		
}
