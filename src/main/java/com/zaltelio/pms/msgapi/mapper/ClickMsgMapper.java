/*
 * MyBatis mapper whose one update records a click on a message, identified by message id, chunk id
 * and work day, together with click id, URL and session.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.SessionInfo;

import org.apache.ibatis.annotations.Param;

/**
 * 클릭 카운트 처리 API에서 사용하는 Mapper
 */

public interface ClickMsgMapper {
    public int updateClickInfo(@Param(value="msgId") String msgId, @Param(value="chunkId") String chunkId,
                               @Param(value="workday") String workday,
                               @Param(value="clickId") String clickId,
                               @Param(value="clickUrl") String clickUrl,
                               @Param(value = "sessionInfo") SessionInfo sessionInfo);
}
