/*
 * Runs the shared profile helpers on the tablet screen reached from the account info button. After
 * a successful save, the screen returns to AccountInfo_xlarge, and the profile is reopened from
 * there to check the saved values.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.norvitra.smartapps.xlarge.AccountInfo_xlarge;
import com.norvitra.smartapps.xlarge.AccountProfile_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** The account profile shown, edited and saved, tablet path (the bar's Account Profile → AccountProfileServices → AccountProfile_xlarge). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class AccountProfileXTest {
	SoapServer srv;

	@Before
	public void setUp() throws Exception {
		srv = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		srv.stop();
	}

	/**
	 * Pressing the button only fires an intent; TestApp.start launches it so the test can confirm
	 * the tablet profile class opened.
	 */
	static Activity profile(Activity info) throws Exception {
		info.findViewById(R.id.acctPrfl).performClick();
		Activity prof = TestApp.start(TestApp.nextScreen(info));
		assertEquals(AccountProfile_xlarge.class, prof.getClass());
		return prof;
	}

	@Test
	public void profileEditedSavedAndShownAgain() throws Exception {
		Activity prof = profile(TestApp.openAccount("jdoe", "Spring#2025", 0));
		assertEquals("Account profile updated successfully.\nOK\n", AccountProfileTest.editAndSave(prof));
		// Pressing OK on the success alert sends the tablet back to the account info screen.
		Intent next = TestApp.nextScreen(prof);
		assertEquals(AccountInfo_xlarge.class.getName(), next.getComponent().getClassName());
		// Reopening from the restarted info screen reads the profile from the server again, so the
		// values shown are the ones saved.
		AccountProfileTest.shownAgain(profile(TestApp.start(next)));
	}

	@Test
	public void badEntriesRefused() throws Exception {
		AccountProfileTest.refusals(profile(TestApp.openAccount("jdoe", "Spring#2025", 0)));
	}
}
