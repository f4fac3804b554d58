/*
 * Robolectric tests that open each web page from the phone's right-hand menu, signed out and
 * signed in, and check the URL its WebView last loaded against the server's settings. load drives
 * the custom page's WebViewClient by hand, and controls reads which navigation views are visible.
 * Together they let a test compare the controls shown while a page loads with those shown after
 * it. WebPagesXTest reuses webView and load.
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.SoapServer;

/** The Facebook, Twitter and custom pages on the phone: the settings' URLs in the WebView, the custom page's controls. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	SoapServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
		Data.Account.xlargeScreen = false; // a phone, whatever ran before in this JVM
		// Another static flag that would otherwise keep its value from an earlier test.
		MenuLocations.inMenuLocations = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Picks each page from the right menu and checks the URL its WebView loads. */
	static void pagesLoadTheirUrls(FragmentActivity a) throws Exception {
		// Each row pairs a menu title with the URL the server's settings give it; screens[i] is
		// the fragment class row i must open, so the two arrays must stay in the same order.
		String[][] pages = { { "Facebook", "https://facebook.example/coop" }, { "Twitter", "https://twitter.example/coop" },
				{ "Co-op News", "https://coop.example/news" } };
		Class<?>[] screens = { MenuFacebook.class, MenuTwitter.class, CustomWebPage.class };
		for (int i = 0; i < pages.length; i++) {
			// Checking for the title followed by a newline makes sure it is listed as a whole
			// line, not just found inside another item.
			assertTrue(TestApp.rightMenu(a, pages[i][0]).contains(pages[i][0] + "\n"));
			Fragment f = TestApp.await(a, screens[i].asSubclass(Fragment.class));
			assertEquals(pages[i][1], Shadows.shadowOf(webView(f.getView())).getLastLoadedUrl());
		}
	}

	static WebView webView(View screen) {
		View w = screen.findViewById(R.id.webview);
		// The layouts use two spellings of the id: webview is tried first, then webView, and the
		// result is null if neither is present.
		return (WebView) (w != null ? w : screen.findViewById(R.id.webView));
	}

	/** Lets the custom page's WebView start and finish loading url (a page it opens; null: the one it went back to); gives the controls
	 * shown (close, progress, back, forward) while loading and after. */
	static String load(View page, String url) {
		WebView w = webView(page);
		WebViewClient c = Shadows.shadowOf(w).getWebViewClient();
		// Pushing the URL into the shadow's history first is what makes back possible once a
		// second page has loaded; with null, the history stays as the back click left it.
		if (url != null)
			Shadows.shadowOf(w).pushEntryToHistory(url);
		c.onPageStarted(w, url, null);
		// The controls are read after onPageStarted and again after onPageFinished, joined by a
		// slash, e.g. "close progress/back".
		String s = controls(page) + "/";
		c.onPageFinished(w, url);
		return s + controls(page);
	}

	static String controls(View page) {
		String s = "";
		int[] ids = { R.id.close, R.id.progressBar1, R.id.back, R.id.forth };
		// Names are picked by index, so ids and the comma list must keep the same order; each
		// visible view adds its name and a space, and trim drops the last space.
		for (int i = 0; i < ids.length; i++)
			if (page.findViewById(ids[i]).getVisibility() == View.VISIBLE)
				s += "close,progress,back,forward".split(",")[i] + " ";
		return s.trim();
	}

	@Test
	public void signedOutThePagesLoadTheSettingsUrls() throws Exception {
		pagesLoadTheirUrls((FragmentActivity) TestApp.startApp());
	}

	@Test
	public void signedInThePagesLoadTheSettingsUrls() throws Exception {
		pagesLoadTheirUrls(LocationsTest.signedIn());
	}

	@Test
	public void theCustomPageShowsTheControlsTheSettingsAllow() throws Exception {
		Activity a = TestApp.startApp();
		TestApp.rightMenu(a, "Co-op News");
		View page = TestApp.await((FragmentActivity) a, CustomWebPage.class).getView();
		assertEquals("close progress/", load(page, "https://coop.example/news"));
		assertEquals("close progress/back", load(page, "https://coop.example/news/outages"));
		page.findViewById(R.id.back).performClick();
		assertEquals("close progress back/forward", load(page, null));
	}

	@Test
	public void withoutTheNavigationBarThereAreNoControlsAndADisabledPageIsNotListed() throws Exception {
		server.setAppSetting("custompagenavbar", "0");
		Activity a = TestApp.startApp();
		TestApp.rightMenu(a, "Co-op News");
		View page = TestApp.await((FragmentActivity) a, CustomWebPage.class).getView();
		load(page, "https://coop.example/news");
		assertEquals("/", load(page, "https://coop.example/news/outages"));

		server.setAppSetting("customwebenabled", "0");
		assertFalse(TestApp.rightMenu(TestApp.startApp(), null).contains("Co-op News"));
	}
}
