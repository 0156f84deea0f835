/*
 * Declares looking up business info by client app key, and real-time push inserts, either alone or
 * with a list of multicast targets, both able to throw PMSException.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.BizInfo;
import com.zaltelio.pms.msgapi.domain.request.PushParam;

import java.util.List;

public interface SendPushService {
    BizInfo getBizInfo(String clntAppKey);

    int insertRealTime(PushParam pushParam) throws PMSException;
    int insertRealTime(PushParam pushParam, List<PushParam.MultiCastInfo> multiCastInfos) throws PMSException;
}
