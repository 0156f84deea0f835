/*
 * Serves server information on a bare route and a sub-context route. Both delegate to the
 * inherited execute with the encoded d parameter and the default-key encryption type. The base
 * controller then calls executeInternal, which obtains a ServerInfoResult from ServerInfoService.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.ServerInfoParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;
import com.zaltelio.pms.msgapi.domain.result.ServerInfoResult;
import com.zaltelio.pms.msgapi.service.ServerInfoService;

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
public class ServerInfoController extends PMSBaseApiController<ServerInfoParam, BaseResult>{
	private static Logger logger = LoggerFactory.getLogger(ServerInfoController.class);
	
	@Autowired
	ServerInfoService serverInfoService;

	/**
	 * Delegates to the sub-context handler with an empty sub-context, so both routes share one
	 * processing path.
	 */
	@RequestMapping(value = "/serverInfo.m", produces = "text/html; charset=UTF-8")
	@ResponseBody
	public ResponseEntity<String> serverInfo(@RequestParam(value="d", required=true) String data){
		return serverInfoContext("", data);
	}

	@RequestMapping(value = "/{subContext}/serverInfo.m", produces = "text/html; charset=UTF-8")
	@ResponseBody
	public ResponseEntity<String> serverInfoContext(@PathVariable("subContext") String subContext, @RequestParam(value="d", required=true) String data) {
		// The fourth argument is true only when subContext equals apiWebContext. On the bare route
		// this means it is true only if apiWebContext is itself empty.
		return super.execute(subContext, "serverInfo", data, apiWebContext.equals(subContext), ServerInfoParam.class, PacketEncType.ENCRYPT_DEFAULT_KEY);
	}

	@Override
	protected BaseResult executeInternal(ServerInfoParam requestParam, SessionInfo sessionInfo, Object... objects) throws PMSException {
		// The result is built entirely by the service, and this method sets no result code of its
		// own.
		ServerInfoResult result = serverInfoService.selectServerInfoResult();

		return result;
	}
	
}
