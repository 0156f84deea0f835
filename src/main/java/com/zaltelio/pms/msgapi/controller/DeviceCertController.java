/*
 * Certifies a device on its first contact, using the default-key packet encryption. It finds the
 * device's app-user record, or creates one with default flags when none exists. An existing record
 * is updated only when the incoming device details differ from it. Customer data is then refreshed
 * and an analytics event is optionally queued. The response carries a per-device default session
 * key, the app user id, the app's private-channel settings, log-collection flags and the
 * notification and marketing flags.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.comm.util.DateUtil;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.DeviceCertParam;
import com.zaltelio.pms.msgapi.domain.result.DeviceCertResult;
import com.zaltelio.pms.msgapi.ringbuffer.RingBufferService;
import com.zaltelio.pms.msgapi.ringbuffer.param.AnalyRingBufferParam;
import com.zaltelio.pms.msgapi.service.CertService;
import com.zaltelio.tms.common.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class DeviceCertController extends PMSBaseApiController<DeviceCertParam, DeviceCertResult> {
    private static Logger logger = LoggerFactory.getLogger(DeviceCertController.class);
    @Value("${appuser.update.type}")
    private String appUserUpdateType;
    @Value("${appuser.default.notiflag}")
    private String defaultNotiFlag;
    /**
     * When false, no analytics entry is put on the ring buffer.
     */
    @Value("${appuser.collect.analytics}")
    private boolean collectAnalyticsFlag;
    @Autowired
    private RingBufferService ringBufferService;
    @Autowired
    private CertService deviceCertService;

    @RequestMapping(value = "/deviceCert.m"
            , produces = "text/html; charset=UTF-8"
    )
    @ResponseBody
    public ResponseEntity<String> deviceCert(
            @RequestParam(value = "d", required = true) String d
    ) {
        logger.info("deviceCert {}", d);
        // The web-call flag here is whether the configured apiWebContext is the empty string,
        // which matches the context route with an empty subContext but gives false instead of
        // throwing when apiWebContext is null.
        return super.execute("", "deviceCert", d, "".equals(
                apiWebContext), DeviceCertParam.class,
                PacketEncType.ENCRYPT_DEFAULT_KEY);
    }

    @RequestMapping(value = "/{subContext}/deviceCert.m"
            , produces = "text/html; charset=UTF-8"
    )
    @ResponseBody
    public ResponseEntity<String> deviceCertContext(
        @PathVariable("subContext") String subContext,
            @RequestParam(value = "d", required = true) String d
    ) {
        logger.info("deviceCert {}", d);
        // The web-call flag is true only when the path segment equals the configured
        // apiWebContext, for example both "web".
        return super
                .execute(subContext, "deviceCert", d, apiWebContext
                                .equals(subContext), DeviceCertParam.class,
                        PacketEncType.ENCRYPT_DEFAULT_KEY);
    }

    @Override
    protected DeviceCertResult executeInternal(DeviceCertParam requestParam, SessionInfo sessionInfo,
                                               Object... objects) throws PMSException {
        DeviceCertResult result = new DeviceCertResult();
        // Read from the first extra argument of the inherited execute; it later selects which
        // in/out processor supplies the session key.
        boolean isWebCall = (boolean) objects[0];

        // Stamped before the lookup so the select, insert and update calls all receive today's
        // date as yyyyMMdd.
        requestParam.setWorkday(DateUtil.getNowDate("yyyyMMdd"));

        logger.info("select tms_app_device_list");
        AppUserInfo appUser = deviceCertService.selectAppUser(requestParam);

        // The stored session flag is replaced by the value PMSUtil.getUserFlag derives from it and
        // the record's update date, before any branch reads the record.
        appUser.setSessFlag(PMSUtil.getUserFlag(appUser.getSessFlag(), appUser.getUptDate()));
        if(logger.isDebugEnabled()) {
            logger.debug("[selectAppUser] appUser:{}", appUser.toJson());
        }

        // Both the current and last device id below 1 means no stored record matched, so a new one
        // is inserted with notifications from config, both marketing flags "N" and inactive "Y".
        if(appUser.getDeviceId() < 1 && appUser.getLastDeviceId() < 1) {
            appUser.setNotiFlag(defaultNotiFlag);
            appUser.setMktFlag("N");
            appUser.setBmktFlag("N");
            appUser.setInactiveFlag("Y");

            int newDeviceId = deviceCertService.insertAppUser(requestParam, sessionInfo, appUser);
            // The generated id must be set here because the session key, the log-collection checks
            // and the response's appUserId all read getDeviceId afterwards.
            appUser.setDeviceId(newDeviceId);

            logger.info("[insert TB_APP_USER] (new) appUser: {}", appUser.toJson());
        } else {
            // Only the existing-record path fills sessionInfo from the request and the record, so
            // updateAppUser sees the device, site and group values; the insert path passes
            // sessionInfo unchanged.
            loadSessionInfo(requestParam, sessionInfo, appUser);

            if (!requestParam.equalsDeviceInfo(appUser)) {
                if(logger.isDebugEnabled()) logger.debug("device change !!");
                // An update that touches fewer than 1 row aborts the request with ERR_INNER_ERROR;
                // nothing after it runs.
                if (deviceCertService.updateAppUser(requestParam, sessionInfo, appUser) < 1) {
                    throw new PMSException(ERR_INNER_ERROR, "occured error, deviceCertService.updateAppUser()");
                }
            }
        }

        // Customer data is written only when the request carries a customer id.
        if(!StringUtils.isNull(requestParam.getCustId())) {
            deviceCertService.updateAppUserData(requestParam, sessionInfo, appUser);
        }

        if(collectAnalyticsFlag) {
            ringBufferService.putToRingBuffer(new AnalyRingBufferParam(appUser, requestParam));
        }

        // The private-log check takes the OS from the request, while the API-log check below takes
        // it from the stored record.
        boolean isCollectPrivateLog = PMSUtil
                .containAppUserId(appUser.getAppInfo().getCollectPrivateLogAppUsers(), appUser.getDeviceId(), requestParam.getOs());
        boolean isCollectApiLog = PMSUtil
                .containAppUserId(appUser.getAppInfo().getCollectApiLogAppUsers(), appUser.getDeviceId(), appUser.getOs());

        String encKey = getInOutProcessInterface(isWebCall).getDefaultSessionKey(appUser.getDeviceId());

        if(logger.isDebugEnabled()) {
            logger.debug("[update encKey] appUserId:{}", appUser.getDeviceId());
        }

        result.setEncKey(encKey);
        result.setAppUserId(String.valueOf(appUser.getDeviceId()));
        result.setPrivateFlag(appUser.getAppInfo().getPrivateFlag());
        result.setPrivateProtocol(appUser.getAppInfo().getPrivateProtocol());
        result.setCollectPrivateLogFlag(isCollectPrivateLog ? "Y" : "N");
        result.setCollectApiLogFlag(isCollectApiLog ? "Y" : "N");
        result.setNotiFlag(appUser.getNotiFlag());

        // Without a customer id the response reports the bmkt flag; with one it reports the mkt
        // flag.
        if (StringUtils.isNull(requestParam.getCustId())) {
            result.setMktFlag(appUser.getBmktFlag());
        } else {
            result.setMktFlag(appUser.getMktFlag());
        }

        result.setCode(SUCCESS);
        if(logger.isDebugEnabled()) {
            logger.debug("deviceCert response: appUserId:{}, code:{}", result.getAppUserId(), result.getCode());
        }
        return result;
    }

    /**
     * Copies customer id and app version from the request, and group, device and site ids from the
     * stored record and its app info.
     */
    private void loadSessionInfo(DeviceCertParam requestParam, SessionInfo sessionInfo, AppUserInfo appUser) {
        sessionInfo.setCustId(requestParam.getCustId());
        sessionInfo.setGrpId(appUser.getAppInfo().getGrpId());
        sessionInfo.setDeviceId(appUser.getDeviceId());
        sessionInfo.setAppVer(requestParam.getAppVer());
        sessionInfo.setSiteId(appUser.getSiteId());
    }

}
