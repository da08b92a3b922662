/*
 * Names the two one-byte fields of an earphone app-mode payload: byte 0 for the left ear and byte
 * 1 for the right, two bytes in all. The labels are resolved once through TranslateExt when the
 * enum is initialized. EarphoneFindStatePackRule uses the same two offsets and labels.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * 耳机APP一体机模式耳机相关数据转换规则
 */
public enum EarphoneAppModePackRule implements IRule {
    N0(0, 1, TranslateExt.getTranslate(R.string.left_ear_correlation_1e9c7c)),
    N1(1, 1, TranslateExt.getTranslate(R.string.right_ear_correlation_6edce8))

    ;

    int index;
    int size;
    String desc;
    /**
     * Only the second constructor assigns this flag; the first leaves it false.
     */
    boolean isEnd;

    EarphoneAppModePackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Index is not set here, so it stays 0 until setIndex is called.
     */
    EarphoneAppModePackRule(boolean isEnd, int size, String desc) {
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
     * Because the constant is a singleton, the new offset is visible to every reader from then on.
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
