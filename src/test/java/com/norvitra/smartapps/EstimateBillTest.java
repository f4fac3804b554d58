/*
 * Drives the phone's Estimate a Bill screen, shown inside MainActivity, against the account's data
 * on the server. estimate reads the last billed reading and its date off the screen, then picks a
 * read date two days back through the date picker. It enters a reading on the dials, submits and
 * returns both dates. showsTheEstimate then checks every figure on the details screen, deriving
 * the day count from those dates. badReadingsAreRefused walks the reading and date rules in order.
 * Both helpers are reused by the tablet test.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import standin.SoapServer;

/** Estimating a bill on the phone. */
@RunWith(RobolectricTestRunner.class)
public class EstimateBillTest {
	/**
	 * Two-digit-year pattern of the screen's dates, used both to parse the last read date and to
	 * format the expected ones.
	 */
	static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yy");
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Picks a read date that many days back with the screen's date picker. */
	static void pickDate(Activity a, int daysBack) throws InterruptedException {
		a.findViewById(R.id.datePicker).performClick();
		// The picker opens as a dialog; idling until it is the latest dialog avoids updating one
		// that is not up yet.
		TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate day = LocalDate.now().minusDays(daysBack);
		// DatePickerDialog months are zero-based while LocalDate's run 1 to 12, so a March day is
		// set as month 2.
		d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets whatever the OK click queued run before the caller reads the
		// date field.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asks the screen showing for an estimate of reading 18400 read two days ago; gives the last billed and the given read dates. */
	static LocalDate[] estimate(Activity a) throws Exception {
		String last = MeterReadTest.shown(a, R.id.lastReadingVal);
		// The field holds the five-digit reading, three spaces, then the date, so the date starts
		// at index 8.
		assertTrue(last, last.startsWith("18240   "));
		// d[0] is the last billed date and d[1] today minus two days; showsTheEstimate takes the
		// day count from them.
		LocalDate[] d = { LocalDate.parse(last.substring(8), MDY), LocalDate.now().minusDays(2) };
		pickDate(a, 2);
		// The picked date must appear in the field in the same MM/dd/yy form before the reading is
		// entered.
		assertEquals(d[1].format(MDY), MeterReadTest.shown(a, R.id.dateVal));
		MeterReadTest.dials(a, "18400");
		a.findViewById(R.id.submit).performClick();
		return d;
	}

	/** The estimate of 160 kWh (18400 - 18240) at the electric rates, with the account's balance. */
	static void showsTheEstimate(Activity a, LocalDate[] d) {
		// Fields in screen order: read date, days from the last billed date to it (30 if that
		// reading was 32 days ago), readings, usage 160, estimate, prior balance and total. The
		// total $285.72 is $44.70 plus $241.02.
		assertEquals(d[1].format(MDY) + " " + ChronoUnit.DAYS.between(d[0], d[1]) + " 18400 18240 160 $44.70 $241.02 $285.72",
				String.join(" ", shownAll(a, R.id.rdngDateVal, R.id.noOfDaysVal, R.id.crntRdngVal, R.id.prvsRdngVal, R.id.usageVal,
						R.id.estBilAmtVal, R.id.priorBalVal, R.id.totalAmtVal)));
	}

	static String[] shownAll(Activity a, int... ids) {
		String[] s = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			s[i] = MeterReadTest.shown(a, ids[i]);
		return s;
	}

	/** The reading and date rules; the service refuses a date before the last billed reading. */
	static void badReadingsAreRefused(Activity a, String pastLimit) throws Exception {
		a.findViewById(R.id.submit).performClick();
		// A blank dial row and an all-zero reading both count as no reading.
		assertTrue(TestApp.takeAlert().contains("Meter Reading: You must enter a meter reading for the account to be estimated."));
		MeterReadTest.dials(a, "00000");
		a.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.takeAlert().contains("Meter Reading: You must enter a meter reading for the account to be estimated."));
		// A reading with an underscore in a dial position, in the middle or last, is refused as
		// bad format rather than as missing.
		MeterReadTest.dials(a, "18_00");
		a.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.takeAlert().contains("Meter Reading: Invalid meter reading format for account."));
		MeterReadTest.dials(a, "1840_");
		a.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.takeAlert().contains("Meter Reading: Invalid meter reading format for account."));
		// Only the phone's picker lets a day 40 back be chosen, and its alert comes from the pick
		// itself; the tablet passes null.
		if (pastLimit != null) {
			pickDate(a, 40);
			assertTrue(TestApp.takeAlert().contains(pastLimit));
		}
		// Twenty days back is accepted by the picker, so this refusal comes only after submit and
		// names the allowed range.
		pickDate(a, 20);
		MeterReadTest.dials(a, "18400");
		a.findViewById(R.id.submit).performClick();
		assertTrue(TestApp.takeAlert().contains("Read Date: the date must be between"));
	}

	@Test
	public void anEstimateIsComputedFromTheReadingAndDateGiven() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Estimate a Bill");
		// The menu swaps the screen inside MainActivity; the test waits for the estimate screen
		// before using its views.
		OutageTest.await(main, EstimateBill.class);
		LocalDate[] d = estimate(main);
		OutageTest.await(main, EstimateBillDtls.class);
		showsTheEstimate(main, d);
		// Estimate again must bring back the input screen with its submit button showing.
		main.findViewById(R.id.estimateAgn).performClick();
		OutageTest.await(main, EstimateBill.class);
		assertTrue(main.findViewById(R.id.submit).isShown());
	}

	@Test
	public void aBadReadingIsRefused() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Estimate a Bill");
		OutageTest.await(main, EstimateBill.class);
		badReadingsAreRefused(main, "Read Date: Date should not be less than 30 days from current date.");
	}
}
