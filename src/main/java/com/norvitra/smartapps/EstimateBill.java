/*
 * Shows the meter-reading details of one account and collects a new reading and read date so that
 * a bill can be estimated. onCreateView reads the fragment arguments, and putDataintoMap turns the
 * meter data string into mtrDtsMap by looking up named nodes. initComps then binds the views and
 * the submit handler, and arrangeData fills them and builds one single-digit box per meter dial.
 * That order is needed because each step reads what the step before it set. The year, month and
 * day fields are shared by the date picker listeners and updateDate, and the submit handler
 * validates the input before it hands a map to EstimateBillService.
 */
package com.norvitra.smartapps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvitra.smartapps.services.EstimateBillService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class EstimateBill extends Fragment {

	public String setLocations , setProfile;
	HashMap<String, Object> intntValues ;	
	SharedPreferences app_Preferences;
	String accno , accL , accountInfo , mbrsep , mtrReadData; 
	String deviceId, notificationData=null;
	/**
	 * Row index into Data.Account.accountname, which arrangeData reads for the account number and
	 * status.
	 */
	int pos ;
	
	TextView acctNo , SrvAddrs , acctStats , meterNo , lastReadng ;	
	TextView mtrStats ,  editMsg , lastReadingTxt ;
	Button submit  ;

	Button billbutton,paybutton,accbutton,alertsbutton, meterRead , usagebutton,outagebutton, datePick;
	Button optionsbutton,eNotifications,estimatBill,levelizedbilling,payhisbutton, autoPay;
	Button accountProfile;
	
	/**
	 * One box per dial, created in arrangeData; the submit handler joins their text in index
	 * order.
	 */
	EditText mtrBoxes[];	
	RelativeLayout metrboxnbtnLayout;
	int dialCount;
	float scale;
	EditText mtrDate ;
	/**
	 * Filled by putDataintoMap; a node whose lookup throws is stored as the empty string.
	 */
	HashMap<String, String> mtrDtsMap ;
	int mtrAvlDays=30;

	private static final int SHOW_DATE_PICK = 1;
	/**
	 * The chosen read date. arrangeData sets it to today, each date pick overwrites it, and it is
	 * both the picker's starting date and what updateDate formats.
	 */
	private int year;
	private int month;
	private int day;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard pans the window instead of resizing it, so the dial boxes stay in view.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			if(Data.Account.osVersion > 3.0)
				getActivity().getActionBar().hide();
		}catch(Exception e ) {}
	}

	 @Override
	 public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) 
	 {
	     View view = layoutInflater.inflate(R.layout.estimate_bill, container, false) ;
	     try {
				// Resets four static flags that other classes hold to false every time this view
				// is built.
				ECheck.isinEcheck =false;
		        CreditCard.isinCreditcard =false;
				AutoPay_CreditCard.isinAutoPayCreditcard =false;
				AutoPay_Echeck.isinAutoPayEcheck =false;

				 Bundle myExtras = getArguments() ;
				 if( myExtras != null) {
						accL = myExtras.getString("AccountList");
						accno = myExtras.getString("AccountNo");
						mbrsep = myExtras.getString("mbrsep");
						// The position may arrive as a String or an int. The string parse is tried
						// first, and getInt gives 0 if neither form is present.
						try {
							pos = Integer.parseInt(myExtras.getString("position"));
						}catch(Exception ee) {
							pos = myExtras.getInt("position");
						}
						accountInfo = myExtras.getString("AccountInfo");
						mtrReadData = myExtras.getString("metrDtsData");
				 }
				
				try {
					// The handler logs and then passes the exception on to the default handler, and it
					// applies to the thread running onCreateView.
					final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						Log.e("Alerts...", "Errror", ex);
						if (defaultHandler != null)
							defaultHandler.uncaughtException(thread, ex);
						} } );
					} catch (SecurityException e) {
							Log.getStackTraceString(e);
						}

				TextView accname = (TextView)view.findViewById(R.id.accountname);
				accname.setText("Estimate a Bill");
				TextView acct = (TextView)view.findViewById(R.id.accountno);
				acct.setText(mbrsep);
				
				intntValues = new HashMap<String, Object>();
				intntValues.put("AccountList", accL);
				intntValues.put("AccountNo", accno);
				intntValues.put("mbrsep", mbrsep);
				intntValues.put("position", pos);
				intntValues.put("AccountInfo", accountInfo);
				intntValues.put("metrDtsData", mtrReadData);
				Data.Account.fromAcctList = false;
				Data.Account.currentActivity = 11;		
			
				String deviceId = android.provider.Settings.System.getString(getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
				intntValues.put("hrdwrId", deviceId);

				app_Preferences =PreferenceManager.getDefaultSharedPreferences(getActivity());
		    	setLocations = app_Preferences.getString("prefLocations", null);
		    	setProfile = app_Preferences.getString("ProfileName", null);
		    	
		    	// When saved locations exist, both inner branches leave callGetLocation unchanged;
		    	// only a missing "prefLocations" forces it to true.
		    	if(setLocations != null )
		    	{
		    		Data.Account.locationDetails = setLocations;
		    		if( Data.Account.callGetLocation)
					{
		    			Data.Account.callGetLocation = true;
					}
		    		else {
		    			Data.Account.callGetLocation = false;
		    		}
		    	}
		    	else {
		    		Data.Account.callGetLocation = true;
		    	}
		    	intntValues.put("MemberSep", Data.Account.membersep);
				intntValues.put("hardwareId", deviceId);
				
				// If any step throws, the remaining steps are skipped, but the inflated view is
				// still returned.
				putDataintoMap(mtrReadData);
				initComps(view);				
				arrangeData(view);
			}
			catch(Exception e){
				System.out.println("estimate in on create");
				e.printStackTrace();
			}
	     return view;
	 }
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	void arrangeData(View view) {
		try{
			
			// Parsed first. If it fails, the 30-day default limit remains.
			try {
				mtrAvlDays = Integer.parseInt(mtrDtsMap.get("noofdays"));
			} catch(NumberFormatException e) {}
			
			// Column 1 of the account row holds the account number and column 2 holds the status.
			acctNo.setText(Data.Account.accountname[pos][1]);			
			SrvAddrs.setText(mtrDtsMap.get("meterreadingsvcaddr").trim());			
			acctStats.setText(Data.Account.accountname[pos][2].trim());
			meterNo.setText(mtrDtsMap.get("meterreadingmeter").trim());
			
			// The first two characters of readdate move to the end, so "240315" is shown as
			// "03/15/24". A value shorter than six characters throws, and the outer catch then
			// skips the rest of the setup, including the dial boxes.
			String readDate = mtrDtsMap.get("readdate").toString();				
			StringBuffer readDt = new StringBuffer();
			try {
				// Parsing as a long drops leading zeros, so "000123" is shown as "123". If the
				// value cannot be parsed, nothing is appended and the line starts with the spaces.
				if( Long.parseLong(mtrDtsMap.get("meterread").trim()) == 0 )
					readDt.append("0");
				else
					readDt.append(Long.parseLong(mtrDtsMap.get("meterread").trim()));
			}
			catch(Exception e) {}
			readDt.append("   ");
			readDt.append(readDate.substring(2, 4));
			readDt.append("/");
			readDt.append(readDate.substring(4, 6));
			readDt.append("/");
			readDt.append(readDate.substring(0, 2));
			lastReadng.setText( readDt.toString());
				
			
			// Status 6 shows readTypeStatus and any other status shows displaystatus. A
			// non-numeric status throws here.
			if(Integer.parseInt(mtrDtsMap.get("meterreadingstatus")) == 6) {
				mtrStats.setText(mtrDtsMap.get("readTypeStatus"));
			} else {
				mtrStats.setText(mtrDtsMap.get("displaystatus"));
			}
			
			// The field stays disabled so that the date can only change through the picker.
			mtrDate.setEnabled(false);
			LinearLayout metrBxsLayout = (LinearLayout)view.findViewById(R.id.mtrRdBxs);
			
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
			mtrDate.setText(sdf.format(new Date()));
			
			// All boxes share this one LayoutParams object. At density 2.0 each box is 70 px wide
			// and 60 px high, with a 4 px left margin.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
			scale = getActivity().getResources().getDisplayMetrics().density;
			
			dialCount = Integer.parseInt(mtrDtsMap.get("meterreadingdials"));
			mtrBoxes = new EditText[dialCount];
			int maxLength = 1;
			// All boxes share this one-character LengthFilter, so each box holds exactly one
			// digit.
			InputFilter[] fArray = new InputFilter[1];
			fArray[0] = new InputFilter.LengthFilter(maxLength);
			
			
			final Calendar cal = Calendar.getInstance();
			year  = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day   = cal.get(Calendar.DAY_OF_MONTH);
			 			
			datePick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog opens at the stored date, which may be a date that was picked and
					// then rejected.
					new DatePickerDialog(getActivity(), dateListener, year, month, day).show();
				}
			});
			for(int i = 0; i < dialCount; i++) {				
				mtrBoxes[i] = new EditText(getActivity());
				mtrBoxes[i].setId(i);
				mtrBoxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				mtrBoxes[i].setGravity(Gravity.CENTER);
				mtrBoxes[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.check_start) ) ;
			    params.height= (int)(30 *  scale);
			    params.width=(int)(35 *  scale);
			    params.leftMargin=(int)(2  *  scale);
			    mtrBoxes[i].setPadding((int)(1*scale), (int)(1*scale), (int)(1*scale),(int)(1*scale)) ;
			    mtrBoxes[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			    mtrBoxes[i].setFilters(fArray);
				mtrBoxes[i].setTextColor( Color.parseColor("#1A5884") );
				mtrBoxes[i].setLayoutParams(params);
				metrBxsLayout.addView(mtrBoxes[i]);
			}
			// The watchers are added only once every box exists, because each one may move focus
			// to the box after it.
			for(int i = 0; i < dialCount ; i++) {			
			  mtrBoxes[i].addTextChangedListener(new MetrBoxTextWatcher(mtrBoxes, i));		
			}
		}catch(Exception e) {e.printStackTrace();}
	}

	void initComps(View view) {
		metrboxnbtnLayout = (RelativeLayout)view.findViewById(R.id.meterboxesLyout);
		acctNo = (TextView)view.findViewById(R.id.ActNoVal);
		SrvAddrs = (TextView)view.findViewById(R.id.SrvAddrVal);
		acctStats = (TextView)view.findViewById(R.id.acctStatusVal);
		meterNo = (TextView)view.findViewById(R.id.meterVal);
		lastReadng = (TextView)view.findViewById(R.id.lastReadingVal);
		mtrStats = (TextView)view.findViewById(R.id.mtrReadStats);
		mtrDate = (EditText)view.findViewById(R.id.dateVal);
		datePick = (Button)view.findViewById(R.id.datePicker);
		submit = (Button)view.findViewById(R.id.submit);
		lastReadingTxt = (TextView)view.findViewById(R.id.lastReading);
		
		// The entry area stays only for status 7 or 6. Any other status hides the boxes and
		// button, shows the status in red and hides the last reading. An empty status throws
		// before the submit listener is attached.
		if( (Integer.parseInt(mtrDtsMap.get("meterreadingstatus")) != 7) && (Integer.parseInt(mtrDtsMap.get("meterreadingstatus")) != 6))  {
			metrboxnbtnLayout.setVisibility(View.GONE);
			mtrStats.setTextColor( Color.parseColor("#C00000") );
			lastReadingTxt.setVisibility(View.INVISIBLE);
			lastReadng.setVisibility(View.INVISIBLE);
		}
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				StringBuffer mtrReadVal = new StringBuffer();
				StringBuffer tempMtrVal = new StringBuffer();
				for(int i = 0; i < dialCount ; i++) {
					mtrReadVal.append(mtrBoxes[i].getText().toString());
					// A box left empty adds a space here but nothing to mtrReadVal, and leading
					// spaces are dropped, so a gap between filled boxes or an empty last box fails
					// the format check. Boxes "", "1", "2", "3" pass with reading "123"; boxes
					// "1", "2", "3", "" and "1", "", "3" are rejected.
					if((mtrBoxes[i].getText().toString() == null ) || mtrBoxes[i].getText().toString().trim().equals(""))
						tempMtrVal.append(" ");
					else
						tempMtrVal.append(mtrBoxes[i].getText().toString());						
				}
				// Stays 0 if the parse fails, for example on a digit string too long for a long,
				// so both an unparsable reading and an all-zero reading get the "must enter"
				// alert.
				long mtrInptVal = 0;
				try {
					mtrInptVal = Long.parseLong(mtrReadVal.toString());
				}catch(Exception e ) {
				}
				AlertBoxes al ;
				// The checks run in order: date, then a nonzero reading, then no gaps. The first
				// one that fails shows an alert and nothing is sent.
				if((mtrDate.getText().toString() == null ) || mtrDate.getText().toString().trim().equals("")) {
					al = new AlertBoxes();
					al.alertUtil(getActivity(), "Read Date: The date should nt be empty.");
				} else if((mtrReadVal.toString().trim() == null) || mtrReadVal.toString().trim().equals("") || (mtrInptVal == 0)) {
					al = new AlertBoxes();
					al.alertUtil(getActivity(), "Meter Reading: You must enter a meter reading for the account to be estimated.");
					mtrBoxes[0].requestFocus();
				} else if(tempMtrVal.toString().replaceFirst("^ +", "").contains(" ")) {
					al = new AlertBoxes();
					al.alertUtil(getActivity(), "Meter Reading: Invalid meter reading format for account.");
					mtrBoxes[0].requestFocus();
				} else {
					// The reading is sent as typed, with leading zeros kept: boxes "0", "1", "2",
					// "3" send "0123". The date is sent as the MM/dd/yy text.
					HashMap<String, Object> estimateInpt = new HashMap<String, Object>();
					estimateInpt.put("mbrsep", mbrsep);
					estimateInpt.put("AccountList", accL);
					estimateInpt.put("AccountNo", accno);					
					estimateInpt.put("mtrRdngDt", mtrDate.getText().toString());
					estimateInpt.put("mtrRdng", mtrReadVal.toString() );
					estimateInpt.put("position", pos);
					estimateInpt.put ("demandacct", mtrDtsMap.get("demandacct"));
					estimateInpt.put("readType", mtrDtsMap.get("readtype"));
					estimateInpt.put ("srvcAddrs", mtrDtsMap.get("meterreadingsvcaddr"));
					estimateInpt.put("meterReadStatus",  mtrDtsMap.get("meterreadingstatus"));
					new EstimateBillService(getActivity(), estimateInpt).execute();															
				}
			}
		});
	}	

	/**
	 * Opens at today's date rather than the stored fields. Its day count is truncated, and the
	 * selected calendar keeps the current time of day.
	 */
	public  class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
           
			Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
           
        	Calendar c = Calendar.getInstance();
			c.set(EstimateBill.this.year, EstimateBill.this.month, EstimateBill.this.day);
			
			final Calendar crntCal = new GregorianCalendar();
			Calendar selctddate = new GregorianCalendar();
			selctddate.set(yr, monthOfYear, dayOfMonth);
			
			// Integer division truncates, so a gap of 30 days and 23 hours counts as 30.
			long days = (crntCal.getTimeInMillis()-selctddate.getTimeInMillis())/86400000;	
			
			EstimateBill.this.year  = yr;
			EstimateBill.this.month = monthOfYear;
			EstimateBill.this.day   = dayOfMonth;
				 
			
			if (days > mtrAvlDays) {
				final AlertBoxes al = new AlertBoxes();
				al.alertUtil(getActivity(), "Read Date: Date should not be less than "+ mtrAvlDays + " days from current date.");
			} else if(selctddate.after(crntCal)) {
				final AlertBoxes al = new AlertBoxes();
				al.alertUtil(getActivity(), "Read Date: Date should not be greater than current date.");
			}
			else 			
				updateDate();
			
		}
    }
	
	/**
	 * The listener used by the datePick button. The selected calendar first copies the current
	 * time, so the difference is close to whole days.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
			Calendar crntCal = new GregorianCalendar();
			Calendar selctddate = new GregorianCalendar();
			selctddate.setTimeInMillis(crntCal.getTimeInMillis());
			selctddate.set(yr, monthOfYear, dayOfMonth);
			
			// Rounding turns a gap of 29 days and 23 hours into 30. With mtrAvlDays at 30, a date
			// 31 days back is rejected and a date 30 days back is accepted.
			long days = Math.round((crntCal.getTimeInMillis()-selctddate.getTimeInMillis())/86400000.0);	
			
			// The pick is stored before it is validated. A rejected date leaves mtrDate's text
			// unchanged but becomes the picker's next starting date.
			EstimateBill.this.year  = yr;
			EstimateBill.this.month = monthOfYear;
			EstimateBill.this.day   = dayOfMonth;
				 
			
			AlertBoxes al;
			if (days > mtrAvlDays) {
				al = new AlertBoxes();
				al.alertUtil(getActivity(), "Read Date: Date should not be less than "+ mtrAvlDays + " days from current date.");
			} else if(selctddate.after(crntCal)) {
				al = new AlertBoxes();
				al.alertUtil(getActivity(), "Read Date: Date should not be greater than current date.");
			} 
			else {
				updateDate(); 
			}
		}
	};
	
	 // Moves focus to the next dial box once a digit has been entered.
	 private class MetrBoxTextWatcher implements TextWatcher {
			
			EditText mtrBox[];
			int index;
			
			MetrBoxTextWatcher(EditText[] metrBox , int index){
				mtrBox=metrBox;
				this.index=index;
			}
			@Override
			public void afterTextChanged(Editable s) {
					// The index check stops the last box from moving focus past the end of the
					// array. Deleting a digit never moves focus back.
					if(mtrBox[index].getText().length()>0 && index < mtrBox.length-1)  
					mtrBox[index+1].requestFocus();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
				@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
	}
	
	/**
	 * Each of the 15 names is looked up separately, so one missing node does not stop the others
	 * from being read.
	 */
	void putDataintoMap(String mtrReadData) {
		
		String metrDetails[] = {"meterreadingmbrsep", "meterreadingstatus", "meterreadingdials", "meterreadinghireading", 
				"meterreadingloreading", "meterreadingmeter", "meterreadingsvcaddr", "readdate", "readtype", "demandacct",
				"buffer", "displaystatus", "noofdays", "meterread", "readTypeStatus"
			};
		
		mtrDtsMap = new HashMap<String, String>();
		UtilMethods util = new UtilMethods();
			for(int i = 0; i < metrDetails.length; i++) {
				try {
					mtrDtsMap.put(metrDetails[i], util.getTheNodeValue(mtrReadData, metrDetails[i]));
				} catch(Exception e ) {
					mtrDtsMap.put(metrDetails[i], "");
				}
			}
	}
	
	/**
	 * Enables the field only while its text is replaced, then disables it again so it stays
	 * display-only.
	 */
	void updateDate() {		
		String yr = String.valueOf(year);
		if(yr.length()==4)
		yr = yr.substring(2,4);		
		mtrDate.setEnabled(true);
		
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
		mtrDate.setText(sdf.format(new Date(year, month, day)));
		
		mtrDate.setEnabled(false);
	}
	
	/**
	 * Tries the node names edit, message, fullMessage and data in that order and keeps the first
	 * lookup that does not throw.
	 */
	void handleEditMsgs(String strRes) {
		String errMsg = "";
		UtilMethods util = new UtilMethods() ;		
		try {
			errMsg = util.getTheNodeValue(strRes, "edit");
		}catch(Exception e ) {
			try {
				errMsg = util.getTheNodeValue(strRes, "message");
			}catch(Exception se ) {
				try {
					errMsg = util.getTheNodeValue(strRes, "fullMessage");
				} catch(Exception taex) {
					try {
						errMsg = util.getTheNodeValue(strRes, "data");
					}catch(Exception th ) {
						try {
							// Last fallback: strip the data tags and read message. If strRes has
							// no "data", errMsg stays the empty string it started with. The
							// server-failure text appears only when this final lookup throws.
							if( strRes.contains("data") ) {
								errMsg = strRes.replace("<data>","").replace("</data>","");
								errMsg = util.getTheNodeValue(errMsg, "message");
							}
						}  catch(Exception f ) {
							errMsg = "Communication failure with Server. Please try later.";
						}
					}
				}
			}
		}
		AlertBoxes alert = new AlertBoxes();
		alert.alertUtil(getActivity(), errMsg);
	}
	
	
}
