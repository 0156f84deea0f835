/*
 * Extends BaseResult with three String flag fields and Lombok-generated accessors.
 */
package com.zaltelio.pms.msgapi.domain.result;

import lombok.Data;

@Data
public class LoginPmsResult extends BaseResult{
	private String msgFlag;
	private String notiFlag;
	private String mktFlag;
}
