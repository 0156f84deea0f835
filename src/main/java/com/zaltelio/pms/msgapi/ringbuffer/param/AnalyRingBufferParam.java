/*
 * Wraps a device-certification request with its app user for ring buffer handling. getDeviceId
 * reads the user's device id, so a null user makes it throw NullPointerException, and
 * checkValidation accepts every request.
 */
package com.zaltelio.pms.msgapi.ringbuffer.param;

import com.zaltelio.pms.msgapi.comm.BaseRingBufferParam;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.AppUserInfo;
import com.zaltelio.pms.msgapi.domain.request.DeviceCertParam;

import lombok.Data;

@Data
public class AnalyRingBufferParam extends BaseRingBufferParam<DeviceCertParam> {

    private AppUserInfo appUser;

    public AnalyRingBufferParam(AppUserInfo appUser, DeviceCertParam request) {
        this.appUser = appUser;
        setParam(request);
    }

    @Override
    public long getDeviceId() {
        return appUser.getDeviceId();
    }

    @Override
    public void checkValidation() throws PMSException {
        // 유효성 없음
    }

}
