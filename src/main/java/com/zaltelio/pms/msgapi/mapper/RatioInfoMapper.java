/*
 * MyBatis mapper for response-rate reads: a site key is first resolved to a site id, which then
 * scopes the schedule and error-rate queries for a type and date range.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.RatioInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 반응값 조회에서 사용하는 Mapper
 */
public interface RatioInfoMapper {
    /**
     * A boxed Integer, so an unknown site key comes back as null; passing that to the int
     * parameters below would throw on unboxing.
     */
    public Integer selectSiteId(@Param(value="siteKey") String siteKey);
    public List<RatioInfo> selectMsgSchdlInfo(@Param(value="siteId") int siteId,
                                              @Param(value="type") String type,
                                              @Param(value="startDate") String startDate,
                                              @Param(value="endDate") String endDate);
    /**
     * The month list is handed whole to the statement, alongside the same site, type and date
     * range as selectMsgSchdlInfo.
     */
    public List<RatioInfo> selectMsgErrorRate(@Param(value = "month") List<String> month,
                                              @Param(value="siteId") int siteId,
                                              @Param(value="type") String type,
                                              @Param(value="startDate") String startDate,
                                              @Param(value="endDate") String endDate);
}
