/*
 * Extends BaseResult with one list of MsgInfo, accessors generated by Lombok.
 */
package com.zaltelio.pms.msgapi.domain.result;

import com.zaltelio.pms.msgapi.domain.MsgInfo;

import java.util.List;

import lombok.Data;

@Data
public class GetMsgResult extends BaseResult {
	private List<MsgInfo> msgs;
}
