/*
 * Holds a business record with its license and payment status.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;

@Data
public class BizInfo  extends BaseBean {
    private int id;
    private String bizId;
    private String license;
    private String payStatus;
}
