/*
 * Carries the notiFlag and mktFlag settings with a custId. Validation requires both flags to be
 * present, then accepts only the exact strings Y or N for each, and never checks custId.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SetConfigParam extends BaseParam {

    private String notiFlag; // Y/N
    private String mktFlag; // Y/N
    private String custId; // 고객 ID


    @Override
    public void checkValidation() throws PMSException {
        if (!PMSUtil.checkNullParams(notiFlag, mktFlag)) {
            throw new PMSException(ERR_NULL_PARAM, "param(msgFlag or notiFlag) is null");
        }

        // The comparison is case-sensitive, so "y" or "Yes" raises ERR_WRONG_PARAM. notiFlag is
        // checked before mktFlag, so when both are wrong only notiFlag is reported.
        if (!"Y".equals(notiFlag) && !"N".equals(notiFlag)) {
            throw new PMSException(ERR_WRONG_PARAM, "wrong param - input notiFlag:'" + notiFlag + "', required data : 'Y' or 'N'");
        }
        if (!"Y".equals(mktFlag) && !"N".equals(mktFlag)) {
            throw new PMSException(ERR_WRONG_PARAM, "wrong param - input mktFlag:'" + mktFlag + "', required data : 'Y' or 'N'");
        }
    }
}
