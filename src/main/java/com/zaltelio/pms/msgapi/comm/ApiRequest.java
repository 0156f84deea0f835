package com.zaltelio.pms.msgapi.comm;

import com.google.gson.Gson;
import com.zaltelio.pms.msgapi.domain.SessionInfo;

import lombok.Data;

/**
 * A decrypted request: the parsed parameter and the session it came with.
 */
@Data
public class ApiRequest<T> {
	private T param;
	private SessionInfo session;

	public String toJson() {
		return new Gson().toJson(this);
	}
}
