/*
 * Applies the notification and marketing flags sent in a request, comparing each with the value
 * held in the session. A marketing change for a logged-in customer is written to the site user
 * record first. When either flag changed, the device row is updated, a CONFIG history row is
 * inserted for customers, and the app's deny counters are adjusted. All of this runs in one
 * transaction that rolls back on any Throwable, so a failed history insert also undoes the earlier
 * updates.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.SetConfigParam;
import com.zaltelio.pms.msgapi.mapper.SetConfigMapper;
import com.zaltelio.pms.msgapi.service.AppUserHistoryService;
import com.zaltelio.pms.msgapi.service.SetConfigService;
import com.zaltelio.tms.common.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SetConfigServiceImpl implements SetConfigService, IPMSConstants {

    private static Logger logger = LoggerFactory.getLogger(SetConfigServiceImpl.class);

    @Autowired
    private SetConfigMapper setConfigMapper;

    @Autowired
    private AppUserHistoryService appUserHistoryService;

    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
    public int updatePushConfig(SessionInfo sessionInfo, SetConfigParam requestParam) throws PMSException {
        // Both counters act only as change markers; their sum decides whether the device row,
        // history and counters are touched.
        int notiUptCnt = 0;
        int mktUptCnt = 0;

        // mktFlag check
        /**
         * Transaction Com.
         * updateSiteUserMktConfig
         */
        if (!sessionInfo.getMktFlag().equals(requestParam.getMktFlag()) && !StringUtils.isNull(requestParam.getMktFlag())) {
            if (!StringUtils.isNull(sessionInfo.getCustId())) {
                if (logger.isDebugEnabled()) logger.debug("SetConfig ::: Login1 ");
                mktUptCnt = setConfigMapper.updateSiteUserMktConfig(sessionInfo.getSiteId(), sessionInfo.getCustId(), requestParam.getMktFlag());
            } else {
                // With no customer id there is no site user to update, but the increment still
                // marks the flag as changed so the device row gets written.
                mktUptCnt++;
            }
        }

        // notiFlag check
        if (!StringUtils.isNull(requestParam.getNotiFlag())) {
            // The flags are compared case-sensitively to detect a change but case-insensitively
            // for the deny counts below, so a change of letter case alone, such as "y" against
            // "Y", updates the device row without moving either counter.
            if (!sessionInfo.getNotiFlag().equals(requestParam.getNotiFlag())) {
                notiUptCnt = 1;
            }
        }

        /**
         * Transaction Com.
         * updateDevicePushConfig, insertUserHistory, updateNotiOrMktCount
         */
        if (mktUptCnt + notiUptCnt > 0) {
            //device table update
            logger.info("sessionInfo.getCustId() :{}", sessionInfo.getCustId());
            // Both request flags are passed as given, including one that is null or unchanged.
            setConfigMapper.updateDevicePushConfig(requestParam.getNotiFlag(), requestParam.getMktFlag(), sessionInfo.getCustId(), sessionInfo.getDeviceId());

            //History Insert
            int notiDenyCnt = 0;
            // Each delta is +1 when its flag switches to "N", -1 when it switches to anything
            // else, and 0 when the flag is absent or unchanged ignoring case; for example, turning
            // notifications off and marketing on gives notiDenyCnt 1 and mktDenyCnt -1.
            int mktDenyCnt = 0;

            //get deny count (only for flags present in the request)
            if (!StringUtils.isNull(requestParam.getNotiFlag())
                    && !sessionInfo.getNotiFlag().equalsIgnoreCase(requestParam.getNotiFlag())) {
                if ("N".equalsIgnoreCase(requestParam.getNotiFlag())) {
                    notiDenyCnt++;
                } else {
                    notiDenyCnt--;
                }
            }

            if (!StringUtils.isNull(requestParam.getMktFlag())
                    && !sessionInfo.getMktFlag().equalsIgnoreCase(requestParam.getMktFlag())) {
                if ("N".equalsIgnoreCase(requestParam.getMktFlag())) {
                    mktDenyCnt++;
                } else {
                    mktDenyCnt--;
                }
            }

            // history insert
            if (StringUtils.isNotEmpty(sessionInfo.getCustId())) {
                int uptCnt = appUserHistoryService.insertUserHistory(sessionInfo, "CONFIG", requestParam.getNotiFlag(), requestParam.getMktFlag());
                if (uptCnt <= 0) {
                    // Throwing here rolls back the site user and device updates made earlier in
                    // this same transaction.
                    throw new PMSException(ERR_INNER_ERROR, "insert fail appUserHistory");
                }
            }

            // This runs for sessions without a customer id too, so changes from devices not tied
            // to a customer still move the app's counters.
            setConfigMapper.updateNotiOrMktCount(sessionInfo.getAppId(), notiDenyCnt, mktDenyCnt);
        }

        // 1 is returned whether or not anything was updated.
        return 1;
    }
}
