/*
 * Lays out a custom EQ rename payload as one selector byte at offset 0, followed by a name that
 * starts at offset 1 and has size -1 instead of a fixed length. The labels are translated once,
 * when the enum is initialized.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * 耳机自定义EQ的命名的数据转换规则
 */
public enum EarphoneEQCustomReNamePackRule implements IRule {
    N0(0, 1, TranslateExt.getTranslate(R.string.corresponding_custom_eq_value_6b3cd9)),
    /**
     * Size -1 gives no byte count, so the end of the name is not set by this table.
     */
    N1(1, -1, TranslateExt.getTranslate(R.string.custom_parent_name_664795)),

    ;

    int index;
    int size;
    String desc;
    boolean isEnd;

    EarphoneEQCustomReNamePackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Index is left at its int default of 0 with this constructor.
     */
    EarphoneEQCustomReNamePackRule(boolean isEnd, int size, String desc) {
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

    /**
     * Changing the size of the shared constant affects every later read of N1, not just the
     * current one.
     */
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "Rule{" + "index=" + index + ", count=" + size + ", des='" + desc + '\'' + '}';
    }
}
