/*
 * Declares looking up a site id from a site key and reading the ratio result for that site id.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.domain.request.RatioInfoParam;
import com.zaltelio.pms.msgapi.domain.result.RatioInfoResult;

public interface RatioInfoService {
	Integer selectSiteId(String siteKey);
	RatioInfoResult selectRatioInfoResult(int siteId, RatioInfoParam ratioInfoParam);
}
