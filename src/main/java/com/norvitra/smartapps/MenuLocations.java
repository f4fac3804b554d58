/*
 * Shows a map that plots office locations parsed from an XML string, shows each office's details
 * in an info window, and opens directions from the device's position to a chosen office. onStart
 * parses the XML into the Locations table, then setUpMapIfNeeded adds a marker for each row that
 * has both coordinates, titling it with its row index so the info window adapter and the click
 * listener can find that row again. A ten-minute CountDownTimer is held in a static field shared
 * across instances and opens the splash screen when it runs out; onStart restarts it and onStop
 * cancels it. Location updates registered for a route are removed in onDestroyView and at the next
 * onStart.
 */
package com.norvitra.smartapps;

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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.norvitra.smartapps.util.AlertBoxes;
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
import java.lang.reflect.Array;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MenuLocations extends Fragment{

	private MapView map = null;
	SoapObject Request;
	private final String NAMESPACE = Data.Account.NAMESPACE;

	TextView route, closeBtn;
	boolean err = false;
	int buttonlength = 0;
	/**
	 * Filled by getLocations with one row per listItem element and columns in tagNames order: 0
	 * Latitude, 1 Longitude, 2 Description, 3 State, 4 Addr1, 5 Addr2, 6 City, 7 Zip, 8 EmailID, 9
	 * Telephone, 10 Services, 11 WorkingHrs. Cells for missing or empty tags stay null.
	 */
	public String[][] Locations = null;
	

	String Location = null;
	boolean showmap = true;
	boolean info = false;
	boolean loc = false;
	/**
	 * usertimeout records that counter already holds a started timer, so the next onStart cancels
	 * it before making a new one; inMenuLocations is true from onStart until onDestroyView.
	 */
	public static boolean usertimeout = false, inMenuLocations = false;
	public static MyCount counter;

	String accno = null, accL = null, mbrsep = null, viewL = null, payH = null, accountInfo, getSubscription = null;
	View locInfoPopup = null;
	int pos;
	public Context context = null;
	public int i = 0;

	public LocationManager locManager;
	Fragment fragmnt;

	public static boolean fromMenuLocs = false;
	public String mtrReadData, acctPrflData, eBillData, levelizedBillData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.map, container, false);
		// Below OS version 4.1, every SurfaceView inside the inflated layout gets a transparent
		// background before the view is returned.
		if( Data.Account.osVersion < 4.1){
			setMapTransparent((ViewGroup) view);
		}
		return view;
	}

	Timer mTimerSeconds;

	@Override
	public void onStart() {
		super.onStart(); // Always call the superclass method first

		try {
			// This replaces the uncaught-exception handler of the calling thread. Exceptions
			// reaching it are logged and then passed on to the default handler.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread
					.currentThread()
					.setUncaughtExceptionHandler(
							new Thread.UncaughtExceptionHandler() {
								public void uncaughtException(Thread paramThread,
										Throwable paramThrowable) {
									Log.e("Account Profile...", "Errror",
											paramThrowable);
									if (defaultHandler != null) {
										defaultHandler.uncaughtException(paramThread, paramThrowable);
									}
								}
							});

		} catch (SecurityException e) {

			Log.getStackTraceString(e);
		}
		inMenuLocations = true;
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {

			payH = extras.getString("PaymentHistory");
			viewL = extras.getString("viewmybill");
			accL = extras.getString("AccountList");
			accno = extras.getString("AccountNo");
			mbrsep = extras.getString("mbrsep");
			pos = extras.getInt("position");
			accountInfo = extras.getString("AccountInfo");
			getSubscription = extras.getString("Alerts");

			mtrReadData = extras.getString("metrDtsData");
			acctPrflData = extras.getString("actPrflData");
			eBillData = extras.getString("eBillData");
			levelizedBillData = extras.getString("levelizedBillData");
		}

		try {
			fragmnt = new MenuLocations();
			context = getActivity();
		} catch (Exception e) {

		}

		
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		
		// Cancelling the earlier static timer first means two timers never run at once; 600000 ms
		// is ten minutes, ticking each 1000 ms.
		if(usertimeout){
			counter.cancel();
		}
		
		counter = new MyCount(600000 , 1000);
		counter.start();
		usertimeout = true;

		// getLocations must run before setUpMapIfNeeded, because setUpMap reads the Locations
		// table it fills.
		getLocations();
		// Unregisters a listener from an earlier start before a new one replaces it, so the old
		// one does not keep receiving GPS updates.
		if (locManager != null && locationListener != null) {
			locManager.removeUpdates(locationListener);
		}
		// This listener is handed to routeMap, which registers it for GPS updates.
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
					location.getLatitude();
					location.getLongitude();

				}
			}
		};

		setUpMapIfNeeded();
	}

	private GoogleMap mMap;
	public LocationListener locationListener;

	private void setUpMapIfNeeded() {

		// Setup runs once per instance; if getMap returns null, no markers, camera move, listeners
		// or alert are added.
		if (mMap == null) {

			
			mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
			if (mMap != null) {
				setUpMap();
			}

		}
	}

	private void setUpMap() {

		if (Locations == null || Locations.length <= 0) {
			AlertBoxes alertUtil = new AlertBoxes();
			alertUtil.alertUtil(getActivity(), "No Locations exists.");

		} else {

			i = 0;
			int plotted = 0;
			// Rows missing either coordinate are skipped, but i is still used as the title, so
			// titles name rows in Locations rather than marker order; with row 1 lacking a
			// latitude, markers are titled "0" and "2".
			for (i = 0; i < Locations.length; i++) {
				if (Locations[i][0] == null || Locations[i][1] == null) {
					continue;
				}
				plotted++;
				MarkerOptions marker = new MarkerOptions()
						.position(new LatLng(Double.parseDouble( Locations[i][0]), Double.parseDouble( Locations[i][1])));
				mMap.addMarker(marker).setTitle(String.valueOf(i));
			}

			// Returning here also avoids building bounds from no points, which
			// LatLngBounds.Builder.build rejects.
			if (plotted == 0) {
				AlertBoxes alertUtil = new AlertBoxes();
				alertUtil.alertUtil(getActivity(), "No Locations exists.");
				return;
			}
			LatLngBounds.Builder lbs = LatLngBounds.builder();
			// The same skip test as above keeps the bounds covering exactly the plotted markers.
			for (int i = 0; i < Locations.length; i++) {
				if (Locations[i][0] == null || Locations[i][1] == null) {
					continue;
				}
				Double lata = Double.parseDouble(Locations[i][0]);
				Double lona = Double.parseDouble(Locations[i][1]);
				lbs.include(new LatLng(lata, lona));
			}
			final LatLngBounds lbs2 = lbs.build();

			// 20 is the padding in pixels between the bounds and the map edges.
			CameraUpdate cmrUp = CameraUpdateFactory.newLatLngBounds( lbs2, 20);
			try {
				mMap.getUiSettings().setZoomControlsEnabled(false);
				mMap.animateCamera(cmrUp, null);
			} catch (Exception e) {
				// newLatLngBounds with only a padding fails if the map view has not been laid out
				// yet. The move then waits for a global layout, using 50 pixels of padding, and
				// mapsLoaded keeps it to one move because the listener stays registered while
				// layouts keep firing.
				try {
					View mapView = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getView();
					if (mapView.getViewTreeObserver().isAlive()) {
						mapView.getViewTreeObserver().addOnGlobalLayoutListener(
								new ViewTreeObserver.OnGlobalLayoutListener() {
									@SuppressLint("NewApi")
									@Override
									public void onGlobalLayout() {
										if (!mapsLoaded) {
											mMap.animateCamera(CameraUpdateFactory
													.newLatLngBounds(lbs2, 50));
											mapsLoaded = true;
										}
									}
								});
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
			mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				// The first click shows a hint, the second one opens the route map
				@Override
				public void onInfoWindowClick(Marker marker) {

					String s = marker.getTitle().toString();
					int l = Integer.parseInt(s);
					// render resets infoClick to 0 each time a window is drawn. The first click
					// sets 2 and shows a hint, the second drops it to 1 and opens the route, and a
					// third sees 1, below 2, and shows the hint again.
					if (infoClick < 2) {
						infoClick = 2;
						Toast.makeText(getActivity().getApplicationContext(),
								"Click once more to view the Route Map",
								Toast.LENGTH_SHORT).show();

					} else if (infoClick == 2) {
						infoClick--;
						try {

							locManager = (LocationManager) getActivity()
									.getSystemService(Context.LOCATION_SERVICE);
							AlertDialog.Builder alert = new AlertDialog.Builder(
									getActivity());
							alert.setCancelable(false);
							// A route needs the GPS provider on; otherwise the dialog offers the
							// location settings screen and no route opens on this click.
							if (!locManager
									.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

								alert.setMessage("To view the Route Map GPS must be enabled. Please click OK to go to Settings.");
								alert.setNeutralButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												Intent callGPSSettingIntent = new Intent(
														android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
												startActivity(callGPSSettingIntent);

											}
										});
								alert.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												return;

											}
										});
								alert.show();
							} else {

								// l is the row index parsed back from the marker title, so the
								// destination is that office's coordinates.
								routeMap(locManager, locationListener,
										Double.parseDouble(Locations[l][0]),
										Double.parseDouble(Locations[l][1]));

							}
						} catch (Exception e) {

						}
					}

				}
			});
		}
	}

	boolean mapsLoaded = false;

	/**
	 * Returning null from getInfoWindow keeps the default window frame, and getInfoContents fills
	 * its body from the row named by the marker title.
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		public int i;

		@Override
		public View getInfoWindow(Marker marker) {

			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {

			String s = marker.getTitle().toString();
			i = Integer.parseInt(s);
			return render(marker, i);
		}

		/**
		 * Builds the window body from row i, hiding each label and value pair whose cell is blank
		 * or fails to read.
		 */
		private View render(Marker marker, int i) {

			View view = getActivity().getLayoutInflater().inflate(
					R.layout.locationinfo, map, false);

			TextView address = (TextView) view.findViewById(R.id.address);
			TextView cityZip = (TextView) view.findViewById(R.id.citynzip);
			TextView telphn = (TextView) view.findViewById(R.id.telephone);
			TextView telphnVal = (TextView) view .findViewById(R.id.telephoneVal);
			TextView emailId = (TextView) view.findViewById(R.id.emailId);
			TextView emailVal = (TextView) view.findViewById(R.id.emailIdVal);
			TextView service = (TextView) view.findViewById(R.id.services);
			TextView servcVal = (TextView) view.findViewById(R.id.servicesVal);
			TextView workingHrs = (TextView) view .findViewById(R.id.workingHrs);
			TextView wrkgHrsVal = (TextView) view .findViewById(R.id.workingHrsVal);
			TextView officeName = (TextView) view.findViewById(R.id.officeType);

			try {
				officeName.setText(Locations[i][2]);

				// Both address lines non-blank gives "Addr1, Addr2"; both null hides the line;
				// otherwise the first non-blank one is shown alone, and two blank strings hide it
				// too.
				if (Locations[i][4] != null
						&& Locations[i][4].trim().length() > 0
						&& Locations[i][5] != null
						&& Locations[i][5].trim().length() > 0) {
					address.setText(Locations[i][4] + ", " + Locations[i][5]);
				} else if (Locations[i][4] == null && Locations[i][5] == null) {
					address.setVisibility(View.GONE);
				} else if (Locations[i][4] != null
						&& Locations[i][4].trim().length() > 0) {
					address.setText(Locations[i][4]);
				} else if (Locations[i][5] != null
						&& Locations[i][5].trim().length() > 0) {
					address.setText(Locations[i][5]);
				} else {
					address.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				// Fallback when the block above throws, such as an index out of range: shows the
				// first non-null address line with no blank check.
				try {
					if (Locations[i][4] != null) {
						address.setText(Locations[i][4]);
					} else if (Locations[i][5] != null) {

						address.setText(Locations[i][5]);

					} else {
						address.setVisibility(View.GONE);

					}
				} catch (Exception j) {
					// infoClick is reset on this early return too, so the two-click count starts
					// over for each window drawn.
					infoClick = 0;
					return view;

				}

			}

			try {
				try {
					String[] addressVals = { Locations[i][6], Locations[i][3],
							Locations[i][7] };
					if (Locations[i][6] == null && Locations[i][3] == null
							&& Locations[i][7] == null) {

						cityZip.setVisibility(View.GONE);

					} else {
						String cityNZip = null;
						// City, State and Zip (columns 6, 3, 7) are joined in that order, skipping
						// blanks, each part after the first preceded by ", ", e.g. "Springfield",
						// "IL", "62701" gives "Springfield, IL, 62701", and a blank Zip gives
						// "Springfield, IL".
						for (int j = 0; j < 3; j++) {
							try {
								if (addressVals[j] != null
										&& addressVals[j].trim().length() > 0) {
									if (cityNZip == null) {
										cityNZip = addressVals[j];
									} else {
										cityNZip += ", " + addressVals[j];
									}
								}

							} catch (Exception e) {
							}
							cityZip.setText(cityNZip);
						}
					}
				} catch (Exception e) {
					cityZip.setVisibility(View.GONE);
				}

				try {
					// Telephone, email, services and working hours each hide both their label and
					// value when the cell is blank or reading it throws.
					if (Locations[i][9] != null
							&& Locations[i][9].trim().length() > 0) {
						telphnVal.setText(Locations[i][9]);
					} else {
						telphn.setVisibility(View.GONE);
						telphnVal.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					telphn.setVisibility(View.GONE);
					telphnVal.setVisibility(View.GONE);
				}

				try {
					if (Locations[i][8] != null
							&& Locations[i][8].trim().length() > 0) {
						emailVal.setText(Locations[i][8]);
					} else {
						emailId.setVisibility(View.GONE);
						emailVal.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					emailId.setVisibility(View.GONE);
					emailVal.setVisibility(View.GONE);
				}

				try {
					if (Locations[i][10] != null
							&& Locations[i][10].trim().length() > 0) {
						servcVal.setText(Locations[i][10]);
					} else {
						service.setVisibility(View.GONE);
						servcVal.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					service.setVisibility(View.GONE);
					servcVal.setVisibility(View.GONE);
				}

				try {
					if (Locations[i][11] != null
							&& Locations[i][11].trim().length() > 0) {
						wrkgHrsVal.setText(Locations[i][11]);
					} else {
						workingHrs.setVisibility(View.GONE);
						wrkgHrsVal.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					workingHrs.setVisibility(View.GONE);
					wrkgHrsVal.setVisibility(View.GONE);
				}

			} catch (Exception e) {

			}

			infoClick = 0;
			return view;
		}
	}

	int infoClick = 0;

	/**
	 * Parses Data.Account.locationDetails with DOM, taking every listItem element as a row and the
	 * first element of each tag name inside it as a cell.
	 */
	private void getLocations() {

		try {

			// An empty detail string leaves Locations as it was, null on a first start, which
			// setUpMap reports as no locations.
			if (Data.Account.locationDetails.length() > 0) {

				int[] dimensions = new int[2];

				String[] tagNames = { "Latitude", "Longitude", "Description",
						"State", "Addr1", "Addr2", "City", "Zip", "EmailID",
						"Telephone", "Services", "WorkingHrs" };

				String listItems = "listItem";
				
				Document doc;
				DocumentBuilderFactory dbf;
				
					dbf = DocumentBuilderFactory.newInstance();
					// Refuse DOCTYPE declarations so no external entities are resolved
					try {
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (Exception ignored) {
					}
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();
					InputSource source = new InputSource();
					source.setCharacterStream(new StringReader(Data.Account.locationDetails));
					doc = db.parse(source);

					doc.getDocumentElement().normalize();

					NodeList nodeLst1 = doc.getElementsByTagName(listItems);
					buttonlength = nodeLst1.getLength();

					dimensions[0] = buttonlength;
					dimensions[1] = tagNames.length;

					// Same as new String[buttonlength][12]: rows for every listItem, columns for
					// every tag name.
					Locations = (String[][]) Array.newInstance(String.class, dimensions);

					for (int s = 0; s < nodeLst1.getLength(); s++) {

						Node fstNode1 = nodeLst1.item(s);

						// A listItem that is not an element keeps an all-null row, which setUpMap
						// skips.
						if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {

							Element fstElmnt1 = (Element) fstNode1;

							for (int i = 0; i < tagNames.length; i++) {

								NodeList lstNmElmntLst = fstElmnt1.getElementsByTagName(tagNames[i]);
								// If a listItem lacks one of the tags, item(0) is null and that
								// cell stays null.
								Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
								if (lstNmElmnt == null)
									continue;
								NodeList lstNm = lstNmElmnt.getChildNodes();
								int childLength = lstNm.getLength();

								// A tag with no child nodes, such as an empty element, leaves its
								// cell null.
								if (childLength > 0) {

									// Commas are stripped from the two coordinates because
									// setUpMap and the click listener pass them to
									// Double.parseDouble, which does not accept them.
									if (i == 0 || i == 1) {
										Locations[s][i] = lstNm.item(0).getNodeValue();
										Locations[s][i] = Locations[s][i].replace(",", "");
									} else {
										Locations[s][i] = lstNm.item(0).getNodeValue();
									}

									showmap = true;
								}
							}
						}

					}

			} 
		} catch (Exception e) {

			e.getMessage();
			// On any failure err is set, and Locations keeps whatever was built so far: the
			// earlier value if the failure came before the table was created, else rows filled up
			// to the failing point.
			err = true;

		}
	}

	
	/**
	 * Opens a directions view from the device's last known position to the given coordinates, or
	 * shows a toast if no position is known or any step throws.
	 */
	public void routeMap(LocationManager locManager,
			LocationListener locationListener, double destLat, double destLong) {

		try {

			// Registers the listener for GPS updates at most every 1000 ms or 500 m.
			// getBestProvider with false may name a disabled provider, and its last known fix
			// becomes the route start.
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					1000, 500F, locationListener);
			Criteria criteria = new Criteria();
			String bestProvider = locManager.getBestProvider(criteria, false);
			Location location = locManager.getLastKnownLocation(bestProvider);
			if (location != null) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();

				// The current position is the start address and the office coordinates are the
				// destination, both as "lat,long" pairs.
				Uri uri = Uri
						.parse("http://maps.google.com/maps?&saddr=" + latitude
								+ "," + longitude + "&daddr=" + destLat + ","
								+ destLong);
				Intent routeInt = new Intent(
						android.content.Intent.ACTION_VIEW, uri);

				// When the maps app is among the installed packages the intent is pinned to it;
				// otherwise any app that handles the URI may open it.
				boolean isGoogleMapsInstalled = false;
				try {
					PackageManager pm = getActivity().getPackageManager();
					List<ApplicationInfo> appList = pm.getInstalledApplications(
							PackageManager.GET_UNINSTALLED_PACKAGES);
					for (ApplicationInfo packageInfo : appList) {
						if (packageInfo.packageName
								.equals("com.google.android.apps.maps")) {
							isGoogleMapsInstalled = true;
						}
					}
				} catch (Exception e) {
				}

				if (isGoogleMapsInstalled) {
					routeInt.setPackage("com.google.android.apps.maps");
				}

				startActivity(routeInt);

			} else {
				Toast.makeText(getActivity(), "Unable to find the location.",
						Toast.LENGTH_SHORT).show();
			}

		}

		catch (Exception e) {
			Toast.makeText(getActivity(), "Unable to find the location.",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The constructor copies the fragment's context, so context must be set before construction;
	 * onStart assigns it before creating the timer.
	 */
	class MyCount extends CountDownTimer {

		Context cntxt = null;
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			cntxt = context;
		}

		@Override
		public void onFinish() {

			// When the full period passes, the splash activity is started; onTick does nothing.
			Intent i = new Intent(getActivity(), Splash.class);
			cntxt.startActivity(i);
			counter.cancel();

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		
		try {
			// Removes the nested map fragment and stops location updates, then clears
			// inMenuLocations.
			Fragment fragment = (getFragmentManager().findFragmentById(R.id.map));

			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.remove(fragment);
			ft.commit();
		} catch (Exception e) {

			e.printStackTrace();
		}
		if (locManager != null && locationListener != null) {
			locManager.removeUpdates(locationListener);
		}
		inMenuLocations = false;
		
	}

	@Override
	public void onStop() {
		super.onStop();
		// counter is static and only set in onStart, so the null check covers a stop before any
		// start.
		if (counter != null) {
			counter.cancel();
		}
	}

	@SuppressWarnings("deprecation")
	private void setMapTransparent(ViewGroup group) {
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				setMapTransparent((ViewGroup) child);
			} else if (child instanceof SurfaceView) {
				child.setBackgroundColor(0x00000000);
			}
		}
	}


}
