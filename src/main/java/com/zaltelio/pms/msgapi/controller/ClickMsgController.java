/*
 * Accepts click reports for pushes and in-app messages as an encoded "d" parameter and records
 * them through ClickMsgService. The public handlers only forward to the inherited execute with the
 * operation name "clickMsg", ClickMsgParam as the target type and session-key encryption.
 * executeInternal receives the typed parameter and session info and updates the click data.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.ClickMsgParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;
import com.zaltelio.pms.msgapi.service.ClickMsgService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Push클릭정보 및 인앱메시지 클릭정보 수집 APIController
 *
 */
@Controller
public class ClickMsgController extends PMSBaseApiController<ClickMsgParam, BaseResult> {

    private static Logger logger = LoggerFactory.getLogger(ClickMsgController.class);

    @Autowired
    private ClickMsgService clickMsgServiceImpl;

    @RequestMapping(value = "/clickMsg.m", produces = "text/html; charset=UTF-8")
    public @ResponseBody ResponseEntity<String> clickMsg(@RequestParam(value="d", required=true) String d) {

        // The bare path uses an empty sub-context.
        return clickMsgContext("", d);
    }

    @RequestMapping(value = "/{subContext}/clickMsg.m", produces = "text/html; charset=UTF-8")
    public @ResponseBody ResponseEntity<String> clickMsgContext(@PathVariable("subContext") String subContext,
                                                                @RequestParam(value="d", required=true) String d) {

        // The fourth argument is true only when the sub-context equals apiWebContext; for the bare
        // path that happens only if apiWebContext is empty.
        return super.execute(subContext, "clickMsg", d, apiWebContext.equals(subContext), ClickMsgParam.class, PacketEncType.ENCRYPT_SESSION_KEY);
    }

    @Override
    protected BaseResult executeInternal(ClickMsgParam requestParam, SessionInfo sessionInfo, Object... objects) throws PMSException {

        BaseResult result = new BaseResult();

        if(logger.isDebugEnabled())
            logger.debug("requestParam :{}", requestParam.toString());

        // A PMSException from the update leaves the method before the code is set, so SUCCESS is
        // set only after the update returns normally.
        clickMsgServiceImpl.updateClickInfo(requestParam, sessionInfo);

        result.setCode(SUCCESS);

        return result;
    }
}
