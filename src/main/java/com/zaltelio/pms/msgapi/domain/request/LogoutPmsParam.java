/*
 * Logout request; validation requires only a positive appUserId and ignores logOutState.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;
import lombok.Data;

@Data
public class LogoutPmsParam extends BaseParam {
    private long appUserId;
    private long logOutState;

    @Override
    public void checkValidation() throws PMSException {
        // Zero, the value of an unset long, and negatives are both rejected.
        if (appUserId <= 0) {
            throw new PMSException(ERR_NULL_PARAM, "param(appUserId) is 0");
        }
    }
}
