/*
 * Declares the device-certification steps. These look up the app user for a DeviceCertParam,
 * resolve app info by app key, insert or update the user, its list entry and its data, and record
 * per-workday session activity and per-group session counts.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.AppInfo;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.DeviceCertParam;

public interface CertService {
	
	public AppUserInfo selectAppUser(DeviceCertParam param) throws PMSException;
	
	public AppInfo getAppInfo(String appKey);

	public int updateAppUser(DeviceCertParam param, SessionInfo sessionInfo, AppUserInfo appUserInfo);

	public int insertAppUser(DeviceCertParam param, SessionInfo sessionInfo, AppUserInfo appUserInfo) throws PMSException;

	public int insertAppUserList(DeviceCertParam param, SessionInfo sessionInfo, AppUserInfo appUserInfo);

	public int updateAppUserData(DeviceCertParam param, SessionInfo sessionInfo, AppUserInfo appUserInfo);

	public void updateUserSess(AppUserInfo appUserInfo, int analyDeviceId, int osVerId, int appVerId, String workday);
	public int updateUserSessStat(int grpId, int appId, int sessCnt, int newSessCnt, int uqSessCnt, int rtSessCnt, String workday);
}
