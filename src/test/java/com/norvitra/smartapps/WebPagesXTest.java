/*
 * Tablet tests that sign in, open each web page as its own activity through LocationsXTest.option
 * and read the URL its WebView last loaded. The options chain from one page to the next and end
 * back at the account screen's class. The control check reuses WebPagesTest.load on the custom
 * page's content view, with the close control switched off in the server's settings.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.norvitra.smartapps.xlarge.CustomWebPage_xlarge;
import com.norvitra.smartapps.xlarge.MenuFacebook_xlarge;
import com.norvitra.smartapps.xlarge.MenuTwitter_xlarge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import standin.SoapServer;

/** The Facebook, Twitter and custom pages on a tablet, signed in, from the options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class WebPagesXTest {
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static String url(Activity page) {
		// android.R.id.content is the activity's content root, so WebPagesTest.webView can find
		// whichever id spelling the layout uses.
		return Shadows.shadowOf(WebPagesTest.webView(page.findViewById(android.R.id.content))).getLastLoadedUrl();
	}

	@Test
	public void thePagesLoadTheSettingsUrls() throws Exception {
		Activity acct = TestApp.openAccount("jdoe", "Spring#2025", 0);
		// The optional items must come last, in this order.
		assertTrue(LocationsXTest.options(acct).endsWith("Facebook\nTwitter\nSettings\nOutage Map\nCo-op News\n"));
		Activity fb = LocationsXTest.option(acct, R.id.facebook);
		assertTrue(fb instanceof MenuFacebook_xlarge);
		assertEquals("https://facebook.example/coop", url(fb));
		Activity tw = LocationsXTest.option(fb, R.id.twitter);
		assertTrue(tw instanceof MenuTwitter_xlarge);
		assertEquals("https://twitter.example/coop", url(tw));
		Activity cp = LocationsXTest.option(tw, R.id.url);
		assertTrue(cp instanceof CustomWebPage_xlarge);
		assertEquals("https://coop.example/news", url(cp));
		assertEquals(acct.getClass(), LocationsXTest.option(cp, R.id.account).getClass());
	}

	@Test
	public void theCustomPageShowsTheControlsTheSettingsAllow() throws Exception {
		server.setAppSetting("custompagecloseenabled", "0");
		View page = LocationsXTest.option(TestApp.openAccount("jdoe", "Spring#2025", 0), R.id.url).findViewById(android.R.id.content);
		// Same sequence as the phone test, but no string holds close because
		// custompagecloseenabled is "0".
		assertEquals("progress/", WebPagesTest.load(page, "https://coop.example/news"));
		assertEquals("progress/back", WebPagesTest.load(page, "https://coop.example/news/outages"));
		page.findViewById(R.id.back).performClick();
		assertEquals("progress back/forward", WebPagesTest.load(page, null));
	}
}
