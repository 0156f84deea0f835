/*
 * MyBatis mapper for logout, with every call scoped by the caller's SessionInfo. It updates the
 * app user and device lists, reads recent app user ids, sets the master flag for a chosen device,
 * and reads the device row.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LogoutPmsMapper {
    public int updateAppUserList(@Param(value="sessionInfo") SessionInfo sessionInfo);
    public int updateAppDeviceList(@Param(value="sessionInfo") SessionInfo sessionInfo);
    /**
     * An empty list means there is no recent id to pass to updateMasterFlag.
     */
    public List<Long> selectRecentAppUserId(@Param(value="sessionInfo") SessionInfo sessionInfo);
    public int updateMasterFlag(@Param(value="sessionInfo") SessionInfo sessionInfo,
                                @Param(value="recentDeviceId") long recentDeviceId);
    public AppUserInfo selectAppDeviceInfo(@Param(value="sessionInfo") SessionInfo sessionInfo);
}
