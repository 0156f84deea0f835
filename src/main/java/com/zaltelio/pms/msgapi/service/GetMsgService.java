/*
 * Passes a user message id, a message id and the caller's session straight to GetMsgMapper and
 * returns the message list it yields, with no logic of its own.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.domain.MsgInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.mapper.GetMsgMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GetMsgService implements IPMSConstants {

	@Autowired
	private GetMsgMapper getMsgMapper;

	public List<MsgInfo> selectMsgs(long userMsgId, long msgId, SessionInfo sessionInfo) {
		return getMsgMapper.selectMsgs(userMsgId, msgId, sessionInfo);
	}

}
