/*
 * Shows the receipt screen after a credit card or e-check payment, built from the arguments passed
 * in when the fragment is created. onCreateView inflates the layout and reads those arguments. It
 * parses the XML string in "CC" (or else "EC") into three shared arrays: per-account rows, payment
 * totals and payer details. It then fills the receipt views from them. The multiple-accounts popup
 * reads the same account rows through MyCustomAdapter, and the return button hands intntValues to
 * AuthenticateService. The getView override lets onCreateView look up views before the inflated
 * layout has been returned to the framework.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvitra.smartapps.services.AuthenticateService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PaymentReceipt extends Fragment {
	int pos=0;
	String accno = null,message, viewL=null,accL=null, mbrsep=null,status,apprno ;
	boolean check = false;
	String[] listAll = null;
	String account = null,amount = null;
	boolean info = false, loc=false,bill=false,tSuccess=false,acc=false,payhis=false,usage=false,outage=false,alt=false,exit=false,errHandling=false;
	/**
	 * Inflated receipt layout, stored before any lookup so the getView override can return it
	 * while super.getView() is still null.
	 */
	public  View layout_view;
	private final String NAMESPACE = Data.Account.NAMESPACE;
	ListView myListView;
	/**
	 * One row per parsed Account element, with column 0 holding MbrSep and column 1 holding
	 * PaymentAmt; read by both onCreateView and MyCustomAdapter.
	 */
	String [][] accListDetails=null;
	Dialog myDialog;
	/**
	 * payDetails holds ConvFee, TotalAmount and TotalPaymentAmount in that order; accHolder holds
	 * the payer fields of whichever payment branch ran.
	 */
	String[] payDetails=null,accHolder=null;
	HashMap<String,Object> intntValues;
	SharedPreferences app_Preferences;
	public String setLocations;
	String ECpay,CCpay;
	private boolean show;
	String errMessage,CCProfile,ECheckProfile;
	Timer mTimerSeconds;
    protected Message listener;
	DecimalFormat formatter;
	RadioButton radioButton;
	boolean version = false;	
	Intent i;
	SoapObject Request;
	AlertBoxes alBoxes;
	/**
	 * Overwritten by each parse block, so after parsing it holds the element count of the last
	 * block run.
	 */
	int buttonlength;
	private ImageView imgView;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			// Any failure while hiding the action bar is swallowed, so screen setup carries on
			// either way.
			if(Data.Account.osVersion > 3.0)
			{
				getActivity().getActionBar().hide();
			}
		} catch (Exception e1) {
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		layout_view = layoutInflater.inflate(R.layout.confirmation, container,false);
		// Records this screen's code in the shared Data.Account state.
		Data.Account.currentActivity = 5;
		Bundle extras=getArguments();
		// With no arguments every field stays null; apprno is dereferenced unconditionally below,
		// so the ApprovalNumber argument is required.
		if (extras != null) {
			accL = extras.getString("AccountList");
			mbrsep=extras.getString("mbrsep");
			pos=extras.getInt("position");
			accno=extras.getString("AccountNo");	
			apprno=extras.getString("ApprovalNumber");
			message=extras.getString("Message");
			status=extras.getString("Status");
			ECpay=extras.getString("EC");
			CCpay=extras.getString("CC");
			
		}
		// Navigation values that the return button later passes to AuthenticateService, extended
		// there with screen and navigateAcctInfo.
		intntValues=new HashMap<String, Object>();
		intntValues.put("AccountList",accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep",mbrsep);
		intntValues.put("position",pos);
		try {
			System.out.println(accL);
		} catch (Exception e) {
			e.printStackTrace();
		}	

		alBoxes=new AlertBoxes();
		formatter = UtilMethods.getFormatter();
		try{
            // This replaces the current thread's handler; later uncaught errors on it are logged
            // and then passed on to the default handler.
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
              public void uncaughtException(Thread t, Throwable e) {
                   Log.e("Paaymet recpttll...", "Errror", e);
                   if (defaultHandler != null) {
                       defaultHandler.uncaughtException(t, e);
                   }
              }
            });
        } catch (SecurityException e){
               Log.getStackTraceString(e); 
        }
		
		// Clears the in-progress flags of the payment entry screens now that the receipt is
		// showing.
		ECheck.isinEcheck=false;
		CreditCard.isinCreditcard=false;
		AutoPay_CreditCard.isinAutoPayCreditcard=false;
		AutoPay_Echeck.isinAutoPayEcheck=false;
		// These lookups go through the getView override, which returns layout_view because this
		// method has not returned yet.
		TextView accname= (TextView) getView().findViewById(R.id.accountname);
		TextView date= (TextView) getView().findViewById(R.id.paydate1);
		String currentDateTimeString = DateFormat.getDateInstance().format(new Date());
		date.setText(currentDateTimeString);
		TextView acct= (TextView) getView().findViewById(R.id.accountno);
			acct.setText(mbrsep);
		Button multiple= (Button) getView().findViewById(R.id.multiple);
		TextView bankacc= (TextView) getView().findViewById(R.id.baccno);
		TextView bankacc1= (TextView) getView().findViewById(R.id.baccno1);
		TextView bankname1= (TextView) getView().findViewById(R.id.baccname1);
		TextView bankname= (TextView) getView().findViewById(R.id.baccname);
		TextView confText= (TextView) getView().findViewById(R.id.confee);
		TextView conf= (TextView) getView().findViewById(R.id.confee1);
		TextView trackcode= (TextView) getView().findViewById(R.id.track);
		TextView trackcode1= (TextView) getView().findViewById(R.id.track1);
		TextView confno= (TextView) getView().findViewById(R.id.confno1);
		// A tilde-separated value needs at least three parts: "A1~x~T9" shows "A1" as the
		// confirmation and "T9" as the tracking code, and the middle part is ignored. The -1 limit
		// keeps trailing empty parts, so "A1~x~" still yields index 2 as an empty string.
		if(apprno.contains("~")){
			String[] apprno1=apprno.split("~", -1);
			confno.setText(apprno1[0]);
			trackcode1.setText(apprno1[2]);
		}
		else
			confno.setText(apprno);
		TextView totcharge= (TextView) getView().findViewById(R.id.chargeamt1);
		totcharge.setText("");
		TextView cardnumb= (TextView) getView().findViewById(R.id.cardno1);
		TextView cardnumb1= (TextView) getView().findViewById(R.id.cardno);
		TextView cardnamea= (TextView) getView().findViewById(R.id.cardname1);
		TextView cardnamea1= (TextView) getView().findViewById(R.id.cardname);
		// The credit card payload wins when both CC and EC are present, and bank rows and tracking
		// code are hidden for it.
		if(CCpay!=null){
			accname.setText("Credit Card Payment");
			bankacc.setVisibility(View.GONE);
			bankname.setVisibility(View.GONE);
			bankacc1.setVisibility(View.GONE);
			bankname1.setVisibility(View.GONE);
			trackcode.setVisibility(View.GONE);
			trackcode1.setVisibility(View.GONE);

			// Rows equal the number of Account elements and columns equal the two account tag
			// names.
			int[] dims = new int[2];
			String[] accountElements = new String[]{"MbrSep", "PaymentAmt"};
		    String[] paymentElements = new String[]{"ConvFee", "TotalAmount", "TotalPaymentAmount"};
		    String[] accountHolder=new String[]{"Number","Name"};
		try {
			   DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			   DocumentBuilder db = dbf.newDocumentBuilder();
			   InputSource source = new InputSource();

			   source.setCharacterStream(new StringReader(CCpay));
			   Document doc = db.parse(source);
		       doc.getDocumentElement().normalize();
		       
		       // Each section is parsed in its own try, so a missing tag in one section still
		       // leaves the other sections filled. A failure stops that section at the point it
		       // was reached.
		       try{
		    	   NodeList nodeLst1 = doc.getElementsByTagName("Account");
		           buttonlength = nodeLst1.getLength();
		           dims[0] = buttonlength;
		           dims[1] = accountElements.length;
		           accListDetails = new String[dims[0]][dims[1]];
		           for (int s = 0; s < nodeLst1.getLength(); s++) {

			              Node fstNode1 = nodeLst1.item(s);
			              if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
			            	  Element fstElmnt1 = (Element) fstNode1;

				              for(int i=0;i<accountElements.length;i++){
				            	  NodeList lstNmElmntLst = fstElmnt1.getElementsByTagName(accountElements[i]);
					              // getElementsByTagName searches all descendants and the first
					              // match is used. A missing tag gives null here, and the
					              // resulting exception ends this section's loop.
					              Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
				                  NodeList lstNm = lstNmElmnt.getChildNodes();
							      int len=lstNm.getLength();
							      // An element with no children leaves its cell null.
							      if(len>0)
						              accListDetails[s][i] = lstNm.item(0).getNodeValue();
					          }
			              }
			    
		           }
		       }catch(Exception e){}
		       
		       try{
		    	   NodeList nodeLst1 = doc.getElementsByTagName("PaymentDetls");
		           buttonlength = nodeLst1.getLength();
		           payDetails = new String[paymentElements.length];
		           // If several PaymentDetls elements exist, later ones overwrite the same
		           // payDetails slots.
		           for (int s = 0; s < nodeLst1.getLength(); s++) {

			              Node fstNode1 = nodeLst1.item(s);
			              if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
			            	  Element fstElmnt1 = (Element) fstNode1;

				              for(int i=0;i<paymentElements.length;i++){
				            	  NodeList lstNmElmntLst = fstElmnt1.getElementsByTagName(paymentElements[i]);
					              Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
					              NodeList lstNm = lstNmElmnt.getChildNodes();
							      int len=lstNm.getLength();
							      if(len>0)
							    	  payDetails[i] = lstNm.item(0).getNodeValue();
					          }
			              }
	    
		          }
		       }catch(Exception e){}
		       
		       try{
		    	   NodeList nodeLst1 = doc.getElementsByTagName("CCDetls");
		           buttonlength = nodeLst1.getLength();
		           accHolder = new String[accountHolder.length];
		           for (int s = 0; s < nodeLst1.getLength(); s++) {

			              Node fstNode1 = nodeLst1.item(s);
			              if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
			            	  Element fstElmnt1 = (Element) fstNode1;

				              for(int i=0;i<accountHolder.length;i++){
				            	  NodeList lstNmElmntLst = fstElmnt1.getElementsByTagName(accountHolder[i]);
					              Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
					              NodeList lstNm = lstNmElmnt.getChildNodes();
							      int len=lstNm.getLength();
							      if(len>0)
							    	  accHolder[i] = lstNm.item(0).getNodeValue();
					          }
			              }
	    
		          }
		       }catch(Exception e){}
		       
		       // This fee text is set before the parsing below, so it still shows if a later step
		       // throws.
		       conf.setText("$" + payDetails[0]);
		       
		       
		        
	    	   	// Commas are stripped before parsing. For example, fee "2.50" plus amount
	    	   	// "1,200.00" gives 1202.5, which the shared formatter renders for the total row.
	    	   	double cal = Double.parseDouble(payDetails[0].replace(",", ""));
	    		double cal1 = Double.parseDouble(payDetails[1].replace(",", ""));
	    		cal1 = cal + cal1;
		        totcharge.setText("$"  + formatter.format(cal1));
		        cardnamea.setText(accHolder[1]);
		        // Show only the last four digits of an unmasked card number
		        String cardNo = accHolder[0];
                if (!cardNo.contains("*")) {
                    int clength = cardNo.length();
                    int slength = clength - 4;
                    cardNo = cardNo.substring(slength, clength);
                    cardnumb.setText("**********" + cardNo);
                } else {
                    cardnumb.setText(accHolder[0]);
                }
		        // A fee of zero or less hides both fee views; otherwise they are shown with the
		        // fee text.
		        if(Double.parseDouble(payDetails[0]) <= 0.00){
		        	confText.setVisibility(View.GONE);
		        	conf.setVisibility(View.GONE);
		        }
		        else{
		        	confText.setVisibility(View.VISIBLE);
		        	conf.setVisibility(View.VISIBLE);
		        	conf.setText("$" + payDetails[0]);
		        }
		        
		}catch(Exception e){
			
		}
		}
		
		else if(ECpay!=null){
			accname.setText("E-Check Payment");
			cardnumb1.setVisibility(View.GONE);
			cardnamea1.setVisibility(View.GONE);
			cardnumb.setVisibility(View.GONE);
			cardnamea.setVisibility(View.GONE);
			int[] dims = new int[2];
			String[] accountElements = new String[]{"MbrSep", "PaymentAmt"};
		    String[] paymentElements = new String[]{"ConvFee", "TotalAmount", "TotalPaymentAmount"};
		    String[] accountHolder=new String[]{"FirstName","LastName","CompanyName","BankAcctNum"};
		try {
			   DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			   DocumentBuilder db = dbf.newDocumentBuilder();
			   InputSource source = new InputSource();

			   source.setCharacterStream(new StringReader(ECpay));
			   Document doc = db.parse(source);
		       doc.getDocumentElement().normalize();
		       
		       try{
		    	   NodeList nodeLst1 = doc.getElementsByTagName("Account");
		           buttonlength = nodeLst1.getLength();
		           dims[0] = buttonlength;
		           dims[1] = accountElements.length;
		           accListDetails = new String[dims[0]][dims[1]];
		           for (int s = 0; s < nodeLst1.getLength(); s++) {

			              Node fstNode1 = nodeLst1.item(s);
			              if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
			            	  Element fstElmnt1 = (Element) fstNode1;

				              for(int i=0;i<accountElements.length;i++){
				            	  NodeList lstNmElmntLst = fstElmnt1.getElementsByTagName(accountElements[i]);
					              Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
				                  NodeList lstNm = lstNmElmnt.getChildNodes();
							      int len=lstNm.getLength();
							      if(len>0)
						                accListDetails[s][i] = lstNm.item(0).getNodeValue();
					          }
			              }
			    
		           }
		       }catch(Exception e){}
		       
		       try{
		    	   NodeList nodeLst1 = doc.getElementsByTagName("PaymentDetls");
		           buttonlength = nodeLst1.getLength();
		           payDetails = new String[paymentElements.length];
		           for (int s = 0; s < nodeLst1.getLength(); s++) {

			              Node fstNode1 = nodeLst1.item(s);
			              if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
			            	  Element fstElmnt1 = (Element) fstNode1;

				              for(int i=0;i<paymentElements.length;i++){
				            	  NodeList lstNmElmntLst = fstElmnt1.getElementsByTagName(paymentElements[i]);
					              Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
					              NodeList lstNm = lstNmElmnt.getChildNodes();
							      int len=lstNm.getLength();
							      if(len>0)
							    	  payDetails[i] = lstNm.item(0).getNodeValue();
					          }
			              }
	    
		          }
		       }catch(Exception e){}
		       
		       try{
		    	   NodeList nodeLst1 = doc.getElementsByTagName("ECDetls");
		           buttonlength = nodeLst1.getLength();
		           accHolder = new String[accountHolder.length];
		           for (int s = 0; s < nodeLst1.getLength(); s++) {

			              Node fstNode1 = nodeLst1.item(s);
			              if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
			            	  Element fstElmnt1 = (Element) fstNode1;

				              for(int i=0;i<accountHolder.length;i++){
				            	  NodeList lstNmElmntLst = fstElmnt1.getElementsByTagName(accountHolder[i]);
					              Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
					              NodeList lstNm = lstNmElmnt.getChildNodes();
							      int len=lstNm.getLength();
							      if(len>0)
							    	  accHolder[i] = lstNm.item(0).getNodeValue();
					          }
			              }
	    
		          }
		       }catch(Exception e){}
		       
		       conf.setText("$" + payDetails[0]);
		       
		       
		        
	    	   	double cal = Double.parseDouble(payDetails[0].replace(",", ""));
	    		double cal1 = Double.parseDouble(payDetails[1].replace(",", ""));
	    		cal1 = cal + cal1;
		        totcharge.setText("$"  + formatter.format(cal1));
		        // The company name is preferred, and the first and last name are used only when
		        // CompanyName was absent or empty.
		        if(accHolder[2]==null)
		        	bankname1.setText(accHolder[0]+" "+accHolder[1]);
		        	else	
		        	{
		        	
		        	bankname1.setText(accHolder[2]);}
		        
		        String cardNumb = accHolder[3];
		        if (!cardNumb.contains("*")) {
                    int clength = cardNumb.length();
                    int slength = clength - 4;
                    // Values of four characters or fewer are appended whole after the mask instead
                    // of being cut, which also avoids a negative substring start.
                    if (clength <= 4){
                        bankacc1.setText("**********" + cardNumb);
                    }else{
                        cardNumb = cardNumb.substring(slength, clength);
                        bankacc1.setText("**********" + cardNumb);
                    }
                    
                } else {
                    bankacc1.setText(cardNumb);
                }
		        if(Double.parseDouble(payDetails[0]) <= 0.00){
		        	confText.setVisibility(View.GONE);
		        	conf.setVisibility(View.GONE);
		        }
		        else{
		        	confText.setVisibility(View.VISIBLE);
		        	conf.setVisibility(View.VISIBLE);
		        	conf.setText("$" + payDetails[0]);
		        }
		        
		}catch(Exception e){
			
		}
		}			
		TextView text1= (TextView) getView().findViewById(R.id.accno);			
		TextView text2= (TextView) getView().findViewById(R.id.accpayamt);
		// At this point accListDetails must have been built by one of the branches above. With
		// exactly one account, its number and amount are shown and the popup button is hidden.
		// With several accounts, the number is hidden, the total from payDetails[1] is shown, and
		// the button opens the full list.
		if(accListDetails.length==1){
			text1.setText(accListDetails[0][0]);
			text2.setText("$" + formatter.format(Double.parseDouble(accListDetails[0][1].replace(",", ""))));
			multiple.setVisibility(View.GONE);
		}
		else{
			text1.setVisibility(View.GONE);
			text2.setText("$" + formatter.format(Double.parseDouble(payDetails[1].replace(",", ""))));
		}
		

    	// When stored locations exist they are copied into Data.Account. The if/else below leaves
    	// callGetLocation at its current value, so only the no-locations case forces it to true.
    	app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    	setLocations = app_Preferences.getString("prefLocations", null);
    	if(setLocations != null){
    		Data.Account.locationDetails = setLocations;
    		if(Data.Account.callGetLocation){
    			Data.Account.callGetLocation = true;
    		}else{
    			Data.Account.callGetLocation = false;
    		}
    	}else{
    		Data.Account.callGetLocation = true;
    	}
		
		Button returnpage= (Button) getView().findViewById(R.id.submit);
		// Builds a fresh dialog on each tap that lists every account row through MyCustomAdapter;
		// its button only dismisses the dialog.
		multiple.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
					myDialog = new Dialog(getActivity());
					myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					myDialog.setContentView(R.layout.paypopup);
					myListView = (ListView) myDialog.findViewById(R.id.accountinfoview);
					myListView.setAdapter(new MyCustomAdapter());
					// A cache color hint of 0 is transparent, so the list background shows through
					// while scrolling.
					myListView.setCacheColorHint(0);
					Button button = (Button) myDialog.findViewById(R.id.Btn1);
					button.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									myDialog.dismiss();
								}
							});
					myDialog.show();
				}
		});
		
		// Initial navigation values; a tap on the return button replaces them with
		// "PaymentReceipt" and true before the service starts.
		intntValues.put("screen","PaymentRecpt");
		intntValues.put("navigateAcctInfo",false);
		returnpage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			acc=true;
				intntValues.put("screen","PaymentReceipt");
				intntValues.put("navigateAcctInfo",true);
				// Runs the authentication task with the accumulated intntValues, which carry the
				// account and position arguments read above.
				new AuthenticateService(getActivity(),intntValues).execute();
				} });
		return layout_view;
	}

	

	/**
	 * Adapter over accListDetails: one row per parsed account, with getItem returning null and
	 * item ids equal to positions.
	 */
	class MyCustomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Requires accListDetails to be set, which holds whenever the popup button is
			// reachable because onCreateView has already used it.
			return accListDetails.length;
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row without reusing convertView.
			View row = getActivity().getLayoutInflater().inflate(R.layout.payacclist, parent, false);
			
			TextView text1 = (TextView) row.findViewById(R.id.accountno);
			TextView text2 = (TextView) row.findViewById(R.id.payamount);
			text1.setText(accListDetails[position][0]);
			// The amount is shown as parsed text behind a dollar sign, without the formatter used
			// on the main receipt.
			text2.setText("$" + accListDetails[position][1]);
			return row;
		}
	}

	// Falls back to the inflated layout while the fragment's view is not yet attached
	@Override
	public View getView() {
		// super.getView() is null until onCreateView returns, and the fallback lets lookups during
		// onCreateView reach the inflated layout.
		View view = super.getView() ;
		if (view == null)
		  view = layout_view ;
		return view ;
	}
	
	
	
	
	
	
}
