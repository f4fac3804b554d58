/*
 * Round-trip tests of CryptingUtil: each sample, the empty string included, must encrypt to
 * different text and decrypt back unchanged, and input that is no valid ciphertext must throw.
 */
package com.norvitra.smartapps.cryptingUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CryptingUtilTest {

	@Test
	public void decryptGivesBackWhatEncryptHid() throws Exception {
		String[] texts = { "N/A", "Secret&Pwd1", "<data><amount>1,250.00</amount></data>", "" };
		for (String text : texts) {
			String enc = CryptingUtil.encrypt(text);
			// For the empty sample this means encrypt must not return an empty string.
			assertNotEquals(text, enc);
			assertEquals(text, CryptingUtil.decrypt(enc));
		}
	}

	@Test
	public void wrongInputThrows() {
		// not Base64, then Base64 that is no ciphertext of this key
		String[] wrong = { "not base64!", "QUJDREVGR0hJSktMTU5PUA==" };
		for (String text : wrong) {
			try {
				CryptingUtil.decrypt(text);
				fail("decrypt accepted " + text);
			} catch (Exception expected) {
			}
		}
	}
}
