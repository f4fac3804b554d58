package com.norvitra.smartapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its users do: the manifest's launcher under Robolectric, pointed at a running
 * stand-in service through the Host Settings preferences, printing what each screen shows until the
 * sign-in. Run: mvn -q test -Dtest=StartApp -Dhost=127.0.0.1:8089 [-Dxlarge=true]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (Boolean.getBoolean("xlarge"))
			RuntimeEnvironment.setQualifiers("xlarge");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "robolectric0001");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("hostText1", System.getProperty("host", "127.0.0.1:8089"))
				.putBoolean("https", false).commit();
		Intent next = new Intent(RuntimeEnvironment.getApplication(), Splash.class);
		for (int screen = 0; next != null && screen < 4; screen++) {
			Activity a = Robolectric.buildActivity(resolve(next), next).setup().get();
			next = settle(a);
			System.out.println("== " + a.getClass().getSimpleName());
			print(a.getWindow().getDecorView());
			android.app.Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing())
				print(d.getWindow().getDecorView());
		}
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> resolve(Intent i) throws ClassNotFoundException {
		return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
	}

	/** Lets the screen's background tasks finish; gives the next screen it starts, if any. */
	static Intent settle(Activity a) throws InterruptedException {
		for (int n = 0; n < 100; n++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Intent next = Shadows.shadowOf(a).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(100);
		}
		return null;
	}

	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
