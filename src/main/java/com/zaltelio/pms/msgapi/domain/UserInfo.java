/*
 * Holds a user's lock flag and stored password as plain strings.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class UserInfo extends BaseBean {
	private String lockYn;
	private String userPwd;
}
