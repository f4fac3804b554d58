/*
 * Shows the arrangements screen: onCreateView reads account values from the fragment arguments,
 * inflates the layout, fills the header and attaches an ArrangementsListAdapter to the list. The
 * adapter calls back into arrangementsDtlsListener with a row position. The listener builds a
 * request map from static values on MainActivity and Data.Account plus that row's arrangeNbr, then
 * starts ArrangementsDetailsServices with it. The header shows the mbrsep argument in the account
 * number view.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvitra.smartapps.adapters.ArrangementsListAdapter;
import com.norvitra.smartapps.pojo.ArrangementsPojo;
import com.norvitra.smartapps.services.ArrangementsDetailsServices;

import java.text.DecimalFormat;
import java.util.HashMap;

@SuppressLint("NewApi")
public class Arrangements extends Fragment {
	
	private HashMap<String, Object> intntValues;
	private ListView arrangementsListView;
	public String accno = null, viewL = null, accL = null,
			mbrsep = null;
	DecimalFormat formatter;
	public int pos;
	/**
	 * Callback handed to the list adapter. Its map takes the account list, account number and
	 * position from MainActivity's static fields and mbrsep from Data.Account, not from this
	 * fragment's argument fields, so those statics must be set before a row is chosen.
	 */
	private ArrangementsListAdapter.ArrangementsDtlsListener arrangementsDtlsListener = new ArrangementsListAdapter.ArrangementsDtlsListener() {
		
		@Override
		public void onArrangementsDtls(int pos) {
			ArrangementsPojo arrangementsPojo = ArrangementsPojo.getArrangementsPojo(getActivity());
			HashMap<String, Object> intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", MainActivity.accL);
			intntValues.put("AccountNo", MainActivity.accno);
			intntValues.put("position", MainActivity.pos);
			intntValues.put("mbrsep", Data.Account.membersep);
			// pos indexes the item list held by the ArrangementsPojo fetched for this activity; it
			// must be within that list's size or get throws.
			intntValues.put("arrangeNbr", arrangementsPojo.getArrangementItems().get(pos).getArrangeNbr());
			new ArrangementsDetailsServices(getActivity(), intntValues).execute();
			
		}
	};

	/***
	 * Override method onCreateView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle extras = this.getArguments();
		if (extras != null) {
			accL = extras.getString("AccountList");
			mbrsep = extras.getString("mbrsep");
			accno = extras.getString("AccountNo");
			// Example: a string "3" parses to 3. If the argument was stored as an int, getString
			// yields null, parseInt throws, and getInt reads 3. If the key is absent, getInt gives
			// 0.
			try {
				pos = Integer.parseInt(extras.getString("position"));
			} catch (Exception e) {
				pos = extras.getInt("position");
			}
		}
		
		try {
			intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
		} catch (Exception e) {
		}
		try {
			// Replaces the handler of the thread running onCreateView. From then on, uncaught
			// exceptions on that thread are logged and then passed to the default handler.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread thread,
								Throwable exception) {

							Log.e("Account Ledger...", "Errror", exception);
							if (defaultHandler != null) {
								defaultHandler.uncaughtException(thread, exception);
							}

						}
					});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		final View view = inflater.inflate(R.layout.view_arrangement, container, false);
		
		TextView accname = (TextView) view.findViewById(R.id.accountname);
		accname.setText("Arrangements");

		TextView acct = (TextView) view.findViewById(R.id.accountno);
		acct.setText(mbrsep);
		
		arrangementsListView = (ListView) view.findViewById(R.id.arrangementsList);
		ArrangementsListAdapter arrangementsListAdapter = new ArrangementsListAdapter(getActivity(), arrangementsDtlsListener);
		arrangementsListView.setAdapter(arrangementsListAdapter);
		
		return view;
	}
	
	
}
