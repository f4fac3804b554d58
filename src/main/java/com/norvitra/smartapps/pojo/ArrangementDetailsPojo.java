/*
 * Caches the arrangement detail rows and the arrangement number they belong to in one process-wide
 * instance, created lazily on the first get. No shown method clears it, so the data stays until it
 * is replaced.
 */
package com.norvitra.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;

/**
 * Singleton class for caching
 * 
 * 
 */
public class ArrangementDetailsPojo {

	private static ArrangementDetailsPojo arrangementsDtlsPojo;
	private ArrayList<ArrangementDetailsItem> arrangementDtlsItems;
	/**
	 * Defaults to 0 until set, and it is not tied to the list, so both must be set together to
	 * stay consistent.
	 */
	private int arrangeNbr;

	private Context context;

	private ArrangementDetailsPojo(Context context) {
		this.context = context;
	}

	public static ArrangementDetailsPojo getArrangementsDtlsPojo(
			Context context) {

		// Only the first Context passed is kept; later ones are ignored.
		if (arrangementsDtlsPojo == null) {
			arrangementsDtlsPojo = new ArrangementDetailsPojo(context);
		}

		return arrangementsDtlsPojo;
	}

	public ArrayList<ArrangementDetailsItem> getArrangementDtlsItems() {
		return arrangementDtlsItems;
	}

	public void setArrangementDtlsItems(
			ArrayList<ArrangementDetailsItem> arrangementDtlsItems) {
		this.arrangementDtlsItems = arrangementDtlsItems;
	}

	public int getArrangeNbr() {
		return arrangeNbr;
	}

	public void setArrangeNbr(int arrangeNbr) {
		this.arrangeNbr = arrangeNbr;
	}
}
