/*
 * Checks the tablet payment history: the account info screen's payhisbutton starts
 * PaymentHistory_xlarge as its own activity. It then lists the same rows as the phone test, read
 * with PaymentHistoryTest.rows.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norvitra.smartapps.xlarge.PaymentHistory_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** Payment history, tablet path (the bar's Payment History → OnProgrsBakgrndProcess → PaymentHistory_xlarge). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class PaymentHistoryXTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	@Test
	public void paymentsListed() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		info.findViewById(R.id.payhisbutton).performClick();
		Activity hist = TestApp.start(TestApp.nextScreen(info));
		assertEquals(PaymentHistory_xlarge.class, hist.getClass());
		assertEquals("$121.93\nEC220981\n$132.95\nCC104417\n", PaymentHistoryTest.rows(hist));
	}
}
