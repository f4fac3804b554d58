/*
 * Counts down the inactivity timeout and, when it runs out, starts the Splash screen from the
 * context it was built with. Its ticks do nothing.
 */
package com.norvitra.smartapps.actvtmangngservs;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.norvitra.smartapps.Data;
import com.norvitra.smartapps.Splash;

public class MyCount extends CountDownTimer {
	Context cntxt;

	public MyCount(long millisInFuture, long countDownInterval, Context cntxt) {
		super(millisInFuture, countDownInterval);
		this.cntxt = cntxt;
	}

	@Override
	public void onFinish() {
		Intent i = new Intent(cntxt, Splash.class);
		System.gc();
		cntxt.startActivity(i);
		Data.Account.counter.cancel();
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

}
