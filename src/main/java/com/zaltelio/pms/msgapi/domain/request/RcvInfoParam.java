package com.zaltelio.pms.msgapi.domain.request;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Takes the same fields and checks as RatioInfoParam.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class RcvInfoParam extends RatioInfoParam {
}
