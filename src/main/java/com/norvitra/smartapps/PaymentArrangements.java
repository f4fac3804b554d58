/*
 * Shows the payment arrangement that PaymentArrangementsWithRulesInfo returns for the current
 * activity: confirmation number, date, amount, the installments and two e-mail fields. The account
 * arguments are kept in intntValues so that OK can rebuild AccountInfo with them and the e-mail
 * request can carry them. Send E-mail checks the two addresses and starts ArrangementEmailService.
 * Server dates pass through getFormatedDate and amounts through the shared formatter.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvitra.smartapps.pojo.InstallmentSchedulePojo;
import com.norvitra.smartapps.pojo.PaymentArrangementsWithRulesInfo;
import com.norvitra.smartapps.services.ArrangementEmailService;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shows the payment arrangement just created (confirmation number, date, amount and the
 * installments) and lets the user e-mail it through ArrangementEmailService.
 */
public class PaymentArrangements extends Fragment {

	public int pos;
	public String accno = null, accL = null, mbrsep = null;
	private HashMap<String, Object> intntValues;
	private PaymentArrangementsWithRulesInfo payArrangementsWithRules;
	private EditText email1Val, email2Val;
	DecimalFormat formatter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle extras = getArguments();
		// Without arguments the strings stay null and pos stays 0.
		if (extras != null) {
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
		}

		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;

		Data.Account.currentActivity = Data.Account.SCREEN_PAY_ARRANGMENTS;

		formatter = UtilMethods.getFormatter();

		// okayListener casts position back to Integer, so it is stored boxed.
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

		try {
			// This handler reads the default handler when a crash happens, not when it is
			// installed.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Payment Arrangement...", "Errror", e);
					Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					if (defaultHandler != null)
						defaultHandler.uncaughtException(t, e);
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		View view = inflater.inflate(R.layout.payment_arrangement, container, false);
		((TextView) view.findViewById(R.id.accountname)).setText("Payment Arrangement");
		((TextView) view.findViewById(R.id.accountno)).setText(mbrsep);

		// Read once here; the adapter and the fields below all use this object.
		payArrangementsWithRules = PaymentArrangementsWithRulesInfo.getPayArrangementsPojo(getActivity());
		TextView payAcctNumVal = (TextView) view.findViewById(R.id.payAcctNumVal);
		TextView confNumber = (TextView) view.findViewById(R.id.confNumberVal);
		TextView arrngmntDate = (TextView) view.findViewById(R.id.arrngmntDateVal);
		TextView arrngmntAmount = (TextView) view.findViewById(R.id.arrngmntAmountVal);
		email1Val = (EditText) view.findViewById(R.id.email1Val);
		email2Val = (EditText) view.findViewById(R.id.email2Val);
		Button okay = (Button) view.findViewById(R.id.okay);
		Button sendEmail = (Button) view.findViewById(R.id.sendEmail);

		ListView paymentArrangementsListView = (ListView) view.findViewById(R.id.paymentArrangementsList);
		paymentArrangementsListView.setAdapter(new PaymentArrangementDtlsListAdapter());

		payAcctNumVal.setText(mbrsep);
		// Concatenated with "" so the value shows as text, and a null shows as "null".
		confNumber.setText("" + payArrangementsWithRules.getConfirmationNumber());
		arrngmntDate.setText(getFormatedDate(payArrangementsWithRules.getArrangementDate()));
		arrngmntAmount.setText(formatter.format(payArrangementsWithRules.getArrangementAmount()));

		okay.setOnClickListener(okayListener);
		sendEmail.setOnClickListener(sendEmailListener);

		// Filled in only when the arrangement already holds an address; otherwise the field keeps
		// its layout value.
		if (payArrangementsWithRules.getEmail1() != null)
			email1Val.setText(payArrangementsWithRules.getEmail1());
		if (payArrangementsWithRules.getEmail2() != null)
			email2Val.setText(payArrangementsWithRules.getEmail2());

		return view;
	}

	private View.OnClickListener okayListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The new AccountInfo gets the same four arguments this screen received, and is stored
			// in MainActivity.fragment with those arguments set before arrangeMenu2 runs.
			MainActivity.fragment = new AccountInfo();
			Bundle i = new Bundle();
			i.putString("AccountList", intntValues.get("AccountList").toString());
			i.putString("mbrsep", intntValues.get("mbrsep").toString());
			i.putString("AccountNo", intntValues.get("AccountNo").toString());
			i.putInt("position", ((Integer) intntValues.get("position")).intValue());
			MainActivity.fragment.setArguments(i);
			MainActivity.arrangeMenu2();
		}
	};

	private View.OnClickListener sendEmailListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String email1 = email1Val.getText().toString().trim();
			String email2 = email2Val.getText().toString().trim();
			boolean callEmailService = false;

			UtilMethods util = new UtilMethods();
			// Both addresses are checked up front; the result for an empty one is not used.
			boolean email1matcher = util.isValidEmail(email1);
			boolean email2matcher = util.isValidEmail(email2);

			// At least one address is required and every filled address must be valid; address 1
			// is checked first.
			if (email1.length() <= 0 && email2.length() <= 0) {
				// Only the first rule that fails is reported. Example: address 1 empty and address
				// 2 valid passes, but address 1 "abc" fails even when address 2 is valid.
				alertMessageValidations("E-mail Address1: The required field is empty.");
				email1Val.requestFocus();
			} else if (email1.length() > 0 && !email1matcher) {
				alertMessageValidations("E-mail Address1: Invalid e-mail address format.");
				email1Val.requestFocus();
			} else if (email2.length() > 0 && !email2matcher) {
				alertMessageValidations("E-mail Address2: Invalid e-mail address format.");
				email2Val.requestFocus();
			} else {
				callEmailService = true;
			}

			if (callEmailService) {
				HashMap<String, Object> input = new HashMap<String, Object>();
				// The same value is put under both "MbrSep" and "mbrsep", and the account
				// arguments travel with the addresses.
				input.put("MbrSep", mbrsep);
				input.put("Email1", email1);
				input.put("Email2", email2);
				input.put("AccountList", intntValues.get("AccountList"));
				input.put("AccountNo", intntValues.get("AccountNo"));
				input.put("position", intntValues.get("position"));
				input.put("mbrsep", mbrsep);
				// Runs asynchronously; this listener does not wait for the result.
				new ArrangementEmailService(getActivity(), input).execute();
			}
		}
	};

	private void alertMessageValidations(String alert) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setCancelable(false);
		alertbox.setMessage(alert);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		alertbox.show();
	}

	/**
	 * Turns the server's yyyy-MM-dd'T'kk:mm:ss date (an optional "+hh:mm" offset is dropped) into
	 * MM/dd/yyyy; "" when it cannot be read.
	 */
	private String getFormatedDate(String date) {
		// Stays "" if parsing fails.
		String displayDate = "";
		try {
			SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yyyy");
			// kk is the 1 to 24 hour field, and Locale.ENGLISH keeps parsing the same whatever the
			// device language.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.ENGLISH);
			// Only the part before the first "+" is parsed, so a "+05:30" suffix is dropped and
			// the time is read in the device's zone; a value with no "+" is parsed whole. A null
			// date throws and is caught below.
			String[] token = date.trim().split("\\+");
			Date display_date = dateFormat.parse(token[0].trim());
			displayDate = formater.format(display_date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayDate;
	}

	public class PaymentArrangementDtlsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per installment.
			return payArrangementsWithRules.getInstallments().size();
		}

		@Override
		public Object getItem(int position) {
			// Items and ids are not used; getView reads the installment list directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			// A recycled row is reused as it is, and both of its fields are overwritten below.
			if (row == null)
				row = getActivity().getLayoutInflater().inflate(R.layout.payment_arrangemnt_list, parent, false);
			InstallmentSchedulePojo schedulePojo = payArrangementsWithRules.getInstallments().get(position);
			((TextView) row.findViewById(R.id.dueDateValue)).setText(getFormatedDate(schedulePojo.getDate()));
			((TextView) row.findViewById(R.id.amountDueValue)).setText("" + formatter.format(schedulePojo.getAmount()));
			return row;
		}
	}
}
