/*
 * Result type with twelve String fields on top of BaseResult; Lombok @Data generates their
 * getters, setters, equals, hashCode and toString.
 */
package com.zaltelio.pms.msgapi.domain.result;

import lombok.Data;

@Data
public class DeviceCertResult extends BaseResult {
	private String encKey;
	private String privateFlag;
	private String privateProtocol;
	private String collectPrivateLogFlag;
	private String collectApiLogFlag;
    /**
     * Held as a String like every other field here, not as a number.
     */
    private String newMsgCnt;
    private String license;
    private String sdkHalt;
    private String msgFlag;
    private String notiFlag;
    private String mktFlag;
    private String inactiveFlag;
}
