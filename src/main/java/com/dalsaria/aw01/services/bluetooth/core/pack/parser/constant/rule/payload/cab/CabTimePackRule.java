/*
 * Gives the offsets of the timestamp and timezone fields in a time payload, plus a result byte.
 * TIMESTAMP fills bytes 0 to 3 and TIMEZONE is the single byte right after it, so the payload is 5
 * bytes. RESULT also sits at offset 0 and uses a literal label instead of a translated one.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * 时区时间实体转换规则
 */
public enum CabTimePackRule implements IRule {
    //时区和时间有用信息内容集合
    RESULT(0, 1, "result"),
    /**
     * Offset 4 is the first byte after the four-byte TIMESTAMP, which covers offsets 0 through 3.
     */
    TIMEZONE(4, 1, TranslateExt.getTranslate(R.string.operationtimezone_1220b0)),
    TIMESTAMP(0, 4, TranslateExt.getTranslate(R.string.timestamps_0c6482)),


    ;

    int index;
    int size;
    String desc;
    boolean isEnd;

    CabTimePackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Index keeps its int default of 0 with this constructor.
     */
    CabTimePackRule(boolean isEnd, int size, String desc) {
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
