/*
 * Holds one customer's profile and consent flags for a site and, when the use.enc.user.data
 * setting is true, decrypts the personal fields in place with AESCryptor. Getters, setters and
 * toString come from Lombok, toJson from BaseBean, and equals and hashCode compare only this
 * class's fields. Call decriptAES once per loaded instance, because a second call feeds already
 * decrypted text back to AESCryptor.
 */
package com.zaltelio.pms.msgapi.domain;

import com.zaltelio.pms.msgapi.comm.util.PMSUtil;
import com.zaltelio.tms.common.security.AESCryptor;
import com.zaltelio.tms.common.util.StringUtils;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

@Data
@EqualsAndHashCode(callSuper = false)
public class AppUserDataInfo extends BaseBean {
  private static Logger logger = LoggerFactory.getLogger(AppUserDataInfo.class);
  private int siteId;
  private String custId;
  /**
   * Name, phone and email start as empty strings rather than null, and email is never decrypted
   * here.
   */
  private String custName = "";
  private String custPhone = "";
  private String custEmail = "";
  private String birthday;
  private String location1;
  private String location2;
  private String gender;
  private String data1;
  private String data2;
  private String data3;
  private String data4;
  private String notiFlag;
  private String mktFlag;
  private String inactiveFlag;
  private int lastDeviceId;

  @Value("${use.enc.user.data}")
  private Boolean isEncUserData;

  // Decrypts the stored user fields in place; the birthday is turned into an age.
  public void decriptAES() {
    // isEncUserData is only injected on a container-built instance; one built by a mapper or a
    // constructor decrypts once its caller has set it, and is left as stored while it is unset.
    if (Boolean.TRUE.equals(isEncUserData)) {
      // Each field has its own try, so a failed decryption leaves only that field as stored and
      // the later fields are still processed.
      if(!StringUtils.isNull(custName)) {
        try {
          custName = AESCryptor.Decrypt(custName);
        } catch(Exception e) {
          logger.error("custName decrypt failed [{}]", custName);
        }
      }
      if(!StringUtils.isNull(custPhone)) {
        try {
          custPhone = AESCryptor.Decrypt(custPhone);
        } catch(Exception e) {
          logger.error("custPhone decrypt failed [{}]", custPhone);
        }
      }
      if(!StringUtils.isNull(birthday)) {
        try {
          // After this, birthday holds whatever birthdayToAge returns rather than a date; if
          // decryption or the conversion throws, it keeps the stored value.
          birthday = PMSUtil.birthdayToAge(AESCryptor.Decrypt(birthday));
        } catch(Exception e) {
          logger.error("birthday decrypt failed [{}]", birthday);
        }
      }
      if(!StringUtils.isNull(location1)) {
        try {
          location1 = AESCryptor.Decrypt(location1);
        } catch(Exception e) {
          logger.error("location1 decrypt failed [{}]", location1);
        }
      }
      if(!StringUtils.isNull(location2)) {
        try {
          location2 = AESCryptor.Decrypt(location2);
        } catch(Exception e) {
          logger.error("location2 decrypt failed [{}]", location2);
        }
      }
      if(!StringUtils.isNull(gender)) {
        try {
          gender = AESCryptor.Decrypt(gender);
        } catch(Exception e) {
          logger.error("gender decrypt failed [{}]", gender);
        }
      }
    }
  }
}
