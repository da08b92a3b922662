/*
 * Gives the byte layout of a CAB-OTA packet. CMD is byte 0 and SEQ is byte 1, one byte each, and
 * DATA starts at offset 2 with size -1 in place of a fixed count. For a packet [0x20, 0x05, …],
 * the command byte is 0x20 and the sequence number is 5.
 */
package com.dalsaria.aw01.ext.cabota.rule;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

/**
 * CAB-OTA数据包规则
 */
public enum CabOtaPackRule implements IRule {
  DATA(2, -1, TranslateExt.getTranslate(R.string.data_0d8307)),
  SEQ(1, 1, TranslateExt.getTranslate(R.string.serial_number_7079d2)),
  CMD(0, 1, TranslateExt.getTranslate(R.string.command_ddf7d2));

  int index;
  String desc;
  boolean isEnd;
  int size;

  CabOtaPackRule(int index, int count, String des) {
    this.index = index;
    this.size = count;
    this.desc = des;
  }

  CabOtaPackRule(boolean isEnd, int count, String des) {
    this.size = count;
    this.desc = des;
    this.isEnd = isEnd;
  }

  public int getIndex() {
    return this.index;
  }

  public int getSize() {
    return this.size;
  }

  public boolean isEnd() {
    return this.isEnd;
  }

  /**
   * These setters change the shared constant, so every later reader of it sees the new index or
   * size.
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
