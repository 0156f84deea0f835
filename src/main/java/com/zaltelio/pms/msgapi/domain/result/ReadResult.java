/*
 * Result for a read update, carrying its count as a String rather than a number.
 */
package com.zaltelio.pms.msgapi.domain.result;

import lombok.Data;

@Data
public class ReadResult extends BaseResult {
	private String updateReadMsgCnt;
}
