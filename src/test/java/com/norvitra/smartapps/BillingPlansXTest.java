/*
 * Drives the tablet account screen's levelized and budget billing entries against the SoapServer
 * the app is pointed at. Each test checks that enrolling, saving and removing show the server's
 * answer, and that a reopened plan screen shows the new state. entry clicks a bar item and returns
 * the Intent it fired. tab copies that tab host's extras into an Intent for one tab screen and
 * starts it. plan chains the two through the levelized billing host, and submit presses a button,
 * accepts the alert and starts the account screen it returns to.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.BudgetBilling_xlarge;
import com.norvitra.smartapps.xlarge.LevelizedBillingTab_xlarge;
import com.norvitra.smartapps.xlarge.LevelizedBilling_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/**
 * Tablet: levelized billing sign-up and removal, budget billing set and shown again. The tab
 * host's intent tabs start nothing here, so each tab's screen is started with the Intent it builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class BillingPlansXTest {
	/**
	 * Server for one test: created in setUp and stopped in tearDown, which JUnit runs even when
	 * the test fails.
	 */
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** A bar entry of the account screen (its options opened first when folded), then the screen it starts. */
	static Intent entry(Activity a, int id) throws Exception {
		// The entry can sit in the folded options list, where isShown is false because an ancestor
		// is hidden, so options is clicked first and the entry is then clicked as a user would.
		if (!a.findViewById(id).isShown())
			a.findViewById(R.id.options).performClick();
		a.findViewById(id).performClick();
		// Callers get the fired Intent rather than a running screen; they check its component
		// before starting it.
		return TestApp.nextScreen(a);
	}

	/** The tab's screen, started with the extras its tab host gives it. */
	static Activity tab(Intent host, Class<?> c, String data) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		// Copies the three shared keys plus the data key the caller names (levelizedBillData or
		// eBillData); a key the host lacks is copied as null rather than failing here.
		for (String k : new String[] { "AccountList", "mbrsep", "AccountNo", data })
			i.putExtra(k, host.getStringExtra(k));
		// position is an int extra, defaulting to 0 when the host has none, so it is copied apart
		// from the string keys.
		i.putExtra("position", host.getIntExtra("position", 0));
		return TestApp.start(i);
	}

	static Activity plan(Activity info, Class<?> c) throws Exception {
		Intent host = entry(info, R.id.levelizedBilling);
		// Both plan screens, levelized and budget, are reached through this one host, so the host
		// class is checked before its extras are reused.
		assertEquals(LevelizedBillingTab_xlarge.class.getName(), host.getComponent().getClassName());
		return tab(host, c, "levelizedBillData");
	}

	/** Presses the button and OK on the server's answer; gives the answer and the screen it goes back to. */
	static Activity submit(Activity a, int button, String answer) throws Exception {
		a.findViewById(button).performClick();
		// The answer comes back from the server later, so the test idles until an alert is up
		// instead of reading it at once.
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		// The alert's text ends with its button label, hence the trailing "\nOK\n" after the
		// answer.
		assertEquals(answer + "\nOK\n", TestApp.alertText());
		TestApp.pressAlert();
		Intent next = TestApp.nextScreen(a);
		// After OK the plan screen hands back to the account screen, which is started again so the
		// next plan call has live views to click.
		assertEquals(AccountInfo_xlarge.class.getName(), next.getComponent().getClassName());
		return TestApp.start(next);
	}

	@Test
	public void levelizedSignUpAndRemoval() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		Activity l = plan(info, LevelizedBilling_xlarge.class);
		// An account not yet enrolled shows only sign-up. After enrolling, the reopened screen
		// shows only remove, and after removal submit is visible again.
		assertEquals(View.GONE, l.findViewById(R.id.remove).getVisibility());
		info = submit(l, R.id.submit, "Your account 100234-001 has been enrolled in Levelized Billing.");
		l = plan(info, LevelizedBilling_xlarge.class);
		assertEquals(View.GONE, l.findViewById(R.id.submit).getVisibility());
		info = submit(l, R.id.remove, "Your account 100234-001 has been removed from Levelized Billing.");
		assertEquals(View.VISIBLE, plan(info, LevelizedBilling_xlarge.class).findViewById(R.id.submit).getVisibility());
	}

	@Test
	public void budgetAmountAndMonthSavedAndShownAgain() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		Activity b = plan(info, BudgetBilling_xlarge.class);
		EditText amt = (EditText) b.findViewById(R.id.amountval);
		// "0.00" and "." are both refused as zero and 123456.7 as over the cap. These alerts are
		// read straight after the click with no idling, so the screen raises them before any
		// request.
		amt.setText("0.00");
		((Spinner) b.findViewById(R.id.reviewmonthval)).setSelection(9);
		b.findViewById(R.id.submit).performClick();
		assertEquals("Amount: The amount cannot be zero.\nOK\n", TestApp.alertText());
		TestApp.pressAlert();
		amt.setText(".");
		b.findViewById(R.id.submit).performClick();
		assertEquals("Amount: The amount cannot be zero.\nOK\n", TestApp.alertText());
		TestApp.pressAlert();
		amt.setText("123456.7");
		b.findViewById(R.id.submit).performClick();
		assertEquals("Amount: Amount cannot be greater than 99,999.99.\nOK\n", TestApp.alertText());
		TestApp.pressAlert();
		amt.setText("98.40");
		info = submit(b, R.id.submit, "Your Budget Billing for account 100234-001 has been saved.");
		b = plan(info, BudgetBilling_xlarge.class);
		// Reopening the budget screen proves the amount and month come back from the server as
		// entered.
		assertEquals("98.40", ((EditText) b.findViewById(R.id.amountval)).getText().toString());
		assertEquals(9, ((Spinner) b.findViewById(R.id.reviewmonthval)).getSelectedItemPosition());
		info = submit(b, R.id.remove, "Your account 100234-001 has been removed from Budget Billing.");
		// After removal the reopened budget screen hides its remove button.
		assertEquals(View.GONE, plan(info, BudgetBilling_xlarge.class).findViewById(R.id.remove).getVisibility());
	}
}
