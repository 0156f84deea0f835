/*
 * Base for Spring controllers. It injects the api.web flag, the app and web context paths and a
 * shared Gson, and brings the IPMSConstants codes into scope for subclasses.
 */
package com.zaltelio.pms.msgapi.comm;

import com.google.gson.Gson;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

abstract public class BaseController implements IPMSConstants{

	@Value("${api.web}")
	protected boolean isApiWeb;

	@Value("${api.app.context}")
	protected String apiAppContext;

	@Value("${api.web.context}")
	protected String apiWebContext;

	@Autowired
	protected Gson gson;
	
}
