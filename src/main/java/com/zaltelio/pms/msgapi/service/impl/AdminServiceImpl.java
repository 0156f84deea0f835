/*
 * Backs admin operations: a database liveness check, raw SQL gated by two configuration flags,
 * clearing the signing-key cache, sending one GCM push, and reading log files over a date range.
 * executeQuery classifies a statement by its first word, hands it to executeSelect or
 * executeUpdate, and adds that word to the result. Both log readers resolve the directory from
 * log.path with catalina.home substituted, accept the two dates in either order, and read each
 * file line by line.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.MulticastResult;
import com.google.android.gcm.server.Sender;
import com.zaltelio.pms.msgapi.comm.util.FileUtil;
import com.zaltelio.pms.msgapi.service.AdminService;
import com.zaltelio.pms.msgapi.service.logs.APILogsReaderService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.stereotype.Service;

@Service
public class AdminServiceImpl implements AdminService {

	private static Logger logger = LoggerFactory.getLogger(AdminServiceImpl.class);

	@Value("${log.path}")
	private String logPath;

	@Value("${trace.log.filename}")
	private String traceLogFileName;

	@Value("${db.validation.query}")
	private String dbValidationQuery;

	/**
	 * When false, executeQuery refuses CREATE, ALTER, DROP and TRUNCATE.
	 */
	@Value("${admin.sql.ddl}")
	private boolean isAdminSqlDdl;

	/**
	 * When false, executeQuery refuses SELECT, SHOW, INSERT, UPDATE and DELETE.
	 */
	@Value("${admin.sql.dml}")
	private boolean isAdminSqlDml;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	@Qualifier("apiLogsReaderService")
	private APILogsReaderService apiLogsReaderService;

	@Override
	public boolean isActiveDB() throws Exception {
		// queryForObject throws unless the validation query returns exactly one row, and a value
		// of zero or less reports the database as inactive.
		return jdbcTemplate.queryForObject(dbValidationQuery, Integer.class) > 0;
	}

	@Override
	public JSONObject executeQuery(String query) throws Exception {
		String newQuery = query.trim();
		int spaceIndex = newQuery.indexOf(' ');
		int tabIndex = newQuery.indexOf('\t');
		int newLineIndex = newQuery.indexOf('\n');
		// The cut point is the earliest of space, tab and newline. For "  select\n* from t",
		// trimming gives "select\n* from t"; the newline at 6 comes before the space at 8, so the
		// type is SELECT. If there is no whitespace, the cut stays at 32768, past the end of any
		// shorter query, and substring throws.
		int typeIndex = (spaceIndex > -1) ? spaceIndex : 32768;
		if(tabIndex > -1 && typeIndex > tabIndex) typeIndex = tabIndex;
		if(newLineIndex > -1 && typeIndex > newLineIndex) typeIndex = newLineIndex;
		String queryType = newQuery.substring(0, typeIndex).toUpperCase();

		JSONObject result;
		// Any first word not matched here or below is refused, so a query that starts with a
		// comment or WITH throws.
		if("CREATE".equals(queryType) || "ALTER".equals(queryType) || "DROP".equals(queryType) || "TRUNCATE".equals(queryType)) {
			if(!isAdminSqlDdl) throw new Exception("permission denied, DDL queryType:" + queryType);
			result = executeUpdate(newQuery);
		} else if("SELECT".equals(queryType) || "SHOW".equals(queryType)) {
			if(!isAdminSqlDml) throw new Exception("permission denied, DML queryType:" + queryType);
			result = executeSelect(newQuery);
		} else if("INSERT".equals(queryType) || "UPDATE".equals(queryType) || "DELETE".equals(queryType)) {
			if(!isAdminSqlDml) throw new Exception("permission denied, DML queryType:" + queryType);
			result = executeUpdate(newQuery);
		} else {
			throw new Exception("permission denied, unknown queryType:" + queryType);
		}
    	// This runs only after execution, so a refused or failing statement throws instead of
    	// returning a result.
    	result.put("queryType", queryType);

		return result;
	}

	@Override
	public JSONObject executeSelect(String query) {
		JSONObject sqlResult = new JSONObject();
		// The elapsed milliseconds cover only the query call; copying rows into JSON happens after
		// the time is recorded.
		long startTime = System.currentTimeMillis();
		SqlRowSet sqlRowSet = jdbcTemplate.queryForRowSet(query);
    	sqlResult.put("time", (System.currentTimeMillis() - startTime));
    	JSONArray columnNames = new JSONArray();
    	JSONArray rows = new JSONArray();

    	for(String columnName : sqlRowSet.getMetaData().getColumnNames()) {
    		columnNames.add(columnName);
    	}

    	// Every value is read with getString, so numbers and dates arrive as text and SQL NULL as
    	// null.
    	while(sqlRowSet.next()) {
    		JSONArray row = new JSONArray();
        	for(String columnName : sqlRowSet.getMetaData().getColumnNames()) {
        		row.add(sqlRowSet.getString(columnName));
        	}
        	rows.add(row);
    	}
    	sqlResult.put("columnNames", columnNames);
		sqlResult.put("rows", rows);
		return sqlResult;
	}

	@Override
	public JSONObject executeUpdate(String query) {
		JSONObject sqlResult = new JSONObject();
		long startTime = System.currentTimeMillis();
		// Stores the affected-row count returned by update, then the milliseconds the statement
		// took.
		sqlResult.put("result", jdbcTemplate.update(query));
		sqlResult.put("time", (System.currentTimeMillis() - startTime));
		return sqlResult;
	}
	
	@Override
	@CacheEvict(value = "privateSignKeyCache", allEntries = true)
	public void signKeyClear() {
		return;
	}
	
	@Override
	public JSONObject sendPush(Map<String, String> params) throws Exception{
		JSONObject pushResult = new JSONObject();
		// Each call builds its own Sender from the apiKey parameter, and every message field is
		// taken straight from params.
		Sender sender = new Sender(params.get("apiKey"));
		Message msg = new Message.Builder()
					.collapseKey(String.valueOf(Math.random() % 100.0 + 1.0))
					.delayWhileIdle(true)
					.timeToLive(1800)
					.addData("i", params.get("msgId"))
					.addData("t", params.get("msgType"))
					.addData("notiTitle", params.get("notiTitle"))
					.addData("notiMsg", params.get("notiMsg"))
					.addData("notiImg", params.get("notiImg"))
					.addData("message", params.get("message"))
					.addData("sound", params.get("sound"))
					.addData("d", params.get("data"))
					.build();

		ArrayList<String> targets = new ArrayList<>();
		targets.add(params.get("pushToken"));
		MulticastResult multicastResult = null;
		try {
			// Sends to the single token with up to 3 retries; the message lives 1800 seconds and
			// is held while the device is idle.
			multicastResult = sender.send(msg, targets, 3);
			pushResult.put("total", multicastResult.getTotal());
			pushResult.put("successs", multicastResult.getSuccess());
			pushResult.put("failure", multicastResult.getFailure());
			pushResult.put("canonicalIds", multicastResult.getCanonicalIds());
			pushResult.put("multicastId", multicastResult.getMulticastId());

		} catch (IOException e) {
			logger.error("multicast error", e);
			pushResult.put("total", targets.size());
			pushResult.put("successs", 0);
			pushResult.put("failure", targets.size());
			pushResult.put("canonicalIds", "");
			pushResult.put("multicastId", "");

		}
		
		return pushResult;
	}

	@Override
	public JSONArray tomcatAccessCntLogs(int startDate, int endDate, int term) throws Exception {
		// The smaller date is passed first and the larger second, so callers may give them in
		// either order.
		File[] files = FileUtil.getLogFiles(
				logPath.replace("${catalina.home}", System.getProperty("catalina.home"))
				, "tomcat-access-cnt.log"
				, (startDate < endDate) ? startDate : endDate
				, (startDate < endDate) ? endDate : startDate);
		Map<String, Integer> mapResult = new HashMap<>();
		JSONArray jaResult = new JSONArray();
		for(File f: files) {
			BufferedReader br = new BufferedReader(new FileReader(f));
			String s;
			while((s = br.readLine()) != null) {
				try {
					// Each line is read as "key count" separated by a space. The key is cut to its
					// first term characters and the highest count per cut key is kept: with term
					// 4, "ABCDxx 5" and "ABCDyy 9" both become ABCD with 9. Lines that are too
					// short, lack a count or have a non-integer count throw and are skipped.
					String date = s.split(" ")[0].substring(0, term);
					int cnt = Integer.parseInt(s.split(" ")[1]);
					if(mapResult.containsKey(date)) {
						if(cnt > mapResult.get(date))
							mapResult.put(date, cnt);
					} else {
						mapResult.put(date, cnt);
					}
				} catch(Exception e) {

				}
			}
			br.close();
		}
		// Entries come out in HashMap iteration order, not sorted by date key.
		Set<String> keySets = mapResult.keySet();
		for(String date: keySets) {
			JSONObject jo = new JSONObject();
			jo.put("date", date);
			jo.put("cnt", mapResult.get(date));
			jaResult.add(jo);
		}
		return jaResult;
	}

	@Override
	public String apiLogs(int startDate, int endDate
			, String level, String api, String result, String param, String appUserId) throws Exception {
		File[] files = FileUtil.getLogFiles(
				logPath.replace("${catalina.home}", System.getProperty("catalina.home"))
				, traceLogFileName
				, (startDate < endDate) ? startDate : endDate
				, (startDate < endDate) ? endDate : startDate);
		StringBuilder sbResult = new StringBuilder();
		// Each file contributes a header, its converted file name, its converted rows and a
		// footer, in that order. The filter arguments go to convertRow for every line, and lines
		// for which it throws are left out.
		for(File f: files) {
			sbResult.append(apiLogsReaderService.header());
			sbResult.append(apiLogsReaderService.convertFileName(f));
			BufferedReader br = new BufferedReader(new FileReader(f));
			String s;
			while((s = br.readLine()) != null) {
				try {
					sbResult.append(apiLogsReaderService.convertRow(s, level, api, result, param, appUserId));
				} catch(Exception e) {
				}
			}
			br.close();
			sbResult.append(apiLogsReaderService.footer());
		}
		return sbResult.toString();
	}

}
