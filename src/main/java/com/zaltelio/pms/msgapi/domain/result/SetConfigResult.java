/*
 * Configuration result with three flags: msgFlag defaults to "Y", and the other two stay null
 * until set.
 */
package com.zaltelio.pms.msgapi.domain.result;

import lombok.Data;

@Data
public class SetConfigResult extends BaseResult {
	private String	msgFlag	= "Y";
	private String	notiFlag;
	private String	mktFlag;	
}
