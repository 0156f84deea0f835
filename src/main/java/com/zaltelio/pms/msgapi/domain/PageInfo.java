/*
 * Holds page and row as ints, both zero until they are set.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class PageInfo extends BaseBean {
	private int page;
	private int row;
}
