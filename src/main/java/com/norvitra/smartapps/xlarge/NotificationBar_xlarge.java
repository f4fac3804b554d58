/*
 * Shows the text held in GcmIntentService.message in a black label. Before reading it, onCreate
 * installs an error handler for the current thread that shows a toast from a separate thread and
 * then passes the error on.
 */
package com.norvitra.smartapps.xlarge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.norvitra.smartapps.R;
import com.norvitra.smartapps.gcm.GcmIntentService;

public class NotificationBar_xlarge extends Activity {
	
	SlidingDrawer slidingDrawer; 
	Button slideHandleButton;
	protected int NotificationId; 
	String res = "null" ;

	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		
		setContentView(R.layout.main1); 
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Uncaught errors on this thread show a "Communication Failure" toast from a separate
		// Looper thread, then go on to the default handler.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {

				new Thread() {
					public void run() {
						Looper.prepare();
						Toast.makeText(NotificationBar_xlarge.this,
								"Communication Failure", Toast.LENGTH_LONG)
								.show();
						Looper.loop();
					}
				}.start();
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, ex);
				}
			}
		});
		
		// The static message is read only when the activity is created, so a later message does
		// not change the label until the screen is created again.
		res = GcmIntentService.message;
		res = GcmIntentService.message;
		String result = res;
				
		WindowManager w = getWindowManager(); 
		Display d = w.getDefaultDisplay(); 
		int width = d.getWidth(); 
		int height = d.getHeight();
		
		TextView text = (TextView) findViewById(R.id.label); 
		// The label is set to black in code, whatever colour the layout gives it.
		text.setTextColor(Color.BLACK);
		// If the message is null, TextView shows empty text.
		text.setText(result);  
	} 		
}
