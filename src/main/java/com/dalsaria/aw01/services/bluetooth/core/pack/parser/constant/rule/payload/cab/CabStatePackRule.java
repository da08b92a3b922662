/*
 * Maps the bytes of a case status payload to named fields, for a parser to read through the IRule
 * getters. Nine fields are one byte each. BAT_VOL is two bytes, at offsets 3 and 4, so the layout
 * runs from offset 0 to 10 with no gaps, 11 bytes in all. Each label is looked up with
 * TranslateExt once, when the enum is first initialized.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * 设备状态设备信息实体转换规则
 */
public enum CabStatePackRule implements IRule {
    BOX_CHARGE(0, 1, TranslateExt.getTranslate(R.string.whether_the_warehouse_is_charged_22d106)),
    USB_INSERT(1, 1, TranslateExt.getTranslate(R.string.whether_usb_is_inserted_f86977)),
    LEVEL(2, 1, TranslateExt.getTranslate(R.string.battery_level_in_the_compartment_e982fa)),
    /**
     * This field is two bytes wide, which is why OPEN_BOX starts at 5 rather than 4. If this size
     * changes, every index after it has to move by the same amount.
     */
    BAT_VOL(3, 2, TranslateExt.getTranslate(R.string.battery_power_6211bc)),
    OPEN_BOX(5, 1, TranslateExt.getTranslate(R.string.whether_to_open_the_lid_67561b)),
    CONNECT_APP(6, 1, TranslateExt.getTranslate(R.string.do_you_want_to_connect_the_app_fe634a)),
    CONNECT_EARPHONE(7, 1, TranslateExt.getTranslate(R.string.are_headphones_connected_0eea7b)),
    /**
     * One byte, read from offset 8.
     */
    WRAPPER_ID(8, 1, TranslateExt.getTranslate(R.string.currently_using_wallpaper_number_a90ae4)),
    LONG_PRESS_RIGHT_KEY(9, 1, TranslateExt.getTranslate(R.string.long_press_the_right_button_to_define_0e5c98)),
    SINGLE_CLICK_RIGHT_KEY(10, 1, TranslateExt.getTranslate(R.string.rightclick_to_define_6e0b5c)),


    ;

    int index;
    int size;
    String desc;
    boolean isEnd;

    CabStatePackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Index is not assigned here, so it keeps the int default 0 until setIndex is called.
     */
    CabStatePackRule(boolean isEnd, int size, String desc) {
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
     * Writes into the shared enum constant, so the new offset stays in effect for every parse that
     * follows, not just the current one.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // For BAT_VOL this gives Rule{index=3, count=2, des='…'}; the size is printed under the
        // label count.
        return "Rule{" + "index=" + index + ", count=" + size + ", des='" + desc + '\'' + '}';
    }
}
