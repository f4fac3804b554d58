/*
 * Runs the shared ledger check from AccountLedgerTest on the tablet screen reached from the
 * account info button, using touch to open the month pickers, and then checks the 24-month limit
 * there as well.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norvitra.smartapps.xlarge.Account_Ledger_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.YearMonth;

import standin.SoapServer;

/** The account ledger and its items, tablet path (the bar's Account Ledger → AccLedgerServices → Account_Ledger_xlarge). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class AccountLedgerXTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
		BillHistoryTest.forgetFileRoots();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	@Test
	public void ledgerOverChosenMonthsAndItemDetails() throws Exception {
		Activity info = TestApp.openAccount("jdoe", "Spring#2025", 0);
		// The button only starts the ledger screen; TestApp.start runs the intent it fired so the
		// test can check which class opened.
		info.findViewById(R.id.AccountLedger).performClick();
		Activity ledger = TestApp.start(TestApp.nextScreen(info));
		assertEquals(Account_Ledger_xlarge.class, ledger.getClass());
		// true selects touch events for the month fields, and the tablet list id differs from the
		// phone's.
		AccountLedgerTest.ledgerJob(ledger, R.id.accountLdgrList, true);

		// A start 24 months back spans 25 months including the current month, so the same limit
		// message is expected as on the phone.
		AccountLedgerTest.pickMonth(ledger.findViewById(R.id.edittext01), YearMonth.now().minusMonths(24), true);
		ledger.findViewById(R.id.button1).performClick();
		assertEquals("You can view Account Ledger items for a maximum period of 24 months only.\nOK\n", TestApp.takeAlert());
	}
}
