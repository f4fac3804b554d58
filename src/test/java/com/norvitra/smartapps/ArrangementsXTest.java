/*
 * Tablet tests of payment arrangements, where each step is its own activity. openCreate signs in,
 * checks that the bar entry is GONE, passes the values from the summary's own Intent to
 * PaymentArrangementService, and starts the screen the service asks for. Submitting leads to
 * PaymentArrangements_xlarge, whose bar leads to Arrangements_xlarge; there an arrangement's
 * details open in a DialogFragment tagged dialog.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvitra.smartapps.services.PaymentArrangementService;
import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.Arrangements_xlarge;
import com.norvitra.smartapps.xlarge.CreateArrangements_xlarge;
import com.norvitra.smartapps.xlarge.PaymentArrangements_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import standin.SoapServer;

/**
 * Tablet: a payment arrangement made and e-mailed, then listed with its history. Its bar entry
 * stays hidden behind CheckLicense, so CreateArrangements_xlarge is opened as that entry does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class ArrangementsXTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What the hidden paymentArrangements entry runs: the proposal, then CreateArrangements_xlarge. */
	static CreateArrangements_xlarge openCreate() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		assertEquals(View.GONE, info.findViewById(R.id.paymentArrangements).getVisibility());
		// The summary's Intent already holds the four values the service needs; position falls
		// back to 0 if it is absent.
		Intent i = info.getIntent();
		HashMap<String, Object> v = new HashMap<String, Object>();
		v.put("AccountList", i.getStringExtra("AccountList"));
		v.put("AccountNo", i.getStringExtra("AccountNo"));
		v.put("position", i.getIntExtra("position", 0));
		v.put("mbrsep", i.getStringExtra("mbrsep"));
		new PaymentArrangementService(info, v, "GetPaymentArrangementDetails").execute();
		return (CreateArrangements_xlarge) TestApp.start(TestApp.nextScreen(info));
	}

	@Test
	public void createsAndMailsAnArrangement() throws Exception {
		CreateArrangements_xlarge c = openCreate();
		String amt = text(c, R.id.arrangemntAmountVal);
		assertEquals(amt, text(c, R.id.totInstllmntAmtVal));
		assertEquals("3", text(c, R.id.noOfInstallmntsVal));
		assertFalse(c.findViewById(R.id.noOfInstallmntsVal).onCheckIsTextEditor());
		// (?s) lets .* match across lines: the list text must begin with instalment 1 and its
		// date, and must contain a Final row.
		assertTrue(TestApp.texts(c.findViewById(R.id.createArrangementsList)).matches("(?s)1\n\\d\\d/\\d\\d/\\d{4}\n.*\nFinal\n.*"));
		c.findViewById(R.id.okay).performClick();
		PaymentArrangements_xlarge p = (PaymentArrangements_xlarge) TestApp.start(TestApp.nextScreen(c));
		assertTrue(text(p, R.id.confNumberVal).matches("ARR-\\d+"));
		assertEquals(amt, text(p, R.id.arrngmntAmountVal));
		assertEquals(3, ((ListView) p.findViewById(R.id.paymentArrangementsList)).getAdapter().getCount());
		((EditText) p.findViewById(R.id.email1Val)).setText("");
		((EditText) p.findViewById(R.id.email2Val)).setText("jane@example");
		p.findViewById(R.id.sendEmail).performClick();
		assertEquals("E-mail Address2: Invalid e-mail address format.\nOK\n", TestApp.alertText());
		TestApp.pressAlert();
		((EditText) p.findViewById(R.id.email2Val)).setText("jane@example.com");
		p.findViewById(R.id.sendEmail).performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		// With only the second address, the alert names just that one, and its button reads Ok.
		assertEquals("The arrangement details have been e-mailed to jane@example.com.\nOk\n", TestApp.alertText());
		TestApp.pressAlert();
		// Dismissing the confirmation returns to the account summary.
		assertEquals(AccountInfo_xlarge.class.getName(), TestApp.nextScreen(p).getComponent().getClassName());
	}

	@Test
	public void listsTheNewArrangementAndItsHistory() throws Exception {
		CreateArrangements_xlarge c = openCreate();
		c.findViewById(R.id.okay).performClick();
		PaymentArrangements_xlarge p = (PaymentArrangements_xlarge) TestApp.start(TestApp.nextScreen(c));
		String nbr = text(p, R.id.confNumberVal).substring(4);
		p.findViewById(R.id.options).performClick();
		p.findViewById(R.id.arrangements).performClick();
		Arrangements_xlarge a = (Arrangements_xlarge) TestApp.start(TestApp.nextScreen(p));
		ListView l = (ListView) a.findViewById(R.id.arrangementsList);
		assertEquals(1, l.getAdapter().getCount());
		// getChildAt reads the row the ListView has laid out, not one built from the adapter.
		View row = l.getChildAt(0);
		assertTrue(TestApp.texts(row).startsWith("Number:\n" + nbr + "\n"));
		row.findViewById(R.id.numberVal).performClick();
		// The details arrive later as a DialogFragment, so its views are looked up in the dialog's
		// window, not in the activity.
		TestApp.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
		View d = f.getDialog().getWindow().getDecorView();
		assertEquals(nbr, ((TextView) d.findViewById(R.id.detailsVal)).getText().toString());
		assertEquals(3, ((ListView) d.findViewById(R.id.arrangementsDetailsList)).getAdapter().getCount());
		// returnButton dismisses the fragment; the wait ends once it is no longer added.
		d.findViewById(R.id.returnButton).performClick();
		TestApp.idleUntil(() -> !f.isAdded());
		assertTrue(!f.isAdded());
	}
}
