/*
 * Gives the layout of the business layer of a packet: the service ID at byte 0, the command ID at
 * byte 1, a two-byte payload length at bytes 2–3 and the payload from byte 4. PAYLOAD has size -1,
 * as it has no fixed length. The constants are declared in reverse byte order, so values() and
 * ordinal() do not follow the offsets.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

public enum BusinessPackRule implements IRule {

    /**
     * 实体数据
     */
    PAYLOAD(4, -1, TranslateExt.getTranslate(R.string.data_payload_826c39)),

    /**
     * 数据实体长度
     */
    PAYLOAD_LEN(2, 2, TranslateExt.getTranslate(R.string.data_entity_length_170cf1)),

    /**
     * 命令 ID
     */
    CMD_ID(1, 1, TranslateExt.getTranslate(R.string.command_id_33105f)),

    /**
     * 业务ID
     */
    SER_ID(0, 1, TranslateExt.getTranslate(R.string.service_id_b7ec1d));


    BusinessPackRule(int index, int size, String desc) {
        this.index = index;
        this.size = size;
        this.desc = desc;
    }

    /**
     * Leaves index at its default of 0 and records isEnd in its place.
     */
    BusinessPackRule(boolean isEnd, int size, String desc) {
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
     * Mutates the shared constant, so the change reaches every later reader of this rule.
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
