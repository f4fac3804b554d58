/*
 * Tests GCM handling on the phone: setUp starts the app at Splash and waits until it has
 * registered, then each test delivers GCM broadcasts through deliver. deliver sends the broadcast
 * and runs the GcmIntentService it starts by hand, then starts any screen that service opens. bar
 * names the expected message screen, so a subclass can run the same tests against another screen.
 * Registration ids are checked both in Data.Account and in the default shared preferences under
 * "registration_id".
 */
package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.norvitra.smartapps.gcm.GcmIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import standin.SoapServer;

/** Push notifications on the phone: the GCM registration made at the sign-in screen, then messages delivered by GCM. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	SoapServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = TestApp.pointAtStandIn();
		app = RuntimeEnvironment.getApplication();
		// Cleared so the wait below ends only when this start registers, not on an id left by an
		// earlier test.
		Data.Account.registrationID = null;
		TestApp.startApp();
		// Registration runs in the background during start-up.
		TestApp.idleUntil(() -> Data.Account.registrationID != null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The screen that shows a message on this path. */
	Class<?> bar() {
		return NotificationBar.class;
	}

	String storedId() {
		return PreferenceManager.getDefaultSharedPreferences(app).getString("registration_id", null);
	}

	/** Delivers a GCM broadcast as Google Play services does; gives the screen it opens, or null. */
	Activity deliver(Intent gcm) throws Exception {
		ShadowApplication sa = Shadows.shadowOf(app);
		app.sendOrderedBroadcast(gcm, null);
		// The receiver hands the work to a service, so the test waits for that start.
		TestApp.idleUntil(() -> sa.peekNextStartedService() != null);
		Intent svc = sa.getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), svc.getComponent().getClassName());
		// Robolectric does not run started services itself, so the service is built with the same
		// Intent and given one start command.
		GcmIntentService gis = Robolectric.buildService(GcmIntentService.class, svc).create().startCommand(0, 1).get();
		// The service stops itself once its work is done; any screen it starts is recorded by
		// then.
		TestApp.idleUntil(() -> Shadows.shadowOf(gis).isStoppedBySelf());
		Intent screen = sa.getNextStartedActivity();
		if (screen == null)
			return null;
		assertEquals(bar().getName(), screen.getComponent().getClassName());
		return TestApp.start(screen);
	}

	static String label(Activity a) {
		return ((TextView) a.findViewById(R.id.label)).getText().toString();
	}

	@Test
	public void theRegistrationIsStoredAndAMessageIsShown() throws Exception {
		assertTrue(Data.Account.registrationID.startsWith("APA91b"));
		assertEquals(Data.Account.registrationID, storedId());
		Activity a = deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("gcmMessage", "Your bill of $84.20 is ready."));
		assertEquals("Your bill of $84.20 is ready.", label(a));
	}

	@Test
	public void deletedMessagesAreReportedAndANewRegistrationIdIsStored() throws Exception {
		// The count in total_deleted is shown in the message text.
		Activity a = deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages")
				.putExtra("total_deleted", "3"));
		assertEquals("Deleted messages on server: 3", label(a));
		assertNull(deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91bNEW2")));
		assertEquals("APA91bNEW2", Data.Account.registrationID);
		assertEquals("APA91bNEW2", storedId());

		// a registration error: the retry is set for a minute on, not at once
		long now = SystemClock.elapsedRealtime();
		assertNull(deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE")));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertTrue(Shadows.shadowOf(am).getNextScheduledAlarm().getTriggerAtMs() >= now + 60000);
	}
}
