/*
 * Describes an earphone device-info payload as 19 named fields that a parser reads through the
 * IRule getters. Offsets 0 to 14 are one byte each. N15 takes six bytes, offsets 15 to 20, which
 * is why the names skip from N15 to N21. N21 to N23 are single bytes at 21, 22 and 23, so the
 * layout covers 24 bytes. Every label except N21's is resolved once through TranslateExt when the
 * enum is initialized.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.earphone;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * 当前耳机设备信息数据转换规则
 */
public enum EarphoneDeviceInfoPackRule implements IRule {
    N0(0, 1, TranslateExt.getTranslate(R.string.tws_connection_status_ffdc71)),
    N1(1, 1, TranslateExt.getTranslate(R.string.left_ear_volume_87fea7)),
    N2(2, 1, TranslateExt.getTranslate(R.string.right_ear_volume_72efd4)),
    N3(3, 1, TranslateExt.getTranslate(R.string.left_ear_warehouse_entry_status_a240b1)),
    N4(4, 1, TranslateExt.getTranslate(R.string.right_ear_warehouse_entry_status_4a9c49)),
    N5(5, 1, TranslateExt.getTranslate(R.string.charging_bin_charge_232b92)),
    N6(6, 1, TranslateExt.getTranslate(R.string.software_version_2d5079)),
    N7(7, 1, TranslateExt.getTranslate(R.string.current_eq_mode_e59d2b)),
    N8(8, 1, TranslateExt.getTranslate(R.string.low_latency_mode_05f6e9)),
    N9(9, 1, TranslateExt.getTranslate(R.string.left_ear_lookup_status_e8bb40)),
    N10(10, 1, TranslateExt.getTranslate(R.string.right_ear_find_status_ae346e)),
    N11(11, 1, TranslateExt.getTranslate(R.string.spatial_audio_on_state_d3fe32)),
    N12(12, 1, TranslateExt.getTranslate(R.string.headset_drop_detection_on_state_818c74)),
    N13(13, 1, TranslateExt.getTranslate(R.string.left_and_right_ear_adaptive_open_state_e7fe5a)),
    N14(14, 1, TranslateExt.getTranslate(R.string.cervical_fatigue_test_on_c2ab2b)),
    /**
     * Six bytes, offsets 15 through 20, so the next field starts at 21. The constant names follow
     * the offsets, so there are no constants N16 to N20.
     */
    N15(15, 6, TranslateExt.getTranslate(R.string.charging_bin_ble_address_1b09c4)),
    /**
     * A literal string is used here, so this label is not passed through TranslateExt like the
     * others.
     */
    N21(21, 1, "出入耳控制播放暂停"),
    N22(22, 1, TranslateExt.getTranslate(R.string.classic_bt_state)),
    N23(23, 1, TranslateExt.getTranslate(R.string.lhdc_codec_state)),
    /**
     * The last field, N23, ends at offset 23, which makes the fixed layout 24 bytes long.
     */
    ;

    int index;
    int size;
    String desc;
    boolean isEnd;

    EarphoneDeviceInfoPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Index stays 0 here unless setIndex is called.
     */
    EarphoneDeviceInfoPackRule(boolean isEnd, int size, String desc) {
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
     * Changes the shared constant, so a shifted offset affects all later reads of this field.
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
