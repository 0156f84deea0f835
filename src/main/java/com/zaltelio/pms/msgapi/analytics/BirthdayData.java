/*
 * Wraps one value for analytics under the code AGE. A null or empty input becomes UNKNOWN_DATA,
 * and getName and getData both return the stored string unchanged.
 */
package com.zaltelio.pms.msgapi.analytics;

import static com.zaltelio.pms.msgapi.comm.IPMSConstants.UNKNOWN_DATA;

public class BirthdayData implements AnalyticsListener {
	private String data;

	public BirthdayData(String data) {
		if(data == null || "".equals(data)) {
			this.data = UNKNOWN_DATA;
		} else {
			this.data = data;
		}
	}

	@Override
	public String getAnalyCode() {
		return "AGE";
	}

	@Override
	public String getName() {
		return data;
	}

	@Override
	public String getData() {
		return data;
	}

}
