/*
 * Shows an account's bill history from an XML string passed in the fragment arguments, and lets
 * the user open a bill as a PDF. parseBillData turns each listItem element into a row of seven
 * text fields in BillData. MyCustomAdapter reads BillData by position, and the item-click handlers
 * use it to pick the billing date. A click puts mbrsep and that date into a map for PDFService;
 * GetBills reloads the XML in the background and rebinds the list the same way. taskDoSomething
 * fetches one bill as Base64 text, saves it to external storage and opens a viewer; its background
 * half only sets flags, which onPostExecute turns into alerts.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.services.PDFService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.custom.ksoap2.serialization.SoapObject;
import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The inner tasks and listeners read and write this fragment's fields directly, so those fields
 * are state shared between the UI thread and the background work of taskDoSomething.
 */
public class ViewMyBill extends Fragment {

	ListView myListView;
	private ImageView imgView;
	/**
	 * Reassigned for every row that MyCustomAdapter.getView builds, so these fields refer only to
	 * the most recently built row.
	 */
	TextView text1, text2, text3, text4, text5, text6;
	Button alertsbutton, paybutton, accbutton, optionsbutton, payhisbutton,
			eNotifications, outagebutton, usagebutton, meterRead, autoPay,
			levelizedbilling, estimateBill, billbutton;
	RadioButton radioButton;
	public String accno = null;
	public String viewL = null;
	public String accL = null;
	/**
	 * Holds the incoming extras and the bill XML under their extra keys; it is built once in
	 * onCreateView.
	 */
	HashMap<String, Object> intntValues;
	public String mbrsep = null;
	/**
	 * Count of listItem elements found by the last parse; it sets the row count of BillData.
	 */
	int buttonlength;
	boolean check = false;
	/**
	 * One row per listItem, with columns in the order BillingDate, DueDate, MeterReadDate,
	 * TotalKWH, BillType, Balance, BillMoYr; a missing value is stored as EMPTY.
	 */
	String[][] BillData = null;
	Intent i;
	String billingDate;
	SoapObject Request;
	SharedPreferences app_Preferences;
	public String setLocations;
	boolean show = false;
	boolean pay = false;
	boolean acc = false;
	boolean payhis = false;
	boolean usage = false;
	boolean outage = false;
	boolean alt = false;
	boolean exit = false;
	boolean loc = false;
	boolean info = false;
	protected Message listener;
	Timer mTimerSeconds;
	public Intent intent;
	private View layout_view;
	/**
	 * getbill is set by a row click and cleared at the end of taskDoSomething.doInBackground,
	 * which contacts the service only while it is true. errHandling is set when the service call
	 * throws and is cleared when alertmessage shows it.
	 */
	boolean getbill = false, errHandling = false, srvDown = false,
			commError = false;
	String errMessage;
	AlertBoxes alBoxes;
	private Integer[] Imgid = { R.drawable.b, R.drawable.aa, R.drawable.ac,
			R.drawable.ad, R.drawable.ae, R.drawable.af, R.drawable.ag

	};
	private Integer[] Imgido = { R.drawable.b, R.drawable.aa, R.drawable.ac,
			R.drawable.ad, R.drawable.ae };
	private Integer[] Imgidu = { R.drawable.b, R.drawable.aa, R.drawable.ac,
			R.drawable.ad, R.drawable.af, R.drawable.ag };
	private Integer[] Imgiduo = { R.drawable.b, R.drawable.aa, R.drawable.ac,
			R.drawable.ad };
	/**
	 * Bundle.getInt returns 0 when the position key is absent, so a missing extra means position
	 * 0.
	 */
	public int pos;
	/**
	 * True when some activity resolves ACTION_VIEW for application/pdf; onPostExecute and
	 * alertmessagepdf both read it.
	 */
	boolean pdfReader = false;
	/**
	 * Set when the service reply carries the version-incompatibility marker; onPreExecute resets
	 * it so an earlier run's result does not carry over.
	 */
	boolean version = false;

	/**
	 * Uses pan mode so the soft keyboard shifts the window instead of resizing it. The action bar
	 * is hidden only when Data.Account.osVersion is above 3.0; getActionBar can return null
	 * without an action-bar theme, and the empty catch absorbs that.
	 */
	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		try {
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * getArguments must be non-null, because it is read outside the try. Any failure inside the
	 * try is printed, and the inflated view is still returned, possibly with no adapter set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		viewL = getArguments().getString("viewmybill");
		View view = inflater.inflate(R.layout.viewmybill, container, false);
		layout_view = view;
		try {
			// Resets the static flags held by the four payment classes before this screen is set
			// up.
			ECheck.isinEcheck = false;
			CreditCard.isinCreditcard = false;
			AutoPay_CreditCard.isinAutoPayCreditcard = false;
			AutoPay_Echeck.isinAutoPayEcheck = false;

			// Marks this screen as number 4 in the shared account state.
			Data.Account.currentActivity = 4;

			Bundle extras = getActivity().getIntent().getExtras();
			// Without extras, accL, mbrsep and accno stay null and pos stays 0, so a later row
			// click sends a null mbrsep.
			if (extras != null) {
				accL = extras.getString("AccountList");
				mbrsep = extras.getString("mbrsep");
				accno = extras.getString("AccountNo");
				pos = extras.getInt("position");
			}
			try {
				intntValues = new HashMap<String, Object>();
				intntValues.put("AccountList", accL);
				intntValues.put("AccountNo", accno);
				intntValues.put("mbrsep", mbrsep);
				intntValues.put("position", pos);
				intntValues.put("viewmybill", viewL);
			} catch (Exception e) {
			}

			alBoxes = new AlertBoxes();

			// The SecurityException catch only builds a stack trace string and discards it, so
			// setup continues either way.
			try {
				// This replaces the handler of the current thread, which is the UI thread here, so
				// uncaught errors there are logged under this tag and then passed on to the
				// default handler.
				final Thread.UncaughtExceptionHandler defaultHandler = Thread
						.getDefaultUncaughtExceptionHandler();
				Thread.currentThread().setUncaughtExceptionHandler(
						new Thread.UncaughtExceptionHandler() {
							public void uncaughtException(Thread t,
									Throwable e) {
								Log.e("View my bill...", "Errror", e);
								if (defaultHandler != null) {
									defaultHandler.uncaughtException(t, e);
								}
							}
						});
			} catch (SecurityException e) {

				Log.getStackTraceString(e);
			}

			app_Preferences = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			setLocations = app_Preferences.getString("prefLocations", null);

			// A saved prefLocations string is copied into Data.Account.locationDetails and leaves
			// callGetLocation at its current value; with none saved, callGetLocation is forced to
			// true.
			if (setLocations != null) {
				Data.Account.locationDetails = setLocations;
				if (Data.Account.callGetLocation) {
					Data.Account.callGetLocation = true;
				} else {
					Data.Account.callGetLocation = false;
				}
			} else {
				Data.Account.callGetLocation = true;
			}

			TextView accintro = (TextView) view.findViewById(R.id.accountname);
			accintro.setText("Bill History");

			TextView acct = (TextView) view.findViewById(R.id.accountno);
			// The header shows Data.Account.membersep, not the mbrsep extra read above.
			acct.setText(Data.Account.membersep);

			// Parsing must finish before the adapter is set, because getCount reads
			// BillData.length and would throw on a null array.
			parseBillData(viewL);

			myListView = (ListView) view.findViewById(R.id.mybillView);
			myListView.setAdapter(new MyCustomAdapter());
			myListView.setCacheColorHint(0);

			// The clicked position indexes BillData directly, which lines up because the adapter
			// makes one row per BillData row. Stripping EMPTY means a bill with no BillingDate
			// sends an empty string.
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {

					billingDate = BillData[position][0].replace("EMPTY", "");

					getbill = true;

					HashMap<String, Object> inputData = new HashMap<String, Object>();

					inputData.put("mbrsep", mbrsep);
					inputData.put("BillingDate", billingDate);

					PDFService pdf = new PDFService(getActivity(), inputData);
					pdf.execute();

				}

			});
		} catch (Exception ex) {
			System.out.println("bill hist on create");
			ex.printStackTrace();
		}
		return view;

	}

	/**
	 * Falls back to the layout inflated in onCreateView while the base Fragment has no view yet,
	 * so callers such as GetBills.onPostExecute can still find the list.
	 */
	@Override
	public View getView() {
		View view = super.getView();
		if (view == null)
			view = layout_view;
		return view;

	}

	@Override
	public void onStart() {

		super.onStart();
	}

	/**
	 * Reloads the bill XML through OnProgrsBakgrndProcess behind a progress dialog. It then
	 * replaces viewL, reparses it and rebinds the list with a new adapter and the same click
	 * handling as onCreateView.
	 */
	class GetBills extends OnProgrsBakgrndProcess {

		ProgressDialog dialog;

		public GetBills(Context contxt, HashMap<String, Object> values) {
			super(contxt, values);
		}

		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(getActivity());
			dialog.setTitle("Bill History");
			dialog.show();
		}

		@Override
		protected String doInBackground(Long... params) {

			return super.doInBackground(params);
		}

		@Override
		protected void onPostExecute(String result) {

			// The base class's post-processing runs before the dialog is dismissed, and the result
			// string becomes the new bill XML.
			super.onPostExecute(result);

			dialog.dismiss();

			viewL = result;

			parseBillData(viewL);

			myListView = (ListView) getView().findViewById(R.id.mybillView);
			myListView.setAdapter(new MyCustomAdapter());
			myListView.setCacheColorHint(0);

			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {

					billingDate = BillData[position][0].replace("EMPTY", "");

					getbill = true;

					HashMap<String, Object> inputData = new HashMap<String, Object>();
					inputData.put("mbrsep", mbrsep);
					inputData.put("BillingDate", billingDate);

					PDFService pdf = new PDFService(getActivity(), inputData);
					pdf.execute();

				}

			});
		}
	}

	/**
	 * Makes one row per BillData entry. getItem always returns null, so the list works only with
	 * positions. Each call inflates a fresh row without reusing the recycled view.
	 */
	class MyCustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return BillData.length;
		}

		@Override
		public String getItem(int position) {

			String item = null;
			return item;
		}

		@Override
		public long getItemId(int position) {

			return position;

		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {

			LayoutInflater mInflater = getActivity().getLayoutInflater();
			View v = mInflater.inflate(R.layout.viewbill_list_item, parent,
					false);

			text1 = (TextView) v.findViewById(R.id.billdate);

			text2 = (TextView) v.findViewById(R.id.duedate);

			text6 = (TextView) v.findViewById(R.id.balance);

			// If setting any text throws, the row keeps the layout's own text for the fields not
			// yet set.
			try {
				text1.setText(BillData[position][0].replace("EMPTY", "").trim());
				text2.setText(BillData[position][1].replace("EMPTY", "").trim());

				// Balance is column 5. A Balance of 42.10 shows as $42.10, while a missing Balance
				// leaves just the dollar sign.
				text6.setText("$" + BillData[position][5].replace("EMPTY", "")
						.trim());
			} catch (Exception e) {
			}

			return v;

		}
	}

	/**
	 * Each listItem element anywhere in the document becomes a row. Each column takes the first
	 * child of the first matching descendant tag, or EMPTY when the tag is missing or has no
	 * children. For example, two listItem elements that each hold only BillingDate and Balance
	 * give a 2-by-7 array with five EMPTY cells per row.
	 */
	void parseBillData(String viewL) {
		String[] Values = { "BillingDate", "DueDate", "MeterReadDate",
				"TotalKWH", "BillType", "Balance", "BillMoYr" };

		try {

			String rootNode = "data";
			String listNode = "listItem";
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations where the parser supports it
			try {
				// A parser that does not know this feature throws; that is ignored, and parsing
				// continues with the factory defaults.
				dbf.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
			} catch (ParserConfigurationException e) {
			}
			DocumentBuilder db;

			db = dbf.newDocumentBuilder();

			InputSource is = new InputSource();

			// A null viewL makes the StringReader constructor throw, which ends in the empty-array
			// fallback below.
			is.setCharacterStream(new StringReader(viewL));

			Document doc;

			doc = db.parse(is);
			// normalize merges adjacent text nodes, so the first child of a field tag holds its
			// whole text value.
			doc.getDocumentElement().normalize();

			NodeList nodeData;

			nodeData = doc.getElementsByTagName(rootNode);

			nodeData.item(0);

			NodeList billData;

			billData = doc.getElementsByTagName(listNode);
			buttonlength = billData.getLength();

			// Allocates buttonlength rows by 7 columns through reflection, the same as new
			// String[buttonlength][7].
			int[] arr = { buttonlength, Values.length };
			BillData = (String[][]) Array.newInstance(String.class, arr);

			for (int s = 0; s < billData.getLength(); s++) {
				Node firstPersonNode = billData.item(s);
				if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

					Element firstPersonElement = (Element) firstPersonNode;

					for (int i = 0; i < Values.length; i++) {

						NodeList firstNameList = firstPersonElement
								.getElementsByTagName(Values[i]);
						Element FirstName = (Element) firstNameList.item(0);

						NodeList textFNList = FirstName == null ? null : FirstName
								.getChildNodes();
						if (textFNList != null && textFNList.getLength() > 0) {
							BillData[s][i] = textFNList.item(0)
									.getNodeValue();
						} else {
							BillData[s][i] = "EMPTY";
						}
					}

				}

			}
		} catch (Exception e) {

			e.printStackTrace();
			// The fallback keeps BillData non-null with zero rows, so the adapter shows an empty
			// list instead of throwing.
			BillData = new String[0][Values.length];
		}
	}

	/**
	 * Downloads one bill for the current mbrsep and billingDate when getbill is set.
	 * doInBackground only sets flags and fields, and onPostExecute reads them on the UI thread to
	 * choose the alerts. The progress dialog is built when the task is constructed, so the task
	 * must be created while the fragment is attached.
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {

		boolean flag = false, flag2 = false, billflag = false,
				billflag1 = false;
		boolean noAdobe = false, sdcard = false, pdfSaved = false;
		String billerr;
		private ProgressDialog dialog = new ProgressDialog(getActivity());

		boolean downloadSoftware = false;
		Intent i;

		public taskDoSomething() {

		}

		@Override
		protected void onPreExecute() {

			if (getbill) {
				dialog.setTitle("PDF Bill");
			}

			dialog.setMessage("Please wait...");
			dialog.show();
			version = false;
		}

		ServiceConnection client = null;

		@Override
		protected Integer doInBackground(Long... params) {

			if (getbill) {

				client = new ServiceConnection(Data.Account.Host,
						"GetPdfInByteFormat",
						"http://tempuri.org/GetPdfInByteFormat");

				try {
					client.AddParam("mbrsep", mbrsep);
					client.AddParam("BillingDate", billingDate);
					client.Execute();
				} catch (Exception e) {
					errHandling = true;
					errMessage = e.getMessage();
				}
				// The reply text is examined only when the call neither threw nor reported an
				// error status.
				if (errHandling || client.getErrorStatus()) {

				} else {
					String strRes = client.getResponse();

					// The markers are checked in this order and the first match wins, so a reply
					// that holds both the version marker and an edit tag counts as a version
					// problem.
					if (strRes
							.contains("<data><error>Version Incompatibility</error></data>")) {
						version = true;
					} else if (strRes.contains("No PDF File")) {
						billflag = true;
					}

					else if (strRes
							.contains("An error occured while retrieving the PDF Bill. Please Contact your System Administrator for assistance.")) {
						billerr = "Could not get the bill. Please try again later.";
						billflag1 = true;
					} else if (strRes
							.contains("SEDC_CS_PDF_Helper_Service is down. Please start the service to view pdf bills.")) {
						flag2 = true;
					} else if (strRes.contains("<edit>")) {
						UtilMethods util = new UtilMethods();
						try {
							// The edit node's text becomes billerr; if extraction throws,
							// billflag1 stays false and no message is recorded.
							billerr = util.getTheNodeValue(strRes, "edit");

							billflag1 = true;
						} catch (Exception e) {
						}

					} else {
						// Carriage returns and line feeds are removed before the text is
						// Base64-decoded.
						strRes = strRes.replaceAll("\n", "");
						strRes = strRes.replaceAll("\r", "");

						byte[] imageAsBytes = Base64.decode(strRes);
						try {

							// With mbrsep 1001 and a billing date a/b/c, the file is 1001_a-b-c_
							// followed by the app name and .pdf, in the external storage root. The
							// slashes are replaced because they would otherwise act as directory
							// separators.
							String strFilePath = Environment
									.getExternalStorageDirectory()
									+ "/"
									+ mbrsep
									+ "_"
									+ billingDate.replace("/", "-")
									+ "_"
									+ getString(R.string.app_name)
									+ ".pdf";

							FileOutputStream fOut = new FileOutputStream(
									strFilePath);

							// The finally block closes the stream even when the write fails; that
							// exception then reaches the outer catch.
							try {
								fOut.write(imageAsBytes);
							} finally {
								fOut.close();
							}

							File file = new File(strFilePath);

							if (file.exists()) {
								pdfSaved = true;
								Uri path = Uri.fromFile(file);
								intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(path, "application/pdf");
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								PackageManager pm = getActivity()
										.getPackageManager();

								// The viewer is started here only when a fixed reader package is
								// installed, and the intent is pinned to that package. Otherwise
								// noAdobe is set and the UI thread offers a choice. This
								// startActivity call runs on the background thread.
								boolean isIntentSafe = false;
								List<ResolveInfo> list = pm
										.queryIntentActivities(
												intent,
												PackageManager.MATCH_DEFAULT_ONLY);

								// Any activity that handles ACTION_VIEW of application/pdf in the
								// default category counts as a PDF reader.
								if (list.size() > 0) {
									pdfReader = true;
								} else {
									pdfReader = false;
								}

								if (pdfReader) {
									List<ApplicationInfo> packages = pm
											.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

									for (ApplicationInfo packageInfo : packages) {

										if (packageInfo.packageName
												.equals("com.adobe.reader")) {
											intent.setPackage("com.adobe.reader");
											isIntentSafe = true;
											break;

										}

									}

									if (isIntentSafe) {
										startActivity(intent);
									}

									if (!isIntentSafe) {
										noAdobe = true;
									}
								}
							}

							else {

								billflag = true;

							}
						} catch (Exception e) {
							sdcard = true;
						}

					}

				}
			}

			// All action flags, including getbill, are cleared so the next click starts from a
			// clean state.
			pay = false;
			acc = false;
			payhis = false;
			usage = false;
			outage = false;
			alt = false;
			exit = false;
			loc = false;
			info = false;
			getbill = false;

			return 0;

		}

		/**
		 * OK opens the store listing for the reader. Cancel opens the saved file with the unpinned
		 * intent kept in the fragment field, letting the system pick any handler.
		 */
		void noAdobeMsg() {

			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setCancelable(false);
			alert.setMessage("We suggest to view the PDF bill using Adobe Reader. Click OK to download Adobe Reader or click Cancel to view the PDF bill with existing PDF Viewer.");
			alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					Intent i4 = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
					startActivity(i4);
				}

			});

			alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					startActivity(intent);

				}

			});

			alert.show();

		}

		/**
		 * When several flags are set, the last matching setMessage call decides the text, so a
		 * flag message replaces the exception text. errHandling is cleared here so the next run
		 * starts without it.
		 */
		private void alertmessage() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					getActivity());

			alertbox.setCancelable(false);

			if (errHandling) {
				alertbox.setMessage(errMessage);
				errHandling = false;
			}
			if (flag) {
				alertbox.setMessage("No records exist for the account.");
			} else if (billflag) {
				alertbox.setMessage("PDF Bill is not available for the selected record.");
			} else if (billflag1) {
				alertbox.setMessage(billerr);
			} else if (flag2) {
				alertbox.setMessage("Unable to get the PDF bill. Please try later.");
			} else if (sdcard) {
				alertbox.setMessage("External Storage not detected");

			}

			alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {

				}

			});

			alertbox.show();

		}

		/**
		 * Used when the file was saved but no PDF handler was found; OK opens the store listing
		 * for the reader.
		 */
		private void alertmessagepdf() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					getActivity());
			alertbox.setCancelable(false);

			if (!pdfReader) {
				alertbox.setMessage("Could not open PDF.\nNo PDF Viewer detected in the device. Click OK to download the Adobe Reader from Android Market.");
			}
			alertbox.setNegativeButton("OK",
					new DialogInterface.OnClickListener() {

						// do something when the button is clicked
						public void onClick(DialogInterface dialogInterface, int which) {

							Intent i5 = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
							startActivity(i5);

						}
					});
			alertbox.setNeutralButton("Cancel",
					new DialogInterface.OnClickListener() {

						// do something when the CANCEL button is clicked
						public void onClick(DialogInterface dialogInterface, int which) {

						}
					});
			alertbox.show();
		}

		/**
		 * Serves both the version mismatch and downloadSoftware cases. OK opens either a store
		 * search for Data.Account.pkgName or the reader listing, matching whichever message was
		 * set.
		 */
		private void alertMessage2() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					getActivity());
			alertbox.setCancelable(false);

			if (version) {
				alertbox.setMessage("The version is not compatible. Please click OK to get the latest version.");
			} else if (downloadSoftware) {
				alertbox.setMessage("PDF viewer is required to download PDF. Please click OK to download.");
			}

			alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (version) {
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://market.android.com/search?id="
										+ Data.Account.pkgName));
						startActivity(i);
					} else if (downloadSoftware) {
						Intent i = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://market.android.com/details?id=com.adobe.reader&feature=search_result"));
						startActivity(i);
					}
				}
			});

			alertbox.setNeutralButton("CANCEL",
					new DialogInterface.OnClickListener() {

						// do something when the CANCEL button is clicked
						public void onClick(DialogInterface dialogInterface, int which) {

						}
					});
			alertbox.show();
		}

		/**
		 * A network failure reported by the client overrides every other result. Otherwise the
		 * version alert and the exception alert can both appear, followed by at most one more
		 * alert from the else-if chain.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// client stays null when getbill was false, so that run skips the network check and
			// falls through to the flag checks.
			if (client != null && client.getNetworkStatus()) {
				AlertBoxes alerts = new AlertBoxes();
				alerts.ntwrkFlrAlert(getActivity());
			} else {

				if (version) {
					alertMessage2();
				}

				if (errHandling) {
					alertmessage();
				}

				if (flag) {
					alertmessage();
				} else if (flag2) {
					alertmessage();
				} else if (billflag) {
					alertmessage();
				} else if (billflag1) {
					alertmessage();
				}

				else if (sdcard) {
					alertmessage();
				} else if (downloadSoftware) {
					alertMessage2();
				}

				else if (pdfSaved && !(pdfReader)) {
					alertmessagepdf();
				}

				else if (noAdobe) {
					noAdobeMsg();
				}

			}
		}
	}

}
