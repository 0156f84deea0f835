/*
 * Abstract base for request parameter objects: each subclass supplies checkValidation, which
 * throws PMSException on bad input, and toJson serializes the subclass's fields with Gson.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.google.gson.Gson;
import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.PMSException;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public abstract class BaseParam implements IPMSConstants {
	/**
	 * Static, so it is shared by every subclass and left out of Gson output; log lines carry the
	 * BaseParam name.
	 */
	protected static Logger logger = LoggerFactory.getLogger(BaseParam.class);
	
	public abstract void checkValidation() throws PMSException;
    
	public String toJson() {
		Gson gson = new Gson();
		// Gson reads the runtime class, so a subclass's own fields are included.
		return gson.toJson(this);
	}
}
