/*
 * Describes a two-byte earphone key-event payload: byte 0 holds the type of occurrence and byte 1
 * holds the event behaviour. The labels are resolved once through TranslateExt when the enum is
 * initialized, and a parser reads the offsets and sizes through the IRule getters.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * 当前耳机按键事件指令数据转换规则
 */
public enum EarphoneKeyEventInstructionPackRule implements IRule {
    N0(0, 1, TranslateExt.getTranslate(R.string.type_of_occurrence_f974c8)),
    /**
     * Offset 1 is the last byte of the two-byte layout.
     */
    N1(1, 1, TranslateExt.getTranslate(R.string.event_behavior_ae53a4)),


    ;

    int index;
    int size;
    String desc;
    boolean isEnd;

    EarphoneKeyEventInstructionPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Index is not set here and keeps its int default of 0.
     */
    EarphoneKeyEventInstructionPackRule(boolean isEnd, int size, String desc) {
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
     * Writes to the shared singleton, so every later parse uses the new offset.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * For N1 this gives Rule{index=1, count=1, des='…'}.
     */
    @Override
    public String toString() {
        return "Rule{" + "index=" + index + ", count=" + size + ", des='" + desc + '\'' + '}';
    }
}
