/*
 * Builds a message status result from the first schedule-status row for the message id, falling
 * back to an empty result when there is none. It then adds an error count read from the send-list
 * table that is derived from that id. An empty message id is rejected with ERR_MSG_ID_FORMAT, but
 * only after the schedule-status query has already run.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.request.MsgInfoParam;
import com.zaltelio.pms.msgapi.domain.result.MsgInfoResult;
import com.zaltelio.pms.msgapi.mapper.MsgInfoMapper;
import com.zaltelio.pms.msgapi.service.MsgInfoService;
import com.zaltelio.tms.common.util.StringUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MsgInfoServiceImpl implements MsgInfoService, IPMSConstants {

    private static Logger logger = LoggerFactory.getLogger(MsgInfoServiceImpl.class);

    @Autowired
    private MsgInfoMapper msgInfoMapper;

    @Override
    public MsgInfoResult selectMsgInfoResult(MsgInfoParam requestParam) throws PMSException {
        MsgInfoResult result = new MsgInfoResult();

        List<MsgInfoResult> msgSchdlInfoList = msgInfoMapper.selectMsgSchdlStatus(requestParam.getMsgId());

        if (msgSchdlInfoList != null && msgSchdlInfoList.size() > 0) {
            result = msgSchdlInfoList.get(0);
        }
        String listTable = null;
        if (!StringUtils.isEmpty(requestParam.getMsgId())) {
            listTable = StringUtils.getSendListTable(requestParam.getMsgId());
            // The table queried for errors is chosen from the message id by
            // StringUtils.getSendListTable rather than being fixed, so the id must be in a form
            // that helper accepts.
            result.setErrorCnt(msgInfoMapper.selectMsgErrorStatus(listTable, requestParam.getMsgId()));
        } else {
            logger.info("msg id '{}' format error ", requestParam.getMsgId());
            throw new PMSException(ERR_MSG_ID_FORMAT, "msg id format error ");
        }

        return result;
    }

}
