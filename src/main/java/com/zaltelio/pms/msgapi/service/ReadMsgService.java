/*
 * Declares updating read counts for a list of read-message records under a session.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.domain.ReadMsgInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;

import java.util.List;

public interface ReadMsgService {
    void updateReadCnt(List<ReadMsgInfo> params, SessionInfo sessionInfo);
}
