/*
 * Adds click, link and send-type fields to UserMsgInfo; Lombok equality ignores inherited fields.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ClickUserMsgInfo extends UserMsgInfo{

	private long clickId;
	private int linkSeq;
	private String sendType;
}
