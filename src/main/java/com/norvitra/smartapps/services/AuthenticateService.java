/*
 * Runs the sign-in request on a background thread, parses the XML reply into the shared account
 * table in Data.Account, then on the UI thread either shows an alert or opens the account
 * information screen. doInBackground reports its outcome through comErr and errMsg instead of its
 * return value, which is always null, and onPostExecute reads those two fields to choose between
 * the alert and navigation. strRes and sameCatgry are static, so each run overwrites them for
 * every instance. The map passed in must hold a Boolean under "navigateAcctInfo", and a "screen"
 * value whenever that flag is false, because both callbacks unbox and read them without checks.
 */
package com.norvitra.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.norvitra.smartapps.AccountInfo;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AuthenticateService extends AsyncTask<Integer, Integer, Integer> {
	
	/**
	 * Raw reply of the most recent run; onPostExecute copies it into Data.Account.accL.
	 */
	public static String strRes;
	/**
	 * Whether the account rows should be shown unfiltered; set by the two helpers below and reset
	 * to false by each constructor call.
	 */
	public static boolean sameCatgry = false;
	private String mbrsep, pos, accL, accno;
	
	private boolean accounts;
	
	/**
	 * Text shown to the user, but only when comErr is true; each failure path replaces this
	 * default.
	 */
	String errMsg = "Communication failure with Server.";
	/**
	 * True on any failure; onPostExecute then shows errMsg and skips all navigation.
	 */
	boolean comErr;
	Context cntxt;
	HashMap<String, Object> intntValues;
	ProgressDialog dialog;
	int buttonlength;
	
	public AuthenticateService(Context cntxt, HashMap<String, Object> intntValues){
		
		this.intntValues = intntValues;
		comErr = false;
		this.cntxt = cntxt;
		// The dialog is only shown when navigating to account info or ReportOutage, the same
		// condition used to dismiss it.
		dialog = new ProgressDialog(cntxt);
		sameCatgry = false;
	}
	
	@Override
	protected void onPreExecute() {
		 if((Boolean) intntValues.get("navigateAcctInfo") || intntValues.get("screen").toString().equals("ReportOutage")){
				dialog.setTitle("Account Info");
		    	dialog.setMessage("Please wait...");
		    	dialog.show();
		 }
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		
		try {
			// Set before the request is built, so it reads true even when the call later fails.
			Data.Account.authSrvxExctd = true;
			ServiceConnection client = new ServiceConnection(Data.Account.Host,"AuthenticateNew","http://tempuri.org/AuthenticateNew");
			
			try{
					client.AddParam("MemberNumber", Data.Account.Soapmembernumber);
					// The password is kept encrypted in Data.Account and decrypted only to fill
					// this parameter.
					client.AddParam("Password", CryptingUtil.decrypt(Data.Account.password));
				    client.AddParam("notifyid", Data.Account.registrationID);
				    client.AddParam("osversion",  Build.VERSION.RELEASE);
				    try {
				    	if(Data.Account.registrationID!=null)
				    		client.AddParam("pushNotifyType", "GCM");
				    
				    } catch (Exception e) { 
				    }
				    
					client.Execute();
			}catch(Exception e){
					 
					 e.printStackTrace();
					 comErr = true;
					 errMsg = "Communication failure with Server. Please try later.";
			}
			
			
			strRes = client.getResponse();
			// Checks run in order and the first matching substring picks the message; a reply
			// matching none of them is shown to the user as is.
			if(comErr || client.getErrorStatus()) {
				
				 
				if(strRes.contains("Server encountered an internal error")){
					errMsg = "Server encountered an internal error!";
					comErr = true;
					return null;
				}else if(strRes.contains("Communication Failure with server")){
					errMsg = "Communication Failure with server!";
					comErr = true;
					return null;
				}else if(strRes.contains("<![CDATA[Invalid Account Number and/or Password.]]>")){
					errMsg = "Invalid Account Number or/and Password.";
					comErr = true;
					return null;
				}else if(strRes.contains("No connection could be made because")){
					errMsg = "There is an exception in running transaction on remote server! We are sorry for the inconvenience";
					comErr = true;
					return null;
				}else if(strRes.contains("<isAuthenticated>false</isAuthenticated>")){
					errMsg = "Authentication Failed";
					comErr = true;
					return null;
				}
				
				else{
					errMsg = strRes;
					comErr = true;
					return null;
				}
			}
			

			strRes = client.getResponse();
			
			UtilMethods util = new UtilMethods();
			if(strRes.contains("<error>")){
				try{
					errMsg = util.getTheNodeValue(strRes, "error");
					comErr = true;
					return null;
				}catch(Exception e){
					comErr = true;
					errMsg = "Communication failure with Server. Please try later.";
					return null;
				}
				
			}else if(strRes.contains("<edit>")){
				try{
					errMsg = util.getTheNodeValue(strRes, "edit");
					comErr = true;
					return null;
				}catch(Exception e){
					
					try{
						errMsg = util.getTheNodeValue(strRes, "message");
						comErr = true;
						return null;
					}catch(Exception e1){
						try{
							comErr = true;
							errMsg = "Communication failure with Server. Please try later.";
							return null;
						}catch(Exception e2){
							
						}
					}
					
				}
				
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
				return null;
			}else{
				// Returns with comErr set, so onPostExecute shows an alert instead of opening
				// the account screens.
				if(strRes.contains("<isAuthenticated>false</isAuthenticated>")){
					errMsg = "Authentication Failed";
					comErr = true;
					return null;
				}		
				
				int[] length = new int[2];
				int[] length1 = new int[2];
				// Column order fixes the indexes used later: 0 mbrsep, 2 status, 3 due date, 4
				// balance, 19 service type, twenty columns in all.
				String[] accountDetails = { "mbrsep", "name", "Acctstatus", "duedate",
						"balance", "svcaddr", "shareamt", "meter", "Outage", "location",
						"AMRID", "checkcode", "SecondaryAccount", "ACCTSTATUS1", "EmailAddr",
						"PPMAmtPaid", "PPMPaymentLabel","SEDCPPM","pastdue","ServType"};
				
				String findNode1 = "data";
				String findNode2 = "mbrnbr";
				String findNode3 = "listitem";
				
				try {
					
					// Stored before parsing, so the raw reply is kept even if parsing fails.
					Data.Account.accountsData = strRes;
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					// Do not resolve DTDs or external entities from the server response
					try {
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException pce) {
						// feature not supported by this parser
					}
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(strRes));
					Document doc = db.parse(is);
					// Normalizing merges adjacent text nodes, so item(0) of a tag's children holds
					// its whole text.
					doc.getDocumentElement().normalize();
					NodeList nodeLst = doc.getElementsByTagName(findNode1);
					// A reply without a data element or mbrnbr text throws here and ends in the
					// generic error below.
					Node fstNode = nodeLst.item(0);
					Element fstElmnt = (Element) fstNode;
					NodeList lstNmElmntLst1 = fstElmnt.getElementsByTagName(findNode2);
					Element lstNmElmnt1 = (Element) lstNmElmntLst1.item(0);
					NodeList lstNm1 = lstNmElmnt1.getChildNodes();
					Data.Account.membernumber = lstNm1.item(0).getNodeValue();
					NodeList nodeLst1 = doc.getElementsByTagName(findNode3);
					
					// Counts listitem elements anywhere in the document; each becomes one row.
					buttonlength = nodeLst1.getLength();
					length1[0] = buttonlength;
					length1[1] = accountDetails.length;
					String[][] accountname = new String[length1[0]][length1[1]];

					length[0] = buttonlength;
					length[1] = accountDetails.length;
					// One row per listitem. A tag that is absent becomes "". A tag with no text
					// stays null, except the status, which becomes "" below.
					Data.Account.accountname = new String[length[0]][length[1]];

					for (int s = 0; s < nodeLst1.getLength(); s++) {
						Node fstNode1 = nodeLst1.item(s);
						if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
							
							Element fstElmnt1 = (Element) fstNode1;

							for (int i = 0; i < accountDetails.length; i++) {
								try {
									
									NodeList lstNmElmntLst = fstElmnt1
											.getElementsByTagName(accountDetails[i]);
									Element lstNmElmnt = (Element) lstNmElmntLst
											.item(0);
									NodeList lstNm = lstNmElmnt.getChildNodes();
									int len = lstNm.getLength();
									if (len > 0) {
										accountname[s][i] = lstNm.item(0)
												.getNodeValue();
										Data.Account.accountname[s][i] = accountname[s][i];
									}

								} catch (Exception e) {
									
									Data.Account.accountname[s][i] = "";

								}
							}
						}
						
						
						// An empty status becomes "" so later trim and contains calls on column 2
						// do not throw.
						if(Data.Account.accountname[s][2]==null)
							Data.Account.accountname[s][2] = "";
						try {
							// A missing or blank due date is displayed as "-------".
							if(Data.Account.accountname[s][3]==null || Data.Account.accountname[s][3].trim().equals("")){
								Data.Account.accountname[s][3] = "-------";
							}
							
						} catch (NullPointerException n) {
						}
						try {
							// ".00" becomes "0.00"; a null balance throws on trim and the catch
							// also stores "0.00".
							if(Data.Account.accountname[s][4].trim().equals(".00"))
								Data.Account.accountname[s][4] = "0.00";
								else if(Data.Account.accountname[s][4] == null)
									Data.Account.accountname[s][4] = "0.00";
						} catch (NullPointerException n) {
							Data.Account.accountname[s][4] = "0.00";
							
						}
						// For example, status "ACTIVE PPM" with balance "1,234.50" becomes
						// "-1,234.50", and "-12.00" becomes "12.00". A balance that does not parse
						// as a number is not caught here and ends the parse in the outer handler
						// with the generic error.
						try {
							// PPM balances are shown with the opposite sign
							if(Data.Account.accountname[s][2].contains("PPM") && 
									(Data.Account.accountname[s][4] != null && !Data.Account.accountname[s][4].trim().equals(".00") && !Data.Account.accountname[s][4].trim().equals("0.00"))
									&& (Double.parseDouble((Data.Account.accountname[s][4].trim().replace(",","")).replace("-","")) != 0)){
								
									if((Double.parseDouble(Data.Account.accountname[s][4].replace(",","")) < 0)){
										Data.Account.accountname[s][4] = Data.Account.accountname[s][4].replace("-","");
										
									}else{									
										Data.Account.accountname[s][4] = "-"+Data.Account.accountname[s][4];
									}
								
									
								}
						} catch (NullPointerException n) {
							Data.Account.accountname[s][4] = "0.00";
							
						}
						
						

						try{
							// Only 0, 1 and 2 are kept; "5", a blank or a missing value all become
							// "00".
							int servType = Integer.parseInt(Data.Account.accountname[s][19]);
							if(servType<0 || servType>2)
								Data.Account.accountname[s][19] = "00";
							
						}catch(Exception e){
							Data.Account.accountname[s][19] = "00";
							System.out.println("error while getting servise type");
							e.printStackTrace();
						}
					}
					
					try{
						// A blank user name is stored as null, as is one that cannot be read.
						String uName =  util.getTheNodeValue(strRes, "UserName").trim();
						if(uName.isEmpty())
							Data.Account.accDtls.setUserName(null);
						else
							Data.Account.accDtls.setUserName(uName);
					}catch(Exception e){
						Data.Account.accDtls.setUserName(null);
					}
				}catch(Exception e){
					 comErr = true;
					 errMsg = "Communication failure with Server. Please try later.";
				}
				
				// Shares the same array; showTheAccountsOnUnChk later assigns a new filtered array
				// to accountname, so accountListData keeps every row.
				if(Data.Account.fromLogin)
					Data.Account.accountListData = Data.Account.accountname;
	
            	return null;
          }
		}catch (Exception e) {
				comErr = true;
				errMsg = "Communication failure with Server. Please try later.";
			  
		}	
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		
		// Dismissed under the same condition that showed it in onPreExecute.
		if(((Boolean) intntValues.get("navigateAcctInfo")) || intntValues.get("screen").toString().equals("ReportOutage")){
			if(dialog.isShowing())
            	dialog.dismiss();
		}
		try{
			
			Data.Account.accL = strRes;
			
		}catch(Exception e){}
		
		if(comErr){
			
			AlertBoxes al = new AlertBoxes();
			al.alertUtil(cntxt, errMsg);
			
		}else{
		
		// When showAllChkRtn is false the table may be filtered in place; otherwise only
		// sameCatgry is recomputed and every row stays.
		if(!Data.Account.showAllChkRtn){
				
			showTheAccountsOnUnChk();
			
			System.err.println("Before Acct nfo    "+Data.Account.accountname.length);
			
		}else
			isAcctsSameCatgry();
		
		if((Boolean) intntValues.get("navigateAcctInfo")
	                || intntValues.get("screen").toString().equals("ReportOutage")){
				
				// The map must hold AccountList, mbrsep, AccountNo and position here, since each
				// is read with toString or a cast.
				if(Data.Account.xlargeScreen){
				
				Intent i = new Intent(cntxt, AccountInfo_xlarge.class);
				i.putExtra("AccountList", intntValues.get("AccountList").toString());
		        i.putExtra("mbrsep", intntValues.get("mbrsep").toString());
		        i.putExtra("AccountNo", intntValues.get("AccountNo").toString());
		        i.putExtra("position", (int)intntValues.get("position"));
				cntxt.startActivity(i);
										
				}else {
					try{
					// The position indexes the table after any filtering above; an exception here,
					// such as a position past the last row, leaves the screen unchanged.
					int position = (int) intntValues.get("position");
					
					MainActivity.mbrsep = Data.Account.accountname[position][0];
					Data.Account.membersep = Data.Account.accountname[position][0];
					MainActivity.pos = position;
					MainActivity.accL = intntValues.get("AccountList").toString();
					MainActivity.accno = intntValues.get("AccountNo").toString();
					
					// PaymentReceipt restarts MainActivity with the selected row; every other
					// screen sets a new AccountInfo fragment with the same values as arguments.
					if(intntValues.get("screen").toString().equals("PaymentReceipt")){
						Intent i = new Intent(cntxt, MainActivity.class);
						i.putExtra("mbrsep", Data.Account.accountname[position][0]);
						i.putExtra("position", position);
						i.putExtra("AccountList", MainActivity.accL);
						i.putExtra("AccountNo", MainActivity.accno);
						cntxt.startActivity(i);					
					}else{
								
			    			MainActivity.fragment = new AccountInfo();
			                 Bundle args = new Bundle();
			                 
			                 args.putString("AccountList", MainActivity.accL);
			                 args.putString("mbrsep", MainActivity.mbrsep);
			                 args.putString("AccountNo", MainActivity.accno);
			                 args.putInt("position", MainActivity.pos);
			                 MainActivity.fragment.setArguments(args);
							MainActivity.arrangeMenu2();
						}
					}catch(Exception e){
						
					}
		}
			
		}
	
	
	}
	}
	/**
	 * Filters only when the rows mix kinds. For example, rows ACTIVE "0.00", INACTIVE "0.00" and
	 * INACTIVE "25.00" give sameCatgry false, so the first and third are kept. A table with one
	 * row is never filtered. A balance that fails to parse throws out of this method.
	 */
	void showTheAccountsOnUnChk(){
		ArrayList<String[]> acctDtlsList = new ArrayList<String[]>();
		if(Data.Account.accountname.length==1)
			sameCatgry = true;
		else
			isAcctsSameCatgry();
		
		if(!sameCatgry){
			
			// keep active accounts and inactive ones that still carry a balance
			for(String[] accountItem : Data.Account.accountname){
				if(accountItem[2].trim().equals("ACTIVE") || accountItem[2].trim().equals("ACTIVE PPM"))
					acctDtlsList.add(accountItem);
				else if(!accountItem[4].trim().equals("-.00") && !accountItem[4].trim().equals(".00") && !(Double.parseDouble(accountItem[4].replace(",", "")) == 0))
					acctDtlsList.add(accountItem);						
				
			}
			Data.Account.accountname = acctDtlsList.toArray(new String[acctDtlsList.size()][]);
			
		}
	}
	
	/**
	 * Decides in three passes. Rows sharing one status give true. If not, true when every row is
	 * active or has a nonzero balance. If still not, true when every row is inactive with a zero
	 * balance. In short, the result is false only when the table mixes rows that would be kept
	 * with rows that would be dropped.
	 */
	void isAcctsSameCatgry(){
		// With fewer than two rows this loop does not run and sameCatgry keeps its earlier value.
		for(int i=0; i < Data.Account.accountname.length-1 ; i++){
			if(!Data.Account.accountname[i][2].trim().equals(Data.Account.accountname[i+1][2].trim())){
				sameCatgry = false;
				break;
			}else{
				sameCatgry = true;
			}
		}
		
		if(!sameCatgry){
			
			for(int i=0; i < Data.Account.accountname.length ; i++){
				// Stops at the first row with a zero balance that is neither ACTIVE nor ACTIVE
				// PPM.
				if(!(Double.parseDouble(Data.Account.accountname[i][4].replace(",","").trim()) > 0) && !(Double.parseDouble(Data.Account.accountname[i][4].replace(",","").trim()) < 0) && !Data.Account.accountname[i][2].trim().equals("ACTIVE") && !Data.Account.accountname[i][2].trim().equals("ACTIVE PPM")){
					
					sameCatgry = false;
					break;
					
				}else{
					sameCatgry = true;
				}
			}
		}
			
		if(!sameCatgry){
				
				for(int i=0; i < Data.Account.accountname.length ; i++){
					// Stops at the first row that is active or has a nonzero balance, so true
					// remains only if all rows would be dropped.
					if(Data.Account.accountname[i][2].trim().equals("ACTIVE") || Data.Account.accountname[i][2].trim().equals("ACTIVE PPM") || (Double.parseDouble(Data.Account.accountname[i][4].replace(",","").trim())) != 0){
						
						sameCatgry = false;
						break;
						
					}else{
						sameCatgry = true;
				}
			}
		  }
	}
	
	
	
}
