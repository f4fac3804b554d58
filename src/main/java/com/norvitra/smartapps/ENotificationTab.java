/*
 * Shows a two-tab screen for E-Notifications, one tab hosting the Ebill form and the other the
 * EDelinquent form. onCreateView reads the argument bundle, fills the shared static type lists,
 * builds the tabs and hides whichever tab the Data.Account flags turn off. It then loads the first
 * form through updateTab. Later tab switches reach onTabChanged, which calls updateTab to swap the
 * child fragment into the tab's container and recolour both tab indicators. The chosen tab is
 * drawn in #000000 and the other in #1A5884.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.custom.ksoap2.serialization.SoapObject;

public class ENotificationTab extends Fragment implements
		TabHost.OnTabChangeListener{

	Button billbutton, paybutton, accbutton, outagebutton, payhisbutton,
			usagebutton, alertsbutton, eNotifications, autoPay,estimateBill,levelizedbilling,meterRead,accountProfile; 
	private static final String TAG = "FragmentTabs";
	/**
	 * These constants serve as the tab tags, the indicator text and the fragment tags;
	 * onTabChanged and updateTab compare incoming ids against them.
	 */
	public static final String TAB1 = "E-Bill";
	public static final String TAB2 = "E-Delinquent";
	Bundle extras;
	String accno = null, viewL = null, accL = null, mbrsep = null,eBillData;
	boolean check = false, bill = false, tSuccess = false, acc = false,
			payhis = false, usage = false, outage = false, alt = false,errHandling=false,
			version=false,exit=false;
	SoapObject Request;
	public String setLocations;
	SharedPreferences app_Preferences;
	String ECheckProfile;
	HashMap<String, Object> intntValues;
	String CCProfile,errMessage;
	int pos; 
	String[] listAll = null;
	/**
	 * Static, so these lists outlive any one instance; onCreateView fills each only while it is
	 * still null, and Ebill reads ebillTypes directly as code/label pairs.
	 */
	public static ArrayList<String[]> ebillTypes=null,edilnqTypes=null;
	View rootView;
	String account = null;
	String amount = null;
	int buttonlength;
	boolean info = false, loc = false;

	private final String NAMESPACE = Data.Account.NAMESPACE;

	private TabHost mTabHost;
	int mCurrentTab = 0;
	boolean started = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
		    	    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The bundle is kept in a field because updateTab hands this same bundle to every child
		// fragment it creates.
		extras = getArguments();
		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			eBillData=extras.getString("eBillData");
		}
		// Only the first non-null list is kept: a later instance with different arguments leaves
		// the static lists as they were.
		if(ebillTypes==null)
		ebillTypes=(ArrayList<String[]>) extras.getSerializable("ebillTypes");
		if(edilnqTypes==null)
			edilnqTypes=(ArrayList<String[]>) extras.getSerializable("edeliquentTypes");
		rootView = inflater.inflate(R.layout.enotificationstab, container,
				false);
		mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);

		// setupTabs must run before any getChildAt call, since the widget children at index 0 and
		// 1 exist only once both tabs have been added.
		setupTabs();
		// Converts 25dp to pixels for the tab height; on a screen with density 2.0 this gives 50
		// px.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, (float) 25, metrics);
		mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
		mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;
		mTabHost.getTabWidget().getChildAt(0)
				.setBackgroundColor(Color.parseColor("#000000"));
		mTabHost.getTabWidget().getChildAt(1)
				.setBackgroundColor(Color.parseColor("#1A5884"));

		// The E-Bill tab shows only when SECONDPARM_105 is "E" and EBillParm is 1. When it shows,
		// the E-Delinquent tab is hidden unless SECONDPARM_108 is "E" and EDelinquentParm is 1.
		if(Data.Account.SECONDPARM_105.trim().equals("E")
				&&Data.Account.EBillParm==1)
		{
			if(!(Data.Account.SECONDPARM_108.trim().equals("E")
					&&Data.Account.EDelinquentParm==1))
			{
				mTabHost.getTabWidget().getChildAt(1)
				.setVisibility(View.GONE);
				mTabHost.getTabWidget().getChildAt(0)
				.setBackgroundColor(Color.parseColor("#000000"));
				mTabHost.getTabWidget().getChildAt(1)
				.setBackgroundColor(Color.parseColor("#1A5884"));
			}
		}
		else
		{
			// With E-Bill off, its tab is hidden and index 1 is selected so the visible tab is
			// current.
			mTabHost.getTabWidget().getChildAt(0)
			.setVisibility(View.GONE);
			mTabHost.getTabWidget().getChildAt(1)
			.setBackgroundColor(Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(0)
			.setBackgroundColor(Color.parseColor("#1A5884"));
			mTabHost.setCurrentTab(1);
			
		}

		try {

			intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);

			TextView tv = (TextView) rootView.findViewById(R.id.accountname);
			tv.setText("E-Notifications");
			tv = (TextView) rootView.findViewById(R.id.accountno);
			tv.setText(Data.Account.membersep);

			// The listener is registered before setCurrentTab, so a change of current tab here
			// also runs onTabChanged.
			mTabHost.setOnTabChangedListener(this);
			mTabHost.setCurrentTab(0);
			mTabHost.getTabWidget().getChildAt(0)
			.setBackgroundColor(Color.parseColor("#1A5884"));
			mTabHost.getTabWidget().getChildAt(1)
			.setBackgroundColor(Color.parseColor("#000000"));
			
			// Both E-Bill branches load the Ebill form; otherwise the delinquent form is placed in
			// the first tab's container.
			if(Data.Account.SECONDPARM_105.trim().equals("E")&&Data.Account.EBillParm==1)
				if(Data.Account.SECONDPARM_108.trim().equals("E")&&Data.Account.EDelinquentParm==1)
					updateTab(TAB1, R.id.tab1);
				else
					updateTab(TAB1, R.id.tab1);
			else
				updateTab(TAB2, R.id.tab1);
			
			mCurrentTab = 0;

			started = true;

		} catch (Exception e) {
			System.out.println("enotification on create");
			e.printStackTrace();
		}
		return rootView;
	}

	private void setupTabs() {
		mTabHost.setup(); // you must call this before adding your tabs!
		mTabHost.addTab(newTab(TAB1, 1, R.id.tab1));
		mTabHost.addTab(newTab(TAB2, 2, R.id.tab2));
	}

	/**
	 * The indicator text is the tag itself, so the tab titles read exactly TAB1 and TAB2.
	 */
	private TabHost.TabSpec newTab(String tag, int labelId, int tabContentId) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(tag);
		tabSpec.setContent(tabContentId);
		return tabSpec;
	}

	@Override
	public void onStart() {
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
			return;
		}
		if (TAB2.equals(tabId)) {
			updateTab(tabId, R.id.tab2);
			mCurrentTab = 1;
			mTabHost.getTabWidget().getChildAt(1)
			.setBackgroundColor(Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(0)
			.setBackgroundColor(Color.parseColor("#1A5884"));
			return;
		}
		

	}

	/**
	 * Swaps an Ebill (for TAB1) or EDelinquent (for any other id) into the given container, tagged
	 * with tabId. Any exception while building the transaction is swallowed, so the title
	 * colouring below still runs.
	 */
	void updateTab(String tabId, int placeholder) {
		FragmentManager fm = getFragmentManager();
		try {
			if (tabId.equals(TAB1)) {
				mTabHost.getTabWidget().getChildAt(1)
						.setBackgroundColor(Color.parseColor("#1A5884"));
				mTabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#000000"));
				Fragment f = new Ebill();
				f.setArguments(extras);
				// replace removes whatever fragment held the container before, so switching tabs
				// never stacks two forms in one container.
				fm.beginTransaction().replace(placeholder, f, tabId).commit();
			} 
			else  {
				mTabHost.getTabWidget().getChildAt(0)
						.setBackgroundColor(Color.parseColor("#1A5884"));
				mTabHost.getTabWidget().getChildAt(1)
						.setBackgroundColor(Color.parseColor("#000000"));
				Fragment f = new EDelinquent();
				f.setArguments(extras);
				fm.beginTransaction().replace(placeholder, f, tabId).commit();
				
			} 
		} catch (Exception e) {

		}
		// Both titles get the same text colour whichever tab is chosen; only the backgrounds mark
		// the selection.
		TextView tv1 = (TextView) mTabHost.getTabWidget().getChildAt(0)
				.findViewById(android.R.id.title);
		TextView tv2 = (TextView) mTabHost.getTabWidget().getChildAt(1)
				.findViewById(android.R.id.title);
		tv1.setTextColor(Color.parseColor("#E1E4E2"));
		tv2.setTextColor(Color.parseColor("#E1E4E2"));
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}
}
