/*
 * Lays out the earphone state payload as six one-byte fields at offsets 0 to 5: in-case flags for
 * left then right, charging flags for left then right, then the left and right battery levels. The
 * payload is 6 bytes long, and in each pair the left field comes before the right.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * <pre>
 *      desc   : 耳机状态
 * </pre>
 */
public enum CabEarphoneStatePackRule implements IRule {

    /**
     * 左耳是否在盒中
     */
    LEFT_INBOX(0, 1, TranslateExt.getTranslate(R.string.left_ear_storage_status_a240b1)),

    /**
     * 右耳是否在盒中
     */
    RIGHT_INBOX(1, 1, TranslateExt.getTranslate(R.string.right_ear_storage_status_4a9c49)),

    /**
     * 左耳是否在充电
     */
    LEFT_CHARGE(2, 1, TranslateExt.getTranslate(R.string.texts_is_the_left_ear_charged_is_the_right_ear_87dafd)),

    /**
     * 右耳是否在充电
     */
    RIGHT_CHARGE(3, 1, TranslateExt.getTranslate(R.string.texts_is_the_right_ear_charged_left_ear_battery_level_d03643)),

    /**
     * 左耳电量
     */
    LEFT_LEVEL(4, 1, TranslateExt.getTranslate(R.string.left_ear_volume_87fea7)),

    /**
     * 右耳电量
     */
    RIGHT_LEVEL(5, 1, TranslateExt.getTranslate(R.string.right_ear_volume_72efd4)),


    /**
     * All six constants take the index form, so isEnd is false for each and none is anchored to
     * the end of the payload.
     */
    ;


    CabEarphoneStatePackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    CabEarphoneStatePackRule(boolean isEnd, int size, String desc) {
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
     * Setters write to the shared enum constant, so a changed index is seen by every later reader
     * of this rule.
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
