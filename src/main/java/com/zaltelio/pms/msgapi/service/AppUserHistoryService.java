/*
 * Records app user history events through AppUserHistoryMapper. The three-argument
 * insertUserHistory fills in the session's customer id when it is missing, then calls the
 * four-argument form with the session's own noti and mkt flags. That form writes only when the
 * session's device id is positive.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.mapper.AppUserHistoryMapper;
import com.zaltelio.tms.common.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppUserHistoryService {
    private static Logger logger = LoggerFactory.getLogger(AppUserHistoryService.class);
	public static final String LOGIN = "LOGIN";
	public static final String LOGOUT = "LOGOUT";
	public static final String REGIST = "REGIST";
	public static final String UPDATE = "UPDATE";
	public static final String CONFIG = "CONFIG";
	/**
	 * The constants from here on are two-letter codes; the ones above are stored as the full
	 * words.
	 */
	public static final String MSG_ALLOW = "MA";
	public static final String MSG_DENY = "MD";
	public static final String NOTI_ALLOW = "NA";
	public static final String NOTI_DENY = "ND";
	public static final String APP_REMOVE = "AR";

	@Autowired
	AppUserHistoryMapper appUserHistoryMapper;

	public int insertUserHistory(SessionInfo sessionInfo, String custId, String code) {
		// This changes the caller's session. When StringUtils.isNull reports its customer id, the
		// given custId replaces it and stays set after the call.
		if (StringUtils.isNull(sessionInfo.getCustId()))
			sessionInfo.setCustId(custId);

		return insertUserHistory(sessionInfo, code, sessionInfo.getNotiFlag(), sessionInfo.getMktFlag());
	}

	public int insertUserHistory(SessionInfo sessionInfo, String code, String notiFlag, String mktFlag) {
        if(logger.isDebugEnabled()) logger.debug("insertUserHistory param[appUserId:{}, custId:{}, code:{}, notiFlag:{}, mktFlag:{}]", sessionInfo.getDeviceId(), sessionInfo.getCustId(), code, notiFlag, mktFlag);

		if (sessionInfo.getDeviceId() > 0)
			return appUserHistoryMapper.insertUserHistory(sessionInfo, code, notiFlag, mktFlag);
		
		// Device ids of zero or less skip the insert but still return 1, the same count one
		// inserted row would give.
		return 1;
	}

}
