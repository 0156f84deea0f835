/*
 * Carries per-workday send statistics: pushed and success counts alongside rates kept as
 * preformatted strings.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality ignores inherited BaseBean fields.
 */
@EqualsAndHashCode(callSuper=false)
@Getter @Setter @ToString
public class RatioInfo extends BaseBean{
	
	private String title;
	private String rate;
	private int cnt;
	private String workday;
	private int pushedCnt;
	private int successCnt;
	private String successRate;
	private String openRate;
	private String clickRate;
	
	/**
	 * Open rates split by client type and mobile platform.
	 */
	private String pcOpenRate;
	private String mobileOpenRate;
	private String androidOpenRate;
	private String iosOpenRate;
	
}
