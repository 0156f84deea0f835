/*
 * Result carrying a list of new messages together with a maximum user message id.
 */
package com.zaltelio.pms.msgapi.domain.result;

import com.zaltelio.pms.msgapi.domain.MsgInfo;

import java.util.List;

import lombok.Data;

@Data
public class NewMsgResult extends BaseResult{
    private List<MsgInfo> msgs;
    private long maxUserMsgId;
}
