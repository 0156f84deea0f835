/*
 * MyBatis mapper whose single insert records a history row for the session's user, carrying a code
 * and the notification and marketing flags, and returns the affected row count.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.SessionInfo;

import org.apache.ibatis.annotations.Param;

/**
 * 이력을 기록하기 위한 Mapper
 */
public interface AppUserHistoryMapper {
    public int insertUserHistory(@Param(value="sessionInfo") SessionInfo sessionInfo,
                                 @Param(value="code") String code,
                                 @Param(value="notiFlag") String notiFlag,
                                 @Param(value="mktFlag") String mktFlag
                                 );
}
