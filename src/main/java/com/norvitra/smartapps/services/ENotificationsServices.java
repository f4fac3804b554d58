/*
 * Runs the e-notification web calls off the UI thread and then opens the matching screen. Callers
 * must set the static serviceName to "GetEbilldetails" or "UpdateEbilldetails" before execute().
 * onPreExecute maps that name to the namespace value and shows a progress dialog. doInBackground
 * first fetches the bill method types and parses the EBill and EDelinquent lists. It then calls
 * the chosen service with values from inputData and turns error or edit tags in the reply into
 * errMsg with comErr set. onPostExecute dismisses the dialog and either shows errMsg, opens the
 * e-notification tab with the reply and the lists, or shows the update result and returns to
 * account info on OK.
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
import com.norvitra.smartapps.ENotificationTab;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.ENotificationTab_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is responsible for communicating with web service and
 * get the response for E-Notification option of Billing
 */

public class ENotificationsServices extends AsyncTask<String, String, String> {
	/**
	 * Static, so it is shared by every instance; it picks the namespace in onPreExecute and the
	 * branch in both doInBackground and onPostExecute.
	 */
	public static String serviceName = null;
	/**
	 * Set in onPreExecute and passed as the third ServiceConnection argument; it keeps its
	 * previous value if serviceName matches neither name.
	 */
	public static String NameSpaceVal = null;
	String accno, mbrsep, readType, mtrReading, mtrReadingDt ,demandAct,accL;
	
	/**
	 * Each failure path overwrites this with a longer text or the server's own message, and
	 * onPostExecute shows it whenever comErr is true.
	 */
	String errMsg = "Communication failure with Server.";
	
	ProgressDialog dialog;

	/**
	 * Static: it holds the bill method types reply first, then the main service reply, which
	 * onPostExecute forwards instead of its result parameter.
	 */
	public static String strRes;
	ServiceConnection client;
	/**
	 * Keys read are mbrsep on every call; position, AccountList and AccountNo on success; and
	 * notificationtype, billcode, email1 and email2 for an update.
	 */
	HashMap<String, Object> inputData;
	/**
	 * Once true, the remaining service steps are skipped and onPostExecute shows errMsg instead of
	 * navigating.
	 */
	boolean comErr;

	Context cntxt;
	int pos,serviceNamelength;
	/**
	 * Parsed from listitem entries of the GetBillMethodTypes reply and forwarded as serializable
	 * extras to whichever screen opens next.
	 */
	ArrayList<String[]> ebillTypes, edeliquentTypes;

	public ENotificationsServices(Context cntxt, HashMap<String, Object> inputData) {
		this.inputData = inputData;
		this.comErr = false;
		this.cntxt = cntxt;
		this.dialog = new ProgressDialog(this.cntxt);
		this.inputData = inputData;
	}

	/*
	 * 
	 * OnPreExecute method will respond before calling
	 * doInbackGround()
	 */

	protected void onPreExecute() {
		
		// String.equals on a null serviceName would throw here, so the name must be assigned
		// before execute().
		if (serviceName.equals("GetEbilldetails")) {
			NameSpaceVal = "http://tempuri.org/GetEbilldetails";
			dialog.setTitle("E-Notifications");
		} else if (serviceName.equals("UpdateEbilldetails")) {
			NameSpaceVal = "http://tempuri.org/UpdateEbilldetails";
			dialog.setTitle("E-Notifications");
		}
		dialog.setMessage("Please wait...");
		dialog.show();
	}

	/*
	 * 
	 * doInBackground() will call the service through
	 * ServiceConnection passing the arguments need and retrieve the
	 * response in string format
	 */
	protected String doInBackground(String... params) {
		new StringBuffer();
		try {

			// GetBillMethodTypes call for EBill and EDelinquent Type values

			client = new ServiceConnection(Data.Account.Host, "GetBillMethodTypes",
					"http://tempuri.org/GetBillMethodTypes");
			// This call runs for both service names, so the type lists are ready for the fetch
			// screen and for the screen reached after an update.
			client.Execute();

			strRes = client.getResponse();

			UtilMethods utils = new UtilMethods();

			// Parsing ebillType and edelequesnt types and holding values in array lists

			ebillTypes = utils.parseListofTagsAndValues("listitem", "EBill", strRes);

			// If this call or the parsing throws, comErr is set and the second service call below
			// is never made.
			edeliquentTypes = utils.parseListofTagsAndValues("listitem", "EDelinquent",
					strRes);

		} catch (Exception e) {
			e.printStackTrace();
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}
		if (!comErr) {
			try {
				client = new ServiceConnection(Data.Account.Host, serviceName, NameSpaceVal);

				// Any serviceName other than GetEbilldetails takes the update branch and sends all
				// five parameters.
				if (serviceName.equalsIgnoreCase("GetEbilldetails")) {

					// parameters are added here for GetEbilldetails service call

					client.AddParam("MemberSep", inputData.get("mbrsep").toString());

				} else {

					// parameters are added here for UpdateEbilldetails service call

					client.AddParam("MemberSep", inputData.get("mbrsep").toString());
					// String.valueOf turns a missing notificationtype into the text "null" instead
					// of throwing, unlike the toString calls on the other keys.
					client.AddParam("notificationtype",
							String.valueOf(inputData.get("notificationtype")));
					client.AddParam("billcode", inputData.get("billcode").toString());
					client.AddParam("email1", inputData.get("email1").toString());
					client.AddParam("email2", inputData.get("email2").toString());
				}

				client.Execute();

			} catch (Exception e) {
				e.printStackTrace();
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
			}

			// getErrorStatus reports failures that did not throw; both kinds of failure end with
			// the same generic message.
			if (!comErr && !client.getErrorStatus()) {
				strRes = client.getResponse();

				// Handling error and edit tags from response
				
				UtilMethods util = new UtilMethods();
				// An error tag is checked before edit, so when both appear the error text becomes
				// errMsg.
				if (strRes.contains("<error>")) {
					try {
						errMsg = util.getTheNodeValue(strRes, "error");
						comErr = true;
					} catch (Exception e) {
						e.printStackTrace();
						comErr = true;
						errMsg = "Communication failure with Server. Please try later.";
					}

				} else if (strRes.contains("<edit>")) {
					// Fallback chain: edit, then message, fullMessage and data are each tried only
					// when the previous lookup throws, and the first tag found becomes errMsg.
					try {
						errMsg = util.getTheNodeValue(strRes, "edit");
						comErr = true;
					} catch (Exception e) {
						e.printStackTrace();
						try {
							errMsg = util.getTheNodeValue(strRes, "message");
							comErr = true;
						} catch (Exception e1) {
							e1.printStackTrace();
							try {
								errMsg = util.getTheNodeValue(strRes, "fullMessage");
								comErr = true;
							} catch (Exception e2) {
								e2.printStackTrace();
								try {
									errMsg = util.getTheNodeValue(strRes, "data");
									comErr = true;
								} catch (Exception e3) {
									e3.printStackTrace();

									try {
										// Last fallback: it strips the data wrapper tags so that a
										// message tag nested inside can be read.
										if (strRes.contains("data")) {
											errMsg = strRes.replace("<data>", "").replace(
													"</data>", "");
											errMsg = util.getTheNodeValue(errMsg, "message");
											comErr = true;
										}
									} catch (Exception e4) {
										e4.printStackTrace();
										comErr = true;
										errMsg = "Communication failure with Server. Please try later.";
									}

								}
							}
						}
					}

				}
			} else {
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
			}

		}
		return strRes;
	}

	/*
	 * 
	 * After completing background task onPostExecute method will call. Here it will call to
	 * respective Activities and setting arguments.
	 */

	protected void onPostExecute(String result) {
		// The dialog is dismissed before any alert or navigation so it does not stay over the next
		// screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (comErr) {

			AlertBoxes al = new AlertBoxes();
			al.alertUtil(cntxt, errMsg);

		} else {

			if (serviceName.equalsIgnoreCase("GetEbilldetails")) {

				Intent i = null;
				
				// Large screens open ENotificationTab_xlarge as a new activity; other screens hand
				// a bundle to a fragment inside MainActivity.
				if (Data.Account.xlargeScreen) {
					i = new Intent(cntxt, ENotificationTab_xlarge.class);
				}

				if (Data.Account.xlargeScreen) {
					i.putExtra("eBillData", strRes);
					i.putExtra("mbrsep", inputData.get("mbrsep").toString());
					// position is stored as an object, turned to text, then parsed, so "3" becomes
					// 3; non-numeric text throws NumberFormatException.
					i.putExtra("position",
							Integer.parseInt(inputData.get("position").toString()));
					i.putExtra("AccountList", inputData.get("AccountList").toString());
					i.putExtra("AccountNo", inputData.get("AccountNo").toString());
					i.putExtra("ebillTypes", ebillTypes);
					i.putExtra("edeliquentTypes", edeliquentTypes);
					cntxt.startActivity(i);
				} else {

					Bundle bundle = new Bundle();
					bundle.putString("eBillData", strRes);
					bundle.putString("mbrsep", inputData.get("mbrsep").toString());
					bundle.putInt("position",
							Integer.parseInt(inputData.get("position").toString()));
					bundle.putString("AccountList", inputData.get("AccountList").toString());
					bundle.putString("AccountNo", inputData.get("AccountNo").toString());
					bundle.putSerializable("ebillTypes", ebillTypes);
					bundle.putSerializable("edeliquentTypes", edeliquentTypes);

					// With eNotificationsFlag set, MainActivity is restarted with the bundle as
					// extras; otherwise the fragment is assigned statically and arrangeMenu
					// displays it.
					if (MainActivity.eNotificationsFlag) {
						Intent intent = new Intent(cntxt, MainActivity.class);
						intent.putExtras(bundle);
						cntxt.startActivity(intent);
					} else {
						MainActivity.fragment = new ENotificationTab();

						MainActivity.fragment.setArguments(bundle);
						MainActivity.arrangeMenu();

					}

				}

			} else {

				UtilMethods util = new UtilMethods();
				// Update path: the text of the result tag is shown, and pressing OK leads back to
				// account info.
				String resultMsg = util.getTheNodeValue(strRes, "result");
				AlertDialog.Builder alertbox = new AlertDialog.Builder(cntxt);

				alertbox.setMessage(resultMsg);

				alertbox.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								
								Intent i = null;

								if (Data.Account.xlargeScreen) {
									i = new Intent(cntxt,
											AccountInfo_xlarge.class);
								} else {
									i = new Intent(cntxt,
											AccountInfo.class);
								}
								
								if(Data.Account.xlargeScreen)
								{
									i.putExtra("mbrsep", inputData.get("mbrsep").toString());
									i.putExtra("position",
											Integer.parseInt(inputData.get("position").toString()));
									i.putExtra("AccountList", inputData.get("AccountList").toString());
									i.putExtra("AccountNo", inputData.get("AccountNo").toString());
									i.putExtra("ebillTypes", ebillTypes);
									i.putExtra("edeliquentTypes", edeliquentTypes);
									
									if(Data.Account.xlargeScreen){
										cntxt.startActivity(i);
									}
								}
								else
								{
									// cntxt must be a FragmentActivity or this cast throws;
									// AccountInfo replaces the main content fragment and receives
									// the update reply as eBillData.
									FragmentManager fm = ((FragmentActivity) cntxt)
											.getSupportFragmentManager();
									MainActivity.ft = fm.beginTransaction();
									MainActivity.fragment = new AccountInfo();
									Bundle bundle = new Bundle();

									bundle.putString("eBillData", strRes);
									bundle.putString("mbrsep", inputData.get("mbrsep").toString());
									bundle.putInt("position",
											Integer.parseInt(inputData.get("position").toString()));
									bundle.putString("AccountList", inputData.get("AccountList").toString());
									bundle.putString("AccountNo", inputData.get("AccountNo").toString());
									bundle.putSerializable("ebillTypes", ebillTypes);
									bundle.putSerializable("edeliquentTypes", edeliquentTypes);

									MainActivity.fragment.setArguments(bundle);
									MainActivity.ft.replace(
											R.id.activity_main_content_fragment,
											MainActivity.fragment);
									MainActivity.ft.commit();
								}
							}
						});
				alertbox.show();
			}

		}

	}

}
