/*
 * Describes the six one-byte fields of a payload that sets custom key functions for calls, at
 * offsets 0 to 5, six bytes in all. The fields alternate left and right ear: double click at 0 and
 * 1, triple click at 2 and 3, and a two-second long press at 4 and 5. Each label is resolved once
 * through TranslateExt when the enum is initialized.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * 当前耳机通话自定义按键数据转换规则
 */
public enum EarphoneCallingCustomKeyEventPackRule implements IRule {
    /**
     * Even offsets are left-ear fields and odd offsets are right-ear fields, across all six
     * entries.
     */
    N0(0, 1, TranslateExt.getTranslate(R.string.represents_the_left_ear_double_click_function_ff72f0)),
    N1(1, 1, TranslateExt.getTranslate(R.string.represents_right_ear_double_click_function_b78ab6)),
    N2(2, 1, TranslateExt.getTranslate(R.string.represents_the_left_ear_triple_stroke_function_27f9dc)),
    N3(3, 1, TranslateExt.getTranslate(R.string.represents_the_right_ear_triple_stroke_function_4b8af0)),
    /**
     * Offset 4 begins the long-press pair; offset 5 is the last byte of the layout.
     */
    N4(4, 1, TranslateExt.getTranslate(R.string.represents_left_ear_long_press_2s_function_6fc361)),
    N5(5, 1, TranslateExt.getTranslate(R.string.represents_right_ear_long_press_2s_function_e88267)),


    ;

    int index;
    int size;
    String desc;
    boolean isEnd;

    EarphoneCallingCustomKeyEventPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * With this constructor index is not assigned, so it stays at the int default of 0.
     */
    EarphoneCallingCustomKeyEventPackRule(boolean isEnd, int size, String desc) {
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
     * Writes to a process-wide enum constant, so the change outlasts the current parse.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Prints size under the label count; N2, for example, gives Rule{index=2, count=1, des='…'}.
     */
    @Override
    public String toString() {
        return "Rule{" + "index=" + index + ", count=" + size + ", des='" + desc + '\'' + '}';
    }
}
