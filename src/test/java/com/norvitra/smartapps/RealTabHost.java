package com.norvitra.smartapps;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow puts the tab indicators outside the TabWidget and looks the
 * widget up in the Activity only; this one (with RealTabHost.Spec) lets TabHost run its real code,
 * so that a Fragment's tabs work: @Config(shadows = { RealTabHost.class, RealTabHost.Spec.class }).
 * Intent tabs still start nothing.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
