/*
 * Runs with admin.sql.ddl, admin.sql.dml and admin.server.info set false, and checks that the SQL
 * console and serverInfo answer code 120, permission denied. The changed properties give this
 * class a Spring test context of its own, so the switches do not reach other test classes.
 * isAdminSql is flipped by reflection and restored in a finally block, because the controller bean
 * lives on for the other tests in this context.
 */
package com.zaltelio.pms.msgapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.zaltelio.pms.msgapi.controller.AdminController;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.util.ReflectionTestUtils;

/** The admin jobs with their switches off, on a server of its own. */
@TestPropertySource(properties = {"admin.sql.ddl=false", "admin.sql.dml=false", "admin.server.info=false"})
class AdminSwitchesOffTest extends ApiTestSupport {

	@Autowired
	private AdminController adminController;

	// Asserts the 120 code and returns msg, so each caller can compare the reason.
	private String sqlMsg(String query) {
		JsonObject result = json(rest.getForObject("/admin/sql?query={q}", String.class, query));
		assertEquals("120", code(result));
		return result.get("msg").getAsString();
	}

	@Test
	void sqlDeniesEachQueryTypeWhoseSwitchIsOff() {
		// CREATE is counted as DDL.
		assertEquals("permission denied, DDL queryType:CREATE", sqlMsg("CREATE TABLE TMP_DENIED (A INT)"));
		// SELECT falls under the DML switch, like DELETE.
		assertEquals("permission denied, DML queryType:SELECT", sqlMsg("SELECT 1"));
		assertEquals("permission denied, DML queryType:DELETE", sqlMsg("DELETE FROM TB_SITE WHERE 1 = 0"));

		// admin.sql off denies everything before the query type is looked at
		ReflectionTestUtils.setField(adminController, "isAdminSql", false);
		try {
			// The msg names no type, so this switch is checked before the query is classified.
			assertEquals("permission denied", sqlMsg("SELECT 1"));
		} finally {
			ReflectionTestUtils.setField(adminController, "isAdminSql", true);
		}
	}

	@Test
	void serverInfoIsDeniedWhenItsSwitchIsOff() {
		JsonObject result = json(rest.getForObject("/admin/serverInfo", String.class));
		assertEquals("120", code(result));
		assertEquals("permission denied", result.get("msg").getAsString());
	}
}
