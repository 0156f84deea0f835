package com.zaltelio.pms.msgapi.comm;

import com.zaltelio.pms.msgapi.domain.request.BaseParam;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A ring buffer payload: the request it carries and the device it belongs to.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public abstract class BaseRingBufferParam<T> extends BaseParam {
	private T param;

	public abstract long getDeviceId();
}
