/*
 * MyBatis mapper for device certification. It resolves an app by its key, finds or inserts the
 * device for a group and UUID, links a customer id to a device, and stores per-user data and
 * session statistics. The user-data pair and the daily session-statistics pair each take identical
 * arguments, so a caller can run the update and fall back to the insert. Each @Param name is the
 * key under which the bound statement reads that argument, so renaming one breaks the statement.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.AppInfo;
import com.zaltelio.pms.msgapi.domain.AppUserDataInfo;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.request.DeviceCertParam;

import org.apache.ibatis.annotations.Param;
import org.springframework.cache.annotation.Cacheable;

public interface DeviceCertMapper  {
    /**
     * With Spring caching on, results are kept in appInfoCache keyed by appKey, so repeated calls
     * with the same key skip the database.
     */
    @Cacheable(value = {"appInfoCache"})
    public AppInfo selectAppInfo(@Param(value="appKey") String appKey);

    /**
     * Returns null when no row matches the group, UUID and customer id given.
     */
    public AppUserInfo selectAppUser(@Param(value="grpId") int grpId, @Param(value = "uuid") String uuid, @Param(value="custId") String custId);

    /**
     * Returns null when the customer id has no row in the group.
     */
    public String getAppUserCustId(@Param(value="grpId") int grpId, @Param(value="custId") String custId);

    public int updateAppUser(@Param(value="appGrpId") int appGrpId, @Param(value="custId") String custId, @Param(value="lastDeviceId") long lastDeviceId);

    /**
     * Receives the whole certification request plus the app id, the device row id and a session
     * flag string.
     */
    public int updateAppDevice(@Param(value="request") DeviceCertParam request,
                               @Param(value="appId") int appId, @Param(value="appDeviceId") long appDeviceId, @Param(value="sessFlag") String sessFlag);

    public int insertDevice(@Param(value="request") DeviceCertParam request,
                            @Param(value="siteId") int siteId,
                            @Param(value="grpId") int grpId,
                            @Param(value="appId") int appId,
                            @Param(value="notiFlag") String notiFlag,
                            @Param(value="bmktFlag") String bmktFlag
    );

    public int insertAppUserList(@Param(value="siteId") int siteId, @Param(value="grpId") int grpId, @Param(value="custId") String custId, @Param(value="deviceId") int deviceId);
    public int insertAppUserData(@Param(value="userData") AppUserDataInfo appUserDataInfo, @Param(value="grpId") int grpId);
    public int updateAppUserData(@Param(value="userData") AppUserDataInfo appUserDataInfo, @Param(value="grpId") int grpId);

    /**
     * Takes the same arguments as insertUserSessStat, for one group, app and work day; the int
     * result is the affected row count.
     */
    public int updateUserSessStat(
            @Param(value = "grpId") int grpId,
            @Param(value = "appId") int appId,
            @Param(value = "sessCnt") int sessCnt,
            @Param(value = "newSessCnt") int newSessCnt,
            @Param(value = "uqSessCnt") int uqSessCnt,
            @Param(value = "rtSessCnt") int rtSessCnt,
            @Param(value = "workday") String workday
    );

    public int insertUserSessStat(
            @Param(value = "grpId") int grpId,
            @Param(value = "appId") int appId,
            @Param(value = "sessCnt") int sessCnt,
            @Param(value = "newSessCnt") int newSessCnt,
            @Param(value = "uqSessCnt") int uqSessCnt,
            @Param(value = "rtSessCnt") int rtSessCnt,
            @Param(value = "workday") String workday
    );

    /**
     * Writes one raw session row per device and work day; the three session markers are passed as
     * strings, not booleans.
     */
    public int insertUserSessRaw(
            @Param(value = "grpId") int grpId,
            @Param(value = "deviceId") long deviceId,
            @Param(value = "newSess") String newSess,
            @Param(value = "uqSess") String uqSess,
            @Param(value = "rtSess") String rtSess,
            @Param(value = "analyDeviceId") int analyDeviceId,
            @Param(value = "osVerId") int osVerId,
            @Param(value = "appVerId") int appVerId,
            @Param(value = "workday") String workday
    );

}
