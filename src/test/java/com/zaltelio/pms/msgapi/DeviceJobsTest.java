/*
 * Calls the device and user APIs as a device would: deviceCert and loginTms encrypted with the
 * default key, the others with the device's session key or on the web context. Each test checks
 * the reply code and the rows each call leaves. Every test builds its own app with newApp, so
 * counts joined on the app key see only that test's devices. Session statistics are written by the
 * ring buffer after the reply, so the deviceCert test polls before checking them. TMS users are
 * stored with passwords hashed by the application's StandardPasswordEncoder bean.
 */
package com.zaltelio.pms.msgapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.zaltelio.tms.common.security.ZaltelioDecryptor;
import com.zaltelio.tms.common.security.ZaltelioEncryptor;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.password.StandardPasswordEncoder;

/**
 * The device and user jobs: deviceCert, login, logout, loginTms, setConfig, getSignKey and collectLog.
 */
class DeviceJobsTest extends ApiTestSupport {

	/**
	 * The encoder bean from MsgApiApplication; loginTms accepts the hashes it makes, as the
	 * loginTms tests show.
	 */
	@Autowired
	private StandardPasswordEncoder encoder;

	/**
	 * Used to build the key that encrypts the stored sign password.
	 */
	@Value("${enc.key}")
	private String encKey;

	private String str(String sql, Object... args) {
		// queryForObject needs exactly one row and throws otherwise.
		return jdbc.queryForObject(sql, String.class, args);
	}

	private int count(String sql, Object... args) {
		// The Integer is unboxed, so the query must not yield null.
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	@Test
	void deviceCertRegistersAndUpdatesDevices() throws Exception {
		String app = newApp();
		// custId is optional: the first device sends none
		JsonObject first = callDefault("deviceCert", deviceRequest(app, "u1", "").replace(",\"custId\":\"\"", ""));
		// The custId field was removed from the request rather than sent empty, and deviceCert
		// still answers 000.
		assertEquals("000", code(first));
		// A new device starts with collectApiLogFlag N and notiFlag Y.
		assertEquals("N", first.get("collectApiLogFlag").getAsString());
		assertEquals("Y", first.get("notiFlag").getAsString());
		long id = first.get("appUserId").getAsLong();
		Device second = deviceCert(app, "u2", "");
		// Another uuid of the same app gets another device id.
		assertNotEquals(id, second.id());

		Device again = deviceCert(app, "u1", "cust-a");
		// Certifying u1 again keeps its id but issues a new session key, which TB_APP_SESSION
		// holds.
		assertEquals(id, again.id());
		assertNotEquals(first.get("encKey").getAsString(), again.encKey());
		assertEquals(again.encKey(), str("SELECT ENC_KEY FROM TB_APP_SESSION WHERE DEVICE_ID = ?", id));
		// Still two devices for the app after three calls.
		assertEquals(2, count("SELECT COUNT(*) FROM TB_APP_USER U JOIN TB_APP A ON A.APP_ID = U.APP_ID WHERE A.APP_KEY = ?", app));
		assertEquals("cust-a", str("SELECT CUST_ID FROM TB_APP_USER WHERE DEVICE_ID = ?", id));
		// One LOGIN history row for the device, after one cert without a custId and one with
		// cust-a.
		assertEquals(1, count("SELECT COUNT(*) FROM TB_APP_USER_HISTORY WHERE DEVICE_ID = ? AND CODE = 'LOGIN'", id));
		// A site user row for cust-a is made in the app's site.
		assertEquals(1, count("SELECT COUNT(*) FROM TB_SITE_USER WHERE CUST_ID = 'cust-a' AND SITE_ID = (SELECT SITE_ID FROM TB_APP WHERE APP_KEY = ?)", app));

		// the ring buffer writes the session statistics after the answer
		String sessions = "SELECT COALESCE(SUM(SESS_CNT), 0) FROM TB_APP_SESS_STAT S JOIN TB_APP A ON A.APP_ID = S.APP_ID WHERE A.APP_KEY = ?";
		// Polls up to 50 times at 100 ms, five seconds in all, until the sum reaches 3, the number
		// of deviceCert calls.
		for (int i = 0; i < 50 && count(sessions, app) < 3; i++) {
			Thread.sleep(100);
		}
		assertEquals(3, count(sessions, app));
		// The second device has exactly one raw session marked new.
		assertEquals(1, count("SELECT COUNT(*) FROM TMS_APP_SESS_RAW WHERE DEVICE_ID = ? AND NEW_SESS = 'Y'", second.id()));
		// The DEVICE count is 2 after three calls on two devices.
		assertEquals(2, count("SELECT CNT FROM TB_ANALY_DATA_STAT S JOIN TB_ANALY_DATA D ON D.DATA_ID = S.DATA_ID"
				+ " JOIN TB_APP A ON A.APP_ID = D.APP_ID WHERE A.APP_KEY = ? AND D.ANALY_CODE = 'DEVICE'", app));
	}

	@Test
	void loginSetsTheCustomerAndLogsThePreviousOneOut() throws Exception {
		String app = newApp();
		Device device = deviceCert(app, "u1", "");
		// The userData fields go to the site user, and the reply's mktFlag starts at N.
		JsonObject login = callSession(device, "login", "{\"custId\":\"cust-a\",\"userData\":{\"custName\":\"Kim\",\"gender\":\"F\"}}");
		assertEquals("000", code(login));
		assertEquals("N", login.get("mktFlag").getAsString());
		assertEquals("cust-a", str("SELECT CUST_ID FROM TB_APP_USER WHERE DEVICE_ID = ?", device.id()));
		assertEquals("Kim", str("SELECT CUST_NAME FROM TB_SITE_USER WHERE CUST_ID = 'cust-a' AND SITE_ID = (SELECT SITE_ID FROM TB_APP WHERE APP_KEY = ?)", app));

		// Logging the same device in as cust-b logs cust-a out of it.
		assertEquals("000", code(callSession(device, "login", "{\"custId\":\"cust-b\"}")));
		// cust-a's last device becomes -1 and cust-b's becomes the device; TB_APP_USER_LIST is
		// found by the group, which newApp sets to the site id.
		assertEquals(-1, count("SELECT LAST_DEVICE_ID FROM TB_APP_USER_LIST L JOIN TB_APP A ON A.GRP_ID = L.GRP_ID WHERE A.APP_KEY = ? AND CUST_ID = 'cust-a'", app));
		assertEquals(device.id(), count("SELECT LAST_DEVICE_ID FROM TB_APP_USER_LIST L JOIN TB_APP A ON A.GRP_ID = L.GRP_ID WHERE A.APP_KEY = ? AND CUST_ID = 'cust-b'", app));
		// Each login call adds one LOGIN history row.
		assertEquals(2, count("SELECT COUNT(*) FROM TB_APP_USER_HISTORY WHERE DEVICE_ID = ? AND CODE = 'LOGIN'", device.id()));
	}

	@Test
	void logoutMovesTheMasterFlagToTheOtherDevice() throws Exception {
		String app = newApp();
		Device phone = deviceCert(app, "u1", "");
		Device tablet = deviceCert(app, "u2", "");
		callSession(phone, "login", "{\"custId\":\"cust-a\"}");
		callSession(tablet, "login", "{\"custId\":\"cust-a\"}");
		// Both devices are logged in as cust-a; the phone is made non-master so the logout can be
		// seen moving the flag.
		jdbc.update("UPDATE TB_APP_USER SET MASTER_FLAG = 'N' WHERE DEVICE_ID = ?", phone.id());

		// The logout request needs no fields.
		JsonObject logout = callSession(tablet, "logout", "{}");
		assertEquals("000", code(logout));
		assertEquals("Y", logout.get("notiFlag").getAsString());
		// Logout sets CUST_ID to an empty string, not null.
		assertEquals("", str("SELECT CUST_ID FROM TB_APP_USER WHERE DEVICE_ID = ?", tablet.id()));
		// The master flag passes to the phone, the other device of cust-a.
		assertEquals("Y", str("SELECT MASTER_FLAG FROM TB_APP_USER WHERE DEVICE_ID = ?", phone.id()));
		assertEquals(1, count("SELECT COUNT(*) FROM TB_APP_USER_HISTORY WHERE DEVICE_ID = ? AND CODE = 'LOGOUT'", tablet.id()));
	}

	private String tmsLogin(String userId, String password) {
		// Each login uses a unique uuid, so every call comes in as a new device.
		return String.format("{\"uuid\":\"%s\",\"userId\":\"%s\",\"userPass\":\"%s\",\"pushToken\":\"t\",\"appVer\":\"1.0\","
				+ "\"os\":\"A\",\"osVer\":\"14\",\"device\":\"Tab\"}", unique("tms"), userId, password);
	}

	private String newTmsUser(String lockYn) {
		String userId = unique("tms");
		String site = newApp();
		// LOCK_YN Y marks the user as locked, as the 561 answer below shows.
		jdbc.update("INSERT INTO TB_TMS_USER (USER_ID, USER_PWD, LOCK_YN) VALUES (?, ?, ?)", userId, encoder.encode("secret"), lockYn);
		// The user gets one site, the one that newApp made.
		jdbc.update("INSERT INTO TB_TMS_USER_SITE (USER_ID, SITE_ID) SELECT ?, SITE_ID FROM TB_SITE WHERE SITE_KEY = ?", userId, site);
		return userId;
	}

	@Test
	void loginTmsAnswersTheUsersSites() throws Exception {
		String userId = newTmsUser("N");
		JsonObject result = callDefault("loginTms", tmsLogin(userId, "secret"));
		assertEquals("000", code(result));
		// siteInfoList holds the one site linked to the user.
		assertEquals(1, result.getAsJsonArray("siteInfoList").size());
		// The admin app device is stored with GRP_ID 0 and the user id as CUST_ID.
		assertEquals(1, count("SELECT COUNT(*) FROM TB_APP_USER WHERE GRP_ID = 0 AND CUST_ID = ?", userId));
	}

	@Test
	void loginTmsRefusesUnknownLockedAndWrongPassword() throws Exception {
		// 560 for an unknown user, 561 for a locked one and 562 for a wrong password.
		assertEquals("560", code(callDefault("loginTms", tmsLogin(unique("nobody"), "secret"))));
		assertEquals("561", code(callDefault("loginTms", tmsLogin(newTmsUser("Y"), "secret"))));
		assertEquals("562", code(callDefault("loginTms", tmsLogin(newTmsUser("N"), "wrong"))));
	}

	@Test
	void setConfigMovesTheFlagsAndTheDenyCounts() throws Exception {
		String app = newApp();
		Device device = deviceCert(app, "u1", "");
		JsonObject result = callSession(device, "setConfig", "{\"notiFlag\":\"N\",\"mktFlag\":\"Y\"}");
		assertEquals("000", code(result));
		assertEquals("N", str("SELECT NOTI_FLAG FROM TB_APP_USER WHERE DEVICE_ID = ?", device.id()));
		// notiFlag N from the default Y raises NOTI_DENY_CNT to 1, and mktFlag Y from the default
		// N lowers MKT_DENY_CNT to -1.
		assertEquals("1/-1", str("SELECT CONCAT(NOTI_DENY_CNT, '/', MKT_DENY_CNT) FROM TB_APP WHERE APP_KEY = ?", app));

		// unchanged flags move nothing; a logged-in customer's consent goes to the site user
		callSession(device, "setConfig", "{\"notiFlag\":\"N\",\"mktFlag\":\"Y\"}");
		callSession(device, "login", "{\"custId\":\"cust-a\"}");
		callSession(device, "setConfig", "{\"notiFlag\":\"Y\",\"mktFlag\":\"Y\"}");
		// Worked: the repeat moves nothing, then notiFlag back to Y gives 0, and mkt drops to -2
		// once cust-a is logged in, though the device flag was already Y.
		assertEquals("0/-2", str("SELECT CONCAT(NOTI_DENY_CNT, '/', MKT_DENY_CNT) FROM TB_APP WHERE APP_KEY = ?", app));
		// The consent lands on cust-a's site user.
		assertEquals("Y", str("SELECT MKT_FLAG FROM TB_SITE_USER WHERE CUST_ID = 'cust-a' AND SITE_ID = (SELECT SITE_ID FROM TB_APP WHERE APP_KEY = ?)", app));
		// Only one CONFIG history row remains after the three setConfig calls.
		assertEquals(1, count("SELECT COUNT(*) FROM TB_APP_USER_HISTORY WHERE DEVICE_ID = ? AND CODE = 'CONFIG'", device.id()));
	}

	@Test
	void getSignKeyAnswersTheDecryptedPassword() throws Exception {
		String url = unique("https://private");
		String stored = ZaltelioEncryptor.encrypt("sign-pw", ZaltelioDecryptor.generateKey(encKey, "Pg-s_E_n_C_k_e_y"));
		// The insert has no column list, so the values follow the table's column order.
		jdbc.update("INSERT INTO TB_PRIVATE_SIGN_KEY VALUES (?, 'sign-key', ?)", url, stored);
		Device device = deviceCert(newApp(), "u1", "");

		// signPw comes back decrypted.
		JsonObject result = callSession(device, "getSignKey", "{\"privateServerUrl\":\"" + url + "\"}");
		assertEquals("sign-key", result.get("signKey").getAsString());
		assertEquals("sign-pw", result.get("signPw").getAsString());
		// An unknown URL answers 120.
		assertEquals("120", code(callSession(device, "getSignKey", "{\"privateServerUrl\":\"https://unknown\"}")));
	}

	@Test
	void sessionJobsWorkOnTheWebContext() throws Exception {
		String app = newApp();
		Device device = deviceCert(app, "u1", "");
		// On the web context the device is named by appKey and uuid, and data is plain JSON
		// without session encryption.
		JsonObject result = callWeb("setConfig", "{\"appKey\":\"" + app + "\",\"uuid\":\"u1\",\"data\":{\"notiFlag\":\"N\",\"mktFlag\":\"N\"}}");
		assertEquals("000", code(result));
		// The reply carries the device id as appUserId, as a string.
		assertEquals(String.valueOf(device.id()), result.get("appUserId").getAsString());
		assertEquals("N", str("SELECT NOTI_FLAG FROM TB_APP_USER WHERE DEVICE_ID = ?", device.id()));
	}

	@Test
	void collectLogWritesBothKindsOfLog() throws Exception {
		Device device = deviceCert(newApp(), "u1", "");
		String text = unique("message");
		// privateLogs maps a date to time and message pairs; apiLogs maps a date to entries with
		// time, api, param and result.
		JsonObject result = callSession(device, "collectLog", "{\"privateLogs\":{\"20261218\":{\"03:51:20\":\"" + text + "\"}},"
				+ "\"apiLogs\":{\"20261218\":[{\"time\":\"035120\",\"api\":\"" + text + "\",\"param\":\"{}\",\"result\":\"000\"}]}}");
		assertEquals("000", code(result));

		// trace.log is read under the log.path set for tests.
		String log = Files.readString(Path.of("target/test-logs/trace.log"));
		assertTrue(log.contains("[collectPrivateLogger] [20261218] [appUserId:" + device.id() + "] [03:51:20:\"" + text + "\"]"));
		// The date key and the hhmmss time join into one yyyy-MM-dd HH:mm:ss stamp, and the entry
		// is tagged with the device id.
		assertTrue(log.contains("[collectApiLogger] [time:2026-12-18 03:51:20] [api:" + text + "] [param:{}] [result:000] [deviceId:" + device.id() + "]"));
		// the decrypted packets stay out of the info log
		assertFalse(log.contains("decryptedParams : "));
	}

	@Test
	void paramChecksAnswerMissingAndWrongFields() throws Exception {
		String app = newApp();
		// An empty uuid counts as missing and answers 100.
		assertEquals("100", code(callDefault("deviceCert", deviceRequest(app, "", ""))));
		// A two-character os exceeds its column length and answers 101.
		assertEquals("101", code(callDefault("deviceCert", deviceRequest(app, "u1", "").replace("\"os\":\"A\"", "\"os\":\"AB\""))));
		// An empty password also answers 100.
		assertEquals("100", code(callDefault("loginTms", tmsLogin("someone", ""))));
		Device device = deviceCert(app, "u1", "");
		// login without a custId answers 100.
		assertEquals("100", code(callSession(device, "login", "{\"userData\":{}}")));
		assertEquals("100", code(callSession(device, "setConfig", "{\"notiFlag\":\"Y\"}")));
		// An unknown flag value answers 102, while a missing flag answers 100.
		assertEquals("102", code(callSession(device, "setConfig", "{\"notiFlag\":\"X\",\"mktFlag\":\"Y\"}")));
	}

	@Test
	void appAndSessionProblemsAreRefused() throws Exception {
		String app = newApp();
		// An app key that is not in TB_APP answers 120.
		assertEquals("120", code(callDefault("deviceCert", deviceRequest(unique("no-app"), "u1", ""))));

		Device device = deviceCert(app, "u1", "");
		// The list includes the device's appVer 1.0, so session calls answer 109.
		jdbc.update("UPDATE TB_APP SET API_INVALID_VERSIONS = '0.9|1.0' WHERE APP_KEY = ?", app);
		assertEquals("109", code(callSession(device, "setConfig", "{\"notiFlag\":\"Y\",\"mktFlag\":\"N\"}")));

		// An expired session answers 105.
		jdbc.update("UPDATE TB_APP_SESSION SET EXPIRE_DATE = NOW() - INTERVAL 1 MINUTE WHERE DEVICE_ID = ?", device.id());
		assertEquals("105", code(callSession(device, "getSignKey", "{\"privateServerUrl\":\"\"}")));
		// An unknown device id also answers 105.
		assertEquals("105", code(callSession(new Device(Integer.MAX_VALUE, device.encKey()), "getSignKey", "{\"privateServerUrl\":\"\"}")));
		// So does an unknown uuid on the web context.
		assertEquals("105", code(callWeb("getSignKey", "{\"appKey\":\"" + app + "\",\"uuid\":\"nobody\",\"data\":{\"privateServerUrl\":\"\"}}")));
	}
}
