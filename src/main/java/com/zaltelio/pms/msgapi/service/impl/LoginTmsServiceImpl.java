/*
 * Signs a TMS user in from a device. chkTmsUser checks that the user exists, is not locked and
 * gave the right password, and selectSiteInfo lists the user's sites. The remaining methods
 * register or refresh the device and the user-to-device link. Every device and link query here
 * passes 0 for the site, group and app ids, and the TMS userId is used as the customer id.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SiteInfo;
import com.zaltelio.pms.msgapi.domain.UserInfo;
import com.zaltelio.pms.msgapi.domain.request.LoginTmsParam;
import com.zaltelio.pms.msgapi.domain.result.LoginTmsResult;
import com.zaltelio.pms.msgapi.mapper.LoginTmsMapper;
import com.zaltelio.pms.msgapi.service.LoginTmsService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.StandardPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LoginTmsServiceImpl implements LoginTmsService, IPMSConstants {

    private static Logger logger = LoggerFactory.getLogger(LoginTmsServiceImpl.class);

    @Autowired
    private StandardPasswordEncoder encoder;

    @Autowired
    private LoginTmsMapper loginTmsMapper;

    /**
     * Finds the device by uuid in group 0; no match yields an AppUserInfo with deviceId -1, so a
     * new device can be told from a known one.
     */
    @Override
    public AppUserInfo selectAppUser(LoginTmsParam request) {
        AppUserInfo appUserInfo = loginTmsMapper.selectAppUser(0, request.getUuid());

        if (appUserInfo == null) {
            appUserInfo = new AppUserInfo();
            appUserInfo.setDeviceId(-1);
        }

        return appUserInfo;
    }

    /**
     * Inserts the device, then updates the user's link when one exists for the userId and inserts
     * it otherwise. A non-positive insertDevice result throws ERR_INNER_ERROR and rolls the
     * transaction back; on success the request's deviceId is returned.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = {Throwable.class})
    public int insertAppUser(LoginTmsParam request, AppUserInfo appUser) throws PMSException {
        int newAppUserId = loginTmsMapper.insertDevice(request, 0, 0, 0, appUser.getNotiFlag(), appUser.getBmktFlag());

        logger.info("[loginTms.m] app device insert:{}, {}", newAppUserId, request.toString());

        if (newAppUserId > 0 ) {
            String appUserCustId = loginTmsMapper.getAppUserCustId(0, request.getUserId());

            if (appUserCustId != null) {
                logger.info("[loginTms.m] app user already exist:{}, {}", newAppUserId, request.toString());
                loginTmsMapper.updateAppUserList(0, 0, request.getUserId(), request.getDeviceId());
            } else {
                logger.info("[loginTms.m] app user insert:{}, {}", newAppUserId, request.toString());
                loginTmsMapper.insertAppUserList(0, 0, request.getUserId(), request.getDeviceId());
            }
        } else {
            throw new PMSException(ERR_INNER_ERROR, "occured error, to insert app user");
        }

        return request.getDeviceId();
    }

    /**
     * Returns 0 when the device row was not updated and skips the link. Otherwise the link is
     * updated, and inserted when no row matched, and the count of the last statement is returned.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = {Throwable.class})
    public int updateAppUser(LoginTmsParam request, AppUserInfo appUser) {
        int cnt = 0;
        cnt = loginTmsMapper.updateAppDevice(request, 0, appUser.getDeviceId(), appUser.getSessFlag());

        if (cnt > 0) {
            cnt = loginTmsMapper.updateAppUserList(0, 0, request.getUserId(), appUser.getDeviceId());

            // app_user 없는 경우
            if (cnt == 0) {
                logger.info("[loginTms.m] app user insert:{}, {}", request.toString(), appUser.toString());
                cnt = loginTmsMapper.insertAppUserList(0, 0, request.getUserId(), appUser.getDeviceId());
            }
        }

        return cnt;
    }

    /**
     * The result's code and message are set only on failure, so a result left untouched means
     * success. Only the first matching row is checked. The lock test comes first, so a locked user
     * gets ERR_TMS_USER_LOCK even with the correct password, and lockYn must be exactly "Y". The
     * raw password is compared to the stored hash with StandardPasswordEncoder.matches.
     */
    @Override
    public LoginTmsResult chkTmsUser(LoginTmsParam request) {
        LoginTmsResult result = new LoginTmsResult();
        List<UserInfo> userInfoList = loginTmsMapper.selectUserInfo(request.getUserId());

        if (userInfoList != null && userInfoList.size() >= 1) {
            // tms 유저정보 비교
            UserInfo userInfo = userInfoList.get(0);

            if (userInfo.getLockYn().equals("Y")) {
                logger.info("[loginTms.m] user id '{}' lockeded ", request.getUserId());
                result.setCode(ERR_TMS_USER_LOCK);
                result.setMsg("Error tms user locked");
            } else {
                if (!encoder.matches(request.getUserPass(), userInfo.getUserPwd())) {
                    logger.info("[loginTms.m] user id '{}' request pwd is wrong", request.getUserId());
                    result.setCode(ERR_TMS_LOGIN_WRONG_PWD);
                    result.setMsg("Error tms user wrong pwd");
                }
            }
        } else {
            logger.info("[loginTms.m] user id '{}' not exist", request.getUserId());
            result.setCode(ERR_NO_EXIST_TMS_USER);
            result.setMsg("Error no exist tms user");
        }

        return result;
    }

    @Override
    public List<SiteInfo> selectSiteInfo(LoginTmsParam request) {
        return loginTmsMapper.selectSiteInfo(request.getUserId());
    }

    /**
     * Logs the device's previous customer out in favour of the requesting userId only when a
     * non-empty previous id differs from it; otherwise nothing is written and 0 is returned.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = {Throwable.class})
    public int updateAppUserData(LoginTmsParam request, AppUserInfo appUser) {
        int cnt = 0;
        String reqCustId = request.getUserId();
        String prevCustId = appUser.getCustId();

        if (!reqCustId.equals(prevCustId) && !"".equals(prevCustId) && prevCustId != null) {
            cnt = loginTmsMapper.updateAppUserLogout(0, 0, prevCustId, reqCustId, appUser.getDeviceId());
        }

        return cnt;
    }
}
