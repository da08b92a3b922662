/*
 * Describes an EQ payload as one selector byte at offset 0, followed by a 10-byte gain block at
 * offsets 1 to 10, 11 bytes in all. The labels are resolved once through TranslateExt when the
 * enum is initialized.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * 耳机EQ数据转换规则
 */
public enum EarphoneEQPackRule implements IRule {
    N0(0, 1, TranslateExt.getTranslate(R.string.corresponding_eq_selection_8bd416)),
    /**
     * Starts at 1, right after the one-byte N0, and runs to offset 10.
     */
    N1(1, 10, TranslateExt.getTranslate(R.string.frequency_gain_minimum_1_a45a6b)),

    ;

    int index;
    int size;
    String desc;
    boolean isEnd;

    EarphoneEQPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Index is not set here and stays 0.
     */
    EarphoneEQPackRule(boolean isEnd, int size, String desc) {
        this.size = size;
        this.desc = desc;
        this.isEnd = isEnd;
    }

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
     * Modifies the shared enum constant, so the change is seen process-wide.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "Rule{" + "index=" + index + ", count=" + size + ", des='" + desc + '\'' + '}';
    }
}
