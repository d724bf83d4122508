/*
 * Hashes an id's UTF-8 bytes with MD5 and prints the 16-byte digest as two lower-case hex digits
 * per byte.
 */
package com.wb.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns an id into the 32-character lower-case MD5 hex text sent as sessionId.
 */
public class IdEncoder {

	public static String encode(String id) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(id.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff prints a negative byte such as -1 as "ff" instead of a
				// sign-extended value.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
