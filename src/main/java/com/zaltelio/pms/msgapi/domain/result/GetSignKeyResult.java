/*
 * Extends BaseResult with two Strings, signKey and signPw, via generated accessors.
 */
package com.zaltelio.pms.msgapi.domain.result;

import lombok.Data;

@Data
public class GetSignKeyResult extends BaseResult {
	private String signKey;
	private String signPw;
}
