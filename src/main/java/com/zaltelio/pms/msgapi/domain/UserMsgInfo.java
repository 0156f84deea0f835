/*
 * Lombok @Data bean linking one message to an app user and a push, with its workday and request
 * id.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;

@Data
public class UserMsgInfo extends BaseBean {
	private long userMsgId;
	private long appUserId;
	private long pushId;
	private String msgUid;
	private String workday;
	private String reqUid;
	
	/**
	 * Lombok skips generating toString because one is written here; this one lists all six fields
	 * through their getters.
	 */
	public String toString() {
		return "UserMsgInfo(userMsgId=" + getUserMsgId() + ", appUserId=" + getAppUserId() + ", pushId=" + getPushId() + ", msgUid=" + getMsgUid() + ", workday=" + getWorkday() + ", reqUid=" + getReqUid() + ")";
	}
}
