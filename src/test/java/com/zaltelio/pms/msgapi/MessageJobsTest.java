/*
 * Seeds message groups, messages and per-device deliveries straight into the database. It then
 * calls the message endpoints either with a device session (callSession) or with an appKey and
 * uuid wrapper (callWeb). It checks both the JSON answers and the rows the calls write. Each test
 * makes its own app and device, so send can take the device's highest USER_MSG_ID as the row it
 * just inserted.
 */
package com.zaltelio.pms.msgapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

class MessageJobsTest extends ApiTestSupport {

	private static final String WORKDAY = "20261218";

	/** Message n of a device: yyyyMMdd and a sequence unique to the device. */
	private static String msgId(Device device, int n) {
		// Device 7 with n 2 gives 20261218 followed by 72, so 2026121872; ids stay distinct across
		// devices only while n is 0 to 9.
		return WORKDAY + (device.id() * 10 + n);
	}

	private String group(String appKey) {
		// Five characters of a fresh unique token serve as the group code.
		String code = unique("g").substring(2, 7);
		// The group takes the GRP_ID of the app's TB_APP row; with no such row nothing is
		// inserted.
		jdbc.update("INSERT INTO TB_MSG_GRP (MSG_GRP_CD, GRP_ID, MSG_GRP_NM) SELECT ?, GRP_ID, 'news' FROM TB_APP WHERE APP_KEY = ?", code, appKey);
		return code;
	}

	/** Sends message n of the group to the device; answers its user message id. */
	private long send(Device device, String group, int n, String title) {
		jdbc.update("INSERT INTO TB_MSG (MSG_ID, MSG_GRP_CD, PUSH_TITLE, EXPIRE_DATE) VALUES (?, ?, ?, '20261231235959')", msgId(device, n), group, title);
		jdbc.update("INSERT INTO TB_SEND_RAW (DEVICE_ID, MSG_ID, WORKDAY) VALUES (?, ?, ?)", device.id(), msgId(device, n), WORKDAY);
		// USER_MSG_ID is made by the database, and the device's highest one is taken as the row
		// just inserted, which holds while ids grow and sends run one after another.
		return jdbc.queryForObject("SELECT MAX(USER_MSG_ID) FROM TB_SEND_RAW WHERE DEVICE_ID = ?", Long.class, device.id());
	}

	private static String newMsg(String type, long reqUserMsgId, String group, int page, int row) {
		// Arguments go in without JSON escaping, so none may hold a quote or backslash.
		return String.format("{\"type\":\"%s\",\"reqUserMsgId\":%d,\"msgGrpCd\":\"%s\",\"pageInfo\":{\"page\":%d,\"row\":%d}}",
				type, reqUserMsgId, group, page, row);
	}

	private static String web(String appKey, String uuid, String data) {
		return String.format("{\"appKey\":\"%s\",\"uuid\":\"%s\",\"data\":%s}", appKey, uuid, data);
	}

	private static long userMsgId(JsonArray msgs, int i) {
		return msgs.get(i).getAsJsonObject().get("userMsgId").getAsLong();
	}

	@Test
	void newMsgListsTheGroupNewestFirst() throws Exception {
		String app = newApp();
		Device device = deviceCert(app, unique("u"), "");
		String group = group(app);
		long first = send(device, group, 1, "hi :smile:");
		long second = send(device, group, 2, "two");
		long elsewhere = send(device, group(app), 3, "other group");
		jdbc.update("UPDATE TB_SEND_RAW SET READ_DATE = NOW() WHERE USER_MSG_ID = ?", first);

		// Type N with reqUserMsgId 0 lists the group from its newest message; the message sent to
		// the other group is not listed.
		JsonObject result = callSession(device, "newMsg", newMsg("N", 0, group, 1, 10));
		JsonArray msgs = result.getAsJsonArray("msgs");
		assertEquals(2, msgs.size());
		assertEquals(second, userMsgId(msgs, 0));
		assertEquals("N", msgs.get(0).getAsJsonObject().get("readYn").getAsString());
		JsonObject older = msgs.get(1).getAsJsonObject();
		// The title was stored with the :smile: text and must come back with an emoji character in
		// its place.
		assertEquals("hi \uD83D\uDE04", older.get("pushTitle").getAsString());
		assertEquals("Y", older.get("readYn").getAsString());
		assertEquals("20261231235959", older.get("expireDate").getAsString());
		// maxUserMsgId covers all of the device's messages, not only the group's: it is the id of
		// the message in the other group.
		assertEquals(elsewhere, result.get("maxUserMsgId").getAsLong());

		// Type P with second as reference answers the messages before it, here only first.
		msgs = callSession(device, "newMsg", newMsg("P", second, group, 1, 10)).getAsJsonArray("msgs");
		assertEquals(1, msgs.size());
		assertEquals(first, userMsgId(msgs, 0));
	}

	@Test
	void newMsgPageTwoAndAnEmptyInbox() throws Exception {
		String app = newApp(), uuid = unique("u");
		Device device = deviceCert(app, uuid, "");
		String group = group(app);
		long first = send(device, group, 1, "one");
		send(device, group, 2, "two");
		send(device, group, 3, "three");

		// With three messages newest first and two per page, page 1 holds three and two, so page 2
		// holds only first.
		JsonArray msgs = callWeb("newMsg", web(app, uuid, newMsg("N", 0, group, 2, 2))).getAsJsonArray("msgs");
		assertEquals(1, msgs.size());
		assertEquals(first, userMsgId(msgs, 0));

		String empty = unique("u");
		deviceCert(app, empty, "");
		// A device with no deliveries answers an empty list and a maxUserMsgId of 0.
		JsonObject none = callWeb("newMsg", web(app, empty, newMsg("N", 0, group, 1, 10)));
		assertEquals(0, none.getAsJsonArray("msgs").size());
		assertEquals(0, none.get("maxUserMsgId").getAsLong());
	}

	@Test
	void getMsgFindsTheDevicesMessageByEitherId() throws Exception {
		String app = newApp();
		Device device = deviceCert(app, unique("u"), "");
		String group = group(app);
		long first = send(device, group, 1, "one");
		long second = send(device, group, 2, "two");
		// A delivery of the same msgId to device 0, so the lookup by msgId must keep to the
		// calling device to find exactly one row.
		jdbc.update("INSERT INTO TB_SEND_RAW (DEVICE_ID, MSG_ID, WORKDAY) VALUES (0, ?, ?)", msgId(device, 2), WORKDAY);

		JsonArray msgs = callSession(device, "getMsg", "{\"userMsgId\":\"" + first + "\"}").getAsJsonArray("msgs");
		assertEquals(1, msgs.size());
		assertEquals(msgId(device, 1), msgs.get(0).getAsJsonObject().get("msgId").getAsString());

		msgs = callSession(device, "getMsg", "{\"msgId\":\"" + msgId(device, 2) + "\"}").getAsJsonArray("msgs");
		assertEquals(1, msgs.size());
		assertEquals(second, userMsgId(msgs, 0));
	}

	@Test
	void readMsgMarksEachMessageReadOnce() throws Exception {
		String app = newApp(), uuid = unique("u");
		Device device = deviceCert(app, uuid, "");
		String group = group(app);
		send(device, group, 1, "one");
		send(device, group, 2, "two");
		String reads = String.format("{\"reads\":[{\"msgId\":\"%s\",\"workday\":\"%s\"},{\"msgId\":\"%s\",\"workday\":\"%s\"}]}",
				msgId(device, 1), WORKDAY, msgId(device, 2), WORKDAY);
		String logs = "SELECT CONCAT_WS(' ', MSG_ID, WORKDAY, CHUNK_ID) FROM TB_PUSH_QUE_LOG WHERE LOG_TYPE = 'READ' AND DEVICE_ID = ? ORDER BY LOG_ID";

		assertEquals("000", code(callSession(device, "readMsg", reads)));
		assertEquals(2, jdbc.queryForObject("SELECT COUNT(READ_DATE) FROM TB_SEND_RAW WHERE DEVICE_ID = ?", Integer.class, device.id()));
		List<String> rows = jdbc.queryForList(logs, String.class, device.id());
		// CONCAT_WS joins with spaces, so the chunk id is the text after the last space.
		String chunk = rows.get(0).substring(rows.get(0).lastIndexOf(' ') + 1);
		// The chunk id is two digits from 01 to 10, and both log rows share it.
		assertTrue(chunk.matches("0[1-9]|10"), chunk);
		assertEquals(List.of(msgId(device, 1) + " " + WORKDAY + " " + chunk, msgId(device, 2) + " " + WORKDAY + " " + chunk), rows);

		// Reading the same messages again through the web form adds no log rows.
		assertEquals("000", code(callWeb("readMsg", web(app, uuid, reads))));
		assertEquals(rows, jdbc.queryForList(logs, String.class, device.id()));
	}

	@Test
	void clickMsgRecordsEachLink() throws Exception {
		Device device = deviceCert(newApp(), unique("u"), "");
		// without a msgId of the request, each click names its own message
		String click = "{\"msgId\":\"%s\",\"linkSeq\":\"%s\",\"linkUrl\":\"https://x.test/%s\",\"workday\":\"" + WORKDAY + "\",\"msgPushType\":\"H\"}";
		// No TB_MSG or TB_SEND_RAW rows exist for these msgIds; the clicks are logged anyway.
		String clicks = "{\"clicks\":[" + String.format(click, msgId(device, 1), 1, "a") + "," + String.format(click, msgId(device, 2), 12, "b") + "]}";

		assertEquals("000", code(callSession(device, "clickMsg", clicks)));
		List<String> rows = jdbc.queryForList("SELECT CONCAT_WS(' ', MSG_ID, WORKDAY, CLICK_ID, CLICK_URL, CHUNK_ID REGEXP '^[0-9]$') FROM TB_PUSH_QUE_LOG"
				+ " WHERE LOG_TYPE = 'CLICK' AND DEVICE_ID = ? ORDER BY LOG_ID", String.class, device.id());
		// CLICK_ID is msgPushType followed by linkSeq in two digits: H with 1 gives H01, with 12
		// gives H12; the trailing 1 is the REGEXP result for a one-digit CHUNK_ID.
		assertEquals(List.of(msgId(device, 1) + " " + WORKDAY + " H01 https://x.test/a 1", msgId(device, 2) + " " + WORKDAY + " H12 https://x.test/b 1"), rows);
	}

	@Test
	void requestsOutsideTheParamRulesAreRefused() throws Exception {
		Device device = deviceCert(newApp(), unique("u"), "");
		assertEquals("100", code(callSession(device, "newMsg", "{\"type\":\"N\",\"reqUserMsgId\":0,\"msgGrpCd\":\"g\"}")));
		assertEquals("102", code(callSession(device, "newMsg", newMsg("X", 0, "g", 1, 10))));
		// A userMsgId that is not a number answers 102 even with a msgId present.
		assertEquals("102", code(callSession(device, "getMsg", "{\"msgId\":\"0\",\"userMsgId\":\"x\"}")));
		// An empty reads or clicks list answers 100, as a missing field does.
		assertEquals("100", code(callSession(device, "readMsg", "{\"reads\":[]}")));
		assertEquals("100", code(callSession(device, "clickMsg", "{\"clicks\":[]}")));
	}
}
