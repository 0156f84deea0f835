/*
 * Result wrapping a list of server entries; @Data still generates accessors for the
 * package-private field.
 */
package com.zaltelio.pms.msgapi.domain.result;

import com.zaltelio.pms.msgapi.domain.ServerInfo;

import java.util.List;

import lombok.Data;

@Data
public class ServerInfoResult extends BaseResult {
	List<ServerInfo> serverList;
}
