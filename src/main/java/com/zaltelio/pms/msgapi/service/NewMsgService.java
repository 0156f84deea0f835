/*
 * Reads a user's message list and the highest user message id through the mapper, using a separate
 * query for the first page; the other arguments pass to the mapper unchanged.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.domain.MsgInfo;
import com.zaltelio.pms.msgapi.domain.PageInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.mapper.NewMsgMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NewMsgService implements IPMSConstants {


	@Autowired
	private NewMsgMapper newMsgMapper;

	@Autowired
	private CustomQueryService customQueryService;

	/**
	 * Only this page number goes to selectMsgsFirstPage; any other value, including zero or a
	 * negative page, goes to selectMsgs.
	 */
	private static final int START_PAGE = 1;

	public List<MsgInfo> selectMsgs(String msgGrpCd,
									long reqUserMsgId,
									String type,
									String custName,
									PageInfo pageInfo,
									SessionInfo sessionInfo) {

		if (pageInfo.getPage() == START_PAGE) {
			return newMsgMapper.selectMsgsFirstPage(msgGrpCd, reqUserMsgId, type, custName, pageInfo, sessionInfo);
		}
		return newMsgMapper.selectMsgs(msgGrpCd, reqUserMsgId, type, custName, pageInfo, sessionInfo);
	}

	/**
	 * Delegates to the mapper with the session only and returns its value unchanged.
	 */
	public long selectMaxUserMsgId(SessionInfo sessionInfo) {
		return newMsgMapper.selectMaxUserMsgId(sessionInfo);
	}
}
