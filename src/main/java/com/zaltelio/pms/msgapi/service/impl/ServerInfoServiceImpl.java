/*
 * Returns every server from the server query with its process list attached, running one more
 * process query per server. A null server list skips the loop and is stored in the result as null,
 * while an empty list yields an empty server list.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.domain.ServerInfo;
import com.zaltelio.pms.msgapi.domain.result.ServerInfoResult;
import com.zaltelio.pms.msgapi.mapper.ServerInfoMapper;
import com.zaltelio.pms.msgapi.service.ServerInfoService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServerInfoServiceImpl implements ServerInfoService {

    private static Logger logger = LoggerFactory.getLogger(ServerInfoServiceImpl.class);

    @Autowired
    private ServerInfoMapper serverInfoMapper;

    @Override
    public ServerInfoResult selectServerInfoResult() {
        ServerInfoResult result = new ServerInfoResult();
        List<ServerInfo> serverList = serverInfoMapper.selectServerList();

        if (serverList != null && serverList.size() > 0) {
            for (int i = 0; i < serverList.size(); i++) {
                //서버별 프로세스 정보 가져오기
                serverList.get(i).setProcessList(serverInfoMapper.selectProcessList(serverList.get(i).getServerId()));
            }
        }
        // The server objects were updated in place, so the list the mapper returned is the one the
        // result carries.
        result.setServerList(serverList);

        return result;
    }

}
