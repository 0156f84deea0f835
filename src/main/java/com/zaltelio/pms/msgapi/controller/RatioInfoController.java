/*
 * Serves the ratioInfo API. The request's site key is resolved to a numeric site id, and that id
 * plus the request are passed to the service to build the result. Routing, decryption, validation
 * and default-key encryption of the response come from the inherited execute.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.RatioInfoParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;
import com.zaltelio.pms.msgapi.domain.result.RatioInfoResult;
import com.zaltelio.pms.msgapi.service.RatioInfoService;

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
public class RatioInfoController extends PMSBaseApiController<RatioInfoParam, BaseResult> {

	private static Logger logger = LoggerFactory.getLogger(RatioInfoController.class);

	@Autowired
	RatioInfoService ratioInfoService;

	@RequestMapping(value = {"/ratioInfo.m"}, produces = {MediaType.TEXT_HTML_VALUE + "; charset=UTF-8"})
	public @ResponseBody ResponseEntity<String> ratioInfo(
			@RequestParam(value = "d", required = true)String d) {
		return ratioInfoContext("", d);
	}
	@RequestMapping(value = {"/{subContext}/ratioInfo.m"}, produces = {MediaType.TEXT_HTML_VALUE + "; charset=UTF-8"})
	public @ResponseBody ResponseEntity<String> ratioInfoContext(
			@PathVariable(value = "subContext") String subContext,
			@RequestParam(value = "d", required = true) String d) {
		// The same context rules apply as in the other controllers: the empty-context route works
		// only if a configured context is empty.
		return super.execute(subContext, "ratioInfo", d, apiWebContext.equals(subContext), RatioInfoParam.class, PacketEncType.ENCRYPT_DEFAULT_KEY);
	}

	@Override
	protected BaseResult executeInternal(RatioInfoParam requestParam, SessionInfo sessionInfo, Object... objects) throws PMSException {
		Integer siteId = ratioInfoService.selectSiteId(requestParam.getSiteKey());
		// A null or non-positive id means the key is unknown, so id 0 is rejected and id 1 is
		// accepted.
		if(null == siteId || siteId < 1){
			logger.info("site key '{}' info not exist",requestParam.getSiteKey());
			// execute catches this as a generic exception and replies with ERR_EXTRA_ERROR, so
			// ERR_NO_EXIST_SITE_KEY shows up only in the log.
			throw new PMSException(ERR_NO_EXIST_SITE_KEY,"no exist site key" );
		}
		RatioInfoResult result = ratioInfoService.selectRatioInfoResult(siteId, requestParam);
		return result;
	}
}
