/*
 * Maps each field of a Bluetooth broadcast packet to a byte offset, a byte length and a translated
 * label, read through the IRule interface. Every field is one byte except MAC, which spans six
 * bytes from offset 19, so the fields reach up to byte 24. Offsets 3 through 6 have no constant.
 * The labels are fetched through TranslateExt once, when the enum class is initialized.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * <pre>
 *      desc   : 广播数据包协议
 * </pre>
 */
public enum BroadcastDataPackRule implements IRule {

    /**
     * 数据包长度
     */
    LEN(0, 1, TranslateExt.getTranslate(R.string.data_length_c0354f)),

    /**
     * 广播标签
     */
    TYPE(1, 1, "FLAG"),

    /**
     * 数据包位描述。
     */
    VALUE(2, 1, TranslateExt.getTranslate(R.string.data_bit_description_e81de4)),

    /**
     * 数据包长度 2
     */
    LEN2(7, 1, TranslateExt.getTranslate(R.string.data_packet_length2_44457f)),


    /**
     * 厂商自定义数据标签
     */
    TYPE2(8, 1, TranslateExt.getTranslate(R.string.manufacturer_custom_ea47cd)),

    /**
     * 厂商名称主
     */
    MANUFACTURER_FIRST(9, 1, TranslateExt.getTranslate(R.string.manufacturer_name_master_92733d)),

    /**
     * 厂商名称副
     */
    MANUFACTURER_SECOND(10, 1, TranslateExt.getTranslate(R.string.manufacturer_name_deputy_297efe)),

    /**
     * 产品类型主
     */
    PRODUCT_TYPE_MAIN(11, 1, TranslateExt.getTranslate(R.string.product_type_master_6fe070)),

    /**
     * 产品类型副
     */
    PRODUCT_TYPE_SECOND(12, 1, TranslateExt.getTranslate(R.string.product_type_deputy_dc6fbb)),

    /**
     * 产品型号主
     */
    PRODUCT_MODEL_MAIN(13, 1, TranslateExt.getTranslate(R.string.product_model_master_7c6886)),

    /**
     * 产品型号副
     */
    PRODUCT_MODEL_SECOND(14, 1, TranslateExt.getTranslate(R.string.product_model_deputy_b1d47c)),

    /**
     * 广播主体
     */
    BROADCAST_FROM_TO(15, 1, TranslateExt.getTranslate(R.string.broadcast_subject_669d1f)),

    /**
     * 国家地区标签
     */
    BROADCAST_COUNTRY(16, 1, TranslateExt.getTranslate(R.string.country_region_b5d3e7)),

    /**
     * 当前电量
     */
    VOLUME(17, 1, TranslateExt.getTranslate(R.string.battery_level_672506)),

    /**
     * API 版本
     */
    API_LEVEL(18, 1, TranslateExt.getTranslate(R.string.api_level_2f1baf)),

    /**
     * 蓝牙 MAC 地址
     */
    MAC(19, 6, TranslateExt.getTranslate(R.string.bluetooth_mac_address_f25cf5)),

    /**
     * MAC ends at offset 19 + 6 - 1 = 24, so reading every field needs a buffer of at least 25
     * bytes.
     */
    ;


    /**
     * Byte offset of the field; together with size it marks the bytes covered by this constant.
     */
    int index;
    int size;
    String desc;

    BroadcastDataPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getSize() {
        return size;
    }

    /**
     * This is false for every constant here, so each field is placed by its index and none is
     * anchored to the end of the packet.
     */
    @Override
    public boolean isEnd() {
        return false;
    }

    /**
     * Setters change the enum constant itself, which is a single shared instance, so a new index
     * or size is seen by every later user in the process.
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
                ", size=" + size +
                ", desc='" + desc + '\'' +
                '}';
    }
}
