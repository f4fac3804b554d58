// Stand-in for the daimajia swipe library's Attributes, written for this project.
package com.daimajia.swipe.util;

public class Attributes {

	/** Single: opening a row closes the others. */
	public enum Mode {
		Single
	}
}
