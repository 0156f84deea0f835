/*
 * Extends BaseResult with two String fields, notiFlag and mktFlag, plus generated accessors.
 */
package com.zaltelio.pms.msgapi.domain.result;

import lombok.Data;

@Data
public class LogoutResult extends BaseResult {
	private String notiFlag;
	private String mktFlag;
}
