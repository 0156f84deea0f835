/*
 * Pairs a server id with the list of its process details.
 */
package com.zaltelio.pms.msgapi.domain;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ServerInfo extends BaseBean {
	private String serverId;
	private List<ProcessInfo> processList;
}
