/*
 * Handles login from the TMS app, decoding the request with the default key. It finds or creates
 * the device's app-user record in the same way as certification, without using the session. It
 * refreshes user data when a user id is given and asks the service to check the user. A check that
 * sets no code counts as a pass and is filled with a success code, message and site list. Any
 * other result goes back as the service built it.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.LoginTmsParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;
import com.zaltelio.pms.msgapi.domain.result.LoginTmsResult;
import com.zaltelio.pms.msgapi.service.LoginTmsService;
import com.zaltelio.tms.common.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class LoginTmsController extends
        PMSBaseApiController<LoginTmsParam, BaseResult> {

  private static Logger logger = LoggerFactory
          .getLogger(LoginTmsController.class);

  /**
   * Notification flag for a record created by this login, kept apart from the one certification
   * uses.
   */
  @Value("${tms.appuser.default.notiflag}")
  private String tmsAppDefaultNotiFlag;

  @Autowired
  LoginTmsService loginTmsService;

  @RequestMapping(value = "/loginTms.m", produces = "text/html; charset=UTF-8")
  @ResponseBody
  public ResponseEntity<String> loginTms(@RequestParam(value = "d", required = true) String d) {
    return loginTmsContext("", d);
  }

  @RequestMapping(value = "/{subContext}/loginTms.m", produces = "text/html; charset=UTF-8")
  @ResponseBody
  public ResponseEntity<String> loginTmsContext(
          @PathVariable("subContext") String subContext,
          @RequestParam(value = "d", required = true) String d) {
    // Default-key encryption because the client has no session key yet at this point.
    return super.execute(subContext, "loginTms", d,
            apiWebContext.equals(subContext), LoginTmsParam.class,
            PacketEncType.ENCRYPT_DEFAULT_KEY);
  }

  @Override
  protected BaseResult executeInternal(LoginTmsParam requestParam,
                                       SessionInfo sessionInfo, Object... objects) throws PMSException {
    AppUserInfo appUser = loginTmsService.selectAppUser(requestParam);

    // The session flag is recomputed from the stored flag and update date before anything reads
    // the record.
    appUser.setSessFlag(PMSUtil.getUserFlag(appUser.getSessFlag(), appUser.getUptDate()));

    if (logger.isDebugEnabled()) {
      logger.debug("[loginTms.m] (selectAppUser) appUser:{}", appUser.toJson());
    }

    // Both ids below 1 means no record exists, so one is inserted with the configured TMS
    // notification flag, marketing flags "N" and inactive "Y", and its generated id is stored
    // back.
    if (appUser.getDeviceId() < 1 && appUser.getLastDeviceId() < 1) {
      appUser.setNotiFlag(tmsAppDefaultNotiFlag);
      appUser.setMktFlag("N");
      appUser.setBmktFlag("N");
      appUser.setInactiveFlag("Y");

      int newDeviceId = loginTmsService.insertAppUser(requestParam, appUser);
      appUser.setDeviceId(newDeviceId);

      if (logger.isDebugEnabled()) {
        logger.debug("[loginTms.m] (insertAppUser) appUser:{}", appUser.toJson());
      }
    } else {
      if (!requestParam.equalsDeviceInfo(appUser)) {
        // Updates run only when the device details differ, and fewer than 1 updated row ends the
        // request with ERR_INNER_ERROR.
        if (loginTmsService.updateAppUser(requestParam, appUser) < 1) {
          throw new PMSException(ERR_INNER_ERROR,
                  "occured error, loginTmsService.updateAppUser()");
        }
      }
    }

    // User data is written only when a user id is present; unlike certification, no session object
    // is involved.
    if (!StringUtils.isNull(requestParam.getUserId())) {
      loginTmsService.updateAppUserData(requestParam, appUser);
    }

    LoginTmsResult result = loginTmsService.chkTmsUser(requestParam);

    // Null or "" means the check raised no error code, so only then is the result marked SUCCESS
    // and given the site list.
    if (result.getCode() == null || result.getCode().equals("")) {
      result.setCode(SUCCESS);
      result.setMsg("SUCCESS");
      result.setSiteInfoList(loginTmsService.selectSiteInfo(requestParam));
    }

    return result;
  }

}
