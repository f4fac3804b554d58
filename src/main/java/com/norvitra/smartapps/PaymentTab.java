/*
 * Shows a two-tab payment screen that loads a CreditCard or ECheck child fragment into the
 * container of the tab being shown. onCreateView reads the arguments and builds both tabs. It then
 * uses account settings in Data.Account to choose which tab indicators stay visible, and loads the
 * matching fragment through updateTab. Later tab switches come back through onTabChanged, which
 * calls updateTab again and records mCurrentTab. It also sets static flags on ECheck and
 * CreditCard that ResendActivationEmail clears.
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

public class PaymentTab extends Fragment implements TabHost.OnTabChangeListener {
	HashMap<String, Object> intntValues;
	String accno = null, viewL = null, accL = null, mbrsep = null;
	boolean check = false;
	String[] listAll = null;
	public String setLocations;
	String account = null, amount = null;
	Bundle extras;
	String CCProfile;
	String ECheckProfile;
	int buttonlength;

	boolean info = false, loc = false, bill = false, tSuccess = false,
			 acc = false, payhis = false, usage = false, outage = false,
			alt = false, exit = false;
	boolean errHandling = false,  version = false;
	String errMessage;
	Button accbutton, autoPay, alertsbutton, paybutton, payhisbutton, billbutton,
			outagebutton, usagebutton,accountProfile, levelizedbilling,
			estimateBill, eNotifications, meterRead;

		SoapObject Request;
	SharedPreferences app_Preferences;
	int pos;


	private static final String TAG = "FragmentTabs";

	public static final String TAB1 = "Credit Card";
	public static final String TAB2 = "E-Check";

	
	int mCurrentTab = 0;
	
	private TabHost mTabHost;
	View rootView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// This same Bundle object is later given to each child fragment in updateTab, so these
		// keys reach CreditCard and ECheck too. getInt returns 0 when "position" is absent, and
		// pos then indexes Data.Account.accountname below.
		extras = getArguments();
		if (extras != null) {
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			mbrsep = extras.getString("mbrsep");
			accno = extras.getString("AccountNo");
			pos = extras.getInt("position");
			account = extras.getString("Account");
			amount = extras.getString("Amount");
		}

	
			rootView = inflater.inflate(R.layout.enotificationstab, container, false);
			mTabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
			// Tabs must be added before the sizing and coloring below, since getChildAt(0) and
			// getChildAt(1) exist only after both are added.
			setupTabs();

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Converts 25 dp to pixels for this screen, so at density 2.0 each tab indicator
			// becomes 50 px tall.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					25, metrics);
			mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
			mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;

			// There are three cases. If settings entry [0][7] contains "0", the account's column
			// 11 contains "01", or PaymentECEnabled is 0, only the Credit Card tab shows.
			// Otherwise, if card payment is neither disabled nor set to 0, both tabs show. In
			// every other case the Credit Card indicator is hidden.
			if(Data.Account.AppSettings[0][7].contains("0") || Data.Account.accountname[pos][11].contains("01")
					||Data.Account.PaymentECEnabled == 0) {

				mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
				mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
			}
			else if (!Data.Account.disblCrdCard && Data.Account.PaymentCCEnabled != 0) {

				mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
				mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));

			}

			else {
				mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
				mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
				mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
			}

			try {

				ECheck.isinEcheck = true;
				CreditCard.isinCreditcard = true;
				intntValues = new HashMap<String, Object>();
				intntValues.put("AccountList", accL);
				intntValues.put("AccountNo", accno);
				intntValues.put("mbrsep", mbrsep);
				intntValues.put("position", pos);

				TextView accname = (TextView) rootView.findViewById(R.id.accountname);
				accname.setText("Payment");

				TextView acct = (TextView) rootView.findViewById(R.id.accountno);
				acct.setText(Data.Account.membersep);
				mTabHost.setOnTabChangedListener(this);
				// Tab 0 stays current even when its indicator was hidden in the third case, and
				// the colors are set again afterwards so both tabs start in a known state.
				mTabHost.setCurrentTab(0);
				mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
				mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
				// This repeats the visibility test above so the loaded fragment matches the
				// visible tab. In the last case ECheck goes into R.id.tab1, because the first
				// tab's container is the one on screen.
				if(Data.Account.AppSettings[0][7].contains("0") || Data.Account.accountname[pos][11].contains("01")
						||Data.Account.PaymentECEnabled == 0) {

					updateTab(TAB1, R.id.tab1);
				}

				else if(!Data.Account.disblCrdCard && Data.Account.PaymentCCEnabled != 0) {

					updateTab(TAB1, R.id.tab1);

				}

				else
					updateTab(TAB2, R.id.tab1);

				mCurrentTab = 0;


			} catch (Exception e) {
				// A failure is only printed, and the view is still returned, possibly with no
				// fragment loaded.
				System.out.println("payment oncreate");
				e.printStackTrace();
			}

		return rootView;

	}

	private void setupTabs() {
		mTabHost.setup();
		mTabHost.addTab(newTab(TAB1, 1, R.id.tab1 ));
		mTabHost.addTab(newTab(TAB2, 2, R.id.tab2));
	}
	
	/**
	 * The tag is both the indicator label and the id that onTabChanged compares with TAB1 and
	 * TAB2.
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

	/**
	 * Each known tag loads its fragment into its own container, tab1 or tab2, and updates
	 * mCurrentTab and the colors; any other id changes nothing.
	 */
	@Override
	public void onTabChanged(String tabId) {
		Log.d(TAG,"onTabChanged(): tabId=" + tabId);
		
		if (TAB1.equals(tabId)) {
			updateTab(tabId, R.id.tab1);
			mCurrentTab = 0;
			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
			return;
		}
		
		if (TAB2.equals(tabId)) {
			updateTab(tabId, R.id.tab2);
			mCurrentTab = 1;
			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
			return;
		}

	}
	
	/**
	 * Replaces whatever sits in placeholder with a new CreditCard for TAB1, or a new ECheck for
	 * any other id, tagged with tabId. It uses the child fragment manager so the fragment is
	 * nested in this one.
	 */
	void updateTab(String tabId, int placeholder) {
		FragmentManager fm = getChildFragmentManager();
		try {
		if (tabId.equals(TAB1)) {

			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#1A5884"));
			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#000000"));
			Fragment f = new CreditCard();
			f.setArguments(extras);
			fm.beginTransaction().replace(placeholder, f, tabId).commit();
		} else {

			mTabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#1A5884"));
			mTabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#000000"));
			Fragment f = new ECheck();
			f.setArguments(extras);
			fm.beginTransaction().replace(placeholder, f, tabId).commit();
		}
		} catch (Exception e) {}
		// Transaction errors are dropped above, so the title colors are applied whether or not the
		// swap succeeded.
		TextView tab1 = (TextView)mTabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title); //for Tab 1
		TextView tab2 = (TextView)mTabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title); //for Tab 2
		tab1.setTextColor(Color.parseColor("#E1E4E2"));
		tab2.setTextColor(Color.parseColor("#E1E4E2"));

	}
}
