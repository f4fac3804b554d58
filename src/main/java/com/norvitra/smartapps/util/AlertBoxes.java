/*
 * Builds and shows modal AlertDialogs for payment confirmation, app updates, server failure,
 * maintenance, input errors and untrusted connections, with each method creating its own Builder
 * on the Context it is given. On the payment path, PPMMinPayAlert inspects the selected rows of
 * Account.accountname and picks one dialog: CheckStatusToContinue, MinPayPPMAlert,
 * MinPayPPZeroAlert or chargealert1. The OK button of the first three leads to chargealert1, whose
 * Yes button starts OnProgrsBakgrndProcess with the caller's intent values. Most dialogs read
 * static state on Account, such as AppSettings, forceUpdate, showForcMsg, anyOne, currentActivity,
 * xlargeScreen and pkgName. Each button handler either does nothing, so the dialog just closes, or
 * starts an activity through the captured Context.
 */
package com.norvitra.smartapps.util;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.norvitra.smartapps.AcctListActvity;
import com.norvitra.smartapps.Data.Account;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.Splash;
import com.norvitra.smartapps.xlarge.Login_xlarge;

import java.util.HashMap;

public class AlertBoxes {
	Context context;
	boolean payaa = false;
	boolean paya = false;
	boolean payb = false;
	boolean paybb = false;

	/** Shows Payment Alert Messages **/

	public void CheckStatusToContinue(final Context context,
			final HashMap<String, Object> intntValues) {
		// The static flag OnProgrsBakgrndProcess.single picks the singular or plural wording, and
		// it must already be set by the time this runs.
		Builder alertbox = new AlertDialog.Builder(context);
		if (OnProgrsBakgrndProcess.single)
			alertbox.setMessage("Balance of the selected account is zero/negative. Do you wish to make payment?");
		else
			alertbox.setMessage("Balance of the selected accounts is zero/negative. Do you wish to make payment?");

		// Back does not close this dialog, so the user has to choose OK or Cancel.
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {

				// OK does not start the payment yet; it leads on to the payment notice, which asks
				// for a final Yes.
				chargealert1(context, intntValues);

			}
		});
		alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		alertbox.show();
	}

	/**
	 * Builds the same dialog as chargealert1: the same title, message choice and buttons, and Yes
	 * starts the background task with intntValues.
	 */
	public void chargealert2(final Context context,
			final HashMap<String, Object> intntValues) {
		Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("Payment Notice");
		alertbox.setCancelable(false);
		// If row 0, column 12 of Account.AppSettings is non-null, that text replaces the built-in
		// notice, and the confirmation question is added on a new line.
		if (Account.AppSettings[0][12] != null)
			alertbox.setMessage(Account.AppSettings[0][12]
					+ "\nDo you wish to continue?");
		else
			alertbox.setMessage("Payments are processed by secure, third party, payment processor, Harbor Pay Services. Payments are operated and maintained independently of Harbor Pay Services. After confirmation of payment, Harbor Pay Services will automatically post the payment to your account at Utility. \nNote: The payee on your financial statement for this transaction will be listed as Harbor Pay Services. \nDo you wish to continue?");
		alertbox.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						new OnProgrsBakgrndProcess(context, intntValues)
								.execute(0L);

					}
				});
		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alertbox.show();
	}

	/** Shows Force Update Alert **/

	public void alertMessage2(final Context context) {
		Builder alertbox = new AlertDialog.Builder(context);
		// OK opens the Play Store page whose id is Account.pkgName; Cancel just closes the dialog
		// and the app keeps running.
		alertbox.setMessage("The version is in not compatable Please click OK to update.");
		alertbox.setCancelable(false);
		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ Account.pkgName));
				context.startActivity(i);
			}
		});
		alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		alertbox.show();
	}

	/** Shows Network Failure Alert **/

	public void ntwrkFlrAlert(final Context context) {
		Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage("Communication failure with Server. Please try later.");
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// OK restarts the flow at Splash, and this dialog offers no other button.
				Intent i1 = new Intent(context, Splash.class);
				context.startActivity(i1);
			}
		});
		alertbox.setCancelable(false);
		alertbox.show();
	}

	/** Shows BPP Maintenance Alert **/

	public void bppMntnsAlert(final Context context) {
		Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage("System Maintenance is being performed.");
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertbox.show();
	}

	/** Shows Incorrect Date Format Alert **/

	public void datFormateAlert(final Context context) {
		Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage("DOB: Invalid date format.");
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertbox.show();
	}

	/** Shows common Alert messages **/

	public void alertUtil(final Context context, String msg) {
		Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage(msg);
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertbox.show();
	}

	/** Shows Force Update Alert **/

	public void forceUpdtMsg(final Context context) {
		// One builder serves every case, and forceUpdate decides which message and buttons it
		// shows; nothing is shown unless showForcMsg is true and forceUpdate is 1, 2 or 3.
		Builder forceUpdtAlrt = new AlertDialog.Builder(context);
		forceUpdtAlrt.setTitle("Update");
		forceUpdtAlrt.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse("https://play.google.com/store/apps/details?id="
										+ Account.pkgName));
						context.startActivity(i);
					}
				});
		forceUpdtAlrt.setCancelable(false);
		// Value 1 offers the store link together with a Cancel button that lets the user go on
		// with the current version.
		if (Account.forceUpdate == 1 && Account.showForcMsg) {
			forceUpdtAlrt
					.setMessage("You are using an older version. Click OK to get the latest version from Google play store or Cancel to continue.");
			forceUpdtAlrt.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			forceUpdtAlrt.show();
		}

		// Value 2 shows the incompatible-version message with OK only.
		if (Account.forceUpdate == 2 && Account.showForcMsg) {
			forceUpdtAlrt
					.setMessage("The version is in not compatable Please click OK to update.");
			forceUpdtAlrt.show();
		}

		if (Account.forceUpdate == 3 && Account.showForcMsg) {
			// Value 3 defers to anyOne: 2 behaves like forceUpdate 2 and 1 like forceUpdate 1,
			// while any other value still shows the dialog with only the title and OK.
			if (Account.anyOne == 2) {
				forceUpdtAlrt
						.setMessage("The version is in not compatable Please click OK to update.");
			} else if (Account.anyOne == 1) {
				forceUpdtAlrt
						.setMessage("You are using an older version. Click OK to get the latest version from Google play store or Cancel to continue.");
				forceUpdtAlrt.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
			}
			forceUpdtAlrt.show();
		}
	}

	/** Shows public Alert messages **/

	public void alertUtilOKCancel(final Context context, String msg,
			final Intent ok, final Intent cancel, boolean showCanc) {
		Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage(msg);
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (ok != null) {
					context.startActivity(ok);
				}
			}
		});
		if (showCanc) {
			alertbox.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (cancel != null) {
								context.startActivity(cancel);
							}
						}
					});
		}
		alertbox.show();
	}

	/**
	 * The message comes from Account.appSettings at call time and the title from the pastDueMsg
	 * string resource.
	 */
	public void showPastDueMesage(final Context cntxt) {
		Builder alertbox = new AlertDialog.Builder(cntxt);
		alertbox.setMessage(Account.appSettings.getPastDueMsg());
		alertbox.setCancelable(false);
		alertbox.setTitle(R.string.pastDueMsg);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertbox.show();
	}

	/**
	 * There is no setCancelable(false) call here, so Back can close this dialog without ever
	 * reaching the payment notice.
	 */
	public void MinPayPPMAlert(final Context context,
			final HashMap<String, Object> intntValues) {
		Builder alertbox = new AlertDialog.Builder(context);
		if (OnProgrsBakgrndProcess.single)
			alertbox.setMessage("You currently have a credit balance on the account selected. Do you wish to still make a payment?");
		else
			alertbox.setMessage("You currently have a credit balance on the account(s) selected. Do you wish to still make a payment?");

		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				chargealert1(context, intntValues);
			}
		});
		alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		alertbox.show();
	}

	/**
	 * Always uses the plural wording; PPMMinPayAlert calls it when a PPM account and a non-PPM
	 * account both need a warning.
	 */
	public void MinPayPPZeroAlert(final Context context,
			final HashMap<String, Object> intntValues) {
		Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setMessage("You currently have a zero or credit balance on the account(s) selected. Do you wish to still make a payment?");
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				chargealert1(context, intntValues);
			}
		});
		alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		alertbox.show();
	}

	/**
	 * The final confirmation step: Yes runs OnProgrsBakgrndProcess with intntValues, and No
	 * cancels the payment.
	 */
	public void chargealert1(final Context context,
			final HashMap<String, Object> intntValues) {
		Builder alertbox = new AlertDialog.Builder(context);
		alertbox.setTitle("Payment Notice");
		alertbox.setCancelable(false);
		if (Account.AppSettings[0][12] != null)
			alertbox.setMessage(Account.AppSettings[0][12]
					+ "\nDo you wish to continue?");
		else
			alertbox.setMessage("Payments are processed by secure, third party, payment processor, Harbor Pay Services. Payments are operated and maintained independently of Harbor Pay Services. After confirmation of payment, Harbor Pay Services will automatically post the payment to your account at Utility. \nNote: The payee on your financial statement for this transaction will be listed as Harbor Pay Services. \nDo you wish to continue?");
		alertbox.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						new OnProgrsBakgrndProcess(context, intntValues)
								.execute(0L);
					}
				});
		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alertbox.show();
	}

	/**
	 * Picks a warning dialog from the selected accounts (arrayBoolean[i] true). Column 2 holds the
	 * type tested for "PPM", column 4 the balance string and column 16 the field that allMinPyLbl
	 * checks.
	 */
	public void PPMMinPayAlert(final Context context,
			HashMap<String, Object> intntValues) {
		boolean allPPM = false;
		boolean allMinPyLbl = false;
		boolean noAllMinPayLbl = false;
		boolean inPPMPostvBal = false;
		boolean inOthrsNgtvBal = false;
		// A balance that Double.parseDouble rejects goes straight to the payment notice. Any other
		// exception is only printed, and then no dialog is shown at all.
		try {
			// A separate instance shows the dialogs; since no method reads the instance fields, it
			// behaves the same as calling them on this.
			AlertBoxes alert = new AlertBoxes();

			// allPPM ends true only if at least one account is selected and every selected one
			// contains "PPM"; for example, PPM and PPM gives true, PPM and any other type gives
			// false, and no selection gives false.
			for (int i = 0; i < Account.accountname.length; i++) {
				if (Account.arrayBoolean[i]) {
					if (!Account.accountname[i][2].contains("PPM")) {
						allPPM = false;
						break;
					} else {
						allPPM = true;
					}
				}
			}

			for (int i = 0; i < Account.accountname.length; i++) {
				if (Account.arrayBoolean[i]) {
					// Commas are stripped before parsing, so "1,250.00" becomes 1250.0; a positive
					// PPM balance with a blank column 16 sets inPPMPostvBal.
					if (Account.accountname[i][2].contains("PPM")
							&& !Account.accountname[i][4].contains("-")
							&& Double.parseDouble(Account.accountname[i][4]
									.replace(",", "")) > 0) {
						if (Account.accountname[i][16] == null
								|| Account.accountname[i][16].trim()
										.equals("")) {
							inPPMPostvBal = true;
						}
					}

					if (!Account.accountname[i][2].contains("PPM")
							&& !Account.accountname[i][4].contains("-")
							&& Double.parseDouble(Account.accountname[i][4]
									.replace(",", "")) > 0) {

					}
					if (Account.accountname[i][2].contains("PPM")
							&& !Account.accountname[i][4].contains("-")
							&& Double.parseDouble(Account.accountname[i][4]
									.replace(",", "")) <= 0) {

					}

					// A non-PPM balance counts as non-positive if it contains "-" (which skips the
					// parse) or parses to 0 or less, for example "-12.00" or "0.00".
					if (!Account.accountname[i][2].contains("PPM")
							&& (Account.accountname[i][4].contains("-") || Double
									.parseDouble(Account.accountname[i][4]
											.replace(",", "")) <= 0)) {
						inOthrsNgtvBal = true;
					}
				}
			}

			if (allPPM) {
				System.out.println("All PPM");
				// allMinPyLbl ends true only when every selected account has a non-blank column
				// 16, because the first blank one resets it and stops the loop.
				for (int i = 0; i < Account.accountname.length; i++) {
					if (Account.arrayBoolean[i]) {
						if (Account.accountname[i][16] == null
								|| Account.accountname[i][16].trim()
										.equals("")) {
							if (Account.arrayBoolean[i]) {
								allMinPyLbl = false;
								break;
							}
						} else {
							allMinPyLbl = true;
						}
					}
				}

				if (!allMinPyLbl) {
					for (int i = 0; i < Account.accountname.length; i++) {
						if (Account.arrayBoolean[i]) {
							if (Account.accountname[i][16] == null
									|| Account.accountname[i][16].trim()
											.equals("")) {

								noAllMinPayLbl = true;
							} else {
								noAllMinPayLbl = false;
								break;
							}
						}
					}
				}

				System.out.println("No All Min Pay " + noAllMinPayLbl
						+ "Positve  " + inPPMPostvBal + "Min Pay Label");
				// When every account is PPM, the payment notice is shown directly if all have a
				// column-16 value; otherwise MinPayPPMAlert is shown if some blank one has a
				// positive balance.
				if (allMinPyLbl) {
					alert.chargealert1(context, intntValues);
				} else if (inPPMPostvBal)
					alert.MinPayPPMAlert(context, intntValues);

				else {
					alert.chargealert1(context, intntValues);
				}
			} else {

				for (int i = 0; i < Account.accountname.length; i++) {
					if (Account.arrayBoolean[i]) {
						if (Account.accountname[i][2].contains("PPM")) {
							break;
						}
					}
				}
				System.out.println(inOthrsNgtvBal);

				// For example, a PPM account at "50.00" with a blank column 16 plus another
				// account at "-10.00" gives MinPayPPZeroAlert; with neither flag set, the payment
				// notice is shown directly.
				if (inPPMPostvBal && inOthrsNgtvBal) {
					alert.MinPayPPZeroAlert(context, intntValues);

				} else if (inPPMPostvBal)
					alert.MinPayPPMAlert(context, intntValues);

				else if (inOthrsNgtvBal)
					alert.CheckStatusToContinue(context, intntValues);

				else

					alert.chargealert1(context, intntValues);

			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			chargealert1(context, intntValues);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * OK sits on the negative button and opens url through ACTION_VIEW, while Cancel sits on the
	 * neutral button and may move the user to another screen.
	 */
	public void showSSLErrorAlert(final String url, final Context cntxt) {
		AlertDialog.Builder alert = new AlertDialog.Builder(cntxt);
		alert.setCancelable(false);

		alert.setMessage("This connection is untrusted. Requested web page is not loaded due"
				+ " to security reasons. Please click OK to open web page in the default "
				+ "browser or click Cancel to to close this message.");
		alert.setNegativeButton("OK",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						cntxt.startActivity(intent);
					}
				});

		alert.setNeutralButton("Cancel",
				new android.content.DialogInterface.OnClickListener() {
					@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// With currentActivity 1, a non-xlarge screen goes to AcctListActvity and
						// an xlarge screen goes to Login_xlarge; with a value of 2 or more,
						// nothing is started and the dialog just closes.
						if (Account.currentActivity < 2
								&& !Account.xlargeScreen) {
							Intent intent = new Intent(cntxt,
									AcctListActvity.class);
							cntxt.startActivity(intent);
						} else if (Account.currentActivity < 2) {
							Intent intent = new Intent(cntxt, Login_xlarge.class);
							cntxt.startActivity(intent);
						}

					}
				});
		alert.show();
	}

	/**
	 * Works like the two-argument version, except that both buttons first dismiss the dialog
	 * passed in before they act.
	 */
	public void showSSLErrorAlert(final String url, final Context cntxt,
			final Dialog dialog) {
		AlertDialog.Builder alert = new AlertDialog.Builder(cntxt);
		alert.setCancelable(false);

		alert.setMessage("This connection is untrusted. Requested web page is not loaded due"
				+ " to security reasons. Please click OK to open web page in the default "
				+ "browser or click Cancel to to close this message.");
		alert.setNegativeButton("OK",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						cntxt.startActivity(intent);
					}
				});

		alert.setNeutralButton("Cancel",
				new android.content.DialogInterface.OnClickListener() {
					@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						dialog.dismiss();
						// Unlike the two-argument version, this ignores xlargeScreen and always
						// starts AcctListActvity, which hands a tablet over to Login_xlarge.
						if (Account.currentActivity < 2) {
							Intent intent = new Intent(cntxt,
									AcctListActvity.class);
							cntxt.startActivity(intent);
						}

					}
				});
		alert.show();
	}
}
