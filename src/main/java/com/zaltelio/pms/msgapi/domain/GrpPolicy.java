/*
 * Lombok data holder for a group's id, name and two flags; equality skips BaseBean fields.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class GrpPolicy extends BaseBean{

	private long grpId;
	private String grpName;
	private String personNotiFlag;
	private String multiDeviceFlag;
}
