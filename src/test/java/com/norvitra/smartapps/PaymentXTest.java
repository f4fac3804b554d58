package com.norvitra.smartapps;

import static com.norvitra.smartapps.PaymentTest.accept;
import static com.norvitra.smartapps.PaymentTest.accounts;
import static com.norvitra.smartapps.PaymentTest.confirm;
import static com.norvitra.smartapps.PaymentTest.submit;
import static com.norvitra.smartapps.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.PaymentReceipt_xlarge;
import com.norvitra.smartapps.xlarge.UsageGraphs_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.SoapServer;

/** Pay now by card and by e-check on a tablet: PaymentTab_xlarge, CreditCard_xlarge / ECheck_xlarge, PaymentReceipt_xlarge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class PaymentXTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		// Also sets Data.Account.xlargeScreen from the xlarge qualifier, so the app takes its
		// tablet screens.
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
		// The flag is static, so it is put back to false here and does not stay set for the tests
		// that run after this one.
		Data.Account.xlargeScreen = false;
	}

	static Activity openAccount() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		// Opening this account always raises the past-due alert; takeAlert waits for it and
		// dismisses it, so later alertText calls see only the next dialog.
		assertTrue(TestApp.takeAlert().contains("Your account is past due."));
		return info;
	}

	/**
	 * Presses a Pay Now button of Account Info, says Yes to the payment notice and opens the payment tab with that label. The tabs
	 * start no screen under Robolectric: the tab's screen is started with the Intent the tab holds.
	 */
	static Activity payNow(int button, String tab) throws Exception {
		Activity info = openAccount();
		info.findViewById(button).performClick();
		// The Payment Notice comes after a background step, so the looper is idled until it shows
		// (10 s at most).
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		assertTrue(TestApp.alertText().startsWith("Payment Notice\n"));
		TestApp.pressAlert();
		// Account Info starts the tab host; nextScreen waits for that Intent.
		TabActivity tabs = (TabActivity) TestApp.start(TestApp.nextScreen(info));
		Activity pay = TestApp.start(Shadows.shadowOf(Shadows.shadowOf(tabs.getTabHost()).getSpecByTag(tab)).getContentAsIntent());
		// The amount field is filled once the account data has loaded; reading fields before that
		// would give empty text.
		TestApp.idleUntil(() -> text(pay, R.id.paymentamount1).length() > 0);
		return pay;
	}

	static String text(Activity a, int id) {
		// Searches the whole window, so views outside the content view are found as well.
		return PaymentTest.text(form(a), id);
	}

	static View form(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** PaymentConfirmation hands a tablet on to PaymentReceipt_xlarge, which reads the accounts again from the service. */
	static Activity receipt(Activity confirmation) throws Exception {
		// The class check fails early if a phone screen was started instead of the tablet receipt.
		Activity r = TestApp.start(TestApp.nextScreen(confirmation));
		assertEquals(PaymentReceipt_xlarge.class, r.getClass());
		// settle waits until no progress dialog shows, that is until the accounts have been read
		// again.
		TestApp.settle();
		return r;
	}

	@Test
	public void cardPaymentForOneAccount() throws Exception {
		Activity cc = payNow(R.id.paynowa, "Credit Card");
		assertEquals("JOHN DOE", text(cc, R.id.nameoncredit1));
		assertEquals("**********1111", text(cc, R.id.cardno1));
		assertEquals("2035", ((Spinner) cc.findViewById(R.id.expiredate2)).getSelectedItem());
		assertEquals("2.95", text(cc, R.id.conveniencefee1));
		type(form(cc), R.id.security1, "123");
		// The total is the amount plus the fee: 241.02 + 2.95 = 243.97.
		Activity r = receipt(confirm(cc, cc.findViewById(R.id.submit), "Convenience Fee: $2.95\n     Total Payment: $243.97"));
		String t = TestApp.texts(r.getWindow().getDecorView());
		assertTrue(t, t.contains("Confirmation No:\nCC100001\nAccount:\n100234-001\nPayment Amount:\n$241.02\nConvenience Fee:\n$2.95\nTotal Charged:\n$243.97\n"));
		// The balance is updated after the reload, so the test waits until it reads 0.00.
		TestApp.idleUntil(() -> "0.00".equals(Data.Account.accountname[0][4]));
		assertEquals("0.00", Data.Account.accountname[0][4]);
	}

	@Test
	public void cardPaymentForSeveralAccountsWithAChangedAmount() throws Exception {
		// The second Pay Now button pays all accounts; the form starts with their sum, 316.12.
		Activity cc = payNow(R.id.paynowb, "Credit Card");
		assertEquals("Multiple Accounts", text(cc, R.id.account1));
		assertEquals("316.12", text(cc, R.id.edittext1));
		cc.findViewById(R.id.accountbutton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) d.findViewById(R.id.accountinfoview);
		// The dialog lists the three accounts once its adapter has filled.
		TestApp.idleUntil(() -> lv.getChildCount() == 3);
		type(lv.getChildAt(0), R.id.textView3, "100.00");
		d.findViewById(R.id.Btn1).performClick();
		// The first account's amount of 241.02 becomes 100.00, so the total is 316.12 − 241.02 +
		// 100.00 = 175.10.
		TestApp.idleUntil(() -> text(cc, R.id.edittext1).equals("175.10"));
		type(form(cc), R.id.security1, "123");
		Activity r = receipt(confirm(cc, cc.findViewById(R.id.submit), "Payment Amount: $175.10"));
		r.findViewById(R.id.multiple).performClick();
		// The receipt's account list shows each amount: 100.00 + 25.00 + 50.10 = 175.10.
		assertEquals("100234-001\n$100.00\n100234-002\n$25.00\n100234-003\n$50.10\n", accounts(ShadowDialog.getLatestDialog()));
		// Account 1 keeps 241.02 − 100.00 = 141.02, while account 3 was paid in full and drops to
		// 0.00.
		TestApp.idleUntil(() -> "141.02".equals(Data.Account.accountname[0][4]));
		assertEquals("141.02", Data.Account.accountname[0][4]);
		assertEquals("0.00", Data.Account.accountname[2][4]);
	}

	@Test
	public void echeckPayment() throws Exception {
		Activity ec = payNow(R.id.paynowa, "E-Check");
		// The e-check form is prefilled with the routing number, the masked account number and the
		// licence.
		assertEquals("111000025", text(ec, R.id.bankrno1));
		assertEquals("**********6789", text(ec, R.id.bankaccno1));
		assertEquals("D1234567", text(ec, R.id.driverlic1));
		// No convenience fee is added for an e-check, so the total equals the amount.
		Activity r = receipt(confirm(ec, ec.findViewById(R.id.submit), "The total amount of this payment is: $241.02"));
		String t = TestApp.texts(r.getWindow().getDecorView());
		assertTrue(t, t.contains("E-Check Payment\n100234-001\n"));
		assertTrue(t, t.contains("Confirmation No:\nEC100001\nTracking Code:\nTR100001\n"));
		TestApp.idleUntil(() -> "0.00".equals(Data.Account.accountname[0][4]));
		assertEquals("0.00", Data.Account.accountname[0][4]);

		// an approval whose tracking code is empty
		Activity blank = TestApp.start(new Intent(r.getIntent()).putExtra("ApprovalNumber", "EC100002~2~"));
		assertTrue(TestApp.texts(blank.getWindow().getDecorView()).contains("Confirmation No:\nEC100002\n"));
		// back from account info, another button opens its own screen
		r.findViewById(R.id.submit).performClick();
		assertEquals(AccountInfo_xlarge.class.getName(), TestApp.nextScreen(r).getComponent().getClassName());
		r.findViewById(R.id.usagebutton).performClick();
		assertEquals(UsageGraphs_xlarge.class.getName(), TestApp.nextScreen(r).getComponent().getClassName());
	}

	@Test
	public void echeckPaymentForSeveralAccountsWithTheIdFieldsHidden() throws Exception {
		// The setting is changed before payNow, so the screen reads it as it loads.
		srv.setAppSetting("param24", "0");
		Activity ec = payNow(R.id.paynowb, "E-Check");
		assertEquals(View.GONE, ec.findViewById(R.id.ssn3).getVisibility());
		accept(ec.findViewById(R.id.submit), "The total amount of this payment is: $316.12");
		// each account is sent with its own status, and the hidden SSN is sent empty
		String sent = TestApp.nextScreen(ec).getStringExtra("EC");
		assertTrue(sent, sent.contains("<MbrSep>100234-002</MbrSep>") && sent.contains("<Status>ACTIVE PPM</Status>"));
		assertTrue(sent, sent.contains("<SSN></SSN>"));
	}

	@Test
	public void noPaymentDuringMaintenance() throws Exception {
		Activity info = openAccount();
		// Maintenance is switched on after the account has opened, so only the pay button's own
		// check meets it.
		srv.setMaintenance(true);
		info.findViewById(R.id.paybutton).performClick();
		assertEquals("System Maintenance is being performed. Please try again later.\nOK\n", TestApp.takeAlert());
		TestApp.settle();
		// Without dismissing the alert the test finds no started screen.
		assertNull(Shadows.shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void cardFormMessages() throws Exception {
		Activity cc = payNow(R.id.paynowa, "Credit Card");
		View f = form(cc);
		// Each message appears only while all earlier fields pass, so the fields are corrected one
		// at a time in the order the form checks them.
		type(f, R.id.nameoncredit1, "");
		assertEquals("Name on the Card: Please enter the name as shown on the card.\nOK\n", submit(f));
		// A digit in the name (zero for O) fails the name check.
		type(f, R.id.nameoncredit1, "J0HN DOE");
		assertEquals("Name on Card: Invalid credit card name.\nOK\n", submit(f));
		type(f, R.id.nameoncredit1, "JOHN DOE");
		type(f, R.id.cardno1, "");
		assertEquals("Card Number: Please enter a valid credit card number.\nOK\n", submit(f));
		type(f, R.id.cardno1, "4111111111111111");
		assertEquals("Security Code: The required field is empty.\nOK\n", submit(f));
		type(f, R.id.security1, "1234");
		assertEquals("Security Code: Security Code must contain 3 digits.\nOK\n", submit(f));
		type(f, R.id.security1, "123");
		// A 12-digit number gets past the number check but fails the card type check.
		type(f, R.id.cardno1, "411111111111");
		assertEquals("Card Type: Invalid credit card type.\nOK\n", submit(f));
		((Spinner) cc.findViewById(R.id.expiredate2)).setSelection(0);
		TestApp.settle();
		assertEquals("Expiration Date:Please select the expiration year.\nOK\n", submit(f));
		((Spinner) cc.findViewById(R.id.expiredate2)).setSelection(3);
		TestApp.settle();

		cc.findViewById(R.id.accountbutton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) d.findViewById(R.id.accountinfoview);
		TestApp.idleUntil(() -> lv.getChildCount() > 0);
		// 5000.01 is one cent over the 5000.00 card limit.
		type(lv.getChildAt(0), R.id.textView3, "5000.01");
		d.findViewById(R.id.Btn1).performClick();
		assertEquals("The maximum credit card payment amount of $5000.00 has been exceeded.\n"
				+ "Please change the individual payment amounts to smaller values.\nOK\n", TestApp.takeAlert());
		// Dismissing the dialog leaves the form in front for the submit below; the total of 243.97
		// shows the rejected amount was not kept.
		d.dismiss();

		// This number passes the form's checks, so the confirmation shows; the Status message
		// comes from the service's reply.
		type(f, R.id.cardno1, "4111111111111112");
		accept(cc.findViewById(R.id.submit), "Total Payment: $243.97");
		assertEquals("Status: Card Number: the card number is not valid.\nOK\n", TestApp.takeAlert());
	}

	@Test
	public void echeckFormMessages() throws Exception {
		Activity ec = payNow(R.id.paynowa, "E-Check");
		View f = form(ec);
		type(f, R.id.bankrno1, "");
		assertEquals("Routing Number: The required field is empty.\nOK\n", submit(f));
		// An 8-digit routing number passes the form, so the next check, on the masked account
		// number, speaks.
		type(f, R.id.bankrno1, "11100002");
		assertEquals("Account Number: Please enter full Account Number.\nOK\n", submit(f));
		type(f, R.id.bankaccno1, "");
		assertEquals("Account Number: The required field is empty.\nOK\n", submit(f));
		type(f, R.id.bankaccno1, "99887766");
		// The form accepts these numbers; the routing number is rejected only by the service.
		accept(ec.findViewById(R.id.submit), "The total amount of this payment is: $241.02");
		assertEquals("Status: Routing No: the bank routing number is not valid.\nOK\n", TestApp.takeAlert());
	}
}
