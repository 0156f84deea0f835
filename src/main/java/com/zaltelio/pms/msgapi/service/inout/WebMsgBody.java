package com.zaltelio.pms.msgapi.service.inout;

import com.google.gson.JsonObject;

import lombok.Data;

/**
 * A session request on the web context: the device by app key and uuid, and the plain request.
 */
@Data
public class WebMsgBody {
	private String appKey;
	private String uuid;
	private JsonObject data;
}
