/*
 * Shows a list of service locations parsed from the XML in Data.Account.locationDetails, with a
 * payment notice row first, and lets the user get a route to, call or e-mail each location.
 * onCreateView reads the intent extras, calls getLocations to fill the Locations table, then binds
 * MyCustomAdapter, whose rows read that table by index. A tap on Route checks that GPS is enabled
 * and passes the row's coordinates to routeMap, which opens a maps view intent. The e-mail dialog
 * checks its input, copies it into the fragment's toadd and per* fields and starts
 * taskDoSomething, which sends it through ServiceConnection off the UI thread and reports back
 * through the email, flag and errHandling fields.
 */
package com.norvitra.smartapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;

import java.io.StringReader;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MenuInformation extends Fragment {

	String accountInfo,eBillData,mtrReadData,acctPrflData;
	TextView route; 
	int buttonlength=0;
	boolean err=false;
	/**
	 * Filled by getLocations with one row per listItem; columns 0 to 11 follow the tagNames order,
	 * so 6 is EmailID, 7 Telephone, 8 Services, 9 WorkingHrs, 10 Latitude and 11 Longitude. It
	 * stays null when parsing is skipped or fails.
	 */
	String[][] Locations =null;
	String Location=null;
	boolean postmail =false ;
	boolean email = false;
	boolean loc =false;
	boolean errHandling = false;
	String payH,viewL,accL,accno, mbrsep,peraccno;
	ListView myListView;
	SoapObject Request;	
	Timer mTimerSeconds;
	/**
	 * countLength holds the message length last read by the e-mail dialog's focus listener, which
	 * uses it to set the "left:" counter.
	 */
	int countLength=0, pos;
	/**
	 * The send button writes these from the dialog's fields on the UI thread, and
	 * taskDoSomething.doInBackground reads them as SOAP parameters, so they must be set before the
	 * task is executed.
	 */
	String permessage, toadd, peradd, pername, persub;
	private View layout_view;
	public LocationManager locManager;
	public LocationListener locationListener;
	/**
	 * Set in doInBackground when the send throws, and shown by alertmessage while errHandling is
	 * true.
	 */
	String errMessage;
	public String getSubscription=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN moves the window so the focused field stays visible when the keyboard opens,
		// which matters for the e-mail dialog's inputs.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.
		        SOFT_INPUT_ADJUST_PAN);
		try{
			// The action bar is hidden only when Data.Account.osVersion is above 3.0; any
			// exception from getActionBar is swallowed, so the screen still builds without it.
			if (Data.Account.osVersion>3.0)
			{
			getActivity().getActionBar().hide();
			}
		} catch (Exception localException1) {	}
	}
	@Override
	public void onDestroyView() {
		// Both fields are set only after a Route tap, so the listener is removed only if routeMap
		// could have registered it.
		if (locManager != null && locationListener != null) {
			locManager.removeUpdates(locationListener);
		}
		super.onDestroyView();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// layout_view is kept so that the getView override below can return it while
		// super.getView() is still null, which is the case for the whole of onCreateView.
		layout_view=inflater.inflate(R.layout.information, container, false);
		
		ECheck.isinEcheck=false;
		CreditCard.isinCreditcard=false;
		AutoPay_CreditCard.isinAutoPayCreditcard=false;
		AutoPay_Echeck.isinAutoPayEcheck=false;
		try {
			   // Uncaught exceptions on the thread running onCreateView, the UI thread, are
			   // logged and then passed on to the default handler.
			   final UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			   Thread.currentThread().setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
				   @Override
					public void uncaughtException(Thread t, Throwable e) 
					{
						Log.e("Account Profile...", "Errror", e);
						if (defaultHandler != null) {
							defaultHandler.uncaughtException(t, e);
						}
					} 
				});
		}
		catch(java.lang.SecurityException err)
		{
			Log.getStackTraceString(err);
		}
		
		
		// Extras come from the host activity's intent; mbrsep is later used to prefill the account
		// field of the e-mail dialog.
		Bundle extras = getActivity().getIntent().getExtras();    	
		 if (extras != null)
		 {
	    	payH = extras.getString("PaymentHistory");
	 		viewL = extras.getString("viewmybill");
	 		accL=extras.getString("AccountList");
	 		accno=extras.getString("AccountNo"); // AccountNumber
	 		mbrsep= extras.getString("mbrsep"); // MemberNumber
	 		pos=extras.getInt("position");
	 		accountInfo=extras.getString("AccountInfo");
	 		getSubscription=extras.getString("Alerts");
	 		mtrReadData=extras.getString("metrDtsData");
			acctPrflData=extras.getString("actPrflData");
			eBillData=extras.getString("eBillData");
	 	}
		 
		// This layout starts hidden and is made visible only when getLocations sets err.
		RelativeLayout infodontexit_lay = (RelativeLayout)getView().findViewById(R.id.locations1_lay);
	    infodontexit_lay.setVisibility(View.INVISIBLE);
		// Must run before the adapter is set, because MyCustomAdapter sizes itself from Locations.
		getLocations();
		// err is set when the XML says there are no locations or when parsing throws. The list is
		// still bound afterwards and then shows only the notice row.
		if (err)
		{
			infodontexit_lay.setVisibility(View.VISIBLE);
			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setCancelable(false);
			alertbox.setMessage("No Information exists.");
			alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener()
			{ 
				public void onClick(DialogInterface arg0, int arg1) { 
					}
			});    
			alertbox.show();
			
		}	
		myListView=(ListView)getView().findViewById(R.id.locations);
		myListView.setAdapter(new MyCustomAdapter());
		
		// A cache color hint of 0 is transparent, which stops the list from drawing a solid colour
		// behind rows while it scrolls.
		myListView.setCacheColorHint(0);

		// Built here so that it exists before any Route tap passes it to routeMap; onDestroyView
		// unregisters it.
		locationListener = new LocationListener() {
			
			public void onLocationChanged(Location location) {
				updateWithNewLocation(location);
			}
			public void onProviderDisabled(String provider) {
				updateWithNewLocation(null);
			}
			public void onProviderEnabled(String provider) {					
			}
			
			public void onStatusChanged(String provider, int status, Bundle extras) {					
			}
		};
		
		return layout_view;

	}
    //***************************
	@Override
	public View getView() {
		// Falls back to the inflated layout while the Fragment has not yet attached its view, so
		// findViewById calls made in onCreateView still work.
		View view = super.getView();
		if (view == null) {
			return layout_view;
		} else {
			return view;
		}
	}
	//***************************
		
	/**
	 * Parses the location details XML into Locations.
	 */
	private void getLocations()
	{
	try
	{	String Info =Data.Account.locationDetails; // locations string
        System.out.println(Data.Account.locationDetails);
    
      // A document with no listItem content is treated as an error, not as an empty list. If Info
      // is null, the contains call throws and the catch below also sets err.
      if(Info.contains("No Locations") || Info.contains("<listItems></listItems></data>"))
      {
    	  err=true;
      }else
      {
       // An empty string leaves Locations null and err false, so the adapter shows just the notice
       // row.
       if(Info.length()>0)
       {
       String[] tagNames = { "Description","Addr1","Addr2","City","State","Zip","EmailID","Telephone","Services","WorkingHrs","Latitude","Longitude" };  	   
       String listItems="listItem";
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(Data.Account.locationDetails));
		
		Document doc = db.parse(is); 
		doc.getDocumentElement().normalize();
		NodeList nodeLst = doc.getElementsByTagName(listItems);
		// buttonlength records the number of listItem elements, the same count used for the rows
		// of Locations.
		buttonlength=nodeLst.getLength();
		// One row per listItem element, one column per tag name. A cell stays null when its tag
		// is missing or has no child node.
		Locations = new String[nodeLst.getLength()][tagNames.length]; 
		for (int s = 0; s < nodeLst.getLength(); s++) 
		{Node fstNode = nodeLst.item(s); 
		    // Only element nodes are read; any other node leaves its row full of nulls.
		    if (fstNode.getNodeType() == Node.ELEMENT_NODE) 
		    {
		      Element fstElmnt = (Element) fstNode;
		     for(int i=0;i<tagNames.length;i++){  
		    	 NodeList lstNmElmntLst = fstElmnt.getElementsByTagName(tagNames[i]);
		    	 // Only the first matching descendant of each tag is used, and a missing tag
		    	 // leaves that cell null.
		    	 Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
		    	 if (lstNmElmnt == null)
		    		 continue;
		    	 NodeList lstNm = lstNmElmnt.getChildNodes(); 
		    	 int len1 = lstNm.getLength();
		    	 if (len1>0)
		    	 {
			    	 // Latitude and longitude lose their commas so that Double.parseDouble in the
			    	 // Route handler can read them, for example "1,234.5" becomes "1234.5".
			    	 if ((i==10)||(i==11))
			    	 {
			    		 // Takes the value of the first child only, which for plain text content
			    		 // is the whole text node.
			    		 Locations[s][i]=lstNm.item(0).getNodeValue();
				    	 Locations[s][i]=Locations[s][i].replace(",", "");
			    	 }
			    	 else
			    	 {
			    		 Locations[s][i]=lstNm.item(0).getNodeValue();
				      	}
		    	 	  	}	
		    	 }	
		      }
		     }
		    }
		}
		}catch(Exception ex)
		{
			String e=ex.getMessage();
		err=true;
		}
	}


	//	**************************
	/**
	 * Opens a route from the current location to the given destination in maps.
	 */	
	public void routeMap(LocationManager locManager, LocationListener locationListener, double dstLatitude, double dstLongitude) {
		try{
	         // Asks for GPS updates at most every 1000 ms or every 500 m, handing them to the
	         // given listener; the route itself uses the last known fix below.
	         locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 500.0f, locationListener);

	         Criteria criteria = new Criteria();
	         
	         // An empty Criteria with enabledOnly false lets the manager pick from all providers,
	         // including disabled ones, and the last known fix of that provider is the start
	         // point.
	         String bestProvider = locManager.getBestProvider(criteria, false);
	         Location location = locManager.getLastKnownLocation(bestProvider);
	         //trying to get the GPS location
	         if(location != null){
	        	 double latitude = location.getLatitude();
	        	 double longitude = location.getLongitude();
	        	 // Coordinates are joined by string concatenation, for example a fix of 40.1,
	        	 // -74.2 and a destination of 41.0, -73.5 give
	        	 // "...maps?&saddr=40.1,-74.2&daddr=41.0,-73.5".
	        	 String outputUri = "http://maps.google.com/maps?" + "&saddr=" + latitude + "," + longitude + "&daddr=" +dstLatitude+","+dstLongitude;
	        	 Uri jsondata = Uri.parse(outputUri);
	        	 Intent routeIntent = new Intent(android.content.Intent.ACTION_VIEW,  jsondata);
	        	 
	        	 // Set when the Google Maps package is found among the installed applications; in
	        	 // that case the intent is bound to that app, otherwise Android picks any handler
	        	 // of the URL.
	        	 boolean outsmart = false;
				 try{
					 final PackageManager pm = getActivity().getPackageManager();
					 List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);					
					 for (ApplicationInfo packageInfo : packages) {
						 	if (packageInfo.packageName.equals("com.google.android.apps.maps"))
							{
						 		outsmart = true;
							}

					  }
				 }catch(Exception e){	}
				 
				 if(outsmart){
					 routeIntent.setPackage("com.google.android.apps.maps");
				 }
				 startActivity(routeIntent);		        	 
	         }else{	        //using showtoast to display
	        	 Toast.makeText(getActivity(), "Unable to find the location.", Toast.LENGTH_SHORT).show();
	         }
		}catch(Exception e){
			Toast.makeText(getActivity(), "Unable to show the route.", Toast.LENGTH_SHORT).show();
		}
		 
	}

	private void updateWithNewLocation(Location location) {
		if (location != null) {
			location.getLatitude();
			location.getLongitude();
		}
		}
	
	class MyCustomAdapter extends BaseAdapter{
		public int getCount() {
			// One row more than there are locations, because row 0 is the payment notice. For
			// example, 3 locations give 4 rows, and rows 1 to 3 show Locations[0] to Locations[2].
			int cc=(Locations==null ? 0 : Locations.length)+1;
			return cc;
		}
		public String getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position1, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater=getActivity().getLayoutInflater();
	
			View row;			
			if(position1==0)
			{
			row=inflater.inflate(R.layout.info_pay_notice, parent, false);
			TextView noticetext = (TextView) row.findViewById(R.id.text);
			
			// The notice comes from AppSettings[0][12] when set; otherwise the built-in text below
			// is shown.
			if(Data.Account.AppSettings[0][12]!=null)
			{
				noticetext.setText(Data.Account.AppSettings[0][12]);
			}
			else
			{
				noticetext.setText("Payments are processed by secure, third party, payment processor, Acme Processing. Payments are operated and maintained independently of Acme Processing. After confirmation of payment, Acme Processing will automatically post the payment to your account at Utility. \n" +
				 "Note: The payee on your financial statement for this transaction will be listed as Acme Processing.");

			}
			}
			else
			{
				// Shifts the list position past the notice row so it indexes Locations from 0.
				int position=position1-1;
			row=inflater.inflate(R.layout.office, parent, false);
			
			TextView title=(TextView)row.findViewById(R.id.textView);
			TextView phAddress=(TextView)row.findViewById(R.id.textView1);
			TextView phAddress1=(TextView)row.findViewById(R.id.textView2);
			TextView tel = (TextView) row.findViewById(R.id.textView4);
			TextView serv = (TextView) row.findViewById(R.id.textView6);
			TextView workhr = (TextView) row.findViewById(R.id.textView8);
			TextView email = (TextView) row.findViewById(R.id.textView41);
			final Button phNo = (Button)row.findViewById(R.id.textView13);
			final Button emId = (Button)row.findViewById(R.id.textView14);
			TextView wrkngHrs = (TextView) row.findViewById(R.id.textView7);	
			TextView telPh = (TextView) row.findViewById(R.id.textView3);
			TextView servics = (TextView) row.findViewById(R.id.textView5);
			TextView emailId = (TextView) row.findViewById(R.id.textView31);

			// The fragment field is overwritten by each location row that is bound, so it points
			// at the most recently bound row's Route view.
			route=(TextView)row.findViewById(R.id.routeTxt);
			SpannableString content = new SpannableString("Route");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			route.setText(content);
			
			route.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					try{
						locManager = (LocationManager) getActivity().
						getSystemService(getActivity().LOCATION_SERVICE);
						final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
						alert.setCancelable(false);
						// With GPS off, the user gets a dialog that can open the location settings
						// screen, and no route is attempted.
						if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
							alert.setMessage("To view the Route Map GPS must be enabled. Please click OK to go to Settings.");
							alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(callGPSSettingIntent);									
								}
								});
								alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								});
								alert.show();

						}else {
							// Columns 10 and 11 hold latitude and longitude. A null or non-numeric
							// value makes parseDouble throw, and the catch below shows a toast.
							routeMap(locManager, locationListener, Double.parseDouble(Locations[position][10]),
									Double.parseDouble(Locations[position][11]));								
						}
					}catch(Exception e){
						Toast.makeText(getActivity(), "Unable to show the route.", Toast.LENGTH_SHORT).show();
					}
				}
			});

			
			try
			{
			// The whole row binding sits in one try, so an exception here leaves the remaining
			// views with their layout defaults.
			title.setText(Locations[position][0]);
			String a=Locations[position][1];
			String b=Locations[position][2];
			try
			{
			// Both lines are joined with ", " only when both are non-blank. A null line makes trim
			// throw, and the catch shows whichever line is non-null.
			if((a.trim().length())>0 && ((b.trim().length())>0 && ((a != null) && (b != null))))
				{
				phAddress.setText(a+", "+b);
				}else{
					phAddress.setText(a);
				}
			}
			catch(NullPointerException ne)
			{
				if(a!=null)
				{
					phAddress.setText(a);
				}
				else
				{
					phAddress.setText(b);
				}
			}
			a=Locations[position][3];
			b=Locations[position][4];
			String c=Locations[position][5];
			
			// When all three of City, State and Zip are non-null, text is set only if every one is
			// non-blank; the else-if branches below only run when at least one of the three is
			// null.
			if((a!=null)&&(b!=null)&&(c!=null))
			{
				if((a.trim().length())>0 && (b.trim().length())>0 && (c.trim().length())>0)
				{
					phAddress1.setText(a+", "+b+", "+c);	
				}
			}
			else if(!(a!=null && (a.trim().length())>0) && b!=null && (b.trim().length())>0 && c!=null && c.trim().length()>0)
				{
					phAddress1.setText(b+", "+c);
				}
			else if(a!=null && (a.trim().length())>0 && (b==null || b.trim().length()<=0) && c!=null && c.trim().length()>0)
				{
					phAddress1.setText(a+", "+c);
				}
			else if(a!=null && (a.trim().length())>0 && b!=null && b.trim().length()>0 && (c==null || c.trim().length()<=0))
				{
					phAddress1.setText(a+", "+b);
				}
			else if(!(a!=null && (a.trim().length())>0) && !(b!=null && b.trim().length()>0) && c!=null && c.trim().length()>0)
				{
					phAddress1.setText(c);
				}
			else if(a!=null && (a.trim().length())>0 && (b==null || b.trim().length()<=0) && (c==null || c.trim().length()<=0))
				{
				phAddress1.setText(a);
				}
			else if((a==null || (a.trim().length())<=0) && b!=null && b.trim().length()>0 && (c==null || c.trim().length()<=0))
				{
				phAddress1.setText(b);
				}
			
			// Working hours are shown by default and hidden, with their label, when column 9 is
			// null or blank.
			wrkngHrs.setVisibility(View.VISIBLE);
			workhr.setText(Locations[position][9]);
			try
			{
				if((Locations[position][9]) == null){
					workhr.setVisibility(View.GONE);
					wrkngHrs.setVisibility(View.GONE);		
				}
				else if((Locations[position][9]).trim().length()<=0){
					workhr.setVisibility(View.GONE);
					wrkngHrs.setVisibility(View.GONE);
				}
			
			}
			catch(NullPointerException ne)
			{
				workhr.setVisibility(View.GONE);
				wrkngHrs.setVisibility(View.GONE);
			}
			
			// Phone number, call button and label are hidden together when column 7 is null or
			// blank.
			tel.setText(Locations[position][7]);
			String testDial=Locations[position][7];
			try{
				if(testDial==null){
				tel.setVisibility(View.GONE);
				phNo.setVisibility(View.GONE);
				telPh.setVisibility(View.GONE);
				}else if(testDial.trim().length()<=0){
					tel.setVisibility(View.GONE);
					phNo.setVisibility(View.GONE);
					telPh.setVisibility(View.GONE);
				}
			}catch(NullPointerException ne){
				tel.setVisibility(View.GONE);
				phNo.setVisibility(View.GONE);
				telPh.setVisibility(View.GONE);
			}
			
			// The e-mail text, e-mail button and label are hidden together when column 6 is null
			// or blank, so the send dialog can only be opened for rows that have an address.
			String testMail =Locations[position][6];
			email.setText(Locations[position][6]);
			try{
				if(testMail==null){
				email.setVisibility(View.GONE);
				emId.setVisibility(View.GONE);
				emailId.setVisibility(View.GONE);
				}else if(testMail.trim().length()<=0){
				email.setVisibility(View.GONE);
				emId.setVisibility(View.GONE);
				emailId.setVisibility(View.GONE);
				}
			}catch(NullPointerException er){
				email.setVisibility(View.GONE);
				emId.setVisibility(View.GONE);
				emailId.setVisibility(View.GONE);
			}
			// Services and its label are hidden when column 8 is null or blank.
			serv.setText(Locations[position][8]);
			try
			{
			if((Locations[position][8]) == null){
				serv.setVisibility(View.GONE);
				servics.setVisibility(View.GONE);
			}
			else if((Locations[position][8]).trim().length()<=0){
				serv.setVisibility(View.GONE);
				servics.setVisibility(View.GONE);
			}
			
			
			}
			catch(NullPointerException ne)
			{
				serv.setVisibility(View.GONE);
				servics.setVisibility(View.GONE);
			}
			phNo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try
					{
						// ACTION_CALL dials the number straight away instead of opening the
						// dialer; any exception while starting it is ignored.
						startActivity(new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:"+ Locations[position][7])));
						
					}catch(Exception e){
						
					}		
				}
			});
			
			emId.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					try
					{
						final AlertDialog.Builder alertbox1 = new AlertDialog.Builder(getActivity());
						alertbox1.setCancelable(false);	
						// A custom Dialog holds the e-mail form, and alertbox1 is reused for the
						// check messages shown when Send is pressed.
						final Dialog myDialog = new Dialog(getActivity());
						myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						myDialog.setContentView(R.layout.email);
						myDialog.setCancelable(true);

						final TextView to = (TextView)myDialog.findViewById(R.id.to1);
						final TextView count=(TextView)myDialog.findViewById(R.id.count);
						final EditText from = (EditText)myDialog.findViewById(R.id.email1);
						final EditText name = (EditText)myDialog.findViewById(R.id.firstname1);
						final EditText accno =(EditText)myDialog.findViewById(R.id.accountno1);
						final EditText subject =(EditText)myDialog.findViewById(R.id.subject1);
						final EditText message =(EditText)myDialog.findViewById(R.id.message1);              

						// When focus changes, the counter is recalculated from the current text,
						// so it is correct even before any edit.
						message.setOnFocusChangeListener(new OnFocusChangeListener() {
							
							@Override
							public void onFocusChange(View arg0, boolean arg1) {
								String messageLength=message.getEditableText().toString();
								countLength=messageLength.length();
								attach();
							}
							private void attach() {
							// The counter shows 500 minus the length, for example 120 characters
							// give "left: 380"; it goes negative when longer text is typed.
							String ab=Integer.toString(500-countLength);
							String cd="left: "+ab;
							count.setText(cd);
							}
						});
						message.addTextChangedListener(new TextWatcher() { 
						       
						        public void afterTextChanged(Editable s) {
						        	try
						        	{
						        	int b =s.length();
							        count.setText("left: "+(500-b));	
						        	}catch(Exception e){String f=e.getMessage();}
						    }
						    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
						    public void onTextChanged(CharSequence s, int start,int before, int count) {}
						});

						// The recipient is the row's EmailID column and is shown as read-only
						// text.
						to.setText(Locations[position][6]);
						// When a member number is known the account field is filled and locked:
						// mbrsep from the intent wins, otherwise Data.Account.membernumber is
						// used.
						if(Data.Account.membernumber!=null)
						{
							if(mbrsep!=null)
							{
								accno.setText(mbrsep);
							}
							else
							{
								accno.setText(Data.Account.membernumber);
							}
							accno.setEnabled(false);
						}
						final Button send = (Button)myDialog.findViewById(R.id.Btn1);
						Button cancel = (Button)myDialog.findViewById(R.id.Btn);
						cancel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								myDialog.dismiss();
							}
						});
						// Send Button
						send.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {

								toadd = to.getText().toString();
								peradd =from.getText().toString();
								pername=name.getText().toString();
								peraccno=accno.getText().toString();
								persub=subject.getText().toString();
								permessage =message.getText().toString();
								
								Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$",Pattern.CASE_INSENSITIVE);
								Matcher matcher = pattern.matcher(peradd);
								boolean matchFound = matcher.matches();
								
								
								  // Checks run in order: missing e-mail, bad e-mail, then missing
								  // subject; the first failure shows an alert and nothing is sent.
								  if (peradd.length() <= 0) { alertbox1.setMessage("Please enter E-mail.");
								  alertShow(); } else if (peradd.length() > 0 && !matchFound) {
								  alertbox1.setMessage("Invaild E-mail Address.");
								  alertShow(); } else if (persub.length() <= 0) {
								 alertbox1.setMessage("Please enter Subject."); alertShow(); } else 
								 {
									
									// The email flag must be set before execute, because
									// onPreExecute and doInBackground only act when it is true.
									MenuInformation.this.email=true;
	                    			new taskDoSomething().execute(0l);		    
	                    		myDialog.dismiss();							
								  } 
							}

							// Sets the button and shows the shared builder, whose message was set
							// just before the call.
							private void alertShow() {
								alertbox1.setNeutralButton("OK",new DialogInterface.
										OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {

									}
								});
								alertbox1.show();
							}
						});

						myDialog.show();
						
			}catch(Exception h){}	
				}
			});
		
		}catch(Exception e)
		{}									
	}

	return row;
		}
}

	 /**
	  * Sends one e-mail off the UI thread: the progress dialog opens in onPreExecute,
	  * doInBackground makes the SOAP call, and onPostExecute picks the alert from the network
	  * status, errHandling and flag.
	  */
	 private  class taskDoSomething extends AsyncTask<Long, Integer, Integer>
		{
			boolean flag=false;
			ServiceConnection client = null;
			String mailresponse;
			/**
			 * Created when the task is constructed on the UI thread, using the current activity.
			 */
			private ProgressDialog dialog = new ProgressDialog(getActivity());
			Intent i;
			protected void onPreExecute() 
			{
				if(email)
				{
					dialog.setTitle("Send an E-mail");
					dialog.setMessage("Please wait...");
					i=new Intent(getActivity(),MenuInformation.class);
				}
				dialog.show();
			}

			@Override
			protected Integer doInBackground(Long... arg0)
			{
				if(email)
		    	{
					// The call targets the SendEmail operation on Data.Account.Host with its SOAP
					// action, and its parameters come from the fields the send button filled.
					client = new ServiceConnection(Data.Account.Host,"SendEmail","http://tempuri.org/SendEmail");
	    			try
					{
						client.AddParam("From",peradd);
						client.AddParam("To",toadd);
						client.AddParam("Name",pername);
						client.AddParam("AccountNo",peraccno);
						client.AddParam("MailMsg",permessage);
						client.AddParam("Subject",persub);
					    client.Execute();
					}
					catch(Exception e)
				   	{
						// A thrown exception sets a fixed message, and the response check below is
						// then skipped.
						errHandling=true;
						 errMessage="Communication failure with Server. Please try later.";
					}
					if(!errHandling){
					// A response is kept and flag set only when the client reports no error
					// status; otherwise no result dialog is shown.
					if(!client.getErrorStatus())
					{
						mailresponse=client.getResponse();
						flag=true;
					}
					}
		    	} 
				// Cleared so that a later run of the task does nothing until the send button sets
				// it again.
				email=false;		
				return 0;
				
			}
			@Override
			protected void onPostExecute(Integer result)
			{
				if (dialog.isShowing()){	dialog.dismiss();	}
				
				// When the client reports network status, the shared network failure alert is
				// shown instead of the result dialog.
				if((client!=null)&&client.getNetworkStatus())
				{ 
					AlertBoxes alerts=new AlertBoxes();
					alerts.ntwrkFlrAlert(getActivity());	
				}
				else
				{
					// alertmessage clears errHandling and flag, so at most one result dialog
					// appears per run.
					if(errHandling){alertmessage();}

					if(flag){
						alertmessage();
					}
				}
			       
			    
			}

			private void alertmessage() {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
				alertbox.setTitle("E-mail");
				
				alertbox.setCancelable(false);
				// Setting the message clears its flag, so the next send starts from a clean state.
				if(errHandling)
				{
					alertbox.setMessage(errMessage);
					errHandling=false;
				}
				if(flag)
				{
					alertbox.setMessage(mailresponse);
					flag=false;
				}
				alertbox.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
								
							}
						});
				alertbox.show();
			}
			
		}



}
