/*
 * Shows a payment arrangement for the current account on large screens. It lists the arrangement's
 * installments with due dates and amounts, shows the totals and an optional fee, and lets the user
 * confirm the arrangement through PaymentArrangementService or go back to AccountInfo_xlarge.
 * Account extras from the launching intent are copied into intntValues, which the navigation
 * listener, the cancel intent and the service all receive. A side menu surrounds the content: in
 * landscape it stays open beside the account panel, and in portrait it sits behind the options
 * button. Whenever the menu is shown or rebuilt, entries are first made visible, and then
 * checkOptions hides those that the Data.Account settings and the account row at pos do not allow.
 */
package com.norvitra.smartapps.xlarge;

import android.content.Context;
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
import com.norvitra.smartapps.services.PaymentArrangementService;
import com.norvitra.smartapps.util.NavigationListener;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Activity for this screen, extending CountTimer. Every menu view is kept in a field so the
 * orientation methods and checkOptions can fetch it again and restyle it after a layout change.
 */
public class CreateArrangements_xlarge extends CountTimer{

	/**
	 * Account number extra, copied into intntValues under "AccountNo". It stays null when the
	 * intent carries no extras.
	 */
	public String accno=null;
	/**
	 * Row index into Data.Account.accountname, read by checkOptions and passed on as "position".
	 * It stays 0 when there are no extras.
	 */
	public int pos;
	/**
	 * Display size in pixels, read once in onCreate. A width greater than the height is treated as
	 * landscape.
	 */
	int width, height;
	/**
	 * True while the layout is portrait. visibleOptionTextImage reads it to decide whether the
	 * arrow images stay hidden.
	 */
	boolean potrait;
	/**
	 * accL and mbrsep come from the "AccountList" and "mbrsep" extras. mbrsep is also shown as the
	 * account label in the header.
	 */
	public String viewL=null, accL=null, mbrsep = null;

	private TextView remaningBalVal;
	private TextView totInstllmntAmtVal;
	private TextView totamountDue;
	private TextView totamountDueVal;
	private TextView noOfInstallmntsVal;
	private TextView arrgmntFeeVal;
	private TextView arrangemntAmountVal;
	private Button okay;
	private Button cancel;
	private TextView dollar2;
	private TextView arrgmntFee;

	/**
	 * Arrangement loaded once in onCreate. The totals and the installment adapter both read from
	 * it, so it must be set before the list asks for rows.
	 */
	private PaymentArrangementsWithRulesInfo payArrangementsWithRules;
	/**
	 * Amount shown as the arrangement amount and as the total due. It stays 0.00 unless the
	 * arrangement amount exactly equals the balance or the past due amount.
	 */
	private double arrangemntAmtDue = 0.00;
	/**
	 * Account values handed to NavigationListener, the cancel intent and
	 * PaymentArrangementService. "position" is stored as a boxed Integer, and the listeners cast
	 * it back.
	 */
	private HashMap<String, Object> intntValues;

	private ListView createArrangementsListView;
	/**
	 * Scroll view behind the menu. Its visibility is switched along with the menu.
	 */
	public ScrollView backbackground;
	public Button optionsbutton, accbutton, billbutton, paybutton, payhisbutton, usagebutton, outagebutton, alertsbutton;
	public RelativeLayout accountProfile, meterRead, estimatBill, eNotifications, autoPay, oneTimePay, accountLedger, arrangements, paymentArrangements, levelizedbilling;


	/**
	 * Portrait menu toggle. True means the menu is hidden and the next options click opens it;
	 * false means the next click closes it.
	 */
	boolean show;

	DecimalFormat formatter;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before any findViewById below, since the lookups search this layout.
		setContentView(R.layout.create_arrangements);

		getWindow().setSoftInputMode(3);	

		// Without extras, every string field stays null and pos stays 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			Object[] ojit = extras.keySet().toArray(); // to get all keys
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			// The position extra may arrive as a String or as an int. Bundle.getString returns
			// null for an int value, so parseInt throws and the catch reads the value with getInt.
			// For example, a string "3" parses to 3, an int extra 3 takes the catch path and also
			// gives 3, and a missing extra gives 0.
			try {
				pos = Integer.parseInt(extras.getString("position"));
			} catch (Exception ec) {
				pos = extras.getInt("position");
			}
		}
		formatter = UtilMethods.getFormatter();
		// Filled before NavigationListener is built later in onCreate, so that listener receives
		// these values.
		intntValues = new HashMap<String, Object>();
		try
		{
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}

		Data.Account.currentActivity = 18;
		try
		{
			// Replaces uncaught-exception handling on the current thread. A failure on this thread
			// is logged under this tag and then passed on to the default handler.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(final Thread t, final Throwable e) {
					Log.e("Account Ledger...", "Errror", e);
					Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
				}

			});
		}
		catch (SecurityException e) {
				e.printStackTrace();
				Log.getStackTraceString(e);
		}
		// getWidth and getHeight return the current pixel size, so the orientation chosen below
		// matches the screen at creation time.
		Display d = getWindowManager().getDefaultDisplay();
		width = d.getWidth();
		height = d.getHeight();	
		backbackground = (ScrollView) findViewById(R.id.backfillbutton);
		backbackground.setVerticalScrollBarEnabled(false);
		backbackground.setHorizontalScrollBarEnabled(false);
		// Background alpha runs from 0 to 255, so 230 leaves the background mostly opaque.
		backbackground.getBackground().setAlpha(230);

		// A square display, with width equal to height, takes the portrait branch.
		if (width > height) { 
			potrait = false;
			changeOrientationLayoutLandscape(); 
		}
		else 
		{			
			potrait = true;
			changeOrientationLayoutPortrait();
		}

		TextView labelname = (TextView) findViewById(R.id.accountname); 
		labelname.setText("Payment Arrangement");
		TextView acct = (TextView) findViewById(R.id.accountno); 
		acct.setText( mbrsep);
		// Density converts dp into pixels. For example, at density 1.5 the 222 dp margin below
		// becomes 333 px.
		float scale = getResources().getDisplayMetrics().density;
		/**
		 * ARCHOS_ONLY_CODE
		 */
		if(Data.Account.archosRes)
		{
			// When the flag is set, the title is shifted right by 222 dp. This leaves room for the
			// wider menu that setArchosUi lays out.
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)labelname.getLayoutParams();
			params1.leftMargin =(int)(222*scale);
			labelname.setLayoutParams(params1);
		}

		/**
		 * Initialization of Button
		 */
		try {
			// Fetches every menu view again into the fields used by the click handlers below. A
			// failed lookup or cast is printed, and setup carries on.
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
			accountProfile = (RelativeLayout) findViewById(R.id.acctPrfl);
			eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
			autoPay = (RelativeLayout) findViewById(R.id.autoPay);
			levelizedbilling = (RelativeLayout) findViewById(R.id.levelizedBilling);
			oneTimePay = (RelativeLayout) findViewById(R.id.oneTimePay);
			accountLedger = (RelativeLayout) findViewById(R.id.AccountLedger);
			arrangements = (RelativeLayout) findViewById(R.id.arrangements);
			paymentArrangements = (RelativeLayout) findViewById(R.id.paymentArrangements);
			paymentArrangements.setBackgroundResource(R.drawable.button);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Landscape keeps the menu open, so the options button is disabled. Portrait enables the
		// button, hides the meter entry and the menu icons and text, and sets show so the first
		// click opens the menu.
		if (width > height) {
			paymentArrangements.setBackgroundResource(R.drawable.button);
			optionsbutton.setEnabled(false);
		}
		else {
			optionsbutton.setEnabled(true);
			meterRead.setVisibility(View.GONE);
			clearOptionTextImage();
			show = true;	
		}
		// In portrait, the seven top buttons and the meter and estimate entries start hidden until
		// the options button opens them.
		if (width < height) {
			paymentArrangements.setBackgroundResource(R.drawable.button);
			accbutton.setVisibility(View.GONE);
			billbutton.setVisibility(View.GONE);
			paybutton.setVisibility(View.GONE);
			payhisbutton.setVisibility(View.GONE);
			usagebutton.setVisibility(View.GONE);
			outagebutton.setVisibility(View.GONE);
			alertsbutton.setVisibility(View.GONE);
			meterRead.setVisibility(View.GONE);
			estimatBill.setVisibility(View.GONE);	
		} else {
			paymentArrangements.setBackgroundResource(R.drawable.button);
		}
		    
		 // Runs the settings checks once every field is set, so entries not allowed for this
		 // account start out hidden.
		 try {
             checkOptions();
     } catch (Exception e1) {
             e1.printStackTrace();
     }
			// Opens or closes the portrait menu. Opening makes the buttons, icons, text and
			// background visible, then runs checkOptions so disallowed entries are hidden again;
			// swapping those two calls would leave every entry showing. Closing hides the buttons,
			// their icons and text, and the background.
			optionsbutton.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			if (show) {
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
			} else {				
				optionsGone();
				clearOptionTextImage();
				backbackground.setVisibility(View.GONE);

				show = true;
			}
		}
	});
// A single listener carrying intntValues is attached to every menu entry and to the home and
// sign-out buttons.
NavigationListener NavBarListener = new NavigationListener(this, intntValues);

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
		accbutton.setOnClickListener(NavBarListener);
		
		arrangements.setOnClickListener(NavBarListener);
		paymentArrangements.setOnClickListener(NavBarListener);
		
		Button home = (Button) findViewById(R.id.home);
		Button logout = (Button) findViewById(R.id.signout);
		logout.setOnClickListener(NavBarListener);
		home.setOnClickListener(NavBarListener);

		// Must come before the adapter is attached, since getCount reads this object as soon as
		// the list lays out.
		payArrangementsWithRules = PaymentArrangementsWithRulesInfo.getPayArrangementsPojo(CreateArrangements_xlarge.this);

		arrangemntAmountVal = (TextView) findViewById(R.id.arrangemntAmountVal);
		arrgmntFee = (TextView) findViewById(R.id.arrgmntFee);
		dollar2 = (TextView) findViewById(R.id.dollar2);
		arrgmntFeeVal = (TextView) findViewById(R.id.arrgmntFeeVal);
		totInstllmntAmtVal = (TextView) findViewById(R.id.totInstllmntAmtVal);
		totamountDueVal = (TextView) findViewById(R.id.totamountDueVal);
		remaningBalVal = (TextView) findViewById(R.id.remaningBalVal);
		noOfInstallmntsVal = (TextView) findViewById(R.id.noOfInstallmntsVal);
		okay = (Button) findViewById(R.id.okay);
		cancel = (Button) findViewById(R.id.cancel);
		totamountDue = (TextView) findViewById(R.id.totamountDue);
		createArrangementsListView = (ListView) findViewById(R.id.createArrangementsList);
		// The adapter reads payArrangementsWithRules directly, so the rows show whatever that
		// object holds when they are drawn.
		createArrangementsListView.setAdapter(new CreateArrangementDtlsListAdapter());

		// Picks the amount due by exact double comparison. For example, with balance 250.00, past
		// due 80.00 and arrangement 80.00, the first test fails and the second matches, so 80.00
		// is shown. If the arrangement amount matches neither, 0.00 is shown.
		if(payArrangementsWithRules.getArrangementAmount() == payArrangementsWithRules.getAccountBalance())
			arrangemntAmtDue = payArrangementsWithRules.getAccountBalance();
		else if(payArrangementsWithRules.getArrangementAmount() == payArrangementsWithRules.getPastDueAmount())
			arrangemntAmtDue = payArrangementsWithRules.getPastDueAmount();
		arrangemntAmountVal.setText(""+formatter.format(arrangemntAmtDue) );
		// A fee of zero or less hides the fee label, its currency sign and its value, instead of
		// showing 0.00.
		if(payArrangementsWithRules.getArrangementFee()>0){
			arrgmntFeeVal.setText( formatter.format(payArrangementsWithRules.getArrangementFee()));
		}else {
			arrgmntFee.setVisibility(View.GONE);
			dollar2.setVisibility(View.GONE);
			arrgmntFeeVal.setVisibility(View.GONE);
		}
		// Shows the installment count. For example, three installments show 3, matching the list
		// rows 1, 2 and Final.
		noOfInstallmntsVal.setText(""+payArrangementsWithRules.getInstallments().size());
		// The installment total is the arrangement amount itself, while the total due uses the
		// amount picked above. The two lines show the same figure whenever one of the two matches
		// above succeeded.
		totInstllmntAmtVal.setText( formatter.format(payArrangementsWithRules.getArrangementAmount()));
		totamountDueVal.setText( formatter.format(arrangemntAmtDue));
		// The setting only chooses the label text; the value shown is the same either way.
		if(Data.Account.appSettings.getParam614()==1)
			totamountDue.setText("Total Arrangement Amount:");
		else
			totamountDue.setText("Total Amount Due:");
		// The remaining balance is set as fixed text rather than passed through formatter.
		remaningBalVal.setText( "0.00");

		// Both listeners read intntValues when clicked, not when attached.
		okay.setOnClickListener(okayListener);
		cancel.setOnClickListener(cancelListener);

		System.out.println("payArrangementsWithRules.getInstallments().size() : "+ payArrangementsWithRules.getInstallments().size());
	}

	/**
	 * Converts a timestamp of the form yyyy-MM-ddTkk:mm:ss, optionally followed by a '+' offset,
	 * into MM/dd/yyyy. The text is split on '+' and only the part before it is parsed, so the
	 * offset is dropped rather than applied. SimpleDateFormat.parse(String) reads from the start
	 * and need not consume the whole string, so other trailing text is ignored as well. Any
	 * failure, including null input, is printed and returns an empty string, which appears as a
	 * blank date.
	 */
	private String getFormatedDate(String date)
	{
		String displayDate = "";
		try
		{
			SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.ENGLISH);	
			String token [] = date.trim().split("\\+"); 		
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
	 * Returns to AccountInfo_xlarge with the same four extras that came in. Position is unboxed to
	 * an int so the receiver can read it with getInt. If any of the three string values is null,
	 * toString throws here.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {

		public void onClick(View v) {

			Intent i = new Intent(CreateArrangements_xlarge.this, AccountInfo_xlarge.class);
			i.putExtra("AccountList",intntValues.get("AccountList").toString() );
			i.putExtra("mbrsep",intntValues.get("mbrsep").toString() );
			i.putExtra("AccountNo", intntValues.get("AccountNo").toString());
			i.putExtra("position",((Integer)intntValues.get("position")).intValue() );
			startActivity(i);
		}
	};
	/**
	 * Puts each value back as the same string or int it already held. It then creates a new
	 * PaymentArrangementService for "CreatePaymentArrangements" with this activity and intntValues
	 * and calls execute, so each click starts a new instance. As with cancel, a null string value
	 * throws before the service is created.
	 */
	private View.OnClickListener okayListener = new View.OnClickListener() {
		public void onClick(View v) {
			intntValues.put("AccountList", intntValues.get("AccountList").toString());
			intntValues.put("AccountNo", intntValues.get("AccountNo").toString());
			intntValues.put("position", ((Integer) intntValues.get("position")).intValue());
			intntValues.put("mbrsep", intntValues.get("mbrsep").toString());
			new PaymentArrangementService(CreateArrangements_xlarge.this, intntValues, "CreatePaymentArrangements").execute();
		}
	};

	/**
	 * Holds the three text views of an installment row, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView amountDueText;
		TextView installmentTxt;
		TextView instllmntDueDt;
	}

	/**
	 * Binds one row per installment, reading each by position straight from
	 * payArrangementsWithRules. getItem and getItemId return fixed values because rows are never
	 * looked up by item.
	 */
	public class CreateArrangementDtlsListAdapter extends BaseAdapter{

		public int getCount() {
			// Read on every call, so the row count follows the current installment list.
			return payArrangementsWithRules.getInstallments().size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}

		public View getView( int position, View row, ViewGroup parent) {
			ViewHolder viewHolder = null;
			System.out.println("pos : "+position);
			// New rows are inflated without attaching them to the parent, because the ListView
			// adds them itself. Recycled rows reuse the ViewHolder stored in their tag.
			if (row == null)
			{
				LayoutInflater infaltor = (LayoutInflater)(getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
				row = infaltor.inflate(R.layout.create_arrngmnts_list, parent,false);										

				viewHolder = new CreateArrangements_xlarge.ViewHolder();
				viewHolder.installmentTxt = ((TextView) row.findViewById(R.id.installmentTxt));
				viewHolder.instllmntDueDt = ((TextView) row.findViewById(R.id.instllmntDueDt));
				viewHolder.amountDueText = ((TextView) row.findViewById(R.id.amountDueText));
				row.setTag(viewHolder);
			}
			else
			{
				viewHolder = (CreateArrangements_xlarge.ViewHolder) row.getTag();
			}
			InstallmentSchedulePojo pojo = payArrangementsWithRules.getInstallments().get(position);
			// The last row is labelled Final and the others get their 1-based number. For example,
			// with three installments, positions 0, 1 and 2 show 1, 2 and Final, and a single
			// installment shows only Final.
			if(payArrangementsWithRules.getInstallments().size() == (position+1)){
				viewHolder.installmentTxt.setText( "Final");
			}else{
				viewHolder.installmentTxt.setText("" + (position+1));
			}
			// A date that fails to parse shows as an empty cell, because getFormatedDate returns
			// an empty string.
			viewHolder.instllmntDueDt.setText(getFormatedDate(pojo.getDate()));
			viewHolder.amountDueText.setText( formatter.format(pojo.getAmount()));

			return row;
		}
	}

	/**
	 * Hides the icon, text and arrow views of the seven top menu buttons, plus the meter entry
	 * layout. The seven buttons themselves keep their current visibility.
	 */
	private void clearOptionTextImage() { //to clear text & image of options in the left layout
		ImageView imagea = (ImageView) findViewById(R.id.accbutton1);
		ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
		ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
		ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);
		ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
		ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
		ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
		ImageView view = (ImageView) findViewById(R.id.mtrImage);
		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
		ImageView view1 = (ImageView) findViewById(R.id.mterArrow);
		TextView imageaa = (TextView) findViewById(R.id.accbutton2);
		TextView imagebb = (TextView) findViewById(R.id.billbutton2);
		TextView imagecc = (TextView) findViewById(R.id.paybutton2);
		TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);
		TextView imageee = (TextView) findViewById(R.id.usagebutton2);
		TextView imageff = (TextView) findViewById(R.id.outagebutton2);
		TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
		TextView view2 = (TextView) findViewById(R.id.meterText);

		//to make above layout gone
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
		// Looks up MeterReading directly instead of using the meterRead field, so it does not
		// depend on that field having been set.
		RelativeLayout mtrRead = (RelativeLayout) findViewById(R.id.MeterReading);
		mtrRead.setVisibility(View.GONE);
	}
	
	/**
	 * Runs when the platform delivers a configuration change to this activity instead of
	 * recreating it. A new adapter rebuilds the rows, then the layout for the new orientation is
	 * applied. Any other orientation value leaves the layout as it was.
	 */
	public void onConfigurationChanged(Configuration newConfig)//To set New Configaration
	{
		super.onConfigurationChanged(newConfig);  

		createArrangementsListView.setAdapter(new CreateArrangementDtlsListAdapter());

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){			
			potrait = false;
			changeOrientationLayoutLandscape();
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			potrait = true;
			changeOrientationLayoutPortrait();	
		}
	}

	/**
	 * Portrait layout. It removes the account panel's anchor to the menu, hides the top buttons,
	 * the meter entry and the background, enables the options button, and sets show so the next
	 * click opens the menu.
	 */
	private void changeOrientationLayoutPortrait() {
		
		optionsbutton = (Button) findViewById(R.id.options);
		clearOptionTextImage();
		checkOptions();
		{
			RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
			RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();
			// In a RelativeLayout, a rule anchor of 0 clears the rule, so the panel no longer sits
			// to the right of the menu.
			Params.addRule(RelativeLayout.RIGHT_OF,0);
			accountInfoLayout.setLayoutParams(Params);
			
			/**
			 * Initialization of button & Check Visibility
			 */
			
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
			eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
			autoPay = (RelativeLayout) findViewById(R.id.autoPay);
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
			// INVISIBLE keeps the background's space in the layout, whereas GONE in the options
			// handler removes it.
			backbackground.setVisibility(View.INVISIBLE);
			optionsbutton.setEnabled(true);
			// Only setArchosUi depends on the flag; show is set to true either way.
			if (Data.Account.archosRes) setArchosUi();	
				show = true;
		}		
	}

	/**
	 * Widens the menu and each entry to 200 dp, moves each entry's text 60 dp from the left at 16
	 * sp, sets the options button text to 20 sp, and hides every arrow image. For example, at
	 * density 2.0, 200 dp becomes 400 px and 60 dp becomes 120 px.
	 */
	private void setArchosUi(){
		float scale = getResources().getDisplayMetrics().density;
		RelativeLayout bannerlayout = (RelativeLayout) findViewById(R.id.menulayout);
		System.out.println("relLayoutOfMenuBar created.." );
		RelativeLayout.LayoutParams params1  = (RelativeLayout.LayoutParams) bannerlayout.getLayoutParams();
		params1.width =(int)(200*scale);
		bannerlayout.setLayoutParams(params1);
		System.out.println("relLayoutOfMenuBar layout sett.." );

		TextView accbutton2 = (TextView) findViewById(R.id.accbutton2);
		TextView billbutton2 = (TextView) findViewById(R.id.billbutton2);
		TextView paybutton2 = (TextView) findViewById(R.id.paybutton2);
		TextView payhisbutton2 = (TextView) findViewById(R.id.payhisbutton2);
		TextView usagebutton2  = (TextView) findViewById(R.id.usagebutton2);
		TextView outagebutton2  = (TextView) findViewById(R.id.outagebutton2);
		TextView alertsbutton2  = (TextView) findViewById(R.id.alertsbutton2);

		// One params variable is reused, but each view's own params are fetched, changed and set
		// back, so no two views share a params object.
		RelativeLayout.LayoutParams params  = (RelativeLayout.LayoutParams) optionsbutton.getLayoutParams();
		params.width = (int)(200*scale);
		optionsbutton.setLayoutParams(params);
		optionsbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);

		params  = (RelativeLayout.LayoutParams) accbutton.getLayoutParams();
		params.width = (int)(200*scale);
		accbutton.setLayoutParams(params);

		params  = (RelativeLayout.LayoutParams) accbutton2.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		accbutton2.setLayoutParams(params);
		accbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) billbutton.getLayoutParams();
		params.width = (int)(200*scale);
		billbutton.setLayoutParams(params);

		params  = (RelativeLayout.LayoutParams) billbutton2.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		billbutton2.setLayoutParams(params);
		billbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) paybutton.getLayoutParams();
		params.width = (int)(200*scale);
		paybutton.setLayoutParams(params);

		params  = (RelativeLayout.LayoutParams) paybutton2.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		paybutton2.setLayoutParams(params);
		paybutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) payhisbutton.getLayoutParams();
		params.width = (int)(200*scale);
		payhisbutton.setLayoutParams(params);

		params  = (RelativeLayout.LayoutParams) payhisbutton2.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		payhisbutton2.setLayoutParams(params);
		payhisbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) usagebutton.getLayoutParams();
		params.width = (int)(200*scale);
		usagebutton.setLayoutParams(params);

		params  = (RelativeLayout.LayoutParams) usagebutton2.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		usagebutton2.setLayoutParams(params);
		usagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) outagebutton.getLayoutParams();
		params.width = (int)(200*scale);
		outagebutton.setLayoutParams(params);

		params  = (RelativeLayout.LayoutParams) outagebutton2.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		outagebutton2.setLayoutParams(params);
		outagebutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) alertsbutton.getLayoutParams();
		params.width = (int)(200*scale);
		alertsbutton.setLayoutParams(params);

		params  = (RelativeLayout.LayoutParams) alertsbutton2.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		alertsbutton2.setLayoutParams(params);
		alertsbutton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) meterRead.getLayoutParams();
		params.width = (int)(200*scale);
		meterRead.setLayoutParams(params);


		TextView mtrText = (TextView) findViewById(R.id.meterText);
		params  = (RelativeLayout.LayoutParams) mtrText.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		mtrText.setLayoutParams(params);
		mtrText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) estimatBill.getLayoutParams();
		params.width = (int)(200*scale);
		estimatBill.setLayoutParams(params);


		TextView estBilTxt = (TextView) findViewById(R.id.estBilText);
		params  = (RelativeLayout.LayoutParams) estBilTxt.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		estBilTxt.setLayoutParams(params);
		estBilTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) accountProfile.getLayoutParams();
		params.width = (int)(200*scale);
		accountProfile.setLayoutParams(params);


		TextView acctPrfllTxt = (TextView) findViewById(R.id.acctPrfllText);
		params  = (RelativeLayout.LayoutParams) acctPrfllTxt.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		acctPrfllTxt.setLayoutParams(params);
		acctPrfllTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) eNotifications.getLayoutParams();
		params.width = (int)(200*scale);
		eNotifications.setLayoutParams(params);


		TextView eNotificationsTxt = (TextView) findViewById(R.id.eNotificationsText);
		params  = (RelativeLayout.LayoutParams) eNotificationsTxt.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		eNotificationsTxt.setLayoutParams(params);
		eNotificationsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) autoPay.getLayoutParams();
		params.width = (int)(200*scale);
		autoPay.setLayoutParams(params);


		TextView autoPayTxt = (TextView) findViewById(R.id.autoPayText);
		params  = (RelativeLayout.LayoutParams) autoPayTxt.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		autoPayTxt.setLayoutParams(params);
		autoPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) oneTimePay.getLayoutParams();
		params.width = (int)(200*scale);
		oneTimePay.setLayoutParams(params);

		TextView oneTimePayTxt = (TextView) findViewById(R.id.oneTimePayText);
		params  = (RelativeLayout.LayoutParams) oneTimePayTxt.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		oneTimePayTxt.setLayoutParams(params);
		oneTimePayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) levelizedbilling.getLayoutParams();
		params.width = (int)(200*scale);
		levelizedbilling.setLayoutParams(params);


		TextView levBilngTxt = (TextView) findViewById(R.id.levelizedBillingText);
		params  = (RelativeLayout.LayoutParams) levBilngTxt.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		levBilngTxt.setLayoutParams(params);
		levBilngTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) accountLedger.getLayoutParams();
		params.width = (int)(200*scale);
		accountLedger.setLayoutParams(params);

		TextView accountLedgerTxt = (TextView) findViewById(R.id.Accountledgertext);
		params  = (RelativeLayout.LayoutParams) accountLedgerTxt.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		accountLedgerTxt.setLayoutParams(params);
		accountLedgerTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) arrangements.getLayoutParams();
		params.width = (int)(200*scale);
		arrangements.setLayoutParams(params);

		TextView arrangementsTxt = (TextView) findViewById(R.id.arrangementsText);
		params  = (RelativeLayout.LayoutParams) arrangementsTxt.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		arrangementsTxt.setLayoutParams(params);
		arrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		params  = (RelativeLayout.LayoutParams) paymentArrangements.getLayoutParams();
		params.width = (int)(200*scale);
		paymentArrangements.setLayoutParams(params);

		TextView paymentArrangementsTxt = (TextView) findViewById(R.id.paymentArrangementsText);
		params  = (RelativeLayout.LayoutParams) paymentArrangementsTxt.getLayoutParams();
		params.leftMargin = (int)(60*scale);
		paymentArrangementsTxt.setLayoutParams(params);
		paymentArrangementsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

		// Hides the arrows for every entry. visibleOptionTextImage also hides the seven top arrows
		// in portrait when the flag is set. In landscape it runs before this method, so the hiding
		// here takes effect last.
		ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
		ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
		ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
		ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
		ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
		ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
		ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
		ImageView mtrImg =(ImageView) findViewById(R.id.mterArrow);
		ImageView estImg = (ImageView) findViewById(R.id.estBilArrow);
		ImageView acctPrflImg = (ImageView) findViewById(R.id.acctPrflArrow);
		ImageView enotImg = (ImageView) findViewById(R.id.eNotificationsArrow);
		ImageView autoPayImg = (ImageView) findViewById(R.id.autoPayArrow);
		ImageView levBlngImg = (ImageView) findViewById(R.id.levelizedBillingArrow);
		ImageView oneTimeImg = (ImageView) findViewById(R.id.oneTimePayArrow);
		ImageView accountLedgerImg = (ImageView) findViewById(R.id.AccountLedgerArrow);
		ImageView arrangmentsImg = (ImageView) findViewById(R.id.arrangementsArrow);
		ImageView paymentArrangementsImg = (ImageView) findViewById(R.id.paymentArrangementsArrow);

		imageaaa.setVisibility(View.GONE);
		imagebbb.setVisibility(View.GONE);
		imageccc	.setVisibility(View.GONE);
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
	 * Landscape layout. It anchors the account panel to the right of the menu, shows all top
	 * buttons with their icons and text plus the meter entry, then lets checkOptions hide the
	 * disallowed ones. The options button is disabled because the menu stays open.
	 */
	private void changeOrientationLayoutLandscape() //Function To Enable The Landscape View Dynamically For added options
	{
		optionsbutton = (Button) findViewById(R.id.options);
		/**
		 * Setting Layout For To View Dynamic Options
		 */
		RelativeLayout accountInfoLayout = (RelativeLayout) findViewById(R.id.accountinfolayout);
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams)accountInfoLayout.getLayoutParams();
		// Places the panel to the right of menulayout so the open menu does not cover it.
		Params.addRule(RelativeLayout.RIGHT_OF,R.id.menulayout);
		accountInfoLayout.setLayoutParams(Params);

		/**
		 * Initialization of Buttons for Landscape View & Check Conditions
		 */
		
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
		eNotifications = (RelativeLayout) findViewById(R.id.eNotifications);
		autoPay = (RelativeLayout) findViewById(R.id.autoPay);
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
		// Order matters: entries are shown first and then filtered by checkOptions, and the
		// reverse order would undo the filtering. If the flag is set, setArchosUi then hides the
		// arrow images that visibleOptionTextImage just showed.
		visibleOptionTextImage();
		checkOptions();

		/**
		 * ARCHOS DEVICE only code for display check
		 */
		if (Data.Account.archosRes) setArchosUi(); 
		optionsbutton.setEnabled(false);
	}
	/**
	 * Shows or hides each menu entry from the Data.Account settings and the account row at index
	 * pos. Any exception, such as a bad index or a non-numeric value for parseInt, is swallowed.
	 * It also ends the method, so every check after the failing one is skipped and those entries
	 * keep their current visibility.
	 */
	protected void checkOptions() { 
        // Apart from the meter and estimate entries, each check here only ever hides. An entry it
        // hides stays hidden unless another method makes it visible again, as the options handler
        // and changeOrientationLayoutLandscape do for the top buttons and their views.
        try {
                //Hide  or  Show outage Button
                boolean outageFlg=false;

                // Outage is hidden when settings column 3 contains "0". Otherwise column 19 of the
                // account row decides: a value of 0 needs getEleOutageEnable() to be 1, and 1 or 2
                // need getGWOutageEnable() to be 1. Only when neither of those tests hides it does
                // a status containing INACTIVE, NEW APPLICANT or PREVIOUS ACCOUNT hide it. For
                // example, column 19 "2" with getGWOutageEnable() 0 hides outage without looking
                // at the status.
                if(Data.Account.AppSettings[0][3].contains("0")){
                        outageFlg = true;
                }else if(Integer.parseInt(Data.Account.accountname[pos][19]) == 0 
                                && Data.Account.appSettings.getEleOutageEnable()!=1){
                        outageFlg = true;
                }else if((Integer.parseInt(Data.Account.accountname[pos][19]) == 2 
                                || Integer.parseInt(Data.Account.accountname[pos][19]) == 1)
                                && Data.Account.appSettings.getGWOutageEnable()!=1){
                        outageFlg = true;
                }else{	
                        if(Data.Account.accountname[pos][2].contains("INACTIVE") || Data.Account.accountname[pos][2].contains("NEW APPLICANT")
                                        || Data.Account.accountname[pos][2].contains("PREVIOUS ACCOUNT")){
                                outageFlg = true;
                        }
                }
                // Hides the button together with its icon, text and arrow views.
                if(outageFlg){
						outagebutton.setVisibility(View.GONE);
                        ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
                        ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
                        TextView   imageff = (TextView) findViewById(R.id.outagebutton2);

                        imagef.setVisibility(View.GONE);
                        imagefff.setVisibility(View.GONE);
                        imageff.setVisibility(View.GONE);
                }
                //Hide or Show usageButton
                boolean usageFlg=false;
                // Usage is hidden when settings column 4 contains "0", when UsageGraphsEnabled is
                // 0 for a column-19 value of 0, or when getGWUsageEnable() is not 1 for values 1
                // or 2. Any other column-19 value leaves it shown.
                if(Data.Account.AppSettings[0][4].contains("0")){
                        usageFlg=true;
                }else if(Data.Account.UsageGraphsEnabled==0 && Integer.parseInt(Data.Account.accountname[pos][19]) == 0){
                        usageFlg=true;
                }else if(Integer.parseInt(Data.Account.accountname[pos][19]) == 2 || Integer.parseInt(Data.Account.accountname[pos][19]) == 1){
                        if(Data.Account.appSettings.getGWUsageEnable()!=1)
                                usageFlg=true;
                }
                if(usageFlg){
						usagebutton.setVisibility(View.GONE);
                        ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
                        TextView imageee = (TextView) findViewById(R.id.usagebutton2);
                        ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
                        imagee.setVisibility(View.GONE);
                        imageee.setVisibility(View.GONE);
                        imageeee.setVisibility(View.GONE);
                }
                //hide or show alertButton
                if(Integer.parseInt(Data.Account.AppSettings[0][6])==0 ||
                                Data.Account.AlertsEnabled==0      ){
                        // Reached when settings column 6 parses to 0 or AlertsEnabled is 0.
                        // Otherwise the else branch hides alerts only for a status exactly equal
                        // to INACTIVE or PREVIOUS ACCOUNT after trimming and upper-casing, so NEW
                        // APPLICANT, which hides outage, does not hide alerts.
                        alertsbutton.setVisibility(View.GONE);
                        ImageView    imageg = (ImageView) findViewById(R.id.alertsbutton1);
                        TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
                        ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);

                        imageg.setVisibility(View.GONE);
                        imagegg.setVisibility(View.GONE);
                        imageggg.setVisibility(View.GONE);
                }else{

                        if (Data.Account.accountname[pos][2].trim().toUpperCase().equals("INACTIVE") 
                                        ||Data.Account.accountname[pos][2].trim().toUpperCase().equals("PREVIOUS ACCOUNT")
                                        ||Data.Account.AlertsEnabled==0){

                                alertsbutton.setVisibility(View.GONE);
                                ImageView    imageg = (ImageView) findViewById(R.id.alertsbutton1);
                                TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
                                ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);

                                imageg.setVisibility(View.GONE);
                                imagegg.setVisibility(View.GONE);
                                imageggg.setVisibility(View.GONE);



                        }
                }




                //Hide or Show PayButton

                if(Data.Account.PaymentCCEnabled==0 && Data.Account.PaymentECEnabled==0){
                        // Reached only when both payment flags are 0; one enabled method keeps the
                        // pay button shown.
                        paybutton.setVisibility(View.GONE);
                        ImageView  imagec  = (ImageView) findViewById(R.id.paybutton1);
                        TextView imagecc =  (TextView) findViewById(R.id.paybutton2);
                        ImageView    imageccc = (ImageView) findViewById(R.id.paybutton3);

                        imagec.setVisibility(View.GONE);
                        imagecc.setVisibility(View.GONE);
                        imageccc.setVisibility(View.GONE);
                }

                //hide or show paymentButton   
                if(Data.Account.PaymentHistoryEnabled == 0){
                        // Reached when PaymentHistoryEnabled is 0. The button, icon, text and
                        // arrow are hidden together.
                        payhisbutton.setVisibility(View.GONE);
                        ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);
                        TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);
                        ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);

                        imaged.setVisibility(View.GONE);
                        imagedd.setVisibility(View.GONE);
                        imageddd.setVisibility(View.GONE);
                }

                //hide or show billingButton

                if (Data.Account.billingHistory == 0) {
                        // Reached when billingHistory is 0. The button is hidden along with its
                        // icon, text and arrow.
                        billbutton.setVisibility(View.GONE);
                        ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
                        TextView imagebb = (TextView) findViewById(R.id.billbutton2);
                        ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);

                        imageb.setVisibility(View.GONE);
                        imagebb.setVisibility(View.GONE);
                        imagebbb.setVisibility(View.GONE);
                }

                //Hide or show LevelizeBilling
                if (Data.Account.levelBlngParm == 0
                                && Data.Account.budgetBlngParm == 0)
                        levelizedbilling.setVisibility(View.GONE);

                //Hide or show Account profile Enable
                if (Data.Account.AccountProfileEnabled == 0)
                        accountProfile.setVisibility(View.GONE);


                //Hide or show ArrangementButton
                if(Data.Account.appSettings.getInt_COOPPARM_14()!=1 || Data.Account.appSettings.getViewArrngmnts()!=1)
                        arrangements.setVisibility(View.GONE);

                //Hide or show Payment arrangementButton
                if(Data.Account.appSettings.getInt_COOPPARM_14()!=1 || Data.Account.appSettings.getPaymntArrngmnts()!=1 || Data.Account.appSettings.getParam619()!=1 || !Data.Account.appSettings.getCheckLicense())
                        paymentArrangements.setVisibility(View.GONE);

                //Hide or show MeterReading
                if (Data.Account.INT_COOPPARM_19 == 0
                                || !Data.Account.accountname[pos][13].trim().toLowerCase()
                                .startsWith("a") || Data.Account.MeterReadingEnabled==0) {
                        // Reached when INT_COOPPARM_19 is 0, when column 13 of the account row
                        // does not start with "a" after trimming and lower-casing, or when
                        // MeterReadingEnabled is 0; the estimate entry uses the same first two
                        // tests. For example, " A12" passes the column test and "B12" fails it.
                        // These two entries are also set VISIBLE when allowed.
                        meterRead.setVisibility(View.GONE);
                } else {
                        meterRead.setVisibility(View.VISIBLE);
                }

                //Hide or show EstimatebillingButton  
                if (Data.Account.INT_COOPPARM_19 == 0
                                || !Data.Account.accountname[pos][13].trim().toLowerCase()
                                .startsWith("a") || Data.Account.EstimateBillEnabled==0) {
                        // E-notifications, which are checked next, stay shown only when
                        // ENotificationFlag is 1 and every one of these holds: SECONDPARM_105 or
                        // SECONDPARM_108 is "E"; EBillParm or EDelinquentParm is 1; a non-"E" 105
                        // is covered by EDelinquentParm 1; and a non-"E" 108 is covered by
                        // EBillParm 1. For example, 105 "E", 108 not "E", EBillParm 0 and
                        // EDelinquentParm 1 hide the entry through the last test.
                        estimatBill.setVisibility(View.GONE);
                } else
                        estimatBill.setVisibility(View.VISIBLE);

                //Hide or show ENotfications
                if (Data.Account.ENotificationFlag != 1
                                || (!Data.Account.SECONDPARM_105.trim().equals("E") && !Data.Account.SECONDPARM_108.trim().equals("E"))
                                || (Data.Account.EBillParm != 1 && Data.Account.EDelinquentParm != 1)
                                || (!Data.Account.SECONDPARM_105.trim().equals("E") && (Data.Account.EDelinquentParm != 1))
                                || (!Data.Account.SECONDPARM_108.trim().equals("E") && (Data.Account.EBillParm != 1)))
                        eNotifications.setVisibility(View.GONE);

                // Hide or Show AutoPay
                if (Data.Account.AutoPayFlag == 0
                                || (Data.Account.AutoPayCCEnabled == 0 && Data.Account.AutoPayECEnabled == 0))
                        autoPay.setVisibility(View.GONE);


                // Hide or Show OneTime Pay
                if (Data.Account.OneTimePayCCEnabled == 0 && Data.Account.OneTimePayECEnabled == 0)
                        oneTimePay.setVisibility(View.GONE);
                else {
                        // Reached only when at least one one-time pay flag is nonzero; a
                        // getOneTimePayFlag() of 0 still hides the entry.
                        if (Data.Account.appSettings.getOneTimePayFlag() == 0)
                                oneTimePay.setVisibility(View.GONE);
                }


                //Hide or Show Account ledger
                if (Data.Account.AccountLedgerEnabled == 0)
                        accountLedger.setVisibility(View.GONE);
        } catch (Exception e) {
        }
}
/**
 * Shows the icon and text views of the seven top buttons and the meter entry; the arrow views
 * follow the rule below. It only ever makes views visible, so callers run checkOptions afterwards
 * to hide the disallowed entries.
 */
protected void visibleOptionTextImage() {//To Set Top Menu With Text & image Visibility

	ImageView imagea = (ImageView) findViewById(R.id.accbutton1);
	ImageView imageb = (ImageView) findViewById(R.id.billbutton1);
	ImageView imagec = (ImageView) findViewById(R.id.paybutton1);
	ImageView imaged = (ImageView) findViewById(R.id.payhisbutton1);
	ImageView imagee = (ImageView) findViewById(R.id.usagebutton1);
	ImageView imagef = (ImageView) findViewById(R.id.outagebutton1);
	ImageView imageg = (ImageView) findViewById(R.id.alertsbutton1);
	ImageView imageaaa = (ImageView) findViewById(R.id.accbutton3);
	ImageView imagebbb = (ImageView) findViewById(R.id.billbutton3);
	ImageView imageccc = (ImageView) findViewById(R.id.paybutton3);
	ImageView imageddd = (ImageView) findViewById(R.id.payhisbutton3);
	ImageView imageeee = (ImageView) findViewById(R.id.usagebutton3);
	ImageView imagefff = (ImageView) findViewById(R.id.outagebutton3);
	ImageView imageggg = (ImageView) findViewById(R.id.alertsbutton3);
	TextView imageaa = (TextView) findViewById(R.id.accbutton2);
	TextView imagebb = (TextView) findViewById(R.id.billbutton2);
	TextView imagecc = (TextView) findViewById(R.id.paybutton2);
	TextView imagedd = (TextView) findViewById(R.id.payhisbutton2);
	TextView imageee = (TextView) findViewById(R.id.usagebutton2);
	TextView imageff = (TextView) findViewById(R.id.outagebutton2);
	TextView imagegg = (TextView) findViewById(R.id.alertsbutton2);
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

	// Arrows stay hidden only when the flag is set and the layout is portrait, matching what
	// setArchosUi does.
	if (Data.Account.archosRes && potrait) {
		imageaaa.setVisibility(View.GONE);
		imagebbb.setVisibility(View.GONE);
		imageccc.setVisibility(View.GONE);
		imageddd.setVisibility(View.GONE);
		imageeee.setVisibility(View.GONE);
		imagefff.setVisibility(View.GONE);
		imageggg.setVisibility(View.GONE);
	}
	else{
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
     * Hides only the seven top buttons and the meter entry. Their icons and text are hidden
     * separately by clearOptionTextImage, which the options handler calls right after this.
     */
    protected void optionsGone() {//To hide options

            accbutton.setVisibility(View.GONE);
            billbutton.setVisibility(View.GONE);
            paybutton.setVisibility(View.GONE);
            payhisbutton.setVisibility(View.GONE);
            usagebutton.setVisibility(View.GONE);
            outagebutton.setVisibility(View.GONE);
            alertsbutton.setVisibility(View.GONE);
            meterRead.setVisibility(View.GONE);
    }
	
}
