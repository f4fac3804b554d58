package com.norvitra.smartapps;

import org.robolectric.annotation.Config;

/** The same start on an xlarge screen, where Splash moves on to Login_xlarge. */
@Config(qualifiers = "xlarge")
public class SplashXlargeTest extends SplashTest {
}
