/*
 * MyBatis mapper reading a message's schedule status and its error rows; the caller passes the
 * list table name, so the caller chooses which table is read.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.ErrorInfo;
import com.zaltelio.pms.msgapi.domain.result.MsgInfoResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MsgInfoMapper {

    List<MsgInfoResult> selectMsgSchdlStatus(@Param(value="msgId") String msgId);

    List<ErrorInfo> selectMsgErrorStatus(@Param(value="listTable") String listTable, @Param(value="msgId") String msgId);

}
