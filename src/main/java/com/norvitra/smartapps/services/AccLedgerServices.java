/*
 * Fetches account-ledger data or posts a single ledger transaction on a background thread, with a
 * blocking progress dialog while it runs. The constructor takes a map whose "method" entry picks
 * the remote call. doInBackground builds the parameters from the same map and runs the call. For
 * "GetLedgerDetails" it also parses each listitem element of the XML reply into the ledger pojo.
 * onPostExecute then shows a server or communication message, or opens the ledger screen.
 */
package com.norvitra.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.norvitra.smartapps.AccountLedger;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.pojo.AccLedgerListItem;
import com.norvitra.smartapps.pojo.AccLedgerPojo;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.Account_Ledger_xlarge;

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

public class AccLedgerServices extends AsyncTask<String, String, String> {
	
	/**
	 * Static, so every instance shares the last response and method name; doInBackground resets
	 * strRes to an empty string at the start of each run.
	 */
	public static String strRes,serviceName=null,NameSpaceVal=null;
    ServiceConnection client;
    int serviceNamelength;
    public boolean editShn=false;
    /**
     * Shown when the client reports an error status; any exception in doInBackground replaces it
     * with a longer text.
     */
    String errMsg="Communication failure with Server.";
    AccLedgerPojo ledgerPojo;
    /**
     * When true, a successful "GetLedgerDetails" run only refreshes the ledger pojo and opens no
     * screen.
     */
    boolean withDate=false;
    HashMap<String, Object> inputData;
	boolean comErr;
	Context cntxt;
	ProgressDialog dialog;
	
	public AccLedgerServices(Context cntxt, HashMap<String, Object> inputData){
		
		this.inputData=inputData;
		this.comErr=false;
		this.cntxt=cntxt;
		this.dialog=new ProgressDialog(this.cntxt);
		this.inputData=inputData;
		
		try{
			// A missing "withDate" key yields null, and unboxing null into the boolean throws, so
			// the catch turns a missing or non-Boolean entry into false.
			this.withDate=(Boolean) this.inputData.get("withDate");
		}catch(Exception e){
			//it may not exist
			this.withDate=false;
		}		
		editShn=false;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		dialog.setTitle("Account Ledger");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}	
	
	@Override
	protected String doInBackground(String... params)
	{
		try
		{			
			strRes="";
			serviceName=this.inputData.get("method").toString();
            // The third argument is the namespace followed by the method name, so the action
            // always names the method being called.
            client = new ServiceConnection(Data.Account.Host, serviceName, "http://tempuri.org/"+serviceName);
			
			if(serviceName.equals("GetLedgerDetails")){
			    
                // The ledger data is cleared before the call, so a failed request leaves no items
                // from an earlier ledger; the pojo is then fetched again and the parsed list is
                // stored into that instance.
                ledgerPojo = AccLedgerPojo.getAccLedgerPojo(this.cntxt);
                ledgerPojo.clearLedgerData();
                ledgerPojo = AccLedgerPojo.getAccLedgerPojo(this.cntxt);
				// Hyphens are stripped from the member number, e.g. "12-345" is sent as "12345".
				client.AddParam("memberSep", this.inputData.get("mbrsep").toString().replace("-",""));
				client.AddParam("billMonthYear", this.inputData.get("billMonthYear").toString());
				client.AddParam("toMonthYear", this.inputData.get("toMonthYear").toString());
				
			}else{
			    System.out.println(this.inputData.toString()+"  "+serviceName);
				
				client.AddParam("memberSep", this.inputData.get("mbrsep").toString().replace("-",""));
				client.AddParam("sourceSeqNo", this.inputData.get("sourceSeqNo").toString());
				client.AddParam("transType", this.inputData.get("transType").toString());
				client.AddParam("accountStatus", this.inputData.get("accountStatus").toString());
				client.AddParam("systemDate", this.inputData.get("systemDate").toString());
				client.AddParam("transDate", this.inputData.get("transDate").toString());
				// billType is optional; send an empty value when it is missing
				try{
					client.AddParam("billType", this.inputData.get("billType").toString());	
				}catch(NullPointerException npe){
					client.AddParam("billType", "");							
				}
			}
             
			client.Execute();
			// Stored before the error checks so onPostExecute can inspect it even when the client
			// reports an error status. A call that gives no response leaves strRes empty.
			if(client.getResponse()!=null)
				strRes=client.getResponse();
           
			if(!this.comErr){
				
				comErr=client.getErrorStatus();
				if(!client.getErrorStatus()){
				 strRes=client.getResponse();
				 System.out.println(strRes);
				 if(strRes.contains("<error>")==false && strRes.contains("<edit>")==false){
				     if(serviceName.equals("GetLedgerDetails")){
				         
		                 String listItems = "listitem";
		                 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		                 try{
		                     // Doctype declarations are refused where the parser supports this
		                     // feature, and entity references are left unexpanded; a parser
		                     // lacking the feature throws and the catch skips the setting.
		                     dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		                 }catch(ParserConfigurationException pce){
		                     // feature not supported by this parser
		                 }
		                 dbf.setExpandEntityReferences(false);
		                 DocumentBuilder db = dbf.newDocumentBuilder();
		                 InputSource is = new InputSource();
		                 is.setCharacterStream(new StringReader(strRes));
		                 Document doc = db.parse(is);
		                 doc.getDocumentElement().normalize();
		                 NodeList nodeList = doc.getElementsByTagName(listItems);
		                 
		                 final int buttonlength=nodeList.getLength();
		                 ArrayList<AccLedgerListItem> ledgerItems=new ArrayList<AccLedgerListItem>(buttonlength);
   
		                 for (int i = 0; i < nodeList.getLength(); i++) {
		                    Node node = nodeList.item(i);
		                    if (node.getNodeType() == Node.ELEMENT_NODE) {
		                        Element element = (Element) node;
		                        final AccLedgerListItem ledgerItem=new AccLedgerListItem();
		                        try{
		                            // Each field is read separately: an absent child tag makes
		                            // getNodeValue throw, so that field becomes an empty string
		                            // while the item's other fields are still filled.
		                            ledgerItem.setSourceSeqNo(getNodeValue(element, "source_seq_no"));
		                        }catch(Exception e){
		                            ledgerItem.setSourceSeqNo("");
		                        }
		                        try{
                                    ledgerItem.setSystemTime(getNodeValue(element, "systemtime"));
		                        }catch(Exception e){
		                            ledgerItem.setSystemTime("");
		                        }
		                        try{
                                    ledgerItem.setTransDate(getNodeValue(element, "transdate"));
		                        }catch(Exception e){
                                    ledgerItem.setTransDate("");
		                        }
		                        try{
                                    ledgerItem.setTransType(getNodeValue(element, "transtype"));
		                        }catch(Exception e){
                                    ledgerItem.setTransType("");
		                        }
		                        try{
                                    ledgerItem.setTransDesc(getNodeValue(element, "transdesc"));
		                        }catch(Exception e){
                                    ledgerItem.setTransDesc("");
		                        }
                                try{
                                    ledgerItem.setAmount(getNodeValue(element, "amount"));
		                        }catch(Exception e){
                                    ledgerItem.setAmount("");
		                        }
		                        try{
                                    ledgerItem.setBalance(getNodeValue(element, "balance"));
		                        }catch(Exception e){
                                    ledgerItem.setBalance("");
		                        }
		                        ledgerItems.add(ledgerItem);
		                      }
		                  }
		                 
		                  // Replaces the pojo's items with the parsed list in the reply's order; a
		                  // reply with no listitem elements stores an empty list.
		                  ledgerPojo.setLedgerItems(ledgerItems);
				     }
				}
				}
			}
		}
		catch(Exception e){
			
			e.printStackTrace();
			// Any failure ends here and shows the longer communication message, including an XML
			// parse error or a missing required map entry such as "mbrsep".
			comErr=true;
			errMsg="Communication failure with Server. Please try later.";
		}
		return strRes;
	}

	/**
	 * Returns the trimmed text of the first descendant tag named key. An absent tag makes item(0)
	 * null, so the next call throws NullPointerException. An empty tag such as <amount/> has no
	 * children and returns null without throwing, so the caller stores null, not "". If the first
	 * child is an element, its node value is null and trim throws.
	 */
	private String getNodeValue(Element element, String key) throws NullPointerException{
       String value=null;  
       NodeList nameElements = element.getElementsByTagName(key);
       Element nameElement = (Element) nameElements.item(0);
       NodeList children = nameElement.getChildNodes();
       int len=children.getLength();
       if(len>0){
           value = children.item(0).getNodeValue().trim();
       }
       return value;
    }
	
	@Override
	protected void onPostExecute(String result) {
		
		AlertBoxes alert=new AlertBoxes();
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		if(strRes.contains("<error>")==true || strRes.contains("<edit>")==true){
			UtilMethods utils=new UtilMethods();
			alert.alertUtil(this.cntxt,utils.handleEditMsgs(strRes));
			// editShn records that a message dialog was shown instead of a screen change.
			editShn=true;
		}else{
			if(comErr){
				//Communication error has occurs show that message to the user
				alert.alertUtil(this.cntxt, errMsg);
				editShn=true;
			}else{
				if(serviceName.equals("GetLedgerDetails")){
					if(this.withDate==false){
						// Large screens open a separate ledger activity with the position parsed
						// to an int; other screens pass every value as a string in a Bundle.
						if(Data.Account.xlargeScreen){
							Intent i = new Intent(cntxt, Account_Ledger_xlarge.class);
							i.putExtra("mbrsep",this.inputData.get("mbrsep").toString());	
							i.putExtra("position", Integer.parseInt(this.inputData.get("position").toString()));
							i.putExtra("AccountList",this.inputData.get("AccountList").toString());
							i.putExtra("AccountNo",this.inputData.get("AccountNo").toString());
							i.putExtra("strtMnth", this.inputData.get("billMonthYear").toString());
							i.putExtra("endMnth", this.inputData.get("toMonthYear").toString());
							cntxt.startActivity(i);
						}else{
							Bundle bundle=new Bundle();
							bundle.putString("mbrsep",this.inputData.get("mbrsep").toString());	
							bundle.putString("position", this.inputData.get("position").toString());
							bundle.putString("AccountList",this.inputData.get("AccountList").toString());
							bundle.putString("AccountNo",this.inputData.get("AccountNo").toString());
							bundle.putString("strtMnth", this.inputData.get("billMonthYear").toString());
							bundle.putString("endMnth", this.inputData.get("toMonthYear").toString());
							// With accLedgerFlag set, MainActivity is started again with the
							// bundle as extras; otherwise the static fragment is replaced by a new
							// AccountLedger and arrangeMenu is called.
							if(MainActivity.accLedgerFlag){
								Intent intent=new Intent(cntxt, MainActivity.class);
								
								intent.putExtras(bundle);				
								cntxt.startActivity(intent);
							}else{
								MainActivity.fragment=new AccountLedger();
								MainActivity.fragment.setArguments(bundle);
							
								MainActivity.arrangeMenu();
							}
						}
					}
				}
			}
		}

		
	}
	
}
