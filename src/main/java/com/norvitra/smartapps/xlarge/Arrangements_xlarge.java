/*
 * Shows the list of arrangements for one account on a large screen, beside a side menu of account
 * screens. onCreate reads the account extras from the launching intent, picks a landscape or
 * portrait menu layout by comparing display width and height, and fills a ListView through
 * ArrangementsListAdapter. The orientation methods find the menu views again and set their
 * visibility, and checkOptions then hides or shows each entry from static flags in Account and
 * from the selected account row. The intntValues map built in onCreate goes to the shared
 * NavigationListener and to the list's detail callback, which adds the chosen arrangement number
 * before starting ArrangementsDetailsServices. onConfigurationChanged rebinds the list and repeats
 * the orientation layout.
 */
package com.norvitra.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvitra.smartapps.Data.Account;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.adapters.ArrangementsListAdapter;
import com.norvitra.smartapps.pojo.ArrangementItem;
import com.norvitra.smartapps.pojo.ArrangementsPojo;
import com.norvitra.smartapps.services.ArrangementsDetailsServices;
import com.norvitra.smartapps.util.NavigationListener;

import java.util.HashMap;

/**
 * All view fields are assigned more than once, in onCreate and in each orientation method, so they
 * hold whatever findViewById last returned; checkOptions and the click handlers read them from
 * here.
 */
public class Arrangements_xlarge extends CountTimer {
	/**
	 * accL, accno and mbrsep come from the intent's string extras and stay null when the intent
	 * has no extras; mbrsep is the value shown in the account number label.
	 */
	public String accno=null,viewL=null,accL=null,mbrsep=null;
	/**
	 * Row index into Account.accountname used by checkOptions; it stays 0 when the intent has no
	 * extras.
	 */
	public int  pos;
	public Button optionsbutton,billbutton,paybutton,payhisbutton,usagebutton,outagebutton,alertsbutton,accbutton;
	public RelativeLayout meterRead,paymentArrangements,arrangements,estimatBill;
	public RelativeLayout accountProfile,eNotifications,autoPay,levelizedbilling,oneTimePay,accountLedger;  
	/**
	 * Scroll view behind the menu entries, drawn at alpha 230 of 255 and shown or hidden with the
	 * menu.
	 */
	public ScrollView backbackground;
	// flag for checking if device is Portrait or Landscape
	boolean potrait;
	/**
	 * True while the portrait menu is collapsed, so the next options click expands it; the click
	 * handler and the portrait layout both flip it.
	 */
	boolean show;
	/**
	 * Raw display size in pixels, read once in onCreate and compared to choose the layout.
	 */
	int width,height;
	/**
	 * Extras passed on to other screens. The same map instance goes to NavigationListener and to
	 * ArrangementsDetailsServices, and the detail callback adds "arrangeNbr" to it.
	 */
	private HashMap<String, Object> intntValues;
	private ListView arrangementsListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.view_arrangement);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			Object[] intntLst =  extras.keySet().toArray();

			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			// The position extra may arrive as a string or as an int. A string such as "3" parses
			// to 3. If the extra is an int or is absent, getString returns null, parseInt throws,
			// and getInt supplies the value, or 0 when it is absent.
			try{
				pos = Integer.parseInt(extras.getString("position"));
			}catch(Exception exality){

				pos = extras.getInt("position");
			}
		}

		intntValues = new HashMap<String, Object>();
		try{
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			// Stored as a boxed Integer, whichever way the extra arrived.
			intntValues.put("position", pos);
		}catch(SecurityException e){
			e.printStackTrace();
		}
		Account.currentActivity=20;


		//  create a handler to handle the uncaughtexception from thread
		try{
			// Replaces the handler for the current thread, which in onCreate is the main thread.
			// From here on, an uncaught exception on it is logged under this tag and then passed
			// to the default handler.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable e) {
					Log.e("Account Ledger...", "Errror", e);
					// With no default handler set, the exception is only logged and not passed on.
					if (defaultHandler != null) {
						defaultHandler.uncaughtException(thread, e);
					}

				}
			});
		}catch(SecurityException secExp){
			secExp.printStackTrace();
			String exceptionAsString = Log.getStackTraceString(secExp);

		}



		// Example: a 1280 by 800 display takes the landscape branch, 800 by 1280 the portrait one,
		// and equal sizes count as portrait.
		Display d = getWindowManager().getDefaultDisplay();
		width = d.getWidth();
		height = d.getHeight();

		// Must be found before the orientation methods run, because both set its visibility.
		backbackground=(ScrollView)findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		backbackground.getBackground().setAlpha(230);
	
				// The orientation methods assign the menu fields themselves, because they also run
				// from onConfigurationChanged, where the lookups below do not run again.
				if(width>height){
					
					potrait=false;
					changeOrientationLayoutLandscape();
				}else{
					
					potrait=true;
					changeOrientationLayoutPortrait();
					
				}
			
		
		TextView labelname=(TextView)findViewById(R.id.accountname);
		labelname.setText("Arrangements");
		TextView acct=(TextView)findViewById(R.id.accountno);
		acct.setText(mbrsep);
		// Converts dp to pixels; with a density of 1.5 the 222 dp margin below becomes 333 px.
		float scale = getResources().getDisplayMetrics().density;
		
		if(Account.archosRes){
	
			// Only when Account.archosRes is set is the title pushed right, to clear the menu.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)labelname.getLayoutParams();
			 params.leftMargin = (int)(222 * scale); 
			labelname.setLayoutParams(params);  
		}
		// Binds the menu views again after the orientation method; the arrangements entry gets the
		// button drawable as this screen's own entry.
		try{
			optionsbutton = (Button)findViewById(R.id.options); 
			accbutton=(Button)findViewById(R.id.accbutton);
			billbutton=(Button)findViewById(R.id.billbutton);
			paybutton=(Button)findViewById(R.id.paybutton);
			payhisbutton=(Button)findViewById(R.id.payhisbutton);
			usagebutton=(Button)findViewById(R.id.usagebutton);
			outagebutton=(Button)findViewById(R.id.outagebutton);
			alertsbutton=(Button)findViewById(R.id.alertsbutton);
			meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
			estimatBill = (RelativeLayout)findViewById(R.id.estimatBill);
			accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
			eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
			autoPay=(RelativeLayout)findViewById(R.id.autoPay);
			levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);
			oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
			accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
			paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
			arrangements = (RelativeLayout)findViewById(R.id.arrangements);
			arrangements.setBackgroundResource(R.drawable.button);
		}catch(Exception exp){
			exp.printStackTrace();
		}
		// In landscape the menu stays open, so the options toggle is disabled. In portrait the
		// menu starts collapsed: meter reading and the entry texts and images are hidden, and show
		// is true so the first click expands it.
		if(width>height){
			arrangements.setBackgroundResource(R.drawable.button);
			optionsbutton.setEnabled(false);
		}else{
			optionsbutton.setEnabled(true);
			meterRead.setVisibility(Button.GONE);
			clearOptionTextImage();
			show=true;
		}

		// Hides the seven menu buttons in portrait, matching the collapsed state set just above.
		if(width<height){
			arrangements.setBackgroundResource(R.drawable.button);
			accbutton.setVisibility(Button.GONE);
			billbutton.setVisibility(Button.GONE);
			paybutton.setVisibility(Button.GONE);
			payhisbutton.setVisibility(Button.GONE);
			usagebutton.setVisibility(Button.GONE);
			outagebutton.setVisibility(Button.GONE);
			alertsbutton.setVisibility(Button.GONE); 
			meterRead.setVisibility(Button.GONE);
			estimatBill.setVisibility(RelativeLayout.GONE);

		}else{
			arrangements.setBackgroundResource(R.drawable.button);
		}
		try{
			// Runs last so the settings flags win over the visibility set above; it may make meter
			// reading visible again even after it was hidden in portrait.
			checkOptions();
		}catch(Exception exp){
			
			exp.printStackTrace();
		}
		// adding  listeners
		optionsbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Expanding shows every entry and then calls checkOptions, so disallowed entries
				// are hidden again. Reversing these two steps would leave disabled entries on
				// screen. Collapsing hides the buttons, their texts and images, and the
				// background.
				if(show){

					accbutton.setVisibility(Button.VISIBLE);
					billbutton.setVisibility(Button.VISIBLE);
					paybutton.setVisibility(Button.VISIBLE);
					payhisbutton.setVisibility(Button.VISIBLE);
					usagebutton.setVisibility(Button.VISIBLE);
					outagebutton.setVisibility(Button.VISIBLE); 
					alertsbutton.setVisibility(Button.VISIBLE);
					meterRead.setVisibility(Button.VISIBLE);
					backbackground.setVisibility(ScrollView.VISIBLE);
					visibleOptionTextImage();
					checkOptions();
					show=false;
				}else {
					optionsGone();
					clearOptionTextImage();
					backbackground.setVisibility(ScrollView.GONE);
					show=true;
				}

			}
		});
		// One listener instance serves every menu entry plus home and sign-out, and gets this
		// activity and the shared extras map.
		NavigationListener NavBarListener = new NavigationListener(this,intntValues);
		billbutton.setOnClickListener(NavBarListener);
		paybutton.setOnClickListener(NavBarListener);
		payhisbutton.setOnClickListener(NavBarListener);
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
		paymentArrangements.setOnClickListener(NavBarListener);
		accbutton.setOnClickListener(NavBarListener);

		Button home=(Button)findViewById(R.id.home);
		Button signout=(Button)findViewById(R.id.signout);
		signout.setOnClickListener(NavBarListener);  
		home.setOnClickListener(NavBarListener);
		
		arrangementsListView = (ListView) findViewById(R.id.arrangementsList);
		
		// The adapter gets this activity and the detail callback, which it calls with a row
		// position.
		arrangementsListView.setAdapter(new ArrangementsListAdapter(this, arrangementsDtlsListener));
	}
	/**
	 * Called with a list row index. The parameter pos hides the account index field, so the lookup
	 * uses the row. The arrangement at that index in the cached ArrangementsPojo gives its number,
	 * which overwrites any earlier "arrangeNbr" in the shared map, and then
	 * ArrangementsDetailsServices is created with that map and executed.
	 */
	private ArrangementsListAdapter.ArrangementsDtlsListener arrangementsDtlsListener = new ArrangementsListAdapter.ArrangementsDtlsListener() {

		@Override
		public void onArrangementsDtls(int pos) {
			
			ArrangementsPojo arrangementsPojo = ArrangementsPojo.getArrangementsPojo(Arrangements_xlarge.this);
			ArrangementItem arrangementItem = arrangementsPojo.getArrangementItems().get(pos);			
			
			intntValues.put("arrangeNbr", arrangementItem.getArrangeNbr());
			
			ArrangementsDetailsServices arrangementsDetailsServices = new ArrangementsDetailsServices(Arrangements_xlarge.this, intntValues);
			arrangementsDetailsServices.execute();
		}
	};
	/**
	 * Landscape layout: anchors the account info area to the right of the menu, finds every menu
	 * view, and shows the seven buttons, meter reading and the background. It then shows the texts
	 * and images and lets checkOptions hide disallowed entries. The optional compact sizing comes
	 * last, so its hidden arrows stay hidden.
	 */
	private void changeOrientationLayoutLandscape(){

		optionsbutton = (Button)findViewById(R.id.options);

		RelativeLayout accountInfoLayout=(RelativeLayout)findViewById(R.id.accountinfolayout);

		// place the account info layout to the right of the menu
		RelativeLayout.LayoutParams accountInfoLayoutParams = (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();
		accountInfoLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.menulayout);

		optionsbutton = (Button)findViewById(R.id.options); 
		accbutton=(Button)findViewById(R.id.accbutton);
		billbutton=(Button)findViewById(R.id.billbutton);
		paybutton=(Button)findViewById(R.id.paybutton);
		payhisbutton=(Button)findViewById(R.id.payhisbutton);
		usagebutton=(Button)findViewById(R.id.usagebutton);
		outagebutton=(Button)findViewById(R.id.outagebutton);
		alertsbutton=(Button)findViewById(R.id.alertsbutton);
		meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
		estimatBill = (RelativeLayout)findViewById(R.id.estimatBill);

		eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
		autoPay=(RelativeLayout)findViewById(R.id.autoPay);
		accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
		levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);
		oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
		accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
		paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);

		arrangements = (RelativeLayout)findViewById(R.id.arrangements);

		backbackground.setVisibility(ScrollView.VISIBLE);

		accbutton.setVisibility(Button.VISIBLE);
		billbutton.setVisibility(Button.VISIBLE);
		paybutton.setVisibility(Button.VISIBLE);
		payhisbutton.setVisibility(Button.VISIBLE);
		usagebutton.setVisibility(Button.VISIBLE);
		outagebutton.setVisibility(Button.VISIBLE);
		alertsbutton.setVisibility(Button.VISIBLE);
		meterRead.setVisibility(Button.VISIBLE);
		
		visibleOptionTextImage();
		checkOptions();
		if(Account.archosRes){
			setArchosUi();	
		}

		// The menu is always open in landscape, so the toggle is turned off.
		optionsbutton.setEnabled(false);

	}
	/**
	 * Portrait layout: collapses the menu, removes the right-of-menu anchor so the account info
	 * can use the full width, and enables the options toggle with show set to true.
	 */
	private void changeOrientationLayoutPortrait(){

		
		optionsbutton = (Button)findViewById(R.id.options);

		clearOptionTextImage();
		
		checkOptions();

		// remove the right-of-menu rule from the account info layout
		RelativeLayout accountInfoLayout=(RelativeLayout)findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();
		// An anchor of 0 clears the RIGHT_OF rule.
		Params.addRule(RelativeLayout.RIGHT_OF, 0);
		accountInfoLayout.setLayoutParams(Params);

		optionsbutton = (Button)findViewById(R.id.options); 
		accbutton=(Button)findViewById(R.id.accbutton);
		billbutton=(Button)findViewById(R.id.billbutton);
		paybutton=(Button)findViewById(R.id.paybutton);
		payhisbutton=(Button)findViewById(R.id.payhisbutton);
		usagebutton=(Button)findViewById(R.id.usagebutton);
		outagebutton=(Button)findViewById(R.id.outagebutton);
		alertsbutton=(Button)findViewById(R.id.alertsbutton);
		meterRead=(RelativeLayout)findViewById(R.id.MeterReading);
		estimatBill=(RelativeLayout)findViewById(R.id.estimatBill);
		eNotifications=(RelativeLayout)findViewById(R.id.eNotifications);
		autoPay=(RelativeLayout)findViewById(R.id.autoPay);
		accountProfile=(RelativeLayout)findViewById(R.id.acctPrfl);
		levelizedbilling=(RelativeLayout)findViewById(R.id.levelizedBilling);
		oneTimePay=(RelativeLayout)findViewById(R.id.oneTimePay);
		accountLedger=(RelativeLayout)findViewById(R.id.AccountLedger);
		paymentArrangements=(RelativeLayout)findViewById(R.id.paymentArrangements);
		arrangements = (RelativeLayout)findViewById(R.id.arrangements);

		accbutton.setVisibility(Button.GONE);
		billbutton.setVisibility(Button.GONE);
		paybutton.setVisibility(Button.GONE);
		payhisbutton.setVisibility(Button.GONE);
		usagebutton.setVisibility(Button.GONE);
		outagebutton.setVisibility(Button.GONE);
		alertsbutton.setVisibility(Button.GONE);
		meterRead.setVisibility(Button.GONE);
		// INVISIBLE keeps the background's space in the layout, whereas collapsing through the
		// toggle uses GONE.
		backbackground.setVisibility(ScrollView.INVISIBLE);

		optionsbutton.setEnabled(true);
		if(Account.archosRes){
			setArchosUi();
		}
		show=true;

	}
	/**
	 * Each of the seven button entries has three child views found by id suffix: 1 is an image, 2
	 * is a text and 3 is a second image. This shows the 1 and 2 views and the meter reading entry;
	 * callers must call checkOptions afterwards to hide any disallowed entry again.
	 */
	protected void visibleOptionTextImage() {

		ImageView imagea,imageb,imagec,imaged,imagee,imagef,imageg,imageaaa,imagebbb,imageccc,imageddd,imageeee,imagefff,imageggg;
		TextView imageaa,imagebb,imagecc,imagedd,imageee,imageff,imagegg;
		imagea=(ImageView)findViewById(R.id.accbutton1);
		imageb=(ImageView)findViewById(R.id.billbutton1);
		imagec=(ImageView)findViewById(R.id.paybutton1);
		imaged=(ImageView)findViewById(R.id.payhisbutton1);
		imagee=(ImageView)findViewById(R.id.usagebutton1);
		imagef=(ImageView)findViewById(R.id.outagebutton1);
		imageg=(ImageView)findViewById(R.id.alertsbutton1);
		
		imageaaa=(ImageView)findViewById(R.id.accbutton3);
		imagebbb=(ImageView)findViewById(R.id.billbutton3);
		imageccc=(ImageView)findViewById(R.id.paybutton3);
		imageddd=(ImageView)findViewById(R.id.payhisbutton3);
		imageeee=(ImageView)findViewById(R.id.usagebutton3);
		imagefff=(ImageView)findViewById(R.id.outagebutton3);
		imageggg=(ImageView)findViewById(R.id.alertsbutton3);
		
			
		imageaa=(TextView)findViewById(R.id.accbutton2);
		imagebb=(TextView)findViewById(R.id.billbutton2);
		imagecc=(TextView)findViewById(R.id.paybutton2);
		imagedd=(TextView)findViewById(R.id.payhisbutton2);
		imageee=(TextView)findViewById(R.id.usagebutton2);
		imageff=(TextView)findViewById(R.id.outagebutton2);
		imagegg=(TextView)findViewById(R.id.alertsbutton2);
		
		imagea.setVisibility(ImageView.VISIBLE);
		imageb.setVisibility(ImageView.VISIBLE);
		imagec.setVisibility(ImageView.VISIBLE);
		imaged.setVisibility(ImageView.VISIBLE);
		imagee.setVisibility(ImageView.VISIBLE);
		imagef.setVisibility(ImageView.VISIBLE);
		imageg.setVisibility(ImageView.VISIBLE);
	
		
		imageaa.setVisibility(TextView.VISIBLE);
		imagebb.setVisibility(TextView.VISIBLE);
		imagecc.setVisibility(TextView.VISIBLE);
		imagedd.setVisibility(TextView.VISIBLE);
		imageee.setVisibility(TextView.VISIBLE);
		imageff.setVisibility(TextView.VISIBLE);
		imagegg.setVisibility(TextView.VISIBLE);
		
		
		// In compact portrait mode the suffix-3 images stay hidden; otherwise they are shown.
		if(Account.archosRes && potrait){
			
			imageaaa.setVisibility(ImageView.GONE);
			imagebbb.setVisibility(ImageView.GONE);
			imageccc.setVisibility(ImageView.GONE);
			imageddd.setVisibility(ImageView.GONE);
			imageeee.setVisibility(ImageView.GONE);
			imagefff.setVisibility(ImageView.GONE);
			imageggg.setVisibility(ImageView.GONE);
		}else{
			
			imageaaa.setVisibility(ImageView.VISIBLE);
			imagebbb.setVisibility(ImageView.VISIBLE);
			imageccc.setVisibility(ImageView.VISIBLE);
			imageddd.setVisibility(ImageView.VISIBLE);
			imageeee.setVisibility(ImageView.VISIBLE);
			imagefff.setVisibility(ImageView.VISIBLE);
			imageggg.setVisibility(ImageView.VISIBLE);
		}
			
			RelativeLayout mtrRead=(RelativeLayout)findViewById(R.id.MeterReading);
			mtrRead.setVisibility(RelativeLayout.VISIBLE);

	}
	/**
	 * Undoes visibleOptionTextImage: hides the 1, 2 and 3 views of all seven button entries and
	 * the meter reading entry, leaving the buttons themselves to optionsGone.
	 */
	private void clearOptionTextImage() {

		ImageView imagea,imageb,imagec,imaged,imagee;
		ImageView view,view1;
		TextView imageaa,imagebb,imagecc,imagedd,imageee,imageff,imagegg,view2;
		ImageView imagef,imageg,imageaaa,imagebbb,imageccc,imageddd,imageeee,imagefff,imageggg;
		imagea=(ImageView)findViewById(R.id.accbutton1);
		imageb=(ImageView)findViewById(R.id.billbutton1);
		imagec=(ImageView)findViewById(R.id.paybutton1);
		imaged=(ImageView)findViewById(R.id.payhisbutton1);
		imagee=(ImageView)findViewById(R.id.usagebutton1);
		imagef=(ImageView)findViewById(R.id.outagebutton1);
		imageg=(ImageView)findViewById(R.id.alertsbutton1);
		view=(ImageView)findViewById(R.id.mtrImage);

		imageaaa=(ImageView)findViewById(R.id.accbutton3);
		imagebbb=(ImageView)findViewById(R.id.billbutton3);
		imageccc=(ImageView)findViewById(R.id.paybutton3);
		imageddd=(ImageView)findViewById(R.id.payhisbutton3);
		imageeee=(ImageView)findViewById(R.id.usagebutton3);
		imagefff=(ImageView)findViewById(R.id.outagebutton3);
		imageggg=(ImageView)findViewById(R.id.alertsbutton3);
		view1=(ImageView)findViewById(R.id.mterArrow);

		imageaa=(TextView)findViewById(R.id.accbutton2);
		imagebb=(TextView)findViewById(R.id.billbutton2);
		imagecc=(TextView)findViewById(R.id.paybutton2);
		imagedd=(TextView)findViewById(R.id.payhisbutton2);
		imageee=(TextView)findViewById(R.id.usagebutton2);
		imageff=(TextView)findViewById(R.id.outagebutton2);
		imagegg=(TextView)findViewById(R.id.alertsbutton2);
		view2=(TextView)findViewById(R.id.meterText);

		imagea.setVisibility(ImageView.GONE);
		imageb.setVisibility(ImageView.GONE);
		imagec.setVisibility(ImageView.GONE);
		imaged.setVisibility(ImageView.GONE);
		imagee.setVisibility(ImageView.GONE);
		imagef.setVisibility(ImageView.GONE);
		imageg.setVisibility(ImageView.GONE);
		
		imageaa.setVisibility(TextView.GONE );
		imagebb.setVisibility(TextView.GONE);
		imagecc.setVisibility(TextView.GONE);
		imagedd.setVisibility(TextView.GONE);
		imageee.setVisibility(TextView.GONE);
		imageff.setVisibility(TextView.GONE);
		imagegg.setVisibility(TextView.GONE);
		
		imageaaa.setVisibility(ImageView.GONE);
		imagebbb.setVisibility(ImageView.GONE);
		imageccc.setVisibility(ImageView.GONE);
		imageddd.setVisibility(ImageView.GONE);
		imageeee.setVisibility(ImageView.GONE);
		imagefff.setVisibility(ImageView.GONE);
		imageggg.setVisibility(ImageView.GONE);

		RelativeLayout mtrRead=(RelativeLayout)findViewById(R.id.MeterReading);
		mtrRead.setVisibility(RelativeLayout.GONE);

	}
	/**
	 * Hides the seven buttons and meter reading, leaving the other menu entries unchanged.
	 */
	protected void optionsGone() {

		accbutton.setVisibility(Button.GONE);
		billbutton.setVisibility(Button.GONE);
		paybutton.setVisibility(Button.GONE);
		payhisbutton.setVisibility(Button.GONE);
		usagebutton.setVisibility(Button.GONE);
		outagebutton.setVisibility(Button.GONE);
		alertsbutton.setVisibility(Button.GONE);
		meterRead.setVisibility(Button.GONE);
	}

	/**
	 * Sets entry visibility from static Account settings and from the selected account row
	 * Account.accountname[pos]. Column 19 is compared with 0, 1 and 2, column 2 holds status text,
	 * and column 13 is tested by its first letter. Apart from meter reading and estimated bill,
	 * every entry is only ever hidden here, never shown.
	 */
	protected void checkOptions() {
		// Any exception, such as pos outside the rows, a non-numeric column, or a null setting, is
		// swallowed and stops all later checks, leaving those entries as they were.
		try{
		// The arrangements entry stays only when both getInt_COOPPARM_14 and getViewArrngmnts
		// return 1.
		if(Account.appSettings.getInt_COOPPARM_14()!=1||Account.appSettings.getViewArrngmnts()!=1){
		arrangements.setVisibility(RelativeLayout.GONE);}

		boolean disable=false;
		// The first matching condition in this chain hides outage reporting. The test uses
		// contains, so any setting text with a 0 character, such as "0" or "10", disables it.
		if(Account.AppSettings[0][3].contains("0"))disable=true;
		// electric account with outage reporting disabled
		else if((Integer.parseInt(Account.accountname[pos][19])==0)&& Account.appSettings.getEleOutageEnable()!=1)disable=true; 
		// gas/water account with outage reporting disabled
		else if((Integer.parseInt(Account.accountname[pos][19])==2 || Integer.parseInt(Account.accountname[pos][19])==1)&& Account.appSettings.getGWOutageEnable()!=1) 
		{
			System.out.println("####### Report an Outage disabled");
			disable=true; 
		}
		
		else if( Account.accountname[pos][2].contains("INACTIVE")||Account.accountname[pos][2].contains("NEW APPLICANT")||Account.accountname[pos][2].contains("PREVIOUS ACCOUNT") ) {
			disable=true; 
		}
		if(disable){
			outagebutton.setVisibility(Button.GONE);
			ImageView imagef=(ImageView)findViewById(R.id.outagebutton1);
			ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);
			TextView imageff=(TextView)findViewById(R.id.outagebutton2);
			imagef.setVisibility(ImageView.GONE);
			imagefff.setVisibility(ImageView.GONE);
			imageff.setVisibility(TextView.GONE);

		}

		 // The flag is reset so the outage result does not carry into the usage test.
		 disable = false;
		// usage graphs disabled
		if((Account.AppSettings[0][4].contains("0")||(Account.UsageGraphsEnabled==0&&Integer.parseInt(Account.accountname[pos][19])==0))){
			disable=true;}
		else if((Integer.parseInt(Account.accountname[pos][19])==2 || Integer.parseInt(Account.accountname[pos][19])==1)&& Account.appSettings.getGWUsageEnable()!=1){
		
			disable=true;}
		else{
			disable=false;
			
		}
		if(disable){

			usagebutton.setVisibility(Button.GONE);
			ImageView imagee=(ImageView)findViewById(R.id.usagebutton1);
			TextView imageee=(TextView)findViewById(R.id.usagebutton2);
			ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);
			imagee.setVisibility(ImageView.GONE);
			imageee.setVisibility(TextView.GONE);
			imageeee.setVisibility(ImageView.GONE);

		}
		


		// parseInt throws on non-numeric text, which ends checkOptions here and skips every later
		// entry.
		if(Integer.parseInt(Account.AppSettings[0][6])==0 || Account.AlertsEnabled==0 ){
			alertsbutton.setVisibility(Button.GONE);
			ImageView imageg=(ImageView)findViewById(R.id.alertsbutton1);
			TextView imagegg=(TextView)findViewById(R.id.alertsbutton2);
			ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
			imageg.setVisibility(ImageView.GONE);
			imagegg.setVisibility(TextView.GONE);
			imageggg.setVisibility(ImageView.GONE);
			 
		}else { 
			// hide alerts for inactive or previous accounts
			if(Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE")||Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT")||Account.AlertsEnabled==0){
				alertsbutton.setVisibility(Button.GONE);
				ImageView imageg=(ImageView)findViewById(R.id.alertsbutton1);
				TextView imagegg=(TextView)findViewById(R.id.alertsbutton2);
				ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
				imageg.setVisibility(ImageView.GONE);
				imagegg.setVisibility(TextView.GONE);
				imageggg.setVisibility(ImageView.GONE);
			}
		}
		
		
		// Pay stays visible if either PaymentCCEnabled or PaymentECEnabled is non-zero; both must
		// be 0 to hide it.
		if(Account.PaymentCCEnabled==0 && Account.PaymentECEnabled==0 )
		{
			paybutton.setVisibility(Button.GONE);
			ImageView imagec=(ImageView)findViewById(R.id.paybutton1);
			TextView imagecc=(TextView)findViewById(R.id.paybutton2);
			ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
			imagec.setVisibility(ImageView.GONE);
			imagecc.setVisibility(TextView.GONE);
			imageccc.setVisibility(ImageView.GONE);
			 
		}  
		if(Account.PaymentHistoryEnabled==0 )
		{
			payhisbutton.setVisibility(Button.GONE);
			ImageView imaged=(ImageView)findViewById(R.id.payhisbutton1);
			TextView imagedd=(TextView)findViewById(R.id.payhisbutton2);
			ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
			imaged.setVisibility(ImageView.GONE);
			imagedd.setVisibility(TextView.GONE);
			imageddd.setVisibility(ImageView.GONE);
			
		}
		if(Account.billingHistory==0 )
		{
			billbutton.setVisibility(Button.GONE);
			ImageView imageb=(ImageView)findViewById(R.id.billbutton1);
			TextView imagebb=(TextView)findViewById(R.id.billbutton2);
			ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
			imageb.setVisibility(ImageView.GONE);
			imagebb.setVisibility(TextView.GONE);
			imagebbb.setVisibility(ImageView.GONE);
		}  
		// Levelized billing is hidden only when both levelBlngParm and budgetBlngParm are 0.
		if(Account.levelBlngParm==0 && Account.budgetBlngParm==0 )
		{
			levelizedbilling.setVisibility(RelativeLayout.GONE);
		}
		if(Account.AccountProfileEnabled==0 )
		{
			accountProfile.setVisibility(RelativeLayout.GONE);
		}
		// Meter reading and estimated bill share the first two tests. An empty or blank column 13
		// value does not start with 'a', so both entries are hidden.
		if( Account.INT_COOPPARM_19 != 0 && Account.accountname[pos][13].trim().toLowerCase().startsWith("a") && Account.MeterReadingEnabled !=0){

			meterRead.setVisibility(RelativeLayout.VISIBLE);
		}
		else 
		{
			meterRead.setVisibility(RelativeLayout.GONE);
		}
		//Estimated Bill Enhancement
		if( Account.INT_COOPPARM_19 != 0 && Account.accountname[pos][13].trim().toLowerCase().startsWith("a") && Account.EstimateBillEnabled !=0){

			estimatBill.setVisibility(RelativeLayout.VISIBLE);
		}
		else 
		{
			estimatBill.setVisibility(RelativeLayout.GONE);
		}

		



		// The entry stays only when ENotificationFlag is 1 and each clause is false. Example:
		// SECONDPARM_105 "E", SECONDPARM_108 "X", EBillParm 1, EDelinquentParm 0 passes every
		// clause and shows it. With EBillParm 0 and EDelinquentParm 1 instead, the last clause is
		// true and hides it.
		if((Account.ENotificationFlag!=1 )||(!Account.SECONDPARM_105.trim().equals("E") && !Account.SECONDPARM_108.trim().equals("E"))||(Account.EBillParm!=1 && Account.EDelinquentParm!=1)||(!Account.SECONDPARM_105.trim().equals("E") && Account.EDelinquentParm!=1)||(!Account.SECONDPARM_108.trim().equals("E") && Account.EBillParm!=1)) {
			eNotifications.setVisibility(RelativeLayout.GONE);
		}
		// Auto pay is hidden when AutoPayFlag is 0 or when both of its methods are 0.
		if((Account.AutoPayFlag==0)||(Account.AutoPayCCEnabled==0 && Account.AutoPayECEnabled==0)){
			autoPay.setVisibility(RelativeLayout.GONE);
		}
		// One-time pay needs at least one method non-zero and also getOneTimePayFlag not 0.
		if(Account.OneTimePayCCEnabled==0 && Account.OneTimePayECEnabled==0){
			oneTimePay.setVisibility(RelativeLayout.GONE);
		}else{
			if(Account.appSettings.getOneTimePayFlag()==0){
				oneTimePay.setVisibility(RelativeLayout.GONE);
			}
		}
		if(Account.AccountLedgerEnabled==0 ){
			accountLedger.setVisibility(RelativeLayout.GONE);
		}

		//Payment Arrangements
				if(Account.appSettings.getInt_COOPPARM_14()!=1||Account.appSettings.getPaymntArrngmnts()!=1||Account.appSettings.getParam619()!=1||!Account.appSettings.getCheckLicense()) {
                         paymentArrangements.setVisibility(RelativeLayout.GONE);
				}
		//ending here
		}
		catch(Exception e){
			
		}
		
	}

	/**
	 * Compact sizing used when Account.archosRes is set: each menu entry is made 200 dp wide, each
	 * label gets a 60 dp left margin and 16 sp text, the options button gets 20 sp text, and every
	 * trailing arrow image is hidden.
	 */
	public void setArchosUi(){

		
		float scale = getResources().getDisplayMetrics().density;
		
		RelativeLayout bannerlayout = (RelativeLayout)findViewById(R.id.menulayout);
		System.out.println("relLayoutOfMenuBar created..");
	
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)bannerlayout.getLayoutParams();
		  // With a density of 1.5, 200 dp becomes 300 px; the int cast truncates any fraction.
		  params1.width = (int)(200 * scale);
		  
		bannerlayout.setLayoutParams(params1);
		System.out.println("relLayoutOfMenuBar layout sett..");
		
		TextView accbutton2=(TextView)findViewById(R.id.accbutton2);
		TextView billbutton2=(TextView)findViewById(R.id.billbutton2);
		TextView paybutton2=(TextView)findViewById(R.id.paybutton2);
		TextView payhisbutton2=(TextView)findViewById(R.id.payhisbutton2);
		TextView usagebutton2=(TextView)findViewById(R.id.usagebutton2);
		TextView outagebutton2=(TextView)findViewById(R.id.outagebutton2);
		TextView alertsbutton2=(TextView)findViewById(R.id.alertsbutton2);
		TextView meterText=(TextView)findViewById(R.id.meterText);
		TextView estBilText=(TextView)findViewById(R.id.estBilText);
		TextView acctPrflText =(TextView)findViewById(R.id.acctPrfllText);
		TextView eNotificationsText =(TextView)findViewById(R.id.eNotificationsText);
		TextView autoPayText =(TextView)findViewById(R.id.autoPayText);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)optionsbutton.getLayoutParams();
		  params.width = (int)(200 * scale);
		optionsbutton.setLayoutParams(params);
		// SP units scale with the user's font size setting as well as with density.
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)accbutton.getLayoutParams();
		params2.width = (int)(200 * scale);
		accbutton.setLayoutParams(params2);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)accbutton2.getLayoutParams();
		  // With a density of 2.0, the 60 dp margin is 120 px.
		  params3.leftMargin = (int)(60 * scale); 
		accbutton2.setLayoutParams(params3);
		accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)billbutton.getLayoutParams();
		params4.width = (int)(200 * scale);
		billbutton.setLayoutParams(params4);
		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams)billbutton2.getLayoutParams();
		  params5.leftMargin = (int)(60 * scale); 
		billbutton2.setLayoutParams(params5);
		billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams)paybutton.getLayoutParams();
		params6.width = (int)(200 * scale);
		paybutton.setLayoutParams(params6);
		RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams)paybutton2.getLayoutParams();
		  params7.leftMargin = (int)(60 * scale); 
		paybutton2.setLayoutParams(params7);
		paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams)payhisbutton.getLayoutParams();
		params8.width = (int)(200 * scale);
		payhisbutton.setLayoutParams(params8);
		RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams)payhisbutton2.getLayoutParams();
		  params9.leftMargin = (int)(60 * scale); 
		payhisbutton2.setLayoutParams(params9);
		payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams)usagebutton.getLayoutParams();
		params10.width = (int)(200 * scale);
		usagebutton.setLayoutParams(params10);
		RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams)usagebutton2.getLayoutParams();
		  params11.leftMargin = (int)(60 * scale); 
		usagebutton2.setLayoutParams(params11);
		usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams)outagebutton.getLayoutParams();
		params12.width = (int)(200 * scale);
		outagebutton.setLayoutParams(params12);
		RelativeLayout.LayoutParams params13 = (RelativeLayout.LayoutParams)outagebutton2.getLayoutParams();
		  params13.leftMargin = (int)(60 * scale); 
		outagebutton2.setLayoutParams(params13);
		outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams)alertsbutton.getLayoutParams();
		params14.width = (int)(200 * scale);
		alertsbutton.setLayoutParams(params14);
		RelativeLayout.LayoutParams params15 = (RelativeLayout.LayoutParams)alertsbutton2.getLayoutParams();
		  params15.leftMargin = (int)(60 * scale); 
		alertsbutton2.setLayoutParams(params15);
		alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams)meterRead.getLayoutParams();
		params16.width = (int)(200 * scale);
		meterRead.setLayoutParams(params16);
		TextView mtrText = (TextView)findViewById(R.id.meterText);
		RelativeLayout.LayoutParams params17 = (RelativeLayout.LayoutParams)mtrText.getLayoutParams();
		params17.leftMargin = (int)(60 * scale);
		mtrText.setLayoutParams(params17);
		mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params18 = (RelativeLayout.LayoutParams) estimatBill.getLayoutParams();
		params18.width = (int)(200 * scale);
		estimatBill.setLayoutParams(params18);
		TextView estBilTxt = (TextView)findViewById(R.id.estBilText);
		RelativeLayout.LayoutParams params19 = (RelativeLayout.LayoutParams)estBilTxt.getLayoutParams();
		params19.leftMargin = (int)(60 * scale);
		estBilTxt.setLayoutParams(params19);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params20 = (RelativeLayout.LayoutParams) accountProfile.getLayoutParams();
		params20.width = (int)(200 * scale);
		accountProfile.setLayoutParams(params20);
		TextView acctPrfllTxt = (TextView)findViewById(R.id.acctPrfllText);
		RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams)acctPrfllTxt.getLayoutParams();
		params21.leftMargin = (int)(60 * scale);
		acctPrfllTxt.setLayoutParams(params21);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


		// The arrangements entry is sized like the others, with its label and arrow found by the
		// arrangementsText and arrangementsArrow ids.
		RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams) arrangements.getLayoutParams();
		params22.width = (int)(200 * scale);
		arrangements.setLayoutParams(params22);
		TextView userIdTxt = (TextView)findViewById(R.id.arrangementsText);
		RelativeLayout.LayoutParams params23 = (RelativeLayout.LayoutParams)userIdTxt.getLayoutParams();
		params23.leftMargin = (int)(60 * scale);
		userIdTxt.setLayoutParams(params23);
		userIdTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params24 = (RelativeLayout.LayoutParams) eNotifications.getLayoutParams();
		params24.width = (int)(200 * scale);
		eNotifications.setLayoutParams(params24);
		TextView eNotificationsTxt = (TextView)findViewById(R.id.eNotificationsText);
		RelativeLayout.LayoutParams params25 = (RelativeLayout.LayoutParams)eNotificationsTxt.getLayoutParams();
		params25.leftMargin = (int)(60 * scale);
		eNotificationsTxt.setLayoutParams(params25);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params26 = (RelativeLayout.LayoutParams) autoPay.getLayoutParams();
		params26.width = (int)(200 * scale);
		autoPay.setLayoutParams(params26);
		TextView autoPayTxt = (TextView)findViewById(R.id.autoPayText);
		RelativeLayout.LayoutParams params27 = (RelativeLayout.LayoutParams)autoPayTxt.getLayoutParams();
		params27.leftMargin = (int)(60 * scale);
		autoPayTxt.setLayoutParams(params27);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params28 = (RelativeLayout.LayoutParams) oneTimePay.getLayoutParams();
		params28.width = (int)(200 * scale);
		oneTimePay.setLayoutParams(params28);
		TextView oneTimePayTxt = (TextView)findViewById(R.id.oneTimePayText);
		RelativeLayout.LayoutParams params29 = (RelativeLayout.LayoutParams)oneTimePayTxt.getLayoutParams();
		params29.leftMargin = (int)(60 * scale);
		oneTimePayTxt.setLayoutParams(params29);
		oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params30 = (RelativeLayout.LayoutParams) levelizedbilling.getLayoutParams();
		params30.width = (int)(200 * scale);
		levelizedbilling.setLayoutParams(params30);
		TextView levBilngTxt = (TextView)findViewById(R.id.levelizedBillingText);
		RelativeLayout.LayoutParams params31 = (RelativeLayout.LayoutParams)levBilngTxt.getLayoutParams();
		params31.leftMargin = (int)(60 * scale);
		levBilngTxt.setLayoutParams(params31);
		levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params32 = (RelativeLayout.LayoutParams) accountLedger.getLayoutParams();
		params32.width = (int)(200 * scale);
		accountLedger.setLayoutParams(params32);
		TextView accountLedgerTxt = (TextView)findViewById(R.id.Accountledgertext);
		RelativeLayout.LayoutParams params33 = (RelativeLayout.LayoutParams)accountLedgerTxt.getLayoutParams();
		params33.leftMargin = (int)(60 * scale);
		accountLedgerTxt.setLayoutParams(params33);
		accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		//Payment Arrangement starts
		RelativeLayout.LayoutParams params34 = (RelativeLayout.LayoutParams) paymentArrangements.getLayoutParams();
		params34.width = (int)(200 * scale);
		paymentArrangements.setLayoutParams(params34);
		TextView paymentArrangementsTxt = (TextView)findViewById(R.id.paymentArrangementsText);
		RelativeLayout.LayoutParams params35 = (RelativeLayout.LayoutParams)paymentArrangementsTxt.getLayoutParams();
		params35.leftMargin = (int)(60 * scale);
		paymentArrangementsTxt.setLayoutParams(params35);
		paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		//ending here

		ImageView imageaaa=(ImageView)findViewById(R.id.accbutton3);
		ImageView imagebbb=(ImageView)findViewById(R.id.billbutton3);
		ImageView imageccc=(ImageView)findViewById(R.id.paybutton3);
		ImageView imageddd=(ImageView)findViewById(R.id.payhisbutton3);
		ImageView imageeee=(ImageView)findViewById(R.id.usagebutton3);
		ImageView imagefff=(ImageView)findViewById(R.id.outagebutton3);
		ImageView imageggg=(ImageView)findViewById(R.id.alertsbutton3);
		ImageView mtrImg = (ImageView)findViewById(R.id.mterArrow);
		ImageView estImg = (ImageView)findViewById(R.id.estBilArrow);
		ImageView acctPrflImg = (ImageView)findViewById(R.id.acctPrflArrow);
		ImageView enotImg = (ImageView)findViewById(R.id.eNotificationsArrow);
		ImageView autoPayImg = (ImageView)findViewById(R.id.autoPayArrow);
		ImageView levBlngImg = (ImageView)findViewById(R.id.levelizedBillingArrow);
		ImageView oneTimeImg = (ImageView)findViewById(R.id.oneTimePayArrow);
		ImageView accountLedgerImg = (ImageView)findViewById(R.id.AccountLedgerArrow);
		
		//Payment Arrangement starts
		ImageView paymentArrangementsImg = (ImageView)findViewById(R.id.paymentArrangementsArrow);
		//ending here

		ImageView userIdImg = (ImageView)findViewById(R.id.arrangementsArrow);

		// In landscape this runs after visibleOptionTextImage has shown the suffix-3 images, so it
		// hides them again. The other arrows are changed only here, so they stay hidden once this
		// has run.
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
		accountLedgerImg.setVisibility(View.GONE);
		//Payment Arrangement starts
		paymentArrangementsImg.setVisibility(View.GONE);
		//ending here

		userIdImg.setVisibility(View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new adapter instance is set on each change, using the same detail callback.
		arrangementsListView.setAdapter(new ArrangementsListAdapter(this, arrangementsDtlsListener));
		
		// Only landscape and portrait are handled; any other orientation value leaves the current
		// layout and potrait flag unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			potrait=false;
			changeOrientationLayoutLandscape();
		} 
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
			potrait=true;
			changeOrientationLayoutPortrait();

		}

	}

}
