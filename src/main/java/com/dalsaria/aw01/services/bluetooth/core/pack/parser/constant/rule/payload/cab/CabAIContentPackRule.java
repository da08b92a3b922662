/*
 * Lays out the payload of AI text content: result or type at byte 0, language at byte 1, a
 * two-byte text length at bytes 2–3, and the text itself from byte 4 with size -1. RESULT and TYPE
 * both name byte 0, so they are two readings of one position.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum CabAIContentPackRule implements IRule {

    /**
     * result：结果
     */
    RESULT(0, 1, "result"),

    /**
     * type：类型
     */
    TYPE(0, 1, "type"),

    /**
     * language：语言
     */
    LANGUAGE(1, 1, TranslateExt.getTranslate(R.string.language_295bb7)),

    /**
     * 文本长度
     */
    LEN(2, 2, TranslateExt.getTranslate(R.string.text_length_72c7b3)),


    /**
     * 文本内容
     */
    CONTENT(4, -1, TranslateExt.getTranslate(R.string.text_content_cbc608)),

    /**
     * CONTENT has no fixed size; the text length at bytes 2–3 sits just before it, and 2 + 2 = 4
     * gives its start.
     */
    ;


    CabAIContentPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    CabAIContentPackRule(boolean isEnd, int size, String desc) {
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
     * Changing index or size alters this constant for all callers.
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
