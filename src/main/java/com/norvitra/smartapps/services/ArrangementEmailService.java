/*
 * Sends an e-mail summary of the current payment arrangement through a SOAP call and, when the
 * server confirms it, returns the user to the account screen. onPreExecute shows a progress
 * dialog. doInBackground builds a SendMailInfo from the arrangement pojo's installments and the
 * inputData map, then stores the raw reply in strRes or sets comErr. onPostExecute dismisses the
 * dialog and picks which message to show. The emailAlert Ok button runs okayListener, which
 * navigates only if a <result> reply set emailStatus, and it reads mbrsep, position, AccountList
 * and AccountNo from inputData.
 */
package com.norvitra.smartapps.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.norvitra.smartapps.AccountInfo;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.params.SendMailInfo;
import com.norvitra.smartapps.pojo.PaymentArrangementsWithRulesInfo;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.custom.ksoap2.serialization.PropertyInfo;

public class ArrangementEmailService extends AsyncTask<String, String, String> {
	Context cntxt;
	ProgressDialog dialog;
	ServiceConnection client;
	public String strRes, methodName, serviceName = null;
	public HashMap<String, Object> inputData;
	public boolean editShn = false;
	String errMsg = "Communication failure with Server.";
	private AlertDialog.Builder emailAlert;
	private PaymentArrangementsWithRulesInfo payArangementsPojo;
	boolean comErr, emailStatus;
	private String mbrsep;

	/**
	 * Opens the account screen once the e-mail has been sent.
	 */
	private DialogInterface.OnClickListener okayListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Nothing happens unless onPostExecute saw a <result> node and set emailStatus;
			// otherwise Ok just closes the alert.
			if (emailStatus) {
				// Large screens start AccountInfo_xlarge as an activity with position passed as an
				// int; other screens stage an AccountInfo fragment in MainActivity.fragment with
				// position as a string, set its arguments, then call arrangeMenu2.
				if (Data.Account.xlargeScreen) {
					Intent i = new Intent(cntxt,
							AccountInfo_xlarge.class);
					i.putExtra("mbrsep",
							inputData.get("mbrsep").toString());
					i.putExtra("position", Integer.parseInt(inputData.get(
							"position").toString()));
					i.putExtra("AccountList",
							inputData.get("AccountList").toString());
					i.putExtra("AccountNo", inputData.get("AccountNo")
							.toString());
					cntxt.startActivity(i);
				} else {
					MainActivity.fragment = new AccountInfo();
					Bundle i = new Bundle();
					Bundle bundle = new Bundle();
					bundle.putString("mbrsep",
							inputData.get("mbrsep").toString());
					bundle.putString("position", inputData.get("position")
							.toString());
					bundle.putString("AccountList",
							inputData.get("AccountList").toString());
					bundle.putString("AccountNo", inputData.get("AccountNo")
							.toString());
					MainActivity.fragment.setArguments(bundle);
					MainActivity.arrangeMenu2();

				}
			}
		}
	};

	public ArrangementEmailService(Context cntxt,
			HashMap<String, Object> inputData) {
		// The Ok button is attached once here; onPostExecute only sets the message and shows the
		// builder.
		emailAlert = new AlertDialog.Builder(cntxt);
		emailAlert.setNegativeButton("Ok", okayListener);
		this.comErr = false;
		this.cntxt = cntxt;
		this.dialog = new ProgressDialog(this.cntxt);
		this.editShn = false;
		this.inputData = inputData;
		// The arrangement is looked up from the context here and read later in doInBackground.
		this.payArangementsPojo = PaymentArrangementsWithRulesInfo
				.getPayArrangementsPojo(cntxt);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.setTitle("Arrangements");
		dialog.setMessage("Please wait...");
		// The user cannot dismiss the dialog; only onPostExecute closes it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			System.out.println("----mbrsep : " + mbrsep);
			// The installment list is indexed at 0 and at length - 1 below, so an empty list
			// throws and the outer catch reports a communication failure.
			int installment_length = payArangementsPojo.getInstallments().size();
			client = new ServiceConnection(Data.Account.Host,
					"SendArrangementsEmail",
					"http://tempuri.org/SendArrangementsEmail");
			String format_str = "yyyy-MM-dd'T'hh:mm:ss";
			SimpleDateFormat formater = new SimpleDateFormat(format_str);
			SendMailInfo smi = new SendMailInfo();
			System.out.println(installment_length);
			// Slots 0 to 6 of SendMailInfo hold the installment count, the first and last
			// installment dates, the account number, two addresses and the arrangement amount as
			// text.
			smi.setProperty(0,installment_length);
			System.out.println(payArangementsPojo.getInstallments().get(0).getDate());
			smi.setProperty(1, payArangementsPojo.getInstallments().get(0).getDate());
			System.out.println(payArangementsPojo.getInstallments().get(installment_length - 1).getDate());
			smi.setProperty(2, payArangementsPojo.getInstallments().get(installment_length - 1).getDate());
			System.out.println(Long.parseLong((inputData.get("mbrsep")).toString().replace("-", "")));
			// Dashes are stripped before parsing, e.g. "12-345" becomes 12345; a non-numeric value
			// throws and ends up as a communication failure.
			smi.setProperty(3, Long.parseLong((inputData.get("mbrsep")).toString().replace("-", "")));
			System.out.println(inputData.get("Email1"));
			smi.setProperty(4, inputData.get("Email1"));
			try {
			System.out.println(""+inputData.get("Email2"));
			} catch(NullPointerException e) {
				
			}
			// A missing second address is sent as an empty string instead of the text "null" that
			// string concatenation would give.
			smi.setProperty(5, inputData.get("Email2") == null ? "" : ""+inputData.get("Email2"));
			System.out.println(""+payArangementsPojo.getArrangementAmount());
			smi.setProperty(6, ""+payArangementsPojo.getArrangementAmount());

			ArrayList<PropertyInfo> pi_list = new ArrayList<PropertyInfo>();
			PropertyInfo pi = new PropertyInfo();
			pi.setName("sendMailInfo");
			pi.setValue(smi);
			pi.setType(smi.getClass());
			pi_list.add(pi);
			client.executeComplexRequest(pi_list, "SendMailInfo", new SendMailInfo().getClass());
			client.Execute();
			strRes = client.getResponse();
			System.out.println("SendArrangementsEmail--------" + strRes);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			// Any failure while building or sending sets comErr, and strRes is left unset.
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {

		AlertBoxes alert = new AlertBoxes();
		if (dialog.isShowing())
			dialog.dismiss();
		String resMsg;
		UtilMethods utils = new UtilMethods();
		try {
			// Error or edit nodes go to a plain AlertBoxes alert rather than emailAlert, so
			// emailStatus stays false and Ok never navigates for them.
			if (strRes != null && (strRes.contains("<error>") || strRes.contains("<edit>"))) {
				alert.alertUtil(cntxt, (utils.handleEditMsgs(strRes)));
				editShn = true;
			} else if (comErr) {
				alert.alertUtil(cntxt, "" + errMsg);
				editShn = true;
			} else if (strRes.contains("<edit>")) {
				resMsg = utils.getTheNodeValue(strRes, "edit");
				emailAlert.setMessage(resMsg);
				emailAlert.show();
			} else {
				// Only a <result> node sets emailStatus; a reply with none of the known nodes
				// shows no alert.
				if (strRes.contains("<result>")) {
					resMsg = utils.getTheNodeValue(strRes, "result");
					emailAlert.setMessage(resMsg);
					emailAlert.show();
					emailStatus = true;
				}
			}

		} catch (Exception e) {
			System.out.println("#########");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Converts an M/D/Y date to the service pattern; a two-digit year takes its century from the
	 * current year, e.g. "3/7/24" gives 2024 while the year starts with 20 and formats as
	 * "2024-03-07T12:00:00" because hh prints midnight as 12.
	 */
	private String getKspDate(String inputDate){
		System.out.println(inputDate);
		int year;
		String format_str= "yyyy-MM-dd'T'hh:mm:ss";
		Calendar cal = Calendar.getInstance();
		String tokens[] = inputDate.split("/");
		if(tokens[2].length() > 2) {
			year = Integer.parseInt(tokens[2]);
		} else {
			String cen = (""+cal.get(Calendar.YEAR)).substring(0,2);
			String year_str = cen+tokens[2];
			year = Integer.parseInt(year_str);
		}
		@SuppressWarnings("deprecation")
		Date bill_date = new Date(year-1900,Integer.parseInt(tokens[0])-1,Integer.parseInt(tokens[1]));
	    SimpleDateFormat formater = new SimpleDateFormat(format_str);
	    return formater.format(bill_date);
	}
}
