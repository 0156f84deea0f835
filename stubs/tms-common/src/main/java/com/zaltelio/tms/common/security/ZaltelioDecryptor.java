/*
 * Stand-in for the maker's tms-common library, which no registry serves: only the members that
 * the msgapi sources call. The counterpart of ZaltelioEncryptor.
 */
package com.zaltelio.tms.common.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZaltelioDecryptor {

	/** The default packet key, used where no session key applies. */
	public static final String FREEKEY = "msgapi-free-key!";

	public static String decrypt(String data) throws Exception {
		return decrypt(data, FREEKEY);
	}

	public static String decrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
	}

	/** A 16-character key derived from a secret and a salt. */
	public static String generateKey(String secret, String salt) {
		return MD5.encodeS(secret + salt).substring(0, 16);
	}
}
