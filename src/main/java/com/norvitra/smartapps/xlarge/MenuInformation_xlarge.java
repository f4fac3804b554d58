/*
 * Shows a payment notice followed by one row for each office in the location details, with links
 * to call, send an e-mail or open a route. onCreate copies the intent extras into inherited fields
 * and the intntValues map, takes cached locations from preferences into
 * Data.Account.locationDetails, and parses them through getLocations into Locations before
 * attaching the adapter. Each office row reads its own Locations entry: Route checks that GPS is
 * on and calls routeMap, and the e-mail button opens showEmailDialog. Send copies the form into
 * the per* fields, which taskDoSomething then posts to SendEmail in the background.
 */
package com.norvitra.smartapps.xlarge;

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
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;

import java.io.StringReader;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Tablet port of MenuInformation: the payment notice and the utility's offices from
 * Data.Account.locationDetails, with call, e-mail (SendEmail) and route links.
 */
public class MenuInformation_xlarge extends CountTimer {

	/**
	 * One row per listItem, with columns in the order of tagNames: 0 Description to 9 WorkingHrs,
	 * 10 Latitude and 11 Longitude; a missing or empty tag leaves its column null.
	 */
	String[][] Locations = null;
	/**
	 * err is set only by getLocations; errHandling is set by the e-mail task and cleared once its
	 * message has been shown.
	 */
	boolean err = false, errHandling = false;
	/**
	 * Filled on the UI thread by the Send click before the task starts, and then read by
	 * doInBackground.
	 */
	String errMessage, toadd, peradd, pername, peraccno, persub, permessage;
	LocationManager locManager;
	LocationListener locationListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
			// This handler looks up the default handler when a crash happens, then passes the
			// exception on after logging it.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Information...", "Errror", e);
					Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
					if (defaultHandler != null)
						defaultHandler.uncaughtException(t, e);
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			payH = extras.getString("PaymentHistory");
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			mtrReadData = extras.getString("metrDtsData");
			acctPrflData = extras.getString("actPrflData");
			eBillData = extras.getString("eBillData");
			levelizedBillData = extras.getString("levelizedBillData");
			// The ledger data is replaced only when the extra is present, so an existing value is
			// not overwritten with null.
			if (extras.getString("acctLedgerData") != null)
				accLedgerData = extras.getString("acctLedgerData");
		}
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);
		intntValues.put("metrDtsData", mtrReadData);
		intntValues.put("actPrflData", acctPrflData);
		intntValues.put("eBillData", eBillData);
		intntValues.put("levelizedBillData", levelizedBillData);
		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Cached locations, when present, replace the shared details; otherwise callGetLocation is
		// raised and whatever locationDetails already holds is parsed.
		setLocations = app_Preferences.getString("prefLocations", null);
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
		} else {
			Data.Account.callGetLocation = true;
		}

		RelativeLayout infodontexit_lay = (RelativeLayout) findViewById(R.id.locations1_lay);
		// The "no information" layout stays hidden unless parsing reports err.
		infodontexit_lay.setVisibility(View.INVISIBLE);
		getLocations();
		if (err) {
			infodontexit_lay.setVisibility(View.VISIBLE);
			new AlertBoxes().alertUtil(this, "No Information exists.");
		}
		ListView myListView = (ListView) findViewById(R.id.locations);
		myListView.setAdapter(new MyCustomAdapter());
		// A zero (transparent) cache colour hint stops the list from painting a solid background
		// while it scrolls.
		myListView.setCacheColorHint(0);

		// The listener does nothing; it exists because requestLocationUpdates needs one, and
		// onDestroy unregisters it.
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
			}

			public void onProviderDisabled(String provider) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};
	}

	@Override
	public void onDestroy() {
		// locManager is assigned only when Route is tapped, so it is null if the user never asked
		// for a route.
		if (locManager != null && locationListener != null)
			locManager.removeUpdates(locationListener);
		super.onDestroy();
	}

	/** Parses the location details XML into Locations; no locations sets err. */
	private void getLocations() {
		try {
			String Info = Data.Account.locationDetails;
			// A null locationDetails throws here and is caught, setting err; an empty string
			// matches no branch, leaving Locations null and the list with only the notice row.
			if (Info.contains("No Locations") || Info.contains("<listItems></listItems></data>")) {
				err = true;
			} else if (Info.length() > 0) {
				String[] tagNames = { "Description", "Addr1", "Addr2", "City", "State", "Zip", "EmailID", "Telephone",
						"Services", "WorkingHrs", "Latitude", "Longitude" };
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					// A parser that does not support this feature throws, and parsing continues
					// without it.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (Exception fe) {
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(Info));
				Document doc = db.parse(is);
				// Normalising merges adjacent text nodes, so item(0) below holds a tag's whole
				// text.
				doc.getDocumentElement().normalize();
				NodeList nodeLst = doc.getElementsByTagName("listItem");
				Locations = new String[nodeLst.getLength()][tagNames.length];
				for (int s = 0; s < nodeLst.getLength(); s++) {
					Element fstElmnt = (Element) nodeLst.item(s);
					for (int i = 0; i < tagNames.length; i++) {
						// Takes the first tag of that name anywhere under the listItem.
						Element tagElmnt = (Element) fstElmnt.getElementsByTagName(tagNames[i]).item(0);
						if (tagElmnt == null)
							continue;
						NodeList lstNm = tagElmnt.getChildNodes();
						if (lstNm.getLength() > 0) {
							Locations[s][i] = lstNm.item(0).getNodeValue();
							// Commas are removed from latitude and longitude so Double.parseDouble
							// can read them later; for example "12.5," becomes "12.5".
							if (i == 10 || i == 11)
								Locations[s][i] = Locations[s][i].replace(",", "");
						}
					}
				}
			}
		} catch (Exception ex) {
			// A parse failure after some rows were read leaves those rows filled but still sets
			// err.
			err = true;
		}
	}

	/** Opens a route from the last known location to the given destination in maps. */
	void routeMap(double dstLatitude, double dstLongitude) {
		try {
			// Asks for GPS updates every 1000 ms or 500 m; the registration lasts until onDestroy
			// removes it.
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 500.0f, locationListener);
			// Passing false lets disabled providers be chosen, so the last known location can be
			// null and the toast below is shown.
			String bestProvider = locManager.getBestProvider(new Criteria(), false);
			Location location = locManager.getLastKnownLocation(bestProvider);
			if (location != null) {
				// Builds a maps URL with the current position as saddr and the office as daddr,
				// each written as latitude,longitude.
				String outputUri = "http://maps.google.com/maps?" + "&saddr=" + location.getLatitude() + ","
						+ location.getLongitude() + "&daddr=" + dstLatitude + "," + dstLongitude;
				Intent routeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(outputUri));
				// Pinned to the Maps app when it is installed; otherwise any app for the URL opens it.
				try {
					// Scans the installed apps for the Maps package; if the scan throws, the
					// intent stays unpinned.
					for (ApplicationInfo p : getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES))
						if (p.packageName.equals("com.google.android.apps.maps"))
							routeIntent.setPackage("com.google.android.apps.maps");
				} catch (Exception e) {
				}
				startActivity(routeIntent);
			} else {
				Toast.makeText(this, "Unable to find the location.", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "Unable to show the route.", Toast.LENGTH_SHORT).show();
		}
	}

	/** Shows text in view, or hides the view and its label when the text is blank. */
	void setOrHide(TextView view, View label, View button, String text) {
		// The text is set before the check, so a blank value such as "  " hides the view, its
		// label and the optional button together.
		view.setText(text);
		if (text == null || text.trim().length() <= 0) {
			view.setVisibility(View.GONE);
			label.setVisibility(View.GONE);
			if (button != null)
				button.setVisibility(View.GONE);
		}
	}

	/** Joins the non-blank parts with ", ". */
	String join(String... parts) {
		// Blank or null parts are skipped, so join("Springfield", null, "62701") gives
		// "Springfield, 62701".
		StringBuffer sb = new StringBuffer();
		for (String p : parts) {
			if (p != null && p.trim().length() > 0) {
				if (sb.length() > 0)
					sb.append(", ");
				sb.append(p);
			}
		}
		return sb.toString();
	}

	class MyCustomAdapter extends BaseAdapter {
		public int getCount() {
			// Row 0 is the payment notice.
			return (Locations == null ? 0 : Locations.length) + 1;
		}

		public String getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position1, View convertView, ViewGroup parent) {
			// convertView is ignored; every row is inflated fresh, because two different layouts
			// share this list.
			LayoutInflater inflater = getLayoutInflater();
			View row;
			if (position1 == 0) {
				row = inflater.inflate(R.layout.info_pay_notice, parent, false);
				TextView noticetext = (TextView) row.findViewById(R.id.text);
				// Entry 12 of the first AppSettings row replaces the built-in notice text whenever
				// it is set.
				if (Data.Account.AppSettings != null && Data.Account.AppSettings[0][12] != null) {
					noticetext.setText(Data.Account.AppSettings[0][12]);
				} else {
					noticetext.setText("Payments are processed by secure, third party, payment processor, Acme Processing. Payments are operated and maintained independently of Acme Processing. After confirmation of payment, Acme Processing will automatically post the payment to your account at Utility. \n"
							+ "Note: The payee on your financial statement for this transaction will be listed as Acme Processing.");
				}
				return row;
			}
			// Shifts by one because of the notice row; Locations is non-null here, since without
			// it the count allows only row 0.
			final String[] loc = Locations[position1 - 1];
			row = inflater.inflate(R.layout.office, parent, false);
			TextView title = (TextView) row.findViewById(R.id.textView);
			TextView phAddress = (TextView) row.findViewById(R.id.textView1);
			TextView phAddress1 = (TextView) row.findViewById(R.id.textView2);
			TextView tel = (TextView) row.findViewById(R.id.textView4);
			TextView serv = (TextView) row.findViewById(R.id.textView6);
			TextView workhr = (TextView) row.findViewById(R.id.textView8);
			TextView email = (TextView) row.findViewById(R.id.textView41);
			Button phNo = (Button) row.findViewById(R.id.textView13);
			Button emId = (Button) row.findViewById(R.id.textView14);
			TextView route = (TextView) row.findViewById(R.id.routeTxt);
			SpannableString content = new SpannableString("Route");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			route.setText(content);

			// If anything here throws, the remaining fields keep their inflated state.
			try {
				title.setText(loc[0]);
				phAddress.setText(join(loc[1], loc[2]));
				phAddress1.setText(join(loc[3], loc[4], loc[5]));
				setOrHide(workhr, row.findViewById(R.id.textView7), null, loc[9]);
				setOrHide(tel, row.findViewById(R.id.textView3), phNo, loc[7]);
				setOrHide(email, row.findViewById(R.id.textView31), emId, loc[6]);
				setOrHide(serv, row.findViewById(R.id.textView5), null, loc[8]);
			} catch (Exception e) {
			}

			route.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// Assigning locManager here is what routeMap and onDestroy rely on.
						locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
						if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
							AlertDialog.Builder alert = new AlertDialog.Builder(MenuInformation_xlarge.this);
							alert.setCancelable(false);
							alert.setMessage("To view the Route Map GPS must be enabled. Please click OK to go to Settings.");
							alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
								}
							});
							alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							alert.show();
						} else {
							// A missing coordinate makes parseDouble throw, which the catch turns
							// into the same toast.
							routeMap(Double.parseDouble(loc[10]), Double.parseDouble(loc[11]));
						}
					} catch (Exception e) {
						Toast.makeText(MenuInformation_xlarge.this, "Unable to show the route.", Toast.LENGTH_SHORT).show();
					}
				}
			});
			phNo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// ACTION_CALL dials straight away; a refused call, for example without the
						// call permission, is silently ignored.
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + loc[7])));
					} catch (Exception e) {
					}
				}
			});
			emId.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showEmailDialog(loc[6]);
				}
			});
			return row;
		}
	}

	/** The e-mail form for an office; Send checks it and runs SendEmail. */
	void showEmailDialog(String toMail) {
		// One builder is shared by all the validation messages; its message is replaced before
		// each show.
		final AlertDialog.Builder alertbox1 = new AlertDialog.Builder(this);
		alertbox1.setCancelable(false);
		alertbox1.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		final Dialog myDialog = new Dialog(this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.email);
		myDialog.setCancelable(true);

		final TextView to = (TextView) myDialog.findViewById(R.id.to1);
		final TextView count = (TextView) myDialog.findViewById(R.id.count);
		final EditText from = (EditText) myDialog.findViewById(R.id.email1);
		final EditText name = (EditText) myDialog.findViewById(R.id.firstname1);
		final EditText accnoVal = (EditText) myDialog.findViewById(R.id.accountno1);
		final EditText subject = (EditText) myDialog.findViewById(R.id.subject1);
		final EditText message = (EditText) myDialog.findViewById(R.id.message1);
		message.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// The counter only reports the remaining characters, for example 120 typed gives
				// "left: 380"; it does not stop input past 500.
				count.setText("left: " + (500 - s.length()));
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		to.setText(toMail);
		// When signed in, the account number is filled in and locked, using mbrsep in preference
		// to the member number.
		if (Data.Account.membernumber != null) {
			accnoVal.setText(mbrsep != null ? mbrsep : Data.Account.membernumber);
			accnoVal.setEnabled(false);
		}
		Button send = (Button) myDialog.findViewById(R.id.Btn1);
		Button cancel = (Button) myDialog.findViewById(R.id.Btn);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		send.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				toadd = to.getText().toString();
				peradd = from.getText().toString();
				pername = name.getText().toString();
				peraccno = accnoVal.getText().toString();
				persub = subject.getText().toString();
				permessage = message.getText().toString();
				// The pattern needs word characters, dots or hyphens before the @, one or more
				// domain labels each followed by a dot, and an ending of 2 to 10 letters, ignoring
				// case.
				boolean matchFound = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$", Pattern.CASE_INSENSITIVE)
						.matcher(peradd).matches();
				// Checks run in order: e-mail present, e-mail well formed, subject present; name
				// and message may be empty.
				if (peradd.length() <= 0) {
					alertbox1.setMessage("Please enter E-mail.");
					alertbox1.show();
				} else if (!matchFound) {
					alertbox1.setMessage("Invaild E-mail Address.");
					alertbox1.show();
				} else if (persub.length() <= 0) {
					alertbox1.setMessage("Please enter Subject.");
					alertbox1.show();
				} else {
					// The task reads the per* fields copied above, so dismissing the form right
					// after starting it loses nothing.
					new taskDoSomething().execute(0L);
					myDialog.dismiss();
				}
			}
		});
		myDialog.show();
	}

	/** Sends the e-mail with SendEmail and shows the server's reply. */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		/**
		 * True only when a reply was received with no error status.
		 */
		boolean flag = false;
		ServiceConnection client = null;
		String mailresponse;
		private ProgressDialog dialog = new ProgressDialog(MenuInformation_xlarge.this);

		protected void onPreExecute() {
			dialog.setTitle("Send an E-mail");
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... arg0) {
			client = new ServiceConnection(Data.Account.Host, "SendEmail", "http://tempuri.org/SendEmail");
			try {
				client.AddParam("From", peradd);
				client.AddParam("To", toadd);
				client.AddParam("Name", pername);
				client.AddParam("AccountNo", peraccno);
				client.AddParam("MailMsg", permessage);
				client.AddParam("Subject", persub);
				client.Execute();
			} catch (Exception e) {
				errHandling = true;
				errMessage = "Communication failure with Server. Please try later.";
			}
			// An error status without an exception sets neither flag nor errHandling, so
			// onPostExecute shows no message unless the network status is set.
			if (!errHandling && !client.getErrorStatus()) {
				mailresponse = client.getResponse();
				flag = true;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The network alert takes priority over the reply or error message.
			if (client != null && client.getNetworkStatus()) {
				new AlertBoxes().ntwrkFlrAlert(MenuInformation_xlarge.this);
			} else if (errHandling || flag) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(MenuInformation_xlarge.this);
				alertbox.setTitle("E-mail");
				alertbox.setCancelable(false);
				alertbox.setMessage(errHandling ? errMessage : mailresponse);
				// Clears the shared flag so the next send does not show a stale failure.
				errHandling = false;
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				alertbox.show();
			}
		}
	}
}
