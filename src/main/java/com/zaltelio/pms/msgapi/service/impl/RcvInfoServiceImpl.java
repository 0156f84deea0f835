/*
 * Builds a per-day receive report for a site, channel type and date range. The daily send results
 * are fetched first, then the error rates for the months in range; each error-rate row is attached
 * to every result day whose workday string matches exactly. For the email type, success-domain
 * rows are attached to days in the same way. A day with no matching rows gets an empty list, never
 * null, and rows whose workday matches no result day are dropped.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.comm.util.DateUtil;
import com.zaltelio.pms.msgapi.domain.ErrorInfo;
import com.zaltelio.pms.msgapi.domain.RatioInfo;
import com.zaltelio.pms.msgapi.domain.RcvInfo;
import com.zaltelio.pms.msgapi.domain.request.RcvInfoParam;
import com.zaltelio.pms.msgapi.mapper.RcvInfoMapper;
import com.zaltelio.pms.msgapi.service.RcvInfoService;
import com.zaltelio.tms.constrants.ChannelType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RcvInfoServiceImpl implements RcvInfoService {

    @Autowired
    private RcvInfoMapper rcvInfoMapper;

    @Override
    public Integer selectSiteId(String siteKey) {
        return rcvInfoMapper.selectSiteId(siteKey);
    }

    @Override
    public List<RcvInfo> selectRcvInfoResult(int siteId, RcvInfoParam requestParam) {
        String startDate = requestParam.getStartDate();
        String endDate = requestParam.getEndDate();

        // This list is filled in place and returned, so its order and its set of days decide the
        // shape of the report.
        List<RcvInfo> result = rcvInfoMapper.selectMsgSchdlInfo(siteId, requestParam.getType(), startDate, endDate);

        //월별 에러율을 추출하기 위한 리스트
        List<String> monthList = DateUtil.getMonthList(startDate, endDate);

        // Error rates come back as one flat list across all months and are grouped by day below.
        List<RatioInfo> errorRate = rcvInfoMapper.selectMsgErrorRate(monthList, siteId, requestParam.getType(), startDate, endDate);
        //날짜별 에러율
        for (int i = 0; i < result.size(); i++) {
            String resultWorkday = result.get(i).getWorkday();    //발송결과 날짜
            List<ErrorInfo> errorRateTemp = new ArrayList<ErrorInfo>();
            for (int j = 0; j < errorRate.size(); j++) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Matching uses exact string equality, so both queries must format workday
                // identically; a day written with separators in one query and without them in the
                // other would never match.
                if (resultWorkday.equals(errorRate.get(j).getWorkday())) {
                    errorInfo.setTitle(String.valueOf(errorRate.get(j).getTitle()));
                    errorInfo.setRate(String.valueOf(errorRate.get(j).getRate()));
                    errorRateTemp.add(errorInfo);
                }
            }

            result.get(i).setErrorRate(errorRateTemp);
        }

        //이메일의 성공도메인 추출
        if (requestParam.getType().equals(ChannelType.EMAIL.getCode())) {
            // Only the date range is passed here, with no site id or type.
            List<RatioInfo> successDomainList = rcvInfoMapper.selectSuccessDomainList(startDate, endDate);
            for (int i = 0; i < result.size(); i++) {
                String resultWorkday = result.get(i).getWorkday();    //발송결과 날짜
                List<ErrorInfo> successDomainTemp = new ArrayList<ErrorInfo>();
                for (int j = 0; j < successDomainList.size(); j++) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    if (resultWorkday.equals(successDomainList.get(j).getWorkday())) {
                        errorInfo.setRate(successDomainList.get(j).getRate());
                        errorInfo.setTitle(successDomainList.get(j).getTitle());
                        successDomainTemp.add(errorInfo);
                    }
                }
                result.get(i).setSuccessDomainList(successDomainTemp);

            }
        }

        return result;
    }

}
