/*
 * Shows a screen where the user can sign an account up for levelized billing or remove it, and
 * sends that choice to a background service. onCreate reads the account values from the launching
 * intent and copies them into CountTimer statics and the intntValues map. It then loads saved
 * preferences, wires the two buttons and decides which one is visible. The visible button depends
 * on the BudgetBillCode read from the levelizedBillData text. Both buttons go through
 * updateLevlizedBilling, which uses isSubmitClicked to pick the request codes and sends back the
 * budgetBillDate filled in during parsing.
 */
package com.norvitra.smartapps.comnui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.services.LevelizedBillingServices;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class LevelizedBillingUI extends CountTimer {

	Button submit, remove;
	TextView signuptext, removetext;
	int budBillCode = 0;
	String mbrsep = null, levelizedBillData;
	/**
	 * valuesAdded is set once addingLevelizedBillData has run, so onResume knows to refresh;
	 * isSubmitClicked records which button started the last update.
	 */
	Boolean valuesAdded = false, isSubmitClicked = false;
	/**
	 * Parsed from levelizedBillData, where 2 means only Remove is shown; it stays 0 when the field
	 * is missing or not a number.
	 */
	int BudgetBillCode = 0;
	private String budgetBillDate, setProfile;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, which is why this check comes
		// first.
		if (Data.Account.osVersion < 3.0)
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.levelizedbilling);

		try {
			// Wraps the current thread's handler so an uncaught error is logged and then still
			// passed to the previous default handler, keeping normal crash handling.
			try {
				final Thread.UncaughtExceptionHandler defaultHandler = Thread
						.getDefaultUncaughtExceptionHandler();
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {
							@Override
							public void uncaughtException(Thread t, Throwable e) {
								Log.e("AutoPay CreditCardUI", "Errror", e);
								if (defaultHandler != null)
									defaultHandler.uncaughtException(t, e);
							}
						});
			} catch (SecurityException e) {
				Log.getStackTraceString(e);
			}
			Data.Account.currentActivity = 15;
			Bundle extras = getIntent().getExtras();
			// Without extras the fields keep their earlier values, and those are still copied into
			// the statics and the map below.
			if (extras != null) {
				accL = extras.getString("AccountList");
				accno = extras.getString("AccountNo");
				mbrsep = extras.getString("mbrsep");
				pos = extras.getInt("position");
				levelizedBillData = extras.getString("levelizedBillData");

			}
			CountTimer.accL = accL;
			CountTimer.accno = accno;
			CountTimer.mbrsep = mbrsep;
			CountTimer.pos = pos;
			CountTimer.levelizedBillData = levelizedBillData;
			// Rebuilt on each create with the same keys and values as the launch extras.
			intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
			intntValues.put("levelizedBillData", levelizedBillData);

			// Preferences
			createPrefObj();
		} catch (Exception e) {
		}
		// Runs even when reading the extras or preferences failed, because the catch above
		// swallows every exception.
		initializeUIComponents();
		addingLevelizedBillData();
	}

	public void initializeUIComponents() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		submit = (Button) findViewById(R.id.submit);
		remove = (Button) findViewById(R.id.remove);
		signuptext = (TextView) findViewById(R.id.signuptext);
		removetext = (TextView) findViewById(R.id.removetext);

		// Both buttons share one update path and differ only in the flag they set before calling
		// it.
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				isSubmitClicked = true;
				updateLevlizedBilling();
			}
		});

		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				isSubmitClicked = false;
				updateLevlizedBilling();
			}
		});
	}

	public void updateLevlizedBilling() {

		HashMap<String, Object> inputData = new HashMap<String, Object>();
		inputData.put("MembrSep", mbrsep);
		// Submit sends code 02 with edit type S, and Remove sends 00 with E; 02 parses to the
		// value 2 that addingLevelizedBillData treats as signed up.
		if (isSubmitClicked) {
			inputData.put("code", "02");
			inputData.put("editType", "S");
		} else {
			inputData.put("code", "00");
			inputData.put("editType", "E");
		}
		inputData.put("BillType", "L");
		inputData.put("Billamount", "00");
		// Null here when no levelizedBillData was supplied, since only addingLevelizedBillData
		// assigns budgetBillDate.
		inputData.put("BillDate", budgetBillDate);
		inputData.put("BillReviewMonth", "00");
		inputData.put("location",
				Data.Account.accountname[Data.Account.position][9]);
		inputData.put("strCOOPPARM150", Data.Account.COOPPARM_150);
		inputData.put("AccountList", accL);
		inputData.put("AccountNo", accno);
		inputData.put("position", pos);
		// The service name is a static field and is set before the task is created and run.
		LevelizedBillingServices.serviceName = "UpdateLevelizedBillingDetails";
		(new LevelizedBillingServices(this, inputData)).execute();

	}

	public void addingLevelizedBillData() {

		try {

			UtilMethods utils = new UtilMethods();
			// Set before parsing, so onResume repeats this refresh even if parsing fails.
			valuesAdded = true;
			if (levelizedBillData != null
					&& levelizedBillData.length() > 0) {
				try {
					// A missing or non-numeric code is ignored and leaves the previous value, 0 at
					// first, which shows the Submit button.
					BudgetBillCode = Integer.parseInt(utils.getTheNodeValue(
							levelizedBillData, "BudgetBillCode").trim());
				} catch (Exception e) {
				}

				try {
					budgetBillDate = utils.getTheNodeValue(levelizedBillData,
							"BudgetBillDate");
				} catch (Exception e) {
					// If the date cannot be read, today's date in MM/dd/yy form is used instead.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
					budgetBillDate = df.format(c.getTime());
				}
				// A null, empty or all-zero date is also replaced by today's date, so an update
				// always sends a real date when data was present.
				if (budgetBillDate == null
						|| budgetBillDate.equals("00/00/00")
						|| budgetBillDate.isEmpty()) {
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
					budgetBillDate = df.format(c.getTime());
				}
			}
			// Code 2 shows only Remove and its text; any other code shows only Submit and its
			// text.
			if (BudgetBillCode == 2) {

				submit.setVisibility(View.GONE);
				signuptext.setVisibility(View.GONE);
				remove.setVisibility(View.VISIBLE);
				removetext.setVisibility(View.VISIBLE);
			} else {
				remove.setVisibility(View.GONE);
				removetext.setVisibility(View.GONE);
				submit.setVisibility(View.VISIBLE);
				signuptext.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreate has already run addingLevelizedBillData, so every resume, including the first
		// one, parses the same data again and resets button visibility.
		if (valuesAdded)
			addingLevelizedBillData();

	}

	// Preferances
	void createPrefObj() {
		// A stored location list is copied into Data.Account.locationDetails; without one,
		// callGetLocation is forced to true.
		try {
			app_Preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			setLocations = app_Preferences.getString("prefLocations", null);
			setProfile = app_Preferences.getString("ProfileName", null);
			if (setLocations != null) {
				Data.Account.locationDetails = setLocations;
				if (Data.Account.callGetLocation) {
					Data.Account.callGetLocation = true;
				} else {
					Data.Account.callGetLocation = false;
				}
			} else
				Data.Account.callGetLocation = true;

			// initialize static variables
			intntValues = intntValues;
			app_Preferences = app_Preferences;
			// The loaded locations are shared through the CountTimer static field.
			CountTimer.setLocations = setLocations;

		} catch (Exception e) {
		}

	}
}
