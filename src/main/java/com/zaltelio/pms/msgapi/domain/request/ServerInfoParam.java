/*
 * Request holder with no fields of its own, and its validation accepts every instance without
 * throwing.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ServerInfoParam extends BaseParam {

    @Override
    public void checkValidation() throws PMSException {
    }
}
