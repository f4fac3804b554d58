/*
 * Fills the profile form from the reply string, reading one tag at a time through getValue, then
 * locks the name, account, billing address and spouse fields. The submit button runs validate and,
 * only if it passes, sendUpdate. sendUpdate reads the same EditText fields that onCreateView
 * filled and starts AccountProfileServices with them. The phone rows rely on PHONE_TAGS,
 * PHONE_LABELS and phoneVal sharing one index.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.norvitra.smartapps.services.AccountProfileServices;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the GetAccountProfile reply (actPrflData) in the account_profile fields that
 * comnui.AccountProfileUIElemnts binds, and sends the user's edits as UpdateAccountProfile through
 * AccountProfileServices. Name and account number are read only; the billing address and the
 * spouse open for editing with their Edit buttons.
 */
public class AccountProfile extends Fragment {

	String actPrflData, mbrsep, position, accL, accno;
	EditText nameVal, incareofVal, acctVal, email1Val, cnfmEmail1Val, email2Val, cnfmEmail2Val,
			spouceVal, drvrLcnceVal, smalBsnsVal;
	EditText[] blngAddrsVal = new EditText[5];
	// telephone, businessphone, otherphone, cellular, pager, fax: three parts each
	EditText[][] phoneVal = new EditText[6][];
	/**
	 * PHONE_TAGS and PHONE_LABELS run parallel to the rows of phoneVal. Index i gives the tag that
	 * is read and sent and the label used in messages, so all three must keep the same length and
	 * order.
	 */
	static final String[] PHONE_TAGS = { "telephone", "businessphone", "otherphone", "cellular", "pager", "fax" };
	static final String[] PHONE_LABELS = { "Telephone", "Business Phone", "Other Phone", "Cellular", "Pager", "Fax" };
	UtilMethods util = new UtilMethods();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			// Any exception here, such as a missing action bar, is swallowed, so onCreate carries
			// on either way.
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.account_profile, container, false);

		// ECheck fetches its profile only while isinEcheck is set, so opening this screen clears
		// it along with the other payment screens' flags.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;

		Data.Account.currentActivity = Data.Account.SCREEN_ACCT_PROFILE;

		try {
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			// The handler is set only on the current thread. It logs the error and then passes it
			// to the previous default handler, if there was one.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Account Profile...", "Errror", e);
					if (defaultHandler != null)
						defaultHandler.uncaughtException(t, e);
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		Bundle extras = getArguments();
		// Without arguments every one of these stays null. mbrsep is later sent as MemberSep, and
		// the rest are passed on to AccountProfileServices.
		if (extras != null) {
			actPrflData = extras.getString("actPrflData");
			mbrsep = extras.getString("mbrsep");
			position = extras.getString("position");
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
		}

		nameVal = (EditText) view.findViewById(R.id.nameVal);
		incareofVal = (EditText) view.findViewById(R.id.incaseofVl);
		blngAddrsVal[0] = (EditText) view.findViewById(R.id.bilngAdrsVal1);
		blngAddrsVal[1] = (EditText) view.findViewById(R.id.bilngAdrsVal2);
		blngAddrsVal[2] = (EditText) view.findViewById(R.id.bilngAdrsVal3);
		blngAddrsVal[3] = (EditText) view.findViewById(R.id.bilngAdrsVal4);
		blngAddrsVal[4] = (EditText) view.findViewById(R.id.bilngAdrsVal5);
		email1Val = (EditText) view.findViewById(R.id.emailVal);
		cnfmEmail1Val = (EditText) view.findViewById(R.id.cnfmEmail1Val);
		email2Val = (EditText) view.findViewById(R.id.email2Val);
		cnfmEmail2Val = (EditText) view.findViewById(R.id.cnfmEmail2Val);
		spouceVal = (EditText) view.findViewById(R.id.spouceVal);
		drvrLcnceVal = (EditText) view.findViewById(R.id.licenceVal);
		smalBsnsVal = (EditText) view.findViewById(R.id.smalBsnsVal);
		acctVal = (EditText) view.findViewById(R.id.acctVal);
		phoneVal[0] = new EditText[] { (EditText) view.findViewById(R.id.telphnVal1),
				(EditText) view.findViewById(R.id.telphnVal2), (EditText) view.findViewById(R.id.telphnVal3) };
		phoneVal[1] = new EditText[] { (EditText) view.findViewById(R.id.busnsPhn1),
				(EditText) view.findViewById(R.id.busnsPhn2), (EditText) view.findViewById(R.id.busnsPhn3) };
		phoneVal[2] = new EditText[] { (EditText) view.findViewById(R.id.otherPhn1),
				(EditText) view.findViewById(R.id.otherPhn2), (EditText) view.findViewById(R.id.otherPhn3) };
		phoneVal[3] = new EditText[] { (EditText) view.findViewById(R.id.cellular1),
				(EditText) view.findViewById(R.id.cellular2), (EditText) view.findViewById(R.id.cellular3) };
		phoneVal[4] = new EditText[] { (EditText) view.findViewById(R.id.pager1),
				(EditText) view.findViewById(R.id.pager2), (EditText) view.findViewById(R.id.pager3) };
		phoneVal[5] = new EditText[] { (EditText) view.findViewById(R.id.fax1),
				(EditText) view.findViewById(R.id.fax2), (EditText) view.findViewById(R.id.fax3) };
		Button BillingAdrsEdit = (Button) view.findViewById(R.id.BillingAdrsEdit);
		Button spouceEdit = (Button) view.findViewById(R.id.spouceEdit);
		Button submit = (Button) view.findViewById(R.id.EPSubmit);

		nameVal.setText(getValue("name"));
		incareofVal.setText(getValue("incareof"));
		for (int i = 0; i < blngAddrsVal.length; i++) {
			// Tags billaddr1 to billaddr5 map to indexes 0 to 4, so i = 2 reads billaddr3. The
			// fields stay disabled until BillingAdrsEdit is pressed.
			blngAddrsVal[i].setText(getValue("billaddr" + (i + 1)));
			blngAddrsVal[i].setEnabled(false);
		}
		email1Val.setText(getValue("email1"));
		// Each confirm field starts with the same value as its e-mail field, so validate passes
		// unless the user changes only one of the pair.
		cnfmEmail1Val.setText(getValue("email1"));
		email2Val.setText(getValue("email2"));
		cnfmEmail2Val.setText(getValue("email2"));
		spouceVal.setText(getValue("spouse"));
		spouceVal.setEnabled(false);
		drvrLcnceVal.setText(getValue("licence"));
		smalBsnsVal.setText(getValue("smallbusiness"));
		acctVal.setText(getValue("account"));
		// Phone numbers arrive as 10 digits and are shown 3-3-4.
		for (int i = 0; i < PHONE_TAGS.length; i++) {
			String no = getValue(PHONE_TAGS[i]);
			// A phone value of any length other than 10 leaves all three parts empty. For example,
			// "1234567890" fills "123", "456" and "7890", but a 9-character value shows nothing.
			if (no.length() == 10) {
				phoneVal[i][0].setText(no.substring(0, 3));
				phoneVal[i][1].setText(no.substring(3, 6));
				phoneVal[i][2].setText(no.substring(6));
			}
			// Watchers go on the first two parts only, and each is given the part that follows it.
			phoneVal[i][0].addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(phoneVal[i][0], phoneVal[i][1]));
			phoneVal[i][1].addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(phoneVal[i][1], phoneVal[i][2]));
		}
		nameVal.setEnabled(false);
		acctVal.setEnabled(false);

		BillingAdrsEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (EditText e : blngAddrsVal)
					e.setEnabled(true);
				blngAddrsVal[0].requestFocus();
			}
		});
		spouceEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spouceVal.setEnabled(true);
				spouceVal.requestFocus();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validate stops at the first failing check and shows its alert, so at most one
				// message appears per press.
				if (validate())
					sendUpdate();
			}
		});
		incareofVal.requestFocus();
		return view;
	}

	/**
	 * Text of the profile tag, "" when the reply has no such tag.
	 */
	String getValue(String tag) {
		// Any exception from the lookup, not only a missing tag, becomes "". Callers can therefore
		// always call setText and length on the result.
		try {
			return util.getTheNodeValue(actPrflData, tag);
		} catch (Exception e) {
			return "";
		}
	}

	String text(EditText e) {
		// Trimming means a field holding only spaces counts as empty in validate and is sent as
		// empty in sendUpdate.
		return e.getText().toString().trim();
	}

	boolean validate() {
		String email1 = text(email1Val), email2 = text(email2Val);
		// An empty e-mail is allowed, but its confirm field must still match after trimming. So a
		// blank e-mail next to a non-blank confirm field fails the second check.
		if (email1.length() > 0 && !util.isValidEmail(email1)) {
			return alert("E-Mail 1: Invalid e-mail address format.", email1Val);
		} else if (!email1.equals(text(cnfmEmail1Val))) {
			return alert("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.", cnfmEmail1Val);
		} else if (email2.length() > 0 && !util.isValidEmail(email2)) {
			return alert("E-Mail 2: Invalid e-mail address format.", email2Val);
		} else if (!email2.equals(text(cnfmEmail2Val))) {
			return alert("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.", cnfmEmail2Val);
		}
		for (int i = 0; i < PHONE_TAGS.length; i++) {
			String a = text(phoneVal[i][0]), b = text(phoneVal[i][1]), c = text(phoneVal[i][2]);
			// A phone row with all three parts empty is skipped. Any text in any part sends the
			// whole row to validateNo. For example, a bad cellular number at i = 3 reports
			// "Cellular: Invalid Cellular Number."
			if ((a + b + c).length() > 0 && !util.validateNo(a, b, c))
				return alert(PHONE_LABELS[i] + ": Invalid " + PHONE_LABELS[i] + " Number.", phoneVal[i][0]);
		}
		return true;
	}

	/**
	 * The method always returns false, so validate can return its result directly. Focus moves to
	 * the failing field while the dialog is showing.
	 */
	boolean alert(String msg, EditText field) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setCancelable(false);
		alertbox.setMessage(msg);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		alertbox.show();
		field.requestFocus();
		return false;
	}

	/**
	 * UpdateAccountProfile: MemberSep, then the editable fields under their profile tag names.
	 */
	void sendUpdate() {
		ArrayList<String[]> params = new ArrayList<String[]>();
		// MemberSep goes first, then the editable tags. Name and account are not sent. Each phone
		// is the three trimmed parts joined with no separator, so "123", "456" and "7890" give
		// "1234567890", the same 10-character form onCreateView splits.
		params.add(new String[] { "MemberSep", mbrsep });
		params.add(new String[] { "incareof", text(incareofVal) });
		for (int i = 0; i < blngAddrsVal.length; i++)
			params.add(new String[] { "billaddr" + (i + 1), text(blngAddrsVal[i]) });
		params.add(new String[] { "email1", text(email1Val) });
		params.add(new String[] { "email2", text(email2Val) });
		params.add(new String[] { "spouse", text(spouceVal) });
		params.add(new String[] { "licence", text(drvrLcnceVal) });
		params.add(new String[] { "smallbusiness", text(smalBsnsVal) });
		for (int i = 0; i < PHONE_TAGS.length; i++)
			params.add(new String[] { PHONE_TAGS[i], text(phoneVal[i][0]) + text(phoneVal[i][1]) + text(phoneVal[i][2]) });

		// These values come unchanged from this fragment's arguments. The method name selects the
		// update call.
		HashMap<String, Object> intntValues = new HashMap<String, Object>();
		intntValues.put("method", "UpdateAccountProfile");
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", position);
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		new AccountProfileServices(getActivity(), intntValues, params).execute();
	}
}
