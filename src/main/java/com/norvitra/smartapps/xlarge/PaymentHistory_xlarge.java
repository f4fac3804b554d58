/*
 * Shows a customer's payment history on a large-screen layout. It parses an XML string from the
 * launch intent into a table of rows, which a ListView adapter shows as date, amount and card
 * authorization code. Around the list it runs a side menu: in landscape the menu stays open, and
 * in portrait the options button opens and closes it. checkOptions hides each menu entry whose
 * feature is off in the static Data.Account settings or in the current account's row. The intent
 * extras go into CountTimer's static fields and into a map that a NavigationListener receives, so
 * menu clicks carry this account's context. Two TimerTasks start and stop a frame animation, and a
 * Gallery adapter picks an icon set by account status.
 */
package com.norvitra.smartapps.xlarge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.NavigationListener;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Extends CountTimer and writes into its intntValues and app_Preferences fields and into several
 * of its static fields, so the base class holds the same account context this screen was opened
 * with.
 */
public class PaymentHistory_xlarge extends CountTimer {
	/**
	 * The side-menu buttons. Both orientation methods look them up with findViewById because
	 * onCreate calls those methods before its own lookups, when these fields are still null.
	 */
	Button billbutton, paybutton, payhisbutton, usagebutton, outagebutton, alertsbutton,optionsbutton,accbutton;

	/**
	 * Values copied from the intent extras. They stay null, and pos stays 0, when the intent
	 * carries no extras.
	 */
	String accno=null;
	String viewL=null;
	String payH=null;
	String accL=null;
	String mbrsep=null;
	boolean check=false;
	String[] listAll=null;
	boolean bill=false,acc=false,pay=false,usage=false,outage=false,alt=false,exit=false,loc=false,info=false;
	TextView text1, text2, text3, text4, text5, text6, text7, text8, text9;
	Intent intent; 
	SharedPreferences app_Preferences;
	/**
	 * One row per listItem element and one column per entry of the fields array in onCreate. An
	 * empty element is stored as the marker "EMPTY". The array stays null until parsing reaches
	 * its allocation, and the adapter then reports zero rows.
	 */
	String[][] PaymentData = null; 
	ListView myListView;
	/**
	 * True while the portrait menu is collapsed, so the next options click expands it; false while
	 * it is expanded.
	 */
	boolean show=false;
	ScrollView backbackground;
	RelativeLayout meterRead,estimatBill,eNotifications,autoPay,levelizedbilling,oneTimePay,accountLedger,accountProfile,arrangements,paymentArrangements;
	
	/**
	 * Account context for NavigationListener and the base class. The keys match the intent extra
	 * names, plus hrdwrId added later in onCreate.
	 */
	HashMap<String,Object> intntValues;
	 String errMessage;
	 boolean errHandling=false;
	 protected Message listener;
	 Timer mTimerSeconds;
	 private ImageView imgView; 
	 /**
	  * Icon sets that AddImgAdp chooses between. They hold seven, five, six and four drawables,
	  * all starting with the same four icons.
	  */
	 private Integer[] Imgid = { R.drawable.d, R.drawable.aa, R.drawable.ab, R.drawable.ac,R.drawable.ae,R.drawable.af,R.drawable.ag
		};
		private Integer[] Imgido = { R.drawable.d, R.drawable.aa, R.drawable.ab, R.drawable.ac,R.drawable.ae
			};
		private Integer[] Imgidu = { R.drawable.d, R.drawable.aa, R.drawable.ab, R.drawable.ac,R.drawable.af,R.drawable.ag
			};
		private Integer[] Imgiduo = { R.drawable.d, R.drawable.aa, R.drawable.ab, R.drawable.ac
			};

		int pos;
		boolean version=false;
		public String setLocations;
		int width,height;			
		AlertBoxes alBoxes=new AlertBoxes();
		RadioButton radioButton; 
		/**
		 * Set in onCreate from the display's aspect and again in onConfigurationChanged.
		 * visibleOptionTextImage reads it.
		 */
		public boolean potrait=false;	

		/**
		 * Count of listItem elements found in the payment XML, which is also the row count of
		 * PaymentData.
		 */
		int buttonlength;
		/**
		 * Builds the screen in a fixed order: read the extras, choose the orientation layout, bind
		 * the menu, hand the context to the listener and base class, parse the payment XML, then
		 * attach the list adapter.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);			
			this.setContentView(R.layout.paymenthist);
			// Keeps the soft keyboard closed when the screen opens.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			Data.Account.currentActivity=6;
			// Without extras every value below stays null. The null payment XML then makes parsing
			// fail into its catch, leaving an empty list.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				payH=extras.getString("PaymentHistory");
				accL=extras.getString("AccountList");
			mbrsep=extras.getString("mbrsep");
			accno=extras.getString("AccountNo");
			pos=extras.getInt("position");}
			// Copies the extras into CountTimer's static fields, where the base class can read
			// this account's context.
			CountTimer.payH=payH;
			CountTimer.accL=accL;
			CountTimer.accno=accno;
			CountTimer.mbrsep=mbrsep;
			CountTimer.pos=pos;
			intntValues=new HashMap<String,Object>();
			intntValues.put("AccountList",accL);
			intntValues.put("AccountNo",accno);
			intntValues.put("mbrsep",mbrsep);
			intntValues.put("position",pos);
			intntValues.put("PaymentHistory",payH);
			WindowManager wm = getWindowManager();
			Display d = wm.getDefaultDisplay();
			// The raw display size in pixels picks the starting layout. A width greater than the
			// height, such as 1280 by 800, counts as landscape. A square screen takes the portrait
			// branch.
			width = d.getWidth();
			height = d.getHeight();
			backbackground=(ScrollView)findViewById(R.id.backfillbutton);
			backbackground.setVerticalScrollBarEnabled(false);
			backbackground.setHorizontalScrollBarEnabled(false);
			// Alpha runs from 0 to 255, so 230 leaves the menu background about 90 percent opaque.
			backbackground.getBackground().setAlpha(230);	
			if(width>height){
				potrait=false;
				backbackground.setVisibility(View.VISIBLE);
				// backbackground is looked up first because both orientation methods change its
				// visibility.
				changeOrientationLayoutLandscape();
			}else{
				potrait=true;
				backbackground.setVisibility(View.GONE);	
				// This call ends by setting backbackground to INVISIBLE, replacing the GONE set
				// just above. The hidden background therefore still takes up its layout space.
				changeOrientationLayoutPortrait();
			}

			/*****************************************************************
			 * ExEPTION HANDLEING
			 *****************************************************************/
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			// Replaces the handler of the current thread only and keeps the previous default
			// handler. The message is toasted from a new thread that prepares its own Looper,
			// because Toast needs a looper on the thread that shows it.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					public void uncaughtException(Thread thread, final Throwable ex) {
						Thread toastThread = new Thread() {
							public void run() {
								// prepare gives the new thread a message queue, and loop processes
								// it so the toast gets displayed. loop does not return while the
								// queue runs.
								Looper.prepare();
								Toast.makeText(PaymentHistory_xlarge.this, ex.getMessage()+"\n"+ex.getStackTrace(), Toast.LENGTH_LONG).show();
								Looper.loop();
							}
						};         
						toastThread.start();
						// Passes the exception on to the previous default handler after the toast
						// thread is started, so normal crash handling still happens.
						if (defaultHandler != null) defaultHandler.uncaughtException(thread, ex);
					}
				});
				/*****************************************************************
				 * ExEPTION HANDLEING
				 *****************************************************************/
			
			
			imgView = (ImageView) findViewById(R.id.ImageView01);
			app_Preferences =  PreferenceManager.getDefaultSharedPreferences(this);

			/**********Saved locations from preferences*********/
			
			setLocations = app_Preferences.getString("prefLocations", null);
			// Saved locations are copied into the shared account data, and callGetLocation then
			// keeps the value it already had. Only when nothing is saved is the flag forced to
			// true.
			if (setLocations != null) {
				Data.Account.locationDetails = setLocations;
			if(Data.Account.callGetLocation)
			{
				Data.Account.callGetLocation=true;
			}
			else
			{
				Data.Account.callGetLocation=false;
			}
			}else{
				Data.Account.callGetLocation=true;
			}
			/*********************************************/
			optionsbutton=(Button) findViewById(R.id.options);
			accbutton=(Button) findViewById(R.id.accbutton);
			billbutton=(Button) findViewById(R.id.billbutton);
			paybutton=(Button) findViewById(R.id.paybutton);
			payhisbutton=(Button) findViewById(R.id.payhisbutton);
			usagebutton = (Button) findViewById(R.id.usagebutton);
			outagebutton = (Button) findViewById(R.id.outagebutton);
			alertsbutton = (Button) findViewById(R.id.alertsbutton);
			meterRead=(RelativeLayout) findViewById(R.id.MeterReading);
			estimatBill=(RelativeLayout) findViewById(R.id.estimatBill);
			accountProfile=(RelativeLayout) findViewById(R.id.acctPrfl);
			eNotifications=(RelativeLayout) findViewById(R.id.eNotifications);
			autoPay=(RelativeLayout) findViewById(R.id.autoPay);
			levelizedbilling=(RelativeLayout) findViewById(R.id.levelizedBilling);				
			oneTimePay=(RelativeLayout) findViewById(R.id.oneTimePay);
			accountLedger=(RelativeLayout) findViewById(R.id.AccountLedger); 
			arrangements=(RelativeLayout) findViewById(R.id.arrangements);
			paymentArrangements=(RelativeLayout) findViewById(R.id.paymentArrangements);
			// In landscape the current screen's button is highlighted and the options button stays
			// disabled, since that menu is always open. Otherwise the toggle is enabled, the icons
			// are cleared and show starts true, meaning collapsed.
			if(width>height){
				payhisbutton.setBackgroundResource(R.drawable.button);
				optionsbutton.setEnabled(false);
			}
			else{
				optionsbutton.setEnabled(true);
				clearOptionTextImage();
				show=true;
			}
			// Portrait hides the main entries here. A square screen skips this hide branch, and
			// its buttons keep the GONE state the portrait method already gave them.
			if(width<height){			
				payhisbutton.setBackgroundResource(R.drawable.button);
				 accbutton.setVisibility(View.GONE);
				 billbutton.setVisibility(View.GONE);
				 paybutton.setVisibility(View.GONE);
				 payhisbutton.setVisibility(View.GONE);
				 usagebutton.setVisibility(View.GONE);
				 outagebutton.setVisibility(View.GONE);
				 alertsbutton.setVisibility(View.GONE);
				 meterRead.setVisibility(View.GONE);			
			}
			else{
				payhisbutton.setBackgroundResource(R.drawable.button);
			}	
			// checkOptions catches failures inside each of its own groups. This outer catch only
			// covers anything that escapes them, so a bad setting does not stop the screen from
			// opening.
			try{
				checkOptions();
			}catch(Exception ex){

			}
			optionsbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Expanding first makes every entry visible and then lets checkOptions hide
					// the disabled ones. Reversing that order would show entries whose feature is
					// switched off.
					if(show){
						
						accbutton.setVisibility(View.VISIBLE);
						billbutton.setVisibility(View.VISIBLE);
						paybutton.setVisibility(View.VISIBLE);
						payhisbutton.setVisibility(View.VISIBLE);
						usagebutton.setVisibility(View.VISIBLE);
						outagebutton.setVisibility(View.VISIBLE);
						alertsbutton.setVisibility(View.VISIBLE);
						meterRead.setVisibility(View.VISIBLE);
						 backbackground.setVisibility(View.VISIBLE);
						 visibleOptionTextImage();
							checkOptions();
							show=false;
					}
					else{
						// Collapsing hides the icons and labels, the seven buttons and meterRead,
						// then the background. The other option rows are not changed here.
						clearOptionTextImage();					
						optionsGone();
						backbackground.setVisibility(View.GONE);	
						show=true;
					}
				}

			});
			// The id read with the ANDROID_ID key is stored under hrdwrId. This entry is put
			// before the map reaches the base class and the listener below.
			String deviceId = Settings.System.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
			intntValues.put("hrdwrId",deviceId);	
			super.intntValues=intntValues;
			super.app_Preferences=app_Preferences;
			CountTimer.setLocations=setLocations;
			// One listener serves the menu entries, the option rows, home and sign-out.
			// payhisbutton and optionsbutton get no listener from it; the options button has its
			// own toggle above.
			NavigationListener NavBarListener = new NavigationListener(this,intntValues);
			billbutton.setOnClickListener(NavBarListener);
			paybutton.setOnClickListener(NavBarListener);
			accbutton.setOnClickListener(NavBarListener);			
			usagebutton.setOnClickListener(NavBarListener);
			outagebutton.setOnClickListener(NavBarListener);
			alertsbutton.setOnClickListener(NavBarListener);
			meterRead.setOnClickListener(NavBarListener);
			estimatBill.setOnClickListener(NavBarListener);
			accountProfile.setOnClickListener(NavBarListener);
			eNotifications.setOnClickListener(NavBarListener);
			autoPay.setOnClickListener(NavBarListener);
			levelizedbilling.setOnClickListener(NavBarListener);
			oneTimePay.setOnClickListener(NavBarListener);
			accountLedger.setOnClickListener(NavBarListener);
			arrangements.setOnClickListener(NavBarListener);
			paymentArrangements.setOnClickListener(NavBarListener);

			TextView	labelname = (TextView)findViewById(R.id.accountname);
			labelname.setText("Payment History");
			// With archosRes set, the title is moved right by 222 density units. For example, at
			// density 1.5 that is 333 pixels.
			if(Data.Account.archosRes){
				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelname.getLayoutParams();
				float scale = getResources().getDisplayMetrics().density;
				params.leftMargin = (int) (222 * scale);
				labelname.setLayoutParams(params);
			}

				TextView	acct = (TextView)findViewById(R.id.accountno);
				acct.setText(mbrsep);

				findViewById(R.id.back);
				Button home = (Button)findViewById(R.id.home);
				Button signout = (Button)findViewById(R.id.signout);		

			// Parses payH as XML. Every listItem element anywhere in the document becomes a row,
			// and the first descendant named after each field supplies that row's column.
			try {
				String rootTag = "data";
				String listItems = "listItem";
				String[] fields = {
						"paymentDate","amount","mbrFee","deposit","otherDeposit","checkNumber","ccAuthCode","batch","district"
				};

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Reject DOCTYPE declarations where the parser supports it
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (Exception featureEx) {}

				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource inputSource = new InputSource();
				// A null payH throws here. The catch shows a toast and PaymentData stays null, so
				// the list shows no rows.
				inputSource.setCharacterStream(new StringReader(payH));
				Document doc = db.parse(inputSource);
				doc.getDocumentElement().normalize();
				NodeList nodeLst = doc.getElementsByTagName(rootTag);
				Node fstNode = nodeLst.item(0);                            
				NodeList nodeLst1 = doc.getElementsByTagName(listItems);
				buttonlength = nodeLst1.getLength();	
				// The array is allocated before any row is filled. If parsing fails partway, the
				// later rows stay null but the adapter still counts them.
				PaymentData = new String [buttonlength][fields.length];
				for (int s = 0; s < nodeLst1.getLength(); s++) {
					Node fstNode1 = nodeLst1.item(s);
					if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElmnt1 = (Element) fstNode1;						
						for(int i = 0; i < fields.length; i++){
							// If a listItem lacks any of the nine fields, item(0) is null and the
							// next line throws, aborting the whole parse. Example: with three
							// items where the second lacks batch (index 7), row 0 is full, row 1
							// has columns 0 to 6, and row 2 stays null.
							NodeList  lstNmElmntLst = fstElmnt1.getElementsByTagName(fields[i]);						
							Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
							NodeList lstNm = lstNmElmnt.getChildNodes();
							// Only the first child node's value is kept. An element with no
							// children, such as an empty amount element, is stored as "EMPTY".
							if(lstNm.getLength() > 0)
								PaymentData[s][i] = lstNm.item(0).getNodeValue(); 
							else
								PaymentData[s][i] = "EMPTY";
						}
					}
				}
			}catch (Exception e) {						
				Toast.makeText(PaymentHistory_xlarge.this,e.getMessage(),Toast.LENGTH_SHORT).show();
			}
				
			myListView = (ListView) findViewById(R.id.mybillView);
			myListView.setAdapter(new MyCustomAdapter());	
			// A cache color hint of 0 is transparent, so the list draws over its own background
			// while it scrolls.
			myListView.setCacheColorHint(0);
			signout.setOnClickListener(NavBarListener);	
			home.setOnClickListener(NavBarListener);
			try{
				// checkOptions may have made meterRead visible. A collapsed or portrait menu must
				// not show it, so it is hidden again here.
				if(show||potrait)
				{
					meterRead.setVisibility(View.GONE);				
				}
			}catch(Exception e){}			
		}
		/**
		 * Resizes the menu for the archosRes layout. The menu and each entry become 200 density
		 * units wide, and the labels get a 60-unit left margin with 16 sp text; the options button
		 * gets 20 sp. At density 1.5 these come to 300 and 90 pixels. It also hides the small *3
		 * images and the row arrows.
		 */
		public void setArchosUi(){

		float scale = getResources().getDisplayMetrics().density;
		RelativeLayout bannerlayout=(RelativeLayout) findViewById(R.id.menulayout);
		System.out.println("relLayoutOfMenuBar created..");
		final RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bannerlayout.getLayoutParams();
		params1.width=(int) (200 * scale);
		bannerlayout.setLayoutParams(params1);
		System.out.println("relLayoutOfMenuBar layout sett..");

				TextView accbutton2= (TextView) findViewById(R.id.accbutton2); 		
				 TextView  billbutton2= (TextView) findViewById(R.id.billbutton2); 		
				 TextView  paybutton2= (TextView) findViewById(R.id.paybutton2); 		
				 TextView  payhisbutton2= (TextView) findViewById(R.id.payhisbutton2); 		
				 TextView  usagebutton2= (TextView) findViewById(R.id.usagebutton2); 		
				 TextView  outagebutton2= (TextView) findViewById(R.id.outagebutton2); 		
				 TextView  alertsbutton2= (TextView) findViewById(R.id.alertsbutton2); 	
				 	 
				 TextView  view= (TextView) findViewById(R.id.meterText); 	
				 TextView  view1= (TextView) findViewById(R.id.estBilText); 	
				 TextView  view2= (TextView) findViewById(R.id.acctPrfllText); 	
				 TextView  view3= (TextView) findViewById(R.id.eNotificationsText); 	
				 TextView  view4= (TextView) findViewById(R.id.autoPayText); 	
				 RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionsbutton.getLayoutParams();
				 params.width=(int) (200 * scale);
				 optionsbutton.setLayoutParams(params);
				 // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so these text sizes follow the user's
				 // font scale.
				 optionsbutton.setTextSize(2,20);
				 
				 RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) accbutton.getLayoutParams();
				 params2.width=(int) (200 * scale);
				 accbutton.setLayoutParams(params2);
					 
				 RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) accbutton2.getLayoutParams();
				 params3.leftMargin=(int) (60 * scale);
				 accbutton2.setLayoutParams(params3);
				 accbutton2.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) billbutton.getLayoutParams();
				 params4.width=(int) (200 * scale);
				 billbutton.setLayoutParams(params4);
				 RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) billbutton2.getLayoutParams();
				 params5.leftMargin=(int) (60 * scale);
				 billbutton2.setLayoutParams(params5);
				 billbutton2.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) paybutton.getLayoutParams();
				 params6.width=(int) (200 * scale);
				 paybutton.setLayoutParams(params6);
				 RelativeLayout.LayoutParams params7= (RelativeLayout.LayoutParams) paybutton2.getLayoutParams();
				 params7.leftMargin=(int) (60 * scale);
				 paybutton2.setLayoutParams(params7);
				 paybutton2.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) payhisbutton.getLayoutParams();
				 params8.width=(int) (200 * scale);
				 payhisbutton.setLayoutParams(params8);
				 RelativeLayout.LayoutParams params9= (RelativeLayout.LayoutParams) payhisbutton2.getLayoutParams();
				 params9.leftMargin=(int) (60 * scale);
				 payhisbutton2.setLayoutParams(params9);
				 payhisbutton2.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) usagebutton.getLayoutParams();
				 params10.width=(int) (200 * scale);
				 usagebutton.setLayoutParams(params10);
				 RelativeLayout.LayoutParams params11= (RelativeLayout.LayoutParams) usagebutton2.getLayoutParams();
				 params11.leftMargin=(int) (60 * scale);
				 usagebutton2.setLayoutParams(params11);
				 usagebutton2.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params12= (RelativeLayout.LayoutParams) outagebutton.getLayoutParams();
				 params12.width=(int) (200 * scale);
				 outagebutton.setLayoutParams(params12);
				 RelativeLayout.LayoutParams params13= (RelativeLayout.LayoutParams) outagebutton2.getLayoutParams();
				 params13.leftMargin=(int) (60 * scale);
				 outagebutton2.setLayoutParams(params13);
				 outagebutton2.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params14= (RelativeLayout.LayoutParams) alertsbutton.getLayoutParams();
				 params14.width=(int) (200 * scale);
				 alertsbutton.setLayoutParams(params14);
				 RelativeLayout.LayoutParams params15= (RelativeLayout.LayoutParams) alertsbutton2.getLayoutParams();
				 params15.leftMargin=(int) (60 * scale);
				 alertsbutton2.setLayoutParams(params15);
				 alertsbutton2.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params16= (RelativeLayout.LayoutParams) meterRead.getLayoutParams();
				 params16.width=(int) (200 * scale);
				 meterRead.setLayoutParams(params16);
				 TextView  mtrText= (TextView) findViewById(R.id.meterText); 
				 RelativeLayout.LayoutParams params17= (RelativeLayout.LayoutParams) mtrText.getLayoutParams();
				 params17.leftMargin=(int) (60 * scale);
				 mtrText.setLayoutParams(params17);
				 mtrText.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params18= (RelativeLayout.LayoutParams) estimatBill.getLayoutParams();
				 params18.width=(int) (200 * scale);
				 estimatBill.setLayoutParams(params18);
				 TextView  estBilTxt= (TextView) findViewById(R.id.estBilText); 
				 RelativeLayout.LayoutParams params19= (RelativeLayout.LayoutParams) estBilTxt.getLayoutParams();
				 params19.leftMargin=(int) (60 * scale);
				 estBilTxt.setLayoutParams(params19);
				 estBilTxt.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params20= (RelativeLayout.LayoutParams) accountProfile.getLayoutParams();
				 params20.width=(int) (200 * scale);
				 accountProfile.setLayoutParams(params20);
				  TextView  acctPrfllTxt= (TextView) findViewById(R.id.acctPrfllText); 
				 RelativeLayout.LayoutParams params21= (RelativeLayout.LayoutParams) acctPrfllTxt.getLayoutParams();
				 params21.leftMargin=(int) (60 * scale);
				 acctPrfllTxt.setLayoutParams(params21);
				 acctPrfllTxt.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params22= (RelativeLayout.LayoutParams) eNotifications.getLayoutParams();
				 params22.width=(int) (200 * scale);
				 eNotifications.setLayoutParams(params22);
				 TextView  eNotificationsTxt= (TextView) findViewById(R.id.eNotificationsText);
				 RelativeLayout.LayoutParams params23= (RelativeLayout.LayoutParams) eNotificationsTxt.getLayoutParams();
				 params23.leftMargin=(int) (60 * scale);
				 eNotificationsTxt.setLayoutParams(params23);
				 eNotificationsTxt.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params24= (RelativeLayout.LayoutParams) autoPay.getLayoutParams();
				 params24.width= (int) (200 * scale);
				 autoPay.setLayoutParams(params24);				 
				  TextView  autoPayTxt= (TextView) findViewById(R.id.autoPayText); 
				 RelativeLayout.LayoutParams params25 = (RelativeLayout.LayoutParams) autoPayTxt.getLayoutParams();
				 params25.leftMargin=(int) (60 * scale);
				 autoPayTxt.setLayoutParams(params25);				 
				 autoPayTxt.setTextSize(2,16);
					 
				 RelativeLayout.LayoutParams params26= (RelativeLayout.LayoutParams) oneTimePay.getLayoutParams();
				 params26.width= (int) (200 * scale);
				 oneTimePay.setLayoutParams(params26);				 
				  TextView  oneTimePayTxt= (TextView) findViewById(R.id.oneTimePayText); 
				 RelativeLayout.LayoutParams params27= (RelativeLayout.LayoutParams) oneTimePayTxt.getLayoutParams();
				 params27.leftMargin=(int) (60 * scale);
				 oneTimePayTxt.setLayoutParams(params27);				 
				 oneTimePayTxt.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params28= (RelativeLayout.LayoutParams) levelizedbilling.getLayoutParams();
				 params28.width= (int) (200 * scale);
				 levelizedbilling.setLayoutParams(params28);				 
				  TextView  levBilngTxt= (TextView) findViewById(R.id.levelizedBillingText); 
				 RelativeLayout.LayoutParams params29= (RelativeLayout.LayoutParams) levBilngTxt.getLayoutParams();
				 params29.leftMargin=(int) (60 * scale);
				 levBilngTxt.setLayoutParams(params29);				 
				 levBilngTxt.setTextSize(2,16);
				 
				 RelativeLayout.LayoutParams params30= (RelativeLayout.LayoutParams) accountLedger.getLayoutParams();
				 params30.width= (int) (200 * scale);
				 accountLedger.setLayoutParams(params30);				 
				  TextView  accountLedgerTxt= (TextView) findViewById(R.id.Accountledgertext); 
				 RelativeLayout.LayoutParams params31= (RelativeLayout.LayoutParams) accountLedgerTxt.getLayoutParams();
				 params31.leftMargin=(int) (60 * scale);
				 accountLedgerTxt.setLayoutParams(params31);				 
				 accountLedgerTxt.setTextSize(2,16);
					 
				 RelativeLayout.LayoutParams params32= (RelativeLayout.LayoutParams) arrangements.getLayoutParams();
				 params32.width= (int) (200 * scale);
				 arrangements.setLayoutParams(params32);				 
				  TextView  arrangementsTxt= (TextView) findViewById(R.id.arrangementsText); 
				 RelativeLayout.LayoutParams params33= (RelativeLayout.LayoutParams) arrangementsTxt.getLayoutParams();
				 params33.leftMargin=(int) (60 * scale);
				 arrangementsTxt.setLayoutParams(params33);				 
				 arrangementsTxt.setTextSize(2,16);
				
				 RelativeLayout.LayoutParams params34= (RelativeLayout.LayoutParams) paymentArrangements.getLayoutParams();
				 params34.width= (int) (200 * scale);
				  paymentArrangements.setLayoutParams(params34);				 
				  TextView  paymentArrangementsTxt= (TextView) findViewById(R.id.paymentArrangementsText); 
				 RelativeLayout.LayoutParams params35= (RelativeLayout.LayoutParams) paymentArrangementsTxt.getLayoutParams();
				 params35.leftMargin=(int) (60 * scale);
				 paymentArrangementsTxt.setLayoutParams(params35);				 
				 paymentArrangementsTxt.setTextSize(2,16);
				 
				 ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
					 ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
					 ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
					 ImageView  imageddd = (ImageView) findViewById(R.id.payhisbutton3);
					 ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
					 ImageView  imagefff = (ImageView) findViewById(R.id.outagebutton3);
					 ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
					
					 ImageView mtrImg =(ImageView) findViewById(R.id.mterArrow);
					 ImageView estImg =(ImageView) findViewById(R.id.estBilArrow);
					 ImageView acctPrflImg =(ImageView) findViewById(R.id.acctPrflArrow);
					 ImageView enotImg =(ImageView) findViewById(R.id.eNotificationsArrow);
					 ImageView autoPayImg =(ImageView) findViewById(R.id.autoPayArrow);
					 ImageView levBlngImg =(ImageView) findViewById(R.id.levelizedBillingArrow);
					 ImageView oneTimeImg =(ImageView) findViewById(R.id.oneTimePayArrow);
					 ImageView view5 =(ImageView) findViewById(R.id.AccountLedgerArrow);
					 ImageView arrangmentsImg =(ImageView) findViewById(R.id.arrangementsArrow);
					 ImageView  paymentArrangementsImg = (ImageView) findViewById(R.id.paymentArrangementsArrow);
								
					 // In landscape, visibleOptionTextImage runs after this method and shows the
					 // *3 images again, so only the arrows stay hidden there. In portrait they
					 // stay hidden.
					 imageaaa.setVisibility(View.GONE);
					 imagebbb.setVisibility(View.GONE);
					 imageccc.setVisibility(View.GONE);
					 imageddd.setVisibility(View.GONE);
					 imageeee.setVisibility(View.GONE);
					 imagefff.setVisibility(View.GONE);
					 imageggg.setVisibility(View.GONE);

					 mtrImg.setVisibility(View.GONE);
					 estImg.setVisibility(View.GONE);
					 acctPrflImg.setVisibility(View.GONE);
					 enotImg.setVisibility(View.GONE);
					 autoPayImg.setVisibility(View.GONE);
					 levBlngImg.setVisibility(View.GONE);
					 oneTimeImg.setVisibility(View.GONE);
					
					 arrangmentsImg.setVisibility(View.GONE);
					 paymentArrangementsImg.setVisibility(View.GONE);
		
		}
		
		/**
		 * Sets up the always-open side menu. It anchors the account info to the right of
		 * menulayout and binds and shows the menu views. checkOptions then hides the disabled
		 * entries, and the options toggle is disabled.
		 */
		private void changeOrientationLayoutLandscape() {
				
				optionsbutton=(Button) findViewById(R.id.options);
				RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
				RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
				Params.leftMargin = 3;
				Params.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);
				accountInfoLayout.setLayoutParams(Params);
				optionsbutton=(Button) findViewById(R.id.options);				
				accbutton=(Button) findViewById(R.id.accbutton);
				billbutton=(Button) findViewById(R.id.billbutton);
				paybutton=(Button) findViewById(R.id.paybutton);
				payhisbutton=(Button) findViewById(R.id.payhisbutton);
				usagebutton = (Button) findViewById(R.id.usagebutton);
				outagebutton = (Button) findViewById(R.id.outagebutton);
				alertsbutton = (Button) findViewById(R.id.alertsbutton);
				meterRead=(RelativeLayout) findViewById(R.id.MeterReading);
				estimatBill=(RelativeLayout) findViewById(R.id.estimatBill);
				eNotifications=(RelativeLayout) findViewById(R.id.eNotifications);
				autoPay=(RelativeLayout) findViewById(R.id.autoPay);
				accountProfile=(RelativeLayout) findViewById(R.id.acctPrfl);
				levelizedbilling=(RelativeLayout) findViewById(R.id.levelizedBilling);				
				oneTimePay=(RelativeLayout) findViewById(R.id.oneTimePay);
				accountLedger=(RelativeLayout) findViewById(R.id.AccountLedger); 
				arrangements=(RelativeLayout) findViewById(R.id.arrangements);
				paymentArrangements=(RelativeLayout) findViewById(R.id.paymentArrangements);
				backbackground.setVisibility(View.VISIBLE);
				accbutton.setVisibility(View.VISIBLE);
				billbutton.setVisibility(View.VISIBLE);
				paybutton.setVisibility(View.VISIBLE);
				payhisbutton.setVisibility(View.VISIBLE);
				usagebutton.setVisibility(View.VISIBLE);
				outagebutton.setVisibility(View.VISIBLE);
				alertsbutton.setVisibility(View.VISIBLE);
				if(Data.Account.archosRes){
					setArchosUi();
				}
				// meterRead is shown before checkOptions runs; checkOptions hides it again unless
				// meter reading applies to this account.
				meterRead.setVisibility(View.VISIBLE);
				visibleOptionTextImage();
				checkOptions();
				optionsbutton.setEnabled(false);			
			}
			
		/**
		 * Collapses the menu for portrait. It clears the icons, drops the RIGHT_OF anchor so the
		 * account info can use the left edge, hides the main entries, enables the options toggle
		 * and marks the menu collapsed.
		 */
		private void changeOrientationLayoutPortrait() {	
			optionsbutton=(Button)findViewById(R.id.options); 
			clearOptionTextImage();
			checkOptions();
			RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
			RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
			Params.leftMargin=3;
			// An anchor of 0 clears the RIGHT_OF rule that the landscape layout set.
			Params.addRule(RelativeLayout.RIGHT_OF, 0);
			accountInfoLayout.setLayoutParams(Params);
			optionsbutton=(Button) findViewById(R.id.options);				
			accbutton=(Button) findViewById(R.id.accbutton);
			billbutton=(Button) findViewById(R.id.billbutton);
			paybutton=(Button) findViewById(R.id.paybutton);
			payhisbutton=(Button) findViewById(R.id.payhisbutton);
			usagebutton = (Button) findViewById(R.id.usagebutton);
			outagebutton = (Button) findViewById(R.id.outagebutton);
			alertsbutton = (Button) findViewById(R.id.alertsbutton);
			meterRead=(RelativeLayout) findViewById(R.id.MeterReading);
			estimatBill=(RelativeLayout) findViewById(R.id.estimatBill);
			eNotifications=(RelativeLayout) findViewById(R.id.eNotifications);
			autoPay=(RelativeLayout) findViewById(R.id.autoPay);
			accountProfile=(RelativeLayout) findViewById(R.id.acctPrfl);
			levelizedbilling=(RelativeLayout) findViewById(R.id.levelizedBilling);				
			oneTimePay=(RelativeLayout) findViewById(R.id.oneTimePay);
			accountLedger=(RelativeLayout) findViewById(R.id.AccountLedger); 
			arrangements=(RelativeLayout) findViewById(R.id.arrangements);
			paymentArrangements=(RelativeLayout) findViewById(R.id.paymentArrangements);
			accbutton.setVisibility(View.GONE);
			billbutton.setVisibility(View.GONE);
			paybutton.setVisibility(View.GONE);
			payhisbutton.setVisibility(View.GONE);
			usagebutton.setVisibility(View.GONE);
			outagebutton.setVisibility(View.GONE);
			alertsbutton.setVisibility(View.GONE);
			// meterRead is hidden after checkOptions so that a visible state set there does not
			// survive in portrait.
			meterRead.setVisibility(View.GONE);
			// INVISIBLE rather than GONE, so the background keeps its place in the layout while
			// hidden.
			backbackground.setVisibility(View.INVISIBLE);
			optionsbutton.setEnabled(true);
			if(Data.Account.archosRes){
				setArchosUi();
			}
			show=true;									
		}

		/**
		 * Only landscape and portrait are handled. Any other orientation value leaves the current
		 * layout and the potrait flag as they were.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				potrait=false;
				changeOrientationLayoutLandscape();
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					potrait=true;						
				changeOrientationLayoutPortrait();
			}
		}

		/**
		 * Shows the *1 icons and *2 labels of the seven main entries. The *3 images are shown too,
		 * except when archosRes is set in portrait.
		 */
		protected void visibleOptionTextImage()
		{
		 ImageView imagea = (ImageView) findViewById(R.id.accbutton1);
		 ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
		 ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
		 ImageView  imaged = (ImageView) findViewById(R.id.payhisbutton1);
		 ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
		 ImageView  imagef = (ImageView) findViewById(R.id.outagebutton1);
		 ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
		 ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
		 ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
		 ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
		 ImageView  imageddd = (ImageView) findViewById(R.id.payhisbutton3);
		 ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
		 ImageView  imagefff = (ImageView) findViewById(R.id.outagebutton3);
		 ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
		 TextView  imageaa= (TextView) findViewById(R.id.accbutton2); 		
		 TextView  imagebb= (TextView) findViewById(R.id.billbutton2); 		
		 TextView  imagecc= (TextView) findViewById(R.id.paybutton2); 		
		 TextView  imagedd= (TextView) findViewById(R.id.payhisbutton2); 		
		 TextView  imageee= (TextView) findViewById(R.id.usagebutton2); 		
		 TextView  imageff= (TextView) findViewById(R.id.outagebutton2); 		
		 TextView  imagegg= (TextView) findViewById(R.id.alertsbutton2); 		
			 imagea.setVisibility(View.VISIBLE);		
			 imageb.setVisibility(View.VISIBLE);		
			 imagec.setVisibility(View.VISIBLE);		
			 imaged.setVisibility(View.VISIBLE);		
			 imagee.setVisibility(View.VISIBLE);		
			 imagef.setVisibility(View.VISIBLE);		
			 imageg.setVisibility(View.VISIBLE);		
			 imageaa.setVisibility(View.VISIBLE);		
			 imagebb.setVisibility(View.VISIBLE);		
			 imagecc.setVisibility(View.VISIBLE);		
			 imagedd.setVisibility(View.VISIBLE);		
			 imageee.setVisibility(View.VISIBLE);		
			 imageff.setVisibility(View.VISIBLE);		
			 imagegg.setVisibility(View.VISIBLE);	
			 if(!(Data.Account.archosRes && potrait)){
			 imageaaa.setVisibility(View.VISIBLE);		
			 imagebbb.setVisibility(View.VISIBLE);		
			 imageccc.setVisibility(View.VISIBLE);		
			 imageddd.setVisibility(View.VISIBLE);		
			 imageeee.setVisibility(View.VISIBLE);		
			 imagefff.setVisibility(View.VISIBLE);		
			 imageggg.setVisibility(View.VISIBLE);}
			 else{
				 imageaaa.setVisibility(View.GONE);		
				 imagebbb.setVisibility(View.GONE);		
				 imageccc.setVisibility(View.GONE);		
				 imageddd.setVisibility(View.GONE);		
				 imageeee.setVisibility(View.GONE);		
				 imagefff.setVisibility(View.GONE);		
				 imageggg.setVisibility(View.GONE);
			 }
			}

		/**
		 * Hides all 21 icon, label and *3 views of the seven main entries. The buttons themselves
		 * are left alone.
		 */
		private void clearOptionTextImage() {
			 ImageView imagea = (ImageView) findViewById(R.id.accbutton1);
			 ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
			 ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
			 ImageView  imaged = (ImageView) findViewById(R.id.payhisbutton1);
			 ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
			 ImageView  imagef = (ImageView) findViewById(R.id.outagebutton1);
			 ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
			 ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
			 ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
			 ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
			 ImageView  imageddd = (ImageView) findViewById(R.id.payhisbutton3);
			 ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
			 ImageView  imagefff = (ImageView) findViewById(R.id.outagebutton3);
			 ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
			 TextView  imageaa= (TextView) findViewById(R.id.accbutton2); 		
			 TextView  imagebb= (TextView) findViewById(R.id.billbutton2); 		
			 TextView  imagecc= (TextView) findViewById(R.id.paybutton2); 		
			 TextView  imagedd= (TextView) findViewById(R.id.payhisbutton2); 		
			 TextView  imageee= (TextView) findViewById(R.id.usagebutton2); 		
			 TextView  imageff= (TextView) findViewById(R.id.outagebutton2); 		
			 TextView  imagegg= (TextView) findViewById(R.id.alertsbutton2); 		
				 imagea.setVisibility(View.GONE);		
				 imageb.setVisibility(View.GONE);		
				 imagec.setVisibility(View.GONE);		
				 imaged.setVisibility(View.GONE);		
				 imagee.setVisibility(View.GONE);		
				 imagef.setVisibility(View.GONE);		
				 imageg.setVisibility(View.GONE);		
				 imageaa.setVisibility(View.GONE);		
				 imagebb.setVisibility(View.GONE);		
				 imagecc.setVisibility(View.GONE);		
				 imagedd.setVisibility(View.GONE);		
				 imageee.setVisibility(View.GONE);		
				 imageff.setVisibility(View.GONE);		
				 imagegg.setVisibility(View.GONE);		
				 imageaaa.setVisibility(View.GONE);		
				 imagebbb.setVisibility(View.GONE);		
				 imageccc.setVisibility(View.GONE);		
				 imageddd.setVisibility(View.GONE);		
				 imageeee.setVisibility(View.GONE);		
				 imagefff.setVisibility(View.GONE);		
				 imageggg.setVisibility(View.GONE);
			}

		/**
		 * Hides the seven main buttons and meterRead but not their icons and labels;
		 * clearOptionTextImage handles those.
		 */
		protected void optionsGone() {
			 accbutton.setVisibility(View.GONE);			
			 billbutton.setVisibility(View.GONE);
			 paybutton.setVisibility(View.GONE);
			 payhisbutton.setVisibility(View.GONE);
			 usagebutton.setVisibility(View.GONE);
			 outagebutton.setVisibility(View.GONE);
			 alertsbutton.setVisibility(View.GONE);
			 meterRead.setVisibility(View.GONE);
			}

		/**
		 * Has the same effect as optionsGone.
		 */
		public void optionsBackground(){
			accbutton.setVisibility(View.GONE);
			billbutton.setVisibility(View.GONE);
			paybutton.setVisibility(View.GONE);
			payhisbutton.setVisibility(View.GONE);
			usagebutton.setVisibility(View.GONE);
			outagebutton.setVisibility(View.GONE);
			alertsbutton.setVisibility(View.GONE);
			meterRead.setVisibility(View.GONE);
		}
		/**
		 * The back key does nothing on this screen.
		 */
		@Override
		public void onBackPressed() {}
		
		/**
		 * Hides menu entries whose feature is off, in four try groups: outage, usage, alerts, then
		 * payments and the option rows. It mostly only hides; only meterRead and estimatBill are
		 * also made visible. Anything hidden by an earlier call stays hidden until other code
		 * shows it.
		 */
		protected void checkOptions() {
			// Any exception in here (null settings arrays, a bad pos, a non-numeric column) ends
			// its group of checks early. Entries of that group not yet checked keep whatever
			// visibility they had, so the order of these checks decides what stays shown.
			try{
					boolean disableOutageeOpt=false;
				// A '0' anywhere in this setting disables outage for every account. For example,
				// "10" contains '0' and counts as off.
				if(Data.Account.AppSettings[0][3].contains("0")){
					disableOutageeOpt=true;
				}else{
					// Column 19 of the account row must parse as an int. 0 selects the electric
					// outage switch, and 1 or 2 select the GW switch. A non-numeric value throws,
					// and its catch silently skips the rest of the outage checks.
					if(Integer.parseInt(Data.Account.accountname[pos][19])==0&& Data.Account.appSettings.getEleOutageEnable()!=1){
						disableOutageeOpt=true;
					}else{
						if((Integer.parseInt(Data.Account.accountname[pos][19])==2||Integer.parseInt(Data.Account.accountname[pos][19])==1)&& Data.Account.appSettings.getGWOutageEnable()!=1){
							disableOutageeOpt=true;	
						}else{	
							// These status checks use case-sensitive contains. "INACTIVE ACCOUNT"
							// matches, but "inactive" does not.
							if(Data.Account.accountname[pos][2].contains("INACTIVE")||Data.Account.accountname[pos][2].contains("NEW APPLICANT")||Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT"))
							{
								disableOutageeOpt=true;	
							}
						}	
					}	
				}
	
			// Hides the outage button together with its icon, label and *3 image. Nothing in this
			// group shows them again when outage is enabled.
			if(disableOutageeOpt==true){
				outagebutton.setVisibility(View.GONE);
				ImageView  imagef = (ImageView) findViewById(R.id.outagebutton1);
				 ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
				 TextView  imageff= (TextView) findViewById(R.id.outagebutton2);
				 imagef.setVisibility(View.GONE);		
				 imagefff.setVisibility(View.GONE);		
				 imageff.setVisibility(View.GONE);
			}
			}catch(Exception ex){}
			try{
			boolean disableUsageOpt=false;
			// Usage stays available only if this setting contains no '0' and either
			// UsageGraphsEnabled or column 19 is nonzero. Example: setting "1", graphs 0 and
			// column 19 "2" pass this test, and the entry is then hidden if getGWUsageEnable() is
			// not 1.
			if(!Data.Account.AppSettings[0][4].contains("0") && (Data.Account.UsageGraphsEnabled != 0 || Integer.parseInt(Data.Account.accountname[pos][19])!=0))
			{
				if((Integer.parseInt(Data.Account.accountname[pos][19])==2||Integer.parseInt(Data.Account.accountname[pos][19])==1)&& Data.Account.appSettings.getGWUsageEnable()!=1){
					disableUsageOpt=true;
				}
			}
			else
			{
				disableUsageOpt=true;
			}
			if(disableUsageOpt==true)
			{
				usagebutton.setVisibility(View.GONE);
				 ImageView  imagee = (ImageView) findViewById(R.id.usagebutton1);
				 TextView   imageee= (TextView) findViewById(R.id.usagebutton2);
				 ImageView   imageeee = (ImageView) findViewById(R.id.usagebutton3);
				 imagee.setVisibility(View.GONE);	
				 imageee.setVisibility(View.GONE);		
				 imageeee.setVisibility(View.GONE);
			}			
			}catch(Exception ex){}
			try{
			// This setting must parse as an int, or the group ends in its catch. A value of 0, or
			// AlertsEnabled equal to 0, hides alerts at once.
			if(Integer.parseInt(Data.Account.AppSettings[0][6])==0||Data.Account.AlertsEnabled == 0)
			{
				alertsbutton.setVisibility(View.GONE);
				 ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
				 TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
				 ImageView	imageggg = (ImageView) findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);	
				imagegg.setVisibility(View.GONE);		
				imageggg.setVisibility(View.GONE);	
			}
			else{
				// Unlike the outage checks, this one trims, uppercases and needs an exact match.
				// "inactive " hides alerts, while "INACTIVE ACCOUNT" does not.
				if(Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE")||Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT")|| Data.Account.AlertsEnabled == 0){
					alertsbutton.setVisibility(View.GONE);
					 ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
					 TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
					 ImageView	imageggg = (ImageView) findViewById(R.id.alertsbutton3);
					imageg.setVisibility(View.GONE);	
					imagegg.setVisibility(View.GONE);		
					imageggg.setVisibility(View.GONE);
				}
			}
			}catch(Exception ex){}
			try{
				// Pay is hidden only when card and check payments are both off.
				if(Data.Account.PaymentCCEnabled==0 && Data.Account.PaymentECEnabled==0)
				{
					paybutton.setVisibility(View.GONE);
					ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
					TextView imagecc = (TextView) findViewById(R.id.paybutton2);
					ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
					imagec.setVisibility(View.GONE);	
					imagecc.setVisibility(View.GONE);	
					imageccc.setVisibility(View.GONE);	
				}
				
				if(Data.Account.PaymentHistoryEnabled == 0)
				{
					payhisbutton.setVisibility(View.GONE);
					ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);
					TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);
					ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
					imaged.setVisibility(View.GONE);	
					imagedd.setVisibility(View.GONE);	
					imageddd.setVisibility(View.GONE);
				}
				
				if(Data.Account.billingHistory==0){
					billbutton.setVisibility(View.GONE);
					ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
					TextView imagebb = (TextView) findViewById(R.id.billbutton2);
					ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
					imageb.setVisibility(View.GONE);	
					imagebb.setVisibility(View.GONE);	
					imagebbb.setVisibility(View.GONE);	
				}
				// Levelized billing stays visible if either the level or the budget billing
				// parameter is nonzero.
				if(Data.Account.levelBlngParm==0 && Data.Account.budgetBlngParm==0){
					levelizedbilling.setVisibility(View.GONE);
					}
					if(Data.Account.AccountProfileEnabled == 0){
						accountProfile.setVisibility(View.GONE);
					}
					// The first character of column 13 is compared case-insensitively with 'a'. An
					// empty value hides both entries.
					if(Data.Account.INT_COOPPARM_19==0|| !(Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a"))|| Data.Account.MeterReadingEnabled==0){
						meterRead.setVisibility(View.GONE);					
					}else{						
						meterRead.setVisibility(View.VISIBLE);
					}
					if(Data.Account.INT_COOPPARM_19==0|| !(Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a"))|| Data.Account.EstimateBillEnabled==0){
						estimatBill.setVisibility(View.GONE);					
					}else{
						estimatBill.setVisibility(View.VISIBLE);
					}				
					// Example: flag 1, 105 "E", 108 "N", EBill 1 and EDelinquent 0 keep the entry
					// visible. With EBill 0 and EDelinquent 1 the last clause fails, because 108
					// is not "E" and EBill is 0, so it is hidden. The second clause compares 108
					// without trimming.
					if (!(Data.Account.ENotificationFlag==1&&(Data.Account.SECONDPARM_105.trim().equals("E")||Data.Account.SECONDPARM_108.equals("E"))&&(Data.Account.EBillParm==1||Data.Account.EDelinquentParm==1)&&(Data.Account.SECONDPARM_105.trim().equals("E")||(Data.Account.EDelinquentParm==1))&&(Data.Account.SECONDPARM_108.trim().equals("E")||Data.Account.EBillParm==1)))
					{
						eNotifications.setVisibility(View.GONE);
					} 
					// AutoPay needs its flag on and at least one of its card and check variants
					// on.
					if((Data.Account.AutoPayFlag==0)||((Data.Account.AutoPayCCEnabled==0)&&(Data.Account.AutoPayECEnabled==0)))
					{
						autoPay.setVisibility(View.GONE);
					}
					// One-time pay needs a card or check variant on and a nonzero one-time-pay
					// flag in the app settings.
					if( (Data.Account.OneTimePayCCEnabled==0)&& (Data.Account.OneTimePayECEnabled==0))
					{
						oneTimePay.setVisibility(View.GONE);
					}
					else{
						
						if(Data.Account.appSettings.getOneTimePayFlag()==0)
						{
							oneTimePay.setVisibility(View.GONE);
						}
					}
					if(Data.Account.AccountLedgerEnabled == 0){
						accountLedger.setVisibility(View.GONE);
					}
					// Both arrangement rows need getInt_COOPPARM_14() to equal 1. Payment
					// arrangements also needs getParam619() equal to 1 and getCheckLicense() true.
					if(Data.Account.appSettings.getInt_COOPPARM_14()!=1||Data.Account.appSettings.getViewArrngmnts()!=1)
					{
						arrangements.setVisibility(View.GONE);
					}
					if(Data.Account.appSettings.getInt_COOPPARM_14()!=1||Data.Account.appSettings.getPaymntArrngmnts()!=1||(Data.Account.appSettings.getParam619() != 1) || !(Data.Account.appSettings.getCheckLicense()))
					{
						paymentArrangements.setVisibility(View.GONE);
					}	
			}catch(Exception ex){}
		}
		/**
		 * Gives each main button its own background drawable, ad included. onCreate instead gives
		 * payhisbutton the highlighted button drawable.
		 */
		protected void getImageChange()
		{
			 accbutton.setBackgroundResource(R.drawable.aa);			
			 billbutton.setBackgroundResource(R.drawable.ab);
			 paybutton.setBackgroundResource(R.drawable.ac);
			 payhisbutton.setBackgroundResource(R.drawable.ad);
			 usagebutton.setBackgroundResource(R.drawable.ae);
			 outagebutton.setBackgroundResource(R.drawable.af);
			 alertsbutton.setBackgroundResource(R.drawable.ag);
		}

		/**
		 * Turns PaymentData rows into list rows that show the date, amount and card authorization
		 * code, which are columns 0, 1 and 6.
		 */
		class MyCustomAdapter extends BaseAdapter{
			@Override
			public int getCount() {			
				// A null table, left when parsing failed before its allocation, gives an empty
				// list.
				return PaymentData == null ? 0 : PaymentData.length;
			}
			@Override
			public String getItem(int position) {
				
				// Rows are read straight from PaymentData by position, so no item object is
				// supplied.
				return null;
			}
			@Override
			public long getItemId(int position) {			
				return position;
			}
			/**
			 * Inflates a new row on every call instead of reusing row, using the archosRes layout
			 * when that flag is set. The text fields are overwritten on each call and end up
			 * pointing at the last row built.
			 */
			public View getView(int position, View row, ViewGroup parent) {			
				LayoutInflater inflater = getLayoutInflater();
				 View view;
				 if(Data.Account.archosRes){
			           view = inflater.inflate(R.layout.archos_payhist_listitem, parent, false);                                      
			        }else{
			           view = inflater.inflate(R.layout.paymenthis_list_item, parent, false);
			  } 
			        
			  text1 = (TextView) view.findViewById(R.id.paydate);
			  text2 = (TextView) view.findViewById(R.id.amount);
			  text7 = (TextView) view.findViewById(R.id.ccauth);
			  // A null row throws on the first setText and is caught, so that row keeps the
			  // layout's default text. "EMPTY" is removed wherever it appears, and an empty amount
			  // shows just "$".
			  try {
				  text1.setText((PaymentData[position][0]).replace("EMPTY", "").trim());
				  text2.setText("$"+(PaymentData[position][1]).replace("EMPTY", "").trim());
				  text7.setText((PaymentData[position][6]).replace("EMPTY", "").trim());

			  }catch (Exception e) {}
				  return view;
			}			
		}		
		
		/**
		 * Stops the frame animation drawn as the background of R.id.image. That background must be
		 * an AnimationDrawable, or the cast throws. run executes on the Timer's thread.
		 */
		class MyAnimationRoutine2 extends TimerTask
		{
		  public void run()
		  {      
		    ImageView img = (ImageView)findViewById(R.id.image);
		  
		    AnimationDrawable frameAnimation = (AnimationDrawable)img.getBackground();
		    frameAnimation.stop();
		  }
		}
		/**
		 * Starts the same frame animation that MyAnimationRoutine2 stops, under the same cast
		 * rule.
		 */
		class MyAnimationRoutine extends TimerTask
		{
		  public void run()
		  {      
		    ImageView img = (ImageView)findViewById(R.id.image);
		  
		    AnimationDrawable frameAnimation = (AnimationDrawable)img.getBackground();
		    frameAnimation.start();     
		  }
		}	
		
		/**
		 * Gallery adapter whose cells are 70 by 70 pixel icons stretched with FIT_XY. The icons
		 * come from one of the Imgid arrays, chosen by the account row at pos.
		 */
		public class AddImgAdp extends BaseAdapter {
			int GalItemBg;
			private Context cont;
			public AddImgAdp(Context c) {
				cont = c;
				// Reads the first attribute of the GalleryTheme styleable as a resource id,
				// defaulting to 0. The array is then recycled, as TypedArray requires.
				TypedArray typArray = obtainStyledAttributes(R.styleable.GalleryTheme);
				GalItemBg = typArray.getResourceId(0, 0);
				typArray.recycle();
			}
			public int getCount() {
				// Any status containing "INACTIVE" gives 5 images, a zero column 10 gives 6, otherwise 7.
				return (Data.Account.accountname[pos][2].contains("INACTIVE")?Imgido.length:((Data.Account.accountname[pos][10].contains("0000000000000000000000"))?Imgidu.length:(Imgid.length)));
			}
			public Object getItem(int position) {
				return position;
			}
			public long getItemId(int position) {
				return position;
			}
			/**
			 * Tests the same conditions in the same order as getCount, so position stays inside
			 * the chosen array. For example, an inactive account gets 5 from getCount and uses
			 * Imgido, whose indices run from 0 to 4.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imgView = new ImageView(cont);
				if(Data.Account.accountname[pos][2].contains("INACTIVE"))
					{
					imgView.setImageResource(Imgido[position]);
					imgView.setLayoutParams(new Gallery.LayoutParams(70, 70));
					imgView.setScaleType(ImageView.ScaleType.FIT_XY);	
					}	
				else if((Data.Account.accountname[pos][10].contains("0000000000000000000000")))
				{
					imgView.setImageResource(Imgidu[position]);
					imgView.setLayoutParams(new Gallery.LayoutParams(70, 70));
					imgView.setScaleType(ImageView.ScaleType.FIT_XY);	
				}	
				else if((Data.Account.accountname[pos][2].contains("INACTIVE"))&& (Data.Account.accountname[pos][10].contains("0000000000000000000000")))
				{
					imgView.setImageResource(Imgiduo[position]);
					imgView.setLayoutParams(new Gallery.LayoutParams(70, 70));
					imgView.setScaleType(ImageView.ScaleType.FIT_XY);	
				}	
				else
					{
						imgView.setImageResource(Imgid[position]);
						imgView.setLayoutParams(new Gallery.LayoutParams(70, 70));
						imgView.setScaleType(ImageView.ScaleType.FIT_XY);	
					}	
				return imgView;
			}
	}
		
}
