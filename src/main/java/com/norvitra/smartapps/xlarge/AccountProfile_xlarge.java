/*
 * Tablet account profile screen. onCreate reads the profile reply and the navigation values from
 * the intent extras, fills the inherited fields through getVal and setPhone, and disables the
 * fields that only an Edit button unlocks. Submit runs submitProfile, which checks the e-mail
 * pairs and then each phone triple in order, stops at the first failure with an alert focused on
 * that field, and otherwise hands the collected name/value pairs to AccountProfileServices. util
 * must be created before the first getVal or setPhone call, since both read through it.
 */
package com.norvitra.smartapps.xlarge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.comnui.AccountProfileUIElemnts;
import com.norvitra.smartapps.services.AccountProfileServices;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tablet account profile: shows the GetAccountProfile reply in the AccountProfileUIElemnts views
 * and sends the user's edits back with UpdateAccountProfile, as the phone AccountProfile does.
 */
public class AccountProfile_xlarge extends AccountProfileUIElemnts
{
	/**
	 * Created in onCreate before any getVal call. If it were still null, getVal's catch would turn
	 * the failure into an empty string, so every field would silently load blank.
	 */
	UtilMethods util;
	/**
	 * Rebuilt by submitProfile on each press and then used by alertShow. It is set not cancelable,
	 * so the user has to press OK.
	 */
	AlertDialog.Builder alertbox;

	public void onCreate(Bundle savedInstanceState) 
    {    	
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though the form is made of
		// text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Records 12 as the current screen in the shared Data.Account state.
		Data.Account.currentActivity = 12;
		try
		{
    		// Wraps the previous default handler, so a crash on this thread is logged under this
    		// screen's tag before being passed on. With no default handler, the crash is only
    		// logged.
    		final Thread.UncaughtExceptionHandler dfltHandler = Thread.getDefaultUncaughtExceptionHandler();
    		Thread.currentThread().setUncaughtExceptionHandler(
	 		new java.lang.Thread.UncaughtExceptionHandler() 
	 		{
    			public void uncaughtException(Thread t, Throwable e) 
    			{
    				Log.e("Account Profile...", "Errror", e);
    				if (dfltHandler != null) dfltHandler.uncaughtException(t, e);
    			}
    		});
		} 
		catch (SecurityException e)
		{
			// If setting the handler is refused, the screen carries on without crash logging.
			Log.getStackTraceString(e);
		}
		// position arrives as a String from AccountProfileServices.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			acctPrflData = extras.getString("actPrflData");
			mbrsep = extras.getString("mbrsep");
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			try {
				// A missing or non-numeric position makes parseInt throw, so pos falls back to 0.
				pos = Integer.parseInt(extras.getString("position"));
			} catch (Exception e) {
				pos = 0;
			}
		}
		// Copies the received values under the same keys; position is now stored as an int rather
		// than the String received.
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("actPrflData", acctPrflData);
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = app_Preferences.getString("prefLocations", null);
		// Cached locations from the preferences are reused. Without them, the shared
		// callGetLocation flag is set instead.
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
		} else {
			Data.Account.callGetLocation = true;
		}
		util = new UtilMethods();
		// The five billing address lines are kept in one array, so filling, locking and unlocking
		// them stay in step.
		final EditText[] blngAddrsVal = { blngAddrs1Val, blngAddrs2Val, blngAddrs3Val, blngAddrs4Val, blngAddrs5Val };
		nameVal.setText(getVal("name"));
		incareofVal.setText(getVal("incareof"));
		for (int i = 0; i < blngAddrsVal.length; i++) {
			// Index i reads tag billaddr(i+1), so i = 0 reads billaddr1. Each line then stays
			// disabled until BillingAdrsEdit is pressed.
			blngAddrsVal[i].setText(getVal("billaddr" + (i + 1)));
			blngAddrsVal[i].setEnabled(false);
		}
		email1Val.setText(getVal("email1"));
		// Each confirm field starts equal to its e-mail, so an unchanged profile passes the match
		// checks in submitProfile.
		cnfmEmail1Val.setText(getVal("email1"));
		email2Val.setText(getVal("email2"));
		cnfmEmail2Val.setText(getVal("email2"));
		spouceVal.setText(getVal("spouse"));
		// The spouse field is locked, like the address, until spouceEdit is pressed.
		spouceVal.setEnabled(false);
		drvrLcnceVal.setText(getVal("licence"));
		smalBsnsVal.setText(getVal("smallbusiness"));
		acctVal.setText(getVal("account"));
		// Name and account are shown read-only. No listener here enables them, and submitProfile
		// does not send them.
		nameVal.setEnabled(false);
		acctVal.setEnabled(false);
		// The Edit buttons open the billing address and the spouse for editing.
		BillingAdrsEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (EditText e : blngAddrsVal)
					e.setEnabled(true);
				blngAddrsVal[0].requestFocus();
			}
		});
		spouceEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				spouceVal.setEnabled(true);
				spouceVal.requestFocus();
			}
		});
		// Each tag fills one three-part phone group. A stored value that does not reduce to 10
		// digits leaves that group empty.
		setPhone("telephone", telphn1Val, telphn2Val, telphn3Val);
		setPhone("businessphone", bsnsPhn1Val, bsnsPhn2Val, bsnsPhn3Val);
		setPhone("otherphone", othrPhn1Val, othrPhn2Val, othrPhn3Val);
		setPhone("cellular", cel1Val, cel2Val, cel3Val);
		setPhone("pager", pgr1Val, pgr2Val, pgr3Val);
		setPhone("fax", fax1Val, fax2Val, fax3Val);

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitProfile();
			}
		});
    }

	/** Text of a reply tag; "" when the tag is missing or empty. */
	String getVal(String tag) {
		try {
			// getTheNodeValue trims, and it throws when the reply is null or unreadable or lacks
			// the tag, so every failure ends in the catch as an empty string.
			String val = util.getTheNodeValue(acctPrflData, tag);
			return val == null ? "" : val.trim();
		} catch (Exception e) {
			return "";
		}
	}

	/** Splits a 10-digit number 3-3-4 into the three fields and adds the next-field watchers. */
	void setPhone(String tag, EditText p1, EditText p2, EditText p3) {
		try {
			// Non-digits are dropped first, so "(555) 123-4567" becomes 5551234567 and is split
			// into 555, 123 and 4567.
			String no = getVal(tag).replaceAll("[^0-9]", "");
			if (no.length() == 10) {
				p1.setText(no.substring(0, 3));
				p2.setText(no.substring(3, 6));
				p3.setText(no.substring(6, 10));
			}
			// Only the first two parts get a watcher: three digits in p1 move focus to p2, three
			// in p2 move it to p3. Watchers are added even when the stored number was not split.
			p1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(p1, p2));
			p2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(p2, p3));
		} catch (Exception e) {}
	}

	/**
	 * Validates the form, then sends it. Checks return at the first failure: e-mail 1 format (only
	 * if not empty), its confirmation, the same two for e-mail 2, then each phone. Nothing is sent
	 * unless all of them pass.
	 */
	void submitProfile() {
		String email1 = email1Val.getText().toString().trim();
		String cnfmemail1 = cnfmEmail1Val.getText().toString().trim();
		String email2 = email2Val.getText().toString().trim();
		String cnfmemail2 = cnfmEmail2Val.getText().toString().trim();
		alertbox = new AlertDialog.Builder(this);
		alertbox.setCancelable(false);

		// An empty e-mail is allowed, but its confirm field must then be empty too, because the
		// equals check still runs.
		if (email1.length() > 0 && !util.isValidEmail(email1)) {
			alertShow("E-Mail 1: Invalid e-mail address format.", email1Val);
			return;
		} else if (!email1.equals(cnfmemail1)) {
			alertShow("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.", cnfmEmail1Val);
			return;
		} else if (email2.length() > 0 && !util.isValidEmail(email2)) {
			alertShow("E-Mail 2: Invalid e-mail address format.", email2Val);
			return;
		} else if (!email2.equals(cnfmemail2)) {
			alertShow("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.", cnfmEmail2Val);
			return;
		}

		// The three arrays are parallel: index i holds one phone's tag, its label and its three
		// fields. For example, index 3 is cellular, Cellular and cel1Val to cel3Val.
		String[] phoneTags = { "telephone", "businessphone", "otherphone", "cellular", "pager", "fax" };
		String[] phoneLabels = { "Telephone", "Business Phone", "Other Phone", "Cellular", "Pager", "Fax" };
		EditText[][] phones = { { telphn1Val, telphn2Val, telphn3Val }, { bsnsPhn1Val, bsnsPhn2Val, bsnsPhn3Val },
				{ othrPhn1Val, othrPhn2Val, othrPhn3Val }, { cel1Val, cel2Val, cel3Val }, { pgr1Val, pgr2Val, pgr3Val },
				{ fax1Val, fax2Val, fax3Val } };

		// Pairs of reply tag and value for the update, with MemberSep first and then the form
		// fields in order.
		ArrayList<String[]> params = new ArrayList<String[]>();
		params.add(new String[] { "MemberSep", mbrsep });
		params.add(new String[] { "incareof", incareofVal.getText().toString().trim() });
		EditText[] blngAddrsVal = { blngAddrs1Val, blngAddrs2Val, blngAddrs3Val, blngAddrs4Val, blngAddrs5Val };
		// Address lines are sent even while disabled, carrying the values loaded in onCreate if
		// they were never edited.
		for (int i = 0; i < blngAddrsVal.length; i++)
			params.add(new String[] { "billaddr" + (i + 1), blngAddrsVal[i].getText().toString().trim() });
		params.add(new String[] { "email1", email1 });
		params.add(new String[] { "email2", email2 });
		params.add(new String[] { "spouse", spouceVal.getText().toString().trim() });
		params.add(new String[] { "licence", drvrLcnceVal.getText().toString().trim() });
		params.add(new String[] { "smallbusiness", smalBsnsVal.getText().toString().trim() });
		for (int i = 0; i < phones.length; i++) {
			String p1 = phones[i][0].getText().toString().trim();
			String p2 = phones[i][1].getText().toString().trim();
			String p3 = phones[i][2].getText().toString().trim();
			// An all-empty phone passes and is sent as "". A partly filled one must be 3-3-4
			// digits and not all zeros, or the alert focuses its first part and the early return
			// discards params.
			if ((p1 + p2 + p3).length() > 0 && !util.validateNo(p1, p2, p3)) {
				alertShow(phoneLabels[i] + ": Invalid " + phoneLabels[i] + " Number.", phones[i][0]);
				return;
			}
			// Sent as digits only, with no separators: 555, 123 and 4567 become 5551234567.
			params.add(new String[] { phoneTags[i], p1 + p2 + p3 });
		}

		// inputData carries the method name and the navigation values, while the form values
		// travel separately in params.
		HashMap<String, Object> inputData = new HashMap<String, Object>();
		inputData.put("method", "UpdateAccountProfile");
		inputData.put("mbrsep", mbrsep);
		inputData.put("position", pos);
		inputData.put("AccountList", accL);
		inputData.put("AccountNo", accno);
		// The request and its reply are left to AccountProfileServices, which is given this
		// activity; this method does nothing after execute.
		new AccountProfileServices(this, inputData, params).execute();
	}

	/**
	 * Shows msg with an OK button that only closes the dialog, then moves focus to the field to
	 * correct.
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
