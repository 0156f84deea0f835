/*
 * MyBatis mapper that lists every server and, for one server id, that server's processes.
 */
package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.ProcessInfo;
import com.zaltelio.pms.msgapi.domain.ServerInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ServerInfoMapper {
    List<ServerInfo> selectServerList();
    List<ProcessInfo> selectProcessList(@Param(value="serverId") String serverId);
}
