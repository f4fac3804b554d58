/*
 * Robolectric tests of paying from the phone's account screen by card and by e-check. payNow opens
 * the first account, clears its past-due alert, presses a Pay Now button and answers the payment
 * notice. It then waits until the card tab has its fee. accept, confirm and submit press a form
 * button and read the alert that follows. confirm also starts the receipt, and returnFrom leaves
 * it so that Data.Account.accountname holds the refreshed balances the tests check. The server's
 * settings and maintenance flag are set before the steps that depend on them.
 */
package com.norvitra.smartapps;

import static com.norvitra.smartapps.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.SoapServer;

/** Pay now by card and by e-check on the phone: Account Info's Pay Now, PaymentTab, CreditCard / ECheck, the receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class PaymentTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		// Forces the phone path, since a value left true by a tablet test would change which
		// screens open.
		Data.Account.xlargeScreen = false;
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** Signs in as jdoe, opens the first account, presses a Pay Now button and says Yes to the payment notice; gives the card tab. */
	static MainActivity payNow(int button) throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		// The first account is past due, and its alert must be taken before the Pay Now button can
		// be clicked.
		assertTrue(TestApp.takeAlert().contains("Your account is past due."));
		main.findViewById(button).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertTrue(TestApp.alertText().startsWith("Payment Notice\nPayments are processed by a third party."));
		TestApp.pressAlert();
		// The card tab is ready only once its convenience fee is filled, which happens after a
		// background call.
		TestApp.idleUntil(() -> main.findViewById(R.id.tab1) != null && text(main.findViewById(R.id.tab1), R.id.conveniencefee1).length() > 0);
		return main;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Presses the button and accepts the confirmation that shows. */
	static void accept(View submit, String confirmation) throws Exception {
		// Dialogs are reset first so that an older dialog is not mistaken for the confirmation
		// this click raises.
		ShadowDialog.reset();
		submit.performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		String t = TestApp.alertText();
		// The message text is passed to assertTrue, so a failure shows the confirmation that
		// actually appeared.
		assertTrue(t, t.contains(confirmation));
		TestApp.pressAlert();
	}

	/** Pays as accept does and opens the receipt the payment starts. */
	static Activity confirm(Activity a, View submit, String confirmation) throws Exception {
		accept(submit, confirmation);
		return TestApp.start(TestApp.nextScreen(a));
	}

	/** Submits the form and gives the message it shows. */
	static String submit(View form) throws Exception {
		ShadowDialog.reset();
		form.findViewById(R.id.submit).performClick();
		return TestApp.takeAlert();
	}

	/** The rows of the receipt's account list. */
	static String accounts(Dialog d) throws Exception {
		ListView lv = (ListView) d.findViewById(R.id.accountinfoview);
		// Waits until every adapter row has a child view, so that all rows are read.
		TestApp.idleUntil(() -> lv.getChildCount() == lv.getAdapter().getCount());
		return TestApp.texts(lv);
	}

	/** Returns from the receipt: the accounts are read again from the service. */
	static void returnFrom(Activity receipt) throws Exception {
		receipt.findViewById(R.id.submit).performClick();
		// The Intent this starts is taken but not started. Callers read the refreshed balances
		// from Data.Account.accountname afterwards.
		TestApp.nextScreen(receipt);
	}

	@Test
	public void cardPaymentForOneAccount() throws Exception {
		// The paynowa button pays the one open account, and the card tab comes filled from the
		// stored card.
		MainActivity main = payNow(R.id.paynowa);
		View cc = main.findViewById(R.id.tab1);
		assertEquals("JOHN DOE", text(cc, R.id.nameoncredit1));
		assertEquals("**********1111", text(cc, R.id.cardno1));
		assertEquals("03", ((Spinner) cc.findViewById(R.id.expiredate1)).getSelectedItem());
		assertEquals("2.95", text(cc, R.id.conveniencefee1));
		// The amount shown includes the fee: 241.02 owed plus 2.95 gives 243.97, which matches the
		// confirmation's total.
		assertEquals("243.97", text(cc, R.id.paymentamount1));
		type(cc, R.id.security1, "123");
		Activity receipt = confirm(main, cc.findViewById(R.id.submit),
				"Payment Amount: $241.02\n Convenience Fee: $2.95\n     Total Payment: $243.97");
		String r = TestApp.texts(receipt.getWindow().getDecorView());
		assertTrue(r, r.contains("Credit Card Payment\n100234-001\n"));
		assertTrue(r, r.contains("Confirmation No:\nCC100001\nAccount:\n100234-001\nPayment Amount:\n$241.02\nConvenience Fee:\n$2.95\nTotal Charged:\n$243.97\nCard Number:\n**********1111\n"));
		returnFrom(receipt);
		// Column 4 of the first accountname row holds that account's balance, which reads 0.00
		// once paid.
		assertEquals("0.00", Data.Account.accountname[0][4]);
	}

	@Test
	public void cardPaymentForSeveralAccounts() throws Exception {
		// The paynowb button pays several accounts at once, so the account field reads "Multiple
		// Accounts".
		MainActivity main = payNow(R.id.paynowb);
		View cc = main.findViewById(R.id.tab1);
		assertEquals("Multiple Accounts", text(cc, R.id.account1));
		assertEquals("319.07", text(cc, R.id.paymentamount1));
		type(cc, R.id.security1, "123");
		// 319.07 includes the 2.95 fee. The confirmation's amount before the fee is 316.12, the
		// sum of the three rows listed next: 241.02 + 25.00 + 50.10.
		Activity receipt = confirm(main, cc.findViewById(R.id.submit), "Payment Amount: $316.12");
		receipt.findViewById(R.id.multiple).performClick();
		assertEquals("100234-001\n$241.02\n100234-002\n$25.00\n100234-003\n$50.10\n", accounts(ShadowDialog.getLatestDialog()));
		returnFrom(receipt);
		assertEquals("0.00", Data.Account.accountname[0][4]);
		assertEquals("54.79", Data.Account.accountname[1][4]); // a PPM account's credit, shown without its sign
		assertEquals("0.00", Data.Account.accountname[2][4]);
	}

	static View echeckTab(MainActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		View ec = main.findViewById(R.id.tab2);
		TestApp.idleUntil(() -> ec.findViewById(R.id.bankrno1) != null && text(ec, R.id.bankrno1).length() > 0);
		return ec;
	}

	@Test
	public void echeckPayment() throws Exception {
		MainActivity main = payNow(R.id.paynowa);
		View ec = echeckTab(main);
		TestApp.idleUntil(() -> text(ec, R.id.paymentamount1).length() > 0);
		assertEquals("111000025", text(ec, R.id.bankrno1));
		assertEquals("**********6789", text(ec, R.id.bankaccno1));
		assertEquals("01/31/1970", text(ec, R.id.dob1));
		assertEquals("6789", text(ec, R.id.ssn3));
		// An e-check carries no convenience fee, so the payment amount and the total are both
		// 241.02.
		assertEquals("241.02", text(ec, R.id.paymentamount1));
		Activity receipt = confirm(main, ec.findViewById(R.id.submit), "The total amount of this payment is: $241.02");
		String r = TestApp.texts(receipt.getWindow().getDecorView());
		assertTrue(r, r.contains("E-Check Payment\n100234-001\n"));
		assertTrue(r, r.contains("Confirmation No:\nEC100001\nTracking Code:\nTR100001\nAccount:\n100234-001\nPayment Amount:\n$241.02\nTotal Charged:\n$241.02\nBank Account:\n*****6789\nAccount Holder:\nJOHN DOE\n"));
		// an approval whose tracking code is empty
		Activity blank = TestApp.start(new Intent(receipt.getIntent()).putExtra("ApprovalNumber", "EC100002~2~"));
		assertTrue(TestApp.texts(blank.getWindow().getDecorView()).contains("Confirmation No:\nEC100002\n"));
		returnFrom(receipt);
		assertEquals("0.00", Data.Account.accountname[0][4]);
	}

	@Test
	public void echeckPaymentForSeveralAccountsWithTheIdFieldsHidden() throws Exception {
		// With param24 set to "0" on the server, the e-check tab hides the ssn3 field, as the
		// assertion below checks.
		srv.setAppSetting("param24", "0");
		MainActivity main = payNow(R.id.paynowb);
		View ec = echeckTab(main);
		TestApp.idleUntil(() -> text(ec, R.id.paymentamount1).length() > 0);
		assertEquals(View.GONE, ec.findViewById(R.id.ssn3).getVisibility());
		accept(ec.findViewById(R.id.submit), "The total amount of this payment is: $316.12");
		// each account is sent with its own status, and the hidden SSN is sent empty
		String sent = TestApp.nextScreen(main).getStringExtra("EC");
		assertTrue(sent, sent.contains("<MbrSep>100234-002</MbrSep>") && sent.contains("<Status>ACTIVE PPM</Status>"));
		assertTrue(sent, sent.contains("<SSN></SSN>"));
	}

	@Test
	public void cardPaymentForAnAccountWithNothingOwedAsksFirst() throws Exception {
		// the second account is not billed yet: nothing owed
		MainActivity main = (MainActivity) TestApp.openAccount("rpatel", "Summer#36", 1);
		TestApp.takeAlert();
		main.findViewById(R.id.paynowa).performClick();
		// With nothing owed, Pay Now shows a first alert and then the Payment Notice, and both are
		// pressed.
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		TestApp.pressAlert();
		TestApp.idleUntil(() -> TestApp.alertText() != null && TestApp.alertText().startsWith("Payment Notice"));
		TestApp.pressAlert();
		TestApp.idleUntil(() -> main.findViewById(R.id.tab1) != null && text(main.findViewById(R.id.tab1), R.id.conveniencefee1).length() > 0);
		View cc = main.findViewById(R.id.tab1);
		// No stored card exists for this account, so the amount and every card field are typed,
		// and the spinners are set by index.
		type(cc, R.id.edittext1, "10.00");
		type(cc, R.id.nameoncredit1, "RAVI PATEL");
		type(cc, R.id.cardno1, "4111111111111111");
		type(cc, R.id.security1, "123");
		((Spinner) cc.findViewById(R.id.cardTypeSpinner)).setSelection(1);
		((Spinner) cc.findViewById(R.id.expiredate1)).setSelection(3);
		((Spinner) cc.findViewById(R.id.expiredate2)).setSelection(3);
		type(cc, R.id.zipcode1, "75034");
		// The settle lets the spinner selections take effect before the form is submitted.
		TestApp.settle();
		// Submitting first asks to confirm paying on a zero balance. Accepting leads to a further
		// alert that starts with "Credit Card Payment".
		accept(cc.findViewById(R.id.submit), "Balance of the selected account is zero/negative. Do you wish to make payment?");
		assertTrue(TestApp.takeAlert().startsWith("Credit Card Payment\n"));
	}

	@Test
	public void noPaymentDuringMaintenance() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.takeAlert();
		// Maintenance is turned on after the account is open. The Payment menu then shows the
		// maintenance alert and opens neither the tabs nor another screen.
		srv.setMaintenance(true);
		TestApp.menu(main, "Payment");
		assertEquals("System Maintenance is being performed. Please try again later.\nOK\n", TestApp.takeAlert());
		TestApp.settle();
		assertNull(main.findViewById(R.id.tab1));
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void cardFormMessages() throws Exception {
		MainActivity main = payNow(R.id.paynowa);
		View cc = main.findViewById(R.id.tab1);
		// The form reports one field at a time in a fixed order. Each step fixes the field just
		// refused so that the next check is reached.
		type(cc, R.id.nameoncredit1, "");
		assertEquals("Name on the Card: Please enter the name as shown on the card.\nOK\n", submit(cc));
		// A name with a digit in it is refused.
		type(cc, R.id.nameoncredit1, "J0HN DOE");
		assertEquals("Name on Card: Invalid credit card name.\nOK\n", submit(cc));
		type(cc, R.id.nameoncredit1, "JOHN DOE");
		type(cc, R.id.cardno1, "");
		assertEquals("Card Number: Please enter a valid credit card number.\nOK\n", submit(cc));
		type(cc, R.id.cardno1, "4111111111111111");
		assertEquals("Security Code: The required field is empty.\nOK\n", submit(cc));
		type(cc, R.id.security1, "12");
		assertEquals("Security Code: Security Code must contain 3 digits.\nOK\n", submit(cc));
		type(cc, R.id.security1, "123");
		// With the number starting with 5 instead of 4, the card type check fails.
		type(cc, R.id.cardno1, "5111111111111111");
		assertEquals("Card Type: Invalid credit card type.\nOK\n", submit(cc));
		((Spinner) cc.findViewById(R.id.expiredate1)).setSelection(0);
		TestApp.settle();
		assertEquals("Expiration Date: Please select the expiration month.\nOK\n", submit(cc));
		((Spinner) cc.findViewById(R.id.expiredate1)).setSelection(3);
		TestApp.settle();

		// The account button opens a dialog of per-account amounts. Typing 6000.00 in the first
		// row and pressing Btn1 exceeds the $5000.00 card limit.
		cc.findViewById(R.id.accountbutton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) d.findViewById(R.id.accountinfoview);
		TestApp.idleUntil(() -> lv.getChildCount() > 0);
		type(lv.getChildAt(0), R.id.textView3, "6000.00");
		d.findViewById(R.id.Btn1).performClick();
		assertEquals("The maximum credit card payment amount of $5000.00 has been exceeded.\n"
				+ "Please change the individual payment amounts to smaller values.\nOK\n", TestApp.takeAlert());
		d.dismiss();

		// a number of the right form that is no card: the service declines it
		type(cc, R.id.cardno1, "4111111111111112");
		// The form now passes its own checks, so the confirmation shows. The server's decline then
		// comes back as a second alert.
		accept(cc.findViewById(R.id.submit), "Total Payment: $243.97");
		assertEquals("Status: Card Number: the card number is not valid.\nOK\n", TestApp.takeAlert());
	}

	@Test
	public void echeckFormMessages() throws Exception {
		MainActivity main = payNow(R.id.paynowa);
		View ec = echeckTab(main);
		// The birth year is taken from the current year less ten, so the customer is under 16
		// whatever year the test runs.
		type(ec, R.id.dob1, "01/31/" + (Calendar.getInstance().get(Calendar.YEAR) - 10));
		assertEquals("DOB: The customer must be at least 16 years of age.\nOK\n", submit(ec));
		type(ec, R.id.dob1, "01/31/1970");
		type(ec, R.id.bankrno1, "");
		assertEquals("Routing Number: The required field is empty.\nOK\n", submit(ec));
		// A five-digit routing number gets past the empty check. The next message concerns the
		// account number the tab filled in.
		type(ec, R.id.bankrno1, "12345");
		assertEquals("Account Number: Please enter full Account Number.\nOK\n", submit(ec));
		type(ec, R.id.bankaccno1, "");
		assertEquals("Account Number: The required field is empty.\nOK\n", submit(ec));
		// With a full account number the form passes its checks, and the server rejects the
		// routing number.
		type(ec, R.id.bankaccno1, "99887766");
		accept(ec.findViewById(R.id.submit), "The total amount of this payment is: $241.02");
		assertEquals("Status: Routing No: the bank routing number is not valid.\nOK\n", TestApp.takeAlert());
	}
}
