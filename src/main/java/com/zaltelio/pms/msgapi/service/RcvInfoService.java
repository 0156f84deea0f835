/*
 * Declares looking up a site id from a site key and reading the receive-info list for that site.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.domain.RcvInfo;
import com.zaltelio.pms.msgapi.domain.request.RcvInfoParam;

import java.util.List;

public interface RcvInfoService {
	Integer selectSiteId(String siteKey);
	List<RcvInfo> selectRcvInfoResult(int siteId, RcvInfoParam rcvInfoParam);
}
