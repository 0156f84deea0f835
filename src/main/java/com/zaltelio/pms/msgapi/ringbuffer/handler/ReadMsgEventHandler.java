/*
 * Handles a read-message event by logging the session info and the list of unread messages at
 * debug level. It calls no service and changes no state, so the event has no effect beyond the
 * log.
 */
package com.zaltelio.pms.msgapi.ringbuffer.handler;

import com.zaltelio.pms.msgapi.comm.BaseRingBufferEventHandler;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.UserMsgInfo;
import com.zaltelio.pms.msgapi.ringbuffer.param.ReadMsgRingBufferParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Deprecated
@Component
public class ReadMsgEventHandler implements BaseRingBufferEventHandler<ReadMsgRingBufferParam> {
	private static Logger logger = LoggerFactory.getLogger("ringbufferlogger");

	@Value("${realtime.use.send.que.log}")
	private boolean isUseSendQueLog;

	/**
	 * [Deprecated] 해당 Event Handler는 사용하지 않습니다.
	 **/
	public ReadMsgEventHandler() {
	}



	@Override
	public void onEvent(ReadMsgRingBufferParam param) throws Exception {
		SessionInfo sessionInfo = param.getSessionInfo();
		// toString on unReads runs eagerly, so a null list throws.
		List<UserMsgInfo> unReads = param.getParam().getUnreadMsgs();

		// The session info's toString is also evaluated before the logger checks its level, so a
		// null session info throws here.
		logger.debug("[input] sessionInfo:{}", sessionInfo.toString());
		logger.debug("[input] unReads:{}", unReads.toString());
	}
}
