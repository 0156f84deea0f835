/*
 * Holds a list of read records and a list of unread user messages. Validation checks only reads
 * and ignores unreadMsgs.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.domain.ReadMsgInfo;
import com.zaltelio.pms.msgapi.domain.UserMsgInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class ReadMsgParam extends BaseParam {

    private List<ReadMsgInfo> reads;
    private List<UserMsgInfo> unreadMsgs;

    @Override
    public void checkValidation() throws PMSException {

        // A null list and an empty list are both rejected with ERR_NULL_PARAM, and the debug line
        // is logged only when the check passes.
        if (this.reads == null || this.reads.isEmpty()) {
            throw new PMSException(ERR_NULL_PARAM, "ReadMsgInfo is null or empty");
        } else {
            if (logger.isDebugEnabled()) logger.debug("ReadMsgParam Validation OK");
        }
    }
}
