package com.norvitra.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.norvitra.smartapps.xlarge.PaymentReceipt_xlarge;

/**
 * Started after an approved card or e-check payment with the reply's extras (ApprovalNumber,
 * Message, Status, CC or EC, AccountList, mbrsep, position, AccountNo). Tablets get
 * PaymentReceipt_xlarge; phones host the PaymentReceipt fragment with the same extras.
 */
public class PaymentConfirmation extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Data.Account.currentActivity = 29;

		if (Data.Account.xlargeScreen) {
			Intent i = new Intent(PaymentConfirmation.this, PaymentReceipt_xlarge.class);
			i.putExtras(getIntent());
			startActivity(i);
			finish();
			return;
		}

		setContentView(R.layout.payment_confirmation);
		try {
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					Log.e("PaymentConfirmation", "Errror", e);
					if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
				}
			});
		} catch (SecurityException e) {
			Log.getStackTraceString(e);
		}

		if (savedInstanceState == null) {
			Fragment fragment = new PaymentReceipt();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.payConfirmContent, fragment).commit();
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// The receipt belongs to MainActivity's session, so its idle timer is restarted here.
		if (MainActivity.counter != null) {
			MainActivity.counter.cancel();
			MainActivity.counter.start();
		}
	}
}
