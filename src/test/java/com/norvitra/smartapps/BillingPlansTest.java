/*
 * Tests the two plans on the phone tab screen opened from the Levelized Billing menu: tab 0 signs
 * up or removes levelized billing, tab 1 saves a budget billing amount and review month. Each
 * scenario submits, presses OK on the answer and reopens the tabs to check what the server kept,
 * through which of submit and remove is visible and the values shown. Form checks give their alert
 * at once, without a request.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** Phone: levelized billing sign-up and removal, budget billing set and shown again (LevelizedBillingTab). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class BillingPlansTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		// Set before each test so the menu leads to the phone tab screen.
		Data.Account.xlargeScreen = false;
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** Presses the button, then OK on the server's answer; gives that answer. */
	static String submit(View button) throws Exception {
		// Waits for the answer, presses OK and returns the text; the returned string ends in
		// "\nOK\n", as the asserts show.
		button.performClick();
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		String s = TestApp.alertText();
		TestApp.pressAlert();
		TestApp.idleUntil(() -> true);
		return s;
	}

	@Test
	public void levelizedSignUpAndRemoval() throws Exception {
		MainActivity m = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		View t = TestApp.tabs(m, "Levelized Billing", 0);
		// Not enrolled: remove is hidden, submit shown.
		assertEquals(View.GONE, t.findViewById(R.id.remove).getVisibility());
		assertEquals("Your account 100234-001 has been enrolled in Levelized Billing.\nOK\n", submit(t.findViewById(R.id.submit)));
		// After OK on the sign-up answer the tab screen is closed.
		assertTrue(m.findViewById(R.id.tab1) == null);
		View t2 = TestApp.tabs(m, "Levelized Billing", 0);
		// Enrolled: submit is hidden and remove shown, the reverse of before.
		assertEquals(View.GONE, t2.findViewById(R.id.submit).getVisibility());
		assertEquals("Your account 100234-001 has been removed from Levelized Billing.\nOK\n", submit(t2.findViewById(R.id.remove)));
		assertEquals(View.VISIBLE, TestApp.tabs(m, "Levelized Billing", 0).findViewById(R.id.submit).getVisibility());
	}

	@Test
	public void budgetAmountAndMonthSavedAndShownAgain() throws Exception {
		MainActivity m = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		View t = TestApp.tabs(m, "Levelized Billing", 1);
		assertEquals(View.GONE, t.findViewById(R.id.remove).getVisibility());
		// digits without a point are read as cents
		((EditText) t.findViewById(R.id.amountval)).setText("12550");
		((Spinner) t.findViewById(R.id.reviewmonthval)).setSelection(6);
		assertEquals("Your Budget Billing for account 100234-001 has been saved.\nOK\n", submit(t.findViewById(R.id.submit)));
		View t2 = TestApp.tabs(m, "Levelized Billing", 1);
		assertEquals("125.50", ((TextView) t2.findViewById(R.id.amountval)).getText().toString());
		assertEquals(6, ((Spinner) t2.findViewById(R.id.reviewmonthval)).getSelectedItemPosition());
		assertEquals(View.VISIBLE, t2.findViewById(R.id.remove).getVisibility());
	}

	@Test
	public void badAmountOrMonthRefused() throws Exception {
		MainActivity m = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		View t = TestApp.tabs(m, "Levelized Billing", 1);
		EditText amt = (EditText) t.findViewById(R.id.amountval);
		// Each case gives the amount text, the review-month position and the expected message.
		// Position 0 is the empty month; "12345678" read as cents is 123,456.78, over the
		// 99,999.99 limit; "." counts as zero.
		String[][] cases = { { "150.00", "0", "Review Month: The required field is empty." },
				{ "0", "3", "Amount: The amount cannot be zero." },
				{ "", "3", "Amount: The required field is empty." },
				{ "12345678", "3", "Amount: Amount cannot be greater than 99,999.99." },
				{ ".", "3", "Amount: The amount cannot be zero." },
				{ "123456.7", "3", "Amount: Amount cannot be greater than 99,999.99." } };
		for (String[] c : cases) {
			amt.setText(c[0]);
			((Spinner) t.findViewById(R.id.reviewmonthval)).setSelection(Integer.parseInt(c[1]));
			t.findViewById(R.id.submit).performClick();
			// Read without waiting, since these checks answer before any request.
			assertEquals(c[2] + "\nOK\n", TestApp.alertText());
			TestApp.pressAlert();
		}
	}

	@Test
	public void levelizedRefusedWhileOnBudgetBilling() throws Exception {
		MainActivity m = (MainActivity) TestApp.openAccount("200518", "Water#77", 0);
		// This account is already on budget billing with 110.00 saved.
		assertEquals("110.00", ((TextView) TestApp.tabs(m, "Levelized Billing", 1).findViewById(R.id.amountval)).getText().toString());
		// Tab 1 is showing, so the first tab's view is taken here and the tab widget is clicked to
		// show it.
		View t = m.findViewById(R.id.tab1);
		((TabHost) m.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(0).performClick();
		TestApp.idleUntil(() -> t.isShown());
		// The levelized sign-up is refused while budget billing is in place.
		assertEquals("This account is on Budget Billing; remove it first.\nOK\n", submit(t.findViewById(R.id.submit)));
	}
}
