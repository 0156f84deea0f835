/*
 * MyBatis mapper for a user's message list. The first-page and later-page reads take the same
 * group code, request message id, type, customer name and page, with the session scoping the user.
 * selectMaxUserMsgId gives the highest user message id for that session.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.MsgInfo;
import com.zaltelio.pms.msgapi.domain.PageInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 사용자 메시지 목록 조회에서 사용하는 Mapper
 */
public interface NewMsgMapper {
    public List<MsgInfo> selectMsgsFirstPage(
            @Param(value = "msgGrpCd") String msgGrpCd,
            @Param(value = "reqUserMsgId") long reqUserMsgId,
            @Param(value = "type") String type,
            @Param(value = "custName") String custName,
            @Param(value = "pageInfo") PageInfo pageInfo,
            @Param(value = "sessionInfo") SessionInfo sessionInfo
    );

    public List<MsgInfo> selectMsgs(
            @Param(value = "msgGrpCd") String msgGrpCd,
            @Param(value = "reqUserMsgId") long reqUserMsgId,
            @Param(value = "type") String type,
            @Param(value = "custName") String custName,
            @Param(value = "pageInfo") PageInfo pageInfo,
            @Param(value = "sessionInfo") SessionInfo sessionInfo
    );


    /**
     * Returns a primitive long, so a query yielding no value makes MyBatis throw instead of
     * returning zero.
     */
    public long selectMaxUserMsgId(@Param(value = "sessionInfo") SessionInfo sessionInfo);
}
