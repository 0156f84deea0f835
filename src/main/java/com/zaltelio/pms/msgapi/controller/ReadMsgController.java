/*
 * Serves the readMsg API, which records that the caller read a set of messages. The request's
 * reads go to ReadMsgService together with the session. The reply is a ReadResult carrying only a
 * code, encrypted with the session key by the inherited execute.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.ReadMsgParam;
import com.zaltelio.pms.msgapi.domain.result.ReadResult;
import com.zaltelio.pms.msgapi.service.ReadMsgService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ReadMsgController extends PMSBaseApiController<ReadMsgParam, ReadResult> {
	private static Logger logger = LoggerFactory.getLogger(ReadMsgController.class);
	@Autowired
	private ReadMsgService readMsgServiceImpl;

	@RequestMapping(value = { "/readMsg.m" }, produces = { MediaType.TEXT_HTML_VALUE + "; charset=UTF-8" })
	public @ResponseBody ResponseEntity<String> readMsg(
			@RequestParam(value = "d", required = true) String d) {
		return readMsgContext("", d);
	}

	@RequestMapping(value = { "/{subContext}/readMsg.m" }, produces = {
			MediaType.TEXT_HTML_VALUE + "; charset=UTF-8" })
	public @ResponseBody ResponseEntity<String> readMsgContext(
			@PathVariable(value = "subContext") String subContext,
			@RequestParam(value = "d", required = true) String d) {
		// As with newMsg, session-key encryption ties the response to the session decoded from the
		// request.
		return super.execute(subContext, "readMsg", d, apiWebContext.equals(subContext), ReadMsgParam.class, PacketEncType.ENCRYPT_SESSION_KEY);
	}

	@Override
	protected ReadResult executeInternal(ReadMsgParam readMsgParam, SessionInfo sessionInfo, Object... objects) throws PMSException {
		ReadResult result = new ReadResult();
		if (logger.isDebugEnabled()) logger.debug("sessionInfo:{}", sessionInfo.toJson());
		if (logger.isDebugEnabled()) logger.debug("request:{}", readMsgParam.toJson());

		// Only the reads list and the session reach the service; nothing from this update is
		// copied into the result.
		readMsgServiceImpl.updateReadCnt(readMsgParam.getReads(), sessionInfo);

		// execute sets SUCCESS again afterwards; if updateReadCnt throws, execute replies with
		// ERR_EXTRA_ERROR instead.
		result.setCode(SUCCESS);
		return result;
	}
}
