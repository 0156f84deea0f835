/*
 * Stand-in for the maker's tms-common library, which no registry serves: only the members that
 * the msgapi sources call.
 */
package com.zaltelio.tms.constrants;

/** The job status of a message schedule, stored under its code. */
public enum StatusType {
	RESERVE("R"), SENDING("S"), COMPLETE("C");

	private final String code;

	StatusType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
