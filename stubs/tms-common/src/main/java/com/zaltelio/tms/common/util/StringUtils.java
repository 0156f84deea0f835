/*
 * Stand-in for the maker's tms-common library, which no registry serves: only the members that
 * the msgapi sources call.
 */
package com.zaltelio.tms.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern MSG_ID_DATE = Pattern.compile("^\\d{4}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])");

	public static boolean isNull(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isEmpty(String s) {
		return isNull(s);
	}

	public static boolean isNotEmpty(String s) {
		return !isNull(s);
	}

	public static String validString(String s) {
		return s == null ? "" : s;
	}

	/**
	 * The monthly send-list table of a message: TB_SEND_LIST_ and the month of the yyyyMMdd date
	 * that the msgId starts with. Only digits of that date reach the name.
	 */
	public static String getSendListTable(String msgId) {
		Matcher m = MSG_ID_DATE.matcher(validString(msgId));
		if (!m.find()) {
			throw new IllegalArgumentException("msgId does not start with a yyyyMMdd date: " + msgId);
		}
		return "TB_SEND_LIST_" + m.group(1);
	}
}
