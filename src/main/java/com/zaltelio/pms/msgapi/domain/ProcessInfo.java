/*
 * Carries a process name, last-update date and status as strings.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality ignores fields inherited from BaseBean.
 */
@EqualsAndHashCode(callSuper=false)
@Getter @Setter @ToString
public class ProcessInfo extends BaseBean {
	
	private String processName;
	private String lastUptDate;
	private String status;
	
}
