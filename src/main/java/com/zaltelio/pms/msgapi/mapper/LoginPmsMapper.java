/*
 * MyBatis mapper for the login API. It moves a device to a customer id and records or updates that
 * customer in the site and app user lists. It logs a previous customer off the device, stores user
 * data with its marketing flag, and reads the group's notification policy and the user's current
 * flags. Group arguments are named appGrpId here, so the bound statements read that name.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.AppUserDataInfo;
import com.zaltelio.pms.msgapi.domain.GrpPolicy;
import com.zaltelio.pms.msgapi.domain.SessionInfo;

import org.apache.ibatis.annotations.Param;
import org.springframework.cache.annotation.Cacheable;

/**
 * 로그인 API에서 사용하는 Mapper
 */
public interface LoginPmsMapper {

    public int updateAppDeviceList(@Param(value="custId") String custId, @Param(value = "deviceId") int deviceId);

    public int updateSiteUserList(@Param(value="custId") String custId, @Param(value="userData") AppUserDataInfo appUserDataInfo
            , @Param(value = "sessionInfo") SessionInfo sessionInfo, @Param(value = "mktFlag") String mktFlag);
    public int updateAppUserList(@Param(value="siteId") int siteId,
                                 @Param(value = "appGrpId") int appGrpId,
                                 @Param(value = "custId") String custId,
                                 @Param(value = "deviceId") int deviceId);
	
    public int insertAppUserList(@Param(value="siteId") int siteId, @Param(value = "appGrpId") int appGrpId, @Param(value = "custId") String custId, @Param(value = "deviceId") int deviceId);

	/**
	 * Both the previous and the new customer id go to one statement along with the device id and
	 * the site and group.
	 */
	public int updateAppUserLogout(@Param(value = "siteId") int siteId,
			@Param(value = "appGrpId") int appGrpId,
			@Param(value = "prevCustId") String prevCustId,
			@Param(value = "newCustId") String newCustId,
			@Param(value = "deviceId") int deviceId
	);

    public int updateAppEqualDeviceLogout(@Param(value="siteId") int siteId,
                                          @Param(value = "appGrpId") int appGrpId,
                                          @Param(value = "newCustId") String newCustId,
                                          @Param(value = "deviceId") int deviceId);

    public int insertSiteUserData(@Param(value="userData") AppUserDataInfo appUserDataInfo, @Param(value="siteId") int siteId, @Param(value = "mktFlag") String mktFlag);
    public int updateAppUserData(@Param(value="userData") AppUserDataInfo appUserDataInfo, @Param(value="grpId") int grpId);

    /**
     * Shares the appInfoCache name with DeviceCertMapper.selectAppInfo; with Spring caching on,
     * repeated calls for the same grpId return the cached policy.
     */
    @Cacheable(value = {"appInfoCache"})
    public GrpPolicy selectNotiPolicy(@Param(value="grpId") int grpId);
    /**
     * Returns null when no row matches the customer within the session's scope.
     */
    public AppUserDataInfo selectUserFlag(@Param(value = "custId") String custId, @Param(value = "sessionInfo") SessionInfo sessionInfo);
}
