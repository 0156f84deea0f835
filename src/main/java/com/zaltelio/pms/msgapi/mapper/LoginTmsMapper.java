/*
 * MyBatis mapper for the login path that takes a LoginTmsParam. It finds a device by group and
 * UUID, inserts or updates the device row, and maps a customer id into the app user list. It also
 * logs out a previous customer and reads user and site lists for a user id. Its methods parallel
 * those in LoginPmsMapper and DeviceCertMapper, but the group parameter is named grpId throughout.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SiteInfo;
import com.zaltelio.pms.msgapi.domain.UserInfo;
import com.zaltelio.pms.msgapi.domain.request.LoginTmsParam;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 로그인 API에서 사용하는 Mapper
 */
public interface LoginTmsMapper {
    /**
     * Unlike DeviceCertMapper.selectAppUser, a match needs only group and UUID; null comes back
     * when no device matches.
     */
    public AppUserInfo selectAppUser(@Param(value = "grpId") int grpId, @Param(value = "uuid") String uuid);
    public int insertDevice(@Param(value="request") LoginTmsParam request,
                            @Param(value="siteId") int siteId,
                            @Param(value="grpId") int grpId,
                            @Param(value="appId") int appId,
                            @Param(value="notiFlag") String notiFlag,
                            @Param(value="bmktFlag") String bmktFlag
    );

    public String getAppUserCustId(@Param(value="grpId") int grpId, @Param(value="custId") String custId);
    public int updateAppUserList(@Param(value="siteId") int siteId, @Param(value = "grpId") int grpId,
                                 @Param(value = "custId") String custId, @Param(value = "deviceId") int deviceId);
    public int insertAppUserList(@Param(value="siteId") int siteId, @Param(value = "grpId") int grpId, @Param(value = "custId") String custId, @Param(value = "deviceId") int deviceId);
    public int updateAppDevice(@Param(value="request") LoginTmsParam request,
                               @Param(value="appId") int appId, @Param(value="appDeviceId") long appDeviceId, @Param(value="sessFlag") String sessFlag);

    public int updateAppUserLogout(
            @Param(value = "siteId") int siteId,
            @Param(value = "grpId") int grpId,
            @Param(value = "prevCustId") String prevCustId,
            @Param(value = "newCustId") String newCustId,
            @Param(value = "deviceId") int deviceId
    );

    /**
     * Both list reads return an empty list, not null, when nothing matches the user id.
     */
    public List<UserInfo> selectUserInfo(@Param(value = "userId") String userId);
    public List<SiteInfo> selectSiteInfo(@Param(value = "userId") String userId);

}
