// Stand-in for the kobjects library's Base64, written for this project: hands on to java.util.Base64
// (line breaks and other characters outside the alphabet are skipped).
package org.kobjects.base64;

public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
