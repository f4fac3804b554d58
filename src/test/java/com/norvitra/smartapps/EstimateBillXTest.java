/*
 * Runs the shared estimate and refusal helpers on the tablet, where the estimate screen is its own
 * activity opened from the account screen's bar. The details screen is started from the Intent the
 * submit fires, and Estimate again must lead back to the input screen. The refusal run passes null
 * for the past-limit message, since this picker offers no day beyond the limit.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norvitra.smartapps.xlarge.EstimateBill_xlarge;
import com.norvitra.smartapps.xlarge.EstimateBillDtls_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import standin.SoapServer;

/** Estimating a bill on the tablet, whose date picker offers only the allowed days. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class EstimateBillXTest {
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
	public void anEstimateIsComputedFromTheReadingAndDateGiven() throws Exception {
		Activity est = OutageXTest.open(TestApp.openAccount("jdoe", "Spring#2025", 0), R.id.estimatBill);
		LocalDate[] d = EstimateBillTest.estimate(est);
		// Submitting here fires an Intent rather than swapping the screen in place, so the details
		// screen is started from it directly.
		Activity dtls = TestApp.start(TestApp.nextScreen(est));
		assertTrue(dtls instanceof EstimateBillDtls_xlarge);
		EstimateBillTest.showsTheEstimate(dtls, d);
		assertTrue(OutageXTest.open(dtls, R.id.estimateAgn) instanceof EstimateBill_xlarge);
	}

	@Test
	public void aBadReadingIsRefused() throws Exception {
		EstimateBillTest.badReadingsAreRefused(OutageXTest.open(TestApp.openAccount("jdoe", "Spring#2025", 0), R.id.estimatBill), null);
	}
}
