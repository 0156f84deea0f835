/*
 * MyBatis mapper for per-user encryption keys. Three writes each take an app user id and a key: an
 * insert, an expiry update, and duplicateOnUpdateEncKeyExpireDate. selectSessionInfo reads that
 * user's sessions, with a getExpired flag passed to the query.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.SessionInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SessionMapper {

    public int duplicateOnUpdateEncKeyExpireDate(@Param(value="appUserId") long appUserId, @Param(value="encKey") String encKey);
    public int updateEncKeyExpireDate(@Param(value="appUserId") long appUserId, @Param(value="encKey") String encKey);
    public int insertEncKey(@Param(value="appUserId") long appUserId, @Param(value="encKey") String encKey);
    public List<SessionInfo> selectSessionInfo(@Param(value="appUserId") long appUserId, @Param(value="getExpired") boolean getExpired);

}
