/*
 * Request holder for a send-status query. Validation requires siteKey and type, while siteId and
 * period keep their defaults of 0 and 7 unless set.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SendStatusParam extends BaseParam {

    private String siteKey;
    private int siteId = 0;
    private String type;
    /**
     * Validation places no bound on period, so zero or negative values pass.
     */
    private int period = 7;


    @Override
    public void checkValidation() throws PMSException {
        if (!PMSUtil.checkNullParams(siteKey, type))
            throw new PMSException(ERR_NULL_PARAM, "param(siteKey or type) is null");
    }
}
