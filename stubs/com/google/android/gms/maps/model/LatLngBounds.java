// Stand-in for Google Maps' LatLngBounds, written for this project: the box around the points
// included through its Builder; the stand-in map has no camera to show it, so it keeps no corners.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {

		public Builder include(LatLng p) {
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds();
		}
	}
}
