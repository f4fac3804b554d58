/*
 * Repeats the bill list and PDF handoff on the tablet screens, reusing BillHistoryTest's helpers:
 * the account screen's bill button opens ViewMyBill_xlarge, and a row tap must write the PDF and
 * start the same viewer Intent.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norvitra.smartapps.xlarge.ViewMyBill_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** Bill history and a bill's PDF, tablet path (the bar's Bill History → ViewMyBill_xlarge → PDFService). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class BillHistoryXTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
		// Clears FileProvider's cached roots as on the phone, so the content URI is built from
		// this test's files directory.
		BillHistoryTest.forgetFileRoots();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	@Test
	public void billsListedAndPdfHandedToViewer() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		info.findViewById(R.id.billbutton).performClick();
		// The button click only yields the Intent; it is started here to get the bill screen.
		Activity bills = TestApp.start(TestApp.nextScreen(info));
		assertEquals(ViewMyBill_xlarge.class, bills.getClass());
		ListView list = BillHistoryTest.billList(bills);
		assertEquals(4, list.getCount());
		BillHistoryTest.installPdfViewer(bills);
		Intent view = BillHistoryTest.openPdf(bills, list, 0);
		// With the preferred viewer installed, the Intent names that package, as on the phone.
		assertEquals("com.adobe.reader", view.getPackage());
		assertEquals("content://com.norvitra.smartapps.fileprovider/pdf/SmartApps_Bill.pdf", view.getData().toString());
	}
}
