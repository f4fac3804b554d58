/*
 * Reserves space and draws a drawable between the rows of a RecyclerView in two passes.
 * getItemOffsets adds a gap of the divider's intrinsic height above every item after the first.
 * onDraw paints the divider into that gap below each visible child except the last.
 */
package com.norvitra.smartapps.comnui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between the rows of a vertical RecyclerView.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	private Drawable mDivider;

	public DividerItemDecoration(Drawable divider) {
		mDivider = divider;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Position 0, and a view with no adapter position (-1), get no gap.
		if (parent.getChildAdapterPosition(view) > 0)
			outRect.top = mDivider.getIntrinsicHeight();
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		// The last visible child is skipped because no gap follows it.
		for (int i = 0; i < parent.getChildCount() - 1; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Includes the bottom margin: a bottom of 200, a margin of 4 and a height of 2 give
			// bounds from 204 to 206.
			int top = child.getBottom() + params.bottomMargin;
			mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
			mDivider.draw(c);
		}
	}
}
