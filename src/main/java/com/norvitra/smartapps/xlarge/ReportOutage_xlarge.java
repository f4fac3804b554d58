/*
 * Tablet screen that shows an outage already reported for the account, or takes a new report.
 * onCreate binds the form and starts taskDoSomething. When that task ends, getReportOutageData
 * either fills a read-only copy of the existing report, or lays out an empty form. The report
 * button checks the phone fields and runs taskoutage, which sends the form as an XML string. After
 * a success, OK hands intntValues to AuthenticateService. The flags errHandling, version and
 * mainthread are shared between the background tasks and the UI callbacks, and errHandling is
 * cleared once its message is shown.
 */
package com.norvitra.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.actvtmangngservs.CountTimer;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.services.AuthenticateService;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Tablet port of ReportOutage: shows the outage already reported for the account
 * (GetOutageInquiry) or lets the user report one (ReportAnOutagev32).
 */
public class ReportOutage_xlarge extends CountTimer {
	/**
	 * errHandling and errMessage carry a communication failure to the next dialog. version marks a
	 * "Version Incompatibility" reply. mainthread is true only for the first inquiry, so the
	 * screen is filled once.
	 */
	boolean errHandling = false, mainthread = false, version = false;
	/**
	 * outagetags holds the raw GetOutageInquiry reply.
	 */
	String errMessage, outagetags, outageUrl;
	TextView outdis, ETORLbl, CntPhLbl, clbkRqstLbl, tempdot, occrdDtTxtLbl, rprtdDtTmLbl;
	Button report, outageMap, closePop;
	EditText occrdDtVal, rprtdDtVal, ETORVal, CommentsVal, CntPhVal1, CntPhVal2, CntPhVal3;
	CheckBox rqstCalBakChkBx, cnfmPwrOutChkBx;
	Dialog outageDilog;
	WebView mWebView;
	/**
	 * outagPgrs and handler belong to the map dialog. They are set back to null when a page
	 * finishes or the dialog closes.
	 */
	ProgressDialog outagPgrs = null;
	Handler handler = null;
	AlertBoxes alBoxes = new AlertBoxes();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newoutage);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Records this screen's number in the shared Data.Account state.
		Data.Account.currentActivity = 8;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			accL = extras.getString("AccountList");
			mbrsep = extras.getString("mbrsep");
			accno = extras.getString("AccountNo");
			pos = extras.getInt("position");
		}
		intntValues = new HashMap<String, Object>();
		intntValues.put("AccountList", accL);
		intntValues.put("AccountNo", accno);
		intntValues.put("mbrsep", mbrsep);
		intntValues.put("position", pos);

		try {
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread arg0, Throwable arg1) {
					Log.e("Report Outage...", "Errror", arg1);
					if (defaultHandler != null) {
						defaultHandler.uncaughtException(arg0, arg1);
					}
				}
			});
		} catch (SecurityException e1) {
			Log.getStackTraceString(e1);
		}

		TextView acnam = (TextView) findViewById(R.id.accountname);
		acnam.setText("Report an Outage");
		TextView acct = (TextView) findViewById(R.id.accountno);
		acct.setText(mbrsep);

		app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setLocations = app_Preferences.getString("prefLocations", null);
		if (setLocations != null) {
			Data.Account.locationDetails = setLocations;
		} else {
			Data.Account.callGetLocation = true;
		}

		try {
			tempdot = (TextView) findViewById(R.id.tempdot);
			outageMap = (Button) findViewById(R.id.outagMap);
			occrdDtTxtLbl = (TextView) findViewById(R.id.occuredflag);
			rprtdDtTmLbl = (TextView) findViewById(R.id.reportedflag);
			ETORLbl = (TextView) findViewById(R.id.ETORText);
			CntPhLbl = (TextView) findViewById(R.id.cntctphone);
			clbkRqstLbl = (TextView) findViewById(R.id.rqstCalBakTxt);
			occrdDtVal = (EditText) findViewById(R.id.occuredflag1);
			rprtdDtVal = (EditText) findViewById(R.id.reportedflag1);
			ETORVal = (EditText) findViewById(R.id.ETORVal);
			CntPhVal1 = (EditText) findViewById(R.id.cntctphoneVal1);
			CntPhVal2 = (EditText) findViewById(R.id.cntctphoneVal2);
			CntPhVal3 = (EditText) findViewById(R.id.cntctphoneVal3);
			CommentsVal = (EditText) findViewById(R.id.commentsVal);
			rqstCalBakChkBx = (CheckBox) findViewById(R.id.rqstCalBakChkBx);
			cnfmPwrOutChkBx = (CheckBox) findViewById(R.id.cnfmPwrOutChkBx);
			// Confirming a power outage is on by default for a new report.
			cnfmPwrOutChkBx.setChecked(true);
			try {
				// The phone number is split over three fields. Each watcher is given its own field
				// and the next one.
				CntPhVal1.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(CntPhVal1, CntPhVal2));
				CntPhVal2.addTextChangedListener(new UtilMethods.phoneNumberTextWatcher(CntPhVal2, CntPhVal3));
			} catch (Exception e) {
			}

			// The underline spans the whole label, so the button reads like a link.
			SpannableString content = new SpannableString("View Outage Map");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			outageMap.setText(content);
			outageMap.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showOutageMap();
				}
			});

			String deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			intntValues.put("hrdwrId", deviceId);
			outdis = (TextView) findViewById(R.id.outagedisplay);
			report = (Button) findViewById(R.id.report);
			// Both stay hidden until the inquiry reports an existing outage.
			outdis.setVisibility(View.GONE);
			outageMap.setVisibility(View.GONE);
			// mainthread is set before the task starts so its onPostExecute fills the screen.
			mainthread = true;
			new taskDoSomething().execute(0L);
			rqstCalBakChkBx.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (rqstCalBakChkBx.isChecked()) {
						CntPhLbl.setText("*Contact Phone:");
					} else {
						CntPhLbl.setText("Contact Phone:");
					}
				}
			});
			report.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A report is sent only when column 8 of the account row contains "false";
					// otherwise the click does nothing.
					if (Data.Account.accountname[pos][8].contains("false")) {
						// Example: "555", "123" and "4567" are joined as "5551234567".
						String phone = CntPhVal1.getText().toString().trim() + CntPhVal2.getText().toString().trim()
								+ CntPhVal3.getText().toString().trim();
						// An empty phone is rejected only when a callback is requested. A
						// non-empty phone is always validated.
						if (rqstCalBakChkBx.isChecked() && phone.length() <= 0) {
							alBoxes.alertUtil(ReportOutage_xlarge.this, "Contact Phone: The Required field cannot be empty.");
							CntPhVal1.requestFocus();
						} else if (phone.length() > 0 && !new UtilMethods().validateNo(CntPhVal1.getText().toString().trim(),
								CntPhVal2.getText().toString().trim(), CntPhVal3.getText().toString().trim())) {
							// An all-zero number is cleared as well as rejected.
							if (phone.equals("0000000000")) {
								CntPhVal1.setText("");
								CntPhVal2.setText("");
								CntPhVal3.setText("");
							}
							alBoxes.alertUtil(ReportOutage_xlarge.this, "Contact Phone: Invalid Contact Phone Number.");
							CntPhVal1.requestFocus();
						} else {
							new taskoutage().execute(0L);
						}
					}
				}
			});
		} catch (Exception a) {
		}
	}

	/** The outage map of AppSettings[0][14] for this account's location, in a dialog. */
	void showOutageMap() {
		// Each click builds a new dialog and WebView.
		outageDilog = new Dialog(this);
		outageDilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		outageDilog.setContentView(R.layout.outage_popup);
		mWebView = (WebView) outageDilog.findViewById(R.id.webview);
		outageDilog.setCancelable(false);
		closePop = (Button) outageDilog.findViewById(R.id.closePop);
		closePop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				outageDilog.dismiss();
				// Clearing the reference stops later page callbacks from dismissing a stale
				// progress dialog.
				outagPgrs = null;
			}
		});
		try {
			// The location is added as "?locations=" or "&locations=", depending on whether the
			// URL already has a query. Example: "map" becomes "map?locations=L1".
			outageUrl = Data.Account.AppSettings[0][14];
			if (outageUrl.contains("?"))
				outageUrl = outageUrl + "&locations=" + Data.Account.accountname[pos][9];
			else
				outageUrl = outageUrl + "?locations=" + Data.Account.accountname[pos][9];
			WebSettings settings = mWebView.getSettings();
			settings.setUseWideViewPort(true);
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setAllowFileAccess(true);
			settings.setDomStorageEnabled(true);
			settings.setJavaScriptEnabled(true);
			mWebView.loadUrl(outageUrl);
			mWebView.setWebViewClient(new WebViewClient() {
				// Each page start replaces the progress dialog. The 20000 ms timer dismisses it if
				// onPageFinished never arrives.
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					if (outagPgrs != null) {
						outagPgrs.dismiss();
					}
					outagPgrs = new ProgressDialog(ReportOutage_xlarge.this);
					outagPgrs.setMessage("Loading...");
					outagPgrs.show();
					handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							if (outagPgrs != null) {
								outagPgrs.dismiss();
							}
						}
					}, 20000);
					super.onPageStarted(view, url, favicon);
				}

				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					handler.cancel();
					if (outagPgrs != null) {
						outagPgrs.dismiss();
					}
					// The alert is also given the map dialog, along with the failing URL.
					new AlertBoxes().showSSLErrorAlert(outageUrl, ReportOutage_xlarge.this, outageDilog);
				}

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				// A finished page clears both the progress dialog and the timeout handler
				// reference.
				public void onPageFinished(WebView view, String url) {
					if (outagPgrs != null) {
						outagPgrs.dismiss();
						outagPgrs = null;
					}
					handler = null;
					super.onPageFinished(view, url);
				}
			});
			mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		} catch (Exception e) {
		}
		outageDilog.show();
	}

	/** Fills the screen from the GetOutageInquiry reply, or leaves the report form open. */
	private void getReportOutageData() {
		// An outage counts as reported only when the exact OutageExist true tag is present.
		// Otherwise the empty form is shown.
		if (outagetags.length() > 0 && outagetags.contains("<OutageExist>true</OutageExist>")) {
			UtilMethods util = new UtilMethods();
			try {
				// Missing tags come back as "", so a date without a time shows as "date ".
				occrdDtVal.setText(nodeVal(util, "caDate") + " " + nodeVal(util, "caTime"));
				rprtdDtVal.setText(nodeVal(util, "transDate") + " " + nodeVal(util, "transTime"));

				String calbakflag = nodeVal(util, "CallBackFlag");
				String PowerOutFlag = nodeVal(util, "PowerOutFlag");
				String callbakphn = nodeVal(util, "CallBackPhone");
				String ETORDate = nodeVal(util, "ETORDate");
				String ETORTime = nodeVal(util, "ETORTime");
				try {
					// Only a flag that parses to 1 checks the box. Unparsable text leaves the box
					// as it was.
					rqstCalBakChkBx.setChecked(Integer.parseInt(calbakflag) == 1);
				} catch (Exception pe) {
				}
				try {
					cnfmPwrOutChkBx.setChecked(Integer.parseInt(PowerOutFlag) == 1);
				} catch (Exception pe) {
				}
				try {
					// Example: "555-123-4567" becomes "5551234567", shown as "555", "123" and
					// "4567". An area code of "000" is left blank. Numbers shorter than 10 digits,
					// or all zeros, leave every field empty.
					callbakphn = callbakphn.trim().replace("-", "");
					if (!callbakphn.equals("0000000000") && callbakphn.length() >= 10) {
						if (callbakphn.substring(0, 3).equals("000")) {
							CntPhVal1.setText("");
						} else {
							CntPhVal1.setText(callbakphn.substring(0, 3));
						}
						CntPhVal2.setText(callbakphn.substring(3, 6));
						CntPhVal3.setText(callbakphn.substring(6, 10));
					}
				} catch (Exception iae) {
				}
				// The restoration time is shown when either the date or the time is not a zero or
				// empty form. Example: "00/00/00" with "14:30" is shown as "00/00/00 14:30".
				if ((!ETORDate.equals("00/00/00") && !ETORDate.equals("000000") && !ETORDate.equals(""))
						|| (!ETORTime.equals("00:00") && !ETORTime.equals("0000") && !ETORTime.equals(""))) {
					ETORVal.setText(ETORDate + " " + ETORTime);
				} else {
					ETORLbl.setVisibility(View.GONE);
					ETORVal.setVisibility(View.GONE);
				}
				// Comments are capped at 90 characters.
				CommentsVal.setFilters(new InputFilter[] { new InputFilter.LengthFilter(90) });
				// The halves are joined as sent, then trimmed: a space where the comment was split stays.
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(outagetags)));
				CommentsVal.setText((doc.getElementsByTagName("remark1").item(0).getTextContent()
						+ doc.getElementsByTagName("remark2").item(0).getTextContent()).trim());
			} catch (Exception a) {
			}
			AlertDialog.Builder alertbox1 = new AlertDialog.Builder(this);
			alertbox1.setCancelable(false);
			// A pending error message replaces the default text and is cleared once shown.
			if (errHandling) {
				alertbox1.setMessage(errMessage);
				errHandling = false;
			} else {
				alertbox1.setMessage("Outage has been reported for this account.");
			}
			alertbox1.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			alertbox1.show();
			outdis.setVisibility(View.VISIBLE);
			try {
				// The map link appears only when setting 13 contains "1" and setting 14 holds a
				// URL. A null AppSettings keeps it hidden.
				if (Data.Account.AppSettings[0][13] != null && Data.Account.AppSettings[0][13].contains("1")
						&& Data.Account.AppSettings[0][14] != null) {
					outageMap.setVisibility(View.VISIBLE);
				}
			} catch (NullPointerException ne) {
				outageMap.setVisibility(View.GONE);
			}
			clbkRqstLbl.setText("Callback Request:");
			// The existing report is read-only: the report button is hidden and every input is
			// disabled.
			report.setVisibility(View.INVISIBLE);
			CntPhVal1.setEnabled(false);
			CntPhVal2.setEnabled(false);
			CntPhVal3.setEnabled(false);
			occrdDtVal.setEnabled(false);
			rprtdDtVal.setEnabled(false);
			ETORVal.setEnabled(false);
			CommentsVal.setEnabled(false);
			rqstCalBakChkBx.setEnabled(false);
			cnfmPwrOutChkBx.setEnabled(false);
			// When outgCalBakFlg is 0, the callback controls are hidden in both branches.
			if (Data.Account.outgCalBakFlg == 0) {
				clbkRqstLbl.setVisibility(View.GONE);
				rqstCalBakChkBx.setVisibility(View.GONE);
			}
			tempdot.setVisibility(View.INVISIBLE);
		} else {
			// The empty-form layout sits below tempdot with 2dp margins converted to pixels by
			// density. Example: at density 2.0, each margin is 4 px.
			tempdot.setVisibility(View.VISIBLE);
			try {
				RelativeLayout outageRel = (RelativeLayout) findViewById(R.id.backlabel3);
				RelativeLayout.LayoutParams layotPrms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				final float scale = getResources().getDisplayMetrics().density;
				layotPrms.addRule(RelativeLayout.BELOW, R.id.tempdot);
				layotPrms.rightMargin = (int) (2 * scale);
				layotPrms.bottomMargin = (int) (2 * scale);
				layotPrms.leftMargin = (int) (2 * scale);
				outageRel.setLayoutParams(layotPrms);
			} catch (Exception e) {
			}
			clbkRqstLbl.setText("Request for Callback:");
			outdis.setVisibility(View.GONE);
			outageMap.setVisibility(View.GONE);
			occrdDtTxtLbl.setVisibility(View.GONE);
			rprtdDtTmLbl.setVisibility(View.GONE);
			ETORLbl.setVisibility(View.GONE);
			occrdDtVal.setVisibility(View.GONE);
			rprtdDtVal.setVisibility(View.GONE);
			ETORVal.setVisibility(View.GONE);
			CntPhLbl.setText("Contact Phone:");
			if (Data.Account.outgCalBakFlg == 0) {
				clbkRqstLbl.setVisibility(View.GONE);
				rqstCalBakChkBx.setVisibility(View.GONE);
			}
		}
	}

	/** Text of a tag of the inquiry reply; "" when it is missing or empty. */
	private String nodeVal(UtilMethods util, String tag) {
		try {
			String val = util.getTheNodeValue(outagetags, tag);
			// A null result from getTheNodeValue also becomes "".
			return val == null ? "" : val;
		} catch (Exception e) {
			return "";
		}
	}

	/** Sends the outage report to the server */
	private class taskoutage extends AsyncTask<Long, Integer, Integer> {
		String message;
		boolean flag = false, flag1 = false;
		ServiceConnection client = null;
		private ProgressDialog dialog = new ProgressDialog(ReportOutage_xlarge.this);

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Outage");
			dialog.setMessage("Reporting.. Please wait...");
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... arg0) {
			client = new ServiceConnection(Data.Account.Host, "ReportAnOutagev32", "http://tempuri.org/ReportAnOutagev32");
			try {
				// Checkboxes become "1" or "0". The callback is forced to "0" when outgCalBakFlg
				// is 0.
				String confmoutChk = cnfmPwrOutChkBx.isChecked() ? "1" : "0";
				String rqstClbak = rqstCalBakChkBx.isChecked() ? "1" : "0";
				if (Data.Account.outgCalBakFlg == 0) {
					rqstClbak = "0";
				}
				StringBuffer xmlString = new StringBuffer();
				xmlString.append("<data>");
				xmlString.append(" <MbrSep>" + mbrsep.replace("-", "") + "</MbrSep>");
				xmlString.append("<Location>" + Data.Account.accountname[pos][9] + "</Location>");
				xmlString.append(" <ContactPhone>" + CntPhVal1.getText().toString() + CntPhVal2.getText().toString()
						+ CntPhVal3.getText().toString() + "</ContactPhone>");
				// "&" is escaped first so the later escapes are not doubled. Example: "a<b"
				// becomes "a&lt;b".
				xmlString.append("<Comments>" + CommentsVal.getText().toString().replace("&", "&amp;").replace("<", "&lt;")
						.replace(">", "&gt;") + "</Comments>");
				xmlString.append("<ConfirmedOutage>" + confmoutChk + "</ConfirmedOutage>");
				xmlString.append(" <CallBackRequired>" + rqstClbak + "</CallBackRequired>");
				xmlString.append("</data>");
				client.AddParam("xmlString", xmlString.toString());
				client.Execute();
			} catch (Exception e) {
				// Setting errHandling also skips reading the reply below.
				errHandling = true;
				errMessage = "Communication failure with Server. Please try later.";
			}
			if (!errHandling && !client.getErrorStatus()) {
				String strRes = client.getResponse();
				// Example: an edit node of "Account closed." becomes "Account closed ineligible
				// for an outage record."
				if (strRes.contains("<data><error>Version Incompatibility</error></data>")) {
					version = true;
				} else if (strRes.contains("<output>success</output>")) {
					flag1 = true;
				} else {
					try {
						message = new UtilMethods().getTheNodeValue(strRes, "edit");
						message = message.replace(".", "").trim() + " ineligible for an outage record.";
					} catch (Exception e) {
						message = "Communication failure with Server. Please try later.";
					}
					flag = true;
				}
			}
			return 0;
		}

		/**
		 * Later setMessage calls win, so success beats flag, and flag beats errHandling. The
		 * report button is hidden whatever the outcome.
		 */
		private void alertmessage() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(ReportOutage_xlarge.this);
			alertbox.setCancelable(false);
			report.setVisibility(View.INVISIBLE);
			if (errHandling) {
				alertbox.setMessage(errMessage);
				errHandling = false;
			}
			if (flag) {
				alertbox.setMessage(message);
			}
			if (flag1) {
				alertbox.setMessage("Reported Successfully.");
			}
			alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				// Only a successful report starts AuthenticateService, with screen set to
				// ReportOutage and navigateAcctInfo set to false.
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						Data.Account.calloutageback = true;
						OnProgrsBakgrndProcess.button = "AccountInfo";
						if (flag1) {
							intntValues.put("screen", "ReportOutage");
							intntValues.put("navigateAcctInfo", false);
							new AuthenticateService(ReportOutage_xlarge.this, intntValues).execute();
						}
					} catch (Exception e) {
					}
				}
			});
			alertbox.show();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A network failure replaces every other alert. The version alert can follow the
			// result message.
			if (client != null && client.getNetworkStatus()) {
				alBoxes.ntwrkFlrAlert(ReportOutage_xlarge.this);
			} else {
				if (errHandling || flag || flag1) {
					alertmessage();
				}
				if (version) {
					alBoxes.alertMessage2(ReportOutage_xlarge.this);
				}
			}
		}
	}

	/** Retrieves the outage details of the account */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		private ProgressDialog dialog = new ProgressDialog(ReportOutage_xlarge.this);
		ServiceConnection client = null;
		/**
		 * outageExp is set on any failure of the inquiry call.
		 */
		private boolean outageExp;

		@Override
		protected void onPreExecute() {
			dialog.setTitle("Outage");
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Long... arg0) {
			try {
				client = new ServiceConnection(Data.Account.Host, "GetOutageInquiry", "http://tempuri.org/GetOutageInquiry");
				try {
					client.AddParam("location", Data.Account.accountname[pos][9]);
					client.AddParam("membersep", mbrsep.replace("-", ""));
					client.Execute();
				} catch (Exception e) {
					errHandling = true;
					errMessage = "Communication failure with Server. Please try later.";
				}
				if (!errHandling) {
					// The reply is read only when Execute did not throw.
					String strRes = client.getResponse();
					if (strRes.contains("<data><error>Version Incompatibility</error></data>")) {
						version = true;
					} else {
						outagetags = strRes;
					}
				} else {
					outageExp = true;
				}
			} catch (Exception a) {
				outageExp = true;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// A network failure returns before the screen is filled.
			if (client != null && client.getNetworkStatus()) {
				alBoxes.ntwrkFlrAlert(ReportOutage_xlarge.this);
				return;
			}
			if (mainthread) {
				if (!outageExp && !version) {
					getReportOutageData();
				}
				mainthread = false;
			}
			// A failed inquiry hides the report button. OK on the alert opens AccountInfo_xlarge
			// with the same account extras.
			if (outageExp) {
				errHandling = false;
				report.setVisibility(View.INVISIBLE);
				AlertDialog.Builder alertbox = new AlertDialog.Builder(ReportOutage_xlarge.this);
				alertbox.setCancelable(false);
				alertbox.setMessage("Communication failure with Server. Please try later.");
				alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Intent i = new Intent(ReportOutage_xlarge.this, AccountInfo_xlarge.class);
						i.putExtra("AccountList", accL);
						i.putExtra("AccountNo", accno);
						i.putExtra("mbrsep", mbrsep);
						i.putExtra("position", pos);
						startActivity(i);
					}
				});
				alertbox.show();
			}
			if (version) {
				alBoxes.alertMessage2(ReportOutage_xlarge.this);
			}
		}
	}
}
