package com.norvitra.smartapps.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit that would leave more than one '.' or more than digitsAfterDecimal digits
 * after it.
 */
public class DecimalDigitsInputFilter implements InputFilter {
	private int digitsAfterDecimal;

	public DecimalDigitsInputFilter(int digitsAfterDecimal) {
		this.digitsAfterDecimal = digitsAfterDecimal;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		int dot = result.indexOf('.');
		if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > digitsAfterDecimal))
			return "";
		return null;
	}
}
