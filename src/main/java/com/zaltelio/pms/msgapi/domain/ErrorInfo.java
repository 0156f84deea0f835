/*
 * Holds an error's title and rate, both as plain strings.
 */
package com.zaltelio.pms.msgapi.domain;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ErrorInfo extends BaseBean {
	private String title;
	private String rate;
}
