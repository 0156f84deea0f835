package com.zaltelio.pms.msgapi.domain.request;

import com.google.gson.Gson;
import com.zaltelio.pms.msgapi.comm.PMSException;
import com.zaltelio.pms.msgapi.comm.util.PMSUtil;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * <PRE>
 * Push Rest API 파라미터 정보.
 * </PRE>
 *
 * @Class PushParam
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = true)
public class PushParam extends BaseParam {

    private String bizId;          // 비즈ID
    private String reqUid;           // 사용자가 정한 유니크한 키값
    private String custId;          // 고객ID
    private String msgGrpCd;         // 메시지담당자(시스템 구분값)
    private String msgType;          // 메시지 전송 방식
    private int pushTime;
    private String pushTitle;        // 메시지 전송 제목
    private String pushMsg;          // 메시지 전송 내용
    private String popupContent;     // 팝업 컨텐츠
    private String inappContent;     // 인APP컨텐츠
    private String pushKey;          // linkUrl, 이미지 등의 구분 키값
    private String pushValue;        // linkUrl, 이미지 등의 구분 키값에 대한 값
    private String reserveTime;      // 설정한 시간에 발송
    private String msgUid;           // 메시지 ID
    private String infoNA;           // 사용자 정보 - 닉네임
    private String infoCP;           // 사용자 정보 - 대표 전화번호
    private String map1;
    private String map2;

    private List<MultiCastInfo> list;


    /**
     * Fails with code 100 if any field shared by single and multicast sends is rejected by
     * PMSUtil.checkNullParams.
     */
    @Override
    public void checkValidation() throws PMSException {

        if (!PMSUtil.checkNullParams(bizId, msgType, pushTitle, pushMsg, reserveTime)) {
            throw new PMSException(ERR_NULL_PARAM, "param is null");
        }

        // A null list means a single send, checked on the top-level custId and reqUid. Otherwise
        // only each entry's own ids are checked, and an empty list passes.
        if (this.list == null) {
            if (!PMSUtil.checkNullParams(custId, reqUid)) {
                throw new PMSException(ERR_NULL_PARAM, "param is null");
            }
        } else {
            for (MultiCastInfo param : list) {
                if (!PMSUtil.checkNullParams(param.getReqUid(), param.getCustId())) {
                    throw new PMSException(ERR_NULL_PARAM, "param is null");
                }
            }
        }
    }

    @Data
    @NoArgsConstructor
    @Accessors(chain = true)
    public static class MultiCastInfo {
        private String reqUid;
        private String custId;
        /**
         * These defaults stay unless a setter replaces them, and toJson includes them.
         */
        private String infoNA = "--";
        private String infoCP = "010";

        /**
         * A new Gson instance is built on each call.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }
    }
}
