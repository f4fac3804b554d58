/*
 * Runs the screen for reporting a power outage at the selected account's location. onCreateView
 * reads account values from the hosting activity's intent, wires the form and the outage-map
 * popup, then starts taskDoSomething, which queries the outage inquiry service off the UI thread.
 * On completion it calls getReportOutageData, which either fills and locks the form with the
 * outage already on record or leaves an empty form for a new report. The report button validates
 * the contact phone, then runs taskoutage, which posts an XML payload and shows the result. The
 * pieces communicate through instance fields such as outagetags, errHandling, errMessage, version
 * and mainthread, and through the static Data.Account state.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.services.AuthenticateService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.util.Calendar;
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

public class ReportOutage extends Fragment{
	static final int TIME_DIALOG_ID = 1;
	static final int end = 1;
	static final int start = 0;
	/**
	 * Builder the report button's validation fills with a message before chargealert shows it;
	 * being static, it is shared by every instance of this fragment.
	 */
	protected static AlertDialog.Builder alertbox = null;
	protected static AlertDialog.Builder alertbox1 = null;
	/**
	 * Set by either background task when its service call throws; alert methods that show
	 * errMessage read it and reset it to false.
	 */
	boolean errHandling = false;
	RadioButton radioButton;
	TextView outdis;
	Button outagebutton,report,eNotifications,accountProfile,outageMap;
	Button accbutton,signout,home,billbutton,paybutton,payhisbutton,usagebutton,alertsbutton,levelizedbilling,autoPay,estimateBill,meterRead;
	Intent i ;
	String outagetags;
	boolean check = false;
	/**
	 * Carries the account extras and the device id; after a successful report it also gets the
	 * screen markers and is handed to AuthenticateService.
	 */
	HashMap<String, Object> intntValues;
	/**
	 * Filled from the hosting activity's intent extras; they stay null when the intent has none,
	 * and mbrsep has its dashes stripped before it is sent to a service.
	 */
	String accno = null,accL =null ,viewL =null,mbrsep =null;
	/**
	 * Row index into Data.Account.accountname: column 9 supplies the location sent to both
	 * services and to the map, and column 8 must contain "false" for the report button to act.
	 */
	int pos;
	public String setLocations;
	SharedPreferences app_Preferences;
	boolean count = false;
	boolean showOutage = false;
	/**
	 * Set to true just before the inquiry task starts; that task calls the service and fills the
	 * form only while it is true, then clears it.
	 */
	boolean mainthread = false;
    EditText occrdDtVal,rprtdDtVal,ETORVal,CommentsVal,CntPhVal1,CntPhVal2,CntPhVal3;
	TextView rprtdDtTmLbl,occrdDtTxtLbl,ETORLbl,CntPhLbl,clbkRqstLbl,tempdot;
	CheckBox rqstCalBakChkBx,cnfmPwrOutChkBx;
	String[] outageData = null;
	Timer mTimerSeconds;
	String[] listAll = null;
	Dialog outageDilog;
	/**
	 * Progress dialog of the map WebView; it is replaced on every page start and nulled when a
	 * page finishes or the popup is closed.
	 */
	public ProgressDialog outagPgrs = null;
	public Button closePop;

	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Pans the window to keep the focused field visible above the soft keyboard instead of
			// resizing the layout.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	        try {
	        	// Any exception here, such as a null action bar, is swallowed so the fragment
	        	// still finishes creating.
	        	if (Data.Account.osVersion > 3.0) //ActionBar was introduced in 11
		        {
		        	getActivity().getActionBar().hide();
		        }
	        } catch (Exception e) {
	        	
	        }
		}
	public View layout_view;
	
	/**
	 * Initiating the variables and views
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in layout_view because the getView override below falls back to it; every
		// findViewById in this method runs before the fragment's own view is set and depends on
		// that fallback.
		layout_view = layoutInflater.inflate(R.layout.newoutage,container,false);
		Data.Account.currentActivity = 8;
		// Values come from the activity's intent, not from fragment arguments; with no extras, pos
		// stays 0.
		Bundle extras = getActivity().getIntent().getExtras();
		if(extras !=null){
    		viewL = extras.getString("viewmybill");
    		accL = extras.getString("AccountList");
    		mbrsep = extras.getString("mbrsep");
    		accno = extras.getString("AccountNo");
    		pos = extras.getInt("position");
    	}
		// Clears the static in-progress flags held by the payment and auto-pay screen classes when
		// this screen opens.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		
		//AutoPay
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
	
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

		alBoxes = new AlertBoxes();

		try {
			// Wraps the UI thread's handler so an uncaught throwable is logged first and then
			// passed to the previous default handler, leaving crash behaviour unchanged apart from
			// the log entry.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread arg0, Throwable arg1) {
							Log.e("View my bill...", "Errror", arg1);
							if(defaultHandler != null){
								defaultHandler.uncaughtException(arg0, arg1);
							}
						}
					});
		} catch (SecurityException e1) {
			Log.getStackTraceString(e1);
		}
		
		TextView acnam = (TextView)getView().findViewById(R.id.accountname);
   	 	acnam.setText("Report an Outage");
   	 	TextView acct = (TextView)getView().findViewById(R.id.accountno);
		acct.setText(Data.Account.membersep);
		
	    // Location details saved in default preferences are copied into Data.Account; when one is
	    // stored, callGetLocation keeps its current value in both branches, and when none is
	    // stored it is forced to true.
	    app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
	    setLocations = app_Preferences.getString("prefLocations", null);

	    if(setLocations != null) {
	    	Data.Account.locationDetails = setLocations;
	    	if(Data.Account.callGetLocation) {
	    		Data.Account.callGetLocation = true;
	    	} else {
	    		Data.Account.callGetLocation = false;
	    	}
	    } else {
	    	Data.Account.callGetLocation = true;
	    }

		// All view wiring runs in one try, so an exception at any step silently skips everything
		// after it, including the click listeners, and the view is still returned.
		try{
			tempdot = (TextView)getView().findViewById(R.id.tempdot);
			outageMap = (Button)getView().findViewById(R.id.outagMap);
			occrdDtTxtLbl = (TextView)getView().findViewById(R.id.occuredflag);
			rprtdDtTmLbl = (TextView)getView().findViewById(R.id.reportedflag);
			ETORLbl = (TextView)getView().findViewById(R.id.ETORText);
			CntPhLbl = (TextView)getView().findViewById(R.id.cntctphone);
			clbkRqstLbl = (TextView)getView().findViewById(R.id.rqstCalBakTxt);
			occrdDtVal = (EditText)getView().findViewById(R.id.occuredflag1);
			rprtdDtVal = (EditText)getView().findViewById(R.id.reportedflag1);
			ETORVal = (EditText)getView().findViewById(R.id.ETORVal);
			CntPhVal1 = (EditText)getView().findViewById(R.id.cntctphoneVal1);
			CntPhVal2 = (EditText)getView().findViewById(R.id.cntctphoneVal2);
			CntPhVal3 = (EditText)getView().findViewById(R.id.cntctphoneVal3);
			CommentsVal = (EditText)getView().findViewById(R.id.commentsVal);
			rqstCalBakChkBx = (CheckBox)getView().findViewById(R.id.rqstCalBakChkBx);
			cnfmPwrOutChkBx = (CheckBox)getView().findViewById(R.id.cnfmPwrOutChkBx);
			// Checked by default, so the report sends ConfirmedOutage 1 unless the user unchecks
			// it.
			cnfmPwrOutChkBx.setChecked(true);
			try {
				// Each phone-part watcher is given the field it watches and the next field in the
				// three-part number.
				CntPhVal1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(CntPhVal1,CntPhVal2));
				CntPhVal2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(CntPhVal2,CntPhVal3));
			} catch (Exception e) {
				
			}
			
			// Underlines the whole label so the button reads as a link.
			SpannableString content = new SpannableString("View Outage Map");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			outageMap.setText(content);
			
			try{
				// The map button stays visible only when AppSettings[0][13] contains "1" and
				// AppSettings[0][14] is set; a null settings table raises NullPointerException,
				// which hides it. Later code hides it again until an existing outage is found.
				if(Data.Account.AppSettings[0][13] != null && Data.Account.AppSettings[0][13].contains("1")){
					if(Data.Account.AppSettings[0][14] != null){
					}else{
						outageMap.setVisibility(View.GONE);
					}
				}else{
					outageMap.setVisibility(View.GONE);
				}
			}catch(NullPointerException ne){
				outageMap.setVisibility(View.GONE);
			}
			
			
			outageMap.setOnClickListener(new Button.OnClickListener() {
			   public void onClick(View v) {
					// A fresh dialog and WebView are built on every click.
					outageDilog = new Dialog(getActivity());
					outageDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					outageDilog.setContentView(R.layout.outage_popup);
					mWebView = (WebView)outageDilog.findViewById(R.id.webview);
					mWebView.getSettings().setJavaScriptEnabled(true);
					// Not cancelable, so only the close button dismisses the popup.
					outageDilog.setCancelable(false);

					closePop = (Button)outageDilog.findViewById(R.id.closePop);
					closePop.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {		
							outageDilog.dismiss();
							// Dropping the reference keeps later page callbacks and the 20-second
							// fallback from acting on a dialog that belongs to the closed popup.
							outagPgrs = null;
						}
					});
							
				try{
    					StringBuffer url = new StringBuffer();
    					outageUrl = Data.Account.AppSettings[0][14];
    					// Picks the separator from the configured base: a base of "base?x=1"
    					// becomes "base?x=1&locations=" followed by the location, while "base"
    					// becomes "base?locations=".
    					if(outageUrl.toLowerCase().contains("?"))
    					{
    						url.append(Data.Account.AppSettings[0][14] + "&locations=");
    					}
    					else
    					{
    						url.append(Data.Account.AppSettings[0][14] + "?locations=");
    					}
		    			url.append(Data.Account.accountname[pos][9]);
					    outageUrl = url.toString();
					    
					    System.out.println("---Outage Map URL: "+outageUrl);
					 
		    			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		    			mWebView.getSettings().setUseWideViewPort(true);
		    			mWebView.getSettings().setBuiltInZoomControls(true);		
		    			mWebView.getSettings().setSupportZoom(true);
		    			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		    			mWebView.getSettings().setAllowFileAccess(true);
		    			mWebView.getSettings().setDomStorageEnabled(true);
		    			mWebView.getSettings().setJavaScriptEnabled(true);
		    			mWebView.getSettings().setAppCacheEnabled(true);

		    			mWebView.loadUrl(outageUrl);
		    			mWebView.setWebViewClient(new WebViewClient() {
				            int i =0;
				            // Each page start replaces any open spinner and posts a 20000 ms
				            // dismissal, so the spinner disappears even if onPageFinished never
				            // arrives.
				            public void onPageStarted(WebView view, String url, Bitmap favicon) {
				                if(outagPgrs != null){
				                	outagPgrs.dismiss();
				                }
				                outagPgrs = new ProgressDialog(getActivity());
				                outagPgrs.setMessage("Loading...");
				                outagPgrs.show();
				                handler = new Handler();
				                handler.postDelayed(new Runnable() {
				                        public void run() {
				                        	if(outagPgrs != null){
				                        		outagPgrs.dismiss();
				                        	}
				                        }
				                    },20000);
				                super.onPageStarted(view, url, favicon);
				            }
				            
				            // Cancels the load on any certificate error, removes the spinner and
				            // shows an alert tied to the URL and the popup.
				            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		    		       	   handler.cancel();
		    		       	   if(outagPgrs != null){
		    		       		   outagPgrs.dismiss();
		    		       	   }
		    		       	    
		    		       	   AlertBoxes alertbox = new AlertBoxes();
		    		       	   alertbox.showSSLErrorAlert(outageUrl, getActivity(),outageDilog);
		    		        }

		    		            @Override
		    		            public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    		                // Every navigation is loaded in the same WebView and true is
		    		                // returned, so links stay inside the popup.
		    		                view.loadUrl(url);
		    		                return true;
		    	    		}
		    		       
		    					// Dismisses and nulls the spinner; the runnable posted earlier is
		    					// still pending but only acts when outagPgrs is non-null.
		    					public void onPageFinished(WebView view, String url) {
		    				       if (outagPgrs != null) { 
		    				    	   outagPgrs.dismiss();
		    				    	   outagPgrs = null;
		    				       }
		    				       handler = null;
		    				       super.onPageFinished(view, url);
		    					}
				        });

		    			mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					} catch (Exception e) {}
					// Shown even when building the URL threw, for example on a null settings
					// entry, in which case the WebView stays blank.
					outageDilog.show();
			    }
			});
			
			//To get the Device ID					
			String deviceId = Settings.System.getString(getActivity().getContentResolver(),
							Settings.Secure.ANDROID_ID);
			// The device identifier travels in intntValues to AuthenticateService after a
			// successful report.
			intntValues.put("hrdwrId", deviceId);
			Calendar c = Calendar.getInstance();
			outdis = (TextView)getView().findViewById(R.id.outagedisplay);
			report = (Button)getView().findViewById(R.id.report);
			// Both stay hidden until the inquiry result is known; getReportOutageData shows them
			// again only for an existing outage.
			outdis.setVisibility(View.GONE);
			outageMap.setVisibility(View.GONE);
			// Must be set before execute, since onPreExecute and doInBackground of the task read
			// it.
			mainthread = true;
			new taskDoSomething().execute(0L);
			// The asterisk marks the phone as required while a callback is requested, matching the
			// validation in the report listener.
			rqstCalBakChkBx.setOnClickListener(new CheckBox.OnClickListener() {
			   public void onClick(View v) {
				  if(rqstCalBakChkBx.isChecked()){
						CntPhLbl.setText("*Contact Phone:");
					  }else{
						CntPhLbl.setText("Contact Phone:");
					  }
			    }
			});
			report.setOnClickListener(new Button.OnClickListener() {
			      public void onClick(View v) {						
							// Reporting proceeds only when column 8 of the account row contains
							// "false"; otherwise the click does nothing.
							if(Data.Account.accountname[pos][8].contains("false")){
							alertbox = new AlertDialog.Builder(getActivity());
				            alertbox.setCancelable(false);
				            UtilMethods util = new UtilMethods();
				            try{
				            	// Checks run in order: with a callback requested, an empty
				            	// combined phone (three trimmed parts) is rejected; otherwise any
				            	// non-empty phone must pass validateNo; only then is the report
				            	// sent. Example: parts "555", "", "" with no callback are
				            	// non-empty and go to validateNo.
				            	if((rqstCalBakChkBx.isChecked()) && ((CntPhVal1.getText().toString().trim() + CntPhVal2.getText().toString().trim() + CntPhVal3.getText().toString().trim()).length() <= 0 ||
				            			(CntPhVal1.getText().toString().trim() + CntPhVal2.getText().toString().trim() + CntPhVal3.getText().toString().trim())== null)){
				        			alertbox.setMessage("Contact Phone: The Required field cannot be empty.");
				        			chargealert();
				        			CntPhVal1.requestFocus();
				        		}else if(((CntPhVal1.getText().toString().trim() + CntPhVal2.getText().toString().trim() + CntPhVal3.getText().toString().trim()).length() > 0 ) &&
				        				(!util.validateNo(CntPhVal1.getText().toString().trim(),CntPhVal2.getText().toString().trim(),CntPhVal3.getText().toString().trim()))){
						       				alertbox.setMessage("Contact Phone: Invalid Contact Phone Number.");
						       				// When the rejected number is ten zeros, the three
						       				// fields are also cleared so the user starts over.
						       				if((CntPhVal1.getText().toString().trim() + CntPhVal2.getText().toString().trim() + CntPhVal3.getText().toString().trim()).equals("0000000000")){
						       					CntPhVal1.setText("");
						       					CntPhVal2.setText("");
						       					CntPhVal3.setText("");
						       				}
						       				chargealert();
						       				CntPhVal1.requestFocus();
						    	}
				        		
				        		else{
				            	// A new task instance is created per click because an AsyncTask
				            	// instance can execute only once.
				            	new taskoutage().execute(0L);
				            }
				        	}catch(Exception pe){}
							}
			    }
			// Shows the shared static builder with a neutral OK that only dismisses.
			private void chargealert() {
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				});
				alertbox.show();
			}
			}); 		
		} catch (Exception a) {
		}
		// Returned even when wiring failed partway, so the screen still appears.
		return layout_view;
	}

	/**
	 * Falls back to the inflated layout while the fragment view is not yet set
	 */
	@Override
	public View getView() {
	    // super.getView() is null until onCreateView has returned, so the inflated layout is used
	    // during creation and during the first inquiry result.
	    View view = super.getView();
	    if(view == null){
	        view = layout_view;
	    }
	    return view;
	}

	/**
	 * Parsing the output from service
	 */
private void getReportOutageData() {
		
	
		// The marker tag decides the branch: present means an outage is already on record and the
		// form is filled and locked; absent means an empty form for a new report.
		if(outagetags.length()>0 && outagetags.contains("<OutageExist>true</OutageExist>")){ 
			try{
				// The marker is removed so the remainder is parsed as XML whose first data element
				// holds the record.
				outagetags = outagetags.replace("<OutageExist>true</OutageExist>", "");
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try{
					// Asks the parser to reject any DOCTYPE declaration; if the feature is
					// unsupported the exception is ignored and parsing continues without it.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				}catch(Exception fe){}
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(outagetags));
				Document doc = db.parse(is);
				doc.getDocumentElement().normalize(); 
					
				// Slots 0 and 1 hold caDate and caTime, 2 and 3 transDate and transTime, 6 and 7
				// the two remarks; the other slots are not filled here.
				String[] getOutageDetails = new String[10];	
				// A missing data element or tag throws and skips the remaining fills, but the
				// alert and locking below still run because they sit outside this try.
				NodeList nodeLst= doc.getElementsByTagName("data");
				Node fstNode = nodeLst.item(0);
				Element fstElmnt = (Element) fstNode;
				
				// An empty element has no child, so its slot stays null and the field shows the
				// text "null", for example "<date> null" when caTime is empty.
				NodeList lstNmElmntLst11 = fstElmnt.getElementsByTagName("caDate");
				Element lstNmElmnt11 = (Element) lstNmElmntLst11.item(0);
				NodeList lstNm11 = lstNmElmnt11.getChildNodes();
				int len =  lstNm11.getLength();
				
				
				if(len > 0)
					getOutageDetails[0] = lstNm11.item(0).getNodeValue();
				NodeList lstNmElmntLst12 = fstElmnt.getElementsByTagName("caTime");
				Element lstNmElmnt12 = (Element) lstNmElmntLst12.item(0);
				NodeList lstNm12 = lstNmElmnt12.getChildNodes();
				if(lstNm12.getLength() > 0)
					getOutageDetails[1] = lstNm12.item(0).getNodeValue();
				
				occrdDtVal.setText(getOutageDetails[0]+" "+getOutageDetails[1]);
				
				
				NodeList lstNmElmntLst1 = fstElmnt.getElementsByTagName("transDate");
				Element lstNmElmnt1 = (Element) lstNmElmntLst1.item(0);
				NodeList lstNm1 = lstNmElmnt1.getChildNodes();
				if(lstNm1.getLength() > 0)
					getOutageDetails[2] = lstNm1.item(0).getNodeValue();
				
				NodeList lstNmElmntLst2 = fstElmnt.getElementsByTagName("transTime");
				Element lstNmElmnt2 = (Element) lstNmElmntLst2.item(0);
				NodeList lstNm2 = lstNmElmnt2.getChildNodes();
				if(lstNm2.getLength() > 0)
					getOutageDetails[3] = lstNm2.item(0).getNodeValue();
				
				rprtdDtVal.setText(getOutageDetails[2]+" "+getOutageDetails[3]);
				// The two remarks are joined with no separator before going into the comments
				// field.
				StringBuffer commentBuffer = new StringBuffer();
				NodeList lstNmElmntLst14 = fstElmnt.getElementsByTagName("remark1");
				Element lstNmElmnt14 = (Element) lstNmElmntLst14.item(0);
				NodeList lstNm14 = lstNmElmnt14.getChildNodes();
				if(lstNm14.getLength() > 0){
					getOutageDetails[6] = lstNm14.item(0).getNodeValue();
					commentBuffer.append(getOutageDetails[6]);
				}
				NodeList lstNmElmntLst15 = fstElmnt.getElementsByTagName("remark2");
				Element lstNmElmnt15 = (Element) lstNmElmntLst15.item(0);
				NodeList lstNm15 = lstNmElmnt15.getChildNodes();
				
				if(lstNm15.getLength() > 0){
					getOutageDetails[7] = lstNm15.item(0).getNodeValue();
					commentBuffer.append(getOutageDetails[7]);
				}
				
				// Each value is read in its own try, so a missing tag leaves only that value null.
				UtilMethods util = new UtilMethods();
				String calbakflag = null,PowerOutFlag = null,callbakphn=null,ETORDate=null,ETORTime=null;
				try{
					calbakflag = util.getTheNodeValue(outagetags,"CallBackFlag");
				}catch(Exception ae){}
				try{
					callbakphn = util.getTheNodeValue(outagetags,"CallBackPhone");
				}catch(Exception ae){}
				try{
					ETORDate = util.getTheNodeValue(outagetags,"ETORDate");
				}catch(Exception ae){}
				try{
					ETORTime = util.getTheNodeValue(outagetags,"ETORTime");
				}catch(Exception ae){}
				try{
					PowerOutFlag = util.getTheNodeValue(outagetags,"PowerOutFlag");
				}catch(Exception ae){}
				try{
				if(calbakflag != null){
					// "1" checks the box, any other integer unchecks it, and a non-numeric value
					// leaves it unchanged because the parse exception is caught.
					if(Integer.parseInt(calbakflag) == 1){
						rqstCalBakChkBx.setChecked(true);
					}else{
						rqstCalBakChkBx.setChecked(false);
					}
				}
				}catch(Exception pe){}
				
				try{
					if(PowerOutFlag != null){
						if(Integer.parseInt(PowerOutFlag) == 1){
							cnfmPwrOutChkBx.setChecked(true);
						}else{
							cnfmPwrOutChkBx.setChecked(false);
						}
					}
				}catch(Exception pe){}
				
				try{
					if(callbakphn != null){
					// All-zero forms and values shorter than 10 characters are skipped; otherwise
					// dashes are removed and the digits split 3/3/4, so "555-123-4567" fills
					// "555", "123" and "4567", and an area code of "000" is left blank.
					if(!callbakphn.equals("000-000-0000") && !callbakphn.equals("0000000000") && (callbakphn.length() >= 10)){
						callbakphn = callbakphn.trim();
						callbakphn = callbakphn.replace("-", "");
						if(callbakphn.substring(0, 3).equals("000")){
							CntPhVal1.setText("");
						}else{
							CntPhVal1.setText(callbakphn.substring(0, 3));
						}
						CntPhVal2.setText(callbakphn.substring(3, 6));
						CntPhVal3.setText(callbakphn.substring(6,10));
						
					}
					}
				}catch(Exception iae){}
				try{
					// The estimate is shown when either the date or the time is not an empty or
					// all-zero placeholder, e.g. date "00/00/00" with time "14:30" shows both; a
					// null ETORDate throws here and the catch hides the label and field.
					if(((!ETORDate.equals("00/00/00") && !ETORDate.equals("000000") && !ETORDate.equals("")) || (!ETORTime.equals("00:00") && !ETORTime.equals("0000") && !ETORTime.equals("")))
							&& (ETORDate != null || ETORTime != null)){
						ETORVal.setText(ETORDate+" "+(ETORTime != null ? ETORTime : ""));
					}else{
						ETORLbl.setVisibility(View.GONE);
						ETORVal.setVisibility(View.GONE);
					}
					}catch(Exception pe){
						try{
							ETORLbl.setVisibility(View.GONE);
							ETORVal.setVisibility(View.GONE);
						}catch(Exception ae){}
					}
				
				// The 90-character filter also applies to the setText that follows, so longer
				// combined remarks are cut to 90 characters.
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(90); //Filter to 90 chars.
				CommentsVal.setFilters(FilterArray);
				CommentsVal.setText(commentBuffer);
				
			}catch(Exception a){
				
			}
			// Shows errMessage when errHandling is set, otherwise the already-reported notice.
			alertbox1 = new AlertDialog.Builder(getActivity());
            alertbox1.setCancelable(false);
            if(errHandling){
            	alertbox1.setMessage(errMessage);
            	errHandling = false;
            }else{
            	alertbox1.setMessage("Outage has been reported for this account.");
            }
		    alertbox1.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {}
		    });	
		    // This later setNeutralButton call replaces the earlier one, leaving a single OK
		    // button that only dismisses.
		    alertbox1.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface arg0, int arg1) {
					}
			});
			alertbox1.show();
			outdis.setVisibility(View.VISIBLE);
			try{
			// Same condition as in onCreateView: the map link returns only when the map setting
			// contains "1" and a map URL is configured.
			if(Data.Account.AppSettings[0][13] != null && Data.Account.AppSettings[0][13].contains("1")){
				if(Data.Account.AppSettings[0][14] != null){
					outageMap.setVisibility(View.VISIBLE);
				}
			}
			}catch(NullPointerException ne){outageMap.setVisibility(View.GONE);}
			clbkRqstLbl.setText("Callback Request:");
			// Hides the report button and disables every input, turning the form into a read-only
			// view of the existing record.
			report.setVisibility(View.INVISIBLE);
			CntPhVal1.setEnabled(false);
			CntPhVal2.setEnabled(false);
			CntPhVal3.setEnabled(false);
			occrdDtVal.setEnabled(false);
			rprtdDtVal.setEnabled(false);
			ETORVal.setEnabled(false);
			CommentsVal.setEnabled(false);
			rqstCalBakChkBx.setEnabled(false);
			cnfmPwrOutChkBx.setEnabled(false);
			// A callback flag of 0 hides the callback row in both branches, and taskoutage also
			// forces the callback value to "0" in that case.
			if(Data.Account.outgCalBakFlg == 0){
				clbkRqstLbl.setVisibility(View.GONE);
				rqstCalBakChkBx.setVisibility(View.GONE);
			}
			tempdot.setVisibility(View.INVISIBLE);
		}else{
			// New-report layout: the form container is placed below tempdot with margins of 2 dp
			// converted to pixels by screen density, e.g. 4 px at density 2.0.
			tempdot.setVisibility(View.VISIBLE);
			RelativeLayout outageRel = (RelativeLayout)getView().findViewById(R.id.backlabel3);
			RelativeLayout.LayoutParams layotPrms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		    final float scale = getActivity().getResources().getDisplayMetrics().density;
		    layotPrms.addRule(RelativeLayout.BELOW, R.id.tempdot);
		    layotPrms.rightMargin = (int) (2 * scale);
		    layotPrms.bottomMargin = (int) (2 * scale);
		    layotPrms.leftMargin = (int) (2 * scale);
		    outageRel.setLayoutParams(layotPrms);
		    clbkRqstLbl.setText("Request for Callback:");
		    // Hides the date, time and estimate fields that only apply to an existing outage.
		    outdis.setVisibility(View.GONE);
		    outageMap.setVisibility(View.GONE);
		    occrdDtTxtLbl.setVisibility(View.GONE);
		    rprtdDtTmLbl.setVisibility(View.GONE);
		    ETORLbl.setVisibility(View.GONE);
		    occrdDtVal.setVisibility(View.GONE);
		    rprtdDtVal.setVisibility(View.GONE);
		    ETORVal.setVisibility(View.GONE);
		    occrdDtTxtLbl.setVisibility(View.GONE);
		    CntPhLbl.setText("Contact Phone:");
		    if(Data.Account.outgCalBakFlg == 0){
		    	clbkRqstLbl.setVisibility(View.GONE);
				rqstCalBakChkBx.setVisibility(View.GONE);
			}
		}
	}	

	WebView mWebView;
	String outageUrl;
	/**
	 * Shared by the map WebView client to post the 20-second spinner fallback; nulled when a page
	 * finishes.
	 */
	public Handler handler = null;
	protected Message listener;
	boolean bill = false;
	boolean acc = false;
	boolean pay = false;
	boolean payhis = false;
	boolean usage = false;
	boolean alt = false;
	boolean exit = false;
	boolean info = false;
	boolean loc = false;
	boolean version = false;
	TextView phonea, phoneb;
	String phone11,phone12,phone13;
	String cphone11,cphone12,cphone13;
	TextView oDate,rDate,ttime;
	TextView oDate1,rDate1,tdate;

	String timeformat,errMessage;
	String comment1,date1,time1;
	private int mHour;
	private int mMinute;
	private ImageView imgView;
	SoapObject Request;
	AlertBoxes alBoxes = new AlertBoxes();
	private Integer[] Imgid = {R.drawable.f, R.drawable.aa, R.drawable.ab, R.drawable.ac, R.drawable.ad, R.drawable.ae, R.drawable.ag};
	private Integer[] Imgidu = {R.drawable.f, R.drawable.aa, R.drawable.ab, R.drawable.ac, R.drawable.ad, R.drawable.ag};
    int buttonlength;

	/** Sends the outage report to the server */
	private class taskoutage extends AsyncTask<Long, Integer, Integer>{
		String err;
		String message;
		boolean flag = false;
		boolean flag1 = false;
		boolean flag2 = false;
		ServiceConnection client = null;
		/**
		 * Created when the task is constructed, so the task must be built on the UI thread while
		 * the fragment is attached.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		public taskoutage(){}
		@Override
		protected void onPreExecute() {
			dialog.setTitle("Outage");
			dialog.setMessage("Reporting.. Please wait...");
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... arg0) {
			// Connection to the report service at the configured host, named by method and action;
			// parameters must be added before Execute.
			client = new ServiceConnection(Data.Account.Host,"ReportAnOutagev32","http://tempuri.org/ReportAnOutagev32");
			try{
				// Checkbox states are sent as "1" or "0".
				String confmoutChk = "0";
				if(cnfmPwrOutChkBx.isChecked()){
					confmoutChk = "1";
				}
				String rqstClbak = "0";
				if(rqstCalBakChkBx.isChecked()){
					rqstClbak = "1";
				}
				// With callbacks turned off for the utility, the request is always "0" even if the
				// box is checked.
				if(Data.Account.outgCalBakFlg == 0){
					rqstClbak = "0";
				}
				StringBuffer xmlString = new StringBuffer();
				xmlString.append("<data>");
				// A null mbrsep throws here and is caught below, which sets errHandling and skips
				// the response handling. Example: "12-345" is sent as "12345".
				String mbrsep1 = mbrsep.replace("-", "");
				xmlString.append(" <MbrSep>"+mbrsep1+"</MbrSep>");
				xmlString.append("<Location>"+Data.Account.accountname[pos][9]+"</Location>");
				xmlString.append(" <ContactPhone>"+CntPhVal1.getText().toString()+CntPhVal2.getText().toString()+CntPhVal3.getText().toString()+"</ContactPhone>");
				// "&" is escaped first so the entities added by the later replacements are not
				// escaped again: "A&B<C" becomes "A&amp;B&lt;C".
				xmlString.append("<Comments>"+CommentsVal.getText().toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</Comments>");
				xmlString.append("<ConfirmedOutage>"+confmoutChk+"</ConfirmedOutage>");
				xmlString.append(" <CallBackRequired>"+rqstClbak+"</CallBackRequired>");
				xmlString.append("</data>");
				client.AddParam("xmlString", xmlString.toString());
				client.Execute();
			}catch(Exception e){
				errHandling = true;
				errMessage = "Communication failure with Server. Please try later.";
			}
			// Response check order: the version-mismatch marker sets version, a success output
			// sets flag1, and anything else reads the edit node into message and sets flag.
			if(!errHandling && !client.getErrorStatus()){
				String strRes = client.getResponse();
				if(strRes.contains("<data><error>Version Incompatibility</error></data>"))
				{
					version = true;
				}else if(strRes.contains("<output>success</output>")){
					flag1 = true;
				}else{
					UtilMethods methods = new UtilMethods();
					try{
						message = methods.getTheNodeValue(strRes, "edit");
					}catch(Exception e){}
					// Periods are removed and a fixed suffix added: "Account closed." becomes
					// "Account closed ineligible for an outage record.".
					message = message.replace(".", "");
					message = message.trim()+" ineligible for an outage record.";
					flag = true;
				}
			}
			return 0;
		}

		/**
		 * Each later setMessage replaces the earlier one, so with several flags set the last one
		 * wins; the report button is hidden whatever the outcome.
		 */
		private void alertmessage() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			report.setVisibility(View.INVISIBLE);
			if(errHandling){
				alertbox.setMessage(errMessage);
				errHandling = false;
			}
			if(flag){
				alertbox.setMessage(message);
			}
			if(flag1){
				alertbox.setMessage("Reported Successfully.");
			}
			if(flag2){
				alertbox.setMessage(err);
			}
			alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					// OK marks the outage screen for return and, only after a successful report,
					// re-runs authentication with this screen's values.
					try{
						Data.Account.calloutageback = true;
						OnProgrsBakgrndProcess.button = "AccountInfo";
						if(flag1){
							intntValues.put("screen", "ReportOutage");
							intntValues.put("navigateAcctInfo", false);
							new AuthenticateService(getActivity(), intntValues).execute();
						}
					}catch(Exception e){}
				}
			});
			alertbox.show();
		}

		private void alertMessage2() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			alertbox.setMessage("The version is not compatible. Please click OK to get the latest version.");
			alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent("android.intent.action.VIEW", Uri.parse("https://market.android.com/search?q=MyEnergy&so=1&c=apps"));
					startActivity(i);
				}
			});
			alertbox.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {}
			});
			alertbox.show();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A network failure reported by the connection takes precedence over every other
			// outcome.
			if(client != null && client.getNetworkStatus()){
				AlertBoxes alerts = new AlertBoxes();
				alerts.ntwrkFlrAlert(getActivity());
			}else{
				if(errHandling){
					alertmessage();
				}else if(flag){
					alertmessage();
				}else if(flag1){
					alertmessage();
				}else if(flag2){
					alertmessage();
				}
				// The version alert is shown in addition to any outcome alert.
				if(version){
					alBoxes.alertMessage2(getActivity());
				}
			}
		}
	}

	/** Retrieves the outage details of the account */
	private class taskDoSomething extends	AsyncTask<Long, Integer, Integer>{
		/**
		 * Created at construction, so the task must be built on the UI thread.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());
		ServiceConnection client = null;
		private boolean outageExp;
		boolean flag = false;
		boolean flag1 = false;
		boolean flag2 = false;
	    boolean billerr = false;
		public taskDoSomething(){}
		@Override
		protected void onPreExecute() {
			// The title is set only for the initial inquiry run.
			if(mainthread){
				dialog.setTitle("Outage"); 
				}
			dialog.setMessage("Please wait...");
			dialog.show();
	}
		
		protected void onPostExecute(Integer result) {
			// A network failure only dismisses the spinner and shows the network alert; the form
			// is not filled.
			if(client != null && client.getNetworkStatus()){
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				AlertBoxes alerts = new AlertBoxes();
				alerts.ntwrkFlrAlert(getActivity());
			}else{
			if(mainthread)
			{
				// The form is filled only when the inquiry neither failed nor reported a version
				// mismatch; in those cases outagetags was set from the response.
				if(!outageExp && !version){
					getReportOutageData();
				}
				// Cleared so any later run of this task skips both the service call and the form
				// fill.
				mainthread = false;
			}
			
	
			if(outageExp){
				alertmessage();
			}

		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		
		if(flag){
			alertmessage();
		}
		if(billerr){
			alertmessage();
		}else if (flag1) {
			alertmessage();
		} else if (flag2) {
			alertmessage();
		}else if(errHandling){
			alertmessage();
		}
		if(version){
			alBoxes.alertMessage2(getActivity());
		}
			}

		}//=================== onPostExec END ======================================
		
	/**
	 * errMessage is used first, but when the inquiry failed the fixed communication-failure text
	 * replaces it and the report button is hidden.
	 */
	private void alertmessage() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			if(errHandling){
            	alertbox.setMessage(errMessage);
            	errHandling = false;
            	}
			if(outageExp){
				report.setVisibility(View.INVISIBLE);
				alertbox.setMessage("Communication failure with Server. Please try later.");
			}
			
			alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
							// After an inquiry failure, OK reopens MainActivity with the same
							// account extras.
							if(outageExp){
								Intent i = new Intent(getActivity(), MainActivity.class);
								i.putExtra("AccountList", accL);
	                    		i.putExtra("AccountNo", accno);
	                    		i.putExtra("mbrsep", mbrsep);
	                    		i.putExtra("position", pos);
								startActivity(i);
							}
						}
					});

				alertbox.show();
		}

		//====================== doinBackground START =========================================
		@Override
		protected Integer doInBackground(Long... arg0) {

			//To retrieve Outage details from server
			if(mainthread) {
			try{
				// Inquiry by location and dash-stripped membersep: a call that throws sets
				// errHandling and then outageExp; a version marker sets version; any other
				// response is stored raw in outagetags for getReportOutageData.
				client = new ServiceConnection(Data.Account.Host,"GetOutageInquiry","http://tempuri.org/GetOutageInquiry");
				try{
					client.AddParam("location",Data.Account.accountname[pos][9]);
					client.AddParam("membersep", mbrsep.replace("-", ""));
					client.Execute();
				}catch (Exception e) {
					errHandling = true;
					errMessage = "Communication failure with Server. Please try later.";
				}
				if(!errHandling){
				String strRes = client.getResponse();
				if(strRes.contains("<data><error>Version Incompatibility</error></data>"))
				{
					version = true;					
				}else {
					outagetags = strRes;
				}
				} else {
					outageExp = true;
				}
				}
				catch(Exception a){ 
					outageExp = true;
				}
			}
			//======== INITIALISING BOOLEAN VARIABLES ================ 
						bill = false;
						// These flags are reset on every run, whether or not the inquiry was made.
						acc = false;
						pay = false;
						payhis = false;
						usage = false;
						alt = false;
						exit = false;
						loc = false;
						info = false;
				return 0;
			}

}
}
