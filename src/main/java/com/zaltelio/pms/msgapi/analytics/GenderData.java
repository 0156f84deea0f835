/*
 * Wraps a gender value for analytics under the code GENDER, turning a null or empty input into
 * UNKNOWN_DATA. getName turns the codes M and F into Korean labels through a shared static map.
 */
package com.zaltelio.pms.msgapi.analytics;

import static com.zaltelio.pms.msgapi.comm.IPMSConstants.UNKNOWN_DATA;

import java.util.HashMap;
import java.util.Map;

public class GenderData implements AnalyticsListener {
	private static final String GENDER_M = "M";
	private static final String GENDER_F = "F";

	private static final Map<String, String> mapGender = new HashMap<String, String>();
	static {
		mapGender.put(GENDER_M, "남자");
		mapGender.put(GENDER_F, "여자");
	}
	private String data;

	public GenderData(String data) {
		if(data == null || "".equals(data)) {
			this.data = UNKNOWN_DATA;
		} else {
			this.data = data;
		}
	}

	@Override
	public String getAnalyCode() {
		return "GENDER";
	}

	@Override
	public String getName() {
		// The lookup is exact and case-sensitive, so "m", UNKNOWN_DATA or any other value comes
		// back as stored, without a label.
		if(mapGender.containsKey(getData())) {
			return mapGender.get(getData());
		} else {
			return getData();
		}
	}

	@Override
	public String getData() {
		return data;
	}

}
