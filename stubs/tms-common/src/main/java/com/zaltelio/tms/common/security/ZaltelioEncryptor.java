/*
 * Stand-in for the maker's tms-common library, which no registry serves: only the members that
 * the msgapi sources call. Packets are AES-128 (ECB, PKCS5 padding) under a 16-character key, as
 * Base64 text.
 */
package com.zaltelio.tms.common.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZaltelioEncryptor {

	public static String encrypt(String text) {
		return encrypt(text, ZaltelioDecryptor.FREEKEY);
	}

	public static String encrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("encrypt failed", e);
		}
	}
}
