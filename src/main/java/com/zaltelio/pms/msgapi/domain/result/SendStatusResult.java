/*
 * Groups schedule entries into reserved, sending and done lists. The counts start at zero and are
 * set separately, so nothing here keeps them equal to the list sizes.
 */
package com.zaltelio.pms.msgapi.domain.result;

import com.zaltelio.pms.msgapi.domain.MsgSchdlInfo;

import java.util.List;

import lombok.Data;

@Data
public class SendStatusResult extends BaseResult{
	private int reserveCnt=0;
	private int sendingCnt=0;
	private int doneCnt=0;

	private List<MsgSchdlInfo> reserveList;
	private List<MsgSchdlInfo> sendingList;
	private List<MsgSchdlInfo> doneList;	
}
