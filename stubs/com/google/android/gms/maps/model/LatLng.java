// Stand-in for Google Maps' LatLng, written for this project: a latitude/longitude pair; the
// stand-in map places no pin by it, so it keeps neither.
package com.google.android.gms.maps.model;

public final class LatLng {

	public LatLng(double latitude, double longitude) {
	}
}
