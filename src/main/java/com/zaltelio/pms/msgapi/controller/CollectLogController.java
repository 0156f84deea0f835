/*
 * Receives log batches as an encoded "d" parameter and hands them to CollectLogService. Both
 * handlers forward to the inherited execute with operation name "collectLog", CollectLogParam and
 * session-key encryption. executeInternal then stores whichever of the private-log and API-log
 * lists the request carries.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.CollectLogParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;
import com.zaltelio.pms.msgapi.service.CollectLogService;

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
 * PMS에서 질의하는 로그와 API에서 질의하는 로그를 수집하기위한 APIController
 *
 */
@Controller
public class CollectLogController extends PMSBaseApiController<CollectLogParam, BaseResult> {

    private static Logger logger = LoggerFactory.getLogger(CollectLogController.class);

    @Autowired
    private CollectLogService collectLogService;

    @RequestMapping(value = "/collectLog.m", produces = "text/html; charset=UTF-8")
    public @ResponseBody ResponseEntity<String> collectLog(@RequestParam(value="d", required=true) String d) {

        // Empty sub-context for the bare path, the same convention as clickMsg.
        return collectLog("", d);
    }

    @RequestMapping(value = "/{subContext}/collectLog.m", produces = "text/html; charset=UTF-8")
    public @ResponseBody ResponseEntity<String> collectLog(@PathVariable("subContext") String subContext,
                                                           @RequestParam(value="d", required=true) String d) {

        // The fourth argument is true only when subContext equals apiWebContext.
        return super.execute(subContext, "collectLog", d, apiWebContext.equals(subContext), CollectLogParam.class, PacketEncType.ENCRYPT_SESSION_KEY);
    }

    @Override
    protected BaseResult executeInternal(CollectLogParam requestParam, SessionInfo sessionInfo, Object... objects) throws PMSException {

        BaseResult result = new BaseResult();

		// Each list is optional and checked for null separately; a request may carry one, both or
		// neither, and private logs are stored before API logs.
		if(requestParam.getPrivateLogs() != null) {

			if(logger.isDebugEnabled() ) {
                logger.debug("privateLog :{}", requestParam.getPrivateLogs().toString());
            }

			collectLogService.collectPrivateLogs(requestParam.getPrivateLogs(), sessionInfo);
		}

        if(requestParam.getApiLogs() != null) {

            if(logger.isDebugEnabled()) {
                logger.debug("apiLog :{}", requestParam.getApiLogs().toString());
            }

            // If storing private logs throws, this step never runs because the exception leaves
            // the method first.
            collectLogService.collectApiLogs(requestParam.getApiLogs(), sessionInfo);
        }

        // SUCCESS is returned even when both lists were null and no service call was made.
        result.setCode(SUCCESS);

        return result;
    }
}
