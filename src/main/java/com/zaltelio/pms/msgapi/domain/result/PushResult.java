/*
 * Push outcome result whose setters return this, so several fields can be set in one chained
 * expression.
 */
package com.zaltelio.pms.msgapi.domain.result;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PushResult extends BaseResult {
	private String bizId;
	private String reqUid;
	private String custId;
	private String returnCode;
}
