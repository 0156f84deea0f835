package com.zaltelio.pms.msgapi.service.inout;

import lombok.Data;

/**
 * The outer packet of a session-key request: the device id and its session-key encrypted data.
 */
@Data
public class DefaultMsgBody {
	private long id;
	private String data;
}
