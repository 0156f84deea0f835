/*
 * MyBatis mapper for consent settings. It updates a site customer's marketing flag, the
 * notification and marketing flags for one customer and device, and per-app deny counters. Flags
 * are passed as Strings and the device id as a long.
 */
package com.zaltelio.pms.msgapi.mapper;

import org.apache.ibatis.annotations.Param;

/**
 * 메시지 수신 동의 API에서 사용하는 Mapper
 */
public interface SetConfigMapper {

    public int updateSiteUserMktConfig(@Param(value="siteId") int siteId, @Param(value="custId") String custId, @Param(value="mktFlag") String mktFlag);
    public int updateDevicePushConfig(@Param(value="notiFlag") String notiFlag, @Param(value="mktFlag") String mktFlag, @Param(value="custId") String custId, @Param(value="deviceId") long deviceId);
    public int updateNotiOrMktCount(
            @Param(value = "appId") int appId,
            @Param(value = "notiDenyCnt") int notiDenyCnt,
            @Param(value = "mktDenyCnt") int mktDenyCnt
    );


}
