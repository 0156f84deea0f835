package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.PacketEncType;
import com.zaltelio.pms.msgapi.domain.SessionInfo;

import org.springframework.http.ResponseEntity;

public interface ApiService<I, O> {

	/**
	 * Throws PMSException to reject the request before it runs.
	 */
	public void checkValidation(I param, SessionInfo session) throws PMSException;
	
	/**
	 * 사전처리
	 */
	public void beforeExecute(I param, SessionInfo session) throws PMSException;

	/**
	 * 전달
	 */
	public ResponseEntity<String> execute(String encParam, String encKeyCd, Boolean isAuth, Class<I> claz, PacketEncType packetEncType) throws PMSException;

	/**
	 * 사후처리
	 */
    public void afterExecute(I param, O result, Boolean isAuth, long startTime) throws PMSException;

}
