/*
 * Per-message statistics result: counts paired with rate strings, plus a list of error entries,
 * with accessors generated by Lombok's @Data.
 */
package com.zaltelio.pms.msgapi.domain.result;

import com.zaltelio.pms.msgapi.domain.ErrorInfo;

import java.util.List;

import lombok.Data;

@Data
public class MsgInfoResult extends BaseResult {
	private String	msgName;
	private int 	targetCnt;
	private int 	pushedCnt;
	/**
	 * No default, unlike the other rates, so it stays null until set.
	 */
	private String	pushedRate;
	private int 	successCnt;
	private String 	successRate = "0";
	private int 	filterCnt;
	private String 	filterRate = "0";
	private int 	failCnt;
	private String 	failRate = "0";
	private int 	openCnt;
	private String 	openRate = "0";
	private int 	clickCnt;
	private String 	clickRate = "0";
	private List<ErrorInfo> errorCnt;
}
