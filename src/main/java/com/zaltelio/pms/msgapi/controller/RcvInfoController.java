/*
 * Serves the rcvInfo API by resolving the request's site key to a site id and wrapping the
 * service's data in a new RcvInfoResult. The inherited execute handles routing, decryption,
 * validation, SUCCESS marking and default-key encryption of the response.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.RcvInfoParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;
import com.zaltelio.pms.msgapi.domain.result.RcvInfoResult;
import com.zaltelio.pms.msgapi.service.RcvInfoService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class RcvInfoController extends PMSBaseApiController<RcvInfoParam, BaseResult>{

	private static Logger logger = LoggerFactory.getLogger(RcvInfoController.class);

	@Autowired
	RcvInfoService rcvInfoService;

	@RequestMapping(value = {"/rcvInfo.m"}, produces = {MediaType.TEXT_HTML_VALUE + "; charset=UTF-8"})
	public @ResponseBody ResponseEntity<String> rcvInfo(
			@RequestParam(value = "d", required = true) String d) {
		return rcvInfoContext("", d);
	}

	@RequestMapping(value = {"/{subContext}/rcvInfo.m"}, produces = {MediaType.TEXT_HTML_VALUE + "; charset=UTF-8"})
	public @ResponseBody ResponseEntity<String> rcvInfoContext(
			@PathVariable(value = "subContext") String subContext,
			@RequestParam(value = "d", required = true) String d) {
		return super.execute(subContext, "rcvInfo", d, apiWebContext.equals(subContext), RcvInfoParam.class, PacketEncType.ENCRYPT_DEFAULT_KEY);
	}

	@Override
	protected BaseResult executeInternal(RcvInfoParam requestParam, SessionInfo sessionInfo, Object... objects) throws PMSException {
		Integer siteId = rcvInfoService.selectSiteId(requestParam.getSiteKey());

		// Unknown keys are rejected before any data query: a null id or an id below 1 ends the
		// call.
		if(null == siteId || siteId < 1){
			logger.info("site key '{}' info not exist",requestParam.getSiteKey());
			// This reaches the client as ERR_EXTRA_ERROR, because execute wraps every exception
			// thrown from executeInternal.
			throw new PMSException(ERR_NO_EXIST_SITE_KEY,"no exist site key" );
		}

		RcvInfoResult result = new RcvInfoResult();

		// The service output is stored as the result's data; code and msg are set later by
		// execute.
		result.setData(rcvInfoService.selectRcvInfoResult(siteId, requestParam));

		return result;
	}
}
