/*
 * Caches the list of arrangement summaries in one process-wide instance, created lazily on the
 * first get. The list is null until set, and no shown method clears the instance.
 */
package com.norvitra.smartapps.pojo;

import android.content.Context;

import java.util.ArrayList;

/**
 * Singleton class for caching
 * 
 * 
 */
public class ArrangementsPojo {

	private static ArrangementsPojo arrangementsPojo;
	private ArrayList<ArrangementItem> arrangementItems;
	
	private Context context;
	
	private ArrangementsPojo(Context context){
		this.context = context;
	}
	
	public static ArrangementsPojo getArrangementsPojo(Context context){
		
		// Later calls reuse the instance and ignore their Context.
		if(arrangementsPojo==null){
			arrangementsPojo = new ArrangementsPojo(context);
		}
		
		return arrangementsPojo;
	}

	public ArrayList<ArrangementItem> getArrangementItems() {
		return arrangementItems;
	}

	public void setArrangementItems(
			ArrayList<ArrangementItem> arrangementItems) {
		this.arrangementItems = arrangementItems;
	}
}
