/*
 * Returns the messages for a session, decoding the request with the session key. Both routes
 * funnel into the context route, and the inherited execute calls executeInternal. That method
 * queries the message service by user-message id and message id in the session's scope. It returns
 * the list with a success code.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.MsgInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.GetMsgParam;
import com.zaltelio.pms.msgapi.domain.result.GetMsgResult;
import com.zaltelio.pms.msgapi.service.GetMsgService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class GetMsgController extends PMSBaseApiController<GetMsgParam, GetMsgResult> {
    private static Logger logger = LoggerFactory.getLogger(GetMsgController.class);
    @Autowired
    private GetMsgService getMsgService;

    @RequestMapping(value = "/getMsg.m"
            , produces = "text/html; charset=UTF-8"
    )
    @ResponseBody
    public ResponseEntity<String> getMsg(
      @RequestParam(value = "d", required = true) String d
    ) {
        // Delegates with an empty subContext, so the web-call flag becomes whether apiWebContext
        // equals "".
        return getMsgContext("", d);
    }

    @RequestMapping(value = "/{subContext}/getMsg.m"
            , produces = "text/html; charset=UTF-8"
    )
    @ResponseBody
    public ResponseEntity<String> getMsgContext(
            @PathVariable("subContext") String subContext,
            @RequestParam(value = "d", required = true) String d
    ) {
        return super
                .execute(subContext, "getMsg", d, apiWebContext
                                .equals(subContext), GetMsgParam.class,
                        PacketEncType.ENCRYPT_SESSION_KEY);
    }

    @Override
    protected GetMsgResult executeInternal(GetMsgParam request, SessionInfo sessionInfo,
                                           Object... objects) throws PMSException {
        GetMsgResult result = new GetMsgResult();
        // Both ids from the request and the session go to the service, and whatever list it
        // returns is placed in the result unchanged.
        List<MsgInfo> msgs = getMsgService
                .selectMsgs(request.getUserMsgId(), request.getMsgId(), sessionInfo);
        if(logger.isDebugEnabled()) logger.debug("msgs :" + msgs.toString());
        // No filtering or empty-list check happens here; an empty list still returns SUCCESS.
        result.setMsgs(msgs);
        result.setCode(SUCCESS);
        return result;
    }

}
