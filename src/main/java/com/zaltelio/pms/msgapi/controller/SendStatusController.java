/*
 * Handles send-status requests on a bare route and a sub-context route. Both pass the encoded d
 * parameter to the inherited execute of PMSBaseApiController, which calls executeInternal back
 * with a SendStatusParam. executeInternal first resolves the site key to a site id through
 * SendStatusService and rejects unknown keys. It then asks the same service for the status result
 * keyed by that id, so the two service calls must run in this order.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.SendStatusParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;
import com.zaltelio.pms.msgapi.domain.result.SendStatusResult;
import com.zaltelio.pms.msgapi.service.SendStatusService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SendStatusController extends PMSBaseApiController<SendStatusParam, BaseResult> {
	private static Logger logger = LoggerFactory.getLogger(SendStatusController.class);

	@Autowired
	SendStatusService sendStatusService;
	
	/**
	 * The bare route reuses the sub-context handler, passing an empty sub-context.
	 */
	@RequestMapping(value = "/sendStatus.m", produces = "text/html; charset=UTF-8")
	@ResponseBody
	public ResponseEntity<String> sendStatus(@RequestParam(value = "d", required = true) String data){
		return sendStatusContext("", data);
	}

	@RequestMapping(value = "/{subContext}/sendStatus.m", produces = "text/html; charset=UTF-8")
	@ResponseBody
	public ResponseEntity<String> sendStatusContext(@PathVariable("subContext") String subContext, @RequestParam(value = "d", required = true) String data) {
		// The fourth argument is true only when the path segment equals apiWebContext, and the
		// default-key encryption type is passed for this endpoint.
		return super.execute(subContext, "sendStatus", data, apiWebContext.equals(subContext), SendStatusParam.class, PacketEncType.ENCRYPT_DEFAULT_KEY);
	}

	@Override
	protected BaseResult executeInternal(SendStatusParam requestParam, SessionInfo sessionInfo, Object... objects) throws PMSException {
		Integer siteId = sendStatusService.selectSiteId(requestParam.getSiteKey());

		// A missing id, or any id below 1 such as 0, counts as an unknown site and ends the
		// request with ERR_NO_EXIST_SITE_KEY before the status lookup runs.
		if(siteId == null || siteId < 1) {
			logger.info("site key '{}' info not exist", requestParam.getSiteKey());
			throw new PMSException(ERR_NO_EXIST_SITE_KEY, "no exist site key");
		}

		SendStatusResult result = sendStatusService.getSendStatusResult(siteId, requestParam);

		// The success code is set here, after the service has built the result.
		result.setCode(SUCCESS);
		
		return result;
	}

}
