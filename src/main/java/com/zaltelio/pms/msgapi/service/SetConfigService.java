/*
 * Declares updating a session's push configuration from request parameters; it returns an int and
 * can throw PMSException.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.SetConfigParam;

public interface SetConfigService {
    int updatePushConfig(SessionInfo sessionInfo, SetConfigParam params) throws PMSException;
}
