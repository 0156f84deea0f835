/*
 * Login request holding a customer id and app user data; validation looks only at custId, never at
 * userData.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;
import com.zaltelio.pms.msgapi.domain.AppUserDataInfo;
import lombok.Data;

/**
 * Login request parameters.
 *
 */
@Data
public class LoginPmsParam extends BaseParam {

    // customer id
    private String custId;

    // app user personal information
    private AppUserDataInfo userData;

    /**
     * The null check runs before the size check, so a custId rejected as null fails with
     * ERR_NULL_PARAM before COLUMN_CUST_ID_LEN is applied.
     */
    @Override
    public void checkValidation() throws PMSException {
        // null check
        if (!PMSUtil.checkNullParams(custId)) {
            throw new PMSException(ERR_NULL_PARAM, "param(custId) is null");
        }
        // size check
        PMSUtil.checkParamSize("custId", custId, COLUMN_CUST_ID_LEN);
    }
}
