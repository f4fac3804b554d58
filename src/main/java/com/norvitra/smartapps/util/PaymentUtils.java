/*
 * Checks for service maintenance on a background thread while a progress dialog is shown, then
 * picks the alert or payment dialog for the account at the given row of Data.Account.accountname.
 * onPreExecute resets the shared fields, doInBackground sets comerr, bppMaintence and srvRespns,
 * and onPostExecute reads them. onPostExecute tests, in order, communication failure, maintenance,
 * secondary account, disabled payments, then routes by amount. The first test that matches decides
 * the alert, so their order sets which message wins.
 */
package com.norvitra.smartapps.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.network.ServiceConnection;

import java.util.HashMap;

public class PaymentUtils {

	int position = 0;
	/**
	 * Written on the worker thread and read back on the UI thread once the task finishes.
	 */
	private boolean  bppMaintence;
	String srvRespns;
	Context mContext;
	ProgressDialog bppPgrs;
	boolean comerr;
	HashMap<String, Object> intntValues;
	AlertBoxes alerts1;
	String[][] accountDtls=null;
	
	public void paymentMethod(final Context context, final int pos,String[][] accountDetails){
		mContext=context;
		accountDtls = accountDetails;
		
		new AsyncTask<Long, Integer, Integer>(){

			@Override
			protected void onPreExecute() {
				mContext=context;
				position = pos;
				// Reset before every run so flags from an earlier call don't carry over.
				bppMaintence=false;
				comerr=false;
				srvRespns=null;
				bppPgrs = new ProgressDialog(mContext);
				bppPgrs.setTitle("Payment");
				bppPgrs.setMessage("Please wait...");
				bppPgrs.show();
				alerts1=new AlertBoxes(); 
			}

			@Override
			protected Integer doInBackground(Long... s) {
				try{
					
					final ServiceConnection client=new ServiceConnection(Data.Account.Host,
							"ISBPPMaintenance","http://tempuri.org/ISBPPMaintenance");
					try {
						client.Execute();
					} catch (Exception e) {
						// A failed Execute skips the response check entirely, so bppMaintence
						// stays false.
						comerr = true;
					}
					if(!comerr){
						if(!client.getErrorStatus()){
							srvRespns = client.getResponse();
							// Any response holding an edit element counts as maintenance; its text
							// is pulled out later for the alert.
							if (srvRespns.contains("<edit>"))					 
								bppMaintence=true;
							else bppMaintence=false;
						}
					}
				}catch(Exception e){}
				// The result is ignored; onPostExecute works only from the shared fields.
				return null;
			}
			protected void onPostExecute(Integer result) {
				if(bppPgrs!=null){
					if(bppPgrs.isShowing()){
						bppPgrs.dismiss();
						bppPgrs = null;
						// The map is built only when the dialog was still showing, and later
						// branches add Amount to it.
						intntValues=new HashMap<String, Object>();
						intntValues.put("AccountList", MainActivity.accL);
						intntValues.put("AccountNo", MainActivity.accno);
						intntValues.put("position", MainActivity.pos);
						intntValues.put("mbrsep", Data.Account.accountname[MainActivity.pos][0]);						
					}
				}
				if(comerr) 
					alerts1.alertUtil(mContext,"Communication failure with Server. Please try later.");		
				else if(bppMaintence){
					UtilMethods util=new UtilMethods();
					String bppMsg=null;
					try{bppMsg=util.getTheNodeValue(srvRespns, "edit");}catch(Exception e){}
					if(bppMsg!=null) 
						alerts1.alertUtil(mContext,bppMsg);
					else alerts1.alertUtil(mContext,"System Maintenance is being performed.");
				}
				/** Transactions are refused on secondary accounts **/
				else if(Data.Account.accountname[pos][12].toLowerCase().contains("true")){ 
					AlertBoxes alert = new AlertBoxes();
					alert.alertUtil(mContext, Data.Account.accountname[pos][0]+": Transaction not allowed on secondary account.");
				}
				else if(((Data.Account.AppSettings[0][7].contains("0")||Data.Account.accountname[pos][11].contains("01"))&&Data.Account.disblCrdCard)){
					AlertBoxes alert = new AlertBoxes();
					if(Data.Account.AppSettings[0][7].contains("0"))
						alert.alertUtil(mContext, "Payments are currently not accepted. Please try again later.");
					else if(Data.Account.accountname[pos][11].contains("01"))
						alert.alertUtil(mContext, "Payment cannot be accepted from this account.");
				}
				else if((Data.Account.PaymentCCEnabled==0&&Data.Account.PaymentECEnabled==0)||
						(Data.Account.disblCrdCard&&Data.Account.PaymentECEnabled==0)||
						(((Data.Account.AppSettings[0][7].contains("0")||Data.Account.accountname[pos][11].contains("01"))&&Data.Account.PaymentCCEnabled==0))){
					AlertBoxes alert = new AlertBoxes();
					alert.alertUtil(mContext, "Payments are currently not accepted. Please try again later.");
				}

				else {
					try {
						AlertBoxes alBoxes=new AlertBoxes();
						Data.Account.cilckSingle=true;

						OnProgrsBakgrndProcess.button="Payment";
						OnProgrsBakgrndProcess.single=true;

						intntValues.put("Amount", Data.Account.accountname[pos][4]);
						// Commas are stripped so a value such as "1,250.00" parses as 1250.0.
						String checkpaynowb=Data.Account.accountname[pos][4].replace(",", "");
						
						// A PPM row goes to chargealert1 when column 16 is non-blank or the amount
						// is negative or at most zero, for example "-40.00".
						if(Data.Account.accountname[pos][2].contains("PPM")&&((Data.Account.accountname[pos][16]!= null && !Data.Account.accountname[pos][16].trim().equals(""))||Data.Account.accountname[pos][4].contains("-") ||  Double.parseDouble(Data.Account.accountname[pos][4].replace(",", ""))<=0)){

							OnProgrsBakgrndProcess.single=true;
							alBoxes.chargealert1(mContext, intntValues);
							
						} else if(Data.Account.accountname[pos][2].contains("PPM")&&(Data.Account.accountname[pos][16] == null ||Data.Account.accountname[pos][16].trim().equals(""))&& !Data.Account.accountname[pos][4].contains("-") &&  Double.parseDouble(Data.Account.accountname[pos][4].replace(",", ""))>0){
							
							OnProgrsBakgrndProcess.single=true;
							alBoxes.MinPayPPMAlert(mContext, intntValues);
						} else if(Double.parseDouble(checkpaynowb)<=0 ){

							
							alBoxes.CheckStatusToContinue(mContext, intntValues);
						}else{
							OnProgrsBakgrndProcess.single=true;

							alBoxes.chargealert2(mContext, intntValues);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}.execute();

	}
	

}
