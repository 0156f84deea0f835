/*
 * Result carrying two lists of ratio entries, one general and one for error rates.
 */
package com.zaltelio.pms.msgapi.domain.result;

import com.zaltelio.pms.msgapi.domain.RatioInfo;

import java.util.List;

import lombok.Data;

@Data
public class RatioInfoResult extends BaseResult {	
	private List<RatioInfo> ratioInfo;
	private List<RatioInfo> errorRate;
}
