/*
 * Declares a no-argument read of the server info result.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.domain.result.ServerInfoResult;

public interface ServerInfoService {
	ServerInfoResult selectServerInfoResult();
}
