/*
 * Lays out the reply to a finished wallpaper data transfer: RESULT is a one-byte result at byte 0,
 * LEN is a four-byte transfer length at bytes 0–3, and CRC16 is a two-byte checksum at bytes 4–5.
 * RESULT overlaps the first byte of LEN, and the constants are declared out of offset order.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum CabSendDataCompleteCustomWallpaperPackRule implements IRule {


    /**
     * result：壁纸数据传输结果
     */
    RESULT(0, 1, TranslateExt.getTranslate(R.string.transfer_wallpaper_data_05378c)),


    /**
     * crc16：数据 crc16 校验值
     */
    CRC16(4, 2, "crc16"),


    /**
     * len：传输数据的长度
     */
    LEN(0, 4, TranslateExt.getTranslate(R.string.transmission_length_e9980c)),

    /**
     * CRC16 here is a fixed-offset field, not an end-anchored one: LEN ends at 0 + 4 = 4, where
     * CRC16 starts, so LEN and CRC16 together take 6 bytes.
     */
    ;


    CabSendDataCompleteCustomWallpaperPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    CabSendDataCompleteCustomWallpaperPackRule(boolean isEnd, int size, String desc) {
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
