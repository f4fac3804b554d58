// Stand-in for Google Maps' Marker, written for this project: a marker of the stand-in GoogleMap,
// drawn as a small pin view whose content description is the marker's title.
package com.google.android.gms.maps.model;

import android.view.View;

public final class Marker {

	private final View pin;
	private String title;

	public Marker(View pin) {
		this.pin = pin;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		pin.setContentDescription(title);
	}
}
