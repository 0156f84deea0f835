/*
 * Request holding a message id and a list of Click entries, each describing one clicked link;
 * validation only requires that list to be non-empty.
 */
package com.zaltelio.pms.msgapi.domain.request;

import com.google.gson.Gson;
import com.zaltelio.pms.msgapi.comm.PMSException;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ClickMsgParam extends BaseParam {
    
    @Data
    public static class Click {
        private String msgId;
        private String linkSeq;
        private String linkUrl;
        private String workday;
        private String msgPushType;

        public String getMsgId() {
            return msgId;
        }

        /**
         * Parses the stored text, returning -1 when it is null or not a number: "3" gives 3, "abc"
         * gives -1.
         */
        public int getLinkSeq() {
            try {
                return Integer.parseInt(linkSeq);
            } catch(Exception e) {
                return -1;
            }
        }

        public String toJson() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    private String msgId;
    /**
     * Starts as an empty list, so a fresh object fails checkValidation until clicks are added.
     */
    private List<Click> clicks = new ArrayList<Click>();

    @Override
    public void checkValidation() throws PMSException {
        // The null test covers setClicks(null) replacing the initial empty list.
        if(getClicks() == null || getClicks().size() < 1) {
            throw new PMSException(ERR_NULL_PARAM, "param(clicks) is null");
        }
    }
    
    /**
     * Prints JSON for an object with only msgId set; clicks appears as an empty array.
     */
    static public void main(String[] args) {
        ClickMsgParam p = new ClickMsgParam();
        p.setMsgId("1");
        System.out.println(p.toJson());
    }
}
