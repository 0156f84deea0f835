package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Login of a TMS user from the admin app, with the device it logs in from.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class LoginTmsParam extends BaseParam {
	private String uuid;
	private String userId;
	private String userPass;
	private String pushToken;
	private String appVer;
	private String os;
	private String osVer;
	private String device;
	private int deviceId;

	/**
	 * True only when all six fields match exactly and the stored session flag is not NNN.
	 */
	public boolean equalsDeviceInfo(AppUserInfo deviceInfo) {
		return userId.equals(deviceInfo.getCustId())
				&& appVer.equals(deviceInfo.getAppVer())
				&& pushToken.equals(deviceInfo.getPushToken())
				&& os.equals(deviceInfo.getOs())
				&& osVer.equals(deviceInfo.getOsVer())
				&& device.equals(deviceInfo.getDevice())
				&& !"NNN".equals(deviceInfo.getSessFlag());
	}

	@Override
	public void checkValidation() throws PMSException {
		if(!PMSUtil.checkNullParams(uuid, userId, userPass, pushToken, appVer, os, osVer, device)) {
			logger.error("param(uuid, userId, userPass, pushToken, appVer, os, osVer or device) is null");
			throw new PMSException("100", "param(uuid, userId, userPass, pushToken, appVer, os, osVer or device) is null");
		}
		//size check
		PMSUtil.checkParamSize("uuid", uuid, 64);
		PMSUtil.checkParamSize("userId", userId, 20);
		PMSUtil.checkParamSize("pushToken", pushToken, 256);
		PMSUtil.checkParamSize("appVer", appVer, 10);
		PMSUtil.checkParamSize("os", os, 1);
		PMSUtil.checkParamSize("osVer", osVer, 20);
		PMSUtil.checkParamSize("device", device, 50);
	}
}
