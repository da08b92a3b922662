/*
 * Gives the byte layout of a file-transfer preparation header. ADDR sits at offsets 0–3 and LEN at
 * 4–7, each 4 bytes long. DATA starts at offset 8 with size -1 in place of a fixed count.
 */
package com.dalsaria.aw01.ext.cabota.rule;

import com.dalsaria.aw01.R;
import com.dalsaria.aw01.TranslateExt;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule;

//文件传输准备的协议内容

public enum CabOtaFileHeaderPackRule implements IRule {
  DATA(8, -1, TranslateExt.getTranslate(R.string.data_0d8307)),
  LEN(4, 4, TranslateExt.getTranslate(R.string.data_block_length_85ef17)),
  ADDR(0, 4, TranslateExt.getTranslate(R.string.starting_distribution_address_643f0d));

  int index;
  String desc;
  boolean isEnd;
  int size;

  CabOtaFileHeaderPackRule(int index, int count, String des) {
    this.index = index;
    this.size = count;
    this.desc = des;
  }

  /**
   * With this constructor, index stays 0. The constants here use the constructor above, so their
   * isEnd stays false.
   */
  CabOtaFileHeaderPackRule(boolean isEnd, int count, String des) {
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
