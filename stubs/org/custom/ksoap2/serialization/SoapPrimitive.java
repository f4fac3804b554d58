// Stand-in for the ksoap2 library's SoapPrimitive, written for this project: a text-only element of
// a reply; toString() gives its text.
package org.custom.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
