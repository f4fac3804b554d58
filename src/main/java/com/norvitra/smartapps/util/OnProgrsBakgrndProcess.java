/*
 * Runs one navigation request, chosen by the static button string, as an Android AsyncTask in
 * three stages. onPreExecute picks a progress-dialog title and a target Intent, using the _xlarge
 * screen class when Data.Account.xlargeScreen is set. doInBackground makes any SOAP calls through
 * ServiceConnection and, on xlarge screens, usually starts the target activity itself.
 * onPostExecute dismisses the dialog, then either shows an alert or places a fragment in
 * MainActivity or AcctListActvity. The stages share state through instance fields: the Intent i,
 * the raw reply strRes and a set of boolean error flags. The static button, and single for
 * payments, must be set before execute() is called.
 */
package com.norvitra.smartapps.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.norvitra.smartapps.AccList;
import com.norvitra.smartapps.AccountInfo;
import com.norvitra.smartapps.AcctListActvity;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.EstimateBill;
import com.norvitra.smartapps.EstimateBillDtls;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.MenuInformation;
import com.norvitra.smartapps.MenuLocations;
import com.norvitra.smartapps.MeterRead;
import com.norvitra.smartapps.MyAlert;
import com.norvitra.smartapps.PaymentHistory;
import com.norvitra.smartapps.PaymentTab;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.ReportOutage;
import com.norvitra.smartapps.Splash;
import com.norvitra.smartapps.UsageGraphs;
import com.norvitra.smartapps.ViewMyBill;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.xlarge.AccList_xlarge;
import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.EstimateBill_xlarge;
import com.norvitra.smartapps.xlarge.MenuInformation_xlarge;
import com.norvitra.smartapps.xlarge.MenuLocations_xlarge;
import com.norvitra.smartapps.xlarge.MeterRead_xlarge;
import com.norvitra.smartapps.xlarge.MyAlert_xlarge;
import com.norvitra.smartapps.xlarge.PaymentHistory_xlarge;
import com.norvitra.smartapps.xlarge.PaymentTab_xlarge;
import com.norvitra.smartapps.xlarge.ReportOutage_xlarge;
import com.norvitra.smartapps.xlarge.UsageGraphs_xlarge;
import com.norvitra.smartapps.xlarge.ViewMyBill_xlarge;

import java.io.File;
import java.util.HashMap;

import org.custom.ksoap2.serialization.SoapObject;

/**
 * The Long parameters are ignored; the String result is strRes, the last raw service reply, which
 * onPostExecute receives as re.
 */
public class OnProgrsBakgrndProcess extends AsyncTask<Long, Integer, String> {
	private Context context;
	private ProgressDialog dialog;
	/**
	 * Read by all three stages to pick a branch. "home", "alerts", "outage" and "usage" are
	 * compared case-sensitively and the rest ignoring case. A null value throws in onPreExecute.
	 */
	public static String button;
	public String accno = null;
	public String accL = null;
	/**
	 * Sent with hyphens removed to GetPaymentHistory, ViewBills and GetDeviceStatus, but unchanged
	 * to GetMeterReading and EstimateABill; passed unchanged in every Intent and Bundle.
	 */
	public String mbrsep = null;
	public String payH = null;
	/**
	 * Static, so every constructor given a non-null map overwrites the value the previous task
	 * left.
	 */
	public static String viewL = null;
	private boolean regflag;
	public String setProfile;
	public String setLocations;
	public SharedPreferences app_Preferences;
	public int pos;
	public static String checkpaynowaTemp;
	/**
	 * Target screen built in onPreExecute; it stays null for getAccountInfo and for any button
	 * value not listed there.
	 */
	Intent i;
	boolean payaa, payb, paya, paybb;
	public String hrdwrId;
	SoapObject Request;
	/**
	 * Chooses between the single-account and "Multiple" sets of payment extras in both
	 * doInBackground and onPostExecute.
	 */
	public static boolean single;
	public static boolean multiple;
	public String amount;
	/**
	 * Receives the raw GetDeviceStatus reply so that other classes can read it once the task has
	 * finished.
	 */
	public static String accountInfo;
	public static String outagetags;
	boolean flag2;
	public boolean bppMaintnce = false;
	public String bppMsg = null;

	String mtrReadData;
	HashMap<String, Object> intntValues;

	AlertBoxes alBoxes;
	AlertBoxes alertboxs;

	/**
	 * errHandling is set by exceptions from a service call; errMessage holds the exception text
	 * that alertmessage shows.
	 */
	boolean errHandling;
	String errMessage;
	boolean version;
	boolean flag;
	/**
	 * The default text stays in place when no server message can be pulled from a reply.
	 */
	boolean errMsgfrmSrv = false;
	String errMsgFrmServer = "Communication failure with Server";
	String strRes = null;

	/**
	 * flag1, comerr, billerr and comerrphis are each set in doInBackground; onPostExecute tests
	 * them to decide between an alert and navigation.
	 */
	boolean flag1;
	/**
	 * client1 is used only for the maintenance check of mtrread and estimatebill, so client can
	 * hold the GetMeterReading connection; onPostExecute checks both for a network failure.
	 */
	ServiceConnection client = null;
	ServiceConnection client1 = null;
	boolean comerr;
	boolean billerr;
	boolean comerrphis;

	public OnProgrsBakgrndProcess(Context contxt,
			HashMap<String, Object> values) {
		try {

			// The dialog cannot be dismissed by the user; only onPostExecute dismisses it, after
			// the background work has finished.
			context = contxt;
			dialog = new ProgressDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			// A null map leaves every field unset. The (Integer) cast unboxes, so a map without
			// "position" throws; the catch then skips the later fields and the AlertBoxes
			// creation.
			if (values != null) {
				intntValues = values;
				accL = (String) intntValues.get("AccountList");
				accno = (String) intntValues.get("AccountNo");
				mbrsep = (String) intntValues.get("mbrsep");
				pos = (Integer) intntValues.get("position");
				viewL = (String) intntValues.get("viewmybill");
				payH = (String) intntValues.get("PaymentHistory");
				hrdwrId = (String) intntValues.get("hrdwrId");
				mtrReadData = (String) intntValues.get("metrDtsData");
			}
			alertboxs = new AlertBoxes();

		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}

	@Override
	protected void onPreExecute() {
		strRes = null;
		// Each branch sets only the dialog title and the Intent; extras are added later once any
		// service reply is known.
		if (button.equals("home")) {
			this.dialog.setTitle("Accounts");
			if (Data.Account.xlargeScreen)
				i = new Intent(context, AccList_xlarge.class);
			else
				i = new Intent(context, AccList.class);

		} else if (button.equals("alerts")) {
			this.dialog.setTitle("Alerts");
			if (Data.Account.xlargeScreen)
				i = new Intent(context, MyAlert_xlarge.class);
			else
				i = new Intent(context, MyAlert.class);
		} else if (button.equals("outage")) {
			this.dialog.setTitle("Outage");

			if (Data.Account.xlargeScreen)
				i = new Intent(context, ReportOutage_xlarge.class);
			else
				i = new Intent(context, ReportOutage.class);

		} else if (button.equals("usage")) {
			this.dialog.setTitle("Usage Graphs");

			if (Data.Account.xlargeScreen)
				i = new Intent(context, UsageGraphs_xlarge.class);
			else
				i = new Intent(context, UsageGraphs.class);

		} else if (button.equalsIgnoreCase("payhistory")) {
			this.dialog.setTitle("Payment History");
			if (Data.Account.xlargeScreen)
				i = new Intent(context, PaymentHistory_xlarge.class);
			else
				i = new Intent(context, PaymentHistory.class);
		} else if (button.equalsIgnoreCase("payment")) {
			this.dialog.setTitle("Payment");

			if (Data.Account.xlargeScreen)
				i = new Intent(context, PaymentTab_xlarge.class);
			else
				i = new Intent(context, PaymentTab.class);

		} else if (button.equalsIgnoreCase("bills")) {
			dialog.setTitle("Bills");
			if (Data.Account.xlargeScreen)
				i = new Intent(context, ViewMyBill_xlarge.class);
			else
				i = new Intent(context, ViewMyBill.class);

		}

		else if (button.equalsIgnoreCase("AccountInfo")) {
			dialog.setTitle("AccountInfo");
			if (Data.Account.xlargeScreen)
				i = new Intent(context, AccountInfo_xlarge.class);
			else
				i = new Intent(context, AccountInfo.class);

		} else if (button.equalsIgnoreCase("getAccountInfo")) {
			// Only a title is set, because this request stores its reply in the static accountInfo
			// and opens no screen.
			dialog.setTitle("AccountInfo");

		} else if (button.equalsIgnoreCase("loc")) {
			dialog.setTitle("Locations");

			if (Data.Account.xlargeScreen)
				i = new Intent(context, MenuLocations_xlarge.class);
			else
				i = new Intent(context, MenuLocations.class);
		}

		else if (button.equalsIgnoreCase("info")) {
			dialog.setTitle("Information");

			if (Data.Account.xlargeScreen)
				i = new Intent(context, MenuInformation_xlarge.class);
			else
				i = new Intent(context, MenuInformation.class);
		} else if (button.equalsIgnoreCase("mtrread")) {
			dialog.setTitle("Meter Reading");

			if (Data.Account.xlargeScreen)
				i = new Intent(context, MeterRead_xlarge.class);
			else
				i = new Intent(context, MeterRead.class);

		} else if (button.equalsIgnoreCase("signout")) {
			dialog.setTitle("Signing Off");
			// Sign-out goes to Splash whatever the screen size.
			i = new Intent(context, Splash.class);
		} else if (button.equalsIgnoreCase("estimatebill")) {
			dialog.setTitle("Estimate a Bill");
			if (Data.Account.xlargeScreen)
				i = new Intent(context, EstimateBill_xlarge.class);
			else
				i = new Intent(context, EstimateBill.class);
		}

		// The dialog is shown before doInBackground starts and stays up until onPostExecute.
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@Override
	protected String doInBackground(Long... params) {
		try {
			if (button.equalsIgnoreCase("signout")) {
				// Cached PDFs are removed before the Splash screen is launched.
				deletePDF_Files();
				context.startActivity(i);

			} else if (button.equals("home")) {
				 i.putExtra("AccountList", accL);
				 i.putExtra("AccountNo", accno);
				 context.startActivity(i);
				
			} else if (button.equalsIgnoreCase("payhistory")) {
				try {
					// ServiceConnection takes the host, the SOAP method name and its SOAP action.
					client = new ServiceConnection(Data.Account.Host,
							"GetPaymentHistory",
							"http://tempuri.org/GetPaymentHistory");
					try {
						// For example "12-345" is sent as "12345".
						String acc1 = mbrsep.replace("-", "");
						client.AddParam("mbrsep", acc1);
						client.Execute();
					} catch (Exception ex) {
						errHandling = true;
						errMessage = ex.getMessage();
					}
					if (!errHandling && !client.getErrorStatus()){
					
					strRes = client.getResponse();
					// The first matching test wins; a reply holding both "No Data" and
					// "<ErrorMessage>" sets only flag1, which gives "No records exist for the
					// account.".
					if (strRes
								.contains("<data><error>Version Incompatibility</error></data>"))
							version = true;
						else if (strRes.contains("No Data"))
							flag1 = true;
						else if (strRes
								.contains("Communication error has occurred. Please try again later."))
							comerr = true;
						else if (strRes
								.contains("Communication Failure with server")
								|| strRes.contains("communication error"))
							comerrphis = true;
						else if (strRes.contains("<ErrorMessage>")) {
							errMsgfrmSrv = true;
							try {
								UtilMethods util = new UtilMethods();
								errMsgFrmServer = util.getTheNodeValue(strRes,
										"ErrorMessage");
							} catch (Exception ex) {
								errMsgFrmServer = "Communication failure with Server";
							}
						} else if (strRes.contains("<edit>")) {
							errMsgfrmSrv = true;
							try {
								UtilMethods util = new UtilMethods();
								errMsgFrmServer = util.getTheNodeValue(strRes,
										"edit");
							} catch (Exception ex) {
								errMsgFrmServer = "Communication failure with Server";
							}
						} else if (Data.Account.xlargeScreen) {

							i.putExtra("PaymentHistory", strRes);
							i.putExtra("AccountList", accL);
							i.putExtra("mbrsep", mbrsep);
							i.putExtra("AccountNo", accno);
							i.putExtra("position", pos);
							context.startActivity(i);

						}
					
					}else
						comerrphis = true;
				} catch (Exception ex) {
					// Any other exception, such as a null mbrsep, is reported as "No records exist
					// for the account.".
					flag1 = true;
				}
		} else if (button.equalsIgnoreCase("bills")) {
			try {
				final UtilMethods util = new UtilMethods();
				// Bills first ask ISBPPMaintenance, with no parameters, whether maintenance is
				// under way.
				client = new ServiceConnection(Data.Account.Host,
						"ISBPPMaintenance",
						"http://tempuri.org/ISBPPMaintenance");
				try {
					mbrsep.replace("-", "");
					client.Execute();
				} catch (Exception ex) {
					Log.e(getClass().getName(), ex.getMessage());
					errHandling = true;
					errMessage = ex.getMessage();
				}

				// A failed check sets comerr, and the tests below skip every strRes.contains call,
				// which could otherwise meet a null strRes.
				if (!errHandling && !client.getErrorStatus())
					strRes = client.getResponse();
				else
					comerr = true;
				// a maintenance notice from the server ends the request here
				if (!comerr && strRes.contains("<edit>")) {
					bppMaintnce = true;
					bppMsg = strRes;

				} else if (!comerr
						&& !strRes.contains("System Maintenance is being performed")) {
						client = new ServiceConnection(Data.Account.Host,
								"ViewBills", "http://tempuri.org/ViewBills");
						try {
							String acc1 = mbrsep.replace("-", "");
							client.AddParam("mbrsep", acc1);
							client.Execute();
						} catch (Exception ex) {
							errHandling = true;
							errMessage = ex.getMessage();
						}
						if (!errHandling && !client.getErrorStatus()) {
							strRes = client.getResponse();
							if (strRes
									.contains("<data><error>Version Incompatibility</error></data>"))
								version = true;
							else if (strRes.contains("No Data")
									|| strRes.contains("MBRSEP NOT FOUND"))
								flag = true;
							else if (strRes
									.contains("Communication error has occurred. Please try again later."))
								comerr = true;
							else if (strRes
									.contains("This feature is currently unavailable due to system maintenance. Please try again later.")
									|| strRes.contains("Communication"))
								billerr = true;
							else if (strRes
									.contains("Communication Failure with server"))
								comerr = true;
							else if (strRes.contains("<ErrorMessage>")) {
								errMsgfrmSrv = true;
								try {
									errMsgFrmServer = util.getTheNodeValue(
											strRes, "ErrorMessage");
								} catch (Exception ex) {
									errMsgFrmServer = "Communication failure with Server";
								}
							} else if (strRes.contains("<edit>")) {
								errMsgfrmSrv = true;
								try {
									errMsgFrmServer = util.getTheNodeValue(
											strRes, "edit");
								} catch (Exception ex) {
									errMsgFrmServer = "Communication failure with Server";
								}
							} else if (Data.Account.xlargeScreen) {

								i.putExtra("viewmybill", strRes);
								i.putExtra("AccountList", accL);
								i.putExtra("mbrsep", mbrsep);
								i.putExtra("AccountNo", accno);
								i.putExtra("position", pos);
								context.startActivity(i);

							}

						} else
							comerr = true;
					} else if (!comerr)
						billerr = true;
			} catch (Exception ex) {
				// Any exception in the bills path shows "No Billing Inquiry Information available
				// for this account.".
				flag = true;
			}

		} else if (button.equalsIgnoreCase("payment")) {

			// Payment makes no service call; Amount comes from the map given to the constructor.
			amount = (String) intntValues.get("Amount");
			if (single) {
				i.putExtra("AccountList", accL);
				i.putExtra("mbrsep", mbrsep);
				i.putExtra("AccountNo", accno);
				i.putExtra("position", pos);
				i.putExtra("Amount", amount);
			} else {
				i.putExtra("AccountList", accL);
				i.putExtra("mbrsep", mbrsep);
				i.putExtra("AccountNo", accno);
				i.putExtra("position", pos);
				i.putExtra("Account", "Multiple");
				i.putExtra("Amount", amount);
			}
			// On other screens onPostExecute builds the PaymentTab fragment with the same values.
			if (Data.Account.xlargeScreen)
				context.startActivity(i);
		} else if (button.equalsIgnoreCase("getAccountInfo")) {
			// deviceId is read from the constructor's map; onPostExecute has no branch for this
			// button, so only alerts or the dialog dismissal follow.
			String deviceId = (String) intntValues.get("deviceId");
			try {
				client = new ServiceConnection(Data.Account.Host,
						"GetDeviceStatus", "http://tempuri.org/GetDeviceStatus");
				try {
					client.AddParam("membersep", mbrsep.replace("-", ""));
					client.AddParam("hardwareid", deviceId);
					client.Execute();
				} catch (Exception ex) {
					errHandling = true;
					errMessage = ex.getMessage();
				}
				if (!errHandling && !client.getErrorStatus())
					accountInfo = client.getResponse();
				else
					comerr = true;
			} catch (Exception ex) {
			}

		} else if (button.equalsIgnoreCase("AccountInfo")) {
			// No service call: xlarge screens start the activity, others set MainActivity.fragment
			// and call arrangeMenu2 straight from this method.
			if (Data.Account.xlargeScreen) {
				try {
					i.putExtra("AccountList", accL);
					i.putExtra("mbrsep", mbrsep);
					i.putExtra("AccountNo", accno);
					i.putExtra("position", pos);
					context.startActivity(i);
				} catch (Exception ex) {
				}
			}else {
				try {
					MainActivity.fragment = new AccountInfo();
					// This local Bundle named i hides the Intent field inside the block.
					Bundle i = new Bundle();
					i.putString("AccountList", accL);
					i.putString("mbrsep", mbrsep);
					i.putString("AccountNo", accno);
					i.putInt("position", pos);
					MainActivity.fragment.setArguments(i);
					MainActivity.arrangeMenu2();
				} catch (Exception ex) {
				}
			}
		} else if (button.equalsIgnoreCase("loc")
				|| button.equalsIgnoreCase("info")) {
			// Locations and information both load the GetLocations reply and differ only in the
			// screen they open.
			try {

				client = new ServiceConnection(Data.Account.Host,
						"GetLocations", "http://tempuri.org/GetLocations");
				try {
					client.Execute();
				} catch (Exception ex) {
					errHandling = true;
					errMessage = ex.getMessage();
				}
				if (!errHandling && !client.getErrorStatus()) {

					String location = client.getResponse();
					// A non-empty reply clears Data.Account.callGetLocation and is kept in
					// Data.Account.locationDetails and in the "prefLocations" preference. An empty
					// reply sets no flag, so no alert is shown.
					if (location.length() > 0) {
						Data.Account.callGetLocation = false;
						setLocations = (String) intntValues
								.get("setLocations");
						// The caller must put a SharedPreferences instance under
						// "app_Preferences"; without it edit() throws and the outer catch drops
						// the request without an alert.
						app_Preferences = (SharedPreferences) intntValues
								.get("app_Preferences");
						setLocations = location;
						Data.Account.locationDetails = setLocations;
						SharedPreferences.Editor editor = app_Preferences
								.edit();
						editor.putString("prefLocations", setLocations);
						editor.commit();

						if (intntValues != null) {

							i.putExtra("mbrsep", mbrsep);
							i.putExtra("position", pos);
							i.putExtra("AccountList", accL);
							i.putExtra("AccountNo", accno);
							i.putExtra("viewmybill", viewL);
							i.putExtra("PaymentHistory", payH);
							i.putExtra("metrDtsData", mtrReadData);
							// Each optional extra is read separately; a missing key throws on
							// toString and only that extra is left out.
							try {
								i.putExtra("actPrflData",
										intntValues.get("actPrflData")
												.toString());
							} catch (Exception ex) {
							}
							try {
								i.putExtra("eBillData",
										intntValues.get("eBillData")
												.toString());
							} catch (Exception ex) {
							}
							try {
								i.putExtra("levelizedBillData", intntValues
										.get("levelizedBillData").toString());
							} catch (Exception ex) {
							}

						}
						// On other screens onPostExecute places the MenuLocations or
						// MenuInformation fragment instead.
						if (Data.Account.xlargeScreen)
							context.startActivity(i);

					}
				} else
					comerr = true;
			} catch (Exception ex) {
			}

		} else if (button.equalsIgnoreCase("mtrread")
				|| button.equalsIgnoreCase("estimatebill")) {
			try {
				// The maintenance check runs on client1, so client can hold the GetMeterReading
				// connection; onPostExecute checks both for a network failure.
				client1 = new ServiceConnection(Data.Account.Host,
						"ISBPPMaintenance",
						"http://tempuri.org/ISBPPMaintenance");
				try {
					mbrsep.replace("-", "");
					client1.Execute();
				} catch (Exception ex) {
					errHandling = true;
					errMessage = ex.getMessage();
					ex.printStackTrace();
				}
				if (!errHandling && !client1.getErrorStatus())
					strRes = client1.getResponse();
				else
					comerr = true;
				if (!comerr && strRes.contains("<edit>")) {
					bppMaintnce = true;
					bppMsg = strRes;

				} else if (!comerr
						&& !strRes.contains("System Maintenance is being performed")) {
							// Meter reading and bill estimate both fetch GetMeterReading; their
							// screens differ only by the Intent or fragment chosen.
							client = new ServiceConnection(Data.Account.Host,
									"GetMeterReading",
									"http://tempuri.org/GetMeterReading");
							{
								final UtilMethods utilMethods = new UtilMethods();
								try {
									client.AddParam("MemberSep", mbrsep);
									client.AddParam("hardwareId", hrdwrId);
									client.Execute();
								} catch (Exception ex) {
									errHandling = true;
									errMessage = ex.getMessage();
									ex.printStackTrace();
								}
								if (!errHandling && !client.getErrorStatus()) {
									strRes = client.getResponse();
									if (strRes.contains("<edit>")) {
										errMsgfrmSrv = true;
										try {
											errMsgFrmServer = utilMethods
													.getTheNodeValue(strRes,
															"edit");
										} catch (Exception ex) {
											if (strRes.contains("<message>")) {
												errMsgfrmSrv = true;
												try {
													errMsgFrmServer = utilMethods
															.getTheNodeValue(
																	strRes,
																	"message");
												} catch (Exception exp) {
													errMsgFrmServer = "Communication failure with Server";
												}
											}
										}

									} else if (Data.Account.xlargeScreen) {

										i.putExtra("AccountList", accL);
										i.putExtra("mbrsep", mbrsep);
										i.putExtra("AccountNo", accno);
										i.putExtra("position", pos);
										i.putExtra("metrDtsData", strRes);
										context.startActivity(i);

									}
								} else
									comerr = true;
							}

					}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if (button.equalsIgnoreCase("estimatebillenq")) {

			try {

				// EstimateABill takes the same parameters as GetMeterReading, and on success the
				// activity is started whatever the screen size.
				client = new ServiceConnection(Data.Account.Host,
						"EstimateABill",
						"http://tempuri.org/EstimateABill");
				final UtilMethods utilMethods = new UtilMethods();
				try {
					client.AddParam("MemberSep", mbrsep);
					client.AddParam("hardwareId", hrdwrId);
					client.Execute();
				} catch (Exception ex) {
					errHandling = true;
					errMessage = ex.getMessage();
				}
				if (!errHandling && !client.getErrorStatus()) {
					strRes = client.getResponse();
					if (strRes.contains("<edit>")) {
						errMsgfrmSrv = true;
						try {
							errMsgFrmServer = utilMethods
									.getTheNodeValue(strRes,
											"edit");
						} catch (Exception ex) {
							if (strRes.contains("<message>")) {
								errMsgfrmSrv = true;
								try {
									errMsgFrmServer = utilMethods
											.getTheNodeValue(
													strRes,
													"message");
								} catch (Exception exp) {
									errMsgFrmServer = "Communication failure with Server";
								}
							}
						}

					} else
						{
						i.putExtra("AccountList", accL);
						i.putExtra("mbrsep", mbrsep);
						i.putExtra("AccountNo", accno);
						i.putExtra("position", pos);
						i.putExtra("metrDtsData", strRes);
						
						context.startActivity(i);
					}
				} else
					comerr = true;
			} catch (Exception ex) {
			}

		} else if (Data.Account.xlargeScreen) {
			i.putExtra("AccountList", accL);
			i.putExtra("mbrsep", mbrsep);
			i.putExtra("AccountNo", accno);
			i.putExtra("position", pos);
			context.startActivity(i);
		}
		} catch (Exception ex) {
			// Any exception not caught by a branch shows its message through alertmessage.
			errHandling = true;
			errMessage = ex.getMessage();
		}
		return strRes;
		} 
	/**
	 * Deletes each entry of the app's files/pdf directory and then the directory itself. The
	 * entries are removed first because File.delete only removes an empty directory.
	 */
	public void deletePDF_Files() {
		File f = new File(context.getFilesDir() , "pdf");

		if(f.exists() && f.isDirectory()){
			String[] names = f.list();

			for(int i=0; i< names.length; i++)

			{
				File fs = new File(f, names[i]);
				if(fs.exists())
					fs.delete();

	}
			f.delete();
		}
	}
	@Override
	protected void onPostExecute(String re) {
		// Common arguments shared by the fragment branches below; those branches alias this Bundle
		// as i and add their own keys.
		Bundle b = new Bundle();
		try {
			b.putString("AccountList", accL);
			b.putString("AccountNo", accno);
			b.putString("mbrsep", mbrsep);
			b.putInt("position", pos);
		} catch (Exception ex) {
		}
		if (dialog.isShowing())
			dialog.dismiss();

		// A network failure on either connection comes before every other outcome, so no
		// maintenance alert, error alert or navigation follows it.
		if (client != null && client.getNetworkStatus()) {
			AlertBoxes alerts = new AlertBoxes();
			alerts.ntwrkFlrAlert(context);
		}else if (client1 != null && client1.getNetworkStatus()) {
			AlertBoxes alerts = new AlertBoxes();
			alerts.ntwrkFlrAlert(context);
			}else if (bppMaintnce) {
			try {
				final UtilMethods util = new UtilMethods();
				bppMsg = util.getTheNodeValue(bppMsg, "edit");
			} catch (Exception ex) {
			}

			if (bppMsg != null)

				this.alertboxs.alertUtil(context, bppMsg);
			else
				this.alertboxs.bppMntnsAlert(context);
			bppMaintnce = false;
		} else if (errHandling || flag || flag1 || flag2 || billerr || comerr
				|| comerrphis || errMsgfrmSrv) {
			alertmessage();

		} else if (button.equalsIgnoreCase("bills"))

			if (!Data.Account.xlargeScreen) {
				b.putString("viewmybill", re);
				// MainActivity.bills chooses between restarting MainActivity with the arguments
				// and swapping the fragment inside the current one.
				if (MainActivity.bills) {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtras(b);
					context.startActivity(intent);
				} else {
					MainActivity.fragment = new ViewMyBill();
					MainActivity.fragment.setArguments(b);
					MainActivity.arrangeMenu();
				}
			} else
				;

		else if (button.equalsIgnoreCase("payhistory"))
			if (!Data.Account.xlargeScreen) {
				b.putString("PaymentHistory", re);
				if (MainActivity.payHistFlag) {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtras(b);
					context.startActivity(intent);
				} else {
					MainActivity.fragment = new PaymentHistory();
					MainActivity.fragment.setArguments(b);
					MainActivity.arrangeMenu();
				}
			} else
				;
		else if (button.equalsIgnoreCase("info"))
			if (!Data.Account.xlargeScreen) {
				// Data.Account.fromLogin1 decides whether the fragment goes into AcctListActvity
				// or MainActivity.
				if (Data.Account.fromLogin1) {
					AcctListActvity.fragment = new MenuInformation();
					AcctListActvity.arrangeMenu();
				} else {
					MainActivity.fragment = new MenuInformation();
					MainActivity.arrangeMenu();
				}
			}

			else
				;
		else if (button.equalsIgnoreCase("loc"))
			if (!Data.Account.xlargeScreen) {
				if (Data.Account.fromLogin1) {
					AcctListActvity.fragment = new MenuLocations();
					AcctListActvity.arrangeMenu();
				} else {
					MainActivity.fragment = new MenuLocations();
					MainActivity.arrangeMenu();
				}
			}

			else
				;
		else if (button.equalsIgnoreCase("payment"))
			if (!Data.Account.xlargeScreen) {
				MainActivity.fragment = new PaymentTab();
				// i aliases b, so the puts below rewrite the same keys and add Amount, plus
				// "Account"="Multiple" when single is false.
				Bundle i = b;
				if (single) {
					i.putString("AccountList", accL);
					i.putString("mbrsep", mbrsep);
					i.putString("AccountNo", accno);
					i.putInt("position", pos);
					i.putString("Amount", amount);

				} else {
					i.putString("AccountList", accL);
					i.putString("mbrsep", mbrsep);
					i.putString("AccountNo", accno);
					i.putInt("position", pos);
					i.putString("Account", "Multiple");
					i.putString("Amount", amount);

				}
				MainActivity.fragment.setArguments(i);
				// If the Payment menu item is already selected, arrangeMenu is used; otherwise
				// MainActivity.payment chooses a restart, and the last case commits the
				// replacement through MainActivity.ft.
				if (MainActivity.selectedItem.equals("Payment"))
					MainActivity.arrangeMenu();
				else if (MainActivity.payment) {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtras(i);
					context.startActivity(intent);
				} else {
					MainActivity.ft.replace(
							R.id.activity_main_content_fragment,
							MainActivity.fragment);
					MainActivity.ft.commit();
				}
			} else
				;
		else if (button.equalsIgnoreCase("mtrread"))
			if (!Data.Account.xlargeScreen) {
				Bundle i = b;
				i.putString("AccountList", accL);
				i.putString("mbrsep", mbrsep);
				i.putString("AccountNo", accno);
				i.putInt("position", pos);
				i.putString("metrDtsData", strRes);
				if (MainActivity.meterReadFlag) {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtras(i);
					context.startActivity(intent);
				} else {
					MainActivity.fragment = new MeterRead();
					MainActivity.fragment.setArguments(i);
					MainActivity.arrangeMenu();
				}
			} else
				;
		else if (button.equalsIgnoreCase("estimatebill"))
			if (!Data.Account.xlargeScreen) {
				Bundle i = b;
				i.putString("AccountList", accL);
				i.putString("mbrsep", mbrsep);
				i.putString("AccountNo", accno);
				i.putInt("position", pos);
				i.putString("metrDtsData", strRes);
				if (MainActivity.estmtBillFlag) {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtras(i);
					context.startActivity(intent);
				} else {
					MainActivity.fragment = new EstimateBill();
					MainActivity.fragment.setArguments(i);
					// estiamateAgain is a one-shot signal: it is cleared here and selects
					// arrangeMenu2 instead of arrangeMenu.
					if (EstimateBillDtls.estiamateAgain) {
						EstimateBillDtls.estiamateAgain = false;
						MainActivity.arrangeMenu2();
					} else
						MainActivity.arrangeMenu();

				}
			} else
				;
		else if (button.equalsIgnoreCase("alerts"))
			if (!Data.Account.xlargeScreen) {
				MainActivity.fragment = new MyAlert();
				Bundle i = b;
				i.putString("AccountList", accL);
				i.putString("mbrsep", mbrsep);
				i.putString("AccountNo", accno);
				i.putInt("position", pos);
				// Alerts make no service call, so strRes is still null when it is passed here.
				i.putString("metrDtsData", strRes);
				MainActivity.fragment.setArguments(i);
				MainActivity.arrangeMenu2();
			} else
				;
	}

	/**
	 * Each set flag replaces the message chosen before it, so the last match wins; with both flag
	 * and comerr set, the communication-failure text is shown. Only errHandling, errMsgfrmSrv and
	 * comerr are cleared here.
	 */
	private void alertmessage() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setCancelable(false);
		if (errHandling) {
			alertbox.setMessage(errMessage);
			errHandling = false;
		}
		if (flag)
			alertbox.setMessage("No Billing Inquiry Information available for this account.");
		if (billerr)
			alertbox.setMessage("This feature is currently unavailable due to system maintenance. Please try again later.");
		if (flag1)
			alertbox.setMessage("No records exist for the account.");
		if (comerrphis)
			alertbox.setMessage("There is an exception in retrieving data from server.");
		if (flag2 || comerr)
			alertbox.setMessage("Communication failure with Server. Please try later.");
		if (regflag)
			alertbox.setMessage("Successfully Registered");
		else if (errMsgfrmSrv) {
			alertbox.setMessage(errMsgFrmServer);
			errMsgfrmSrv = false;
		}

		// The OK button has no action of its own; the dialog closes when it is pressed.
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		comerr = false;
		alertbox.show();

	}
}
