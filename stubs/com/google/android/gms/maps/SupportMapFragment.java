// Stand-in for Google Maps' SupportMapFragment, written for this project: a support Fragment whose
// view is a stand-in MapView; getMap() gives its GoogleMap once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(inflater.getContext());
		return mapView;
	}

	public GoogleMap getMap() {
		return mapView == null ? null : mapView.map;
	}
}
