/*
 * Shows arrangement details, a number and a list, either as a dialog on extra-large screens or as
 * a full screen inside MainActivity otherwise. In the full-screen case it copies the account
 * arguments into a map, and the return button turns that map back into arguments for a new
 * Arrangements fragment. The content comes from ArrangementDetailsPojo.getArrangementsDtlsPojo and
 * ArrangementDtlsListAdapter, and onResume sizes the dialog window.
 */
package com.norvitra.smartapps;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norvitra.smartapps.adapters.ArrangementDtlsListAdapter;
import com.norvitra.smartapps.pojo.ArrangementDetailsPojo;

import java.util.HashMap;

public class ViewArrangementDetails extends DialogFragment {

	private Button returnButton;
	private ListView arrangementDtlsList;
	private ArrangementDetailsPojo arrangementDetailsPojo;
	/**
	 * These are filled from the arguments only on non-extra-large screens and stay null otherwise.
	 */
	public String accno = null, viewL = null, accL = null, mbrsep = null;
	public int pos;
	/**
	 * This holds a copy of the arguments for the return button; position is stored as a boxed
	 * Integer.
	 */
	private HashMap<String, Object> intntValues;
	public static ViewArrangementDetails arrangementDtlsDialog;

	/**
	 * Returns a new instance, which is also kept in a static field.
	 */
	public static ViewArrangementDetails newInstance() {

		arrangementDtlsDialog = new ViewArrangementDetails();
		return arrangementDtlsDialog;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Here the fragment runs as a dialog, so getDialog() supplies a window that is made
		// untitled, transparent and non-cancelable before the view is returned.
		if (Data.Account.xlargeScreen) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().setCancelable(false);
		} else {
			Bundle extras = getArguments();
			if (extras != null) {
				accL = extras.getString("AccountList");
				mbrsep = extras.getString("mbrsep");
				accno = extras.getString("AccountNo");
				// Position must be a decimal string; for example, "3" gives pos 3, while a missing
				// or non-numeric value throws NumberFormatException here.
				pos = Integer.parseInt(extras.getString("position"));
			}

			try {
				intntValues = new HashMap<String, Object>();
				intntValues.put("AccountList", accL);
				intntValues.put("AccountNo", accno);
				intntValues.put("mbrsep", mbrsep);
				// pos is 0 when no arguments were given.
				intntValues.put("position", pos);
			} catch (Exception e) {
			}
			try {

				// Uncaught exceptions on this thread are logged, then passed on to the default
				// handler.
				final Thread.UncaughtExceptionHandler defaultHandler = Thread
						.getDefaultUncaughtExceptionHandler();
				// The handler is set on the current thread each time the view is built; it logs
				// the error and then hands it to the previous default handler.
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {
							@Override
							public void uncaughtException(Thread t, Throwable e) {
								Log.e("Account Ledger...", "Errror", e);
								if (defaultHandler != null) {
									defaultHandler.uncaughtException(t, e);
								}
							}
						});
			} catch (SecurityException e) {
				Log.getStackTraceString(e);
			}
		}
		arrangementDetailsPojo = ArrangementDetailsPojo
				.getArrangementsDtlsPojo(getActivity());
		View view = layoutInflater.inflate(R.layout.view_arrangement_details,
				container, false);
		TextView detailsVal = (TextView) view.findViewById(R.id.detailsVal);
		// Concatenating with "" turns the arrangement number into text whatever its type.
		detailsVal.setText("" + arrangementDetailsPojo.getArrangeNbr());
		returnButton = (Button) view.findViewById(R.id.returnButton);
		returnButton.setOnClickListener(returnListener);
		arrangementDtlsList = (ListView) view
				.findViewById(R.id.arrangementsDetailsList);
		arrangementDtlsList
				.setAdapter(new ArrangementDtlsListAdapter(getActivity()));
		return view;
	}

	private View.OnClickListener returnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Data.Account.xlargeScreen) {
				if (getDialog().isShowing()) {
					dismiss();
				}
			} else {
				Bundle bundle = new Bundle();
				// toString is called on each stored value, so all four arguments must have been
				// present in onCreateView.
				bundle.putString("mbrsep",
						intntValues.get("mbrsep").toString());
				bundle.putString("position", intntValues.get("position")
						.toString());
				bundle.putString("AccountList", intntValues.get("AccountList")
						.toString());
				bundle.putString("AccountNo", intntValues.get("AccountNo")
						.toString());
				MainActivity.fragment = new Arrangements();
				MainActivity.fragment.setArguments(bundle);
				MainActivity.arrangeMenu2();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The fixed pixel size from dimension resources is applied in onResume, once the dialog
		// window exists.
		if (Data.Account.xlargeScreen) {
			int width = getResources().getDimensionPixelSize(
					R.dimen.fgt_pwd_lay_width);
			int height = getResources().getDimensionPixelSize(
					R.dimen.fgt_pwd_lay_height);
			getDialog().getWindow().setLayout(width, height);
		}
	}
}
