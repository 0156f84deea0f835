/*
 * Declares one operation that records click information for a message using the caller's session.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.ClickMsgParam;

public interface ClickMsgService {

	public int updateClickInfo(ClickMsgParam clickMsgParam, SessionInfo sessionInfo);

}
