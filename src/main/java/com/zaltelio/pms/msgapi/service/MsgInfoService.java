/*
 * Declares one query that builds a MsgInfoResult from a MsgInfoParam and may throw PMSException.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.request.MsgInfoParam;
import com.zaltelio.pms.msgapi.domain.result.MsgInfoResult;

public interface MsgInfoService {
	
	public MsgInfoResult selectMsgInfoResult(MsgInfoParam msgInfoParam) throws PMSException;
	
}
