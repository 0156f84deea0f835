/*
 * MyBatis mapper for reading a message: it updates the in-app message and inserts a push queue log
 * row, both scoped by the read info and session, the insert also tagged with a chunk id.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.ReadMsgInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;

import org.apache.ibatis.annotations.Param;

public interface ReadMsgMapper {

    public int updateInAppMsg(@Param(value="readMsgInfo") ReadMsgInfo readMsgInfo, @Param(value = "sessionInfo") SessionInfo sessionInfo);

    public int insertPushQueLog(@Param(value="readMsgInfo") ReadMsgInfo readMsgInfo, @Param(value = "sessionInfo") SessionInfo sessionInfo, @Param(value = "chunkId") String chunkId);
}
