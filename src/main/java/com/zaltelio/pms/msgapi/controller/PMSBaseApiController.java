/*
 * Runs the request pipeline shared by every API controller. execute checks the path context,
 * decrypts "d" through an in/out process, runs beforeExecute (a null check, then validation),
 * calls the subclass's executeInternal, logs through afterExecute and encrypts the JSON result.
 * Subclasses supply only executeInternal and their request mappings. Any PMSException along the
 * way becomes an unencrypted error JSON sent with HTTP 200.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.ApiRequest;
import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.InOutProcessInterface;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.BaseParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;
import com.zaltelio.tms.common.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public abstract class PMSBaseApiController<I extends BaseParam, O extends BaseResult> implements PMSInnerProcess<I, O>, IPMSConstants {
	private static Logger logger = LoggerFactory.getLogger(PMSBaseApiController.class);

	@Value("${api.web}")
	protected boolean isApiWeb;

	@Value("${api.app.context}")
	protected String apiAppContext;

	@Value("${api.web.context}")
	protected String apiWebContext;

	/**
	 * Threshold in milliseconds, compared in fetchLog with the measured request time.
	 */
	@Value("${filtering.elapsed.time}")
	protected int filteringElapsedTime;

	@Autowired
	@Qualifier("defaultInOutProcessService")
	protected InOutProcessInterface<I> defaultInOutProcessImpl;

	@Autowired
	@Qualifier("webInOutProcessService")
	protected InOutProcessInterface<I> webInOutProcessImpl;

	/**
	 * true selects the bean qualified webInOutProcessService, false the default one; each
	 * controller computes this flag before calling execute.
	 */
	public InOutProcessInterface<I> getInOutProcessInterface(boolean isWebCall) {
		return (isWebCall) ? webInOutProcessImpl : defaultInOutProcessImpl;
	}

	protected abstract O executeInternal(I requestParam, SessionInfo sessionInfo, Object... objects) throws PMSException;

	@Override
	public void checkValidation(String apiName, I request, SessionInfo sessionInfo) throws PMSException {
		if (logger.isDebugEnabled() && null != sessionInfo)
			logger.debug("[check-validation] check appVersion :{}", StringUtils.validString(sessionInfo.getAppVer()));
		
		request.checkValidation();

		// reject app versions listed as invalid ('|' separated)
		if (sessionInfo != null && !StringUtils.isNull(sessionInfo.getApiInvalidVersions())) {
			String[] apiInvalidVersions = sessionInfo.getApiInvalidVersions().split("\\|");
			for (String apiInvalidVersion : apiInvalidVersions) {
				if (apiInvalidVersion.equals(sessionInfo.getAppVer())) {
					logger.error("invalid application version : {}", sessionInfo.toString());
					throw new PMSException(ERR_API_INVALID, "invalid application version : " + apiInvalidVersion);
				}
			}
		}
	}

	@Override
	public void beforeExecute(String apiName, I request, SessionInfo sessionInfo) throws PMSException {
		// The null check comes before validation so that checkValidation can call
		// request.checkValidation without a guard.
		if (null == request) {
			throw new PMSException(ERR_NULL_PARAM, String.format("[%s] request is null", apiName));
		}

		checkValidation(apiName, request, sessionInfo);
	}

	@Override
	public ResponseEntity<String> execute(String subContext, String apiName, String param, Boolean isWebCall, Class<I> clazz, PacketEncType encType) {
		InOutProcessInterface<I> inoutProcess = getInOutProcessInterface(isWebCall);

		if (logger.isDebugEnabled()) logger.debug("[begin api process] inOutProcessService:" + inoutProcess.getClass().getName());

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Access-Control-Allow-Origin", "*");

		// The call is served only if subContext equals apiAppContext, or api.web is true and
		// subContext equals apiWebContext; with api.web false, the web context gets 404 even when
		// the caller passed isWebCall true.
		if ((!apiAppContext.equals(subContext)) && (!isApiWeb || !apiWebContext.equals(subContext))) {
			return new ResponseEntity<String>("", responseHeaders, HttpStatus.NOT_FOUND);
		}

		O result = null;
		ApiRequest<I> request = null;

		long startTime = System.currentTimeMillis();

		String resultToStr = null;
		try {
			request = inoutProcess.decryptRequest(param, clazz, encType);

			beforeExecute(apiName, request.getParam(), request.getSession());

			if (logger.isDebugEnabled()) logger.debug("[input] sessionInfo:" + request.getSession().toJson());
			if (logger.isDebugEnabled()) logger.debug("[input] request:" + request.toJson());

			// This catch also catches a PMSException thrown by executeInternal, so the client gets
			// ERR_EXTRA_ERROR and the original exception appears only in the error log.
			try {
				result = executeInternal(request.getParam(), request.getSession(), isWebCall);
			} catch (Exception e) {
				logger.error("executeInternal error", e);
				throw new PMSException(ERR_EXTRA_ERROR, "executeInternal error");
			}

			// loginTms keeps the code and message its executeInternal set; every other API reports
			// SUCCESS here.
			if (!apiName.equals("loginTms")) {
				result.setCode(SUCCESS);
				result.setMsg("SUCCESS");
			}

			// When the result has no appUserId and the session device id is non-zero, that id is
			// filled in.
			if (StringUtils.isNull(result.getAppUserId()) && request.getSession().getDeviceId() != 0) {
				result.setAppUserId(String.valueOf(request.getSession().getDeviceId()));
			}

			// This is reached only when nothing was thrown, so requests that fail with a
			// PMSException skip afterExecute. Its error branch fires only when the code is not
			// SUCCESS, which here can only be loginTms.
			afterExecute(apiName, request.getParam(), result, isWebCall, System.currentTimeMillis() - startTime);
			resultToStr = getEncryptResult(result.toJson(), inoutProcess, request.getSession(), encType);

		} catch (PMSException pe) {
			BaseResult errorResult = new BaseResult();
			errorResult.setCode(pe.getCode());
			errorResult.setMsg(pe.getMsg());

			resultToStr = errorResult.toJson();
		}

		return new ResponseEntity<String>(resultToStr, responseHeaders, HttpStatus.OK);
	}

	private String getEncryptResult(String resultStr, InOutProcessInterface<I> inoutProcess, SessionInfo sessionInfo, PacketEncType encType) {

		if (logger.isDebugEnabled())
			logger.debug("[before encrypt] : {}", resultStr);

		// Default-key and session-key types encrypt through the chosen in/out process; any other
		// type, such as NO_ENCRYPT, returns the JSON unchanged.
		if (encType == PacketEncType.ENCRYPT_DEFAULT_KEY) {
			return inoutProcess.encryptResultByDefaultKey(resultStr);
		} else if (encType == PacketEncType.ENCRYPT_SESSION_KEY) {
			return inoutProcess.encryptResultBySessionKey(resultStr, sessionInfo);
		} else {
			return resultStr;
		}
	}

	@Override
	public void afterExecute(String apiName, I request, O result, Boolean isWebCall, long elapsedTime) {

		// The value stays -1 when the result is null or its appUserId is null or not a number,
		// because Long.parseLong throws and only a warning is logged.
		long appUserId = -1;

		if (result != null) {
			try {
				appUserId = Long.parseLong(result.getAppUserId());
			} catch (Exception e) {
				logger.warn("appUserId parse error {}", e.getMessage());
			}
		}

		if (result != null && SUCCESS.equals(result.getCode())) {
			logInfo(apiName, result, ((request == null) ? "{}" : request.toJson()), appUserId, isWebCall, elapsedTime);
		} else {
			logError(apiName, result, ((request == null) ? "{}" : request.toJson()), appUserId, isWebCall, elapsedTime);
		}
	}

	private void logInfo(String apiName, BaseResult result, String param, long appUserId, boolean isWebCall, long elapsedTime) {
		logger.info(fetchLog(apiName, result, param, appUserId, isWebCall, elapsedTime));
	}

	private void logError(String apiName, BaseResult result, String param, long appUserId, boolean isWebCall, long elapsedTime) {
		logger.error("error result: {}", result);
		logger.error(fetchLog(apiName, result, param, appUserId, isWebCall, elapsedTime));
	}

	private String fetchLog(String apiName, BaseResult result, String param, long appUserId, boolean isWebCall, long elapsedTime) {
		// A null result is logged as ERR_EXTRA_ERROR with "undefined error".
		String returnCode = (result == null) ? ERR_EXTRA_ERROR : result.getCode();
		String returnMsg = (result == null) ? "undefined error" : result.getMsg();

		// Example: apiName "newMsg" on a web call, elapsed 1500 with a threshold of 1000, gives
		// "[newMsg(web)] ... elapsed 1500(filtering)"; the deviceId label shows appUserId.
		return String.format("[%s] [resultCode:%s, resultMsg:%s] [deviceId:%s] [%s] elapsed %s",
				apiName + (isWebCall ? "(web)" : ""),
				returnCode,
				returnMsg,
				appUserId,
				param,
				elapsedTime + (elapsedTime > filteringElapsedTime ? "(filtering)" : ""));
	}

}
