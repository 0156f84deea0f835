/*
 * Exposes the realtime endpoint under two path forms and accepts only "admin" or "send" as the
 * type segment. Accepted calls go through the inherited execute as web calls with no response
 * encryption. executeInternal builds an empty PushResult, so the reply content comes from execute
 * filling in code, msg and possibly appUserId.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.PushParam;
import com.zaltelio.pms.msgapi.domain.result.PushResult;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class SendPushController extends PMSBaseApiController<PushParam, PushResult> {
	
	
	@RequestMapping(value={"/{type}/realtime"}, produces={MediaType.TEXT_HTML_VALUE + "; charset=UTF-8"})
	public @ResponseBody ResponseEntity<String> realTime(
			@PathVariable(value = "type") String type,
			@RequestParam(value = "d", required = true) String d) {
		// The root form passes an empty subContext, which execute serves only if a configured
		// context is empty.
		return realtimeSendPush("", type, d);
	}
	@RequestMapping(value={"/{subContext}/{type}/realtime"}, produces={MediaType.TEXT_HTML_VALUE + "; charset=UTF-8"})
	public @ResponseBody ResponseEntity<String> realtimeSendPush(
			@PathVariable(value = "subContext") String subContext,
			@PathVariable(value = "type") String type,
			@RequestParam(value = "d", required = true) String d) {

		// This check runs before execute, so an unknown type gets 404 without the request being
		// read; the CORS header matches the one execute sets on its own responses.
		if (!"admin".equals(type) && !"send".equals(type)) {
			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.set("Access-Control-Allow-Origin", "*");
			return new ResponseEntity<String>("", responseHeaders, HttpStatus.NOT_FOUND);
		}

		// isWebCall is forced to true, so the web in/out process reads the request whatever the
		// subContext is. The type is not passed on, so "admin" and "send" are handled identically.
		return super.execute(subContext, "realtime", d, true, PushParam.class, PacketEncType.NO_ENCRYPT);	
	}
	
	@Override
	protected PushResult executeInternal(PushParam request, SessionInfo sessionInfo, Object... objects)
			throws PMSException {
		// The request and session are not used; the result stays empty until execute sets its code
		// and message.
		PushResult result = new PushResult();

		return result;
	}
}
