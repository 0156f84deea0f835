package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.domain.request.RatioInfoParam;
import com.zaltelio.pms.msgapi.domain.result.RatioInfoResult;
import com.zaltelio.pms.msgapi.mapper.RatioInfoMapper;
import com.zaltelio.pms.msgapi.service.RatioInfoService;
import com.zaltelio.tms.constrants.ChannelType;

import java.util.ArrayList;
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
        // Ratio info is loaded for every type. Error rates are added only for the SMS channel
        // code; for other types errorRate stays unset.
        result.setRatioInfo(ratioInfoMapper.selectMsgSchdlInfo(siteId, requestParam.getType(), requestParam.getStartDate(), requestParam.getEndDate()));
        //SMS일 경우 에러율
        if (requestParam.getType().equals(ChannelType.SMS.getCode())) {
            //월별 에러율을 추출하기 위한 리스트
            String startDate = requestParam.getStartDate();
            String endDate = requestParam.getEndDate();
            // Characters 4-5 of each date string are the month, e.g. 20240305 gives 3. Months run
            // inclusive and are zero-padded to two digits, so March to May gives 03, 04, 05,
            // December to January gives 12, 01. A range of a year or more lists all twelve, and one
            // that ends before it starts lists its first month.
            int startMonth = Integer.parseInt(startDate.substring(4, 6));
            int endMonth = Integer.parseInt(endDate.substring(4, 6))
                    + 12 * (Integer.parseInt(endDate.substring(0, 4)) - Integer.parseInt(startDate.substring(0, 4)));
            endMonth = Math.min(Math.max(endMonth, startMonth), startMonth + 11);
            List<String> monthList = new ArrayList<>();
            for (int i = startMonth; i <= endMonth; i++) {
                int month = (i - 1) % 12 + 1;
                String listTable = month + "";
                if (month < 10) {
                    listTable = "0" + month;
                }
                monthList.add(listTable);
            }

            result.setErrorRate(ratioInfoMapper.selectMsgErrorRate(monthList, siteId, requestParam.getType(), requestParam.getStartDate(), requestParam.getEndDate()));
        }

        return result;
    }


}
