/*
 * Lets a member ask the server to resend an activation email by entering an account number and a
 * telephone number. The send handler checks both fields, then starts OnBackgrndProcess, whose
 * doInBackground calls resendActivationService off the main thread. That method writes srvStats,
 * srvresult and the static resendActvStats, which onPostExecute and the alert's Ok handler read
 * afterwards. A success reply leads to AcctListActvity once Ok is pressed; every other outcome
 * only shows a message. XMLfromString, getValue and getElementValue parse XML text and read
 * element text.
 */
package com.norvitra.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ResendActivationEmail extends Activity {

	String accno;
	EditText accnoVal, telephnnoVal;
	Button send, reset, back;
	AlertDialog.Builder alert;
	String telephnno;
	SoapObject Request;
	String srvresult;
public static boolean resendActvStats = false;
	boolean srvStats = false;
	private final String NAMESPACE = Data.Account.NAMESPACE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws.
		if (Data.Account.osVersion < 3.0)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resendactivationemail);
	// Clears the payment fragments' static flags, which PaymentTab sets to true.
	ECheck.isinEcheck = false;
	CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard =false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		
		accnoVal = (EditText) findViewById(R.id.etresendActvmailAccno);
		telephnnoVal = (EditText) findViewById(R.id.etresendActvmailTelephnno);
		
		send = (Button) findViewById(R.id.NUSubmit);
		reset = (Button) findViewById(R.id.NUReset);
		back = (Button) findViewById(R.id.nuBack);
		
		alert = new AlertDialog.Builder(this);
        // Because the alert can't be cancelled, every message must be closed with Ok, and that
        // runs the navigation check set in the send handler.
        alert.setCancelable(false);
		
		send.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				accno = accnoVal.getText().toString().trim();
				telephnno = telephnnoVal.getText().toString().trim();
				resendActvStats = false;

				// The listener is set again on every click. It reads resendActvStats when OK is
				// pressed, so it sees the latest reply. Each click clears the field first, so a
				// refused or failed request leaves it false.
				alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(resendActvStats) {
                            Data.Account.fromLogin1 = true;
                            Intent i = new Intent(ResendActivationEmail.this, AcctListActvity.class);
                            startActivity(i);
                        }
					}

				});

				// Checks run in this order: empty account, empty telephone, then telephone shorter
				// than 4 characters. Only length is tested, so "123" is refused while "1234" or
				// "12ab" passes.
				if (accno != null && accno.trim().length() > 0) {
					if(telephnno != null && telephnno.trim().length() > 0) {
						if (telephnno.trim().length() < 4) {
							alert.setMessage("Telephone No: The required field should have 4 digits.");
							alert.show();
							telephnnoVal.requestFocus();
						}
						
						else {

							// The service call runs in the background task, and its outcome is
							// shown in onPostExecute.
							new OnBackgrndProcess().execute(0L);

						}
					
				}
													
									else {
										alert.setMessage("Telephone No: The required field is empty.");	
										alert.show();
										telephnnoVal.requestFocus();
									}
								} else {
									alert.setMessage("Acct No: The required field is empty.");
									alert.show();
									accnoVal.requestFocus();
								}
							}

						});

		reset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				accnoVal.setText("");
				telephnnoVal.setText("");
				accnoVal.requestFocus();

			}

		});

		back.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent i = new Intent(ResendActivationEmail.this, ContinuePage.class);
				startActivity(i);
			}
			
		});


	}

	/**
	 * Returns true only when Execute completed and the reply contains one of the four tags. An
	 * edit reply therefore still returns true, with resendActvStats false and its text in
	 * srvresult. If building the client throws, client stays null and getResponse throws into the
	 * second catch.
	 */
	private boolean resendActivationService() {
		ServiceConnection client = null;
		try {
			client = new ServiceConnection(Data.Account.Host,"resendActivationEmail","http://tempuri.org/resendActivationEmail");
			client.AddParam("MemberNumber", accno);
			client.AddParam("TelePhone", telephnno);
			client.Execute();

			srvStats = true;
		} catch (Exception e) {
			srvStats = false;
		}

		try {
			
			String strRes = client.getResponse().toString();
			UtilMethods utilitymethod = new UtilMethods();
			// Wrapped tags are checked before bare ones. An edit reply counts as failure and a
			// Success reply as success. A reply with neither is reported as a communication
			// failure.
			if(strRes.contains("<data><edit>")) {
				resendActvStats = false;
				srvresult = utilitymethod.getTheNodeValue(strRes, "edit");
			}
			else if(strRes.contains("<data><Success>")) {
				resendActvStats = true;
				srvresult = utilitymethod.getTheNodeValue(strRes, "Success");
			}

			else if (strRes.contains("<Success>")) {
				resendActvStats = true;
				srvresult = utilitymethod.getTheNodeValue(strRes,"Success");
			}
			else if(strRes.contains("<edit>")) {
				resendActvStats = false;
				srvresult = utilitymethod.getTheNodeValue(strRes,"edit");
			}
			else {
				srvStats = false;
			}

		} catch (Exception e) {
			srvStats = false;
		}
		return srvStats;
	}

	/**
	 * Returns null for text that can't be parsed, because those exceptions are swallowed; callers
	 * must check for null.
	 */
	public Document XMLfromString(String xml) {

		Document doc = null;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Refuse DOCTYPE declarations so no external entities get resolved
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// If the parser lacks that feature, entity references are left unexpanded instead.
			dbf.setExpandEntityReferences(false);
		}
		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);

		} catch (ParserConfigurationException | SAXException
				| IOException e) {

		}
		return doc;

	}

	/**
	 * Reads the text of the first descendant element named tagName. With no such element, item(0)
	 * is null and the result is an empty string.
	 */
	public String getValue(Element item, String tagName) {
        NodeList nodes = item.getElementsByTagName(tagName);
        return this.getElementValue(nodes.item(0));
    }

    /**
     * Returns the value of the first direct text child and skips child elements, so <a><b/>x</a>
     * yields "x". A null node, a childless node, or one holding only elements or CDATA yields an
     * empty string.
     */
    public final String getElementValue( Node elem ) {
        Node kid;
        if( elem != null) {
            if (elem.hasChildNodes()) {
                for( kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling() ) {
                    if( kid.getNodeType() == Node.TEXT_NODE  ) {
                        return kid.getNodeValue();
                    }
                }
            }
        }
        return "";
    }

	
	private class OnBackgrndProcess extends AsyncTask<Long, Integer, Integer> {

		/**
		 * Built when the task is constructed in the click handler on the main thread, with this
		 * activity as its context.
		 */
		private ProgressDialog dialog = new ProgressDialog(ResendActivationEmail.this);

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Resend Activation Mail");
			dialog.setMessage("Please wait...");
			dialog.show();
		}
		 
		@Override
		protected Integer doInBackground(Long... params) {
			
				// Network work happens here, off the main thread; the fields set by this call are
				// read in onPostExecute, which runs after it returns.
				srvStats = resendActivationService();
			
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (dialog.isShowing()) {
                dialog.dismiss();
            }

			// srvresult is shown only when srvStats is true, which happens only after a tag was
			// found and its text stored.
			if(!srvStats) {
                alert.setMessage("Communication failure with Server.");
                alert.show();
			}
			else {

                alert.setMessage(srvresult);
                alert.show();
			}
			
		}
		
	}

}
