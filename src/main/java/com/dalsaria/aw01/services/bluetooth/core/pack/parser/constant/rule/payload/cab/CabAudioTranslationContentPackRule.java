/*
 * Lays out the payload of audio translation content: result or type at byte 0, language at byte 1,
 * a two-byte recording duration at bytes 2–3, a two-byte text length at bytes 4–5, and the text
 * from byte 6 with size -1. Compared with CabAIContentPackRule, the duration field pushes the
 * length and text back by two bytes. RESULT and TYPE share byte 0.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum CabAudioTranslationContentPackRule implements IRule {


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
     * 录音时长
     */
    TIME(2, 2, TranslateExt.getTranslate(R.string.recording_duration_f96368)),

    /**
     * 文本长度
     */
    LEN(4, 2, TranslateExt.getTranslate(R.string.text_length_72c7b3)),


    /**
     * 文本内容
     */
    CONTENT(6, -1, TranslateExt.getTranslate(R.string.text_content_cbc608)),

    /**
     * Each offset equals the previous field's index plus its size: 2 + 2 = 4 for LEN, and 4 + 2 =
     * 6 for CONTENT.
     */
    ;


    CabAudioTranslationContentPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    CabAudioTranslationContentPackRule(boolean isEnd, int size, String desc) {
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
