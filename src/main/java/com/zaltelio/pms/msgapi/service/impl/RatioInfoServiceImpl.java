/*
 * Resolves a site key to its site id and builds a ratio report for a site, a channel type and a
 * date range. Every type gets the schedule-based ratio info. Only the SMS type also gets an error
 * rate, queried over the month list that DateUtil derives from the start and end dates.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.comm.util.DateUtil;
import com.zaltelio.pms.msgapi.domain.request.RatioInfoParam;
import com.zaltelio.pms.msgapi.domain.result.RatioInfoResult;
import com.zaltelio.pms.msgapi.mapper.RatioInfoMapper;
import com.zaltelio.pms.msgapi.service.RatioInfoService;
import com.zaltelio.tms.constrants.ChannelType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RatioInfoServiceImpl implements RatioInfoService {

    @Autowired
    private RatioInfoMapper ratioInfoMapper;

    @Override
    public Integer selectSiteId(String siteKey) {

        return ratioInfoMapper.selectSiteId(siteKey);
    }

    @Override
    public RatioInfoResult selectRatioInfoResult(int siteId, RatioInfoParam requestParam) {
        RatioInfoResult result = new RatioInfoResult();
        result.setRatioInfo(ratioInfoMapper.selectMsgSchdlInfo(siteId, requestParam.getType(), requestParam.getStartDate(), requestParam.getEndDate()));
        //SMS일 경우 에러율
        if (requestParam.getType().equals(ChannelType.SMS.getCode())) {
            //월별 에러율을 추출하기 위한 리스트
            List<String> monthList = DateUtil.getMonthList(requestParam.getStartDate(), requestParam.getEndDate());

            // For any type other than SMS this call is skipped, so the error rate stays at
            // whatever a new RatioInfoResult holds. The raw dates are passed along with the
            // months, so the query can narrow each month to the exact range.
            result.setErrorRate(ratioInfoMapper.selectMsgErrorRate(monthList, siteId, requestParam.getType(), requestParam.getStartDate(), requestParam.getEndDate()));
        }

        return result;
    }


}
