/*
 * Runs the reading flow at the xlarge qualifier, where each screen is its own activity opened from
 * the account screen with OutageXTest.open. The confirmation there is a MeterReadConf_xlarge,
 * started from the intent that submit queues. No date is picked on this path, so both the
 * confirmation and the estimate show MeterReadTest.TODAY.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvitra.smartapps.xlarge.MeterReadConf_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** Submitting a meter reading on the tablet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class MeterReadXTest {
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aReadingIsConfirmedAndStoredAtTheService() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		Activity read = OutageXTest.open(info, R.id.MeterReading);
		MeterReadTest.dials(read, "18320");
		read.findViewById(R.id.submit).performClick();
		// Submit queues an intent, so the confirmation screen is launched by hand from it.
		Activity conf = TestApp.start(TestApp.nextScreen(read));
		assertTrue(conf instanceof MeterReadConf_xlarge);
		assertEquals("100234-001 " + MeterReadTest.TODAY + " 18320", MeterReadTest.shown(conf, R.id.acctNoVal) + " "
				+ MeterReadTest.shown(conf, R.id.mtrReadDtVal) + " " + MeterReadTest.shown(conf, R.id.mtrRdngVal));

		// returnBtn leads back to an account screen, and the reading and estimate screens are each
		// opened afresh from there.
		info = OutageXTest.open(conf, R.id.returnBtn);
		read = OutageXTest.open(info, R.id.MeterReading);
		assertEquals("Reading received", MeterReadTest.shown(read, R.id.mtrReadStats));
		assertTrue(!read.findViewById(R.id.submit).isShown());
		Activity est = OutageXTest.open(info, R.id.estimatBill);
		assertEquals("18320   " + MeterReadTest.TODAY, MeterReadTest.shown(est, R.id.lastReadingVal));
	}

	@Test
	public void anEmptyOrOutOfRangeReadingIsRefused() throws Exception {
		// The tablet layout's email field is R.id.email, where the phone's is R.id.emailVal.
		MeterReadTest.badReadingsAreRefused(OutageXTest.open(TestApp.openAccount("jdoe", "Spring#2025", 0), R.id.MeterReading), R.id.email);
	}
}
