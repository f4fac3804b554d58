/*
 * Tests the bill list and the PDF handoff on the phone screens: signing in and opening Bill
 * History from the menu, tapping a bill row, checking the PDF written to the app's files directory
 * and the Intent started to view it. The static helpers billHistory, billList, installPdfViewer,
 * openPdf and forgetFileRoots are shared with the tablet test. A PDF viewer is registered on the
 * test package manager, so the same bill row leads to different outcomes with no viewer, the
 * preferred viewer package or another one.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.FileProvider;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import standin.SoapServer;

/** Bill history and a bill's PDF, phone path (MainActivity's Bill History → ViewMyBill → PDFService). */
@RunWith(RobolectricTestRunner.class)
public class BillHistoryTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
		// Both static flags are set before each test, since the test relies on them as they stand
		// and not on defaults.
		Data.Account.xlargeScreen = false;
		Data.Account.archosRes = false;
		forgetFileRoots();
	}

	/** FileProvider keeps the files directory of its first use; each test has its own. */
	static void forgetFileRoots() throws Exception {
		// Reads FileProvider's private static cache by reflection; clearing it makes the next
		// content URI lookup build its roots again from this test's context. If the field is
		// absent, setUp fails with NoSuchFieldException.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/** Signs in, opens the account of that row and its bill history. */
	static MainActivity billHistory(String user, String pwd, int row) throws Exception {
		MainActivity main = (MainActivity) TestApp.openAccount(user, pwd, row);
		TestApp.menu(main, "Bill History");
		return main;
	}

	static ListView billList(Activity a) throws Exception {
		// getCount is the adapter's count, so this waits for data loaded into the list, not for
		// rows laid out.
		TestApp.idleUntil(() -> a.findViewById(R.id.mybillView) != null && ((ListView) a.findViewById(R.id.mybillView)).getCount() > 0);
		return (ListView) a.findViewById(R.id.mybillView);
	}

	/** Adobe Reader, a PDF viewer, installed on the device. */
	static void installPdfViewer(Activity a) {
		installPdfViewer(a, "com.adobe.reader");
	}

	static void installPdfViewer(Activity a, String pkg) {
		// Registers a component whose filter matches VIEW with the default category and the PDF
		// type, so queries for a PDF viewer resolve to this package.
		ShadowPackageManager pm = Shadows.shadowOf(a.getPackageManager());
		ComponentName viewer = new ComponentName(pkg, pkg + ".Viewer");
		pm.addActivityIfNotPresent(viewer);
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			f.addDataType("application/pdf");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		pm.addIntentFilterForActivity(viewer, f);
	}

	/** Taps the bill row; gives the viewer intent the app starts, after checking the PDF it wrote. */
	static Intent openPdf(Activity a, ListView bills, int row) throws Exception {
		// Builds the row view from the adapter and passes row as both position and id.
		bills.performItemClick(bills.getAdapter().getView(row, null, bills), row, row);
		Intent view = TestApp.nextScreen(a);
		// The file must start with the "%PDF" header; ISO-8859-1 maps every byte to one char, so
		// any bytes decode without error.
		File pdf = new File(a.getFilesDir(), "pdf/SmartApps_Bill.pdf");
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
		return view;
	}

	@Test
	public void billsListedAndPdfHandedToViewer() throws Exception {
		MainActivity main = billHistory("jdoe", "Spring#2025", 0);
		ListView bills = billList(main);
		assertEquals(4, bills.getCount());
		String first = TestApp.texts(bills.getAdapter().getView(0, null, bills));
		assertTrue(first, first.endsWith("$241.02\n"));
		installPdfViewer(main);
		Intent view = openPdf(main, bills, 0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals("com.adobe.reader", view.getPackage());
		// A content URI from the app's file provider, naming the file under the "pdf" path.
		assertEquals("content://com.norvitra.smartapps.fileprovider/pdf/SmartApps_Bill.pdf", view.getData().toString());

		// the server can't be reached: that is said, not that no PDF viewer is installed
		srv.stop();
		bills.performItemClick(bills.getAdapter().getView(0, null, bills), 0, 0);
		assertEquals("Communication failure with Server.\nOK\n", TestApp.takeAlert());
	}

	/** A bill without PDF, no viewer, a viewer other than Adobe, the maintenance message, an account without bills. */
	@Test
	public void noPdfNoAdobeNoBillsAndMaintenance() throws Exception {
		MainActivity main = billHistory("rpatel", "Summer#36", 0);
		ListView bills = billList(main);
		// Row 1 of this account has no PDF; row 0 has one, but no viewer is installed yet.
		bills.performItemClick(bills.getAdapter().getView(1, null, bills), 1, 1);
		assertEquals("Unable to get the PDF bill. Please try later.\nOK\n", TestApp.takeAlert());
		bills.performItemClick(bills.getAdapter().getView(0, null, bills), 0, 0);
		assertTrue(TestApp.takeAlert().startsWith("Could not open PDF.\nNo PDF Viewer detected in the device."));
		installPdfViewer(main, "org.example.pdfview");
		bills.performItemClick(bills.getAdapter().getView(0, null, bills), 0, 0);
		TestApp.idleUntil(() -> TestApp.alertText() != null);
		// With only a viewer from another package, the app suggests the preferred one first;
		// pressing OK still starts the view.
		assertTrue(TestApp.alertText().startsWith("We suggest to view the PDF bill using Adobe Reader."));
		TestApp.pressAlert();
		Intent view = TestApp.nextScreen(main);
		assertEquals("application/pdf", view.getType());
		// No package is set, so any installed viewer can take the Intent.
		assertEquals(null, view.getPackage());

		srv.setMaintenance(true);
		TestApp.menu(main, "Bill History");
		assertEquals("System Maintenance is being performed. Please try again later.\nOK\n", TestApp.takeAlert());
		srv.setMaintenance(false);

		// The second account of this user has no bills, which gives an alert in place of a list.
		billHistory("rpatel", "Summer#36", 1);
		assertEquals("No Billing Inquiry Information available for this account.\nOK\n", TestApp.takeAlert());
	}
}
