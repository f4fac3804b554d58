// Stand-in for Google Maps' CameraUpdate, written for this project: the stand-in map has no camera,
// so it holds nothing.
package com.google.android.gms.maps;

public final class CameraUpdate {

	CameraUpdate() {
	}
}
