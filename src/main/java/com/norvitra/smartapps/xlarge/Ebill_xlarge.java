/*
 * E-Bill notification tab. onCreate reads the account values and eBillData from the intent, builds
 * the spinner choices from getTypes, and calls fillForm to put the stored code and e-mails into
 * the form. submitForm checks the two e-mail pairs in a fixed order, shows the first failure in an
 * alert, and otherwise sends UpdateEbilldetails through ENotificationsServices. A subclass changes
 * the choices and layout by overriding getTypes and getLayout, and sets select, notificationType
 * and codeTag before calling this onCreate.
 */
package com.norvitra.smartapps.xlarge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.services.ENotificationsServices;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * E-Bill tab of ENotificationTab_xlarge: the bill delivery type and up to two e-mail addresses,
 * sent with UpdateEbilldetails. EDelinquent_xlarge reuses it for the delinquency notices.
 */
public class Ebill_xlarge extends CountTimer {
	Button submit;
	Spinner spinner;
	EditText Email1, Email2, CnfrmEmail1, CnfrmEmail2;
	/**
	 * Maps each label shown in the spinner back to its code. It stays empty when getTypes returns
	 * null, and submitForm then sends the spinner position instead.
	 */
	HashMap<String, String> typesMap;
	AlertDialog.Builder alertbox;
	/**
	 * Default labels, used only when getTypes returns null.
	 */
	String[] select = { "Paper", "E-Bill", "Paper & E-Bill" };
	/**
	 * notificationType is sent as notificationtype; codeTag names the eBillData tag whose number
	 * picks the spinner position.
	 */
	String notificationType = "E-BILL", codeTag = "code1";

	/** {code, label} pairs from GetBillMethodTypes, kept by the tab host. */
	ArrayList<String[]> getTypes() {
		// onCreate copes with a null list here by keeping the default select labels.
		return ENotificationTab_xlarge.ebillTypes;
	}

	int getLayout() {
		return R.layout.ebill_m;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLayout is called here so that a subclass's layout is used; that layout must hold the
		// same view ids looked up below.
		setContentView(getLayout());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Records 13 as the current screen and clears the account-list flag in the shared
		// Data.Account state.
		Data.Account.currentActivity = 13;
		Data.Account.fromAcctList = false;
		try {
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("E-Notifications...", "Errror", e);
					if (previous != null) {
						previous.uncaughtException(t, e);
					}
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			eBillData = extras.getString("eBillData");
		}
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("eBillData", eBillData);
		intntValues.put("hrdwrId", Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = app_Preferences.getString("prefLocations", null);
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
		} else {
			Data.Account.callGetLocation = true;
		}

		UtilMethods util = new UtilMethods();
		typesMap = new HashMap<String, String>();
		ArrayList<String[]> types = getTypes();
		if (types != null) {
			select = new String[types.size()];
			for (int i = 0; i < types.size(); i++) {
				// Each pair is {code, label}: the label is both the spinner entry and the map key,
				// so {"1", "E-Bill"} shows E-Bill and maps it to 1. If two pairs share a label,
				// only the last code is kept.
				typesMap.put(types.get(i)[1], types.get(i)[0]);
				select[i] = types.get(i)[1];
			}
		}
		submit = (Button) findViewById(R.id.submit);
		Email1 = (EditText) findViewById(R.id.email1val);
		Email2 = (EditText) findViewById(R.id.email2val);
		CnfrmEmail1 = (EditText) findViewById(R.id.cnfrmemailval);
		CnfrmEmail2 = (EditText) findViewById(R.id.cnfrmemail2val);
		spinner = (Spinner) findViewById(R.id.suffix1);
		// The three spinner helpers in UtilMethods all build the same adapter.
		spinner.setAdapter(util.creatSpinAdapterXlarge(select, this));
		// Must run after the views are looked up, since it writes into them. EDelinquent_xlarge
		// also calls it again on resume.
		fillForm();

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitForm();
			}
		});
	}

	/** Fills the form from eBillData: the type code as spinner position, then the e-mails. */
	void fillForm() {
		UtilMethods utils = new UtilMethods();
		String email1 = "", email2 = "";
		// Each read has its own try, so a missing email1 does not stop email2 or the code from
		// being read; missing e-mails become empty.
		try {
			email1 = utils.getTheNodeValue(eBillData, "email1").trim();
		} catch (Exception e) {
		}
		try {
			email2 = utils.getTheNodeValue(eBillData, "email2").trim();
		} catch (Exception e) {
		}
		try {
			// The code is used directly as the spinner position, so code 2 selects the third
			// entry. A missing or non-numeric code leaves the selection unchanged.
			spinner.setSelection(Integer.parseInt(utils.getTheNodeValue(eBillData, codeTag).trim()));
		} catch (Exception e) {
		}
		Email1.setText(email1);
		// The confirm fields mirror the stored addresses, so an unchanged form passes the match
		// checks.
		CnfrmEmail1.setText(email1);
		Email2.setText(email2);
		CnfrmEmail2.setText(email2);
		spinner.requestFocus();
	}

	/**
	 * Unlike the profile screen, E-Mail 1 is required here. The chain stops at the first failing
	 * check, so each press shows at most one alert.
	 */
	void submitForm() {
		String email1 = Email1.getText().toString().trim();
		String email2 = Email2.getText().toString().trim();
		String cnfrmemail1 = CnfrmEmail1.getText().toString().trim();
		String cnfrmemail2 = CnfrmEmail2.getText().toString().trim();
		UtilMethods util = new UtilMethods();
		alertbox = new AlertDialog.Builder(this);

		if (email1.length() <= 0) {
			alertShow("E-Mail 1: The required field is empty.", Email1);
		} else if (!util.isValidEmail(email1)) {
			alertShow("E-Mail 1: Invalid e-mail address format.", Email1);
		} else if (cnfrmemail1.length() <= 0) {
			alertShow("Confirm E-Mail 1: The required field is empty.", CnfrmEmail1);
		} else if (!util.isValidEmail(cnfrmemail1)) {
			alertShow("Confirm E-Mail 1: Invalid e-mail address format.", CnfrmEmail1);
		} else if (!email1.equals(cnfrmemail1)) {
			alertShow("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.", CnfrmEmail1);
		} else if (email2.length() > 0 && !util.isValidEmail(email2)) {
			alertShow("E-Mail 2: Invalid e-mail address format.", Email2);
		} else if (email2.length() > 0 && cnfrmemail2.length() <= 0) {
			alertShow("Confirm E-Mail 2: The required field is empty.", CnfrmEmail2);
		} else if (cnfrmemail2.length() > 0 && !util.isValidEmail(cnfrmemail2)) {
			alertShow("Confirm E-Mail 2: Invalid e-mail address format.", CnfrmEmail2);
		} else if (cnfrmemail2.length() > 0 && email2.length() <= 0) {
			alertShow("E-Mail 2: The required field is empty.", Email2);
		} else if (!email2.equals(cnfrmemail2)) {
			alertShow("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.", CnfrmEmail2);
		} else {
			HashMap<String, Object> inputData = new HashMap<String, Object>();
			inputData.put("mbrsep", mbrsep);
			inputData.put("notificationtype", notificationType);
			// With types loaded, the code is looked up by the selected label. Without them, the
			// position itself is the code, matching how fillForm selects by code.
			inputData.put("billcode", typesMap.isEmpty() ? String.valueOf(spinner.getSelectedItemPosition()) : typesMap.get(spinner.getSelectedItem()));
			inputData.put("AccountList", accL);
			inputData.put("AccountNo", accno);
			inputData.put("position", pos);
			inputData.put("email1", Email1.getText().toString());
			inputData.put("email2", Email2.getText().toString());
			// serviceName is static on ENotificationsServices, so it is set just before each
			// request is created.
			ENotificationsServices.serviceName = "UpdateEbilldetails";
			new ENotificationsServices(this, inputData).execute();
		}
	}

	/**
	 * OK only closes the dialog, and focus moves to the field named in the message.
	 */
	private void alertShow(String msg, EditText focus) {
		alertbox.setMessage(msg);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		alertbox.show();
		focus.requestFocus();
	}
}
