/*
 * Validates a device's certification request against the app registered for its app key, then
 * records the device, its customer link, history, session statistics and profile data through
 * DeviceCertMapper. selectAppUser resolves and checks the AppInfo. It returns either the stored
 * user or a placeholder whose deviceId is -1. The insert and update methods then read appInfo,
 * deviceId and the flags from that AppUserInfo. insertAppUser fills the given SessionInfo's
 * custId, grpId, deviceId and appVer before writing history through AppUserHistoryService, and
 * session counts are upserted per group, app and workday.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.AppInfo;
import com.zaltelio.pms.msgapi.domain.AppUserDataInfo;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.DeviceCertParam;
import com.zaltelio.pms.msgapi.mapper.DeviceCertMapper;
import com.zaltelio.pms.msgapi.mapper.LoginPmsMapper;
import com.zaltelio.pms.msgapi.service.AppUserHistoryService;
import com.zaltelio.pms.msgapi.service.CertService;
import com.zaltelio.pms.msgapi.service.LogoutService;
import com.zaltelio.tms.common.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * DeviceUuid Validation 및 Device 등록 처리
 *
 */
@Service
public class DeviceCertService implements CertService, IPMSConstants {

    private static Logger logger = LoggerFactory.getLogger(DeviceCertService.class);

    @Autowired
    private DeviceCertMapper deviceCertMapper;

    @Autowired
    private LoginPmsMapper loginPmsMapper;

    @Autowired
    private AppUserHistoryService appUserHistoryService;

    @Autowired
    private LogoutService logoutPmsService;

    /**
     * Throws ERR_NO_APP_ID when no app matches the key or its appId is below 1. Throws
     * ERR_API_INVALID when the request's appVer exactly equals one entry of the pipe-separated
     * apiInvalidVersions: with "1.0|1.2", appVer "1.2" fails and "1.20" passes. The AppInfo
     * attached to the result is the same object altered below, so its privateFlag reflects those
     * checks.
     */
    @Override
    public AppUserInfo selectAppUser(DeviceCertParam request) throws PMSException {
        AppUserInfo appUserInfo = new AppUserInfo();
        AppInfo appInfo = this.getAppInfo(request.getAppKey());

        if (appInfo == null || appInfo.getAppId() < 1) {
            logger.info("appKey '{}' is not exist", request.getAppKey());
            throw new PMSException(ERR_NO_APP_ID, "no exist application");
        }

        if( !StringUtils.isNull(appInfo.getApiInvalidVersions()) ) {
            // split takes a regular expression, so the pipe is escaped; an unescaped pipe would
            // split between every character.
            String[] apiInvalidVersions = appInfo.getApiInvalidVersions().split("\\|");

            for( String apiInvalidVersion: apiInvalidVersions ) {
                if(apiInvalidVersion.equals(request.getAppVer())) {
                    throw new PMSException(ERR_API_INVALID, "invalid application version : "+apiInvalidVersion);
                }
            }
        }

        // Private mode survives only when the flag is exactly "Y" and appVer is not listed in
        // privateInvalidVersions; a listed version, a null flag or any other value leaves the flag
        // "N". Example: flag "Y", list "2.0|2.1" and appVer "2.1" give "N".
        if(appInfo.getPrivateFlag() != null && "Y".equals(appInfo.getPrivateFlag())) {
            if (appInfo.getPrivateInvalidVersions() != null && !"".equals(appInfo.getPrivateInvalidVersions())) {
                String[] privateInvalidVersions = appInfo.getPrivateInvalidVersions().split("\\|");

                for (String privateInvalidVersion : privateInvalidVersions) {
                    if (privateInvalidVersion.equals(request.getAppVer())) {
                        appInfo.setPrivateFlag("N");
                    }
                }
            }
        }else{
            appInfo.setPrivateFlag("N");
        }

        appUserInfo = deviceCertMapper.selectAppUser(appInfo.getGrpId(), request.getUuid(), request.getCustId());

        // No stored user for this group, uuid and custId yields a fresh AppUserInfo with deviceId
        // -1; siteId and AppInfo are still set on it below.
        if (appUserInfo == null) {
            appUserInfo = new AppUserInfo();
            appUserInfo.setDeviceId(-1);
        }

        appUserInfo.setSiteId(appInfo.getSiteId());
        appUserInfo.setAppInfo(appInfo);

        return appUserInfo;
    }

    @Override
    public AppInfo getAppInfo( String appKey ) {
        logger.info("getAppInfo :{}" , appKey);

        return deviceCertMapper.selectAppInfo(appKey);
    }

    /**
     * Runs only when the attached AppInfo has a positive appId, and returns the count of the last
     * mapper call, so 0 means the device row was not updated. When the device row changed and a
     * custId is present, the customer link is updated by group, custId and deviceId, and inserted
     * when no row matched. UPDATE history is written only when the request's appVer differs from
     * the stored one, e.g. stored 1.3 and requested 1.4.
     */
    @Override
    public int updateAppUser(DeviceCertParam request, SessionInfo sessionInfo, AppUserInfo appUser) {
        int cnt = 0;

        if (appUser.getAppInfo().getAppId() > 0) {
            // 단말정보 update
            cnt = deviceCertMapper.updateAppDevice(request, appUser.getAppInfo().getAppId(), appUser.getDeviceId(), appUser.getSessFlag());

            if (cnt > 0) {
                // custId가 있는 요청이고, tmsuser 없는 경우
                if (!StringUtils.isNull(request.getCustId())) {
                    cnt = deviceCertMapper.updateAppUser(sessionInfo.getGrpId(), request.getCustId(), appUser.getDeviceId());

                    // app_user 없는 경우
                    if (cnt == 0) {
                        cnt = deviceCertMapper.insertAppUserList(sessionInfo.getSiteId(), sessionInfo.getGrpId(), request.getCustId(), appUser.getDeviceId());
                    }
                }

                if( logger.isDebugEnabled() ) {
                    logger.debug("[update TB_APP_USER] success");
                }

                // appVer이 변경된경우에만 이력 기록
                if( !request.getAppVer().equals(appUser.getAppVer()) ) {
                    appUserHistoryService.insertUserHistory(sessionInfo, "UPDATE", appUser.getNotiFlag(), appUser.getMktFlag());
                }
            }
        }

        return cnt;
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = {Throwable.class})
    public int insertAppUserList(DeviceCertParam request, SessionInfo sessionInfo, AppUserInfo appUser) {
        String custId = "";

        // app_user 등록
        if (StringUtils.isNull(request.getCustId())) {
            custId = "TMS-" + request.getDeviceId();
        } else {
            custId = request.getCustId();
        }

        return deviceCertMapper.insertAppUserList(appUser.getAppInfo().getSiteId(), appUser.getAppInfo().getGrpId(), custId, request.getDeviceId());
    }

    /**
     * Registers the device and, when a custId is given, its customer link, in one transaction
     * rolled back on any Throwable. The product test fails whenever grpId or appId is zero; then
     * nothing is written and the request's deviceId is still returned.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = {Throwable.class})
    public int insertAppUser(DeviceCertParam request, SessionInfo sessionInfo, AppUserInfo appUser) throws PMSException {
        Integer newAppUserId = -1;
        String custId = "";

        // grpId, appId가 존재할 경우에만
        if (appUser.getAppInfo().getGrpId() * appUser.getAppInfo().getAppId() != 0) {
            // device 등록
            newAppUserId = deviceCertMapper.insertDevice(request, appUser.getAppInfo().getSiteId(), appUser.getAppInfo().getGrpId(),
                    appUser.getAppInfo().getAppId(), appUser.getNotiFlag(), appUser.getBmktFlag());

            logger.info("newAppUserId:{}, {}", newAppUserId, request.toString());

            custId = request.getCustId();

            // A non-positive insertDevice result throws ERR_INNER_ERROR, which also rolls back the
            // transaction.
            if (newAppUserId <= 0) {
                throw new PMSException(ERR_INNER_ERROR, "occured error, to insert app user");
            } else {
                // app_user 등록
                if (!StringUtils.isNull(request.getCustId())) {
                    String appUserCustId = deviceCertMapper.getAppUserCustId(appUser.getAppInfo().getGrpId(), request.getCustId());

                    // An existing link for this group and custId ends the call early, with no
                    // insert and no REGIST history.
                    if( appUserCustId != null ) {
                        logger.info("AppUser already exist");
                        return request.getDeviceId();
                    }else {
                        logger.info("insert AppUser");
                        deviceCertMapper.insertAppUserList(appUser.getAppInfo().getSiteId(), appUser.getAppInfo().getGrpId(), custId, request.getDeviceId());
                        logger.info("APP_USER_HISTORY : {}", "REGIST");

                        // The SessionInfo is filled before the history call so the REGIST record
                        // carries this customer, group, device and app version; the caller's
                        // object keeps these values afterwards.
                        sessionInfo.setCustId(request.getCustId());
                        sessionInfo.setGrpId(appUser.getAppInfo().getGrpId());
                        sessionInfo.setDeviceId(request.getDeviceId());
                        sessionInfo.setAppVer(request.getAppVer());

                        appUserHistoryService.insertUserHistory(sessionInfo, "REGIST", appUser.getNotiFlag(), appUser.getMktFlag());
                    }
                }
            }
        }

        return request.getDeviceId();
    }

    /**
     * sessFlag must hold at least three characters, read as the new, unique and returning session
     * flags, and each "Y" in any case counts 1; "YnY" gives 1, 0, 1. One session is always added
     * to the statistics. The raw row is written only when some flag is Y, so "NNN" updates the
     * stat and skips the raw insert.
     */
    @Override
    public void updateUserSess(AppUserInfo appUser, int analyDeviceId, int osVerId, int appVerId, String workday) {
        String sessFlag = appUser.getSessFlag();
        String newSess = sessFlag.substring(0, 1);
        String uqSess = sessFlag.substring(1, 2);
        String rtSess = sessFlag.substring(2, 3);

        int newSessCnt = 0;
        int uqSessCnt = 0;
        int rtSessCnt = 0;

        if ("Y".equalsIgnoreCase(newSess) ) {
            newSessCnt ++;
        }

        if ("Y".equalsIgnoreCase(uqSess) ) {
            uqSessCnt ++;
        }

        if ("Y".equalsIgnoreCase(rtSess) ) {
            rtSessCnt ++;
        }

        this.updateUserSessStat(appUser.getAppInfo().getGrpId(), appUser.getAppInfo().getAppId(),
                1, newSessCnt, uqSessCnt, rtSessCnt, workday);

        // 세션 통계 쌓인 경우에만 raw 테이블 insert하도록 처리
        if (newSessCnt+uqSessCnt+rtSessCnt > 0) {
            deviceCertMapper.insertUserSessRaw(appUser.getAppInfo().getGrpId(), appUser.getDeviceId(), newSess, uqSess, rtSess, analyDeviceId, osVerId, appVerId, workday);
        } else {
            logger.debug("SKIP TMS_APP_SESS_RAW newSess:{}, uqSess:{}, rtSess:{}", newSess, uqSess, rtSess);
        }
    }

    /**
     * Upserts the per-group, per-app, per-workday counters. An update that touches no row falls
     * back to an insert with the same values, and the count of whichever statement ran is
     * returned.
     */
    @Override
    public int updateUserSessStat(int grpId, int appId, int sessCnt, int newSessCnt, int uqSessCnt, int rtSessCnt, String workday) {
        int update = deviceCertMapper.updateUserSessStat(grpId, appId, sessCnt, newSessCnt, uqSessCnt, rtSessCnt, workday);

        if (update<1) {
            return deviceCertMapper.insertUserSessStat(grpId, appId, sessCnt, newSessCnt, uqSessCnt, rtSessCnt, workday);
        } else {
            return update;
        }
    }

    /**
     * The login branch runs only when a non-empty custId differs from the stored one. It writes
     * LOGIN history, then either logs the stored custId out in favour of the new one, or, when
     * none was stored and no profile came with the request, creates an empty profile so one is
     * saved. Returns 0 when no profile is saved.
     */
    @Override
    public int updateAppUserData(DeviceCertParam request, SessionInfo sessionInfo, AppUserInfo appUser) {
        int cnt = 0;
        String reqCustId = request.getCustId();
        AppUserDataInfo userData = request.getUserData();

        if (reqCustId != null && !"".equals(reqCustId) && !reqCustId.equals(appUser.getCustId())) {
            // app_user_history 로그인 이력
            appUserHistoryService.insertUserHistory(sessionInfo, "LOGIN", appUser.getNotiFlag(), appUser.getMktFlag());

            // 기존 로그인된 cust_id log out 처리
            if (!"".equals(appUser.getCustId()) && appUser.getCustId() != null) {
                if (logger.isDebugEnabled() ) {
                    logger.debug("[update masterFlag] change masterFlag :{}", appUser.getCustId());
                }
                loginPmsMapper.updateAppUserLogout(sessionInfo.getSiteId(), sessionInfo.getGrpId(), appUser.getCustId(), request.getCustId(), appUser.getDeviceId());
            } else {
                if (userData == null) {
                    // 추가 사용자 프로필 없고, 기존 사용자프로필 없는 경우
                    userData = new AppUserDataInfo();
                    userData.setCustId(reqCustId);
                }
            }
        }


        // The profile is keyed to the request's custId and the user's siteId, overwriting any
        // custId it carried, then upserted in the app's group. cnt is the update count or, when no
        // row matched, the insert count.
        if (userData != null) {
            userData.setCustId(reqCustId);
            userData.setSiteId(appUser.getSiteId());

            // 사용자프로필 업데이트
            int update = deviceCertMapper.updateAppUserData(userData, appUser.getAppInfo().getGrpId());

            if (update < 1) {
                cnt = deviceCertMapper.insertAppUserData(userData, appUser.getAppInfo().getGrpId());
            } else {
                cnt = update;
            }
        }

        return cnt;
    }
}
