/*
 * Ends an app user's session by marking the user's app rows logged out; only when at least one row
 * changed does it also update the device rows and record a LOGOUT history entry. logout repeats
 * those steps inside one transaction that rolls back on any Throwable. For sessions that carry a
 * customer id, logout then calls updateMasterFlag, which takes the first id returned by
 * selectRecentAppUserId and passes it to the master-flag update. getAppUserInfo is a direct
 * device-info lookup for the session.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.mapper.LogoutPmsMapper;
import com.zaltelio.pms.msgapi.service.AppUserHistoryService;
import com.zaltelio.pms.msgapi.service.LogoutService;
import com.zaltelio.tms.common.util.StringUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LogoutPmsService implements LogoutService {

    private static Logger logger = LoggerFactory.getLogger(LogoutPmsService.class);

    @Autowired
    private LogoutPmsMapper logoutPmsMapper;

    @Autowired
    private AppUserHistoryService appUserHistoryService;

    @Override
    public int updateAppUserLogout(SessionInfo sessionInfo) {
        // The count of changed app user rows decides everything after it: zero means nothing
        // matched, so no device update or history row is written and 0 is returned.
        int cnt = logoutPmsMapper.updateAppUserList(sessionInfo);
        if (cnt > 0) {
            logoutPmsMapper.updateAppDeviceList(sessionInfo);
            appUserHistoryService.insertUserHistory(sessionInfo, sessionInfo.getCustId(), "LOGOUT");
        }
        return cnt;
    }

    @Override
    public int updateMasterFlag(SessionInfo sessionInfo) {
        // 0 serves as the not-found marker for this id.
        long recentAppUserId;
        if (StringUtils.isNull(sessionInfo.getCustId())) {
            recentAppUserId = 0;
        } else {
            // Only the first element of the returned list is used, and an empty list falls through
            // to 0.
            List<Long> recentAppUserIds = logoutPmsMapper.selectRecentAppUserId(sessionInfo);
            if (recentAppUserIds.size() > 0) {
                recentAppUserId = recentAppUserIds.get(0);
            } else {
                recentAppUserId = 0;
            }
        }
        if (logger.isDebugEnabled()) logger.debug("recentAppUserId : {}", recentAppUserId);
        // -1 tells the caller that no id was found and no update ran; otherwise the mapper's
        // update count is returned.
        if (recentAppUserId != 0) {
            return logoutPmsMapper.updateMasterFlag(sessionInfo, recentAppUserId);
        } else {
            return -1;
        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
    public int logout(SessionInfo sessionInfo) {
        /**
         * Transaction Com.
         * updateAppUserLogout
         */

        int cnt = logoutPmsMapper.updateAppUserList(sessionInfo);
        // These are the same steps as updateAppUserLogout, repeated here so they run inside this
        // method's transaction.
        if (cnt > 0) {
            logoutPmsMapper.updateAppDeviceList(sessionInfo);
            appUserHistoryService.insertUserHistory(sessionInfo, sessionInfo.getCustId(), "LOGOUT");

        }


        /**
         * Transaction Com.
         * updateMasterFlag
         */
        if (!StringUtils.isNull(sessionInfo.getCustId())) {
            if (logger.isDebugEnabled()) logger.debug("udate master_flag {}", sessionInfo.getCustId());
            // The -1 or update count this returns is ignored; logout always returns the app user
            // row count from above.
            updateMasterFlag(sessionInfo);
        }
        return cnt;
    }

	@Override
	public AppUserInfo getAppUserInfo(SessionInfo sessionInfo) {
		
		return logoutPmsMapper.selectAppDeviceInfo(sessionInfo);
	}
}
