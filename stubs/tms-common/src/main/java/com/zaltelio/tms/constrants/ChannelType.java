/*
 * Stand-in for the maker's tms-common library, which no registry serves: only the members that
 * the msgapi sources call.
 */
package com.zaltelio.tms.constrants;

/** The channel of a message schedule, stored under its code. */
public enum ChannelType {
	SMS("S"), EMAIL("E");

	private final String code;

	ChannelType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
