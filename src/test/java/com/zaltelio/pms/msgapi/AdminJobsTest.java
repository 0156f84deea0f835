/*
 * Drives the admin endpoints and a few others over HTTP on the running test server, checking JSON,
 * HTML and database effects: the SQL console, a GCM push, serverInfo, access count logs, filtered
 * api log tables, the sign key cache clear and realtime push checks. Log fixtures are written into
 * target/test-logs, the log.path that ApiTestSupport sets. Database rows go in through jdbc with
 * unique() keys, so tests sharing the database do not see each other's rows. One test swaps
 * AdminService's logPath by reflection and restores it in a finally block, because every test in
 * the context shares that bean.
 */
package com.zaltelio.pms.msgapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltelio.pms.msgapi.service.AdminService;
import com.zaltelio.tms.common.security.ZaltelioDecryptor;
import com.zaltelio.tms.common.security.ZaltelioEncryptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.test.util.ReflectionTestUtils;

class AdminJobsTest extends ApiTestSupport {

	/** The host that the served GCM Sender posts to; ./run.sh test points it at the stand-in. */
	private static final String GCM_HOST = "gcm-http.googleapis.com";

	/**
	 * Feeds generateKey, so the test can store a sign password encrypted in a form that the
	 * server's getSignKey answers decrypted.
	 */
	@Value("${enc.key}")
	private String encKey;

	/**
	 * Used only to point its logPath field at a missing folder and back again.
	 */
	@Autowired
	private AdminService adminService;

	private JsonObject sql(String query) {
		// The query goes in as a URI variable, so RestTemplate encodes its spaces, quotes and
		// tabs.
		return json(rest.getForObject("/admin/sql?query={q}", String.class, query));
	}

	private static String msg(JsonObject result) {
		return result.get("msg").getAsString();
	}

	/** Writes a log file into log.path (target/test-logs). */
	private static void writeLog(String name, String... lines) throws IOException {
		// Relative to the working directory, matching log.path=target/test-logs from
		// ApiTestSupport.
		Path dir = Path.of("target/test-logs");
		Files.createDirectories(dir);
		// Files.write truncates an existing file, so reruns replace earlier fixtures rather than
		// extend them.
		Files.write(dir.resolve(name), List.of(lines));
	}

	@Test
	void sqlSelectAnswersColumnNamesAndRows() {
		String app = newApp();
		// The unique app key limits the WHERE clause to the one row that newApp inserted.
		JsonObject data = sql("SELECT APP_KEY, APP_NAME FROM TB_APP WHERE APP_KEY = '" + app + "'").getAsJsonObject("data");
		assertEquals("SELECT", data.get("queryType").getAsString());
		// Column names come back in SELECT order, and each row comes back as an array of strings.
		assertEquals("[\"APP_KEY\",\"APP_NAME\"]", data.get("columnNames").toString());
		assertEquals("[[\"" + app + "\",\"test app\"]]", data.get("rows").toString());
	}

	@Test
	void sqlAnswersRowCountsForDmlAndDdlAndDeniesOtherTypes() {
		String key = unique("site");
		// unique gives a value like site-1a2b3c4d; hyphens become underscores so the name is a
		// plain table identifier.
		String table = "TMP_" + key.replace("-", "_");
		// A lower-case insert is still classified, and result is the affected row count.
		assertEquals(1, sql("insert into TB_SITE (SITE_KEY, SITE_NAME) VALUES ('" + key + "', 'a')").getAsJsonObject("data").get("result").getAsInt());
		// A tab after the keyword still yields INSERT, so the type is read past a tab as well as a
		// space.
		assertEquals("INSERT", sql("INSERT\tINTO TB_SITE (SITE_KEY, SITE_NAME) VALUES ('" + key + "-2', 'b')").getAsJsonObject("data").get("queryType").getAsString());
		JsonObject update = sql("UPDATE TB_SITE SET SITE_NAME = 'c' WHERE SITE_KEY LIKE '" + key + "%'").getAsJsonObject("data");
		// LIKE key% matches both the key row and the key-2 row, so the update counts 2.
		assertEquals(2, update.get("result").getAsInt());
		assertEquals(2, sql("DELETE FROM TB_SITE WHERE SITE_KEY LIKE '" + key + "%'").getAsJsonObject("data").get("result").getAsInt());

		// SHOW is answered like SELECT, with rows.
		JsonObject show = sql("SHOW TABLES LIKE 'TB_SITE'").getAsJsonObject("data");
		assertEquals("SHOW", show.get("queryType").getAsString());
		assertEquals("[[\"TB_SITE\"]]", show.get("rows").toString());

		assertEquals("CREATE", sql("CREATE TABLE " + table + " (A INT)").getAsJsonObject("data").get("queryType").getAsString());
		assertEquals("DROP", sql("DROP TABLE " + table).getAsJsonObject("data").get("queryType").getAsString());

		// SET falls in no allowed group, so the reply is code 120 with the type named in msg.
		JsonObject denied = sql("SET @a = 1");
		assertEquals("120", code(denied));
		assertEquals("permission denied, unknown queryType:SET", msg(denied));
	}

	@Test
	void pushSendsOneGcmMessageThroughTheStandIn() {
		// Skips the test rather than failing it when no local GCM server answers.
		assumeTrue(gcmStandInReachable(), "the GCM stand-in is not running: ./run.sh test starts it");
		JsonObject result = json(rest.getForObject("/admin/push?apiKey={k}&pushToken={t}&msgId=1&notiMsg=hello",
				String.class, "test-api-key", unique("token")));
		assertEquals("000", code(result));
		// pushResult reports one target, one success and no failure.
		JsonObject push = result.getAsJsonObject("pushResult");
		assertEquals(1, push.get("total").getAsInt());
		assertEquals(1, push.get("successs").getAsInt());
		assertEquals(0, push.get("failure").getAsInt());
	}

	private static boolean gcmStandInReachable() {
		try (Socket socket = new Socket()) {
			// An unknown host throws UnknownHostException, which is an IOException, so it also
			// ends in false.
			InetAddress address = InetAddress.getByName(GCM_HOST);
			// Only a loopback address counts, so the test never posts to the public GCM host.
			if (!address.isLoopbackAddress()) {
				return false;
			}
			// Waits at most 1000 ms for the connection on port 443.
			socket.connect(new InetSocketAddress(address, 443), 1000);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	void serverInfoAnswersSuccess() {
		// The admin.server.info switch is not turned off in this context; AdminSwitchesOffTest
		// covers the refusal.
		JsonObject result = json(rest.getForObject("/admin/serverInfo", String.class));
		assertEquals("000", code(result));
		assertEquals("success", msg(result));
	}

	@Test
	void tomcatAccessCntLogsAnswersTheHighestCountPerPrefixOfTheFilesInTheRange() throws IOException {
		// Each line is a yyyyMMddHHmm stamp and a count, and the date suffix of the file name
		// decides whether the range takes the file.
		writeLog("tomcat-access-cnt.log.20020101", "200201010930 5", "200201011000 9", "200201011100 4");
		// The line that is not a count is skipped, as the expected values show.
		writeLog("tomcat-access-cnt.log.20020102", "200201020800 3", "not a count line", "200201022359 7");
		writeLog("tomcat-access-cnt.log.20020103", "200201030000 100");

		// the dates may come in either order; the third file is out of the range
		JsonArray days = json(rest.getForObject("/admin/tomcatAccessCntLogs?startDate=20020102&endDate=20020101&term=8",
				String.class)).getAsJsonArray("data");
		// With term=8, stamps are grouped by their first 8 characters, the day. The first day's
		// counts 5, 9 and 4 give 9, and the second day's 3 and 7 give 7; the third file lies
		// outside the range.
		Map<String, Integer> max = new HashMap<>();
		// Each day appears once, so put overwrites nothing and the map comparison checks both the
		// days and their values.
		days.forEach(e -> max.put(e.getAsJsonObject().get("date").getAsString(), e.getAsJsonObject().get("cnt").getAsInt()));
		assertEquals(Map.of("20020101", 9, "20020102", 7), max);

		JsonArray hours = json(rest.getForObject("/admin/tomcatAccessCntLogs?startDate=20020101&endDate=20020101&term=10",
				String.class)).getAsJsonArray("data");
		// term=10 groups by hour prefix: the first file's stamps fall in three hours, 09, 10 and
		// 11, giving three entries.
		assertEquals(3, hours.size());

		// a log folder that does not exist has no files
		ReflectionTestUtils.setField(adminService, "logPath", "target/no-such-logs");
		try {
			// Without dates the request still answers 000, and a missing folder yields an empty
			// data array rather than an error.
			JsonObject none = json(rest.getForObject("/admin/tomcatAccessCntLogs", String.class));
			assertEquals("000", code(none));
			assertEquals(0, none.getAsJsonArray("data").size());
		} finally {
			// Restoring the path matters because adminService is the shared bean that later tests
			// read logs through.
			ReflectionTestUtils.setField(adminService, "logPath", "target/test-logs");
		}
	}

	@Test
	void apiLogsAnswersTheRowsThatPassTheFilters() throws IOException {
		// Only lines logged under this controller name are shown; the OtherController line is left
		// out.
		String admin = "com.zaltelio.pms.msgapi.controller.AdminController";
		writeLog("trace.log.20010102",
				"[2001-01-02 10:00:00.000] [INFO] [" + admin + "] [Svc.send] [resultCode:000,resultMsg:OK] [param:p1] [appUserId:42]",
				"[2001-01-02 10:00:01.000] [ERROR] [" + admin + "] [Svc.push] [resultCode:120,resultMsg:fail] [param:p2] [appUserId:7]",
				"[2001-01-02 10:00:02.000] [INFO] [" + admin + "] [Svc.push] [resultCode:000,resultMsg:OK] [param:p3] [appUserId:77]",
				"[2001-01-02 10:00:03.000] [INFO] [com.zaltelio.pms.msgapi.controller.OtherController] [Svc.send] [resultCode:000,resultMsg:OK] [param:p4] [appUserId:42]",
				"[2001-01-02 10:00:04.000] [INFO] [" + admin + "] [sql] [resultCode:000, resultMsg:success] [param:12]");
		String base = "/admin/apiLogs?startDate=20010102&endDate=20010102";

		String all = rest.getForObject(base, String.class);
		// The reply is an HTML table headed by the file name in a div.
		assertTrue(all.startsWith("<table") && all.contains("<div>trace.log.20010102</div>"), all);
		// The api cell keeps only the part after the dot, so Svc.send becomes send.
		assertEquals("<tr><td>2001-01-02 10:00:00.000</td><td>INFO</td><td>send</td><td>000</td><td>OK</td><td>p1</td><td>42</td></tr>",
				all.substring(all.indexOf("<tr>"), all.indexOf("</tr>") + 5));
		// p4 is dropped by the logger filter; the sql line has no p-numbered param for params to
		// pick up.
		assertEquals("[p1, p2, p3]", params(all));

		assertEquals("[p2]", params(rest.getForObject(base + "&level=ERROR", String.class)));
		// api=push matches the method part of both Svc.push lines.
		assertEquals("[p2, p3]", params(rest.getForObject(base + "&api=push", String.class)));
		// The result filter matches the resultCode:000 text of p1 and p3 but not the 120 of p2.
		assertEquals("[p1, p3]", params(rest.getForObject(base + "&result=resultCode:000", String.class)));
		// appUserId=7 keeps p2 but not p3, whose id is 77, so this filter is not a substring
		// match.
		assertEquals("[p2]", params(rest.getForObject(base + "&appUserId=7", String.class)));
	}

	/** The param cells of the rows of an apiLogs table, in order. */
	private static String params(String table) {
		List<String> params = new ArrayList<>();
		// Matches only p followed by one digit, so the 12 of the sql line is never taken.
		Matcher m = Pattern.compile("<td>(p\\d)</td>").matcher(table);
		while (m.find()) {
			params.add(m.group(1));
		}
		return params.toString();
	}

	@Test
	void signKeyCacheClearMakesGetSignKeyReadTheDatabaseAgain() throws Exception {
		// A unique URL keeps this test's cache entry apart from those of other tests.
		String url = unique("https://private");
		// The password is encrypted with a key derived from enc.key, as the server expects to
		// decrypt it.
		String pw = ZaltelioEncryptor.encrypt("pw-1", ZaltelioDecryptor.generateKey(encKey, "Pg-s_E_n_C_k_e_y"));
		jdbc.update("INSERT INTO TB_PRIVATE_SIGN_KEY (PRIVATE_SERVER_URL, SIGN_KEY, SIGN_PW) VALUES (?, 'key-A', ?)", url, pw);
		Device device = deviceCert(newApp(), unique("uuid"), unique("cust"));
		String request = "{\"privateServerUrl\":\"" + url + "\"}";

		// The first call reads the row and fills the cache.
		JsonObject first = callSession(device, "getSignKey", request);
		assertEquals("key-A", first.get("signKey").getAsString());
		assertEquals("pw-1", first.get("signPw").getAsString());

		jdbc.update("UPDATE TB_PRIVATE_SIGN_KEY SET SIGN_KEY = 'key-B' WHERE PRIVATE_SERVER_URL = ?", url);
		// The row now holds key-B, but the cached key-A is still answered.
		assertEquals("key-A", callSession(device, "getSignKey", request).get("signKey").getAsString());

		// The clear is a plain GET on the /api context.
		assertEquals("000", code(json(rest.getForObject("/api/signKeyCacheClear", String.class))));
		// After the clear, getSignKey reads the row again.
		assertEquals("key-B", callSession(device, "getSignKey", request).get("signKey").getAsString());
	}

	/**
	 * Shared push fields without custId or reqUid; each test adds the ids at the top or in a list.
	 */
	private static final String PUSH = "\"bizId\":\"biz\",\"msgType\":\"T\",\"pushTitle\":\"title\",\"pushMsg\":\"msg\",\"reserveTime\":\"0\"";

	private JsonObject realtime(String type, String request) {
		// Posts the request as form field d to /web/{type}/realtime and reads a plain JSON reply.
		return json(post("/web/" + type + "/realtime", request).getBody());
	}

	@Test
	void realtimeValidatesAPushRequestOnSendAndAdminOnly() {
		assertEquals("000", code(realtime("send", "{" + PUSH + ",\"custId\":\"c1\",\"reqUid\":\"r1\"}")));
		assertEquals("000", code(realtime("admin", "{" + PUSH + ",\"custId\":\"c1\",\"reqUid\":\"r1\"}")));
		// Types other than send and admin have no mapping and get 404.
		assertEquals(HttpStatus.NOT_FOUND, post("/web/other/realtime", "{" + PUSH + "}").getStatusCode());
	}

	@Test
	void realtimeChecksTheSharedFieldsAndTheIdsOfASingleOrListedPush() {
		// a single push needs custId and reqUid at the top
		assertEquals("100", code(realtime("send", "{" + PUSH + ",\"custId\":\"c1\"}")));
		// a list needs them in each entry instead, and an empty list passes
		assertEquals("000", code(realtime("send", "{" + PUSH + ",\"list\":[{\"custId\":\"c1\",\"reqUid\":\"r1\"},{\"custId\":\"c2\",\"reqUid\":\"r2\"}]}")));
		// Ids at the top do not cover a list entry that lacks reqUid.
		assertEquals("100", code(realtime("send", "{" + PUSH + ",\"custId\":\"c\",\"reqUid\":\"r\",\"list\":[{\"custId\":\"c1\"}]}")));
		// An empty list passes even with no ids at the top.
		assertEquals("000", code(realtime("send", "{" + PUSH + ",\"list\":[]}")));
		// the shared fields are needed either way
		assertEquals("100", code(realtime("send", "{" + PUSH.replace("\"pushTitle\":\"title\"", "\"pushTitle\":\"\"") + ",\"list\":[]}")));
	}
}
