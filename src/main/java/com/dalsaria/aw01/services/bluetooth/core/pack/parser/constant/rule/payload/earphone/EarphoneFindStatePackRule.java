/*
 * Names two one-byte fields in a find-earphone state payload: byte 0 for the left ear and byte 1
 * for the right. These are the same offsets and labels as EarphoneAppModePackRule. The labels are
 * resolved once through TranslateExt when the enum is initialized.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * 当前设备查找耳机模式耳机数据转换规则
 */
public enum EarphoneFindStatePackRule implements IRule {
    N0(0, 1, TranslateExt.getTranslate(R.string.left_ear_correlation_1e9c7c)),
    N1(1, 1, TranslateExt.getTranslate(R.string.right_ear_correlation_6edce8))

    ;

    int index;
    int size;
    String desc;
    /**
     * False unless the second constructor sets it.
     */
    boolean isEnd;

    EarphoneFindStatePackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Index is not assigned, so it keeps the int default of 0.
     */
    EarphoneFindStatePackRule(boolean isEnd, int size, String desc) {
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
     * Enum constants are shared, so this offset change applies to every later user of the
     * constant.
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
