// Stand-in for Google Maps' MapView, written for this project: a plain view holding a GoogleMap's
// pins, each placed by its position within the bounds the camera was asked to show.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Map;

public class MapView extends FrameLayout {

	final GoogleMap map = new GoogleMap(this);

	public MapView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		CameraUpdate c = map.cam;
		if (c == null)
			return;
		LatLng sw = c.bounds.southwest, ne = c.bounds.northeast;
		int w = r - l - 2 * c.padding, h = b - t - 2 * c.padding;
		for (Map.Entry<View, Marker> e : map.pins.entrySet()) {
			LatLng p = e.getValue().getPosition();
			double fx = ne.longitude == sw.longitude ? 0.5 : (p.longitude - sw.longitude) / (ne.longitude - sw.longitude);
			double fy = ne.latitude == sw.latitude ? 0.5 : (ne.latitude - p.latitude) / (ne.latitude - sw.latitude);
			int x = c.padding + (int) (w * fx), y = c.padding + (int) (h * fy);
			View v = e.getKey();
			v.layout(x - v.getMeasuredWidth() / 2, y - v.getMeasuredHeight(), x + v.getMeasuredWidth() / 2, y);
		}
	}
}
