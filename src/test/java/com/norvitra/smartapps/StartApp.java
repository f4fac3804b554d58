package com.norvitra.smartapps;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		TestApp.pointAt(System.getProperty("host", "127.0.0.1:8089"));
		Intent next = new Intent(RuntimeEnvironment.getApplication(), Splash.class);
		for (int screen = 0; next != null && screen < 4; screen++) {
			Activity a = TestApp.start(next);
			next = TestApp.nextScreen(a);
			System.out.println("== " + a.getClass().getSimpleName());
			System.out.print(TestApp.texts(a.getWindow().getDecorView()));
			String alert = TestApp.alertText();
			if (alert != null)
				System.out.print("-- alert:\n" + alert);
		}
	}
}
