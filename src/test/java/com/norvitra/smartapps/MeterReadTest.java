/*
 * Drives the phone meter-reading screen inside MainActivity against the SoapServer from
 * TestApp.pointAtStandIn. The dials helper fills the digit boxes, and badReadingsAreRefused walks
 * the validation messages in a fixed order. MeterReadXTest reuses both, passing its own email
 * field id. The confirmed-reading test then reopens the reading screen and the bill estimate, to
 * show the service kept the reading.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import standin.SoapServer;

/** Submitting a meter reading on the phone. */
@RunWith(RobolectricTestRunner.class)
public class MeterReadTest {
	/**
	 * Today's date as MM/dd/yy, formatted once when the class loads. MeterReadXTest compares the
	 * confirmation date and the estimate's last reading against it.
	 */
	static final String TODAY = new SimpleDateFormat("MM/dd/yy").format(new Date());
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Types a reading into the screen's dial boxes, one digit a box ("_" leaves a box empty). */
	static void dials(Activity a, String d) {
		// An "_" becomes an empty box, and boxes past the string's length are cleared. So "18_20"
		// fills the first five boxes with 1, 8, nothing, 2, 0. Characters beyond the box count are
		// ignored.
		ViewGroup g = (ViewGroup) a.findViewById(R.id.mtrRdBxs);
		for (int i = 0; i < g.getChildCount(); i++)
			((EditText) g.getChildAt(i)).setText(i < d.length() ? d.substring(i, i + 1).replace("_", "") : "");
	}

	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The rules a reading must pass before it is sent; the service keeps the last reading meanwhile. */
	static void badReadingsAreRefused(Activity a, int email) throws Exception {
		// Order matters here: each alert is taken before the next click. The email check is
		// reached only once the dials hold a well-formed reading. A gap inside the reading and a
		// gap at its end are both refused as bad format.
		a.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.takeAlert().contains("Meter Reading: A meter reading must be entered."));
		dials(a, "18_20");
		a.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.takeAlert().contains("Meter Reading: Invalid meter reading format for account."));
		dials(a, "1820_");
		a.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.takeAlert().contains("Meter Reading: Invalid meter reading format for account."));
		dials(a, "18200");
		((EditText) a.findViewById(email)).setText("john.doe@");
		a.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.takeAlert().contains("E-mail Address: Invalid e-mail address format."));
		((EditText) a.findViewById(email)).setText("");
		// With the email cleared and 18200 in the dials, the request goes to the service. settle
		// lets its out-of-range answer arrive before the checks. The override control then shows,
		// while the status stays "Ready for reading".
		a.findViewById(R.id.submit).performClick();
		TestApp.settle();
		assertTrue(shown(a, R.id.editMsg).contains("The reading you entered for Account 100234-001 is not within the range"));
		assertTrue(a.findViewById(R.id.override).isShown());
		assertEquals("Ready for reading", shown(a, R.id.mtrReadStats));
	}

	@Test
	public void aReadingIsConfirmedAndStoredAtTheService() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Meter Reading");
		// OutageTest.await waits until the MeterRead screen is showing before its fields are read.
		OutageTest.await(main, MeterRead.class);
		assertEquals("E10234", shown(main, R.id.meterVal));
		EstimateBillTest.pickDate(main, 1);
		// The expected date is one day before today, formatted with EstimateBillTest.MDY, matching
		// the date chosen by pickDate(main, 1).
		String day = LocalDate.now().minusDays(1).format(EstimateBillTest.MDY);
		dials(main, "18320");
		main.findViewById(R.id.submit).performClick();
		OutageTest.await(main, MeterReadConf.class);
		assertEquals("100234-001 " + day + " 18320", shown(main, R.id.acctNoVal) + " " + shown(main, R.id.mtrReadDtVal) + " "
				+ shown(main, R.id.mtrRdngVal));

		// Reopening the screen shows the status from the service, and the submit button is hidden
		// once a reading has been received.
		TestApp.menu(main, "Meter Reading");
		OutageTest.await(main, MeterRead.class);
		assertEquals("Reading received", shown(main, R.id.mtrReadStats));
		assertTrue(!main.findViewById(R.id.submit).isShown());
		TestApp.menu(main, "Estimate a Bill");
		OutageTest.await(main, EstimateBill.class);
		// The estimate screen shows the last reading as the value, three spaces, then the date.
		assertEquals("18320   " + day, shown(main, R.id.lastReadingVal));
	}

	@Test
	public void anEmptyOrOutOfRangeReadingIsRefused() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Meter Reading");
		OutageTest.await(main, MeterRead.class);
		badReadingsAreRefused(main, R.id.emailVal);
	}
}
