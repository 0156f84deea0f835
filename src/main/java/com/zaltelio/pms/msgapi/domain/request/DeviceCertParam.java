/*
 * Carries a device's registration data: app key, uuid, push token, app and OS versions, device,
 * customer id and extra user data. checkValidation must run first: it rejects missing required
 * values, checks each against a column length limit from IPMSConstants and normalizes custId.
 * equalsDeviceInfo then compares this request with a stored AppUserInfo to tell whether the stored
 * device record still matches.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;
import com.zaltelio.pms.msgapi.domain.AppUserDataInfo;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.tms.common.util.StringUtils;

import lombok.Data;

@Data
public class DeviceCertParam extends BaseParam {
	private String workday;
	private String siteKey;
	private String appKey;
	private String uuid;
	private String pushToken;
	private String appVer;
	private String os;
	private String osVer;
	private String device;
	private String custId;
	private int sessCnt;
	private int deviceId;
	private AppUserDataInfo userData;
	
	public boolean equalsDeviceInfo(AppUserInfo deviceInfo) {
		// True only when all six fields are equal by equals and the stored sessFlag is not "NNN";
		// any single mismatch gives false.
		if(custId.equals(deviceInfo.getCustId()) 
				&& appVer.equals(deviceInfo.getAppVer())
				&& pushToken.equals(deviceInfo.getPushToken())
				&& os.equals(deviceInfo.getOs())
				&& osVer.equals(deviceInfo.getOsVer())
				&& device.equals(deviceInfo.getDevice())
                && !"NNN".equals(deviceInfo.getSessFlag())) {	// 서비스에서 삭제된 디바이스 정보를 체크함
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void checkValidation() throws PMSException {
		if(logger.isDebugEnabled()) {
			logger.debug("[check validation] [appKey:{}, uuid:{}, token:{}, appVer:{}, os:{}, osVer:{}, device:{}]",
					appKey, uuid, pushToken, appVer, os, osVer, device);
		}
		// A false result means a required value is missing; custId, sessCnt, deviceId and userData
		// are not part of this check.
		if(!PMSUtil.checkNullParams(appKey, uuid, pushToken, appVer, os, osVer, device)) {
			logger.error("param(appKey, uuid, pushToken, appVer, os, osVer or device) is null");
			throw new PMSException(ERR_NULL_PARAM, "param(appKey, uuid, pushToken, appVer, os, osVer or device) is null");
		}
		//size check
		PMSUtil.checkParamSize("appKey", appKey, COLUMN_APP_KEY_LEN);
		// These size checks run after the null check, so each required value is present when
		// measured.
		PMSUtil.checkParamSize("uuid", uuid, COLUMN_UUID_LEN);
		PMSUtil.checkParamSize("pushToken", pushToken, COLUMN_PUSH_TOKEN_LEN);
		PMSUtil.checkParamSize("appVer", appVer, COLUMN_APP_VER_LEN);
		PMSUtil.checkParamSize("os", os, COLUMN_OS_LEN);
		PMSUtil.checkParamSize("osVer", osVer, COLUMN_OS_VER_LEN);
		PMSUtil.checkParamSize("device", device, COLUMN_DEVICE_LEN);
		// custId is optional, so its length is checked on the validString result, and the next
		// line stores that same result back, so equalsDeviceInfo later compares the normalized
		// value.
		PMSUtil.checkParamSize("custId", StringUtils.validString(custId), COLUMN_CUST_ID_LEN);
		custId = StringUtils.validString(custId);
	}
}
