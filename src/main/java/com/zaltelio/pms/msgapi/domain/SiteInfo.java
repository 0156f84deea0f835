/*
 * Lombok @Data bean for one site: its key, name and three channel flags.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;

@Data
public class SiteInfo extends BaseBean {
	private String siteKey;
	private String siteName;
	private String emailFlag;
	private String smsFlag;
	private String pushFlag;
}
