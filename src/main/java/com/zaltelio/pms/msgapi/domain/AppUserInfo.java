/*
 * Carries one registered app device of a customer on a site, with push token, versions and flags;
 * Lombok's chained setters return this so calls can be strung.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AppUserInfo extends BaseBean {
  private int deviceId;
  private int siteId;
  private String custId;
  private String pushToken;
  private String appVer;
  private String os;
  private String osVer;
  private String device;
  private String sessFlag;
  private String uptDate;
  private String notiFlag;
  private long lastDeviceId;
  /**
   * Marketing flags start as "N" and inactive as "Y" until set.
   */
  private String mktFlag = "N";
  private String bmktFlag = "N";
  private String inactiveFlag = "Y";
  private AppInfo appInfo;
}
