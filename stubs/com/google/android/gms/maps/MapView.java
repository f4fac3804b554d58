// Stand-in for Google Maps' MapView, written for this project: a plain view holding a GoogleMap's
// pins and its info window.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	final GoogleMap map = new GoogleMap(this);

	public MapView(Context context) {
		super(context);
	}
}
