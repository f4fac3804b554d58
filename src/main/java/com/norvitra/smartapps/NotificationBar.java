/*
 * Displays a pushed message in black on a plain screen. The text comes from the launching intent's
 * "msg" extra, then its "message" extra, then GcmIntentService.message; if all three are null the
 * label stays empty. A crash on the UI thread shows a "Communication Failure" toast before the
 * earlier default handler receives it.
 */
package com.norvitra.smartapps;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norvitra.smartapps.gcm.GcmIntentService;

/**
 * Shows the latest GCM message text in black on the main1 layout: the intent's "msg" or "message"
 * extra, else GcmIntentService.message.
 */
public class NotificationBar extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main1);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {

				// A toast needs a thread with a Looper, so a new thread prepares its own and shows
				// the toast while the crashing thread hands off to the default handler.
				new Thread() {
					public void run() {
						Looper.prepare();
						Toast.makeText(NotificationBar.this,
								"Communication Failure", Toast.LENGTH_LONG)
								.show();
						Looper.loop();
					}
				}.start();
				if (defaultHandler != null)
					defaultHandler.uncaughtException(thread, ex);
			}
		});

		String res = getIntent().getStringExtra("msg");
		if (res == null)
			res = getIntent().getStringExtra("message");
		if (res == null)
			res = GcmIntentService.message;

		TextView text = (TextView) findViewById(R.id.label);
		text.setTextColor(Color.BLACK);
		text.setText(res);
	}
}
