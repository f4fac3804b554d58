/*
 * Shows a tablet screen for one payment arrangement: the account number, confirmation number,
 * date, total amount and a list of installments. From there the user can e-mail the arrangement or
 * go back to the account screen. onCreate reads the account extras from the launching Intent,
 * copies them into intntValues, builds the left options menu for the current orientation and fills
 * the fields from the PaymentArrangementsWithRulesInfo returned for this context. Menu visibility
 * is set in two steps: a layout method shows or hides the entries as a group, then checkOptions
 * hides those ruled out by Data.Account settings or by the account row at pos. The show flag
 * records whether the next options tap opens or closes the menu, and onConfigurationChanged reruns
 * the layout method that matches the new orientation.
 */
package com.norvitra.smartapps.xlarge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.pojo.InstallmentSchedulePojo;
import com.norvitra.smartapps.pojo.PaymentArrangementsWithRulesInfo;
import com.norvitra.smartapps.services.ArrangementEmailService;
import com.norvitra.smartapps.util.NavigationListener;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity for the payment arrangement screen. It extends CountTimer and calls its onCreate and
 * onConfigurationChanged before doing its own work.
 */
public class PaymentArrangements_xlarge extends CountTimer {

	/**
	 * Left-bar navigation buttons. They are looked up by id in onCreate and again in both
	 * orientation methods, and the options toggle, optionsGone and checkOptions change their
	 * visibility.
	 */
	public Button accbutton;
	public Button alertsbutton;
	public Button billbutton;
	public Button optionsbutton;
	
	/**
	 * Menu rows. Apart from meterRead, the options toggle never touches them, so their visibility
	 * comes from the layout, from the portrait setup in onCreate and from checkOptions.
	 */
	public RelativeLayout accountProfile;
	public RelativeLayout arrangements;
	public RelativeLayout autoPay;
	public RelativeLayout accountLedger;
	public RelativeLayout oneTimePay;
	public RelativeLayout levelizedbilling;
	public RelativeLayout paymentArrangements;
	public RelativeLayout eNotifications;
	public RelativeLayout estimatBill;
	public RelativeLayout meterRead;
	/**
	 * Scroll container of the menu, drawn at alpha 230 of 255. The portrait layout makes it
	 * INVISIBLE until the options button opens the menu.
	 */
	public ScrollView backbackground;
	public Button outagebutton;
	public Button paybutton;
	public Button payhisbutton;
	public Button usagebutton;
	
	/**
	 * Display size, read once in onCreate to choose the starting orientation. Later changes use
	 * newConfig.orientation instead, so these values are not refreshed.
	 */
	int width;
	int height;
	/**
	 * Taken from the launching Intent's extras. They stay null when the Intent carries no extras.
	 */
	public String accno = null;
	/**
	 * Extras repacked under the keys AccountList, AccountNo, mbrsep and position, with position
	 * boxed as an Integer. NavigationListener, okayListener and sendEmailListener all read from
	 * this map.
	 */
	private HashMap<String, Object> intntValues;
	public String viewL = null;
	public String accL = null;
	/**
	 * True while the menu is closed, so the next options tap opens it. onCreate's portrait branch
	 * and the portrait layout set it to true, and each tap flips it.
	 */
	boolean show;
	
	/**
	 * Row index into Data.Account.accountname that checkOptions reads. It is 0 when the Intent has
	 * no extras.
	 */
	public int pos;
	
	/**
	 * Shown as the account number in the header and on the arrangement, and sent twice in the
	 * e-mail request, under the keys MbrSep and mbrsep.
	 */
	public String mbrsep = null;
	
	/**
	 * Arrangement data fetched in onCreate. The header fields and the list adapter both read it,
	 * so it must be non-null before either is filled.
	 */
	private PaymentArrangementsWithRulesInfo payArrangementsWithRules;
	private TextView payAcctNumVal, confNumber, arrngmntDate, arrngmntAmount;
	private EditText email1Val, email2Val;
	private RelativeLayout email_lay;
	private Button okay, sendEmail;
	private ListView paymentArrangementsListView;
	/**
	 * Number format from UtilMethods, applied to the total amount and to every installment amount.
	 */
	DecimalFormat formatter;
	/**
	 * True in portrait. It is set before each layout method runs because visibleOptionTextImage
	 * reads it to hide the arrow images on the archosRes layout.
	 */
	boolean potrait;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The superclass onCreate runs before any view work or setContentView.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payment_arrangement);
		
		// getExtras returns null when the Intent carries no extras, and in that case every account
		// field keeps its default.
		Bundle extras = getIntent().getExtras();
		// Check if extras have something
		if (extras != null) {
			Object[] os= extras.keySet().toArray();
			
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			
			// position may arrive as a String or as an int. getString returns null for a missing
			// or int-typed key, and parseInt then throws, so getInt is used instead; it gives 0
			// when the key is missing. Example: a String "3" parses to 3; an int extra 3 makes
			// getString return null, and getInt then yields 3.
			try{
				pos = Integer.parseInt(extras.getString("position"));
			} catch(Exception e1) {
				pos = extras.getInt("position");
			}
		}
		
		// The formatter is obtained before the header and the list need it further down.
		formatter = UtilMethods.getFormatter();

		intntValues = new HashMap<String, Object> ();
		
		try {
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		}
		// Stores 19 in the shared currentActivity field before any of the layout work below, so
		// the value is set even if that work throws.
		Data.Account.currentActivity=19;
		try{
			// Replaces the handler only for the thread running onCreate. Uncaught errors there are
			// logged under this tag and then passed to the default handler.
			Thread.currentThread().setUncaughtExceptionHandler(loggingHandler(Thread.getDefaultUncaughtExceptionHandler()));
		}catch(SecurityException e1){
			e1.printStackTrace();
			String stackTrace = Log.getStackTraceString(e1);
		}
		
		// Raw pixel size of the default display. Width greater than height selects landscape;
		// anything else, including a square display, selects portrait. Example: 1280x800 takes the
		// landscape branch, while 800x1280 takes portrait.
		Display d = getWindowManager().getDefaultDisplay();
		width = d.getWidth();
		height = d.getHeight();

		// The layout must give this scroll view a background, because getBackground is used
		// without a null check to set alpha 230, which keeps the menu slightly translucent.
		backbackground = (ScrollView) findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		backbackground.getBackground().setAlpha(230);
		// The orientation method looks up optionsbutton and the menu views itself, which is why it
		// can run before the lookups further down. It also uses backbackground, so it must come
		// after that lookup.
		if(width > height) {
			potrait = false;
			changeOrientationLayoutLandscape();
		} else{
			potrait = true;
			changeOrientationLayoutPortrait();
		}
		/*
		 * Set screen title and account number
		 */
		TextView labelname = (TextView) findViewById(R.id.accountname);
		labelname.setText("Payment Arrangement");

		TextView acct = (TextView) findViewById(R.id.accountno);
		acct.setText(mbrsep);
		// density converts dp to pixels. At density 1.5 the 222 dp margin becomes 333 px, and the
		// int cast truncates any fraction.
		final float scale = getResources().getDisplayMetrics().density;
		if (Data.Account.archosRes) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) labelname.getLayoutParams();
			params.leftMargin = (int) (222 * scale);
			labelname.setLayoutParams(params);
		}
		
		
		/*
		 * Setup the Options menu in left bar
		 */
		try{
			// Repeats the lookups that the orientation method already made. An exception here is
			// only printed, and setup continues.
			optionsbutton = (Button) findViewById(R.id.options);
			accbutton = (Button) findViewById(R.id.accbutton);
			billbutton = (Button) findViewById(R.id.billbutton);
			paybutton = (Button) findViewById(R.id.paybutton);
			payhisbutton = (Button) findViewById(R.id.payhisbutton);
			usagebutton = (Button) findViewById(R.id.usagebutton);
			outagebutton = (Button) findViewById(R.id.outagebutton);
			alertsbutton = (Button) findViewById(R.id.alertsbutton);
			meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
			estimatBill  = (RelativeLayout) findViewById(R.id.estimatBill);
			accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
			arrangements = (RelativeLayout) findViewById(R.id.arrangements);
			paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
			eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
			autoPay = (RelativeLayout) findViewById(R.id.autoPay);
			levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
			oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
			accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
			// Marks this screen's own menu entry with the button drawable.
			paymentArrangements.setBackgroundResource(R.drawable.button);
		}catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// In landscape the menu stays open, so the options button is disabled because it has
		// nothing to toggle.
		if(width > height) {
			paymentArrangements.setBackgroundResource(R.drawable.button);
			optionsbutton.setEnabled(false);
			
		}
		else {
			// In portrait the menu starts closed. show is set to true so that the first tap on the
			// options button opens it.
			optionsbutton.setEnabled(true);
			meterRead.setVisibility(View.GONE);
			clearOptionTextImage();
			show = true;
		}	
					
		
		// Portrait hides the seven nav buttons, meterRead and estimatBill. The checkOptions call
		// that follows can set meterRead and estimatBill back to VISIBLE when their settings allow
		// it.
		if(width < height) {
			accbutton.setVisibility(View.GONE);
			billbutton.setVisibility(View.GONE);
			paybutton.setVisibility(View.GONE);
			payhisbutton.setVisibility(View.GONE);
			usagebutton.setVisibility(View.GONE);
			outagebutton.setVisibility(View.GONE);
			alertsbutton.setVisibility(View.GONE);
			meterRead.setVisibility(View.GONE);
			estimatBill.setVisibility(View.GONE);
		}
		else {
		paymentArrangements.setBackgroundResource(R.drawable.button);
		}
		
		
		try {
			this.checkOptions();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Opening the menu first makes the seven buttons, meterRead and the scroll view visible,
		// then visibleOptionTextImage shows their icons and labels, and only after that does
		// checkOptions hide the disabled entries. Showing after checking would reveal disabled
		// entries. Closing the menu hides the same buttons and their icon, text and arrow views.
		optionsbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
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
					show = false;

				} else{
					optionsGone();
					clearOptionTextImage();
					backbackground.setVisibility(View.GONE);
					show = true;
				}
			}
			
		});
		
		// One listener instance, given intntValues, handles clicks from every menu entry and from
		// the home and sign-out buttons.
		NavigationListener NavBarListener = new NavigationListener(this, intntValues);

		/*
		 * Using a single listener for the nav bar . Set for all the buttons
		 */
		billbutton.setOnClickListener(NavBarListener);
		paybutton.setOnClickListener(NavBarListener);
		payhisbutton.setOnClickListener(NavBarListener);
		usagebutton.setOnClickListener(NavBarListener);
		outagebutton.setOnClickListener(NavBarListener);
		alertsbutton.setOnClickListener(NavBarListener);
		meterRead.setOnClickListener(NavBarListener);
		estimatBill.setOnClickListener(NavBarListener);
		accountProfile.setOnClickListener(NavBarListener);
		arrangements.setOnClickListener(NavBarListener);
		paymentArrangements.setOnClickListener(NavBarListener);
		eNotifications.setOnClickListener(NavBarListener);
		autoPay.setOnClickListener(NavBarListener);
		levelizedbilling.setOnClickListener(NavBarListener);
		oneTimePay.setOnClickListener(NavBarListener);
		accountLedger.setOnClickListener(NavBarListener);

		accbutton.setOnClickListener(NavBarListener);
		
		Button home = (Button) findViewById(R.id.home);
		Button signOut = (Button)findViewById(R.id.signout);
		signOut.setOnClickListener(NavBarListener);
		home.setOnClickListener(NavBarListener);
		/*
		 * Setup the Options menu in left bar - End
		 */
		
		payArrangementsWithRules = PaymentArrangementsWithRulesInfo.getPayArrangementsPojo(this);
		payAcctNumVal = (TextView) findViewById(R.id.payAcctNumVal);
		confNumber = (TextView) findViewById(R.id.confNumberVal);
		arrngmntDate = (TextView) findViewById(R.id.arrngmntDateVal);
		arrngmntAmount = (TextView) findViewById(R.id.arrngmntAmountVal);
		
		email_lay = (RelativeLayout)findViewById(R.id.email_lay);
		email1Val = (EditText) findViewById(R.id.email1Val);
		email2Val = (EditText) findViewById(R.id.email2Val);
		
		okay = (Button) findViewById(R.id.okay);
		sendEmail = (Button) findViewById(R.id.sendEmail);
		
		paymentArrangementsListView = (ListView) findViewById(R.id.paymentArrangementsList);
		
		paymentArrangementsListView.setAdapter(new PaymentArrangementDtlsListAdapter());
		
		payAcctNumVal.setText(mbrsep);
		// String concatenation turns the confirmation number into text, whatever its type.
		confNumber.setText(""+payArrangementsWithRules.getConfirmationNumber());
		// getFormatedDate returns an empty string when the date cannot be parsed, so the field is
		// blank rather than showing an error.
		arrngmntDate.setText(getFormatedDate(payArrangementsWithRules.getArrangementDate()));
		arrngmntAmount.setText(formatter.format(payArrangementsWithRules.getArrangementAmount()));
		
		okay.setOnClickListener(okayListener);
		sendEmail.setOnClickListener(sendEmailListener);
		
		// Each e-mail field is prefilled only when the arrangement has a value for it. Otherwise
		// the field keeps the layout's default text.
		if(payArrangementsWithRules.getEmail1() != null)
			email1Val.setText(payArrangementsWithRules.getEmail1());
		if(payArrangementsWithRules.getEmail2() != null)
			email2Val.setText(payArrangementsWithRules.getEmail2());
		
	} 
	
	/**
	 * Wraps next so that a throwable is first logged at error level under the tag below and then
	 * forwarded. When no default handler exists, next is null and the throwable is only logged.
	 */
	private static Thread.UncaughtExceptionHandler loggingHandler(final Thread.UncaughtExceptionHandler next) {
		return new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				Log.e("Account Ledger...", "Errror", e);
				if (next != null)
					next.uncaughtException(t, e);
			}
		};
	}
	
	/**
	 * Starts AccountInfo_xlarge with the same four extras this screen received. toString needs the
	 * three string values in intntValues to be non-null, and position is unboxed from the Integer
	 * stored in onCreate. This activity is not finished here, so it stays on the back stack.
	 */
	private View.OnClickListener okayListener = new View.OnClickListener() 
	{

		@Override
		public void onClick(View v) 
		{
			Intent i = new Intent(PaymentArrangements_xlarge.this, AccountInfo_xlarge.class);
			i.putExtra("AccountList", intntValues.get("AccountList").toString());
			i.putExtra("mbrsep", intntValues.get("mbrsep").toString());
			i.putExtra("AccountNo", intntValues.get("AccountNo").toString());
			i.putExtra("position", ((Integer)intntValues.get("position")).intValue());
			PaymentArrangements_xlarge.this.startActivity(i);
		}
		
	};
	
	/**
	 * Validates the two e-mail fields and, when they pass, starts one ArrangementEmailService
	 * request.
	 */
	private View.OnClickListener sendEmailListener = new View.OnClickListener() 
	{

		@Override
		public void onClick(View v)
		{
			// Both fields are trimmed, so a field holding only whitespace counts as empty.
			String email1 = email1Val.getText().toString().trim();
			String email2 = email2Val.getText().toString().trim();
			boolean callEmailService = false;
			
			
			Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(email1);
			Matcher matcher1 = pattern.matcher(email2);
			
			boolean email1matcher = matcher.matches();
			boolean email2matcher = matcher1.matches();
			
			// Both fields empty gives an error on the first field. When both are filled, each must
			// match, and the first field is reported first. When only one is filled, only that one
			// is checked. An invalid entry always blocks the request, and an empty field blocks it
			// only when the other one is also empty.
			if (email1.length() <= 0 && email2.length() <= 0)
			{
				alertMessageValidations("E-mail Address1: The required field is empty.");
				email1Val.requestFocus();
			} else if (email1.length() > 0 && email2.length() > 0)
			{
				if (email1.length() > 0 && !email1matcher)
				{	
					alertMessageValidations("E-mail Address1: Invalid e-mail address format.");
					email1Val.requestFocus();
				} else if (email2.length() > 0 && !email2matcher)
				{	
					alertMessageValidations("E-mail Address2: Invalid e-mail address format.");
					email2Val.requestFocus();
				} else
				{
					callEmailService = true;
				}
			} else if (email1.length() > 0)
			{
				if (email1.length() > 0 && !email1matcher)
				{	
					alertMessageValidations("E-mail Address1: Invalid e-mail address format.");
					email1Val.requestFocus();
				} else
				{
					callEmailService = true;
				}	
			} else if (email2.length() > 0)
			{
				if (email2.length() > 0 && !email2matcher)
				{	
					alertMessageValidations("E-mail Address2: Invalid e-mail address format.");
					email2Val.requestFocus();
				} else
				{
					callEmailService = true;
				}	
			}
			
			// An empty field is sent as an empty string. Each valid tap calls execute on a new
			// service instance, so repeated taps start separate requests.
			if (callEmailService)
			{
				HashMap<String, Object> input = new HashMap<String, Object> ();
				input.put("MbrSep", mbrsep);
				input.put("Email1", email1);
				input.put("Email2", email2);
				input.put("AccountList", intntValues.get("AccountList"));
				input.put("AccountNo", intntValues.get("AccountNo"));
				input.put("position", intntValues.get("position"));
				input.put("mbrsep", mbrsep);
				new ArrangementEmailService(PaymentArrangements_xlarge.this, input).execute();
			}
			
		}
		
	};
	
	/**
	 * Shows a message dialog that cannot be cancelled by tapping outside or pressing back. The
	 * empty OK handler is enough because a dialog button dismisses the dialog on its own.
	 */
	private void alertMessageValidations(String alert) 
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setCancelable(false);
		alertbox.setMessage(alert);
		alertbox.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		alertbox.show();

	}
	
	/**
	 * Converts a timestamp such as yyyy-MM-ddTHH:mm:ss+offset into MM/dd/yyyy. The text before the
	 * first '+' is parsed with kk, an hour from 1 to 24. DateFormat.parse reads from the start and
	 * ignores any text after the seconds. A null date, or text that does not parse, is caught and
	 * yields the empty string.
	 */
	private String getFormatedDate(String date) 
	{
		String displayDate = "";
		try {
				SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yyyy");
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.ENGLISH);
				String[] token = date.trim().split("\\+");
				System.out.println("token[0]---" + token[0]);
				Date display_date = dateFormat.parse(token[0].trim());
				displayDate = formater.format(display_date);
		} 
		  catch(Exception e)
		  {
			  System.out.println("Exception while parsing date");
			  e.printStackTrace();
		  }
		return displayDate;
	}
	
	/**
	 * Hides the image (…1), label (…2) and arrow (…3) views of the seven nav buttons, and the
	 * meter-reading row. The buttons themselves are left untouched, so callers hide them
	 * separately. Every id looked up here must exist in the layout, because each result is used
	 * without a null check.
	 */
	private void clearOptionTextImage() {
		
		ImageView imagea = (ImageView)findViewById(R.id.accbutton1);
		ImageView imageb = (ImageView)findViewById(R.id.billbutton1);
		ImageView imagec = (ImageView)findViewById(R.id.paybutton1);
		ImageView imaged = (ImageView)findViewById(R.id.payhisbutton1);
		ImageView imagee = (ImageView)findViewById(R.id.usagebutton1);
		ImageView imagef = (ImageView)findViewById(R.id.outagebutton1);
		ImageView imageg = (ImageView)findViewById(R.id.alertsbutton1);
		ImageView view = (ImageView)findViewById(R.id.mtrImage);
		
		ImageView imageaaa = (ImageView)findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView)findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView)findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView)findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView)findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView)findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView)findViewById(R.id.alertsbutton3);
		ImageView view1 = (ImageView)findViewById(R.id.mterArrow);
		
		TextView imageaa = (TextView)findViewById(R.id.accbutton2);
		TextView imagebb = (TextView)findViewById(R.id.billbutton2);
		TextView imagecc = (TextView)findViewById(R.id.paybutton2);
		TextView imagedd = (TextView)findViewById(R.id.payhisbutton2);
		TextView imageee = (TextView)findViewById(R.id.usagebutton2);
		TextView imageff = (TextView)findViewById(R.id.outagebutton2);
		TextView imagegg = (TextView)findViewById(R.id.alertsbutton2);
		TextView view2 = (TextView) findViewById(R.id.meterText);
		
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
		
		RelativeLayout mtrRead = (RelativeLayout) findViewById(R.id.MeterReading);
		mtrRead.setVisibility(View.GONE);
	}
	
	/**
	 * Portrait layout. It clears the menu's icons and labels and runs checkOptions, detaches the
	 * account panel from the menu, re-reads the menu views, hides the nav buttons and the scroll
	 * view, and leaves show set to true so the next options tap opens the menu.
	 */
	private void changeOrientationLayoutPortrait(){
		
		optionsbutton = (Button) findViewById(R.id.options);
		clearOptionTextImage();
		checkOptions();
		
		RelativeLayout accountInfoLayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params= (RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
		// An anchor of 0 removes the RIGHT_OF rule, so the account panel is no longer placed to
		// the right of the menu as it is in landscape.
		Params.addRule(RelativeLayout.RIGHT_OF,0);
		accountInfoLayout.setLayoutParams(Params);
		optionsbutton = (Button) findViewById(R.id.options);
		accbutton = (Button) findViewById(R.id.accbutton);
		billbutton = (Button) findViewById(R.id.billbutton);
		paybutton = (Button) findViewById(R.id.paybutton);
		payhisbutton = (Button) findViewById(R.id.payhisbutton);
		usagebutton = (Button) findViewById(R.id.usagebutton);
		outagebutton = (Button) findViewById(R.id.outagebutton);
		alertsbutton = (Button) findViewById(R.id.alertsbutton);
		
		meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
		estimatBill = (RelativeLayout) findViewById(R.id.estimatBill);
		eNotifications  = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay  = (RelativeLayout) findViewById(R.id.autoPay);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		
		
		accbutton.setVisibility(View.GONE);
		billbutton.setVisibility(View.GONE);
		paybutton.setVisibility(View.GONE);
		payhisbutton.setVisibility(View.GONE);
		usagebutton.setVisibility(View.GONE);
		outagebutton.setVisibility(View.GONE);
		alertsbutton.setVisibility(View.GONE);
		meterRead.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the scroll view's space in the layout while it is not
		// drawn.
		backbackground.setVisibility(View.INVISIBLE);	
		optionsbutton.setEnabled(true);
		if (Data.Account.archosRes) {
			setArchosUi();
		}
		
		show = true;
	}	
	
	/**
	 * Resizes the menu for the archosRes layout. The menu, the options button and every entry
	 * become 200 dp wide; each label gets a 60 dp left margin and 16 sp text; the options button
	 * gets 20 sp text; then all arrow images are hidden. At density 2.0, 200 dp is 400 px and 60
	 * dp is 120 px. Each LayoutParams object is changed in place and then set again so the new
	 * size takes effect.
	 */
	public void setArchosUi() {
		final float scale = getResources().getDisplayMetrics().density;
		RelativeLayout bannerlayout = (RelativeLayout)findViewById(R.id.menulayout);
		System.out.println("relLayoutOfMenuBar created..");
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bannerlayout.getLayoutParams();
		params1.width = (int) (200 * scale);
		bannerlayout.setLayoutParams(params1);
		System.out.println("relLayoutOfMenuBar layout sett..");
		TextView accbutton2 = (TextView) findViewById(R.id.accbutton2);
		TextView billbutton2 = (TextView) findViewById(R.id.billbutton2);
		TextView paybutton2 = (TextView) findViewById(R.id.paybutton2);
		TextView payhisbutton2 = (TextView) findViewById(R.id.payhisbutton2);
		TextView usagebutton2 = (TextView) findViewById(R.id.usagebutton2);
		TextView outagebutton2 = (TextView) findViewById(R.id.outagebutton2);
		TextView alertsbutton2 = (TextView) findViewById(R.id.alertsbutton2);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionsbutton.getLayoutParams();
		params.width = (int) (200 * scale);
		optionsbutton.setLayoutParams(params);
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) accbutton.getLayoutParams();
		params2.width = (int) (200 * scale);
		accbutton.setLayoutParams(params2);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) accbutton2.getLayoutParams();
		params3.leftMargin = (int) (60 * scale);
		accbutton2.setLayoutParams(params3);
		accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) billbutton.getLayoutParams();
		params4.width = (int) (200 * scale);
		billbutton.setLayoutParams(params4);
		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) billbutton2.getLayoutParams();
		params5.leftMargin = (int) (60 * scale);
		billbutton2.setLayoutParams(params5);
		billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		
		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) paybutton.getLayoutParams();
		params6.width = (int) (200 * scale);
		paybutton.setLayoutParams(params6);
		RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) paybutton2.getLayoutParams();
		params7.leftMargin = (int) (60 * scale);
		paybutton2.setLayoutParams(params7);
		paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) payhisbutton.getLayoutParams();
		params8.width = (int) (200 * scale);
		payhisbutton.setLayoutParams(params8);
		RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) payhisbutton2.getLayoutParams();
		params9.leftMargin = (int) (60 * scale);
		payhisbutton2.setLayoutParams(params9);
		payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params10 = (RelativeLayout.LayoutParams) usagebutton.getLayoutParams();
		params10.width = (int) (200 * scale);
		usagebutton.setLayoutParams(params10);
		RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) usagebutton2.getLayoutParams();
		params11.leftMargin = (int) (60 * scale);
		usagebutton2.setLayoutParams(params11);
		usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		
		RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) outagebutton.getLayoutParams();
		params12.width =  (int) (200 * scale);
		outagebutton.setLayoutParams(params12);
		RelativeLayout.LayoutParams params13 = (RelativeLayout.LayoutParams) outagebutton2.getLayoutParams();
		params13.leftMargin = (int) (60 * scale);
		outagebutton2.setLayoutParams(params13);
		outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		
		RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams) alertsbutton.getLayoutParams();
		params14.width = (int) (200 * scale);
		alertsbutton.setLayoutParams(params14);
		RelativeLayout.LayoutParams params15 = (RelativeLayout.LayoutParams) alertsbutton2.getLayoutParams();
		params15.leftMargin = (int) (60 * scale);
		alertsbutton2.setLayoutParams(params15);
		alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params16 = (RelativeLayout.LayoutParams)meterRead.getLayoutParams();
		params16.width = (int) (200 * scale);
		meterRead.setLayoutParams(params16);
		TextView mtrText = (TextView)findViewById(R.id.meterText);
		RelativeLayout.LayoutParams params17 = (RelativeLayout.LayoutParams)mtrText.getLayoutParams();
		params17.leftMargin = (int) (60 * scale);
		mtrText.setLayoutParams(params17);
		mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params18 = (RelativeLayout.LayoutParams)estimatBill.getLayoutParams();
		params18.width = (int) (200 * scale);
		estimatBill.setLayoutParams(params18);
		TextView estBilTxt = (TextView)findViewById(R.id.estBilText);
		RelativeLayout.LayoutParams params19 = (RelativeLayout.LayoutParams)estBilTxt.getLayoutParams();
		params19.leftMargin = (int) (60 * scale);
		estBilTxt.setLayoutParams(params19);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params20 = (RelativeLayout.LayoutParams)accountProfile.getLayoutParams();
		params20.width = (int) (200 * scale);
		accountProfile.setLayoutParams(params20);
		TextView acctPrfllTxt = (TextView)findViewById(R.id.acctPrfllText);
		RelativeLayout.LayoutParams params21 = (RelativeLayout.LayoutParams)acctPrfllTxt.getLayoutParams();
		params21.leftMargin = (int) (60 * scale);
		acctPrfllTxt.setLayoutParams(params21);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams params22 = (RelativeLayout.LayoutParams)eNotifications.getLayoutParams();
		params22.width = (int) (200 * scale);
		eNotifications.setLayoutParams(params22);
		TextView eNotificationsTxt = (TextView)findViewById(R.id.eNotificationsText);
		RelativeLayout.LayoutParams params23 = (RelativeLayout.LayoutParams)eNotificationsTxt.getLayoutParams();
		params23.leftMargin = (int) (60 * scale);
		eNotificationsTxt.setLayoutParams(params23);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params24 = (RelativeLayout.LayoutParams)autoPay.getLayoutParams();
		params24.width = (int) (200 * scale);
		autoPay.setLayoutParams(params24);
		TextView autoPayTxt = (TextView)findViewById(R.id.autoPayText);
		RelativeLayout.LayoutParams params25 = (RelativeLayout.LayoutParams)autoPayTxt.getLayoutParams();
		params25.leftMargin = (int) (60 * scale);
		autoPayTxt.setLayoutParams(params25);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params26 = (RelativeLayout.LayoutParams)oneTimePay.getLayoutParams();
		params26.width = (int) (200 * scale);
		oneTimePay.setLayoutParams(params26);
		TextView oneTimePayTxt = (TextView)findViewById(R.id.oneTimePayText);
		RelativeLayout.LayoutParams params27 = (RelativeLayout.LayoutParams)oneTimePayTxt.getLayoutParams();
		params27.leftMargin = (int) (60 * scale);
		oneTimePayTxt.setLayoutParams(params27);
		oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params28 = (RelativeLayout.LayoutParams)levelizedbilling.getLayoutParams();
		params28.width = (int) (200 * scale);
		levelizedbilling.setLayoutParams(params28);
		TextView levBilngTxt = (TextView)findViewById(R.id.levelizedBillingText);
		RelativeLayout.LayoutParams params29 = (RelativeLayout.LayoutParams)levBilngTxt.getLayoutParams();
		params29.leftMargin = (int) (60 * scale);
		levBilngTxt.setLayoutParams(params29);
		levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params30 = (RelativeLayout.LayoutParams)accountLedger.getLayoutParams();
		params30.width = (int) (200 * scale);
		accountLedger.setLayoutParams(params30);
		TextView accountLedgerTxt = (TextView)findViewById(R.id.Accountledgertext);
		RelativeLayout.LayoutParams params31 = (RelativeLayout.LayoutParams)accountLedgerTxt.getLayoutParams();
		params31.leftMargin = (int) (60 * scale);
		accountLedgerTxt.setLayoutParams(params31);
		accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params32 = (RelativeLayout.LayoutParams)arrangements.getLayoutParams();
		params32.width = (int) (200 * scale);
		arrangements.setLayoutParams(params32);
		TextView arrangementsTxt = (TextView)findViewById(R.id.arrangementsText);
		RelativeLayout.LayoutParams params33 = (RelativeLayout.LayoutParams)arrangementsTxt.getLayoutParams();
		params33.leftMargin = (int) (60 * scale);
		arrangementsTxt.setLayoutParams(params33);
		arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		RelativeLayout.LayoutParams params34 = (RelativeLayout.LayoutParams)paymentArrangements.getLayoutParams();
		params34.width = (int) (200 * scale);
		paymentArrangements.setLayoutParams(params34);
		TextView paymentArrangementsTxt = (TextView)findViewById(R.id.paymentArrangementsText);
		RelativeLayout.LayoutParams params35 = (RelativeLayout.LayoutParams)paymentArrangementsTxt.getLayoutParams();
		params35.leftMargin = (int) (60 * scale);
		paymentArrangementsTxt.setLayoutParams(params35);
		paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
		
		ImageView imageaaa = (ImageView)findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView)findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView)findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView)findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView)findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView)findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView)findViewById(R.id.alertsbutton3);
		ImageView mtrImg = (ImageView)findViewById(R.id.mterArrow);
		ImageView estImg = (ImageView)findViewById(R.id.estBilArrow);
		ImageView acctPrflImg = (ImageView)findViewById(R.id.acctPrflArrow);
		ImageView enotImg = (ImageView)findViewById(R.id.eNotificationsArrow);
		ImageView autoPayImg = (ImageView)findViewById(R.id.autoPayArrow);
		ImageView levBlngImg = (ImageView)findViewById(R.id.levelizedBillingArrow);
		ImageView oneTimeImg = (ImageView)findViewById(R.id.oneTimePayArrow);
		ImageView accountLedgerImg = (ImageView)findViewById(R.id.AccountLedgerArrow);
		ImageView arrangmentsImg = (ImageView)findViewById(R.id.arrangementsArrow);
		ImageView paymentArrangementsImg = (ImageView)findViewById(R.id.paymentArrangementsArrow);
		
		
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
		arrangmentsImg.setVisibility(View.GONE);
		paymentArrangementsImg.setVisibility(View.GONE);
	}
	
	/**
	 * Landscape layout. It anchors the account panel to the right of the menu and shows all
	 * buttons, icons and labels, then lets checkOptions hide the disabled ones. When archosRes is
	 * set, setArchosUi then hides the arrow images that visibleOptionTextImage has just shown. The
	 * options button is disabled because the menu stays open, and show is not changed.
	 */
	private void changeOrientationLayoutLandscape(){
		optionsbutton = (Button) findViewById(R.id.options);
		RelativeLayout accountInfoLayout = (RelativeLayout)findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params= (RelativeLayout.LayoutParams) accountInfoLayout.getLayoutParams();
		Params.addRule(RelativeLayout.RIGHT_OF,R.id.menulayout);
		accountInfoLayout.setLayoutParams(Params);
		optionsbutton = (Button) findViewById(R.id.options);
		accbutton = (Button) findViewById(R.id.accbutton);
		billbutton = (Button) findViewById(R.id.billbutton);
		paybutton = (Button) findViewById(R.id.paybutton);
		payhisbutton = (Button) findViewById(R.id.payhisbutton);
		usagebutton = (Button) findViewById(R.id.usagebutton);
		outagebutton = (Button) findViewById(R.id.outagebutton);
		alertsbutton = (Button) findViewById(R.id.alertsbutton);
		meterRead = (RelativeLayout) findViewById(R.id.MeterReading);
		estimatBill = (RelativeLayout) findViewById(R.id.estimatBill);
		eNotifications  = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay  = (RelativeLayout) findViewById(R.id.autoPay);
		accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
		arrangements = (RelativeLayout) findViewById(R.id.arrangements);
		
		paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
		
		levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
		oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
		accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
		
		backbackground.setVisibility(View.VISIBLE);
		accbutton.setVisibility(View.VISIBLE);
		billbutton.setVisibility(View.VISIBLE);
		paybutton.setVisibility(View.VISIBLE);
		payhisbutton.setVisibility(View.VISIBLE);
		usagebutton.setVisibility(View.VISIBLE);
		outagebutton.setVisibility(View.VISIBLE);
		alertsbutton.setVisibility(View.VISIBLE);
		meterRead.setVisibility(View.VISIBLE);
		visibleOptionTextImage();
		checkOptions();
		if (Data.Account.archosRes) {
			setArchosUi();
		}
		// Runs last, after setArchosUi has resized optionsbutton, so the button ends up disabled
		// however the steps above went.
		optionsbutton.setEnabled(false);
	}	
	
	/**
	 * Hides each menu entry whose feature is switched off in Data.Account or does not apply to the
	 * account at index pos. Any exception ends only its group of checks, and entries of that group
	 * not reached yet keep their current visibility. Examples are a short settings row, a
	 * non-numeric column or pos out of range. Callers that first make everything visible must call
	 * this afterwards.
	 */
	protected void checkOptions() {
		
		try {
			boolean disableOutageeOpt = false;
			/*
			 * If outage is not enabled, no need to show this option!
			 */
			if (Data.Account.AppSettings[0][3].contains("0")) {
				disableOutageeOpt = true;
			}
			else if (Integer.parseInt(Data.Account.accountname[pos][19]) == 0
					&& Data.Account.appSettings.getEleOutageEnable()!=1) {
				disableOutageeOpt = true;
			}
			else if ((Integer.parseInt(Data.Account.accountname[pos][19]) == 2 || Integer.parseInt(Data.Account.accountname[pos][19]) == 1)
					&& Data.Account.appSettings.getGWOutageEnable()!=1) {
				disableOutageeOpt = true;
			}
			else if (Data.Account.accountname[pos][2].contains("INACTIVE")
					|| Data.Account.accountname[pos][2].contains("NEW APPLICANT")
					|| Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT"))
				disableOutageeOpt = true;
			
				
			if(disableOutageeOpt){
				outagebutton.setVisibility(View.GONE);
				ImageView imagef = (ImageView)findViewById(R.id.outagebutton1);
				ImageView imagefff = (ImageView)findViewById(R.id.outagebutton3);
				TextView imageff = (TextView)findViewById(R.id.outagebutton2);
				imagef.setVisibility(View.GONE);
				imagefff.setVisibility(View.GONE);
				imageff.setVisibility(View.GONE);
				
			}
			
			boolean disableUsageOpt = false;
			/*
			 * If usage is not enabled, no need to show this option!
			 */
			if ((Data.Account.AppSettings[0][4].contains("0") || (Data.Account.UsageGraphsEnabled == 0
					&& Integer.parseInt(Data.Account.accountname[pos][19]) == 0)))
				disableUsageOpt = true;
			
			else if (Integer.parseInt(Data.Account.accountname[pos][19]) == 2 || Integer.parseInt(Data.Account.accountname[pos][19]) == 1) {
				if(Data.Account.appSettings.getGWUsageEnable()!=1)
					disableUsageOpt = true;
			}
				
			if(disableUsageOpt){
				usagebutton.setVisibility(View.GONE);
				ImageView imagee = (ImageView)findViewById(R.id.usagebutton1);
				TextView imageee = (TextView)findViewById(R.id.usagebutton2);
				ImageView imageeee = (ImageView)findViewById(R.id.usagebutton3);
				imagee.setVisibility(View.GONE);
				imageee.setVisibility(View.GONE);
				imageeee.setVisibility(View.GONE);
			}
				
			// AppSettings[0][6] is parsed as an int. If it is not numeric, the exception ends this
			// group of checks, as described above.
			if (Integer.parseInt(Data.Account.AppSettings[0][6]) == 0 || Data.Account.AlertsEnabled == 0) {
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg = (ImageView)findViewById(R.id.alertsbutton1);
				TextView imagegg = (TextView)findViewById(R.id.alertsbutton2);
				ImageView imageggg = (ImageView)findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}
			else if (Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE")
					|| Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT")
					|| Data.Account.AlertsEnabled == 0){
				alertsbutton.setVisibility(View.GONE);
				ImageView imageg = (ImageView)findViewById(R.id.alertsbutton1);
				TextView imagegg = (TextView)findViewById(R.id.alertsbutton2);
				ImageView imageggg = (ImageView)findViewById(R.id.alertsbutton3);
				imageg.setVisibility(View.GONE);
				imagegg.setVisibility(View.GONE);
				imageggg.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		try {
			// Pay is hidden only when both card and check payments are off; if either one is on,
			// the button stays.
			if (Data.Account.PaymentCCEnabled == 0 && Data.Account.PaymentECEnabled == 0) {
				paybutton.setVisibility(View.GONE);
				ImageView imagec = (ImageView)findViewById(R.id.paybutton1);
				TextView imagecc = (TextView)findViewById(R.id.paybutton2);
				ImageView imageccc = (ImageView)findViewById(R.id.paybutton3);
				imagec.setVisibility(View.GONE);
				imagecc.setVisibility(View.GONE);
				imageccc.setVisibility(View.GONE);
			}
			if (Data.Account.PaymentHistoryEnabled == 0) {
				payhisbutton.setVisibility(View.GONE);
				ImageView imaged = (ImageView)findViewById(R.id.payhisbutton1);
				TextView imagedd = (TextView)findViewById(R.id.payhisbutton2);
				ImageView imageddd = (ImageView)findViewById(R.id.payhisbutton3);
				imaged.setVisibility(View.GONE);
				imagedd.setVisibility(View.GONE);
				imageddd.setVisibility(View.GONE);
			}
			if (Data.Account.billingHistory == 0) {
				billbutton.setVisibility(View.GONE);
				ImageView imageb = (ImageView)findViewById(R.id.billbutton1);
				TextView imagebb = (TextView)findViewById(R.id.billbutton2);
				ImageView imagebbb = (ImageView)findViewById(R.id.billbutton3);
				imageb.setVisibility(View.GONE);
				imagebb.setVisibility(View.GONE);
				imagebbb.setVisibility(View.GONE);
			}
			// Levelized billing is hidden only when both the level and the budget parameters are
			// 0.
			if (Data.Account.levelBlngParm ==0 && Data.Account.budgetBlngParm ==0){
				levelizedbilling.setVisibility(View.GONE);
			}
			if (Data.Account.AccountProfileEnabled ==0){
				accountProfile.setVisibility(View.GONE);
			}
			
			// Both getters must return exactly 1. Any other value, such as 2, hides the entry.
			if (Data.Account.appSettings.getInt_COOPPARM_14() != 1 || Data.Account.appSettings.getViewArrngmnts() != 1)
				arrangements.setVisibility(View.GONE);
			
			// The entry for this very screen is hidden unless all four settings allow it.
			if (Data.Account.appSettings.getInt_COOPPARM_14() != 1 || Data.Account.appSettings.getPaymntArrngmnts() != 1
					|| Data.Account.appSettings.getParam619() != 1 || !Data.Account.appSettings.getCheckLicense())
				paymentArrangements.setVisibility(View.GONE);
			
		} catch (Exception e) {
		}
		try {
			// First character of column 13, compared case-insensitively. An empty column does
			// not start with 'a'.
			if (Data.Account.INT_COOPPARM_19 != 0 && Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a")){
				// The meter and estimate checks are the only ones that can make an entry VISIBLE
				// again. Both require INT_COOPPARM_19 to be nonzero and the account to pass the
				// column 13 test.
				if(Data.Account.MeterReadingEnabled != 0)
				{
					meterRead.setVisibility(View.VISIBLE);
				}
				else{
					meterRead.setVisibility(View.GONE);
				}			
			} else
				meterRead.setVisibility(View.GONE);
			
			if (Data.Account.INT_COOPPARM_19 != 0 && Data.Account.accountname[pos][13].trim().toLowerCase().startsWith("a")){
				if(Data.Account.EstimateBillEnabled != 0)
					estimatBill.setVisibility(View.VISIBLE);
				else
					estimatBill.setVisibility(View.GONE);
			} else
				estimatBill.setVisibility(View.GONE);
			
			
		} catch (Exception e) {
		}
		try {
			// Hide e-notifications unless the flag and the matching e-bill / e-delinquent settings allow it
			if((Data.Account.ENotificationFlag != 1)
					|| (!Data.Account.SECONDPARM_105.trim().equals("E") && !Data.Account.SECONDPARM_108.trim().equals("E"))
					|| ((Data.Account.EBillParm != 1) && (Data.Account.EDelinquentParm != 1))
					|| (!Data.Account.SECONDPARM_105.trim().equals("E") && (Data.Account.EDelinquentParm != 1))
					|| (!Data.Account.SECONDPARM_108.trim().equals("E") && (Data.Account.EBillParm != 1)))
			{
				eNotifications.setVisibility(View.GONE);
			}
			// AutoPay needs its flag on and at least one of card or check enabled.
			if (Data.Account.AutoPayFlag == 0 || ((Data.Account.AutoPayCCEnabled == 0 && Data.Account.AutoPayECEnabled == 0))){
				autoPay.setVisibility(View.GONE);
			}
			// One-time pay is hidden when both payment kinds are off. When at least one is on,
			// getOneTimePayFlag() must also be nonzero.
			if (Data.Account.OneTimePayCCEnabled == 0 && Data.Account.OneTimePayECEnabled == 0){
				oneTimePay.setVisibility(View.GONE);
			}
			else if(Data.Account.appSettings.getOneTimePayFlag()==0)
					oneTimePay.setVisibility(View.GONE);
		
			if (Data.Account.AccountLedgerEnabled == 0){
				accountLedger.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Shows the image and label views of the seven nav buttons and the meter-reading row. The
	 * arrow views are shown too, except on the archosRes layout in portrait, so potrait must
	 * already be set. It never hides a disabled entry, so checkOptions has to run after it.
	 */
	protected void visibleOptionTextImage() {
		ImageView imagea = (ImageView)findViewById(R.id.accbutton1);
		ImageView imageb = (ImageView)findViewById(R.id.billbutton1);
		ImageView imagec = (ImageView)findViewById(R.id.paybutton1);
		ImageView imaged = (ImageView)findViewById(R.id.payhisbutton1);
		ImageView imagee = (ImageView)findViewById(R.id.usagebutton1);
		ImageView imagef = (ImageView)findViewById(R.id.outagebutton1);
		ImageView imageg = (ImageView)findViewById(R.id.alertsbutton1);
		
		ImageView imageaaa = (ImageView)findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView)findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView)findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView)findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView)findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView)findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView)findViewById(R.id.alertsbutton3);
		
		TextView imageaa = (TextView)findViewById(R.id.accbutton2);
		TextView imagebb = (TextView)findViewById(R.id.billbutton2);
		TextView imagecc = (TextView)findViewById(R.id.paybutton2);
		TextView imagedd = (TextView)findViewById(R.id.payhisbutton2);
		TextView imageee = (TextView)findViewById(R.id.usagebutton2);
		TextView imageff = (TextView)findViewById(R.id.outagebutton2);
		TextView imagegg = (TextView)findViewById(R.id.alertsbutton2);
		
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
		
		if (Data.Account.archosRes && potrait) {
			imageaaa.setVisibility(View.GONE);
			imagebbb.setVisibility(View.GONE);
			imageccc.setVisibility(View.GONE);
			imageddd.setVisibility(View.GONE);
			imageeee.setVisibility(View.GONE);
			imagefff.setVisibility(View.GONE);
			imageggg.setVisibility(View.GONE);	
		} else {
			imageaaa.setVisibility(View.VISIBLE);
			imagebbb.setVisibility(View.VISIBLE);
			imageccc.setVisibility(View.VISIBLE);
			imageddd.setVisibility(View.VISIBLE);
			imageeee.setVisibility(View.VISIBLE);
			imagefff.setVisibility(View.VISIBLE);
			imageggg.setVisibility(View.VISIBLE);	
		}
		
		RelativeLayout mtrRead = (RelativeLayout) findViewById(R.id.MeterReading);
		mtrRead.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides only the seven nav buttons and meterRead. Their icons and labels stay as they are
	 * unless clearOptionTextImage also runs, as the options toggle does.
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
	 * Android calls this, rather than recreating the activity, only when the manifest declares
	 * that the activity handles the change. Orientations other than landscape or portrait leave
	 * the menu layout as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// A new adapter makes the list drop its recycled rows and inflate them again for the new
		// configuration.
		paymentArrangementsListView.setAdapter(new PaymentArrangementDtlsListAdapter());
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			potrait = false;
			changeOrientationLayoutLandscape();
		} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			potrait = true;
			changeOrientationLayoutPortrait();
		}
	}
	
	/**
	 * Lists the installments, one row each, showing the formatted due date and amount. getItem
	 * returns null and getItemId returns 0 for every row, so any code relying on them gets no
	 * per-row data.
	 */
	public class PaymentArrangementDtlsListAdapter extends BaseAdapter 
	{

		@Override
		public int getCount() 
		{
			// The installment list must be non-null, because its size is read without a check. An
			// empty list gives an empty ListView.
			return payArrangementsWithRules.getInstallments().size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}
		
		
		
		@Override
		public View getView(int position, View row, ViewGroup parent) 
		{
			System.out.println("pos : "+position);
			ViewHolder viewHolder;
			// A new row is inflated with attachToRoot false because the ListView adds the row
			// itself. A recycled row reuses the holder stored in its tag, which avoids repeated
			// findViewById calls. Inflating through the application context applies the
			// application theme rather than the activity theme.
			if (row == null)
			{
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.payment_arrangemnt_list, parent,false);
				viewHolder = new ViewHolder();
				viewHolder.dueDateValue = (TextView)row.findViewById(R.id.dueDateValue);
				viewHolder.amountDueValue = (TextView)row.findViewById(R.id.amountDueValue);
				row.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder)row.getTag();
				viewHolder.amountDueValue.setText("");
				viewHolder.dueDateValue.setText("");
		    }
			
			// position indexes the installments in list order. getFormatedDate leaves the date
			// cell empty when the installment date does not parse.
			InstallmentSchedulePojo schedulePojo = payArrangementsWithRules.getInstallments().get(position);
			viewHolder.dueDateValue.setText(getFormatedDate(schedulePojo.getDate()));
			viewHolder.amountDueValue.setText(""+formatter.format(schedulePojo.getAmount()));
			System.out.println("installmentSchedule.getAmount : "+pos+"----"+schedulePojo.getAmount());
			System.out.println("installmentSchedule.getDate : "+pos+"----"+schedulePojo.getDate());
			return row;
		
		}
		
	}
	
	/**
	 * Static, so it holds no reference to the activity. It keeps the two text views of one row for
	 * reuse.
	 */
	static class ViewHolder
    {
        TextView amountDueValue;
        TextView dueDateValue;
    }
	
}
