/*
 * Calls the health endpoints through the shared REST client: ping must answer code 000 with a
 * 14-character time, and checkDB must answer code 000 with a true msg.
 */
package com.zaltelio.pms.msgapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

class HealthTest extends ApiTestSupport {

	@Test
	void pingAnswersOnTheAppContextOnly() {
		JsonObject ping = json(rest.getForObject("/api/ping", String.class));
		assertEquals("000", ping.get("code").getAsString());
		assertEquals(14, ping.get("time").getAsString().length());

		// The same ping path outside /api must not be served.
		assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity("/other/ping", String.class).getStatusCode());
	}

	@Test
	void checkDbIsTrueOnTheLiveDatabase() {
		JsonObject check = json(rest.getForObject("/api/checkDB", String.class));
		assertEquals("000", check.get("code").getAsString());
		assertTrue(check.get("msg").getAsBoolean());
	}
}
