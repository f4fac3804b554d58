/*
 * Replays OneTimePayTest's schedule, change and delete steps at the xlarge qualifier. Here each
 * visit goes through the account screen's one-time pay control and openTab, and each result alert
 * leads back to the account screen through backToAccount. scheduleChangeDelete takes the tab's
 * activity class, the form-filling step and the word the delete prompt uses, so card and e-check
 * share one path. checkPayRowMessages is reused unchanged on the tablet's card tab.
 */
package com.norvitra.smartapps;

import static com.norvitra.smartapps.AutoPayTest.*;
import static com.norvitra.smartapps.AutoPayXTest.*;
import static com.norvitra.smartapps.OneTimePayTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvitra.smartapps.xlarge.OneTimePay_Credicard_xlarge;
import com.norvitra.smartapps.xlarge.OneTimePay_Echeck_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import standin.SoapServer;

/** One-time payments on the tablet path: AccountInfo_xlarge's bar, then the tab screens of OneTimePay_xlarge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class OneTimePayXTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** Schedules, changes and deletes a payment for the first account on a tab screen, the form being filled by fill. */
	static void scheduleChangeDelete(Class<?> tab, java.util.function.Consumer<View> fill, String kind) throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		// openTab opens the given tab activity from the one-time pay control. The form's views are
		// looked up from the window's decor view.
		Activity a = openTab(info, R.id.oneTimePay, tab);
		View v = a.getWindow().getDecorView();
		fill.accept(v);
		View r = row(v, R.id.accountinfoview, 0);
		r.findViewById(R.id.bcheck).performClick();
		// Same limit as on the phone: 100 days is refused as soon as it is picked, and the 10-day
		// date is the one kept.
		payDate(r, 100);
		assertEquals("Pay Date: The payment date cannot be more then 90 days from today.\nOK\n", TestApp.alertText());
		ok();
		String day = payDate(r, 10);
		popup(r.findViewById(R.id.maxamounttopay), "50.00");
		v.findViewById(R.id.submit).performClick();
		assertTrue(awaitAlert("scheduled").contains("100234-001"));
		// backToAccount takes the alert containing the given word and gives back the account
		// screen, which the next visit starts from.
		info = backToAccount(a, "scheduled");

		a = openTab(info, R.id.oneTimePay, tab);
		v = a.getWindow().getDecorView();
		r = row(v, R.id.accountinfoview, 0);
		assertTrue(((CheckBox) r.findViewById(R.id.bcheck)).isChecked());
		assertEquals(day, ((EditText) r.findViewById(R.id.onetimedateval)).getText().toString());
		assertEquals("50.00", ((EditText) r.findViewById(R.id.maxamounttopay)).getText().toString());
		day = payDate(r, 20);
		popup(r.findViewById(R.id.maxamounttopay), "75.00");
		v.findViewById(R.id.submit).performClick();
		info = backToAccount(a, "scheduled");

		a = openTab(info, R.id.oneTimePay, tab);
		v = a.getWindow().getDecorView();
		r = row(v, R.id.accountinfoview, 0);
		assertEquals(day, ((EditText) r.findViewById(R.id.onetimedateval)).getText().toString());
		assertEquals("75.00", ((EditText) r.findViewById(R.id.maxamounttopay)).getText().toString());
		// The delete prompt must name the payment kind passed in, either "Credit Card" or
		// "E-check".
		v.findViewById(R.id.delete).performClick();
		assertTrue(TestApp.alertText().contains("delete your One-time Payment by " + kind));
		ok();
		// Once the prompt is confirmed, the cancelled alert returns to the account screen, and a
		// fresh visit shows the row unchecked.
		info = backToAccount(a, "cancelled");
		r = row(openTab(info, R.id.oneTimePay, tab).getWindow().getDecorView(), R.id.accountinfoview, 0);
		assertTrue(!((CheckBox) r.findViewById(R.id.bcheck)).isChecked());
	}

	@Test
	public void cardOneTimePayScheduleChangeAndDelete() throws Exception {
		scheduleChangeDelete(OneTimePay_Credicard_xlarge.class, OneTimePayTest::fillCard, "Credit Card");
	}

	@Test
	public void echeckOneTimePayScheduleChangeAndDelete() throws Exception {
		scheduleChangeDelete(OneTimePay_Echeck_xlarge.class, v -> {
			fillBankProfile(v);
			// The e-check tab also takes a date in R.id.datepicker. The one picked is 16 years
			// before today, with the month passed as Calendar's 0-based value.
			Calendar c = Calendar.getInstance();
			pick(v.findViewById(R.id.datepicker), c.get(Calendar.YEAR) - 16, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}, "E-check");
	}

	@Test
	public void payRowMessages() throws Exception {
		// The tablet card tab's decor view is handed to the phone's row-message checks, which
		// expect the same texts.
		checkPayRowMessages(openTab(TestApp.openAccount("jdoe", "Spring#2025", 0), R.id.oneTimePay, OneTimePay_Credicard_xlarge.class)
				.getWindow().getDecorView());
	}
}
