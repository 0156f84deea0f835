/*
 * Wraps a message-read request with the session that sent it for ring buffer handling. getDeviceId
 * reads the session's device id, so a null session makes it throw NullPointerException, and
 * checkValidation accepts every request.
 */
package com.zaltelio.pms.msgapi.ringbuffer.param;

import com.zaltelio.pms.msgapi.comm.BaseRingBufferParam;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.ReadMsgParam;

import lombok.Data;

@Data
public class ReadMsgRingBufferParam extends BaseRingBufferParam<ReadMsgParam> {

    private SessionInfo sessionInfo;

    public ReadMsgRingBufferParam(SessionInfo sessionInfo, ReadMsgParam readMsgParam){
        this.sessionInfo = sessionInfo;
        setParam(readMsgParam);
    }

    @Override
    public long getDeviceId() {
        return sessionInfo.getDeviceId();
    }

    @Override
    public void checkValidation() throws PMSException {
        // 유효성 체크 없음
    }

}
