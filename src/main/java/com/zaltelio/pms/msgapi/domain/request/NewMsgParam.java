/*
 * Query parameters for received messages; validation rejects null fields or missing pageInfo, an
 * overlong msgGrpCd, and any type but P or N.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;
import com.zaltelio.pms.msgapi.domain.PageInfo;
import lombok.Data;

/**
 * 수신한 메시지 조회
 */
@Data
public class NewMsgParam extends BaseParam {
    private String type;                    //  메시지 조회 구분 (P or N)
    private long reqUserMsgId;              // 사용자가 요청한 메시지의 최근 ID
    private String msgGrpCd;                // 그룹코드
    private PageInfo pageInfo;              // 현재웹페이지

    /**
     * pageInfo is tested first, so getPage() and getRow() are never called on null.
     */
    @Override
    public void checkValidation() throws PMSException {
        // null check
        if (pageInfo == null || !PMSUtil.checkNullParams(type, reqUserMsgId + "", msgGrpCd, pageInfo.getPage()+"", pageInfo.getRow()+"")) {
            throw new PMSException(ERR_NULL_PARAM, "param(type, reqUserMsgId, msgGrpCd, pageInfo.page or pageInfo.row) is null");
        }
        PMSUtil.checkParamSize("msgGrpCd", msgGrpCd, COLUMN_MSG_GRP_CD_LEN);
        //Type exist check
        if (!("P".equals(type) || "N".equals(type))) {
            // The match is case-sensitive, so "p" fails with ERR_WRONG_PARAM.
            throw new PMSException(ERR_WRONG_PARAM, "wrong param - input type:'"+type+"', required data : 'P' or 'N'");
        }
    }
}
