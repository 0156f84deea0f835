package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.MsgInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 메시지 리스트 출력 API에서 사용하는 Mapper
 */
public interface GetMsgMapper {

    /**
     * Both ids are long here, while ClickMsgMapper takes msgId as a String. No match yields an
     * empty list.
     */
    public List<MsgInfo> selectMsgs(
            @Param(value = "userMsgId") long userMsgId,
            @Param(value = "msgId") long msgId,
            @Param(value = "sessionInfo") SessionInfo sessionInfo
    );


}
