/*
 * MyBatis mapper for per-domain receive rates. A site key resolves to a site id, which scopes the
 * schedule and error-rate reads for a type and date range. selectSuccessDomainList is the one read
 * bounded only by dates, with no site.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.RatioInfo;
import com.zaltelio.pms.msgapi.domain.RcvInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 도메인별 수신율 조회에서 사용하는 Mapper
 */
public interface RcvInfoMapper {
    /**
     * Boxed Integer, so an unknown site key yields null, which must be checked before it reaches
     * the int site parameters.
     */
    public Integer selectSiteId(@Param(value = "siteKey") String siteKey);

    public List<RcvInfo> selectMsgSchdlInfo(@Param(value = "siteId") int siteId,
                                            @Param(value = "type") String type,
                                            @Param(value = "startDate") String startDate,
                                            @Param(value = "endDate") String endDate);

    /**
     * Returns RatioInfo rows, not RcvInfo, with the month list passed whole to the statement.
     */
    public List<RatioInfo> selectMsgErrorRate(@Param(value = "month") List<String> month,
                                              @Param(value = "siteId") int siteId,
                                              @Param(value = "type") String type,
                                              @Param(value = "startDate") String startDate,
                                              @Param(value = "endDate") String endDate);

    public List<RatioInfo> selectSuccessDomainList(@Param(value = "startDate") String startDate,
                                                   @Param(value = "endDate") String endDate);


}
