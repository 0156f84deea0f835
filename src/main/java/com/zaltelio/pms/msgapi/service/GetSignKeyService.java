/*
 * Declares one lookup that returns sign key information for a GetSignKeyParam and may throw
 * PMSException.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.SignKeyInfo;
import com.zaltelio.pms.msgapi.domain.request.GetSignKeyParam;

public interface GetSignKeyService {
	
	public SignKeyInfo getSignKey(GetSignKeyParam param) throws PMSException;
	
}
