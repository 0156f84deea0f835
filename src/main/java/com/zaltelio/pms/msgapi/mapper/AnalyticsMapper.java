/*
 * MyBatis mapper for the analytics API. It reads a user's data by group and customer, finds or
 * inserts a data row for an app, code and value, and inserts or updates that row's statistics for
 * one work day.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.AppUserDataInfo;

import org.apache.ibatis.annotations.Param;

/**
 * 애널리틱스 관련 API에서 사용하는 Mapper
 */
public interface AnalyticsMapper {

    public AppUserDataInfo selectAppUserData(@Param(value="grpId") int grpId, @Param(value="custId") String custId);

    /**
     * The return type is a primitive int, so if the query finds no row MyBatis throws instead of
     * returning zero.
     */
    public int selectDataId(@Param(value="appId") int appId, @Param(value="analyCode") String analyCode, @Param(value="data") String data);


    public int insertData(@Param(value="appId") int appId, @Param(value="analyCode") String analyCode,
                          @Param(value="name") String name, @Param(value="data") String data);
    public int insertDataStat(@Param(value="statType") String statType, @Param(value="grpId") int grpId,
                              @Param(value="dataId") int dataId, @Param(value="workday") String workday);

    public int updateDataStat(@Param(value="statType") String statType, @Param(value="grpId") int grpId,
                              @Param(value="dataId") int dataId, @Param(value="workday") String workday);


}
