/*
 * Applies a message click event: the session info and request carried by the ring buffer parameter
 * are logged at debug level and then passed to ClickMsgService.updateClickInfo, which performs the
 * update.
 */
package com.zaltelio.pms.msgapi.ringbuffer.handler;

import com.zaltelio.pms.msgapi.comm.BaseRingBufferEventHandler;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.ClickMsgParam;
import com.zaltelio.pms.msgapi.ringbuffer.param.ClickMsgRingBufferParam;
import com.zaltelio.pms.msgapi.service.ClickMsgService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ClickMsgEventHandler implements BaseRingBufferEventHandler<ClickMsgRingBufferParam> {
	private static Logger logger = LoggerFactory.getLogger("ringbufferlogger");

	@Value("${realtime.use.send.que.log}")
	private boolean isUseSendQueLog;

	@Autowired
	private ClickMsgService clickMsgServiceImpl;

	public ClickMsgEventHandler() {
	}

	@Override
	public void onEvent(ClickMsgRingBufferParam param) throws Exception {
		SessionInfo sessionInfo = param.getSessionInfo();
		ClickMsgParam request = param.getParam();

		// toString runs even when debug is off, so a null session info or request throws here
		// before any update is made.
		logger.debug("[input] sessionInfo:"+sessionInfo.toString());
		logger.debug("[input] request:"+request.toString());
		clickMsgServiceImpl.updateClickInfo(request, sessionInfo);

	}
}
