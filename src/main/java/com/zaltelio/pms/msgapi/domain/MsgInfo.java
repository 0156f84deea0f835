/*
 * Lombok data holder for one user message, with most string fields defaulting to empty rather than
 * null so callers rarely see null.
 */
package com.zaltelio.pms.msgapi.domain;

import com.vdurmont.emoji.EmojiParser;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class MsgInfo extends BaseBean{

	private long userMsgId;
	private String msgGrpNm = "";
	private String appLink = "";
	private String iconName = "";
	private String msgId;
	private String pushTitle = "";
	private String pushMsg = "";
	private String msgText = "";
	private String map1 = "";
	private String map2 = "";
	private String map3 = "";
	private String msgType = "";
	private String readYn = "";
	private String expireDate = "";
	private String regDate = "";
	private String msgGrpCd = "";

	/**
	 * Replaces the Lombok setter so emoji aliases such as :smile: are stored as Unicode
	 * characters; the next two setters do the same.
	 */
	public void setPushTitle(String pushTitle) {
		this.pushTitle = EmojiParser.parseToUnicode(pushTitle);
	}
	public void setPushMsg(String pushMsg) {
		this.pushMsg = EmojiParser.parseToUnicode(pushMsg);
	}

	public void setMsgText(String msgText) {
		this.msgText = EmojiParser.parseToUnicode(msgText);
	}
}
