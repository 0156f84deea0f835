/*
 * Records click events for messages in one transaction, running one mapper update per click and
 * returning the sum of the update counts. A failing click is logged with the whole request and
 * skipped, and the remaining clicks still run.
 */
package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.ClickMsgParam;
import com.zaltelio.pms.msgapi.mapper.ClickMsgMapper;
import com.zaltelio.pms.msgapi.service.ClickMsgService;

import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ClickMsgServiceImpl implements ClickMsgService {

    private static Logger logger = LoggerFactory.getLogger(ClickMsgServiceImpl.class);

    @Autowired
    private ClickMsgMapper clickMsgMapper;
    
    /**
     * Shared across calls; it draws a digit from 0 to 9 that is passed with each click update.
     */
    private Random rnd = new Random();

    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)
    public int updateClickInfo(ClickMsgParam request, SessionInfo sessionInfo){
        List<ClickMsgParam.Click> clickMsgs = request.getClicks();
        int cnt = 0;
        // The request-level id applies to every click; only when it is null or empty does each
        // click supply its own id.
        String clickMsgId = request.getMsgId();
        // A null click list throws here, outside the try, and the exception propagates; an empty
        // list returns 0.
        for(ClickMsgParam.Click iParam : clickMsgs) {
            try {
                if(request.getMsgId() == null || "".equals(request.getMsgId())) {
                    clickMsgId = iParam.getMsgId();
                }
                // The link code joins the push type with linkSeq padded to two digits: type P with
                // seq 3 gives P03, and seq 12 gives P12.
                cnt += clickMsgMapper.updateClickInfo(clickMsgId, String.valueOf(rnd.nextInt(10)), iParam.getWorkday(), iParam.getMsgPushType() + String.format("%02d", iParam.getLinkSeq()), iParam.getLinkUrl(), sessionInfo);
            } catch(Exception e) {
                logger.error("updateClickInfo error [{}]", request.toString(), e);
            }
        }
        return cnt;
    }
}
