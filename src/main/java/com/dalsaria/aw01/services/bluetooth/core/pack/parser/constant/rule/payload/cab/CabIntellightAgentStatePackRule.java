/*
 * Lays out the intelligent agent state payload. Byte 0 is read as RESULT or STATE, which share the
 * same call-status label, byte 1 holds the length of a chat reply, and the reply content starts at
 * byte 2 with size -1.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum CabIntellightAgentStatePackRule implements IRule {

    /**
     * result：当前座席的通话状态
     */
    RESULT(0, 1, TranslateExt.getTranslate(R.string.current_agent_call_status_1e1f98)),


    /**
     * state：当前座席的通话状态
     */
    STATE(0, 1, TranslateExt.getTranslate(R.string.current_agent_call_status_1e1f98)),

    /**
     * 聊天回复长度
     */
    LEN(1, 1, TranslateExt.getTranslate(R.string.chat_response_length_one_sentence_e58fce)),


    /**
     * 聊天回复内容
     */
    CONTENT(2, -1, TranslateExt.getTranslate(R.string.chat_reply_content_2bb317)),

    /**
     * LEN is a single byte here, unlike the two-byte length in CabAIContentPackRule, so CONTENT
     * begins right after it at offset 1 + 1 = 2.
     */
    ;


    CabIntellightAgentStatePackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    CabIntellightAgentStatePackRule(boolean isEnd, int size, String desc) {
        this.size = size;
        this.desc = desc;
        this.isEnd = isEnd;
    }

    int index;
    int size;
    String desc;
    boolean isEnd;


    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Mutates the shared constant for all users.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "Rule{" +
                "index=" + index +
                ", count=" + size +
                ", des='" + desc + '\'' +
                '}';
    }


}
