/*
 * Manages per-device session keys stored through SessionMapper. getDefaultSessionKey generates a
 * new key and stores it. getSessionInfo looks up the session by the body's id and refreshes the
 * stored key's expiry on each call. The session-key decrypt and encrypt then use that session's
 * key. The outer packet is still opened by the inherited default-key decrypt.
 * updateEncKeyExpireDate uses a single upsert statement for MYSQL or ORACLE, and an update
 * followed by an insert otherwise.
 */
package com.zaltelio.pms.msgapi.service.inout;

import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.BaseParam;
import com.zaltelio.pms.msgapi.mapper.SessionMapper;
import com.zaltelio.tms.common.security.ZaltelioDecryptor;
import com.zaltelio.tms.common.security.ZaltelioEncryptor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class UseSessionInOutProcessService<T extends BaseParam> extends BaseInOutProcessService<T> implements IPMSConstants {

    @Autowired
    private SessionMapper sessionMapper;

    /**
     * The db.type property selects the upsert strategy and is compared case-insensitively.
     */
    @Value("${db.type}")
    private String dbType;

    @Override
    public String getDefaultSessionKey(long appUserId) throws PMSException {
        try {
            String encKey = PMSUtil.generatedEncKey();

            //update db
            if (updateEncKeyExpireDate(appUserId, encKey) < 1) {
                throw new PMSException(ERR_INNER_ERROR, "occured error, to update expire date of encrypt key");
            }

            return encKey;
        } catch (Exception e) {
            // Every failure, including the PMSException thrown just above, is rewrapped as
            // ERR_INNER_ERROR with the original message.
            throw new PMSException(ERR_INNER_ERROR, e.getMessage());
        }
    }

    @Override
    public SessionInfo getSessionInfo(String param) throws PMSException {
        try {
            DefaultMsgBody msgBody = gson.fromJson(param, DefaultMsgBody.class);

            SessionInfo sessionInfo = selectSessionInfo(msgBody.getId());

            // If no session row exists, sessionInfo is null and this call throws; the catch turns
            // that into ERR_WRONG_SESSION, so this lookup never returns null. The refresh reuses
            // the existing key, and its row count is ignored.
            updateEncKeyExpireDate(sessionInfo.getDeviceId(), sessionInfo.getEncKey());

            return sessionInfo;
        } catch (Exception e) {
            throw new PMSException(ERR_WRONG_SESSION, e.getMessage());
        }
    }

    @Override
    public String decryptParamBySessionKey(String param, SessionInfo sessionInfo) throws PMSException {

        // A missing or empty stored key is treated as an expired session.
        if (sessionInfo == null || sessionInfo.getEncKey() == null || "".equals(sessionInfo.getEncKey())) {
            throw new PMSException(ERR_WRONG_SESSION, "session is expired (or null)");
        }

        try {
            //1. decrypt
            DefaultMsgBody msgBody = gson.fromJson(param, DefaultMsgBody.class);
            // The data field is decrypted with the session's own key; a bad key, bad data or null
            // data all become ERR_DECRYPT_FAIL.
            return ZaltelioDecryptor.decrypt(msgBody.getData(), sessionInfo.getEncKey());
        } catch (Exception e) {
            throw new PMSException(ERR_DECRYPT_FAIL, e.getMessage());
        }
    }

    @Override
    public String encryptResultBySessionKey(String result, SessionInfo sessionInfo) {
        // There is no null check here, so callers must pass a session that holds a key.
        return ZaltelioEncryptor.encrypt(result, sessionInfo.getEncKey());
    }

    /**
     * appUserId 값을 이용하여 encrypt key 갱신
     */
    public int updateEncKeyExpireDate(long appUserId, String encKey) {
        int result = 0;
        // For example, "mysql" takes the single-statement path, while any other value, or an unset
        // one, takes the two-step path.
        if ("MYSQL".equalsIgnoreCase(dbType) || "ORACLE".equalsIgnoreCase(dbType)) {
            result = sessionMapper.duplicateOnUpdateEncKeyExpireDate(appUserId, encKey);
        } else {
            //1. try update enc key
            result = sessionMapper.updateEncKeyExpireDate(appUserId, encKey);
            // Updating zero rows means no key row exists for this user yet, so one is inserted.
            // The count returned is from whichever statement ran last.
            if (result < 1) {
                result = sessionMapper.insertEncKey(appUserId, encKey);
            }
        }

        return result;
    }

    /**
     * appUserId 값을 이용하여 세션 정보를 구한다.
     *
     * @return 세션 정보
     */
    public SessionInfo selectSessionInfo(long appUserId) {
        //1. valid device id
        if (appUserId > 0) {
            //2. select session info
            List<SessionInfo> sessionInfos = sessionMapper.selectSessionInfo(appUserId, false);
            // This lookup passes false as the mapper flag, where the other services pass true.
            // First row wins; no rows gives null.
            if (sessionInfos.size() > 0) {
                return sessionInfos.get(0);
            } else {
                return null;
            }

        } else {
            return null;
        }
    }
}
