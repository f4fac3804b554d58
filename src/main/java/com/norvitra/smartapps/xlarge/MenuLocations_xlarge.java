/*
 * Shows service locations on a map as markers, each with an info window of contact details and a
 * route option reached by tapping that window twice. onCreate reads navigation extras and starts a
 * 10-minute inactivity countdown. It then parses the XML in Data.Account.locationDetails into the
 * Locations table through getLocations, and only after that builds the map. That order matters
 * because markers, info windows and the route step all read Locations by the row index stored as
 * each marker's title. The countdown restarts on every user interaction and on restart, is
 * cancelled on stop, and opens the Splash screen when it finishes; menu items forward the same
 * extras to other screens.
 */
package com.norvitra.smartapps.xlarge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.Splash;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.util.FindCurrentActivity;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.MenuBgrdColor;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.StringReader;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MenuLocations_xlarge extends FragmentActivity {
	private GoogleMap mMap;
	private MapView map = null;
	SoapObject Request;

	private final String NAMESPACE = Data.Account.NAMESPACE;
	boolean err = false;

	int buttonlength = 0;
	/**
	 * One row per listItem element with 12 columns in the order of content in getLocations:
	 * latitude, longitude, description, state, addr1, addr2, city, zip, email, telephone,
	 * services, working hours. It stays null when there are no location details or parsing fails
	 * before allocation.
	 */
	String[][] Locations = null;
	String Location = null;
	boolean showmap = true;
	boolean info = false;
	boolean loc = false;
	String accno = null;
	String accL = null;
	String mbrsep = null;
	String viewL = null;
	String payH = null;
	/**
	 * Static, so the countdown and its usertimeout flag are shared by every instance of this
	 * activity; a new instance cancels the previous instance's countdown before starting its own.
	 */
	public static MyCount counter;
	public String getSubscription = null;
	public static boolean usertimeout = false;
	Timer mTimerSeconds;
	public Context context = null;
	/**
	 * Counts taps on info windows. The first tap sets it to 2 and shows a hint, and a tap while it
	 * is 2 drops it to 1 and opens the route. So taps alternate hint, route, hint; render puts it
	 * back to 0 whenever a window is drawn.
	 */
	int infoClick = 0;
	String accountInfo, acctPrflData, eBillData,levelizedBillData,
			mtrReadData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		// Stops the timeout counter kept in Data.Account before this screen starts its own, so two
		// countdowns do not run at once.
		if (Data.Account.usertimeout == true)
			Data.Account.counter.cancel();
		if (usertimeout) // setting user timeout
			counter.cancel();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// These values do not affect the map; they are kept only so onOptionsItemSelected can pass
		// them on to the next screen.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			payH = extras.getString("PaymentHistory");
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
			getSubscription= extras.getString("Alerts");
			mtrReadData = extras.getString("metrDtsData");
			acctPrflData = extras.getString("actPrflData");
			eBillData = extras.getString("eBillData");
			levelizedBillData = extras.getString("levelizedBillData");

		}

		try {
			context = this;
		} catch (Exception e) {

		}

		// Replaces the handler for uncaught exceptions on this thread. Such an exception starts a
		// new thread running an empty looper and is then passed on to the default handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler(
				new Thread.UncaughtExceptionHandler() {
					public void uncaughtException(Thread thread, Throwable ex) {
						new Thread() {
							public void run() {
								Looper.prepare();

								Looper.loop();
							}
						}.start();
						if (defaultHandler != null)
							defaultHandler.uncaughtException(thread, ex);
					}
				});

		final WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		// Setting viewer timeout
		if (usertimeout)
			counter.cancel();
		// 10 * 60000 ms is 600,000 ms, or 10 minutes, ticking each second; onTick does nothing, so
		// only onFinish has an effect.
		counter = new MyCount(10 * 60000, 1000);
		counter.start();
		usertimeout = true;
		// Must run before setUpMapIfNeeded, since setUpMap reads Locations to place markers.
		getLocations();
		// This listener is registered for GPS updates in routeMap and unregistered in onDestroy.
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				updateWithNewLocation(location);
			}

			public void onProviderDisabled(String provider) {
				updateWithNewLocation(null);
			}

			public void onProviderEnabled(String provider) {
			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			private void updateWithNewLocation(Location location) {
				if (location != null) {
					double lat = location.getLatitude();
					double lng = location.getLongitude();
				}
			}
		};
		setUpMapIfNeeded();

	}

	/**
	 * Called from onCreate and onResume. The null check adds markers only once per instance, and
	 * if getMap returns null the setup is tried again on the next resume.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				setUpMap();
			}
		}
	}

	/**
	 * Accepts a row only when latitude and longitude are both non-null and non-blank. Rows that
	 * fail get no marker and are left out of the camera bounds.
	 */
	private boolean hasCoordinates(String[] row) {
		return row[0] != null && row[0].trim().length() > 0
				&& row[1] != null && row[1].trim().length() > 0;
	}

	private void setUpMap() {
		// With no rows the user gets an alert and the map gets no markers, info adapter or click
		// listener.
		if (Locations == null || Locations.length <= 0) {
			AlertBoxes alertUtil = new AlertBoxes();
			alertUtil.alertUtil(MenuLocations_xlarge.this,
					"No Locations exists.");

		} else {

			for (int i = 0; i < Locations.length; i++) {
				if (!hasCoordinates(Locations[i]))
					continue;
				// The title is the row index as text, for example row 3 gives "3". Skipped rows
				// keep their index, so a title always matches its row when getInfoContents and the
				// click listener parse it back.
				mMap.addMarker(
						new MarkerOptions().position(new LatLng(Double
								.parseDouble(Locations[i][0]), Double
								.parseDouble(Locations[i][1])))).setTitle(
						String.valueOf(i));
			}
			// Second pass over the same rows, gathering the bounds that the camera will fit.
			LatLngBounds.Builder lbs = LatLngBounds.builder();
			int included = 0;
			for (int i = 0; i < Locations.length; i++) {
				if (!hasCoordinates(Locations[i]))
					continue;
				Double lat = Double.parseDouble(Locations[i][0]);
				Double lon = Double.parseDouble(Locations[i][1]);
				lbs.include(new LatLng(lat, lon));
				included++;
			}
			// LatLngBounds.Builder.build throws when no point was included, so the method returns
			// here. In that case no info adapter or click listener is set.
			if (included == 0)
				return;
			final LatLngBounds bounds = lbs.build();
			// Frames all markers with 20 pixels of padding.
			CameraUpdate cmrUp = CameraUpdateFactory.newLatLngBounds(bounds, 20);

			try {
				mMap.getUiSettings().setZoomControlsEnabled(false);
				mMap.animateCamera(cmrUp, null);

			} catch (Exception e2) {
				// newLatLngBounds throws if the map has not been laid out yet, so this waits for a
				// layout pass and animates then with 50 pixels of padding. mapsLoaded limits it to
				// the first pass, because the listener stays attached.
				try {
					View view = ((SupportMapFragment) getSupportFragmentManager()
							.findFragmentById(R.id.map)).getView();
					if (view.getViewTreeObserver().isAlive()) {
						view.getViewTreeObserver()
								.addOnGlobalLayoutListener(
										new ViewTreeObserver.OnGlobalLayoutListener() {
											@SuppressLint("NewApi")
											@Override
											public void onGlobalLayout() {
												if (!mapsLoaded) {
													mMap.animateCamera(
															CameraUpdateFactory
																	.newLatLngBounds(
																			bounds,
																			50));

													mapsLoaded = true;
												}
											}
										});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


			mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
			mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				public void onInfoWindowClick(Marker marker) {

					// Recovers the Locations row from the marker title set when the marker was
					// added.
					String s = marker.getTitle().toString();
					int l = Integer.parseInt(s);
					if (infoClick < 2) {
						infoClick = 2;
						Toast.makeText(
								getApplicationContext(),
								"Click once more to view the Route Map", 0)
								.show();
					} else if (infoClick == 2) {
						infoClick--;
						try {
							locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
							android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(MenuLocations_xlarge.this);
							alert.setCancelable(false);
							// With GPS off the route is not opened on this tap; the dialog can
							// open location settings. infoClick is already 1, so the next tap
							// shows the hint again.
							if (!locManager
									.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
								alert.setMessage("To view the Route Map GPS must be enabled. Please click OK to go to Settings.");
								alert.setNeutralButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												Intent callGPSSettingIntent = new Intent(
														android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
												startActivity(callGPSSettingIntent);
											}
										});
								alert.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
											}
										});
								alert.show();
							} else {
								// With GPS on, asks routeMap for directions to this row's
								// coordinates.
								int k = l;
								routeMap(locManager, locationListener,
										Double.parseDouble(Locations[k][0]),
										Double.parseDouble(Locations[k][1]));

							}
						} catch (Exception e) {
						}
					}

				}
			});
		}

	}

	/**
	 * Supplies only the body of each info window; getInfoWindow returns null so the map keeps its
	 * default frame, and getInfoContents fills the body through render.
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		public int i;

		// This defines the contents within the info window based on the marker
		@SuppressLint("InflateParams")
		@Override
		public View getInfoContents(Marker marker) {

			String s = marker.getTitle().toString();
			i = Integer.parseInt(s);
			return render(marker, i);

		}

		@Override
		// This changes the frame of the info window; returning null uses the
		// default frame.
		// This is just the border and arrow surrounding the contents specified
		// above
		public View getInfoWindow(Marker marker) {
			return null;

		}

		@SuppressLint("InflateParams")
		private View render(Marker marker, int i) {
			View v = getLayoutInflater().inflate(R.layout.locationinfo, map,
					false);
			TextView address = (TextView) v.findViewById(R.id.address);
			TextView cityZip = (TextView) v.findViewById(R.id.citynzip);
			TextView telphn = (TextView) v.findViewById(R.id.telephone);
			TextView telphnVal = (TextView) v.findViewById(R.id.telephoneVal);
			TextView emailId = (TextView) v.findViewById(R.id.emailId);
			TextView emailVal = (TextView) v.findViewById(R.id.emailIdVal);
			TextView service = (TextView) v.findViewById(R.id.services);
			TextView servcVal = (TextView) v.findViewById(R.id.servicesVal);
			TextView workingHrs = (TextView) v.findViewById(R.id.workingHrs);
			TextView wrkgHrsVal = (TextView) v.findViewById(R.id.workingHrsVal);
			TextView officeName = (TextView) v.findViewById(R.id.officeType);
			try {
				// Column 2 is the title. For columns 4 and 5: both non-blank gives "addr1, addr2",
				// both null hides the line, otherwise the one non-blank value is shown. For
				// example addr1 "12 Main St" and addr2 null shows "12 Main St", while addr1 "" and
				// addr2 null hides it.
				officeName.setText(Locations[i][2]);
				if (Locations[i][4] != null
						&& Locations[i][4].trim().length() > 0
						&& Locations[i][5] != null
						&& Locations[i][5].trim().length() > 0) {
					address.setText(Locations[i][4] + ", " + Locations[i][5]);
				} else {

					if (Locations[i][4] == null && Locations[i][5] == null) {
						address.setVisibility(View.GONE);
					} else {
						if (Locations[i][4] != null
								&& Locations[i][4].trim().length() > 0) {
							address.setText(Locations[i][4]);

						} else {
							if (Locations[i][5] != null
									&& Locations[i][5].trim().length() > 0)
								address.setText(Locations[i][5]);
							else
								address.setVisibility(View.GONE);
						}
					}

				}
			} catch (Exception e) {
				// If the first attempt threw, the first non-null of columns 4 and 5 is shown. If
				// that also throws, infoClick is reset and the view is returned with only what was
				// set so far.
				try {
					if (Locations[i][4] != null) {
						address.setText(Locations[i][4]);
					} else {
						if (Locations[i][5] != null) {
							address.setText(Locations[i][5]);
						} else
							address.setVisibility(View.GONE);
					}
				} catch (Exception e1) {
					infoClick = 0;
					return v;

				}

			}
			try {
				try {
					String temp = null;
					// Builds "City, State, Zip" in that order, skipping null or blank parts. For
					// example City "A", State "B", Zip "C" gives "A, B, C". Each part after the
					// first is preceded by ", ".
					String[] addVal = { Locations[i][6], Locations[i][3],
							Locations[i][7] };
					if (Locations[i][6] == null && Locations[i][3] == null
							&& Locations[i][7] == null) {
						cityZip.setVisibility(View.GONE);
					} else {

						for (int j = 0; j < 3; j++) {
							try {

								if (addVal[j] != null
										&& addVal[j].trim().length() > 0) {
									if (temp == null)
										temp = addVal[j];
									else
										temp = temp + ", " + addVal[j];

								}
							} catch (Exception e) {

							}
							// Runs on every loop pass, so the text after the third pass is the
							// finished line. If all three parts are blank, temp stays null.
							cityZip.setText(temp);

						}

					}
				} catch (Exception e) {
					cityZip.setVisibility(View.GONE);
				}

				try {
					// Column 9; the label and its value are hidden together when the phone is
					// missing, blank or cannot be read. The email, services and hours blocks below
					// follow the same rule with columns 8, 10 and 11.
					if (Locations[i][9] != null
							&& Locations[i][9].trim().length() > 0)
						telphnVal.setText(Locations[i][9]);
					else {
						telphn.setVisibility(View.GONE);
						telphnVal.setVisibility(View.GONE);
					}

				} catch (Exception e2) {
					telphn.setVisibility(View.GONE);
					telphnVal.setVisibility(View.GONE);
				}

				try {

					if (Locations[i][8] != null
							&& Locations[i][8].trim().length() > 0)
						emailVal.setText(Locations[i][8]);
					else {
						emailId.setVisibility(View.GONE);
						emailVal.setVisibility(View.GONE);
					}
				} catch (Exception e3) {
					emailId.setVisibility(View.GONE);
					emailVal.setVisibility(View.GONE);
				}

				try {
					if (Locations[i][10] != null
							&& Locations[i][10].trim().length() > 0)
						servcVal.setText(Locations[i][10]);
					else {
						service.setVisibility(View.GONE);
						servcVal.setVisibility(View.GONE);
					}

				} catch (Exception e4) {
					service.setVisibility(View.GONE);
					servcVal.setVisibility(View.GONE);
				}
				try {
					if (Locations[i][11] != null
							&& Locations[i][11].trim().length() > 0)
						wrkgHrsVal.setText(Locations[i][11]);
					else {
						workingHrs.setVisibility(View.GONE);
						wrkgHrsVal.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					workingHrs.setVisibility(View.GONE);
					wrkgHrsVal.setVisibility(View.GONE);
				}
			} catch (Exception e5) {
			}
			// Every redraw restarts the two-tap count, so opening another marker's window always
			// begins with the hint.
			infoClick = 0;
			return v;
		}

	}

	/**
	 * Left empty, so the back button does nothing here; the user leaves through the options menu.
	 */
	@Override
	public void onBackPressed() {

	}

	protected void onResume() {

		super.onResume();
		// Retries map setup if the map was not ready during onCreate.
		setUpMapIfNeeded();

	}

	@Override
	protected void onDestroy() {
		// locManager is set only on the second tap of an info window, so the GPS listener is
		// removed only if a route was requested.
		if (locManager != null && locationListener != null)
			locManager.removeUpdates(locationListener);
		super.onDestroy();
	}

	/**
	 * The timeout stops while another screen is in front and starts its full 10 minutes again
	 * when this one comes back.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		counter.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		counter = new MyCount(10 * 60000, 1000);
		counter.start();
	}

	boolean mapsLoaded = false;

	/**
	 * Fills Locations from the XML in Data.Account.locationDetails. For each listItem, each of the
	 * 12 tag names is looked up among its descendants. Latitude and longitude have commas removed,
	 * so "1,234.5" becomes "1234.5" before parseDouble sees it.
	 */
	private void getLocations() {
		try {
			// An empty details string leaves Locations null, and setUpMap then reports that no
			// locations exist.
			if (Data.Account.locationDetails.length() > 0) {
				final String lat = "Latitude";
				final String lang = "Longitude";
				final String des = "Description";
				final String state = "State";
				final String addr1 = "Addr1";
				final String addr2 = "Addr2";
				final String city = "City";
				final String zip = "Zip";
				final String emailId = "EmailID";
				final String telphn = "Telephone";
				final String services = "Services";
				final String wrkgHrs = "WorkingHrs";
				String listItems = "listItem";

				String[] content = { lat, lang, des, state, addr1, addr2, city,
						zip, emailId, telphn, services, wrkgHrs };
				Document doc;
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// Reject DOCTYPE declarations where the parser supports it
				try {
					dbf.setFeature(
							"http://apache.org/xml/features/disallow-doctype-decl",
							true);
				} catch (ParserConfigurationException pce) {
				}
				// Entity references stay as nodes instead of being replaced by their text.
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource inputSource = new InputSource();
				inputSource.setCharacterStream(new StringReader(
						Data.Account.locationDetails));
				doc = db.parse(inputSource);
				doc.getDocumentElement().normalize();
				// All listItem elements anywhere in the document, in document order; the row index
				// s follows that order.
				NodeList nodeLst1 = doc.getElementsByTagName(listItems);
				buttonlength = nodeLst1.getLength();
				Locations = new String[nodeLst1.getLength()][content.length];

				for (int s = 0; s < nodeLst1.getLength(); s++) {
					Node fstNode1 = nodeLst1.item(s);
					if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElmnt1 = (Element) fstNode1;
						for (int i = 0; i < content.length; i++) {
							NodeList lstNmElmntLst = fstElmnt1
									.getElementsByTagName(content[i]);
							Element lstNmElmnt = (Element) lstNmElmntLst
									.item(0);
							// Only the first element with each tag name under the item is used,
							// and only its first child node's value. A missing tag or one with no
							// children leaves the cell null.
							if (lstNmElmnt == null)
								continue;
							NodeList lstNm = lstNmElmnt.getChildNodes();
							int len = lstNm.getLength();
							if (len > 0) {
								if (i == 0 || i == 1) {
									Locations[s][i] = lstNm.item(0)
											.getNodeValue();
									Locations[s][i] = Locations[s][i].replace(
											",", "");
								} else
									Locations[s][i] = lstNm.item(0)
											.getNodeValue();

								// Setting showmap here does not change any branch shown in this
								// file.
								showmap = true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.getMessage();
			// Any parse failure ends up here. If Locations was already allocated it is kept, and
			// rows after the failing one stay all null.
			err = true;

		}
	}

	@Override

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Versions below 3.0 use the older menu resource and have its background set by
		// MenuBgrdColor.
		if (Data.Account.osVersion < 3.0) {
			inflater.inflate(R.menu.menu, menu);

			MenuBgrdColor mnBgr = new MenuBgrdColor();
			mnBgr.setMenuBackground(MenuLocations_xlarge.this);
		} else {
			inflater.inflate(R.menu.menu_large, menu);
		}
		return true;
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Items are hidden by position, so these indices must follow the item order in the
		// inflated menu resource. Items 1, 5 and 6 are always hidden, and items 3 and 4 show only
		// when AppSettings[0][0] and [0][1] are non-null.
		menu.getItem(5).setVisible(false);
		menu.getItem(1).setVisible(false);
		if (Data.Account.AppSettings[0][0] == null)
			menu.getItem(3).setVisible(false);
		if (Data.Account.AppSettings[0][1] == null)
			menu.getItem(4).setVisible(false);
		menu.getItem(6).setVisible(false);

		try {
			// Item 7 shows only when setting 13 contains "1" and setting 14 is non-blank. A null
			// setting throws and hides it.
			if (!(Data.Account.AppSettings[0][13].contains("1") && Data.Account.AppSettings[0][14]
					.trim().length() > 0))
				menu.getItem(7).setVisible(false);
		} catch (Exception e) {
			menu.getItem(7).setVisible(false);
		}

		try {
			// Setting 29 is 0 to hide item 8 and 1 to show it titled from setting 31, with a fixed
			// title if that throws. A non-numeric value hides it, and any other number leaves it
			// visible with its resource title.
			if (Integer.parseInt(Data.Account.AppSettings[0][29]) == 0)
				menu.getItem(8).setVisible(false);
			if (Integer.parseInt(Data.Account.AppSettings[0][29]) == 1) {
				try {
					menu.getItem(8)
					.setTitle(Data.Account.AppSettings[0][31]);
				} catch (Exception e) {
					menu.getItem(8).setTitle("PowerHub");
				}
			}
			
		} catch (Exception e) {
			menu.getItem(8).setVisible(false);
		}

		return true;
	}

	public LocationListener locationListener;
	public LocationManager locManager;
	View locInfoPopup = null;
	int pos;
	/**
	 * Each case opens another screen with the extras this one received. The account target is
	 * chosen from Data.Account.currentActivity, and account and info also pass ledger data held in
	 * CountTimer. It returns true for any item, matched or not.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Intent subItem;
		switch (item.getItemId()) {
		case R.id.account:

			subItem = new Intent(this, FindCurrentActivity
					.findcurrentActivity_xlarge(Data.Account.currentActivity));
			subItem.putExtra("PaymentHistory", payH);
			subItem.putExtra("viewmybill", viewL);
			subItem.putExtra("mbrsep", mbrsep);
			subItem.putExtra("position", pos);
			subItem.putExtra("AccountList", accL);
			subItem.putExtra("AccountNo", accno);
			subItem.putExtra("Alerts",getSubscription);
			subItem.putExtra("metrDtsData", mtrReadData);
			subItem.putExtra("actPrflData", acctPrflData);
			subItem.putExtra("eBillData", eBillData);
			subItem.putExtra("levelizedBillData", levelizedBillData);
			subItem.putExtra("acctLedgerData", CountTimer.accLedgerData);
			subItem.putExtra("strtMnth", CountTimer.actLdgrStrtDt);
			subItem.putExtra("endMnth", CountTimer.actLdgrEndDt);
			startActivity(subItem);
			break;

		case R.id.settings:

			subItem = new Intent(this, MenuSettings_xlarge.class);
			subItem.putExtra("PaymentHistory", payH);
			subItem.putExtra("viewmybill", viewL);
			subItem.putExtra("mbrsep", mbrsep);
			subItem.putExtra("position", pos);
			subItem.putExtra("AccountList", accL);
			subItem.putExtra("AccountNo", accno);
			subItem.putExtra("metrDtsData", mtrReadData);
			subItem.putExtra("actPrflData", acctPrflData);
			subItem.putExtra("eBillData", eBillData);
			subItem.putExtra("levelizedBillData", levelizedBillData);
			
			startActivity(subItem);
			break;

		case R.id.info:

			subItem = new Intent(this, MenuInformation_xlarge.class);
			subItem.putExtra("PaymentHistory", payH);
			subItem.putExtra("viewmybill", viewL);
			subItem.putExtra("mbrsep", mbrsep);
			subItem.putExtra("position", pos);
			subItem.putExtra("AccountList", accL);
			subItem.putExtra("AccountNo", accno);
			subItem.putExtra("metrDtsData", mtrReadData);
			subItem.putExtra("actPrflData", acctPrflData);
			subItem.putExtra("eBillData", eBillData);
			subItem.putExtra("levelizedBillData", levelizedBillData);
			subItem.putExtra("acctLedgerData",
					CountTimer.accLedgerData);
			startActivity(subItem);
			break;

		case R.id.url:

			subItem = new Intent(this, CustomWebPage_xlarge.class);
			subItem.putExtra("mbrsep", mbrsep);
			subItem.putExtra("AccountList", accL);
			subItem.putExtra("AccountNo", accno);
			subItem.putExtra("position", pos);
			subItem.putExtra("PaymentHistory", payH);
			subItem.putExtra("viewmybill", viewL);
			subItem.putExtra("metrDtsData", mtrReadData);
			subItem.putExtra("actPrflData", acctPrflData);
			subItem.putExtra("eBillData", eBillData);
			subItem.putExtra("levelizedBillData", levelizedBillData);
			startActivity(subItem);
			break;

		case R.id.facebook:

			subItem = new Intent(this, MenuFacebook_xlarge.class);
			subItem.putExtra("PaymentHistory", payH);
			subItem.putExtra("viewmybill", viewL);
			subItem.putExtra("mbrsep", mbrsep);
			subItem.putExtra("position", pos);
			subItem.putExtra("AccountList", accL);
			subItem.putExtra("AccountNo", accno);
			subItem.putExtra("metrDtsData", mtrReadData);
			subItem.putExtra("actPrflData", acctPrflData);
			subItem.putExtra("eBillData", eBillData);
			subItem.putExtra("levelizedBillData", levelizedBillData);
			startActivity(subItem);
			break;

		case R.id.twitter:
			subItem = new Intent(this, MenuTwitter_xlarge.class);
			subItem.putExtra("PaymentHistory", payH);
			subItem.putExtra("viewmybill", viewL);
			subItem.putExtra("mbrsep", mbrsep);
			subItem.putExtra("position", pos);
			subItem.putExtra("AccountList", accL);
			subItem.putExtra("AccountNo", accno);
			subItem.putExtra("metrDtsData", mtrReadData);
			subItem.putExtra("actPrflData", acctPrflData);
			subItem.putExtra("eBillData", eBillData);
			subItem.putExtra("levelizedBillData", levelizedBillData);
			startActivity(subItem);
			break;

		case R.id.outageViewr:

			subItem = new Intent(this, OutageViewer_xlarge.class);
			subItem.putExtra("mbrsep", mbrsep);
			subItem.putExtra("AccountList", accL);
			subItem.putExtra("AccountNo", accno);
			subItem.putExtra("position", pos);
			subItem.putExtra("PaymentHistory", payH);
			subItem.putExtra("viewmybill", viewL);
			subItem.putExtra("metrDtsData", mtrReadData);
			subItem.putExtra("actPrflData", acctPrflData);
			subItem.putExtra("eBillData", eBillData);
			subItem.putExtra("levelizedBillData", levelizedBillData);
			startActivity(subItem);
			break;

		
		}
		return true;
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	public void routeMap(LocationManager locManager, LocationListener listener,
			double destlat, double destLong) {
		try {
			// Asks for GPS fixes at least 1000 ms and 500 m apart, sent to the given listener.
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					1000, 500, listener);
			Criteria criteria = new Criteria();
			// Empty criteria and enabledOnly false, so the chosen provider may be disabled; a null
			// last location leads to the "Unable to find the location." toast.
			String bestPvdr = locManager.getBestProvider(criteria, false);

			// getBestPvdrLoc
			Location location = locManager.getLastKnownLocation(bestPvdr);
			if (location != null) {
				double sourceLat = location.getLatitude();
				double sourceLong = location.getLongitude();

				// Directions from the last known position to the destination, for example source
				// 10.5,20.25 and destination 11.0,21.0.
				Uri uri = Uri.parse("http://maps.google.com/maps?&saddr="
						+ sourceLat + "," + sourceLong + "&daddr=" + destlat
						+ "," + destLong);
				Intent routeInt = new Intent(Intent.ACTION_VIEW, uri);

				boolean appInstalled = false;
				try {
					PackageManager pm = getPackageManager();
					List<ApplicationInfo> list = pm
							.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
					for (ApplicationInfo packageInfo : list) {
						if (packageInfo.packageName
								.equals("com.google.android.apps.maps")) {
							appInstalled = true;
						}
					}
				} catch (Exception e) {
				}
				// Pins the intent to the Google Maps app when its package is installed; otherwise
				// any app that handles the link may open it. If no app can, the exception leads to
				// the "Unable to open the Route Map." toast.
				if (appInstalled)
					routeInt.setPackage("com.google.android.apps.maps");
				startActivity(routeInt);
			} else {
				Toast.makeText(this, "Unable to find the location.", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "Unable to open the Route Map.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Inactivity countdown whose only effect is onFinish opening Splash. It captures the
	 * activity's context field when constructed, which onCreate sets before the first counter is
	 * created.
	 */
	class MyCount extends CountDownTimer {
		Context cntxt = null;

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			cntxt = context;
		}

		@Override
		public void onFinish() {

			Intent i = new Intent(MenuLocations_xlarge.this, Splash.class);
			cntxt.startActivity(i);
			counter.cancel();

		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();

		// Setting viewer timeout
		counter.cancel();
		counter = new MyCount(10 * 60000, 1000);
		counter.start();

	}

}
