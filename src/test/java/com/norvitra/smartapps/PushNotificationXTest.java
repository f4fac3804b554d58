package com.norvitra.smartapps;

import com.norvitra.smartapps.xlarge.NotificationBar_xlarge;

import org.robolectric.annotation.Config;

/** The same on the tablet, where NotificationBar_xlarge shows the messages. */
@Config(qualifiers = "xlarge")
public class PushNotificationXTest extends PushNotificationTest {

	@Override
	Class<?> bar() {
		return NotificationBar_xlarge.class;
	}
}
