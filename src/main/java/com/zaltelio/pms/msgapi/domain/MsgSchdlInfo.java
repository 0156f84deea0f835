/*
 * Lombok data holder for a scheduled message's delivery figures, pairing each int count with a
 * rate string that defaults to "0".
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class MsgSchdlInfo extends BaseBean {

	private String msgId;
	private String msgName;
	private int targetCnt;
	private int pushedCnt;
	private String pushedRate = "0";
	private int successCnt;
	private String successRate = "0";
	private int filterCnt;
	private String filterRate = "0";
	private int failCnt;
	private String failRate = "0";
	private int openCnt;
	private String openRate = "0";
	private int clickCnt;
	private String clickRate = "0";
	/**
	 * Unlike the other strings, the start and end dates default to null.
	 */
	private String startDate;
	private String endDate;
}
