/*
 * Extends BaseResult with four String fields, with accessors supplied by Lombok @Data.
 */
package com.zaltelio.pms.msgapi.domain.result;

import lombok.Data;

@Data
public class LoginResult extends BaseResult{
	private String dupflag;
	private String privateFlag;
	private String notiFlag;
	private String mktFlag;
}
