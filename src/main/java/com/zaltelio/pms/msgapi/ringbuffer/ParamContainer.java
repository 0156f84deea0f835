/*
 * A Disruptor event slot holding one ring buffer param; EVENT_FACTORY creates the empty slots when
 * the ring buffer is built.
 */
package com.zaltelio.pms.msgapi.ringbuffer;

import com.lmax.disruptor.EventFactory;
import com.zaltelio.pms.msgapi.comm.BaseRingBufferParam;

import lombok.Data;

/**
 * A ring buffer slot.
 */
@Data
public class ParamContainer {
	public static final EventFactory<ParamContainer> EVENT_FACTORY = ParamContainer::new;

	private BaseRingBufferParam<?> param;
}
