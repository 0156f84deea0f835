/*
 * MyBatis mapper for send-status reads: a site key resolves to a site id, which scopes status
 * counts and schedule lists for a type and a period, the lists also filtered by job status.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.MsgSchdlInfo;
import com.zaltelio.pms.msgapi.domain.SendStatusCntInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 발송현황 조회에서 사용하는 Mapper
 */
public interface SendStatusMapper {
    /**
     * Boxed Integer, so an unknown site key comes back as null rather than a default id.
     */
    public Integer selectSiteId(@Param(value="siteKey") String siteKey);
    public List<SendStatusCntInfo> selectStatusCnt(@Param(value="siteId") int siteId, @Param(value="type") String type, @Param(value="period") int period);

    public List<MsgSchdlInfo> selectMsgSchdlList(@Param(value="siteId") int siteId,
            @Param(value="type") String type,
            @Param(value="period") int period,
            @Param(value="jobStatus") String jobStatus
    );
}
