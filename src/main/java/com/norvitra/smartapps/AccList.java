/*
 * Fragment that lists the signed-in member's accounts in a swipeable RecyclerView and, right after
 * login, shows notices about reported outages. onCreateView reads the account arguments, resets
 * shared flags, wires the "show all" checkbox and starts taskDoSomething. When that task finishes
 * it copies the fetched list into Data.Account.accountListData as the full list. It then fills
 * Data.Account.accountname with either that full list or a filtered subset, sets the adapter and
 * calls getAccountListData. getAccountListData chains the post-login alert, the outage alert and
 * the outage-map WebView dialog. Most state is shared through static fields of Data.Account and
 * MainActivity.
 */
package com.norvitra.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvitra.smartapps.adapters.SwipeRecyclerViewAdapter;
import com.norvitra.smartapps.comnui.DividerItemDecoration;
import com.norvitra.smartapps.services.AuthenticateService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.custom.ksoap2.serialization.SoapObject;

/**
 * Suppresses lint's API-level warnings for the whole class; the only runtime version check is the
 * osVersion test in onCreate.
 */
@SuppressLint("NewApi")
public class AccList extends Fragment{
	/**
	 * Replaced with a new Handler each time an outage page starts loading; it only schedules the
	 * 20-second fallback dismissal of outagPgrs.
	 */
	public Handler handler;
	/**
	 * Static, so the click listener and the finished background task both reach the same checkbox
	 * that onCreateView looked up.
	 */
	public static CheckBox showAllChk;
	public AlertDialog.Builder postLoginAlert;
	SharedPreferences app_Preferences;
	public String setLocations;
	protected Message listener;
	String accno = null;
	String accL = null;
	String[] mbrsep = null;
	static String[] listAll = null;
	SoapObject Request;
	/**
	 * Of these flags, mainthread tells taskDoSomething to fetch and display accounts; onCreateView
	 * sets it and onPostExecute clears it after a successful run.
	 */
	boolean check = false, exit = false, info = false, loc = false, acct = false, mainthread = false;
	private RecyclerView myListView = null;
	/**
	 * Inflated view, kept so the getView override can return it before the fragment's own view
	 * exists.
	 */
	public View layout_view;
	boolean errHandling = false;
	String errMessage;

	CountDownTimer timer;
	Timer mTimerSeconds;
	TextView acctno;

	public Button closePop;
	ArrayList<String> outage;
	WebView mWebView;
	Dialog outageDilog;
	int buttonlength;
	HashMap<String, Object> intntValues;

	TextView text1 = null, text2 = null, text3 = null, text4 = null, text5= null, text6 = null,  text7 = null;

	/**
	 * Set when the post-login alert's OK is pressed; onResume then calls getOutageDialog, for
	 * example after the user returns from the browser that OK opened.
	 */
	public boolean outgAftrPstLgn = false;
	/**
	 * Progress dialog shared by the outage WebView callbacks and the close button; null means none
	 * is showing.
	 */
	public ProgressDialog outagPgrs = null;
	MyCustomAdapter customAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		try {
			// The action bar is hidden only above 3.0; any failure, such as a missing action bar,
			// is swallowed so the screen still opens.
			if (Data.Account.osVersion > 3.0) {
				getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle extras = getArguments();
		try {
			// Without arguments the account data last stored in MainActivity is reused. Otherwise
			// the arguments win and are written back to MainActivity, and its mbrsep is reset. If
			// both are missing, reading the null bundle throws and the empty catch leaves accL and
			// accno null.
			if (extras == null && MainActivity.accL != null) {
				accL = MainActivity.accL;
				accno = MainActivity.accno;
			} else {
				accL = extras.getString("AccountList");
				accno = extras.getString("AccountNo");
				MainActivity.accL = accL;
				MainActivity.accno = accno;
				MainActivity.mbrsep = null;
			}
		} catch (Exception e) {
		}
		layout_view = layoutInflater.inflate(R.layout.accountlist, container, false);

		// Clears the payment screens' "currently inside" flags, since this list is shown instead
		// of them.
		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;
		Log.e("Accoutlist", "Came to activity");
		try {
			// Wraps the default handler rather than the thread's current one, so recreating the
			// view does not stack wrappers. Crashes are logged under "Alerts..." and then handed
			// on unchanged.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("Alerts...", "Errror", e);
					if (defaultHandler != null) {
						defaultHandler.uncaughtException(t, e);
					}
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		Data.Account.switchToAccounts = true;
		Data.Account.currentActivity = 2;
		Data.Account.forceChangePwd = false;
		Data.Account.fromAcctList = true;

		try {
			// These lookups run inside onCreateView, before the fragment has a view; they work
			// only because the getView override falls back to layout_view.
			acctno = (TextView) getView().findViewById(R.id.accountno);

			myListView = (RecyclerView) getView().findViewById(R.id.myListView);
			myListView.setLayoutManager(new LinearLayoutManager(getActivity()));
			myListView.addItemDecoration(new DividerItemDecoration(
				getResources().getDrawable(R.drawable.divider)));

			app_Preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

			showAllChk = (CheckBox) getView().findViewById(R.id.showAll);
			showAllChk.setChecked(Data.Account.showAllChk);

			// A stored true means an earlier pass found all accounts in one category, so the
			// filter checkbox would change nothing and is hidden.
			if(app_Preferences.getBoolean("isSameCatgry", false)){
				showAllChk.setVisibility(View.GONE);
			}

			showAllChk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (showAllChk.isChecked()) {
						showAllActs();
					} else {
						showTheAccountsOnUnChk();
					}
				}
			});

			// The if/else only restates callGetLocation when cached locations exist, so an earlier
			// choice to fetch locations is kept; with no cache a fetch is always requested.
			setLocations = app_Preferences.getString("prefLocations", null);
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

			intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			mainthread = true;
			// The task runs the network call; all list display happens in its onPostExecute, after
			// the fetch.
			new taskDoSomething(getActivity(), intntValues).execute();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return layout_view;
	}

	/**
	 * Falls back to the inflated layout while Fragment.getView() still returns null, which is the
	 * case until onCreateView has returned.
	 */
	public View getView() {
		View v = super.getView();
		if (v == null) {
			return layout_view;
		}
		return v;
	}

	private void getAccountListData() {
		acctno.setText(Data.Account.membernumber);
		AcctListActvity.acctNO.setText(Data.Account.membernumber);

		// fromLogin is cleared after one pass, so these alerts appear once per login. A "1" in
		// setting 20 shows the post-login alert first, and that alert's buttons lead on to the
		// outage alert.
		if(Data.Account.fromLogin) {
			if(Data.Account.AppSettings[0][20] != null && Data.Account.AppSettings[0][20].contains("1")){
				getPostLoginAlert();
			} else {
				getOutageDialog();
			}
			Data.Account.fromLogin = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared right away, so a later resume does not show the outage alert again;
		// getOutageDialog itself also clears showOutage.
		if(outgAftrPstLgn) {
			getOutageDialog();
			outgAftrPstLgn = false;
		}
		if (customAdapter != null && myListView != null) {
			customAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Column 8 of each account row holds the outage flag and column 9 its location. Example: base
	 * B without '?' and two flagged rows with L1 and L2 gives "B?locations=L1,L2". A base that
	 * already has '?' gets "&locations=" instead. With no flagged rows the base is returned
	 * unchanged, without the parameter.
	 */
	public String getOutagUrl() {
		int i;
		StringBuffer url = new StringBuffer();
		int outRepCount = 0;

		String outageUrl = Data.Account.AppSettings[0][14];
		if (outageUrl.toLowerCase().contains("?")) {
			url.append(Data.Account.AppSettings[0][14] + "&locations=");
		} else {
			url.append(Data.Account.AppSettings[0][14] + "?locations=");
		}

		for (i = 0; i < Data.Account.accountname.length; i++) {
			if (Data.Account.accountname[i][8].contains("true")) {
				if (outRepCount == 0) {
					url.append(Data.Account.accountname[i][9]);
				} else {
					url.append("," + Data.Account.accountname[i][9]);
				}
				outRepCount++;
			}
		}

		if (outRepCount == 0) {
			outageUrl = Data.Account.AppSettings[0][14];
		} else {
			outageUrl = url.toString();
		}
		System.out.println("---Outage Map URL: " + outageUrl);
		return outageUrl;
	}

	public void getOutageDialog() {
		try {
			boolean showOutageAlert = false;

			// showOutage is cleared at the end whether or not an alert was built, so the alert
			// appears at most once until something sets the flag again.
			if (Data.Account.showOutage) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
				StringBuffer s1 = new StringBuffer();
				for (int i = 0; i < Data.Account.accountname.length; i++) {
					if (Data.Account.accountname[i][8].contains("true")) {
						s1.append(Data.Account.accountname[i][0] + ", ");
						showOutageAlert = true;
					}
				}

				// The loop leaves a trailing ", ". Trimming and dropping the last character
				// removes it, e.g. "A, B, " becomes "A, B", and the message then reads "A, B.".
				String accountReported = s1.toString().trim();
				if (accountReported.length() > 0) {
					accountReported = accountReported.substring(0, accountReported.length() - 1);
				}

				// show information to user if outage reported
				if (showOutageAlert) {
					alertbox.setTitle("Outage has been reported for these account(s):");

					alertbox.setCancelable(false);

					// The map is offered only when setting 13 contains "1" and setting 14, the map
					// URL, is present. The same test decides the message text, the OK action and
					// whether Cancel is added.
					if (Data.Account.AppSettings[0][13] != null && Data.Account.AppSettings[0][13].contains("1")) {
						if (Data.Account.AppSettings[0][14] != null) {
							alertbox.setMessage(accountReported + ".\nPlease click OK to view outage map.");
						} else {
							alertbox.setMessage(accountReported + ".");
						}
					} else {
						alertbox.setMessage(accountReported + ".");
					}

					alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							if (Data.Account.AppSettings[0][13] != null && Data.Account.AppSettings[0][13].contains("1")) {
								if (Data.Account.AppSettings[0][14] != null) {
									outageDilog = new Dialog(getActivity());
									outageDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									outageDilog.setContentView(R.layout.outage_popup);
									mWebView = (WebView) outageDilog.findViewById(R.id.webview);
									mWebView.getSettings().setJavaScriptEnabled(true);
									outageDilog.setCancelable(false);

									closePop = (Button) outageDilog.findViewById(R.id.closePop);
									closePop.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Clearing the field tells the page callbacks that no
											// progress dialog is open.
											outageDilog.dismiss();
											outagPgrs = null;
										}
									});

									try {
										mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
										mWebView.getSettings().setUseWideViewPort(true);
										mWebView.getSettings().setBuiltInZoomControls(true);
										mWebView.getSettings().setSupportZoom(true);

										mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
										mWebView.getSettings().setAllowFileAccess(true);
										mWebView.getSettings().setDomStorageEnabled(true);
										mWebView.getSettings().setJavaScriptEnabled(true);
										mWebView.getSettings().setAppCacheEnabled(true);

										mWebView.loadUrl(getOutagUrl());

										mWebView.setWebViewClient(new WebViewClient() {
											// Each page start dismisses any earlier progress
											// dialog before opening a new one, so at most one is
											// showing.
											int i = 0;

											public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
												// The load is cancelled, the spinner is removed and
												// an alert names the URL that failed.
												handler.cancel();

												if (outagPgrs != null) {
													outagPgrs.dismiss();
												}
												new AlertBoxes().showSSLErrorAlert(getOutagUrl(), getActivity(), outageDilog);
											}

											@Override
											public void onPageStarted(WebView view, String url, Bitmap favicon) {
												super.onPageStarted(view, url, favicon);

												if (outagPgrs != null) {
													outagPgrs.dismiss();
												}
												outagPgrs = new ProgressDialog(getActivity());
												outagPgrs.setMessage("Loading...");
												outagPgrs.show();

												handler = new Handler();
												// Fallback that removes the spinner after 20 seconds
												// if onPageFinished never arrives. It dismisses
												// without nulling, so a later onPageFinished still
												// dismisses and clears the field.
												handler.postDelayed(new Runnable() {
													public void run() {
														if (outagPgrs != null) outagPgrs.dismiss();
													}
												}, 20000);
											}

											@Override
											public boolean shouldOverrideUrlLoading(WebView view, String url) {
												// Every link is loaded inside the same WebView
												// instead of leaving the app.
												view.loadUrl(url);
												return true;
											}

											@Override
											public void onPageFinished(WebView view, String url) {
												if (outagPgrs != null) {
													outagPgrs.dismiss();
													outagPgrs = null;
												}
												super.onPageFinished(view, url);
											}
										});

										mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
									} catch (Exception e) {
										e.printStackTrace();
									}
									outageDilog.show();
								}
							}
						}
					});

					if (Data.Account.AppSettings[0][13] != null && Data.Account.AppSettings[0][13].contains("1")) {
						if (Data.Account.AppSettings[0][14] != null) {
							// This button has no action of its own; pressing it just dismisses the
							// alert without opening the map.
							alertbox.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {

								}

							});
						}
					}
					alertbox.show();
				}

				Data.Account.showOutage = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getPostLoginAlert() {
		try {
			// Setting 21 is the message, 22 the button style ("OkCancel" or "Ok") and 23 the URL
			// opened by OK in "OkCancel" mode. For other styles no button is added. Any exception,
			// such as a null setting, falls through to the outage alert.
			if (Data.Account.AppSettings[0][20].toString().contains("1")) {
				postLoginAlert = new AlertDialog.Builder(
					getActivity());
				postLoginAlert.setTitle(getString(R.string.app_name));
				postLoginAlert.setMessage(Data.Account.AppSettings[0][21].toString());
				postLoginAlert.setCancelable(false);
				if (Data.Account.AppSettings[0][22].toString().equalsIgnoreCase("OkCancel")) {
					postLoginAlert.setNeutralButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								Intent i = new Intent(Intent.ACTION_VIEW,
									Uri.parse(Data.Account.AppSettings[0][23].toString()));
								// Set before leaving for the browser, so onResume shows the outage
								// alert when the user returns.
								outgAftrPstLgn = true;
								startActivity(i);
							}
						});
					postLoginAlert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								getOutageDialog();
							}
						});
				} else if (Data.Account.AppSettings[0][22].toString().equalsIgnoreCase("Ok")) {
					postLoginAlert.setNegativeButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// getOutageDialog runs now and clears showOutage, so the onResume
								// call that this flag later triggers finds nothing to show.
								outgAftrPstLgn = true;
								getOutageDialog();
							}
						});
				}
				postLoginAlert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			getOutageDialog();
		}
	}

	/**
	 * Result of isAcctsSameCatgry, read right after each call by showTheAccountsOnUnChk and
	 * showAllActs.
	 */
	boolean sameCatgry = false;

	/**
	 * Row adapter over the account table that inflates a fresh row on every call, without reusing
	 * the row passed in.
	 */
	class MyCustomAdapter extends BaseAdapter {
		String accountDtls[][];

		MyCustomAdapter(String[][] myData) {
			this.accountDtls = myData;
		}

		@Override
		public int getCount() {
			return accountDtls.length;
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Writes into the fragment's text1 to text7 fields, so they always hold the views of the
		 * last row built. Any bad or short row is caught, leaving that row partly filled.
		 */
		@Override
		public View getView(final int position, final View row, final ViewGroup parent) {
			View myView = getActivity().getLayoutInflater().inflate(R.layout.accountlist_item, parent, false);
			
			text1 = (TextView) myView.findViewById(R.id.acctext);
			text2 = (TextView) myView.findViewById(R.id.nametext);
			text3 = (TextView) myView.findViewById(R.id.statustext);
			text4 = (TextView) myView.findViewById(R.id.metertext);
			text5= (TextView) myView.findViewById(R.id.duedatetext);
			text6 = (TextView) myView.findViewById(R.id.balancetext);
			text7 = (TextView) myView.findViewById(R.id.outagetext);

			try {
				text1.setText((accountDtls[position][0]));
				text2.setText(accountDtls[position][1]);
				text3.setText(accountDtls[position][2]);
				// A due date of "-------" is shown as blank.
				if (accountDtls[position][3].equals("-------"))
					text5.setText("");
				else
					text5.setText(accountDtls[position][3]);
				text6.setText("$" + accountDtls[position][4]);
				if (accountDtls[position][8].trim().toLowerCase()
								.contains("true")) {
					text7.setText("Outage has been reported.");
				}
				
				// Meter values that are empty after removing "EMPTY", or one character long, show
				// "0". Example: "EMPTY" becomes "" and shows "0"; "EMPTY5" becomes "5" and also
				// shows "0".
				if(accountDtls[position][7].replace("EMPTY", "").length() <= 1){
					text4.setText("0");
				} else {
					text4.setText(accountDtls[position][7]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return myView;
		}
	}

	/**
	 * Applied when the checkbox is unchecked. If one account exists or all share a category, the
	 * full list is shown and the checkbox is hidden permanently through the isSameCatgry
	 * preference. Otherwise only active accounts and inactive ones with a nonzero balance are
	 * kept.
	 */
	void showTheAccountsOnUnChk() {
		ArrayList<String[]> acctDtlsList = new ArrayList<String[]>();
		sameCatgry = false;

		if (Data.Account.accountname.length == 1) {
			sameCatgry = true;
		} else {
			isAcctsSameCatgry();
		}

		if (sameCatgry) {
			showAllActs();
			showAllChk.setVisibility(View.GONE);
			SharedPreferences.Editor editor = app_Preferences.edit();
			editor.putBoolean("isSameCatgry", sameCatgry);
			editor.commit();
		} else {
			for(String[] accountItem : Data.Account.accountname) {
				if (!accountItem[2].trim().equals("ACTIVE")
					&& !accountItem[2].trim().equals("ACTIVE PPM")) {
					// Balances drop their commas before parsing. For example, an inactive
					// "1,250.00" becomes 1250.0 and is kept, while ".00" or "-.00" is dropped. A
					// non-numeric balance throws NumberFormatException to the caller.
					if (!accountItem[4].trim().equals("-.00")
						&& !accountItem[4].trim().equals(".00")
						&& Double.parseDouble(accountItem[4].replace(",", "")) != 0.0) {
						acctDtlsList.add(accountItem);
					}
				} else {
					acctDtlsList.add(accountItem);
				}
			}

			// A new array replaces accountname, so accountListData still holds the full list for
			// showAllActs to restore.
			Data.Account.accountname = acctDtlsList.toArray(new String[acctDtlsList.size()][]);
			setDataAdapter();
		}
	}

	// sameCatgry ends true when every account is active or has a balance,
	// or when no account is active and none has a balance
	void isAcctsSameCatgry() {
		// Example: rows ACTIVE with balance 0 and CLOSED with balance 0 fail the first loop on the
		// second row and the second loop on the first row, so sameCatgry ends false. On an empty
		// array neither loop runs and the previous value stays.
		for (int i = 0; i < Data.Account.accountname.length; i++) {
			if (Double.parseDouble(Data.Account.accountname[i][4].replace(
				",", "").trim()) > 0	|| Double
				.parseDouble(Data.Account.accountname[i][4].replace(",", "")
					.trim()) < 0
				|| Data.Account.accountname[i][2].trim().equals("ACTIVE")
				|| Data.Account.accountname[i][2].trim().equals("ACTIVE PPM")) {
				sameCatgry = true;
			} else {
				sameCatgry = false;
				break;
			}
		}

		if (!sameCatgry) {
			for (int i = 0; i < Data.Account.accountname.length; i++) {
				if (Data.Account.accountname[i][2].trim().equals("ACTIVE") || Data.Account.accountname[i][2].trim().equals("ACTIVE PPM")
						|| Double.parseDouble(Data.Account.accountname[i][4].replace(",", "").trim()) != 0.0) {
					sameCatgry = false;
					break;
				} else {
					sameCatgry = true;
				}
			}
		}
	}

	/**
	 * Restores the full list saved by taskDoSomething. Unlike the unchecked path, it hides the
	 * checkbox only for this view and does not store the preference.
	 */
	void showAllActs() {
		Data.Account.accountname = Data.Account.accountListData;
		isAcctsSameCatgry();
		if (sameCatgry) {
			try{
				showAllChk.setVisibility(View.GONE);
			} catch(Exception e){}
		}
		setDataAdapter();
	}

	/**
	 * A new adapter is built each time from the current accountname array. Single mode lets only
	 * one row be swiped open at a time.
	 */
	void setDataAdapter() {
		SwipeRecyclerViewAdapter customAdapter = new SwipeRecyclerViewAdapter(getActivity(), Data.Account.accountname);
		customAdapter.setMode(Attributes.Mode.Single);
		myListView.setAdapter(customAdapter);
	}


	private class taskDoSomething extends AuthenticateService {

		/**
		 * Created when the task is constructed, so it uses the activity current at that moment.
		 */
		private ProgressDialog dialog = new ProgressDialog(getActivity());

		public taskDoSomething(Context cntxt,
							   HashMap<String, Object> values) {
			super(cntxt, values);
		}

		protected void onPreExecute() {
			if (mainthread) {
				dialog.setTitle("Accounts");
				dialog.setMessage("Please wait...");
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * The superclass call fetches the accounts. The list left in Data.Account.accountname
		 * afterwards is saved as accountListData, the full list that later filtering never
		 * overwrites. Exceptions are printed and the task still returns 0.
		 */
		protected Integer doInBackground(Integer... args) {
			if (mainthread) {
				try {
					super.doInBackground(args);

					Data.Account.accountListData = Data.Account.accountname;

					if (Data.Account.showOutage) {
						// The outage check state is copied only when outage reporting is pending.
						Data.Account.checkedList = Data.Account.arrayBoolean;
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				try {
					// Wrapped so a null account list after a failed fetch does not end the task.
					System.out.println("The length is  "
							+ Data.Account.accountname.length);
				} catch (Exception e) {
				}
			}

			// Cleared after every run, whether or not a fetch took place.
			loc = false;
			info = false;
			return 0;
		}

		private void alertmessage() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
			// The message is set only for a pending error, and the flag is cleared so the next run
			// starts clean.
			if (errHandling) {
				alertbox.setMessage(errMessage);
				errHandling = false;
			}
			alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {

				}

			});
			alertbox.show();
		}

		/**
		 * On success with a pending fetch: the full list is restored, the checkbox state picks
		 * filtered or full display, the header and login alerts follow, and mainthread is cleared.
		 * The progress dialog is dismissed in every case, including errors.
		 */
		protected void onPostExecute(final Integer unused) {
			if (errHandling) {
				alertmessage();
			} else {

				if (mainthread) {
					System.out.println("assiging data....");
					Data.Account.accountname = Data.Account.accountListData;
					if ((showAllChk.isChecked())) {
						showAllActs();
					} else {

						showTheAccountsOnUnChk();
					}

					// The service's static sameCatgry can also hide the checkbox, in addition to
					// the local check in the display methods.
					if (AuthenticateService.sameCatgry) {
						showAllChk.setVisibility(View.GONE);
					}

					getAccountListData();
					mainthread = false;
				}
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}
	}
}
