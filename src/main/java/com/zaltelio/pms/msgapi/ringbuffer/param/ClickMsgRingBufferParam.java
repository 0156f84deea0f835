/*
 * Wraps a message-click request with the session that sent it for ring buffer handling.
 * getDeviceId reads the session's device id, so a null session makes it throw
 * NullPointerException, and checkValidation accepts every request.
 */
package com.zaltelio.pms.msgapi.ringbuffer.param;

import com.zaltelio.pms.msgapi.comm.BaseRingBufferParam;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.ClickMsgParam;

import lombok.Data;

@Data
public class ClickMsgRingBufferParam extends BaseRingBufferParam<ClickMsgParam> {
    private SessionInfo sessionInfo;

    public ClickMsgRingBufferParam(SessionInfo sessionInfo, ClickMsgParam clickMsgParam){
        this.sessionInfo = sessionInfo;
        setParam(clickMsgParam);
    }

    @Override
    public long getDeviceId() {
        return sessionInfo.getDeviceId();
    }

    @Override
    public void checkValidation() throws PMSException {
        // 유효성 체크가 없음
    }
}
