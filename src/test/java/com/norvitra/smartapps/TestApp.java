package com.norvitra.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.SoapServer;

/** Test helpers: the app pointed at an in-process stand-in service, and its screens driven as a user does. */
public class TestApp {

	/** Starts a fresh stand-in on a free loopback port and points the app at it as Host Settings does. */
	public static SoapServer pointAtStandIn() throws Exception {
		SoapServer server = SoapServer.start(0);
		pointAt("127.0.0.1:" + server.port());
		return server;
	}

	public static void pointAt(String host) {
		// a device has an ANDROID_ID; Robolectric's is null, and Splash reads it for the SOAP header
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "robolectric0001");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("hostText1", host).putBoolean("https", false).commit();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent i) throws ClassNotFoundException {
		return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
	}

	/** Idles the main looper while background tasks run, until the condition holds (10 s at most). */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int n = 0; n < 100; n++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			Thread.sleep(100);
		}
		return false;
	}

	/** Lets the screen's background tasks finish; gives the next screen it starts, or null. */
	public static Intent nextScreen(Activity a) throws InterruptedException {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Splash, then the screen it moves on to (AcctListActvity with Login, or Login_xlarge). */
	public static Activity startApp() throws Exception {
		Activity splash = start(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class));
		Intent next = nextScreen(splash);
		return next == null ? splash : start(next);
	}

	/** The message of the AlertDialog showing now, or null. */
	public static String alertText() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (!(d instanceof AlertDialog) || d instanceof ProgressDialog || !d.isShowing())
			return null;
		return texts(d.getWindow().getDecorView());
	}

	/** The visible texts under a view, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
