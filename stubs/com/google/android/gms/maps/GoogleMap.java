// Stand-in for Google Maps' GoogleMap, written for this project: Google's map renderer can't be had,
// so this keeps the markers (pin views in its MapView), the info-window adapter and click listener.
// Clicking a pin shows its info window; clicking the info window calls the listener.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface CancelableCallback {
	}

	private final MapView view;
	private final UiSettings ui = new UiSettings();
	private InfoWindowAdapter adapter;
	private OnInfoWindowClickListener clickListener;
	private View info;

	GoogleMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		View pin = new View(view.getContext());
		pin.setBackgroundColor(Color.RED);
		final Marker m = new Marker(pin);
		pin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showInfoWindow(m);
			}
		});
		int s = (int) (16 * view.getResources().getDisplayMetrics().density);
		view.addView(pin, s, s);
		return m;
	}

	private void showInfoWindow(final Marker m) {
		if (info != null)
			view.removeView(info);
		View v = adapter == null ? null : adapter.getInfoWindow(m);
		if (v == null) {
			View body = adapter == null ? null : adapter.getInfoContents(m);
			if (body == null) {
				TextView t = new TextView(view.getContext());
				t.setText(m.getTitle());
				body = t;
			}
			FrameLayout frame = new FrameLayout(view.getContext());
			frame.setBackgroundColor(Color.WHITE);
			frame.addView(body);
			v = frame;
		}
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View x) {
				if (clickListener != null)
					clickListener.onInfoWindowClick(m);
			}
		});
		info = v;
		view.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public UiSettings getUiSettings() {
		return ui;
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		clickListener = listener;
	}
}
