/*
 * Serves the newMsg API, which returns a page of messages together with the highest user message
 * id for the caller. Requests follow the inherited execute pipeline, but the response is encrypted
 * with the session key, so the decrypted request has to carry session data. executeInternal reads
 * both values from NewMsgService and packs them into a NewMsgResult.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.MsgInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.NewMsgParam;
import com.zaltelio.pms.msgapi.domain.result.NewMsgResult;
import com.zaltelio.pms.msgapi.service.NewMsgService;

import java.util.List;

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
public class NewMsgController extends PMSBaseApiController<NewMsgParam, NewMsgResult> {

    private static Logger logger = LoggerFactory.getLogger(NewMsgController.class);

    @Autowired
    private NewMsgService newMsgService;

    @RequestMapping(value = { "/newMsg.m" }, produces = { MediaType.TEXT_HTML_VALUE + "; charset=UTF-8" })
	public @ResponseBody ResponseEntity<String> newMsg(
    		@RequestParam(value = "d", required = true) String d) {
        return newMsgContext("", d);
    }

    @RequestMapping(value = { "/{subContext}/newMsg.m" }, produces = {
			MediaType.TEXT_HTML_VALUE + "; charset=UTF-8" })
	public @ResponseBody ResponseEntity<String> newMsgContext(
    		@PathVariable(value = "subContext") String subContext,
    		@RequestParam(value = "d", required = true) String d) {
        // With session-key encryption, getEncryptResult hands the session taken from the decrypted
        // request to the in/out process when the response is encrypted.
        return super.execute(subContext, "newMsg", d, apiWebContext.equals(subContext), NewMsgParam.class, PacketEncType.ENCRYPT_SESSION_KEY);
    }

    @Override
    protected NewMsgResult executeInternal(NewMsgParam requestParam, SessionInfo sessionInfo, Object... objects) throws PMSException {

        NewMsgResult result = new NewMsgResult();

        List<MsgInfo> msgs = null;

        if (logger.isDebugEnabled())
			logger.debug("sessionInfo:{}", sessionInfo.toJson());
        if (logger.isDebugEnabled())
			logger.debug("request:{}", requestParam.toJson());

        // A fixed customer-name string is passed to selectMsgs on every request; it is not taken
        // from the request or the session.
        final String custName = "고객";

        // The type is upper-cased before it reaches the service, so the service only ever sees
        // upper-case values; paging comes from the request's page info.
        msgs = newMsgService.selectMsgs(requestParam.getMsgGrpCd(), requestParam.getReqUserMsgId(), requestParam.getType().toUpperCase(), custName, requestParam.getPageInfo(), sessionInfo);

        if (logger.isDebugEnabled()) logger.debug("msgs :" + msgs.toString());

        // This is queried separately from the message page and is keyed only by the session, so
        // paging has no effect on it.
        long maxUserMsgId = newMsgService.selectMaxUserMsgId(sessionInfo);

        // execute sets SUCCESS again afterwards, and any exception thrown above becomes an
        // ERR_EXTRA_ERROR response there.
        result.setCode(SUCCESS);
        result.setMsgs(msgs);
        result.setMaxUserMsgId(maxUserMsgId);

        if (logger.isDebugEnabled()) logger.debug("result : {}", result.toJson());
        return result;
    }
}
