package com.zaltelio.pms.msgapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltelio.tms.common.security.ZaltelioDecryptor;
import com.zaltelio.tms.common.security.ZaltelioEncryptor;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Runs the whole server on a random port against the msgapi_test database, and calls it over HTTP
 * as a device or a report screen would.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
		properties = {"db.name=${test.db:msgapi_test}", "log.path=target/test-logs"})
public abstract class ApiTestSupport {

	/** A certified device: its appUserId and session key. */
	protected record Device(long id, String encKey) {}

	@Autowired
	protected TestRestTemplate rest;

	@Autowired
	protected JdbcTemplate jdbc;

	/** Posts d as a form field, as a device sends it. */
	protected ResponseEntity<String> post(String path, String d) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("d", d);
		return rest.postForEntity(path, form, String.class);
	}

	protected static JsonObject json(String text) {
		return JsonParser.parseString(text).getAsJsonObject();
	}

	protected static String unique(String prefix) {
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	/** A site and an app of it, in a group numbered like the site; answers the app key. */
	protected String newApp() {
		String key = unique("app");
		jdbc.update("INSERT INTO TB_SITE (SITE_KEY, SITE_NAME) VALUES (?, 'test site')", key);
		jdbc.update("INSERT INTO TB_APP (APP_KEY, APP_NAME, GRP_ID, SITE_ID) SELECT ?, 'test app', SITE_ID, SITE_ID FROM TB_SITE WHERE SITE_KEY = ?", key, key);
		return key;
	}

	/** A default-key API on the app context; error replies come plain. */
	protected JsonObject callDefault(String api, String request) throws Exception {
		String body = post("/api/" + api + ".m", ZaltelioEncryptor.encrypt(request)).getBody();
		return json(body.startsWith("{") ? body : ZaltelioDecryptor.decrypt(body));
	}

	/** Any API on the web context, in plain JSON. */
	protected JsonObject callWeb(String api, String request) {
		return json(post("/web/" + api + ".m", request).getBody());
	}

	protected static String deviceRequest(String appKey, String uuid, String custId) {
		return String.format("{\"appKey\":\"%s\",\"uuid\":\"%s\",\"pushToken\":\"token-%s\",\"appVer\":\"1.0\",\"os\":\"A\","
				+ "\"osVer\":\"14\",\"device\":\"Pixel\",\"custId\":\"%s\"}", appKey, uuid, uuid, custId);
	}

	protected Device deviceCert(String appKey, String uuid, String custId) throws Exception {
		JsonObject result = callDefault("deviceCert", deviceRequest(appKey, uuid, custId));
		return new Device(result.get("appUserId").getAsLong(), result.get("encKey").getAsString());
	}

	/** A session-key API on the app context, as the device of the session sends it. */
	protected JsonObject callSession(Device device, String api, String request) throws Exception {
		JsonObject packet = new JsonObject();
		packet.addProperty("id", device.id());
		packet.addProperty("data", ZaltelioEncryptor.encrypt(request, device.encKey()));
		String body = post("/api/" + api + ".m", ZaltelioEncryptor.encrypt(packet.toString())).getBody();
		return json(body.startsWith("{") ? body : ZaltelioDecryptor.decrypt(body, device.encKey()));
	}

	protected static String code(JsonObject result) {
		return result.get("code").getAsString();
	}
}
