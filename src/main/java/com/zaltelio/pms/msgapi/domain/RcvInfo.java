/*
 * Summarizes one workday's receipts with error and success-domain breakdowns.
 */
package com.zaltelio.pms.msgapi.domain;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper=false)
@Getter @Setter @ToString
public class RcvInfo extends BaseBean{
	
	private String workday;
	/**
	 * Count and rate default to zero; the lists start null.
	 */
	private int pushedCnt = 0;
	private String successRate = "0";
	List<ErrorInfo> errorRate;
	List<ErrorInfo> successDomainList;

}
