/*
 * Stand-in for the maker's tms-common library, which no registry serves: only the members that
 * the msgapi sources call.
 */
package com.zaltelio.tms.common.security;

import java.security.SecureRandom;

public class AppEncKeyGenerator {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Random alphanumeric text of the given length. */
	public static String getEncKey(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
