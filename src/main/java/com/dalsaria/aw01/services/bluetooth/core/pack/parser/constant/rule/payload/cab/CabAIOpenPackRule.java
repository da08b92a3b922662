/*
 * Lays out a one-byte payload for opening the AI function. RESULT, the reply that tells whether
 * the command was received, and TYPE, the function value, both sit at byte 0 with size 1, so a
 * payload is read as one or the other, not as two bytes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum CabAIOpenPackRule implements IRule {


    /**
     * result：回复指令，表示接收成功或失败
     */
    RESULT(0, 1, TranslateExt.getTranslate(R.string.result_5ad7f5)),

    /**
     * type：功能值
     */
    TYPE(0, 1, TranslateExt.getTranslate(R.string.function_value_02177d)),

    ;


    CabAIOpenPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    CabAIOpenPackRule(boolean isEnd, int size, String desc) {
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
     * Setters modify the shared constant, so a new index or size applies wherever this rule is
     * used.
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
