/*
 * Hosts the auto-pay screen as two tabs, credit card and e-check, each backed by a child fragment.
 * onCreateView copies account values from the arguments, inflates the tab layout, builds both
 * tabs, hides one of them according to settings in Data.Account and loads the child fragment for
 * the tab shown. A tab switch goes through onTabChanged into updateTab, which swaps the child
 * fragment in a content container and passes it this fragment's own argument bundle. The chosen
 * tab is painted black, the other blue, and mCurrentTab records the chosen index.
 */
package com.norvitra.smartapps;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;

import org.custom.ksoap2.serialization.SoapObject;

public class AutoPay extends Fragment implements
		TabHost.OnTabChangeListener {
	private static final String TAG = "FragmentTabs";

	private TabHost mTabHost;

	int mCurrentTab = 0;
	HashMap<String, Object> intntValues;
	SharedPreferences app_Preferences;
	SoapObject Request;

	boolean check = false;
	String[] listAll = null;

	String accno = null, viewL = null, accL = null, mbrsep = null;
	public String setLocations;
	String account, amount;
	boolean info = false, loc = false, bill = false, tSuccess = false,
			acc = false, payhis = false, usage = false, outage = false,
			alt = false, exit = false, errHandling = false, version = false;
	String CCProfile, ECheckProfile;
	String errMessage;
	int buttonlength;
	Bundle extras;
	int pos;
	View rootView;
	public static final String TAB1 = "Credit Card";
	public static final String TAB2 = "E-Check";

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle b) {
		extras = this.getArguments();
		if (extras != null) {
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			mbrsep = extras.getString("mbrsep");
			accno = extras.getString("AccountNo");
			// A string value is parsed, otherwise the int form is read. If both fail pos keeps
			// its current value.
			try {
				pos = extras.get("position") instanceof String ? Integer
						.parseInt(extras.getString("position")) : extras
						.getInt("position");
			} catch (Exception e) {
				try {
					pos = Integer.parseInt(extras.getString("position"));
				} catch (Exception ex) {
				}
			}
			account = extras.getString("Account");
			amount = extras.getString("Amount");
		}

		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

		rootView = inflater.inflate(R.layout.enotificationstab, container,
				false);
		mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		setupTabs();
		// 25 dp converted to pixels for this display; at a density of 2.0 this gives 50 px,
		// applied to both tab indicators.
		int tabHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 25, getResources()
						.getDisplayMetrics());
		mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = tabHeight;
		mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = tabHeight;
		
		// Set up the tabs and select default tab
		
		if ((Data.Account.AppSettings[0][7].contains("0")) || Data.Account.AutoPayFlag==3 || Data.Account.AutoPayECEnabled==0) {
			// The first branch keeps only the credit card tab: it applies when setting [0][7]
			// contains "0", AutoPayFlag is 3 or AutoPayECEnabled is 0. Otherwise the second branch
			// hides the credit card tab when the card is disabled, AutoPayFlag is 2 or
			// AutoPayCCEnabled is 0. With neither, both tabs stay.
			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(
					Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
		} else if (Data.Account.disblCrdCard || Data.Account.AutoPayFlag==2 || Data.Account.AutoPayCCEnabled==0) {
			mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color
					.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(
			Color.parseColor("#1A5884"));
		} else {
			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color
					.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(
			Color.parseColor("#1A5884"));
		}

		// Set on the static fields of both child fragment classes before updateTab creates either
		// one.
		AutoPay_CreditCard.isinAutoPayCreditcard = true;
		AutoPay_Echeck.isinAutoPayEcheck = true;
		// getView is overridden below; inside onCreateView the framework has no view yet, so this
		// returns rootView.
		TextView accname = (TextView) getView().findViewById(R.id.accountname);

		accname.setText("Auto-Pay");
		TextView acct = (TextView) getView().findViewById(R.id.accountno);
		acct.setText(Data.Account.membersep);
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		// Default to first tab
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(0);
		
		// Colors are set again after selection, so tab 0 ends black and tab 1 blue whatever the
		// branch above chose.
		mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
		mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
		
		// Loads a child fragment using the same three conditions as above; in the first and last
		// case that is the credit card fragment.
		if ((Data.Account.AppSettings[0][7].contains("0")) || Data.Account.AutoPayFlag==3 || Data.Account.AutoPayECEnabled==0) {
			updateTab(TAB1, R.id.tab1);
		}else if (Data.Account.disblCrdCard || Data.Account.AutoPayFlag==2 || Data.Account.AutoPayCCEnabled==0) {
			updateTab(TAB2, R.id.tab1);
		} else {
			updateTab(TAB1, R.id.tab1);
			}
		

		mCurrentTab = 0;
		return rootView;
	}

	/**
	 * Falls back to rootView while super.getView() is still null, that is, until onCreateView has
	 * returned its view.
	 */
	public View getView() {
		View v = super.getView();
		if (v == null)
			return rootView;
		else
			return v;
	}

	private void setupTabs() {
		mTabHost.setup(); // IMPORTANT! must do this first
		mTabHost.addTab(newTab(TAB1, 1, R.id.tab1));
		mTabHost.addTab(newTab(TAB2, 2, R.id.tab2));

	}

	/**
	 * The tag is both the indicator label and the id that onTabChanged compares against TAB1 and
	 * TAB2; tabContentId becomes the tab's content view.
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
			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(
					Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(
					Color.parseColor("#1A5884"));
		}
		if (TAB2.equals(tabId)) {
			updateTab(tabId, R.id.tab2);
			mCurrentTab = 1;
			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(
					Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(
					Color.parseColor("#1A5884"));
		}

	}

	/**
	 * Replaces any child fragment in placeholder with a new one tagged tabId: the credit card
	 * fragment for TAB1, the e-check fragment for any other id. Each gets the extras bundle as its
	 * arguments, which is null if this fragment had none. Exceptions inside the transaction are
	 * swallowed, and the title colors below are still applied.
	 */
	void updateTab(String tabId, int placeholder) {
		FragmentManager fm = getChildFragmentManager();
		try {
			if (tabId.equals(TAB1)) {
				mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(
						Color.parseColor("#1A5884"));
				mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(
						Color.parseColor("#000000"));
				AutoPay_CreditCard f = new AutoPay_CreditCard();
				f.setArguments(extras);
				fm.beginTransaction().replace(placeholder, f, tabId)
						.commit();
			}

			else {
				mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(
						Color.parseColor("#1A5884"));
				mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(
						Color.parseColor("#000000"));
				AutoPay_Echeck f = new AutoPay_Echeck();
				f.setArguments(extras);
				fm.beginTransaction().replace(placeholder, f, tabId)
						.commit();
			}
		} catch (Exception e) {
		}

		// Both titles are recolored whichever tab was loaded, so both indicators need an
		// android.R.id.title child.
		TextView tab1 = (TextView) mTabHost.getTabWidget().getChildAt(0)
				.findViewById(android.R.id.title);
		TextView tab2 = (TextView) mTabHost.getTabWidget().getChildAt(1)
				.findViewById(android.R.id.title);

		tab1.setTextColor(Color.parseColor("#E1E4E2"));
		tab2.setTextColor(Color.parseColor("#E1E4E2"));
	}

}
