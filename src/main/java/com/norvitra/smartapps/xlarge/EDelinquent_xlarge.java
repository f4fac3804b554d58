package com.norvitra.smartapps.xlarge;

import android.os.Bundle;

import com.norvitra.smartapps.R;

import java.util.ArrayList;

/**
 * E-Delinquent tab of ENotificationTab_xlarge: the Ebill_xlarge form for the delinquency notice
 * type (code2), sent as E-DELINQUENT.
 */
public class EDelinquent_xlarge extends Ebill_xlarge {

	@Override
	ArrayList<String[]> getTypes() {
		return ENotificationTab_xlarge.edilnqTypes;
	}

	@Override
	int getLayout() {
		return R.layout.edelinquent_m;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		select = new String[] { "Paper", "E-Delinquent", "Paper & E-Delinquent" };
		notificationType = "E-DELINQUENT";
		codeTag = "code2";
		super.onCreate(savedInstanceState);
	}

	/** Refills the form from eBillData on return, as the phone E-Delinquent tab does. */
	@Override
	protected void onResume() {
		super.onResume();
		if (spinner != null)
			fillForm();
	}
}
