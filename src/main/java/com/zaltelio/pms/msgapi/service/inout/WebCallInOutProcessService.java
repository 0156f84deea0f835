/*
 * Handles unencrypted web calls: every decrypt and encrypt hook returns text unchanged. The
 * session is built from the app key and uuid in the body, not read from a stored session row.
 * getSessionInfo parses a WebMsgBody, and selectSessionInfo loads the app and the app user through
 * DeviceCertMapper and copies their fields into a new SessionInfo. For session-key packets, the
 * body's data value becomes the parameter string.
 */
package com.zaltelio.pms.msgapi.service.inout;

import com.google.gson.Gson;
import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.AppInfo;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.BaseParam;
import com.zaltelio.pms.msgapi.mapper.DeviceCertMapper;
import com.zaltelio.tms.common.security.ZaltelioDecryptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WebCallInOutProcessService<T extends BaseParam> extends BaseInOutProcessService<T> implements IPMSConstants {

    @Autowired
    private DeviceCertMapper deviceCertMapper;

    @Override
    public String getDefaultSessionKey(long appUserId) throws PMSException {
        try {
            // The fixed FREEKEY constant is returned for any appUserId.
            return ZaltelioDecryptor.FREEKEY;
        } catch (Exception e) {
            throw new PMSException(ERR_INNER_ERROR, e.getMessage());
        }
    }

    @Override
    public SessionInfo getSessionInfo(String param) throws PMSException {
        try {
            // Logs the whole request body at info level on every call.
            logger.info("decryptedParams :{}", param);
            WebMsgBody msgBody = gson.fromJson(param, WebMsgBody.class);

            // The customer id filter is always an empty string here.
            SessionInfo sessionInfo = selectSessionInfo(msgBody.getAppKey(), msgBody.getUuid(), "");

            // A missing appKey or uuid gives null; throwing here sends it through the catch below,
            // so it is reported as ERR_WRONG_SESSION.
            if (sessionInfo == null) {
                logger.error("session is null");
                throw new Exception("session is null");
            }

            if (logger.isDebugEnabled()) {
                logger.debug("sessionInfo:{}", sessionInfo.toString());
            }
            return sessionInfo;
        } catch (Exception e) {
            // Every failure, including null-pointer errors from the lookups, is logged with its
            // stack trace and rewrapped as ERR_WRONG_SESSION.
            logger.error("getSessionInfo error param[{}]", param, e);
            throw new PMSException(ERR_WRONG_SESSION, e.getMessage());
        }
    }

    @Override
    public String decryptParamByDefaultKey(String param) throws PMSException {
        //web call not encrypt!
        return param;
    }

    @Override
    public String decryptParamBySessionKey(String param, SessionInfo sessionInfo) throws PMSException {
        //no encrypt!
        WebMsgBody msgBody = new Gson().fromJson(param, WebMsgBody.class);
        // The data value's toString() is what decryptRequest later parses as JSON; a null data
        // field throws a NullPointerException that is not wrapped here.
        return decryptParamByDefaultKey(msgBody.getData().toString());
    }

    @Override
    public String encryptResultByDefaultKey(String result) {
        //no encrypt
        return result;
    }

    @Override
    public String encryptResultBySessionKey(String result, SessionInfo sessionInfo) {
        //no encrypt
        return encryptResultByDefaultKey(result);
    }

    /**
     * appKey, uuid 값을 이용하여 세션 정보를 구한다.
     *
     * @return 세션 정보
     */
    public SessionInfo selectSessionInfo(String appKey, String uuid, String custId) {

        // A null or empty appKey or uuid returns null before any query runs.
        if (appKey == null || uuid == null || "".equals(appKey) || "".equals(uuid)) {
            return null;
        }

        // Neither lookup result is null-checked; if either is null, the dereference below throws,
        // and getSessionInfo reports it as ERR_WRONG_SESSION.
        AppInfo appInfo = deviceCertMapper.selectAppInfo(appKey);

        // The group id from the app record scopes the user lookup to that app's group.
        AppUserInfo appUser = deviceCertMapper.selectAppUser(appInfo.getGrpId(), uuid, custId);

        // The app record is attached so that app-level fields are read back through getAppInfo
        // below.
        appUser.setAppInfo(appInfo);

        SessionInfo sessionInfo = new SessionInfo();

        // App and group ids come from the app record, while device, customer, version, flags and
        // site come from the app user row.
        sessionInfo.setAppId(appUser.getAppInfo().getAppId());
        sessionInfo.setGrpId(appUser.getAppInfo().getGrpId());
        sessionInfo.setDeviceId(appUser.getDeviceId());
        sessionInfo.setCustId(appUser.getCustId());
        sessionInfo.setAppVer(appUser.getAppVer());

        sessionInfo.setNotiFlag(appUser.getNotiFlag());
        sessionInfo.setMktFlag(appUser.getMktFlag());

        sessionInfo.setApiInvalidVersions(appUser.getAppInfo().getApiInvalidVersions());

        sessionInfo.setSiteId(appUser.getSiteId());
        return sessionInfo;

    }
}
