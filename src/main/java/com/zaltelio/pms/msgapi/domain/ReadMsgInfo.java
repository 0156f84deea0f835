/*
 * Identifies a message by its ID and workday, with Lombok-generated accessors, equals and
 * toString.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper=false)
@Getter @Setter @ToString
public class ReadMsgInfo extends BaseBean {

	private String msgId; 
	private String workday;
		
}
