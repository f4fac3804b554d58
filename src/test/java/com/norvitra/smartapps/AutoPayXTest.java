/*
 * Runs the auto-pay scenarios on tablet screens, reusing AutoPayTest's helpers by static import.
 * openTab turns the account screen's bar click into the Intent for a chosen tab class, and
 * backToAccount follows the outcome alert's OK back to a newly started account screen. Each
 * scenario starts from the account screen, enrols, goes back, reopens the tab to check the saved
 * values, then removes and checks again.
 */
package com.norvitra.smartapps;

import static com.norvitra.smartapps.AutoPayTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.AutoPay_CreditCard_xlarge;
import com.norvitra.smartapps.xlarge.AutoPay_Echeck_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** Auto-pay on the tablet path: AccountInfo_xlarge's bar, then the tab screens of AutoPay_xlarge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class AutoPayXTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** From the account screen's bar to a tab of the screen it opens, started with the Intent that tab builds. */
	public static Activity openTab(Activity info, int bar, Class<?> tab) throws Exception {
		// Clicking the bar only yields the Intent for the host screen; it is not started. The tab
		// is started directly with the host's three extras copied, and position defaults to 0 when
		// absent.
		info.findViewById(bar).performClick();
		Intent host = TestApp.nextScreen(info);
		Activity a = TestApp.start(new Intent(info, tab).putExtra("position", host.getIntExtra("position", 0))
				.putExtra("mbrsep", host.getStringExtra("mbrsep")).putExtra("AccountList", host.getStringExtra("AccountList")));
		View root = a.getWindow().getDecorView();
		// Returns only once the tab's account list has rows, so callers can read row 0 at once.
		TestApp.idleUntil(() -> ((ListView) root.findViewById(R.id.accountinfoview)).getChildCount() > 0);
		return a;
	}

	/** Closes the outcome message; its OK goes back to the account screen. */
	public static Activity backToAccount(Activity a, String part) throws Exception {
		// Unlike ok(), pressing OK here starts another screen, so that Intent is checked to target
		// AccountInfo_xlarge and then started, and that new activity becomes the caller's account
		// screen.
		awaitAlert(part);
		TestApp.pressAlert();
		Intent i = TestApp.nextScreen(a);
		assertEquals(AccountInfo_xlarge.class.getName(), i.getComponent().getClassName());
		return TestApp.start(i);
	}

	@Test
	public void cardAutoPayEnrolShowAndRemove() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		Activity a = openTab(info, R.id.autoPay, AutoPay_CreditCard_xlarge.class);
		View cc = a.getWindow().getDecorView();
		((Spinner) row(cc, R.id.accountinfoview, 0).findViewById(R.id.autopaydate)).setSelection(10);
		View ppm = row(cc, R.id.ppmList, 0);
		ppm.findViewById(R.id.bcheck).performClick();
		popup(ppm.findViewById(R.id.onetimedateval), "20.00");
		popup(ppm.findViewById(R.id.maxamounttopay), "100.00");
		// The first alert is the confirmation; its OK sends the request, and the answer is waited
		// for below.
		cc.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.alertText().contains("charge your card"));
		ok();
		// The alert is still showing after this check, so backToAccount's own wait for "updated"
		// passes at once and its OK closes it.
		assertTrue(awaitAlert("updated").contains("Your account 100234-002 has been added to Auto-Pay."));
		info = backToAccount(a, "updated");

		// A new tab activity loads from the server, so the checks below test what was saved.
		a = openTab(info, R.id.autoPay, AutoPay_CreditCard_xlarge.class);
		cc = a.getWindow().getDecorView();
		assertEquals("10", ((Spinner) row(cc, R.id.accountinfoview, 0).findViewById(R.id.autopaydate)).getSelectedItem());
		ppm = row(cc, R.id.ppmList, 0);
		assertTrue(((CheckBox) ppm.findViewById(R.id.bcheck)).isChecked());
		assertEquals("100.00", ((EditText) ppm.findViewById(R.id.maxamounttopay)).getText().toString());

		cc.findViewById(R.id.delete).performClick();
		assertTrue(TestApp.alertText().contains("delete your Auto-Pay by Credit Card"));
		ok();
		info = backToAccount(a, "removed");
		// The tab reopened after removal shows the row unticked and the delete button hidden.
		cc = openTab(info, R.id.autoPay, AutoPay_CreditCard_xlarge.class).getWindow().getDecorView();
		assertTrue(!((CheckBox) row(cc, R.id.accountinfoview, 0).findViewById(R.id.bcheck)).isChecked());
		assertEquals(View.GONE, cc.findViewById(R.id.delete).getVisibility());
	}

	@Test
	public void echeckAutoPayEnrolShowAndRemove() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		Activity a = openTab(info, R.id.autoPay, AutoPay_Echeck_xlarge.class);
		View ec = a.getWindow().getDecorView();
		cancelEndingDate(ec);
		fillBankProfile(ec);
		// Called through TestApp, because the static import of AutoPayTest.* does not carry over
		// AutoPayTest's own static import of type.
		TestApp.type(ec, R.id.ssn3, "6780");
		assertEquals("01/31/1970", ((EditText) ec.findViewById(R.id.dob1)).getText().toString());
		View r = row(ec, R.id.accountinfoview, 0);
		r.findViewById(R.id.bcheck).performClick();
		((Spinner) r.findViewById(R.id.autopaydate)).setSelection(15);
		ec.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.alertText(), TestApp.alertText().contains("draft your bank account"));
		ok();
		assertTrue(awaitAlert("updated").contains("Your account 100234-001 has been added to Auto-Pay."));
		info = backToAccount(a, "updated");

		a = openTab(info, R.id.autoPay, AutoPay_Echeck_xlarge.class);
		ec = a.getWindow().getDecorView();
		r = row(ec, R.id.accountinfoview, 0);
		assertTrue(((CheckBox) r.findViewById(R.id.bcheck)).isChecked());
		assertEquals("15", ((Spinner) r.findViewById(R.id.autopaydate)).getSelectedItem());
		// The saved account number comes back masked to its last four digits, as on the phone.
		assertEquals("**********6789", ((EditText) ec.findViewById(R.id.bankaccno1)).getText().toString());
		assertEquals("6780", ((EditText) ec.findViewById(R.id.ssn3)).getText().toString());
		// With the number masked, changing the country makes submit ask for the full account
		// number.
		select(ec, R.id.countrycode1, "Canada");
		assertEquals("Account Number: Please enter full Account Number.\nOK\n", submit(ec));

		ec.findViewById(R.id.delete).performClick();
		assertTrue(TestApp.alertText().contains("delete your Auto-Pay by E-check"));
		ok();
		info = backToAccount(a, "removed");
		ec = openTab(info, R.id.autoPay, AutoPay_Echeck_xlarge.class).getWindow().getDecorView();
		assertTrue(!((CheckBox) row(ec, R.id.accountinfoview, 0).findViewById(R.id.bcheck)).isChecked());
	}

	@Test
	public void cardFormMessages() throws Exception {
		// The same ordered message checks as on the phone, run on the tablet card tab's window.
		checkCardFormMessages(openTab(TestApp.openAccount("jdoe", "Spring#2025", 0), R.id.autoPay, AutoPay_CreditCard_xlarge.class)
				.getWindow().getDecorView());
	}
}
