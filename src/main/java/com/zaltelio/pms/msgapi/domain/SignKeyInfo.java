package com.zaltelio.pms.msgapi.domain;

import lombok.Data;

@Data
public class SignKeyInfo extends BaseBean {
	private String SignKey;
	private String SignPw;
	
	/**
	 * Written out in place of the Lombok toString, listing only these two fields.
	 */
	public String toString() {
		return "SignKeyInfo(SignKey=" + getSignKey() + ", SignPw=" + getSignPw() + ")";
	}
}
