/*
 * Declares the steps a controller runs for one API call. execute drives the whole request,
 * beforeExecute and checkValidation guard the decrypted input, and afterExecute receives the
 * result and elapsed time for logging.
 */
package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;

import org.springframework.http.ResponseEntity;

public interface PMSInnerProcess<I, O> {
	
	void checkValidation(String apiName, I request, SessionInfo sessionInfo) throws PMSException;
	void beforeExecute(String apiName, I request, SessionInfo sessionInfo) throws PMSException;
	ResponseEntity<String> execute(String subContext, String apiName, String param, Boolean isWebCall, Class<I> clazz, PacketEncType encType) throws PMSException;
	void afterExecute(String apiName, I request, O result, Boolean isWebCall, long elapsedTime) throws PMSException;

}
