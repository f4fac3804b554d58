/*
 * Repeats the E-Notifications checks on the tablet. There, the account screen's bar entry yields
 * the tab host Intent, and BillingPlansXTest.tab starts each form screen from it. Before starting
 * a form, open copies the two type lists from that Intent into ENotificationTab_xlarge's static
 * fields. The bar-joined view and the field filling are shared with ENotificationsTest by passing
 * each screen's decor view. Saving reuses BillingPlansXTest.submit, which returns to the account
 * screen so the form can be reopened and read back.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.norvitra.smartapps.xlarge.EDelinquent_xlarge;
import com.norvitra.smartapps.xlarge.ENotificationTab_xlarge;
import com.norvitra.smartapps.xlarge.Ebill_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.SoapServer;

/**
 * Tablet: E-Bill and E-Delinquent notices saved and shown again; bad e-mails refused. The tab
 * host's intent tabs start nothing here: each tab's screen is started with the Intent it builds,
 * and the type lists are kept where the tab host keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class ENotificationsXTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/**
	 * The type lists arrive as untyped serializable extras, hence the unchecked casts.
	 */
	@SuppressWarnings("unchecked")
	static Activity open(Activity info, Class<?> c) throws Exception {
		Intent host = BillingPlansXTest.entry(info, R.id.eNotifications);
		assertEquals(ENotificationTab_xlarge.class.getName(), host.getComponent().getClassName());
		// Filled only while null, so lists already set by an earlier open in the same JVM stay in
		// place.
		if (ENotificationTab_xlarge.ebillTypes == null)
			ENotificationTab_xlarge.ebillTypes = (ArrayList<String[]>) host.getSerializableExtra("ebillTypes");
		if (ENotificationTab_xlarge.edilnqTypes == null)
			ENotificationTab_xlarge.edilnqTypes = (ArrayList<String[]>) host.getSerializableExtra("edeliquentTypes");
		// Both form screens, E-Delinquent included, are started with eBillData as their data key.
		return BillingPlansXTest.tab(host, c, "eBillData");
	}

	static String shown(Activity a) {
		// The decor view holds the whole window, so the phone test's ids find the same fields
		// here.
		return ENotificationsTest.shown(a.getWindow().getDecorView());
	}

	static Activity saved(Activity a, String answer) throws Exception {
		return BillingPlansXTest.submit(a, R.id.submit, answer);
	}

	@Test
	public void eBillSavedAndShownAgain() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		Activity e = open(info, Ebill_xlarge.class);
		assertEquals("E-Bill and paper bill|john.doe@example.com|john.doe@example.com||", shown(e));
		// The second confirmation differs from E-Mail 2 only in its last letter, so the mismatch
		// rule must fire and nothing is saved.
		ENotificationsTest.fill(e.getWindow().getDecorView(), "jd@example.com", "jd@example.com", "jane@example.com", "jane@example.con");
		e.findViewById(R.id.submit).performClick();
		assertEquals("Confirm E-Mail 2: E-Mail 2 and Confirm E-Mail 2 should be same.\nOK\n", TestApp.alertText());
		TestApp.pressAlert();
		ENotificationsTest.fill(e.getWindow().getDecorView(), "jd@example.com", "jd@example.com", "jane@example.com", "jane@example.com");
		((Spinner) e.findViewById(R.id.suffix1)).setSelection(0);
		info = saved(e, "Your E-Bill preferences have been updated.");
		assertEquals("Paper bill|jd@example.com|jd@example.com|jane@example.com|jane@example.com", shown(open(info, Ebill_xlarge.class)));
	}

	@Test
	public void eDelinquentSavedAndShownAgain() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		Activity e = open(info, EDelinquent_xlarge.class);
		assertEquals("E-mail delinquency notice|john.doe@example.com|john.doe@example.com||", shown(e));
		// An address without a dotted domain fails the format rule, as "a@b" does in the phone
		// table; blank E-Mail 2 fields pass.
		ENotificationsTest.fill(e.getWindow().getDecorView(), "jd@example", "jd@example", "", "");
		e.findViewById(R.id.submit).performClick();
		assertEquals("E-Mail 1: Invalid e-mail address format.\nOK\n", TestApp.alertText());
		TestApp.pressAlert();
		ENotificationsTest.fill(e.getWindow().getDecorView(), "jd@example.com", "jd@example.com", "", "");
		((Spinner) e.findViewById(R.id.suffix1)).setSelection(0);
		info = saved(e, "Your E-Delinquent notice preferences have been updated.");
		assertEquals("No e-mail notice|jd@example.com|jd@example.com||", shown(open(info, EDelinquent_xlarge.class)));
	}
}
