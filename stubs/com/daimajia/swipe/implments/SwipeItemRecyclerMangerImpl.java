// Stand-in for the daimajia swipe library's item manager, written for this project: remembers each
// position's open edge across recycling and, in Single mode, closes the other rows when one opens.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.util.HashMap;
import java.util.HashSet;

public class SwipeItemRecyclerMangerImpl {

	private final RecyclerSwipeAdapter<?> adapter;
	private final HashMap<Integer, SwipeLayout.DragEdge> openPositions = new HashMap<Integer, SwipeLayout.DragEdge>();
	private final HashSet<SwipeLayout> layouts = new HashSet<SwipeLayout>();

	public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
		this.adapter = adapter;
	}

	/** Single is the one mode: opening a row closes the others. */
	public void setMode(Attributes.Mode mode) {
		openPositions.clear();
	}

	public void bindView(View view, int position) {
		int resId = adapter.getSwipeLayoutResourceId(position);
		SwipeLayout s = (SwipeLayout) view.findViewById(resId);
		Memory m = (Memory) s.getTag(resId);
		if (m == null) {
			m = new Memory();
			s.addSwipeListener(m);
			s.setTag(resId, m);
			layouts.add(s);
		}
		m.position = position;
		SwipeLayout.DragEdge edge = openPositions.get(position);
		if (edge != null)
			s.open(edge);
		else
			s.close();
	}

	public void closeAllExcept(SwipeLayout layout) {
		for (SwipeLayout s : layouts)
			if (s != layout)
				s.close();
	}

	private class Memory implements SwipeLayout.SwipeListener {

		int position;

		public void onOpen(SwipeLayout layout) {
			closeAllExcept(layout);
			openPositions.clear();
			openPositions.put(position, layout.getDragEdge());
		}

		public void onClose(SwipeLayout layout) {
			openPositions.remove(position);
		}
	}
}
