/*
 * Stand-in for the maker's tms-common library, which no registry serves: only the members that
 * the msgapi sources call.
 */
package com.zaltelio.tms.common.security;

public class AESCryptor {

	/** Decrypts stored user data under the default key. */
	public static String Decrypt(String data) throws Exception {
		return ZaltelioDecryptor.decrypt(data);
	}
}
