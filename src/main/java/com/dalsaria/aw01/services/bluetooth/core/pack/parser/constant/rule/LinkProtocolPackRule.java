/*
 * Describes a link-layer frame: a frame_soft header byte, a control byte, a two-byte length at
 * 2–3, the frame type at 4, the sequence number at 5, and the business layer from offset 6 with
 * size -1, as it has no fixed length. CRC16 is the only constant built with isEnd true, which
 * marks a two-byte field at the end of the frame rather than at a fixed offset.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum LinkProtocolPackRule implements IRule {


    /**
     * frame_soft：包头
     */
    LINK_FRAME_SOFT(0, 1, TranslateExt.getTranslate(R.string.link_layer_framesoft_23f07c)),


    /**
     * frame_ctrl：帧控制域
     */
    LINK_FRAME_CTRL(1, 1, TranslateExt.getTranslate(R.string.link_layer_frame_ctrl_80915d)),


    /**
     * frame_len：帧长度
     */
    LINK_FRAME_LEN(2, 2, TranslateExt.getTranslate(R.string.link_layer_framelen_05bd7b)),


    /**
     * frame_fid：帧类型
     */
    LINK_FRAME_FID(4, 1, TranslateExt.getTranslate(R.string.link_layer_framefid_13c9d7)),


    /**
     * frame_sn：帧序列号
     */
    LINK_FRAME_SN(5, 1, TranslateExt.getTranslate(R.string.link_layer_framesn_6cd6e5)),


    /**
     * frame_business：业务层
     */
    LINK_FRAME_BUSINESS(6, -1, TranslateExt.getTranslate(R.string.link_layer_frame_business_layer_6b67c6)),

    /**
     * 校验：CRC16，位于包尾
     */
    CRC16(true, 2, TranslateExt.getTranslate(R.string.crc16_verification_34dbe6));


    LinkProtocolPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Used by CRC16: index stays 0 and the field is located by isEnd. Per its comment it sits at
     * the tail, so in a 20-byte frame it would take bytes 18–19, leaving bytes 6–17 for the
     * business layer.
     */
    LinkProtocolPackRule(boolean isEnd, int size, String desc) {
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
     * Writes go to the shared enum constant and affect every user of it.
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
