/*
 * Returns the sign key record stored for the private server URL named in the request, read through
 * GetSignKeyMapper.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.SignKeyInfo;
import com.zaltelio.pms.msgapi.domain.request.GetSignKeyParam;
import com.zaltelio.pms.msgapi.mapper.GetSignKeyMapper;
import com.zaltelio.pms.msgapi.service.GetSignKeyService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GetSignKeyServiceImpl implements GetSignKeyService {
	    
    private static Logger logger = LoggerFactory.getLogger(GetSignKeyServiceImpl.class);
    
    @Autowired
    private GetSignKeyMapper getSignKeyMapper;
	
	/**
	 * Runs in a transaction rolled back on any Throwable, logs the whole request only at debug
	 * level, and passes the mapper's result back unchanged.
	 */
	@Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = {Throwable.class})
	public SignKeyInfo getSignKey(GetSignKeyParam requestParam) throws PMSException {			
		if (logger.isDebugEnabled() ) {
			logger.debug("GetSignKeyParam :{}", requestParam.toString());
		}
		
		return getSignKeyMapper.getSignKey(requestParam.getPrivateServerUrl());
	}

}
