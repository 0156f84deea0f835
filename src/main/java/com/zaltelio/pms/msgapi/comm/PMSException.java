package com.zaltelio.pms.msgapi.comm;

import lombok.Getter;

/**
 * An API failure carrying the result code and message that the reply shows.
 */
@Getter
public class PMSException extends Exception {

	private final String code;
	private final String msg;

	public PMSException(String code, String msg) {
		super(msg);
		this.code = code;
		this.msg = msg;
	}
}
