/*
 * Writes client-collected logs to two named SLF4J loggers and tags each line with the session's
 * device id. collectPrivateLogs takes dates mapped to time-to-message objects and writes one line
 * per date. collectApiLogs takes dates mapped to arrays, parses each entry with Gson into
 * CollectLogParam and writes one line per entry. Both do nothing when either argument is null.
 */
package com.zaltelio.pms.msgapi.service;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.util.DateUtil;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.CollectLogParam;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CollectLogService implements IPMSConstants {
	
	private Gson gson = new Gson();

	private static Logger collectPrivateLogger = LoggerFactory.getLogger("collectPrivateLogger");
	private static Logger collectApiLogger = LoggerFactory.getLogger("collectApiLogger");
	
	/**
	 * private log sample
	 *  JSONObject {
     *   "20200330": JSONObject {
     *    "03:51:20": "message 1",
     *    "03:51:21": "message 2"
     *   }
     *  }
	 * @param privateLogs
	 * @param sessionInfo
	 */
	public void collectPrivateLogs(JsonObject privateLogs, SessionInfo sessionInfo) {
		if (privateLogs == null || sessionInfo == null)
			return;

		/*
		 * 날짜별로 "[시간:로그]" 항목을 한 줄로 이어서 로깅한다.
		 */
		for (Map.Entry<String, JsonElement> privateLogDateObject : privateLogs.entrySet()) {
			String date = privateLogDateObject.getKey();
			// Each date value must be a JSON object; any other element type makes this cast throw
			// ClassCastException.
			JsonObject privateLogTimeObject = (JsonObject) privateLogDateObject.getValue();

			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, JsonElement> privateObject : privateLogTimeObject.entrySet()) {
				String time = privateObject.getKey();
				// Concatenating a JsonElement yields its JSON text, so a string message keeps its
				// quotes, e.g. [03:51:20:"message 1"].
				String log = privateObject.getValue() + "";
				sb.append("[" + time + ":" + log + "] ");
			}
			collectPrivateLogger.info(String.format("[%s] [appUserId:%s] %s",
					date, sessionInfo.getDeviceId() + "", sb.toString()));
		}
	}
	
	/**
	 * 수집된 API 로그를 로깅
	 *
	 * @param apiLogs
	 * @param sessionInfo
	 */
	public void collectApiLogs(JsonObject apiLogs, SessionInfo sessionInfo) {
		if (apiLogs == null || sessionInfo == null)
			return;

		for (Map.Entry<String, JsonElement> apiLogArray : apiLogs.entrySet()) {
			String date = apiLogArray.getKey();
			// Here each date value must be a JSON array, unlike the nested objects used for
			// private logs.
			JsonArray ja = (JsonArray) apiLogArray.getValue();

			for (JsonElement apiLog : ja) {
				CollectLogParam log = gson.fromJson(apiLog, CollectLogParam.class);
				collectApiLogger.info(String.format(
						"[time:%s] [api:%s] [param:%s] [result:%s] [deviceId:%s]",
						DateUtil.convertDate(date + log.getTime(),"yyyy-MM-dd kk:mm:ss"),
                        log.getApi(),
                        log.getParam(),
                        log.getResult(),
                        sessionInfo.getDeviceId()
						));
			}
		}
	}
}
