/*
 * Declares the admin operations an implementation provides: a database activity check, raw query,
 * select and update calls that return JSON, a push send from string pairs, log lookups bounded by
 * int start and end dates, and sign-key clearing.
 */
package com.zaltelio.pms.msgapi.service;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public interface AdminService {


    boolean isActiveDB() throws Exception;

    JSONObject executeQuery(String query) throws Exception;

    JSONObject executeSelect(String query);

    JSONObject executeUpdate(String query);

    JSONObject sendPush(Map<String, String> data) throws Exception;

    JSONArray tomcatAccessCntLogs(int startDate, int endDate, int term) throws Exception;

    String apiLogs(int startDate, int endDate, String level, String api, String result, String param, String appUserId) throws Exception;

    void signKeyClear();

}
