package com.zaltelio.pms.msgapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
		properties = {"db.name=msgapi_test", "log.path=target/test-logs"})
public abstract class ApiTestSupport {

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
}
