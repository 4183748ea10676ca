/*
 * Holds one static helper that decodes Base64 text with android.util.Base64 in its default mode.
 */
package util;

import android.util.Base64;

/**
 * Base64 helper for the SIP layer: decodes the UTF-8 Base64 display names the SIP stack hands
 * over.
 */
public class ConfigData {

	/**
	 * Decodes standard Base64 text. Throws IllegalArgumentException on bad input, which callers
	 * catch to keep the raw text.
	 */
	public static byte[] decodeBase64(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
