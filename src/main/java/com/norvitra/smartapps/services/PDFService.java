/*
 * Downloads a bill PDF from the server on a worker thread and tries to open it in a viewer app.
 * The constructor keeps the request map and creates the progress dialog, and onPreExecute shows
 * it. doInBackground calls the GetPdfInByteFormat service with the mbrsep and BillingDate entries,
 * decodes the Base64 reply into a private file and exposes it through a FileProvider URI.
 * onPostExecute closes the dialog and turns the flags set in the background into one alert or
 * viewer prompt. Those flags are the only channel from the background step to the UI step.
 */
package com.norvitra.smartapps.services;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.kobjects.base64.Base64;

public class PDFService extends AsyncTask<String, String, String> {

	String errMsg = "Communication failure with Server.";
	UtilMethods utils = new UtilMethods();
	HashMap<String, Object> inputData;
	/**
	 * comErr, billflag and sdcard each mark a kind of failure; onPostExecute tests them in that
	 * order, so the first one set decides the message.
	 */
	boolean comErr,billflag, sdcard = false;
	Context cntxt;
	ProgressDialog dialog;

	boolean pdfReader = false, noAdobe = false;
	Intent intent;
	public static String strRes;
	ServiceConnection client;

	/****
	 * 
	 * Parametrized constructor for context and request values
	 */
	public PDFService(Context cntxt, HashMap<String, Object> inputData) {
		this.inputData = inputData;
		comErr = false;
		this.cntxt = cntxt;

		dialog=new ProgressDialog(this.cntxt);

		this.inputData = inputData;

	}

	protected void onPreExecute() {
		super.onPreExecute();
		dialog.setTitle("PDF Bill");
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * This method is used to get the Response from URL.
	 */
	@SuppressLint("NewApi")
	protected String doInBackground(String... params) {

		try {

			String serviceName = "GetPdfInByteFormat";
			client = new ServiceConnection(
					Data.Account.Host,
					serviceName, 
					"http://tempuri.org/" + serviceName);

			// A missing mbrsep or BillingDate entry makes toString throw here, and the outer catch
			// turns that into a communication error.
			client.AddParam("mbrsep", inputData.get("mbrsep").toString());
			client.AddParam("BillingDate", inputData.get("BillingDate").toString());
			client.Execute();
			client.Execute();
			strRes = client.getResponse();

			if (!comErr) {
				if (!client.getErrorStatus()) {
					strRes = client.getResponse();

					// Error or edit markers win over everything else; the alert text is whatever
					// handleEditMsgs derives from the reply.
					if (strRes.contains("<error>") || strRes.contains("<edit>")) {

						comErr = true;
						errMsg = utils.handleEditMsgs(strRes);
					} else if (strRes.contains("SEDC_CS_PDF_Helper_Service is down. Please start the service to view pdf bills.")
							||strRes.contains("No PDF File")) {
						
						comErr = true;
						errMsg = "Unable to get the PDF bill. Please try later.";
					} else {
						// Line breaks are removed so the decoder gets one continuous Base64
						// string.
						strRes = strRes.replaceAll("\n", "");
						strRes = strRes.replaceAll("\r", "");

							byte[] imageAsBytes = Base64.decode(strRes);

							try {
								File dir = new File(cntxt.getFilesDir(),"pdf");
								dir.mkdir();
								// The file name is fixed for the app, so each download replaces
								// the last bill: createNewFile does nothing when the file exists,
								// and FileOutputStream truncates it.
								File file = new File(dir, cntxt.getString(R.string.app_name)+"_Bill.pdf");
								file.createNewFile();
								System.out.println("strFilePath : "+file.getAbsolutePath());

								FileOutputStream fOut = new FileOutputStream(
										file);
								try {
									fOut.write(imageAsBytes);
								} finally {
									fOut.close();
								}

								if (file.exists()) {
									// The authority comes from a string resource and must match a
									// provider whose paths cover the pdf directory; otherwise this
									// throws and the inner catch sets sdcard.
									Uri contentUri = FileProvider.getUriForFile(
											cntxt, cntxt.getString(R.string.file_provider_permission),
											file);
									cntxt.grantUriPermission("com.adobe.reader", contentUri,
											Intent.FLAG_GRANT_READ_URI_PERMISSION);
									
									intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(contentUri, "application/pdf");
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_GRANT_READ_URI_PERMISSION);
									PackageManager pm = cntxt.getPackageManager();
									
									List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
									
									if(list.size()>0)
									{					
										pdfReader = true;
									}
									else
									{
										pdfReader = false;
									}

									if (pdfReader) {
										
										List<ApplicationInfo> packages = pm
												.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
										boolean adobeFound = false;
										

										// Every installed app gets read access; Adobe Reader is preferred when present
										for (ApplicationInfo packageInfo : packages) {
											// Read access is granted to packages in list order
											// until the preferred reader package is met; there the
											// loop stops and pins the intent to that package.
											cntxt.grantUriPermission(packageInfo.packageName, contentUri,
													Intent.FLAG_GRANT_READ_URI_PERMISSION);

											if (packageInfo.packageName
													.equals("com.adobe.reader")) {
												intent.setPackage("com.adobe.reader");
												adobeFound = true;
												break;
											}
										}
										
										if(adobeFound)
										{
											// When the preferred reader is installed, the viewer
											// starts right here, so onPostExecute shows nothing
											// for this case.
											cntxt.startActivity(intent);
										}

										if (!adobeFound) {
											noAdobe = true;
											

										}

									}

								} else {
									billflag = true;
								}

							} catch (Exception e) {
								// Any failure in writing the file, building the URI or starting
								// the viewer lands here.
								sdcard = true;
							}

					}

				} else {
					comErr = true;
				}
			}
		} catch (Exception e) {
			comErr = true;
			errMsg = "Communication failure with Server. Please try later.";
		}

		return strRes;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		AlertBoxes alert = new AlertBoxes();
		
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		// Example of the order: a reply with an error marker sets comErr, so the server message is
		// shown even though pdfReader is also false. When a viewer resolves but the preferred
		// reader is absent, every earlier flag is false and noAdobe leads to noAdobeMsg. The
		// returned result is not used.
		if (comErr) {
			alert.alertUtil(cntxt, errMsg);

		} else if (billflag) {
			alert.alertUtil(cntxt,
					"PDF Bill is not available for the selected record.");

		} else if (sdcard) {
			alert.alertUtil(cntxt, "External Storage not detected");

		} else if (!pdfReader) {
			PdfReaderMsg();
		} else if (noAdobe) {
			noAdobeMsg();
		}

	}

	/**
	 * OK opens the store page for the preferred reader. Cancel starts the intent built in
	 * doInBackground, which is set here because noAdobe is only set after that intent exists.
	 */
	void noAdobeMsg() {

		AlertDialog.Builder alert = new AlertDialog.Builder(cntxt);
		alert.setCancelable(false);

		alert.setMessage(
				"We suggest to view the PDF bill using Adobe Reader. Click OK to download Adobe Reader or click Cancel to view the PDF bill with existing PDF Viewer.");

		alert.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						Intent marketIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
						cntxt.startActivity(marketIntent);
					}
				});
		alert.setNeutralButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						cntxt.startActivity(intent);
					}
				});

		alert.show();

	}

	/**
	 * Only reached when pdfReader is false, so the message below is always set; Cancel just closes
	 * the dialog.
	 */
	private void PdfReaderMsg() {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(cntxt);
		alertbox.setCancelable(false);

		if (!pdfReader) {
			alertbox.setMessage(
					"Could not open PDF.\nNo PDF Viewer detected in the device. Click OK to download the Adobe Reader from Android Market.");

		}

		alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://market.android.com/details?id=com.adobe.reader&hl=en"));
				cntxt.startActivity(marketIntent);
			}
		});
		alertbox.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		alertbox.show();

	}

}
