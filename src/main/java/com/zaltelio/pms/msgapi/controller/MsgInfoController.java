/*
 * Serves the msgInfo API. Both request mappings pass the "d" parameter to the inherited execute,
 * which decrypts it into a MsgInfoParam, validates it, calls executeInternal and encrypts the JSON
 * result with the default key. The only API-specific step here is the service lookup.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.MsgInfoParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;
import com.zaltelio.pms.msgapi.domain.result.MsgInfoResult;
import com.zaltelio.pms.msgapi.service.MsgInfoService;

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
public class MsgInfoController extends PMSBaseApiController<MsgInfoParam, BaseResult> {

	private static Logger logger = LoggerFactory.getLogger(MsgInfoController.class);

	@Autowired
	MsgInfoService msgInfoService;

	@RequestMapping(value={"/msgInfo.m"}, produces={ MediaType.TEXT_HTML_VALUE + "; charset=UTF-8" })
	public @ResponseBody ResponseEntity<String> msgInfo(@RequestParam(value="d", required=true)String d) {
		// The root route passes an empty subContext, so execute answers 404 unless the configured
		// app context, or the web context with api.web on, is itself empty.
		return msgInfoContext("", d);
	}
	@RequestMapping(value={"/{subContext}/msgInfo.m"}, produces={ MediaType.TEXT_HTML_VALUE + "; charset=UTF-8" })
	public @ResponseBody ResponseEntity<String> msgInfoContext(
			@PathVariable(value = "subContext") String subContext,
			@RequestParam(value = "d", required = true) String d) {
		// isWebCall is true only when the path segment equals the web context, and that flag picks
		// the web in/out process instead of the default one.
		return super.execute(subContext, "msgInfo", d, apiWebContext.equals(subContext), MsgInfoParam.class, PacketEncType.ENCRYPT_DEFAULT_KEY);
	}

    @Override
	protected BaseResult executeInternal(MsgInfoParam requestParam, SessionInfo sessionInfo, Object... objects) throws PMSException {
    	// The service result is returned unchanged; execute then overwrites its code and msg with
    	// SUCCESS because the API name is not "loginTms".
    	MsgInfoResult result = msgInfoService.selectMsgInfoResult(requestParam);
		return result;
	}
}
