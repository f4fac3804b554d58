/*
 * Checks DecimalDigitsInputFilter(2) on a real EditText: a typed key is kept only while the text
 * has at most one point and at most two digits after it.
 */
package com.norvitra.smartapps.util;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecimalDigitsInputFilterTest {

	@Test
	public void atMostTwoDigitsAfterOnePoint() {
		EditText amount = new EditText(RuntimeEnvironment.getApplication());
		amount.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		Editable text = amount.getText();
		for (String key : new String[] { "1", "2", "5", "0", ".", ".", "7", "5", "9" })
			text.append(key);
		// The second point was dropped, and so was the final 9, because "1250.75" already had two
		// decimals when it came.
		assertEquals("1250.75", text.toString());

		// a formatted amount set by the screen is kept; digits before the point are still free
		amount.setText("1,250.00");
		// Appending after the two decimals is refused, while the leading 9 is accepted.
		amount.getText().append("1");
		amount.getText().insert(0, "9");
		assertEquals("91,250.00", amount.getText().toString());
	}
}
