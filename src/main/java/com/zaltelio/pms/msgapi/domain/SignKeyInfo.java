/*
 * Lombok @Data bean holding a signing key and its password; toString prints both fields.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;

@Data
public class SignKeyInfo extends BaseBean {
	private String signKey;
	private String signPw;
	
	public String toString() {
		return "SignKeyInfo(signKey=" + getSignKey() + ", signPw=" + getSignPw() + ")";
	}
}
