// Stand-in for the daimajia swipe library's RecyclerSwipeAdapter, written for this project: a
// RecyclerView adapter whose item manager remembers which rows are swiped open.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.util.Attributes;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

	/** The id of the SwipeLayout in the row at this position. */
	public abstract int getSwipeLayoutResourceId(int position);

	public void setMode(Attributes.Mode mode) {
		mItemManger.setMode(mode);
	}
}
