/*
 * Contract for one analytics value: a category code, a display name and the raw data.
 */
package com.zaltelio.pms.msgapi.analytics;

public interface AnalyticsListener {
    String getAnalyCode();
    String getName();
    String getData();
}
