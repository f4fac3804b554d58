// Stand-in for Google Maps' MarkerOptions, written for this project: a new marker's options; the
// stand-in map places no pin by position, so it keeps none.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	public MarkerOptions position(LatLng position) {
		return this;
	}
}
