/*
 * Hands a client the signing key and its decrypted password for a private server URL, decoding the
 * request with the session key. The bare route delegates to the context route, which runs the
 * inherited execute. executeInternal fills in the configured default URL when none is given and
 * looks up the key record. It decrypts the stored password with a key derived from the configured
 * enc.key, then returns both values.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.SignKeyInfo;
import com.zaltelio.pms.msgapi.domain.request.GetSignKeyParam;
import com.zaltelio.pms.msgapi.domain.result.GetSignKeyResult;
import com.zaltelio.pms.msgapi.service.GetSignKeyService;
import com.zaltelio.tms.common.security.ZaltelioDecryptor;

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
public class GetSignKeyController extends PMSBaseApiController<GetSignKeyParam, GetSignKeyResult> {

    private static Logger logger = LoggerFactory.getLogger(GetSignKeyController.class);

    /**
     * Secret input to the decryptor's key derivation; the stored sign password can only be
     * decrypted with it.
     */
    @Value("${enc.key}")
    private String encKey;
    /**
     * Used whenever a request's private server URL is null or empty.
     */
    @Value("${default.private.url}")
    private String defaultPrivateUrl;

    @Autowired
    private GetSignKeyService getSignKeyServiceImpl;

    @RequestMapping(value = "/getSignKey.m"
            , produces = "text/html; charset=UTF-8"
    )
    @ResponseBody
    public ResponseEntity<String> getSignKey(
        @RequestParam(value = "d", required = true) String d
    ) {
        return getSignKeyContext("", d);
    }

    @RequestMapping(value = "/{subContext}/getSignKey.m"
            , produces = "text/html; charset=UTF-8")
    public
    @ResponseBody
    ResponseEntity<String> getSignKeyContext(
        @PathVariable("subContext") String subContext,
            @RequestParam(value = "d", required = true) String d
    ) {
        if(logger.isDebugEnabled()) {
            logger.debug("getSignKey");
        }
        return super
                .execute(subContext, "getSignKey", d, apiWebContext
                                .equals(subContext), GetSignKeyParam.class,
                        PacketEncType.ENCRYPT_SESSION_KEY);
    }

    @Override
    protected GetSignKeyResult executeInternal(GetSignKeyParam requestParam,
                                               SessionInfo sessionInfo, Object... objects) throws PMSException {
        GetSignKeyResult result = new GetSignKeyResult();

        // Null and "" are both treated as absent, so the default URL is the one looked up and the
        // one quoted in any error.
        if (requestParam.getPrivateServerUrl() == null || "".equals(requestParam.getPrivateServerUrl())) {
            requestParam.setPrivateServerUrl(defaultPrivateUrl);
        }

        SignKeyInfo signKeyInfo = getSignKeyServiceImpl.getSignKey(requestParam);

        // A URL with no matching record fails with ERR_WRONG_PARAM rather than returning an empty
        // key.
        if (signKeyInfo == null) {
            throw new PMSException(ERR_WRONG_PARAM,
                    "requestParam(privateServerUrl:" + requestParam.getPrivateServerUrl() + ") is invalid");
        }

        String signPassword = "";
        try {
            // generateKey combines enc.key with a fixed literal, and the result decrypts the
            // stored password.
            signPassword =
                    ZaltelioDecryptor.decrypt(signKeyInfo.getSignPw(), ZaltelioDecryptor.generateKey(encKey,
                            "Pg-s_E_n_C_k_e_y"));
        } catch (Exception e) {
            logger.error("error decrypt failed [param:{}]", signKeyInfo.toString(), e);
            // Any decryption failure is logged with the key record and turned into
            // ERR_EXTRA_ERROR, so no partial result is returned.
            throw new PMSException(ERR_EXTRA_ERROR, "sign password decrypt failed");
        }

        result.setCode(SUCCESS);
        result.setSignKey(signKeyInfo.getSignKey());
        // The password goes out decrypted, next to the key from the same record.
        result.setSignPw(signPassword);

        if(logger.isDebugEnabled()) {
            logger.debug("getSignKey response code: {}", result.getCode());
        }
        return result;
    }

}
