/*
 * Wraps an app version for analytics under the code APP_VER. A null or empty input becomes
 * UNKNOWN_DATA, and getName and getData both return that stored value.
 */
package com.zaltelio.pms.msgapi.analytics;

import static com.zaltelio.pms.msgapi.comm.IPMSConstants.UNKNOWN_DATA;

public class AppVerData implements AnalyticsListener {
	private String data;

	public AppVerData(String data) {
		if(data == null || "".equals(data)) {
			this.data = UNKNOWN_DATA;
		} else {
			this.data = data;
		}
	}

	@Override
	public String getAnalyCode() {
		return "APP_VER";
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
