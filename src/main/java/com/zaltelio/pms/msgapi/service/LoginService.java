/*
 * Declares the login steps: fetching a group's notification policy by group code for a session,
 * and logging a session in under a new customer id with its app user data.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.domain.AppUserDataInfo;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.GrpPolicy;
import com.zaltelio.pms.msgapi.domain.SessionInfo;

public interface LoginService {

	public GrpPolicy getNotiPolicy(String grpCode, SessionInfo sessionInfo);

	public AppUserInfo login(String newCustId, SessionInfo sessionInfo, AppUserDataInfo appUserDataInfo);
	
}
