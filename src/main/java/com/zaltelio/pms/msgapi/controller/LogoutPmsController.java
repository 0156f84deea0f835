/*
 * Ends a session, decoding the request with the session key. Validation is run on a request built
 * from the session's device id rather than the decoded payload. After the logout service runs, the
 * app-user record is read back and its notification and marketing flags are returned with a
 * success code.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.LogoutPmsParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;
import com.zaltelio.pms.msgapi.domain.result.LogoutResult;
import com.zaltelio.pms.msgapi.service.LogoutService;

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
public class LogoutPmsController extends PMSBaseApiController<LogoutPmsParam, BaseResult> {

    @Autowired
    private LogoutService logoutPmsService;
    private static Logger logger = LoggerFactory.getLogger(LogoutPmsController.class);

    @RequestMapping(value = "/logout.m"
            , produces = "text/html; charset=UTF-8"
    )
    @ResponseBody
    public ResponseEntity<String> logoutPms(
            @RequestParam(value = "d", required = true) String d
    ) {
        // Empty subContext, so the web-call flag is whether apiWebContext equals "".
        return logoutPmsContext("", d);
    }

    @Override
    public void beforeExecute(String apiName, LogoutPmsParam request, SessionInfo sessionInfo) throws PMSException {
        // validate against a request built from the session's device id
        request = new LogoutPmsParam();
        // Only appUserId is set, taken from the session's device id, so values in the incoming
        // payload play no part in validation.
        request.setAppUserId(sessionInfo.getDeviceId());
        // Reassigning the parameter only changes the local variable, so the caller's decoded
        // request object stays as it was.
        checkValidation(apiName, request, sessionInfo);
    }


    @RequestMapping(value = "/{subContext}/logout.m"
            , produces = "text/html; charset=UTF-8"
    )
    @ResponseBody
    public ResponseEntity<String> logoutPmsContext(
        @PathVariable("subContext") String subContext,
            @RequestParam(value = "d", required = true) String d
    ) {
        return super
                .execute(subContext, "logoutPms", d, apiWebContext
                                .equals(subContext), LogoutPmsParam.class,
                        PacketEncType.ENCRYPT_SESSION_KEY);
    }

    @Override
    protected BaseResult executeInternal(LogoutPmsParam requestParam, SessionInfo sessionInfo,
                                         Object... objects) throws PMSException {
        LogoutResult result = new LogoutResult();

        if(logger.isDebugEnabled()) {
            logger.debug(sessionInfo.toJson());
        }

        // Logout runs first, and the record is read afterwards so the returned flags are the ones
        // stored once logout has finished.
        logoutPmsService.logout(sessionInfo);
        AppUserInfo appData = logoutPmsService.getAppUserInfo(sessionInfo);

        // Notification and marketing flags come from the record read back for this session.
        result.setNotiFlag(appData.getNotiFlag());
        result.setMktFlag(appData.getMktFlag());
        result.setCode(SUCCESS);
        if(logger.isDebugEnabled()) {
            logger.debug("logoutPms response: {}", result.toJson());
        }
        return result;
    }

}
