/*
 * Lays out the device information payload as three fixed fields: a six-byte MAC at bytes 0–5, a
 * 16-byte firmware version at bytes 6–21 and a 16-byte device model at bytes 22–37, 38 bytes in
 * all.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum CabDeviceInfoPackRule implements IRule {

    /**
     * 设备 MAC 地址的 Hex 码
     */
    MAC(0, 6, TranslateExt.getTranslate(R.string.device_mac_address_hex_a3527a)),

    /**
     * 固件版本号，16字节长度
     */
    ROM(6, 16, TranslateExt.getTranslate(R.string.firmware_version_number_1e5d68)),

    /**
     * 设备型号，16字节长度
     */
    MODEL(22, 16, TranslateExt.getTranslate(R.string.device_model_585883)),

    /**
     * The offsets chain without gaps: 0 + 6 = 6 for ROM, and 6 + 16 = 22 for MODEL, which ends at
     * 22 + 16 - 1 = 37.
     */
    ;


    CabDeviceInfoPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    CabDeviceInfoPackRule(boolean isEnd, int size, String desc) {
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
     * Changing index or size here alters the shared constant, and a shifted ROM or MODEL would no
     * longer line up with its neighbours.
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
