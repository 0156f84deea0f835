/*
 * Declares the data steps of a TMS login, each driven by a LoginTmsParam. These find, insert or
 * update the app user and its data, check the TMS user to build a LoginTmsResult, and list site
 * information.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SiteInfo;
import com.zaltelio.pms.msgapi.domain.request.LoginTmsParam;
import com.zaltelio.pms.msgapi.domain.result.LoginTmsResult;

import java.util.List;

public interface LoginTmsService {

    public AppUserInfo selectAppUser(LoginTmsParam loginTmsParam);

	public int insertAppUser(LoginTmsParam loginTmsParam, AppUserInfo appUserInfo) throws PMSException;

	public int updateAppUser(LoginTmsParam loginTmsParam, AppUserInfo appUserInfo);

	public LoginTmsResult chkTmsUser(LoginTmsParam loginTmsParam);

	public List<SiteInfo> selectSiteInfo(LoginTmsParam loginTmsParam);

	public int updateAppUserData(LoginTmsParam loginTmsParam, AppUserInfo appUserInfo);
}
