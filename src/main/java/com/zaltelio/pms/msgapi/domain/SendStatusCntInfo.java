/*
 * Pairs a job status with an int count.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper=false)
// 발송처리 상태값별 카운트 정보 
@Getter @Setter @ToString
public class SendStatusCntInfo extends BaseBean{
	
	
	private String jobStatus;
	/**
	 * Unset counts read as zero, never null.
	 */
	private int    cnt;
	
}
