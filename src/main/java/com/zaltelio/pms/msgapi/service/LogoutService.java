/*
 * Declares the logout operations on a session: marking the app user logged out, updating its
 * master flag, a full logout, and reading the app user.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;

public interface LogoutService {

	public int updateAppUserLogout(SessionInfo sessionInfo);

	public int updateMasterFlag(SessionInfo sessionInfo);
	
	public int logout(SessionInfo sessionInfo);
	
	public AppUserInfo getAppUserInfo(SessionInfo sessionInfo);
}
