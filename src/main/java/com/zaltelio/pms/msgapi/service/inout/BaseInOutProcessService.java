/*
 * Turns an incoming request string into an ApiRequest that holds a session and a parsed parameter
 * object, with the steps chosen by the packet encryption type. decryptRequest runs the pipeline:
 * it rejects empty input, decrypts with the default key for both encrypted types, and for
 * session-key packets resolves the session through getSessionInfo and decrypts again through
 * decryptParamBySessionKey. Last, it parses the JSON with the shared gson into the caller's class.
 * Subclasses supply the session lookup and session-key decrypt, and may override the default-key
 * decrypt and encrypt hooks.
 */
package com.zaltelio.pms.msgapi.service.inout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaltelio.pms.msgapi.comm.ApiRequest;
import com.zaltelio.pms.msgapi.comm.InOutProcessInterface;
import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.tms.common.security.ZaltelioDecryptor;
import com.zaltelio.tms.common.security.ZaltelioEncryptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public abstract class BaseInOutProcessService<T> implements InOutProcessInterface<T>, IPMSConstants {

    /**
     * Static and named after the base class, so log lines from every subclass appear under this
     * class's name.
     */
    protected static Logger logger = LoggerFactory.getLogger(BaseInOutProcessService.class);

    /**
     * serializeNulls only affects output, writing null fields as JSON null; subclasses reuse this
     * instance to parse message bodies.
     */
    protected Gson gson = new GsonBuilder().serializeNulls().create();


    @Override
    public ApiRequest<T> decryptRequest(String param, Class<T> clazz, PacketEncType type) throws PMSException {
        ApiRequest<T> request = new ApiRequest<>();

        SessionInfo sessionInfo = null;

        //1. check param
        if (param == null || "".equals(param)) {
            // Rejected before any decryption, so subclasses never see a null or empty packet here.
            throw new PMSException(ERR_NULL_PARAM, String.format("%s encrypted param is null", clazz.getSimpleName()));
        }

        //2. get deviceId, session info
        String decryptedParams = param;
        //2.1 get decryptParamByDefaultKey

        //default key or session key
        if (type == PacketEncType.ENCRYPT_DEFAULT_KEY || type == PacketEncType.ENCRYPT_SESSION_KEY) {
            // Both encrypted types first pass the default-key step; for the session type the
            // result is still an envelope that is parsed for the session and decrypted a second
            // time. Any other type leaves decryptedParams as the raw input.
            decryptedParams = decryptParamByDefaultKey(param);

            if (logger.isDebugEnabled()) {
                logger.debug("{}, decryptedParams :{}, type:{}", clazz.getSimpleName() , decryptedParams, type);
            }

            //session key
            if (type == PacketEncType.ENCRYPT_SESSION_KEY) {
                //get session info
                sessionInfo = getSessionInfo(decryptedParams);

                if (sessionInfo == null) {
                    // A null lookup result is turned into ERR_WRONG_SESSION here, so later steps
                    // can rely on a non-null session.
                    throw new PMSException(ERR_WRONG_SESSION, String.format("%s sessionInfo is null", clazz.getSimpleName()));
                }

                //invalid application user
                if (sessionInfo.getDeviceId() < 1) {
                    // A device id of 0 or below counts as no registered application user.
                    throw new PMSException(ERR_WRONG_SESSION, String.format("%s invalid application user", clazz.getSimpleName()));
                }

                // Logs decrypted content and session data, so debug level exposes request
                // contents.
                if (logger.isDebugEnabled()) {
                    logger.debug("session decrypt str : {}", decryptedParams);
                    logger.debug("session size :{} data:{}", sessionInfo.toString().getBytes().length, sessionInfo.toJson());
                }

                try {
                    decryptedParams = decryptParamBySessionKey(decryptedParams, sessionInfo);
                } catch (Exception e) {
                    // The retry strips every backslash (the regex matches one literal backslash),
                    // so an escaped envelope such as "a\/b" becomes "a/b". If the retry also
                    // fails, its exception propagates to the caller.
                    decryptedParams = decryptParamBySessionKey(decryptedParams.replaceAll("\\\\", ""), sessionInfo);
                    logger.info("decrypt fail retry after success!");
                }
            }
        }

        // Unencrypted and default-key packets get an empty SessionInfo, so the returned request
        // never carries a null session.
        if (sessionInfo == null) {
            sessionInfo = new SessionInfo();
        }

        logger.debug("param:{}, decryptedParams : {}", param, decryptedParams);

        //3.0 parsing
        T requestParam = null;
        // Short bodies are not parsed and leave the parameter null; for example "{}" (2
        // characters) and "null" (4 characters) both skip gson.
        if (decryptedParams.length() > 4) {
            //3.1 convert to valid request param
            //문자열이 4자를 넘는 경우에만 parsing 진행
            requestParam = gson.fromJson(decryptedParams, clazz);
        }
        //4.0 set session
        request.setSession(sessionInfo);

        //5.0 set param
        request.setParam(requestParam);

        return request;
    }

    @Override
    public String decryptParamByDefaultKey(String param) throws PMSException {

        // Null or empty input fails with ERR_DECRYPT_FAIL, unlike decryptRequest, which uses
        // ERR_NULL_PARAM.
        if (param == null || "".equals(param)) {
            throw new PMSException(ERR_DECRYPT_FAIL, "param is null");
        }

        try {
            return ZaltelioDecryptor.decrypt(param);
        } catch (Exception e) {
            // Any decrypt failure is logged with the full input, then rethrown with a generic
            // message, so the cause is not passed on.
            logger.error("Bad Request param [{}] decrypt fail", param);
            throw new PMSException(ERR_DECRYPT_FAIL, "Bad Request param");
        }
    }

    @Override
    public String encryptResultByDefaultKey(String result) {
        // Encrypts a response with the default key; subclasses that send plain text override this.
        return ZaltelioEncryptor.encrypt(result);
    }

}
