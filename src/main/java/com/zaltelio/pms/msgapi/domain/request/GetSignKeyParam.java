/*
 * Carries a private-network server URL; its validation only logs that URL at debug level and never
 * throws.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;
import lombok.Data;

@Data
public class GetSignKeyParam extends BaseParam {
    private String privateServerUrl;  // 내부망 URL

    @Override
    public void checkValidation() throws PMSException {
        logger.debug(privateServerUrl);
    }
}
