/*
 * Carries a TMS login request. checkValidation rejects missing fields and oversize values with a
 * PMSException, and equalsDeviceInfo compares the request with a stored device record.
 */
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
		// Calls equals on this object's fields, so they must be non-null, which checkValidation's
		// null check requires. The record's custId is compared with userId; uuid, userPass and
		// deviceId take no part.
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
		// userPass is required here but gets no length check below. Each size limit is a column
		// constant, checked only after every field is present.
		if(!PMSUtil.checkNullParams(uuid, userId, userPass, pushToken, appVer, os, osVer, device)) {
			logger.error("param(uuid, userId, userPass, pushToken, appVer, os, osVer or device) is null");
			throw new PMSException(ERR_NULL_PARAM, "param(uuid, userId, userPass, pushToken, appVer, os, osVer or device) is null");
		}
		//size check
		PMSUtil.checkParamSize("uuid", uuid, COLUMN_UUID_LEN);
		PMSUtil.checkParamSize("userId", userId, COLUMN_CUST_ID_LEN);
		PMSUtil.checkParamSize("pushToken", pushToken, COLUMN_PUSH_TOKEN_LEN);
		PMSUtil.checkParamSize("appVer", appVer, COLUMN_APP_VER_LEN);
		PMSUtil.checkParamSize("os", os, COLUMN_OS_LEN);
		PMSUtil.checkParamSize("osVer", osVer, COLUMN_OS_VER_LEN);
		PMSUtil.checkParamSize("device", device, COLUMN_DEVICE_LEN);
	}
}
