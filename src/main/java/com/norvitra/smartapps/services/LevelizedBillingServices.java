/*
 * Runs one levelized billing service call off the UI thread and moves the user to the next screen.
 * The static serviceName must be set before execute(): onPreExecute reads it to pick the
 * namespace, doInBackground sends either the fetch parameters or the update parameters taken from
 * inputData, and onPostExecute acts on the comErr and errMsg fields the background step leaves
 * behind. A fetch opens the levelized billing screen with the raw response. An update shows the
 * server's result text and, on OK, returns to the account information screen. strRes and
 * NameSpaceVal are static, so every instance shares them.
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
import com.norvitra.smartapps.LevelizedBillingTab;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.LevelizedBillingTab_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelizedBillingServices extends AsyncTask<Integer, Integer, Integer>
{
	/**
	 * serviceName is read in all three phases, so it must not change while a task runs; strRes
	 * keeps the last raw response for any instance.
	 */
	public static String serviceName= null, NameSpaceVal= null, strRes, LevelizedData;
	String mbrsep, accno, accL, mtrReading, mtrReadingDt, demandAct, readType;
	int pos, serviceNamelength;
	/**
	 * Default text, replaced by the server's own message or by a longer failure message once an
	 * error is detected.
	 */
	String errMsg="Communication failure with Server.";
	ArrayList<String[]> ebillTypes;
	ArrayList<String[]> edeliquentTypes;
	/**
	 * The keys read depend on serviceName: a fetch needs mbrsep, position, AccountList and
	 * AccountNo; an update needs MembrSep, code, BillType, Billamount, BillDate, BillReviewMonth,
	 * location, strCOOPPARM150 and editType, plus position, AccountList and AccountNo for the OK
	 * action. A missing key makes toString throw.
	 */
	HashMap<String, Object> inputData;
	Context cntxt;
	/**
	 * Set when the request fails or the server answers with an error or edit message;
	 * onPostExecute then shows errMsg instead of navigating.
	 */
	boolean comErr;
	ServiceConnection client;
	ProgressDialog dialog;
	/**
	 * The ProgressDialog is built from cntxt, so an Activity context is needed for it to be shown.
	 */
	public LevelizedBillingServices(Context cntxt, HashMap<String, Object> inputData)
	{
		this.inputData = inputData;
		this.comErr = false;
		this.cntxt = cntxt;
		this.dialog = new ProgressDialog(this.cntxt);
		this.inputData = inputData;
	}
	@Override
	protected void onPreExecute()
	{
		// Any name other than the fetch name is handled as the update call.
		if(serviceName.equals("GetLevelizedBillingDetails"))
		{
			NameSpaceVal = "http://tempuri.org/GetLevelizedBillingDetails";
			dialog.setTitle("Levelized Billing");
		}else
		{
			NameSpaceVal = "http://tempuri.org/UpdateLevelizedBillingDetails";
			dialog.setTitle("Levelized Billing");
		}
		dialog.setMessage("Please wait...");
		dialog.show();
	}
	@Override
	protected Integer doInBackground(Integer... params)
	{
		try 
		{
			strRes = null;
			// The host comes from the shared Data.Account state; an exception while building or
			// executing the request is caught below and turned into comErr.
			client = new ServiceConnection(Data.Account.Host, serviceName, NameSpaceVal);
			if(serviceName.equalsIgnoreCase("GetLevelizedBillingDetails"))
			{
				client.AddParam("MemberSep", inputData.get("mbrsep").toString());
				// Column 13 of the currently selected account row supplies the location.
				client.AddParam("location", Data.Account.accountname[Data.Account.position][13]);
				client.AddParam("strCOOPPARM15", Data.Account.COOPPARM_15);
				client.AddParam("strCOOPPARM156", Data.Account.COOPPARM_156);
			}else
			{
				client.AddParam("MembrSep", inputData.get("MembrSep").toString());
				client.AddParam("code", inputData.get("code").toString());
				client.AddParam("BillType", inputData.get("BillType").toString());
				client.AddParam("Billamount", inputData.get("Billamount").toString());
				client.AddParam("BillDate", inputData.get("BillDate").toString());
				client.AddParam("BillReviewMonth", inputData.get("BillReviewMonth").toString());
				client.AddParam("location", inputData.get("location").toString());
				client.AddParam("strCOOPPARM150", inputData.get("strCOOPPARM150").toString());
				client.AddParam("editType", inputData.get("editType").toString());
			}
			client.Execute();
		} 
		catch (Exception e)
		{
			try
			{
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
			}catch (Exception e1)
			{
				return null;
			}
		}
		try
		{
			// The response is examined only when the request raised no exception and the
			// connection reports no error.
			if(!comErr)
			{				
				if(!client.getErrorStatus())
				{ 
					strRes = client.getResponse();
					UtilMethods util = new UtilMethods();	
					// An error node is checked before an edit node; a response with neither counts
					// as success and is passed on unchanged in strRes.
					if(strRes.contains("<error>"))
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
						// Edit text is looked up in the edit, message, fullMessage and then data
						// nodes; each lookup that throws falls through to the next name.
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
											// Last resort: strip the data wrapper tags and read
											// the message node from what is left. If the response
											// does not contain "data", comErr stays false and the
											// reply is treated as a success.
											if(strRes.contains("data"))
											{
												errMsg = strRes.replace("<data>", "");
												errMsg = errMsg.replace("</data>", "");
												errMsg = util.getTheNodeValue(errMsg, "message");
												comErr = true;
											}
										}catch (Exception e4)
										{
											try
											{
												comErr = true;
												errMsg ="Communication failure with Server. Please try later.";
											}catch (Exception e5)
											{
												return null;
											}
										}
									}
								}
							}
						}
					}				
				}
				else
				{
					comErr = true;
					errMsg ="Communication failure with Server. Please try later.";
				}
			}
		}catch (Exception e)
		{
			return null;
		}
		// The Integer result is always null; the outcome travels through comErr, errMsg and
		// strRes.
		return null;
	}
	@Override
	protected void onPostExecute(Integer result) 
	{		
		// Dismissed first so the alert or new screen is not left under the progress dialog.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		if(comErr)
		{
			AlertBoxes al= new AlertBoxes();
			al.alertUtil(cntxt, errMsg);
		}
		else
		{
			if(serviceName.equalsIgnoreCase("GetLevelizedBillingDetails"))
			{
				if(Data.Account.xlargeScreen)
				{
					Intent i=new Intent(cntxt,LevelizedBillingTab_xlarge.class);
					i.putExtra("levelizedBillData", strRes);
					i.putExtra("mbrsep", inputData.get("mbrsep").toString());
					// position is stored as an object and parsed back to an int, so a non-numeric
					// value throws NumberFormatException here on the UI thread.
					i.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
					i.putExtra("AccountList", inputData.get("AccountList").toString());
					i.putExtra("AccountNo", inputData.get("AccountNo").toString());
					cntxt.startActivity(i);
				}else
				{
					Bundle bundle=new Bundle();
					bundle.putString("levelizedBillData", strRes);
					bundle.putString("mbrsep", inputData.get("mbrsep").toString());
					bundle.putInt("position", Integer.parseInt(inputData.get("position").toString()));
					bundle.putString("AccountList", inputData.get("AccountList").toString());
					bundle.putString("AccountNo", inputData.get("AccountNo").toString());
					// With levelizedBillFlag set, MainActivity is started again with the bundle as
					// extras; otherwise the fragment is swapped into the running MainActivity
					// through arrangeMenu.
					if(MainActivity.levelizedBillFlag){
						Intent intent = new Intent(cntxt,MainActivity.class);
						intent.putExtras(bundle);
						cntxt.startActivity(intent);
					}else
					{
						MainActivity.fragment=new LevelizedBillingTab();
						MainActivity.fragment.setArguments(bundle);
						MainActivity.arrangeMenu();
					}
				}
			}else
			{
				UtilMethods util = new UtilMethods();
				// A successful update reply carries a result node whose text becomes the alert
				// message.
				String resultMsg   =	util.getTheNodeValue(strRes, "result");
				AlertDialog.Builder alertbox = new AlertDialog.Builder(cntxt);
				alertbox.setMessage(resultMsg);
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int which) 
					{
						if(Data.Account.xlargeScreen)
						{
							Intent i = new Intent(cntxt,AccountInfo_xlarge.class);
							// The update path stores the member separator under MembrSep, not
							// mbrsep.
							i.putExtra("mbrsep", inputData.get("MembrSep").toString());
							i.putExtra("position",Integer.parseInt(inputData.get("position").toString()));
							i.putExtra("AccountList",inputData.get("AccountList").toString());
							i.putExtra("AccountNo", inputData.get("AccountNo").toString()); 
							cntxt.startActivity(i);
						}else
						{
							// The phone layout casts cntxt to FragmentActivity, so the task must
							// be started from one.
							FragmentManager fm = ((FragmentActivity) cntxt).getSupportFragmentManager();
							MainActivity.ft = fm.beginTransaction();
							MainActivity.fragment = new AccountInfo();
							Bundle bundle =new Bundle();
							bundle.putString("mbrsep", inputData.get("MembrSep").toString());
							bundle.putInt("position", Integer.parseInt(inputData.get("position").toString()));
							bundle.putString("AccountList", inputData.get("AccountList").toString());
							bundle.putString("AccountNo", inputData.get("AccountNo").toString());
							MainActivity.fragment.setArguments(bundle);
							MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
							MainActivity.ft.commit();
						}
					}
				});
				alertbox.show();
			}
		}
	}
}
