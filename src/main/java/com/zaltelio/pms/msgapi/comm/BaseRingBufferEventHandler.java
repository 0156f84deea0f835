/*
 * Callback run once per request parameter object handed to it; it may throw any exception.
 */
package com.zaltelio.pms.msgapi.comm;

import com.zaltelio.pms.msgapi.domain.request.BaseParam;

public interface BaseRingBufferEventHandler<T extends BaseParam> {
	void onEvent(T p) throws Exception;
}
