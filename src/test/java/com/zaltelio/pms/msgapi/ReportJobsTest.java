/*
 * Seeds schedules with their counts in TB_MSG_SCHDL and send-list rows in the month tables
 * TB_SEND_LIST_MM, then calls the report endpoints and compares their JSON with counts and
 * two-decimal rates worked out by hand. Most tests make their own app and site, so other tests'
 * rows only show where a query is not limited to the site, as with success domains and servers.
 * The fields and rows helpers flatten answers into space-separated strings so a whole row is
 * checked in one assertion.
 */
package com.zaltelio.pms.msgapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReportJobsTest extends ApiTestSupport {

	private int siteId(String siteKey) {
		// Each app made by newApp has a TB_SITE row whose SITE_KEY is the app key.
		return jdbc.queryForObject("SELECT SITE_ID FROM TB_SITE WHERE SITE_KEY = ?", Integer.class, siteKey);
	}

	/** A schedule with its counts; answers its msgId, the workday and a unique sequence. */
	private String schedule(int siteId, String channel, String status, String workday,
			int target, int pushed, int success, int filter, int fail, int open, int click) {
		String msgId = unique(workday);
		// Counts go in the order target, pushed, success, filter, fail, open, click, the same
		// order as COUNTS_AND_RATES.
		jdbc.update("INSERT INTO TB_MSG_SCHDL (MSG_ID, SITE_ID, CHANNEL_TYPE, JOB_STATUS, MSG_NAME, WORKDAY, TARGET_CNT, PUSHED_CNT,"
				+ " SUCCESS_CNT, FILTER_CNT, FAIL_CNT, OPEN_CNT, CLICK_CNT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				msgId, siteId, channel, status, "name " + msgId, workday, target, pushed, success, filter, fail, open, click);
		return msgId;
	}

	/** n send-list rows, in the table of the workday's month. */
	private void sent(int n, String msgId, int siteId, String channel, String workday, String code, String domain) {
		for (int i = 0; i < n; i++) {
			// The table is chosen by the workday's month alone: 20240131 goes to TB_SEND_LIST_01,
			// as does a January of any other year.
			jdbc.update("INSERT INTO TB_SEND_LIST_" + workday.substring(4, 6) + " (MSG_ID, SITE_ID, CHANNEL_TYPE, WORKDAY, RESULT_CODE, DOMAIN)"
					+ " VALUES (?, ?, ?, ?, ?, ?)", msgId, siteId, channel, workday, code, domain);
		}
	}

	/** The fields of an object, space separated. */
	private static String fields(JsonElement object, String... names) {
		List<String> values = new ArrayList<>();
		for (String name : names) {
			// A missing field makes get return null and the call fail.
			values.add(object.getAsJsonObject().get(name).getAsString());
		}
		return String.join(" ", values);
	}

	/** The fields of each object of the list. */
	private static List<String> rows(JsonElement list, String... names) {
		List<String> rows = new ArrayList<>();
		list.getAsJsonArray().forEach(e -> rows.add(fields(e, names)));
		return rows;
	}

	/**
	 * The seven counts, then their six rates, in the order the schedule helper takes the counts.
	 */
	private static final String[] COUNTS_AND_RATES = {"targetCnt", "pushedCnt", "successCnt", "filterCnt", "failCnt", "openCnt", "clickCnt",
			"pushedRate", "successRate", "filterRate", "failRate", "openRate", "clickRate"};

	@Test
	void msgInfoCountsTheScheduleAndTheErrorsOfTheMonthOfItsMsgId() throws Exception {
		int site = siteId(newApp());
		String msgId = schedule(site, "S", "C", "20240131", 10, 8, 6, 1, 2, 3, 1);
		sent(6, msgId, site, "S", "20240131", "000", null);
		sent(2, msgId, site, "S", "20240131", "E01", null);
		sent(1, msgId, site, "S", "20240201", "E02", null);  // in February's table: not the msgId's

		JsonObject r = callDefault("msgInfo", "{\"msgId\":\"" + msgId + "\"}");
		assertEquals("000", code(r));
		assertEquals("name " + msgId, r.get("msgName").getAsString());
		// Pushed and filter rates are over target, success and fail over pushed, open and click
		// over success: 8/10 80.00, 6/8 75.00, 1/10 10.00, 2/8 25.00, 3/6 50.00, 1/6 16.67.
		assertEquals("10 8 6 1 2 3 1 80.00 75.00 10.00 25.00 50.00 16.67", fields(r, COUNTS_AND_RATES));
		// Only error codes are listed, not 000, and only the January table is read, so E01 with
		// its two rows is the one entry; rate holds the count.
		assertEquals(List.of("E01 2"), rows(r.get("errorCnt"), "title", "rate"));
	}

	@Test
	void ratioInfoGivesDailyRatiosAndSmsErrorRatesOverTheMonthsOfTheRange() {
		String key = newApp();
		int site = siteId(key);
		int other = siteId(newApp());
		// Only this site's S schedules with workdays in the range count: the E schedule, the other
		// site's and March's fall outside.
		String jan = schedule(site, "S", "C", "20240130", 4, 4, 3, 0, 1, 3, 1);
		schedule(site, "S", "C", "20240130", 6, 6, 5, 0, 1, 1, 0);
		String feb = schedule(site, "S", "C", "20240202", 5, 5, 5, 0, 0, 0, 0);
		String mar = schedule(site, "S", "C", "20240301", 1, 1, 0, 0, 1, 0, 0);
		String email = schedule(site, "E", "C", "20240130", 1, 1, 0, 0, 1, 0, 0);
		String others = schedule(other, "S", "C", "20240130", 5, 5, 0, 0, 5, 0, 0);
		sent(3, jan, site, "S", "20240130", "000", null);
		sent(1, jan, site, "S", "20240130", "E01", null);
		sent(4, feb, site, "S", "20240202", "000", null);
		sent(1, feb, site, "S", "20240202", "E01", null);
		sent(1, feb, site, "S", "20240202", "E02", null);
		sent(1, mar, site, "S", "20240301", "E03", null);
		sent(1, email, site, "E", "20240130", "E04", null);
		sent(5, others, other, "S", "20240130", "E01", null);

		JsonObject r = callWeb("ratioInfo", "{\"siteKey\":\"" + key + "\",\"type\":\"S\",\"startDate\":\"20240130\",\"endDate\":\"20240202\"}");
		assertEquals("000", code(r));
		// The two January 30 schedules are summed per day: pushed 10, success 8, open 4, click 1,
		// giving 8/10 80.00, 4/8 50.00, 1/8 12.50.
		assertEquals(List.of("20240130 10 8 80.00 50.00 12.50", "20240202 5 5 100.00 0.00 0.00"),
				rows(r.get("ratioInfo"), "workday", "pushedCnt", "successCnt", "successRate", "openRate", "clickRate"));
		// Error rates are over the site's S send-list rows of the range's months: 4 in January and
		// 6 in February make 10, so E01 2/10 20.00 and E02 1/10 10.00.
		assertEquals(List.of("E01 2 20.00", "E02 1 10.00"), rows(r.get("errorRate"), "title", "cnt", "rate"));

		// December to January: the error rates of both months' send lists
		String dec = schedule(site, "S", "C", "20231230", 4, 4, 1, 0, 3, 0, 0);
		sent(1, dec, site, "S", "20231230", "000", null);
		sent(3, dec, site, "S", "20231230", "E03", null);
		r = callWeb("ratioInfo", "{\"siteKey\":\"" + key + "\",\"type\":\"S\",\"startDate\":\"20231230\",\"endDate\":\"20240131\"}");
		assertEquals("000", code(r));
		// Tables 12 and 01 are read: December's 4 rows and January's 4 make 8, so E01 1/8 12.50
		// and E03 3/8 37.50; February's rows are not counted.
		assertEquals(List.of("E01 1 12.50", "E03 3 37.50"), rows(r.get("errorRate"), "title", "cnt", "rate"));

		// more than twelve months: every month's send list
		r = callWeb("ratioInfo", "{\"siteKey\":\"" + key + "\",\"type\":\"S\",\"startDate\":\"20230315\",\"endDate\":\"20240310\"}");
		// Every month table is read, March's holding the E03 of 20240301: 15 rows in all, so E01
		// 2/15 13.33, E02 1/15 6.67, E03 4/15 26.67.
		assertEquals(List.of("E01 2 13.33", "E02 1 6.67", "E03 4 26.67"), rows(r.get("errorRate"), "title", "cnt", "rate"));
	}

	@Test
	void rcvInfoGivesEachDaysPushedCountErrorRatesAndEmailSuccessDomains() throws Exception {
		String key = newApp();
		int site = siteId(key);
		String d1 = unique("a") + ".test", d2 = unique("b") + ".test";
		String first = schedule(site, "E", "C", "20240305", 4, 4, 3, 0, 1, 0, 0);
		String second = schedule(site, "E", "C", "20240306", 2, 2, 2, 0, 0, 0, 0);
		// An S schedule of the same day, left out by type E.
		schedule(site, "S", "C", "20240305", 9, 9, 0, 0, 9, 0, 0);
		sent(2, first, site, "E", "20240305", "000", d1);
		sent(1, first, site, "E", "20240305", "E01", d1);
		sent(1, first, site, "E", "20240305", "000", d2);
		sent(2, second, site, "E", "20240306", "000", d1);

		JsonObject r = callDefault("rcvInfo", "{\"siteKey\":\"" + key + "\",\"type\":\"E\",\"startDate\":\"20240301\",\"endDate\":\"20240331\"}");
		assertEquals("000", code(r));
		JsonArray data = r.getAsJsonArray("data");
		// Each day's success rate is success over pushed: 3/4 75.00 and 2/2 100.00.
		assertEquals(List.of("20240305 4 75.00", "20240306 2 100.00"), rows(data, "workday", "pushedCnt", "successRate"));
		// Of the four E rows of March 5, one is E01, giving 25.00; March 6 has no errors and so an
		// empty list.
		assertEquals(List.of("E01 25.00"), rows(data.get(0).getAsJsonObject().get("errorRate"), "title", "rate"));
		assertEquals(0, data.get(1).getAsJsonObject().getAsJsonArray("errorRate").size());
		// the success domains of all sites: only this test's domains are checked
		List<String> day1 = rows(data.get(0).getAsJsonObject().get("successDomainList"), "title", "rate");
		List<String> day2 = rows(data.get(1).getAsJsonObject().get("successDomainList"), "title", "rate");
		day1.removeIf(s -> !s.startsWith(d1) && !s.startsWith(d2));
		day2.removeIf(s -> !s.startsWith(d1) && !s.startsWith(d2));
		// Domain rates are successes over that domain's rows of the day: d1 has 2 of 3 on March 5
		// and 2 of 2 on March 6, d2 has 1 of 1.
		assertEquals(List.of(d1 + " 66.67", d2 + " 100.00"), day1);
		assertEquals(List.of(d1 + " 100.00"), day2);

		// December to January: each day's error rates, from both months' send lists
		String dec = schedule(site, "S", "C", "20231230", 2, 2, 1, 0, 1, 0, 0);
		String jan = schedule(site, "S", "C", "20240102", 4, 4, 3, 0, 1, 0, 0);
		sent(1, dec, site, "S", "20231230", "000", null);
		sent(1, dec, site, "S", "20231230", "E01", null);
		sent(3, jan, site, "S", "20240102", "000", null);
		sent(1, jan, site, "S", "20240102", "E02", null);
		data = callDefault("rcvInfo", "{\"siteKey\":\"" + key + "\",\"type\":\"S\",\"startDate\":\"20231230\",\"endDate\":\"20240102\"}")
				.getAsJsonArray("data");
		// December 30 has one E01 of two rows, January 2 one E02 of four.
		assertEquals(List.of("E01 50.00"), rows(data.get(0).getAsJsonObject().get("errorRate"), "title", "rate"));
		assertEquals(List.of("E02 25.00"), rows(data.get(1).getAsJsonObject().get("errorRate"), "title", "rate"));

		// more than twelve months: January's send list too
		data = callDefault("rcvInfo", "{\"siteKey\":\"" + key + "\",\"type\":\"S\",\"startDate\":\"20231115\",\"endDate\":\"20241201\"}")
				.getAsJsonArray("data");
		// Over thirteen months the January table is still read, so January 2 keeps E02 at 25.00.
		assertEquals(List.of("E02 25.00"), rows(data.get(1).getAsJsonObject().get("errorRate"), "title", "rate"));
	}

	@Test
	void sendStatusCountsAndListsTheSchedulesOfThePeriod() {
		String key = newApp();
		int site = siteId(key);
		// Dates are made in Asia/Seoul; with a period of 7 the schedule seven days back is done
		// and listed, the one eight days back is not.
		LocalDate today = LocalDate.now(ZoneId.of("Asia/Seoul"));
		DateTimeFormatter f = DateTimeFormatter.BASIC_ISO_DATE;
		String reserved = schedule(site, "S", "R", today.plusDays(2).format(f), 10, 0, 0, 0, 0, 0, 0);
		String sending = schedule(site, "S", "S", today.format(f), 10, 8, 6, 1, 2, 3, 1);
		String done = schedule(site, "S", "C", today.minusDays(7).format(f), 4, 4, 4, 0, 0, 2, 0);
		schedule(site, "S", "C", today.minusDays(8).format(f), 1, 1, 1, 0, 0, 0, 0);
		schedule(site, "E", "S", today.format(f), 1, 1, 1, 0, 0, 0, 0);

		// Only type S counts: reserved (R), sending (S) and done (C) give one each; the E schedule
		// sending today is left out.
		JsonObject r = callWeb("sendStatus", "{\"siteKey\":\"" + key + "\",\"type\":\"S\",\"period\":7}");
		assertEquals("000", code(r));
		assertEquals("1 1 1", fields(r, "reserveCnt", "sendingCnt", "doneCnt"));
		// A reserved schedule with nothing pushed has pushedRate 0/10, 0.00.
		assertEquals(List.of(reserved + " 0.00"), rows(r.get("reserveList"), "msgId", "pushedRate"));
		assertEquals(List.of(sending), rows(r.get("sendingList"), "msgId"));
		// The sending entry carries the same counts and rates that msgInfo gives for them.
		assertEquals(List.of("10 8 6 1 2 3 1 80.00 75.00 10.00 25.00 50.00 16.67"), rows(r.get("sendingList"), COUNTS_AND_RATES));
		assertEquals(List.of(done + " name " + done), rows(r.get("doneList"), "msgId", "msgName"));
	}

	@Test
	void serverInfoListsTheServersWithTheirProcesses() throws Exception {
		String server = unique("srv");
		jdbc.update("INSERT INTO TB_SERVER (SERVER_ID) VALUES (?)", server);
		jdbc.update("INSERT INTO TB_PROCESS (SERVER_ID, PROCESS_NAME, STATUS, LAST_UPT_DATE) VALUES (?, 'sender', 'RUN', '20240301093000'),"
				+ " (?, 'agent', 'STOP', '20240228180000')", server, server);

		// The list holds every server, so the loop looks for this test's own and fails if it is
		// absent.
		JsonObject r = callDefault("serverInfo", "{\"a\":1}");
		assertEquals("000", code(r));
		for (JsonElement s : r.getAsJsonArray("serverList")) {
			if (s.getAsJsonObject().get("serverId").getAsString().equals(server)) {
				// Processes come back agent first although sender was inserted first.
				assertEquals(List.of("agent STOP 20240228180000", "sender RUN 20240301093000"),
						rows(s.getAsJsonObject().get("processList"), "processName", "status", "lastUptDate"));
				return;
			}
		}
		throw new AssertionError("server " + server + " not listed");
	}

	@Test
	void anUnknownSiteKeyAnswersAnError() {
		String period = "\",\"type\":\"S\",\"startDate\":\"20240101\",\"endDate\":\"20240131\"}";
		// A siteKey with no site answers 120 from all three reports.
		assertEquals("120", code(callWeb("ratioInfo", "{\"siteKey\":\"" + unique("none") + period)));
		assertEquals("120", code(callWeb("rcvInfo", "{\"siteKey\":\"" + unique("none") + period)));
		assertEquals("120", code(callWeb("sendStatus", "{\"siteKey\":\"" + unique("none") + "\",\"type\":\"S\"}")));
	}

	@Test
	void missingFieldsAnswer100() {
		String key = newApp();
		// A missing endDate, siteKey or type each answers 100.
		assertEquals("100", code(callWeb("ratioInfo", "{\"siteKey\":\"" + key + "\",\"type\":\"S\",\"startDate\":\"20240101\"}")));
		assertEquals("100", code(callWeb("rcvInfo", "{\"type\":\"S\",\"startDate\":\"20240101\",\"endDate\":\"20240131\"}")));
		assertEquals("100", code(callWeb("sendStatus", "{\"siteKey\":\"" + key + "\"}")));
	}
}
