package com.zaltelio.pms.msgapi.controller;

import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.util.DateUtil;
import com.zaltelio.pms.msgapi.service.AdminService;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class AdminController implements IPMSConstants {

	/**
	 * One static logger shared by every handler; success goes to info and failure to error, both
	 * in the "[name] [resultCode:%s, resultMsg:%s]" pattern.
	 */
	private static Logger logger = LoggerFactory.getLogger(AdminController.class);
	
	/**
	 * Property values injected at startup; with no default given, a missing key stops the bean
	 * from being created. isApiWeb and the two context names together decide which sub-contexts
	 * the ping, checkDB and signKeyCacheClear routes accept.
	 */
	@Value("${api.web}")
	protected boolean isApiWeb;
	@Value("${api.app.context}")
	protected String apiAppContext;
	@Value("${api.web.context}")
	protected String apiWebContext;
	@Value("${admin.sql}")
	private boolean isAdminSql;
	@Value("${admin.push}")
	private boolean isAdminPush;
	@Value("${admin.server.info}")
	private boolean isAdminServerInfo;
	@Value("${admin.log.api}")
	private boolean isAdminLogApi;
	@Value("${admin.log.tomcat.access.cnt}")
	private boolean isAdminLogTomcatAccessCnt;
	@Autowired
	private AdminService adminServiceImpl;

	/**
	 * health check
	 */
	@RequestMapping(value="/ping", produces="text/html; charset=UTF-8")
	public @ResponseBody ResponseEntity<String> ping() {

		// Delegates with an empty sub-context, so the bare /ping passes the gate only when
		// api.app.context is empty, or when api.web is true and api.web.context is empty.
		return ping("");
	}

	@RequestMapping(value="/{subContext}/ping", produces="text/html; charset=UTF-8")
	public @ResponseBody ResponseEntity<String> ping(@PathVariable("subContext") String subContext) {
		HttpHeaders responseHeaders = new HttpHeaders();
		// The CORS header is set before the gate so that even the 404 reply carries it.
		responseHeaders.set("Access-Control-Allow-Origin", "*");

		// Accepted when subContext equals apiAppContext, or when web mode is on and it equals
		// apiWebContext. Example: app context "app", web context "web", isApiWeb false:
		// "/app/ping" passes, while "/web/ping" gets 404 with an empty body.
		if ( !apiAppContext.equals(subContext) && ( !isApiWeb || !apiWebContext.equals(subContext) ) ) {

			return new ResponseEntity<String>(null, responseHeaders, HttpStatus.NOT_FOUND);
		}

		logger.debug("[ping]");

		JSONObject result = new JSONObject();

		try{

			// If DateUtil.getNowDate throws, the catch adds code and msg but no "time" key.
			result.put("time", DateUtil.getNowDate());
			result.put("code", SUCCESS);
			result.put("msg", "ping ok");

			logger.info(String.format("[ping] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")));
		} catch(Exception e){

			result.put("code", ERR_EXTRA_ERROR);
			result.put("msg", e.getMessage());

			logger.error(String.format("[ping] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")));
		}

		// Failures still answer 200, so callers must read "code" to tell success from error.
		return new ResponseEntity<String>( result.toString() , responseHeaders, HttpStatus.OK);
	}

	/**
	 * DB connection check
	 */
	@RequestMapping(value="/checkDB", produces="text/html; charset=UTF-8")
	public @ResponseBody ResponseEntity<String> checkDB() {

		return checkDB("");
	}

	@RequestMapping(value="/{subContext}/checkDB", produces="text/html; charset=UTF-8")
	public @ResponseBody ResponseEntity<String> checkDB(@PathVariable("subContext") String subContext) {
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Access-Control-Allow-Origin", "*");

		// Same gate as ping; a rejected sub-context never reaches the database check.
		if ( !apiAppContext.equals(subContext) && ( !isApiWeb || !apiWebContext.equals(subContext) ) ) {

			return new ResponseEntity<String>(null, responseHeaders, HttpStatus.NOT_FOUND);
		}

		logger.debug("[checkDB]");

		JSONObject result = new JSONObject();

		try{

			result.put("time", DateUtil.getNowDate());
			result.put("code", SUCCESS);
			// The service's answer is placed in "msg" as is, so msg carries the DB status instead
			// of fixed text; an exception from the check lands in the catch instead.
			result.put("msg", adminServiceImpl.isActiveDB());

			logger.info(String.format("[checkDB] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")));
		} catch(Exception e){

			result.put("code", ERR_EXTRA_ERROR);
			result.put("msg", e.getMessage());

			// Unlike ping, the exception is passed to the logger so its stack trace is recorded.
			logger.error(String.format("[checkDB] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")), e);
		}

		return new ResponseEntity<String>( result.toString() , responseHeaders, HttpStatus.OK);
	}

	@RequestMapping(value="/admin/sql", produces="text/html; charset=UTF-8")
	public @ResponseBody ResponseEntity<String> sql(@RequestParam(value="query", required=true) String query) {

		logger.debug("[sql]");

		JSONObject result = new JSONObject();

		try{
			// Checked inside the try so the denial comes back as an ERR_EXTRA_ERROR JSON body, not
			// an HTTP error status.
			if ( !isAdminSql ) {
				throw new Exception("permission denied");
			}
			// The mapping makes the query required, so it is non-null here; surrounding whitespace
			// is stripped before execution.
			String newQuery = query.trim();
			logger.debug("[input] query:"+query);
			result.put("data", adminServiceImpl.executeQuery(newQuery));

			result.put("code", SUCCESS);
			result.put("msg", "success");

			// Only the length of the executed query goes into the info line, e.g. "  select 1 "
			// logs param 8.
			logger.info(String.format("[sql] [resultCode:%s, resultMsg:%s] [param:%s]", result.get("code"), result.get("msg"), String.valueOf(newQuery.length())));
		} catch(Exception e){

			result.put("code", ERR_EXTRA_ERROR);
			result.put("msg", e.getMessage());

			// The error line logs the untrimmed length, so the same input reads 11 here.
			logger.error(String.format("[sql] [resultCode:%s, resultMsg:%s] [param:%s]", result.get("code"), result.get("msg"), String.valueOf(query.length())), e);
		}

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Access-Control-Allow-Origin", "*");

		return new ResponseEntity<String>( result.toString() , responseHeaders, HttpStatus.OK);
	}

	@RequestMapping(value="/admin/push", produces="text/html; charset=UTF-8")
	public @ResponseBody ResponseEntity<String> push(@RequestParam Map<String, String> params) {

		logger.debug("[sendPush]");

		JSONObject result = new JSONObject();

		try{
			if ( !isAdminPush ) {
				throw new Exception("permission denied");
			}

			// The whole request-parameter map is handed over unchanged, and the service decides
			// which keys it needs; its JSON answer is nested under "pushResult".
			JSONObject pushResult = adminServiceImpl.sendPush(params);

			result.put("pushResult", pushResult);
			result.put("code", SUCCESS);
			result.put("msg", "success");

			// apiKey and pushToken are read from the same map only for this log line; absent keys
			// print as "null".
			logger.info(String.format("[sendPush] [resultCode:%s, resultMsg:%s] [param:%s]", result.get("code"), result.get("msg"), "qpiKey:" + params.get("apiKey") + ",pushToken:" + params.get("pushToken")));
		} catch(Exception e){

			result.put("code", ERR_EXTRA_ERROR);
			result.put("msg", e.getMessage());

			logger.error(String.format("[sendPush] [resultCode:%s, resultMsg:%s] [param:%s]", result.get("code"), result.get("msg"), "qpiKey:" + params.get("apiKey") + ",pushToken:" + params.get("pushToken")), e);
		}

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Access-Control-Allow-Origin", "*");

		return new ResponseEntity<String>( result.toString() , responseHeaders, HttpStatus.OK);
	}

	@RequestMapping(value="/admin/serverInfo", produces="text/html; charset=UTF-8")
	public @ResponseBody ResponseEntity<String> serverInfo(@RequestParam(value="convert", defaultValue="true") String convert) {

		// The guard skips building both debug messages when debug logging is off.
		if(logger.isDebugEnabled()) {
			logger.debug("[serverInfo]");
			logger.debug("convert : {}", convert);
		}

		JSONObject result = new JSONObject();

		try{
			if ( !isAdminServerInfo ) {
				throw new Exception("permission denied");
			}

			result.put("data", "");

			result.put("code", SUCCESS);
			result.put("msg", "success");

			logger.info(String.format("[serverInfo] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")));
		} catch(Exception e){

			result.put("code", ERR_EXTRA_ERROR);
			result.put("msg", e.getMessage());

			logger.error(String.format("[serverInfo] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")), e);
		}

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Access-Control-Allow-Origin", "*");

		return new ResponseEntity<String>( result.toString() , responseHeaders, HttpStatus.OK);
	}


	@RequestMapping(value="/admin/tomcatAccessCntLogs", produces="text/html; charset=UTF-8")
	public @ResponseBody ResponseEntity<String> tomcatAccessCntLogs(@RequestParam(value="startDate", defaultValue="19000101") int startDate,
																	@RequestParam(value="endDate", defaultValue="29991231") int endDate,
																	@RequestParam(value="term", defaultValue="10") int term) {

		logger.debug("[tomcatAccessCntLogs]");

		JSONObject result = new JSONObject();

		try{
			if ( !isAdminLogTomcatAccessCnt ) {
				throw new Exception("permission denied");
			}

			// All three values are passed unchanged; omitted parameters fall back to 19000101,
			// 29991231 and 10, and a non-numeric value is rejected by Spring's int conversion
			// before this method runs.
			result.put("data", adminServiceImpl.tomcatAccessCntLogs(startDate, endDate, term));

			result.put("code", SUCCESS);
			result.put("msg", "success");

			logger.info(String.format("[tomcatAccessCntLogs] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")));
		} catch(Exception e){

			result.put("code", ERR_EXTRA_ERROR);
			result.put("msg", e.getMessage());

			logger.error(String.format("[tomcatAccessCntLogs] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")), e);
		}

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Access-Control-Allow-Origin", "*");

		return new ResponseEntity<String>( result.toString() , responseHeaders, HttpStatus.OK);
	}


	@RequestMapping(value="/admin/apiLogs", produces="text/html; charset=UTF-8")
	public @ResponseBody ResponseEntity<String> apiLogs(@RequestParam(value="startDate", defaultValue="19000101") int startDate,
														@RequestParam(value="endDate", defaultValue="29991231") int endDate,
														@RequestParam(value="level", defaultValue="") String level,
														@RequestParam(value="api", defaultValue="") String api,
														@RequestParam(value="result", defaultValue="") String resultFilter,
														@RequestParam(value="param", defaultValue="") String param,
														@RequestParam(value="appUserId", defaultValue="") String appUserId) {

		logger.debug("[apiLogs]");

		JSONObject result = new JSONObject();
		// Both branches assign resultLog, which Java's definite-assignment rule requires before
		// the return.
		String resultLog;

		try{
			if ( !isAdminLogApi ) {
				throw new Exception("permission denied");
			}

			// On success the body is the service's string itself, not wrapped in the code/msg
			// JSON; the result object here only feeds the info log.
			resultLog = adminServiceImpl.apiLogs(startDate, endDate, level, api, resultFilter, param, appUserId);

			result.put("code", SUCCESS);
			result.put("msg", "success");

			logger.info(String.format("[apiLogs] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")));
		} catch(Exception e){

			result.put("code", ERR_EXTRA_ERROR);
			result.put("msg", e.getMessage());
			// On failure the body is the code/msg JSON instead, so the response shape depends on
			// the outcome.
			resultLog = result.toString();

			logger.error(String.format("[apiLogs] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")), e);
		}

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Access-Control-Allow-Origin", "*");

		return new ResponseEntity<String>( resultLog , responseHeaders, HttpStatus.OK);
	}


	/**
	 * signKey캐시전부삭제
	 */
	@RequestMapping(value="/signKeyCacheClear", produces="text/html; charset=UTF-8")
	public @ResponseBody ResponseEntity<String> signKeyCacheClear() {

		// Same empty sub-context rule as the bare /ping.
		return signKeyCacheClear("");
	}

	@RequestMapping(value="/{subContext}/signKeyCacheClear", produces="text/html; charset=UTF-8")
	public @ResponseBody ResponseEntity<String> signKeyCacheClear(@PathVariable("subContext") String subContext) {
		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Access-Control-Allow-Origin", "*");

		if ( !apiAppContext.equals(subContext) && ( !isApiWeb || !apiWebContext.equals(subContext) ) ) {

			return new ResponseEntity<String>(null, responseHeaders, HttpStatus.NOT_FOUND);
		}

		logger.debug("[signKeyCacheClear]");

		JSONObject result = new JSONObject();

		try{

			// Clearing runs before the reply is built, so "time" appears only when signKeyClear
			// returned normally.
			adminServiceImpl.signKeyClear();

			result.put("time", DateUtil.getNowDate());
			result.put("code", SUCCESS);
			result.put("msg", "signKeyCacheClear complete");

			logger.info(String.format("[signKeyCacheClear] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")));
		} catch(Exception e){

			// The trace goes to standard error; the error log line below omits the exception, so
			// the stack trace appears only there.
			e.printStackTrace();

			result.put("code", ERR_EXTRA_ERROR);
			result.put("msg", e.getMessage());

			logger.error(String.format("[signKeyCacheClear] [resultCode:%s, resultMsg:%s]", result.get("code"), result.get("msg")));
		}

		return new ResponseEntity<String>( result.toString() , responseHeaders, HttpStatus.OK);
	}
}
