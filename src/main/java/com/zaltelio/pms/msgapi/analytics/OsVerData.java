/*
 * Wraps an OS version for analytics under the code OS_VERSION. A null or empty input becomes
 * UNKNOWN_DATA, and getName and getData both return that stored value.
 */
package com.zaltelio.pms.msgapi.analytics;

import static com.zaltelio.pms.msgapi.comm.IPMSConstants.UNKNOWN_DATA;

public class OsVerData implements AnalyticsListener {
	 private String data;

	 public OsVerData(String data) {
		 if(data == null || "".equals(data)) {
			 this.data = UNKNOWN_DATA;
		 } else {
			 this.data = data;
		 }
	 }

	 @Override
	 public String getAnalyCode() {
		 return "OS_VERSION";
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
