/*
 * Reuses AuthenticateService's background work to reload account data, with its own
 * progress-dialog steps. On success it refreshes the account display according to
 * Data.Account.showAllChkRtn.
 */
package com.norvitra.smartapps.services;

import android.content.Context;

import com.norvitra.smartapps.Data;

import java.util.HashMap;

public class ReloadAccInfoService extends AuthenticateService {
	
	/**
	 * True from onPreExecute until onPostExecute runs.
	 */
	boolean isLoading = false;
	
	public ReloadAccInfoService(Context cntxt, HashMap<String, Object> intntValues) {
		super(cntxt, intntValues);
	}
	
	/**
	 * Replaces the parent's pre-execute step without calling it.
	 */
	protected void onPreExecute() {
		isLoading = true;
		dialog.setMessage("Please wait...");
		dialog.show();
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		return super.doInBackground(params);
	}
	
	protected void onPostExecute(Integer s) {
		isLoading = false;
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (!comErr)
		{
			try {
				if (!Data.Account.showAllChkRtn) {
					showTheAccountsOnUnChk();
					System.err.println("Before Acct nfo    "
							+ Data.Account.accountname.length);

				} else {
					isAcctsSameCatgry();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
