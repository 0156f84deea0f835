package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;

public class GetMsgParam extends BaseParam {
    //message id
    private String msgId;

    //user message id
    private String userMsgId;

    /**
     *
     * @return msgId, or -1 if it is not a number
     */
    public long getMsgId() {
        // Long.parseLong throws on null or non-numeric text, so both cases come back as -1.
        try {
            return Long.parseLong(msgId);
        } catch (Exception ex) {
            return -1L;
        }
    }

    /**
     *
     * @return userMsgId, or -1 if it is not a number
     */
    public long getUserMsgId() {
        try {
            return Long.parseLong(userMsgId);
        } catch (Exception ex) {
            return -1L;
        }
    }

    /**
     * msgId + "" turns a null field into the text "null", not a null value.
     */
    @Override
    public void checkValidation() throws PMSException {
        // null check
        if (!PMSUtil.checkNullParams(msgId + "", userMsgId + "")) {
            throw new PMSException(ERR_NULL_PARAM, "param(type, reqUserMsgId, msgGrpCd, pageInfo.page or pageInfo.row) is null");
        }
        // At least one of the two ids must parse to a positive number; unparsable ids count as -1
        // and fail.
        if (this.getMsgId() < 1 && this.getUserMsgId() < 1) {
            throw new PMSException(ERR_WRONG_PARAM, String.format("msgId:%d, userMsgId:%d", this.getMsgId(), this.getUserMsgId()));
        }
    }
}
