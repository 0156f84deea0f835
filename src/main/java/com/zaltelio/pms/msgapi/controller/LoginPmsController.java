/*
 * Logs a customer into a device session, decoding the request with the session key. Both routes
 * reach the inherited execute through the context route. executeInternal builds the customer's
 * profile data from the request, or a blank profile when none is sent. It passes the customer id,
 * session and profile to the login service, then returns the record's notification and marketing
 * flags.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.AppUserDataInfo;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.LoginPmsParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;
import com.zaltelio.pms.msgapi.domain.result.LoginResult;
import com.zaltelio.pms.msgapi.service.LoginService;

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
public class LoginPmsController extends PMSBaseApiController<LoginPmsParam, BaseResult> {

    private static Logger logger = LoggerFactory.getLogger(LoginPmsController.class);
    @Autowired
    private LoginService loginPmsService;

    @RequestMapping(value = "/login.m"
            , produces = "text/html; charset=UTF-8"
    )
    @ResponseBody
    public ResponseEntity<String> loginPms(
        @RequestParam(value = "d", required = true) String d
    ) {
        // Empty subContext, so the web-call flag is whether apiWebContext equals "".
        return loginPmsContext("", d);
    }

    @RequestMapping(value = "/{subContext}/login.m"
            , produces = "text/html; charset=UTF-8"
    )
    @ResponseBody
    public ResponseEntity<String> loginPmsContext(
        @PathVariable("subContext") String subContext,
            @RequestParam(value = "d", required = true) String d
    ) {
        return super
                .execute(subContext, "loginPms", d, apiWebContext
                                .equals(subContext), LoginPmsParam.class,
                        PacketEncType.ENCRYPT_SESSION_KEY);
    }

    @Override
    protected BaseResult executeInternal(LoginPmsParam requestParam, SessionInfo sessionInfo,
                                         Object... objects) throws PMSException {
        // A LoginResult is built even though the declared return type is BaseResult, so the
        // notiFlag and mktFlag setters are available.
        LoginResult result = new LoginResult();
        AppUserDataInfo userData = new AppUserDataInfo();
        AppUserInfo appUser;

        // With no userData sent, every profile field is set to "" apart from the customer id, so
        // the login service gets a full profile either way.
        if (requestParam.getUserData() == null) {
            userData.setCustId(requestParam.getCustId());
            userData.setCustName("");
            userData.setData1("");
            userData.setData2("");
            userData.setData3("");
            userData.setGender("");
            userData.setLocation1("");
            userData.setLocation2("");
            userData.setCustPhone("");
            userData.setBirthday("");

            if(logger.isDebugEnabled()){
                logger.debug("getUserData: null" + userData.toString());
            }

        } else {
            userData = requestParam.getUserData();
            // The request's top-level customer id overrides any id inside the supplied userData.
            userData.setCustId(requestParam.getCustId());
        }
        appUser = loginPmsService
                .login(requestParam.getCustId(), sessionInfo, userData);

        // Flags come from the record the login service returns, not from the request.
        result.setNotiFlag(appUser.getNotiFlag());
        result.setMktFlag(appUser.getMktFlag());
        result.setCode(SUCCESS);
        if(logger.isDebugEnabled()) logger.debug("loginPms response: {}", result.toJson());
        return result;
    }

}
