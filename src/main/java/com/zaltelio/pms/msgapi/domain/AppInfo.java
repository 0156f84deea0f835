/*
 * A Lombok-generated bean that holds one app's ids together with its version and log-collection
 * settings. Its equals and hashCode ignore the fields inherited from BaseBean.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=false)
public class AppInfo extends BaseBean{
	/**
	 * Single-letter status codes, shared as constants.
	 */
	public static final String SDK_HALT = "Y";
	public static final String PENDDING = "P";
	public static final String EXPIRE = "E";
	public static final String ACTIVE = "A";

	private int appId;
	private int grpId;
	private int siteId;
	private String apiInvalidVersions;
	private String privateFlag;
	private String privateProtocol;
	private String privateInvalidVersions;
	private String collectPrivateLogAppUsers;
	private String collectApiLogAppUsers;
	
}
