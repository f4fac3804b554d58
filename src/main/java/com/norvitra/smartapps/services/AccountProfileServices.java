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
import com.norvitra.smartapps.AccountProfile;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.AccountProfile_xlarge;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountProfileServices extends AsyncTask<Integer, String, String> {
	
	/**
	 * Static and not reset per run, so it keeps the last reply stored by any instance;
	 * onPostExecute reads it through the class name when opening the profile screen.
	 */
	public static String strRes;
    ServiceConnection client;
    String errMsg="Communication failure with Server.";
	int buttonlength;		
	ArrayList<String[]> inputArryLst=null;
    HashMap<String, Object> inputData;
	boolean comErr;
	boolean updateSuccs=false,bppMaintence=false;
	
	Context cntxt;
	ProgressDialog dialog;
	int pos;
	String accno;

	String mtrReading,mtrReadingDt,mbrsep,readType,demandAct,accL;


	public AccountProfileServices(Context cntxt, HashMap<String, Object> inputData, ArrayList<String[]> inputArryLst){
		
		this.inputData=inputData;
		this.comErr=false;
		this.cntxt=cntxt;
		this.dialog=new ProgressDialog(this.cntxt);
		this.inputData=inputData;
		this.inputArryLst=inputArryLst;
		updateSuccs=false;
		
	}

	
	@Override
	protected void onPreExecute()
	{
		dialog.setTitle("Account Profile");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	
	@Override
	protected String doInBackground(Integer... params)
	{
		this.bppMaintence=false;
		try
		{	 
			StringBuffer buff=new StringBuffer();
			client = new ServiceConnection(Data.Account.Host, "ISBPPMaintenance", "http://tempuri.org/ISBPPMaintenance");
			
			try
			{
				client.Execute();
			}
			catch(Exception e)
			{
				this.comErr=true;
				this.errMsg = "Communication failure with Server. Please try later.";
			}
			
			
			//if responded check for any service available messages
			if(!this.comErr)
			{
				// If the maintenance call reports an error status, no maintenance is assumed and
				// the main call still runs.
				if(!client.getErrorStatus())
				{
					String srvRespns=client.getResponse();
					if(srvRespns.contains("<edit>")==true)
					{
						try{
							bppMaintence=true;
							comErr=true;
							errMsg=new UtilMethods().getTheNodeValue(srvRespns,"edit");
						}
						catch(Exception e1)
						{
							errMsg = "Communication failure with Server. Please try later.";
							comErr=true;
						}   						  
					}else{
						this.bppMaintence = false;
					}
				}
			}
			
			// A comErr set by a throwing maintenance call is not cleared here. The main call still
			// runs, but the check after it then takes the failure branch and shows the generic
			// message.
			if(!(bppMaintence))
			{
			
				try
				{	
		            // A new client replaces the maintenance one; the third argument is the
		            // namespace followed by the method name.
		            client = new ServiceConnection(Data.Account.Host, inputData.get("method").toString(), "http://tempuri.org/"+inputData.get("method").toString());				
					if(inputData.get("method").toString().equals("GetAccountProfile")){
						client.AddParam("MemberSep", this.inputData.get("mbrsep").toString());
						client.AddParam("AccountProfileSSNFlag", "1");				
						
					}else{
						// A null list sends the call with no parameters. Each array gives the name
						// at index 0 and the value at index 1, so a shorter array throws and ends
						// in the catch below.
						if(inputArryLst!=null)
						{
							for(String[] keyVal:inputArryLst)
							{
								client.AddParam(keyVal[0],keyVal[1]);
							}
						}	
					}

					client.Execute();
				}
				catch(Exception e)
				{
					this.comErr=true;
					this.errMsg = "Communication failure with Server. Please try later.";
				}
	
				//if responded check for any service available messages
				if(!this.comErr && !client.getErrorStatus())
				{
					strRes=client.getResponse();
					System.out.println(strRes);
					UtilMethods util=new UtilMethods();
					// The tags are tested in this order, so a reply holding both <result> and
					// <error> counts as a success.
					if(strRes.contains("<result>"))
					{
						this.errMsg=util.getTheNodeValue(strRes, "result");
						this.updateSuccs=true;
					}
					else if(strRes.contains("<error>"))
					{
						try{
							this.errMsg=util.getTheNodeValue(strRes, "error");
							this.comErr=true;
						}
						catch(Exception e1)
						{
							comErr = true;
							errMsg = "Communication failure with Server. Please try later.";
						}
					}
					else if(strRes.contains("<edit>"))
					{
						try
						{
							// Each fallback below runs only if the lookup before it throws: edit,
							// then message, then fullMessage, then data, and last the message
							// inside a data wrapper once its tags are removed.
							this.errMsg=util.getTheNodeValue(strRes, "edit");
							this.comErr=true;
						}
						catch(Exception e1)
						{
							try
							{
								this.errMsg=util.getTheNodeValue(strRes, "message");
								this.comErr=true;
							}
							catch(Exception e2)
							{
								try
								{
									this.errMsg=util.getTheNodeValue(strRes, "fullMessage");
									this.comErr=true;
								}
								catch(Exception e3)
								{
									try
									{
										this.errMsg=util.getTheNodeValue(strRes, "data");
										this.comErr=true;
									}
									catch(Exception e4)
									{
										try
										{
											// If every lookup fails and the reply lacks the text
											// "data", comErr stays false and errMsg keeps its
											// default, so onPostExecute treats the reply as
											// profile data.
											if(strRes.contains("data")==true)
											{
												this.errMsg=strRes.replace("<data>","");
												this.errMsg=this.errMsg.replace("</data>","");
												this.errMsg=util.getTheNodeValue(this.errMsg, "message");
												this.comErr=true;
											}
										}
										catch(Exception e5)
										{
											this.comErr=true;
											this.errMsg = "Communication failure with Server. Please try later.";
										}
									}
								}
							}
						}
					}
				}
				else
				{
					this.comErr=true;
					this.errMsg = "Communication failure with Server. Please try later.";
				}
			}
			else
			{
				//Coming to this else part means Server is under maintenance
				this.comErr=true;
			}
		}
		catch(Exception e)
		{
			this.comErr=true;
			this.errMsg = "Communication failure with Server. Please try later.";
			
		}
		return strRes;
	}	
   

	@Override
	protected void onPostExecute(String result)
	{
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		// Success is checked before comErr, so a <result> reply always shows its own message with
		// an OK button.
		if(updateSuccs==true)
		{
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this.cntxt);
			
			// set the message to display
			alertbox.setCancelable(false);	    		
		    alertbox.setMessage(this.errMsg);
		    // pressing OK button
		    alertbox.setNeutralButton("OK",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface arg0,int arg1)
				{
					// On large screens the static button name is set before OnProgrsBakgrndProcess
					// runs with the same input map; other screens swap in the AccountInfo fragment
					// directly.
					if(Data.Account.xlargeScreen){	
						OnProgrsBakgrndProcess.button="AccountInfo";
						new OnProgrsBakgrndProcess(cntxt, inputData).execute(0L);
						
						
						return;
					}else{
						// The context must be a FragmentActivity here or the cast throws. The
						// bundle takes its values from static MainActivity and Data.Account
						// fields, not from inputData.
						FragmentManager fm = ((FragmentActivity) cntxt).getSupportFragmentManager();
				    	MainActivity.ft = fm.beginTransaction();
				    	
		    	    	MainActivity.fragment = new AccountInfo();
		    	    	Bundle bundle = new Bundle();
		    	    	bundle.putString("AccountList", MainActivity.accL);
		    	    	bundle.putString("mbrsep", Data.Account.membersep);
		    	    	bundle.putInt("position", Data.Account.position);
		    	    	MainActivity.fragment.setArguments(bundle);
		    	    	MainActivity.ft.replace(R.id.activity_main_content_fragment, MainActivity.fragment);
		    	    	MainActivity.ft.commit();
					}
		 			
				}
			});
			
			alertbox.show();
		}
		else if(comErr==true)
		{
			AlertBoxes al = new AlertBoxes();
			al.alertUtil(this.cntxt, this.errMsg);
			return;
		}			
		else
		{
			// Reached with no success flag and no error set, so strRes holds the reply, which is
			// passed as "actPrflData"; position travels as a string on both paths.
			if(Data.Account.xlargeScreen){							
				Intent i = new Intent(this.cntxt, AccountProfile_xlarge.class);
				i.putExtra("actPrflData", AccountProfileServices.strRes);
				i.putExtra("mbrsep", this.inputData.get("mbrsep").toString());
				i.putExtra("position", this.inputData.get("position").toString());
				i.putExtra("AccountList", this.inputData.get("AccountList").toString());
				i.putExtra("AccountNo", this.inputData.get("AccountNo").toString());
				this.cntxt.startActivity(i);
			}else{
				Bundle bundle=new Bundle();
				bundle.putString("actPrflData", AccountProfileServices.strRes);
				bundle.putString("mbrsep",this.inputData.get("mbrsep").toString());		
				bundle.putString("position", this.inputData.get("position").toString());
				bundle.putString("AccountList", this.inputData.get("AccountList").toString());
			    bundle.putString("AccountNo", this.inputData.get("AccountNo").toString());
			    
			    // With accProfileFlag set, MainActivity is started again with the bundle as
			    // extras; otherwise the static fragment is replaced by a new AccountProfile and
			    // arrangeMenu is called.
			    if(MainActivity.accProfileFlag){
			    	Intent intent=new Intent(this.cntxt, MainActivity.class);
					
					intent.putExtras(bundle);		
			
					this.cntxt.startActivity(intent);
			    }else{
			    	MainActivity.fragment=new AccountProfile();
					MainActivity.fragment.setArguments(bundle);
		
					MainActivity.arrangeMenu();
			    }
			   
			}
			
		}		
	}
}
