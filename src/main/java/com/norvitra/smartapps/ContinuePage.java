/*
 * Offers two routes from one screen: Back sets Data.Account.fromLogin1 to true and opens
 * AcctListActvity, while Continue opens NewUser.
 */
package com.norvitra.smartapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ContinuePage extends Activity {
	Button back, newUsrcontinue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed only when the stored OS version is below 3.0.
		if (Data.Account.osVersion < 3.0)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.continuepage);


		ECheck.isinEcheck = false;
		CreditCard.isinCreditcard = false;
		AutoPay_CreditCard.isinAutoPayCreditcard = false;
		AutoPay_Echeck.isinAutoPayEcheck = false;


		back = (Button) findViewById(R.id.newUserback);
		newUsrcontinue = (Button) findViewById(R.id.newUsercontinue);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Data.Account.fromLogin1 = true;
				Intent i = new Intent(ContinuePage.this, AcctListActvity.class);
				startActivity(i);
			}
		});
		newUsrcontinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ContinuePage.this, NewUser.class);
				startActivity(i);
			}
		});

	}
}
