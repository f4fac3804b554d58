/*
 * Dispatches clicks from the account screens' navigation buttons by view id. Many buttons store a
 * key in the static OnProgrsBakgrndProcess.button and start that task with the shared intntValues
 * map. Others start a dedicated service task, some after putting a "method" name or dates into the
 * same map. The pay button validates the account, runs a background maintenance check, and only
 * then picks an AlertBoxes prompt. Rows of Data.Account.accountname are chosen by pos for payment
 * and by Data.Account.position for usage and e-notifications.
 */
package com.norvitra.smartapps.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.services.AccLedgerServices;
import com.norvitra.smartapps.services.AccountProfileServices;
import com.norvitra.smartapps.services.ArrangementsServices;
import com.norvitra.smartapps.services.BPPMaintainance;
import com.norvitra.smartapps.services.ENotificationsServices;
import com.norvitra.smartapps.services.LevelizedBillingServices;
import com.norvitra.smartapps.services.PaymentArrangementService;

import java.util.Calendar;
import java.util.HashMap;

public class NavigationListener implements View.OnClickListener{

	private Context context;
	private ProgressDialog dialog;
	HashMap<String, Object> intntValues ;
	Intent i;
	public int pos;
	PaymentValidator payValidator;
	AlertDialog alertDialog;
	public String accno = null, accL = null, mbrsep = null, srvRespns = null;
	public boolean comerr = false, bppMaintence = false;
	public ProgressDialog bppPgrs = null;
	public AlertBoxes alerts1 = null;
	AlertBoxes alBoxes;

	public NavigationListener(Context contxt, HashMap<String, Object> values)
	{
		// A non-null map must hold an Integer under "position"; if that value is missing, the
		// exception is printed and pos stays 0. Cases that write into intntValues need a non-null
		// map.
		try{
			context = contxt;
			dialog = new ProgressDialog(contxt);
			if(values != null)
			{
				intntValues = values;	
				pos = (Integer)intntValues.get("position");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		payValidator = new PaymentValidator();
	}
	
	public void onClick(View v) 
	{

		switch(v.getId())
		{

		case R.id.home:
			OnProgrsBakgrndProcess.button = "home";
			new OnProgrsBakgrndProcess(context, intntValues).execute(0l);
			break;

		case R.id.signout:
			OnProgrsBakgrndProcess.button = "signout";
			new OnProgrsBakgrndProcess(context, intntValues).execute(0l);
			break;

		case R.id.accbutton:
			OnProgrsBakgrndProcess.button = "AccountInfo";
			new OnProgrsBakgrndProcess(context, intntValues).execute(0l);
			break;
		
		case R.id.billbutton:
			OnProgrsBakgrndProcess.button = "bills";
			new OnProgrsBakgrndProcess(context, intntValues).execute(0l);
			break;
			
		case R.id.paybutton:
			// A non-null message means the account failed validation; it is shown in a dialog that
			// only OK closes, and no payment steps run.
			String validateAcc = payValidator.validatePayment(Data.Account.accountname[pos][13], Data.Account.accountname[pos][4]);
			if(validateAcc != null){
				AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
					alertbox.setMessage(validateAcc);
				alertbox.setCancelable(false);
				alertbox.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The listener reads the alertDialog field, which is assigned
								// below before the dialog is shown.
								alertDialog.dismiss();
							}
						});
				alertDialog = alertbox.create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			}
			else{
				bppPgrs = new ProgressDialog(context);
				alerts1 = new AlertBoxes();
				// The outcome reaches onPostExecute through the comerr, bppMaintence and srvRespns
				// fields; doInBackground always returns null.
				new AsyncTask<Long, Integer, Integer>(){
					protected void onPreExecute(){
						// Reset here so a repeated click does not inherit flags from an earlier
						// run.
						bppMaintence = false;
						comerr = false;
						srvRespns = null;
						bppPgrs.setTitle("Payment");
						bppPgrs.setMessage("Please wait...");
						bppPgrs.show();
					}
					protected Integer doInBackground(Long... params){		
						try{
							ServiceConnection client = new ServiceConnection(Data.Account.Host, "ISBPPMaintenance", "http://tempuri.org/ISBPPMaintenance");

							try{
								client.Execute();
							} 
							catch (Exception e) {
								comerr = true;
							}
							// comerr becomes true if Execute throws, if the client reports an
							// error status, or if anything else in the block throws; only then is
							// the response left uninspected.
							if(!comerr && client.getErrorStatus()){
								comerr = true;
							}
							if(!comerr && !client.getErrorStatus()){
								srvRespns = client.getResponse();
								if(srvRespns.contains("<edit>")){
									bppMaintence = true;
								}
								else{
									bppMaintence = false;
								}
							}
						}
						catch(Exception e){
							comerr = true;

						}	            
						return null;
					}
					protected void onPostExecute(Integer result) {
						if (bppPgrs != null && bppPgrs.isShowing())
						{
							bppPgrs.dismiss();
							bppPgrs = null;
						}
						// Checks run in order, so the first match decides the one message shown:
						// communication failure, then maintenance, then account and settings
						// rules.
						if(comerr){
							alerts1.alertUtil(context, "Communication failure with Server. Please try later.");
						}
						else if(bppMaintence){
							String bppMsg = null;
							UtilMethods util = new UtilMethods();
							try{
								bppMsg = util.getTheNodeValue(srvRespns, "edit");
							}
							catch (Exception e) {
							}
							if(bppMsg != null){
								alerts1.alertUtil(context, bppMsg);
							}
							else{
								alerts1.alertUtil(context, "System Maintenance is being performed.");
							}
						}
						else{
							if(Data.Account.accountname[pos][12].toLowerCase().contains("true")){
								AlertBoxes alert = new AlertBoxes();
								alert.alertUtil(context,Data.Account.accountname[pos][0]+": Transaction not allowed on secondary account.");
							}
							else if((Data.Account.AppSettings[0][7].contains("0") || Data.Account.accountname[pos][11].contains("01")) && Data.Account.disblCrdCard){
								AlertBoxes alert = new AlertBoxes();
								if(Data.Account.AppSettings[0][7].contains("0")){
									alert.alertUtil(context, "Payments are currently not accepted. Please try again later.");
								}
								else if(Data.Account.accountname[pos][11].contains("01")){
									alert.alertUtil(context, "Payment cannot be accepted from this account.");
								}
							}
							else if((Data.Account.PaymentCCEnabled == 0) && (Data.Account.PaymentECEnabled == 0)){
								AlertBoxes alert = new AlertBoxes();
								alert.alertUtil(context, "Payments are currently not accepted. Please try again later.");
							}
							else if((Data.Account.disblCrdCard) && (Data.Account.PaymentECEnabled == 0)){
								AlertBoxes alert = new AlertBoxes();
								alert.alertUtil(context, "Payments are currently not accepted. Please try again later.");
							}
							else if(((Data.Account.AppSettings[0][7].contains("0")) || (Data.Account.accountname[pos][11].contains("01"))) && (Data.Account.PaymentCCEnabled == 0) ){
								AlertBoxes alert = new AlertBoxes();
								alert.alertUtil(context, "Payments are currently not accepted. Please try again later.");
							}
							else{
								alBoxes = new AlertBoxes();
								String checkpaynowb;
								Data.Account.cilckSingle = true;
								OnProgrsBakgrndProcess.button = "Payment";
								OnProgrsBakgrndProcess.single = true;
								intntValues.put("Amount", Data.Account.accountname[pos][4]);
								checkpaynowb = Data.Account.accountname[pos][4].replace(",", "");
								// For PPM rows this test and the next are exact opposites. If the
								// parse succeeds, a non-blank field 16 or an amount of zero or
								// less goes to chargealert1, and anything else goes to
								// MinPayPPMAlert. For other rows, "1,250.00" becomes 1250.0 and
								// reaches chargealert2, while "0.00" goes to
								// CheckStatusToContinue.
								if(Data.Account.accountname[pos][2].contains("PPM") && (((Data.Account.accountname[pos][16] != null) && !Data.Account.accountname[pos][16].trim().equals("")) || Data.Account.accountname[pos][4].contains("-") || (Double.parseDouble(Data.Account.accountname[pos][4].replace(",", ""))) <= 0)){
									OnProgrsBakgrndProcess.single = true;
									alBoxes.chargealert1(context,intntValues);
								}
								else if(Data.Account.accountname[pos][2].contains("PPM") && ((Data.Account.accountname[pos][16] == null) || Data.Account.accountname[pos][16].trim().equals("")) && !Data.Account.accountname[pos][4].contains("-") && (Double.parseDouble(Data.Account.accountname[pos][4].replace(",", ""))) > 0){
									OnProgrsBakgrndProcess.single = true;
									alBoxes.MinPayPPMAlert(context,intntValues);
								}
								else if((Double.parseDouble(checkpaynowb)) <= 0){
									alBoxes.CheckStatusToContinue(context,intntValues);
								}
								else{
									alBoxes.chargealert2(context,intntValues);
								}
							}
						}
					}
				}.execute();
			}
			break;
		case R.id.payhisbutton:
			OnProgrsBakgrndProcess.button = "payHistory";
			new OnProgrsBakgrndProcess(context, intntValues).execute(0l);
			break;
			
		case R.id.usagebutton:
			AlertBoxes alertBoxes = new AlertBoxes();
			// When field 10 contains the run of zeros, a message replaces the usage task. It
			// covers new-applicant rows, a missing, blank or "empty" field 7, or else the stored
			// UsageAMIVerfEditMsg or a default.
			if(Data.Account.accountname[Data.Account.position][2].toLowerCase().contains("new applicant") && Data.Account.accountname[Data.Account.position][10].contains("0000000000000000000000")){
				alertBoxes.alertUtil(context, "Meter Usage graph is not allowed on New Applicant accounts.");
			}
			else if((Data.Account.accountname[Data.Account.position][7] == null || Data.Account.accountname[Data.Account.position][7].trim().equals("") || Data.Account.accountname[Data.Account.position][7].trim().toLowerCase().equals("empty")) && Data.Account.accountname[Data.Account.position][10].contains("0000000000000000000000")){
				alertBoxes.alertUtil(context, "Meter number doesn't exists.");
			}
			else{
				if(Data.Account.accountname[Data.Account.position][10].contains("0000000000000000000000")){
					if(Data.Account.UsageAMIVerfEditMsg != null){
						alertBoxes.alertUtil(context,Data.Account.UsageAMIVerfEditMsg);
					}
					else{
						alertBoxes.alertUtil(context, "There is no AMI meter associated with this account.");
					}
				}
				else{
					OnProgrsBakgrndProcess.button = "usage";
					new OnProgrsBakgrndProcess(context, intntValues).execute(0l);
				}
			}
			break;
		
		case R.id.outagebutton:
			OnProgrsBakgrndProcess.button = "outage";
			new OnProgrsBakgrndProcess(context, intntValues).execute(0l);
			break;
			
		case R.id.alertsbutton:
			OnProgrsBakgrndProcess.button = "alerts";
			new OnProgrsBakgrndProcess(context, intntValues).execute(0l);
			break;
			
		case R.id.eNotifications:
			
			// Field 17 must parse as an integer; the value 1 shows a message instead of starting
			// the service.
			if(Integer.parseInt(Data.Account.accountname[Data.Account.position][17] )== 1)
			{
				AlertBoxes al = new AlertBoxes();
				al.alertUtil(context, "E-Bill/E-Delinquent is not available on this account.");
			}
			else
			{
				ENotificationsServices.serviceName = "GetEbilldetails";
				new ENotificationsServices(context, intntValues).execute();
			}
			
		
			break;
			
		case R.id.paymentArrangements:
			final String serviceName="GetPaymentArrangementDetails";
			new PaymentArrangementService(context, intntValues , serviceName).execute();
			break;
		
		case R.id.arrangements:
			new ArrangementsServices(context, intntValues).execute();
			break;
			
		case R.id.MeterReading:
			OnProgrsBakgrndProcess.button = "mtrread";
			new OnProgrsBakgrndProcess(context, intntValues).execute(0l);
			break;
		
		case R.id.estimatBill:
			OnProgrsBakgrndProcess.button = "estimatebill";
			new OnProgrsBakgrndProcess(context, intntValues).execute(0l);
			break;
		
        case R.id.acctPrfl:
            
        	// Overwrites any "method" value a previous click left in the shared map.
        	intntValues.put("method", "GetAccountProfile");
        	new AccountProfileServices(context, intntValues, null).execute();
            
            break;

        case R.id.AccountLedger:
        	
        	// Pass a twelve-month range ending with the current month to the ledger
        	Calendar cal = Calendar.getInstance();
        	// Calendar months are zero-based, hence the +1. Going back 11 months includes both end
        	// months, and Calendar.add rolls the year back: month 3 of year Y yields a range from
        	// 4/(Y-1) to 3/Y.
        	int toYear = cal.get(Calendar.YEAR);
        	int toMnth = cal.get(Calendar.MONTH) + 1;
        	cal.add(Calendar.MONTH, -11);
        	int frmYear = cal.get(Calendar.YEAR);
        	int frmMnth = cal.get(Calendar.MONTH) + 1;
        	
        	System.out.println(frmMnth + "/" + frmYear);
        	
        	intntValues.put("method", "GetLedgerDetails");
        	intntValues.put("withDate", false);
        	intntValues.put("billMonthYear", frmMnth + "/" + frmYear);
        	intntValues.put("toMonthYear", toMnth + "/" + toYear);
        	
        	new AccLedgerServices(context, intntValues).execute();
        	
        	break;
        	
		case R.id.autoPay:
			// Both payment buttons start the same BPPMaintainance task and differ only in this
			// static flag, which is set before the task is created.
			MainActivity.isOneTimePay = false;
			new BPPMaintainance(context, intntValues).execute();
			break;
			
		case R.id.levelizedBilling:
			LevelizedBillingServices.serviceName = "GetLevelizedBillingDetails";
			new LevelizedBillingServices(context, intntValues).execute();
			break;
			
		case R.id.oneTimePay:
			MainActivity.isOneTimePay = true;
			new BPPMaintainance(context, intntValues).execute();
			break;
			
		default:
			break;
			

		}
	}

}
