/*
 * Records a device certification in session and analytics statistics; RingBufferService calls it
 * on its processor thread or, when the buffer is full, directly on the producer's thread.
 * Characters 1 and 2 of the user's session flag choose the path. An empty customer id with neither
 * flag 'Y' only raises session counters; otherwise the device, OS version and app version are
 * resolved to analytics ids and the user session is updated. With the first flag 'Y', statistics
 * are also raised for those three values and, if user data exists for the customer, for gender,
 * location and birthday.
 */
package com.zaltelio.pms.msgapi.ringbuffer.handler;

import com.zaltelio.pms.msgapi.analytics.AnalyticsListener;
import com.zaltelio.pms.msgapi.analytics.AppVerData;
import com.zaltelio.pms.msgapi.analytics.BirthdayData;
import com.zaltelio.pms.msgapi.analytics.DeviceData;
import com.zaltelio.pms.msgapi.analytics.GenderData;
import com.zaltelio.pms.msgapi.analytics.LocationData;
import com.zaltelio.pms.msgapi.analytics.OsVerData;
import com.zaltelio.pms.msgapi.comm.BaseRingBufferEventHandler;
import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.AppUserDataInfo;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.request.DeviceCertParam;
import com.zaltelio.pms.msgapi.ringbuffer.param.AnalyRingBufferParam;
import com.zaltelio.pms.msgapi.service.AnalyticsService;
import com.zaltelio.pms.msgapi.service.CertService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AnalyEventHandler implements BaseRingBufferEventHandler<AnalyRingBufferParam>, IPMSConstants {
	private static Logger logger = LoggerFactory.getLogger("ringbufferlogger");

	@Autowired
	private CertService deviceCertService;

	@Autowired
	private AnalyticsService analyticsService;

	public AnalyEventHandler() {
	}

	@Override
	public void onEvent(AnalyRingBufferParam param) throws Exception {
		AppUserInfo appUser = param.getAppUser();
		DeviceCertParam request = param.getParam();

		AppUserDataInfo appUserDataInfo = null;

		// sessFlag must hold at least three characters; character 0 is not read here.
		char uqSess = appUser.getSessFlag().charAt(1);
		char rtSess = appUser.getSessFlag().charAt(2);

		logger.debug("[update session]");
		// A null customer id does not equal "" and so takes the full path.
		if("".equals(request.getCustId()) && uqSess != 'Y' && rtSess != 'Y') {
			logger.debug("[update session] (skip) update session");
			// Zero or negative counts become 1, so 0 gives 1 and 4 gives 4; the three other
			// counters are passed as 0.
			int sessCnt = request.getSessCnt() > 0 ? request.getSessCnt() : 1;
			deviceCertService.updateUserSessStat(appUser.getAppInfo().getGrpId(), appUser.getAppInfo().getAppId(), sessCnt, 0, 0, 0, request.getWorkday());
		} else {
			logger.debug("[update session] update session");
			DeviceData deviceData = new DeviceData(request.getDevice());
			OsVerData osVerData = new OsVerData(request.getOsVer());
			AppVerData appVerData = new AppVerData(request.getAppVer());

			// All three ids must be positive before any session row is written; the exception goes
			// back to RingBufferService, which logs it with its code.
			int analyDeviceId = analyticsService.selectDataId(appUser.getAppInfo().getAppId(), deviceData);
			int analyOsVerId = analyticsService.selectDataId(appUser.getAppInfo().getAppId(), osVerData);
			int analyAppVerId = analyticsService.selectDataId(appUser.getAppInfo().getAppId(), appVerData);

			if(analyDeviceId <= 0 || analyOsVerId <= 0 || analyAppVerId <= 0)
			{
				logger.error("occured error, to update userSessStat - deviceId:{}, osVerId:{}, appVerId:{}", analyDeviceId, analyOsVerId, analyAppVerId);
				throw new PMSException(ERR_INNER_ERROR,"occured error, to update userSessStat - deviceId or platOsId is 0");
			}

			deviceCertService.updateUserSess(appUser, analyDeviceId, analyOsVerId, analyAppVerId, request.getWorkday());

			if(uqSess == 'Y') {
				// 기기 / OS 버전 / 앱 버전 통계 갱신
				analyticsService.updateDataStat(appUser.getAppInfo().getGrpId(), request.getWorkday(), new int[]{analyDeviceId, analyOsVerId, analyAppVerId}, new AnalyticsListener[]{deviceData, osVerData, appVerData});

				// A null result means there is no user data for this customer and skips the second
				// round of statistics.
				appUserDataInfo = analyticsService.selectAppUserDataInfo(appUser.getAppInfo().getGrpId(), request.getCustId());

				if(appUserDataInfo != null) {

					// 성별 / 지역 / 생일 통계 갱신
					GenderData genderData = new GenderData(appUserDataInfo.getGender());
					LocationData locationData = new LocationData(appUserDataInfo.getLocation1());
					BirthdayData birthdayData = new BirthdayData(appUserDataInfo.getBirthday());

					int genderId = analyticsService.selectDataId(appUser.getAppInfo().getAppId(), genderData);
					int locationId = analyticsService.selectDataId(appUser.getAppInfo().getAppId(), locationData);
					int birthdayId = analyticsService.selectDataId(appUser.getAppInfo().getAppId(), birthdayData);

					analyticsService.updateDataStat(appUser.getAppInfo().getGrpId(), request.getWorkday(), new int[]{genderId, locationId, birthdayId}, new AnalyticsListener[]{genderData, locationData, birthdayData});

				}
			}
		}
	}
}
