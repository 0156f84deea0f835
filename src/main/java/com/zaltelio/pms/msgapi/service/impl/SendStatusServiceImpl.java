/*
 * Builds a send-status summary for a site, channel type and period from per-status counts returned
 * by one grouped query. It adds three schedule lists fetched separately, one each for the reserve,
 * sending and complete statuses. Count rows are matched by comparing their job status with the
 * StatusType codes, and rows with any other status are ignored. A status with no row leaves its
 * counter at the SendStatusResult default.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.domain.SendStatusCntInfo;
import com.zaltelio.pms.msgapi.domain.request.SendStatusParam;
import com.zaltelio.pms.msgapi.domain.result.SendStatusResult;
import com.zaltelio.pms.msgapi.mapper.SendStatusMapper;
import com.zaltelio.pms.msgapi.service.SendStatusService;
import com.zaltelio.tms.constrants.StatusType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SendStatusServiceImpl implements SendStatusService {

    @Autowired
    private SendStatusMapper sendStatusMapper;

    @Override
    public Integer selectSiteId(String siteKey) {

        return sendStatusMapper.selectSiteId(siteKey);
    }

    @Override
    public SendStatusResult getSendStatusResult(int siteId, SendStatusParam requestParam) {
        SendStatusResult result = new SendStatusResult();

        //가져오기 전에 데이터 가공하는 로직(수신대기, 발송중, 발송완료)
        List<SendStatusCntInfo> sendStatusCntInfo = sendStatusMapper.selectStatusCnt(siteId, requestParam.getType(), requestParam.getPeriod());

        // A null list only skips the counting; the three list queries below still run.
        if (sendStatusCntInfo != null) {
            for (int i = 0; i < sendStatusCntInfo.size(); i++) {
                // The three checks are independent, so if two rows carried the same status, the
                // later row's count would overwrite the earlier one.
                if (sendStatusCntInfo.get(i).getJobStatus().equals(StatusType.RESERVE.getCode())) {
                    result.setReserveCnt(sendStatusCntInfo.get(i).getCnt());
                }
                if (sendStatusCntInfo.get(i).getJobStatus().equals(StatusType.SENDING.getCode())) {
                    result.setSendingCnt(sendStatusCntInfo.get(i).getCnt());
                }
                if (sendStatusCntInfo.get(i).getJobStatus().equals(StatusType.COMPLETE.getCode())) {
                    result.setDoneCnt(sendStatusCntInfo.get(i).getCnt());
                }
            }
        }
        // Each status costs its own query, so building one result takes four queries: one for
        // counts and three for lists.
        result.setReserveList(sendStatusMapper.selectMsgSchdlList(siteId, requestParam.getType(), requestParam.getPeriod(), StatusType.RESERVE.getCode()));
        result.setSendingList(sendStatusMapper.selectMsgSchdlList(siteId, requestParam.getType(), requestParam.getPeriod(), StatusType.SENDING.getCode()));
        result.setDoneList(sendStatusMapper.selectMsgSchdlList(siteId, requestParam.getType(), requestParam.getPeriod(), StatusType.COMPLETE.getCode()));

        return result;
    }

}
