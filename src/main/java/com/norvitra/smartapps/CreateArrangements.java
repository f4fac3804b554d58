/*
 * Shows a payment-arrangement summary for one account and lists its installments, all read from
 * the PaymentArrangementsWithRulesInfo object obtained for the activity. onCreateView reads the
 * arguments, fills the summary fields and attaches CreateArrangementDtlsListAdapter, which builds
 * one row per installment and formats each due date with getFormatedDate. OK passes a new map of
 * account values to PaymentArrangementService to run CreatePaymentArrangements. Cancel replaces
 * MainActivity.fragment with AccountInfo, using the arguments saved in intntValues.
 */
package com.norvitra.smartapps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.norvitra.smartapps.pojo.InstallmentSchedulePojo;
import com.norvitra.smartapps.pojo.PaymentArrangementsWithRulesInfo;
import com.norvitra.smartapps.services.PaymentArrangementService;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * this class will display the create arrangements screen.
 *
 */
public class CreateArrangements extends Fragment {


	public int pos;
	private TextView arrangemntAmountVal,arrgmntFeeVal, totInstllmntAmtVal,
						totamountDueVal, remaningBalVal, totamountDue;
	private TableRow arrangmntFeeLay;
	private TextView noOfInstallmntsVal;
	private Button okay, cancel;
	public String accno = null,viewL = null, accL = null,mbrsep = null;
	private ListView createArrangementsListView;
	private HashMap<String, Object> intntValues;
	private PaymentArrangementsWithRulesInfo payArrangementsWithRules;
	/**
	 * Shown as both the arrangement amount and the total due. It is set in onCreateView only when
	 * the arrangement amount matches the balance or the past-due amount.
	 */
	private double arrangemntAmtDue = 0;
	DecimalFormat formatter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        Bundle extras = getArguments();
        if (extras != null) {
            accL = extras.getString("AccountList");
            mbrsep = extras.getString("mbrsep");
            accno = extras.getString("AccountNo");
            pos = extras.getInt("position");
        }

        try {
            // Saves the arguments so cancelListener can hand them back to AccountInfo. Missing
            // strings are stored as null and a missing position as 0.
            intntValues = new HashMap<String, Object>();

            intntValues.put("AccountList", accL);
            intntValues.put("AccountNo", accno);
            intntValues.put("mbrsep", mbrsep);
            intntValues.put("position", pos);
        }
        catch (Exception e) {
        }

        try {
            // Applies to the calling thread, which is the UI thread. This per-thread handler stays
            // in place after the fragment is gone; it logs and then passes the exception to the
            // default handler.
            final Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread,
                            Throwable ex) {
                        Log.e("Account Ledger...", "Errror", ex);
                        if (defaultHandler != null) {
                            defaultHandler.uncaughtException(thread, ex);
                        }
                    }
                });
        } catch (SecurityException ex) {
            Log.getStackTraceString(ex);
        }
		formatter = UtilMethods.getFormatter();
		View view = inflater.inflate(R.layout.create_arrangements, container,
                                    false);
		((TextView) view.findViewById(R.id.accountname))
                                            .setText("Payment Arrangement");
		TextView acct = (TextView) view.findViewById(R.id.accountno);
		acct.setText(mbrsep);

		// Every summary value and every list row read from this one object; the adapter asks it
		// for installments each time the list requests rows.
		payArrangementsWithRules = PaymentArrangementsWithRulesInfo
				.getPayArrangementsPojo(getActivity());

		arrangmntFeeLay = (TableRow) view.findViewById(R.id.arrangmntFeeLay);
		arrangemntAmountVal = (TextView) view.findViewById(R.id.arrangemntAmountVal);
        arrgmntFeeVal = (TextView) view.findViewById(R.id.arrgmntFeeVal);
        totInstllmntAmtVal = (TextView) view.findViewById(R.id.totInstllmntAmtVal);
        totamountDueVal = (TextView) view.findViewById(R.id.totamountDueVal);
        remaningBalVal = (TextView) view.findViewById(R.id.remaningBalVal);
        noOfInstallmntsVal = (TextView) view.findViewById(R.id.noOfInstallmntsVal);

        okay = (Button) view.findViewById(R.id.okay);
		cancel = (Button) view.findViewById(R.id.cancel);
		totamountDue=(TextView)view.findViewById(R.id.totamountDue);
		createArrangementsListView = (ListView) view
				.findViewById(R.id.createArrangementsList);

		createArrangementsListView
                            .setAdapter(new CreateArrangementDtlsListAdapter());

		// Uses an exact double comparison. With a balance of 250.00, a past-due amount of 100.00
		// and an arrangement of 100.00, the second branch shows 100.00. If neither matches, the
		// field keeps its previous value, which is 0 on first creation.
		if (payArrangementsWithRules.getArrangementAmount() == payArrangementsWithRules
				.getAccountBalance()) {
			arrangemntAmtDue = payArrangementsWithRules.getAccountBalance();
		} else if (payArrangementsWithRules.getArrangementAmount() == payArrangementsWithRules
				.getPastDueAmount()) {

			arrangemntAmtDue = payArrangementsWithRules.getPastDueAmount();
		}
		arrangemntAmountVal.setText(formatter.format(arrangemntAmtDue));

		// A fee of zero or less hides the whole fee row instead of showing 0.00.
		if (payArrangementsWithRules.getArrangementFee() > 0) {
			arrgmntFeeVal.setText(formatter.format(payArrangementsWithRules
					.getArrangementFee()));
		} else {
			arrangmntFeeLay.setVisibility(View.GONE);
		}
		noOfInstallmntsVal.setText(""
				+ payArrangementsWithRules.getInstallments().size());
		// The installment total comes from the arrangement amount, and the remaining balance below
		// is always shown as 0.00.
		totInstllmntAmtVal.setText(formatter.format(payArrangementsWithRules
				.getArrangementAmount()));
		totamountDueVal.setText(formatter.format(arrangemntAmtDue));

		// An application setting param614 equal to 1 selects the arrangement wording for the total
		// label; any other value keeps the amount-due wording.
		if (Data.Account.appSettings.getParam614() == 1) {
			totamountDue.setText("Total Arrangement Amount:");
		} else {
			totamountDue.setText("Total Amount Due:");
		}

		remaningBalVal.setText("0.00");
		okay.setOnClickListener(okayListener);
		cancel.setOnClickListener(cancelListener);
		System.out
				.println("payArrangementsWithRules.getInstallments().size() : "
						+ payArrangementsWithRules.getInstallments().size());

		return view;
	}

	private View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Each saved value is dereferenced with toString, so all three strings must have been
			// present in the arguments for Cancel to navigate.
			MainActivity.fragment = new AccountInfo();
			Bundle i = new Bundle();
			i.putString("AccountList", intntValues.get("AccountList")
					.toString());
			i.putString("mbrsep", intntValues.get("mbrsep").toString());
			i.putString("AccountNo", intntValues.get("AccountNo").toString());
			i.putInt("position", (int) intntValues.get("position"));

			MainActivity.fragment.setArguments(i);
			MainActivity.arrangeMenu2();

		}
	};

	private View.OnClickListener okayListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

            // This local map shadows the field. It takes the account values from MainActivity's
            // static fields and from Data.Account rather than from this fragment's arguments.
            HashMap<String, Object> intntValues = new HashMap<String, Object>();

            intntValues.put("AccountList", MainActivity.accL);
            intntValues.put("AccountNo", MainActivity.accno);
            intntValues.put("position", MainActivity.pos);
            intntValues.put("mbrsep", Data.Account.membersep);

            PaymentArrangementService payArrangement = new PaymentArrangementService(
                getActivity(), intntValues, "CreatePaymentArrangements");
            payArrangement.execute();

		}

	};

	public class CreateArrangementDtlsListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count is the number of installments. getItem and getItemId return fixed
			// placeholders, so callers cannot look items up through the adapter.
			return payArrangementsWithRules.getInstallments().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// A recycled row already carries its ViewHolder in its tag, so inflation and lookups
			// happen only for new rows.
			if(row == null){
				LayoutInflater inflater = (LayoutInflater)getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.create_arrngmnts_list, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.installmentTxt = (TextView) row.findViewById(R.id.installmentTxt);
				viewHolder.instllmntDueDt = (TextView) row.findViewById(R.id.instllmntDueDt);
				viewHolder.amountDueText = (TextView) row.findViewById(R.id.amountDueText);
                row.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)row.getTag(); 
			}
			InstallmentSchedulePojo schedulePojo = payArrangementsWithRules.getInstallments().get(position);
			
			// The last row is labeled Final and the others get their one-based number, so three
			// installments read 1, 2, Final.
			if(payArrangementsWithRules.getInstallments().size() == (position+1)){
				viewHolder.installmentTxt.setText("Final");
			} else {
				viewHolder.installmentTxt.setText("" + (position+1));
			}
			
			viewHolder.instllmntDueDt.setText(getFormatedDate(schedulePojo.getDate()));
			viewHolder.amountDueText.setText(formatter.format(schedulePojo.getAmount()));
			
			return row;
		}
	}

	/**
	 * 
	 * @param date
	 * @return the date formatted as MM/dd/yyyy, or an empty string if it cannot be parsed
	 */
	private String getFormatedDate(String date) {
		String displayDate = "";
		try {
			SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yyyy");

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'kk:mm:ss", Locale.ENGLISH);
			// Text from the first '+' onward is dropped so a positive zone offset never reaches
			// the parser. The pattern kk reads hours as 1 to 24, and the output uses MM/dd/yyyy.
			Date display_date = dateFormat
					.parse(date.trim().split("\\+")[0].trim());
			displayDate = formater.format(display_date);
		} catch (Exception e) {
			System.out.println("Exception while parsing date");
			e.printStackTrace();
		}
		return displayDate;
	}
	
	/**
	 * Caches the three text views of one row so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView installmentTxt;
		TextView instllmntDueDt;
		TextView amountDueText ;
	}

}
