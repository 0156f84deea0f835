/*
 * Writes real-time push requests to the send queue, either one request alone or a request with a
 * list of multicast targets, each in a transaction that rolls back on any Throwable. getBizInfo
 * looks up business info by id in a read-only transaction and returns null without querying when
 * StringUtils.isNull reports the id as null. Its results are cached in bizIdCache keyed by the id.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.BizInfo;
import com.zaltelio.pms.msgapi.domain.request.PushParam;
import com.zaltelio.pms.msgapi.mapper.SendPushMapper;
import com.zaltelio.pms.msgapi.service.SendPushService;
import com.zaltelio.tms.common.util.StringUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Deprecated
public class SendPushServiceImpl implements SendPushService {

    @Autowired
    private SendPushMapper sendPushMapper;

    @Override
    @Transactional(readOnly = true)
    @Cacheable(value = "bizIdCache", key = "#bizId")
    public BizInfo getBizInfo(String bizId) {
        if (StringUtils.isNull(bizId)) {
            return null;
        } else {
            // Through the cache, a given id reaches the mapper only on its first lookup, and later
            // changes to the stored info are not seen while the entry remains cached.
            return sendPushMapper.selectBizInfo(bizId);
        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
    public int insertRealTime(PushParam request) throws PMSException {
        //tb_send_que insert
        return sendPushMapper.insertSendQue(request);
    }

    /**
     * tb_send_que & tb_send_list insert
     *   Transaction Com.
     *
     * @param request
     * @param list
     * @return
     * @throws PMSException
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
    public int insertRealTime(PushParam request, List<PushParam.MultiCastInfo> list) throws PMSException {
        return sendPushMapper.insertSendQueList(request, list);
    }

}
