/*
 * Shows a one-time payment screen as a fragment with two tabs, Credit Card and E-Check, and fills
 * each tab by swapping a child payment fragment into a content area. onCreateView reads the
 * arguments, builds the tab host, hides one tab or the other according to global account settings,
 * and loads the fragment for the tab that opens first. onTabChanged then swaps fragments as the
 * user switches tabs. Each payment fragment receives the same arguments bundle, and the selected
 * tab gets a black background while the other gets #1A5884.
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
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.HashMap;

import org.custom.ksoap2.serialization.SoapObject;

/**
 * One-time payment screen with Credit Card and E-Check tabs.
 *
 */
public class OneTimePay extends Fragment implements TabHost.OnTabChangeListener{

	String accno = null, viewL = null, accL = null, mbrsep = null;
	Bundle extras;
	boolean check = false;
int pos;
	String[] listAll = null;
	public String setLocations;
	SoapObject Request;
String account=null,amount=null;
	boolean info = false, loc = false, bill = false, tSuccess = false, acc = false,
			payhis = false, usage = false, outage = false, alt = false, exit = false,
			errHandling = false, version = false;
	private TabHost mTabHost;
	/**
	 * 0 for Credit Card and 1 for E-Check; onTabChanged updates it, and onCreateView sets it back
	 * to 0 at the end.
	 */
	int mCurrentTab = 0;
	private static final String TAG = "FragmentTabs";
	public static final String TAB1 = "Credit Card";
	public static final String TAB2 = "E-Check";
	String ECheckProfile, CCProfile;
	View rootView;
	SharedPreferences app_Preferences;
	/**
	 * Holds the account list, account number, mbrsep and position under their argument keys;
	 * onCreateView builds it twice with the same entries.
	 */
	HashMap<String, Object> intntValues;
	int buttonlength;
	String errMessage;
	
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		extras = this.getArguments();

		if (extras != null) {
			viewL = extras.getString("viewmybill");

			accL = extras.getString("AccountList");
			mbrsep = extras.getString("mbrsep");
			accno = extras.getString("AccountNo");
			
			// Position is read as an int, with parsing of a String value as a fallback if that
			// read throws; a failed parse is ignored and pos keeps its prior value.
			try{
            	 pos=extras.getInt("position");		            	           							
				 }catch(Exception e){
					try{
					 pos=Integer.parseInt(extras.getString("position"));
					}catch(Exception e1){
						
					}
				}
			account=extras.getString("Account");
			amount=extras.getString("Amount");
		}

		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		rootView = layoutInflater.inflate(R.layout.enotificationstab, container, false);
		mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		setupTabs();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 25 dp to pixels for this display (e.g. 50 px at density 2.0) and applies it as
		// the height of both tab indicators.
		int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
		mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = pixels;
		mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = pixels;
		
		// If AppSettings[0][7] contains "0", the one-time pay flag is 3, or OneTimePayECEnabled is
		// 0, the E-Check tab is hidden. Otherwise the Credit Card tab is hidden when disblCrdCard
		// is set, the flag is 2, or OneTimePayCCEnabled is 0.
		if (Data.Account.AppSettings[0][7].contains("0") || 
				Data.Account.appSettings.getOneTimePayFlag()==3 || 
				Data.Account.OneTimePayECEnabled==0) {
			
			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
		}
		else {
			if (Data.Account.disblCrdCard || Data.Account.appSettings.getOneTimePayFlag()==2 || Data.Account.OneTimePayCCEnabled==0) {
				mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
				mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
				mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
			}
			else {
				mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
				mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
			}
		}
		
		OneTimePay_CreditCard.isinOneTimePayCreditcard = true;
		OneTimePay_Echeck.isinOneTimePayEcheck = true;

		// getView is overridden to fall back to rootView, so these lookups work even though the
		// fragment's own view is not set until onCreateView returns.
		TextView tvAccName = (TextView) getView().findViewById(R.id.accountname);
		tvAccName.setText("One-time Payment");
		TextView tvAccNo = (TextView) getView().findViewById(R.id.accountno);
		tvAccNo.setText(Data.Account.membersep);

		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(0);
		mTabHost.getTabWidget().getChildAt(1)
		.setBackgroundColor(Color.parseColor("#1A5884"));
		mTabHost.getTabWidget().getChildAt(0)
		.setBackgroundColor(Color.parseColor("#000000"));
		// Repeats the visibility test above to choose what fills tab1's area. When Credit Card is
		// hidden and E-Check is shown, the E-Check fragment goes into tab1's area; in every other
		// case it gets the Credit Card fragment.
		if (!Data.Account.AppSettings[0][7].contains("0") && Data.Account.appSettings.getOneTimePayFlag()!=3 && Data.Account.OneTimePayECEnabled!=0) {
			if (Data.Account.disblCrdCard || Data.Account.appSettings.getOneTimePayFlag()==2 || Data.Account.OneTimePayCCEnabled==0) {
				updateTab(TAB2, R.id.tab1); 
			}
			else {
				updateTab(TAB1, R.id.tab1);
			}
		}
		else { 
			updateTab(TAB1, R.id.tab1);

		}
		mCurrentTab = 0;
		return rootView;
	}

	/**
	 * Falls back to the manually inflated root view while the fragment's view is not yet set.
	 */
	@Override
	public View getView() {
		View view = super.getView();
		if (view == null) { 
			view = this.rootView;
		}
		return view; 
	}

	private void setupTabs() { 
		// setup must run before any addTab when the TabHost comes from a layout, because it looks
		// up the tab widget and content frame.
		mTabHost.setup(); // important!!!!!!!
		mTabHost.addTab(newTab(TAB1, 1, R.id.tab1));
		mTabHost.addTab(newTab(TAB2, 2, R.id.tab2));
	}

	private TabHost.TabSpec newTab(String tag, int labelId, int tabContentId) {
		// The tag also serves as the indicator label, and onTabChanged compares tab ids against
		// TAB1 and TAB2.
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(tag);
		tabSpec.setContent(tabContentId);
		return tabSpec;
	}
	
	@Override
	public void onStart(){ 
		super.onStart();
	}

	@Override
	public void onTabChanged(String tabId) {
		Log.d(TAG, "onTabChanged(): tabId=" + tabId);

		if (TAB1.equals(tabId)) {
			updateTab(tabId, R.id.tab1);
			mCurrentTab = 0;
			mTabHost.getTabWidget().getChildAt(0)
					.setBackgroundColor(Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(1)
					.setBackgroundColor(Color.parseColor("#1A5884"));
		} else if (TAB2.equals(tabId)) {
			updateTab(tabId, R.id.tab2);
			mCurrentTab = 1;

			mTabHost.getTabWidget().getChildAt(1)
					.setBackgroundColor(Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(0)
					.setBackgroundColor(Color.parseColor("#1A5884"));
		}
	}
	
	/**
	 * Colors the two tabs for tabId, creates a new payment fragment with this screen's arguments,
	 * and replaces whatever sits in placeholder under tabId as its tag. Any tabId other than TAB1
	 * gets the E-Check fragment. Exceptions are caught so that the title colors below are still
	 * applied.
	 */
	void updateTab(String tabId, int placeholder) {
		FragmentManager fm = getFragmentManager();
		try {

			if (tabId.equals(TAB1)) {
				mTabHost.getTabWidget().getChildAt(1)
						.setBackgroundColor(Color.parseColor("#1A5884"));
				mTabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#000000"));
				
				Fragment f = new OneTimePay_CreditCard();
				f.setArguments(extras);
				fm.beginTransaction()
						.replace(placeholder, f, tabId)
								.commit();

			}

			else {

				mTabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#1A5884"));
				mTabHost.getTabWidget().getChildAt(1)
				.setBackgroundColor(Color.parseColor("#000000"));
				
				Fragment f = new OneTimePay_Echeck();
				f.setArguments(extras);
				fm.beginTransaction().replace(placeholder, f, tabId)
						.commit();

			}
		} catch (Exception e) {
		}
		
		//set color for the text
		
		TabWidget tabWidget = mTabHost.getTabWidget();
		
		// The title views are found under android.R.id.title inside each indicator, and both get
		// the same light text color whichever tab is selected.
		TextView tab1 = (TextView) tabWidget.getChildAt(0).findViewById(android.R.id.title);
            TextView tab2 = (TextView) tabWidget.getChildAt(1).findViewById(android.R.id.title);
            
            tab1.setTextColor(Color.parseColor("#E1E4E2"));
            tab2.setTextColor(Color.parseColor("#E1E4E2"));

            
	}
		
}
