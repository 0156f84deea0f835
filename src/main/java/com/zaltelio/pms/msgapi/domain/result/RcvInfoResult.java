/*
 * A reply carrying a list of RcvInfo rows beside the shared fields.
 */
package com.zaltelio.pms.msgapi.domain.result;

import com.zaltelio.pms.msgapi.domain.RcvInfo;

import java.util.List;

import lombok.Data;

@Data
public class RcvInfoResult extends BaseResult {
	private List<RcvInfo> data;
}
