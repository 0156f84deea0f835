/*
 * Bundles numeric site, app, group and device IDs with OS, version, key, customer and flag
 * strings.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper=false)
@Getter @Setter @ToString
public class SessionInfo extends BaseBean {

	private int siteId;
	private int appId;
	private int grpId;
	private int deviceId;
	private String os;
	private String apiInvalidVersions;
	private String encKey;
	/**
	 * custId defaults to empty, while other strings start null.
	 */
	private String custId = "";
	private String userMsgTable;
	private String masterFlag;
	
	private String appVer;
	private String notiFlag;
	private String mktFlag;
	
}
