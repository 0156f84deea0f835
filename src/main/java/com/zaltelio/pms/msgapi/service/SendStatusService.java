/*
 * Declares looking up a site id from a site key and building the send-status result for that site.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.domain.request.SendStatusParam;
import com.zaltelio.pms.msgapi.domain.result.SendStatusResult;

public interface SendStatusService {
	Integer selectSiteId(String siteKey);
	SendStatusResult getSendStatusResult(int siteId, SendStatusParam sendStatusParam);
}
