/*
 * Requests figures for one site and type over a start and end date.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class RatioInfoParam extends BaseParam {
	private String siteKey;
	private String type;
	private String startDate;	// yyyyMMdd
	private String endDate;		// yyyyMMdd

	@Override
	public void checkValidation() throws PMSException {
		// All four fields are required. The date format and the order of the dates are not checked
		// here, and RcvInfoParam inherits this same check.
		if (!PMSUtil.checkNullParams(siteKey, type, startDate, endDate))
			throw new PMSException(ERR_NULL_PARAM, "param(siteKey, type, startDate or endDate) is null");
	}
}
