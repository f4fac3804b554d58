package com.norvitra.smartapps.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.MainActivity;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.ViewArrangementDetails;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.pojo.ArrangementDetailsItem;
import com.norvitra.smartapps.pojo.ArrangementDetailsPojo;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ArrangementsDetailsServices extends
		AsyncTask<String, String, String> {
	Context cntxt;
	ProgressDialog dialog;
	ServiceConnection client;
	public String strRes, serviceName = null;
	private HashMap<String, Object> inputData;
	private String arrangeNbr;
	public boolean editShn = false;
	String errMsg = "Communication failure with Server.";
	boolean comErr = false;

	public ArrangementsDetailsServices(Context cntxt,
			HashMap<String, Object> inputData) {

		this.cntxt = cntxt;
		this.dialog = new ProgressDialog(this.cntxt);
		this.editShn = false;
		this.inputData = inputData;

		// inputData must contain arrangeNbr; a missing key throws here in the constructor, before
		// any dialog appears.
		this.arrangeNbr = inputData.get("arrangeNbr").toString();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.setTitle("Arrangements");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			System.out.println("----mbrsep : " + arrangeNbr);
			client = new ServiceConnection(Data.Account.Host,
					"GetArrangementDetailedHistory",
					"http://tempuri.org/GetArrangementDetailedHistory");
			client.AddParam("arrangeNbr", arrangeNbr);
			client.Execute();
			strRes = client.getResponse();
			System.out.println(strRes);

		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}

		// The pojo is obtained even after a failure but is only written when the reply has neither
		// an error nor an edit node.
		ArrangementDetailsPojo arrangementsDtlsPojo = ArrangementDetailsPojo
				.getArrangementsDtlsPojo(cntxt);
		// comErr is tested first so getErrorStatus is not called when ServiceConnection
		// construction threw and client may still be null.
		if (!comErr && !client.getErrorStatus()) {
			strRes = client.getResponse();
			UtilMethods util = new UtilMethods();

			// onPostExecute checks strRes for these same nodes first, so such replies are
			// displayed through handleEditMsgs rather than through errMsg.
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
					// If the edit node cannot be read, a message node is tried before falling back
					// to the fixed text.
					try {
						errMsg = util.getTheNodeValue(strRes, "message");
						comErr = true;
					} catch (Exception e1) {
						comErr = true;
						errMsg = "Communication failure with Server. Please try later.";
					}
				}
			} else {
				try {

					// Read every listItem of the response into the details pojo
					String listItems = "listItem";

					Element res;
					ArrangementDetailsItem arrangementDetailsItem;
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(strRes));
					Document doc = db.parse(is);
					doc.getDocumentElement().normalize();
					NodeList listItemNodes = doc.getElementsByTagName(listItems);
					int buttonlength = listItemNodes.getLength();
					// A missing or non-numeric arrangeNbr node stores 0 instead of failing the
					// whole parse.
					try{
						arrangementsDtlsPojo.setArrangeNbr(Integer.parseInt(util.getTheNodeValue(strRes,
								"arrangeNbr")));
					}catch(Exception e1){
						arrangementsDtlsPojo.setArrangeNbr(0);
					}

					
					ArrayList<ArrangementDetailsItem> arrangementsDetailsList =

					new ArrayList<ArrangementDetailsItem>(buttonlength);
					// Each field is read in its own try, so one bad field falls back to "" for
					// text or 0.00 for amounts while the rest of the item is kept.
					for (int j = 0; j < listItemNodes.getLength(); j++) {
						Node nod = listItemNodes.item(j);
						if (nod.getNodeType() == Node.ELEMENT_NODE) {
							res = (Element) nod;
							arrangementDetailsItem = new ArrangementDetailsItem();
							try{
							
							arrangementDetailsItem.setDueDateDetails(getNodeValue(res, "artMchDte"));
							}catch(Exception e1){
								arrangementDetailsItem.setDueDateDetails("");
							}

							try{
							arrangementDetailsItem.setTypeDetails(getNodeValue(
									res, "artRecdType"));
							}catch(Exception e1){
								arrangementDetailsItem.setTypeDetails("");
							}

							try{
							// Thousands separators are removed first, e.g. "1,250.75" parses to
							// 1250.75; a missing node yields "" or null, which makes the parse
							// throw and stores 0.00.
							arrangementDetailsItem.setAmountDue(Double
									.parseDouble(getNodeValue(res,
											"artInstAmt").replace(",", "")));
							}catch(Exception e1){
								arrangementDetailsItem.setAmountDue(0.00);
							}

							try{
							arrangementDetailsItem.setAmountPaid(Double
									.parseDouble(getNodeValue(res,
											"artPayment").replace(",", "")));
							}catch(Exception e1){
								arrangementDetailsItem.setAmountPaid(0.00);
							}

							try{
							arrangementDetailsItem.setBalDetails(Double
									.parseDouble(getNodeValue(res,
											"artBalance").replace(",", "")));
							}catch(Exception e1){
								arrangementDetailsItem.setBalDetails(0.00);
							}

							try{
							arrangementDetailsItem.setPaidDate(getNodeValue(
									res, "artPmtDate"));
							}catch(Exception e1){
								arrangementDetailsItem.setPaidDate("");
							}

							try{
							arrangementDetailsItem.setNbrPay(getNodeValue(res,
									"artNbrPmts"));
							}catch(Exception e1){
								arrangementDetailsItem.setNbrPay("");
							}

							arrangementsDetailsList.add(arrangementDetailsItem);
						}
					}

					// The list is set only after the loop; a DOM parse failure skips this and
					// reports the fixed communication message.
					arrangementsDtlsPojo
							.setArrangementDtlsItems(arrangementsDetailsList);

				} catch (Exception e) {
					comErr = true;
					errMsg = "Communication failure with Server. Please try later.";

				}
			}

		} else if (!comErr) {
			// A client error status without an exception still counts as a failure, and errMsg
			// keeps its initial text.
			comErr = true;
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {

		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		try {

			AlertBoxes alert = new AlertBoxes();
			// Error or edit replies are checked before comErr, so the server's text from
			// handleEditMsgs takes priority over errMsg.
			if (strRes != null && (strRes.contains("<error>") || strRes.contains("<edit>"))) {
				UtilMethods utils = new UtilMethods();
				alert.alertUtil(cntxt, (utils.handleEditMsgs(strRes)));
				editShn = true;
			} else if (comErr) {
				alert.alertUtil(cntxt, "" + errMsg);
				editShn = true;
			} else {

				// cntxt must be a FragmentActivity in both branches; large screens show a
				// non-cancelable dialog, other screens pass the account keys from inputData to the
				// new fragment.
				if (Data.Account.xlargeScreen) {
					FragmentActivity activity = (FragmentActivity) cntxt;
					DialogFragment arrangementDtlsDialog = ViewArrangementDetails
							.newInstance();

					arrangementDtlsDialog.setCancelable(false);
					arrangementDtlsDialog.show(
							activity.getSupportFragmentManager(), "dialog");
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("mbrsep", inputData.get("mbrsep")
							.toString());
					bundle.putString("position", inputData.get("position")
							.toString());
					bundle.putString("AccountList", inputData
							.get("AccountList").toString());
					bundle.putString("AccountNo", inputData.get("AccountNo")
							.toString());

					// The transaction and fragment are kept in the static MainActivity.ft and
					// MainActivity.fragment fields.
					FragmentManager fm = ((FragmentActivity) cntxt)
							.getSupportFragmentManager();
					MainActivity.ft = fm.beginTransaction();
					MainActivity.fragment = new ViewArrangementDetails();
					MainActivity.fragment.setArguments(bundle);
					MainActivity.ft.replace(
							R.id.activity_main_content_fragment,
							MainActivity.fragment);
					MainActivity.ft.commit();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the trimmed text of the first child of the first key element under res: null when
	 * that element has no children, "" when the element is missing or its first child has no node
	 * value.
	 */
	private String getNodeValue(Element res, String key) {
		String value = null;
		try {
			Element lstNmElmnt = (Element) res.getElementsByTagName(key)
					.item(0);
			NodeList lstNm = lstNmElmnt.getChildNodes();
			int len = lstNm.getLength();
			if (len > 0) {
				value = lstNm.item(0).getNodeValue().trim();
			}
		} catch (Exception e) {
			value = "";
		}

		return value;
	}

}
