package com.zaltelio.pms.msgapi.domain.request;

import com.google.gson.JsonObject;
import com.zaltelio.pms.msgapi.comm.PMSException;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The logs a device uploads; CollectLogService also parses each uploaded API log entry (time,
 * api, param, result) into this class.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class CollectLogParam extends BaseParam {
	private JsonObject privateLogs;
	private JsonObject apiLogs;

	private String time;
	private String api;
	private String param;
	private String result;

	@Override
	public void checkValidation() throws PMSException {
		// both logs are optional
	}
}
