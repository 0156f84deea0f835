/*
 * Decrypts requests and encrypts responses. decryptRequest builds an ApiRequest from encrypted
 * text according to a PacketEncType, using either the default key or a session key resolved to
 * SessionInfo. Results are encrypted in the same two ways.
 */
package com.zaltelio.pms.msgapi.comm;

import com.zaltelio.pms.msgapi.domain.SessionInfo;

public interface InOutProcessInterface<T> {
    ApiRequest<T> decryptRequest(String data, Class<T> apiRequestClass, PacketEncType encType) throws PMSException;
    String getDefaultSessionKey(long appUserId) throws PMSException;
    SessionInfo getSessionInfo(String sessionKey) throws PMSException;
    String decryptParamByDefaultKey(String encryptedParam) throws PMSException;
    String decryptParamBySessionKey(String params, SessionInfo sessionInfo) throws PMSException;
    String encryptResultByDefaultKey(String params);
    String encryptResultBySessionKey(String params, SessionInfo sessionInfo);
}
