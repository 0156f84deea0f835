/*
 * Queues parameter objects from many caller threads into a Disruptor ring buffer of 1024 slots and
 * processes them one at a time on a single background thread, where each is passed to
 * AnalyEventHandler and the outcome is logged with its elapsed time. init must run before
 * putToRingBuffer accepts anything: it builds the buffer, wires the batch processor, starts it and
 * only then marks the status ready. The volatile status is shared by callers, the processor thread
 * and destroy, which switches it to shutdown so remaining events are logged as errors and the
 * processor halts at the end of its batch.
 */
package com.zaltelio.pms.msgapi.ringbuffer;

import com.zaltelio.pms.msgapi.comm.BaseRingBufferParam;
import com.zaltelio.pms.msgapi.comm.IPMSConstants;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.ringbuffer.handler.AnalyEventHandler;
import com.zaltelio.pms.msgapi.ringbuffer.param.AnalyRingBufferParam;
import com.lmax.disruptor.BatchEventProcessor;
import com.lmax.disruptor.EventHandler;
import com.lmax.disruptor.InsufficientCapacityException;
import com.lmax.disruptor.RingBuffer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class RingBufferService implements IPMSConstants{
	private static Logger logger = LoggerFactory.getLogger("ringbufferlogger");


	/**
	 * Threshold in milliseconds; a logged elapsed time strictly above it gets a "(filtering)"
	 * suffix.
	 */
	@Value("${filtering.elapsed.time}")
	protected int filteringElapsedTime;

	/**
	 * Holds the one thread that runs the batch processor; it is shut down by destroy and again by
	 * the handler on its final shutdown batch.
	 */
	private ExecutorService executorService;
	private RingBuffer<ParamContainer> ringBuffer;
	private BatchEventProcessor<ParamContainer> batchEventProcessor;

	// 1: 가동 전, 2: 가동 중, 3: 종료 중
	private volatile int status = RINGBUFFER_PENDING;

	@Autowired
	private AnalyEventHandler analyEventHandler;


	@PostConstruct public void init() {
		logger.debug("init()");

		// 1. 스레드풀 생성
		executorService = Executors.newFixedThreadPool(1);

		// 2. 링버퍼 생성
		ringBuffer = RingBuffer.createMultiProducer(ParamContainer.EVENT_FACTORY, 1024);
		// 3. 핸들러 연결
		batchEventProcessor = new BatchEventProcessor<ParamContainer>(ringBuffer
				, ringBuffer.newBarrier()
				, eventHandler);
		// Without this gating sequence the producers could wrap around and overwrite slots the
		// processor has not consumed yet, and tryNext would never report a full buffer.
		ringBuffer.addGatingSequences(batchEventProcessor.getSequence());
		// 4. 핸들러 가동
		executorService.submit(batchEventProcessor);

		// Set last so putToRingBuffer refuses work until the processor is already submitted.
		status = RINGBUFFER_READY;
	}

	@PreDestroy public void destroy() {
		logger.debug("detroy()");

		// Set before the pool is stopped so new puts are refused and events still being drained
		// take the shutdown branch in the handler.
		status = RINGBUFFER_SHUTDOWN;

		if(executorService != null) {
			logger.debug("executorService.shutdownNow()");
			// shutdownNow interrupts the worker instead of waiting for queued events to drain.
			executorService.shutdownNow();
		}

	}

	/**
	 * Never waits for space: tryNext fails at once when no slot is free, and then an
	 * AnalyRingBufferParam is handled synchronously on the caller's thread while any other type is
	 * only logged. The not-ready and full cases are logged rather than thrown to the caller.
	 */
	public void putToRingBuffer(BaseRingBufferParam<?> ringBufferParam) {
		logger.debug("putToRingBuffer()");

		try {
			// 큐가 가능한 상태가 아님(가동중 아님)
			if(status != RINGBUFFER_READY) throw new PMSException(ERR_RINGBUFFER_NOT_READY, "ringbuffer not ready (ststus:" + status + ")");

			// Claim, fill, publish: the slot object is reused so only its param is replaced, and
			// publish must come after setParam so the processor never reads a claimed but unfilled
			// slot.
			long seq = ringBuffer.tryNext();
			ParamContainer paramContainer = ringBuffer.get(seq);
			paramContainer.setParam(ringBufferParam);
			ringBuffer.publish(seq);
		} catch (InsufficientCapacityException e) { // 큐가 가득찬 상태
			logInfo(ERR_RINGBUFFER_IS_FULL, "ringBuffer.remainingCapacity is 0 retry..", ringBufferParam, 0);
			try {
				if(ringBufferParam instanceof AnalyRingBufferParam) {
					analyEventHandler.onEvent((AnalyRingBufferParam) ringBufferParam);
				}
			} catch (Exception ex) {
				logError(ERR_RINGBUFFER_IS_FULL, "ringBuffer.remainingCapacity():" + ringBuffer.remainingCapacity(), ringBufferParam, 0);
			}
		} catch (PMSException e) { // 큐처리가 정상적이지 않은 상태
			logError(e.getCode(), e.getMessage(), ringBufferParam, 0);
		}
	}

	/**
	 * Created during construction, so it already exists when init hands it to the processor. It
	 * branches on the status at processing time, not at publish time, so an event accepted while
	 * ready is still reported as shutdown if destroy ran in between.
	 */
	private EventHandler<ParamContainer> eventHandler = new EventHandler<ParamContainer>() {
		@Override
		public void onEvent(ParamContainer paramContainer, long seq, boolean isEndBatch) throws Exception {
			long startTime = System.currentTimeMillis();

			BaseRingBufferParam<?> param = paramContainer.getParam();
			try {
				switch (status) {
					case RINGBUFFER_PENDING : throw new PMSException(ERR_RINGBUFFER_NOT_READY, "ringbuffer not ready (ststus:" + status + ")"); // 큐가 가능한 상태가 아님(가동중 아님)
					case RINGBUFFER_READY : {
						// Every event is cast to AnalyRingBufferParam; a ClassCastException, like
						// any exception that is not a PMSException, is caught by the last block
						// and logged as ERR_EXTRA_ERROR.
						analyEventHandler.onEvent((AnalyRingBufferParam) param);
						logInfo(SUCCESS, "success", param, (System.currentTimeMillis()-startTime));
					} break;
					case RINGBUFFER_SHUTDOWN : throw new PMSException(ERR_RINGBUFFER_SHUTDOWN, "ringbuffer shutdown"); // 서버 종료 중
				}
			} catch(PMSException e) { // 큐 처리가 정상적이지 않은 상황(핸들러 처리중)
				logError(e.getCode(), e.getMessage(), param, (System.currentTimeMillis()-startTime));
				// Stops only once the batch in hand ends, so each remaining event in that batch is
				// logged before the halt.
				if(status == RINGBUFFER_SHUTDOWN && isEndBatch) {
					if(batchEventProcessor.isRunning()) {
						logger.debug("batchEventProcessor.halt()");
						batchEventProcessor.halt();
					}
					if(executorService != null) {
						logger.debug("executorService.shutdownNow()");
						executorService.shutdownNow();
					}
				}
			} catch(Exception e) { // 그외 예외
				logError(ERR_EXTRA_ERROR, e.getMessage(), param, (System.currentTimeMillis()-startTime));
			}
		}
	};

	private void logInfo(String resultCode, String resultMsg, BaseRingBufferParam<?> param, long elapsedTime) {
		logger.info(fetchLog(resultCode, resultMsg, param, elapsedTime));
	}

	private void logError(String resultCode, String resultMsg, BaseRingBufferParam<?> param, long elapsedTime) {
		logger.error(fetchLog(resultCode, resultMsg, param, elapsedTime));
	}

	private String fetchLog(String resultCode, String resultMsg, BaseRingBufferParam<?> param, long elapsedTime) {
		// Example with filteringElapsedTime 500: an elapsed time of 750 is written as
		// "750(filtering)", while 500 is written as "500" because the comparison is strict.
		return String.format("[%s] [resultCode:%s, resultMsg:%s] [param:%s] [APP_DEVICE_LIST.deviceId:%s] [%s]"
				, param.getClass().getSimpleName()
				, resultCode
				, resultMsg
				, param.getParam().toString()
				, param.getDeviceId()
				, (elapsedTime + (elapsedTime > filteringElapsedTime?"(filtering)":""))
		);
	}

}
