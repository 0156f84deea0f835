/*
 * MyBatis mapper for sending push: look up business info, then queue one push or a multicast list
 * whose entries go in with the shared request; selectBizInfo exposes its argument as bizID.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.BizInfo;
import com.zaltelio.pms.msgapi.domain.request.PushParam;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SendPushMapper {

    public BizInfo selectBizInfo(@Param(value="bizID") String bizId);
    public int insertSendQue(@Param(value="request") PushParam request);
    public int insertSendQueList(@Param(value="request") PushParam request,  @Param(value = "list") List<PushParam.MultiCastInfo> list);

}
