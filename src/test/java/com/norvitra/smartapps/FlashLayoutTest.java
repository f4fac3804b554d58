package com.norvitra.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher's layout tells the xlarge path from the phone path by its testingText. */
@RunWith(RobolectricTestRunner.class)
public class FlashLayoutTest {

	private String testingText() {
		View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.flash, null);
		return ((TextView) v.findViewById(R.id.testingText)).getText().toString();
	}

	@Test
	public void normalScreenIsNotXlarge() {
		assertNotEquals("xlarge", testingText());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void xlargeScreenReadsXlarge() {
		assertEquals("xlarge", testingText());
	}
}
