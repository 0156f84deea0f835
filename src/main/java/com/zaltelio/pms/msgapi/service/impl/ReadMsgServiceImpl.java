package com.zaltelio.pms.msgapi.service.impl;

import com.zaltelio.pms.msgapi.domain.ReadMsgInfo;
import com.zaltelio.pms.msgapi.domain.SessionInfo;
import com.zaltelio.pms.msgapi.mapper.ReadMsgMapper;
import com.zaltelio.pms.msgapi.service.ReadMsgService;

import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class ReadMsgServiceImpl implements ReadMsgService {

    private static Logger logger = LoggerFactory.getLogger(ReadMsgServiceImpl.class);

    @Autowired
    private ReadMsgMapper readMsgMapper;

    private final static int MAX_CHUNK_SIZE = 10;

    /**
     * All reads share one transaction. Exceptions from a single item are caught and logged, so
     * that item does not stop the rest; only that item's changes are rolled back, to a savepoint.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Throwable.class)

    /**
     * read Message List
     *   Transaction Com.
     *   updateInAppMsg, insertPushQueLog
     *
     * @param reads
     * @param sessionInfo
     */
    public void updateReadCnt(List<ReadMsgInfo> reads, SessionInfo sessionInfo) {
        //chunk
        Random rnd = new Random();
        // One chunk id from 01 to 10 is drawn per call and stored with every queue-log row of the
        // call; e.g. nextInt giving 4 yields "05".
        String chunkId = String.format("%02d", rnd.nextInt(MAX_CHUNK_SIZE) + 1);

        TransactionStatus transactionStatus = TransactionAspectSupport.currentTransactionStatus();
        for (ReadMsgInfo readMsgInfo : reads) {
            Object savepoint = transactionStatus.createSavepoint();
            try {
                int cnt = readMsgMapper.updateInAppMsg(readMsgInfo, sessionInfo);
                // A queue-log row is written only when this call set the read time; a count of
                // zero means it was already recorded.
                if (cnt > 0) {
                    //tb_push_que_log insert
                    readMsgMapper.insertPushQueLog(readMsgInfo, sessionInfo, chunkId);
                } else {
                    logger.info("already update readtime of tb_send_raw [readMsgInfo:{}, session:{}]", readMsgInfo.toString(), sessionInfo);
                }
            } catch (Exception e) {
                // The read time goes back with the missing queue-log row, so a later call writes both.
                transactionStatus.rollbackToSavepoint(savepoint);
                logger.error("updateReadCnt error", e);
            }

        }

    }

}
