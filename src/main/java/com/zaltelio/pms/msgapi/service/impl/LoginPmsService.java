/*
 * Applies a customer login to a device session. getNotiPolicy reads the group's notification
 * policy. login decides the marketing and notification flags, creates or refreshes the customer's
 * site and app records, writes LOGIN history and logs other customer ids off the device. All reads
 * and writes go through LoginPmsMapper, keyed by the SessionInfo's site, group and device ids.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.domain.AppUserDataInfo;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.GrpPolicy;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.mapper.LoginPmsMapper;
import com.zaltelio.pms.msgapi.service.AppUserHistoryService;
import com.zaltelio.pms.msgapi.service.LoginService;
import com.zaltelio.tms.common.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoginPmsService implements LoginService{
	    
    private static Logger logger = LoggerFactory.getLogger(LoginPmsService.class);
    
    @Autowired
    private LoginPmsMapper loginPmsMapper;
    
    @Autowired
    private AppUserHistoryService appUserHistoryService;
	
	/**
	 * Looks the policy up by the session's group id alone and returns the mapper's result, which
	 * may be null.
	 */
	@Override
	public GrpPolicy getNotiPolicy(String newCustId, SessionInfo sessionInfo) {
	    
		GrpPolicy policyFlag = loginPmsMapper.selectNotiPolicy(sessionInfo.getGrpId());

		if (policyFlag != null) {
			if (logger.isDebugEnabled() ) {
				logger.debug("personFlag:{}, multiFlag:{}", policyFlag.toString());
			}
        }

		return policyFlag;
	}

	/**
	 * Existing flag data marks a returning customer. Marketing comes from it ("N" when empty), and
	 * notification comes from it, or from the session when lastDeviceId is -1 and the stored flag
	 * is empty. Without flag data the customer's site profile and app link are created with both
	 * flags "N". Returns an AppUserInfo holding only these two flags.
	 */
	@Override
	public AppUserInfo login(String newCustId, SessionInfo sessionInfo, AppUserDataInfo userData) {
	    
        String mktFlag = "N";
        String notiFlag = "N";

		AppUserDataInfo flagData = loginPmsMapper.selectUserFlag(newCustId, sessionInfo);

		if(flagData != null && !"".equals(flagData)) {
			if (logger.isDebugEnabled() ) {
				logger.debug("flagData :{}", flagData.toString());
			}

			// site mkt 관련 flag
			if (StringUtils.isNull(flagData.getMktFlag())) {
				mktFlag = "N";
			} else {
				mktFlag = flagData.getMktFlag();
			}

			if (flagData.getLastDeviceId() == -1 && StringUtils.isNull(flagData.getNotiFlag())) {
				// 앱 load상태에서 로그인 일 경우( 비로그인 해제 후 lastDeviceId가 -1 로 setting 된 상태에서 재 로그인), site noti flag 셋팅 값을  따른다.
				notiFlag = sessionInfo.getNotiFlag();
			} else {
				if (StringUtils.isNull(flagData.getNotiFlag()) ) {
					// 발송제한 설정 즉시푸시발송여부 flag 값이 빈값일 경우 N으로 setting
					notiFlag = "N";
				} else {
					notiFlag = flagData.getNotiFlag();
				}
			}

			// A lastDeviceId of 0 inserts a new app link row; any other value, including -1,
			// updates the existing one.
			if (flagData.getLastDeviceId() == 0) {

				loginPmsMapper.insertAppUserList(sessionInfo.getSiteId(), sessionInfo.getGrpId(), newCustId, sessionInfo.getDeviceId());
				appUserHistoryService.insertUserHistory(sessionInfo, newCustId,"LOGIN");
			} else {
				loginPmsMapper.updateAppUserList(sessionInfo.getSiteId(), sessionInfo.getGrpId(), newCustId, sessionInfo.getDeviceId());
				appUserHistoryService.insertUserHistory(sessionInfo, newCustId, "LOGIN");
			}

			loginPmsMapper.updateSiteUserList(newCustId, userData, sessionInfo, mktFlag);
		} else {
			// 신규 custId 등록
			mktFlag = "N";	// 탈퇴한 사용자가 아닌 신규 사용자라면 N셋팅
			notiFlag = "N"; // 탈퇴한 사용자가 아닌 신규 사용자라면 N셋팅
			loginPmsMapper.insertSiteUserData(userData, sessionInfo.getSiteId(), mktFlag);
			loginPmsMapper.insertAppUserList(sessionInfo.getSiteId(), sessionInfo.getGrpId(), newCustId, sessionInfo.getDeviceId());
			appUserHistoryService.insertUserHistory(sessionInfo, newCustId, "LOGIN");
		}

		// 로그인된 정보 저장
		loginPmsMapper.updateAppDeviceList(newCustId, sessionInfo.getDeviceId());

		// 자동생성 TMS UserId가 존재하는경우 로그아웃 처리.
		if (!StringUtils.isNull(sessionInfo.getCustId()) && !sessionInfo.getCustId().equals(newCustId)) {
			// A different, non-empty custId on the session is logged out in favour of the new one,
			// after the device has been marked with the new customer.
			loginPmsMapper.updateAppUserLogout(sessionInfo.getSiteId(), sessionInfo.getGrpId(), sessionInfo.getCustId(), newCustId, sessionInfo.getDeviceId());
		}

		// 동일 deviceId이고, 다른 custId인 경우 로그아웃 처리(ACTIVE, UNREGIST)
		loginPmsMapper.updateAppEqualDeviceLogout(sessionInfo.getSiteId(), sessionInfo.getGrpId(), newCustId, sessionInfo.getDeviceId());

		AppUserInfo appUserInfo = new AppUserInfo();

		appUserInfo.setNotiFlag(notiFlag).setMktFlag(mktFlag);

		return appUserInfo;
	}

}
