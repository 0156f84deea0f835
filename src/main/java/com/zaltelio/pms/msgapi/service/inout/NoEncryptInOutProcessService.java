/*
 * A pass-through variant in which the default-key decrypt and both encrypt hooks return their
 * input unchanged. Only session-key packets do any work: the plain body is parsed as
 * DefaultMsgBody, its id is used to find a session row through SessionMapper, and its data field
 * is handed back as the parameter string.
 */
package com.zaltelio.pms.msgapi.service.inout;

import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.BaseParam;
import com.zaltelio.pms.msgapi.mapper.SessionMapper;
import com.zaltelio.tms.common.security.ZaltelioDecryptor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NoEncryptInOutProcessService<T extends BaseParam> extends BaseInOutProcessService<T> implements IPMSConstants {

    @Autowired
    private SessionMapper sessionMapper;

    @Override
    public String getDefaultSessionKey(long appUserId) throws PMSException {
        try {
            // Returns the fixed FREEKEY constant whatever appUserId is given.
            return ZaltelioDecryptor.FREEKEY;
        } catch (Exception e) {
            throw new PMSException(ERR_INNER_ERROR, e.getMessage());
        }
    }

    @Override
    public SessionInfo getSessionInfo(String param) throws PMSException {
        try {
            // Any failure, including a parse error or a null body, becomes ERR_WRONG_SESSION. A
            // null lookup result is passed through, and decryptRequest then rejects it.
            DefaultMsgBody msgBody = gson.fromJson(param, DefaultMsgBody.class);
            return selectSessionInfo(msgBody.getId());
        } catch (Exception e) {
            throw new PMSException(ERR_WRONG_SESSION, e.getMessage());
        }
    }

    @Override
    public String decryptParamByDefaultKey(String param) throws PMSException {
        //default key decrypt return param
        return param;
    }

    @Override
    public String decryptParamBySessionKey(String param, SessionInfo sessionInfo) throws PMSException {
        //1. decrypt
        DefaultMsgBody msgBody = gson.fromJson(param, DefaultMsgBody.class);
        // Because the default-key decrypt is the identity here, the data field is returned exactly
        // as sent.
        return decryptParamByDefaultKey(msgBody.getData());
    }


    @Override
    public String encryptResultByDefaultKey(String result) {
        return result;
    }

    @Override
    public String encryptResultBySessionKey(String result, SessionInfo sessionInfo) {
        return encryptResultByDefaultKey(result);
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
            List<SessionInfo> sessionInfos = sessionMapper.selectSessionInfo(appUserId, true);
            // If several rows match, the first is taken. An id of 0 or below, or no rows, yields
            // null.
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
