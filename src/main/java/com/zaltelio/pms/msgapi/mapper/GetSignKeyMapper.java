package com.zaltelio.pms.msgapi.mapper;

import com.zaltelio.pms.msgapi.domain.SignKeyInfo;

import org.apache.ibatis.annotations.Param;
import org.springframework.cache.annotation.Cacheable;

public interface GetSignKeyMapper {
    /**
     * Cached in "privateSignKeyCache" per privateServerUrl. A changed key stays stale until that
     * entry is evicted.
     */
    @Cacheable(value = {"privateSignKeyCache"})
    public SignKeyInfo getSignKey(@Param(value="privateServerUrl") String privateServerUrl);

}
