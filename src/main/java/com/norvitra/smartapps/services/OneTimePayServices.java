/*
 * Sends one of three one-time payment requests, chosen by the method value in inputData, off the
 * UI thread and reports the outcome. Updates and deletes encrypt the caller's payload before
 * sending. The details fetch sends the member number, is sent once more if the first attempt
 * throws, and its response is decrypted for checking, then re-encrypted before being returned.
 * doInBackground leaves comErr, errMsg and the static strRes for onPostExecute, which shows an
 * alert and, after a successful update or delete, returns to the account information screen. The
 * static addedActs and rmvdActs lists must be filled before an update so the success text can name
 * the accounts added or removed.
 */
package com.norvitra.smartapps.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.norvitra.smartapps.AccountInfo;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.OneTimePay_CreditCard;
import com.norvitra.smartapps.OneTimePay_Echeck;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

public class OneTimePayServices extends AsyncTask<Integer, Integer, String>
{

	/**
	 * Static, so the last response is shared across instances and readable by other classes.
	 */
	public static String 	strRes;
	String mbrsep, accno, accL, mtrReading, mtrReadingDt, demandAct, readType;
	int pos;
	public ProgressDialog dialog;
	/**
	 * succesMsg holds the text of a result node; errMsg is whatever onPostExecute shows, success
	 * text included.
	 */
	String errMsg="Communication failure with Server.",succesMsg;
	UtilMethods util;
	HashMap<String, Object> inputData;
	Context cntxt;
	/**
	 * True means "show errMsg in an alert", so it is also set when the server returns a result.
	 */
	boolean comErr;
	int buttonlength;
	ServiceConnection client;
	/**
	 * Read by genrtEditMsgForUpdtAndDel when building update messages; this class never fills
	 * them.
	 */
	public static ArrayList<String> addedActs, rmvdActs;
	public OneTimePayServices(Context cntxt,
			HashMap<String, Object> inputData)
	{
		this.inputData = inputData;
		this.comErr = false;
		this.cntxt = cntxt;
		this.dialog = new ProgressDialog(this.cntxt);
		this.inputData = inputData;
		util= new UtilMethods();
	}
	@Override
	protected void onPreExecute() 
	{
		// A new dialog replaces the one made in the constructor; the details fetch runs without
		// showing it.
		dialog = new ProgressDialog(cntxt);
		dialog.setTitle("One-time Payment");
		dialog.setMessage("Please wait...");
		if(!inputData.get("method").equals("GetOneTimePaymentDetails"))
		{
			dialog.show();
		}
	}
	@Override
	protected String  doInBackground(Integer... params) 
	{
		strRes = null;
		try
		{
			client = new ServiceConnection(Data.Account.Host, inputData.get("method").toString(),
					"http://tempuri.org/"+inputData.get("method").toString());
			// Any method other than the update and delete names takes the fetch branch.
			if(inputData.get("method").equals("UpdateOneTimePaymentDetails")){
				String inputStr = CryptingUtil.encrypt(inputData.get("inputData").toString());
				client.AddParam("inputData", inputStr);
				client.AddParam("transType",inputData.get("transType").toString());
				client.Execute();
			}else if(inputData.get("method").equals("DeleteOneTimePayment")){
				String inputStr = CryptingUtil.encrypt(inputData.get("inputData").toString());
				client.AddParam("inputData", inputStr);
				client.AddParam("transType",inputData.get("transType").toString());
				client.AddParam("isAutoPayCC",inputData.get("isAutoPayCC").toString());
				client.AddParam("isAutoPayEC",inputData.get("isAutoPayEC").toString());
				client.Execute();
			}else{
				// Only the part of mbrsep before the first "-" is sent, e.g. "1234-5" sends
				// MemberNumber 1234.
				String[] AcctNo=inputData.get("mbrsep").toString().split("-");
				client.AddParam("MemberNumber", AcctNo[0]);
				client.AddParam("transType",inputData.get("transType").toString());
				client.Execute();
			}
		} 
		catch(Exception e)
		{
			// Only a details fetch is sent again. A failed update or delete is reported as a
			// communication failure below.
			if(!inputData.get("method").equals("GetOneTimePaymentDetails"))
				comErr = true;
			else try{
				client = new ServiceConnection(Data.Account.Host, "GetOneTimePaymentDetails",
						"http://tempuri.org/GetOneTimePaymentDetails");
				String[] AcctNo=inputData.get("mbrsep").toString().split("-");
				client.AddParam("MemberNumber", AcctNo[0]);
				client.AddParam("transType", inputData.get("transType").toString());
				client.Execute();
			}catch (Exception e1) 
			{
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
			}

		}
		// If the first attempt threw before client was assigned, comErr is already true, so the
		// short circuit keeps getErrorStatus from being called on null.
		if(!comErr && !client.getErrorStatus())
		{
			strRes = client.getResponse();
			if(inputData.get("method").equals("GetOneTimePaymentDetails")){
				try {
					// The details response arrives encrypted. It is decrypted so the tag checks
					// below can read it. A plain <error> or <edit> reply is read by those checks;
					// any other reply that cannot be decrypted is returned as the server sent it.
					strRes = CryptingUtil.decrypt(strRes);
				} catch (Exception e) {
					e.printStackTrace();
					// When decryption fails, a plain error or edit reply still goes on to the tag
					// checks; any other reply returns early and skips the re-encryption at the
					// end.
					if(!strRes.contains("<error>") && !strRes.contains("<edit>")) {
						comErr = true;
						errMsg ="Communication failure with Server. Please try later.";
						return strRes;
					}
				}
				
			}
			// A result node means success, yet comErr is set so onPostExecute shows the message;
			// update and delete then build their own text.
			if(strRes.contains("<result>"))
			{
				comErr = true;
				succesMsg ="";
				try
				{
					// If the node cannot be read, succesMsg stays empty and the messages built
					// from it begin with a newline.
					succesMsg = util.getTheNodeValue(strRes, "result");
				}catch (Exception e)
				{

				}
				if(inputData.get("method").equals("UpdateOneTimePaymentDetails"))
				{
					genrtEditMsgForUpdtAndDel();
				}
				else if(inputData.get("method").equals("DeleteOneTimePayment"))
				{
					errMsg = succesMsg;
				}
			}
			else if(strRes.contains("<error>"))
			{
				try
				{
					errMsg = util.getTheNodeValue(strRes, "error");
					comErr = true;
				}catch (Exception e)
				{
					comErr = true;
					errMsg ="Communication failure with Server. Please try later.";
				}

			}
			else if(strRes.contains("<edit>"))
			{
				handleEditMsgs();
			}				

		}
		else
		{
			comErr = true;
			errMsg ="Communication failure with Server. Please try later.";
		}
		// The fetched details are re-encrypted before being returned, so the caller gets them in
		// the form the server sent. This runs on the fetch paths that reach here, including
		// request failures.
		if(inputData.get("method").equals("GetOneTimePaymentDetails")){
			try {
				strRes = CryptingUtil.encrypt(strRes);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return strRes;
	}

	@Override
	protected void onPostExecute(String result)
	{
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();	
		if(comErr)
		{
			AlertBoxes al = new AlertBoxes();
			// Navigation after OK happens only for update or delete replies that carried a result;
			// every other comErr case gets a plain alert.
			if(strRes != null && strRes.contains("<result>") && !inputData.get("method").equals("GetOneTimePaymentDetails")){
				if(Data.Account.xlargeScreen)
				{
					Intent i = new Intent(cntxt,AccountInfo_xlarge.class);
					i.putExtra("mbrsep", inputData.get("mbrsep").toString());
					i.putExtra("position",Integer.parseInt(inputData.get("position").toString()));
					i.putExtra("AccountList",inputData.get("AccountList").toString());
					try
					{
						// AccountNo is the part of mbrsep before the first "-"; if that fails the
						// extra is left out.
						i.putExtra("AccountNo", inputData.get("mbrsep").toString().split("-")[0]);
					}catch (Exception e)
					{
					} 
					al.alertUtilOKCancel(cntxt, errMsg, i,null, false);
				}else
				{
					AlertDialog.Builder alertbox = new AlertDialog.Builder(cntxt);
					alertbox.setMessage(errMsg);
					alertbox.setCancelable(false);
					alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FragmentManager fm = ((FragmentActivity) cntxt).getSupportFragmentManager();
							MainActivity.ft = fm.beginTransaction();
							MainActivity.fragment = new AccountInfo();
							Bundle bundle =new Bundle();
							bundle.putString("mbrsep", inputData.get("mbrsep").toString());
							bundle.putInt("position", Integer.parseInt(inputData.get("position").toString()));
							bundle.putString("AccountList", inputData.get("AccountList").toString());
							try {
								bundle.putString("AccountNo", inputData.get("mbrsep").toString().split("-")[0]);
							} catch (Exception e) {
							}
							MainActivity.fragment.setArguments(bundle);
							MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
							MainActivity.ft.commit();
							// Both one-time payment screen flags are reset once the account
							// information fragment is in place.
							OneTimePay_CreditCard.isinOneTimePayCreditcard =false;
							OneTimePay_Echeck.isinOneTimePayEcheck =false;
						}
					});
					alertbox.show();	
				}

			}else al.alertUtil(cntxt, errMsg);
		}
	}
	/**
	 * Picks the message by list sizes. With addedActs ["A"] and rmvdActs empty the text is the
	 * result text, a newline and "Your account A has been added to One-time Payment."; both lists
	 * non-empty gives the combined form; null or empty lists give the result text alone.
	 */
	void genrtEditMsgForUpdtAndDel()
	{
		if(rmvdActs!=null && rmvdActs.size()>0 && addedActs!=null && addedActs.size()>0)
		{
			genEditWhnAddedAndRemvd();
		}
		else if(addedActs!=null && addedActs.size()==1)
		{
			errMsg = succesMsg+"\nYour account "+addedActs.get(0).toString()+" has been added to One-time Payment.";
		}
		else if(addedActs!=null && addedActs.size()>1)
		{
			genEdtWhnAdded2OrMore();						}
		else if(rmvdActs!=null && rmvdActs.size()==1)
		{
			errMsg = succesMsg+"\nYour account "+rmvdActs.get(0).toString()+" has been removed from One-time Payment.";
		}
		else if(rmvdActs!=null && rmvdActs.size()>1)
		{
			genEdtWhnRmvd2OrMore();
		}
		else
		{
			errMsg = succesMsg;
		}
	}
	/**
	 * Called only when both lists are non-empty. Each list is joined with commas, e.g. ["A","B"]
	 * becomes "A,B", then the added sentence and the removed sentence are appended, singular or
	 * plural by size.
	 */
	void genEditWhnAddedAndRemvd()
	{
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<addedActs.size();i++)
		{
			if(i==0)
			{
				sb.append(addedActs.get(i).toString());
			}else
			{
				sb.append(","+addedActs.get(i).toString());
			}
		}
		StringBuffer sb1 = new StringBuffer();
		for(int i=0;i<rmvdActs.size();i++)
		{
			if(i==0)
			{
				sb1.append(rmvdActs.get(i).toString());
			}else
			{
				sb1.append(","+rmvdActs.get(i).toString());
			}
		}
		if(addedActs.size()==1)
		{
			errMsg = succesMsg+"\nYour account "+sb.toString()+" has been added to One-time Payment.";
		}
		else if(addedActs.size()>1)
		{
			errMsg = succesMsg+"\nYour accounts "+sb.toString()+" have been added to One-time Payment.";
		}
		if(rmvdActs.size()==1)
		{
			errMsg = errMsg+"\nYour account "+sb1.toString()+" has been removed from One-time Payment.";
		}
		else if(rmvdActs.size()>1)
		{
			errMsg = errMsg+"\nYour accounts "+sb1.toString()+" have been removed from One-time Payment.";
		}

	}
	void genEdtWhnAdded2OrMore()
	{
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<addedActs.size();i++)
		{
			if(i==0)
			{
				sb.append(addedActs.get(i).toString());
			}else
			{
				sb.append(","+addedActs.get(i).toString());
			}
		}
		errMsg = succesMsg+"\nYour accounts "+sb.toString()+" have been added to One-time Payment.";
	}
	void genEdtWhnRmvd2OrMore()
	{
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<rmvdActs.size();i++)
		{
			if(i==0)
			{
				sb.append(rmvdActs.get(i).toString());
			}else
			{
				sb.append(","+rmvdActs.get(i).toString());
			}
		}
		errMsg = succesMsg+"\nYour accounts "+sb.toString()+" have been removed from One-time Payment";
	}

	/**
	 * Tries the edit, message, fullMessage and data nodes in turn, then the message inside
	 * stripped data tags. If all lookups fail and the reply lacks "data", comErr stays false and
	 * no alert is shown.
	 */
	void handleEditMsgs()
	{
		try
		{
			errMsg = util.getTheNodeValue(strRes, "edit");
			comErr = true;
		}catch (Exception e)
		{
			try
			{
				errMsg = util.getTheNodeValue(strRes, "message");
				comErr = true;
			}catch (Exception e1)
			{
				try
				{
					errMsg = util.getTheNodeValue(strRes, "fullMessage");
					comErr = true;
				}catch (Exception e2)
				{
					try
					{
						errMsg = util.getTheNodeValue(strRes, "data");
						comErr = true;
					}catch (Exception e3)
					{
						try
						{
							if(strRes.contains("data"))
							{
								errMsg = strRes.replace("<data>", "");
								errMsg = errMsg.replace("</data>", "");
								errMsg = util.getTheNodeValue(errMsg, "message");
								comErr = true;
							}
						}catch (Exception e4)
						{
							comErr = true;
							errMsg ="Communication failure with Server. Please try later.";
						}
					}
				}
			}
		}
	}


}
