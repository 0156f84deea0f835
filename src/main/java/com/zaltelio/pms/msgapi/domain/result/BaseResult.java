/*
 * Holds the reply fields every result shares; toJson serializes the runtime class, so subclass
 * fields come along.
 */
package com.zaltelio.pms.msgapi.domain.result;

import com.google.gson.Gson;

import lombok.Data;

@Data
public class BaseResult {
	private String code;
	private String msg;
	private String appUserId;

	public String toJson() {
		return new Gson().toJson(this);
	}
}
