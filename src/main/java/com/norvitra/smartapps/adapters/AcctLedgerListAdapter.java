/*
 * Shows the account ledger as a list and opens a detail popup when the type text of a Payment or
 * Bill row is tapped. Row count and contents come from the AccLedgerPojo obtained for the context.
 * A tap writes that row's keys into the shared inputData map and starts BillNPaymntServices with
 * the row position. When the task finishes, its onPostExecute picks the payment popup, the PPM
 * bill popup or the plain bill popup from the transaction type and the account status. Each popup
 * reads its fields from the returned result with UtilMethods.getTheNodeValue. The plain bill popup
 * can in turn start PDFService for that bill's BillingDate.
 */
package com.norvitra.smartapps.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.pojo.AccLedgerListItem;
import com.norvitra.smartapps.pojo.AccLedgerPojo;
import com.norvitra.smartapps.services.AccLedgerServices;
import com.norvitra.smartapps.services.PDFService;
import com.norvitra.smartapps.util.UtilMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <code>BaseAdapter</code> implementation to display the list of Account Ledger
 * items.
 */
public class AcctLedgerListAdapter extends BaseAdapter {

	ArrayList<HashMap<String, String>> acctLedgerItems;
	AccLedgerPojo ledgerPojo;
	Context cntxt;
	/**
	 * Shared with the caller and with the services; each tap and PDF request adds or overwrites
	 * keys in this map rather than copying it.
	 */
	HashMap<String, Object> inputData;
	/**
	 * Each popup field is reassigned to a new Dialog every time that popup is shown; the cancel
	 * listeners dismiss whichever dialog the field holds at that moment.
	 */
	Dialog acctLedgerPaymentDilog = null, acctLedgerBillDilog,
			acctLedgerPPMBillDilog;
	UtilMethods utils = new UtilMethods();

	public AcctLedgerListAdapter(
			final ArrayList<HashMap<String, String>> acctLedgerItems,
			final Context cntxt, final HashMap<String, Object> inputData) {

		this.acctLedgerItems = acctLedgerItems;
		this.cntxt = cntxt;
		this.inputData = inputData;
		// getCount, getView and the bill popup all index into this object's ledger items, so a
		// position must be below its size.
		this.ledgerPojo = AccLedgerPojo.getAccLedgerPojo(cntxt);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {

		// The list length comes from the ledger items, so it matches the positions getView and the
		// popups look up.
		return ledgerPojo.getLedgerItems().size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the ledger item.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Display each ledger item in an UI List
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// The row at this position supplies every value shown and is captured by the click
		// listener below.
		final AccLedgerListItem ledgerItem = ledgerPojo.getLedgerItems().get(
				position);
		LayoutInflater inflater = (LayoutInflater) cntxt
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View listItem;
		// The archosRes flag selects between two row layouts; they must both define the four ids
		// looked up next.
		if (Data.Account.archosRes)
			listItem = inflater.inflate(
					R.layout.archos_account_ledger_list_item, parent, false);
		else
			listItem = inflater.inflate(R.layout.account_ledger_list_item,
					parent, false);
		TextView systemval = (TextView) listItem.findViewById(R.id.systemval);
		final TextView typeval = (TextView) listItem.findViewById(R.id.typeval);
		TextView amountval = (TextView) listItem.findViewById(R.id.amountval);
		TextView balanceval = (TextView) listItem.findViewById(R.id.balanceval);

		// The argument to split is a regex, so the dot is escaped. Only the text before the first
		// dot is shown: a value "A.B" shows "A", and a value without a dot shows whole.
		String[] dates = ledgerItem.getSystemTime().split("\\.");
		System.out.println(dates[0]);
		systemval.setText(dates[0]);
		typeval.setText(ledgerItem.getTransType());

		// Payment and Bill rows are underlined to mark them as tappable; every other type is
		// tinted instead and ignores taps.
		if (ledgerItem.getTransType().equals("Payment")
				|| ledgerItem.getTransType().equals("Bill")) {
			SpannableString content = new SpannableString(typeval.getText()
					.toString());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			typeval.setText(content);
		} else {
			typeval.setTextColor(Color.parseColor("#1A5884"));
		}

		// A null, blank or ".00" amount shows as "$0.00"; anything else is prefixed with "$", so
		// "12.50" shows as "$12.50".
		if (ledgerItem.getAmount() != null
				&& !ledgerItem.getAmount().trim().equals("")
				&& !ledgerItem.getAmount().trim().equals(".00")) {

			amountval.setText("$" + ledgerItem.getAmount());
		} else
			amountval.setText("$0.00");

		// The balance follows the same rule: a missing, blank or ".00" value shows as "$0.00".
		if (ledgerItem.getBalance() != null
				&& !ledgerItem.getBalance().trim().equals("")
				&& !ledgerItem.getBalance().trim().equals(".00")) {

			balanceval.setText("$" + ledgerItem.getBalance());
		} else
			balanceval.setText("$0.00");
		typeval.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The type is checked again because the listener is attached to every row,
				// whatever its type.
				if (ledgerItem.getTransType().equals("Payment")
						|| ledgerItem.getTransType().equals("Bill")) {
					// These keys are the request sent by the ledger service. Column 2 of the
					// selected account row supplies the account status and column 4 the balance.
					inputData.put("method", "GetLedgerItemDetails");
					inputData.put("sourceSeqNo", ledgerItem.getSourceSeqNo());
					inputData.put("transType", ledgerItem.getTransType());
					inputData.put("accountStatus",
							Data.Account.accountname[Data.Account.position][2]);
					inputData.put("systemDate", ledgerItem.getSystemTime());
					inputData.put("transDate", ledgerItem.getTransDate());
					inputData.put("billType", ledgerItem.getTransDesc());
					inputData.put("accountBalance",
							Data.Account.accountname[Data.Account.position][4]);
					// The row position is passed as a string and parsed back in doInBackground, so
					// onPostExecute can find the same ledger item.
					new BillNPaymntServices(cntxt, inputData)
							.execute(new String[] { String.valueOf(position) });
				}
			}
		});
		return listItem;
	}

	// sets data and then shows the payment popup
	void setDataForPmtPopupNShow(String result) {

		// A fresh dialog is built on each call. The back key can cancel it, but touches outside it
		// do not.
		acctLedgerPaymentDilog = new Dialog(cntxt);
		acctLedgerPaymentDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		acctLedgerPaymentDilog.setContentView(R.layout.acctledger_paymentpopup);
		acctLedgerPaymentDilog.setCancelable(true);
		acctLedgerPaymentDilog.setCanceledOnTouchOutside(false);

		TextView paymtInfo = (TextView) acctLedgerPaymentDilog
				.findViewById(R.id.paymentinfo);
		TextView accountNbr = (TextView) acctLedgerPaymentDilog
				.findViewById(R.id.acctnoval);
		TextView paymenDtval = (TextView) acctLedgerPaymentDilog
				.findViewById(R.id.paymentval);
		TextView amntVal = (TextView) acctLedgerPaymentDilog
				.findViewById(R.id.amountval);
		TextView membrDt = (TextView) acctLedgerPaymentDilog
				.findViewById(R.id.memberval);
		TextView Depst = (TextView) acctLedgerPaymentDilog
				.findViewById(R.id.depositval);
		TextView othrDepst = (TextView) acctLedgerPaymentDilog
				.findViewById(R.id.otherdepval);
		TextView chckNbr = (TextView) acctLedgerPaymentDilog
				.findViewById(R.id.checkval);
		TextView appvdCode = (TextView) acctLedgerPaymentDilog
				.findViewById(R.id.appval);

		Button cancel = (Button) acctLedgerPaymentDilog
				.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				acctLedgerPaymentDilog.dismiss();

			}
		});

		// If any lookup fails, for example if inputData has no "mbrsep" so toString throws, the
		// rest is skipped and the dialog still shows with the fields set so far.
		try {
			paymtInfo.setText(utils.getTheNodeValue(result, "Title"));
			accountNbr.setText(inputData.get("mbrsep").toString());

			paymenDtval.setText(utils.getTheNodeValue(result, "PaymentDate"));
			// The money fields are shown as "$" followed by the raw node text.
			amntVal.setText("$" + utils.getTheNodeValue(result, "Amount"));
			membrDt.setText("$" + utils.getTheNodeValue(result, "MemberFee"));
			Depst.setText("$" + utils.getTheNodeValue(result, "Deposit"));
			othrDepst.setText("$"
					+ utils.getTheNodeValue(result, "OtherDeposit"));
			chckNbr.setText(utils.getTheNodeValue(result, "CheckNbr"));
			appvdCode.setText(utils.getTheNodeValue(result, "ApprovedCode"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		acctLedgerPaymentDilog.show();
	}

	/**
	 * Sets data and then shows the Billpopup
	 * 
	 * @param result
	 * @param pos
	 */
	void setDataForBillPopupNShow(final String result, int pos) {

		// pos is the list position the task parsed; the row's balance comes from the ledger item,
		// not from the result.
		final AccLedgerListItem ledgerItem = ledgerPojo.getLedgerItems().get(
				pos);
		acctLedgerBillDilog = new Dialog(cntxt);
		acctLedgerBillDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		acctLedgerBillDilog.setContentView(R.layout.acctledger_billpopup);
		acctLedgerBillDilog.setCancelable(true);
		acctLedgerBillDilog.setCanceledOnTouchOutside(false);

		TextView billInfo = (TextView) acctLedgerBillDilog
				.findViewById(R.id.billinginfo);
		TextView accountNbr = (TextView) acctLedgerBillDilog
				.findViewById(R.id.acctnoval);
		TextView billgDT = (TextView) acctLedgerBillDilog
				.findViewById(R.id.billval);
		TextView dueDt = (TextView) acctLedgerBillDilog.findViewById(R.id.dueval);
		TextView metRdDt = (TextView) acctLedgerBillDilog
				.findViewById(R.id.meterval);
		TextView totUsg = (TextView) acctLedgerBillDilog
				.findViewById(R.id.usageval);
		TextView billTyp = (TextView) acctLedgerBillDilog
				.findViewById(R.id.billtypeval);
		TextView balance = (TextView) acctLedgerBillDilog
				.findViewById(R.id.balval);
		TextView acctBal = (TextView) acctLedgerBillDilog
				.findViewById(R.id.accbalval);
		TextView pdfLink = (TextView) acctLedgerBillDilog
				.findViewById(R.id.pdfLink);

		Button cancel = (Button) acctLedgerBillDilog.findViewById(R.id.cancel);

		SpannableString content = new SpannableString("View PDF Bill");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		pdfLink.setText(content);

		// This local shadows the field of the same name and is the one captured by the PDF link
		// listener.
		final UtilMethods utils = new UtilMethods();

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				acctLedgerBillDilog.dismiss();

			}
		});

		pdfLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the BillingDate read from this result is added to the shared inputData
				// before the PDF request starts.
				inputData.put("BillingDate",
						utils.getTheNodeValue(result, "BillingDate"));
				new PDFService(cntxt, inputData).execute();

			}
		});

		try {
			billInfo.setText(utils.getTheNodeValue(result, "Title"));
			accountNbr.setText(inputData.get("mbrsep").toString());

			billgDT.setText(utils.getTheNodeValue(result, "BillingDate"));
			dueDt.setText(utils.getTheNodeValue(result, "DueDate"));
			metRdDt.setText(utils.getTheNodeValue(result, "MeterReadDate"));
			totUsg.setText(utils.getTheNodeValue(result, "TotalUsage"));
			billTyp.setText(utils.getTheNodeValue(result, "BillType"));
			// The row balance and the account-wide balance from column 4 of the selected account
			// are shown side by side.
			balance.setText("$" + ledgerItem.getBalance().toString());
			acctBal.setText("$"
					+ Data.Account.accountname[Data.Account.position][4]);

		} catch (Exception e) {
			e.printStackTrace();
		}
		acctLedgerBillDilog.show();
	}

	// sets data and then shows the PPMBill popup
	void setDataForPPMBillPopupNShow(String result) {

		// The dialog must be created before it is filled, because initNSetDataForUIPPM finds its
		// views through the acctLedgerPPMBillDilog field.
		createPPMDialog();

		initNSetDataForUIPPM(result);
		acctLedgerPPMBillDilog.show();
	}

	/**
	 * Finds the PPM bill popup views and fills them with the result data.
	 * 
	 * @param result
	 *            the result
	 */
	private void initNSetDataForUIPPM(String result) {
		// All ids are looked up in the dialog built by createPPMDialog, so that dialog's layout
		// must define each of them.
		TextView billInfo = (TextView) acctLedgerPPMBillDilog
				.findViewById(R.id.billinginfo);
		TextView accountNbr = (TextView) acctLedgerPPMBillDilog
				.findViewById(R.id.acctnoval);

		TextView date = (TextView) acctLedgerPPMBillDilog.findViewById(R.id.dateval);
		TextView metRdDt = (TextView) acctLedgerPPMBillDilog
				.findViewById(R.id.meterval);
		TextView totUsg = (TextView) acctLedgerPPMBillDilog
				.findViewById(R.id.usageval);
		TextView chrgs = (TextView) acctLedgerPPMBillDilog
				.findViewById(R.id.chrgval);

		TextView bseChrg = (TextView) acctLedgerPPMBillDilog
				.findViewById(R.id.bseChrgval);
		TextView miscChrg = (TextView) acctLedgerPPMBillDilog
				.findViewById(R.id.misechrgval);
		TextView lclTax = (TextView) acctLedgerPPMBillDilog
				.findViewById(R.id.lcltxval);
		TextView frnchseTax = (TextView) acctLedgerPPMBillDilog
				.findViewById(R.id.frnchstxval);
		TextView ppmBal = (TextView) acctLedgerPPMBillDilog
				.findViewById(R.id.ppmbalval);

		Button cancel = (Button) acctLedgerPPMBillDilog
				.findViewById(R.id.cancel);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				acctLedgerPPMBillDilog.dismiss();
			}
		});

		final UtilMethods utils = new UtilMethods();

		// A failure part way through leaves the remaining fields empty; the caller still shows the
		// dialog.
		try {
			billInfo.setText(utils.getTheNodeValue(result, "Title"));
			accountNbr.setText(inputData.get("mbrsep").toString());

			date.setText(utils.getTheNodeValue(result, "Date"));
			metRdDt.setText(utils.getTheNodeValue(result, "MeterReadDate"));
			totUsg.setText(utils.getTheNodeValue(result, "TotalUsage"));

			chrgs.setText("$" + utils.getTheNodeValue(result, "Charges"));
			bseChrg.setText("$" + utils.getTheNodeValue(result, "BaseCharge"));
			miscChrg.setText("$"
					+ utils.getTheNodeValue(result, "MiscellaneousCharge"));
			lclTax.setText("$" + utils.getTheNodeValue(result, "LocalTax"));
			frnchseTax.setText("$"
					+ utils.getTheNodeValue(result, "FranchiseTax"));
			ppmBal.setText("$" + utils.getTheNodeValue(result, "PPMBalance"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates the PPM bill dialog.
	 */
	private void createPPMDialog() {
		// Cancelable with the back key, not by touching outside, like the other popups.
		acctLedgerPPMBillDilog = new Dialog(cntxt);
		acctLedgerPPMBillDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		acctLedgerPPMBillDilog.setContentView(R.layout.acctledger_ppmbillpopup);
		acctLedgerPPMBillDilog.setCancelable(true);
		acctLedgerPPMBillDilog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Background class to perform call to get Bill & Payment data
	 *
	 */
	class BillNPaymntServices extends AccLedgerServices {

		/**
		 * Set on the background thread from the first parameter and read in onPostExecute to pick
		 * the ledger item for the bill popup.
		 */
		int pos;
		String transType = "";

		/**
		 * Class constructor
		 * 
		 * @param cntxt
		 * @param inputData
		 */
		public BillNPaymntServices(final Context cntxt,
				HashMap<String, Object> inputData) {
			super(cntxt, inputData);
			// The type is read at construction because later taps overwrite "transType" in the
			// shared map before this task finishes.
			transType = inputData.get("transType").toString();
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] must be a decimal row index, as supplied by the click listener; anything
			// else throws NumberFormatException.
			this.pos = Integer.parseInt(params[0]);
			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A popup opens only when the inherited editShn flag is false.
			if (!editShn) {
				if (transType.trim().equals("Payment")) {
					setDataForPmtPopupNShow(result);
				} else {
					System.out.println(Data.Account.position + "  "
							+ Data.Account.accountname[Data.Account.position][2]);
					// For a non-payment entry, an account status containing "PPM" selects the PPM
					// popup; any other status selects the plain bill popup.
					if (Data.Account.accountname[Data.Account.position][2]
							.contains("PPM")) {
						setDataForPPMBillPopupNShow(result);
					} else
						setDataForBillPopupNShow(result, pos);
				}

			}
		}
	}
}
