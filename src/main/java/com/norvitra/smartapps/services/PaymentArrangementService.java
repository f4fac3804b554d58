/*
 * Fetches a member's payment arrangement data on a worker thread, then opens the matching
 * arrangements screen. doInBackground calls the service named by methodName with the member
 * separator and checks the reply for error or edit markers. Otherwise it fills the object from
 * PaymentArrangementsWithRulesInfo.getPayArrangementsPojo with the confirmation number,
 * installment schedule and account figures parsed from the XML. onPostExecute closes the progress
 * dialog and either shows an alert or navigates. For GetPaymentArrangementDetails it opens the
 * create-arrangement screen, otherwise the arrangement list. Each screen opens as its own activity
 * on extra-large screens and as a MainActivity fragment elsewhere.
 */
package com.norvitra.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.norvitra.smartapps.CreateArrangements;
import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.PaymentArrangements;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.pojo.InstallmentSchedulePojo;
import com.norvitra.smartapps.pojo.PaymentArrangementsWithRulesInfo;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;
import com.norvitra.smartapps.xlarge.CreateArrangements_xlarge;
import com.norvitra.smartapps.xlarge.PaymentArrangements_xlarge;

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

public class PaymentArrangementService extends AsyncTask<String, String, String> {

	ServiceConnection client;

	public String strRes; // Response from service call

	public String serviceName = null;

	/**
	 * Set true whenever onPostExecute shows an alert instead of navigating.
	 */
	public boolean editShn = false;
	String errMsg = "Communication failure with Server.";
	
	/**
	 * Replaced by parseInstallments on each parse and then handed to the arrangement object.
	 */
	ArrayList<InstallmentSchedulePojo> installments = null;

	boolean comErr = false;
	Context cntxt;
	ProgressDialog dialog;
	private HashMap<String, Object> inputData;
	private String mbrsep;
	public String methodName;
	
	

	public PaymentArrangementService(Context cntxt, HashMap<String, Object> inputData, String methodName)
	{
		this.cntxt = cntxt;
		dialog = new ProgressDialog(this.cntxt);
		editShn = false;
		this.inputData = inputData;
		// The entry is read at construction, so a missing mbrsep throws here, before the task is
		// ever executed.
		this.mbrsep = inputData.get("mbrsep").toString();
		
		this.methodName = methodName;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		dialog.setTitle("Arrangements");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.show();
	}

	protected String doInBackground(String... params) {
		try 
		{
			

			System.out.println("----mbrsep : "+mbrsep);
			
			client = new ServiceConnection(
					Data.Account.Host, 
					methodName, 
					"http://tempuri.org/" + methodName);
			// Hyphens are removed, so a value such as 12-345 is sent as 12345.
			client.AddParam("memberSep", mbrsep.replace("-", ""));

			client.Execute();

			strRes = client.getResponse();
			
			System.out.println("strRes-----"+ strRes);
			
		} catch (Exception e) {
			// If this runs, client may still be null; comErr is now true, so the block below never
			// touches it.
			System.out.println(e.getMessage());
			e.printStackTrace();
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}

		if (!comErr) {
			if (!client.getErrorStatus()) {
				strRes = client.getResponse();

				UtilMethods util = new UtilMethods();
				// Error markers are checked before edit markers. If an edit reply's edit node
				// cannot be read, the code tries its message node, then falls back to the generic
				// text.
				if (strRes.contains("<error>")) {
					try {
						errMsg = util.getTheNodeValue(strRes, "error");
						comErr = true;
					} catch (Exception e) {
						comErr = true;
						errMsg = "Communication failure with Server. Please try later.";
					}

				} else if (strRes.contains("<edit>")) {
					try {
						errMsg = util.getTheNodeValue(strRes, "edit");
						comErr = true;
					} catch (Exception e) {
						try {
							errMsg = util.getTheNodeValue(strRes, "message");
							comErr = true;
						} catch (Exception e2) {
							comErr = true;
							errMsg = "Communication failure with Server. Please try later.";
						}

					}

				} else {

					PaymentArrangementsWithRulesInfo payArrangements = PaymentArrangementsWithRulesInfo
							.getPayArrangementsPojo(cntxt);
					payArrangements.clearData();
					
					payArrangements = PaymentArrangementsWithRulesInfo
							.getPayArrangementsPojo(cntxt);
					
					UtilMethods utilMethods = new UtilMethods();
					
					try
					{
						// A reply without this node leaves the confirmation number null instead of
						// stopping the parse.
						payArrangements.setConfirmationNumber(utilMethods.getTheNodeValue(strRes, "ConfirmationNumber"));
					System.out.println("ConfirmationNumber++++++++++++" + payArrangements.getConfirmationNumber());
									
					}catch(Exception e)
					{
						payArrangements.setConfirmationNumber(null);
					}

					// Any failure while parsing is dropped below and comErr stays false, so
					// onPostExecute still navigates with whatever was filled.
					try
					{
						DocumentBuilderFactory dbf = DocumentBuilderFactory
								.newInstance();
						// Refuse DTDs so the response cannot pull in external entities
						try {
							dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException e) {
							dbf.setExpandEntityReferences(false);
						}

						DocumentBuilder db = dbf.newDocumentBuilder();
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(strRes));
						Document doc = db.parse(is);
						doc.getDocumentElement().normalize();
						

						// Installments are parsed and stored before the general data. A reply
						// without AccountInformation, which throws in retrieveArngmntGnrlData,
						// still keeps its schedule.
						parseInstallments(doc);
						
						payArrangements.setInstallments(installments);

						retrieveArngmntGnrlData(payArrangements, doc);
						
					}catch(Exception e)
					{
						
					}
				
					

				}
			} else {
				comErr = true;
			}

		}

		// onPostExecute does not use this value; it reads strRes and comErr directly.
		return null;

	}

	protected void onPostExecute(String s) {
		
		AlertBoxes alert = new AlertBoxes();
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		try
		{
			
			// The raw reply is checked again here, so a marked reply shows the handleEditMsgs text
			// instead of errMsg.
			if (strRes != null && (strRes.contains("<error>") || strRes.contains("<edit>"))) {
				
				UtilMethods utils = new UtilMethods();
				alert.alertUtil(cntxt, utils.handleEditMsgs(strRes));
				editShn = true;
			
			} else
			
			
			
			if (comErr) {
				alert.alertUtil(cntxt, errMsg);
				editShn = true;
			} 
			else if(methodName.equals("GetPaymentArrangementDetails"))
			{
				
					// Every navigation branch needs position, AccountList and AccountNo in
					// inputData, and position must be an integer string. A missing key or a
					// non-numeric position throws, and the outer catch only prints it, so no
					// screen opens.
					if(Data.Account.xlargeScreen)
					{
						Intent i = new Intent(cntxt, CreateArrangements_xlarge.class);
						i.putExtra("mbrsep", inputData.get("mbrsep").toString());
						i.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
						i.putExtra("AccountList", inputData.get("AccountList").toString());
						i.putExtra("AccountNo", inputData.get("AccountNo").toString());
								
						cntxt.startActivity(i);
					}
					else
					{
						Bundle bundle = new Bundle();
						bundle.putString("mbrsep", inputData.get("mbrsep").toString());
						bundle.putInt("position", Integer.parseInt(inputData.get("position").toString()));
						bundle.putString("AccountList", inputData.get("AccountList").toString());
						bundle.putString("AccountNo", inputData.get("AccountNo").toString());
						
					
						
						// When MainActivity.payArrangements is set, MainActivity is started again
						// with the bundle; otherwise the fragment is swapped in place through
						// arrangeMenu.
						if(MainActivity.payArrangements)
						{
							Intent intent = new Intent(cntxt, MainActivity.class);
							intent.putExtras(bundle);
							cntxt.startActivity(intent);
						}
						else
						{
							MainActivity.fragment = new CreateArrangements();
							MainActivity.fragment.setArguments(bundle);
							MainActivity.arrangeMenu();
							
						}
					}
				
			}else
				if(Data.Account.xlargeScreen)
				{
				
					Intent i = new Intent(cntxt, PaymentArrangements_xlarge.class);
					i.putExtra("mbrsep", inputData.get("mbrsep").toString());
					i.putExtra("position", Integer.parseInt(inputData.get("position").toString()));
					i.putExtra("AccountList", inputData.get("AccountList").toString());
					i.putExtra("AccountNo", inputData.get("AccountNo").toString());
					
					cntxt.startActivity(i);
				}
				else
				{
					Bundle bundle = new Bundle();
					bundle.putString("mbrsep", inputData.get("mbrsep").toString());
					bundle.putInt("position", Integer.parseInt(inputData.get("position").toString()));
					bundle.putString("AccountList", inputData.get("AccountList").toString());
					bundle.putString("AccountNo", inputData.get("AccountNo").toString());
					
					MainActivity.fragment = new PaymentArrangements();
					MainActivity.fragment.setArguments(bundle);
					MainActivity.arrangeMenu2();
				}
		}catch (Exception e) {
			System.out.println("#########");
			e.printStackTrace();
		}
		
		
	}

	

	/****
	 * This method is used to retrieve the text value of the first XML node
	 * with the given tag name
	 * 
	 * @param res
	 *            {@link Element}
	 * @param key
	 * @return the trimmed text, or null if the node is empty
	 */
	private String getNodeValue(Element res, String key) throws NullPointerException {
		String value = null;
		
		// Only the first matching descendant counts. If there is none, item(0) is null and the
		// next line throws a NullPointerException, which every caller turns into a default.
		NodeList lstNmElmntLst = res.getElementsByTagName(key);
		Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
		NodeList lstNm = lstNmElmnt.getChildNodes();
		int len = lstNm.getLength();
		// Only the first child's text is taken and trimmed, so an AccountBalance node holding "
		// 12.50 " gives "12.50", and an empty element gives null.
		if (len > 0)
			value = (lstNm.item(0).getNodeValue().trim());

		return value;

	}

	private void retrieveArngmntGnrlData(PaymentArrangementsWithRulesInfo payArrangements, Document doc) {

		// Only the first AccountInformation element is read. If there is none, item(0) is null and
		// the type check throws, leaving every general field unset.
		NodeList accInfoNode = doc.getElementsByTagName("AccountInformation");

		accInfoNode.getLength();
		Node accInfoNodeItem = accInfoNode.item(0);
		if (accInfoNodeItem.getNodeType() == Node.ELEMENT_NODE) {
			Element accountElement = (Element) accInfoNodeItem;
			
			
			try
			{

            // Each number falls back to 0.0 on its own. An empty node gives null, and
            // Double.parseDouble(null) throws, so the catch sets 0.0; a missing or non-numeric
            // node ends the same way.
            payArrangements.setAccountBalance(Double.parseDouble((getNodeValue(
					accountElement, "AccountBalance"))));
			}catch(Exception e)
			{
				payArrangements.setAccountBalance(0.0);
			}

			
			try
			{
			payArrangements.setPastDueAmount(Double.parseDouble(getNodeValue(accountElement,"PastDueAmount")));
			}catch(Exception e)
			{
				payArrangements.setPastDueAmount(0.0);
			}
			
			try
			{
			payArrangements.setArrangementFee(Double.parseDouble(getNodeValue(accountElement, "ArrangementFee")));	
			}catch(Exception e)
			{
				payArrangements.setArrangementFee(0.0);
			}
			
			try
			{
			payArrangements.setArrangementAmount(Double.parseDouble(getNodeValue(accountElement, "ArrangementAmount")));
			}catch(Exception e)
			{
				payArrangements.setArrangementAmount(0.0);
			}
			
			
			
			
			try
			{
			// Text fields end as null both when the node is missing (caught exception) and when it
			// is empty (null return).
			payArrangements.setEmail1(getNodeValue(accountElement, "Email1"));
			}catch(Exception e)
			{
				payArrangements.setEmail1(null);
			}
			
			try
			{
			payArrangements.setEmail2(getNodeValue(accountElement, "Email2"));
			}catch(Exception e)
			{
				payArrangements.setEmail2(null);
			}
			
			try
			{
			payArrangements.setArrangementDate(getNodeValue(accountElement, "ArrangementDate"));
			}catch(Exception e)
			{
				payArrangements.setArrangementDate(null);
			}
		}

	}
	
	private void parseInstallments(Document doc) {

		NodeList nodeList = doc.getElementsByTagName("InstallmentSchedule");
		
		int buttonlength = nodeList.getLength();
		
		// The list is sized to the count of matching nodes, but only element nodes are added.
		installments = new ArrayList<InstallmentSchedulePojo>(buttonlength);
		

		for (int s = 0; s < nodeList.getLength(); s++) {

			Node installmentNode = nodeList.item(s);

			if (installmentNode.getNodeType() == Node.ELEMENT_NODE) {
				Element installmentElement = (Element) installmentNode;
				InstallmentSchedulePojo installmentSchedule = new InstallmentSchedulePojo();
				
				try
				{
					// A missing, empty or non-numeric Amount becomes 0.00.
					installmentSchedule.setAmount(Double.parseDouble(getNodeValue(installmentElement, "Amount")));
					
				}catch(Exception e)
				{
					installmentSchedule.setAmount(0.00);
				}
				try
				{
					// A missing Date gives an empty string, but an empty Date element gives null,
					// since getNodeValue then returns null without throwing.
					installmentSchedule.setDate((getNodeValue(installmentElement, "Date")));
				}catch(Exception e)
				{
					installmentSchedule.setDate("");
				}

				
				installments.add(installmentSchedule);

			}

		}

	}	

}
