package com.norvitra.smartapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.SoapServer;

/** Test helpers: the app pointed at an in-process stand-in service, and its screens driven as a user does. */
public class TestApp {

	/** Starts a fresh stand-in on a free loopback port and points the app at it as Host Settings does. */
	public static SoapServer pointAtStandIn() throws Exception {
		SoapServer server = SoapServer.start(0);
		pointAt("127.0.0.1:" + server.port());
		// a new process on this screen: Splash sets these on the tablet path only
		Data.Account.xlargeScreen = Data.Account.archosRes = RuntimeEnvironment.getQualifiers().contains("xlarge");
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

	/** Signs in from the app's start (Login or Login_xlarge); gives the screen the sign-in starts, or null. */
	public static Intent signIn(String user, String password) throws Exception {
		Activity login = startApp();
		signIn(login, user, password);
		return nextScreen(login);
	}

	/** Fills in the sign-in form of that screen and presses its button. */
	public static void signIn(Activity login, String user, String password) {
		type(login, R.id.loginUserId, user);
		type(login, R.id.loginPassword, password);
		login.findViewById(R.id.loginButton).performClick();
	}

	public static void type(View v, int id, String s) {
		((EditText) v.findViewById(id)).setText(s);
	}

	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Signs in from the app's start and opens the account of that account-list row (MainActivity, or AccountInfo_xlarge) once it has loaded. */
	public static Activity openAccount(String user, String password, int row) throws Exception {
		Activity list = start(signIn(user, password));
		RecyclerView rv = (RecyclerView) list.findViewById(R.id.myListView);
		idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > row);
		rv.scrollToPosition(row);
		idleUntil(() -> rv.findViewHolderForAdapterPosition(row) != null);
		((SwipeLayout) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.swipe)).getSurfaceView().performClick();
		Activity account = start(nextScreen(list));
		settle();
		return account;
	}

	/** Waits until the phone host shows a screen of that class. */
	public static <T extends Fragment> T await(FragmentActivity a, Class<T> cls) throws InterruptedException {
		idleUntil(() -> cls.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment)));
		return cls.cast(a.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment));
	}

	/** The left menu's entry with that label, a tabbed screen; the given tab's content once shown. */
	public static View tabs(MainActivity m, String item, int tab) throws Exception {
		View was = m.findViewById(android.R.id.tabhost);
		menu(m, item);
		idleUntil(() -> m.findViewById(android.R.id.tabhost) != was && m.findViewById(R.id.tab1) != null
				&& m.findViewById(R.id.tab1).findViewById(R.id.submit) != null);
		if (tab == 1)
			((TabHost) m.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		View v = m.findViewById(tab == 0 ? R.id.tab1 : R.id.tab2);
		idleUntil(() -> v.findViewById(R.id.submit) != null && v.isShown());
		return v;
	}

	/** Picks an entry of MainActivity's left menu by its label. */
	public static void menu(MainActivity main, String item) {
		ListView lv = (ListView) main.findViewById(R.id.menu_listview);
		int n = Arrays.asList(main.getMenusList()).indexOf(item);
		lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, n);
	}

	/** Opens the right menu (AcctListActvity, MainActivity) as a touch on its button does and picks the entry with that label, if
	 * given; gives the labels listed, one a line. */
	public static String rightMenu(Activity a, String item) {
		long t = SystemClock.uptimeMillis();
		a.findViewById(R.id.button_menu1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ListView lv = (ListView) a.findViewById(R.id.menu_listview);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			sb.append(texts(lv.getAdapter().getView(i, null, lv)));
		int n = Arrays.asList(sb.toString().split("\n")).indexOf(item);
		if (n >= 0)
			lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, n);
		return sb.toString();
	}

	/** Idles until no progress dialog shows (10 s at most). */
	public static void settle() throws InterruptedException {
		idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** Picks the row of the screen's list that shows that label. */
	public static void pick(Activity a, int list, String label) {
		ListView lv = (ListView) a.findViewById(list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (texts(v).trim().equals(label)) {
				lv.performItemClick(v, i, i);
				return;
			}
		}
		throw new AssertionError(label + " is not listed");
	}

	/** The message of the AlertDialog showing now, or null. */
	public static String alertText() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (!(d instanceof AlertDialog) || d instanceof ProgressDialog || !d.isShowing())
			return null;
		return texts(d.getWindow().getDecorView());
	}

	/** Presses the button of the AlertDialog showing now (its only one, or OK). */
	public static void pressAlert() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE })
			if (d.getButton(b) != null && d.getButton(b).getVisibility() == View.VISIBLE) {
				d.getButton(b).performClick();
				return;
			}
	}

	/** Waits for an AlertDialog, closes it and gives its texts. */
	public static String takeAlert() throws InterruptedException {
		idleUntil(() -> alertText() != null);
		String t = alertText();
		if (t != null)
			ShadowDialog.getLatestDialog().dismiss();
		return t;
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
