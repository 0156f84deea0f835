/*
 * Narrows ApiService to BaseParam requests and BaseResult results and adds one abstract hook,
 * executeInternal, which receives the request, the caller's session and optional extra arguments.
 */
package com.zaltelio.pms.msgapi.service;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.domain.request.BaseParam;
import com.zaltelio.pms.msgapi.domain.result.BaseResult;

public abstract class AbstractApiService<I extends BaseParam, O extends BaseResult> implements ApiService<I, O> {

    /**
     * Api 요청 실제 처리
     */
    protected abstract O executeInternal(I i, SessionInfo sessionInfo, Object... args)throws PMSException;
}
