/*
 * Updates a caller's push configuration. Both routes pass the encoded d parameter to the inherited
 * execute with the session-key encryption type. That call then runs executeInternal with a
 * SessionInfo. executeInternal writes the new settings through SetConfigService, then returns a
 * result that echoes the notiFlag and mktFlag values from the request.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.SetConfigParam;
import com.zaltelio.pms.msgapi.domain.result.SetConfigResult;
import com.zaltelio.pms.msgapi.service.SetConfigService;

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
public class SetConfigController extends PMSBaseApiController<SetConfigParam, SetConfigResult> {

	private static Logger logger = LoggerFactory.getLogger(SetConfigController.class);
    
	@Autowired
    private SetConfigService setConfigServiceImpl;
	

	@RequestMapping(value = "/setConfig.m", produces = "text/html; charset=UTF-8")
	@ResponseBody
	public ResponseEntity<String> setConfig(@RequestParam(value = "d", required = true) String data) {
		// The bare route reuses the sub-context handler, passing an empty sub-context.
		return setConfigContext("", data);
	}

	@RequestMapping(value = "/{subContext}/setConfig.m", produces = "text/html; charset=UTF-8")
	@ResponseBody
	public ResponseEntity<String> setConfigContext(@PathVariable("subContext") String subContext,
			@RequestParam(value = "d", required = true) String data) {
		if (logger.isDebugEnabled()) {
			logger.debug("setConfig");
		}
		// Session-key encryption is chosen here, while the send-status and server-info routes use
		// the default key.
		return super.execute(subContext, "setConfig", data, apiWebContext.equals(subContext), SetConfigParam.class, PacketEncType.ENCRYPT_SESSION_KEY);
	}

	@Override
	protected SetConfigResult executeInternal(SetConfigParam baseParam, SessionInfo sessionInfo, Object... args) throws PMSException {
		SetConfigResult result = new SetConfigResult();

        // The update runs first. If it throws PMSException, no success result is built or
        // returned.
        setConfigServiceImpl.updatePushConfig(sessionInfo, baseParam);

        result.setCode(SUCCESS);
        // The flags are copied from the request, not read back after the update, so the reply
        // reflects what was asked for.
        result.setNotiFlag(baseParam.getNotiFlag());
        result.setMktFlag(baseParam.getMktFlag());

        return result;
	}
}
