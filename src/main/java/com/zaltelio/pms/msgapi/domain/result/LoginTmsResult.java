/*
 * Wraps a list of SiteInfo; the field is null until a setter assigns it.
 */
package com.zaltelio.pms.msgapi.domain.result;

import com.zaltelio.pms.msgapi.domain.SiteInfo;

import java.util.List;

import lombok.Data;

@Data
public class LoginTmsResult extends BaseResult {
	private List<SiteInfo> siteInfoList;
	
}
