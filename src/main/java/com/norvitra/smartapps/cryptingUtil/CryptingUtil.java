/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. It uses the key and IV
 * fixed in the class, encodes text as UTF-8, and Base64-encodes the cipher bytes. Each call builds
 * a fresh Cipher through cipher(mode), so no cipher state is shared.
 */
package com.norvitra.smartapps.cryptingUtil;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.kobjects.base64.Base64;

public class CryptingUtil {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final byte[] KEY = "Nv7SmartApps#K24".getBytes(UTF_8);
	private static final byte[] IV = "Nv7SmartAppsIV16".getBytes(UTF_8);

	public static String encrypt(String text) throws Exception {
		byte[] enc = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8));
		return Base64.encode(enc);
	}

	public static String decrypt(String text) throws Exception {
		// Surrounding whitespace is trimmed before decoding. Altered or foreign input normally
		// fails the padding check and throws to the caller.
		byte[] dec = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text.trim()));
		return new String(dec, UTF_8);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance(TRANSFORMATION);
		c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
		return c;
	}
}
