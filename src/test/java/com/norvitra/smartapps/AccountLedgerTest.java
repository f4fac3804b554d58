package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.YearMonth;

import standin.SoapServer;

/** The account ledger and its items, phone path (MainActivity's Account Ledger → AccLedgerServices → AccountLedger). */
@RunWith(RobolectricTestRunner.class)
public class AccountLedgerTest {
	/**
	 * Started fresh for each test by setUp and stopped in tearDown, so its state never carries
	 * over between tests.
	 */
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
		// Static flags persist across tests in the same process, so they are reset to take the
		// phone layouts.
		Data.Account.xlargeScreen = false;
		Data.Account.archosRes = false;
		BillHistoryTest.forgetFileRoots();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** Days before today of the seeded bills and payments of 100234-001, oldest first. */
	static final int[] AGO = { 95, 88, 65, 58, 35, 5 };

	/** How many of them fall in the months from..now. */
	static int rowsFrom(YearMonth from) {
		// The count depends on where today falls in its month. For example, items 58 and 65 days
		// back may or may not share the start month, which is why the expected row count is
		// computed rather than fixed.
		int n = 0;
		for (int d : AGO)
			if (!YearMonth.from(LocalDate.now().minusDays(d)).isBefore(from))
				n++;
		return n;
	}

	static ListView ledger(Activity a, int id, int rows) throws Exception {
		// Waits for the exact row count, not just for the view, so a list still showing its
		// earlier contents is never read.
		TestApp.idleUntil(() -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getCount() == rows);
		return (ListView) a.findViewById(id);
	}

	static String row(ListView list, int i) {
		// Renders the row through the adapter with no recycled view; TestApp.texts gives each text
		// followed by a newline.
		return TestApp.texts(list.getAdapter().getView(i, null, list));
	}

	/** Picks the month in the date picker that a tap (a touch on the tablet) on the month field opens. */
	static void pickMonth(View field, YearMonth ym, boolean touch) throws Exception {
		// The tablet field opens its picker on touch, so only an ACTION_UP event is sent; the
		// phone field reacts to a click.
		if (touch)
			field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		else
			field.performClick();
		TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, hence the minus one. The day is fixed at 1 because
		// only the month matters.
		d.updateDate(ym.getYear(), ym.getMonthValue() - 1, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for the dialog to close lets the field take the chosen month before the caller
		// presses Show.
		TestApp.idleUntil(() -> !d.isShowing());
	}

	/** Taps the type of the ledger row; gives the details popup that opens. */
	static Dialog details(ListView list, int i) throws Exception {
		// The previous dialog is remembered so the wait only accepts a newly opened one whose
		// layout has R.id.cancel.
		Dialog before = ShadowDialog.getLatestDialog();
		list.getAdapter().getView(i, null, list).findViewById(R.id.typeval).performClick();
		TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The ledger over the chosen months, a bill's and a payment's details, and the bill's PDF. */
	static void ledgerJob(Activity a, int listId, boolean touch) throws Exception {
		ListView list = ledger(a, listId, 6);
		// The first line of a row is dropped so the assertion does not depend on today's date.
		// Bill 132.95 followed by payment -132.95 brings the running balance to 0.00.
		assertEquals("Bill\n$132.95\n$132.95\n", row(list, 0).replaceFirst("^.*\\n", ""));
		assertEquals("Payment\n$-132.95\n$0.00\n", row(list, 1).replaceFirst("^.*\\n", ""));
		// Sixty days back puts the start month partway through the seeded items, so fewer than six
		// rows are expected.
		YearMonth from = YearMonth.from(LocalDate.now().minusDays(60));
		pickMonth(a.findViewById(R.id.edittext01), from, touch);
		a.findViewById(R.id.button1).performClick();
		list = ledger(a, listId, rowsFrom(from));
		assertTrue(row(list, list.getCount() - 1).endsWith("Bill\n$125.25\n$241.02\n"));

		Dialog bill = details(list, list.getCount() - 1);
		String txt = TestApp.texts(bill.getWindow().getDecorView());
		assertTrue(txt, txt.startsWith("Billing Information\n") && txt.contains("Total Usage:\n840\nBill Type:\nRegular\nBalance:\n$241.02\n"));
		// Installs a viewer for the PDF, so the link's view intent has an activity to go to and
		// the test can read its file provider URI.
		BillHistoryTest.installPdfViewer(a);
		bill.findViewById(R.id.pdfLink).performClick();
		Intent view = TestApp.nextScreen(a);
		assertEquals("content://com.norvitra.smartapps.fileprovider/pdf/SmartApps_Bill.pdf", view.getData().toString());
		bill.dismiss();

		// Three rows up from the end is a payment, whose popup must show its amount and reference.
		Dialog pay = details(list, list.getCount() - 3);
		txt = TestApp.texts(pay.getWindow().getDecorView());
		assertTrue(txt, txt.startsWith("Payment Information\n") && txt.contains("$121.93") && txt.contains("EC220981"));
	}

	@Test
	public void ledgerOverChosenMonthsAndItemDetails() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Account Ledger");
		ledgerJob(main, R.id.accountLedgerList, false);
	}

	/** A period longer than MaxAccountLedgerPeriod (24), a future month or a start after the end is refused. */
	@Test
	public void badPeriodsRefused() throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount("jdoe", "Spring#2025", 0);
		TestApp.menu(main, "Account Ledger");
		ledger(main, R.id.accountLedgerList, 6);
		View from = main.findViewById(R.id.edittext01), to = main.findViewById(R.id.edittext02), show = main.findViewById(R.id.button1);
		YearMonth now = YearMonth.now();
		// A start 24 months back with the end at the current month spans 25 months counting both
		// ends, which exceeds the limit of 24.
		pickMonth(from, now.minusMonths(24), false);
		show.performClick();
		assertEquals("You can view Account Ledger items for a maximum period of 24 months only.\nOK\n", TestApp.takeAlert());
		pickMonth(from, now.plusMonths(1), false);
		show.performClick();
		assertEquals("Start Month: Future date is not allowed.\nOK\n", TestApp.takeAlert());
		// The start is reset to the current month, so only the end month can trigger the next
		// message.
		pickMonth(from, now, false);
		pickMonth(to, now.plusMonths(1), false);
		show.performClick();
		assertEquals("End Month: Future date is not allowed.\nOK\n", TestApp.takeAlert());
		// With the start at the current month and the end one month earlier, the start comes after
		// the end.
		pickMonth(to, now.minusMonths(1), false);
		show.performClick();
		assertEquals("Start Month: Start Month must be less than End Month.\nOK\n", TestApp.takeAlert());

		// From 23 months back to the current month is exactly 24 months inclusive, the longest
		// period that is accepted.
		pickMonth(from, now.minusMonths(23), false);
		pickMonth(to, now, false);
		ListView list = (ListView) main.findViewById(R.id.accountLedgerList);
		// The current adapter is captured so the wait below can tell when the list has been
		// replaced by the new reply.
		Object shown = list.getAdapter();
		show.performClick();
		TestApp.idleUntil(() -> list.getAdapter() != shown);
		assertEquals(null, TestApp.alertText());
		assertEquals(6, list.getCount());

		// the server can't be reached: that is said, and the app goes on
		srv.stop();
		// Pressing Show again with the server stopped gives an alert rather than a crash.
		show.performClick();
		assertEquals("Communication failure with Server.\nOK\n", TestApp.takeAlert());
	}
}
