package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * todolist实体转换规则
 */
public enum CabTodoListPackRule implements IRule {
    /**
     * Byte 0 comes before any entry, so each entry's offsets start at 1.
     */
    COUNT(0, 1, TranslateExt.getTranslate(R.string.number_of_todo_items_1720e7)),
    //第 1 条时间戳信息内容集合
    TIMESTAMP_1(1, 4, TranslateExt.getTranslate(R.string.timestamp_1_in_seconds_00bfcd)),
    LEN_1(5, 1, TranslateExt.getTranslate(R.string.first_text_length_03d991)),
    /**
     * Starts at 6, right after LEN_1 at offset 5. Size -1 is not a byte count, so the end of this
     * text is not set by this table.
     */
    DATA_1(6, -1, TranslateExt.getTranslate(R.string.article_1_text_content_188dc4)),
    //第 2 条时间戳信息内容集合
    TIMESTAMP_2(1, 4, TranslateExt.getTranslate(R.string.timestamp_2_in_seconds_d711ec)),
    LEN_2(5, 1, TranslateExt.getTranslate(R.string.second_text_length_9e2924)),
    DATA_2(6, -1, TranslateExt.getTranslate(R.string.article_2_text_content_3b2872)),
    //第 3 条时间戳信息内容集合
    TIMESTAMP_3(1, 4, TranslateExt.getTranslate(R.string.timestamp_3_in_seconds_6319af)),
    LEN_3(5, 1, TranslateExt.getTranslate(R.string.article_3_text_length_771a65)),
    DATA_3(6, -1, TranslateExt.getTranslate(R.string.article_3_text_content_da6ef9))

    ;

    int index;
    int size;
    String desc;
    boolean isEnd;

    CabTodoListPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Index stays 0 here unless setIndex is called later.
     */
    CabTodoListPackRule(boolean isEnd, int size, String desc) {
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
     * Changes the shared singleton, so an index set while reading one entry is still in place on
     * the next parse.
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
