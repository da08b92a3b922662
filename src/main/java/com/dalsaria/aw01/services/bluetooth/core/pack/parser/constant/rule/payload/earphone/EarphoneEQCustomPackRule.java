/*
 * Describes a custom EQ payload as three gain blocks of ten bytes each, at offsets 0, 10 and 20,
 * so the layout spans 30 bytes. Each label is resolved once through TranslateExt when the enum
 * class is initialized.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * 耳机自定义EQ数据转换规则
 */
public enum EarphoneEQCustomPackRule implements IRule {
    GAIN0(0, 10, TranslateExt.getTranslate(R.string.custom_0_corresponding_gain_value_5c820a)),
    /**
     * Starts at 10, which is GAIN0's offset of 0 plus its size of 10.
     */
    GAIN1(10, 10, TranslateExt.getTranslate(R.string.custom_1_corresponding_gain_value_10e6e7)),
    /**
     * Covers bytes 20 to 29, the end of the layout.
     */
    GAIN2(20, 10, TranslateExt.getTranslate(R.string.custom_2_corresponding_gain_value_2d2e6f)),

    ;

    int index;
    int size;
    String desc;
    boolean isEnd;

    EarphoneEQCustomPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Index is not assigned here and stays 0 unless setIndex changes it.
     */
    EarphoneEQCustomPackRule(boolean isEnd, int size, String desc) {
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
     * Writes into the enum singleton, so the new offset stays in effect for later parses too.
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
