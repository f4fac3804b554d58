/*
 * Collects card payment details for one or several utility accounts, asks a web service for the
 * convenience fee, and submits the payment. Work runs in two chained background steps through
 * taskProfiles. The first fetches the stored card profile (mainthread true). Its completion calls
 * getCCProfile and then getAmount, which builds the parallel account arrays and calls getConvFee.
 * getConvFee either starts a second taskProfiles for the fee (selectedacc true) or fills payValues
 * with zeros itself. The charge button validates the form in a fixed order, chargealert2 shows the
 * totals, and taskDoSomething sends the encrypted payment XML and opens PaymentConfirmation when
 * it is approved.
 */
package com.norvitra.smartapps.xlarge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.PaymentConfirmation;
import com.norvitra.smartapps.R;
import com.norvitra.smartapps.cryptingUtil.CryptingUtil;
import com.norvitra.smartapps.network.ServiceConnection;
import com.norvitra.smartapps.util.AlertBoxes;
import com.norvitra.smartapps.util.DecimalDigitsInputFilter;
import com.norvitra.smartapps.util.OnProgrsBakgrndProcess;
import com.norvitra.smartapps.util.PaymentValidator;
import com.norvitra.smartapps.util.UtilMethods;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.custom.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Activity whose state lives almost entirely in package-private fields shared by the anonymous
 * listeners, the list adapter and the two AsyncTask subclasses. Most of those fields are declared
 * further down, between the methods. Several of them, such as single, arrayLength, the Acc*
 * arrays, amountdup and payValues, must be set by getAmount and getConvFee before the popup or the
 * charge button can work.
 */
public class CreditCard_xlarge extends Activity {

	/**
	 * Default shared preferences; only the prefLocations entry is read, into setLocations.
	 */
	SharedPreferences app_Preferences;

	public String setLocations;
	int buttonlength;
	int pos;
	AlertDialog alertDialog;

	Spinner s, s1;

	double cal;
	EditText payamount, amt, nameoncard, billzip, billzip1, expdate, amountText, expdate1;

	/**
	 * Snapshot of the form taken on each charge click: expiry month and two-digit year, fee, total
	 * and stored zip parts. taskDoSomething and chargealert2 later read these values, not the
	 * widgets.
	 */
	String exp1, exp2, conf1, payamt, sbill1, sbill2, shareamt;

	EditText confee, cardnumber, secode;

	/**
	 * Card type code ("1" to "4") in rbutton, card number, name, zip parts and security code,
	 * captured by the charge handler for the payment XML.
	 */
	String create, rbutton, cardno, sscode, nameonString, bzip1, bzip2, scode;

	CheckBox createProfile;

	RadioButton master, american, visa, discover;

	Timer mTimerSeconds;

	/**
	 * Three amounts from the fee service, in order: total, convenience fee and payment amount.
	 * getConvFee sets all three to "0.00" when no fee call is needed.
	 */
	String[] payValues = null;

	StringBuffer checkedacc;

	ListView myListView;

	PaymentValidator payValidator;

	/**
	 * Indexed by a card type constant minus one, so VISA (1) reads element 0; used when the number
	 * fails the prefix and length check.
	 */
	private static final String[] messages = { "Card Type: Invalid credit card type.",
			"Card Type: Invalid credit card type.", "Card Type: Invalid credit card type.",
			"Card Type: Invalid credit card type." };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Chooses between two layouts by a shared flag. The rest of the code looks up the same
		// view ids in either layout.
		if (Data.Account.archosRes) {
			setContentView(R.layout.creditcardarchos);
		} else {
			setContentView(R.layout.page);
		}

		payValidator = new PaymentValidator();

		try {
			// Without extras, account stays null, and getAmount then treats the payment as a
			// single account at position pos (0 by default).
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				account = extras.getString("Account");
				amount = extras.getString("Amount");
				mbrsep = extras.getString("mbrsep");
				pos = extras.getInt("position");
				accL = extras.getString("AccountList");
				accno = extras.getString("AccountNo");
			}

			// listOfPayments maps an account number to its editor row in the popup.
			// listOfPaymentsOrginl maps it to the last normalised amount string. intntValues
			// carries the extras to OnProgrsBakgrndProcess when the user is sent back to account
			// info.
			listOfPayments = new HashMap<String, EditText>();
			listOfPaymentsOrginl = new HashMap<String, String>();
			intntValues = new HashMap<String, Object>();
			intntValues.put("AccountList", accL);
			intntValues.put("AccountNo", accno);
			intntValues.put("mbrsep", mbrsep);
			intntValues.put("position", pos);

			app_Preferences = PreferenceManager.getDefaultSharedPreferences(this);
			setLocations = app_Preferences.getString("prefLocations", null);

			// Keeps the soft keyboard closed when the screen opens, even though an EditText takes
			// the first focus.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			Data.Account.currentActivity = 5;

			// report uncaught exceptions to the server and tell the user, then pass them to the
			// default handler once the user presses OK
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			// Installed only on the thread running onCreate, which is the UI thread. A handler
			// there can't show a dialog on its own thread, because that thread is dying, so it
			// starts a worker thread that reports the trace and then shows the message. After the
			// report, the exception is passed on to the previous default handler, and only once
			// the user presses OK.
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

				@Override
				public void uncaughtException(final Thread thread, final Throwable ex) {
					new Thread() {
						@Override
						public void run() {
							// AlertDialog.Builder needs a Looper on the thread that shows the
							// dialog. prepare creates one for this worker, and loop at the end
							// keeps the thread alive to deliver the OK click.
							Looper.prepare();
							try {
								ServiceConnection client = new ServiceConnection(Data.Account.Host, "SendStacktrace",
										"http://tempuri.org/SendStacktrace");
								// The report carries mbrsep, the exception message, the full stack
								// trace and the exception class. A failure to send only sets
								// errHandling and errMessage, and the alert below is still shown.
								client.AddParam("strStacktrace", "Account: " + mbrsep + "\nAccount Info:\n"
										+ ex.getMessage() + "\n" + Log.getStackTraceString(ex) + "\n"
										+ String.valueOf(ex.getClass()) + "\n" + ex);
								client.Execute();
								client.getResponse();
							} catch (Exception e) {
								errHandling = true;
								errMessage = e.getMessage();
							}

							AlertDialog.Builder alertbox = new AlertDialog.Builder(CreditCard_xlarge.this);
							alertbox.setCancelable(false);
							alertbox.setMessage("Communication Failure with Server! Please Try Later.");
							alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									if (defaultHandler != null) {
										defaultHandler.uncaughtException(thread, ex);
									}
								}
							});
							alertbox.show();
							Looper.loop();
						}
					}.start();
				}
			});

			// Default year list with twelve entries. Index 0 is blank, index 1 is the current year
			// and indexes 2 to 11 are the following years. In 2026 it holds "", "2026", "2027" …
			// "2036". getCCProfile may later replace it with a longer list.
			yeara = new String[12];

			try {
				Calendar cal = new GregorianCalendar();
				cal.get(Calendar.MONTH);
				int year = cal.get(Calendar.YEAR);
				cal.get(Calendar.DATE);

				for (int i = 0; i < 12; i++) {
					if (i == 0) {
						yeara[i] = "";
					} else if (i == 1) {
						yeara[i] = Integer.toString(year);
					} else {
						year = year + 1;
						yeara[i] = Integer.toString(year);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// mainthread true makes the first taskProfiles run fetch the card profile. Its
			// onPostExecute runs on the UI thread only after onCreate returns, so the findViewById
			// calls below always happen before getCCProfile and getAmount use these views.
			mainthread = true;
			new taskProfiles().execute(new Long[] { 0L });

			// Hidden until getAmount runs, which makes it visible once the account arrays exist;
			// the popup it opens reads those arrays.
			multiple = (Button) findViewById(R.id.accountbutton);
			multiple.setVisibility(View.INVISIBLE);

			confee = (EditText) findViewById(R.id.conveniencefee1);
			payamount = (EditText) findViewById(R.id.paymentamount1);
			nameoncard = (EditText) findViewById(R.id.nameoncredit1);
			createProfile = (CheckBox) findViewById(R.id.createprofile);
			cardnumber = (EditText) findViewById(R.id.cardno1);
			secode = (EditText) findViewById(R.id.security1);
			billzip = (EditText) findViewById(R.id.zipcode1);
			billzip1 = (EditText) findViewById(R.id.zipcode2);
			s = (Spinner) findViewById(R.id.expiredate1);
			s1 = (Spinner) findViewById(R.id.expiredate2);
			accountText = (TextView) findViewById(R.id.account1);
			accountType = (TextView) findViewById(R.id.carddetails);
			amountText = (EditText) findViewById(R.id.edittext1);
			cardtypeSpinner = (Spinner) findViewById(R.id.cardTypeSpinner);

			UtilMethods utilmethods = new UtilMethods();
			String[] cards;
			// The spinner normally lists the shared card-type names. When reading them throws, a
			// fixed list of a blank-choice label and the four card-type names is used instead. The
			// charge handler matches these names case-insensitively to set rbutton.
			try {
				cards = new String[Data.Account.cardTypes.size()];
				if (Data.Account.cardTypes != null) {
					cards = Data.Account.cardTypes.toArray(cards);
				} else {
					cards = new String[] { "Select", "Visa", "Master", "Discover", "American Express" };
				}
			} catch (Exception e) {
				e.printStackTrace();
				cards = new String[] { "Select", "Visa", "Master", "Discover", "American Express" };
			}

			cardsAdapter = utilmethods.creatSpinAdapterXlarge(cards, this);
			cardtypeSpinner.setAdapter(cardsAdapter);

			accountLabel = (TextView) findViewById(R.id.account);
			charge = (Button) findViewById(R.id.submit);

			// When this app setting contains "0", the zip fields and the create-profile checkbox
			// are hidden. showUPZIP becomes false, which also turns off the zip checks at charge
			// time and the UpdateProfile flag.
			if (Data.Account.AppSettings[0][8].contains("0")) {
				showUPZIP = false;
				TextView t1 = (TextView) findViewById(R.id.zipcode);
				TextView t2 = (TextView) findViewById(R.id.zipdash);
				createProfile.setVisibility(View.GONE);
				t1.setVisibility(View.GONE);
				t2.setVisibility(View.GONE);
				billzip.setVisibility(View.GONE);
				billzip1.setVisibility(View.GONE);
			}

			// The same setting controls the security code check in the charge handler: 0 makes it
			// optional, and 1 or more marks the label as required here.
			if (Integer.parseInt(Data.Account.AppSettings[0][9]) >= 1) {
				((TextView) findViewById(R.id.security)).setText("*Security Code:");
			}

			// Opens a popup listing each selected account with an editable amount. Done normalises
			// the entries, validates them, checks the total against MaxCreditCardPayment, rebuilds
			// the request XML and starts a new fee lookup.
			multiple.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						myDialog = new Dialog(CreditCard_xlarge.this);
						myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						myDialog.setContentView(R.layout.popup);
						myDialog.setCanceledOnTouchOutside(false);

						Button popHeading = (Button) myDialog.findViewById(R.id.payPopupHeading);
						if (single) {
							popHeading.setText("Selected Account");
						} else {
							popHeading.setText("Selected Accounts");
						}

						myDialog.setCancelable(true);

						Button done = (Button) myDialog.findViewById(R.id.Btn1);
						Button cancel = (Button) myDialog.findViewById(R.id.Btn2);

						mamt = (TextView) myDialog.findViewById(R.id.paymentamount1);
						// amountdup starts as the amount already in the main field. In single mode
						// the adapter row and getChangeBalance read it to show the total in mamt.
						String acctosend = amountText.getText().toString().replace(",", "");
						mamt.setText(formatter.format(Double.parseDouble(acctosend)));
						amountdup = acctosend;

						myListView = (ListView) myDialog.findViewById(R.id.accountinfoview);
						myListView.setAdapter(new MyCustomAdapter());
						myListView.setCacheColorHint(0);

						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Cancel throws away the popup edits by copying the balance list
								// back over the edited amounts.
								AccbalAccList = AccbalList.clone();
								myDialog.dismiss();
							}
						});

						done.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// On these OS versions the rows have only touch and key listeners,
								// so typed text may not be copied into AccbalAccList yet. Done
								// re-reads every row. Digits without a point count as cents
								// ("1250" becomes 12.50); text with a point is formatted as it is.
								// The result goes to both listOfPaymentsOrginl and AccbalAccList.
								if (Data.Account.osVersion >= 4.3) {
									try {
										double[] amounts = new double[listOfPaymentsOrginl.size()];
										Set<String> mbrsepsSet = listOfPaymentsOrginl.keySet();
										String[] mbrseps = mbrsepsSet.toArray(new String[0]);

										// AccnoList[m] and AccbalAccList[m] describe the same
										// account, so the row found by account number writes its
										// amount at the same index m.
										for (int m = 0; m < AccnoList.length; m++) {
											if (listOfPayments.containsKey(AccnoList[m])) {
												if (!listOfPayments.get(AccnoList[m]).getText().toString()
														.contains(".")) {
													listOfPayments.get(AccnoList[m]).setText(
															formatter.format(Double.parseDouble(listOfPayments
																	.get(AccnoList[m]).getText().toString()
																	.replace(",", "")) / 100));

													listOfPaymentsOrginl.put(AccnoList[m], listOfPayments
															.get(AccnoList[m]).getText().toString());

													AccbalAccList[m] = formatter.format(Double
															.parseDouble(listOfPayments.get(AccnoList[m]).getText()
																	.toString().replace(",", "")));

													if (single) {
														amountdup = AccbalAccList[m];
													}
												} else {
													listOfPayments.get(AccnoList[m]).setText(
															formatter.format(Double.parseDouble(listOfPayments
																	.get(AccnoList[m]).getText().toString()
																	.replace(",", ""))));

													listOfPaymentsOrginl.put(AccnoList[m], listOfPayments
															.get(AccnoList[m]).getText().toString());

													AccbalAccList[m] = formatter.format(Double
															.parseDouble(listOfPayments.get(AccnoList[m]).getText()
																	.toString().replace(",", "")));

													if (single) {
														amountdup = AccbalAccList[m];
													}
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								try {
									// A single payment is checked against the account row picked
									// by UtilMethods.getCheckedIndex when cilckSingle is false, or
									// else against pos. Several accounts are checked together with
									// their status, balance and edited amount lists. Any non-null
									// message is shown, and the click ends there.
									if (single) {
										String validateAcc;
										if (single && !Data.Account.cilckSingle) {
											int checkedIndex = UtilMethods.getCheckedIndex();
											validateAcc = payValidator.validatePayment(
													Data.Account.accountname[checkedIndex][0],
													Data.Account.accountname[checkedIndex][13],
													Data.Account.accountname[checkedIndex][4].replace(",", ""),
													amountdup);
										} else {
											validateAcc = payValidator.validatePayment(
													Data.Account.accountname[pos][0],
													Data.Account.accountname[pos][13],
													Data.Account.accountname[pos][4].replace(",", ""), amountdup);
										}

										if (validateAcc != null) {
											showAlert(validateAcc);
											return;
										}
									} else {
										String validateAccs = payValidator.validateMulPayments(AccnoList, accStatus,
												AccbalList, AccbalAccList);

										if (validateAccs != null) {
											showAlert(validateAccs);
											return;
										}
									}
								} catch (Exception e) {
									System.out.println("exception in multiple");
									e.printStackTrace();
								}

								// Recomputes the total in mamt from the values just normalised, so
								// the comparison below uses the edited amounts.
								getChangeBalance();

								String acctosend = mamt.getText().toString().replace(",", "");
								selectedacc = true;

								new StringBuffer();
								new StringBuffer();

								// MaxCreditCardPayment comes from getCCProfile and becomes "0"
								// when it can't be read. For example, a maximum of "500" and a
								// total of 620.00 gives the exceeded alert and keeps the popup
								// open.
								double greater1 = Double.parseDouble(acctosend);
								double greater2 = Double.parseDouble(MaxCreditCardPayment);

								if (greater1 > greater2) {
									alertbox = new AlertDialog.Builder(CreditCard_xlarge.this);
									alertbox.setCancelable(false);
									alertbox.setMessage("The maximum credit card payment amount of $"
											+ MaxCreditCardPayment
											+ " has been exceeded.\nPlease change the individual payment amounts to smaller values.");
									chargealert();
									mamt.requestFocus();
								} else if (greater1 <= 0.0) {
									alertbox = new AlertDialog.Builder(CreditCard_xlarge.this);
									alertbox.setCancelable(false);
									alertbox.setMessage("Total Amount should be greater than $0.00.");
									chargealert();
									mamt.requestFocus();
								} else {
									// gnrtAcctsToPay refreshes both selectedxmlString and
									// xmlslectedCCPay. The task that follows runs with mainthread
									// false and selectedacc true, so it calls GetConvFee, and its
									// completion copies the new amounts into the three fields.
									gnrtAcctsToPay(acctosend);
									new taskProfiles().execute(new Long[] { 0L });
									myDialog.dismiss();
								}
							}

							// Uses the static alertbox builder that the Done handler has just
							// filled in.
							private void chargealert() {
								alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								});
								alertbox.show();
							}
						});

						myDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Captures the form into fields and runs the checks in a fixed order, where the first
			// failure shows its alert and stops. If every check passes, it confirms zero or
			// negative balances and then opens the fee confirmation in chargealert2.
			charge.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean entercredit = true;
					boolean validateScode = true;

					alertbox = new AlertDialog.Builder(CreditCard_xlarge.this);
					alertbox.setCancelable(false);

					nameonString = nameoncard.getText().toString().trim();
					conf1 = confee.getText().toString().replace(",", "");
					payamt = payamount.getText().toString().replace(",", "");
					cardno = cardnumber.getText().toString().trim();
					scode = secode.getText().toString();
					bzip1 = billzip.getText().toString().trim();
					bzip2 = billzip1.getText().toString().trim();
					exp1 = selectedMonth;
					chgFlag = false;

					// Security code presence is only enforced when the app setting at this index
					// is not 0. The length checks still apply to any code that is entered.
					if (Integer.parseInt(Data.Account.AppSettings[0][9]) == 0) {
						validateScode = false;
					}

					// A four-digit year such as "2027" gives "27". The blank first spinner entry
					// stays "", which the empty-year check below catches.
					if (selectedYear.length() > 1) {
						exp2 = selectedYear.substring(2, 4);
					} else {
						exp2 = selectedYear;
					}

					shareamt = Data.Account.accountname[pos][6];
					shareamt = shareamt.trim();
					rbutton = null;
					checkedacc = new StringBuffer();

					// In single mode the pay fields come from the row at pos. With several
					// accounts, the loop adds to noOfaccounts and leaves the pay fields set from
					// the last account with a positive edited amount.
					if (single) {
						noOfaccounts = 1;
						payaccount = Data.Account.accountname[pos][0];
						paystatus = Data.Account.accountname[pos][2];
						payeditammount = amountText.getText().toString().replace(",", "");
					} else {
						for (int i = 0; i < arrayLength; i++) {
							if (Double.parseDouble(AccbalAccList[i].replace(",", "")) > 0.0) {
								noOfaccounts++;
								payaccount = AccnoList[i];
								paystatus = AccstatusList[i];
								payeditammount = AccbalAccList[i];
							}
						}
					}

					// Whichever branch ran above, the amount shown later as Payment Amount in
					// chargealert2 is the main amount field without commas.
					payeditammount = amountText.getText().toString().replace(",", "");

					if (createProfile.isChecked()) {
						create = "true";
					} else {
						create = "false";
					}

					// rbutton carries the same code as the type constant, from "1" for VISA to "4"
					// for AMERICAN. Any other spinner text leaves rbutton null and type 0, which
					// the Card Type check below reports.
					int type = 0;
					if (cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Visa")) {
						rbutton = "1";
						type = VISA;
					} else if (cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Master")) {
						rbutton = "2";
						type = MASTER;
					} else if (cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Discover")) {
						rbutton = "3";
						type = DISCOVER;
					} else if (cardtypeSpinner.getSelectedItem().toString().equalsIgnoreCase("American Express")) {
						rbutton = "4";
						type = AMERICAN;
					}

					// the stored profile card may be used without re-entering the full number
					try {
						// Drops the leading zero for months one to nine ("05" becomes "5") before
						// comparing with the stored profile month smon.
						int expint = Integer.parseInt(exp1);
						String checkexp1;
						if (expint <= 9) {
							checkexp1 = exp1.substring(1);
						} else {
							checkexp1 = exp1;
						}

						// Every entered field must equal the stored profile values: name, masked
						// number, month, year, both zip parts and card type. Then entercredit
						// becomes false, which accepts the masked number and skips the prefix
						// check below. An exception here, for example an unparsable month, leaves
						// entercredit true.
						if (nameonString.trim() != null && !nameonString.equals("")
								&& nameonString.equals(snameoncard) && cardno.trim() != null && !cardno.equals("")
								&& cardno.equals(scardno) && checkexp1.trim() != null && !checkexp1.equals("")
								&& checkexp1.equals(smon) && exp2.trim() != null && !exp2.equals("")
								&& exp2.equals(syear) && bzip1.trim() != null && !bzip1.equals("")
								&& bzip1.equals(sbill1) && bzip2.trim() != null && !bzip2.equals("")
								&& bzip2.equals(sbill2) && rbutton.trim() != null && !rbutton.equals("")
								&& rbutton.equals(scardtype)) {
							entercredit = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// If any of these can't be parsed, the later ones keep 0.0. An unreadable main
					// amount therefore stops at the first check as "greater than $0.00".
					double greater = 0.0;
					double greater1 = 0.0;
					double greater2 = 0.0;
					try {
						String amountGreater = amountText.getText().toString().replace(",", "");
						String amountTotalGreater = payamount.getText().toString().replace(",", "");
						greater = Double.parseDouble(amountGreater);
						greater1 = Double.parseDouble(amountTotalGreater);
						greater2 = Double.parseDouble(MaxCreditCardPayment);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Calendar.MONTH counts from 0, hence the +1. In June (MONTH 5), choosing "03"
					// with the current year gives 3 < 6, so the date is rejected as expired.
					boolean checkMonth = false;
					try {
						Calendar cal = new GregorianCalendar();
						int month = cal.get(Calendar.MONTH);
						int year = cal.get(Calendar.YEAR);
						int expint = Integer.parseInt(exp1);
						int expint2 = Integer.parseInt(selectedYear);
						if (expint < month + 1 && expint2 == year) {
							checkMonth = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (greater <= 0.0) {
						alertbox.setMessage("Amount should be greater than $0.00.");
						chargealert();
						amountText.requestFocus();
					} else if (greater1 > greater2) {
						alertbox.setMessage("The maximum credit card payment amount of $" + MaxCreditCardPayment
								+ " has been exceeded.\nPlease change the individual payment amounts to smaller values.");
						chargealert();
						payamount.requestFocus();
					} else if (nameonString.length() <= 0) {
						alertbox.setMessage("Name on the Card: Please enter the name as shown on the card.");
						chargealert();
						nameoncard.requestFocus();
					} else if (UtilMethods.validateNameOnCC(nameonString)) {
						alertbox.setMessage("Name on Card: Invalid credit card name.");
						chargealert();
						nameoncard.requestFocus();
					} else if (cardno.length() <= 0) {
						alertbox.setMessage("Card Number: Please enter a valid credit card number.");
						chargealert();
						cardnumber.requestFocus();
					} else if (exp1.length() <= 0) {
						alertbox.setMessage("Expiration Date: Please select the expiration month.");
						chargealert();
						s.requestFocus();
					} else if (exp2.length() <= 0) {
						alertbox.setMessage("Expiration Date:Please select the expiration year.");
						chargealert();
						s1.requestFocus();
					} else if (checkMonth) {
						alertbox.setMessage("Expiration Date: Invalid expiration date.");
						chargealert();
						s1.requestFocus();
					} else if (bzip1.length() <= 0 && showUPZIP) {
						alertbox.setMessage("Billing Zip: The required field is empty.");
						chargealert();
						billzip.requestFocus();
					} else if (bzip1.length() > 0 && bzip1.length() < 5 && showUPZIP
							|| bzip2.length() > 0 && bzip2.length() < 4 && showUPZIP) {
						alertbox.setMessage("Billing Zip: Invalid Zip code format.");
						chargealert();
						billzip.requestFocus();
					} else if (rbutton == null) {
						alertbox.setMessage("Card Type: Select Card Type.");
						chargealert();
					} else if (scode.length() <= 0 && validateScode) {
						alertbox.setMessage("Security Code: The required field is empty.");
						chargealert();
					} else if ((rbutton.contains("1") || rbutton.contains("2") || rbutton.contains("3"))
							&& scode.length() > 0 && scode.length() != 3) {
						alertbox.setMessage("Security Code: Security Code must contain 3 digits.");
						chargealert();
					} else if (rbutton.contains("4") && scode.length() > 0 && scode.length() < 4) {
						alertbox.setMessage("Security Code: Security Code must contain 4 digits.");
						chargealert();
					} else if (cardno.contains("*") && entercredit) {
						alertbox.setMessage("Card Number: Please enter the full Credit Card Number.");
						chargealert();
						chgFlag = true;
					} else {
						boolean judge = false;
						try {
							// A prefix that isn't numeric makes validate throw, which leaves judge
							// false and shows the card type message unless the profile matched.
							judge = validate(cardno, type);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!judge && entercredit) {
							alertbox.setMessage(messages[type - 1]);
							chargealert();
						} else {
							if (bzip2 == null) {
								bzip2 = "0000";
								billzip1.setText("0000");
							}

							// xmlslectedCCPay is still null when Done in the popup was never
							// pressed. This builds both XML strings from the main amount field and
							// starts a fee lookup.
							if (xmlslectedCCPay == null) {
								selectedacc = true;
								new StringBuffer();
								new StringBuffer();
								String acctosend = amountText.getText().toString().replace(",", "");
								selectedacc = true;
								gnrtAcctsToPay(acctosend);
								new taskProfiles().execute(new Long[] { 0L });
							}

							// With several accounts, one account with a zero or negative balance
							// is enough to ask for confirmation first. The single case looks at
							// column 4 of the row at pos.
							if (!single) {
								boolean check = false;
								for (int i = 0; i < arrayLength; i++) {
									String checkpaynowb = "$" + AccbalList[i].replace(",", "");
									if (Float.parseFloat(checkpaynowb.replace("$", "").replace(",", "")) <= 0.0F) {
										check = true;
										break;
									}
								}

								if (check) {
									alertbox.setMessage("Balance of the selected accounts is zero/negative. Do you wish to make payment?");
									CheckStatusToContinue();
									return;
								}
								chargealert2();
								return;
							}

							String checkpaynowb = "$" + Data.Account.accountname[pos][4].replace(",", "");
							if (Float.parseFloat(checkpaynowb.replace("$", "").replace(",", "")) <= 0.0F) {
								CheckStatusToContinue();
							} else {
								chargealert2();
							}
						}
					}
				}

				// Appends acclen spaces to b. For example, "ab" with 3 gives "ab   ", and 0
				// returns b unchanged.
				private String getSpace(String b, int acclen) {
					for (; acclen != 0; acclen--) {
						b = b + " ";
					}
					return b;
				}

				// checks the card number length and prefix for the card type
				private boolean validate(String number, int type) {
					// Length and prefix rules per type. VISA needs 13 to 16 characters starting
					// with 4. MASTER needs 16 starting with 51 to 55. DISCOVER needs 16 starting
					// with 6011. AMERICAN needs 15 starting with 34 or 37. For example, a 16-digit
					// number starting "54" passes as MASTER. Type 0 falls to default and returns
					// false.
					switch (type) {
					case VISA:
						if (number.length() >= 13 && number.length() <= 16
								&& Integer.parseInt(number.substring(0, 1)) == 4) {
							return true;
						}
						break;
					case MASTER:
						if (number.length() == 16 && Integer.parseInt(number.substring(0, 2)) >= 51
								&& Integer.parseInt(number.substring(0, 2)) <= 55) {
							return true;
						}
						break;
					case DISCOVER:
						if (number.length() == 16 && Integer.parseInt(number.substring(0, 4)) == 6011) {
							return true;
						}
						break;
					case AMERICAN:
						if (number.length() == 15 && (Integer.parseInt(number.substring(0, 2)) == 34
								|| Integer.parseInt(number.substring(0, 2)) == 37)) {
							return true;
						}
						break;
					default:
						break;
					}
					return false;
				}

				// Shares the static alertbox that the click handler configured with its message.
				private void chargealert() {
					alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					alertbox.show();
				}
			});

			// Keeps the chosen month string ("" or "01" to "12") in selectedMonth. The charge
			// handler reads it instead of the spinner, so it stays null until the first selection
			// callback, which the setAdapter and setSelection calls in getAmount trigger.
			s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					selectedMonth = parent.getItemAtPosition(position).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// Same for the year spinner: selectedYear holds the four-digit text or "" for the
			// blank first entry.
			s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					selectedYear = parent.getItemAtPosition(position).toString();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Replaces the map made earlier with a starting amount for every account row. When column
		// 17 parses to 1 and column 15 is non-empty, column 15 is used; otherwise column 4 is
		// used. Any value containing "-" is stored as "0.00". If column 15 handling throws, column
		// 4 is used under the same rule.
		try {
			listOfPaymentsOrginl = new HashMap<String, String>();
			for (int i = 0; i < Data.Account.accountname.length; i++) {
				if (Data.Account.accountname[i][17] != null && Integer.parseInt(Data.Account.accountname[i][17]) == 1
						&& Data.Account.accountname[i][15] != null
						&& !Data.Account.accountname[i][15].trim().equals("")) {
					try {
						if (Data.Account.accountname[i][15].contains("-")) {
							listOfPaymentsOrginl.put(Data.Account.accountname[i][0], "0.00");
						} else {
							listOfPaymentsOrginl.put(Data.Account.accountname[i][0], Data.Account.accountname[i][15]);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (Data.Account.accountname[i][4].contains("-")) {
							listOfPaymentsOrginl.put(Data.Account.accountname[i][0], "0.00");
						} else {
							listOfPaymentsOrginl.put(Data.Account.accountname[i][0], Data.Account.accountname[i][4]);
						}
					}
				} else if (Data.Account.accountname[i][4].contains("-")) {
					listOfPaymentsOrginl.put(Data.Account.accountname[i][0], "0.00");
				} else {
					listOfPaymentsOrginl.put(Data.Account.accountname[i][0], Data.Account.accountname[i][4]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Supplies the popup rows: one row in single mode, otherwise one per entry of the compacted
	 * account arrays. Each row shows the account number, its balance and an editor for the amount
	 * to pay.
	 */
	public class MyCustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return single ? 1 : arrayLength;
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so each call also puts its new editor into
			// listOfPayments in place of the previous one for that account.
			LayoutInflater inflater = getLayoutInflater();
			View row;
			row = inflater.inflate(R.layout.account_multiple_item, parent, false);

			TextView textLabel = (TextView) row.findViewById(R.id.textView1);
			final TextView textLabe2 = (TextView) row.findViewById(R.id.textView2);
			final EditText textLabe3 = (EditText) row.findViewById(R.id.textView3);

			// Single mode reached through the account list reads index 0 of the compacted arrays,
			// like multiple mode but with only one row.
			if (single && !Data.Account.cilckSingle) {
				System.out.println("in if " + AccbalList[position]);
				textLabel.setText(AccnoList[position]);
				textLabe2.setText("$" + formatter.format(Double.parseDouble(AccbalList[position].replace(",", ""))));

				// Prefixing "$" lets ".00" be caught as "$.00". Such a value, or any negative one,
				// shows as 0.00 in the editor.
				String accBal = "$" + AccbalAccList[position];

				if (AccbalAccList[position].contains("-") || accBal.contains("$.00")) {
					textLabe3.setText("0.00");
				} else {
					try {
						textLabe3.setText(formatter.format(Double.parseDouble(AccbalAccList[position]
								.replace(",", ""))));
					} catch (Exception e1) {
						textLabe3.setText("0.00");
					}
				}

			} else if (single) {
				textLabel.setText(account);
				textLabe2.setText("$" + formatter.format(Double.parseDouble(amount.replace(",", ""))));

				double changeAcc = Double.parseDouble(amountdup.replace(",", ""));

				if (Data.Account.accountname[Data.Account.position][2].contains("PPM")
						&& Data.Account.accountname[Data.Account.position][15] != null
						&& !Data.Account.accountname[Data.Account.position][15].trim().equals("")) {
					try {
						textLabe3.setText(formatter.format(Double.parseDouble(Data.Account.accountname[pos][15]
								.replace(",", ""))));
					} catch (Exception e1) {
						e1.printStackTrace();
						textLabe3.setText("0.00");
					}
				} else if (Data.Account.accountname[Data.Account.position][2].contains("PPM")) {
					textLabe3.setText("0.00");
				} else {
					textLabe3.setText("" + formatter.format(changeAcc));
				}

			} else {
				textLabel.setText(AccnoList[position]);
				textLabe2.setText("$" + formatter.format(Double.parseDouble(AccbalList[position].replace(",", ""))));

				String accBal = "$" + AccbalAccList[position];

				if (AccbalAccList[position].contains("-") || accBal.contains("$.00")) {
					textLabe3.setText("0.00");
				} else {
					try {
						textLabe3.setText(formatter.format(Double.parseDouble(AccbalAccList[position]
								.replace(",", ""))));
					} catch (Exception e1) {
						textLabe3.setText("0.00");
					}
				}
			}

			// Limits each editor to two decimal places through DecimalDigitsInputFilter.
			textLabe3.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });

			// Older OS versions keep the amounts in step on every edit, through the focus listener
			// and the text watcher below. Newer ones use the touch and key listeners further down
			// instead.
			if (Data.Account.osVersion < 4.3) {
				textLabe3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						// On focus loss, empty text or a lone "." resets both amountdup and this
						// row's AccbalAccList entry to "0.00". Any other text is normalised by
						// getdecimal. Either way the total in mamt is refreshed.
						if (!hasFocus) {

							String a = textLabe3.getEditableText().toString().replace(",", "");

							if (a.length() > 0) {

								if (a.equals(".") && a.length() == 1) {
									getzeros();
								} else {

									a = getdecimal(a);

									if (single) {
										amountdup = a;
										getChangeBalance();
									} else {
										AccbalAccList[position] = a;
										getChangeBalance();
									}
								}
							} else {

								amountdup = "0.00";
								AccbalAccList[position] = "0.00";
								getChangeBalance();
								textLabe3.setText("0.00");

							}

						}
					}

					// amounts typed without a decimal point are taken as cents
					private String getdecimal(String a) {
						if (!a.contains(".")) {

							double ncal = Double.parseDouble(a) / 100;

							textLabe3.setText(String.valueOf(ncal));
						} else {
							textLabe3.setText(formatter.format(Double.parseDouble(a)));
						}
						a = textLabe3.getEditableText().toString().replace(",", "");
						return a;

					}

					private void getzeros() {
						amountdup = "0.00";
						AccbalAccList[position] = "0.00";
						getChangeBalance();
						textLabe3.setText("0.00");
					}
				});

				textLabe3.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						try {
							String a = s.toString().replace(",", "");
							try {
								if (a.length() > 0 && !a.contains(".")) {
									double ncal = Double.parseDouble(a) / 100;

									if (single) {
										try {
											amountdup = String.valueOf(ncal);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										try {
											AccbalAccList[position] = String.valueOf(ncal);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} else {

									if (a.length() > 0) {

										if (single) {
											try {
												amountdup = a;
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											try {
												AccbalAccList[position] = a;
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									} else {
										amountdup = "0.00";
										AccbalAccList[position] = "0.00";
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}

			try {
				// Keys by account number. In single mode this is AccnoList[0] for position 0.
				listOfPayments.put(AccnoList[position], textLabe3);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (Data.Account.osVersion >= 4.3) {

				try {
					// Before the touched editor is used, every row is normalised the way Done does
					// it: digits only count as cents, empty text becomes 0.00, and the total is
					// recomputed after each row. Returning false lets the touch still reach the
					// EditText, so it gets focus and the cursor.
					textLabe3.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {

							try {

								if (!single) {
									for (int m = 0; m < AccnoList.length; m++) {
										if (listOfPayments.containsKey(AccnoList[m])) {
											if (!listOfPayments.get(AccnoList[m]).getText().toString().isEmpty()) {
												if (!listOfPayments.get(AccnoList[m]).getText().toString()
														.contains(".")) {
													listOfPayments
															.get(AccnoList[m])
															.setText(
																	formatter.format(Double.parseDouble(listOfPayments
																			.get(AccnoList[m]).getText().toString()
																			.replace(",", "")) / 100));

													listOfPaymentsOrginl.put(AccnoList[m], listOfPayments
															.get(AccnoList[m]).getText().toString());

													AccbalAccList[m] = formatter.format(Double
															.parseDouble(listOfPayments.get(AccnoList[m]).getText()
																	.toString().replace(",", "")));

													if (single) {
														amountdup = AccbalAccList[m];
													}
												} else {
													listOfPayments.get(AccnoList[m]).setText(
															formatter.format(Double.parseDouble(listOfPayments
																	.get(AccnoList[m]).getText().toString()
																	.replace(",", ""))));

													listOfPaymentsOrginl.put(AccnoList[m], listOfPayments
															.get(AccnoList[m]).getText().toString());

													AccbalAccList[m] = formatter.format(Double
															.parseDouble(listOfPayments.get(AccnoList[m]).getText()
																	.toString().replace(",", "")));

													if (single) {
														amountdup = AccbalAccList[m];
													}
												}
											} else {
												listOfPayments.get(AccnoList[m]).setText("0.00");
											}
											getChangeBalance();
										}
									}
								}

								// Strips the grouping commas from the touched field so the user
								// edits plain digits, for example "1,250.00" becomes "1250.00".
								EditText text = (EditText) v;
								String strPayNow = text.getText().toString();
								String a = strPayNow.trim();
								a = a.replace(",", "");
								text.setText("" + a);
							} catch (Exception e) {
								e.printStackTrace();
							}

							return false;
						}
					});

					textLabe3.setOnKeyListener(new View.OnKeyListener() {

						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {

							// Only Enter and the soft-right key commit the value. The 9 key and
							// every other key return false at once and are typed normally.
							if (!((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_9) || (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT))) {
								return false;
							} else {

								if (keyCode == KeyEvent.KEYCODE_9) {
									return false;
								} else {

									try {

										String a = textLabe3.getEditableText().toString().replace(",", "");

										if (a.length() > 0) {

											if (a.equals(".") && a.length() == 1) {
												getzeros();
											}

											// A value committed with Enter is normalised the same
											// way as on focus loss: digits only count as cents,
											// and text with a point is formatted.
											a = getdecimal(a);

											if (single) {
												amountdup = a;
												getChangeBalance();
											} else {
												AccbalAccList[position] = a;
												getChangeBalance();
											}
										} else {
											amountdup = "0.00";
											AccbalAccList[position] = "0.00";
											getChangeBalance();
											textLabe3.setText("0.00");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							return false;
						}

						private void getzeros() {
							amountdup = "0.00";
							AccbalAccList[position] = "0.00";
							getChangeBalance();
							textLabe3.setText("0.00");
						}

						// amounts typed without a decimal point are taken as cents
						private String getdecimal(String a) {
							// Same cents rule as the older-version getdecimal: "1250" shows as
							// "12.5", and "12.5" goes through formatter.
							if (!a.contains(".")) {

								double ncal = Double.parseDouble(a) / 100;

								textLabe3.setText(String.valueOf(ncal));
							} else {
								textLabe3.setText(formatter.format(Double.parseDouble(a)));
							}
							a = textLabe3.getEditableText().toString().replace(",", "");
							return a;
						}

					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			return row;
		}
	}

	SoapObject Request;

	/**
	 * Accounts XML for the payment request, filled by gnrtAcctsToPay. The charge handler uses null
	 * here to tell that no amounts have been generated yet.
	 */
	String xmlslectedCCPay;

	ArrayAdapter<?> cardsAdapter;

	/**
	 * Keeps the built dialog in alertDialog so that the OK handler can dismiss it.
	 */
	public void showAlert(String alert) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(CreditCard_xlarge.this);
		alertbox.setMessage(alert);
		alertbox.setCancelable(false);

		alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				alertDialog.dismiss();
			}
		});

		alertDialog = alertbox.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	Dialog myDialog;

	HashMap<String, Object> intntValues;

	/**
	 * Runs once, after the profile is loaded. It copies each account flagged in
	 * Data.Account.arrayBoolean into parallel arrays packed from index 0. For example, with rows 0
	 * and 2 flagged, index 0 holds row 0, index 1 holds row 2, and arrayLength ends at 2. It then
	 * chooses single or multiple mode and calls getConvFee.
	 */
	private void getAmount() {

		try {
			multiple.setVisibility(View.VISIBLE);
			amountText.setEnabled(false);

			// Strips "$" and "," so that amount parses as a number, for example "$1,250.00"
			// becomes "1250.00".
			if (amount != null) {
				if (amount.contains("$")) {
					amount = amount.replace("$", "");
				}

				if (amount.contains(",")) {
					amount = amount.replace(",", "");
				}

			} else {
				amount = Data.Account.accountname[pos][4].replace(",", "");
			}

			accStatus = new String[Data.Account.accountname.length];
			AccnoList = new String[Data.Account.accountname.length];
			AccbalList = new String[Data.Account.accountname.length];
			AccbalAccList = new String[Data.Account.accountname.length];
			AccdateList = new String[Data.Account.accountname.length];
			AccstatusList = new String[Data.Account.accountname.length];

			for (int i = 0; i < Data.Account.accountname.length; i++) {
				if (Data.Account.arrayBoolean[i]) {
					accStatus[arrayLength] = Data.Account.accountname[i][13];
					AccnoList[arrayLength] = Data.Account.accountname[i][0];
					AccstatusList[arrayLength] = Data.Account.accountname[i][2];
					AccdateList[arrayLength] = Data.Account.accountname[i][3];

					AccbalList[arrayLength] = Data.Account.accountname[i][4].replace(",", "");
					AccbalAccList[arrayLength] = Data.Account.accountname[i][4].replace(",", "");

					// The amount to pay for a "PPM" status row comes from column 15, or is 0.00
					// when that is empty. Other rows use the balance in column 4. A negative
					// result becomes 0.00 just below.
					if (Data.Account.accountname[i][2].contains("PPM")) {
						if (Data.Account.accountname[i][15] != null
								&& !Data.Account.accountname[i][15].trim().equals("")) {
							try {
								AccbalAccList[arrayLength] = Data.Account.accountname[i][15].trim().replace(",", "");
							} catch (Exception e) {
								AccbalAccList[arrayLength] = "0.00";
							}
						} else {
							AccbalAccList[arrayLength] = "0.00";
						}
					} else {
						AccbalAccList[arrayLength] = Data.Account.accountname[i][4].replace(",", "");
					}

					if (AccbalAccList[arrayLength].contains("-")) {
						AccbalAccList[arrayLength] = "0.00";
					}

					AccTotal += Double.parseDouble(AccbalAccList[arrayLength]);

					// Remembers the last flagged row, which names the account when only one is
					// flagged.
					accountToDis = i;
					arrayLength++;
				}
			}

			confee.setEnabled(false);
			payamount.setEnabled(false);

			// No account extra means a single payment for the row at pos. Otherwise the count of
			// flagged rows decides: one gives single mode, several give multiple mode with
			// "Multiple Accounts", and none only shows the label.
			if (account == null) {
				accountType.setText("Selected Account");
				account = Data.Account.accountname[pos][0];
				single = true;

				getConvFee();

				accountText.setText(account);

			} else {

				if (arrayLength == 1) {
					accountType.setText("Selected Account");
					single = true;

					accountText.setVisibility(View.VISIBLE);

					getConvFee();

					account = Data.Account.accountname[accountToDis][0];

					accountText.setText(account);

				} else if (arrayLength > 1) {

					accountType.setText("Selected Accounts");
					single = false;

					accountText.setVisibility(View.VISIBLE);

					multiple.setVisibility(View.VISIBLE);

					amountText.setEnabled(false);
					getConvFee();
					accountText.setText("Multiple Accounts");
				} else {
					accountText.setVisibility(View.VISIBLE);
				}
			}

			try {

				UtilMethods util = new UtilMethods();

				// The month spinner's index equals the month number because index 0 is blank.
				// monthIndex and yearIndex come from getCCProfile and stay 0 (blank) when no
				// profile exists.
				ArrayAdapter<?> adapter = util.creatSpinAdapterXlarge(month, this);

				ArrayAdapter<?> adapter1 = util.creatSpinAdapterXlarge(yeara, this);

				s.setAdapter(adapter);
				s1.setAdapter(adapter1);

				s.setSelection(monthIndex);
				s1.setSelection(yearIndex);

				amountText.setText(formatter.format(Double.parseDouble(payValues[0].replace(",", "").trim())));
				confee.setText(formatter.format(Double.parseDouble(payValues[1].replace(",", "").trim())));
				payamount.setText(formatter.format(Double.parseDouble(payValues[2].replace(",", "").trim())));
				redirect = true;

				amountdup = amount;

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the fee request XML for the current selection. A zero or negative amount in every
	 * entry skips the service call and sets payValues to zeros. In single mode, "PPM" rows send
	 * their column 15 amount and other rows send amount. In multiple mode only accounts with a
	 * positive edited amount are listed.
	 */
	private void getConvFee() {

		callConvFee = true;

		String xmlString = null;

		StringBuffer xmlBuffer = new StringBuffer();

		// The single row is found through UtilMethods.getCheckedIndex when cilckSingle is false,
		// otherwise through Data.Account.position.
		if (single && !Data.Account.cilckSingle) {

			int checkedIndex = UtilMethods.getCheckedIndex();

			if (Data.Account.accountname[checkedIndex][2].contains("PPM")
					&& Data.Account.accountname[checkedIndex][15] != null
					&& !Data.Account.accountname[checkedIndex][15].trim().equals("")) {
				if (Double.parseDouble(Data.Account.accountname[checkedIndex][15].replace(",", "")) > 0.0) {
					xmlString = "<data><type>CC</type><accounts><accountdetails><account>" + account
							+ "</account><amount>" + Data.Account.accountname[checkedIndex][15].replace(",", "")
							+ "</amount></accountdetails></accounts></data>";
				} else {
					callConvFee = false;
				}
			} else if (Data.Account.accountname[checkedIndex][2].contains("PPM")) {
				callConvFee = false;
			} else if (!Data.Account.accountname[checkedIndex][2].contains("PPM")) {

				if (Double.parseDouble(amount) > 0.0) {
					xmlString = "<data><type>CC</type><accounts><accountdetails><account>" + account
							+ "</account><amount>" + amount + "</amount></accountdetails></accounts></data>";
				} else {
					callConvFee = false;
				}
			}
		} else if (single) {
			if (Data.Account.accountname[Data.Account.position][2].contains("PPM")
					&& Data.Account.accountname[Data.Account.position][15] != null
					&& !Data.Account.accountname[Data.Account.position][15].trim().equals("")) {
				if (Double.parseDouble(Data.Account.accountname[Data.Account.position][15].replace(",", "")) > 0.0) {
					xmlString = "<data><type>CC</type><accounts><accountdetails><account>" + account
							+ "</account><amount>"
							+ Data.Account.accountname[Data.Account.position][15].replace(",", "")
							+ "</amount></accountdetails></accounts></data>";
				} else {
					callConvFee = false;
				}
			} else if (Data.Account.accountname[Data.Account.position][2].contains("PPM")) {
				callConvFee = false;
			} else {
				if (Double.parseDouble(amount) > 0.0) {
					xmlString = "<data><type>CC</type><accounts><accountdetails><account>" + account
							+ "</account><amount>" + amount + "</amount></accountdetails></accounts></data>";
				} else {
					callConvFee = false;
				}
			}
		} else {

			// count holds the entries left out. For example, amounts 10.00 and 0.00 give one
			// accountdetails element and count 1, so the call goes ahead. Two zero amounts give
			// count 2, equal to arrayLength, so no call is made.
			int count = 0;
			xmlBuffer.append("<data><type>CC</type><accounts>");
			for (int i = 0; i < arrayLength; i++) {
				if (Double.parseDouble(AccbalAccList[i].replace(",", "")) > 0.0) {
					xmlBuffer.append("<accountdetails><account>" + AccnoList[i] + "</account><amount>"
							+ AccbalAccList[i] + "</amount></accountdetails>");
				} else {
					count++;
				}
			}

			xmlBuffer.append("</accounts></data>");

			if (count == arrayLength) {
				callConvFee = false;
			}

			xmlString = xmlBuffer.toString();
		}

		// With a request, mainthread false and selectedacc true make the new task call GetConvFee.
		// Without one, the zero amounts are applied at once through getSelectedConvFee. In both
		// cases amountdup is reset to amount afterwards.
		if (callConvFee) {
			selectedxmlString = xmlString;
			selectedacc = true;
			mainthread = false;
			new taskProfiles().execute(new Long[] { 0L });
		} else {
			mainthread = false;
			selectedxmlString = null;
			selectedacc = false;
			payValues = new String[3];
			payValues[0] = "0.00";
			payValues[1] = "0.00";
			payValues[2] = "0.00";
			getSelectedConvFee();
		}

		amountdup = amount;
	}

	boolean showUPZIP = true;

	String accno = null, accL = null, viewL = null;

	String account = null, payaccount = null, paystatus = null, payeditammount = null;
	String amount = null;
	String amountdup = null;
	String mbrsep = null;
	boolean check = false;
	boolean single = false;

	/**
	 * Parallel arrays, valid for indexes below arrayLength: status code (column 13), account
	 * number, balance, amount to pay as edited, date and status text. AccbalList keeps the balance
	 * that popup Cancel restores.
	 */
	String[] accStatus = null, AccnoList = null,
			AccbalList = null, AccbalAccList = null, AccdateList = null,
			AccstatusList = null;

	Button multiple, myButton;
	/**
	 * Sum of the starting amounts to pay over the flagged accounts.
	 */
	double AccTotal = 0.0;
	String[] checkedAll = null;

	/**
	 * Request XML for GetConvFee, built by getConvFee or gnrtAcctsToPay; null means no fee lookup
	 * is needed.
	 */
	String selectedxmlString = null;
	String amountsFromConv = null;

	/**
	 * One task class with two jobs. doInBackground reads mainthread and selectedacc on the worker
	 * thread, so callers set these flags before execute. mainthread fetches the card profile, and
	 * selectedacc with a request fetches the fee. onPostExecute routes the result to getCCProfile
	 * and getAmount, or to getSelectedConvFee.
	 */
	private class taskProfiles extends AsyncTask<Long, Integer, Integer> {

		Intent i;
		ServiceConnection client = null;

		/**
		 * The progress dialog is created when the task object is built, so tasks are constructed
		 * on the UI thread, as every caller here does.
		 */
		private ProgressDialog dialog = new ProgressDialog(CreditCard_xlarge.this);

		public taskProfiles() {

			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		protected void onPreExecute() {
			dialog.setTitle("Payment");
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		protected Integer doInBackground(Long... arg0) {

			if (mainthread) {

				try {
					client = new ServiceConnection(Data.Account.Host, "GetCCProfile", "http://tempuri.org/GetCCProfile");

					try {

						// The profile is requested by mbrsep. The response goes through
						// CryptingUtil.decrypt into Data.Account.CCProfile, which onPostExecute
						// and getCCProfile then read.
						client.AddParam("membersep", mbrsep);
						client.Execute();
					} catch (Exception e) {
						e.printStackTrace();
						errHandling = true;
						errMessage = e.getMessage();
					}

					if (errHandling || client.getErrorStatus()) {
						errHandling = true;
						errMessage = client.getErrorMessage();
					} else {

						Data.Account.CCProfile = CryptingUtil.decrypt(client.getResponse());
					}

				} catch (Exception e) {
					e.printStackTrace();
					errHandling = true;
					errMessage = e.getMessage();
				}

			} else if (selectedacc) {

				if (selectedxmlString != null) {
					try {
						ServiceConnection client = new ServiceConnection(Data.Account.Host, "GetConvFee",
								"http://tempuri.org/GetConvFee");

						try {

							client.AddParam("accountsInfo", selectedxmlString);
							client.Execute();

						} catch (Exception e) {
							e.printStackTrace();
							errHandling = true;
							errMessage = e.getMessage();
						}

						if (!errHandling && !client.getErrorStatus()) {

							amountsFromConv = client.getResponse();

							// A response with an edit element is a message from the server, not
							// fee data. Its text becomes errMessage and convErr is set, so
							// onPostExecute shows it through alertmessage1.
							if (amountsFromConv.contains("<edit>")) {

								convErr = true;

								UtilMethods util = new UtilMethods();

								try {
									errMessage = util.getTheNodeValue(amountsFromConv, "edit");
								} catch (Exception e) {
									e.printStackTrace();
									errMessage = "There was a problem running remote transaction to get convenience fee.";
								}

							} else {

								DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
								DocumentBuilder db = dbf.newDocumentBuilder();
								InputSource is = new InputSource();
								is.setCharacterStream(new StringReader(amountsFromConv));
								Document doc = db.parse(is);
								doc.getDocumentElement().normalize();

								// Reads totalAmount, ConvFee and PayAmount into payValues[0], [1]
								// and [2] in that order. A response holding 100.00, 2.50 and
								// 102.50 gives {"100.00", "2.50", "102.50"}. Responses without
								// this element keep the previous payValues.
								if (amountsFromConv.contains("<data><totalAmount>")) {

									String[] a = { "totalAmount", "ConvFee", "PayAmount" };
									NodeList nodeLst1 = doc.getElementsByTagName("data");
									buttonlength = nodeLst1.getLength();
									payValues = new String[a.length];

									for (int s = 0; s < nodeLst1.getLength(); s++) {

										Node fstNode1 = nodeLst1.item(s);

										if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {

											Element fstElmnt1 = (Element) fstNode1;

											for (int i = 0; i < a.length; i++) {
												NodeList lstNmElmntLst = fstElmnt1.getElementsByTagName(a[i]);
												Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
												NodeList lstNm = lstNmElmnt.getChildNodes();
												int len = lstNm.getLength();
												if (len > 0) {
													payValues[i] = lstNm.item(0).getNodeValue();
												}
											}

										}

									}
								}
							}

						} else {
							errHandling = true;
							errMessage = client.getErrorMessage();
						}
					} catch (ClassCastException e) {
						e.printStackTrace();
						errHandling = true;
						errMessage = "There was a problem running remote transaction to get convenience fee.";
					} catch (Exception e) {
						e.printStackTrace();
						errHandling = true;
						errMessage = e.getMessage();
					}

					amountdup = amount;
				}
			}

			return 0;
		}

		/**
		 * Yes counts one more retry and restarts PaymentTab_xlarge with the same extras. NO goes
		 * to the account info screen through OnProgrsBakgrndProcess.
		 */
		private void alertmessage() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(CreditCard_xlarge.this);
			alertbox.setCancelable(false);
			alertbox.setMessage("Communication error has occurred. Do you want to Retry?");
			alertbox.setCancelable(false);

			alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

					try {

						Data.Account.countretry = Data.Account.countretry + 1;

						i = new Intent(CreditCard_xlarge.this, PaymentTab_xlarge.class);
						i.putExtra("AccountList", accL);
						i.putExtra("mbrsep", mbrsep);
						i.putExtra("AccountNo", accno);
						i.putExtra("position", pos);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			alertbox.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

					try {
						OnProgrsBakgrndProcess.button = "AccountInfo";
						new OnProgrsBakgrndProcess(CreditCard_xlarge.this, intntValues).execute(new Long[] { 0L });
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			alertbox.show();
		}

		/**
		 * A fee message from the server is shown as it is, and OK then hides the charge and popup
		 * buttons so no payment can be started. A communication error resets the retry count to 1
		 * and goes to account info.
		 */
		private void alertmessage1() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(CreditCard_xlarge.this);
			alertbox.setCancelable(false);

			if (convErr) {
				alertbox.setMessage(errMessage);
			} else {
				alertbox.setMessage("Communication error has occurred. Please try later!");
			}

			alertbox.setCancelable(false);

			alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

					try {

						if (convErr) {

							convErr = false;
							charge.setVisibility(View.INVISIBLE);
							multiple.setVisibility(View.INVISIBLE);

						} else {
							Data.Account.countretry = 1;
							OnProgrsBakgrndProcess.button = "AccountInfo";
							new OnProgrsBakgrndProcess(CreditCard_xlarge.this, intntValues).execute(new Long[] { 0L });
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			alertbox.show();
		}

		/**
		 * A failed lookup hides the charge and popup buttons and clears errHandling, so later
		 * checks don't see the same error again.
		 */
		private void showConvFeeAlert() {

			AlertDialog.Builder alertbox = null;
			alertbox = new AlertDialog.Builder(CreditCard_xlarge.this);

			alertbox.setCancelable(false);

			if (errHandling) {
				charge.setVisibility(View.INVISIBLE);
				multiple.setVisibility(View.INVISIBLE);
				alertbox.setMessage("Communication error has occurred, Please try after some time.");
				errHandling = false;
			}

			alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			alertbox.show();
		}

		/**
		 * Handles the result in order: network failure, server fee message, recorded error, a
		 * profile holding the communication-error text, and finally the normal path. On the normal
		 * path the profile job calls getCCProfile and then getAmount, and the fee job calls
		 * getSelectedConvFee.
		 */
		protected void onPostExecute(Integer result) {

			if (client != null && client.getNetworkStatus()) {
				if (dialog != null) {
					dialog.dismiss();
				}
				AlertBoxes alerts = new AlertBoxes();
				alerts.ntwrkFlrAlert(CreditCard_xlarge.this);
			} else {

				if (convErr) {
					if (dialog != null) {
						dialog.dismiss();
					}
					alertmessage1();
				}

				if (errHandling) {
					if (dialog != null) {
						dialog.dismiss();
					}
					showConvFeeAlert();
				} else {

					// CCProfile still holds the profile response during fee lookups, so this check
					// also applies there. On the second attempt (countretry 2) the user gets only
					// the try-later message instead of another retry offer.
					if (Data.Account.CCProfile.contains("Communication error has occurred, Please try after some time")) {

						if (dialog != null) {
							dialog.dismiss();
						}

						if (Data.Account.countretry == 2) {
							alertmessage1();
						} else {
							alertmessage();
						}

					} else {

						try {
							if (errHandling) {
								if (dialog != null) {
									dialog.dismiss();
								}
								showConvFeeAlert();
							} else {

								// mainthread is cleared after the profile step so that later task
								// runs from getConvFee or the popup take the fee branch.
								if (mainthread) {

									getCCProfile();

									if (dialog != null) {
										dialog.dismiss();
									}

									getAmount();

									if (errHandling) {
										if (dialog != null) {
											dialog.dismiss();
										}
										showConvFeeAlert();
									}

									errFound = false;
									mainthread = false;
								} else if (selectedacc) {

									getSelectedConvFee();
									if (dialog != null) {
										dialog.dismiss();
									}

								}
							}

							// Shown at most once per screen, guarded by checkAltshwn: when the app
							// setting at index 7 doesn't contain "0", column 11 of the row at pos
							// contains "01", and the payment came from a single click.
							if (!Data.Account.AppSettings[0][7].contains("0")
									&& Data.Account.accountname[pos][11].contains("01") && Data.Account.cilckSingle && !checkAltshwn) {

								checkAltshwn = true;

								AlertDialog.Builder alertbox = new AlertDialog.Builder(CreditCard_xlarge.this);
								alertbox.setCancelable(false);
								alertbox.setMessage("E-Check: Checks are not allowed for this account.");

								alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0, int arg1) {

									}
								});
								alertbox.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	Button charge;

	boolean redirect = false;
	String errMessage;

	String[] yeara;

	boolean mainthread = false;

	boolean selectedacc = false;
	boolean changeBal = false;

	HashMap<String, EditText> listOfPayments;

	HashMap<String, String> listOfPaymentsOrginl;

	// getting selected acc convFee
	private void getSelectedConvFee() {

		try {

			// A fee of zero or less hides the amount and fee boxes, sets the edit-button area to
			// 40 dp and places the payment amount right of accLay. Otherwise the boxes show, the
			// area is 95 dp and the payment amount sits right of conveLay. Both sizes are
			// converted from dp to pixels with the screen metrics.
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			RelativeLayout amountLay = (RelativeLayout) findViewById(R.id.amountLay);
			RelativeLayout conveLay = (RelativeLayout) findViewById(R.id.conveLay);
			RelativeLayout payAmountLay = (RelativeLayout) findViewById(R.id.payAmountLay);

			if (Double.parseDouble(payValues[1].replace(",", "")) <= 0) {

				amountLay.setVisibility(View.GONE);
				conveLay.setVisibility(View.GONE);

				RelativeLayout editBtnLay = (RelativeLayout) findViewById(R.id.editBtnLay);
				RelativeLayout.LayoutParams editBtnLay_params = (RelativeLayout.LayoutParams) editBtnLay.getLayoutParams();
				editBtnLay_params.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics));
				editBtnLay.setLayoutParams(editBtnLay_params);

				RelativeLayout.LayoutParams payAmountLay_params = (RelativeLayout.LayoutParams) payAmountLay.getLayoutParams();
				payAmountLay_params.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
						metrics));
				payAmountLay_params.addRule(RelativeLayout.RIGHT_OF, R.id.accLay);
				payAmountLay.setLayoutParams(payAmountLay_params);

			} else {

				amountLay.setVisibility(View.VISIBLE);
				conveLay.setVisibility(View.VISIBLE);

				RelativeLayout editBtnLay = (RelativeLayout) findViewById(R.id.editBtnLay);
				RelativeLayout.LayoutParams editBtnLay_params = (RelativeLayout.LayoutParams) editBtnLay.getLayoutParams();
				editBtnLay_params.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95, metrics));
				editBtnLay.setLayoutParams(editBtnLay_params);

				RelativeLayout.LayoutParams payAmountLay_params = (RelativeLayout.LayoutParams) payAmountLay.getLayoutParams();
				payAmountLay_params.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
						metrics));
				payAmountLay_params.addRule(RelativeLayout.RIGHT_OF, R.id.conveLay);
				payAmountLay.setLayoutParams(payAmountLay_params);
			}

			// Copies the three service amounts into their fields. Clearing selectedacc means a
			// later task run does nothing until a caller sets it again.
			amountText.setText(formatter.format(Double.parseDouble(payValues[0].replace(",", "").trim())));
			confee.setText(formatter.format(Double.parseDouble(payValues[1].replace(",", "").trim())));
			payamount.setText(formatter.format(Double.parseDouble(payValues[2].replace(",", "").trim())));
			selectedacc = false;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean errFound = false;

	TextView accountType;

	TextView accountText;

	public TextView accountLabel;

	TextView mpayamount;
	TextView mconfee;
	TextView mamt;

	boolean errHandling = false;

	protected Message listener;

	public int crrntYear;

	public int yearfrmServ = 0;

	/**
	 * Back does nothing on this screen; the dialogs' navigation is the only way to leave it.
	 */
	@Override
	public void onBackPressed() {
	}

	int arrayLength = 0;

	/**
	 * Stored profile values compared with the form in the charge handler. Matching all of them
	 * allows the masked number to be submitted.
	 */
	String snameoncard;
	String smon;
	String syear;
	String scardno;
	String scardtype;

	boolean change = true;

	String selectedMonth = null;
	String selectedYear = null;

	/**
	 * Shared formatter for every amount shown or sent, obtained from UtilMethods.
	 */
	static DecimalFormat formatter = UtilMethods.getFormatter();

	/**
	 * Parses Data.Account.CCProfile. Unless it reports ProfileExists 0, the first CCProfile
	 * element fills the form and the s* fields. Its six values are read in the order masked
	 * number, card type, month, year, name and zip. MaxCreditCardPayment is read in both cases.
	 */
	private void getCCProfile() {

		try {
			String[] fieldNames = { "maskedCCNumber", "cardType", "expMonth", "expYear", "nameOnCard",
					"billingAddrZip" };
			String listItems = "CCProfile";
			NodeList nodeLst;

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(Data.Account.CCProfile));
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();

			if (!Data.Account.CCProfile.contains("<ProfileExists>0</ProfileExists>")) {
				nodeLst = doc.getElementsByTagName(listItems);
				buttonlength = nodeLst.getLength();
				String[][] CCProfileData = new String[buttonlength][fieldNames.length];

				for (int s = 0; s < nodeLst.getLength(); s++) {

					Node fstNode1 = nodeLst.item(s);

					if (fstNode1.getNodeType() == Node.ELEMENT_NODE) {

						Element fstElmnt1 = (Element) fstNode1;

						for (int i = 0; i < fieldNames.length; i++) {

							NodeList lstNmElmntLst = fstElmnt1.getElementsByTagName(fieldNames[i]);
							Element lstNmElmnt = (Element) lstNmElmntLst.item(0);
							NodeList lstNm = lstNmElmnt.getChildNodes();

							try {
								int len = lstNm.getLength();
								if (len > 0) {
									CCProfileData[s][i] = lstNm.item(0).getNodeValue();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				try {

					nameoncard = (EditText) findViewById(R.id.nameoncredit1);
					cardnumber = (EditText) findViewById(R.id.cardno1);
					secode = (EditText) findViewById(R.id.security1);
					billzip = (EditText) findViewById(R.id.zipcode1);
					billzip1 = (EditText) findViewById(R.id.zipcode2);

					int n = 12;

					if (showUPZIP) {
						createProfile.setText("Update Profile");
					}

					// The form shows ten asterisks followed by the stored digits. The charge
					// handler treats this text as acceptable only while every profile field still
					// matches.
					cardnumber.setText("**********" + CCProfileData[0][0]);
					tempCCNo = "**********" + CCProfileData[0][0];

					nameoncard.setText(CCProfileData[0][4]);
					// monthIndex can serve directly as a spinner index because the month array has
					// a blank entry at 0. yearIndex holds the two-digit year for now and becomes a
					// list index further down.
					monthIndex = Integer.parseInt(CCProfileData[0][2]);
					yearIndex = Integer.parseInt(CCProfileData[0][3]);
					yearfrmServ = Integer.parseInt(CCProfileData[0][3]);

					yeara = new String[n];

					try {

						Calendar cal = new GregorianCalendar();
						int month = cal.get(Calendar.MONTH);
						int year = cal.get(Calendar.YEAR);

						crrntYear = year;

						int date = cal.get(Calendar.DATE);

						// start the year list at the stored year when it is already past
						if (yearfrmServ != 0
								&& yearfrmServ < Integer.parseInt(Integer.toString(crrntYear).substring(2, 4))) {

							// Example: a stored year of 12 in 2026 gives n = 12 + 26 - 12 = 26
							// and year 2012. The list becomes "", "2012" … "2036".
							int crrntYY = Integer.parseInt(Integer.toString(crrntYear).substring(2, 4));
							n = 12 + crrntYY - yearfrmServ;
							yeara = new String[n];
							year = crrntYear - crrntYY + yearfrmServ;

						}

						for (int i = 0; i < n; i++) {

							if (i == 0) {
								yeara[i] = "";
							} else if (i == 1) {
								yeara[i] = Integer.toString(year);
							} else {
								year = year + 1;
								yeara[i] = Integer.toString(year);
							}
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}

					try {
						boolean fail = true;
						// Looks for the two-digit year in list entries 1 to 11. For example, with
						// "", "2026", "2027" … a stored "27" gives yearIndex 2. No match leaves 0,
						// the blank entry.
						for (int i = 1; i < 12 && fail; i++) {
							if (yearIndex == Integer.parseInt(yeara[i].substring(2, 4))) {
								yearIndex = i;
								fail = false;
							}
						}

						if (fail) {
							yearIndex = 0;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					try {
						scardno = "**********" + CCProfileData[0][0];
						snameoncard = CCProfileData[0][4];
						smon = CCProfileData[0][2];
						syear = CCProfileData[0][3];
						scardtype = CCProfileData[0][1];

					} catch (Exception e1) {
						e1.printStackTrace();
					}

					try // select the stored card type
					{
						// The stored type digit selects the spinner entry with the matching name,
						// so the spinner text produces the same rbutton code at charge time.
						if (CCProfileData[0][1].contains("1")) {

							for (int i = 0; i < cardsAdapter.getCount(); i++) {
								if ("Visa".equalsIgnoreCase(cardsAdapter.getItem(i).toString())) {
									cardtypeSpinner.setSelection(i);
								}
							}
						} else if (CCProfileData[0][1].contains("2")) {

							for (int i = 0; i < cardsAdapter.getCount(); i++) {
								if ("Master".equalsIgnoreCase(cardsAdapter.getItem(i).toString())) {
									cardtypeSpinner.setSelection(i);
								}
							}
						} else if (CCProfileData[0][1].contains("3")) {

							for (int i = 0; i < cardsAdapter.getCount(); i++) {
								if ("Discover".equalsIgnoreCase(cardsAdapter.getItem(i).toString())) {
									cardtypeSpinner.setSelection(i);
								}
							}
						} else if (CCProfileData[0][1].contains("4")) {

							for (int i = 0; i < cardsAdapter.getCount(); i++) {
								if ("American Express".equalsIgnoreCase(cardsAdapter.getItem(i).toString())) {
									cardtypeSpinner.setSelection(i);
								}
							}
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}

					try {
						// A nine-character zip is split 5 + 4, for example "123456789" into
						// "12345" and "6789". A five-character zip gets "0000" as extension. Other
						// lengths leave the fields and sbill1/sbill2 unchanged.
						if (CCProfileData[0][5].length() == 9) {

							billzip.setText(CCProfileData[0][5].substring(0, 5));
							billzip1.setText(CCProfileData[0][5].substring(5, 9));
							sbill1 = CCProfileData[0][5].substring(0, 5);
							sbill2 = CCProfileData[0][5].substring(5, 9);
						} else if (CCProfileData[0][5].length() == 5) {
							billzip.setText(CCProfileData[0][5].substring(0, 5));
							sbill1 = CCProfileData[0][5].substring(0, 5);
							sbill2 = "0000";
							billzip1.setText("0000");
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// get the maximum credit card payment
			try {
				// Read from AdditionalSettings whether or not a profile exists. Any failure sets
				// "0", so every positive total then counts as over the limit.
				String maxpayment = "MaxCreditCardPayment";
				nodeLst = doc.getElementsByTagName("AdditionalSettings");
				Node fstNode = nodeLst.item(0);
				Element fstElmnt = (Element) fstNode;
				NodeList lstNmElmntLst1 = fstElmnt.getElementsByTagName(maxpayment);
				Element lstNmElmnt1 = (Element) lstNmElmntLst1.item(0);
				NodeList lstNm1 = lstNmElmnt1.getChildNodes();
				MaxCreditCardPayment = lstNm1.item(0).getNodeValue();
			} catch (Exception e) {
				e.printStackTrace();
				MaxCreditCardPayment = "0";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Static builder shared by the chargealert helpers. Each handler assigns a fresh builder to it
	 * before setting the message.
	 */
	protected static AlertDialog.Builder alertbox = null;

	Spinner cardtypeSpinner = null;
	String tempCCNo = null;

	/**
	 * Values match the rbutton codes "1" to "4" and, minus one, the indexes into messages.
	 */
	public static final int VISA = 1;
	public static final int MASTER = 2;
	public static final int DISCOVER = 3;
	public static final int AMERICAN = 4;

	int accountToDis = 0;

	/**
	 * Index 0 is blank so that a month's number equals its spinner position.
	 */
	String[] month = { "", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"

	};

	boolean version = false;

	String[][] Fee = null;

	int noOfaccounts = 0;

	boolean callConvFee = true;

	String MaxCreditCardPayment = null;

	int monthIndex = 0;
	int yearIndex = 0;

	boolean chgFlag = false;
	boolean convErr = false;

	/**
	 * OK goes on to chargealert2; Cancel leaves the form as it is.
	 */
	protected void CheckStatusToContinue() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(CreditCard_xlarge.this);
		if (single) {
			alertbox.setMessage("Balance of the selected account is zero/negative. Do you wish to make payment?");
		} else {
			alertbox.setMessage("Balance of the selected accounts is zero/negative. Do you wish to make payment?");
		}
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				chargealert2();
			}
		});
		alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		alertbox.show();
	}

	/**
	 * Depends on payValues[1] and on the strings captured at charge time. With no fee it only asks
	 * to confirm the total. Otherwise it lists payment amount, fee and total and needs Accept.
	 * Either confirmation starts taskDoSomething.
	 */
	void chargealert2() {
		AlertDialog.Builder alertbox1 = new AlertDialog.Builder(CreditCard_xlarge.this);
		alertbox1.setTitle("Credit Card Payment");

		if (Double.parseDouble(payValues[1].replace(",", "")) <= 0) {

			alertbox1.setMessage("The total amount of this payment is: $"
					+ formatter.format(Double.parseDouble(payamt.replace(",", ""))) + "\n"
					+ "If this is correct, click OK to proceed with payment processing.");
			alertbox1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					new taskDoSomething().execute(new Long[] { 0L });
				}
			});

			alertbox1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});

		} else {

			alertbox1.setMessage(getText(R.string.notification) + " charges a convenience fee to use "
					+ "this service to make the payment submitted. This fee is separate from the utility obligation you are "
					+ "paying. The convenience fee is included in the \"Total Payment\" line below." + "\n" + "\n"
					+ "Payment Amount: $" + formatter.format(Double.parseDouble(payeditammount.replace(",", ""))) + "\n"
					+ " Convenience Fee: $" + formatter.format(Double.parseDouble(conf1.replace(",", ""))) + "\n"
					+ "     Total Payment: $" + formatter.format(Double.parseDouble(payamt.replace(",", ""))));
			alertbox1.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					new taskDoSomething().execute(new Long[] { 0L });
				}
			});

			alertbox1.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
		}

		alertbox1.show();
	}

	/**
	 * Single mode shows amountdup, or 0.00 for ".00" or a negative value. Multiple mode adds up
	 * AccbalAccList over arrayLength; for example, 12.50 and 7.25 show 19.75. A negative total
	 * shows 0.00.
	 */
	public void getChangeBalance() {

		try {

			if (single) {
				if (amountdup.contains(".00") && amountdup.length() == 3) {

					mamt.setText("0.00");
				} else if (amountdup.contains("-")) {
					mamt.setText("0.00");

				} else {
					mamt.setText("" + formatter.format(Double.parseDouble(amountdup.replace(",", ""))));
				}
			} else {

				double total = 0.0;
				for (int i = 0; i < arrayLength; i++) {
					double call = Double.parseDouble(AccbalAccList[i].replace(",", ""));

					String b = formatter.format(call);

					total = total + call;
				}

				String totalText = Double.toString(total);

				if (totalText.contains(".00") && totalText.length() == 3) {
					mamt.setText("0.00");
				} else if (totalText.contains("-")) {
					mamt.setText("0.00");
				} else {

					mamt.setText("" + formatter.format(total));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds two documents from the same amounts: selectedxmlString for the fee lookup, and the
	 * Accounts block that taskDoSomething puts into the payment request. In multiple mode only
	 * accounts with a positive amount appear; with amounts 10.00 and 0.00 both documents list only
	 * the first account. Text values are escaped, and amounts are formatted.
	 */
	void gnrtAcctsToPay(String acctosend) {

		StringBuffer xmlBuffer = new StringBuffer();
		StringBuffer xmlBuffer1 = new StringBuffer();

		if (single) {

			selectedxmlString = "<data><type>CC</type><accounts><accountdetails><account>" + escapeXml(account)
					+ "</account><amount>" + formatter.format(Double.parseDouble(acctosend))
					+ "</amount></accountdetails></accounts></data>";

			xmlslectedCCPay = "<Accounts>" + "<Account>" + "<MbrSep>" + escapeXml(account) + "</MbrSep>" + "<Balance>"
					+ escapeXml(amount) + "</Balance>" + "<BudgetBal>" + escapeXml(amount) + "</BudgetBal>" + "<Status>"
					+ escapeXml(Data.Account.accountname[pos][2]) + "</Status>" + "<PaymentAmt>"
					+ formatter.format(Double.parseDouble(acctosend)) + "</PaymentAmt>" + "</Account>" + "</Accounts>";

		} else {

			xmlBuffer.append("<data><type>CC</type><accounts>");
			xmlBuffer1.append("<Accounts>");
			for (int i = 0; i < arrayLength; i++) {
				if (Double.parseDouble(AccbalAccList[i].replace(",", "")) > 0.0) {
					xmlBuffer.append("<accountdetails><account>" + escapeXml(AccnoList[i]) + "</account><amount>"
							+ formatter.format(Double.parseDouble(AccbalAccList[i].replace(",", "")))
							+ "</amount></accountdetails>");

					xmlBuffer1.append("<Account><MbrSep>" + escapeXml(AccnoList[i]) + "</MbrSep><Balance>"
							+ escapeXml(AccbalList[i]) + "</Balance><BudgetBal>" + escapeXml(AccbalList[i])
							+ "</BudgetBal><Status>" + escapeXml(AccstatusList[i])
							+ "</Status><PaymentAmt>"
							+ formatter.format(Double.parseDouble(AccbalAccList[i].replace(",", "")))
							+ "</PaymentAmt></Account>");
				}
			}
			xmlBuffer.append("</accounts></data>");
			xmlBuffer1.append("</Accounts>");

			selectedxmlString = xmlBuffer.toString();
			xmlslectedCCPay = xmlBuffer1.toString();
		}
	}

	/**
	 * Replaces the five XML special characters with entities, for example "A&B" becomes "A&amp;B".
	 * Null input returns null.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Sends the payment. Each failure kind records its own text and flag, which onPostExecute
	 * shows. An approved payment opens PaymentConfirmation with the approval code, message,
	 * status, the request XML and the navigation extras.
	 */
	private class taskDoSomething extends AsyncTask<Long, Integer, Integer> {
		Intent i;
		String res = null, err = null, res1 = null;

		boolean flag = false, flag1 = false, flag2 = false;

		ServiceConnection client = null;

		private ProgressDialog dialog = new ProgressDialog(CreditCard_xlarge.this);

		public taskDoSomething() {

			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		protected void onPreExecute() {
			i = new Intent(CreditCard_xlarge.this, PaymentConfirmation.class);
			dialog.setTitle("Payment");
			dialog.setMessage("Processing.. Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			dialog.show();

		}

		protected Integer doInBackground(Long... arg0) {

			try {

				boolean show_user = false;

				// UpdateProfile is 1 only when the zip section is shown and the checkbox is
				// ticked; otherwise it is 0.
				if (showUPZIP && createProfile.isChecked()) {
					show_user = true;
				}
				int update = 0;
				if (show_user) {
					update = 1;
				}

				StringBuilder xmlMakeCCPay = new StringBuilder();

				xmlMakeCCPay.append("<data>");

				// The Accounts block must already exist; gnrtAcctsToPay sets it on Done or at
				// charge time.
				xmlMakeCCPay.append(xmlslectedCCPay);

				xmlMakeCCPay.append("<PaymentDetls><ConvFee>" + escapeXml(conf1) + "</ConvFee>" + "<TotalAmount>"
						+ escapeXml(payeditammount) + "</TotalAmount>" + "<TotalPaymentAmount>" + escapeXml(payamt)
						+ "</TotalPaymentAmount></PaymentDetls>");

				xmlMakeCCPay.append("<CCDetls><Number>" + escapeXml(cardno) + "</Number>" + "<Name>"
						+ escapeXml(nameonString) + "</Name>" + "<Type>" + escapeXml(rbutton) + "</Type>"
						+ "<ExpMonth>" + escapeXml(exp1) + "</ExpMonth>" + "<ExpYear>" + escapeXml(exp2)
						+ "</ExpYear>" + "<Zip>" + escapeXml(bzip1) + "</Zip>" + "<ZipExt>" + escapeXml(bzip2)
						+ "</ZipExt>" + "<Addr1></Addr1><Addr2></Addr2><City></City><State></State>" + "<CVV>"
						+ escapeXml(scode) + "</CVV>"
						+ "<UpdateProfile>" + update + "</UpdateProfile></CCDetls>");

				xmlMakeCCPay.append("</data>");

				// The whole request, card number and security code included, goes through
				// CryptingUtil.encrypt before it is passed as inputData.
				String xmlMakeCCPayString = CryptingUtil.encrypt(xmlMakeCCPay.toString());

				try {
					client = new ServiceConnection(Data.Account.Host, "MakeCCPayment",
							"http://tempuri.org/MakeCCPayment");
					try {
						client.AddParam("inputData", xmlMakeCCPayString);
						client.Execute();
					} catch (Exception e) {
						e.printStackTrace();
						errHandling = true;
						errMessage = e.getMessage();
					}

					if (!errHandling && !client.getErrorStatus()) {

						String strRes = client.getResponse();

						String[] response = new String[4];

						if (strRes.contains("<data><error>Version Incompatibility</error></data>")) {

							version = true;

						} else if (strRes.contains("Status")) {

							DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
							DocumentBuilder db = dbf.newDocumentBuilder();
							InputSource is = new InputSource();
							// Wrapping in a data element lets a response made of sibling elements
							// such as Status and ApprovalCode parse as one document.
							is.setCharacterStream(new StringReader("<data>" + strRes + "</data>"));
							Document doc = db.parse(is);
							doc.getDocumentElement().normalize();
							NodeList nodeLst = doc.getElementsByTagName("data");

							Node fstNode = nodeLst.item(0);
							Element fstElmnt = (Element) fstNode;

							NodeList lstNmElmntLst1 = fstElmnt.getElementsByTagName("Status");
							Element lstNmElmnt1 = (Element) lstNmElmntLst1.item(0);
							NodeList lstNm1 = lstNmElmnt1.getChildNodes();
							int len = lstNm1.getLength();
							if (len > 0) {
								response[0] = lstNm1.item(0).getNodeValue();
							}

							NodeList lstNmElmntLst2 = fstElmnt.getElementsByTagName("ApprovalCode");
							Element lstNmElmnt2 = (Element) lstNmElmntLst2.item(0);
							NodeList lstNm2 = lstNmElmnt2.getChildNodes();
							if (lstNm2.getLength() > 0) {
								response[1] = lstNm2.item(0).getNodeValue();
							}
							NodeList lstNmElmntLst3 = fstElmnt.getElementsByTagName("ApprovalMessage");
							Element lstNmElmnt3 = (Element) lstNmElmntLst3.item(0);
							NodeList lstNm3 = lstNmElmnt3.getChildNodes();
							if (lstNm3.getLength() > 0) {
								response[2] = lstNm3.item(0).getNodeValue();
							}
						}

						// A status containing "Approved" opens the confirmation screen. Any other
						// status shows its approval message through flag. No status at all is also
						// treated as a failure unless the version flag was set.
						if (response[0] != null) {
							if (response[0].contains("Approved")) {

								String CCPayStrng = xmlMakeCCPay.toString();

								try {
									Bundle bundle = new Bundle();
									bundle.putString("ApprovalNumber", response[1].toString());
									bundle.putString("Message", response[2].toString());
									bundle.putString("Status", response[0].toString());
									bundle.putString("CC", CCPayStrng);
									bundle.putString("AccountList", accL);
									bundle.putString("mbrsep", mbrsep);
									bundle.putInt("position", pos);
									bundle.putString("AccountNo", accno);
									i.putExtras(bundle);

									startActivity(i);
								} catch (Exception e) {
									e.printStackTrace();
									System.out.println("++++++++++++++++");
								}

							} else {

								res1 = "Status: " + response[2];
								flag = true;

							}

						} else if (!version) {

							res1 = "Status: " + response[2];
							flag = true;

						}
					} else {
						err = "Communication failure with Server. Please try later.";
						flag2 = true;
					}

				} catch (Exception e) {
					e.printStackTrace();
					err = e.getMessage();
					flag2 = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				err = e.getMessage();
				flag2 = true;

			}

			return 0;
		}

		/**
		 * When several flags are set, later ones replace the message: err wins over res, res over
		 * res1, and res1 over errMessage.
		 */
		private void alertmessage() {
			AlertDialog.Builder alertbox = null;
			alertbox = new AlertDialog.Builder(CreditCard_xlarge.this);
			alertbox.setCancelable(false);

			if (errHandling) {
				alertbox.setMessage(errMessage);
				errHandling = false;
			}
			if (flag) {
				alertbox.setMessage(res1);
			}
			if (flag1) {
				alertbox.setMessage(res);
			}
			if (flag2) {
				alertbox.setMessage(err);
			}

			alertbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			alertbox.show();

		}

		/**
		 * The progress dialog is closed first, then a network failure, a recorded error or the
		 * version notice is shown.
		 */
		protected void onPostExecute(Integer result) {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (client != null && client.getNetworkStatus()) {
				AlertBoxes alerts = new AlertBoxes();
				alerts.ntwrkFlrAlert(CreditCard_xlarge.this);
			} else {

				if (errHandling) {
					alertmessage();
				}
				if (flag) {
					alertmessage();
				}

				if (flag1) {
					alertmessage();
				}
				if (flag2) {
					alertmessage();
				}

				if (version) {

					AlertBoxes alBoxes = new AlertBoxes();
					alBoxes.alertMessage2(CreditCard_xlarge.this);

				}
			}
		}
	}

	/**
	 * Keeps the E-Check notice in taskProfiles.onPostExecute from appearing more than once.
	 */
	boolean checkAltshwn = false;

}
