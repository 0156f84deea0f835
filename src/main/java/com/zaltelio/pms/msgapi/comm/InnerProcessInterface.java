/*
 * A single internal operation that takes a string, the caller's session and extra arguments, and
 * returns a JSON object.
 */
package com.zaltelio.pms.msgapi.comm;

import com.zaltelio.pms.msgapi.domain.SessionInfo;

import org.json.simple.JSONObject;

public interface InnerProcessInterface {
    JSONObject execute(String s, SessionInfo sessionInfo, Object... args) throws Exception;
}
